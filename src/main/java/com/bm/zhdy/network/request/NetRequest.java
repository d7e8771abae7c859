/*
 * Sends POST requests for a screen and reports each outcome through the CommCallback given at
 * construction. JSON-body overloads go through the xUtils HttpManager to a URL built by
 * getReqestParams, while AbRequestParams overloads go through AbHttpUtil. Each path checks
 * connectivity, may show a CommonProgressDialog, then screens the raw reply for error markers,
 * parses it with Gson into the caller's BaseResponse subclass, and routes the result to success,
 * faild, netExc or noNet. Success is only delivered when the callback is also a DataCallback. The
 * dialog field is shared by all xUtils calls on one instance.
 */
package com.bm.zhdy.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.XToast;
import com.bm.zhdy.network.callback.CommCallback;
import com.bm.zhdy.network.callback.DataCallback;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求类,支持json与AbRequestParams
 */

public class NetRequest {
    /**
     * Client for the JSON-body overloads; the constructor assigns it again with the same x.http()
     * call.
     */
    private HttpManager xutilHttp = x.http();
    private AbHttpUtil abHttpUtil;

    /**
     * Receiver of every outcome for every overload; the success branches cast it to DataCallback,
     * so a plain CommCallback receives successfully parsed replies through faild instead.
     */
    private CommCallback mBack;
    /**
     * Used by the xUtils overloads for the connectivity check, toasts and dialog; the AbHttpUtil
     * overloads take their own Context parameter, which shadows this field inside them.
     */
    private Context context;
    /**
     * Shared by both xUtils overloads: set when a request shows its dialog and set to null on
     * dismissal, so a second request started before the first finishes replaces the reference, and
     * whichever request ends first dismisses the current one.
     */
    private CommonProgressDialog dialog;


    /**
     * Both clients and the callback are fixed here for the object's lifetime; every request made
     * through this instance reports to the same cb.
     */
    public NetRequest(Context ctx, CommCallback cb) {
        abHttpUtil = AbHttpUtil.getInstance(ctx);
        xutilHttp = x.http();
        this.mBack = cb;
        this.context = ctx;
        dialog = CommonProgressDialog.getIntence();
    }


