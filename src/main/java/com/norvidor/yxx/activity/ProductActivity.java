/*
 * Shows a server-loaded product list in which the user can select several rows, and hands the
 * selection back to the launching activity as JSON. onCreate binds the views, wires the
 * pull-to-refresh delegate, builds a ProductAdapter that shares both the `list` and `setList`
 * instances, and loads the data. Each row tap toggles that row's item in `setList` and redraws. A
 * pull refresh clears the selection and reloads. `loadData` fills `list` and switches the
 * placeholder between its content, empty and network-error states. The OK button returns `setList`
 * serialized under "jsonPro"; back closes without a result.
 */
package com.norvidor.yxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.adapter.ProductAdapter;
import com.norvidor.yxx.entity.Product;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;
import com.norvidor.yxx.widget.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductActivity extends BaseActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    private ProductAdapter adapter;
    /**
     * Currently selected products. The adapter holds this same instance, so it can draw the
     * selection state. Toggling uses List.contains/remove, so it matches items by Product.DatBean
     * equality.
     */
    private List<Product.DatBean> setList = new ArrayList<>();
    /**
     * Loaded rows, shared by reference with the adapter, so changing the list and then calling
     * notifyDataSetChanged updates the screen without a new adapter.
     */
    private List<Product.DatBean> list = new ArrayList<>();
    private int showCount = 5;
    /**
     * Stays at 1 in this class, so every successful load clears `list` before adding the server's
     * rows.
     */
    private int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Must come after setContentView, because binding looks the annotated views up in the
        // inflated layout; before it, those fields are null.
        ButterKnife.bind(this);
        tvTitle.setText("购买列表");

        // Routes the pull gesture to onBGARefreshLayoutBeginRefreshing and the load-more gesture
        // to onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Both lists are passed by reference; later calls change their contents but never replace
        // them.
        adapter = new ProductAdapter(this, list, setList);
        listView.setAdapter(adapter);
        loadData(currentPage);
        // The retry button on the placeholder reruns the same load, so a network-error screen can
        // recover without leaving the activity.
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(currentPage);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles selection: the first tap on row 2 adds list.get(2) to `setList`, and a
                // second tap removes it again.
                if(setList.contains(list.get(i))){
                    setList.remove(list.get(i));
                }else{
                    setList.add(list.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clears the selection before reloading, so the selection and the list both start fresh.
        setList.clear();
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more takes place.
        return false;
    }

    /**
     * Same toggle as the ListView item listener, with the position also logged.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (setList.contains(list.get(position))) {
            setList.remove(list.get(position));
        } else {
            setList.add(list.get(position));
        }
        LogUtils.i(position);
        adapter.notifyDataSetChanged();

    }

    /**
     * The parameter shadows the field; it only decides whether `list` is cleared, since the
     * request itself carries just "t" and "s".
     */
    private void loadData(final int currentPage) {

        RequestParams params = new RequestParams(HttpUtils.JS_PRODUCT_LIST);
        params.addParameter("t", BaseConfig.getTime() + "");
        params.addParameter("s", BaseConfig.getS());
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // fastjson's getIntValue returns 0 when "ret" is missing; only 1 counts as
                // success, and any other value shows `msg` as a toast.
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    if (currentPage == 1) {
                        list.clear();
                    }

                    // Parses the same response a second time, into the typed Product model.
                    Product product = JSONObject.parseObject(result,Product.class);
                    // Three outcomes: rows returned are appended and the placeholder is hidden; no
                    // rows with an empty list shows the empty state; no rows with rows already
                    // present just hides the placeholder.
                    if(product.getDat().size()>0){
                        list.addAll(product.getDat());
                        adapter.notifyDataSetChanged();
                        mPlaceholderView.dismiss();
                    }else{
                        if (list.size() == 0) {
                            adapter.notifyDataSetChanged();
                            mPlaceholderView.empty();
                        } else {
                            mPlaceholderView.dismiss();
                        }
                    }
                } else {
                    showToast(msg);
                }
                // Runs after both success and failure codes, so the refresh spinner stops either
                // way; onError does the same.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the error placeholder, whose retry click calls loadData again.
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

    @OnClick({R.id.btn_ok, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // The caller reads the selected products from the "jsonPro" extra as a JSON array
                // string.
                intent.putExtra("jsonPro", JSON.toJSONString(setList));
                LogUtils.i("jsonPro", JSON.toJSONString(setList));
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.iv_back:
                // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
                finish();
                break;
        }
    }

}
