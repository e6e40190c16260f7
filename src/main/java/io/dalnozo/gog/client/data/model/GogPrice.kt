/*
 * Holds a store listing price as formatted strings plus discount and free flags, parsed from a
 * prices JSON payload and passed between Android components as a Parcelable. The parser turns cent
 * amounts into two-decimal strings, and any missing value gives the all-default price, which
 * isValid reports as false.
 */
package io.dalnozo.gog.client.data.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class GogPrice(override val amount: String? = null,
                    override val baseAmount: String? = null,
                    override val finalAmount: String? = null,
                    override val isDiscounted: Boolean = false,
                    override val discountPercentage: Int = 0,
                    override val isFree: Boolean = false,
                    override val symbol: String = SYMBOL_DEFAULT) : ListingPrice, Parcelable {
    companion object {
        private const val CURRENCY_CODE_DEFAULT = "USD"
        const val SYMBOL_DEFAULT = "$"
        /**
         * Throws if _embedded or prices is absent or empty, since the non-opt getters are used
         * there.
         */
        fun fromPricesJson(json: JSONObject): GogPrice {
            val price = json.getJSONObject("_embedded")
                    .getJSONArray("prices")
                    .getJSONObject(0)

            // prices arrive as cents followed by the currency code
            return price.optString("basePrice")
                    ?.replace(CURRENCY_CODE_DEFAULT, "")
                    ?.trim()
                    ?.toInt()
                    ?.let { baseAmount ->
                        price.optString("finalPrice")
                                ?.replace(CURRENCY_CODE_DEFAULT, "")
                                ?.trim()
                                ?.toInt()
                                ?.let { finalAmount ->
                                    val finalAmountDecimal = finalAmount / 100.0
                                    // For basePrice "1999 USD" and finalPrice "999 USD" this
                                    // yields "9.99", "19.99" and "9.99", discounted, with (1 -
                                    // 999/1999) * 100 = 50.02 truncated to 50; a zero base marks
                                    // the price free and skips the division.
                                    GogPrice(String.format("%.2f", finalAmountDecimal),
                                            String.format("%.2f", baseAmount / 100.0),
                                            String.format("%.2f", finalAmountDecimal),
                                            baseAmount > finalAmount,
                                            if (baseAmount == finalAmount || baseAmount == 0) 0 else ((1.0f - (finalAmount.toFloat() / baseAmount.toFloat())) * 100.0f).toInt(),
                                            baseAmount == 0)
                                }
                    } ?: GogPrice()
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<GogPrice> {
            override fun createFromParcel(parcel: Parcel): GogPrice =
                GogPrice(parcel)

            override fun newArray(size: Int): Array<GogPrice?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Data class equality covers only constructor properties, so this lazy value never affects its
     * own comparison and the transient delegate keeps it out of serialization.
     */
    @delegate:Transient
    val isValid : Boolean by lazy {
        this != GogPrice()
    }

    override fun describeContents() = 0

    /**
     * This order must match the reads in the Parcel constructor below; booleans travel as ints 1
     * or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(amount)
        writeString(baseAmount)
        writeString(finalAmount)
        writeInt(if (isDiscounted) 1 else 0 )
        writeInt(discountPercentage)
        writeInt(if (isFree) 1 else 0 )
        writeString(symbol)
    }
    private constructor(parcel: Parcel) : this(amount = parcel.readString(),
            baseAmount = parcel.readString(),
            finalAmount = parcel.readString(),
            isDiscounted = parcel.readInt() != 0 ,
            discountPercentage = parcel.readInt(),
            isFree = parcel.readInt() != 0 ,
            symbol = parcel.readString()!!)
}
