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
 * Runs EDGAR Filer Manual checks over the extension schemas held in extensionSchemaList. Each
 * check is enabled by its own flag.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
	private static final HashSet standardReferenceRoleBag;
	private static final HashSet standardLabelRoleBag;

	private List extensionSchemaList = null;
	private List linkroleForBSorPL = null;
	private String usTypeURI = "";
	/**
	 * When false, the camel-case checks on role and arcrole identifiers and the per-element 6.8.5
	 * check are skipped. A role or arcrole URI with no identifier segment still fails.
	 */
	private boolean lc3CheckEnabled = true;
	/**
	 * Both formats are per-instance fields shared by every call on this validator, so access to
	 * them is synchronized below.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns false if any check reported at level 1 or 2. Level-3 reports are manual-check
	 * notices and never clear the result. A rule's flag only enables it; the schemas are walked
	 * once and every enabled rule runs for each schema, role, arcrole and element.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
			Instance instance, boolean EM_6_7_4, boolean EM_6_7_7,
			boolean EM_6_7_8, boolean EM_6_7_9, boolean EM_6_7_11,
			boolean EM_6_7_12, boolean EM_6_7_13, boolean EM_6_7_15,
			boolean EM_6_7_16, boolean EM_6_7_17, boolean EM_6_7_18,
			boolean EM_6_7_19, boolean EM_6_7_20, boolean EM_6_7_21,
			boolean EM_6_7_22, boolean EM_6_7_23, boolean EM_6_7_24,
			boolean EM_6_7_25, boolean EM_6_7_26, boolean EM_6_7_27,
			boolean EM_6_7_28, boolean EM_6_7_29, boolean EM_6_7_30,
			boolean EM_6_8_5, boolean EM_6_8_11, boolean EM_6_11_5) {
		if (EM_6_8_5) {
			reportError("6.8.5", "Reserved.",	// Report a singular Manual Check 
				MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
		}
		if(EM_6_8_11){
			// With no balance sheet or income statement linkroles, the 6.8.11 rule cannot be
			// applied per element. A single manual-check notice is issued instead.
			if (this.linkroleForBSorPL == null || this.linkroleForBSorPL.isEmpty()) {
				reportError("6.8.11",
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",	// Report a singular Manual Check 
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null, 3);
			}
			// Reassigning the flag turns off the per-element balance check in the loop below when
			// there are no such linkroles. The notice above is then the only 6.8.11 output.
			EM_6_8_11 = this.linkroleForBSorPL != null && !this.linkroleForBSorPL.isEmpty();
		}
		boolean result = true;

		List publicElements = null;
		// Public schemas are loaded only when 6.7.16 runs. The list stays null otherwise, and it
		// is read only under the same flag.
		if (EM_6_7_16) {
			publicElements = getPublicSchema(instance);
		}

		// extensionSchemaList must be set before this runs, because a null list throws
		// NullPointerException here.
		for (int i = 0, n = this.extensionSchemaList.size(); i < n; i++) {
			XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
			String targetNamspace = schema.getTargetNamespace();	// Get the namespace URI
			// A missing namespace becomes an empty string, so the tokenizing, pattern and length
			// checks below always get a string. Rule 6.7.7 still reads the raw value and skips
			// schemas without one.
			targetNamspace = targetNamspace == null ? "" : targetNamspace;

			// The first two tokens become the authority and version that role and arcrole URIs
			// must repeat under 6.7.9 and 6.7.13. Any missing tokens stay as empty strings.
			String[] nsAuthParts = tokenizeNamespace(targetNamspace);
			String nsAuth = "";
			String nsVersion = "";
			switch (nsAuthParts.length) {
			case 0:
				break;
			case 1:
				nsAuth = nsAuthParts[0];
				break;
			default:
				nsAuth = nsAuthParts[0];
				nsVersion = nsAuthParts[1];
				break;
			}

			// EDGAR Filer Manual 6.7.4
			if (EM_6_7_4) {
				// Fixed authority and version date; while unset, only the format is checked
				String THE_TARGET_NAMESPACE_BUG = null;
				String THE_VERSION_DATE_BUG = null;
				if (THE_TARGET_NAMESPACE_BUG == null || THE_VERSION_DATE_BUG == null) {
					if (URIUtils.isValidURI(targetNamspace) &&
							targetNamspace.matches("http://[^/]+/[^/]+")) {
						String targetNS_versionDate = targetNamspace.substring(
								targetNamspace.lastIndexOf('/') + 1);
						try {
							// Check that the version date has the form yyyyMMdd
							synchronized (dateFormat674_1) {
								dateFormat674_1.setLenient(false);
								dateFormat674_1.parse(targetNS_versionDate);
							}
						} catch (ParseException e) {
							// Otherwise check that the version date has the form yyyy-MM-dd
							try {
								synchronized (dateFormat674_2) {
									dateFormat674_2.setLenient(false);
									dateFormat674_2.parse(targetNS_versionDate);
								}
								// parse accepts unpadded fields and ignores trailing text. This
								// pattern therefore enforces exactly four, two and two digits
								// after the dashed form has parsed.
								if (!targetNS_versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
									result = false;
									reportError("6.7.4",
											"The targetNamespace attribute must match http://{authority}/{versionDate}.",
											MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
												targetNamspace}), new XMLSchema[] {schema}, 1);
								}
							} catch (ParseException e1) {
								result = false;
								reportError("6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}.",
										MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
											targetNamspace}), new XMLSchema[] {schema}, 1);
							}
						}
					} else {
						result = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
									targetNamspace}), new XMLSchema[] {schema}, 1);
					}
				} else {
						String expectedNamespace = "http://" + THE_TARGET_NAMESPACE_BUG + "/" + THE_VERSION_DATE_BUG;
						if (!targetNamspace.equals(expectedNamespace)) {
							result = false;
							reportError("6.7.4",
									"The targetNamespace attribute must match http://{authority}/{versionDate}.",
									MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {
											targetNamspace, expectedNamespace }), new XMLSchema[] {schema},
									1);
						}
				}
			}

			// EDGAR Filer Manual 6.7.7
			if (EM_6_7_7 && schema.getTargetNamespace() != null) {
				// A null prefix means the schema binds no prefix to its own namespace. That case
				// gets its own message, separate from the underscore case.
				String recommendedPrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
				if (recommendedPrefix != null && recommendedPrefix.indexOf('_') >= 0) {
					// There is an underscore in the prefix
					result = false;
					reportError("6.7.7",
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {
									recommendedPrefix,
									schema.getTargetNamespace() }), new XMLSchema[] {schema},
							1);
				} else if (recommendedPrefix == null) {
					// There's no recommended prefix
					result = false;
					reportError("6.7.7",
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[] {
									schema.getTargetNamespace() }), new XMLSchema[] {schema},
							1);
				}
			}

			// EDGAR Filer Manual 6.7.30
			if (EM_6_7_30 && isStringExceedInUTF8ByteCount(targetNamspace, 255)) {
				result = false;
				reportError("6.7.30",
					"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_7_30_targetNS",
								new String[] { schema.getTargetNamespace() }),
						new XMLSchema[] { schema }, 1);
			}

			// EDGAR Filer Manual 6.7.8
			if (EM_6_7_8 && schema.getXLinkDecls().size() > 0) {
				result = false;

				reportError("6.7.8",
					"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
						MessageCreator.createMessage("edgarManual.err6_7_8",
							new String[] { URIUtils.getUnescapedSystemId(schema.getSystemId()) }),
						new XMLSchema[] { schema }, 1);
			}

			// Check definitions in role type
			RoleTypeList roleTypes = schema.getRoleTypes();
			for (int j = 0, roleCount = roleTypes.size(); j < roleCount; j++) {
				RoleType roleTypeDecl = roleTypes.get(j);

				// EDGAR Filer Manual 6.7.9
				if (EM_6_7_9) {
					String roleURI = roleTypeDecl.getRoleURI();
					String[] roleURIParts = tokenizeNamespace(roleURI);
					String roleURIAuth = "";
					String roleURIVersion = "";
					boolean roleURIHasPrefix = true;
					// A role URI needs at least two tokens, and the first two must equal the
					// namespace's authority and version. Fewer tokens always fail.
					switch (roleURIParts.length) {
					case 0:
					case 1:
						roleURIHasPrefix = false;
						break;
					default:
						String roleURI_scheme = roleURIParts[0];
						String roleURI_auth = roleURIParts[1];
						if (!roleURI_scheme.equals(nsAuth) ||
								!roleURI_auth.equals(nsVersion)) {
							roleURIHasPrefix = false;
						}
						break;
					}

					if (!roleURIHasPrefix) {
						result = false;
						reportError("6.7.9",
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {
									nsAuth, nsVersion, roleTypeDecl.getRoleURI() }),
								new RoleType[] { roleTypeDecl }, 1);
					}

					// check the Camel-Case rule
					Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(
							roleURI);
					if (m.matches()) {
						String roleIdentifer = m.group(1);
						// The buffer is passed to checkLC3, and its content is placed in the
						// message as the suggested form.
						StringBuffer sbSuggest = new StringBuffer(" ");
						if(this.lc3CheckEnabled){
							if (!checkLC3(roleIdentifer, sbSuggest)) {
								result = false;
								reportError("6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
										MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
												roleTypeDecl.getRoleURI(), sbSuggest.toString() }),
												new RoleType[] { roleTypeDecl }, 2);
							}
						}
					} else {
						result = false;
						reportError("6.7.9",
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
										roleTypeDecl.getRoleURI(),  ""}),
										new RoleType[] { roleTypeDecl }, 2);
					}
				}

				// EDGAR Filer Manual 6.7.11
				if (EM_6_7_11) {
					boolean hasPresentation = false;
					boolean hasCalc = false;
					boolean hasDefinition = false;

					UsedOnList usedOnList = roleTypeDecl.getUsedOns();
					for (int k = 0, usedOnCount = usedOnList.size(); k < usedOnCount; k++) {
						UsedOn usedOn = usedOnList.get(k);
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
							String usedOnLocalName = usedOn.getLocalName();

							if ("calculationLink".equals(usedOnLocalName)) {
								hasCalc = true;
							} else if ("definitionLink".equals(usedOnLocalName)) {
								hasDefinition = true;
							} else if ("presentationLink".equals(usedOnLocalName)) {
								hasPresentation = true;
							}
						}
					}

					// This fails when some, but not all, of the three standard link kinds are
					// listed. For example, presentationLink and calculationLink without
					// definitionLink fails, while none of the three passes. usedOn entries outside
					// the XBRL linkbase namespace are ignored.
					if ((hasPresentation || hasCalc || hasDefinition)
							&& (!hasPresentation || !hasCalc || !hasDefinition)) {
						result = false;
						reportError("6.7.11",
							"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {
									roleTypeDecl.getRoleURI() }), new RoleType[] { roleTypeDecl },								
								1);
					}
				}

				// EDGAR Filer Manual 6.7.12
				if (EM_6_7_12) {
					// Standard label and reference roles are exempt from the definition checks.
					if (!(standardLabelRoleBag.contains(roleTypeDecl
							.getRoleURI()) || standardReferenceRoleBag
							.contains(roleTypeDecl.getRoleURI()))) {
						Definition definition = roleTypeDecl.getDefinition();
						if (definition == null
								|| definition.getValue() == null
								|| definition.getValue().trim().length() == 0) {
							result = false;
							reportError("6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {
											roleTypeDecl.getRoleURI() }),
											new RoleType[] { roleTypeDecl }, 1);
						} else {
							String defValue = definition.getValue();
							// Whitespace problems are tested before the format, so a definition
							// gets at most one 6.7.12 report.
							if (defValue.matches(".*(\r|\n).*") || defValue.length() != defValue.trim().length()) {
								result = false;
								reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {
												roleTypeDecl.getRoleURI(),
												defValue }), new RoleType[] { roleTypeDecl },
												1);
							} else if (!defValue
									.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
								result = false;
								reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",
												new String[] { roleTypeDecl.getRoleURI(), defValue }), new RoleType[] { roleTypeDecl },	
												1);
							} else {
								// A well-formed definition still needs its title and sort order
								// checked by hand. This notice is level 3 and leaves the result
								// unchanged.
								reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {
												roleTypeDecl.getRoleURI() }), new RoleType[] { roleTypeDecl }, 3);								
							}
						}
					}
				}

				//EDGAR Filer Manual 6.7.30
				if (EM_6_7_30) {
					String roleURI_versionDate = roleTypeDecl.getRoleURI();
					if (isStringExceedInUTF8ByteCount(roleURI_versionDate, 255)) {
						result = false;
						reportError("6.7.30",
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI",
										new String[] { roleTypeDecl.getRoleURI() }),
										new RoleType[] { roleTypeDecl }, 1);
					}
				}

			}

			// Check definitions in arcrole type
			ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
			for (int j = 0, arcroleCount = arcroleTypes.size(); j < arcroleCount; j++) {
				ArcroleType arcroleTypeDecl = arcroleTypes.get(j);

				// EDGAR Filer Manual 6.7.13
				if (EM_6_7_13) {
					String arcroleURI = arcroleTypeDecl.getArcroleURI();
					// Same prefix rule as for role URIs: at least two tokens, matching the
					// namespace's authority and version.
					String[] arcroleURIParts = tokenizeNamespace(arcroleURI);
					String arcroleURIAuth = "";
					String arcroleURIVersion = "";
					boolean arcroleURIHasPrefix = true;
					switch (arcroleURIParts.length) {
					case 0:
					case 1:
						arcroleURIHasPrefix = false;
						break;
					default:
						String arcroleURI_scheme = arcroleURIParts[0];
						String arcroleURI_auth = arcroleURIParts[1];
						if (!arcroleURI_scheme.equals(nsAuth) ||
								!arcroleURI_auth.equals(nsVersion)) {
							arcroleURIHasPrefix = false;
						}
						break;
					}

					if (!arcroleURIHasPrefix) {
						result = false;
						reportError("6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must "
								+ "begin with the same {scheme} and {authority} parts as the "
								+ "targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {
									nsAuth, nsVersion,
									arcroleTypeDecl.getArcroleURI() }), new ArcroleType[] { arcroleTypeDecl },
									1);
					}

					// check the Camel-Case rule
					Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(
							arcroleURI);
					if (m.matches()) {
						String arcroleIdentifier = m.group(1);
						StringBuffer sbSuggest = new StringBuffer(" ");
						if(this.lc3CheckEnabled){
							if (!checkLC3(arcroleIdentifier, sbSuggest)) {
								result = false;
								reportError("6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
										MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
											arcroleTypeDecl.getArcroleURI(), sbSuggest.toString() }),
											new ArcroleType[] { arcroleTypeDecl }, 2);
							}
						}
					} else {
						result = false;
						reportError("6.7.13",
							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
									arcroleTypeDecl.getArcroleURI(),  ""  }),
									new ArcroleType[] { arcroleTypeDecl }, 2);
					}
				}

				// EDGAR Filer Manual 6.7.15
				if (EM_6_7_15) {
					Definition definition = arcroleTypeDecl.getDefinition();
					// A definition holding only whitespace counts as missing.
					if (definition == null || definition.getValue() == null
							|| definition.getValue().trim().length() == 0) {
						result = false;
						reportError("6.7.15",
							"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {
									arcroleTypeDecl.getArcroleURI() }),
									new ArcroleType[] { arcroleTypeDecl },
									1);
					}
				}

				// EDGAR Filer Manual 6.7.30
				if (EM_6_7_30) {
					String arcroleURI_versionDate = arcroleTypeDecl.getArcroleURI();
					if (isStringExceedInUTF8ByteCount(arcroleURI_versionDate, 255)) {
						result = false;
						reportError("6.7.30",
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI",
										new String[] { arcroleTypeDecl.getArcroleURI() }),
										new ArcroleType[] { arcroleTypeDecl }, 1);
					}
				}

			}

			// Check for element names/ids
			ElementDeclList elementDecls = schema.getElementDecls();
			// These three rules are delegated. Only their boolean result is used here.
			for (int j = 0, m = elementDecls.size(); j < m; j++) {
				ElementDecl elemDecl = elementDecls.get(j);

				if(EM_6_8_5 && this.lc3CheckEnabled){
					if(!checkLC3(elemDecl)){
						result = false;
					}
				}
				if(EM_6_8_11){
					if(!checkMonetaryItemBalanceInBSPL(elemDecl)){
						result = false;
					}
				}
				if(EM_6_11_5){
					if(!checkEM_6_11_5(elemDecl)){
						result = false;
					}
				}

				String elemName = elemDecl.getName();
				String elemID = elemDecl.getId();
				String qName = getElementDeclQName(elemDecl);

				// EDGAR Filer Manual 6.7.16
				if (EM_6_7_16 && elemName != null) {
					boolean nameIsUnique = true;
					String msg = "Element name [" + elemName +
							"] in company extension {" +
							schema.getTargetNamespace() + "} is also defined in ";
					for (int k = 0, publicCount = publicElements.size();
							k < publicCount; k++) {
						XMLSchema publicSchema = (XMLSchema)publicElements.get(k);
						if (publicSchema.getElementDeclByName(elemName) != null) {
							nameIsUnique = false;
							msg += " {" + publicSchema.getTargetNamespace() + "}";
						}
					}
					if (!nameIsUnique) {
						result = false;
						reportError("6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {
									elemName }), new ElementDecl[] { elemDecl },
									1);
					}
				}

				// EDGAR Filer Manual 6.7.17
				if (EM_6_7_17) {
					// Null prefix or name parts become empty strings. For example, prefix "abc"
					// and name "Revenue" require the id "abc_Revenue". A missing id never matches.
					String correctID = StringUtils.getNonNullString(elemDecl
							.getPrefix()) + "_" + StringUtils.getNonNullString(elemDecl.getName());
					if (!correctID.equals(elemID)) {
						// This element ID is wrong 
						result = false;
						reportError("6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {
									correctID, StringUtils.getNonNullString(elemID) }), new ElementDecl[] {
									elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.18
				if (EM_6_7_18 && elemDecl.isItemDecl() && !elemDecl.isNillable()) {
					result = false;
					reportError("6.7.18",
						"The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage("edgarManual.err6_7_18", new String[] { qName }),
							new ElementDecl[] { elemDecl }, 1);
				}

				// EDGAR Filer Manual 6.7.19
				if (EM_6_7_19 && elemDecl.isTupleDecl()) {
					result = false;

					reportError("6.7.19",
						"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage("edgarManual.err6_7_19", new String[] { qName }),
							new ElementDecl[] { elemDecl }, 1);
				}

				// EDGAR Filer Manual 6.7.20
				if (EM_6_7_20) {
					int index = elemDecl.getUserAttrs().getIndex(
							"http://xbrl.org/2005/xbrldt", "typedDomainRef");
					// The attribute's presence alone fails the element, whatever its value.
					if (index >= 0) {
						// typedDomainRef must not appear
						result = false;
					reportError("6.7.20",
							"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.21
				if (elemDecl.isAbstract() && EM_6_7_21) {
					String attrValue = elemDecl.getPeriodType();
					if (attrValue != null && (!"duration".equals(attrValue))) {
						// abstract elements must be "duration" in xbrli:periodType
						result = false;
						reportError("6.7.21",
							"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
								MessageCreator.createMessage("edgarManual.err6_7_21", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.23
				if (EM_6_7_23 && elemName != null) {
					boolean endsWithAxis = elemName.endsWith("Axis");
					boolean hasDimItemSubstGroup =
							"dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());
					
					// The rule works both ways: a name ending in "Axis" needs
					// xbrldt:dimensionItem, and that group needs such a name. Both the local name
					// and the namespace of the group must match.
					if ((endsWithAxis && !hasDimItemSubstGroup) ||
						(!endsWithAxis && hasDimItemSubstGroup)) {
						// Name ends in "Axis" iff substitution group = dimensionItem
						result = false;
						reportError("6.7.23",
							"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.24
				if (EM_6_7_24 && elemName != null) {
					boolean endsWithTable = elemName.endsWith("Table");
					boolean hasTableSubstGroup =
							"hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					// The same two-way rule as 6.7.23, applied to "Table" and
					// xbrldt:hypercubeItem.
					if ((endsWithTable && !hasTableSubstGroup) ||
						(!endsWithTable && hasTableSubstGroup)) {
						// Name ends in "Table" iff substitution group = hypercubeItem.
						result = false;
						reportError("6.7.24",
							"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.25
				if (EM_6_7_25 && elemDecl.isItemDecl()) {
					boolean hasHypercubeItemSubstGroup =
							"hypercubeItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					boolean hasDimensionItemSubstGroup =
							"dimensionItem".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					boolean hasItemSubstGroup =
							"item".equals(elemDecl.getSubstitutionGroupLocalName()) &&
							"http://www.xbrl.org/2003/instance".equals(elemDecl.getSubstitutionGroupNamespaceURI());

					// An item fails only when its substitution group is none of the three allowed
					// ones, each matched by both local name and namespace.
					if (!hasHypercubeItemSubstGroup && !hasDimensionItemSubstGroup && !hasItemSubstGroup) {
						// Invalid substitution group
						result = false;
						reportError("6.7.25",
							"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.26
				if (EM_6_7_26 && (elemName != null) && elemName.endsWith("LineItems")) {
					if (!elemDecl.isAbstract()) {
						// abstract attribute must be true
						result = false;
						reportError("6.7.26",
							"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
								MessageCreator.createMessage("edgarManual.err6_7_26", new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.27
				if (EM_6_7_27 && (elemName != null) &&
						(elemName.endsWith("Domain") || elemName.endsWith("Member"))) {
					// Domain and Member string/restricted string element types
					if (!isRestrictedItemType(elemDecl, usTypeURI,
							"domainItemType") &&
							!isRestrictedItemType(elemDecl,
									"http://www.xbrl.org/dtr/type/non-numeric",
									"domainItemType")) {
						result = false;
						reportError("6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",
										new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
				}

				// EDGAR Filer Manual 6.7.27 and 6.7.28
				if (isRestrictedItemType(elemDecl, usTypeURI, "domainItemType") ||
						isRestrictedItemType(elemDecl,
								"http://www.xbrl.org/dtr/type/non-numeric",
								"domainItemType")) {
					if (EM_6_7_27 && (elemName != null) &&
							(!elemName.endsWith("Domain")) &&
							(!elemName.endsWith("Member"))) {
						// Domain and Member string/restricted string element types
						
						result = false;
						reportError("6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_27",
										new String[] { qName }),
								new ElementDecl[] { elemDecl }, 1);
					}
					if (EM_6_7_28 && (elemName != null)) {
						// period type for domain and member string/restricted string element types
						String attrValue = elemDecl
								.getPeriodType();
						// Unlike 6.7.21, a missing period type fails here, because null does not
						// equal "duration".
						if (!"duration".equals(attrValue)) {
							// member/domain elements must be of type duration in
							// xbrli:periodType
							result = false;
							reportError("6.7.28",
									"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
									MessageCreator.createMessage("edgarManual.err6_7_28",
											new String[] { qName }),
									new ElementDecl[] { elemDecl }, 1);
						}
					}
				}
				// EDGAR Filer Manual 6.7.29
				if (EM_6_7_29 && isStringExceedInUTF8ByteCount(elemName, 200)) {
					result = false;
					reportError("6.7.29",
						"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
							MessageCreator.createMessage("edgarManual.err6_7_29_element",
									new String[] { elemName }),
									new ElementDecl[] { elemDecl }, 1);
				}
				
			}

			// EDGAR Filer Manual 6.7.29
			if (EM_6_7_29) {
				// SimpleType section
				SimpleTypeList simpleTypeList = schema.getSimpleTypes();	// Obtain the simple types
				int simpleTypeListCount = simpleTypeList.size();
				for(int simpleTypeIndex = 0; simpleTypeIndex < simpleTypeListCount; simpleTypeIndex++){
					SimpleType stDecl = simpleTypeList.get(simpleTypeIndex);
					// Obtain the name attribute
					String stName = stDecl.getName();

					if (isStringExceedInUTF8ByteCount(stName, 200)) {
						result = false;
						reportError("6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType",
										new String[] { stName }),
										new SimpleType[] { stDecl }, 1);
					}
				}

				// ComplexType section
				ContentTypeList contentTypeList = schema.getContentTypes();	// Obtain the content types
				int contentTypeListCount = contentTypeList.size();
				for(int contentTypeIndex = 0; contentTypeIndex < contentTypeListCount; contentTypeIndex++){
					ContentType ctDecl = contentTypeList.get(contentTypeIndex); 
					// Obtain the name attribute
					String ctName = ctDecl.getName();

					if (isStringExceedInUTF8ByteCount(ctName, 200)) {
						result = false;
						reportError("6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_complexType",
										new String[] { ctName }),
										new ContentType[] { ctDecl }, 1);
					}
				}
			}

		}
		// A single false from any schema makes the whole run false. Reporting still continues
		// through every schema.
		return result;
	}

}
