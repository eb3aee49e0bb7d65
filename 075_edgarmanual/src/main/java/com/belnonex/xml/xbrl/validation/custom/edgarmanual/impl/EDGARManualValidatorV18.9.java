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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validation according to the EDGAR Filer Manual.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
	
	// URIs of roles whose definitions are not checked (rule 6.7.12)
	private final static HashSet standardRoleURIs;
	private final static HashSet exemptRoleURIs;
	
	// schemas to validate
	private List schemas = null;
	/**
	 * The arcroles list decides whether 6.8.11 is checked. When it is null or empty, the rule is
	 * reported as skipped.
	 */
	private List items = null;
	private List arcroles = null;
	
	// primary taxonomy namespace name
	private String primaryNamespace = "";
	
	// state that needs to be passed around the methods
	private ValidationState validationContext = null;
	
	// db access support
	private SQLXBRLQuery query = null;
	private Context context = null;
	
	// whether role/arcrole suffixes and element names are checked
	private boolean checkRoleSuffix = true;
	
	// formats of the version date in the targetNamespace
	private DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * This format is tried only after the compact format fails on the version date.
	 */
	private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	

	/**
	 * Validate this taxonomy - check Schemas and Taxonomy structure rules (6.7).
	 * 
     * @param instance XBRL instance
     * @param checkTargetNamespace TRUE if rule 6.7.4 should be checked
     * @param checkTargestNsPrefix TRUE if rule 6.7.7 should be checked
     * @param checkEmbeddedLinkbases TRUE if rule 6.7.8 should be checked
     * @param checkRoleUriFormat TRUE if rule 6.7.9 should be checked
     * @param checkRoleUsedOn TRUE if rule 6.7.11 should be checked
     * @param checkRoleDefinition TRUE if rule 6.7.12 should be checked
     * @param checkArcroleUriFormat TRUE if rule 6.7.13 should be checked
     * @param checkArcroleDefinition TRUE if rule 6.7.15 should be checked
     * @param checkExtensionElementNames TRUE if rule 6.7.16 should be checked
     * @param checkElementIds TRUE if rule 6.7.17 should be checked
     * @param checkNillable TRUE if rule 6.7.18 should be checked
     * @param checkSubstitutionGroupTuple TRUE if rule 6.7.19 should be checked
     * @param checkTypedDomainRef TRUE if rule 6.7.20 should be checked
     * @param checkAbstractPeriodType TRUE if rule 6.7.21 should be checked
     * @param checkRule6722 not used
     * @param checkAxisSubstitutionGroup TRUE if rule 6.7.23 should be checked
     * @param checkTableSubstitutionGroup TRUE if rule 6.7.24 should be checked
     * @param checkItemSubstitutionGroup TRUE if rule 6.7.25 should be checked
     * @param checkLineItemsAbstract TRUE if rule 6.7.26 should be checked
     * @param checkDomainMemberNames TRUE if rule 6.7.27 should be checked
     * @param checkDomainPeriodType TRUE if rule 6.7.28 should be checked
     * @param checkNameByteLength TRUE if rule 6.7.29 should be checked
     * @param checkUriByteLength TRUE if rule 6.7.30 should be checked
     * @param checkLc3Names TRUE if rule 6.8.5 should be checked
     * @param checkMonetaryBalance TRUE if rule 6.8.11 should be checked
     * @param checkBalanceDefinition TRUE if the element balance definitions should be checked
	 * @return true if all checks were OK, false otherwise
	 */
	private boolean validateSchemas(Instance instance, 
			boolean checkTargetNamespace, boolean checkTargestNsPrefix, boolean checkEmbeddedLinkbases, boolean checkRoleUriFormat, boolean checkRoleUsedOn, 
			boolean checkRoleDefinition, boolean checkArcroleUriFormat, boolean checkArcroleDefinition, boolean checkExtensionElementNames, 
			boolean checkElementIds, boolean checkNillable, boolean checkSubstitutionGroupTuple, boolean checkTypedDomainRef, 
			boolean checkAbstractPeriodType, boolean checkRule6722, boolean checkAxisSubstitutionGroup, boolean checkTableSubstitutionGroup, 
			boolean checkItemSubstitutionGroup, boolean checkLineItemsAbstract, boolean checkDomainMemberNames, boolean checkDomainPeriodType, 
			boolean checkNameByteLength, boolean checkUriByteLength, boolean checkLc3Names, boolean checkMonetaryBalance, boolean checkBalanceDefinition) {

		// Reported once per call as a level-3 notice before any schema is visited. It never
		// changes the result.
		if (checkLc3Names) {
			reportIssue(
				"6.8.5",									// rule id
				"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
				MessageCreator.createMessage("edgarManual.msg6_8_5"),	// message id: edgarManual.msg6_8_5
				null,										// no context
				3);
		}

		if (checkMonetaryBalance) {
			// without balance sheet / income statement roles rule 6.8.11 is skipped
			if (arcroles==null || arcroles.isEmpty()) {
				reportIssue(
					"6.8.11",							// rule id
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),	// message id
					null,								// no context
					3);
			}
			// The parameter is overwritten so the per-element 6.8.11 check further down runs only
			// when arcroles exist. The skip notice above is reported once per call, not once per
			// element.
			checkMonetaryBalance = arcroles!=null && !arcroles.isEmpty();
		}
		
		boolean result = true;
		
		// prepare list of standard schemas (for duplicate name check)
		List extensionSchemas = null;
		if (checkExtensionElementNames) {
			// Computed once per call, and only when 6.7.16 is enabled. It stays null otherwise and
			// is read only inside that check.
			extensionSchemas = findUnsupportedSchemas(instance);
		}
		
		// loop through all schemas
		int size = schemas.size();	
		// The schemas list must be set before this method runs. Each entry is cast to XMLSchema.
		for (int i=0; i<size; i++) {
			
			XMLSchema s = (XMLSchema)schemas.get(i);
			
			// parse out the namespace into scheme and authority portion
			String tns = s.getTargetNamespace();
			// A schema without a targetNamespace is treated as "". This keeps splitPath, the regex
			// checks and the byte-length check off null, and makes 6.7.4 report a format error.
			if (tns==null) {
				tns = "";
			}				
			String[] temp = splitPath(tns);
			
			String scheme = "";
			String authority = "";
			
			// Missing parts stay empty strings. These values are the reference for the roleURI and
			// arcroleURI comparisons (6.7.9, 6.7.13) later in this iteration.
			switch (temp.length) {
				case 0:
					break;
				case 1:
					scheme = temp[0];
					break;
				default:
					scheme = temp[0];
					authority = temp[1];
					break;
			}
			
			// no pre-configured authority and version date
			String authority2 = null;
			String versionNumberYYYYMMDD = null;
						
			if (checkTargetNamespace) {
				// check the format of the targetNamespace
				if (authority2!=null && versionNumberYYYYMMDD!=null) {
					// use pre-configured defaults
					String expectedNS = "http://" + authority2 + "/" + versionNumberYYYYMMDD;
					// compare supplied value to expectation
					if (!tns.equals(expectedNS)) {
						result = false;
						reportIssue(
							"6.7.4",						// rule id
							"The targetNamespace attribute must match http://{authority}/{versionDate}.",
							MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {tns, expectedNS}),	// message ID: edgarManual.err6_7_4
							new XMLSchema[] {s},					// context
							1);
					}
				} else if (URIUtils.isValidURI(tns) && (tns.matches("http://[^/]+/[^/]+"))) {
					// date should be in the format YYYYMMDD OR YYYY-MM-DD 
					String dateVersion = tns.substring(tns.lastIndexOf('/')+1);
					try {
						// SimpleDateFormat keeps mutable parse state and these formatters are
						// instance fields, so each parse is locked on its formatter. Non-lenient
						// parsing rejects out-of-range values such as month 13 in "20101301".
						synchronized(compactDateFormat) { 
							compactDateFormat.setLenient(false);
							compactDateFormat.parse(dateVersion);							
						}
					} catch (ParseException e) {
						// Reached only when the compact form fails, so "20100115" never reaches
						// the ISO check. A value is a format error only when both parses fail or
						// the ISO pattern below rejects it.
						try {
							synchronized(isoDateFormat) {
								isoDateFormat.setLenient(false);
								isoDateFormat.parse(dateVersion);							
							}
							// date is parsed with ISO format, check if the date contains dashes
							if (!dateVersion.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
								result = false;
								reportIssue(
										"6.7.4",					// rule id
										"The targetNamespace attribute must match http://{authority}/{versionDate}.",
										MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {tns}), // message ID: edgarManual.err6_7_4_format
										new XMLSchema[] {s},			// context
										1);
							}
							
						} catch (ParseException e2) {
							
							result = false;
							reportIssue(
									"6.7.4",					// rule id
									"The targetNamespace attribute must match http://{authority}/{versionDate}.",
									MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {tns}), // message ID: edgarManual.err6_7_4_format
									new XMLSchema[] {s},			// context
									1);
							
						}
					}
				} else {
					result = false;
					reportIssue(
						"6.7.4",					// rule id
						"The targetNamespace attribute must match http://{authority}/{versionDate}.",
						MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {tns}), // message ID: edgarManual.err6_7_4_format
						new XMLSchema[] {s},			// context
						1);
				}
			}

			if (checkTargestNsPrefix) {
				// A schema without a targetNamespace is not checked for 6.7.7 at all.
				if (s.getTargetNamespace()!=null) {
					
					String nsPrefix = s.getNamespacePrefix(s.getTargetNamespace());
					if (nsPrefix!=null) {
						// A bound prefix containing "_" and a missing prefix binding are reported
						// under different message ids.
						if (nsPrefix.indexOf('_')>=0) {
							result = false;
							reportIssue(
								"6.7.7",							// rule id
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
								MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {nsPrefix, s.getTargetNamespace()}),	// message ID: edgarManual.err6_7_7
								new XMLSchema[] {s},				// context
								1);
						}
					} else {
						result = false;
						reportIssue(
							"6.7.7",									// rule id
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[] {s.getTargetNamespace()}),	// message ID: edgarManual.err6_7_7_1
							new XMLSchema[] {s},						// context
							1);
					}
				}
			}

			// bytelength check of targetnamespace (6.7.30)
			if (checkUriByteLength) {
				// Rule 6.7.30 limits the UTF-8 encoding to 255 bytes. Characters outside ASCII
				// take two or more bytes, so fewer than 255 characters can exceed it.
				if (exceedsByteLength(tns, 255)) {
					result = false;
					reportIssue(
							"6.7.30",							// rule id
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
							MessageCreator.createMessage("edgarManual.err6_7_30_targetNS", new String[] {s.getTargetNamespace()}),	// message ID: edgarManual.err6_7_30_targetNS
							new XMLSchema[] {s},				// context
							1);
				}
			}
			
			// Rule 6.7.8 - check embedded linkbases
			if (checkEmbeddedLinkbases) {
				// Any linkbase declared inside the schema fails 6.7.8. Only the count is
				// inspected.
				if (s.getXLinkDecls().size() > 0) {
					result = false;
					reportIssue(
						"6.7.8",						// rule id
						"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
						MessageCreator.createMessage("edgarManual.err6_7_8", // error id
							new String[] {URIUtils.getUnescapedSystemId(s.getSystemId())}),
						new XMLSchema[] {s},			// context
						1);
				}
			}
			
			// roleTypes: 6.7.9-6.7.12
			RoleTypeList roleTypes = s.getRoleTypes();
			
			// The same counter is reused for the arcrole loop below.
			int max = roleTypes.size();
			for (int j=0; j<max; j++) {				
				
				RoleType rt = roleTypes.get(j);
				
				// rule 6.7.9  - roleURI must begin with scheme://authority
				if (checkRoleUriFormat) {
					String roleUri = rt.getRoleURI();
					
					// get scheme and authority of the roleURI
					String[] parts = splitPath(roleUri);
					
					String rsc = "";
					String rau = "";
					
					boolean resolution = true;
					
					// A URI that splits into fewer than two parts has no authority to compare, so
					// it always fails 6.7.9.
					if (parts.length<2) {
						resolution = false;
					} else {
						rsc = parts[0];
						rau = parts[1];
						// Scheme and authority must equal those of the schema's targetNamespace
						// exactly, compared case-sensitively. When the namespace yields an empty
						// authority, any roleURI with a non-empty authority fails.
						if (!rsc.equals(scheme) || !rau.equals(authority)) {
							resolution = false;
						}						
					}
					
					if (!resolution) {
						result = false;
						reportIssue(
							"6.7.9",									// rule id
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
							MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {scheme, authority, rt.getRoleURI()}),	// message ID: edgarManual.err6_7_9
							new RoleType[] {rt},							// context
							1);
					}					
					// extract URI suffix - the part after /role/
					Pattern pComp = Pattern.compile(".*/role/([^/]+)$");
					Matcher mat = pComp.matcher(roleUri);
					if (mat.matches()) {
						String roleSuffix = mat.group(1);
						// the suffix must be a valid name
						StringBuffer sb = new StringBuffer(" ");
						if (checkRoleSuffix && !validateNameAttribute(roleSuffix, sb)) {
							result = false;
							reportIssue(
								"6.7.9",									// rule id
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), sb.toString()}),	// message ID: edgarManual.err6_7_9_2
								new RoleType[] {rt},							// context
								2);
						}				
					} else {	
						// A URI with no final segment after "/role/" is reported at level 2 even
						// when checkRoleSuffix is off. Only the name check of an existing suffix
						// depends on that flag.
						result = false;
						reportIssue(
							"6.7.9",									// rule id
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
							MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), ""}),	// message ID: edgarManual.err6_7_9_2
							new RoleType[] {rt},							// context
							2);

					}

				}
				
				// rule 6.7.11 - usedOn child element must occur as a set of three
				if (checkRoleUsedOn) {
					
					boolean hasCalculation = false;
					boolean hasDefinition = false;
					boolean hasPresentation = false;
					
					UsedOnList usedOns = rt.getUsedOns();
					int max2 = usedOns.size();
					for (int k=0; k<max2; k++) {					
						UsedOn uon = usedOns.get(k);
						// Only usedOn entries in the 2003 linkbase namespace count toward the set.
						// Repeated entries just set the same flag again.
						if ("http://www.xbrl.org/2003/linkbase".equals(uon.getNamespaceURI())) {
							String innerName = uon.getLocalName();
							if ("calculationLink".equals(innerName)) {
								hasCalculation = true;
							} else if ("definitionLink".equals(innerName)) {
								hasDefinition = true;
							} else if ("presentationLink".equals(innerName)) {
								hasPresentation = true;
							}		
						}
						
					} // for usedOn
										
					// determine if the condition is violated
					boolean violated = false;
					// No role-usage link at all is acceptable. A violation is some but not all
					// three, e.g. presentationLink and definitionLink without calculationLink.
					if ((hasDefinition || hasCalculation || hasPresentation)
							&& !(hasDefinition && hasCalculation && hasPresentation)) {
						violated = true;
					}
					if (violated) {
						// generate the error
						result = false;
						reportIssue(
							"6.7.11",									// rule id
							"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
							MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {rt.getRoleURI()}),	// message ID: edgarManual.err6_7_11
							new RoleType[] {rt},							// context
							1);
					} // roleType non compliant
				}
				
				// rule 6.7.12 - required role declaration (check definitions)
				if (checkRoleDefinition) {
					
					// Roles in either set are skipped for 6.7.12. The URI-format, usedOn and
					// byte-length checks still apply to them.
					if (!exemptRoleURIs.contains(rt.getRoleURI()) && !standardRoleURIs.contains(rt.getRoleURI())) {	
						
						// 
						// extract the definition string
						//
						Definition definition = rt.getDefinition();
						// An absent definition, a null value and a value made only of whitespace
						// are all reported as missing.
						if (definition==null || definition.getValue()==null || definition.getValue().trim().length()==0) {
							result = false;
							reportIssue(
									"6.7.12",									// rule id
									"A link:roleType element must contain a link:definition child element " +
									"whose content will communicate the title of the financial statement section, " +
									"the level of facts in the instance that a presentation relationship in the base " +
									"set of that role would display, and sort alphanumerically into the order that " +
									"statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {rt.getRoleURI()}),	// message ID: edgarManual.err6_7_12_defmissing
									new RoleType[] {rt},						// context
									1);
						} else {
							// check if the definition contains newlines or surrounding whitespace
							String defStr = definition.getValue();
							// Whitespace is checked before the numbered pattern, so a definition
							// with a trailing space gets only the whitespace message. It never
							// also gets the pattern message.
							if (defStr.matches(".*(\r|\n).*") || (defStr.length() != defStr.trim().length())) {
								result = false;
								reportIssue(
										"6.7.12",									// rule id
										"A link:roleType element must contain a link:definition child element " +
										"whose content will communicate the title of the financial statement section, " +
										"the level of facts in the instance that a presentation relationship in the base " +
										"set of that role would display, and sort alphanumerically into the order that " +
										"statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {rt.getRoleURI(), defStr}),	// message ID: edgarManual.err6_7_12_whitespace
										new RoleType[] {rt},						// context
										1);
							} else if (!defStr.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
								// the definition does not match the pattern given by the filing manual
								result = false;
								reportIssue(
										"6.7.12",								// rule id
										"A link:roleType element must contain a link:definition child element " +
										"whose content will communicate the title of the financial statement section, " +
										"the level of facts in the instance that a presentation relationship in the base " +
										"set of that role would display, and sort alphanumerically into the order that " +
										"statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {rt.getRoleURI(), defStr}),	// message ID: edgarManual.err6_7_12_nodashordigit
										new RoleType[]{rt},							// context
										1);
							} else {
								// the definition matches the pattern, its content is left to a manual check
								reportIssue(
										"6.7.12",								// rule id
										"A link:roleType element must contain a link:definition child element " +
										"whose content will communicate the title of the financial statement section, " +
										"the level of facts in the instance that a presentation relationship in the base " +
										"set of that role would display, and sort alphanumerically into the order that " +
										"statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {rt.getRoleURI()}),	// message ID: edgarManual.err6_7_12_manualcheck
										new RoleType[] {rt},						// context
										3);
							}
						}						
					} // not exempt
				}				
			
				// bytelength check of roleURI (6.7.30)
				if (checkUriByteLength) {
					String rUri = rt.getRoleURI();
					if (exceedsByteLength(rUri, 255)) {
						result = false;
						reportIssue(
								"6.7.30",							// rule id
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI", new String[] {rUri}),	// message ID: edgarManual.err6_7_30_roleURI
								new RoleType[] {rt},					// context
								1);
					}
				}
				
			} // loop through roles
			
			// arcRoles: 6.7.13-6.7.15
			ArcroleTypeList arcroleTypes = s.getArcroleTypes();
			
			// rule 6.7.13: arcrole uri must begin with scheme://authority
			max = arcroleTypes.size();
			for (int j=0; j<max; j++) {
				
				ArcroleType at = arcroleTypes.get(j);
				
				if (checkArcroleUriFormat) {
					String arcroleUri = at.getArcroleURI();
					
					// get scheme and authority of the arcroleURI
					String[] parts = splitPath(arcroleUri);
					
					String rsc = "";
					String rau = "";
					
					boolean resolution = true;
					
					if (parts.length<2) {
						resolution = false;
					} else {
						rsc = parts[0];
						rau = parts[1];
						if (!rsc.equals(scheme) || !rau.equals(authority)) {
							resolution = false;
						}						
					}
					
					if (!resolution) {
						result = false;
						reportIssue(
							"6.7.13",									// rule id
							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {scheme, authority, at.getArcroleURI()}), //message ID: edgarManual.err6_7_13
							new ArcroleType[] {at},							// context
							1);
					}	
					// extract URI suffix - the part after /arcrole/
					Pattern pComp = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher mat = pComp.matcher(arcroleUri);
					// Same suffix rules as for roleURIs, with "/arcrole/" as the marker.
					if (mat.matches()) {
						String roleSuffix = mat.group(1);
						// the suffix must be a valid name
						StringBuffer sb = new StringBuffer(" ");
						if (checkRoleSuffix && !validateNameAttribute(roleSuffix, sb)) {
							result = false;
							reportIssue(
								"6.7.13",									// rule id
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), sb.toString()}),	// message ID: edgarManual.err6_7_13_2
								new ArcroleType[] {at},							// context
								2);
						}				
					} else {
						result = false;
						reportIssue(
							"6.7.13",									// rule id
							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), ""}),	// message ID: edgarManual.err6_7_13_2
							new ArcroleType[] {at},							// context
							2);
					}

				}				
				
				// rule 6.7.15 - link:definition must be defined for every arcroleType
				if (checkArcroleDefinition) {
					
					Definition definition = at.getDefinition();
					// Arcrole definitions only need to be non-blank. Unlike role definitions, no
					// pattern or whitespace rule applies.
					if (definition==null || definition.getValue()==null || definition.getValue().trim().length()==0) {
						result = false;
						reportIssue(
							"6.7.15",									// rule id
							"A link:arcroleType element must have a nonempty link:definition.",
							MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {at.getArcroleURI()}),	// message ID: edgarManual.err6_7_15
							new ArcroleType[] {at},						// context
							1);
					}
				}			
			
				// bytelength check or arcroleURI (6.7.30)
				if (checkUriByteLength) {
					String aUri = at.getArcroleURI();
					if (exceedsByteLength(aUri, 255)) {
						result = false;
						reportIssue(
								"6.7.30",							// rule id
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI", new String[] {aUri}),	// message ID: edgarManual.err6_7_30_arcroleURI
								new ArcroleType[] {at},				// context
								1);
					}
				}				
			
			} // loop an arcroleTypes
			
			
			// enumerate element declarations
			//
			// Element rules: 6.7.16-6.7.29
			ElementDeclList elementDecls = s.getElementDecls();			
						
			// Reused afterwards for the simple and complex type loops.
			int max2 = elementDecls.size();
			for (int j=0; j<max2; j++) {
				
				ElementDecl ed = elementDecls.get(j);
				
				// 6.8.5 - LC3 element names
				if (checkLc3Names) {
					if (checkRoleSuffix) {
						// LC3 element names are checked only when checkRoleSuffix is also on. The
						// general 6.8.5 notice at the top is reported regardless.
						if (!checkElementName(ed)) {
							result = false;
						}
					}
				}
				
				// 6.8.11 - balance attribute of monetary items
				if (checkMonetaryBalance) {
					if (!checkBalanceAttribute(ed)) {
						result = false;
					}
				}
				
				// balance definition
				if (checkBalanceDefinition) {
					if (!checkMonetaryBalanceDefinition(ed)) {
						result = false;
					}
				}

				
				String elementName = ed.getName();
				String elementId = ed.getId();
				
				// compose code name - ns:name
				String codeName = getQualifiedName(ed);
				
				// rule 6.7.16 - name must not match any xsd:element name in a standard schema
				if (checkExtensionElementNames) {
				
					if (elementName!=null) {
						boolean resolution = true;
						String messageVar = "Element name [" + elementName + "] in company extension {" + s.getTargetNamespace() + "} is also defined in ";
						// Non-null here because it is filled whenever checkExtensionElementNames
						// is true. Every schema is searched, but at most one issue is reported per
						// element.
						int maxx = extensionSchemas.size();
						for (int k=0; k<maxx; k++) {
							XMLSchema otherSchema = (XMLSchema)extensionSchemas.get(k);
							ElementDecl otherDecl = otherSchema.getElementDeclByName(elementName);
							if (otherDecl!=null) {
								resolution = false;
								messageVar = messageVar + " {" + otherSchema.getTargetNamespace() + "}";
							}
						}
						if (!resolution) {
							result = false;
							reportIssue(
								"6.7.16",									// rule id
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {elementName}),	// message ID: edgarManual.err6_7_16
								new ElementDecl[] {ed},							// context
								1);
						}																
					}
				}
				
				// rule 6.7.17 - check id attribute
				if (checkElementIds) {				
					
					// check if id is composed as prefix_local-name
					String expectedId = StringUtils.getNonNullString(ed.getPrefix()) + "_" + StringUtils.getNonNullString(ed.getName());
					if (!expectedId.equals(elementId)) {
						result = false;
						reportIssue(
							"6.7.17",									// rule id
							"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix " +
							"of the element namespace, followed by one underscore, followed only by its name attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {expectedId, StringUtils.getNonNullString(elementId)}),	// message ID: edgarManual.err6_7_17
							new ElementDecl[] {ed},						// context
							1);
					}
				}
				
				// rule 6.7.18 - check nillable attribute
				if (checkNillable) {	
					// Both an absent nillable attribute and nillable="false" fail.
					if (!ed.isNillable()) {
						
						result = false;
						reportIssue(
							"6.7.18",								// rule id
							"The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {codeName}),	// message ID: edgarManual.err6_7_18
							new ElementDecl[] {ed},					// context
							1);
					}
				}
				
				// rule 6.7.19 - check substitutionGroup attribute
				if (checkSubstitutionGroupTuple) {				
					// Every tuple declaration fails 6.7.19, whatever else it declares.
					if (ed.isTupleDecl()) {	
						
						result = false;
						reportIssue(
							"6.7.19",									// rule id
							"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage("edgarManual.err6_7_19", new String[] {codeName}),	// message ID: edgarManual.err6_7_19
							new ElementDecl[] {ed},							// context
							1);
					}
				}
				
				// rule 6.7.20 - check typedDomainRef attribute
				if (checkTypedDomainRef) {				
					// Any index of zero or more means the attribute is present, whatever its
					// value.
					int index = ed.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef");
					if (index>=0) {
						result = false;
						reportIssue(
							"6.7.20",									// rule id
							"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
							MessageCreator.createMessage("edgarManual.err6_7_20", new String[] {codeName}),		// message ID: edgarManual.err6_7_20
							new ElementDecl[] {ed},								// context
							1);
					}
				}
				
				// rule 6.7.21 - check abstract/periodType conflict
				if (ed.isAbstract()) {
					if (checkAbstractPeriodType) {												
						String pt = ed.getPeriodType();
						if (pt!=null) {						
							if (!"duration".equals(pt)) {
								result = false;
								reportIssue(
									"6.7.21",									// rule id
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
									MessageCreator.createMessage("edgarManual.err6_7_21", new String[] {codeName}),	// message ID: edgarManual.err6_7_21
									new ElementDecl[] {ed},							// context
									1);
							}
						}
					}
				}
				
				
				// rule 6.7.22 is not checked

				// rule 6.7.23
				if (checkAxisSubstitutionGroup) {					
					if (elementName!=null) {
						boolean validName = elementName.endsWith("Axis");
						boolean hasSG = "dimensionItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						// The name and the substitution group must agree both ways. "SegmentAxis"
						// without xbrldt:dimensionItem fails, and so does "Segment" with it. The
						// suffix test is case-sensitive.
						if ((validName && !hasSG) || (!validName && hasSG)) {
							result = false;
							reportIssue(
								"6.7.23",				// rule id
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {codeName}),	// message ID: edgarManual.err6_7_23
								new ElementDecl[] {ed},							// context
								1);
						}
					}
				}
					
				// rule 6.7.24
				if (checkTableSubstitutionGroup) {
					if (elementName!=null) {
						boolean validName = elementName.endsWith("Table");
						boolean hasSG = "hypercubeItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						// Same two-way rule as 6.7.23, for the suffix "Table" and
						// xbrldt:hypercubeItem.
						if ((validName && !hasSG) || (!validName && hasSG)) {
							result = false;
							reportIssue(
								"6.7.24",						// rule id
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[] {codeName}),	// message ID: edgarManual.err6_7_24
								new ElementDecl[] {ed},							// context
								1);
						}
					}
				}
					
				// rule 6.7.25
				if (checkItemSubstitutionGroup) {
					// Only item declarations are checked. Each substitution group must match both
					// local name and namespace, so an item head in any other namespace fails.
					if (ed.isItemDecl()) {						
						boolean hasSG1 = "hypercubeItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						boolean hasSG2 = "dimensionItem".equals(ed.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(ed.getSubstitutionGroupNamespaceURI());
						boolean hasSG3 = "item".equals(ed.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance".equals(ed.getSubstitutionGroupNamespaceURI());
						if (!hasSG1 && !hasSG2 && !hasSG3) {
							result = false;							
							reportIssue(
								"6.7.25",		// rule id
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[] {codeName}),
								new ElementDecl[] {ed},							// context
								1);
						}
					}
				}									
				
				// rule 6.7.26
				if (checkLineItemsAbstract) {
					if (elementName!=null) {
						// Only the "LineItems" suffix matters, compared case-sensitively.
						if (elementName.endsWith("LineItems")) {
							if (!ed.isAbstract()) {
							
								result = false;
								reportIssue(
									"6.7.26",								// rule id
									"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
									MessageCreator.createMessage("edgarManual.err6_7_26", new String[] {codeName}),				// message ID: edgarManual.err6_7_26
									new ElementDecl[] {ed},							// context
									1);
							}								
						}
					}
				}
					
				// rule 6.7.27 - Domain/Member names require a domainItemType
				if (checkDomainMemberNames && elementName!=null
						&& (elementName.endsWith("Domain") || elementName.endsWith("Member"))
						&& !hasTypeInHierarchy(ed, primaryNamespace, "domainItemType")
						&& !hasTypeInHierarchy(ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
					
					result = false;
					reportIssue(
						"6.7.27",								// rule id
						"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
						MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] {codeName}),				// message ID: edgarManual.err6_7_27_invalidtype
						new ElementDecl[] {ed},							// context
						1);
				}
				// Runs regardless of the check flags because it only classifies the type. Each
				// rule inside is gated separately, and both the primary namespace and the DTR
				// non-numeric namespace count as domain types.
				if (hasTypeInHierarchy(ed, primaryNamespace, "domainItemType")
						|| hasTypeInHierarchy(ed, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
					// rule 6.7.27 - a domainItemType requires a Domain/Member name
					if (checkDomainMemberNames && elementName!=null
							&& !elementName.endsWith("Domain") && !elementName.endsWith("Member")) {
						result = false;
						reportIssue(
							"6.7.27",								// rule id
							"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
							MessageCreator.createMessage("edgarManual.err6_7_27", new String[] {codeName}),				// message ID: edgarManual.err6_7_27
							new ElementDecl[] {ed},							// context
							1);
					}
					
					// rule 6.7.28
					if (checkDomainPeriodType && elementName!=null && !"duration".equals(ed.getPeriodType())) {
						
						result = false;
						reportIssue(
							"6.7.28",								// rule id
							"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
							MessageCreator.createMessage("edgarManual.err6_7_28", new String[] {codeName}),		// message ID: edgarManual.err6_7_28
							new ElementDecl[] {ed},							// context
							1);
					}
				}
				
				// byte length check of element name (6.7.29)
				if (checkNameByteLength) {
					String elName = elementName;
					// Element names are limited to 200 UTF-8 bytes, not 255 as for URIs.
					if (exceedsByteLength(elName, 200)) {
						result = false;
						reportIssue(
								"6.7.29",							// rule id
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_element", new String[] {elName}),	// messageID: edgarManual.err6_7_29_element
								new ElementDecl[] {ed},				// context
								1);
					}
				}
					
			} // loop an elementDecls
			
			// check name length for other named elements (6.7.29)
			if (checkNameByteLength) {
				// Named simple and complex types fall under the same 200-byte limit as elements.
				// They are checked once per schema, outside the element loop.
				SimpleTypeList stl = s.getSimpleTypes();
				max2 = stl.size();
				for (int j=0; j<max2; j++) {
					
					SimpleType st = stl.get(j);
					String elemName = st.getName();
					if (exceedsByteLength(elemName,200)) {
						result = false;
						reportIssue(
								"6.7.29",							// rule id
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType", new String[] {elemName}),	// message ID: edgarManual.err6_7_29_simpleType
								new SimpleType[] {st},					// context
								1);
					}
				}
				ContentTypeList ctl = s.getContentTypes();
				max2 = ctl.size();
				for (int j=0; j<max2; j++) {
					
					ContentType ct = ctl.get(j);
					String elemName = ct.getName();
					if (exceedsByteLength(elemName,200)) {
						result = false;
						reportIssue(
								"6.7.29",								// rule id
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_complexType", new String[] {elemName}),	// message ID: edgarManual.err6_7_29_complexType
								new ContentType[] {ct},						// context
								1);
					}
				}
			}		

		}	
		
		// The result is false if any check reported an error. Level-3 notices leave it true.
		return result;
	}
	

}
