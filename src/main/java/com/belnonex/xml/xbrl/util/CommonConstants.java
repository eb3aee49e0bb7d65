package com.belnonex.xml.xbrl.util;

/**
 * 製品全体で共有する機能切り替えの定数。
 * 特定向けの機能はこの定数が true のときのみ有効になる。通常の製品ではすべて無効。
 */
public interface CommonConstants {
	/** コンソーシアム向け機能を有効にするかどうか */
	boolean CONSORTIUM_FUNCTION_ENABLED = false;

	/** アルファ版機能を有効にするかどうか */
	boolean ALPHA_FUNCTION_ENABLED = false;

	/** 社内向け機能を有効にするかどうか */
	boolean INTERNAL_FUNCTION_ENABLED = false;
}
