/*
 * Checks a JSON version file on the server and offers an update when its versionName is newer than
 * the installed one. checkUpdate fetches the file, and isNewer compares the dotted versions.
 * showUpdateDialog then either downloads the APK and opens the package installer, or opens the URL
 * in a viewer, based on downloadEnabled. Both switches are static, shared by every instance, and
 * false until set, so nothing happens until setUpdateEnabled(true) is called.
 */
package com.example.littlebear.utils.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.example.littlebear.config.ApiConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;

/**
 * 版本更新: 读取版本文件 {"versionName": "1.1", "downloadUrl": "<apk 地址, 可相对版本文件>"},
 * 服务器版本较新时提示, 下载 apk 后交给安装程序
 */
public class APKDownloadUpdate {

    private static boolean downloadEnabled;
    private static boolean updateEnabled;

    private Context context;
    /**
     * The same client serves both the version check and the APK download.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    public APKDownloadUpdate(Context context) {
        this.context = context;
    }

    public static void setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
    }

    public static void setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
    }

    public void checkUpdate() {
        if (!updateEnabled) {
            return;
        }
        client.get(ApiConfig.versionCheckUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    String versionName = json.getString("versionName");
                    // Any error here, such as a missing JSON key, a bad version string or an
                    // unknown package, is caught below and no dialog is shown.
                    String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if (isNewer(versionName, current)) {
                        // A relative downloadUrl is resolved against the version file's URL; an
                        // absolute one is used as it is.
                        showUpdateDialog(versionName, URI.create(ApiConfig.versionCheckUrl).resolve(json.getString("downloadUrl")).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("APKDownloadUpdate", "check failed: " + statusCode);
            }
        });
    }

    /**
     * Compares the versions number by number, treating missing parts as 0: "1.10" beats "1.9"
     * because 10 > 9, and "1.1" equals "1.1.0", which gives false.
     */
    private static boolean isNewer(String server, String current) {
        String[] s = server.split("\\.");
        String[] c = current.split("\\.");
        for (int i = 0; i < Math.max(s.length, c.length); i++) {
            // A part that is not numeric throws NumberFormatException, which reaches the catch in
            // checkUpdate.
            int diff = (i < s.length ? Integer.parseInt(s[i]) : 0) - (i < c.length ? Integer.parseInt(c[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private void showUpdateDialog(String versionName, final String url) {
        new AlertDialog.Builder(context).setTitle(versionName)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadEnabled) {
                            download(url);
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void download(String url) {
        // The file takes the last path segment of the URL as its name, in the app's external files
        // directory.
        File apk = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
        client.get(url, new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK lets the install screen start even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Log.e("APKDownloadUpdate", "download failed: " + statusCode);
            }
        });
    }
}
