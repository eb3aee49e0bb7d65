/*
 * Builds composition node objects and keeps a private list of them next to the base factory's
 * records. Unlike the aspect and breakdown factories, isSupported accepts two element names:
 * compositionNode under one namespace string and compositionAxis under another.
 * createGNLLinkObject wraps and records each object, and the add and remove overrides keep the
 * list in step with the base class. getAxes returns the list itself.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLCompositionNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * コンポジション軸ファクトリクラス
 */
public class CompositionNodeFactory extends GNLLinkObjectFactory {
    /**
     * コンポジション軸リスト
     */
    private GNLLinkObjectListImpl compositionAxisList;

    /**
     * デフォルトコンストラクタ。
     */
    public CompositionNodeFactory() {
        // Created once, so getAxes hands every caller the same list that the other methods change.
        compositionAxisList = new GNLLinkObjectListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
            throws GNLDataModelException {
        TLCompositionNodeImpl compositionAxis = new TLCompositionNodeImpl(linkObject, genericLink);
        // Only nodes from a non-null link object enter the list; a null input still returns a
        // node.
        if (linkObject != null) compositionAxisList.add(compositionAxis);
        return compositionAxis;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupported(XWDLinkObject linkObject) {
        UserResource userResource = Utility.getXWandUserResource(linkObject);
        // A link object without a user resource cannot match either name, so false comes back at
        // once.
        if (userResource == null) return false;

        // Each check pairs one element name with one namespace string; a name under the other
        // check's namespace does not match this pair.
        if (Utility.isUserResourceMatch(userResource, "compositionNode", "http://xbrl.org/PWD/2013-01-16/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "compositionAxis", "http://xbrl.org/2011/table")) return true;
        return false;
    }

    /**
     * コンポジション軸リストを返す。
     * @return コンポジション軸リスト
     */
    public GNLLinkObjectListImpl getAxes() {
        return compositionAxisList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // The base class is updated before the list, so both contain the object once the call
        // returns.
        super.addGNLLinkObject(gnlLinkObject);
        compositionAxisList.add(gnlLinkObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // Removes from the base records first, then from the list through removeObject, in the
        // same order as the add.
        super.removeGNLLinkObject(gnlLinkObject);
        compositionAxisList.removeObject(gnlLinkObject);
    }
}
