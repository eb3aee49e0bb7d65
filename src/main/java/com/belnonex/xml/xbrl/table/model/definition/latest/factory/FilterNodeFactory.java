/*
 * Builds filter node objects and keeps a private list of them next to the base factory's records.
 * isSupported accepts two pairs: filterNode under one namespace string and filterAxis under
 * another. createGNLLinkObject wraps and records each matching object, and the add and remove
 * overrides keep the list in step with the base class. getAxes returns the list itself.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLFilterNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * フィルタ軸ファクトリクラス
 */
public class FilterNodeFactory extends GNLLinkObjectFactory {
    /**
     * フィルタ軸リスト
     */
    private GNLLinkObjectListImpl filterAxisList;

    /**
     * デフォルトコンストラクタ。
     */
    public FilterNodeFactory() {
        // Created once per factory, so getAxes always returns the same list that the other methods
        // change.
        filterAxisList = new GNLLinkObjectListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
            throws GNLDataModelException {
        TLFilterNodeImpl filterNode = new TLFilterNodeImpl(linkObject, genericLink);
        // Only nodes from a non-null link object are listed; a null input still returns a node.
        if (linkObject != null) filterAxisList.add(filterNode);
        return filterNode;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupported(XWDLinkObject linkObject) {
        UserResource userResource = Utility.getXWandUserResource(linkObject);
        // A link object without a user resource cannot match either pair, so it is rejected at
        // once.
        if (userResource == null) return false;

        // Each name is tied to its own namespace string, so filterNode under the second namespace,
        // for example, returns false.
        if (Utility.isUserResourceMatch(userResource, "filterNode", "http://xbrl.org/PWD/2013-01-16/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "filterAxis", "http://xbrl.org/2011/table")) return true;
        return false;
    }

    /**
     * フィルタ軸リストを返す。
     * @return フィルタ軸リスト
     */
    public GNLLinkObjectListImpl getAxes() {
        return filterAxisList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // Calls super first so that the base records and this list hold the same objects after
        // each add.
        super.addGNLLinkObject(gnlLinkObject);
        filterAxisList.add(gnlLinkObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // Clears the base records before the list, mirroring addGNLLinkObject.
        super.removeGNLLinkObject(gnlLinkObject);
        filterAxisList.removeObject(gnlLinkObject);
    }
}
