// Stand-in for andbase's AbStringHttpResponseListener (not served by any registry): the answer of an AbHttpUtil request, on the main thread.
package com.ab.http;

public abstract class AbStringHttpResponseListener {

    /** 请求发出前，在调用线程 */
    public abstract void onStart();

    /** 成功或失败之后 */
    public abstract void onFinish();

    /** statusCode 为 HTTP 状态码，连接失败时为 0 */
    public abstract void onFailure(int statusCode, String content, Throwable error);

    public abstract void onSuccess(int statusCode, String content);
}
