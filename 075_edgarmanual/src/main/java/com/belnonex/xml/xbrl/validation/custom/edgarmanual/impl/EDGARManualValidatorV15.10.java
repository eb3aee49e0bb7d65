package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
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

public class EDGARManualValidatorV15 implements EDGARManualValidator{
    private static final HashSet lookupSet;
    private static final HashSet auxiliaryLookupSet;
    private List schemas = null;
    private List labelLinkbases = null;
    private List definitionLinkbases = null;
    private List presentationLinkbases = null;
    private List calculationLinkbases2 = null;
    private List formulaLinkbases = null;
    /**
     * Holds instance system ids as Strings; checkBalanceAttribute casts each entry.
     */
    private List instanceFacts = null;
    private SQLXBRLQuery query = null;

    private XBRLEntityResolver xbrlEntityResolver;
    private Set processedItems;
    private RelationLinkFilter dimensionRelationFilter;


    /**
     * Rules the code cannot decide register a message with no target objects and a last argument
     * of 3, then return true so they never fail validation. Detected breaches use 1 and pass the
     * offending objects instead.
     */
    private boolean checkVersionedNamespace(Instance instance){
        registerMessage("6.8.1",
        "A schema that changes any xsd:element or type declarations or changes any relationships in " +
         "its DTS from an earlier version of itself " +
         "in such a way as to invalidate earlier instances must use only the {versionDate} portion of its " +
         "targetNamespace attribute to identify the new version.",
        MessageCreator.createMessage("edgarManual.msg6_8_1"),
        null, 3);
        return true;
	}

