/*
 * Keeps three listing preferences in a string store as JSON: the listing config, the sequential
 * layout flag and the selected listing type. Each one lives in a property whose setter ignores an
 * equal value, saves the new JSON first and then emits on a PublishSubject. The init block reads
 * the stored strings and assigns them back through those same setters. Callers read the current
 * values from the properties and follow later changes through the hidden observables.
 */
package io.dalnozo.gog.client.business.service

import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.ui.model.ListingConfig
import io.dalnozo.gog.client.utils.ListingUtils
import io.dalnozo.gog.client.utils.MoshiSerializer
import io.dalnozo.valuestore.stringstore.StringStore
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class ListingService (private val listingPrefs: StringStore) {

    companion object {
        private const val KEY_LISTING_TYPE_SELECTED = "key_listing_type_selected"
        private const val KEY_LISTING_SEQUANTIAL_LAYOUT = "key_listing_sequential_layout"
        private const val KEY_LISTING_CONFIG = "key_listing_config"
    }

    private val booleanSerializer: MoshiSerializer<Boolean> by lazy {
        MoshiSerializer<Boolean>(Boolean::class.java)
    }

    private val listingConfigSerializer: MoshiSerializer<ListingConfig> by lazy {
        MoshiSerializer<ListingConfig>(ListingConfig::class.java)
    }

    private val intSerializer: MoshiSerializer<Int> by lazy {
        MoshiSerializer<Int>(Int::class.java)
    }

    /**
     * A PublishSubject passes on only the items emitted after a subscription, so a new subscriber
     * gets no current value and must read the property for it.
     */
    private val sequentialLayoutChangePublisher: PublishSubject<Boolean> by lazy {
        PublishSubject.create<Boolean>()
    }

    private val listingTypeSelectedChangePublisher: PublishSubject<ListingType> by lazy {
        PublishSubject.create<ListingType>()
    }

    private val filterChangePublisher: PublishSubject<FilterState> by lazy {
        PublishSubject.create<FilterState>()
    }

    private val searchChangePublisher: PublishSubject<String> by lazy {
        PublishSubject.create<String>()
    }

    private val sortChangePublisher: PublishSubject<SortOrder> by lazy {
        PublishSubject.create<SortOrder>()
    }

    var listingConfig : ListingConfig = ListingConfig()
        set(nuValue) {
            val oldValue = field

            if (oldValue == nuValue){
                return
            }

            // The whole config is saved, but each change publisher fires only for a sub-field that
            // differs. For example, changing just searchQuery from "" to "shoes" emits on the
            // search publisher alone.
            field = nuValue
            listingPrefs.set(KEY_LISTING_CONFIG, listingConfigSerializer.toJson(nuValue))

            if (oldValue.sortOrder != nuValue.sortOrder){
                sortChangePublisher.onNext(nuValue.sortOrder)
            }
            if (oldValue.searchQuery != nuValue.searchQuery){
                searchChangePublisher.onNext(nuValue.searchQuery)
            }
            if (oldValue.filterState != nuValue.filterState){
                filterChangePublisher.onNext(nuValue.filterState)
            }
        }

    var sequentialLayout = false
        set(nuValue) {
            val oldValue = field

            if (oldValue == nuValue){
                return
            }

            field = nuValue
            listingPrefs.set(KEY_LISTING_SEQUANTIAL_LAYOUT, booleanSerializer.toJson(nuValue))
            sequentialLayoutChangePublisher.onNext(nuValue)
        }

    var listingTypeSelected : ListingType = ListingUtils.LISTING_TYPE_SELECTED_DEFAULT
        set(nuValue) {
            val oldValue = field

            if (oldValue == nuValue){
                return
            }

            field = nuValue
            // The type is stored as its numeric code, and init turns it back into a type with
            // ListingType.fromCode.
            listingPrefs.set(KEY_LISTING_TYPE_SELECTED, intSerializer.toJson(nuValue.code))
            listingTypeSelectedChangePublisher.onNext(nuValue)
        }

    /**
     * This runs after the property initializers above, so each fallback is the default value. A
     * restored value goes through its setter, which saves it again and emits, but nothing can be
     * subscribed yet during construction.
     */
    init{
        listingPrefs.get(KEY_LISTING_CONFIG, null)?.let {
            val nuValue = try {
                // A null parse result or a thrown error keeps the current default, so a damaged
                // stored string never stops construction.
                listingConfigSerializer.fromJson(it) ?: listingConfig
            }
            catch(throwable: Throwable) {
                Timber.w(throwable, "listingConfigSerializer.fromJson failed")
                listingConfig
            }

            if (nuValue != listingConfig) {
                listingConfig = nuValue
            }
        }

        listingPrefs.get(KEY_LISTING_SEQUANTIAL_LAYOUT, null)?.let {
            val nuValue = try {
                booleanSerializer.fromJson(it) ?: sequentialLayout
            }
            catch(throwable: Throwable) {
                Timber.w(throwable, "booleanSerializer.fromJson failed")
                sequentialLayout
            }

            if (nuValue != sequentialLayout){
                sequentialLayout = nuValue
            }
        }

        listingPrefs.get(KEY_LISTING_TYPE_SELECTED, null)?.let {
            val nuValue = try {
                // The catch also covers any error from fromCode, and in that case the selection
                // stays as it is.
                ListingType.fromCode(intSerializer.fromJson(it) ?: listingTypeSelected.code)
            }
            catch(throwable: Throwable) {
                Timber.w(throwable, "intSerializer.fromJson failed")
                listingTypeSelected
            }

            if (nuValue != listingTypeSelected) {
                listingTypeSelected = nuValue
            }
        }
    }

    /**
     * Only the empty string turns search off, so a query made of spaces still counts as on.
     */
    fun isSearchEnabled() : Boolean {
        return listingConfig.searchQuery.isNotEmpty()
    }

    fun isFilterEnabled(listingType: ListingType) : Boolean {
        var filterState : FilterState = listingConfig.filterState
        // Library listings ignore the price and feature filters, and wishlists ignore features, so
        // only the remaining fields decide whether a filter counts as set.
        if (listingType.isLibrary()) {
            filterState = filterState.copy(priceCode = null,
                    featureCodeList = emptyList())
        } else if (listingType.isWishlist()) {
            filterState = filterState.copy(featureCodeList = emptyList())
        }
        
        // The cleared copy is used only here and never written back, so the stored filter state
        // keeps its price and feature values.
        return filterState.isSet()
    }

    /**
     * hide() hands out a plain Observable, so callers cannot cast it back to the subject and emit
     * values of their own.
     */
    fun getSortChangeObserver() : Observable<SortOrder> {
        return sortChangePublisher.hide()
    }

    fun getFilterChangeObserver() : Observable<FilterState> {
        return filterChangePublisher.hide()
    }

    fun getSearchChangeObserver() : Observable<String> {
        return searchChangePublisher.hide()
    }

    fun getSequentialLayoutChangeObserver() : Observable<Boolean> {
        return sequentialLayoutChangePublisher.hide()
    }

    fun getListingTypeSelectedChangeObserver() : Observable<ListingType> {
        return listingTypeSelectedChangePublisher.hide()
    }
}
