/*
 * Bundles an XBRL validator, its schema corpus and an int node value into one holder; the
 * constructor stores all three and the getters return them unchanged.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 *  Holds an XBRL validator, its schema corpus and a node value.
 */
public class ValidationInfo {

    private final XBRLValidator validator;
    private final SchemaCorpus schemaCorpus;
    private final int node;

    /**
     * Nulls are accepted without checks; the fields are final, so each value stays fixed for the
     * life of the object.
     */
    public ValidationInfo(XBRLValidator validator, SchemaCorpus schemaCorpus, int node) {
        this.validator = validator;
        this.schemaCorpus = schemaCorpus;
        this.node = node;
    }

    public XBRLValidator getValidator() {
        return validator;
    }

    public SchemaCorpus getSchemaCorpus() {
        return schemaCorpus;
    }

    public int getNode() {
        return node;
    }

}
