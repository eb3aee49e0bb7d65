/*
 * Wraps another dynamic element so that it resolves under its own label link role, arcrole, label
 * role and language. resolve swaps these settings into the document context, resolves the wrapped
 * element, then puts the previous settings back, so the change reaches only that subtree. A result
 * that is still dynamic is wrapped again with the same settings so later passes keep them; a
 * static result is returned bare.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.util.Locale;

public class LabelSettingDelegate extends DynamicElementBase {

	private DynamicElement delegate;
	private LabelSettingDelegator delegator;

	/**
	 * Null arguments fall back to the XBRL 2.1 standard link role, the concept-label arcrole, the
	 * standard label role, and the language of the JVM's default locale.
	 */
	public LabelSettingDelegate(DynamicElement delegate, String labelXLinkRole, String labelArcrole, String labelRole, String language) {
		this.delegate = delegate;
		if (labelXLinkRole == null)
			labelXLinkRole = "http://www.xbrl.org/2003/role/link";
		if (labelArcrole == null)
			labelArcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
		if (labelRole == null)
			labelRole = "http://www.xbrl.org/2003/role/label";
		if (language == null)
			language = Locale.getDefault().getLanguage();
		this.delegator = new LabelSettingDelegator(
			labelXLinkRole,
			labelArcrole,
			labelRole,
			language
		);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter, com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		XBRLDocumentContext docContext = (XBRLDocumentContext) documentContext;
		delegator.changeLabelSetting(docContext);
		DynamicElement resolvedDelegate = delegate.resolve(documentContext, categorizedFilter, formatterManager);
		delegator.restoreLabelSetting(docContext);
		if (resolvedDelegate.isStaticElement())
			return resolvedDelegate;
		return new LabelSettingDelegate(
			resolvedDelegate,
			delegator.getLabelXLinkRole(),
			delegator.getLabelArcrole(),
			delegator.getLabelRole(),
			delegator.getLanguage()
		);

	}

}
