package io.dalnozo.gog.client.data.client

/**
 * What a RestClient needs to authorise its requests.
 */
interface TokenDelegate {
    /** The access token sent with every request, or null when there is none. */
    val accessToken: String?
}
