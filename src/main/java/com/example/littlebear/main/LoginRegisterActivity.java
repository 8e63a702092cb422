/*
 * Registration screen where the user enters a phone number, requests a verification code, types a
 * password twice and submits. onCreate inflates the layout, binds the views and creates a
 * 60-second countdown that locks the code button after each code request. onClick validates input
 * for each button; the register branch calls initData, which posts the form. On success it clears
 * the fields, resets the code button and closes the screen. onDestroy cancels the countdown so it
 * stops updating the button once the activity is gone.
 */
package com.example.littlebear.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class LoginRegisterActivity extends BaseActivity {
    @Bind(R.id.edt_register_phone)
    EditText RegisterPhone;
    @Bind(R.id.edt_register_code)
    EditText RegisterCode;
    @Bind(R.id.edt_register_pwd)
    EditText RegisterPwd;
    @Bind(R.id.edt_register_confirm_pwd)
    EditText RegisterConfirmPwd;
    @Bind(R.id.btn_register_code)
    Button btnRegisterCode;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.register_now)
    TextView RegisterNow;
    @Bind(R.id.txt_post_agreement)
    TextView txtAgreement;
    @Bind(R.id.checkBox_register)
    CheckBox checkRegister;

    /**
     * Created in initViews, which onCreate calls after binding, so it exists before any click can
     * reach onClick.
     */
    private CodeCountDownTimer codeTimer;

    @Override
    protected void initViews() {
        codeTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    protected void initData() {
        // Sends the registration request; it is called only from the register branch of onClick,
        // after every field is filled and both passwords match.
        RequestParams params = new RequestParams();
        params.put("TelephoneNumber", RegisterPhone.getText().toString().trim());
        // Both password fields go through PasswordEncoder.encode, while the phone number and
        // verification code are sent as trimmed plain text.
        params.put("Password", PasswordEncoder.encode(RegisterPwd.getText().toString().trim()));
        params.put("RePassword", PasswordEncoder.encode(RegisterConfirmPwd.getText().toString().trim()));
        params.put("VerifyCode", RegisterCode.getText().toString().trim());
        ApiClient.postWithoutToken(ApiConfig.registerV2Path, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                showMessageDialog("", message);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("PostRegister", response.toString());
                RegisterPhone.setText("");
                RegisterCode.setText("");
                RegisterPwd.setText("");
                RegisterConfirmPwd.setText("");

                // Calling onFinish directly restores the code button's text and clickability right
                // before the screen closes.
                codeTimer.onFinish();
                finish();
            }
        });
    }

    @OnClick({R.id.btn_register_code, R.id.btn_register, R.id.txt_post_agreement, R.id.register_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_code:
                // The countdown starts before the request is sent, so the button is already locked
                // while the code is being requested.
                if (!TextUtils.isEmpty(RegisterPhone.getText().toString().trim())) {
                    codeTimer.start();
                    requestVerifyCode(RegisterPhone.getText().toString().trim());
                } else {
                    showMessageDialog("", "请输入手机号！");
                }
                break;
            case R.id.register_now:
                finish();
                break;
            case R.id.btn_register:
                if (!TextUtils.isEmpty(RegisterPhone.getText().toString().trim()) &&
                        !TextUtils.isEmpty(RegisterCode.getText().toString().trim()) &&
                        !TextUtils.isEmpty(RegisterPwd.getText().toString().trim()) &&
                        !TextUtils.isEmpty(RegisterConfirmPwd.getText().toString().trim())) {
                    // The comparison uses trimmed text, so "abc " and "abc" count as matching
                    // passwords.
                    if (RegisterPwd.getText().toString().trim().equals(RegisterConfirmPwd.getText().toString().trim())) {
                        initData();
                    } else {
                        showMessageDialog("", "密码不一致，请重新输入！");
                    }
                } else {
                    showMessageDialog("", "");
                }
                break;
            case R.id.txt_post_agreement:
                openActivity(AgreementActivity.class);
                break;
            default:
                break;
        }
    }

    // Locks the verify-code button and shows the remaining seconds
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnRegisterCode.setText("");
            btnRegisterCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnRegisterCode.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds: 59990 ms shows
            // 59, and 900 ms shows 0.
            btnRegisterCode.setText(millisUntilFinished / 1000 + "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_register);

        // Binding must follow setContentView because the generated binder finds each view in the
        // inflated layout.
        ButterKnife.bind(this);

        setTitleText(this, R.id.menu_title, "");

        initBackButton(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further ticks touch btnRegisterCode after the activity is
        // destroyed.
        codeTimer.cancel();
        super.onDestroy();
    }
}
