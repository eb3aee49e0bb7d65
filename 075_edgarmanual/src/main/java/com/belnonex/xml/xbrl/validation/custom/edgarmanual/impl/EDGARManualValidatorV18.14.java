package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An XBRL Validator for "EDGAR Filer Manual Volume II EDGAR Filing Chapter 6.x "
 * rules .
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

  private List                        schemas             = null;
  private List                        referenceLinkbases  = null;
  private List                        definitionLinkbases = null;
  private List                        items               = null;

  // State used during validation.
  private EDGARManualValidationOption validationOption;
  private ValidationState             validationContext   = null;
  private SQLXBRLQuery                query               = null;
  private DimensionalInstance         dimensionalInstance = null;
  private ERXL                        erxl;
  private String                      instanceSystemId;
  private RelationLinkFilter          childRelationFilter;
  private RelationLinkFilter          relationFilter;
  private ResourceLinkFilter          resourceFilter;

  // The following field is used to store information for the
  // following method: checkTargetRoleConsecutive
  private List                        collectedIssues     = new ArrayList();

  private boolean validateDomainCycles(Instance instance) {
    // Without a dimensional view there is nothing to walk, and the rule passes.
    if (dimensionalInstance == null) return true;
    boolean isOK = true;
    DimensionalTaxonomy dimensionalTaxonomy = dimensionalInstance.getDimensionalTaxonomy();
    Set domainMembers = new HashSet();
    PrimaryItemList pil = dimensionalTaxonomy.getRootPrimaryItems();
    int size = pil.size();
    for (int i = 0; i < size; i++) {
      PrimaryItem pi = pil.get(i);
      boolean b = checkDomainMemberCycles(pi, domainMembers);
      if (!b) {
        reportIssue("6.16.4",
            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and "
                + "'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles "
                + "in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
            MessageCreator.createMessage("edgarManual.err6_16_4", new String[] { pi
                .getXLinkRole() }), new Object[] { pi.getXLinkRole() }, 1);
      }
      // Cleared after each root primary item so that members seen under one item do not count as
      // repeats under the next.
      domainMembers.clear();
      isOK &= b;
    }

    DimensionItemList explicitDimensions = //
    dimensionalTaxonomy.getDimensionItemSet().//
        getExplicitDimensionItems();
    int values = explicitDimensions.size();
    for (int i = 0; i < values; i++) {
      ExplicitDimensionItem ei = (ExplicitDimensionItem) explicitDimensions.get(i);
      DimensionDomainRelationshipList relations = ei.getDimensionDomainRelationships();
      for (int j = 0, len = relations.size(); j < len; j++) {
        DomainMember domainMember = relations.get(j).getDomainMember();
        boolean b = checkDomainMemberCycles(domainMember, domainMembers);
        if (!b) {
          reportIssue("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/"
              + "arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-"
              + "domain' must have no undirected cycles in any Directed Relationship Set "
              + "as defined in XBRL Dimensions 1.0.", MessageCreator.createMessage(
              "edgarManual.err6_16_4", new String[] { domainMember.getXLinkRole() }),
              new Object[] { domainMember.getXLinkRole() }, 1);
        }
        isOK &= b;
      }
      // Cleared only per dimension, so all dimension-domain relationships of one dimension share
      // the set, and a member reachable from two of its domains is reported as a cycle.
      domainMembers.clear();
    }
    return isOK;
  }

  /**
   * Works in preorder and never removes a declaration on the way back. Reaching a declaration a
   * second time therefore flags both a directed cycle and two paths to the same member (an
   * undirected cycle). Because the walk stops at a repeat, a cyclic graph still terminates.
   */
  private boolean checkDomainMemberCycles(DomainMember m, Set domainMembers) {
    if (domainMembers.contains(m.getElementDecl())) return false;
    domainMembers.add(m.getElementDecl());
    DomainMemberList l = m.getChildren();
    boolean isOK = true;
    int size = l.size();
    // The loop does not stop at the first failure, so every child branch is still visited and
    // added to the set.
    for (int i = 0; i < size; i++)
      isOK &= checkDomainMemberCycles(l.get(i), domainMembers);
    return isOK;
  }

  private boolean checkUniqueAllArcs(Instance instance) {
    boolean isOK = true;
    // EXCEPT ALL subtracts one copy of each distinct (xlinkrole, parentelement) pair, so only
    // surplus 'all' arcs remain; for example, three 'all' arcs from one source in one role give 3
    // - 1 = 2 rows, and a single arc gives none.
    String queryStr = "select xlinkrole, parentelement from definition " + //
        "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
        + //
        "except all " + "select distinct xlinkrole, parentelement from definition " + //
        "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" + //
        "order by xlinkrole, parentelement";
    XBRLResultSet rs = executeQuery(queryStr);
    if (rs != null) {
      Set errors = new HashSet();
      while (rs.next()) {
        // Any remaining row means a source has more than one 'all' arc in that role.
        isOK = false;
        String xlinkRole = rs.getString("xlinkrole");
        ElementDecl ed = (ElementDecl) rs.getObject("parentelement");
        // The key joins the role with the identity of the declaration, so a source is reported
        // once per role even when it returns several surplus rows, and once in each role where it
        // repeats.
        String key = xlinkRole + " " + System.identityHashCode(ed);
        if (!errors.contains(key)) {
          errors.add(key);
          reportIssue("6.16.5", "The DTS of an instance must contain in each base set, for each source element, "
              + "at most one effective relationship with an xlink:arcrole attribute "
              + "equal to 'http://xbrl.org/int/dim/arcrole/all'.", MessageCreator.createMessage(
              "edgarManual.err6_16_5", new String[] { xlinkRole,
                  getQualifiedName(ed) }),
              new Object[] { xlinkRole, ed }, 1);
        }
      }
    }
    return isOK;
  }

  private boolean checkNotAllClosed(Instance instance) {
    /**
     * for all notAll-related arcs, the arc's userAttr list must contain a
     * closed attribute whose value is "false"
     */
    boolean isOK = true;
    String queryStr = "select arcrole from definition " + //
        "where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
    XBRLResultSet rs = executeQuery(queryStr);
    if (rs != null) {
      while (rs.next()) {
        // The arcrole column yields the Arc object itself, not its role string.
        Arc notAllArc = (Arc) rs.getObject("arcrole");
        RelationLinkModel model = (RelationLinkModel) findLinkModel(notAllArc);
        UserAttrList list = notAllArc.getUserAttrs();
        String value = list.getValue("http://xbrl.org/2005/xbrldt", "closed");
        // An absent attribute (null) fails as well as any value other than "false".
        if (!"false".equals(value)) {
          isOK = false;
          String xlinkRole = notAllArc.getOwnerXLinkDecl().getRole();
          ElementDecl parent = (ElementDecl) model.getParentRelationLink().getAnchor();
          ElementDecl child = (ElementDecl) model.getChildRelationLink().getAnchor();
          reportIssue("6.16.6", "An effective relationship with an xlink:arcrole "
              + "attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have "
              + "an xbrldt:closed attribute equal to 'false'.", MessageCreator.createMessage(
              "edgarManual.err6_16_6", new String[] { xlinkRole, getQualifiedName(parent),
                  getQualifiedName(child) }), new Object[] { model }, 1);
        }
      }
    }
    return isOK;
  }

  private boolean checkNegativeTableAxes(Instance instance) {
    if (dimensionalInstance == null) return true;
    // For each root primary item of a definition role, every axis reached
    // through a notAll arc must also be reached through an 'all' arc
    // within the same role.
    List notAllAxes = new ArrayList();
    List allAxes = new ArrayList();
    boolean isOK = true;
    // Arc type 3 is the same type this class passes to getLinkbasesOfType for definition
    // linkbases.
    for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
      PrimaryItemList primaries = //
      dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);
      int size = primaries.size();
      for (int i = 0; i < size; i++) {
        PrimaryItem primaryItem = primaries.get(i);
        // Both lists are reused, so they must be emptied for each root primary item.
        notAllAxes.clear();
        allAxes.clear();
        // Axes are gathered over the whole tree below the root primary item, so an 'all' axis on a
        // child item covers a notAll axis on its parent.
        collectHypercubeDimensions(primaryItem, allAxes, notAllAxes);
        // After removal only axes that appear under notAll and never under 'all' remain; for
        // example, notAll {A, B} and all {A} leave B to be reported.
        notAllAxes.removeAll(allAxes);
        if (!notAllAxes.isEmpty()) {
          int axesSize = notAllAxes.size();
          for (int j = 0; j < axesSize; j++) {
            ElementDecl axis = (ElementDecl) notAllAxes.get(j);
            reportIssue("6.16.7", "An axis of a negative table must appear in a positive "
                + "table in a definitionLink having an equal value of xlink:role.",
                MessageCreator.createMessage("edgarManual.err6_16_7", new String[] { xlinkRole,
                    getQualifiedName(axis) }), new Object[] { xlinkRole, axis },
                1);
          }
          isOK = false;
        }
      }
    }
    return isOK;
  }

  private void collectHypercubeDimensions(PrimaryItem primaryItem, List allAxes, List notAllAxes) {
    HasHypercubeRelationshipList list = primaryItem.getHasHypercubeRelationships();
    if (list.size() > 0) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        HasHypercubeRelationship hhr = list.get(i);
        // Dimensions of 'all' hypercubes and of 'notAll' hypercubes are
        // collected separately so that they can be compared afterwards.
        List axes = hhr.getType() == HasHypercubeRelationshipType.ALL ? allAxes : notAllAxes;
        HypercubeDimensionRelationshipList l = hhr.getHypercube()
            .getHypercubeDimensionRelationships();
        int len = l.size();
        for (int j = 0; j < len; j++) {
          ElementDecl ed = l.get(j).getDimensionItem().getElementDecl();
          // Kept free of duplicates so each axis is reported at most once per root primary item.
          if (!axes.contains(ed)) axes.add(ed);
        }
      }
    }
    PrimaryItemList shildren = primaryItem.getChildPrimaryItems();
    int size = shildren.size();
    for (int i = 0; i < size; i++)
      collectHypercubeDimensions(shildren.get(i), allAxes, notAllAxes);
  }

  private boolean checkNotAllTargets(Instance instance) {
    // The target of a notAll arc must not be the target of an all arc
    // within the same role.
    boolean isOK = true;
    for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
      LinkList linkList = instance.getTaxonomySet().getRootRelationLinks((short) 3, xlinkRole,
          "http://xbrl.org/int/dim/arcrole/notAll");
      for (int i = 0, size = linkList.size(); i < size; i++) {
        RelationLink parentLink = (RelationLink) linkList.get(i);
        LinkModelList l = parentLink.getChildModels(relationFilter, xlinkRole,
            "http://xbrl.org/int/dim/arcrole/notAll");
        for (int j = 0, size1 = l.size(); j < size1; j++) {
          RelationLinkModel childModel = (RelationLinkModel) l.get(j);
          RelationLink childNode = childModel.getChildRelationLink();
          LinkModelList allParents = childNode.getParentModels(relationFilter, xlinkRole,
              "http://xbrl.org/int/dim/arcrole/all");
          // Any 'all' parent of the same target in the same role fails; a target under several
          // notAll roots may be reported more than once.
          if (allParents.size() > 0) {
            ElementDecl target = (ElementDecl) childNode.getAnchor();
            isOK = false;
            reportIssue("6.16.8", "The target of an effective relationship with an "
                + "xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/"
                + "notAll' must not be the target of an effective arc with an xlink:arcrole"
                + " attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:"
                + "definitionLink elements having equal values of xlink:role.",
                MessageCreator.createMessage("edgarManual.err6_16_8", new String[] { xlinkRole,
                    getQualifiedName(target) }), new Object[] { xlinkRole, target }, 1);
          }
        }
      }
    }
    return isOK;
  }

  private boolean checkTargetRoleConsecutive(Instance instance) {
    // Every dimension exception collected beforehand in collectedIssues
    // is reported here as a violation.
    if (collectedIssues == null || collectedIssues.size() == 0)
      return true;
    // Reaching this point means at least one issue was collected, and each one is a failure, so
    // the result is false from the start.
    boolean isOK = false;
    int size = collectedIssues.size();
    for (int i = 0; i < size; i++) {
      XBRLDimensionException de = (XBRLDimensionException) collectedIssues.get(i);
      // Each collected exception carries its source objects in the order target role, xlink role,
      // source declaration, target declaration.
      String targetRole = (String) de.getSourceObjects()[0];
      String xlinkRole = (String) de.getSourceObjects()[1];
      ElementDecl source = (ElementDecl) de.getSourceObjects()[2];
      ElementDecl target = (ElementDecl) de.getSourceObjects()[3];
      LinkModelList models = source.getChildRelationLinkModels((short) 3, //
          childRelationFilter, xlinkRole, null);
      Object[] reportObjects = null;
      // If several arcs carry the matching target role, the last one found is reported; if none
      // does, the issue is reported with null objects.
      for (int j = 0, k = models.size(); j < k; j++) {
        LinkModel m = models.get(j);
        UserAttrList l = m.getLinkInformation().getArc().//
            getUserAttrs();
        // Arcs without user attributes cannot carry a target role.
        if (l == null) continue;
        String tRole = l.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
        if (targetRole.equals(tRole))
          reportObjects = new Object[] { m };

      }
      reportIssue("6.16.9", "If the value of attribute xbrldt:targetRole on an effective "
          + "definition relationship is not empty, then that relationship must have at "
          + "least one effective consecutive relationship (as defined by the XBRL "
          + "Dimensions specification).", MessageCreator.createMessage("edgarManual.err6_16_9",
          new String[] { targetRole, xlinkRole, getQualifiedName(source), getQualifiedName(target) }),
          reportObjects, 1);
    }
    return isOK;
  }

  private boolean checkDefinitionLinkbases(Instance instance) {
    boolean isOK = true;
    // Every definition linkbase of the DTS that is neither one of the
    // company's own, nor excluded, nor known to the ERXL is reported.

    if (erxl == null) {
      if (instanceSystemId != null)
        reportIssue("6.17.1", "A definition linkbase of a standard taxonomy should not be "
            + "included in the DTS of an instance.", instanceSystemId, null, 2);
      return true;
    }
    XBRLDocumentList list = getLinkbasesOfType(instance.getTaxonomySet(), (short) 3);
    for (int i = 0, size = list.size(); i < size; i++) {
      Linkbase l = (Linkbase) list.get(i);
      if (referenceLinkbases.contains(l)) continue;
      if (isExcludedLinkbase(instance, l)) continue;
      if (erxl.containsSystemId(l.getSystemId())) continue;
      isOK = false;
      reportIssue("6.17.1", "A definition linkbase of a standard taxonomy should not be "
          + "included in the DTS of an instance.", MessageCreator.createMessage(
          "edgarManual.err6_17_1", new String[] {
        URIUtils.getUnescapedSystemId(l.getSystemId()) }),
          new Linkbase[] { l }, 1);
    }
    return isOK;
  }

  private boolean checkCompanyElementReferences(Instance instance) {
    boolean isOK = true;
    // Requires schemas to be set before validation; a null list fails here.
    for (int i = 0, size = schemas.size(); i < size; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      ElementDeclList edl = schema.getElementDecls();
      for (int j = 0, size1 = edl.size(); j < size1; j++) {
        ElementDecl ed = edl.get(j);
        LinkModelList references = ed.getResourceLinkModels((short) 5, //
            resourceFilter, null, null);
        // Any resource link of type 5 on the element fails, whatever its role or arcrole.
        if (references.size() > 0) {
          isOK = false;
          reportIssue("6.18.1", "An element that has a company specific namespace "
              + "must not have a reference.", MessageCreator.createMessage("edgarManual.err6_18_1",
              new String[] { getQualifiedName(ed) }), new Object[] { ed }, 1);
        }
      }
    }
    return isOK;
  }

  private boolean checkReferenceLinkbaseElements(Instance instance) {
    boolean isOK = true;
    Set checkedElements = new HashSet();
    for (int i = 0, size = definitionLinkbases.size(); i < size; i++) {
      Linkbase l = (Linkbase) definitionLinkbases.get(i);
      XLinkDeclList declList = l.getXLinkDecls();
      for (int j = 0, length = declList.size(); j < length; j++) {
        LinkInformationList list = declList.get(j).getLinkInformationList();
        for (int k = 0, size1 = list.size(); k < size1; k++) {
          ResourceLinkModel model = (ResourceLinkModel) list.get(k).getOwnerLinkModel();
          // Link information with no owning resource model is skipped.
          if (model == null) continue;
          Anchor anchor = model.getAnchor();
          // anchor type 1: the anchor is an element declaration
          if (anchor.getAnchorType() != 1) continue;
          ElementDecl ed = (ElementDecl) anchor;
          // Elements declared in one of the listed schemas may have references; only the others
          // are reported.
          if (schemas.contains(ed.getOwnerXMLSchema())) continue;
          // The set makes each element reported once across all linkbases and links.
          if (checkedElements.contains(ed)) continue;
          checkedElements.add(ed);
          isOK = false;
          reportIssue("6.18.2", "A company extension reference linkbase must not add, "
              + "remove, or change references for any element declared in a standard "
              + "taxonomy schema.", MessageCreator.createMessage("edgarManual.err6_18_2",
              new String[] { getQualifiedName(ed) }), new Object[] { ed }, 1);
        }
      }
    }
    return isOK;
  }

  private boolean checkReferenceLinkbases(Instance instance) {

    // Every reference linkbase of the DTS that is neither one of the
    // company's own, nor excluded, nor known to the ERXL is reported.
    boolean isOK = true;
    // Without an ERXL, only one severity-2 notice for the instance is given, and the rule counts
    // as passed.
    if (erxl == null) {
      if (instanceSystemId != null)
        reportIssue("6.19.1", "A reference linkbase of a standard taxonomy should not be "
            + "included in the DTS of an instance.", instanceSystemId, null, 2);
      return true;
    }
    XBRLDocumentList list = getLinkbasesOfType(instance.getTaxonomySet(), (short) 5);
    for (int i = 0, size = list.size(); i < size; i++) {
      Linkbase l = (Linkbase) list.get(i);
      if (definitionLinkbases.contains(l)) continue;
      if (isExcludedLinkbase(instance, l)) continue;
      if (erxl.containsSystemId(l.getSystemId())) continue;
      isOK = false;
      reportIssue("6.19.1", "A reference linkbase of a standard taxonomy should not be "
          + "included in the DTS of an instance.", MessageCreator.createMessage(
          "edgarManual.err6_19_1", new String[] {
        URIUtils.getUnescapedSystemId(l.getSystemId()) }),
          new Linkbase[] { l }, 1);
    }
    return isOK;
  }

  /**
   * Returns the linkbases of the given arc type, including those of unknown
   * type whose first typed arc has that type.
   * 
   * @param taxonomySet The TaxonomySet object representing the DTS.
   * @param arcType The arcType of the linkbases to be returned.
   * @return XBRLDocumentList An XBRLDocumentList containing Linkbase objects
   *         with arcs of type = arcType.
   */
  private XBRLDocumentList getLinkbasesOfType(TaxonomySet taxonomySet, short arcType) {
    XBRLDocumentList list = taxonomySet.getAllLinkbases(arcType);
    XBRLDocumentList untyped = taxonomySet.getAllLinkbases((short) 0);
    // With no untyped linkbases the list from the taxonomy set is returned as it is, without a
    // copy.
    if (untyped.size() == 0) return list;
    // The capacity is an upper bound; untyped linkbases of another type are left out.
    XBRLDocumentListImpl cp = new XBRLDocumentListImpl(list.size() + untyped.size());
    for (int i = 0, size = list.size(); i < size; i++)
      cp.add(list.get(i));

    for (int i = 0, size = untyped.size(); i < size; i++) {
      XBRLDocument doc = untyped.get(i);
      // An untyped linkbase is classified by its first typed arc; one whose arcs all have type 0
      // is never included.
      if (getArcType(doc) == arcType) cp.add(doc);
    }
    return cp;
  }

  private short getArcType(XBRLDocument doc) {
    XLinkDeclList list = doc.getXLinkDecls();
    for (int i = 0, size = list.size(); i < size; i++) {
      LinkInformationList infoList = list.get(i).getLinkInformationList();
      for (int j = 0, size_j = infoList.size(); j < size_j; j++) {
        Arc a = infoList.get(j).getArc();
        // Null arcs and arcs of type 0 are passed over while looking for the first real type.
        if (a != null && a.getArcType() != 0) return a.getArcType();
      }
    }
    // 0 means no arc in the document has a type.
    return 0;
  }
}
