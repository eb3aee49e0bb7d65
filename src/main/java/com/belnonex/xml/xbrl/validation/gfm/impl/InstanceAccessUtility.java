/*
 * Analyzes one XBRL instance and caches what validation checks ask of it: groups of duplicate
 * facts, which contexts and units are used or s-equal, contexts bucketed by entity identifier,
 * which schemas and linkbases lie under the instance's folder, and the dimensions used in segments
 * and scenarios. The constructors that take an instance, setInstance and update clear the caches
 * and rerun analyze, which fills each cache and then hands the instance to the optional
 * calculator. Most query methods only read these caches, so they reflect the instance as of the
 * last analysis. Static helpers format periods, units, QNames and reference values for display.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

class InstanceAccessUtility {
  /**
   * Namespace URIs of the base XBRL, XML Schema, XLink and dimension specifications, shared by
   * every object of this class; isXBRLPublicURI tests exact string membership, and getPublicSchema
   * uses it to skip schemas with these target namespaces.
   */
  private static final HashSet uriBag = new HashSet();
  private Instance instance = null;
  private DimensionalInstance dimInstance = null;
  /**
   * The extension lists are filled by analyze_extension and stay null until the first analysis
   * runs, so the extension queries and label methods need an analyzed instance first.
   */
  private List extensionSchemaList = null;
  private List extensionPresentationLinkbaseList = null;
  private List extensionCalculationLinkbaseList = null;
  private List extensionDefinitionLinkbaseList = null;
  private List extensionLabelLinkbaseList = null;
  private List extensionReferenceLinkbaseList = null;
  /**
   * Maps each analyzed fact to the group list of it and its duplicates; every member of a group
   * maps to the same list object.
   */
  private Hashtable duplicatedFacts = new Hashtable();
  /**
   * Contexts referenced by at least one numeric or non-numeric item found during the tree walk;
   * tuples add none themselves.
   */
  private HashSet usedContexts = new HashSet();
  /**
   * Key is the identifier string built in analyze_contexts; the value is a list of s-equal context
   * groups, not of single contexts.
   */
  private Hashtable identifierTable = new Hashtable();
  /**
   * Each grouped context maps to its shared s-equal group; contexts without an entity have no
   * entry.
   */
  private Hashtable sequalContexts = new Hashtable();
  private HashSet usedUnits = new HashSet();
  /**
   * Each unit maps to its shared s-equal group, built the same way as for contexts.
   */
  private Hashtable sequalUnits = new Hashtable();
  Hashtable dimContextTable = new Hashtable();  // Context(XBRL) -> DimensionalContext
  ArrayList segmentDimensionList = new ArrayList();  // ElementDecl
  ArrayList scenarioDimensionList = new ArrayList();  // ElementDecl
  /**
   * Optional; it receives the instance at the end of each analyze, and setCalculator alone does
   * not trigger that.
   */
  Calculator calculator;
  /**
   * Role and language used for label lookups in getDimensionValue and getMemberValue;
   * setDefaultLabel changes them without reanalysis because labels are looked up on each call.
   */
  String defaultRole = "http://www.xbrl.org/2003/role/label";
  String defaultLang = "en";
  static {
    uriBag.add("http://www.xbrl.org/2003/instance");
    uriBag.add("http://www.xbrl.org/2003/linkbase");
    uriBag.add("http://www.w3.org/2001/XMLSchema");
    uriBag.add("http://www.xbrl.org/2003/XLink");
    uriBag.add("http://www.w3.org/1999/xlink");
    uriBag.add("http://www.w3.org/2001/XMLSchema-instance");
    uriBag.add("http://www.xbrl.org/2004/ref");
    uriBag.add("http://www.xbrl.org/2006/ref");
    uriBag.add("http://xbrl.org/2005/xbrldt");
    uriBag.add("http://xbrl.org/2006/xbrldi");
  }

  /**
   * Leaves the instance unset and runs no analysis; setInstance must be called before queries that
   * touch the caches or extension lists.
   */
  public InstanceAccessUtility() {
  }
  
  public InstanceAccessUtility(Instance instance) {
    this.instance = instance;
    analyze();
  }

  public InstanceAccessUtility(Instance instance, Calculator calculator) {
    this.instance = instance;
    this.calculator = calculator;
    analyze();
  }

  public void setInstance(Instance instance) {
    this.instance = instance;
    // Caches are cleared first so results from a previous instance never mix with new ones; a null
    // instance leaves them empty.
    clearAnalysisResult();
    if (instance != null) {
      analyze();
    }
  }

  public void setDefaultLabel(String lang, String role) {
    this.defaultLang = lang;
    this.defaultRole = role;
  }
  
  /**
   * Reruns the analysis on the current instance, for use after that instance has been changed in
   * place.
   */
  public void update() {
    clearAnalysisResult();
    if (instance != null) {
      analyze();
    }
  }
  
  private void clearAnalysisResult() {
    usedContexts.clear();
    usedUnits.clear();
    duplicatedFacts.clear();
    identifierTable.clear();
    sequalContexts.clear();
    sequalUnits.clear();
    dimContextTable.clear();
    segmentDimensionList.clear();
    scenarioDimensionList.clear();
  }
  
  /**
   * Each step fills its own caches and none reads another's results; the calculator is refreshed
   * last with the same instance.
   */
  private void analyze() {
    // items
    analyze_instance_tree(instance.getChildren());
    // contexts
    analyze_contexts(instance.getContexts());
    // units
    analyze_units(instance.getUnits());
    // extension taxonomy
    analyze_extension();
    // dimension
    analyze_dimension();
    // calculator
    if (calculator != null) {
      calculator.setInstance(instance);
      calculator.update();
    }
  }
  
  /**
   * Groups contexts into s-equal classes with a pairwise scan: each context not yet placed starts
   * a group and pulls in every later s-equal context, which is marked so it never starts its own
   * group. Example: A, B, C with A s-equal to C gives groups [A, C] and [B], each filed in the
   * identifier bucket of its first member. The scan is quadratic in the number of contexts.
   */
  private void analyze_contexts(ContextList contexts) {
    int size = contexts.size();
    HashSet contextBag = new HashSet(size);
    for (int i = 0; i < size; i++) {
      Context context = contexts.get(i);
      // Contexts with no entity are skipped entirely, so they get no s-equal group and appear in
      // no identifier bucket.
      if (context.getEntity() == null || contextBag.contains(context)) {
        continue;
      }
      contextBag.add(context);
      // The key joins identifier value and scheme, so the same value under two schemes yields two
      // separate buckets.
      String id = new StringBuffer().append("Contexts for idendifier ")
          .append(context.getEntity().getIdentifier().getValue())
          .append(" - ").append(context.getEntity().getIdentifier().getScheme())
          .toString();
      ArrayList identList = (ArrayList) identifierTable.get(id);
      if (identList == null) {
        identList = new ArrayList();
        identifierTable.put(id, identList);
      }
      
      ArrayList cl = new ArrayList();
      cl.add(context);
      sequalContexts.put(context, cl);
      // A later s-equal context joins this group list and is not filed in the bucket on its own.
      identList.add(cl);

      // s-equal contexts
      for (int j = i + 1; j < size; j++) {
        Context context1 = contexts.get(j);
        if (contextBag.contains(context1)) {
          continue;
        }
        if (context.s_equals(context1)) {
          cl.add(context1);
          sequalContexts.put(context1, cl);
          contextBag.add(context1);
        }
      }
    }
  }

  /**
   * Same pairwise grouping as analyze_contexts, using s_equals on units; unitGroupList is built
   * only locally and not kept.
   */
  private void analyze_units(UnitList units) {
    int size = units.size();
    HashSet unitBag = new HashSet(size);
    ArrayList unitGroupList = new ArrayList(size);
    for (int i = 0; i < size; i++) {
      Unit unit = units.get(i);
      if (unitBag.contains(unit)) {
        continue;
      }
      unitBag.add(unit);
      ArrayList ug = new ArrayList();
      ug.add(unit);
      unitGroupList.add(ug);
      sequalUnits.put(unit, ug);
      
      for (int j = i + 1; j < size; j++) {
        Unit unit1 = units.get(j);
        if (unitBag.contains(unit1)) {
          continue;
        }
        if (unit.s_equals(unit1)) {
          ug.add(unit1);
          sequalUnits.put(unit1, ug);
          unitBag.add(unit1);
        }
      }
    }
  }

  /**
   * Walks one sibling list, grouping duplicate facts and recording used contexts and units, then
   * recurses into tuples and other containers. elmBag is local to each call, so duplicates are
   * only sought among children of the same parent. Example: siblings X, Y, X2 where X duplicates
   * X2 give groups [X, X2] and [Y].
   */
  private void analyze_instance_tree(InstanceElementList elmList) {
    HashSet elmBag = new HashSet();
    int size = elmList.size();
    for (int i = 0; i < size; i++) {
      InstanceElement elm = elmList.get(i);
      if (elmBag.contains(elm)) {
        continue;
      }
      elmBag.add(elm);
      // Every visited element gets a group even without duplicates, so getDuplicatedFacts returns
      // a one-element list for a unique fact.
      ArrayList duplicatedFactList = new ArrayList();
      duplicatedFactList.add(elm);
      duplicatedFacts.put(elm, duplicatedFactList);
      switch (elm.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          NumericItem numItem = (NumericItem) elm;
          Context context = numItem.getContext();
          if (context != null && !usedContexts.contains(context)) {
            usedContexts.add(context);
          }
          Unit unit = numItem.getUnit();
          if (unit != null && !usedUnits.contains(unit)) {
            usedUnits.add(unit);
          }
          
          // duplicate
          for (int j = i + 1; j < size; j++) {
            InstanceElement elm1 = elmList.get(j);
            if (elm1.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
              NumericItem numItem1 = (NumericItem) elm1;
              if (numItem.isDuplicate(numItem1)) {
                duplicatedFactList.add(numItem1);
                duplicatedFacts.put(numItem1, duplicatedFactList);
                elmBag.add(numItem1);
                Context context1 = numItem1.getContext();
                if (context1 != null && !usedContexts.contains(context1)) {
                  usedContexts.add(context1);
                }
                Unit unit1 = numItem1.getUnit();
                if (unit1 != null && !usedUnits.contains(unit1)) {
                  usedUnits.add(unit1);
                }
              }
            }
          }
          break;
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          NonNumericItem nonnumItem = (NonNumericItem) elm;
          context = nonnumItem.getContext();
          if (context != null && !usedContexts.contains(context)) {
            usedContexts.add(context);
          }
          // duplicate
          for (int j = i + 1; j < size; j++) {
            InstanceElement elm1 = elmList.get(j);
            if (elm1.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
              NonNumericItem nonnumItem1 = (NonNumericItem) elm1;
              if (nonnumItem.isDuplicate(nonnumItem1)) {
                duplicatedFactList.add(nonnumItem1);
                duplicatedFacts.put(nonnumItem1, duplicatedFactList);
                elmBag.add(nonnumItem1);
                Context context1 = nonnumItem1.getContext();
                if (context1 != null && !usedContexts.contains(context1)) {
                  usedContexts.add(context1);
                }
              }
            }
          }
          break;
        case InstanceElement.ELEMENT_TYPE_TUPLE:
          Tuple tuple = (Tuple) elm;
          // duplicate
          for (int j = i + 1; j < size; j++) {
            InstanceElement elm1 = elmList.get(j);
            if (elm1.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
              Tuple tuple1 = (Tuple) elm1;
              if (tuple.isDuplicate(tuple1)) {
                duplicatedFactList.add(tuple1);
                duplicatedFacts.put(tuple1, duplicatedFactList);
                elmBag.add(tuple1);
              }
            }
          }
          // Only the group head's children are walked here; a tuple marked as a duplicate of an
          // earlier one is not entered by this loop.
          analyze_instance_tree(elm.getChildren());
          break;
        // Root and other element kinds carry no context or unit here; only their children are
        // examined.
        default:
          analyze_instance_tree(elm.getChildren());
          break;
      }
    }
  }
  
  /**
   * Each call rescans the taxonomy set; the short code picks the linkbase kind, with codes 1 to 5
   * stored in the same fields that isExtensionLinkbase reads for those codes.
   */
  private void analyze_extension() {
    extensionSchemaList = createExtensionScehma(instance);
    extensionPresentationLinkbaseList = createExtensionLinkbases((short) 1, instance);
    extensionDefinitionLinkbaseList = createExtensionLinkbases((short) 3, instance);
    extensionCalculationLinkbaseList = createExtensionLinkbases((short) 2, instance);
    extensionLabelLinkbaseList = createExtensionLinkbases((short) 4, instance);
    extensionReferenceLinkbaseList = createExtensionLinkbases((short) 5, instance);
  }
  
  /**
   * Collects schemas stored under the instance's folder, reached from the instance's schema
   * references through their base schemas.
   */
  private List createExtensionScehma(Instance instance) {
    ArrayList list = new ArrayList();
    createExtensionScehmaSub(instance, instance.getSchemas(), list, new HashSet());
    return list;
  }
  
  private void createExtensionScehmaSub(
      Instance instance,
      XBRLDocumentList schemas,
      List retList,
      Set schemaBag) {
    String instanceSID = URIUtils.toEscapedAbsoluteURIStringNE(
        URIUtils.getUnescapedSystemId(instance.getSystemId()));
    // The prefix keeps everything up to and including the last slash: an instance at
    // file:/a/b/x.xml gives file:/a/b/, which accepts file:/a/b/e.xsd and file:/a/b/c/f.xsd but
    // not file:/a/g.xsd. A system id with no slash gives an empty prefix, which accepts every
    // schema.
    String instanceFolderID = instanceSID.substring(0, instanceSID.lastIndexOf('/') + 1);
    int schemaCount = schemas.size();
    for (int i = 0; i < schemaCount; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      if (schemaBag.contains(schema)) {
        continue;
      }
      // schemaBag is shared across the whole recursion, so each schema is checked once and cyclic
      // imports terminate.
      schemaBag.add(schema);
      String schemaSID = URIUtils.toEscapedAbsoluteURIStringNE(
          URIUtils.getUnescapedSystemId(schema.getSystemId()));
      if (schemaSID.startsWith(instanceFolderID)) {
        retList.add(schema);
      }
      // Recursion continues into base schemas even when the current schema is outside the folder,
      // so an extension schema imported by a public one is still found.
      createExtensionScehmaSub(instance, schema.getBaseSchemas(), retList, schemaBag);
    }
  }

  /**
   * Unlike schemas, linkbases come from the whole taxonomy set for the given kind and are filtered
   * only by the same folder-prefix rule.
   */
  private List createExtensionLinkbases(short type, Instance instance) {
    ArrayList list = new ArrayList();
    XBRLDocumentList allLinkbaseList = instance.getTaxonomySet().getAllLinkbases(type);
    String instanceSID = URIUtils.toEscapedAbsoluteURIStringNE(
          URIUtils.getUnescapedSystemId(instance.getSystemId()));
    String instanceFolderID = instanceSID.substring(0, instanceSID.lastIndexOf('/') + 1);
    int linkbaseCount = allLinkbaseList.size();
    for (int i = 0; i < linkbaseCount; i++) {
      Linkbase lb = (Linkbase) allLinkbaseList.get(i);
      String lbSID = URIUtils.toEscapedAbsoluteURIStringNE(
          URIUtils.getUnescapedSystemId(lb.getSystemId()));
      if (lbSID.startsWith(instanceFolderID)) {
        list.add(lb);
      }
    }
    return list;
  }
  
  public boolean isXBRLPublicURI(String uri) {
    return uriBag.contains(uri);
  }
  
  /**
   * Builds a dimensional view only for a dimensional taxonomy set. The error handler discards
   * every report, and any exception sets dimInstance to null, so isDimensionalInstance then
   * returns false and the dimension caches stay empty.
   */
  private void analyze_dimension() {
    if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
      return;
    }

    try {
      XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
      dimProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
        public void warning(XBRLDimensionException exception) {
        }
        public void error(XBRLDimensionException exception) {
        }
        public void fatalError(XBRLDimensionException exception) {
        }
        public void message(String message) {
        }
      });
      dimInstance  = dimProcessor.createDimensionalInstance(instance);
    } catch (Exception e) {
      dimInstance = null;
      return;
    }

    DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
    int dimContextCount = dimContexts.size();
    for (int i = 0; i < dimContextCount; i++) {
      DimensionalContext dimContext = dimContexts.get(i);
      Context context = dimContext.getContext();
      if (context != null) {
        // Maps each XBRL context to its dimensional view, read later by isDimensionContext and
        // getMemberValue; dimensional contexts without an XBRL context are skipped.
        dimContextTable.put(context, dimContext);
        
        ElementDecl elmDecl = null;
        // Collects distinct dimension declarations in first-seen order with a linear contains
        // check; sub-elements that are neither explicit nor typed members contribute nothing.
        ContextSubElementList list = dimContext.getSegmentElements();
        int elmCount = list.size();
        for (int j = 0; j < elmCount; j++) {
          elmDecl = null;
          ContextSubElement elm = list.get(j);
          ContextSubElementType type = elm.getType();
          if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
            elmDecl = ((ExplicitMemberElement) elm).getDimensionItemDecl();
          } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
            elmDecl = ((TypedMemberElement) elm).getDimensionItemDecl();
          }
          if (elmDecl != null && !segmentDimensionList.contains(elmDecl)) {
            segmentDimensionList.add(elmDecl);
          }
        }

        // Same collection for the scenario into a separate list, so a dimension used in both
        // places appears in both lists.
        list = dimContext.getScenarioElements();
        elmCount = list.size();
        for (int j = 0; j < elmCount; j++) {
          ContextSubElement elm = list.get(j);
          elmDecl = null;
          ContextSubElementType type = elm.getType();
          if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
            elmDecl = ((ExplicitMemberElement) elm).getDimensionItemDecl();
          } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
            elmDecl = ((TypedMemberElement) elm).getDimensionItemDecl();
          }
          if (elmDecl != null && !scenarioDimensionList.contains(elmDecl)) {
            scenarioDimensionList.add(elmDecl);
          }
        }
      }
    }
  }
  
  public boolean isDimensionalInstance() {
    return dimInstance != null;
  }
  
  public List getSegmentDimensionElementDeclList() {
    return segmentDimensionList;
  }

  public List getScenarioDimensionElementDeclList() {
    return scenarioDimensionList;
  }
  
  public boolean isDimensionContext(Context context) {
    return dimContextTable.containsKey(context);
  }
  
  /**
   * True when the declaration, compared by identity, is the default member of an explicit
   * dimension or appears anywhere in one of its domain-member trees; typed dimensions are not
   * examined, and without a dimensional instance the answer is false.
   */
  public boolean isDimensionElement(ElementDecl elmDecl) {
    if (dimInstance == null) {
      return false;
    }
    
    DimensionItemList eList = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
    int eCount = eList.size();
    for (int i = 0; i < eCount; i++) {
      ExplicitDimensionItem eItem = (ExplicitDimensionItem) eList.get(i);
      if (elmDecl == eItem.getDefaultDomainMemberDecl()) {
        return true;
      }
      DimensionDomainRelationshipList dList = eItem.getDimensionDomainRelationships();
      int dCount = dList.size();
      for (int j = 0; j < dCount; j++) {
        if (inDomainMember(dList.get(j).getDomainMember(), elmDecl)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Depth-first search of a domain-member tree, matching by reference identity.
   */
  private boolean inDomainMember(DomainMember domainMember, ElementDecl elmDecl) {
    if (elmDecl == domainMember.getElementDecl()) {
      return true;
    }
    DomainMemberList children = domainMember.getChildren();
    int count = children.size();
    for (int i = 0; i < count; i++) {
      if (inDomainMember(children.get(i), elmDecl)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns "-" for a null declaration, otherwise the prefixed QName resolved in its owning
   * schema, for example "p:Dim"; when labelValue is set, a non-empty label in the default language
   * and role replaces it.
   */
  public String getDimensionValue(
      ElementDecl dimDecl, 
      boolean labelValue) {
    String dimValue = "-";
    if (dimDecl != null) {
      dimValue = createQNameString(
          dimDecl.getNamespace(),
          dimDecl.getName(),
          dimDecl.getOwnerXMLSchema());
      if (labelValue) {
        String label = TaxonomySetAccessSupport.getLabel(dimDecl, this.defaultLang, this.defaultRole, false);
        if (label != null && label.length() > 0) {
          dimValue = label;
        }
      }
    }
    return dimValue;
  }
  
  public String getMemberValue(
      Context context,
      String dimensionType,
      ElementDecl dimDecl, 
      boolean labelValue) {
    return getMemberValue(context, dimensionType, dimDecl, labelValue, null);
  }

  /**
   * Finds the member for dimDecl in the context's segment or scenario and renders it; any
   * dimensionType other than "segment", null included, selects the scenario. Returns "" when the
   * context has no dimensional view or nothing matches, and stops at the first matching
   * sub-element.
   */
  public String getMemberValue(
      Context context,
      String dimensionType,
      ElementDecl dimDecl, 
      boolean labelValue,
      String definitionLinkRole) {
    String memberValue = "";
    DimensionalContext dimContext = (DimensionalContext) dimContextTable.get(context);
    if (dimContext == null) {
      return memberValue;
    }
    
    ContextSubElement elm = null;
    ContextSubElementList list = null;
    if ("segment".equals(dimensionType)) {
      list = dimContext.getSegmentElements();
    } else {
      list = dimContext.getScenarioElements();
    }
    int count = list.size();
    for (int i = 0; i < count; i++) {
      elm = list.get(i);
      ExplicitMemberElement eElm = null;
      TypedMemberElement tElm = null;
      
      ContextSubElementType type = elm.getType();
      if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
        eElm = (ExplicitMemberElement) elm;
        ElementDecl elmDecl = eElm.getDimensionItemDecl();
        if (dimDecl == elmDecl) {
          // For an explicit member the result is the domain member's QName, or its label when
          // labelValue is set.
          elmDecl = eElm.getDomainMemberDecl();
          memberValue = createQNameString(
              elmDecl.getNamespace(),
              elmDecl.getName(),
              elmDecl.getOwnerXMLSchema());
          if (labelValue) {
            String role = this.defaultRole;
            // With a role given, the first parent-child relationship found under it in kind 1
            // links supplies the arc's preferred label role, if set; otherwise defaultRole stays.
            if (definitionLinkRole != null) {
              // preferred label of the presentation parent arc overrides the default role
              LinkModelList models = elmDecl.getParentRelationLinkModels(
                  (short) 1,
                  RelationLink.FILTER_RESOLVING_AND_ORDERING,
                  definitionLinkRole,
                  "http://www.xbrl.org/2003/arcrole/parent-child");
              if (models.size() > 0) {
                PresentationArc arc = (PresentationArc) models.get(0).getLinkInformation().getArc();
                if (arc.getPreferredLabel() != null) {
                  role = arc.getPreferredLabel();
                }
              }
            }
            
            String label = TaxonomySetAccessSupport.getLabel(elmDecl, this.defaultLang, role, false);
            if (label != null && label.length() > 0) {
              memberValue = label;
            }
          }
          break;
        }
      } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
        tElm = (TypedMemberElement) elm;
        ElementDecl elmDecl = tElm.getDimensionItemDecl();
        if (dimDecl == elmDecl) {
          // A typed member renders as the serialized XML text of its whole typed domain element,
          // or "" if that element is absent.
          Element mem = tElm.getTypedDomainElement();
          if (mem != null) {
            memberValue = XMLUtils.nodeToString(mem);
          }
          break;
        }
      } else {
        // Sub-elements that are neither explicit nor typed members match only a null dimDecl, and
        // the first one is serialized.
        if (dimDecl == null) {
          Element mem = elm.getElement();
          if (mem != null) {
            memberValue = XMLUtils.nodeToString(mem);
          }
          break;
        }
      }
    }
    return memberValue;
  }
  
  /**
   * A fact counts as duplicated when its group holds more than one member; elements never analyzed
   * have no group and give false, as does the root.
   */
  public boolean isDuplicatedFact(UserElement elm) {
    if (elm.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
      return false;
    }
    ArrayList list = (ArrayList) duplicatedFacts.get(elm);
    if (list != null && (list.size() != 1 || !list.contains(elm))) {
      return true;
    }
    return false;
  }

  /**
   * Returns the cached group list itself, including elm, or null when elm was not analyzed.
   */
  public List getDuplicatedFacts(UserElement elm) {
    return (List) duplicatedFacts.get(elm);
  }

  /**
   * Exposes the identifier-bucket table itself, keyed by the strings built in analyze_contexts.
   */
  protected Hashtable getSortedContextsByEntity() {
    return identifierTable;
  }

  /**
   * Total contexts minus distinct used ones; this assumes every used context is also in the
   * instance's context list.
   */
  public int getUnusedContextCount() {
    return instance.getContexts().size() - usedContexts.size();
  }

  public boolean isUnsedContext(Context context) {
    return !usedContexts.contains(context);
  }
  
  public List getSEqualContexts(Context context) {
    return (List) sequalContexts.get(context);
  }

  /**
   * True when the context shares its s-equal group with another context; contexts absent from the
   * table, such as those without an entity, give false.
   */
  public boolean isOtherSEqualContexts(Context context) {
    ArrayList list = (ArrayList) sequalContexts.get(context);
    if (list != null && (list.size() != 1 || !list.contains(context))) {
      return true;
    }
    return false;
  }

  /**
   * Units count as used only through numeric items, since the tree walk reads units from nothing
   * else.
   */
  public int getUnusedUnitCount() {
    return instance.getUnits().size() - usedUnits.size();
  }
  
  public boolean isUnsedUnit(Unit unit) {
    return !usedUnits.contains(unit);
  }

  public List getSequalUnits(Unit unit) {
    return (List) sequalUnits.get(unit);
  }

  public boolean isOtherSEqualUnits(Unit unit) {
    ArrayList list = (ArrayList) sequalUnits.get(unit);
    if (list != null && (list.size() != 1 || !list.contains(unit))) {
      return true;
    }
    return false;
  }

  /**
   * Returns "" for concepts declared in an extension schema. Otherwise it scans standard-label
   * relationships in labelLang without resolution, so prohibiting arcs stay visible; if one such
   * arc is owned by an extension schema or kind 4 extension linkbase, it walks that relationship's
   * equivalents and returns the label text of the last one not owned by an extension document,
   * else "".
   */
  public String getExtendedStdLabelOriginalValue(ElementDecl elmDecl, String labelLang) {
    String labels = "";
    if (isElementDeclInExtensionSchema(elmDecl)) {
      return labels;
    }
    
    LinkModelList models = elmDecl.getResourceLinkModels(
        (short) 4,
        ResourceLink.FILTER_DO_NOTHING,
        "http://www.xbrl.org/2003/role/link",
        "http://www.xbrl.org/2003/arcrole/concept-label",
        "http://www.xbrl.org/2003/role/label",
        labelLang);
    ResourceLinkModel model = null;
    int flg = 0;
    int mCount = models.size();
    for (int i = 0; i < mCount; i++) {
      model = (ResourceLinkModel) models.get(i);
      LinkInformation info = model.getLinkInformation();
      XBRLDocument locatorOwnerDecl = info.getOwnerDocument();
      if ("prohibited".equals(info.getArc().getUse())) {
        if (locatorOwnerDecl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
          if (isExtensionSchema((XMLSchema) locatorOwnerDecl)) {
            flg = 1;
            break;
          }
        } else if (locatorOwnerDecl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
          if (isExtensionLinkbase((short) 4, (Linkbase) locatorOwnerDecl)) {
            flg = 1;
            break;
          }
        }
      }
    }
    if (flg != 0) {
      // model still holds the relationship where the scan broke, which is the prohibited one.
      LinkInformationList linkList = model.getEquivalentAndSelfLinkInformationList();
      int linkCount = linkList.size();
      for (int i = 0; i < linkCount; i++) {
        LinkInformation info = linkList.get(i);
        
        XBRLDocument locatorOwnerDecl = info.getArc().getOwnerXLinkDecl().getOwnerDocument();
        // Any owner document that is not a schema is treated as a linkbase here.
        boolean inExtension = locatorOwnerDecl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
            ? isExtensionSchema((XMLSchema) locatorOwnerDecl)
            : isExtensionLinkbase((short) 4, (Linkbase) locatorOwnerDecl);
        if (!inExtension) {
          Label label = (Label) info.getDestLocator().getReferencedResource();
          labels = label.getLabelElementsAsString();
        }
      }
    }
    
    return labels;
  }

  /**
   * Collects distinct label roles, in first-seen order, of resolved label relationships whose
   * owner document is an extension schema or kind 4 extension linkbase; concepts from an extension
   * schema give an empty array.
   */
  public String[] getExtendedLabelRoles(ElementDecl elmDecl) {
    ArrayList roleList = new ArrayList();
    if (isElementDeclInExtensionSchema(elmDecl)) {
      return new String[0];
    }

    LinkModelList models = elmDecl.getResourceLinkModels(
        (short) 4,
        ResourceLink.FILTER_RESOLVING_AND_ORDERING,
        null,
        null,
        null,
        null);
    int mCount = models.size();
    for (int i = 0; i < mCount; i++) {
      ResourceLinkModel model = (ResourceLinkModel) models.get(i);
      LinkInformation info = model.getLinkInformation();
      XBRLDocument locatorOwnerDecl = info.getOwnerDocument();
      if (locatorOwnerDecl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
        if (isExtensionSchema((XMLSchema) locatorOwnerDecl)) {
          String role = info.getDestLocator().getRole();
          if (!roleList.contains(role)) {
            roleList.add(role);
          }
        }
      } else if (locatorOwnerDecl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
        if (isExtensionLinkbase((short) 4, (Linkbase) locatorOwnerDecl)) {
          String role = info.getDestLocator().getRole();
          if (!roleList.contains(role)) {
            roleList.add(role);
          }
        }
      }
    }
    return (String[]) roleList.toArray(new String[roleList.size()]);
  }  

  public boolean isElementDeclInExtensionSchema(ElementDecl elmDecl) {
    return isExtensionSchema(elmDecl.getOwnerXMLSchema());
  }
  
  public boolean isExtensionSchema(XMLSchema schema) {
    return extensionSchemaList.contains(schema);
  }
  
  public List getExtensionSchemas() {
    return extensionSchemaList;
  }
  
  /**
   * Codes 1 to 5 select the lists filled in analyze_extension for the same codes; any other code
   * gives false.
   */
  public boolean isExtensionLinkbase(short type, Linkbase lb) {
    switch (type) {
      case 1:
        return extensionPresentationLinkbaseList.contains(lb);
      case 2:
        return extensionCalculationLinkbaseList.contains(lb);
      case 3:
        return extensionDefinitionLinkbaseList.contains(lb);
      case 4:
        return extensionLabelLinkbaseList.contains(lb);
      case 5:
        return extensionReferenceLinkbaseList.contains(lb);
      default:
        return false;
    }
  }

  /**
   * Any code outside 1 to 5 returns null rather than an empty list.
   */
  public List getExtensionLinkbases(short type) {
    switch (type) {
      case 1:
        return extensionPresentationLinkbaseList;
      case 2:
        return extensionCalculationLinkbaseList;
      case 3:
        return extensionDefinitionLinkbaseList;
      case 4:
        return extensionLabelLinkbaseList;
      case 5:
        return extensionReferenceLinkbaseList;
      default:
        return null;
    }
  }


  /**
   * Keeps schemas of the given instance's taxonomy set whose target namespace is not in uriBag and
   * that are not extension schemas; a null target namespace is not in the bag, so such a schema is
   * kept unless it is an extension. Extension status comes from this object's last analysis.
   */
  public List getPublicSchema(Instance instance) {
    List publicSchemas = new ArrayList();
    List extensionDecls = getExtensionSchemas();
    XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
    int count = allSchemas.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);
      String targetNSpace = schema.getTargetNamespace();
      if (!isXBRLPublicURI(targetNSpace)) {
        if (!extensionDecls.contains(schema)) {
          publicSchemas.add(schema);
        }
      }
    }
    return publicSchemas;
  }

  public Calculator getCalculator() {
    return calculator;
  }

  public void setCalculator(Calculator calculator) {
    this.calculator = calculator;
  }

  public static final String formatDocumentFragment(DocumentFragment val) {
    return XMLUtils.documentFragmentToString(val);
  }

  /**
   * Instant gives its date, forever gives "forever", duration gives "start - end"; null or an
   * unknown period type gives "".
   */
  public static final String formatPeriod(Period period) {
    if (period == null) {
      return "";
    }
    switch (period.getPeriodType()) {
      case Period.PERIOD_TYPE_INSTANT:
        return ((Instant) period).getDate();
      case Period.PERIOD_TYPE_FOREVER:
        return "forever";
      case Period.PERIOD_TYPE_DURATION:
        Duration duration = (Duration) period;
        return new StringBuffer()
            .append(duration.getStartDate())
            .append(" - ")
            .append(duration.getEndDate())
            .toString();
      default:
        return "";
    }
  }
  

  /**
   * A multiply with one measure gives its QName alone, otherwise a parenthesized product such as
   * "(a * b)"; a divide gives "(numerators) / (denominators)", for example "(iso4217:USD) /
   * (xbrli:shares)". Prefixes are resolved in the unit's owning instance, and an unknown unit type
   * gives "".
   */
  public static final String formatUnit(Unit unit) {
    Instance instance = unit.getOwnerInstance();
    switch (unit.getUnitType()) {
      case Unit.UNIT_TYPE_MULTIPLY: {
        MeasureList list = ((Multiply) unit).getMeasures();
        if (list.size() == 1) {
          Measure m = list.get(0);
          return createQNameString(
              m.getNamespaceURI(),
              m.getLocalName(),
              instance);
        }
        
        // With zero measures the loop adds nothing and the result is "()".
        String ret = "(";
        int count = list.size();
        for (int i = 0; i < count; i++) {
          if (i > 0) {
            ret = new StringBuffer().append(ret).append(" * ").toString();
          }
          Measure m = list.get(i);
          ret = new StringBuffer().append(ret).append(createQNameString(
              m.getNamespaceURI(),
              m.getLocalName(),
              instance)).toString();
        }
        ret = new StringBuffer().append(ret).append(')').toString();
        return ret;
      } 
      case Unit.UNIT_TYPE_DIVIDE: {
        Divide divide = (Divide) unit;
        MeasureList dMeasures = divide.getNumeratorMeasures();
        String ret = "(";
        int count = dMeasures.size();
        for (int i = 0; i < count; i++) {
          if (i > 0) {
            ret = new StringBuffer().append(ret).append(" * ").toString();
          }
          Measure m = dMeasures.get(i);
          ret = new StringBuffer().append(ret).append(createQNameString(
              m.getNamespaceURI(),
              m.getLocalName(),
              instance)).toString();
        }
        ret = new StringBuffer().append(ret).append(") / (").toString();
        
        MeasureList nMeasures = divide.getDenominatorMeasures();
        count = nMeasures.size();
        for (int i = 0; i < count; i++) {
          if (i > 0) {
            ret = new StringBuffer().append(ret).append(" * ").toString();
          }
          Measure m = nMeasures.get(i);
          ret = new StringBuffer().append(ret).append(createQNameString(
              m.getNamespaceURI(),
              m.getLocalName(),
              instance)).toString();
        }
        ret = new StringBuffer().append(ret).append(')').toString();
        return ret;
      } 
    }
    return "";
  }

  /**
   * Looks the prefix up in the owner document's declarations: "p" with "Revenue" gives
   * "p:Revenue", while a missing or empty prefix gives the local name alone; a null namespace or
   * local name gives "".
   */
  public static final String createQNameString(
      String nsUri,
      String localName,
      XBRLDocument owner) {

    if (nsUri == null || localName == null) {
      return "";
    }

    String nsPrefix = owner.getNamespacePrefix(nsUri);
    if (nsPrefix != null && nsPrefix.length() != 0) {
      return new StringBuffer().append(nsPrefix).append(':').append(localName).toString();
    }
    return localName;  // no namespace prefix defined
  }
  
  /**
   * With a null schemaIndex only the first resolved concept-reference relationship is used, and
   * only if its locator role equals referenceRole when one is given. With an index mapping
   * documents to schemas, each relationship is searched for a link whose arc lives in a document
   * mapped to the concept's own schema; later matches overwrite earlier ones, so the last
   * qualifying one wins. Returns null when nothing qualifies.
   */
  public static TaxonomySetAccessSupport.ReferenceValue getFirstSetOfReferenceValue(
      ElementDecl elmDecl,
      String refName,
      String occSuffix,
      String referenceRole,
      Hashtable schemaIndex) {
    
    TaxonomySetAccessSupport.ReferenceValue refValue = null;
    
    ReferenceLink refLink = elmDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getReferenceLink();
    if (schemaIndex == null) {
      LinkModelList models = refLink.getResourceModels(
          elmDecl, 
          ResourceLink.FILTER_RESOLVING_AND_ORDERING, 
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-reference",
          referenceRole,
          null);
      if (models.size() > 0) {
        ResourceLinkModel model = (ResourceLinkModel) models.get(0);
        if (referenceRole == null || (referenceRole != null && referenceRole.equals(model.getLinkInformation().getDestLocator().getRole()))) {
          Reference ref = (Reference) model.getResource();
          refValue = TaxonomySetAccessSupport.getReferenceValue(ref, refName, occSuffix);
        }
      }
      return refValue;
    }
    
    LinkModelList models = refLink.getResourceModels(
        elmDecl, 
        ResourceLink.FILTER_RESOLVING_AND_ORDERING, 
        "http://www.xbrl.org/2003/role/link",
        "http://www.xbrl.org/2003/arcrole/concept-reference",
        referenceRole,
        null);
    XMLSchema elmOwnerXSD = elmDecl.getOwnerXMLSchema();
    for (int i = 0; i < models.size(); i++) {
      ResourceLinkModel model = (ResourceLinkModel) models.get(i);
      LinkInformationList linkList = model.getEquivalentAndSelfLinkInformationList();
      
      LinkInformation linkInfo = null;
      LinkInformation tmp = null;
      for (int j = 0; j < linkList.size(); j++) {
        tmp = linkList.get(j);
        // Compared by identity; documents absent from the index map to null and so never match the
        // concept's schema.
        if (elmOwnerXSD == schemaIndex.get(tmp.getArc().getOwnerXLinkDecl().getOwnerDocument())) {
          linkInfo = tmp;
          break;
        }
      }
      if (linkInfo != null) {
        String role = linkInfo.getDestLocator().getRole();
        if (referenceRole == null || (referenceRole != null && referenceRole.equals(role))) {
          Reference ref = (Reference) ((ResourceLinkModel) linkInfo.getOwnerLinkModel()).getResource();
          refValue = TaxonomySetAccessSupport.getReferenceValue(ref, refName, occSuffix);
        }
      }
    }
    return refValue;
  }  
}
