/*
 * Abstract undoable command that adds an arc between a parent and a child resource in a formula
 * linkbase, under the XLink declaration for a given role. Each end comes either from a resource
 * fixed in the constructor or from a CommandArgumentProvider that is read when execute runs.
 * execute finds or creates the target declaration and gets a UserRelationLink for each end. It
 * creates locators where needed, builds the arc, and registers the new LinkInformation in the
 * declaration and in the parent's relation link. The protected fields record what undo must
 * reverse: the added link information, any declaration created for it, isolated entries taken out,
 * and the child's root status. Subclasses supply the arc's namespace, local name and arcrole.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

/**
 * Arc追加コマンド
 *
 */
public abstract class FormulaArcAddCommandBase extends FormulaCommandBase {

    /**
     * 親となるリソース
     */
    protected ResourceAnchor parent;

    /**
     * 子となるリソース
     */
    protected ResourceAnchor child;

    /**
     * 親のリソースの情報を提供するもの
     */
    protected CommandArgumentProvider parentArgumentProvider;

    /**
     * 子のリソース情報を提供するもの
     */
    protected CommandArgumentProvider childArgumentProvider;

    /**
     * リンクベース
     */
    protected Linkbase linkbase;

    /**
     * Arcのxlink:role属性値
     */
    protected String xlinkRole;

    /**
     * Arc追加のために追加されたXLink宣言 <br/>
     * XLink宣言を新規追加する場合に、セットされる。
     */
    protected XLinkDecl addedXLinkDecl;

    /**
     * Arc追加のために追加されたLinkInformation
     */
    protected LinkInformation addedLinkInformation;

    /**
     * 子ResourceがRootRelationLinkだったかどうか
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
     * コンストラクタ。
     *
     * @param owner            コマンドを動かすオブジェクト
     * @param parentResource   親となるResource。
     * @param childResource    子となるResource。
     * @param linkbase         指定のリンクベース
     * @param xlinkRole        xlink:role属性値
     */
    protected FormulaArcAddCommandBase(
        Object owner,
        GNLResource parentResource,
        GNLResource childResource,
        Linkbase linkbase,
        String xlinkRole) {
        super(owner);
        // Each of the four constructors fixes one source per end: a resource converted to its
        // anchor now, or a provider resolved in execute, which then overwrites the anchor field.
        this.parent = FormulaResourceUtils.getAnchor(parentResource);
        this.child = FormulaResourceUtils.getAnchor(childResource);
        this.linkbase = linkbase;
        this.xlinkRole = xlinkRole;
    }

    /**
     * コンストラクタ。
     *
     * @param owner            コマンドを動かすオブジェクト
     * @param parentResource   親となるResource。
     * @param childArgumentProvider 子のリソースの情報を提供するもの
     * @param linkbase         指定のリンクベース
     * @param xlinkRole        xlink:role属性値
     */
    protected FormulaArcAddCommandBase(
        Object owner,
        GNLResource parentResource,
        CommandArgumentProvider childArgumentProvider,
        Linkbase linkbase,
        String xlinkRole) {
        super(owner);
        this.parent = FormulaResourceUtils.getAnchor(parentResource);
        this.childArgumentProvider = childArgumentProvider;
        this.linkbase = linkbase;
        this.xlinkRole = xlinkRole;
    }

    /**
     * コンストラクタ。
     *
     * @param owner            コマンドを動かすオブジェクト
     * @param parentArgumentProvider 親のリソースの情報を提供するもの
     * @param childArgumentProvider 子のリソースの情報を提供するもの
     * @param linkbase         指定のリンクベース
     * @param xlinkRole        xlink:role属性値
     */
    protected FormulaArcAddCommandBase(
        Object owner,
        CommandArgumentProvider parentArgumentProvider,
        CommandArgumentProvider childArgumentProvider,
        Linkbase linkbase,
        String xlinkRole) {
        super(owner);
        this.parentArgumentProvider = parentArgumentProvider;
        this.childArgumentProvider = childArgumentProvider;
        this.linkbase = linkbase;
        this.xlinkRole = xlinkRole;
    }

