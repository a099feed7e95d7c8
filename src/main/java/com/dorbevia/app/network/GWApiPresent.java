/*
 * Wraps gateway HTTP calls for a listener: each public helper picks the HTTP method and which of
 * the header, query, body or form maps apply, adds a request code (0 when omitted), and funnels
 * into commonRequest or commonListRequest. Those entry points check connectivity first, and when
 * it is down they report an error to the listener, post a toast and return null without starting a
 * call. Otherwise they build a GWApiSubscriber that turns the stream's outcome into successResult
 * or errorResult, echoing apiPath and requestCode so one listener can tell several calls apart,
 * and pass it to CommonGWService.
 */
package com.dorbevia.app.network;

import android.content.Context;
import android.widget.Toast;

import com.dorbevia.app.MyApp;
import com.dorbevia.app.network.exec.GWApiException;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.network.model.HttpMethodType;
import com.dorbevia.app.network.model.ResultCode;
import com.dorbevia.app.network.present.BaseObjectPresent;
import com.dorbevia.app.network.subscribers.GWApiSubscriber;
import com.dorbevia.app.network.utils.NetworkUtil;
import com.dorbevia.app.tools.ThreadPoolTools;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * The listener given to the constructor is held by the base class and read back through getRefObj
 * in every callback; getRefObj may return null, so each path checks it and drops the result when
 * there is no listener.
 */
public class GWApiPresent extends BaseObjectPresent<GWResponseListener> {
    public GWApiPresent(GWResponseListener apiResponseListener) {
        super(apiResponseListener);
    }

    /**
     * get请求
     *
     * @param queryMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonGet(Map<String, String> queryMap, Class<D> dClass, final String apiPath) {
        // Fixed request code 0, so every result from this overload reaches the listener with
        // requestCode 0 and cannot be told apart from other code-0 calls by code alone.
        return commonGet(queryMap, dClass, apiPath, 0);
    }
    /**
     * Type form for result shapes a Class cannot express, such as a parameterized list type; D is
     * not checked against type here, so the listener must cast the payload to whatever type
     * describes.
     */
    public <D> Disposable commonGet(Map<String, String> queryMap, Type type, final String apiPath) {
        return commonGet(queryMap, type, apiPath, 0);
    }
    /**
     * Only queryMap is set; header, body and form stay null. Because type is declared as Type, the
     * Type overload of commonRequest is chosen.
     */
    public <D> Disposable commonGet(Map<String, String> queryMap, Type type, final String apiPath, final int requestCode) {
        return commonRequest(HttpMethodType.GET,
                null, queryMap,
                null,
                null,
                type,
                apiPath, requestCode);
    }

    /**
     * Passing a Class selects the Class overload of commonRequest, since Class is a more specific
     * parameter type than Type.
     */
    public <D> Disposable commonGet(Map<String, String> queryMap, Class<D> dClass, final String apiPath, final int requestCode) {
        return commonRequest(HttpMethodType.GET,
                null, queryMap,
                null,
                null,
                dClass,
                apiPath, requestCode);
    }


