/*
 * Undoable command that removes one arc (a LinkInformation) between two resources and can restore
 * it. The constructor captures the link information, the parent and child anchors, and the owning
 * XLink declaration from a RelationLinkModel. execute detaches the link information from the
 * parent relation link and from the declaration. When no link information joins the pair any more,
 * it records the child's position under the parent. It then registers any end left without links
 * in the declaration as an isolated entry, if createIsolatedLink allows, and adjusts the taxonomy
 * set's root list. undo takes the isolated entries back out, re-adds the link information,
 * reinserts the child at its recorded position and updates the root list.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

/**
 * Arc削除コマンド
 * <p>
 * GNLLinkModel、あるいはXWAND用のRelationLinkModelのいずれかを受け取って、
 * 関連線の削除処理を実行します。
 * GNLLinkModelの場合は、そのXWandRelLinkModelを用います。
 */
public class FormulaArcRemoveCommand extends FormulaCommandBase {

    /**
     * 親となるリソース
     */
    protected ResourceAnchor parent;

    /**
     * 子となるリソース
     */
    protected ResourceAnchor child;

    /**
     * 削除する関係情報
     */
    protected LinkInformation linkInformation;

    /**
     * 削除対象のXLink宣言。
     */
    protected XLinkDecl xlinkDecl;

    /**
     * RootRelationLinkか否かの状態を保持するためのフラグ。 RootRelationLinkの場合はtrue
     */
    protected boolean childIsRootRelationLink;

    /**
     * locatorの親だったリソースのXLink宣言
     */
    protected XLinkDecl parentXLinkDecl;

    /**
     * locatorの子だったリソースのXLink宣言
     */
    protected XLinkDecl childXLinkDecl;

    /**
     * 親のリソースの独立LinkInformation
     */
    protected IsolatedLinkInformation parentIsolatedLinkInformation;

    /**
     * 子のリソースの独立LinkInformation
     */
    protected IsolatedLinkInformation childIsolatedLinkInformation;

    /**
     * 子リソースが属していた親RelationLinkの中でのインデックス値。<br/>
     * 関係線全てを削除した場合(子リソースと親リソースが成す関係線(LinkInformation)の
     * すべてを削除した場合)のみ意味がある(それ以外の場合は-1)。
     */
    protected int childIndex;

    /**
     * 独立LinkInformationを作成するか否か<br/>
     * 既定では作成する。
     */
    protected boolean createIsolatedLink = true;

    /**
     * コンストラクタ。
     *
     * @param owner 所有者。
     * @param linkModel 削除対象の関係線を表すGNLLinkModel
     */
    public FormulaArcRemoveCommand(
        Object owner,
        GNLLinkModel linkModel) {
        // The GNL model must be a GNLLinkModelImpl; any other implementation fails the cast with a
        // ClassCastException.
        this(owner,
            ((GNLLinkModelImpl)linkModel).getXWandRelLinkModel());
    }

    /**
     * コンストラクタ。
     *
     * @param owner 所有者。
     * @param relLinkModel 削除対象の関係線を表すRelationLinkModel
     */
    public FormulaArcRemoveCommand(
        Object owner,
        RelationLinkModel relLinkModel) {
        super(owner);
        // All state is captured now, so execute and undo work on these objects even if the model
        // is later changed.
        this.linkInformation = relLinkModel.getLinkInformation();
        this.parent = (ResourceAnchor)relLinkModel.getParentRelationLink().getAnchor();
        this.child = (ResourceAnchor)relLinkModel.getChildRelationLink().getAnchor();
        this.xlinkDecl =
            relLinkModel.getLinkInformation().getOwnerXLinkDecl();
    }

    /**
     * 関係線削除通知を行うイベントタイプを返します。
     * <p>
     * {@link FormulaRelationLinkModelModel#RELATION_LINK_REMOVED}を返す。
     * </p>
     */
    public ModelEventType getExecuteEventType() {
        return FormulaRelationLinkModelModel.RELATION_LINK_REMOVED;
    }

    /**
     * 関係線追加通知を行うイベントタイプを返します。
     * <p>
     * {@link FormulaRelationLinkModelModel#RELATION_LINK_ADDED}を返す。
     * </p>
     */
    public ModelEventType getUndoEventType() {
        return FormulaRelationLinkModelModel.RELATION_LINK_ADDED;
    }

