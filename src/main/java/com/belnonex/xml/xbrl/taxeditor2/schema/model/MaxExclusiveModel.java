/*
 * Leaf facet model for a maxExclusive facet, with value, fixed flag and child refusal inherited
 * from FacetModel; only the tag name, a typed getter and a clone are added here.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;

public final class MaxExclusiveModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public MaxExclusiveModel(XMLSchema xmlSchema, Object root, MaxExclusive facet) {
		super(xmlSchema, root, facet);
	}
	
	public MaxExclusive getMaxExclusive() {
		return (MaxExclusive)getFacet();
	}
	
	public String getName() {
		return "maxExclusive";
	}
	
	/**
	 * The clone wraps the same MaxExclusive object, schema and root.
	 */
	public ContentModelModel cloneModel() {
		return new MaxExclusiveModel(getXMLSchema(), getRoot(), getMaxExclusive());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
