/*
 * Shared base for operators that edit a resource link, choosing between the taxonomy set's label
 * link and reference link by linkbase type. Subclasses build their add and remove commands from
 * the inner commands produced here: adding goes through AddResourceInternalCommand, while removing
 * either deletes the resource or, when the existing link is not editable, prohibits that link
 * instead. It also keeps the XLink role cache in step with the taxonomy. normalizeCash gives every
 * role found for this linkbase type an entry. Removing a role is refused while any resource still
 * uses it; otherwise each matching XLinkDecl is removed and the cache is updated afterwards. New
 * link information gets its arcrole from the role resolver or from the default arcrole option.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddResourceInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddResourceXLinkRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.ProhibitLinkInformationCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveResourceInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveResourceXLinkRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveResourceXLinkRoleMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ラベルや参照などのリソースリンクの編集を行う抽象クラスです。
 * 
 */
public abstract class ResourceLinkOperatorImpl extends LinkOperatorImpl implements ResourceLinkOperator {

    /**
     * Resource held for callers through getResource and setResource; nothing else here reads it.
     */
    private Resource m_resource;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ResourceLinkOperatorImpl(Object source, short linkbaseType) {
        super(source, linkbaseType);
    }

    protected InternalCommand getAddResourceInternalCommand(BindedCommand c,
            String role, Anchor from, Resource toBeAdded,
            Resource toBeAddedBefore, String referenceRole, String arcrole,
            Linkbase linkbase) {

        // The link, the arguments and the default-value resolver are passed to the command when it
        // is built, so it works on the resource link that is current at that moment.
        ResourceLink link = getResourceLink();
        InternalCommand ic = new AddResourceInternalCommand(c, this, role, link,
                (ElementDecl)from, toBeAdded, toBeAddedBefore,
                referenceRole, arcrole, linkbase, getDefaultValueResolver());

        return ic;
    }

    public Resource getResource() {
        return m_resource;
    }

    public void setResource(Resource resource) {
        m_resource = resource;
    }

    /**
     * このクラスが担当するリンクベースに相当するリソースリンクを返します。
     * @return 各リンクベースに相当するリソースリンク
     */
	
    public ResourceLink getResourceLink(){
        // Type 4 selects the label link; every other type, including the 5 used by the reference
        // operator, selects the reference link.
        if (getLinkbaseType() == 4){
        	return taxonomySet.getLabelLink();
        }
        else{
            return taxonomySet.getReferenceLink();
        }
    }

    public void setTaxonomySet(TaxonomySet set) {
        super.setTaxonomySet(set);
        // The cache is rebuilt after the superclass call, so it is derived from the new taxonomy
        // set.
        rebuildCash();
    }

    public Command editResource(String oldRole, Anchor fromLocator,
            Resource toResource, Resource oldToRes,String newRole) {
        // Returns null: this base builds no command for a combined resource edit.
        return null;
    }

    protected InternalCommand removeResourceInternal(String role,
                                                     Anchor from,
                                                     Resource toBeRemoved) {

        ResourceLink link = getResourceLink();
        BindedInternalCommand c = new BindedInternalCommand();
        LinkInformation li =
            link.getResolvedLinkInformation(from, toBeRemoved, role, null);
        // A link that is not editable is not deleted here; a prohibiting command, adapted to an
        // InternalCommand, takes its place.
        if (li != null && ! isEditable(li)) {
        	ProhibitLinkInformationCommand cmd =
                new ProhibitLinkInformationCommand(this, role, link,
                                                   from, toBeRemoved,
                                                   li, getDefaultValueResolver());
            c.addCommand(new InternalCommandAdapter(cmd));
        } else {
        	// li may be null here when no link resolved; it is passed on unchanged.
        	RemoveResourceInternalCommand cmd = new RemoveResourceInternalCommand(
        		link, (ElementDecl) from, toBeRemoved, li);
            c.addCommand(cmd);
        }
        if (c.getCommandCount() > 0) {
            return c;
        }
        return null;
    }

    protected void normalizeCash() {
        short curLinkbaseType = getLinkbaseType();
        // Roles are reloaded from the taxonomy for the current linkbase type before they are read
        // back.
        extractor.loadXLinkRoles(taxonomySet, curLinkbaseType);
        List xlinkRoleList = extractor.getXLinkRoles(curLinkbaseType);

        for (int i = 0; i < xlinkRoleList.size(); i++) {
            ensureXLinkRole((String) xlinkRoleList.get(i));
        }
    }

    private void ensureXLinkRole(String role) {

        // Roles already in the map keep their URI list and only new roles get an empty list, so
        // normalizeCash never clears existing entries.
        if (containsXLinkRole(role))
            return;
        List linkbaseUris = new ArrayList();
        putMapXLinkRole(role, linkbaseUris);

    }

