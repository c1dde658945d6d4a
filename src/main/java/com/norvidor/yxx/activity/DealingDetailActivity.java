/*
 * Shows one in-progress order fetched by the ID in the launching intent, lets the user correct its
 * fields and fill two nine-photo grids, then submits the handling record. loadData fills the form
 * and the check-photo grid once the activity is created. Submitting runs a fixed chain: isChoose
 * validates, postAll splits the check photos into remote and local, postImg1 uploads every
 * handling photo, then postImg2 uploads the local check photos, and postData sends the form with
 * both semicolon-joined URL lists. The upload callbacks share the multiUrl strings, the picnum
 * counters and listUpload, and addType tells onActivityResult which grid a picker or preview
 * result belongs to.
 */
package com.norvidor.yxx.activity;

import android.Manifest;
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

public class DealingDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_down1)
    ImageView ivDown1;
    @BindView(R.id.rl_band)
    RelativeLayout rlBand;
    @BindView(R.id.iv_down2)
    ImageView ivDown2;
    @BindView(R.id.rl_device_type)
    RelativeLayout rlDeviceType;
    @BindView(R.id.iv_down3)
    ImageView ivDown3;
    @BindView(R.id.rl_repair)
    RelativeLayout rlRepair;
    @BindView(R.id.iv_down4)
    ImageView ivDown4;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_cause)
    EditText etCause;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.snpl_moment_add_photos_check)
    BGASortableNinePhotoLayout snplMomentAddPhotosCheck;
    @BindView(R.id.et_deal)
    EditText etDeal;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout snplMomentAddPhotos;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.et_pinpai)
    EditText et_pinpai;
    @BindView(R.id.et_leibie)
    EditText et_leibie;
    @BindView(R.id.et_leixing)
    EditText et_leixing;
    @BindView(R.id.et_version)
    EditText etVersion;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Request codes for the picker and preview activities, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

    /**订单ID*/
    private String ID;
    /**多张图片地址*/
    private ArrayList<String> listUpload = new ArrayList<>();
    /**
     * Check photos that are already remote URLs; only filled here, while their paths go straight
     * into multiUrl2.
     */
    private ArrayList<String> listNoUpload = new ArrayList<>();
    /**
     * Server-side IDs for the three selectable fields; loadData fills them from the order and a
     * result with request code 100 replaces them, and postData sends them.
     */
    private String equipmentID="";
    private String equipmentTypeID="";
    private String maintenanceTypeID="";
    /**
     * Semicolon-joined image paths built during a submit, each entry prefixed with ";" so postData
     * drops the first character; multiUrl1 holds handling photos and multiUrl2 check photos.
     */
    private String multiUrl1 = "";
    private String multiUrl2 = "";
    /**
     * Count of successful uploads per grid; reaching the number of files started moves the submit
     * chain on.
     */
    private int picnum1 = 0;
    private int picnum2 = 0;

    /**
     * 判断图片添加的是哪个控件
     * 1 snplMomentAddPhotos
     * 2 snplMomentAddPhotosCheck
     */
    private int addType;
    /**
     * ButterKnife must bind before initView touches the grids, and initView must run before
     * loadData because it stores the ID that the request sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealing_detail);
        ButterKnife.bind(this);
        tvTitle.setText("处理中详情");
        initView();
        loadData();
    }
    /**
     * Both grids get the same setup (at most 9 photos, editable, addable, sortable) and share this
     * activity as delegate, so every grid callback checks the layout id to know which grid fired.
     */
    private void initView() {
        //获取ID
        ID = getIntent().getStringExtra("ID");
        /**多张图片*/
        // 设置最大数
        snplMomentAddPhotos.setMaxItemCount(9);
        // 设置是否可编辑
        snplMomentAddPhotos.setEditable(true);
        // 设置是否可添加
        snplMomentAddPhotos.setPlusEnable(true);
        // 设置是否可排序
        snplMomentAddPhotos.setSortable(true);
        // 设置代理
        snplMomentAddPhotos.setDelegate(this);

        snplMomentAddPhotosCheck.setMaxItemCount(9);
        // 设置是否可编辑
        snplMomentAddPhotosCheck.setEditable(true);
        // 设置是否可添加
        snplMomentAddPhotosCheck.setPlusEnable(true);
        // 设置是否可排序
        snplMomentAddPhotosCheck.setSortable(true);
        // 设置代理
        snplMomentAddPhotosCheck.setDelegate(this);
    }

    /**
     * The four arrow icons are bound here but fall through to the default branch, so only back and
     * submit act.
     */
    @OnClick({ R.id.iv_back,R.id.iv_down1, R.id.iv_down2, R.id.iv_down3, R.id.iv_down4, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                if(isChoose()){
                    postAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with one toast; a field still showing its
     * prompt text counts as unselected, so with a brand chosen but the category prompt still
     * shown, only the category message appears and nothing is submitted.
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
        } else if (TextUtils.isEmpty(etDeal.getText().toString().trim())) {
            showToast("请输入处理信息");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Records which grid asked for photos before opening the picker, because the picker result
     * comes back through onActivityResult with no grid attached.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
            addType=1;
            choicePhotoWrapper(snplMomentAddPhotos);
        }else  if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check){
            addType=2;
            choicePhotoWrapper(snplMomentAddPhotosCheck);
        }
    }

    /**
     * Removes the tapped photo straight from the grid that owns it; no request is sent.
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
            addType=1;
            snplMomentAddPhotos.removeItem(position);
        }else  if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check){
            addType=2;
            snplMomentAddPhotosCheck.removeItem(position);
        }

    }

    /**
     * Opens the preview with the grid's whole list as both the full and selected set, starting at
     * the tapped position; the returned list replaces that grid's data in onActivityResult.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
            addType=1;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotos.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        }else  if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check){
            addType=2;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotosCheck.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        }

    }
    /**
     * Permission request codes share numbers with the activity request codes, but they arrive
     * through onRequestPermissionsResult, a separate path.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 2;

    /**
     * The picker's limit is the grid's free room, for example 9 maximum minus 4 photos already
     * shown gives 5. Without storage and camera permission it only requests them and opens
     * nothing; onPermissionsGranted is empty, so the user has to tap the add cell again.
     */
    private void choicePhotoWrapper(BGASortableNinePhotoLayout sortableNinePhotoLayout) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {

            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // 参数２表示拍照存放目录
            // 参数３表示最大可以选择的图片数量
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, sortableNinePhotoLayout.getMaxItemCount()-sortableNinePhotoLayout.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            // Setting addType after starting the picker is still in time, because the result is
            // delivered later on the main thread.
            if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
                addType=1;
            }else  if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check){
                addType=2;
            }

        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only REQUEST_CODE_PERMISSION_PHOTO_PICKER is requested in this class; the preview branch
     * covers the second code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A picker result appends to the grid named by addType, while a preview result replaces that
     * grid's whole list, so photos deselected in preview disappear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            if (addType == 1) {
                snplMomentAddPhotos.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            }else if (addType == 2) {
                snplMomentAddPhotosCheck.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            if (addType == 1) {
                snplMomentAddPhotos.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            }else if (addType == 2) {
                ArrayList<String> dataList=BGAPhotoPickerActivity.getSelectedImages(data);
                LogUtils.i(dataList.size());
                snplMomentAddPhotosCheck.setData(BGAPhotoPickerActivity.getSelectedImages(data));
            }
        }else if (requestCode == 100 && resultCode == RESULT_OK){
            String selectId = data.getStringExtra("selectId");
            String selectName = data.getStringExtra("selectName");
            int type = data.getIntExtra("type", 0);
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
    /**
     * Posts t, s and the order ID, and on ret 1 copies the order into the form; any other ret
     * shows the server message. The loading indicator is turned off in onSuccess and onError,
     * since onFinished is empty.
     */
    private void loadData() {
        isShowLoading(true);
        final RequestParams params = new RequestParams(HttpUtils.JS_ORDER_INFO);
        params.addParameter("t", BaseConfig.getTime()+"");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);

        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("处理详情中返回数据-------------"+"result==="+result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1){
                    GetOrderDetail getOrderDetail = JSON.parseObject(result, GetOrderDetail.class);
                    etName.setText(getOrderDetail.getDat().getRealname());
                    etPhone.setText(getOrderDetail.getDat().getMobile());
                    etAddress.setText(getOrderDetail.getDat().getAddressInfo());
                    et_pinpai.setText(getOrderDetail.getDat().getEquipment_v());
                    et_leibie.setText(getOrderDetail.getDat().getEquipment_type_v());
                    etVersion.setText(getOrderDetail.getDat().getSpecification_model());
                    et_leixing.setText(getOrderDetail.getDat().getMaintenance_type_v());
                    etCause.setText(getOrderDetail.getDat().getReason());
                    etResult.setText(getOrderDetail.getDat().getCheckResult());
                    String checkPic = getOrderDetail.getDat().getCheckPic();
                    // The check photos arrive as full URLs from setPic, so postAll later sees them
                    // as starting with "http" and does not upload them again.
                    snplMomentAddPhotosCheck.addMoreData(setPic(checkPic));
                    // Keeping the server's IDs lets a submit go through without the user choosing
                    // these fields again.
                    equipmentID=getOrderDetail.getDat().getEquipment();
                    equipmentTypeID=getOrderDetail.getDat().getEquipment_type();
                    maintenanceTypeID=getOrderDetail.getDat().getMaintenance_type();
                }else {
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
    /**
     * Resets the accumulators so a repeated submit after an earlier failure starts from empty
     * strings and zero counts. Both grids must hold at least one photo, or a toast is shown and
     * nothing is sent.
     */
    private void postAll() {
        /**  处理图片及检测现场图片url */
        multiUrl1 = "";
        multiUrl2 = "";
        picnum1 = 0;
        picnum2 = 0;
        listUpload.clear();
        listNoUpload.clear();
        //处理图片
        ArrayList<String> list1 = snplMomentAddPhotos.getData();
        if (list1.size() == 0) {
            showToast("请选择图片");
            return;
        }
        //检测现场图片
        ArrayList<String> list2 = snplMomentAddPhotosCheck.getData();
        if (list2.size() == 0) {
            showToast("请选择检测现场图片");
            return;
        }
        /** 检测现场图片：已上传的直接拼接地址，本地的待上传 */
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).substring(0, 4).equals("http")) {
                listNoUpload.add(list2.get(i));
                multiUrl2 += ";" + list2.get(i).replace(HttpUtils.BASE_IMG_URL, "");
            } else {
                listUpload.add(list2.get(i));
            }
        }
        // Every handling photo is uploaded as a file without the "http" check, and all uploads
        // start at once, passing the total so each callback can tell when the last one finished.
        for (int i = 0; i < list1.size(); i++) {
            postImg1(list1.get(i),list1.size());
        }
    }
    /**
     *POST请求 处理图片
     */
    private void postImg1(String url, final int size){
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

                    multiUrl1 = multiUrl1 + ";" +url;
                    LogUtils.i("multiUrl1",multiUrl1+"picnum1="+picnum1+"size="+size);
                    picnum1++;
                    if (picnum1 == size) {
                        // With no local check photos, multiUrl2 already holds every remote path
                        // from postAll, so the form is posted at once.
                        if (listUpload.size() > 0) {
                            for (int m = 0; m < listUpload.size(); m++) {
                                postImg2(listUpload.get(m),listUpload.size());
                            }
                        } else {
                            postData();
                        }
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

    /**
     * POST请求  检测现场图片
     */
    private void postImg2(String url,final int size){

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
                    multiUrl2 = multiUrl2 + ";" +url;
                    picnum2++;
                    LogUtils.i("multiUrl2",multiUrl2+"picnum2="+picnum2+"size2="+size);
                    if (picnum2 == size) {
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

    /**
     * 编辑订单提交数据
     */
    private void postData() {
        isShowLoading(true);
        SimpleDateFormat    sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String    mDate    =    sDateFormat.format(new Date());

        final RequestParams params = new RequestParams(HttpUtils.JS_DO_HANDLE);
        params.addParameter("t", BaseConfig.getTime()+"");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        params.addParameter("status","5");
        params.addParameter("handleDes", etDeal.getText().toString().trim());
        // substring(1) drops the leading ";" so ";a.jpg;b.jpg" is sent as "a.jpg;b.jpg". Neither
        // string is empty here: postData is reached only after at least one handling upload
        // succeeded, and postAll requires a non-empty check grid whose entries are each added
        // directly or uploaded first.
        params.addParameter("handlePic", multiUrl1.substring(1,multiUrl1.length()));
        params.addParameter("timeHandle", mDate);
        params.addParameter("equipment_type", equipmentTypeID);
        params.addParameter("equipment", equipmentID);
        params.addParameter("maintenance_type", maintenanceTypeID);
        params.addParameter("specification_model", etVersion.getText().toString().trim());
        params.addParameter("realname", etName.getText().toString().trim());
        params.addParameter("mobile", etPhone.getText().toString().trim());
        params.addParameter("addressInfo", etAddress.getText().toString().trim());
        params.addParameter("reason", etCause.getText().toString().trim());
        params.addParameter("checkResult", etResult.getText().toString().trim());
        params.addParameter("checkPic", multiUrl2.substring(1,multiUrl2.length()));
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                // Only ret 1 closes the activity; otherwise the form stays open with the server
                // message so the user can submit again.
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
                LogUtils.i("ex.toString()",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Turns a semicolon-separated path string into full image URLs: "a.jpg;b.jpg" gives
     * BASE_IMG_URL + "a.jpg" and BASE_IMG_URL + "b.jpg", and empty pieces such as the one before a
     * leading ";" are skipped. Strings of length 0 or 1 give an empty list.
     */
    private ArrayList<String> setPic(String picStr) {
        LogUtils.i(picStr);
        ArrayList<String> listPic = new ArrayList<>();
        if (picStr.length()>1){
            String[] strArray = picStr.split(";");
            for (int i = 0; i < strArray.length; i++) {
                if (!TextUtils.isEmpty(strArray[i])) {
                    listPic.add(HttpUtils.BASE_IMG_URL + strArray[i]);
                    LogUtils.i(HttpUtils.BASE_IMG_URL + strArray[i]);
                }
            }
        }
        return listPic;
    }
}
