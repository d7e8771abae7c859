/*
 * Wraps xUtils HTTP calls so a screen can build one request at a time and send it as POST or GET.
 * setURL starts a request with fresh RequestParams and a log map, and the put methods fill both.
 * Then post or get checks connectivity, disables the given view, can show the loading dialog, logs
 * the link and sends. When xUtils finishes the request, the caller's callback runs first, then the
 * view is re-enabled, the dialog closed and that request's parameters cleared. The fields params,
 * requestParams, link and cancelable are shared by all calls on one instance.
 */
package com.bm.zhdy.util.ldd.network;

import android.content.Context;
import android.view.View;

import com.bm.zhdy.R;
import com.bm.zhdy.network.Urls;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发送网络请求
 */

public class NetworkRequest {
    private static final String TAG="NetworkRequest";

    private Context mContext=null;
    /**
     * Handle of the most recently sent request; each post or get overwrites it, so cancelRequest
     * reaches only that one.
     */
    private Callback.Cancelable cancelable=null;
    private RequestParams params=null;
    private LoadingDialog loadingDialog=null;
    private boolean isNetWork=false;//网络是否可用
    /**
     * Holds every body and query parameter and is read only to build the logged link;
     * LinkedHashMap keeps them in insertion order.
     */
    private Map<String,Object> requestParams;
    /**
     * Built up for logging: setURL seeds it with the URL plus "?", and printRequestLink appends
     * the parameters.
     */
    private String link="";//请求链接

    public NetworkRequest(Context context){
        mContext=context;
        loadingDialog = new LoadingDialog(mContext,R.style.loadingDialog);
    }

    /**
     * 设置请求地址
     * @param url 请求URL
     * */
    public void setURL(String url){
        link = "";
        // Replaces any earlier request's parameters, so putParams, setConnectTimeout and post or
        // get must come after this call.
        params = new RequestParams(url);
        params.setHeader("Content-type", "application/json");
        params.addHeader("Content-type", "application/json");
        // The token value is read here, when the request is built, not when it is sent.
        params.addHeader("token", Urls.token);
        link = url+"?";

        requestParams = new LinkedHashMap<>();

    }

    /**
     * 添加请求参数
     * @param key 参数名
     * @param value 参数值
     * */
    public void putParams(String key,String value){
        // Before the first setURL call params is null, and the parameter is dropped without error.
        if(params!=null) {
            // A repeated key replaces the logged value but keeps its first position in the map.
            requestParams.put(key,value);
            params.addBodyParameter(key, value);
        }
    }
    /**
     * 添加请求参数
     * @param key 参数名
     * @param value 参数值
     * */
    public void putQueryStringParameter(String key,String value){
        if(params!=null) {
            requestParams.put(key,value);
            // Goes into the URL query string instead of the body, but is logged together with the
            // body parameters.
            params.addQueryStringParameter(key, value);
        }
    }

    /**
     * 添加请求参数
     * @param key 参数名
     * @param file 文件
     * */
    public void putParams(String key,File file){
        if(params!=null) {
            requestParams.put(key,file);
            params.addBodyParameter(key,file);
        }
    }

