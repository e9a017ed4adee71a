/*
 * Sends a form-encoded POST and returns the response body as a UTF-8 string. params is a list of
 * name-value pairs for UrlEncodedFormEntity, and a null list sends a POST with no body. Each call
 * creates its own client with ten-second connect and read timeouts and shuts it down afterwards.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public final class HttpFormPoster {

    /**
     * Returns an empty string on encoding, protocol or IO failure. The stream and the client are
     * released on every path.
     */
    public static String postForm(String url, List params) {
        // HttpPost is built outside the try, so a malformed URL throws to the caller instead of
        // yielding an empty string.
        HttpPost   httppost = new HttpPost(url);
        
        httppost.setHeader("User-Agent", "xjappstore");
        
        String result = "";
        InputStream instream = null;
        
        HttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = null;

        try {
            if(params !=null ){
                httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            }
            
            // Both timeouts are in milliseconds, so a stalled connect or read fails with an
            // IOException after ten seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            httpclient = new DefaultHttpClient(httpParameters);
            
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            instream = entity.getContent();

               BufferedInputStream bis = new BufferedInputStream(instream);

               // The buffer starts at 50 bytes and grows as bytes are appended one at a time.
               ByteArrayBuffer baf = new ByteArrayBuffer(50);
               int current = 0;
               while ((current = bis.read()) != -1) {
                    baf.append(current);
               }

            result = EncodingUtils.getString(baf.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();  
        } catch (ClientProtocolException e) {
            e.printStackTrace();  
        } catch (IOException e) {
            e.printStackTrace();  
        } finally {
            // Runtime exceptions, such as a response with no entity, are not caught, but these
            // releases still run before they propagate.
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (IOException e) {
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        
        return result;
    }

}
