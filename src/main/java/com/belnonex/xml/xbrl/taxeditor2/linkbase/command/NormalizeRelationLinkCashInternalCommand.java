/*
 * Internal step that asks the operator to run normalizeRelationLinkCash for one link role. undo is
 * empty, so undoing leaves in place whatever execute changed. No source is assigned, so getSource
 * returns null.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;

public class NormalizeRelationLinkCashInternalCommand extends InternalCommandBase {


    public NormalizeRelationLinkCashInternalCommand(RelationLinkOperatorImpl relLinkOperator,
                                                    String linkRole) {
        m_relLinkOperator = relLinkOperator;
        m_role = linkRole;
    }

    
    public void execute() {
        m_relLinkOperator.normalizeRelationLinkCash(m_role);
    }


    public void undo() {
    }
    

    private RelationLinkOperatorImpl m_relLinkOperator;
    private String m_role;
}
