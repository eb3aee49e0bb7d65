/*
 * Builds table objects from link objects whose user resource names a "table" element. Every table
 * it creates or is given is kept in a list readable through getTableList. isSupported filters
 * candidates, and createGNLLinkObject makes a TLTableImpl and lists it when a link object is
 * present. addGNLLinkObject and removeGNLLinkObject pass each change to the base factory before
 * mirroring it in the list.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class TLTableFactory extends GNLLinkObjectFactory {
    /**
     * The same list instance serves for the factory's whole life and is never replaced.
     */
    private GNLLinkObjectListImpl tableList = new GNLLinkObjectListImpl();

    public TLTableFactory() {
    }

    protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
                                                GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
        TLTableImpl table = new TLTableImpl(xwdLinkObject, gnlGenericLink);

        // Without a link object the table is still returned but left out of the list.
        if (xwdLinkObject != null) {
            this.tableList.add(table);
        }

        return table;
    }

    public boolean isSupported(XWDLinkObject xwdLinkObject) {
        UserResource ur = Utility.getXWandUserResource(xwdLinkObject);
        // A missing resource is rejected before any name check runs.
        if (ur == null) {
            return false;
        } else if (Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/2014/table")
                || Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/PR/2013-12-18/table")
                || Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/CR/2013-11-13/table")
                || Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/PWD/2013-08-28/table")
                || Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/PWD/2013-05-17/table")
                || Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/PWD/2013-01-16/table")
                || Utility.isUserResourceMatch(ur, "table", "http://xbrl.org/2011/table")) {
            // All seven checks use the local name "table", one per accepted namespace; the chain
            // stops at the first match.
            return true;
        }

        return false;
    }

    /**
     * Returned as the interface type, but it is the live field, so later adds and removes show
     * through.
     */
    public GNLLinkObjectList getTableList() {
        return this.tableList;
    }

    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.addGNLLinkObject(gnlLinkObject);
        this.tableList.add(gnlLinkObject);
    }

    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.removeGNLLinkObject(gnlLinkObject);
        // removeObject is called without checking here whether the object is in the list.
        this.tableList.removeObject(gnlLinkObject);
    }
}
