package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
* A wrapper for an XML schema reference.
* It stores pointers to the source and the target document,
* and URI to link them as a single entry.
*/
public final class VDocRef implements VComponent {
    /**
     * There are no setters, so the documents, href and link type never change after construction.
     */
    private XBRLDocument m_srcDoc;
    private XBRLDocument m_tgtDoc;
    private String m_href;
    /**
     * The link type is stored and returned without interpretation. The three-argument constructor
     * gives it 0.
     */
    private short m_linkType;
    
    /**
    * Create a new {@link VDocRef} object with link type 0 and bind its attributes.
    * @param srcDoc source document (schema)
    * @param tgtDoc target document (schema)
    * @param href URI to address target from source
    */
    public VDocRef(XBRLDocument srcDoc, XBRLDocument tgtDoc, String href) {
        // This delegates so that all field assignment happens in one constructor.
        this(srcDoc, tgtDoc, href, (short) 0);
    }

    /**
    * Create a new {@link VDocRef} object and bind its attributes.
    * @param srcDoc source document (schema)
    * @param tgtDoc target document (schema)
    * @param href URI to address target from source
    * @param linkType document link type
    */
    public VDocRef(XBRLDocument srcDoc, XBRLDocument tgtDoc, String href, short linkType) {
        m_srcDoc = srcDoc;
        m_tgtDoc = tgtDoc;
        m_href = href;
        m_linkType = linkType;
    }

    /**
    * Get a source document (schema) referenced by this link.
    * @return a source document (schema) referenced by this link
    */
    public XBRLDocument getSourceDocument() {
        return (m_srcDoc);
    }

    /**
    * Get a target document (schema) referenced by this link.
    * @return a target document (schema) referenced by this link
    */
    public XBRLDocument getTargetDocument() {
        return (m_tgtDoc);
    }

    /**
    * Get an URI to address target from source.
    * @return an URI to address target from source
    */
    public String getHref() {
        return (m_href);
    }

    /**
    * Get document link type.
    * @return document link type
    */
    public short getLinkType() {
        return (m_linkType);
    }

}
