/*
 * Compares two taxonomy sets and builds cached lists of what differs between them: link models,
 * DTS part models, XML schemas, linkbases and dimensional structure. Building starts in the
 * constructor through initDiffInfos, which fills every lazy cache through its getter, after first
 * registering same-named element declarations as equivalent in the shared diff-info map when an
 * object comparator is present. Each getter computes its result once, keeps it in a field and
 * returns it through sort. isModified reads those same getters and stops at the first non-empty
 * result. Schemas and linkbases are paired across the two sides with DiffUtils.getDiffList, and
 * only pairs whose per-document diff reports a difference are kept.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DTSPartModelImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl.DimensionalTaxonomyDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.processor.DimensionalTaxonomyResolver;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;
import com.belnonex.xml.xbrl.diff.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Implementation class of interface TaxonomySetDiffInfo
public class TaxonomySetDiffInfoImpl extends XBRLRootDiffInfoImpl
  implements TaxonomySetDiffInfo {

  /**
   * Null means not computed yet; isModified fills it on first use and never recomputes.
   */
  private Boolean cachedModified;

  private DiffInfoList xmlSchemaDiffInfos;
  /**
   * Indexed by link type 0 to 5; allocated on the first getLinkbaseDiffInfoList call, with each
   * slot filled on first request for that type.
   */
  private DiffInfoList[] linkbaseDiffInfos;
  /**
   * Assigned only once both sides are processed for dimensions; it stays null when dimension
   * processing is off or neither set is dimensional, so those checks run again on each call.
   */
  private DimensionalTaxonomyDiffInfo dimensionalTaxonomyDiffInfo;

  public TaxonomySetDiffInfoImpl(TaxonomySet tso1, TaxonomySet tso2,
      InnerInformation inInfo, DiffOption option) {
    super(null, null, tso1, tso2, inInfo, option);
    // Calling every getter here means the caches are filled before any caller reads them.
    initDiffInfos();
  }

  private void initDiffInfos() {
    // Equivalence registration runs before any list is built, so the diff-info map already holds
    // the matched element pairs when the lists below are computed.
    if (m_inInfo.getObjectComparator() != null) {
      registerEquivalentElementDecls();
    }
    for (short type = 0; type <= 5; type++) {
      getLinkModelDiffInfoList(type); // Memory cache
    }
    getDTSPartModelDiffInfoList(); // Memory cache
    getXMLSchemaDiffInfoList(); // Memory cache
    for (short type = 0; type <= 5; type++) {
      getLinkbaseDiffInfoList(type); // Memory cache
    }
    getDimensionalTaxonomyDiffInfo(); // Memory cache
  }

  protected boolean isModified() {
    if (cachedModified == null) {
      cachedModified = computeModified();
    }
    return cachedModified;
  }

  private boolean computeModified() {
    // Every getter returns its cached field after the first call, so this repeats no comparison
    // work except the dimension checks when no dimensional diff was built.
    initDiffInfos();
    // Check link-models diff
    for (short type = 0; type <= 5; type++) {
      // Checks run in a fixed order and return on the first non-empty category, so later
      // categories are not inspected once one difference is found.
      if (getLinkModelDiffInfoList(type).size() > 0) {
        return true;
      }
    }
    // Check DTS-part-models and XMLSchemas diff
    if (getDTSPartModelDiffInfoList().size() > 0 ||
        getXMLSchemaDiffInfoList().size() > 0) {
      return true;
    }
    // Check Linkbases diff
    for (short type = 0; type <= 5; type++) {
      if (getLinkbaseDiffInfoList(type).size() > 0) {
        return true;
      }
    }
    // Check Dimensional Taxonomy diff
    if (getDimensionalTaxonomyDiffInfo() != null) {
      // The getter returns non-null only when the dimensional diff reports a difference, so a
      // non-null value here is enough.
      return true;
    }
    return false;
  }

  public final TaxonomySet getFirstTaxonomySet() {
    return (TaxonomySet)getFirstObject();
  }

  public final TaxonomySet getSecondTaxonomySet() {
    return (TaxonomySet)getSecondObject();
  }

  private void registerEquivalentElementDecls() {
    // Registers element declarations with equal names in matching
    // schemas as equivalent.
    TaxonomySet tso1 = getFirstTaxonomySet();
    TaxonomySet tso2 = getSecondTaxonomySet();
    // Only schemas that both have processing enabled and pass the scope check take part, the same
    // filter getXMLSchemaDiffInfoList uses.
    if (m_option.isProcXmlSchemasEnabled() &&
        isTargetClass(tso1, tso2)) {
      XBRLDocumentList schemas1 = getTargetSchemas(tso1, true);
      XBRLDocumentList schemas2 = getTargetSchemas(tso2, false);
      DiffList schemaPairs = DiffUtils.getDiffList(
        DiffUtils.asList(schemas1), DiffUtils.asList(schemas2),
        new DiffComparator() {
          public boolean isEquivalent(Object obj1, Object obj2) {
            return DiffUtils.isEquivalent((XMLSchema)obj1, (XMLSchema)obj2,
              m_inInfo, m_option);
          }
        }, m_inInfo, m_option);
      for (int i = 0, len = schemaPairs.size(); i < len; i++) {
        XMLSchema xsd1 = (XMLSchema)schemaPairs.getFirst(i);
        XMLSchema xsd2 = (XMLSchema)schemaPairs.getSecond(i);
        // A pair with one side null is an added or removed schema; it is still processed when the
        // option to register added or removed document components is on, and its missing side
        // becomes the empty element list.
        if (isTargetClass(xsd1, xsd2) ||
            (m_option.isRegistAddedRemovedDocCompEnabled() &&
            isTargetClass())) {
          ElementDeclList elems1 = (xsd1 != null) ? xsd1.getElementDecls() :
            DiffUtils.EMPTY_ELEMENT_DECL_LIST;
          ElementDeclList elems2 = (xsd2 != null) ? xsd2.getElementDecls() :
            DiffUtils.EMPTY_ELEMENT_DECL_LIST;
          DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(elems1), DiffUtils.asList(elems2),
            new DiffComparator() {
              public boolean isEquivalent(Object obj1, Object obj2) {
                ElementDecl elem1 = (ElementDecl)obj1;
                ElementDecl elem2 = (ElementDecl)obj2;
                // Declarations are matched by name alone. For example, elements x and y against y
                // and z give the pairs (x, null), (y, y) and (null, z).
                return DiffUtils.equals(elem1.getName(), elem2.getName());
              }
            }, m_inInfo, m_option);
          for (int j = 0, size = diffList.size(); j < size; j++) {
            ElementDecl elem1 = (ElementDecl)diffList.getFirst(j);
            ElementDecl elem2 = (ElementDecl)diffList.getSecond(j);
            // Only pairs present on both sides are registered, so in the example above just y with
            // y is stored.
            if (elem1 != null && elem2 != null) {
              m_inInfo.getDiffInfoMap().registEquivalent(elem1, elem2);
            }
          }
        }
      }
    }
  }

  public final DiffInfoList getXMLSchemaDiffInfoList() {
    if (xmlSchemaDiffInfos == null) { // Memory cache
      // The empty constant is cached first, so disabled processing or out-of-scope sets still
      // count as computed and are not re-evaluated.
      xmlSchemaDiffInfos = EMPTY_DIFF_INFO_LIST;
      TaxonomySet tso1 = getFirstTaxonomySet();
      TaxonomySet tso2 = getSecondTaxonomySet();
      if (m_option.isProcXmlSchemasEnabled() &&
          isTargetClass(tso1, tso2)) {
        xmlSchemaDiffInfos = diffXMLSchemas(
          getTargetSchemas(tso1, true), getTargetSchemas(tso2, false));
      }
    }
    return sort(xmlSchemaDiffInfos);
  }

  private XBRLDocumentList getTargetSchemas(TaxonomySet tso,
      boolean firstSide) {
    XBRLDocumentList allSchemas = m_inInfo.getAllSchemas(tso);
    // Keep only the target schemas.
    XBRLDocumentListImpl targetSchemas = new XBRLDocumentListImpl();
    for (int i = 0, len = allSchemas.size(); i < len; i++) {
      XMLSchema xsd = (XMLSchema)allSchemas.get(i);
      // The side flag lets the scope check treat the first and second taxonomy sets differently.
      if (isTargetDocument(xsd, firstSide)) {
        targetSchemas.add(xsd);
      }
    }
    return targetSchemas;
  }

  public final DiffInfoList getLinkbaseDiffInfoList(short type) {
    // Valid link types are 0 to 5 inclusive, matching the size of the cache array.
    if (type < 0 || type > 5) {
      throw new IllegalArgumentException();
    }
    if (linkbaseDiffInfos == null) {
      linkbaseDiffInfos = new DiffInfoList[6];
    }
    if (linkbaseDiffInfos[type] == null) { // Memory cache
      // The slot gets a new list before the option and scope checks, so a disabled type is cached
      // too and not rechecked.
      linkbaseDiffInfos[type] = new DiffInfoListImpl();
      TaxonomySet tso1 = getFirstTaxonomySet();
      TaxonomySet tso2 = getSecondTaxonomySet();
      if (m_option.isProcLinkbasesEnabled() &&
          isTargetClass(tso1, tso2)) {
        XBRLDocumentList linkbases1 = getTargetLinkbases(tso1, type, true);
        XBRLDocumentList linkbases2 = getTargetLinkbases(tso2, type, false);
        linkbaseDiffInfos[type] = diffLinkbases(linkbases1, linkbases2);
      }
    }
    return sort(linkbaseDiffInfos[type]);
  }

  private XBRLDocumentList getTargetLinkbases(TaxonomySet tso,
      short linkType, boolean firstSide) {
    XBRLDocumentList allLinkbases = m_inInfo.getAllLinkbases(
      tso, linkType);
    // Keep only the target linkbases.
    XBRLDocumentListImpl targetLinkbases = new XBRLDocumentListImpl();
    for (int i = 0, len = allLinkbases.size(); i < len; i++) {
      Linkbase linkbase = (Linkbase)allLinkbases.get(i);
      if (isTargetDocument(linkbase, firstSide)) {
        targetLinkbases.add(linkbase);
      }
    }
    return targetLinkbases;
  }

  protected final List getAllDTSPartModels(Object source, boolean firstSide) {
    TaxonomySet tso = (TaxonomySet)source;
    // One visited set is shared across all entry schemas, so a schema reachable from two entry
    // points is walked only once.
    Set visitedSchemas = new HashSet();
    List models = new ArrayList();
    // Collect DTS part models of entry point.
    XBRLDocumentList entrySchemas = tso.getPrimarySchemas();
    for (int i = 0, len = entrySchemas.size(); i < len; i++) {
      XMLSchema xsd = (XMLSchema)entrySchemas.get(i);
      // Entry-point models have a null parent and are skipped entirely when the comparison is for
      // instances.
      if (! m_inInfo.isInstanceDiffInfo()) {
        // Check scope condition.
        if (isTargetDocument(null, firstSide)) {
          models.add(new DTSPartModelImpl(null, xsd, null, (short) 0));
        }
      }
      // Recursion still runs for instance comparisons, so schema-to-schema and linkbase-reference
      // models are collected either way.
      collectDTSPartModels(xsd, models, visitedSchemas, firstSide);
    }
    // Collect DTS part models of entry point for linkbaseRefs
    for (short type = 0; type <= 5; type++) {
      XBRLDocumentList entryLinkbases = tso.getPrimaryLinkbases(type);
      for (int i = 0, len = entryLinkbases.size(); i < len; i++) {
        Linkbase linkbase = (Linkbase)entryLinkbases.get(i);
        if (! m_inInfo.isInstanceDiffInfo()) {
          // Check scope condition.
          if (isTargetDocument(null, firstSide)) {
            models.add(new DTSPartModelImpl(null, linkbase, null, type));
          }
        }
      }
    }
    return models;
  }

  private void collectDTSPartModels(XMLSchema xsd, List models,
      Set visitedSchemas, boolean firstSide) {
    // Guards against import cycles. If A has base B and B has base A, the edges A to B and B to A
    // are both recorded, and the second visit to A returns here.
    if (visitedSchemas.contains(xsd)) {
      return; // avoid circular reference
    }
    visitedSchemas.add(xsd);

    // Collect DTS part models for base XMLSchema
    XBRLDocumentList baseSchemas = xsd.getBaseSchemas();
    for (int i = 0, len = baseSchemas.size(); i < len; i++) {
      XMLSchema baseXSD = (XMLSchema)baseSchemas.get(i);
      // Check scope condition.
      if (isTargetDocument(xsd, firstSide)) {
        models.add(new DTSPartModelImpl(xsd, baseXSD, null, (short) 0));
      }
      collectDTSPartModels(baseXSD, models, visitedSchemas, firstSide);
    }

    // Collect DTS part models for included XMLSchema
    XBRLDocumentList includedSchemas = xsd.getIncludedSchemas();
    for (int i = 0, len = includedSchemas.size(); i < len; i++) {
      XMLSchema includedXSD = (XMLSchema)includedSchemas.get(i);
      // Check scope condition.
      if (isTargetDocument(xsd, firstSide)) {
        // The extra true flag marks this model as an include, distinguishing it from the
        // base-schema models above.
        models.add(new DTSPartModelImpl(xsd, includedXSD, null, (short) 0, true));
      }
      collectDTSPartModels(includedXSD, models, visitedSchemas, firstSide);
    }

    // Collect DTS part models for linkbaseRef
    for (short type = 0; type <= 5; type++) {
      XBRLDocumentList linkbases = xsd.getLinkbases(type);
      for (int i = 0, len = linkbases.size(); i < len; i++) {
        Linkbase linkbase = (Linkbase)linkbases.get(i);
        // The linkbaseRef attributes are taken from the referencing schema so each model records
        // how that schema points at the linkbase.
        SimpleLinkProps lbRefProps = xsd.getLinkbaseRefProps(type, linkbase);
        // Check scope condition.
        if (isTargetDocument(xsd, firstSide)) {
          models.add(new DTSPartModelImpl(xsd, linkbase, lbRefProps, type));
        }
      }
    }
  }

  public final DiffInfoList getLinkModelDiffInfoList(short type) {
    // Applies the same 0 to 5 range check as the linkbase lists before delegating.
    if (type < 0 || type > 5) {
      throw new IllegalArgumentException();
    }
    return super.getLinkModelDiffInfoList(type);
  }

  public final DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo() {
    if (dimensionalTaxonomyDiffInfo == null) { // Memory cache
      TaxonomySet tso1 = getFirstTaxonomySet();
      TaxonomySet tso2 = getSecondTaxonomySet();
      if (m_option.isProcDimensionEnabled() &&
          isTargetClass(tso1, tso2)) {
        // Dimensional processing starts if either set is dimensional, so a set that gained or lost
        // dimensions is still compared.
        if (DimensionDiffUtils.isDimensionalTaxonomy(tso1) ||
            DimensionDiffUtils.isDimensionalTaxonomy(tso2)) {
          DimensionalTaxonomy dtso1 = null;
          DimensionalTaxonomy dtso2 = null;
          {
            DimensionalTaxonomyResolver dtsoResolver =
              m_inInfo.getDimensionalTaxonomyResolver();
            // A resolver from the shared information is tried first; it may return null for one or
            // both sets.
            if (dtsoResolver != null) {
              dtso1 = dtsoResolver.createDimensionalTaxonomy(tso1);
              dtso2 = dtsoResolver.createDimensionalTaxonomy(tso2);
            }
          }
          // The fallback builds one processor and uses it only for the sides the resolver left
          // null.
          if (dtso1 == null || dtso2 == null) { // Fall back to a dimension processor
            XBRLDimensionProcessor dimensionProcessor
              = createDimensionProcessor();
            if (dtso1 == null) {
              dtso1 = createDimensionalTaxonomy(dimensionProcessor, tso1);
            }
            if (dtso2 == null) {
              dtso2 = createDimensionalTaxonomy(dimensionProcessor, tso2);
            }
          }
          // The sides can still be null here when the fallback processor threw for them.
          dimensionalTaxonomyDiffInfo =
            new DimensionalTaxonomyDiffInfoImpl(this, dtso1, dtso2,
            m_inInfo, m_option);
        }
      }
    }
    // Returned only when there is a difference.
    return (dimensionalTaxonomyDiffInfo != null &&
      dimensionalTaxonomyDiffInfo.isDifferent()) ? dimensionalTaxonomyDiffInfo :
      null;
  }

  private XBRLDimensionProcessor createDimensionProcessor() {
    // Processing errors are ignored.
    XBRLDimensionProcessor reader = new XBRLDimensionProcessor();
    // With the empty handler, processing errors are not reported; only a thrown
    // XBRLDimensionException stops creation.
    reader.setErrorHandler(new EmptyErrorHandler());
    return reader;
  }

  private DimensionalTaxonomy createDimensionalTaxonomy(
      XBRLDimensionProcessor reader, TaxonomySet tso) {
    try {
      return reader.createDimensionalTaxonomy(tso);
    }
    catch (XBRLDimensionException dimExcp) {
      // A null result is passed on to the dimensional diff as that side's taxonomy.
      return null; // Dimension-Object is not created with this exception.
    }
  }

  protected boolean canUpdateAddedRemoved() { return false; }

  protected final LinkList getRootRelationLinks(Object source, short type) {
    return ((TaxonomySet)source).getRootRelationLinks(type);
  }

  protected final ResourceLink getResourceLink(Object source, short type) {
    return ((TaxonomySet)source).getResourceLink(type);
  }

  protected final void embedDiffInfoLists(List diffInfoLists) {
    // Linkbase lists are appended after the base class's lists and before the link-model lists,
    // types 0 to 5 in order, with empty lists left out.
    super.embedDiffInfoLists(diffInfoLists);
    for (short type = 0; type <= 5; type++) {
      DiffInfoList lbListDiffInfos = getLinkbaseDiffInfoList(type);
      if (lbListDiffInfos.size() > 0) {
        diffInfoLists.add(lbListDiffInfos);
      }
    }
    for (short type = 0; type <= 5; type++) {
      DiffInfoList modelListDiffInfos = getLinkModelDiffInfoList(type);
      if (modelListDiffInfos.size() > 0) {
        diffInfoLists.add(modelListDiffInfos);
      }
    }
  }

  private DiffInfoList diffXMLSchemas(
    XBRLDocumentList schemas1, XBRLDocumentList schemas2) {
    // When both sides are empty, the shared empty constant is returned without running the
    // pairing.
    if (schemas1.size() == 0 && schemas2.size() == 0) {
      return EMPTY_DIFF_INFO_LIST;
    }
    DiffInfoListImpl xsdDiffInfos = new DiffInfoListImpl();
    DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(schemas1),
      DiffUtils.asList(schemas2), new DiffComparator() {
        public boolean isEquivalent(Object obj1, Object obj2) {
          return DiffUtils.isEquivalent((XMLSchema)obj1, (XMLSchema)obj2,
            m_inInfo, m_option);
        }
      }, m_inInfo, m_option);
    for (int i = 0, size = diffList.size(); i < size; i++) {
      XMLSchema xsd1 = (XMLSchema)diffList.getFirst(i);
      XMLSchema xsd2 = (XMLSchema)diffList.getSecond(i);
      // Always create XMLSchemaDiffInfoImpl and it checks modification.
      XMLSchemaDiffInfoImpl xsdDiffInfo =
        new XMLSchemaDiffInfoImpl(getTaxonomySetDiffInfo(), this, xsd1, xsd2,
        m_inInfo, m_option);
      // Pairs without a difference are dropped, so the list holds only changed, added or removed
      // schemas.
      if (xsdDiffInfo.isDifferent()) {
        xsdDiffInfos.add(xsdDiffInfo);
      }
    }
    return xsdDiffInfos;
  }

  private DiffInfoList diffLinkbases(
    XBRLDocumentList linkbases1, XBRLDocumentList linkbases2) {
    // Same short-cut as for schemas: two empty sides give the shared empty constant.
    if (linkbases1.size() == 0 && linkbases2.size() == 0) {
      return EMPTY_DIFF_INFO_LIST;
    }
    DiffInfoListImpl linkbaseDiffInfos = new DiffInfoListImpl();
    DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(linkbases1),
      DiffUtils.asList(linkbases2), new DiffComparator() {
        public boolean isEquivalent(Object obj1, Object obj2) {
          return DiffUtils.isEquivalent((Linkbase)obj1, (Linkbase)obj2,
            m_inInfo, m_option);
        }
      }, m_inInfo, m_option);
    for (int i = 0, size = diffList.size(); i < size; i++) {
      Linkbase lb1 = (Linkbase)diffList.getFirst(i);
      Linkbase lb2 = (Linkbase)diffList.getSecond(i);
      // Always create LinkbaseDiffInfoImpl and it checks modification.
      LinkbaseDiffInfoImpl linkbaseDiffInfo =
        new LinkbaseDiffInfoImpl(getTaxonomySetDiffInfo(), this, lb1, lb2,
        m_inInfo, m_option);
      // Only linkbase pairs whose diff reports a difference are kept.
      if (linkbaseDiffInfo.isDifferent()) {
        linkbaseDiffInfos.add(linkbaseDiffInfo);
      }
    }
    return linkbaseDiffInfos;
  }

}
