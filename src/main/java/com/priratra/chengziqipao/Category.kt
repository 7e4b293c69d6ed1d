/*
 * Holds one category decoded from JSON keys id, name and slug, defaulting missing keys to 0 or an
 * empty string. Its equals, hashCode and toString all use these three fields.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 分类数据类
 */
@Serializable
data class Category(
    @SerialName("id")
    val categoryId: Int = 0,
    @SerialName("name")
    val categoryName: String = "",
    @SerialName("slug")
    val categorySlug: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Category) return false
        
        return categoryId == other.categoryId &&
               categoryName == other.categoryName &&
               categorySlug == other.categorySlug
    }

    override fun hashCode(): Int {
        // Combines fields with factor 31, e.g. id 1 with empty name and slug gives (31*1+0)*31+0 =
        // 961.
        var result = categoryId
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + categorySlug.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$categoryId, name=$categoryName, slug=$categorySlug)"
    }
}
