/*
 * Leaf facet model for an enumeration facet; value, fixed flag and child refusal all come from
 * FacetModel, and this class only supplies the tag name, the typed accessor and a clone.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;

public final class EnumerationModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public EnumerationModel(XMLSchema xmlSchema, Object root, Enumeration facet) {
		super(xmlSchema, root, facet);
	}
	
	public Enumeration getEnumeration() {
		return (Enumeration)getFacet();
	}
	
	public String getName() {
		return "enumeration";
	}
	
	/**
	 * The clone shares the same Enumeration object.
	 */
	public ContentModelModel cloneModel() {
		return new EnumerationModel(getXMLSchema(), getRoot(), getEnumeration());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
