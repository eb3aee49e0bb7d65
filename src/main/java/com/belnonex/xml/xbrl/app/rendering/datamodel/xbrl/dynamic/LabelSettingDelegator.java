/*
 * Holds one label setting and installs it temporarily on an XBRLDocumentContext.
 * changeLabelSetting saves the context's current link role, arcrole, label role and language into
 * the rv fields, then writes this object's values. restoreLabelSetting writes the saved values
 * back. Calls must pair in that order, and a second change before the restore overwrites the saved
 * values, so nested use needs separate instances.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import java.util.Locale;

public class LabelSettingDelegator {

	private String labelXLinkRole;
	private String labelArcrole;
	private String labelRole;
	private String language;
	
	private String rvLabelXLinkRole;
	private String rvLabelArcrole;
	private String rvLabelRole;
	private String rvLanguage;
	
	/**
	 * Each null argument gets a default: the XBRL 2.1 standard link role, concept-label arcrole
	 * and standard label role, or the default locale's language. The four getters therefore never
	 * return null.
	 */
	public LabelSettingDelegator(String labelXLinkRole, String labelArcrole, String labelRole, String language) {
		super();
		if (labelXLinkRole != null)
			this.labelXLinkRole = labelXLinkRole;
		else
			this.labelXLinkRole = "http://www.xbrl.org/2003/role/link";
		if (labelArcrole != null)
			this.labelArcrole = labelArcrole;
		else
			this.labelArcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
		if (labelRole != null)
			this.labelRole = labelRole;
		else
			this.labelRole = "http://www.xbrl.org/2003/role/label";
		if (language != null)
			this.language = language;
		else
			this.language = Locale.getDefault().getLanguage();
	}
	
	public void changeLabelSetting(XBRLDocumentContext docContext) {
		this.rvLabelXLinkRole = docContext.getLabelXLinkRole();
		this.rvLabelArcrole = docContext.getLabelArcrole();
		this.rvLabelRole = docContext.getLabelRole();
		this.rvLanguage = docContext.getLabelLanguage();
		docContext.setLabelXLinkRole(this.labelXLinkRole);
		docContext.setLabelArcrole(this.labelArcrole);
		docContext.setLabelRole(this.labelRole);
		docContext.setLabelLanguage(this.language);
	}
	/**
	 * Before any changeLabelSetting call the saved fields are null, and those nulls are what get
	 * written.
	 */
	public void restoreLabelSetting(XBRLDocumentContext docContext) {
		docContext.setLabelXLinkRole(this.rvLabelXLinkRole);
		docContext.setLabelArcrole(this.rvLabelArcrole);
		docContext.setLabelRole(this.rvLabelRole);
		docContext.setLabelLanguage(this.rvLanguage);
	}

	/**
	 * 変更するラベルのアークロールを返す。
	 * @return labelArcrole
	 */
	public String getLabelArcrole() {
		return labelArcrole;
	}

	/**
	 * 変更するラベルのロールを返す。
	 * @return labelRole
	 */
	public String getLabelRole() {
		return labelRole;
	}


	/**
	 * 変更するラベルのリンクロールを返す。
	 * @return labelXLinkRole
	 */
	public String getLabelXLinkRole() {
		return labelXLinkRole;
	}

	/**
	 * 変更する言語を返す。
	 * @return 言語を返す。
	 */
	public String getLanguage() {
		return language;
	}

}
