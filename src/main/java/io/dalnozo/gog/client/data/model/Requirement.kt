/*
 * Plain value holding one requirement's id, name and description; every field defaults to empty.
 */
package io.dalnozo.gog.client.data.model

data class Requirement(
        val id: String = "",
        val name: String = "",
        val description: String = "")
