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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An abstract implementation of <code>{@link com.belnonex.xml.xbrl.taxeditor2.
 * linkbase.operator.LinkOperator}</code>.
 */
public
abstract class LinkOperatorImpl
implements LinkOperator
{
	static {
		// The bundle is registered when the class loads, so the message keys used here resolve
		// before any instance exists.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Creates and returns a <code>{@link LinkOperatorType}</code> object from
	 * specified linkbase type.
	 *
	 * @param  linkbaseType The type of the linkbase.
	 *
	 * @return A <code>{@link LinkOperatorType}</code> object or <code>
	 *         {@code null}</code> if the <code>linkbaseType</code> is invalid.
	 */
	public static
	final LinkOperatorType getLinkOperatorType(short linkbaseType)
	{
		// These are the same type codes that createLinkOperator accepts. Any other code gives
		// null.
		switch (linkbaseType) {
			case 0: {
				return LinkOperator.TYPE_UNSPECIFIED;
			}
			case 1: {
				return LinkOperator.TYPE_PRESENTATION;
			}
			case 2: {
				return LinkOperator.TYPE_CALCULATION;
			}
			case 3: {
				return LinkOperator.TYPE_DEFINITION;
			}
			case 4: {
				return LinkOperator.TYPE_LABEL;
			}
			case 5: {
				return LinkOperator.TYPE_REFERENCE;
			}
			default: {
				return null;
			}
		}
	}

	/**
	 * Creates and returns a <code>{@link LinkOperator}</code> object specified
	 * by <code>linkbaseType</code>.
	 *
	 * @param  source       Sets as a source object of the event.
	 * @param  linkbaseType The type of the linkbase.
	 *
	 * @return A <code>{@link LinkOperator}</code> object of specified type.
	 *         Returns <code>{@code null}</code> if the <code>linkbaseType</code>
	 *         is invalid.
	 */
	public static
	final LinkOperator createLinkOperator(Object source, short linkbaseType)
	{
		// Types 1 to 3 share one operator class that keeps the given type. Label and reference
		// operators take no type argument, and unknown codes give null.
		switch (linkbaseType) {
			case 0: {
				return new UserRelationLinkOperatorImpl(source, linkbaseType);
			}
			case 1:
			case 2:
			case 3: {
				return new RelationLinkOperatorImpl(source, linkbaseType);
			}
			case 4: {
				return new LabelLinkOperatorImpl(source);
			}
			case 5: {
				return new ReferenceLinkOperatorImpl(source);
			}
			default: {
				return null;
			}
		}
	}

	/**
	 * The current taxonomy set.
	 */
	protected TaxonomySet taxonomySet;

	/**
	 * The type of this operator.
	 */
	protected short linkbaseType;

	// Role Extractor
	protected RoleExtractor extractor = new RoleExtractor();

	// the TaxonomyEditability object.
	protected TaxonomyEditability m_editability;

	// the current ElementDecl
	protected ElementDecl currentElementDecl;

	/**
	 * A schema list.
	 */
	protected List schemaList = new ArrayList();

	/**
	 * A flag if the divide linkbase by language is enabled.
	 */
	protected boolean m_divLbByLang;

	/**
	 * A flag if the default language is added to default linkbase.
	 */
	protected boolean m_defLangToDefLb;

	/**
	 * A flag if the arc is enabled to re-use.
	 */
	protected boolean m_reuseArc;

	/**
	 * A default role option.
	 */
	protected DefaultRoleOptionModel m_defRoleOptionl;

	/**
	 * A role resolver.
	 */
	private RoleResolveFunction roleResolver;

	/**
	 * A user link name resolver.
	 */
	private UserLinkNameResolveFunction userLinkNameResolver;

	/**
	 * A default value resolver.
	 */
	private DefaultValueResolver defaultValueResolver;

	/**
	 * A default value option model.
	 */
	private DefaultValueOptionModel defaultValueOptionModel;

	// the map of xlink:roles
	protected OrderedHashMap m_mapXLinkRoles;

	/**
	 * The source object for events.
	 */
	private Object source;

	/**
	 * An <code>AutoCompleteManager</code> object.
	 */
	private AutoCompleteManager autoCompleteManager;

	/**
	 * Constructs a new <code>LinkOperatorImpl</code> object.
	 *
	 * @param  source       Sets as a source object of the events.
	 * @param  linkbaseType The type of linkbase.
	 */
	public
	LinkOperatorImpl(Object source, short linkbaseType)
	{
		this.source = source;
		this.linkbaseType = linkbaseType;
		// Passing null installs the shared instance, so getAutoCompleteManager never returns null.
		setAutoCompleteManager(null);
		// The map starts empty; subclass content is only filled in by rebuildCash.
		clearCash();
	}

	/**
	 * Set the source.
	 */
	public
	void setSource(Object source)
	{
		this.source = source;
	}

	/**
	 * The type of linkbase to edit.
	 */
	public
	short getLinkbaseType()
	{
		return linkbaseType;
	}

	/**
	 * The type of operation object.
	 */
	public
	LinkOperatorType getLinkOperatorType()
	{
		return getLinkOperatorType(getLinkbaseType());
	}

	/**
	 * Returns the target taxonomy set.
	 */
	public
	TaxonomySet getTaxonomySet()
	{
		return taxonomySet;
	}

	/**
	 * Set the target taxonomy set.
	 */
	public
	void setTaxonomySet(TaxonomySet taxonomySet)
	{
		this.taxonomySet = taxonomySet;
		// The taxonomy set must not be null; its primary schemas are read just below.
		extractor.loadXLinkRoles(this.taxonomySet, getLinkbaseType());
		// The schema list is a snapshot of the primary schemas in their order. It is cleared so
		// indexes never refer to a previous taxonomy set.
		schemaList.clear();

		XBRLDocumentList docList = taxonomySet.getPrimarySchemas();
		int sz = docList.size();
		for (int iSchema = 0; iSchema < sz; iSchema++)
		{
			schemaList.add(docList.get(iSchema));
		}
	}

	/**
	 * Returns the source.
	 */
	public
	Object getSource()
	{
		return source;
	}

	/**
	 * Clear all the cashes.
	 */
	protected
	void clearCash()
	{
		m_mapXLinkRoles = new OrderedHashMap();
	}

	/**
	 * Clear and normalize all the cashes.
	 *
	 * @use clearCash, normalizeCash
	 */
	public
	void rebuildCash()
	{
		clearCash();
		normalizeCash();
	}

	/**
	 * Cash normalization proccess.
	 * <p>
	 * A normalizeCash is abstract method because process is according to the
	 * type of link. When the classes that inherit this class want to normalize,
	 * it is necessary to overwrite normalizeCash.
	 */
	protected abstract void normalizeCash();

	/**
	 * Returns the list of <code>xlink:role</code>.
	 */
	public
	Iterator getXLinkRoles()
	{
		return m_mapXLinkRoles.keys();
	}

	/**
	 * Returns a specified list of the map of <code>xlink:role</code>.
	 */
	public
	List getMapXLinkRoleValue(String key)
	{
		return (List)m_mapXLinkRoles.get(key);
	}

	/**
	 * Put a value into the map of the <code>xlink:role</code>.
	 */
	public
	Object putMapXLinkRole(String key, List value)
	{
		return m_mapXLinkRoles.put(key, value);
	}

	/**
	 * Remove a value from the map of the <code>xlink:role</code>.
	 */
	public
	Object removeMapXLinkRole(String key)
	{
		return m_mapXLinkRoles.remove(key);
	}

	/**
	 * Determines if it contains the <code>xlink:role</code>.
	 */
	public
	boolean containsXLinkRole(String key)
	{
		return m_mapXLinkRoles.containsKey(key);
	}

	/**
	 * Organize of the map of <code>xlink:role</code>.
	 */
	public
	void fixMapXLinkRoles()
	{
		final TaxonomySet taxonomySet = getTaxonomySet();
		// With no taxonomy set the map is left exactly as it is.
		if (taxonomySet == null) {
			return;
		}

		final short linkbaseType = getLinkbaseType();
		final List roleListToAdd = XWandUtils.getXLinkRolesAsList(taxonomySet, linkbaseType);

		// Types 0 to 3 are the relation linkbases, the same codes that createLinkOperator gives to
		// relation operators. Label, reference and type 6 only get an entry per role and keep
		// whatever lists they already had.
		if ((linkbaseType == 1)  ||
            (linkbaseType == 2) ||
            (linkbaseType == 3) ||
			(linkbaseType == 0))
		{
			// relation linkbases: keep the root relation links per role
			addRootRelationLinks(roleListToAdd);
			collectRolesToRemove(roleListToAdd);
		} else if (linkbaseType == 4 ||
            linkbaseType == 5 ||
            linkbaseType == 6)
		{
			// other linkbases: only make sure every role has an entry
			ensureRoleEntries(roleListToAdd);
			handleEmptyRoleList(roleListToAdd);
		}
	}

	/**
	 * Adds root extended relation links to a mapping when they are not already
	 * present.
	 *
	 * @param roleList
	 *            A list of roles.
	 *
	 */
	private void addRootRelationLinks(List roleList) 
	{

		// obtain the root relation map
		final RelationLinkMap rootRelationMap = XWandUtils.getRootRelationLinksMap(
			getTaxonomySet(), getLinkbaseType(), null, null);

		for (String role : (List<String>) roleList) 
		{
			// Every declared role gets an entry, even one with no root links, so it still appears
			// in getXLinkRoles.
			List links = (List) m_mapXLinkRoles.get(role);
			if (links == null) 
			{
				links = new ArrayList();
				m_mapXLinkRoles.put(role, links);
			}

			final LinkList rootLinks = rootRelationMap.getRootRelationLinks(role);

			if (rootLinks != null) 
			{
				for (int i = 0, count = rootLinks.size(); i < count; i++) 
				{
					final RelationLink linkInformation = (RelationLink) rootLinks.get(i);

					// The contains check makes repeated calls idempotent. Links already cached
					// keep their position, and only new root links are appended.
					if (!links.contains(linkInformation)) 
					{
						links.add(linkInformation);
					}
				}
			}
		}
	}

	/**
	 * Removes cached relation links that no longer exist or are no longer
	 * root links, and collects the roles whose link lists became empty.
	 *
	 * @param roleList
	 *            A list of roles.
	 */
	private void collectRolesToRemove(final List roleList) 
	{
		final TaxonomySet taxonomySet = getTaxonomySet();
		final short linkbaseType = getLinkbaseType();
		final List roleListToRemove = new ArrayList();

		// obtain the root relation map
		final RelationLinkMap rootRelationMap = XWandUtils.getRootRelationLinksMap(
			taxonomySet, linkbaseType, null, null);

		// get a set of existing root anchor of the current linkbase
		final Set existingRootAnchors = XWandUtils.getRootRelationLinkSet(taxonomySet, linkbaseType);

		// The map itself is not changed inside this loop, only the lists it holds, so iterating
		// its keys stays valid.
		for (final Iterator iterator = m_mapXLinkRoles.keys(); iterator.hasNext();) 
		{
			final String role = (String) iterator.next();

			List removedLinks = new ArrayList();
			// obtain list of extended relation links to role
			List links = (List) m_mapXLinkRoles.get(role);

			// A role with no root links gives null here; then every cached link that is still
			// found by its anchor is dropped.
			final LinkList rootLinks = rootRelationMap.getRootRelationLinks(role);

			// This loop only collects links to drop. They are removed in the next loop, so the
			// index walk over the fixed count stays valid.
			for (int i = 0, count = links.size(); i < count; i++) 
			{
				final RelationLink relationLink = (RelationLink) links.get(i);

				// A link is dropped when it is no longer among the existing root links. It is also
				// dropped when lookup by its anchor still returns this same object for the role,
				// but the role's root links no longer include it.
				if (!XWandUtils.containsRelationLink(taxonomySet, existingRootAnchors, relationLink)) 
				{
					removedLinks.add(relationLink);

				} 
				else if ((rootLinks == null || !rootLinks.contains(relationLink)) 
					&& XWandUtils.getRelationLinkByAnchor(taxonomySet, getLinkbaseType(), relationLink.getAnchor(), null, role, null) == relationLink) 
				{
					// the link is found by its anchor but is no longer a root
					// relation link
					removedLinks.add(relationLink);
				}

			}

			for (int i = 0, count = removedLinks.size(); i < count; i++) 
			{
				// remove(Object) drops the first equal element of the list.
				links.remove((RelationLink) removedLinks
						.get(i));
			}

			// A role is only marked for removal when this pass emptied its list and the taxonomy
			// no longer declares it. A role whose list was already empty, or that is still
			// declared, keeps its entry.
			if (links.size() == 0 && removedLinks.size() > 0 
				&& !roleList.contains(role)) 
			{
				// collected only; the map is not modified while iterating it
				roleListToRemove.add(role);
			}
		}

		for (int i = 0, count = roleListToRemove.size(); i < count; i++) 
		{
			m_mapXLinkRoles.remove(roleListToRemove.get(i));
		}
	}

	/**
	 * Adds an empty entry for each <code>xlink:role</code> that has none yet.
	 *
	 * @param  roleList A list of the <code>xlink:role</code>.
	 */
	private void ensureRoleEntries(List roleList)
	{
		for (String role : (List<String>) roleList)
		{
			List linkInformationList = (List)m_mapXLinkRoles.get(role);
			if (linkInformationList == null)
			{
				//new link information mapingList
				linkInformationList = new ArrayList();
				m_mapXLinkRoles.put(role, linkInformationList);
			}
		}
	}

	private void handleEmptyRoleList(List roleList) 
	{
	}

	/**
	 * Add a new <code>xlink:role</code>.
	 *
	 * @param  role The new <code>xlink:role</code>.
	 *
	 * @return A new <code>Command</code> object.
	 */
	public
	Command addXLinkRole(String role)
	{
		// Duplicates are rejected here, so addXLinkRoleImpl can assume the role is new.
		if (containsXLinkRole(role))
		{
			throw new TERuntimeException(
				MessageCreator.createMessage("taxeditor.msg.roleAlreadyExists", new Object[]{role}));
		}
		return addXLinkRoleImpl(role);
	}

	/**
	 * Add a new <code>xlink:role</code> implementation.
	 *
	 * @param  role The new <code>xlink:role</code>.
	 *
	 * @return A new <code>Command</code> object.
	 */
	protected
	abstract Command addXLinkRoleImpl(String role);

	/**
	 * Change the existing <code>xlink:role</code> as a new <code>
	 * xlink:role</code>.
	 *
	 * @param  oldRole The existing <code>xlink:role</code>.
	 * @param  newRole The new <code>xlink:role</code>.
	 *
	 * @return A new <code>Command</code> object.
	 */
	public Command changeXLinkRole(String oldRole, String newRole)
	{
		if (!containsXLinkRole(oldRole))
		{
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.roleNotExist", new Object[]{oldRole}));
		}
		// Renaming a role to itself is allowed. Only a clash with a different existing role is
		// rejected.
		if (!newRole.equals(oldRole) && containsXLinkRole(newRole))
		{
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.roleAlreadyExists", new Object[]{newRole}));
		}

		// Every declaration of the role in the taxonomy set must be editable. All checks run
		// before the command is built, so a single read-only declaration blocks the whole rename.
		for (Iterator iLinkInfo = getXLinkDecls(oldRole); iLinkInfo.hasNext();)
		{
			XLinkDecl linkInfo = (XLinkDecl)iLinkInfo.next();
			if (!isEditable(linkInfo))
			{
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.roleNotEditable", new Object[]{oldRole}));
			}
		}

		return createChangeXLinkRoleCommand(oldRole, newRole);
	}

	/**
	 * Creates a new <code>ChangeXLinkRoleCommand</code>.
	 *
	 * @param  oldRole Sets as the old role.
	 * @param  newRole Sets as the new role.
	 *
	 * @return A <code>Command</code> object.
	 */
	private Command createChangeXLinkRoleCommand(String oldRole, String newRole)
	{
		return new ChangeXLinkRoleCommand(LinkOperatorImpl.this, oldRole, newRole);
	}

	/**
	 * Remove an existing <code>xlink:role</code>.
	 *
	 * @param  role The existing <code>xlink:role</code>.
	 *
	 * @return A new <code>Command</code> object.
	 */
	public
	Command removeXLinkRole(String role)
	{
		if (!containsXLinkRole(role))
		{
			throw new TERuntimeException(
				MessageCreator.createMessage("taxeditor.msg.roleNotExist", new Object[]{role}));
		}

		// As with renaming, all declarations must be editable before any removal command is
		// created.
		for (Iterator iLinkInfo = getXLinkDecls(role); iLinkInfo.hasNext();)
		{
			XLinkDecl linkInfo = (XLinkDecl)iLinkInfo.next();
			if (!isEditable(linkInfo)) {
				throw new TERuntimeException(
					MessageCreator.createMessage("taxeditor.msg.roleNotEditable", new Object[]{role}));
			}
		}

		return removeXLinkRoleImpl(role);
	}

	/**
	 * Returns a collection of Commands to add a Linkbase and add a XLinkDecl into the Linkbase.
	 *
	 * @param	role			The new XLink Role.
	 * @param	targetKey		A language.
	 * @param	targetLinkbase	A Linkbase.
	 * @param	opStat			An OperationStatus object.
	 *
	 * @return	A Command's family, or {@code null} if no command has to be done.
	 */
	protected Command getAddLinkbaseAndXLinkDeclCommand(
		String				role,
		String				targetKey,
		Linkbase			targetLinkbase,
		OperationStatus		opStat
	) {
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(getSource(),
			MessageCreator.createMessage("taxeditor.command.addLinkbase"));
		// If adding the linkbase fails, the XLinkDecl add that depends on it is not run.
		seqCmd.setAbortWhenErrorOccurred(true);

		String linkbaseId;
		Command cmd;
		// First, we try to add a Linkbase
		if (targetLinkbase == null && opStat.addLinkbase)
		{
			// A linkbase is only created when none exists yet for the target language and its
			// system id was not already queued in this operation. The id is computed first so that
			// check needs no Linkbase object.
			if ((linkbaseId = getNewLinkbaseSystemId(targetKey)) != null &&
				!opStat.containsLinkbase(linkbaseId))
			{
				targetLinkbase = getNewLinkbase(targetKey);
				if (targetLinkbase != null)
				{
					if ((cmd = getAddLinkbaseCommand(targetLinkbase)) != null)
					{
						seqCmd.addCommand(cmd);
						// The id is recorded only after its add command is queued, so a failed
						// creation does not block a later attempt.
						opStat.putLinkbase(linkbaseId);
					}
				}
			}
		}

		// If we don't reuse the new Linkbase...
		if (targetLinkbase == null)
		{
			// This uses the same language resolution as getNewLinkbase, so the fallback looks at
			// the linkbase that would otherwise have been created.
			String targetLanguage = LinkbaseUtils.getTargetLanguage(targetKey,
													isDivLbByLang(), isDefLangToDefLb());
			targetLinkbase =
				m_editability.getFirstTargetLinkbase(getLinkbaseType(), targetLanguage);
		}

		// Next, we try to add a XLinkDecl.
		if (targetLinkbase != null && opStat.addXLinkDecl)
		{
			linkbaseId = targetLinkbase.getSystemId();
			// This is skipped when the linkbase already declares the role or the same linkbase and
			// role pair is already queued. Without it, repeated calls in one operation would add
			// duplicate declarations.
			if (targetLinkbase.getXLinkDeclsByRole(role).size() == 0 &&
				!opStat.containsXLinkDec(linkbaseId, role))
			{
				cmd = getAddNewXLinkDeclCommand(targetLinkbase, role, targetKey);
				if (cmd != null)
				{
					seqCmd.addCommand(cmd);
					opStat.putXLinkDecl(linkbaseId, role);
				}
			}
		}

		// An empty sequence is reported as null, so callers can tell that nothing needs to be
		// executed.
		return (seqCmd.isEmpty()) ? null : seqCmd;
	}

	/**
	 * Returns a new Linkbase to create the new xlink:role.
	 *
	 * @param	targetKey	A language.
	 *
	 * @return	A Linkbase to create the new xlink:role. Returns {@code null} if a new Linkbase isn't necessary.
	 */
	protected Linkbase getNewLinkbase(String targetKey)
	{
		final short type = getLinkbaseType();
		final XMLSchema targetSchema = m_editability.getFirstTargetSchema();
		final String targetLanguage =
			LinkbaseUtils.getTargetLanguage(targetKey, isDivLbByLang(), isDefLangToDefLb());
		if (m_editability.getFirstTargetLinkbase(type, targetLanguage) == null)
		{
			return LinkbaseUtils.createLinkbase(targetSchema, type, targetLanguage);
		}

		return null;
	}

	/**
	 * Returns a new Linkbase's system Id to create the new xlink:role.
	 *
	 * @param	targetKey	A language.
	 *
	 * @return	A Linkbase's system Id to create the new xlink:role.
	 *			Returns {@code null} if a new Linkbase isn't necessary.
	 */
	public String getNewLinkbaseSystemId(String targetKey)
	{
		// This must keep the same condition and language resolution as getNewLinkbase. The caller
		// checks this id before asking for the linkbase itself.
		final short type = getLinkbaseType();
		final XMLSchema targetSchema = m_editability.getFirstTargetSchema();
		final String targetLanguage =
			LinkbaseUtils.getTargetLanguage(targetKey, isDivLbByLang(), isDefLangToDefLb());
		if (m_editability.getFirstTargetLinkbase(type, targetLanguage) == null)
		{
			return LinkbaseUtils.getLinkbaseSystemId(targetSchema, type, targetLanguage);
		}

		return null;
	}

	/**
	 * Returns a Command to add a Linkbase.
	 *
	 * @param	targetLinkbase	A new Linkbase.
	 *
	 * @return	A Command to add a Linkbase.
	 */
	protected Command getAddLinkbaseCommand(Linkbase targetLinkbase)
	{
		final short type = getLinkbaseType();
		final XMLSchema targetSchema = m_editability.getFirstTargetSchema();

		// the old target Linkbase is null.
		return new LinkbaseAddCommand(getSource(),
			new XMLSchemaModel(targetSchema), type,
			new LinkbaseModel(targetLinkbase),
			new LinkbaseModel(null),
			m_editability);
	}

	/**
	 * Returns a Command that creates a new XLinkDecl and adds it to the corresponding Linkbase.
	 *
	 * @param	targetLinkbase	The Linkbase to add the XLinkDecl to.
	 * @param	role			The new xlink:role.
	 * @param	targetKey		A Language.
	 *
	 * @return	A Command, or {@code null} if no XLinkDecl has to be added.
	 */
	protected Command getAddNewXLinkDeclCommand(
		Linkbase		targetLinkbase,
		String			role,
		String			targetKey
	) {
		final short type = getLinkbaseType();

		// First, get the first Target Linkbase in which we will add a new XLinkDecl.
		if (targetLinkbase == null) {
			final String targetLanguage = LinkbaseUtils.getTargetLanguage(
				targetKey, isDivLbByLang(), isDefLangToDefLb()
			);
			targetLinkbase =
				m_editability.getFirstTargetLinkbase(type, targetLanguage);
		}

		if (targetLinkbase != null) {
			XLinkDecl decl = XWandUtils.getXLinkDeclByRole(targetLinkbase, role, type);
			if (decl == null) {
				DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(getSource(),
							MessageCreator.createMessage("taxeditor.command.addXLinkDecl"));
				seqCmd.setAbortWhenErrorOccurred(true);
				// Type 0 is the user-defined link type, so it needs a user XLinkDecl.
				decl = (type != 0) ?
						targetLinkbase.createXLinkDecl() : targetLinkbase.createUserXLinkDecl();

				String xld = getXLinkDeclName();
				XMLSchema targetSchema = getFirstTargetSchema();
				// The class is resolved by name once and cached in the static field. A missing
				// class surfaces as NoClassDefFoundError.
				if (roleTypeClass == null) {
					roleTypeClass = classForName("com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType");
				}
				// If the schema chosen for role types is not the target schema or one of its
				// descendants, the roleType goes into the target schema instead. This also happens
				// when no role type schema is found but a target schema exists.
				XMLSchema roleTypeHomeSchema =
					getFirstTargetSchema(roleTypeClass); 
				// roleTypeを用意)
				if ((targetSchema != null) && (!targetSchema.getDescendantAndSelfSchemas().contains(roleTypeHomeSchema))) {
					roleTypeHomeSchema = targetSchema;
				}
				Command cmdRoleType = TaxonomyUtils.getRoleTypeAddCommand(
					getSource(),
					roleTypeHomeSchema,
					role,
					xld,
					null,
					null,
					getTaxonomyEditability()
				);


				if (cmdRoleType != null) {
					seqCmd.addCommand(cmdRoleType);
				}

				// The role is validated before it is written into decl or queued in an edit
				// command.
				URIUtils.checkURI(role);

				// With no roleType command, the role goes straight onto the new decl. Otherwise it
				// is set by an edit command placed after the roleType command, and only when it
				// differs from the decl's current role.
				if (cmdRoleType == null) {
					decl.setRole(role);
				} else {
					Command c = (!XWandUtils.s_equals2(role, decl.getRole())) ?
						new XLinkDeclRoleEditCommand(getSource(), new XLinkDeclModel(null, null, decl), role) : null;
					if (c != null) {
						seqCmd.addCommand(c);
					}
				}

				DefaultValueResolver r = getDefaultValueResolver();
				String roleTypeDefinition = XWandUtils.getRoleTypeDefinition(targetLinkbase.getOwnerTaxonomySet(), role);
				String s = LinkbaseUtils.createXdTitle(type, role, roleTypeDefinition, r);
				// Title and id are only set when non-empty, so a null or empty result leaves the
				// decl's own value.
				if (s != null && s.length() > 0) {
					decl.setTitle(s);
				}
				s = LinkbaseUtils.createXdId(type, targetLinkbase, decl, role, roleTypeDefinition, r, null);
				if (s != null && s.length() > 0) {
					decl.setId(s);
				}

				// The add command comes last, after the roleType command and the role edit, and
				// its old model is null because nothing is replaced.
				Command cmd = new XLinkDeclAddCommand(getSource(),
								new LinkbaseModel(targetLinkbase),
								new XLinkDeclModel(null, null, decl),
								new XLinkDeclModel(null, null, (XLinkDecl) null));
				seqCmd.addCommand(cmd);
				return seqCmd;
			}
		}
		return null;
	}

	protected String getXLinkDeclName() {
		return XWandUtils.getExpandedXLinkDeclName(getLinkbaseType());
	}


	/**
	 * Remove an existing <code>xlink:role</code> implementation.
	 *
	 * @param  role The existing <code>xlink:role</code>.
	 *
	 * @return A new <code>Command</code> object.
	 */
	protected
	abstract Command removeXLinkRoleImpl(String role);

	/**
	 * Returns the first target Schema.
	 *
	 * @return The first target Schema.
	 */
	public
	XMLSchema getFirstTargetSchema()
	{
		// This returns null without a taxonomy set or without primary schemas. Without an
		// editability object it falls back to the first primary schema.
		if (taxonomySet != null && taxonomySet.getPrimarySchemas().size() > 0) {
			return (m_editability != null) ?
				m_editability.getFirstTargetSchema() : (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns a schema in target filter
	 */
	protected XMLSchema getFirstTargetSchema(Class schemaType) {
		if (taxonomySet != null && taxonomySet.getPrimarySchemas().size() > 0) {
			// Without an editability object, schemaType is ignored and the first primary schema is
			// returned.
			return (m_editability != null) ?
				m_editability.getFirstTargetSchema(schemaType) : (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
		} else {
			return null;
		}
	}

	/**
	 * Determines if the specified XMLSchema is editable.
	 */
	public
	boolean isEditable(XMLSchema xmlSchema)
	{
		// No editability object means every schema counts as editable.
		return (m_editability == null) ? true : m_editability.isEditable(xmlSchema);
	}

	/**
	 * Determines if the specified LinkInformation is editable.
	 */
	public
	boolean isEditable(LinkInformation linkInfo)
	{
		// A null LinkInformation is never editable. Otherwise, having no editability object means
		// everything is editable.
		return (linkInfo == null) ? false :
		       (m_editability == null) ? true : m_editability.isEditable(linkInfo);
	}

	/**
	 * Determines if the specified XLinkDecl is editable.
	 */
	public
	boolean isEditable(XLinkDecl xlinkDecl)
	{
		// No editability object means every XLinkDecl counts as editable.
		return (m_editability == null) ? true : m_editability.isEditable(xlinkDecl);
	}

	/**
	 * Returns an Iterator of XLinkDecl which has specified role.
	 */
	public
	final Iterator getXLinkDecls(String role)
	{
		// The declarations are copied into a new list, so the returned iterator does not follow
		// later changes to the taxonomy.
		List linkDeclList = new ArrayList();

		XLinkDeclList linkInfoList = XWandUtils.getXLinkDeclsByRole(getTaxonomySet(), role, getLinkbaseType());

		for (int i = 0, iSize = linkInfoList.size(); i < iSize; i++) 
		{
			linkDeclList.add(linkInfoList.get(i));
		}
		return linkDeclList.iterator();
	}

	/**
	 * Updates attributes of a locator.
	 *
	 * @param	locator	A locator.
	 * @param	anchor	An anchor to get the value.
	 */
	public void updateLocatorAttribute(
		Locator						locator,
		Anchor						anchor,
		DefaultValueResolver		r,
		Set							labels
	) {
		// The type comes from the locator itself, not from this operator's linkbaseType.
		final short linkbaseType = locator.getLocatorType();
		locator.setTitle(LinkbaseUtils.createLocatorTitle(
			linkbaseType, anchor, r
		));
		locator.setLabel(LinkbaseUtils.createLocatorLabel(
			linkbaseType, locator.getOwnerXLinkDecl(), locator, anchor, r, labels
		));
	}

	/**
	 * Returns an <code>AutoCompleteManager</code> object.
	 *
	 * @return An <code>AutoCompleteManager</code> object.
	 */
	public
	AutoCompleteManager getAutoCompleteManager()
	{
		return autoCompleteManager;
	}

	/**
	 * Sets an <code>AutoCompleteManager</code> object.
	 * <p>When an <code>autoCompleteManager</code> is <code>{@code null}</code>,
	 * uses the returned object of
	 * <code>AutoCompleteManager.getSharedInstance()</code> instead.</p>
	 *
	 * @param  autoCompleteManager An <code>AutoCompleteManager</code> object to
	 *         set.
	 */
	public
	void setAutoCompleteManager(AutoCompleteManager autoCompleteManager)
	{
		if (autoCompleteManager == null) {
			autoCompleteManager = AutoCompleteManager.getSharedInstance();
		}
		this.autoCompleteManager = autoCompleteManager;
	}

	/**
	 * Returns the current ElementDecl.
	 */
	public
	ElementDecl getCurrentElementDecl()
	{
		return currentElementDecl;
	}

	/**
	 * Returns the TaxonomyEditability object.
	 *
	 * @return An Instance of TaxonomyEditability object.
	 */
	public TaxonomyEditability getTaxonomyEditability()
	{
		return m_editability;
	}

	public int getSchemaIndex(XMLSchema schema)
	{
		// This returns -1 for a schema that is not a primary schema of the set last passed to
		// setTaxonomySet. Later changes to that set are not reflected.
		return schemaList.indexOf(schema);
	}


	public
	void setCurrentElementDecl(ElementDecl currentElementDecl)
	{
		this.currentElementDecl = currentElementDecl;
	}

	public boolean isDivLbByLang() {
		return m_divLbByLang;
	}

	public void setDivLbByLang(boolean m_divLbByLang) {
		this.m_divLbByLang = m_divLbByLang;
	}

	public boolean isDefLangToDefLb() {
		return m_defLangToDefLb;
	}

	public void setDefLangToDefLb(boolean defLangToDefLb) {
		this.m_defLangToDefLb = defLangToDefLb;
	}

	public boolean isReuseArc() {
		return m_reuseArc;
	}

	public void setReuseArc(boolean reuseArc) {
		this.m_reuseArc = reuseArc;
	}

	public DefaultRoleOptionModel getDefaultRoleOptionModel() {
		return m_defRoleOptionl;
	}

	public void setDefaultRoleOptionModel(DefaultRoleOptionModel optionModel) {
		m_defRoleOptionl = optionModel;
	}

	public DefaultValueResolver getDefaultValueResolver() {
		return defaultValueResolver;
	}

	public void setDefaultValueResolver(DefaultValueResolver defaultValueResolver) {
		this.defaultValueResolver = defaultValueResolver;
	}

	public DefaultValueOptionModel getDefaultValueOptionModel() {
		return defaultValueOptionModel;
	}

	public void setDefaultValueOptionModel(DefaultValueOptionModel defaultValueOptionModel) {
		this.defaultValueOptionModel = defaultValueOptionModel;
	}

	public RoleResolveFunction getRoleResolver() {
		return roleResolver;
	}

	public void setRoleResolver(RoleResolveFunction roleResolver) {
		this.roleResolver = roleResolver;
	}

	public UserLinkNameResolveFunction getUserLinkNameResolver() {
		return userLinkNameResolver;
	}

	public void setUserLinkNameResolver(UserLinkNameResolveFunction userLinkNameResolver) {
		this.userLinkNameResolver = userLinkNameResolver;
	}

	/**
	 * Setter method of the editability object.
	 * @param editable the editability object to substitute the old one.
	 */
	public void setTaxonomyEditability(TaxonomyEditability editable) {
		m_editability = editable;
	}

	/**
	 * Returns the next linkDecl following the target linkDecl, null if
	 * there are no more child.
	 * @param xLinkDecl Target xLinkDecl.
	 * @return The next linkDecl, null if no more.
	 */
	protected XLinkDecl getNextXLinkDecl(XLinkDecl xLinkDecl) 
	{
		final XLinkDeclList linkList = xLinkDecl.getOwnerDocument().getXLinkDecls();
		final int count = linkList.size();
		for (int i = 0; i < count; i++) 
		{
			// Declarations are matched by identity, not equals. Null is returned both for the last
			// declaration and for one missing from its owner document's list.
			if (linkList.get(i) == xLinkDecl) 
			{
				//we check that this is not the last element, if yes, we return null
				if (i < count - 1 ) 
				{
					return linkList.get(i + 1);
				} 
				else 
				{
					//the linkbase doesn't contain other elements
					return null;
				}
			}
		}
		return null;
	}

	static Class roleTypeClass;

	static Class classForName(String qualifiedName) {
		try {
			return Class.forName(qualifiedName);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an Error, so callers do not have to handle it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
