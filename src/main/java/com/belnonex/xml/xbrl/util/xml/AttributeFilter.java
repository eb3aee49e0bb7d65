package com.belnonex.xml.xbrl.util.xml;

import org.w3c.dom.Attr;

/**
 * ノードを文字列にする際に、出力する属性を選ぶフィルタ。
 */
public interface AttributeFilter {
	/**
	 * 属性を出力する場合 true を返す。
	 */
	boolean accept(Attr attr);
}
