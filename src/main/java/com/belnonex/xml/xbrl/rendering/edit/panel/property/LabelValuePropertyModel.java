/*
 * Exposes only the concept of a label value to the property panel. It is registered through the
 * element declaration base, so edits arrive as an ElementDecl rather than as text.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class LabelValuePropertyModel extends RenderingComponentPropertyModelBase {

    public LabelValuePropertyModel() {
	addSinglePropertyModel(new ConceptModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof LabelValueImpl);
    }

    private static class ConceptModel extends ElementDeclSinglePropertyModelBase {

	public String getName() {
	    return "concept";
	}

	/**
	 * Displays prefix:name, or an empty string when the label value has no concept.
	 */
	public Object getValue(Object target) {
	    ElementDecl concept = ((LabelValueImpl)target).getConcept();
	    if (concept == null) return "";
	    return concept.getPrefix() + ":" + concept.getName();
	}

	public void setValue(Object target, ElementDecl newValue) {
	    ((LabelValueImpl)target).setConcept(newValue);
	}
    }
}
