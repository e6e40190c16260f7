/*
 * Holds access and refresh tokens with user and session ids; expiry and scope may be null, and
 * token_type defaults to "bearer".
 */
package io.dalnozo.gog.client.data.model

data class Token(
        val access_token: String,
        val user_id: String,
        val refresh_token: String,
        val session_id: String,
        val expires_in: String? = null,
        val scope: String? = null,
        val token_type: String = "bearer")
