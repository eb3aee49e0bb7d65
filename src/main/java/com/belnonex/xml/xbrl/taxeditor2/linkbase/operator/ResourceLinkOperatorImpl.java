/*
 * Provides the shared editing logic for two-level resource links of the taxonomy set, and builds
 * undoable commands rather than changing the model directly. The linkbase type selects whether the
 * label link or the reference link is used. To remove a resource, a link that isEditable rejects
 * is prohibited, and any other link is removed outright. Removing an XLink role is refused while
 * any anchor still has resources under it; otherwise, XLinkDecl removals and a role-map removal
 * are chained into one bound command. Setting the taxonomy set rebuilds the cache, and
 * normalizeCash gives every role loaded by the extractor a cache entry.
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
 * 2 階層リンクを編集する ResourceLinkOperator の実装クラスです。
 * <p>
 * extractor で選択された TaxonomySet のロールを操作対象とします。
 * </p>
 */
public abstract class ResourceLinkOperatorImpl extends LinkOperatorImpl
		implements ResourceLinkOperator {

	/** リソースです。 */
	private Resource m_resource;

	static {
		// Registers the editor's message bundle once, when the class is loaded, so that
		// MessageCreator.createMessage can resolve keys such as the one used when role removal is
		// refused.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * ResourceLinkOperatorImpl を作成します。
	 * 
	 * @param linkbaseType linkbaseType です。
	 */
	public ResourceLinkOperatorImpl(Object oSource, short linkbaseType) {
		// The linkbase type stored here is what getResourceLink later uses to choose the label
		// link or the reference link.
		super(oSource, linkbaseType);
	}

	/**
	 * Builds an add command tied to the given bound command without running it; the anchor is cast
	 * to ElementDecl, so passing any other anchor type throws ClassCastException.
	 */
	protected InternalCommand getAddResourceInternalCommand(
			BindedCommand bindedCommand, String role, Anchor anchor, Resource resource,
			Resource targetResource, String schemaLocation, String order,
			Linkbase linkbase) {

		ResourceLink resourceLink = getResourceLink();

		AddResourceInternalCommand internalCommand = new AddResourceInternalCommand(
				bindedCommand, this, role, resourceLink, (ElementDecl) anchor, 
				resource, targetResource, schemaLocation, order, linkbase,
				this.getDefaultValueResolver());

		return internalCommand;
	}

	public Resource getResource() {
		return m_resource;
	}

	public void setResource(Resource m_resource) {
		this.m_resource = m_resource;
	}

	public Command editResource(String role, Anchor anchor,
			Resource resource, Resource newResource, String newLang) {
		return null;
	}

	/**
	 * Resolves the existing link between anchor and resource under the role. It then picks a
	 * prohibiting command when that link is not editable, and a plain removal command otherwise,
	 * including when no link is found and linkInformation is null.
	 */
	protected InternalCommand removeResourceInternal(String role,
			Anchor anchor, Resource resource) {

		ResourceLink resourceLink = getResourceLink();

		BindedInternalCommand command = new BindedInternalCommand();

		// Linkbase 要素の削除
		LinkInformation linkInformation = resourceLink.getResolvedLinkInformation(
				anchor, resource, role, null);

		// 参照専用の Arc のラベルの削除
		if (linkInformation != null && !isEditable(linkInformation)) {
			// Links rejected by isEditable are prohibited rather than removed; the adapter wraps
			// the ordinary command so that it can join the bound internal command.
			ProhibitLinkInformationCommand prohibitLinkInfoCommand = new ProhibitLinkInformationCommand(
					this, role, resourceLink, anchor, resource, linkInformation, getDefaultValueResolver());
			command.addCommand(new InternalCommandAdapter(prohibitLinkInfoCommand));
		}
		else {
			RemoveResourceInternalCommand removeResourceInternalCommand = new RemoveResourceInternalCommand(
					resourceLink, (ElementDecl) anchor, resource, linkInformation);
			command.addCommand(removeResourceInternalCommand);
		}

		if (command.getCommandCount() > 0) {
			return command;
		}
		else {
			return null;
		}

	}

	/**
	 * Loads this linkbase type's XLink roles from the taxonomy set into the extractor, then gives
	 * each role a cache entry, so later lookups by role find at least an empty list.
	 */
	protected void normalizeCash() {
		short linkbaseType = getLinkbaseType();

		extractor.loadXLinkRoles(this.taxonomySet, linkbaseType);

		List roles = extractor.getXLinkRoles(linkbaseType);

		for (int i = 0; i < roles.size(); i++) {
			String nextRole = (String) roles.get(i);
			normalizeCashe(nextRole);
		}
	}

	/**
	 * キャッシュに対して正規化処理を行います。
	 * 
	 * @param role role です。
	 */
	private void normalizeCashe(String role) {
		// Role が含まれていない場合は，空のマップを作成する。
		if (!containsXLinkRole(role)) {
			putMapXLinkRole(role, new ArrayList());
		}
	}

	/**
	 * Only wraps the role into a command; nothing in the model changes until that command runs.
	 */
	protected Command addXLinkRoleImpl(String role) {
		// 1. 新しい Role を組み込む。
		return new AddResourceXLinkRoleCommand(this, role);

	}

	/**
	 * Builds the bound command in three ordered stages: refuse if any anchor still has resources
	 * under the role, queue removal of each XLinkDecl carrying the role, and finally queue removal
	 * of the role from the map.
	 */
	protected Command removeXLinkRoleImpl(String role) {
		// 1. XBRLCommand を作成する。
		BindedCommand command = new RemoveResourceXLinkRoleCommand(this, role);

		ResourceLink resourceLink = getResourceLink();

		// 1. ResourceLink に属する Anchor 数 をチェック
		AnchorList anchors = resourceLink.getAnchors();
		// A single anchor with one or more resources under this role aborts the whole removal with
		// a localized TERuntimeException; for example, one anchor holding one label is enough, and
		// nothing has been queued yet when it throws.
		for (int i = 0; i < anchors.size(); i++) {
			LinkModelList modelList = resourceLink.getResourceModels(anchors.get(i),
					ResourceLink.FILTER_ORDERING, role, null);
			if (modelList.size() > 0) {
				String msg = MessageCreator.createMessage(
						"taxeditor.msg.canNotRemoveXLinkRoleOfResourceLink",
						new Object[] { role });
				throw new TERuntimeException(msg);
			}
		}

		// 2. XLinkDecl の削除を行う。
		Iterator declIterator = getXLinkDecls(role);
		while (declIterator.hasNext()) {
			XLinkDecl xlDecl = (XLinkDecl) declIterator.next();
			// Each declaration gets a document model built from its own owner document, so its
			// remove command acts on the document that contains it.
			XBRLDocumentModel documentModel = new XBRLDocumentModel(xlDecl
					.getOwnerDocument());
			XLinkDeclModel xdModel = new XLinkDeclModel(null, null, xlDecl);
			XLinkDeclRemoveCommand xdRemoveCommand = new XLinkDeclRemoveCommand(getSource(),
					documentModel, xdModel);
			command.addCommand(new InternalCommandAdapter(xdRemoveCommand));
		}

		// 3. Map の削除を行う。
		RemoveResourceXLinkRoleMapCommand removeRoleCommand = new RemoveResourceXLinkRoleMapCommand(
				this, role);
		// The map entry is removed last, after every XLinkDecl removal queued above.
		command.addCommand(new InternalCommandAdapter(removeRoleCommand));
		return command;
	}

	public ResourceLink getResourceLink() {
		// linkbaseType 4 の場合はラベルリンク、それ以外は参照リンクを返す。
		if (getLinkbaseType() == 4) {
			return taxonomySet.getLabelLink();
		}
		else {
			return taxonomySet.getReferenceLink();
		}
	}

	/**
	 * Rebuilding right after the parent stores the new set keeps the cache from holding roles of
	 * the previous taxonomy set.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		super.setTaxonomySet(taxonomySet);
		rebuildCash();
	}

	/**
	 * LinkInformation を作成します。
	 * 
	 * @param role Role です。
	 * @param decl 開始側要素です。
	 * @param resource Resource です。
	 * @param order order 順序です。
	 * @return LinkInformation
	 */
	public LinkInformation createLinkInformation(String role, ElementDecl decl,
			Resource resource, String order, Linkbase linkbase) {
		return createLinkInformation(role, decl, resource, order, linkbase, null);
	}

	/**
	 * LinkInformation を作成します。
	 * 
	 * @param role Role です。
	 * @param decl 開始側要素です。
	 * @param resource Resource です。
	 * @param order order 順序です。
	 * @return LinkInformation
	 */
	public LinkInformation createLinkInformation(String role, ElementDecl decl,
			Resource resource, String order, Linkbase linkbase,
			LinkbaseUtils.LinkInformationCreationStatus status) {

		getUserLinkNameResolver();

		// Both QName type arguments stay null; only the string role and the resolved arcrole reach
		// LinkbaseUtils.
		QName roleType = null;
		QName arcRoleType = null;

		RoleResolveFunction func = this.getRoleResolver();

		String targerArcrole = null;

		// When a role resolver is set, it may pick an arcrole from the linkbase type, role,
		// element and resource. A null result, or a missing resolver, falls back to the default
		// arcrole for this taxonomy set and linkbase type.
		if (func != null) {
			targerArcrole = func.resolveArcrole(getLinkbaseType(), role, decl, resource);
		}

		if (targerArcrole == null) {
			targerArcrole = m_defRoleOptionl.getDefaultArcrole(this.getTaxonomySet(), this.getLinkbaseType());
		}
		
		// This operator's editability, language-split, default-language and arc-reuse flags shape
		// how the link is created or reused; status is passed through and is null when called from
		// the five-argument overload.
		return LinkbaseUtils.createLinkInformation(roleType, role, arcRoleType,
				targerArcrole, getResourceLink(), decl, resource, order, m_editability, linkbase, 
					isDivLbByLang(), isDefLangToDefLb(), isReuseArc(), this.getDefaultValueResolver(),
					status);

	}

	/**
	 * Queries the link passed in rather than getResourceLink, so the caller decides which resource
	 * link is searched.
	 */
	public LinkModelList getResourceModels(ResourceLink resourceLink,
			Anchor anchor, ResourceLinkFilter filter, String xlinkRole, String arcRole) {

		return resourceLink.getResourceModels(anchor, filter, xlinkRole, arcRole);
	}
}
