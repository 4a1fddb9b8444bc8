/*
 * Checks the plain conversions that the UI components use: percent to value and back, hex colour
 * strings to HSV, colour blending, seconds to hours, minutes and seconds, and time-zone labels. It
 * also checks a RecyclerView's height cap and dp/pixel conversion at xhdpi density. Only the last
 * test builds an activity.
 */
package com.tuya.smart.uispecs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.uispecs.component.loading.Utils;
import com.tuya.smart.uispecs.component.recyclerView.MaxHeightRecyclerView;
import com.tuya.smart.uispecs.component.util.ColorCalculateUtils;
import com.tuya.smart.uispecs.component.util.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The value rules the sliders, colour and time pickers rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValueRulesTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    @Test
    public void percentsMapOntoTheDpRangeBothWays() {
        // Over the range 10 to 1000, 505 is halfway, since (505 - 10) / 990 = 0.5, so it gives
        // 50%; 50% maps back to 10 + 0.5 * 990 = 505.
        assertEquals(50, PercentUtils.valueToPercent(505, 10, 1000));
        assertEquals(505, PercentUtils.percentToValue(50, 10, 1000));
        // The "from one" scale puts 1% at the minimum.
        assertEquals(1, PercentUtils.valueToPercentFromOne(10, 10, 1000));
        // 100% on the from-one scale reaches the maximum, 1000.
        assertEquals(1000, PercentUtils.percentToValueFromOne(100, 10, 1000));
        // 1250 with two decimals is 12.50, and the trailing zero is dropped; for 10000, which is
        // 100.00, the dot is dropped as well.
        assertEquals("12.5", PercentUtils.subZeroAndDot(1250, 2));
        assertEquals("100", PercentUtils.subZeroAndDot(10000, 2));
    }

    @Test
    public void coloursAndTemperaturesConvert() {
        // The expected hue, saturation and value are the string's last hex groups 0168, 64 and 32,
        // that is 360, 100 and 50; a four-character string gives null.
        assertArrayEquals(new float[]{0x0168, 0x64, 0x32}, ColorTemperatureUtils.rgbHSVToHSV("ff000001686432"), 0f);
        assertNull(ColorTemperatureUtils.rgbHSVToHSV("ff00"));
        // Each of 180, 60 and 100 becomes four hex digits (00b4, 003c, 0064), and stringToHSV
        // reverses this.
        assertEquals("00b4003c0064", ColorTemperatureUtils.hsvToString(new int[]{180, 60, 100}));
        assertArrayEquals(new float[]{180, 60, 100}, ColorTemperatureUtils.stringToHSV("00b4003c0064"), 0f);
        // Warm white is orange, cold white is blue.
        float warm = ColorTemperatureUtils.tempToHSV(0)[0];
        float cold = ColorTemperatureUtils.tempToHSV(1000)[0];
        // Hues in degrees: 0 is the warm end of the scale and 1000 the cold end.
        assertTrue(warm > 20 && warm < 40);
        assertTrue(cold > 200 && cold < 240);
        // Halfway from black to white gives 0x7f (127) per channel, so 255 * 0.5 is taken down
        // rather than rounded up.
        assertEquals(Color.argb(0xff, 0x7f, 0x7f, 0x7f), ColorCalculateUtils.caculateColor(Color.BLACK, Color.WHITE, 0.5f));
    }

    @Test
    public void secondsSplitIntoHoursMinutesSecondsAndZonesShowTheirOffset() {
        // 93725 s is 26 h (93600) + 2 min (120) + 5 s; hours are not wrapped at 24, and hmsToS
        // adds them back.
        assertArrayEquals(new int[]{26, 2, 5}, TimeTransferUtils.sToHms(93725));
        assertEquals(93725, TimeTransferUtils.hmsToS(new int[]{26, 2, 5}));
        // Half-hour offsets on both sides of GMT, written as (GMT±hh:mm).
        assertEquals("(GMT+05:30)", TimeTransferUtils.displayTimeZone("Asia/Kolkata"));
        assertEquals("(GMT-03:30)", TimeTransferUtils.displayTimeZone("America/St_Johns"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void listHeightIsCappedAndDpBecomePixels() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaxHeightRecyclerView list = new MaxHeightRecyclerView(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "120px").build());
        // The parent offers exactly 800 px, so only the list's own cap can bring the height to 120
        // or less.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertTrue(list.getMeasuredHeight() <= 120);
        // A smaller limit set later wins; zero keeps it.
        list.setMaxHeight(50);
        list.setMaxHeight(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertTrue(list.getMeasuredHeight() <= 50);
        assertEquals(20f, Utils.dip2px(RuntimeEnvironment.getApplication(), 10), 0f);
        assertEquals(10f, Utils.px2dip(RuntimeEnvironment.getApplication(), 20), 0f);
    }
}
