/*
 * Holds the schema attributes of a taxonomy element (name, id, type, abstract flag and
 * documentation) and keeps the owner document's name and id indexes in step when those attributes
 * change. setName and setId first validate the new value. Then, only if the owner document already
 * contains this element, they reject a value that another element of the same taxonomy uses and
 * re-register the element under the new key. An element not yet in the document takes any value
 * with no uniqueness check. The other setters assign directly, and setType validates both of its
 * parts first.
 */
package com.belnonex.xml.xbrl.datamodel.impl.core;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 * XBRL Element implementation class.
 */
public abstract class XBRLElementImpl
implements XBRLElement, Serializable {

    private String name;

    private String id;

    private String typeLocalName;

    private String typeNsURI;

    private boolean abst;

    private String documentation;

    /**
     * Owner taxonomy; it supplies the owner document that setName and setId consult and the system
     * id reported in conflict errors.
     */
    private TaxonomyInformation taxInfo;

    /**
     * Constructor.
     * 
     * @param taxInfo owner taxonomy information
     */
    public XBRLElementImpl(TaxonomyInformation taxInfo) {
        this.taxInfo = taxInfo;
        name = null;
        id = null;
        typeLocalName = null;
        typeNsURI = null;
        abst = false;
        documentation = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#setName(java.lang.String)
     */
    public void setName(String name) {
        // Runs before any state change, so if it throws, both the field and the document indexes
        // are left as they were.
        XMLSchemaValidator.validateTypeDefinition(
            23, name, false
        );
        XBRLDocument doc = taxInfo.getOwnerDocument();
        if (doc.containsElement(this)) {
            // A null name skips the lookup, so clearing the name never conflicts.
            XBRLElement conflict = name == null?
                null: doc.getElementByName(taxInfo, name);
            // Finding this same element is not a conflict, so re-setting the current name
            // succeeds; e.g. with elements A named "x" and B named "y", A.setName("y") throws and
            // A.setName("x") passes.
            if (conflict != null && conflict != this) {
                throw new XBRLDataException(
                    XBRLDataException.ERROR_ELEMENT_NAME_ALREADY_USED,
                    new String[] {name, taxInfo.getSystemId()},
                    new Object[] {this, name}
                );
            }
            // The cast requires the owner document to be an XBRLDocumentImpl.
            XBRLDocumentImpl docImpl = (XBRLDocumentImpl)doc;
            // Removal runs while the field still holds the old name, and the re-add runs after the
            // new name is assigned, so the index entry moves from the old key to the new one.
            docImpl.removeElemName(this);
            this.name = name;
            docImpl.addElemName(this);
        } else {
            this.name = name;
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getId()
     */
    public String getId() {
        return id;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#setId(java.lang.String)
     */
    public void setId(String id) {
        XMLSchemaValidator.validateTypeDefinition(
            26, id, false
        );
        XBRLDocument doc = taxInfo.getOwnerDocument();
        if (doc.containsElement(this)) {
            // Same rule as for names: a null id is never looked up, and the lookup returning this
            // element is allowed.
            XBRLElement conflict = id == null? null: doc.getElementById(taxInfo, id);
            if (conflict != null && conflict != this) {
                throw new XBRLDataException(
                    XBRLDataException.ERROR_ELEMENT_ID_ALREADY_USED,
                    new String[] {id, taxInfo.getSystemId()},
                    new Object[] {this, id}
                );
            }
            XBRLDocumentImpl docImpl = (XBRLDocumentImpl)doc;
            // Same order as setName: drop the entry for the old id, assign, then register under
            // the new id.
            docImpl.removeElemId(this);
            this.id = id;
            docImpl.addElemId(this);
        } else {
            this.id = id;
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#setType(java.lang.String, java.lang.String)
     */
    public void setType(String nsURI, String localName) {
        // Both parts are validated before either field is written, so if either check throws, the
        // previous type pair stays intact.
        XMLSchemaValidator.validateTypeDefinition(
            29, nsURI, false
        );
        XMLSchemaValidator.validateTypeDefinition(
            23, localName, false
        );
        this.typeNsURI = nsURI;
        this.typeLocalName = localName;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getTypeLocalName()
     */
    public String getTypeLocalName() {
        return typeLocalName;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getTypeNamespaceURI()
     */
    public String getTypeNamespaceURI() {
        return typeNsURI;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getAbstract()
     */
    public boolean getAbstract() {
        return abst;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#setAbstract(boolean)
     */
    public void setAbstract(boolean abst) {
        this.abst = abst;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getDocumentation()
     */
    public String getDocumentation() {
        return documentation;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#setDocumentation(java.lang.String)
     */
    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.core.XBRLElement#getOwnerTaxonomyInformation()
     */
    public TaxonomyInformation getOwnerTaxonomyInformation() {
        return taxInfo;
    }

}
