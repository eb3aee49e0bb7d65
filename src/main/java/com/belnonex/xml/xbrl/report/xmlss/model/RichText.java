/*
 * Text split into ordered parts, each with an optional colour. DefaultRichText implements it, and
 * its parseHTML builds instances from HTML strings.
 */
package com.belnonex.xml.xbrl.report.xmlss.model;

import java.awt.Color;

/**
 * リッチテキスト（文字色つきの部分文字列の並び）
 */
public interface RichText {

	/**
	 * 部分文字列
	 */
	public interface SubText {

		/** 部分文字列 */
		public String getString();

		/** 文字色。指定なしはnull */
		public Color getColor();

		/** 文字色の"#rrggbb"表記。指定なしはnull */
		public String getColorString();
	}

	public int getSubTextCount();

	public SubText getSubText(int index);

	/** 色を除いた全体の文字列 */
	public String toString();
}
