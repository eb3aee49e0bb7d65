package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/**
 * PresentationArcインターフェース
 */
public interface PresentationArc extends Arc {
	/**
	 * アークロール定数(parent-child)
	 */
	public static final String ARCROLE_PARENT_CHILD = "http://www.xbrl.org/2003/arcrole/parent-child";
	
	/**
	 * プレファレンスラベルを取得する。
	 * @return プレファレンスラベル
	 */
	public String getPreferredLabel();
	
	/**
	 * プレファレンスラベルを設定する。
	 * @param preferredLabel プレファレンスラベル
	 */
	public void setPreferredLabel(String preferredLabel);
}
