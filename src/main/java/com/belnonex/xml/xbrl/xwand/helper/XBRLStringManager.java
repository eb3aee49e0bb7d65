package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static lookup tables of fixed XBRL, XML and XLink strings, each paired with a test method. All
 * tables are private, filled once by the static initializer and only read afterwards. The class is
 * abstract and has no instance members, so it serves only as a holder of static methods.
 */
public abstract class XBRLStringManager implements XBRLNamespaceURIs, XBRLWords {
  //--------------------------------- variables ---------------------------------
  // namespace URI
  private static final Set xbrlInsNsURISet     = new HashSet();
  private static final Set xbrlInsNsURISetOld  = new HashSet();

  private static final Set xbrlLinkbaseNsURISet
                                               = new HashSet();
  private static final Set xbrlLinkbaseNsURISetOld
                                               = new HashSet();

  private static final Set xbrlXLinkNsURISet   = new HashSet();
  private static final Set xbrlXLinkNsURISetOld
                                               = new HashSet();

  private static final Set xbrlRef2004NsURISet = new HashSet();

  private static final Set xbrlRef2006NsURISet = new HashSet();

  private static final Set xbrlDt2005NsURISet  = new HashSet();

  private static final Set xbrlDi2006NsURISet  = new HashSet();

  private static final Set xmlnsNsURISet       = new HashSet();

  private static final Set xhtmlNsURISet       = new HashSet();
  
  private static final Set xmlNsURISet         = new HashSet();
  
  private static final Set xmlSchemaNsURISet   = new HashSet();
  
  private static final Set xmlSchemaInsNsURISet
                                               = new HashSet();
  
  private static final Set xlinkNsURISet       = new HashSet();
  
  private static final Set iso4217NsURISet     = new HashSet();
  
  private static final Set xbrlGnl2007NsURISet = new HashSet();
  
  private static final Set xbrlGnl2008NsURISet = new HashSet();

  // attributes
  private static final Set m_blockSet1         = new HashSet();

  private static final Set m_blockSet2         = new HashSet();

  private static final Set m_finalSet1         = new HashSet();

  private static final Set m_finalSet2         = new HashSet();
  
  private static final Set phPrefixSet         = new HashSet();

  private static final Set phNsURISet          = new HashSet();

  private static final Set useAttrSet          = new HashSet();

  private static final Set showAttrSet         = new HashSet();

  private static final Set actuateAttrSet      = new HashSet();

  private static final Set formAttrSet         = new HashSet();

  private static final Set attrUseAttrSet      = new HashSet();

  /**
   * Indexed by the link-type number that isArcrole takes: 1 parent-child, 2 summation-item, 3 the
   * four definition arcroles, 4 concept-label, 5 concept-reference, 6 fact-footnote. Slot 0 is an
   * empty set.
   */
  private static final Set[] arcroleSets       = new HashSet[7];

  /**
   * Indexed like arcroleSets, but slot 0 stays null and slots 1 to 3 are empty sets.
   */
  private static final Set[] roleSets          = new HashSet[7];

  private static final Set m_xlinkRoleSet      = new HashSet();

  private static final Set nTypeSet            = new HashSet(); /*
                                                                 * _numericType
                                                                 */

  private static final Set nnTypeSet           = new HashSet(); /*
                                                                 * _nonNumericType
                                                                 */
  
  private static final Set m_supSchemaCompLocalNameSet = new HashSet(); /*
                                                                         * _supportedSchemaComponentLocalName
                                                                         */

  private static final Set m_useProhibitedSet  = new HashSet();

  private static final Set m_useOptionalSet    = new HashSet();

  private static final Set m_periodInstantSet  = new HashSet();

  private static final Set m_periodDulationSet = new HashSet();

  private static final Set m_arcroleParentChildSet
                                               = new HashSet();

  private static final Set m_arcroleSummationItemSet
                                               = new HashSet();

  private static final Set m_arcroleGeneralSpecialSet
                                               = new HashSet();

  private static final Set m_arcroleEssenceAliasSet
                                               = new HashSet();

  private static final Set m_arcroleSimilarTuplesSet
                                               = new HashSet();

  private static final Set m_arcroleRequiresElementSet
                                               = new HashSet();

  private static final Set m_lnPresentationLinkSet
                                               = new HashSet();

  private static final Set m_lnCalculationLinkSet
                                               = new HashSet();

  private static final Set m_lnDefinitionLinkSet
                                               = new HashSet();

  private static final Set m_lnLabelLinkSet    = new HashSet();

  private static final Set m_lnReferenceLinkSet
                                               = new HashSet();

  private static final Set m_lnFootnoteLinkSet = new HashSet();

  private static final Set m_lnCustomLinkSet   = new HashSet();

  private static final Set m_lrPresentationLinkSet
                                               = new HashSet();

  private static final Set m_lrCalculationLinkSet
                                               = new HashSet();

  private static final Set m_lrDefinitionLinkSet
                                               = new HashSet();

  private static final Set m_lrLabelLinkSet    = new HashSet();

  private static final Set m_lrReferenceLinkSet
                                               = new HashSet();

  private static final Set m_xbrlStdNsURISet   = new HashSet();

  private static final Set m_xbrlIgNsURISet    = new HashSet();

  private static final Set m_xbrlIgSysIdSet    = new HashSet();

  private static final Set m_skipSchemaURISet  = new HashSet();

  private static final Set m_skipSchemaURISetOld
                                               = new HashSet();

  private static final Set m_xmlnsSet          = new HashSet();                                                                

  private static final Map m_nsURIToDefSysIdMap = new HashMap();

  /**
   * Indexed by the type passed to getDefaultPrefix. Only slots 1 to 3 are filled.
   */
  private static final Map[] m_nsURIToDefPrefixMaps
                                               = new Map[4];                                                                

  private static final Set m_facetNameSet      = new HashSet();                                                                

