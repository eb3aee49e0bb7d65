/*
 * Collects the dimensions used by an instance's contexts and orders them for implicit filtering.
 * The constructor walks every context's segment and scenario sub-elements. It records one
 * DimensionInfo per dimension declaration, and for explicit members it also records the set of
 * members seen. Separately, it records each explicit dimension passed in from the DTS as a default
 * entry with no member set. Both public sort methods copy entries into an array, sort it with
 * DimComplexComparator and return only the dimension declarations, so the order depends on how
 * many distinct members each dimension had.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class representing axies.
 */
class DimensionAxies {
    /**
     * Dimensions found in the instance contexts, keyed by dimension declaration, so each dimension
     * has one entry however many contexts use it.
     */
    private Map<ElementDecl, DimensionInfo> dimInfoMap = new HashMap<>();
    /**
     * Explicit DTS dimensions, kept apart from the instance entries; each is built as a default
     * entry whose member-set size is 0.
     */
    private Map<ElementDecl, DimensionInfo> dimInfoMapDefault = new HashMap<>();


    public DimensionAxies(DimensionalInstance dimInst, ElementDecl[] dtsExpDims) {
        DimensionalContextList dimContexts = dimInst.getDimensionalContexts();

        int n = dimContexts.size();

        for (int i = 0; i < n; i++) {
            DimensionalContext dimContext = dimContexts.get(i);
            ContextSubElementList segElements = dimContext.getSegmentElements();
            ContextSubElementList scenElements = dimContext.getScenarioElements();

            // Segment and scenario are scanned alike, so a dimension appearing in either container
            // lands in the same map entry.
            for (ContextSubElementList elements: new ContextSubElementList[] { segElements, scenElements }) {
                int m = elements.size();

                for (int j = 0; j < m; j++) {
                    ContextSubElement elEl = elements.get(j);

                    // Any sub-element that is not OTHER is treated as a dimension member, explicit
                    // or typed, and cast to DomainMemberElement.
                    if (elEl.getType() != ContextSubElementType.OTHER) {
                        addDimensionInfo((DomainMemberElement)elEl);
                    }

                }

            }

        }

        // A null array leaves the default map empty.
        if (dtsExpDims != null) {
            for (ElementDecl eldecl: dtsExpDims) {
                addDimensionDefaultInfo(eldecl);
            }
        }

    }

    private void addDimensionInfo(DomainMemberElement domainMemberEl) {
        ElementDecl dimItemEd = domainMemberEl.getDimensionItemDecl();
        DimensionInfo dimInfo = dimInfoMap.get(dimItemEd);
        // Whether the dimension is explicit is fixed by the first member seen for it, since the
        // entry is created only once.
        boolean isExpDim = domainMemberEl.getType() == ContextSubElementType.EXPLICIT_MEMBER;

        if (dimInfo == null) {
            dimInfo = new DimensionInfo(dimItemEd, isExpDim);
            dimInfoMap.put(dimItemEd, dimInfo);
        }

        // Typed members add nothing beyond the entry itself, so a typed dimension keeps a
        // member-set size of -1; repeated explicit members are absorbed by the set.
        if (isExpDim) {
            ElementDecl dmmEd = ((ExplicitMemberElement)domainMemberEl).getDomainMemberDecl();

            dimInfo.addMember(dmmEd);
        }

    }

    private void addDimensionDefaultInfo(ElementDecl regDimEd) {
        DimensionInfo dimInfo = dimInfoMapDefault.get(regDimEd);

        if (dimInfo == null) {
            dimInfo = new DimensionInfo(regDimEd, true, true);
            dimInfoMapDefault.put(regDimEd, dimInfo);
        }

    }

    public ElementDecl[] sortedAxiesForImplicitFiltering() {
        DimensionInfo[] dimInfos = dimInfoMap.values().toArray(new DimensionInfo[0]);

        return sortedAxiesForImplicitFiltering(dimInfos);
    }

    /**
     * Entries from both maps are concatenated without merging, so a dimension present in the
     * instance and in the DTS list yields one declaration from each.
     */
    public ElementDecl[] sortedAxiesForImplicitFilteringMulti() {
        List dimInfoList = new ArrayList();
        dimInfoList.addAll(dimInfoMap.values());
        dimInfoList.addAll(dimInfoMapDefault.values());
        DimensionInfo[] dimInfos = (DimensionInfo[])dimInfoList.toArray(new DimensionInfo[0]);

        return sortedAxiesForImplicitFiltering(dimInfos);
    }

    private ElementDecl[] sortedAxiesForImplicitFiltering(DimensionInfo[] dimInfos) {
        Arrays.sort(dimInfos, new DimComplexComparator());

        ElementDecl[] dimDecls = new ElementDecl[dimInfos.length];
        int n = dimInfos.length;

        for (int i = 0; i < n; i++) {
            dimDecls[i] = dimInfos[i].getDimEd();
        }

        return dimDecls;
    }

    /**
     * A comparator that orders dimensions with larger member sets first, then by name.
     */
    private static class DimComplexComparator implements Comparator, Serializable {

        /**
         * Sorts by member-set size descending, then by the declaration's string form ascending.
         * Example: explicit A with members {x, y, z} (size 3), explicit default B (0) and typed C
         * (-1) sort as A, B, C; two dimensions of size 2 fall back to name order.
         */
        public int compare(Object o1, Object o2) {
            DimensionInfo dimInfo1 = (DimensionInfo)o1;
            DimensionInfo dimInfo2 = (DimensionInfo)o2;

            if (dimInfo2.getMemberSetSize() != dimInfo1.getMemberSetSize()) {
                return dimInfo2.getMemberSetSize() - dimInfo1.getMemberSetSize();
            }

            return dimInfo1.getDimEd().toString().compareTo(dimInfo2.getDimEd().toString());
        }

    }

    /**
     * A class representing dimension information.
     */
    static class DimensionInfo {
        private final ElementDecl dimEd;
        private final boolean isExpDim;
        /**
         * Null for typed and default entries; only explicit, non-default entries collect members.
         */
        private Set<ElementDecl> memberSet = null;

        protected DimensionInfo(ElementDecl dimEd, boolean isExpDim, boolean isDefault) {
            this.dimEd = dimEd;
            this.isExpDim = isExpDim;

            if (isExpDim && ! isDefault) {
                memberSet = new HashSet<>();
            }

        }

        protected DimensionInfo(ElementDecl dimEd, boolean isExpDim) {
            this(dimEd, isExpDim, false);
        }

        /**
         * Returns -1 for typed, 0 for an explicit default, else the count of distinct members,
         * which places typed dimensions last in the sort.
         */
        public int getMemberSetSize() {
            if (! isExpDim) {
                return -1;
            }

            if (memberSet == null) {
                return 0;
            }

            return memberSet.size();
        }

        /**
         * Members are ignored when no set exists, so calls on typed or default entries have no
         * effect.
         */
        public void addMember(ElementDecl dmMemberEd) {
            if (memberSet == null) {
                return;
            }

            memberSet.add(dmMemberEd);
        }

        public ElementDecl getDimEd() {
            return dimEd;
        }

        public boolean isExplicit() {
            return isExpDim;
        }

        /**
         * An explicit entry counts as default exactly when it was built without a member set.
         */
        public boolean isDefault() {
            if (! isExpDim) {
                return false;
            }

            return memberSet == null;
        }

    }

}
