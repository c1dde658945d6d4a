/*
 * Drives the after-handling screen for seeded order 106 against the stubbed API server, then
 * checks both the UI and the fields the server stored. Helpers log in, open the order and fill it
 * in. pickProducts runs a real ProductActivity and feeds its result back by hand; confirm taps
 * through the confirmation dialog. Each test opens its own screen into the shared activity field
 * before using any helper.
 */
package com.norvidor.yxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.norvidor.yxx.activity.AfterDealActivity;
import com.norvidor.yxx.activity.HistoryReasonActivity;
import com.norvidor.yxx.activity.ProductActivity;
import com.norvidor.yxx.adapter.GetOrderAdapter;
import com.norvidor.yxx.entity.Product;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Finishing an order after handling: products, payment, second handling, cancel, history. */
public class AfterDealTest extends AppTest {

    /**
     * Set by each test or by openOrder; grid, pickProducts, confirm and shown all read it.
     */
    private AfterDealActivity activity;

    private BGASortableNinePhotoLayout grid(int id) {
        return (BGASortableNinePhotoLayout) activity.findViewById(id);
    }

    /** Opens order 106 (status 6) with its after-handling text and an after photo. */
    private void openOrder() throws IOException {
        login();
        activity = open(AfterDealActivity.class, "106");
        // Waits until the order has loaded, signalled by its existing handling photo, before
        // filling in any fields.
        waitFor(() -> grid(R.id.snpl_moment_add_photos_dealing).getItemCount() == 1);
        type(activity, R.id.et_after_deal, "运行正常");
        pickPhoto(activity, grid(R.id.snpl_moment_add_photos));
    }

    /** Picks the products at the given rows in the product screen, as 购买 does. */
    private ProductActivity pickProducts(int... rows) {
        click(activity, R.id.iv_add_product);
        // Robolectric records started activities instead of launching them, so the request intent
        // is taken and the product screen built from it here.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, request).setup().get();
        ListView list = (ListView) products.findViewById(R.id.listView);
        // The seeded product list has three rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        for (int row : rows) {
            // Each click toggles a row's tick, so repeating a row unticks it: (0, 1, 0) leaves
            // only row 1 ticked.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        click(products, R.id.btn_ok);
        // Delivers the product screen's result to the after-handling screen as onActivityResult
        // would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        return products;
    }

    private void confirm() {
        click(activity, R.id.tv_ok_order);
        // The tap on tv_ok_order opens a confirmation dialog; this taps its OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
    }

