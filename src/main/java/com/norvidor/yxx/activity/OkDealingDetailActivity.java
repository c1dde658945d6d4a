/*
 * Loads one completed repair order from the server, shows it in an editable form with three photo
 * grids (site check, during handling, after handling), and sends the edited order back. On
 * creation, loadData fills the fields and grids. All three sortable grids use this activity as
 * their delegate, and addType records which grid opened a picker or preview so that
 * onActivityResult updates the same grid. On submit, isChoose validates the form. postAll then
 * splits each grid into server URLs and local files, and postImg1, postImg2 and postImg3 upload
 * the local files one group after another. Finally postData sends the form with the joined picture
 * paths, using the shared multiUrl strings and picnum counters that postAll resets.
 */
package com.norvidor.yxx.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvidor.yxx.dialog.BaseDialog;
import com.norvidor.yxx.dialog.PromptDialog;
import com.norvidor.yxx.entity.GetOrderDetail;
import com.norvidor.yxx.entity.Product;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;
import com.norvidor.yxx.widget.MyListView;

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
 * 处理完成详情
 */
public class OkDealingDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_leibie)
    EditText et_leibie;
    @BindView(R.id.iv_down1)
    ImageView ivDown1;
    @BindView(R.id.rl_device_type)
    RelativeLayout rlDeviceType;
    @BindView(R.id.et_leixing)
    EditText et_leixing;
    @BindView(R.id.iv_down3)
    ImageView ivDown3;
    @BindView(R.id.rl_repair)
    RelativeLayout rlRepair;
    @BindView(R.id.et_version)
    EditText etVersion;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.tv_benefit)
    TextView tvBenefit;
    @BindView(R.id.iv_down2)
    ImageView ivDown2;
    @BindView(R.id.rl_band)
    RelativeLayout rlBand;
    @BindView(R.id.ll_benefit)
    LinearLayout llBenefit;
    @BindView(R.id.et_cause)
    EditText etCause;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.snpl_moment_add_photos_check)
    BGASortableNinePhotoLayout snplMomentAddPhotosCheck;
    @BindView(R.id.et_dealing)
    EditText etDealing;
    @BindView(R.id.snpl_moment_add_photos_dealing)
    BGASortableNinePhotoLayout snplMomentAddPhotosDealing;
    @BindView(R.id.et_after_deal)
    EditText etAfterDeal;
    @BindView(R.id.snpl_moment_add_photos_after_deal)
    BGASortableNinePhotoLayout snplMomentAddPhotosAfterDeal;
    @BindView(R.id.tv_count_money)
    TextView tvCountMoney;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    @BindView(R.id.npl_photos_dealing)
    BGANinePhotoLayout nplPhotosDealing;
    @BindView(R.id.npl_photos_after_deal)
    BGANinePhotoLayout nplPhotosAfterDeal;
    @BindView(R.id.npl_item_moment_photos)
    BGANinePhotoLayout nplItemMomentPhotos;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_pinpai)
    EditText et_pinpai;

    /**
     * Adapter over list, bound to myListView in initView.
     */
    private ProductOrderAdapter adapter;
    /**
     * Order ID taken from the launching intent's "ID" extra; loadData and postData both send it,
     * and it is null if the extra is absent.
     */
    private String ID;
    /**
     * For each group N, listUploadN holds local file paths waiting to be uploaded and
     * listNoUploadN holds photos that are already server URLs; postAll fills both.
     */
    private ArrayList<String> listUpload3 = new ArrayList<>();
    private ArrayList<String> listNoUpload3 = new ArrayList<>();
    private ArrayList<String> listUpload2 = new ArrayList<>();
    private ArrayList<String> listNoUpload2 = new ArrayList<>();
    private ArrayList<String> listUpload1 = new ArrayList<>();
    private ArrayList<String> listNoUpload1 = new ArrayList<>();
    private List<Product.DatBean> list = new ArrayList<>();
    /**
     * IDs of the selected brand, category and repair type; they start from the loaded order and
     * postData sends them as they stand.
     */
    private String equipmentID = "";
    private String equipmentTypeID = "";
    private String maintenanceTypeID = "";

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a picker result
     * from a preview result.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

    /**
     * Permission request codes given to EasyPermissions and returned in onPermissionsDenied.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW1 = 1;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;

    /**
     * Which grid the current picker or preview belongs to: 1 site check, 2 during handling, 3
     * after handling; set before each launch and read when the result arrives.
     */
    private int addType;
    /**
     * Semicolon-prefixed relative picture paths per group. For example, a kept photo "a.jpg"
     * followed by an upload returning "b.jpg" gives ";a.jpg;b.jpg", and postData drops the first
     * character.
     */
    private String multiUrl1 = "";
    private String multiUrl2 = "";
    private String multiUrl3 = "";
    /**
     * Successful uploads counted so far in each group; when a count equals the group's queued
     * size, the next group or postData starts.
     */
    private int picnum1 = 0;
    private int picnum2 = 0;
    private int picnum3 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_deal_detail);
        ButterKnife.bind(this);
        // ButterKnife.bind must run first because initView uses the bound views, and initView
        // reads ID before loadData sends it.
        initView();
        loadData();
    }

    private void initView() {
        // The manage text is shown here because its click, handled in onClick(View), submits the
        // form.
        tvManage.setVisibility(View.VISIBLE);
        tvTitle.setText("处理完成详情");
        ID = getIntent().getStringExtra("ID");
        adapter = new ProductOrderAdapter(OkDealingDetailActivity.this, list);
        myListView.setAdapter(adapter);
        /**
         * 检查现场
         */
        snplMomentAddPhotosCheck.setMaxItemCount(9);
        // Editable, plus-enabled and sortable let the user delete, add and reorder photos;
        // setDelegate sends the grid's taps to this activity, whose callbacks tell the grids apart
        // by view ID.
        snplMomentAddPhotosCheck.setEditable(true);
        snplMomentAddPhotosCheck.setPlusEnable(true);
        snplMomentAddPhotosCheck.setSortable(true);
        snplMomentAddPhotosCheck.setDelegate(this);
        /**
         * 处理中
         */
        snplMomentAddPhotosDealing.setMaxItemCount(9);
        // Same settings as the site-check grid, for the during-handling photos.
        snplMomentAddPhotosDealing.setEditable(true);
        snplMomentAddPhotosDealing.setPlusEnable(true);
        snplMomentAddPhotosDealing.setSortable(true);
        snplMomentAddPhotosDealing.setDelegate(this);

        /**
         * 处理后
         */
        snplMomentAddPhotosAfterDeal.setMaxItemCount(9);
        // Same settings again, for the after-handling photos.
        snplMomentAddPhotosAfterDeal.setEditable(true);
        snplMomentAddPhotosAfterDeal.setPlusEnable(true);
        snplMomentAddPhotosAfterDeal.setSortable(true);
        snplMomentAddPhotosAfterDeal.setDelegate(this);


    }

    /**
     * The back arrow closes the screen without sending anything.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Posts t, s and ID to the order-info endpoint and fills the form from the reply; the loading
     * indicator is shown here and hidden in onSuccess and onError.
     */
    private void loadData() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_INFO);
        params.addParameter("t", BaseConfig.getTime() + "");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        System.out.println("订单详情--------ID====" + ID);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("订单详情--------数据====" + result);
                // The reply is parsed twice: first as a generic object to read ret and msg, then
                // into GetOrderDetail only when ret is 1. A missing ret reads as 0 and takes the
                // failure branch.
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
                    etVersion.setText(getOrderDetail.getDat().getSpecification_model());
                    et_leixing.setText(getOrderDetail.getDat().getMaintenance_type_v());
                    etCause.setText(getOrderDetail.getDat().getReason());
                    etResult.setText(getOrderDetail.getDat().getCheckResult());
                    etDealing.setText(getOrderDetail.getDat().getHandleDes());
                    etAfterDeal.setText(getOrderDetail.getDat().getAfterDes());
                    // The price is shown after a yuan sign; a price of "120" displays as "¥120".
                    tvCountMoney.setText("¥" + getOrderDetail.getDat().getPrice());
                    System.out.println("订单详情====getPrice---" + getOrderDetail.getDat().getPrice());
                    // Only pay types "1", "2" and "4" set a label. Any other value leaves
                    // tvPayType unchanged. A null payType or discounted value would throw on
                    // equals.
                    if (getOrderDetail.getDat().getPayType().equals("1")) {
                        tvPayType.setText("微信");
                    } else if (getOrderDetail.getDat().getPayType().equals("2")) {
                        tvPayType.setText("支付宝");
                    } else if (getOrderDetail.getDat().getPayType().equals("4")) {
                        tvPayType.setText("现金");
                    }
                    String checkPic = getOrderDetail.getDat().getCheckPic();
                    String handlePic = getOrderDetail.getDat().getHandlePic();
                    String afterPic = getOrderDetail.getDat().getAfterPic();
                    // setPic turns each stored semicolon list into full URLs; because these start
                    // with "http", postAll later keeps them instead of uploading them again.
                    snplMomentAddPhotosCheck.setData(setPic(checkPic));
                    snplMomentAddPhotosDealing.setData(setPic(handlePic));
                    snplMomentAddPhotosAfterDeal.setData(setPic(afterPic));
                    // "1" shows the benefit row, "2" hides it, and any other value leaves the row
                    // as the layout set it.
                    if (getOrderDetail.getDat().getDiscounted().equals("1")) {
                        llBenefit.setVisibility(View.VISIBLE);
                    } else if (getOrderDetail.getDat().getDiscounted().equals("2")) {
                        llBenefit.setVisibility(View.GONE);
                    }
                    // These IDs are overwritten when a value is picked with request code 100, and
                    // postData sends them.
                    equipmentID = getOrderDetail.getDat().getEquipment();
                    equipmentTypeID = getOrderDetail.getDat().getEquipment_type();
                    maintenanceTypeID = getOrderDetail.getDat().getMaintenance_type();


                } else {
                    showToast(msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                System.out.println("订单详情-------异常2===" + ex.toString());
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
     * 将图片路径存入集合
     */
    private ArrayList<String> setPic(String picStr) {
        // picStr must not be null because its length is read. A string of length 0 or 1 gives an
        // empty list. For "a.jpg;;b.jpg", split yields "a.jpg", "" and "b.jpg"; the empty part is
        // skipped, giving BASE_IMG_URL+"a.jpg" and BASE_IMG_URL+"b.jpg".
        LogUtils.i(picStr);
        ArrayList<String> listPic = new ArrayList<String>();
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
     * 点击加号选择图片
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Tapping the plus tile goes through choicePhotoWrapper, which checks permissions before
        // opening the picker for this grid.
        choicePhotoWrapper(sortableNinePhotoLayout);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, final String model, final ArrayList<String> models) {

        // Deletion removes the tapped position from the matching grid at once; no activity result
        // follows, so the addType set here only matters for the next launch.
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
        // The preview gets the grid's full list as both the shown and the selected photos, opened
        // at the tapped position; its result replaces the grid's data in onActivityResult.
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
            addType = 1;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this,
                    snplMomentAddPhotosCheck.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
            addType = 2;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this,

                    snplMomentAddPhotosDealing.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_after_deal) {
            addType = 3;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this,
                    snplMomentAddPhotosAfterDeal.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        }
    }

    /**
     * Both request-code constants equal 1, so the denial branch for preview in
     * onPermissionsDenied is never reached separately.
     */
    private void choicePhotoWrapper(BGASortableNinePhotoLayout sortableNinePhotoLayout) {
        // The picker needs both storage and camera permission. If either is missing, they are
        // requested and the method returns, and because onPermissionsGranted is empty, the user
        // has to tap plus again after granting.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // The picker may return at most the grid's free slots; with a maximum of 9 and 4
            // photos already present, up to 5 can be chosen.
            if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
                addType = 1;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosCheck.getMaxItemCount() - snplMomentAddPhotosCheck.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
                addType = 2;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosDealing.getMaxItemCount() - snplMomentAddPhotosDealing.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_after_deal) {
                addType = 3;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosAfterDeal.getMaxItemCount() - snplMomentAddPhotosAfterDeal.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            }

        } else {
            // The rationale text is shown if the user has declined before, and the outcome comes
            // back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a short toast naming the feature whose permissions were refused.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW1) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are appended only when the user confirmed (RESULT_OK); a cancelled pick
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            if (addType == 1) {
                snplMomentAddPhotosCheck.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            } else if (addType == 2) {
                snplMomentAddPhotosDealing.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            } else if (addType == 3) {
                snplMomentAddPhotosAfterDeal.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));

            }
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            // Preview results replace the grid's whole list, so photos unselected in the preview
            // disappear; this branch does not check resultCode.
            if (addType == 1) {
                snplMomentAddPhotosCheck.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            } else if (addType == 2) {
                snplMomentAddPhotosDealing.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            } else if (addType == 3) {
                snplMomentAddPhotosAfterDeal.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Request code 100 returns a chosen ID, a display name and a type: 1 brand, 2
            // category, 3 repair type. The matching ID and field are updated, and any other type
            // changes nothing.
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

    @OnClick({R.id.tv_manage, R.id.et_pinpai, R.id.et_leibie, R.id.et_leixing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_manage:
                // Only a form that passes isChoose is submitted, and postAll starts the uploads at
                // once.
                if (isChoose()) {
                    postAll();
                }
                break;

        }
    }

    /**
     * 提交前验证
     */
    private boolean isChoose() {
        // Checks run in a fixed order and stop at the first failure, so only one toast is shown.
        // The three selector fields fail while they still show their prompt text, and the
        // free-text fields fail when they are blank after trimming.
        boolean valid = false;
        if (et_pinpai.getText().toString().equals("请选择品牌")) {
            showToast("请选择品牌");
        } else if (et_leibie.getText().toString().equals("请选择类别")) {
            showToast("请选择类别");
        } else if (et_leixing.getText().toString().equals("请选择维修类型")) {
            showToast("请选择维修类型");
        } else if (TextUtils.isEmpty(etVersion.getText().toString().trim())) {
            showToast("请输入设备型号");
        } else if (TextUtils.isEmpty(etCause.getText().toString().trim())) {
            showToast("请输入故障原因");
        } else if (TextUtils.isEmpty(etResult.getText().toString().trim())) {
            showToast("请输入检测结果");
        } else if (TextUtils.isEmpty(etDealing.getText().toString().trim())) {
            showToast("请输入处理中描述");
        } else if (TextUtils.isEmpty(etAfterDeal.getText().toString().trim())) {
            showToast("请输入处理后描述");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 弹出对话框
     */
    private void showDialog() {
        // Builds a confirmation dialog whose confirm action runs postAll; cancelling closes it
        // with no further action.
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setDialogType(1);
        promptDialog.setContent("是否要提交该订单");
        promptDialog.setContentGravity(Gravity.CENTER);
        promptDialog.setTitle("提交");
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancleVisible(true);
        promptDialog.setCancelable(true);
        promptDialog.setOkText("确定");
        promptDialog.setCancelBtn("取消");
        promptDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void callBack(Object returnData) {
                postAll();
            }

            @Override
            public void cancel(Object returnData) {
            }
        });
        promptDialog.show();
    }

    /**
     * 上传新图片后提交其余数据
     */

    private void postAll() {
        // The shared upload state is reset so that a second submit does not carry paths or counts
        // over from an earlier attempt.
        isShowLoading(true);
        multiUrl1 = "";
        multiUrl2 = "";
        multiUrl3 = "";
        picnum1 = 0;
        picnum2 = 0;
        picnum3 = 0;
        listUpload1.clear();
        listUpload2.clear();
        listUpload3.clear();
        // Each group is checked in turn, and only the first empty one is reported.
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
                    // Each of the three groups must hold at least one photo. Otherwise a toast is
                    // shown and nothing is sent.
                    showToast("请选择处理后图片");
                    isShowLoading(false);
                } else {
                    for (int i = 0; i < list1.size(); i++) {
                        // A photo beginning with "http" came from setPic and is already on the
                        // server: its base prefix is stripped and the relative path is appended to
                        // multiUrl1. For example, BASE_IMG_URL+"x/1.jpg" adds ";x/1.jpg". Any
                        // other entry is a local file path queued for upload.
                        if (list1.get(i).substring(0, 4).equals("http")) {
                            listNoUpload1.add(list1.get(i));
                            multiUrl1 = multiUrl1 + ";" + list1.get(i).replace(HttpUtils.BASE_IMG_URL, "");
                        } else {
                            listUpload1.add(list1.get(i));
                        }
                    }
                    for (int i = 0; i < list2.size(); i++) {
                        // Same split for the during-handling group into multiUrl2 and listUpload2.
                        if (list2.get(i).substring(0, 4).equals("http")) {
                            listNoUpload2.add(list2.get(i));
                            multiUrl2 = multiUrl2 + ";" + list2.get(i).replace(HttpUtils.BASE_IMG_URL, "");
                        } else {
                            listUpload2.add(list2.get(i));
                        }
                    }
                    for (int i = 0; i < list3.size(); i++) {
                        // Same split for the after-handling group into multiUrl3 and listUpload3.
                        if (list3.get(i).substring(0, 4).equals("http")) {
                            listNoUpload3.add(list3.get(i));
                            multiUrl3 = multiUrl3 + ";" + list3.get(i).replace(HttpUtils.BASE_IMG_URL, "");
                        } else {
                            listUpload3.add(list3.get(i));
                        }
                    }
                    // Groups are uploaded in the order 1, 2, 3, and only the first group that has
                    // local files starts here; each later group starts from the previous group's
                    // last upload callback. With no local files at all, postData runs at once.
                    if (listUpload1.size() > 0) {
                        for (int i = 0; i < listUpload1.size(); i++) {
                            // Every upload in a group is posted without waiting for the others, so
                            // returned paths are appended in completion order, after the kept
                            // server paths.
                            postImg1(listUpload1.get(i), listUpload1.size());
                        }
                    } else {
                        if (listUpload2.size() > 0) {
                            for (int i = 0; i < listUpload2.size(); i++) {
                                postImg2(listUpload2.get(i), listUpload2.size());
                            }
                        } else {
                            if (listUpload3.size() > 0) {
                                for (int i = 0; i < listUpload3.size(); i++) {
                                    postImg3(listUpload3.get(i), listUpload3.size());
                                }
                            } else {
                                postData();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads one file as the multipart "file" part. On ret 1, the returned relative url is
     * appended to multiUrl3 and picnum3 is incremented, and the upload that brings the count to
     * size calls postData.
     */
    private void postImg3(String url, final int size) {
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
                    multiUrl3 = multiUrl3 + ";" + url;
                    // This log runs before the increment, so it shows the count of earlier
                    // completions.
                    LogUtils.i("multiUrl3", multiUrl3 + "picnum3=" + picnum3 + "size3=" + size);
                    picnum3++;
                    if (picnum3 == size) {
                        postData();
                    }
                } else {
                    // On a refused upload the message is shown and loading is hidden; picnum3 does
                    // not reach size, so postData is not called for this submit.
                    showToast(msg);
                    isShowLoading(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error, loading is hidden and the exception is printed; the counter
                // does not advance here either.
                isShowLoading(false);
                System.out.println("订单详情-------异常444===" + ex.toString());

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
     * Same upload as postImg3 but for the during-handling group; when picnum2 reaches size, it
     * starts group 3 uploads, or postData if group 3 has no local files.
     */
    private void postImg2(String url, final int size) {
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
                    picnum2++;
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
                    // A refused upload shows the server message and stops this group's chain.
                    showToast(msg);
                    isShowLoading(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error, loading is hidden and the chain does not move on to group 3
                // or postData.
                isShowLoading(false);
                System.out.println("订单详情-------异常555===" + ex.toString());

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
     * Upload for the site-check group. When picnum1 reaches size, it goes to group 2, else group
     * 3, else postData, which mirrors the order in postAll so that groups with nothing to upload
     * are skipped.
     */
    private void postImg1(String url, final int size) {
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
                    picnum1++;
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
                    // A refused upload shows the server message and stops the chain before groups
                    // 2 and 3.
                    showToast(msg);
                    isShowLoading(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other upload callbacks, this one also shows the exception text to the
                // user.
                isShowLoading(false);
                showToast(ex.toString());
                System.out.println("订单详情-------异常666===" + ex.toString());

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
     * Sends the whole edited order to the edit endpoint with the fixed status "8" and the current
     * device time as timeAfter, formatted as "yyyy-MM-dd HH:mm:ss".
     */
    private void postData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mDate = format.format(new Date());
        RequestParams params = new RequestParams(HttpUtils.JS_OVER_EDIT);
        params.addParameter("t", BaseConfig.getTime() + "");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        params.addParameter("afterDes", etAfterDeal.getText().toString().trim());
        // substring(1) drops the leading semicolon; every group holds at least one photo by this
        // point, so each multiUrl is non-empty. For example, ";a.jpg;b.jpg" becomes "a.jpg;b.jpg",
        // the same format that setPic splits.
        params.addParameter("afterPic", multiUrl3.substring(1, multiUrl3.length()));
        params.addParameter("timeAfter", mDate);
        // These IDs come from loadData or from a request-code-100 selection, not from the visible
        // field text.
        params.addParameter("equipment", equipmentID);
        params.addParameter("equipment_type", equipmentTypeID);
        params.addParameter("specification_model", etVersion.getText().toString().trim());
        params.addParameter("maintenance_type", maintenanceTypeID);
        params.addParameter("status", "8");
        params.addParameter("mobile", etPhone.getText().toString().trim());
        params.addParameter("addressInfo", etAddress.getText().toString().trim());
        params.addParameter("realname", etName.getText().toString().trim());
        params.addParameter("reason", etCause.getText().toString().trim());
        params.addParameter("checkResult", etResult.getText().toString().trim());
        // The site-check and during-handling paths are trimmed the same way as afterPic.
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
                // On success the activity closes; otherwise the server message is shown and the
                // form stays open, so the user can submit again.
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
                // On a network error, loading is hidden, the exception text is shown, and the form
                // stays open.
                isShowLoading(false);
                showToast(ex.toString());
                System.out.println("订单详情-------异常1===" + ex.toString());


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
