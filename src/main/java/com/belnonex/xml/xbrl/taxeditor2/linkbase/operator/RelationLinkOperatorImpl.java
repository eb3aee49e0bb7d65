/*
 * Builds undoable Command trees that add, remove, move and copy parent–child relation links of one
 * linkbase type, grouped by XLink role. Alongside the taxonomy set it keeps a role map from each
 * role to an ordered ArrayList of root relation links, reached through containsXLinkRole,
 * putMapXLinkRole and getMapXLinkRoleValue; read methods merge the taxonomy's roots with that
 * stored order. Public methods first check the request (matching link types, no loops, the anchor
 * not already a root) and then nest BindedCommand and DefaultSequenceCommand containers whose
 * children, often wrapped in InternalCommandAdapter, call back into the *Impl methods here when
 * they run. Move and copy walk the source subtree recursively; OperationStatus.procSrcCRLDSet, a
 * Stack of parents and visited sets stop repeated visits and cycles.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddIsolatedLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddRootRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddXLinkRoleMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.CopyRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.MoveRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.NormalizeRelationLinkCashInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.ProhibitLinkInformationCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveChildRelationLinkInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRelationXLinkRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRootRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRootRelationLinkRecursiveInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveXLinkRoleMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 *  RelationLink Operator の実装
 */
public class RelationLinkOperatorImpl extends LinkOperatorImpl implements RelationLinkOperator {

    /**
     * Display names indexed by a link's numeric link type; addRelationLink_sub reads
     * LINK_NAMES[getLinkType()] for its mismatch message, so the entry order must follow the link
     * type codes, and a type outside 0 to 6 makes that lookup throw ArrayIndexOutOfBoundsException
     * instead of building the message.
     */
    private static final String[] LINK_NAMES;

    static {
        // Both bundles must be registered before the createMessage calls below, otherwise the
        // seven link name keys could not be resolved when the class is initialised.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

        LINK_NAMES = new String[] {
            MessageCreator.createMessage("link.user"),
            MessageCreator.createMessage("link.presentation"),
            MessageCreator.createMessage("link.calculation"),
            MessageCreator.createMessage("link.definition"),
            MessageCreator.createMessage("link.label"),
            MessageCreator.createMessage("link.reference"),
            MessageCreator.createMessage("link.footnote")
        };

    }

    /**
     * The role map starts empty through clearCash once the superclass has stored the source and
     * linkbase type; it is filled later by normalizeCash, normalizeRelationLinkCash or
     * insertRootRelationLinkImpl.
     */
    public RelationLinkOperatorImpl(Object source, short linkbaseType) {
        super(source, linkbaseType);
        clearCash();
    }

