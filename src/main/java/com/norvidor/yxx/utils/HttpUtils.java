/*
 * Holds the server URLs the app calls as static strings, built once when the class is first
 * initialized. The host feeds BASE_API_URL and BASE_IMG_URL, and every endpoint appends its path
 * to BASE_API_URL. Initialization therefore runs top to bottom, and each field must come after the
 * fields it uses.
 */
package com.norvidor.yxx.utils;

/**
 * The fields are not final, so assigning BASE_HOST or BASE_API_URL at runtime does not change the
 * endpoint strings already built from the old values.
 */
public class HttpUtils {

    // The server's host; the system property yxx.api.host points the app at another one.
    public static String BASE_HOST = System.getProperty("yxx.api.host", "203.0.113.10");
    public static String BASE_API_URL = "https://" + BASE_HOST + "/api";
    /**
     * A path appended here resolves from the host root rather than under /api, and it needs no
     * leading slash.
     */
    public static String BASE_IMG_URL = "https://" + BASE_HOST + "/";
    // 登陆
    public static String JS_LOGIN = BASE_API_URL + "/jslogin";
    // 工单列表
    public static String JS_ORDER_LIST = BASE_API_URL + "/jsOrderList";
    // 积分列表
    public static String JS_PRODUCT_LIST = BASE_API_URL + "/jsProductList";
    // 日志列表
    public static String JS_DAILY_LOG = BASE_API_URL + "/jsDailyLog";
    // 工单详情
    public static String JS_ORDER_INFO = BASE_API_URL + "/jsOrderInfo";
    // 领取工单
    public static String JS_GET_ORDER = BASE_API_URL + "/jsGetOrder";
    // 工单取消
    public static String JS_ORDER_CANCEL = BASE_API_URL + "/jsOrderCancel";
    // 签到
    public static String JS_SIGN_IN = BASE_API_URL + "/jsSignIn";
    // 文件上传
    public static String UPLOAD = BASE_API_URL + "/upload";
    // 更改头像
    public static String JS_UPDATE_FACE = BASE_API_URL + "/jsUpdateFace";
    // 更改名称
    public static String JS_UPDATE_NAME = BASE_API_URL + "/jsUpdateName";
    // 设备类型
    public static String EQUIPMENT_TYPE = BASE_API_URL + "/Equipment_type";
    // 维修类目
    public static String MAINTENANCE_CATEGORY = BASE_API_URL + "/Maintenance_category";
    // 设备品牌
    public static String EQUIPMENT_BRAND = BASE_API_URL + "/Equipment_brand";
    // 仅接单
    public static String JS_PRE_HANDLE = BASE_API_URL + "/jsPreHandle";
    // 开始处理
    public static String JS_DO_HANDLE = BASE_API_URL + "/jsDoHandle";
    // 实际处理
    public static String JS_DO_AFTER = BASE_API_URL + "/jsAfterHandle";
    // 商品类型
    public static String NORDER_PRODUCT_TY = BASE_API_URL + "/NOrderProduct_ty";
    // 获取积分
    public static String ORDER_PAY_V1 = BASE_API_URL + "/order_pay_v1";
    // 工单重启
    public static String ORDER_REHANDLE = BASE_API_URL + "/order_reHandle";
    // 历史工单
    public static String JS_HISTORY_ORDERS = BASE_API_URL + "/jsHistoryOrders";
    // 修改应收
    public static String JS_OVER_EDIT = BASE_API_URL + "/JSOverEdit";
    // 工单结单
    public static String JS_OVER_ORDER = BASE_API_URL + "/orderStatus";
}
