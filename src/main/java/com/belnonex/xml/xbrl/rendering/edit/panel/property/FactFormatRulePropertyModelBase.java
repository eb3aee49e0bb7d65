/*
 * Shared base for fact format rule property models. Its constructor registers five properties:
 * title, item type namespace, item type local name, nil string and empty string. A subclass
 * constructor runs after this one, so subclass properties are listed after these five. Every model
 * here casts the target to FactFormatRuleImpl. The class does not declare isSupportedObject
 * itself; subclasses such as the number format model supply it.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactFormatRuleImpl;

public abstract class FactFormatRulePropertyModelBase extends RenderingResourcePropertyModel {

    protected FactFormatRulePropertyModelBase() {
	addSinglePropertyModel(new TitleModel());
	addSinglePropertyModel(new ItemTypeNamespaceModel());
	addSinglePropertyModel(new ItemTypeLocalNameModel());
	addSinglePropertyModel(new NilStringModel());
	addSinglePropertyModel(new EmptyStringModel());
    }

    private static class TitleModel extends SinglePropertyModelBase {
	public String getName() {
	    return "title";
	}

	public Object getValue(Object target) {
	    return ((FactFormatRuleImpl)target).getTitle();
	}

	public void setValue(Object target, String newValue) {
	    ((FactFormatRuleImpl)target).setTitle(newValue);
	}
    }

    private static class ItemTypeNamespaceModel extends SinglePropertyModelBase {
	public String getName() {
	    return "itemTypeNS";
	}

	public Object getValue(Object target) {
	    return ((FactFormatRuleImpl)target).getItemTypeNamespace();
	}

	/**
	 * The item type is set as a pair, so this keeps the rule's current local name and replaces
	 * only the namespace. Whitespace-only input becomes null, but other input is stored untrimmed,
	 * so " a " stays " a ".
	 */
	public void setValue(Object target, String newValue) {
	    FactFormatRuleImpl rule = (FactFormatRuleImpl)target;
	    if (newValue != null && newValue.trim().length() == 0) newValue = null;
	    rule.setItemType(newValue, rule.getItemTypeLocal());
	}
    }

    private static class ItemTypeLocalNameModel extends SinglePropertyModelBase {
	public String getName() {
	    return "itemTypeLocalName";
	}

	public Object getValue(Object target) {
	    return ((FactFormatRuleImpl)target).getItemTypeLocal();
	}

	/**
	 * Mirrors the namespace setter: it reads the current namespace back from the rule and passes
	 * it with the new local name, so editing one half never clears the other.
	 */
	public void setValue(Object target, String newValue) {
	    FactFormatRuleImpl rule = (FactFormatRuleImpl)target;
	    if (newValue != null && newValue.trim().length() == 0) newValue = null;
	    rule.setItemType(rule.getItemTypeNamespace(), newValue);
	}
    }

    private static class NilStringModel extends SinglePropertyModelBase {
	public String getName() {
	    return "nilString";
	}

	public Object getValue(Object target) {
	    return ((FactFormatRuleImpl)target).getNilString();
	}

	public void setValue(Object target, String newValue) {
	    ((FactFormatRuleImpl)target).setNilString(newValue);
	}
    }

    private static class EmptyStringModel extends SinglePropertyModelBase {
	public String getName() {
	    return "emptyString";
	}

	public Object getValue(Object target) {
	    return ((FactFormatRuleImpl)target).getEmptyString();
	}

	public void setValue(Object target, String newValue) {
	    ((FactFormatRuleImpl)target).setEmptyString(newValue);
	}
    }
}
