/*
 * Shows a list of article rows with a thumbnail, a title and a description, each read from a
 * string-keyed map. Data enters through setData, which appends or replaces on an "infoContentId"
 * difference. getView binds the row at the given position and loads its "infoIconUrl" through the
 * inherited mImageWorker. Neither branch of setData notifies the view, so the caller has to
 * trigger the refresh. The image bounds are a fixed pixel size rather than one taken from the
 * screen.
 */
package com.cysatec.zhuangpin.huabao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatec.zhuangpin.huabao.R;
import com.cysatec.zhuangpin.huabao.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTrendListAdapter extends BaseCacheAdapter {

    private final String TAG = "TabTrendActivity";

    private LayoutInflater mInflater;
    /**
     * Holds the rows read by getCount, getItem and getView. getData returns this same list rather
     * than a copy.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private int selected = 0;
    private Bitmap bitmapLoading;
    private Handler handler = new Handler();


    private int maxWidth = 0;
    private int maxHeight = 0;

    public FragmentTrendListAdapter(Context context) {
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
     * Null data leaves the list untouched. Appending keeps order and does no duplicate checks.
     * Replacing happens only when AppUtil.isDiff reports a change keyed on "infoContentId".
     */
    public void setData(ArrayList<HashMap<String, Object>> data, boolean bAppend) {
        if (data != null) {
            if (bAppend) {
                for (HashMap<String, Object> item : data)
                    list.add(item);
            } else {
                boolean update = AppUtil.isDiff(list, data, "infoContentId");
                if (update) {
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
        final HashMap<String, Object> item = getItem(position);
        final ViewHolder holder;
        // Only a fresh inflate looks up the child views; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_focus_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.article_title);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.article_icon);
            holder.tv_description = (TextView) convertView.findViewById(R.id.article_preview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageUrl = (String) item.get("infoIconUrl");
        // The colour is reset on every bind, so a recycled row shows black text whatever it had
        // before.
        holder.tv_title.setTextColor(Color.BLACK);
        holder.tv_description.setText((String) item.get("infoDescription"));
        holder.tv_title.setText((String) item.get("infoTitle"));
        // The image request is issued after the text is set; the worker is given the row's own
        // ImageView, so a recycled row gets the new item's image.
        mImageWorker.loadBitmap(imageUrl, holder.iv_icon, null);
        return convertView;

    }

    public class ViewHolder {
        TextView tv_title;
        TextView tv_description;
        TextView tv_date;
        ImageView iv_icon;
    }

    @Override
    protected int getMaxImageWidth() {
        // A fixed bound of 260 / 2 = 130 px for both width and height, the same on every screen
        // density.
        return 260 / 2;
    }

    @Override
    protected int getMaxImageHeight() {
        return 260 / 2;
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
