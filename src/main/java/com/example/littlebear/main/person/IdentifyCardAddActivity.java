/*
 * Lets a user add or update an identity card record: a name, a card number and a photo of each
 * card side. Tapping a card image records which side is being set and opens a bottom dialog with
 * two choices: take a photo (request 2) or pick one from the gallery (request 1). onActivityResult
 * sends either image to a crop screen (request 3). The cropped result is saved under a LittleBear
 * folder and uploaded, and the returned URL goes into headImageUrl or tailImageUrl. The save
 * button validates everything, then calls updateIdCard when an ID extra was passed, otherwise
 * addIdCard; onIdCardSaved then shows a notice and closes the screen.
 */
package com.example.littlebear.main.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.utils.FileUploader;
import com.example.littlebear.utils.ImageSaver;
import com.example.littlebear.utils.TimeUtils;
import com.example.littlebear.utils.crop.PreviewFreeActivity;
import com.example.littlebear.widget.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加及更新实名验证身份证
 */
public class IdentifyCardAddActivity extends IdCardBaseActivity {
    @Bind(R.id.edt_identify_name)
    EditText IdentifyName;
    @Bind(R.id.edt_identify_number)
    EditText IdentifyNumber;
    @Bind(R.id.edt_identify_card_front)
    ImageView IdentifyCardFront;
    @Bind(R.id.edt_identify_card_back)
    ImageView IdentifyCardBack;
    @Bind(R.id.menu_click)
    Button menuClick;

    /**
     * Filled from the intent extras in update mode or from the upload response; submitIdentity
     * rejects the form while either URL is null or empty.
     */
    private String headImageUrl;//身份证正面照片url
    private String tailImageUrl;//反面

    /**
     * Path of the most recently saved cropped image, the file handed to uploadIdCard.
     */
    @SuppressLint("SdCardPath")
    String imagePath;
    private boolean cropEnabled = true;

    private String imageFileName = "";
    /**
     * 0 means front, 1 means back. Set in showPhotoChooser only once storage permission is
     * granted, and read when the cropped image returns, so it has to persist across the camera or
     * gallery and crop activities.
     */
    private int imageSide = 0;
    /**
     * Unmasked card number from the intent. The text field shows only a masked copy, so validation
     * and update use this value while the shown text still contains an asterisk.
     */
    private String fullIdNumber;


