/*
 * Adapts an XPath 2.0 data model NamespacePrefixMap to the schema validator's NamespacePrefixMap
 * interface by forwarding both lookups unchanged. XPath2NameNodeBase wraps a node's map in it
 * before validating that node's string value.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xsc.NamespacePrefixMap;

public final class XPath2NamespacePrefixMapForXSCImpl2 implements NamespacePrefixMap
{
	private com.belnonex.xml.xpath2.dm.NamespacePrefixMap namespacePrefixMap;
	
    public XPath2NamespacePrefixMapForXSCImpl2(com.belnonex.xml.xpath2.dm.NamespacePrefixMap namespacePrefixMap)
    {
    	this.namespacePrefixMap = namespacePrefixMap;
    }

    // @see com.belnonex.xml.xsc.NamespacePrefixMap#getDefaultNamespace()
    public String getDefaultNamespace()
    {
        return namespacePrefixMap.getDefaultNamespace();
    }

    // @see com.belnonex.xml.xsc.NamespacePrefixMap#getNamespace(java.lang.String)
    public String getNamespace(String prefix)
    {
    	return namespacePrefixMap.getNamespace(prefix);
    }
}
