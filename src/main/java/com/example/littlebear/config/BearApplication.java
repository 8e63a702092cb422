/*
 * Application subclass that keeps a static reference to itself and stores the login token and
 * telephone number in a private properties file named "login". The token and number accessors are
 * static synchronized methods that delegate to saveProperty or readProperty. Both helpers reach
 * the file through getInstance, so they can only run after onCreate has set the instance. Each
 * write reloads the whole file, changes one key and rewrites the file, which keeps the other key
 * intact.
 */
package com.example.littlebear.config;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.example.littlebear.entity.Login;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class BearApplication extends Application {
    /**
     * Set in onCreate; null until then.
     */
    private static BearApplication instance = null;

    public static BearApplication getInstance() {
        return instance;
    }

    // Keys in the "login" properties file
    private static final String KEY_TELEPHONENUMBER = "KEY_TElEPHONENUMBER";
    private static final String KEY_AUTHTOKEN = "KEY_AUTHTOKEN";

    /**
     * If the file cannot be read, for example on first run, properties stays empty and the rewrite
     * below keeps only this key. Returns the value passed in.
     */
    private static String saveProperty(String key, String value) {
        Context context = getInstance().getApplicationContext();
        String fileName = "login";
        FileOutputStream outputStream;
        FileInputStream inputStream;
        Properties properties = new Properties();
        try {
            inputStream = context.openFileInput(fileName);
            properties.load(inputStream);
            inputStream.close();
            properties.setProperty(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            properties.setProperty(key, value);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            properties.store(byteStream, "");
            byte[] buff = byteStream.toByteArray();
            // MODE_PRIVATE replaces the file's contents, which is why the existing entries are
            // loaded first.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(buff);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static synchronized void saveAuthToken(String value) {
        saveProperty(KEY_AUTHTOKEN, value);
    }

    /**
     * Stores empty strings instead of deleting the keys, so the getters afterwards return an empty
     * string rather than null.
     */
    public static synchronized void clearCredentials() {
        saveProperty(KEY_AUTHTOKEN, "");
        saveProperty(KEY_TELEPHONENUMBER, "");
    }

    public static synchronized void saveTelephoneNumber(String value) {
        saveProperty(KEY_TELEPHONENUMBER, value);
    }

    public static synchronized String getAuthToken() {
        return readProperty(KEY_AUTHTOKEN);
    }

    /**
     * Returns null if the file cannot be opened or read, or if the key is absent; errors are only
     * printed.
     */
    private static String readProperty(String key) {
        Context context = getInstance().getApplicationContext();
        FileInputStream inputStream = null;
        Properties properties = new Properties();
        String value = null;
        try {
            inputStream = context.openFileInput("login");
            properties.load(inputStream);
            value = properties.getProperty(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static synchronized String getTelephoneNumber() {
        return readProperty(KEY_TELEPHONENUMBER);
    }

    public void saveLogin(Login login) {
        // These are two separate writes, and each rereads the file, so the second keeps the token
        // written by the first.
        saveAuthToken(login.Token);
        saveTelephoneNumber(login.TelephoneNumber);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // From API 24 on, replaces the VM policy with one built from a fresh builder, which
        // enables no checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Wipes the stored token and number when this callback runs.
        clearCredentials();
    }
}
