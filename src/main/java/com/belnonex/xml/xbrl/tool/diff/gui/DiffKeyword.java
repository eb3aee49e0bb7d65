package com.belnonex.xml.xbrl.tool.diff.gui;

/**
* 出力キーワードクラス
* <p>
* このクラスは、XBRL2.1のタクソノミファイル（スキーマと関連リンクファイル）を比較するツールの出
* 力キーワードを管理します。
* </p>
*/
public class DiffKeyword
{
	//定数
    public static final String PRODUCT_COPYRIGHT = "All Rights Reserved, COPYRIGHT(C) Example Corp";
    public static final String PRODUCT_NAME      = "Example Diff Tool among XBRL Specification 2.1 Documents";
    public static final String PRODUCT_VERSION   = "(01)";
    public static final String PRODUCT_URL       = "http://www.vendor.example/";

    public static final int    PRODUCT_EXPIRATION_YEAR  = 2005; // expiration date
    /**
     * A leading zero makes this an octal int literal, here equal to 0; digits 8 or 9 after a
     * leading zero would not compile.
     */
    public static final int    PRODUCT_EXPIRATION_MONTH = 00;
    public static final int    PRODUCT_EXPIRATION_DAY   = 31;
    public static final String PRODUCT_EXPIRATION_MESSAGE
        = "Your license has expired.\n Please contact to support@vendor.example\n";
}
