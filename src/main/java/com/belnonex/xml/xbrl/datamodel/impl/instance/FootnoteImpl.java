/*
 * Footnote content held as a DOM node list plus an optional language code. The node list is
 * transient: serialization drops it and readObject replaces it with an empty list, so a
 * deserialized footnote keeps its language but loses its nodes.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Footnote;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;
import com.belnonex.xml.xbrl.util.NodeListImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.w3c.dom.NodeList;

/**
 * Footnote implementation class.
 */
public final class FootnoteImpl implements Footnote, Serializable {

    /**
     * Kept non-null: the constructor, setNodes and readObject each put an empty list in place of a
     * missing one.
     */
    private transient NodeList nodes;

    private String lang;

    /**
     * Constructor ( nodes is set to an empty list, and lang is set to 'null' )
     * 
     */
    public FootnoteImpl() {
        nodes = new NodeListImpl();
        lang = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Footnote#getNodes()
     */
    public NodeList getNodes() {
        return nodes;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Footnote#setNodes(org.w3c.dom.NodeList)
     */
    public void setNodes(NodeList nodes) {
        this.nodes = nodes == null? new NodeListImpl(): nodes;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Footnote#getLanguage()
     */
    public String getLanguage() {
        return lang;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Footnote#setLanguage(java.lang.String)
     */
    public void setLanguage(String lang) {
        // Validated under type code 21 before assignment, so a rejected code keeps the previous
        // language.
        XMLSchemaValidator.validateTypeDefinition(
            21, lang, false
        );
        this.lang = lang;
    }

    private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException {
        // Restores lang. The nodes must be set again afterwards, because the transient field would
        // otherwise be null.
        stream.defaultReadObject();
        nodes = new NodeListImpl();
    }
    
}
