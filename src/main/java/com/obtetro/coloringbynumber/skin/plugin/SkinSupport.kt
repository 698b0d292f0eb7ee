/*
 * Contract for views that SkinHelper can reskin or reset to default.
 */
package com.obtetro.coloringbynumber.skin.plugin

interface SkinSupport {

    /**
     * 換膚
     * */
    fun applySkin()

    /**
     * 恢復
     * */
    fun restore()
}
