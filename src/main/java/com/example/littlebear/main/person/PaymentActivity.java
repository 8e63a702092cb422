/*
 * Sets the payment password. The user requests an SMS verification code for the phone number held
 * by BearApplication, then enters that code and the new password twice. Tapping send starts a
 * 60-second ResendTimer that disables and relabels the send text, and requests the code. Tapping
 * submit runs checkInputs, which calls initData to post the encoded passwords only when all three
 * inputs are filled and both passwords match. onCreate does not call initData, so nothing is sent
 * on start.
 */
package com.example.littlebear.main.person;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.config.BearApplication;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 修改支付密码
 */
public class PaymentActivity extends BaseActivity {
    @Bind(R.id.txt_post_payment_phone)
    TextView txtPostPhone;

    @Bind(R.id.edt_payment_account)
    EditText edtAccount;

    @Bind(R.id.edt_payment_pwd)
    EditText edtPwd;

    @Bind(R.id.edt_forget_payment_pwd)
    EditText edtConfirmPwd;

    @Bind(R.id.btn_payment_submit)
    Button btnSubmit;
    /**
     * Created in initViews, so onClick and onStop rely on onCreate having run first.
     */
    private ResendTimer timer;

    /**
     * Each empty check overwrites message, so when several inputs are blank the last check wins;
     * for example, an empty code together with an empty confirmation shows only the confirmation
     * prompt.
     */
    private void checkInputs(String code, String password, String confirmPassword) {
        String message = "";

        if (code.equals("")) {
            message = "请输入手机验证码";
        }
        if (password.equals("")) {
            message = "请输入新密码";
        }
        if (confirmPassword.equals("")) {
            message = "请输入确认新密码";
        }
        if (message.equals("")) {
            // Compares the trimmed texts passed in; initData reads the fields again and trims them
            // itself.
            if (password.equals(confirmPassword)) {
                initData();
            } else {
                Toast.makeText(PaymentActivity.this, "密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
            }

        } else {
            showMessageDialog("提示", message);
        }

    }

    @Override
    protected void initViews() {
        // Counts down 60 000 ms in total, ticking every 1000 ms.
        timer = new ResendTimer(60 * 1000, 1000);
        Log.e("手机号", BearApplication.getTelephoneNumber());
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("TelephoneNumber", BearApplication.getTelephoneNumber());
        // Both password entries go through PasswordEncoder before sending, while the verification
        // code below is sent as typed, trimmed.
        params.put("Password", PasswordEncoder.encode(edtPwd.getText().toString().trim()));
        params.put("RePassword", PasswordEncoder.encode(edtConfirmPwd.getText().toString().trim()));
        params.put("VerifyCode", edtAccount.getText().toString().trim());
        // The request is sent without the login token and carries the phone number and
        // verification code.
        ApiClient.postWithoutToken(ApiConfig.modifyPayPasswordV2Path, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示", msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("PostForgetPassword", response.toString());
                showMessageDialog("提示", "您已设置支付密码成功，此密码将用于购物使用账户余额时！");
                // The fields are cleared only on success; on failure the typed values stay for
                // another try.
                edtAccount.setText("");
                edtConfirmPwd.setText("");
                edtPwd.setText("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_payment);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "支付管理");
        initBackButton(this);
        initViews();

    }

    @OnClick({R.id.txt_post_payment_phone, R.id.btn_payment_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_post_payment_phone:

                // The timer starts before the request is sent and keeps running even if the
                // request fails.
                timer.start();
                RequestParams params = new RequestParams();
                params.put("telephoneNumber", BearApplication.getTelephoneNumber());

                ApiClient.getWithoutToken(ApiConfig.verifyCodePath, params, new ApiClient.ResponseHandler(this) {
                    @Override
                    public void handleFailureMessage(String msg) {
                        super.handleFailureMessage(msg);
                        showMessageDialog("提示", msg);
                    }
                });
                break;
            case R.id.btn_payment_submit:
                checkInputs(edtAccount.getText().toString().trim(), edtPwd.getText().toString().trim(), edtConfirmPwd.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel stops further ticks, and the manual onFinish call then restores the resend label
        // and clickability; cancel alone would leave the last countdown text in place.
        timer.cancel();
        timer.onFinish();
    }

    /**
     * Drives the send-code label: during the countdown the label is not clickable and shows the
     * seconds left, and when the countdown finishes it shows the resend text and becomes clickable
     * again.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            txtPostPhone.setText("重新发送");
            txtPostPhone.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtPostPhone.setClickable(false);
            // Integer division drops the fraction; for example, 45 800 ms left shows "45秒".
            txtPostPhone.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
