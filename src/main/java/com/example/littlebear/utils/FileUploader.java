/*
 * Posts a local image file as the raw request body to a fixed URL, with a token header when one is
 * available. The server reply reaches the caller through UploadCallback: the full body when its
 * JSON "code" is 0, otherwise an empty string.
 */
package com.example.littlebear.utils;

import android.text.TextUtils;

import com.example.littlebear.config.BearApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 上传图片文件 (文件内容即请求体), 在主线程回调服务器的应答, 失败时回调 ""
 */
public class FileUploader {

    /**
     * One client per uploader, so headers added here stay on it for every later upload.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private String url;

    public FileUploader(String url) {
        this.url = url;
    }

    public interface UploadCallback {
        void onResult(String result);
    }

    public void uploadAsync(String path, final UploadCallback callback) {
        String token = BearApplication.getAuthToken();
        // An empty or null token means no "token" header is added on this call.
        if (!TextUtils.isEmpty(token)) {
            client.addHeader("token", token);
        }
        client.post(null, url, new FileEntity(new File(path), "image/jpeg"), "image/jpeg", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                try {
                    // A body that is not JSON, or lacks an integer "code", throws JSONException
                    // and falls to the empty-string result below.
                    callback.onResult(new JSONObject(res).getInt("code") == 0 ? res : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-2xx responses give the same "" as a rejected upload, so
                // callers cannot tell them apart.
                callback.onResult("");
            }
        });
    }
}
