/*
 * Builds aspect node objects for the table model and keeps a private list of them next to the base
 * factory's own records. isSupported uses the user resource on a link object to decide whether
 * this factory handles it. createGNLLinkObject wraps and records the object, and the add and
 * remove overrides keep the private list in step with the base class. getAxes returns that list
 * itself, so callers see later additions and removals.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * アスペクトノードファクトリクラス
 */
public class AspectNodeFactory extends GNLLinkObjectFactory {
    /**
     * アスペクトノードリスト
     */
    private GNLLinkObjectListImpl aspectNodeList;

    /**
     * デフォルトコンストラクタ。
     */
    public AspectNodeFactory() {
        // One list is created per factory. Every later add and remove goes to this same instance,
        // which is why getAxes can return the field directly.
        aspectNodeList = new GNLLinkObjectListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
            throws GNLDataModelException {
        TLAspectNodeImpl aspectNode = new TLAspectNodeImpl(linkObject, genericLink);
        // A null link object still yields a node, but that node is kept out of the list, so
        // getAxes only reports nodes built from a real link object.
        if (linkObject != null) aspectNodeList.add(aspectNode);
        return aspectNode;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupported(XWDLinkObject linkObject) {
        UserResource userResource = Utility.getXWandUserResource(linkObject);
        // Without a user resource there is no name or namespace to compare, so the link object is
        // rejected before any match is tried.
        if (userResource == null) return false;

        // The element name stays aspectNode while five namespace strings are tried in turn. The
        // first match returns true; if none match, the method falls through to false.
        if (Utility.isUserResourceMatch(userResource, "aspectNode", "http://xbrl.org/2014/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "aspectNode", "http://xbrl.org/PR/2013-12-18/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "aspectNode", "http://xbrl.org/CR/2013-11-13/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "aspectNode", "http://xbrl.org/PWD/2013-08-28/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "aspectNode", "http://xbrl.org/PWD/2013-05-17/table")) return true;
        return false;
    }

    /**
     * アスペクトノードリストを返す。
     * @return アスペクトノードリスト
     */
    public GNLLinkObjectListImpl getAxes() {
        return aspectNodeList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // The base class is updated first and the private list second, so both hold the object
        // after the call.
        super.addGNLLinkObject(gnlLinkObject);
        aspectNodeList.add(gnlLinkObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.removeGNLLinkObject(gnlLinkObject);
        // Removal mirrors addGNLLinkObject: the base records are cleared first, then the private
        // list through removeObject.
        aspectNodeList.removeObject(gnlLinkObject);
    }
}
