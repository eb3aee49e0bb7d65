/*
 * Computes and caches the differences between an original and a revised XBRL instance: contexts,
 * units, instance-level link models of type 6, DTS part references, document-level attributes and
 * child elements. When the option enables it, the comparison also covers the whole taxonomy set
 * behind each instance. The constructor calls init, which creates the taxonomy-set, document and
 * element helpers and pre-computes the lists; most list getters then fill a field once and pass it
 * through sort. Link types 0 to 5 and the schema and linkbase lists come from the taxonomy-set
 * helper, type 6 from the superclass. isModified and getTypeOfSelf fold these results into a
 * cached flag and a cached type code.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DTSPartModelImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents difference information between two XBRL instances.
 */
public final class InstanceDiffInfoImpl extends XBRLRootDiffInfoImpl implements InstanceDiffInfo {
    
    /**
     * Tri-state cache for isModified: null until the first call, then TRUE or FALSE for the rest
     * of the object's lifetime.
     */
    private Boolean m_modified;
    
    /**
     * Cached context differences; null means not yet computed. EMPTY_DIFF_INFO_LIST is stored when
     * the pair is not compared, so that test is not repeated.
     */
    private DiffInfoList    m_contextDiffInfoList;
    private DiffInfoList    m_unitDiffInfoList;
    
    /**
     * Helpers that compare the same Instance pair as a plain XBRL document and as an instance
     * element. Each stays null when init finds the pair is not a target, and every delegating
     * getter then falls back to false or an empty list.
     */
    private InstanceDiffInfoOfXBRLDocument      m_xbrlDocDiffInfo;
    private InstanceDiffInfoOfInstanceElement   m_insElemDiffInfo;
    
    // lazy initialization
    private TaxonomySetDiffInfoEx m_taxSetDiffInfo;
    /**
     * Instance-level DTS part differences, followed by those of the taxonomy set when that helper
     * exists; filled on the first call to getDTSPartModelDiffInfoList.
     */
    private DiffInfoList m_dtsPartModelDiffInfoList;
    /**
     * Subset of the merged DTS part list that DiffReporterUtils assigns to this document itself.
     */
    private DiffInfoList m_dtsPartModelDiffInfoListOfSelf;
    /**
     * -1 marks the type code as not yet computed; getTypeOfSelf replaces it with a value from 0 to
     * 3.
     */
    private short m_typeOfSelf = -1;
    
    public InstanceDiffInfoImpl(Instance origin, Instance revised,
            InnerInformation inInfo, DiffOption option) {
        
        // Parent and root are passed as null. The two instances become the first and second
        // objects that getFirstInstance and getSecondInstance read back.
        super(null, null, origin, revised, inInfo, option);
        
        init();
    }
 
    /**
     * Builds the helper objects and warms the caches. It runs from the constructor and again from
     * isModified_sub; the null checks stop a second run from replacing helpers that already exist.
     */
    private void init() {
        
        // The taxonomy-set helper must exist before getDTSPartModelDiffInfoList runs below. That
        // method merges the helper's list only if the field is non-null at its first call, then
        // keeps that result for good.
        if(m_option.isProcTaxonomySetOfInstanceEnabled() && m_taxSetDiffInfo == null && isTargetClass("getTaxonomySetDiffInfo")) {
            
            final Instance origin = getFirstInstance();
            final Instance revised = getSecondInstance();
            
            // Either instance may be null; the helper then receives a null taxonomy set for that
            // side.
            final TaxonomySet originTaxonomySet = origin != null ? origin.getTaxonomySet() : null;
            final TaxonomySet revisedTaxonomySet = revised != null ? revised.getTaxonomySet() : null;
        
            m_taxSetDiffInfo = new TaxonomySetDiffInfoEx(originTaxonomySet, revisedTaxonomySet, m_inInfo, m_option);
        }

        // only link type 6 is handled by the instance itself
        for(short i = 6; i <= 6; ++i) {
            // Only type 6 is warmed here, since types 0 to 5 are answered by the taxonomy-set
            // helper.
            getLinkModelDiffInfoList(i);  //pre-calculate
        }
        getDTSPartModelDiffInfoList(); //pre-calculate
        getContextDiffInfoList(); //pre-calculate
        getUnitDiffInfoList();
        if(m_xbrlDocDiffInfo == null) {
            final Instance origin = getFirstInstance();
            final Instance revised = getSecondInstance();
            // Both helpers use the same isTargetDocument and isTargetClass test with a null method
            // name, so they are created together or not at all.
            if(isTargetDocument(origin, revised) && isTargetClass(origin, revised, null)) {
                m_xbrlDocDiffInfo = new InstanceDiffInfoOfXBRLDocument(this, null, origin, revised, m_inInfo, m_option);
            }
        }
        if(m_insElemDiffInfo == null) {
            final Instance origin = getFirstInstance();
            final Instance revised = getSecondInstance();
            if(isTargetDocument(origin, revised) && isTargetClass(origin, revised, null)) {
                m_insElemDiffInfo = new InstanceDiffInfoOfInstanceElement(this, null, origin, revised, m_inInfo, m_option);
            }
        }
    }
   
