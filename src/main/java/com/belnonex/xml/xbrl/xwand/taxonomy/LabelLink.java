/*
 * Declares a label link that attaches labels to element declarations and finds them by language,
 * arc role, label role or source role.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * LabelLinkインターフェース
 */
public interface LabelLink extends ResourceLink {
	public void addLabel(ElementDecl from, Label to);

	/**
	 * Takes label text and language instead of an existing Label, unlike the overload above, and
	 * returns a ResourceLinkModel.
	 */
	public ResourceLinkModel addLabel(ElementDecl from, String text, String lang, XLinkDecl xlinkDecl, String role);

	public Label getStandardLabel(ElementDecl from, String lang);

	public Label getLabel(ElementDecl from, String arcrole, String toRole);

	public Label getLabel(ElementDecl from, String arcrole, String toRole,	String fromRole, String language);

	/**
	 * オーナーTaxonomySetを取得する。
	 * @return オーナーTaxonomySet
	 */
	public TaxonomySet getOwnerTaxonomySet();
}
