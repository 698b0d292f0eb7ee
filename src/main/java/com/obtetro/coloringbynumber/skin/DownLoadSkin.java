/*
 * Downloads a file over HTTP to a local path on an OkHttp background thread and reports progress
 * through a listener. downLoadSkin builds the call, fires onStart synchronously, then enqueues it.
 * The callback streams the body to disk in 1024-byte chunks, reporting the content length first
 * and then a percentage after each chunk. A download succeeds only when the bytes written equal
 * the reported content length. Network errors, non-2xx responses, exceptions while copying and
 * length mismatches end in onFailed. The returned Call lets the caller cancel the transfer.
 */
package com.obtetro.coloringbynumber.skin;

import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.OkHttpTools;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadSkin {

    /**
     * Every callback except onStart runs on OkHttp's callback thread, not the caller's, so
     * listeners that touch views must switch threads themselves.
     */
    public interface DownLoadListener {
        void onStart();
        void onProgressChange(int progress);
        void acquireContentSize(long fullFileSize);
        void onSuccess();
        void onFailed();
    }

    public static Call downLoadSkin(String url, String filePath, DownLoadListener downLoadListener) {
        Call call = OkHttpTools.getRequestCall(url);
        downLoadListener.onStart();

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // fail
                LogUtils.Loge("CJY==okHttp", e.getMessage());
                downLoadListener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.Loge("CJY==okHttp", response.code());
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        // The length comes from the response headers and reaches
                        // acquireContentSize before any byte is read, so a listener can size its
                        // progress display up front.
                        final long fileSize = responseBody.contentLength();
                        downLoadListener.acquireContentSize(fileSize);
                        inputStream = responseBody.byteStream();
                        File file = new File(filePath);
                        outputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int len;
                        int strLen = 0;
                        // A read may return fewer than 1024 bytes, so only len bytes are written.
                        // Example: for a 2048-byte file read in two full chunks, strLen is 1024
                        // after the first, percent is 0.5 and onProgressChange gets 50; after the
                        // second it gets 100.
                        while ((len = inputStream.read(buf)) != -1) {
                            //不断从InputStream中读取数据放到byte数组buf中，len接收读取数据长度
                            strLen += len;
                            //将byte数组写入OutputStream（写到硬盘中）
                            outputStream.write(buf, 0, len);
                            //更新下载进度
                            final float percent = ((float) strLen / fileSize);
                            downLoadListener.onProgressChange((int) (percent * 100));
                        }
                        //读取的长度与文件大小不一致则视为下载失败
                        if (fileSize != strLen) {
                            LogUtils.Loge("CJY==okHttp", strLen + "==" + fileSize);
                            downLoadListener.onFailed();
                            return;
                        }
                        downLoadListener.onSuccess();

                    } catch (Exception e) {
                        LogUtils.Loge("CJY==okHttp==response", e.getMessage());
                        downLoadListener.onFailed();
                    } finally {
                        // Both streams are closed whether the copy succeeded, threw, or returned
                        // early on a length mismatch.
                        Utils.closeStream(inputStream);
                        Utils.closeStream(outputStream);
                    }

                } else {
                    LogUtils.Loge("CJY==okHttp==response", "response error");
                    // The body is never read on this path, so the response is closed here to
                    // release its connection.
                    response.close();
                    downLoadListener.onFailed();
                }
            }
        });
        return call;
    }
}
