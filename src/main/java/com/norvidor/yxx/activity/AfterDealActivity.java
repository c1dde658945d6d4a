/*
 * Completes a service order after the repair. It loads the order named by the ID intent extra and
 * shows its customer, device, check and handling details and photos. It then collects after-repair
 * photos, the products bought, a discount, a warranty period and payment choices, and submits
 * them. A submit runs a chain of multipart uploads: check photos, then handling photos, then after
 * photos. The last upload sends either the normal pay request, which may show a payment QR code
 * and poll for payment, or a re-handle request carrying a reason. Fields are shared between click
 * handlers, dialogs and asynchronous callbacks, so the order of calls matters: addType routes
 * picker results, the multiUrl and picnum fields gather upload results, and isSecond picks the
 * final endpoint.
 */
package com.norvidor.yxx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.bigkoo.pickerview.OptionsPickerView;
import com.norvidor.yxx.R;
import com.norvidor.yxx.adapter.ProductOrderAdapter;
import com.norvidor.yxx.dialog.BaseDialog;
import com.norvidor.yxx.dialog.CodeDialog;
import com.norvidor.yxx.dialog.PromptDialog;
import com.norvidor.yxx.dialog.SecondPayDialog;
import com.norvidor.yxx.entity.GetOrderDetail;
import com.norvidor.yxx.entity.Product;
import com.norvidor.yxx.entity.QualityDate;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.ListViewHeight;
import com.norvidor.yxx.utils.LogUtils;
import com.zcw.togglebutton.ToggleButton;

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
 * Serves as the delegate of all three photo layouts and as the checked-change listener of both
 * radio groups. Each of those callbacks therefore tells its source apart by view id before acting.
 */
