/*
 * A class with no properties, constructor arguments or methods.
 */
package io.dalnozo.gog.client.data.model

class GogDescription
