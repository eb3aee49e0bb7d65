/*
 * Builds not-allowed managers from a dimensional taxonomy's has-hypercube relationships of the all
 * and notAll kinds. createNotAllowDimensionComponentManager walks every root primary item and its
 * descendants. For each item with inherited has-hypercube relationships, it turns them into
 * CategoryDimensionCombination predicates joined by AND. For each relationship, the explicit
 * domain members of every hypercube dimension are gathered into a DisallowedMemberManager, kept
 * apart for segment and scenario. They then become DefaultCategoryDimensionCombination objects:
 * negated ones for all and plain ones for notAll. Predicates are cached per relationship list, so
 * descendants with the same list reuse one object.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XBRLDimensionalTaxonomyDimensionComponentCreator {
    public static NotAllowdDimensionComponentManager
        createNotAllowDimensionComponentManager(DimensionalTaxonomy taxonomy) {
        // With no notAll arcs among the root definition links there is nothing to forbid, and
        // callers receive null rather than an empty manager.
        if (taxonomy.getTaxonomySet().getRootDefinitionLinks
            (RelationLink.FILTER_RESOLVING,
             null,
             "http://xbrl.org/int/dim/arcrole/notAll").size() == 0) {
            return null;
        }

        //
        // すべてのprimary itemについての
        // 不許可 Dimension-member map を登録
        //
        PrimaryItemList primaryItems = taxonomy.getRootPrimaryItems();
        // Each root primary item gets its own manager, and with it its own combination cache; the
        // composite answers for all of them.
        CompositeNotAllowedDimensionComponentManager manager =
            new CompositeNotAllowedDimensionComponentManager();
        for (int ii = 0, size = primaryItems.size(); ii < size; ii++) {
            PrimaryItem primaryItem = primaryItems.get(ii);
            manager.add(createXBRLDimensionNotAllowDimensionComponentManager(taxonomy, primaryItem));
        }

        return manager;
    }

    /**
     * primaryItem以下に現れるすべての explicit dimensionについての
     * dimension-member map を作成し返す
     */
    public static XBRLDimensionNotAllowedDimensionComponentManager
        createXBRLDimensionNotAllowDimensionComponentManager(
                         DimensionalTaxonomy taxonomy,
                         PrimaryItem primaryItem)
    {
        XBRLDimensionNotAllowedDimensionComponentManager manager = new
        XBRLDimensionNotAllowedDimensionComponentManager();
        //
        // primaryItem并びにすべての子孫についてのdimension-member mapを登録
        //
        updateNotAllowedDimensionComponentManager(taxonomy, manager, primaryItem);
        return manager;
    }

    private static void updateNotAllowedDimensionComponentManager(
            DimensionalTaxonomy taxonomy,
            XBRLDimensionNotAllowedDimensionComponentManager manager,
            PrimaryItem primaryItem)
    {
        // A fresh cache per root means predicates are reused only within one root's subtree.
        updateNotAllowedDimensionComponentManagerSub(taxonomy,
                                                     manager,
                                                     primaryItem,
                                                     new HashMap());
    }
    /**
     * primaryItemとすべての子孫内に存在する not allをすべて登録する
     */
    private static void updateNotAllowedDimensionComponentManagerSub(
            DimensionalTaxonomy taxonomy,
            XBRLDimensionNotAllowedDimensionComponentManager manager,
            PrimaryItem primaryItem,
            Map disallowedCombinationCache)
    {
        HasHypercubeRelationshipList hasHypercubeList =
            primaryItem.getInheritedHasHypercubeRelationships();
        // Items with an empty list get no entry, so the XBRL manager accepts any combination for
        // them.
        if (hasHypercubeList.size() > 0) {
            //
            // primary itemに対し has-hypercube関係が定義されている
            // has-hypercubeリレーション-hypercubeに至る前に
            // 同じhas-hypercubeリレーション集合に至っていれば
            // それを再利用することにする
            //
            CategoryDimensionCombination combination =
                (CategoryDimensionCombination)disallowedCombinationCache.get(hasHypercubeList);
            // The cache key is the relationship list object, so hits depend on that class's equals
            // and hashCode; a null result is not cached and is recomputed for each item that
            // shares the list.
            if (combination == null) {
                combination = createCategoryDisallowedDimensionCombination(
                    taxonomy, primaryItem);
                if (combination != null) {
                    disallowedCombinationCache.put(hasHypercubeList, combination);
                }
            }
            // Registered under the item's ElementDecl, the same key that isPrimaryItem and
            // isAllowedCombination look up.
            if (combination != null) {
                manager.addDisallowedCombination(primaryItem.getElementDecl(),
                                                combination);
            }
        }

        // Children are visited depth first, and the same cache is passed down.
        PrimaryItemList children = primaryItem.getChildPrimaryItems();
        for (int ii = 0, size = children.size(); ii < size; ii++) {
            PrimaryItem child = children.get(ii);
            updateNotAllowedDimensionComponentManagerSub(
                taxonomy,
                manager,
                child,
                disallowedCombinationCache);
        }
    }

    private static CategoryDimensionCombination createCategoryDisallowedDimensionCombination(
            DimensionalTaxonomy taxonomy,
            PrimaryItem primaryItem) {
        // Per-dimension managers for the relationship being processed, split by context element.
        Map segmentManagerMap = new HashMap();
        Map scenarioManagerMap = new HashMap();
        // Scratch set reused for every dimension; DisallowedMemberManager copies from it, so
        // clearing it later leaves stored members unchanged.
        Set members = new HashSet();

        // Accumulates the AND of every relationship's segment and scenario predicates; it stays
        // null if none was produced.
        CategoryDimensionCombination newCombination = null;
        HasHypercubeRelationshipList hasHypercubeList =
            primaryItem.getInheritedHasHypercubeRelationships();
        for (int ii = 0, size = hasHypercubeList.size(); ii < size; ii++) {
            // Clearing per relationship means each DisallowedMemberManager sees only one
            // relationship, so members from different relationships are never merged in one
            // manager.
            segmentManagerMap.clear();
            scenarioManagerMap.clear();
            HasHypercubeRelationship hasHypercube =
                hasHypercubeList.get(ii);

            //
            // Segment と scnerioごとにdimension単位でSetUpする
            //
            HypercubeDimensionRelationshipList hypercubeDimensionList = hasHypercube.getHypercube().
                getHypercubeDimensionRelationships();
            for (int jj = 0, size2 = hypercubeDimensionList.size(); jj < size2; jj++) {
                HypercubeDimensionRelationship hypercubeDimension =
                    hypercubeDimensionList.get(jj);
                //
                // Dimension-memberに対する Set集合を取得
                //
                members.clear();
                ElementDecl dimensionElement = hypercubeDimension.getDimensionItem().
                    getElementDecl();
                // Typed dimensions leave members empty but still receive a manager below.
                getExplicitMemberSet(members, hypercubeDimension.getDimensionItem());

                //
                // segmentなのかscenarioなのかに応じてmanagerMapを選択する
                //
                Map managerMap = (hasHypercube.getContextElement() == ContextElementType.SEGMENT) ?
                    segmentManagerMap : scenarioManagerMap;
                DisallowedMemberManager manager =
                    (DisallowedMemberManager)managerMap.get(dimensionElement);
                if (manager == null) {
                    manager = new DisallowedMemberManager();
                    managerMap.put(dimensionElement, manager);
                }
                // notAll members are collected as forbidden; any other relationship type is
                // treated as all, giving the allowed set.
                if (hasHypercube.getType() == HasHypercubeRelationshipType.NOT_ALL) {
                    manager.addDisallowedMembers(members);
                } else {
                    manager.addAllowedMembers(members);
                }
            }
            // Segment predicates are appended before scenario predicates; because the composite is
            // an AND, the order only affects which part is evaluated first.
            newCombination = createCategoryDimensionCombination(
                taxonomy,
                newCombination,
                segmentManagerMap);
            newCombination = createCategoryDimensionCombination(
                taxonomy,
                newCombination,
                scenarioManagerMap);
        }
        // Null when no relationship produced a predicate, for example when only typed dimensions
        // appear under notAll relationships.
        return newCombination;
    }

    /**
     * Example: a map with D1 under all ({a, b}) and D2 under notAll ({x}) sets both flags, and the
     * result is org AND allowed AND disallowed. The member map {D1: a, D2: x} passes the allowed
     * part but is rejected by the disallowed part.
     */
    private static CategoryDimensionCombination createCategoryDimensionCombination(
        DimensionalTaxonomy taxonomy,
        CategoryDimensionCombination orgCombination,
        Map managerMap)
    {
        // An empty context side adds nothing and keeps the accumulated predicate.
        if (managerMap == null || managerMap.isEmpty() == true) {
            return orgCombination;
        }
        CategoryDimensionCombination newCombination = orgCombination;
        Iterator keys;
        boolean existsAll = false;
        boolean existsNotAll = false;
        // With negated true, it passes only when every explicit dimension's member is inside its
        // all set.
        DefaultCategoryDimensionCombination allowedCombination = 
            new DefaultCategoryDimensionCombination(taxonomy, true);
        // With negated false, it fails only when every explicit dimension's member is inside its
        // notAll set.
        DefaultCategoryDimensionCombination disAllowedcombination =
            new DefaultCategoryDimensionCombination(taxonomy, false);
        keys = managerMap.keySet().iterator();
        while (keys.hasNext()) {
            ElementDecl dimensionElement = (ElementDecl)keys.next();
            DisallowedMemberManager manager =
                (DisallowedMemberManager)managerMap.get(dimensionElement);
            // hasNotAll is false when a dimension contributed only an empty set, as typed
            // dimensions do, so such dimensions never enter the disallowed predicate.
            if (manager.hasNotAll() == true) {
                existsNotAll = true;
                // The manager's set is stored by reference; the manager is dropped when the maps
                // are cleared for the next relationship, so the set is not modified afterwards.
                disAllowedcombination.setDimensionComponents(dimensionElement,
                    manager.getDisallowedMembers());
            }
            if (manager.hasAll() == true) {
                existsAll = true;
                allowedCombination.setDimensionComponents(dimensionElement,
                    manager.getAllowedMembers());
            }
        }

        if (existsNotAll == true) {
            if (existsAll == true) {
                newCombination =
                    createCompositeCombination(
                    newCombination,
                    createCompositeCombination(allowedCombination,disAllowedcombination));
            } else {
                newCombination =
                    createCompositeCombination(newCombination, disAllowedcombination);
            }
        } else if (existsAll == true) {
            newCombination = createCompositeCombination(newCombination, allowedCombination);
        }

        return newCombination;
    }

    /**
     * A null side means no constraint and is dropped, so a composite is never built with a null
     * field.
     */
    private static CategoryDimensionCombination createCompositeCombination(
        CategoryDimensionCombination combination1,
        CategoryDimensionCombination combination2)
    {
        if (combination1 == null) {
            return combination2;
        } else if (combination2 == null) {
            return combination1;
        } else {
            return new CompositeCategoryDimensionCombination(
                combination1,
                combination2);
        }
    }


    /**
     * Adds to the caller's set rather than returning one; a typed dimension leaves it unchanged.
     */
    private static void getExplicitMemberSet(Set members, DimensionItem dimension)
    {
        if (dimension.getType() != DimensionItemType.EXPLICIT) {
            return;
        }
        ExplicitDimensionItem explicitDimension = (ExplicitDimensionItem)dimension;

        //
        // すべてのメンバを収集する
        //
        DimensionDomainRelationshipList domains =
            explicitDimension.getDimensionDomainRelationships();
        for (int ii = 0, size = domains.size(); ii < size; ii++) {
            getExplicitMemberSetSub(members, domains.get(ii).getDomainMember());
        }
    }
    private static void getExplicitMemberSetSub(Set members, DomainMember member)
    {
        // Adds the domain member and all of its descendants; each child is added here and again by
        // its own recursive call, and the set absorbs the duplicate.
        members.add(member.getElementDecl());
        DomainMemberList children = member.getChildren();
        for (int ii = 0, size = children.size(); ii < size; ii++) {
            DomainMember child = children.get(ii);
            members.add(child.getElementDecl());
            getExplicitMemberSetSub(members, child);
        }
    }


    //////////////////////////////////////////////////////////////////////////

    /**
     * 同じdimension内にallowed/disallowedと異なるhas-hypercubeリレーションが
     * 存在した場合に利用
     */
    private final static class DisallowedMemberManager {
        /**
         * Union of every member passed in either way; whether it is empty decides if
         * addAllowedMembers seeds or narrows the allowed set.
         */
        private Set allMembers;
        private Set allowedMembers;
        /**
         * Null until the first addDisallowedMembers call.
         */
        private Set disallowedMembers;
        /**
         * Set once addAllowedMembers has been called, even with an empty member set.
         */
        private boolean hasAll;
        /**
         * Set once addDisallowedMembers has been called, even with an empty member set.
         */
        private boolean hasNotAll;

        public DisallowedMemberManager() {
            allMembers = new HashSet();
            allowedMembers = new HashSet();
            hasAll = false;
            hasNotAll = false;
        }

        /**
         * Example: a first call with {a, b, c} seeds allowedMembers with all three; a second call
         * with {b, c, d} narrows it to {b, c}, while allMembers grows to {a, b, c, d}.
         */
        public void addAllowedMembers(Set members) {
            hasAll = true;
            if (allMembers.isEmpty() == true) {
                allowedMembers.addAll(members);
            } else {
                //
                // だんだんと allowed setのメンバは狭まってくる
                //
                allowedMembers.retainAll(members);
            }
            allMembers.addAll(members);
        }
        public void addDisallowedMembers(Set members)
        {
            hasNotAll = true;
            allMembers.addAll(members);
            if (disallowedMembers == null) {
                disallowedMembers = new HashSet();
            }
            disallowedMembers.addAll(members);
        }
        public Set getDisallowedMembers()
        {
            // May return null unless hasNotAll() is true, which is how the creator guards its
            // call.
            return disallowedMembers;
        }

        public Set getAllowedMembers()
        {
            // Returns the live set, which DefaultCategoryDimensionCombination keeps as given.
            return allowedMembers;
        }

        public boolean hasNotAll()
        {
            // disallowedMembers is non-null whenever the flag is set, because addDisallowedMembers
            // sets both; an empty set reports false.
            return (this.hasNotAll == true && disallowedMembers.isEmpty() == false);
        }
        public boolean hasAll()
        {
            return hasAll;
        }

    }

    private static class DimensionAndMember {
        private ElementDecl dimension;
        private ElementDecl member;
        DimensionAndMember(ElementDecl dimension, ElementDecl member)
        {
            this.dimension = dimension;
            this.member= member;
        }
        public boolean equals(Object obj)
        {
            DimensionAndMember dimensionAndMember = (DimensionAndMember)obj;
            return (dimension.equals(dimensionAndMember.dimension) &&
                    member.equals(dimensionAndMember.member));
        }

        public int hashCode()
        {
            return dimension.hashCode() + member.hashCode();
        }
    }

}
