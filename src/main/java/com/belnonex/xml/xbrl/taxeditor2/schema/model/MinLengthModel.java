/*
 * Wraps an XML Schema minLength facet as an editor model node, adding a typed accessor, a tag name
 * and its own model type to the facet handling inherited from FacetModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;

public final class MinLengthModel extends FacetModel {
    /**
     * Built on FacetModel.TYPE; isModelTypeSupported answers through it.
     */
    public static final ModelType TYPE = new ModelType(FacetModel.TYPE);

    /**
     * コンストラクタ
     */
    public MinLengthModel(final XMLSchema schema, final Object root, final MinLength minLength) {
        super(schema, root, minLength);
    }

    /**
     * minLength を返す
     */
    public MinLength getMinLength() {
        // Casts the facet held by FacetModel, which this class's constructor supplied as a
        // MinLength.
        return (MinLength)getFacet();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and facet; no new facet is created
        // here.
        return new MinLengthModel(getXMLSchema(), getRoot(), getMinLength());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        // Fixed tag name, the XML Schema facet element name.
        return "minLength";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
