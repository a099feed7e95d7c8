/*
 * Builds a Retrofit instance with Gson conversion from GsonUtil.getCommonGson and RxJava 2 call
 * adapters. It runs on a new OkHttp client with a 15 s connect timeout and 30 s read and write
 * timeouts. When asked, an interceptor adds the logged-in user's Authorization header. It reads
 * BaseUtil at send time, not at build time, so a token that changes after the client is built is
 * still picked up.
 */
package com.dorbevia.app.network.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.tools.GsonUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 构建工具
 */
public class RetrofitUtil {
    private Context context;

    public RetrofitUtil(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    /**
     * @param baseUrl               服务器地址，以 / 结尾
     * @param addNetworkInterceptor 是否为请求加上登录用户的 Authorization 头
     */
    public Retrofit getRetrofit(String baseUrl, boolean addNetworkInterceptor) {
        // Each call builds a new client and a new Retrofit. Nothing is cached between calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if (addNetworkInterceptor) {
            // A network interceptor sees each request as it goes onto the network, including
            // follow-up requests such as redirects.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The header is added only when a user exists with a non-empty access token
                    // and the request has no Authorization header yet. A header that the API call
                    // sets itself is left unchanged.
                    if (BaseUtil.user != null && !TextUtils.isEmpty(BaseUtil.user.getAccess_token())
                            && request.header("Authorization") == null) {
                        request = request.newBuilder()
                                .header("Authorization", BaseUtil.getAuthorization())
                                .build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        // The converter and call adapter here decide that service methods return RxJava 2 types
        // with Gson-parsed bodies.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.getCommonGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
