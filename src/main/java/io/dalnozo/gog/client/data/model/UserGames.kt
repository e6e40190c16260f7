/*
 * Holds the owned strings plus a set built from them once, on first access.
 */
package io.dalnozo.gog.client.data.model

data class UserGames(val owned: List<String> = emptyList()) {
   /**
    * The transient lazy delegate stays out of field-based serialization.
    */
   @delegate:Transient
   val ownedSet: Set<String> by lazy { owned.toSet() }
}
