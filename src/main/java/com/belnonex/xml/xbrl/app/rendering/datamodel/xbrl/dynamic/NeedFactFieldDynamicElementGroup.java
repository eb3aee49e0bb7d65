/*
 * Keeps a group's content only when it ends up containing a fact field. resolve first resolves as
 * an ordinary DynamicElementGroup, and a result that is still dynamic is returned as is, so the
 * check waits for a later pass. Once the result is static, it is searched for FactField
 * descendants; if there are none, it is replaced by an empty StaticInlineImpl. Text placed around
 * facts therefore disappears when no fact is present.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementUtils;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;

/**
 * ファクトフィールドが必要なダイナミックエレメントグループ
 * 
 */
public class NeedFactFieldDynamicElementGroup extends DynamicElementGroup {
	public NeedFactFieldDynamicElementGroup() {
		super();
	}
	/**
	 * contentSet is passed unchanged to the DynamicElementGroup constructor.
	 */
	public NeedFactFieldDynamicElementGroup(boolean contentSet) {
		super(contentSet);
		
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter, com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		DynamicElement resolvedSuper = super.resolve(documentContext, categorizedFilter, formatterManager);
		if (!resolvedSuper.isStaticElement())
			return resolvedSuper;
		// ファクトフィールドをこのエレメントが含んでいないか検査する
		if (DynamicElementUtils.getAllDescendantElements(resolvedSuper.convertToStaticElement(), FactField.class, false, true).isEmpty() == false)
			return resolvedSuper;
		return new StaticInlineImpl(); // 無視 
	}
}