    /**
     * post请求
     * @param showLoading 是否显示等待加载动画
     * @param info 描述请求
     * @param view 需要防抖动的view，可为null
     * @param onCallback 请求回调
     * */
    public void post(final String info, final View view, boolean showLoading, final OnCallback onCallback){
        // With no network only a toast is shown: no callback method runs, and the view and dialog
        // are left as they were.
        isNetWork= CheckNetWork.getNetWorkState(mContext);
        if(isNetWork) {
            // Disabled so the view cannot start another request until onFinished re-enables it.
            if (view != null) view.setEnabled(false);
            if (showLoading) {
                loadingDialog.setLoadingHint("loading");
                loadingDialog.show();
            }
            printRequestLink(info);
            // 本次请求自己的参数：完成时只清它，不清随后又设置的请求
            final RequestParams sent = params;
            final Map<String,Object> sentParams = requestParams;
            cancelable= x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // If logging the JSON fails, a toast is shown, but the raw result is still
                    // passed to the caller.
                    try{
                        MessageUtil.logger_json(TAG,result);
                    }catch (Exception e){
                        e.printStackTrace();
                        MessageUtil.showToast(mContext,"网络繁忙");
                    }
                    if(onCallback!=null){
                        onCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    if(!loadingDialog.isShowing()) loadingDialog.dismiss();
                    MessageUtil.showToast(mContext,"网络繁忙");
                    MessageUtil.log_i(TAG,"onError--"+info+"---->"+ex.getMessage());
                    if(onCallback!=null){
                        onCallback.onError(ex,isOnCallback);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if(onCallback!=null){
                        onCallback.onCancelled(cex);
                    }
                }

                @Override
                public void onFinished() {
                    // The caller's onFinished runs before the view is re-enabled and the dialog
                    // dismissed.
                    if(onCallback!=null){
                        onCallback.onFinished();
                    }
                    if(view!=null) view.setEnabled(true);
                    if(loadingDialog.isShowing()) loadingDialog.dismiss();
                    sent.clearParams();
                    sentParams.clear();
                    link = "";
                }
            });
        }else{
            MessageUtil.showToast(mContext,"当前没有可用的网络！");
        }
    }
    /**
     * get请求
     * @param showLoading 是否显示等待加载动画
     * @param info 描述请求
     * @param view 需要防抖动的view，可为null
     * @param onCallback 请求回调
     * */
    public void get(final String info, final View view, boolean showLoading, final OnCallback onCallback){
        // Same flow as post, but sent as HTTP GET; onSuccess also logs the raw result text.
        isNetWork= CheckNetWork.getNetWorkState(mContext);
        if(isNetWork) {
            if (view != null) view.setEnabled(false);
            if (showLoading) {
                loadingDialog.setLoadingHint("loading");
                loadingDialog.show();
            }
            printRequestLink(info);
            // 本次请求自己的参数：完成时只清它，不清随后又设置的请求
            final RequestParams sent = params;
            final Map<String,Object> sentParams = requestParams;
            cancelable= x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try{
                        MessageUtil.log_i(TAG,"onSuccess--"+info+"---->"+result);
                        MessageUtil.logger_json(TAG,result);
                    }catch (Exception e){
                        e.printStackTrace();
                        MessageUtil.showToast(mContext,"网络繁忙");
                    }
                    if(onCallback!=null){
                        onCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    MessageUtil.showToast(mContext,"网络繁忙");
                    MessageUtil.log_i(TAG,"onError--"+info+"---->"+ex.getMessage());
                    if(onCallback!=null){
                        onCallback.onError(ex,isOnCallback);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if(onCallback!=null){
                        onCallback.onCancelled(cex);
                    }
                }

                @Override
                public void onFinished() {
                    if(onCallback!=null){
                        onCallback.onFinished();
                    }
                    if(view!=null) view.setEnabled(true);
                    if(loadingDialog.isShowing()) loadingDialog.dismiss();
                    sent.clearParams();
                    sentParams.clear();
                    link = "";
                }
            });
        }else{
            MessageUtil.showToast(mContext,"当前没有可用的网络！");
        }
    }

    /**取消请求网络*/
    public void cancelRequest(){
        // Does nothing if no request has been sent yet.
        if(cancelable!=null) cancelable.cancel();
    }

    /**打印请求链接*/
    private void printRequestLink(String info){
        // Each entry is appended as a newline plus key=value&. For setURL("u") with a=1 and b=2
        // the link ends in "b=2&", and its last character is then cut. With no parameters the cut
        // removes the "?", leaving "u".
        for(Map.Entry<String,Object> entry : requestParams.entrySet()){
            link += "\n"+entry.getKey()+"="+entry.getValue()+"&";
        }
        if(link.length()>0) link = link.substring(0, link.length()-1);

        MessageUtil.log_i(TAG,info+"----请求链接："+link);
    }

    /**设置请求超时时间*/
    public void setConnectTimeout(int time){
        // Applies to the current params, so it must follow setURL, which replaces params, and come
        // before post or get.
        params.setConnectTimeout(time);
    }

    /**
     * All four methods are empty defaults, so callers override only the ones they need.
     */
    public static abstract class OnCallback{
        public void onSuccess(String result){

        }
        public void onError(Throwable ex, boolean isOnCallback){

        }
        public void onCancelled(Callback.CancelledException cex){

        }
        public void onFinished(){

        }
    }

}
