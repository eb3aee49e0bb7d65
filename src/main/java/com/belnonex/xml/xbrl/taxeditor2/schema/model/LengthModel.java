/*
 * Leaf facet model for a length facet; FacetModel supplies the value, the fixed flag and the
 * refusal of children, and this class adds the tag name, a typed getter and a clone.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;

public final class LengthModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public LengthModel(XMLSchema xmlSchema, Object root, Length facet) {
		super(xmlSchema, root, facet);
	}
	
	public Length getLength() {
		return (Length)getFacet();
	}
	
	public String getName() {
		return "length";
	}
	
	/**
	 * The clone shares the same Length object.
	 */
	public ContentModelModel cloneModel() {
		return new LengthModel(getXMLSchema(), getRoot(), getLength());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
