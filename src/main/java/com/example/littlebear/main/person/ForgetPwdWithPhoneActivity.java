/*
 * Handles the first step of the reset and verify flows: the user enters a phone number and a
 * locally drawn captcha. checkInput validates both and, when the captcha matches captchaCode,
 * initData asks the server whether the number has an account. The judge extra then picks the
 * route: UPDATEPHONE opens ForgetPwdActivity, and VERIFY opens VerifyUserActivity with IfVerify
 * set by the outcome of the check. Both screens are started with request code 3, and a returned
 * result code of 3 closes this screen too.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.main.VerifyUserActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.CaptchaManager;
import com.example.littlebear.widget.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ForgetPwdWithPhoneActivity extends BaseActivity {


    @Bind(R.id.edt_with_account)
    EditText edtAccount;
    @Bind(R.id.edt_with_code)
    EditText edtCode;

    @Bind(R.id.btn_with_submit)
    Button btnSubmit;
    @Bind(R.id.iv_forget_showCode)
    ImageView iv_showCode;

    @Override
    protected void initViews() {
        // The image and captchaCode are always set together, here and on refresh in onClick;
        // checkInput compares the user's entry against captchaCode.
        iv_showCode.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        captchaCode = CaptchaManager.getInstance().getCode().toLowerCase();
    }

    /**
     * Holds a lowercased copy of the captcha. checkInput also compares with equalsIgnoreCase, so
     * letter case in the user's entry never matters.
     */
    private String captchaCode;

    @Override
    protected void initData() {

        // The number is captured before the request, so the UPDATEPHONE branch forwards exactly
        // what was submitted. navigateToVerify instead rereads edtAccount when the callback fires.
        final String account = edtAccount.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("telephoneNumber", edtAccount.getText().toString().trim());
        ApiClient.getWithoutToken(ApiConfig.checkUserExistPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                // On failure the VERIFY flow still continues, with IfVerify 2; for any other judge
                // value the server's message is shown.
                if ((getIntent().getStringExtra("judge") != null) && (getIntent().getStringExtra("judge").equals("VERIFY"))) {
                    navigateToVerify("2");
                } else {
                    ForgetPwdWithPhoneActivity.this.showMessageDialog("提示", failureMessage);
                }
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetCheckUserExist", response.toString());

                // On success the judge extra chooses the next screen. With no judge or an unknown
                // value, the reply is only logged.
                if ((getIntent().getStringExtra("judge") != null) && (getIntent().getStringExtra("judge").equals("UPDATEPHONE"))) {
                    final Intent intent = new Intent(ForgetPwdWithPhoneActivity.this, ForgetPwdActivity.class);
                    intent.putExtra("telephoneNumber", account);
                    startActivityForResult(intent, 3);

                } else if ((getIntent().getStringExtra("judge") != null) && (getIntent().getStringExtra("judge").equals("VERIFY"))) {
                    // Opens the same screen as the failure path, but with IfVerify 1.
                    navigateToVerify("1");
                }

            }
        });

    }

    //跳转到认证页面
    private void navigateToVerify(String ifVerify) {

        // Forwards the OpenId, ThirdType, Portrait and NickName extras from this activity's own
        // intent; absent ones are passed on as null.
        final Intent intent = new Intent(ForgetPwdWithPhoneActivity.this, VerifyUserActivity.class);
        intent.putExtra("PhoneNumber", edtAccount.getText().toString().trim());
        intent.putExtra("IfVerify", ifVerify);
        intent.putExtra("OpenId", getIntent().getStringExtra("OpenId"));
        intent.putExtra("ThirdType", getIntent().getStringExtra("ThirdType"));
        intent.putExtra("Portrait", getIntent().getStringExtra("Portrait"));
        intent.putExtra("NickName", getIntent().getStringExtra("NickName"));
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child screens are started with request code 3, and ForgetPwdActivity returns result
        // 3 on success, so a finished reset closes this screen. Any other result, such as the
        // cancel from pressing back, keeps it open.
        if ((resultCode == 3) && (requestCode == 3)) {
            finish();
        }

    }

    @OnClick({R.id.btn_with_submit, R.id.iv_forget_showCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forget_showCode:
                iv_showCode.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                // Gives a new image and code without clearing edtCode, so an earlier entry is
                // checked against the new code.
                captchaCode = CaptchaManager.getInstance().getCode().toLowerCase();
                break;
            case R.id.btn_with_submit:
                checkInput(edtAccount.getText().toString().trim(), edtCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void checkInput(String phoneNumber, String verifyCode) {

        // Later checks overwrite msg, so an invalid phone number wins over an empty code, and an
        // empty code wins over an empty number.
        String msg = "";
        if (phoneNumber.equals("")) {
            msg = "请输入手机号";
        }
        if (verifyCode.equals("")) {
            msg = "请输入验证码";
        }

        if (!AppUtils.isValidPhone(phoneNumber)) {

            msg = "请重新输入正确的手机号！";
        }

        if (msg.equals("")) {


            // Rereads edtCode rather than using verifyCode; both hold the same trimmed text.
            // initData's server call is made only when the captcha matches.
            if (edtCode.getText().toString().trim().equalsIgnoreCase(captchaCode)) {
                initData();
            } else {
                Toast.makeText(this, "验证码错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }

        } else {
            showMessageDialog("提示", msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_foget_pwd_with_phone);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "填写账户名");
        // initViews must run after ButterKnife.bind, because it draws into the bound iv_showCode.
        initBackButton(this);
        initViews();
    }
}
