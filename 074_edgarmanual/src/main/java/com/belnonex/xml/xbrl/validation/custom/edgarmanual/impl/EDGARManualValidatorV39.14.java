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
 * Checks that can be automated report each violation with level 1 and return false; the rest issue
 * a level 3 notice and return true.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator{
    /**
     * Holds XMLSchema entries and must be set before the 6.7 checks run.
     */
    private List extensionSchemaList = null;
    /**
     * Each extension linkbase list holds Linkbase entries and must be non-null before 6.9.3 or the
     * role attribute check runs.
     */
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    /**
     * Holds link role URIs as Strings. If the list is empty, no monetary item needs a balance
     * under 6.8.11.
     */
    private List linkroleForBSorPL = null;

    //Section 6.7
    private static final String ruleNo_10BK_6that10K_6_7_31 = "6.7.31";

    private static final String ruleNo_10BK_6that10K_6_7_32 = "6.7.32";

    //Section 6.8
    private static final String ruleNo_10BK_6that10K_6_8_1 = "6.8.1";
    private static final String ruleNo_10BK_6that10K_6_8_2 = "6.8.2";
    private static final String ruleNo_10BK_6that10K_6_8_3 = "6.8.3";
    private static final String ruleNo_10BK_6that10K_6_8_4 = "6.8.4";
    private static final String ruleNo_10BK_6that10K_6_8_5 = "6.8.5";
    private static final String ruleNo_10BK_6that10K_6_8_6 = "6.8.6";
    private static final String ruleNo_10BK_6that10K_6_8_7 = "6.8.7";
    private static final String ruleNo_10BK_6that10K_6_8_8 = "6.8.8";
    private static final String ruleNo_10BK_6that10K_6_8_9 = "6.8.9";
    private static final String ruleNo_10BK_6that10K_6_8_10 = "6.8.10";
    private static final String ruleNo_10BK_6that10K_6_8_11 = "6.8.11";
    private static final String ruleNo_10BK_6that10K_6_8_12 = "6.8.12";
    private static final String ruleNo_10BK_6that10K_6_8_13 = "6.8.13";
    private static final String ruleNo_10BK_6that10K_6_8_14 = "6.8.14";
    private static final String ruleNo_10BK_6that10K_6_8_15 = "6.8.15";
    private static final String ruleNo_10BK_6that10K_6_8_16 = "6.8.16";
    private static final String ruleNo_10BK_6that10K_6_8_17 = "6.8.17";
    private static final String ruleNo_10BK_6that10K_6_8_18 = "6.8.18";
    private static final String ruleNo_10BK_6that10K_6_8_19 = "6.8.19";
    private static final String ruleNo_10BK_6that10K_6_8_20 = "6.8.20";
    private static final String ruleNo_10BK_6that10K_6_8_21 = "6.8.21";
    private static final String ruleNo_10BK_6that10K_6_8_23 = "6.8.23";

    //Section 6.9
    private static final String ruleNo_10BK_6that10K_6_9_1 = "6.9.1";
    private static final String ruleNo_10BK_6that10K_6_9_2 = "6.9.2";
    private static final String ruleNo_10BK_6that10K_6_9_3 = "6.9.3";

    /**
     * Documents whose arcs are left out when deciding which equivalent relationship wins.
     */
    private Set ignoreXBRLDocuments;

    /**
     * Passed to the parent and child relationship lookups of 6.8.11.
     */
    private RelationLinkFilter relResolvingOrderingFilter;

    //-----------------Section 6.7----------------------------------
    /**
     * Section 6.7.31.<br>
     * -------------------------------
     * The element type must not be equal to or derived from xbrli:fractionItemType.
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_7_31(){
        // Every fraction item in every extension schema is reported; the check does not stop at
        // the first one.
        boolean isValidated = true;

        //get element decl list from extension schema list to check
        int schemaSize = this.extensionSchemaList.size();
        for(int i=0; i<schemaSize; i++){
            XMLSchema xmlSchema = (XMLSchema)this.extensionSchemaList.get(i);
            ElementDeclList elementList = xmlSchema.getElementDecls();
            int eleDeclaSize = elementList.size();
            for(int j=0; j<eleDeclaSize; j++){
                ElementDecl eleDecla = elementList.get(j);
                boolean isFractionItemDecl = eleDecla.isFractionItemDecl();
                if(isFractionItemDecl){
                    isValidated = false;
                    String message = MessageCreator.createMessage("edgarManual.err6_7_31", new String[]{getElementDeclQName(eleDecla)});
                    this.reportError(ruleNo_10BK_6that10K_6_7_31, "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
                                    message, new Object[]{eleDecla}, 1);
                }
            }
        }
        return isValidated;
    }


    /**
     * Section 6.7.32.<br>
     * -------------------------------
     * An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_7_32(){
        boolean isValidated = true;

        //get element decl list from extension schema list to check
        int schemaSize = this.extensionSchemaList.size();
        for(int i=0; i<schemaSize; i++){
            XMLSchema xmlSchema = (XMLSchema)this.extensionSchemaList.get(i);
            ElementDeclList elementList = xmlSchema.getElementDecls();
            int eleDeclaSize = elementList.size();
            for(int j=0; j<eleDeclaSize; j++){
                ElementDecl eleDecla = elementList.get(j);
                // Only non-numeric declarations are inspected; numeric ones pass here.
                boolean isNumberItemDecl = eleDecla.isNumericItemDecl();
                //non-numeric declarations must not use the 'instant' period type
                if(!isNumberItemDecl){
                    String periodType = eleDecla.getPeriodType();
                    // With the constant first, a null period type passes instead of throwing.
                    if("instant".equals(periodType)){
                        isValidated = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_7_32", new String[]{getElementDeclQName(eleDecla)});
                        this.reportError(ruleNo_10BK_6that10K_6_7_32, "An element declaration having a non-numeric base type, " +
                                "abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
                                        message, new Object[]{eleDecla}, 1);
                    }
                }
            }
        }
        return isValidated;
    }

    //-----------------Section 6.8--------------------------------------------------------
    /**
     * Section 6.8.1.<br>
     * -------------------------------
     * A schema that changes any xsd:element or type declarations or changes any
     * relationships in its DTS from an earlier version of itself in such a way as to
     * invalidate earlier instances must use only the {versionDate} portion of
     * its targetNamespace attribute to identify the new version.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_1(Instance instance){
        // Rules that cannot be tested only issue a level 3 notice with no objects attached, and
        // always return true, so they never fail the overall validation.
        this.reportError(ruleNo_10BK_6that10K_6_8_1, "A schema that changes any xsd:element or type declarations or changes any " +
                                     "relationships in its DTS from an earlier version of itself in such a way as to " +
                                     "invalidate earlier instances must use only the {versionDate} portion of " +
                                     "its targetNamespace attribute to identify the new version.",
                         MessageCreator.createMessage("edgarManual.msg6_8_1"),
                         null, 3);
        return true;
    }

    /**
     * Section 6.8.2.<br>
     * -------------------------------
     * Reserved.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_2(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_2, "Reserved.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.3.<br>
     * -------------------------------
     * Do not define link:arcroleType (or link:roleType for a resource-type element)
     * that means the same as arc roles or resource roles that
     * are already defined in the XBRL 2.1 specification or in a
     * standard taxonomy.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_3(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_3, "Do not define link:arcroleType (or link:roleType for a resource-type element) "+
                                "that means the same as arc roles or resource roles that "+
                                "are already defined in the XBRL 2.1 specification or in a "+
                                "standard taxonomy.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.4.<br>
     * -------------------------------
     * Wherever possible, registrants should assign a standard and other labels for an element defined in
     * a standard taxonomy schema in preference to declaring a new element in a company schema. <br>
     * 
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_4(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_4, "Wherever possible, registrants should assign a standard and other labels for an element defined in "+
                                        "a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                         null, 3);
        return true;
    }


    /**
     * Each text begins with a space so that violations appended one after another stay separated
     * in the message.
     */
    private static final String CASE_3 = " 3. The first character of a name attribute must not be underscore." ;
    private static final String CASE_4 = " 4. The first character of a name attribute must be capitalized." ;
    private static final String CASE_5 = " 5. The following characters are not allowed in a name attribute:" ;

    /**
     * Section 6.8.5.<br>
     * -------------------------------
     * Checks the name attribute of an xsd:element: the first character must not be an underscore
     * or lower case, and some symbol characters are not allowed.<br>
     * 
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkLC3(ElementDecl element) {
        //check name attributes and output error if it violates LC3 rules
        StringBuffer sbError = new StringBuffer(" ");
        String name = element.getName();
        // A missing or empty name fails without any report being issued.
        if(name==null || name.length()==0){
            return false;
        }
        
        // sbError starts with one space and collects the violation texts appended by the String
        // overload.
        boolean isValidated = this.checkLC3(name, sbError);
        
        if(!isValidated)
        {
                String msg = MessageCreator.createMessage("edgarManual.err6_8_5", new String[]{getElementDeclQName(element),
                        sbError.toString()});
                
                this.reportError(ruleNo_10BK_6that10K_6_8_5, "Reserved.",
                        msg, new ElementDecl[]{element}, 1);
        }
        
        return isValidated;
 
    }
    
    /**
     * Checks a name against the LC3 rules and appends a description of each violation.
     * @param name
     * @param sbError
     * @return isValid 
     */
    private boolean checkLC3(String name, StringBuffer sbError){
        
        boolean isValid = true;
        
        if(name == null || name.length() == 0){ return false;}

        //0. Check first character case
        char firstChar = name.charAt(0);
        // '_' is not lower case, so a name gets at most one of CASE_3 and CASE_4. For example,
        // "_abc" gets only CASE_3.
        if (firstChar == '_'){
            isValid = false;
            sbError.append(CASE_3);
        }
        
        
        // Character.isLowerCase is Unicode-aware, so a first character that is a digit or has no
        // case passes this test.
        if (Character.isLowerCase(firstChar)){
            isValid = false;
            sbError.append(CASE_4);
        }
                
        //1. Check for invalid chars
        int len = name.length();
        // Every character, including the first, is scanned, and CASE_5 is appended once per
        // offending character. For example, "net(Loss)" yields CASE_4 followed by CASE_5 twice.
        for(int i=0;i<len;i++)
        {
            char c = name.charAt(i);
            
            if (c == '(' || // openBracket
                c == ')' || // closeBracket
                c == '*' || // asterisk
                c == '+' || // plus
                c == '[' || // openSquareBracket
                c == ']' || // closeSquareBracket
                c == '?' || // questionMark
                c == '\\' || // backSlash
                c == '/' || // slash
                c == '^' || // crit
                c == '{' || // leftCurlyBracket
                c == '}' || // rightCurlyBracket
                c == '|' || // pipe
                c == '@' || // atSign
                c == '#' || // hash
                c == '%' || // percent
                c == '^' || // crit
                c == '=' || // equal
                c == '~' || // tilde
                c == '`' || // backQuote
                c == 0x201C  || // openQuotation
                c == 0x2018  || // openSingleQuotation
                c == ';' ||// semiColon
                c == ':' || // colon
                c == ','  || // comma
                c == '<'  || // lt
                c == '>' ||  // gt
                c=='&'||  // &
                c=='$'||    // $
                c=='\u20A4'||//Lira Sign
                c=='\u20AC'//Euro Sign
                
                )
                
            {
                //it's an invalid chars
                isValid = false;
                sbError.append(CASE_5);
            }
            
        }
        
        return isValid;
    }

    /**
     * Section 6.8.6.<br>
     * -------------------------------
     * Do not include company-specific or period-specific information in an
     * xsd:element name attribute for elements having other than type 'domainItem
     * Type'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_6(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_6, "Do not include company-specific or period-specific information in an" +
                                 " xsd:element name attribute for elements having other than type 'domainItem" +
                                 " Type'.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;

    }


    /**
     * Section 6.8.7.<br>
     * -------------------------------
     * Reserved.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_7(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_7, "Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null, 3);
        return true;
    }


    /**
     * Section 6.8.8.<br>
     * -------------------------------
     * Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate
     * abstract element does not exist, and use the presentation linkbase to have
     * facts rendered sequentially.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_8(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_8, "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate" +
                              " abstract element does not exist, and use the presentation linkbase to have" +
                              " facts rendered sequentially.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }

    /**
     * Section 6.8.9.<br>
     * -------------------------------
     * Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType'
     * if the standard taxonomy schema contains only monetary type elements that,
     * in the judgment of the registrant, are too broadly defined for a given line item.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_9(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_9, "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType'" +
                                          " if the standard taxonomy schema contains only monetary type elements that,"+
                                          " in the judgment of the registrant, are too broadly defined for a given line item.",
                          MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                          null, 3);
        return true;
    }


    /**
     * Section 6.8.10.<br>
     * -------------------------------
     * Do not declare different elements for
     * different values of the same
     * underlying line item.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_10(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_10, "Do not declare different elements for" +
                                   " different values of the same" +
                                   " underlying line item.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.11.<br>
     * -------------------------------
     * An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must
     * have an xbrli:balance attribute if it appears on a statement of income or balance sheet.
     * -------------------------------
     * Implement the case for errorLevel = Error<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl element){

        // Only monetary items are subject to this rule; all others pass without a report.
        if(!element.isMonetaryItemDecl()){
            return true;
        }
               
        LinkModelList linkModelList = null;
        
        //look for the element in the balance sheet or income statement link roles
        for (int ii = 0, ss = linkroleForBSorPL.size(); ii < ss; ii++)
        {
            // Each entry is a link role URI held as a String, and roles are tried in list order.
            String linkRole = (String)linkroleForBSorPL.get(ii);
            linkModelList = element.getParentRelationLinkModels((short)1, 
            		                                       relResolvingOrderingFilter, 
            		                                       linkRole, 
            		                                       null);
            // An element counts as appearing in a role if it is a parent in some relationship
            // there or, failing that, a child.
            if (linkModelList.size() == 0){
            	   linkModelList = element.getChildRelationLinkModels((short)1, 
                               relResolvingOrderingFilter, 
                               linkRole, 
                               null);
            }
            
            // The first role where the element appears ends the search; the remaining roles are
            // not consulted.
            if (linkModelList.size() > 0){
                break;
            }
        }
                
        // linkModelList stays null when linkroleForBSorPL is empty. Either way, an element not
        // found in any of the listed roles passes with no balance needed.
        if(linkModelList == null || linkModelList.size() == 0){
            return true;            
        }
        
        // Only the presence of a balance is checked; any non-null value passes.
        boolean isValidated = (element.getBalance()!=null);
        if(!isValidated){
            String element_prefix = this.getElementDeclQName(element);
            String message = MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{element_prefix});
            this.reportError(ruleNo_10BK_6that10K_6_8_11, "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' " +
                                     "must have an xbrli:balance attribute if it appears on" +
                                     " a statement of income or balance sheet.",
                             message, new ElementDecl[]{element}, 1);
        }
        return isValidated;
    }


    /**
     * Section 6.8.12.<br>
     * -------------------------------
     * An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to
     * balances defined over a period of time.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_12(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_12, "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType'" +
                                     " has an xbrli:periodType attribute equal to 'instant' " +
                                     "if and only if it represents beginning and end of period balances, as distinct to " +
                                     "balances defined over a period of time.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.13.<br>
     * -------------------------------
     * An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_13(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_13, "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType'" +
                               " that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null, 3);
        return true;
    }


    /**
     * Section 6.8.14.<br>
     * -------------------------------
     * A ratio of values that would have the same unitRef attribute must be declared as an
     * xsd:element with a type attribute equal to or derived from 'percentItemType' in
     * a standard taxonomy schema target namespace, even though its value is not
     * scaled by 100.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_14(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_14, "A ratio of values that would have the same unitRef attribute must be declared as an" +
                                 " xsd:element with a type attribute equal to or derived from 'percentItemType' in" +
                                 " a standard taxonomy schema target namespace, even though its value is not" +
                                 " scaled by 100.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.15.<br>
     * -------------------------------
     * A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_15(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_15, "A ratio of values for which its facts would have an ISO 4217 currency in the " +
                               "numerator and a different ISO 4217 currency in the denominator must be declared as an " +
                               "xsd:element with a type equal to or derived from xbrli:pureItemType.",
                                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                                null, 3);
        return true;
    }


    /**
     * Section 6.8.16.<br>
     * -------------------------------
     * If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_16(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_16, "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.8.17.<br>
     * -------------------------------
     * If facts in an instance are a mixture of text, date, numbers or other values,
     * and no xsd:element in a standard taxonomy with a type attribute equal to
     * 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type
     * attribute equal to 'xbrli:stringItemType'.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_17(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_17, "If facts in an instance are a mixture of text, date, numbers or other values," +
                " " +
                "and no xsd:element in a standard taxonomy with a type attribute equal to" +
                " " +
                "'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type" +
                " " +
                "attribute equal to 'xbrli:stringItemType'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null, 3);
        return true;
    }


    /**
     * Section 6.8.18.<br>
     * -------------------------------
     * If no standard taxonomy schema contains domain member elements specific enough to
     * distinguish between facts needing distinct values of 'xbrldi:explicitMember', then
     * declare an xsd:element with a type attribute equal to or derived from 'domainItemType'
     * in a standard taxonomy schema target namespace.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_18(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_18, "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * Section 6.8.19.<br>
     * -------------------------------
     * Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit "total" domain member.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_19(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_19, "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }


    /**
     * Section 6.8.20.<br>
     * -------------------------------
     * For value and narrative facts, declare an xsd:element with a substitutionGroup
     * attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema
     * contains no Axis element for a reporting axis appearing in the original
     * HTML/ASCII document.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_20(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_20, "For value and narrative facts, declare an xsd:element with a substitutionGroup" +
                                  " attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema" +
                                  " contains no Axis element for a reporting axis appearing in the original" +
                                  " HTML/ASCII document.",
                                 MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                 null, 3);
        return true;
    }


    /**
     * Section 6.8.21.<br>
     * -------------------------------
     * Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard
     * taxonomy schema contains no Table elements appropriate to the reporting axis needed.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_8_21(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_21, "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard"+
                                  " taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                         MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                                null, 3);
        return true;
    }


    /**
     * Section 6.8.22.<br>
     * -------------------------------
     * No check is done for this rule.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_22(Instance instance){
        // Unlike the other untestable rules, this one issues no notice at all.
        return true;
    }


    /**
     * Section 6.8.23.<br>
     * -------------------------------
     * Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements
     * that, in the judgment of the registrant, are too broadly defined for a footnote or table.
     * -------------------------------
     * This rule can not be testable by automatic means.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_8_23(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_8_23, "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a" +
		                        " type equal to or derived by restriction from the type 'escapedItemType'" +
		                        " in a standard taxonomy schema namespace if the standard taxonomy schema" +
		                        " contains only text block type elements that, in the judgment of the" +
		                        " registrant, are too broadly defined for a footnote or table.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null,
                        3);
        return true;
    }


    //-----------------Section 6.9-----------------------------------------------------------------------------
    /**
     * Section 6.9.1.<br>
     * -------------------------------
     * A link:linkbase must be XML Linking Language (XLink) 1.0 valid.
     * -------------------------------
     * This rule is validated by XLinkProcessor. We don't need to implement the case.<br>
     * @return check pass(true)
     */
    private boolean checkEM_6_9_1(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_9_1, "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                         MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                         null, 3);
        return true;
    }


    /**
     * Section 6.9.2.<br>
     * -------------------------------
     * An effective relationship exists between a target and source element when
     * there is an element with an xlink:type attribute of 'arc' and a use attribute of
     * "optional" that has a higher value of the priority attribute than any
     * equivalent relationship in its base set.
     * -------------------------------
     * This rule can not be testable.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_9_2(Instance instance){
        this.reportError(ruleNo_10BK_6that10K_6_9_2, "An effective relationship exists between a target and source element when " +
                                "there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than " +
                                "any equivalent relationship in its base set.",
        MessageCreator.createMessage("edgarManual.msg6_9_2"),//message
        null,//parmObjects
        3);//errLevel
        
        
        return true;
    }



    /**
     * Section 6.9.3.<br>
     * -------------------------------
     * A link:linkbase in a submission must have no ineffectual relationships.
     * -------------------------------
     * Every relationship of the extension presentation, calculation, definition, label and
     * reference linkbases is checked, and each ineffectual one is reported as an error.
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_9_3(Instance instance){

        boolean isValidated = true;

        //collect all extension linkbases
        List linkList = new ArrayList();
        // Linkbases are checked, and problems reported, in the order presentation, calculation,
        // definition, label, reference. All five lists must be set, since ArrayList.addAll throws
        // NullPointerException on a null collection.
        linkList.addAll(this.extensionPresentationLinkbaseList);
        linkList.addAll(this.extensionCalculationLinkbaseList);
        linkList.addAll(this.extensionDefinitionLinkbaseList);
        linkList.addAll(this.extensionLabelLinkbaseList);
        linkList.addAll(this.extensionReferenceLinkbaseList);

        int size = linkList.size();

        for(int ii=0; ii<size;ii++){
            Linkbase linkbase = (Linkbase)linkList.get(ii);
            XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
            int xlinkDeclListSize = xlinkDeclList.size();

            for(int jj=0; jj<xlinkDeclListSize;jj++){
                XLinkDecl xlinkDecl = xlinkDeclList.get(jj);
                LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
                int linkInfoListSize = linkInfoList.size();

                for (int kk=0; kk<linkInfoListSize;kk++){
                    LinkInformation linkInfo = linkInfoList.get(kk);

                    // An ineffectual relationship fails the check, but the loops go on, so every
                    // one in every extension linkbase is reported.
                    boolean validateFlag = this.isEffectualLinkInformation(linkInfo);
                    if(!validateFlag){
                        isValidated = false;
                        String name = URIUtils.getUnescapedSystemId(linkbase.getSystemId());

                        String roleURI = xlinkDecl.getRole();
                        String arcRole = linkInfo.getArc().getArcrole();
                        int priority = linkInfo.getArc().getPriority();

                        LinkModel linkModel= linkInfo.getOwnerLinkModel();
                        String fromConcept, toConcept;
                        //set parameters depending on relation/resource
                        if(linkModel instanceof RelationLinkModel){
                            RelationLinkModel rlm = (RelationLinkModel)linkModel;
                            fromConcept = this.getElementDeclQName((ElementDecl)rlm.getParentRelationLink().getAnchor());
                            toConcept = this.getElementDeclQName((ElementDecl)rlm.getChildRelationLink().getAnchor());
                        }
                         //resource link model
                        else{
                            // Here the from side is the anchor concept and the to side is the
                            // resource rendered as text by getResourceAsString.
                            ResourceLinkModel rlm = (ResourceLinkModel)linkModel;
                            fromConcept = this.getElementDeclQName((ElementDecl)rlm.getAnchor());
                            toConcept = getResourceAsString(rlm.getResource());
                        }

                        // The six values reach the message in this order: document, link role, arc
                        // role, priority, from concept, to concept.
                        String[] param = new String[]{name, roleURI, arcRole, String.valueOf(priority), fromConcept, toConcept};
                        String message = MessageCreator.createMessage("edgarManual.err6_9_3", param);
                        this.reportError(ruleNo_10BK_6that10K_6_9_3, "A link:linkbase in a submission must have no ineffectual relationships.",
                                         message, new Object[]{linkModel}, 1);
                    }
                }
        	}
        }

        return isValidated;
    }

    /**
     * Returns whether the given relationship wins over its equivalent relationships
     * (documents in ignoreXBRLDocuments are skipped).
     */
    private boolean isEffectualLinkInformation(LinkInformation linkInfo){
        LinkModel linkModel= linkInfo.getOwnerLinkModel();
        if(linkModel==null){
            return true;
        }
        // The list holds every relationship equivalent to this one plus this one itself, so a size
        // of 1 means nothing competes with it.
        LinkInformationList linkInfoList = linkModel.getEquivalentAndSelfLinkInformationList();
        if(linkInfoList.size()==1){
            // Standing alone, a relationship is effectual unless its own arc is prohibited.
            return !"prohibited".equals(linkInfo.getArc().getUse());
        }
        else{
            LinkInformation outputLinkInfo = null;
            int  linkInfoListSize = linkInfoList.size();
            for(int ii=0; ii<linkInfoListSize;ii++){
                LinkInformation linkInfo2 = linkInfoList.get(ii);
                // Arcs from documents in ignoreXBRLDocuments take no part in the contest, and the
                // set must be non-null here. If this relationship's own document is ignored, it
                // can never become the winner and the method returns false.
                if(this.ignoreXBRLDocuments.contains(linkInfo2.getOwnerDocument())){
                    continue;
                }
                else{
                    int priority = linkInfo2.getArc().getPriority();
                    // Any remaining equivalent with a strictly higher priority overrides this
                    // relationship at once. For example, priorities 0 (this one) and 1 (another)
                    // give false before the rest of the list is seen.
                    if(priority > linkInfo.getArc().getPriority())
                        return false;
                    else if(outputLinkInfo!=null){
                        int tempPriority = outputLinkInfo.getArc().getPriority();
                        // The running winner is the highest priority seen so far. On a tie it
                        // stays with the earlier entry unless the later arc is prohibited. For
                        // example, if this optional arc and a later prohibited arc both have
                        // priority 2, the prohibited one wins and this one is ineffectual.
                        if(priority>tempPriority){
                            outputLinkInfo = linkInfo2;
                        }
                        else if(priority == tempPriority){
                            if("prohibited".equals(linkInfo2.getArc().getUse())){
                                outputLinkInfo = linkInfo2;
                            }
                        }
                    }
                    else{
                        outputLinkInfo = linkInfo2;
                    }
                }
            }
            // This is an identity comparison, true only if this exact relationship is the winner.
            // With equal priorities and no prohibited arc, the first list entry wins, so a later
            // duplicate is ineffectual. If every entry is ignored, the winner stays null and the
            // result is false.
            return (outputLinkInfo==linkInfo);
        }
    }


    // resource types: 4 = label, 6 = footnote, 5 = reference
    private String getResourceAsString(Resource resource){
        // Any resource type other than the three handled below yields an empty string.
        if(resource.getResourceType()==4){
            return ((Label)resource).getLabelElementsAsString();
        }else if(resource.getResourceType()==6){
        	return ((Footnote)resource).getFootnoteElementsAsString();            
        }else if(resource.getResourceType()==5){
            // Parts are joined as "localName : value" with two spaces between parts, so two parts
            // give "a : 1  b : 2" with no trailing separator.
            StringBuffer buf = new StringBuffer(); 
            PartList parts = ((Reference)resource).getParts();
            int partsSize = parts.size();
            for(int ii=0; ii<partsSize; ii++){
                Part part = parts.get(ii);
                buf.append(part.getLocalName());
                buf.append(" : ");
                buf.append(part.getValue());
                if(ii<partsSize-1){
                	buf.append("  ");
                }
            }
            return buf.toString();
        }
        else
            return "";

    }

    /**
     * Section 6.9.4.<br>
     * -------------------------------
     * Checks the role attributes of every extension linkbase for the enabled rules.
     * Returns true at once if no rule is enabled.<br>
     * @return check pass(true) or not(false).
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean nums1, boolean nums2, boolean nums3, boolean nums4,
                                                                          boolean check6_6_4, boolean check6_11_5, boolean check6_13_8, boolean check6_13_9){

        // With every flag false nothing is checked and the method passes without reading instance.
        boolean check = nums1||nums2||nums3||nums4||check6_6_4||check6_11_5||check6_13_8||check6_13_9;
        if(check==false)
            return true;

        // instance must be non-null once any flag is set.
        TaxonomySet taxoset = instance.getTaxonomySet();
        boolean rtn = true;

        //check if it has role or arcrole attribute for each linkbase

        //check calculation linkbase
        for(int ii=0, size=this.extensionCalculationLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionCalculationLinkbaseList.get(ii);
            // A failing linkbase does not stop the loops, so every problem is reported. All five
            // kinds of extension linkbase are checked in the order calculation, presentation,
            // definition, label, reference.
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }


        //check presentation linkbase
        for(int ii=0, size=this.extensionPresentationLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionPresentationLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }


        //check definition linkbase
        for(int ii=0, size=this.extensionDefinitionLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionDefinitionLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }



        //check label linkbase
        for(int ii=0, size=this.extensionLabelLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionLabelLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }



        //check reference linkbase
        for(int ii=0, size=this.extensionReferenceLinkbaseList.size(); ii<size; ii++){
            Linkbase linkBase = (Linkbase)this.extensionReferenceLinkbaseList.get(ii);
            boolean judge = this.checkRoleAttributeNonEmpty(taxoset,linkBase,nums1,nums2,nums3,nums4,check6_6_4,check6_11_5,check6_13_8,check6_13_9);
            if(judge==false)
                rtn = false;
        }

        
        return rtn;
    }
}
