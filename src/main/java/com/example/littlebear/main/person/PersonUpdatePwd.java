/*
 * Lets the user change the password using three fields: current, new and confirmation. The save
 * button runs checkInput, which reaches initData only when the checked fields are filled and the
 * new password matches the confirmation. initData posts all three values encoded; on a JSON reply
 * it clears the stored login preferences, returns RESULT_OK to the caller and finishes. onCreate
 * does not call initData, so nothing is sent until the button passes validation.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.example.littlebear.widget.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class PersonUpdatePwd extends BaseActivity {
    @Bind(R.id.menu_click)
    Button menuClick;

    @Bind(R.id.update_now_pwd)
    EditText NowPwd;

    @Bind(R.id.update_new_pwd)
    EditText NewPwd;

    @Bind(R.id.update_confirm_now_pwd)
    EditText ConfirmNewPwd;

    /**
     * Checks run bottom-up and each one overwrites msg, so the message shown belongs to the
     * topmost empty field; with current and new both empty, the current-password prompt wins.
     */
    private void checkInput(){
        String msg="";

        if(ConfirmNewPwd.getText().toString().trim().equals("")){
            msg="";
        }

        if(NewPwd.getText().toString().trim().equals("")){
            msg="请输入新的密码";
        }

        if(NowPwd.getText().toString().trim().equals("")){
            msg="请输入现在的密码";
        }

        if(msg.equals("")){
            // Compared after trimming, so values that differ only by outer spaces count as equal.
            if(NewPwd.getText().toString().trim().equals(ConfirmNewPwd.getText().toString().trim())){
                initData();
            }else{
                showMessageDialog("","密码不一致，请重新输入！");
            }
        }else{
            showMessageDialog("",msg);
        }
    }

    @OnClick({R.id.menu_click})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.menu_click:
                checkInput();
                break;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        RequestParams params=new RequestParams();
        // Each value is trimmed before encoding, matching the comparison in checkInput.
        params.put("OldPassword", PasswordEncoder.encode(NowPwd.getText().toString().trim()));
        params.put("Password",PasswordEncoder.encode(NewPwd.getText().toString().trim()));
        params.put("RePassword",PasswordEncoder.encode(ConfirmNewPwd.getText().toString().trim()));

        ApiClient.postJson(ApiConfig.modifyPasswordV2Path, params, new ApiClient.ResponseHandler(PersonUpdatePwd.this) {
            @Override
            public void handleFailureMessage(String content) {
                super.handleFailureMessage(content);
                Toast.makeText(PersonUpdatePwd.this,content,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("",response.toString());
                // Stored login data is cleared after a successful change.
                AppUtils.clearLoginPrefs(PersonUpdatePwd.this);

                Intent intent =new Intent(PersonUpdatePwd.this,SafeActivity.class);
                // The intent only carries RESULT_OK back to the starting activity; its target
                // class is not started.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_update_pwd);
        ButterKnife.bind(this);
        setTitleText(PersonUpdatePwd.this,R.id.menu_title, "");
        menuClick.setText("");
        initBackButton(PersonUpdatePwd.this);
        initViews();
    }
}
