/*
 * Lets the user type or scan an invitation code and submit it. The scan button starts a ZXing
 * barcode scan whose result comes back through onActivityResult into the code field. The submit
 * button checks that the field is not blank, then posts the code together with the launching
 * intent's "mAwardCount" extra. That same extra, when non-empty, adds the award amount to the hint
 * text and to the success dialog.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.CaptureActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 邀请码
 */
public class InvitationAddActivity extends BaseActivity {
    
    @Bind(R.id.menu_click)
    Button btnClick;
    

    @Bind(R.id.edt_invitation)
    TextView tInvitecode;

    @Bind(R.id.btn_invitation)
    Button bInvitation;

    @Bind(R.id.txt_invitation_node)
    TextView tNode;

    /**
     * Reads the code field when sending and again in the success handler, which then clears it, so
     * another submit needs a new code.
     */
    private void requestInvitation() {
        RequestParams params=new RequestParams();
        params.put("InvitationCode",tInvitecode.getText().toString().trim());
        // The extra is forwarded as-is; it is null when the launching intent did not set it.
        String awardCount = getIntent().getStringExtra("mAwardCount");
        params.put("BeInvitedAwardCount",awardCount);

        ApiClient.postJson(ApiConfig.addInvitationPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示",msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表",response.toString());

                // A non-null, non-empty extra picks the message that names the award amount;
                // otherwise the plain message is used. The code text is read here, before the
                // field is cleared below.
                if (getIntent().getStringExtra("mAwardCount") != null && !getIntent().getStringExtra("mAwardCount").equals("")) {
                    showMessageDialog("提示", "您成功加入" + tInvitecode.getText().toString().trim() + "的邀请，将获得" + getIntent().getStringExtra("mAwardCount")+"元鼓励金");
                } else {
                    showMessageDialog("提示", "您成功加入" + tInvitecode.getText().toString().trim() + "的邀请");
                }
                tInvitecode.setText("");
            }
        });
    }

    @Override
    protected void initViews() {
        // Runs after ButterKnife.bind in onCreate, so the bound views are ready.
        btnClick.setBackgroundResource(R.mipmap.scan);

        // The hint is replaced only when an award amount is present; otherwise the layout's own
        // text stays.
        if (getIntent().getStringExtra("mAwardCount") != null && !getIntent().getStringExtra("mAwardCount").equals("")) {
            tNode.setText("*" + "请输入邀请码或使用右上角二维码扫描识别,绑定后您将获得" + getIntent().getStringExtra("mAwardCount") + "元鼓励金,鼓励金将自动存入账户余额");
        }

    }

    @Override
    protected void initData() {



    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_person_invitation_add);
            // Must come before initViews, which uses btnClick and tNode.
            ButterKnife.bind(this);
            setTitleText(this, R.id.menu_title,"邀请码");
            initBackButton(this);
            initViews();
            initData();
        }
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // parseActivityResult returns null for request codes that are not the scanner's, and
            // those results are passed on to the superclass.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents means the scan ended without a code, for example when the user
                // backed out; a toast reports it and the field is left unchanged.
                if (null == result.getContents()) {
                    Toast.makeText(InvitationAddActivity.this, "内容为空", Toast.LENGTH_LONG).show();
                } else {
                        Log.e("code", result.getContents());
                        String code=result.getContents();
                        // The scanned text only fills the field; the user still has to tap submit.
                        tInvitecode.setText(code);
                }

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @OnClick({R.id.menu_click, R.id.btn_invitation})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_click:
                    // With orientation unlocked the scan screen can rotate, and the app's
                    // CaptureActivity serves as the scanning screen.
                    new IntentIntegrator(InvitationAddActivity.this).setOrientationLocked(false).setCaptureActivity(CaptureActivity.class).initiateScan();
                    break;

                case R.id.btn_invitation:
                    // The length is checked after trimming, so input made only of spaces counts as
                    // empty and shows the prompt dialog instead of sending a request.
                    if(tInvitecode.getText().toString().trim().length()>0){
                        requestInvitation();
                    }else{
                        showMessageDialog("提示","请输入邀请码或使用右上角二维码扫描识别");
                    }

                    break;

                default:
                    break;
            }
        }

    }
