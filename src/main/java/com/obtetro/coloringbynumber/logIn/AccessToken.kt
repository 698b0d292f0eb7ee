/*
 * Every token field is nullable and defaults to null, so a missing value stays null.
 */
package com.obtetro.coloringbynumber.logIn

data class AccessToken (
    var access_token: String? = null,
    var expires_in: Int? = null,
    var openid: String? = null,
    var refresh_token: String? = null,
    var scope: String? = null
)
