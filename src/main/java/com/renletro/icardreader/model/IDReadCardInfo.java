/*
 * Holds the result of reading a SIM card as three strings: result code, ICCID and card type.
 */
package com.renletro.icardreader.model;

/**
 * 读SIM卡的结果：结果码、ICCID、卡类型（"0" 能读出IMSI，"1" 读不出）
 */
public class IDReadCardInfo {

    public static final String RES_CARD_SUCCESS = "0";
    public static final String RES_CARD_FAILED = "-2";
    public static final String RES_CARD_NO_DERVICE = "-3";

    public String retCode;
    public String ICCID;
    public String CARDTYPE;
}
