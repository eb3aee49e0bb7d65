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
 * Schema-level EDGAR manual checks, each reported under its section number such as 6.7.x or 6.8.x.
 * The last argument of reportMessage is 1, 2 or 3. Here only reports made with 1 or 2 go together
 * with clearing allOk, while 3 is used for notices that leave the result unchanged.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

    private final static HashSet allowedAttributeNames;

    private static final HashSet referenceRoleUris;

    private static final HashSet labelRoleUris;
    
    /**
     * Iterated by validateSchemaRules without a null check, so it must be set before that method
     * runs.
     */
    private List schemas = null;
    /**
     * A null or empty list turns off the per-element 6.8.11 balance check for the whole call.
     */
    private List balanceSheetItems = null;
    /**
     * Passed as the namespace argument to hasTypeInHierarchy for the 6.7.27 and 6.7.28 checks. It
     * starts as an empty string until assigned.
     */
    private String documentName = "";
    private SQLXBRLQuery query = null;
    private Context context = null;

    private Set ignoredDocuments;

    //****************************************************************************************
    // The Schema section
    //****************************************************************************************

    // Checks the schemas in the schema list against the schema rules; returns false if an error was reported.
    private boolean validateSchemaRules(Instance instance, boolean isTargetNamespaceCheck, boolean isPrefixUnderscoreInvalidCheck, boolean embeddedLinkbaseCheck, 
    		boolean roleUriSchemeCheck, boolean roleUsedOnCheck, boolean roleDefinitionCheck, boolean arcroleUriSchemeCheck, boolean arcroleDefinitionCheck,
    		boolean isUniqueElementNameCheck, boolean isUniqueElementIdCheck, boolean isNillableCheck, boolean isTupleSubstitutionInvalidCheck, 
    		boolean checkTypedDomainRef, boolean isAbstractPeriodTypeCheck, boolean isAbstractTypeCheck, boolean isAxisSubstitutionCheck, boolean isTableSubstitutionCheck,
    		boolean isHypercubeSubstitutionCheck, boolean isLineItemsAbstractCheck, boolean isDomainNamesCheck, boolean isDomainPeriodTypeCheck,
    		boolean isLC3ElementNameCheck, boolean balanceAttributeCheck2F3, boolean balanceAttributeCheck2F4)                                                  {
    	// This LC3 notice is reported once per call at level 3, before any schema is visited. It
    	// is reported whatever the elements contain and does not affect the return value.
    	if (isLC3ElementNameCheck){
    		reportMessage("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                 MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
        }   
    	if (balanceAttributeCheck2F3){
    		// A null list and an empty list both produce the same skip notice.
    		if ((balanceSheetItems == null) || balanceSheetItems.isEmpty()){
    			reportMessage("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                        MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
    		}
    		// The parameter is overwritten so the per-element checkMonetaryBalance2 call further
    		// down only runs when there is at least one balance sheet item.
    		balanceAttributeCheck2F3 = (balanceSheetItems != null) && !balanceSheetItems.isEmpty();
    	}
        // Starts true and is only ever set to false, so one failing check in any schema makes the
        // whole call return false.
        boolean allOk = true;
        
        // collect standard taxonomy schemas, if check 16 turned on
        List militarySchemas = null;
        // Fetched only for 6.7.16. The loop that reads it runs under the same flag, so it stays
        // null otherwise.
        if (isUniqueElementNameCheck)
        {            
            militarySchemas = getUnsupportedSchemas(instance);
        }
        
        int sz = schemas.size();
        for (int i = 0; i < sz; ++i) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String tns = schema.getTargetNamespace();
            // A missing target namespace is treated as an empty string, so the split and the
            // comparisons below never see null.
            if (tns == null) tns = "";
            boolean err = false;

            // The first two segments become the reference scheme and authority that every roleURI
            // and arcroleURI in this schema is compared against.
            String[] segments = splitPath(tns);
            String scheme = "";
            String authority = "";
            // With fewer than two segments the missing parts stay empty strings. Any role or
            // arcrole URI then fails the 6.7.9 or 6.7.13 comparison.
            switch (segments.length) {
                case 0:
                    scheme = authority = "";
                    break;
                case 1:
                    scheme = segments[0];
                    authority = "";
                    break;
                default:
                    scheme = segments[0];
                    authority = segments[1];
                    break;
            }

            if (isTargetNamespaceCheck) {
            	String authCheck = null, authPath = null;
                if (authCheck != null && authPath != null) {
                    if (!tns.equals("http://" + authCheck + "/" + authPath)) {
                        allOk = false;
                        reportMessage("6.7.4",
                                      "The targetNamespace attribute must match http://{authority}/{versionDate}",
                                      MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {tns, ("http://" + authCheck + "/" + authPath)}),
                                      new XMLSchema[] {schema}, 1);
                    }
                } else { // http://{authority}/CCYY-MM-DD
                    boolean isValidDate = true;
                    if (URIUtils.isValidURI(tns)
                            && tns.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
                        // The regex forbids '/' after the authority, so the text after the last
                        // '/' is exactly the date. Dashes are stripped so one yyyyMMdd pattern
                        // parses every accepted form.
                        String date = tns.substring(tns.lastIndexOf('/') + 1).replaceAll("-", "");
                        // Created per schema rather than shared. SimpleDateFormat is not
                        // thread-safe, so a shared instance would need synchronization.
                        DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // Strict parsing rejects month 13 or day 31 in a 30-day month instead of
                        // rolling them over into a later date.
                        sdf.setLenient(false);
                        try {
                            sdf.parse(date);
                        } catch (ParseException pex) {
                            isValidDate = false;
                        }
                    } else {
                        isValidDate = false;
                    }
                    if (isValidDate) {
                        // valid date format
                    } else {
                        allOk = false;
                        reportMessage("6.7.4",
                                      "The targetNamespace attribute must match http://{authority}/{versionDate}",
                                      MessageCreator.createMessage("edgarManual.err6_7_4_format",
                                                                   new String[] {tns}),
                                      new XMLSchema[] {schema}, 1);
                    }
                }
            }
            // The prefix is looked up for the schema's own target namespace. If there is no
            // namespace or no prefix is bound, nothing is reported.
            if (isPrefixUnderscoreInvalidCheck) {
                if (schema.getTargetNamespace() != null) {
                    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
                    if (prefix != null && prefix.indexOf('_') >= 0) {
                        allOk = false;
                        reportMessage("6.7.7",
                                      "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
                                      MessageCreator.createMessage("edgarManual.err6_7_7",
                                                                   new String[] {prefix, schema.getTargetNamespace()}),
                                      new XMLSchema[] {schema}, 1);
                    }
                }
            }
            if (embeddedLinkbaseCheck) {
                // Any XLink declaration inside the schema counts as an embedded linkbase.
                if (schema.getXLinkDecls().size() > 0) {
                    allOk = false;
                    reportMessage("6.7.8",
                                  "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
                                  MessageCreator.createMessage("edgarManual.err6_7_8",
                                                               new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId())}),
                                  new XMLSchema[] {schema}, 1);
                }
            }

            RoleTypeList roleTypeList = schema.getRoleTypes();
            int rcnt = roleTypeList.size();
            for (int j = 0; j < rcnt; ++j) {
                RoleType role = roleTypeList.get(j);

                if (roleUriSchemeCheck) {
                    // err is shared across iterations and with the schema loop, so it is reset for
                    // every role.
                    err = false;
                    String uri = role.getRoleURI();
                    // segments is reused here. The schema's scheme and authority were already
                    // copied out, so they are not affected.
                    segments = splitPath(uri);
                    String scheme1 = "";
                    String authority1 = "";
                    // A roleURI with fewer than two segments is always an error, even when the
                    // target namespace also had fewer.
                    switch (segments.length) {
                        case 0:
                        case 1:
                            err = true;
                            break;
                        default:
                            scheme1 = segments[0];
                            authority1 = segments[1];
                            break;
                    }
                    err = err || !scheme1.equals(scheme) || !authority1.equals(authority);
                    if (err) {
                        allOk = false;
                        reportMessage("6.7.9",
                                      "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                      MessageCreator.createMessage("edgarManual.err6_7_9",
                                                                   new String[] {scheme, authority, role.getRoleURI()}),
                                      new RoleType[] {role}, 1);
                    }
		
                    // 6.7.9 part 2
                    Matcher matcher = Pattern.compile(".*/role/([^/]+)$").matcher(uri);
                    // Part 2 runs even when part 1 failed, so one role can produce two 6.7.9
                    // reports. For example, ".../role/BalanceSheet" captures "BalanceSheet", while
                    // a trailing '/' or no "/role/" segment does not match.
                    if (!matcher.matches())
                    {           
                        allOk = false;
                        // There is no captured name to check, so the message gets an empty second
                        // argument.
                        reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                             MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                                          new String[] {role.getRoleURI(), ""}),
                             new RoleType[] {role}, 2);
                    }
                    else
                    {
                        String t = matcher.group(1);
                        // Starts as one space. Its content after validateNameAttribute becomes the
                        // second message argument.
                        StringBuffer sugg = new StringBuffer(" ");
                        if (!validateNameAttribute(t, sugg))
                        {
                            allOk = false;
                            reportMessage("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                 MessageCreator.createMessage("edgarManual.err6_7_9_2",
                                                              new String[] {role.getRoleURI(), sugg.toString()}),
                                 new RoleType[] {role}, 2);
                        }				
                    }
                }

                if (roleUsedOnCheck) {
                    boolean definitionLink = false;
                    boolean calculationLink = false;
                    boolean presentationLink = false;
                    UsedOnList list = role.getUsedOns();
                    int lcnt = list.size();
                    for (int k = 0; k < lcnt; ++k) {
                        UsedOn usedOn = list.get(k);
                        // Only usedOn entries in the 2003 linkbase namespace are counted. Entries
                        // in other namespaces are ignored.
                        if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
                            String elementName = usedOn.getLocalName();
                            if ("calculationLink".equals(elementName))
                                calculationLink = true;
                            else if ("definitionLink".equals(elementName)) 
                                definitionLink = true;
                            else if ("presentationLink".equals(elementName))
                                presentationLink = true;
                        }
                    }
                    // A role used on none of the three links passes. Using one or two of them
                    // without all three is reported, for example presentationLink and
                    // calculationLink without definitionLink.
                    if (definitionLink || calculationLink || presentationLink) {
                        if (!(definitionLink && calculationLink && presentationLink)) {
                            allOk = false;
                            reportMessage("6.7.11",
                                          "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
                                          MessageCreator.createMessage("edgarManual.err6_7_11",
                                                                       new String[] {role.getRoleURI()}),
                                          new RoleType[] {role}, 1);
                        }
                    }
                }

                // Roles listed in labelRoleUris or referenceRoleUris are exempt from the
                // definition check.
                if (roleDefinitionCheck && 
                		!labelRoleUris.contains(role.getRoleURI()) && !referenceRoleUris.contains(role.getRoleURI())) {
                    Definition definition = role.getDefinition();
                    // A missing element, a null value and a whitespace-only value are all reported
                    // as a missing definition.
                    if (definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0) {
                        allOk = false;
                        reportMessage("6.7.12",
                                      "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                      MessageCreator.createMessage("edgarManual.err6_7_12_defmissing",
                                                                   new String[] {role.getRoleURI()}),
                                      new RoleType[] {role}, 1);
                    } else {
                        // Must be a single line without leading or trailing whitespace
                        String content = definition.getValue();
                        // Leading or trailing whitespace is found by comparing the length with the
                        // trimmed length.
                        if (content.matches(".*(\r|\n).*") || (content.length() != content.trim().length())) {
                            allOk = false;
                            reportMessage("6.7.12",
                                          "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                          MessageCreator.createMessage("edgarManual.err6_7_12_whitespace",
                                                                       new String[] {role.getRoleURI(), content}),
                                          new RoleType[] {role}, 1);
                        }
                        // Must start with digits, a dash and the kind of section
                        else if (!content.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
                            allOk = false;
                            reportMessage("6.7.12",
                                          "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                          MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",
                                                                       new String[] {role.getRoleURI(), content}),
                                          new RoleType[] {role}, 1);
                        } else {                            			
                            // A definition that passes the format still gets a level-3 notice
                            // asking for manual review. This does not clear allOk.
                            reportMessage("6.7.12",
                                          "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
                                          MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck",
                                                                       new String[] {role.getRoleURI()}),
                                          new RoleType[] {role}, 3);                        
                        }
                    }
                }
                
            }

            ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
            int acnt = arcroleTypeList.size();
            for (int j = 0; j < acnt; ++j) {
                ArcroleType arcrole = arcroleTypeList.get(j);

                if (arcroleUriSchemeCheck) {
                    // Reset per arcrole for the same reason as in the role loop.
                    err = false;
                    String uri = arcrole.getArcroleURI();
                    segments = splitPath(uri);
                    String scheme1 = "";
                    String authority1 = "";
                    // An arcroleURI with fewer than two segments is always an error, as with
                    // roleURI.
                    switch (segments.length) {
                        case 0:
                        case 1:
                            err = true;
                            break;
                        default:
                            scheme1 = segments[0];
                            authority1 = segments[1];
                            break;
                    }
                    err = err || !scheme1.equals(scheme) || !authority1.equals(authority);
                    if (err) {
                        allOk = false;
                        reportMessage("6.7.13",
                                      "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                      MessageCreator.createMessage("edgarManual.err6_7_13",
                                                                   new String[] {scheme, authority, arcrole.getArcroleURI()}),
                                      new ArcroleType[] {arcrole}, 1);
                    }
                
                    // section 6.7.13 part 2           
                    Matcher matcher = Pattern.compile(".*/arcrole/([^/]+)$").matcher(uri);
                    // As with roles, this part runs even after a scheme or authority mismatch. The
                    // URI must end in "/arcrole/" followed by one non-empty segment.
                    if (!matcher.matches())
                    {           
                        allOk = false;
                        reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                             MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                                          new String[] {arcrole.getArcroleURI(), ""}),
                             new ArcroleType[] {arcrole}, 2);
                    }
                    else
                    {
                        String t = matcher.group(1);
                        StringBuffer sugg = new StringBuffer(" ");
                        if (!validateNameAttribute(t, sugg))
                        {
                            allOk = false;
                            reportMessage("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                 MessageCreator.createMessage("edgarManual.err6_7_13_2",
                                                              new String[] {arcrole.getArcroleURI(), sugg.toString()}),
                                 new ArcroleType[] {arcrole}, 2);
                        }
                    }
                }
    		
                if (arcroleDefinitionCheck) {
                    Definition definition = arcrole.getDefinition();
                    // For arcroles only emptiness is checked. There is no single-line or numbering
                    // rule as in 6.7.12.
                    if (definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0) {
                        allOk = false;
                        reportMessage("6.7.15",
                                      "A link:arcroleType element must have a nonempty link:definition.",
                                      MessageCreator.createMessage("edgarManual.err6_7_15",
                                                                   new String[] {arcrole.getArcroleURI()}),
                                      new ArcroleType[] {arcrole}, 1);
                    }
                }
            }

            
            ElementDeclList elemDecls = schema.getElementDecls();
            int ecnt = elemDecls.size();
            for (int j = 0; j < ecnt; ++j) {
                ElementDecl elemDecl = elemDecls.get(j);
            	// The LC3 and balance helpers run for every element when enabled. A false result
            	// from any of them makes the whole call fail.
            	if (isLC3ElementNameCheck){
            		if (! checkElementNameLC3(elemDecl))
            			allOk = false;
            	}   
            	// This flag reflects the reassignment above, so it is false whenever there are no
            	// balance sheet items.
            	if (balanceAttributeCheck2F3){
            		if (! checkMonetaryBalance2(elemDecl))
            			allOk = false;
            	}
            	if (balanceAttributeCheck2F4){
            		if (! checkMonetaryBalance(elemDecl))
            			allOk = false;
            	}
                String name = elemDecl.getName(),
                       id = elemDecl.getId(), eqn = getQualifiedName(elemDecl);

                // 6.7.16
                if (isUniqueElementNameCheck && name!=null)
                {
                    boolean ok = true;
                    String msg = "Element name ["+name+"] in company extension {"+
                                                  schema.getTargetNamespace()+"} is also defined in ";                    
                    // Not null here, because it was loaded under the same isUniqueElementNameCheck
                    // flag.
                    int msz = militarySchemas.size();
                    for (int m=0; m<msz; m++)
                    {
                        XMLSchema mil = (XMLSchema)militarySchemas.get(m);
                        // Only the local name is compared. Any standard schema that declares the
                        // same name causes a report.
                        if (mil.getElementDeclByName(name) != null)
                        {
                            ok = false;
                            msg = msg + " {"+mil.getTargetNamespace()+"}";
                        }
                    }
                    if (!ok)
                    {
                            allOk = false;
                            reportMessage("6.7.16",
                                "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
                                MessageCreator.createMessage("edgarManual.err6_7_16",
                                                                             new String[] {name}),
                                new ElementDecl[] {elemDecl}, 1);
                    }
                }

                // 6.7.17
                if (isUniqueElementIdCheck) {
                    // The expected id is built with null parts as empty strings. Prefix "abc" and
                    // name "Revenue" give "abc_Revenue". A null id never equals this, and it is
                    // shown as an empty string in the message.
                    String idStr = StringUtils.getNonNullString(elemDecl.getPrefix())+"_"+StringUtils.getNonNullString(elemDecl.getName());
                    if (!idStr.equals(id)) {
                        allOk = false;
                        reportMessage("6.7.17",
                                      "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
                                      MessageCreator.createMessage("edgarManual.err6_7_17",
                                                                   new String[] {idStr, StringUtils.getNonNullString(id)}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.18
                if (isNillableCheck && !elemDecl.isNillable()) {
                    allOk = false;
                    reportMessage("6.7.18",
                                  "The nillable attribute value of an xsd:element must equal 'true'.",
                                  MessageCreator.createMessage("edgarManual.err6_7_18",
                                                               new String[] {eqn}),
                                  new ElementDecl[]{elemDecl}, 1);
                }

                // 6.7.19
                if (isTupleSubstitutionInvalidCheck && elemDecl.isTupleDecl()) {
                    allOk = false;
                    reportMessage("6.7.19",
                                  "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
                                  MessageCreator.createMessage("edgarManual.err6_7_19",
                                                               new String[] {eqn}),
                                  new ElementDecl[]{elemDecl}, 1);
                }

                // 6.7.20
                if (checkTypedDomainRef) {
                    // The attribute is looked up by namespace and local name. Any index of 0 or
                    // more means it is present.
                    if (elemDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0) {
                        allOk = false;
                        reportMessage("6.7.20",
                                      "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
                                      MessageCreator.createMessage("edgarManual.err6_7_20",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.21 and 6.7.22 apply only to abstract elements.
                if (elemDecl.isAbstract()) {
                    // 6.7.21
                    if (isAbstractPeriodTypeCheck) {
                        String periodType = elemDecl.getPeriodType();
                        // A missing periodType passes here, unlike 6.7.28 below where null fails.
                        if (periodType != null && !"duration".equals(periodType)) {
                            allOk = false;
                            reportMessage("6.7.21",
                                          "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
                                          MessageCreator.createMessage("edgarManual.err6_7_21",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }

                    // 6.7.22
                    if (isAbstractTypeCheck) {
                        // Both the local name and the namespace must match exactly. A type merely
                        // derived from stringItemType is reported.
                        if (!("stringItemType".equals(elemDecl.getTypeLocalName())
                                && "http://www.xbrl.org/2003/instance".equals(elemDecl.getTypeNamespaceURI()))) {
                            allOk = false;
                            reportMessage("6.7.22",
                                          "If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
                                          MessageCreator.createMessage("edgarManual.err6_7_22",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }
                }

                // 6.7.23
                if (isAxisSubstitutionCheck && name != null) {
                    boolean b1 = name.endsWith("Axis"),
                            b2 = "dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    // Reported when exactly one side holds. "RegionAxis" with xbrli:item is
                    // reported, and so is a name without the "Axis" suffix in
                    // xbrldt:dimensionItem.
                    if (!b1 && b2 || b1 && !b2) {
                        allOk = false;
                        reportMessage("6.7.23",
                                      "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
                                      MessageCreator.createMessage("edgarManual.err6_7_23",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.24
                if (isTableSubstitutionCheck && name != null) {
                    boolean b1 = name.endsWith("Table"),
                            b2 = "hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    // Same either-way rule as for Axis. A "Table" name outside
                    // xbrldt:hypercubeItem and a hypercubeItem without the suffix are both
                    // reported.
                    if (!b1 && b2 || b1 && !b2) {
                        allOk = false;
                        reportMessage("6.7.24",
                                      "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
                                      MessageCreator.createMessage("edgarManual.err6_7_24",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.25
                if (isHypercubeSubstitutionCheck && elemDecl.isItemDecl()) {
                    boolean hypercubeItem = "hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
                                            "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    boolean dimensionItem = "dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
                                            "http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    boolean item = "item".equals(elemDecl.getSubstitutionGroupLocalName()) &&
                                   "http://www.xbrl.org/2003/instance".equals(elemDecl.getSubstitutionGroupNamespaceURI());
                    // The group is compared by name, so a custom head derived from xbrli:item is
                    // still reported.
                    if (!hypercubeItem && !dimensionItem && !item) {
                        allOk = false;
                        reportMessage("6.7.25",
                                      "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
                                      MessageCreator.createMessage("edgarManual.err6_7_25",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.26
                if (isLineItemsAbstractCheck && name != null) {
                    // Abstract LineItems elements pass, and names without the suffix are not
                    // checked.
                    if (name.endsWith("LineItems") && !elemDecl.isAbstract()) {
                        allOk = false;
                        reportMessage("6.7.26",
                                      "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
                                      MessageCreator.createMessage("edgarManual.err6_7_26",
                                                                   new String[] {eqn}),
                                      new ElementDecl[]{elemDecl}, 1);
                    }
                }

                // 6.7.27
                if (isDomainNamesCheck && name != null) {
                    // This is the first direction of 6.7.27. A Domain or Member name must have
                    // domainItemType in its hierarchy, looked up under documentName and under the
                    // DTR non-numeric namespace.
                    if (name.endsWith("Domain") || name.endsWith("Member")) {
                        if (!hasTypeInHierarchy(elemDecl, documentName, "domainItemType") &&
                                !hasTypeInHierarchy(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                            allOk = false;
                            reportMessage("6.7.27",
                                          "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                                          MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }
                }
                // This is the reverse direction, and it is evaluated for every element even when
                // both 6.7.27 and 6.7.28 are off. Each flag is tested separately inside it.
                if (hasTypeInHierarchy(elemDecl, documentName, "domainItemType") ||
                        hasTypeInHierarchy(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                    // 6.7.27
                	if (isDomainNamesCheck && name != null) {
                		if (!(name.endsWith("Domain") || name.endsWith("Member"))) {
                			allOk = false;
                			reportMessage("6.7.27",
                                    "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                                    MessageCreator.createMessage("edgarManual.err6_7_27",
                                                                 new String[] {eqn}),
                                    new ElementDecl[]{elemDecl}, 1);                      
                		}
                	}

                    // 6.7.28
                    if (isDomainPeriodTypeCheck && name != null) {
                        // A missing periodType fails here, because null never equals "duration".
                        if (!"duration".equals(elemDecl.getPeriodType())) {
                            allOk = false;
                            reportMessage("6.7.28",
                                          "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
                                          MessageCreator.createMessage("edgarManual.err6_7_28",
                                                                       new String[] {eqn}),
                                          new ElementDecl[]{elemDecl}, 1);
                        }
                    }
                }
            }
        }

        // False if any level-1 or level-2 report was made for any schema. Level-3 notices alone
        // leave it true.
        return allOk;
    }



}
