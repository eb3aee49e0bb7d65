/*
 * Holds a label's text and its language as two separate strings with plain getters and setters;
 * both start null, and neither setter checks its argument, so any string, null included, is stored
 * as given.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.taxonomy.Label;

import java.io.Serializable;

/**
 * Label implementation class.
 */
public final class LabelImpl implements Label, Serializable {

    private String value;

    private String lang;

    /**
     * Constructor ( value and lang are set to 'null' )
     */
    public LabelImpl() {
        value = null;
        lang = null;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }
}
