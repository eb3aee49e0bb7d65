/*
 * Holds the numeric codes for table linkbase processing messages, grouped by prefix. Apart from
 * INT_0001, each code's leading digit matches its group: 1 for ERR, 2 for WRN, 3 for MSG, 4 for
 * XTE, 5 for FTL and 6 for XFE. RESOURCE_NAME is the fully qualified class name of
 * TLProcessExceptionResource, which is a name of the form that ResourceBundle.getBundle accepts,
 * and so does MessageCreator.addResourceBundle.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl.message;

public class TLProcessExceptionKeys {

    /* テーブルリンクベース処理 */
    public final static String RESOURCE_NAME = TLProcessExceptionResource.class.getName();

    /**
     * The only code below 1000, outside all the grouped ranges.
     */
    public final static int INT_0001 = 	      1;
    /**
     * Fatal codes run from 5001 to 5005 without gaps.
     */
    public final static int FTL_5001 =	   5001;
    public final static int FTL_5002 =	   5002;
    public final static int FTL_5003 =	   5003;
    public final static int FTL_5004 =	   5004;
    public final static int FTL_5005 =	   5005;

    /**
     * Each error code from 1001 to 1029 equals the number in its name.
     */
    public final static int ERR_1001 =	   1001;
    public final static int ERR_1002 =	   1002;
    public final static int ERR_1003 =	   1003;
    public final static int ERR_1004 =	   1004;
    public final static int ERR_1005 =	   1005;
    public final static int ERR_1006 =	   1006;
    public final static int ERR_1007 =	   1007;
    public final static int ERR_1008 =	   1008;
    public final static int ERR_1009 =	   1009;
    public final static int ERR_1010 =	   1010;
    public final static int ERR_1011 =	   1011;
    public final static int ERR_1012 =	   1012;
    /**
     * Suffixed names append the suffix digit to the base value: 1012 followed by 2 gives 10122.
     * This keeps the value distinct from ERR_1012 and outside the four-digit ranges.
     */
    public final static int ERR_1012_2 =	10122;
    public final static int ERR_1013 =	   1013;
    public final static int ERR_1014 =	   1014;
    public final static int ERR_1015 =	   1015;
    public final static int ERR_1016 =	   1016;

    public final static int ERR_1017 =	   1017;
    public final static int ERR_1018 =	   1018;
    public final static int ERR_1019 =	   1019;
    public final static int ERR_1020 =	   1020;
    public final static int ERR_1021 =	   1021;
    public final static int ERR_1022 =	   1022;
    public final static int ERR_1023 =	   1023;
    public final static int ERR_1024 =	   1024;
    public final static int ERR_1025 =	   1025;
    public final static int ERR_1026 =	   1026;
    public final static int ERR_1027 =	   1027;
    public final static int ERR_1028 =	   1028;
    public final static int ERR_1029 =	   1029;

    /**
     * Warning codes form one unbroken run ending at 2009.
     */
    public final static int WRN_2001 =	   2001;
    public final static int WRN_2002 =	   2002;
    public final static int WRN_2003 =	   2003;
    public final static int WRN_2004 =	   2004;
    public final static int WRN_2005 =	   2005;
    public final static int WRN_2006 =	   2006;
    public final static int WRN_2007 =	   2007;
    public final static int WRN_2008 =	   2008;
    public final static int WRN_2009 =	   2009;

    /**
     * Message codes skip from 3002 to 3010, so 3003 to 3009 are unassigned here.
     */
    public final static int MSG_3001 =	   3001;
    public final static int MSG_3002 =	   3002;
    public final static int MSG_3010 =	   3010;
    public final static int MSG_3011 =	   3011;
    public final static int MSG_3012 =	   3012;
    public final static int MSG_3013 =	   3013;

    /**
     * The XTE codes run from 4001 to 4048, with extra five-digit values for two of the base codes.
     */
    public final static int XTE_4001 =	   4001;
    public final static int XTE_4002 =	   4002;
    public final static int XTE_4003 =	   4003;
    public final static int XTE_4004 =	   4004;
    public final static int XTE_4005 =	   4005;
    public final static int XTE_4006 =	   4006;
    public final static int XTE_4007 =	   4007;
    public final static int XTE_4008 =	   4008;
    public final static int XTE_4009 =	   4009;
    public final static int XTE_4010 =	   4010;
    public final static int XTE_4011 =	   4011;
    public final static int XTE_4012 =	   4012;
    public final static int XTE_4013 =	   4013;
    public final static int XTE_4014 =	   4014;
    public final static int XTE_4015 =	   4015;
    public final static int XTE_4016 =	   4016;
    public final static int XTE_4017 =	   4017;
    public final static int XTE_4018 =	   4018;
    public final static int XTE_4019 =	   4019;
    public final static int XTE_4020 =	   4020;
    public final static int XTE_4021 =	   4021;
    public final static int XTE_4022 =	   4022;
    /**
     * The same suffix rule applies: 4022 followed by 1 gives 40221, and the _2 variant gives
     * 40222.
     */
    public final static int XTE_4022_1 =   40221;
    public final static int XTE_4022_2 =   40222;
    public final static int XTE_4023 =	   4023;
    public final static int XTE_4024 =	   4024;
    public final static int XTE_4025 =	   4025;
    public final static int XTE_4026 =	   4026;
    public final static int XTE_4027 =	   4027;
    public final static int XTE_4028 =	   4028;
    public final static int XTE_4029 =	   4029;
    public final static int XTE_4030 =	   4030;
    public final static int XTE_4031 =	   4031;
    public final static int XTE_4032 =	   4032;
    public final static int XTE_4033 =	   4033;
    public final static int XTE_4034 =	   4034;
    public final static int XTE_4035 =	   4035;
    public final static int XTE_4036 =	   4036;
    public final static int XTE_4037 =	   4037;
    public final static int XTE_4038 =	   4038;
    public final static int XTE_4039 =	   4039;
    public final static int XTE_4040 =	   4040;
    /**
     * 4040 with suffixes 1 and 2 gives 40401 and 40402.
     */
    public final static int XTE_4040_1 =	40401;
    public final static int XTE_4040_2 =	40402;
    public final static int XTE_4041 =	   4041;
    public final static int XTE_4042 =	   4042;
    public final static int XTE_4043 =	   4043;
    public final static int XTE_4044 =	   4044;
    public final static int XTE_4045 =	   4045;
    public final static int XTE_4046 =	   4046;
    public final static int XTE_4047 =	   4047;
    public final static int XTE_4048 =	   4048;

    /**
     * The only code in the 6000 range.
     */
    public final static int XFE_6001 =     6001;
}