    protected Command addXLinkRoleImpl(String xlinkRole) {

        return new AddResourceXLinkRoleCommand(this, xlinkRole);
    }

    protected Command removeXLinkRoleImpl(String xlinkRole) {

        // 一連のコマンドをバインドするコマンド
        BindedCommand returnValue =
            new RemoveResourceXLinkRoleCommand(this, xlinkRole);

        // XLinkロールを利用するリソースがないか検証する
        {
        	ResourceLink reslink = getResourceLink();
            AnchorList legalAnchors = reslink.getAnchors();
            // Each anchor is checked with the ordering filter for resources under this role; the
            // first hit throws TERuntimeException before any command is built, so a refused
            // removal leaves nothing half done.
            for (int i = 0; i < legalAnchors.size(); i++) {
                Anchor loc = (Anchor) legalAnchors.get(i);
                if (reslink.getResources(
                        loc, ResourceLink.FILTER_ORDERING, xlinkRole, null).size() > 0) {
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.canNotRemoveXLinkRoleOfResourceLink", new Object[] { xlinkRole }));
                }
            }
        }

        // 対応する要素も削除するコマンドを追加
        for (Iterator it = getXLinkDecls(xlinkRole); it.hasNext();) {
            XLinkDecl xlinkDecl = (XLinkDecl) it.next();
            XBRLDocumentModel docModel = new XBRLDocumentModel(xlinkDecl.getOwnerDocument());
            XLinkDeclModel xlinkDeclModel = new XLinkDeclModel(null, null, xlinkDecl);
            XLinkDeclRemoveCommand command = new XLinkDeclRemoveCommand(getSource(),
                                    docModel, xlinkDeclModel);
            returnValue.addCommand(new InternalCommandAdapter(command));
        }
        // キャッシュを更新するコマンドの追加
        returnValue.addCommand(new InternalCommandAdapter(new RemoveResourceXLinkRoleMapCommand(this, xlinkRole)));
        return returnValue;
    }

    ////////////////////////////////////////////////////////////////////////
    // LinkInformationの生成
    ////////////////////////////////////////////////////////////////////////

    /**
     * ResourceLink用のLinkInformationを作成します。
     */
    public LinkInformation createLinkInformation(String linkRole,
    				    ElementDecl from, Resource to,
    				    String locatorName, Linkbase linkbase) {
        return createLinkInformation(linkRole, from, to, locatorName, linkbase, null);
    }
    

    /**
     * ResourceLink用のLinkInformationを作成します。
     * @param linkRole 所属するリンクのロール
     * @param from 接続元のオブジェクト（WANDの用語で言うとAnchor）
     * @param to 接続先のオブジェクト（WANDの用語で言うとResource）
     * @param locatorName ロケータ名
     * @param linkbase リンク情報の追加先になるリンクベース
     * @param status リンク情報の作成状態
     */
    public LinkInformation createLinkInformation(String linkRole,
    				    ElementDecl from, Resource to,
    				    String locatorName, Linkbase linkbase, LinkbaseUtils.LinkInformationCreationStatus status) {

        getUserLinkNameResolver();
        QName fromtq = null;
        QName totq = null;
        // roleResolverが設定されていない場合、または解決できない場合は既定のアークロールを利用する

        RoleResolveFunction roleResolver = getRoleResolver();    	
        String arcrole = null;
        // The resolver's answer is used when it gives one; a missing resolver or a null answer
        // falls back to the default arcrole for the taxonomy set and linkbase type.
        if (roleResolver != null) {
	        arcrole = roleResolver.resolveArcrole(
    	        getLinkbaseType(), linkRole, from, to);
		}
    	if (arcrole == null) {
            arcrole = m_defRoleOptionl.getDefaultArcrole(getTaxonomySet(), getLinkbaseType());
    	}
    	
        // The from and to QNames are passed as null; the language split, default-language,
        // arc-reuse and editability settings come from this operator.
        return LinkbaseUtils.createLinkInformation(fromtq,
                                                   linkRole,
                                                   totq,
                                                   arcrole,
                                                   getResourceLink(), 
                                                   from, to,
                                                   locatorName,
                                                   m_editability, linkbase,
                                                   isDivLbByLang(), isDefLangToDefLb(),
                                                   isReuseArc(),
                                                   getDefaultValueResolver(), status);
    }

    /**
     * {@inheritDoc}
     */
    public LinkModelList getResourceModels(ResourceLink resLink,
    		Anchor f, ResourceLinkFilter ortFilter, String rsrcRole, String lang) {
    	// Delegates directly to the given resource link with the same anchor, filter, role and
    	// language.
    	return resLink.getResourceModels(f, ortFilter, rsrcRole, lang);
    }
}
