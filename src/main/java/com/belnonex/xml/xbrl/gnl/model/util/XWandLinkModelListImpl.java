package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

/**
 * The implementation class of XWandLinkModelList.
 *
 */
public class XWandLinkModelListImpl extends GNLObjectList implements LinkModelList{

    /**
     * Constructs the default XWandLinkModelListImpl object.
     *
     */
    public XWandLinkModelListImpl() {
        super();
    }

    /**
     * Constructs the XWandLinkModelList object with specific size.
     *
     * @param initialSize Initial size of this List.
     */
    public XWandLinkModelListImpl(int initialSize) {
        super(initialSize);
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkModelList#get(int)
     */
    public LinkModel get(int index) {
        // The cast relies on the list holding only LinkModel objects, which add(LinkModel)
        // ensures. Any other element placed through the base class makes get throw
        // ClassCastException.
        return (LinkModel) super.getObject(index);
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkModelList#size()
     */
    public int size() {
        // Reads the count from the base class, so size and get share one storage and get accepts
        // indexes 0 to size()-1.
        return super.getObjectNum();
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkModelList#contains(com.belnonex.xml.xbrl.xwand.common.LinkModel)
     */
    public boolean contains(LinkModel o) {
        return super.containsObject(o);
    }

    /*
     *  (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.LinkModelList#add(com.belnonex.xml.xbrl.xwand.common.LinkModel)
     */
    public void add(LinkModel obj) {
        super.addObject(obj);
    }
}
