/*
 * Declares a package-private abstract NamespacePrefixMap whose four binding operations each return
 * a NamespacePrefixMap rather than void, leaving subclasses to decide which map comes back.
 */
package com.belnonex.xml.xbrl.xwand.esax;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

/**
 * NamespacePrefixMap class for esax implementation.
 * 
 *
 */
abstract class NamespacePrefixMapBase implements
        NamespacePrefixMap
{

    public abstract NamespacePrefixMap unbind(String prefix);

    public abstract NamespacePrefixMap bind(String prefix, String namespace);

    public abstract NamespacePrefixMap bindDefault(String namespace);

    public abstract NamespacePrefixMap unbindDefault();
}
