package com.ixvaren.everlasting_love.common.bluetooth;

public class BleUtil {

    /**
     * 广播指令：两位指令码按十六进制读作指令字节，后跟 0x00，与 BluetoothCommand 中的蓝牙写入数据相同，
     * 如 "31" → {0x31, 0x00}。
     */
    public static byte[] getBleCommand(String code) {
        return new byte[]{(byte) Integer.parseInt(code, 16), 0x00};
    }
}
