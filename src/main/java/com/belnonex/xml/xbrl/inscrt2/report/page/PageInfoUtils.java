package com.belnonex.xml.xbrl.inscrt2.report.page;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextClassificationHints;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.RelationLinkContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.Set;

public class PageInfoUtils {

	private PageInfoUtils() {
	}

	/**
	 * The page information is created by default settings.
	 * 
	 * @param instance the instance
	 * @param role the role URI
	 * @return PageInfo
	 */
	public static final PageInfo createDefaultPageInfo(Instance instance, final EditorView editorView, String role, Set rootElements) {
		// Wraps the single role in a one-element array.
		return createDefaultPageInfo(instance, editorView, new String[] { role }, rootElements);
	}
	
	/**
	 * The page information is created by default settings.
	 * @param instance the instance
	 * @param roles the array of roles
	 * @param rootElements If specified, then from rootElements the selected elements (if exists) tree structure is created 
	 * @return PageInfo
	 */
	public static final PageInfo createDefaultPageInfo(Instance instance, final EditorView editorView, String[] roles, Set rootElements) {

		// Roles must hold at least one element, since roles[0] supplies the title lookup and the
		// relation link tree.
		final PageInfo pageInfo = new PageInfo();

		pageInfo.setRoles(roles);
		
		// An empty root set is treated the same as none.
		if (!(rootElements == null || rootElements.isEmpty()))
			pageInfo.setRootElementSet(rootElements);
		
		pageInfo.setTitle(null);
		
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		
		// The role definition supplies the title only when no root elements are given.
		if (pageInfo.getRootElementSet() == null) {
			
			RoleType roleType = PageInfoUtils.getRoleType(taxonomySet, roles[0]);

			if (roleType != null) {

				Definition definition = roleType.getDefinition();

				if (definition != null) {

					String title = definition.getValue();

					// Ignore blank definitions.
					if (title != null && title.trim().length() > 0)
						pageInfo.setTitle(title);

				}

			}
			
		}

		// When no title came from the role definition, or root elements restrict the tree, the
		// title becomes the label of the first relation link's anchor.
		if (pageInfo.getTitle() == null || pageInfo.getRootElementSet() != null) {

			RelationLinkTreeCreator treeCreator = new RelationLinkTreeCreator(instance.getTaxonomySet());

			// The same link type is used in hasItemInRole and updateContextSetList.
			treeCreator.setLinkType((short) 1);
			treeCreator.setLinkRole(roles[0]);
			treeCreator.setRootElementDecls(pageInfo.getRootElementSet());

			treeCreator.createTreeNode(
				new TreeCreateHandler() {

					// Nodes are never linked and isLeaf is always false; the walk is done only to
					// capture the title.
					public void addChild(Object parent, Object child) {
					}

					public Object createNode(Object element) {

						// The null check keeps the first anchor label met; later nodes leave the
						// title unchanged.
						if (pageInfo.getTitle() == null && element instanceof RelationLink) {
							RelationLink relLink = (RelationLink) element;
							ElementDecl rootElement = (ElementDecl) relLink.getAnchor();
							String title = editorView.getLabelString(rootElement);
							pageInfo.setTitle(title);
						}
						return element;
					}

					public boolean isLeaf(Object element) {
						return false;
					}
				});

		}

		// The period context type is always included.
		pageInfo.addClassification(PageInfo.CLASSIFICATION_PERIOD);

		ContextClassificationHints cls = new ContextClassificationHints(instance);

		// Each further classification is added only when the instance's contexts differ in that
		// aspect.
		if (cls.hasDifferentIdentifiers())
			pageInfo.addClassification(PageInfo.CLASSIFICATION_IDENTIFIER);

		if (cls.hasDifferentSchemes())
			pageInfo.addClassification(PageInfo.CLASSIFICATION_SCHEME);

		if (cls.hasDifferentSegments())
			pageInfo.addClassification(PageInfo.CLASSIFICATION_SEGMENT);

		if (cls.hasDifferentScenarios())
			pageInfo.addClassification(PageInfo.CLASSIFICATION_SCENARIO);

		return pageInfo;

	}

