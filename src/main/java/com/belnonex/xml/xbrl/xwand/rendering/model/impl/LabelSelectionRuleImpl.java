/*
 * A rule that picks which label to show for a concept, described by an extended link role, an
 * arcrole, a label role and a language, each with a default and a setter.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

import java.util.Locale;

public class LabelSelectionRuleImpl extends RuleImpl implements LabelSelectionRule {

	String extendedLinkRole = "http://www.xbrl.org/2003/role/link";
	String arcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
	String labelrole = "http://www.xbrl.org/2003/role/label";
	/**
	 * The default language is read from the JVM default locale when the object is built, so two
	 * instances can differ if that locale changes between them.
	 */
	String language = Locale.getDefault().getLanguage();
	
	public LabelSelectionRuleImpl() {}

	public String getExtendedLinkRole() {
		return extendedLinkRole;
	}

	public String getArcrole() {
		return arcrole;
	}

	public String getLabelRole() {
		return labelrole;
	}

	public String getLanguage() {
		return language;
	}

	public void setExtendedLinkRole(String extendedLinkRole) {
		this.extendedLinkRole=extendedLinkRole;
	}

	public void setArcrole(String arcrole) {
		this.arcrole=arcrole;
	}

	public void setLabelRole(String labelrole) {
		this.labelrole=labelrole;
	}

	public void setLangage(String language) {
		this.language=language;
	}

	public short getRuleType() {
		return Rule.RULE_TYPE_LABEL_SELECTION;
	}


}
