/*
 * Holds fixed device mode commands as static byte arrays, built once when the class loads. Each
 * code appears twice: as a shockCommand array produced by BleUtil.getBleCommand from the
 * two-hex-digit code, and as a raw array holding that code as its first byte followed by 0x00. The
 * codes form a 01–09 series, a 0x31–0x39 series and a 0x41–0x49 series, and 0x30, 0x40 and 0x00
 * serve the stop pairs. Every caller shares these arrays, so their contents must not be written.
 */
package com.ixvaren.everlasting_love.base;

import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;

/**
 * 模式
 */

public class BluetoothCommand {
    //案例二
    public static final byte[] shockCommand31 = BleUtil.getBleCommand("31");
    /**
     * Raw pair for code 0x31: the code byte, then a zero byte. The same layout holds for every
     * bleShockMode and bleStop array below.
     */
    public static final byte[] bleShockMode31 = {(byte) 0x31,(byte) 0x00};
    /**
     * Stop pair for the 0x3x series, using code 0x30.
     */
    public static final byte[] stopShakingCommand30 = BleUtil.getBleCommand("30");
    public static final byte[] bleStopShaking30 = {(byte) 0x30,(byte) 0x00};

    //案例k
    public static final byte[] shockCommand41 = BleUtil.getBleCommand("41");
    public static final byte[] bleShockMode41 = {(byte) 0x41,(byte) 0x00};
    /**
     * Stop pair for the 0x4x series, using code 0x40.
     */
    public static final byte[] stopShakingCommand40 = BleUtil.getBleCommand("40");
    public static final byte[] bleStopShaking40 = {(byte) 0x40,(byte) 0x00};
    //案例三
    public static final byte[] shockCommand32 = BleUtil.getBleCommand("32");
    public static final byte[] bleShockMode32 = {(byte) 0x32,(byte) 0x00};
    //案例五
    public static final byte[] shockCommand42 = BleUtil.getBleCommand("42");
    public static final byte[] bleShockMode42 = {(byte) 0x42,(byte) 0x00};
    //案例四
    public static final byte[] shockCommand33 = BleUtil.getBleCommand("33");
    public static final byte[] bleShockMode33 = {(byte) 0x33,(byte) 0x00};
    //案例六
    public static final byte[] shockCommand43 = BleUtil.getBleCommand("43");
    public static final byte[] bleShockMode43 = {(byte) 0x43,(byte) 0x00};
    //案例七
    public static final byte[] shockCommand34 = BleUtil.getBleCommand("34");
    public static final byte[] bleShockMode34 = {(byte) 0x34,(byte) 0x00};
    //案例九
    public static final byte[] shockCommand44 = BleUtil.getBleCommand("44");
    public static final byte[] bleShockMode44 = {(byte) 0x44,(byte) 0x00};

    /**
     * These unlabelled pairs keep the same layout, matching 0x35 with 0x45 and so on up to 0x39
     * with 0x49.
     */
    public static final byte[] shockCommand35 = BleUtil.getBleCommand("35");
    public static final byte[] bleShockMode35 = {(byte) 0x35,(byte) 0x00};
    public static final byte[] shockCommand45 = BleUtil.getBleCommand("45");
    public static final byte[] bleShockMode45 = {(byte) 0x45,(byte) 0x00};

    public static final byte[] shockCommand36 = BleUtil.getBleCommand("36");
    public static final byte[] bleShockMode36 = {(byte) 0x36,(byte) 0x00};
    public static final byte[] shockCommand46 = BleUtil.getBleCommand("46");
    public static final byte[] bleShockMode46 = {(byte) 0x46,(byte) 0x00};

    //案例八
    public static final byte[] shockCommand37 = BleUtil.getBleCommand("37");
    public static final byte[] bleShockMode37 = {(byte) 0x37,(byte) 0x00};
    public static final byte[] shockCommand47 = BleUtil.getBleCommand("47");
    public static final byte[] bleShockMode47 = {(byte) 0x47,(byte) 0x00};

    public static final byte[] shockCommand38 = BleUtil.getBleCommand("38");
    public static final byte[] bleShockMode38 = {(byte) 0x38,(byte) 0x00};
    public static final byte[] shockCommand48 = BleUtil.getBleCommand("48");
    public static final byte[] bleShockMode48 = {(byte) 0x48,(byte) 0x00};

    public static final byte[] shockCommand39 = BleUtil.getBleCommand("39");
    public static final byte[] bleShockMode39 = {(byte) 0x39,(byte) 0x00};
    public static final byte[] shockCommand49 = BleUtil.getBleCommand("49");
    public static final byte[] bleShockMode49 = {(byte) 0x49,(byte) 0x00};

    /**
     * The pair for code 00; its raw form is two zero bytes.
     */
    public static final byte[] stopShockCommand = BleUtil.getBleCommand("00");
    public static final byte[] bleStopShock = {(byte) 0x00,(byte) 0x00};

    //案例一
    public static final byte[] shockCommand01 = BleUtil.getBleCommand("01");
    /**
     * The single-digit series names its raw arrays without the leading zero: shockCommand01 pairs
     * with bleShockMode1, up to shockCommand09 with bleShockMode9.
     */
    public static final byte[] bleShockMode1 = {(byte) 0x01,(byte) 0x00};

    public static final byte[] shockCommand02 = BleUtil.getBleCommand("02");
    public static final byte[] bleShockMode2 = {(byte) 0x02,(byte) 0x00};

    public static final byte[] shockCommand03 = BleUtil.getBleCommand("03");
    public static final byte[] bleShockMode3 = {(byte) 0x03,(byte) 0x00};

    public static final byte[] shockCommand04 = BleUtil.getBleCommand("04");
    public static final byte[] bleShockMode4 = {(byte) 0x04,(byte) 0x00};

    public static final byte[] shockCommand05 = BleUtil.getBleCommand("05");
    public static final byte[] bleShockMode5 = {(byte) 0x05,(byte) 0x00};

    public static final byte[] shockCommand06 = BleUtil.getBleCommand("06");
    public static final byte[] bleShockMode6 = {(byte) 0x06,(byte) 0x00};

    public static final byte[] shockCommand07 = BleUtil.getBleCommand("07");
    public static final byte[] bleShockMode7 = {(byte) 0x07,(byte) 0x00};

    public static final byte[] shockCommand08 = BleUtil.getBleCommand("08");
    public static final byte[] bleShockMode8 = {(byte) 0x08,(byte) 0x00};

    public static final byte[] shockCommand09 = BleUtil.getBleCommand("09");
    public static final byte[] bleShockMode9 = {(byte) 0x09,(byte) 0x00};

}
