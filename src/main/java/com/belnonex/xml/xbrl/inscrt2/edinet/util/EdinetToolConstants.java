package com.belnonex.xml.xbrl.inscrt2.edinet.util;

/**
 * 定義ツールで定義する定数です。
 */
public class EdinetToolConstants
{
	/**
	 * プロダクト名
	 */
	public static final String PRODUCT_NAME = "XWand Tool";
	
	/**
	 * バージョンを表す文字列。
	 */
	public static final String PRODUCT_VERSION = "1.0";
	
	/**
	 * コピーライト情報です。
	 */
	public static final String COPYRIGHT =
		"COPYRIGHT 2010 EXAMPLE CORPORATION";
}
