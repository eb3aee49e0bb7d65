/*
 * Leaf facet model for a maxInclusive facet; FacetModel handles the value, the fixed flag and the
 * refusal of children, and this class adds the tag name, a typed getter and a clone.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;

public final class MaxInclusiveModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public MaxInclusiveModel(XMLSchema xmlSchema, Object root, MaxInclusive facet) {
		super(xmlSchema, root, facet);
	}
	
	public MaxInclusive getMaxInclusive() {
		return (MaxInclusive)getFacet();
	}
	
	public String getName() {
		return "maxInclusive";
	}
	
	/**
	 * The clone is a second model over the same MaxInclusive object.
	 */
	public ContentModelModel cloneModel() {
		return new MaxInclusiveModel(getXMLSchema(), getRoot(), getMaxInclusive());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
