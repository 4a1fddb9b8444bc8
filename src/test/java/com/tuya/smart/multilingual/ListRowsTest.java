/*
 * Tests UI-kit list rows outside any screen, in a bare AppCompatActivity. The language rows go
 * through SpecificLangAdapter in a RecyclerView, built from MenuBean values via language(). The
 * text-row holders are fed one hand-built FrameLayout that holds just the ids they look up, and
 * that same layout is reused by both holders. Each holder is updated twice with the same bean
 * changed in between, which shows that update also clears a dot or subtitle that an earlier update
 * set.
 */
package com.tuya.smart.multilingual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.multilingual.adapter.SpecificLangAdapter;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * List rows of the UI kit (no screen of the app lists them yet): language rows and text rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A fresh host for every test, so rows from one test never stay attached for the next.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    private static MenuBean language(String title, String subTitle, boolean click) {
        IMenuBean data = new IMenuBean();
        data.setTitle(title);
        data.setSubTitle(subTitle);
        // The click flag is set together with the subtitle. The assertions below check the two
        // only in combination: both set on one row, both absent on the other.
        data.setClick(click);
        MenuBean bean = new MenuBean();
        bean.setData(data);
        return bean;
    }

    @Test
    public void languageRowsShowSubtitleAndArrowOnlyWhereSet() {
        SpecificLangAdapter adapter = new SpecificLangAdapter(activity);
        adapter.setData(Arrays.asList(language("English", "In use", true), language("Deutsch", null, false)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the layout pass so that both rows exist as children before they are read.
        ShadowLooper.idleMainLooper();

        TextView inUse = list.getChildAt(0).findViewById(R.id.menu_list_sub_title);
        assertEquals("English", ((TextView) list.getChildAt(0).findViewById(R.id.menu_list_title)).getText().toString());
        assertEquals("In use", inUse.getText().toString());
        // Index 2 of the relative compound drawables is the end drawable, which is the arrow on
        // the row set as clickable.
        assertNotNull(inUse.getCompoundDrawablesRelative()[2]);
        TextView none = list.getChildAt(1).findViewById(R.id.menu_list_sub_title);
        // With a null subtitle the subtitle view is hidden, and it has no end drawable either.
        assertEquals(View.GONE, none.getVisibility());
        assertNull(none.getCompoundDrawablesRelative()[2]);
    }

    @Test
    public void textRowsShowUnreadDotAndClearAMissingSubtitle() {
        // Stands in for the inflated row layout. It carries only the four ids the two holders look
        // up, and both holders share it.
        FrameLayout row = new FrameLayout(activity);
        View item = new View(activity);
        item.setId(R.id.fl_item);
        row.addView(item);
        row.addView(textView(R.id.menu_list_title));
        row.addView(textView(R.id.menu_list_sub_title));
        ImageView dot = new ImageView(activity);
        dot.setId(R.id.iv_red_dot);
        row.addView(dot);

        ClickableTextBean news = new ClickableTextBean();
        news.setText("Messages");
        news.setHasNew(true);
        ClickableTextViewHolder clickable = new ClickableTextViewHolder(row);
        clickable.update(news);
        assertEquals("Messages", clickable.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());
        news.setHasNew(false);
        // Updating with hasNew false hides the dot again, so the holder does not keep a dot from
        // the earlier update.
        clickable.update(news);
        assertEquals(View.GONE, dot.getVisibility());

        SubTitleClickableBean version = new SubTitleClickableBean();
        version.setText("Version");
        version.setSubTitle("1.0");
        SubTitleViewHolder subTitle = new SubTitleViewHolder(row);
        subTitle.update(version);
        assertEquals("1.0", subTitle.getSubTitle().getText().toString());
        version.setSubTitle(null);
        // A null subtitle leaves an empty text, not the "1.0" from the previous update.
        subTitle.update(version);
        assertEquals("", subTitle.getSubTitle().getText().toString());
    }

    private TextView textView(int id) {
        TextView view = new TextView(activity);
        view.setId(id);
        return view;
    }
}
