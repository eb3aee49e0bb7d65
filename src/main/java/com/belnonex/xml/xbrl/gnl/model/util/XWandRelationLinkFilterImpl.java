/*
 * Adapts a GNLLinkFilter to the RelationLinkFilter interface. For a link-model list, filter
 * converts the list into GNL form with Utility, passing the stored generic link and false. It then
 * runs the wrapped filter with the given arcrole and role and converts that result back to an
 * XWand list. The conversion is redone on every call, since no converted list is kept between
 * calls.
 */
package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;

/**
 * RelationLinkFilter Implementation class for XWand.
 *
 */
public class XWandRelationLinkFilterImpl implements RelationLinkFilter {
    /**
     * Reference held as given; its filter method does the actual selection for the link-model
     * overload, so its arcrole and role handling decides this class's result.
     */
    private GNLLinkFilter gnlLinkFilter;

    /**
     * Passed as the second argument to Utility.convertLinkModelListXWand2GNL on every link-model
     * filter call; being protected, subclasses can read or replace it.
     */
    protected GNLGenericLinkImpl gnlGenericLink;

    private XWandRelationLinkFilterImpl(){}

    /**
     * Constructs the XWandRelationLinkFilterImpl object.
     *
     * @param arg_gnlLinkFilter GNLLinkFilter
     * @param belongingLinkMedium the link medium which contains link model.
     */
    public XWandRelationLinkFilterImpl(GNLLinkFilter arg_gnlLinkFilter, GNLGenericLinkImpl belongingLinkMedium ) {
        this.gnlLinkFilter = arg_gnlLinkFilter;
        this.gnlGenericLink = belongingLinkMedium;
    }

    /*
     *  (non-javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.LinkList, java.lang.String, java.lang.String)
     */
    public LinkList filter(RelationLink r, LinkList l, String arcrole, String role) {
        return l;
    }

    /*
     *  (non-javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkList, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, java.lang.String)
     */
    public LinkList filter(LinkList l, RelationLink r, String arcrole, String role) {
        return l;
    }

    /*
     *  (non-javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
     */
    public LinkModelList filter(LinkModelList lm, String arcrole, String role) {

        //XWand -> GNL
        GNLLinkModelList gnlLM = Utility.convertLinkModelListXWand2GNL(lm, gnlGenericLink, false);

        //GNL->XWand
        return Utility.convertLinkModelListGNL2XWand(gnlLinkFilter.filter(gnlLM, arcrole, role));
    }
}
