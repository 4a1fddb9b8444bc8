/*
 * Gathers device readings as display strings or numbers: memory from /proc/meminfo, internal
 * storage from StatFs on the data directory, battery level from BatteryManager, and a root guess
 * from whether su binaries exist. Every method shown is static and keeps no state, so the methods
 * can be called in any order. getDiskUsage builds its string from the two storage helpers, which
 * both report kilobytes.
 */
package com.tuya.smart.statsdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {

    /**
     * Returns "Available:<a>/Total:<t>GB" in gigabytes, or an empty string when either value
     * cannot be parsed as a float.
     */
    public static String getMemoryUsage() {
        String res = "";
        //读取内存文件（文件仅占用内存）
        File file = new File("/proc/meminfo");
        FileReader fileReader = null;
        // Both default to "0", so a missing line gives 0.0 instead of a parse failure.
        String memTotal="0";
        String memAvailable="0";

        try {
            fileReader=new FileReader(file);
            BufferedReader bufferedReader=new BufferedReader(fileReader);
            //读到 MemAvailable 行为止
            String temp;
            // The loop stops at the MemAvailable line, so only a MemTotal line read before it is
            // used.
            while((temp=bufferedReader.readLine())!=null){
                if(temp.contains("MemTotal:")){
                    memTotal=temp.substring(temp.indexOf(":")+1);
                }
                if(temp.contains("MemAvailable:")){
                    memAvailable=temp.substring(temp.indexOf(":")+1);
                    break;
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        float availableMomory = 0;
        float maxMomry = 0;

        try {
            // Strips spaces and the kB unit, then divides by 1024 twice to turn kilobytes into
            // gigabytes; e.g. "    3915776 kB" becomes 3915776 / 1048576 ≈ 3.73.
            availableMomory = Float.parseFloat(memAvailable.replace(" ", "").toLowerCase().replace("kb", ""))/1024/1024;
            maxMomry =  Float.parseFloat(memTotal.replace(" ", "").toLowerCase().replace("kb", ""))/1024/1024;
            res = "Available:" + availableMomory + "/Total:" + maxMomry + "GB";
        } catch (java.lang.Exception e) {
        }
        return res;
    }


    public static String getDiskUsage(){
        String res = "";
        // Both helpers return kilobytes, so two divisions by 1024 give gigabytes; e.g. 4,000,000
        // KB is about 3.81 GB. Unlike the memory string, this one puts a space before GB.
        float amount = getAvailableInternalMemorySize()/1024f/1024f;
        float total = getTotalInternaltorageSize()/1024f/1024f;
        res = "Available:" + amount + "/Total:" + total + " GB";
        return res;
    }

    public static long getTotalInternaltorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The block size and count are stored as long before they are multiplied, so the byte
        // product does not overflow int on large partitions; e.g. 4096-byte blocks × 1,000,000 =
        // 4,096,000,000 bytes, which becomes 4,000,000 KB after the division.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize/1024;
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only the blocks available to apps, which can be fewer than the free blocks, and
        // uses the same long arithmetic and KB result as the total.
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize/1024;
    }

    public static String getCpuUsege(){
        String result = "";
        File file = new File("proc/stat");
        FileReader fileReader = null;
        List<String> datas = new ArrayList<String>();
        try {
            fileReader=new FileReader(file);
            BufferedReader bufferedReader=new BufferedReader(fileReader);

            String temp;
            while((temp=bufferedReader.readLine())!=null){
                if(temp.contains("cpu")){
                    String data = temp.substring(temp.indexOf("u")+1);
                    String[] datas1 = data.split(" ");
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the remaining charge as a whole percentage on API 21 and later, and 0 on older
     * releases.
     */
    public static int getBatterManager(Context context){
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(context.BATTERY_SERVICE);
        int value = 0 ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            value = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return value;
    }

    /**
     * True when an su binary exists in /system/bin or /system/xbin; an exception during the check
     * leaves the result false.
     */
    public static boolean isRoot() {
        boolean bool = false;
        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())){
                bool = false;
            } else {
                bool = true;
            }
        } catch (Exception e) {

        }
        return bool;
    }
}
