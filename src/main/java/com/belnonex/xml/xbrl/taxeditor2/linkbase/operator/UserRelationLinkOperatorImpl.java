/*
 * Restricts relation-link editing of generic links to the children accepted by an optional
 * ChildUserLinkResolveFunction, and adds operations that insert a user resource as a new anchor.
 * Each add or move override first calls isValidLink; a rejection returns null instead of a
 * command, and otherwise the superclass builds the command. The user-resource variants create an
 * empty relation link and queue a BindResourceAnchorCommand, then queue the ordinary add on that
 * link, all in one sequence command set to abort on error. The bind command records what it
 * created, so its undo removes only those objects.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * リソースリンク操作クラスの UserResourceLink 実装クラスです。
 * 
 *
 */
public class UserRelationLinkOperatorImpl extends RelationLinkOperatorImpl implements UserRelationLinkOperator {

	/**
	 * Optional filter for allowed children; while it is null, isValidLink accepts every link.
	 */
	private ChildUserLinkResolveFunction m_childUserLinkResolver;
	
	/**
	 * UserRelationLinkOperatorImpl を作成します。
	 * 
	 * @param oSource 生成元オブジェクトです。
	 * @param linkbaseType linkbaseType です。
	 */
	public UserRelationLinkOperatorImpl(Object oSource, short linkbaseType) {
		super(oSource, linkbaseType);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator#getChildUserLinkResolver()
	 */
	public ChildUserLinkResolveFunction getChildUserLinkResolver() {
		return m_childUserLinkResolver;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator#setChildUserLinkResolver(com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction)
	 */
	public void setChildUserLinkResolver(ChildUserLinkResolveFunction childReferenceResolver) {
		m_childUserLinkResolver = childReferenceResolver;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator#addRootRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.user.UserResource, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink)
	 */
	public synchronized Command addRootRelationLink(String skiningLabelRole,
			UserResource userResource, RelationLink newLink, RelationLink nextRoot) {
		
		// The element declaration is looked up by the resource's namespace and local name, and a
		// root has no parent, so null is the from side. If no declaration is found, the to side is
		// null and isValidLink accepts.
		if (!isValidLink(skiningLabelRole, null, taxonomySet.getElementDecl(userResource.getNamespaceURI(), userResource.getLocalName()))) {
			return null;
		}
		
		DefaultSequenceCommand composedCommand = new DefaultSequenceCommand(getSource(), 
				MessageCreator.createMessage("taxeditor.command.addRootRelLink"));
		// Abort on error is set so that a failure in the bind step is meant to stop the add step
		// queued after it, which works on the same tmpLink.
		composedCommand.setAbortWhenErrorOccurred(true);

		RelationLink tmpLink = taxonomySet.createRelationLink(getLinkbaseType());
		// Root additions always hand new OperationStatus(true, true) to the linkbase step, since
		// this method takes no caller status.
		Command bindingAnchor = bindResourceAnchorCommand(skiningLabelRole, tmpLink, userResource, new OperationStatus(true, true));
		if (bindingAnchor != null) {
			composedCommand.addCommand(bindingAnchor);
		}

		// The bind command is only queued here, not run, so tmpLink has no anchor yet. The
		// four-argument override therefore sees a null child anchor and accepts, and the
		// superclass builds its command against tmpLink, whose anchor is set when the sequence
		// executes.
		Command rootCommand = addRootRelationLink(skiningLabelRole, tmpLink, newLink, nextRoot);
		
		if (rootCommand != null) {
			composedCommand.addCommand(rootCommand);
		}

		// bindResourceAnchorCommand always returns a command, so once validation passes, the
		// sequence holds at least the bind step.
		return composedCommand;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator#addRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.user.UserResource, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus)
	 */
	public synchronized Command addRelationLink(String skiningLabelRole,
			RelationLink parent, UserResource userResource, RelationLink next, OperationStatus status) {

		// parent must be non-null here, because its anchor is read as the from side of the check.
		if (!isValidLink(skiningLabelRole, parent.getAnchor(), taxonomySet.getElementDecl(userResource.getNamespaceURI(), userResource.getLocalName()))) {
			return null;
		}
		
		DefaultSequenceCommand composedCommand = new DefaultSequenceCommand(getSource(), 
				MessageCreator.createMessage("taxeditor.command.addRelLink"));
		composedCommand.setAbortWhenErrorOccurred(true);
		
		RelationLink tmpLink = taxonomySet.createRelationLink(getLinkbaseType());
		Command bindingAnchor = bindResourceAnchorCommand(skiningLabelRole, tmpLink, userResource, status);
		if (bindingAnchor != null) {
			composedCommand.addCommand(bindingAnchor);
		}
		
		// existingLinkInformation is passed as null. The six-argument override rechecks tmpLink,
		// whose anchor is still null at build time, so that check passes.
		Command relationLinkCommand = addRelationLink(skiningLabelRole, parent, tmpLink, null, next, status);

		if (relationLinkCommand != null) {
			composedCommand.addCommand(relationLinkCommand);
		}

		return composedCommand;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#addRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus)
	 */
	public synchronized Command addRelationLink(String skiningLabelRole, RelationLink parent, ElementDecl child, RelationLink next, OperationStatus status) {

		// Applies the same filter when an existing element is added directly; a rejection yields
		// null before the superclass builds anything.
		if (!isValidLink(skiningLabelRole, parent.getAnchor(), child)) {
			return null;
		}
		
		return super.addRelationLink(skiningLabelRole, parent, child, next, status);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#addRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.LinkInformation, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus)
	 */
	public Command addRelationLink(String skiningLabelRole, RelationLink parent, RelationLink child, LinkInformation existingLinkInformation, RelationLink next, OperationStatus status) {

		// Checks the anchors already held by the parent and child links; a child link without an
		// anchor passes.
		if (!isValidLink(skiningLabelRole, parent.getAnchor(), child.getAnchor())) {
			return null;
		}
		
		return super.addRelationLink(skiningLabelRole, parent, child, existingLinkInformation, next, status);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator#addIsolatedLink(java.lang.String, com.belnonex.xml.xbrl.xwand.user.UserResource, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus)
	 */
	public synchronized Command addIsolatedLink(String skiningLabelRole, UserResource userResource, RelationLink newLink, OperationStatus status) {

		// Isolated links have no parent, so the from side of the check is null.
		if (!isValidLink(skiningLabelRole, null, taxonomySet.getElementDecl(userResource.getNamespaceURI(), userResource.getLocalName()))) {
			return null;
		}
	
		DefaultSequenceCommand composedCommand = new DefaultSequenceCommand(getSource(), 
				MessageCreator.createMessage("taxeditor.command.addIsolatedLink"));
		composedCommand.setAbortWhenErrorOccurred(true);
		
		RelationLink tmpLink = taxonomySet.createRelationLink(getLinkbaseType());
		Command bindingAnchor = bindResourceAnchorCommand(skiningLabelRole, tmpLink, userResource, status);
		if (bindingAnchor != null) {
			composedCommand.addCommand(bindingAnchor);
		}
		
		// tmpLink is the from side, the caller's newLink becomes the to side, and the link
		// information is null.
		Command isolatedLinkCommand = addIsolatedLink(skiningLabelRole, tmpLink, null, newLink, status);
		if (isolatedLinkCommand != null) {
			composedCommand.addCommand(isolatedLinkCommand);
		}

		return composedCommand;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#addIsolatedLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus)
	 */
	public Command addIsolatedLink(String role, RelationLink from, IsolatedLinkInformation linkInformation,
			RelationLink to, OperationStatus status) {

		// Only the from link's anchor is checked, as a child with no parent; the to link is not
		// given to the filter.
		if (!isValidLink(role, null, from.getAnchor())) {
			return null;
		}

		return super.addIsolatedLink(role, from, linkInformation, to, status);
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#addRootRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink)
	 */
	public synchronized Command addRootRelationLink(String role, ElementDecl child, RelationLink link,
			RelationLink nextRoot) {

		if (!isValidLink(role, null, child)) {
			return null;
		}

		return super.addRootRelationLink(role, child, link, nextRoot);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#addRootRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink)
	 */
	public Command addRootRelationLink(String role, RelationLink link, RelationLink nextLink, RelationLink nextRoot) {

		if (!isValidLink(role, null, link.getAnchor())) {
			return null;
		}

		return super.addRootRelationLink(role, link, nextLink, nextRoot);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#moveRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.LinkInformation, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus, short)
	 */
	public Command moveRelationLink(String fromRole, RelationLink fromParent,
			RelationLink from, String toRole, RelationLink to,
			LinkInformation newLinkInformation, RelationLink nextLink,
			OperationStatus status, short calcType) {

		// Moves are checked against the destination: the target parent's anchor and the moved
		// link's anchor under toRole. fromRole plays no part in the check.
		if (!isValidLink(toRole, to.getAnchor(), from.getAnchor())) {
			return null;
		}

		return super.moveRelationLink(fromRole, fromParent, from, toRole, to,
				newLinkInformation, nextLink, status, calcType);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#moveRelationLinkToRoot(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, com.belnonex.xml.xbrl.xwand.common.LinkInformation, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus, short)
	 */
	public Command moveRelationLinkToRoot(String fromRole,
			RelationLink fromParent, RelationLink from, String toRole,
			LinkInformation newLinkInformation, RelationLink nextRelationLink,
			RelationLink nextRootRelationLink, OperationStatus status,
			short calcType) {

		// Moving to the root leaves no parent, so null is the from side of the check.
		if (!isValidLink(toRole, null, from.getAnchor())) {
			return null;
		}

		return super.moveRelationLinkToRoot(fromRole, fromParent, from, toRole,
				newLinkInformation, nextRelationLink, nextRootRelationLink,
				status, calcType);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#moveRootRelationLink(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus, short)
	 */
	public Command moveRootRelationLink(String fromRole, RelationLink from,
			String toRole, RelationLink to, RelationLink nextRoot,
			OperationStatus status, short calcType) {

		// As for other moves, the check uses the destination link's anchor as parent and toRole as
		// role.
		if (!isValidLink(toRole, to.getAnchor(), from.getAnchor())) {
			return null;
		}
		
		return super.moveRootRelationLink(fromRole, from, toRole, to, nextRoot, status,
				calcType);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl#moveRootRelationLinkToRoot(java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus, short)
	 */
	public Command moveRootRelationLinkToRoot(String fromRole,
			RelationLink from, String toRole, RelationLink prevRoot,
			RelationLink nextRoot, OperationStatus status, short calcType) {
		
		// The destination is the root, so only the moved link's anchor is checked, with no parent.
		if (!isValidLink(toRole, null, from.getAnchor())) {
			return null;
		}

		return super.moveRootRelationLinkToRoot(fromRole, from, toRole, prevRoot,
				nextRoot, status, calcType);
	}

	/**
	 * Builds a two-step sequence. It first ensures a linkbase and XLinkDecl for the role exist
	 * through getAddLinkbaseAndXLinkDeclCommand, which may return null and is then skipped, and
	 * then binds the resource anchor. The bind step repeats the linkbase lookup when it runs and
	 * creates what is still missing.
	 */
	private Command bindResourceAnchorCommand(String skiningLabelRole,
			RelationLink link, UserResource userResource, OperationStatus operationStatus) {

		DefaultSequenceCommand composedCommand = new DefaultSequenceCommand(getSource(), 
				MessageCreator.createMessage("taxeditor.command.addRelLink"));
		composedCommand.setAbortWhenErrorOccurred(true);

		Command addLinkbaseCommand = getAddLinkbaseAndXLinkDeclCommand(skiningLabelRole, null, null, operationStatus);

		if (addLinkbaseCommand != null) {
			composedCommand.addCommand(addLinkbaseCommand);
		}

		BindResourceAnchorCommand composedBindCommand = new BindResourceAnchorCommand(this, skiningLabelRole, link, userResource);

		composedCommand.addCommand(composedBindCommand);

		return composedCommand;
		
	}

	/**
	 * 指定のリンクが正しいか判断します。
	 * 
	 * @param role XLinkDecl の Role
	 * @param from Anchor from
	 * @param to Anchor to
	 * @return 正しい場合 true。
	 */
	private boolean isValidLink(String role, Anchor from, Anchor to) {
		
		// The filter runs only when a resolver is set and the to anchor is non-null; otherwise the
		// link is accepted. For example, with a resolver set but a null child anchor, the result
		// is true.
		if (m_childUserLinkResolver != null && to != null) {
			return m_childUserLinkResolver.accept(getLinkbaseType(), role, from, to);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl#getXLinkDeclName()
	 */
	protected String getXLinkDeclName() {
		// Element name in Clark notation: the namespace in braces, followed by the local name.
		return "{http://xbrl.org/2008/generic}link";
	}

	/**
	 * Undoable command that places a user resource in a linkbase as a resource anchor and attaches
	 * it to a relation link. It keeps the schema, linkbase, XLinkDecl and role type it created, so
	 * undo can take back exactly those.
	 */
	private class BindResourceAnchorCommand implements Command {

		private RelationLinkOperatorImpl m_relLinkOperator;

		private String m_role;

		private RelationLink m_relLink;

		private XMLSchema m_schema;

		private Linkbase m_linkbase;

		private XLinkDecl m_xlDecl;

		/**
		 * Set only when execute added a new role type; it stays null when the schema already had
		 * one.
		 */
		private RoleType m_roleType;

		/**
		 * True only when execute created the linkbase; undo checks it before removing the linkbase
		 * from the schema.
		 */
		private boolean m_linkbaseAdded;

		private UserResource m_userResource;

		/**
		 * Starts as a model without an anchor and is replaced after execute by one holding the new
		 * anchor.
		 */
		private ResourceAnchorModel m_model;

		public BindResourceAnchorCommand(RelationLinkOperatorImpl relLinkOperator, String role, RelationLink relLink, UserResource userResource) {
			m_relLinkOperator = relLinkOperator;

			m_role = role;
			m_relLink = relLink;
			m_userResource = userResource;
			
			m_model = new ResourceAnchorModel(null);
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
		 */
		public Object getSource() {
			return m_relLinkOperator.getSource();
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
		 */
		public Model getModel() {
			return m_model;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
		 */
		public ModelEventType getExecuteEventType() {
			return ResourceAnchorModel.RESOURCE_ANCHOR_ADDED;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
		 */
		public ModelEventType getUndoEventType() {
			return ResourceAnchorModel.RESOURCE_ANCHOR_REMOVED;
		}


		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
		 */
		public void execute() throws CommandExecutionException {

			// The editability decides which linkbase and schema are targets; only the first target
			// linkbase of this link type is searched for a declaration with the role.
			TaxonomyEditability taxonomyEditability = m_relLinkOperator.getTaxonomyEditability();

			// 2. XLinkDecl 追加
			short linkbaseType = m_relLink.getLinkType();

			//////////////////////////////////////////////////////////////////////////////////
			// 2. 指定の Role が XLinkRole が定義された Linkbase に存在するか判定する。
			XLinkDecl xlinkDecl = null;
			
			Linkbase linkbase = taxonomyEditability.getFirstTargetLinkbase(linkbaseType, null);
			
			if (linkbase != null) {
				xlinkDecl = XWandUtils.getXLinkDeclByRole(linkbase, m_role, linkbaseType);
			}
			
			// With no matching declaration, a new XLinkDecl is made in the existing target
			// linkbase, or in a new one when none exists.
			if (xlinkDecl == null) {
				// 2-1. 既に Linkbase が存在しているか判定する。
				XMLSchema xmlSchema = taxonomyEditability.getFirstTargetSchema();
				m_schema = xmlSchema;
				
				// The linkbase is created and registered as editable only when none exists.
				// m_linkbaseAdded is set only on this path, so undo removes a linkbase only if
				// this command added it.
				if (linkbase == null) {
					linkbase = LinkbaseUtils.createLinkbase(xmlSchema, linkbaseType, null);
					
					xmlSchema.addLinkbase(linkbaseType, linkbase);
					m_linkbaseAdded = true;
					taxonomyEditability.addEditableLinkbase(linkbase);
				}

				// 2-3. Linkbase XLinkDecl を追加する。linkbaseType 0 の場合は汎用の XLinkDecl を作成する。
				if (linkbaseType != Link.LINK_TYPE_UNSPECIFIED) {
					xlinkDecl = linkbase.createXLinkDecl();
				}
				else {
					xlinkDecl = linkbase.createUserXLinkDecl();
				}
				linkbase.addXLinkDecl(xlinkDecl);
				m_linkbase = linkbase;
				m_xlDecl = xlinkDecl;

				// 3. RoleRef/ArcRoleRef の追加・作成
				String usedOnQNameString = TaxonomyUtils.getUsedOnValue(linkbaseType, xlinkDecl);

				if (!TaxonomyUtils.containsRoleType(xmlSchema, m_role, usedOnQNameString)) {
					m_roleType = TaxonomyUtils.addRoleType(xmlSchema, m_role, usedOnQNameString);
				}
				
				URIUtils.checkURI(m_role);
				
				xlinkDecl.setRole(m_role);

				DefaultValueResolver defaultValueResolver = UserRelationLinkOperatorImpl.this.getDefaultValueResolver();
				
				String definition = XWandUtils.getRoleTypeDefinition(linkbase.getOwnerTaxonomySet(), m_role);

				String title = LinkbaseUtils.createXdTitle(linkbaseType, m_role, definition, defaultValueResolver);
				
				// Title and id are written only when the helpers return non-empty strings; null or
				// an empty result leaves the attribute unset.
				if (title != null && title.length() > 0) {
					xlinkDecl.setTitle(title);
				}
				
				String id = LinkbaseUtils.createXdId(linkbaseType, linkbase, xlinkDecl, m_role, definition, defaultValueResolver, null);
				
				if (id != null && id.length() > 0) {
					xlinkDecl.setId(id);
				}
			}

			//////////////////////////////////////////////////////////////////////////////////
			
			// 2. 汎用リソースを追加
			Locator locator = LinkbaseUtils.createLocator(xlinkDecl, linkbaseType);

			ResourceAnchor anchor = linkbase.createResourceAnchor(locator);
			
			anchor.setResource(m_userResource); // ここで追加される。

			// Later commands in the same sequence find the new anchor through this relation link.
			m_relLink.setAnchor(anchor);

			DefaultValueResolver defaultValueResolver = m_relLinkOperator.getDefaultValueResolver();

			// The locator attributes are updated from the relation link, which by now carries the
			// new anchor.
			LinkbaseUtils.updateLocatorAttribute(locator, m_relLink, defaultValueResolver, null);

			// Replacing the model lets listeners of RESOURCE_ANCHOR_ADDED see the new anchor.
			m_model = new ResourceAnchorModel(anchor);
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
		 */
		public void undo() throws CommandExecutionException {
			// Undo reverses execute: it detaches the anchor, removes the declaration, removes the
			// linkbase only if this command added it, and then removes an added role type.
			m_relLink.setAnchor(null);

			// 2. undo XLinkDecl
			if (m_linkbase != null && m_xlDecl != null) {
				m_linkbase.removeXLinkDecl(m_xlDecl);
			}

			// 1. 追加した Linkbase の削除を行う。
			if (m_linkbaseAdded && m_schema != null && m_linkbase != null) {
				// Uses the link type read from the relation link, the same value execute used when
				// it added the linkbase.
				m_schema.removeLinkbase(m_relLink.getLinkType(), m_linkbase);
				m_relLinkOperator.getTaxonomyEditability().removeEditableLinkbase(m_linkbase);
			}

			if (m_schema != null && m_roleType != null) {
				m_schema.removeRoleType(m_roleType);
			}

			// Clearing the records means a second undo without a new execute removes nothing more.
			// When execute reused an existing declaration, m_linkbase and m_xlDecl stayed null, so
			// undo only detached the anchor.
			m_schema = null;
			m_linkbase = null;
			m_xlDecl = null;
			m_roleType = null;
			m_linkbaseAdded = false;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
		 */
		public String getDescription() {
			return "Add Resource Anchor";
		}
	}

}
