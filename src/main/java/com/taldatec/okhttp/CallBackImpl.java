package com.taldatec.okhttp;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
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
    public void onFailure(Call call, final IOException e) {
        // A timeout reports the timeout message; any other IOException (connect failure, unknown
        // host, reset) the no-network message, on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(e instanceof SocketTimeoutException)
                    mHttpListener.onFailure(Config.ERROR_TIMEOUTL_MSG);
                else
                    mHttpListener.onFailure(Config.ERROR_NO_NETWORK_MSG);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx response is closed and reported as a failure with its status code.
        if (response.isSuccessful()) {
        // Read here, off the handler thread, because the body can be consumed only once. A body
        // cut off by the network fails as onFailure does; okhttp only logs what onResponse throws.
        final String result;
        try {
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }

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

        } else {
        final int code = response.code();
        response.close();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHttpListener.onFailure("HTTP " + code);
            }
        });
        }
    }
}