    /**
     * post form 请求
     *
     * @param formMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonPostForm(Map<String, Object> formMap, Class<D> dClass, final String apiPath) {
        // Form post with no headers and request code 0.
        return commonPostForm(formMap, dClass, apiPath, 0);
    }


    /**
     * post form 请求
     *
     * @param formMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonPostForm(Map<String, Object> formMap, Class<D> dClass, final String apiPath,
                                         final int requestCode) {
        // headMap is passed as null, so no extra headers are supplied.
        return commonPostForm(null, formMap, dClass, apiPath, requestCode);
    }

    /**
     * post form 请求 附带header
     *
     * @param headMap
     * @param formMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonPostForm(Map<String, String> headMap,
                                         Map<String, Object> formMap, Class<D> dClass, final String apiPath,
                                         final int requestCode) {
        // The map goes into the formMap slot, not the bodyMap slot used by commonPost, so the two
        // post styles stay separate all the way to CommonGWService; queryMap and bodyMap stay
        // null.
        return commonRequest(HttpMethodType.POST,
                headMap, null,
                null,
                formMap,
                dClass,
                apiPath, requestCode);
    }


    /**
     * post body 请求
     *
     * @param bodyMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonPost(Map<String, Object> bodyMap, Class<D> dClass, final String apiPath) {
        // Body post with no headers and request code 0.
        return commonPost(bodyMap, dClass, apiPath, 0);
    }


    /**
     * post body 请求
     *
     * @param bodyMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonPost(Map<String, Object> bodyMap, Class<D> dClass, final String apiPath,
                                     final int requestCode) {
        // headMap is passed as null, so no extra headers are supplied.
        return commonPost(null, bodyMap, dClass, apiPath, requestCode);
    }

    /**
     * post body 请求 带header
     *
     * @param headMap
     * @param bodyMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonPost(Map<String, String> headMap,
                                     Map<String, Object> bodyMap, Class<D> dClass, final String apiPath,
                                     final int requestCode) {
        // The mirror of commonPostForm: bodyMap is filled and formMap is null.
        return commonRequest(HttpMethodType.POST,
                headMap, null,
                bodyMap,
                null,
                dClass,
                apiPath, requestCode);
    }


    /**
     * 通用请求，无网络时直接回调错误并提示
     *
     * @param methodType
     * @param headMap    http header
     * @param queryMap   http get请求的参数，一般用于get
     * @param bodyMap    http body 体的参数，一般用于post
     * @param formMap    http 表单参数，一般用于post的表单格式
     * @param type
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonRequest(HttpMethodType methodType,
                                        final Map<String, String> headMap, Map<String, String> queryMap,
                                        final Map<String, Object> bodyMap,
                                        final Map<String, Object> formMap,
                                        Type type,
                                        final String apiPath, final int requestCode) {
        // The context comes from the static MyApp field rather than the listener, and the toast
        // below uses the same context.
        final Context context = MyApp.context;
        // No-network short cut: the listener is told synchronously, on the calling thread and
        // before this method returns, with ResultCode.FAIL and a network-unavailable message.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            GWResponseListener listener = getRefObj();
            if (listener != null) {
                listener.errorResult(null, apiPath, requestCode, ResultCode.FAIL, "网络不可用");
            }
            // The toast is posted through postMainTask instead of being shown inline; Android only
            // lets a Toast be shown from a thread with a Looper, and this method can be entered
            // from any thread.
            ThreadPoolTools.getInstance().postMainTask(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            "网络不可用", Toast.LENGTH_SHORT).show();
                }
            });
            // Returns null instead of a Disposable, so callers must null-check before disposing it
            // or adding it to a composite.
            return null;
        }
        // Each callback calls super first, so GWApiSubscriber's own handling runs before the
        // listener is told.
        GWApiSubscriber<D> gwApiSubscriber = new GWApiSubscriber<D>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GWResponseListener listener = GWApiPresent.this.getRefObj();
                if (listener != null) {
                    // A GWApiException with DATA_NULL_SUCCESS is not a failure.
                    // NetworkController's result functions throw it when the server reports
                    // success but data is null, since RxJava 2 cannot emit null. Here it becomes
                    // successResult with a null payload.
                    if (e instanceof GWApiException) {
                        GWApiException exec = (GWApiException) e;
                        if (exec.getErrorCode() == ResultCode.DATA_NULL_SUCCESS) {
                            listener.successResult(null, apiPath, ResultCode.DATA_NULL_SUCCESS, requestCode);
                        } else {
                            // Any other gateway exception keeps its own code and message; for
                            // example, a response whose isSuccess() is false, turned into an
                            // exception by NetworkController's result functions, arrives here with
                            // that response's code and message.
                            listener.errorResult(null, apiPath, requestCode, exec.getErrorCode(), exec.getErrorMsg());
                        }
                    } else {
                        // Throwables that are not GWApiException, such as Gson parse errors or the
                        // RuntimeException thrown when reading the body fails, all collapse to
                        // FAIL with a generic other-error message, and the throwable itself is not
                        // passed on.
                        listener.errorResult(null, apiPath, requestCode, ResultCode.FAIL, "其他错误");
                    }

                }
            }

            @Override
            public void onNext(D t) {
                super.onNext(t);
                GWResponseListener listener = GWApiPresent.this.getRefObj();
                if (listener != null) {
                    // The value is cast to Serializable for the listener, so D must be a
                    // Serializable type or this line throws ClassCastException.
                    listener.successResult((Serializable) t, apiPath, ResultCode.SUCCESS, requestCode);
                }
            }
        };
        // Hands the subscriber, the Type and all four maps to CommonGWService and returns its
        // Disposable unchanged.
        return CommonGWService.commonRequest(
                methodType,
                gwApiSubscriber,
                type,
                apiPath,
                headMap,
                queryMap,
                bodyMap,
                formMap);
    }

    /**
     * 通用请求，无网络时直接回调错误并提示
     *
     * @param methodType
     * @param headMap    http header
     * @param queryMap   http get请求的参数，一般用于get
     * @param bodyMap    http body 体的参数，一般用于post
     * @param formMap    http 表单参数，一般用于post的表单格式
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonRequest(HttpMethodType methodType,
                                        final Map<String, String> headMap, Map<String, String> queryMap,
                                        final Map<String, Object> bodyMap,
                                        final Map<String, Object> formMap,
                                        Class<D> dClass,
                                        final String apiPath, final int requestCode) {
        // Same flow as the Type overload above, differing only in passing dClass onward; a change
        // to the no-network path or the callback mapping has to be made in both overloads and in
        // commonListRequest.
        final Context context = MyApp.context;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            GWResponseListener listener = getRefObj();
            if (listener != null) {
                listener.errorResult(null, apiPath, requestCode, ResultCode.FAIL, "网络不可用");
            }
            ThreadPoolTools.getInstance().postMainTask(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            "网络不可用", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        GWApiSubscriber<D> gwApiSubscriber = new GWApiSubscriber<D>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GWResponseListener listener = GWApiPresent.this.getRefObj();
                if (listener != null) {
                    if (e instanceof GWApiException) {
                        GWApiException exec = (GWApiException) e;
                        if (exec.getErrorCode() == ResultCode.DATA_NULL_SUCCESS) {
                            listener.successResult(null, apiPath, ResultCode.DATA_NULL_SUCCESS, requestCode);
                        } else {
                            listener.errorResult(null, apiPath, requestCode, exec.getErrorCode(), exec.getErrorMsg());
                        }
                    } else {
                        listener.errorResult(null, apiPath, requestCode, ResultCode.FAIL, "其他错误");
                    }

                }
            }

            @Override
            public void onNext(D t) {
                super.onNext(t);
                GWResponseListener listener = GWApiPresent.this.getRefObj();
                if (listener != null) {
                    listener.successResult((Serializable) t, apiPath, ResultCode.SUCCESS, requestCode);
                }
            }
        };
        // dClass is forwarded where the other overload forwards type; the rest of the arguments
        // are identical.
        return CommonGWService.commonRequest(
                methodType,
                gwApiSubscriber,
                dClass,
                apiPath,
                headMap,
                queryMap,
                bodyMap,
                formMap);
    }


    /**
     * get list
     *
     * @param queryMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonListGet(Map<String, String> queryMap, Class<D> dClass, final String apiPath) {
        // List GET with request code 0.
        return commonListGet(queryMap, dClass, apiPath, 0);
    }

    /**
     * get list
     *
     * @param queryMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonListGet(Map<String, String> queryMap, Class<D> dClass, final String apiPath,
                                        final int requestCode) {
        // Goes through commonListRequest, so the listener receives an ArrayList of D rather than a
        // single D.
        return commonListRequest(HttpMethodType.GET,
                null,
                queryMap,
                null,
                null,
                dClass,
                apiPath, requestCode);
    }


    /**
     * post list 请求
     *
     * @param headMap
     * @param bodyMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonListPost(Map<String, String> headMap, Map<String, Object> bodyMap, Class<D> dClass, final String apiPath) {
        // Keeps the caller's headers and uses request code 0.
        return commonListPost(headMap, bodyMap, dClass, apiPath, 0);
    }


    /**
     * post list 请求
     *
     * @param headMap
     * @param bodyMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonListPost(Map<String, String> headMap, Map<String, Object> bodyMap, Class<D> dClass, final String apiPath,
                                         final int requestCode) {
        return commonListRequest(HttpMethodType.POST,
                headMap,
                null,
                bodyMap,
                null,
                dClass,
                apiPath, requestCode);
    }

    /**
     * post list 请求
     *
     * @param bodyMap
     * @param dClass
     * @param apiPath
     * @param <D>
     * @return
     */
    public <D> Disposable commonListPost(Map<String, Object> bodyMap, Class<D> dClass, final String apiPath,
                                         final int requestCode) {
        // Shorthand without headers: forwards to the five-argument commonListPost with headMap
        // null.
        return commonListPost(null, bodyMap, dClass, apiPath, requestCode);
    }

