/*
 * Exposes a label selection rule's four string properties to the property panel: xlinkRole,
 * arcrole, labelRole and language. Every model casts the target to LabelSelectionRuleImpl, the
 * type isSupportedObject accepts. Each getter and setter passes the string through unchanged, with
 * no trimming or empty-to-null handling, so an empty field reaches the rule as an empty string.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;

public class LabelSelectionRulePropertyModel extends RenderingResourcePropertyModel {

    public LabelSelectionRulePropertyModel() {
	addSinglePropertyModel(new XLinkRoleModel());
	addSinglePropertyModel(new ArcroleModel());
	addSinglePropertyModel(new LabelRoleModel());
	addSinglePropertyModel(new LanguageModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof LabelSelectionRuleImpl);
    }

    private static class XLinkRoleModel extends SinglePropertyModelBase {
	public String getName() {
	    return "xlinkRole";
	}

	/**
	 * The panel property named xlinkRole is backed by the rule's extended link role.
	 */
	public Object getValue(Object target) {
	    return ((LabelSelectionRuleImpl)target).getExtendedLinkRole();
	}

	public void setValue(Object target, String newValue) {
	    ((LabelSelectionRuleImpl)target).setExtendedLinkRole(newValue);
	}
    }

    private static class ArcroleModel extends SinglePropertyModelBase {
	public String getName() {
	    return "arcrole";
	}

	public Object getValue(Object target) {
	    return ((LabelSelectionRuleImpl)target).getArcrole();
	}

	public void setValue(Object target, String newValue) {
	    ((LabelSelectionRuleImpl)target).setArcrole(newValue);
	}
    }

    private static class LabelRoleModel extends SinglePropertyModelBase {
	public String getName() {
	    return "labelRole";
	}

	public Object getValue(Object target) {
	    return ((LabelSelectionRuleImpl)target).getLabelRole();
	}

	public void setValue(Object target, String newValue) {
	    ((LabelSelectionRuleImpl)target).setLabelRole(newValue);
	}
    }

    private static class LanguageModel extends SinglePropertyModelBase {
	public String getName() {
	    return "language";
	}

	public Object getValue(Object target) {
	    return ((LabelSelectionRuleImpl)target).getLanguage();
	}

	/**
	 * The language value is handed to setLangage exactly as entered.
	 */
	public void setValue(Object target, String newValue) {
	    ((LabelSelectionRuleImpl)target).setLangage(newValue);
	}
    }
}
