/*
 * Builds one shared OkHttpClient in a static initializer, with 15-second connect, read and write
 * timeouts, and hands it out through get(). An interceptor lets a Retrofit service method override
 * all three timeouts for its own calls. Retrofit tags each request with an Invocation, and if that
 * method carries a positive UrlTimeOut value, the chain proceeds with that value in milliseconds.
 * getRequestCall builds plain GET calls on the shared client, and cancelCall cancels calls that
 * have already been executed.
 */
package com.obtetro.coloringbynumber.tools;

import com.obtetro.coloringbynumber.annotation.UrlTimeOut;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

public class OkHttpTools {
    /**
     * Values are in milliseconds: 15*1000 is 15 seconds, matching the TimeUnit.MILLISECONDS passed
     * to the builder.
     */
    private static final long CONNECT_TIME_OUT = 15*1000;
    private static final long READ_TIME_OUT = 15*1000;
    private static final long WRITE_TIME_OUT = 15*1000;

    private static void logOkHttp(String info) {
        LogUtils.Loge("OkHttp", info);
    }

    private static OkHttpClient mOkHttpClient;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS);
        // Registered as an application interceptor, so its per-method timeouts replace these
        // defaults for that request's chain only.
        builder.addInterceptor(new AppTimeOutInterceptor());
        mOkHttpClient = builder.build();
    }

    /**
     * 这个可以设置每个Http的超时时间
     */
    static class AppTimeOutInterceptor implements Interceptor{
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Retrofit attaches an Invocation tag naming the service method; requests built
            // directly, as in getRequestCall, carry none and keep the client defaults.
            Invocation invocation = request.tag(Invocation.class);
            if (invocation != null) {
                UrlTimeOut urlTimeOut = invocation.method().getAnnotation(UrlTimeOut.class);
                // A timeOut of 0 or less keeps the defaults; for example, 5000 sets connect, read
                // and write timeouts to 5 seconds for this call.
                if (urlTimeOut != null && urlTimeOut.timeOut() > 0) {
                    int timeOut = urlTimeOut.timeOut();
                    return chain.withConnectTimeout(timeOut, TimeUnit.MILLISECONDS)
                            .withReadTimeout(timeOut,TimeUnit.MILLISECONDS)
                            .withWriteTimeout(timeOut,TimeUnit.MILLISECONDS)
                            .proceed(request);
                }
            }
            return chain.proceed(request);
        }
    }

    public static OkHttpClient get() {
        return mOkHttpClient;
    }

    /**
     * Get请求
     */
    public static Call getRequestCall(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Returns a Call that has not started; the caller decides between execute() and enqueue()
        // on it.
        return get().newCall(request);
    }

    /**
     * 取消网络请求,使用Call的cancel()实现
     * @param calls 所有要取消的call,一般是同一个
     */
    public static void cancelCall(Call... calls) {
        for (Call call : calls) {
            // Null entries are skipped, and calls that were never started are left untouched.
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        }
    }
}
