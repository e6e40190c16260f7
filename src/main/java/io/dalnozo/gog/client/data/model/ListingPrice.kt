package io.dalnozo.gog.client.data.model

interface ListingPrice {
    val amount: String?
    val baseAmount: String?
    val finalAmount: String?
    val isDiscounted: Boolean
    val discountPercentage: Int
    val isFree: Boolean
    val symbol: String

    /**
     * The amounts are null where there is no amount; a free price shows as free, e.g. "$9.99" or
     * "Free".
     */
    fun formattedFinalAmount(): String? = if (isFree) "Free" else finalAmount?.let { "$symbol$it" }

    fun formattedBaseAmount(): String? = baseAmount?.let { "$symbol$it" }

    /**
     * e.g. "-50%"; null without a discount.
     */
    fun formattedDiscountPercentage(): String? = discountPercentage.takeIf { it > 0 }?.let { "-$it%" }
}
