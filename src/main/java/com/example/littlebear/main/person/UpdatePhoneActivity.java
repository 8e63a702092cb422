/*
 * Walks the user through changing the account phone number in three steps, each held in its own
 * layout section. Which section is visible is the only record of the current step. Step one checks
 * a typed code against the locally drawn captcha. Step two posts the old code, the new number and
 * the new code to the server; on success step three shows the new number, and submit then closes
 * the screen with RESULT_OK. Two 60-second countdown timers lock the send-code views between
 * requests; they are created in onCreate, so onClick and onDestroy rely on onCreate having run.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.littlebear.utils.CaptchaManager;
import com.example.littlebear.widget.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdatePhoneActivity extends BaseActivity {

    /**
     * Lowercased text of the captcha currently shown in iv_showCode. It is replaced each time a
     * new image is drawn, so a code typed for an older image no longer matches.
     */
    private String captchaCode;
    private OldPhoneTimer oldPhoneTimer;
    private NewPhoneTimer newPhoneTimer;

    @Bind(R.id.lin_phone)
    ImageView Phone;
    @Bind(R.id.lin_finish)
    ImageView Finish;
    @Bind(R.id.txt_phone_n)
    TextView txtPhoneN;
    @Bind(R.id.txt_complete_n)
    TextView txtCompleteN;
    @Bind(R.id.txt_verifid_phone)
    TextView txtVerifidPhone;
    @Bind(R.id.edt_update_phone)
    EditText edtUpdatePhone;
    @Bind(R.id.edt_update_code)
    EditText edtUpdateCode;
    @Bind(R.id.txt_phone)
    TextView txtPhone;
    @Bind(R.id.iv_showCode)
    ImageView iv_showCode;
    @Bind(R.id.edt_update_new_phone)
    EditText edtUpdateNewPhone;
    @Bind(R.id.edt_update_new_code)
    EditText edtUpdateNewCode;
    @Bind(R.id.get_new_code)
    TextView GetCode;
    @Bind(R.id.txt_now_verifid_phone)
    TextView txtNowVerifidPhone;
    @Bind(R.id.lin_update_verify_phone)
    LinearLayout VerifyPhone;
    @Bind(R.id.lin_update_verify_new_phone)
    LinearLayout VerifyNewPhone;
    @Bind(R.id.lin_update_verify_new_finish)
    LinearLayout VerifyNewFinish;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    @OnClick({R.id.txt_phone, R.id.iv_showCode, R.id.get_new_code, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_phone: {
                // Starts the countdown, then asks for a code for the number shown in
                // txtVerifidPhone. Each tick keeps txtPhone unclickable, and only onFinish makes
                // it clickable again.
                oldPhoneTimer.start();
                requestVerifyCode(txtVerifidPhone.getText().toString().trim());
            }
            break;
            case R.id.iv_showCode:
                // Draws a fresh captcha and reads its code from the same CaptchaManager instance
                // right after, so the stored code belongs to the image now on screen.
                iv_showCode.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                captchaCode = CaptchaManager.getInstance().getCode().toLowerCase();
                break;
            case R.id.get_new_code: {
                // Here the number comes from edtUpdateNewPhone, which the user types, rather than
                // from the stored account number used in step one.
                newPhoneTimer.start();
                requestVerifyCode(edtUpdateNewPhone.getText().toString().trim());
            }
            break;
            case R.id.btn_submit:
                // The visible section decides what submit does: step 0 checks the captcha, step 1
                // sends step two to the server, and the finish section returns to the caller. The
                // checks run in this order, so if more than one section were visible, the earliest
                // step would win.
                if (VerifyPhone.getVisibility() == View.VISIBLE) {
                    checkVerifyCode(edtUpdatePhone.getText().toString().trim(), edtUpdateCode.getText().toString().trim(), 0);
                } else if (VerifyNewPhone.getVisibility() == View.VISIBLE) {
                    checkVerifyCode(edtUpdateNewPhone.getText().toString().trim(), edtUpdateNewCode.getText().toString().trim(), 1);
                } else if (VerifyNewFinish.getVisibility() == View.VISIBLE) {
                    // The intent only carries the result back; nothing is launched here. Which
                    // activity receives RESULT_OK depends on how this one was started.
                    Intent intent = new Intent(UpdatePhoneActivity.this, SafeActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_update_phone);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "修改手机");
        initBackButton(this);
        // A 60000 ms total with 1000 ms ticks gives the 60-second lock. Each timer is built once
        // here and restarted on every tap, and CountDownTimer.start runs again from the full
        // length.
        oldPhoneTimer = new OldPhoneTimer(60000L, 1000L);
        newPhoneTimer = new NewPhoneTimer(60000L, 1000L);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels both countdowns so that no later tick writes to txtPhone or GetCode after the
        // activity is gone.
        super.onDestroy();
        oldPhoneTimer.cancel();
        newPhoneTimer.cancel();
    }

    @Override
    protected void initViews() {
        // Draws the first captcha so step one has a code to check against. Also shows the stored
        // account number that the old-phone code is requested for.
        iv_showCode.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        captchaCode = CaptchaManager.getInstance().getCode().toLowerCase();
        txtVerifidPhone.setText(BearApplication.getTelephoneNumber());
    }

    /**
     * step1 moves the screen to step two and step2 moves it to step three. If both are true, the
     * second block runs last and leaves only the finish section visible.
     */
    private void setStepVisibility(boolean step1, boolean step2) {
//        设置第二步
        if (step1) {
            Phone.setImageResource(R.mipmap.ic_phone_s);
            txtPhoneN.setTextColor(getResources().getColor(R.color.pinky));
            VerifyPhone.setVisibility(View.GONE);//影藏第1步内容
            VerifyNewPhone.setVisibility(View.VISIBLE);//显示第2步内容
            VerifyNewFinish.setVisibility(View.GONE);
        }
//        设置第三步
        if (step2) {
            Finish.setImageResource(R.mipmap.ic_complete_s);//显示第3步
            txtCompleteN.setTextColor(getResources().getColor(R.color.pinky));
            VerifyPhone.setVisibility(View.GONE);//关闭第1步内容
            VerifyNewPhone.setVisibility(View.GONE);//关闭第2步内容
            // From here the same submit button, now relabelled, reaches the finish branch in
            // onClick.
            btnSubmit.setText("关闭");//显示关闭按钮
            VerifyNewFinish.setVisibility(View.VISIBLE);//显示成功信息
        }
    }

    /**
     * Both fields are checked in turn and the number message is assigned last. So with number and
     * code both empty, the user sees only the number prompt.
     */
    private void checkVerifyCode(String number, String code, final int step) {
        String message = "";
        if (code.equals("")) {
            message = "请输入验证码";
        }
        if (number.equals("")) {
            message = "请输入手机验证码";
        }
        if (!message.equals("")) {
            showMessageDialog("提示", message);
        } else {
            // Step 0 compares edtUpdateCode with captchaCode ignoring case, so "AB12" matches a
            // stored "ab12". A match only changes the visible section and sends nothing to the
            // server. Step 1 hands off to initData, which reads the fields itself rather than
            // using number and code.
            if (step == 0) {
                if (edtUpdateCode.getText().toString().trim().equalsIgnoreCase(captchaCode)) {
                    setStepVisibility(true, false);
                } else {
                    Toast.makeText(UpdatePhoneActivity.this, "验证码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            } else if (step == 1) {
                initData();
            }
        }
    }

    @Override
    protected void initData() {
        // The new number is read once here and kept final, so the success callback shows the
        // number that was sent even if the field changes while the request is in flight.
        final String newPhone = edtUpdateNewPhone.getText().toString().trim();
        RequestParams rParams = new RequestParams();
        // edtUpdatePhone's text is sent as OldVerifyCode, so in step one that field holds the old
        // phone's code. The new number and its code come from step two's fields.
        rParams.put("OldVerifyCode", edtUpdatePhone.getText().toString().trim());
        rParams.put("NewTelephoneNumber", edtUpdateNewPhone.getText().toString().trim());
        rParams.put("VerifyCode", edtUpdateNewCode.getText().toString().trim());
        ApiClient.postJson(ApiConfig.modifyTelephonePath, rParams, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                Toast.makeText(UpdatePhoneActivity.this, message,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject jsonObject) {
                super.handleJsonResponse(jsonObject);
                Log.e("对话列表", jsonObject.toString());
                // Runs only on success: clears the stored login preferences through AppUtils, then
                // switches to the finish section and shows the new number. On failure the screen
                // stays on step two and shows a toast.
                AppUtils.clearLoginPrefs(UpdatePhoneActivity.this);
                setStepVisibility(false, true);
                txtNowVerifidPhone.setText(newPhone);
            }
        });
    }

    //    获取旧手机验证码计时器
    class OldPhoneTimer extends CountDownTimer {

        public OldPhoneTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the view becomes clickable again with a resend label; only
            // then can another old-phone code be requested.
            txtPhone.setText("重新发送");
            txtPhone.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            txtPhone.setClickable(false);
            // Shows whole seconds left, truncated: 45300 ms shows 45.
            txtPhone.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    //    获取新手机验证码计时器
    class NewPhoneTimer extends CountDownTimer {

        public NewPhoneTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Same as OldPhoneTimer but for GetCode. The two timers run separately, so locking one
            // send view never locks the other.
            GetCode.setText("重新发送");
            GetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            GetCode.setClickable(false);
            GetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
