package com.belnonex.xml.xbrl.dashboard.util;

public class DashboardConstants {

    // 製品名
    public static String PRODUCT_NAME;

    // ツールバージョン
    public static final String TOOL_VERSION = "a34";

    // 著作権
    public static String COPYRIGHT;

    // 初期設定
    static {
        // 製品名取得
        if (System.getProperty("PRODUCT_NAME") != null) {
            PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
        } else {
            // Empty default keeps PRODUCT_NAME non-null when the property is absent.
            PRODUCT_NAME = "";
        }

        // 著作権取得
        if (System.getProperty("COPYRIGHT") != null) {
            COPYRIGHT = System.getProperty("COPYRIGHT");
        } else {
            COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Corp, 2005-2010";
        }
    }
}
