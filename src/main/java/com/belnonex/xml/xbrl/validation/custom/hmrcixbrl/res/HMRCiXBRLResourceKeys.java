/*
 * Defines the int codes of the HMRC inline XBRL checks, each equal to the number in its own name,
 * and names the bundle class that holds their message text. HMRCiXBRLResource builds its keys with
 * String.valueOf of these codes. RESOURCE_NAME holds that bundle's fully qualified class name, the
 * form ResourceBundle lookup takes as a base name.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res;

/**
 * Declared abstract only to stop instantiation; it has no abstract members, and all of it is read
 * statically.
 */
public abstract class HMRCiXBRLResourceKeys {
    /**
     * A missing bundle class fails class initialization here.
     */
    public static final String RESOURCE_NAME = HMRCiXBRLResource.class.getName();
    
    /**
     * These are compile-time constants that Java inlines into the classes using them, so changing
     * a value requires those classes to be recompiled. The matching row key in HMRCiXBRLResource
     * follows the change because it is built from the constant.
     */
    public static final int FTL_50101 = 50101;
    public static final int WRN_20201 = 20201;
    public static final int ERR_10301 = 10301;
    public static final int WRN_20302 = 20302;
    public static final int WRN_20303 = 20303;
    public static final int WRN_20304 = 20304;
    public static final int WRN_20305 = 20305;
    public static final int WRN_20306 = 20306;
    public static final int WRN_20307 = 20307;
    public static final int ERR_10401 = 10401;
    public static final int WRN_20501 = 20501;
    public static final int WRN_20601 = 20601;
    public static final int ERR_10801 = 10801;
    public static final int FTL_50901 = 50901;
    public static final int WRN_21201 = 21201;
    public static final int ERR_11401 = 11401;
    public static final int WRN_21501 = 21501;
    public static final int ERR_11901 = 11901;
    public static final int ERR_12001 = 12001;
    public static final int WRN_22201 = 22201;
    public static final int ERR_12301 = 12301;
    public static final int ERR_12401 = 12401;
    public static final int ERR_12501 = 12501;
    public static final int ERR_12601 = 12601;
    public static final int WRN_22701 = 22701;
    public static final int WRN_22901 = 22901;
    public static final int INF_32902 = 32902;
    public static final int WRN_23001 = 23001;
    public static final int WRN_23201 = 23201;
    public static final int WRN_23501 = 23501;
    public static final int INF_33701 = 33701;
    public static final int WRN_23901 = 23901;
    public static final int ERR_14301 = 14301;
    public static final int ERR_14401 = 14401;
    public static final int WRN_24601 = 24601;
    public static final int WRN_24602 = 24602;
    public static final int WRN_24603 = 24603;
    public static final int WRN_24604 = 24604;
    public static final int WRN_24605 = 24605;
    public static final int INF_34701 = 34701;
    public static final int MES_40001 = 40001;
    public static final int MES_40002 = 40002;
    public static final int MES_40003 = 40003;
    /**
     * The four-digit fatal codes give four-character keys such as "5001", which cannot collide
     * with any five-digit key in the bundle.
     */
    public static final int FTL_5001 = 5001;
    public static final int FTL_5002 = 5002;
    public static final int FTL_5003 = 5003;
    public static final int FTL_5004 = 5004;
    public static final int FTL_5998 = 5998;
    public static final int FTL_5999 = 5999;
}
