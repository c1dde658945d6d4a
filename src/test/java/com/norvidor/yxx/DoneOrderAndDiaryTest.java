/*
 * Covers editing done order 108, diary entry 107, and the diary list's paging, search and
 * network-error retry against the stubbed server. pickEquipment runs the equipment picker on its
 * own and inside the diary entry test, where its result is fed back to the caller. The diary tests
 * share the diary field that openDiary fills after logging in.
 */
package com.norvidor.yxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvidor.yxx.activity.DiaryActivity;
import com.norvidor.yxx.activity.DiaryDetailActivity;
import com.norvidor.yxx.activity.EquipmentBrandActivity;
import com.norvidor.yxx.activity.OkDealingDetailActivity;
import com.norvidor.yxx.widget.PlaceholderView;
import com.norvidor.yxx.widget.SearchView;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Editing done orders, the work diary and the equipment picker. */
public class DoneOrderAndDiaryTest extends AppTest {

    private static BGASortableNinePhotoLayout grid(Activity activity, int id) {
        return (BGASortableNinePhotoLayout) activity.findViewById(id);
    }

    /** Chooses row `row` in the equipment picker that `intent` opens, and returns its result. */
    private static Intent pickEquipment(Intent intent, int row) {
        // Built from the caller's intent, so that intent's type extra decides which list the
        // picker shows; each list checked here has three rows.
        EquipmentBrandActivity picker = Robolectric.buildActivity(EquipmentBrandActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);
        // Tapping a row finishes the picker at once with that row's result.
        list.getChildAt(row).performClick();
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void theEquipmentPickerReturnsTheChosenBrand() {
        // With type 1, row 1 is 美的 with id 2, and the type comes back unchanged.
        Intent result = pickEquipment(new Intent().putExtra("type", 1), 1);
        assertEquals("美的", result.getStringExtra("selectName"));
        assertEquals("2", result.getStringExtra("selectId"));
        assertEquals(1, result.getIntExtra("type", 0));
    }

    @Test
    public void aDoneOrderShowsItsPaymentAndSavesTheEdits() throws IOException {
        login();
        OkDealingDetailActivity activity = open(OkDealingDetailActivity.class, "108");
        BGASortableNinePhotoLayout after = grid(activity, R.id.snpl_moment_add_photos_after_deal);
        // Waits for the order to load; its after photo filling the grid is the signal.
        waitFor(() -> after.getItemCount() == 1);
        assertEquals("现金", text(activity.findViewById(R.id.tv_pay_type)));
        assertEquals("¥80.0", text(activity.findViewById(R.id.tv_count_money)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_benefit).getVisibility());
        // Each save is refused until both conditions hold: the description first, then at least
        // one after photo.
        type(activity, R.id.et_after_deal, "");
        click(activity, R.id.tv_manage);
        waitForToast("请输入处理后描述");
        type(activity, R.id.et_after_deal, "进水正常,已试机");
        activity.onClickDeleteNinePhotoItem(after, after, 0, after.getData().get(0), after.getData());
        click(activity, R.id.tv_manage);
        waitForToast("请选择处理后图片");
        // After the refusal, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pickPhoto(activity, after);
        // Adds a new after photo and a second check photo before saving.
        pickPhoto(activity, grid(activity, R.id.snpl_moment_add_photos_check));
        click(activity, R.id.tv_manage);
        waitFor(activity::isFinishing);
        Map<String, String> order = api.order("108");
        assertEquals("8", order.get("status"));
        assertEquals("进水正常,已试机", order.get("afterDes"));
        assertTrue(order.get("afterPic").startsWith("upload/"));
        // The new check photo is appended after the seeded one, joined by ';'.
        assertTrue(order.get("checkPic").startsWith("upload/seed_check.jpg;upload/"));
        assertEquals("2", order.get("equipment"));
        assertEquals("3", order.get("equipment_type"));
    }

    @Test
    public void aDiaryEntrySendsTheEquipmentIdsAndTheAddress() {
        login();
        // Passes ID as an int extra rather than through open(), which puts a String.
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class,
                new Intent().putExtra("ID", 107)).setup().get();
        waitFor(() -> grid(activity, R.id.snpl_moment_add_photos_after_deal).getItemCount() == 1);
        assertEquals("昌平区回龙观7号", text(activity.findViewById(R.id.et_address)));
        click(activity, R.id.rl_repair);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The repair row opens the equipment picker with type 3.
        assertEquals(3, request.getIntExtra("type", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, pickEquipment(request, 0));
        // Row 0 of that list comes back and is shown as 上门维修.
        assertEquals("上门维修", text(activity.findViewById(R.id.et_leixing)));
        click(activity, R.id.tv_manage);
        waitForToast("修改成功");
        Map<String, String> order = api.order("107");
        assertEquals("3", order.get("equipment"));
        assertEquals("1", order.get("equipment_type"));
        assertEquals("1", order.get("maintenance_type"));
        // The save sends the equipment ids, the maintenance type and the address shown when the
        // entry loaded.
        assertEquals("昌平区回龙观7号", order.get("addressInfo"));
    }

    /**
     * Set by openDiary; each diary test calls it first.
     */
    private DiaryActivity diary;

    private RecyclerView openDiary() {
        login();
        diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) diary.findViewById(R.id.recyclerView);
        // The first page holds five entries.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    @Test
    public void theDiaryPagesRefreshesAndOpensAnEntry() {
        RecyclerView list = openDiary();
        BGARefreshLayout refresh = (BGARefreshLayout) diary.findViewById(R.id.bgaRefreshLayout);
        // One load-more adds three entries, making eight.
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getItemCount() == 8 && !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        // A second load-more does start, but it ends with nothing added, so the list stays at
        // eight.
        assertTrue(refresh.isLoadingMore());
        waitFor(() -> !refresh.isLoadingMore());
        assertEquals(8, list.getAdapter().getItemCount());
        // Refreshing goes back to the first page of five.
        refresh.beginRefreshing();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Item views are laid out later than the adapter count changes, so this waits for a child
        // before reading row 0.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("检测结果", text(list.getChildAt(0).findViewById(R.id.tv_get)));
        list.getChildAt(0).findViewById(R.id.tv_get).performClick();
        Intent intent = shadowOf(diary).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the entry's ID as an int, here 101.
        assertEquals(101, intent.getIntExtra("ID", 0));
    }

    @Test
    public void theDiarySearchFiltersAndClearingShowsAllAgain() {
        RecyclerView list = openDiary();
        EditText search = (EditText) ((SearchView) diary.findViewById(R.id.searchView)).getChildAt(0);
        // Typing alone filters, with no search key; this phone number matches one entry.
        search.setText("13800000007");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Clearing the field restores the full first page.
        search.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        PlaceholderView placeholder = (PlaceholderView) diary.findViewById(R.id.view_placeholder);
        // A term that matches nothing shows the placeholder and leaves no rows.
        search.setText("无此客户");
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        waitFor(() -> list.getChildCount() == 0);
        search.setText("YX20170101009");
        // The keyboard's search action with an order number hides the placeholder again and finds
        // one entry.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> placeholder.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aNetworkErrorShowsRetryAndRetryingLoadsTheList() throws IOException {
        RecyclerView list = openDiary();
        PlaceholderView placeholder = (PlaceholderView) diary.findViewById(R.id.view_placeholder);
        assertEquals(View.GONE, placeholder.getVisibility());
        BGARefreshLayout refresh = (BGARefreshLayout) diary.findViewById(R.id.bgaRefreshLayout);
        // With the server stopped, the refresh fails: the placeholder shows and the refresh
        // indicator returns to idle.
        whileServerDown(() -> {
            refresh.beginRefreshing();
            waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
            assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
        });
        // The retry button is the placeholder's third child, in the order it adds its views.
        View retry = placeholder.getChildAt(2);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // By now the server is back; the retry reloads the first page and hides the placeholder.
        waitFor(() -> placeholder.getVisibility() == View.GONE);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
