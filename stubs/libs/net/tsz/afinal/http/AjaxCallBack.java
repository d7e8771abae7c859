// Stand-in for afinal's AjaxCallBack (not served by any registry): the answer of a FinalHttp request, delivered on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** 请求发出前，在调用线程 */
    public void onStart() {
    }

    /** 响应内容（字符串） */
    public void onSuccess(T t) {
    }

    /** errorNo 为 HTTP 状态码，连接失败时为 0 */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
