/*
 * Holds a user's profile fields and derives sized avatar URLs by appending a suffix to the avatar
 * base.
 */
package io.dalnozo.gog.client.data.model

data class GogUser(
    val userId: String = "",
    val username: String = "",
    val wishlistedItems: Int = 0,
    val purchasedItems: PurchasedItems = PurchasedItems(),
    val email:String? = null,
    val wishlist: String? = null,
    val galaxyUserId: String? = null,
    val avatar: String? = null,
    val country: String? = null
) {
    /**
     * Computed once, on first access. The annotation marks the lazy delegate field transient so
     * serializers skip it. The user is valid only when userId and username are both non-empty.
     */
    @delegate:Transient
    val isValid: Boolean by lazy {
        userId.isNotEmpty() && username.isNotEmpty()
    }

    /**
     * Each getter is null when avatar is null. For example, base "x" gives "x_avs.jpg".
     */
    val avatar_small: String?
        get() = avatar?.let { "${it}_avs.jpg" }
    val avatar_small2x: String?
        get() = avatar?.let { "${it}_avs2.jpg" }

    val avatar_medium: String?
        get() = avatar?.let { "${it}_avm.jpg" }
    val avatar_medium2x: String?
        get() = avatar?.let { "${it}_avm2.jpg" }

    val avatar_large: String?
        get() = avatar?.let { "${it}_avl.jpg" }
    val avatar_large2x: String?
        get() = avatar?.let { "${it}_avl2.jpg" }
}
