/*
 * Counts of purchased games and movies, each zero when not given.
 */
package io.dalnozo.gog.client.data.model

data class PurchasedItems(val games: Int = 0, val movies: Int = 0)
