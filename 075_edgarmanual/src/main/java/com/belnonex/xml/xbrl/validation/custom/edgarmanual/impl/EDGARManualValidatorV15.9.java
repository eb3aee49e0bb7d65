package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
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
 * Runs the EDGAR Manual rule checks numbered 6.7.x and 6.8.x over the schemas list. Each check has
 * its own flag. A failing check clears the overall result, but notices that only ask for a manual
 * review do not.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
    private static final HashSet uriSet;
    private static final HashSet exemptRoleUris;
    private static final HashSet conceptNameSet;
    /**
     * validateSchemas iterates this without a null check, so it must be set before that method
     * runs.
     */
    private List schemas = null;
    /**
     * Only tested for being null or empty; either state disables the 6.8.11 element check.
     */
    private List documents = null;
    private SQLXBRLQuery sqlQuery = null;
    private DimensionalInstance dimensionalInstance = null;
    private Set itemSet;

    /**
     * Validates the schemas of the DTS using the specified subset of rules.
     *
     * @param instance the XBRL instance object
     * @param targetNamespace16_7_4 6.7.4 The targetNamespace attribute of the xsd:schema element must match <code>http://{authority}/{versionDate}</code>.
     * @param nsPrefix16_7_7 6.7.7 Element <code>xsd:schema</code> must bind a <em>Recommended Namespace Prefix</em> that does not contain the underscore character.
     * @param linkbaseAllowed16_7_8 6.7.8 Element <code>xsd:schema</code> must not contain any occurrences of <em>embedded</em> linkbases.
     * @param roleUri16_7_9 6.7.9 The roleURI attribute of a <code>link:roleType</code> element must begin with the same {scheme} and {authority} as the targetNamespace attribute.
     * @param roleUsedOn16_7_11 6.7.11 A <code>link:roleType</code> declaration with <code>link:usedOn</code> containing <code>link:presentationLink</code>, <code>link:definitionLink</code> or <code>link:calculationLink</code> must also have a <code>link:usedOn</code> for the other two.
     * @param roleDefinition16_7_12 6.7.12 A <code>link:roleType</code> element must contain a <code>link:definition</code> child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document.
     * @param arcroleUri16_7_13 6.7.13 The arcroleURI attribute of a <code>link:arcroleType</code> element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.
     * @param arcroleDefinition16_7_15 6.7.15 A <code>link:arcroleType</code> element must have a nonempty <code>link:definition</code>.
     * @param companyExtensionElementNames16_7_16 6.7.16 The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.
     * @param elementIdFormat16_7_17 6.7.17 The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.
     * @param elementNillabletrue16_7_18 6.7.18 The nillable attribute value of an xsd:element must equal 'true'.
     * @param elementMemberOfTuple16_7_19 6.7.19 The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.
     * @param elementTypedDomainRef 6.7.20 An xsd:element must not have an xbrldt:typedDomainRef attribute.
     * @param elementAbstractDuration16_7_21 6.7.21 If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.
     * @param elementAbstractType16_7_22 6.7.22 If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.
     * @param dimensionNameEnding16_7_23 6.7.23 The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'.
     * @param hypercubeNameEnding16_7_24 6.7.24 The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.
     * @param nonAxisTableMembers 6.7.25 If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.
     * @param dimMemLineItems 6.7.26 If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.
     * @param domainNameDomainType 6.7.27 The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'.
     * @param domainPeriodDuration 6.7.28 If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.
     * @param camelCaseElementName 6.8.5 The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.
     * @param balanceAttribute 6.8.11 An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.
     * @param balanceSense checks the balance definition of each element
     * @return true if no error was found
     */
    private boolean validateSchemas(Instance instance,
        boolean targetNamespace16_7_4,
        boolean nsPrefix16_7_7,
        boolean linkbaseAllowed16_7_8,
        boolean roleUri16_7_9,
        boolean roleUsedOn16_7_11,
        boolean roleDefinition16_7_12,
        boolean arcroleUri16_7_13,
        boolean arcroleDefinition16_7_15,
        boolean companyExtensionElementNames16_7_16,
        boolean elementIdFormat16_7_17,
        boolean elementNillabletrue16_7_18,
        boolean elementMemberOfTuple16_7_19,
        boolean elementTypedDomainRef,
        boolean elementAbstractDuration16_7_21,
        boolean elementAbstractType16_7_22,
        boolean dimensionNameEnding16_7_23,
        boolean hypercubeNameEnding16_7_24,
        boolean nonAxisTableMembers,
        boolean dimMemLineItems,
        boolean domainNameDomainType,
        boolean domainPeriodDuration,
        boolean camelCaseElementName,
        boolean balanceAttribute,
        boolean balanceSense) {
        final String sRULE;
        if (camelCaseElementName) {
            // sRULE is assigned inside the call so the message key can be built from it: "6.8.5"
            // becomes "edgarManual.msg6_8_5". This notice is issued once per call, before any
            // schema is read, and does not clear passed.
            reportError(sRULE = "6.8.5",
                "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage("edgarManual.msg" + sRULE.replace('.', '_')),
                null, 3);
        }
        // if balance attribute check is requested, do it only if Balance Sheet or Income Statement check works
        if (balanceAttribute) {
            // With no documents the statement check cannot be made, so a skip notice is issued
            // instead of per-element results.
            if (documents == null || documents.isEmpty()) {
                reportError("6.8.11",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                    MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
            }
            // The parameter is overwritten so the per-element 6.8.11 check below is skipped
            // entirely when there are no documents. In that case the skip notice above is the only
            // 6.8.11 output, and it does not clear passed.
            balanceAttribute = documents != null && !documents.isEmpty();
        }
        // passed only ever changes from true to false. Notices issued with 3 as the last argument
        // never clear it.
        boolean passed = true;

        // get list of schemas to check element names against
        List supportingSchemas = null;
        // supportingSchemas is filled only when 6.7.16 is on. The element loop reads it only under
        // the same flag, so it stays null otherwise.
        if (companyExtensionElementNames16_7_16) {
            supportingSchemas = getUnsupportedSchemas(instance);
        }
        // validate all schemas
        for (int i = 0, lim = schemas.size(); i < lim; i++) {
            // get the taxonomy XMLSchema object
            XMLSchema xmlSchema = (XMLSchema)schemas.get(i);
            // get namespace
            String ns = xmlSchema.getTargetNamespace();
            // A schema without a targetNamespace is treated as "". That value fails the 6.7.4
            // pattern, so it is reported there rather than causing a null failure.
            ns = ns != null ? ns : "";
            // get scheme and path
            String[] nsElements = splitPath(ns);
            // try to get "scheme://authority/" part of the namespace URI
            String scheme = "";
            String authority = "";
            // Only the first two parts of the split are used: part 0 as scheme and part 1 as
            // authority. Role and arcrole URIs are split the same way below, so like parts are
            // compared.
            switch (nsElements.length) {
                case 0 : break;
                case 1 : scheme = nsElements[0]; break;
                default:
                    scheme = nsElements[0];
                    authority = nsElements[1];
            }
            // 6.7.4 The targetNamespace attribute of the xsd:schema element must match "http://{authority}/{yyyy}-{mm}-{dd}".
            if (targetNamespace16_7_4) {
                // authority and version are not determined here, so only the format is checked
                String entryAuthority = null;
                String entryVersion = null;
                // check namespace consistency
                if (entryAuthority != null && entryVersion != null) {
                    // try to match the entry URI
                    String entryNamespace = "http://" + entryAuthority + '/' + entryVersion;
                    // inconsistent namespace found
                    if (!ns.equals(entryNamespace)) {
                        passed = false;
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}",
                            MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {ns, entryNamespace}),
                            new XMLSchema[] {xmlSchema}, 1);
                    }
                } else if (URIUtils.isValidURI(ns) && ns.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
                    // Dashes are removed so one pattern parses both accepted forms: yyyy-mm-dd and
                    // yyyymmdd both become eight digits. The regex above already fixed the length.
                    String dateStr = ns.substring(ns.lastIndexOf('/') + 1).replaceAll("-", "");
                    DateFormat df = new SimpleDateFormat("yyyyMMdd");
                    // With lenient parsing, month 13 or February 30 would roll over into a valid
                    // date. Here they throw ParseException and are reported with the format
                    // message.
                    df.setLenient(false);
                    try {
                        df.parse(dateStr);
                    } catch (ParseException e) {
                        passed = false;
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}",
                            MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {ns}),
                            new XMLSchema[] {xmlSchema}, 1);
                    }
                } else {
                    // inconsistent namespace found
                    passed = false;
                    reportError("6.7.4",
                        "The targetNamespace attribute must match http://{authority}/{versionDate}",
                        MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {ns}),
                        new XMLSchema[] {xmlSchema}, 1);
                }
            }
            // find default prefix for the target namespace (of xsd:schema)
            // 6.7.7 Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute
            if (nsPrefix16_7_7 && xmlSchema.getTargetNamespace() != null) {
                // A namespace with no bound prefix yields null here and passes. Only an underscore
                // in a bound prefix fails.
                String prefix = xmlSchema.getNamespacePrefix(xmlSchema.getTargetNamespace());
                // only the underscore is checked here
                // 6.7.7 ... that does not contain the underscore character
                if (prefix != null && prefix.indexOf('_') >= 0) {
                    passed = false;
                    reportError("6.7.7",
                        "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that " +
                        "does not contain the underscore character.",
                        MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {prefix, xmlSchema.getTargetNamespace()}),
                        new XMLSchema[] {xmlSchema}, 1);
                }
            }

            // 6.7.8 Element xsd:schema must not contain any occurrences of embedded linkbases.
            if (linkbaseAllowed16_7_8) {
                // Any XLink declaration in the schema counts as an embedded linkbase.
                if (xmlSchema.getXLinkDecls().size() > 0) {
                    passed = false;
                    reportError("6.7.8",
                        "Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
                        MessageCreator.createMessage("edgarManual.err6_7_8", new String[] {URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())}),
                        new XMLSchema[] {xmlSchema}, 1);
                }
            }
            // 6.7.9, 6.7.11, 6.7.12
            RoleTypeList roleTypeList = xmlSchema.getRoleTypes();
            for (int j = 0, lim2 = roleTypeList.size(); j < lim2; j++) {
                RoleType roleType = roleTypeList.get(j);

                // 6.7.9 The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.
                if (roleUri16_7_9) {
                    // get roleURI
                    String roleURI = roleType.getRoleURI();
                    // split string
                    String[] uriElements = splitPath(roleURI);
                    String currentScheme = "";
                    String currentAuthority = "";
                    boolean correct = true;
                    // need at least two elements
                    if (uriElements.length < 2) {
                        correct = (false);
                    } else {
                        currentScheme = uriElements[0];
                        currentAuthority = uriElements[1];
                        //check current prefix
                        if (! (currentScheme.equals(scheme) && currentAuthority.equals(authority))) {
                            correct = (false);
                        }
                    }
                    if (!correct) {
                        passed = false;
                        reportError("6.7.9",
                        "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                        MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {scheme, authority, roleType.getRoleURI()}),
                        new RoleType[] {roleType}, 1);
                    }

                    // 6.7.9 the role name must consist of valid name characters
                    Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(roleURI);
                    if (m.matches()) {
                        String role = m.group(1);
                        // The buffer starts with a space and is passed to checkNameCharacters. Its
                        // final content is inserted into the error message.
                        StringBuffer buf = new StringBuffer(" ");
                        // valid characters
                        boolean validChars = checkNameCharacters(role, buf);
                        if (!validChars) {
                            passed = false;
                            reportError("6.7.9",
                            "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                            MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {roleType.getRoleURI(), buf.toString()}),
                            new RoleType[] {roleType}, 2);
                        }
                    } else { // role name not found
                        passed = false;
                        reportError("6.7.9",
                        "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                        MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {roleType.getRoleURI(), ""}),
                        new RoleType[] {roleType}, 2);
                    }
                }
                // 6.7.11 A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.
                if (roleUsedOn16_7_11) {
                    // validate usedOn
                    boolean hasDefinitionLink = false;
                    boolean hasCalculationLink = false;
                    boolean hasPresentationLink = false;
                    UsedOnList usedOnList = roleType.getUsedOns();
                    for (int k = 0, krim = usedOnList.size(); k < krim; k++) {
                        UsedOn usedOn = usedOnList.get(k);
                        final String localName;
                        // if the element is link:usedOn,
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
                            localName = usedOn.getLocalName();
                            // set flags if true
                            if ("calculationLink".equals(localName)) {
                                hasCalculationLink = true;
                            } else if ("definitionLink".equals(localName)) {
                                hasDefinitionLink = true;
                            } else if ("presentationLink".equals(localName)) {
                                hasPresentationLink = true;
                            }
                        }
                    }
                    // Enforces all-or-none over the three standard link types: the error fires
                    // when at least one of them is present but not all three. Example: usedOn for
                    // presentationLink and calculationLink only fails. A role with none of the
                    // three, or with only other usedOn elements, passes.
                    if ((hasDefinitionLink || hasCalculationLink || hasPresentationLink) &&
                        (!hasDefinitionLink || !hasCalculationLink || !hasPresentationLink)) {
                        passed = false;
                        reportError("6.7.11",
                        "A link:roleType declaration with link:usedOn containing link:presentationLink,"
                        + " link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
                        MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {roleType.getRoleURI()}),
                        new RoleType[] {roleType}, 1);
                    }
                }
                // 6.7.12 A link:roleType element must contain a link:definition child element whose content will communicate
                // the title of the financial statement section, the level of facts in the instance that a presentation relationship
                // in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes
                // appear in the official HTML/ASCII document.
                if (roleDefinition16_7_12 && !conceptNameSet.contains(roleType.getRoleURI()) && !exemptRoleUris.contains(roleType.getRoleURI())) {
                    Definition definition = roleType.getDefinition();
                    // definitions must be nonempty
                    if (definition == null || definition.getValue() == null ||
                        definition.getValue().trim().length() == 0) {
                        // needs to report error
                        passed = false;
                        reportError("6.7.12",
                        "A link:roleType element must contain a link:definition child element whose content will communicate "
                        + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                        + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                        + "appear in the official HTML/ASCII document. ",
                        MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {roleType.getRoleURI()}),
                        new RoleType[] {roleType}, 1);
                    } else {
                        String value = definition.getValue();
                        // no newline, no leading/trailing space
                        if (value.matches(".*(\r|\n).*") || value.length() != value.trim().length()) {
                            passed = false;
                            reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate "
                            + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                            + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                            + "appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {roleType.getRoleURI(), value}),
                            new RoleType[] {roleType}, 1);
                        } else if (!value.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
                            passed = false;
                            reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate "
                            + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                            + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                            + "appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {roleType.getRoleURI(), value}),
                            new RoleType[] {roleType}, 1);
                        } else {
                            // possible case, manual check
                            reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate "
                            + "the title of the financial statement section, the level of facts in the instance that a presentation relationship "
                            + "in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes "
                            + "appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {roleType.getRoleURI()}),
                            new RoleType[] {roleType}, 3);
                        }
                    }
                }
            }
            // 6.7.13, 6.7.15
            ArcroleTypeList arcroleTypeList = xmlSchema.getArcroleTypes();
            for (int j = 0, lim2 = arcroleTypeList.size(); j < lim2; j++) {
                ArcroleType arcroleType = arcroleTypeList.get(j);

                // 6.7.13 The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.
                if (arcroleUri16_7_13) {
                    String arcroleURI = arcroleType.getArcroleURI();
                    String[] uriElements = splitPath(arcroleURI);
                    String currentScheme = "";
                    String currentAuthority = "";
                    boolean correct = true;

                    // need at least two elements
                    if (uriElements.length < 2) {
                        correct = (false);
                    } else {
                        currentScheme = uriElements[0];
                        currentAuthority = uriElements[1];
                        //check current scheme and authority
                        if (! (currentScheme.equals(scheme) && currentAuthority.equals(authority))) {
                            correct = (false);
                        }
                    }
                    if (!correct) {
                        passed = false;
                        reportError("6.7.13",
                        "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                        MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {scheme, authority, arcroleType.getArcroleURI()}),
                        new ArcroleType[] {arcroleType}, 1);
                    }
                    // 6.7.13 the arcrole name must consist of valid name characters
                    Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(arcroleURI);
                    if (m.matches()) {
                        String arcrole = m.group(1);
                        StringBuffer buf = new StringBuffer(" ");
                        // valid characters
                        boolean validChars = checkNameCharacters(arcrole, buf);
                        if (!validChars) {
                            passed = false;
                            reportError("6.7.13",
                            "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {arcroleType.getArcroleURI(), buf.toString()}),
                            new ArcroleType[] {arcroleType}, 2);
                        }
                    } else { // arcrole name not found
                        passed = false;
                            reportError("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {arcroleType.getArcroleURI(), ""}),
                            new ArcroleType[] {arcroleType}, 2);
                    }
                }

                // 6.7.15 A link:arcroleType element must have a nonempty link:definition.
                if (arcroleDefinition16_7_15) {
                    Definition definition = arcroleType.getDefinition();
                    // definitions must be nonempty
                    if (definition == null || definition.getValue() == null ||
                        definition.getValue().trim().length() == 0) {
                        // needs to report error
                        passed = false;
                        reportError("6.7.15",
                        "A link:arcroleType element must have a nonempty link:definition.",
                        MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {arcroleType.getArcroleURI()}),
                        new ArcroleType[] {arcroleType}, 1);
                    }
                }
            }
            // 6.7.16 to 6.7.28, 6.8.5 and 6.8.11
            ElementDeclList elementDecls = xmlSchema.getElementDecls();
            for (int j = 0, lim2 = elementDecls.size(); j < lim2; j++) {
                ElementDecl elementDecl = elementDecls.get(j);

                // 6.8.5 Capitalize words
                if (camelCaseElementName && !checkElementName(elementDecl)) {
                    passed = false;
                }
                // 6.8.11 Check balance attribute [monetaryItemType etc.]
                if (balanceAttribute && !checkBalanceAttribute(elementDecl)) {
                    passed = false;
                }
                // check balance definition of the element
                if (balanceSense && !checkMonetaryBalanceDefinition(elementDecl)) {
                    passed = false;
                }

                String localName = elementDecl.getName();
                String elementId = elementDecl.getId();
                // qName is computed once per element and used in the messages from 6.7.18 onward.
                String qName = getQualifiedName(elementDecl);
                // 6.7.16 The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy
                // schema that appears in the same instance DTS.
                // Every element name is checked against each listed schema.
                if (companyExtensionElementNames16_7_16 && localName != null) {
                    boolean isUnique = true;
                    String errorMessage = "Element name [" + localName +
                        "] in company extension {" + xmlSchema.getTargetNamespace() + "} is also defined in ";
                    for (int index = 0, elim = supportingSchemas.size(); index < elim; index++) {
                        XMLSchema schema = (XMLSchema)supportingSchemas.get(index);
                        // Every listed schema is consulted, but the element gets one 6.7.16 report
                        // however many schemas share the name.
                        if (schema.getElementDeclByName(localName) != null) {
                            isUnique = false;
                            errorMessage += " {" + schema.getTargetNamespace() + "}";
                        }
                    }
                    if (!isUnique) {
                        passed = false;
                        reportError("6.7.16",
                        "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy"
                        + " schema that appears in the same instance DTS.",
                        MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {localName}),
                            new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.17 The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element
                // namespace, followed by one underscore, followed by its name attribute.
                if (elementIdFormat16_7_17) {
                    String prefix = StringUtils.getNonNullString(elementDecl.getPrefix());
                    String name = StringUtils.getNonNullString(elementDecl.getName());
                    // Example: prefix abc and name Revenue give the expected id abc_Revenue.
                    String elementIdFormat = prefix + "_" + name;
                    // An element without an id never equals the expected string, so it is
                    // reported.
                    if (!elementIdFormat.equals(elementId)) {
                        passed = false;
                        reportError("6.7.17", "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element "
                        + "namespace, followed by one underscore, followed by its name attribute.",
                        MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {elementIdFormat, StringUtils.getNonNullString(elementId)}),
                        new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.18 The nillable attribute value of an xsd:element must equal 'true'.
                if (elementNillabletrue16_7_18 && !elementDecl.isNillable()) {
                    passed = false;
                    // needs to report error
                    reportError("6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.",
                    MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                }
                // 6.7.19 The xsd:element substitutionGroup attribute must not be a member of a substitution group with head xbrli:tuple.
                if (elementMemberOfTuple16_7_19 && elementDecl.isTupleDecl()) {
                    passed = false;
                    // needs to report error
                    reportError("6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
                    MessageCreator.createMessage("edgarManual.err6_7_19", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                }
                // rule 6.7.20 An xsd:element must not have an xbrldt:typedDomainRef attribute.
                if (elementTypedDomainRef &&
                    (elementDecl.getUserAttrs().getIndex(
                        "http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0)) {
                    passed = false;
                    reportError("6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
                    MessageCreator.createMessage("edgarManual.err6_7_20", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                }
                // 6.7.21 An xsd:element has abstract attribute which is 'true' and has xbrli:periodType attribute which is 'duration'.
                if (elementDecl.isAbstract()) {
                    if (elementAbstractDuration16_7_21) {
                        String conceptPeriodType = elementDecl.getPeriodType();
                        // A declaration without a periodType passes 6.7.21; only a present value
                        // other than "duration" fails. Under 6.7.28 below, a missing periodType
                        // fails instead.
                        if (conceptPeriodType != null && !"duration".equals(conceptPeriodType)) {
                            passed = false;
                            reportError("6.7.21",
                            "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_21", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                    // 6.7.22 An xsd:element has abstract attribute which is 'true' and type attribute which is 'xbrli:stringItemType'.
                    if (elementAbstractType16_7_22 && (
                        !"stringItemType".equals(elementDecl.getTypeLocalName()) ||
                        !"http://www.xbrl.org/2003/instance".equals(elementDecl.getTypeNamespaceURI()))) {
                        passed = false;
                        reportError("6.7.22", "If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
                        MessageCreator.createMessage("edgarManual.err6_7_22", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.23 An xsd:element's name ends with 'Axis' if and only if it is a dimensionItem.
                if (dimensionNameEnding16_7_23 && localName != null) {
                    boolean nameEnds = localName.endsWith("Axis");
                    // get substitution group
                    boolean inSG = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                        "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                    // A mismatch in either direction fails. Example: a name ending in "Axis"
                    // outside xbrldt:dimensionItem fails, and so does a dimensionItem whose name
                    // lacks "Axis". endsWith is case-sensitive, so "AXIS" does not count.
                    if (nameEnds && !inSG || !nameEnds && inSG) {
                        passed = false;
                        reportError("6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
                        MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {qName}), new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.24
                if (hypercubeNameEnding16_7_24) {
                    if (localName != null) {
                        boolean nameEnds = localName.endsWith("Table");
                        // get substitution group
                        boolean inSG = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        // Same two-way test as 6.7.23, here for "Table" and xbrldt:hypercubeItem.
                        if (nameEnds && !inSG || !nameEnds && inSG) {
                            passed = false;
                            reportError("6.7.24",
                            "The xsd:element name attribute ends with 'Table' " +
                            "if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
                            MessageCreator.createMessage("edgarManual.err6_7_24", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                }
                // 6.7.25
                if (nonAxisTableMembers) {
                    // Only item declarations are checked; tuples fall under 6.7.19. An item whose
                    // substitutionGroup is any head other than the three accepted here fails.
                    if (elementDecl.isItemDecl()) {
                        boolean inSG_hypercube = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        boolean inSG_dimension = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        boolean inSG_item = "item".equals(elementDecl.getSubstitutionGroupLocalName()) && // not QName
                            "http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());
                        if (!inSG_hypercube && !inSG_dimension && !inSG_item) {
                            // error
                            passed = false;
                            reportError("6.7.25",
                            "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
                            MessageCreator.createMessage("edgarManual.err6_7_25", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                }
                // 6.7.26 If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.
                if (dimMemLineItems && localName != null) {
                    if (localName.endsWith("LineItems") && !elementDecl.isAbstract()) {
                        // error
                        passed = false;
                        reportError("6.7.26",
                        "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
                        MessageCreator.createMessage("edgarManual.err6_7_26", new String[] {qName}),
                        new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // 6.7.27 The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'.
                if (domainNameDomainType && localName != null) {
                    // First direction of the two-way rule: a name ending in "Domain" or "Member"
                    // needs type domainItemType in a namespace that isUsTypeUri accepts. Example:
                    // "ProductMember" typed xbrli:stringItemType fails with the invalidtype
                    // message.
                    if ((localName.endsWith("Domain") || localName.endsWith("Member")) &&
                        // validate against "us-types"
                        (!"domainItemType".equals(elementDecl.getTypeLocalName()) ||
                        !isUsTypeUri(elementDecl.getTypeNamespaceURI()))) {
                        passed = false;
                        reportError("6.7.27",
                        "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
                        MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] {qName}),
                        new ElementDecl[] {elementDecl}, 1);
                    }
                }
                // Reverse direction: a domainItemType element whose name ends in neither suffix
                // fails, with a different message key. 6.7.28 is nested here because it applies
                // only to this type.
                if ("domainItemType".equals(elementDecl.getTypeLocalName()) && isUsTypeUri(elementDecl.getTypeNamespaceURI())) {
                    if (domainNameDomainType && localName != null) {
                        if (!localName.endsWith("Domain") && !localName.endsWith("Member")) {
                            passed = false;
                            reportError("6.7.27",
                            "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
                            MessageCreator.createMessage("edgarManual.err6_7_27", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                    // 6.7.28 If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.
                    if (domainPeriodDuration && localName != null) {
                        // equals on a null periodType is false, so a domain-type element without a
                        // periodType is reported.
                        if (!"duration".equals(elementDecl.getPeriodType())) {
                            passed = false;
                            reportError("6.7.28",
                            "If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_28", new String[] {qName}),
                            new ElementDecl[] {elementDecl}, 1);
                        }
                    }
                }
            }
        }
        return passed;
    }

}