	/**
	 * Get the RoleType element by the role URI from the primary schemas of the taxonomy set
	 * 
	 * @param taxonomySet the taxonomy set
	 * @param roleURI the role URI
	 * @return the RoleType
	 */
	public static RoleType getRoleType(TaxonomySet taxonomySet, String roleURI) {

		// A null taxonomy set yields null. Otherwise the first primary schema that defines the
		// role wins.
		if (taxonomySet != null) {

			XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();

			int s = schemas.size();

			for (int i = 0; i < s; i++) {

				XMLSchema primarySchema = (XMLSchema) schemas.get(i);

				RoleType result = XWandUtils.getRoleTypeByRoleURI(primarySchema, roleURI);

				if (result != null)
					return result;

			}

		}

		return null;

	}
	
	/**
	 * Whether the specified role has any item
	 * 
	 * @param instance the instance
	 * @param role the role URI
	 * @return true if the role has an item
	 */
	public static final boolean hasItemInRole(Instance instance, String role) {
		
		RelationLinkTreeCreator creator = new RelationLinkTreeCreator(instance.getTaxonomySet());
		creator.setLinkType((short) 1);
		creator.setLinkRole(role);
		
		ContextSetList contextSetList = new RelationLinkContextSetListCreator(instance, creator).createContextSetList();

		// True when at least one context set exists for the role.
		return (contextSetList.size() > 0);
	}

	/**
	 * This method creates the context set list specific for pageInfo and sets it
	 * to the page information.
	 * @param instance the instance
	 * @param pageInfo the page information
	 * @param nameType name type
	 */
	public static final void updateContextSetList(Instance instance, PageInfo pageInfo, int nameType) {
		
		// Only the first role is used, and the new list replaces any earlier one.
		String role = pageInfo.getRole();
		RelationLinkTreeCreator treeCreator = new RelationLinkTreeCreator(instance.getTaxonomySet());
		treeCreator.setLinkType((short) 1);
		treeCreator.setLinkRole(role);
		
		// nameType reaches only the period creator.
		ContextSetListCreator creator = createContextListCreator(pageInfo, nameType);

		ContextSetList contextSetList  =
			new RelationLinkContextSetListCreator (instance, treeCreator, creator).createContextSetList();
			
		// Empty labels are replaced by '-'.
		int nSize = contextSetList.size();
		
		for(int nIndex = 0; nIndex < nSize; nIndex++)
		{
			ContextSet contextSet = contextSetList.get(nIndex);
			
			String sLabel = contextSet.getLabel();
			
			if (sLabel == null || sLabel.length() == 0)
				contextSet.setLabel("-");			
		}
		
		pageInfo.setContextSetList(contextSetList) ;	
		
	}

	/**
	 * @param pageInfo
	 * @return ContextSetListCreator
	 */
	public static final ContextSetListCreator createContextListCreator(PageInfo pageInfo, int nameType) {
		
		// Stays null when the page has no classifications, as there is no identity seed here.
		// Segment is chained before scenario.
		ContextSetListCreator creator = null ;
		
		if (pageInfo.containsClassification(PageInfo.CLASSIFICATION_PERIOD)) {
			PeriodContextSetListCreator cr = new PeriodContextSetListCreator();
			cr.setNameType(nameType);
			creator = combineCreators(creator, cr);
		}
		
		if (pageInfo.containsClassification(PageInfo.CLASSIFICATION_IDENTIFIER)) {
			creator = combineCreators(creator, new IdentifierContextSetListCreator()) ;
		}
		
		if (pageInfo.containsClassification(PageInfo.CLASSIFICATION_SCHEME)) {
			creator = combineCreators(creator, new SchemeContextSetListCreator()) ;
		}
		
		if (pageInfo.containsClassification(PageInfo.CLASSIFICATION_SEGMENT)) {
			creator = combineCreators(creator, new SegmentContextSetListCreator()) ;
		}
		
		if (pageInfo.containsClassification(PageInfo.CLASSIFICATION_SCENARIO)) {
			creator = combineCreators(creator, new ScenarioContextSetListCreator()) ;
		}
		
		return creator ;
	}
	
	private static final ContextSetListCreator combineCreators(ContextSetListCreator creatorA, ContextSetListCreator creatorB) {
		
		// Null parts are dropped, so a single creator is returned without a composite around it.
		if (creatorA == null)
			return creatorB ;
		
		if (creatorB == null)
			return creatorA ;
			
		return new CompositeContextSetListCreator(creatorA, creatorB);
	}
	

}
