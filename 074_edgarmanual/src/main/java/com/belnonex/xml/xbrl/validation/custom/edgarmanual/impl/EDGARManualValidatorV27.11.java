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
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the EDGAR manual checks for schemas and linkbases. Checks that the code can evaluate
 * report each offending item and return false. Checks that cannot be tested report the rule text
 * with no target and return true.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {

    /**
     * Extention schemas
     */
    private List extensionSchemaList;

    /**
     * Extention calculation linkbases
     */
    private List extensionCalculationLinkbaseList;

    /**
     * Extention presentation linkbases
     */
    private List extensionPresentationLinkbaseList;

    /**
     * Extention definition linkbases
     */
    private List extensionDefinitionLinkbaseList;

    /**
     * Extention label linkbases
     */
    private List extensionLabelLinkbaseList;

    /**
     * Extention reference linkbases
     */
    private List extensionReferenceLinkbaseList;

    /**
     * Link role URIs of the balance sheet and income statement.
     */
    private List linkroleForBSorPL;

    /**
     * XBRL documents whose arcs are skipped when checking effectiveness
     */
    private Set ignoreXBRLDocuments;

    /**
     * Relation link filter used to resolve relationships
     */
    private RelationLinkFilter relResolvingOrderingFilter;

    /**
     * check "6.7.31" rule
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_7_31() {
        boolean isValid = true;
        int size = this.extensionSchemaList.size();
        for(int i=0;i<size;i++) {
            ElementDeclList list = ((XMLSchema)this.extensionSchemaList.get(i)).getElementDecls();
            int size2 = list.size();

            for(int j=0;j<size2;j++) {
                ElementDecl elem = list.get(j);
                // Every matching declaration is reported with its QName. The scan goes on after
                // the first hit so that all offenders are listed.
                if(elem.isFractionItemDecl() == true) {
                     isValid = false;

                    reportError("6.7.31","The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
                                MessageCreator.createMessage("edgarManual.err6_7_31",new String[]{getElementDeclQName(elem)}),
                                new Object[]{elem},
                                1);
                }
            }
        }
        return isValid;
    }

    /**
     * check "6.7.32" rule
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_7_32() {
        boolean isValid = true;
        int size = this.extensionSchemaList.size();
        for(int i=0;i<size;i++) {
            ElementDeclList list = ((XMLSchema)this.extensionSchemaList.get(i)).getElementDecls();
            int size2 = list.size();

            for(int j=0;j<size2;j++) {
                ElementDecl elem = list.get(j);
                if(elem.isNumericItemDecl() == false){
                    // Equality is tested on the literal, so a null periodType passes. Only
                    // declarations that are not numeric and have the exact value "instant" are
                    // flagged.
                    if("instant".equals(elem.getPeriodType()) == true){

                       isValid = false;
                       reportError("6.7.32","An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
                                   MessageCreator.createMessage("edgarManual.err6_7_32",new String[]{getElementDeclQName(elem)}),
                                   new Object[]{elem},
                                   1);
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * check "6.8.1" rule
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_1(Instance instance) {
        reportError("6.8.1","A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
                    MessageCreator.createMessage("edgarManual.msg6_8_1"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.2" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_2(Instance instance) {
        reportError("6.8.2","Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.3" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_3(Instance instance) {
        reportError("6.8.3","Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.4" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_4(Instance instance) {
        reportError("6.8.4","Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * check "LC3" rule.
     * 3. The first character of a name attribute must not be underscore.
     * 4. The first character of a name attribute must be capitalized.
     * 5. The following characters are not allowed in a name attribute:
     * ( ) * + [ ] ? \ / ^ { } | @ # % ^ = ~ ` &ldquo; &lsquo; ; : , < > &amp; $ &#x20a4; &euro;
     * @param elem target element
     * @return validation result
     */
    private boolean checkLC3(ElementDecl elem) {
        StringBuffer detailBuf = new StringBuffer(" ");
        String name = elem.getName();
        // An empty or null name returns false without reporting anything.
        if(name == null || name.length() == 0) return false;
        boolean result = checkLC3(name,detailBuf);
        // Failures are reported under rule 6.8.5. The detail buffer holds every sub-rule message
        // the name broke, after its leading space.
        if(result == false){
             reportError("6.8.5",
                         "Reserved.",
                         MessageCreator.createMessage("edgarManual.err6_8_5",new String[]{getElementDeclQName(elem),detailBuf.toString()}),
                         new ElementDecl[]{elem},
                         1);
        }
        return result;
    }

    /**
     * check "LC3" rule
     * 3. The first character of a name attribute must not be underscore.
     * 4. The first character of a name attribute must be capitalized.
     * 5. The following characters are not allowed in a name attribute:
     * ( ) * + [ ] ? \ / ^ { } | @ # % ^ = ~ ` &ldquo; &lsquo; ; : , < > &amp; $ &#x20a4; &euro;
     * @param name local name
     * @param detailBuffer detail message buffer
     * @return check result
     */
    private boolean checkLC3(String name,StringBuffer detailBuffer) {
          boolean isValid = true;
          if(name == null || name.length() == 0) return false;

          char firstLetter = name.charAt(0);
          if(firstLetter == '_') {
              isValid = false;
              detailBuffer.append(" 3. The first character of a name attribute must not be underscore.");
          }

          // Character.isLowerCase is false for digits, symbols and uncased letters, so those pass
          // this test. An underscore fails only sub-rule 3.
          if(Character.isLowerCase(firstLetter)){
              isValid = false;
              detailBuffer.append(" 4. The first character of a name attribute must be capitalized.");
          }


          // Every position is checked, including the first. The rule 5 text is appended once for
          // each disallowed character found, so it repeats when a name has several.
          int size = name.length();
          for(int i=0;i<size;i++) {
              char letter = name.charAt(i);

              if(letter == '(' ||
                 letter == ')' ||
                 letter == '*' ||
                 letter == '+' ||
                 letter == '[' ||
                 letter == ']' ||
                 letter == '?' ||
                 letter == '\\' ||
                 letter == '/' ||
                 letter == '^' ||
                 letter == '{' ||
                 letter == '}' ||
                 letter == '|' ||
                 letter == '@' ||
                 letter == '#' ||
                 letter == '%' ||
                 letter == '^' ||
                 letter == '=' ||
                 letter == '~' ||
                 letter == '`' ||
                 letter == '\u201c' ||
                 letter == '\u2018' ||
                 letter == ';' ||
                 letter == ':' ||
                 letter == ',' ||
                 letter == '<' ||
                 letter == '>' ||
                 letter == '&' ||
                 letter == '$' ||
                 letter == '\u20a4' ||
                 letter == '\u20ac'){
             isValid = false;
             detailBuffer.append(" 5. The following characters are not allowed in a name attribute:");

        }
        }

        return isValid;
    }

    /**
     * check "6.8.6" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_6(Instance instance) {
        reportError("6.8.6","Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.7" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_7(Instance instance) {
        reportError("6.8.7","Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.8" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_8(Instance instance) {
        reportError("6.8.8","Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.9" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_9(Instance instance) {
        reportError("6.8.9","Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.10" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_10(Instance instance) {
       reportError("6.8.10","Do not declare different elements for different values of the same underlying line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
       return true;
    }

    /**
     * check balance attr on monetaryItem decl in BS,PL
     * @param elem target element
     * @return false when a monetary element in BS or PL has no balance attribute, otherwise true
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elem) {
        // Non-monetary declarations are outside this rule and always pass.
        if(elem.isMonetaryItemDecl() == false) return true;

        LinkModelList relLinkModelList = null;

        int roleNum = this.linkroleForBSorPL.size();
        // Roles are tried in list order, looking first for parents and only then for children. The
        // loop stops at the first role where the element takes part in any relationship.
        for(int i=0;i<roleNum;i++){
            String roleURI = (String)this.linkroleForBSorPL.get(i);
            relLinkModelList = elem.getParentRelationLinkModels((short)1,this.relResolvingOrderingFilter, roleURI, null);
            if(relLinkModelList.size() == 0){
                relLinkModelList = elem.getChildRelationLinkModels((short)1,this.relResolvingOrderingFilter, roleURI, null);
            }
            if(relLinkModelList.size() > 0) break;
        }

        // relLinkModelList is still null when linkroleForBSorPL is empty, and then nothing is
        // reported. The balance attribute is required only once the element appears under a
        // balance sheet or income statement role.
        if(relLinkModelList != null && relLinkModelList.size() != 0) {//exist elem in BS or PL
            if(elem.getBalance() == null){
                reportError("6.8.11",
                          "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                          MessageCreator.createMessage("edgarManual.err6_8_11",new String[]{getElementDeclQName(elem)}),
                          new ElementDecl[]{elem},
                          1);

                return false;
            }
         }
        return true;
   }

    /**
     * check "6.8.12" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_12(Instance instance) {
       reportError("6.8.12",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }
    /**
     * check "6.8.13" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_13(Instance instance) {
       reportError("6.8.13",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }
    /**
     * check "6.8.14" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_14(Instance instance) {
         reportError("6.8.14",
                    "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }
     /**
     * check "6.8.15" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_15(Instance instance) {
        reportError("6.8.15",
                    "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }
  
    /**
     * check "6.8.16" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_16(Instance instance) {
         reportError("6.8.16",
                    "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }
    /**
     * check "6.8.17" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_17(Instance instance) {
        reportError("6.8.17",
                    "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.18" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_18(Instance instance) {
       reportError("6.8.18",
                    "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.19" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_19(Instance instance) {
       reportError("6.8.19",
                    "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.8.20" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_20(Instance instance) {
       reportError("6.8.20",
                   "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
                   MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                   null,
                   3);
        return true;
    }
    /**
     * check "6.8.21" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_21(Instance instance) {
      reportError("6.8.21",
                  "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                  MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                  null,
                  3);
        return true;
    }

    /**
     * check "6.8.22" rule; nothing is reported.
     * @param instance an instance for validation target
     * @return always true
     */
    private boolean checkEM_6_8_22(Instance instance) {
        return true;
    }
    /**
     * check "6.8.23" rule(not testable)
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_8_23(Instance instance) {
       reportError("6.8.23",
                   "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
                   MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                   null,
                   3);
        return true;
    }

    /**
     * check "6.9.1" rule
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_9_1(Instance instance) {
        reportError("6.9.1","A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                    MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                    null,
                    3);
       return true;
    }

    /**
     * check "6.9.2" rule
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_9_2(Instance instance) {
         reportError("6.9.2","An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
                    MessageCreator.createMessage("edgarManual.msg6_9_2"),
                    null,
                    3);
        return true;
    }

    /**
     * check "6.9.3" rule
     * A link:linkbase in a submission must have no ineffectual relationships.
     * @param instance an instance for validation target
     * @return If the validation is successful returns true, otherwise returns false.
     */
    private boolean checkEM_6_9_3(Instance instance) {
         boolean isValid = true;
         List linkbaseList = new ArrayList();

         linkbaseList.addAll(this.extensionPresentationLinkbaseList);
         linkbaseList.addAll(this.extensionCalculationLinkbaseList);
         linkbaseList.addAll(this.extensionDefinitionLinkbaseList);
         linkbaseList.addAll(this.extensionLabelLinkbaseList);
         linkbaseList.addAll(this.extensionReferenceLinkbaseList);

         Linkbase linkbase;

         int linkbaseNum = linkbaseList.size();
         // Linkbases are scanned in the order they were added: presentation, calculation,
         // definition, label, reference. Errors come out in that order, and each ineffectual arc
         // gets its own report.
         for(int k = 0;k<linkbaseNum;k++){
             linkbase = (Linkbase)linkbaseList.get(k);

             XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();

             int declNum = xLinkDeclList.size();
             for(int i=0;i<declNum;i++) {
                  XLinkDecl xLinkDecl = xLinkDeclList.get(i);
                  LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
                  int linkInfoNum = linkInfoList.size();
                  for(int j=0;j<linkInfoNum;j++) {
                      LinkInformation linkInfo = linkInfoList.get(j);
                      if(isEffectualLinkInformation(linkInfo) == false){
                          isValid = false;

                          String linkbaseSysId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                          String role = xLinkDecl.getRole();
                          String arcRole = linkInfo.getArc().getArcrole();
                          int priority = linkInfo.getArc().getPriority();

                          LinkModel ownerLinkModel = linkInfo.getOwnerLinkModel();
                          String fromOfArc;
                          String toOfArc;
                          // For a relation model, both ends are cast to ElementDecl. Any other
                          // owner model is cast to ResourceLinkModel, whose "to" side is rendered
                          // as text by getResourceAsString.
                          if(ownerLinkModel instanceof RelationLinkModel == true){
                              RelationLinkModel relLinkModel = (RelationLinkModel)ownerLinkModel;
                              fromOfArc = getElementDeclQName((ElementDecl)relLinkModel.getParentRelationLink().getAnchor());
                              toOfArc = getElementDeclQName((ElementDecl)relLinkModel.getChildRelationLink().getAnchor());
                          }else{
                               ResourceLinkModel resLinkModel = (ResourceLinkModel)ownerLinkModel;
                               fromOfArc = getElementDeclQName((ElementDecl)resLinkModel.getAnchor());
                               toOfArc = getResourceAsString(resLinkModel.getResource());
                          }
                          reportError("6.9.3","A link:linkbase in a submission must have no ineffectual relationships.",
                                      MessageCreator.createMessage("edgarManual.err6_9_3",new String[]{linkbaseSysId,role,arcRole,String.valueOf(priority),fromOfArc,toOfArc}),
                                      new Object[]{ownerLinkModel},
                                      1);
                      }
                  }
             }
         }
        return isValid;
    }

    /**
     * Return true when the input LinkInformation instance is effectual.
     * Return false when an equivalent relationship outside the ignored documents
     * has a higher priority, or wins over it at the same priority.
     *
     * @param linkInfo input LinkInformation instance.
     * @return boolean
     */
    private boolean isEffectualLinkInformation(LinkInformation linkInfo) {
        LinkModel linkModel = linkInfo.getOwnerLinkModel();
        // An arc with no owner model has nothing to compete with, so it is treated as effectual.
        if (linkModel == null) {
            return true;
        }
        LinkInformationList llist = linkModel.getEquivalentAndSelfLinkInformationList();
        // With no equivalents, only the arc's use decides. A lone prohibited arc is ineffectual,
        // and any other use is effectual. ignoreXBRLDocuments is not consulted on this path.
        if (llist.size() == 1) {
            return (!"prohibited".equals(linkInfo.getArc().getUse()));
        }
        //find out maximum priority in equivLink(s), skipping ignored documents
        LinkInformation maxEquivLink = null;
        int size = llist.size();
        for (int i = 0; i < size; i++) {
            LinkInformation equivLinkInfo = llist.get(i);
            if (this.ignoreXBRLDocuments.contains(equivLinkInfo.getOwnerDocument()) == false) {
                int priority = equivLinkInfo.getArc().getPriority();
                // Any counted equivalent that outranks the arc under test settles the result at
                // once, without scanning the rest. Example: self at priority 0 and an equivalent
                // at priority 1 gives false.
                if (priority > linkInfo.getArc().getPriority()) {
                    return false;
                }

                if (maxEquivLink != null) {
                    int maxPriority = maxEquivLink.getArc().getPriority();
                    // Among arcs of equal priority, a later prohibited arc replaces the current
                    // winner. A later non-prohibited arc does not, so the first one in list order
                    // keeps the place. Example: self at priority 0, then a prohibited equivalent
                    // at 0 gives false; self at 0, then an optional equivalent at 0 gives true.
                    if (priority > maxPriority ||
                        (maxPriority == priority && //a prohibiting arc wins at equal priority
                         "prohibited".equals(equivLinkInfo.getArc().getUse()))
                        ) {
                        maxEquivLink = equivLinkInfo;
                    }
                } else {
                    maxEquivLink = equivLinkInfo;
                }
            }
        }
        // The identity test means an arc is effectual only if it is itself the winning entry. If
        // its own document is in ignoreXBRLDocuments it is skipped in the loop and can never win,
        // so it counts as ineffectual. That is also the result when every entry is skipped and
        // maxEquivLink stays null.
        return (maxEquivLink == linkInfo);
    }

    /**
     * Get String expression for Resource.
     * @param resource target Resource
     * @return string expression.
     */
    private String getResourceAsString(Resource resource) {
         // The resource type code selects the cast: 4 is read as a Label, 6 as a Footnote, and 5
         // as a Reference. Any other code yields an empty string.
         if(resource.getResourceType() == 4){
             return ((Label)resource).getLabelElementsAsString();
         }else if(resource.getResourceType() == 6){
             return ((Footnote)resource).getFootnoteElementsAsString();
         }else if(resource.getResourceType() == 5){
             StringBuffer refBuf = new StringBuffer();
             Reference ref = (Reference)resource;
             PartList partList = ref.getParts();

             int partNum = partList.size();

             // Each part is written as "localName : value", with two spaces between parts and none
             // after the last. Example: two parts A=x and B=y give "A : x  B : y".
             for(int i=0;i<partNum;i++) {
                 Part part = partList.get(i);
                 refBuf.append(part.getLocalName());
                 refBuf.append(" : ");
                 refBuf.append(part.getValue());
                 if(i < partNum - 1) refBuf.append("  ");
             }

             return refBuf.toString();
         }
        return "";
    }


}
