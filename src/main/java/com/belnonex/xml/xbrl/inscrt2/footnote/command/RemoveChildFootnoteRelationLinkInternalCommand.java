/*
 * Removes a child from a parent relation link once no link information still connects them, as an
 * internal undoable step. When the removal leaves the child with no parents but with children of
 * its own, the child is added as a root so its subtree stays reachable. undo re-adds the child and
 * takes it out of the roots only when execute put it there.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote.command;

import com.belnonex.xml.xbrl.inscrt2.footnote.FootnoteRelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * {@link RelationLink} から子要素を削除する command
 */
public class RemoveChildFootnoteRelationLinkInternalCommand extends InternalCommandBase {

    private RelationLink parentLink;

    private RelationLink childLink;

    /**
     * Records whether execute detached the child, so that undo re-adds it only in that case.
     */
    private boolean childRemoved;

    /**
     * Records whether execute made the child a root, so that undo removes it from the roots only
     * in that case.
     */
    private boolean rootAdded;

    private FootnoteRelationLinkOperatorImpl operator;

    /**
     * {@link FootnoteRelationLinkOperatorImpl}、<code>parentLink</code>、<code>childLink</code>
     * を指定して、プロパティが設定された以下のコンストラクタを構築します。
     *
     * @param operator {@link FootnoteRelationLinkOperatorImpl}
     * @param parentLink 親 {@link RelationLink}
     * @param childLink 子 {@link RelationLink}
     */
    public RemoveChildFootnoteRelationLinkInternalCommand(FootnoteRelationLinkOperatorImpl operator,
            RelationLink parentLink, RelationLink childLink) {

        this.source = operator.getSource();
        this.operator = operator;
        this.parentLink = parentLink;
        this.childLink = childLink;
    }

    public void execute() {

        this.childRemoved = false;
        this.rootAdded = false;

        // The child is detached only when no arc remains between the pair; otherwise execute
        // changes nothing.
        LinkInformationList linkList = this.parentLink.getLinkInformationList(this.childLink);
        if (linkList.size() == 0) {
            this.parentLink.removeChild(this.childLink);

            this.childRemoved = true;

            Instance instance = this.operator.getInstance();
            // 削除後に子が root となった場合に root に追加
            if (this.childLink.getParents().size() == 0 &&
                this.childLink.getChildren().size() > 0) {
                instance.addRootRelationLink(this.operator.getLinkbaseType(),
                        this.childLink);
                this.rootAdded = true;
            }

        }
    }

    public void undo() {

        if (this.childRemoved) {
            // The child is added back with addChild, which takes no position argument.
            this.parentLink.addChild(this.childLink);

            Instance instance = this.operator.getInstance();

            // execute で root に追加した場合は root から削除する
            LinkList roots = instance.getRootRelationLinks(this.childLink.getLinkType());
            // The root check uses the child's own link type, while the removal uses the operator's
            // linkbase type.
            if (this.rootAdded && roots.contains(this.childLink)) {
                instance.removeRootRelationLink(this.operator.getLinkbaseType(),
                        this.childLink);
            }
        }
    }
}
