/*
 * Handles the second step of password reset. The phone number arrives as the telephoneNumber
 * extra; the user requests a code, types it with the new password twice, and submits. In onClick,
 * the send-code text starts SendCodeTimer and asks the server for a code, while submit runs
 * validateForm. validateForm calls initData only when all fields are filled and the passwords
 * match. initData posts the reset and, on success, returns result code 3 and finishes, which
 * ForgetPwdWithPhoneActivity takes as its signal to close too.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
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
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {


    @Bind(R.id.txt_forget_phone)
    TextView txtPhone;
    @Bind(R.id.txt_post_forget_phone)
    TextView txtPostPhone;
    @Bind(R.id.edt_forget_account)
    EditText edtAccount;
    @Bind(R.id.edt_forget_pwd)
    EditText edtPwd;
    @Bind(R.id.edt_forget_confirm_pwd)
    EditText edtConfirmPwd;
    @Bind(R.id.btn_forget_submit)
    Button btnSubmit;

    /**
     * Created in initViews, which onCreate calls, so it is non-null by the time onClick or onStop
     * uses it.
     */
    private SendCodeTimer countDownTimer;

    @Override
    protected void initViews() {
        // 60000 ms in total with a 1000 ms interval gives a one-minute lockout that updates every
        // second.
        countDownTimer = new SendCodeTimer(60000, 1000);

        // Only a non-empty extra replaces the label. With no extra, txtPhone keeps its layout
        // text, and that text is what later requests send.
        if (getIntent().getStringExtra("telephoneNumber") != null && !getIntent().getStringExtra("telephoneNumber").equals("")) {

            txtPhone.setText(getIntent().getStringExtra("telephoneNumber"));
        }
    }

    /**
     * Not called from onCreate. validateForm calls it after the form passes its checks, so it
     * sends the current field values.
     */
    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("TelephoneNumber", txtPhone.getText().toString().trim());
        // The passwords are compared as plain text in validateForm before this point; only the
        // encoded values are put in the request.
        params.put("Password", PasswordEncoder.encode(edtPwd.getText().toString().trim()));
        params.put("RePassword", PasswordEncoder.encode(edtConfirmPwd.getText().toString().trim()));
        // The verification code is read from edtAccount, the same field validateForm checks as
        // verifyCode.
        params.put("VerifyCode", edtAccount.getText().toString().trim());
        ApiClient.postWithoutToken(ApiConfig.forgetPasswordV2Path, params, new ApiClient.ResponseHandler(this) {

            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                ForgetPwdActivity.this.showMessageDialog("提示",failureMessage);

            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("PostForgetPassword", response.toString());
                Intent intent = new Intent(ForgetPwdActivity.this, ForgetPwdWithPhoneActivity.class);
                // Result code 3 pairs with request code 3 in
                // ForgetPwdWithPhoneActivity.onActivityResult, which then finishes that screen as
                // well.
                ForgetPwdActivity.this.setResult(3, intent);
                ForgetPwdActivity.this.finish();

            }
        });

    }

    @OnClick({R.id.txt_post_forget_phone, R.id.btn_forget_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_post_forget_phone:
                // The timer starts before the request is sent and is not cancelled on failure, so
                // the send-code text stays locked for the full minute even if the request fails.
                countDownTimer.start();
                RequestParams params = new RequestParams();
                params.put("telephoneNumber", txtPhone.getText().toString().trim());
                ApiClient.getWithoutToken(ApiConfig.verifyCodePath, params, new ApiClient.ResponseHandler(this) {

                    @Override
                    public void handleFailureMessage(String failureMessage) {
                        super.handleFailureMessage(failureMessage);
                        ForgetPwdActivity.this.showMessageDialog("提示",failureMessage);
                    }

                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        super.handleJsonResponse(response);
                        // A successful code request only logs the reply; the visible change comes
                        // from the timer.
                        Log.e("GetVerifyCode", response.toString());
                    }
                });
                break;
            case R.id.btn_forget_submit:

                // Submit validates first; the request in initData runs only if validateForm
                // accepts the input.
                validateForm(edtAccount.getText().toString().trim(), edtPwd.getText().toString().trim(), edtConfirmPwd.getText().toString().trim());

                break;
            default:
                break;
        }
    }

    private void validateForm(String verifyCode, String password, String confirmPassword) {

        // Each empty check overwrites msg, so when several fields are empty the dialog shows the
        // message for the last one checked; for example, an all-blank form gives the
        // confirm-password message.
        String msg = "";
        if (verifyCode.equals("")) {
            msg = "请输入手机验证码";
        }
        if (password.equals("")) {
            msg = "请输入新密码";
        }
        if (confirmPassword.equals("")) {
            msg = "请输入确认新密码";
        }

        if (msg.equals("")) {
            // The match test runs only when all three fields are non-empty. A mismatch shows a
            // toast instead of the dialog and sends nothing.
            if (password.equals(confirmPassword)) {
                initData();
            } else {
                Toast.makeText(this, "密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        } else {
            showMessageDialog("提示", msg);
        }
    }

    /**
     * An inner class, so its callbacks can reach txtPostPhone directly. Each tick disables the
     * send-code text and shows the whole seconds left.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtPostPhone.setClickable(false);
            // Integer division floors the remaining time; for example, 42999 ms displays as 42.
            txtPostPhone.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the resend label and clickability; onStop also calls this directly.
            txtPostPhone.setText("重新发送");
            txtPostPhone.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "忘记密码");
        initBackButton(this);
        initViews();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel stops further ticks but does not call onFinish, so onFinish is called by hand to
        // make the send-code text clickable again.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }
}
