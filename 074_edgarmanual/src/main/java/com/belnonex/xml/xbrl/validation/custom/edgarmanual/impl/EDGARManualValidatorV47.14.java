package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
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
import java.util.List;
import java.util.Set;

/**
 * Checks extension schemas and linkbases against numbered manual rules. Each check returns true
 * when it passes and false on a violation, and every violation it finds is passed to reportError.
 * The extension lists, linkroleForBSorPL, ignoreXBRLDocuments and relResolvingOrderingFilter all
 * start null, so they must be set before any check that reads them runs.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator
{
  /**
   * List of extension schemas
   */
  private List extensionSchemaList                  = null;

  /**
   * List of extension calculation linkbases
   */
  private List extensionCalculationLinkbaseList     = null;

  /**
   * List of extension presentation linkbases
   */
  private List extensionPresentationLinkbaseList    = null;

  /**
   * List of extension definition linkbases
   */
  private List extensionDefinitionLinkbaseList      = null;

  /**
   * List of extension label linkbases
   */
  private List extensionLabelLinkbaseList           = null;

  /**
   * List of extension reference linkbases
   */
  private List extensionReferenceLinkbaseList       = null;

  /**
   * List of link roles for Balance Sheet (BS) or Statement of Operation (PL)
   */
  private List linkroleForBSorPL                    = null;

  /**
   * Set of XBRL documents whose relationships are ignored. 
   */
  private        Set                     ignoreXBRLDocuments;

  /**
   *  Link filter for link resolving ordering
   */
  private       RelationLinkFilter       relResolvingOrderingFilter;

  private boolean checkEM_6_7_31()
  {
    // true means no violation so far. The flag turns false on the first match, but the loops
    // continue so every offending declaration is reported.
    boolean taxonomyError = true;
    final String EM_6_7_31_DESCRIPTION = "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.";
    
    // 1. loop for extension schemas
    int size = extensionSchemaList.size();
    // Only extension schemas are scanned; declarations elsewhere in the DTS are not checked by
    // this rule.
    for (int i = 0; i < size; i++)
    {
      // 2. loop for each element declaration
      XMLSchema extensionSchema = (XMLSchema) extensionSchemaList.get(i);
      ElementDeclList elementDecls = extensionSchema.getElementDecls();
      int size2 = elementDecls.size();
      for (int j = 0; j < size2; j++)
      {
        ElementDecl elementDecl = elementDecls.get(j);
        if (elementDecl.isFractionItemDecl() == true)
        {
          // [error]
          taxonomyError = false;
          reportError("6.7.31", EM_6_7_31_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_7_31", new String[] { getElementDeclQName(elementDecl) }), new Object[] { elementDecl }, 1);
        }
      }
    }
    return taxonomyError;
  }
  
  private boolean checkEM_6_7_32()
  {
    boolean taxonomyError = true;
    final String EM_6_7_32_DESCRIPTION = "An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.";
    
    // 1. loop for extension schemas
    int size = extensionSchemaList.size();
    for (int i = 0; i < size; i++)
    {
      // 2. loop for each element declaration
      XMLSchema extensionSchema = (XMLSchema) extensionSchemaList.get(i);
      ElementDeclList elementDecls = extensionSchema.getElementDecls();
      int size2 = elementDecls.size();
      for (int j = 0; j < size2; j++)
      {
        ElementDecl elementDecl = elementDecls.get(j);
        // This flags any non-numeric declaration whose periodType is exactly "instant". A null
        // period type is not flagged, because equals is called on the literal.
        if ((elementDecl.isNumericItemDecl() == false) && "instant".equals(elementDecl.getPeriodType()))
        {
          // [error]
          taxonomyError = false;
          reportError("6.7.32", EM_6_7_32_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_7_32", new String[] { getElementDeclQName(elementDecl) }), new Object[] { elementDecl }, 1);
        }
      }
    }
    return taxonomyError;
  }
  
  private boolean checkEM_6_8_1(Instance instance)
  {
    final String EM_6_8_1_DESCRIPTION = "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.";
    
    // This rule is only announced through reportError, with no target objects. The method never
    // fails, like the other message-only checks in this class.
    reportError("6.8.1", EM_6_8_1_DESCRIPTION, MessageCreator.createMessage("edgarManual.msg6_8_1"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_2(Instance instance)
  {
    final String EM_6_8_2_DESCRIPTION = "Reserved.";
    
    reportError("6.8.2", EM_6_8_2_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_3(Instance instance)
  {
    final String EM_6_8_3_DESCRIPTION = "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.";
    
    reportError("6.8.3", EM_6_8_3_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_4(Instance instance)
  {
    final String EM_6_8_4_DESCRIPTION = "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ";
    
    reportError("6.8.4", EM_6_8_4_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  /**
   * Checks the name of an element declaration (rule 6.8.5).
   * 
   * @return if there is no LC-3 violation, returns true  
   */
  private boolean checkLC3(ElementDecl elementDecl)
  {
    final String EM_6_8_5_DESCRIPTION = "Reserved.";
    
    StringBuffer editMessage = new StringBuffer(" ");

    // 1. get name attribute
    String name = elementDecl.getName();
    // A null or empty name returns false without reporting, so the caller sees a failure with no
    // 6.8.5 message.
    if (name == null || name.length() == 0)
    {
      return false;
    }
    
    // 2. attempt to execute LC-3 check
    boolean result = checkLC3(name, editMessage);
    if (result == false)
    {
      // [error]
      reportError("6.8.5", EM_6_8_5_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_8_5", new String[] { getElementDeclQName(elementDecl), editMessage.toString() }), new ElementDecl[] { elementDecl }, 1);
    }
    return result;
  }
  
  /**
   * Executes LC-3 check (helper method for rule 6.8.5)
   * 
   * @param name Value of name attribute
   * @param editMessage Edit message buffer (used on error)
   * @return If the value of name attribute conforms to LC-3, return true
   */
  private boolean checkLC3(String name, StringBuffer editMessage)
  {
    // Each violated rule appends its own text to editMessage, so one name can collect several
    // messages. The result is false if any rule fails.
    boolean result = true;
  
    // 1. if the name is empty, error
    if (name == null || name.length() == 0)
    {
      // An empty name fails without any text being appended.
      return false;
    }

    // 3. The first character of a name attribute must not be underscore
    char firstChar = name.charAt(0);
    if (firstChar == '_')
    {
      result = false;
      editMessage.append(" 3. The first character of a name attribute must not be underscore.");
    }

    // 4. The first character of a name attribute must be capitalized.
    if (Character.isLowerCase(firstChar))
    {
      // Because Character.isLowerCase is used, a name starting with a digit or other non-letter
      // passes this rule. "9Assets" breaks neither rule 3 nor rule 4.
      result = false;
      editMessage.append(" 4. The first character of a name attribute must be capitalized.");
    }
      
    // 5. The following characters are not allowed in a name attribute:
    //        ( ) * + [ ] ? \ / ^ { } | @ # % = ~ ` \u201c \u2018 ; : , < > & $ \u20a4 \u20ac
    int len = name.length();
    for (int i = 0; i < len; i++)
    {
      char ch = name.charAt(i);
      if (ch == '(' || ch == ')' || ch == '*' || ch == '+' || ch == '[' || ch == ']' || ch == '?' || ch == '\\' || ch == '/' || ch == '^' || ch == '{' || ch == '}' || ch == '|' || ch == '@' || ch == '#' || ch == '%' || ch == '^' || ch == '=' || ch == '~' || ch == '`' || ch == '\u201c' || ch == '\u2018' || ch == ';' || ch == ':' || ch == ',' || ch == '<' || ch == '>' || ch == '&' || ch == '$' || ch == '\u20a4' || ch == '\u20ac')
      {
        // The rule-5 text is appended once per offending character, so "A$B$" adds it twice.
        result = false;
        editMessage.append(" 5. The following characters are not allowed in a name attribute:");
      }
    }
    return result;
  }
  
  private boolean checkEM_6_8_6(Instance instance)
  {
    final String EM_6_8_6_DESCRIPTION = "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.";
    
    reportError("6.8.6", EM_6_8_6_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_7(Instance instance)
  {
    final String EM_6_8_7_DESCRIPTION = "Reserved.";
    
    reportError("6.8.7", EM_6_8_7_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_8(Instance instance)
  {
    final String EM_6_8_8_DESCRIPTION = "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.";
    
    reportError("6.8.8", EM_6_8_8_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_9(Instance instance)
  {
    final String EM_6_8_9_DESCRIPTION = "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.";
    
    reportError("6.8.9", EM_6_8_9_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_10(Instance instance)
  {
    final String EM_6_8_10_DESCRIPTION = "Do not declare different elements for different values of the same underlying line item.";
    
    reportError("6.8.10", EM_6_8_10_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  /**
   * Checks the monetary item declaration for rule 6.8.11  
   * 
   * @param elementDecl Element Declaration
   * @return If the monetary item definition satisfies rule 6.8.11, return true.    
   */
  private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elementDecl)
  {
    // Only monetary item declarations can fail this rule; all others pass at once, and a monetary
    // element with no relationship in any listed role also passes.
    final String EM_6_8_11_DESCRIPTION = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";

    // 1. only monetary item declarations are checked
    if (elementDecl.isMonetaryItemDecl() == false)
    {
      return true;
    }

    // This stays null only when linkroleForBSorPL is empty. After the loop it holds the models of
    // the first role with any match, or else those of the last role tried.
    LinkModelList lmList = null;

    // 2. getParentRelationLinkModels (parent relations only)
    int size = linkroleForBSorPL.size();
    for (int i = 0; i < size; i++)
    {
      String role = (String) linkroleForBSorPL.get(i);
      lmList = elementDecl.getParentRelationLinkModels((short) 1, relResolvingOrderingFilter, role, null);

      // An element counts as appearing in a statement if it has either a parent or a child
      // relationship in that role. Parents are looked up first.
      if (lmList.size() == 0) // 3. if there is no parent link...
      {
        // 4. get child relations
        lmList = elementDecl.getChildRelationLinkModels((short) 1, relResolvingOrderingFilter, role, null);
      }

      // 5. check
      if (lmList.size() > 0)
      {
        // The first matching role ends the search, and later roles are not examined.
        break;
      }
    }

    if (lmList == null || lmList.size() == 0)
    {
      // nothing appears in Balance Sheet or Income Statement
      return true;
    }

    // 6. the element appears in a statement, so a balance attribute is required
    if (elementDecl.getBalance() == null) // balance attribute not specified
    {
      // [error]
      reportError("6.8.11", EM_6_8_11_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_8_11", new String[] { getElementDeclQName(elementDecl) }), new ElementDecl[] { elementDecl }, 1);
      return false;
    }
    return true;
  }
  
  private boolean checkEM_6_8_12(Instance instance)
  {
    final String EM_6_8_12_DESCRIPTION = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.";
    
    reportError("6.8.12", EM_6_8_12_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_13(Instance instance)
  {
    final String EM_6_8_13_DESCRIPTION = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.";
    
    reportError("6.8.13", EM_6_8_13_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_14(Instance instance)
  {
    final String EM_6_8_14_DESCRIPTION = "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.";
    
    reportError("6.8.14", EM_6_8_14_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_15(Instance instance)
  {
    final String EM_6_8_15_DESCRIPTION = "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.";
    
    reportError("6.8.15", EM_6_8_15_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_16(Instance instance)
  {
    final String EM_6_8_16_DESCRIPTION = "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.";
    
    reportError("6.8.16", EM_6_8_16_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_17(Instance instance)
  {
    final String EM_6_8_17_DESCRIPTION = "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.";
    
    reportError("6.8.17", EM_6_8_17_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_18(Instance instance)
  {
    final String EM_6_8_18_DESCRIPTION = "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.";
    
    reportError("6.8.18", EM_6_8_18_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_19(Instance instance)
  {
    final String EM_6_8_19_DESCRIPTION = "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.";
    
    reportError("6.8.19", EM_6_8_19_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_20(Instance instance)
  {
    final String EM_6_8_20_DESCRIPTION = "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.";
    
    reportError("6.8.20", EM_6_8_20_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_8_21(Instance instance)
  {
    final String EM_6_8_21_DESCRIPTION = "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.";
    
    reportError("6.8.21", EM_6_8_21_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_8_22(Instance instance)
  {
    // This reports nothing and always passes.
    return true;
  }
  
  private boolean checkEM_6_8_23(Instance instance)
  {
    final String EM_6_8_23_DESCRIPTION = "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.";
    
    reportError("6.8.23", EM_6_8_23_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_9_1(Instance instance)
  {
    final String EM_6_9_1_DESCRIPTION = "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.";
    
    reportError("6.9.1", EM_6_9_1_DESCRIPTION, MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_9_2(Instance instance)
  {
    final String EM_6_9_2_DESCRIPTION = "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.";
    
    reportError("6.9.2", EM_6_9_2_DESCRIPTION, MessageCreator.createMessage("edgarManual.msg6_9_2"), null, 3);
    return true;
  }
  
  private boolean checkEM_6_9_3(Instance instance)
  {
    final String EM_6_9_3_DESCRIPTION = "A link:linkbase in a submission must have no ineffectual relationships.";

    boolean result = true;
    
    // 1. check only the extension linkbases
    List linkbases = new ArrayList();
    // The order of these lists sets the order of reported errors: presentation, calculation,
    // definition, label, reference. Every list must be non-null here, because ArrayList.addAll
    // throws on null.
    linkbases.addAll(extensionPresentationLinkbaseList);
    linkbases.addAll(extensionCalculationLinkbaseList);
    linkbases.addAll(extensionDefinitionLinkbaseList);
    linkbases.addAll(extensionLabelLinkbaseList);
    linkbases.addAll(extensionReferenceLinkbaseList);
    
    // 2. loop for each linkbase
    int size = linkbases.size();
    for (int i = 0; i < size; i++)
    {
      Linkbase linkbase = (Linkbase) linkbases.get(i);

      // 3. loop for each extended link
      XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
      int size2 = xlinkDecls.size();
      for (int j = 0; j < size2; j++)
      {
        XLinkDecl xlinkDecl = xlinkDecls.get(j);

        // 4. loop for each arc
        LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
        int size3 = linkInfoList.size();
        for (int k = 0; k < size3; k++)
        {
          LinkInformation linkInfo = linkInfoList.get(k);

          // 5. if the arc is ineffectual, report error
          if (isEffectualLinkInformation(linkInfo) == false)
          {
            // The loops keep going after a failure, so every ineffectual arc in every extension
            // linkbase is reported.
            result = false;

            // [error]
            String filePath = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            String elre = xlinkDecl.getRole();
            String arcrole = linkInfo.getArc().getArcrole();
            int priority = linkInfo.getArc().getPriority();

            String target = null;
            String source = null;
            LinkModel linkModel = linkInfo.getOwnerLinkModel();
            // For a relationship, the parent anchor is reported as target and the child anchor as
            // source. Both anchors are cast to ElementDecl.
            if (linkModel instanceof RelationLinkModel) // relation
            {
              RelationLinkModel rlm = (RelationLinkModel) linkModel;
              target = getElementDeclQName((ElementDecl) rlm.getParentRelationLink().getAnchor());
              source = getElementDeclQName((ElementDecl) rlm.getChildRelationLink().getAnchor());
            }
            else
            // (linkModel instanceof ResourceLinkModel)
            {
              // Any owner model that is not a RelationLinkModel is taken to be a
              // ResourceLinkModel; any other type would throw ClassCastException here. The
              // resource's text fills the source slot.
              ResourceLinkModel rlm = (ResourceLinkModel) linkModel;
              target = getElementDeclQName((ElementDecl) rlm.getAnchor());
              source = getResourceAsString(rlm.getResource());
            }
            reportError("6.9.3", EM_6_9_3_DESCRIPTION, MessageCreator.createMessage("edgarManual.err6_9_3", new String[] { filePath, elre, arcrole, String.valueOf(priority), target, source }), new Object[] { linkModel }, 1);
          }
        }
      }
    }
    
    return result;
  }
    
  /**
   * Returns whether the relationship is XBRL effectual (helper method for rule 6.9.3)
   * 
   * @param linkInfo {@link LinkInformation} to check
   * @return If the relationship is XBRL effectual, return true.
   */
  private boolean isEffectualLinkInformation(LinkInformation linkInfo)
  {
    // 1.  get link model
    LinkModel linkModel = linkInfo.getOwnerLinkModel();
    // A missing owner model counts as effectual, so the reporting branch of 6.9.3 never receives a
    // null model.
    if (linkModel == null) // malformed?
    {
      return true;
    }
      
    // 2. get link informations (equivalent)
    LinkInformationList linkInfoList = linkModel.getEquivalentAndSelfLinkInformationList();

    // A lone arc with no equivalents is effectual unless its use is "prohibited". The
    // ignored-document set is not consulted on this path.
    if (linkInfoList.size() == 1) // unique arc
    {
      if ("prohibited".equals(linkInfo.getArc().getUse())) // but, if the use ='prohibited', then ineffectual
      {
        return false;
      }          
      return true;
    }

    LinkInformation effectualLinkInfo = null; // our effectual answer
    int size = linkInfoList.size();
    for (int i = 0; i < size; i++)
    {
      LinkInformation li = linkInfoList.get(i);
      
      // Arcs owned by a document in ignoreXBRLDocuments take no part in the contest. If this arc's
      // own document is ignored, it can never become the candidate, so the method returns false
      // for it.
      if (ignoreXBRLDocuments.contains(li.getOwnerDocument())) // the XBRL document being ignored
      {
        continue;
      }
      
      int priority = li.getArc().getPriority();
      // Any non-ignored equivalent with a strictly higher priority settles the answer at once. For
      // example, if this arc has priority 0 and an equivalent has priority 1, this arc is
      // ineffectual whatever its use.
      if (priority > linkInfo.getArc().getPriority()) // if the priority is greater than its own priority, 
      {
        return false;
      }

      // The first non-ignored arc seeds the candidate, and the candidate then moves only to a
      // higher priority or, on a tie, to a prohibited arc. A candidate can have a lower priority
      // than this arc until this arc is reached.
      if (effectualLinkInfo == null) // set the first arc to effectual candidate
      {
        effectualLinkInfo = li;
      }
      else
      {
        int compare = effectualLinkInfo.getArc().getPriority();
        if (priority > compare)
        {
          effectualLinkInfo = li;
        }
        else if (priority == compare) // if the priority is equal. use = 'prohibited' is effectual
        {
          // On equal priority an optional arc never displaces the candidate, so the first optional
          // arc in list order wins, and any later prohibited arc takes over. For example, [0
          // optional, 0 prohibited] makes the prohibited arc effectual and the optional one not.
          // With two prohibited arcs at the top priority, the last one wins.
          if ("prohibited".equals(li.getArc().getUse()))
          {
            effectualLinkInfo = li;
          }
        }
      }
    }
    // This is an identity comparison: the arc is effectual only if it is the very object chosen as
    // candidate.
    return (effectualLinkInfo == linkInfo);
  }
  
  /**
   * Returns string value of {@link Resource} (helper method for rule 6.9.3)
   * 
   * @param resource {@link Resource} to get value of
   * @return String value of {@link Resource}
   */
  private String getResourceAsString(Resource resource)
  {
    String target = null;
    // Each branch casts the resource to the class paired with its type code. Any other type yields
    // an empty string.
    if (resource.getResourceType() == 4) // label
    {
      Label label = (Label) resource;
      target = label.getLabelElementsAsString();
    }
    else if (resource.getResourceType() == 6) // footnote
    {
      Footnote footnote = (Footnote) resource;
      target = footnote.getFootnoteElementsAsString();
    }
    else if (resource.getResourceType() == 5) // reference
    {
      StringBuffer stringBuffer = new StringBuffer();
      Reference reference = (Reference) resource;
      PartList partList = reference.getParts();
      int size = partList.size();
      for (int k = 0; k < size; k++)
      {
        Part part = partList.get(k);
        stringBuffer.append(part.getLocalName());
        stringBuffer.append(" : ");
        stringBuffer.append(part.getValue());
        // Parts are joined as "name : value" with two spaces between them and none after the last.
        // Parts (a, 1) and (b, 2) give "a : 1  b : 2"; an empty part list gives "".
        if (k < size - 1)
        {
          stringBuffer.append("  ");
        }
      }
      target = stringBuffer.toString();
    }
    else
    {
      target = "";
    }
    return target;
  }
  
  private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean _EM_6_9_4_, boolean _EM_6_9_,boolean _EM_6_12_1_,boolean _EM_6_14_1_2_,boolean _EM_6_16_1_,boolean _XLINK_5_1_3_and_XLINK_5_1_4_,boolean _XLINK_5_1_3_,boolean _XLINK_5_2_2_)
  {
    // When all eight flags are false, this returns true before the instance is touched.
    if (_EM_6_9_4_ == false &&
        _EM_6_9_ == false &&
        _EM_6_12_1_ == false &&
        _EM_6_14_1_2_ == false && 
        _EM_6_16_1_ == false &&
        _XLINK_5_1_3_and_XLINK_5_1_4_ == false &&
        _XLINK_5_1_3_ == false &&
        _XLINK_5_2_2_ == false)
    {
      return true;
    }
    
    TaxonomySet taxonomySet = instance.getTaxonomySet();
    
    // Each linkbase list is scanned completely even after a failure, so all violations are
    // reported. The flags are passed unchanged to checkRoleAttributeNonEmpty for every linkbase.
    boolean result = true;
    
    // 1. check xlink:role attribute for extended links.
    // a. check calculation link
    int size = extensionCalculationLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionCalculationLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // b. check presentation link
    size = extensionPresentationLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionPresentationLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // c. check definition link
    size = extensionDefinitionLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet,(Linkbase) extensionDefinitionLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // d. check label link
    size = extensionLabelLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionLabelLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    // e. check reference link
    size = extensionReferenceLinkbaseList.size();
    for (int i = 0; i < size; i++)
    {
      if (checkRoleAttributeNonEmpty(taxonomySet, (Linkbase) extensionReferenceLinkbaseList.get(i),_EM_6_9_4_, _EM_6_9_,_EM_6_12_1_,_EM_6_14_1_2_,_EM_6_16_1_,_XLINK_5_1_3_and_XLINK_5_1_4_,_XLINK_5_1_3_,_XLINK_5_2_2_) == false)
      {
        result = false;
      }
    }
    
    return result;
  }
  
}
