/*
 * Mutable pair of picture counters: the current saved-list size and a running total of saves.
 */
package com.obtetro.coloringbynumber.database

data class PicSaveFetchCount(
    /**
     * 保存图片列表中的总数
     */
    var saveCount: Int,
    /**
     * 历史上曾经保存过的图片总数，每保存一张，总数+1
     */
    var totalCount: Int
)
