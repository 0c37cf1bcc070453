/*
 * Runs the real MainActivity under Robolectric and checks the list switching, the focus pager's
 * sampling, the ViewPoint grid's taps and empty cells, and the picture screen opened from it.
 * Items put into the adapters here point at a local PictureServer, while the start-up items keep
 * the addresses from Images.imageUrls.
 */
package com.cysatec.zhuangpin.huabao;

import static com.cysatec.zhuangpin.huabao.PictureServer.shown;
import static com.cysatec.zhuangpin.huabao.PictureServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.cysatec.zhuangpin.huabao.adapter.FragmentSpecialListAdapter;
import com.cysatec.zhuangpin.huabao.adapter.FragmentTrendListAdapter;
import com.cysatec.zhuangpin.huabao.adapter.FragmentTrendPagerAdapter;
import com.cysatec.zhuangpin.huabao.adapter.FragmentViewPointListAdapter;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.Images;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private PictureServer server;
    private MainActivity activity;
    private ViewPager pager;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = new PictureServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what start-up posted to the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        pager = (ViewPager) activity.findViewById(R.id.focus_pager);
        list = (ListView) activity.findViewById(R.id.list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The support library wraps each page's view in a frame of its own. */
    private View page(int index) {
        return ((ViewGroup) pager.getChildAt(index)).getChildAt(0);
    }

    /**
     * Clicks a button, then idles the main looper so the list lays out rows from the adapter just
     * set.
     */
    private View click(int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    @Test
    public void startsWithFocusPagesOverTrendRowsAndButtonsSwitchLists() {
        // Five focus pages, as MainActivity keeps only the first five addresses for the pager.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof ImageView);
        assertTrue(list.getAdapter() instanceof FragmentTrendListAdapter);
        assertEquals(Images.imageUrls.length, list.getAdapter().getCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.article_title));

        View row = click(R.id.btn_special);
        assertEquals(View.GONE, pager.getVisibility());
        assertTrue(list.getAdapter() instanceof FragmentSpecialListAdapter);
        assertNotNull(row.findViewById(R.id.album_writer_name));

        row = click(R.id.btn_viewpoint);
        assertTrue(list.getAdapter() instanceof FragmentViewPointListAdapter);
        // ViewPoint rows hold three items each, rounding up: 8 items give (8 + 2) / 3 = 3 rows.
        assertEquals((Images.imageUrls.length + 2) / 3, list.getAdapter().getCount());
        assertNotNull(row.findViewById(R.id.article_icon3));

        click(R.id.btn_trend);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertTrue(list.getAdapter() instanceof FragmentTrendListAdapter);
    }

    @Test
    public void focusPageShowsItsPictureAtThePagersBound() throws Exception {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("topContentId", "served");
        item.put("topIconUrl", server.picture("/focus.png", 640, 200, 0x00FF00));
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        items.add(item);
        FragmentTrendPagerAdapter adapter = (FragmentTrendPagerAdapter) pager.getAdapter();
        // Replaces the pager's items with one page whose address is served locally.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        // On a 320 px screen the pager's bound is 160 x 96, so 640 x 200 is halved once.
        waitUntil(() -> page(0) instanceof ImageView && shown((ImageView) page(0)).getHeight() == 100);
    }

    /**
     * Gives the ViewPoint adapter count items whose addresses point at the server, numbered from
     * 0, and idles so the list rebinds its rows. The caller must have switched to ViewPoint first.
     */
    private ArrayList<HashMap<String, Object>> showViewPointItems(int count) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("infoContentId", i);
            item.put("infoIconUrl", server.url("/" + i + ".png"));
            items.add(item);
        }
        FragmentViewPointListAdapter adapter = (FragmentViewPointListAdapter) list.getAdapter();
        adapter.setData(items, false);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    @Test
    public void tappingSecondCellOfViewPointRowOpensItsPicture() throws Exception {
        click(R.id.btn_viewpoint);
        // Only /4.png is served; the other addresses answer 404 and keep their loading picture.
        server.picture("/4.png", 640, 640, 0x0000FF);
        ArrayList<HashMap<String, Object>> items = showViewPointItems(6);

        // The grid is on screen once its button is pressed, so its cells load: 640 / 4 = 160.
        ImageView cell = (ImageView) list.getChildAt(1).findViewById(R.id.article_icon2);
        waitUntil(() -> shown(cell).getWidth() == 160);
        // Row 1 holds items 3, 4 and 5, so its second cell is item 4, and tapping its mask starts
        // the picture screen with that item.
        list.getChildAt(1).findViewById(R.id.article_mask2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureShowFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The item map itself travels as the info extra and comes back equal.
        assertEquals(items.get(4), intent.getSerializableExtra("info"));

        // Building the picture screen from the captured intent runs its own worker against the
        // same server.
        PictureShowFragmentActivity show = Robolectric.buildActivity(PictureShowFragmentActivity.class, intent).setup().get();
        ImageView picture = (ImageView) show.findViewById(R.id.picture);
        // The bound is the whole 320 x 470 screen, so the picture keeps its width.
        waitUntil(() -> shown(picture).getWidth() == 640);
    }

    @Test
    public void emptyCellsOfARecycledLastViewPointRowAreHidden() {
        click(R.id.btn_viewpoint);
        showViewPointItems(6);
        // Six items fill two rows exactly, so row 1 shows all three cells.
        View row = list.getChildAt(1);
        showViewPointItems(4);
        // Row 1 is bound again to the same view, now with item 3 alone.
        assertEquals(row, list.getChildAt(1));
        // Four items still make (4 + 2) / 3 = 2 rows, but the last holds item 3 alone, so cells
        // two and three turn invisible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.article_layout1).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.article_layout2).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.article_layout3).getVisibility());

        // Going back to six items shows the third cell again, so the hiding is undone when a full
        // row is bound.
        showViewPointItems(6);
        assertEquals(View.VISIBLE, row.findViewById(R.id.article_layout3).getVisibility());
    }
}