    /**
     *  キャッシュ内容の正規化。<br>
     *  XLink Role をキー、そのRole上のRootRelationLink をValue としたマップを構築
     */
    protected void normalizeCash() {
        // Asks the taxonomy for the root relation links of every role of this linkbase type (both
        // filters null) and adds an entry only for roles the map does not hold yet, so the order
        // already stored for a known role is kept as it is.
        short linkbaseType = getLinkbaseType();
        RelationLinkMap relationLinkMap =
            XWandUtils.getRootRelationLinksMap(
                taxonomySet,
                linkbaseType,
                null,
                null);
        // The raw roleSet is cast to Set<String>; each key is an XLink role URI string used as the
        // map key.
        for (String xlinkRole: (Set<String>) relationLinkMap.roleSet()) {
            if (containsXLinkRole(xlinkRole) == false) {
                LinkList xlinkRoleRootRelationLinkList =
                    relationLinkMap.getRootRelationLinks(xlinkRole);
                // Each LinkList is copied element by element into a new ArrayList, because the
                // map's values are later changed in place with add, add(index, …) and remove.
                ArrayList xlinkRoleRootRelationLinkArrayList = new ArrayList();
                for (int i = 0; i < xlinkRoleRootRelationLinkList.size(); i ++) {
                    xlinkRoleRootRelationLinkArrayList.add(
                        xlinkRoleRootRelationLinkList.get(i));
                }
                // A non-null return means the role already had a value, which the
                // containsXLinkRole check just above has ruled out, so this is treated as an
                // internal inconsistency and raised as an exception.
                if (putMapXLinkRole(xlinkRole, xlinkRoleRootRelationLinkArrayList) != null) {
                    throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01)");
                }
            }
        }
    }

    /**
     *  引数に指定されたRole に対し、RootRelationLinks を
     *  リンクベースから読み込んで、キャッシュ内に適用する
     */
    public void normalizeRelationLinkCash(String role) {
        // Guarantees the role has a list before it is reconciled, so getRootRelationLinkList below
        // does not return null for a role seen for the first time.
        if (containsXLinkRole(role) == false) {
            if (putMapXLinkRole(
                role,
                new ArrayList()) != null) {
                throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01_01)");
            }
        }

        // The list is changed in place, so the map entry itself is reconciled with the taxonomy.
        // Example: stored [A, B, C] with A and B having children in this role and taxonomy roots
        // [B, D]: candidates become {A, B}, D is appended and B leaves the candidates, then A is
        // removed, giving [B, C, D].
        ArrayList rrlArrayList = getRootRelationLinkList(role);

        //  削除候補を検出
        HashSet removeCandidate = new HashSet();

        //  リンクベース上に存在しないRootRelationLink、
        //  かつ子要素が存在するものを削除候補とする
        for (Iterator iter = rrlArrayList.iterator(); iter.hasNext(); ) {
            // Only stored roots that currently have children in this role become removal
            // candidates; a stored root without children, such as C in the example, is kept even
            // when the taxonomy no longer lists it.
            RelationLink relationLink = (RelationLink)iter.next();
            LinkModelList lml =
                relationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, role, null);
            if (lml.size() > 0) {
                removeCandidate.add(relationLink);
            }
        }

        // Fresh root list for this role straight from the taxonomy, with no filter, used as the
        // source of truth for roots that have children.
        LinkList rootRelationLinks =
            XWandUtils.getRootRelationLinks(
                getTaxonomySet(),
                getLinkbaseType(),
                role, null);

        //  XLinkRole Map を更新
        for (int i = 0; i < rootRelationLinks.size(); i ++) {
            RelationLink relationLink = (RelationLink)rootRelationLinks.get(i);

            // New taxonomy roots are appended at the end, keeping the user-defined order of the
            // entries already present.
            if (rrlArrayList.contains(relationLink) == false) {
                rrlArrayList.add(relationLink);
            }
            // Any root the taxonomy still reports is saved from removal, whether or not it was
            // already in the list.
            removeCandidate.remove(relationLink);
        }
        // Whatever remains in the candidate set has children but is no longer a taxonomy root for
        // this role, so it is dropped from the list.
        for (Iterator iter = removeCandidate.iterator(); iter.hasNext(); ) {
            rrlArrayList.remove(iter.next());
        }
    }

    /**
     *  指定されたXLink Role を生成
     */
    protected Command addXLinkRoleImpl(String role) {
        // Only a command is returned; the role is added to the map when that command runs.
        return new AddXLinkRoleMapCommand(this, role);
    }

    /**
     *  指定されたXLink Role を削除。
     *  リンクベース、XLinkDecl の該当要素も削除される
     */
    protected Command removeXLinkRoleImpl(String role) {
        //  各リンクベースからの該当要素削除
        BindedCommand result = new RemoveRelationXLinkRoleCommand(this, role);

        // May be null; only a non-null command is bound so that the outer command does not carry
        // an empty step.
        InternalCommand command = removeRelationLinkXLinkRoleImpl(role);
        if( command != null ) {
            result.addCommand( command );
        }

        //  キャッシュからの削除
        result.addCommand(
            new InternalCommandAdapter(
                new RemoveXLinkRoleMapCommand(
                    this,
                    role)));

        // Children of the returned command run in the order added: removal of the role's links and
        // XLinkDecls first, then the map entry removal added last, so the map still knows the role
        // while the earlier steps work on it.
        return result;
    }

    /**
     *  指定されたXLink Role を削除。
     *  リンクベース、XLinkDecl の該当要素も削除される
     */
    private InternalCommand removeRelationLinkXLinkRoleImpl(String role) {
        // Collects, in one BindedInternalCommand, the removal of every root tree of the role
        // followed by the removal of every XLinkDecl declared for it.
        BindedInternalCommand result = new BindedInternalCommand();

        //  指定されたXLinkRole Role 上のRootRelationLink を調べる
        LinkList rootRelationLinks = getRootRelationLinks(null, role, null);
        // One OperationStatus is shared by all root removals of this role.
        OperationStatus status = new OperationStatus(true, true);

        // Each root is removed together with its descendants with recursive set to false; a null
        // command for a root adds nothing.
        for (int j = 0; j < rootRelationLinks.size(); j ++) {
            RelationLink rrl = (RelationLink)rootRelationLinks.get(j);
            Command command =
                removeRootAndDescendantsRelationLink(
                    role,
                    rrl,
                    status,
                    false);
            if (command != null) {
                result.addCommand(
                    new InternalCommandAdapter(command));
            }
        }

        //  XLinkDecl を削除
        Iterator xlinkDecls = getXLinkDecls(role);

        // One XLinkDeclRemoveCommand is created per XLinkDecl returned for the role, each bound to
        // the document that owns that declaration.
        while (xlinkDecls.hasNext()) {
            XLinkDecl xlinkDecl = (XLinkDecl)xlinkDecls.next();
            // The XBRLDocumentModel wraps the declaration's owner document, so each decl is
            // removed from the document that declares it.
            XBRLDocumentModel xbrlDocumentModel =
                new XBRLDocumentModel(
                    xlinkDecl.getOwnerDocument());
            // The two nulls leave the model's other references unset; only the XLinkDecl itself
            // identifies what to remove.
            XLinkDeclModel xlinkDeclModel =
                new XLinkDeclModel(
                    null,
                    null,
                    xlinkDecl);

            XLinkDeclRemoveCommand removeCommand =
                new XLinkDeclRemoveCommand(
                    getSource(),
                    xbrlDocumentModel,
                    xlinkDeclModel);

            result.addCommand(
                new InternalCommandAdapter(
                    removeCommand));
        }

        return result;
    }

    /**
     *  指定されたXLink Role に対するRootRelationLinks のリスト（ArrayList）を返す
     */
    private ArrayList getRootRelationLinkList(String role) {
        // Returns the stored list itself, not a copy, so callers that add or remove entries change
        // the map; the result is null when the role has no entry.
        return (ArrayList)getMapXLinkRoleValue(role);
    }

    /**
     *  指定されたXLink Role に対するRootRelationLinks を返す
     */
    public LinkList getRootRelationLinks(
        RelationLinkFilter linkfilter,
        String role,
        String fromRole) {

        // Fetches the filtered roots from the taxonomy, then orders them by the role map's stored
        // order for the same role through the two-argument overload.
        LinkList relationLinks =
            XWandUtils.getRootRelationLinks(
                taxonomySet,
                getLinkbaseType(),
                linkfilter,
                role,
                fromRole);

        return getRootRelationLinks(role, relationLinks);
    }

    /**
     *  RootRelationLinks のソート
     */
    public LinkList getRootRelationLinks(
            String sortLinkRole,
            LinkList linkList) {
        // Entries of the stored list for sortLinkRole come first in stored order, then every
        // element of linkList not already present is appended in its own order. Example: stored
        // [B, A] and linkList [A, C] give [B, A, C]; every stored entry is included, even one
        // absent from linkList. With sortLinkRole null, or no stored list, the result is
        // linkList's order with duplicates dropped.
        LinkListImpl sortedLinkList = new LinkListImpl();

        //  キャッシュの該当部分には順序がついているので、キャッシュをベースにする

        if (sortLinkRole != null) {
            ArrayList relationLinks =
                getRootRelationLinkList(sortLinkRole);
            if (relationLinks != null) {
                for (Iterator iter = relationLinks.iterator(); iter.hasNext(); ) {
                    Link relationLink = (Link)iter.next();
                    sortedLinkList.add(relationLink);
                }
            }
        }

        //  指定の順序にないLink を後ろに追加する
        int size = linkList.size();
        for (int i = 0; i < size; i ++) {
            Link relationLink =
                linkList.get(i);
            // contains on the growing result keeps each link once; the check is linear in the
            // result size, so the merge is quadratic in the list length.
            if (sortedLinkList.contains(relationLink) == false) {
                sortedLinkList.add(relationLink);
            }
        }

        return sortedLinkList;
    }

    /**
     *  ChildModel を返す
     */
    public LinkModelList getChildModels(
        RelationLink parentRelationLink,
        RelationLinkFilter linkFilter,
        String role,
        String fromRole) {

        // Delegates straight to the parent link; filter, role and fromRole are passed through
        // unchanged.
        return parentRelationLink.getChildModels(linkFilter, role, fromRole);
    }

    /**
     *  指定された RootRelationLink がXLink Role に存在するか
     */
    public boolean containsRootRelationLink(
            String role,
            RelationLink relationLink) {
        // Checks the role map only, not the taxonomy; a role with no entry yields false instead of
        // a NullPointerException.
        ArrayList relationLinks =
            getRootRelationLinkList(role);
        if (relationLinks == null) {
            return false;
        }
        return relationLinks.contains(relationLink);
    }

    /**
     *  指定された Anchor を持つ RootRelationLink がXLink Role に存在するか
     */
    public boolean containsRootRelationLink(
            String role,
            Anchor anchor) {
        // True when a root of the role, as returned by getRootRelationLinks, has exactly this
        // Anchor object; descendants are not searched.
        return (getRootRelationLinkByAnchor(role, anchor) != null);
    }

    /**
     *  指定された Anchor を持つ RootRelationLink を、XLink Role から取得
     */
    public RelationLink getRootRelationLinkByAnchor(
            String role,
            Anchor anchor) {
        // Non-recursive search, so only roots of the role are compared with the anchor.
        return getRelationLinkByAnchor(role, anchor, false);
    }

    /**
     *  指定された Anchor を持つ RelationLink を、XLink Role から取得
     *
     *  @param  role    XLink Role 指定。
     *                  null 指定では全リンクベースを検索
     *  @param  anchor  検索するRelationLinkのAnchor
     *  @param  recursive   true = rootRelationLink の子孫ノードも検索する
     */
    public RelationLink getRelationLinkByAnchor(
            String role,
            Anchor anchor,
            boolean recursive) {
        // Searches the role's roots as returned by the taxonomy (with a null sortLinkRole the map
        // order is not applied), then optionally descends into each root's subtree.
        return getRelationLinkByAnchor(
            role,
            getRootRelationLinks(null, role, null),
            anchor,
            recursive);
    }

    /**
     *  指定された Anchor を持つ RelationLink を指定リストから取得
     */
    private RelationLink getRelationLinkByAnchor(
            String role,
            LinkList relationLinkList,
            Anchor anchor,
            boolean recursive) {
        // The first match in list order wins; with recursive set, each root's whole subtree is
        // searched before the next root is tried.
        for (int i = 0; i < relationLinkList.size(); i ++) {
            RelationLink relationLink =
                (RelationLink)relationLinkList.get(i);
            if (recursive == false) {
                // Anchors are compared by identity (==), not equals, so only the very same Anchor
                // object counts as a match.
                if (relationLink.getAnchor() == anchor) {
                    return relationLink;
                }
            }
            else {
                // Subtree search is done by the root itself, filtered only by role; null is
                // returned when neither this root nor its descendants carry the anchor.
                RelationLink targetRelationLink =
                    relationLink.getRelationLinkByAnchor(
                        anchor,
                        RelationLink.FILTER_DO_NOTHING,
                        role,
                        null);
                if (targetRelationLink != null) {
                    return targetRelationLink;
                }
            }
        }
        return null;
    }

    /**
     *  RootRelationLink の追加（キャッシュへの追加のみ）
     */
    public void addRootRelationLinkImpl(
            String role,
            RelationLink relationLink) {
        insertRootRelationLinkImpl(role, relationLink, null, null);
    }

    /**
     *  RootRelationLink の挿入（キャッシュへの追加のみ）
     */
    public void insertRootRelationLinkImpl(
            String role,
            RelationLink relationLink,
            RelationLink previousRootRelationLink,
            RelationLink nextRootRelationLink) {

        // The taxonomy side is updated first, the role map second; nextRootRelationLink is used
        // only for the taxonomy insert and previousRootRelationLink only for the map position.
        Anchor anchor = relationLink.getAnchor();

        //  RootRelationLink のリンクベースへのマッピング
        if (getRelationLinkByAnchor(
                null,               //  Role にnull を指定すると全リンクベースから検索
                anchor,
                true) == null) {
            //  Anchor をもっていないので追加
            if (XWandUtils.containsRootRelationLink(taxonomySet, relationLink) == false) {
                //  Anchor をもたず、 RootRelationLink に入っていない→どこにも属していない→追加
                XWandUtils.insertRootRelationLink(
                    taxonomySet,
                    relationLink,
                    nextRootRelationLink);
            }
        }

        //  RootRelationLink のキャッシュへのマッピング
        if (containsXLinkRole(role) == false) {
            if (putMapXLinkRole(
                    role,
                    new ArrayList()) != null) {
                throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01_02)");
            }
        }

        // A link already present in the list is left where it is, so repeated calls do not
        // duplicate it or change its position.
        ArrayList value = getRootRelationLinkList(role);
        if (value.contains(relationLink) == false) {
            int index ;
            // The new link takes previousRootRelationLink's index, so it lands immediately ahead
            // of that entry. Example: [A, B, C] with previous B gives index 1 and [A, X, B, C];
            // previous null or not found gives index 3 and [A, B, C, X].
            if (previousRootRelationLink != null) {
                index =
                    value.indexOf(previousRootRelationLink);
            } else {
                index = value.size();
            }
            if (index < 0) {
                index = value.size();
            }

            value.add(index, relationLink);
        }
    }

    public RelationLink removeRootRelationLinkImpl(String role, RelationLink relationLink) {

        // Only a root with no children is taken out of the taxonomy's roots, and only when the
        // taxonomy holds it as a root; a root with children stays in the taxonomy and is dropped
        // from the map alone.
        if ((relationLink.getChildren().size() <= 0) &&
            XWandUtils.containsRootRelationLink(
                taxonomySet,
                relationLink) != false) {

            //  子供のいないRootRelationLinkを消す場合、
            //  リンクベースからも該当Anchor を削除
            if (!isRootOfAnotherXLinkRole(role, relationLink)) {
                //  他のXLinkRole上にRootRelationLink として存在する場合には削除しない
                XWandUtils.removeRootRelationLink(taxonomySet, relationLink);
            }
        }

        //  キャッシュから削除

        ArrayList relationLinks =
            getRootRelationLinkList(role);
        // The returned link is the one that followed the removed entry, or null when it was the
        // last entry or the role has no list.
        if (relationLinks != null) {
            int index = relationLinks.indexOf(relationLink);

            //  次兄弟リンクを取得
            RelationLink nextSiblingLink = null;
            if (index + 1 < relationLinks.size()) {
                nextSiblingLink = (RelationLink)relationLinks.get(index + 1);
            }

            if (index >= 0) {
                relationLinks.remove(index);
            }

            return nextSiblingLink;
        }

        return null;
    }

    protected RelationLink removeRootRelationLinkForMovingImpl(String role, RelationLink relationLink) {

        // Unlike removeRootRelationLinkImpl, the children count is not checked here, so a root
        // that still has children is also taken out of the taxonomy's roots when no other role
        // uses it as a root.
        if ((XWandUtils.containsRootRelationLink(
                taxonomySet,
                relationLink) != false) &&
                (!isRootOfAnotherXLinkRole(role, relationLink))) {
            //  他のXLinkRole上にRootRelationLink として存在する場合には削除しない
            XWandUtils.removeRootRelationLink(taxonomySet, relationLink);
        }

        //  キャッシュから削除

        ArrayList relationLinks =
            getRootRelationLinkList(role);
        if (relationLinks != null) {
            int index = relationLinks.indexOf(relationLink);

            //  次兄弟リンクを取得
            RelationLink nextSiblingLink = null;
            // The index >= 0 guard means a link not in the list yields null and leaves the list
            // unchanged.
            if ((index >= 0) && (index + 1 < relationLinks.size())) {
                nextSiblingLink = (RelationLink)relationLinks.get(index + 1);
            }

            if (index >= 0) {
                relationLinks.remove(index);
            }

            return nextSiblingLink;
        }

        return null;
    }

    /**
     *  指定したリンクが他のXLinkRole上にRootRelationLink として存在するか
     */
    private boolean isRootOfAnotherXLinkRole(String role, RelationLink relationLink) {
        // Loops over every role known to the map except the given one and asks the taxonomy, not
        // the map, whether the link is a root there; stops at the first hit.
        boolean result = false;

        for (Iterator iter = getXLinkRoles(); iter.hasNext(); ) {
            String r = (String)iter.next();
            if (r.equals(role) == false) {
                LinkList rootRelationLinkList =
                    XWandUtils.getRootRelationLinks(
                        getTaxonomySet(),
                        getLinkbaseType(),
                        r,
                        null);

                if (rootRelationLinkList.contains(relationLink) != false) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 関連リンクを生成
     */
    private RelationLink createRelationLink(Anchor anchor) {

        // The local taxonomySet hides the field of the same name, so the new link is created in
        // the set that owns the anchor instead of the operator's set; an anchor of none of the
        // listed kinds leaves it null, and null is passed on.
        TaxonomySet taxonomySet = null;

        // ElementDecl and UserElement anchors are picked by their anchor type code, while
        // resource, user node and unresolved anchors are picked by instanceof; the first matching
        // branch wins.
        if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
            //  ElementDeclAnchor はElementDecl から取得
            taxonomySet =
                ((ElementDecl)anchor).getOwnerXMLSchema().getOwnerTaxonomySet();
        } else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
            taxonomySet =
                ((UserElement)anchor).getOwnerInstance().getTaxonomySet();
        } else if (anchor instanceof ResourceAnchor) {
            //  ResourceAnchor は、その定義場所からTaxonomySetを取得
            taxonomySet =
                XWandUtils.getRelatedTaxonomySet(
                    ((ResourceAnchor)anchor).getOwnerDocument());
        } else if (anchor instanceof UserNode) {
            //  UserNode は、その定義場所からTaxonomySetを取得
            taxonomySet =
                XWandUtils.getRelatedTaxonomySet(
                    ((UserNode)anchor).getOwnerDocument());
        } else if (anchor instanceof UnresolvedAnchor) {
            taxonomySet =
                ((UnresolvedAnchor)anchor).getOwnerTaxonomySet();
        }

        // Created with this operator's linkbase type, so addRelationLink_sub's link type
        // comparison holds for links produced here.
        RelationLink result =
            XWandUtils.createRelationLink(
                taxonomySet,
                getLinkbaseType(),
                anchor);

        return result;
    }


    /**
     *  RootRelationLinks に追加する Command の生成
     */
    public synchronized Command addRootRelationLink(
            String role,
            ElementDecl anchor,
            RelationLink nextSiblingRootRelationLink,
            RelationLink existingRootRelationLink) {

        // Reuses the RelationLink already carrying this ElementDecl anywhere in the taxonomy, or
        // creates a new one, so the same anchor is not given two link objects.
        RelationLink relationLink = getRelationLink(anchor);

        return addRootRelationLink(
            role,
            relationLink,
            nextSiblingRootRelationLink,
            existingRootRelationLink);
    }

    /**
     *  指定したAnchor に対するRelationLinkを取得
     *  同じAnchor に対するRelationLinkが既に存在する場合、
     *  生成せずに既存のRelationLinkを返す
     */
    private RelationLink getRelationLink(Anchor anchor) {

        // With role null and recursive true every root and every descendant of every role is
        // searched, so an anchor already used anywhere yields that existing object.
        RelationLink result=
            getRelationLinkByAnchor(
                null,           //  検索対象XLinkRole = なし
                anchor,
                true);

        if (result == null) {
            result = createRelationLink(anchor);
        }

        return result;
    }

    public Command addRootRelationLink(
        String role,
        RelationLink rootRelationLink,
        RelationLink nextSiblingRootRelationLink,
        RelationLink existingLink) {

        // Public entry always passes isMoving as false; only the private moving variant is fed a
        // caller-chosen flag.
        return addRootRelationLink(role, rootRelationLink, nextSiblingRootRelationLink, existingLink, false);
    }

    private Command addRootRelationLink(
        String role,
        RelationLink rootRelationLink,
        RelationLink nextSiblingRootRelationLink,
        RelationLink existingLink,
        boolean isMoving
        ) {
        // Returns the command unexecuted; the root is inserted when the command runs.
        return new AddRootRelationLinkCommand(
            this,
            role,
            rootRelationLink,
            nextSiblingRootRelationLink,
            existingLink,
            isMoving
        );
    }

    /**
     * Same arguments as addRootRelationLink, but builds the inner command whose undo uses
     * removeRootRelationLinkForMovingImpl.
     */
    private Command addRootRelationLinkForMoving(
        String role,
        RelationLink rootRelationLink,
        RelationLink nextSiblingRootRelationLink,
        RelationLink existingLink,
        boolean isMoving
        ) {

        return new AddRootRelationLinkForMovingCommand(
            this,
            role,
            rootRelationLink,
            nextSiblingRootRelationLink,
            existingLink,
            isMoving
        );
    }

    /**
     *  ElementDecl をAnchor に持つRelationLink を取得または生成し、
     *  親RelationLink の子として追加するCommand を生成
     */
    public synchronized Command addRelationLink(
        String role,
        RelationLink parentRelationLink,
        ElementDecl anchor,
        RelationLink nextSiblingChildRelationLink,
        OperationStatus status) {

        // getRelationLink falls back to createRelationLink itself, so the returned link is an
        // existing one shared with other roles or a freshly created one.
        RelationLink childRelationLink = getRelationLink(anchor);

        if (childRelationLink == null) {
            childRelationLink = createRelationLink(anchor);
        }
        else {
            //  親と子が同じ場合や、循環が生じる場合は例外
            if ((parentRelationLink == childRelationLink) ||
                (canAddRelationLink(role, parentRelationLink, anchor) == false)) {
                String message = MessageCreator.createMessage(
                    "taxeditor.msg.linkLoops");
                throw new TERuntimeException(message);
            }
        }

        // No LinkInformation is supplied, so the checks of addRelationLink_sub run and
        // addRelationLinkImpl builds the add with none.
        return addRelationLink(
            role,
            parentRelationLink,
            childRelationLink,
            null,
            nextSiblingChildRelationLink,
            status);
    }

    /**
     *  ChildRelationLink を親RelationLink の子として追加する
     */
    public Command addRelationLink(
            String role,
            RelationLink parentRelationLink,
            RelationLink childRelationLink,
            LinkInformation linkInformation,
            RelationLink nextSiblingChildRelationLink,
            OperationStatus status) {
        // Public entry always runs the loop check by passing recursive as false.
        return addRelationLink_sub(
            role,
            parentRelationLink,
            childRelationLink,
            linkInformation,
            nextSiblingChildRelationLink,
            status,
            false);
    }

    private Command addRelationLink_sub(
            String role,
            RelationLink parentRelationLink,
            RelationLink childRelationLink,
            LinkInformation linkInformation,
            RelationLink nextSiblingChildRelationLink,
            OperationStatus status,
            boolean recursive) {

        //  親子で linkType チェック
        if (childRelationLink.getLinkType() !=
            parentRelationLink.getLinkType()) {

            //  許可されないリンクなので例外
            throw new TERuntimeException(
                MessageCreator.createMessage(
                    "taxeditor.msg.linkTypeMismatch",
                    new Object[] {
                        LINK_NAMES[childRelationLink.getLinkType()],
                        LINK_NAMES[parentRelationLink.getLinkType()]
                    }));
        }
        Anchor anchor = childRelationLink.getAnchor();

        // The child's anchor must not already be a root of this role; a root cannot also be placed
        // below another link of the same role.
        if (containsRootRelationLink(role, anchor) != false) {
            //  RootRelationLink の子になるので、例外
            throw new TERuntimeException(
                MessageCreator.createMessage(
                    "taxeditor.msg.relationLinkAlreadyExistsAsRoot",
                    new Object[] {
                        LinkbaseUtils.getAnchorName(anchor)
                    }));
        }

        // Here the child is the candidate source and the parent the destination: the walk goes up
        // from the parent and fails if it meets the child. moveRelationLink passes recursive as
        // true after running its own loop check.
        if ((recursive == false) &&
            (canAddRelationLink(role, childRelationLink, parentRelationLink) == false)) {
            //  親と子が同じ場合や、循環が生じる場合は例外
            String message = MessageCreator.createMessage(
                "taxeditor.msg.linkLoops");
            throw new TERuntimeException(message);
        }

        Command result =
            addRelationLinkImpl(
                role,
                parentRelationLink,
                childRelationLink,
                linkInformation,
                nextSiblingChildRelationLink,
                status);

        return result;

    }

    /**
     *  子に追加するLinkがknownかunknowrなarcrole かに
     *  かかわらず実行（リンクベース、XLinkDeclの新規）
     */
    protected Command addRelationLinkImpl(
            String role,
            RelationLink parentRelationLink,
            RelationLink childRelationLink,
            LinkInformation linkInformation,
            RelationLink nextSiblingChildRelationLink,
            OperationStatus status) {

        Command command = null;
        // Steps run in order and the sequence aborts on the first error, so the link is not added
        // when creating the linkbase or XLinkDecl fails.
        DefaultSequenceCommand result =
            new DefaultSequenceCommand(
                getSource(),
                MessageCreator.createMessage(
                    "taxeditor.command.addRelLink"));
        // Errorが発生した場合コマンドを中止する
        result.setAbortWhenErrorOccurred(true);

         //  リンクベース、または XLinkDecl 自体が新規な場合、追加

        command =
            getAddLinkbaseAndXLinkDeclCommand(role, null, null, status);

        if (command != null) {
            result.addCommand(command);
        }

        //  関連リンク追加Command
        command =
            new AddRelationLinkCommand(
                    this,
                    role,
                    parentRelationLink,
                    childRelationLink,
                    linkInformation,
                    nextSiblingChildRelationLink);

        result.addCommand(command);

        return result;
    }

    /**
     *  IsolatedLinkInformation を追加する Command を生成
     */
    public Command addIsolatedLink(
        String role,
        RelationLink sourceRelationLink,
        IsolatedLinkInformation isolatedLinkInformation,
        RelationLink existingIsolatedLink,
        OperationStatus status) {

        // Always enters addIsolatedLink_sub with recursive false.
        return addIsolatedLink_sub(role, sourceRelationLink, isolatedLinkInformation,
            existingIsolatedLink, status, false);
    }

    private Command addIsolatedLink_sub(
        String role,
        RelationLink sourceRelationLink,
        IsolatedLinkInformation isolatedLinkInformation,
        RelationLink existingIsolatedLink,
        OperationStatus status,
        boolean recursive) {

        // Only the root check applies here: no link type or loop check is done for an isolated
        // link.
        Anchor anchor = sourceRelationLink.getAnchor();

        if (containsRootRelationLink(role, anchor) != false) {
            //  RootRelationLink の子になるので、例外
            throw new TERuntimeException(
                MessageCreator.createMessage(
                    "taxeditor.msg.relationLinkAlreadyExistsAsRoot",
                    new Object[] {
                        LinkbaseUtils.getAnchorName(anchor)
                    }));
        }

        Command result =
            addIsolatedLinkImpl(
                role,
                sourceRelationLink,
                isolatedLinkInformation,
                existingIsolatedLink,
                status);

         return result;
    }

    /**
     *  子に追加するLinkがknownかunknowrなarcrole かに
     *  かかわらず実行（リンクベース、XLinkDeclの新規）
     */
    protected Command addIsolatedLinkImpl(
            String role,
            RelationLink sourceRelationLink,
            IsolatedLinkInformation isolatedLinkInformation,
            RelationLink existingIsolatedLink,
            OperationStatus status) {

        Command command;
        // Same two-step, abort-on-error shape as addRelationLinkImpl: create the linkbase or
        // XLinkDecl when needed, then add the isolated link.
        DefaultSequenceCommand result =
            new DefaultSequenceCommand(
                    getSource(),
                    MessageCreator.createMessage("taxeditor.command.addIsolatedLink"));
        // Error が発生した時点でコマンドを中止する
        result.setAbortWhenErrorOccurred(true);

        //  リンクベース、または XLinkDecl 自体が新規な場合、追加

        command =
            getAddLinkbaseAndXLinkDeclCommand(role, null, null, status);

        if (command != null) {
            result.addCommand(command);
        }

        //  リンクベースへの関連リンクの追加と、キャッシュへの追加
        command =
            new AddIsolatedLinkCommand(
                this,
                role,
                sourceRelationLink,
                isolatedLinkInformation,
                existingIsolatedLink);

        result.addCommand(command);

        return result;
    }

    /**
     *  RootRelationLink と、その全子孫をキャッシュとリンクベースから削除する
     */
    public Command removeRootAndDescendantsRelationLink(
        String role,
        RelationLink rootRelationLink,
        OperationStatus status,
        boolean recursive) {
        // Order inside the bound command: descendant removal first, then removal of the root
        // itself, then normalization of the role, so the map entry is reconciled with the taxonomy
        // after the removals run.
        BindedCommand result =
            new RemoveRootRelationLinkCommand(
                getSource(),
                role,
                rootRelationLink);

        // A null linkModelList makes removeAllRelationLinks read the root's current children in
        // this role; a null result (no children) adds nothing.
        Command removeCommand =
            removeAllRelationLinks(
                role,
                rootRelationLink,
                null,
                status,
                recursive);
        if (removeCommand != null) {
            result.addCommand(
                new InternalCommandAdapter(removeCommand));
        }

        result.addCommand(
            new RemoveRootRelationLinkRecursiveInternalCommand(
                this,
                role,
                rootRelationLink));

        // Runs after the root removal so that roots left with children, or newly exposed in the
        // taxonomy, are reflected in the role's list.
        result.addCommand(
            new NormalizeRelationLinkCashInternalCommand(this, role));

        return result;
    }

    public Command removeRootRelationLink(
        String role,
        RelationLink rootRelationLink) {
        // Same as removeRootAndDescendantsRelationLink without the descendant step, so the root's
        // children are not removed here.
        BindedCommand result =
            new RemoveRootRelationLinkCommand(
                getSource(),
                role,
                rootRelationLink);

        result.addCommand(
            new RemoveRootRelationLinkRecursiveInternalCommand(
                this,
                role,
                rootRelationLink));

        result.addCommand(
            new NormalizeRelationLinkCashInternalCommand(this, role));

        return result;
    }

    /**
     *  指定したLink と、その全子孫をリンクベースから削除する
     */
    public Command removeAllRelationLinks(
        String role,
        RelationLink relationLink,
        LinkModelList linkModelList,
        OperationStatus status,
        boolean recursive) {

        // The role's roots are read once from the taxonomy and shared down the recursion, together
        // with one new visited set for the whole removal.
        return
            removeAllRelationLinks(
                role,
                relationLink,
                linkModelList,
                status,
                recursive,
                XWandUtils.getRootRelationLinks(getTaxonomySet(), getLinkbaseType(), role, null),
                new HashSet());
    }

    protected Command removeAllRelationLinks(
        String role,
        RelationLink relationLink,
        LinkModelList linkModelList,
        OperationStatus status,
        boolean recursive,
        LinkList rootLinks, //  指定role のroot を集めたList
        Set removedLinksSet //  remove 処理の反復を避ける
        ) {
        // Each link is processed once per call tree; a link reached again, through a second parent
        // or a cycle, returns null and adds no duplicate removal.
        if (removedLinksSet.contains(relationLink)) {
            return null;
        }
        removedLinksSet.add(relationLink);

        //  リンクに対する親子関係を削除
        if (linkModelList == null) {
            // With no list supplied, the link's current children in this role are read unfiltered.
            linkModelList =
                relationLink.getChildModels(
                    RelationLink.FILTER_DO_NOTHING,
                    role,
                    null);
        }

        if (linkModelList.size() == 0) {
            //  子供がいなければ何もしない
            return null;
        }

        //  子供を取得
        LinkListImpl children = new LinkListImpl();
        // The child links are gathered up front and handed to RemoveRelationLinkCommand together
        // with the parent.
        for (int i = 0; i < linkModelList.size(); i ++) {
            children.add(linkModelList.get(i).getLink());
        }

        BindedCommand result =
            new RemoveRelationLinkCommand(
                this,
                role,
                relationLink,
                children);

        for (int i = 0; i < linkModelList.size(); i ++) {
            RelationLinkModel childModel =
                (RelationLinkModel)linkModelList.get(i);
            RelationLink childRelationLink = childModel.getChildRelationLink();
            LinkInformation childModellinkInformation =
                childModel.getLinkInformation();
            // Of all arcs between this parent and child, only those equivalent to this child
            // model's LinkInformation are considered.
            LinkInformationList linkInformationList =
                relationLink.getLinkInformationList(
                    childRelationLink,
                    role, null)
                .getEquivalentLinkInformationList(childModellinkInformation);

            // A child that is also a root of this role keeps its own subtree; only its arc from
            // this parent is removed below.
            if (rootLinks.contains(childRelationLink) == false) {
                //  子がRootRelationLink でない場合のみ孫を処理する
                Command removeCommand =
                    removeAllRelationLinks(
                        role,
                        childRelationLink,
                        null,
                        status,
                        recursive,
                        rootLinks,
                        removedLinksSet);
                if (removeCommand != null) {
                    result.addCommand(
                        new InternalCommandAdapter(removeCommand));
                }
            }

            LinkInformation linkInformation =
                null;
            // Editable arcs each get a removal command. Of the non-editable ones only the arc with
            // the highest priority is kept for later; ties keep the first seen. Example:
            // non-editable priorities 0, 2, 1 keep the priority 2 arc.
            for (int j = 0; j < linkInformationList.size(); j ++) {
                LinkInformation li = linkInformationList.get(j);
                if (isEditable(li) == false) {
                    //  変更・削除が不可能なLIは、
                    //  Priority が最大となるものだけを後で処理する
                    if ((linkInformation == null) ||
                        (li.getArc().getPriority() >
                            linkInformation.getArc().getPriority())) {

                        linkInformation = li;
                    }
                } else {
                    Command subCommand = removeRelationLink(
                        role,
                        relationLink,
                        childRelationLink,
                        li,
                        status,
                        recursive);
                    if (subCommand != null) {
                        result.addCommand(
                            new InternalCommandAdapter(subCommand));
                    }
                }
            }

            // The single selected non-editable arc goes to removeRelationLink, which answers it
            // with a prohibiting arc instead of a deletion.
            if (linkInformation != null) {
                Command subCommand = removeRelationLink(
                    role,
                    relationLink,
                    childRelationLink,
                    linkInformation,
                    status,
                    recursive);
                if (subCommand != null) {
                    result.addCommand(
                        new InternalCommandAdapter(subCommand));
                }
            }
        }

        // Returns null instead of an empty command when nothing was added for this link and its
        // children.
        if (result.getCommandCount() > 0) {
            return result;
        }

        return null;
    }

    /**
     *  関連リンクを削除する
     */
    public Command removeRelationLink(
            String role,
            RelationLink relationLink,
            RelationLink childRelationLink,
            LinkInformation linkInformation,
            OperationStatus status,
            boolean recursive) {

        // Editable arcs are deleted outright; for any other arc a prohibiting arc is added
        // instead, since the existing one cannot be changed.
        if (isEditable(linkInformation)) {

            // The model identifies the exact arc through the parent, the child, the role and the
            // given LinkInformation.
            LinkModel targetModel =
                LinkModel.createLinkModel(
                    relationLink,
                    childRelationLink,
                    role,
                    null,
                    linkInformation);

            BindedCommand result =
                new RemoveRelationLinkCommand(
                    this,
                    role,
                    relationLink,
                    childRelationLink);

            //  リンクベースの該当要素を削除
            result.addCommand(
                new InternalCommandAdapter(
                    new LinkInfoRemoveCommand(
                        getSource(),
                        new LinkInformationModel(targetModel, linkInformation),
                        relationLink,
                        childRelationLink)));

            //  キャッシュの該当要素を削除
            result.addCommand(
                new RemoveChildRelationLinkInternalCommand(
                    this,
                    relationLink,
                    childRelationLink));

            return result;

        } else {
            //  既存のLinkInformationの削除ができない＝prohibitLinkを生成

            DefaultSequenceCommand result =
                new DefaultSequenceCommand(
                    getSource(),
                    MessageCreator.createMessage("taxeditor.command.removeRelLink"));
                // Error が発生した時点でコマンドを中止する
            result.setAbortWhenErrorOccurred(true);

            Command command;

            //  リンクベース、または XLinkDecl 自体が新規な場合、追加

            command =
                getAddLinkbaseAndXLinkDeclCommand(role, null, null, status);

            if (command != null) {
                result.addCommand(command);
            }

            result.addCommand(
                new ProhibitLinkInformationCommand(
                    this,
                    role,
                    relationLink,
                    childRelationLink,
                    linkInformation,
                    getDefaultValueResolver()));

            return result;
        }
    }

    /**
     *  RootRelationLink を特定のXLinkRole にコピー。
     *  オペレーションタイプにより、移動・コピーの切り替え
     */
    public Command moveRootRelationLinkToRoot(
        String fromRole,
        RelationLink fromRootRelationLink,
        String toRole,
        RelationLink nextSiblingRootRelationLink,
        RelationLink existingRootRelationLink,
        OperationStatus status,
        short operationType) {

        // Returns null, so no command is built, when operationType is 2 and the link type equals
        // this operator's, or when operationType is 0 with an equal link type and the same role.
        if (((operationType == 2) &&
                (fromRootRelationLink.getLinkType() == getLinkbaseType())) ||
                ((operationType == 0) &&
                 (fromRootRelationLink.getLinkType() == getLinkbaseType()) &&
                 (TaxonomyUtils.isSameRole(fromRole, toRole)))) {
            //  リンクタイプが同じで、Moveモードか、コピーモードでRoleも同じ
            //  の場合はコピー処理なし。
            return null;
        }

        Anchor fromFromRootRelationLinkAnchor =
             fromRootRelationLink.getAnchor();

        // The whole toRole tree is searched; an anchor already present there, as a root or as a
        // descendant, raises the already-exists error.
        if (getRelationLinkByAnchor(
            toRole, fromFromRootRelationLinkAnchor, true) != null) {
            //  toRole に既に同一リンクが存在する場合はエラー
            String message = MessageCreator.createMessage(
                "taxeditor.msg.relationLinkAlreadyExists",
                new Object[] {
                    LinkbaseUtils.getAnchorName(fromFromRootRelationLinkAnchor)
                });
            throw new TERuntimeException(message);
        }

        // When the source link is reachable from the taxonomy's roots, this lookup returns that
        // same object, so source and target share one RelationLink.
        RelationLink toRootRelationLink =
            getRelationLink(fromFromRootRelationLinkAnchor);

        BindedCommand result =
            new CopyRelationLinkCommand(
                this,
                fromRole,
                null,
                toRole,
                null,
                toRootRelationLink);

        //  rrl 追加
        Command addCommand =
            addRootRelationLink(
                toRole,
                toRootRelationLink,
                nextSiblingRootRelationLink,
                existingRootRelationLink,
                false);
        if (addCommand != null) {
            result.addCommand(
                new InternalCommandAdapter(addCommand));
        }

        // No command above has run yet and the same lookup just returned null, so here this is
        // null and the descent is governed by procSrcCRLDSet alone.
        RelationLink curToRootRelationLink =
            getRelationLinkByAnchor(toRole, fromFromRootRelationLinkAnchor, true);

        //  指定したRootRelationLink の子孫で、
        //  コピー先XLinkRole 上に未登録のものを再帰的にムーブ/コピー
        if (((curToRootRelationLink == null) ||
                (curToRootRelationLink.getChildModels(
                    RelationLink.FILTER_DO_NOTHING, toRole, null).size() == 0)) &&
            !status.procSrcCRLDSet.contains(fromRootRelationLink)) {

            // Marks the source as expanded in this OperationStatus, so a link reached again later
            // in the same operation is not copied a second time.
            status.procSrcCRLDSet.add(fromRootRelationLink);

            // FILTER_ORDERING is used here, unlike the FILTER_DO_NOTHING lookups, so the children
            // are visited in the order the filter yields.
            LinkModelList fromChildModels =
                fromRootRelationLink.getChildModels(
                    RelationLink.FILTER_ORDERING,
                    fromRole,
                    null);

            for (int i = 0; i < fromChildModels.size(); i ++) {
                RelationLinkModel fromChildModel =
                    (RelationLinkModel)fromChildModels.get(i);
                RelationLink toChildRelationLink =
                    fromChildModel.getChildRelationLink();
                LinkInformation toChildLinkInformation =
                    fromChildModel.getLinkInformation();

                // Prohibited arcs are skipped, so a relation already cancelled in the source role
                // is not carried over.
                if (TaxonomyUtils.isProhibited(toChildLinkInformation) == false) {

                    // toRootRelationLink fills moveRelationLink's nextSiblingChildRelationLink
                    // slot, which that method uses as the new parent; nextSiblingRootRelationLink
                    // fills the existing-link slot.
                    Command copyCommand =
                        moveRelationLink(
                            fromRole,
                            fromRootRelationLink,
                            toChildRelationLink,
                            toRole,
                            toRootRelationLink,
                            toChildLinkInformation,
                            nextSiblingRootRelationLink,
                            status,
                            operationType);
                    if (copyCommand != null) {
                        result.addCommand(
                            new InternalCommandAdapter(copyCommand));
                    }
                }
            }
        }

        return result;
    }

    /**
     *  RootRelationLink を、ある XLinkRole のRelationLink の子に移動・コピー
     *
     * @param   nextSiblingRootRelationLink
     *              移動・コピー先の親となるRelationLink
     * @param   existingRootRelationLinkAnchor
     *              新規外部リファレンスの場合、
     *              既存のAnchor を指定し、重複Anchor生成回避をする
     */
    public Command moveRootRelationLink(
        String fromRole,
        RelationLink fromRootRelationLink,
        String toRole,
        RelationLink nextSiblingRootRelationLink,
        RelationLink existingRootRelationLinkAnchor,
        OperationStatus status,
        short operationType) {

        BindedCommand result;

        // Same condition as in moveRootRelationLinkToRoot; when it holds, the root is moved in
        // place under nextSiblingRootRelationLink, which serves as the new parent.
        if (((operationType == 2) &&
                (fromRootRelationLink.getLinkType() == getLinkbaseType())) ||
                ((operationType == 0) &&
                 (fromRootRelationLink.getLinkType() == getLinkbaseType()) &&
                 (TaxonomyUtils.isSameRole(fromRole, toRole)))) {

            // Fails when the new parent is the root itself or when the root is among the new
            // parent's ancestors in fromRole.
            if (canAddRelationLink(fromRole, fromRootRelationLink, nextSiblingRootRelationLink) == false) {
                //  親と子が同じ場合や、循環が生じる場合は例外
                String message = MessageCreator.createMessage(
                    "taxeditor.msg.linkLoops");
                throw new TERuntimeException(message);
            }

            //  Role内でのRRLの移動処理
            result =
                new MoveRelationLinkCommand(
                    this,
                    fromRole,
                    null,
                    toRole,
                    nextSiblingRootRelationLink,
                    fromRootRelationLink);

            //  リンクベースからRootRelationLinkを削除
            //  この場合、fromRootRelationLink に存在する子アーク情報は
            //  そのまま移植される。

            result.addCommand(
                new RemoveRootRelationLinkForMovingCommand(fromRole, fromRootRelationLink));


            //  関連リンクを移動先に追加
            Command addCommand =
                addRelationLinkImpl(
                    toRole,
                    nextSiblingRootRelationLink,
                    fromRootRelationLink,
                    null,
                    existingRootRelationLinkAnchor,
                    status);
            if (addCommand != null) {
                result.addCommand(
                    new InternalCommandAdapter(addCommand));
            }

        } else {
            Anchor anchor = fromRootRelationLink.getAnchor();

            // Reuses the RelationLink for this anchor if any role has one, otherwise creates one.
            RelationLink toRootRelationLink =
                getRelationLink(anchor);

            // The copy is checked against toRole: it may not be the new parent nor one of the new
            // parent's ancestors there.
            if (canAddRelationLink(toRole, toRootRelationLink, nextSiblingRootRelationLink) == false) {
                //  親と子が同じ場合や、循環が生じる場合は例外
                String message = MessageCreator.createMessage(
                    "taxeditor.msg.linkLoops");
                throw new TERuntimeException(message);
            }

            if (containsRootRelationLink(toRole, anchor) != false) {
                //  RootRelationLinkの子になるので、例外
                throw new TERuntimeException(
                    MessageCreator.createMessage(
                        "taxeditor.msg.relationLinkAlreadyExistsAsRoot",
                        new Object[] {
                            LinkbaseUtils.getAnchorName(anchor)
                        }));
            }

            result =
                new CopyRelationLinkCommand(
                    this,
                    fromRole,
                    null,
                    toRole,
                    nextSiblingRootRelationLink,
                    toRootRelationLink);

            // Goes through the public addRelationLink, so addRelationLink_sub's link type, root
            // and loop checks run again while the command is built.
            Command addCommand =
                addRelationLink(
                    toRole,
                    nextSiblingRootRelationLink,
                    toRootRelationLink,
                    null,
                    existingRootRelationLinkAnchor,
                    status);
            if (addCommand != null) {
                result.addCommand(
                    new InternalCommandAdapter(addCommand));
            }

            //  指定したRootRelationLink の子孫で、
            //  コピー先XLinkRole上に未登録のものを再帰的にムーブ/コピー
            RelationLink curToRootRelationLink =
                getRelationLinkByAnchor(toRole, anchor, true);
            // Unlike moveRootRelationLinkToRoot, this lookup was not checked before, so a copy
            // already present in toRole with children stops the descent into the source's
            // children.
            if (((curToRootRelationLink == null) ||
                    (curToRootRelationLink.getChildModels(
                        RelationLink.FILTER_DO_NOTHING, toRole, null).size() == 0)) &&
                !status.procSrcCRLDSet.contains(fromRootRelationLink)) {

                status.procSrcCRLDSet.add(fromRootRelationLink);

                LinkModelList fromChildModels =
                    fromRootRelationLink.getChildModels(
                        RelationLink.FILTER_ORDERING,
                        fromRole,
                        null);

                for (int i = 0; i < fromChildModels.size(); i ++) {
                    RelationLinkModel fromChildModel =
                        (RelationLinkModel)fromChildModels.get(i);
                    RelationLink toChildRelationLink =
                        fromChildModel.getChildRelationLink();
                    LinkInformation toChildLinkInformation =
                        fromChildModel.getLinkInformation();

                    if (TaxonomyUtils.isProhibited(toChildLinkInformation) == false) {
                        // Each child is placed under toRootRelationLink, with
                        // existingRootRelationLinkAnchor forwarded unchanged.
                        Command copyCommand =
                            moveRelationLink(
                                fromRole,
                                fromRootRelationLink,
                                toChildRelationLink,
                                toRole,
                                toRootRelationLink,
                                toChildLinkInformation,
                                existingRootRelationLinkAnchor,
                                status,
                                operationType);
                        if (copyCommand != null) {
                            result.addCommand(
                                new InternalCommandAdapter(copyCommand));
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     *  ChildRelationship を、RootRelationship に格上げする
     */
    public Command moveRelationLinkToRoot(
        String fromRole,
        RelationLink fromRootRelationLink,
        RelationLink fromChildRelationLink,
        String toRole,
        LinkInformation linkInformation,
        RelationLink nextSiblingRootRelationLink,
        RelationLink existingRootRelationLinkAnchor,
        OperationStatus status,
        short operationType) {

        // Same condition as in moveRootRelationLink; when it holds, the child is detached from its
        // parent and re-added as a root in place.
        if (((operationType == 2) &&
                (fromChildRelationLink.getLinkType() == getLinkbaseType())) ||
                ((operationType == 0) &&
                (fromChildRelationLink.getLinkType() == getLinkbaseType()) &&
                (TaxonomyUtils.isSameRole(fromRole, toRole)))) {
            //  Move 元、先との間でのRole変更がなく、
            //  LinkType 自体も同じ
            //  の場合、Reldtionship 間の移動処理で実現する。
            DefaultSequenceCommand result =
                new DefaultSequenceCommand(
                    getSource(),
                    MessageCreator.createMessage("taxeditor.command.moveRelLink"));
            // Error が発生した時点でコマンドを中止する
            result.setAbortWhenErrorOccurred(true);

            Command command;

            BindedCommand moveRelationLinkCommand =
                new MoveRelationLinkCommand(
                    this,
                    fromRole,
                    fromRootRelationLink,
                    toRole,
                    null,
                    fromChildRelationLink);

            // Identifies the arc between the current parent and the child that is being removed or
            // prohibited.
            LinkModel fromLinkModel=
                LinkModel.createLinkModel(
                    fromRootRelationLink,
                    fromChildRelationLink,
                    fromRole,
                    null,
                    linkInformation);

            // Passed as the isMoving flag of AddRootRelationLinkForMovingCommand; true only when
            // an editable arc is the sole arc between parent and child.
            boolean doNotRemoveRRL = true;

            //  リンクベース上のLinkInformationを削除
            if (isEditable(linkInformation)) {

                moveRelationLinkCommand.addCommand(
                    new InternalCommandAdapter(
                        new LinkInfoRemoveCommand(
                            getSource(),
                            new LinkInformationModel(
                                fromLinkModel,
                                linkInformation),
                            fromRootRelationLink,
                            fromChildRelationLink)));

                //  キャッシュ上から親子関係を削除

                moveRelationLinkCommand.addCommand(
                    new RemoveChildRelationLinkInternalCommand(
                        this,
                        fromRootRelationLink,
                            fromChildRelationLink));

                //  親子間のLinkInformation が複数ある場合は doNotRemoveRRL を false にする
                if (fromRootRelationLink.getLinkInformationList(
                    fromChildRelationLink, fromRole, null).size() >= 2) {
                    doNotRemoveRRL = false;
                }
            } else {
                //  既存のLinkInformationの削除ができない＝prohibitLinkを生成

                command =
                    getAddLinkbaseAndXLinkDeclCommand(fromRole, null, null, status);
                if (command != null) {
                    result.addCommand(command);
                }

                // A prohibiting arc replaces the non-editable one in fromRole, and the flag is set
                // to false for this case as well.
                result.addCommand(
                    new ProhibitLinkInformationCommand(
                        this,
                        fromRole,
                        fromRootRelationLink,
                        fromChildRelationLink,
                        linkInformation,
                        getDefaultValueResolver()));

                doNotRemoveRRL = false;
            }

            //  子を親にする処理をセット
            Command command2 =
                addRootRelationLinkForMoving(
                    toRole,
                    fromChildRelationLink,
                    nextSiblingRootRelationLink,
                    existingRootRelationLinkAnchor,
                    doNotRemoveRRL);

            if (command2 != null) {
                moveRelationLinkCommand.addCommand(
                    new InternalCommandAdapter(command2));
            }

            result.addCommand(moveRelationLinkCommand);

            return result;
        } else {

            Anchor anchor = fromChildRelationLink.getAnchor();

            // A child whose anchor already appears anywhere in toRole cannot be copied as a new
            // root there.
            if (getRelationLinkByAnchor(
                toRole, anchor, true) != null) {
                //  toRole に既に同一リンクが存在する場合はエラー
                String message = MessageCreator.createMessage(
                    "taxeditor.msg.relationLinkAlreadyExists",
                    new Object[] {
                        LinkbaseUtils.getAnchorName(anchor)
                    });
                throw new TERuntimeException(message);
            }

            RelationLink toRootRelationLink =
                getRelationLink(anchor);

            BindedCommand result =
                new CopyRelationLinkCommand(
                    this,
                    fromRole,
                    fromRootRelationLink,
                    toRole,
                    null,
                    toRootRelationLink);

            //  子を親にする処理をセット
            Command command2 =
                addRootRelationLink(
                    toRole,
                    toRootRelationLink,
                    nextSiblingRootRelationLink,
                    existingRootRelationLinkAnchor);

            if (command2 != null) {
                result.addCommand(
                    new InternalCommandAdapter(command2));
            }

            //  指定したRootRelationLink の子孫で、
            //  コピー先XLinkRole 上に未登録のものを再帰的にムーブ/コピー
            RelationLink curToRootRelationLink =
                getRelationLinkByAnchor(toRole, anchor, true);
            // Descends only when the target has no children yet in toRole and this source child
            // has not been expanded in this operation.
            if (((curToRootRelationLink == null) ||
                    (curToRootRelationLink.getChildModels(
                        RelationLink.FILTER_DO_NOTHING,
                        toRole,
                        null).size() == 0)) &&
                !status.procSrcCRLDSet.contains(fromChildRelationLink)) {

                status.procSrcCRLDSet.add(fromChildRelationLink);

                LinkModelList fromChildModels =
                    fromChildRelationLink.getChildModels(
                        RelationLink.FILTER_ORDERING,
                        fromRole,
                        null);

                for (int i = 0; i < fromChildModels.size(); i ++) {
                    RelationLinkModel fromChildModel =
                        (RelationLinkModel)fromChildModels.get(i);
                    RelationLink toChildRelationLink =
                        fromChildModel.getChildRelationLink();
                    LinkInformation toChildLinkInformation =
                        fromChildModel.getLinkInformation();

                    if (TaxonomyUtils.isProhibited(toChildLinkInformation) == false) {

                        // The descendants of the promoted child are copied under
                        // toRootRelationLink, keeping their arc information.
                        Command copyCommand =
                            moveRelationLink(
                                fromRole,
                                fromChildRelationLink,
                                toChildRelationLink,
                                toRole,
                                toRootRelationLink,
                                toChildLinkInformation,
                                nextSiblingRootRelationLink,
                                status,
                                operationType);
                        if (copyCommand != null) {
                            result.addCommand(
                                new InternalCommandAdapter(copyCommand));
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     *  関連リンクをある XLinkRole のRelationLink の子に移動・コピー。<br>
     *
     *  処理のタイプ（Move処理か／Copy処理か）により、必要な処理を選択する。
     *
     *  @param  nextSiblingChildLink  コピー作業後のCurrentRelationLinkの次位元
     *                          ParentRelationLinkに無ければnull
     *  @param  existingRootRelationLinkAnchor
     *              新規外部リファレンスの場合、
     *              既存のAnchor を指定し、重複Anchor生成回避をする
     *
     */
    public Command moveRelationLink(
        String fromRole,
        RelationLink fromParentRelationLink,
        RelationLink fromCurrentRelationLink,
        String toRole,
        RelationLink nextSiblingChildRelationLink,
        LinkInformation crClinkInformation,
        RelationLink existingRootRelationLinkAnchor,
        OperationStatus status,
        short operationType) {
        // Starts the recursion with an empty Stack holding the chain of parents currently being
        // visited.
        return moveRelationLink(fromRole, fromParentRelationLink, fromCurrentRelationLink,
                toRole, nextSiblingChildRelationLink, crClinkInformation,
                existingRootRelationLinkAnchor, status, operationType,
                new Stack());
    }

    private Command moveRelationLink(
        String fromRole,
        RelationLink fromParentRelationLink,
        RelationLink fromCurrentRelationLink,
        String toRole,
        RelationLink nextSiblingChildRelationLink,
        LinkInformation crClinkInformation,
        RelationLink existingRootRelationLinkAnchor,
        OperationStatus status,
        short operationType,
        Stack navigatedNodeStack
        ) {

        // The stack holds only the current path, not every visited node: a parent already on it
        // means the source graph loops back, and that branch returns null instead of recursing
        // forever.
        if (navigatedNodeStack.contains(fromParentRelationLink)) {
            // ループが発生する場合は終了する。
            return null;
        }
        navigatedNodeStack.push(fromParentRelationLink);

        // The finally block pops this frame on both return and exception, so the stack always
        // matches the path being walked.
        try {

            // Same condition as the other move methods: a move within one role and link type
            // becomes a detach-and-reattach of the same link object instead of a copy.
            if (((operationType == 2) &&
                    (fromCurrentRelationLink.getLinkType() == getLinkbaseType())) ||
                    ((operationType == 0) &&
                     (fromCurrentRelationLink.getLinkType() == getLinkbaseType()) &&
                     (TaxonomyUtils.isSameRole(fromRole, toRole)))) {
                //  Move 元、先との間でのRole変更がなく、
                //  LinkType 自体も同じ
                //  の場合、Reldtionship 間の移動処理のみで実現する。
                DefaultSequenceCommand result =
                    new DefaultSequenceCommand(
                        getSource(),
                        MessageCreator.createMessage("taxeditor.command.moveRelLink"));
                    // Error が発生した時点でコマンドを中止する
                result.setAbortWhenErrorOccurred(true);

                Command command;

                BindedCommand moveRelationLinkCommand =
                    new MoveRelationLinkCommand(
                        this,
                        fromRole,
                        fromParentRelationLink,
                        toRole,
                        nextSiblingChildRelationLink,
                        fromCurrentRelationLink);

                // nextSiblingChildRelationLink is the new parent here; the move fails when it is
                // the current link itself or one of that link's ancestors in fromRole.
                if (canAddRelationLink(fromRole, fromCurrentRelationLink, nextSiblingChildRelationLink) == false) {
                    //  親と子が同じ場合や、循環が生じる場合は例外
                    String message = MessageCreator.createMessage(
                        "taxeditor.msg.linkLoops");
                    throw new TERuntimeException(message);
                }

                LinkModel fromLinkModel=
                    LinkModel.createLinkModel(
                        fromParentRelationLink,
                        fromCurrentRelationLink,
                        fromRole,
                        null,
                        crClinkInformation);

                //  リンクベース上のLinkInformationを削除
                if (isEditable(crClinkInformation)) {
                    moveRelationLinkCommand.addCommand(
                        new InternalCommandAdapter(
                            new LinkInfoRemoveCommand(
                                getSource(),
                                new LinkInformationModel(
                                    fromLinkModel,
                                    crClinkInformation),
                                fromParentRelationLink,
                                fromCurrentRelationLink)));

                    //  キャッシュ上から親子関係を削除

                    moveRelationLinkCommand.addCommand(
                        new RemoveChildRelationLinkInternalCommand(
                            this,
                            fromParentRelationLink,
                                fromCurrentRelationLink));
                } else {
                    //  既存のLinkInformationの削除ができない＝prohibitLinkを生成

                    command =
                        getAddLinkbaseAndXLinkDeclCommand(fromRole, null, null, status);
                    if (command != null) {
                        result.addCommand(command);
                    }

                    result.addCommand(
                        new ProhibitLinkInformationCommand(
                            this,
                            fromRole,
                            fromParentRelationLink,
                            fromCurrentRelationLink,
                            crClinkInformation,
                            getDefaultValueResolver()));
                }

                //  新規に親子関係を追加し直す処理をセット
                Command command2 =
                    addRelationLink_sub(
                        toRole,
                        nextSiblingChildRelationLink,
                        fromCurrentRelationLink,
                        crClinkInformation,
                        existingRootRelationLinkAnchor,
                        status,
                        true);

                if (command2 != null) {
                    moveRelationLinkCommand.addCommand(
                        new InternalCommandAdapter(command2));
                }

                result.addCommand(moveRelationLinkCommand);

                return result;
            }
            else {
                //  Role またはリンクタイプをまたぐ複製処理
                Anchor anchor = fromCurrentRelationLink.getAnchor();

                // Copies across roles or link types reuse the existing link for the anchor, or
                // create one.
                RelationLink toCurrentRelationLink =
                    getRelationLink(anchor);

                if (canAddRelationLink(toRole, toCurrentRelationLink, nextSiblingChildRelationLink) == false) {
                    //  親と子が同じ場合や、循環が生じる場合は例外
                    String message = MessageCreator.createMessage(
                        "taxeditor.msg.linkLoops");
                    throw new TERuntimeException(message);
                }

                // The current link's anchor must not already be a root of toRole.
                if (containsRootRelationLink(toRole, anchor) != false) {
                    //  RootRelationLinkの子になるので、例外
                    throw new TERuntimeException(
                        MessageCreator.createMessage(
                            "taxeditor.msg.relationLinkAlreadyExistsAsRoot",
                            new Object[] {
                                LinkbaseUtils.getAnchorName(anchor)
                            }));
                }

                //  複製処理をセット

                BindedCommand result =
                    new CopyRelationLinkCommand(
                        this,
                        fromRole,
                        fromParentRelationLink,
                        toRole,
                        nextSiblingChildRelationLink,
                        toCurrentRelationLink);

                // Goes through addRelationLink with the original arc information, so all of
                // addRelationLink_sub's checks apply while the command is built.
                Command command2 =
                    addRelationLink(
                        toRole,
                        nextSiblingChildRelationLink,
                        toCurrentRelationLink,
                        crClinkInformation,
                        existingRootRelationLinkAnchor,
                        status);

                if (command2 != null) {
                    result.addCommand(
                        new InternalCommandAdapter(command2));
                }

                //  指定したRelationLink の子孫で、
                //  コピー先XLinkRole上に未登録のものを再帰的にムーブ/コピー
                RelationLink curToCurrentRelationLink =
                    getRelationLinkByAnchor(toRole, anchor, true);
                if (((curToCurrentRelationLink == null) ||
                        (curToCurrentRelationLink.getChildModels(
                            RelationLink.FILTER_DO_NOTHING,
                            toRole,
                            null).size() == 0)) &&
                    !status.procSrcCRLDSet.contains(fromCurrentRelationLink)) {

                    // Marks this source node as expanded for the whole OperationStatus, which also
                    // spans calls started with a different Stack.
                    status.procSrcCRLDSet.add(fromCurrentRelationLink);

                    LinkModelList fromChildModels =
                        fromCurrentRelationLink.getChildModels(
                            RelationLink.FILTER_ORDERING,
                            fromRole,
                            null);

                    for (int i = 0; i < fromChildModels.size(); i ++) {
                        RelationLinkModel fromChildModel =
                            (RelationLinkModel)fromChildModels.get(i);
                        RelationLink toChildRelationLink =
                            fromChildModel.getChildRelationLink();
                        LinkInformation toChildLinkInformation =
                            fromChildModel.getLinkInformation();

                        if (TaxonomyUtils.isProhibited(toChildLinkInformation) == false) {

                            // Only this copy branch recurses and passes the same stack down, so
                            // the path check above sees every ancestor of this copy.
                            Command copyCommand =
                                moveRelationLink(
                                    fromRole,
                                    fromCurrentRelationLink,
                                    toChildRelationLink,
                                    toRole,
                                    toCurrentRelationLink,
                                    toChildLinkInformation,
                                    existingRootRelationLinkAnchor,
                                    status,
                                    operationType,
                                    navigatedNodeStack);
                            if (copyCommand != null) {
                                result.addCommand(
                                    new InternalCommandAdapter(copyCommand));
                            }
                        }
                    }
                }
                return result;
            }
        }
        finally {
            navigatedNodeStack.pop();
        }
    }

    /**
     *  sourceRelationLink を destinationRelationLink の子として
     *  追加できるか（循環が発生しないか）を調べる
     *
     *  @param  sourceRelationLink  子
     *  @param  destinationRelationLink 親
     *  @return true で追加可能、false で追加不可能
     *
     */
    private boolean canAddRelationLink(
        String currentRole,
        RelationLink sourceRelationLink,
        RelationLink destinationRelationLink) {

        // Identity check first, then a walk up from the destination's parents in currentRole; the
        // add is refused if the walk reaches the source. Example: with A parent of B and B parent
        // of C, adding A under C walks C to B to A and returns false.
        if (sourceRelationLink == destinationRelationLink) {
            //  同じLinkはNG
            return false;
        }

        //  destinationRelationLink の親が、
        //  sourceRelationLink ではないことを確認
        return canAddRelationLinkSub(
            currentRole,
            sourceRelationLink,
            destinationRelationLink.getParentModels(
                RelationLink.FILTER_DO_NOTHING, currentRole, null),
            new HashSet());
    }

    /**
     * Depth-first walk over the parents; the checked set stops revisiting a shared ancestor and
     * ends the walk on cyclic parent chains.
     */
    private boolean canAddRelationLinkSub(
        String currentRole,
        RelationLink sourceRelationLink,
        LinkModelList parentLinkModels,
        Set checkedRelationLinksSet) {
        //  destinationRelationLink の親が、
        //  sourceRelationLink ではないことを確認
        for (int i = 0; i < parentLinkModels.size(); i ++) {
            RelationLinkModel relationLinkModel =
                (RelationLinkModel)parentLinkModels.get(i);
            RelationLink parentRelationLink =
                relationLinkModel.getParentRelationLink();

            if (parentRelationLink == sourceRelationLink) {
                //  親の親が子と同じならNG
                return false;
            } else {
                if (checkedRelationLinksSet.contains(parentRelationLink) == false) {
                    //  parentRelationLinkがまだチェックされていなければ、
                    //  そのparentRelationLink の親の親もチェック
                    checkedRelationLinksSet.add(parentRelationLink);
                    // A false from any branch is passed straight up, ending the whole walk at the
                    // first loop found.
                    if (canAddRelationLinkSub(
                        currentRole,
                        sourceRelationLink,
                        parentRelationLink.getParentModels(
                            RelationLink.FILTER_DO_NOTHING, currentRole, null),
                            checkedRelationLinksSet) == false) {
                        //  強制中断条件を見つけたら即抜ける
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * ある子がすでにDestinationの親であるか否かを調べる
     */
    private boolean canAddRelationLink(
        String currentRole,
        RelationLink destinationRelationLink,
        ElementDecl anchor) {

        // Compares anchors, not link objects, so a different RelationLink carrying the same
        // ElementDecl among the ancestors is also refused.
        if (destinationRelationLink.getAnchor() == anchor) {
            //  同じAnchor はNG
            return false;
        }

        //  destinationRelationLink の親が、
        //  anchor を持たないことを確認
        return canAddRelationLinkSub(
            currentRole,
            destinationRelationLink.getParentModels(
                RelationLink.FILTER_DO_NOTHING, currentRole, null),
            anchor,
            new HashSet());
    }

    /**
     *  指定ツリーの親を順に調べて指定子項目がいるかどうか調べる
     */
    private boolean canAddRelationLinkSub(
        String currentRole,
        LinkModelList parentLinkModels,
        ElementDecl anchor,
        Set checkedRelationLinksSet) {
        //  destinationRelationLink の親が、
        //  anchor を持たないことを確認
        for (int i = 0; i < parentLinkModels.size(); i ++) {
            RelationLinkModel relationLinkModel =
                (RelationLinkModel)parentLinkModels.get(i);
            RelationLink parentRelationLink =
                relationLinkModel.getParentRelationLink();

            // Anchor identity is tested for every ancestor before it is added to the checked set.
            if (parentRelationLink.getAnchor() == anchor) {
                //  親の親が子と同じならNG
                return false;
            } else {
                if (checkedRelationLinksSet.contains(parentRelationLink) == false) {
                    //  parentRelationLinkがまだチェックされていなければ、
                    //  そのparentRelationLink の親の親もチェック
                    checkedRelationLinksSet.add(parentRelationLink);
                    if (canAddRelationLinkSub(
                        currentRole,
                        parentRelationLink.getParentModels(
                            RelationLink.FILTER_DO_NOTHING, currentRole, null),
                            anchor,
                            checkedRelationLinksSet) == false) {
                        //  強制中断条件を見つけたら即抜ける
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     *  TaxonomySet を設定し、キャッシュを再構築する
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        // The new set is stored by the superclass first, and only then is the role map rebuilt by
        // rebuildCash.
        super.setTaxonomySet(taxonomySet);
        rebuildCash();
    }

    public LinkInformation createLinkInformation(
            String xlinkRole,
            RelationLink parentRelationLink,
            RelationLink childRelationLink,
            XBRLDocument xbrlDocument) {
        // Overload without a creation status; passes null.
        return createLinkInformation(
            xlinkRole,
            parentRelationLink,
            childRelationLink,
            xbrlDocument,
            null);
    }

    public LinkInformation createLinkInformation(
            String xlinkRole,
            RelationLink parentRelationLink,
            RelationLink childRelationLink,
            XBRLDocument xbrlDocument,
            LinkbaseUtils.LinkInformationCreationStatus status) {

        UserLinkNameResolveFunction userLinkNameResolver =
            getUserLinkNameResolver();

        // linkName is never assigned below, so LinkbaseUtils receives null for it.
        QName linkName = null;
        QName arcName = null;
        // Without a user link name resolver arcName stays null.
        if (userLinkNameResolver != null) {
            arcName =
                userLinkNameResolver.resolveArcName(
                    getLinkbaseType(),
                    xlinkRole,
                    parentRelationLink.getAnchor(),
                    childRelationLink.getAnchor());
        }

        RoleResolveFunction roleResolver = getRoleResolver();
        String arcrole = null;
        if (roleResolver != null) {
            arcrole =
                roleResolver.resolveArcrole(
                    getLinkbaseType(),
                    xlinkRole,
                    parentRelationLink.getAnchor(),
                    childRelationLink.getAnchor());
        }

        // The arcrole from the role resolver wins; the default from m_defRoleOptionl is used only
        // when there is no resolver or it returns null.
        if (arcrole == null) {
            arcrole =
                m_defRoleOptionl.getDefaultArcrole(
                    getTaxonomySet(),
                    getLinkbaseType());
        }

        LinkInformation result =
            LinkbaseUtils.createLinkInformation(
                linkName,
                xlinkRole,
                arcName,
                arcrole,
                parentRelationLink,
                childRelationLink,
                m_editability,
                xbrlDocument,
                isDivLbByLang(),
                isDefLangToDefLb(),
                getDefaultValueResolver(),
                status);

        // Resource-specific handling happens only when a role resolver is present and the child's
        // anchor is a ResourceAnchor with a non-null resource.
        if (roleResolver != null) {
            if (childRelationLink.getAnchor() instanceof ResourceAnchor) {
                ResourceAnchor definitionAnchor =
                    (ResourceAnchor)childRelationLink.getAnchor();
                Resource resource = definitionAnchor.getResource();
                if (resource != null) {
                    String resourceRole =
                        roleResolver.resolveRole(
                            getLinkbaseType(),
                            xlinkRole,
                            parentRelationLink.getAnchor(),
                            resource);

                    // The destination locator of the new arc is registered on the anchor only the
                    // first time; later arcs to the same resource leave the registered locator in
                    // place.
                    if (definitionAnchor.isDefinitionLocatorRegistered() == false) {
                        definitionAnchor.setDefinitionLocator(
                            result.getDestLocator());

                        LinkbaseUtils.updateUserLocatorName(
                            result.getDestLocator(),
                            childRelationLink.getAnchor());
                    }

                    // A null resolved role leaves the locator's role as created.
                    if (resourceRole != null) {
                        try {
                            // An XBRLIllegalArgumentException from setRole is caught and ignored,
                            // so the LinkInformation is returned either way.
                            result.getDestLocator().setRole(resourceRole);
                        } catch (XBRLIllegalArgumentException e) {
                            //  これは not happen
                        }
                    }
                }
            }
        }

        return result;

    }

    public IsolatedLinkInformation createIsolatedLinkInformation(
        String xlinkRole,
        RelationLink sourceRelationLink,
        Linkbase linkbase) {
        // Overload without a creation status; passes null.
        return createIsolatedLinkInformation(xlinkRole, sourceRelationLink, linkbase, null);
    }

    public IsolatedLinkInformation createIsolatedLinkInformation(
        String xlinkRole,
        RelationLink sourceRelationLink,
        Linkbase linkbase,
        LinkbaseUtils.LinkInformationCreationStatus status) {

        getUserLinkNameResolver();

        // arcName is always null here, so the isolated link is created with no resolved arc name.
        QName arcName = null;
        getRoleResolver();

        IsolatedLinkInformation result =
            LinkbaseUtils.createIsolatedLinkInformation(
                arcName,
                xlinkRole,
                sourceRelationLink,
                m_editability,
                linkbase,
                isDivLbByLang(),
                isDefLangToDefLb(),
                getDefaultValueResolver(),
                status);

        return result;

    }

    public Command copyRelationLink(short fromLinkbaseType, short toLinkbaseType) {
        return null;
    }

    /**
     * Runs the moving removal in place of the inherited execute and stores the returned next
     * sibling in the inherited m_nextSiblingOfXLinkRole field.
     */
    private class RemoveRootRelationLinkForMovingCommand extends RemoveRootRelationLinkRecursiveInternalCommand {
        RemoveRootRelationLinkForMovingCommand(String xlinkRole, RelationLink relationLink) {
            super(RelationLinkOperatorImpl.this, xlinkRole, relationLink);
        }
        public void execute() {
            m_nextSiblingOfXLinkRole =
                    RelationLinkOperatorImpl.this.removeRootRelationLinkForMovingImpl(m_role, m_link);
        }
    }

    /**
     * Inherits execute from AddRootRelationLinkCommand and changes only undo, which removes the
     * root with the moving variant, dropping it from the taxonomy roots even if it has children.
     */
    private class AddRootRelationLinkForMovingCommand extends AddRootRelationLinkCommand {
        AddRootRelationLinkForMovingCommand(
                RelationLinkOperatorImpl source,
                String xlinkRole,
                RelationLink relationLink,
                RelationLink nextSibling,
                RelationLink existingLink,
                boolean isMoving) {
            super(source, xlinkRole, relationLink, nextSibling, existingLink, isMoving);
        }
        public void undo() {
            RelationLinkOperatorImpl.this.removeRootRelationLinkForMovingImpl(m_role, m_link);
        }
    }

    /**
     * Orders links by the string "{namespace}name" of their anchors. Example: namespace "a" with
     * names "Assets" and "Sales" gives "{a}Assets" < "{a}Sales". The anchors are cast to
     * ElementDecl, so any other anchor kind raises ClassCastException.
     */
    class RelationLinkComparator implements Comparator {
        public RelationLinkComparator() {
        }
        public int compare(Object o1, Object o2) {
            RelationLink link1 = (RelationLink)o1;
            RelationLink link2 = (RelationLink)o2;
            ElementDecl anchor1 = (ElementDecl)link1.getAnchor();
            ElementDecl anchor2 = (ElementDecl)link2.getAnchor();
            XMLSchema schema1 = anchor1.getOwnerXMLSchema();
            XMLSchema schema2 = anchor2.getOwnerXMLSchema();
            // The namespace comes from the including schema's target namespace; a null namespace
            // is concatenated as the text "null".
            String ns1 = schema1.getTargetNamespaceOfIncludingSchema();
            String ns2 = schema2.getTargetNamespaceOfIncludingSchema();
            String name1 = anchor1.getName();
            String name2 = anchor2.getName();
            return ("{" + ns1 + "}" + name1).compareTo(
                ("{" + ns2 + "}" + name2));
        }
        //  同じComparator かどうかだけ調べる
        public boolean equals(Object obj) {
            // Any two RelationLinkComparator instances are equal, since they share the same
            // ordering.
            return (obj instanceof RelationLinkComparator); 
        }
    }
}
