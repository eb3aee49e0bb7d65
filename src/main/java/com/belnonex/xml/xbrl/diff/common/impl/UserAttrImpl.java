/*
 * Holds one user attribute: its owner document, owning attribute list, namespace, local name,
 * value and primitive type. setValue writes the new value through to the owning list. Two
 * attributes are equal when they share the same list instance and have equal local names and
 * namespaces; the value is not part of equality.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public final class UserAttrImpl
    implements UserAttr
{

    public UserAttrImpl(XBRLDocument doc,
                        UserAttrList uattrlist,
                        String namespaceURI,
                        String localName,
                        String value,
                        short primitiveType)
    {

        // A null namespace is stored as the empty string, so getNamespaceURI never returns null.
        if(namespaceURI == null)
        {
            namespaceURI = "";
        }
        this.ownerDocument = doc;
        this.ownerUserAttrs = uattrlist;
        this.namespaceURI = namespaceURI;
        this.localName = localName;
        this.value = value;
        this.primitiveType = primitiveType;
        updateHashCode();
    }

    /**
     * The hash sums the class hash with the hashes of the list, local name and namespace. This
     * matches equals by leaving out the value, so a call to setValue leaves the hash unchanged.
     */
    private void updateHashCode()
    {
        int hashCode = UserAttr.class.hashCode();
        if(getOwnerUserAttrs() != null)
        {
            hashCode += getOwnerUserAttrs().hashCode();
        }
        if(getLocalName() != null)
        {
            hashCode += getLocalName().hashCode();
        }
        if(getNamespaceURI() != null)
        {
            hashCode += getNamespaceURI().hashCode();
        }
        hashCodeValue = hashCode;
    }

    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    public String getLocalName()
    {
        return localName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
        updateHashCode();
        // The write-through happens only when the attribute belongs to a list and has a local
        // name.
        if(ownerUserAttrs != null && localName != null)
        {
            ownerUserAttrs.setAttribute(namespaceURI, localName, value);
        }
    }

    public short getPrimitiveType()
    {
        return primitiveType;
    }

    public XBRLDocument getOwnerDocument()
    {
        return ownerDocument;
    }

    public UserAttrList getOwnerUserAttrs()
    {
        return ownerUserAttrs;
    }

    public boolean equals(Object other)
    {
        if(other instanceof UserAttr)
        {
            UserAttr oattr = (UserAttr) other;
            // The owning lists are compared by identity, not with equals.
            return (oattr.getOwnerUserAttrs() == getOwnerUserAttrs() &&
                    DiffUtils.equals(oattr.getLocalName(), getLocalName()) &&
                    DiffUtils.equals(oattr.getNamespaceURI(), getNamespaceURI()));
        }
        else
        {
            return super.equals(other);
        }
    }

    public int hashCode()
    {
        return hashCodeValue;
    }

    private final XBRLDocument ownerDocument;
    private final UserAttrList ownerUserAttrs;
    private final String namespaceURI;
    private final String localName;
    private String value;
    private final short primitiveType;
    /**
     * Cached by updateHashCode so hashCode does no work.
     */
    private int hashCodeValue;
}
