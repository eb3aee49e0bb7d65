package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.util.Map;

/**
 * Document after dynamic processing.
 *
 */
public class DynamicDocument {

    /* Content -- DynamicElement */
    private DynamicElement content;

    /* FormatterManager */
    private FormatterManager formatterManager;

    /* Some properties of this document */
    private Map properties;

    /**
     * constructor
     */
    public DynamicDocument() {
    }

    /**
     * constructor
     */
    public DynamicDocument(DynamicElement content
                           , FormatterManager mgr) {
        // The no-argument constructor leaves content and formatter manager null; the setters can
        // fill them later.
        this.content = content;
        this.formatterManager = mgr;
    }

    /**
     * Document Content
     */
    public DynamicElement getContent() {
        return this.content;
    }

    /**
     * set Document Content
     */
    public void setContent(DynamicElement content) {
        this.content = content;
    }

    /**
     * FormatterManager
     */
    public FormatterManager getFormatterManager() {
        return this.formatterManager;
    }

    /**
     * set FormatterManager
     */
    public void setFormatterManager(FormatterManager manager) {
        this.formatterManager = manager;
    }

    /**
     * Some properties of this document.
     *
     * @return Map, may be null.
     */
    public Map getProperties() {
        // The map itself is returned, not a copy, so changes through it affect this document; null
        // until setProperties is called.
        return this.properties;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }
}
