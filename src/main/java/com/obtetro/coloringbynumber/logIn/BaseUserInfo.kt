/*
 * Gson maps the JSON keys Nickname and AvatarURL onto nickName and profileUrl, and both default to
 * empty strings.
 */
package com.obtetro.coloringbynumber.logIn

import com.google.gson.annotations.SerializedName

data class BaseUserInfo(
    @SerializedName(value = "Nickname")
    var nickName: String = "",
    @SerializedName(value = "AvatarURL")
    var profileUrl: String = ""
)
