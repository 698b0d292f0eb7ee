/*
 * Plays short sounds through one lazily created MediaPlayer and caches remote sound files locally
 * under their last path segment. Both play methods reset the player, set a data source and call
 * prepareAsync; onPrepared starts playback. While isPreparing is set, further play requests are
 * ignored. An error releases the player, so the next call builds a fresh one. A synchronized list
 * of in-flight downloads stops a half-written file from being played and stops a second download
 * of the same file.
 */
package com.obtetro.coloringbynumber.tools

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.net.Uri
import com.obtetro.coloringbynumber.skin.DownLoadSkin
import com.obtetro.coloringbynumber.skin.DownLoadSkin.DownLoadListener
import java.io.File
import java.util.Collections
import java.util.LinkedList

class SoundServer : MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private val TAG = "CJY==soundServer"
    private var soundPlayer: MediaPlayer? = null
    /**
     * Set just before prepareAsync and cleared by onPrepared, onError, stopMusic, resetMusic, or
     * when the url has no last path segment.
     */
    private var isPreparing = false
    private var isPause = false
    private var soundUrl = ""
    private var mMediaCompleteListener: OnCompletionListener? = null

    /**
     * A name listed here counts as not cached even if its file already exists, because its
     * download has not finished.
     */
    private val downLoadFileList: MutableList<String> = Collections.synchronizedList(LinkedList())
    private fun initPlayer() {
        printLog("initPlayer");
        soundPlayer = MediaPlayer()
        soundPlayer?.setOnCompletionListener(this)
        soundPlayer?.isLooping = false
        soundPlayer?.setOnPreparedListener(this)
        soundPlayer?.setOnErrorListener(this)
    }

    /**
     * Only starts downloads for files not yet cached; null entries and urls without a last path
     * segment are skipped, and the returned path is discarded.
     */
    fun preloadSound(vararg urls: String?) {
        for (i in urls) {
            if (i == null) continue
            val uri = Uri.parse(i)
            uri.lastPathSegment?.let {
                checkSoundFileExist(it, i)
            }
        }
    }

    fun isSoundPlaying(): Boolean {
        return soundPlayer != null && soundPlayer?.isPlaying!!
    }

    fun isSoundPrepare(): Boolean {
        return soundPlayer != null && isPreparing
    }

    fun playLocalSound(fileName: String, mediaCompleteListener: OnCompletionListener?) {
        val file = File(fileName)
        if (!file.exists()) {
            return
        }

        if (soundPlayer == null) {
            initPlayer()
        }
        // Unlike playSound, a local file never interrupts a sound that is already playing or
        // preparing.
        if (isSoundPlaying()) return
        if (isSoundPrepare()) return
        isPreparing = true
        this.mMediaCompleteListener = mediaCompleteListener
        soundPlayer?.stop()
        soundPlayer?.reset()
        soundPlayer?.setDataSource(fileName)
        soundPlayer?.prepareAsync()
    }

    @Synchronized
    fun playSound(soundUrl: String?, mediaCompleteListener: OnCompletionListener?) {
        if (soundUrl.isNullOrEmpty()) return
        if (soundPlayer == null) {
            initPlayer()
        }
        if (isSoundPrepare()) return
        // The same url (compared case-insensitively) is left playing. A different url notifies the
        // previous listener with a null player before that listener is replaced.
        if (isSoundPlaying()) {
            if (this.soundUrl.equals(soundUrl, true)) {
                return
            } else {
                mMediaCompleteListener?.onCompletion(null)
            }

        }
        this.soundUrl = soundUrl
        //loading
        isPreparing = true
        this.mMediaCompleteListener = mediaCompleteListener
        soundPlayer?.stop()
        soundPlayer?.reset()
        var localPath: String = soundUrl
        // The cache key is the url's last segment, so a url ending in /sounds/click.mp3 maps to
        // click.mp3 in the sound cache directory. Without a segment, nothing is prepared and
        // isPreparing is cleared.
        Uri.parse(soundUrl).lastPathSegment?.let {
            // play the cached file when present, otherwise stream from the url
            checkSoundFileExist(it, soundUrl)?.let { filePath ->
                localPath = filePath
            }
            LogUtils.Loge("CJY==soundUrl", localPath)
            soundPlayer?.setDataSource(localPath)
            soundPlayer?.prepareAsync()
        } ?: run { isPreparing = false }
    }

    fun checkTheUrlSame(soundUrl: String?): Boolean {
        return isSoundPlaying() && this.soundUrl.equals(soundUrl, true)
    }

    /**
     * Returns a local path only for a finished download. Otherwise it returns null so the caller
     * streams from the url. A missing file that is not already downloading is fetched at the same
     * time, so a later call can use the cache.
     */
    private fun checkSoundFileExist(fileName: String, fileUrl: String): String? {
        val path = Utils.getSoundFileCachePath(Utils.getApp()) + fileName
        val file = File(path)
        if (file.exists() && !downLoadFileList.contains(fileName)) {
            return file.absolutePath
        } else if (!downLoadFileList.contains(fileName)) {
            printLog("downLoadStart")
            downLoadFileList.add(fileName)
            DownLoadSkin.downLoadSkin(fileUrl, path, object : DownLoadListener {
                override fun onStart() {
                    printLog("onStart")
                }

                override fun onSuccess() {
                    printLog("downLoadSuccess")
                    downLoadFileList.remove(fileName)
                }

                // The partial file is deleted so the next existence check does not treat it as
                // cached.
                override fun onFailed() {
                    printLog("downLoadFailed")
                    downLoadFileList.remove(fileName)
                    if (file.exists()) {
                        file.delete()
                    }
                }

                override fun onProgressChange(progress: Int) {
                }

                override fun acquireContentSize(totalSize: Long) {

                }
            })
        }
        return null
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mp?.start()
        isPreparing = false
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The listener is notified here instead.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        printLog("onError==${what}==${extra}")
        mMediaCompleteListener?.onCompletion(mp)
        mp?.release()
        soundPlayer = null
        isPreparing = false
        return true
    }

    private fun printLog(any: Any) {
        LogUtils.Loge(TAG, any.toString())
    }

    /**
     * isPause is set only by pauseMusic, so this starts playback only after an explicit pause.
     */
    fun resumeMusic() {
        if (isPause) {
            isPause = false;
            soundPlayer?.start()
        }
    }

    fun pauseMusic() {
        if (isSoundPlaying()) {
            soundPlayer?.pause()
            isPause = true;
        }
    }

    /**
     * The player is released and nulled, so the next play call creates a new one through
     * initPlayer.
     */
    fun stopMusic() {
        if (isSoundPlaying()) {
            soundPlayer?.stop()
        }
        soundPlayer?.release()
        soundPlayer = null
        isPreparing = false
    }

    override fun onCompletion(mp: MediaPlayer?) {
        mMediaCompleteListener?.onCompletion(mp)
    }

    /**
     * Keeps the same player instance but returns it to the idle state, so it needs a new data
     * source before it can play again.
     */
    fun resetMusic() {
        soundPlayer?.reset()
        isPreparing = false
    }
}
