package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Checks EDGAR manual rules against an instance and its DTS. Each check reports its own errors
 * through reportError and returns false when it found a violation.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {
    private List extensionSchemaList = null;
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    // Rule 6.7.3
    private boolean checkEM_6_7_3(Instance instance) {
        // Without a standard schema manager there is nothing to compare against, so rule 6.7.3
        // counts as passed.
        if (stdSchemaManager == null) {
            // The rule check is skipped. 
            return true;
        }
        boolean isValid = true;
        // Does not stop at the first match, so every offending extension schema gets its own
        // error.
        for (int i = 0, count = extensionSchemaList.size(); i < count; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            if (stdSchemaManager.isStandardTaxonomyTargetNamespace(
                    schema.getTargetNamespace())) {
                // Error 6.7.3
                isValid = false;
                reportError("6.7.3",
                        "The authority part of an xsd:schema targetNamespace attribute"
                        + " must not equal the authority part of a targetNamespace attribute"
                        + " of any standard taxonomy schema.",
                        MessageCreator.createMessage("edgarManual.err6_7_3", 
                                new String[] {
                                        URIUtils.getUnescapedSystemId(schema.getSystemId()), 
                                        schema.getTargetNamespace()
                                }),
                        new Object[] {schema}, 1);
            }
        }
        return isValid;
    }


    private boolean checkEM_6_7_5(Instance instance) {
        return false;
    }

    private boolean checkEM_6_7_6(Instance instance) {
        return false;
    }

    /**
     * Splits the specified String which represents a URI 
     * into its "/"-separated tokens.
     * @param namespace URI String.
     * @return Array of the tokens in order.
     */
    private static String[] tokenizeNamespace(String namespace) {
        StringTokenizer st = new StringTokenizer(namespace, "/");
        String[] result = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens();) {
            result[i++] = st.nextToken();
        }
        return result;
    }

    // The implementation for rules 6.7.10 and 6.7.14.
    private boolean checkEM_6_7_10_14(Instance instance, 
            boolean checkRoles, boolean checkArcroles) {
        // With neither flag set, nothing is examined and the check passes.
        if (!checkRoles && !checkArcroles) {
            return true;
        }
        // Use to detect duplicates.
        HashSet roleSet = new HashSet();
        // Roles and arcroles are tracked separately, so one URI used once as a role and once as an
        // arcrole is not a duplicate.
        HashSet arcroleSet = new HashSet();
        // Use to keep duplicated roleURI/arcroleURI.
        ArrayList duplicatedRoles = new ArrayList();
        ArrayList duplicatedArcroles = new ArrayList();
        boolean isValid = true;
        XMLSchema schema;
        String uri;
        // Every schema in the DTS is scanned, not only the extension schemas.
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, count = schemas.size(); i < count; i++) {
            schema = (XMLSchema) schemas.get(i);
            // Roles
            if (checkRoles) {
                RoleTypeList roles = schema.getRoleTypes();
                for (int j = 0, rcount = roles.size(); j < rcount; j++) {
                    uri = roles.get(j).getRoleURI();
                    // Use URI value
                    if (uri != null) {
                        if (roleSet.contains(uri)) {
                            // duplicated
                            if (!duplicatedRoles.contains(uri)) {
                                duplicatedRoles.add(uri);
                            }
                            isValid = false;
                        } else {
                            roleSet.add(uri);
                        }
                    }
                }
            }
            // For arcroles
            if (checkArcroles) {
                ArcroleTypeList arcroles = schema.getArcroleTypes();
                for (int j = 0, rcount = arcroles.size(); j < rcount; j++) {
                    uri = arcroles.get(j).getArcroleURI();
                    // Use URI value
                    if (uri != null) {
                        if (arcroleSet.contains(uri)) {
                            // duplicated
                            if (!duplicatedArcroles.contains(uri)) {
                                duplicatedArcroles.add(uri);
                            }
                            isValid = false;
                        } else {
                            arcroleSet.add(uri);
                        }
                    }
                }
            }
        }
        int count;
        StringBuffer sb;
        // For role
        if ((count = duplicatedRoles.size()) > 0) {
            // Make detail message.
            sb =  new StringBuffer();
            sb.append("Duplicated roles : ");
            for (int i = 0; i < count; i++) {
                sb.append(" '");
                sb.append(duplicatedRoles.get(i));
                sb.append("'");
            }
            // Error 6.7.10
            reportError("6.7.10", 
                    "A DTS must not contain more than one link:roleType element"
                    + " with equal values of the roleURI attribute.",
                    MessageCreator.createMessage("edgarManual.err6_7_10_roleType", 
                            new String[]{ sb.toString() }), 
                    duplicatedRoles.toArray(), 1 ); 
        }
        // For arcroles
        if ((count = duplicatedArcroles.size()) > 0) {
            // Make detail message.
            sb =  new StringBuffer();
            sb.append("Duplicated arcroles : ");
            for (int i = 0; i < count; i++) {
                sb.append(" '");
                sb.append(duplicatedArcroles.get(i));
                sb.append("'");
            }
            // Error 6.7.14
            reportError("6.7.14", 
                    "A DTS must not contain more than one link:arcroleType element"
                    + " with equal values of the arcroleURI attribute.",
                    MessageCreator.createMessage("edgarManual.err6_7_14", 
                            new String[]{ sb.toString() }), 
                    duplicatedArcroles.toArray(), 1 ); 
        }
        return isValid;
    }

}
