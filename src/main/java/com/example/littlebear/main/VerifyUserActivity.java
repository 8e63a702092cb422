/*
 * Binds a third-party login to a phone number: the screen collects a phone, an SMS code and, when
 * shown, a password pair, and posts them together with identity extras from the launching Intent.
 * onCreate binds the views and calls initViews, which reads the PhoneNumber and IfVerify extras to
 * prefill the phone and show or hide the password inputs. onClick either starts the resend
 * countdown and requests a code, or validates the input and calls initData. A successful response
 * stores the login and token, returns result code 3 and finishes.
 */
package com.example.littlebear.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.config.BearApplication;
import com.example.littlebear.entity.Login;
import com.example.littlebear.main.person.ForgetPwdWithPhoneActivity;
import com.example.littlebear.network.ApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUserActivity extends BaseActivity {

    @Bind(R.id.edit_verify_phone)
    TextView edtVerifyPhone;
    @Bind(R.id.edit_verify_code)
    EditText edtVerifyCode;
    @Bind(R.id.edit_verify_pwd)
    EditText edtVerifyPwd;
    @Bind(R.id.edit_verify_confirm_pwd)
    EditText edtVerifyConfirmPwd;
    @Bind(R.id.txt_verify_code)
    TextView txtVerifyCode;
    @Bind(R.id.btn_verify)
    Button btnVerify;

    /**
     * Created in initViews during onCreate; onDestroy cancels it without a null check, so that
     * order must be kept.
     */
    private VerifyCodeTimer codeTimer;
    /**
     * Both stay empty unless the password inputs are visible, so the hidden path posts empty
     * Password and RePassword values.
     */
    private String password = "";
    private String confirmPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_user);
        ButterKnife.bind(this);

        setTitleText(this,R.id.menu_title,"账户绑定");
        initBackButton(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        codeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down roughly from 60 to
        // 1 seconds.
        codeTimer = new VerifyCodeTimer(60000,1000);
        //IfVerify为1时隐藏密码输入框，为2时显示密码输入框
        if (getIntent().getStringExtra("PhoneNumber") != null){
            edtVerifyPhone.setText(getIntent().getStringExtra("PhoneNumber"));
        }
        // When IfVerify is absent or holds any value other than "1" or "2", both password inputs
        // keep whatever visibility the layout gives them.
        if (getIntent().getStringExtra("IfVerify") != null && getIntent().getStringExtra("IfVerify").equals("1")){
            edtVerifyPwd.setVisibility(View.GONE);
            edtVerifyConfirmPwd.setVisibility(View.GONE);
        }else if(getIntent().getStringExtra("IfVerify") != null && getIntent().getStringExtra("IfVerify").equals("2")){
            edtVerifyPwd.setVisibility(View.VISIBLE);
            edtVerifyConfirmPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("OpenId",getIntent().getStringExtra("OpenId"));
        params.put("ThirdType",getIntent().getStringExtra("ThirdType"));
        params.put("Portrait",getIntent().getStringExtra("Portrait"));
        params.put("NickName",getIntent().getStringExtra("NickName"));
        params.put("TelephoneNumber",edtVerifyPhone.getText().toString().trim());
        params.put("VerifyCode",edtVerifyCode.getText().toString().trim());
        // Reads the fields rather than the inputs; onClick copies the inputs into them just before
        // calling this on the password path.
        params.put("Password",password);
        params.put("RePassword",confirmPassword);
        ApiClient.postWithoutToken(ApiConfig.thirdBindPath, params, new ApiClient.ResponseHandler(this){
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                showMessageDialog("提示",message);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                //响应中含有Token，不打印完整内容
                Log.e("PostThirdBind", "bind response received");
                // The inputs are cleared before the body is parsed, so they stay empty even when
                // parsing then fails.
                edtVerifyPhone.setText("");
                edtVerifyCode.setText("");
                edtVerifyPwd.setText("");
                edtVerifyConfirmPwd.setText("");
                try {
                    JSONObject data = response.getJSONObject("data");
                    Gson gson = new Gson();
                    Login login = gson.fromJson(data.toString(), Login.class);
                    ((BearApplication)getApplication()).saveLogin(login);
                    // The token is read separately from the same data object that was turned into
                    // the Login.
                    saveToken(data.getString("Token"));
                    Intent intent = new Intent(VerifyUserActivity.this,ForgetPwdWithPhoneActivity.class);
                    setResult(3,intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.txt_verify_code, R.id.btn_verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_verify_code:
                if (!TextUtils.isEmpty(edtVerifyPhone.getText().toString().trim())){
                    // The countdown starts before the request is made and runs whatever the
                    // request's outcome; onTick keeps the label unclickable until onFinish.
                    codeTimer.start();
                    requestVerifyCode(edtVerifyPhone.getText().toString().trim());
                }else{
                    showMessageDialog("提示","请输入手机号！");
                }
                break;
            case R.id.btn_verify:
                // The visibility set in initViews decides the path: with both password inputs
                // visible, all four inputs must be filled and the passwords must match.
                if (edtVerifyPwd.getVisibility() == View.VISIBLE && edtVerifyConfirmPwd.getVisibility() == View.VISIBLE){
                    if (TextUtils.isEmpty(edtVerifyPhone.getText().toString().trim()) || TextUtils
                            .isEmpty(edtVerifyCode.getText().toString().trim()) || TextUtils
                            .isEmpty(edtVerifyPwd.getText().toString().trim()) || TextUtils
                            .isEmpty(edtVerifyConfirmPwd.getText().toString().trim())){
                        showMessageDialog("提示","请将信息填完整！");
                    }else if(!edtVerifyPwd.getText().toString().trim().equals(edtVerifyConfirmPwd
                            .getText().toString().trim())){
                        showMessageDialog("提示","密码不一致，请重新输入！");
                    }else{
                        password = edtVerifyPwd.getText().toString().trim();
                        confirmPassword = edtVerifyConfirmPwd.getText().toString().trim();
                        initData();
                    }
                }else{
                    if (TextUtils.isEmpty(edtVerifyPhone.getText().toString().trim()) || TextUtils.isEmpty(edtVerifyCode.getText().toString().trim())){
                        showMessageDialog("提示","请将信息填完整！");
                    }else if(!edtVerifyPwd.getText().toString().trim().equals(edtVerifyConfirmPwd.getText().toString().trim())){
                        showMessageDialog("提示","密码不一致，请重新输入！");
                    }else{
                        initData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so its callbacks update the enclosing activity's txtVerifyCode.
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            txtVerifyCode.setText("重新发送");
            txtVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtVerifyCode.setClickable(false);
            // Integer division drops the remainder: for example, 45300 ms left shows "45秒".
            txtVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
