/*
 * Lets the user edit a profile of portrait, nickname, birthday and sex, and shows the phone number
 * masked. onCreate sets the layout, binds the views and calls initViews, which fills the form from
 * intent extras and seeds the shared portrait and sex fields. Tapping the portrait row opens a
 * camera-or-gallery popup. The chosen image passes through onActivityResult to cropImage and comes
 * back as request 102, where it is saved to a local file and handed to uploadImage, whose JSON
 * reply replaces portrait. The save button checks portrait and nickname, posts the profile fields,
 * and finishes once the server answers with JSON.
 */
package com.example.littlebear.main.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.FileUploader;
import com.example.littlebear.utils.ImageSaver;
import com.example.littlebear.utils.TimeUtils;
import com.example.littlebear.utils.circle.CircleImageView;
import com.example.littlebear.utils.circle.ClipImageActivity;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonUpdateInfo extends BaseActivity {
    @Bind(R.id.relative_head)
    RelativeLayout RelHead;

    @Bind(R.id.relative_birthday)
    RelativeLayout RelBirthday;

    @Bind(R.id.relative_sex)
    RelativeLayout RelSex;

    @Bind(R.id.img_head)
    CircleImageView imgHead;

    @Bind(R.id.edt_nick_name)
    EditText edtNickName;

    @Bind(R.id.txt_birthday)
    TextView txtBirthday;

    @Bind(R.id.txt_sex)
    TextView txtSex;

    @Bind(R.id.menu_click)
    Button menuClick;

    @Bind(R.id.txt_phone)
    TextView txtPhone;

    /**
     * Server-side image path sent as the Portrait parameter; set from the Portrait extra in
     * initViews or from the upload reply, and it must be non-empty before saving.
     */
    private String portrait;

    /**
     * Index of the chosen sex option; preselects the entry in the sex dialog and is posted with
     * the profile.
     */
    private int sex=0;

    private boolean isPortraitReady=true;

    private File tempFile;

    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Only the DATA column is requested; a null cursor, an empty result or a missing
                // column all leave filePath null.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    // Closed for every non-null cursor, whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    @SuppressLint("SdCardPath")
    String imagePath;
    /**
     * Per-crop name built from a unique id plus .jpg, so each saved crop gets its own file.
     */
    private String imageFileName = "";

    @OnClick({R.id.relative_head,R.id.relative_birthday,R.id.relative_sex,R.id.menu_click})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.relative_head:
                // Inflates the chooser with camera, gallery and cancel options, shown as a bottom
                // popup.
                View showView = LayoutInflater.from(PersonUpdateInfo.this).inflate(R.layout.photo_choose_dialog, null);
                TextView txtCamera = showView.findViewById(R.id.photo_camera);
                TextView txtSelected=showView.findViewById(R.id.photo_selected);
                TextView txtCancel=showView.findViewById(R.id.photo_cancel);

                final PopupWindow popupWindow=new PopupWindow(showView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                // A transparent background plus outside-touchable lets a tap outside the popup
                // dismiss it.
                popupWindow.setOutsideTouchable(true);
                View rootView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                // The window is dimmed to half alpha while the popup is open; the dismiss listener
                // restores full alpha, so every way of closing the popup, including an outside
                // tap, undims it.
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });

                txtCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without storage write permission only the permission request is made and
                        // the popup still closes, so the user has to choose the camera option
                        // again after granting.
                        if (ContextCompat.checkSelfPermission(PersonUpdateInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 申请WRITE_EXTERNAL_STORAGE权限
                            ActivityCompat.requestPermissions(PersonUpdateInfo.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    104);
                        } else {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes its photo to temp_photo.jpg in external storage;
                            // case 100 in onActivityResult rebuilds that same path, so the two
                            // must stay in step.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                            "/temp_photo.jpg")));
                            startActivityForResult(intent, 100);
                        }
                        popupWindow.dismiss();
                    }
                });

                txtSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern for the gallery: read permission is requested first,
                        // otherwise an image pick over external media is launched through a
                        // chooser with request code 101.
                        if (ContextCompat.checkSelfPermission(PersonUpdateInfo.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 申请READ_EXTERNAL_STORAGE权限
                            ActivityCompat.requestPermissions(PersonUpdateInfo.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    103);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(
                                    Intent.createChooser(intent,""),
                                    101);
                        }
                        popupWindow.dismiss();
                    }
                });

                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                break;
            case R.id.relative_birthday:
                // Picker bounded by start (1950, 8, 29) and end (2020, 1, 1), preselected at
                // (2000, 1, 1). The picked parts are joined with hyphens, e.g. "1999", "05", "07"
                // become 1999-05-07, and that text is later posted as Birth.
                DatePicker picker = new DatePicker(PersonUpdateInfo.this, DatePicker.YEAR_MONTH_DAY);
                picker.setRangeStart(1950, 8, 29);//开始日期
                picker.setRangeEnd(2020, 1, 1);//结束日期
                picker.setSelectedItem(2000, 1, 1);//设置选中的日期，不宜超过范围
                picker.setLineColor(getResources().getColor(R.color.pinky));
                picker.setTextSize(16);
                picker.setTextColor(getResources().getColor(R.color.pinky));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        txtBirthday.setText( year+"-"+ month+"-"+ day);
                    }
                });
                picker.show();
                break;
            case R.id.relative_sex:
                final String[] items={"",""};
                final AlertDialog.Builder builder=new AlertDialog.Builder(PersonUpdateInfo.this);
                // Opens with the current sex index checked; choosing an entry shows its label,
                // stores its index (0 or 1 with two entries) in sex and closes the dialog.
                builder.setTitle("").setSingleChoiceItems(items, sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtSex.setText(items[which]);
                        sex=which;
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.menu_click:
                // Checks run in order and stop at the first failure: portrait must be non-empty,
                // then the trimmed nickname must be non-empty and at most 12 characters, so 13
                // characters are rejected while 12 pass.
                if(portrait == null || portrait.equals("")){
                    showMessageDialog("","请上传头像！");
                }else if(edtNickName.getText().toString().trim().equals("")){
                    showMessageDialog("","");
                }else if(edtNickName.getText().toString().trim().length()>12){
                    showMessageDialog("","请将昵称控制在12位数之内！");
                }else {
                    // The same trimmed nickname that passed validation is sent; Birth is whatever
                    // txtBirthday currently shows.
                    RequestParams params=new RequestParams();
                    params.put("Portrait",portrait);
                    params.put("NickName",edtNickName.getText().toString().trim());
                    params.put("Birth",txtBirthday.getText().toString().trim());
                    params.put("",sex);
                    // The handler's base methods run first; a failure shows the server message in
                    // a dialog, and a JSON reply shows a toast and closes the screen.
                    ApiClient.postJson(ApiConfig.modifyUserInfoPath, params, new ApiClient.ResponseHandler(PersonUpdateInfo.this) {
                        @Override
                        public void handleFailureMessage(String content) {
                            super.handleFailureMessage(content);
                            showMessageDialog("",content);
                        }

                        @Override
                        public void handleJsonResponse(JSONObject response) {
                            super.handleJsonResponse(response);
                            Log.e("",response.toString());
                            Toast.makeText(PersonUpdateInfo.this,"",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows a loading indicator and starts an asynchronous upload of the local file to the image
     * endpoint with type=1. A non-empty reply is parsed as JSON and its data string becomes
     * portrait, so a later save sends the uploaded image. Every branch hides the indicator; an
     * empty reply keeps the old portrait and shows a non-cancelable upload-failed dialog.
     */
    private void uploadImage(String uri) {
        showLoading("上传中,请稍等……");
        String url= ApiConfig.uploadImagePath+"?type=1";

        new FileUploader(url).uploadAsync(uri, new FileUploader.UploadCallback() {

            @Override
            public void onResult(String result) {
                if (!result.equals("")) {
                    Log.e("IMG", "SUCCESS" + result);
                    try {
                        JSONObject json=new JSONObject(result);
                        portrait=json.getString("data");
                        isPortraitReady = true;
                        // The shared cached bitmap in BaseActivity is cleared once a new portrait
                        // has been uploaded.
                        BaseActivity.cachedBitmap = null;
                        hideLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                } else {
                    hideLoading();
                    final AlertDialog.Builder builder=new AlertDialog.Builder(PersonUpdateInfo.this);
                    builder.setTitle("").setMessage("头像上传失败，请重新上传！").setCancelable(false);
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // A null uri is ignored; otherwise the image goes to the crop screen, whose result returns
        // as request code 102.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(PersonUpdateInfo.this,
                    ClipImageActivity.class);
            intent.putExtra("type", android.R.attr.type);
            intent.setData(uri);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    protected void initViews() {
        // Each extra is optional; a missing one leaves its view as the layout set it.
        if(getIntent().getStringExtra("NickName")!=null){
            edtNickName.setText(getIntent().getStringExtra("NickName"));
        }

        if(getIntent().getStringExtra("Portrait")!=null){
            // A value containing http anywhere is loaded as given; any other value is treated as
            // relative and prefixed with ApiConfig.baseUrl, so /img/a.jpg loads baseUrl followed
            // by /img/a.jpg.
            if(getIntent().getStringExtra("Portrait").indexOf("http")>-1){
                Glide.with(PersonUpdateInfo.this).load(getIntent().getStringExtra("Portrait")).into(imgHead);
            }else{
                Glide.with(PersonUpdateInfo.this).load(ApiConfig.baseUrl+getIntent().getStringExtra("Portrait")).into(imgHead);
            }
            // The raw extra, not the full URL, is kept as portrait, so saving without a new upload
            // passes the portrait check and resends the same value.
            portrait=getIntent().getStringExtra("Portrait");
        }

        // The literal text null is treated like an absent value.
        if(getIntent().getStringExtra("Birth")!=null&&!getIntent().getStringExtra("Birth").equals("null")){
            txtBirthday.setText(getIntent().getStringExtra("Birth").split("")[0]);
        }

        if(getIntent().getStringExtra("")!=null&&!getIntent().getStringExtra("").equals("null")){

            // parseInt throws NumberFormatException on a non-numeric value.
            sex=Integer.parseInt(getIntent().getStringExtra(""));
            if(getIntent().getStringExtra("").equals("1")){
                txtSex.setText("");
            }else{
                txtSex.setText("");
            }
        }

        if(getIntent().getStringExtra("TelephoneNumber")!=null){
            // Keeps the first three characters and everything from the eighth on, replacing
            // characters four to seven with asterisks; 12345678901 shows as 123****8901. A number
            // shorter than seven characters makes substring throw.
            txtPhone.setText(getIntent().getStringExtra("TelephoneNumber").substring(0,3)+"****"+getIntent().getStringExtra("TelephoneNumber").substring(7));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView for the no-title feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_update);
        // Binding must follow setContentView so the required views exist, and must precede
        // initViews, which writes into them.
        ButterKnife.bind(this);
        setTitleText(PersonUpdateInfo.this,R.id.menu_title, "");
        menuClick.setText("");
        initBackButton(PersonUpdateInfo.this);
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("tempFile", tempFile);
    }

    /**
     * Activity 返回调用方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        switch (requestCode) {

            // 如果是直接从相册获取
            case 101:
                if (resultCode == RESULT_OK) {
                    // The Uri of the picked gallery image goes straight to cropping.
                    uri = data.getData();
                    cropImage(uri);
                }
                break;
            // 如果是调用相机拍照时
            case 100:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the EXTRA_OUTPUT path given to the camera, since the photo is read
                    // back from that file.
                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp_photo.jpg"));
                    cropImage(uri);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns a Uri for the cropped file; getPathFromUri turns it
                    // into a path to decode.
                    uri = data.getData();
                    if (uri != null) {
                        String croppedPath =PersonUpdateInfo.getPathFromUri(
                                getApplicationContext(), uri);
                        Bitmap bitmap=BitmapFactory.decodeFile(croppedPath);
                        imgHead.setImageBitmap(bitmap);
                        // Wrapping the bitmap in a BitmapDrawable and reading getBitmap back gives
                        // the decoded bitmap, which is what gets saved.
                        Drawable drawable=new BitmapDrawable(bitmap);
                        BitmapDrawable bd = (BitmapDrawable) drawable;

                        Bitmap images = bd.getBitmap();
                        imageFileName = TimeUtils.generateUniqueId() + ".jpg";
                        String filePath = Environment.getExternalStorageDirectory() + "/LittleBear/" + imageFileName;
                        // mkdir creates only the LittleBear directory itself, so its parent, the
                        // external storage root, must already exist.
                        File file =new File(Environment.getExternalStorageDirectory() + "/LittleBear/");
                        if(!file.exists()){
                            file.mkdir();
                        }
                        ImageSaver imageSaver = new ImageSaver(this);
                        imageSaver.saveBitmap(filePath, images);
                        imagePath = Environment.getExternalStorageDirectory() + "/LittleBear/"
                                + imageFileName;
                        // Uploads the saved copy rather than the crop screen's file; the upload
                        // reply sets portrait.
                        uploadImage(imagePath);
                    }
                }
                break;
            default:
                break;
        }
    }
}
