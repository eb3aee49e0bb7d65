/*
 * Builds concept relationship node objects and keeps a private list of them beside the base
 * factory's records. isSupported recognises seven name and namespace pairs. Six use the name
 * conceptRelationshipNode with differing namespace strings, and the last uses
 * conceptRelationshipAxis. createGNLLinkObject wraps and records matching objects, the add and
 * remove overrides keep the list in step with the base class, and getAxes returns the list itself.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLConceptRelationshipNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * コンセプト関係軸ファクトリクラス
 */
public class ConceptRelationshipNodeFactory extends GNLLinkObjectFactory {
    /**
     * コンセプト関係軸リスト
     */
    private GNLLinkObjectListImpl conceptRelationshipAxisList;

    /**
     * デフォルトコンストラクタ。
     */
    public ConceptRelationshipNodeFactory() {
        // One list per factory instance; all adds and removes below act on this same object.
        this.conceptRelationshipAxisList = new GNLLinkObjectListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
            throws GNLDataModelException {
        TLConceptRelationshipNodeImpl conceptRelationshipAxis = new TLConceptRelationshipNodeImpl(linkObject, genericLink);
        // A node built from a null link object is returned but left out of the list, so getAxes
        // lists only nodes with a real source.
        if (linkObject != null) conceptRelationshipAxisList.add(conceptRelationshipAxis);
        return conceptRelationshipAxis;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupported(XWDLinkObject linkObject) {
        UserResource userResource = Utility.getXWandUserResource(linkObject);
        // The user resource holds the name and namespace compared below; without one, nothing can
        // match.
        if (userResource == null) return false;

        // The first six checks keep the element name fixed and vary the namespace string. They run
        // in order and stop at the first match.
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipNode", "http://xbrl.org/2014/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipNode", "http://xbrl.org/PR/2013-12-18/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipNode", "http://xbrl.org/CR/2013-11-13/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipNode", "http://xbrl.org/PWD/2013-08-28/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipNode", "http://xbrl.org/PWD/2013-05-17/table")) return true;
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipNode", "http://xbrl.org/PWD/2013-01-16/table")) return true;
        // The last pair uses a different element name, so that name is accepted only under this
        // one namespace string.
        if (Utility.isUserResourceMatch(userResource, "conceptRelationshipAxis", "http://xbrl.org/2011/table")) return true;
        return false;
    }

    /**
     * コンセプト関係軸リストを返す。
     * @return コンセプト関係軸リスト
     */
    public GNLLinkObjectListImpl getAxes() {
        return conceptRelationshipAxisList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // super runs before the list update, keeping both holding the object after the call.
        super.addGNLLinkObject(gnlLinkObject);
        conceptRelationshipAxisList.add(gnlLinkObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        // Clears the base records and then the list, in the same order as addGNLLinkObject.
        super.removeGNLLinkObject(gnlLinkObject);
        conceptRelationshipAxisList.removeObject(gnlLinkObject);
    }
}
