package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;

/**
 * Implementation class for XWandLinkList.
 *
 */
public class XWandLinkListImpl extends GNLObjectList implements LinkList {

    /**
     * Constructs the default XWandLinkListImpl object.
     *
     */
    public XWandLinkListImpl() {
        super();
    }

    /**
     * Constructs the XWandLinkListImpl object with specific size.
     *
     * @param initialSize Initial size of this List.
     */
    public XWandLinkListImpl(int initialSize) {
        super(initialSize);
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkList#get(int)
     */
    public Link get(int index) {
        // The cast relies on the list holding only Link objects, which add(Link) ensures. Any
        // other element placed through the base class makes get throw ClassCastException.
        return (Link) super.getObject(index);
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkList#size()
     */
    public int size() {
        // Reads the count from the base class, so size and get share one storage and get accepts
        // indexes 0 to size()-1.
        return super.getObjectNum();
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkList#contains(com.belnonex.xml.xbrl.xwand.common.Link)
     */
    public boolean contains(Link o) {
        return super.containsObject(o);
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkList#add(com.belnonex.xml.xbrl.xwand.common.Link)
     */
    public void add(Link obj) {
        super.addObject(obj);
    }
}
