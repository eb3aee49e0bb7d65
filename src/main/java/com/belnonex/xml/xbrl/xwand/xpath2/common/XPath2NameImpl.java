/*
 * Holds one XPath 2.0 name as a namespace, a local part and a prefix, all fixed at construction.
 * Equality and hashing use only the namespace and local part, so two names that differ only in
 * prefix are equal. The prefix matters only for the lexical form built by getQName.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xpath2.dm.Name;

public final class XPath2NameImpl extends Name
{
    private String namespace;

    private String localPart;

    private String prefix;

    public XPath2NameImpl(String namespace, String localPart, String prefix)
    {
        this.namespace = namespace;
        this.localPart = localPart;
        this.prefix = prefix;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getLocalPart()
    {
        return localPart;
    }

    public String getPrefix()
    {
        return prefix;
    }

    /**
     * Builds the lexical QName: "p:item" when both prefix and local part are non-empty, "item"
     * when the prefix is null or empty, and null when the local part is null or empty.
     */
    public String getQName()
    {
        if (localPart != null && localPart.length() > 0)
        {
            if (prefix != null && prefix.length() > 0)
            {
                return prefix + ':' + localPart;
            }
            else
            {
                return localPart;
            }
        }
        return null;
    }

    /**
     * Accepts any Name, not only this class, and compares it through XBRLUtils.equals on namespace
     * and local part.
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (obj instanceof Name)
        {
            Name xn = (Name)obj;

            return XBRLUtils.equals(xn.getNamespace(), getNamespace())
                    && XBRLUtils.equals(xn.getLocalPart(), getLocalPart());
        }
        return false;
    }
    
    /**
     * Adds the hash of each non-null namespace and local part to the class hash, using the same
     * two fields that equals compares.
     */
    public int hashCode()
    {
    	int hash=XPath2NameImpl.class.hashCode();
    	if(getNamespace() != null)
    		hash += getNamespace().hashCode();
    	if(getLocalPart() != null)
    		hash += getLocalPart().hashCode();
    	return hash;
    }
}
