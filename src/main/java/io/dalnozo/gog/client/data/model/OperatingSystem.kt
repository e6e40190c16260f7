/*
 * Holds one system name, empty by default, so it builds without arguments.
 */
package io.dalnozo.gog.client.data.model

data class OperatingSystem(val name: String = "")