    /**
     * 引数で指定されたResorceに紐づくRelationLinkを返します。 <br/>
     * RelationLinkが存在しない場合は、新規作成します。 <br/>
     * 指定のXLinkDeclの管理下に存在するResourceで、独立LinkInformationの場合は、独立を
     * 解除して接続します。 <br/>
     * （XLink宣言配下に存在するが、Relationが1つも存在せず、UserRelationLinkにする場合に用いる）
     *
     * @param decl          指定のXLinkDecl
     * @param resource      指定のResource
     * @param isParent      親子を判定するフラグ。親の場合はtrue。子の場合はfalse。
     * @return 指定Resourceに紐づくRelationLink
     */
    protected UserRelationLink getUserRelationLink(XLinkDecl decl, ResourceAnchor resource, boolean isParent) {
        // Same lookup as in the add command: returns an existing or newly created relation link.
        // When the resource's locator belongs to decl, it removes the matching isolated entry and
        // records it in the parent or child fields.
        UserRelationLink userRelationLink = FormulaResourceUtils.getUserRelationLink(resource);
        if (userRelationLink == null) {
            userRelationLink = FormulaResourceUtils.createUserRelationLink(resource, true);
        }
        UserLocator userLocator = (UserLocator)resource.getDefinitionLocator();
        if (userLocator.getOwnerXLinkDecl() == decl) {
            //指定のXLinkDecl管理下の場合は、
            //Resourceが既存のXLinkの監視下にあることを補償する。
            IsolatedLinkInformationList isolatedLinkInformationList =
                decl.getIsolatedLinkInformationList();
            int size = isolatedLinkInformationList.size();
            for (int i = 0; i < size; i++) {
                IsolatedLinkInformation isolated = isolatedLinkInformationList.get(i);
                if (isolated.getLocator() == userLocator) {
                    //独立の状況を解除し、接続先を指定のものにする。
                    userLocator.getOwnerXLinkDecl().removeIsolatedLinkInformation(isolated);
                    if (isParent) {
                        parentXLinkDecl = isolated.getOwnerXLinkDecl();
                        parentIsolatedLinkInformation = isolated;
                    } else {
                        childXLinkDecl = isolated.getOwnerXLinkDecl();
                        childIsolatedLinkInformation = isolated;
                    }
                    break;
                }
            }
        }
        return userRelationLink;
    }

    /**
     * undo実行します。 <br/>
     * 削除したLinkInformationを再度追加します。
     */
    public void undo() throws CommandExecutionException {

        // 指定のXLinkDeclの管理下に存在するResourceで、独立LinkInformationの場合は、独立を解除して接続します。
        // parent, child はそれぞれ既存のXLink管理下にあることを保証します。
        UserRelationLink userRelationLink = this.getUserRelationLink (this.xlinkDecl, this.parent, true);
        UserRelationLink childUserRelationLink = this.getUserRelationLink (this.xlinkDecl, this.child, false);

        //linkInformationを再登録
        this.xlinkDecl.addLinkInformation (this.linkInformation);

        //childRelationLinkを再登録
        if (!userRelationLink.getChildren ().contains (childUserRelationLink)) {
            // 元のインデックスが有効な場合はその位置に、そうでなければ末尾に追加。
            if (this.childIndex >= 0 && this.childIndex < userRelationLink.getChildren ().size ()) {
                userRelationLink.insertChild (childUserRelationLink, (RelationLink) userRelationLink.getChildren ().get (this.childIndex));
            } else {
                userRelationLink.addChild (childUserRelationLink);
            }
        }

        //relationLinkに登録
        userRelationLink.addLinkInformation (childUserRelationLink, linkInformation);

        TaxonomySet taxo = FormulaResourceUtils.getTaxonomySet (this.child.getOwnerDocument ());

        if (parentIsolatedLinkInformation != null) {
            //parent独立linkを独立状況から外す
            this.parentIsolatedLinkInformation.getOwnerXLinkDecl ().removeIsolatedLinkInformation (this.parentIsolatedLinkInformation);
            //親をRootRelationLinkに戻す
            taxo.addRootUserRelationLink (userRelationLink);
        }

        if (childIsolatedLinkInformation != null) {
            //child 独立linkを独立状況から外す
            this.childIsolatedLinkInformation.getOwnerXLinkDecl ().removeIsolatedLinkInformation (this.childIsolatedLinkInformation);
        }

        // The child has a parent again, so it no longer belongs in the root list.
        taxo.removeRootUserRelationLink (childUserRelationLink);

        this.checkRootRelationLinks (taxo);
    }

