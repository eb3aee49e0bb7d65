package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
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
 * Checks for EDGAR Manual rules 6.16 to 6.19. Each check reports every violation through
 * reportError and returns false if any was found.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

  private static final HashSet allowedKeywords;

  private List schemas = null;

  private List presentationLinkbases = null;

  private List formulaLinkbases = null;

  private String currentSection = "";

  /** query用 */
  private SQLXBRLQuery query = null;

  /** Dimensional Instance */
  private DimensionalInstance dimensionalInstance = null;

  private ERXL erxlUtil;

  private String baseUri;

  private Set processedItems;

  private RelationLinkFilter relationFilter;

  private RelationLinkFilter defRelationFilter;

  private RelationLinkFilter dimensionRelationFilter;

  private ResourceLinkFilter noResolveResourceFilter;

  /** 検出済みのXBRLDimensionException */
  private List cachedItems = new ArrayList();

  /**
   * Rows come from the definition table: dimension-domain or dimension-default arcs whose target
   * is not a domainItemType in the currentSection namespace.
   */
  private boolean checkDomainArcTargets(Instance instance) {
    boolean success = true;
    StringBuffer buf = new StringBuffer();
    buf.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where");
    buf.append(" (arcrole = '").append("http://xbrl.org/int/dim/arcrole/dimension-domain");
    buf.append("' or arcrole = '").append("http://xbrl.org/int/dim/arcrole/dimension-default");
    buf.append("') ");
    buf.append(" and (");
    buf.append("elementtypeuri != ").append("\\");
    buf.append(currentSection).append("\\");
    buf.append(" or elementtypename != 'domainItemType'");
    buf.append(")");


    XBRLResultSet rs = executeQuery(buf.toString());
    if (rs != null) {
      while (rs.next()) {
        // Any returned row makes the result false, but only rows whose linkbase is in
        // presentationLinkbases are reported.
        success = false;
        XBRLDocument linkbase = (XBRLDocument)rs.getObject("linkbasesystemid");
        if (!presentationLinkbases.contains(linkbase)) {
          continue;
        }
        ElementDecl child = (ElementDecl)rs.getObject("element");

        String role = rs.getString("xlinkrole");
        String arcrole = rs.getString("arcrole");
        LinkModel model = findLinkModel((Arc)rs.getObject("arcrole"));

        String unacceptableRoleConst = getQualifiedName(child);
        String[] param = new String[]{role, arcrole, unacceptableRoleConst};
        String msg = MessageCreator.createMessage("edgarManual.err6_16_3", param);
        reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ", msg, new Object[]{model}, 1);
      }
    }
    return success;
  }

  private boolean checkDomainMemberCycles(Instance instance) {
    if (dimensionalInstance == null) {
      return true;
    }
    boolean success = true;

    DimensionItemList itemList = dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
    // One visited set is reused for every dimension-domain root and cleared after each one.
    // Because of that, a member shared by two domains is not treated as a cycle.
    Set checked = new HashSet();
    for (int i = 0, n = itemList.size(); i < n; i++) {
      DimensionDomainRelationshipList relList  = ((ExplicitDimensionItem)itemList.get(i)).getDimensionDomainRelationships();
      for (int j = 0, m = relList.size(); j < m; j++) {
        DomainMember root = relList.get(j).getDomainMember();
        boolean res = isAcyclic(root, checked);
        if (!res) {
          String role = root.getXLinkRole();
          String msg = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{role});
          reportError("6.16.4", "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", msg, new Object[]{role}, 1);
        }
        checked.clear();
        // Every root is checked and reported, even after an earlier one has failed.
        success &= res;
      }
    }
    return success;
  }

  /**
   * The visited set is shared across sibling branches, so reaching any element twice counts as a
   * cycle, not only a path back to an ancestor. Example: domain D has members A and B, and both
   * have child C. C is added under A, found again under B, and false is returned.
   */
  private boolean isAcyclic(DomainMember root, Set visited) {
    if (visited.contains(root.getElementDecl())) {
      return false;
    }
    visited.add(root.getElementDecl()); // 複数のドメインに含まれていてもいい
    DomainMemberList children = root.getChildren();
    boolean res = true;
    for (int i = 0, n = children.size(); i < n; i++) {
      // The &= keeps walking the remaining children after a failure, so the whole subtree is added
      // to visited.
      res &= isAcyclic(children.get(i), visited);
    }
    return res;
  }

  /**
   * "except all" takes the distinct pairs away from all pairs, so only duplicated (role, source)
   * pairs remain. A pair that occurs three times leaves two rows.
   */
  private boolean checkSingleAllPerSource(Instance instance) {
    boolean success = true;
    StringBuffer buf = new StringBuffer();
    buf.append("select xlinkrole, parentelement from definition where arcrole = '");
    buf.append("http://xbrl.org/int/dim/arcrole/all");
    buf.append("'");
    buf.append("except all ");
    buf.append("select distinct xlinkrole, parentelement from definition where arcrole = '");
    buf.append("http://xbrl.org/int/dim/arcrole/all");
    buf.append("'");
    buf.append("order by xlinkrole, parentelement");
    XBRLResultSet rs = executeQuery(buf.toString());
    if (rs != null) {
      Set set = new HashSet();
      while (rs.next()) {
        success = false;
        String xlinkrole = rs.getString("xlinkrole");
        ElementDecl source = (ElementDecl)rs.getObject("parentelement");
        // The key joins the role and the identity hash of the source, so each duplicated pair is
        // reported once no matter how many extra rows it left.
        String key = xlinkrole + " " + System.identityHashCode(source);
        if (!set.contains(key)) {
          set.add(key);
          String src = getQualifiedName(source);
          String param[] = new String[]{xlinkrole, src};
          String msg = MessageCreator.createMessage("edgarManual.err6_16_5", param);
          reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", msg, new Object[]{xlinkrole, source}, 1);
        }
      }
    }
    return success;
  }

  private boolean checkNotAllClosed(Instance instance) {
    boolean success = true;
    XBRLResultSet rs = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
    if (rs != null) {
      while (rs.next()) {
        Arc arc = (Arc)rs.getObject("arcrole");
        RelationLinkModel linkModel = (RelationLinkModel)findLinkModel(arc);
        String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
        // Anything other than the exact string "false" is reported, including a missing closed
        // attribute.
        if (!"false".equals(closed)) {
          success = false;
          String role = arc.getOwnerXLinkDecl().getRole();
          RelationLink parent = linkModel.getParentRelationLink();
          RelationLink child = linkModel.getChildRelationLink();
          String parentName = getQualifiedName((ElementDecl)parent.getAnchor());
          String childName = getQualifiedName((ElementDecl)child.getAnchor());
          String msg = MessageCreator.createMessage("edgarManual.err6_16_6", new String[]{role, parentName, childName});
          reportError("6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.", msg, new Object[]{linkModel}, 1);
        }
      }
    }
    return success;
  }

  private boolean checkNegativeTableAxes(Instance instance) {
    if (dimensionalInstance == null) {
      return true;
    }
    List notAll = new ArrayList();
    List all = new ArrayList();
    boolean success = true;

    String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3);
    for (int i = 0; i < roles.length; i++) {
      PrimaryItemList roots = dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(roles[i]);
      for (int j = 0, n = roots.size(); j < n; j++) {
        // Both lists are cleared for each root primary item, so axes from one root never mask axes
        // of another. Example: notAll {X, Y} and all {Y} leaves X, which is reported.
        notAll.clear();
        all.clear();
        collectHypercubeDimensions(roots.get(j), all, notAll);
        notAll.removeAll(all); // 正のテーブルに現れない軸だけが残る
        if (!notAll.isEmpty()) {
          for (int k = 0, m = notAll.size(); k < m; k++) {
            ElementDecl absent = (ElementDecl)notAll.get(k);
            String msg = MessageCreator.createMessage("edgarManual.err6_16_7", new String[]{roles[i], getQualifiedName(absent)});
            reportError("6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.", msg, new Object[]{roles[i], absent}, 1);
          }
          // The result is marked false once per root that has leftovers, after every leftover axis
          // has been reported.
          success = false;
        }
      }
    }
    return success;
  }

  /**
   * Walks the primary item and all its child primary items. Each hypercube axis goes into one
   * list, and each list holds an axis at most once.
   */
  private void collectHypercubeDimensions(PrimaryItem root, List all, List notAll) {
    List targetList = null;
    HasHypercubeRelationshipList relations = root.getHasHypercubeRelationships();
    if (relations.size() > 0) {
      for (int k = 0, m = relations.size(); k < m; k++) {
        HasHypercubeRelationship rel = relations.get(k);
        // ALL relationships feed the positive list. Every other type feeds the negative list.
        targetList = (rel.getType() == HasHypercubeRelationshipType.ALL) ? all : notAll;
        HypercubeDimensionRelationshipList dimRels = rel.getHypercube().getHypercubeDimensionRelationships();
        for (int i = 0, n = dimRels.size(); i < n; i++) {
          ElementDecl dimElem = dimRels.get(i).getDimensionItem().getElementDecl();
          if (!targetList.contains(dimElem)) {
            targetList.add(dimElem);
          }
        }
      }
    }
    PrimaryItemList children = root.getChildPrimaryItems();
    for (int k = 0, m = children.size(); k < m; k++) {
      collectHypercubeDimensions(children.get(k), all, notAll);
    }
  }

  private boolean checkNotAllTargets(Instance instance) {
    boolean success = true;
    String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3);
    for (int i = 0; i < roles.length; i++) {
      String role = roles[i];
      LinkList roots = instance.getTaxonomySet().getRootRelationLinks((short)3, role, "http://xbrl.org/int/dim/arcrole/notAll");
      for (int k = 0, m = roots.size(); k < m; k++) {
        RelationLink r = (RelationLink)roots.get(k);
        // For every target of a notAll arc in this role, any all arc in the same role that also
        // points at it is a violation.
        LinkModelList children = r.getChildModels(dimensionRelationFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");
        for (int j = 0, n = children.size(); j < n; j++) {
          RelationLink target = ((RelationLinkModel)children.get(j)).getChildRelationLink();
          LinkModelList linps = target.getParentModels(dimensionRelationFilter, role, "http://xbrl.org/int/dim/arcrole/all");
          if (linps.size() > 0) {
            ElementDecl child = (ElementDecl)target.getAnchor();
            success = false;
            String param[] = new String[]{role, getQualifiedName(child)};
            String msg = MessageCreator.createMessage("edgarManual.err6_16_8", param);
            reportError("6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", msg, new Object[]{role, child}, 1);
          }
        }
      }
    }
    return success;
  }

  /**
   * This relies on cachedItems holding XBRLDimensionException objects whose source objects are, in
   * order, target role, link role, parent and child. It returns true only when there are none;
   * otherwise it returns false.
   */
  private boolean checkTargetRoleConsecutive(Instance instance) {
    if (cachedItems == null || cachedItems.size() == 0) { // bypass
      return true;
    }
    boolean success = false;
    for (int i = 0, n = cachedItems.size(); i < n; i++) {
      XBRLDimensionException e = (XBRLDimensionException)cachedItems.get(i);
      String targetRole = (String)e.getSourceObjects()[0];
      String linkRole = (String)e.getSourceObjects()[1];

      ElementDecl parent = (ElementDecl)e.getSourceObjects()[2];
      ElementDecl child = (ElementDecl)e.getSourceObjects()[3];

      LinkModelList linkModels = parent.getChildRelationLinkModels((short)3, defRelationFilter, linkRole, null);
      Object[] ref = null;
      // Only arcs whose xbrldt:targetRole equals the cached one qualify. If several match, the
      // last one is used. If none match, ref stays null and the error is reported without a model.
      for (int k = 0, m = linkModels.size(); k < m; k++) {
        LinkModel model = linkModels.get(k);
        UserAttrList attrs = model.getLinkInformation().getArc().getUserAttrs();
        if (attrs != null
            && targetRole.equals(attrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) { // XBRLDT:targetRoleで特定する
          ref = new Object[]{model};
        }
      }
      String param[] = new String[]{targetRole, linkRole, getQualifiedName(parent), getQualifiedName(child)};
      String msg = MessageCreator.createMessage("edgarManual.err6_16_9", param);
      reportError("6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", msg, ref, 1);
    }
    return success;
  }

  private boolean checkStandardDefinitionLinkbases(Instance instance) {
    boolean success = true;
    // Without ERXL data, a single level 2 report is made, and only when baseUri is set. The check
    // does not fail in that case.
    if (erxlUtil == null) { // fall back
      if (baseUri != null) {
        reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
      }
      return true;
    }
    XBRLDocumentList all = getLinkbasesByType(instance.getTaxonomySet(), (short)3);
    for (int i = 0, n = all.size(); i < n; i++) {
      Linkbase linkbase = (Linkbase)all.get(i);
      // Linkbases in presentationLinkbases and excluded linkbases are skipped. Any other linkbase
      // whose system id ERXL does not list is reported.
      if (!presentationLinkbases.contains(linkbase) && !isExcludedLinkbase(instance, linkbase)) {
        if (!erxlUtil.containsSystemId(linkbase.getSystemId())) {
          success = false;
          String systemId = linkbase.getSystemId();
          String msg = MessageCreator.createMessage("edgarManual.err6_17_1", new String[]{URIUtils.getUnescapedSystemId(systemId)});
          reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", msg, new Linkbase[]{linkbase}, 1);
        }
      }
    }
    return success;
  }

  private boolean checkCompanyElementReferences(Instance instance) {
    boolean success = true;

    // Each element declared in the listed schemas is visited once. It fails if the filter yields
    // at least one resource link model for it.
    for (int i = 0, n = schemas.size(); i < n; i++) {
      ElementDeclList list = ((XMLSchema)schemas.get(i)).getElementDecls();
      for (int j = 0, m = list.size(); j < m; j++) {
        ElementDecl elem = list.get(j);
        if (elem.getResourceLinkModels((short)5, noResolveResourceFilter, null, null).size() > 0) {
          success = false;
          String param[] = new String[]{getQualifiedName(elem)};
          String msg = MessageCreator.createMessage("edgarManual.err6_18_1", param);
          reportError("6.18.1", "An element that has a company specific namespace must not have a reference.", msg, new Object[]{elem}, 1);
        }
      }
    }
    return success;
  }

  private boolean checkStandardElementReferenceChanges(Instance instance) {
    boolean success = true;
    Set elemSet = new HashSet();
    // An element is reported only if its schema is not in schemas. elemSet makes sure it is
    // reported once, however many resources point at it.
    for (int i = 0, n = formulaLinkbases.size(); i < n; i++) {
      XLinkDeclList xlinks = ((Linkbase)formulaLinkbases.get(i)).getXLinkDecls();
      for (int k = 0, m = xlinks.size(); k < m; k++) {
        LinkInformationList linkInfos = xlinks.get(k).getLinkInformationList();
        for (int j = 0, l = linkInfos.size(); j < l; j++) {
          ResourceLinkModel resModel = (ResourceLinkModel)linkInfos.get(j).getOwnerLinkModel();
          Anchor anchor = resModel.getAnchor();
          // Only anchors of type 1 are cast to ElementDecl; all other anchors are ignored.
          if (anchor.getAnchorType() == 1) {
            ElementDecl elem = (ElementDecl)anchor;
            if (!schemas.contains(elem.getOwnerXMLSchema())
                && !elemSet.contains(elem)) {
              elemSet.add(elem);
              success = false;
              String param[] = new String[]{getQualifiedName(elem)};
              String msg = MessageCreator.createMessage("edgarManual.err6_18_2", param);
              reportError("6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.", msg, new Object[]{elem}, 1);
            }
          }
        }
      }
    }
    return success;
  }

  private boolean checkStandardReferenceLinkbases(Instance instance) {
    boolean success = true;
    if (erxlUtil == null) { // fall back
      if (baseUri != null) {
        reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", baseUri, null, 2);
      }
      return true;
    }
    XBRLDocumentList all = getLinkbasesByType(instance.getTaxonomySet(), (short)5);
    for (int i = 0, n = all.size(); i < n; i++) {
      Linkbase linkbase = (Linkbase)all.get(i);
      // Linkbases in formulaLinkbases and excluded linkbases are skipped. Any other linkbase whose
      // system id ERXL does not list is reported.
      if (!formulaLinkbases.contains(linkbase) && !isExcludedLinkbase(instance, linkbase)) {
        if (!erxlUtil.containsSystemId(linkbase.getSystemId())) {
          success = false;
          String systemId = linkbase.getSystemId();
          String msg = MessageCreator.createMessage("edgarManual.err6_19_1", new String[]{URIUtils.getUnescapedSystemId(systemId)});
          reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", msg, new Linkbase[]{linkbase}, 1);
        }
      }
    }
    return success;
  }

  /**
   * Returns the linkbases of the given type plus the type 0 linkbases whose first typed arc has
   * that type. If there are no type 0 linkbases, the list from the taxonomy is returned as is.
   */
  private XBRLDocumentList getLinkbasesByType(TaxonomySet taxonomy, short type) {
    XBRLDocumentList mixedList = taxonomy.getAllLinkbases(type);
    XBRLDocumentList generisList = taxonomy.getAllLinkbases((short)0);
    if (generisList.size() == 0) {
      return mixedList;
    }

    // The capacity is an upper bound, because not every type 0 linkbase is added.
    XBRLDocumentListImpl result = new XBRLDocumentListImpl(mixedList.size() + generisList.size());
    for (int i = 0, n = mixedList.size(); i < n; i++) {
      result.add(mixedList.get(i));
    }

    for (int i = 0, n = generisList.size(); i < n; i++) {
      XBRLDocument linkbase = generisList.get(i);
      short linkbaseType = getArcType(linkbase);
      // A type 0 linkbase with no typed arc stays 0, so it is added only when type 0 itself is
      // requested.
      if (linkbaseType == type) {
        result.add(linkbase);
      }
    }
    return result;
  } // getLinkbasesByType

  /**
   * Returns the first nonzero arc type found, in link and arc order. A linkbase that mixes arc
   * types is classified by its first one. Returns 0 when no arc has a type.
   */
  private short getArcType(XBRLDocument linkbase) {
    XLinkDeclList decls = linkbase.getXLinkDecls();
    for (int i = 0, n = decls.size(); i < n; i++) {
      LinkInformationList links = decls.get(i).getLinkInformationList();
      for (int k = 0, m = links.size(); k < m; k++) {
        Arc arc = links.get(k).getArc();
        // Link information without an arc is skipped.
        if (arc == null) {
          continue;
        }
        short arcType = arc.getArcType();
        if (arcType != 0) {
          return arcType;
        }
      }
    }
    return 0;
  } // getArcType


}
