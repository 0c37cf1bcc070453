/*
 * Builds one list of item maps from Images.imageUrls, plus focus items from its first five
 * entries, and hands them to four adapters: the focus pager's adapter and the three list adapters
 * that take turns in the single ListView. onClick is the only switch between them. It picks the
 * list adapter, shows the pager only for Trend, and tells every adapter whether its images are on
 * screen, so only the shown adapters start fetches.
 */
package com.cysatec.zhuangpin.huabao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cysatec.zhuangpin.huabao.adapter.FragmentSpecialListAdapter;
import com.cysatec.zhuangpin.huabao.adapter.FragmentTrendListAdapter;
import com.cysatec.zhuangpin.huabao.adapter.FragmentTrendPagerAdapter;
import com.cysatec.zhuangpin.huabao.adapter.FragmentViewPointListAdapter;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.Images;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start: the focus pager over one list, and the Trend, Special and ViewPoint buttons that
 * choose the list's adapter. The pager shows with Trend only.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager mFocusPager;
    private ListView mListView;
    private FragmentTrendPagerAdapter mPagerAdapter;
    private FragmentTrendListAdapter mTrendAdapter;
    private FragmentSpecialListAdapter mSpecialAdapter;
    private FragmentViewPointListAdapter mViewPointAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFocusPager = (ViewPager) findViewById(R.id.focus_pager);
        mListView = (ListView) findViewById(R.id.list);

        // The same items list goes to all three list adapters. List items use the info* keys and
        // focus items the top* keys, which are the keys the picture screen and the focus pages
        // read back.
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        ArrayList<HashMap<String, Object>> focusItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < Images.imageUrls.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("infoContentId", i);
            item.put("infoIconUrl", Images.imageUrls[i]);
            items.add(item);
            // Focus items come from the first five addresses only, so eight addresses give the
            // pager five pages and the list eight rows.
            if (i < 5) {
                HashMap<String, Object> focusItem = new HashMap<String, Object>();
                focusItem.put("topContentId", i);
                focusItem.put("topIconUrl", Images.imageUrls[i]);
                focusItems.add(focusItem);
            }
        }

        mPagerAdapter = new FragmentTrendPagerAdapter(getSupportFragmentManager(), this);
        mPagerAdapter.setData(focusItems);
        mPagerAdapter.notifyDataSetChanged();
        mFocusPager.setAdapter(mPagerAdapter);
        mTrendAdapter = new FragmentTrendListAdapter(this);
        mTrendAdapter.setData(items, false);
        mTrendAdapter.notifyDataSetChanged();
        mSpecialAdapter = new FragmentSpecialListAdapter(this);
        mSpecialAdapter.setData(items, false);
        mViewPointAdapter = new FragmentViewPointListAdapter(this);
        mViewPointAdapter.setData(items, false);
        mViewPointAdapter.notifyDataSetChanged();

        findViewById(R.id.btn_trend).setOnClickListener(this);
        findViewById(R.id.btn_special).setOnClickListener(this);
        findViewById(R.id.btn_viewpoint).setOnClickListener(this);
        // Applies the Trend choice at start, which also marks the Special and ViewPoint workers
        // off screen, since each worker starts out on screen.
        onClick(findViewById(R.id.btn_trend));
    }

    @Override
    public void onClick(View view) {
        boolean trend = view.getId() == R.id.btn_trend;
        boolean special = view.getId() == R.id.btn_special;
        boolean viewPoint = view.getId() == R.id.btn_viewpoint;
        mPagerAdapter.setOnScreen(trend);
        mTrendAdapter.setOnScreen(trend);
        mSpecialAdapter.setOnScreen(special);
        mViewPointAdapter.setOnScreen(viewPoint);
        mFocusPager.setVisibility(trend ? View.VISIBLE : View.GONE);
        // Any id other than the Trend and Special buttons falls through to the ViewPoint adapter.
        mListView.setAdapter(trend ? mTrendAdapter : special ? mSpecialAdapter : mViewPointAdapter);
    }
}
