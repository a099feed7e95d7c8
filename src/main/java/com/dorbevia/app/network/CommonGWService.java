/*
 * Static gateway for JSON API calls. request() picks a Retrofit method by HTTP verb, adds a JSON
 * Accept header and substitutes empty maps for null ones. The public entry points hand the
 * resulting raw ResponseBody stream to NetworkController, which parses it into a class, a generic
 * Type or a list. The Retrofit service is built lazily and cached with the base URL it was built
 * for, so a different base URL rebuilds it on the next call. MyApp.context must already be set,
 * which MyApp.onCreate does.
 */
package com.dorbevia.app.network;

import com.dorbevia.app.MyApp;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.network.model.HttpMethodType;
import com.dorbevia.app.network.subscribers.GWApiSubscriber;
import com.dorbevia.app.network.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网关接口：按请求方式发出请求，应答交给 NetworkController 统一解析
 */
public class CommonGWService {

    private interface IGWActionService {
        @GET
        Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers,
                                     @QueryMap Map<String, String> queryMap);

        @DELETE
        Observable<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headers,
                                        @QueryMap Map<String, String> queryMap);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> postForm(@Url String url, @HeaderMap Map<String, String> headers,
                                          @QueryMap Map<String, String> queryMap,
                                          @FieldMap Map<String, Object> formMap);

        /**
         * The body map is converted by whichever converter the Retrofit instance was built with.
         */
        @POST
        Observable<ResponseBody> postBody(@Url String url, @HeaderMap Map<String, String> headers,
                                          @QueryMap Map<String, String> queryMap,
                                          @Body Map<String, Object> bodyMap);

        @PUT
        Observable<ResponseBody> putBody(@Url String url, @HeaderMap Map<String, String> headers,
                                         @QueryMap Map<String, String> queryMap,
                                         @Body Map<String, Object> bodyMap);
    }

    /**
     * Cached service and the base URL it was built for; both are read and written only inside the
     * synchronized getService.
     */
    private static IGWActionService service;
    private static String serviceUrl;

    /**
     * Synchronized so concurrent callers never build two services or see the two fields out of
     * step. If ApiPath returns a different string from the cached one, a new Retrofit service
     * replaces the old; an equal string reuses it.
     */
    private static synchronized IGWActionService getService() {
        String baseUrl = ApiPath.getBaseUrl(MyApp.context);
        if (service == null || !baseUrl.equals(serviceUrl)) {
            serviceUrl = baseUrl;
            service = new RetrofitUtil(MyApp.context).getRetrofit(baseUrl, true)
                    .create(IGWActionService.class);
        }
        return service;
    }

    private static Observable<ResponseBody> request(HttpMethodType methodType, String apiPath,
                                                    Map<String, String> headMap,
                                                    Map<String, String> queryMap,
                                                    Map<String, Object> bodyMap,
                                                    Map<String, Object> formMap) {
        // A caller's headMap is changed in place by adding Accept, while null gets a fresh map.
        // The same applies to queryMap.
        Map<String, String> headers = headMap == null ? new HashMap<String, String>() : headMap;
        headers.put("Accept", "application/json");
        Map<String, String> query = queryMap == null ? new HashMap<String, String>() : queryMap;
        IGWActionService s = getService();
        // Switching on a null methodType throws NullPointerException.
        switch (methodType) {
            case GET:
                // GET and DELETE ignore bodyMap and formMap.
                return s.get(apiPath, headers, query);
            case DELETE:
                return s.delete(apiPath, headers, query);
            case PUT:
                // PUT always sends a body, an empty map when bodyMap is null; formMap is ignored.
                return s.putBody(apiPath, headers, query, bodyMap == null ? new HashMap<String, Object>() : bodyMap);
            // Every other value, including POST, lands here. A non-null formMap selects form
            // encoding and bodyMap is then ignored; otherwise bodyMap, or an empty map, goes as
            // the body.
            default:
                if (formMap != null) {
                    return s.postForm(apiPath, headers, query, formMap);
                }
                return s.postBody(apiPath, headers, query, bodyMap == null ? new HashMap<String, Object>() : bodyMap);
        }
    }

    /**
     * Single-object variant parsed into classOfT. Retrofit's Observable is cold, so nothing goes
     * out until the controller subscribes.
     */
    public static <T> Disposable commonRequest(HttpMethodType methodType, GWApiSubscriber<T> subscriber,
                                               Class<T> classOfT, String apiPath,
                                               Map<String, String> headMap, Map<String, String> queryMap,
                                               Map<String, Object> bodyMap, Map<String, Object> formMap) {
        return NetworkController.getInstance(MyApp.context).gwApiCallGenic(classOfT, subscriber,
                request(methodType, apiPath, headMap, queryMap, bodyMap, formMap));
    }

    /**
     * Variant for generic result types, such as a Type built with Gson's TypeToken.
     */
    public static <T> Disposable commonRequest(HttpMethodType methodType, GWApiSubscriber<T> subscriber,
                                               Type typeOfT, String apiPath,
                                               Map<String, String> headMap, Map<String, String> queryMap,
                                               Map<String, Object> bodyMap, Map<String, Object> formMap) {
        return NetworkController.getInstance(MyApp.context).gwApiCallGenic(typeOfT, subscriber,
                request(methodType, apiPath, headMap, queryMap, bodyMap, formMap));
    }

    /**
     * List variant: the subscriber receives an ArrayList<T>, with each element parsed as classOfT.
     */
    public static <T> Disposable commonListRequest(HttpMethodType methodType,
                                                   GWApiSubscriber<ArrayList<T>> subscriber,
                                                   Class<T> classOfT, String apiPath,
                                                   Map<String, String> headMap, Map<String, String> queryMap,
                                                   Map<String, Object> bodyMap, Map<String, Object> formMap) {
        return NetworkController.getInstance(MyApp.context).gwApiCallGenicList(classOfT, subscriber,
                request(methodType, apiPath, headMap, queryMap, bodyMap, formMap));
    }
}
