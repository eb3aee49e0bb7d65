/*
 * Exposes a fact value's concept and predicate to the property panel, with the same display and
 * clearing rules as the fact condition model but cast to FactValueImpl. isSupportedObject tests
 * for that type.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class FactValuePropertyModel extends RenderingComponentPropertyModelBase {

    public FactValuePropertyModel() {
	addSinglePropertyModel(new ConceptModel());
	addSinglePropertyModel(new PredicateModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof FactValueImpl);
    }

    private static class ConceptModel extends ElementDeclSinglePropertyModelBase {
	public String getName() {
	    return "concept";
	}

	/**
	 * Returns prefix:name for the concept, or an empty string when none is set, so the panel never
	 * receives null here.
	 */
	public Object getValue(Object target) {
	    ElementDecl concept = ((FactValueImpl)target).getConcept();
	    if (concept == null) return "";
	    return concept.getPrefix() + ":" + concept.getName();
	}

	public void setValue(Object target, ElementDecl newValue) {
	    ((FactValueImpl)target).setConcept(newValue);
	}
    }

    private static class PredicateModel extends SinglePropertyModelBase {
	public String getName() {
	    return "predicate";
	}

	public Object getValue(Object target) {
	    return ((FactValueImpl)target).getPredicate();
	}

	/**
	 * Blank or null input clears the predicate with null; anything else is stored trimmed.
	 */
	public void setValue(Object target, String newValue) {
	    FactValueImpl cond = (FactValueImpl)target;
	    if (newValue != null && newValue.trim().length() > 0)
		cond.setPredicate(newValue.trim());
	    else
		cond.setPredicate(null);
	}
    }
}
