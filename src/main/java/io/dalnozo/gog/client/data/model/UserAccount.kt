/*
 * Groups a user, their owned library and wishlist, each defaulting to an empty instance.
 */
package io.dalnozo.gog.client.data.model

data class UserAccount(
   val user: GogUser = GogUser(),
   val library: UserGames = UserGames(),
   val wishlist: UserWhishlist = UserWhishlist())
