/*
 * Reorders a caller's map of Wi-Fi scan results in place: sort stores the map in mScanResults, one
 * private method groups its values into ordered buckets, and fillScanResult clears the map and
 * reinserts every bucketed result, first bucket first. The new order shows only through the map's
 * own iteration order, which a LinkedHashMap keeps as insertion order. sort must run before
 * anything else touches mScanResults, and the object keeps holding that map between calls.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

object WifiSort {
    /**
     * Set on each sort call and not copied, so every change made here lands in the caller's map;
     * reading it before the first sort throws UninitializedPropertyAccessException.
     */
    private lateinit var mScanResults: MutableMap<String, WifiScanResult>

    /**
     * Keys each reinserted result by its ssid, so two results sharing an ssid leave only the later
     * one.
     */
    private val mInsertScanResult: (WifiScanResult) -> Unit = {
        mScanResults[it.ssid] = it
    }

    fun sort(type: WifiSortType, scanResults: HashMap<String, WifiScanResult>) {
        mScanResults = scanResults
        // NONE reaches the else branch and leaves the map exactly as it was.
        when (type) {
            WifiSortType.FREQUENCY -> sortWithFrequency()
            WifiSortType.RSSI -> sortWithRSSILevel()
            WifiSortType.FREQUENCY_RSSI -> sortWithRSSIAndFrequency()
            WifiSortType.RSSI_SSID -> sortWithRSSIAndSSID()
            else -> {
            }
        }
    }

    /**
     * Results for which isSuitableAP returns true come first, strongest level first, then all the
     * others by the same levels; a result with rssiLevel outside 0..3 lands in no bucket and is
     * dropped when the map is cleared.
     */
    private fun sortWithRSSIAndSSID() {
        val sortedWifiResultList = arrayListOf(
                ArrayList<WifiScanResult>(),
                ArrayList(),
                ArrayList(),
                ArrayList()
        )
        val unWifiResultList = arrayListOf(
                ArrayList<WifiScanResult>(),
                ArrayList(),
                ArrayList(),
                ArrayList()
        )

        for (result in mScanResults.values) {
            if (BindDeviceUtils.isSuitableAP(TuyaSdk.getApplication(), result.ssid)) {
                when (result.rssiLevel) {
                    3 -> {
                        sortedWifiResultList[0].add(result)
                    }
                    2 -> {
                        sortedWifiResultList[1].add(result)
                    }
                    1 -> {
                        sortedWifiResultList[2].add(result)
                    }
                    0 -> {
                        sortedWifiResultList[3].add(result)
                    }

                }

            } else {
                when (result.rssiLevel) {
                    3 -> {
                        unWifiResultList[0].add(result)
                    }
                    2 -> {
                        unWifiResultList[1].add(result)
                    }
                    1 -> {
                        unWifiResultList[2].add(result)
                    }
                    0 -> {
                        unWifiResultList[3].add(result)
                    }
                }
            }
        }

        // Appending the second group as buckets 4 to 7 puts it after every suitable result; for
        // example, a suitable level-0 result (bucket 3) precedes an unsuitable level-3 one (bucket
        // 4).
        sortedWifiResultList.addAll(unWifiResultList)
        fillScanResult(sortedWifiResultList)
    }

    private fun sortWithFrequency() {
        val sortedWifiResultList = arrayListOf(
                ArrayList<WifiScanResult>(),
                ArrayList(),
                ArrayList()
        )

        for (result in mScanResults.values) {
            when {
                // A result that is both is24G and is245G goes to the second bucket, not the first;
                // anything matching neither lands in the third, so this ordering drops nothing.
                result.is24G() && !result.is245G() -> {
                    sortedWifiResultList[0].add(result)
                }
                result.is245G() -> {
                    sortedWifiResultList[1].add(result)
                }
                else -> {
                    sortedWifiResultList[2].add(result)
                }
            }
        }

        fillScanResult(sortedWifiResultList)
    }

    /**
     * Orders by rssiLevel from 3 down to 0; results with any other level are dropped.
     */
    private fun sortWithRSSILevel() {
        val sortedWifiResultList = arrayListOf(
                ArrayList<WifiScanResult>(),
                ArrayList(),
                ArrayList(),
                ArrayList()
        )

        for (result in mScanResults.values) {
            when (result.rssiLevel) {
                3 -> {
                    sortedWifiResultList[0].add(result)
                }
                2 -> {
                    sortedWifiResultList[1].add(result)
                }
                1 -> {
                    sortedWifiResultList[2].add(result)
                }
                0 -> {
                    sortedWifiResultList[3].add(result)
                }
            }
        }

        fillScanResult(sortedWifiResultList)
    }

    /**
     * Results matching none of the three bands, or with a level outside 0..3, are dropped.
     */
    private fun sortWithRSSIAndFrequency() {
        val sortedWifiResultList = arrayListOf(
                ArrayList<WifiScanResult>(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList()
        )
        for (result in mScanResults.values) {
            // is24G is tested before is245G, so a result true for both sits in buckets 0 to 3; the
            // bucket is the band offset (0, 4 or 8) plus 3 minus rssiLevel, so a 5G result at
            // level 1 goes to 8 + 2 = 10.
            when {
                result.is24G() -> {
                    when (result.rssiLevel) {
                        3 -> {
                            sortedWifiResultList[0].add(result)
                        }
                        2 -> {
                            sortedWifiResultList[1].add(result)
                        }
                        1 -> {
                            sortedWifiResultList[2].add(result)
                        }
                        0 -> {
                            sortedWifiResultList[3].add(result)
                        }
                    }
                }
                result.is245G() -> {
                    when (result.rssiLevel) {
                        3 -> {
                            sortedWifiResultList[4].add(result)
                        }
                        2 -> {
                            sortedWifiResultList[5].add(result)
                        }
                        1 -> {
                            sortedWifiResultList[6].add(result)
                        }
                        0 -> {
                            sortedWifiResultList[7].add(result)
                        }
                    }
                }
                result.is5G() -> {
                    when (result.rssiLevel) {
                        3 -> {
                            sortedWifiResultList[8].add(result)
                        }
                        2 -> {
                            sortedWifiResultList[9].add(result)
                        }
                        1 -> {
                            sortedWifiResultList[10].add(result)
                        }
                        0 -> {
                            sortedWifiResultList[11].add(result)
                        }
                    }
                }
            }
        }

        fillScanResult(sortedWifiResultList)
    }

    private fun fillScanResult(allList: List<List<WifiScanResult>>) {
        // Clearing first is what removes unbucketed results; reinsertion walks the buckets in list
        // order, so the bucket index becomes the final rank.
        mScanResults.clear()
        for (list in allList) {
            for (wifiResult in list) {
                mInsertScanResult(wifiResult)
            }
        }
    }
}
