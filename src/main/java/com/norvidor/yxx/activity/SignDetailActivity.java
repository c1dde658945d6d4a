/*
 * Reuses the parent's order-detail screen, which loads the order and binds the views, and turns
 * its button into a sign-in that needs at least one photo. Photos are picked and ordered in a
 * nine-cell grid, and EasyPermissions asks for the camera and storage permissions first. On 签到
 * every photo is uploaded at once, and the upload replies share the multiUrl and picnum fields.
 * The sign-in is sent only when the count reaches the number of photos. It goes through the
 * parent's post, so a success closes the screen.
 */
package com.norvidor.yxx.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Signs the order in at the site (status 3 to 4) with a note and photos; the photos are handled
 * as in BeforeDealDetailActivity.
 */
public class SignDetailActivity extends GetOrderDetailActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * These views come from the parent's layout; the parent's ButterKnife.bind binds them because
     * it works on the runtime class.
     */
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.et_sign_in)
    EditText etSignIn;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Uploaded file URLs, each prefixed with a semicolon, joined in the order the uploads finish.
     */
    private String multiUrl = "";
    /**
     * Number of uploads that have succeeded in the current attempt.
     */
    private int picnum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the parent's setup first, so the views are bound and the order load has started
        // before they are changed here.
        super.onCreate(savedInstanceState);
        tvTitle.setText("签到");
        btnOk.setText("签到");
        llSign.setVisibility(View.VISIBLE);
        // At most nine photos; the picker is offered only the cells still free.
        mPhotosSnpl.setMaxItemCount(9);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens a preview of the grid's photos at the tapped one; its result comes back under
        // REQUEST_CODE_PHOTO_PREVIEW.
        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, mPhotosSnpl.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
    }

    /**
     * After the user grants both permissions, EasyPermissions calls this method again, so the
     * picker opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // Asks only for the free cells, so with 3 photos in the grid the picker allows 6 more.
            // Camera shots are saved under BGAPhotoPickerTakePhoto on external storage.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            // New picks are appended after the photos already in the grid.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            // The preview's selection replaces the whole grid, whatever its result code.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }
    }

    /**
     * 签到: uploads every photo, and the last upload sends the sign-in.
     */
    @Override
    public void onClick() {
        // Both fields are reset, so a repeat tap after a failed upload starts counting and joining
        // from scratch.
        multiUrl = "";
        picnum = 0;
        ArrayList<String> list = mPhotosSnpl.getData();
        if (list.size() == 0) {
            showToast("请选择图片");
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Uploads run in parallel; each one gets the total so its callback can tell
                // whether it is the last to succeed.
                postImg(list.get(i), list.size());
            }
        }
    }

    private void postImg(String url, final int size) {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.UPLOAD);
        params.setMultipart(true);
        params.addBodyParameter("file", new File(url));
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                isShowLoading(false);
                if (ret == 1) {
                    // Appended with a leading separator, so uploads a then b give ;a;b.
                    multiUrl = multiUrl + ";" + jsonObject.getString("url");
                    picnum++;
                    // This is reached only when every upload has succeeded; if any upload fails,
                    // the count stays short and no sign-in is sent.
                    if (picnum == size) {
                        postData();
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void postData() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_SIGN_IN);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        params.addParameter("status", "3");
        params.addParameter("signInDes", etSignIn.getText().toString().trim());
        // substring(1) drops the first semicolon, so ;a;b becomes a;b; this runs only after at
        // least one upload, so the string is never empty here.
        params.addParameter("signInPic", multiUrl.substring(1));
        // The device's local time, formatted as year-month-day hour:minute:second.
        params.addParameter("timeSignIn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        LogUtils.i(params);
        // Goes through the parent's post with false, so a success shows a toast and finishes the
        // screen.
        post(params, false);
    }
}
