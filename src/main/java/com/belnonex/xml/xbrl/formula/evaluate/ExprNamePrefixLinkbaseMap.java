/*
 * Caches one XPath namespace-prefix map per linkbase. Each map starts from the name table's empty
 * map with the XPath functions namespace as the default function namespace. It then binds every
 * namespace the linkbase declares under the linkbase's prefix for it. The cache is guarded by
 * synchronizing on the map, so concurrent callers share a single build per linkbase.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;

import java.util.Enumeration;
import java.util.HashMap;

public class ExprNamePrefixLinkbaseMap extends ExtensionContextBase {
    /**
     * Common starting point for every map this cache builds.
     */
    private final ExprNamespacePrefixMap emptyPrefixMap = m_nameTable
            .getEmptyExprNamespacePrefixMap();

    public ExprNamePrefixLinkbaseMap() {
    }

    /**
     * Keyed by linkbase; entries are added on first request and never removed.
     */
    private HashMap nameTableMap = new HashMap();

    public ExprNamespacePrefixMap getExprNamespacePrefixMap(
            final GNLLinkbase linkbase) {
        synchronized (this.nameTableMap) {
            {
                ExprNamespacePrefixMap t = (ExprNamespacePrefixMap) this.nameTableMap
                        .get(linkbase);
                // A missing entry is built and stored inside the same synchronized block, so no
                // two threads build the same linkbase at once.
                if (t == null) {
                    // Unprefixed function names in expressions then resolve to the XPath functions
                    // namespace.
                    t = this.emptyPrefixMap
                            .bindFunctionDefault("http://www.w3.org/2005/xpath-functions");
                    for (final Enumeration e = linkbase.getNamespaceURIs(); e
                            .hasMoreElements();) {
                        final String nst = (String) e.nextElement();
                        final String prf = linkbase.getNamespacePrefix(nst);
                        // Each namespace URI the linkbase declares is bound under the prefix the
                        // linkbase reports for that URI.
                        t = t.bind(prf, nst);
                    }
                    this.nameTableMap.put(linkbase, t);
                }
                return t;
            }
        }
    }
}