    /**
     * 実行します。<br/>
     * 関係情報(LinkInformation)を削除します。<br/>
     * 関係のなくなったResourceは独立LinkInformationとして登録します。
     */
    public void execute() throws CommandExecutionException {
        TaxonomySet taxo = FormulaResourceUtils.getTaxonomySet(this.child.getOwnerDocument ());

        {
            // The parent and child relation links come from the owner model of the link
            // information, not from the anchors stored by the constructor.
            RelationLinkModel relationLinkModel = (RelationLinkModel)linkInformation.getOwnerLinkModel ();
            //LinkInformationを削除
            RelationLink parentRelationLink = relationLinkModel.getParentRelationLink();
            RelationLink childRelationLink = relationLinkModel.getChildRelationLink();
            parentRelationLink.removeLinkInformation (childRelationLink, linkInformation);

            //childがいなくなったら、parentとの関係をリンクから外す
            if (parentRelationLink.getLinkInformationList (childRelationLink).size () == 0) {
                // The position is taken before removeChild so undo can put the child back where it
                // was. For example, a child third among its parent's children gets childIndex 2.
                this.childIndex = getIndexOfChildRelationLink (parentRelationLink, childRelationLink);

                parentRelationLink.removeChild (childRelationLink);
            } else {
                this.childIndex = -1;
            }

            // This must run before the isIsolated checks below, because they scan the
            // declaration's link list and would otherwise still find this arc.
            this.xlinkDecl.removeLinkInformation(linkInformation);

            // An existing isolated object is reused on a re-run after undo, so the same entry is
            // added to the declaration again rather than a new one being created.
            if (this.isIsolated (this.xlinkDecl, this.parent) && this.createIsolatedLink == true) {
                if (parentIsolatedLinkInformation == null) {
                    parentIsolatedLinkInformation = xlinkDecl.createIsolatedLinkInformation (parent.getDefinitionLocator (), parent);
                }
                xlinkDecl.addIsolatedLinkInformation (parentIsolatedLinkInformation);

                // A parent left with no children is dropped from the root list.
                if (parentRelationLink.getChildren ().size () == 0) {
                    // rootから外す
                    taxo.removeRootUserRelationLink ((UserRelationLink) parentRelationLink);
                }
            }

            // Reset on each run; it is set to true only in the branch below that adds the child to
            // the root list.
            childIsRootRelationLink = false;
            if (isIsolated (xlinkDecl, child)) {
                // 子が関係を持たなくなった場合は、独立LinkInformationとして登録する。
                if (this.createIsolatedLink == true) {
                    if (childIsolatedLinkInformation == null) {
                        childIsolatedLinkInformation = xlinkDecl.createIsolatedLinkInformation (child.getDefinitionLocator (), child);
                    }
                    xlinkDecl.addIsolatedLinkInformation (childIsolatedLinkInformation);

                    // A child with no children of its own leaves the root list. A child that has
                    // children but no parents is added to the root list, unless it is already
                    // there.
                    if (childRelationLink.getChildren ().size () == 0) {
                        // rootから外す
                        taxo.removeRootUserRelationLink ((UserRelationLink) childRelationLink);
                    } else if (childRelationLink.getParents ().size () == 0 && taxo.getRootRelationLinks ((short)0).contains (childRelationLink) == false) {
                        // rootに入れる
                        taxo.addRootUserRelationLink ((UserRelationLink) childRelationLink);
                    }
                }

            } else {
                // The child still has links in this declaration, or belongs to another one. If it
                // now has no parent models but has child models, it becomes a root, and the flag
                // records this.
                if (childRelationLink.getParentModels (null, null, null).size () == 0 &&
                    childRelationLink.getChildModels (null, null, null).size () > 0) {
                    // 親がなく子を持つ場合は、rootに入れる
                    taxo.addRootUserRelationLink ((UserRelationLink) childRelationLink);
                    childIsRootRelationLink = true;
                }
            }
        }

        this.checkRootRelationLinks (taxo);
    }

