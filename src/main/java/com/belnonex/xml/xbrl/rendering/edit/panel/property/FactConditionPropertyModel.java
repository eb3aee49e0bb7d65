/*
 * Exposes a fact condition's editable properties to the property panel as three named
 * single-property models: concept, predicate and test, registered in that order. Each model casts
 * the target to FactConditionImpl, which is the type isSupportedObject tests for.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactConditionImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class FactConditionPropertyModel extends RenderingComponentPropertyModelBase {

    public FactConditionPropertyModel() {
	addSinglePropertyModel(new ConceptModel());
	addSinglePropertyModel(new PredicateModel());
	addSinglePropertyModel(new TestModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof FactConditionImpl);
    }

    private static class ConceptModel extends ElementDeclSinglePropertyModelBase {
	public String getName() {
	    return "concept";
	}

	/**
	 * Shows the concept as prefix:name, so a prefix p and name Revenue give p:Revenue. With no
	 * concept it shows an empty string rather than null.
	 */
	public Object getValue(Object target) {
	    ElementDecl concept = ((FactConditionImpl)target).getConcept();
	    if (concept == null) return "";
	    return concept.getPrefix() + ":" + concept.getName();
	}

	public void setValue(Object target, ElementDecl newValue) {
	    ((FactConditionImpl)target).setConcept(newValue);
	}
    }

    private static class PredicateModel extends SinglePropertyModelBase {
	public String getName() {
	    return "predicate";
	}

	public Object getValue(Object target) {
	    return ((FactConditionImpl)target).getPredicate();
	}

	/**
	 * Trims the input and stores null when it is null or whitespace only, so "  x  " is stored as
	 * "x" and "   " clears the predicate.
	 */
	public void setValue(Object target, String newValue) {
	    FactConditionImpl cond = (FactConditionImpl)target;
	    if (newValue != null && newValue.trim().length() > 0)
		cond.setPredicate(newValue.trim());
	    else
		cond.setPredicate(null);
	}
    }

    private static class TestModel extends SinglePropertyModelBase {
	public String getName() {
	    return "test";
	}

	public Object getValue(Object target) {
	    return ((FactConditionImpl)target).getConditionExpression();
	}

	public void setValue(Object target, String newValue) {
	    ((FactConditionImpl)target).setConditionExpression(newValue);
	}
    }
}
