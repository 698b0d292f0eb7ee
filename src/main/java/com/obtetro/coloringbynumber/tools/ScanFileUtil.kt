/*
 * Makes saved PNG images and MP4 videos visible in the shared media collections. On Android 11 and
 * later, each path gets a new MediaStore row, and the file's bytes are copied into that row's
 * stream. On older versions the path list is only logged, and the work goes to the given
 * SingleMediaScanner.
 */
package com.obtetro.coloringbynumber.tools

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream

object ScanFileUtil {
    @JvmStatic
    fun scanFile(filePathList: List<String>, context: Context, mediaScanner: SingleMediaScanner) {
        LogUtils.Loge("CJY==", "saveFilePath $filePathList==")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (filePath in filePathList) {

                val imageType = "image/png"
                val videoType = "video/mp4"

                // The type is picked by suffix alone. A path ending in mp4 becomes video/mp4 under
                // Movies; anything else is labelled image/png under Pictures, whatever its real
                // format.
                val type: String = if (filePath.endsWith("mp4")) videoType else imageType

                val path: String = if (filePath.endsWith("mp4")) Environment.DIRECTORY_MOVIES
                else Environment.DIRECTORY_PICTURES

                val external = if (filePath.endsWith("mp4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filePath)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type)
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path)

                val insertUri = context.contentResolver.insert(external, contentValues)
                LogUtils.Loge("CJY==share", insertUri)
                // A null insert result or a null output stream skips that file without error.
                if (insertUri != null) {
                    context.contentResolver.openOutputStream(insertUri)?.use { outputStream ->
                        FileInputStream(File(filePath)).use { fileInputStream ->
                            val buffer = ByteArray(2 * 1024)
                            var len: Int
                            // Copies in 2,048-byte chunks. read returns -1 at end of file, and a
                            // partial last chunk is written with its actual length.
                            while (fileInputStream.read(buffer).also { len = it } != -1) {
                                outputStream.write(buffer, 0, len)
                            }
                            fileInputStream.close()
                        }
                        outputStream.close()
                    }
                }
            }
        } else {
            mediaScanner.scanFile()
        }
    }
}
