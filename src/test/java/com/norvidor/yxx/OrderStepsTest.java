package com.norvidor.yxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.norvidor.yxx.activity.BeforeDealDetailActivity;
import com.norvidor.yxx.activity.DealingDetailActivity;
import com.norvidor.yxx.activity.GetOrderDetailActivity;
import com.norvidor.yxx.activity.SignDetailActivity;
import com.norvidor.yxx.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;

/** The screens that take an order from status 2 to 6. */
public class OrderStepsTest extends AppTest {

    private static BGASortableNinePhotoLayout grid(Activity activity, int id) {
        return (BGASortableNinePhotoLayout) activity.findViewById(id);
    }

    @Test
    public void receivingShowsTheOrderAndMovesItToSignIn() {
        login();
        GetOrderDetailActivity activity = open(GetOrderDetailActivity.class, "101");
        waitFor(() -> text(activity.findViewById(R.id.tv_info)).contains("王先生"));
        assertTrue(text(activity.findViewById(R.id.tv_info)).contains("空调不制冷"));
        click(activity, R.id.btn_ok);
        waitFor(activity::isFinishing);
        assertEquals("3", api.order("101").get("status"));
    }

    @Test
    public void signingInUploadsThePhotosAndSendsTheNote() throws IOException {
        login();
        SignDetailActivity activity = open(SignDetailActivity.class, "103");
        click(activity, R.id.btn_ok);
        waitForToast("请选择图片");
        type(activity, R.id.et_sign_in, "已到达现场");
        pickPhoto(activity, grid(activity, R.id.snpl_moment_add_photos));
        click(activity, R.id.btn_ok);
        waitFor(activity::isFinishing);
        Map<String, String> order = api.order("103");
        assertEquals("4", order.get("status"));
        assertEquals("已到达现场", order.get("signInDes"));
        assertTrue(order.get("signInPic").startsWith("upload/"));
    }

    @Test
    public void theBeforeHandlingReportChecksItsFormThenUploadsAndSends() throws IOException {
        login();
        BeforeDealDetailActivity activity = open(BeforeDealDetailActivity.class, "104");
        waitFor(() -> text(activity.findViewById(R.id.et_pinpai)).equals("格力"));
        type(activity, R.id.et_pinpai, "请选择品牌");
        click(activity, R.id.btn_ok);
        waitForToast("请选择品牌");
        type(activity, R.id.et_pinpai, "格力");
        type(activity, R.id.et_leixing, "请选择维修类型");
        click(activity, R.id.btn_ok);
        waitForToast("请选择维修类型");
        type(activity, R.id.et_leixing, "安装");
        click(activity, R.id.btn_ok);
        waitForToast("请输入故障原因");
        type(activity, R.id.et_cause, "内机漏水");
        click(activity, R.id.btn_ok);
        waitForToast("请输入检测结果");
        type(activity, R.id.et_result, "排水管松脱");
        click(activity, R.id.btn_ok);
        waitForToast("请选择图片");
        pickPhoto(activity, grid(activity, R.id.snpl_moment_add_photos));
        click(activity, R.id.btn_ok);
        waitFor(activity::isFinishing);
        Map<String, String> order = api.order("104");
        assertEquals("5", order.get("status"));
        assertEquals("内机漏水", order.get("reason"));
        assertEquals("1", order.get("equipment"));
        assertTrue(order.get("checkPic").startsWith("upload/"));
    }

    @Test
    public void theHandlingReportKeepsTheCheckPhotosAndUploadsTheNewOnes() throws IOException {
        login();
        DealingDetailActivity activity = open(DealingDetailActivity.class, "105");
        BGASortableNinePhotoLayout check = grid(activity, R.id.snpl_moment_add_photos_check);
        waitFor(() -> check.getItemCount() == 1);
        assertEquals(HttpUtils.BASE_IMG_URL + "upload/seed_check.jpg", check.getData().get(0));
        click(activity, R.id.btn_ok);
        waitForToast("请输入处理信息");
        type(activity, R.id.et_deal, "疏通排水管");
        click(activity, R.id.btn_ok);
        waitForToast("请选择图片");
        pickPhoto(activity, grid(activity, R.id.snpl_moment_add_photos));
        click(activity, R.id.btn_ok);
        waitFor(activity::isFinishing);
        Map<String, String> order = api.order("105");
        assertEquals("6", order.get("status"));
        assertEquals("疏通排水管", order.get("handleDes"));
        assertEquals("2", order.get("equipment"));
        assertEquals("upload/seed_check.jpg", order.get("checkPic"));
        assertTrue(order.get("handlePic").startsWith("upload/"));
        assertFalse(order.get("handlePic").contains(";"));
    }
}
