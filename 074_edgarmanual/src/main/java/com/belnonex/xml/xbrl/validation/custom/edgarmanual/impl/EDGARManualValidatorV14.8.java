package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class EDGARManualValidatorV14 implements EDGARManualValidator {

    /**
     * This starts as null and is read through size() by checks 6.7.1, 6.7.2 and 6.7.3, so it must
     * be set before any of them runs or they throw NullPointerException.
     */
    private List extensionSchemaList = null;

    /**
     * This must be set before rule 6.7.1 runs.
     */
    private EDGARManualDOMValidator domValidator;
    /**
     * When this is null, rule 6.7.2 falls back to the standard schema manager for every base
     * schema.
     */
    private ERXL erxl;

    /* standard taxonomy schema manager */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;


    /**
     * Reports rule 6.6.29 (choice of the most appropriate element) as
     * not testable.
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */
    private boolean checkEM_6_6_29(Instance instance) {
        // Nothing in the instance is examined. The rule is reported with no related objects so
        // that it appears in the results, and the method returns true so it never counts as a
        // failure. The other not-testable rules below follow the same pattern.
        reportError("6.6.29",
                "When choosing the most appropriate element for facts " +
                "in one or more periods, the element's xbrli:periodType " +
                "attribute takes precedence over the type attribute, " +
                "which takes precedence over the element's documentation " +
                "string, which in turn takes precedence over the label " +
                "string, which in turn takes precedence over " +
                "link:reference elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }


    /**
     * Invert the sign of a numeric fact whose element has an xbrli:balance
     * value that is inconsistent with the reporting concept being reported.
     * 6.6.30
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_30(Instance instance) {

        reportError("6.6.30",
                "Invert the sign of a numeric fact whose element has " +
                "an xbrli:balance value that is inconsistent with the " +
                "reporting concept being reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }

    /**
     * The content of a numeric fact never has a scale factor.
     * 6.6.31
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_31(Instance instance) {

        reportError("6.6.31",
                "The content of a numeric fact never has a scale factor.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }

    /**
     * The value of the decimals attribute of a fact must correspond to the
     * accuracy of the corresponding amount as reported in the official
     * HTML/ASCII document.
     * 6.6.32
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_32(Instance instance) {

        reportError("6.6.32",
                "The value of the decimals attribute of a fact must " +
                    "correspond to the accuracy of the corresponding " +
                    "amount as reported in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }

    /**
     * Do not resolve calculation inconsistencies by inserting digits
     * that do not appear in the official HTML/ASCII document.
     * 6.6.33
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_33(Instance instance) {

        reportError("6.6.33",
                "Do not resolve calculation inconsistencies by inserting digits " +
                        "that do not appear in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }

    /**
     * Do not define or use units that imply a scale factor on a currency.
     * 6.6.34
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_34(Instance instance) {

        reportError("6.6.34",
                "Do not define or use units that imply a scale factor on a currency.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }

    /**
     * Each unit must appear with only one implicit scale factor per
     * instance.
     * 6.6.35
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_35(Instance instance) {

        reportError("6.6.35",
                "Each unit must appear with only one implicit scale " +
                        "factor per instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }


    /**
     * If a fact whose element type attribute equals
     * 'us-types:dateString' or a restriction of it refers to a
     * specific date, then it must be an ISO 8601 format date.
     * 6.6.36
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_36(Instance instance) {

        // The ISO 8601 rules use the msgDoneByXBRLValidation message instead of a not-testable
        // one, but they still examine nothing here and always pass.
        reportError("6.6.36",
                "If a fact whose element type attribute equals " +
                        "'us-types:dateString' or a restriction of it " +
                        "refers to a specific date, then it must be an " +
                        "ISO 8601 format date.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);

        return true;
    }

    /**
     * If a fact whose element type attribute is
     * 'us-types:durationString' or a restriction of it refers to a
     * specific length of time, then it must be an ISO 8601 format
     * duration.
     * 6.6.37
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_37(Instance instance) {

        reportError("6.6.37",
                "If a fact whose element type attribute is " +
                        "'us-types:durationString' or a restriction " +
                        "of it refers to a specific length of time, " +
                        "then it must be an ISO 8601 format duration.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);

        return true;
    }

    /**
     * If a fact whose element type attribute is
     * 'us-types:periodString' or a restriction of it refers to a
     * specific calendar period, then it must be an ISO 8601 format
     * period.
     * 6.6.38
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_38(Instance instance) {

        reportError("6.6.38",
                "If a fact whose element type attribute is " +
                        "'us-types:periodString' or a restriction of " +
                        "it refers to a specific calendar period, " +
                        "then it must be an ISO 8601 format period.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);

        return true;
    }


    /**
     * Text that is shown in the official HTML/ASCII document at the
     * bottom of a page or at the bottom of a table preceded by a
     * superscript must appear in the corresponding instance as the
     * text of a link:footnote element.
     * 6.6.39
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_39(Instance instance) {

        reportError("6.6.39",
                "Text that is shown in the official HTML/ASCII document at the bottom " +
                    "of a page or at the bottom of a table preceded by a superscript " +
                    "must appear in the corresponding instance as the text of a link:footnote element.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }

    /**
     * Distinct texts that are shown in the official HTML/ASCII
     * document at the bottom of a page or at the bottom of a table
     * preceded by distinct superscripts must appear in the
     * corresponding instance as the text of distinct link:footnote
     * elements.
     * 6.6.40
     *
     * @param instance the instance to be checked
     *
     * @return always true
     */

    private boolean checkEM_6_6_40(Instance instance) {

        reportError("6.6.40",
                "Distinct texts that are shown in the official HTML/ASCII " +
                    "document at the bottom of a page or at the bottom of a " +
                    "table preceded by distinct superscripts must appear in " +
                    "the corresponding instance as the text of distinct " +
                    "link:footnote elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return true;
    }



    /**
     * The xsd:schema element must not have an xsd:include element. 6.7.1
     *
     * @param instance the instance to be checked
     *
     * @return true if no problems were detected; false if problems were detected
     */

    private boolean checkEM_6_7_1(Instance instance) {
        boolean ret = true;

        int len = extensionSchemaList.size();
        for (int i = 0; i < len; i++) {
            XMLSchema xs = (XMLSchema) extensionSchemaList.get(i);


            // A true result is treated as the schema having an include. The loop goes on after a
            // hit, so every offending extension schema gets its own report.
            if (domValidator.checkSchemaInclude(xs)) {
                ret = false;
                reportError("6.7.1",
                        "The xsd:schema must not have an xsd:include element.",
                        MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{xs.getTargetNamespace()}),
                        new XMLSchema[]{xs},
                        1);
            }
        }

        return ret;
    }

    /**
     * If an xsd:import element has a namespace attribute equal to a
     * standard taxonomy schema, then its schemaLocation attribute must
     * be the standard taxonomy assigned to that namespace. 6.7.2
     *
     * The target namespace of the schema and the schemaLocation URI
     * must match according to the table of approved standard taxonomy
     * schema namespaces and locations.
     *
     * @param instance the instance to be checked
     *
     * @return true if no problems were detected; false if problems were detected
     */
    private boolean checkEM_6_7_2(Instance instance) {
        boolean ret = true;

        // simple check
        if (stdSchemaManager == null) {
            // This exit comes before any ERXL lookup, so with no standard schema manager the rule
            // passes without checking any base schema, even when erxl is set.
            return true;
        }

        // for all extension schemas
        int len = extensionSchemaList.size();
        for (int schCnt = 0; schCnt < len; ++schCnt) {
            // for each extension schema, check for base schemas
            XMLSchema sch = (XMLSchema) extensionSchemaList.get(schCnt);
            XBRLDocumentList baseSchemas = sch.getBaseSchemas();
            int numBaseSchemas = baseSchemas.size();
            //Checks if the schemaLocation attribute in each baseSchema element matches the system identifier of a standard XBRL schema.
            for (int i = 0; i < numBaseSchemas; ++i) {
                XMLSchema bsch = (XMLSchema) baseSchemas.get(i);
                // Both flags are reset for each base schema. isReport marks a namespace mismatch
                // after a system ID match, and isBset marks a system ID mismatch after a namespace
                // match; either one leads to the same report.
                boolean isReport = false;
                boolean isBset = false;
                // With ERXL, a base schema is first looked up by system ID. If found, its target
                // namespace must equal the item's namespace, and a null namespace counts as a
                // mismatch. Otherwise, if it has a target namespace, it is looked up by that
                // namespace and its system ID must equal the item's href.
                if (erxl != null) {
                    // ERXL is available, do more strict validation
                    // check within ERXL
                    ERXLItem item = erxl.getItemBySystemId(bsch.getSystemId());

                    // if the base schema exists in  ERXL
                    if (item != null) {
                        // base schema's targetNamespace must be equal to ERXL item namespace
                        if(bsch.getTargetNamespace() == null
                            || bsch.getTargetNamespace().equals(item.getNamespace()) == false ) {
                            // invalid
                            isReport = true;
                        }
                        // for valid pattern, nothing to do
                    } else if(bsch.getTargetNamespace() != null) {
                        // ERXL item not found, try to get item by namespace
                        item = erxl.getItemByTargetNamespace(bsch.getTargetNamespace());

                        if(item != null) {
                             // A null system ID counts as a mismatch here, just as a null target
                             // namespace does in the system ID branch.
                             if(bsch.getSystemId() == null || bsch.getSystemId().equals(item.getHref()) == false) {
                                  isBset = true;
                             }
                             // for valid pattern, we can not do anything

                        } // In such case, it is not standard schema
                    }

                    // A non-null item means ERXL recognized the base schema by one of the two
                    // lookups. After any report, continue skips the standard schema manager, so
                    // the ERXL result stands alone. Base schemas that ERXL does not know fall
                    // through to the manager check below, and so do all of them when erxl is null.
                    if (item != null) {
                        if (isReport||isBset) {   //Incorrect combinations of namespace and schemaLocation are reported.
                            reportError("6.7.2",
                                    "If an xsd:import element has a namespace attribute " +
                                            "equal to a standard taxonomy schema, then its " +
                                            "schemaLocation attribute must be the standard " +
                                            "taxonomy assigned to that namespace.",
                                    MessageCreator.createMessage("edgarManual.err6_7_2",
                                        new String[]{bsch.getTargetNamespace(), URIUtils.getUnescapedSystemId(bsch.getSystemId())}),
                                    new Object[]{bsch},
                                    1);
                        }
                        continue;
                    }// end if( item != null )
                }

                // check by URI or namespace
                // Does the namespace belong to the standard taxonomy namespaces?
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(bsch.getTargetNamespace())) {
                    // For the extension schema, check that the namespace and schemaLocation correspond to
                    // the standard taxonomy
                    if (stdSchemaManager.isValidSystemIdForTargetNamespace(bsch.getTargetNamespace(), bsch.getSystemId()) == false) {
                        ret = false;
                        reportError("6.7.2",
                                "If an xsd:import element has a namespace attribute " +
                                        "equal to a standard taxonomy schema, then its " +
                                        "schemaLocation attribute must be the standard " +
                                        "taxonomy assigned to that namespace.",
                                MessageCreator.createMessage("edgarManual.err6_7_2",
                                    new String[]{bsch.getTargetNamespace(), URIUtils.getUnescapedSystemId(bsch.getSystemId())}),
                                new Object[]{bsch},
                                1);
                    }
                 }
            } // end for (int i = 0; i < numBaseSchemas; ++i)
    }

        return ret;
    }


    /**
     *
     * The authority part of an xsd:schema targetNamespace attribute
     * must not equal the authority part of a targetNamespace attribute
     * of any standard taxonomy schema. 6.7.3
     *
     * @param instance the instance to be checked
     *
     * @return true if no problems were detected; false if problems were detected
     */
    private boolean checkEM_6_7_3(Instance instance) {
        boolean ret = true;

        // simple check
        if (stdSchemaManager == null) {
            return true;
        }

        int len = extensionSchemaList.size();
        for (int i = 0; i < len; i++) {
            XMLSchema xs = (XMLSchema) extensionSchemaList.get(i);

            // for extension schema
            //  is its targetNamespace is included in standard taxonomy targetNamespaces?
            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(xs.getTargetNamespace())) {
                // Each extension schema whose target namespace the manager recognizes as a
                // standard taxonomy namespace is reported separately, with its unescaped system ID
                // and its namespace in the message.
                ret = false;
                reportError("6.7.3",
                        "The authority part of an xsd:schema targetNamespace attribute " +
                                "must not equal the authority part of a targetNamespace " +
                                "attribute of any standard taxonomy schema.",
                        MessageCreator.createMessage("edgarManual.err6_7_3",
                            new String[]{URIUtils.getUnescapedSystemId(xs.getSystemId()), xs.getTargetNamespace()}),
                        new Object[]{xs},
                        1);
            }
        }
        return ret;
    }


    /**
     * Rule 6.7.5 is not checked.
     *
     * @param instance the instance to be checked
     *
     * @return always false
     */

    private boolean checkEM_6_7_5(Instance instance) {
        return false;
    }

    /**
     * Rule 6.7.6 is not checked.
     *
     * @param instance the instance to be checked
     *
     * @return always false
     */

    private boolean checkEM_6_7_6(Instance instance) {
        return false;
    }


    private static String[] tokenizeNamespace(String namespace) {
        StringTokenizer stk = new StringTokenizer(namespace, "/");
        int len2 = stk.countTokens();

        // The array is sized from countTokens before any token is consumed, so it holds exactly
        // the tokens the loop reads.
        String[] fld2 = new String[len2];
        for (int i = 0; stk.hasMoreTokens(); i++) {
            fld2[i] = stk.nextToken();
        }

        return fld2;
    }

    /**
     * Checks that no roleURI (6.7.10) and no arcroleURI (6.7.14) is
     * declared more than once over all schemas of the DTS.
     *
     * @param instance the instance to be checked
     * @param isRole whether roleType declarations are checked
     * @param isArcrole whether arcroleType declarations are checked
     *
     * @return true if no problems were detected; false if problems were detected
     */
    private boolean checkEM_6_7_10_14(Instance instance, boolean isRole, boolean isArcrole) {
        // With neither kind requested, nothing is scanned and the check passes.
        if (isRole == false && isArcrole == false) {
            return true;
        }

        boolean ret = true;
        String msg = "";
        // Roles and arcroles use separate sets, so the same URI declared once as a roleURI and
        // once as an arcroleURI is not a duplicate.
        HashSet roleSet = new HashSet();
        HashSet arcroleSet = new HashSet();
        ArrayList dup_role_list = new ArrayList();
        ArrayList dup_arcrole_list = new ArrayList();

        // get all involved schemas
        XBRLDocumentList docList = instance.getTaxonomySet().getAllSchemas();
        // Every schema in the instance's taxonomy set is scanned, not only extensionSchemaList, so
        // a URI declared in an extension schema and again in any other schema of the set is also
        // caught.
        int docListLen = docList.size();
        for(int i=0; i<docListLen; i++) {
            XMLSchema xs = (XMLSchema) docList.get(i);
            // for roleType
            if(isRole) {
                RoleTypeList rLs = xs.getRoleTypes();
                int rLen = rLs.size();
                for(int j=0; j<rLen; j++) {
                    String rUri = rLs.get(j).getRoleURI();
                    // The first declaration of a URI goes into the set. Every later one marks the
                    // check as failed, but the URI enters the duplicate list only once. Role URIs
                    // A, B, A, A, C, B across the schemas give the list [A, B].
                    if(roleSet.contains(rUri)) {
                        if(dup_role_list.contains(rUri) == false) {
                            dup_role_list.add(rUri);
                        }
                        ret = false;
                    } else {
                        roleSet.add(rUri);
                    }
                }
            }

            // for arcroleType
            if(isArcrole) {
                ArcroleTypeList arless = xs.getArcroleTypes();
                int aLen = arless.size();
                for(int j=0; j<aLen; j++) {
                    String aUri = arless.get(j).getArcroleURI();
                    if(arcroleSet.contains(aUri)) {
                        if(dup_arcrole_list.contains(aUri) == false) {
                            dup_arcrole_list.add(aUri);
                        }
                        ret = false;
                    } else {
                        arcroleSet.add(aUri);
                    }
                }
            }

        }

        // report errors;
        int len = dup_role_list.size();
        // The prefix ends in a space and each URI adds a leading one, so duplicates A and B
        // produce "Duplicated roles :  'A' 'B'". All duplicated roles share one report, with the
        // URIs as its related objects.
        msg = "Duplicated roles : ";
        if( len > 0 ) {
            for(int i=0; i<len; i++) {
                msg += " '" + dup_role_list.get(i) + "'";
            }

            reportError("6.7.10",
                            "A DTS must not contain more than one link:roleType element " +
                            "with equal values of the roleURI attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[]{msg} ),
                            dup_role_list.toArray(),
                            1);
        }
        // for arcrole
        len = dup_arcrole_list.size();
        msg = "Duplicated arcroles : ";
        if( len > 0 ) {
            for(int i=0; i<len; i++) {
                msg += " '" + dup_arcrole_list.get(i) + "'";
            }

            // The arcrole report is independent of the role report, so one call can emit both.
            reportError("6.7.14",
                            "A DTS must not contain more than one link:arcroleType element " +
                            "with equal values of the arcroleURI attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_14", new String[]{msg} ),
                            dup_arcrole_list.toArray(),
                            1);
        }

        return ret;

    }
}
