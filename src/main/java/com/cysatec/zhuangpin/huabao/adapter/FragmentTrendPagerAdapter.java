/*
 * Feeds a ViewPager of focus pages, building one FragmentTrendFocusChild per map in m_list_data.
 * It owns its own ImageWorker, built once in the constructor, and pages can reach it through
 * getImageWorker. setData replaces the list only when AppUtil.isDiff on "topContentId" reports a
 * change. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all page
 * fragments from the current list. setOnScreen forwards visibility to the worker under the same
 * tag that initCache registered.
 */
package com.cysatec.zhuangpin.huabao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cysatec.zhuangpin.huabao.R;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.Utils;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.cache.ImageCache;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.cache.ImageWorker;
import com.cysatec.zhuangpin.huabao.fragment.FragmentTrendFocusChild;
import com.cysatec.zhuangpin.huabao.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTrendPagerAdapter extends FragmentStatePagerAdapter{
	private ArrayList<HashMap<String, Object>> m_list_data = new ArrayList<HashMap<String,Object>>();
	private Context mContext;
	protected ImageWorker mImageWorker;
	public FragmentTrendPagerAdapter(FragmentManager fm, Context context){
		super(fm);
		mContext=context;
		// initCache reads mContext through the size getters, so mContext has to be assigned before
		// this call.
		initCache();
	}
	
	public void setData(ArrayList<HashMap<String, Object>> data){
		if(data!=null){
			// Null data is ignored. Otherwise the list is cleared and refilled only on a detected
			// difference, and no notify happens here.
			boolean isUpdate = AppUtil.isDiff(data, m_list_data, "topContentId");
			if(isUpdate){
				m_list_data.clear();
				for(HashMap<String, Object> item : data)	
					m_list_data.add(item);
			}
		}
	}
	
	/**
	 * Returns null only when the list is empty. For a non-empty list the position must be in
	 * range, or get throws.
	 */
	public HashMap<String, Object> getItemObject(int position){
		HashMap<String, Object> item = null;
		if(m_list_data!=null && m_list_data.size()>0){
			item = m_list_data.get(position);
		}
		return item;
	}
	
	public ImageWorker getImageWorker() {
		return mImageWorker;
	}

	private void initCache() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
        cacheParams.reqWidth = getMaxImageWidth();
        cacheParams.reqHeight = getMaxImageHeight();

        cacheParams.loadingResId = getLoadingResId();
        // Memory class is in megabytes, so the cache gets a tenth of it in bytes: a class of 64
        // gives 64 * 1024 * 1024 / 10 = 6,710,886 bytes.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 10;
        mImageWorker = ImageWorker.newInstance(mContext);
        // The params are stored under getTag(), the same key setOnScreen passes later, so the two
        // must stay equal.
        mImageWorker.addParams(getTag(), cacheParams);
    }
	
	 /**
     * Sets whether this adapter's images are currently on the screen.
     *
     * @param isOnScreen
     */
    public void setOnScreen(boolean isOnScreen) {
        if (mImageWorker != null) {
            mImageWorker.setOnScreen(getTag(), isOnScreen);
        }
    }
    @Override
    public int getItemPosition(Object object) {
    	// POSITION_NONE makes FragmentStatePagerAdapter treat every existing page as gone after a
    	// data change and recreate it through getItem.
    	return POSITION_NONE;
    }
	@Override
	public int getCount() {
		return m_list_data.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment from the position and its map, so restored state comes
		// from those arguments.
		return FragmentTrendFocusChild.newInstance(position, m_list_data.get(position));
	}

    /**
     * The following methods should be overridden as necessary to customize the
     * behavior of this adapter
     */
    protected int getMaxImageWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels / 2;
    }

    protected int getMaxImageHeight() {
        // On a 1080 px screen: 1080 / 2 = 540, then 540 / 1.66 ≈ 325.3, stored as 325.
        return (int)((mContext.getResources().getDisplayMetrics().widthPixels / 2) / 1.66f);
    }

    protected int getLoadingResId() {
        return  R.drawable.btn_menu_shape_bg;
    }

    protected String getTag() {
        return "FragmentTrendPagerAdapter";
    }
	
}
