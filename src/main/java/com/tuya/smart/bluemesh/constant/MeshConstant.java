/*
 * Holds the default mesh name and the default password bytes, which are built as a 16-byte array
 * by stringToBytes.
 */
package com.tuya.smart.bluemesh.constant;

import java.nio.charset.Charset;

public class MeshConstant {

    public static final String MESH_DEFAULT_FACTORY_NAME = "out_of_mesh";
    public static final byte[] S_DEFAULT_FACTORY_PASSWORD = stringToBytes("123456", 16);

    /**
     * Pads with zero bytes or truncates to length: "abc" with 5 gives a, b, c, 0, 0. A length of
     * zero or less returns the encoded bytes unchanged.
     */
    public static byte[] stringToBytes(String value, int length) {
        //不足 length 位时补零，超出时截断
        if (length <= 0) {
            return value.getBytes(Charset.defaultCharset());
        }
        byte[] result = new byte[length];
        byte[] src = value.getBytes(Charset.defaultCharset());
        if (src.length <= length) {
            System.arraycopy(src, 0, result, 0, src.length);
        } else {
            System.arraycopy(src, 0, result, 0, length);
        }
        return result;
    }
}