    /**
     * Shows a non-cancelable notice that the data awaits staff review; its button clears both text
     * fields and finishes the activity.
     */
    @Override
    public void onIdCardSaved() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("您的身份证信息已提交，需工作人员审核后可使用").setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IdentifyCardAddActivity.this.IdentifyName.setText("");
                IdentifyCardAddActivity.this.IdentifyNumber.setText("");
                IdentifyCardAddActivity.this.finish();
            }
        });
        builder.create().show();

    }


    @Override
    protected void initViews() {
        menuClick.setText("保存");
    }

    @Override
    protected void initData() {
        // A non-null, non-empty ID extra marks update mode; submitIdentity repeats the same test
        // to choose between updateIdCard and addIdCard.
        if (getIntent().getStringExtra("ID") != null && !getIntent().getStringExtra("ID").equals("")) {//判断用户是更新还是添加
            IdentifyName.setText(getIntent().getStringExtra("Name"));
            fullIdNumber = getIntent().getStringExtra("IDCardNo");
            // Replaces characters 7 to 14 with eight asterisks: "123456789012345678" is shown as
            // "123456********5678". The number must have at least 14 characters, or substring
            // throws.
            IdentifyNumber.setText(getIntent().getStringExtra("IDCardNo").substring(0, 6) + "********" + getIntent().getStringExtra("IDCardNo").substring(14));
            headImageUrl = getIntent().getStringExtra("IDCardImageHead");
            tailImageUrl = getIntent().getStringExtra("IDCardImageTail");
            // Both sides show a completion placeholder instead of the stored photos; the existing
            // URLs already pass validation, so no re-upload is needed to save.
            IdentifyCardFront.setImageResource(R.mipmap.ic_idcard_complete);
            IdentifyCardBack.setImageResource(R.mipmap.ic_idcard_complete);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the views exist, and initViews and
        // initData use bound fields, so they run after bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_card_add);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "添加身份证");
        initBackButton(this);
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: any non-null result is passed to cropping; resultCode is not checked here.
        if (requestCode == 1 && data != null) {//从相册选取
            Uri imageUri = data.getData();
            openCropPreview(imageUri);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//拍照
            // The camera wrote the photo to temp_photo.jpg via EXTRA_OUTPUT, so the same path is
            // rebuilt. Nothing happens if storage is unmounted or the file is missing.
            if (isSdCardMounted()) {
                File fileOnSdCard = new File(
                        Environment.getExternalStorageDirectory() + "/"
                                + "temp_photo" + ".jpg");
                Uri imageUri = Uri.fromFile(fileOnSdCard);
                if (fileOnSdCard.exists()) {
                    openCropPreview(imageUri);
                }
            }
        } else if (resultCode == 3 && requestCode == 3
                && data != null) {
            handleCroppedImage(data);
        }

    }

    @OnClick({R.id.menu_click, R.id.edt_identify_card_front, R.id.edt_identify_card_back})
    public void onClick(View view) {
        // The three cases match the three views the binder attaches listeners to; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.edt_identify_card_front:
                showPhotoChooser(0);
                break;
            case R.id.edt_identify_card_back:
                showPhotoChooser(1);
                break;
            case R.id.menu_click:
                submitIdentity();
                break;
        }
    }

    /**
     * Without storage write permission, this only requests the storage permissions (request code
     * 1) and shows no dialog, so the user must tap the image again after granting.
     */
    private void showPhotoChooser(int side) {
        if (ContextCompat.checkSelfPermission(IdentifyCardAddActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(IdentifyCardAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            } else {

                ActivityCompat.requestPermissions(IdentifyCardAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            // Recorded before the dialog opens so handleCroppedImage knows which image view and
            // which URL to fill when the crop returns.
            imageSide = side;
            View dialogView = View
                    .inflate(IdentifyCardAddActivity.this, R.layout.photo_choose_dialog, null);
            final Dialog photoDialog = new Dialog(IdentifyCardAddActivity.this, R.style.transparentFrameWindowStyle);
            photoDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = photoDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full-width, wrap-content window with y set to the display height; the attributes
            // take effect through onWindowAttributesChanged.
            lp.x = 0;
            lp.y = getWindowManager().getDefaultDisplay().getHeight();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            photoDialog.onWindowAttributesChanged(lp);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.show();
            TextView photoCamera = dialogView
                    .findViewById(R.id.photo_camera);
            TextView photoSelected = dialogView
                    .findViewById(R.id.photo_selected);
            TextView photoCancel = dialogView
                    .findViewById(R.id.photo_cancel);
            photoCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If camera permission is missing it is requested and the dialog stays open; a
                    // later tap, once granted, starts the camera.
                    boolean permissionIsGranted = true;
                    if (ContextCompat.checkSelfPermission(IdentifyCardAddActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        permissionIsGranted = false;
                        ActivityCompat.requestPermissions(IdentifyCardAddActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                    if (permissionIsGranted) {

                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size output to temp_photo.jpg, which the
                        // request-2 branch of onActivityResult reads back.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "/temp_photo.jpg")));
                        startActivityForResult(intent, 2);
                        photoDialog.dismiss();
                    }
                }
            });

            photoSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropEnabled = false;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1);
                    photoDialog.dismiss();
                }
            });

            photoCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.dismiss();
                }
            });

            photoDialog.show();
        }
    }


    /**
     * Shows a loading indicator and posts the file to the upload endpoint with type=2. A non-empty
     * response is parsed as JSON, and its "data" string becomes the URL for the given side. side
     * is captured as a final parameter, so a later tap on the other image does not redirect this
     * upload. On a JSON error, only the indicator is hidden and the URL keeps its old value. An
     * empty response hides the indicator and shows a failure alert.
     */
    private void uploadIdCard(String path, final int side) {//拍照后上传身份证图片
        showLoading("上传中,请稍等……");
        String url = ApiConfig.uploadImagePath + "?type=2";
        FileUploader uploader = new FileUploader(url);
        uploader.uploadAsync(path, new FileUploader.UploadCallback() {
            @Override
            public void onResult(String result) {
                if (!result.equals("")) {
                    Log.e("IMG", "SUCCESS" + result);
                    Log.e("IMG", "takeIDCard" + side);
                    try {
                        JSONObject json = new JSONObject(result);
                        if (side == 0) {
                            headImageUrl = json.getString("data");
                        } else if (side == 1) {
                            tailImageUrl = json.getString("data");
                        }
                        Log.e("return idcard infro", "head<<<" + headImageUrl + "tail<<<" + tailImageUrl);
                        cropEnabled = true;
                        // Clearing the shared bitmap makes handleCroppedImage return early on a
                        // later crop result that carries no new image, instead of uploading the
                        // old one again.
                        BaseActivity.cachedBitmap = null;
                        IdentifyCardAddActivity.this.hideLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IdentifyCardAddActivity.this.hideLoading();
                    }

                } else {
                    IdentifyCardAddActivity.this.hideLoading();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(IdentifyCardAddActivity.this);
                    builder.setTitle("提示")
                            .setMessage("身份证上传失败，请重新上传！").setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * Takes the cropped image from cachedBitmap and does nothing when it is null. Otherwise it
     * shows the image on the current side's view, saves it as a JPEG under the LittleBear folder
     * on external storage, and uploads that file for the same side.
     */
    @SuppressLint("SdCardPath")
    private void handleCroppedImage(Intent data) {//照片剪切后处理别保存路径

        if (cachedBitmap != null) {
            Log.e("IMG", "picdata" + imageSide);
            Bitmap photo;
            // The folder is created first because saving into a missing directory would fail.
            File file = new File(Environment.getExternalStorageDirectory() + "/LittleBear");
            if (!file.exists())
                file.mkdirs();
            if (imageSide == 0) {
                IdentifyCardFront.setScaleType(ImageView.ScaleType.FIT_XY);
                IdentifyCardFront.setImageBitmap(cachedBitmap);

                BitmapDrawable drawable = new BitmapDrawable(cachedBitmap);
                photo = drawable.getBitmap();

                // A fresh unique name per crop means repeated crops of either side never overwrite
                // an earlier file.
                imageFileName = TimeUtils.generateUniqueId() + ".jpg";
                String savePath = Environment.getExternalStorageDirectory() + "/LittleBear/" + imageFileName;
                new ImageSaver(IdentifyCardAddActivity.this).saveBitmap(savePath, photo);

                imagePath = Environment.getExternalStorageDirectory() + "/LittleBear/" + imageFileName;
            } else if (imageSide == 1) {
                IdentifyCardBack.setScaleType(ImageView.ScaleType.FIT_XY);
                IdentifyCardBack.setImageBitmap(cachedBitmap);

                BitmapDrawable drawable = new BitmapDrawable(cachedBitmap);
                photo = drawable.getBitmap();

                imageFileName = TimeUtils.generateUniqueId() + ".jpg";
                String savePath = Environment.getExternalStorageDirectory() + "/LittleBear/" + imageFileName;
                new ImageSaver(IdentifyCardAddActivity.this).saveBitmap(savePath, photo);

                imagePath = Environment.getExternalStorageDirectory() + "/LittleBear/" + imageFileName;
            }
            uploadIdCard(imagePath, imageSide);
        }
    }

    /**
     * The checks run in sequence and each failure overwrites errorStr, so only the
     * highest-priority problem is shown: name, then number, then front photo, then back photo.
     * With an empty name and no back photo, the dialog shows the name prompt.
     */
    private void submitIdentity() {//提交身份证信息
        String errorStr = "";
        Log.e("return", "head<<<" + headImageUrl + "tail<<<" + tailImageUrl);
        if (tailImageUrl == null || tailImageUrl.equals("")) {
            errorStr = "请上传身份证反面";
        }
        if (headImageUrl == null || headImageUrl.equals("")) {
            errorStr = "请上传身份证正面";
        }
        if (IdentifyNumber.getText().toString().trim().equals("")) {
            errorStr = "请输入身份证号";

        } else if (IdentifyNumber.getText().toString().trim().indexOf("*")>-1){
            if(!AppUtils.isValidIdCard(fullIdNumber))
                errorStr ="请重新输入正确的身份证号！";
        } else if(!AppUtils.isValidIdCard(IdentifyNumber.getText().toString().trim())){
            errorStr = "请输入正确的身份证号！";
        }
        if (IdentifyName.getText().toString().trim().equals("")) {
            errorStr = "请输入身份证姓名";
        }
        if (errorStr.equals("")) {
            if (getIntent().getStringExtra("ID") != null && !getIntent().getStringExtra("ID").equals("")) {//判断用户是更新还是添加
                // The same asterisk test decides whether the stored full number or the newly typed
                // one is sent with the update.
                if (IdentifyNumber.getText().toString().trim().indexOf("*")>-1) {
                    updateIdCard(getIntent().getStringExtra("ID"), IdentifyName.getText().toString().trim(), fullIdNumber, headImageUrl, tailImageUrl);
                } else {
                    updateIdCard(getIntent().getStringExtra("ID"), IdentifyName.getText().toString().trim(), IdentifyNumber.getText().toString().trim(), headImageUrl, tailImageUrl);
                }
            } else {
                // Add mode never masks the field, so the typed number is sent as is.
                addIdCard(IdentifyName.getText().toString().trim(), IdentifyNumber.getText().toString().trim(), headImageUrl, tailImageUrl);
            }
        } else {
            showMessageDialog("提示", errorStr);
        }

    }

    private boolean isSdCardMounted() {//判断sdcard是否存在
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as absent.
        if (status.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    /**
     * The crop result comes back to onActivityResult under request code 3.
     */
    public void openCropPreview(Uri imageFileUri) {
            Intent intent = new Intent(IdentifyCardAddActivity.this, PreviewFreeActivity.class);
            intent.setDataAndType(imageFileUri, "image/*");
            startActivityForResult(intent, 3);
    }


}
