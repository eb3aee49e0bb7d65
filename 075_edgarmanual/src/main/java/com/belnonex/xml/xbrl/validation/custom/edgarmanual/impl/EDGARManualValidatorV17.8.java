package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

// Checks for EDGAR Filer Manual sections 6.6 and 6.7:
// rules that cannot be tested automatically, schema import and namespace rules,
// and duplicate role and arcrole detection.
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    
    private List schemas = null;
    private List allLinkbases = null;
    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
    
    private Context context = null;

    private LocationReferenceChecker validationState;
    
    /**
     * An XBRL entity resolver.
     */
    private XBRLEntityResolver entityResolver;
    
    private ERXL erxl;
    
    private Set elementSet;
    
    private RelationLinkFilter definitionFilter;
    private RelationLinkFilter arcFilter;
    
    /**
     * activeAccessor starts out as defaultAccessor. The import-location and namespace checks pass
     * without checking when it is null.
     */
    private SchemaLocationChecker activeAccessor = defaultAccessor;
    
    /**
     *  If an element used in numeric facts representing Amounts
     * in one or more Periods has a definition, then the scope
     * of that definition must include the material amounts
     * being reported in the corresponding Official HTML/ASCII
     * Document.
     */
    private boolean checkDefinitionScope (Instance _instance) {
        // Rules 6.6.24 to 6.6.40 cannot be decided from the instance. Each one reports a
        // severity-3 message with no target objects and returns true, so these rules never fail
        // the validation.
        reportMessage("6.6.24", "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  An element must not be used in numeric facts
     * representing Amounts of a Line Item in different Periods
     * if it has a definition that explicitly excludes one or more
     * of the material amounts being reported for that Line Item
     * in the corresponding Official HTML/ASCII Document.
     */
    private boolean checkExcludedAmounts(Instance _instance) {
        reportMessage("6.6.25", "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  When there is a choice among different elements whose
     * definitions are consistent with a set of facts representing
     * Amounts in one or more Periods, use the element with
     * the narrowest definition.
     */
    private boolean checkNarrowestDefinition(Instance _instance) {
        reportMessage("6.6.26", "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  If there is a choice among different elements whose
     * xsd:type attribute is consistent with a set of facts representing
     * Amounts in one or more Periods, use the element
     * with the most specific xsd:type attribute.
     */
    private boolean checkMostSpecificType(Instance _instance) {
        reportMessage("6.6.27", "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  When there is a choice among different elements having
     * distinct link:reference elements in a standard
     * taxonomy, use the element with the most specific reference.
     */
    private boolean checkMostSpecificReference(Instance _instance) {
        reportMessage("6.6.28", "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  When choosing the most appropriate element for an amount
     * in one or more Periods, the element’s xbrli:periodType
     * attribute takes precedence over the xsd:type
     * attribute, which takes precedence over the element’s
     * documentation string if present, which in turn takes
     * precedence over the element’s label string, which
     * in turn takes precedence over link:reference elements.
     */
    private boolean checkElementPrecedence(Instance _instance) {
        reportMessage("6.6.29", "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  Invert the sign of a numeric fact whose element has an
     * xbrli:balance value that is inconsistent with the reporting
     * concept being reported.
     */
    private boolean checkBalanceSign(Instance _instance) {
        reportMessage("6.6.30", "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  The content of a numeric fact never has a scale factor.
     */
    private boolean checkNoScaleFactor(Instance _instance) {
        reportMessage("6.6.31", "The content of a numeric fact never has a scale factor." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     *  The value of the decimals attribute of a fact must correspond
     * to the accuracy of the corresponding amount as
     * reported in the Official HTML/ASCII Document.
     */
    private boolean checkDecimalsAccuracy(Instance _instance) {
        reportMessage("6.6.32", "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     * Do not resolve calculation inconsistencies by inserting
     * digits that do not appear in the Official HTML/ASCII
     * Document.
     */
    private boolean checkCalculationDigits(Instance _instance) {
        reportMessage("6.6.33", "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    
    /**
     * Do not define or use units that imply a scale factor on a currency.
     */
    private boolean checkCurrencyUnitScale(Instance _instance) {
        // For 6.6.34, 6.6.35, 6.6.39 and 6.6.40 the message key says a query can help with a
        // manual review. The rule still passes here.
        reportMessage("6.6.34", "Do not define or use units that imply a scale factor on a currency.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
    /**
     * Each unit must appear with only one implicit scale factor per instance.
     */
    private boolean checkUnitScaleFactor(Instance _instance) {
        reportMessage("6.6.35", "Each unit must appear with only one implicit scale factor per instance.", 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
    /**
     *  If a fact whose element type attribute equals “us-types:dateString”
     * or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.
     */
    private boolean checkDateStringFormat(Instance _instance) {
        // For 6.6.36 to 6.6.38 the message key points to XBRL validation for the format check.
        // This method itself checks nothing.
        reportMessage("6.6.36", "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.", 
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }
    
    /**
     *  If a fact whose element type attribute is “us-types:durationString”
     * or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.
     */
    private boolean checkDurationFormat(Instance _instance) {
        reportMessage("6.6.37", "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.", 
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }
    
    /**
     *  If a fact whose element type attribute is “us-types:periodString”
     * or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.
     */
    private boolean checkPeriodFormat(Instance _instance) {
        reportMessage("6.6.38", "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.", 
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
        return true;
    }
    
    /**
     *  Text that is shown in the Official HTML/ASCII Document
     * at the bottom of a page on the face of the financial
     * statements preceded by a superscript must appear
     * in the corresponding instance as the text of a
     * link:footnote element.
     */
    private boolean checkFootnoteLink(Instance _instance) {
        reportMessage("6.6.39", "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
    /**
     *  Distinct texts that are shown in the Official HTML/ASCII
     * Document at the bottom of a page on the face of the
     * financial statements preceded by distinct superscripts
     * must appear in the corresponding instance as the
     * text of distinct link:footnote elements.
     */
    private boolean checkDistinctFootnotes(Instance _instance) {
        reportMessage("6.6.40", "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements." , 
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    
 
    /**
     *  An xsd:schema must not have an xsd:include element.
     */
    private boolean checkNoIncludeElements(Instance _instance) {
        int size;
        XMLSchema schema;
        boolean result = true;
        // schemas must be filled before this runs; the loop reads it without a null check.
        size = schemas.size();
        
        // Every schema that has an xsd:include gets its own message, and the loop continues so all
        // of them are listed. The result is false if any one has an include.
        for (int i = 0; i < size; i++) {
            schema = (XMLSchema)schemas.get(i);
            if (validationState.hasSchemaInclude(schema)) {
                result = false;
                // Severity 1 marks a real rule violation, unlike the severity-3 notices of the
                // manual checks. The offending schema is passed as the target object.
                reportMessage("6.7.1", "The xsd:schema must not have an xsd:include element." , 
                        MessageCreator.createMessage("edgarManual.err6_7_1", new String[] {schema.getTargetNamespace()}), new XMLSchema[] {schema}, 1);
            }
        }
        return result;
    }
    
    /**
     *  If an xsd:import element has a namespace attribute
     * equal to any one of the standard taxonomy schemas, then
     * its schemaLocation attribute must be the standard taxonomy
     * assigned to that namespace.
     */
    private boolean checkImportLocations(Instance _instance) {
        // Read activeAccessor into a local once, so the whole pass uses the same checker. A null
        // checker means no standard namespace list is available, so the rule passes without
        // checks.
        SchemaLocationChecker checker = activeAccessor;
        if (checker == null) {return true;}
        boolean result = true;
        XMLSchema schema;
        XMLSchema baseSchema;
        int schemaSize = schemas.size();
        XBRLDocumentList xdl;
        int xdlSize;
        ERXLItem item;
        boolean error;
        
        // Every base schema of every schema in the list is checked. A base schema imported by
        // several schemas is therefore examined, and can be reported, once per importing schema.
        for (int i = 0; i < schemaSize; i ++) {
            schema = (XMLSchema)schemas.get(i);
            xdl = schema.getBaseSchemas();
            xdlSize = xdl.size();
            for (int j = 0; j < xdlSize; j++) {
                baseSchema = (XMLSchema)xdl.get(j);
                // Schemas known to the ERXL are checked against their registered namespace and location
                if (erxl != null) {
                    error = false;
                    // Look the base schema up in the ERXL first by system id, then by target
                    // namespace. A system-id match needs an equal namespace, and a namespace match
                    // needs an equal href. If the namespace is null, item stays null from the
                    // first lookup.
                    if ((item = erxl.getItemBySystemId(baseSchema.getSystemId())) != null) {
                        if (baseSchema.getTargetNamespace() == null
                                || !baseSchema.getTargetNamespace().equals(item.getNamespace())) {
                            error = true;
                        }
                    } else if (baseSchema.getTargetNamespace() != null) {
                        if ((item = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace())) != null) {
                            if (baseSchema.getSystemId() == null
                                    || !baseSchema.getSystemId().equals(item.getHref())) {
                                error = true;
                            }
                        }
                    }
                    // When the ERXL knows the base schema, that decides the outcome, and continue
                    // skips the SchemaLocationChecker below. Only schemas the ERXL does not know
                    // fall through to the checker.
                    if (item != null) {
                        if (error) {
                            // The 2-element message carries the namespace and the unescaped system
                            // id of the offending base schema.
                            reportMessage("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." , 
                                MessageCreator.createMessage("edgarManual.err6_7_2",
                                new String[] {baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}), new Object[] {baseSchema}, 1);
                        }
                        continue;
                    }
                }
                // This is the fallback path, used when erxl is null or it has no entry for this
                // base schema. A namespace the checker treats as standard must be imported from a
                // location the checker accepts for that namespace.
                if (checker.isStandardNamespace(baseSchema.getTargetNamespace())) {
                    // check the system id is a standard taxonomy of the namespace
                    if (!checker.isStandardSchema(baseSchema.getTargetNamespace(),
                            baseSchema.getSystemId())) {
                        result = false;
                        reportMessage("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." , 
                                MessageCreator.createMessage("edgarManual.err6_7_2",
                                new String[] {baseSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}), new Object[] {baseSchema}, 1);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     *  The authority part of an xsd:schema targetNamespace
     * attribute must not equal the authority part of a
     * targetNamespace attribute of any standard taxonomy
     * schema.
     */
    private boolean checkTargetNamespaceAuthority(Instance _instance) {
        // Without a checker there is nothing to compare against, so the rule passes.
        SchemaLocationChecker checker = activeAccessor;
        if (checker == null) {return true;}
        boolean result = true;
        XMLSchema schema;
        int size = schemas.size();
        
        for (int i = 0; i < size; i ++) {
            schema = (XMLSchema)schemas.get(i);
            // A schema is reported when the checker counts its own target namespace as a standard
            // one. Each such schema gets its own message, and the loop goes on, so all offenders
            // are listed.
            if (checker.isStandardNamespace(schema.getTargetNamespace())) {
                    result = false;
                reportMessage("6.7.3", "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema." , 
                        MessageCreator.createMessage("edgarManual.err6_7_3",
                        new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()),  schema.getTargetNamespace()}), new Object[] {schema}, 1);
            }
        }
        return result;
    }
    
    private boolean neverApplies(Instance _instance) {
        return false;
    }
    
    private boolean neverPasses(Instance _instance) {
        return false;
    }
    
    /**
     * Splits on "/" with StringTokenizer, which drops empty tokens. "/a//b/" gives {"a", "b"}, and
     * "" or "/" gives an empty array.
     */
    private static String[] splitPath(String _str) {
        StringTokenizer st = new StringTokenizer(_str, "/");
        // countTokens is taken before any token is read, so the array matches the loop below
        // exactly.
        String[] result = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            result[i++] = st.nextToken();
        }
        return result;
    }
    
    /**
     * Finds role or arcrole URIs defined more than once across all schemas of the instance's
     * taxonomy set. Role and arcrole URIs are kept in separate sets, so the same URI used once as
     * a role and once as an arcrole is not a duplicate. Returns false if any duplicate is found.
     */
    private boolean checkDuplicateRoleTypes(Instance _instance, boolean _roleTypes, boolean _arcroleTypes) {
        // With both kinds switched off there is nothing to check, so the rule passes.
        if (!(_roleTypes || _arcroleTypes)) {return true;}
        boolean result = true;
        HashSet roleURIs = new HashSet();
        HashSet arcroleURIs = new HashSet();
        ArrayList duplicateRoles = new ArrayList();
        ArrayList duplicateArcroles = new ArrayList();
        RoleTypeList rtl;
        ArcroleTypeList atl;
        String uri;
        XMLSchema schema;
        // This scans the whole taxonomy set of the instance, not the schemas field the other
        // schema checks use.
        XBRLDocumentList xdl = _instance.getTaxonomySet().getAllSchemas();
        int i;
        int j;
        int size = xdl.size();
        
        for (i = 0; i < size; i++) {
            schema = (XMLSchema)xdl.get(i);
            if (_roleTypes) {
                rtl = schema.getRoleTypes();
                for (j = 0; j < rtl.size(); j++) {
                    uri = rtl.get(j).getRoleURI();
                    // Types without a URI are skipped and never count as duplicates.
                    if (uri != null) {
                        // The first occurrence only goes into the set; each later one marks the
                        // URI as duplicated. duplicateRoles holds each URI once, in the order its
                        // second occurrence was met. For example, three types with URI "r" give
                        // one entry "r".
                        if (roleURIs.contains(uri)) {
                            if (!duplicateRoles.contains(uri)) {
                                duplicateRoles.add(uri);
                            }
                            result = false;
                        } else {
                            roleURIs.add(uri);
                        }
                    }
                }
            }
            if (_arcroleTypes) {
                atl = schema.getArcroleTypes();
                for (j = 0; j < atl.size(); j++) {
                    uri = atl.get(j).getArcroleURI();
                    if (uri != null) {
                        if (arcroleURIs.contains(uri)) {
                            if (!duplicateArcroles.contains(uri)) {
                                duplicateArcroles.add(uri);
                            }
                            result = false;
                        } else {
                            arcroleURIs.add(uri);
                        }
                    }
                }
            }
        }
        // The message lists every duplicated URI in quotes after the prefix. For duplicates a and
        // b it reads "Duplicated roles :  'a' 'b'", with two spaces after the colon because the
        // prefix ends in one and each entry adds one. No message is reported when the list is
        // empty.
        int dupSize = duplicateRoles.size();
        String message = "Duplicated roles : ";
        
        if (dupSize > 0) {
            for (i = 0; i < dupSize; i++) {
                message = message + " '" + duplicateRoles.get(i) + "'";
            }
            // All duplicated role URIs go into a single message, and the URIs themselves are
            // passed as its target objects.
            reportMessage("6.7.10", "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute." , 
                MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[] {message}), duplicateRoles.toArray(), 1);
        }
        dupSize = duplicateArcroles.size();
        message = "Duplicated arcroles : ";
        if (dupSize > 0) {
            for (i = 0; i < dupSize; i++) {
                message = message + " '" + duplicateArcroles.get(i) + "'";
            }
            // Arcrole duplicates get a separate message from role duplicates, under rule 6.7.14.
            reportMessage("6.7.14", "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute." , 
                MessageCreator.createMessage("edgarManual.err6_7_14", new String[] {message}), duplicateArcroles.toArray(), 1);
        }
        
        return result;
    }
}
