package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Checks for EDGAR Manual rules 6.13 to 6.16 on an instance and its DTS. Each check returns false
 * only when it reported at least one level 1 issue. Rules that cannot be tested automatically
 * report a level 3 notice and return true.
 */
public class EDGARManualValidatorV18
  implements EDGARManualValidator
{
  private static final HashSet allowedNames;

  private List schemas = null;
  private List definitionArcs = null;
  private List referenceLinkbases = null;
  private List items = null;

  private String primaryNamespace = "";

  private ValidationContext validationContext = null;

  /** Instance SQL query evaluator. */
  private SQLXBRLQuery query = null;

  /** Dimensional instance. */
  private DimensionalInstance dimensionalInstance = null;

  private ERXL erxl;

  private String instanceSystemId;

  private RelationLinkFilter childRelationFilter;

  private RelationLinkFilter relationFilter;

  /**
   * A 6.13.2 Requirement: The element of every fact in an instance must participate in an effective
   * presentation relationship in a base set whose xlink:role attribute corresponds to the
   * locations where the fact appears in the original HTML/ASCII document.
   * Note: this relationship needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkFactPresentationRelationship(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    // Always true, so this rule only produces a notice and can never fail the validation.
    return true;
  }

  /**
   * A 6.13.3 Requirement: Organize the effective presentation relationships in a base set using
   * the ordering and indentation of the facts in the original HTML/ASCII document.
   * Note: this requirement needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkPresentationOrdering(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * A 6.13.4 Requirement: All elements of facts corresponding to parentheticals in the original
   * HTML/ASCII document must be the targets only of effective presentation relationships in one
   * base set and all having the same source abstract element.
   * Note: this requirement needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkParentheticalTargets(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * A 6.14.3 Requirement: The source and target of an effective calculation relationship must
   * have equal values of the xbrli:periodType attribute.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalcPeriodTypes(Instance instance) {

    boolean success = true;

    // The entries of definitionArcs are cast to Linkbase, so every entry must be a Linkbase.
    int linkbaseCount = this.definitionArcs.size();
    for (int i = 0; i < linkbaseCount; i++) {

      Linkbase linkbase = (Linkbase)this.definitionArcs.get(i);
      XLinkDeclList extendedLinks = linkbase.getXLinkDecls();
      int extendedLinkCount = extendedLinks.size();

      // Enumerate the extended link roles in each linkbase.
      for (int j = 0; j < extendedLinkCount; j++) {

        XLinkDecl extendedLink = extendedLinks.get(j);
        LinkInformationList arcs = extendedLink.getLinkInformationList();
        int arcCount = arcs.size();

        // Enumerate the arcs in each extended link.
        for (int k = 0; k < arcCount; k++) {

          LinkInformation arc = arcs.get(k);

          // Effective summation-item arc?
          if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(arc.getArc().getArcrole()) &&
              isEffective(arc) &&
              ! "prohibited".equals(arc.getArc().getUse())) {

            RelationLinkModel relationModel = (RelationLinkModel)arc.getOwnerLinkModel();
            ElementDecl sourceElement = (ElementDecl)relationModel.getParentRelationLink().getAnchor();
            ElementDecl targetElement = (ElementDecl)relationModel.getChildRelationLink().getAnchor();

            // A source without a period type is never reported. A source with a period type and a
            // target without one is reported, because equals(null) is false.
            if (sourceElement.getPeriodType() != null &&
                ! sourceElement.getPeriodType().equals(targetElement.getPeriodType())) {

              success = false;
              String extendedLinkRole = extendedLink.getRole();
              reportIssue(
                  "6.14.3",
                  "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
                  MessageCreator.createMessage("edgarManual.err6_14_3",
                  new String[]{
                  extendedLinkRole,
                  getQualifiedName(sourceElement),
                  getQualifiedName(targetElement)
                  }),
                  new Object[] {relationModel},
                  1);
            }
          }
        }
      }
    }

    return success;
  }

  /**
   * E 6.14.4 Requirement: There must be no directed cycles in effective relationships having
   * arc role http://www.xbrl.org/2003/role/summation-item.
   * E 6.14.5 Requirement: If an instance contains non-empty facts for the source and target of
   * an effective calculation relationship, then at least one effective presentation relationship
   * that the source and target appear in (because of 6.12.3) must be either a) a relationship with each other or b) two relationships with any other elements that share a single extended link role.
   *
   * @param instance the instance to check.
   * @param checkCycles check all calculation base sets for cycles.
   * @param checkPresentation check the calculation/presentation base set constraint.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalculationRelations(Instance instance, boolean checkCycles, boolean checkPresentation) {

    boolean success = true;

    // Find all element declarations used by the instance.
    Set decls = collectInstanceDecls(instance);

    Set expandedDecls = new HashSet();

    // Enumerate all the calculation base sets.
    String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
    // The cycle search runs for every role even when checkCycles is false. Only the reporting
    // depends on the flag.
    for (String role:roles) {

      // Look for directed summation-item cycles in this base set.
      boolean cycle = findDirectedCycles(instance.getTaxonomySet(),
          (short) 2, role,
          "http://www.xbrl.org/2003/arcrole/summation-item", expandedDecls, decls);

      if (checkCycles && cycle) {

        success = false;

        // Create and format an error message.
        reportIssue("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
            MessageCreator.createMessage("edgarManual.err6_14_4",
            new String[]{role}), new Object[]{role}, 1);
      }
      // expandedDecls is scratch space for one role, so each base set starts from an empty set.
      expandedDecls.clear();
    }

    // Check #6.14.5 (calculation relations presentation).
    if (checkPresentation) {

      // Create a list of all calculation arcs in all taxonomies that belong to the instance.
      List calcArcs = collectRelationModels(instance.getTaxonomySet(),
              (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

      // Presentation roles in which the target of the current calculation arc appears.
      Set calcRoles = new HashSet();

      int arcCount = calcArcs.size();

      for (int i = 0; i < arcCount; i++) {

        RelationLinkModel calcArc = (RelationLinkModel)calcArcs.get(i);
        ElementDecl sourceElement = (ElementDecl)calcArc.getParentRelationLink().getAnchor();
        ElementDecl targetElement = (ElementDecl)calcArc.getChildRelationLink().getAnchor();

        // Only pairs whose elements are used by facts of the instance.
        if (decls.contains(sourceElement) && decls.contains(targetElement)) {

          // Roles in all presentation base sets containing the target.
          LinkModelList presentationArcs = targetElement.getParentRelationLinkModels(
              (short) 1, childRelationFilter,
              null, "http://www.xbrl.org/2003/arcrole/parent-child");

          // Reused for each calculation arc, so roles from the previous pair must not leak into
          // this test.
          calcRoles.clear();

          int roleCount = presentationArcs.size();
          for (int j = 0; j < roleCount; j++) {

            LinkModel presentationArc = presentationArcs.get(j);
            String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (extendedLinkRole != null) {
              calcRoles.add(extendedLinkRole);
            }
          }

          // The target counts as appearing in a role both as a presentation child and as a
          // presentation parent.
          presentationArcs = targetElement.getChildRelationLinkModels(
              (short) 1, childRelationFilter,
              null, "http://www.xbrl.org/2003/arcrole/parent-child");

          roleCount = presentationArcs.size();
          for (int j = 0; j < roleCount; j++) {

            LinkModel presentationArc = presentationArcs.get(j);
            String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (extendedLinkRole != null) {
              calcRoles.add(extendedLinkRole);
            }
          }

          // Search for a role shared by the source and the target.
          boolean shared = false;
          // The source's parent side is searched first; its child side is searched only if no
          // shared role was found yet.
          presentationArcs = sourceElement.getParentRelationLinkModels((short) 1,
              childRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");

          roleCount = presentationArcs.size();
          for (int j = 0; j < roleCount; j++) {

            LinkModel presentationArc = presentationArcs.get(j);
            String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (extendedLinkRole != null && calcRoles.contains(extendedLinkRole)) {
              shared = true;
              break;
            }
          }

          // If the target has no presentation arcs, calcRoles stays empty and the pair is always
          // reported.
          if (! shared) {

            presentationArcs = sourceElement.getChildRelationLinkModels((short) 1,
                childRelationFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");

            roleCount = presentationArcs.size();
            for (int j = 0; j < roleCount; j++) {

              LinkModel presentationArc = presentationArcs.get(j);
              String extendedLinkRole = presentationArc.getLinkInformation().getOwnerXLinkDecl().getRole();
              if (extendedLinkRole != null && calcRoles.contains(extendedLinkRole)) {
                shared = true;
                break;
              }
            }
          }

          if (! shared) {

            success = false;
            // Error message variables used by 6.14.5.
            String[] args = new String[]{
                calcArc.getLinkInformation().getOwnerXLinkDecl().getRole(),
                getQualifiedName(sourceElement),
                getQualifiedName(targetElement)
            };

            reportIssue("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
                MessageCreator.createMessage("edgarManual.err6_14_5", args), new Object[]{
                    calcArc
                }, 1);
          }
        }
      }
    }

    return success;
  }

  /**
   * Collects the relationship models of all base sets of the given linkbase type and arc role,
   * each arc only once.
   */
  private List collectRelationModels(TaxonomySet set, short linkbaseType, String arcRole) {

    ArrayList models = new ArrayList();
    String[] roles = XWandUtils.getXLinkRoles(set, linkbaseType);
    // The set is shared across all roles, so an arc reached from several roots or roles is added
    // only once.
    HashSet infos = new HashSet();

    // Only linkbase types 1, 2 and 3 are walked; any other type yields an empty list.
    if (linkbaseType == 1 ||
        linkbaseType == 2 ||
        linkbaseType == 3) {

      int roleCount = roles.length;

      // For each role walk down from the root relation links.
      for (int j = 0; j < roleCount; j++) {

        String extendedLinkRole = roles[j];

        LinkList roots = set.getRootRelationLinks(linkbaseType, this.childRelationFilter,
            extendedLinkRole, arcRole);
        int rootCount = roots.size();
        // Each root gets a fresh anchor stack, because the stack holds only the current path.
        for (int i = 0; i < rootCount; i++)
          collectChildModels(models, (RelationLink)roots.get(i), extendedLinkRole, new Stack(), infos); //recursive
      }
    }
    return models;
  }


  private void collectChildModels(List arcs, RelationLink relation, String extendedLinkRole, Stack anchors, Set arcInfos) {

    // The anchor stack is the current path. Meeting an anchor already on it means a loop, and
    // descending further would never end.
    if (anchors.contains(relation.getAnchor()) // Prevent infinite loops.
    ) return;

    anchors.push(relation.getAnchor());

    LinkModelList models = relation.getChildModels(this.childRelationFilter, extendedLinkRole, null);
    int modelCount = models.size();
    for (int i = 0; i < modelCount; i++) {

      RelationLinkModel model = (RelationLinkModel)models.get(i);
      // An arc already collected is neither added again nor descended through, so a shared subtree
      // is walked once.
      if (! arcInfos.contains(model.getLinkInformation())) {
        arcInfos.add(model.getLinkInformation());
        arcs.add(model);
        collectChildModels(arcs, model.getChildRelationLink(), extendedLinkRole, anchors, arcInfos);
      }
    }

    // Popping keeps the stack a path rather than a visited set, so an element reached by two
    // separate paths is not a loop.
    anchors.pop();
  }


  /**
   * Iterates over all descendant UserElements and compiles a Set of all ElementDecls found.
   */
  private Set collectInstanceDecls(Instance instance) {

    // Filled as a side effect of the filter below.
    final HashSet elements = new HashSet();

    instance.getDescendantsAndSelf(new InstanceElementFilter() {

      public boolean accept(InstanceElement element) {

        if (element instanceof UserElement) {
          elements.add(((UserElement)element).getElementDecl());
        }
        // Returning false keeps the walk's own result empty. Only the side effect on the set
        // matters.
        return false;
      }
    });

    return elements;
  }

  /**
   * Returns true if any summation path in this role revisits an element. A cycle is reported
   * whether or not its elements occur in decls; decls only limits what goes into expandedDecls.
   */
  private boolean findDirectedCycles(TaxonomySet taxonomySet, short linkbaseType, String extendedLinkRole,
      String arcRole, Set expandedDecls, Set decls) {

    LinkList relations = taxonomySet.getRootRelationLinks(linkbaseType);
    Stack anchors = new Stack();
    boolean cycle = false;

    int relationCount = relations.size();
    for (int i = 0; i < relationCount; i++) {

      RelationLink relation = (RelationLink)relations.get(i);
      LinkModelList models = relation.getChildModels(this.childRelationFilter, extendedLinkRole, arcRole);
      int modelCount = models.size();
      for (int j = 0; j < modelCount; j++) {
        // Each top-level arc starts a new path, so anchors from a previous arc cannot fake a
        // cycle.
        anchors.clear();
        cycle |= visitCycleModel((RelationLinkModel)models.get(j), extendedLinkRole, arcRole,
            expandedDecls, decls, anchors);
      }
    }
    return cycle;
  }

  /**
   * The anchor stack holds the child anchors of the current path; a child already on it closes a
   * directed cycle. For A->B->A, the walk pushes B and then A, and the next arc to B finds B on
   * the stack.
   */
  private boolean visitCycleModel(RelationLinkModel model, String extendedLinkRole, String arcRole,
      Set expandedDecls, Set decls, Stack anchors) {

    if (anchors.contains(model.getChildRelationLink().getAnchor()))
      return true;
    anchors.push(model.getChildRelationLink().getAnchor());

    ElementDecl targetElement = (ElementDecl)model.getChildRelationLink().getAnchor();
    ElementDecl sourceElement = (ElementDecl)model.getParentRelationLink().getAnchor();

    if (decls != null) {
      if (decls.contains(sourceElement) && decls.contains(targetElement)) {
        expandedDecls.add(sourceElement);
        expandedDecls.add(targetElement);
      }
    } else {
      // No restriction: record both ends of every relation.
      expandedDecls.add(sourceElement);
      expandedDecls.add(targetElement);
    }

    // Find the outgoing arcs from the current element.
    LinkModelList models = model.getChildRelationLink().getChildModels(this.childRelationFilter, extendedLinkRole, arcRole);

    boolean cycle = false;
    int modelCount = models.size();

    // Try to find a cycle, but go through all models anyway!
    for (int i = 0; i < modelCount; i++) {
      // |= instead of an early return, so expandedDecls is filled for the whole base set even
      // after a cycle is found.
      cycle |= visitCycleModel((RelationLinkModel)models.get(i), extendedLinkRole, arcRole,
          expandedDecls, decls, anchors);
    }
    // Forget the anchor.
    anchors.pop();
    return cycle;
  }

  /**
   * 6.15.1 Requirement.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalcLinkbaseInclusion(Instance instance) {

    boolean success = true;

  // Check #6.15.1.
    if (this.erxl == null) {

      if (instanceSystemId != null) {

        reportIssue("6.15.1",
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
            instanceSystemId,
            null,
            2);
      }
      return true;
    }

    XBRLDocumentList linkbases = getLinkbasesOfType(instance.getTaxonomySet(),
        (short) 2);

    int linkbaseCount = linkbases.size();
    for (int i = 0; i < linkbaseCount; i++) {

      Linkbase linkbase = (Linkbase)linkbases.get(i);

      // Reported only if the linkbase is not in definitionArcs, not excluded for this instance,
      // and listed nowhere in the ERXL.
      if (! this.definitionArcs.contains(linkbase) &&
          ! isExcludedLinkbase(instance, linkbase) &&
          ! this.erxl.containsSystemId(linkbase.getSystemId())) {

        success = false;
        reportIssue("6.15.1",
            "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
            MessageCreator.createMessage("edgarManual.err6_15_1",
            new String[]{
            URIUtils.getUnescapedSystemId(linkbase.getSystemId())
            }),
            new Linkbase[]{linkbase},
            1);
      }
    }

    return success;
  }

  /**
   * 6.15.2 Requirement: If the original HTML/ASCII document shows two or more line items along
   * with their net or total during or at the end of the Required Context period, and the
   * instance contains corresponding numeric facts, then the DTS of the instance must have an
   * effective calculation relationship from the total element to each of the contributing line items.
   * Note: this relationship needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkTotalsCalculation(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.15.2",
        "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * 6.15.3 Requirement: If a footnote in the original HTML/ASCII document contains alternate line
   * items that sum to the same total amount, then the XBRL instance document for that footnote must
   * have calculation relationships for the original and alternate line items in distinct base sets.
   * Note: this relationship needs to be checked manually.
   *
   * @param instance the instance to check.
   * @return <code>true</code>.
   */
  private boolean checkAlternateLineItems(Instance instance) {

    // Report that this requirement is not testable.
    reportIssue("6.15.3",
        "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * 6.15.4 Requirement: A fact in an instance whose element is the source of an effective
   * calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkCalculationBaseSets(Instance instance) {

    // Enumerate all root nodes.
    LinkList roots = instance.getTaxonomySet().getRootCalculationLinks();
    // A TreeMap keeps the roles sorted, so duplicate roles are grouped and listed in a stable
    // order.
    Map baseSets = new TreeMap();
    // Shared by all roots, so each source element is examined once even when several roots reach
    // it.
    Set expanded = new HashSet();

    boolean success = true;

    int rootCount = roots.size();
    for (int i = 0; i < rootCount; i++) {

      RelationLink root = (RelationLink)roots.get(i);

      success &= collectCalcBaseSets(root, baseSets, expanded);
    }

    return success;
  }


  /**
   * Collect the calculation base sets in the current TaxonomySet.
   *
   * @param baseSets a map(extended link role, set of target element declarations).
   */
  private boolean collectCalcBaseSets(RelationLink root, Map baseSets, Set expanded) {

    ElementDecl parentElement = (ElementDecl)root.getAnchor();
    // Also stops recursion around summation cycles.
    if (expanded.contains(parentElement)) return true;
    expanded.add(parentElement);

    boolean success = true;

    boolean multipleRoles = false;
    String firstRole = null;

    LinkModelList models = root.getChildModels(RelationLink.FILTER_RESOLVING, null,
        "http://www.xbrl.org/2003/arcrole/summation-item");

    int modelCount = models.size();
    for (int i = 0; i < modelCount; i++) {

      RelationLinkModel model = (RelationLinkModel)models.get(i);

      // The recursion runs before this element's map is built, because the child calls overwrite
      // baseSets.
      success &= collectCalcBaseSets(model.getChildRelationLink(), baseSets, expanded);

      String extendedLinkRole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
      if (extendedLinkRole == null)
        extendedLinkRole = "http://www.xbrl.org/2003/role/link";

      if (firstRole == null) {
        firstRole = extendedLinkRole;
      } else if (! firstRole.equals(extendedLinkRole)) {
        multipleRoles = true;
      }
    }

    // If all summation arcs of this source share one role, no target can be in two base sets.
    if (! multipleRoles)
      return success;

    // Re-collect all the roles of the target elements and find the duplicates.
    baseSets.clear();

    modelCount = models.size();
    for (int i = 0; i < modelCount; i++) {

      RelationLinkModel model = (RelationLinkModel)models.get(i);

      String extendedLinkRole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
      if (extendedLinkRole == null)
        extendedLinkRole = "http://www.xbrl.org/2003/role/link";

      Set targets = (Set)baseSets.get(extendedLinkRole);
      if (targets == null) {
        // New role for the source element.
        targets = new HashSet();
        baseSets.put(extendedLinkRole, targets);
      }
      targets.add(model.getChildRelationLink().getAnchor());
    }

    // Find duplicate roles and report them all at once.
    Set processedRoles = new HashSet(baseSets.size());
    List equalRoles = new ArrayList(5);

    // Roles are grouped only when their target sets are exactly equal. With R1={A,B}, R2={A,B} and
    // R3={C}, one issue lists R1 and R2. R1={A,B} with R2={A} gives no issue.
    for (Iterator i = baseSets.entrySet().iterator(); i.hasNext();) {

      Map.Entry baseSet = (Map.Entry)i.next();
      String extendedLinkRole1 = (String)baseSet.getKey();

      if (processedRoles.contains(extendedLinkRole1))
        continue;
      // Marking roles as processed means each group is reported once, led by its first role in
      // sorted order.
      processedRoles.add(extendedLinkRole1);

      Set targets = (Set)baseSet.getValue();
      equalRoles.clear();

      // Roles with the same targets as the current one are processed together with it.
      for (Iterator j = baseSets.entrySet().iterator(); j.hasNext();) {

        Map.Entry baseSet2 = (Map.Entry)j.next();
        String extendedLinkRole2 = (String)baseSet2.getKey();

        if (processedRoles.contains(extendedLinkRole2))
          continue;

        if (targets.equals(baseSet2.getValue())) {
          processedRoles.add(extendedLinkRole2);

          if (equalRoles.isEmpty()) {
            // Request to report the first role.
            equalRoles.add(extendedLinkRole1);
          }
          // Request to report all the common roles found.
          equalRoles.add(extendedLinkRole2);
        }
      }

      if (! equalRoles.isEmpty()) {

        // All roles in the group share one target set, so the first role's set stands for the
        // whole group.
        reportDuplicateCalcTargets(equalRoles, (ElementDecl)root.getAnchor(),
            (Set)baseSets.get(extendedLinkRole1));
        success = false;
      }
    }

    return success;
  }

  /**
   * Builds the role list as "'R1', 'R2'" and attaches, for each role, the first summation arc from
   * decl whose target is in the duplicated set. A role with no such arc under relationFilter adds
   * nothing, so there can be fewer arcs than roles.
   */
  private void reportDuplicateCalcTargets(List equalRoles, ElementDecl decl, Set targets) {

    List definitions = new ArrayList();
    StringBuffer extendedLinkRolesString = new StringBuffer();

    int equalRoleCount = equalRoles.size();
    for (int i = 0; i < equalRoleCount; i++) {

      String role = (String)equalRoles.get(i);
      if (i > 0) {
        extendedLinkRolesString.append(", ");
      }
      extendedLinkRolesString.append("'");
      extendedLinkRolesString.append(role);
      extendedLinkRolesString.append("'");

      // Find one duplicate relation to include in the report.
      LinkModelList models = decl.getChildRelationLinkModels((short) 2,
          this.relationFilter, role, "http://www.xbrl.org/2003/arcrole/summation-item");

      int modelCount = models.size();
      for (int j = 0; j < modelCount; j++) {

        RelationLinkModel model = (RelationLinkModel)models.get(j);
        // The actual model must be the duplicate, not just its role.
        if (targets.contains(model.getChildRelationLink().getAnchor())) {
          // Keep the first model only.
          definitions.add(model);
          break;
        }
      }
    }

    // 6.15.4.
    reportIssue("6.15.4",
        "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
        MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{
        extendedLinkRolesString.toString(),
        getQualifiedName(decl)
        }),
        definitions.toArray(),
        1);
  }

  /**
   * Check the instance DTS for requirement 6.16.3: an element that appears as a domain or default
   * is a domain member.
   *
   * @param instance the instance to check.
   * @return <code>true</code> if the check is successful, <code>false</code> otherwise.
   */
  private boolean checkDimensionDomainTargets(Instance instance) {

    boolean success = true;

    // 6.16.3 Results of a SQL query.
    XBRLResultSet table =
        executeQuery("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where (arcrole = '" +
            "http://xbrl.org/int/dim/arcrole/dimension-domain" + "' or arcrole = '" +
            "http://xbrl.org/int/dim/arcrole/dimension-default" + "') "
            + " and ((elementtypeuri != \\" + this.primaryNamespace +
            "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" +
            " or elementtypename != 'domainItemType')");

    // A null result set reports nothing and the check passes.
    if (table != null) {
      while (table.next()) {

        success = false;
        XBRLDocument linkbase = (XBRLDocument)table.getObject("linkbasesystemid");

        // Only rows from linkbases in referenceLinkbases are reported.
        if (! this.referenceLinkbases.contains(linkbase))
          continue;

        ElementDecl targetElement = (ElementDecl)table.getObject("element");
        String extendedLinkRole = table.getString("xlinkrole");
        // The arcrole column is read twice: as a string for the message and as an Arc object to
        // locate the relationship.
        String actualArcRole = table.getString("arcrole");
        LinkModel arcInfo = findLinkModel((Arc)table.getObject("arcrole"));

        reportIssue("6.16.3",
            "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
            MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{
            extendedLinkRole,
            actualArcRole,
            getQualifiedName(targetElement)
            }), new Object[] {arcInfo},
            1);
      }
    }

    return success;
  }

}
