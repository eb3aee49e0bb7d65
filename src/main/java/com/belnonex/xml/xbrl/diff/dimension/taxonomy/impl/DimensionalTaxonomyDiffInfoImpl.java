/*
 * Compares two dimensional taxonomies by gathering five kinds of dimensional relationships from
 * each side (has-hypercube, hypercube-dimension, dimension-domain, dimension-default and
 * domain-member), each wrapped together with the xlink role it was reached under. The
 * relationships of each kind are then paired across the two sides with DiffUtils.getDiffList, and
 * only the pair diffs that report a difference are kept. Gathering walks each taxonomy from four
 * kinds of starting point in a fixed order, and a shared set keeps later passes from gathering
 * relationships that earlier passes already found. The constructor builds all five result lists at
 * once. The modified flag and the per-role diff list are both derived from those lists.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DimensionalTaxonomyDiffInfoImpl extends DimensionRootDiffInfoImpl 
    implements DimensionalTaxonomyDiffInfo {

    /**
     * Builds a top-level diff with no parent taxonomy-set diff, by delegating to the full
     * constructor with a null parent.
     */
    public DimensionalTaxonomyDiffInfoImpl(DimensionalTaxonomy tax1, DimensionalTaxonomy tax2, 
        InnerInformation inInfo, DiffOption option) {
        this(null, tax1, tax2, inInfo, option);
    }
    
    /**
     * The base class receives null for its first two arguments and the two taxonomies as the
     * compared objects. The parent is stored before initializeDiffInfo runs, so constructing an
     * instance already walks and diffs both taxonomies.
     */
    public DimensionalTaxonomyDiffInfoImpl(TaxonomySetDiffInfo parentDiffInfo,
        DimensionalTaxonomy tax1, DimensionalTaxonomy tax2, InnerInformation inInfo, DiffOption option) {
        super(null, null, tax1, tax2, inInfo, option);
        mParentDiffInfo = parentDiffInfo;
        initializeDiffInfo();
    }
    
    /**
     * The first getter finds its field null and runs computeDiffInfoLists, which fills all five
     * fields together. The remaining four calls therefore only return the cached lists, so this
     * method triggers exactly one computation.
     */
    private void initializeDiffInfo() {
        getHasHypercubeRelationshipDiffInfoList_int();
        getHypercubeDimensionRelationshipDiffInfoList_int();
        getDimensionDomainRelationshipDiffInfoList_int();
        getDimensionDefaultRelationshipDiffInfoList_int();
        getDomainMemberRelationshipDiffInfoList_int();
    }
    
    /**
     * The result is cached in a Boolean, where null means not yet computed, so the five list sizes
     * are summed at most once per instance.
     */
    protected boolean isModified() {
        if(mModified == null) {
            mModified = computeModified();
        }
        return mModified.booleanValue();
    }
    
    /**
     * The five lists hold only diffs that reported a difference, so any entry means the taxonomies
     * differ. For example, sizes 0, 2, 0, 0 and 1 give a count of 3, which returns true. All five
     * sizes at zero return false.
     */
    private boolean computeModified() {
        int count = 0;
        initializeDiffInfo();
        count += getHasHypercubeRelationshipDiffInfoList_int().size();
        count += getHypercubeDimensionRelationshipDiffInfoList_int().size();
        count += getDimensionDomainRelationshipDiffInfoList_int().size();
        count += getDimensionDefaultRelationshipDiffInfoList_int().size();
        count += getDomainMemberRelationshipDiffInfoList_int().size();
        if(count > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public DimensionalTaxonomy getFirstDimensionalTaxonomy() {
        return (DimensionalTaxonomy) getFirstObject();
    }
    
    public DimensionalTaxonomy getSecondDimensionalTaxonomy() {
        return (DimensionalTaxonomy) getSecondObject();
    }
    
    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        return mParentDiffInfo;
    }
    
    /**
     * Builds one DimensionXLinkRoleDiffInfoImpl per distinct pair of roles that appears among the
     * differing relationships, and caches the list on first use. collectRolePairs reads the five
     * list fields directly, and this is only safe because the constructor has already filled them.
     * The cached list is passed through sort on every call.
     */
    public DiffInfoList getXLinkRoleDiffInfoList() {
        if(mXLinkRoleDiffInfoList == null) {
            DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
            if(isTargetClass(getFirstDimensionalTaxonomy(), getSecondDimensionalTaxonomy())) {
                XLinkRolePair[] pairs = collectRolePairs();
                for(int i = 0; i < pairs.length; i++) {
                    XLinkRolePair pair = pairs[i];
                    diffInfoList.add(new DimensionXLinkRoleDiffInfoImpl(this, this, 
                        pair.getFirstRole(), pair.getSecondRole(), m_inInfo, m_option));
                }
            }
            mXLinkRoleDiffInfoList = diffInfoList;
        }
        return sort(mXLinkRoleDiffInfoList);
    }

    /**
     * Each of these five getters calls computeDiffInfoLists when its own field is null. Because
     * that method sets all five fields, the first call to any getter populates the others.
     */
    public DiffInfoList getHasHypercubeRelationshipDiffInfoList_int() {
        if(mHasHypercubeRelationshipDiffInfoList == null) {
            computeDiffInfoLists();
        }
        return mHasHypercubeRelationshipDiffInfoList;
    }

    public DiffInfoList getHypercubeDimensionRelationshipDiffInfoList_int() {
        if(mHypercubeDimensionRelationshipDiffInfoList == null) {
            computeDiffInfoLists();
        }
        return mHypercubeDimensionRelationshipDiffInfoList;
    }

    public DiffInfoList getDimensionDomainRelationshipDiffInfoList_int() {
        if(mDimensionDomainRelationshipDiffInfoList == null) {
            computeDiffInfoLists();
        }
        return mDimensionDomainRelationshipDiffInfoList;
    }

    public DiffInfoList getDimensionDefaultRelationshipDiffInfoList_int() {
        if(mDimensionDefaultRelationshipDiffInfoList == null) {
            computeDiffInfoLists();
        }
        return mDimensionDefaultRelationshipDiffInfoList;
    }
    
    public DiffInfoList getDomainMemberRelationshipDiffInfoList_int() {
        if(mDomainMemberRelationshipDiffInfoList == null) {
            computeDiffInfoLists();
        }
        return mDomainMemberRelationshipDiffInfoList;
    }

    /**
     * Each taxonomy is walked into five lists, so ten lists are built in total, and then each kind
     * is diffed separately against its counterpart. If isTargetClass rejects the pair, every field
     * receives the shared empty list. The fields are therefore non-null either way, and the
     * getters never recompute.
     */
    private void computeDiffInfoLists() {
        DimensionalTaxonomy tax1 = getFirstDimensionalTaxonomy();
        DimensionalTaxonomy tax2 = getSecondDimensionalTaxonomy();
        if(isTargetClass(tax1, tax2)) {
            List hasHypercubes1 = new ArrayList();
            List diminsionHypercubes1 = new ArrayList();
            List domains1 = new ArrayList();
            List defaults1 = new ArrayList();
            List members1 = new ArrayList();
            List hasHypercubes2 = new ArrayList();
            List diminsionHypercubes2 = new ArrayList();
            List domains2 = new ArrayList();
            List defaults2 = new ArrayList();
            List members2 = new ArrayList();
            collectRelationships(tax1, hasHypercubes1, diminsionHypercubes1, domains1, defaults1, members1);
            collectRelationships(tax2, hasHypercubes2, diminsionHypercubes2, domains2, defaults2, members2);
            mHasHypercubeRelationshipDiffInfoList = diffHasHypercubeRelationships(hasHypercubes1, hasHypercubes2);
            mHypercubeDimensionRelationshipDiffInfoList = diffHypercubeDimensionRelationships(diminsionHypercubes1, diminsionHypercubes2);
            mDimensionDomainRelationshipDiffInfoList = diffDimensionDomainRelationships(domains1, domains2);
            mDimensionDefaultRelationshipDiffInfoList = diffDimensionDefaultRelationships(defaults1, defaults2);
            mDomainMemberRelationshipDiffInfoList = diffDomainMemberRelationships(members1, members2);
        } else {
            mHasHypercubeRelationshipDiffInfoList = EMPTY_DIFF_INFO_LIST;
            mHypercubeDimensionRelationshipDiffInfoList = EMPTY_DIFF_INFO_LIST;
            mDimensionDomainRelationshipDiffInfoList = EMPTY_DIFF_INFO_LIST;
            mDimensionDefaultRelationshipDiffInfoList = EMPTY_DIFF_INFO_LIST;
            mDomainMemberRelationshipDiffInfoList = EMPTY_DIFF_INFO_LIST;
        }
    }
    
    // Relationships already reached from an earlier kind of root are recorded in
    // "originals" so that later passes do not collect them again.
    private void collectRelationships(DimensionalTaxonomy tax, List hasHypercubes,
        List diminsionHypercubes, List domains, List defaults, List members) {
        // originals holds the underlying relationship objects, not the role-tagged wrappers,
        // because the collect methods test the unwrapped relationship against it. Each root is
        // walked with a fresh visited set, so an item reachable from two roots is walked again
        // under each root's role. Duplicate wrappers are kept out of the lists by the contains
        // checks.
        Set originals = new HashSet();
        PrimaryItemList roots = tax.getRootPrimaryItems();
        int size = roots.size();
        for(int i = 0; i < size; i++) {
            PrimaryItem root = roots.get(i);
            collectPrimaryItem(root.getXLinkRole(), root, 
                hasHypercubes, diminsionHypercubes, domains, defaults, members, originals, new HashSet());
        }
        // After the primary-item pass, every relationship found so far is marked. The hypercube
        // pass then adds only relationships that no primary item reached, and those carry the
        // hypercube's own role.
        addAllOriginalRelationships(hasHypercubes, diminsionHypercubes, domains, defaults, members, originals);
        HypercubeList hypercubes = tax.getHypercubeSet().getHypercubes();
        size = hypercubes.size();
        for(int i = 0; i < size; i++) {
            Hypercube hypercube = hypercubes.get(i);
            collectHypercube(hypercube.getXLinkRole(), hypercube,
                hasHypercubes, diminsionHypercubes, domains, defaults, members, originals, new HashSet());
        }
        addAllOriginalRelationships(hasHypercubes, diminsionHypercubes, domains, defaults, members, originals);
        // Only explicit dimensions carry an xlink role, so other dimension items are passed a null
        // role. collectDimensionItem gathers nothing for them in any case.
        DimensionItemList dimensions = tax.getDimensionItemSet().getDimensionItems();
        size = dimensions.size();
        for(int i = 0; i < size; i++) {
            DimensionItem dimension = dimensions.get(i);
            collectDimensionItem(
                (dimension instanceof ExplicitDimensionItem) ? ((ExplicitDimensionItem) dimension).getXLinkRole() : null,
                dimension,
                hasHypercubes, diminsionHypercubes, domains, defaults, members, originals, new HashSet());
        }
        // No marking step follows the domain-member pass because no later pass reads originals.
        addAllOriginalRelationships(hasHypercubes, diminsionHypercubes, domains, defaults, members, originals);
        DomainMemberList domainMembers = tax.getRootDomainMemberSet().getRootDomainMembers();
        size = domainMembers.size();
        for(int i = 0; i < size; i++) {
            DomainMember top = domainMembers.get(i);
            collectDomainMember(top.getXLinkRole(), top, hasHypercubes, diminsionHypercubes, domains, defaults, members, originals, new HashSet());
        }
    }
    

    /**
     * The lists keep growing across passes, so relationships from earlier passes are added to the
     * set again. The Set ignores these repeats.
     */
    private void addAllOriginalRelationships(List hasHypercubes,
        List diminsionHypercubes, List domains, List defaults, List members, Set originals) {
        addOriginalRelationships(hasHypercubes, originals);
        addOriginalRelationships(diminsionHypercubes, originals);
        addOriginalRelationships(domains, originals);
        addOriginalRelationships(defaults, originals);
        addOriginalRelationships(members, originals);
    }

    /**
     * Every element is expected to be a DimensionRelationshipEx. The set stores the relationship
     * returned by getOriginalRelationship.
     */
    private void addOriginalRelationships(List relationships, Set originals) {
        int size = relationships.size();
        for(int i = 0; i < size; i++) {
            originals.add(((DimensionRelationshipEx) relationships.get(i)).getOriginalRelationship());
        }
    }

    /**
     * Depth-first walk from a primary item, with itemCollected serving as the guard against cycles
     * and repeat visits. Each has-hypercube relationship is tagged with the inherited role and
     * added only if it is neither in originals nor already in the list. The walk still descends
     * into the target hypercube even when the relationship itself is skipped, so relationships
     * below it can still be gathered. Child primary items are then walked under the same role.
     */
    private void collectPrimaryItem(String role, PrimaryItem item, List hasHypercubes,
        List diminsionHypercubes, List domains, List defaults, List members, Set originals,
        Set itemCollected) {
        if (!itemCollected.contains(item)) {
            itemCollected.add(item);
        } else {
            return;
        }
        HasHypercubeRelationshipList hasHypercubeList = item.getHasHypercubeRelationships();
        int size = hasHypercubeList.size();
        for (int i = 0; i < size; i++) {
            HasHypercubeRelationshipEx hasHypercube = new HasHypercubeRelationshipExImpl(role, hasHypercubeList.get(i));
            if (!originals.contains(hasHypercube.getHasHypercubeRelationship())) {
                if (!hasHypercubes.contains(hasHypercube)) {
                    hasHypercubes.add(hasHypercube);
                }
            }
            collectHypercube(role, hasHypercube.getHasHypercubeRelationship().getHypercube(), hasHypercubes,
                diminsionHypercubes, domains, defaults, members, originals, itemCollected);
        }
        PrimaryItemList primaries = item.getChildPrimaryItems();
        size = primaries.size();
        for (int i = 0; i < size; i++) {
            collectPrimaryItem(role, primaries.get(i), hasHypercubes,
                diminsionHypercubes, domains, defaults, members, originals, itemCollected);
        }
    }
    
    /**
     * Hypercubes themselves are not recorded in itemCollected. A hypercube reached from several
     * primary items is walked each time, and the contains checks keep its relationships from being
     * listed twice. Each hypercube-dimension relationship then leads into its dimension item under
     * the same role.
     */
    private void collectHypercube(String role, Hypercube hypercube, List hasHypercubes,
        List diminsionHypercubes, List domains, List defaults, List members, Set originals,
        Set itemCollected) {
        HypercubeDimensionRelationshipList hypercubeDimensions = hypercube.getHypercubeDimensionRelationships();
        int size = hypercubeDimensions.size();
        for (int i = 0; i < size; i++) {
            HypercubeDimensionRelationshipEx hypercubeDimension = 
                new HypercubeDimensionRelationshipExImpl(role, hypercubeDimensions.get(i));
            if (!originals.contains(hypercubeDimension.getHypercubeDimensionRelationship())) {
                if (!diminsionHypercubes.contains(hypercubeDimension)) {
                    diminsionHypercubes.add(hypercubeDimension);
                }
            }
            collectDimensionItem(role, hypercubeDimension.getHypercubeDimensionRelationship().getDimensionItem(),
                hasHypercubes, diminsionHypercubes, domains, defaults, members, originals, itemCollected);
        }
    }

    /**
     * Only explicit dimensions yield relationships. Each dimension-domain relationship is tagged,
     * filtered against originals and the list, and followed into its domain member. The default
     * relationship is optional, and a null one adds nothing.
     */
    private void collectDimensionItem(String role, DimensionItem dimension, List hasHypercubes,
        List diminsionHypercubes, List domains, List defaults, List members, Set originals,
        Set itemCollected) {
        if (dimension instanceof ExplicitDimensionItem) {
            DimensionDomainRelationshipList domainRelationships = 
                ((ExplicitDimensionItem) dimension).getDimensionDomainRelationships();
            int size = domainRelationships.size();
            for (int i = 0; i < size; i++) {
                DimensionDomainRelationshipEx domain = new DimensionDomainRelationshipExImpl(role, domainRelationships.get(i));
                if (!originals.contains(domain.getDimensionDomainRelationship())) {
                    if (!domains.contains(domain)) {
                        domains.add(domain);
                    }
                }
                collectDomainMember(role, domain.getDimensionDomainRelationship().getDomainMember(), hasHypercubes,
                    diminsionHypercubes, domains, defaults, members, originals, itemCollected);
            }
            if (((ExplicitDimensionItem) dimension).getDimensionDefaultRelationship() != null) {
                DimensionDefaultRelationshipEx defaultRelationshipEx = 
                        new DimensionDefaultRelationshipExImpl(role,
                            ((ExplicitDimensionItem) dimension).getDimensionDefaultRelationship());
                if (!originals.contains(defaultRelationshipEx.getDimensionDefaultRelationship())) {
                    if (!defaults.contains(defaultRelationshipEx)) {
                        defaults.add(defaultRelationshipEx);
                    }
                }
            }
        }
    }

    /**
     * Domain-member relationships are not read from the taxonomy. Instead, one
     * DomainMemberRelationshipImpl is built from each parent-child pair of domain members. The
     * itemCollected guard stops a member reached twice, or through a cycle, from being expanded
     * again.
     */
    private void collectDomainMember(String role, DomainMember domain, List hasHypercubes,
        List diminsionHypercubes, List domains, List defaults, List members, Set originals,
        Set itemCollected) {
        if (!itemCollected.contains(domain)) {
            itemCollected.add(domain);
        } else {
            return;
        }
        DomainMemberList children = domain.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            DomainMemberRelationshipEx member = new DomainMemberRelationshipExImpl(role, 
                    new DomainMemberRelationshipImpl(domain, children.get(i)));
            // The relationship object is built fresh on every visit. Both this originals check and
            // the list check therefore rest on the equality defined for these freshly built
            // objects.
            if (!originals.contains(member.getDomainMemberRelationship())) {
                if (!members.contains(member)) {
                    members.add(member);
                }
            }
            collectDomainMember(role, children.get(i), hasHypercubes,
                diminsionHypercubes, domains, defaults, members, originals, itemCollected);
        }
    }

    /**
     * When both sides are empty, the shared empty list is returned without calling the pairing
     * utility. Otherwise DiffUtils pairs elements that the comparator judges equivalent, each pair
     * is wrapped in a diff info, and only pairs that report isDifferent are kept. addRolePairs
     * allows either side of a pair to be null.
     */
    private DiffInfoList diffHasHypercubeRelationships(List relations1, List relations2) {
        if (relations1.size() == 0 && relations2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        } else {
            DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
            DiffList diffList = DiffUtils.getDiffList(relations1, relations2, new DiffComparator() {

                public boolean isEquivalent(Object obj1, Object obj2) {
                    return DimensionDiffUtils.isEquivalent((HasHypercubeRelationshipEx) obj1, 
                        (HasHypercubeRelationshipEx) obj2, m_inInfo, m_option);
                }

            }, m_inInfo, m_option);
            int size = diffList.size();
            for (int i = 0; i < size; i++) {
                HasHypercubeRelationshipEx relation1 = (HasHypercubeRelationshipEx) diffList.getFirst(i);
                HasHypercubeRelationshipEx relation2 = (HasHypercubeRelationshipEx) diffList.getSecond(i);
                HasHypercubeRelationshipDiffInfoImpl diffInfo = 
                    new HasHypercubeRelationshipDiffInfoImpl(getDimensionalTaxonomyDiffInfo(), this, 
                        relation1, relation2, m_inInfo, m_option);
                if(diffInfo.isDifferent()) {
                    diffInfoList.add(diffInfo);
                }
            }
            return diffInfoList;
        }
    }

    /**
     * Uses the same pairing-and-filter pattern as the has-hypercube diff, applied to
     * hypercube-dimension relationships with their own equivalence test.
     */
    private DiffInfoList diffHypercubeDimensionRelationships(List diminsionHypercubes1,
        List diminsionHypercubes2) {
        if (diminsionHypercubes1.size() == 0 && diminsionHypercubes2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        } else {
            DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
            DiffList diffList = DiffUtils.getDiffList(diminsionHypercubes1, diminsionHypercubes2, new DiffComparator() {

                public boolean isEquivalent(Object obj1, Object obj2) {
                    return DimensionDiffUtils.isEquivalent((HypercubeDimensionRelationshipEx) obj1,
                        (HypercubeDimensionRelationshipEx) obj2, m_inInfo, m_option);
                }

            }, m_inInfo, m_option);
            int size = diffList.size();
            for (int i = 0; i < size; i++) {
                HypercubeDimensionRelationshipEx dim1 = (HypercubeDimensionRelationshipEx) diffList.getFirst(i);
                HypercubeDimensionRelationshipEx dim2 = (HypercubeDimensionRelationshipEx) diffList.getSecond(i);
                HypercubeDimensionRelationshipDiffInfoImpl diffInfo =
                    new HypercubeDimensionRelationshipDiffInfoImpl(getDimensionalTaxonomyDiffInfo(), 
                        this, dim1, dim2, m_inInfo, m_option);
                if (diffInfo.isDifferent()) {
                    diffInfoList.add(diffInfo);
                }
            }
            return diffInfoList;
        }
    }

    /**
     * Uses the same pairing-and-filter pattern, applied to dimension-domain relationships.
     */
    private DiffInfoList diffDimensionDomainRelationships(List domains1, List domains2) {
        if (domains1.size() == 0 && domains2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        } else {
            DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
            DiffList diffList = DiffUtils.getDiffList(domains1, domains2, new DiffComparator() {

                public boolean isEquivalent(Object obj1, Object obj2) {
                    return DimensionDiffUtils.isEquivalent((DimensionDomainRelationshipEx) obj1,
                        (DimensionDomainRelationshipEx) obj2, m_inInfo, m_option);
                }

            }, m_inInfo, m_option);
            int size = diffList.size();
            for (int i = 0; i < size; i++) {
                DimensionDomainRelationshipEx domain1 = (DimensionDomainRelationshipEx) diffList.getFirst(i);
                DimensionDomainRelationshipEx domain2 = (DimensionDomainRelationshipEx) diffList.getSecond(i);
                DimensionDomainRelationshipDiffInfoImpl diffInfo =
                    new DimensionDomainRelationshipDiffInfoImpl(getDimensionalTaxonomyDiffInfo(), 
                        this, domain1, domain2, m_inInfo, m_option);
                if (diffInfo.isDifferent()) {
                    diffInfoList.add(diffInfo);
                }
            }
            return diffInfoList;
        }
    }

    /**
     * Uses the same pairing-and-filter pattern, applied to dimension-default relationships, of
     * which each explicit dimension contributes at most one.
     */
    private DiffInfoList diffDimensionDefaultRelationships(List defaults1, List defaults2) {
        if (defaults1.size() == 0 && defaults2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        } else {
            DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
            DiffList diffList = DiffUtils.getDiffList(defaults1, defaults2, new DiffComparator() {

                public boolean isEquivalent(Object obj1, Object obj2) {
                    return DimensionDiffUtils.isEquivalent((DimensionDefaultRelationshipEx)obj1,
                        (DimensionDefaultRelationshipEx)obj2, m_inInfo, m_option);
                }

            }, m_inInfo, m_option);
            int size = diffList.size();
            for (int i = 0; i < size; i++) {
                DimensionDefaultRelationshipEx default1 = (DimensionDefaultRelationshipEx) diffList.getFirst(i);
                DimensionDefaultRelationshipEx default2 = (DimensionDefaultRelationshipEx) diffList.getSecond(i);
                DimensionDefaultRelationshipDiffInfoImpl diffInfo =
                    new DimensionDefaultRelationshipDiffInfoImpl(getDimensionalTaxonomyDiffInfo(), 
                        this, default1, default2, m_inInfo, m_option);
                if (diffInfo.isDifferent()) {
                    diffInfoList.add(diffInfo);
                }
            }
            return diffInfoList;
        }
    }

    /**
     * Uses the same pairing-and-filter pattern, applied to the domain-member relationships built
     * from parent-child pairs.
     */
    private DiffInfoList diffDomainMemberRelationships(List members1, List members2) {
        if (members1.size() == 0 && members2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        } else {
            DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
            DiffList diffList = DiffUtils.getDiffList(members1, members2, new DiffComparator() {

                public boolean isEquivalent(Object obj1, Object obj2) {
                    return DimensionDiffUtils.isEquivalent((DomainMemberRelationshipEx)obj1,
                        (DomainMemberRelationshipEx)obj2, m_inInfo, m_option);
                }

            }, m_inInfo, m_option);
            int size = diffList.size();
            for (int i = 0; i < size; i++) {
                DomainMemberRelationshipEx member1 = (DomainMemberRelationshipEx) diffList.getFirst(i);
                DomainMemberRelationshipEx member2 = (DomainMemberRelationshipEx) diffList.getSecond(i);
                DomainMemberRelationshipDiffInfoImpl diffInfo =
                    new DomainMemberRelationshipDiffInfoImpl(getDimensionalTaxonomyDiffInfo(),
                        this, member1, member2, m_inInfo, m_option);
                if (diffInfo.isDifferent()) {
                    diffInfoList.add(diffInfo);
                }
            }
            return diffInfoList;
        }
    }
    
    /**
     * The LinkedHashSet keeps role pairs in first-seen order across the five lists, taken in this
     * fixed order, so the resulting array order is stable for the same input.
     */
    private XLinkRolePair[] collectRolePairs() {
        Set rolePairSet = new LinkedHashSet();
        addRolePairs(mHasHypercubeRelationshipDiffInfoList, rolePairSet);
        addRolePairs(mHypercubeDimensionRelationshipDiffInfoList, rolePairSet);
        addRolePairs(mDimensionDomainRelationshipDiffInfoList, rolePairSet);
        addRolePairs(mDimensionDefaultRelationshipDiffInfoList, rolePairSet);
        addRolePairs(mDomainMemberRelationshipDiffInfoList, rolePairSet);
        XLinkRolePair[] rolePairs = new XLinkRolePair[rolePairSet.size()];
        rolePairSet.toArray(rolePairs);
        return rolePairs;
    }
    
    /**
     * When one side has no relationship, or no role, the missing role is derived from the present
     * one through the role map. For example, if relation1 is null and relation2 has role R2, role1
     * becomes mapToFirstRole(R2). If both roles are null, the pair is (null, null).
     */
    private void addRolePairs(DiffInfoList relationDiffList, Set rolePairSet) {
        int size = relationDiffList.size();
        for(int i = 0; i < size; i++) {
            DimensionRelationshipDiffInfo diffInfo = (DimensionRelationshipDiffInfo) relationDiffList.get(i);
            DimensionRelationshipEx relation1 = diffInfo.getFirstRelationship();
            DimensionRelationshipEx relation2 = diffInfo.getSecondRelationship();
            String role1 = (relation1 != null) ? relation1.getXLinkRole() : null;
            String role2 = (relation2 != null) ? relation2.getXLinkRole() : null;
            if((role1 == null) && (role2 != null)) {
                role1 = mapToFirstRole(role2);
            }
            if((role2 == null) && (role1 != null)) {
                role2 = mapToSecondRole(role1);
            }
            XLinkRolePair pair = new XLinkRolePair(role1, role2);
            if(!rolePairSet.contains(pair)) {
                rolePairSet.add(pair);
            }
        }
    }
    
    /**
     * Looks up the first-taxonomy URI that the shared XLinkRoleMap in m_inInfo associates with a
     * second-taxonomy role.
     */
    private String mapToFirstRole(String role2) {
        return m_inInfo.getXLinkRoleMap().getFirstURI(role2);
    }

    /**
     * Looks up the second-taxonomy URI that the shared XLinkRoleMap associates with a
     * first-taxonomy role.
     */
    private String mapToSecondRole(String role1) {
        return m_inInfo.getXLinkRoleMap().getSecondURI(role1);
    }
    
    /**
     * An immutable pair of roles used as a set key. Equality compares both roles, either of which
     * may be null, and the hash is computed once because the fields never change after
     * construction.
     */
    private static class XLinkRolePair {
        
        public XLinkRolePair(String firstPossitionURI, String secondPossitionURI) {
            mFirstPossitionURI = firstPossitionURI;
            mSecondPossitionURI = secondPossitionURI;
            // The seed is the identity hash of a Class object, which is fixed within one run. The
            // first role's hash is added as is, and the second role's hash is multiplied by 256.
            // For example, role hashes 10 and 3 give seed + 10 + 768, so swapping the two roles
            // usually changes the hash. Integer overflow simply wraps.
            int hashCode = XLinkRolePairHashSeed.class.hashCode();
            if(getFirstRole() != null) {
                hashCode += getFirstRole().hashCode();
            }
            if(getSecondRole() != null) {
                hashCode += getSecondRole().hashCode() * 256;
            }
            mHash = hashCode;
        }
        
        public String getFirstRole() {
            return mFirstPossitionURI;
        }
        
        public String getSecondRole() {
            return mSecondPossitionURI;
        }
        
        private String mFirstPossitionURI;
        private String mSecondPossitionURI;
        private int mHash;
        
        public int hashCode() {
            return mHash;
        }
        
        /**
         * Roles are compared with DiffUtils.equals in the same positions that the hash uses. Any
         * object that is not a pair falls back to Object's identity equality.
         */
        public boolean equals(Object obj) {
            if (obj instanceof XLinkRolePair) {
                XLinkRolePair pair = (XLinkRolePair) obj;
                return (DiffUtils.equals(pair.getFirstRole(), getFirstRole())
                    && DiffUtils.equals(pair.getSecondRole(), getSecondRole()));
            } else {
                return super.equals(obj);
            }
        }
    }

    /**
     * Set by the constructor, and null when the diff was built by the two-taxonomy constructor.
     */
    private TaxonomySetDiffInfo mParentDiffInfo;
    /**
     * Null until getXLinkRoleDiffInfoList first runs.
     */
    private DiffInfoList mXLinkRoleDiffInfoList;
    /**
     * These five lists are null until computeDiffInfoLists runs, after which all of them are set
     * together, either to computed lists or to the shared empty list.
     */
    private DiffInfoList mHasHypercubeRelationshipDiffInfoList;
    private DiffInfoList mHypercubeDimensionRelationshipDiffInfoList;
    private DiffInfoList mDimensionDomainRelationshipDiffInfoList;
    private DiffInfoList mDimensionDefaultRelationshipDiffInfoList;
    private DiffInfoList mDomainMemberRelationshipDiffInfoList;
    /**
     * Null until isModified first runs, and then holds the cached result.
     */
    private Boolean mModified;
}
