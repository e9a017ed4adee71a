package com.taldatec.okhttp;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackImpl implements Callback{
    private HttpListener mHttpListener;
    private Handler mHandler;

    public CallBackImpl(Object tag, HttpListener callback){
        mHttpListener 	= callback;
        // Created on the constructing thread's looper, so callbacks posted later run on that
        // thread.
        mHandler	= new Handler();

    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only timeouts and connect failures reach the listener; any other IOException is dropped
        // without a callback.
        if(e instanceof SocketTimeoutException)
            mHttpListener.onFailure(Config.ERROR_TIMEOUTL_MSG);

        if(e instanceof ConnectException)
            mHttpListener.onFailure(Config.ERROR_PARSER_MSG);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx responses produce no listener call at all.
        if (response.isSuccessful()) {
        // Read here, off the handler thread, because the body can be consumed only once.
        final String result = response.body().string();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Whitespace-only bodies count as empty and report ERROR_NULL_MSG.
                if(TextUtils.isEmpty(result.trim()))
                    mHttpListener.onFailure(Config.ERROR_NULL_MSG);
                else{
                    LogUtils.i("原始报文: "+ result);
                    try {
                            JSONObject jsonObject = new JSONObject(result.trim());
                            // A body mentioning ret_status anywhere is judged by that field;
                            // otherwise by result. Either way, only the value 1 means success, and
                            // a missing field reads as 0.
                            if(result.trim().contains("ret_status")){
                                int code = jsonObject.optInt("ret_status");
                                if(code == 1){
                                    mHttpListener.onSuccess(jsonObject);
                                }else{
                                    mHttpListener.onFailure(result.trim());
                                }
                            }else{
                                int code = jsonObject.optInt("result");
                                if(code == 1){
                                    mHttpListener.onSuccess(jsonObject);
                                }else{
                                    mHttpListener.onFailure(result.trim());
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.i("解析异常");
                        // Malformed JSON reaches the listener as a failure rather than throwing.
                        mHttpListener.onFailure("解析异常");
                    }
                }
            }
        });

        }
    }
}