public class AfterDealActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate, RadioGroup.OnCheckedChangeListener {

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW1 = 1;
    /**
     * Request code handed to EasyPermissions when choicePhotoWrapper lacks storage or camera
     * permission; it comes back through onPermissionsDenied.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_pinpai)
    EditText et_pinpai;
    @BindView(R.id.iv_pro_forward)
    ImageView ivProForward;
    @BindView(R.id.rl_device_type)
    RelativeLayout rlDeviceType;
    /**
     * Looked up by id in initView rather than bound by ButterKnife. It shares onCheckedChanged
     * with radioGroup, and the two groups are told apart only by the checked button's id.
     */
    private RadioGroup radio_fukuan;
    @BindView(R.id.et_leibie)
    EditText et_leibie;
    @BindView(R.id.et_version)
    EditText etVersion;
    @BindView(R.id.et_leixing)
    EditText et_leixing;
    @BindView(R.id.rl_band)
    RelativeLayout rlBand;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.et_cause)
    EditText etCause;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.et_dealing)
    EditText etDealing;
    /**
     * Both are looked up in initView. tv_shiji_money holds the amount actually charged. It is
     * overwritten whenever the product total or the discount changes, the user can still edit it,
     * and its trimmed text is the price that postData sends.
     */
    private EditText tv_beizhu;
    private EditText tv_shiji_money;
    @BindView(R.id.et_after_deal)
    EditText etAfterDeal;
    @BindView(R.id.tv_second_order)
    TextView tvSecondOrder;
    @BindView(R.id.tv_ok_order)
    TextView tvOkOrder;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout snplMomentAddPhotos;
    @BindView(R.id.snpl_moment_add_photos_check)
    BGASortableNinePhotoLayout snplMomentAddPhotosCheck;
    @BindView(R.id.snpl_moment_add_photos_dealing)
    BGASortableNinePhotoLayout snplMomentAddPhotosDealing;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.ll_benefit)
    LinearLayout llBenefit;
    @BindView(R.id.tv_count_money)
    TextView tvCountMoney;
    @BindView(R.id.iv_add_product)
    ImageView ivAddProduct;
    @BindView(R.id.myListView)
    ListView myListView;
    @BindView(R.id.rl_history_reason)
    RelativeLayout rlHistoryReason;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;

    @BindView(R.id.rl_quality_date)
    RelativeLayout rlQualityDate;

    @BindView(R.id.tv_quality_date)
    TextView tvQualityDate;
    /**
     * Activity request codes for the photo picker (1) and the photo preview (2). onActivityResult
     * also handles code 100 for a selection result and code 200 for the product list started from
     * iv_add_product.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * Order id read from the launching intent. loadData, cancelling and both submit requests send
     * it; checkPaid sends orderNo instead.
     */
    private String ID;
    private static final String TAG = "AfterDealActivity";
    /**
     * Names the photo layout that the last picker or preview was opened for: 1 is
     * snplMomentAddPhotos, 2 is snplMomentAddPhotosCheck and 3 is snplMomentAddPhotosDealing.
     * onActivityResult reads it to route the returned images, so it is set before each
     * startActivityForResult.
     */
    private int addType;
    @BindView(R.id.iv_discount)
    ImageView ivDiscount;
    @BindView(R.id.tv_benefit)
    TextView tvBenefit;
    @BindView(R.id.iv_down1)
    ImageView ivDown1;
    @BindView(R.id.iv_down2)
    ImageView ivDown2;
    @BindView(R.id.iv_down3)
    ImageView ivDown3;
    @BindView(R.id.iv_down4)
    ImageView ivDown4;

    private RadioButton rbt_liji, rbt_yanqi;
    /**
     * Payment QR dialog created by postData. It is kept as a field so that checkPaid can dismiss
     * it once payment is confirmed.
     */
    private CodeDialog dialog;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rbt_wx)
    RadioButton rbtWx;
    @BindView(R.id.rbt_ali)
    RadioButton rbtAli;
    @BindView(R.id.rbt_union)
    RadioButton rbtUnion;
    @BindView(R.id.rbt_cash)
    RadioButton rbtCash;
    @BindView(R.id.rbt_pos)
    RadioButton rbtPos;
    @BindView(R.id.rl_repair)
    RelativeLayout rlRepair;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Ids sent as equipment, equipment_type and maintenance_type. They are first filled from the
     * loaded order and can be replaced by a request-100 result, while the edit fields show only
     * the display names.
     */
    private String equipmentID = "";
    private String equipmentTypeID = "";
    private String maintenanceTypeID = "";
    /**
     * Semicolon-joined server paths for the after (1), check (2) and handling (3) photos. Each one
     * is built with a leading ';', which the submit methods drop with substring(1); postAll clears
     * all three before every submit.
     */
    private String multiUrl1 = "";
    private String multiUrl2 = "";
    private String multiUrl3 = "";
    /**
     * Order number from the loaded order; checkPaid sends it to ask whether payment has arrived.
     */
    private String orderNo = "";

    /**
     * Count of successful uploads in each stage. When a count reaches that stage's size, the
     * callback starts the next stage; postAll resets all three to zero.
     */
    private int picnum1 = 0;
    private int picnum2 = 0;
    private int picnum3 = 0;

    /**
     * payType is '1', '2' or '4', set by onCheckedChanged and sent by both submit methods. ycfk is
     * '0' or '1' and is sent only by postData. discounted '1' multiplies the product total by 0.88
     * and '2' keeps the full total.
     */
    private String payType = "1";
    private String ycfk = "0";
    private String discounted = "1";
    /**
     * Products chosen through request 200. The ok-order click and postAll both require this list
     * to be non-empty.
     */
    private List<Product.DatBean> list = new ArrayList<>();//商品列表
    private ProductOrderAdapter adapter;
    /**
     * Product ids joined as ';id;id'. It is rebuilt by onActivityResult after iv_add_product
     * clears it, and the submit methods drop its leading ';'.
     */
    private String products = "";//商品信息
    /**
     * productsMoney is the plain sum of the chosen products' prices. allMoney is that sum after
     * the discount choice and is the price postSecondData sends.
     */
    private double productsMoney = 0;
    private double allMoney = 0;
    /**
     * Set by the listener in getToggle: '1' when the toggle is on, '2' when it is off. Both submit
     * methods send it as isexpired.
     */
    private String isToggle = "2";//有无质保期
    private String qualityDate = "3";//质保时间
    /**
     * Split made by postAll. Entries starting with http are already on the server and go into the
     * NoUpload lists; local paths go into the Upload lists, and only the Upload list sizes set the
     * stage counts.
     */
    private ArrayList<String> listUpload3 = new ArrayList<>();
    private ArrayList<String> listNoUpload3 = new ArrayList<>();
    private ArrayList<String> listUpload2 = new ArrayList<>();
    private ArrayList<String> listNoUpload2 = new ArrayList<>();
    private boolean isSecond;//是否为二次处理
    /**
     * Set by showSecondDialog and read by postImg once the last after-photo upload finishes.
     */
    private String reason;//二次处理原因
    @BindView(R.id.toggle)
    ToggleButton toggle;

    /**
     * initView uses views bound by ButterKnife, so it must run after bind; it also starts
     * loadData. getToggle then turns the warranty switch off, which matches isToggle's default of
     * '2'.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_deal);
        ButterKnife.bind(this);
        initView();
        getToggle();
    }

    private void initView() {
        tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_shiji_money = findViewById(R.id.tv_shiji_money);
        rbt_yanqi = findViewById(R.id.rbt_yanqi);
        rbt_liji = findViewById(R.id.rbt_liji);

        radio_fukuan = findViewById(R.id.radio_fukuan);
        ID = getIntent().getStringExtra("ID");
        tvTitle.setText("处理后详情");
        // Each layout holds at most 9 photos. choicePhotoWrapper limits the picker to this maximum
        // minus the layout's current count.
        snplMomentAddPhotos.setMaxItemCount(9);
        snplMomentAddPhotos.setEditable(true);
        snplMomentAddPhotos.setPlusEnable(true);
        snplMomentAddPhotos.setSortable(true);
        snplMomentAddPhotos.setDelegate(this);

        snplMomentAddPhotosCheck.setMaxItemCount(9);
        snplMomentAddPhotosCheck.setEditable(true);
        snplMomentAddPhotosCheck.setPlusEnable(true);
        snplMomentAddPhotosCheck.setSortable(true);
        snplMomentAddPhotosCheck.setDelegate(this);

        snplMomentAddPhotosDealing.setMaxItemCount(9);
        snplMomentAddPhotosDealing.setEditable(true);
        snplMomentAddPhotosDealing.setPlusEnable(true);
        snplMomentAddPhotosDealing.setSortable(true);
        snplMomentAddPhotosDealing.setDelegate(this);
        radioGroup.setOnCheckedChangeListener(this);
        radio_fukuan.setOnCheckedChangeListener(this);
        // The adapter wraps the field list. When onActivityResult replaces that list it builds a
        // new adapter, because this one would keep showing the old list.
        adapter = new ProductOrderAdapter(AfterDealActivity.this, list);
        myListView.setAdapter(adapter);
        ListViewHeight.setListViewHeightBasedOnChildren(myListView);
        // Created once and reused by every quality-date click. onKeyDown also reads it, so it has
        // to exist before any key event reaches the activity.
        pvOptions = new OptionsPickerView<>(this);//创建滑动选择控件
        loadData();

    }

    @OnClick({R.id.rl_history_reason, R.id.iv_add_product, R.id.ll_benefit, R.id.rl_quality_date, R.id.tv_cancel_order, R.id.tv_second_order, R.id.tv_ok_order, R.id.iv_back, R.id.rl_band, R.id.rl_device_type, R.id.rl_repair})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_history_reason:
                // Opens the history screen without waiting for a result.
                Intent intent_history = new Intent(AfterDealActivity.this, HistoryReasonActivity.class);
                startActivity(intent_history);
                break;
            case R.id.iv_add_product:
                // Product selection starts from scratch. The list, the products string and
                // productsMoney are cleared here because the request-200 result adds onto them
                // rather than resetting them.
                list.clear();
                adapter.notifyDataSetChanged();
                productsMoney = 0;
                products = "";//商品信息
                tvCountMoney.setText("¥ 0.0");
                tv_shiji_money.setText("0.0");
                Intent intent = new Intent(this, ProductActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.ll_benefit:
                // Flips between discounted '1' (total times 0.88) and '2' (full total). For
                // productsMoney 100 both labels show 88.0 when discounted and 100.0 when not.
                // Either way tv_shiji_money is overwritten, so any amount typed into it is
                // replaced.
                if (discounted.equals("1")) {//打折
                    discounted = "2";//不打折
                    showSnackbar(scrollView, "不打折");
                    ivDiscount.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_normal));
                    allMoney = productsMoney;
                    tvCountMoney.setText(String.valueOf(productsMoney));
                    tv_shiji_money.setText(String.valueOf(productsMoney));
                } else {//不打折
                    discounted = "1";//转发打折
                    showSnackbar(scrollView, "转发打折");
                    ivDiscount.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_blue));
                    tvCountMoney.setText(String.valueOf(productsMoney * 0.88));
                    tv_shiji_money.setText(String.valueOf(productsMoney * 0.88));
                    allMoney = productsMoney * 0.88;
                }
                break;

            case R.id.rl_quality_date:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etAfterDeal.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etVersion.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etCause.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etDealing.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etResult.getWindowToken(), 0);
                // The picker stores each entry's id, its month count, in qualityDate.
                final ArrayList<QualityDate> list = new ArrayList<>();
                // This local list hides the field list for the rest of the switch block. That is
                // why the tv_ok_order case has to write this.list to reach the products.
                list.add(new QualityDate(1, "1个月"));
                list.add(new QualityDate(2, "2个月"));
                list.add(new QualityDate(3, "3个月"));
                list.add(new QualityDate(4, "4个月"));
                list.add(new QualityDate(5, "5个月"));
                list.add(new QualityDate(6, "6个月"));
                list.add(new QualityDate(7, "7个月"));
                list.add(new QualityDate(8, "8个月"));
                list.add(new QualityDate(9, "9个月"));
                list.add(new QualityDate(10, "10个月"));
                list.add(new QualityDate(11, "11个月"));
                list.add(new QualityDate(12, "12个月"));
                list.add(new QualityDate(13, "13个月"));
                list.add(new QualityDate(14, "14个月"));
                list.add(new QualityDate(15, "15个月"));
                list.add(new QualityDate(16, "16个月"));
                list.add(new QualityDate(17, "17个月"));
                list.add(new QualityDate(18, "18个月"));
                list.add(new QualityDate(19, "19个月"));
                list.add(new QualityDate(20, "20个月"));
                list.add(new QualityDate(21, "21个月"));
                list.add(new QualityDate(22, "22个月"));
                list.add(new QualityDate(23, "23个月"));
                list.add(new QualityDate(24, "24个月"));
                list.add(new QualityDate(25, "25个月"));
                list.add(new QualityDate(26, "26个月"));
                list.add(new QualityDate(27, "27个月"));
                list.add(new QualityDate(28, "28个月"));
                list.add(new QualityDate(29, "29个月"));
                list.add(new QualityDate(30, "30个月"));
                list.add(new QualityDate(31, "31个月"));
                list.add(new QualityDate(32, "32个月"));
                list.add(new QualityDate(33, "33个月"));
                list.add(new QualityDate(34, "34个月"));
                list.add(new QualityDate(35, "35个月"));
                list.add(new QualityDate(36, "36个月"));
                pvOptions.setPicker(list);//条件选择器
                pvOptions.setTitle("选择质保时间");
                pvOptions.setCyclic(false);
                // Index 2 is the third entry, '3个月', which matches qualityDate's default of '3'.
                pvOptions.setSelectOptions(2);
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        String tx = list.get(options1).getPickerViewText();
                        // options1 is the index chosen in the single column. For example, picking
                        // index 11 stores '12' and shows '12个月'.
                        qualityDate = "" + list.get(options1).getId();
                        tvQualityDate.setText(tx);
                    }
                });
                pvOptions.show();
                break;

            case R.id.tv_cancel_order:
                showCancelDialog(ID);
                break;
            case R.id.tv_second_order:
                // Passes only when the form checks pass. isSecond true makes the upload chain end
                // in postSecondData; the reason is gathered by the dialog before any upload
                // starts.
                if (isChoose()) {
                    isSecond = true;
                    showSecondDialog();
                }
                break;
            case R.id.tv_ok_order:

                // The confirmation dialog opens only after the form checks pass, at least one
                // product is chosen and the actual amount is not blank. isSecond false makes the
                // upload chain end in postData.
                if (isChoose()) {
                    if (this.list.size() == 0) {
                        showToast("请选择购买");
                    } else {
                        if (TextUtils.isEmpty(tv_shiji_money.getText().toString().trim())) {
                            showToast("请输入实际收款");
                            return;
                        }
                        isSecond = false;
                        showDialog();
                    }

                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The dialog stays open while the reason is empty or longer than 200 characters. Only a valid
     * reason is posted, and only then is the dialog closed.
     */
    private void showCancelDialog(final String ID) {
        final SecondPayDialog dialog = new SecondPayDialog(AfterDealActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitle("取消订单");
        dialog.setEditHint("请写明原因,字数在200以内");
        dialog.setOnSecondPayOkListener(new SecondPayDialog.OnSecondPayOkListener() {
            @Override
            public void OnSecondPayOK() {
                String reason = dialog.getReason();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请写明原因");
                } else {
                    if (reason.length() > 200) {
                        showToast("原因字数在200以内");
                    } else {
                        postData(reason, ID);
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Cancelling overload of postData. It posts status '6' with the reason and closes the activity
     * when ret is 1; any other ret shows the server's msg and the screen stays open.
     */
    private void postData(String cancelresion, String ID) {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_CANCEL);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        params.addParameter("status", "6");
        params.addParameter("cancelresion", cancelresion);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                // The server answers with JSON holding an int ret, where 1 means success, and a
                // msg that is shown otherwise. The other requests here read their answers the same
                // way.
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    showToast("取消成功");
                    finish();
                } else {
                    showToast(msg);
                    System.out.println("处理后----" + "确认后==" + "取消" + "---" + "错误===" + msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());

                System.out.println("处理后----" + "确认后==" + "取消" + "---" + "异常===" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private OptionsPickerView pvOptions;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open quality-date picker and consumes the key; otherwise the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvOptions.isShowing()) {
                pvOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation for the normal submit. Only its OK path calls postAll; cancelling does nothing.
     */
    private void showDialog() {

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
     * Stores the re-handle reason in the reason field. The same rule as cancelling applies: the
     * text must be 1 to 200 characters. A valid reason starts postAll, whose chain ends in
     * postSecondData because isSecond was set before this dialog opened.
     */
    private void showSecondDialog() {
        final SecondPayDialog dialog = new SecondPayDialog(AfterDealActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnSecondPayOkListener(new SecondPayDialog.OnSecondPayOkListener() {
            @Override
            public void OnSecondPayOK() {
                reason = dialog.getReason();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请写明原因");
                } else {
                    if (reason.length() > 200) {
                        showToast("原因字数在200以内");
                    } else {
                        postAll();
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure with its toast. Brand, category
     * and repair type count as unset while their text still equals the placeholder prompt. Model
     * and after-deal description must be non-blank after trimming.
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
        } else if (TextUtils.isEmpty(etAfterDeal.getText().toString().trim())) {
            showToast("请输入处理后的描述");
            return false;
        }

        return true;
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Tapping the add tile of any layout goes through the permission check before the picker
        // opens.
        choicePhotoWrapper(sortableNinePhotoLayout);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the tapped photo from whichever layout raised the event, and records that layout
        // in addType as well.
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
            addType = 1;
            snplMomentAddPhotos.removeItem(position);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
            addType = 2;
            snplMomentAddPhotosCheck.removeItem(position);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
            addType = 3;
            snplMomentAddPhotosDealing.removeItem(position);
        }

    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Passes the layout's photos as both the full set and the selected set, opening at the
        // tapped position. The preview's result replaces that layout's data in onActivityResult.
        if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
            addType = 1;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotos.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
            addType = 2;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotosCheck.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
            addType = 3;
            startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, snplMomentAddPhotosDealing.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
        }
    }

    /**
     * The picker limit is the room left in the layout: with a maximum of 9 and 4 photos present, 5
     * more can be chosen. Without storage and camera permission it only requests them.
     * onPermissionsGranted does nothing, so after granting the user taps the add tile again.
     */
    private void choicePhotoWrapper(BGASortableNinePhotoLayout sortableNinePhotoLayout) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos) {
                addType = 1;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotos.getMaxItemCount() - snplMomentAddPhotos.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_check) {
                addType = 2;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosCheck.getMaxItemCount() - snplMomentAddPhotosCheck.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            } else if (sortableNinePhotoLayout.getId() == R.id.snpl_moment_add_photos_dealing) {
                addType = 3;
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, snplMomentAddPhotosDealing.getMaxItemCount() - snplMomentAddPhotosDealing.getItemCount(), null, false), REQUEST_CODE_CHOOSE_PHOTO);
            }

        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            // Denial only shows a toast; the photo layouts keep what they already hold.
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW1) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the layout named by addType, keeping the photos already
        // there.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            if (addType == 1) {
                snplMomentAddPhotos.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            } else if (addType == 2) {
                snplMomentAddPhotosCheck.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            } else if (addType == 3) {
                snplMomentAddPhotosDealing.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
            }

        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            // Preview results replace the whole list of the layout named by addType with the
            // images the preview returns.
            if (addType == 1) {
                snplMomentAddPhotos.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            } else if (addType == 2) {
                snplMomentAddPhotosCheck.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            } else if (addType == 3) {
                snplMomentAddPhotosDealing.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
            }

        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // The type extra picks which id and label the selection replaces: 1 brand, 2 category,
            // 3 repair type. Any other type changes nothing.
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


        } else if (requestCode == 200 && resultCode == RESULT_OK) {

            // The returned JSON array becomes the new field list, and a fresh adapter is built to
            // show it.
            String jsonPro = data.getStringExtra("jsonPro");
            LogUtils.i("getJson", jsonPro);
            list = JSON.parseArray(jsonPro, Product.DatBean.class);
            LogUtils.i("listJson", "" + list.size());
            adapter = new ProductOrderAdapter(AfterDealActivity.this, list);
            myListView.setAdapter(adapter);
            ListViewHeight.setListViewHeightBasedOnChildren(myListView);
            // Adds onto the values that iv_add_product cleared. Example: products with IDs 5 and 7
            // priced '30' and '20' give products ';5;7' and productsMoney 50.0, so allMoney is
            // 44.0 when discounted and 50.0 when not. A price that is not a number makes
            // Double.parseDouble throw.
            for (int m = 0; m < list.size(); m++) {
                products = products + ";" + list.get(m).getID();
                productsMoney = productsMoney + Double.parseDouble(list.get(m).getPrice());
            }
            if (discounted.equals("1")) {
                allMoney = productsMoney * 0.88;
            } else if (discounted.equals("2")) {
                allMoney = productsMoney;
            }
            tvCountMoney.setText("¥" + String.valueOf(allMoney));
            tv_shiji_money.setText(String.valueOf(allMoney));
        }
    }

    /**
     * One listener serves both radio groups. Payment ids set payType ('1', '2' or '4') and the
     * radio_fukuan ids set ycfk. Checked ids with no case, such as rbtUnion and rbtPos, leave both
     * values unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {
            case R.id.rbt_wx:

                payType = "1";

                break;
            case R.id.rbt_ali:
                payType = "2";
                break;

            case R.id.rbt_cash:
                payType = "4";
                break;

            case R.id.rbt_liji:
                ycfk = "0";
                break;
            case R.id.rbt_yanqi:
                ycfk = "1";
                break;
        }

    }

    /**
     * Fetches the order by ID and fills the form. Nothing here touches the after-photo layout, the
     * products or the payment choices, so those start empty or at their defaults.
     */
    private void loadData() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_INFO);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("处理后详情-----" + "result====" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    // Everything comes from dat. The equipment ids are kept apart from their
                    // display names because the submit methods send the ids.
                    GetOrderDetail getOrderDetail = JSON.parseObject(result, GetOrderDetail.class);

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

                    etCause.setText(getOrderDetail.getDat().getReason());
                    etResult.setText(getOrderDetail.getDat().getCheckResult());
                    etDealing.setText(getOrderDetail.getDat().getHandleDes());
                    orderNo = getOrderDetail.getDat().getOrderNo();
                    // Check and handling photos arrive as ';'-separated server paths. setPic
                    // prefixes each one with BASE_IMG_URL, and postAll strips that prefix again
                    // from entries it finds starting with http.
                    String checkPic = getOrderDetail.getDat().getCheckPic();//检测现场图片
                    String handlePic = getOrderDetail.getDat().getHandlePic();//处理中图片
                    snplMomentAddPhotosCheck.addMoreData(setPic(checkPic));
                    snplMomentAddPhotosDealing.addMoreData(setPic(handlePic));

                } else {
                    showToast(msg);
                    System.out.println("处理后-------" + "加载数据---" + msg);
                    Log.d("处理后", "处理后==" + "加载数据==" + msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());
                Log.d("处理后", "处理后==" + "加载数据---异常-" + ex.toString());
                System.out.println("处理后-------" + "加载数据---" + "异常-" + ex.toString());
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
     * Runs on every submit, normal or re-handle. It resets all upload state so that a repeated tap
     * starts clean, validates the inputs, sorts the photos and starts the first upload stage.
     */
    private void postAll() {
        multiUrl1 = "";
        multiUrl2 = "";
        multiUrl3 = "";
        picnum1 = 0;
        picnum2 = 0;
        picnum3 = 0;
        listUpload2.clear();
        listNoUpload2.clear();
        listUpload3.clear();
        listNoUpload3.clear();
        final ArrayList<String> list1 = snplMomentAddPhotos.getData();
        // All three photo layouts and the product list must be non-empty; the first empty one
        // stops the submit with its toast.
        if (list1.size() == 0) {
            showToast("请选择处理后图片");
            return;
        }
        final ArrayList<String> list2 = snplMomentAddPhotosCheck.getData();
        if (list2.size() == 0) {
            showToast("请选择检测现场图片");
            return;
        }
        final ArrayList<String> list3 = snplMomentAddPhotosDealing.getData();
        if (list3.size() == 0) {
            showToast("请选择处理中图片");
            return;
        }
        if (list.size() == 0) {
            showToast("请选择商品");
            return;
        }

        // 已在服务器上的图片直接拼接路径，本地图片需要上传
        for (int i = 0; i < list2.size(); i++) {
            // Example: an entry of BASE_IMG_URL plus 'x/a.jpg' adds ';x/a.jpg' to multiUrl2
            // without any upload, while a local file path is queued in listUpload2.
            if (list2.get(i).substring(0, 4).equals("http")) {
                listNoUpload2.add(list2.get(i));
                multiUrl2 = multiUrl2 + ";" + list2.get(i).replace(HttpUtils.BASE_IMG_URL, "");
            } else {
                listUpload2.add(list2.get(i));
            }
        }

        for (int i = 0; i < list3.size(); i++) {
            if (list3.get(i).substring(0, 4).equals("http")) {
                listNoUpload3.add(list3.get(i));
                multiUrl3 = multiUrl3 + ";" + list3.get(i).replace(HttpUtils.BASE_IMG_URL, "");
            } else {
                listUpload3.add(list3.get(i));
            }
        }
        // Stages run in the order check, handling, after photos. Each stage starts all its uploads
        // at once, and the callback that completes the count starts the next stage. The first
        // stage that has local files is started here, and the after photos are the final stage on
        // every branch.
        if (listUpload2.size() > 0) {
            for (int i = 0; i < listUpload2.size(); i++) {
                postImg2(listUpload2.get(i), listUpload2.size());
            }
        } else if (listUpload3.size() > 0) {
            for (int i = 0; i < listUpload3.size(); i++) {
                postImg3(listUpload3.get(i), listUpload3.size());
            }
        } else {
            // Every after photo is uploaded as a file, whatever its path looks like.
            for (int i = 0; i < list1.size(); i++) {
                postImg(list1.get(i), list1.size());
                isShowLoading(true);
            }
        }
    }

    /**
     * Uploads one local handling photo. size is the number of handling uploads in this stage,
     * shared by all of its calls through picnum3.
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
                    // Requests run together, so paths are appended in the order the answers
                    // arrive, not in the layout's order.
                    multiUrl3 = multiUrl3 + ";" + url;
                    LogUtils.i("multiUrl3", multiUrl3 + "picnum3=" + picnum3 + "size3=" + size);
                    // A rejected upload shows its msg and is not counted. Then picnum3 cannot
                    // reach size, and the after-photo stage does not start from here.
                    picnum3++;
                    if (picnum3 == size) {
                        final ArrayList<String> list1 = snplMomentAddPhotos.getData();
                        for (int i = 0; i < list1.size(); i++) {
                            postImg(list1.get(i), list1.size());
                        }

                    }
                } else {
                    showToast(msg);

                    System.out.println("处理后----" + "确认后==" + "postImg3" + "---" + "错误===" + msg);
                    Log.d("处理后", "处理后====" + msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());

                Log.d("处理后", "处理后==" + "确认后==" + "postImg3" + "---" + "异常===" + ex.toString());
                System.out.println("处理后----" + "确认后==" + "postImg3" + "---" + "异常===" + ex.toString());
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
     * Uploads one local check photo; picnum2 counts the stage's successes against size.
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
                System.out.println("处理后----" + "确认后===返回数据---" + "result===" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                String url = jsonObject.getString("url");
                if (ret == 1) {
                    multiUrl2 = multiUrl2 + ";" + url;
                    LogUtils.i("multiUrl2", multiUrl2 + "picnum2=" + picnum2 + "size2=" + size);
                    picnum2++;
                    // When the last check photo is counted, the handling uploads start if any are
                    // queued; otherwise the chain goes straight to the after photos.
                    if (picnum2 == size) {
                        if (listUpload3.size() > 0) {
                            for (int i = 0; i < listUpload3.size(); i++) {

                                postImg3(listUpload3.get(i), listUpload3.size());
                            }
                        } else {
                            final ArrayList<String> list1 = snplMomentAddPhotos.getData();

                            for (int i = 0; i < list1.size(); i++) {

                                postImg(list1.get(i), list1.size());
                            }
                        }

                    }
                } else {
                    showToast(msg);

                    System.out.println("处理后----" + "确认后==" + "postImg2" + "---" + "错误===" + msg);
                    Log.d("处理后", "处理后==" + "确认后==" + "postImg2" + "---" + "错误===" + msg);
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
     * Uploads one after photo. When the whole stage succeeds, it sends the final request.
     */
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
                Log.d(TAG, "onSuccess: " + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                String url = jsonObject.getString("url");
                if (ret == 1) {
                    multiUrl1 = multiUrl1 + ";" + url;
                    picnum1++;
                    // When the last after photo is counted, isSecond chooses the endpoint:
                    // postSecondData with the saved reason, or the normal postData.
                    if (picnum1 == size) {
                        if (isSecond) {
                            postSecondData(reason);
                        } else {
                            postData();
                        }
                    }
                } else {
                    // A rejected upload stops the chain; it is not counted, and the loading view
                    // is hidden.
                    showToast(msg);
                    isShowLoading(false);

                    Log.d("处理后", "处理后==-" + "确认后==" + "提交图片=postImg---" + "错误===" + msg);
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
     * Counts the same way as postImg, on multiUrl1 and picnum1, but also logs the running state
     * and hides the loading view after every answer.
     */
    private void postImg1(String url, final int size) {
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

                    multiUrl1 = multiUrl1 + ";" + url;
                    LogUtils.i("multiUrl1", multiUrl1 + "picnum1=" + picnum1 + "size=" + size);
                    picnum1++;
                    if (picnum1 == size) {

                        if (isSecond) {
                            postSecondData(reason);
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
     * Sends the re-handle request. The price is the computed allMoney, not the tv_shiji_money
     * text, and the reason goes as reHandleDes; no ycfk, timeAfter or remarks are sent. Each
     * joined list drops its leading ';' with substring(1), which needs the non-empty checks in
     * postAll to have held.
     */
    private void postSecondData(String reason) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        df.format(new Date());

        RequestParams params = new RequestParams(HttpUtils.ORDER_REHANDLE);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("orderid", ID);
        params.addParameter("uid", preferenceUtils.getUserInfo().getDat().getUid());
        // allMoney goes as a double, for example 44.0 for a discounted total of 50.
        params.addParameter("price", allMoney);

        params.addParameter("reHandleDes", reason);
        params.addParameter("payType", payType);
        params.addParameter("afterDes", etAfterDeal.getText().toString().trim());
        params.addParameter("afterPic", multiUrl1.substring(1, multiUrl1.length()));


        params.addParameter("discounted", discounted);//是否打折
        params.addParameter("products", products.substring(1, products.length()));//购买商品信息
        params.addParameter("equipment", equipmentID);//品牌
        params.addParameter("equipment_type", equipmentTypeID);//类别
        params.addParameter("specification_model", etVersion.getText().toString().trim());//设备型号
        params.addParameter("maintenance_type", maintenanceTypeID);//维修类型
        params.addParameter("isexpired", isToggle);//是否有质保期1-是，2-否
        params.addParameter("warrantyTime", qualityDate);//质保时间
        params.addParameter("reason", etCause.getText().toString().trim());//故障原因
        params.addParameter("checkResult", etResult.getText().toString().trim());//检测结果
        params.addParameter("checkPic", multiUrl2.substring(
                1, multiUrl2.length()));//检测现场图片
        params.addParameter("handleDes", etDealing.getText().toString().trim());//处理中描述
        params.addParameter("handlePic", multiUrl3.substring(1, multiUrl3.length()));//处理中图片

        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    isShowLoading(false);
                    // A re-handle takes no payment, so its success closes the activity for any payType.
                    showToast("提交订单成功");
                    finish();

                } else {
                    showToast(msg);
                    System.out.println("处理后-------" + "二次处理===" + "数据--" + msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());
                LogUtils.i("ex.toString()", ex.toString());
                System.out.println("处理后-------" + "二次处理===" + "异常--" + ex.toString());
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
     * Sends the normal submit. The price is the trimmed text of tv_shiji_money, and timeAfter is
     * the current local time in yyyy-MM-dd HH:mm:ss form.
     */
    private void postData() {
        isShowLoading(true);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String mDate = df.format(new Date());

        RequestParams params = new RequestParams(HttpUtils.ORDER_PAY_V1);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("orderid", ID);
        params.addParameter("payType", payType);//1-微信2-支付宝4-现金
        params.addParameter("ycfk", ycfk);//0-立即付款1-延期付款
        params.addParameter("price", tv_shiji_money.getText().toString().trim());
        System.out.println("请求数据-------" + "price===" + tv_shiji_money.getText().toString().trim());
        params.addParameter("uid", preferenceUtils.getUserInfo().getDat().getUid());
        params.addParameter("afterDes", etAfterDeal.getText().toString().trim());
        params.addParameter("afterPic", multiUrl1.substring(1, multiUrl1.length()));
        params.addParameter("timeAfter", mDate);
        params.addParameter("discounted", discounted);//是否打折
        params.addParameter("products", products.substring(1, products.length()));//购买商品信息
        Log.d(TAG, "postSecondData: " + products.substring(
                1, products.length()));
        System.out.println("提交订单成功----数据=====ycfk----" + ycfk);
        params.addParameter("equipment", equipmentID);//品牌
        params.addParameter("equipment_type", equipmentTypeID);//类别
        params.addParameter("specification_model", etVersion.getText().toString().trim());//设备型号
        params.addParameter("maintenance_type", maintenanceTypeID);//维修类型
        params.addParameter("isexpired", isToggle);//是否有质保期1-是，2-否
        params.addParameter("warrantyTime", qualityDate);//质保时间
        params.addParameter("reason", etCause.getText().toString().trim());//故障原因
        params.addParameter("checkResult", etResult.getText().toString().trim());//检测结果
        params.addParameter("checkPic", multiUrl2.substring(
                1, multiUrl2.length()));//检测现场图片
        params.addParameter("handleDes", etDealing.getText().toString().trim());//处理中描述
        params.addParameter("remarks", tv_beizhu.getText().toString().trim());//备注
        params.addParameter("handlePic", multiUrl3.substring(1, multiUrl3.length()));//处理中图片


        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("提交订单成功----数据=====result----" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    isShowLoading(false);
                    // WeChat or Alipay ('1' or '2') with immediate payment (ycfk '0') shows the
                    // returned paycode in a QR dialog titled for that app. Deferred payment and
                    // payType '4' just toast and close the activity.
                    if (payType.equals("1") || payType.equals("2")) {
                        if (ycfk.equals("0")) {
                            showToast("提交订单成功");
                            String paycode = jsonObject.getString("paycode");//二维码内容
                            Log.i(TAG, "onSuccess: " + paycode);
                            dialog = new CodeDialog(AfterDealActivity.this, paycode);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);

                            if (payType.equals("1")) {
                                dialog.setTitle("微信扫一扫,向我付款");
                            } else if (payType.equals("2")) {
                                dialog.setTitle("支付宝扫一扫,向我付款");
                            }
                            dialog.setMoney("¥" + tv_shiji_money.getText().toString().trim());
                            dialog.show();
                            // Cancelling the QR dialog closes the activity without asking whether
                            // payment arrived.
                            dialog.setOnCancelListener(new CodeDialog.OnCancelListener() {
                                @Override
                                public void OnCancel() {
                                    showToast("取消支付");
                                    finish();
                                }
                            });
                            // The pay-confirm button asks the server through checkPaid; the dialog
                            // stays open until checkPaid sees the order as paid.
                            dialog.setOnPayOkListener(new CodeDialog.OnPayOkListener() {
                                @Override
                                public void OnPayOK() {
                                    checkPaid();
                                }
                            });
                        } else {
                            showToast("提交订单成功");
                            finish();
                        }

                    } else {
                        showToast("使用现金支付");
                        finish();
                    }
                } else {
                    showToast(msg);
                    System.out.println("处理后-------" + "确认后---" + "数据-" + msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());
                System.out.println("处理后-------" + "确认后---" + "异常-" + ex.toString());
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
     * Turns a ';'-separated path string into full image URLs and skips empty pieces. Example:
     * 'a.jpg;;b.jpg' gives BASE_IMG_URL+'a.jpg' and BASE_IMG_URL+'b.jpg'.
     */
    private ArrayList<String> setPic(String picStr) {
        LogUtils.i(picStr);
        ArrayList<String> listPic = new ArrayList<>();
        // Strings of length 0 or 1 give an empty list. picStr must not be null, since length() is
        // called on it.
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
     * Starts with the toggle off, which matches isToggle's default of '2'; each change then
     * rewrites isToggle.
     */
    private void getToggle() {
        toggle.setToggleOff();
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isToggle = "1";
                } else {
                    isToggle = "2";
                }
            }
        });
    }

    /**
     * Asks by orderNo, not ID, whether the order is paid. dat is read as a boolean, so a missing
     * dat counts as unpaid.
     */
    private void checkPaid() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_OVER_ORDER);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("orderid", orderNo);
        LogUtils.i(params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("处理后-------" + "付款---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                boolean isPaid = jsonObject.getBooleanValue("dat");

                if (isPaid) {
                    showToast("付款成功");
                    // Only a confirmed payment closes the QR dialog and the activity. Otherwise
                    // the dialog stays up, so the pay button can be pressed again.
                    dialog.dismiss();
                    finish();
                } else {
                    showToast("暂未付款");
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());
                System.out.println("处理后-------" + "付款---" + "异常-" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the product list and resizes it through ListViewHeight when the screen comes
        // back. The null check covers a resume before initView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            ListViewHeight.setListViewHeightBasedOnChildren(myListView);
        }
    }


}
