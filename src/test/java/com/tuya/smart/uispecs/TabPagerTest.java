/*
 * Builds a vertical column with a TitlePagerTab above a ViewPager in a Robolectric activity,
 * backed by a three-page adapter, and checks the tab strip through its child views. The tabs are
 * bound with setViewPager before either view is added to the column. Every step lets the AppDriver
 * settle before anything is asserted. A tab counts as selected when its title has the mg_16 text
 * size. The test then shrinks the adapter and checks that the strip is rebuilt.
 */
package com.tuya.smart.uispecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.uispecs.component.tab.TitlePagerTab;
import com.tuya.smart.uispecs.component.tab.TitlePagerTabView;
import com.tuya.smart.uispecs.component.tab.TitleTabPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The titled tab strip over a pager (its screens, the device category lists, are not in the
 * running app yet): tapping a tab switches the page and the highlight.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagerTest {

    /**
     * Runs after every test in this class so each one starts with TestApp's risk check reset.
     */
    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    /** Pages named by their titles, with a count as the subtitle. */
    private static class Pages extends TitleTabPagerAdapter {
        /**
         * Mutable so the test can drop a title; getCount, the titles and the pages all read this
         * list, so one removal changes all three once the adapter is notified.
         */
        final List<String> titles = new ArrayList<>(Arrays.asList("All", "Lights", "Sensors"));

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public String getPageSubTitle(int position) {
            // Twice the position as text: position 2 gives "4", which is the subtitle the test
            // reads from the third tab.
            return String.valueOf(position * 2);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a TextView that is added to the container and returned itself, so
            // isViewFromObject can match by identity.
            TextView page = new TextView(container.getContext());
            page.setText("page " + titles.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void tappingATabSwitchesThePageAndTheHighlight() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        TitlePagerTab tabs = new TitlePagerTab(host);
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        Pages pages = new Pages();
        pager.setAdapter(pages);
        tabs.setViewPager(pager);
        column.addView(tabs);
        // -1 is MATCH_PARENT, so the pager spans the column's width and is 400 px high.
        column.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        host.setContentView(column);
        AppDriver driver = new AppDriver();
        driver.settle();
        // The tab views are the children of tabParent, one per adapter page, which lets the test
        // count and click them.
        ViewGroup strip = tabs.findViewById(R.id.tabParent);
        assertEquals(3, strip.getChildCount());
        assertEquals("4", ((TextView) strip.getChildAt(2).findViewById(R.id.subtitle)).getText().toString());
        assertTrue(selected(strip, 0));

        // Clicking the second tab should move the pager to page 1 and move the larger title size
        // from tab 0 to tab 1.
        strip.getChildAt(1).performClick();
        driver.settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(strip, 1));
        assertFalse(selected(strip, 0));

        // Fewer pages drop the surplus tabs; the highlight follows the current page.
        pages.titles.remove(2);
        // Notifying the adapter and then calling updateIndicator(true) rebuilds the strip; page 1
        // still exists, so the pager stays on it.
        pages.notifyDataSetChanged();
        tabs.updateIndicator(true);
        driver.settle();
        assertEquals(2, strip.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(strip, 1));
        // The adapter still returns "2" for position 1, yet the test expects that tab's subtitle
        // to be hidden after the update.
        assertEquals(View.GONE, strip.getChildAt(1).findViewById(R.id.subtitle).getVisibility());
    }

    /** The selected tab's title has the larger size. */
    private static boolean selected(ViewGroup strip, int index) {
        TitlePagerTabView tab = (TitlePagerTabView) strip.getChildAt(index);
        // Compares the title's pixel size with the mg_16 dimension by exact float equality; any
        // other size counts as not selected.
        return ((TextView) tab.findViewById(R.id.title)).getTextSize() == strip.getResources().getDimension(R.dimen.mg_16);
    }
}
