/*
 * Removes a root footnote relation link as an undoable internal command. execute first records the
 * link's next sibling in the instance root list for its link type. It then lets the operator
 * remove the link and keeps the next sibling within the role that the operator returns. undo
 * passes the link and both siblings back to the operator's insert, so execute must run before
 * undo.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote.command;

import com.belnonex.xml.xbrl.inscrt2.footnote.FootnoteRelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * ルートの脚注関係リンクを削除します。取り消しのため、ロールの中での次の兄弟と、
 * インスタンスのルートの並びでの次の兄弟を覚えておきます (taxeditor2 の
 * RemoveRootRelationLinkRecursiveInternalCommand の、インスタンスのルートを扱う版)。
 */
public class RemoveRootFootnoteRelationLinkRecursiveInternalCommand extends InternalCommandBase {

    private FootnoteRelationLinkOperatorImpl operator;
    private String role;
    private RelationLink link;
    private RelationLink nextSiblingOfXLinkRole;
    private RelationLink nextSiblingOfRealTree;

    public RemoveRootFootnoteRelationLinkRecursiveInternalCommand(FootnoteRelationLinkOperatorImpl operator,
                                                                  String role, RelationLink link) {
        this.operator = operator;
        this.role = role;
        this.link = link;
    }

    public void execute() {
        // Reset on each run, so a repeated execute does not keep a sibling from an earlier run.
        nextSiblingOfRealTree = null;
        LinkList roots = operator.getInstance().getRootRelationLinks(link.getLinkType());
        int index = XWandUtils.indexOf(roots, link);
        // A link that is last, or not found (index -1), leaves the sibling null. For example, with
        // three roots, a link at index 2 gets null and a link at index 1 gets roots[2].
        if (index >= 0 && index < roots.size() - 1) {
            nextSiblingOfRealTree = (RelationLink) roots.get(index + 1);
        }
        nextSiblingOfXLinkRole = operator.removeRootRelationLinkImpl(role, link);
    }

    public void undo() {
        operator.insertRootRelationLinkImpl(role, link, nextSiblingOfXLinkRole, nextSiblingOfRealTree);
    }
}