    /**
     * xUtils variant whose dialog text comes from a resource id. It passes any non-null parse to
     * success without looking at RtnCode, and parses the raw text without unicode decoding, unlike
     * the String-message variant.
     */
    public void httpPost(final String methodName, final String jsonBody,
                         final Class<? extends BaseResponse> classType, final int tag,
                         final boolean isShowAlog, final int resId) {
        // If isNetworkAvailable throws, the exception is only printed and the request goes ahead
        // as if a network were present.
        try {
            if (!isNetworkAvailable(context)) {
                mBack.noNet(tag);
                XToast.makeText(context, "无网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown before the post is queued and closed from onError, onCancelled or
        // onFinished, whichever runs first while the field is still non-null.
        if (isShowAlog) {
            dialog = CommonProgressDialog.getIntence();
            dialog.initWithText(context, resId);
            dialog.show();
        }
        xutilHttp.post(getReqestParams(methodName, jsonBody), new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {

                // A null body fires no CommCallback method at all; only onFinished still closes
                // the dialog.
                if (result != null) {

                    // Before parsing, a body containing "[RtnCode] =>" is reported through faild
                    // as a new BaseResponse with a fixed RtnInfo text and is never parsed; a body
                    // containing "error</b>:" is handled the same way with a different text.
                    Log.d("respons:==>>", result);
                    //数据错误
                    if (result.contains("[RtnCode] =>")) {
                        BaseResponse response = new BaseResponse();
                        response.RtnInfo = "正在调试接口,请联系客服...";
                        mBack.faild(tag, response);
                        Log.e("error", result);
                        return;
                    }
                    //接口异常
                    if (result.contains("error</b>:")) {
                        BaseResponse response = new BaseResponse();
                        response.RtnInfo = "接口异常...";
                        mBack.faild(tag, response);
                        Log.e("error", result);
                        return;
                    }


                    //填充数据
                    Gson gson = new Gson();
                    BaseResponse response;
                    // On a Gson failure the caller gets faild with a new BaseResponse whose only
                    // field set here is RtnInfo, so RtnCode carries whatever BaseResponse defaults
                    // to.
                    try {
                        response = gson.fromJson(result, classType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //数据解析异常
                        response = new BaseResponse();
                        response.RtnInfo = "数据解析异常,请联系客服...";
                        mBack.faild(tag, response);
                        return;

                    }

                    // Gson returns null for an empty body, which is reported as netExc rather than
                    // faild.
                    if (response != null) {
                        if ((mBack instanceof DataCallback)) {
                            ((DataCallback) mBack).success(response, tag);
                        } else {
                            // The exception is thrown and caught at once only to print a stack
                            // trace carrying the message; the caller then receives faild with the
                            // fully parsed response.
                            try {
                                throw new Exception("请使用DataCallback回调方法获取响应内容！");
                            } catch (Exception e) {
                                e.printStackTrace();
                                mBack.faild(tag, response);
                            }
                        }
                    } else {
                        mBack.netExc(tag);
                    }

                }
            }

            // Transport failure: closes the dialog, toasts the throwable's message, then reports
            // netExc. onFinished runs afterwards and finds the field already null.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                if (isShowAlog && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (arg0 != null) {
                    XToast.makeText(NetRequest.this.context, arg0.getMessage());
                }
                mBack.netExc(tag);
            }

            // A cancelled request only closes the dialog and toasts; no CommCallback method fires,
            // so the caller is never told.
            @Override
            public void onCancelled(CancelledException arg0) {
                if (isShowAlog && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (arg0 != null) {
                    XToast.makeText(NetRequest.this.context, arg0.getMessage());
                }

            }

            // Final cleanup for every outcome; the null guard makes it a no-op when onError or
            // onCancelled already dismissed.
            @Override
            public void onFinished() {
                if (isShowAlog && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
        });
    }


    /**
     * 使用AbHttpUtil进行网络请求
     */
    public void httpPost(final String methodName, final AbRequestParams params,
                         final Class<? extends BaseResponse> classType, final int tag,
                         final boolean isShowAlog, final int resId, final Context context) {
        // params is read here before any check, so a null params fails at once with a
        // NullPointerException.
        Log.i("RequestParams", methodName + params.getParamString());
        try {
            if (!isNetworkAvailable(context)) {
                mBack.noNet(tag);
                XToast.makeText(context, "无网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Here the dialog lives in a field of the listener itself, so each AbHttpUtil request owns
        // its own dialog and concurrent requests cannot dismiss each other's.
        abHttpUtil.post(methodName, params,
                new AbStringHttpResponseListener() {
                    CommonProgressDialog dialog = null;


                    @Override
                    public void onStart() {
                        // The dialog appears only once AbHttpUtil starts the request, not when
                        // httpPost is called.
                        if (isShowAlog) {
                            dialog = CommonProgressDialog.getIntence();
                            dialog.initWithText(context, resId);
                            dialog.show();
                        }


                    }

                    @Override
                    public void onFinish() {
                        if (isShowAlog && dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                    }

                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                        // Failure mirrors the xUtils path: close the dialog, toast the throwable's
                        // message, report netExc.
                        if (isShowAlog && dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        if (arg2 != null) {
                            XToast.makeText(context, arg2.getMessage());
                        }
                        mBack.netExc(tag);

                    }

                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        Log.e("onSuccess", "arg0" + arg0 + "arg1" + arg1);
                        // Only a non-null body with status 200 is processed; any other status
                        // reaching onSuccess fires no callback.
                        if (arg1 != null && arg0 == 200) {
                            //数据错误
                            Log.d("respons:==>>", arg1);
                            // Same marker screening as the xUtils paths, with the same fixed
                            // RtnInfo texts passed to faild.
                            if (arg1.contains("[RtnCode] =>")) {
                                BaseResponse response = new BaseResponse();
                                response.RtnInfo = "正在调试接口,请联系客服...";
                                mBack.faild(tag, response);
                                Log.e("error", arg1);
                                return;
                            }
                            //接口异常
                            if (arg1.contains("error</b>:")) {
                                BaseResponse response = new BaseResponse();
                                response.RtnInfo = "接口异常...";
                                mBack.faild(tag, response);
                                Log.e("error", arg1);
                                return;
                            }

                            //填充数据
                            Gson gson = new Gson();
                            BaseResponse response;
                            try {
                                // The body is parsed as received, without the unicode decoding the
                                // String-message xUtils variant applies.
                                response = gson.fromJson(arg1, classType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                //数据解析异常
                                response = new BaseResponse();
                                response.RtnInfo = "数据解析异常,请联系客服...";
                                mBack.faild(tag, response);
                                return;

                            }

                            if (response != null) {
                                // RtnCode "0" means success; any other value, including null, goes
                                // to faild with the parsed response so the caller can read its
                                // RtnInfo. For example a reply with RtnCode "1" parses and then
                                // reaches faild.
                                if ("0".equals(response.RtnCode)) {
                                    if ((mBack instanceof DataCallback)) {
                                        ((DataCallback) mBack).success(response, tag);
                                    } else {
                                        try {
                                            throw new Exception("请使用DataCallback回调方法获取响应内容！");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mBack.faild(tag, response);

                                        }
                                    }
                                } else {
                                    mBack.faild(tag, response);

                                }
                            } else {
                                // A null parse result, as from an empty body, is reported as
                                // netExc.
                                mBack.netExc(tag);
                            }

                        }

                    }
                });
    }

    /**
     * Shortest form: tag 1, dialog shown, text "加载中", sent through the String-message xUtils
     * variant.
     */
    public void httpPost(
            final String methodName,
            final String jsonBody,
            final Class<? extends BaseResponse> c
    ) {
        httpPost(methodName, jsonBody, c, 1, true, "加载中");
    }

    /**
     * Same defaults as above but with caller-supplied dialog text.
     */
    public void httpPost(
            final String methodName,
            final String jsonBody,
            final Class<? extends BaseResponse> c,
            final String msg
    ) {
        httpPost(methodName, jsonBody, c, 1, true, msg);
    }

    /**
     * Keeps the default dialog and text but lets the caller pick the tag that all callbacks will
     * carry.
     */
    public void httpPost(
            final String methodName,
            final String jsonBody,
            final Class<? extends BaseResponse> c,
            final int tag
    ) {
        httpPost(methodName, jsonBody, c, tag,true, "加载中");
    }

    /**
     * Note the argument order here is isShowAlog before tag, the reverse of the full overload it
     * calls.
     */
    public void httpPost(
            final String methodName,
            final String jsonBody,
            final Class<? extends BaseResponse> c,
            final boolean isShowAlog,
            final int tag) {
        httpPost(methodName, jsonBody, c, tag, isShowAlog, "加载中");
    }

    /**
     * xUtils
     *
     * @param methodName
     * @param jsonBody
     * @param classType
     * @param tag
     * @param isShowAlog
     * @param msg
     */
    public void httpPost(final String methodName, final String jsonBody,
                         final Class<? extends BaseResponse> classType, final int tag,
                         final boolean isShowAlog, final String msg) {
        // Offline detection reports noNet, shows a toast and returns before any dialog or request
        // is created.
        try {
            if (!isNetworkAvailable(context)) {
                mBack.noNet(tag);
                XToast.makeText(context, "无网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Overwrites the shared dialog field, so a dialog from an earlier unfinished request on
        // this instance is no longer referenced.
        if (isShowAlog) {

            dialog = CommonProgressDialog.getIntence();
            dialog.initWithText(context, msg);
            dialog.show();
        }

        xutilHttp.post(getReqestParams(methodName, jsonBody), new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // The message is logged as "null" when no throwable is supplied.
                Log.i("NetRequest:onError:==>>", "" + (arg0 != null ? arg0.getMessage() : null));

                if (isShowAlog && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Toasts are prefixed with "ERROR:" in this variant; the resource-id variant shows
                // the bare message.
                if (arg0 != null) {
                    XToast.makeText(NetRequest.this.context, "ERROR:" + arg0.getMessage());
                }
                mBack.netExc(tag);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                if (isShowAlog && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (arg0 != null) {
                    XToast.makeText(NetRequest.this.context, "ERROR:" + arg0.getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (isShowAlog && dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onSuccess(String result) {

                // As in the other xUtils variant, a null body produces no callback.
                if (result != null) {
                    Log.i("NetRequest:success:==>>", result);

                    //数据错误
                    if (result.contains("[RtnCode] =>")) {
                        BaseResponse response = new BaseResponse();
                        response.RtnInfo = "正在调试接口,请联系客服...";
                        mBack.faild(tag, response);
                        Log.e("error", result);
                        return;
                    }
                    //接口异常
                    if (result.contains("error</b>:")) {
                        BaseResponse response = new BaseResponse();
                        response.RtnInfo = "接口异常...";
                        mBack.faild(tag, response);
                        Log.e("error", result);
                        return;
                    }


                    //填充数据
                    Gson gson = new Gson();
                    BaseResponse response;
                    try {
                        // The body passes through StrUtils.decodeUnicode before Gson parses it; a
                        // failure in either call lands in the catch below.
                        response = gson.fromJson(StrUtils.decodeUnicode(result), classType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //数据解析异常
                        response = new BaseResponse();
                        response.RtnInfo = "数据解析异常,请联系客服...";
                        mBack.faild(tag, response);
                        return;

                    }

                    if (response != null) {
                        // Only RtnCode "0" reaches success; this is the same rule the resource-id
                        // AbHttpUtil variant uses.
                        if ("0".equals(response.RtnCode)) {
                            if ((mBack instanceof DataCallback)) {
                                ((DataCallback) mBack).success(response, tag);
                            } else {
                                try {
                                    throw new Exception("请使用DataCallback回调方法获取响应内容！");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The dialog is closed before faild runs, so the caller's
                                    // failure handling sees no dialog; onFinished later finds the
                                    // field null.
                                    if (isShowAlog && dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    mBack.faild(tag, response);
                                }
                            }
                        } else {
                            // Non-zero RtnCode: dismiss first, then faild with the parsed response
                            // carrying the server's RtnCode and RtnInfo.
                            if (isShowAlog && dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            mBack.faild(tag, response);
                        }
                    } else {
                        // Null parse result is reported as netExc, with the dialog left for
                        // onFinished to close.
                        mBack.netExc(tag);
                    }

                }
            }

        });
    }

    /**
     * 使用AbHttpUtil进行网络请求
     */
    public void httpPost(final String methodName, final AbRequestParams params,
                         final Class<? extends BaseResponse> classType, final int tag,
                         final boolean isShowpd, final String message, final Context context) {

        // Logs through Logger; params must be non-null here as well.
        Logger.d("接口地址：" + methodName + "参数：" + params.getParamString());
        try {
            if (!isNetworkAvailable(context)) {
                mBack.noNet(tag);
                XToast.makeText(context, "无网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This variant does no marker screening, so a non-JSON error page goes straight to Gson
        // and, if unparsable, ends in faild with the parse-error text.
        abHttpUtil.post(methodName, params,
                new AbStringHttpResponseListener() {
                    CommonProgressDialog dialog = null;

                    @Override
                    public void onStart() {
                        // Dialog text is the caller's String message, shown when AbHttpUtil starts
                        // the request.
                        if (isShowpd) {
                            dialog = CommonProgressDialog.getIntence();
                            dialog.initWithText(context, message);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isShowpd && dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                        // Same failure handling as the other AbHttpUtil variant: close the dialog,
                        // toast, report netExc.
                        if (isShowpd && dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        if (arg2 != null) {
                            XToast.makeText(context, arg2.getMessage());
                        }
                        mBack.netExc(tag);
                    }

                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        Logger.json(arg1);
                        // Same gate as the other AbHttpUtil variant: a non-null body and status
                        // 200, otherwise nothing is reported.
                        if (arg1 != null && arg0 == 200) {

                            //填充数据
                            Gson gson = new Gson();
                            BaseResponse response;
                            try {
                                response = gson.fromJson(arg1, classType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                //数据解析异常
                                response = new BaseResponse();
                                response.RtnInfo = "数据解析异常,请联系客服...";
                                mBack.faild(tag, response);
                                return;

                            }

                            // Any non-null parse reaches success regardless of RtnCode; callers of
                            // this variant must check RtnCode themselves.
                            if (response != null) {
                                if ((mBack instanceof DataCallback)) {
                                    ((DataCallback) mBack).success(response, tag);
                                } else {
                                    try {
                                        throw new Exception("请使用DataCallback回调方法获取响应内容！");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mBack.faild(tag, response);
                                    }
                                }
                            } else {
                                // Unlike every other branch, a null parse goes to faild with a
                                // null response, so faild implementations must accept null here.
                                mBack.faild(tag, response);
                            }

                        }
                    }
                });
    }

    /**
     * get RequestParams MethodName
     *
     * @param methodName
     */
    private RequestParams getReqestParams(final String methodName, final String jsonBody) {

        // The full address is whatever Urls.server returns for the literal, with methodName
        // appended unencoded as the MethodName query value.
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=") + methodName);
        // The body is sent as JSON content; the connect timeout is 60 * 1000 = 60000 ms.
        params.setAsJsonContent(true);
        params.setConnectTimeout(60 * 1000);
        params.setBodyContent(jsonBody);

        // Logs the final URI and body for every xUtils request.
        Log.i("NetRequest[url]", params.getUri());
        Log.i("NetRequest[json]", params.getBodyContent());

        return params;
    }


    /**
     * @param context
     * @return boolean 判断是否连接互联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null ConnectivityManager counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // Returns true as soon as any entry is CONNECTED; a null or empty array, or one with
            // no connected entry, gives false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;

    }


}
