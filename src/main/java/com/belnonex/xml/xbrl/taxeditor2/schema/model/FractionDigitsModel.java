/*
 * Leaf facet model for a fractionDigits facet; it inherits value and fixed handling from
 * FacetModel and adds the tag name, a typed getter and a clone.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;

public final class FractionDigitsModel extends FacetModel {
	public static final ModelType TYPE = new ModelType(FacetModel.TYPE);
	
	public FractionDigitsModel(XMLSchema xmlSchema, Object root, FractionDigits facet) {
		super(xmlSchema, root, facet);
	}
	
	public FractionDigits getFractionDigits() {
		return (FractionDigits)getFacet();
	}
	
	public String getName() {
		return "fractionDigits";
	}
	
	/**
	 * The clone wraps the same FractionDigits object with the same schema and root, so it is a
	 * second view rather than a copy.
	 */
	public ContentModelModel cloneModel() {
		return new FractionDigitsModel(getXMLSchema(), getRoot(), getFractionDigits());
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
