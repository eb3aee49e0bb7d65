/*
 * Read-only lookup from namespace prefix to URI, plus iteration over the known prefixes.
 */
package com.belnonex.xml.xbrl.app.report.model;

import java.util.Iterator;

public interface NamespacePrefixMap {

    public String getNamespaceURI(String prefix);

    public Iterator getPrefixes();
}
