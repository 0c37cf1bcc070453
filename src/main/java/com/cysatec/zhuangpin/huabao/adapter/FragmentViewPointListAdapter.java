/*
 * Lays out image tiles three to a row on top of a list adapter, so each list row shows three
 * consecutive entries of the backing map list. Tile width and height are computed once from the
 * screen width in the constructor and applied to each row when it is inflated. setData appends or
 * replaces entries on an "infoContentId" difference without notifying. getView loads each tile's
 * "infoIconUrl" through the inherited mImageWorker. Tapping a tile's mask view starts
 * PictureShowFragmentActivity with that entry's map under the extra "info". Image bounds for the
 * worker use a third of the screen width and the same 1.45 aspect.
 */
package com.cysatec.zhuangpin.huabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cysatec.zhuangpin.huabao.PictureShowFragmentActivity;
import com.cysatec.zhuangpin.huabao.R;
import com.cysatec.zhuangpin.huabao.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentViewPointListAdapter extends BaseCacheAdapter {

	private final String TAG = "FragmentViewPointListAdapter";

	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private int selected = 0;
	private Handler handler = new Handler();
	private Bitmap bitmapLoading;
	private ListView mlistview;
	private float itemWidth;
	private float itemHeight;

	public FragmentViewPointListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		int margin = AppUtil.dip2px(context, 8);
		// The subtraction and the division by 3 are integer arithmetic, so truncation happens
		// before the float. With a margin of 24 px on a 1080 px screen, (1080 - 24) / 3 = 352 wide
		// and 352 * 1.45 = 510.4 high, later cast to 510.
		itemWidth = (context.getResources().getDisplayMetrics().widthPixels - margin)/3;
		itemHeight=  itemWidth * 1.45f;
	}

	// Each row shows three items.
	@Override
	public int getCount() {
		int nsize = 0;
		if (list != null) {
			// The row count is size / 3 rounded up. For example, 7 entries give 7 % 3 = 1, so 2 +
			// 1 = 3 rows, while 6 entries give exactly 2. An empty list gives 0 rows.
			int mod = list.size() % 3;
			if (mod != 0) {
				nsize = list.size() / 3 + 1;
			} else {
				nsize = list.size() / 3;
			}

		}

		return nsize;
	}

	public ArrayList<HashMap<String, Object>> getData() {
		return list;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		// Indexes entries, not rows; getView converts a row number with position * 3 + k.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null data is ignored. Appending adds in order with no duplicate check. Replacing happens
	 * only when AppUtil.isDiff finds a difference on "infoContentId". Neither branch notifies the
	 * view.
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
		// The size is read once per bind and decides which of the three cells get filled.
		final int size = list.size();

		ViewHolder holder;
		// Each of the three tile containers is resized to itemWidth by itemHeight only on inflate;
		// recycled rows keep those sizes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_viewpoint_item, null);
			holder = new ViewHolder();
			holder.iv_image1 = (ImageView) convertView.findViewById(R.id.article_icon1);
			holder.iv_image1.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.v_mask1 = convertView.findViewById(R.id.article_mask1);
			holder.v_layout1 = convertView.findViewById(R.id.article_layout1);
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.v_layout1.getLayoutParams();
			lp1.width =(int)itemWidth;
			lp1.height = (int)itemHeight;
			holder.v_layout1.setLayoutParams(lp1);
			
			holder.iv_image2 = (ImageView) convertView.findViewById(R.id.article_icon2);
			holder.iv_image2.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.v_mask2 = convertView.findViewById(R.id.article_mask2);
			holder.v_layout2 = convertView.findViewById(R.id.article_layout2);
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)holder.v_layout2.getLayoutParams();
			lp2.width =(int)itemWidth;
			lp2.height = (int)itemHeight;
			holder.v_layout2.setLayoutParams(lp2);
			
			holder.iv_image3 = (ImageView) convertView.findViewById(R.id.article_icon3);
			holder.iv_image3.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.v_mask3 = convertView.findViewById(R.id.article_mask3);
			holder.v_layout3 = convertView.findViewById(R.id.article_layout3);
			LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)holder.v_layout3.getLayoutParams();
			lp3.width =(int)itemWidth;
			lp3.height = (int)itemHeight;
			holder.v_layout3.setLayoutParams(lp3);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row n shows items 3n, 3n + 1 and 3n + 2, so row 2 shows items 6, 7 and 8. A cell is
		// filled only when its index is below size; otherwise it is hidden, so a recycled last row
		// shows and opens none of its old items.
		if (position * 3 + 0 < size) {
			// For any row below getCount, position * 3 is below size, so the first cell always has
			// an entry. With 7 entries, row 2 starts at index 6 < 7.
			final HashMap<String, Object> item1 = getItem(position * 3 + 0);
			String ImageUrl = (String) item1.get("infoIconUrl");
			mImageWorker.loadBitmap(ImageUrl, holder.iv_image1, null);
			// The listener is replaced on every bind and captures this row's map. A recycled tile
			// therefore opens the entry it currently shows.
			holder.v_mask1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					// The whole map goes into the intent as a Serializable extra, so every value
					// in it must be serializable as well.
					bundle.putSerializable("info", item1);
					Intent intent = new Intent(mContext,PictureShowFragmentActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		if(position*3+1<size){
		holder.v_layout2.setVisibility(View.VISIBLE);
		final HashMap<String, Object> item2 = getItem(position * 3 + 1);
		String ImageUrl = (String) item2.get("infoIconUrl");
		mImageWorker.loadBitmap(ImageUrl, holder.iv_image2, null);
		holder.v_mask2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item2);
				Intent intent = new Intent(mContext,PictureShowFragmentActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the filled tiles of a
			// short last row keep their grid positions.
			holder.v_layout2.setVisibility(View.INVISIBLE);
		}
		if(position * 3 + 2<size){
		holder.v_layout3.setVisibility(View.VISIBLE);
		final HashMap<String, Object> item3 = getItem(position * 3 + 2);
		String ImageUrl = (String) item3.get("infoIconUrl");
		mImageWorker.loadBitmap(ImageUrl, holder.iv_image3, null);
		holder.v_mask3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item3);
				Intent intent = new Intent(mContext,PictureShowFragmentActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		} else {
			holder.v_layout3.setVisibility(View.INVISIBLE);
		}
		return convertView;

	}

	public class ViewHolder {

		ImageView iv_image1;
		ImageView iv_image2;
		ImageView iv_image3;
		View v_mask1;
		View v_mask2;
		View v_mask3;
		View v_layout1;
		View v_layout2;
		View v_layout3;
	}

	/**
	 * Reads the entry from the clicked view's tag and casts it to the map type. A tag of any other
	 * type throws ClassCastException.
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", (HashMap<String, Object>) tag);
			Intent intent = new Intent(mContext, PictureShowFragmentActivity.class);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};

	@Override
	protected int getMaxImageWidth() {
		// Decode bounds for one tile: 1080 / 3 = 360 wide on a 1080 px screen.
		return mContext.getResources().getDisplayMetrics().widthPixels / 3;
	}

	@Override
	protected int getMaxImageHeight() {
		int width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
		// 360 * 1.45 = 522 high, matching the tile aspect used in the constructor.
		float height = width *1.45f;
		return (int)height;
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
