package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An implementation class representing the QName information 
 * in the dimension filter member.
 */
public abstract class FLMemberQNameInfoImpl
    extends FLMemberInfoImpl
    implements FLMemberQNameInfo {

    /**
     * QName object representing 
     * 1. qname in the member, or  2. variable name in the member.
     */
    protected QName name;

	/**
     * Constructor.
     * 
     * @param namespaceUri
     *            Namespace URI of the QName for holding.
     * @param localPart
     *            Local part of the QName for holding.
     */
	protected FLMemberQNameInfoImpl(String namespaceUri, String localPart) {
        // The QName is built directly from its parts, with no QName syntax check.
        this.name = QNameValue.createQName(namespaceUri, localPart);
    }

    /**
     * Constructor.
     * 
     * @param resourceElement
     *            The resource element.
     * @param linkbase
     *            The Linkbase object containing the target generic linkage element.
     * @param genericLink
     *            The GNLGenericLinkImpl object.
     */
	protected FLMemberQNameInfoImpl(Element resourceElement,
                                    Linkbase linkbase,
                                    GNLGenericLinkImpl genericLink)
    throws GNLDataModelException {
        // name is set by the subclass loader during the super constructor. It stays null when
        // conversion fails, and 4101 is reported in that case.
        super(resourceElement, linkbase, genericLink);
    }
	
	/**
     * Gets the stored QName information.
     * 
     * @return The QName included in the resource element.
     */
    public QName getQName() {
        return name;
    }

    /**
     * Gets a QNameValue object representing the QName information
     * 
     * @return A QNameValue object representing the QName information.
     */
    public QNameValue getQNameValue() {
        // name is null after a failed load. That case returns null rather than a wrapper.
        if (name == null) {
            return null;
        } else {
            // A new wrapper is created on every call.
            return new QNameValue(name);
        }
    }
		
	/**
     * Sets the data of qname element.
     * 
     * @param qNameValue QName.
     */
	public void setQName(QNameValue qNameValue) {
	    // A null argument fails with NullPointerException when dereferenced. Whatever getQName
	    // returns is stored, including null.
	    name = qNameValue.getQName();
	}
	
	/**
     * Gets the local name which will be set in the element name.
     * 
     * @return The local name which will be set in the element name.
     */
    public abstract String getElementLocalName();
	
	/**
     * Constructs an element based on this resource.
     * @param linkbase Linkbase which includes the target network.
     * @param document Document which creates the member element.
     * @param element The main resource element.
     */
    @Override
    public void setResourceElement(Linkbase linkbase, 
            Document document, Element element) {
        // name must not be null here. The prefix is chosen through linkbase for the namespace, so
        // the written prefix can differ from the one in the source text.
        String qName = Utility.getQNameString(
                linkbase, name.getNamespaceURI(), name.getLocalName());
        // Create resource element and text node
        Element memberInfoElem = Utility.createElementNS(linkbase, document, 
                "http://xbrl.org/2008/filter/dimension", 
                this.getElementLocalName());
        memberInfoElem.appendChild(Utility.createTextNode(document, qName));
        element.appendChild(memberInfoElem);
    }
    
    /**
     * Sets the data of qname element.
     * 
     * @param name QName.
     */
    public void setQName(QName name) {
        // This overload rejects null, unlike setQName(QNameValue).
        if (name == null) {
            throw new NullPointerException();
        } else {
            this.name = name;
        }
    }
}
