package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * It is a class for relating a xwand.common.RelationLink model and a
 * xwand.common.Anchor model in an isolated resource.
 */
public class XWDLinkObject {

    private RelationLink xwandRelLink;

    private Anchor xwandAnchor;

    private XWDLinkObject() {
    }

    /**
     * This represents a normal xlink:locator.
     * @param xwandRelLink_ Relation model (used in xwand)
     */
    public XWDLinkObject(RelationLink xwandRelLink_) {
        xwandRelLink = xwandRelLink_;
        // The anchor is taken from the link. A null link throws NullPointerException here.
        xwandAnchor = xwandRelLink.getAnchor();
    }

    /**
     * This represents an orphaned resource.
     * @param xwandAnchor_ xwand.common.Anchor
     */
    public XWDLinkObject(Anchor xwandAnchor_) {
        // Built this way the object always reports isIsolatedLink() as true.
        xwandRelLink = null;
        xwandAnchor = xwandAnchor_;
    }

    /**
     * @return null for isolated resources
     */
    public RelationLink getXWandRelationLink() {
        return xwandRelLink;
    }

    public Anchor getXWandAnchor() {
        return xwandAnchor;
    }

    /**
     * An orphaned resource is indicated.
     * @return If true, an orphaned resource (using getXWandAnchor()), otherwise
     *         a normal resource
     */
    public boolean isIsolatedLink() {
        // Isolation depends only on the missing relation link, never on the anchor.
        return xwandRelLink == null;
    }
}
