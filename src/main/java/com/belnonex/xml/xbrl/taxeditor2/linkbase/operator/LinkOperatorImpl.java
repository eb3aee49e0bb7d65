/*
 * Keeps, for one linkbase type, a cache from XLink role URI to a list of links, and builds
 * undoable commands that add, remove or rename roles. For relation types the lists hold root
 * relation links. A static factory picks the concrete subclass from the numeric linkbase type
 * code. setTaxonomySet loads the roles and the primary schemas, and subclasses fill the cache in
 * normalizeCash; fixMapXLinkRoles later brings the cache back in line with the taxonomy. The
 * command builders ask the TaxonomyEditability for the target schema and linkbase, so it must be
 * set before they run; a shared OperationStatus stops the same linkbase or declaration from being
 * queued twice.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.ChangeXLinkRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.OrderedHashMap;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class LinkOperatorImpl implements LinkOperator
{
	protected TaxonomySet taxonomySet;
	/**
	 * Numeric type code: 0 user-defined, 1 presentation, 2 calculation, 3 definition, 4 label, 5
	 * reference, as mapped by getLinkOperatorType.
	 */
	protected short linkbaseType;
	protected RoleExtractor extractor = new RoleExtractor();
	protected TaxonomyEditability m_editability;
	protected ElementDecl currentElementDecl;
	/**
	 * Copy of the primary schemas taken at the last setTaxonomySet; getSchemaIndex reports
	 * positions in this list.
	 */
	protected List schemaList = new ArrayList();
	protected boolean m_divLbByLang;
	protected boolean m_defLangToDefLb;
	protected boolean m_reuseArc;
	protected DefaultRoleOptionModel m_defRoleOptionl;
	private RoleResolveFunction m_roleResolver;
	private UserLinkNameResolveFunction m_userLinkNameResolver;
	private DefaultValueResolver m_dvr;
	private DefaultValueOptionModel m_defaultValueOption;
	
	/**
	 * Role URI to List; the values are live lists that callers and the fix-up methods change in
	 * place.
	 */
	protected OrderedHashMap m_mapXLinkRoles;
	/**
	 * Passed as the source of every command this operator builds.
	 */
	private Object m_source;
	private AutoCompleteManager m_compManager;

	static
	{
		// Registers the bundle so that the taxeditor.* message keys used below can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Any code outside 0 to 5 yields null, including 6, which fixMapXLinkRoles treats as a
	 * resource type.
	 */
	public static final LinkOperatorType getLinkOperatorType(short linkbaseType)
	{
		LinkOperatorType result = null;

		switch (linkbaseType)
		{
			case 0:
			{
				result = LinkOperator.TYPE_UNSPECIFIED;

				break;
			}
			case 1:
			{
				result = LinkOperator.TYPE_PRESENTATION;

				break;
			}
			case 2:
			{
				result = LinkOperator.TYPE_CALCULATION;

				break;
			}
			case 3:
			{
				result = LinkOperator.TYPE_DEFINITION;

				break;
			}
			case 4:
			{
				result = LinkOperator.TYPE_LABEL;

				break;
			}
			case 5:
			{
				result = LinkOperator.TYPE_REFERENCE;

				break;
			}
		}

		return result;
	}

	/**
	 * Codes 1 to 3 share RelationLinkOperatorImpl and pass the code through; 4 and 5 go to
	 * subclasses that take no code; any other code returns null.
	 */
	public static final LinkOperator createLinkOperator(Object source, short linkbaseType)
	{
		LinkOperator result = null;

		switch (linkbaseType)
		{
			case 0:
			{
				result =
					new UserRelationLinkOperatorImpl
					(
						source, 
						linkbaseType
					);

				break;
			}
			case 3:
			case 2:
			case 1:
			{
				result = new RelationLinkOperatorImpl(source, linkbaseType);

				break;
			}
			case 4:
			{
				result = new LabelLinkOperatorImpl(source);

				break;
			}
			case 5:
			{
				result = new ReferenceLinkOperatorImpl(source);

				break;
			}
		}

		return result;
	}

	/**
	 * The cache starts empty and no taxonomy is loaded; passing null installs the shared
	 * autocomplete manager.
	 */
	public LinkOperatorImpl(Object source, short linkbaseType)
	{
		m_source = source;

		this.linkbaseType = linkbaseType;

		setAutoCompleteManager(null);

		clearCash();
	}

	public void setSource(Object source)
	{
		m_source = source;
	}

	public short getLinkbaseType()
	{
		return linkbaseType;
	}

	public LinkOperatorType getLinkOperatorType()
	{
		return getLinkOperatorType(getLinkbaseType());
	}

	public TaxonomySet getTaxonomySet()
	{
		return taxonomySet;
	}

	/**
	 * Only the role extractor and schemaList are refreshed here; the role cache is left as it was.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet)
	{
		this.taxonomySet = taxonomySet;

		extractor.loadXLinkRoles(this.taxonomySet, getLinkbaseType());

		schemaList.clear();

		XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();

		int size = schemas.size();

		for (int i = 0; i < size; i++)
		{
			schemaList.add(schemas.get(i));
		}
	}

	public Object getSource()
	{
		return m_source;
	}

	/**
	 * Assigns a new map instead of clearing the old one, so lists handed out earlier remain with
	 * the discarded map.
	 */
	protected void clearCash()
	{
		m_mapXLinkRoles = new OrderedHashMap();
	}
	
	/**
	 * Empties the cache first so that normalizeCash in the subclass rebuilds it from nothing.
	 */
	public void rebuildCash()
	{
		clearCash();
		
		normalizeCash();
	}

	protected abstract void normalizeCash();
	
	public Iterator getXLinkRoles()
	{
		return m_mapXLinkRoles.keys();
	}

	/**
	 * Returns the cached list itself, or null when the role is not a key.
	 */
	public List getMapXLinkRoleValue(String role)
	{
		return (List)m_mapXLinkRoles.get(role);
	}

	public Object putMapXLinkRole(String role, List value)
	{
		return m_mapXLinkRoles.put(role, value);
	}

	public Object removeMapXLinkRole(String role)
	{
		return m_mapXLinkRoles.remove(role);
	}

	public boolean containsXLinkRole(String role)
	{
		return m_mapXLinkRoles.containsKey(role);
	}

	/**
	 * Reconciles the cache with the roles now in the taxonomy: types 0 to 3 add and prune root
	 * relation links, types 4 to 6 only add missing keys, and any other type or a null taxonomy
	 * leaves the cache unchanged.
	 */
	public void fixMapXLinkRoles()
	{
		TaxonomySet taxonomySet = getTaxonomySet();

		if (taxonomySet == null)
		{
			return;
		}

		short linkbaseType = getLinkbaseType();

		List roles = XWandUtils.getXLinkRolesAsList(taxonomySet, linkbaseType);

		if (linkbaseType == 3 ||
			linkbaseType == 2 ||
			linkbaseType == 1 ||
			linkbaseType == 0)
		{
			// Adding first gives every current role a key; the pruning pass then keeps those keys
			// because it only drops roles that the taxonomy no longer lists.
			addMapXLinkRolesForRel(roles);
			
			removeMapXLinkRolesForRel(roles);
		}
		else if (linkbaseType == 4 ||
				 linkbaseType == 5 ||
				 linkbaseType == 6)
		{
			addMapXLinkRolesForRes(roles);
			
			removeMapXLinkRolesForRes(roles);
		}
	}
	
	/**
	 * Ensures each taxonomy role has a list and appends any root relation links for it that are
	 * missing; the contains check avoids duplicates, and entries already present are never removed
	 * here.
	 */
	private void addMapXLinkRolesForRel(List roles)
	{
		RelationLinkMap rootRelationLinksMap =
			XWandUtils.getRootRelationLinksMap
			(
				getTaxonomySet(),
				getLinkbaseType(),
				null,
				null
			);
		
		Iterator i = roles.iterator();

		while (i.hasNext())
		{
			String role = (String)i.next();

			List list = (List)m_mapXLinkRoles.get(role);

			if (list == null)
			{
				list = new ArrayList();

				m_mapXLinkRoles.put(role, list);
			}

			LinkList rootRelationLinks = rootRelationLinksMap.getRootRelationLinks(role);
			
			if (rootRelationLinks != null)
			{
				int size = rootRelationLinks.size();
				
				for (int j = 0; j < size; j++)
				{
					RelationLink relationLink = (RelationLink)rootRelationLinks.get(j);
					
					if (!list.contains(relationLink))
					{
						list.add(relationLink);
					}
				}
			}
		}
	}

	/**
	 * For each cached role, drops links that the taxonomy no longer contains, and non-root links
	 * whose anchor lookup returns the very same object. Example: role R holds [a], a was deleted
	 * and R is no longer listed, so p is [a], the list becomes empty and R is removed. If R were
	 * still listed, R would stay with an empty list.
	 */
	private void removeMapXLinkRolesForRel(List roles)
	{
		TaxonomySet taxonomySet = getTaxonomySet();
		short linkbaseType = getLinkbaseType();

		// Roles to remove are collected and removed after the key iteration, so the map is not
		// changed while its keys are being walked.
		List r = new ArrayList();

		RelationLinkMap rootRelationLinksMap =
			XWandUtils.getRootRelationLinksMap
			(
				taxonomySet,
				linkbaseType,
				null,
				null
			);
		
		Iterator i = m_mapXLinkRoles.keys();

		while (i.hasNext())
		{
			String role = (String)i.next();
			List p = new ArrayList();
			List list = (List)m_mapXLinkRoles.get(role);
			
			// May be null when the role has no root links, in which case every link still in the
			// taxonomy takes the anchor check below.
			LinkList rootRelationLinks = rootRelationLinksMap.getRootRelationLinks(role);

			int size = list.size();

			for (int j = 0; j < size; j++)
			{
				RelationLink relationLink = (RelationLink)list.get(j);

				if (!XWandUtils.containsRelationLink(taxonomySet, relationLink)) 
				{
					p.add(relationLink);
				}
				else if (rootRelationLinks == null || !rootRelationLinks.contains(relationLink))
				{
					// 実際のストレージ構造からアンカーで取得したリンクと一致する場合、
					// 再帰参照構造として削除する。
					RelationLink compareRelationLink = XWandUtils.getRelationLinkByAnchor(
						taxonomySet, 
						linkbaseType, 
						relationLink.getAnchor(), 
						null,
						role, 
						null);
					
					// Identity comparison: only the same instance counts, not an equal one.
					if (compareRelationLink == relationLink)
					{
						p.add(relationLink);
					}
				}
			}

			// Removal is deferred until after the indexed scan so that the size used by the loop
			// stays valid.
			size = p.size();

			for (int j = 0; j < size; j++)
			{
				list.remove((RelationLink)p.get(j));
			}

			// A list that was already empty before this pass (p empty) keeps its role key.
			if (list.size() == 0 && p.size() > 0)
			{
				if (!roles.contains(role)) 
				{
					r.add(role);
				}
			}
		}

		for (int j = 0; j < r.size(); j++)
		{
			m_mapXLinkRoles.remove(r.get(j));
		}
	}
	
	/**
	 * Only creates empty lists for roles that lack one; the contents of existing lists are left
	 * alone.
	 */
	private void addMapXLinkRolesForRes(List roles)
	{
		Iterator i = roles.iterator();

		while (i.hasNext())
		{
			String role = (String)i.next();

			List list = (List)m_mapXLinkRoles.get(role);

			if (list == null)
			{
				list = new ArrayList();

				m_mapXLinkRoles.put(role, list);
			}
		}
	}

	private void removeMapXLinkRolesForRes(List roles)
	{
	}
	
	/**
	 * Throws TERuntimeException with the roleAlreadyExists message for a role already cached;
	 * otherwise the subclass builds the command and the cache is not touched here.
	 */
	public Command addXLinkRole(String roleURI)
	{
		if (containsXLinkRole(roleURI))
		{
			throw new TERuntimeException
			(
				MessageCreator.createMessage
				(
					"taxeditor.msg.roleAlreadyExists", 
					new Object[]{roleURI}
				)
			);
		}

		return addXLinkRoleImpl(roleURI);
	}

	protected abstract Command addXLinkRoleImpl(String roleURI);

	/**
	 * Builds one sequence that may add a new linkbase and then an XLink declaration for the role.
	 * Each piece is queued only when the status flags allow it and the status has not recorded it
	 * yet; the status is updated as pieces are queued. Returns null when nothing was queued.
	 */
	protected Command getAddLinkbaseAndXLinkDeclCommand
	(
		String roleURI, 
		String documentLang,
		Linkbase targetLinkbase,
		OperationStatus status
	)
	{
		DefaultSequenceCommand command = 
			new DefaultSequenceCommand
			(
				getSource(), 
				MessageCreator.createMessage("taxeditor.command.addLinkbase")
			);

		// Stops the sequence at the first failure, so the declaration is not added when adding the
		// linkbase fails.
		command.setAbortWhenErrorOccurred(true);
		
		if (targetLinkbase == null && status.addLinkbase)
		{
			String newLinkbaseSystemId = getNewLinkbaseSystemId(documentLang);
			
			// A null system ID means a target linkbase for the resolved language already exists,
			// so no new one is made.
			if (newLinkbaseSystemId != null && !status.containsLinkbase(newLinkbaseSystemId))
			{
				targetLinkbase = getNewLinkbase(documentLang);
				
				if (targetLinkbase != null)
				{
					Command addLinkbaseCommand = getAddLinkbaseCommand(targetLinkbase);
		
					if (addLinkbaseCommand != null)
					{
						command.addCommand(addLinkbaseCommand);
						
						// Recorded only after the add command is actually queued, so a failed
						// creation does not block later attempts.
						status.putLinkbase(newLinkbaseSystemId);
					}
				}
			}
		}
		
		// Falls back to the existing target linkbase, which also covers the case where the
		// linkbase was not created because the status already held it.
		if (targetLinkbase == null)
		{
			String lang = 
				LinkbaseUtils.getTargetLanguage
				(
					documentLang,
					isDivLbByLang(),
					isDefLangToDefLb()
				);
			
			targetLinkbase =
				m_editability.getFirstTargetLinkbase
				(
					getLinkbaseType(),
					lang
				);
		}

		if (targetLinkbase != null && status.addXLinkDecl)
		{
			String systemId = targetLinkbase.getSystemId();

			// Skips roles that the linkbase already declares and roles that an earlier call queued
			// under the same status.
			if (targetLinkbase.getXLinkDeclsByRole(roleURI).size() == 0
					&& !status.containsXLinkDec(systemId, roleURI))
			{
				Command addXLinkDeclCommand = 
					getAddNewXLinkDeclCommand(targetLinkbase, roleURI, documentLang);
	
				if (addXLinkDeclCommand != null)
				{
					command.addCommand(addXLinkDeclCommand);
					status.putXLinkDecl(systemId, roleURI);
				}
			}
		}

		// Returning null rather than an empty sequence lets callers detect that there is nothing
		// to do.
		return (command.isEmpty() ? null : command); 
	}

	/**
	 * Makes the same decision as getNewLinkbaseSystemId: a new linkbase is created only when no
	 * target linkbase exists for the resolved language; otherwise it returns null.
	 */
	protected Linkbase getNewLinkbase(String documentLang)
	{
		short linkbaseType = getLinkbaseType();
		
		XMLSchema targetSchema = m_editability.getFirstTargetSchema();
		
		String lang =
			LinkbaseUtils.getTargetLanguage
			(
				documentLang,
				isDivLbByLang(),
				isDefLangToDefLb()
			);
		
		Linkbase targetLinkbase =
			m_editability.getFirstTargetLinkbase
			(
				linkbaseType,
				lang
			);

		if (targetLinkbase == null)
		{
			return LinkbaseUtils.createLinkbase
			(
				targetSchema, 
				linkbaseType, 
				lang
			);
		}
		
		return null;
	}

	/**
	 * Computes the system ID that a new linkbase would get, or null when a target linkbase already
	 * exists, so the caller can check the status before creating anything.
	 */
	public String getNewLinkbaseSystemId(String documentLang)
	{
		short linkbaseType = getLinkbaseType();

		XMLSchema targetSchema = m_editability.getFirstTargetSchema();

		String lang =
			LinkbaseUtils.getTargetLanguage
			(
				documentLang,
				isDivLbByLang(),
				isDefLangToDefLb()
			);

		Linkbase targetLinkbase =
			m_editability.getFirstTargetLinkbase
			(
				linkbaseType,
				lang
			);

		if (targetLinkbase == null)
		{
			return LinkbaseUtils.getLinkbaseSystemId
					(
						targetSchema, 
						linkbaseType, 
						lang
					);
		}

		return null;
	}
	
	/**
	 * The second LinkbaseModel wraps null, meaning there is no previous linkbase to restore.
	 */
	protected Command getAddLinkbaseCommand(Linkbase targetLinkbase)
	{
		short linkbaseType = getLinkbaseType();

		XMLSchema targetSchema = m_editability.getFirstTargetSchema();

		return new LinkbaseAddCommand
		(
			getSource(),
			new XMLSchemaModel(targetSchema),
			linkbaseType,
			new LinkbaseModel(targetLinkbase),
			new LinkbaseModel(null),
			m_editability
		);
	}

	/**
	 * Returns null when no target linkbase can be resolved or when it already has a declaration
	 * for the role. Otherwise it queues, in order, an optional role type addition, the role
	 * setting, and the declaration itself, after deriving its title and id.
	 */
	protected Command getAddNewXLinkDeclCommand
	(
		Linkbase targetLinkbase, 
		String roleURI,
		String docLang
	)
	{
		short linkbaseType = getLinkbaseType();

		if (targetLinkbase == null)
		{
			String lang = 
				LinkbaseUtils.getTargetLanguage
				(
					docLang,
					isDivLbByLang(),
					isDefLangToDefLb()
				);

			targetLinkbase = m_editability.getFirstTargetLinkbase(linkbaseType, lang);
		}

		if (targetLinkbase != null)
		{
			XLinkDecl xLinkDecl =
				XWandUtils.getXLinkDeclByRole(targetLinkbase, roleURI, linkbaseType);

			if (xLinkDecl != null)
			{
				return null;
			}

			DefaultSequenceCommand command =
				new DefaultSequenceCommand
				(
					getSource(),
					MessageCreator.createMessage
					(
						"taxeditor.command.addXLinkDecl"
					)
				);

			command.setAbortWhenErrorOccurred(true);
			
			// Cleared so that the XLinkDeclAddCommand below wraps null as the previous
			// declaration.
			xLinkDecl = null;

			// The user-defined type 0 needs the user declaration form; every other type uses the
			// standard one.
			XLinkDecl newXLinkDecl = 
				(getLinkbaseType() != 0)
					? targetLinkbase.createXLinkDecl()
					: targetLinkbase.createUserXLinkDecl();

			String xLinkDeclName = getXLinkDeclName();

			XMLSchema targetSchema = getFirstTargetSchema();
			// The schema chosen for RoleType is used only if it lies within the target schema's
			// descendants or the target itself; otherwise the target schema is used.
			XMLSchema sourceSchema = getFirstTargetSchema(RoleType.class);
			
			if (targetSchema != null && !targetSchema.getDescendantAndSelfSchemas().contains(sourceSchema))
			{
				sourceSchema = targetSchema;
			}

			Command addRoleTypeCommand = 
				TaxonomyUtils
					.getRoleTypeAddCommand
					(
						getSource(),
						sourceSchema,
						roleURI,
						xLinkDeclName,
						null,
						null,
						getTaxonomyEditability()
					);

			if(addRoleTypeCommand != null)
			{
				command.addCommand(addRoleTypeCommand);
			}
			
			URIUtils.checkURI(roleURI);
			
			// With no role type to add, the role is set directly on the still-detached
			// declaration. Otherwise it is set by an edit command placed after the role type
			// addition, and only when the role differs.
			if (addRoleTypeCommand == null)
			{
				newXLinkDecl.setRole(roleURI);
			}
			else
			{
				Command changeXLinkRoleCommand =
					(!XWandUtils.s_equals2(roleURI, newXLinkDecl.getRole()))
					? new XLinkDeclRoleEditCommand
						(
							getSource(), 
							new XLinkDeclModel(null,null, newXLinkDecl),
							roleURI
						)
					: null;

				if (changeXLinkRoleCommand != null)
				{
					command.addCommand(changeXLinkRoleCommand);
				}
			}
			
			DefaultValueResolver dvr = getDefaultValueResolver();
			
			// The role type definition found in the linkbase's taxonomy set feeds both the
			// generated title and the generated id.
			String definition = XWandUtils.getRoleTypeDefinition(targetLinkbase.getOwnerTaxonomySet(), roleURI);
			
			String title =
				LinkbaseUtils.createXdTitle
				(
					getLinkbaseType(),
					roleURI,
					definition,
					dvr
				);
			
			// Null or empty results are not applied, so the declaration keeps its defaults.
			if (title != null && title.length() > 0)
			{
				newXLinkDecl.setTitle(title);
			}
			
			String id =
				LinkbaseUtils.createXdId
				(
					getLinkbaseType(),
					targetLinkbase,
					newXLinkDecl,
					roleURI,
					definition, 
					dvr,
					null
				);
			
			if (id != null && id.length() > 0)
			{
				newXLinkDecl.setId(id);
			}
			
			// Queued last, so the declaration is attached only after its role type and role are in
			// place.
			Command addXLinkDeclCommand = 
				new XLinkDeclAddCommand
				(
					getSource(),
					new LinkbaseModel(targetLinkbase),
					new XLinkDeclModel(null, null, newXLinkDecl),
					new XLinkDeclModel(null, null, xLinkDecl)
				);
			
			command.addCommand(addXLinkDeclCommand);

			return command;
		}

		return null;
	}

	protected String getXLinkDeclName()
	{
		return XWandUtils.getExpandedXLinkDeclName(getLinkbaseType());
	}
	
	protected abstract Command removeXLinkRoleImpl(String role);

	/**
	 * Requires the role to be cached and every declaration of it in the taxonomy to be editable;
	 * either failure throws TERuntimeException before any command is built.
	 */
	public Command removeXLinkRole(String roleURI)
	{
		if (!containsXLinkRole(roleURI))
		{
			throw new TERuntimeException
			(
				MessageCreator.createMessage
				(
					"taxeditor.msg.roleNotExist",
					new Object[]{roleURI}
				)
			);
		}

		Iterator xLinkDecls = getXLinkDecls(roleURI);

		while (xLinkDecls.hasNext())
		{
			if (!isEditable
				(
					(XLinkDecl)xLinkDecls.next()
				)
			)
			{
				throw new TERuntimeException
				(
					MessageCreator.createMessage
					(
						"taxeditor.msg.roleNotEditable",
						new Object[]{roleURI}
					)
				);
			}
		}

		return removeXLinkRoleImpl(roleURI);
	}

	/**
	 * Renaming a role to itself passes the duplicate check; the same editability rule applies to
	 * the old role's declarations.
	 */
	public Command changeXLinkRole(String oldRoleURI, String newRoleURI)
	{
		if (!containsXLinkRole(oldRoleURI))
		{
			throw new TERuntimeException
			(
				MessageCreator.createMessage
				(
					"taxeditor.msg.roleNotExist",
					new Object[]{oldRoleURI}
				)
			);
		}

		if (!newRoleURI.equals(oldRoleURI) && containsXLinkRole(newRoleURI))
		{
			throw new TERuntimeException
			(
				MessageCreator.createMessage
				(
					"taxeditor.msg.roleAlreadyExists",
					new Object[]{newRoleURI}
				)
			);
		}

		Iterator xLinkDecls = getXLinkDecls(oldRoleURI);

		while (xLinkDecls.hasNext())
		{
			if (!isEditable
				(
					(XLinkDecl)xLinkDecls.next()
				)
			)
			{
				throw new TERuntimeException
				(
					MessageCreator.createMessage
					(
						"taxeditor.msg.roleNotEditable",
						new Object[]{oldRoleURI}
					)
				);
			}
		}

		return changeXLinkRoleImpl(oldRoleURI, newRoleURI);
	}

	private Command changeXLinkRoleImpl(String oldRoleURI, String newRoleURI)
	{
		// The command gets this operator so that it can work with the role cache.
		return new ChangeXLinkRoleCommand(this, oldRoleURI, newRoleURI);
	}

	/**
	 * Null when there is no taxonomy or no primary schema; the editability decides when it is set,
	 * otherwise the first primary schema is used.
	 */
	public XMLSchema getFirstTargetSchema()
	{
		if (taxonomySet == null || taxonomySet.getPrimarySchemas().size() == 0)
		{
			return null;
		}

		if (m_editability != null)
		{
			return m_editability.getFirstTargetSchema();
		}

		return (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
	}

	/**
	 * Like getFirstTargetSchema, but asks the editability for a schema suited to the given type.
	 */
	protected XMLSchema getFirstTargetSchema(Class type)
	{
		if (taxonomySet == null || taxonomySet.getPrimarySchemas().size() == 0)
		{
			return null;
		}

		if (m_editability != null)
		{
			return m_editability.getFirstTargetSchema(type);
		}

		return (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
	}

	/**
	 * With no editability set, everything counts as editable.
	 */
	public boolean isEditable(XMLSchema schema)
	{
		return m_editability == null || m_editability.isEditable(schema); 
	}
	
	/**
	 * A null link is never editable, even when no editability is set.
	 */
	public boolean isEditable(LinkInformation linkInformation)
	{
		return linkInformation != null && (m_editability == null || m_editability.isEditable(linkInformation));
	}
	
	public boolean isEditable(XLinkDecl xLinkDecl)
	{
		return m_editability == null || m_editability.isEditable(xLinkDecl);
	}
	
	/**
	 * Copies into a fresh list so the iterator does not depend on the XLinkDeclList it came from.
	 */
	public final Iterator getXLinkDecls(String role)
	{
		List list = new ArrayList();

		XLinkDeclList xLinkDecls = 
			XWandUtils.getXLinkDeclsByRole
			(
				getTaxonomySet(), 
				role, 
				getLinkbaseType()
			);

		int size = xLinkDecls.size();

		for (int i = 0; i < size; i++)
		{
			list.add(xLinkDecls.get(i));
		}

		return list.iterator();
	}
	
	/**
	 * Uses the locator's own type, not this operator's. The title is set before the label, and
	 * reservedIdSet is passed through only to label generation.
	 */
	public void updateLocatorAttribute 
	(
		Locator locator, 
		Anchor anchor, 
		DefaultValueResolver dvr,
		Set reservedIdSet
	)
	{
		short linkbaseType = locator.getLocatorType();

		locator.setTitle
		(
			LinkbaseUtils.createLocatorTitle
			(
				linkbaseType, 
				anchor, 
				dvr
			)
		);

		locator.setLabel
		(
			LinkbaseUtils.createLocatorLabel
			(
				linkbaseType, 
				locator.getOwnerXLinkDecl(), 
				locator,
				anchor, 
				dvr, 
				reservedIdSet
			)
		);
	}

	public AutoCompleteManager getAutoCompleteManager()
	{
		return m_compManager;
	}

	/**
	 * Null is replaced by the shared instance, which the constructor relies on by passing null.
	 */
	public void setAutoCompleteManager(AutoCompleteManager manager)
	{
		if (manager == null)
		{
			manager = AutoCompleteManager.getSharedInstance();
		}

		m_compManager = manager;
	}

	public ElementDecl getCurrentElementDecl()
	{
		return currentElementDecl;
	}
	
	public TaxonomyEditability getTaxonomyEditability()
	{
		return m_editability;
	}
	
	/**
	 * Returns -1 when the schema was not a primary schema at the last setTaxonomySet.
	 */
	public int getSchemaIndex(XMLSchema xmlSchema)
	{
		return schemaList.indexOf(xmlSchema);
	}

	public void setCurrentElementDecl(ElementDecl elementDecl)
	{
		currentElementDecl = elementDecl;
	}
	
	public boolean isDivLbByLang()
	{
		return m_divLbByLang;
	}

	public void setDivLbByLang(boolean divLbByLang)
	{
		m_divLbByLang = divLbByLang;
	}

	public boolean isDefLangToDefLb()
	{
		return m_defLangToDefLb;
	}

	public void setDefLangToDefLb(boolean defLangToDefLb)
	{
		m_defLangToDefLb = defLangToDefLb;
	}

	public boolean isReuseArc()
	{
		return m_reuseArc;
	}

	public void setReuseArc(boolean reuseArc)
	{
		m_reuseArc = reuseArc;
	}

	public DefaultRoleOptionModel getDefaultRoleOptionModel()
	{
		return m_defRoleOptionl;
	}

	public void setDefaultRoleOptionModel(DefaultRoleOptionModel model)
	{
		m_defRoleOptionl = model;
	}

	public DefaultValueResolver getDefaultValueResolver()
	{
		return m_dvr;
	}

	public void setDefaultValueResolver(DefaultValueResolver dvr)
	{
		m_dvr = dvr;
	}

	public DefaultValueOptionModel getDefaultValueOptionModel()
	{
		return m_defaultValueOption;
	}

	public void setDefaultValueOptionModel(DefaultValueOptionModel option)
	{
		m_defaultValueOption = option;
	}

	public RoleResolveFunction getRoleResolver()
	{
		return m_roleResolver;
	}

	public void setRoleResolver(RoleResolveFunction roleResolver)
	{
		m_roleResolver = roleResolver;
	}

	public UserLinkNameResolveFunction getUserLinkNameResolver()
	{
		return m_userLinkNameResolver;
	}

	public void setUserLinkNameResolver(UserLinkNameResolveFunction userLinkNameResolver)
	{
		m_userLinkNameResolver = userLinkNameResolver;
	}

	public void setTaxonomyEditability(TaxonomyEditability editability)
	{
		m_editability = editability;
	}

	/**
	 * Finds the declaration by identity in its owner document's list and returns the following
	 * one; returns null when it is last or not found.
	 */
	protected XLinkDecl getNextXLinkDecl(XLinkDecl xLinkDecl)
	{
		XLinkDeclList xLinkDecls = xLinkDecl.getOwnerDocument().getXLinkDecls();
		
		int size = xLinkDecls.size();
		
		for (int i = 0; i < size; i++)
		{
			if (xLinkDecls.get(i) == xLinkDecl)
			{
				if (i < size - 1)
				{
					return xLinkDecls.get(i + 1);
				}
			}
		}
		
		return null;
	}

}
