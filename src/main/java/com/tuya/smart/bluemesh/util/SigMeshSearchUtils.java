/*
 * Reads SIG mesh advertisements. parseSearchResult builds a SigMeshSearchDeviceBean from the raw
 * scan record and its service data. The beacon helpers walk the record's length-type-value AD
 * fields to find type 0x2B and wrap its payload as an unprovisioned or secure network beacon.
 * isMeshBeacon gates getMeshBeaconData, which getMeshBeacon calls only after its own null check,
 * so that path never reaches the IllegalArgumentException for null input.
 */
package com.tuya.smart.bluemesh.util;

import com.tuya.sdk.sigmesh.bean.SecureNetworkBeacon;
import com.tuya.sdk.sigmesh.bean.UnprovisionedBeacon;
import com.tuya.smart.android.blemesh.bean.MeshBeacon;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SigMeshSearchUtils {
    private static final String TAG = "sig_ble_search";

    public static SearchDeviceBean parseSearchResult(byte[] scanRecord, byte[] serviceData,
                                                     String macAdress, String meshName, int rssi) {
        SigMeshSearchDeviceBean searchDeviceBean = new SigMeshSearchDeviceBean();
        searchDeviceBean.setType(1);
        searchDeviceBean.setMacAdress(macAdress);
        searchDeviceBean.setScanRecord(scanRecord);
        searchDeviceBean.setRssi(rssi);

        // getMeshBeacon accepts a null record and returns null, so the bean is still built, just
        // without a beacon.
        searchDeviceBean.setMeshBeacon(getMeshBeacon(scanRecord));
        searchDeviceBean.setMeshName(meshName);
        //service_data: mac(6)+type(2)+pidkey(8)
        if(serviceData != null && serviceData.length >=16){
            byte[] macArray = new byte[6];
            byte[] typeArray = new byte[2];
            byte[] pidKeyArray = new byte[8];
            System.arraycopy(serviceData, 0, macArray, 0, 6);
            System.arraycopy(serviceData, 6, typeArray, 0, 2);
            System.arraycopy(serviceData, 8, pidKeyArray, 0, 8);
            String mac = ArraysUtils.bytesToHexString(macArray, ":");
            // The two type bytes are little-endian and printed high byte first, so {0x01, 0x02}
            // becomes "0201", which is stored as the category.
            String type = String.format("%02x", (typeArray[1] & 0xff)) + String.format("%02x", (typeArray[0] & 0xff));
            L.d(TAG, "mac:" + mac + "  type:" + type + "  pidkey:" + ByteUtils.byteToAsciiString(pidKeyArray));

            searchDeviceBean.setProductId(pidKeyArray);
            searchDeviceBean.setCategory(type);
        }else {
            // Missing service data or fewer than 16 bytes discards the partly filled bean and
            // returns null; bytes past 16 are ignored.
            return null;
        }

        return searchDeviceBean;
    }

    //区分设备包中字段类型
    private static byte[] parserBean(int type, byte[] data){
        if (data == null) {
            return null;
        }
        // Fields are [length][type][value], where length counts the type byte plus the value; e.g.
        // 03 16 AA BB is type 0x16 with value AA BB. A zero length byte ends the walk, and running
        // past the end is caught as BufferUnderflowException; both give null.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        try {
            byte fieldLength = byteBuffer.get();
            while ((fieldLength & 0xff) > 0) {
                int unsignedFieldLength = fieldLength & 0xff;
                int valueLength = unsignedFieldLength - 1;
                //读取类型。
                int fieldType = unsignedByteToInt(byteBuffer.get());
                byte[] fieldValue = new byte[valueLength];
                if(fieldType == type){
                    byteBuffer.get(fieldValue);
                    return fieldValue;
                }
                // Non-matching values are still read so the buffer lands on the next field's
                // length byte.
                byteBuffer.get(fieldValue);
                //下一个字段
                fieldLength = byteBuffer.get();
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取beacon包
     */
    public static MeshBeacon getMeshBeacon(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        } else {
            // A record with no 0x2B field, or whose field is cut short, gives null here and so no
            // beacon.
            byte[] meshBeaconData = getMeshBeaconData(scanRecord);
            if (meshBeaconData == null || meshBeaconData.length == 0) {
                return null;
            }
            int meshBeaconType = meshBeaconData[0];
            // 0: unprovisioned device beacon, 1: secure network beacon
            return meshBeaconType == 0 ? new UnprovisionedBeacon(meshBeaconData) : (meshBeaconType == 1 ? new SecureNetworkBeacon(meshBeaconData) : null);
        }
    }

    //获取packet中mesh beacon数据段
    public static byte[]getMeshBeaconData(byte[] scanRecord) throws IllegalArgumentException {
        if (scanRecord == null) {
            throw new IllegalArgumentException("Advertisement data cannot be null");
        } else {
            if (isMeshBeacon(scanRecord)) {
                int len;
                // Each step skips the length byte plus len bytes; the loop stops when a length
                // byte is the last byte of the record.
                for(int index = 0; index < scanRecord.length; index += len + 1) {
                    len = unsignedByteToInt(scanRecord[index]);
                    if (index + 1 >= scanRecord.length) {
                        break;
                    }
                    // 0x2B: mesh beacon AD type
                    if (unsignedByteToInt(scanRecord[index + 1]) == 43) {
                        // For example, a length of 5 at index 0 needs at least 6 bytes in the
                        // record.
                        if (index + 1 + len > scanRecord.length) {
                            return null;
                        }
                        byte[] meshBeaconData = new byte[len - 1];
                        // Position index + 2 skips the length and type bytes; the value is len - 1
                        // bytes because len counts the type.
                        ByteBuffer byteBuffer = (ByteBuffer) ByteBuffer.wrap(scanRecord).position(index + 2);
                        byteBuffer.get(meshBeaconData, 0, len - 1);
                        return meshBeaconData;
                    }
                }
            }

            return null;
        }
    }

    public static boolean isMeshBeacon(byte[] scanRecord) throws IllegalArgumentException {
        if (scanRecord == null) {
            throw new IllegalArgumentException("Advertisement data cannot be null");
        } else {
            int len = 0;
            for(int i = 0; i < scanRecord.length; i += len + 1) {
                len = unsignedByteToInt(scanRecord[i]);
                // A zero length byte marks the end of the used part of the record, and a length
                // byte in last place has no type after it; both end the search with false.
                if (len == 0 || i + 1 >= scanRecord.length) {
                    break;
                }

                // Returns on the first 0x2B field without checking that its value fits;
                // getMeshBeaconData makes that bounds check.
                if (unsignedByteToInt(scanRecord[i + 1]) == 43) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Masks off sign extension, e.g. (byte) 0xC8 gives 200 rather than -56.
     */
    public static int unsignedByteToInt(byte value) {
        return value & 255;
    }
}
