/*
 * Wraps one Retrofit interface bound to a single service URL and offers GET, PUT, JSON POST,
 * multipart upload and streaming download calls. Each request method builds a cold Observable from
 * that interface and can chain a RetryWithDelay onto it through retryWhen. It then hands the
 * Observable, with the caller's Observer, to the NetworkController singleton and returns the
 * Disposable it gets back. The short overloads fill in defaults (no retries, ioObserver false) and
 * forward to the long forms. The ioObserver flag picks which NetworkController entry point
 * receives the Observable, and getJsonRequest also passes along a Class or a Type.
 */
package com.dorbevia.app.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorbevia.app.network.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class CommonService {

    private interface ICommonActionService {
        @GET
        Observable<ResponseBody> getRequest(@Url String uniqueUrl, @QueryMap Map<String, String> queryMap,
                                            @HeaderMap Map<String, String> headers);

        @GET
        @Streaming
        Call<ResponseBody> downloadFileWithFixedUrl(@Url String fileUrl);

        /**
         * The map is serialized as the request body by whatever converter the Retrofit instance
         * from RetrofitUtil was built with.
         */
        @POST
        Observable<ResponseBody> postJsonRequest(@Url String uniqueUrl, @HeaderMap Map<String, String> headers,
                                                @Body Map<String, Object> queryMap);

        @POST
        Observable<ResponseBody> postJsonRequest(@Url String uniqueUrl, @HeaderMap Map<String, String> headers,
                                                @Body RequestBody requestBody);

        @PUT
        Observable<ResponseBody> putRequest(@Url String uniqueUrl, @HeaderMap Map<String, String> headers,
                                           @Body Map<String, Object> queryMap);

        /**
         * Takes a prebuilt multipart body, which uploadFile assembles.
         */
        @POST
        Observable<ResponseBody> postUploadMultiFile(@Url String uniqueUrl, @HeaderMap Map<String, String> headers, @Body RequestBody requestBody);
    }

    /**
     * Created once in the constructor and shared by every request method of this instance.
     */
    private ICommonActionService iCommonActionService;
    /**
     * Kept only so getBaseUrl can report the URL this service was built for.
     */
    private String baseUrl;
    /**
     * Used on every call to look up the NetworkController singleton.
     */
    private Context context;

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Builds the Retrofit proxy once from serviceUrl; every request made through this instance
     * shares it and the stored context.
     */
    public CommonService(final Context context, String serviceUrl) {
        this.context = context;
        baseUrl = serviceUrl;
        iCommonActionService = new RetrofitUtil(context).getRetrofit(serviceUrl, true)
                .create(ICommonActionService.class);
    }


    /**
     * Plain GET with no headers or query parameters; the null header map is replaced inside the
     * long overload, which then adds Accept.
     */
    public Disposable getRequest(
            Observer<ResponseBody> observer,
            String url) {
        return getRequest(observer, url, null, new HashMap<String, String>());
    }

    /**
     * Delegates straight to the interface without adding headers or retries.
     */
    public Call<ResponseBody> downloadFileWithFixedUrl(@Url String fileUrl) {
        return iCommonActionService.downloadFileWithFixedUrl(fileUrl);
    }

    /**
     * Class form with typeToken null, no retries and ioObserver false.
     */
    public <T> Disposable getJsonRequest(
            Observer<T> observer,
            Class<T> tClass,
            String url,
            Map<String, String> headerMap,
            Map<String, String> paramsMap) {
        return getJsonRequest(observer, tClass, null, url, headerMap, paramsMap, 0, false);
    }

    /**
     * Same defaults, but with a Type for targets a Class cannot express, such as generic lists,
     * and tClass null.
     */
    public <T> Disposable getJsonRequest(
            Observer<T> observer,
            Type typeToken,
            String url,
            Map<String, String> headerMap,
            Map<String, String> paramsMap) {
        return getJsonRequest(observer, null, typeToken, url, headerMap, paramsMap, 0, false);
    }

    /**
     * Adds an Accept: application/json header, builds the GET Observable and picks one of four
     * NetworkController calls. ioObserver picks noGwApiCallGenicIO or noGwApiCallGenic, and an
     * errorRetryCount above zero wraps the request in RetryWithDelay with a 2000 ms wait. tClass,
     * when not null, is passed in preference to typeToken. A non-null headerMap from the caller is
     * changed in place, so it keeps the Accept entry afterwards. For example, errorRetryCount 2
     * gives at most three attempts with two waits of 2 seconds.
     */
    public <T> Disposable getJsonRequest(
            Observer<T> observer,
            Class<T> tClass,
            Type typeToken,
            String url,
            Map<String, String> headerMap,
            Map<String, String> paramsMap,
            int errorRetryCount,
            boolean ioObserver) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("Accept", "application/json");

        if (ioObserver) {
            if (errorRetryCount > 0) {
                if (tClass != null) {
                    return NetworkController.getInstance(this.context)
                            .noGwApiCallGenicIO(tClass, observer,
                                    iCommonActionService.getRequest(url, paramsMap, headerMap)
                                            .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
                } else {
                    return NetworkController.getInstance(context)
                            .noGwApiCallGenicIO(typeToken, observer,
                                    iCommonActionService.getRequest(url, paramsMap, headerMap)
                                            .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
                }
            } else {
                if (tClass != null) {
                    return NetworkController.getInstance(this.context)
                            .noGwApiCallGenicIO(tClass, observer, iCommonActionService.getRequest(url, paramsMap, headerMap));
                } else {
                    return NetworkController.getInstance(context)
                            .noGwApiCallGenicIO(typeToken, observer, iCommonActionService.getRequest(url, paramsMap, headerMap));
                }
            }
        } else {
            if (errorRetryCount > 0) {
                if (tClass != null) {
                    return NetworkController.getInstance(this.context)
                            .noGwApiCallGenic(tClass, observer,
                                    iCommonActionService.getRequest(url, paramsMap, headerMap)
                                            .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
                } else {
                    return NetworkController.getInstance(context)
                            .noGwApiCallGenic(typeToken, observer,
                                    iCommonActionService.getRequest(url, paramsMap, headerMap)
                                            .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
                }
            } else {
                if (tClass != null) {
                    return NetworkController.getInstance(this.context)
                            .noGwApiCallGenic(tClass, observer, iCommonActionService.getRequest(url, paramsMap, headerMap));
                } else {
                    return NetworkController.getInstance(context)
                            .noGwApiCallGenic(typeToken, observer, iCommonActionService.getRequest(url, paramsMap, headerMap));
                }
            }
        }
    }


    /**
     * Forwards with no retries and ioObserver false.
     */
    public Disposable getRequest(
            Observer<ResponseBody> observer,
            String url,
            Map<String, String> headerMap,
            Map<String, String> paramsMap) {
        return getRequest(observer, url, headerMap, paramsMap, 0, false);
    }

    /**
     * GET that hands the raw ResponseBody on, with the same Accept header and the same 2000 ms
     * retry wait; ioObserver chooses apiCallExecIO over apiCall. A zero or negative
     * errorRetryCount skips retryWhen entirely, so the first error is not retried.
     */
    public Disposable getRequest(
            Observer<ResponseBody> observer,
            String url,
            Map<String, String> headerMap,
            Map<String, String> paramsMap,
            int errorRetryCount,
            boolean ioObserver) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("Accept", "application/json");
        if (ioObserver) {
            if (errorRetryCount > 0) {
                return NetworkController.getInstance(this.context).apiCallExecIO(observer,
                        iCommonActionService.getRequest(url, paramsMap, headerMap)
                                .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
            } else {
                return NetworkController.getInstance(context).apiCallExecIO(observer,
                        iCommonActionService.getRequest(url, paramsMap, headerMap));
            }
        } else {
            if (errorRetryCount > 0) {
                return NetworkController.getInstance(this.context).apiCall(observer,
                        iCommonActionService.getRequest(url, paramsMap, headerMap)
                                .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
            } else {
                return NetworkController.getInstance(context).apiCall(observer,
                        iCommonActionService.getRequest(url, paramsMap, headerMap));
            }
        }
    }

    /**
     * Forwards with no retries and ioObserver false.
     */
    public Disposable putRequest(
            Observer<ResponseBody> observer,
            String url,
            Map<String, String> headerMap,
            Map<String, Object> paramsMap) {
        return putRequest(observer, url, headerMap, paramsMap, 0, false);
    }

    /**
     * PUT sends paramsMap as the request body rather than as query parameters; header handling,
     * retry and dispatch otherwise follow getRequest.
     */
    public Disposable putRequest(
            Observer<ResponseBody> observer,
            String url,
            Map<String, String> headerMap,
            Map<String, Object> paramsMap,
            int errorRetryCount,
            boolean ioObserver) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("Accept", "application/json");
        if (ioObserver) {
            if (errorRetryCount > 0) {
                return NetworkController.getInstance(this.context).apiCallExecIO(observer,
                        iCommonActionService.putRequest(url, headerMap, paramsMap)
                                .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
            } else {
                return NetworkController.getInstance(context).apiCallExecIO(observer,
                        iCommonActionService.putRequest(url, headerMap, paramsMap));
            }
        } else {
            if (errorRetryCount > 0) {
                return NetworkController.getInstance(this.context).apiCall(observer,
                        iCommonActionService.putRequest(url, headerMap, paramsMap)
                                .retryWhen(new RetryWithDelay(errorRetryCount, 2000)));
            } else {
                return NetworkController.getInstance(context).apiCall(observer,
                        iCommonActionService.putRequest(url, headerMap, paramsMap));
            }
        }
    }


    /**
     * Forwards with no retries and ioObserver false.
     */
    public Disposable postRequest(final Observer<ResponseBody> observer,
                                  final String uniqueUrl,
                                  Map<String, String> headerMap,
                                  Map<String, Object> queryMap) {
        return postRequest(observer, uniqueUrl, headerMap, queryMap, 0, false);
    }

    /**
     * JSON POST with queryMap as the body. Its retries wait 3000 ms instead of the 2000 ms used by
     * GET and PUT, so errorRetryCount 3 can add up to 9 seconds of waiting before the last error
     * is passed on.
     */
    public Disposable postRequest(final Observer<ResponseBody> observer,
                                  final String uniqueUrl,
                                  Map<String, String> headerMap,
                                  Map<String, Object> queryMap,
                                  final int errorRetryCount,
                                  boolean ioObserver) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("Accept", "application/json");
        if (ioObserver) {
            if (errorRetryCount > 0) {
                return NetworkController.getInstance(this.context).apiCallExecIO(observer,
                        iCommonActionService.postJsonRequest(uniqueUrl, headerMap, queryMap)
                                .retryWhen(new RetryWithDelay(errorRetryCount, 3000)));
            } else {
                return NetworkController.getInstance(context).apiCallExecIO(observer,
                        iCommonActionService.postJsonRequest(uniqueUrl, headerMap, queryMap));
            }
        } else {
            if (errorRetryCount > 0) {
                return NetworkController.getInstance(this.context).apiCall(observer,
                        iCommonActionService.postJsonRequest(uniqueUrl, headerMap, queryMap)
                                .retryWhen(new RetryWithDelay(errorRetryCount, 3000)));
            } else {
                return NetworkController.getInstance(context).apiCall(observer,
                        iCommonActionService.postJsonRequest(uniqueUrl, headerMap, queryMap));
            }
        }
    }

    //上传jpg png 以及其他图片或者文件到服务器的接口
    public Disposable uploadFile(final Observer<ResponseBody> observer,
                                               final String url,
                                               Map<String, String> headerMap,
                                               String filepath,
                                               Map<String,String> paramsmap,String filename) {
        // The body is multipart/form-data: one part named file holding the raw bytes as
        // application/octet-stream, then one text part per paramsmap entry.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Unlike the other requests, no Accept header is added and no retry is applied; headerMap
        // is only made non-null.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }

        // new File throws NullPointerException when filepath is null, before the existence check
        // is reached.
        File file = new File(filepath);
        if(file!=null && file.exists()){
            // A null or empty filename falls back to the file's own name, so "/sdcard/a.png" is
            // sent as a.png.
            String finalfilename = TextUtils.isEmpty(filename) ? file.getName() : filename;
            if(null != file) {
                builder.addFormDataPart("file", finalfilename,
                      RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            // A null paramsmap sends the file part alone; entries are added in the map's iteration
            // order, which for a HashMap is not insertion order.
            if(paramsmap != null){
                for(Map.Entry<String, String> entry : paramsmap.entrySet()){

                    builder.addFormDataPart(entry.getKey() , entry.getValue());
                }
            }

            // Uploads always go through apiCall; there is no ioObserver choice here.
            RequestBody requestBody = builder.build();
            return NetworkController.getInstance(context).apiCall(observer,
                    iCommonActionService.postUploadMultiFile(url, headerMap, requestBody));

        } else {
            // A missing file is not thrown to the caller. Instead a stack trace is logged at warn
            // level to show where the call came from. An error Observable carrying
            // FileNotFoundException with the path then goes through the same apiCall path as a
            // real request.
            RuntimeException r = new RuntimeException("here");
            r.fillInStackTrace();
            Log.w("warn", "CallStackTrace: " + this, r);
            return NetworkController.getInstance(context).apiCall(observer,
                    Observable.<ResponseBody>error(new FileNotFoundException(filepath)));
        }
    }

    /**
     * Used with retryWhen: RxJava feeds each upstream error into the attempts stream, and the
     * returned Observable decides the outcome. An emitted item resubscribes, which repeats the
     * HTTP call, while an error ends the chain with that error. Being an inner class, each
     * instance holds a reference to its CommonService.
     */
    public class RetryWithDelay implements
            Function<Observable<? extends Throwable>, Observable<?>> {

        private final int maxRetries;
        private final int retryDelayMillis;
        /**
         * Counts errors for the life of this instance and is never reset. Each request above
         * builds a new RetryWithDelay, so counts do not carry over between calls, but one instance
         * reused on two Observables would share the count.
         */
        private int retryCount;

        public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
        }


        /**
         * flatMap turns each error into either a timer or an error. Observable.timer runs on
         * RxJava's computation scheduler by default, so the retried request is resubscribed from
         * that scheduler.
         */
        @Override
        public Observable<?> apply(Observable<? extends Throwable> attempts) throws Exception {

            return attempts
                    .flatMap(new Function<Throwable, ObservableSource<?>>() {

                        @Override
                        public Observable<?> apply(Throwable throwable) {
                            // Pre-increment makes the first error count as 1. With maxRetries 2,
                            // errors 1 and 2 each wait retryDelayMillis and retry, while error 3
                            // gives 3 > 2 and is passed on, for at most three attempts.
                            if (++retryCount <= maxRetries ) {
                                // When this Observable calls onNext, the original
                                // Observable will be retried (i.e. re-subscribed).
                                return Observable.timer(retryDelayMillis,
                                        TimeUnit.MILLISECONDS);
                            }

                            // Max retries hit. Just pass the error along.
                            return Observable.error(throwable);
                        }
                    });
        }
    }
}
