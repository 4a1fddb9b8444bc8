// Stand-in for the devices' radios: the advertisement bytes (AD structures: length, type, value)
// that a nearby single-BLE, SIG-mesh or vendor-mesh device sends. The scanner reports them; parsers read them.
package com.tuya.sdk.blescan;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class BleAdvertisement {
    public static final int AD_FLAGS = 0x01;
    public static final int AD_UUID16_COMPLETE = 0x03;
    public static final int AD_COMPLETE_NAME = 0x09;
    public static final int AD_SERVICE_DATA = 0x16;
    public static final int AD_MESH_BEACON = 0x2B;
    public static final int AD_MANUFACTURER_DATA = 0xFF;
    /** 16-bit service UUID of a single-BLE device's data: kind, flag, product id (8), uuid. */
    public static final int SINGLE_BLE_SERVICE = 0xFD50;
    public static final int KIND_SINGLE = 0;
    public static final int KIND_WIFI = 1;
    /** SIG Mesh Provisioning Service. */
    public static final int MESH_PROVISIONING_SERVICE = 0x1827;

    /** A single-BLE device (kind KIND_SINGLE or KIND_WIFI; flag 1: it also takes 5 GHz Wi-Fi). */
    public static byte[] singleBle(String name, String uuid, String productId, int kind, int flag) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(SINGLE_BLE_SERVICE & 0xff);
        data.write(SINGLE_BLE_SERVICE >> 8);
        data.write(kind);
        data.write(flag);
        data.write(fixed(productId, 8), 0, 8);
        byte[] id = uuid.getBytes(StandardCharsets.US_ASCII);
        data.write(id, 0, id.length);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        field(record, AD_FLAGS, new byte[]{0x06});
        field(record, AD_SERVICE_DATA, data.toByteArray());
        if (name != null) {
            field(record, AD_COMPLETE_NAME, name.getBytes(StandardCharsets.UTF_8));
        }
        return record.toByteArray();
    }

    /**
     * An unprovisioned SIG-mesh device: provisioning service data mac (6) + category (2, low byte
     * first) + product key (8), and an unprovisioned beacon.
     */
    public static byte[] sigMesh(String mac, int category, String productKey) {
        byte[] macBytes = mac(mac);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(MESH_PROVISIONING_SERVICE & 0xff);
        data.write(MESH_PROVISIONING_SERVICE >> 8);
        data.write(macBytes, 0, 6);
        data.write(category & 0xff);
        data.write((category >> 8) & 0xff);
        data.write(fixed(productKey, 8), 0, 8);
        byte[] beacon = new byte[19];
        System.arraycopy(macBytes, 0, beacon, 1, 6);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        field(record, AD_FLAGS, new byte[]{0x06});
        field(record, AD_UUID16_COMPLETE, new byte[]{(byte) (MESH_PROVISIONING_SERVICE & 0xff), (byte) (MESH_PROVISIONING_SERVICE >> 8)});
        field(record, AD_SERVICE_DATA, data.toByteArray());
        field(record, AD_MESH_BEACON, beacon);
        return record.toByteArray();
    }

    /**
     * A vendor-mesh device: its mesh name (out_of_mesh while it belongs to no mesh) right after the
     * flags, the last two bytes of its mac, and manufacturer data: company id (2), mac (6), vendor
     * id (2, high byte first), status, mesh address (2), product id (8) and version (2 characters).
     */
    public static byte[] vendorMesh(String mac, String meshName, String productId, int vendorId) {
        byte[] macBytes = mac(mac);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0);
        data.write(0);
        data.write(macBytes, 0, 6);
        data.write(vendorId >> 8);
        data.write(vendorId & 0xff);
        data.write(new byte[3], 0, 3);
        data.write(fixed(productId, 8), 0, 8);
        data.write('1');
        data.write('0');
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        field(record, AD_FLAGS, new byte[]{0x06});
        field(record, AD_COMPLETE_NAME, meshName.getBytes(StandardCharsets.UTF_8));
        field(record, AD_UUID16_COMPLETE, new byte[]{macBytes[4], macBytes[5]});
        field(record, AD_MANUFACTURER_DATA, data.toByteArray());
        return record.toByteArray();
    }

    private static byte[] mac(String mac) {
        byte[] macBytes = new byte[6];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) {
            macBytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return macBytes;
    }

    private static void field(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(value.length + 1);
        out.write(type);
        out.write(value, 0, value.length);
    }

    private static byte[] fixed(String text, int length) {
        byte[] bytes = new byte[length];
        byte[] src = text == null ? new byte[0] : text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(src, 0, bytes, 0, Math.min(length, src.length));
        return bytes;
    }
}
