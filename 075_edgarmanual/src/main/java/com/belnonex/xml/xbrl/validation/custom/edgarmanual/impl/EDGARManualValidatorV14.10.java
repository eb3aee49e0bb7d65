package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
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
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV14 implements EDGARManualValidator
{
  private static final HashSet knownNames;
  private static final HashSet allowedTypes;

  private List schemas = null;
  private List calculationLinkbases = null;
  private List labelLinkbases = null;
  private List definitionLinkbases = null;
  private List calculationLinkbases2 = null;
  private List referenceLinkbases = null;

  private List balanceCheckElements = null;

  private String usTypesNamespace =  "http://xbrl.us/us-types/";

  private SQLXBRLQuery query = null;
  private XBRLEntityResolver entityResolver;
  private Set elementSet;
  private RelationLinkFilter notAllFilter;

  // ******************** manual checks ********************

  // 6.8

  private boolean checkSchemaVersionDate(Instance instance)
  {
    // Rules like this one cannot be tested from the DTS here. The method only announces the rule
    // with an informational message and always returns true.
    boolean pass = true;
    report("6.8.1", "A schema that changes any xsd:element or type declarations or changes "
    + "any relationships in its DTS from an earlier version of itself in such a way as to "
    + "invalidate earlier instances must use only the {versionDate} portion of its "
    + "targetNamespace attribute to identify the new version.", MessageCreator.createMessage("edgarManual.msg6_8_1"), null, 3);
    return pass;
  }

  private boolean checkRequiredLinkbaseRefs(Instance instance)
  {
    boolean pass = true;
    report("6.8.2", "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  private boolean checkArcroleTypeDuplicates(Instance instance)
  {
    boolean pass = true;
    report("6.8.3", "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkStandardLabelPreference(Instance instance)
  {
    boolean pass = true;
    report("6.8.4", "Wherever possible, registrants should assign a standard and other labels "
     + "for an element defined in a standard taxonomy schema in preference to declaring a "
     + "new element in a company schema. "
     , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  /**
   * An empty or null name fails without any report being made.
   */
  private boolean checkElementNameLC3(ElementDecl elementDecl)
  {
    boolean pass = true;
    // Starts with a space so that the appended numbered reasons read as separate sentences in the
    // message.
    StringBuffer errorMessage = new StringBuffer(" ");

    String name = elementDecl.getName();

    if(name == null || name.length() == 0)
    {
      return false;
    }

    pass = checkNameAttributeChars(name, errorMessage);
    if(!pass)
    {
      report("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.err6_8_5", new String[]{getQualifiedName(elementDecl), errorMessage.toString()}), new ElementDecl[]{elementDecl}, 1);
    }

    return pass;
  }

  /**
   * Appends every reason that applies rather than stopping at the first, so one name can report
   * several rules. Null or empty input returns false with nothing appended.
   */
  private boolean checkNameAttributeChars(String name, StringBuffer errorMessage)
  {
    boolean pass = true;

    if(name == null || name.length() == 0)
    {
      return false;
    }
    // first character
    char firstChar = name.charAt(0);
    // Underscore is not lowercase, so these two tests never both fire for the same character.
    if(firstChar == '_')
    {
      pass = false;
      errorMessage.append(" 3. The first character of a name attribute must not be underscore."); // don't localize
    }
    if(Character.isLowerCase(firstChar))
    {
      pass = false;
      errorMessage.append(" 4. The first character of the a name attribute must be capitalized."); // don't localize
    }
    // other characters
    int length = name.length();
    for(int i = 0; i < length; i++)
    {
      char c = name.charAt(i);
      // The message for rule 5 is appended once for each offending character, so a name with three
      // such characters repeats it three times.
      if(  c == '(' || c == ')'
        || c == '*' || c == '+'
        || c == '[' || c == ']'
        || c == '?' || c == '\\'
        || c == '/' || c == '^'
        || c == '{' || c == '}'
        || c == '|' || c == '@'
        || c == '#' || c == '%'
        || c == '^' || c == '='
        || c == '~' || c == '`'
        || c == '\u201c' || c == '\u2018' // don't localize
        || c == ';' || c == ':'
        || c == ',' || c == '<'
        || c == '>' || c == '&'
        || c == '$' || c == '\u20a4'
        || c == '\u20ac'
        )
      {
        pass = false;
        errorMessage.append(" 5. The following characters are not allowed in a name attribute:"); // don't localize
      }
    }

    // A name of exactly 200 characters is allowed; 201 fails.
    if(name.length() > 200)
    {
        pass = false;
        errorMessage.append(" 6. The name attribute may not exceed 200 characters."); // don't localize
    }

    return pass;
  }

  private boolean checkNoCompanySpecificNames(Instance instance)
  {
    boolean pass = true;
    report("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name attribute.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkNameMatchesLabel(Instance instance)
  {
    boolean pass = true;
    report("6.8.7", "An xsd:element name attribute should be consistent with its standard label "
    + "and follow a similar style to the convention used in standard taxonomies.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkAbstractElementDeclared(Instance instance)
  {
    boolean pass = true;
    report("6.8.8", "Declare an xsd:element with an abstract attribute equal to 'true' if an "
    + "appropriate abstract element does not exist, and use the presentation linkbase to "
    + "have facts rendered sequentially.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkMonetaryItemTypeUse(Instance instance)
  {
    boolean pass = true;
    report("6.8.9", "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkNoDuplicateLineItemElements(Instance instance)
  {
    boolean pass = true;
    report("6.8.10", "Do not declare different elements for different values of the same underlying line item.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  /**
   * Only monetary items are tested. The element must have a balance attribute only if it has a
   * relation, in either direction, to one of the names in balanceCheckElements.
   */
  private boolean checkMonetaryBalanceAttribute(ElementDecl element)
  {
    if(!element.isMonetaryItemDecl()) return true;
    // look for a relation link to one of the balance check elements
    boolean pass = true;
    LinkModelList relationLinkModelList = null;
    // balanceCheckElements and notAllFilter must already be set. An empty list leaves
    // relationLinkModelList null, and the method then passes.
    int size = balanceCheckElements.size();
    for(int i = 0; i < size; i++)
    {
      String toElementName = (String)balanceCheckElements.get(i);
      relationLinkModelList = element.getParentRelationLinkModels((short)1, notAllFilter, toElementName, null);
      // Parent relations are tried first. Child relations are only looked up when the parent
      // lookup for the same name finds nothing.
      if(relationLinkModelList.size() == 0)
      {
        relationLinkModelList = element.getChildRelationLinkModels((short)1, notAllFilter, toElementName, null);
      }
      // The first name with any matching relation ends the search. The lists for the other names
      // are not consulted.
      if(relationLinkModelList.size() > 0) break;
    }
    if(relationLinkModelList == null || relationLinkModelList.size() == 0)
    {
      // element not part of an income sheet, balance sheet
      return true;
    }

    // appears on income or balance sheet
    if(element.getBalance() == null)
    {
      // The last argument of report is 1 where a rule is found violated and 3 where the rule is
      // only announced.
      report("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{getQualifiedName(element)}),  new ElementDecl[]{element}, 1);
      pass = false;
    }

    return pass;
  }

  private boolean checkInstantPeriodType(Instance instance)
  {
    boolean pass = true;
    report("6.8.12", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
    + "has an xbrli:periodType attribute equal to 'instant' if and only if it represents "
    + "beginning and end of period balances, as distinct to balances defined over a period "
    + "of time.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkAdjustmentPeriodType(Instance instance)
  {
    boolean pass = true;
    report("6.8.13", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
    + "that represents an adjustment must have a xbrli:periodType attribute equal to "
    + "'duration'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkPercentItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.14", "A ratio of values that would have the same unitRef attribute must be "
    + "declared as an xsd:element with a type attribute equal to us-types:percentItemType "
    + "even though its value is not scaled by 100.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkPureItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.15", "A ratio of values for which its facts would have different values for the "
    + "unitRef attribute and a denominator other than xbrli:shares must be declared as "
    + "an xsd:element with a type attribute equal to xbrli:pureItemType.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkDateItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.16", "If facts in an instance are dates, but no xsd:element in a standard "
    + "taxonomy with a type attribute equal to 'xbri:dateItemType' is appropriate, "
    + "declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
  }

  private boolean checkStringItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.17", "If facts in an instance are a mixture of text, date, numbers or other "
    + "values, and no xsd:element in a standard taxonomy with a type attribute equal to "
    + "'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type "
    + "attribute equal to 'xbrli:stringItemType'.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return pass;
   }

  private boolean checkDomainItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.18", "If no standard taxonomy schema contains domain member elements specific "
     + "enough to distinguish between facts needing distinct values of "
     + "'xbrldi:explicitMember', then declare an xsd:element with a type attribute "
     + "equal to 'us-types:domainItemType'."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  private boolean checkNoTotalDomainMember(Instance instance)
  {
    boolean pass = true;
    report("6.8.19", "Do not declare an xsd:element with a type attribute equal to "
    + "'us-types:domainItemType' as an explicit 'total' domain member."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  private boolean checkDimensionItemSubstitution(Instance instance)
  {
    boolean pass = true;
    report("6.8.20", "For value and narrative facts, declare an xsd:element with a "
    + "substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard "
    + "taxonomy schema contains no Axis element for a reporting axis appearing in the "
    + "original HTML/ASCII document."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  private boolean checkHypercubeItemSubstitution(Instance instance)
  {
    boolean pass = true;
    report("6.8.21", "Declare an xsd:element with a substitutionGroup attribute equal to "
    + "'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements "
    + "appropriate to the reporting axis needed."
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }

  /**
   * Tests the whole set of schemas, not each hypercube. A single text-block element anywhere
   * satisfies every hypercube, and at most one report is made.
   */
  private boolean checkTextBlockForHypercube(Instance instance)
  {
    boolean pass = true;
    boolean hasHypercube = false;
    boolean hasTextBlock = false;
    int size = schemas.size();
    for(int i = 0; i < size; i++)
    {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      ElementDeclList edcl = schema.getElementDecls();
      int declSize = edcl.size();
      for(int j = 0; j < declSize; j++)
      {
        ElementDecl ed = edcl.get(j);
        // Hypercube items are counted whether or not they are abstract. Text blocks count only
        // when not abstract.
        if(DimensionalTaxonomyUtils.isHypercubeItem(ed))
        {
          hasHypercube = true;
        }
        else if(!ed.isAbstract())
        {
          // The namespace must equal usTypesNamespace exactly, including the trailing slash, and
          // the type local name must be textBlockItemType.
          if(usTypesNamespace.equals(ed.getTypeNamespaceURI()))
          {
            String typeLocalName = ed.getTypeLocalName();
            if("textBlockItemType".equals(typeLocalName))
            {
              hasTextBlock = true;
            }
          }
        }
      }
    }

    if(hasHypercube)
    {
      if(!hasTextBlock)
      {
        report("6.8.22", "If an xsd:element is declared with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' then an xsd:element with a type attribute equal to 'us-types:textBlockItemType' must also be declared, to be used for the fact that will contain the entire text of that table.", MessageCreator.createMessage("edgarManual.err6_8_22"), null, 1);
        pass = false;
      }
    }
    return pass;
  }

  private boolean checkTextBlockItemType(Instance instance)
  {
    boolean pass = true;
    report("6.8.23", "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table. "
    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return pass;
  }


  // 6.9.1 Linkbase test
  private boolean checkLinkbaseXLinkValid(Instance instance)
  {
    boolean pass = true;
    report("6.9.1", "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), null, 3);
    return pass;
  }

  private boolean checkEffectiveRelationships(Instance instance)
  {
    boolean pass = true;
    report("6.9.2", "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of 'optional' that has a higher value of the priority attribute than any equivalent relationship in its base set. "
    , MessageCreator.createMessage("edgarManual.msg6_9_2"), null, 3);
    return pass;
  }

  /**
   * Reports every ineffectual relationship in all five linkbase lists. It does not stop at the
   * first one. All five lists must be non-null, because addAll throws on a null collection.
   */
  private boolean checkIneffectualRelationships(Instance instance)
  {
    boolean pass = true;
    List linkbases = new ArrayList();
    linkbases.addAll(labelLinkbases);
    linkbases.addAll(calculationLinkbases);
    linkbases.addAll(definitionLinkbases);
    linkbases.addAll(calculationLinkbases2);
    linkbases.addAll(referenceLinkbases);

    int largeSize = linkbases.size();
    for(int i = 0; i < largeSize; i++)
    {
      Linkbase linkbase = (Linkbase)linkbases.get(i);
      XLinkDeclList xldcl = linkbase.getXLinkDecls();
      int xlinkSize = xldcl.size();
      for(int j = 0; j < xlinkSize; j++)
      {
        XLinkDecl xlink = (XLinkDecl)xldcl.get(j);
        LinkInformationList linkInfoList = (LinkInformationList)xlink.getLinkInformationList();
        int linkInfoSize = linkInfoList.size();
        for(int k = 0; k < linkInfoSize; k++)
        {
          LinkInformation linkInfo = (LinkInformation)linkInfoList.get(k);
          // One report is made per failing LinkInformation, so a linkbase can produce many 6.9.3
          // messages.
          if(!isEffectiveLinkInformation(linkInfo))
          {
            pass = false;
            String linkbaseName = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            String extLinkRole = xlink.getRole();
            String arcRole = linkInfo.getArc().getArcrole();
            int priority = linkInfo.getArc().getPriority();
            LinkModel linkModel = linkInfo.getOwnerLinkModel();
            String fromName = null;
            String toName = null;
            // Any link model that is not a RelationLinkModel is cast to ResourceLinkModel. Both
            // anchors, and the resource anchor, are cast to ElementDecl, so another kind of model
            // or anchor would throw ClassCastException.
            if(linkModel instanceof RelationLinkModel)
            {
              RelationLinkModel rlm = (RelationLinkModel)linkModel;
              fromName = getQualifiedName((ElementDecl)rlm.getParentRelationLink().getAnchor());
              toName = getQualifiedName((ElementDecl)rlm.getChildRelationLink().getAnchor());
            }
            else //Resource
            {
              ResourceLinkModel rlm = (ResourceLinkModel)linkModel;
              fromName = getQualifiedName((ElementDecl)rlm.getAnchor());
              toName = getResourceText(rlm.getResource());
            }
            report("6.9.3", "A link:linkbase in a submission must have no ineffectual relationships.", MessageCreator.createMessage("edgarManual.err6_9_3", new String[]{linkbaseName, extLinkRole, arcRole, String.valueOf(priority), fromName, toName}),  new Object[]{linkModel}, 1);
          }
        }
      }
    }

    return pass;
  }

  /**
   * Decides whether this relationship survives among its equivalents, including itself. With no
   * equivalents, only a prohibited arc loses. Otherwise no counted equivalent may outrank it by
   * priority, and it must also win the tie-break below. Example: priorities 0 and 1 with this one
   * at 0 returns false; with this one at 1 it wins.
   */
  private boolean isEffectiveLinkInformation(LinkInformation linkInfo)
  {
    LinkInformationList equivalentAndSelf = linkInfo.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
    // A size of 1 means the list holds only this entry, so no ranking is needed.
    if(equivalentAndSelf.size() == 1)
    {
      // no equivalents
      if("prohibited".equals(linkInfo.getArc().getUse())) // don't localize
      {
        return false;
      }
      return true;
    }

    // equivalents exist, must be highest priority, prefer prohibited arcs
    LinkInformation approvedLinkInfo = null;
    int size = equivalentAndSelf.size();
    for(int i = 0; i < size; i++)
    {
      LinkInformation li = (LinkInformation)equivalentAndSelf.get(i);
      // Entries in elementSet are left out of the ranking. If this entry is itself in elementSet
      // it can never become approvedLinkInfo, so the method returns false.
      if(!elementSet.contains(li))
      {
        int priority = li.getArc().getPriority();
        // Returns early as soon as any counted equivalent has a strictly higher priority than this
        // one. Equal priority goes on to the tie-break.
        if(priority > linkInfo.getArc().getPriority())
        {
          return false;
        }
        // Keeps the highest priority seen so far. On a tie, a prohibited arc replaces the current
        // choice, but a non-prohibited one never displaces an earlier entry. Example: two arcs at
        // priority 1, first optional and second prohibited: the prohibited one is approved, and
        // the optional one is ineffectual.
        if(approvedLinkInfo != null)
        {
          int approvedPriority = approvedLinkInfo.getArc().getPriority();
          if(priority > approvedPriority)
          {
            approvedLinkInfo = li;
          }
          else if(priority == approvedPriority && "prohibited".equals(li.getArc().getUse())) // don't localize
          {
            approvedLinkInfo = li;
          }
        }
        else
        {
          approvedLinkInfo = li;
        }
      }
    }

    // This is a reference comparison, so the list must hold the same LinkInformation object that
    // was passed in.
    return approvedLinkInfo == linkInfo;
  }

  // resource types: 4 label, 6 footnote, 5 reference
  private String getResourceText(Resource res)
  {
    // Never returns null for a known type unless the label or footnote getter does. An
    // unrecognized resource type yields an empty string, so the report text always has a value.
    String resourceText = null;
    if (res.getResourceType() == 4)
    {
      resourceText = ((Label) res).getLabelElementsAsString();
    }
    else if (res.getResourceType() == 6)
    {
      resourceText = ((Footnote) res).getFootnoteElementsAsString();
    }
    else if (res.getResourceType() == 5)
    {
      StringBuffer refTxt = new StringBuffer();
      PartList parts = ((Reference) res).getParts();
      int size = parts.size();
      for (int i = 0; i < size; i++)
      {
        Part part = parts.get(i);
        refTxt.append(part.getLocalName()); // don't need to localize
        refTxt.append(" : "); // don't need to localize
        refTxt.append(part.getValue());
        // Parts are joined as "name : value" with two spaces between them and no trailing
        // separator. Example: parts Name=X and Section=3 give "Name : X  Section : 3".
        if (i < size - 1)
        {
          refTxt.append("  "); // don't need to localize
        }
      }
      resourceText = refTxt.toString();
    }
    else
    {
      resourceText = "";
    }
    return resourceText;
  }


  // ******************** Linkbase check ********************

  private boolean checkAllLinkbases(Instance instance, boolean roleTypes, boolean arcRoleTypes, boolean loc, boolean label, boolean reference, boolean part, boolean fact, boolean relationship)
  {
    // With every flag off, the linkbase lists are never read, so they may still be unset.
    if(!roleTypes && !arcRoleTypes && !loc && !label && !reference && !part && !fact && !relationship) return true;
    boolean pass = true;
    TaxonomySet taxoSet = instance.getTaxonomySet();

    // calculation
    int size = calculationLinkbases.size();
    // Each list is checked in full even after a failure, so every problem is reported. Reports
    // come out in list order: calculation, label, definition, calculationLinkbases2, reference.
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)calculationLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    // label
    size = labelLinkbases.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)labelLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    // definition
    size = definitionLinkbases.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)definitionLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    size = calculationLinkbases2.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)calculationLinkbases2.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    // reference
    size = referenceLinkbases.size();
    for(int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase)referenceLinkbases.get(i);
      if(!checkLinkbase(taxoSet, linkbase, roleTypes, arcRoleTypes, loc, label, reference, part, fact, relationship))
      {
        pass = false;
      }
    }

    return pass;
  }

}
