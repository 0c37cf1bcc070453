/*
 * Builds a focus page as a bare centre-cropped ImageView and loads the item's topIconUrl through
 * the worker held by the hosting pager's adapter. That adapter's size bound and on-screen flag
 * therefore govern every page.
 */
package com.cysatec.zhuangpin.huabao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysatec.zhuangpin.huabao.adapter.FragmentTrendPagerAdapter;

import java.util.HashMap;

/**
 * One page of the focus pager: the item's picture, loaded through the pager adapter's own
 * ImageWorker.
 */
public class FragmentTrendFocusChild extends Fragment {

    /**
     * The fragment must be made here: onCreateView reads the item from these arguments, which are
     * kept when the fragment is re-created.
     */
    public static FragmentTrendFocusChild newInstance(int position, HashMap<String, Object> item) {
        FragmentTrendFocusChild fragment = new FragmentTrendFocusChild();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HashMap<String, Object> item = (HashMap<String, Object>) getArguments().getSerializable("item");
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The container is taken to be the ViewPager itself, with a FragmentTrendPagerAdapter set.
        FragmentTrendPagerAdapter adapter = (FragmentTrendPagerAdapter) ((ViewPager) container).getAdapter();
        adapter.getImageWorker().loadBitmap((String) item.get("topIconUrl"), imageView, null);
        return imageView;
    }
}
