package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Checks the rules numbered 6.12 to 6.15 against an instance and its DTS. Reports use severity 1
 * for violations, 2 for warnings and 3 for rules left to a person. Each check returns false only
 * when it reported a severity-1 violation.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
   private static final HashSet knownNames;

   private static final HashSet allowedTypes;

   private List schemas = null;
   private List calculationLinkbases = null;
   private List labelLinkbases = null;
   private SQLXBRLQuery query = null;
   private ERXL erxl;
   private String warningMessage;
   private Set elementSet;
   private RelationLinkFilter domainFilter;
   private RelationLinkFilter parentChildFilter;
   private RelationLinkFilter notAllFilter;
   private ResourceLinkFilter documentationLabelFilter;

   /**
    * Walks presentation children depth-first and checks rule 6.12.4 on each arc with a
    * preferredLabel. Returns false if any arc below fails. Reaching an anchor already on the path
    * returns true, so a cycle is not itself an error here. The stack must be balanced: every push
    * is popped before return.
    */
   private boolean checkPresentationLinks(PresentationLink link, Stack stack) {
      if (stack.contains(link.getAnchor())) {
         // cycle detected
         return true;
      }

      stack.push(link.getAnchor());

      boolean b = true;
      LinkModelList l = link.getChildModels(domainFilter, null, null);

      for (int i = 0, n = l.size(); i < n; i++) {
         RelationLinkModel m = (RelationLinkModel)l.get(i);
         PresentationArc arc = (PresentationArc)m.getLinkInformation().getArc();
         RelationLink rel = m.getChildRelationLink();

         // check preferredLabel
         String roleName = arc.getPreferredLabel();

         if (roleName != null) {
            ElementDecl ed = (ElementDecl)rel.getAnchor();
            boolean foundEnglish = false;
            LinkModelList m2 = ed.getResourceLinkModels((short)4, //label
                                                        documentationLabelFilter,
                                                        null,
                                                        "http://www.xbrl.org/2003/arcrole/concept-label",
                                                        roleName,
                                                        null);

            for (int j = 0, n2 = m2.size(); j < n2; j++) {
               ResourceLinkModel m3 = (ResourceLinkModel)m2.get(j);
               String language = m3.getResource().getLanguage();

               // Any language code that starts with "en" counts, such as "en" or "en-US". A null
               // language never counts.
               if (language != null && language.startsWith("en")) {
                  foundEnglish = true;

                  break;
               }
            }

            if (!foundEnglish) {
               b = false;

               String elName = getQualifiedName((ElementDecl)rel.getAnchor());

               report("6.12.4",
                 "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
                 MessageCreator.createMessage("edgarManual.err6_12_4",
                                              new String[] {roleName, elName}),
                 new Object[] {rel.getAnchor(), roleName},
                 1);
            }
         }

         // Recursion continues after a failure so that every violation in the tree is reported,
         // not just the first.
         if (!checkPresentationLinks((PresentationLink)rel, stack)) {
            b = false;
         }
      }

      stack.pop();

      return b;
   }

   private boolean checkDistinctPreferredLabels(Instance inst) {
      boolean ret = true;
      // EXCEPT ALL removes one copy of each distinct row, so only rows that occur more than once
      // remain. A row present three times leaves two rows, and each one produces its own 6.12.5
      // report.
      XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");

      if (rs != null) {
         while (rs.next()) {
            ret = false;

            // The preferredlabel column yields the arc object, not its string value, so the model
            // and both anchors are reached through the arc.
            Arc arc = (Arc)rs.getObject("preferredlabel");
            RelationLinkModel m1 = (RelationLinkModel)getLinkModelForArc(arc);
            String xlinkRole = arc.getOwnerXLinkDecl().getRole();
            ElementDecl rel = (ElementDecl)m1.getParentRelationLink().getAnchor();
            ElementDecl ed = (ElementDecl)m1.getChildRelationLink().getAnchor();
            XBRLResultSet rs2 = executeWhereQuery("select preferredlabel from presentation",
                                                  rs);
            List list = new ArrayList();

            while (rs2.next()) {
               list.add(getLinkModelForArc((Arc)rs2.getObject("preferredlabel")));
            }

            report("6.12.5",
              "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
              MessageCreator.createMessage("edgarManual.err6_12_5",
                                           new String[] {xlinkRole,
                                                         getQualifiedName(rel), getQualifiedName(ed)}),
                                           list.toArray(),
              1);
         }
      }

      return ret;
   }

   private boolean checkPresentationLinkbases(Instance inst) {
      boolean b = true;

      // Without an ERXL list no linkbase can be judged. At most a severity-2 warning is issued,
      // and the check passes.
      if (erxl == null) {
         if (warningMessage != null) {
            report("6.13.1",
              "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
              warningMessage,
              null,
              2);
         }

         return true;
      }

      XBRLDocumentList l = getLinkbasesOfType(inst.getTaxonomySet(),
                                              (short)1);

      for (int i = 0, n = l.size(); i < n; i++) {
         Linkbase x = (Linkbase)l.get(i);

         // A linkbase is reported only if it is not in labelLinkbases, not supported for this
         // instance, and its system id is not in the ERXL list.
         if (!labelLinkbases.contains(x)) {
            if (!isSupportedLinkbase(inst, x)) {
               if (!erxl.containsSystemId(x.getSystemId())) {
                  b = false;

                  report("6.13.1",
                    "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    MessageCreator.createMessage("edgarManual.err6_13_1",
                                                 new String[] {URIUtils.getUnescapedSystemId(x.getSystemId())}),
                    new Linkbase[] {x},
                    1);
               }
            }
         }
      }

      return b;
   }

   private boolean checkFactPresentationLocations(Instance inst) {
      // Severity 3 is used for rules that need a person to check them. The method always returns
      // true.
      report("6.13.2",
        "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }

   private boolean checkPresentationOrdering(Instance inst) {
      report("6.13.3",
        "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }

   private boolean checkParentheticalPresentation(Instance inst) {
      report("6.13.4",
        "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }

   private boolean checkCalculationPeriodTypes(Instance inst) {
      boolean ret = true;

      for (int i = 0, n = calculationLinkbases.size(); i < n; i++) {
         Linkbase l = (Linkbase)calculationLinkbases.get(i);
         XLinkDeclList l2 = l.getXLinkDecls();

         for (int j = 0, n2 = l2.size(); j < n2; j++) {
            XLinkDecl d = l2.get(j);
            LinkInformationList l3 = d.getLinkInformationList();

            for (int k = 0, n3 = l3.size(); k < n3; k++) {
               LinkInformation info = l3.get(k);

               if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(info.getArc().getArcrole())) {
                  if (isEffectiveLinkInformation(info)) {
                     if (!"prohibited".equals(info.getArc().getUse())) {
                        RelationLinkModel m = (RelationLinkModel)info.getOwnerLinkModel();
                        ElementDecl parent = (ElementDecl)m.getParentRelationLink().getAnchor();
                        ElementDecl child = (ElementDecl)m.getChildRelationLink().getAnchor();

                        // A source without a period type is skipped. A source with a period type
                        // and a target without one counts as a mismatch. Prohibited arcs and arcs
                        // judged not effective are ignored.
                        if (parent.getPeriodType() != null) {
                           if (!parent.getPeriodType().equals(child.getPeriodType())) {
                              ret = false;

                              String xlinkRole = d.getRole();

                              report("6.14.3",
                                "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.",
                                MessageCreator.createMessage("edgarManual.err6_14_3",
                                                             new String[] {xlinkRole, getQualifiedName(parent), getQualifiedName(child)}),
                                new Object[] {m},
                                1);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      return ret;
   }

   private boolean checkCalculationRelationships(Instance inst, boolean checkCycles, boolean checkSums) {
      boolean b = true;
      // Check 6.14.4
      // There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item
      Set usedElements = collectUsedElementDecls(inst);
      Set cyclicNodes = new HashSet();
      String[] xlinkRoles = XWandUtils.getXLinkRoles(inst.getTaxonomySet(),
                                                     (short)2);

      for (int i = 0; i < xlinkRoles.length; i++) {
         String role = xlinkRoles[i];
         // Cycle detection runs for every calculation role even when checkCycles is false; only
         // the report is gated. cyclicNodes is reused, so it is cleared after each role.
         boolean cycleDetected = detectCycles(inst.getTaxonomySet(),
                                              (short)2,
                                              role,
                                              "http://www.xbrl.org/2003/arcrole/summation-item",
                                              cyclicNodes,
                                              usedElements);

         if ((checkCycles) && cycleDetected) {
            b = false;

            report("6.14.4",
              "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item",
              MessageCreator.createMessage("edgarManual.err6_14_4",
                                           new String[] {role}),
              new Object[] {role},
              1);
         }

         cyclicNodes.clear();
      }

      if (checkSums) {
         // Check 6.14.5
         // If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.
         List sums = collectRelationModels(inst.getTaxonomySet(),
                                           (short)2,
                                           "http://www.xbrl.org/2003/arcrole/summation-item");
         Set parentLinks = new HashSet();

         for (int i = 0, n3 = sums.size(); i < n3; i++) {
            RelationLinkModel m = (RelationLinkModel)sums.get(i);
            ElementDecl parent = (ElementDecl)m.getParentRelationLink().getAnchor();
            ElementDecl child = (ElementDecl)m.getChildRelationLink().getAnchor();

            // Only sums whose source and target both occur as facts are checked. The test accepts
            // any presentation role shared by the two elements, whether each is a parent or a
            // child in it. For example, child in role R1 as a target and parent in R1 as a source
            // passes.
            if (usedElements.contains(parent) && usedElements.contains(child)) {
               LinkModelList m3 = child.getParentRelationLinkModels((short)1, //presentation
                                                                    parentChildFilter,
                                                                    null,
                                                                    "http://www.xbrl.org/2003/arcrole/parent-child");

               // The role set is per sum and must be emptied before it is refilled for the next
               // child.
               parentLinks.clear();

               for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                  String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  if (xlinkRole != null) {
                     parentLinks.add(xlinkRole);
                  }
               }

               m3 = child.getChildRelationLinkModels((short)1, //presentation
                                                                    parentChildFilter,
                                                                    null,
                                                                    "http://www.xbrl.org/2003/arcrole/parent-child");

               for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                  String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  if (xlinkRole != null) {
                     parentLinks.add(xlinkRole);
                  }
               }

               boolean found = false;
               m3 = parent.getParentRelationLinkModels((short)1, //presentation
                                                                    parentChildFilter,
                                                                    null,
                                                                    "http://www.xbrl.org/2003/arcrole/parent-child");

               for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                  String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  if (xlinkRole != null) {
                     if (parentLinks.contains(xlinkRole)) {
                        found = true;

                        break;
                     }
                  }
               }

               // The parent's outgoing presentation arcs are searched only when no incoming arc
               // shared a role.
               if (!found) {
                  m3 = parent.getChildRelationLinkModels((short)1, parentChildFilter,
                                                         null,
                                                         "http://www.xbrl.org/2003/arcrole/parent-child");

                  for (int i2 = 0, n2 = m3.size(); i2 < n2; i2++) {
                     String xlinkRole = m3.get(i2).getLinkInformation().getOwnerXLinkDecl()
                                                              .getRole();

                     if (xlinkRole != null) {
                        if (parentLinks.contains(xlinkRole)) {
                           found = true;

                           break;
                        }
                     }
                  }
               }

               if (!found) {
                  b = false;

                  String xlinkRole = m.getLinkInformation().getOwnerXLinkDecl()
                                                           .getRole();

                  report("6.14.5",
                    "If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
                    MessageCreator.createMessage("edgarManual.err6_14_5",
                                                 new String[] {xlinkRole, getQualifiedName(parent), getQualifiedName(child)}),
                    new Object[] {m},
                    1);
               }
            }
         }
      }

      return b;
   }

   /**
    * Collects a list of <code>RelationLinkModel</code> objects from 
    * the specified linkbase.
    * @param ts The <code>TaxonomySet</code> to use.
    * @param linkbaseType The type of linkbase to search.
    * @param arcrole The arcrole of the relation links to collect.
    * @return a <code>List</code> containing <code>RelationLinkModel</code>
    * objects.
    */
   private List collectRelationModels(TaxonomySet ts, short linkbaseType,
                                      String arcrole) {
      ArrayList list = new ArrayList();
      String[] roles = XWandUtils.getXLinkRoles(ts, linkbaseType);
      // This set is shared across all roles and roots, so each link information appears once in
      // the result, even when several roots reach it.
      HashSet links = new HashSet(); // Uniqueness check

      // Only linkbase types 1, 2 and 3 are walked. Any other type returns an empty list.
      if ((linkbaseType == 1) ||
             (linkbaseType == 2) ||
             (linkbaseType == 3)) {
         for (int i = 0, n = roles.length; i < n; i++) {
            String role = roles[i];
            LinkList l2 = ts.getRootRelationLinks(linkbaseType,
                                                  parentChildFilter, role, arcrole);

            for (int j = 0, m = l2.size(); j < m; j++) {
               RelationLink link = (RelationLink)l2.get(j);
               // A fresh stack per root means cycle tracking covers only the path from that root.
               collectChildModels(list, link, role, new Stack(), links);
            }
         }
      }

      return list;
   }

   /**
    * Recursively collects the relation models.
    * @param list The output list.
    * @param link The input link.
    * @param xlinkRole The xlinkRole to filter by.
    * @param stack The anchors on the current path, used to stop at cycles.
    * @param links The link information already collected.
    */
   private void collectChildModels(List list, RelationLink link,
                                   String xlinkRole, Stack stack, Set links) {
      RelationLinkModel m;

      if (stack.contains(link.getAnchor())) {
         // Cycle detected
         return;
      }

      stack.push(link.getAnchor());

      LinkModelList m2 = link.getChildModels(parentChildFilter, xlinkRole,
                                             null);

      for (int i = 0, n = m2.size(); i < n; i++) {
         m = (RelationLinkModel)m2.get(i);

         // Skipping an arc already collected also stops the walk from descending again into a
         // subtree already reached through that arc.
         if (!links.contains(m.getLinkInformation())) { // check for uniqueness
            links.add(m.getLinkInformation());
            list.add(m);
            collectChildModels(list, m.getChildRelationLink(), xlinkRole, stack,
                               links);
         }
      }

      stack.pop();
   }

   /**
    * Collects a set of used<code>ElementDecl</code>s in the instance.
    * @param inst the <code>Instance</code> for which to collect the
    * element decls.
    * @return a <code>Set</code> of <code>ElementDecl</code>s, or an
    * empty <code>Set</code>if no elements are found.
    */
   private Set collectUsedElementDecls(Instance inst) {
      final HashSet set = new HashSet();

      // The filter visits every element and records its declaration as a side effect. It returns
      // false and the call's result is ignored; the set is the only output.
      inst.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement el) {
               if (el instanceof UserElement) {
                  set.add(((UserElement)el).getElementDecl());
               }

               return false;
            }
         });

      return set;
   }

   /**
    * Starts one walk from each root's child arcs in the given role and arcrole. The stack is
    * cleared before each walk, and the result is true if any walk found a cycle.
    */
   private boolean detectCycles(TaxonomySet ts, short linkbaseType, String xlinkRole,
                                String arcrole, Set cyclicNodes, Set usedElements) {
      LinkList l = ts.getRootRelationLinks(linkbaseType);
      LinkModelList m;
      RelationLinkModel m2;
      Stack stack = new Stack();
      boolean cyclesFound = false;

      for (int i = 0, n = l.size(); i < n; i++) {
         RelationLink link = (RelationLink)l.get(i);
         m = link.getChildModels(parentChildFilter, xlinkRole, arcrole);

         for (int j = 0, n2 = m.size(); j < n2; j++) {
            m2 = (RelationLinkModel)m.get(j);
            stack.clear();

            cyclesFound |= detectCycleFrom(m2, xlinkRole, arcrole, cyclicNodes,
                                           usedElements, stack);
         }
      }

      return cyclesFound;
   }

   private boolean detectCycleFrom(RelationLinkModel model, String xlinkRole,
                                   String arcrole, Set cyclicNodes,
                                   Set usedElements, Stack stack) {
      // The stack holds only child anchors on the current path, never the root's own anchor. A
      // cycle through the root is caught one step later: in A to B to A to B, the second B is the
      // hit.
      if (stack.contains(((RelationLinkModel)model).getChildRelationLink()
                                                   .getAnchor())) {
         // Cycle detected reference point
         return true;
      }

      stack.push(((RelationLinkModel)model).getChildRelationLink().getAnchor());

      ElementDecl child;
      ElementDecl parent;
      child = (ElementDecl)((RelationLinkModel)model).getChildRelationLink()
                                                     .getAnchor();
      parent = (ElementDecl)((RelationLinkModel)model).getParentRelationLink()
                                                      .getAnchor();

      // Every visited pair is recorded here, not only pairs on a cycle. When usedElements is
      // given, a pair is kept only if both ends occur in the instance; when it is null, every pair
      // is kept.
      if (usedElements != null) {
         if (usedElements.contains(parent) && usedElements.contains(child)) {
            cyclicNodes.add(parent);
            cyclicNodes.add(child);
         }
      } else {
         cyclicNodes.add(parent);
         cyclicNodes.add(child);
      }

      // Recurse
      LinkModelList m = ((RelationLinkModel)model).getChildRelationLink()
                                                  .getChildModels(parentChildFilter,
                                                                  xlinkRole,
                                                                  arcrole);
      RelationLinkModel m2;
      boolean cyclesFound = false;

      // No early exit: the whole subtree is walked even after a cycle is found, so cyclicNodes is
      // complete for this path.
      for (int j = 0, n2 = m.size(); j < n2; j++) {
         m2 = (RelationLinkModel)m.get(j);
         cyclesFound |= detectCycleFrom(m2, xlinkRole, arcrole, cyclicNodes,
                                        usedElements, stack);
      }

      stack.pop();

      return cyclesFound;
   }

   private boolean checkCalculationLinkbases(Instance inst) {
      boolean b = true;

      if (erxl == null) {
         if (warningMessage != null) {
            report("6.15.1",
              "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
              warningMessage,
              null,
              2);
         }

         return true;
      }

      XBRLDocumentList l = getLinkbasesOfType(inst.getTaxonomySet(),
                                              (short)2);

      for (int i = 0, n = l.size(); i < n; i++) {
         Linkbase x = (Linkbase)l.get(i);

         // A linkbase is reported only if it is not in calculationLinkbases, not supported for
         // this instance, and its system id is not in the ERXL list.
         if (!calculationLinkbases.contains(x)) {
            if (!isSupportedLinkbase(inst, x)) {
               if (!erxl.containsSystemId(x.getSystemId())) {
                  b = false;

                  report("6.15.1",
                    "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    MessageCreator.createMessage("edgarManual.err6_15_1",
                                                 new String[] {URIUtils.getUnescapedSystemId(x.getSystemId())}),
                    new Linkbase[] {x},
                    1);
               }
            }
         }
      }

      return b;
   }

   private boolean checkCalculationTotals(Instance inst) {
      report("6.15.2",
        "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }

   private boolean checkAlternateCalculations(Instance inst) {
      report("6.15.3",
        "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null,
        3);

      return true;
   }

   private boolean checkDuplicateCalculationTargets(Instance inst) {
      // Rows come back sorted by parent and target, so every role that repeats the same pair
      // arrives in one adjacent run. A run of two or more roles breaks rule 6.15.4. For example,
      // rows (A,B,r1), (A,B,r2), (A,C,r1) report A to B with roles r1 and r2, and A to C passes.
      XBRLResultSet rs = executeQuery("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element");
      boolean b = true;

      if (rs != null) {
         List roles = new ArrayList(5);
         String xlinkRole;
         ElementDecl parentElement = null;
         ElementDecl currElement = null;
         ElementDecl parentElement2;
         ElementDecl currElement2;

         while (rs.next()) {
            parentElement2 = (ElementDecl)rs.getObject("parentelement");
            currElement2 = (ElementDecl)rs.getObject("element");
            xlinkRole = rs.getString("xlinkrole");

            // Groups are matched by reference, not equals(). Before the first row both fields are
            // null and the role list is empty, so the first row always opens a new group without a
            // report.
            if ((parentElement == parentElement2) &&
                   (currElement == currElement2)) {
               roles.add(xlinkRole);
            } else {
               if (roles.size() > 1) {
                  b = false;
                  reportDuplicateCalculationTargets(roles, parentElement,
                                                    currElement);
               }

               parentElement = parentElement2;
               currElement = currElement2;
               roles.clear();
               roles.add(xlinkRole);
            }
         }

         // The last run has no following row to close it, so it is checked here after the loop.
         if (roles.size() > 1) {
            b = false;
            reportDuplicateCalculationTargets(roles, parentElement,
                                              currElement);
         }
      }

      return b;
   }

   /**
    * Builds one 6.15.4 report for a source and target pair found in more than one calculation
    * role, with one model slot per role.
    */
   private void reportDuplicateCalculationTargets(List roles,
                                                  ElementDecl parentElement,
                                                  ElementDecl currElement) {
      String s;
      RelationLinkModel x;
      RelationLinkModel[] models;
      LinkModelList l7;
      StringBuffer buff;

      models = new RelationLinkModel[roles.size()];
      buff = new StringBuffer();

      for (int i = 0, n = roles.size(); i < n; i++) {
         s = (String)roles.get(i);

         if (i > 0) {
            buff.append(", ");
         }

         // Roles are quoted and comma-separated, for example 'r1', 'r2'.
         buff.append("'");
         buff.append(s);
         buff.append("'");

         // The matching arc is looked up again per role for the report. If none has the same
         // target anchor, the slot in models stays null.
         l7 = parentElement.getChildRelationLinkModels((short)2,
                                                       notAllFilter, s,
                                                       "http://www.xbrl.org/2003/arcrole/summation-item");

         for (int j = 0, n2 = l7.size(); j < n2; j++) {
            x = (RelationLinkModel)l7.get(j);

            if (x.getChildRelationLink().getAnchor() == currElement) {
               models[i] = x;

               break;
            }
         }
      }

      report("6.15.4",
        "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
        MessageCreator.createMessage("edgarManual.err6_15_4",
                                     new String[] {buff.toString(), getQualifiedName(parentElement),
                                                   getQualifiedName(currElement)}),
        models,
        1);
   }
}