    /**
     * 指定のXLink宣言の中で、指定のResourceが独立状態かどうかを返します。
     * <p>XLink宣言の関係のリストの中と指定のResourceが非接触の場合は接続がないと判断します。</p>
     *
     * @param decl 判定対象のXLink宣言
     * @param resourceAnchor 独立状況を判定するResource
     * @return 独立であればtrue、接続があればfalse
     */
    private boolean isIsolated(XLinkDecl decl, ResourceAnchor resourceAnchor) {

        // Returns false for a resource whose locator belongs to another declaration. Otherwise it
        // scans every link information and compares both end anchors by identity.
        if (resourceAnchor.getDefinitionLocator ().getOwnerXLinkDecl () != decl) {
            // 所有でなければisolatedではない。
            return false;
        }

        LinkInformationList links = decl.getLinkInformationList ();
        int size = links.size ();
        for (int i =0; i < size; i++) {
            RelationLinkModel relationLinkModel = (RelationLinkModel) links.get (i).getOwnerLinkModel ();

            if (relationLinkModel.getParentRelationLink ().getAnchor () == resourceAnchor) {
                return false;
            }
            if (relationLinkModel.getChildRelationLink ().getAnchor () == resourceAnchor) {
                return false;
            }
        }
        return true;
    }

    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.menuRemoveRelationship");
    }

    /**
     * 削除対象のLinkInformationを保持しているLinkModelを、arcroleに応じた種別でラップして返します。
     */
    public Model getModel () {
        // Matching is exact string equality; an arcrole not listed keeps the type -1.
        String arcrole = this.linkInformation.getArc().getArcrole();
        int relationType = -1;
        if ("http://xbrl.org/arcrole/2008/assertion-set".equals(arcrole)) {
            // Assertion Set Associationのarcrole
            relationType = 1;

        } else if ("http://xbrl.org/arcrole/2008/boolean-filter".equals(arcrole)) {
            // Variable Set Boolean Filter Associationのarcrole
            relationType = 2;

        } else if ("http://xbrl.org/arcrole/2008/consistency-assertion-formula".equals(arcrole)) {
            // Consistency Assertion Formula Relationship登録時のarcrole
            relationType = 3;

        } else if ("http://xbrl.org/arcrole/2008/consistency-assertion-parameter".equals(arcrole)) {
            // Consistency Assertion Parameter Relationship登録時のarcrole
            relationType = 4;

        } else if ("http://xbrl.org/arcrole/2008/variable-filter".equals(arcrole)) {
            // Variable Filter Relationship登録時のarcrole
            relationType = 5;

        } else if ("http://xbrl.org/arcrole/2008/variable-set".equals(arcrole)) {
            // Variable Set Association Relationship登録時のarcrole
            relationType = 6;

        } else if ("http://xbrl.org/arcrole/2008/variable-set-filter".equals(arcrole)) {
            // Variable Set Filter Relationship登録時のarcrole
            relationType = 7;

        }
        return new FormulaRelationLinkModelModel((RelationLinkModel) this.linkInformation.getOwnerLinkModel(), relationType);
    }

    /**
     * Searches by identity and returns -1 if the child is not among the parent's children.
     */
    private int getIndexOfChildRelationLink(RelationLink parentRelationLink, RelationLink childRelationLink) {
        LinkList links = parentRelationLink.getChildren ();
        int size = links.size ();
        for (int i = 0; i < size; i++) {
            if (links.get (i) == childRelationLink) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 独立LinkInformationを作成するか否か
     * @return 独立LinkInformationを作成する場合はtrue
     */
    public boolean isCreateIsolatedLink() {
        return createIsolatedLink;
    }

    /**
     * 独立LinkInformationを作成するか否か
     * @param createIsolatedLink 独立LinkInformationを作成する場合はtrue
     */
    public void setCreateIsolatedLink(boolean createIsolatedLink) {
        // Takes effect at the next execute. When false, no isolated entries are added, and the
        // root-list updates inside those branches are skipped as well.
        this.createIsolatedLink = createIsolatedLink;
    }
}
