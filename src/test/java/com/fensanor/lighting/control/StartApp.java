package com.fensanor.lighting.control;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app from its launcher, then runs the steps given in
 * -Dsteps, separated by "|": link=SCHEME://ROUTE?key=value, tap=TEXT, type=ID:VALUE, back. After
 * the start and after each step it prints the screen's visible texts and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        show(driver, driver.launch(), "start", 0);
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split("\\|")) {
            if (step.isEmpty()) {
                continue;
            }
            n++;
            String value = step.contains("=") ? step.substring(step.indexOf('=') + 1) : "";
            Activity front;
            if (step.startsWith("link=")) {
                front = driver.link(value);
            } else if (step.startsWith("tap=")) {
                front = driver.tap(value);
            } else if (step.startsWith("type=")) {
                front = driver.type(value.substring(0, value.indexOf(':')), value.substring(value.indexOf(':') + 1));
            } else if (step.equals("back")) {
                front = driver.back();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            show(driver, front, step, n);
        }
    }

    private static void show(AppDriver driver, Activity front, String step, int n) throws Exception {
        String png = "target/screen-" + n + ".png";
        System.out.println("== after " + step + ": " + (front == null ? "(no screen)" : front.getClass().getName()));
        for (String text : driver.texts()) {
            System.out.println("   " + text);
        }
        if (front != null) {
            driver.png(png);
            System.out.println("   [picture: " + png + "]");
        }
    }
}
