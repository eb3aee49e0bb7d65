package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks the numbered rules of sections 6.8 and 6.9. Rules that cannot be tested automatically are
 * reported at level 3 with no target and always return true. Actual violations are reported at
 * level 1 with the offending declaration or link as target, and the check returns false.
 */
public class EDGARManualValidatorV16
  implements EDGARManualValidator
{
  private static final HashSet labelRoleUris;
  private static final HashSet excludedNamespaces;
  private static final HashSet standardNamespaces;
  /**
   * These lists start as null and must be filled before any linkbase or balance check runs, since
   * those checks call size() or addAll() on them without a null test.
   */
  private List schemaDocuments = null;
  private List calculationLinkbases = null;
  private List labelLinkbases = null;
  private List definitionLinkbases = null;
  private List calculationLinkbases2 = null;
  private List referenceLinkbases = null;
  /**
   * Each entry is cast to String and used as the role when looking up relationships in
   * checkMonetaryBalance2.
   */
  private List balanceSheetItems = null;
  private String namespacePrefix = "";
  private SQLXBRLQuery query = null;
  private ERXL erxl;
  /**
   * When choosing the effective relationship, entries of the equivalent list that are contained in
   * this set are skipped.
   */
  private Set ignoredDocuments;
  private RelationLinkFilter arcFilter2;

  /**
   * Informational only: reports the rule at level 3 and always passes.
   */
  private boolean checkSchemaVersionDate(Instance theInstance)
  {
    reportMessage("6.8.1", "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.", MessageCreator.createMessage("edgarManual.msg6_8_1"), null, 3);

    return true;
  }
  private boolean checkLinkbaseRefs(Instance theInstance) {
    reportMessage("6.8.2", "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkStandardRoleDefinitions(Instance theInstance) {
    reportMessage("6.8.3", "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkStandardLabelPreference(Instance theInstance) {
    reportMessage("6.8.4", "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  /**
   * A null or empty name returns false without reporting anything. Only names that fail
   * validateNameAttribute produce a 6.8.5 message.
   */
  private boolean checkElementNameLC3(ElementDecl theElementDecl)
  {
    // Starts with a space so the collected reasons read as a continuation of the message text.
    StringBuffer errorMessage = new StringBuffer(" ");
    String name = theElementDecl.getName();

    if ((name == null) || (name.length() == 0)) {
      return false;
    }

    boolean result = validateNameAttribute(name, errorMessage);

    if (result == false) {
      reportMessage("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.err6_8_5", new String[] { getQualifiedName(theElementDecl), errorMessage.toString() }), new ElementDecl[] { theElementDecl }, 1);
    }

    return result;
  }

  /**
   * Appends one numbered reason per broken rule to errorMessage and returns false if any rule
   * fails. The checks do not stop at the first failure, so a single name can collect several
   * reasons.
   */
  private boolean validateNameAttribute(String name, StringBuffer errorMessage)
  {
    boolean result = true;

    if ((name == null) || (name.length() == 0)) {
      return false;
    }

    char firstChar = name.charAt(0);
    // The underscore and lowercase tests are independent. A leading digit passes both, because
    // Character.isLowerCase is false for digits.
    if (firstChar == '_') {
      result = false;
      errorMessage.append(" 3. The first character of a name attribute must not be underscore.");
    }
    if (Character.isLowerCase(firstChar)) {
      result = false;
      errorMessage.append(" 4. The first character of the a name attribute must be capitalized.");
    }
    int len = name.length();

    // The reason text is appended once for every forbidden character found. A name holding three
    // of them gets the sentence three times.
    for (int i = 0; i < len; i++) {
      char targetChar = name.charAt(i);
      if ((targetChar == '(') || (targetChar == ')') || (targetChar == '*') || (targetChar == '+') || (targetChar == '[') || (targetChar == ']') || (targetChar == '?') || (targetChar == '\\') || (targetChar == '/') || (targetChar == '^') || (targetChar == '{') || (targetChar == '}') || (targetChar == '|') || (targetChar == '@') || (targetChar == '#') || (targetChar == '%') || (targetChar == '^') || (targetChar == '=') || (targetChar == '~') || (targetChar == '`') || (targetChar == '\u201c') || (targetChar == '\u2018') || (targetChar == ';') || (targetChar == ':') || (targetChar == ',') || (targetChar == '<') || (targetChar == '>') || (targetChar == '&') || (targetChar == '$') || (targetChar == '\u20a4') || (targetChar == '\u20ac'))
      {
        result = false;
        errorMessage.append(" 5. The following characters are not allowed in a name attribute:");
      }
    }

    // The limit is inclusive: a 200-character name passes and a 201-character name fails.
    if (name.length() > 200) {
      result = false;
      errorMessage.append(" 6. The name attribute may not exceed 200 characters.");
    }

    return result;
  }

  private boolean checkCompanySpecificNames(Instance theInstance) {
    reportMessage("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkNameConsistency(Instance theInstance) {
    reportMessage("6.8.7", "An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkAbstractElementUse(Instance theInstance) {
    reportMessage("6.8.8", "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkMonetaryTypeUse(Instance theInstance) {
    reportMessage("6.8.9", "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkDistinctElements(Instance theInstance) {
    reportMessage("6.8.10", "Do not declare different elements for different values of the same underlying line item.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  /**
   * Only monetary items are checked. The element counts as appearing on a statement if it has a
   * parent or a child relationship under any of the balanceSheetItems roles. Elements with no such
   * relationship, including every element when the role list is empty, pass without a message.
   */
  private boolean checkMonetaryBalance2(ElementDecl theElementDecl) {
    if (!theElementDecl.isMonetaryItemDecl()) {
      return true;
    }
    LinkModelList linkModels = null;

    int size = this.balanceSheetItems.size();
    for (int idx = 0; idx < size; idx++) {
      String role = (String)this.balanceSheetItems.get(idx);
      linkModels = theElementDecl.getParentRelationLinkModels((short)1, this.arcFilter2, role, null);

      // Parent relationships are tried first. Child relationships are looked up only when the
      // element has no parent in this role.
      if (linkModels.size() == 0)
      {
        linkModels = theElementDecl.getChildRelationLinkModels((short)1, this.arcFilter2, role, null);
      }

      // The first role with any relationship settles it, so the remaining roles are not examined.
      if (linkModels.size() > 0) {
        break;
      }
    }

    if ((linkModels == null) || (linkModels.size() == 0)) {
      return true;
    }
    if (theElementDecl.getBalance() == null) {
      reportMessage("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", MessageCreator.createMessage("edgarManual.err6_8_11", new String[] { getQualifiedName(theElementDecl) }), new ElementDecl[] { theElementDecl }, 1);

      return false;
    }

    return true;
  }

  private boolean checkInstantPeriodType(Instance theInstance)
  {
    reportMessage("6.8.12", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkAdjustmentPeriodType(Instance theInstance)
  {
    reportMessage("6.8.13", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkPercentRatio(Instance theInstance) {
    reportMessage("6.8.14", "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkPureRatio(Instance theInstance) {
    reportMessage("6.8.15", "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkDateItemType(Instance theInstance) {
    reportMessage("6.8.16", "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkStringItemType(Instance theInstance) {
    reportMessage("6.8.17", "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  private boolean checkDomainItemType(Instance theInstance) {
    reportMessage("6.8.18", "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  private boolean checkTotalDomainMember(Instance theInstance) {
    reportMessage("6.8.19", "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  private boolean checkDimensionSubstitution(Instance theInstance) {
    reportMessage("6.8.20", "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  private boolean checkHypercubeSubstitution(Instance theInstance) {
    reportMessage("6.8.21", "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  /**
   * Reports nothing and always passes.
   */
  private boolean checkRule6822(Instance theInstance) {
    return true;
  }

  private boolean checkTextBlockItemType(Instance theInstance) {
    reportMessage("6.8.23", "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  private boolean checkXLinkValidity(Instance theInstance) {
    reportMessage("6.9.1", "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), null, 3);

    return true;
  }

  private boolean checkEffectiveRelationships(Instance theInstance)
  {
    reportMessage("6.9.2", "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.", MessageCreator.createMessage("edgarManual.msg6_9_2"), null, 3);

    return true;
  }

  /**
   * Walks every arc of every label, calculation, definition, second calculation and reference
   * linkbase. Each one that isEffectiveLinkInformation rejects is reported, and the method keeps
   * going so that every ineffectual arc is listed, not just the first.
   */
  private boolean checkIneffectualRelationships(Instance theInstance)
  {
    boolean result = true;

    List linkbases = new ArrayList();

    linkbases.addAll(this.labelLinkbases);

    linkbases.addAll(this.calculationLinkbases);

    linkbases.addAll(this.definitionLinkbases);

    linkbases.addAll(this.calculationLinkbases2);

    linkbases.addAll(this.referenceLinkbases);

    int linkbaseCount = linkbases.size();
    for (int i = 0; i < linkbaseCount; i++) {
      Linkbase linkbase = (Linkbase)linkbases.get(i);
      XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
      int declCount = xLinkDecls.size();
      for (int j = 0; j < declCount; j++) {
        XLinkDecl xLinkDecl = xLinkDecls.get(j);
        LinkInformationList linkInffs = xLinkDecl.getLinkInformationList();
        int infCount = linkInffs.size();
        for (int k = 0; k < infCount; k++) {
          LinkInformation linkInf = linkInffs.get(k);

          if (!isEffectiveLinkInformation(linkInf)) {
            result = false;

            String documentName = URIUtils.getUnescapedSystemId(linkbase.getSystemId());

            String linkName = xLinkDecl.getRole();

            String arcName = linkInf.getArc().getArcrole();

            int arcPriority = linkInf.getArc().getPriority();

            LinkModel ownerLink = linkInf.getOwnerLinkModel();
            String parentName;
            String childName;
            // Owners that are not relation links are treated as resource links. For those, the
            // child column shows the resource text, not an element name.
            if ((ownerLink instanceof RelationLinkModel)) {
              RelationLinkModel relationLink = (RelationLinkModel)ownerLink;

              parentName = getQualifiedName((ElementDecl)relationLink.getParentRelationLink().getAnchor());

              childName = getQualifiedName((ElementDecl)relationLink.getChildRelationLink().getAnchor());
            }
            else {
              ResourceLinkModel resourceLink = (ResourceLinkModel)ownerLink;
              parentName = getQualifiedName((ElementDecl)resourceLink.getAnchor());

              childName = getResourceText(resourceLink.getResource());
            }

            reportMessage("6.9.3", "A link:linkbase in a submission must have no ineffectual relationships.", MessageCreator.createMessage("edgarManual.err6_9_3", new String[] { documentName, linkName, arcName, String.valueOf(arcPriority), parentName, childName }), new Object[] { ownerLink }, 1);
          }
        }
      }
    }

    return result;
  }

  /**
   * Decides whether linkInf is the one effective relationship among its equivalents, itself
   * included. A lone relationship is effective unless its use is "prohibited".
   */
  private boolean isEffectiveLinkInformation(LinkInformation linkInf)
  {
    LinkInformationList equivalentLinkInfs = linkInf.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();

    // Any non-ignored equivalent with a strictly higher priority makes linkInf ineffective at
    // once. Otherwise the highest priority wins, and on a tie a prohibited arc replaces the
    // current pick. Example: an optional arc at priority 0 and a prohibited arc at priority 1. The
    // optional one returns false, because 1 > 0. The prohibited one is picked and returns true.
    if (equivalentLinkInfs.size() == 1) {
      return !"prohibited".equals(linkInf.getArc().getUse());
    }
    LinkInformation effectiveLinkInf = null;
    int size = equivalentLinkInfs.size();
    for (int i = 0; i < size; i++) {
      LinkInformation equivalentLinkInf = equivalentLinkInfs.get(i);

      if (!this.ignoredDocuments.contains(equivalentLinkInf))
      {
        int equivPriority = equivalentLinkInf.getArc().getPriority();

        if (equivPriority > linkInf.getArc().getPriority()) return false;
        if (effectiveLinkInf != null) {
          int effectivePriority = effectiveLinkInf.getArc().getPriority();

          if (equivPriority > effectivePriority) {
            effectiveLinkInf = equivalentLinkInf;
          }
          else if (equivPriority == effectivePriority)
          {
            // Between two non-prohibited arcs of equal priority, the one listed first stays
            // effective, so the later ones are reported as ineffectual.
            if ("prohibited".equals(equivalentLinkInf.getArc().getUse()))
              effectiveLinkInf = equivalentLinkInf;
          }
        }
        else {
          effectiveLinkInf = equivalentLinkInf;
        }
      }
    }
    // Identity comparison: linkInf must be the exact object picked.
    return effectiveLinkInf == linkInf;
  }

  /**
   * The resource type decides the cast: 4 is read as a Label, 6 as a Footnote and 5 as a
   * Reference. Any other type yields an empty string.
   */
  private String getResourceText(Resource resource)
  {
    if (resource.getResourceType() == 4)
      return ((Label)resource).getLabelElementsAsString();
    if (resource.getResourceType() == 6)
      return ((Footnote)resource).getFootnoteElementsAsString();
    // A reference is rendered as "localName : value" pairs separated by two spaces. Parts A=1 and
    // B=2 give "A : 1  B : 2".
    if (resource.getResourceType() == 5) {
      StringBuffer ret = new StringBuffer();
      Reference ref = (Reference)resource;
      PartList parts = ref.getParts();
      int size = parts.size();
      for (int i = 0; i < size; i++) {
        Part part = parts.get(i);
        ret.append(part.getLocalName());
        ret.append(" : ");
        ret.append(part.getValue());
        if (i < size - 1)
          ret.append("  ");
      }
      return ret.toString();
    }
    return "";
  }

  /**
   * Runs validateDocumentLinks on every linkbase, in this order: calculation, label, definition,
   * second calculation, reference. A failure does not stop the loop, so every document is checked
   * and reported.
   */
  private boolean checkLinkbases(Instance theInstance, boolean isXlinkValidityChecked, boolean isEffectiveRelationshipsChecked, boolean isIneffectualRelationshipsChecked, boolean isLinkbaseSizeChecked, boolean isNonFilingEntityNumberChecked, boolean isPeriodCoverBalanceChecked, boolean isSubparagraphChecked, boolean isSubparagraph2Checked)
  {
    // When every flag is off, nothing is read, not even the taxonomy set, and the check passes.
    if ((!isXlinkValidityChecked) && (!isEffectiveRelationshipsChecked) && (!isIneffectualRelationshipsChecked) && (!isLinkbaseSizeChecked) && (!isNonFilingEntityNumberChecked) && (!isPeriodCoverBalanceChecked) && (!isSubparagraphChecked) && (!isSubparagraph2Checked))
    {
      return true;
    }

    TaxonomySet taxonomySet = theInstance.getTaxonomySet();

    boolean result = true;

    int size = this.calculationLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.calculationLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.labelLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.labelLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.definitionLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.definitionLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.calculationLinkbases2.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.calculationLinkbases2.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    size = this.referenceLinkbases.size();
    for (int i = 0; i < size; i++) {
      Linkbase recognitionLinkbase = (Linkbase)this.referenceLinkbases.get(i);

      if (!validateDocumentLinks(taxonomySet, recognitionLinkbase, isXlinkValidityChecked, isEffectiveRelationshipsChecked, isIneffectualRelationshipsChecked, isLinkbaseSizeChecked, isNonFilingEntityNumberChecked, isPeriodCoverBalanceChecked, isSubparagraphChecked, isSubparagraph2Checked))
      {
        result = false;
      }
    }

    return result;
  }

}
