package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Checks for individual EDGAR Manual rules. Each checkEM method returns false when it finds a
 * violation of its rule and true otherwise.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
    private List extensionDefinitionLinkbaseList = null;
    private List extensionCalculationLinkbaseList = null;
    private String usTypeURI = "";

    private DimensionalInstance dimInstance = null;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;

    // Collects the element declarations of the relationship network; returns true if a cycle was found.
    private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkKind, String fromRole, String arcRole, Set result, Set includedElement)
    {
      LinkList rootLinks = taxonomySet.getRootRelationLinks(linkKind);

      Stack stack = new Stack();

      boolean hasCircularRel = false;

      int rootSize = rootLinks.size();
      for (int i = 0; i < rootSize; ++i) {
        RelationLink root = (RelationLink)rootLinks.get(i);
        LinkModelList children = root.getChildModels(this.relResolvingFilter, fromRole, arcRole);

        int childSize = children.size();
        for (int j = 0; j < childSize; ++j) {
          RelationLinkModel child = (RelationLinkModel)children.get(j);
          // The path is cleared for each top-level child, so anchors from an earlier branch are
          // not mistaken for a cycle.
          stack.clear();
          hasCircularRel |= getElementDeclsInRelationLinkSub(child, fromRole, arcRole, result, includedElement, stack);
        }
      }

      return hasCircularRel;
    }

    /**
     * Walks one relationship and its descendants depth-first. rootRelationLinks holds the anchors
     * on the current path.
     */
    private boolean getElementDeclsInRelationLinkSub(RelationLinkModel coordinatePair, String fromRole, String toRole, Set result, Set includedElement, Stack rootRelationLinks)
    {
      // an anchor already on the current path means a cycle
      if (rootRelationLinks.contains(coordinatePair.getChildRelationLink().getAnchor())) {
        return true;
      }

      // This push is paired with the pop below. The cycle return above happens before the push, so
      // nothing is left on the stack to pop.
      rootRelationLinks.push(coordinatePair.getChildRelationLink().getAnchor());

      // The child anchor is stored as fromElement and the parent anchor as toElement.
      ElementDecl fromElement = (ElementDecl)coordinatePair.getChildRelationLink().getAnchor();
      ElementDecl toElement = (ElementDecl)coordinatePair.getParentRelationLink().getAnchor();

      // A null includedElement means no restriction. Otherwise both ends must be in it, and both
      // are added or neither.
      if (includedElement != null) {
        if ((includedElement.contains(toElement)) && (includedElement.contains(fromElement)))
        {
          result.add(toElement);
          result.add(fromElement);
        }
      } else {
        result.add(toElement);
        result.add(fromElement);
      }

      LinkModelList children = coordinatePair.getChildRelationLink().getChildModels(this.relResolvingFilter, fromRole, toRole);

      boolean hasCircularRel = false;

      int childSize = children.size();
      for (int i = 0; i < childSize; ++i) {
        hasCircularRel |= getElementDeclsInRelationLinkSub((RelationLinkModel)children.get(i), fromRole, toRole, result, includedElement, rootRelationLinks);
      }

      // Popping after the children keeps the stack equal to the current path only, so an element
      // reached by two separate paths is not a cycle.
      rootRelationLinks.pop();

      return hasCircularRel;
    }

    private boolean checkEM_6_15_1(Instance instance)
    {
      boolean foundStandardCalc = false;

      // Without erxl the check passes. The load failure is reported only when a message was
      // recorded.
      if (this.erxl == null) {
        if (this.erxlLoadFailedMessage != null) {
          reportError("6.15.1", 
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
            this.erxlLoadFailedMessage, 
            null, 2);
        }
        return true;
      }

      XBRLDocumentList calcLinkbases = getAllLinkbases(instance.getTaxonomySet(), (short)2);

      int n = calcLinkbases.size();
      for (int i = 0; i < n; ++i) {
        Linkbase calcLinkbase = (Linkbase)calcLinkbases.get(i);
        // A calculation linkbase is reported unless it is an extension linkbase, an additional
        // linkbase of the instance, or listed in erxl.
        if ((!(this.extensionCalculationLinkbaseList.contains(calcLinkbase))) && 
          (!(isAdditionalLinkbase(instance, calcLinkbase))) && 
          (!(this.erxl.containsSystemId(calcLinkbase.getSystemId())))) 
        {
          foundStandardCalc = true;
          reportError("6.15.1", 
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
            MessageCreator.createMessage("edgarManual.err6_15_1", new String[] { URIUtils.getUnescapedSystemId(calcLinkbase.getSystemId()) }), 
            new Linkbase[] { calcLinkbase }, 1);
        }
      }

      // True only when no calculation linkbase was reported.
      return (!(foundStandardCalc));
    }

    private boolean checkEM_6_15_2(Instance instance)
    {
      // This rule is not machine-checkable. It is always reported for manual review and always
      // passes.
      reportError("6.15.2", 
        "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", 
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
        null, 3);

      return true;
    }

    private boolean checkEM_6_15_3(Instance instance)
    {
      // Same as 6.15.2: always reported for manual review and always passes.
      reportError("6.15.3", 
        "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", 
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
        null, 3);

      return true;
    }

    private boolean checkEM_6_15_4(Instance instance)
    {
      LinkList rootCalcLinks = instance.getTaxonomySet().getRootCalculationLinks();
      Map role2elem = new TreeMap();
      Set traversedRels = new HashSet();
      boolean noDupilications = true;

      int n = rootCalcLinks.size();
      for (int i = 0; i < n; ++i) {
        noDupilications &= checkEM_6_15_4_sub((RelationLink)rootCalcLinks.get(i), role2elem, traversedRels);
      }

      return noDupilications;
    }

    private boolean checkEM_6_15_4_sub(RelationLink rel, Map role2elem, Set traversedRels)
    {
      ElementDecl targetDecl = (ElementDecl)rel.getAnchor();
      // Keyed by element declaration. Each source element is checked once even when it is reached
      // from several roots, and a calculation cycle ends the recursion here.
      if (traversedRels.contains(targetDecl)) {
        return true;
      }
      traversedRels.add(targetDecl);

      boolean noDupilications = true;

      boolean foundMixedArc = false;
      String sumItemArc = "http://www.xbrl.org/2003/arcrole/summation-item";

      String lastRole = null;

      LinkModelList childModels = rel.getChildModels(RelationLink.FILTER_RESOLVING, null, sumItemArc);
      int n = childModels.size();
      for (int i = 0; i < n; ++i) {
        RelationLinkModel child = (RelationLinkModel)childModels.get(i);
        // Children are checked before this node, so their use of role2elem is finished before it
        // is filled below.
        noDupilications &= checkEM_6_15_4_sub(child.getChildRelationLink(), role2elem, traversedRels);

        String role = child.getLinkInformation().getOwnerXLinkDecl().getRole();
        // A missing role counts as the standard link role, so it groups with links that state that
        // role explicitly.
        if (role == null) {
          role = "http://www.xbrl.org/2003/role/link";
        }
        if (lastRole == null) {
          lastRole = role;
        }
        else if (!lastRole.equals(role)) {
          foundMixedArc = true;
        }
      }

      // the summation-item arcs span more than one base set: group the targets by role and compare
      if (foundMixedArc)
      {
        // role2elem is shared across the whole traversal and cleared here. This is safe because
        // every recursive call for this node's children has already finished in the loop above and
        // no longer reads the map.
        role2elem.clear();
        int k = childModels.size();
        for (int j = 0; j < k; ++j) {
          RelationLinkModel child = (RelationLinkModel)childModels.get(j);
          String role = child.getLinkInformation().getOwnerXLinkDecl().getRole();
          if (role == null) {
            role = "http://www.xbrl.org/2003/role/link";
          }

          Set targets = (Set)role2elem.get(role);
          if (targets == null) {
            targets = new HashSet();
            role2elem.put(role, targets);
          }
          targets.add(child.getChildRelationLink().getAnchor());
        }

        // Roles are grouped only when their target sets are exactly equal, and each role joins at
        // most one group. With A {x, y}, B {x, y} and C {x}, one error names A and B. C only
        // overlaps, so it is not reported.
        Set<String> checkedRole = new HashSet(role2elem.size());
        List duplicateRoles = new ArrayList(5);
        // role2elem is a TreeMap, so roles come out in sorted order and each group is led by its
        // lowest role.
        for (Map.Entry role2elemEntry : (Set<Map.Entry>) role2elem.entrySet()) {
          String role = (String)role2elemEntry.getKey();
          if (checkedRole.contains(role)) {
            continue;
          }
          checkedRole.add(role);

          Set targets = (Set)role2elemEntry.getValue();

          duplicateRoles.clear();

          for (Map.Entry targetCand2role2elemEntry : (Set<Map.Entry>) role2elem.entrySet()) {
            String cand2Role = (String)targetCand2role2elemEntry.getKey();
            if (checkedRole.contains(cand2Role)) {
              continue;
            }

            if (!(targets.equals((Set)targetCand2role2elemEntry.getValue()))) {
              continue;
            }
            checkedRole.add(cand2Role);

            if (duplicateRoles.isEmpty()) {
              duplicateRoles.add(role);
            }
            duplicateRoles.add(cand2Role);
          }

          if (!(duplicateRoles.isEmpty())) {
            reportError_6_15_4(duplicateRoles, (ElementDecl)rel.getAnchor(), (Set)role2elem.get(role));

            noDupilications = false;
          }
        }
      }

      return noDupilications;
    }

    private void reportError_6_15_4(List duplicateRoles, ElementDecl parent, Set duplicateTgtElems)
    {
      List duplicateArcs = new ArrayList();

      // Roles are quoted and comma separated, e.g. 'A', 'B'.
      StringBuffer rolesStr = new StringBuffer();
      int n = duplicateRoles.size();
      for (int i = 0; i < n; ++i) {
        String role = (String)duplicateRoles.get(i);
        if (i > 0) {
          rolesStr.append(", ");
        }
        rolesStr.append("'");
        rolesStr.append(role);
        rolesStr.append("'");

        // Only the first arc per role whose target is in the duplicate set is kept, so
        // duplicateArcs holds at most one arc per role.
        LinkModelList arcs = parent.getChildRelationLinkModels((short)2, this.relResolvingOrderingFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");

        int k = arcs.size();
        for (int j = 0; j < k; ++j) {
          RelationLinkModel arc = (RelationLinkModel)arcs.get(j);
          boolean isTarget = duplicateTgtElems.contains(arc.getChildRelationLink().getAnchor());
          if (isTarget) {
            duplicateArcs.add(arc);
            break;
          }
        }
      }

      reportError(
        "6.15.4", 
        "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.", 
        MessageCreator.createMessage("edgarManual.err6_15_4", new String[] { rolesStr.toString(), getElementDeclQName(parent) }), 
        duplicateArcs.toArray(), 1);
    }

    private boolean checkEM_6_16_2(Instance instance)
    {
      boolean noisAxes = true;

      // Selects axes that have a dimension-domain arc but no dimension-default arc anywhere in the
      // DTS.
      XBRLResultSet rs2 = executeQuery("select distinct parentelement from definition where parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') and not (parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
      if (rs2 != null) {
        while (rs2.next()) {
          ElementDecl elem = (ElementDecl)rs2.getObject("parentelement");
          if (!(isAxisDefinedInExtendedTaxonomy(elem))) {
            continue;
          }
          noisAxes = false;
          reportError("6.16.2", 
            "Reserved.", 
            MessageCreator.createMessage("edgarManual.err6_16_2", new String[] { getElementDeclQName(elem) }), 
            new Object[] { elem }, 1);
        }

      }

      rs2 = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
      if (rs2 != null) {
        Set alreadyReported = new HashSet();
        Set definedElems = new HashSet();

        while (rs2.next()) {
          ElementDecl elem = (ElementDecl)rs2.getObject("parentelement");

          if ((alreadyReported.contains(elem)) || 
            (!(isAxisDefinedInExtendedTaxonomy(elem)))) {
            continue;
          }

          // A second default arc on the same axis is an error. alreadyReported limits this to one
          // report per axis: three defaults give one error at the second, and the third is
          // skipped.
          if (definedElems.contains(elem)) {
            alreadyReported.add(elem);
            noisAxes = false;
            reportError("6.16.2", 
              "Reserved.", 
              MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[] { getElementDeclQName(elem) }), 
              new Object[] { elem }, 1);
          }
          definedElems.add(elem);
        }

      }

      return noisAxes;
    }

    private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis)
    {
      boolean contained = false;
      int i;
      LinkModelList dimDomainModels = axis.getChildRelationLinkModels((short)3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
      int n = dimDomainModels.size();
      for (i = 0; i < n; ++i) {
        XBRLDocument document = dimDomainModels.get(i).getLinkInformation().getOwnerDocument();
        if (this.extensionDefinitionLinkbaseList.contains(document)) {
          contained = true;
        }
      }

      // Default arcs are consulted only when no dimension-domain arc of the axis lies in an
      // extension definition linkbase.
      if (!(contained)) {
        LinkModelList dimDefaultModels = axis.getChildRelationLinkModels((short)3, this.relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
        n = dimDefaultModels.size();
        for (i = 0; i < n; ++i) {
          XBRLDocument document = dimDefaultModels.get(i).getLinkInformation().getOwnerDocument();
          if (this.extensionDefinitionLinkbaseList.contains(document)) {
            contained = true;
          }
        }

      }

      return contained;
    }

    private boolean checkEM_6_16_3(Instance instance)
    {
      boolean allowIsDomainMemberType = true;

      XBRLResultSet rs = executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default')  and ((elementtypeuri != \\" + this.usTypeURI + "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" + " or elementtypename != 'domainItemType')");
      if (rs != null) {
        while (rs.next()) {
          // Any matching row fails the check, but only rows from extension definition linkbases
          // are reported.
          allowIsDomainMemberType = false;

          XBRLDocument linkbaseDoc = (XBRLDocument)rs.getObject("linkbasesystemid");
          if (!(this.extensionDefinitionLinkbaseList.contains(linkbaseDoc))) {
            continue;
          }

          ElementDecl element = (ElementDecl)rs.getObject("element");
          String xlinkRole = rs.getString("xlinkrole");
          String arcRole = rs.getString("arcrole");

          // The arcrole column gives the role string through getString and the Arc itself through
          // getObject.
          Arc arc = (Arc)rs.getObject("arcrole");
          LinkModel target = getLinkModelFromArc(arc);

          reportError("6.16.3", 
            "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.", 
            MessageCreator.createMessage("edgarManual.err6_16_3", new String[] { xlinkRole, arcRole, getElementDeclQName(element) }), 
            new Object[] { target }, 
            1);
        }

      }

      return allowIsDomainMemberType;
    }

    private boolean checkEM_6_16_4(Instance instance)
    {
      // Without a dimensional instance the check passes.
      if (this.dimInstance == null) {
        return true;
      }

      boolean valid = true;

      DimensionalTaxonomy dim = this.dimInstance.getDimensionalTaxonomy();
      Set alreadyReported = new HashSet();

      PrimaryItemList root = dim.getRootPrimaryItems();
      int n = root.size();
      for (int i = 0; i < n; ++i) {
        PrimaryItem pri = root.get(i);
        boolean noCircularRel = checkEM_6_16_4_sub(pri, alreadyReported);
        if (!(noCircularRel)) {
          reportError("6.16.4", 
            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", 
            MessageCreator.createMessage("edgarManual.err6_16_4", new String[] { pri.getXLinkRole() }), 
            new Object[] { pri.getXLinkRole() }, 1);
        }

        // The visited set is cleared for each root. A repeat only counts inside one primary item's
        // tree, and the same member under two roots is not flagged.
        alreadyReported.clear();
        valid &= noCircularRel;
      }

      DimensionItemList dimItems = dim.getDimensionItemSet().getExplicitDimensionItems();
      int dimItemSize = dimItems.size();
      for (int i = 0; i < dimItemSize; ++i) {
        ExplicitDimensionItem item = (ExplicitDimensionItem)dimItems.get(i);
        DimensionDomainRelationshipList ddrList = item.getDimensionDomainRelationships();
        int ddrSize = ddrList.size();
        for (int j = 0; j < ddrSize; ++j) {
          DomainMember target = ddrList.get(j).getDomainMember();
          boolean noCircularRel = checkEM_6_16_4_sub(target, alreadyReported);
          if (!(noCircularRel)) {
            reportError("6.16.4", 
              "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", 
              MessageCreator.createMessage("edgarManual.err6_16_4", new String[] { target.getXLinkRole() }), 
              new Object[] { target.getXLinkRole() }, 1);
          }

          valid &= noCircularRel;
        }

        // All domain members of one dimension share the visited set. Two dimension-domain
        // relationships of that dimension that reach the same element therefore fail.
        alreadyReported.clear();
      }
      return valid;
    }

    // Returns false when an element is reached a second time below the given member.
    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set alreadyTraversed) {
      if (alreadyTraversed.contains(domainMember.getElementDecl()))
      {
        return false;
      }
      // Entries are never removed when backtracking. A diamond A→B, A→C, B→D, C→D therefore fails
      // on the second visit of D, not only a directed loop.
      alreadyTraversed.add(domainMember.getElementDecl());

      DomainMemberList children = domainMember.getChildren();

      boolean noCircularRel = true;

      int n = children.size();
      for (int i = 0; i < n; ++i) {
        // The &= keeps traversing after a repeat is found, so every branch is still walked.
        noCircularRel &= checkEM_6_16_4_sub(children.get(i), alreadyTraversed);
      }

      return noCircularRel;
    }

    private boolean checkEM_6_16_5(Instance instance)
    {
      boolean oneAllOnly = true;

      // EXCEPT ALL leaves n−1 rows for a role/source pair that occurs n times. Three all arcs give
      // two rows, and the set below turns them into one report.
      XBRLResultSet rs = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement");
      if (rs != null) {
        Set reported = new HashSet();
        while (rs.next()) {
          oneAllOnly = false;

          String role = rs.getString("xlinkrole");
          ElementDecl src = (ElementDecl)rs.getObject("parentelement");

          // The key combines the role with the identity hash of the source declaration, so each
          // pair is reported once.
          String id = role + " " + System.identityHashCode(src);
          if (reported.contains(id))
          {
            continue;
          }
          reported.add(id);

          reportError("6.16.5", 
            "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", 
            MessageCreator.createMessage("edgarManual.err6_16_5", new String[] { role, getElementDeclQName(src) }), 
            new Object[] { role, src }, 1);
        }

      }

      return oneAllOnly;
    }

    private boolean checkEM_6_16_6(Instance instance)
    {
      boolean closedOn = true;

      XBRLResultSet rs = executeQuery("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
      if (rs != null) {
        while (rs.next()) {
          Arc arc = (Arc)rs.getObject("arcrole");
          RelationLinkModel rl = (RelationLinkModel)getLinkModelFromArc(arc);

          String isClosed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
          // Only the exact value "false" passes. A missing closed attribute or "true" fails.
          if ("false".equals(isClosed))
          {
            continue;
          }

          closedOn = false;

          String role = arc.getOwnerXLinkDecl().getRole();
          ElementDecl source = (ElementDecl)rl.getParentRelationLink().getAnchor();
          ElementDecl target = (ElementDecl)rl.getChildRelationLink().getAnchor();

          reportError("6.16.6", 
            "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.", 
            MessageCreator.createMessage("edgarManual.err6_16_6", new String[] { role, getElementDeclQName(source), getElementDeclQName(target) }), 
            new Object[] { rl }, 1);
        }

      }

      return closedOn;
    }
}
