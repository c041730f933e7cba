/*
 * Cleans a label list so that it holds only trimmed, non-blank entries, and returns null rather
 * than an empty list.
 */
package com.sollerex.shanzhiwang.utils

/**
 * 标签列表去除空值
 */
object Datachoose {

    /**
     * 去掉 null 和空白的项，什么都不剩时返回 null（LabelListView 不显示）
     */
    @JvmStatic
    fun removeNull(list: List<String>?): List<String>? {
        list ?: return null
        val result = ArrayList<String>()
        list.forEach {
            // Typed as nullable so a null smuggled in from Java is caught by isNullOrBlank.
            val item: String? = it
            if (!item.isNullOrBlank()) {
                result.add(item.trim())
            }
        }
        // Blank-only input, such as two spaces, also comes back as null.
        return if (result.isEmpty()) null else result
    }
}

/**
 * 去除空值
 */
fun List<String>?.removeNull(): List<String>? = Datachoose.removeNull(this)
