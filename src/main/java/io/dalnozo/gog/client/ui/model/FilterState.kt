/*
 * Holds the listing filter as code strings plus five visibility flags so it can be parceled. Typed
 * values are rebuilt lazily from those codes on first access, and isSet reports whether any
 * selection exists.
 */
package io.dalnozo.gog.client.ui.model

import android.os.Parcelable
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.Feature
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.data.model.Release
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterState(
    val showCats: Boolean = true,
    val showPrice: Boolean = true,
    val showRelease: Boolean = true,
    val showSystem: Boolean = true,
    val showFeature: Boolean = true,
    val catCode: String? = null,
    val priceCode: String? = null,
    val releaseCode: String? = null,
    val systemCodeList: List<String> = listOf(),
    val featureCodeList: List<String> = listOf()
) : Parcelable {
    /**
     * Keeps only each object's code, so a null selection stays null and an empty list stays empty.
     */
    constructor(
        showCats: Boolean,
        showPrice: Boolean,
        showRelease: Boolean,
        showSystem: Boolean,
        showFeature: Boolean,
        category: Category?,
        price: Price?,
        release: Release?,
        systemList: List<OSystem>,
        featureList: List<Feature>
    ) : this(showCats, showPrice, showRelease, showSystem, showFeature,
        category?.code,
        price?.code,
        release?.code,
        systemList.map { it.code },
        featureList.map { it.code })

    /**
     * Not parceled: it is recomputed from catCode, passing the type's default as the fallback
     * argument.
     */
    @IgnoredOnParcel
    val cat by lazy { Category.fromCode(catCode, Category.getDefault()) }

    @IgnoredOnParcel
    val price by lazy { Price.fromCode(priceCode, Price.getDefault()) }

    @IgnoredOnParcel
    val release by lazy { Release.fromCode(releaseCode, Release.getDefault()) }

    // Unknown codes are dropped
    @IgnoredOnParcel
    val systemList by lazy { systemCodeList.mapNotNull { OSystem.fromCode(it, null) } }

    /**
     * Passes null as the fallback, so mapNotNull keeps only codes that fromCode resolves.
     */
    @IgnoredOnParcel
    val featureList by lazy { featureCodeList.mapNotNull { Feature.fromCode(it, null) } }

    /**
     * Ignores the show flags: FilterState() returns false, while a single system code makes it
     * true.
     */
    fun isSet(): Boolean = catCode != null
            || priceCode != null
            || releaseCode != null
            || systemCodeList.isNotEmpty()
            || featureCodeList.isNotEmpty()
}
