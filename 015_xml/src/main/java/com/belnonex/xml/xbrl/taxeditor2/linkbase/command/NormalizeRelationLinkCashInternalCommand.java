package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;

/**
 * A command class to normalize the relation link cache of a role
 */
public class NormalizeRelationLinkCashInternalCommand extends InternalCommandBase {
    /**
     * The role whose relation link cache execute normalizes.
     */
    private String role;
    private RelationLinkOperatorImpl operator;

    public NormalizeRelationLinkCashInternalCommand(RelationLinkOperatorImpl operator, String role) {
        this.operator = operator;
        this.role = role;
    }

    /**
     * Normalizes the relation link cache of the role
     */
    public void execute() {
        // Only execute touches the cache. Undo does nothing, so running undo does not bring back
        // the state before normalizing.
        operator.normalizeRelationLinkCash(role);
    }

    /**
     * The implementation for undo() in Command interface
     * 
     */
    public void undo() {
        /*Nothing execute */
    }

}
