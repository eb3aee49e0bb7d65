package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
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
import java.util.Set;
import java.util.StringTokenizer;

public class EDGARManualValidatorV15 implements EDGARManualValidator {

    private List schemas = null;
    private List documents = null;
    private DimensionalInstance dimensionalInstance = null;

    private Set processedItems;

    // Specify the rule set
    private SchemaLocationChecker ruleSet = defaultRuleSet;

    /*
      6.7.3
      The authority part of an xsd:schema targetNamespace attribute must not
      equal the authority part of a targetNamespace attribute of any
      standard taxonomy schema.
    */
    private boolean checkTargetNamespaces(Instance instance) {
        // A null rule set disables rule 6.7.3, so the check passes without looking at any schema.
        SchemaLocationChecker locChecker = ruleSet;
	if (locChecker == null) {
	    return true;
	}
        boolean result = true;
	int size = schemas.size();
	// The loop does not stop at the first match, so every schema with a standard target namespace
	// gets its own error.
	for (int i = 0; i < size; i++) {
	    XMLSchema schema = (XMLSchema) schemas.get(i);
	    if (locChecker.isStandardNamespace(schema.getTargetNamespace())) {
		result = false;
		reportError(
				"6.7.3",
				"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
				MessageCreator.createMessage("edgarManual.err6_7_3",
				    new String[] {
				        URIUtils.getUnescapedSystemId(schema.getSystemId()),
				        schema.getTargetNamespace() } ),
				new Object[] { schema }, 1);
	    }
	}
	return result;
    }

    /*
      6.7.10
      A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.
      6.7.14
      A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.
    */
    private boolean checkDuplicateRoles(Instance instance, boolean checkRole, boolean checkArcrole) {
	// With both rules switched off, no schema is scanned and the check passes.
	if (!checkRole && !checkArcrole) {
	    return true;
	}
	boolean result = true;
	// Roles and arcroles use separate sets, so the same URI used once as a roleURI and once as an
	// arcroleURI is not a duplicate.
	Set roleSet = new HashSet();
        Set arcroleSet = new HashSet();
        List duplicatedRoleList = new ArrayList();
        List duplicatedArcroleList = new ArrayList();

	XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();

	int size = list.size();
	for (int i = 0; i < size; i++) {
	    XMLSchema schema = (XMLSchema) list.get(i);
	    if (checkRole) {
		RoleTypeList roleTypes = schema.getRoleTypes();
		int count = roleTypes.size();
                for (int j = 0; j < count; j++) {
                    String roleURI = roleTypes.get(j).getRoleURI();
	            if (roleSet.contains(roleURI)) {
                        // Each duplicated URI is listed once, however often it repeats. For
                        // example, roleURIs A, B, A, A give the list [A].
                        if (!duplicatedRoleList.contains(roleURI)) {
                            duplicatedRoleList.add(roleURI);
                        }
                        result = false;
                    } else {
                        roleSet.add(roleURI);
                    }
                }
	    }
	    if (checkArcrole) {
		ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
		int count = arcroleTypes.size();
                for (int j = 0; j < count; j++) {
                    String arcroleURI = arcroleTypes.get(j).getArcroleURI();
                    if (arcroleSet.contains(arcroleURI)) {
                        if (!duplicatedArcroleList.contains(arcroleURI)) {
                            duplicatedArcroleList.add(arcroleURI);
                        }
                        result = false;
                    } else {
                        arcroleSet.add(arcroleURI);
                    }
                }
	    }
        }
        // At most one error is reported per rule, and it names all duplicated URIs together. For
        // the list [A, C] the text is "Duplicated roles :  'A' 'C'", with two spaces after the
        // colon.
        int dupRoleCount = duplicatedRoleList.size();
	String dupRoles = "Duplicated roles : ";
        if (dupRoleCount > 0) {
            // Report Error 6.7.10 in manual
            for (int i = 0; i < dupRoleCount; i++) {
                dupRoles = dupRoles + " '" +
                            duplicatedRoleList.get(i) + "'";
            }
            reportError(
                "6.7.10",
                "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
                MessageCreator.createMessage("edgarManual.err6_7_10_roleType",
                new String[] {dupRoles}),
                duplicatedRoleList.toArray(),
                1);
        }
        int dupArcroleCount = duplicatedArcroleList.size();
	String dupArcroles = "Duplicated arcroles : ";
        if (dupArcroleCount > 0) {
            // Report Error 6.7.14 in manual
            for (int i = 0; i < dupArcroleCount; i++) {
                dupArcroles = dupArcroles + " '" +
                            duplicatedArcroleList.get(i) + "'";
            }
            reportError(
                "6.7.14",
                "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
                MessageCreator.createMessage("edgarManual.err6_7_14",
                new String[] {dupArcroles}),
                duplicatedArcroleList.toArray(),
                1);
        }
        return result;
    }

    private boolean isUnchecked(Instance instance) {
        return false;
    }

    private boolean isSkipped(Instance instance) {
        return false;
    }


    // Splits a path into its '/'-separated components
    private static String[] splitPath(String path) {
        StringTokenizer tokenizer = new StringTokenizer(path, "/");
        // The token count is taken before any token is read, so the array exactly fits the
        // components.
        String[] components = new String[tokenizer.countTokens()];
        int index = 0;
        // StringTokenizer skips empty tokens, so "/a//b/" gives {"a", "b"}, and "" or "/" gives an
        // empty array.
        while (tokenizer.hasMoreTokens()) {
            components[index++] = tokenizer.nextToken();
        }
        return components;
    }

}
