package com.belnonex.xml.xbrl.xwand.esax;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

/**
 * <h1>NamespacePrefixMapEx</h1>
 * <p>
 * This class extends NamespacePrefixMap with binding operations for internal use
 *
 * @see com.belnonex.xml.xbrl.xwand.esax.NamespacePrefixMapTable
 * @see com.belnonex.xml.xbrl.xwand.esax.HandlerStackableXMLReader#getNamespacePrefixMap()
 */
abstract class NamespacePrefixMapEx implements NamespacePrefixMap {

    /**
     * Implementations must return NamespacePrefixMapEx instances, because
     * HandlerStackableXMLReader casts every result back to this type.
     */
    public abstract NamespacePrefixMap unbind(String prefix);
    public abstract NamespacePrefixMap bind(String prefix, String ns);
    public abstract NamespacePrefixMap bindDefault(String ns);
    public abstract NamespacePrefixMap unbindDefault();

}
