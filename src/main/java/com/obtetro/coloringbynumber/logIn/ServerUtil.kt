/*
 * Builds the signed JSON envelope that reports user and game events to a login server, and reads
 * the server's reply. getRequestBody wraps a payload with a persisted uid, the cid, a timestamp
 * and an MD5 signature. It then hands the body to reportData2Server, which posts it on the IO
 * dispatcher and returns a message or a decoded payload. Payloads travel in a Base64 variant whose
 * '/', '+' and '=' are swapped for '|', '_' and '@'. base64Encode and base64Decode are exact
 * inverses of each other.
 */
package com.obtetro.coloringbynumber.logIn

import android.util.Base64
import com.obtetro.coloringbynumber.AppColorDreamer
import com.obtetro.coloringbynumber.net.Api
import com.obtetro.coloringbynumber.net.NetUrlConfig
import com.obtetro.coloringbynumber.tools.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.awaitResponse
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import java.util.UUID

object ServerUtil {

    const val GAME_ID = "2"
    private const val SOCIAL_KEY = "YOUR_SOCIAL_KEY"
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance is wrapped in
     * synchronized(sdf).
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)


    @JvmStatic
    fun getUserInfoData(
        pt: String,
        openId: String = "",
        nickName: String = "",
        profileUrl: String = "",
        province: String = "",
        city: String = "",
        gender: Int = -1,
        unionId: String = "",
    ): String {
        val info = JSONObject()
        info.put("pt", pt)
        info.put("openid", openId)
        // Only the nickname is encoded, so any characters in it reach the server as plain Base64
        // text. The other fields are sent as given.
        info.put("Nickname", base64Encode(nickName))
        info.put("AvatarURL", profileUrl)
        info.put("Province", province)
        info.put("City", city)
        info.put("Gender", gender)
        info.put("unionid", unionId)
        return info.toString()
    }

    @JvmStatic
    fun getRequestBody(eventType: String, data: String): RequestBody {
        val json = JSONObject()
        json.put("#version", "1.0.0")
        json.put("type", eventType)
        // The first call with no stored uid creates a random UUID and saves it. Later requests
        // then reuse the same id.
        var uid = ServerSPF.uid
        if (uid.isNullOrEmpty()) {
            uid = UUID.randomUUID().toString()
            ServerSPF.uid = uid
        }
        json.put("uid", uid)
        json.put("cid", ServerSPF.cid)
        json.put("t", synchronized(sdf) { sdf.format(System.currentTimeMillis()) })
        json.put("data", base64Encode(data))

        // The signature covers only the fields put so far. Fields added after it, pkg and pver,
        // are not signed.
        json.put("#auth", sign(json))
        json.put("pkg", AppColorDreamer.getInstance().packageName)
        json.put("pver", "1.0.6")

        LogUtils.Loge("CJY==server==reportJson", json.toString() + "==" + data)
        LogUtils.Loge("CJY==server==reportJson", json)

        return RequestBody.create(
            MediaType.parse("application/json"),
            json.toString()
        )
    }

    /**
     * Returns "error" unless the reply parses and its state equals "ok" (ignoring case). This also
     * happens on a network exception, a null body or a JSON error. A "save" event yields the msg
     * field; any other event yields the decoded data field.
     */
    suspend fun reportData2Server(eventType: String, data: String): String {
        var result = "error"
        val body = try {
            withContext(Dispatchers.IO) {
                Api.getApiService().putUserInfo(
                    NetUrlConfig.logInUrl,
                    getRequestBody(eventType, data)
                ).awaitResponse().body()?.string()
            }
        } catch (e: Exception) {
            LogUtils.Loge("CJY==server==response", e.message)
            return result
        }

        try {
            body?.let {
                val jsonObject = JSONObject(body)
                val state = jsonObject.getString("state")
                if ("ok".equals(state, true)) {
                    result = if ("save".equals(eventType, true)) {
                        jsonObject.getString("msg")
                    } else {
                        base64Decode(jsonObject.getString("data"))
                    }
                }
                LogUtils.Loge("CJY==server==response", "$eventType==$result")
            }
        } catch (e: Exception) {
            LogUtils.Loge("CJY==server==response", e.message)
        }


        return result
    }

    /**
     * Concatenates each key with its value, in the order the JSONObject yields its keys, then
     * appends the salt. It returns the lowercase MD5 hex of that string.
     */
    private fun sign(signJson: JSONObject): String {
        val sb = StringBuilder()
        val keys = signJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            sb.append(key).append(signJson[key])
        }
        sb.append("YOUR_SIGN_SALT")
        return md5Str(sb.toString().toByteArray()).lowercase(Locale.CHINA)
    }

    @JvmStatic
    fun socialSign(treeMap: TreeMap<String, Any>): String {
        val sb = StringBuilder()
        for (key in treeMap.keys) {
            sb.append(key).append("=").append(treeMap[key])
        }
        sb.append(SOCIAL_KEY)
        return md5Str(sb.toString().toByteArray()).lowercase(Locale.CHINA)
    }

    @JvmStatic
    fun base64Encode(str: String): String {
        // Example: "hi" encodes as "aGk=" and is sent as "aGk@".
        return String(Base64.encode(str.toByteArray(), Base64.NO_WRAP))
            .replace("/", "|")
            .replace("+", "_")
            .replace("=", "@")
    }

    fun base64Decode(str: String): String {
        val decoded = str.replace("|", "/").replace("_", "+").replace("@", "=")
        return String(Base64.decode(decoded, Base64.NO_WRAP))
    }

    private fun md5Str(buffer: ByteArray): String {
        val hexDiget = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        val digest = MessageDigest.getInstance("MD5")
        digest.update(buffer)

        val digestBytes = digest.digest()
        val chars = CharArray(digestBytes.size * 2)

        for (i in digestBytes.indices) {
            val b = digestBytes[i].toInt()
            // b is a sign-extended int, so the 0xF mask keeps only the byte's high nibble. For
            // byte -1, the shifted value ANDed with 0xF gives 15, which maps to 'f'.
            chars[i * 2] = hexDiget[b ushr 4 and 0xF]
            chars[i * 2 + 1] = hexDiget[b and 0xF]
        }

        return String(chars)
    }

}
