/*
 * Exercises two forms of the family dialog: a slider opened from the scene action screen, and a
 * bottom tabbed dialog built directly. The first test seeds a signed-in user and a device with one
 * value schema, launches the app, and opens the action screen with that device as the chosen
 * entity. It then steps the slider, saves, and reads the stored task's value by schema id. The
 * second test builds the pages with a helper and collects confirm data in a list. It checks which
 * page's value each confirm hands back and how the count-down bounds cap the pickers.
 */
package com.tuya.smart.uispecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.EntityBean;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The family dialog's slider body, as the scene's action screen opens it for a value function:
 * the value set with the step buttons comes back to the screen. The tabbed dialog with number and
 * count-down pickers, which no screen opens with more than one page yet, through its own API.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyDialogTest {

    @After
    public void resetRiskCheck() throws Exception {
        // Drops the user that the slider test saved, so later tests start signed out.
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getUserInstance().saveUser(null);
    }

    @Test
    public void sliderValueSetWithTheStepButtonsComesBackOnConfirm() throws Exception {
        User user = new User();
        user.setUid("dialog-user");
        TuyaHomeSdk.getUserInstance().saveUser(user);
        // Schema id "4" becomes the key of the saved task's executor property. The property's min
        // of 10 and step of 5 set where the slider starts and how far each button moves it.
        SchemaBean level = new SchemaBean();
        level.setId("4");
        level.setCode("fan_speed");
        level.setName("Fan speed");
        level.setMode("rw");
        level.setSchemaType("value");
        level.setProperty("{\"type\":\"value\",\"min\":10,\"max\":1000,\"step\":5,\"scale\":0,\"unit\":\"\"}");
        Map<String, SchemaBean> schemas = new HashMap<>();
        schemas.put("4", level);
        // The device id and product id match the entity passed to the action screen, so the screen
        // finds this cached device and its schema.
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp2");
        lamp.setName("Hall lamp");
        lamp.setProductId("p-dim");
        lamp.setIsOnline(true);
        lamp.setSchemaMap(schemas);
        TuyaHomeSdk.getDataInstance().addDevice(1L, lamp);
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        AppDriver driver = new AppDriver();
        Activity front = driver.launch();
        EntityBean entity = new EntityBean();
        entity.setEntityId("lamp2");
        entity.setEntityName("Hall lamp");
        entity.setProductId("p-dim");
        // The multiple-check flag and the one-entity list open the screen for the chosen device;
        // "s2" is the scene id that saved tasks are later read under.
        front.startActivity(new Intent(front, ActionCreateListActivity.class)
                .putExtra("extra_scene_id", "s2")
                .putExtra("devId", "lamp2")
                .putExtra("EXTRA_MULTIPLE_CHECK", true)
                .putExtra("EXTRA_MULTIPLE", new ArrayList<>(Collections.singletonList(entity))));
        driver.settle();

        driver.tap("Fan speed");
        // The slider starts at the minimum; two steps up, one down.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete).performClick();
        // Starting at 10 with a step of 5, the clicks give 15, then 20, then back to 15. Confirm
        // returns 15 to the screen, and Save stores it as the task's value for schema 4.
        driver.tap("Confirm");
        driver.tap("Save");
        assertEquals(15, SceneDataModelManager.getInstance().getSceneTasks("s2").get(0).getExecutorProperty().get("4"));
    }

    /**
     * Each page turns its footer on; the Confirm and Cancel taps in the test rely on it whichever
     * tab is shown.
     */
    private static ContentViewPagerBean page(String title, ContentTypeEnum type, AbsContentTypeViewBean body) {
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle(title);
        page.setShowFooter(true);
        page.setContentType(type);
        page.setContentTypeViewBean(body);
        return page;
    }

    @Test
    public void tabbedPickersHandBackTheValueOfThePageOnScreen() throws Exception {
        // A plain AppCompatActivity hosts the dialog, since the dialog is opened through its own
        // API here.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The range is 10 to 100 in steps of 5 with scale 1, and the current value of 27 lies
        // between two steps.
        ContentTypeNumberPickerBean level = new ContentTypeNumberPickerBean();
        level.setMin(10);
        level.setMax(100);
        level.setStep(5);
        level.setScale(1);
        level.setCurrent(27);
        ContentTypeCountDownBean timer = new ContentTypeCountDownBean();
        // Times are in seconds: 5400 is one hour and thirty minutes, and it is both the maximum
        // and the starting time.
        timer.setMinTime(0);
        timer.setMaxTime(5400);
        timer.setTime(5400);
        List<Object> answers = new ArrayList<>();
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(host, Arrays.asList(page("Level", ContentTypeEnum.TYPE_NUMBERPICKER, level),
                page("Timer", ContentTypeEnum.TYPE_COUNT_DOWN, timer)), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                answers.add(data);
                return false;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
        // Created after the dialog is shown, used only to settle and to tap by text.
        AppDriver driver = new AppDriver();
        driver.settle();
        // 27 falls to the step below it.
        driver.tap("Confirm");

        // Switching tabs puts the count-down page on screen, so the next Confirm returns its time.
        driver.tap("Timer");
        // At the top hour, 1:30:00, the minutes and seconds stop at the edge.
        View timerPage = ((ViewGroup) dialog.findViewById(R.id.ll_content)).getChildAt(0);
        // The time row is the page's second child. With hours at their top of 1, minutes cap at 30
        // and seconds at 0, so the total never passes 5400.
        NumberPicker minutes = ((ViewGroup) timerPage).getChildAt(1).findViewById(R.id.np_minute);
        assertEquals(30, minutes.getMaxValue());
        assertEquals(0, ((NumberPicker) ((ViewGroup) timerPage).getChildAt(1).findViewById(R.id.np_second)).getMaxValue());
        // Taps on one button closer than half a second count as one.
        SystemClock.sleep(600);
        driver.tap("Confirm");
        // The level's 27 came back as 25, and the timer returned its untouched 5400.
        assertEquals(Arrays.asList(25, 5400), answers);
        driver.tap("Cancel");
        assertFalse(dialog.isShowing());
    }
}
