package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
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
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Validator for the rule 6.7 checks on schemas. The schemas list must be set before the location
 * and namespace checks run, because they read it without a null check. A null activeRuleSet turns
 * both of those checks off.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {

    private List schemas = null;
    private List documentList = null;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private Set collectedSet;
    private SchemaLocationChecker activeRuleSet = defaultRule;

    private boolean validateImportSchemaLocations(final Instance instance) {
        // The field is copied into a local so that the null check and every later use see the same
        // checker.
        SchemaLocationChecker activeRuleSet = this.activeRuleSet;
        if (activeRuleSet == null) {
            return true;
        }
        boolean result = true;
        int size1 = schemas.size();
        for (int i1 = 0; i1 < size1; ++i1) {
            XMLSchema schema = (XMLSchema) schemas.get(i1);
            XBRLDocumentList baseSchemas = schema.getBaseSchemas();
            int size2 = baseSchemas.size();
            for (int i2 = 0; i2 < size2; ++i2) {
                XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i2);
                if (erxl != null) {
                    boolean isViolated = false;
                    ERXLItem erxlItem = erxl.getItemBySystemId(baseSchema.getSystemId());
                    if (erxlItem != null) {
                        // A base schema found in the ERXL by system id must declare that entry's
                        // namespace. A null target namespace always counts as a violation.
                        if (baseSchema.getTargetNamespace() == null
                                || !baseSchema.getTargetNamespace().equals(erxlItem.getNamespace())) {
                            isViolated = true;
                        }
                    } else if (baseSchema.getTargetNamespace() != null) {
                        erxlItem = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace());
                        // Reached only when the system id matched no ERXL entry. A schema that
                        // shares a listed namespace must then load from exactly that entry's href.
                        if (erxlItem != null && (baseSchema.getSystemId() == null
                                || !baseSchema.getSystemId().equals(erxlItem.getHref()))) {
                            isViolated = true;
                        }
                    }
                    // Schemas listed in the ERXL are checked against it only
                    if (erxlItem != null) {
                        if (isViolated) {
                            reportFinding("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.", MessageCreator.createMessage("edgarManual.err6_7_2",
                                    new String[]{
                                        baseSchema.getTargetNamespace(),
                                        URIUtils.getUnescapedSystemId(baseSchema.getSystemId())
                                    }), new Object[]{
                                        baseSchema
                                    }, 1);
                        }
                        continue;
                    }
                }
                // Reached when there is no ERXL, or when the base schema matched no ERXL entry by
                // system id or by namespace.
                if (activeRuleSet.isStandardNamespace(baseSchema.getTargetNamespace())
                        && !activeRuleSet.isAssignedLocation(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
                    result = false;
                    reportFinding("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.", MessageCreator.createMessage("edgarManual.err6_7_2",
                            new String[]{
                                baseSchema.getTargetNamespace(),
                                URIUtils.getUnescapedSystemId(baseSchema.getSystemId())
                            }), new Object[]{
                                baseSchema
                            }, 1);
                }
            }
        }
        return result;
    }

    private boolean validateTargetNamespaces(final Instance instance) {
        SchemaLocationChecker activeRuleSet = this.activeRuleSet;
        if (activeRuleSet == null) {
            return true;
        }
        boolean result = true;
        int size1 = schemas.size();
        for (int i1 = 0; i1 < size1; ++i1) {
            XMLSchema schema = (XMLSchema) schemas.get(i1);
            // This checks each schema's own target namespace, not its imports. Any schema whose
            // namespace is a standard one is reported, and the method then returns false.
            if (activeRuleSet.isStandardNamespace(schema.getTargetNamespace())) {
                result = false;
                reportFinding("6.7.3", "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.", MessageCreator.createMessage("edgarManual.err6_7_3",
                        new String[]{
                            URIUtils.getUnescapedSystemId(schema.getSystemId()),
                            schema.getTargetNamespace()
                        }), new Object[]{
                            schema
                        }, 1);
            }
        }
        return result;
    }

    private boolean checkReservedRule(final Instance instance) {
        return false;
    }

    private boolean checkDeprecatedRule(final Instance instance) {
        return false;
    }

    private static String[] splitPath(final String uri) {
        StringTokenizer tokenizer = new StringTokenizer(uri, "/");
        String[] tokens = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            tokens[i++] = tokenizer.nextToken();
        }
        return tokens;
    }

    private boolean checkDuplicateRoleTypes(final Instance instance, final boolean roleType, final boolean arcroleType) {
        // With both flags off, nothing is scanned and the DTS passes.
        if (!roleType
                && !arcroleType) {
            return true;
        }

        boolean result = true;
        // Roles and arcroles are tracked in separate sets, so one URI used as both a roleURI and
        // an arcroleURI is not a duplicate.
        HashSet roleURISet = new HashSet();
        HashSet arcroleURISet = new HashSet();
        ArrayList duplicateRoleURIs = new ArrayList();
        ArrayList duplicateArcroleURIs = new ArrayList();

        // This scans the instance's whole taxonomy set rather than the schemas field.
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            if (roleType) {
                RoleTypeList rtypes = schema.getRoleTypes();
                int rsize = rtypes.size();
                for (int j = 0; j < rsize; j++) {
                    String theroleURI = rtypes.get(j).getRoleURI();
                    // The first occurrence goes into the seen set. Each later occurrence marks the
                    // DTS as failing, but the URI is recorded only once, so a URI declared three
                    // times appears once in the report.
                    if (roleURISet.contains(theroleURI)) {
                        if (!duplicateRoleURIs.contains(theroleURI)) {
                            duplicateRoleURIs.add(theroleURI);
                        }
                        result = false;
                    } else {
                        roleURISet.add(theroleURI);
                    }
                }
            }
            if (arcroleType) {
                ArcroleTypeList atypes = schema.getArcroleTypes();
                int asize = atypes.size();
                for (int j = 0; j < asize; j++) {
                    String theArcroleURI = atypes.get(j).getArcroleURI();
                    if (arcroleURISet.contains(theArcroleURI)) {
                        if (!duplicateArcroleURIs.contains(theArcroleURI)) {
                            duplicateArcroleURIs.add(theArcroleURI);
                        }
                        result = false;
                    } else {
                        arcroleURISet.add(theArcroleURI);
                    }
                }
            }
        }

        int dupRole = duplicateRoleURIs.size();
        String duplicateRoleMessage = "Duplicated roles : ";
        if (dupRole > 0) {
            for (int i = 0; i < dupRole; ++i) {
                // Each URI is added with a leading space and quotes. For duplicates a and b this
                // gives "Duplicated roles :  'a' 'b'", with two spaces after the colon.
                duplicateRoleMessage = duplicateRoleMessage + " "
                        + "'" + duplicateRoleURIs.get(i) + "'";
            }
            String rid = "6.7.10";
            String description = "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.";
            String errMsg = MessageCreator.createMessage("edgarManual.err6_7_10_roleType",
                    new String[]{
                        duplicateRoleMessage
                    });
            // The error targets are the duplicated URI strings, not the schemas that declare them.
            Object[] errTargets = duplicateRoleURIs.toArray();
            // All role duplicates go into one finding, reported before the arcrole finding.
            reportFinding(rid,
                    description,
                    errMsg,
                    errTargets,
                    1);
        }
        int dupArcrole = duplicateArcroleURIs.size();
        String duplicateArcroleMessage = "Duplicated arcroles : ";
        if (dupArcrole > 0) {
            for (int i = 0; i < dupArcrole; ++i) {
                duplicateArcroleMessage = duplicateArcroleMessage + " "
                        + "'" + duplicateArcroleURIs.get(i) + "'";
            }
            String rid = "6.7.14";
            String description = "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.";
            String errMsg = MessageCreator.createMessage("edgarManual.err6_7_14",
                    new String[]{
                        duplicateArcroleMessage
                    });
            Object[] errTargets = duplicateArcroleURIs.toArray();
            reportFinding(rid,
                    description,
                    errMsg,
                    errTargets,
                    1);
        }
        return result;
    }
}
