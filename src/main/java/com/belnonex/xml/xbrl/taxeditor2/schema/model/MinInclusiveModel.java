/*
 * Leaf facet model for a minInclusive facet, with value, fixed flag and child refusal inherited
 * from FacetModel; this class adds the tag name, a typed getter and a clone.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;

public final class MinInclusiveModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public MinInclusiveModel(XMLSchema xmlSchema, Object root, MinInclusive facet) {
		super(xmlSchema, root, facet);
	}
	
	public MinInclusive getMinInclusive() {
		return (MinInclusive)getFacet();
	}
	
	public String getName() {
		return "minInclusive";
	}
	
	/**
	 * The clone is a second model over the same MinInclusive object.
	 */
	public ContentModelModel cloneModel() {
		return new MinInclusiveModel(getXMLSchema(), getRoot(), getMinInclusive());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
