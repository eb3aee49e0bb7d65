package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * A class of utility methods to find the rendering report pages
 * which contain a given item, element declaration or relationship.
 * </p>
 */
public class RenderingReportModelUtils {
	/**
	 * Returns the array of all pages in the specified document in which the
	 * specified item is accepted. 
	 * <p>
	 * Pages which have a primary item are examined only when the item has
	 * no parent or its parent has the element type <code>1</code>.
	 * Each examined page is checked by
	 * {@link #isContainingItem(RenderingReportPageSelectionInfo,Item)}.
	 * </p>
	 * 
	 * @param dstDoc the rendering report document in which a set of 
	 *               <code>RenderingReportPage</code> is searched. 
	 * @param targetItem the XBRL item which should be accepted by
	 *                   <code>RenderingReportPage</code>s to be returned.
	 * @return the array of the rendering report pages
	 */
	public static RenderingReportPageSelectionInfo[] getPagesContainingItem(
					RenderingReportDocument dstDoc, Item targetItem) {
		// With a null map, element declarations are compared directly without mapping.
		return getPagesContainingItem(dstDoc, targetItem, null);
	}
	/**
	 * Returns the array of all pages in the specified document in which the
	 * specified item is accepted.
	 * When the specified <code>XBRLDocumentComponentMap</code> is not <code>null</code>,
	 * each page is checked by
	 * {@link #isContainingItem(RenderingReportPageSelectionInfo,Item,DimensionInstanceDataAccessor,XBRLDocumentComponentMap)}
	 * with the data accessor of the document; otherwise by
	 * {@link #isContainingItem(RenderingReportPageSelectionInfo,Item)}.
	 */
	public static RenderingReportPageSelectionInfo[] getPagesContainingItem(
					RenderingReportDocument dstDoc, Item targetItem, XBRLDocumentComponentMap componentMap) {
		List l = new ArrayList(dstDoc.getPageCount());
		int count = dstDoc.getPageCount();
		for (int i = 0; i < count; i++) {
			RenderingReportPage page = dstDoc.getPage(i);
			// An item without a parent is always examined on every page. An item whose parent's
			// element type is not 1 is examined only on pages without a primary item.
			if (page.getPrimaryItem() != null && 
				targetItem.getParent() != null && 
				targetItem.getParent().getElementType() != InstanceElement.ELEMENT_TYPE_ROOT) {
				continue;
			}
			RenderingReportPageSelectionInfo selectedPageInfo =
							new RenderingReportPageSelectionInfo(page);
			// A non-null map switches to the data accessor check, which resolves the page's
			// element declarations through the map.
			if (componentMap != null) {
				if (isContainingItem(selectedPageInfo, targetItem, dstDoc.getDataAccessor(), componentMap)) {
					l.add(selectedPageInfo);
				}
			} else {
				if (isContainingItem(selectedPageInfo, targetItem)) {
					l.add(selectedPageInfo);
				}
			}
		}
		// Pages appear in document order. An empty array is returned when no page accepts the
		// item.
		return (RenderingReportPageSelectionInfo[])l.toArray(
						new RenderingReportPageSelectionInfo[l.size()]);
	}
	/**
	 * Checks wether the <code>RenderingReportPage</code> stored
	 * in the specified <code>RenderingReportPageSelectionInfo</code> accepts
	 * the specified <code>Item</code> or not. A <code>RenderingReportPage</code>
	 * accepts a <code>Item</code> only when all of the following conditions
	 * are satisfied:
	 * <p><ul><li>a category of the page has a member which uses the element
	 * declaration of the <code>Item</code>.
	 * <li>the fixed dimension component of the page, if any, accepts the
	 * context of the <code>Item</code>.
	 * <li>every other category has a descendant member which accepts the
	 * context of the <code>Item</code>.
	 * </ul>
	 * <p>
	 * The target member of each matched category is set to the specified
	 * <code>RenderingReportPageSelectionInfo</code> by calling
	 * {@link com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPageSelectionInfo#setTargetMember}.
	 * </p>
	 * 
	 * @param selectedPageInfo the selected page stored information of which 
	 *                         is dst of this method.
	 * @param item the XBRL item to be checked
	 * @return <code>true</code> if the <code>Item</code> is accepted by the
	 *                           <code>RenderingReportPage</code>;
	 *                           <code>false</code> otherwise.
	 */
	public static boolean isContainingItem(
					RenderingReportPageSelectionInfo selectedPageInfo, Item item) {
		RenderingReportPage page = selectedPageInfo.getPage();
		CategoryAndMember categoryAndMember = getCategoryAndMemberForElementDecl(
			page, item.getElementDecl());
		if (categoryAndMember == null) {
			return false;
		} else {
			// The target member is set before the remaining checks. A false result can therefore
			// leave selectedPageInfo with target members already set. getPagesContainingItem drops
			// such objects, and other callers must not read them after false.
			selectedPageInfo.setTargetMember(categoryAndMember.getCategory(), categoryAndMember.getMember());
		}
		DefaultTargetItemInfo targetItemInfo = new DefaultTargetItemInfo();
		// Unlike the data accessor overload, the fixed component here can reject the item by
		// context alone, before any other category is searched.
		if (page.getFixedDimensionComponent() != null) {
			page.getFixedDimensionComponent().updateTargetItemInfo(targetItemInfo);
			if (targetItemInfo.getContextFilter().accept(item.getContext(), null) == false) {
				return false;
			}
			// The fixed component's context conditions have been checked once here and are not
			// kept for the category checks.
			targetItemInfo.getContextFilter().clear();
		}
		categoryAndMember.getMember().updateTargetItemInfo(targetItemInfo);
		boolean acceptCurrentPage = true;
		DimensionComponentCategory[] categories = page.getAllCategories();
		for (int i = 0; i < categories.length; i++) { //check all DimensionComponentCategories except primary one. 
			DimensionComponentCategory category = categories[i];
			if (category != categoryAndMember.getCategory()) { //skip primary category
				// Only the context filter is reset, so each category is tested on its own against
				// the item's context. Anything else that updateTargetItemInfo stored in
				// targetItemInfo, from the fixed component or the matched member, stays.
				targetItemInfo.getContextFilter().clear();
				StructuredDimensionComponent dimension =
					getStructuredDimensionComponentForItem(category.getRootStructuredDimensionComponent(), item, targetItemInfo);
				// The first descendant whose context filter accepts the item becomes the target
				// member. A single category without such a descendant rejects the whole page.
				if (dimension == null) { //Item is not accepted by the category. 
					acceptCurrentPage = false;
					break;
				} else {
					selectedPageInfo.setTargetMember(category, dimension);
				}
			}
		}
		return acceptCurrentPage;
	}
	/**
	 * Checks wether a <code>RenderingReportPage</code> in the specified
	 * <code>RenderingReportPageSelectionInfo</code> accepts the specified <code>Item</code> or not.
	 * <p>
	 * A <code>RenderingReportPage</code> accepts the specified <code>Item</code> only when
	 * a category of the page has a member which uses the element declaration of the
	 * <code>Item</code> (resolved through the component map), and there exists a
	 * combination of members of the other categories for which the data accessor
	 * returns the specified <code>Item</code>.
	 * </p>
	 * <p>
	 * The target member of each matched category is set to the specified
	 * <code>RenderingReportPageSelectionInfo</code> by calling
	 * {@link com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPageSelectionInfo#setTargetMember}.
	 * </p>
	 * 
	 * @param selectedPageInfo the selected page stored information of which 
	 *                         is dst of this method.
	 * @param item the XBRL item to be checked
	 * @param dataAccessor the data accessor used to look up the item
	 *                     for each combination of members.
	 * @param componentMap the component map used to map element declarations
	 *                     used in the page to those in the taxonomy set of the item.
	 * @return <code>true</code> if the <code>Item</code> is accepted by the
	 *                           <code>RenderingReportPage</code>;
	 *                           <code>false</code> otherwise.
	 */
	public static boolean isContainingItem(
					RenderingReportPageSelectionInfo selectedPageInfo, Item item,
					DimensionInstanceDataAccessor dataAccessor,
					XBRLDocumentComponentMap componentMap) {
		RenderingReportPage page = selectedPageInfo.getPage();
		CategoryAndMember categoryAndMember = getCategoryAndMemberForElementDecl(
			page, item.getElementDecl(), componentMap);
		if (categoryAndMember == null) {
			return false;
		} else {
			// As in the other overload, a false result further down still leaves this target
			// member set on selectedPageInfo.
			selectedPageInfo.setTargetMember(categoryAndMember.getCategory(), categoryAndMember.getMember());
		}
		//List categories which are not target one
		List l;
		DimensionComponentCategory[] categories = page.getAllCategories();
		l = new ArrayList(categories.length);
		for (int i = 0; i < categories.length; i++) { //check all DimensionComponentCategories except primary one. 
			DimensionComponentCategory category = categories[i];
			if (category != categoryAndMember.getCategory()) { //skip primary category
				l.add(category);
			}
		}
		//Searches for a combination of members which locates the target item
		DimensionComponentIterator itr = DimensionToolUtils.createIterator(
			(DimensionComponentCategory[])l.toArray(new DimensionComponentCategory[l.size()]));
		// targetItemInfo is rebuilt for each combination from the fixed component and the matched
		// member, and the combination's updateTargetItemInfo is applied on top of that. The first
		// combination whose lookup yields the item ends the search.
		while (itr.hasNext()) {
			HeaderDimensionComponent hdc = itr.next();
			//Checks if the current combination accepts the target item. 
			DefaultTargetItemInfo targetItemInfo = new DefaultTargetItemInfo();
			// Here the fixed component only adds to targetItemInfo. Whether the item's context fits
			// is decided by the data accessor lookup below, not by a separate filter check.
			if (page.getFixedDimensionComponent() != null) {
				page.getFixedDimensionComponent().updateTargetItemInfo(targetItemInfo);
			}
			categoryAndMember.getMember().updateTargetItemInfo(targetItemInfo);
			hdc.updateTargetItemInfo(targetItemInfo);
			// The item must be the very object the accessor returns, because == compares identity.
			// An equal but distinct Item instance is not matched, so the page is not accepted for
			// it.
			if (item == dataAccessor.getUserElement(
							targetItemInfo.getParent(), targetItemInfo.getElementDecl(), targetItemInfo.getContextFilter(),
							targetItemInfo.isBeginning(), null)) {
				//The target combination is detected.
				Set targetDimensions = new HashSet(categories.length);
				// The dimension components of the matching combination are collected so that the
				// loop below can find, in each other category, the member that belongs to this
				// combination.
				hdc.appendDimensionComponentToCollection(targetDimensions);
				//Computes for all categories other than target one
				int size = l.size();
				for (int i = 0; i < size; i++) {
					DimensionComponentCategory category = (DimensionComponentCategory)l.get(i);
					DimensionComponentIterator itr2 =
						category.getRootStructuredDimensionComponent().getDescendants(false, 2);
					while (itr2.hasNext()) {
						StructuredDimensionComponent sdc = (StructuredDimensionComponent)itr2.next();
						// In each category, the first descendant, in getDescendants order, whose
						// dimension component is in the collected set becomes the target member. A
						// category with no such descendant gets no target member, and true is
						// still returned.
						if (targetDimensions.contains(sdc.getDimensionComponent())) {
							selectedPageInfo.setTargetMember(category, sdc);
							break;
						}
					}
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Searches for dimension component accepting the specified item from
	 * the specied root dimension component.
	 * <p>
	 * This method returns <code>null</code> when all descendants of the
	 * specified root do not accept the specified item.
	 * </p>
	 * 
	 * @param root the root whose descendants are checked.
	 * @param item the item to be checked.
	 * @param info the <code>TargetItemInfo</code> which is used to check
	 *             whether each descendant of specified root
	 *             accepts specified item or not.
	 * @return <code>null</code> when no accepting descendants found;
	 *         otherwise the dimension component accepting specified item.
	 */
	private static StructuredDimensionComponent getStructuredDimensionComponentForItem(
					StructuredDimensionComponent root, Item item, TargetItemInfo info) {
		DimensionComponentIterator itr = root.getDescendants(
			false, 0);
		while (itr.hasNext()) {
			StructuredDimensionComponent sdc = (StructuredDimensionComponent)itr.next();
			// The filter is cleared before each descendant, so each descendant's conditions are
			// tested on their own. The first descendant whose filter then accepts the context is
			// returned.
			info.getContextFilter().clear();
			sdc.updateTargetItemInfo(info);
			if (info.getContextFilter().accept(item.getContext(), null) == true) {
				return sdc;
			}
		}
		return null;
	}
  /**
  * Computes rendering report pages containing the element at one end of the
  * relationship represented by the specified relation link model.
  *
  * @param dstDoc the rendering report document to be searched. 
  * @param relationLinkModel the relation link model whose related elements
  *                          belongs to pages returned by this method. 
  * @param isParent <code>true</code> to search for the element of the parent
  *                 link of the specified relation link model;
  *                 <code>false</code> to search for the element of the child link.
  * @return the array of the rendering report pages containing the element.
  */
 	public static RenderingReportPageSelectionInfo[] getPagesContainingRelationLinkModel(
 		RenderingReportDocument dstDoc, RelationLinkModel relationLinkModel, boolean isParent) {
    short linkType = relationLinkModel.getChildRelationLink().getLinkType();
    String xlinkRoleURI = relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole();
    String arcRole = relationLinkModel.getLinkInformation().getArc().getArcrole();
    Anchor childAnchor = relationLinkModel.getChildRelationLink().getAnchor();
    Anchor parentAnchor = relationLinkModel.getParentRelationLink().getAnchor();
    
    //Checks anchor types
    if (childAnchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL ||
        parentAnchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
      return new RenderingReportPageSelectionInfo[0];
    }
    // The cast is reached only after both anchors passed the anchor type check above.
    ElementDecl targetElementDecl = (ElementDecl)(isParent ? parentAnchor : childAnchor);

    //This varible is set to 'true' when dimensional relationships are selected to be candidates.
    boolean shouldApplyDimensionalRelationship = false;
    
    // With link type 3, the arcrole decides whether the selected end is searched only on pages of
    // the same link type and role. The set of arcroles differs for the parent end and the child
    // end.
    if (linkType == Link.LINK_TYPE_DEFINITION) {
      if (isParent) {
        shouldApplyDimensionalRelationship =
          //all or notAll
          ("http://xbrl.org/int/dim/arcrole/all".equals(arcRole) || "http://xbrl.org/int/dim/arcrole/notAll".equals(arcRole) ||
          //primary and domain-members
           "http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcRole) || "http://xbrl.org/int/dim/arcrole/domain-member".equals(arcRole));
      } else {
        shouldApplyDimensionalRelationship =
            //primary and domain-members
           ("http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcRole) || "http://xbrl.org/int/dim/arcrole/domain-member".equals(arcRole) ||
            //hypercube
            "http://xbrl.org/int/dim/arcrole/hypercube-dimension".equals(arcRole));
      }
    }
    //Computes related rendering page models.
    if (linkType == Link.LINK_TYPE_CALCULATION ||
        (linkType == Link.LINK_TYPE_DEFINITION && shouldApplyDimensionalRelationship == false)) {
      return getPagesContainingElementDecl(dstDoc, targetElementDecl);
    }
		List l = new ArrayList(dstDoc.getPageCount()); 
		int count = dstDoc.getPageCount();
		for (int i = 0; i < count; i++) {
			RenderingReportPage page = dstDoc.getPage(i);
			// Pages without a primary item are compared by their own role, and pages with one by
			// the primary item's role. xlinkRoleURI must not be null, since equals is called on
			// it.
			if (page.getPrimaryItem() == null) {
        if (page.getLinkType() != linkType || xlinkRoleURI.equals(page.getXLinkRole()) == false) {
          continue;
        }
      } else {
        PrimaryItem pi = page.getPrimaryItem();
        if (pi == null ||
          page.getLinkType() != linkType ||
          xlinkRoleURI.equals(pi.getXLinkRole()) == false) {
          continue;
        }
			}
			//Finally checks if this page can contain us
			CategoryAndMember categoryAndMember = getCategoryAndMemberForElementDecl(page, targetElementDecl);
			if (categoryAndMember != null) {
				RenderingReportPageSelectionInfo selectedPageInfo =
							new RenderingReportPageSelectionInfo(page);
				selectedPageInfo.setTargetMember(categoryAndMember.getCategory(), categoryAndMember.getMember());
				l.add(selectedPageInfo);
			}
		}
		return (RenderingReportPageSelectionInfo[])l.toArray(
						new RenderingReportPageSelectionInfo[l.size()]);
  }
  private static boolean isPrimaryItemOrDomainMember(PrimaryItem start,
                                             String role, ElementDecl targetElementDecl) {
    if (start.getElementDecl().equals(targetElementDecl) &&
        start.getXLinkRole().equals(role)) {
      return true;
    }
    //Checks children 
    PrimaryItemList piList = start.getChildPrimaryItems();
    int size = piList.size();
    for (int i = 0; i < size; i++) {
      if (isPrimaryItemOrDomainMember(piList.get(i), role, targetElementDecl)) {
        return true;
      }
    }
    //Checks domain members
    HasHypercubeRelationshipList hhrList = start.getHasHypercubeRelationships();
    int hhrCount = hhrList.size();
    for (int i = 0; i < hhrCount; i++) {
      HypercubeDimensionRelationshipList hdrList =
        hhrList.get(i).getHypercube().getHypercubeDimensionRelationships();
      int ddCount = hdrList.size();
      for (int j = 0; j < ddCount; j++) {
        DimensionItem di = hdrList.get(j).getDimensionItem();
        if (di.getType() == DimensionItemType.EXPLICIT) {
          //Checks if the domain is the one or not
          DomainMember dm = DimensionalTaxonomyUtils.getDomainMember(
            ((ExplicitDimensionItem)di).getDimensionDomainRelationships(), null,
            targetElementDecl, false);
          if (dm == null) {
            continue;
          }
          if (role.equals(dm.getXLinkRole())) {
            return true;
          }
        }
      }
    }
    return false;
  }
	/**
	 * Returns the array of all <code>RenderingReportPage</code> objects
	 * in the specified document in which a dimension member
	 * uses the specified <code>ElementDecl</code>.
	 * 
	 * @param dstDoc the rendering report document in which a set of 
	 *               <code>RenderingReportPage</code> is searched. 
	 * @param targetElementDecl the element declaration which should be used by
	 *                   <code>RenderingReportPage</code>s to be returned.
	 * @return the array of the rendering report pages
	 */
	public static RenderingReportPageSelectionInfo[] getPagesContainingElementDecl(
					RenderingReportDocument dstDoc, ElementDecl targetElementDecl) {
		// Every page is checked, with no filter on link type or role.
		List l = new ArrayList(dstDoc.getPageCount()); 
		int count = dstDoc.getPageCount();
		for (int i = 0; i < count; i++) {
			RenderingReportPage page = dstDoc.getPage(i);
			CategoryAndMember categoryAndMember = getCategoryAndMemberForElementDecl(page, targetElementDecl);
			if (categoryAndMember != null) {
				RenderingReportPageSelectionInfo selectedPageInfo =
							new RenderingReportPageSelectionInfo(page);
				selectedPageInfo.setTargetMember(categoryAndMember.getCategory(), categoryAndMember.getMember());
				l.add(selectedPageInfo);
			}
		}
		return (RenderingReportPageSelectionInfo[])l.toArray(
						new RenderingReportPageSelectionInfo[l.size()]);
	}
	/**
	 * Returns the dimension component category and structured dimension component
	 * under the category which matches with the specified <code>ElementDecl</code>
	 * in the specified rendering report page.
	 * 
	 * @param page the rendering report page in which pairs of the category
	 *   and structured dimension component matching with the specified
	 *   <code>ElementDecl</code> are searched. 
	 * @param targetElementDecl the <code>ElementDecl</code> used in 
	 *   the rendering report page to be returned.
	 * @return pairs of the category and structured dimension component that
	 *   uses <code>targetElementDecl</code> exists; <code>null</code>
	 *   other wise.
	 */
	public static CategoryAndMember getCategoryAndMemberForElementDecl(RenderingReportPage page, ElementDecl targetElementDecl) {
		return getCategoryAndMemberForElementDecl(page, targetElementDecl, null);
	}
	/**
	 * This method works as {@link #getCategoryAndMemberForElementDecl(RenderingReportPage,ElementDecl)}.
	 * When the specified <code>XBRLDocumentComponentMap</code> is not <code>null</code>,
	 * element declarations used in the specified page are also resolved
	 * through the map before they are compared. 
	 */
	public static CategoryAndMember getCategoryAndMemberForElementDecl(
					RenderingReportPage page, ElementDecl targetElementDecl, XBRLDocumentComponentMap componentMap) {
		// Categories are tried in getAllCategories order, and the first one with a matching member
		// wins. The result is null when the page has no categories or none matches.
		DimensionComponentCategory[] categories = page.getAllCategories();
		for (int i = 0; i < categories.length; i++) {
			// for all categories
			DimensionComponentCategory category = categories[i];
			StructuredDimensionComponent memberComponent = getStructuredDimensionComponentForElementDecl(
				category.getRootStructuredDimensionComponent(), targetElementDecl, componentMap);
			if (memberComponent != null) {
				return new CategoryAndMember(category, memberComponent);
			}
		}
		return null;
	}
	/**
	 * Returns the structured dimension component, among the specified
	 * one and its descendants, which uses the specified <code>ElementDecl</code>.
	 * 
	 * @param root the structured dimension component to be searched.
	 * @param targetElementDecl the target <code>ElementDecl</code> to search.
	 * @return <code>null</code> when <code>root</code> and its descendants
	 *   do not use <code>targetElementDecl</code>;
	 *   the structured dimension component which uses
	 *   <code>targetElementDecl</code> otherwise.   
	 */
	public static StructuredDimensionComponent	getStructuredDimensionComponentForElementDecl(
					StructuredDimensionComponent root, ElementDecl targetElementDecl) { 
		return getStructuredDimensionComponentForElementDecl(root, targetElementDecl, null);
	}
	
	/**
	 * This method works as {@link #getStructuredDimensionComponentForElementDecl(StructuredDimensionComponent,ElementDecl)}.
	 * When the specified <code>XBRLDocumentComponentMap</code> is not <code>null</code>,
	 * element declarations used in the structured dimension components
	 * are also resolved through the map before they are compared. 
	 */
	
	public static StructuredDimensionComponent	getStructuredDimensionComponentForElementDecl(
					StructuredDimensionComponent root, ElementDecl targetElementDecl, XBRLDocumentComponentMap componentMap) { 
		
		// The search is depth-first: root is checked before its children, and children in index
		// order. The first match is returned.
		DimensionComponent dc = root.getDimensionComponent(); // get the underlying dimension component
		if (dc instanceof ConceptDimensionComponent) { //when root's DimensionComponent is ConceptDimensionComponent  
			ConceptDimensionComponent cdc = (ConceptDimensionComponent)dc;
			// targetElementDecl must not be null, since equals is called on it. A direct match is
			// tried before the mapped one.
			if (targetElementDecl.equals(cdc.getElementDecl())) {
				return root;
			}
			// The page's declaration is mapped into the taxonomy set that owns the target. The
			// target therefore needs an owner schema and taxonomy set when a map is given.
			if (componentMap != null && cdc.getElementDecl() != null) {
				//check if the element declaration of the ConceptDimensionComponent maps to
				//the target one in the taxonomy set of the target.
				if (targetElementDecl.equals(
					componentMap.getElementDecl(cdc.getElementDecl(), targetElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet())
				)) {
					return root;
				}
			}
		} else if (dc instanceof ExplicitDomainMemberDimensionComponent) {
			ExplicitDomainMemberDimensionComponent edmdc = (ExplicitDomainMemberDimensionComponent)dc;
			if (targetElementDecl.equals(edmdc.getMemberElementDecl())) {
				return root;
			}
			if (componentMap != null && edmdc.getMemberElementDecl() != null) {
				if (targetElementDecl.equals(
					componentMap.getElementDecl(edmdc.getMemberElementDecl(), targetElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet())
				)) {
					return root;
				}
			}
		}
		//Checks descendants
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			StructuredDimensionComponent dstComp =
				getStructuredDimensionComponentForElementDecl(root.getChild(i), targetElementDecl, componentMap);
			if (dstComp != null) {
				return dstComp;
			}
		}
		return null;
	}
	/**
	 * This class implements a pair of a dimension component category
	 * and a structured dimension component under the category. 
	 */
	public static class CategoryAndMember {
		/**
		 * The dimension component category of this pair. 
		 */
		private DimensionComponentCategory				category;
		/**
		 * The structured dimension component of this pair.   
		 */
		private StructuredDimensionComponent	member;
		/**
		 * Constructs an instance of this class. 
		 * @param category the dimension component category of the pair.
		 * @param member the structured dimension component of the pair.
		 */
		public CategoryAndMember(DimensionComponentCategory category, StructuredDimensionComponent member) {
			// The pair is fixed at construction, since neither field is reassigned afterwards.
			this.category = category;
			this.member = member;
		}
		/**
		 * Returns the dimension component category object of the pair. 
		 * 
		 * @return the dimension component category object.
		 */
		public DimensionComponentCategory getCategory() {
			return category;
		}
		/**
		 * Returns the structured dimension component object of the pair. 
		 * 
		 * @return the structured dimension component object.
		 */
		public StructuredDimensionComponent getMember() {
			return member;
		}
	}

}
