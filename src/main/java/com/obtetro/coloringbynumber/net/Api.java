package com.obtetro.coloringbynumber.net;

import com.obtetro.coloringbynumber.tools.OkHttpTools;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    private static ApiService sApiService;

    /**
     * Every ApiService method takes a full url (@Url or an absolute @GET), so the base url is
     * only the root of the api host.
     */
    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrl.get(NetUrlConfig.templateDataUrl).resolve("/"))
                    .client(OkHttpTools.get())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sApiService = retrofit.create(ApiService.class);
        }
        return sApiService;
    }
}
