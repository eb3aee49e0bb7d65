/*
 * Builds the ordered list of member filters for one explicit dimension of a dimensional taxonomy,
 * which the base iterator factory then walks. getIterator rebuilds this list through updateCache
 * before it delegates to the superclass. updateCache finds the dimension through the given primary
 * item, or else through the first root primary item whose hypercubes carry it. It picks the
 * starting domain members and hands them to a traversal strategy chosen by mode, then trims the
 * result by startIndex, step, maxSize and endingElement before passing each filter to addFilter.
 * Within one run, a strategy keeps a map from each domain member to its filter, so that a child's
 * filter can link to its parent's.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.AbstractCategoziedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberListImpl;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExplicitDimensionMemberCategorizedFilterIteratorFactory
        extends
        AbstractCategoziedFilterIteratorFactory {

    /**
     * Depth-first walk over every member below the starting members; the starting members
     * themselves are included only when rootElementContained is set.
     */
    public final static short MODE_ALL = 0;

    /**
     * Each starting member, included only when rootElementContained is set, followed by its direct
     * children; grandchildren are not visited.
     */
    public final static short MODE_CHILDREN = 1;

    /**
     * Only members without children, found depth-first under the starting members.
     */
    public final static short MODE_LEAVES = 2;

    /**
     * Only members exactly depth levels below the starting list, where 0 means the starting
     * members themselves.
     */
    public final static short MODE_DETPH_DEPEND = 3;
    
    /**
     * A starting member and the siblings that follow it under the same parent.
     */
    public final static short MODE_SIBLINGS = 4;

    /**
     * Members whose children are all leaves; any mode value outside the six constants leaves the
     * strategy null, so no filters are produced.
     */
    public final static short MODE_LEAF_PARENTS = 5;

    /**
     * Required: while it is null, updateCache adds nothing, and getFilterName cannot build a name.
     */
    private QName dimensionItemQName;

    /**
     * Optional; when it is set but not declared in the taxonomy set, updateCache adds nothing
     * rather than falling back to the root primary items.
     */
    private QName primaryItemQName;

    /**
     * Passed to both getPrimaryItem and getRootPrimaryItems, so it selects which network is
     * searched.
     */
    private String xlinkRole;

    /**
     * Read by the all, children and siblings strategies to decide whether a starting member gets
     * its own filter.
     */
    private boolean rootElementContained = true;

    /**
     * When true, createDimensionMemberFilter drops unusable members; when false they are kept but
     * flagged unusable in their ConceptInfo.
     */
    private boolean nonUserbleElementsIgnored = false;

    /**
     * Consulted only when startingElement is null.
     */
    private boolean useCurrentElementAsRoot = false;

    /**
     * With an ending element set, true means only the matching filter is added and the filters
     * before it are skipped.
     */
    private boolean includeEndingElementOnly = false;

    /**
     * When true, the all and children strategies add a parent after its descendants instead of
     * before them.
     */
    private boolean reverseParentOrder = false;

    private short mode = MODE_ALL;

    /**
     * Read only by DepthDependStrategy; a negative value never equals the current depth, so that
     * mode then yields no filters.
     */
    private int depth;
    
    private int startIndex = 0;

    /**
     * -1 means no limit; setMaxSize maps every negative value to -1.
     */
    private int maxSize = -1;
    
    private int step = 1;

    /**
     * Takes precedence over useCurrentElementAsRoot when both are set.
     */
    private QName startingElement;

    /**
     * Matched against each filter's member namespace and local name after all trimming, so an
     * element that maxSize has cut off is never reached.
     */
    private QName endingElement;

    /**
     * Rebuilds the filter list for this document and base filter before the superclass builds the
     * iterator, so every call reflects the current context instead of an earlier call's.
     */
    @Override
    public CategorizedFilterIterator getIterator(DocumentContext docCxt,
            CategorizedFilter baseCxt) {
        updateCache(docCxt, baseCxt);
        return super.getIterator(docCxt, baseCxt);
    }

    protected void updateCache(DocumentContext docCxt, CategorizedFilter baseCxt) {
        // The reset runs before any check, so that each early return below leaves this call with
        // no filters added.
        clear();
        // The cast assumes an XBRL document context, the same type that isResolvable tests for.
        XBRLDocumentContext xdcxt = (XBRLDocumentContext) docCxt;
        DimensionalTaxonomy dimensionalTaxonomy = xdcxt.getDimensionalTaxonomy();
        if (dimensionalTaxonomy == null)
            return;
        if (dimensionItemQName == null)
            return;

        // The dimension must be declared in the taxonomy set; otherwise no dimension can be
        // matched and nothing is added.
        ElementDecl dimensionItemDecl = dimensionalTaxonomy.getTaxonomySet().getElementDecl(
                dimensionItemQName.getNamespaceURI(),
                dimensionItemQName.getLocalName());
        if (dimensionItemDecl == null)
			return;
		
		PrimaryItem primaryItem = null;
		if (primaryItemQName != null) {
			ElementDecl primaryItemDecl = dimensionalTaxonomy.getTaxonomySet().getElementDecl(
					primaryItemQName.getNamespaceURI(), primaryItemQName.getLocalName());
			if (primaryItemDecl == null) {
				return;
			}
			// getPrimaryItem may still return null, in which case the root primary items are
			// searched below as if no primary item were given.
			primaryItem = dimensionalTaxonomy.getPrimaryItem(xlinkRole, primaryItemDecl);
		}
        
        ExplicitDimensionItem explicitDimensionItem = null;
        // The first root primary item, in list order, whose inherited hypercubes carry the
        // dimension wins. For roots [A, B] where only B carries it, B's dimension item is used.
        if (primaryItem == null) {
            PrimaryItemList primaryItemList = dimensionalTaxonomy.getRootPrimaryItems(xlinkRole);
            final int size = primaryItemList.size();
            for (int i = 0; i < size; ++i) {
            	PrimaryItem pi = primaryItemList.get(i);
            	explicitDimensionItem = getExplicitDimensionItem(pi, dimensionItemDecl);
                if (explicitDimensionItem != null) {
                	break;
                }
            }
        } else {
        	explicitDimensionItem = getExplicitDimensionItem(primaryItem, dimensionItemDecl);
        }

        if (explicitDimensionItem == null)
            return;

        // Filled by getStartingDomainMembers, then read by every filter the strategy creates.
        Set unusableDomainMembers = new HashSet();

        DomainMemberList startingDomainMembers = getStartingDomainMembers(xdcxt,
                baseCxt, explicitDimensionItem, unusableDomainMembers);
        
        List filterList = new ArrayList();

        AddFilterStrategy addFiltersStrategy = null;
        switch (mode) {
        case MODE_ALL:
            addFiltersStrategy = new AllStrategy();
            break;
        case MODE_CHILDREN:
            addFiltersStrategy = new ChildrenStrategy();
            break;
        case MODE_DETPH_DEPEND:
            addFiltersStrategy = new DepthDependStrategy();
            break;
        case MODE_LEAVES:
            addFiltersStrategy = new LeavesStrategy();
            break;
        case MODE_SIBLINGS:
            addFiltersStrategy = new SiblingsStrategy();
            break;
        case MODE_LEAF_PARENTS:
            addFiltersStrategy = new LeafParentsStrategy();
            break;
        default:
            break;
        }
        // A null strategy, from an unknown mode, leaves filterList empty, so nothing is added.
        if (addFiltersStrategy != null) {
            addFiltersStrategy.addFilters(filterList, explicitDimensionItem,
                    startingDomainMembers, unusableDomainMembers);
        }
        // Drops the first startIndex entries. For 10 filters and startIndex 3, positions 3 to 9
        // remain, which is 7 filters.
        if (startIndex > 0) {
        	int ii = 0;
        	for (Iterator ite = filterList.iterator(); ite.hasNext();) {
        		ValueFilter valueFilter = (ValueFilter) ite.next();
        		if (ii < startIndex) {
        			ite.remove();
        		}
        		++ii;
			}
        }
        // Keeps positions 0, step, 2*step and so on of what remains. Continuing the example, 7
        // filters with step 3 keep positions 0, 3 and 6, which is 3 filters.
        if (step > 1) {
        	int ii = 0;
        	for (Iterator ite = filterList.iterator(); ite.hasNext();) {
        		ValueFilter valueFilter = (ValueFilter) ite.next();
        		if (ii % step != 0) {
        			ite.remove();
        		}
        		++ii;
			}
        }
        // Removes entries from the end, so the earliest filters survive; maxSize 0 empties the
        // list. Continuing the example, maxSize 2 keeps the first 2 of the 3.
        if (maxSize >= 0) {
        	while (filterList.size() > maxSize) {
				filterList.remove(filterList.size() - 1);
			}
        }
        for (Iterator ite = filterList.iterator(); ite.hasNext();) {
            // Every strategy adds only DimensionMemberFilter instances, which this cast relies on.
            DimensionMemberFilter filter = (DimensionMemberFilter) ite.next();
            if (endingElement == null) {
                addFilter(filter);
                continue;
            }
            // Once the ending member is reached it is added and the loop stops. If it is never
            // found and includeEndingElementOnly is true, no filter at all is added.
            if (endingElement.getNamespaceURI().equals(
                    filter.getMemberNamespaceURI())
                    && endingElement.getLocalName().equals(
                            filter.getMemberLocalName())) {
                addFilter(filter);
                break;
            } else if (!includeEndingElementOnly) {
                addFilter(filter);
            }
        }

    }

    /**
     * Searches each inherited has-hypercube relationship in order, and each hypercube's dimensions
     * in order. It returns the first explicit dimension whose declaration equals the requested
     * one; typed dimensions are skipped, and it returns null when there is no match.
     */
    private ExplicitDimensionItem getExplicitDimensionItem(PrimaryItem pi,
            ElementDecl dimensionItemDecl) {
        HasHypercubeRelationshipList hasHypercubeRelationshipList = pi
                .getInheritedHasHypercubeRelationships();
        final int size = hasHypercubeRelationshipList.size();
        for (int i = 0; i < size; ++i) {
            HypercubeDimensionRelationshipList hypercubeDimensionRelationshipList = hasHypercubeRelationshipList
                    .get(i).getHypercube().getHypercubeDimensionRelationships();
            final int size2 = hypercubeDimensionRelationshipList.size();
            for (int j = 0; j < size2; ++j) {
                HypercubeDimensionRelationship hypercubeDimensionRelationship = hypercubeDimensionRelationshipList
                        .get(j);
                DimensionItem dimensionItem = hypercubeDimensionRelationship
                        .getDimensionItem();
                if (dimensionItem.getType() == DimensionItemType.EXPLICIT) {
                    if (dimensionItemDecl
                            .equals(hypercubeDimensionRelationship
                                    .getDimensionItem().getElementDecl())) {
                        return (ExplicitDimensionItem) dimensionItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always fills unusableDomainMembers first, whichever branch then picks the start. A
     * startingElement yields at most one member and never falls back, even when it cannot be
     * resolved. useCurrentElementAsRoot yields the base filter's current member for this
     * dimension, falling back only when the base has no filter of that name. Otherwise every
     * domain member of the dimension is returned, in relationship order.
     */
    private DomainMemberList getStartingDomainMembers(XBRLDocumentContext docCxt,
            CategorizedFilter baseCxt, ExplicitDimensionItem explicitDimensionItem,
            Set unusableDomainMembers) {
        // The declarations for the starting element and the current member are looked up in the
        // taxonomy set that owns the dimension's schema.
        TaxonomySet taxonomySet = explicitDimensionItem.getElementDecl()
                .getOwnerXMLSchema().getOwnerTaxonomySet();
        DimensionDomainRelationshipList dimensionDomainRelationshipList = explicitDimensionItem
                .getDimensionDomainRelationships();
        final int size = dimensionDomainRelationshipList.size();
        // Collect the domain members reached through non-usable relationships.
        for (int i = 0; i < size; ++i) {
            DimensionDomainRelationship dimensionDomainRelationship = dimensionDomainRelationshipList
                    .get(i);
            if (!dimensionDomainRelationship.isUsable()) {
                unusableDomainMembers.add(dimensionDomainRelationship
                        .getDomainMember());
            }
        }
        if (startingElement != null) {
            DomainMemberListImpl dmList = new DomainMemberListImpl(1);
            ElementDecl elementDecl = taxonomySet.getElementDecl(
                    startingElement.getNamespaceURI(),
                    startingElement.getLocalName());
            if (elementDecl != null) {
                DomainMember dm = DimensionalTaxonomyUtils
                        .getDomainMember(
                                explicitDimensionItem.getDimensionDomainRelationships(),
                                null, elementDecl, false);
                if (dm != null) {
                    dmList.add(dm);
                }
            }
            // An empty list here means the strategies produce no filters at all.
            return dmList;
        } else if (useCurrentElementAsRoot) {
            // The base filter is looked up under the same name this factory derives from the
            // dimension, so it finds the member currently chosen for this dimension.
            DimensionMemberFilter dimensionFilter = (DimensionMemberFilter) baseCxt
                    .getFilter(getFilterName());
            if (dimensionFilter != null) {
                DomainMemberListImpl dmList = new DomainMemberListImpl(1);
                ElementDecl elementDecl = taxonomySet
                        .getElementDecl(dimensionFilter.getMemberNamespaceURI(),
                                dimensionFilter.getMemberLocalName());
                if (elementDecl != null) {
                    DomainMember dm = DimensionalTaxonomyUtils
                            .getDomainMember(
                                    explicitDimensionItem
                                            .getDimensionDomainRelationships(),
                                    null, elementDecl, false);
                    if (dm != null) {
                        dmList.add(dm);
                    }
                }
                return dmList;
            }
        }
        // Default case: one entry per dimension-domain relationship, including relationships that
        // are not usable.
        DomainMemberListImpl dmList = new DomainMemberListImpl(
				dimensionDomainRelationshipList.size());
		final int size2 = dimensionDomainRelationshipList.size();
		for (int i = 0; i < size2; ++i) {
			DimensionDomainRelationship dimensionDomainRelationship = dimensionDomainRelationshipList.get(i);
			dmList.add(dimensionDomainRelationship.getDomainMember());
		}
        return dmList;
    }

    public QName getDimensionItemQName() {
        return dimensionItemQName;
    }

    public void setDimensionItemQName(QName dimensionItemQName) {
        this.dimensionItemQName = dimensionItemQName;
    }

    public QName getPrimaryItemQName() {
        return primaryItemQName;
    }

    public void setPrimaryItemQName(QName primaryItemQName) {
        this.primaryItemQName = primaryItemQName;
    }

    /**
     * Built from the dimension's namespace and local name, so it needs dimensionItemQName to be
     * set.
     */
    public String getFilterName() {
        return DimensionMemberFilter.getDimensionFilterName(
                dimensionItemQName.getNamespaceURI(), dimensionItemQName
                        .getLocalName());
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public void setXLinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }

    public QName getStartingElement() {
        return startingElement;
    }

    public void setStartingElement(QName startingElement) {
        this.startingElement = startingElement;
    }

    public boolean isRootElementContained() {
        return rootElementContained;
    }

    public void setRootElementContained(boolean rootElementContained) {
        this.rootElementContained = rootElementContained;
    }

    public boolean isNonUsableElementsIgnored() {
        return nonUserbleElementsIgnored;
    }

    public void setNonUsableElementsIgnored(boolean nonUserbleElementsIgnored) {
        this.nonUserbleElementsIgnored = nonUserbleElementsIgnored;
    }

    public boolean isUseCurrentElementDeclAsRoot() {
        return useCurrentElementAsRoot;
    }

    public void setUseCurrentElementDeclAsRoot(boolean useCurrentElementAsRoot) {
        this.useCurrentElementAsRoot = useCurrentElementAsRoot;
    }

    public int getTraversalDepth() {
        return depth;
    }

    public void setTraversalDepth(int depth) {
        this.depth = depth;
    }

    public short getTraversalMode() {
        return mode;
    }

    public void setTraversalMode(short mode) {
        this.mode = mode;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        // Normalising to -1 means the maxSize >= 0 test in updateCache treats any negative input
        // as no limit, for example -5 becomes -1.
        if (maxSize < 0)
            maxSize = -1;
        this.maxSize = maxSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        // Values of 0 or less skip the removal step in updateCache.
        this.startIndex = startIndex;
    }

    public int getStep() {
        return step;
    }

    /**
     * Values of 1 or less skip the thinning step in updateCache.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public QName getEndingElement() {
        return endingElement;
    }

    public void setEndingElement(QName endingElement) {
        this.endingElement = endingElement;
    }

    public boolean isIncludeEndingElementOnly() {
        return includeEndingElementOnly;
    }

    public void setIncludeEndingElementOnly(boolean includeEndingElementOnly) {
        this.includeEndingElementOnly = includeEndingElementOnly;
    }

    public boolean isReverseParentOrder() {
        return reverseParentOrder;
    }

    public void setReverseParentOrder(boolean reverseParentOrder) {
        this.reverseParentOrder = reverseParentOrder;
    }

    /**
     * Requires an XBRL document context with a taxonomy set and the lowest bit of its resolve
     * level set.
     */
    public boolean isResolvable(DocumentContext docCxt) {
        if (docCxt instanceof XBRLDocumentContext) {
            XBRLDocumentContext xdcxt = (XBRLDocumentContext) docCxt;
            if (xdcxt.getTaxonomySet() != null
                    && (xdcxt.getResolveLevel() & 1) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recurses into children while adding one to currentDepth, and emits members only where
     * currentDepth equals depth. With depth 1, the direct children of each starting member are
     * emitted. rootElementContained and reverseParentOrder are not consulted.
     */
    private class DepthDependStrategy extends AddFilterStrategyBase {

        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList startingDomainMembers, Set unusableDomainMembers) {
            addFiltersSub(filterList, explicitDimensionItem,
                    startingDomainMembers, 0, unusableDomainMembers);
        }

        public void addFiltersSub(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, int currentDepth,
                Set unusableDomainMembers) {
        	final int size = domainMemberList.size();
        	for (int i = 0; i < size; ++i) {
            	DomainMember dm = domainMemberList.get(i);
                if (depth == currentDepth) {
                    DimensionMemberFilter filter = createDimensionMemberFilter(
                            explicitDimensionItem, dm, unusableDomainMembers);
                    if (filter != null) {
                        filterList.add(filter);
                    }
                } else {
                    addFiltersSub(filterList, explicitDimensionItem, dm
                            .getChildren(), currentDepth + 1,
                            unusableDomainMembers);
                }
			}
        }
    }

    /**
     * A starting member with no parent yields nothing. For parent children [a, b, c, d] and
     * starting member b, the output is b, c, d with rootElementContained, or c, d without it.
     */
    private class SiblingsStrategy extends AddFilterStrategyBase {

        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList startingDomainMembers, Set unusableDomainMembers) {
            final int size = startingDomainMembers.size();
            for (int i = 0; i < size; ++i) {
                DomainMember startingDomainMember = startingDomainMembers.get(i);
                addSiblingFilters(filterList, explicitDimensionItem,
                        startingDomainMember, unusableDomainMembers);
            }
        }

        private void addSiblingFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMember startingDomainMember, Set unusableDomainMembers) {
            DomainMember parent = startingDomainMember.getParent();
            if (parent == null) {
                return;
            }
            boolean rootFound = false;
            DomainMemberList domainMemberList = parent.getChildren();
            final int size = domainMemberList.size();
            for (int i = 0; i < size; ++i) {
                DomainMember dm = domainMemberList.get(i);
                // Members are compared by identity, so the starting member must be the same object
                // that sits in its parent's child list.
                if (dm == startingDomainMember) {
                    rootFound = true;
                    if (rootElementContained) {
                        DimensionMemberFilter filter = createDimensionMemberFilter(
                                explicitDimensionItem, dm,
                                unusableDomainMembers);
                        if (filter != null) {
                            filterList.add(filter);
                        }
                    }
                } else if (rootFound){
                    DimensionMemberFilter filter = createDimensionMemberFilter(
                            explicitDimensionItem, dm,
                            unusableDomainMembers);
                    if (filter != null) {
                        filterList.add(filter);
                    }
                }
            }
        }
    }

    /**
     * Recurses through every member that has children. When every member of a list is a leaf, it
     * emits the parent recorded from the last leaf. For X with children [y, Z], where y is a leaf
     * and Z has the leaves w1 and w2, only Z is emitted, because X's list also holds the non-leaf
     * Z.
     */
    private class LeafParentsStrategy extends AddFilterStrategyBase {

        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList startingDomainMembers, Set unusableDomainMembers) {
            boolean isRootNotContainedLeaf = true;
            DomainMember rootNotContainedLeaf = null;
            final int size = startingDomainMembers.size();
            for (int i = 0; i < size; ++i) {
                DomainMember dm = startingDomainMembers.get(i);
                if (dm.getChildren().size() == 0) {
                    // Every member of one child list shares a parent, so overwriting this value on
                    // each leaf still records that list's parent.
                    rootNotContainedLeaf = dm.getParent();
                    continue;
                } else {
                    isRootNotContainedLeaf = false;
                }
                addFilters(filterList, explicitDimensionItem, dm.getChildren(),
                        unusableDomainMembers);
            }
            // For starting domain roots that are all leaves, the recorded parent may be null, and
            // then nothing is emitted.
            if (isRootNotContainedLeaf && rootNotContainedLeaf != null) {
                DimensionMemberFilter filter = createDimensionMemberFilter(
                        explicitDimensionItem, rootNotContainedLeaf,
                        unusableDomainMembers);
                if (filter != null) {
                    filterList.add(filter);
                }
            }
        }
    }

    /**
     * Intermediate members get no filter, so a leaf's filter has no parent filter in the map and
     * carries no parent link.
     */
    private class LeavesStrategy extends AddFilterStrategyBase {

        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, Set unusableDomainMembers) {
            final int size = domainMemberList.size();
            for (int i = 0; i < size; ++i) {
                DomainMember dm = domainMemberList.get(i);
                if (dm.getChildren().size() == 0) {
                    DimensionMemberFilter filter = createDimensionMemberFilter(
                            explicitDimensionItem, dm, unusableDomainMembers);
                    if (filter != null) {
                        filterList.add(filter);
                    }
                } else {
                    addFilters(filterList, explicitDimensionItem, dm
                            .getChildren(), unusableDomainMembers);
                }
			}
        }
    }

    /**
     * The starting member's filter is created before its children's even when it is added after
     * them, so the children still link to it. They lose that link only when rootElementContained
     * is false.
     */
    private class ChildrenStrategy extends AddFilterStrategyBase {

        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, Set unusableDomainMembers) {
            final int size = domainMemberList.size();
            for (int i = 0; i < size; ++i) {
                DomainMember dm = domainMemberList.get(i);
                DimensionMemberFilter filter = null;
                if (rootElementContained) {
                    filter = createDimensionMemberFilter(explicitDimensionItem,
                            dm, unusableDomainMembers);
                }
                if (!reverseParentOrder && filter != null) {
                    filterList.add(filter);
                }
                addFiltersSub(filterList, explicitDimensionItem, dm
                        .getChildren(), unusableDomainMembers);
                if (reverseParentOrder && filter != null) {
                    filterList.add(filter);
                }
            }
        }

        public void addFiltersSub(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, Set unusableDomainMembers) {
            final int size = domainMemberList.size();
            for (int i = 0; i < size; ++i) {
                DomainMember dm = domainMemberList.get(i);
                DimensionMemberFilter filter = createDimensionMemberFilter(
                        explicitDimensionItem, dm, unusableDomainMembers);
                if (filter != null) {
                    filterList.add(filter);
                }
            }
        }
    }

    /**
     * rootLevel is true only for the starting list, so rootElementContained decides about those
     * members alone. For root R with children a and b, the order is R, a, b, or a, b, R when
     * reverseParentOrder is set.
     */
    private class AllStrategy extends AddFilterStrategyBase {

        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, Set unusableDomainMembers) {
            addFiltersSub(filterList, explicitDimensionItem, domainMemberList,
                    true, unusableDomainMembers);
        }

        public void addFiltersSub(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, boolean rootLevel,
                Set unusableDomainMembers) {
            final int size = domainMemberList.size();
            for (int i = 0; i < size; ++i) {
                DomainMember dm = domainMemberList.get(i);
                DimensionMemberFilter filter = null;
                if (rootElementContained || !rootLevel) {
                    filter = createDimensionMemberFilter(explicitDimensionItem,
                            dm, unusableDomainMembers);
                }
                if (!reverseParentOrder && filter != null) {
                    filterList.add(filter);
                }
                addFiltersSub(filterList, explicitDimensionItem, dm
                        .getChildren(), false, unusableDomainMembers);
                if (reverseParentOrder && filter != null) {
                    filterList.add(filter);
                }
			}
        }
    }

    /**
     * updateCache creates a new strategy on each call, so filterMap only ever holds filters from
     * the current run.
     */
    private abstract class AddFilterStrategyBase implements AddFilterStrategy {

        /**
         * Maps each domain member to the filter created for it; a child's filter is linked to its
         * parent's through this map.
         */
        private Map filterMap = new HashMap();

        protected boolean isFilterCreated(DomainMember domainMember) {
            return filterMap.containsKey(domainMember);
        }

        /**
         * Returns null when unusable members are ignored and this member is unusable itself or is
         * reached through a non-usable relationship. Otherwise it links to the parent's filter, if
         * one was already created in this run, and records the new filter in filterMap. A child
         * whose parent was skipped or not yet visited gets no parent link.
         */
        protected DimensionMemberFilter createDimensionMemberFilter(
                ExplicitDimensionItem edi, DomainMember dm,
                Set unusableDomainMembers) {
            if (nonUserbleElementsIgnored) {
                if (!dm.isUsable()) {
                    return null;
                }
                if (unusableDomainMembers.contains(dm)) {
                    return null;
                }
            }
            DimensionMemberFilter dmf = null;
            if (dm.getParent() != null) {
                dmf = (DimensionMemberFilter) filterMap.get(dm.getParent());
            }
            // The flag is computed even when unusable members are kept, so that consumers of
            // ConceptInfo can tell such members apart.
            boolean unusable = !dm.isUsable()
                    || unusableDomainMembers.contains(dm);
            ConceptInfo parentConceptInfo = dmf != null ? dmf.getConceptInfo()
                    : null;
            ConceptInfo conceptInfo = new ConceptInfo(parentConceptInfo, dm
                    .getElementDecl().getNamespace(), dm.getElementDecl()
                    .getName(), null, unusable);
            DimensionMemberFilter filter = new DimensionMemberFilter(dmf, edi,
                    conceptInfo);
            filterMap.put(dm, filter);
            return filter;
        }
    }

    /**
     * Each implementation appends filters to filterList in the order they are meant to be
     * iterated.
     */
    private interface AddFilterStrategy {
        public void addFilters(List filterList,
                ExplicitDimensionItem explicitDimensionItem,
                DomainMemberList domainMemberList, Set unusableDomainMembers);
    }
}
