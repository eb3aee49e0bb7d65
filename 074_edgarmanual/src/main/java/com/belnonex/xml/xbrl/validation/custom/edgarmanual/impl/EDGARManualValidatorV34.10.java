package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * component EDGAR manual validator (version 34).<br>
 *
 */
public class EDGARManualValidatorV34
        implements EDGARManualValidator {

    // StandardRoleBag
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;

    // extension schema list(XMLSchema)
    private List extensionSchemaList = null;
    /**
     * Link roles of the balance sheet and income statement. When null or empty, 6.8.11 is reported
     * as skipped and its per-element check is turned off.
     */
    private List linkroleForBSorPL = null;
    private String usTypeURI = "";
    /**
     * Gates the LC3 checks on role and arcrole URI segments and on element declarations.
     */
    private boolean lc3CheckEnabled = true;
    /**
     * Shared parse instances for the version date in the target namespace. Each use locks the
     * instance, because SimpleDateFormat is not thread-safe.
     */
    private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
    private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * EDGAR Manual validation<br>
     * 
     *
     * @param instance the instance
     * @param isCheckElementId whether to examine an element id
     * @param isCheckNillable whether to examine a nillable
     * @param isCheckTupleSubstitution whether to examine a substitution group for tuples.
     * @param isCheckTypedDomainRef whether to examine a typed domain ref.
     * @param isCheckAbstractPeriodType whether to examine the period type of abstract elements
     * @param isCheckSubstitutionGroup whether to examine that an item's substitution group is xbrli:item, xbrldt:hypercubeItem or xbrldt:dimensionItem
     * @param isCheckLineItemsAbstract whether to examine a line items abstract
     * @param isCheckDomainMemberName whether to examine a domain member name
     * @param isCheckDomainPeriodType whether to examine a domain period type
     * @return true if no errors found.
     *
     */
    private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(final Instance instance,
                                                                                 final boolean isCheckTargetNamespaceFormat,
                                                                                 final boolean isCheckSchemaPrefix,
                                                                                 final boolean isCheckEmbeddedLinkbase,
                                                                                 final boolean isCheckRoleURIs,
                                                                                 final boolean isCheckRoleUsedOn,
                                                                                 final boolean isCheckRoleDefinition,
                                                                                 final boolean isCheckArcroleURIs,
                                                                                 final boolean isCheckArcroleDefinition,
                                                                                 final boolean isCheckExtensionNameConflict,
                                                                                 final boolean isCheckElementId,
                                                                                 final boolean isCheckNillable,
                                                                                 final boolean isCheckTupleSubstitution,
                                                                                 final boolean isCheckTypedDomainRef,
                                                                                 final boolean isCheckAbstractPeriodType,
                                                                                 final boolean isCheckEM_6_7_22,
                                                                                 final boolean isCheckAxisName,
                                                                                 final boolean isCheckTableName,
                                                                                 final boolean isCheckSubstitutionGroup,
                                                                                 final boolean isCheckLineItemsAbstract,
                                                                                 final boolean isCheckDomainMemberName,
                                                                                 final boolean isCheckDomainPeriodType,
                                                                                 final boolean isCheckNameByteLength,
                                                                                 final boolean isCheckUriByteLength,
                                                                                 final boolean isCheckElementLC3Rules,
                                                                                 boolean isCheckMonetaryBalance,
                                                                                 final boolean isCheckEM6115Enabled) {
        // Runs the EDGAR manual checks on each extension schema: target namespace, prefix, URI
        // lengths, embedded linkbases, roleType, arcroleType, element declarations and type-name
        // lengths. Each flag turns one rule on independently. extensionSchemaList must be set
        // before the call, since the loop reads it without a null check. The 6.8.5 notice below is
        // reported whenever LC3 checking is requested and never clears result; the per-element LC3
        // check at the element loop still runs.
        if (isCheckElementLC3Rules) {
            reportError("6.8.5",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msg6_8_5"),
                null, 3);
        }
        // With no balance sheet or income statement link roles known, 6.8.11 cannot be decided. It
        // is reported as skipped instead.
        if (isCheckMonetaryBalance) {
            if (linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()) {
                reportError("6.8.11",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                    MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
            }
            // The parameter is reassigned so the element loop below skips
            // checkMonetaryItemBalanceInBSPL when no such link role exists.
            isCheckMonetaryBalance = linkroleForBSorPL != null && !(linkroleForBSorPL.isEmpty());
        }

        // Only reports that set result to false make the method return false. The notices reported
        // at level 3 (6.8.5, the 6.8.11 skip and the 6.7.12 manual check) leave it unchanged.
        boolean result = true;

        // Loaded only when name conflicts are checked. The conflict loop reads it only under the
        // same flag, so it stays null otherwise.
        List publicSchemaList = null;

        if (isCheckExtensionNameConflict) {
            publicSchemaList = getPublicSchema(instance);
        }

        // for each extension schema list
        for (int i = 0, iCount = extensionSchemaList.size(); i < iCount; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);

            // A missing target namespace is treated as "" so the tokenizing and equals calls below
            // need no null checks. The 6.7.4 format check then reports it as malformed.
            String namespace = schema.getTargetNamespace();
            if (namespace == null) {
                namespace = "";
            }

            // tokenize namespace
            String[] part = tokenizeNamespace(namespace);

            // declaration
            String scheme = "";
            // scheme and authority of this schema's namespace. Every roleURI and arcroleURI in the
            // schema must begin with the same pair (6.7.9, 6.7.13).
            String authority = "";

            // assign scheme, authority according to the number of parts
            switch (part.length) {
            // No parts: both stay "", so every role and arcrole URI in this schema fails the
            // scheme/authority match.
            case 0:
                // blank (every member is blank)
                break;
            case 1:
                // only scheme
                scheme = part[0];
                break;
            // Only the first two parts are used. Any later path parts of the namespace are ignored
            // for the match.
            default:
                scheme = part[0];
                authority = part[1];
                break;
            }

            // if target namespace format should be checked
            if (isCheckTargetNamespaceFormat) {
                String baseUri = null;
                String before = null;

                // if there is base URI and versioning date
                String expected;
                if (baseUri != null && before != null) {
                    // create expected value
                    expected = "http://" + baseUri + "/" + before;

                    if (!namespace.equals(expected)) { // if different
                        result = false;

                        // output message
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                            MessageCreator.createMessage("edgarManual.err6_7_4",
                                new String[] {namespace, expected}), new XMLSchema[] { schema}, 1);
                    }
                    
                } else { // other way (Check that only http://{authority}/{VersionDate} format)
                    
                    if ( URIUtils.isValidURI( namespace ) && namespace.matches("http://[^/]+/[^/]+") ) { //Target namespace should only consist of 3 parts
                        //Retrieve the third part
                        String versionDate = namespace.substring( namespace.lastIndexOf('/') + 1 );
                        //Parse date 
                        try {
                            // SimpleDateFormat keeps parse state in the instance and is not
                            // thread-safe. The shared field is locked for setLenient and parse
                            // together. With lenient off, impossible dates such as month 13 are
                            // rejected rather than rolled over.
                            synchronized ( dateFormat674_1 ) {
                                dateFormat674_1.setLenient( false );
                                dateFormat674_1.parse( versionDate );
                            }
                        } catch ( ParseException e) {
                            // The compact yyyyMMdd form failed, so the dashed yyyy-MM-dd form is
                            // tried next.
                            try {
                                synchronized ( dateFormat674_2 ) {
                                    dateFormat674_2.setLenient( false );
                                    dateFormat674_2.parse( versionDate );
                                } 
                                // DateFormat.parse(String) accepts one-digit month or day fields
                                // and stops at the first unused character. The regex therefore
                                // also demands exactly four, two and two digits, so "2020-1-5" is
                                // rejected even though it parses.
                                if ( ! versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}") ) {
                                    result = false;
                                    //Report error
                                    reportError("6.7.4",
                                        "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                                        MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                            new String[] {namespace}), new XMLSchema[] { schema}, 1);                                    
                                }
                            } catch ( ParseException e2 ) {
                                // Neither date form parses, so the last segment is not a version
                                // date.
                                result = false;
                                //Report error
                                reportError("6.7.4",
                                    "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                                    MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                        new String[] {namespace}), new XMLSchema[] { schema}, 1);
                            }
                        }                        
                    } else {
                        //Targetnamespace format error
                        result = false;
                        //Report error
                        reportError("6.7.4",
                            "The targetNamespace attribute must match http://{authority}/{versionDate}.",
                            MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                        new String[] {namespace}), new XMLSchema[] { schema}, 1);
                    }
                }
            }

            // if schema prefix should be checked
            if (isCheckSchemaPrefix) {
                // if targetNamespace is not empty
                if (schema.getTargetNamespace() != null) {
                    // get the prefix mapped to targetNamespace
                    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());

                    // The underscore test comes first because it needs a non-null prefix. A schema
                    // with no target namespace skips 6.7.7 entirely.
                    if (prefix != null && prefix.indexOf('_') >= 0) {
                        // if the underscore character is included
                        result = false;

                        // output message
                        reportError("6.7.7",
                            "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
                            MessageCreator.createMessage("edgarManual.err6_7_7",
                                new String[] {prefix, schema.getTargetNamespace()}), new XMLSchema[] { schema}, 1);
                    } else if (prefix == null) {
                        // if the prefix is not set
                        result = false;

                        // output message
                        reportError("6.7.7",
                            "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
                            MessageCreator.createMessage("edgarManual.err6_7_7_1",
                                new String[] {schema.getTargetNamespace()}), new XMLSchema[] { schema}, 1);
                    }
                }
            }

            // if the targetNamespace length (in UTF-8 bytes) should be checked
            if (isCheckUriByteLength) {
                // 255 is the limit for the target namespace, roleURI and arcroleURI (6.7.30).
                // Element and type names use 200 under 6.7.29.
                if (isStringExceedInUTF8ByteCount(namespace, 255)) {
                    result = false;
                    reportError("6.7.30",
                        "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
                        MessageCreator.createMessage("edgarManual.err6_7_30_targetNS",
                            new String[] {schema.getTargetNamespace()}), new XMLSchema[] { schema}, 1);
                }
            }            

            // if embedded linkbases should be checked
            if (isCheckEmbeddedLinkbase && schema.getXLinkDecls().size() > 0) {
                result = false;

                // output message
                reportError("6.7.8",
                    "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
                    MessageCreator.createMessage("edgarManual.err6_7_8",
                        new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId())}), new XMLSchema[] { schema}, 1);
            }

            // roleType validation
            // get target roleType list
            RoleTypeList roleTypeList = schema.getRoleTypes();

            // get the number of roleType
            int size = roleTypeList.size();

            // for each roleType
            for (int j = 0; j < size; j++) {
                // get roleType
                RoleType roleType = roleTypeList.get(j);

                // if roleURI base is to be checked
                if (isCheckRoleURIs) {
                    // get roleURI
                    String roleURI = roleType.getRoleURI();

                    // tokenize roleURI
                    String[] roleURIPart = tokenizeNamespace(roleURI);

                    // declaration
                    String roleURIScheme = "";
                    // scheme and authority of this roleURI, compared with the schema's pair taken
                    // above.
                    String roleURIAuthoruity = "";

                    // Starts true and is cleared when the URI has fewer than two parts or either
                    // part differs.
                    boolean matched = true;

                    // assign scheme, authority according to the number of parts
                    switch (roleURIPart.length) {
                    // With fewer than two parts there is no authority to compare, so the URI is
                    // always a mismatch.
                    case 0:
                    case 1:
                        // no authority
                        matched = false;
                        break;
                    default:
                        roleURIScheme = roleURIPart[0];
                        roleURIAuthoruity = roleURIPart[1];

                        // Exact, case-sensitive comparison of both parts.
                        if (!roleURIScheme.equals(scheme) || !roleURIAuthoruity.equals(authority)) {
                            matched = false;
                        }

                        break;
                    }

                    // if not match
                    if (!matched) {
                        result = false;

                        // output error
                        reportError("6.7.9",
                            "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                            MessageCreator.createMessage("edgarManual.err6_7_9",
                                new String[] {scheme, authority, roleType.getRoleURI()}), new RoleType[] { roleType}, 1);
                    }
                    // the last path segment after "/role/" must follow the LC3 rules
                    Pattern p = Pattern.compile(".*/role/([^/]+)$");
                    Matcher m = p.matcher( roleURI );
                    if ( m.matches() ) {
                        String text = m.group(1);
                        // checkLC3 receives this buffer, and its content after the call is put
                        // into the message text.
                        StringBuffer rule = new StringBuffer(" ");
                        if( lc3CheckEnabled ) {
                            if ( !checkLC3(text, rule) ) {
                                result = false;
                                // output error
                                reportError("6.7.9",
                                    "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                        new String[] {roleType.getRoleURI(), rule.toString()}), new RoleType[] { roleType}, 2);
                            }
                        }
                    } else {
                        result = false;
                        // output error
                        reportError("6.7.9",
                            "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                            MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                new String[] {roleType.getRoleURI(), ""}), new RoleType[] { roleType}, 2);
                    }
                }


                // if usedOn is to be checked
                if (isCheckRoleUsedOn) {
                    // flags for the used link types
                    boolean linkDefinition = false;
                    // Only usedOn entries in the XBRL 2003 linkbase namespace set these flags.
                    // Other link types are ignored.
                    boolean linkCalculation = false;
                    boolean linkPresentation = false;

                    // get the usedOns of roleType
                    UsedOnList usedOnList = roleType.getUsedOns();

                    // for each usedOn
                    for (int k = 0, kcount = usedOnList.size(); k < kcount; k++) {
                        // get usedOn
                        UsedOn usedOn = usedOnList.get(k);

                        // if the namespace is from XBRL Linkbase
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
                            String localName = usedOn.getLocalName();

                            if ("calculationLink".equals(localName)) {
                                linkCalculation = true;
                            } else if ("definitionLink".equals(localName)) {
                                linkDefinition = true;
                            } else if ("presentationLink".equals(localName)) {
                                linkPresentation = true;
                            }
                        }
                    }

                    // if any of the three links is used
                    if (linkDefinition || linkCalculation || linkPresentation) {
                        // All or none: a role naming any of the three links must name all three. A
                        // role naming none of them passes 6.7.11.
                        if (!(linkDefinition && linkCalculation && linkPresentation)) {
                            // if there is something that's not defined
                            result = false;
                            // output error
                            reportError("6.7.11",
                                "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
                                MessageCreator.createMessage("edgarManual.err6_7_11",
                                    new String[] {roleType.getRoleURI()}), new RoleType[] { roleType}, 1);
                        }
                    }
                }

                // if the definition of a non-standard role should be checked
                if (isCheckRoleDefinition
                    && !standardLabelRoleBag.contains(roleType.getRoleURI())
                    && !standardReferenceRoleBag.contains(roleType.getRoleURI())) {
                    // A missing definition, a missing value or a whitespace-only value all count
                    // as no definition.
                    if (roleType.getDefinition() == null
                        || roleType.getDefinition().getValue() == null
                        || roleType.getDefinition().getValue().trim().length() == 0) {
                        result = false;
                        // output error
                        reportError("6.7.12",
                            "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                            MessageCreator.createMessage("edgarManual.err6_7_12_defmissing",
                                new String[] {roleType.getRoleURI()}), new RoleType[] { roleType}, 1);

                    } else {
                        // Format checks run in order and stop at the first failure: line breaks or
                        // edge whitespace, then the numbered pattern. Only a definition passing
                        // both gets the manual-check notice.
                        String defValue = roleType.getDefinition().getValue();
                        //Definition cannot contain line breaks or have whitespace at the beginning or end
                        if ( defValue.matches(".*(\r|\n).*") ||  defValue.length() != defValue.trim().length() ) {
                            result = false;
                            //Report error
                            reportError("6.7.12",
                                "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                                MessageCreator.createMessage("edgarManual.err6_7_12_whitespace",
                                    new String[] {roleType.getRoleURI(), defValue}), new RoleType[] { roleType}, 1);                            
                        } else {
                            //Contain dash and digit
                            if ( ! defValue.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$") ) {
                                result = false;
                                //Report error
                                reportError("6.7.12",
                                    "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",
                                        new String[] {roleType.getRoleURI(), defValue}), new RoleType[] { roleType}, 1);  
                            } else {
                                //Request a manual check of the definition content
                                reportError("6.7.12",
                                    "A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck",
                                        new String[] {roleType.getRoleURI()}), new RoleType[] { roleType}, 3);
                            }
                        }
                    }       
                }
                
                //If the roleURI should be checked against byte length
                if (isCheckUriByteLength ) {
                    // The roleURI byte-length check runs whether or not the roleURI base checks
                    // above are enabled.
                    String roleURI = roleType.getRoleURI();
                    if (isStringExceedInUTF8ByteCount(roleURI, 255)) {
                        result = false;
                        reportError("6.7.30",
                            "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_30_roleURI",
                                new String[] {roleURI}), new RoleType[] { roleType}, 1);
                    }
                }
            }

            // arcroleType validation
            // get target arcroleType list
            ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();

            // get the number of arcroleType
            size = arcroleTypeList.size();

            // for each arcroleType
            for (int j = 0; j < size; j++) {
                // get arcroleType
                ArcroleType arcroleType = arcroleTypeList.get(j);

                // if arcroleURI base is to be checked
                if (isCheckArcroleURIs) {
                    // get arcroleURI
                    String arcroleURI = arcroleType.getArcroleURI();

                    // tokenize arcroleURI
                    String[] arcroleURIPart = tokenizeNamespace(arcroleURI);

                    // declaration
                    String arcroleURIScheme = "";
                    // scheme and authority of this arcroleURI, compared with the schema's pair as
                    // for roles.
                    String arcroleURIAuthoruity = "";

                    boolean matched = true;

                    // assign scheme, authority according to the number of parts
                    switch (arcroleURIPart.length) {
                    // With fewer than two parts there is no authority, so the arcroleURI is always
                    // a mismatch.
                    case 0:
                    case 1:
                        // no authority
                        matched = false;
                        break;
                    default:
                        arcroleURIScheme = arcroleURIPart[0];
                        arcroleURIAuthoruity = arcroleURIPart[1];

                        if (!arcroleURIScheme.equals(scheme) || !arcroleURIAuthoruity.equals(authority)) {
                            matched = false;
                        }

                        break;
                    }

                    // if not match
                    if (!matched) {
                        result = false;

                        // output error
                        reportError("6.7.13",
                            "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13",
                                new String[] {scheme, authority, arcroleType.getArcroleURI()}), new ArcroleType[] { arcroleType}, 1);
                    }
                    // the last path segment after "/arcrole/" must follow the LC3 rules
                    Pattern p = Pattern.compile(".*/arcrole/([^/]+)$");
                    Matcher m = p.matcher( arcroleURI );
                    if ( m.matches() ) {
                        String text = m.group(1);
                        StringBuffer rule = new StringBuffer(" ");
                        if( lc3CheckEnabled ) {
                            if ( !checkLC3(text, rule) ) {
                                result = false;
                                // output error
                                reportError("6.7.13",
                                    "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                        new String[] {arcroleType.getArcroleURI(), rule.toString()}), new ArcroleType[] { arcroleType}, 2);
                            }
                        }
                    } else {
                        result = false;
                        reportError("6.7.13",
                            "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                new String[] {arcroleType.getArcroleURI(), ""}), new ArcroleType[] { arcroleType}, 2);
                    }
                }

                // if the definition should be checked
                if (isCheckArcroleDefinition) {
                    // Unlike roleType at 6.7.12, no arcrole is exempt here, and only emptiness is
                    // checked.
                    if (arcroleType.getDefinition() == null
                        || arcroleType.getDefinition().getValue() == null
                        || arcroleType.getDefinition().getValue().trim().length() == 0) {
                        result = false;
                        // output error
                        reportError("6.7.15",
                            "A link:arcroleType element must have a nonempty link:definition.",
                            MessageCreator.createMessage("edgarManual.err6_7_15",
                                new String[] {arcroleType.getArcroleURI()}), new ArcroleType[] { arcroleType}, 1);
                    }
                }
                
                //If the arcroleURI should be checked against byte length
                if (isCheckUriByteLength ) {
                    // The byte-length check runs whether or not the arcroleURI base checks above
                    // are enabled.
                    String arcroleURI = arcroleType.getArcroleURI();
                    if (isStringExceedInUTF8ByteCount(arcroleURI, 255)) {
                        result = false;
                        reportError("6.7.30",
                            "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI",
                                new String[] {arcroleURI}), new ArcroleType[] { arcroleType}, 1);
                    }
                }
            }

            // element declaration validation
            // get target element list
            ElementDeclList elementDeclList = schema.getElementDecls();

            // get element size
            size = elementDeclList.size();

            // for each elements
            for (int j = 0; j < size; j++) {
                // get elements
                ElementDecl elementDecl = elementDeclList.get(j);
                
                // The per-element LC3 check needs both the parameter and the lc3CheckEnabled
                // field.
                if (isCheckElementLC3Rules && lc3CheckEnabled) {
                    if ( !checkLC3(elementDecl) ) {
                        result = false;
                    }
                }
                
                // Already false here when no BS/PL link role was available.
                if (isCheckMonetaryBalance) {
                    if ( !checkMonetaryItemBalanceInBSPL(elementDecl) ) {
                        result = false;
                    } 
                }
                
                if (isCheckEM6115Enabled) {
                    if ( !checkEM_6_11_5(elementDecl) ) {
                        result = false;
                    } 
                }

                // get elements name
                String elemName = elementDecl.getName();
                
                // get element id
                String id = elementDecl.getId();
                
                // get qualified name of element
                // (if the prefix is not registered use namespace)
                String elemQName = getElementDeclQName(elementDecl);

                // if the name conflict with other taxonomy schema should be checked
                if (isCheckExtensionNameConflict && elemName != null) {
                    boolean isUnique = true;
                    String errorMessage = "Element name [" + elemName
                        + "] in company extension {" + schema.getTargetNamespace() + "} is also defined in ";
                    // Every public schema is searched so that all conflicts are found. At most one
                    // 6.7.16 report is made per element.
                    for (int k = 0, kcount = publicSchemaList.size(); k < kcount; k++) {
                        XMLSchema publicSchema = (XMLSchema) publicSchemaList.get(k);
                        if (publicSchema.getElementDeclByName(elemName) != null) {
                            isUnique = false;
                            errorMessage += " {" + publicSchema.getTargetNamespace() + "}";
                        }
                    }

                    // if conflict exists
                    if (!isUnique) {
                        result = false;
                        // output error
                        reportError("6.7.16",
                            "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
                            MessageCreator.createMessage("edgarManual.err6_7_16",
                                new String[] {elemName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if the element's id should be checked
                if (isCheckElementId) {
                    // The expected id is prefix, underscore, name, with null parts treated as "".
                    // For example, prefix "abc" and name "Revenue" give "abc_Revenue". A missing
                    // id therefore always fails.
                    String correctId = StringUtils.getNonNullString(elementDecl.getPrefix())
                        + "_" + StringUtils
                            .getNonNullString(elementDecl.getName());
                    if (!correctId.equals(id)) {
                        result = false;
                        // output error
                        reportError("6.7.17",
                            "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_17",
                                new String[] {correctId, StringUtils.getNonNullString(id)}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if nillable should be checked
                if (isCheckNillable) {
                    // Only item declarations must be nillable. Tuples are handled by 6.7.19
                    // instead.
                    if (elementDecl.isItemDecl()
                        && !elementDecl.isNillable()) {
                        result = false;
                        // output error
                        reportError("6.7.18",
                            "The nillable attribute value of an xsd:element must equal 'true'.",
                            MessageCreator.createMessage("edgarManual.err6_7_18",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if tuple elements should be checked (xbrli:tuple substitutionGroup)
                if (isCheckTupleSubstitution) {
                    if (elementDecl.isTupleDecl()) {
                        result = false;
                        // output error
                        reportError("6.7.19",
                            "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
                            MessageCreator.createMessage("edgarManual.err6_7_19",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if typed domain refs should be checked
                if (isCheckTypedDomainRef) {
                    // A negative index means the xbrldt:typedDomainRef attribute is absent. Only
                    // that namespace and local name are looked up.
                    int index = elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt",
                        "typedDomainRef");

                    // if there is a typedDomainRef attribute in the xbrldt namespace
                    if (index >= 0) {
                        result = false;
                        // output error
                        reportError("6.7.20",
                            "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
                            MessageCreator.createMessage("edgarManual.err6_7_20",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if the period type of abstract elements should be checked
                if (elementDecl.isAbstract() && isCheckAbstractPeriodType) {
                    // An abstract element with no periodType passes 6.7.21.
                    String periodType = elementDecl.getPeriodType();

                    // if there is period type and no "duration"
                    if (periodType != null && !"duration".equals(periodType)) {
                        result = false;
                        // output error
                        reportError("6.7.21",
                            "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_21",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if name should be checked
                if (isCheckAxisName && elemName != null) {
                    boolean nameEndsWithAxis = elemName.endsWith("Axis");

                    // Both the local name and the xbrldt namespace must match. A dimensionItem in
                    // another namespace is not treated as a dimension. The test below is an
                    // exclusive-or: the name ending and the group must agree.
                    boolean substitutionGroupIsDimension = "dimensionItem".equals(elementDecl
                            .getSubstitutionGroupLocalName())
                        && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                            .getSubstitutionGroupNamespaceURI());

                    // if name ends with "..Axis" and substitutionGroup is not "xbrldt:dimensionItem"
                    // if "Axis ".. does not in the name, but substitutionGroup is "xbrldt:dimensionItem"
                    if (nameEndsWithAxis && !substitutionGroupIsDimension
                        || !nameEndsWithAxis && substitutionGroupIsDimension) {
                        result = false;
                        // output error
                        reportError("6.7.23",
                            "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
                            MessageCreator.createMessage("edgarManual.err6_7_23",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if name should be checked
                if (isCheckTableName && elemName != null) {
                    boolean nameEndsWithTable = elemName.endsWith("Table");

                    // Same two-way test as 6.7.23, here pairing the "Table" suffix with
                    // xbrldt:hypercubeItem.
                    boolean substitutionGroupIsHypercube = "hypercubeItem".equals(elementDecl
                            .getSubstitutionGroupLocalName())
                        && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                            .getSubstitutionGroupNamespaceURI());

                    // if name ends with "..Table" and substitutionGroup is not "xbrldt:hypercubeItem"
                    // if "Table" does not exist in the name but substitutionGroup is "xbrldt:hypercubeItem"
                    if (nameEndsWithTable && !substitutionGroupIsHypercube
                        || !nameEndsWithTable && substitutionGroupIsHypercube) {
                        result = false;
                        // output error
                        reportError("6.7.24",
                            "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
                            MessageCreator.createMessage("edgarManual.err6_7_24",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                // if the substitutionGroup is not hypercubeItem and dimensionItem,
                // it must be item
                if (isCheckSubstitutionGroup) {
                    // Only item declarations are checked. xbrldt:hypercubeItem,
                    // xbrldt:dimensionItem and xbrli:item are the three accepted heads, each
                    // matched by namespace and local name.
                    if (elementDecl.isItemDecl()) {
                        boolean substitutionGroupIsHypercube = "hypercubeItem".equals(elementDecl
                                .getSubstitutionGroupLocalName())
                            && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                                .getSubstitutionGroupNamespaceURI());
                        boolean substitutionGroupIsDimension = "dimensionItem".equals(elementDecl
                                .getSubstitutionGroupLocalName())
                            && "http://xbrl.org/2005/xbrldt".equals(elementDecl
                                .getSubstitutionGroupNamespaceURI());
                        boolean substitutionGroupIsItem = "item".equals(elementDecl
                                .getSubstitutionGroupLocalName())
                            && "http://www.xbrl.org/2003/instance".equals(elementDecl
                                .getSubstitutionGroupNamespaceURI());

                        // if it is not hypercbue or dimensionItem or item then error
                        if (!substitutionGroupIsHypercube && !substitutionGroupIsDimension
                            && !substitutionGroupIsItem) {
                            result = false;
                            // output error
                            reportError("6.7.25",
                                "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
                                MessageCreator.createMessage("edgarManual.err6_7_25",
                                    new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                        }
                    }
                }

                // if "LineItems" should be checked within element name while abstract check 
                if (isCheckLineItemsAbstract && elemName != null && elemName.endsWith("LineItems")
                    && !elementDecl.isAbstract()) {
                    // Only the name suffix decides this. Whether the element is an item or a tuple
                    // is not considered.
                    result = false;
                    // output error
                    reportError("6.7.26",
                        "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
                        MessageCreator.createMessage("edgarManual.err6_7_26",
                            new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                }

                // if member name end with "Domain" or "Member" should be checked
                if (isCheckDomainMemberName && elemName != null) {
                    // This is one direction of 6.7.27: a Domain or Member name needs a
                    // domainItemType. The reverse direction is checked in the block after this
                    // one.
                    boolean elemNameEndsWithDomain = elemName.endsWith("Domain");
                    boolean elemNameEndsWithMember = elemName.endsWith("Member");
                    // domainItemType may come from the US type or the non-numeric standard taxonomy
                    boolean elemTypeIsDomainItemType = isRestrictedItemType(elementDecl, usTypeURI, "domainItemType")
                        || isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType");
                    // Either suffix is enough. A name ending in neither suffix is never reported
                    // by this block.
                    if ( (elemNameEndsWithDomain || elemNameEndsWithMember) && !elemTypeIsDomainItemType ) {
                        result = false;
                        // output error
                        reportError("6.7.27",
                                "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                                MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",
                                        new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);                            
                    }
                }
                
                // if the type name is domainItemType
                if (isRestrictedItemType(elementDecl, usTypeURI, "domainItemType")
                    || isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {

                    // if member name end with "Domain" or "Member"
                    if (isCheckDomainMemberName && elemName != null
                        && !elemName.endsWith("Domain") && !elemName.endsWith("Member")) {
                        // Reverse direction of 6.7.27: a domainItemType element whose name ends in
                        // neither Domain nor Member.
                        result = false;
                        // output error
                        reportError("6.7.27",
                            "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                            MessageCreator.createMessage("edgarManual.err6_7_27",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }

                    // if periodType name is "duration" only
                    if (isCheckDomainPeriodType && elemName != null
                        && !"duration".equals(elementDecl.getPeriodType())) {
                        // Also reached when periodType is missing. Unlike 6.7.21, a null period
                        // type fails here.
                        result = false;
                        // output error
                        reportError("6.7.28",
                            "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
                            MessageCreator.createMessage("edgarManual.err6_7_28",
                                new String[] {elemQName}), new ElementDecl[] { elementDecl}, 1);
                    }
                }

                //If name is too long
                if ( isCheckNameByteLength && isStringExceedInUTF8ByteCount(elemName, 200)) {
                    // Element names are limited to 200, the same as the simple and complex type
                    // names checked after this loop.
                    result = false;
                    reportError("6.7.29",
                        "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
                        MessageCreator.createMessage("edgarManual.err6_7_29_element",
                            new String[] {elemName}), new ElementDecl[] { elementDecl}, 1);
                }
            }
            
            // Simple and complex type names are checked once per schema, outside the element loop,
            // under the same 200 limit.
            if ( isCheckNameByteLength ) {
                //Check simple type names
                SimpleTypeList simpleTypes = schema.getSimpleTypes();
                for (int j = 0, jcount = simpleTypes.size(); j < jcount; j++ ) {
                    SimpleType simpleType = simpleTypes.get(j);
                    String name = simpleType.getName();
                    if (isStringExceedInUTF8ByteCount( name, 200 ) ) {
                        result = false;
                       reportError("6.7.29",
                            "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_29_simpleType",
                                new String[] {name}), new SimpleType[] { simpleType}, 1); 
                    }
                }
                
                //Check complex type names
                ContentTypeList contentTypes = schema.getContentTypes();
                for (int j = 0, jcount = contentTypes.size(); j < jcount; j++) {
                    ContentType contentType = contentTypes.get(j);
                    String name = contentType.getName();
                    if (isStringExceedInUTF8ByteCount( name, 200 ) ) {
                        result = false;
                       reportError("6.7.29",
                            "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
                            MessageCreator.createMessage("edgarManual.err6_7_29_complexType",
                                new String[] {name}), new ContentType[] { contentType}, 1); 
                    }
                }
            }
        }

        // False if any reported rule failed in any extension schema. Checking does not stop at the
        // first failure.
        return result;
    }
}
