/*
 * Shows three pop-up pickers and one bottom sheet on a bare host activity, taps their rows, and
 * collects every reported choice as a string in one list. Local helpers find a view by exact text,
 * climb to its nearest clickable ancestor and click it, then settle the driver. Another helper
 * gathers all the texts under a view. Each test compares the collected list with an expected
 * sequence, so a callback that fires twice or not at all changes the result.
 */
package com.tuya.smart.uispecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.uispecs.component.multiLevelList.ChooseBuildingDialog;
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList;
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelSelectPopupWindow;
import com.tuya.smart.uispecs.component.multiLevelList.SingleLevelSelectPopupWindow;
import com.tuya.smart.uispecs.component.popup.SingleChoiceItemAdapter;
import com.tuya.smart.uispecs.component.popup.TopEnterPopupWindow;
import com.tuya.smart.uispecs.component.popup.bean.ItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Pop-up pickers (their screens, the scene's area chooser and the home page's area menu, are not
 * in the running app yet), through their own API: the choice comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * JUnit builds a new test object for each test, so this list starts empty every time.
     */
    private final AppDriver driver = new AppDriver();
    private final List<String> chosen = new ArrayList<>();
    private AppCompatActivity host;
    private View anchor;

    @Before
    public void openHost() {
        // The FrameLayout is the whole content view and serves as the anchor that the pop-ups
        // attach to.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        anchor = new FrameLayout(host);
        host.setContentView(anchor);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    /**
     * Builds an area node whose sub-areas sit in a mutable list.
     */
    private static SimpleAreaBean area(long id, String name, SimpleAreaBean... subs) {
        SimpleAreaBean bean = new SimpleAreaBean();
        bean.setAreaId(id);
        bean.setName(name);
        bean.setAreas(new ArrayList<>(Arrays.asList(subs)));
        return bean;
    }

    @Test
    public void areaPopupConfirmsTheDeepestRealChoiceAndItsPath() throws Exception {
        // Two levels: buildings, each with floors. The default id 12 is Floor 2 under Building A,
        // so the first Confirm reports that floor and its path.
        MultiLevelSelectPopupWindow popup = new MultiLevelSelectPopupWindow(host, MultiLevelSelectPopupWindow.Level.Level2,
                Arrays.asList(area(1, "Building A", area(11, "Floor 1"), area(12, "Floor 2")),
                        area(2, "Building B", area(21, "Floor 3"))), true, 12);
        popup.setOnConfirmListener((bean, desc) -> {
            // Records the chosen area's id, or "none" when the callback receives no area, followed
            // by the path text the popup builds.
            chosen.add((bean == null ? "none" : bean.getAreaId()) + " " + desc);
            return Unit.INSTANCE;
        });
        popup.show(anchor);
        driver.settle();
        View root = popup.getContentView();
        // The default id opens its branch.
        tap(root, "Confirm");
        // Another building resets the floors to "All", which is not a choice of its own.
        tap(root, "Building B");
        assertTrue(texts(root).contains("Floor 3"));
        assertFalse(texts(root).contains("Floor 1"));
        // With the floor column on "All", Confirm reports the building itself: id 2, with a path
        // of just its name.
        tap(root, "Confirm");
        tap(root, "Floor 3");
        tap(root, "Confirm");
        assertEquals(Arrays.asList("12 Building A·Floor 2", "2 Building B", "21 Building B·Floor 3"), chosen);
    }

    @Test
    public void singleLevelPopupAndBuildingSheetHandBackTheTappedEntry() throws Exception {
        // Two entries whose data are Lobby and Hall, with ids 1 and 2. The id 2 passed to the
        // popup marks Hall as selected, so tapping it reports nothing.
        List<MultiLevelList.Entry<String>> rooms = new ArrayList<>(Arrays.asList(
                new MultiLevelList.Entry<>("Lobby", 1L, null, false), new MultiLevelList.Entry<>("Hall", 2L, null, false)));
        SingleLevelSelectPopupWindow popup = new SingleLevelSelectPopupWindow(host, rooms, false, 2L);
        popup.setOnItemClickListener(entry -> {
            chosen.add(entry.getData());
            return Unit.INSTANCE;
        });
        popup.showAsDropDown(anchor);
        driver.settle();
        // The selected row does not report again.
        tap(popup.getContentView(), "Hall");
        tap(popup.getContentView(), "Lobby");
        assertEquals(Arrays.asList("Lobby"), chosen);

        // The sheet reuses the same entries but reports an entry's id; one tap both confirms and
        // dismisses it.
        ChooseBuildingDialog sheet = new ChooseBuildingDialog(host, rooms);
        sheet.setOnConfirmListener(entry -> {
            chosen.add(entry.getId() + "");
            return Unit.INSTANCE;
        });
        sheet.show();
        driver.settle();
        // driver.tap finds the sheet's row by text, while the pop-ups above are searched through
        // their own content view with the local helper.
        driver.tap("Hall");
        assertEquals(Arrays.asList("Lobby", "2"), chosen);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void topPopupListMarksTheSelectedItemAndHandsBackTheTappedOne() throws Exception {
        // Daily starts selected, so only its check icon shows. Weekly's icon is INVISIBLE rather
        // than GONE, so its row keeps its space.
        List<ItemBean> items = new ArrayList<>(Arrays.asList(new ItemBean("Daily", true), new ItemBean("Weekly", false)));
        // getPopupView is overridden to supply the list. The popup shows what it returns as its
        // content view, which the test casts back to a ViewGroup.
        TopEnterPopupWindow popup = new TopEnterPopupWindow(host) {
            @Override
            public View getPopupView(Context context) {
                RecyclerView list = new RecyclerView(context);
                list.setLayoutManager(new LinearLayoutManager(context));
                SingleChoiceItemAdapter adapter = new SingleChoiceItemAdapter(context, items);
                adapter.setItemClickListener(item -> chosen.add(item.getText()));
                list.setAdapter(adapter);
                return list;
            }
        };
        popup.showAsDropDown(anchor);
        driver.settle();
        ViewGroup list = (ViewGroup) popup.getContentView();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selected_icon).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.selected_icon).getVisibility());
        tap(list, "Weekly");
        assertEquals(Arrays.asList("Weekly"), chosen);
    }

    /**
     * find returns the label itself, and the loop climbs through parents until one is clickable,
     * because the listener may sit on the row rather than the text. Settling afterwards lets
     * posted work run before the next check.
     */
    private void tap(View root, String text) throws Exception {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.settle();
    }

    /**
     * Searches depth-first in child order, and the first match wins. contentEquals compares styled
     * text by its characters, and the method returns null when nothing under the view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView under the view in child order, including buttons and
     * edit fields, since those are TextViews too.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
