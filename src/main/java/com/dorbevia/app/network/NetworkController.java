/*
 * Builds RxJava pipelines around raw HTTP response streams. Every entry point first gates the
 * stream behind a connectivity check run at subscription time, then reads the ResponseBody as a
 * string on the io scheduler and may parse it with the shared Gson instance. Results reach the
 * observer on the Android main thread, or on io for the ExecIO variants. The gw variants parse an
 * envelope and unwrap it with GWHttpResultFunc or GWHttpResultFuncList, turning a failed envelope
 * or null data into a GWApiException; the noGw variants return the string or parsed object
 * directly.
 */
package com.dorbevia.app.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dorbevia.app.MyApp;
import com.dorbevia.app.network.exec.GWApiException;
import com.dorbevia.app.network.model.ListResponseResult;
import com.dorbevia.app.network.model.ResponseResult;
import com.dorbevia.app.network.model.ResultCode;
import com.dorbevia.app.network.utils.NetworkUtil;
import com.dorbevia.app.tools.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class NetworkController {
    public static final String TAG = NetworkController.class.getSimpleName();

    /**
     * Created on first use inside the synchronized getInstance, so at most one instance exists.
     */
    private static NetworkController mInstance;
    /**
     * Holds the application context, not the one passed in, so the singleton does not keep a
     * short-lived context such as an activity reachable.
     */
    private Context ctx;

    /**
     * The constructor seeds this list with the single code NOT_FOUND.
     */
    private List<String> userVisibleCode = new ArrayList<>();


    private NetworkController(Context ctx) {
        this.ctx = ctx.getApplicationContext();

        //用户可见错误代码。
        userVisibleCode.add("NOT_FOUND");
    }

    /**
     * Only the context from the first call is used; later calls ignore their argument and return
     * the existing instance.
     */
    public static synchronized NetworkController getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new NetworkController(ctx);
        }
        return mInstance;
    }

    /**
     * 创建请求流
     *
     * @param subscriber
     * @param observableOrg
     * @return
     */
    public <T> Disposable apiCall(Observer<T> subscriber, Observable<T> observableOrg) {
        // The connectivity gate is added before threading is applied, so toSubscribe's
        // subscribeOn(io) makes the check itself run on io at subscription time.
        Observable<T> observable = observeNetStatus(observableOrg);
        return toSubscribe(observable, subscriber);
    }

    /**
     * 创建请求流
     *
     * @param subscriber
     * @param observableOrg
     * @return
     */
    public <T> Disposable apiCallExecIO(Observer<T> subscriber, Observable<T> observableOrg) {
        // Same as apiCall, but the observer is called on the io scheduler, so it must not touch
        // views directly.
        Observable<T> observable = observeNetStatus(observableOrg);
        return toSubscribeExecIO(observable, subscriber);
    }

    /**
     * 在IO线程读取字符串，不包装，直接获取结果。
     *
     * @param subscriber
     * @return
     */
    public Disposable noGwApiCallGenic(Observer<String> subscriber, Observable<ResponseBody> observableOrg) {
        // observeOn(io) before map makes the blocking responseBody.string() read run on the io
        // scheduler regardless of where the source emits.
        Observable<String> observable = observeNetStatus(observableOrg
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        try {
                            return responseBody.string();
                        } catch (IOException e) {
                            // A read failure surfaces as a RuntimeException without message or
                            // cause, delivered to the observer's onError.
                            throw new RuntimeException();
                        }
                    }
                }));
        return toSubscribe(observable, subscriber);
    }


    /**
     * 在IO线程读取字符串，不包装，直接解析结果。
     *
     * @param classOfT
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Disposable noGwApiCallGenic(Class<T> classOfT, Observer<T> subscriber, Observable<ResponseBody> observableOrg) {
        // Class form: passes null as the Type, so the four-argument overload parses with the
        // class.
        return noGwApiCallGenic(classOfT, null, subscriber, observableOrg);
    }

    /**
     * 在IO线程读取字符串，不包装，直接解析结果。
     *
     * @param typeOfT
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Disposable noGwApiCallGenic(Type typeOfT, Observer<T> subscriber, Observable<ResponseBody> observableOrg) {
        // Type form for generic targets, e.g. a TypeToken for List<Foo>; classOfT is null, so the
        // Type branch is taken.
        return noGwApiCallGenic(null, typeOfT, subscriber, observableOrg);
    }


    /**
     * 在IO线程读取字符串，不包装，直接解析结果。classOfT 不为空时优先使用。
     *
     * @param classOfT
     * @param typeOfT
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Disposable noGwApiCallGenic(final Class<T> classOfT, final Type typeOfT,
                                           Observer<T> subscriber, Observable<ResponseBody> observableOrg) {
        Observable<T> observable = observeNetStatus(observableOrg
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody responseBody) throws Exception {
                        try {
                            String string = responseBody.string();
                            // When both are given the class wins; typeOfT is only consulted when
                            // classOfT is null.
                            if (classOfT != null) {
                                return GsonUtil.getCommonGson().fromJson(string, classOfT);
                            } else {
                                return GsonUtil.getCommonGson().fromJson(string, typeOfT);
                            }
                        } catch (IOException e) {
                            throw new RuntimeException();
                        }
                    }
                }));
        // The parsed value is delivered on the main thread by toSubscribe.
        return toSubscribe(observable, subscriber);
    }

    /**
     * 在IO线程读取字符串，不包装，直接解析结果，并在IO线程回调。
     *
     * @param classOfT
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Disposable noGwApiCallGenicIO(Class<T> classOfT, Observer<T> subscriber, Observable<ResponseBody> observableOrg) {
        return noGwApiCallGenicIO(classOfT, null, subscriber, observableOrg);
    }

    /**
     * 在IO线程读取字符串，不包装，直接解析结果，并在IO线程回调。
     *
     * @param typeOfT
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Disposable noGwApiCallGenicIO(Type typeOfT, Observer<T> subscriber, Observable<ResponseBody> observableOrg) {
        return noGwApiCallGenicIO(null, typeOfT, subscriber, observableOrg);
    }

    /**
     * Same parsing as noGwApiCallGenic, but the result stays on io through toSubscribeExecIO, so
     * the observer must not touch views.
     */
    public <T> Disposable noGwApiCallGenicIO(final Class<T> classOfT, final Type typeOfT,
                                             Observer<T> subscriber, Observable<ResponseBody> observableOrg) {
        Observable<T> observable = observeNetStatus(observableOrg
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody responseBody) throws Exception {
                        try {
                            if (classOfT != null) {
                                return GsonUtil.getCommonGson().fromJson(responseBody.string(), classOfT);
                            } else {
                                return GsonUtil.getCommonGson().fromJson(responseBody.string(), typeOfT);
                            }
                        } catch (IOException e) {
                            throw new RuntimeException();
                        }
                    }
                }));
        return toSubscribeExecIO(observable, subscriber);
    }

    /**
     * 网络请求统一包装。
     *
     * @param classOfT
     * @param subscriber
     * @param observableOrg
     * @param <T>
     * @return
     */
    public <T> Disposable gwApiCallGenic(final Class<T> classOfT, Observer<T> subscriber,
                                         Observable<ResponseBody> observableOrg) {
        // Gson needs the full generic type to fill the data field with classOfT objects, and type
        // arguments are erased at run time, so TypeToken.getParameterized builds
        // ResponseResult<classOfT> explicitly.
        Observable<T> observable = observeNetStatus(observableOrg
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, ResponseResult<T>>() {
                    @Override
                    public ResponseResult<T> apply(ResponseBody responseBody) throws Exception {
                        try {
                            return GsonUtil.getCommonGson().fromJson(responseBody.string(),
                                    TypeToken.getParameterized(ResponseResult.class,
                                            classOfT).getType());
                        } catch (IOException e) {
                            throw new RuntimeException();
                        }
                    }
                })
                .map(new GWHttpResultFunc<T>(classOfT)));
        // GWHttpResultFunc has already unwrapped the envelope, so the observer sees only the data
        // value or a GWApiException.
        return toSubscribe(observable, subscriber);
    }

    /**
     * 网络请求统一包装。
     *
     * @param typeOfT
     * @param subscriber
     * @param observableOrg
     * @param <T>
     * @return
     */
    public <T> Disposable gwApiCallGenic(final Type typeOfT, Observer<T> subscriber,
                                         Observable<ResponseBody> observableOrg) {
        // typeOfT may itself be parameterized: a List<Foo> type yields ResponseResult<List<Foo>>,
        // and the observer then receives a List<Foo>.
        Observable<T> observable = observeNetStatus(observableOrg
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, ResponseResult<T>>() {
                    @Override
                    public ResponseResult<T> apply(ResponseBody responseBody) throws Exception {
                        try {
                            return GsonUtil.getCommonGson().fromJson(responseBody.string(),
                                    TypeToken.getParameterized(ResponseResult.class,
                                            typeOfT).getType());
                        } catch (IOException e) {
                            throw new RuntimeException();
                        }
                    }
                })
                .map(new GWHttpResultFunc<T>()));
        return toSubscribe(observable, subscriber);
    }


    /**
     * 网络请求统一包装。
     *
     * @param classOfT
     * @param subscriber
     * @param observableOrg
     * @param <T>
     * @return
     */
    public <T> Disposable gwApiCallGenicList(final Class<T> classOfT, Observer<ArrayList<T>> subscriber,
                                             Observable<ResponseBody> observableOrg) {
        // ListResponseResult carries an ArrayList of classOfT as data, and the list-typed gate and
        // GWHttpResultFuncList keep the stream typed as ArrayList<T> end to end.
        Observable<ArrayList<T>> observable = observeNetStatusList(observableOrg
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, ListResponseResult<T>>() {
                    @Override
                    public ListResponseResult<T> apply(ResponseBody responseBody) throws Exception {
                        try {
                            return GsonUtil.getCommonGson().fromJson(responseBody.string(),
                                    TypeToken.getParameterized(ListResponseResult.class,
                                            classOfT).getType());
                        } catch (IOException e) {
                            throw new RuntimeException();
                        }
                    }
                })
                .map(new GWHttpResultFuncList<T>()));
        return toSubscribe(observable, subscriber);
    }


    /**
     * 统一线程处理
     *
     * @param s
     * @param <T>
     * @return
     */
    private <T> Disposable toSubscribe(Observable<T> o, Observer<T> s) {
        // Observers that are already DisposableObserver are subscribed directly, so the returned
        // Disposable is that same object and, per RxJava's rule for DisposableObserver, it must
        // not be reused for another call; other observers are wrapped in a forwarding
        // DisposableObserver so a Disposable can always be returned.
        DisposableObserver<T> disposableObserver = null;
        if (s instanceof DisposableObserver) {
            disposableObserver = (DisposableObserver) s;
        } else {
            disposableObserver = new DisposableObserver<T>() {
                @Override
                public void onNext(T value) {
                    s.onNext(value);
                }

                @Override
                public void onError(Throwable e) {
                    s.onError(e);
                }

                @Override
                public void onComplete() {
                    s.onComplete();
                }
            };
        }

        // subscribeOn(io) runs the connectivity check and the request on io, observeOn(mainThread)
        // moves every callback to the Android main thread, and unsubscribeOn(io) makes upstream
        // disposal run on io instead of on the thread calling dispose.
        return o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //结果在主线程回调
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(disposableObserver);
    }


    /**
     * 统一线程处理
     *
     * @param s
     * @param <T>
     * @return
     */
    private <T> Disposable toSubscribeExecIO(Observable<T> o, Observer<T> s) {
        // Same wrapping rules as toSubscribe; only the delivery thread differs.
        DisposableObserver<T> disposableObserver = null;
        if (s instanceof DisposableObserver) {
            disposableObserver = (DisposableObserver) s;
        } else {
            disposableObserver = new DisposableObserver<T>() {
                @Override
                public void onNext(T value) {
                    s.onNext(value);
                }

                @Override
                public void onError(Throwable e) {
                    s.onError(e);
                }

                @Override
                public void onComplete() {
                    s.onComplete();
                }
            };
        }

        // Unlike toSubscribe, observeOn(io) keeps onNext, onError and onComplete on io worker
        // threads.
        return o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()) //在IO线程继续执行后面的IO
                .subscribeWith(disposableObserver);
    }

    /**
     * 网络状态检查
     *
     * @param observable 原始请求流
     * @param <T>
     * @return 如果有网络再进行订阅，不然传递异常。
     */
    private <T> Observable<T> observeNetStatus(final Observable<T> observable) {
        //生成网络结果
        Observable<String> netStatus = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                // Observable.create defers this body until subscription, so connectivity is tested
                // each time the stream is subscribed, not when it is built.
                boolean isConnected = NetworkUtil.isNetworkAvailable(MyApp.context);
                if (isConnected) {
                    subscriber.onNext("ok");
                    subscriber.onComplete();
                } else {
                    // RxJava catches an exception thrown inside create and delivers it as onError,
                    // so a missing network reaches the observer as a GWApiException with FAIL, and
                    // the request stream below is never subscribed.
                    throw new GWApiException(ResultCode.FAIL, "Wi-Fi和移动数据已断开");
                }
            }
        });

        // The single ok item triggers one subscription to the original stream, whose items, error
        // and completion then pass through unchanged; the ok string itself is discarded.
        return netStatus.flatMap(new Function<String, Observable<T>>() {
            @Override
            public Observable<T> apply(String s) throws Exception {
                return observable;
            }
        });
    }

    /**
     * 网络状态检查
     *
     * @param observable 原始请求流
     * @param <T>
     * @return 如果有网络再进行订阅，不然传递异常。
     */
    public <T> Observable<ArrayList<T>> observeNetStatusList(final
                                                             Observable<ArrayList<T>> observable) {
        //生成网络结果
        Observable<String> netStatus = Observable.create(new ObservableOnSubscribe<String>() {
            // Same check as observeNetStatus, typed for ArrayList streams; unlike it, this method
            // is public.
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                boolean isConnected = NetworkUtil.isNetworkAvailable(MyApp.context);
                if (isConnected) {
                    subscriber.onNext("ok");
                    subscriber.onComplete();
                } else {
                    throw new GWApiException(ResultCode.FAIL, "Wi-Fi和移动数据已断开");
                }
            }
        });

        return netStatus.flatMap(new Function<String, Observable<ArrayList<T>>>() {
            @Override
            public Observable<ArrayList<T>> apply(String s) throws Exception {
                return observable;
            }
        });
    }

    /**
     * 用来统一处理Http的resultCode,并将HttpResult的Data部分剥离出来返回给subscriber
     *
     * @param <T> Subscriber真正需要的数据类型，也就是Data部分的数据类型
     */
    private class GWHttpResultFuncList<T> implements
            Function<ListResponseResult<T>, ArrayList<T>> {

        public GWHttpResultFuncList() {

        }

        @Override
        public ArrayList<T> apply(ListResponseResult<T> httpResult) throws Exception {
            // A failed envelope becomes a GWApiException carrying the server's own code and
            // message, which the observer receives in onError.
            if (!httpResult.isSuccess()) {
                throw new GWApiException(httpResult.getCode(),
                        httpResult.getMessage());
            }
            ArrayList<T> result = httpResult.getData();
            // RxJava 2 does not allow map to return null, so a success envelope with null data is
            // signalled as DATA_NULL_SUCCESS, which GWApiPresent turns back into a success with a
            // null payload; an empty but non-null list is returned as is.
            if (result == null) {
                throw new GWApiException(ResultCode.DATA_NULL_SUCCESS,
                        "data节点为空");
            } else {
                return result;
            }
        }
    }


    /**
     * 用来统一处理Http的resultCode,并将HttpResult的Data部分剥离出来返回给subscriber
     *
     * @param <T> Subscriber真正需要的数据类型，也就是Data部分的数据类型
     */
    private class GWHttpResultFunc<T> implements
            Function<ResponseResult<T>, T> {

        private Class<T> tClass;

        public GWHttpResultFunc() {

        }

        public GWHttpResultFunc(Class<T> tclass) {
            this.tClass = tclass;
        }

        @Override
        public T apply(ResponseResult<T> httpResult) throws Exception {
            // Same rules as GWHttpResultFuncList for a single value: a failure keeps the server's
            // code and message.
            if (!httpResult.isSuccess()) {
                throw new GWApiException(httpResult.getCode(),
                        httpResult.getMessage());
            }
            T result = httpResult.getData();
            // Null data becomes DATA_NULL_SUCCESS for the same reason as in the list version,
            // since map cannot emit null.
            if (result == null) {
                throw new GWApiException(ResultCode.DATA_NULL_SUCCESS,
                        "data节点为空");
            } else {
                return result;
            }
        }
    }
}
