/*
 * Japanese counterpart of GDErrorResource, chosen by ResourceBundle for Japanese locales through
 * the _ja suffix. It defines the same nine keys as the English table, so no group-definition
 * message falls back to English.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

/**
 * Japanese error message resource for group definitions.
 *
 */
public class GDErrorResource_ja extends ListResourceBundle {

	public GDErrorResource_ja() {
	}

	/**
	 * The markers follow Japanese word order but keep their English meanings. For example, in the
	 * attribute messages $1 is still the element and $2 the attribute.
	 */
	static final Object[][] contents = {
        {Integer.toHexString(GDErrorResourceKeys.MSG_NO_EXTRA_INFO)
        	, "追加情報はありません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_NO_ELEMENT)
        	, "要素'$1'に子要素'$2'がありません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_INVALID_ELEMENT)
        	, "要素'$1'はこの位置に出現できません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_NO_ATTRIBUTE)
        	, "要素'$1'に$2属性がありません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_INVALID_ATTRIBUTE)
        	, "要素'$1'に$2属性を設定することは出来ません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_INVALID_ATTRIBUTE_VALUE)
        	, "要素'$1'の$2属性値'$3'は型'$4'に対して妥当ではありません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_UNEXPECTED_ATTRIBUTE_VALUE)
        	, "要素'$1'の$2属性値'$3'は規定されていません。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_DUPLICATE_PERIOD)
        	, "要素'$1'の複数の子要素'$2'において日付を表すname属性値が使用されています。"},
        {Integer.toHexString(GDErrorResourceKeys.MSG_EXCEED_RANGE)
        	, "要素'$1'のrange属性値'$2'ではコンテキスト'$3'が所属するグループを決定できません。range属性値を変更する必要があります。"},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
