/*
 * Defines the ElementLabel column, which finds a label resource for the resolved element in its
 * taxonomy set's label link. Link role, label role and language come from context properties,
 * falling back to the standard link role, the standard label role and the JVM's default language;
 * the string form is the label text and the object form the Label itself.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.Locale;

public class ElementLabelColumn	extends ElementDeclColumnBase {

	public static final String NAME = "ElementLabel";
	private String							defaultXLinkRole	= "http://www.xbrl.org/2003/role/link";
	private String							defaultLabelRole	= "http://www.xbrl.org/2003/role/label";
	/**
	 * Read once when the column is built, so a later change of the default locale does not affect
	 * it.
	 */
	private String							defaultLang			= Locale.getDefault().getLanguage();

	private final String orDefault(String inProperty, String inDefault) {
		if (inProperty != null)
			return inProperty;
		else
			return inDefault;
	}

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		Label label = getLabel(inContext, inLinkModel);
		if(label != null) {
			return label.getLabelElementsAsString();
		}
		return null;
	}

	protected Label getLabel(XBRLQueryContext inContext, ElementDecl inElementDecl) {
		String styleRole = null;
		String style = null;
		String lang = null;
		if(inContext != null) {
			styleRole = (String)inContext.getProperty("labelXLinkRole");
			style = (String)inContext.getProperty("labelLocatorRole");
			lang = (String)inContext.getProperty("labelLanguage");
		}
		lang = orDefault(lang, defaultLang);
		styleRole = orDefault(styleRole, defaultXLinkRole);
		style = orDefault(style, defaultLabelRole);
		
		ElementDecl elm = inElementDecl;
		// Fetches the element's concept-label resources from links with the chosen link role,
		// under FILTER_RESOLVING_AND_ORDERING.
		LinkModelList allElementLabels = elm.getOwnerXMLSchema().getOwnerTaxonomySet()
				.getLabelLink().getResourceModels(elm,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING, styleRole,
				"http://www.xbrl.org/2003/arcrole/concept-label");
		for (int i = 0; i < allElementLabels.size(); i++) {
			ResourceLinkModel elementLabelModel = (ResourceLinkModel) allElementLabels
					.get(i);
			Label elementLabel = (Label) elementLabelModel.getResource();
			// The first label in list order whose language matches and whose destination locator
			// role equals the labelLocatorRole value wins; if none matches, the result is null.
			if ((lang != null)
					&& (!lang.equals(elementLabel.getLanguage()))) {
				continue;
			}
			if (style.equals(elementLabelModel.getLinkInformation()
					.getDestLocator().getRole())) {
				return elementLabel;
			}
		}
		return null;
	}

	@Override
	public String getDescription() {
		return "Element Label";
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Object convertToObject(XBRLQueryContext inContext, Object inArg) {
		ElementDecl elm = getElementDecl(inArg);
		if (elm != null)
			return getLabel(inContext, elm);
		else
			return null;
	}

}
