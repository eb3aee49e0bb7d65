/*
 * Checks that each non-standard extended link role in the presentation links lays out tables as
 * table, axis, domain, member and line items, judged by label suffixes, substitution groups and
 * item types, and then compares that layout with the dimensional relationships. validate builds a
 * raw TreeNodes tree per presentation role, validatePresentationLink and the
 * validatePresentationLink*Children chain reduce it to a tree of kept table parts, and that tree
 * is stored per role. The correspondence methods then walk those reduced trees against hypercubes,
 * dimensions, domains and primary items, while the targetRole methods walk the dimensional side
 * alone. Every finding becomes a USGAAPTableStructureValidationException sent to the current
 * handler, level 1 as an error and level 2 as a warning.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util.TreeNodes;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Validates the table structure (table, axis, domain, member and line items) of the presentation links
 * and its correspondence with the dimensional relationships.
 */
public class USGAAPTableStructureValidator {
  /**
   * Static and shared by all validator instances; it turns a numeric message type and its string
   * parameters into message text from the named resource bundle.
   */
  private static final MessageCreator mesCreator = new MessageCreator(
      "com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res.USGAAPTableStructureValidationDetailResource");

  // Handler by which errors will be reported
  private USGAAPTableStructureValidationHandler handler = new DefaultValidationHandler();

  /**
   * a standard ELR's url
   */
  private static final String STANDARD_ELR_PREFIX_FASB_ORG = "http://fasb.org/";

  /**
   * Sets the specified handler as an handler to handle validation warning and errors.
   * 
   * @param handler the instance of USGAAPTableStructureValidationHandler to handle warning and errors, if <CODE>null</CODE> is specified,
   *          the default handler (<code>DefaultValidationHandler</code>) will be used.
   */
  public void setValidationHandler(USGAAPTableStructureValidationHandler handler) {
    // Never leaves the field null: a null argument installs a fresh DefaultValidationHandler, not
    // a shared instance, so reportError and reportWarning can always call the handler.
    if (handler != null) {
      this.handler = handler;
    } else {
      this.handler = new DefaultValidationHandler();
    }
  }

  /**
   * Returns current handler to handle warnings and errors detected by this validator.
   * 
   * @return Current Handler to handle validation warnings and errors.
   */
  public USGAAPTableStructureValidationHandler getValidationHandler() {
    return this.handler;
  }

  /**
   * Executes validation for specified dimensional taxonomy.
   * 
   * @param taxonomy Dimensional taxonomy to validate
   * @throws NullPointerException if <CODE>null</CODE> is specified for taxonomy
   */

  public void validate(DimensionalTaxonomy taxonomy) {
    // Checked explicitly so a null taxonomy fails before any handler sees a report.
    if (taxonomy == null) {
      throw new NullPointerException();
    }
    // key is role(String), value is root TreeNodes;
    Map map = new HashMap();
    // The presentation map is the link map for 1; roles under the FASB prefix are removed before
    // any check, so a taxonomy holding only standard roles counts as having none.
    TaxonomySet taxonomySet = taxonomy.getTaxonomySet();
    RelationLinkMap presentatioRlmap = taxonomySet
        .getRelationLinkMap((short) 1);
    Enumeration ppRoles = removeStandardXLinkRole(presentatioRlmap.getRoles());
    // Validating file structure
    if (!ppRoles.hasMoreElements()) {
      // With no non-standard presentation role, one 4097 error is reported and validation stops,
      // so no dimensional or correspondence check runs.
      int level = 1;
      int messageType = 4097;
      String[] params = {};
      String msg = mesCreator.createMessage(messageType, params);
      String[] code = new String[1];
      USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
      reportError(msi);
      return;
    } else {
      // Builds one raw tree per role: an empty root node, then one child per root relation link
      // that has children, each child carrying its anchor element and the source locator label of
      // its first child arc.
      while (ppRoles.hasMoreElements()) {
        String role = (String) ppRoles.nextElement();
        TreeNodes nodes = new TreeNodes();
        LinkList llist = presentatioRlmap.getRootRelationLinks(role);
        int listLength = llist.size();
        for (int i = 0; i < listLength; i++) {
          LinkModelList chList = presentatioRlmap.getChildModels(role, (RelationLink) llist.get(i));
          // Root links without child models are skipped entirely, so they neither appear in the
          // tree nor reach any later check.
          if (chList.size() != 0) {
            RelationLinkModel model = (RelationLinkModel) chList.get(0);
            PresentationLink parentPresentationLink = (PresentationLink) model.getParentRelationLink();
            // Children are fetched with resolving and ordering applied, so the tree below follows
            // arc order after prohibited and overridden arcs are resolved.
            LinkModelList tmpList = parentPresentationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING,
                role, null);
            ElementDecl elementDecl = (ElementDecl) parentPresentationLink.getAnchor();
            TreeNodes node = new TreeNodes();
            node.setLabelAttribute(model.getLinkInformation().getSrcLocator()
                .getLabel());
            node.setElementDecl(elementDecl);
            nodes.add(node);
            makePresentationLinkTree(tmpList, role, node);
          }
        }
        // The stored value is the reduced table tree, not the raw tree; a role without tables
        // still gets an entry holding an empty TreeNodes.
        TreeNodes node = validatePresentationLink(nodes, role);
        map.put(role, node);

      }
    }
    // Dimension roles are the non-standard roles of the link map for 3; if none remain, a 4121
    // error is reported and all dimensional and correspondence checks are skipped, though
    // presentation findings were already sent.
    Enumeration dimensionRoles = removeStandardXLinkRole(taxonomySet
        .getRelationLinkMap((short) 3)
        .getRoles());
    // Validating file structure
    if (!dimensionRoles.hasMoreElements()) {
      int level = 1;
      int messageType = 4121;
      String[] params = {};
      String msg = mesCreator.createMessage(messageType, params);
      String[] code = new String[1];
      USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
      reportError(msi);
      return;
    }
    List targetRoles = new ArrayList();
    List roleTypeRea = new ArrayList();

