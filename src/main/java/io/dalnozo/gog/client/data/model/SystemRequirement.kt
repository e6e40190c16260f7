/*
 * Groups a requirement type and description with its entries, all defaulting to empty.
 */
package io.dalnozo.gog.client.data.model

data class SystemRequirement(
        val type: String = "",
        val description: String = "",
        val requirements: List<Requirement> = listOf())
