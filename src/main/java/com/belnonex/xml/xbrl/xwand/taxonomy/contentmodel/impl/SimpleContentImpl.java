/*
 * Simple-content definition of a complex type. Its base type must pass the inherited check and
 * must also be of a particular corpus node kind.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Represents simple content definition for restrictive or
 * extended form.
 */
public final class SimpleContentImpl extends ContentTypeImpl
        implements SimpleContent, FacetHolder {
    private static final long serialVersionUID = -4879409207962044315L;

    public SimpleContentImpl(XMLSchema schema) {
        super(schema, true);
    }

    public short getContentType() {
        return ContentType.CONTENT_TYPE_SIMPLE;
    }

    protected boolean acceptBaseType(int basetypenode, SchemaCorpus schemaCorpus) {
        boolean accept = false;
        if (super.acceptBaseType(basetypenode, schemaCorpus)) {
            // The base is accepted when its node type is 257, or when it is 258 and its content
            // class is 1; every other node, or any node the superclass rejects, leaves accept
            // false.
            if (schemaCorpus.getNodeType(basetypenode) == 257
            || (schemaCorpus.getNodeType(basetypenode) == 258 &&
                schemaCorpus.getContentClassOfComplexType(basetypenode) == 1)) {
                accept = true;
            }
        }
        return accept;
    }
}
