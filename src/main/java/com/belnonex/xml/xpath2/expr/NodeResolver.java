/*
 * Maps an href string to the RootNode of the document it names.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.RootNode;

public interface NodeResolver {
    RootNode resolveDocument(String href);
}
