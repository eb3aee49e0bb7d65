/*
 * Marks up an already rendered report document with the differences between two compared XBRL
 * instances. For each page it builds a counterpart page through the document creator and merges
 * the counterpart's dimension-component tree into the original one. Components found only in the
 * counterpart are inserted, and matched, missing and inserted components get object marks.
 * Pairings found along the way go into the shared element-declaration map and the
 * original-to-target component map, and the document's data accessor is then wrapped in a diff
 * accessor that uses that map. clearDiffInformation undoes the inserted components, the accessor
 * wrapper and all marks, so the two public operations can alternate on the same document.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.CurrencyUnitDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * Instances keep state between calls: embedDiffInfomation changes the document passed to the
 * constructor, and the getters expose the results. embedDiffInfomation first undoes any earlier
 * embedding by itself.
 */
public class RenderingReportPageComparator {

	/**
	 * Arcroles whose relationship diffs are checked against a page's primary-item tree or a
	 * dimension's domain trees in the two copyDiffInfoObjectMark methods. The static block adds
	 * only the domain-member arcrole.
	 */
	private static final Set DIMENSION_ARCROLES = new HashSet();

	static {
		DIMENSION_ARCROLES.add("http://xbrl.org/int/dim/arcrole/domain-member");
		// Registers the resource bundle so that MessageCreator.createMessage can resolve the
		// message keys used by addObjectMark and copyStructureDimensionComponent.
		MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME, IntegratedViewDiffResourceKeys.class.getClassLoader());
	}

	/**
	 * Document whose pages are annotated in place: nodes are inserted into its trees, its page
	 * properties are rewritten and its data accessor is swapped.
	 */
	private RenderingReportDocument orgDocument;

	/**
	 * Builds the counterpart pages, one per original page, during embedding.
	 */
	private RenderingReportDocumentCreator documentCreator;

	private InstanceDiffInfo instanceDiffInfo;

	/**
	 * Lookup of counterparts for declarations, pages, named filters, contexts and tuples. It
	 * starts from the instance diff info, is extended while pages are compared, and is then handed
	 * to the diff data accessor.
	 */
	private ElementDeclMapImpl elementDeclMap;

	/**
	 * Created once by the constructor and only returned by getDiffTargetDocument.
	 */
	private RenderingReportDocument firstDocument;

	private DimensionalInstance firstDimensionalInstance;

	private Instance firstInstance;

	/**
	 * Mark store shared with the caller. It holds the diff marks read at the start of embedding
	 * together with the marks this class adds, and clearDiffInformation empties it completely.
	 */
	private DefaultObjectMarkManager errorObjectMap;

	private EditorView editorView;

	/**
	 * Scratch object reused by isEquivalentDimensionComponent to read a component's parent tuple.
	 * Its parent is reset to null before each update so that a value left by an earlier component
	 * is never read back.
	 */
	protected DefaultTargetItemInfo tmpTargetItemInfo;

	/**
	 * Tree nodes this class inserted into the original document, kept so clearDiffInformation can
	 * detach them and drop them from page selections.
	 */
	private Set addedStructuredDimensionComponents;

	/**
	 * Map from the original dimension components to the matching target dimension components.
	 */
	private Map m_orgToTgtDimCompMap;

	/**
	 * The instance and dimensional instance used for comparison are read from the creator once,
	 * here, and are not refreshed later.
	 */
	public RenderingReportPageComparator(
		RenderingReportDocumentCreator pageCreator,
		RenderingReportDocument orgDocument,
		InstanceDiffInfo docDiffInfo,
		DefaultObjectMarkManager errorObjectMap,
		EditorView editorView_) {
		this.orgDocument = orgDocument;
		this.instanceDiffInfo = docDiffInfo;
		this.errorObjectMap = errorObjectMap;

		this.editorView = editorView_;

		this.documentCreator = pageCreator;

		// A whole document is built eagerly here, separate from the page-by-page creation done
		// during embedding.
		firstDocument = documentCreator.createRenderingReportDocument();

		firstDimensionalInstance = pageCreator.getDimensionalInstance();

		firstInstance = pageCreator.getInstance();

		elementDeclMap = new ElementDeclMapImpl(instanceDiffInfo);

		tmpTargetItemInfo = new DefaultTargetItemInfo();

		addedStructuredDimensionComponents = new HashSet();

		
		m_orgToTgtDimCompMap = new HashMap();
	}

	/**
	 * Reverses embedDiffInfomation: detaches inserted nodes, restores the wrapped data accessor,
	 * removes inserted nodes from every page property, and empties the marks and the component
	 * map.
	 */
	public void clearDiffInformation() {
		// Descendants are collected into a separate set and merged after the loop, because adding
		// to addedStructuredDimensionComponents while iterating over it would break the iterator.
		Set addedSet = new HashSet();
		for (Iterator i = addedStructuredDimensionComponents.iterator();
			i.hasNext();
			) {
			StructuredDimensionComponent sdComp =
				(StructuredDimensionComponent) i.next();
			StructuredDimensionComponent parent = sdComp.getParent();
			// Only DefaultStructuredDimensionComponent parents support removal, so nodes under
			// other parent types stay attached.
			if (parent instanceof DefaultStructuredDimensionComponent) {
				((DefaultStructuredDimensionComponent) parent).remove(sdComp);
			}
			addDescendantsToSet(sdComp, addedSet);
		}
		// Descendants of inserted nodes are included so that a selected member or page member
		// anywhere inside an inserted subtree is also dropped below.
		addedStructuredDimensionComponents.addAll(addedSet);

		DimensionInstanceDataAccessor dataAccessor =
			orgDocument.getDataAccessor();
		// Unwraps one level only, the single wrapper that embedDiffInfomation adds.
		if (dataAccessor instanceof DiffDimensionInstanceDataAccessor) {
			orgDocument.setDataAccessor(
				((DiffDimensionInstanceDataAccessor) dataAccessor)
					.getDelegate());
		}

		for (int i = 0, count = orgDocument.getPageCount(); i < count; i++) {
			RenderingReportPage page = orgDocument.getPage(i);
			for (int j = 0, count2 = page.getAllCategories().length;
				j < count2;
				j++) {
				DimensionComponentCategory category =
					page.getAllCategories()[j];

				DimensionComponentCategoryProperty defaultProperty =
					DimensionComponentCategoryProperty.createDefaultPropterty(
						category);

				DimensionComponentCategoryProperty property =
					page.getProperty(category);

				// Keeps the selected members that are original nodes. Example: a selection {A, C'}
				// where C' was inserted gives {A}; a selection made only of inserted nodes becomes
				// empty and falls back to the category's default selection.
				List list = new ArrayList();
				for (DimensionComponentIterator dci =
					property.getSelectedMembers();
					dci.hasNext();
					) {
					HeaderDimensionComponent dimComp =
						dci.next();
					if (!addedStructuredDimensionComponents
						.contains(dimComp)) {
						list.add(dimComp);
					}
				}

				if (list.isEmpty()) {
					property.setSelectedMembers(
						defaultProperty.getSelectedMembers());
				} else {
					property.setSelectedMembers(
						new ListDimensionComponentIterator(list));
				}

				// A page member that was inserted is replaced by the default property's page
				// member.
				if (addedStructuredDimensionComponents.contains(
					property.getPageMember())) {
					property.setPageMember(defaultProperty.getPageMember());
				}
			}
		}

		addedStructuredDimensionComponents.clear();

		// Removes every mark, including those produced by the diff manager, not only the ones
		// added by this class.
		errorObjectMap.clear();
		
		m_orgToTgtDimCompMap.clear();
	}

	/**
	 * Depth-first; adds every descendant but not dimComp itself, which the caller already holds.
	 */
	private void addDescendantsToSet(StructuredDimensionComponent dimComp,
		Set set) {
		for (int i = 0, count = dimComp.getChildCount(); i < count; i++) {
			StructuredDimensionComponent child = dimComp.getChild(i);
			set.add(child);
			addDescendantsToSet(child, set);
		}
	}

	/**
	 * Reads the diff marks, links each marked object to its counterpart, then rebuilds and merges
	 * every page and finally wraps the data accessor. Pages whose counterpart cannot be built get
	 * all their members marked instead.
	 */
	public void embedDiffInfomation() {

		// A previous embedding is undone first so that inserted nodes are not merged a second
		// time.
		if (!addedStructuredDimensionComponents.isEmpty()) {
			clearDiffInformation();
		}

		Map objMap = new HashMap();

		// The manager instance is not kept; afterwards only errorObjectMap and objMap, which it
		// receives, are read.
		new DiffInfoManager(instanceDiffInfo, errorObjectMap, objMap, editorView, false);

		// The diff marks are copied to a list first, because the loop below adds marks to
		// errorObjectMap.
		List objectMarks = new ArrayList();
		for (Iterator i = errorObjectMap.getObjectMarks(); i.hasNext();) {
			ObjectMark oMark = (ObjectMark) i.next();
			if (oMark instanceof DiffInfoObjectMark) {
				objectMarks.add(oMark);
			}
		}

		for (int i = 0, count = objectMarks.size(); i < count; i++) {
			ObjectMark oMark = (ObjectMark) objectMarks.get(i);
			Object orgObject = oMark.getObject();
			Object newObject = objMap.get(orgObject);
			// Objects not yet in objMap are searched with getIdenticalObject, and the result is
			// cached only when one is found; objects still absent are skipped.
			if (!objMap.containsKey(orgObject)) {
				newObject = getIdenticalObject(orgObject);
				if (newObject != null) {
					objMap.put(orgObject, newObject);
				}
			}

			if (!objMap.containsKey(orgObject)) {
				continue;
			}

			if (oMark instanceof DiffInfoObjectMark) {
				DiffInfoObjectMark diffInfoMark =
					(DiffInfoObjectMark) oMark;

				// If the counterpart already has a mark of another kind it is left alone;
				// otherwise its existing diff mark is reused or a new one is created.
				ObjectMark newMark = errorObjectMap.getObjectMark(newObject);
				if (newMark != null
					&& !(newMark instanceof DiffInfoObjectMark)) {
					continue;
				}
				DiffInfoObjectMark newDiffInfoMark =
					(DiffInfoObjectMark) newMark;
				if (newDiffInfoMark == null) {
					// ADD NEW MARK
					newDiffInfoMark = new DiffInfoObjectMark(newObject);
					errorObjectMap.addObjectMark(newDiffInfoMark);
				}

				// These two loops give both marks the union of their sub-diff infos: the
				// original's entries are appended to the counterpart's, then any counterpart entry
				// the original lacks is appended back. Example: original {a} and counterpart {b}
				// end as counterpart {b, a} and original {a, b}.
				for (int j = 0, jcount = diffInfoMark.getSubDiffInfoCount();
					j < jcount;
					j++) {
					newDiffInfoMark.addSubDiffInfo(
						diffInfoMark.getSubDiffInfo(j));
				}

				for (int j = 0, jcount= newDiffInfoMark.getSubDiffInfoCount();
					j < jcount;
					j++) {
					DiffInfoObjectMark.SubDiffInfo subDiffInfo =
						newDiffInfoMark.getSubDiffInfo(j);

					if (!diffInfoMark.containsSubDiffInfo(subDiffInfo)) {
						diffInfoMark.addSubDiffInfo(subDiffInfo);
					}
				}
			}
		}

		URIMap roleMap = instanceDiffInfo.getXLinkRoleMap();

		// Inverse of the role map, from second-side role URI to first-side role URI, so that a
		// page role from the second side is translated before the primary item or presentation
		// link is looked up.
		Map secondToFirstRoleMap = new HashMap();

		for (Iterator i2 = roleMap.getFirstURIs();
			i2.hasNext();
			) {
			String firstURI = (String) i2.next();

			secondToFirstRoleMap.put(roleMap.getSecondURI(firstURI), firstURI);
		}

		for (int i = 0, count = orgDocument.getPageCount(); i < count; i++) {
			RenderingReportPage page = orgDocument.getPage(i);

			PrimaryItem orgPrimaryItem = page.getPrimaryItem();

			String xLinkRole = page.getXLinkRole();

			if (secondToFirstRoleMap.containsKey(xLinkRole)) {
				// swap role
				xLinkRole = (String) secondToFirstRoleMap.get(xLinkRole);
			}

			RenderingReportPage newPage = null;
			// A primary-item page needs the counterpart declaration and then a primary item
			// registered under the possibly translated role in the creator's dimensional taxonomy.
			// If either is absent, the whole page is marked and skipped.
			if (orgPrimaryItem != null) {

				ElementDecl orgPrimaryElementDecl =
					orgPrimaryItem.getElementDecl();

				ElementDecl newPrimaryElementDecl =
					elementDeclMap.getOldFromNew(orgPrimaryElementDecl);

				if (newPrimaryElementDecl == null) {
					// COULD NOT FIND PRIMARY ELEMENT
					addObjectMarkForAllMembers(page);
					continue;
				}

				PrimaryItem newPrimaryItem = firstDimensionalInstance.getDimensionalTaxonomy().getPrimaryItem(xLinkRole, newPrimaryElementDecl);

				if (newPrimaryItem == null) {
					// COULD NOT FIND PRIMARY ITEM
					addObjectMarkForAllMembers(page);
					continue;
				}

				newPage = documentCreator.createPageForPrimaryItem(newPrimaryItem, page.getLinkType());
			} else {
				// Pages without a primary item are rebuilt from the presentation link of the role,
				// keeping the show-all-members setting.
				newPage = documentCreator.createPageForPresentationLink(xLinkRole, page.isShowAllDimensionMembers());
			}

			// A counterpart with no value in the instance counts as failed too, so it is never
			// merged.
			if (newPage == null || !newPage.hasValueInInstance()) {
				// PAGE CREATION FAILED
				addObjectMarkForAllMembers(page);
				continue;
			}

			updatePage(page, newPage);

			// Records the page pairing in the declaration map once its structure has been merged.
			elementDeclMap.putNewFromOld(newPage, page);
		}

		DimensionInstanceDataAccessor dataAccessor =
			orgDocument.getDataAccessor();
		// An existing diff accessor is unwrapped first, so repeated embeddings always wrap the
		// base accessor exactly once.
		if (dataAccessor instanceof DiffDimensionInstanceDataAccessor) {
			dataAccessor =
				((DiffDimensionInstanceDataAccessor) dataAccessor)
					.getDelegate();
		}

		// The wrapper gets both instances and the declaration map as filled by the page merges
		// above, so it has to be created after the loop.
		DiffDimensionInstanceDataAccessor newAccessor =
			new DiffDimensionInstanceDataAccessor(
				dataAccessor,
				instanceDiffInfo.getFirstInstance(),
				instanceDiffInfo.getSecondInstance(),
				elementDeclMap);

		orgDocument.setDataAccessor(newAccessor);
	}

	/**
	 * Marks every node of every category; used when a page has no usable counterpart.
	 */
	private void addObjectMarkForAllMembers(
			RenderingReportPage page) {
		DimensionComponentCategory[] categories = page.getAllCategories();
		for (int i = 0; i < categories.length; i++) {
			StructuredDimensionComponent root =
				categories[i].getRootStructuredDimensionComponent();

			addObjectMarksForDescendants(page, root);
		}
	}

	/**
	 * Concept and explicit-member nodes get a type-1 copy of their declaration's diff mark with no
	 * new page, which drops relationship diffs that lack a second relation link model. Other nodes
	 * get the single-side mark from addObjectMark.
	 */
	private void addObjectMarksForDescendants(
			RenderingReportPage page,
			StructuredDimensionComponent dimComp) {
		for (DimensionComponentIterator i =
			dimComp.getDescendants(
				false,
				0);
			i.hasNext();
			) {
			// FIND AND ADD MARK
			StructuredDimensionComponent targetDimComp =
				(StructuredDimensionComponent) i.next();

			DimensionComponent targetComp =
				targetDimComp.getDimensionComponent();

			if (targetComp instanceof ConceptDimensionComponent) {
				ConceptDimensionComponent conceptComponent =
					(ConceptDimensionComponent) targetComp;
				ElementDecl elementDecl = conceptComponent.getElementDecl();

				DiffInfoObjectMark diffMark =
					(DiffInfoObjectMark) errorObjectMap.getObjectMark(
						elementDecl);
				if (diffMark != null) {

					diffMark =
						copyDiffInfoObjectMark(page, null, conceptComponent, diffMark, (short) 1);

					if (diffMark != null) {
						errorObjectMap.addObjectMark(diffMark);
					}
				}
			} else if (targetComp instanceof ExplicitDomainMemberDimensionComponent) {
				ExplicitDomainMemberDimensionComponent dimensionComponent =
					(ExplicitDomainMemberDimensionComponent) targetComp;
				ElementDecl elementDecl =
					dimensionComponent.getMemberElementDecl();

				DiffInfoObjectMark diffMark =
					(DiffInfoObjectMark) errorObjectMap.getObjectMark(
						elementDecl);
				if (diffMark != null) {

					diffMark =
						copyDiffInfoObjectMark(page, null, dimensionComponent, diffMark, (short) 1);

					if (diffMark != null) {
						errorObjectMap.addObjectMark(diffMark);
					}
				}
			} else {
				addObjectMark(targetDimComp);
			}
		}
	}

	/**
	 * Finds the counterpart of a first-side object. Declarations owned by the first taxonomy set
	 * are mapped through getNewFromOld. User elements of the first instance are matched to the
	 * first element of the second instance, with the mapped declaration, that isEquivalent
	 * accepts. Any other object, or one from the other side, yields null.
	 */
	private Object getIdenticalObject(Object orgObject) {
		if(orgObject instanceof ElementDecl) {
			ElementDecl elementDecl = (ElementDecl) orgObject;
			
			if(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == instanceDiffInfo.getTaxonomySetDiffInfo().getFirstTaxonomySet()) {
				return elementDeclMap.getNewFromOld(elementDecl);
			}
		} else if (orgObject instanceof UserElement) {
			UserElement userElement = (UserElement) orgObject;
			if (userElement.getOwnerInstance() == instanceDiffInfo.getFirstInstance()) {
				ElementDecl orgElementDecl =
					userElement.getElementDecl();
				ElementDecl newElementDecl =
					elementDeclMap.getNewFromOld(orgElementDecl);

				if (newElementDecl == null) {
					return null;
				}

				InstanceElementList elements =
					instanceDiffInfo
						.getSecondInstance()
						.getUserElementsByElementDecl(
						newElementDecl);
				for (int j = 0, jcount = elements.size();
					j < jcount;
					j++) {
					UserElement e = (UserElement) elements.get(j);

					if (instanceDiffInfo.isEquivalent(userElement, e)) {
						// FOUND
						return e;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Merges each category of the original page with the new page's category of the same id,
	 * handles categories that have no such match, rewrites the properties of merged categories,
	 * and pairs the context filters of the two fixed components.
	 */
	private void updatePage(
		RenderingReportPage orgPage,
		RenderingReportPage newPage) {

		List allowedDimensionalContexts = null;

		for (int i = 0, count = orgPage.getAllCategories().length;
			i < count;
			i++) {
			DimensionComponentCategory orgCategory =
				orgPage.getAllCategories()[i];

			DimensionComponentCategory newCategory =
				newPage.getCategoryById(orgCategory.getId());

			if (newCategory == null) {
				if (orgCategory instanceof XBRLDimensionsDimensionComponentCategory) {
					XBRLDimensionsDimensionComponentCategory orgCategory2 =
						(XBRLDimensionsDimensionComponentCategory) orgCategory;

					// Dimension categories whose id differs are matched by dimension declaration
					// instead.
					newCategory =
						getXBRLDimensionsDimensionComponentCategory(
							newPage,
							orgCategory2);

					// For an explicit dimension with a default member but no matching category,
					// the original node of the default member gets a counterpart filter. That
					// filter is built from the allowed contexts that carry no member of the mapped
					// dimension.
					if (newCategory == null
						&& orgCategory2.getDimensionItem().getType()
							== DimensionItemType.EXPLICIT
						&& ((ExplicitDimensionItem) orgCategory2
							.getDimensionItem()).getDefaultDomainMemberDecl()
							!= null) {

						ElementDecl newDimensionItemDecl =
							elementDeclMap.getOldFromNew(
								orgCategory2
									.getDimensionItem()
									.getElementDecl());

						// Every descendant of this category is cast to
						// ExplicitDomainMemberDimensionComponent, and the first one whose member
						// is its dimension's default member is used.
						DimensionComponentIterator dci =
							orgCategory
								.getRootStructuredDimensionComponent()
								.getDescendants(
								false,
								0);

						ExplicitDomainMemberDimensionComponent newDimComp =
							null;
						while (dci.hasNext()) {
							ExplicitDomainMemberDimensionComponent comp =
								(ExplicitDomainMemberDimensionComponent) ((StructuredDimensionComponent) dci
									.next())
									.getDimensionComponent();

							if (comp
								.getDimensionItem()
								.getDefaultDomainMemberDecl()
								== comp.getMemberElementDecl()) {
								newDimComp = comp;
								break;
							}
						}

						if (newDimComp != null) {

							// The allowed-context list depends only on the new page's categories,
							// so it is built on first use and reused for later categories of the
							// same page.
							if (allowedDimensionalContexts == null) {
								// create dimensionalcontext list once only
								// when allowedDimensionalContexts is null

								DimensionalContextList allDimensionalContexts =
									firstDimensionalInstance
										.getDimensionalContexts();

								allowedDimensionalContexts = createAllowedDimensionalContexts(
										newPage.getAllCategories(),
										allDimensionalContexts);

							}

							Set contextSet = new HashSet();

							for (int m = 0,
								mcount = allowedDimensionalContexts.size();
								m < mcount;
								m++) {
								DimensionalContext dimContext =
									(DimensionalContext) allowedDimensionalContexts
										.get(
										m);
								// When the dimension declaration has no mapping, every allowed
								// context is taken. Example: allowed contexts c1, without the
								// dimension, and c2, with it, give {c1}.
								if (newDimensionItemDecl == null
									|| !dimContext.containsDimensionItemDecl(
										newDimensionItemDecl)) {
									contextSet.add(dimContext.getContext());
								}
							}

							// The new component only supplies a named filter over contextSet;
							// newCategory stays null, so the category is still marked below.
							ExplicitDomainMemberDimensionComponent csComp =
								new ExplicitDomainMemberDimensionComponent(
									orgCategory.getName(),
									(ExplicitDimensionItem) orgCategory2
										.getDimensionItem(),
									newDimComp.getMemberElementDecl(),
									contextSet);

							elementDeclMap.putNewFromOld(
								csComp.getNamedFilter(),
								newDimComp.getNamedFilter());
						}
					}
				} else {
					// The currency category is paired by unit name: every node is cast to
					// CurrencyUnitDimensionComponent, and each named one gets a counterpart filter
					// built on the comparison instance with the same name. Unnamed nodes are
					// skipped.
					if (orgCategory
						instanceof DefaultDimensionComponentCategory
						&& "currency"
							.equals(orgCategory.getId())) {
						DimensionComponentIterator dci =
							orgCategory
								.getRootStructuredDimensionComponent()
								.getDescendants(
								false,
								0);
						while (dci.hasNext()) {
							CurrencyUnitDimensionComponent cCudc =
								(CurrencyUnitDimensionComponent) ((StructuredDimensionComponent) dci
									.next())
									.getDimensionComponent();
							if (cCudc.getName() != null) {
								CurrencyUnitDimensionComponent nCudc =
									new CurrencyUnitDimensionComponent(
										firstInstance,
										cCudc.getName());

								elementDeclMap.putNewFromOld(
									nCudc.getNamedFilter(),
									cCudc.getNamedFilter());
							}
						}
					}
				}
			}

			// Categories without a counterpart have all their nodes marked; the others are merged
			// recursively from their roots.
			if (newCategory == null) {
				addObjectMarksForDescendants(orgPage, orgCategory.getRootStructuredDimensionComponent());
			} else {
				StructuredDimensionComponent orgRoot =
					orgCategory.getRootStructuredDimensionComponent();

				StructuredDimensionComponent newRoot =
					newCategory.getRootStructuredDimensionComponent();

				updateStructure(orgPage, newPage, orgRoot, newRoot, orgCategory);

				// The property is replaced by a fresh default one that carries over enumeration
				// mode, page member and sort type; the old property's selected members are not
				// copied.
				DimensionComponentCategoryProperty defaultProperty =
					DimensionComponentCategoryProperty
						.createDefaultPropterty(
						orgCategory);
				DimensionComponentCategoryProperty orgProperty =
					orgPage.getProperty(orgCategory);

				defaultProperty.setEnumerationMode(
					orgProperty.getEnumerationMode());
				defaultProperty.setPageMember(orgProperty.getPageMember());
				defaultProperty.setSortType(orgProperty.getSortType());

				orgPage.setProperty(orgCategory, defaultProperty);
			}
		}

		DimensionComponent orgMember =
			orgPage.getFixedDimensionComponent();
		DimensionComponent newMember =
			newPage.getFixedDimensionComponent();

		// When both pages have a fixed component, their context filters are paired by category
		// name, and names present on only one side are skipped.
		if (orgMember != null && newMember != null) {
			DefaultTargetItemInfo orgTargetItemInfo =
				new DefaultTargetItemInfo();

			DefaultTargetItemInfo newTargetItemInfo =
				new DefaultTargetItemInfo();

			orgMember.updateTargetItemInfo(orgTargetItemInfo);
			newMember.updateTargetItemInfo(newTargetItemInfo);

			NamedFilterSet orgFilterSet =
				new NamedFilterSet(orgTargetItemInfo.getContextFilter());
			NamedFilterSet newFilterSet =
				new NamedFilterSet(newTargetItemInfo.getContextFilter());

			Iterator i = orgFilterSet.getCategoryNames();
			while (i.hasNext()) {
				String id = (String) i.next();
				NamedFilter orgFilter = orgFilterSet.getNamedFilter(id);
				NamedFilter newFilter = newFilterSet.getNamedFilter(id);
				if (orgFilter == null || newFilter == null) {
					continue;
				}

				fixFilters(orgFilter, newFilter);
				elementDeclMap.putNewFromOld(newFilter, orgFilter);
			}
			
			// remember the fixed components of both pages as a matching pair
			putOrgToTgtDimComp(orgMember, newMember);
		}
	}

	/**
	 * For two context-set filters, adds to each side the counterparts of the other side's contexts
	 * that it does not hold yet. Original contexts are mapped through getOldFromNew and new
	 * contexts through getNewFromOld. Other filter types are left unchanged.
	 */
	private void fixFilters(NamedFilter orgFilter, NamedFilter newFilter) {
		if ((orgFilter instanceof ContextSetDimensionComponent)
			&& (newFilter instanceof ContextSetDimensionComponent)) {

			ContextSetDimensionComponent orgComp = (ContextSetDimensionComponent) orgFilter;
			ContextSetDimensionComponent newComp = (ContextSetDimensionComponent) newFilter;

			ContextList orgList = orgComp.getContextList();
			ContextList newList = newComp.getContextList();

			for(int i = 0, count = orgList.size(); i < count; i++ ) {
				Context orgContext = orgList.get(i);

				Context newContext = elementDeclMap.getOldFromNew(orgContext);

				if(newContext != null && !newList.contains(newContext)) {
					newComp.add(newContext);
				}
			}

			for(int i = 0, count = newList.size(); i < count; i++ ) {
				Context newContext = newList.get(i);

				Context orgContext = elementDeclMap.getNewFromOld(newContext);

				if(orgContext != null && !orgList.contains(orgContext)) {
					orgComp.add(orgContext);
				}
			}
		}
	}

	/**
	 * Returns the contexts whose segment and scenario hold only explicit or typed members of the
	 * dimensions shown on the given categories. Each category's dimension declaration is mapped
	 * through getOldFromNew and dropped when it has no mapping. A context with an empty segment
	 * and an empty scenario passes.
	 */
	private List createAllowedDimensionalContexts(
		DimensionComponentCategory[] categories,
		DimensionalContextList dimensionalContextList) {
		List list = new ArrayList();

		Set dimensionItemDeclSet = new HashSet(5);
		for (int i = 0; i < categories.length; i++) {
			DimensionComponentCategory category = categories[i];

			if (category instanceof XBRLDimensionsDimensionComponentCategory) {
				XBRLDimensionsDimensionComponentCategory xbrlCategory =
					(XBRLDimensionsDimensionComponentCategory) category;
				DimensionItem dimensionItem = xbrlCategory.getDimensionItem();

				ElementDecl orgDimensionElement =
					dimensionItem.getElementDecl();

				ElementDecl newDimensionElement =
					elementDeclMap.getOldFromNew(orgDimensionElement);

				if (newDimensionElement != null) {
					dimensionItemDeclSet.add(newDimensionElement);
				}
			}
		}

		// Example: with mapped dimensions {D1}, a context whose segment has a D1 member passes,
		// one with a D2 member fails, and one whose segment holds non-dimensional content fails.
		for (int i = 0, count = dimensionalContextList.size();
			i < count;
			i++) {
			DimensionalContext context = dimensionalContextList.get(i);

			if (containsAllowedDimensionsOnly(
				dimensionItemDeclSet,
				context.getSegmentElements())
				&& containsAllowedDimensionsOnly(
					dimensionItemDeclSet,
					context.getScenarioElements())) {
				list.add(context);
			}
		}

		return list;
	}

	/**
	 * True when every element is an explicit or typed member whose dimension declaration is in the
	 * set. Any other element type fails at once, and an empty list returns true.
	 */
	private boolean containsAllowedDimensionsOnly(
		Set dimensionItemDeclSet,
		ContextSubElementList elements) {

		boolean allowed = true;
		for (int i = 0, count = elements.size(); i < count; i++) {
			ContextSubElement element = elements.get(i);

			if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER
				|| element.getType() == ContextSubElementType.TYPED_MEMBER) {
				DomainMemberElement dmElement = (DomainMemberElement) element;

				if (!dimensionItemDeclSet.contains(
					dmElement.getDimensionItemDecl())) {
					allowed = false;
					break;
				}
			} else {
				allowed = false;
				break;
			}
		}
		return allowed;
	}

	/**
	 * Returns the first dimension category of the new page whose dimension declaration equals the
	 * original's, either directly or after the new declaration is mapped through getNewFromOld;
	 * returns null if there is none.
	 */
	private DimensionComponentCategory getXBRLDimensionsDimensionComponentCategory(
		RenderingReportPage newPage,
		XBRLDimensionsDimensionComponentCategory orgCategory) {
		for (int i = 0, count = newPage.getAllCategories().length;
			i < count;
			i++) {
			DimensionComponentCategory newCategory =
				newPage.getAllCategories()[i];

			if (newCategory
				instanceof XBRLDimensionsDimensionComponentCategory) {
				XBRLDimensionsDimensionComponentCategory xbrlCategory =
					(XBRLDimensionsDimensionComponentCategory) newCategory;

				ElementDecl newDimensionDecl =
					xbrlCategory.getDimensionItem().getElementDecl();

				ElementDecl oldDimensionDecl =
					orgCategory.getDimensionItem().getElementDecl();

				if (oldDimensionDecl
					.equals(newDimensionDecl)
					|| oldDimensionDecl.equals(
						elementDeclMap.getNewFromOld(newDimensionDecl))) {
					return newCategory;
				}
			}
		}

		return null;
	}

	/**
	 * Merges newRoot's children into orgRoot's children in one pass with two cursors, then
	 * recurses into matched pairs. New children absent from orgRoot are copied in, original
	 * children absent from newRoot are marked, and matched ones get a filtered copy of their
	 * declaration's diff mark.
	 */
	private void updateStructure(
		RenderingReportPage orgPage,
		RenderingReportPage newPage,
		StructuredDimensionComponent orgRoot,
		StructuredDimensionComponent newRoot,
		DimensionComponentCategory orgCategory) {

		if (orgRoot.getChildCount() == 0 && newRoot.getChildCount() == 0) {
			return;
		}

		int orgIndex = 0;
		int newIndex = 0;

		// The original children are copied to a list because insertions go into orgRoot during the
		// loop. The list keeps orgIndex pointing at original children, and inserted copies are
		// never revisited.
		List orgChildList = createChildList(orgRoot);

		// Gives the children of both roots tuple occurrence numbers, used to pair repeated tuple
		// nodes by position.
		TupleIndexManager tupleManager =
			new TupleIndexManager(firstInstance, orgRoot, newRoot);

		while (true) {
			StructuredDimensionComponent orgChild =
				(orgIndex < orgChildList.size()
					? (StructuredDimensionComponent) orgChildList.get(orgIndex)
					: null);
			StructuredDimensionComponent newChild =
				(newIndex < newRoot.getChildCount()
					? newRoot.getChild(newIndex)
					: null);

			if (orgChild == null && newChild == null) {
				break;
			}

			if (newChild != null) {
				// New children left over after the originals run out are appended to the end of
				// orgRoot, unless an equivalent node is already there.
				if (orgChild == null) {

					if (containsChildren(tupleManager, orgRoot, newChild, true)) {
						// SKIP
					} else {
						boolean isNormalDimension = true;
						DimensionComponent dimensionComponent =
							newChild.getDimensionComponent();
						if (dimensionComponent instanceof ConceptDimensionComponent
							&& ((ConceptDimensionComponent) dimensionComponent)
								.getElementDecl()
								.isTupleDecl()) {
							// TUPLE
							isNormalDimension = false;
						}

						addChild(
							orgPage,
							newPage,
							orgRoot,
							newChild,
							isNormalDimension);
					}

					newIndex++;
					// The decrement cancels the increment at the bottom of the loop, so the
					// original cursor stays put while only the new cursor advances; insertions
					// below use the same step.
					orgIndex--;
				} else if (tupleManager.isSameTupleIndex(orgChild, newChild) &&
					isEquivalentDimensionComponent(orgChild, newChild, true)) {
					// Matched pair, with the same tuple occurrence number and equivalent
					// components: the original gets a type-3 mark copy, its subtree is merged
					// recursively, and the pair is recorded before both cursors move on.
					updateObjectMark(
						orgPage,
						newPage,
						orgChild,
						(short) 3);

					updateStructure(
						orgPage,
						newPage,
						orgChild,
						newChild,
						orgCategory);

					putOrgToTgtDimComp(orgChild, newChild);

					newIndex++;
				} else if (!containsChildren(tupleManager, orgRoot, newChild, true)) {
					// ADD CHILDREN
					StructuredDimensionComponent insertedComp = orgChild;

					// A new tuple occurrence that is equivalent to the preceding original node is
					// inserted after that node rather than after orgChild, which keeps repeated
					// tuples together.
					if (orgIndex > 0) {
						StructuredDimensionComponent prevComp =
							(StructuredDimensionComponent) orgChildList.get(
								orgIndex - 1);

						if (tupleManager.getTupleIndex(newChild) != -1
								&& isEquivalentDimensionComponent(prevComp, newChild, true)) {
							insertedComp = prevComp;
						}
					}

					// Consecutive new children absent from orgRoot are inserted one after another,
					// each after the previous copy. This stops when an insertion fails, the new
					// children run out, or the next new child is equivalent to orgChild. Example:
					// originals [A, B] and new [A, C, B]: A matches, C is inserted after B, the
					// loop stops at B, then B matches, giving [A, B, C].
					while (!containsChildren(tupleManager, orgRoot, newChild, true)) {
						boolean isNormalDimension = true;
						DimensionComponent dimensionComponent =
							newChild.getDimensionComponent();
						if (dimensionComponent instanceof ConceptDimensionComponent
							&& ((ConceptDimensionComponent) dimensionComponent)
								.getElementDecl()
								.isTupleDecl()) {
							// TUPLE
							isNormalDimension = false;
						}

						insertedComp =
							insertSubTree(
								orgPage,
								newPage,
								insertedComp,
								newChild,
								isNormalDimension);

						newIndex++;

						if (insertedComp == null) {
							break;
						}

						if (newIndex >= newRoot.getChildCount()) {
							break;
						}

						newChild = newRoot.getChild(newIndex);
						
						if(isEquivalentDimensionComponent(orgChild, newChild, true)) {
							break;
						}
					}

					orgIndex--;
				} else if (!containsChildren(tupleManager, newRoot, orgChild, false)) {
					// the original child has no counterpart in the new structure
					if (orgCategory.isSortEnabled()) {
						// Sortable categories give the node the single-side mark; unsorted ones
						// give the node and all its descendants type-1 mark copies. Only the
						// original cursor advances, so the same new child is compared with the
						// next original node.
						addObjectMark(orgChild);
					} else {
						updateObjectMark(
							orgPage,
							newPage,
							orgChild,
							(short) 1);

						addObjectMarksForDescendants(orgPage, orgChild);
					}
				} else {
					// Both nodes have equivalents elsewhere on the other side but not at these
					// positions. The original gets a type-3 mark copy and both cursors advance
					// without recursing.
					updateObjectMark(
						orgPage,
						newPage,
						orgChild,
						(short) 3);

					newIndex++;
				}
			} else {
				// The new children are exhausted, so every remaining original node is handled as
				// having no counterpart, as in the branch above.
				if (orgCategory.isSortEnabled()) {
					addObjectMark(orgChild);
				} else {
					updateObjectMark(
						orgPage,
						newPage,
						orgChild,
						(short) 1);

					addObjectMarksForDescendants(orgPage, orgChild);
				}
			}
			orgIndex++;
		}
	}

	/**
	 * Both components go through DiffInfoUtils.getOrgDimensionComponent before being stored, and a
	 * later pairing with the same key replaces the earlier target.
	 */
	private void putOrgToTgtDimComp(DimensionComponent orgComp,
	DimensionComponent tgtComp) {
		
		DimensionComponent orgOrgComp =
			DiffInfoUtils.getOrgDimensionComponent(orgComp);
		DimensionComponent orgTgtComp =
			DiffInfoUtils.getOrgDimensionComponent(tgtComp);
		m_orgToTgtDimCompMap.put(orgOrgComp, orgTgtComp);
	}

	private List createChildList(StructuredDimensionComponent orgRoot) {
		List orgChildList = new ArrayList(orgRoot.getChildCount());
		for (int i2 = 0, count2 = orgRoot.getChildCount();
			i2 < count2;
			i2++) {
			orgChildList.add(orgRoot.getChild(i2));
		}
		return orgChildList;
	}

	/**
	 * Attaches to the node's component a filtered copy of the diff mark held by its declaration.
	 * Nodes of other component types, and declarations without a mark, are left unmarked.
	 */
	private void updateObjectMark(
		RenderingReportPage orgPage,
		RenderingReportPage newPage,
		StructuredDimensionComponent orgChild,
		short diffInfoType) {
		DimensionComponent dimensionComponent =
			orgChild.getDimensionComponent();

		if (dimensionComponent instanceof ConceptDimensionComponent) {
			ConceptDimensionComponent conceptComponent =
				(ConceptDimensionComponent) dimensionComponent;

			ElementDecl elementDecl = conceptComponent.getElementDecl();
			DiffInfoObjectMark diffMark =
				(DiffInfoObjectMark) errorObjectMap.getObjectMark(
					elementDecl);
			if (diffMark != null) {
				DiffInfoObjectMark newDiffMark =
					copyDiffInfoObjectMark(
						orgPage,
						newPage,
						conceptComponent,
						diffMark,
						diffInfoType);

				errorObjectMap.addObjectMark(newDiffMark);
			}
		} else if (dimensionComponent instanceof ExplicitDomainMemberDimensionComponent) {
			ExplicitDomainMemberDimensionComponent explicitDomainMemberComponent =
				(ExplicitDomainMemberDimensionComponent) dimensionComponent;

			ElementDecl elementDecl =
				explicitDomainMemberComponent.getMemberElementDecl();

			if (elementDecl != null) {
				DiffInfoObjectMark diffMark =
					(DiffInfoObjectMark) errorObjectMap.getObjectMark(
						elementDecl);
				if (diffMark == null) {
					return;
				}

				DiffInfoObjectMark newDiffMark =
					copyDiffInfoObjectMark(
						orgPage,
						newPage,
						explicitDomainMemberComponent,
						diffMark,
						diffInfoType);

				errorObjectMap.addObjectMark(newDiffMark);
			}
		}
	}

	/**
	 * Builds a mark for a concept component from its declaration's mark. All non-relationship
	 * diffs are kept, but relationship diffs only when they belong to the page being compared.
	 * diffInfoType then drops conflicting types: type 1 drops diffType 2, type 2 drops diffType 1,
	 * and any other type keeps both. The result is never null.
	 */
	private DiffInfoObjectMark copyDiffInfoObjectMark(
		RenderingReportPage orgPage,
		RenderingReportPage newPage,
		ConceptDimensionComponent conceptComponent,
		DiffInfoObjectMark diffMark,
		short diffInfoType) {
		DiffInfoObjectMark newDiffMark = new DiffInfoObjectMark(conceptComponent);

		for (int j2 = 0, count2 = diffMark.getSubDiffInfoCount();
			j2 < count2;
			j2++) {
			DiffInfoObjectMark.SubDiffInfo subDiffInfo =
				diffMark.getSubDiffInfo(j2);

			DiffInfo diffInfo = subDiffInfo.getDiffInfo();
			if (!(diffInfo instanceof RelationLinkModelDiffInfo)) {
				newDiffMark.addSubDiffInfo(subDiffInfo);
			} else {
				RelationLinkModelDiffInfo relationLinkModelDiffInfo =
					(RelationLinkModelDiffInfo) diffInfo;

				// The second-side relationship is checked against orgPage. When only the first
				// side has one, it is checked against newPage instead, and it is dropped when no
				// new page was given.
				RelationLinkModel relationLinkModel =
					relationLinkModelDiffInfo.getSecondRelationLinkModel();
				RenderingReportPage targetPage = orgPage;
				if (relationLinkModel == null) {
					if (newPage == null) {
						continue;
					}
					relationLinkModel =
						relationLinkModelDiffInfo
							.getFirstRelationLinkModel();

					targetPage = newPage;
				}

				// Diffs with no relationship on either side are kept as they are.
				if (relationLinkModel == null) {
					newDiffMark.addSubDiffInfo(subDiffInfo);
					continue;
				}

				short diffType = diffInfo.getType();
				short linkType = relationLinkModel.getLink().getLinkType();
				// Presentation diffs count only when the target page is a presentation page with
				// the same role.
				if (linkType == Link.LINK_TYPE_PRESENTATION) {
					if (targetPage.getLinkType() == linkType
						&& targetPage.getXLinkRole().equals(
							relationLinkModel
								.getLinkInformation()
								.getOwnerXLinkDecl()
								.getRole())) {
						// skip diff types that contradict the component's own state
						switch (diffInfoType) {
							case 1 :
								if (diffType == 2) {
									continue;
								}
								break;
							case 2 :
								if (diffType == 1) {
									continue;
								}
								break;
						}

						newDiffMark.addSubDiffInfo(subDiffInfo);
					}
				} else if (linkType == Link.LINK_TYPE_DEFINITION) {
					if (targetPage.getLinkType() == linkType
						&& targetPage.getXLinkRole().equals(
							relationLinkModel
								.getLinkInformation()
								.getOwnerXLinkDecl()
								.getRole())) {

						// Domain-member relationships are kept only for primary-item pages, and
						// only when the relationship's child is the target page's primary item or
						// one of its descendants under that role. Other definition arcroles are
						// kept whenever the role matches.
						if (DIMENSION_ARCROLES.contains(
							relationLinkModel
								.getLinkInformation()
								.getArc()
								.getArcrole())) {
							// primary item
							if (orgPage.getPrimaryItem() == null) {
								continue;
							} else {
								if (targetPage.getLinkType() == linkType
									&& isPrimaryItemDescendant(
										targetPage.getPrimaryItem(),
										relationLinkModel)) {
									switch (diffInfoType) {
										case 1 :
											if (diffType == 2) {
												continue;
											}
											break;
										case 2 :
											if (diffType == 1) {
												continue;
											}
											break;
									}

									newDiffMark.addSubDiffInfo(subDiffInfo);
								}
							}
						} else {
							newDiffMark.addSubDiffInfo(subDiffInfo);
						}
					}
				} else {
					// FOR ALL OTHER LINK TYPES
					newDiffMark.addSubDiffInfo(subDiffInfo);
				}
			}
		}
		return newDiffMark;
	}

	/**
	 * Variant for explicit member components: presentation relationship diffs are never copied,
	 * and domain-member relationships must lead into one of the member's dimension domains. The
	 * role is matched without checking the page's link type, and the diffInfoType filter works as
	 * in the concept variant.
	 */
	private DiffInfoObjectMark copyDiffInfoObjectMark(
		RenderingReportPage orgPage,
		RenderingReportPage newPage,
		ExplicitDomainMemberDimensionComponent explicitDomainMemberComponent,
		DiffInfoObjectMark diffMark,
		short diffInfoType) {
		DiffInfoObjectMark newDiffMark = new DiffInfoObjectMark(explicitDomainMemberComponent);
		for (int j2 = 0, count2 = diffMark.getSubDiffInfoCount();
			j2 < count2;
			j2++) {
			DiffInfoObjectMark.SubDiffInfo subDiffInfo =
				diffMark.getSubDiffInfo(j2);

			DiffInfo diffInfo = subDiffInfo.getDiffInfo();
			if (!(diffInfo instanceof RelationLinkModelDiffInfo)) {
				newDiffMark.addSubDiffInfo(subDiffInfo);
			} else {
				RelationLinkModelDiffInfo relationLinkModelDiffInfo =
					(RelationLinkModelDiffInfo) diffInfo;

				RelationLinkModel relationLinkModel =
					relationLinkModelDiffInfo.getSecondRelationLinkModel();
				RenderingReportPage targetPage = orgPage;
				if (relationLinkModel == null) {
					if (newPage == null) {
						continue;
					}

					relationLinkModel =
						relationLinkModelDiffInfo
							.getFirstRelationLinkModel();

					targetPage = newPage;
				}

				if (relationLinkModel == null) {
					newDiffMark.addSubDiffInfo(subDiffInfo);
					continue;
				}

				short diffType = diffInfo.getType();

				short linkType = relationLinkModel.getLink().getLinkType();
				switch (linkType) {
					case Link.LINK_TYPE_DEFINITION :
						if (relationLinkModel
							.getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole()
								.equals(
							targetPage.getXLinkRole())) {

							if (DIMENSION_ARCROLES.contains(
								relationLinkModel
									.getLinkInformation()
									.getArc()
									.getArcrole())) {
								// DIMENSIONAL LINK
								if (isDomainMember(
									explicitDomainMemberComponent
										.getDimensionItem(),
									relationLinkModel)) {

									switch (diffInfoType) {
										case 1 :
											if (diffType == 2) {
												continue;
											}
											break;
										case 2 :
											if (diffType == 1) {
												continue;
											}
											break;
									}

									newDiffMark.addSubDiffInfo(subDiffInfo);
								}
							} else {
								newDiffMark.addSubDiffInfo(subDiffInfo);
							}
						}
						break;

					case Link.LINK_TYPE_PRESENTATION :
						// links of this type are not copied
						break;
					default :
						newDiffMark.addSubDiffInfo(subDiffInfo);
				}
			}
		}
		return newDiffMark;
	}

	/**
	 * Gives other component types a single-side mark labelled as appearing only in the current
	 * data, unless the component already has a mark of any kind. Concept and explicit member
	 * components are skipped because their marks come from declaration diff marks.
	 */
	private void addObjectMark(
		StructuredDimensionComponent targetDimComp) {
		DimensionComponent targetComp = targetDimComp.getDimensionComponent();
		if (targetComp instanceof ConceptDimensionComponent
			|| targetComp instanceof ExplicitDomainMemberDimensionComponent) {
			return;
		}

		if (errorObjectMap.getObjectMark(targetComp) != null) {
			return;
		}

		DefaultObjectMark objMark =
			new DefaultObjectMark(
				targetComp,
				MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent"),//$NON-NLS-1$
				DiffInfoObjectMark.COLOR_ADDED);
		errorObjectMap.addObjectMark(objMark);
	}

	/**
	 * Depth-first search of the primary item and its children for an item whose declaration is the
	 * relationship's child anchor, compared by identity, under the relationship's role.
	 */
	private boolean isPrimaryItemDescendant(
		PrimaryItem orgPrimaryItem,
		RelationLinkModel relationLinkModel) {
		if (orgPrimaryItem.getElementDecl() == relationLinkModel.getChildRelationLink().getAnchor()
			&& orgPrimaryItem.getXLinkRole().equals(
				relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole())) {
			return true;
		}

		PrimaryItemList list = orgPrimaryItem.getChildPrimaryItems();
		for (int i = 0, count = list.size(); i < count; i++) {
			if (isPrimaryItemDescendant(list.get(i), relationLinkModel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if the relationship's child lies in any domain tree reached through the dimension's
	 * dimension-domain relationships.
	 */
	private boolean isDomainMember(
		ExplicitDimensionItem dimensionItem,
		RelationLinkModel relationLinkModel) {
		DimensionDomainRelationshipList list =
			dimensionItem.getDimensionDomainRelationships();
		for (int i = 0, count = list.size(); i < count; i++) {

			DomainMember orgTopDomainMember = list.get(i).getDomainMember();

			if (isDomainMemberDescendant(orgTopDomainMember, relationLinkModel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The same search as isPrimaryItemDescendant, carried out over domain members.
	 */
	private boolean isDomainMemberDescendant(
		DomainMember orgTopDomainMember,
		RelationLinkModel relationLinkModel) {
		if (orgTopDomainMember.getElementDecl() == relationLinkModel.getChildRelationLink().getAnchor()
			&& orgTopDomainMember.getXLinkRole().equals(
				relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole())) {
			return true;
		}

		DomainMemberList list = orgTopDomainMember.getChildren();
		for (int i = 0, count = list.size(); i < count; i++) {

			if (isDomainMemberDescendant(list.get(i), relationLinkModel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells whether newChild has a counterpart among orgRoot's children, with newToOld choosing
	 * the mapping direction. Tuple nodes are decided by occurrence number: if the mapped
	 * declaration occurs twice in the tuple manager, numbers 0 and 1 count as contained and 2 does
	 * not. Other nodes are searched linearly with isEquivalentDimensionComponent, which records
	 * mappings as it goes.
	 */
	private boolean containsChildren(
			TupleIndexManager tupleManager,
			StructuredDimensionComponent orgRoot,
			StructuredDimensionComponent newChild,
			boolean newToOld) {
		DimensionComponent dimensionComponent = newChild.getDimensionComponent();
		if (dimensionComponent instanceof ConceptDimensionComponent
			&& ((ConceptDimensionComponent) dimensionComponent)
				.getElementDecl()
				.isTupleDecl()) {

			ElementDecl desiredDecl = ((ConceptDimensionComponent) dimensionComponent).getElementDecl();

			ElementDecl orgDecl = (newToOld ? elementDeclMap.getNewFromOld(desiredDecl) : elementDeclMap.getOldFromNew(desiredDecl));

			if(orgDecl == null) {
				return false;
			}

			int tupleCount = tupleManager.getTupleCount(orgDecl);

			if(tupleCount == 0) {
				return false;
			}

			int newIndex = tupleManager.getTupleIndex(newChild);

			return newIndex < tupleCount;
		} else {
			for (int k = 0, kcount = orgRoot.getChildCount();
				k < kcount;
				k++) {
				StructuredDimensionComponent orgChild = orgRoot.getChild(k);

				if (isEquivalentDimensionComponent(
					orgChild,
					newChild,
					newToOld)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Inserts a copy of newChild right after orgParent in orgParent's own parent, so successive
	 * calls keep the inserted copies in order. Returns null without inserting when that parent
	 * does not support insertion.
	 */
	private DefaultStructuredDimensionComponent insertSubTree(
		RenderingReportPage orgPage,
		RenderingReportPage newPage,
		StructuredDimensionComponent orgParent,
		StructuredDimensionComponent newChild,
		boolean isNormalDimension) {

		StructuredDimensionComponent parent = orgParent.getParent();

		if (!(parent instanceof DefaultStructuredDimensionComponent)) {
			return null;
		}

		DefaultStructuredDimensionComponent orgRoot =
			(DefaultStructuredDimensionComponent) parent;

		int insertIndex = orgRoot.indexOf(orgParent);

		DefaultStructuredDimensionComponent newComp =
			copyStructureDimensionComponent(
				orgPage,
				newPage,
				newChild,
				isNormalDimension);

		orgRoot.add(insertIndex + 1, newComp);

		addedStructuredDimensionComponents.add(newComp);

		return newComp;
	}

	/**
	 * Appends a copy to the end of orgRoot; nothing happens if orgRoot does not support adding
	 * children.
	 */
	private void addChild(
		RenderingReportPage orgPage,
		RenderingReportPage newPage,
		StructuredDimensionComponent orgRoot,
		StructuredDimensionComponent newChild,
		boolean isNormalDimension) {

		if (!(orgRoot instanceof DefaultStructuredDimensionComponent)) {
			return;
		}

		DefaultStructuredDimensionComponent realOrgRoot =
			(DefaultStructuredDimensionComponent) orgRoot;

		DefaultStructuredDimensionComponent newComp = copyStructureDimensionComponent(orgPage, newPage, newChild, isNormalDimension);

		realOrgRoot.add(newComp);

		addedStructuredDimensionComponents.add(newComp);
	}

	/**
	 * Wraps the same DimensionComponent object in a new tree node and copies the subtree
	 * recursively. Concept and explicit member nodes get a type-2 copy of their declaration's
	 * mark. Nodes left without a mark get the previous-only mark, except in tuple subtrees, where
	 * isNormalDimension is false for the whole subtree.
	 */
	private DefaultStructuredDimensionComponent copyStructureDimensionComponent(
			RenderingReportPage orgPage,
			RenderingReportPage newPage,
			StructuredDimensionComponent orgChild,
			boolean isNormalDimension) {
		DefaultStructuredDimensionComponent newComp = new DefaultStructuredDimensionComponent(orgChild.getDimensionComponent());

		DefaultObjectMark objMark = null;
		if (orgChild.getDimensionComponent()
			instanceof ConceptDimensionComponent) {
			ConceptDimensionComponent conceptComponent =
				(ConceptDimensionComponent) orgChild.getDimensionComponent();

			ElementDecl elementDecl = conceptComponent.getElementDecl();
			DiffInfoObjectMark mark =
				(DiffInfoObjectMark) errorObjectMap.getObjectMark(elementDecl);
			if (mark != null) {
				objMark =
					copyDiffInfoObjectMark(
						orgPage,
						newPage,
						conceptComponent,
						mark,
						(short) 2);
			}
		} else if (orgChild.getDimensionComponent()
			instanceof ExplicitDomainMemberDimensionComponent) {
			ExplicitDomainMemberDimensionComponent explicitDomainMemberComponent =
				(ExplicitDomainMemberDimensionComponent) orgChild
					.getDimensionComponent();

			ElementDecl elementDecl =
				explicitDomainMemberComponent.getMemberElementDecl();
			if (elementDecl != null) {
				DiffInfoObjectMark mark =
					(DiffInfoObjectMark) errorObjectMap.getObjectMark(
						elementDecl);
				if (mark != null) {
					objMark =
						copyDiffInfoObjectMark(
							orgPage,
							newPage,
							explicitDomainMemberComponent,
							mark,
							(short) 2);
				}
			}
		}

		// components without a diff mark are marked as present only in the previous document
		if (objMark == null && isNormalDimension) {
			objMark =
				new DefaultObjectMark(
					newComp.getDimensionComponent(),
					MessageCreator.createMessage(
						"integratedviewdiff.labelFactsAppearOnlyInPrevious"),//$NON-NLS-1$
					DiffInfoObjectMark.COLOR_REMOVED);
		}

		if (objMark != null) {
			errorObjectMap.addObjectMark(objMark);
		}

		for (int i = 0, count = orgChild.getChildCount(); i < count; i++) {
			DefaultStructuredDimensionComponent child =
				copyStructureDimensionComponent(
					orgPage,
					newPage,
					orgChild.getChild(i),
					isNormalDimension);

			newComp.add(child);
		}
		return newComp;
	}

	/**
	 * returns true if two dimension components are equivalent.
	 * @param orgChild dimension component
	 * @param newChild dimension component
	 * @param newToOld direction in which element declarations are mapped
	 * @return boolean
	 */
	private boolean isEquivalentDimensionComponent(
			StructuredDimensionComponent orgChild,
			StructuredDimensionComponent newChild,
			boolean newToOld) {
		// Besides returning a result, this has side effects: tuple parent pairs and named-filter
		// pairs go into the declaration map, and missing begin dates are filled in on the
		// components. Because containsChildren calls it while probing, these effects also happen
		// for pairs that are not matched in the end.
		DimensionComponent orgComp = orgChild.getDimensionComponent();
		DimensionComponent newComp = newChild.getDimensionComponent();
		if (orgComp instanceof ConceptDimensionComponent
			&& newComp instanceof ConceptDimensionComponent) {
			ConceptDimensionComponent orgConceptComp =
				(ConceptDimensionComponent) orgComp;
			ConceptDimensionComponent newConceptComp =
				(ConceptDimensionComponent) newComp;

			// Concepts match only when the declaration mapping gives the identical declaration and
			// both labels agree on whether they are period-start labels.
			if(newToOld) {
				if(elementDeclMap.getOldFromNew(orgConceptComp.getElementDecl()) != newConceptComp.getElementDecl()) {
					return false;
				}
			} else {
				if(elementDeclMap.getNewFromOld(orgConceptComp.getElementDecl()) != newConceptComp.getElementDecl()) {
					return false;
				}
			}

			boolean sameRole = true;

			SpecialLabelRoleManager specialLabelRoleManager =
				SpecialLabelRoleManagerDefault.getDefault();

			sameRole =specialLabelRoleManager.isPeriodStart(orgConceptComp.getLabelRole()) ==
					specialLabelRoleManager.isPeriodStart(newConceptComp.getLabelRole());

			if (sameRole) {
				// Set my parent
				tmpTargetItemInfo.setParent(null);
				// If both components sit inside tuples, the two parent tuples are paired in the
				// declaration map.
				orgComp.updateTargetItemInfo(tmpTargetItemInfo);
				if (tmpTargetItemInfo.getParent() instanceof Tuple) {
					Tuple orgTuple = (Tuple) tmpTargetItemInfo.getParent();
					tmpTargetItemInfo.setParent(null);

					newComp.updateTargetItemInfo(tmpTargetItemInfo);
					if (tmpTargetItemInfo.getParent() instanceof Tuple) {
						Tuple newTuple =

							(Tuple) tmpTargetItemInfo.getParent();

						elementDeclMap.putTupleMap(orgTuple, newTuple);
					}
				}
			}

			return sameRole;
		} else if (orgComp instanceof ExplicitDomainMemberDimensionComponent
			&& newComp instanceof ExplicitDomainMemberDimensionComponent) {

			ExplicitDomainMemberDimensionComponent orgECompo =

				(ExplicitDomainMemberDimensionComponent) orgComp;
			ExplicitDomainMemberDimensionComponent newECompo =
				(ExplicitDomainMemberDimensionComponent) newComp;

			// Explicit members match on the identical member declaration or on its mapped
			// counterpart, and a match also pairs the two named filters.
			if(newToOld) {
				if (orgECompo.getMemberElementDecl()
					!= newECompo.getMemberElementDecl()) {
					if (elementDeclMap.getOldFromNew(orgECompo.getMemberElementDecl()) != newECompo.getMemberElementDecl()) {
						return false;
					}
				}
			} else {
				if (orgECompo.getMemberElementDecl()
						!= newECompo.getMemberElementDecl()) {
						if (elementDeclMap.getNewFromOld(orgECompo.getMemberElementDecl()) != newECompo.getMemberElementDecl()) {
							return false;
						}
					}
			}

			elementDeclMap.putNewFromOld(
				newECompo.getNamedFilter(),
				orgECompo.getNamedFilter());
			return true;
		} else if (orgComp instanceof AbsolutePeriodDimensionComponent
			&& newComp instanceof AbsolutePeriodDimensionComponent) {

			AbsolutePeriodDimensionComponent orgAPDC =

				(AbsolutePeriodDimensionComponent) orgComp;
			AbsolutePeriodDimensionComponent newAPDC =
				(AbsolutePeriodDimensionComponent) newComp;

			// Periods match on start and end date. A begin date present on only one side is copied
			// to the other, so this call may change either component.
			if (orgAPDC.hasSameStartEndDate(newAPDC)) {
				// copy a missing begin date from the other component
				if ((orgAPDC.getBeginDate() != null)
					&& (newAPDC.getBeginDate() == null)) {
					newAPDC.setBeginDate(orgAPDC.getBeginDate());
				} else if (
					(newAPDC.getBeginDate() != null)
						&& (orgAPDC.getBeginDate() == null)) {
					orgAPDC.setBeginDate(newAPDC.getBeginDate());
				}
				return true;
			} else {
				return false;
			}

		} else {
			// Other components compare their equality objects and fall back to a structural DOM
			// comparison; matching named-filter components also have their filters paired.
			Object orgObject = orgChild.getObjectForEquality();
			Object newObject = newChild.getObjectForEquality();

			if (!orgObject.equals(newObject)) {
				if (!isSameDimensionComponentObjects(orgObject, newObject)) {
					return false;
				}
			}

			if (orgComp instanceof NamedFilterDimensionComponent
				&& newComp instanceof NamedFilterDimensionComponent) {

				NamedFilterDimensionComponent orgNFDC =
					(NamedFilterDimensionComponent) orgComp;
				NamedFilterDimensionComponent newNFDC =
					(NamedFilterDimensionComponent) newComp;

				elementDeclMap.putNewFromOld(
					newNFDC.getNamedFilter(),
					orgNFDC.getNamedFilter());
			}
		}
		return true;
	}

	/**
	 * Only two DOM nodes can be equal here, compared with XMLUtils.equalsNode; any other pair
	 * counts as unequal.
	 */
	private boolean isSameDimensionComponentObjects(
		Object orgObject,
		Object newObject) {
		if ((orgObject instanceof Node) && (newObject instanceof Node)) {
			return XMLUtils.equalsNode((Node) orgObject, (Node) newObject);
		}
		return false;
	}

	/**
	 * @return RenderingReportDocument
	 */
	public RenderingReportDocument getDocument() {
		// The same document that was passed to the constructor, changed in place by embedding.
		return orgDocument;
	}

	/**
	 * @return DefaultObjectMarkManager
	 */
	public DefaultObjectMarkManager getErrorObjectMap() {
		return errorObjectMap;
	}

	public ElementDeclMapImpl getElementDeclMap() {
		return elementDeclMap;
	}
	/**
	 * @return map from the original dimension components to the matching target dimension components
	 */
	public Map getOrgToTgtDimCompMap() {
		// The live map, which clearDiffInformation empties.
		return m_orgToTgtDimCompMap;
	}

	/**
	 * @return RenderingReportDocument
	 */
	public RenderingReportDocument getDiffTargetDocument() {
		return firstDocument;
	}

	/**
	 * Numbers the repeated tuple-concept children of the two roots given to one updateStructure
	 * call. Each such child gets its occurrence number among children with the same declaration,
	 * and each declaration keeps its highest number; non-tuple children have no entry.
	 */
	private class TupleIndexManager {

		Instance instance;

		Map map = new HashMap();

		public TupleIndexManager(
			Instance instance,
			StructuredDimensionComponent orgRoot,
			StructuredDimensionComponent newRoot) {
			this.instance = instance;

			// Both roots write into the same map, so a declaration object found under both roots
			// continues counting from the original root's last number.
			createChildTupleIndexMap(orgRoot, map, true);

			createChildTupleIndexMap(newRoot, map, false);
		}

		private void createChildTupleIndexMap(
			StructuredDimensionComponent parent,
			Map map,
			boolean isOldComponent) {
			for (int i = 0, count = parent.getChildCount(); i < count; i++) {
				StructuredDimensionComponent child = parent.getChild(i);
				DimensionComponent dc = child.getDimensionComponent();
				if (dc instanceof ConceptDimensionComponent) {
					ConceptDimensionComponent cdc =
						(ConceptDimensionComponent) dc;
					ElementDecl decl = cdc.getElementDecl();
					if (decl.isTupleDecl()) {

						// Example: children [T, X, T] with tuple declaration T give the first T
						// index 0, the second T index 1, and T itself the value 1.
						Integer value = (Integer) map.get(decl);

						if (value == null) {
							value = new Integer(0);
						} else {
							value = new Integer(value.intValue() + 1);
						}

						map.put(decl, value);

						this.map.put(child, value);
					}
				}
			}
		}

		/**
		 * -1 marks a node that is not a tuple child of either root.
		 */
		public int getTupleIndex(StructuredDimensionComponent newChild) {
			 Integer i = (Integer) this.map.get(newChild);
			 if(i != null) {
				 return i.intValue();
			 }
			 return -1;
		 }

		public boolean isSameTupleIndex(
				StructuredDimensionComponent orgChild,
				StructuredDimensionComponent newChild) {
			Integer newI = (Integer) this.map.get(newChild);
			Integer orgI = (Integer) this.map.get(orgChild);
			// Two non-tuple nodes, both without an entry, count as having the same index; a tuple
			// and a non-tuple never do.
			return orgI == newI || (orgI != null
							&& orgI.equals(newI));
		}

		/**
		 * The number of occurrences of decl is its highest index plus one, or 0 if it never
		 * appeared. Example: a highest index of 1 gives 2.
		 */
		public int getTupleCount(ElementDecl decl) {
			Integer i = (Integer) this.map.get(decl);
			if(i != null) {
				return i.intValue() + 1;
			} else {
				return 0;
			}
		}

		public boolean isEmpty() {
			return map.isEmpty();
		}
	}
}