    // Fills targetRoles with every non-standard role of the dimensional side and roleTypeRea with
    // every presentation role, reporting roles that appear on only one side; targetRoleValidate
    // then scans the dimensional roles alone.
    correspondenceValidateRole(taxonomy, map, targetRoles, roleTypeRea);
    targetRoleValidate(taxonomy, targetRoles);
    // Only roles present on both sides are compared table by table; keys are copied to an array
    // before the loop.
    for (String strRole : (String[])map.keySet().toArray(new String[0])) {
      if (targetRoles.contains(strRole)) {
        PrimaryItemList items = taxonomy.getRootPrimaryItems(strRole);
        TreeNodes node = (TreeNodes) map.get(strRole);
        if (node != null) {
          // The children of the stored tree are the table copies made by validatePresentationLink,
          // one per table found in the role.
          correspondenceValidate(node.getChildren(), items, strRole);
        }
      }
    }
  }

  /**
   * Starts the targetRole scan at every root primary item of each dimensional role; roles without
   * root primary items are skipped.
   */
  private void targetRoleValidate(DimensionalTaxonomy taxonomy, List roles) {
    for (int i = 0; i < roles.size(); i++) {
      String strRole = (String) roles.get(i);
      PrimaryItemList items = taxonomy.getRootPrimaryItems(strRole);
      int itemSize = items.size();
      if (itemSize == 0) {
        continue;
      }
      for (int j = 0; j < itemSize; j++) {
        PrimaryItem item = items.get(j);
        // Each root item gets two scans: its domain-member descendants, and the hypercubes,
        // dimensions, domains and members reached through its inherited has-hypercube
        // relationships.
        targetRoleValidatePrimaryItems(strRole, item);
        targetRoleValidateHasHypercube(strRole, item);
      }
    }
  }

  /**
   * Depth-first over child primary items; a child whose arc carries a targetRole is reported as
   * 4134 and its own subtree is not searched, so only the nearest such arc on each branch is
   * reported.
   */
  private void targetRoleValidatePrimaryItems(String strRole, PrimaryItem item) {
    PrimaryItemList childItems = item.getChildPrimaryItems();
    int size = childItems.size();
    for (int i = 0; i < size; i++) {
      PrimaryItem childItem = childItems.get(i);
      ElementDecl decl = childItem.getElementDecl();
      String targetRole = childItem.getTargetRole();
      if (targetRole != null) {
        int level = 1;
        int messageType = 4134;
        String[] params = {strRole, item.getElementDecl().getId(), decl.getId(), childItem.getArcrole(),
            targetRole};
        Object[] code = {DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(item, childItem), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      } else {
        targetRoleValidatePrimaryItems(strRole, childItem);
      }
    }

  }

  /**
   * Reports 4131 for every inherited has-hypercube arc with a targetRole, and then, for the all
   * type only, goes on into the hypercube's dimensions whether or not the arc was reported.
   */
  private void targetRoleValidateHasHypercube(String strRole, PrimaryItem item) {
    HasHypercubeRelationshipList hhrList = item.getInheritedHasHypercubeRelationships();
    int size = hhrList.size();
    for (int i = 0; i < size; i++) {
      HasHypercubeRelationship hhr = hhrList.get(i);
      Hypercube hypercube = hhr.getHypercube();
      ElementDecl decl = hypercube.getElementDecl();
      String targetRole = hhr.getTargetRole();
      if (targetRole != null) {
        int level = 1;
        int messageType = 4131;
        String[] params = {strRole, item.getElementDecl().getId(), decl.getId(), hhr.getArcrole(),
            targetRole};
        Object[] code = {DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(item, hhr), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
      if (hhr.getType() == HasHypercubeRelationshipType.ALL) {
        targetRoleValidateHypercubeDimension(strRole, hypercube);
      }
    }
  }

  /**
   * Reports 4132 for hypercube-dimension arcs with a targetRole; only explicit dimensions are
   * searched further, because only they have domains.
   */
  private void targetRoleValidateHypercubeDimension(String strRole, Hypercube hypercube) {
    HypercubeDimensionRelationshipList hhrList = hypercube.getHypercubeDimensionRelationships();
    int size = hhrList.size();
    for (int i = 0; i < size; i++) {
      HypercubeDimensionRelationship hhr = hhrList.get(i);
      DimensionItem dimensionItem = hhr.getDimensionItem();
      String targetRole = hhr.getTargetRole();
      if (targetRole != null) {
        int level = 1;
        int messageType = 4132;
        String[] params = {strRole, hypercube.getElementDecl().getId(),
            dimensionItem.getElementDecl().getId(), hhr.getArcrole(), targetRole};
        Object[] code = {DimensionalTaxonomyUtils.getHypercubeDimensioneRelationLinkModel(hypercube, hhr),
            strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
      if (dimensionItem.getType() == DimensionItemType.EXPLICIT) {
        targetRoleValidateDimensionItem(strRole, dimensionItem);
      }
    }
  }

  /**
   * The dimension-default relationship offers no targetRole getter here, so its arc user
   * attributes are scanned by local name; only the first attribute named targetRole is looked at,
   * after which the loop breaks.
   */
  private void targetRoleValidateDimensionItem(String strRole, DimensionItem dimensionItem) {
    ExplicitDimensionItem item = (ExplicitDimensionItem) dimensionItem;
    DimensionDefaultRelationship ddr = item.getDimensionDefaultRelationship();
    if (ddr != null) {
      UserAttrList attrList = ddr.getUserAttrList();
      int attrLength = attrList.getLength();
      if (attrLength != 0) {
        for (int i = 0; i < attrLength; i++) {
          String loncalName = attrList.getLocalName(i);
          if ("targetRole".equals(loncalName)) {
            String strTargetRole = attrList.getValue(i);
            // A present targetRole attribute is reported as 4135 against the default domain member
            // of the dimension.
            if (strTargetRole != null) {
              int level = 1;
              int messageType = 4135;
              String[] params = {strRole, item.getElementDecl().getId(),
                  ddr.getDefaultDomainMemberDecl().getId(), ddr.getArcrole(),
                  strTargetRole};
              Object[] code = {DimensionalTaxonomyUtils.getDimensioneDefaultRelationLinkModel(item,
                  ddr.getDefaultDomainMemberDecl()), strRole};
              String msg = mesCreator.createMessage(messageType, params);
              USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level,
                  messageType, msg, code);
              reportError(msi);
            }
            break;
          }

        }
      }
    }
    // Dimension-domain arcs with a targetRole are reported as 4133, and unlike the primary item
    // scan the member tree below is searched in every case.
    DimensionDomainRelationshipList ddrl = item.getDimensionDomainRelationships();
    int size = ddrl.size();
    for (int i = 0; i < size; i++) {
      DimensionDomainRelationship ddr2 = ddrl.get(i);
      DomainMember member = ddr2.getDomainMember();
      String targetRole = ddr2.getTargetRole();
      if (targetRole != null) {
        int level = 1;
        int messageType = 4133;
        String[] params = {strRole, item.getElementDecl().getId(),
            member.getElementDecl().getId(), ddr2.getArcrole(), targetRole};
        Object[] code = {DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(item, ddr2),
            strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
      targetRoleValidateDomainMember(strRole, member);
    }
  }

  /**
   * Same cut-off rule as targetRoleValidatePrimaryItems: a member arc with a targetRole is
   * reported as 4134 and its subtree is skipped, otherwise the search goes one level deeper.
   */
  private void targetRoleValidateDomainMember(String strRole, DomainMember member) {
    DomainMemberList mlist = member.getChildren();
    int size = mlist.size();
    for (int i = 0; i < size; i++) {
      DomainMember dm = mlist.get(i);
      String targetRole = dm.getTargetRole();
      if (targetRole != null) {
        int level = 1;
        int messageType = 4134;
        String[] params = {strRole, member.getElementDecl().getId(), dm.getElementDecl().getId(),
            dm.getArcrole(), targetRole};
        Object[] code = {DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member, dm),
            strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      } else {
        targetRoleValidateDomainMember(strRole, dm);
      }
    }
  }

  /**
   * Validate the Presentation ELR for table structure and stores the values in the TreeNode.
   * 
   * @param nodes TreeNode of Root
   * @param role Current ELR role
   * @return TreeNode as the Tree structure of the element for the Role.
   */
  private TreeNodes validatePresentationLink(TreeNodes nodes, String role) {
    // tableNodes is the returned reduced tree; it receives one copy per table found, whether or
    // not that table had errors.
    List tableList = new ArrayList();
    TreeNodes tableNodes = new TreeNodes();
    TreeNodes tableChildren = null;
    // Never set to false in this method, so each table's children are first judged with validity
    // true; only the child validators below clear it.
    boolean preLineValidPresentation = true;

    // Tables are nodes in the hypercubeItem substitution group; see getTableList for why nested
    // tables are not collected.
    getTableList(nodes, tableList);

    if (tableList.size() == 0) {
      // Without a table, the first axis or domain-typed element found depth-first raises one
      // warning, then the empty tree is returned so correspondenceValidate returns at once for
      // this role.
      TreeNodes has3Dimension = containsDimensionOrDomain(nodes, role);
      if (null != has3Dimension) {
        int level = 2;
        ElementDecl ed = has3Dimension.getElementDecl();
        RelationLinkModel msRlModel = has3Dimension.getRelationlinkModel();
        int messageType = -1;
        // containsDimensionOrDomain returns a node only when one of these two tests holds, so one
        // of the two codes is always chosen; an element that is both an axis and domain-typed gets
        // 8201.
        if("dimensionItem".equals(ed.getSubstitutionGroupLocalName())) {
          // The ELR appears to define validation memebers for axes
          // {0} but does not have a table structure defined with
          // a table {1}.
          messageType = 8201;
        }else if("domainItemType".equals(ed.getTypeLocalName())) {
          // The ELR appears to contain value of elements in {0}
          // but does not have a table structure defined with a
          // table {1}.
          messageType  = 8208;
        }
        
        String[] params = {role, ed.getId()};
        
        Object[] code = {msRlModel, role, ed};
        String msg = mesCreator.createMessage(messageType, params);
        
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      }
      return tableNodes;
    }

    // Validate each table structure defined in the ELR
    int size = tableList.size();
    for (int i = 0; i < size; i++) {
      TreeNodes tableNode = (TreeNodes) tableList.get(i);
      ElementDecl tableElementDecl = tableNode.getElementDecl();
      // The label comes from getStandardLabelValue, which prefers the JVM default locale, so this
      // and every later suffix test is made on the label in that language when one exists.
      String tableDisplayName = getStandardLabelValue(tableElementDecl);
      /*
       * The table structure defined by ELR {role} does not define proper highest level abstract element for the table structure.
       */
      if (!tableDisplayName.endsWith("[Table]")) {
        int level = 1;
        int messageType = 4099;
        String[] params = {role, tableNode.getLabelAttribute(), tableDisplayName};
        Object[] code = {tableNode.getRelationlinkModel(), role};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
      // The copy made with code 0 collects only the children the validators keep; a missing
      // [Table] suffix is reported but does not stop the copy from being built and added.
      tableChildren = tableNode.copyTreeNodes(0);
      validatePresentationLinkTableChildren(tableNode, tableChildren, role, preLineValidPresentation);
      tableNodes.add(tableChildren);
    }
    return tableNodes;
  }

  /**
   * Validates the axis and line items elements under the Table Element.
   * 
   * @param parent table element node of the presentation tree
   * @param child copy of the table node receiving the valid children
   * @param strRole current ELR
   * @param preValidPresentation whether the upper level is valid
   */
  private void validatePresentationLinkTableChildren(TreeNodes parent, TreeNodes child, String strRole,
      boolean preValidPresentation) {
    // Children fall into three groups: axes (dimensionItem group), line items (item group), and
    // everything else, reported as 4101 and neither copied nor searched.
    List children = parent.getChildren();
    boolean hasDimension = false;
    boolean hasLineItems = false;
    // Guards the 4103 report so that one table gets at most one such error, however many extra
    // line items it has.
    boolean multipleLineItemsReported = false;
    boolean currentLevelValidPresentation = false;
    int childrenSize = children.size();
    for (int i = 0; i < childrenSize; i++) {
      TreeNodes childNodes = (TreeNodes) children.get(i);
      ElementDecl childDecl = childNodes.getElementDecl();
      String subGroupName = childDecl.getSubstitutionGroupLocalName();
      String typeName = childDecl.getTypeLocalName();
      String childDisplayName = getStandardLabelValue(childDecl);
      if ("dimensionItem".equals(subGroupName)) {
        // Axis validity is inherited from the table level only; a wrong [Axis] suffix below is
        // reported but the axis copy is still added.
        currentLevelValidPresentation = preValidPresentation;
        hasDimension = true;
        /*
         * The ELR contains an invalid dimension member. A defined dimension member for an axis must be of type dimensionItem and element name {0}.
         */
        if (!childDisplayName.endsWith("[Axis]")) {
          int level = 1;
          int messageType = 4112;
          String[] params = {strRole, childNodes.getLabelAttribute(), childDisplayName};
          Object[] code = {childNodes.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);
        }
        // Axis copies use code 1, the kind that correspondenceValidate reads back through
        // getElementType to collect axes.
        TreeNodes axisNodes = childNodes.copyTreeNodes(1);
        if (currentLevelValidPresentation) {
          child.add(axisNodes);
        }
        // typed dimensions have no domain members to validate
        if (childDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") == -1) {
          validatePresentationLinkAxisChildren(child, childNodes, axisNodes, strRole,
              currentLevelValidPresentation);
        }

      } else if ("item".equals(subGroupName)) {
        currentLevelValidPresentation = preValidPresentation;
        TreeNodes currentLineItems = null;
        /*
         * The ELR contains an invalid line items. A defined line items for the table must be of display value of {0}
         */
        if (!childDisplayName.endsWith("[Line Items]")) {
          int level = 1;
          int messageType = 4113;
          String[] params = {strRole, childNodes.getLabelAttribute(), childDisplayName};
          Object[] code = {childNodes.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);
        }
        // Check the Line items element type is abstract 'stringItemType'
        /*
         * The ELR contains a line items element of non-string item type
         */
        if ("stringItemType".equals(typeName) && childDecl.isAbstract()) {
          /*
           * The ELR contains more than one line items element of type stringItemType
           */
          if (false == multipleLineItemsReported && true == hasLineItems) {
            int level = 1;
            int messageType = 4103;
            String[] params = {strRole, parent.getLabelAttribute()};
            Object[] code = {parent.getRelationlinkModel(), strRole};
            String msg = mesCreator.createMessage(messageType, params);
            USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
            reportError(msi);

            currentLevelValidPresentation = false;
            multipleLineItemsReported = true;
          } else
            hasLineItems = true;
          // Code 4 marks line items; correspondenceValidate sends nodes with this code to
          // correspondenceValidateTableToLineItems.
          currentLineItems = childNodes.copyTreeNodes(4);

          /*
           * [4105]The line items elements must be the the last element defined for the table structure.
           */
          if (i != (childrenSize - 1)) {
            int level = 1;
            int messageType = 4105;
            String[] params = {strRole, parent.getLabelAttribute(), childNodes.getLabelAttribute()};
            Object[] code = {childNodes.getRelationlinkModel(), strRole};
            String msg = mesCreator.createMessage(messageType, params);
            USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
            reportError(msi);
            currentLevelValidPresentation = false;
          } else {
            if (currentLevelValidPresentation) {
              // The contains test keeps the same line items copy from being added twice to the
              // table copy.
              if (!child.contains(currentLineItems)) {
                child.add(currentLineItems);
              }
            }
          }

        } else {
          int level = 1;
          int messageType = 4114;
          String[] params = {strRole, childNodes.getLabelAttribute(), typeName};
          Object[] code = {childNodes.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);
          currentLevelValidPresentation = false;
        }
        // Runs even when the line items were dropped, so warnings about their children are still
        // reported, while validity false keeps all of them out of the copy.
        validatePresentationLinkLineItemsChildren(child, childNodes, currentLineItems, strRole,
            currentLevelValidPresentation);
      } else {
        int level = 1;
        int messageType = 4101;
        String[] params = {strRole, parent.getLabelAttribute(), childDisplayName};
        Object[] code = {childNodes.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }

    }

    /* The table has no axis element */
    if (false == hasDimension) {
      int level = 1;
      int messageType = 4104;
      String[] params = {strRole, parent.getLabelAttribute()};
      Object[] code = {parent.getRelationlinkModel(), strRole};
      String msg = mesCreator.createMessage(messageType, params);
      USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
      reportError(msi);
    }
    /* The table has no line items element */
    if (false == hasLineItems) {
      int level = 1;
      int messageType = 4102;
      String[] params = {strRole, parent.getLabelAttribute()};
      Object[] code = {parent.getRelationlinkModel(), strRole};
      String msg = mesCreator.createMessage(messageType, params);
      USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
      reportError(msi);
    }
  }

  private void validatePresentationLinkAxisChildren(TreeNodes parent, TreeNodes child, TreeNodes axisNodes,
      String strRole, boolean preValidPresentation) {
    // child is the original axis node, axisNodes its copy, and parent the table copy, which is
    // handed down to the member and domain checks.
    List children = child.getChildren();
    boolean hasDomain = false;
    boolean currentLevelValidPresentation = false;
    TreeNodes currentNodes = null;
    // number of domain children whose label does not end with [Member]
    int nonMemberCount = 0;
    int childrenSize = children.size();
    for (int i = 0; i < childrenSize; i++) {
      TreeNodes childNodes = (TreeNodes) children.get(i);
      ElementDecl childDecl = childNodes.getElementDecl();
      String typeName = childDecl.getTypeLocalName();
      String childDisplayName = getStandardLabelValue(childDecl);
      // Validity is reset from the inherited value for each child, so a bad sibling never affects
      // the next one.
      currentLevelValidPresentation = preValidPresentation;
      /*
       * The ELR contains an invalid default member for an axis element {0}. A defined default member of an axis must be of type domainItemType.
       */
      if ("domainItemType".equals(typeName)) {
        if (!childDisplayName.endsWith("[Member]")) {
          nonMemberCount++;
        }
        /*
         * The ELR contains an invalid domain item for an axis. A defined domain for an axis must be of name value of [Domain].
         */
        if (!hasDomain && !childDisplayName.endsWith("[Domain]")) {
          int level = 2;
          int messageType = 8200;
          String[] params = {strRole, childNodes.getLabelAttribute(), childDisplayName};
          Object[] code = {childNodes.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportWarning(msi);
        }
        /*
         * only one domain in one axis
         */
        if (nonMemberCount == 2) {
          int level = 1;
          int messageType = 4117;
          String[] params = {strRole, child.getLabelAttribute()};
          Object[] code = {child.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);
        }
        hasDomain = true;
        // Every domain-typed direct child of an axis is copied with code 2, even when its label
        // ends with [Member]; correspondenceValidateAxisToDomain later tells them apart by label,
        // not by this code.
        currentNodes = childNodes.copyTreeNodes(2);

        if (currentLevelValidPresentation) {
          axisNodes.add(currentNodes);
        }
        validatePresentationLinkDomainChildren(parent, childNodes, currentNodes, strRole,
            currentLevelValidPresentation);
      } else {
        // Non-domain children get 4116 and are neither copied nor searched, so their subtrees
        // raise no further reports.
        int level = 1;
        int messageType = 4116;
        String[] params = {strRole, child.getLabelAttribute(), childNodes.getLabelAttribute()};
        Object[] code = {childNodes.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }

    }
    /*
     * The axis has no domain element
     */
    if (false == hasDomain) {
      int level = 1;
      int messageType = 4115;
      String[] params = {strRole, child.getLabelAttribute()};
      Object[] code = {child.getRelationlinkModel(), strRole};
      String msg = mesCreator.createMessage(messageType, params);
      USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
      reportError(msi);
    }

  }

  private void validatePresentationLinkDomainChildren(TreeNodes parent, TreeNodes child, TreeNodes domainNodes,
      String strRole, boolean preValidPresentation) {
    // Below a domain, both [Domain] and [Member] labels are accepted; any other label gets 4119
    // but the node is still copied and searched.
    List children = child.getChildren();
    TreeNodes currentNodes = null;
    boolean currentLevelValidPresentation = false;
    int childrenSize = children.size();
    for (int i = 0; i < childrenSize; i++) {
      currentLevelValidPresentation = preValidPresentation;
      TreeNodes childNodes = (TreeNodes) children.get(i);
      ElementDecl childDecl = childNodes.getElementDecl();
      String typeName = childDecl.getTypeLocalName();
      String childDisplayName = getStandardLabelValue(childDecl);
      /*
       * The ELR contains an invalid domain item for an axis. A defined domain for an axis must be of name value of [Domain].
       */
      if ("domainItemType".equals(typeName)) {
        /*
         * The ELR contains an invalid domain member. A defined dimension member for an axis must be of type domainItemType and element name {0}.
         */
        if (!childDisplayName.endsWith("[Domain]")
            && !childDisplayName.endsWith("[Member]")) {
          int level = 1;
          int messageType = 4119;
          String[] params = {strRole, childNodes.getLabelAttribute(), childDisplayName};
          Object[] code = {childNodes.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);
        }
        // The kind is chosen by label: 3 for [Member], otherwise 2, and the label also decides
        // whether the stricter member check or this domain check runs on the children.
        currentNodes = childNodes.copyTreeNodes();
        if (childDisplayName.endsWith("[Member]")) {
          currentNodes.setElementType(3);
        } else {
          currentNodes.setElementType(2);
        }
        if (currentLevelValidPresentation) {
          domainNodes.add(currentNodes);
        }

        if (childDisplayName.endsWith("[Member]")) {
          validatePresentationLinkMemberChildren(parent, childNodes, currentNodes, strRole,
              currentLevelValidPresentation);
        } else {
          validatePresentationLinkDomainChildren(parent, childNodes, currentNodes, strRole,
              currentLevelValidPresentation);

        }

      } else {
        // Non-domain-typed children below a domain get 4118 and are neither copied nor searched.
        int level = 1;
        int messageType = 4118;
        String[] params = {strRole, child.getLabelAttribute(), childNodes.getLabelAttribute()};
        Object[] code = {childNodes.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }

    }
  }

  private void validatePresentationLinkMemberChildren(TreeNodes parent, TreeNodes child,
      TreeNodes memberNodes, String strRole, boolean preValidPresentation) {
    // Below a member only [Member] labels are accepted; a [Domain] label here gets 4119, yet the
    // node is still copied with code 3 and searched.
    List children = child.getChildren();
    TreeNodes currentNodes = null;
    boolean currentLevelValidPresentation = false;
    int childrenSize = children.size();
    for (int i = 0; i < childrenSize; i++) {
      TreeNodes childNodes = (TreeNodes) children.get(i);
      ElementDecl childDecl = childNodes.getElementDecl();
      String typeName = childDecl.getTypeLocalName();
      String childDisplayName = getStandardLabelValue(childDecl);
      currentLevelValidPresentation = preValidPresentation;
      if ("domainItemType".equals(typeName)) {
        /*
         * The ELR contains an invalid domain member. A defined dimension member for an axis must be of type domainItemType and element name {0}.
         */
        if (!childDisplayName.endsWith("[Member]")) {
          int level = 1;
          int messageType = 4119;
          String[] params = {strRole, childNodes.getLabelAttribute(), childDisplayName};
          Object[] code = {childNodes.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);
        }
        currentNodes = childNodes.copyTreeNodes(3);

        if (currentLevelValidPresentation) {
          memberNodes.add(currentNodes);
        }

        validatePresentationLinkMemberChildren(parent, childNodes, currentNodes, strRole,
            currentLevelValidPresentation);

      } else {
        // Non-domain-typed children below a member get 4120 and are left out of the copy with
        // their subtree.
        int level = 1;
        int messageType = 4120;
        String[] params = {strRole, child.getLabelAttribute(),
            childNodes.getLabelAttribute()};
        Object[] code = {childNodes.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }

    }
  }

  private void validatePresentationLinkLineItemsChildren(TreeNodes parent, TreeNodes child,
      TreeNodes lineItems, String strRole, boolean preValidPresentation) {
    // Walks the whole line items subtree: parent is the table copy, child the original node,
    // lineItems the copy receiving kept children.
    List children = child.getChildren();
    boolean currentLevelValidPresentation = false;
    int childrenSize = children.size();
    TreeNodes currentNodes = null;
    for (int i = 0; i < childrenSize; i++) {
      currentLevelValidPresentation = preValidPresentation;
      TreeNodes childNodes = (TreeNodes) children.get(i);
      /*
       * The ELR contains a subelement for whose substitution group is not item and abstract under Line Items. Line items element name is {0}. The
       * substitution group of subelement is {1} and name is {2}
       */
      if (!"item".equals(childNodes.getElementDecl().getSubstitutionGroupLocalName())) {
        currentLevelValidPresentation = false;
        int level = 2;
        int messageType = 8199;
        String[] params = {strRole, child.getLabelAttribute(), childNodes.getLabelAttribute()};
        Object[] code = {childNodes.getRelationlinkModel(), strRole, child.getElementDecl(),
            childNodes.getElementDecl()};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      }
      // Code 5 marks children of line items; correspondenceValidateItemToItem compares these
      // copies, so nodes dropped here are never compared with primary items.
      currentNodes = childNodes.copyTreeNodes(5);
      if (currentLevelValidPresentation) {
        // A copy is added only when the table copy's contains test fails, so a node it already
        // holds is not added again.
        if (!parent.contains(currentNodes)) {
          lineItems.add(currentNodes);
        }
      }

      // Recursion happens for every child, kept or not, so deeper 8199 warnings are still reported
      // below a dropped node.
      validatePresentationLinkLineItemsChildren(parent, childNodes, currentNodes, strRole,
          currentLevelValidPresentation);
    }
  }

  /**
   * Gets the table ELement TreeNodes list for current selected ELR Role .
   * 
   * @param nodes
   * @param tableList
   */
  private void getTableList(TreeNodes nodes, List<TreeNodes> tableList) {
    // The raw role root has no element declaration, which the null test allows for.
    ElementDecl decl = nodes.getElementDecl();
    if (decl != null && "hypercubeItem".equals(decl.getSubstitutionGroupLocalName())) {
      // A table is collected and not searched, so a hypercube placed under another table is never
      // treated as a table of its own.
      tableList.add(nodes);
    } else {
      for (TreeNodes treeNodes : nodes.getChildren()) {
        getTableList(treeNodes, tableList);
      }
    }
  }

  /**
   * Validates the presence of Dimension Item and Domain Item in the Table Structure
   * 
   * @param nodes top table element Tree Node
   * @param strRole current ELR
   * @return TreeNodes
   */
  private TreeNodes containsDimensionOrDomain(TreeNodes nodes, String strRole) {
    // Empty defaults cover the role root, which has no declaration, so it never matches either
    // test.
    String subGroupName = "";
    String typeName = "";
    if (nodes.getElementDecl() != null) {
      subGroupName = nodes.getElementDecl().getSubstitutionGroupLocalName();
      typeName = nodes.getElementDecl().getTypeLocalName();
    }
    // Pre-order search: the first node in the axis group or of domainItemType is returned, and
    // null means none exists in the role.
    if ("dimensionItem".equals(subGroupName) || "domainItemType".equals(typeName)) {
      return nodes;
    } else {
      List children = nodes.getChildren();
      int size = children.size();
      for (int i = 0; i < size; i++) {
        TreeNodes childNodes = (TreeNodes) children.get(i);
        TreeNodes check = containsDimensionOrDomain(childNodes, strRole);
        if (null != check) {
          return check;
        }
      }
    }
    return null;
  }

  /**
   * Validates the consistency between PresentationTable and Dimension Structure
   * 
   * @param presentationList List of PresentationRole
   * @param primaryItemList List of DimesionRole
   * @param strRole current ELR
   */
  private void correspondenceValidate(List<TreeNodes> presentationList, PrimaryItemList primaryItemList,
      String strRole) {

    // A role with no tables has nothing to compare and raises no unused-relationship warnings.
    if (presentationList.size() == 0) {
      return;
    }
    // Maps each hypercube reached by an all-type inherited has-hypercube arc from any root primary
    // item to that arc.
    Map tableMap = getTablePrimaryItemMap(primaryItemList);
    int presentationSize = presentationList.size();
    List checkedHasHypercubeRelationships = new ArrayList();
    for (int i = 0; i < presentationSize; i++) {
      TreeNodes tableNode = presentationList.get(i);
      List treeChildren = tableNode.getChildren();
      // A table copy without children ends the whole method at once, so later tables and the
      // unmatched-hypercube warnings below are skipped for this role.
      if (treeChildren.size() == 0) {
        return;
      }
      HasHypercubeRelationship hasHypercubeRelationship = getHasHypercubeRelationship(tableMap,
          tableNode);

      // No hypercube in the map has the table's element declaration, so 4129 is reported against
      // the table copy's last child.
      if (null == hasHypercubeRelationship) {
        TreeNodes lineItemTreeNode = (TreeNodes) treeChildren.get(treeChildren.size() - 1);
        int level = 1;
        int messageType = 4129;
        String[] params = {strRole, getStandardLabelValue(tableNode.getElementDecl()),
            getStandardLabelValue(lineItemTreeNode.getElementDecl()), "http://xbrl.org/int/dim/arcrole/all"};
        // The arcrole parameter is the all arcrole when that last child is line items (code 4) and
        // the hypercube-dimension arcrole otherwise; the value given in the array initializer is
        // always overwritten.
        if (lineItemTreeNode.getElementType() == 4) {
          params[3] = "http://xbrl.org/int/dim/arcrole/all";
        } else {
          params[3] = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
        }

        Object[] code = {lineItemTreeNode.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);

      } else {
        List axisNodes = new ArrayList();
        /*
         * line items are validated directly, axes are collected in their original order
         */
        int treeChildrenSize = treeChildren.size();
        // Walks the children from last to first: line items are checked at once, while axes are
        // inserted at the front, so axisNodes keeps their original order; for [A1, A2, LI], LI is
        // checked, then the list goes [A2], then [A1, A2].
        for (int j = 0; j < treeChildrenSize; j++) {
          TreeNodes childNode = (TreeNodes) treeChildren.get((treeChildrenSize - j - 1));
          if (childNode.getElementType() == 4) {
            correspondenceValidateTableToLineItems(tableNode, childNode, hasHypercubeRelationship,
                strRole);
          } else if (childNode.getElementType() == 1) {
            axisNodes.add(0, childNode);
          }
        }
        if (axisNodes.size() != 0) {
          correspondenceValidateTableToAxis(tableNode, axisNodes, hasHypercubeRelationship,
              strRole);
        }
        // validated hasHypercubeRelationship to a TABLE
        checkedHasHypercubeRelationships.add(hasHypercubeRelationship);
      }
    }

    // validate hasHypercubeRelationShip which no Table for WARNING message
    for (HasHypercubeRelationship hhr : (HasHypercubeRelationship[])tableMap.values()
        .toArray(new HasHypercubeRelationship[0])) {
      // Membership uses the list's contains, that is equals on HasHypercubeRelationship objects,
      // and each unmatched arc raises warning 8194.
      if (!checkedHasHypercubeRelationships.contains(hhr)) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable; same message key
        PrimaryItem primaryItem = hhr.getPrimaryItem();
        ElementDecl elementDecl = hhr.getHypercube().getElementDecl();
        int level = 2;
        int messageType = 8194;
        String[] params = {strRole, primaryItem.getElementDecl().getId(),
            elementDecl.getId(), hhr.getArcrole()};
        Object[] code = {DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(primaryItem, hhr), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      }
    }
  }

  /**
   * Only all-type arcs are collected, and a hypercube reached from several primary items keeps
   * only the last arc put, so later root items and later arcs win.
   */
  private Map getTablePrimaryItemMap(PrimaryItemList primaryItemList) {
    Map tableMap = new HashMap();
    int size = primaryItemList.size();
    for (int i = 0; i < size; i++) {
      PrimaryItem item = primaryItemList.get(i);
      HasHypercubeRelationshipList hasHypercubes = item.getInheritedHasHypercubeRelationships();
      for (int j = 0, hasHypercubeCount = hasHypercubes.size(); j < hasHypercubeCount; j++) {
        HasHypercubeRelationship relationship = hasHypercubes.get(j);
        if (relationship.getType() == HasHypercubeRelationshipType.ALL) {
          Hypercube hypercube = relationship.getHypercube();
          if (hypercube != null) {
            tableMap.put(hypercube, relationship);
          }
        }
      }
    }
    return tableMap;
  }

  /**
   * A table matches the first hypercube in the map whose element declaration equals its own, using
   * HashMap key order; null means no match.
   */
  private HasHypercubeRelationship getHasHypercubeRelationship(Map tableMap, TreeNodes tableNode) {
    Hypercube[] hypercubes = (Hypercube[])tableMap.keySet().toArray(new Hypercube[0]);
    for (Hypercube hypercube : hypercubes) {
      if (hypercube.getElementDecl().equals(tableNode.getElementDecl())) {
        return (HasHypercubeRelationship) tableMap.get(hypercube);
      }
    }
    return null;
  }

  private void correspondenceValidateTableToAxis(TreeNodes tableNode, List<TreeNodes> axisNodes,
      HasHypercubeRelationship hasHypercubeRelationship, String strRole) {
    Hypercube hypercube = hasHypercubeRelationship.getHypercube();
    // axisList holds the dimension items in the same order as hdrlist, so index i in the unmatched
    // loop below names the same relationship in both lists.
    HypercubeDimensionRelationshipList hdrlist = hypercube.getHypercubeDimensionRelationships();
    List axisList = new ArrayList();
    int dimensionRelationshipCount = hdrlist.size();
    for (int j = 0; j < dimensionRelationshipCount; j++) {
      axisList.add(hdrlist.get(j).getDimensionItem());
    }
    int dimensionItemCount = axisList.size();
    int axisNodesCount = axisNodes.size();
    // A hypercube with no dimensions and a table with no axes agree, so nothing is reported.
    if (dimensionItemCount == 0 && axisNodesCount == 0) {
      return;
    }
    List checkedAxisList = new ArrayList();
    for (int i = 0; i < axisNodesCount; i++) {
      TreeNodes axisNode = axisNodes.get(i);
      DimensionItem axis = getAxis(axisList, axisNode);
      // An axis whose element is not a dimension of the hypercube gets 4129 with the
      // hypercube-dimension arcrole.
      if (null == axis) {
        int level = 1;
        int messageType = 4129;
        String[] params = {strRole, getStandardLabelValue(tableNode.getElementDecl()),
            getStandardLabelValue(axisNode.getElementDecl()),
            "http://xbrl.org/int/dim/arcrole/hypercube-dimension"};
        Object[] code = {axisNode.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);

      } else {
        checkedAxisList.add(axis);
        // Only explicit dimensions with domain children in the copy are compared further; typed
        // axes have no children because validatePresentationLinkTableChildren skipped them.
        if (axis.getType() == DimensionItemType.EXPLICIT && axisNode.getChildren().size() != 0) {
          // The axis node is passed as tableNode, so 4129 reports from the domain check name the
          // axis label, not the table label.
          correspondenceValidateAxisToDomain(axisNode, axisNode.getChildren(),
              (ExplicitDimensionItem) axis, strRole);
        }
      }
    }
    // validate dimension which no axis
    for (int i = 0; i < dimensionItemCount; i++) {
      DimensionItem item = (DimensionItem) axisList.get(i);
      // Each dimension of the hypercube that no axis matched raises warning 8195, built from the
      // hypercube-dimension relationship at the same index.
      if (!checkedAxisList.contains(item)) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable; same message key
        int level = 2;
        int messageType = 8195;
        String[] params = {strRole, hypercube.getElementDecl().getId(), item.getElementDecl().getId(),
            hypercube.getHypercubeDimensionRelationships().get(i).getArcrole()};
        Object[] code = {DimensionalTaxonomyUtils.getHypercubeDimensioneRelationLinkModel(hypercube,
            hypercube.getHypercubeDimensionRelationships().get(i)), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      }
    }
  }

  private void correspondenceValidateAxisToDomain(TreeNodes tableNode, List<TreeNodes> domainNodes,
      ExplicitDimensionItem explicitDimensionItem, String strRole) {
    // Compares each dimension-domain arc of the explicit dimension with the axis copy's direct
    // children, matching by element declaration.
    DimensionDomainRelationshipList dimensionDomainRelationship = explicitDimensionItem.getDimensionDomainRelationships();
    int ddrSize = dimensionDomainRelationship.size();
    List checkedDmList = new ArrayList();
    for (int i = 0; i < ddrSize; i++) {
      DimensionDomainRelationship ddr = dimensionDomainRelationship.get(i);
      DomainMember domainMember = ddr.getDomainMember();
      ElementDecl dmElementDecl = domainMember.getElementDecl();
      ElementDecl explicitElementDecl = explicitDimensionItem.getElementDecl();
      TreeNodes domain = getDomain(domainNodes, domainMember);
      // A domain on the dimensional side with no node directly under the axis raises warning 8196.
      if (null == domain) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable; same message key
        int level = 2;
        int messageType = 8196;
        String[] params = {strRole, ddr.getExplicitDimensionItem().getElementDecl().getId(), ddr.getDomainMember().getElementDecl().getId(),
            ddr.getArcrole()};
        Object[] code = {DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(ddr.getExplicitDimensionItem(), ddr), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      } else {
        ElementDecl defaultDomainElementDecl = explicitDimensionItem.getDefaultDomainMemberDecl();
        // A matched node needs no further label check when its label ends with [Member] or when it
        // is the dimension's default member; any other matched node gets 4130.
        if (getStandardLabelValue(domain.getElementDecl()).endsWith("[Member]")) {

        } else if (domain.getElementDecl().equals(defaultDomainElementDecl)) {

        } else {
          int level = 1;
          int messageType = 4130;
          String[] params = {strRole, getStandardLabelValue(explicitElementDecl),
              getStandardLabelValue(dmElementDecl)};
          Object[] code = {domain.getRelationlinkModel(), strRole};
          String msg = mesCreator.createMessage(messageType, params);
          USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
          reportError(msi);

        }
        checkedDmList.add(domain);
        // Matched domains are compared member by member, whichever label branch was taken.
        correspondenceValidateDomainToDomainMember(domain, domainMember, strRole);
      }
    }
    // validate domain which no dimension domain relationship
    int domainNodesSize = domainNodes.size();
    for (int i = 0; i < domainNodesSize; i++) {
      TreeNodes domain = domainNodes.get(i);
      String domainDisplayName = getStandardLabelValue(domain.getElementDecl());
      // Direct axis children labelled [Member] are not expected to have their own dimension-domain
      // arc, so they are skipped.
      if (domainDisplayName.endsWith("[Member]")) {
        // nothing to validate
        continue;
      }
      // An unlabelled or [Domain]-labelled child that no dimension-domain arc matched gets 4129
      // with the dimension-domain arcrole.
      if (!checkedDmList.contains(domain)) {

        int level = 1;
        int messageType = 4129;
        String[] params = {strRole, getStandardLabelValue(tableNode.getElementDecl()),
            domainDisplayName, "http://xbrl.org/int/dim/arcrole/dimension-domain"};
        Object[] code = {domain.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
    }
  }

  private void correspondenceValidateDomainToDomainMember(TreeNodes domain,
      DomainMember domainMember, String strRole) {
    // Both sides are flattened into maps keyed by element declaration, root excluded; an element
    // appearing twice in one tree keeps only its last occurrence.
    Map treeNodesMap = new HashMap();
    Map dmMap = new HashMap();
    getAllDomainMembers(domain, treeNodesMap);
    getAllDomainMembers(domainMember, dmMap);

    // validate if there is a domain member which only in domain not in domain member
    ElementDecl[] domainMemberNDList = (ElementDecl[])treeNodesMap
        .keySet().toArray(new ElementDecl[0]);
    for (ElementDecl elementDecl : domainMemberNDList) {
      // An element found in the presentation subtree but not under the domain member gets 4129;
      // its parent is named by the anchor of its parent relation link.
      if (!dmMap.containsKey(elementDecl)) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable; same message key
        TreeNodes treeNodes = (TreeNodes) treeNodesMap.get(elementDecl);
        RelationLink parentRelationLink = treeNodes.getRelationlinkModel().getParentRelationLink();
        int level = 1;
        int messageType = 4129;
        String[] params = {strRole, getStandardLabelValue((ElementDecl) parentRelationLink.getAnchor()),
            getStandardLabelValue(treeNodes.getElementDecl()),
            "http://xbrl.org/int/dim/arcrole/domain-member"};
        Object[] code = {treeNodes.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
    }

    // validate if there is a domain member which only in domain member not in domain

    domainMemberNDList = (ElementDecl[])dmMap.keySet().toArray(new ElementDecl[0]);
    for (ElementDecl elementDecl : domainMemberNDList) {
      // An element found only on the dimensional side raises warning 8197 against its own parent;
      // the arcrole parameter comes from the top domain member passed in, not from this member's
      // arc.
      if (!treeNodesMap.containsKey(elementDecl)) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable
        DomainMember domainMemberInRDM = (DomainMember) dmMap.get(elementDecl);
        DomainMember parent = domainMemberInRDM.getParent();
        int level = 2;
        int messageType = 8197;
        String[] params = {strRole, parent.getElementDecl().getId(),
            domainMemberInRDM.getElementDecl().getId(), domainMember.getArcrole()};
        Object[] code = {DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(parent, domainMemberInRDM), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);

      }
    }
  }

  /**
   * Pre-order walk over the copy's descendants; map put overwrites, so a repeated element keeps
   * its last node.
   */
  private void getAllDomainMembers(TreeNodes root, Map tns) {
    List domainChildren = root.getChildren();
    int size = domainChildren.size();
    for (int i = 0; i < size; i++) {
      TreeNodes treeNode = (TreeNodes) domainChildren.get(i);
      tns.put(treeNode.getElementDecl(), treeNode);
      getAllDomainMembers(treeNode, tns);
    }
  }

  /**
   * Same walk over DomainMember children, so both maps in
   * correspondenceValidateDomainToDomainMember are built in the same way.
   */
  private void getAllDomainMembers(DomainMember root, Map dmp) {
    DomainMemberList domainChildren = root.getChildren();
    int size = domainChildren.size();
    for (int i = 0; i < size; i++) {
      DomainMember dm = domainChildren.get(i);
      dmp.put(dm.getElementDecl(), dm);
      getAllDomainMembers(dm, dmp);
    }
  }

  /**
   * Linear search by element declaration equality; null when no member of the list matches.
   */
  private DomainMember getDomainMember(DomainMemberList domainList, TreeNodes domainNode) {
    int size = domainList.size();
    for (int i = 0; i < size; i++) {
      DomainMember domainMember = domainList.get(i);
      if (domainMember.getElementDecl().equals(domainNode.getElementDecl())) {
        return domainMember;
      }
    }
    return null;
  }

  /**
   * Linear search by element declaration equality; null tells correspondenceValidateTableToAxis
   * that the axis is not a dimension of the hypercube.
   */
  private DimensionItem getAxis(List<DimensionItem> axisList, TreeNodes axisNode) {
    int size = axisList.size();
    for (int i = 0; i < size; i++) {
      DimensionItem item = axisList.get(i);
      if (item.getElementDecl().equals(axisNode.getElementDecl())) {
        return item;
      }
    }
    return null;
  }

  /**
   * Linear search by element declaration equality among the axis copy's direct children only;
   * deeper nodes are never matched here.
   */
  private TreeNodes getDomain(List<TreeNodes> domainNodesList, DomainMember domainMember) {
    int size = domainNodesList.size();
    for (int i = 0; i < size; i++) {
      TreeNodes domainNode = domainNodesList.get(i);
      if (domainNode.getElementDecl().equals(domainMember.getElementDecl())) {
        return domainNode;
      }
    }
    return null;
  }

  /**
   * Linear search by element declaration equality; null means the presentation node has no primary
   * item counterpart.
   */
  private PrimaryItem getItem(List<PrimaryItem> primaryItemList, TreeNodes lineItem) {
    int size = primaryItemList.size();
    for (int i = 0; i < size; i++) {
      PrimaryItem item = primaryItemList.get(i);
      if (item.getElementDecl().equals(lineItem.getElementDecl())) {
        return item;
      }
    }
    return null;
  }

  private void correspondenceValidateTableToLineItems(TreeNodes tableNode, TreeNodes lineItemsNode,
      HasHypercubeRelationship hasHypercubeRelationship, String strRole) {

    // The line items element must be the primary item of the table's has-hypercube arc; otherwise
    // 4129 with the all arcrole is reported and no item comparison is made.
    PrimaryItem primaryItem = hasHypercubeRelationship.getPrimaryItem();
    if (!primaryItem.getElementDecl().equals(lineItemsNode.getElementDecl())) {
      int level = 1;
      int messageType = 4129;
      String[] params = {strRole, getStandardLabelValue(tableNode.getElementDecl()),
          getStandardLabelValue(lineItemsNode.getElementDecl()), "http://xbrl.org/int/dim/arcrole/all"};
      Object[] code = {lineItemsNode.getRelationlinkModel(), strRole};
      String msg = mesCreator.createMessage(messageType, params);
      USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
      reportError(msi);
      return;
    }
    correspondenceValidateItemToItem(lineItemsNode, primaryItem, strRole);
  }

  private void correspondenceValidateItemToItem(TreeNodes root, PrimaryItem primaryItem,
      String strRole) {
    // Both sides are flattened into lists in pre-order with the root excluded, so the check is on
    // element membership, not on tree shape or order.
    List itemChildren = new ArrayList();// childNodes
    getAllPrimaryItem(root, itemChildren);
    List pmList = new ArrayList();// item Children
    getAllPrimaryItem(primaryItem, pmList);
    int pmSize = pmList.size();
    int itemChildrenSize = itemChildren.size();
    if (itemChildrenSize == 0 && pmSize == 0) {
      return;
    }
    List checkedList = new ArrayList();
    for (int i = 0; i < itemChildrenSize; i++) {
      TreeNodes itemChild = (TreeNodes) itemChildren.get(i);
      PrimaryItem item = getItem(pmList, itemChild);
      // A presentation node with no matching primary item gets 4129 with the domain-member
      // arcrole, naming the anchor of its parent relation link.
      if (null == item) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable; same message key
        int level = 1;
        int messageType = 4129;
        String[] params = {strRole,
            getStandardLabelValue((ElementDecl) itemChild.getRelationlinkModel()
                .getParentRelationLink().getAnchor()),
            getStandardLabelValue(itemChild.getElementDecl()),
            "http://xbrl.org/int/dim/arcrole/domain-member"};
        Object[] code = {itemChild.getRelationlinkModel(), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      } else {
        // Declarations, not PrimaryItem objects, are recorded, so a primary item appearing twice
        // in the tree counts as matched once either copy is matched.
        checkedList.add(item.getElementDecl());
      }
    }
    // validate pmList's item which no relationship
    for (int i = 0; i < pmSize; i++) {
      PrimaryItem item = (PrimaryItem) pmList.get(i);
      // Each unmatched primary item raises warning 8197 against its parent primary item.
      if (!checkedList.contains(item.getElementDecl())) {
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable; same message key
        int level = 2;
        int messageType = 8197;
        String[] params = {strRole, item.getParentPrimaryItem().getElementDecl().getId(),
            item.getElementDecl().getId(), item.getArcrole()};
        Object[] code = {DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(item.getParentPrimaryItem(), item), strRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      }
    }
  }

  /**
   * Pre-order collection of all descendant primary items, root excluded; the size check returns
   * early, which matches what the empty loop would do.
   */
  private void getAllPrimaryItem(PrimaryItem item, List<PrimaryItem> list) {
    PrimaryItemList items = item.getChildPrimaryItems();
    int size = items.size();
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size; i++) {
      PrimaryItem primaryItem = items.get(i);
      list.add(primaryItem);
      getAllPrimaryItem(primaryItem, list);
    }
  }

  /**
   * Pre-order collection of all descendant nodes of the copy, root excluded; this is the
   * presentation counterpart of the walk above.
   */
  private void getAllPrimaryItem(TreeNodes nodes, List<TreeNodes> list) {
    List children = nodes.getChildren();
    int size = children.size();
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size; i++) {
      TreeNodes node = (TreeNodes) children.get(i);
      list.add(node);
      getAllPrimaryItem(node, list);
    }
  }

  /**
   * targetRoles gets every non-standard role returned by getAllXLinkRoles for 3; validate later
   * uses it to decide which presentation roles are compared.
   */
  private void correspondenceValidateRole(DimensionalTaxonomy xwandTaxonomy, Map map, List targetRoles, List roleTypeRea) {
    
    Enumeration enu = xwandTaxonomy.getTaxonomySet().getAllXLinkRoles((short) 3);
    while (enu.hasMoreElements()) {
      String dStrRole = (String) enu.nextElement();
      if (isStandardXLinkRole(dStrRole)) {
        continue;
      }
      targetRoles.add(dStrRole);
    }

    String[] presentationRoles = (String[])map.keySet().toArray(new String[0]);
    for (int i = 0, size = presentationRoles.length; i < size; i++) {
      String pStrRole = presentationRoles[i];
      TreeNodes tn = (TreeNodes)map.get(pStrRole);
      // Every presentation role goes into roleTypeRea, including roles without tables, so a
      // dimensional role with any presentation role is never warned about below.
      roleTypeRea.add(pStrRole);
      // table presentation in dimensional
      if (!targetRoles.contains(pStrRole)) {
        // A presentation role with tables but no dimensional role gets 4128, anchored at its first
        // table copy; roles without tables are skipped.
        if (tn.getChildren().size() == 0) {
          continue;
        }
        TreeNodes table = tn.getChildren().get(0);
        // MismatchofDimensionalAttributesbetweenHasHypercubeandTable;
        int level = 1;
        int messageType = 4128;
        String[] params = {presentationRoles[i]};
        Object[] code = {table.getRelationlinkModel(), pStrRole};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportError(msi);
      }
    }
    // dimension roles without a presentation
    RelationLinkMap hsMap = xwandTaxonomy.getTaxonomySet()
        .getRelationLinkMap((short) 3);
    // The second role list comes from the link map's roles, so a role present there but in no
    // presentation role raises warning 8193.
    Enumeration tempRoleTypeRefs = removeStandardXLinkRole(hsMap.getRoles());
    while (tempRoleTypeRefs.hasMoreElements()) {
      String dStrRole = (String) tempRoleTypeRefs.nextElement();
      if (!roleTypeRea.contains(dStrRole)) {
       
        int level = 2;
        int messageType = 8193;
        String[] params = {dStrRole};
        Object[] code = new Object[2];
        // The report is anchored at the first own has-hypercube arc of the first root primary
        // item, or, without root primary items, at the first child model of the first root link.
        if (xwandTaxonomy.getRootPrimaryItems(dStrRole).size() != 0) {
          PrimaryItem pitem = xwandTaxonomy.getRootPrimaryItems(dStrRole).get(0);
          code[0] = DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(pitem, pitem.getHasHypercubeRelationships().get(0));
        } else {
          LinkList linkList = hsMap.getRootRelationLinks(dStrRole);
          LinkModelList lml = hsMap.getChildModels(dStrRole, (RelationLink)linkList.get(0));
          RelationLinkModel model = (RelationLinkModel) lml.get(0);
          code[0] = model;
        }
        
        code[1] = dStrRole;
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);

      } 
    
    }

  }

  /**
   * Make a TreeNode of Presentation Role for Table structure.
   * 
   * @param modelList
   * @param role
   * @param node
   */
  private void makePresentationLinkTree(LinkModelList modelList, String role, TreeNodes node) {
    // Builds the raw tree depth-first: each child node gets its anchor element and relation link
    // model, and its own children are added before the next sibling is handled.
    TreeNodes newNode = null;
    RelationLinkModel model = null;
    LinkInformation linkInfo = null;
    ElementDecl elementDecl = null;
    LinkModelList lml = null;
    int size = modelList.size();
    for (int i = 0; i < size; i++) {
      model = (RelationLinkModel) modelList.get(i);
      linkInfo = model.getLinkInformation();
      PresentationLink parentPresentationLink = (PresentationLink) model.getChildRelationLink();
      elementDecl = (ElementDecl) parentPresentationLink.getAnchor();
      newNode = new TreeNodes();
      newNode.setElementDecl(elementDecl);
      newNode.setRelationlinkModel(model);
      node.add(newNode);
      // Children come with resolving and ordering applied, the same filter validate uses for the
      // roots, so the whole tree follows resolved arc order.
      lml = parentPresentationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
      makePresentationLinkTree(lml, role, newNode);
      // The ELR contains a presentation entry that does
      // not represent a parent-child relationship between{1} and {2}.
      // The arcrole type is {3}.

      String arcrole = linkInfo.getArc().getArcrole();
      // Any arc in the presentation tree other than parent-child raises warning 8198, but the node
      // was already added and stays in the tree for all later checks.
      if (!"http://www.xbrl.org/2003/arcrole/parent-child".equals(arcrole)) {
        int level = 2;
        int messageType = 8198;
        String[] params = {role, node.getLabelAttribute(), newNode.getLabelAttribute(),
            model.getLinkInformation().getArc().getArcrole()};
        Object[] code = {newNode.getRelationlinkModel(), role};
        String msg = mesCreator.createMessage(messageType, params);
        USGAAPTableStructureValidationException msi = new USGAAPTableStructureValidationException(level, messageType, msg, code);
        reportWarning(msi);
      }
    }
  }

  /**
   * Get Standard Label Value for the Element Declaration.
   * 
   * @param ed ElementDeclaration
   * @return the standard label, or the element name if no label is found
   */
  private String getStandardLabelValue(ElementDecl ed) {
    // Uses the JVM default locale, so results of every suffix test can change with the locale the
    // validator runs under.
    return getStandardLabelValue(ed, Locale.getDefault().getLanguage(), Locale.getDefault()
        .getCountry());
  }

  /**
   * Get Standard Label Value for the Element Declaration.
   * 
   * @param ed ElementDeclaration
   * @param lang Language of the Label
   * @param country Country
   * @return the standard label, or the element name if no label is found
   */
  private String getStandardLabelValue(ElementDecl ed, String lang, String country) {
    // Lookup order is language-country, language, en-US, en; for a default locale of fr_CA that is
    // fr-CA, fr, en-US, en, and with an empty country the first key ends in a hyphen.
    Label label = ed.getStandardLabel(lang + "-" + country);
    if (label == null) {
      label = ed.getStandardLabel(lang);
    }
    if (label == null) {
      label = ed.getStandardLabel("en-US");
    }
    if (label == null) {
      label = ed.getStandardLabel("en");
    }

    // With no label in any of the four lookups, the element name is returned, so suffix tests then
    // run against the name.
    return label != null ? label.getLabelElementsAsString() : ed.getName();
  }

  /**
   * Dispatches validation error information to the handler.
   * 
   * @param vEx Error information
   */
  private void reportError(USGAAPTableStructureValidationException vEx) {
    // Every error goes through here to the handler, which decides whether to collect, log or
    // throw.
    handler.error(vEx);
  }

  private void reportWarning(USGAAPTableStructureValidationException vEx) {
    handler.warning(vEx);
  }

  private static boolean isStandardXLinkRole(String role) {
    // Plain prefix test; a null role would throw NullPointerException from startsWith.
    return role.startsWith(STANDARD_ELR_PREFIX_FASB_ORG);
  }

  /**
   * Drains the given enumeration, so the caller must not reuse it, and returns the remaining roles
   * in their original order.
   */
  private static Enumeration removeStandardXLinkRole(Enumeration enu) {
    List removed = new ArrayList();
    while (enu.hasMoreElements()) {
      String role = (String) enu.nextElement();
      if (isStandardXLinkRole(role)) {
        continue;
      }
      removed.add(role);
    }
    return Collections.enumeration(removed);
  }
}
