/*
 * Builds rule-node objects from link objects and keeps its own list of them alongside the base
 * factory's bookkeeping. isSupported decides which user resources this factory claims.
 * createGNLLinkObject makes a TLRuleNodeImpl and records it. addGNLLinkObject and
 * removeGNLLinkObject mirror each base-class change into the same list that getAxes exposes.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLRuleNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class RuleNodeFactory extends ClosedDefinitionNodeFactory {
    /**
     * Creation, add and remove all share this list. TupleNodeFactory's additions also land here,
     * because its add calls up to this class.
     */
    private GNLLinkObjectListImpl ruleAxisList = new GNLLinkObjectListImpl();

    public RuleNodeFactory() {
    }

    protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
                                                GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
        TLRuleNodeImpl ruleNode = new TLRuleNodeImpl(xwdLinkObject, gnlGenericLink);
        // A node built from a null link object is still returned to the caller, but it is never
        // recorded in the list.
        if (xwdLinkObject != null) {
            ruleAxisList.add(ruleNode);
        }
        return ruleNode;
    }

    public boolean isSupported(XWDLinkObject xwdLinkObject) {
        UserResource ur = Utility.getXWandUserResource(xwdLinkObject);
        if (ur == null) {
            return false;
        }

        // Accepts a "ruleNode" resource under any of six namespaces, or a "ruleAxis" resource
        // under one further namespace. Anything else is rejected, as is a missing resource
        // (handled above).
        if (Utility.isUserResourceMatch(ur, "ruleNode", "http://xbrl.org/2014/table")
                || Utility.isUserResourceMatch(ur, "ruleNode", "http://xbrl.org/PR/2013-12-18/table")
                || Utility.isUserResourceMatch(ur, "ruleNode", "http://xbrl.org/CR/2013-11-13/table")
                || Utility.isUserResourceMatch(ur, "ruleNode", "http://xbrl.org/PWD/2013-08-28/table")
                || Utility.isUserResourceMatch(ur, "ruleNode", "http://xbrl.org/PWD/2013-05-17/table")
                || Utility.isUserResourceMatch(ur, "ruleNode", "http://xbrl.org/PWD/2013-01-16/table")
                || Utility.isUserResourceMatch(ur, "ruleAxis", "http://xbrl.org/2011/table")) {
            return true;
        }

        return false;
    }

    /**
     * Returns the list field itself, so callers see later adds and removes.
     */
    public GNLLinkObjectListImpl getAxes() {
        return ruleAxisList;
    }

    public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.addGNLLinkObject(gnlLinkObject);
        this.ruleAxisList.add(gnlLinkObject);
    }

    public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
        super.removeGNLLinkObject(gnlLinkObject);
        this.ruleAxisList.removeObject(gnlLinkObject);
    }
}
