/*
 * Loads one work-log record by the integer "ID" extra, fills its text fields and three editable
 * photo grids (inspection, in-progress, after-repair), and saves the edited record back to the
 * server. Loading runs onCreate, then initView, then loadData, and setPic turns the stored path
 * lists into grid URLs. Saving runs isChoose, then postAll, which splits each grid into kept
 * remote images and new local files. New files upload in chained stages, postImg1 then postImg2
 * then postImg3, each finishing by counter, and postData then posts everything. addType remembers
 * which grid launched the picker or preview, so onActivityResult knows which grid to update.
 */
package com.norvidor.yxx.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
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
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.adapter.ProductOrderAdapter;
import com.norvidor.yxx.entity.GetOrderDetail;
import com.norvidor.yxx.entity.Product;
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

//工作日志详情
public class DiaryDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Request code for the multi-photo picker; onActivityResult accepts its result only together
     * with RESULT_OK and appends the chosen images to the grid selected by addType.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1
            , REQUEST_CODE_PERMISSION_PHOTO_PREVIEW1 = 1
            , REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    /**
     * Request code for the photo preview; its result replaces the whole list of the grid selected
     * by addType.
     */
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * Which grid the last picker or preview was opened for: 1 is inspection, 2 is in-progress, 3
     * is after-repair. It must be set before startActivityForResult, because the result gives no
     * other sign of its source grid.
     */
    private int addType;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Shows the selected brand name; isChoose treats the placeholder text "请选择品牌" as nothing
     * selected.
     */
    @BindView(R.id.et_pinpai)
    EditText et_pinpai;
    @BindView(R.id.iv_down1)
    ImageView ivDown1;
    @BindView(R.id.rl_band)
    RelativeLayout rlBand;
    /**
     * Shows the selected equipment category; the placeholder "请选择类别" counts as not chosen.
     */
    @BindView(R.id.et_leibie)
    EditText et_leibie;
    @BindView(R.id.iv_down2)
    ImageView ivDown2;
    @BindView(R.id.rl_device_type)
    RelativeLayout rlDeviceType;
    @BindView(R.id.et_version)
    EditText etVersion;
    /**
     * Shows the selected repair type; the placeholder "请选择维修类型" counts as not chosen.
     */
    @BindView(R.id.et_leixing)
    EditText et_leixing;
    @BindView(R.id.iv_down3)
    ImageView ivDown3;
    @BindView(R.id.rl_repair)
    RelativeLayout rlRepair;
    @BindView(R.id.et_cause)
    EditText etCause;
    @BindView(R.id.et_result)
    EditText etResult;
    /**
     * Inspection photos; the first upload stage and the checkPic parameter come from this grid.
     */
    @BindView(R.id.snpl_moment_add_photos_check)
    BGASortableNinePhotoLayout snplMomentAddPhotosCheck;
    @BindView(R.id.et_dealing)
    EditText etDealing;
    /**
     * In-progress photos; they feed the second upload stage and the handlePic parameter.
     */
    @BindView(R.id.snpl_moment_add_photos_dealing)
    BGASortableNinePhotoLayout snplMomentAddPhotosDealing;
    @BindView(R.id.et_after_deal)
    EditText etAfterDeal;
    /**
     * After-repair photos; they feed the third upload stage and the afterPic parameter.
     */
    @BindView(R.id.snpl_moment_add_photos_after_deal)
    BGASortableNinePhotoLayout snplMomentAddPhotosAfterDeal;
    @BindView(R.id.npl_item_moment_photos)
    BGANinePhotoLayout nplItemMomentPhotos;
    @BindView(R.id.npl_photos_dealing)
    BGANinePhotoLayout nplPhotosDealing;
    @BindView(R.id.npl_photos_after_deal)
    BGANinePhotoLayout nplPhotosAfterDeal;
    @BindView(R.id.iv_down4)
    ImageView ivDown4;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.tv_service_date)
    TextView tvServiceDate;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private ProductOrderAdapter adapter;
    /**
     * Local file paths from the after-repair grid that still need uploading. postImg1 and postImg2
     * read its size to decide whether the third stage runs.
     */
    private ArrayList<String> listUpload3 = new ArrayList<>();
    /**
     * Remote after-repair images that are kept as they are; their relative paths already went
     * straight into multiUrl3.
     */
    private ArrayList<String> listNoUpload3 = new ArrayList<>();
    /**
     * Local in-progress paths awaiting upload; postImg1 checks its size to decide whether stage
     * two starts.
     */
    private ArrayList<String> listUpload2 = new ArrayList<>();
    private ArrayList<String> listNoUpload2 = new ArrayList<>();
    /**
     * Local inspection paths awaiting upload; a non-empty list makes postAll start the chain at
     * stage one.
     */
    private ArrayList<String> listUpload1 = new ArrayList<>();
    private ArrayList<String> listNoUpload1 = new ArrayList<>();
    private List<Product.DatBean> list = new ArrayList<>();
    /**
     * Record ID as a string, sent with both the load request and the save request; an intent
     * without the extra gives "0".
     */
    private String ID;
    /**
     * Server IDs for brand, category and repair type. They start from the loaded record, are
     * replaced by EquipmentBrandActivity results, and are sent unchanged by postData.
     */
    private String equipmentID = "";
    private String equipmentTypeID = "";
    private String maintenanceTypeID = "";

    /**
     * Semicolon-joined relative image paths per grid, each entry written as ";"+path. With entries
     * "a.jpg" and "b.jpg" this builds ";a.jpg;b.jpg", and postData drops the first character to
     * send "a.jpg;b.jpg".
     */
    private String multiUrl1 = "";
    private String multiUrl2 = "";
    private String multiUrl3 = "";

    /**
     * Count of successful uploads per stage. A stage is done when its counter equals the number of
     * files it started; each is reset to 0 by postAll.
     */
    private int picnum1 = 0;
    private int picnum2 = 0;
    private int picnum3 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView, since initView uses the bound views. initView
        // must run before loadData, because loadData sends the ID it reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_detail);
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        tvManage.setVisibility(View.VISIBLE);
        tvTitle.setText("工作日志");
        // The integer extra is turned into a string because both requests send ID as a text
        // parameter.
        ID = getIntent().getIntExtra("ID", 0) + "";
        // 初始化选中图片、拖拽排序、开启拖拽排序功能
        snplMomentAddPhotosCheck.setMaxItemCount(9);
        snplMomentAddPhotosCheck.setEditable(true);
        snplMomentAddPhotosCheck.setPlusEnable(true);    // 显示加号图片，点击加号图片可以去添加图片
        snplMomentAddPhotosCheck.setSortable(true);     // 开启九宫格拖拽排序功能
        snplMomentAddPhotosCheck.setDelegate(this);

        // Same setup as the inspection grid: up to 9 photos, editable, a plus tile, drag sorting,
        // and this activity as delegate.
        snplMomentAddPhotosDealing.setMaxItemCount(9);
        snplMomentAddPhotosDealing.setEditable(true);
        snplMomentAddPhotosDealing.setPlusEnable(true);    // 显示加号图片，点击加号图片可以去添加图片
        snplMomentAddPhotosDealing.setSortable(true);     // 开启九宫格拖拽排序功能
        snplMomentAddPhotosDealing.setDelegate(this);

        // Same setup for the after-repair grid, so all three grids report taps, adds and deletes
        // to this activity's delegate methods.
        snplMomentAddPhotosAfterDeal.setMaxItemCount(9);
        snplMomentAddPhotosAfterDeal.setEditable(true);
        snplMomentAddPhotosAfterDeal.setPlusEnable(true);    // 显示加号图片，点击加号图片可以去添加图片
        snplMomentAddPhotosAfterDeal.setSortable(true);     // 开启九宫格拖拽排序功能
        snplMomentAddPhotosAfterDeal.setDelegate(this);
    }

    @OnClick({R.id.rl_band, R.id.rl_repair, R.id.tv_manage, R.id.rl_device_type, R.id.iv_back})
    public void onClick(View view) {
        // The three selector rows all open EquipmentBrandActivity under request code 100. The
        // "type" extra (1 brand, 2 category, 3 repair type) comes back in the result so
        // onActivityResult can route it.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:
                if (isChoose()) {//必选点
                    // postAll runs only when every required field passes; it checks the three
                    // photo grids itself.
                    postAll();
                }
                break;
            case R.id.rl_band:
                Intent intent_band = new Intent(this, EquipmentBrandActivity.class);
                intent_band.putExtra("type", 1);//设备品牌
                startActivityForResult(intent_band, 100);
                break;
            case R.id.rl_device_type:
                Intent intent_type = new Intent(this, EquipmentBrandActivity.class);
                intent_type.putExtra("type", 2);//设备类别
                startActivityForResult(intent_type, 100);
                break;
            case R.id.rl_repair:
                Intent intent_repair = new Intent(this, EquipmentBrandActivity.class);
                intent_repair.putExtra("type", 3);//维修类型
                startActivityForResult(intent_repair, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the record with the timestamp "t", the value "s" from BaseConfig and the ID. It
     * fills the fields only when the response's "ret" is 1; otherwise it shows the server message.
     */
    private void loadData() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_INFO);
        params.addParameter("t", BaseConfig.getTime() + "");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("工作日志详情----------------result====" + result);

                // The response is first read as a generic JSON object just for ret and msg. The
                // typed GetOrderDetail parse happens only on success.
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");

                if (ret == 1) {
                    GetOrderDetail getOrderDetail = JSON.parseObject(result, GetOrderDetail.class);
                    etName.setText(getOrderDetail.getDat().getRealname());
                    etPhone.setText(getOrderDetail.getDat().getMobile());
                    etAddress.setText(getOrderDetail.getDat().getAddressInfo());


                    et_pinpai.setText(getOrderDetail.getDat().getEquipment_v());
                    et_leibie.setText(getOrderDetail.getDat().getEquipment_type_v());
                    etVersion.setText(getOrderDetail.getDat().getSpecification_model());//设备型号
                    et_leixing.setText(getOrderDetail.getDat().getMaintenance_type_v());
                    etCause.setText(getOrderDetail.getDat().getReason());
                    etResult.setText(getOrderDetail.getDat().getCheckResult());
                    etDealing.setText(getOrderDetail.getDat().getHandleDes());
                    etAfterDeal.setText(getOrderDetail.getDat().getAfterDes());

                    String checkPic = getOrderDetail.getDat().getCheckPic();
                    String handlePic = getOrderDetail.getDat().getHandlePic();
                    String afterPic = getOrderDetail.getDat().getAfterPic();
                    // setPic turns each stored semicolon list into full image URLs, so the grids
                    // show remote images. postAll later recognises these by their "http" prefix
                    // and does not upload them again.
                    snplMomentAddPhotosCheck.setData(setPic(checkPic));
                    snplMomentAddPhotosDealing.setData(setPic(handlePic));
                    snplMomentAddPhotosAfterDeal.setData(setPic(afterPic));

                    // The loaded IDs are kept so that a save without new selections sends the
                    // record's existing brand, category and repair type.
                    equipmentID = getOrderDetail.getDat().getEquipment();
                    equipmentTypeID = getOrderDetail.getDat().getEquipment_type();
                    maintenanceTypeID = getOrderDetail.getDat().getMaintenance_type();
                } else {
                    showToast(msg);
                }
                // The loading indicator is hidden after both the success and the error-message
                // branch.
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure hides the indicator and shows the exception text; the fields
                // stay as they were.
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
     * Splits a stored path list on ";", skips empty pieces and prefixes each with BASE_IMG_URL.
     * For example "a.jpg;;b.jpg" gives two URLs, BASE_IMG_URL+"a.jpg" and BASE_IMG_URL+"b.jpg". A
     * string of one character or less gives an empty list.
     */
    private ArrayList<String> setPic(String picStr) {

        LogUtils.i(picStr);
        ArrayList<String> listPic = new ArrayList<>();
        if (picStr.length() > 1) {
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

    /**
     * Tapping a grid's plus tile goes through the permission check before the picker opens.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper(sortableNinePhotoLayout);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
            addType = 1;
            snplMomentAddPhotosCheck.removeItem(position);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
            addType = 2;
            snplMomentAddPhotosDealing.removeItem(position);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_after_deal) {
            addType = 3;
            snplMomentAddPhotosAfterDeal.removeItem(position);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
            addType = 1;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotosCheck.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
            addType = 2;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotosDealing.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_after_deal) {
            addType = 3;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotosAfterDeal.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        }
    }

    /**
     * Needs both external-storage write and camera permission. With both granted, it opens the
     * picker for the grid that was tapped; otherwise it only asks for them. onPermissionsGranted
     * does nothing, so after granting, the user must tap the plus tile again.
     */
    private void choicePhotoWrapper(BGASortableNinePhotoLayout sortableNinePhotoLayout) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
                addType = 1;
                // The picker may return at most the grid's free slots, 9 minus the current count.
                // A grid holding 4 photos allows 5 more.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosCheck.getMaxItemCount() - snplMomentAddPhotosCheck.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
                addType = 2;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosDealing.getMaxItemCount() - snplMomentAddPhotosDealing.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_after_deal) {
                addType = 3;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosAfterDeal.getMaxItemCount() - snplMomentAddPhotosAfterDeal.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            }

        } else {
            // The rationale text lists photo access and camera use. The request code lets
            // onPermissionsDenied choose its toast.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so that the granted or denied callbacks fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * No action; the picker opens only on a later tap once the permissions are present.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Shows a toast naming the feature whose permissions were refused.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW1) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the current grid contents, not replacing them, so
        // previously loaded remote images stay.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            if (addType == 1) {
                snplMomentAddPhotosCheck.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            } else if (addType == 2) {
                snplMomentAddPhotosDealing.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            } else if (addType == 3) {
                snplMomentAddPhotosAfterDeal.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            if (addType == 1) {
                snplMomentAddPhotosCheck.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            } else if (addType == 2) {
                snplMomentAddPhotosDealing.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            } else if (addType == 3) {
                snplMomentAddPhotosAfterDeal.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            //选择品牌，类型，维修类型
            String selectId = data.getStringExtra("selectId");
            String selectName = data.getStringExtra("selectName");
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                equipmentID = selectId;
                et_pinpai.setText(selectName);
            } else if (type == 2) {
                equipmentTypeID = selectId;
                et_leibie.setText(selectName);
            } else if (type == 3) {
                maintenanceTypeID = selectId;
                et_leixing.setText(selectName);
            }

        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a matching toast. The
     * three selector fields fail while they still show placeholder text. Model, cause, check
     * result and both descriptions fail when blank after trimming.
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
        } else if (TextUtils.isEmpty(etCause.getText().toString().trim())) {
            showToast("请输入故障原因");
            return false;
        } else if (TextUtils.isEmpty(etResult.getText().toString().trim())) {
            showToast("请输入检测结果");
            return false;
        } else if (TextUtils.isEmpty(etDealing.getText().toString().trim())) {
            showToast("请输入处理中描述");
            return false;
        } else if (TextUtils.isEmpty(etAfterDeal.getText().toString().trim())) {
            showToast("请输入处理后描述");
            return false;
        }
        return true;
    }

    private void postAll() {
        isShowLoading(true);
        // The accumulators and counters are cleared so that a second save after a failed one does
        // not keep paths or counts from the earlier try.
        multiUrl1 = "";
        multiUrl2 = "";
        multiUrl3 = "";

        picnum1 = 0;
        picnum2 = 0;
        picnum3 = 0;

        listUpload1.clear();
        listNoUpload1.clear();
        listUpload2.clear();
        listNoUpload2.clear();
        listUpload3.clear();
        listNoUpload3.clear();

        // Each grid must hold at least one photo, inspection first; the first empty grid stops the
        // save with a toast.
        ArrayList<String> list1 = snplMomentAddPhotosCheck.getData();
        if (list1.size() == 0) {
            showToast("请选择检测现场图片");
            isShowLoading(false);
        } else {
            ArrayList<String> list2 = snplMomentAddPhotosDealing.getData();
            if (list2.size() == 0) {
                showToast("请选择处理中图片");
                isShowLoading(false);
            } else {
                ArrayList<String> list3 = snplMomentAddPhotosAfterDeal.getData();
                if (list3.size() == 0) {
                    showToast("请选择处理后图片");
                    isShowLoading(false);
                } else {
                    //先依次压入
                    //区分类型
                    //第一个列表
                    for (int i = 0; i < list1.size(); i++) {
                        // Entries beginning with "http" are already on the server. Their
                        // BASE_IMG_URL prefix is stripped, so multiUrl stores the same relative
                        // form that setPic received. Anything else is a local path queued for
                        // upload.
                        if (list1.get(i).substring(0, 4).equals("http")) {
                            //需要放到多图路径里面
                            listNoUpload1.add(list1.get(i));
                            multiUrl1 = multiUrl1 + ";" + (list1.get(i)).replace(HttpUtils.BASE_IMG_URL, "");
                        } else {
                            listUpload1.add(list1.get(i));
                        }
                    }
                    //第二列表
                    for (int i = 0; i < list2.size(); i++) {
                        if (list2.get(i).substring(0, 4).equals("http")) {
                            //需要放到多图路径里面
                            listNoUpload2.add(list2.get(i));
                            multiUrl2 = multiUrl2 + ";" + (list2.get(i)).replace(HttpUtils.BASE_IMG_URL, "");
                        } else {
                            listUpload2.add(list2.get(i));
                        }
                    }
                    ///第三个列表
                    for (int i = 0; i < list3.size(); i++) {
                        if (list3.get(i).substring(0, 4).equals("http")) {
                            //需要放到多图路径里面
                            listNoUpload3.add(list3.get(i));
                            multiUrl3 = multiUrl3 + ";" + (list3.get(i)).replace(HttpUtils.BASE_IMG_URL, "");
                        } else {
                            listUpload3.add(list3.get(i));
                        }
                    }
                    //上传第一列表
                    if (listUpload1.size() > 0) {
                        for (int i = 0; i < listUpload1.size(); i++) {
                            postImg1(listUpload1.get(i), listUpload1.size());
                        }
                    } else if (listUpload2.size() > 0) {
                        for (int i = 0; i < listUpload2.size(); i++) {
                            postImg2(listUpload2.get(i), listUpload2.size());
                        }
                    } else if (listUpload3.size() > 0) {
                        for (int i = 0; i < listUpload3.size(); i++) {
                            postImg3(listUpload3.get(i), listUpload3.size());
                        }
                    } else {
                        // With no new files in any grid, the kept remote paths are posted straight
                        // away.
                        postData();
                    }

                }
            }
        }
    }

    /**
     * Uploads one after-repair file as multipart field "file". On success ("ret" is 1), the
     * server's returned path is appended to multiUrl3, in the order responses arrive. When the
     * count of successes reaches the size of the stage, postData runs. A failed upload shows a
     * message and hides the indicator without posting the record.
     */
    private void postImg3(final String url, final int size) {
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
                // This local url is the server's returned path; it hides the method parameter,
                // which is the local file.
                String url = jsonObject.getString("url");
                if (ret == 1) {
                    multiUrl3 = multiUrl3 + ";" + url;
                    LogUtils.i("multiUrl3", multiUrl3 + "picnum3=" + picnum3 + "size3=" + size);
                    picnum3 += 1;
                    if (picnum3 == size) {
                        postData();
                    }
                } else {
                    showToast(msg);
                    isShowLoading(false);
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

    /**
     * Uploads one in-progress file, appending the returned path to multiUrl2. After the last file
     * of this stage, it starts stage three if after-repair files are queued, or otherwise posts
     * the record.
     */
    private void postImg2(final String url, final int size) {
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
                    multiUrl2 = multiUrl2 + ";" + url;
                    LogUtils.i("multiUrl2", multiUrl2 + "picnum2=" + picnum2 + "size2=" + size);
                    picnum2 += 1;
                    // The check on size runs only after picnum2 has been incremented, so with 3
                    // files the third successful response (count 3) moves the chain on.
                    if (picnum2 == size) {
                        if (listUpload3.size() > 0) {
                            for (int i = 0; i < listUpload3.size(); i++) {
                                postImg3(listUpload3.get(i), listUpload3.size());
                            }
                        } else {
                            postData();
                        }
                    }
                } else {
                    showToast(msg);
                    isShowLoading(false);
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

    /**
     * Uploads one inspection file, appending the returned path to multiUrl1. After the last file,
     * it starts the next stage that has queued files, in-progress before after-repair, or posts
     * the record if neither has any.
     */
    private void postImg1(final String url, final int size) {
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
                    multiUrl1 = multiUrl1 + ";" + url;
                    picnum1 += 1;
                    if (picnum1 == size) {
                        if (listUpload2.size() > 0) {
                            for (int i = 0; i < listUpload2.size(); i++) {
                                postImg2(listUpload2.get(i), listUpload2.size());
                            }
                        } else if (listUpload3.size() > 0) {
                            for (int i = 0; i < listUpload3.size(); i++) {
                                postImg3(listUpload3.get(i), listUpload3.size());
                            }
                        } else {
                            postData();
                        }
                    }
                } else {
                    showToast(msg);
                    isShowLoading(false);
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

    /**
     * Saves the whole record. Each multiUrl reaches here with at least one entry: postAll requires
     * every grid to be non-empty, and postData is called only after all queued uploads succeed.
     * substring(1) therefore only removes the leading ";".
     */
    private void postData() {
        // timeAfter is the device's local clock at save time, in the format "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mDate = simpleDateFormat.format(new Date());

        RequestParams params = new RequestParams(HttpUtils.JS_OVER_EDIT);
        // The same "t" and "s" pair from BaseConfig is sent as in loadData.
        params.addParameter("t", BaseConfig.getTime() + "");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        params.addParameter("afterDes", etAfterDeal.getText().toString().trim());
        params.addParameter("afterPic", multiUrl3.substring(1, multiUrl3.length()));
        params.addParameter("timeAfter", mDate);
        params.addParameter("equipment", equipmentID);
        params.addParameter("equipment_type", equipmentTypeID);
        params.addParameter("specification_model", etVersion.getText().toString().trim());
        params.addParameter("maintenance_type", maintenanceTypeID);
        params.addParameter("mobile", etPhone.getText().toString().trim());
        params.addParameter("addressInfo", etAddress.getText().toString().trim());
        params.addParameter("realname", etName.getText().toString().trim());
        params.addParameter("reason", etCause.getText().toString().trim());
        params.addParameter("checkResult", etResult.getText().toString().trim());
        params.addParameter("checkPic", multiUrl1.substring(1, multiUrl1.length()));
        params.addParameter("handleDes", etDealing.getText().toString().trim());
        params.addParameter("handlePic", multiUrl2.substring(1, multiUrl2.length()));
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                // On success the activity closes after a toast. On failure it stays open with the
                // server message, so the user can edit and save again, which restarts postAll with
                // cleared state.
                if (ret == 1) {
                    isShowLoading(false);
                    showToast("修改成功");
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
