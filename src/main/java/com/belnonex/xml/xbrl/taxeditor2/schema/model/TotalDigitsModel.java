/*
 * Wraps an XML Schema totalDigits facet as an editor model node, adding a typed accessor, a tag
 * name and its own model type to the facet handling inherited from FacetModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;

public final class TotalDigitsModel extends FacetModel {
    /**
     * Built on FacetModel.TYPE; isModelTypeSupported answers through it.
     */
    public static final ModelType TYPE = new ModelType(FacetModel.TYPE);

    /**
     * コンストラクタ
     */
    public TotalDigitsModel(final XMLSchema schema, final Object root, final TotalDigits totalDigits) {
        super(schema, root, totalDigits);
    }

    /**
     * totalDigits を返す
     */
    public TotalDigits getTotalDigits() {
        // Casts the facet held by FacetModel, which this class's constructor supplied as a
        // TotalDigits.
        return (TotalDigits)getFacet();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and facet; no new facet is created
        // here.
        return new TotalDigitsModel(getXMLSchema(), getRoot(), getTotalDigits());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        // Fixed tag name, the XML Schema facet element name.
        return "totalDigits";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
