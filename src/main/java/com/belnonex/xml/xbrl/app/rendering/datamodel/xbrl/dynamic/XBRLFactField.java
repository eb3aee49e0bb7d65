package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.FormatterHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;

/**
 * Fact情報を格納するレンダリング情報要素。
 */
public interface XBRLFactField extends FormatterHolder {
	/**
	 * Factインラインを返す。
	 */
	public FactInline getFactInline();
	/**
	 * このファクトフィールドに格納されたFact情報を返す。
	 */
	public FactInfo getFactInfo();
}
