/*
 * Builds selection-node objects and tracks them in a private list that getAxes returns.
 * isSupported gates which user resources count as selection nodes. createGNLLinkObject records
 * each node made from a non-null link object. Add and remove keep the list in step with the base
 * factory.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLSelectionNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class SelectionNodeFactory extends GNLLinkObjectFactory {
    private GNLLinkObjectListImpl selectionAxisList = new GNLLinkObjectListImpl();

    public SelectionNodeFactory() {
    }

    protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
                                                GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
        TLSelectionNodeImpl selectionNode = new TLSelectionNodeImpl(xwdLinkObject, gnlGenericLink);

        // With a null link object the node is still built and returned, just not listed.
        if (xwdLinkObject != null) {
            this.selectionAxisList.add(selectionNode);
        }

        return selectionNode;
    }

    public boolean isSupported(XWDLinkObject xwdLinkObject) {
        UserResource ur = Utility.getXWandUserResource(xwdLinkObject);
        // A missing user resource means the link object is not treated as a selection node.
        if (ur == null) {
            return false;
        } else if (!Utility.isUserResourceMatch(ur, "selectionNode", "http://xbrl.org/PWD/2013-01-16/table")
                && !Utility.isUserResourceMatch(ur, "selectionAxis", "http://xbrl.org/2011/table")) {
            // Reached when the resource matches neither "selectionNode" nor "selectionAxis", each
            // checked against exactly one namespace.
            return false;
        }

        return true;
    }

    public GNLLinkObjectListImpl getAxes() {
        return this.selectionAxisList;
    }

    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // This factory updates its own list before calling the base class, so the list already
        // holds the object if the base call throws.
        this.selectionAxisList.add(gnlLinkObject);
        super.addGNLLinkObject(gnlLinkObject);
    }

    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.removeGNLLinkObject(gnlLinkObject);
        this.selectionAxisList.removeObject(gnlLinkObject);
    }
}
