/*
 * Builds dimension relationship node objects and keeps a private list of them beside the base
 * factory's records. isSupported accepts seven name and namespace pairs. Six use the name
 * dimensionRelationshipNode with differing namespace strings, and the last uses
 * dimensionRelationshipAxis. createGNLLinkObject wraps and records matching objects, the add and
 * remove overrides keep the list matched with the base class, and getAxes returns the list itself.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLDimensionRelationshipNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * ディメンション関係軸ファクトリクラス
 */
public class DimensionRelationshipNodeFactory extends GNLLinkObjectFactory {
    /**
     * ディメンション関係軸リスト
     */
    private GNLLinkObjectListImpl dimRelationshipAxisList;

    /**
     * デフォルトコンストラクタ。
     */
    public DimensionRelationshipNodeFactory() {
        // Made once here; every later add and remove changes this same list.
        this.dimRelationshipAxisList = new GNLLinkObjectListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
            throws GNLDataModelException {
        TLDimensionRelationshipNodeImpl dimRelationshipAxis = new TLDimensionRelationshipNodeImpl(linkObject, genericLink);
        // A null link object still gives a returned node, but only nodes from non-null link
        // objects are put in the list.
        if (linkObject != null) dimRelationshipAxisList.add(dimRelationshipAxis);
        return dimRelationshipAxis;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupported(XWDLinkObject linkObject) {
        UserResource userResource = Utility.getXWandUserResource(linkObject);
        // Without a user resource there is no name or namespace to test, so the method returns
        // false before any comparison.
        if (userResource == null) return false;

        // The first six checks share one element name and differ only in namespace string. They
        // are tried in order, and the first match ends the method with true.
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipNode", "http://xbrl.org/2014/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipNode", "http://xbrl.org/PR/2013-12-18/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipNode", "http://xbrl.org/CR/2013-11-13/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipNode", "http://xbrl.org/PWD/2013-08-28/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipNode", "http://xbrl.org/PWD/2013-05-17/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipNode", "http://xbrl.org/PWD/2013-01-16/table")) return true;
        // This last pair accepts the alternative element name under one namespace string only.
        if (Utility.isUserResourceMatch(userResource, "dimensionRelationshipAxis", "http://xbrl.org/2011/table")) return true;
        return false;
    }

    /**
     * ディメンション関係軸リストを返す。
     * @return ディメンション関係軸リスト
     */
    public GNLLinkObjectListImpl getAxes() {
        return dimRelationshipAxisList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // The base class is updated first, then the list, so both contain the object afterwards.
        super.addGNLLinkObject(gnlLinkObject);
        dimRelationshipAxisList.add(gnlLinkObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // Removal runs in the same order as the add: base records first, then the list through
        // removeObject.
        super.removeGNLLinkObject(gnlLinkObject);
        dimRelationshipAxisList.removeObject(gnlLinkObject);
    }
}