    /**
     * 通用列表请求，结果以 ArrayList 回调
     */
    public <D> Disposable commonListRequest(HttpMethodType methodType,
                                            final Map<String, String> headMap,
                                            Map<String, String> queryMap,
                                            final Map<String, Object> bodyMap,
                                            final Map<String, Object> formMap,
                                            Class<D> dClass,
                                            final String apiPath,
                                            final int requestCode) {
        // Same connectivity short cut and error mapping as commonRequest; only the subscriber's
        // element type differs.
        final Context context = MyApp.context;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            GWResponseListener listener = getRefObj();
            if (listener != null) {
                listener.errorResult(null, apiPath, requestCode, ResultCode.FAIL, "网络不可用");
            }
            ThreadPoolTools.getInstance().postMainTask(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            "网络不可用", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
        GWApiSubscriber<ArrayList<D>> gwApiSubscriber = new GWApiSubscriber<ArrayList<D>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                GWResponseListener listener = GWApiPresent.this.getRefObj();
                if (listener != null) {
                    if (e instanceof GWApiException) {
                        GWApiException exec = (GWApiException) e;
                        if (exec.getErrorCode() == ResultCode.DATA_NULL_SUCCESS) {
                            // The DATA_NULL_SUCCESS case yields a null payload, not an empty list,
                            // so list listeners must handle null as well as an empty list.
                            listener.successResult(null, apiPath, ResultCode.DATA_NULL_SUCCESS, requestCode);
                        } else {
                            listener.errorResult(null, apiPath, requestCode, exec.getErrorCode(), exec.getErrorMsg());
                        }
                    } else {
                        listener.errorResult(null, apiPath, requestCode, ResultCode.FAIL, "其他错误");
                    }

                }
            }

            @Override
            public void onNext(ArrayList<D> t) {
                super.onNext(t);
                GWResponseListener listener = GWApiPresent.this.getRefObj();
                if (listener != null) {
                    // ArrayList is itself Serializable, so, unlike the single-object path, no cast
                    // is needed.
                    listener.successResult(t, apiPath, ResultCode.SUCCESS, requestCode);
                }
            }
        };
        // Here dClass names the element class of the list, not the list type itself.
        return CommonGWService.commonListRequest(methodType, gwApiSubscriber, dClass,
                apiPath, headMap, queryMap, bodyMap, formMap);
    }

}
