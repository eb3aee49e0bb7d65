/*
 * Single-method predicate that decides whether a node is accepted.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.Node;

public interface NodeFilter {

    public boolean accept(Node node);
}
