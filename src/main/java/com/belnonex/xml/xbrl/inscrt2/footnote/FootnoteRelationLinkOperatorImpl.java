/*
 * Keeps, per extended link role, a cache of root footnote relation links for one XBRL instance,
 * and builds undoable Commands that add, move or remove those links. The cache lives in the
 * inherited m_mapXLinkRoles; each value is an ArrayList of RelationLink kept in display order.
 * setInstance must run first, because most methods dereference instance without checking it. Add
 * paths resolve or create a parent link for a UserElement and hand off to inherited overloads.
 * Remove paths chain commands that delete descendants, then the root, then call
 * normalizeRelationLinkCash to resync the cache. fixMapXLinkRoles reconciles the whole cache with
 * the instance.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.footnote.command.AddFootnoteRelationLinkCommand;
import com.belnonex.xml.xbrl.inscrt2.footnote.command.RemoveChildFootnoteRelationLinkInternalCommand;
import com.belnonex.xml.xbrl.inscrt2.footnote.command.RemoveRootFootnoteRelationLinkRecursiveInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.NormalizeRelationLinkCashInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.ProhibitLinkInformationCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRootRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FootnoteRelationLinkOperatorImpl extends
        RelationLinkOperatorImpl implements FootnoteRelationLinkOperator
{
    /**
     * Null until setInstance is called. normalizeCash, fixMapXLinkRoles, getRootRelationLinks and
     * hasAvailableArcroles check it for null; the other methods dereference it directly.
     */
    protected Instance          instance;

    /***************************************************************************
     * コンストラクタです。
     */
    public FootnoteRelationLinkOperatorImpl(Object source, short linkbaseType)
    {
        // instance is still null after construction, so setInstance has to be called before any
        // add, remove or cache method.
        super(source, linkbaseType);
    }

    /***************************************************************************
     * Instance を返します。
     * 
     * @return instance Instance
     */
    public Instance getInstance()
    {
        return instance;
    }

    /***************************************************************************
     * Instance を設定をします。
     * 
     * @param instance Instance
     */
    public void setInstance(Instance instance)
    {
        // A null instance fails here with a NullPointerException before the field changes. The
        // taxonomy set and instance are both in place before rebuildCash runs, so the rebuild
        // reads the new instance and not the old one or null.
        setTaxonomySet(instance.getTaxonomySet());
        this.instance = instance;
        rebuildCash();
    }

    /***************************************************************************
     * ルートのリレーションリンクを追加します。
     * 
     * @param role String
     * @param element UserElement
     * @param link RelationLink
     * @param destinationLink RelationLink
     * @return Command
     */
    public synchronized Command addRootRelationLink(String role,
            UserElement element, RelationLink link, RelationLink destinationLink)
    {
        // Reuses the relation link already anchored at element (role null, third flag true) when
        // one exists. Otherwise a new link of this operator's linkbase type is created from the
        // instance; it is not inserted here but passed on as the parent.
        RelationLink parentLink = getRelationLinkByAnchor(null, element, true);
        if (parentLink == null)
            parentLink = instance.createRelationLink(getLinkbaseType(), element);
        // Hands off to the inherited overload that takes the parent as a RelationLink.
        return addRootRelationLink(role, parentLink, link, destinationLink);
    }

    /***************************************************************************
     * リレーションリンクを追加します。
     * 
     * @param role String
     * @param link RelationLink
     * @param parentElement UserElement
     * @param relatedLink RelationLink
     * @param status OperationStatus
     * @return Command
     */
    public synchronized Command addRelationLink(String role, RelationLink link,
            UserElement parentElement, RelationLink relatedLink,
            OperationStatus status)
    {
        //parentElementに対応するリレーションリンクを取得(無ければ作成)
        RelationLink parentLink = getRelationLinkByAnchor(null, parentElement,
                true);
        // Same lookup-or-create step as the UserElement root variant, giving the parent link for
        // the new child.
        if (parentLink == null)
            parentLink = instance.createRelationLink(getLinkbaseType(),
                    parentElement);
        // The null argument fills the destination-link slot of the inherited overload; relatedLink
        // and status pass through unchanged.
        return addRelationLink(role, link, parentLink, null, relatedLink,
                status);
    }

    /***************************************************************************
     * ルートのリレーションリンクを追加します。 常に null を返します。
     * 
     * @param role String
     * @param elementDecl ElementDecl
     * @param link RelationLink
     * @param destinationLink RelationLink
     * @return Command
     */
    public synchronized Command addRootRelationLink(String role,
            ElementDecl elementDecl, RelationLink link,
            RelationLink destinationLink)
    {
        // No command is built for an ElementDecl root here. Callers get null and must not try to
        // execute it.
        return null;
    }

    /***************************************************************************
     * リレーションリンクを追加します。
     * 
     * @param role String
     * @param link RelationLink
     * @param destinationLink RelationLink
     * @param linkInformation LinkInformation
     * @param parentLink RelationLink
     * @param status OperationStatus
     * @return Command
     */
    protected Command addRelationLinkImpl(String role, RelationLink link,
            RelationLink destinationLink, LinkInformation linkInformation,
            RelationLink parentLink, OperationStatus status)
    {
        // Abort-on-error means the footnote link is not added if declaring the role fails. The
        // declaration command goes first so the role's XLinkDecl exists before the link that uses
        // it.
        DefaultSequenceCommand command = new DefaultSequenceCommand(
                getSource(), MessageCreator.createMessage("taxeditor.command.addRelLink"));
        command.setAbortWhenErrorOccurred(true);
        // Returns null when status.addXLinkDecl is off, when the instance already declares role,
        // or when this status has already queued a declaration for it; in each case only the add
        // command is queued.
        Command linkbaseCommand = getAddLinkbaseAndXLinkDeclCommand(role, null,
                null, status);
        if (linkbaseCommand != null)
            command.addCommand(linkbaseCommand);
        command.addCommand(new AddFootnoteRelationLinkCommand(this, role,
                link, destinationLink, linkInformation, parentLink));
        return command;
    }

    /**
     * リレーションリンクキャッシュを更新します。 (Instance のルートのリレーションリンクから作成されます。)
     */
    protected void normalizeCash()
    {
        // With no instance there is nothing to read, so the cache stays as it is.
        if (instance == null)
            return;
        // Roles already cached are skipped, so their existing order and contents are kept. Only
        // roles that are missing get built from the instance.
        for (String role : (List<String>)getFootnoteXLinkRoleList())
        {
            if (containsXLinkRole(role))
                continue; //既にキャッシュがあるのでスキップ
            // Copied into an ArrayList because getRootRelationLinkList casts every cache value to
            // ArrayList.
            LinkList message_link_list = instance
                    .getRootFootnoteRelationLinks(role, null);
            if (message_link_list.size() == 0)
                continue;
            ArrayList rootRelationLinks = new ArrayList();
            for (int i = 0; i < message_link_list.size(); i++)
                rootRelationLinks.add(message_link_list.get(i));
            // A non-null previous value would mean the role was already cached, which the
            // containsXLinkRole check above rules out. That is why it throws instead of
            // overwriting.
            if (putMapXLinkRole(role, rootRelationLinks) != null)
            { //ありえない
                throw new TERuntimeException(
                        "Internal Error: duplicated roles. (2004.09.01)");
            }
        }
    }

    /***************************************************************************
     * すべてのfootnote XLinkRoleのリストを返します。
     * 
     * @return List
     */
    private List getFootnoteXLinkRoleList()
    {
        // Collects each distinct non-null role, in first-seen order, that has at least one root
        // footnote link. Example: decl roles A, A, B, where B has no root footnote links, give
        // [A].
        List ls = new ArrayList();
        XLinkDeclList xLinkDecls = instance.getXLinkDecls();
        for (int i = 0, size = xLinkDecls.size(); i < size; ++i)
        {
            String role = xLinkDecls.get(i).getRole();
            if (role != null && !ls.contains(role)
                    && instance.getRootFootnoteRelationLinks(role, null).size() > 0)
            {
                ls.add(role);
            }
        }
        return ls;
    }

    /***************************************************************************
     * リレーションリンクキャッシュを更新します。 (Instance のルートのリレーションリンクから作成されます。)
     * 
     * @param role String
     */
    public void normalizeRelationLinkCash(String role)
    {
        // Makes sure an entry exists so getRootRelationLinkList below cannot return null for role.
        if (!containsXLinkRole(role))
        {
            if (putMapXLinkRole(role, new ArrayList()) != null)
            { //ありえない
                throw new TERuntimeException(
                        "Internal Error: duplicated roles. (2004.09.01_01)");
            }
        }
        
        ArrayList rootRelationLinks = getRootRelationLinkList(role);
        // Candidates for removal are the cached links that have children in this role. Cached
        // links without children are kept even if the instance no longer lists them as roots.
        HashSet garbage = new HashSet();
        for (Iterator iter = rootRelationLinks.iterator(); iter.hasNext();)
        {
            RelationLink link = (RelationLink)iter.next();
            //子を持つものは、インスタンスのルートに無ければキャッシュから外す
            if (link.getChildModels(RelationLink.FILTER_DO_NOTHING, role, null).size() > 0)
                garbage.add(link);
        }
        // Instance roots missing from the cache are appended after the existing entries, and any
        // instance root is cleared from the candidates. Example: cache [L1 with child, L2
        // childless], instance roots [L3] ends as [L2, L3].
        LinkList rootRelationLinks2 = instance.getRootFootnoteRelationLinks(role, null);
        for (int j = 0; j < rootRelationLinks2.size(); j++)
        {
            RelationLink link = (RelationLink)rootRelationLinks2.get(j);
            if (!rootRelationLinks.contains(link))
                rootRelationLinks.add(link);
            garbage.remove(link);
        }
        
        // Removal waits until the loops above finish, so neither list is changed while it is being
        // iterated.
        for (Iterator iter = garbage.iterator(); iter.hasNext();)
            rootRelationLinks.remove(iter.next());
    }

    /***************************************************************************
     * footnoteリンクのルートリレーションリンクリストを返します。
     * 
     * @param role String
     * @return ArrayList
     */
    private ArrayList getRootRelationLinkList(String role)
    {
        // Returns null when role has no entry. The cast relies on every stored value being an
        // ArrayList, which all puts in this class ensure.
        return (ArrayList)getMapXLinkRoleValue(role);
    }

    /***************************************************************************
     * footnote XLinkRoleについてキャッシュを実体に合わせます。
     */
    public void fixMapXLinkRoles()
    {
        if (instance == null)
            return; //インスタンスなし
        // Roles are computed once and used for both steps. Adding runs first, so pruning also
        // checks links that were just added from the instance.
        List ls = getFootnoteXLinkRoleList();
        addMapXLinkRolesForRel(ls);
        removeMapXLinkRolesForRel(ls);
    }

    /***************************************************************************
     * 実体のルートにあるfootnoteリレーションリンクをキャッシュに追加します。
     * 
     * @param ls List
     */
    private void addMapXLinkRolesForRel(List ls)
    {
        for (String role : (List<String>)ls)
        {
            // Writes to m_mapXLinkRoles directly, creating an empty entry for a role that the
            // instance has but the cache lacks.
            List relLinkList = (List)m_mapXLinkRoles.get(role);
            if (relLinkList == null)
            {
                relLinkList = new ArrayList();
                m_mapXLinkRoles.put(role, relLinkList);
            }
            // Appends instance roots not yet cached after the existing entries; duplicates are
            // skipped with contains.
            LinkList links = instance.getRootFootnoteRelationLinks(role,
                    null);
            if (links != null)
            {
                for (int i = 0, size = links.size(); i < size; ++i)
                {
                    RelationLink rLink = (RelationLink)links.get(i);
                    if (relLinkList.contains(rLink) == false)
                        relLinkList.add(rLink);
                }
            }
        }
    }

    /***************************************************************************
     * 実体に無くなったfootnoteリレーションリンクをキャッシュから削除します。
     * 
     * @param ls List
     */
    private void removeMapXLinkRolesForRel(List ls)
    {
        List removedLinkRoles = new ArrayList();
        // Goes over every cached role, including roles that the instance no longer lists.
        for (Iterator iter = m_mapXLinkRoles.keys(); iter.hasNext();)
        {
            String role = (String)iter.next();
            List rLinkToBeRemovedList = new ArrayList();
            List relLinkList = (List)m_mapXLinkRoles.get(role);
            LinkList rootLinkList = instance.getRootFootnoteRelationLinks(
                    role, null);

            // Two tests per cached link. If no chain of parents reaches an instance root footnote
            // link, the link is dropped. If it is reachable but not a root of this role, the
            // instance is asked for the link at its anchor in this role, and the link is dropped
            // when that lookup returns this same object.
            for (int i = 0, size = relLinkList.size(); i < size; ++i)
            {
                RelationLink rLinkCash = (RelationLink)relLinkList.get(i);
                if (!containsRelationLink(instance, rLinkCash))
                { //ルートに達していない
                    rLinkToBeRemovedList.add(rLinkCash);
                }
                else if (rootLinkList == null
                        || !rootLinkList.contains(rLinkCash))
                { //キャッシュにあるがルートではない。
                    //インスタンスのほかの場所に登録されていないか調べる
                    if (instance.getRelationLinkByAnchor(
                            (short)6, rLinkCash.getAnchor(),
                            null, role, null) == rLinkCash)
                    { //このrole上の別の場所にあるので、
                        //キャッシュを削除する。
                        rLinkToBeRemovedList.add(rLinkCash);
                    }
                }
            }
            // Removal is deferred to this second loop because the indexed loop above uses a size
            // fixed at its start.
            for (int i = 0, size = rLinkToBeRemovedList.size(); i < size; ++i)
            {
                RelationLink removedRLink = (RelationLink)rLinkToBeRemovedList.get(i);
                relLinkList.remove(removedRLink);
            }

            if (relLinkList.size() == 0)
            { //空になったroleを記録する
                if (rLinkToBeRemovedList.size() > 0)
                {
                    if (ls.contains(role) == false)
                        removedLinkRoles.add(role);
                }
            }
        }
    }

    /***************************************************************************
     * linkRelがinstanceに含まれるか調べます。
     * 
     * @param instance Instance
     * @param linkRel RelationLink
     * @return boolean
     */
    private final static boolean containsRelationLink(Instance instance,
            RelationLink linkRel)
    {
        // dupSet is a new, empty set for each call, so the recursion below can stop on cyclic
        // parent chains. The result is true when at least one root was found on the way up.
        List rootLinks = new ArrayList();
        Set dupSet = new HashSet();
        embedRootRelationLinks(instance, linkRel, rootLinks, dupSet);
        if (rootLinks.size() > 0)
            return true;
        else
            return false;
    }

    /***************************************************************************
     * 関係を導くrootRelationLinksを作成します。 Instanceにlinkが無く、ルートに達していないものは作成されません。
     * 関係を導くrootRelationLinksとは、 <footnoteArc>が直接リンクでインスタンスに接続されているオブジェクトです。
     * 
     * @param instance Instance
     * @param linkExt RelationLink
     * @param rootRelationLinks List
     * @param loopCheckSet Set
     */
    private final static void embedRootRelationLinks(Instance instance,
            RelationLink linkExt, List rootRelationLinks, Set loopCheckSet)
    {
        // A link already visited ends this branch. This is what makes a parent cycle such as A to
        // B to A finish.
        if (loopCheckSet.contains(linkExt))
            return; //ループ
        loopCheckSet.add(linkExt);

        linkExt.getLinkType();
        // The link itself counts when the instance lists it among root footnote links of any role,
        // since the no-argument call passes no role.
        if (instance.getRootFootnoteRelationLinks().contains(linkExt) &&
                !rootRelationLinks.contains(linkExt))
            rootRelationLinks.add(linkExt);

        // Walks up through every parent. Example: C has parent B, B has parent A, and A is an
        // instance root; starting at C yields [A].
        LinkList parents = linkExt.getParents();
        for (int i = 0, size = parents.size(); i < size; ++i)
        {
            embedRootRelationLinks(instance, (RelationLink)parents.get(i),
                    rootRelationLinks, loopCheckSet);
        }
    }

    /***************************************************************************
     * XLinkRoleについてのfilterに該当するリレーションリンクリストを返します。
     * 
     * @param filter RelationLinkFilter
     * @param role String
     * @param strict String
     * @return LinkList
     */
    public LinkList getRootRelationLinks(RelationLinkFilter filter,
            String role, String strict)
    {
        // With no instance an empty list is returned instead of null, so callers can still
        // iterate.
        if (instance == null)
            return new LinkListImpl(0);
        // The instance's root footnote links for role, filtered by filter and strict, go to the
        // inherited overload that takes a role and list.
        return getRootRelationLinks(role,
                instance.getRootFootnoteRelationLinks(filter, role, strict));
    };

    /***************************************************************************
     * ルートのリレーションリンクを挿入します。
     * 
     * @param role String
     * @param link RelationLink
     * @param destinationLink RelationLink この前に挿入する(nullなら末尾)
     * @param parentLink RelationLink
     */
    public void insertRootRelationLinkImpl(String role, RelationLink link,
            RelationLink destinationLink, RelationLink parentLink)
    {
        // The link is inserted into the instance only when no relation link is found at its anchor
        // and it is not already an instance root, which avoids a second root for the same anchor.
        Anchor destAnchor = link.getAnchor();
        if (getRelationLinkByAnchor((String)null, destAnchor, true) == null &&
                !instance.getRootFootnoteRelationLinks().contains(link))
            instance.insertRootRelationLink(getLinkbaseType(), link, parentLink);

        // Creates the cache entry for role if it is missing, so the list fetched below is never
        // null.
        if (!containsXLinkRole(role))
        {
            if (putMapXLinkRole(role, new ArrayList()) != null)
            { //ありえない
                throw new TERuntimeException(
                        "Internal Error: duplicated roles. (2004.09.01_02)");
            }
        }

        ArrayList rootRelationLinks = getRootRelationLinkList(role);
        if (!rootRelationLinks.contains(link))
        {
            // Example: cache [A, B, C] with destination B gives index 1, so the result is [A, X,
            // B, C]. A null destination, or one not in the list, appends at the end. A link
            // already cached is left where it is.
            int idx = (destinationLink != null) ? rootRelationLinks.indexOf(destinationLink) : rootRelationLinks.size();
            if (idx < 0)
                idx = rootRelationLinks.size(); 
            rootRelationLinks.add(idx, link);
        }
    };

    /**
     * 指定されたロールの関係リンク以下のリンクを削除します。
     * 
     * @param role
     * @param model
     * @param deletables
     * @param status
     * @param simulate
     * @return Command
     */
    public Command removeAllRelationLinks(String role, RelationLink model,
            LinkModelList deletables, OperationStatus status, 
            boolean simulate)
    {
        // Passes the instance's root relation links for role, plus a new empty HashSet, to the
        // inherited overload, so no set is shared between calls.
        Command command = removeAllRelationLinks(role, model, deletables,
                status, simulate, instance.getRootRelationLinks(
                        getLinkbaseType(), role, null), new HashSet());
        return command;
    }

    /***************************************************************************
     * ルートのリレーションリンクとその子孫を削除するCommandを返します。
     * 
     * @param role String
     * @param link RelationLink
     * @param status OperationStatus
     * @param simulate boolean
     * @return Command
     */
    public Command removeRootAndDescendantsRelationLink(String role,
            RelationLink link, OperationStatus status, boolean simulate)
    {
        // The order matters: relations under link are removed first, then the root footnote link
        // recursively, then the cache for role is renormalized, so the renormalize step sees the
        // state after both removals. The casts rely on RemoveRootRelationLinkCommand being a
        // BindedCommand.
        RemoveRootRelationLinkCommand command = new RemoveRootRelationLinkCommand(
                getSource(), role, link);

        //リレーションリンクの関連を削除する。
        Command removeRelCommand = removeAllRelationLinks(role, link, null,
                status, simulate);
        // Null means there is nothing under link to remove, so only the root removal and cache
        // resync are chained.
        if (removeRelCommand != null)
            ((BindedCommand)command).addCommand(new InternalCommandAdapter(removeRelCommand));

        ((BindedCommand)command).addCommand(new RemoveRootFootnoteRelationLinkRecursiveInternalCommand(
                this, role, link));
        ((BindedCommand)command).addCommand(new NormalizeRelationLinkCashInternalCommand(this,
                role));
        return command;
    }

    /***************************************************************************
     * ルートのリレーションリンクを削除します。
     * 
     * @param role String
     * @param link RelationLink
     * @return RelationLink
     */
    public RelationLink removeRootRelationLinkImpl(String role,
            RelationLink link)
    {
        //自分の子がいないのをチェック
        if (link.getChildren().size() <= 0 &&
                instance.getRootFootnoteRelationLinks().contains(link) &&
                !isRootOfAnotherXLinkRole(role, link))
            instance.removeRootRelationLink(getLinkbaseType(), link);
        // The cache entry is updated whether or not the instance root was removed above, for
        // example when the link still has children or is a root in another role.
        ArrayList rootRelationLinks = getRootRelationLinkList(role);
        if (rootRelationLinks != null)
        {
            //削除するリレーションリンクの後ろの次のリレーションリンクを返す
            int idx = rootRelationLinks.indexOf(link);
            // The successor is read before the removal. Example: cache [A, B, C] removing B gives
            // idx 1, returns C, and leaves [A, C]. Removing C returns null. If link is absent, idx
            // -1 gives nextIdx 0, so the first element is returned and nothing is removed.
            int nextIdx = idx + 1;
            RelationLink nextLink = null;
            if (nextIdx < rootRelationLinks.size())
                nextLink = (RelationLink)rootRelationLinks.get(nextIdx);

            if (idx >= 0)
                rootRelationLinks.remove(idx);
            return nextLink;
        }
        // No cache entry for role means there is no successor to report.
        return null;
    }

    protected RelationLink removeRootRelationLinkForMovingImpl(String role,
            RelationLink link)
    {
        // Unlike removeRootRelationLinkImpl, this does not require link to be childless; it still
        // keeps the instance root while another role uses it.
        if (instance.getRootFootnoteRelationLinks().contains(link) &&
                !isRootOfAnotherXLinkRole(role, link))
            instance.removeRootRelationLink(getLinkbaseType(), link);
        ArrayList rootRelationLinks = getRootRelationLinkList(role);
        if (rootRelationLinks != null)
        {
            //削除するリレーションリンクの後ろの次のリレーションリンクを返す
            int idx = rootRelationLinks.indexOf(link);
            int nextIdx = idx + 1;
            RelationLink nextLink = null;
            if (nextIdx < rootRelationLinks.size())
                nextLink = (RelationLink)rootRelationLinks.get(nextIdx);
            rootRelationLinks.remove(idx);
            return nextLink;
        }
        return null;
    }

    /***************************************************************************
     * linkがrole以外のXLinkRoleのルートで使用されているか調べます。
     * 
     * @param role String
     * @param link RelationLink
     * @return boolean
     */
    private boolean isRootOfAnotherXLinkRole(String role, RelationLink link)
    {
        // Only roles currently in the cache are checked. The first other role whose instance root
        // list contains link returns true.
        for (Iterator iter = getXLinkRoles(); iter.hasNext();)
        {
            String xLinkRole = (String)iter.next();
            if (xLinkRole.equals(role))
                continue;
            LinkList rootRelationLinkList = instance.getRootRelationLinks(
                    getLinkbaseType(), xLinkRole, null);
            if (rootRelationLinkList.contains(link))
                return true; //他のロールのルートで使用しているからルートを削除してはいけない
        }
        return false;
    }

    /***************************************************************************
     * リレーションリンクを削除するCommandを返します。 編集できないリンク情報の場合は禁止するCommandを返します。
     * 
     * @param role String
     * @param model RelationLink
     * @param parentModel RelationLink
     * @param info LinkInformation
     * @param status OperationStatus
     * @param simulate boolean
     * @return Command
     */
    public Command removeRelationLink(String role,
            final RelationLink model, RelationLink parentModel,
            LinkInformation info, OperationStatus status, boolean simulate)
    {
        // Editable information is deleted outright. Otherwise a command is built that prohibits
        // the existing link information instead of removing it.
        if (isEditable(info))
        {
            // The LinkModel captures model, parent, role and info for LinkInfoRemoveCommand, which
            // is added after the relation removal and before the child footnote cleanup.
            LinkModel linkModel = LinkModel.createLinkModel(model, parentModel, role, null, info);
            RemoveRelationLinkCommand linkRemoveCommand = new RemoveRelationLinkCommand(
                    this, role, model, parentModel);
            LinkInfoRemoveCommand infoRemoveCommand = new LinkInfoRemoveCommand(
                    getSource(), new LinkInformationModel(linkModel, info),
                    model, parentModel);
            ((BindedCommand)linkRemoveCommand).addCommand(new InternalCommandAdapter(infoRemoveCommand));
            ((BindedCommand)linkRemoveCommand).addCommand(new RemoveChildFootnoteRelationLinkInternalCommand(this, model, parentModel));
            return linkRemoveCommand;
        }
        else
        {
            // Abort-on-error keeps the prohibition from being recorded if declaring the role
            // fails; the declaration command, when any, runs first.
            DefaultSequenceCommand command = new DefaultSequenceCommand(
                    getSource(), MessageCreator.createMessage("taxeditor.command.removeRelLink"));
            command.setAbortWhenErrorOccurred(true);

            Command linkbaseCommand = getAddLinkbaseAndXLinkDeclCommand(role,
                    null, null, status);
            if (linkbaseCommand != null)
                command.addCommand(linkbaseCommand);
            command.addCommand(new ProhibitLinkInformationCommand(this, role,
                    model, parentModel, info, getDefaultValueResolver()));
            return command;
        }
    }

    /***************************************************************************
     * 新しいLinkbaseのsystemIdを返します。
     * 
     * @param role String
     * @return String
     */
    public String getNewLinkbaseSystemId(String role)
    {
        // role is ignored, so any new link container goes into the instance document itself.
        return instance.getSystemId();
    }

    /***************************************************************************
     * 新しいLinkbaseとXLinkDeclとを追加するためのCommandを返します。
     *
     * @param role String
     * @param tsEntry String
     * @param linkbase Linkbase
     * @param status OperationStatus
     * @return Command
     */
    protected Command getAddLinkbaseAndXLinkDeclCommand(String role,
            String tsEntry, Linkbase linkbase, OperationStatus status)
    {
        // A status with addXLinkDecl off never produces a declaration command.
        if (!status.addXLinkDecl)
            return null;

        String instEntry = instance.getSystemId();
        // A declaration is queued only when the instance has none for role and this status has not
        // queued one yet. putXLinkDecl records it, so when two links in role R are added under one
        // status, only the first call returns a command.
        if (instance.getXLinkDeclsByRole(role).size() == 0)
        {
            if (!status.containsXLinkDec(instEntry, role))
            {
                Command command = getAddNewXLinkDeclCommand(instance, role,
                        tsEntry);
                status.putXLinkDecl(instEntry, role);
                return command;
            }
        }
        return null;
    }

    /***************************************************************************
     * XLinkDeclの追加Commandを得ます。
     * 
     * @param instance Instance
     * @param role String
     * @param target String
     * @return Command
     */
    protected Command getAddNewXLinkDeclCommand(Instance instance, String role,
            String target)
    {
        // With no instance there is no document to declare the role in, so no command is built.
        if (instance == null)
            return null;
        Command rootInsertCommand = null;

        // An existing declaration for role means nothing needs to be added, and the else branch
        // returns null.
        XLinkDecl oldXLinkDecl = XWandUtils.getXLinkDeclByRole(instance, role);
        XLinkDecl xLinkDecl = null;
        if (oldXLinkDecl == null)
        {
            DefaultSequenceCommand command = new DefaultSequenceCommand(
                    getSource(), MessageCreator.createMessage("taxeditor.command.addXLinkDecl"));
            command.setAbortWhenErrorOccurred(true);

            // A linkbase type of 0 takes the user XLinkDecl factory; any other value takes the
            // standard one.
            if (getLinkbaseType() != 0)
                xLinkDecl = instance.createXLinkDecl();
            else
                xLinkDecl = instance.createUserXLinkDecl();

            // role is checked as a URI before it is used to build the title and id.
            URIUtils.checkURI(role);
            DefaultValueResolver resolver = getDefaultValueResolver();
            // The taxonomy's role definition, if any, supplies definitionText for the generated
            // title and id. Without a definition it stays null and is passed on as null.
            Definition def = XWandUtils.getDefinition(instance
                    .getTaxonomySet(), role);
            String definitionText = null;
            if (def != null)
                definitionText = def.getValue();
            String title = LinkbaseUtils.createXdTitle(getLinkbaseType(),
                    role, definitionText, resolver);

            // An empty or null generated title leaves the declaration without a title; the id
            // below follows the same rule.
            if (title != null && title.length() > 0)
                xLinkDecl.setTitle(title);

            String id = LinkbaseUtils.createXdId(getLinkbaseType(), instance,
                    xLinkDecl, role, definitionText, resolver, null);
            if (id != null && id.length() > 0)
                xLinkDecl.setId(id);

            // The old declaration model wraps oldXLinkDecl, which is always null on this path.
            command.addCommand(new XLinkDeclAddCommand(getSource(),
                    new XBRLDocumentModel(instance), new XLinkDeclModel(null,
                            null, xLinkDecl), new XLinkDeclModel(null, null,
                            oldXLinkDecl)));
            rootInsertCommand = command;
        }
        else
            return null;
        return rootInsertCommand;
    }

    public LinkInformation createLinkInformation(String role,
            RelationLink srcLink, RelationLink destLink, XBRLDocument doc,
            LinkbaseUtils.LinkInformationCreationStatus status)
    {
        // userName stays null throughout. The arc name comes from the user link name resolver when
        // one is set, else it stays null.
        UserLinkNameResolveFunction func = getUserLinkNameResolver();
        QName userName = null;
        QName arcName = null;
        if (func != null)
            arcName = func.resolveArcName(getLinkbaseType(), role, srcLink
                    .getAnchor(), destLink.getAnchor());

        RoleResolveFunction roleFunc = getRoleResolver();
        String keyRole = null;
        if (roleFunc != null)
            keyRole = roleFunc.resolveArcrole(getLinkbaseType(), role, srcLink
                    .getAnchor(), destLink.getAnchor());
        // With no resolver, or no arcrole from it, the fallback scans the arcroles available for
        // footnoteArc and stops at the first one that is not fact-footnote. Example:
        // [fact-footnote, X] gives X, and [fact-footnote] alone gives fact-footnote. An empty
        // array leaves keyRole null.
        if (keyRole == null)
        {
            //Footnote: fact-footnote以外のarcroleを優先する
            String[] roles = XWandUtils.getAvailableArcroles(instance
                    .getTaxonomySet(), "http://www.xbrl.org/2003/linkbase",
                    "footnoteArc");
            for (int i = 0; i < roles.length; ++i)
            {
                keyRole = roles[i];
                if (!"http://www.xbrl.org/2003/arcrole/fact-footnote".equals(keyRole))
                    break;
            }
        }
        // The chosen arcrole and arc name are combined with this operator's editability, language
        // split settings and default value resolver.
        return LinkbaseUtils.createLinkInformation(userName, role, arcName,
                keyRole, srcLink, destLink, m_editability, doc,
                isDivLbByLang(), isDefLangToDefLb(), getDefaultValueResolver(),
                status);
    }

    public boolean hasAvailableArcroles()
    {
        // With no instance there is no taxonomy set to query, so this reports false.
        if (instance == null)
            return false;
        //Footnote: fact-footnote以外のarcroleがあるか
        String[] roles = XWandUtils.getAvailableArcroles(instance
                .getTaxonomySet(), "http://www.xbrl.org/2003/linkbase",
                "footnoteArc");
        // True as soon as any available footnoteArc arcrole differs from fact-footnote; an empty
        // array or only fact-footnote gives false.
        for (int i = 0; i < roles.length; ++i)
        {
            if (!"http://www.xbrl.org/2003/arcrole/fact-footnote"
                    .equals(roles[i]))
            {
                return true;
            }
        }
        return false;
    }
}
