package io.dalnozo.gog.client.data.client

import io.dalnozo.gog.client.data.model.Token
import io.dalnozo.gog.client.utils.MoshiSerializer
import io.dalnozo.valuestore.stringstore.StringStore
import timber.log.Timber

/**
 * Keeps the Token as JSON in its store, so a login survives a restart.
 */
class TokenClient(private val store: StringStore) {

    companion object {
        private const val KEY_TOKEN = "key_token"
    }

    private val serializer by lazy { MoshiSerializer(Token::class.java) }

    /**
     * Read once from the store; a stored value that doesn't parse counts as no token. Setting null
     * removes it from the store.
     */
    var token: Token? = store.get(KEY_TOKEN, null)?.let { json ->
        try {
            serializer.fromJson(json)
        } catch (error: Throwable) {
            Timber.e(error, "token fromJson failed")
            null
        }
    }
        set(value) {
            field = value
            if (value == null) store.remove(KEY_TOKEN) else store.set(KEY_TOKEN, serializer.toJson(value))
        }
}
