/*
 * Leaf facet model for a maxLength facet, relying on FacetModel for value, fixed flag and child
 * refusal, and adding the tag name, a typed getter and a clone.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;

public final class MaxLengthModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public MaxLengthModel(XMLSchema xmlSchema, Object root, MaxLength facet) {
		super(xmlSchema, root, facet);
	}
	
	public MaxLength getMaxLength() {
		return (MaxLength)getFacet();
	}
	
	public String getName() {
		return "maxLength";
	}
	
	/**
	 * The clone wraps the same MaxLength object, so edits through either model reach one facet.
	 */
	public ContentModelModel cloneModel() {
		return new MaxLengthModel(getXMLSchema(), getRoot(), getMaxLength());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
