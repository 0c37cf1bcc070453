/*
 * Shows a list of article rows, each a wide banner image with a title and a writer name, backed by
 * a list of string-keyed maps. setData either appends a page of rows or replaces the list when
 * AppUtil.isDiff reports a change on "infoContentId". getView reads the row at each position and
 * passes its "infoIconUrl" to the inherited mImageWorker. The getMaxImage*, getLoadingResId and
 * getTag overrides supply the sizes, placeholder and key that the base cache adapter asks for.
 */
package com.cysatec.zhuangpin.huabao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatec.zhuangpin.huabao.R;
import com.cysatec.zhuangpin.huabao.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentSpecialListAdapter extends BaseCacheAdapter {
	
	private final String TAG = "SpecialAdapter";
	
	private LayoutInflater mInflater;
	/**
	 * Backing rows for getCount, getItem and getView. getData hands out this same instance, so a
	 * caller's edits to it change what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private int selected = 0;
	private Bitmap default_Portrait;
	
	private ListView mlistview;
	private float m_imageWidth;
	private float m_imageHeight;
	public FragmentSpecialListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		int nsize = 0;
		if (list != null) {
			nsize = list.size();
		}

		return nsize;
	}

	public ArrayList<HashMap<String, Object>> getData() {
		return list;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null data is ignored, so the old rows stay. Appending adds every map in order, skips
	 * duplicate checks and does not call notifyDataSetChanged here. Replacing clears and refills
	 * the list, then notifies, but only when isDiff finds a difference.
	 */
	public void setData(ArrayList<HashMap<String, Object>> data, boolean bAppend) {
		if (data != null) {
			if (bAppend) {
				for (HashMap<String, Object> item : data)
					list.add(item);
			} else {
				boolean update = AppUtil.isDiff(list, data, "infoContentId");
				if(update){
					list.clear();
					for (HashMap<String, Object> item : data)
						list.add(item);
					notifyDataSetChanged();
				}
			}
		}
	}

	public void setSelected(int sel) {
		selected = sel;
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> item = getItem(position);

		final ViewHolder holder;
		// Banner sizing runs only when a row is inflated; a recycled row keeps the size it was
		// given then.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_album_item, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.album_photo);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.iv_icon.getLayoutParams();
			// On a 1080 px wide screen the image is 1080 * 0.916 = 989.28 wide and 989.28 / 2.02 ≈
			// 489.7 high, stored as 989 by 489. Each side margin is 1080 * 0.084 / 2 = 45.36, so
			// 45 px, which keeps image plus margins within the screen width.
			m_imageWidth = mContext.getResources().getDisplayMetrics().widthPixels * 0.916f;
			m_imageHeight = m_imageWidth / 2.02f;
			lp1.height =  (int) m_imageHeight;
			lp1.width = (int) m_imageWidth;
			lp1.leftMargin = lp1.rightMargin = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.084f / 2.0f);
			holder.iv_icon.setLayoutParams(lp1);
			// FIT_XY stretches each image into the fixed 2.02:1 box whatever its own shape.
			holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.tv_title = (TextView) convertView.findViewById(R.id.album_content_title);
			holder.tv_writer = (TextView) convertView.findViewById(R.id.album_writer_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Values are cast to String, so a non-string value under these keys throws
		// ClassCastException. A missing key gives null.
		String imageUrl = (String) item.get("infoIconUrl");
		mImageWorker.loadBitmap(imageUrl, holder.iv_icon, null);
		holder.tv_title.setText((String) item.get("infoTitle"));
		holder.tv_writer.setText((String) item.get("infoWriter"));
		return convertView;

	}

	public class ViewHolder {
		TextView tv_title;
		TextView tv_writer;
		ImageView iv_icon;
	}

	@Override
	protected int getMaxImageWidth() {
		// Image size bound reported to the base adapter: half the screen width, 540 px on a 1080
		// px screen.
		return mContext.getResources().getDisplayMetrics().widthPixels / 2;
	}

	@Override
	protected int getMaxImageHeight() {
		// A quarter of the screen width, so 270 px on a 1080 px screen.
		return (mContext.getResources().getDisplayMetrics().widthPixels / 2) / 2;
	}

	@Override
	protected int getLoadingResId() {
		return R.drawable.btn_menu_shape_bg;
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
}
