/*
 * Wraps an XML Schema whiteSpace facet as an editor model node, adding a typed accessor, a tag
 * name and its own model type to the facet handling inherited from FacetModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

public final class WhiteSpaceModel extends FacetModel {
    /**
     * Built on FacetModel.TYPE; isModelTypeSupported answers through it.
     */
    public static final ModelType TYPE = new ModelType(FacetModel.TYPE);

    /**
     * コンストラクタ
     */
    public WhiteSpaceModel(final XMLSchema schema, final Object root, final WhiteSpace whiteSpace) {
        super(schema, root, whiteSpace);
    }

    /**
     * whiteSpace を返す
     */
    public WhiteSpace getWhiteSpace() {
        // Casts the facet held by FacetModel, which this class's constructor supplied as a
        // WhiteSpace.
        return (WhiteSpace)getFacet();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and facet; no new facet is created
        // here.
        return new WhiteSpaceModel(getXMLSchema(), getRoot(), getWhiteSpace());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        // Fixed tag name, the XML Schema facet element name.
        return "whiteSpace";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