    /**
     * コンストラクタ。
     *
     * @param owner            コマンドを動かすオブジェクト
     * @param parentArgumentProvider 親のリソースの情報を提供するもの
     * @param childResource    子となるResource。
     * @param linkbase         指定のリンクベース
     * @param xlinkRole        xlink:role属性値
     */
    protected FormulaArcAddCommandBase(
        Object owner,
        CommandArgumentProvider parentArgumentProvider,
        GNLResource childResource,
        Linkbase linkbase,
        String xlinkRole) {
        super(owner);
        this.parentArgumentProvider = parentArgumentProvider;
        this.child = FormulaResourceUtils.getAnchor(childResource);
        this.linkbase = linkbase;
        this.xlinkRole = xlinkRole;
    }

    /**
     * 関係線追加通知を行うイベントタイプを返します。
     * <p>
     * {@link FormulaRelationLinkModelModel#RELATION_LINK_ADDED}を返す。
     * </p>
     */
    public ModelEventType getExecuteEventType() {
        return FormulaRelationLinkModelModel.RELATION_LINK_ADDED;
    }

    /**
     * 関係線削除通知を行うイベントタイプを返します。
     * <p>
     * {@link FormulaRelationLinkModelModel#RELATION_LINK_REMOVED}を返す。
     * </p>
     */
    public ModelEventType getUndoEventType() {
        // Undo removes the arc that execute added, so the undo notification is the removal event.
        return FormulaRelationLinkModelModel.RELATION_LINK_REMOVED;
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
        // A relation link is created only when the resource has none, so repeated calls for the
        // same resource reuse the existing one.
        UserRelationLink userRelationLink = FormulaResourceUtils.getUserRelationLink(resource);
        if (userRelationLink == null) {
            userRelationLink = FormulaResourceUtils.createUserRelationLink(resource, true);
        }
        UserLocator userLocator = (UserLocator)resource.getDefinitionLocator();
        // Owners are compared by identity; a resource whose defining locator belongs to another
        // declaration keeps any isolated entries it has elsewhere.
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
                    // Stops at the first match, so at most one isolated entry is removed per call.
                    break;
                }
            }
        }
        return userRelationLink;
    }

    /**
     * 実行。
     *
     * @see FormulaCommand#execute()
     */
    public void execute() throws CommandExecutionException {
        // May be null when the linkbase has no declaration for the role; the first-run branch
        // below creates one in that case.
        UserXLinkDecl xlinkDecl = FormulaResourceUtils.getTargetXLinkDecl(
                linkbase, xlinkRole);
        // A provider, when set, takes precedence over any anchor stored by the constructor.
        if (parentArgumentProvider != null) {
            //parentは、引数で渡される場合があるので
            //その場合は、実行時解決する
            parent = (ResourceAnchor)parentArgumentProvider.getArgument();
        }
        if (childArgumentProvider != null) {
            //childは、引数で渡される場合があるので
            //その場合は、実行時解決する
            child = (ResourceAnchor)childArgumentProvider.getArgument();
        }
        // parentAnchor
        UserRelationLink userRelationLink =
            getUserRelationLink(xlinkDecl, parent, true);

        // childAnchor。RelationLinkが無ければ生成する。
        UserRelationLink childUserRelationLink =
            getUserRelationLink(xlinkDecl, child, false);

        // 関係線を生成する。
        LinkInformation linkInformation;
        // A null value means this is the first run and a new arc must be built. A non-null value
        // means execute is running again after undo, and the saved link information is reused.
        if (addedLinkInformation == null) {
            //指定のロールのXLink宣言がない場合はXLink宣言を生成。
            if (xlinkDecl == null) {
                //XLink宣言を生成
                xlinkDecl = FormulaResourceUtils.createGenericXLinkDecl(linkbase, xlinkRole);
                addedXLinkDecl = xlinkDecl;
            }
            if (parentArgumentProvider != null) {
                //parentは、引数で渡される場合があるので
                //その場合は、実行時解決する
                parent = (ResourceAnchor)parentArgumentProvider.getArgument();
            }
            if (childArgumentProvider != null) {
                //childは、引数で渡される場合があるので
                //その場合は、実行時解決する
                child = (ResourceAnchor)childArgumentProvider.getArgument();
            }
            //parentのResourceのLocator
            Locator parentAnchor = parent.getDefinitionLocator();
            // The parent's existing locator is reused only when it already belongs to the target
            // declaration; otherwise a new loc element is created there.
            if (parentAnchor.getOwnerXLinkDecl() != xlinkDecl) {
                // 指定のXLink宣言のLocatorでない場合は生成。
                parentAnchor = createLocator(xlinkDecl, parent);
            }
            //childのResourceのLocator
            Locator childAnchor = child.getDefinitionLocator();
            if (childAnchor.getOwnerXLinkDecl() != xlinkDecl) {
                // 指定のXLink宣言のLocatorでない場合は生成。
                childAnchor = createLocator(xlinkDecl, child);
                //childのLocatorのIDが、parentのLocatorのIDと同じ場合、
                //リンクベース単位でIDがかぶってNGなので、変更する
                if (parentAnchor.getId() != null &&
                    parentAnchor.getId().equals(childAnchor.getId())) {
                    childAnchor.setId(
                        FormulaResourceUtils.createId(linkbase, parentAnchor.getId()+"_2"));
                }
            }

            // The arc element's namespace, local name and arcrole all come from the subclass.
            UserArc newArc = xlinkDecl.createUserArc(
                getArcNamespaceURI(),
                getArcLocalName(),
                getArcrole());
            //同じロールの最後の子のorder属性値+1をorder属性値とする
            LinkModelList old = userRelationLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                xlinkDecl.getRole(),
                getArcrole());
            // Order is one more than that of the last entry in the filtered list, or 1 if the list
            // is empty. For example, with last sibling order 3.0 the new arc gets 4.0, and with no
            // siblings it gets 1.0.
            double lastOrderValue = 1;
            if (old.size() > 0)    {
                LinkInformation lastInfo = old.get(old.size() - 1).getLinkInformation();
                lastOrderValue = lastInfo.getArc().getOrder() + 1;
            }
            newArc.setOrder(lastOrderValue);
            newArc.setPriority(0);
            // The title reads "<parent> to <child>", using each locator's title, else its label,
            // else "non-title".
            newArc.setTitle(getTitleStringForLocator(parentAnchor) + " to " + getTitleStringForLocator(childAnchor));

            linkInformation = xlinkDecl
                .createLinkInformation(parentAnchor, childAnchor, newArc);

        } else {
            //addedLinkInformationがある=Undoのあとのexecuteメソッド
            //XWandから削除されたものを復元
            linkInformation = addedLinkInformation;
            // On a re-run, a declaration that this command created was removed from the linkbase
            // by undo, so it must be added back before link information is attached to it.
            if (addedXLinkDecl != null) {
                //追加したばかりだったXLinkDeclの場合
                //xwandに追加しなおし
                xlinkDecl = (UserXLinkDecl)addedXLinkDecl;
                linkbase.addXLinkDecl(xlinkDecl);
            }
        }
        // Both branches converge here: the link information is registered in the declaration, then
        // the child is attached to the parent and bound to it through that information. Storing it
        // in addedLinkInformation lets undo find it and a later re-run reuse it.
        xlinkDecl.addLinkInformation(linkInformation);
        userRelationLink.addChild(childUserRelationLink);
        userRelationLink.addLinkInformation(childUserRelationLink, linkInformation);
        addedLinkInformation = linkInformation;
        //child ResourceがRootResourceだったかを保持
        TaxonomySet taxonomySet = FormulaResourceUtils.getTaxonomySet(child.getOwnerDocument());
        //UserRelationLinkがRootRelationLinkの場合、
        //TaxonomySetから削除。 削除したかどうかがisRootRelationLinkの値そのもの。
        //さらに、その子要素（関連線）を持っていた場合のみ真の値。
        childIsRootRelationLink = taxonomySet.removeRootUserRelationLink(childUserRelationLink) &&
            childUserRelationLink.getChildren().size()>0;

        checkRootRelationLinks(taxonomySet);
    }

    /**
     * Locatorのtitle、なければlabelを返します。どちらもなければ"non-title"を返します。
     */
    private String getTitleStringForLocator(Locator locator) {
        if (locator.getTitle() != null) {
            return locator.getTitle();
        }
        if (locator.getLabel() != null) {
            return locator.getLabel();
        }
        return "non-title";
    }

    /**
     * 追加した関係線を取り除き、追加前の状態に戻します。
     */
    public void undo() throws CommandExecutionException {

        // Requires a prior execute, since parent, child and link information are all reached
        // through the owner model of addedLinkInformation.
        RelationLinkModel relationLinkModel = (RelationLinkModel) this.addedLinkInformation.getOwnerLinkModel ();
        RelationLink parent = relationLinkModel.getParentRelationLink ();
        RelationLink child = relationLinkModel.getChildRelationLink ();
        LinkInformation linkInformation = relationLinkModel.getLinkInformation ();

        boolean remove = parent.removeLinkInformation (child, linkInformation);
        if (!remove) {}
        //関係情報がなくなった場合は、親から子を外す
        if (parent.getLinkInformationList(child).size() == 0) {
            parent.removeChild(child);
        }
        linkInformation.getOwnerXLinkDecl().removeLinkInformation(linkInformation);

        // These entries were taken out of their declarations in getUserRelationLink during
        // execute; re-adding them returns the resources to isolated state.
        if (this.parentIsolatedLinkInformation != null) {
            // 親の独立LinkInformationを元の場所に戻し、親をRootRelationLinkから削除する
            parentXLinkDecl.addIsolatedLinkInformation(parentIsolatedLinkInformation);
            TaxonomySet taxo = FormulaResourceUtils.getTaxonomySet(parentXLinkDecl.getOwnerDocument());
            taxo.removeRootUserRelationLink((UserRelationLink) parent);
        }
        if (this.childIsolatedLinkInformation != null) {
            // 子の独立LinkInformationを元の場所に戻す
            childXLinkDecl.addIsolatedLinkInformation(childIsolatedLinkInformation);
        }

        TaxonomySet taxo = FormulaResourceUtils.getTaxonomySet(this.child.getOwnerDocument());
        // Restores the child to the root list only when execute removed it from there.
        if (this.childIsRootRelationLink) {
            taxo.addRootUserRelationLink((UserRelationLink) child);
        }

        // The declaration is removed from the linkbase but the field is kept, so a later execute
        // can add the same declaration back.
        if (this.addedXLinkDecl != null) {
            linkbase.removeXLinkDecl(this.addedXLinkDecl);
        }
        checkRootRelationLinks(taxo);
    }

    /**
     * 指定のXLink宣言上に、Resourceを指すLocatorを新規に作成します。
     *
     * @param xlinkDecl 作成したLocatorを所有するXLink宣言。
     * @param resource  Locatorを所持しているべきResource。
     * @return Locator
     */
    private Locator createLocator(UserXLinkDecl xlinkDecl, ResourceAnchor resource) {
        // Creates a standard linkbase loc element in the target declaration. Its id is made unique
        // in the owning linkbase by createId, seeded with the resource's defining locator id. Its
        // label comes from createLocatorLabel, seeded with that locator's label.
        UserLocator locatorTag = xlinkDecl.createUserLocator("http://www.xbrl.org/2003/linkbase", "loc");
        // IDはリンクベース内で一意とする。
        String locatorId =
            FormulaResourceUtils.createId(
                (Linkbase)xlinkDecl.getOwnerDocument(),
                resource.getDefinitionLocator().getId());

        String locatorLabel =
            FormulaResourceUtils.createLocatorLabel(xlinkDecl,
                resource.getDefinitionLocator().getLabel());

        // titleにはlabelと同じ値を設定。
        locatorTag.setId(locatorId);
        locatorTag.setLabel(locatorLabel);
        locatorTag.setTitle(locatorLabel);

        return locatorTag;
    }

    /////////////////
// 各コマンドで実装する

    /**
     * 各コマンドのnamespace URIを返す
     */
    abstract protected String getArcNamespaceURI();

    /**
     * 各コマンドのarc local nameを返す
     */
    abstract protected String getArcLocalName();

    /**
     * 各コマンドのarcroleを返す。
     */
    abstract protected String getArcrole();

}
