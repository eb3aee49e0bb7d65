/*
 * Adapts an XBRL document's namespace declarations to the schema validator's prefix lookup
 * interface. Each lookup queries the document at call time.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.NamespacePrefixMap;

public final class XPath2NamespacePrefixMapForXSCImpl implements NamespacePrefixMap
{
	private XBRLDocument document;
	
    public XPath2NamespacePrefixMapForXSCImpl(XBRLDocument document)
    {
    	this.document = document;
    }
    
    // @see com.belnonex.xml.xsc.NamespacePrefixMap#getDefaultNamespace()
    public String getDefaultNamespace()
    {
        // The default namespace is the one bound to the empty prefix, with the same Utils.nullify
        // treatment as any other lookup.
        return getNamespace("");
    }

    // @see com.belnonex.xml.xsc.NamespacePrefixMap#getNamespace(java.lang.String)
    public String getNamespace(String prefix)
    {
        return Utils.nullify(document.getNamespaceURI(prefix));
    }
}
