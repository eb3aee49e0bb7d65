/*
 * Builds breakdown objects for the table model and keeps a private list of them next to the base
 * factory's records. ClosedDefinitionNodeFactory, its parent, adds nothing of its own, so the flow
 * matches the other object factories here. isSupported selects link objects named breakdown under
 * five namespace strings, and createGNLLinkObject wraps and records them. The add and remove
 * overrides keep the list matched with the base class, and getBreakdowns returns the list itself.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLBreakdownImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Breakdownファクトリクラス
 */
public class BreakdownFactory extends ClosedDefinitionNodeFactory {
    /**
     * Breakdownリスト
     */
    private GNLLinkObjectListImpl breakdownList;

    /**
     * デフォルトコンストラクタ。
     */
    public BreakdownFactory() {
        // Made once in the constructor, so getBreakdowns always returns the same live list.
        breakdownList = new GNLLinkObjectListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
            throws GNLDataModelException {
        TLBreakdownImpl breakdown = new TLBreakdownImpl(linkObject, genericLink);
        // Breakdowns made from a null link object are returned but not listed, so the list holds
        // only breakdowns with real source objects.
        if (linkObject != null) breakdownList.add(breakdown);
        return breakdown;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupported(XWDLinkObject linkObject) {
        UserResource userResource = Utility.getXWandUserResource(linkObject);
        // No user resource means nothing to match against, so the object is refused at once.
        if (userResource == null) return false;

        // The five checks differ only in namespace and run in order; any one match returns true,
        // otherwise the result is false.
        if (Utility.isUserResourceMatch(userResource, "breakdown", "http://xbrl.org/2014/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "breakdown", "http://xbrl.org/PR/2013-12-18/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "breakdown", "http://xbrl.org/CR/2013-11-13/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "breakdown", "http://xbrl.org/PWD/2013-08-28/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "breakdown", "http://xbrl.org/PWD/2013-05-17/table")) return true;
        return false;
    }

    /**
     * Breakdownリストを返す。
     * @return Breakdownリスト
     */
    public GNLLinkObjectListImpl getBreakdowns() {
        return breakdownList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // Calling super first keeps the base records and this list holding the same objects after
        // each add.
        super.addGNLLinkObject(gnlLinkObject);
        breakdownList.add(gnlLinkObject);
    }

    /** {@inheritDoc}
     */
    @Override
    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // The base records are cleared before the list, mirroring the order used in
        // addGNLLinkObject.
        super.removeGNLLinkObject(gnlLinkObject);
        breakdownList.removeObject(gnlLinkObject);
    }
}
