package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRootList;

import java.util.ArrayList;

/**
 * Ordered list of document roots. Duplicates are allowed, and no removal is offered.
 */
public class DocumentRootListImpl implements DocumentRootList{
    /** data container */
    ArrayList data = new ArrayList();

    /**
     * Checks whether this list contains specified document root.
     */
    public boolean contains(DocumentRoot rhs){
        return data.contains(rhs);
    }

    /**
     * Gets DocumentRoot reference by position.
     * @param pos - position of index
     * @return DocumentRoot corresponding to specified index
     */
    public DocumentRoot get(int pos) {
        // A pos outside 0 to size()-1 throws IndexOutOfBoundsException.
        return (DocumentRoot)data.get(pos);
    }

    /**
     * Gets number of DocumentRoot.
     */
    public int size() {
        return data.size();
    }
    /**
     * Adds reference of DocumentRoot node to collection.
     */
    public void add(DocumentRoot rhs){
        // Appends without a contains check, so one root can appear twice.
        data.add(rhs);
    }
}
