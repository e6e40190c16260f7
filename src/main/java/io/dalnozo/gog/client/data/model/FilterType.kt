/*
 * One constant per filter group: category, price, release, system, feature.
 */
package io.dalnozo.gog.client.data.model

enum class FilterType { Cat, Price, Release, OSystem, Feature }
