/*
 * Wraps an XML Schema pattern facet as an editor model node, adding a typed accessor, a tag name
 * and its own model type to the facet handling inherited from FacetModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;

public final class PatternModel extends FacetModel {
    /**
     * Built on FacetModel.TYPE; isModelTypeSupported answers through it.
     */
    public static final ModelType TYPE = new ModelType(FacetModel.TYPE);

    /**
     * コンストラクタ
     */
    public PatternModel(final XMLSchema schema, final Object root, final Pattern pattern) {
        super(schema, root, pattern);
    }

    /**
     * pattern を返す
     */
    public Pattern getPattern() {
        // Casts the facet held by FacetModel, which this class's constructor supplied as a
        // Pattern.
        return (Pattern)getFacet();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and facet; no new facet is created
        // here.
        return new PatternModel(getXMLSchema(), getRoot(), getPattern());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        // Fixed tag name, the XML Schema facet element name.
        return "pattern";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
