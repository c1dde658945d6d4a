package com.norvidor.yxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvidor.yxx.activity.AfterDealActivity;
import com.norvidor.yxx.activity.BeforeDealDetailActivity;
import com.norvidor.yxx.activity.DealingDetailActivity;
import com.norvidor.yxx.activity.DiaryActivity;
import com.norvidor.yxx.activity.GetOrderDetailActivity;
import com.norvidor.yxx.activity.MainActivity;
import com.norvidor.yxx.activity.OkDealingDetailActivity;
import com.norvidor.yxx.activity.SignDetailActivity;
import com.norvidor.yxx.adapter.SignOrderAdapter;
import com.norvidor.yxx.utils.PreferenceUtils;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main screen and its six order lists, one page per status. */
public class OrderListsTest extends AppTest {

    private MainActivity main;

    /** Shows page i of the main screen, as a tap on its tab does, and returns its view. */
    private View show(int i) {
        if (main == null) {
            login();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((android.view.ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    /** Shows page i and returns its list once loaded. */
    private RecyclerView page(int i) {
        RecyclerView list = (RecyclerView) show(i).findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private Intent tap(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, String id, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("ID"));
    }

    @Test
    public void ordersToReceiveOpenTheReceiveScreen() {
        RecyclerView list = page(0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("王先生", text(list.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("接单", text(list.getChildAt(0).findViewById(R.id.tv_get)));
        assertOpens(GetOrderDetailActivity.class, "101", tap(list, 0, R.id.tv_get));
    }

    @Test
    public void aReceivedOrderMovesToTheSignInList() {
        RecyclerView list = page(0);
        GetOrderDetailActivity receive = Robolectric.buildActivity(GetOrderDetailActivity.class, tap(list, 0, R.id.tv_get)).setup().get();
        click(receive, R.id.btn_ok);
        waitFor(receive::isFinishing);
        RecyclerView signIn = page(1);
        waitFor(() -> signIn.getAdapter().getItemCount() == 2);
        assertEquals("王先生", ((SignOrderAdapter) signIn.getAdapter()).getItem(0).getRealname());
    }

    @Test
    public void ordersToSignInOpenTheSignInScreen() {
        RecyclerView list = page(1);
        assertEquals("签到", text(list.getChildAt(0).findViewById(R.id.tv_sign)));
        assertOpens(SignDetailActivity.class, "103", tap(list, 0, R.id.tv_sign));
    }

    @Test
    public void cancellingAsksAReasonOfAtMost200Characters() {
        RecyclerView list = page(1);
        tap(list, 0, R.id.tv_cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("请写明原因");
        EditText reason = (EditText) dialog.findViewById(R.id.et_reason);
        reason.setText(new String(new char[201]).replace('\0', '长'));
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("原因字数在200以内");
        assertTrue(dialog.isShowing());
        reason.setText("客户改期");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("0", api.order("103").get("status"));
        assertEquals("客户改期", api.order("103").get("cancelresion"));
    }

    @Test
    public void ordersBeforeHandlingOpenTheReportAndCancel() {
        RecyclerView list = page(2);
        assertEquals("处理", text(list.getChildAt(0).findViewById(R.id.tv_sign)));
        assertOpens(BeforeDealDetailActivity.class, "104", tap(list, 0, R.id.tv_sign));
        tap(list, 0, R.id.tv_cancel);
        sendReason("无法维修");
        waitFor(() -> "0".equals(api.order("104").get("status")));
    }

    @Test
    public void ordersInHandlingOpenTheHandlingReport() {
        RecyclerView list = page(3);
        assertEquals("去完成", text(list.getChildAt(0).findViewById(R.id.tv_get)));
        assertOpens(DealingDetailActivity.class, "105", tap(list, 0, R.id.tv_get));
    }

    @Test
    public void ordersAfterHandlingOpenThePaymentScreen() {
        assertOpens(AfterDealActivity.class, "106", tap(page(4), 0, R.id.tv_get));
    }

    @Test
    public void doneOrdersLoadWhenTheirPageShowsAndOpenTheEditScreen() {
        RecyclerView list = page(5);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_item_bottom).getVisibility());
        list.getChildAt(1).performClick();
        assertOpens(OkDealingDetailActivity.class, "108", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNetworkErrorEndsTheRefreshOnEveryPage() throws IOException {
        for (int i = 0; i < 6; i++) {
            page(i);
        }
        whileServerDown(() -> {
            for (int i = 0; i < 6; i++) {
                View view = show(i);
                BGARefreshLayout refresh = (BGARefreshLayout) view.findViewById(R.id.bgaRefreshLayout);
                refresh.beginRefreshing();
                waitFor(() -> view.findViewById(R.id.view_placeholder).getVisibility() == View.VISIBLE);
                assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
            }
        });
    }

    @Test
    public void aPageThatComesBackEmptyShowsNoRows() {
        for (int i = 1; i < 6; i++) {
            page(i);
        }
        // The second technician's session replaces the first; his lists after the first are empty.
        PreferenceUtils.getInstance().setUserInfo("{\"ret\":1,\"dat\":{\"uid\":\"2\"}}");
        for (int i = 1; i < 6; i++) {
            RecyclerView list = (RecyclerView) show(i).findViewById(R.id.recyclerView);
            waitFor(() -> list.getChildCount() == 0);
        }
    }

    @Test
    public void showingAPageAgainAfterLoadingMoreLoadsItsFirstPage() {
        login("lisi", "654321");
        waitFor(() -> PreferenceUtils.getInstance().getUserInfo() != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(0);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        BGARefreshLayout refresh = (BGARefreshLayout) list.getParent();
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getItemCount() == 6 && !refresh.isLoadingMore());
        show(1);
        show(0);
        idle();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        refresh.beginLoadingMore();
        waitFor(() -> !refresh.isLoadingMore());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void theDiaryButtonOpensTheWorkDiary() {
        page(0);
        click(main, R.id.tv_diary);
        assertEquals(DiaryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
