/*
 * Main tabbed screen hosting five activities, switched by a radio group whose checked button
 * selects a tab by tag. onCreate inflates and binds the layout, builds the tabs, then runs an
 * update check, first asking for storage read permission on Android M and later. Each onResume
 * sizes and places a cart badge from the screen density and width, then fills it from the server
 * when a login token is stored. Back presses go through a two-press exit guard backed by a static
 * flag and a one-shot timer.
 */
package com.example.littlebear.main;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.main.home.HomeActivity;
import com.example.littlebear.main.person.PersonActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.update.APKDownloadUpdate;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity {

    protected int screenWidth;

    private TabHost tabHost;

    /**
     * Static so the flag outlives any single instance; the timer thread resets it, hence volatile.
     */
    private static volatile Boolean exitPressed = false;

    @Bind(R.id.main_radiogroup)
    RadioGroup mTabButtonGroup;
    /**
     * Static badge reference reassigned in every onResume; loadCartCount's callbacks write to
     * whichever view it holds when the response arrives.
     */
    public static TextView cartCountView;

    private int buttonSize = 30;

    // Exits only when back is pressed twice within 1.5 seconds
    private void handleBackPress() {
        // The first press sets the flag and schedules a reset after 1500 ms; a second press before
        // the reset finishes the activity and ends the process.
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPressed = false;
                    timer.cancel();
                }
            }, 1500);
        } else {
            finish();
            System.exit(0);
        }
    }

    private void checkForUpdate() {
        APKDownloadUpdate upgradeUtil = new APKDownloadUpdate(this);
        APKDownloadUpdate.setDownloadEnabled(true);
        APKDownloadUpdate.setUpdateEnabled(true);
        upgradeUtil.checkUpdate();
    }

    /**
     * Returns an empty string when no token has been stored, which onResume treats as logged out.
     */
    protected String getLoginToken() {
        SharedPreferences sp = getSharedPreferences("shared_preferences_login", MODE_PRIVATE);
        return sp.getString("key_login_token", "");
    }

    public void loadCartCount() {
        RequestParams params = new RequestParams();
        ApiClient.getWithHandler(ApiConfig.countOfCartPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed as JSON whose
                // data field holds the item count.
                String res = new String(responseBody);
                Log.e("GetCountOfCart", res);

                try {
                    JSONObject response = new JSONObject(res);
                    if (response != null) {
                        // A count above zero shows the badge with that number as its text; zero or
                        // negative hides it, as does a failed request. A missing or non-numeric
                        // data field throws JSONException, leaving visibility unchanged.
                        if (response.getInt("data") > 0) {
                            cartCountView.setVisibility(View.VISIBLE);
                            cartCountView.setText(response.getString("data"));
                        } else {
                            cartCountView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                cartCountView.setVisibility(View.GONE);
            }
        });
    }

    protected void initTabs() {
        // Tabs are identified by the tag strings below, and the radio-group listener selects them
        // with the same literals, so renaming a tag here requires changing it there too.
        tabHost = getTabHost();

        Intent homeIntent = new Intent(this, HomeActivity.class);
        Intent taoyuanIntent = new Intent(this, TaoYuanActivity.class);
        Intent typeIntent = new Intent(this, AssortmentActivity.class);
        Intent shopIntent = new Intent(this, ShoppingCartActivity.class);
        Intent personIntent = new Intent(this, PersonActivity.class);

        String tabA = "A_ACTIVITY";
        String tabB = "B_ACTIVITY";
        String tabC = "C_ACTIVITY";
        String tabD = "D_ACTIVITY";
        String tabE = "E_ACTIVITY";

        tabHost.addTab(tabHost.newTabSpec(tabA).setIndicator(tabA)
                .setContent(homeIntent));
        tabHost.addTab(tabHost.newTabSpec(tabB).setIndicator(tabB)
                .setContent(taoyuanIntent));
        tabHost.addTab(tabHost.newTabSpec(tabC).setIndicator(tabC)
                .setContent(typeIntent));
        tabHost.addTab(tabHost.newTabSpec(tabD).setIndicator(tabD)
                .setContent(shopIntent));
        tabHost.addTab(tabHost.newTabSpec(tabE).setIndicator(tabE)
                .setContent(personIntent));

        tabHost.setCurrentTabByTag(tabA);

        mTabButtonGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.main_home:
                                tabHost.setCurrentTabByTag("A_ACTIVITY");
                                break;
                            case R.id.main_taoyuan:
                                tabHost.setCurrentTabByTag("B_ACTIVITY");
                                break;
                            case R.id.main_type:
                                tabHost.setCurrentTabByTag("C_ACTIVITY");
                                break;
                            case R.id.main_shop:
                                tabHost.setCurrentTabByTag("D_ACTIVITY");
                                break;
                            case R.id.main_person:
                                tabHost.setCurrentTabByTag("E_ACTIVITY");
                                break;
                        }
                    }
                });
    }

    /**
     * Empty hook called from onCreate after the tabs are built; subclasses can override it to add
     * setup.
     */
    protected void setupExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initTabs();
        setupExtras();

        // From Android M on, the update check waits until read access to external storage is
        // granted; request code 1 ties the answer to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                checkForUpdate();
            }
        } else {
            checkForUpdate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key event goes to the exit guard; false is returned for all keys, so this
        // method reports no key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the answer to request code 1 is handled; an empty result array, as when the request
        // is interrupted, does nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkForUpdate();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "您拒绝申请权限，可能导致部分功能不能使用！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // Looked up again on every resume and stored in the static field used by loadCartCount.
        cartCountView = findViewById(R.id.txt_number_shop);

        // Cart badge size depends on the screen density
        if (dm.density == 4.0 || dm.density > 4.0) {
            buttonSize = 70;
        } else if (dm.density == 3.0) {
            buttonSize = 50;
        } else if (dm.density == 2.0 || dm.density < 2.0) {
            buttonSize = 35;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The right margin keeps the badge a quarter of the screen plus one badge width from the
        // right edge: at 1080 px wide and density 3 that is 270 + 50 = 320 px.
        params.setMargins(0, 10, screenWidth / 4 + buttonSize, 0);
        Log.e("", "" + dm.density);
        cartCountView.setLayoutParams(params);

        // With no stored token the badge is hidden and no request is made.
        if (getLoginToken() == null || getLoginToken().equals("")) {
            cartCountView.setVisibility(View.GONE);
        } else {
            loadCartCount();
        }
    }
}
