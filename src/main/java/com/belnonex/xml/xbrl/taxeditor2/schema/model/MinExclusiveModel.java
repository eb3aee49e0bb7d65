/*
 * Leaf facet model for a minExclusive facet; value, fixed flag and child refusal come from
 * FacetModel, and only the tag name, a typed getter and a clone are defined here.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;

public final class MinExclusiveModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public MinExclusiveModel(XMLSchema xmlSchema, Object root, MinExclusive facet) {
		super(xmlSchema, root, facet);
	}
	
	public MinExclusive getMinExclusive() {
		return (MinExclusive)getFacet();
	}
	
	public String getName() {
		return "minExclusive";
	}
	
	/**
	 * The clone wraps the same MinExclusive object, schema and root.
	 */
	public ContentModelModel cloneModel() {
		return new MinExclusiveModel(getXMLSchema(), getRoot(), getMinExclusive());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
