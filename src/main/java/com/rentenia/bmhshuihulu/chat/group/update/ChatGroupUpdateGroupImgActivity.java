/*
 * Lets the user pick a new group image from the camera or the gallery, crop it to a square and
 * upload it. onCreate shows the current image from the passed URL, and tapping the image row or
 * the button opens a chooser dialog. Request codes chain the steps through onActivityResult: 0
 * (gallery) and 1 (camera) both lead to cropImage, which starts the crop with request 2. The
 * request 2 result displays the cropped file, copies it under external storage and uploads it with
 * UploadGroupImgCallBack. Results other than RESULT_OK are ignored, so a cancelled step ends the
 * chain.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;
import com.rentenia.tools.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ChatGroupUpdateGroupImgActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleView;

    String selectedImagePath = "";
    String groupId="";
    String imageUrl = "";
    private ImageView photoView;
    private Button actionButton;
    /**
     * Temp location shared by the camera capture and the crop output; both steps write here and
     * the request 2 result reads it.
     */
    private Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

    private RelativeLayout registerLayout;
    Dialog photoDialog = null;

    /**
     * Extras are stored under goupId and img; onCreate reads the same keys, so both sides must
     * change together.
     */
    public static void launch(Context context, String groupId, String imgUrl) {
        Intent intent = new Intent(context, ChatGroupUpdateGroupImgActivity.class);
        intent.putExtra("goupId", groupId);
        intent.putExtra("img", imgUrl);
        context.startActivity(intent);
    }


    /**
     * The incoming uri is only the crop input. imageUri is then reset to the temp file, where the
     * crop writes its 240 by 240 JPEG, so the request 2 result reads the temp file whether the
     * source was the gallery or the camera.
     */
    private void cropImage(Uri uri) {
        imageUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁减
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("scale", true);
        imageUri = Uri.parse("file:///sdcard/temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 2);
    }

    /**
     * Decodes the whole image at full size. It returns null when opening throws an IOException,
     * and BitmapFactory also returns null for data it cannot decode.
     */
    private Bitmap loadBitmap(Uri imageFileUri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(imageFileUri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void showPhotoDialog() {
            photoDialog = new Dialog(this, R.style.waitting_dialog);
            View view = LinearLayout.inflate(this, R.layout.user_photo_dialog, null);

            photoDialog.setContentView(view);
            // Stretches the dialog content to the full screen width.
            view.getLayoutParams().width = DisplayUtils.getScreenWidth();

            Button camera = (Button) view.findViewById(R.id.cameraBt);
            Button local = (Button) view.findViewById(R.id.localBt);
            Button cancel = (Button) view.findViewById(R.id.cancelBt);
            camera.setOnClickListener(this);
            local.setOnClickListener(this);
            cancel.setOnClickListener(this);
            photoDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    // 本地相册
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case 1:
                    // 先根据默认的临时文件提取图像
                    cropImage(imageUri);
                    break;
                case 2:
                    // 裁剪结果，显示并上传
                    if (imageUri != null) {
                        Bitmap bitmap = loadBitmap(imageUri);
                        photoView.setImageBitmap(bitmap);
                        if (!StorageUtils.isExternalStorageAvailable()) {
                            ToastUtil.show("储存卡状态不可用");
                            return;
                        }
                        File file = null;
                        try {
                            // The cropped temp file's path and the destination avatar.png path
                            // under /rentenia/ are passed to DensityUtil.saveImage; an IOException
                            // here is only printed and the upload is still attempted.
                            file = StorageUtils.getFile("/rentenia/", "avatar.png");
                            file.createNewFile();
                            DensityUtil.saveImage(imageUri.getPath(),file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        LoadingDialog.show(this);
                        try {
                            // 上传图片
                            ApiClient.getInstance().uploadImage(file, new UploadGroupImgCallBack(this));

                        } catch (FileNotFoundException e) {
                            // The loading dialog shown just above is closed here, after the error
                            // is printed and logged.
                            e.printStackTrace();
                            Logger.log(e.getLocalizedMessage());
                            LoadingDialog.dismiss();
                        }


                    }

                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.nextTv:
                if (selectedImagePath.equals("")) {
                    ToastUtil.show("请选择图片");
                }
                break;
            // The image row and the button open the same chooser.
            case R.id.regLL:
                showPhotoDialog();
                break;
            case R.id.bt:
                showPhotoDialog();
                break;

            // 取消
            case R.id.cancelBt:

                photoDialog.dismiss();
                break;
            // 拍照获取
            case R.id.cameraBt:
                // Camera: the capture writes to the temp file, and its result comes back with
                // request code 1.
                imageUri = Uri.parse("file:///sdcard/temp.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 1);
                photoDialog.dismiss();
                break;
            // 本地相簿
            case R.id.localBt:
                // Gallery: the pick result arrives with request code 0 and carries the chosen uri
                // in getData.
                Intent picture = DensityUtil.getPickImageIntent();
                picture.putExtra("return-data", true);
                startActivityForResult(picture, 0);
                photoDialog.dismiss();
                break;
            default:
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_group_creat3_activity);

        groupId =getIntent().getStringExtra("goupId");
        imageUrl = getIntent().getStringExtra("img");

        findViewById(R.id.backTv).setOnClickListener(this);
        // The next action is hidden; the new image is sent by the upload after cropping instead.
        findViewById(R.id.nextTv).setVisibility(View.GONE);
        titleView = (TextView)findViewById(R.id.tvTitle);
        photoView = (ImageView)findViewById(R.id.photoIv);
        actionButton = (Button)findViewById(R.id.bt);
        registerLayout = (RelativeLayout)findViewById(R.id.regLL);
        registerLayout.setOnClickListener(ChatGroupUpdateGroupImgActivity.this);

        actionButton.setOnClickListener(this);
        actionButton.setText("修改群头像");
        titleView.setText("修改群头像");

        ImageLoader.display(photoView, imageUrl);

    }
}
