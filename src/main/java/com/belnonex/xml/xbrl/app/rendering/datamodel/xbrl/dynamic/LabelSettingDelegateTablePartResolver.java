/*
 * Applies a fixed label setting while a wrapped dynamic table part resolves. resolve switches the
 * document context to this wrapper's link role, arcrole, label role and language, resolves the
 * part, then restores the earlier values. A part that has become static is returned unwrapped.
 * Otherwise a new wrapper with the same settings is returned for the next pass.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart;

import java.util.Locale;

public class LabelSettingDelegateTablePartResolver implements DynamicTablePart {

	private DynamicTablePart part;
	private LabelSettingDelegator delegator;
	
	/**
	 * Null arguments take the XBRL 2.1 standard link role, the concept-label arcrole, the standard
	 * label role, and the default locale's language.
	 */
	public LabelSettingDelegateTablePartResolver(DynamicTablePart part, String labelXLinkRole, String labelArcrole, String labelRole, String language) {
		this.part = part;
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
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#convertToStaticTablePart()
	 */
	public StaticTablePart convertToStaticTablePart() throws ConvertException {
		// The wrapper never reports itself static, so callers must keep resolving it. Once the
		// wrapped part turns static, resolve returns that part in place of the wrapper; converting
		// the wrapper directly always throws.
		throw new ConvertException("not static");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#isStaticTablePart()
	 */
	public boolean isStaticTablePart() {
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter, com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	public DynamicTablePart resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		// Callers must pass an XBRLDocumentContext because of this unchecked cast.
		XBRLDocumentContext docContext = (XBRLDocumentContext) documentContext;
		delegator.changeLabelSetting(docContext);
		DynamicTablePart resolvedPart = part.resolve(documentContext, categorizedFilter, formatterManager);
		delegator.restoreLabelSetting(docContext);
		if (resolvedPart.isStaticTablePart())
			return resolvedPart;
		return new LabelSettingDelegateTablePartResolver(
			resolvedPart,
			delegator.getLabelXLinkRole(),
			delegator.getLabelArcrole(),
			delegator.getLabelRole(),
			delegator.getLanguage()
		);
		
	}

}