    private String shown(int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void theProductPickerTicksUnticksAndReturnsTheTickedOnes() {
        login();
        activity = open(AfterDealActivity.class, "106");
        ProductActivity products = pickProducts(0, 1, 0);
        // After rows 0, 1, 0, only row 1 is ticked, and its name comes back in the jsonPro extra.
        java.util.List<Product.DatBean> ticked = JSON.parseArray(shadowOf(products).getResultIntent().getStringExtra("jsonPro"), Product.DatBean.class);
        assertEquals(1, ticked.size());
        assertEquals("冷媒加注", ticked.get(0).getName());
        ListView list = (ListView) products.findViewById(R.id.listView);
        // Ticks row 0 again, so two rows are ticked before the refresh. The empty array afterwards
        // shows that refreshing the list drops every tick.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((BGARefreshLayout) products.findViewById(R.id.bgaRefreshLayout)).beginRefreshing();
        idle();
        click(products, R.id.btn_ok);
        assertEquals("[]", shadowOf(products).getResultIntent().getStringExtra("jsonPro"));
    }

    @Test
    public void aNetworkErrorEndsTheProductListsRefresh() throws IOException {
        // Built without an intent or a login; the list still loads its three rows.
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
        waitFor(() -> ((ListView) products.findViewById(R.id.listView)).getAdapter().getCount() == 3);
        BGARefreshLayout refresh = (BGARefreshLayout) products.findViewById(R.id.bgaRefreshLayout);
        whileServerDown(() -> {
            refresh.beginRefreshing();
            waitFor(() -> products.findViewById(R.id.view_placeholder).getVisibility() == View.VISIBLE);
            // The refresh must end in IDLE when the request fails, not keep spinning behind the
            // placeholder.
            assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
        });
    }

    @Test
    public void theTotalTakesThe088DiscountUntilItIsTurnedOff() {
        login();
        activity = open(AfterDealActivity.class, "106");
        pickProducts(0, 1);
        // Rows 0 and 1 total 155.5, and the 0.88 discount is on by default. The expected text uses
        // the same double expression, so its rounding matches the screen's.
        assertEquals("¥" + 155.5 * 0.88, shown(R.id.tv_count_money));
        assertEquals(String.valueOf(155.5 * 0.88), shown(R.id.tv_shiji_money));
        click(activity, R.id.ll_benefit);
        // With the discount off, both fields show the plain 155.5, and the total loses its ¥
        // prefix.
        assertEquals("155.5", shown(R.id.tv_count_money));
        assertEquals("155.5", shown(R.id.tv_shiji_money));
    }

    @Test
    public void payingNowShowsTheQrCodeAndClosesOnlyOncePaid() throws IOException {
        openOrder();
        pickProducts(0, 1);
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_code) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals("微信扫一扫,向我付款", text(code.findViewById(R.id.tv_dialog_title)));
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap());
        // The server recorded the paid-now order: status 8, product ids joined by ';', the
        // discount flag, and the check photo kept from the seed.
        Map<String, String> order = api.order("106");
        assertEquals("8", order.get("status"));
        assertEquals("1;2", order.get("products"));
        assertEquals("2", order.get("equipment_type"));
        assertEquals("1", order.get("discounted"));
        assertEquals("upload/seed_check.jpg", order.get("checkPic"));
        // Tapping OK before payment is refused with 暂未付款 and leaves the dialog open. Once the
        // order number is marked paid on the server, the same tap succeeds and closes the screen.
        code.findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("暂未付款");
        assertTrue(code.isShowing());
        api.markPaid("YX20170101006");
        code.findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("付款成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payingLaterClosesWithoutACode() throws IOException {
        openOrder();
        pickProducts(2);
        // Chooses pay-later, which the server records as ycfk 1 and which skips the QR code
        // dialog.
        click(activity, R.id.rbt_yanqi);
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("1", api.order("106").get("ycfk"));
        assertEquals("提交订单成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashSendsTheChosenWarranty() throws IOException {
        openOrder();
        pickProducts(2);
        click(activity, R.id.rbt_cash);
        click(activity, R.id.toggle);
        click(activity, R.id.rl_quality_date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // In the seeded picker, row 23 is shown as 24个月 and sent as warrantyTime 24.
        picker.getListView().performItemClick(null, 23, 23);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("24个月", shown(R.id.tv_quality_date));
        confirm();
        waitForToast("使用现金支付");
        Map<String, String> order = api.order("106");
        // Cash is stored as payType 4, with isexpired 1 after the toggle was clicked.
        assertEquals("4", order.get("payType"));
        assertEquals("24", order.get("warrantyTime"));
        assertEquals("1", order.get("isexpired"));
    }

    @Test
    public void confirmingChecksTheProductsAndPhotosFirst() throws IOException {
        login();
        activity = open(AfterDealActivity.class, "106");
        waitFor(() -> grid(R.id.snpl_moment_add_photos_dealing).getItemCount() == 1);
        // Without openOrder there is no description, no product and no after photo. Checks run in
        // that order, each refusing with its own toast.
        click(activity, R.id.tv_ok_order);
        waitForToast("请输入处理后的描述");
        type(activity, R.id.et_after_deal, "运行正常");
        click(activity, R.id.tv_ok_order);
        waitForToast("请选择购买");
        pickProducts(0);
        confirm();
        waitForToast("请选择处理后图片");
        // Every refusal leaves the order in status 6 on the server.
        assertEquals("6", api.order("106").get("status"));
    }

    @Test
    public void secondHandlingInCashSendsTheReasonReturnsTheOrderToHandlingAndCloses() throws IOException {
        openOrder();
        click(activity, R.id.tv_second_order);
        sendReason("仍有异响");
        // The reason alone is not enough; second handling first demands a product.
        waitForToast("请选择商品");
        pickProducts(1);
        click(activity, R.id.rbt_cash);
        click(activity, R.id.tv_second_order);
        sendReason("仍有异响");
        waitFor(activity::isFinishing);
        Map<String, String> order = api.order("106");
        assertEquals("5", order.get("status"));
        assertEquals("仍有异响", order.get("reHandleDes"));
        // Row 1 costs 120, and the default 0.88 discount is applied to the price sent. The status
        // goes back to 5.
        assertEquals(String.valueOf(120 * 0.88), order.get("price"));
    }

    @Test
    public void cancellingSendsTheReasonAndTheOrderJoinsTheHistory() {
        login();
        activity = open(AfterDealActivity.class, "106");
        click(activity, R.id.tv_cancel_order);
        // Taps OK on the reason dialog while its field is empty. That is refused with a toast and
        // the dialog is left for sendReason.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("请写明原因");
        sendReason("客户不修了");
        waitFor(activity::isFinishing);
        assertEquals("0", api.order("106").get("status"));
        // The screen is finishing, but the history row still takes the click.
        click(activity, R.id.rl_history_reason);
        HistoryReasonActivity history = Robolectric.buildActivity(HistoryReasonActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        // The history screen is built from the intent the click started and lists three orders.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("郑女士", ((GetOrderAdapter) list.getAdapter()).getItem(0).getRealname());
    }

    @Test
    public void grantingThePhotoPermissionLetsTheUserPickAgain() {
        login();
        activity = open(AfterDealActivity.class, "106");
        BGASortableNinePhotoLayout grid = grid(R.id.snpl_moment_add_photos);
        // With no permissions granted, the first tap requests them instead of opening the picker.
        activity.onClickAddNinePhotoItem(grid, grid, 0, grid.getData());
        assertFalse(shadowOf(activity).getLastRequestedPermission() == null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The permission callback is invoked by hand with request code 1; after it, the same tap
        // starts BGAPhotoPickerActivity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        activity.onClickAddNinePhotoItem(grid, grid, 0, grid.getData());
        assertEquals(BGAPhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
