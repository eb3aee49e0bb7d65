/*
 * Document information for an XBRL instance. It records the owning XBRL document, which
 * ContextImpl.setId uses to reach the document's contexts, and always reports the instance
 * document type.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.impl.common.DocumentInformationImpl;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;

/**
 * Instance information implementation class.
 */
public final class InstanceInformationImpl extends DocumentInformationImpl
implements InstanceInformation {

    /**
     * Set once in the constructor; no setter exists.
     */
    private XBRLDocument xbrlDoc;

    /**
     * Constructor.
     * 
     * @param xbrlDoc owner XBRL document
     */
    public InstanceInformationImpl(XBRLDocument xbrlDoc) {
        this.xbrlDoc = xbrlDoc;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation#getOwnerDocument()
     */
    public XBRLDocument getOwnerDocument() {
        return xbrlDoc;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.common.DocumentInformation#getDocumentType()
     */
    public short getDocumentType() {
        return DocumentInformation.DOCUMENT_TYPE_INSTANCE;
    }

}
