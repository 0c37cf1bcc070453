/*
 * Drives a FragmentTrendListAdapter's rows against a local PictureServer to check the worker's
 * rules. It covers the loading picture first, sampling to the adapter's bound, one request per
 * address thanks to the cache, and no picture on a failed fetch or empty address. It also checks
 * that a recycled row shows only its latest address and that nothing is fetched or set while off
 * screen.
 */
package com.cysatec.zhuangpin.huabao;

import static com.cysatec.zhuangpin.huabao.PictureServer.LOADING_COLOR;
import static com.cysatec.zhuangpin.huabao.PictureServer.settle;
import static com.cysatec.zhuangpin.huabao.PictureServer.shown;
import static com.cysatec.zhuangpin.huabao.PictureServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cysatec.zhuangpin.huabao.adapter.FragmentTrendListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWorkerTest {
    private PictureServer server;
    private FragmentTrendListAdapter adapter;

    @Before
    public void setUp() throws IOException {
        server = new PictureServer();
        // A bare Activity is enough as the adapter's context, and its worker starts on screen.
        adapter = new FragmentTrendListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the adapter's items with one map per address, under the keys the list rows read.
     */
    private void setUrls(String... urls) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < urls.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("infoContentId", i);
            item.put("infoIconUrl", urls[i]);
            items.add(item);
        }
        adapter.setData(items, false);
        adapter.notifyDataSetChanged();
    }

    private ImageView icon(View row) {
        return (ImageView) row.findViewById(R.id.article_icon);
    }

    @Test
    public void rowShowsLoadingThenServedPictureSampledThenFromCache() throws Exception {
        setUrls(server.picture("/a.png", 640, 640, 0xFF0000));
        ImageView first = icon(adapter.getView(0, null, null));
        // The fetch runs on the pool, so right after getView only the loading picture shows.
        assertEquals(LOADING_COLOR, shown(first).getPixel(0, 0));

        // The bound is 130 x 130: 640 / 4 = 160 stays above it, 640 / 8 = 80 would not.
        waitUntil(() -> shown(first).getWidth() == 160);
        assertEquals(0xFFFF0000, shown(first).getPixel(0, 0));

        // A fresh row for the same address hits the cache: the picture is already 160 wide and the
        // server saw one request.
        ImageView second = icon(adapter.getView(0, null, null));
        assertEquals(160, shown(second).getWidth());
        assertEquals(1, server.requests("/a.png"));
    }

    @Test
    public void unreachableOrNoPictureOrEmptyAddressKeepsLoadingPicture() throws Exception {
        // A 404, bytes that aren't a picture, an empty address and a null address.
        setUrls(server.url("/missing.png"), server.serve("/text.png", "no picture".getBytes()), "", null);
        ImageView[] icons = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            icons[i] = icon(adapter.getView(i, null, null));
        }
        // Requests are counted once answered, so settle still lets the failed decodes finish and
        // any posted work run.
        waitUntil(() -> server.requests("/missing.png") == 1 && server.requests("/text.png") == 1);
        settle();
        for (ImageView icon : icons) {
            assertEquals(LOADING_COLOR, shown(icon).getPixel(0, 0));
        }
    }

    @Test
    public void recycledRowShowsOnlyItsNewAddress() throws Exception {
        setUrls(server.picture("/slow.png", 640, 640, 0xFF0000), server.picture("/new.png", 260, 260, 0x0000FF));
        View row = adapter.getView(0, null, null);
        // The same row is rebound to item 1 before /slow.png answers, half a second late.
        adapter.getView(1, row, null);
        // The 260 px picture halves once to 130 under the 130 bound; the slow fetch ends after it
        // and must not replace it.
        waitUntil(() -> server.requests("/slow.png") == 1 && shown(icon(row)).getWidth() == 130);
        settle();
        assertEquals(0xFF0000FF, shown(icon(row)).getPixel(0, 0));
    }

    @Test
    public void offScreenStartsNoFetchAndSetsNothing() throws Exception {
        setUrls(server.picture("/a.png", 640, 640, 0xFF0000), server.picture("/b.png", 640, 640, 0x00FF00));
        ImageView first = icon(adapter.getView(0, null, null));
        // Switched off while the /a.png fetch is under way: the fetch still ends, but nothing is
        // set.
        adapter.setOnScreen(false);
        waitUntil(() -> server.requests("/a.png") == 1);
        settle();
        assertEquals(LOADING_COLOR, shown(first).getPixel(0, 0));

        View row = adapter.getView(1, null, null);
        settle();
        // Off screen, binding a row starts no fetch at all.
        assertEquals(0, server.requests("/b.png"));

        adapter.setOnScreen(true);
        // Rebinding after switching back on starts the fetch.
        adapter.getView(1, row, null);
        waitUntil(() -> shown(icon(row)).getWidth() == 160);
    }
}
