/*
 * Creates XPath 2.0 names for the data model, handing every name to the shared InnerInformation.
 * When a namespace is given, it splits the lexical QName into prefix and local part. It also keeps
 * the prefix used to build the xsi:nil name.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;

public final class XPath2NameTableImpl implements NameTable, XBRLNamespaceURIs, XBRLWords
{
    private InnerInformation innerInformation;
    
    private String xsiPrefix;
    
    public XPath2NameTableImpl(InnerInformation innerInformation, String xsiPrefix)
    {
        this.innerInformation = innerInformation;
        this.xsiPrefix = xsiPrefix;
    }

    // @see com.belnonex.xml.xpath2.dm.NameTable#createName(java.lang.String)
    public Name createName(String qName)
    {
        // The whole qName string, including any colon, becomes the local part, with no namespace
        // and no prefix.
        return innerInformation.createName(null, qName, null);
    }

    // @see com.belnonex.xml.xpath2.dm.NameTable#createName(java.lang.String,
    // java.lang.String)
    public Name createName(String qName, String namespace)
	{
		// For "p:item" this gives prefix "p" and local part "item"; the namespace is used as given
		// and is not resolved from the prefix.
		String prefix = XMLUtils.getNamespacePrefix(qName);
		String localPart = XMLUtils.getLocalName(qName);

		return innerInformation.createName(namespace, localPart, prefix);
	}

    // @see com.belnonex.xml.xpath2.dm.NameTable#getEmptyNamespacePrefixMap()
    public NamespacePrefixMap getEmptyNamespacePrefixMap()
    {
        // Each call returns a new, empty map that shares this table's InnerInformation.
        return new XPath2NamespacePrefixMapImpl(innerInformation);
    }

	public Name getXsiNil() 
	{
        // Uses the prefix passed at construction, which XPath2NamespacePrefixMapImpl.getNameTable
        // sets to the bound prefix or to "xsi".
        return innerInformation.createName("http://www.w3.org/2001/XMLSchema-instance", "nil", xsiPrefix);
	}
}
