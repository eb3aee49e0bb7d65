package com.belnonex.xml.xbrl.validation.util;

import org.w3c.dom.Node;

/**
 * It is used for return value from the
 * HrefExtractor method:extract(Source).
 * 
 * <br> EACH INDEX IS THE PAIRED VALUE.
 * 
 *
 */
public class HrefExtractorContainer {
    
    private String[] sysIds = null;
    private Node[] nodes = null;

    /**
     * The arrays are stored as given. sysIds[i] belongs to nodes[i].
     */
    public HrefExtractorContainer(String[] sysIds, Node[] nodes) {
        this.sysIds = sysIds;
        this.nodes = nodes;
    }

    /**
     * <p>Returns Extracted SystemIDs.</p>
     * WARNING : SOME of value maybe NULL.
     */
    public String[] getSysIds() {
        // A null array is replaced by an empty one, so callers never receive null.
        if (null == sysIds) sysIds = new String[0];
        return sysIds;
    }

    /**
     * <p>Returns Extracted Nodes.</p>
     */
    public Node[] getNodes() {
        if (null == nodes) nodes = new Node[0];
        return nodes;
    }
}
