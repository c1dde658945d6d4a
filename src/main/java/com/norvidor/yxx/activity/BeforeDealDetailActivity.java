/*
 * Shows one order's details before handling, lets the user attach photos and submits the result.
 * onCreate reads the order ID and calls initView to set up the photo grid, then loadData fills the
 * form and the three selection IDs from the server. Photo picking runs through a permission check.
 * onActivityResult updates the photo grid, or one selection field and its ID. Pressing OK runs
 * isChoose, then postAll, which uploads every photo through postImg. Only after all uploads
 * succeed does postData send the form with the joined photo URLs. The fields multiUrl and picnum
 * carry state across these asynchronous callbacks.
 */
package com.norvidor.yxx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.GetOrderDetail;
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

public class BeforeDealDetailActivity extends BaseActivity  implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate{

    /**
     * The preview screen's result replaces the whole photo grid in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * EasyPermissions uses this code to re-run the method annotated with it once the user grants
     * the request.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_version)
    EditText etVersion;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.et_cause)
    EditText etCause;
    @BindView(R.id.rl_device_type)
    RelativeLayout rlDeviceType;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.rl_repair)
    RelativeLayout rlRepair;
    @BindView(R.id.rl_band)
    RelativeLayout rlBand;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.iv_down4)
    ImageView ivDown4;
    @BindView(R.id.iv_down3)
    ImageView ivDown3;
    @BindView(R.id.iv_down2)
    ImageView ivDown2;
    @BindView(R.id.iv_down1)
    ImageView ivDown1;

    /**
     * These IDs are what postData sends for brand, category and repair type. They start empty, and
     * only loadData or a request-100 result sets them.
     */
    private String equipmentID = "";
    private String equipmentTypeID = "";
    private String maintenanceTypeID = "";
    /**
     * Order ID taken from the launching intent. loadData and postData both send it.
     */
    private String ID;
    @BindView(R.id.et_pinpai)
    EditText et_pinpai;
    @BindView(R.id.et_leibie)
    EditText et_leibie;
    @BindView(R.id.et_leixing)
    EditText et_leixing;
    /**
     * It has the same value 1 as the permission code. They do not collide, because permission
     * results arrive through onRequestPermissionsResult and not onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Joined upload URLs, each one prefixed with ";". postData removes the first ";" before
     * sending.
     */
    private String multiUrl = "";
    /**
     * Counts successful uploads in the current submission. postImg compares it with the photo
     * count to decide when to call postData.
     */
    private int picnum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_deal_dtail);
        ButterKnife.bind(this);
        tvTitle.setText("处理前详情");
        // This is read before loadData runs, because loadData sends it as the ID parameter.
        ID = getIntent().getStringExtra("ID");
        initView();
        loadData();
    }



    private void initView() {
        // 选择图片的最大数
        mPhotosSnpl.setMaxItemCount(9);
        mPhotosSnpl.setEditable(true);

        // 是否显示添加按钮
        mPhotosSnpl.setPlusEnable(true);
        // 是否启用拖拽排序功能
        mPhotosSnpl.setSortable(true);
        // Routes add, delete and tap events on grid items to the three callbacks below.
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
        // Opens the preview with the current list as both the full and the selected set, starting
        // at the tapped position.
        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, mPhotosSnpl.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
    }

    /**
     * With this annotation, EasyPermissions calls the method again after a grant, so the picker
     * opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are stored in this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            // Only the remaining capacity is offered. For example, a maximum of 9 with 4 already
            // shown lets the picker return 5 more.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is also handed to EasyPermissions so that onPermissionsGranted,
        // onPermissionsDenied and the annotated method get called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 下面这句代码一定要写
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed here, because the annotated choicePhotoWrapper reopens the picker itself.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 接收图片选择、图片预览及选项选择的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // addMoreData appends the picked images to those already in the grid, and only on
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }else if(requestCode == 100 && resultCode == Activity.RESULT_OK){

            String selectId = data.getStringExtra("selectId");
            String selectName = data.getStringExtra("selectName");
            int type = data.getIntExtra("type",0);
            if(type == 1){
                equipmentID = selectId;
                et_pinpai.setText(selectName);
            }else if(type == 2){
                equipmentTypeID = selectId;
                et_leibie.setText(selectName);
            }else if(type == 3){
                maintenanceTypeID = selectId;
                et_leixing.setText(selectName);
            }

        }
    }
    @OnClick({R.id.rl_device_type, R.id.rl_version, R.id.rl_repair, R.id.rl_band, R.id.btn_ok, R.id.iv_back})
    public void onClick(View view) {
        // Only the back and OK views have cases here; the other bound views fall through without
        // action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_ok:
                // Nothing is uploaded unless every required field passes.
                if(isChoose()){
                    postAll();
                }
                break;
        }
    }
    /**
     * Checks run in order and stop at the first failure, which shows its own toast. A selection
     * field still showing its prompt text counts as unselected, and text fields must be non-blank
     * after trimming. Name, phone and address are not checked.
     */
    private boolean isChoose() {
        if (et_pinpai.getText().toString().equals("请选择品牌")) {
            showToast("请选择品牌");
            return false;
        } else if (et_leibie.getText().toString().equals("请选择类别")) {
            showToast("请选择类别");
            return false;
        } else if (et_leixing.getText().toString().equals("请选择维修类型")) {
            showToast("请选择维修类型");
            return false;
        } else if (TextUtils.isEmpty(etVersion.getText().toString().trim())) {
            showToast("请输入设备型号");
            return false;
        }else if (TextUtils.isEmpty(etCause.getText().toString().trim())) {
            showToast("请输入故障原因");
            return false;
        } else if (TextUtils.isEmpty(etResult.getText().toString().trim())) {
            showToast("请输入检测结果");
            return false;
        } else {
            return true;
        }
    }

    private void loadData() {
        isShowLoading(true);
        // The t and s values from BaseConfig go with this call and with the submit call in
        // postData.
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_INFO);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("处理前详情--------result===" + result);
                // ret is read before anything else; only 1 fills the form, and any other value
                // shows the server's msg.
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    // The same response fills both the visible texts and the hidden IDs. An
                    // untouched selection therefore resubmits the loaded ID.
                    GetOrderDetail getOrderDetail = JSON.parseObject(result,GetOrderDetail.class);
                    etName.setText(getOrderDetail.getDat().getRealname());
                    etPhone.setText(getOrderDetail.getDat().getMobile());
                    etAddress.setText(getOrderDetail.getDat().getAddressInfo());
                    et_pinpai.setText(getOrderDetail.getDat().getEquipment_v());
                    et_leibie.setText(getOrderDetail.getDat().getEquipment_type_v());
                    etVersion.setText(getOrderDetail.getDat().getSpecification_model());
                    et_leixing.setText(getOrderDetail.getDat().getMaintenance_type_v());
                    equipmentID = getOrderDetail.getDat().getEquipment();
                    equipmentTypeID = getOrderDetail.getDat().getEquipment_type();
                    maintenanceTypeID = getOrderDetail.getDat().getMaintenance_type();
                } else {
                    showToast(msg);
                }
                // The loading dialog is hidden only from onSuccess or onError, because onFinished
                // is empty.
                isShowLoading(false);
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


    private void postAll() {
        // Both are reset so that each press of OK starts a fresh round, leaving no URLs from a
        // failed attempt.
        multiUrl = "";
        picnum = 0;
        ArrayList<String> list = mPhotosSnpl.getData();
        // At least one photo is required; with none, nothing is uploaded.
        if (list.size() == 0) {
            showToast("请选择图片");
        } else {
            // All uploads start at once, and each callback runs on its own with no ordering
            // between them.
            for (int i = 0; i < list.size(); i++) {
                postImg(list.get(i),list.size());
            }
        }
    }

    /**
     * 上传图片
     */
    private void postImg(String url , int size) {
        // Uploads one file as a multipart request. size is the total number of photos in this
        // round, passed along so that the callback can tell when the last one has succeeded.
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
                String url = jsonObject.getString("url");
                if (ret == 1) {
                    // URLs are appended in the order uploads finish. For example, after uploads of
                    // a and then b, multiUrl is ";a;b".
                    multiUrl = multiUrl + ";" + url;
                    picnum++;
                    // postData runs once, when the count reaches size. If any upload fails, its
                    // message is shown, the count never reaches size, and nothing is submitted
                    // until OK is pressed again.
                    if(picnum == size){
                        postData();
                    }
                } else {
                    showToast(msg);
                }
                isShowLoading(false);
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
//  获取系统时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current local time, formatted to the second, is sent as timeReason.
        String mDate = simpleDateFormat.format(new Date());
        RequestParams params = new RequestParams(HttpUtils.JS_PRE_HANDLE);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        // Every submission from this screen sends status 4.
        params.addParameter("status", "4");

//        设备信息
        params.addParameter("reason", etCause.getText().toString().trim());
        System.out.println("处理前---------处理=====故障原因----" + etCause.getText().toString().trim());
        params.addParameter("checkResult", etResult.getText().toString().trim());
        System.out.println("处理前---------处理=====检测结果----" + etResult.getText().toString().trim());
        // Removes the leading separator, so ";a;b" becomes "a;b". multiUrl is never empty here,
        // because postData runs only after at least one upload has succeeded.
        params.addParameter("checkPic", multiUrl.substring(1,multiUrl.length()));
        params.addParameter("timeReason", mDate);
        // The brand, category and repair type are sent as their IDs, the ones loadData filled in
        // or the selection screen returned.
        params.addParameter("equipment", equipmentID);
        System.out.println("处理前---------处理=====设备品牌----" + et_pinpai.getText().toString().trim());
        params.addParameter("equipment_type", equipmentTypeID);
        System.out.println("处理前---------处理=====设备类型----" + et_leibie.getText().toString().trim());
        params.addParameter("specification_model", etVersion.getText().toString().trim());
        System.out.println("处理前---------处理=====规格编号----" + etVersion.getText().toString().trim());
        params.addParameter("maintenance_type", maintenanceTypeID);
        System.out.println("处理前---------处理=====维修类型----" + et_leixing.getText().toString().trim());

//        用户资料
        params.addParameter("realname", etName.getText().toString().trim());
        System.out.println("处理前---------处理=====预约人姓名----" + etName.getText().toString().trim());
        params.addParameter("mobile", etPhone.getText().toString().trim());
        params.addParameter("addressInfo", etAddress.getText().toString().trim());
        System.out.println("处理前---------处理=====详细地址----" + etAddress.getText().toString().trim());
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                // On success the screen closes; on failure it stays open with the entered data
                // kept, so OK can be pressed again.
                if (ret == 1) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(msg);
                }
                isShowLoading(false);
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
}
