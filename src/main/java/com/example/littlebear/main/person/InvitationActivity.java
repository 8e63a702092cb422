/*
 * Shows the user's invite code, invitee count and total rebate. It also lets the user copy the
 * code, show it as a QR code that can be saved as an image, open the invitation details and open
 * the add-invitation screen. onCreate binds the views and calls initData, whose request fills the
 * three text fields. onResume separately fetches award information and keeps the count in
 * awardCount, which the menu button passes on as the mAwardCount extra.
 */
package com.example.littlebear.main.person;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.QrCodeUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends BaseActivity {
    @Bind(R.id.lin_code)
    LinearLayout mCode;
    @Bind(R.id.menu_click)
    Button btnClick;
    @Bind(R.id.txt_copy)
    TextView txtCopy;
    @Bind(R.id.txt_all_people)
    TextView tPeople;
    @Bind(R.id.txt_all_money)
    TextView tMoney;
    @Bind(R.id.txt_invitecode)
    TextView tInvitecode;
    @Bind(R.id.txt_invitation_details)
    TextView tInvitationDetails;

    /**
     * Stays empty until an award response reports HasAward as true. A later response without an
     * award leaves the previous value in place.
     */
    private String awardCount = "";

    /**
     * Writes the bitmap as a JPEG at quality 60 into a BearCode folder at the root of external
     * storage, names it by the current time in milliseconds, and asks the media scanner to index
     * it. Returns true only when compress reported success and no IOException occurred. The scan
     * broadcast is sent whenever the stream closed without error, even if compress failed.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        boolean result = false;
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String name ="BearCode";
        File path=new File(sdPath+ File.separator +name);

        if(!path.exists()){
            path.mkdir();
        }
        //以当前时间创建图片名
        String fileName =System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);

            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if(compressed) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends no parameters. If data or one of its three keys is missing, the catch stops the
     * update, and fields set before the missing key keep their new text.
     */
    private void loadInvitation(){
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.myInvitationCodePath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示",msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表",response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    tInvitecode.setText(data.getString("InviteCode"));
                    tPeople.setText(data.getString("TotalCount"));
                    tMoney.setText(data.getString("TotalRebate"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called on every resume, so the count passed to the add screen comes from the latest response
     * that reported an award.
     */
    private void loadAwardInfo(){
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.beInvitedAwardPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示",msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表",response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    if(data.getBoolean("HasAward")){
                        awardCount = data.getString("AwardCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showCodeDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The window's content is replaced only after show(), because AlertDialog installs its own
        // content when first shown and would overwrite an earlier setContentView.
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setContentView(R.layout.activity_code);

        // Encodes the trimmed invite-code text as it is when the dialog opens. If loadInvitation
        // has not answered yet, that is whatever the field holds at that point.
        final Bitmap bitmap = QrCodeUtils.createQrCode(tInvitecode.getText().toString().trim());
        ImageView imageView = window.findViewById(R.id.img_code_content);
        imageView.setImageBitmap(bitmap);
        //保存
        Button saveBtn = window.findViewById(R.id.code_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not the save succeeded, and the result is not shown
                // to the user.
                saveBitmap(InvitationActivity.this, bitmap);
                dialog.dismiss();
            }
        });
        //取消
        Button cancelBtn = window.findViewById(R.id.code_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        btnClick.setBackgroundResource(R.mipmap.add_invitation);
    }

    @Override
    protected void initData() {
        loadInvitation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_invitation);
        ButterKnife.bind(this);
        setTitleText(this,R.id.menu_title,"我的邀请");
        initBackButton(this);
        // Both are called after ButterKnife.bind, since initViews and the invitation response
        // handler use bound views.
        initViews();
        initData();
    }

    @OnClick({R.id.menu_click,R.id.txt_copy,R.id.lin_code,R.id.txt_invitation_details})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.menu_click:
                Intent intent = new Intent(this,InvitationAddActivity.class);
                intent.putExtra("mAwardCount",awardCount);
                startActivity(intent);
                break;
            case R.id.txt_copy:
                //复制邀请码
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown, so before the invitation response arrives it
                // copies the field's initial text.
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", tInvitecode.getText()));
                Toast.makeText(this, "复制成功，可以发给朋友们了！", Toast.LENGTH_LONG).show();
                break;
            case R.id.lin_code:
                //弹出二维码界面
                showCodeDialog();
                break;
            case R.id.txt_invitation_details:
                //跳转到邀请详情列表
                openActivity(InvitationDetailsActivity.class);
                break;

        }
    }

    @Override
    protected  void onResume(){
        super.onResume();
        loadAwardInfo();

    }
}
