/*
 * Hosts six order-status fragments in a ViewPager and wires each child of the tab row to jump to
 * the page with the same index. The fragment array fixes the page order, and the tab row's
 * children must follow it, since child i opens page i.
 */
package com.norvidor.yxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvidor.yxx.R;
import com.norvidor.yxx.fragment.AfterDealFragment;
import com.norvidor.yxx.fragment.BeforeDealFragment;
import com.norvidor.yxx.fragment.DealingFragment;
import com.norvidor.yxx.fragment.GetOrderFragment;
import com.norvidor.yxx.fragment.OkDealFragment;
import com.norvidor.yxx.fragment.SignFragment;

/**
 * One page per order status, in status order, switched by the tab row; 日志 opens the work diary.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_tabs)
    LinearLayout llTabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Created once with the activity and handed out by getItem; the pager's page count is this
     * array's length.
     */
    private Fragment[] fragments = {new GetOrderFragment(), new SignFragment(), new BeforeDealFragment(),
            new DealingFragment(), new AfterDealFragment(), new OkDealFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // The tab row needs at least as many children as there are fragments, otherwise getChildAt
        // returns null here.
        for (int i = 0; i < fragments.length; i++) {
            // Copied to a final local so each listener keeps its own index; tapping the third tab
            // opens page 2.
            final int page = i;
            llTabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
    }

    @OnClick(R.id.tv_diary)
    public void onClick() {
        startActivity(new Intent(this, DiaryActivity.class));
    }
}
