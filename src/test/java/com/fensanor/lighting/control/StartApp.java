/*
 * Drives the app under Robolectric from a list of steps given on the command line. start() readies
 * the package manager, launches through AppDriver, then splits the -Dsteps property into
 * name=value steps and runs them in the given order. Screen steps go to the driver, and each
 * returns the activity in front. Any other name goes to world(), which changes what the SDK
 * classes report (nearby devices, gateways, firmware, scenes, alarms, a QR code before the
 * camera), and then the driver settles. A world step must therefore come before the step that
 * should see it.
 */
package com.fensanor.lighting.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.camera.CameraStandIn;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.network.cloud.AlarmCloud;
import com.tuya.smart.android.network.cloud.BleOtaCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.home.sdk.LanStandIn;
import com.tuya.smart.home.sdk.NearbyStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.deviceconfig.utils.QrCodeUtils;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

/**
 * The start command (see README): starts the app from its launcher, then runs the steps given in
 * -Dsteps, separated by "|" (the README lists them). After the start and after each step it
 * prints the screen's visible texts and the latest toast, and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Steps are split on "|" and empty pieces are skipped, so "tap=Add||back" runs two steps,
     * numbered 1 and 2; the launch itself is number 0.
     */
    @Test
    public void start() throws Exception {
        // the phone has Bluetooth LE, switched off
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // and the system's Wi-Fi and location settings screens
        for (String action : new String[]{Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS}) {
            // Registering a resolve info for the action lets an Intent with that action resolve to
            // an activity in the package manager; without it, a lookup for these settings screens
            // finds nothing.
            ResolveInfo settings = new ResolveInfo();
            settings.activityInfo = new ActivityInfo();
            settings.activityInfo.packageName = "com.android.settings";
            settings.activityInfo.name = "com.android.settings.Settings";
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), settings);
        }
        AppDriver driver = new AppDriver();
        // The launch is shown as step 0, so its picture is target/screen-0.png.
        show(driver, driver.launch(), "start", 0);
        // Without -Dsteps the empty default splits into one empty piece, which is skipped, so only
        // the start is shown.
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split("\\|")) {
            if (step.isEmpty()) {
                continue;
            }
            n++;
            // Only the first "=" splits a step: "back" gives name "back" and an empty value, while
            // "type=F:a=b" gives name "type" and value "F:a=b".
            String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
            String value = step.contains("=") ? step.substring(step.indexOf('=') + 1) : "";
            // pair splits at the first ":" only, so "type=F:a:b" types "a:b" into F; the type,
            // code, seek and pick steps need a ":" in their value.
            String[] pair = value.split(":", 2);
            // fields splits on every comma, for steps whose value has several parts, such as wifi
            // and the world steps.
            String[] fields = value.split(",");
            Activity front;
            switch (name) {
                case "link": front = driver.link(value); break;
                case "tap": front = driver.tap(value); break;
                case "tapid": front = driver.tapId(value); break;
                case "longtap": front = driver.longTap(value); break;
                case "type": front = driver.type(pair[0], pair[1]); break;
                // "code=FIELD:ACCOUNT" looks up the code last sent to ACCOUNT and types it into
                // FIELD, so the run reads the same code a user would get in the message.
                case "code": front = driver.type(pair[0], code(pair[1])); break;
                // The part after ":" must parse as an int; "seek=F:40" passes 40 to the driver.
                case "seek": front = driver.seek(pair[0], Integer.parseInt(pair[1])); break;
                case "pick": front = driver.pick(pair[0], pair[1]); break;
                case "back": front = driver.back(); break;
                case "wait":
                    // the wall clock too, which the app's java.util.Timer tasks go by
                    Thread.sleep((long) (Double.parseDouble(value) * 1000));
                    // The value is in seconds and may be fractional: "wait=1.5" sleeps 1500 ms and
                    // then hands 1.5 to waitFor.
                    front = driver.waitFor(Double.parseDouble(value));
                    break;
                // allow and deny share one call, with true only for allow.
                case "allow": case "deny": front = driver.answer(name.equals("allow")); break;
                // Any value but "on" turns location off, and the same holds for bluetooth.
                case "location": front = driver.location(value.equals("on")); break;
                case "bluetooth": front = driver.bluetooth(value.equals("on")); break;
                // "wifi=off" passes null; otherwise fields[0] is passed, and the flag is true only
                // when a second field starts with "5". So "wifi=Home,5G" gives ("Home", true) and
                // "wifi=Home" gives ("Home", false).
                case "wifi": front = driver.wifi(value.equals("off") ? null : fields[0], fields.length > 1 && fields[1].startsWith("5")); break;
                default:
                    // Any other name changes the world around the phone; the driver then settles
                    // and its front activity is shown like any other step.
                    world(name, value, fields);
                    front = driver.settle();
            }
            // Each step is printed with its full text, so a picture file can be matched to its
            // step by the number n.
            show(driver, front, step, n);
        }
    }

    /** The code the sign-in service last sent to the account, as its owner reads it in the message. */
    private static String code(String account) {
        // The cast needs the user instance to be a UserStandIn; a null from sentCode means no code
        // went to that account, and the run stops with an error that names the account.
        String code = ((UserStandIn) TuyaHomeSdk.getUserInstance()).sentCode(account);
        if (code == null) {
            throw new IllegalStateException("no code was sent to " + account);
        }
        return code;
    }

    /** The world around the phone, set through the stand-ins' own setters. */
    private static void world(String name, String value, String[] f) throws Exception {
        // Each case reads a fixed number of comma fields. A name not listed here stops the run
        // with IllegalArgumentException, so a misspelt step shows nothing further.
        switch (name) {
            case "ez": NearbyStandIn.ezDevice(f[0], f[1], f[2], f[3]); break;
            case "ap": NearbyStandIn.apDevice(f[0], f[1], f[2], f[3], f[4]); break;
            case "near": NearbyStandIn.nextTo(f[0], f[1], f[2]); break;
            case "label": NearbyStandIn.qrDevice(f[0], f[1], f[2]); break;
            case "camera": NearbyStandIn.camera(f[0], f[1], f[2], f[3]); break;
            // For "ble=KIND,MAC,NAME,...", the MAC and NAME go into the scan result with a fixed
            // signal strength of -50, and the whole field list builds the advert.
            case "ble": TuyaBleScanner.putNearby(new ScanLeBean(f[1], f[2], -50, advert(f))); break;
            case "gateway":
                HgwBean gateway = new HgwBean();
                gateway.gwId = f[0];
                gateway.productKey = f[1];
                // A third field sets the version; without one it stays null.
                gateway.version = f.length > 2 ? f[2] : null;
                LanStandIn.plugIn(gateway);
                break;
            // qr takes the whole value, commas included, as the QR text, built at size 240.
            case "qr": CameraStandIn.pointAt(QrCodeUtils.createQRCode(value, 240)); break;
            case "firmware":
                // The second field must parse as an int; a fifth field "force" passes 2 as the
                // last argument, and anything else passes 0.
                PanelCloud.getInstance().publishFirmware(f[0], Integer.parseInt(f[1]), f[2], f[3], f.length > 4 && f[4].equals("force") ? 2 : 0);
                break;
            case "blefirmware": firmware(f); break;
            case "scene": scene(f); break;
            case "qrlogin": qrLogin(); break;
            // The alarm goes to whichever project is current at that moment, so a project must be
            // made current first.
            case "alarm": AlarmCloud.raise(ProjectManager.getInstance().getCurrentProjectId(), f[0], f[1], f[2], f[3]); break;
            default: throw new IllegalArgumentException("unknown step " + name);
        }
    }

    /** What the device advertises: KIND,MAC,NAME,PRODUCT,UUID (single, wifi, wifi5) or KIND,MAC,NAME,PRODUCT,CATEGORY (sigmesh, mesh). */
    private static byte[] advert(String[] f) {
        // For single and wifi, fields 2, 4 and 3 are passed in that order; wifi5 differs from wifi
        // only in the last argument, 1 instead of 0. For the mesh kinds the fifth field is read as
        // hexadecimal, so "0104" becomes 260.
        switch (f[0]) {
            case "single": return BleAdvertisement.singleBle(f[2], f[4], f[3], BleAdvertisement.KIND_SINGLE, 0);
            case "wifi": case "wifi5": return BleAdvertisement.singleBle(f[2], f[4], f[3], BleAdvertisement.KIND_WIFI, f[0].equals("wifi5") ? 1 : 0);
            case "sigmesh": return BleAdvertisement.sigMesh(f[1], Integer.parseInt(f[4], 16), f[3]);
            case "mesh": return BleAdvertisement.vendorMesh(f[1], f[2], f[3], Integer.parseInt(f[4], 16));
            default: throw new IllegalArgumentException("unknown Bluetooth device " + f[0]);
        }
    }

    /** NAME,DEVID,DP,VALUE: a scene that sets the device's dp, pinned to the home, saved for the app's current project by another phone. */
    private static void scene(String[] f) {
        HashMap<String, Object> dps = new HashMap<>();
        // The value is parsed as JSON, so "true" becomes a Boolean and "40" a number rather than a
        // string.
        dps.put(f[2], JSON.parse(f[3]));
        SceneTask action = new SceneTask();
        // The scene's one action issues that single dp to the device in f[1].
        action.setActionExecutor("dpIssue");
        action.setEntityId(f[1]);
        action.setExecutorProperty(dps);
        SmartSceneBean scene = new SmartSceneBean();
        scene.setName(f[0]);
        scene.setTop(true);
        scene.setActions(Collections.singletonList(action));
        // No callback is given, so the outcome of the save is not checked here.
        new SceneBusiness().saveScene(ProjectManager.getInstance().getCurrentProjectId(), scene, null);
    }

    /**
     * Another device (a web page) shows a QR code to sign in with the phone's account: the cloud made
     * its token as for a web sign-in, and the phone's camera points at the code.
     */
    private static void qrLogin() throws Exception {
        // The token is created without a session, as for a web page where nobody is signed in; the
        // QR text is a fixed prefix followed by that token.
        ApiParams create = new ApiParams("tuya.m.user.qr.token.create", "1.0");
        create.setSessionRequire(false);
        String token = (String) CloudStandIn.getInstance().handle(create).getResult();
        CameraStandIn.pointAt(QrCodeUtils.createQRCode("tuyaSmart--qrLogin?token=" + token, 240));
    }

    /** DEVID,PART,TYPEDESC,RUNNING,VERSION,DESC[,force]: the part (dev, gw or a mesh node's mesh) and its file. */
    private static void firmware(String[] f) throws Exception {
        // A mesh part is published through publishMesh and its file is filed under "dev". Any
        // other part is published under its own name, and a seventh field "force" passes 2 instead
        // of 0.
        boolean mesh = f[1].equals("mesh");
        if (mesh) {
            BleOtaCloud.getInstance().publishMesh(f[0], 1, f[2], f[3], f[4], f[5]);
        } else {
            BleOtaCloud.getInstance().publish(f[0], f[1], f[2], f[3], f[4], f[5], f.length > 6 && f[6].equals("force") ? 2 : 0);
        }
        // The file's bytes are just the text "DEVID PART VERSION", so files for different devices,
        // parts or versions differ, and the MD5 given with each file is computed from those same
        // bytes.
        byte[] file = (f[0] + " " + f[1] + " " + f[4]).getBytes(StandardCharsets.UTF_8);
        BleOtaCloud.getInstance().publishFile(f[0], mesh ? "dev" : f[1], file, TestApp.md5(file), f[5]);
    }

    /**
     * Prints the step and the front activity's class, or "(no screen)" when nothing is in front,
     * then each visible text and the toast if there is one. A PNG is written only when the driver
     * has a screen, to target/screen-N.png under the working directory, overwriting an earlier
     * file with the same number.
     */
    private static void show(AppDriver driver, Activity front, String step, int n) throws Exception {
        String png = "target/screen-" + n + ".png";
        System.out.println("== after " + step + ": " + (front == null ? "(no screen)" : front.getClass().getName()));
        for (String text : driver.texts()) {
            System.out.println("   " + text);
        }
        String toast = driver.toast();
        if (toast != null) {
            System.out.println("   [toast: " + toast + "]");
        }
        if (driver.screen() != null) {
            driver.png(png);
            System.out.println("   [picture: " + png + "]");
        }
    }
}
