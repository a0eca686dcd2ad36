/*
 * Turns a JSON reply into a call on the caller's object. While the request runs a loading dialog
 * is shown. Code 0 or 1 makes the whole reply be parsed into the result class and passed to the
 * named refresh method. Any other code, a parse or callback failure, or an unclassified network
 * failure goes to the caller's showErrorMessage with a code and message, while connection and
 * socket failures only show a toast.
 */
package com.zalbetro.sdk.juefengsdk.services.http;

import android.util.Log;

import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.JsonUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ReflectUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.services.network.JsonResponseHandler;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseHandler extends JsonResponseHandler {
    private static final String OPCODE = "code";
    private static final String REASON = "msg";
    private static final String ERROR = "showErrorMessage";
    private static final int HTTP_SUCCESS = 1;
    private static final String TAG = HttpResponseHandler.class.getSimpleName();
    private Object refreshObject;
    private Class<?> resultCls;
    private String refreshMethod;
    /**
     * Kept as fields so the catch block can report the last code and message read; on a fresh
     * handler they are 0 and null.
     */
    private int opcode;
    private String mReason;

    public HttpResponseHandler(Object refreshObject, Class<?> resultCls, String refreshMethod) {
        this.refreshObject = refreshObject;
        this.resultCls = resultCls;
        this.refreshMethod = refreshMethod;
    }

    @Override
    public void onFailure(Throwable throwable, String errorResponse) {
        // ConnectException is a subclass of SocketException, so it must be tested first to get its
        // own message.
        if (throwable instanceof ConnectException)
            ToastUtils.showToast("与服务器请求失败，请重试");
        else if (throwable instanceof SocketTimeoutException || throwable instanceof SocketException)
            ToastUtils.showToast("连接超时，请稍后重试");
        else
            ReflectUtils.invokeMethod(refreshObject, ERROR, 444, "网络连接不可用", Integer.class, String.class);
    }

    @Override
    public void onFinish() {
        // Dismissal passes only the method name, while onStart also passes the refresh object.
        DialogUtils.dismissLoading(refreshMethod);
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            DialogUtils.showLoading(refreshObject,refreshMethod);
        }catch (Exception e){
            // 加载框显示失败时忽略
        }
    }




    @Override
    public void onSuccess(JSONObject response) {
        try {
            Log.d(TAG, "onSuccess() called with: response = [" + response + "]");
            opcode = response.getInt(OPCODE);
            mReason = response.getString(REASON);

            // Codes 0 and 1 take identical paths. For example, code 1 parses the reply into
            // resultCls and calls refreshMethod with the result and resultCls.
            switch (opcode) {
                case 0:
                    Object resultObject =
                            JsonUtils.parserJSONObject(response, resultCls);
                    ReflectUtils.invokeMethod(refreshObject, refreshMethod, resultObject, resultCls);
                    break;
                case HTTP_SUCCESS:
                    Object resultObject2 =
                            JsonUtils.parserJSONObject(response, resultCls);
                    ReflectUtils.invokeMethod(refreshObject, refreshMethod, resultObject2, resultCls);
                    break;
                default:
                    throw new JSONException(response.getString(REASON));
            }
        } catch (Exception e) {
            // Also reached when code or msg is missing, parsing fails or the refresh callback
            // throws, so the reported code may still be 0 or 1.
            ReflectUtils.invokeMethod(refreshObject, ERROR, opcode, mReason, Integer.class, String.class);
        }
    }
}
