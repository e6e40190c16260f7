package io.dalnozo.gog.client.data.rest

import io.dalnozo.gog.client.data.model.Token
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The token endpoint on the auth host: exchanges a login code for a Token.
 */
interface AuthApi {

    @GET("token")
    fun getToken(@Query("client_id") clientId: String,
                 @Query("grant_type") grantType: String,
                 @Query("code") code: String?,
                 @Query("redirect_uri") redirectUri: String): Single<Token>
}
