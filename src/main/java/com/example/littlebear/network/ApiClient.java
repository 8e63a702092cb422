/*
 * Sends HTTP requests to the app's API through one shared asynchronous client. Each public method
 * builds the full URL, decides whether to attach the stored auth token and, for the
 * ResponseHandler variants, checks the owning activity and shows its loading indicator before
 * sending. ResponseHandler then parses the body as JSON and routes code 0 to handleJsonResponse
 * and anything else to handleFailureMessage. Every path hides the loading indicator again.
 */
package com.example.littlebear.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.config.BearApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Every URL is this prefix followed directly by the api path, so buildUrl("a/b") gives baseUrl
     * + "/api/a/b"; an api path that starts with a slash would produce a double slash.
     */
    private static final String APP_API = ApiConfig.baseUrl + "/api/";
    /**
     * Shared by all calls and overwritten by each call that reads the stored token; each method
     * uses the value it has just set.
     */
    private static String token;

    // Each request gets a context of its own over the client's shared one: the HTTP library keeps a request's
    // connection in its context, and concurrent requests sharing one read each other's released connections.
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    static {
        // Connection setup may take up to 11 s and a response up to 30 s before the request fails
        // through onFailure.
        client.setConnectTimeout(11000);
        client.setResponseTimeout(30000);
    }

    private static String buildUrl(String api) {
        return APP_API + api;
    }

    // The token goes on each request, not on the shared client, so a request made without one carries none.
    private static Header[] tokenHeader(String token) {
        // Example: a token of "" or null gives null, which the library treats as no extra headers;
        // any other value gives one header named token.
        return TextUtils.isEmpty(token) ? null : new Header[]{new BasicHeader("token", token)};
    }

    /**
     * With no stored token nothing is posted and the handler is never called, so the caller gets
     * no failure callback either.
     */
    public static void sendEntity(Context context, String api, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        token = BearApplication.getAuthToken();
        if (!TextUtils.isEmpty(token)){
            client.post(context, buildUrl(api), tokenHeader(token), entity, contentType, responseHandler);
        }
    }

    /**
     * 获取json
     */
    public static void getJson(String api, RequestParams params, ResponseHandler handler) {
        // Goes ahead only when the owner activity is still reachable and checkNetwork returns
        // false. Otherwise, or when no token is stored, nothing is sent, no loading is shown and
        // no callback fires.
        BaseActivity owner = handler.getOwner();
        if (owner != null && !owner.checkNetwork()) {
            token = BearApplication.getAuthToken();
            if (!TextUtils.isEmpty(token)){
                handler.showOwnerLoading();
                client.get(null, buildUrl(api), tokenHeader(token), params, handler);
                Log.e("url", buildUrl(api) + "?" + params);
            }

        }
    }

    public static void getWithHandler(String api, RequestParams params, AsyncHttpResponseHandler handler){
        token = BearApplication.getAuthToken();
        if(!TextUtils.isEmpty(token)){
            client.get(null, buildUrl(api), tokenHeader(token), params, handler);
            Log.e("url", buildUrl(api) + "?" + params);
        }
    }

    public static void postJson(String api, RequestParams params, ResponseHandler handler){
        BaseActivity owner = handler.getOwner();
        if (owner != null && !owner.checkNetwork()) {
            token = BearApplication.getAuthToken();
            if (!TextUtils.isEmpty(token)) {
                handler.showOwnerLoading();
                // The params travel in the POST body, even though the log line below prints them
                // after a "?".
                client.post(null, buildUrl(api), tokenHeader(token), params, null, handler);
                Log.e("url", buildUrl(api) + "?" + params);
            }

        }
    }

    /**
     * Uses the same owner and network checks as getJson, but never reads the stored token and
     * sends no token header.
     */
    public static void getWithoutToken(String api, RequestParams params, ResponseHandler handler) {
        BaseActivity owner = handler.getOwner();
        if (owner != null && !owner.checkNetwork()) {
            handler.showOwnerLoading();
            client.get(buildUrl(api), params, handler);
            Log.e("url", buildUrl(api) + "?" + params);
        }
    }

    public static void postWithoutToken(String api, RequestParams params, ResponseHandler handler) {
        BaseActivity owner = handler.getOwner();
        if (owner != null && !owner.checkNetwork()) {
            handler.showOwnerLoading();
            client.post(buildUrl(api), params, handler);
            Log.e("url", buildUrl(api) + "?" + params);
        }
    }

    /**
     * Sends whether or not a token is stored; with none, tokenHeader returns null and the request
     * goes out without the header.
     */
    public static void postOptionalToken(String api, RequestParams params, ResponseHandler handler){
        BaseActivity owner = handler.getOwner();
        if (owner != null && !owner.checkNetwork()) {
            token = BearApplication.getAuthToken();
            handler.showOwnerLoading();
            client.post(null, buildUrl(api), tokenHeader(token), params, null, handler);
            Log.e("url", buildUrl(api) + "?" + params);
        }
    }

    public static void getOptionalToken(String api, RequestParams params, ResponseHandler handler){
        BaseActivity owner = handler.getOwner();
        if (owner != null && !owner.checkNetwork()) {
            token = BearApplication.getAuthToken();
            handler.showOwnerLoading();
            client.get(null, buildUrl(api), tokenHeader(token), params, handler);
        }
    }

    public static class ResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Held weakly so a pending request does not keep a closed activity alive; every use must
         * handle get() returning null.
         */
        private final WeakReference<BaseActivity> ownerRef;

        public ResponseHandler(BaseActivity owner) {
            ownerRef = new WeakReference<BaseActivity>(owner);
        }

        private void showOwnerLoading() {
            // Errors from showLoading are swallowed so the request is still sent; hideOwnerLoading
            // has no such guard.
            try {
                BaseActivity owner = ownerRef.get();
                if (owner != null) {
                    owner.showLoading(null);
                }
            } catch (Exception ignored) {
            }
        }

        private void hideOwnerLoading() {
            BaseActivity owner = ownerRef.get();
            if (owner != null) {
                owner.hideLoading();
            }
        }

        public BaseActivity getOwner() {
            return ownerRef.get();
        }

        /**
         * 网络请求成功，解析返回的JSON
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {
                String response = new String(responseBody);
                JSONObject responseJson = new JSONObject(response);

                // Not the response itself: a login's carries the token.
                Log.d("HttpClient", "onSuccess, statusCode:" + statusCode);

                // Example: {"code":0,...} goes to handleJsonResponse, and {"code":3,"codeMsg":"x"}
                // goes to handleFailureMessage("x"). A body with no code, or a non-zero code with
                // no codeMsg, throws JSONException and reaches the catch.
                int errno = responseJson.getInt("code"); //判断返回码，如果是0获取JSON数据，如果不是返回码消息
                if (errno == 0) {

                    handleJsonResponse(responseJson);
                } else {
                    handleFailureMessage(responseJson.getString("codeMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("HttpClient", "JSONException:" + e.getMessage());
                // Parse errors reuse the failure path, so loading is hidden here too and overrides
                // see the exception text as the message.
                handleFailureMessage(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            // Transport errors and non-2xx statuses only hide the loading indicator;
            // handleFailureMessage never sees them.
            hideOwnerLoading();
        }

        /**
         * Subclasses override this and handleJsonResponse to act on results; an override that
         * skips super leaves the loading indicator showing.
         */
        public void handleFailureMessage(String message) {
            Log.d("HttpClient", "on internal Failure message:" + message);
            hideOwnerLoading();
        }

        /**
         * Receives the whole parsed object, not only its data part, and only when code is 0.
         */
        public void handleJsonResponse(JSONObject responseJson) {
            hideOwnerLoading();
        }
    }

}