    private boolean checkLinkbaseRefs(Instance instance){
        registerMessage("6.8.2",
        "A schema must contain at least one link:linkbaseRef element for each of the linkbases "
            + "that are required for the submission to be valid.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    private boolean checkArcroleTypes(Instance instance){
        registerMessage("6.8.3",
        "Do not define link:arcroleType (or link:roleType for a resource-type element) " +
            "that means the same as arc roles or resource roles " +
            "that are already defined in the XBRL 2.1 specification " +
            "or in a standard taxonomy.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkStandardLabels(Instance instance){
        registerMessage("6.8.4",
        "Wherever possible, registrants should assign " +
            "a standard and other labels for an element defined in a standard taxonomy schema " +
            "in preference to declaring a new element in a company schema. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    /**
     * A null or empty name fails without registering a message. Otherwise the text gathered by
     * checkNameCharacters becomes the second argument of the 6.8.5 message.
     */
    private boolean checkElementName(ElementDecl elementDecl){
        // Starts with a space; checkNameCharacters appends to it, and its full content goes into
        // the message.
        StringBuffer s = new StringBuffer(" ");
        String name = elementDecl.getName();

        if (name == null || name.length() == 0){
            return false;
        }else{
            boolean result = checkNameCharacters(name ,s);
            if (!result){
                registerMessage("6.8.5",
                "The name attribute of an xsd:element should consist of " +
                "capitalized words corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage(
                        "edgarManual.err6_8_5",
                        new String[]{getQualifiedName(elementDecl), s.toString()}
                ),
                new ElementDecl[]{elementDecl},
                1);
            }
            return result;
        }
    }



    // Appends a description of every naming rule the name breaks to s.
    private boolean checkNameCharacters(String name , StringBuffer s){
        boolean result = true;
        if (name == null || name.length() == 0){
            return false;
        }

        char firstCharacter = name.charAt(0);
        // An underscore is not lower case, so a leading underscore triggers only rule 3, not rule
        // 4. A leading digit passes both first-character checks.
        if (firstCharacter == '_'){
            result = false;
            s.append(" 3. The first character of a name attribute must not be underscore.");
        }
        if (Character.isLowerCase(firstCharacter)){
            result = false;
            s.append(" 4. The first character of the a name attribute must be capitalized.");
        }
        int length = name.length();
        // The rule 5 sentence is appended once per forbidden character found. For example, "A(b)"
        // appends it twice, for '(' and ')'.
        for (int i=0;i<length;i++){
            char c = name.charAt(i);
            if ( c=='(' || c==')' || c=='*' || c=='+' || c=='[' || c==']' || c=='?' || c=='\\'
             ||  c=='/' || c=='^' || c=='{' || c=='}' || c=='|' || c=='@' || c=='#' || c=='%'
             ||  c=='^' || c=='=' || c=='~' || c=='`' || c=='\u201c' || c=='\u2018' || c==';'  || c==':'
             ||  c==',' || c=='<' || c=='>' || c=='&'
             ||  c=='$' || c=='\u20a4' || c=='\u20ac'
            ){
               result = false;
               s.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }

        // The limit is exclusive of 200: a 200-character name passes and a 201-character name
        // fails.
        if (name.length() > 200){
            result = false;
            s.append(" 6. The name attribute may not exceed 200 characters.");
        }

        return result;
    }


    private boolean checkCompanySpecificNames(Instance instance){
        registerMessage("6.8.6",
        "Do not include company-specific or period-specific information " +
            "in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkNameLabelConsistency(Instance instance){
        registerMessage("6.8.7",
        "An xsd:element name attribute should be consistent with its standard label " +
            "and follow a similar style to the convention used in standard taxonomies.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkAbstractElements(Instance instance){
        registerMessage("6.8.8",
        "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, " +
            "and use the presentation linkbase to have facts rendered sequentially.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }



    private boolean checkMonetaryTypeUse(Instance instance){
        registerMessage("6.8.9",
        "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema "
            + "contains only monetary type elements that, in the judgment of the registrant, "
            + "are too broadly defined for a given line item.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkDistinctLineItems(Instance instance){
        registerMessage("6.8.10",
        "Do not declare different elements for different values " +
            "of the same underlying line item.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    /**
     * Only monetary items are checked. An element that takes part in no relationships in any
     * instance's DTS passes, and so does any element when instanceFacts is empty. Only elements
     * that do appear must carry a balance attribute.
     */
    private boolean checkBalanceAttribute(ElementDecl elementDecl){
        if (!elementDecl.isMonetaryItemDecl()) return true;

        LinkModelList linkModelList = null;
        int size = instanceFacts.size();
        // Parent relationships are tried first and child relationships only when there are none.
        // The search stops at the first instance that yields any.
        for (int i=0;i<size;i++){
            String instanceSystemId = (String)instanceFacts.get(i);
            linkModelList = elementDecl.getParentRelationLinkModels((short) 1,
                                                                    dimensionRelationFilter, instanceSystemId, null);
            if (linkModelList.size() == 0){
                linkModelList = elementDecl.getChildRelationLinkModels((short) 1,
                                                                       dimensionRelationFilter, instanceSystemId, null);
            }
            if (linkModelList.size() > 0){
                break;
            }
        }
        // linkModelList is still null here when instanceFacts is empty.
        if (linkModelList == null || linkModelList.size() == 0) return true;

        if (elementDecl.getBalance() == null){
            registerMessage("6.8.11",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute " +
            "if it appears on a statement of income or balance sheet.",
            MessageCreator.createMessage(
                 "edgarManual.err6_8_11",
                 new String[]{getQualifiedName(elementDecl)}
               ),
               new ElementDecl[]{elementDecl},
               1);
            return false;
        }

        return true;
    }


    private boolean checkInstantPeriodType(Instance instance){
        registerMessage("6.8.12",
        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to "
         + "'instant' if and only if it represents beginning and end of period balances, as distinct to "
         + "balances defined over a period of time.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkAdjustmentPeriodType(Instance instance){
        registerMessage("6.8.13",
        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
            + "that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkPercentItemType(Instance instance){
        registerMessage("6.8.14",
        "A ratio of values that would have the same unitRef attribute " +
            "must be declared as an xsd:element with a type attribute equal to " +
            "us-types:percentItemType even though its value is not scaled by 100.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkPureItemType(Instance instance){
        registerMessage("6.8.15",
        "A ratio of values for which its facts would have "
            + "different values for the unitRef attribute and "
            + "a denominator other than xbrli:shares "
            + "must be declared as an xsd:element with a type attribute equal to "
            + "xbrli:pureItemType.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkDateItemType(Instance instance){
        registerMessage("6.8.16",
        "If facts in an instance are dates, " +
            "but no xsd:element in a standard taxonomy with a type attribute equal " +
            "to 'xbri:dateItemType' is appropriate, " +
            "declare an xsd:element with a type attribute equal " +
            "to 'xbrli:dateItemType'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }


    private boolean checkStringItemType(Instance instance){
        registerMessage("6.8.17",
        "If facts in an instance are a mixture of text, date, numbers or other values, "
            + "and no xsd:element in a standard taxonomy with a type attribute equal to "
            + "'xbrli:stringItemType' is appropriate, "
            + "then declare an xsd:element with a type attribute equal to "
            + "'xbrli:stringItemType'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
        return true;
    }

    private boolean checkDomainItemType(Instance instance){
        registerMessage("6.8.18",
        "If no standard taxonomy schema contains domain member elements specific enough to "
            + "distinguish between facts needing distinct values of 'xbrldi:explicitMember', "
            + "then declare an xsd:element with a type attribute equal to 'us-types:domainItemType'.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    private boolean checkTotalDomainMember(Instance instance){
        registerMessage("6.8.19",
        "Do not declare an xsd:element with a type attribute " +
            "equal to 'us-types:domainItemType' as an explicit 'total' domain member.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }


    private boolean checkDimensionItem(Instance instance){
        registerMessage("6.8.20",
        "For value and narrative facts, declare an xsd:element with "
            + "a substitutionGroup attribute equal to 'xbrldt:dimensionItem' "
            + "if a standard taxonomy schema contains no Axis element for a reporting axis "
            + "appearing in the original HTML/ASCII document.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    private boolean checkHypercubeItem(Instance instance){
        registerMessage("6.8.21",
        "Declare an xsd:element with a substitutionGroup attribute "
            + "equal to 'xbrldt:hypercubeItem' "
            + "if a standard taxonomy schema contains no Table elements appropriate "
            + "to the reporting axis needed.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    /**
     * Registers no message and always passes.
     */
    private boolean checkAlwaysValid(Instance instance){
        return true;
    }

    private boolean checkTextBlockItemType(Instance instance){
        registerMessage("6.8.23",
        "Define an xsd:element with a type attribute equal to "
            + "'us-types:textBlockItemType' if the standard taxonomy schema "
            + "contains only text block type elements that, in the judgment of the registrant, "
            + "are too broadly defined for a footnote or table. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
        return true;
    }

    private boolean checkLinkbaseXLink(Instance instance){
        registerMessage("6.9.1",
        "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
        MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
        null, 3);

        return true;
    }

    private boolean checkEffectiveRelationships(Instance instance){
        registerMessage("6.9.2",
        "An effective relationship exists between a target and source element " +
            "when there is an element with an xlink:type attribute of 'arc' " +
            "and a use attribute of 'optional' " +
            "that has a higher value of the priority attribute " +
            "than any equivalent relationship in its base set. ",
        MessageCreator.createMessage("edgarManual.msg6_9_2"),
        null, 3);

        return true;
    }

    /**
     * Reports every relationship in every linkbase that isEffectiveLink rejects. It keeps going
     * after the first one, so a single run lists them all. All five linkbase lists must be set
     * before this runs, because addAll throws on a null list.
     */
    private boolean checkIneffectualRelationships(Instance instance){
        boolean result = true;
        List allLinkbases = new ArrayList();
        allLinkbases.addAll(this.definitionLinkbases);
        allLinkbases.addAll(this.labelLinkbases);
        allLinkbases.addAll(this.presentationLinkbases);
        allLinkbases.addAll(this.calculationLinkbases2);
        allLinkbases.addAll(this.formulaLinkbases);
        int countLinkbases = allLinkbases.size();

        for (int i=0;i<countLinkbases;i++){
            Linkbase linkbase = (Linkbase)allLinkbases.get(i);
            XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
            int countXLinkDecls = xLinkDeclList.size();
            for (int j=0;j<countXLinkDecls;j++){
                XLinkDecl xLinkDecl = xLinkDeclList.get(j);
                LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
                int countLinkInformation = linkInformationList.size();
                for (int k=0;k<countLinkInformation;k++){
                    LinkInformation linkInformation = linkInformationList.get(k);
                    if (!isEffectiveLink(linkInformation)){
                        result = false;

                        // The system id is unescaped so the message shows a readable path.
                        String href = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String linkrole = xLinkDecl.getRole();
                        String arcRole = linkInformation.getArc().getArcrole();
                        int priority = linkInformation.getArc().getPriority();
                        LinkModel linkModel = linkInformation.getOwnerLinkModel();
                        String fromConceptStr = null;
                        String toConceptStr = null;
                        // A relation link model joins two concepts, so both ends are cast to
                        // ElementDecl. Any other model is cast to ResourceLinkModel, and the "to"
                        // side is shown as the resource's text.
                        if (linkModel instanceof RelationLinkModel){
                           RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
                           fromConceptStr = getQualifiedName(
                                                (ElementDecl)relationLinkModel.
                                                getParentRelationLink().getAnchor());
                           toConceptStr = getQualifiedName(
                                                (ElementDecl)relationLinkModel.
                                                getChildRelationLink().getAnchor());
                        }else{
                           ResourceLinkModel resourceLinkModel = (ResourceLinkModel)linkModel;
                           fromConceptStr = getQualifiedName(
                                              (ElementDecl)resourceLinkModel.getAnchor());
                           toConceptStr = getResourceText(resourceLinkModel.getResource());
                        }

                        registerMessage("6.9.3",
                        "A link:linkbase in a submission must have no ineffectual relationships.",
                        MessageCreator.createMessage(
                             "edgarManual.err6_9_3",
                             new String[]{href, linkrole, arcRole, String.valueOf(priority), fromConceptStr, toConceptStr }
                           ),
                           new Object[]{linkModel},
                           1);
                    }
                }
            }
        }

        return result;
    }
    //it checks if it is effective relations from the relations link information.
    private boolean isEffectiveLink(LinkInformation linkInformation){
        LinkInformationList minimizedBaseSetList = linkInformation.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
        // A relationship with no equivalents is effective unless its own arc is prohibited.
        if (minimizedBaseSetList.size() == 1){
            if (("prohibited").equals(linkInformation.getArc().getUse())) return false;
            return true;
        }
        LinkInformation currentLinkInfo = null;
        int size = minimizedBaseSetList.size();
        for (int i=0;i<size;i++){
            LinkInformation minimizedBaseSetLinkInformation = minimizedBaseSetList.get(i);
            // Entries in processedItems are ignored. If linkInformation itself is in that set, it
            // can never become currentLinkInfo, and the method returns false.
            if (this.processedItems.contains(minimizedBaseSetLinkInformation)) continue;
            int priority = minimizedBaseSetLinkInformation.getArc().getPriority();
            // Any equivalent with a strictly higher priority overrides this relationship, so there
            // is no need to look further.
            if (priority > linkInformation.getArc().getPriority()){
                return false;
            }else{
                // currentLinkInfo tracks the highest priority seen so far. On equal priority the
                // earlier entry is kept unless the later one is prohibited. For example, two
                // optional arcs of priority 0 leave the first one as the winner, so the second is
                // reported ineffectual.
                if (currentLinkInfo != null){
                    int currentLinkPriority = currentLinkInfo.getArc().getPriority();
                    if (priority > currentLinkPriority)
                        currentLinkInfo = minimizedBaseSetLinkInformation;
                    else if (priority == currentLinkPriority ){
                        if (("prohibited").equals(minimizedBaseSetLinkInformation.getArc().getUse())){
                           currentLinkInfo = minimizedBaseSetLinkInformation;
                        }
                    }
                }else{
                   currentLinkInfo = minimizedBaseSetLinkInformation;
                }
            }
        }

        // Reference comparison: the relationship is effective only if this exact LinkInformation
        // object won, not an equal-looking one.
        if (currentLinkInfo == linkInformation) return true;
        else return false;
    }
    /**
     * Turns a resource into display text for the ineffectual-relationship message. Type 4 is read
     * as a Label, 6 as a Footnote and 5 as a Reference. Any other type yields an empty string.
     */
    private String getResourceText(Resource resource){
        if (resource.getResourceType() == 4){
            return ((Label)resource).getLabelElementsAsString();
        }else if (resource.getResourceType() == 6){
            return ((Footnote)resource).getFootnoteElementsAsString();
        }else if (resource.getResourceType() == 5){
            // Reference parts are joined as "localName : value" with two spaces between parts. For
            // example, parts Name=X and Number=1 give "Name : X  Number : 1", with no trailing
            // separator.
            StringBuffer strBuffer = new StringBuffer();
            PartList partList = ((Reference)resource).getParts();
            int countParts = partList.size();
            for (int i=0;i<countParts;i++){
                Part part = partList.get(i);
                strBuffer.append(part.getLocalName());
                strBuffer.append(" : ");
                strBuffer.append(part.getValue());
                if (i<countParts-1) strBuffer.append("  ");
            }
            return strBuffer.toString();
        }else{
            return "";
        }
    }



    /**
     * Runs checkXLinkRoles on the label, definition, presentation, calculation and formula
     * linkbases, in that order. A failure does not stop the loop, so every linkbase is checked and
     * the result is false if any failed.
     */
    private boolean validateLinkbases(Instance instance,
        boolean dimensionDomainChecksFlag, boolean elementReferenceFlag,
        boolean standardChecksFlag,boolean customChecksFlag, boolean definitionFlag,
        boolean labelFlag, boolean presentationFlag, boolean calculationFlag){

        // With every check flag off there is nothing to run, so the method passes without touching
        // the linkbase lists.
        if ( !dimensionDomainChecksFlag && !elementReferenceFlag && !standardChecksFlag && !customChecksFlag && !definitionFlag
             && !labelFlag && !presentationFlag && !calculationFlag)
          return true;

        TaxonomySet taxonomySet = instance.getTaxonomySet();
        boolean result = true;

        int size = labelLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)labelLinkbases.get(i),
                dimensionDomainChecksFlag,elementReferenceFlag, standardChecksFlag,customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = definitionLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)definitionLinkbases.get(i),
                dimensionDomainChecksFlag, elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = presentationLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)presentationLinkbases.get(i),
                dimensionDomainChecksFlag,elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = this.calculationLinkbases2.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)calculationLinkbases2.get(i),
                dimensionDomainChecksFlag, elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        size = this.formulaLinkbases.size();
        for (int i=0;i<size;i++){
            if (!checkXLinkRoles(taxonomySet, (Linkbase)formulaLinkbases.get(i),
                dimensionDomainChecksFlag,elementReferenceFlag, standardChecksFlag, customChecksFlag,
                definitionFlag, labelFlag, presentationFlag, calculationFlag))
                result = false;
        }
        return result;
    }

}
