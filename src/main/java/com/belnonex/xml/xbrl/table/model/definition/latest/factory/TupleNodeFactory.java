/*
 * Builds tuple-node objects on top of RuleNodeFactory and keeps them in a tuple list exposed by
 * getTupleAxes. Because createGNLLinkObject is overridden, nodes created here go only into the
 * tuple list. addGNLLinkObject and removeGNLLinkObject call the rule-node versions first, so
 * objects added or removed that way change both the rule list from getAxes and the tuple list.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTupleNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class TupleNodeFactory extends RuleNodeFactory {
    private GNLLinkObjectListImpl tupleAxisList = new GNLLinkObjectListImpl();

    public TupleNodeFactory() {
    }

    protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
                                                GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
        TLTupleNodeImpl tupleNode = new TLTupleNodeImpl(xwdLinkObject, gnlGenericLink);

        // With a null link object the tuple node is still returned but not listed.
        if (xwdLinkObject != null) {
            this.tupleAxisList.add(tupleNode);
        }
        return tupleNode;
    }

    /**
     * Replaces the parent's check entirely, so rule-node resources are not accepted here. Only
     * "tupleNode" or "tupleAxis" qualify, each in its one namespace.
     */
    public boolean isSupported(XWDLinkObject xwdLinkObject) {
        UserResource ur = Utility.getXWandUserResource(xwdLinkObject);
        if (ur == null) {
            return false;
        } else if (!Utility.isUserResourceMatch(ur, "tupleNode", "http://xbrl.org/PWD/2013-01-16/table")
                && !Utility.isUserResourceMatch(ur, "tupleAxis", "http://xbrl.org/2011/table")) {
            return false;
        }

        return true;
    }

    public GNLLinkObjectListImpl getTupleAxes() {
        return this.tupleAxisList;
    }

    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.addGNLLinkObject(gnlLinkObject);
        this.tupleAxisList.add(gnlLinkObject);
    }

    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.removeGNLLinkObject(gnlLinkObject);
        this.tupleAxisList.removeObject(gnlLinkObject);
    }
}
