package com.zalbetro.sdk.juefengsdk.services.network;

import org.json.JSONObject;

/**
 * HttpClient 的回调，全部在主线程调用：onStart，然后 onSuccess 或 onFailure，最后 onFinish。
 */
public abstract class JsonResponseHandler {

    public void onStart() {
    }

    public abstract void onSuccess(JSONObject response);

    /**
     * @param errorResponse 收到的响应体，没有收到时为 null
     */
    public abstract void onFailure(Throwable throwable, String errorResponse);

    public void onFinish() {
    }
}