    /**
     * Computes the flag once through isModified_sub and reuses it, so later changes to the
     * instances are not reflected.
     */
    protected boolean isModified() {
        if(m_modified == null) {
            m_modified = isModified_sub() ? Boolean.TRUE : Boolean.FALSE;
        }
        
        return m_modified;
    }
    
    private boolean isModified_sub() {
        
        // Running init first makes sure the helper fields tested below have been built before they
        // are read.
        init();
        
        // A non-empty type 6 link model list settles the answer at once, without evaluating the
        // other lists.
        for(short i = 6; i <= 6; ++i) {
            if(getLinkModelDiffInfoList(i).size() > 0) {
                return true;
            }
        }
        
        // Returns false only when every list is empty and each helper that exists reports no
        // change; a helper left null counts as unchanged. For example, a single differing unit
        // makes getUnitDiffInfoList non-empty, so the method returns true.
        if(getDTSPartModelDiffInfoList().size() <= 0
        && getContextDiffInfoList().size() <= 0
        && getUnitDiffInfoList().size() <= 0
        && (m_xbrlDocDiffInfo == null || ! m_xbrlDocDiffInfo.isModified())
        && (m_insElemDiffInfo == null || ! m_insElemDiffInfo.isModified())
        && (m_taxSetDiffInfo == null || ! m_taxSetDiffInfo.isModified())) {
            
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * The first object may be null, which is why the taxonomy set getters below test for it before
     * calling getTaxonomySet.
     */
    public Instance getFirstInstance() {
        return (Instance)getFirstObject();
    }
    
    public Instance getSecondInstance() {
        return (Instance)getSecondObject();
    }

    /**
     * Obtains the first taxonomy set.
     * <br>
     *
     * @return The first taxonomy set or null.
     */
    protected TaxonomySet getFirstTaxonomySet() {
        final Instance origin = getFirstInstance();
        return origin != null ? origin.getTaxonomySet() : null;
    }
    
    /**
     * Obtains the second taxonomy set.
     * <br>
     *
     * @return The second taxonomy set or null.
     */
    protected TaxonomySet getSecondTaxonomySet() {
        final Instance revised = getSecondInstance();
        return revised != null ? revised.getTaxonomySet() : null;
    }
    
    /**
     * Schema and linkbase lists come only from the taxonomy-set helper, so they are empty whenever
     * taxonomy set processing is disabled in the option.
     */
    public DiffInfoList getXMLSchemaDiffInfoList() {
        return m_taxSetDiffInfo != null ? m_taxSetDiffInfo.getXMLSchemaDiffInfoList() : EMPTY_DIFF_INFO_LIST;
    }
    
    public DiffInfoList getLinkbaseDiffInfoList(short linkTypes) {
        return m_taxSetDiffInfo != null ? m_taxSetDiffInfo.getLinkbaseDiffInfoList(linkTypes) : EMPTY_DIFF_INFO_LIST;
    }
    
    /**
     * Obtains differencial DTSPartModel information.
     * <br>
     * The list of the instance itself is joined with that of the taxonomy set, if any.
     * <br>
     *
     * @return Information of differential DTSPartModels between instances.
     */
    public DiffInfoList getDTSPartModelDiffInfoList() {
        if(m_dtsPartModelDiffInfoList == null) {
            // list1 is the superclass's result for the instances themselves. When the helper
            // exists, its entries are appended after list1 in a new list, so neither source list
            // is altered.
            final DiffInfoList list1 = super.getDTSPartModelDiffInfoList();
            if(m_taxSetDiffInfo != null) {
                final DiffInfoList list2 = m_taxSetDiffInfo.getDTSPartModelDiffInfoList();
                final DiffInfoListImpl list = new DiffInfoListImpl();
                list.addAll(list1); list.addAll(list2);
                m_dtsPartModelDiffInfoList = list;
            }
            else {
                m_dtsPartModelDiffInfoList = list1;
            }
        }
        // The cached list is passed through sort on every call, not only when it is first built.
        return sort(m_dtsPartModelDiffInfoList);
    }
    
    /**
     * Collects the DTS part models that one instance references: each schema with its schemaRef
     * properties under type 0, then each linkbase of link types 0 to 5 with its linkbaseRef
     * properties under that type. isFirst tells which side the instance is on. Entries are added
     * only while isTargetDocument accepts the instance for that side. For example, two schemas and
     * one type 2 linkbase give three entries, typed 0, 0 and 2.
     */
    protected List getAllDTSPartModels(Object doc, boolean isFirst) { //XBRLDocument doc
        
        final Instance instance = (Instance)doc;
        final List l = new ArrayList(); //Object[]
        
        //schemaRef and linkbaseRef
        final XBRLDocumentList docList0 = instance.getSchemas();
        final int size0 = docList0.size();
        for(int i = 0; i < size0; ++i) {
            final XMLSchema target = (XMLSchema)docList0.get(i);
            final SimpleLinkProps ref = instance.getSchemaRefProps(target);
            if(isTargetDocument(instance, isFirst))
                l.add(new DTSPartModelImpl(instance, target, ref, (short)0));
        }
        
        // linkbases of link types 0 to 5
        for(short i = 0; i <= 5; ++i) {
            XBRLDocumentList docList = instance.getLinkbases(i);
            int size = docList.size();
            for(int j = 0; j < size; ++j) {
                final Linkbase target = (Linkbase)docList.get(j);
                final SimpleLinkProps ref = instance.getLinkbaseRefProps(i, target);
                if(isTargetDocument(instance, isFirst))
                    l.add(new DTSPartModelImpl(instance, target, ref, i));
            }
        }

        return l;
    }
    
    /**
     * Obtains information of differences with respect to a certain linkbase in two instances.
     * <br>
     * @param linkTypes The type of a linkbase, from 0 to 6.
     * @return Difference information of a linkbase in two taxonomy sets in the form of
     * DiffInfoList.
     */
    public DiffInfoList getLinkModelDiffInfoList(short linkTypes) {
        
        // Values outside 0 to 6 are rejected before any lookup; for example, 7 or -1 throws an
        // IllegalArgumentException with no message.
        if(linkTypes < 0 || linkTypes > 6) {
            throw new IllegalArgumentException();
        }
        
        // Type 6 is answered by the superclass, and only when the pair is a target document. Types
        // 0 to 5 go to the taxonomy-set helper, or give an empty list when there is no helper.
        if(linkTypes == 6) {
            if(isTargetDocument(getFirstInstance(), getSecondInstance())) {
                return super.getLinkModelDiffInfoList(linkTypes);
            }
            else {
                return EMPTY_DIFF_INFO_LIST;
            }
        }
        
        return m_taxSetDiffInfo != null ? m_taxSetDiffInfo.getLinkModelDiffInfoList(linkTypes) : EMPTY_DIFF_INFO_LIST;
    }
    
    /**
     * Returns null, not an empty object, when taxonomy set processing is off.
     */
    public DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo() {
        return m_taxSetDiffInfo != null ? m_taxSetDiffInfo.getDimensionalTaxonomyDiffInfo() : null;
    }
    
    /**
     * Casts the document to Instance, so passing any other kind of document throws a
     * ClassCastException.
     */
    protected LinkList getRootRelationLinks(Object doc, short linkType) { //XBRLDocument doc
        return ((Instance)doc).getRootRelationLinks(linkType);
    }
    
    protected ResourceLink getResourceLink(Object doc, short linkType) { //XBRLDocument doc
        return ((Instance)doc).getResourceLink(linkType);
    }
    
    public DiffInfoList getContextDiffInfoList() {
        if(m_contextDiffInfoList == null) {
            // Storing the empty list first marks the cache as filled, so a pair that fails the
            // target test is not examined again on later calls.
            m_contextDiffInfoList = EMPTY_DIFF_INFO_LIST;
            final Instance origin = getFirstInstance();
            final Instance revised = getSecondInstance();
            if(isTargetDocument(origin, revised) && isTargetClass(origin, revised, "getContextDiffInfoList")) {
                m_contextDiffInfoList = getContextDiffInfoList(origin.getContexts(), revised.getContexts());
            }
        }
        return sort(m_contextDiffInfoList);
    }
    
    public DiffInfoList getUnitDiffInfoList() {
        if(m_unitDiffInfoList == null) {
            // Same caching scheme as the context list, keyed on the method name
            // getUnitDiffInfoList.
            m_unitDiffInfoList = EMPTY_DIFF_INFO_LIST;
            final Instance origin = getFirstInstance();
            final Instance revised = getSecondInstance();
            if(isTargetDocument(origin, revised) && isTargetClass(origin, revised, "getUnitDiffInfoList")) {
                m_unitDiffInfoList = getUnitDiffInfoList(origin.getUnits(), revised.getUnits());
            }
        }
        return sort(m_unitDiffInfoList);
    }
    
    /**
     * May be null when the option disables taxonomy set processing or isTargetClass rejects
     * getTaxonomySetDiffInfo.
     */
    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        return m_taxSetDiffInfo;
    }
    
    public DiffInfoList getDTSPartModelDiffInfoListOfSelf() {
        if(m_dtsPartModelDiffInfoListOfSelf == null) {
            m_dtsPartModelDiffInfoListOfSelf = EMPTY_DIFF_INFO_LIST;
            if(isTargetDocument(getFirstInstance(), getSecondInstance())) {
                final DiffInfoListImpl list = new DiffInfoListImpl();
                // Filters the merged list, taxonomy entries included, down to the entries
                // DiffReporterUtils assigns to this document. The result stays empty when the pair
                // is not a target document.
                final DiffInfoList tmp = getDTSPartModelDiffInfoList();
                final int size = tmp.size();
                for(int i = 0; i < size; ++i) {
                    final DTSPartModelDiffInfo diffInfo = (DTSPartModelDiffInfo)tmp.get(i);
                    if(DiffReporterUtils.isDTSPartModelOfThisDocument(this, diffInfo)) {
                        list.add(diffInfo);
                    }
                }
                m_dtsPartModelDiffInfoListOfSelf = list;
            }
        }
        
        return sort(m_dtsPartModelDiffInfoListOfSelf);
    }
    
    /**
     * Works out a type code from 0 to 3 once and caches it. If getType is anything other than 3,
     * that value is copied as it is. Otherwise 3 is chosen when this object has its own modified
     * or diff infos, or when a target pair has a list that concerns this document. If only one
     * side is accepted, the code is 2 or 1, and 0 when nothing matched.
     */
    public short getTypeOfSelf() {
        if(m_typeOfSelf == -1) {
            if(this.getType() != 3) {
                m_typeOfSelf = this.getType();
                return m_typeOfSelf;
            }
            
            // Any modified or differing info held by this object itself is enough for code 3.
            if(getModifiedInfos().length > 0 || getDiffInfos().length > 0) {
                m_typeOfSelf = 3;
                return m_typeOfSelf;
            }
            
            final Instance origin = getFirstInstance();
            final Instance revised = getSecondInstance();
            if(isTargetDocument(origin, revised)) {
                
                // Scans the lists in order and stops at the first one that concerns this document
                // itself.
                final DiffInfoList[] list = getDiffInfoLists();
                outer:
                for(int i = 0, len = list.length; i < len; ++i) {
                    // DTS part, schema and linkbase lists count only through DTS part entries that
                    // belong to this document. Schema and linkbase lists are otherwise skipped.
                    if(DiffReporterUtils.isDTSPartModelDiffInfoList(list[i])
                    || DiffReporterUtils.isXMLSchemaDiffInfoList(list[i])
                    || DiffReporterUtils.isLinkbaseDiffInfoList(list[i])) {
                        if(DiffReporterUtils.isDTSPartModelDiffInfoList(list[i])) {
                            final int size = list[i].size();
                            for(int j = 0; j < size; ++j) {
                                final DTSPartModelDiffInfo info = (DTSPartModelDiffInfo)list[i].get(j);
                                if(DiffReporterUtils.isDTSPartModelOfThisDocument(this, info)) {
                                    m_typeOfSelf = 3;
                                    break outer;
                                }
                            }
                        }
                        continue;
                    }
                    // A link model list counts when its first entry has link type 6; an empty link
                    // model list is skipped.
                    if(DiffReporterUtils.isLinkModelDiffInfoList(list[i])) {
                        // only the first entry's link type is checked
                        if(list[i].size() > 0 && DiffUtils.getLinkType((LinkModelDiffInfo)list[i].get(0)) == 6) {
                            m_typeOfSelf = 3;
                            break;
                        }
                        continue;
                    }
                    else {
                        // Any other kind of list yields 3. If the loop ends without a match, the
                        // field is still -1 and becomes 0 below.
                        m_typeOfSelf = 3;
                        break;
                    }
                }
                
            }
            else if(origin != null && isTargetDocument(origin, true)) {
                m_typeOfSelf = 2;
            }
            else if(revised != null && isTargetDocument(revised, false)) {
                m_typeOfSelf = 1;
            }
            
            // Reached with -1 when no branch set a code, for example a target pair whose lists all
            // belong to the taxonomy set, or a pair where neither side is accepted.
            if(m_typeOfSelf == -1) {
                m_typeOfSelf = 0;
            }
        }
        return m_typeOfSelf;
    }
    
    /**
     * Codes 1, 2 and 3 count as different; 0 does not.
     */
    public final boolean isDifferentOfSelf() {
        return getTypeOfSelf() == 1 || getTypeOfSelf() == 2 || getTypeOfSelf() == 3;
    }
    
    /**
     * Returns the same first object as getFirstInstance, viewed as an XBRLDocument; the cast
     * throws a ClassCastException if the object is not one.
     */
    public final XBRLDocument getFirstXBRLDocument() {
        return (XBRLDocument)getFirstObject();
    }
    
    public final XBRLDocument getSecondXBRLDocument() {
        return (XBRLDocument)getSecondObject();
    }
    
    /**
     * The document-level flags and lists below all come from m_xbrlDocDiffInfo and report false or
     * an empty list when that helper was not created.
     */
    public final boolean isBaseURIModified() {
        return m_xbrlDocDiffInfo != null && m_xbrlDocDiffInfo.isBaseURIModified();
    }
    
    public final boolean isIdModified() {
        return m_xbrlDocDiffInfo != null && m_xbrlDocDiffInfo.isIdModified();
    }
    
    public final boolean isLanguageModified() {
        return m_xbrlDocDiffInfo != null && m_xbrlDocDiffInfo.isLanguageModified();
    }
    
    public final DiffInfoList getArcroleRefDiffInfoList() {
        return m_xbrlDocDiffInfo != null ? m_xbrlDocDiffInfo.getArcroleRefDiffInfoList() : EMPTY_DIFF_INFO_LIST;
    }
    
    public final DiffInfoList getRoleRefDiffInfoList() {
        return m_xbrlDocDiffInfo != null ? m_xbrlDocDiffInfo.getRoleRefDiffInfoList() : EMPTY_DIFF_INFO_LIST;
    }
    
    public final DiffInfoList getNamespaceDeclarationDiffInfoList() {
        return m_xbrlDocDiffInfo != null ? m_xbrlDocDiffInfo.getNamespaceDeclarationDiffInfoList() : EMPTY_DIFF_INFO_LIST;
    }
    
    public final boolean isSchemaLocationModified() {
        return m_xbrlDocDiffInfo != null && m_xbrlDocDiffInfo.isSchemaLocationModified();
    }
    
    public final boolean isSystemIdModified() {
        return m_xbrlDocDiffInfo != null && m_xbrlDocDiffInfo.isSystemIdModified();
    }
    
    /**
     * Provide differential XLink declatation information.
     * <br>
     *
     * @return List of differential XLink declaration information
     * in the form of DiffInfoList.
     */
    public final DiffInfoList getXLinkDeclDiffInfoList() {
        return m_xbrlDocDiffInfo != null ? m_xbrlDocDiffInfo.getXLinkDeclDiffInfoList() : EMPTY_DIFF_INFO_LIST;
    }
    
    
    /**
     * Child element differences come from m_insElemDiffInfo and are empty when that helper was not
     * created.
     */
    public final DiffInfoList getChildDiffInfoList() {
        return m_insElemDiffInfo != null ? m_insElemDiffInfo.getChildDiffInfoList() : EMPTY_DIFF_INFO_LIST;
    }
    
    /**
     * Same first object once more, this time cast to InstanceElement.
     */
    public InstanceElement getFirstInstanceElement() {
        return (InstanceElement)getFirstObject();
    }
    
    public InstanceElement getSecondInstanceElement() {
        return (InstanceElement)getSecondObject();
    }
    
    
    /**
     * After the superclass's lists, appends the non-empty linkbase lists for types 0 to 5, then
     * the non-empty link model lists for types 0 to 6, in ascending type order. Empty lists are
     * left out.
     */
    protected void embedDiffInfoLists(List allDiffInfoLists) {
        super.embedDiffInfoLists(allDiffInfoLists);
        
        //add linkbaseDiffInfoLists
        for(short i = 0; i <= 5; ++i) {
            DiffInfoList temp = getLinkbaseDiffInfoList(i);
            if(temp.size() > 0) {
                allDiffInfoLists.add(temp);
            }
        }
        //add linkModelDiffInfoLists
        for(short i = 0; i <= 6; ++i) {
            DiffInfoList temp = getLinkModelDiffInfoList(i);
            if(temp.size() > 0) {
                allDiffInfoLists.add(temp);
            }
        }
    }
    
    /**
     * Pairs up the contexts of both instances and keeps a ContextDiffInfoImpl only for the pairs
     * it reports as different.
     */
    private DiffInfoList getContextDiffInfoList(ContextList originList, ContextList revisedList) {
        // Two empty lists return the shared empty list without building any comparators.
        if(originList.size() == 0 && revisedList.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        final DiffInfoListImpl list = new DiffInfoListImpl();
        final List origin = DiffUtils.asList(originList);
        final List revised = DiffUtils.asList(revisedList);
        
        // The two comparators differ only in forceUseMap, which is passed through to
        // DiffUtils.isEquivalent. The simple matcher gets both, with the map-forcing one first;
        // the definition-order matcher gets only the one without it.
        final ContextDiffComparator mapComparator = new ContextDiffComparator(true);
        final ContextDiffComparator comparator = new ContextDiffComparator(false);
        final DiffComparator[] comparators = {mapComparator, comparator};
        
        final DiffList diffList;
        // The option's definition-order setting decides which matcher from DiffUtils pairs the
        // contexts.
        if(m_option.isUseDefinitionOrderEnabled()) {
            diffList = DiffUtils.getDiffList(origin, revised, comparator, m_inInfo, m_option);
        }
        else {
            diffList = DiffUtils.getDiffList_Simple(origin, revised, comparators, m_inInfo, m_option);
        }
        
        final int size = diffList.size();
        for(int i = 0; i < size; ++i) {
            final Context first = (Context)diffList.getFirst(i);
            final Context second = (Context)diffList.getSecond(i);
            final ContextDiffInfoImpl diffInfo = new ContextDiffInfoImpl(getInstanceDiffInfo(), this, first, second, m_inInfo, m_option);
            if(diffInfo.isDifferent()) {
                list.add(diffInfo);
            }
        }
        return list;
    }
    
    /**
     * Same steps as the context version, applied to units, with UnitDiffInfoImpl deciding which
     * pairs are kept.
     */
    private DiffInfoList getUnitDiffInfoList(UnitList originList, UnitList revisedList) {
        if(originList.size() == 0 && revisedList.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        final DiffInfoListImpl list = new DiffInfoListImpl();
        final List origin = DiffUtils.asList(originList);
        final List revised = DiffUtils.asList(revisedList);
        
        final UnitDiffComparator mapComparator = new UnitDiffComparator(true);
        final UnitDiffComparator comparator = new UnitDiffComparator(false);
        final DiffComparator[] comparators = {mapComparator, comparator};
        
        final DiffList diffList;
        if(m_option.isUseDefinitionOrderEnabled()) {
            diffList = DiffUtils.getDiffList(origin, revised, comparator, m_inInfo, m_option);
        }
        else {
            diffList = DiffUtils.getDiffList_Simple(origin, revised, comparators, m_inInfo, m_option);
        }
        
        final int size = diffList.size();
        for(int i = 0; i < size; ++i) {
            final Unit first = (Unit)diffList.getFirst(i);
            final Unit second = (Unit)diffList.getSecond(i);
            final UnitDiffInfoImpl diffInfo = new UnitDiffInfoImpl(getInstanceDiffInfo(), this, first, second, m_inInfo, m_option);
            if(diffInfo.isDifferent()) {
                list.add(diffInfo);
            }
        }
        return list;
    }
    
    /**
     * Returns false for every instance of this class.
     */
    protected boolean canUpdateAddedRemoved() {
        return false;
    }
    
    /**
     * Adapts Context equivalence for the matchers: it passes the outer object, its option, its
     * inner information and the forceUseMap flag fixed at construction to DiffUtils.isEquivalent.
     */
    private final class ContextDiffComparator implements DiffComparator {
        private final boolean m_forceUseMap;
        
        public ContextDiffComparator(boolean forceUseMap) {
            m_forceUseMap = forceUseMap;
        }
        
        public boolean isEquivalent(Object first, Object second) {
            
            final Context context1 = (Context)first;
            final Context context2 = (Context)second;
            
            return DiffUtils.isEquivalent(InstanceDiffInfoImpl.this, context1, context2, m_inInfo, m_option, m_forceUseMap);
        }
    }
    
    /**
     * Unit counterpart of ContextDiffComparator, with the same arguments passed to
     * DiffUtils.isEquivalent.
     */
    private final class UnitDiffComparator implements DiffComparator {
        private final boolean m_forceUseMap;
        
        public UnitDiffComparator(boolean forceUseMap) {
            m_forceUseMap = forceUseMap;
        }
        
        public boolean isEquivalent(Object first, Object second) {
            
            final Unit unit1 = (Unit)first;
            final Unit unit2 = (Unit)second;
            
            return DiffUtils.isEquivalent(InstanceDiffInfoImpl.this, unit1, unit2, m_inInfo, m_option, m_forceUseMap);
        }
    }
    
    /**
     * Re-declares isModified as a public method that returns the superclass's result, so the outer
     * class's isModified_sub can call it on the taxonomy-set helper.
     */
    public static final class TaxonomySetDiffInfoEx extends TaxonomySetDiffInfoImpl {
        
        public TaxonomySetDiffInfoEx(TaxonomySet origin, TaxonomySet revised, InnerInformation inInfo, DiffOption option) {
            super(origin, revised, inInfo, option);
        }
        
        public boolean isModified() {
            return super.isModified();
        }
    }
    
    /**
     * Compares the two instances as XBRL documents for the document-level getters. It answers
     * false to isRegistedToDiffInfoMap and re-declares isModified as public, returning the
     * superclass's result.
     */
    public static final class InstanceDiffInfoOfXBRLDocument extends XBRLDocumentDiffInfoImpl {
        
        public InstanceDiffInfoOfXBRLDocument(InstanceDiffInfo parent, DiffInfo root, Instance origin, Instance revised, InnerInformation inInfo, DiffOption option) {
            super(parent, root, origin, revised, inInfo, option);
        }
        
        protected boolean isRegistedToDiffInfoMap() {
            return false;
        }
        
        public boolean isModified() {
            return super.isModified();
        }
    }
    
    /**
     * Compares the two instances as instance elements to supply getChildDiffInfoList. Like the
     * document helper, it answers false to isRegistedToDiffInfoMap and exposes isModified
     * publicly.
     */
    public static final class InstanceDiffInfoOfInstanceElement extends InstanceElementDiffInfoImpl {
        
        public InstanceDiffInfoOfInstanceElement(InstanceDiffInfo parent, DiffInfo root, Instance origin, Instance revised, InnerInformation inInfo, DiffOption option) {
            super(parent, root, origin, revised, inInfo, option);
        }
        
        protected boolean isRegistedToDiffInfoMap() {
            return false;
        }
        
        public boolean isModified() {
            return super.isModified();
        }
    }
}
