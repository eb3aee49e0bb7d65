package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;

import java.util.HashSet;

/**
 * A XBRL document attribute list.
 *
 *
 */
public abstract class XBRLDocAttrListImpl extends UserAttrListImpl {
    private static final long serialVersionUID = 6698312067852946724L;

    private final XBRLDocument m_xbrlDoc;

    /**
     * Localname set for no-namespace.
     */
    private static final HashSet phLNSet = new HashSet();

    /**
     * Localname set for "http://www.w3.org/2001/XMLSchema-instance".
     */
    private static final HashSet phXsiLNSet = new HashSet();

    static {
        // The two sets are filled once, when the class loads, and never changed after that, so
        // they act as fixed lookup tables.
        phLNSet.add("id");
        phXsiLNSet.add("schemaLocation");
    }

    /**
     * A constructor.
     *
     * @param doc
     *            The owner document.
     */
    public XBRLDocAttrListImpl(final XBRLDocument doc) {
        this.m_xbrlDoc = doc;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSettableAttribute(final String nsURI, final String localName) {

        // && binds tighter than ||, so this reads as (XSI namespace and schemaLocation) or (no
        // namespace and id). Only those two names are refused here, and every other name goes to
        // the superclass. A null localName never matches, so it is passed on.
        if (XBRLStringManager.isXmlSchemaInsNsURI(nsURI) && localName != null && phXsiLNSet.contains(localName) || isEmpty(nsURI) && localName != null && phLNSet.contains(localName)) {

            return false;
        } else {
            return super.isSettableAttribute(nsURI, localName);
        }
    }

    /**
     * Get the validator.
     *
     * @return the validator related to the owner document.
     */
    protected final XBRLValidator getValidator() {
        // Both helpers resolve through getOwnerDocument(), so a subclass that overrides it also
        // changes which validator and data properties are used.
        return XBRLUtils.getValidator(getOwnerDocument());
    }

    /**
     * Get the XBRL data properties.
     *
     * @return the XBRL data properties.
     */
    protected final XBRLDataProperties getDataProperties() {
        return XBRLUtils.getDataProperties(getOwnerDocument());
    }

    /**
     * Get the document.
     *
     * @return the document.
     */
    protected XBRLDocument getOwnerDocument() {
        return this.m_xbrlDoc;
    }
}
