/*
 * Maps each XBRL document to a set of duplicate prefixes, and merges sets added later for the same
 * document into the first one.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class XBRLDocToDupPrefixSetMap {

    public Map xbrlDocToDupPrefixSetMap;

    public XBRLDocToDupPrefixSetMap() {
        xbrlDocToDupPrefixSetMap = new HashMap();
    }

    public boolean containsKey(XBRLDocument xbrlDoc){
        if (xbrlDoc == null || !xbrlDocToDupPrefixSetMap.containsKey(xbrlDoc)) return false;
        else return true;
    }

    public Set get(XBRLDocument xbrlDoc){
        return (Set)xbrlDocToDupPrefixSetMap.get(xbrlDoc);
    }

    public boolean addAll(XBRLDocument xbrlDoc, Set dupPrefixes){
        // Null documents, null sets and empty sets are rejected with false and leave the map
        // unchanged.
        if (xbrlDoc == null || dupPrefixes == null || dupPrefixes.size() <= 0) return false;
        if (xbrlDocToDupPrefixSetMap.containsKey(xbrlDoc)) {
            return ((Set)xbrlDocToDupPrefixSetMap.get(xbrlDoc)).addAll(dupPrefixes);
        } else {
            // The caller's set itself is stored, so later addAll calls for this document merge
            // into it.
            xbrlDocToDupPrefixSetMap.put(xbrlDoc, dupPrefixes);
            return true;
        }
    }
}
