/*
 * Parses one Bluetooth mesh scan record into a SearchDeviceBean by reading fields at fixed
 * offsets. The record holds a length-prefixed mesh name starting at index 3, a variable MAC
 * suffix, a six-byte MAC prefix, then vendor ID, status, mesh address, product ID and a two-byte
 * version. The short overload takes the address and name from the BluetoothDevice and hands them
 * to the long one. A record too short for these offsets throws inside the try block, and the parse
 * then yields null.
 */
package com.tuya.smart.bluemesh.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

/**
 * 解析广播包response段中的设备数据段
 */
public class BlueMeshSearchUtils {
    private static final String TAG = "ble_search";
    private static final int MESH_NAME_MAX_LENGTH = 16;

    private static final int MESH_NAME_POS = 3;
    private static final int MAC_PREFIX_LENGTH = 6;

    //productID 占8个字节
    private static final int PRODUCT_ID_LENGTH = 8;

    public static SearchDeviceBean parseSearchResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        return parseSearchResult(device, scanRecord, device.getAddress(), device.getName(), rssi);
    }

    public static SearchDeviceBean parseSearchResult(BluetoothDevice device, byte[] scanRecord, String deviceShortIdString,
                                                     String deviceName, int rssi) {

        // Only the "out_of_mesh" name gets an explicit null check and a length log; for other
        // names a null record throws inside the try below and also ends in null.
        if(TextUtils.equals(deviceName, "out_of_mesh")) {
            if (scanRecord == null) {
                return null;
            }
            L.d(TAG, deviceShortIdString + " length: " + scanRecord.length);
        }

        try {
            int pos = MESH_NAME_POS;
            //mesh名称字段的长度
            int meshNameLength = scanRecord[pos] & 0xff;
            //-1是把类型占去的一个字节去掉
            meshNameLength = meshNameLength - 1;

            //有效mesh名称的长度不能超过MESH_NAME_MAX_LENGTH
            if (meshNameLength > MESH_NAME_MAX_LENGTH || meshNameLength < 0) {
                return null;
            }
            //截取有效的mesh名称(可能很短)
            byte mesh_name_array[] = new byte[MESH_NAME_MAX_LENGTH];
            // Name bytes start two past the length byte, skipping the length and type bytes, and
            // only the first meshNameLength of the 16 slots are filled, the rest staying zero.
            // E.g. a length byte of 5 gives 4 name bytes at indexes 5 to 8.
            System.arraycopy(scanRecord, pos + 2, mesh_name_array, 0, meshNameLength);

            // The next field's length byte sits at macLengthPos + 1, right after the name field;
            // with 4 name bytes that is index 9, and the suffix itself begins at index 11.
            int macLengthPos = pos + meshNameLength + 1;
            //mac地址后一截的长度
            int macLength = (scanRecord[macLengthPos + 1]) & 0xff;
            //-1是把type的一个字节的长度去掉
            macLength = macLength - 1;



            if (macLength <= 0) {
                L.d(TAG, "mac length is " + macLength);
                return null;
            }


            L.d(TAG, deviceName + "-->   " + "address:" + deviceShortIdString + "   " + ArraysUtils.bytesToHexString(scanRecord, ":"));
            L.e(TAG, "meshName:" + StringUtils.bytesToString(mesh_name_array) + "  deviceName:" + deviceName);


            //长度字节之后，mac后一截的length和type占用两个字节
            int macSuffixPos = macLengthPos + 1 + 2;
            byte[] macSuffix = new byte[macLength];
            System.arraycopy(scanRecord, macSuffixPos, macSuffix, 0, macLength);

            L.d(TAG, "macSuffix -->" + ArraysUtils.bytesToHexString(macSuffix, ":"));


            // Four bytes after the suffix are skipped before the six prefix bytes; continuing the
            // example with a 3-byte suffix, the prefix starts at 11 + 3 + 4 = 18.
            int macPrefixPos = macSuffixPos + macLength + 4;
            byte[] macPrefix = new byte[MAC_PREFIX_LENGTH];
            System.arraycopy(scanRecord, macPrefixPos, macPrefix, 0, MAC_PREFIX_LENGTH);

            L.d(TAG, "macPrefix -->" + ArraysUtils.bytesToHexString(macPrefix, ":"));


            int vendorIdPos = macPrefixPos + MAC_PREFIX_LENGTH;
            //vendorId 2个字节
            //status 1个字节
            //meshAddress 2个字节
            //productID 8个字节

            int vendorId = (scanRecord[vendorIdPos++] << 8) + (scanRecord[vendorIdPos++] & 0xff);
            L.d(TAG, "vendorId -->" + ByteUtils.intToHex(vendorId));

            // vendorId above is read high byte first, while the mesh address below is read low
            // byte first, and the mask on the following line keeps only that low byte.
            int status = (scanRecord[vendorIdPos++] & 0xff);
            int meshAddress = (scanRecord[vendorIdPos++] & 0xff) + (scanRecord[vendorIdPos++] << 8);

            meshAddress = meshAddress & 0xff;

            //productID 占8个字节
            byte[] productIdArray = new byte[PRODUCT_ID_LENGTH];
            System.arraycopy(scanRecord, vendorIdPos, productIdArray, 0, PRODUCT_ID_LENGTH);

            L.d(TAG, "productId -->" + ByteUtils.byteToAsciiString(productIdArray) + "  " + ArraysUtils.bytesToHexString(productIdArray, ":"));

            vendorIdPos = vendorIdPos + PRODUCT_ID_LENGTH;
            int versionLength = 2;
            byte[] versionArrays = new byte[3];
            // Only two version bytes are copied, so the third slot of versionArrays stays zero in
            // the log output.
            System.arraycopy(scanRecord, vendorIdPos, versionArrays, 0, versionLength);

            L.d(TAG, "version -->" + ArraysUtils.bytesToHexString(versionArrays, ":"));

            StringBuffer versionStringBuffer = new StringBuffer();
            char[] tempchar = new char[3];
            //版本号第一个字节
            tempchar[0] = (char) scanRecord[vendorIdPos++];
            //分隔符
            tempchar[1] = '.';
            //版本号第二个字节
            tempchar[2] = (char) scanRecord[vendorIdPos];
            // Each version byte is cast straight to a char, so ASCII bytes '1' and '2' give the
            // string "1.2".
            versionStringBuffer.append(tempchar);

            String version = versionStringBuffer.toString();


            SearchDeviceBean searchDeviceBean = new SearchDeviceBean();
            searchDeviceBean.setMeshName(StringUtils.bytesToString(mesh_name_array));
            searchDeviceBean.setRssi(rssi);

            // The long overload may receive a null device, in which case setDevice is skipped.
            if (device != null) {
                searchDeviceBean.setDevice(device);
            }

            searchDeviceBean.setScanRecord(scanRecord);
            searchDeviceBean.setMacAdress(deviceShortIdString);

            L.d(TAG, "searchDeviceBean:" + searchDeviceBean.getMacAdress());
            searchDeviceBean.setVendorId(vendorId);
            searchDeviceBean.setMeshAddress(meshAddress);
            searchDeviceBean.setStatus(status);
            searchDeviceBean.setVersion(version);
            searchDeviceBean.setProductId(productIdArray);

            return searchDeviceBean;
        } catch (Exception e) {
            L.e(TAG, "parse scan data error");
        }
        return null;
    }
}
