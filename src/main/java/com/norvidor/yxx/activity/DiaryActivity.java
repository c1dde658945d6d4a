/*
 * Shows the signed-in user's log entries as a paged, searchable list and opens a detail screen for
 * a tapped entry. Pull-to-refresh, load-more and the search box each set currentPage, keyword and
 * type, then call loadData. loadData posts one page request and, if the reply still matches those
 * fields, clears or appends to the shared list and hands it to the adapter. The placeholder view
 * shows the empty and network-error states, and its retry resends the current page and keyword.
 * Tapping an item's child view passes that row's ID to DiaryDetailActivity.
 */
package com.norvidor.yxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.adapter.DiaryAdapter;
import com.norvidor.yxx.entity.Diary;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;
import com.norvidor.yxx.widget.PlaceholderView;
import com.norvidor.yxx.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is itself the refresh delegate, the search listener and both adapter click
 * listeners, all set in init, so every callback below reads and writes the same fields.
 */
public class DiaryActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SearchView.SearchViewListener, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    private DiaryAdapter adapter;
    /**
     * showCount is the page size sent with each request, and currentPage is the page whose reply
     * will be accepted. type is 1 after search-box input and 0 after refresh or load-more; a
     * successful reply with type 1 empties the list first.
     */
    private int type,showCount=5,currentPage=1;
    private String keyword="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        tvTitle.setText("日志列表");
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        adapter = new DiaryAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadData(currentPage,keyword);
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resends for the page and keyword held now, so after a failed load-more it
                // asks again for the page that was already advanced.
                loadData(currentPage,keyword);
            }
        });
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        searchView.setSearchViewListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Rows accumulated across pages: page 1 replies replace them and later pages append.
     * onItemChildClick indexes into this list by adapter position.
     */
    private List<Diary.DatBean> list=new ArrayList<>();
    /**
     * The currentPage parameter shadows the field and is captured by the callback, so onSuccess
     * checks the page this request was sent for. A reply for a page or keyword that is no longer
     * current is dropped, since a newer request has replaced it.
     */
    private void loadData(final int currentPage, final String keyword) {
        RequestParams params = new RequestParams(HttpUtils.JS_DAILY_LOG);
        params.addParameter("t", BaseConfig.getTime()+"");
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", showCount+"");
        params.addParameter("currentPage", currentPage+"");
        // jishi carries the uid from the stored user info, and t and s come from BaseConfig on
        // every request.
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        params.addParameter("keyword", keyword);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("日志列表-----数据====" + result);
                if (currentPage != DiaryActivity.this.currentPage || !keyword.equals(DiaryActivity.this.keyword)) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                // Any ret other than 1 shows msg as a toast and leaves the list and placeholder as
                // they were.
                if (ret == 1) {
                    if (type==1){
                        list.clear();
                    }
                    // Page 1 replaces the list for refresh and search alike. Example: with
                    // showCount 5, a refresh loads up to five rows; load-more then sends
                    // currentPage 2 and appends that reply after them.
                    if (currentPage==1){
                        list.clear();
                    }
                    Diary diary = JSONObject.parseObject(result, Diary.class);
                    // An empty reply shows the empty state only if nothing is listed. On a later
                    // page it just keeps the rows already shown, while currentPage stays advanced,
                    // so the next load-more asks for the page after it.
                    if (diary.getDat().size() > 0) {
                        list.addAll(diary.getDat());
                        adapter.setData(list);
                        mPlaceholderView.dismiss();
                    } else if (list.size()==0){
                        adapter.setData(list);
                        mPlaceholderView.empty();
                    }else {
                        mPlaceholderView.dismiss();
                    }
                } else {
                    showToast(msg);
                }
                // Both end calls run on every ret, so the refresh and load-more spinners stop
                // whichever one started this request. onError ends them too.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPlaceholderView.networkError();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts at page 1 but keeps the current keyword, so an active search stays
        // applied.
        currentPage = 1;
        type=0;
        loadData(currentPage,keyword);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request is sent. Returning true tells the refresh layout
        // that a load has begun, and loadData's callbacks end its spinner.
        currentPage++;
        type=0;
        loadData(currentPage,keyword);
        return true;
    }

    @Override
    public void onSearch(String text) {
        // Search and text change do the same work: store the text, set type to 1 and request page
        // 1.
        keyword=text;
        type=1;
        currentPage=1;
        loadData(currentPage,text);
    }

    @Override
    public void onTextChange(String text) {
        // Every keystroke starts a new page-1 request. Replies can arrive out of order; loadData
        // keeps only the one for the current keyword.
        keyword=text;
        type=1;
        currentPage=1;
        loadData(currentPage,text);
    }

    @Override
    public void onTextEmpty() {
        // Clearing the box goes back to the unfiltered first page, the same request init makes.
        keyword="";
        type=1;
        currentPage=1;
        loadData(currentPage,"");
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes this activity's list, so the adapter must show rows in list order. The
        // detail screen gets the row's ID under the key "ID".
        Intent intent = new Intent(DiaryActivity.this, DiaryDetailActivity.class);
        intent.putExtra("ID", list.get(position).getID());
        startActivity(intent);
    }
}
