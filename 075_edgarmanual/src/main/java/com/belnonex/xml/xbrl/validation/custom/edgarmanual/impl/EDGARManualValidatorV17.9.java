package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the DTS being validated (schemas, linkbases, domain namespace) in fields that the checks
 * read rather than receive as arguments.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    private static final HashSet excludedRoleURIs;
    private static final HashSet knownElementNames;
    private List schemas = null;
    private List allLinkbases = null;
    private String domainNamespace = "";
    private SQLXBRLQuery query = null;
    private Context context = null;

    private LocationReferenceChecker validationState;
    private Set elementSet;

    /**
     * Runs the per-schema EDGAR rules, one flag per rule, and returns false if any rule reports at
     * level 1 or 2. Level 3 notices never change the result. Several flags (checkRoleDefinition,
     * checkArcroleDefinition, checkMonetaryItemSign and others) are read here; some parameters are
     * not read in this method at all.
     */
    private boolean checkSchemaDeclarations(Instance instance, boolean checkTargetNamespaceFormat, boolean checkNamespacePrefix, boolean checkEmbeddedLinkbases, boolean checkRoleUriPrefix, boolean checkRoleUsedOn, boolean checkRoleDefinition, boolean checkArcroleUriPrefix, boolean checkArcroleDefinition, boolean checkCompanyExtensionNames, boolean checkElementId, boolean checkNillable, boolean checkTupleSubstitution, boolean checkTypedDomainRef, boolean checkAbstractPeriodType, boolean checkReserved14, boolean checkAxisSubstitution, boolean checkTableSubstitution, boolean checkItemSubstitution, boolean checkLineItemsAbstract, boolean checkDomainMemberNames, boolean checkDomainPeriodType, boolean checkElementNameLC3, boolean checkMonetaryBalance, boolean checkMonetaryItemSign) {
        /*
         * 6.8.5 - The name attribute of an xsd:element should consist of capitalized words (LC3).
         */
        if (checkElementNameLC3) {
            // Reported once per call, before any schema is visited and with no source object. The
            // actual LC3 check runs per element below.
            reportMessage("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
        }
        /*
         * 6.8.11 - An xsd:element with a type attribute equal to "xbrli:monetaryItemType" must have an
         * xbrli:balance attribute if it appears on a statement of income or balance sheet.
         */
        if (checkMonetaryBalance) {
            if (allLinkbases == null || allLinkbases.isEmpty()) {
                reportMessage("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
            }
            // When the linkbase list is empty, the per-element 6.8.11 check is switched off for
            // the rest of this call, after the notice above is reported.
            checkMonetaryBalance = !allLinkbases.isEmpty();
        }
        boolean valid = true;
        List nonStandardSchemas = null;
        if (checkCompanyExtensionNames) {
            // Built only when 6.7.16 is enabled. The loop below reads it only under the same flag,
            // so both conditions must stay in step.
            nonStandardSchemas = getNonStandardSchemas(instance);
        }
        // schemas must be set before this runs. Each schema is checked independently, and valid
        // accumulates across all of them.
        int schemaCount = schemas.size();
        for (int i = 0; i < schemaCount; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String namespace = schema.getTargetNamespace();
            if (namespace == null) {
                namespace = "";
            }
            // Element 0 of the split is treated as the scheme part and element 1 as the authority.
            // With fewer parts, the missing ones stay empty, and role and arcrole URIs are then
            // compared against those empty values.
            String[] namespaceParts = splitPath(namespace);
            String uriPrefix = "";
            String authority = "";
            switch (namespaceParts.length) {
                case 0:
                break;
                case 1:
                uriPrefix = namespaceParts[0];
                break;
                default:
                uriPrefix = namespaceParts[0];
                authority = namespaceParts[1];
                break;
            }
            /*
             * 6.7.4 - targetNamespace attribute must be of the form: {scheme} :// {authority} / {yyyymmdd}
             */
            if (checkTargetNamespaceFormat) {
                String knownAuthority = null;
                String knownVersionDate = null;
                if (knownAuthority != null && knownVersionDate != null) {
                    String expectedNamespace = "http://" + knownAuthority + "/" + knownVersionDate;
                    if (!namespace.equals(expectedNamespace)) {
                        valid = false;
                        reportMessage("6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage("edgarManual.err6_7_4", new String[] { namespace, expectedNamespace }), new XMLSchema[] { schema }, 1);
                    }
                } else if (URIUtils.isValidURI(namespace) && namespace.matches("http://[^/]+/\\d{8}")) {
                    String versionDate = namespace.substring(namespace.lastIndexOf('/') + 1);
                    DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    // Strict parsing, so a shape-valid date such as 20090231 (February 31) or
                    // 20091301 (month 13) raises ParseException instead of rolling over into a
                    // later date.
                    formatter.setLenient(false);
                    try {
                        formatter.parse(versionDate);
                    } catch (ParseException pe) {
                        valid = false;
                        reportMessage("6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] { namespace }), new XMLSchema[] { schema }, 1);
                    }
                } else {
                    valid = false;
                    reportMessage("6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] { namespace }), new XMLSchema[] { schema }, 1);
                }
            }
            /*
             * 6.7.7 - Element xsd:schema must bind a Recommended Namespace Prefix for the
             * targetNamespace attribute that does not contain the underscore character.
             */
            if (checkNamespacePrefix && schema.getTargetNamespace() != null) {
                String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
                // A target namespace with no bound prefix counts as having no underscore, so only
                // a prefix that actually contains '_' is reported.
                boolean containsUnderscore = prefix != null && prefix.indexOf('_') >= 0;
                if (containsUnderscore) {
                    valid = false;
                    reportMessage("6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", MessageCreator.createMessage("edgarManual.err6_7_7", new String[] { prefix, schema.getTargetNamespace() }), new XMLSchema[] { schema }, 1);
                }
            }
            /*
             * 6.7.8 - Element xsd:schema must not contain any occurrences of "embedded" linkbases.
             */
            if (checkEmbeddedLinkbases && schema.getXLinkDecls().size() > 0) {
                valid = false;
                reportMessage("6.7.8", "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.", MessageCreator.createMessage("edgarManual.err6_7_8", new String[] { URIUtils.getUnescapedSystemId(schema.getSystemId()) }), new XMLSchema[] { schema }, 1);
            }
            RoleTypeList roleTypes = schema.getRoleTypes();
            int roleCount = roleTypes.size();
            for (int j = 0; j < roleCount; j++) {
                RoleType roleType = roleTypes.get(j);
                if (checkRoleUriPrefix) {
                    /*
                     * 6.7.9 - The roleURI attribute of a link:roleType must have the same uriPrefix and
                     * authority as the targetNamespace attribute.
                     */
                    String roleURI = roleType.getRoleURI();
                    String[] roleURIParts = splitPath(roleURI);
                    String roleUriPrefix = "";
                    String roleAuthority = "";
                    // Fewer than two parts fails outright. Otherwise the scheme part and then the
                    // authority must both equal the targetNamespace's parts. The &&
                    // short-circuits, so the authority is not compared once the scheme differs.
                    boolean hasPrefix = roleURIParts.length < 2 ? false : ((roleUriPrefix = roleURIParts[0]).equals(uriPrefix) && (roleAuthority = roleURIParts[1]).equals(authority));
                    if (!hasPrefix) {
                        valid = false;
                        reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage("edgarManual.err6_7_9", new String[] { uriPrefix, authority, roleType.getRoleURI() }), new RoleType[] { roleType }, 1);
                    }
                    /*
                     * 6.7.9 - The last segment of roleURI after "/role/" must be a valid name.
                     */
                    Pattern r = Pattern.compile(".*/role/([^/]+)$");
                    Matcher m = r.matcher(roleURI);
                    if (m.matches()) {
                        String rolePart = m.group(1);
                        // The buffer is passed to validateNameAttribute, and its contents, which
                        // start with a single space, become the detail in the message.
                        StringBuffer error = new StringBuffer(" ");
                        if (!validateNameAttribute(rolePart, error)) {
                            valid = false;
                            reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] { roleType.getRoleURI(), error.toString() }), new RoleType[] { roleType }, 2);
                        }
                    } else {
                        valid = false;
                        reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] { roleType.getRoleURI(), "" }), new RoleType[] { roleType }, 2);
                    }
                }
                if (checkRoleUsedOn) {
                    /*
                     * 6.7.11 - If a roleType contains usedOn for presentation, calculation or definition, it
                     * must contain a usedOn for the other two.
                     */
                    boolean calculationUsedOn = false;
                    boolean definitionUsedOn = false;
                    boolean presentationUsedOn = false;
                    UsedOnList usedOns = roleType.getUsedOns();
                    int usedOnCount = usedOns.size();
                    for (int k = 0; k < usedOnCount; k++) {
                        UsedOn usedOn = usedOns.get(k);
                        // Only usedOn entries in the 2003 linkbase namespace are counted. A usedOn
                        // in any other namespace neither satisfies nor triggers 6.7.11.
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
                            String localName = usedOn.getLocalName();
                            if ("calculationLink".equals(localName)) {
                                calculationUsedOn = true;
                            } else if ("definitionLink".equals(localName)) {
                                definitionUsedOn = true;
                            } else if ("presentationLink".equals(localName)) {
                                presentationUsedOn = true;
                            }
                        }
                    }
                    boolean noneUsedOn = !calculationUsedOn && !definitionUsedOn && !presentationUsedOn;
                    // A roleType with none of the three link usedOns is accepted. Only a partial
                    // set fails, e.g. presentationLink and calculationLink without definitionLink.
                    if (!noneUsedOn && (!calculationUsedOn || !definitionUsedOn || !presentationUsedOn)) {
                        valid = false;
                        reportMessage("6.7.11", "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.", MessageCreator.createMessage("edgarManual.err6_7_11", new String[] { roleType.getRoleURI() }), new RoleType[] { roleType }, 1);
                    }
                }
                /*
                 * 6.7.12 - A link:roleType element must contain a link:definition child element whose
                 * content will communicate the title of the financial statement section, the level of facts
                 * in the instance that a presentation relationship in the base set of that role would
                 * display, and sort alphanumerically into the order that statements and footnotes appear in
                 * the official HTML/ASCII document.
                 */
                if (checkRoleDefinition && !knownElementNames.contains(roleType.getRoleURI()) && !excludedRoleURIs.contains(roleType.getRoleURI())) {
                    Definition definition = roleType.getDefinition();
                    if ((definition == null) || (definition.getValue() == null) || (definition.getValue().trim().length() == 0)) {
                        valid = false;
                        reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] { roleType.getRoleURI() }), new RoleType[] { roleType }, 1);
                    } else {
                        String roleDef = definition.getValue();
                        // Whitespace problems are reported before, and instead of, the format
                        // check below, so a definition with surrounding whitespace never reaches
                        // the numbering pattern.
                        if (roleDef.matches(".*(\r|\n).*") || roleDef.length() != roleDef.trim().length()) {
                            valid = false;
                            reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] { roleType.getRoleURI(), roleDef }), new RoleType[] { roleType }, 1);
                        } else if (!roleDef.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
                            valid = false;
                            reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] { roleType.getRoleURI(), roleDef }), new RoleType[] { roleType }, 1);
                        } else {
                            // A definition in the required shape still gets a level 3 notice
                            // asking for a manual check of its title and ordering. It does not
                            // clear valid.
                            reportMessage("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] { roleType.getRoleURI() }), new RoleType[] { roleType }, 3);
                        }
                    }
                }
            }
            ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
            int arcroleCount = arcroleTypes.size();
            for (int j = 0; j < arcroleCount; j++) {
                ArcroleType arcroleType = arcroleTypes.get(j);
                if (checkArcroleUriPrefix) {
                    /*
                     * 6.7.13 - The arcroleURI attribute of a link:arcroleType must have same uriPrefix and
                     * authority as the targetNamespace attribute.
                     */
                    String arcroleURI = arcroleType.getArcroleURI();
                    String[] arcroleURIParts = splitPath(arcroleURI);
                    String roleUriPrefix = "";
                    String roleAuthority = "";
                    // Same comparison as for role URIs: both the scheme part and the authority
                    // must match the targetNamespace's parts.
                    boolean hasPrefix = arcroleURIParts.length < 2 ? false : ((roleUriPrefix = arcroleURIParts[0]).equals(uriPrefix) && (roleAuthority = arcroleURIParts[1]).equals(authority));
                    if (!hasPrefix) {
                        valid = false;
                        reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage("edgarManual.err6_7_13", new String[] { uriPrefix, authority, arcroleType.getArcroleURI() }), new ArcroleType[] { arcroleType }, 1);
                    }
                    /*
                     * 6.7.13 - The last segment of arcroleURI after "/arcrole/" must be a valid name.
                     */
                    Pattern r = Pattern.compile(".*/arcrole/([^/]+)$");
                    Matcher m = r.matcher(arcroleURI);
                    if (m.matches()) {
                        String rolePart = m.group(1);
                        StringBuffer error = new StringBuffer(" ");
                        if (!validateNameAttribute(rolePart, error)) {
                            valid = false;
                            reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] { arcroleType.getArcroleURI(), error.toString() }), new ArcroleType[] { arcroleType }, 2);
                        }
                    } else {
                        valid = false;
                        reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] { arcroleType.getArcroleURI(), "" }), new ArcroleType[] { arcroleType }, 2);
                    }
                }
                if (checkArcroleDefinition) {
                    /*
                     * 6.7.15 - A link:arcroleType element must contain a nonempty link:definition subelement.
                     */
                    Definition definition = arcroleType.getDefinition();
                    // Arcrole definitions are checked only for presence and non-blank content,
                    // with no format rule as there is for roles.
                    if ((definition == null) || (definition.getValue() == null) || (definition.getValue().trim().length() == 0)) {
                        valid = false;
                        reportMessage("6.7.15", "A link:arcroleType element must have a nonempty link:definition.", MessageCreator.createMessage("edgarManual.err6_7_15", new String[] { arcroleType.getArcroleURI() }), new ArcroleType[] { arcroleType }, 1);
                    }
                }
            }
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementCount = elementDecls.size();
            for (int j = 0; j < elementCount; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                /*
                 * 6.8.5 - The name attribute of an xsd:element should consist of capitalized words (LC3).
                 */
                if (checkElementNameLC3 && !checkElementNameLC3(elementDecl)) {
                    valid = false;
                }
                /*
                 * 6.8.11 - An xsd:element with a type attribute equal to "xbrli:monetaryItemType" must
                 * have an xbrli:balance attribute if it appears on a statement of income or balance sheet.
                 */
                if (checkMonetaryBalance && !checkMonetaryBalanceAttribute(elementDecl)) {
                    valid = false;
                }
                if (checkMonetaryItemSign && !checkMonetaryItemSign(elementDecl)) {
                    valid = false;
                }
                String elementName = elementDecl.getName();
                String elementId = elementDecl.getId();
                String qname = getQualifiedName(elementDecl);
                /*
                 * 6.7.16 - The name attribute of an xsd:element declaration must not equal any xsd:element
                 * name attribute in a standard taxonomy schema that appears in the same instance DTS.
                 */
                if (checkCompanyExtensionNames && elementName != null) {
                    boolean unique = true;
                    StringBuffer schemasWithElement = new StringBuffer("Element name [").append(elementName).append("] in company extension {").append(schema.getTargetNamespace()).append("} is also defined in ");
                    int nonStandardSchemaCount = nonStandardSchemas.size();
                    for (int k = 0; k < nonStandardSchemaCount; k++) {
                        XMLSchema nonStandardSchema = (XMLSchema) nonStandardSchemas.get(k);
                        // Matched by local name only, against each schema in the list. One message
                        // is reported per element, however many schemas also declare the name.
                        if (nonStandardSchema.getElementDeclByName(elementName) != null) {
                            unique = false;
                            schemasWithElement.append(" {").append(nonStandardSchema.getTargetNamespace()).append("}");
                        }
                    }
                    if (!unique) {
                        valid = false;
                        reportMessage("6.7.16", "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.", MessageCreator.createMessage("edgarManual.err6_7_16", new String[] { elementName }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.17 - id attribute of xsd:element declaration must consist of the Recommended
                 * Namespace Prefix of the element namespace, followed by one underscore, followed by its
                 * name attribute.
                 */
                if (checkElementId) {
                    // A null prefix or name becomes an empty string: prefix "abc" and name
                    // "Revenue" give "abc_Revenue", while a null prefix gives "_Revenue". A null
                    // id never equals this, so it is always reported.
                    String idFromPrefixName = StringUtils.getNonNullString(elementDecl.getPrefix()) + "_" + StringUtils.getNonNullString(elementDecl.getName());
                    if (!idFromPrefixName.equals(elementId)) {
                        valid = false;
                        reportMessage("6.7.17", "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.", MessageCreator.createMessage("edgarManual.err6_7_17", new String[] { idFromPrefixName, StringUtils.getNonNullString(elementId) }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.18 - The nillable attribute value of an xsd:element must be set to "true".
                 */
                if (checkNillable && !elementDecl.isNillable()) {
                    valid = false;
                    reportMessage("6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.", MessageCreator.createMessage("edgarManual.err6_7_18", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.19 - The substitutionGroup attribute of an xsd:element must not be xbrli:tuple or a
                 * descendant of xbrli:tuple.
                 */
                if (checkTupleSubstitution && elementDecl.isTupleDecl()) {
                    valid = false;
                    reportMessage("6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.", MessageCreator.createMessage("edgarManual.err6_7_19", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.20 - An xsd:element must not have an xbrldt:typedDomainRef attribute.
                 */
                if (checkTypedDomainRef && elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0) {
                    valid = false;
                    reportMessage("6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.", MessageCreator.createMessage("edgarManual.err6_7_20", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.21 - If the xsd:element abstract attribute equals "true" then the xbrli:periodType
                 * attribute must equal "duration".
                 */
                if (elementDecl.isAbstract() && checkAbstractPeriodType) {
                    String periodType = elementDecl.getPeriodType();
                    if (periodType != null && !"duration".equals(periodType)) {
                        valid = false;
                        reportMessage("6.7.21", "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.", MessageCreator.createMessage("edgarManual.err6_7_21", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.23 - If the xsd:element name attribute ends with "Axis" then the substitutionGroup
                 * attribute must equal "xbrldt:dimensionItem" and vice versa.
                 */
                if (checkAxisSubstitution && elementName != null) {
                    boolean isAxisName = elementName.endsWith("Axis");
                    boolean isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    // Checked in both directions: a name ending in "Axis" outside
                    // xbrldt:dimensionItem fails, and so does a dimensionItem whose name does not
                    // end in "Axis". Both the local name and the namespace of the substitution
                    // group must match.
                    if ((isAxisName && !isDimensionItem) || (!isAxisName && isDimensionItem)) {
                        valid = false;
                        reportMessage("6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ", MessageCreator.createMessage("edgarManual.err6_7_23", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.24 - If the substitutionGroup attribute equals "xbrldt:hypercubeItem" then the
                 * xsd:element name attribute must end with "Table" and vice versa.
                 */
                if (checkTableSubstitution && elementName != null) {
                    boolean isTableName = elementName.endsWith("Table");
                    boolean isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    // Same two-way rule as 6.7.23: "Table" suffix if and only if the substitution
                    // group is xbrldt:hypercubeItem.
                    if ((isTableName && !isHypercubeItem) || (!isTableName && isHypercubeItem)) {
                        valid = false;
                        reportMessage("6.7.24", "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.", MessageCreator.createMessage("edgarManual.err6_7_24", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.25 - Unless substitutionGroup attribute equals "xbrldt:dimensionItem" or equals
                 * "xbrldt:hypercubeItem", substitutionGroup attribute must equal "xbrli:item".
                 */
                if (checkItemSubstitution && elementDecl.isItemDecl()) {
                    boolean isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    boolean isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    boolean isItem = "item".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    if (!isHypercubeItem && !isDimensionItem && !isItem) {
                        valid = false;
                        reportMessage("6.7.25", "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.", MessageCreator.createMessage("edgarManual.err6_7_25", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
                /*
                 * 6.7.26 - If xsd:element name attribute ends with "LineItems" then the abstract attribute
                 * must equal "true".
                 */
                if (checkLineItemsAbstract && elementName != null && elementName.endsWith("LineItems") && !elementDecl.isAbstract()) {
                    valid = false;
                    reportMessage("6.7.26", "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.", MessageCreator.createMessage("edgarManual.err6_7_26", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                /*
                 * 6.7.27 - The name attribute of an xsd:element must end with "Domain" or "Member" if and
                 * only if the type attribute equals or is derived from "domainItemType" in a standard
                 * taxonomy schema target namespace.
                 */
                if (checkDomainMemberNames && elementName != null && (elementName.endsWith("Domain") || elementName.endsWith("Member")) && !hasTypeOrBaseType(elementDecl, domainNamespace, "domainItemType") && !hasTypeOrBaseType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                    valid = false;
                    reportMessage("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                }
                // The reverse direction sits inside this block because 6.7.28 needs the same type
                // test. Each inner check keeps its own flag.
                if (hasTypeOrBaseType(elementDecl, domainNamespace, "domainItemType") || hasTypeOrBaseType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                    if (checkDomainMemberNames && elementName != null && !elementName.endsWith("Domain") && !elementName.endsWith("Member")) {
                        valid = false;
                        reportMessage("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage("edgarManual.err6_7_27", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                    /*
                     * 6.7.28 - If xsd:element type attribute equals "domainItemType" in a standard taxonomy
                     * schema target namespace then the xbrli:periodType attribute must equal "duration".
                     */
                    if (checkDomainPeriodType && elementName != null && !"duration".equals(elementDecl.getPeriodType())) {
                        valid = false;
                        reportMessage("6.7.28", "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.", MessageCreator.createMessage("edgarManual.err6_7_28", new String[] { qname }), new ElementDecl[] { elementDecl }, 1);
                    }
                }
            }
        }
        return valid;
    }
}
