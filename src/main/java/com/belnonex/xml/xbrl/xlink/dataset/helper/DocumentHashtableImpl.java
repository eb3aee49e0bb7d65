/*
 * Stores the root Node of each loaded document in insertion order. Identifiers that XLinkBuilder's
 * normalization maps to the same string share one entry, so a lookup by any such identifier finds
 * what put stored.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.DocumentHashtable;
import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Keys are XLinkBuilder.removeFragment(systemID2URI(uri)). get, containsKey and put all apply that same
 * step, so lookups match what put stored.
 */
public final class DocumentHashtableImpl implements DocumentHashtable {
    private Map documents;
    
    DocumentHashtableImpl() {
        documents = new LinkedHashMap();
    }
    
    public Node get(final String uri) {
    	
    	//Normalize the URI.
    	final String nuri = XLinkBuilder.removeFragment(XLinkBuilder.systemID2URI(uri));
        // If normalization yields null, the lookup returns null instead of querying the map.
        return (null == nuri) ? null : (Node)documents.get(nuri);
    }
    
    public int size() {
        return documents.size();
    }
    
    public boolean containsKey(final String uri) {
    	
    	//Normalize the URI.
    	final String nuri = XLinkBuilder.removeFragment(XLinkBuilder.systemID2URI(uri));
        // Same null test as in get: an identifier that does not normalize is reported as absent.
        if (null != nuri) {
            return documents.containsKey(nuri);
        }
        return false;
    }
    
    public Enumeration keys() {
        return new EnumerationWrapper(documents.keySet().iterator());
    }
    
    public Enumeration elements() {
        return new EnumerationWrapper(documents.values().iterator());
    }
    
    /**
     * Rejects a null uri or node outright. Otherwise returns the node previously stored under the
     * normalized key, or null when the key is new.
     */
    public Node put(final String uri, final Node node) throws NullPointerException, XLinkException {
        if (null == uri || null == node) {
            throw new NullPointerException();
        }
    	
    	//Normalize the URI.
    	final String nuri = XLinkBuilder.removeFragment(XLinkBuilder.systemID2URI(uri));
    	// Unlike get and containsKey, put treats a failed normalization as an error and throws
    	// XLinkException rather than storing nothing.
    	if (null != nuri) {
            return (Node)documents.put(nuri, node);
    	}
    	else
    	{
            throw new XLinkException((short) 3, 0x3005);
    	}
    }
}