  static {
    // The field initializers above run before this block in textual order, so every set and array
    // already exists when it is filled here.
    xbrlInsNsURISet.add("http://www.xbrl.org/2003/instance");
    xbrlInsNsURISetOld.add("http://www.xbrl.org/2001/instance");
    xbrlLinkbaseNsURISet.add("http://www.xbrl.org/2003/linkbase");
    xbrlLinkbaseNsURISetOld.add("http://www.xbrl.org/2001/XLink/xbrllinkbase");
    xbrlXLinkNsURISet.add("http://www.xbrl.org/2003/XLink");
    xbrlXLinkNsURISetOld.add("http://www.xbrl.org/2001/XLink");
    xbrlRef2004NsURISet.add("http://www.xbrl.org/2004/ref");
    xbrlRef2006NsURISet.add("http://www.xbrl.org/2006/ref");
    xbrlDt2005NsURISet.add("http://xbrl.org/2005/xbrldt");
    xbrlDi2006NsURISet.add("http://xbrl.org/2006/xbrldi");
    xmlnsNsURISet.add("http://www.w3.org/2000/xmlns/");
    xhtmlNsURISet.add("http://www.w3.org/1999/xhtml");
    xmlNsURISet.add("http://www.w3.org/XML/1998/namespace");
    xmlSchemaNsURISet.add("http://www.w3.org/2001/XMLSchema");
    xmlSchemaInsNsURISet.add("http://www.w3.org/2001/XMLSchema-instance");
    xlinkNsURISet.add("http://www.w3.org/1999/xlink");
    iso4217NsURISet.add("http://www.xbrl.org/2003/iso4217");
    xbrlGnl2007NsURISet.add("http://xbrl.org/2007/generic");
    xbrlGnl2008NsURISet.add("http://xbrl.org/2008/generic");
    phPrefixSet.add("xml");
    phPrefixSet.add("xmlns");
    phNsURISet.add("http://www.w3.org/XML/1998/namespace");
    phNsURISet.add("http://www.w3.org/2000/xmlns/");
    useAttrSet.add("optional");
    useAttrSet.add("prohibited");
    showAttrSet.add("embed");
    showAttrSet.add("new");
    showAttrSet.add("none");
    showAttrSet.add("other");
    showAttrSet.add("replace");
    actuateAttrSet.add("none");
    actuateAttrSet.add("onLoad");
    actuateAttrSet.add("onRequest");
    actuateAttrSet.add("other");
    formAttrSet.add("qualified");
    formAttrSet.add("unqualified");
    m_blockSet1.add("#all");
    m_blockSet2.add("extension");
    m_blockSet2.add("restriction");
    m_blockSet2.add("substitution");
    m_finalSet1.add("#all");
    m_finalSet2.add("extension");
    m_finalSet2.add("restriction");
    attrUseAttrSet.add("optional");
    attrUseAttrSet.add("prohibited");
    attrUseAttrSet.add("required");
    Set presentationSet = new HashSet();
    Set calculationSet = new HashSet();
    Set definitionSet = new HashSet();
    Set labelSet = new HashSet();
    Set referenceSet = new HashSet();
    Set footnoteSet = new HashSet();
    Set linkPropsArcroleSet = new HashSet();
    presentationSet.add("http://www.xbrl.org/2003/arcrole/parent-child");
    calculationSet.add("http://www.xbrl.org/2003/arcrole/summation-item");
    // The definition-link arcroles share one slot. Each of them also has its own single-URI set
    // further down, used by the isArcroleXxx tests, so the two places must list the same URIs.
    definitionSet.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    definitionSet.add("http://www.xbrl.org/2003/arcrole/general-special");
    definitionSet.add("http://www.xbrl.org/2003/arcrole/requires-element");
    definitionSet.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    labelSet.add("http://www.xbrl.org/2003/arcrole/concept-label");
    referenceSet.add("http://www.xbrl.org/2003/arcrole/concept-reference");
    footnoteSet.add("http://www.xbrl.org/2003/arcrole/fact-footnote");
    // link property arcroles are collected but not registered in arcroleSets
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/parent-child");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/element-dimension");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/element-label");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/element-reference");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/element-actual");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/fact-footnote");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/child-parent");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/dimension-element");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/label-element");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/reference-element");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/actual-element");
    linkPropsArcroleSet.add("http://www.xbrl.org/linkprops/arc/footnote-fact");
    // Slot 0 gets an empty set so that isArcrole(arg, 0) returns false instead of throwing.
    arcroleSets[0] = new HashSet();
    arcroleSets[1] = presentationSet;
    arcroleSets[2] = calculationSet;
    arcroleSets[3] = definitionSet;
    arcroleSets[4] = labelSet;
    arcroleSets[5] = referenceSet;
    arcroleSets[6] = footnoteSet;
    // The locals are reused for the role sets. They need fresh sets because the previous ones now
    // belong to arcroleSets, and adding to them would change the arcroles. presentationSet to
    // definitionSet stay empty, so those link types have no standard roles.
    presentationSet = new HashSet();
    calculationSet = new HashSet();
    definitionSet = new HashSet();
    labelSet = new HashSet();
    referenceSet = new HashSet();
    footnoteSet = new HashSet();
    labelSet.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    labelSet.add("http://www.xbrl.org/2003/role/definitionGuidance");
    labelSet.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    labelSet.add("http://www.xbrl.org/2003/role/documentation");
    labelSet.add("http://www.xbrl.org/2003/role/exampleGuidance");
    labelSet.add("http://www.xbrl.org/2003/role/label");
    labelSet.add("http://www.xbrl.org/2003/role/measurementGuidance");
    labelSet.add("http://www.xbrl.org/2003/role/negativeLabel");
    labelSet.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/periodEndLabel");
    labelSet.add("http://www.xbrl.org/2003/role/periodStartLabel");
    labelSet.add("http://www.xbrl.org/2003/role/positiveLabel");
    labelSet.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/presentationGuidance");
    labelSet.add("http://www.xbrl.org/2003/role/terseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/totalLabel");
    labelSet.add("http://www.xbrl.org/2003/role/verboseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/zeroLabel");
    labelSet.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    labelSet.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    referenceSet.add("http://www.xbrl.org/2003/role/commentaryRef");
    referenceSet.add("http://www.xbrl.org/2003/role/definitionRef");
    referenceSet.add("http://www.xbrl.org/2003/role/disclosureRef");
    referenceSet.add("http://www.xbrl.org/2003/role/exampleRef");
    referenceSet.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    referenceSet.add("http://www.xbrl.org/2003/role/measurementRef");
    referenceSet.add("http://www.xbrl.org/2003/role/presentationRef");
    referenceSet.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    referenceSet.add("http://www.xbrl.org/2003/role/reference");
    referenceSet.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
    footnoteSet.add("http://www.xbrl.org/2003/role/footnote");
    roleSets[1] = presentationSet;
    roleSets[2] = calculationSet;
    roleSets[3] = definitionSet;
    roleSets[4] = labelSet;
    roleSets[5] = referenceSet;
    roleSets[6] = footnoteSet;
    m_xlinkRoleSet.add("http://www.xbrl.org/2003/role/link");
    nTypeSet.add("decimalItemType");
    nTypeSet.add("floatItemType");
    nTypeSet.add("doubleItemType");
    nTypeSet.add("integerItemType");
    nTypeSet.add("nonPositiveIntegerItemType");
    nTypeSet.add("negativeIntegerItemType");
    nTypeSet.add("longItemType");
    nTypeSet.add("intItemType");
    nTypeSet.add("shortItemType");
    nTypeSet.add("byteItemType");
    nTypeSet.add("nonNegativeIntegerItemType");
    nTypeSet.add("unsignedLongItemType");
    nTypeSet.add("unsignedIntItemType");
    nTypeSet.add("unsignedShortItemType");
    nTypeSet.add("unsignedByteItemType");
    nTypeSet.add("positiveIntegerItemType");
    nTypeSet.add("monetaryItemType");
    nTypeSet.add("sharesItemType");
    nTypeSet.add("pureItemType");
    nTypeSet.add("fractionItemType");
    nnTypeSet.add("stringItemType");
    nnTypeSet.add("booleanItemType");
    nnTypeSet.add("hexBinaryItemType");
    nnTypeSet.add("base64BinaryItemType");
    nnTypeSet.add("anyURIItemType");
    nnTypeSet.add("QNameItemType");
    nnTypeSet.add("durationItemType");
    nnTypeSet.add("dateTimeItemType");
    nnTypeSet.add("timeItemType");
    nnTypeSet.add("dateItemType");
    nnTypeSet.add("gYearMonthItemType");
    nnTypeSet.add("gYearItemType");
    nnTypeSet.add("gMonthDayItemType");
    nnTypeSet.add("gDayItemType");
    nnTypeSet.add("gMonthItemType");
    nnTypeSet.add("normalizedStringItemType");
    nnTypeSet.add("tokenItemType");
    nnTypeSet.add("languageItemType");
    nnTypeSet.add("NameItemType");
    nnTypeSet.add("NCNameItemType");
    m_supSchemaCompLocalNameSet.add("element");
    m_supSchemaCompLocalNameSet.add("import");
    m_supSchemaCompLocalNameSet.add("include");
    m_supSchemaCompLocalNameSet.add("annotation");
    m_supSchemaCompLocalNameSet.add("attribute");
    m_supSchemaCompLocalNameSet.add("simpleType");
    m_supSchemaCompLocalNameSet.add("complexType");
    m_supSchemaCompLocalNameSet.add("group");
    m_supSchemaCompLocalNameSet.add("attributeGroup");
    m_useProhibitedSet.add("prohibited");
    m_useOptionalSet.add("optional");
    m_periodInstantSet.add("instant");
    m_periodDulationSet.add("duration");
    m_arcroleParentChildSet.add("http://www.xbrl.org/2003/arcrole/parent-child");
    m_arcroleSummationItemSet.add("http://www.xbrl.org/2003/arcrole/summation-item");
    m_arcroleGeneralSpecialSet.add("http://www.xbrl.org/2003/arcrole/general-special");
    m_arcroleEssenceAliasSet.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    m_arcroleSimilarTuplesSet.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    m_arcroleRequiresElementSet.add("http://www.xbrl.org/2003/arcrole/requires-element");
    m_lnPresentationLinkSet.add("presentationLink");
    m_lnCalculationLinkSet.add("calculationLink");
    m_lnDefinitionLinkSet.add("definitionLink");
    m_lnLabelLinkSet.add("labelLink");
    m_lnReferenceLinkSet.add("referenceLink");
    m_lnFootnoteLinkSet.add("footnoteLink");
    m_lnCustomLinkSet.add("link");
    m_lrPresentationLinkSet.add("http://www.xbrl.org/2003/role/presentationLinkbaseRef");
    m_lrCalculationLinkSet.add("http://www.xbrl.org/2003/role/calculationLinkbaseRef");
    m_lrDefinitionLinkSet.add("http://www.xbrl.org/2003/role/definitionLinkbaseRef");
    m_lrLabelLinkSet.add("http://www.xbrl.org/2003/role/labelLinkbaseRef");
    m_lrReferenceLinkSet.add("http://www.xbrl.org/2003/role/referenceLinkbaseRef");
    m_xbrlStdNsURISet.add("http://www.xbrl.org/2003/instance");
    m_xbrlStdNsURISet.add("http://www.xbrl.org/2003/linkbase");
    m_xbrlStdNsURISet.add("http://www.xbrl.org/2003/XLink");
    m_xbrlStdNsURISet.add("http://www.w3.org/1999/xlink");
    // This set starts with the four URIs of m_xbrlStdNsURISet and adds more, so every standard
    // namespace URI is also ignorable.
    m_xbrlIgNsURISet.add("http://www.xbrl.org/2003/instance");
    m_xbrlIgNsURISet.add("http://www.xbrl.org/2003/linkbase");
    m_xbrlIgNsURISet.add("http://www.xbrl.org/2003/XLink");
    m_xbrlIgNsURISet.add("http://www.w3.org/1999/xlink");
    m_xbrlIgNsURISet.add("http://www.xbrl.org/2004/ref");
    m_xbrlIgNsURISet.add("http://www.xbrl.org/2006/ref");
    m_xbrlIgNsURISet.add("http://xbrl.org/2006/xbrldi");
    m_xbrlIgNsURISet.add("http://xbrl.org/2005/xbrldt");
    // Formula namespaces count as ignorable too. This loop and the later ones over FormulaFiles
    // pair NAMESPACE_URIS, SYSTEM_IDS and PREFIXES by index, so the three arrays must stay in the
    // same order.
    for (int i = 0; i < FormulaFiles.NAMESPACE_URIS.length; i++) {
      m_xbrlIgNsURISet.add(FormulaFiles.NAMESPACE_URIS[i]);
    }
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2003/xl-2003-12-31.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2003/xlink-2003-12-31.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2004/ref-2004-08-10.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2006/ref-2006-02-27.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2006/xbrldi-2006.xsd");
    m_xbrlIgSysIdSet.add("http://www.xbrl.org/2005/xbrldt-2005.xsd");
    for (int i = 0; i < FormulaFiles.SYSTEM_IDS.length; i++) {
      m_xbrlIgSysIdSet.add(FormulaFiles.SYSTEM_IDS[i]);
    }
    // SKIP_SCHEMA_URIS and SKIP_SCHEMA_URIS_OLD are not declared in this class and come from the
    // implemented interfaces.
    for (int i = 0; i < SKIP_SCHEMA_URIS.length; i++) {
      m_skipSchemaURISet.add(SKIP_SCHEMA_URIS[i]);
    }
    for (int i = 0; i < SKIP_SCHEMA_URIS_OLD.length; i++) {
      m_skipSchemaURISetOld.add(SKIP_SCHEMA_URIS_OLD[i]);
    }
    // The eight fixed keys are the fixed URIs of m_xbrlIgNsURISet, and their values are the fixed
    // entries of m_xbrlIgSysIdSet. As a result, the default system id of an ignorable namespace is
    // itself an ignorable system id. Keep the three collections in step when adding an entry.
    m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/instance", "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
    m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/linkbase", "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
    m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/XLink", "http://www.xbrl.org/2003/xl-2003-12-31.xsd");
    m_nsURIToDefSysIdMap.put("http://www.w3.org/1999/xlink", "http://www.xbrl.org/2003/xlink-2003-12-31.xsd");
    m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2004/ref", "http://www.xbrl.org/2004/ref-2004-08-10.xsd");    
    m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2006/ref", "http://www.xbrl.org/2006/ref-2006-02-27.xsd");      
    m_nsURIToDefSysIdMap.put("http://xbrl.org/2006/xbrldi", "http://www.xbrl.org/2006/xbrldi-2006.xsd");    
    m_nsURIToDefSysIdMap.put("http://xbrl.org/2005/xbrldt", "http://www.xbrl.org/2005/xbrldt-2005.xsd");    
    // SYSTEM_IDS is read at the indexes of NAMESPACE_URIS. If it is shorter, the initializer
    // throws and the class cannot be loaded.
    for (int i = 0; i < FormulaFiles.NAMESPACE_URIS.length; i++) {
      m_nsURIToDefSysIdMap.put(FormulaFiles.NAMESPACE_URIS[i], FormulaFiles.SYSTEM_IDS[i]);
    }
    m_xmlnsSet.add("xmlns");
    // The three prefix maps differ only in which namespace is given the empty prefix. Map 1 gives
    // it to the instance namespace, map 2 to XML Schema, and map 3 to the linkbase namespace. All
    // other entries, including the formula prefixes, are the same in all three maps.
    Map prefixMap01 = new HashMap();
    prefixMap01.put("http://www.xbrl.org/2003/instance", "");
    prefixMap01.put("http://www.w3.org/2001/XMLSchema", "xsd");
    prefixMap01.put("http://www.xbrl.org/2003/linkbase", "link");
    prefixMap01.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
    prefixMap01.put("http://www.w3.org/1999/xlink", "xlink");
    // Both reference namespaces map to "ref", so these maps cannot be inverted to give one URI per
    // prefix.
    prefixMap01.put("http://www.xbrl.org/2004/ref", "ref");
    prefixMap01.put("http://www.xbrl.org/2006/ref", "ref");
    prefixMap01.put("http://xbrl.org/2006/xbrldi", "xbrldi");
    prefixMap01.put("http://xbrl.org/2005/xbrldt", "xbrldt");
    prefixMap01.put("http://www.xbrl.org/2003/iso4217", "iso4217");
    // Formula entries are added after the fixed ones, so a formula namespace equal to a URI above
    // would replace its prefix. PREFIXES is read at the indexes of NAMESPACE_URIS and must be at
    // least as long. Otherwise the initializer throws and the class fails to load.
    for (int i = 0; i < FormulaFiles.NAMESPACE_URIS.length; i++) {
      prefixMap01.put(FormulaFiles.NAMESPACE_URIS[i], FormulaFiles.PREFIXES[i]);
    }
    m_nsURIToDefPrefixMaps[1] = prefixMap01;
    Map prefixMap02 = new HashMap();
    prefixMap02.put("http://www.xbrl.org/2003/instance", "xbrli");
    prefixMap02.put("http://www.w3.org/2001/XMLSchema", "");
    prefixMap02.put("http://www.xbrl.org/2003/linkbase", "link");
    prefixMap02.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
    prefixMap02.put("http://www.w3.org/1999/xlink", "xlink");
    prefixMap02.put("http://www.xbrl.org/2004/ref", "ref");
    prefixMap02.put("http://www.xbrl.org/2006/ref", "ref");
    prefixMap02.put("http://xbrl.org/2006/xbrldi", "xbrldi");
    prefixMap02.put("http://xbrl.org/2005/xbrldt", "xbrldt");
    prefixMap02.put("http://www.xbrl.org/2003/iso4217", "iso4217");
    for (int i = 0; i < FormulaFiles.NAMESPACE_URIS.length; i++) {
      prefixMap02.put(FormulaFiles.NAMESPACE_URIS[i], FormulaFiles.PREFIXES[i]);
    }
    m_nsURIToDefPrefixMaps[2] = prefixMap02;
    Map prefixMap03 = new HashMap();
    prefixMap03.put("http://www.xbrl.org/2003/instance", "xbrli");
    prefixMap03.put("http://www.w3.org/2001/XMLSchema", "xsd");
    prefixMap03.put("http://www.xbrl.org/2003/linkbase", "");
    prefixMap03.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
    prefixMap03.put("http://www.w3.org/1999/xlink", "xlink");
    prefixMap03.put("http://www.xbrl.org/2004/ref", "ref");
    prefixMap03.put("http://www.xbrl.org/2006/ref", "ref");
    prefixMap03.put("http://xbrl.org/2006/xbrldi", "xbrldi");
    prefixMap03.put("http://xbrl.org/2005/xbrldt", "xbrldt");
    prefixMap03.put("http://www.xbrl.org/2003/iso4217", "iso4217");
    for (int i = 0; i < FormulaFiles.NAMESPACE_URIS.length; i++) {
      prefixMap03.put(FormulaFiles.NAMESPACE_URIS[i], FormulaFiles.PREFIXES[i]);
    }
    m_nsURIToDefPrefixMaps[3] = prefixMap03;
    // FACET_NAMES also comes from an implemented interface. isFacet matches only the exact names
    // it lists.
    for (int i = 0; i < FACET_NAMES.length; i++) {
      m_facetNameSet.add(FACET_NAMES[i]);
    }
  }

  /**
   * Tests if the string is
   * the XBRL instance namespace URI
   * defined by the XBRL 2003 specification
   * @param arg a string to be tested
   * @return true if the string is the XBRL instance namespace URI
   * defined by the XBRL 2003 specification
   */
  public static final boolean isXbrlInsNsURI(String arg) {
    // The identity test is a shortcut. Java interns every string literal, so a caller that passes
    // this same literal from any class matches without hashing. Other strings with equal content
    // fail it and fall through to the length check, which turns away any string of a different
    // length before the set computes its hash. The set lookup then decides. The result always
    // equals comparing contents with equals, and null gives false. Every test below that compares
    // against a single literal follows the same three steps.
    return ((arg == "http://www.xbrl.org/2003/instance")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/instance".length()
            && xbrlInsNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the old XBRL instance namespace URI
   * which had been used before 2003
   * @param arg a string to be tested
   * @return true if the string is the old XBRL instance namespace URI
   * which had been used before 2003
   */
  public static final boolean isXbrlInsNsURIOld(String arg) {
    return ((arg == "http://www.xbrl.org/2001/instance")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2001/instance".length()
            && xbrlInsNsURISetOld.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XBRL linkbase namespace URI
   * defined by the XBRL 2003 specification
   * @param arg a string to be tested
   * @return true if the string is the XBRL linkbase namespace URI
   * defined by the XBRL 2003 specification
   */
  public static final boolean isXbrlLinkbaseNsURI(String arg) {
    return ((arg == "http://www.xbrl.org/2003/linkbase")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/linkbase".length()
            && xbrlLinkbaseNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the old XBRL linkbase namespace URI
   * which had been used before 2003
   * @param arg a string to be tested
   * @return true if the string is the old XBRL linkbase namespace URI
   * which had been used before 2003
   */
  public static final boolean isXbrlLinkbaseNsURIOld(String arg) {
    return ((arg == "http://www.xbrl.org/2001/XLink/xbrllinkbase")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2001/XLink/xbrllinkbase".length()
            && xbrlLinkbaseNsURISetOld.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XBRL XLink namespace URI
   * defined by the XBRL 2003 specification
   * @param arg a string to be tested
   * @return true if the string is the XBRL XLink namespace URI
   * defined by the XBRL 2003 specification
   */
  public static final boolean isXbrlXLinkNsURI(String arg) {
    return ((arg == "http://www.xbrl.org/2003/XLink")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/XLink".length()
            && xbrlXLinkNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the old XBRL XLink namespace URI
   * which had been used before 2003
   * @param arg a string to be tested
   * @return true if the string is the old XBRL XLink namespace URI
   * which had been used before 2003
   */
  public static final boolean isXbrlXLinkNsURIOld(String arg) {
    return ((arg == "http://www.xbrl.org/2001/XLink")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2001/XLink".length()
            && xbrlXLinkNsURISetOld.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XBRL reference namespace URI (Version 2004-08-10)
   * defined by the XBRL 2003 specification
   * @param arg a string to be tested
   * @return true if the string is the XBRL reference namespace URI
   * defined by the XBRL 2003 specification
   */
  public static final boolean isXbrlRef2004NsURI(String arg) {
    return ((arg == "http://www.xbrl.org/2004/ref"))
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2004/ref".length()
            && xbrlRef2004NsURISet.contains(arg));
  }
  
  /**
   * Tests if the string is the XBRL reference namespace URI. Only the 2004 namespace passes; the
   * 2006 one must be tested with isXbrlRef2006NsURI.
   */
  public static final boolean isXbrlRefNsURI(String arg) {
    return XBRLStringManager.isXbrlRef2004NsURI(arg);
  }
  
  /**
   * Tests if the string is the 2006 XBRL reference namespace URI, using the same identity, length
   * and set checks as the other namespace tests. Null gives false.
   */
  public static final boolean isXbrlRef2006NsURI(String arg) {
    return ((arg == "http://www.xbrl.org/2006/ref"))
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2006/ref".length()
            && xbrlRef2006NsURISet.contains(arg));
  }
  
  /**
   * Tests if the string is the 2005 XBRL dimensions namespace URI, using the same three checks.
   * Null gives false.
   */
  public static final boolean isXbrlDt2005NsURI(String arg) {
    return ((arg == "http://xbrl.org/2005/xbrldt"))
        || (arg != null
            && arg.length() == "http://xbrl.org/2005/xbrldt".length()
            && xbrlDt2005NsURISet.contains(arg));
  }
  
  /**
   * Tests if the string is the 2006 XBRL dimension-instance namespace URI, using the same three
   * checks. Null gives false.
   */
  public static final boolean isXbrlDi2006NsURI(String arg) {
    return ((arg == "http://xbrl.org/2006/xbrldi"))
        || (arg != null
            && arg.length() == "http://xbrl.org/2006/xbrldi".length()
            && xbrlDi2006NsURISet.contains(arg));
  }

  /**
   * Tests if the string is
   * the XMLNSs namespace URI
   * defined by W3C
   * @param arg a string to be tested
   * @return true if the string is the XMLNSs namespace URI
   * defined by W3C
   */
  public static final boolean isXmlnsNsURI(String arg) {
    return ((arg == "http://www.w3.org/2000/xmlns/")
        || (arg != null
            && arg.length() == "http://www.w3.org/2000/xmlns/".length()
            && xmlnsNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XHTML namespace URI
   * defined by W3C
   * @param arg a string to be tested
   * @return true if the string is the XHTML namespace URI
   * defined by W3C
   */
  public static final boolean isXhtmlNsURI(String arg) {
    return ((arg == "http://www.w3.org/1999/xhtml")
        || (arg != null
            && arg.length() == "http://www.w3.org/1999/xhtml".length()
            && xhtmlNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XML namespace URI
   * defined by W3C
   * @param arg a string to be tested
   * @return true if the string is the XML namespace URI
   * defined by W3C
   */
  public static final boolean isXmlNsURI(String arg) {
    return ((arg == "http://www.w3.org/XML/1998/namespace")
        || (arg != null
            && arg.length() == "http://www.w3.org/XML/1998/namespace".length()
            && xmlNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XML Schema namespace URI
   * defined by W3C
   * @param arg a string to be tested
   * @return true if the string is the XML Schema namespace URI
   * defined by W3C
   */
  public static final boolean isXmlSchemaNsURI(String arg) {
    return ((arg == "http://www.w3.org/2001/XMLSchema")
        || (arg != null
            && arg.length() == "http://www.w3.org/2001/XMLSchema".length()
            && xmlSchemaNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XML Schema Instance namespace URI
   * defined by W3C
   * @param arg a string to be tested
   * @return true if the string is the XML Schema Instance namespace URI
   * defined by W3C
   */
  public static final boolean isXmlSchemaInsNsURI(String arg) {
    return ((arg == "http://www.w3.org/2001/XMLSchema-instance")
        || (arg != null
            && arg.length() == "http://www.w3.org/2001/XMLSchema-instance".length()
            && xmlSchemaInsNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XLink namespace URI
   * defined by W3C
   * @param arg a string to be tested
   * @return true if the string is the XLink namespace URI
   * defined by W3C
   */
  public static final boolean isXLinkNsURI(String arg) {
    return ((arg == "http://www.w3.org/1999/xlink")
        || (arg != null
            && arg.length() == "http://www.w3.org/1999/xlink".length()
            && xlinkNsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the ISO4217 namespace URI.
   * @param arg a string to be tested
   * @return true if the string is the ISO4217 namespace URI.
   */
  public static final boolean isIso4217NsURI(String arg) {
    return ((arg == "http://www.xbrl.org/2003/iso4217")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/iso4217".length()
            && iso4217NsURISet.contains(arg)));
  }

  /**
   * Tests if the string is
   * the XBRL Generic Links 2007 namespace URI.
   * @param arg a string to be tested
   * @return true if the string is the XBRL Generic Links 2007 namespace URI.
   */
  public static final boolean isXbrlGnl2007NsURI(String arg) {
    return ((arg == "http://xbrl.org/2007/generic")
        || (arg != null
            && arg.length() == "http://xbrl.org/2007/generic".length()
            && xbrlGnl2007NsURISet.contains(arg)));
  }
  
  /**
   * Tests if the string is the XBRL Generic Links 2008 namespace URI. The 2007 URI does not match
   * here; it has its own test above.
   */
  public static final boolean isXbrlGnl2008NsURI(String arg) {
    return ((arg == "http://xbrl.org/2008/generic")
        || (arg != null
            && arg.length() == "http://xbrl.org/2008/generic".length()
            && xbrlGnl2008NsURISet.contains(arg)));
  }

  /**
   * Tests if a string is a prefix reserved for namespace bindings defined in the XML specification
   * @param arg a string to be tested
   * @return true if the string is a prefix reserved for namespace bindings defined in the XML namespace specification
   */
  public static final boolean isPhPrefix(String arg) {
    // Besides the exact prefixes in the set, any prefix that starts with "xml" in any letter case
    // counts as reserved. For example, "XmlFoo" and "xml-data" return true.
    return (arg != null
            && (phPrefixSet.contains(arg)
                || arg.toLowerCase().startsWith("xml")));
  }

  /**
   * Tests if a string is a namespace URI <br>
   * reserved for namespace bindings defined in the XML specification
   * @param arg a string to be tested
   * @return true if the string is a namespace URI
   *              reserved for namespace bindings defined in the XML namespace specification
   */
  public static final boolean isPhNsURI(String arg) {
    return (arg != null
            && phNsURISet.contains(arg));
  }

  /**
   * Tests if the string is "optional" or "prohibited".
   * @param arg a string to be tested
   * @return true if the string is "optional" or "prohibited".
   */
  public static final boolean isUseAttr(String arg) {
    return (arg != null
            && useAttrSet.contains(arg));
  }

  /**
   * Tests if the string is "embed", "new", "none", "other" or "replace".
   * @param arg a string to be tested
   * @return true if the string is "embed", "new", "none", "other" or "replace".
   */
  public static final boolean isShowAttr(String arg) {
    return (arg != null
            && showAttrSet.contains(arg));
  }

  /**
   * Tests if the string is "none", "onLoad", "onRequest" or "other".
   * @param arg a string to be tested
   * @return true if the string is "none", "onLoad", "onRequest" or "other".
   */
  public static final boolean isActuateAttr(String arg) {
    return (arg != null
            && actuateAttrSet.contains(arg));
  }

  /**
   * Tests if the string is "qualified" or "unqualified".
   * @param arg a string to be tested
   * @return true if the string is "qualified" or "unqualified".
   */
  public static final boolean isFormAttr(String arg) {
    return (arg != null
            && formAttrSet.contains(arg));
  }

  /**
   * Tests if the string is "#all" or a white-space separated list of "extension", "restriction" or "substitution".
   * @param arg a string (or attribute value) to be tested
   * @return true if the string is "#all" or a white-space separated list of "extension", "restriction" or "substitution".
   */
  public static final boolean isBlockAttr(String arg) {
    if (arg == null) {
      return false;
    }
    if (!m_blockSet1.contains(arg)) {
      // Any value other than exactly "#all" is split into tokens, and every token must be one of
      // the three keywords. For example, "#all extension" is rejected while "extension extension"
      // passes. If the split yields no tokens, the loop never runs and the method returns true.
      String s[] = Utils.split(arg);
      for (int i = 0; i < s.length; i++) {
        String token = s[i];
        if (!m_blockSet2.contains(token)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Tests if the string is "#all" or a white-space separated list of "extension" or "restriction".
   * @param arg a string (or attribute value) to be tested
   * @return true if the string is "#all" or a white-space separated list of "extension" or "restriction".
   */
  public static final boolean isFinalAttr(String arg) {
    if (arg == null) {
      return false;
    }
    if (!m_finalSet1.contains(arg)) {
      // Same rule as isBlockAttr, but with only two keywords, so a "substitution" token makes the
      // result false.
      String s[] = Utils.split(arg);
      for (int i = 0; i < s.length; i++) {
        String token = s[i];
        if (!m_finalSet2.contains(token)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Tests if the string is "optional", "prohibited" or "required".
   * @param arg a string to be tested
   * @return true if the string is "optional", "prohibited" or "required".
   */
  public static final boolean isAttrUseAttr(String arg) {
    return (arg != null
            && attrUseAttrSet.contains(arg));
  }

  /**
   * Tests if the string is a standard arcrole of a given link type
   * @param arg a string to be tested
   * @param link the link type index (1 to 6)
   * @return true if the string is a standard arcrole of the given link type.
   */
  public static final boolean isArcrole(String arg,
                                        short link) {
    // link indexes arcroleSets directly. Slot 0 holds an empty set and gives false, and an index
    // outside 0 to 6 throws ArrayIndexOutOfBoundsException. The null check comes first, so a null
    // arg returns false even for a bad index.
    return (arg != null
            && arcroleSets[link].contains(arg));
  }

  /**
   * Tests if the string is one of the standard arcroles in the XBRL 2003 specification
   * @param arg a string to be tested
   * @return true if the string is one of the standard arcroles in the XBRL 2003 specification
   */
  public static final boolean isArcrole(String arg) {
    // Starts at 1; slot 0 is empty anyway. A null argument makes every call return false, so the
    // result is false.
    for (short i = 1; i <= 6; i++) {
      if (isArcrole(arg, i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tests if the string is a standard role of a given link type
   * @param arg a string to be tested
   * @param link the link type index (1 to 6)
   * @return true if the string is a standard role of the given link type
   */
  public static final boolean isRole(String arg,
                                     short link) {
    // roleSets[0] is never assigned, so link 0 with a non-null arg throws NullPointerException.
    // Links 1 to 3 hold empty sets and always give false. Only 4 (label roles), 5 (reference
    // roles) and 6 (footnote role) contain anything.
    return (arg != null
            && roleSets[link].contains(arg));
  }

  /**
   * Tests if the string is one of the standard label, reference or footnote roles
   * in the XBRL 2003 specification
   * @param arg a string to be tested
   * @return true if the string is one of the standard label, reference or footnote roles.
   */
  public static final boolean isRole(String arg) {
    // The loop must start at 1 because roleSets[0] is null. Starting at 0 would throw for any
    // non-null argument.
    for (short i = 1; i <= 6; i++) {
      if (isRole(arg, i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/role/link".
   * @param arg a string to be tested
   * @return true if the string is the standard extended link "role".
   */
  public static final boolean isXLinkRole(String arg) {
    return (arg == "http://www.xbrl.org/2003/role/link")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/role/link".length()
            && m_xlinkRoleSet.contains(arg));
  }

  /**
   * Tests if the string is a standard numeric type defined by the XBRL 2003 specification.
   * @param arg a string to be tested
   * @return true if the string is a standard numeric type defined by the XBRL 2003 specification.
   */
  public static final boolean isNumericType(String arg) {
    return (arg != null
            && nTypeSet.contains(arg));
  }

  /**
   * Tests if the string is
   * a standard non-numeric type defined by the XBRL 2003 specification.
   * @param arg a string to be tested
   * @return true if the string is
   *              a standard non-numeric type defined by the XBRL 2003 specification.
   */
  public static final boolean isNonNumericType(String arg) {
    return (arg != null
            && nnTypeSet.contains(arg));
  }

  /**
   * Tests if the string has the length of an ISO 4217 currency code (three characters).
   * @param arg a string to be tested
   * @return true if the string is three characters long.
   */
  public static final boolean isISO4217CurrencyCode(String arg) {
    return (arg != null
            && arg.length() == 3);
  }

  /**
   * Tests if the string is a supported local name of a schema component.
   * The following values are supported:
   * <ul>
   *   <li> element </li>
   *   <li> import </li>
   *   <li> include </li>
   *   <li> annotation </li>
   *   <li> attribute </li>
   *   <li> simpleType </li>
   *   <li> complexType </li>
   *   <li> group </li>
   *   <li> attributeGroup </li>
   * </ul>
   *
   * @param arg a string to be tested
   * @return true if the string is a supported local name of a schema component.
   */
  public static final boolean isSupportedSchemaComponentLocalName(String arg) {
    return (arg != null
            && m_supSchemaCompLocalNameSet.contains(arg));
  }

  /**
   * Tests if the string is "prohibited".
   * @param arg a string to be tested
   * @return true if the string is "prohibited".
   */
  public static final boolean isUseProhibited(String arg) {
    return (arg == "prohibited")
        || (arg != null
            && arg.length() == "prohibited".length()
            && m_useProhibitedSet.contains(arg));
  }

  /**
   * Tests if the string is "optional".
   * @param arg a string to be tested
   * @return true if the string is "optional".
   */
  public static final boolean isUseOptional(String arg) {
    return (arg == "optional")
        || (arg != null
            && arg.length() == "optional".length()
            && m_useOptionalSet.contains(arg));
  }

  /**
   * Tests if the string is "instant".
   * @param arg a string to be tested
   * @return true if the string is "instant".
   */
  public static final boolean isPeriodInstant(String arg) {
    return (arg == "instant")
        || (arg != null
            && arg.length() == "instant".length()
            && m_periodInstantSet.contains(arg));
  }

  /**
   * Tests if the string is "duration".
   * @param arg a string to be tested
   * @return true if the string is "duration".
   */
  public static final boolean isPeriodDulation(String arg) {
    return (arg == "duration")
        || (arg != null
            && arg.length() == "duration".length()
            && m_periodDulationSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/arcrole/parent-child".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/arcrole/parent-child".
   */
  public static final boolean isArcroleParentChild(String arg) {
    return (arg == "http://www.xbrl.org/2003/arcrole/parent-child")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/arcrole/parent-child".length()
            && m_arcroleParentChildSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/arcrole/summation-item".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/arcrole/summation-item".
   */
  public static final boolean isArcroleSummationItem(String arg) {
    return (arg == "http://www.xbrl.org/2003/arcrole/summation-item")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/arcrole/summation-item".length()
            && m_arcroleSummationItemSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/arcrole/general-special".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/arcrole/general-special".
   */
  public static final boolean isArcroleGeneralSpecial(String arg) {
    return (arg == "http://www.xbrl.org/2003/arcrole/general-special")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/arcrole/general-special".length()
            && m_arcroleGeneralSpecialSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/arcrole/essence-alias".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/arcrole/essence-alias".
   */
  public static final boolean isArcroleEssenceAlias(String arg) {
    return (arg == "http://www.xbrl.org/2003/arcrole/essence-alias")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/arcrole/essence-alias".length()
            && m_arcroleEssenceAliasSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/arcrole/similar-tuples".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/arcrole/similar-tuples".
   */
  public static final boolean isArcroleSimilarTuples(String arg) {
    return (arg == "http://www.xbrl.org/2003/arcrole/similar-tuples")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/arcrole/similar-tuples".length()
            && m_arcroleSimilarTuplesSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/arcrole/requires-element".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/arcrole/requires-element".
   */
  public static final boolean isArcroleRequiresElement(String arg) {
    return (arg == "http://www.xbrl.org/2003/arcrole/requires-element")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/arcrole/requires-element".length()
            && m_arcroleRequiresElementSet.contains(arg));
  }

  /**
   * Tests if the string is "presentationLink".
   * @param arg a string to be tested
   * @return true if the string is "presentationLink".
   */
  public static final boolean isLocalNamePresentationLink(String arg) {
    return (arg == "presentationLink")
        || (arg != null
            && arg.length() == "presentationLink".length()
            && m_lnPresentationLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "calculationLink".
   * @param arg a string to be tested
   * @return true if the string is "calculationLink".
   */
  public static final boolean isLocalNameCalculationLink(String arg) {
    return (arg == "calculationLink")
        || (arg != null
            && arg.length() == "calculationLink".length()
            && m_lnCalculationLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "definitionLink".
   * @param arg a string to be tested
   * @return true if the string is "definitionLink".
   */
  public static final boolean isLocalNameDefinitionLink(String arg) {
    return (arg == "definitionLink")
        || (arg != null
            && arg.length() == "definitionLink".length()
            && m_lnDefinitionLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "labelLink".
   * @param arg a string to be tested
   * @return true if the string is "labelLink".
   */
  public static final boolean isLocalNameLabelLink(String arg) {
    return (arg == "labelLink")
        || (arg != null
            && arg.length() == "labelLink".length()
            && m_lnLabelLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "referenceLink".
   * @param arg a string to be tested
   * @return true if the string is "referenceLink".
   */
  public static final boolean isLocalNameReferenceLink(String arg) {
    return (arg == "referenceLink")
        || (arg != null
            && arg.length() == "referenceLink".length()
            && m_lnReferenceLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "footnoteLink".
   * @param arg a string to be tested
   * @return true if the string is "footnoteLink".
   */
  public static final boolean isLocalNameFootnoteLink(String arg) {
    return (arg == "footnoteLink")
        || (arg != null
            && arg.length() == "footnoteLink".length()
            && m_lnFootnoteLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "link", the local name of a custom extended link element.
   * @param arg a string to be tested
   * @return true if the string is "link".
   */
  public static final boolean isLocalNameCustomLink(String arg) {
    return (arg == "link")
        || (arg != null
            && arg.length() == "link".length()
            && m_lnCustomLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/role/presentationLinkbaseRef".
   * @param arg a string to be tested
   * @return true if the string "http://www.xbrl.org/2003/role/presentationLinkbaseRef".
   */
  public static final boolean isLinkbaseRefPresentationLink(String arg) {
    return (arg == "http://www.xbrl.org/2003/role/presentationLinkbaseRef")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/role/presentationLinkbaseRef".length()
            && m_lrPresentationLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/role/calculationLinkbaseRef".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/role/calculationLinkbaseRef".
   */
  public static final boolean isLinkbaseRefCalculationLink(String arg) {
    return (arg == "http://www.xbrl.org/2003/role/calculationLinkbaseRef")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/role/calculationLinkbaseRef".length()
            && m_lrCalculationLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/role/definitionLinkbaseRef".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/role/definitionLinkbaseRef".
   */
  public static final boolean isLinkbaseRefDefinitionLink(String arg) {
    return (arg == "http://www.xbrl.org/2003/role/definitionLinkbaseRef")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/role/definitionLinkbaseRef".length()
            && m_lrDefinitionLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/role/labelLinkbaseRef".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/role/labelLinkbaseRef".
   */
  public static final boolean isLinkbaseRefLabelLink(String arg) {
    return (arg == "http://www.xbrl.org/2003/role/labelLinkbaseRef")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/role/labelLinkbaseRef".length()
            && m_lrLabelLinkSet.contains(arg));
  }

  /**
   * Tests if the string is "http://www.xbrl.org/2003/role/referenceLinkbaseRef".
   * @param arg a string to be tested
   * @return true if the string is "http://www.xbrl.org/2003/role/referenceLinkbaseRef".
   */
  public static final boolean isLinkbaseRefReferenceLink(String arg) {
    return (arg == "http://www.xbrl.org/2003/role/referenceLinkbaseRef")
        || (arg != null
            && arg.length() == "http://www.xbrl.org/2003/role/referenceLinkbaseRef".length()
            && m_lrReferenceLinkSet.contains(arg));
  }

  /**
   * Tests if the string is a standard namespace URI<br>
   * defined in the XBRL 2003 specification<br>
   * NOTE: The standard namespace URIs the XBRL specification defines are as following:
   * <ul>
   *   <li>http://www.xbrl.org/2003/instance</li>
   *   <li>http://www.xbrl.org/2003/linkbase</li>
   *   <li>http://www.xbrl.org/2003/XLink</li>
   *   <li>http://www.w3.org/1999/xlink</li>
   * </ul>
   * @param arg a string to be tested
   * @return true if the string is a standard namespace URI defined in the XBRL specification
   */
  public static final boolean isXbrlStdNsURI(String arg) {
    return (arg != null
            && m_xbrlStdNsURISet.contains(arg));  
  }

  /**
   * Tests if the string is an ignorable namespace URI.<br>
   * These are:
   * <ul>
   *   <li>http://www.xbrl.org/2003/instance</li>
   *   <li>http://www.xbrl.org/2003/linkbase</li>
   *   <li>http://www.xbrl.org/2003/XLink</li>
   *   <li>http://www.w3.org/1999/xlink</li>
   *   <li>http://www.xbrl.org/2004/ref (Reference Linkbase Targets 2004-08-10)</li>
   *   <li>http://www.xbrl.org/2006/ref (Reference Linkbase Targets 2006-02-27)</li>
   *   <li>http://xbrl.org/2006/xbrldi</li>
   *   <li>http://xbrl.org/2005/xbrldt</li>
   *   <li>the formula namespace URIs</li>
   * </ul>
   * @param arg a string to be tested
   * @return true if the string is an ignorable namespace URI
   */
  public static final boolean isXbrlIgnorableNsURI(String arg) {
    // Also true for every URI that isXbrlStdNsURI accepts.
    return (arg != null
            && m_xbrlIgNsURISet.contains(arg));
  }

  /**
   * Tests if the string is the default file path of a schema (see the 'getDefaultSystemId(String nsURI)' method)
   * for a 'ignorable' namespace URI
   * (see the 'isXbrlIgnorableNsURI()' method)
   * @param arg a string to be tested
   * @return true if the given system id is the one of ignorable schemas.
   */
  public static final boolean isXbrlIgnorableSysId(String arg) {
    // Matches only the exact system id strings listed, the fixed eight plus the formula ones. The
    // same schema named by any other string returns false.
    return (arg != null
            && m_xbrlIgSysIdSet.contains(arg));
  }

  /**
   * Tests if a schema that the URI points at should be skipped (not read for analysis).
   * @param arg a string, presumably a schema's qualified system id to be tested
   * @return true if a schema that the URI points at should not be read.
   */
  public static final boolean isSkipSchemaUri(String arg) {
    // Matching is by exact string, so a relative or differently written URI for the same schema is
    // not skipped.
    return (arg != null
            && m_skipSchemaURISet.contains(arg));
  }

  /**
   * Tests if a schema that the URI points at is one of the old (pre-2003) schemas to be skipped.
   * @param arg a string, presumably a schema's qualified system id to be tested
   * @return true if a schema that the URI points at should not be read.
   */
  public static final boolean isSkipSchemaUriOld(String arg) {
    return (arg != null
            && m_skipSchemaURISetOld.contains(arg));
  }

  /**
   * Returns the default qualified system id (schema' url) of a given namespace URI.
   * @param arg a namespace URI to be tested
   * @return the qualified file name (url) of the schema which binds the namespace.
   */
  public static final String getDefaultSystemId(String arg) {
    String next = null;
    // A null argument skips both the lookup and the fallback, and the method returns null.
    if (arg != null) {
      next = (String) m_nsURIToDefSysIdMap.get(arg);
      if (next == null) {
        // Fallback for namespace URIs that are not in the map: the system id is built from the URI
        // itself, so a non-null argument never yields null. A URI ending in a slash gets
        // "schema.xsd" appended, so "a/b/" becomes "a/b/schema.xsd". Any other URI gets ".xsd", so
        // "a/b" becomes "a/b.xsd".
        if (arg.endsWith("/")) {
          return arg + "schema.xsd";
        } else {
          return arg + ".xsd";
        }
      }
    }
    return next;
  }

  /**
   * Tests if a string is exactly "xmlns".
   * @param arg a string to be tested
   * @return true if a string is exactly "xmlns".
   */
  public static final boolean isXmlns(String arg) {
    return ((arg == "xmlns")
        || (arg != null
            && arg.length() == "xmlns".length()
            && m_xmlnsSet.contains(arg)));
  }  
        
  /**
   * Returns the default prefix for a namespace URI under one of three prefix schemes chosen by
   * type. The schemes differ only in which namespace gets the empty prefix.
   */
  public static final String getDefaultPrefix(short type, String nsURI) {
    // The type indexes the array directly. Slot 0 is never filled, so type 0 returns null. A type
    // below 0 or above 3 throws ArrayIndexOutOfBoundsException. A namespace missing from the
    // chosen map also returns null.
    final Map map = m_nsURIToDefPrefixMaps[type];
    if (map != null) {
      return (String) map.get(nsURI);
    } else {
      return null;
    }
  }
  
  /**
   * Tests if a string is one of the facet names.
   * @param str a string to be tested
   * @return true if the string is one of the facet names.
   */
  public static final boolean isFacet(String str) {
    return (str != null
        && m_facetNameSet.contains(str));
    
  }

}
