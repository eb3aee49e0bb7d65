package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EDGAR Filer Manual rule components.
 * 
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
	// Standard label roles
	private static final HashSet standardLabelRoleBag;

	// Standard reference roles
	private static final HashSet standardReferenceRoleBag;

	private List extensionSchemaList = null;

	// Link roles of the balance sheet and income statement (used by 6.8.11)
	private List linkroleForBSorPL = null;

	/**
	 * Runs the enabled schema-level rules over every schema in extensionSchemaList, one flag per
	 * rule, and reports every failure rather than stopping at the first. Returns false if any
	 * enabled rule failed. Notices reported at level 3 without clearing valid_1 do not change the
	 * result. extensionSchemaList must be set before this is called. linkroleForBSorPL may be null
	 * or empty, which turns the 6.8.11 element check off.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(
			Instance instance, boolean checkEM674, boolean checkEM677, boolean checkEM678, boolean checkEM679,
			boolean checkEM6711, boolean checkEM6712, boolean checkEM6713, boolean checkEM6715, boolean checkEM6716,
			boolean checkEM6717, boolean checkEM6718, boolean checkEM6719, boolean checkEM6720, boolean checkEM6721,
			boolean checkEM6722, boolean checkEM6723, boolean checkEM6724, boolean checkEM6725, boolean checkEM6726,
			boolean checkEM6727, boolean checkEM6728, boolean checkEM685, boolean checkEM6811, boolean checkEM6115) {

		// The 6.8.5 notice is reported at level 3 on every run where the check is enabled, before
		// any element is examined. It does not affect the result.
		if (checkEM685) {
			reportError("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage("edgarManual.msg6_8_5"), null, 3);
		}

		if (checkEM6811) {
			if (linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()) {
				reportError("6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), null,
						3);
			}
			// When there are no balance sheet or income statement link roles, the per-element
			// 6.8.11 check is disabled for the whole run, after the skip notice above.
			checkEM6811 &= linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();
		}
		boolean valid_1 = true;
		List sl = null;
		if (checkEM6716) {
			// sl is fetched only when 6.7.16 is enabled, and it is read only under that same flag.
			sl = getPublicSchema( instance );
		}
		// An empty extension schema list skips every per-schema check, and the method returns
		// true.
		for (int index = 0, schemaCount = extensionSchemaList.size(); index < schemaCount; ++index) {
			XMLSchema curDTO = (XMLSchema) extensionSchemaList.get(index);
			// Loop role type declarations
			// link:roleType element must contain a link:definition child
			// element (6.7.12)
			// link:roleType element must have a link:usedOn child element for
			// any of presentationLink, definitionLink, and calculationLink
			// that is applicable (6.7.11-12)

			// Perform checks relevant to role type list in this/current schema

			String targetNamespace = curDTO.getTargetNamespace();
			// A null targetNamespace is treated as "", so the string calls below do not fail. Such
			// a schema falls into the 6.7.4 format error.
			if (targetNamespace == null) {
				targetNamespace = "";
			}
			String[] targetNamespaceParts = tokenizeNamespace(targetNamespace);
			// {scheme} e.g., http
			String targetNamespaceScheme = "";
			// {authority}
			String targetNamespaceAuthority = "";

			// With fewer than two namespace parts, the authority stays "" and possibly the scheme
			// too. The 6.7.9 and 6.7.13 comparisons below then run against those empty values.
			switch (targetNamespaceParts.length) {
			case 0:
				// If no schema parts exist, then use defaults 
				break;
			case 1:
				targetNamespaceScheme = targetNamespaceParts[0];
				break;
			default:
				targetNamespaceScheme = targetNamespaceParts[0];
				targetNamespaceAuthority = targetNamespaceParts[1];
			}

			// Check targetNamespace format (6.7.4)
			if (checkEM674) {
				String authority = null;
				String versionDate = null;

				if (authority != null && versionDate != null) {
					String expectedNamespace = "http://" + authority + "/" + versionDate;

					// Check http://{authority}/{versionDate}
					if (!targetNamespace.equals(expectedNamespace)) {

						valid_1 = false;
						reportError(
								"6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_4",
												new String[] {
														targetNamespace,
														expectedNamespace }),
												new XMLSchema[] { curDTO }, 1);

					} // end of if (!targetNamespace.equals(expectedNamespace))
				}// end of (authority != null && versionDate != null) {

				else if (URIUtils.isValidURI(targetNamespace)
						&& targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}" 
								)) {
					// Takes the last path segment and drops hyphens, so a namespace ending in
					// "/2009-01-31" gives "20090131". The regex also allows mixed forms such as
					// "2009-0131".
					String versionDatePart = targetNamespace
							.substring(targetNamespace.lastIndexOf('/') + 1);
					// remove hyphen
					versionDatePart = versionDatePart.replaceAll("-", "");
					
					// A new formatter is made for each schema because SimpleDateFormat keeps
					// mutable state between calls.
					DateFormat format = new SimpleDateFormat("yyyyMMdd");
					// Non-lenient parsing rejects impossible dates such as month 13 or day 32,
					// which the digit-only regex above lets through.
					format.setLenient(false);
					try {
						format.parse(versionDatePart);
					} catch (ParseException e) {
						valid_1 = false;
						reportError(
								"6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_4_format",
												new String[] {
														targetNamespace }),
												new XMLSchema[] {curDTO},
												1);
					}
				}// end of URIFormat, version date format
				else {
					valid_1 = false;
					reportError(
							"6.7.4",
									"The targetNamespace attribute must match http://{authority}/{versionDate}",
									MessageCreator
									.createMessage(
											"edgarManual.err6_7_4_format",
											new String[] { targetNamespace }),
											new XMLSchema[] {curDTO }, 1);
				}
			}

			// targetrNamespce prefix separator check:
			if (checkEM677 ) {
				if (curDTO.getTargetNamespace() != null) {
					String packetPrefix = curDTO.getNamespacePrefix(curDTO
							.getTargetNamespace());
					// Only the prefix bound to the target namespace is checked. A schema with no
					// such binding passes 6.7.7.
					if (packetPrefix != null && packetPrefix.indexOf('_') >= 0) {
						valid_1 = false;
						reportError(
								"6.7.7",
										"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_7",
												new String[] {
														packetPrefix,
														curDTO.getTargetNamespace() }),
														new XMLSchema[] {curDTO }, 1);
					}
				}
			}

			// No embedded inline linkbase check
			if (checkEM678 ) {
				// Any XLink declaration inside the schema counts as an embedded linkbase and fails
				// 6.7.8.
				if (curDTO.getXLinkDecls().size() > 0) {
					valid_1 = false;
					reportError(
							"6.7.8",
									"Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
									MessageCreator.createMessage("edgarManual.err6_7_8",
											new String[] {URIUtils
											.getUnescapedSystemId(curDTO.getSystemId()) }),
											new XMLSchema[] { curDTO }, 1);
				}
			}
			RoleTypeList roleTypeList = curDTO.getRoleTypes();
			RoleType curRoleType;
			for (int i = 0, size = roleTypeList.size(); i < size; ++i) {
				curRoleType = roleTypeList.get(i);
				// roleURI prefix check (6.7.9)
				if (checkEM679) {
					String roleURI = curRoleType.getRoleURI();
					// Tokenize
					String[] roleURIParts = tokenizeNamespace(roleURI);

					// {scheme}
					String roleURIScheme = "";
					// {authority}
					String roleURIAuthority = "";

					boolean isValid = true;
					// A roleURI that yields fewer than two parts cannot match the target namespace
					// and always fails 6.7.9.
					if (roleURIParts.length < 2) {
						isValid = false;
					} else {
						roleURIScheme = roleURIParts[0];
						roleURIAuthority = roleURIParts[1];
						if (!roleURIScheme.equals(targetNamespaceScheme)
								|| !roleURIAuthority
								.equals(targetNamespaceAuthority)) {
							isValid = false;
						}
					}

					if (isValid == false) {
						valid_1 = false;
						reportError(
								"6.7.9",
										"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
										MessageCreator.createMessage(
												"edgarManual.err6_7_9",
												new String[] { targetNamespaceScheme,
														targetNamespaceAuthority,
														curRoleType.getRoleURI() }),
														new RoleType[] { curRoleType }, 1);
					}

					// The last segment after "/role/" must follow LC3. For example, a roleURI
					// ending in "/role/BalanceSheet" yields "BalanceSheet". This check is
					// independent of the scheme and authority check above, so one role can get two
					// 6.7.9 errors.
					Pattern usercpattern = Pattern.compile(".*/role/([^/]+)$");
					Matcher pmatcher = usercpattern.matcher(roleURI);
					if (pmatcher.matches()) {
						String userPart = pmatcher.group(1);
						// This buffer is passed to checkLC3, and its text becomes the detail
						// argument of the message.
						StringBuffer buf = new StringBuffer(" ");
						if (!checkLC3(userPart, buf)) {
							valid_1 = false;
							reportError(
									"6.7.9",
											"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_9_2",
													new String[] {
															curRoleType.getRoleURI(),
															buf.toString() }),
															new RoleType[] { curRoleType }, 2);
						}
					} else {
						valid_1 = false;
						reportError(
								"6.7.9",
										"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
										MessageCreator.createMessage(
												"edgarManual.err6_7_9_2",
												new String[] {
														curRoleType.getRoleURI(),
														"" }),
														new RoleType[] { curRoleType }, 2);
					}
				}

				// roleUsedOn test
				if (checkEM6711) {
					boolean foundPresentationLinkUsedOn = false;
					boolean foundDefinitionLinkUsedOn = false;
					boolean foundCalculationLinkUsedOn = false;

					UsedOnList usedOnList = curRoleType.getUsedOns();
					UsedOn curUsedOn;
					for (int j = 0, usedOnCount = usedOnList.size(); j < usedOnCount; ++j) {
						curUsedOn = usedOnList.get(j);
						// Only usedOn entries in the XBRL 2003 linkbase namespace count toward the
						// three flags. Entries in other namespaces are ignored.
						if ("http://www.xbrl.org/2003/linkbase".equals(curUsedOn
								.getNamespaceURI())) {
							String usedOnLocalName = curUsedOn.getLocalName();
							if ("calculationLink".equals(usedOnLocalName)) {
								foundCalculationLinkUsedOn = true;
							}

							else if ("definitionLink"
									.equals(usedOnLocalName)) {
								foundDefinitionLinkUsedOn = true;
							} else if ("presentationLink"
									.equals(usedOnLocalName)) {
								foundPresentationLinkUsedOn = true;
							}
						}
					}

					// The usedOn rule is all-or-none over the three link types. Declaring none or
					// all three passes, and any one or two of them fails.
					if ((foundDefinitionLinkUsedOn == false)
							&& (foundCalculationLinkUsedOn == false)
							&& (foundPresentationLinkUsedOn == false))
					{
						// Do nothing
					}

					else if ((foundDefinitionLinkUsedOn == true)
							&& (foundCalculationLinkUsedOn == true)
							&& (foundPresentationLinkUsedOn == true)) {
						// do nothing
					}

					else
					{
						valid_1 = false;
						reportError(
								"6.7.11",
										"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_11",
												new String[] { curRoleType
												.getRoleURI() }),
												new RoleType[] { curRoleType }, 1);
					}
				}

				// roleTypeDefinition test
				if (checkEM6712) {
					// Roles in standardLabelRoleBag or standardReferenceRoleBag are exempt from
					// the 6.7.12 definition checks.
					if (!standardLabelRoleBag
							.contains(curRoleType.getRoleURI())
							&& !standardReferenceRoleBag
							.contains(curRoleType.getRoleURI())) {
						Definition defElem = curRoleType.getDefinition();
						// not found -> ERROR
						if (defElem == null || defElem.getValue() == null
								|| defElem.getValue().trim().length() == 0) {
							valid_1 = false;
							reportError(
									"6.7.12",
											"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_12_defmissing",
													new String[] { curRoleType
													.getRoleURI() }),
													new RoleType[] { curRoleType }, 1);
						} else {

							String defString = defElem.getValue();
							// A definition with leading or trailing whitespace is rejected before
							// the format check, so the format regex only sees trimmed text.
							if (defString.matches(".*(\r|\n).*")
									|| defString.length() != defString.trim()
									.length()) {
								valid_1 = false;
								reportError(
										"6.7.12",
												"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
												MessageCreator.createMessage(
														"edgarManual.err6_7_12_whitespace",
														new String[] {
																curRoleType
																.getRoleURI(),
																defString }),
																new RoleType[] { curRoleType }, 1);
							} else {
								// The definition must look like "100 - Statement - Balance Sheet":
								// digits, then " - ", then one of the four category words, then "
								// - " and a title.
								if (!defString
										.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
									valid_1 = false;
									reportError(
											"6.7.12",
													"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
													MessageCreator
													.createMessage(
															"edgarManual.err6_7_12_nodashordigit",
															new String[] {
																	curRoleType
																	.getRoleURI(),
																	defString }),
																	new RoleType[] { curRoleType }, 1);
								} else {
									// A definition that passes the format check still gets a level
									// 3 manual-check notice, because its ordering and title
									// content are not verified here. valid_1 is left unchanged.
									reportError(
											"6.7.12",
													"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
													MessageCreator
													.createMessage(
															"edgarManual.err6_7_12_manualcheck",
															new String[] { curRoleType
															.getRoleURI() }),
															new RoleType[] { curRoleType }, 3);

								}
							}
						}
					}
				}
			}

			// Arcrole declarations
			ArcroleTypeList arcroleTypeList = curDTO.getArcroleTypes();
			ArcroleType curArcroleType;
			for (int i = 0, size = arcroleTypeList.size(); i < size; ++i) {
				curArcroleType = arcroleTypeList.get(i);
				// arcroleURI prefix check (6.7.13)
				if (checkEM6713) {
					String arcroleURI = curArcroleType.getArcroleURI();
					// Tokenize
					String[] arcroleURIParts = tokenizeNamespace(arcroleURI);

					// {scheme}
					String arcroleURIScheme = "";
					// {authority}
					String arcroleURIAuthority = "";

					boolean isValid = true;
					// An arcroleURI that yields fewer than two parts always fails 6.7.13.
					if (arcroleURIParts.length < 2) {
						isValid = false;
					} else {
						arcroleURIScheme = arcroleURIParts[0];
						arcroleURIAuthority = arcroleURIParts[1];
						if (!arcroleURIScheme.equals(targetNamespaceScheme)
								|| !arcroleURIAuthority
								.equals(targetNamespaceAuthority)) {
							isValid = false;
						}
					}

					if (isValid == false) {
						valid_1 = false;
						reportError(
								"6.7.13",
										"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_13",
												new String[] { targetNamespaceScheme,
														targetNamespaceAuthority,
														curArcroleType
														.getArcroleURI() }),
														new ArcroleType[] { curArcroleType }, 1);
					}

					// The same LC3 rule as for roles, applied to the segment after "/arcrole/".
					Pattern usercpattern = Pattern
							.compile(".*/arcrole/([^/]+)$");
					Matcher pmatcher = usercpattern.matcher(arcroleURI);
					if (pmatcher.matches()) {
						String userPart = pmatcher.group(1);
						StringBuffer buf = new StringBuffer(" ");
						if (!checkLC3(userPart, buf)) {
							valid_1 = false;
							reportError(
									"6.7.13",
											"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
											MessageCreator
											.createMessage(
													"edgarManual.err6_7_13_2",
													new String[] {
															curArcroleType
															.getArcroleURI(),
															buf.toString() }),
															new ArcroleType[] { curArcroleType }, 2);
						}
					} else {
						valid_1 = false;
						reportError(
								"6.7.13",
										"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
										MessageCreator
										.createMessage(
												"edgarManual.err6_7_13_2",
												new String[] { curArcroleType
												.getArcroleURI(),
												"" }),
												new ArcroleType[] { curArcroleType }, 2);
					}
				}

				if (checkEM6715) {
					Definition defElem = curArcroleType.getDefinition();
					// Error if not specified, or blank
					if (defElem == null || defElem.getValue() == null
							|| defElem.getValue().trim().length() == 0) {
						valid_1 = false;
						reportError(
								"6.7.15",
										"A link:arcroleType element must have a nonempty link:definition.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_15",
												new String[] { curArcroleType
												.getArcroleURI() }),
												new ArcroleType[] { curArcroleType }, 1);
					}
				}

			}

			//
			// Perform multiple checks in the same loop
			//
			ElementDeclList elemDeclList = curDTO.getElementDecls();
			ElementDecl curElemDecl;

			for (int i = 0, size = elemDeclList.size(); i < size; ++i) {
				curElemDecl = elemDeclList.get(i);

				// 6.8.5 LC3 check
				if (checkEM685) {
					// The helper results are folded into valid_1. Reporting is left to the
					// helpers.
					if (!checkLC3(curElemDecl)) {
						valid_1 = false;
					}
				}

				// 6.8.11 xbrli:balance check
				if (checkEM6811) {
					if (!checkMonetaryItemBalanceInBSPL(curElemDecl)) {
						valid_1 = false;
					}
				}
				
				if (checkEM6115) {
					if (!checkEM_6_11_5(curElemDecl)) {
						valid_1 = false;
					}
				}

				// name may be null. The 6.7.16, 6.7.23, 6.7.24, 6.7.26, 6.7.27 and 6.7.28 checks
				// skip such elements.
				String name = curElemDecl.getName();
				String id = curElemDecl.getId();
				String elemQName = getElementDeclQName(curElemDecl);

				// Uniqueness of element name check in relation to all parsed
				// schemas
				// (6.7.16)
				if (checkEM6716) {
					if (name != null) {
						boolean isNameValid = true;
						String errMsg = "Element name [" + name
								+ "] in company extension {"
								+ curDTO.getTargetNamespace()
								+ "} is also defined in ";
						// One error is reported per element, however many public schemas declare
						// the same name.
						for (int schIndex = 0, schNum = sl.size(); schIndex < schNum; ++schIndex) {
							XMLSchema cmpE = (XMLSchema) sl
									.get(schIndex);
							ElementDecl cmpElemDecl = cmpE
									.getElementDeclByName(name);
							if (cmpElemDecl != null) {
								// Collision occurred
								isNameValid = false;
								errMsg += " {" + cmpE.getTargetNamespace()
								+ "}";
							}
						}

						if (isNameValid == false) {
							valid_1 = false;
							reportError(
									"6.7.16",
											"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_16",
													new String[] { name }),
													new ElementDecl[] { curElemDecl }, 1);
						}

					}
				}

				// id attribute check (6.7.17)
				if (checkEM6717) {

					// For example, prefix "abc" and name "Revenue" require id "abc_Revenue".
					String requiredId = StringUtils.getNonNullString(curElemDecl
							.getPrefix())
							+ "_"
							+ StringUtils.getNonNullString(curElemDecl.getName());
					if (!(requiredId.equals(id))) {
						valid_1 = false;
						reportError(
								"6.7.17",
										"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_17",
												new String[] {
														requiredId,
														StringUtils
														.getNonNullString(id) }),
														new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// nillable check (6.7.18)
				if (checkEM6718) {
					if (curElemDecl.isNillable() != true) {
						valid_1 = false;
						reportError(
								"6.7.18",
										"The nillable attribute value of an xsd:element must equal 'true'.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_18",
												new String[] { elemQName }),
												new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// substitutionGroup check (6.7.19)
				if (checkEM6719) {
					if (curElemDecl.isTupleDecl()) {
						valid_1 = false;
						reportError(
								"6.7.19",
										"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_19",
												new String[] { elemQName }),
												new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// XBRL dimension extension typedDomainRef prohibiting test
				// (6.7.20)
				if (checkEM6720) {
					if (curElemDecl.getUserAttrs().getIndex(
							"http://xbrl.org/2005/xbrldt",
					"typedDomainRef") >= 0) {
						valid_1 = false;
						reportError(
								"6.7.20",
										"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_20",
												new String[] { elemQName }),
												new ElementDecl[] { curElemDecl }, 1);
					}
				}

				// abstractness -> periodType attribute check (6.7.21)
				if (curElemDecl.isAbstract()) {
					if (checkEM6721) {
						// An abstract element with no periodType passes 6.7.21. Only a value other
						// than "duration" fails.
						String periodType = curElemDecl.getPeriodType();
						if (periodType != null
								&& !"duration".equals(periodType)) {
							valid_1 = false;
							reportError(
									"6.7.21",
											"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_21",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

					// abstractness -> string check
					if (checkEM6722) {
						// Both the local name and the XBRL 2003 instance namespace must match, so
						// a stringItemType from any other namespace fails.
						if (!"stringItemType".equals(curElemDecl
								.getTypeLocalName())
								|| !"http://www.xbrl.org/2003/instance"
									.equals(curElemDecl
											.getTypeNamespaceURI())) {
							valid_1 = false;
							reportError(
									"6.7.22",
											"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_22",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

				}
				// endof if curElemDecl isAbstract

				// Axis relevant constraints (6.7.23)
				if (checkEM6723) {
					if (name != null) {
						boolean endsWithAxis = name.endsWith("Axis");
						boolean hasDimensionItemSubgroup = ("dimensionItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));
						// This is an if-and-only-if rule. "SegmentAxis" without a dimensionItem
						// substitution group fails, and so does a dimensionItem element named
						// "Segment".
						if (endsWithAxis && !hasDimensionItemSubgroup
								|| !endsWithAxis && hasDimensionItemSubgroup) {
							valid_1 = false;
							reportError(
									"6.7.23",
											"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_23",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}

				// Table ends with name -> hypercubeItem subgroup (6.7.24)
				if (checkEM6724) {
					if (name != null) {
						boolean endsWithTable = name.endsWith("Table");
						boolean hasHypercubeItemSubgroup = ("hypercubeItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));
						// Same two-way rule as 6.7.23: a "Table" suffix goes with a hypercubeItem
						// substitution group and nothing else.
						if (endsWithTable && !hasHypercubeItemSubgroup
								|| !endsWithTable && hasHypercubeItemSubgroup) {
							valid_1 = false;
							reportError(
									"6.7.24",
											"The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_24",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}

				// 6.7.25 check
				if (checkEM6725) {
					// Only item declarations are checked, so tuple declarations never fail 6.7.25.
					if (curElemDecl.isItemDecl()) {
						boolean hasHypercubeItemSubgroup = ("hypercubeItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));

						boolean hasDimensionItemSubgroup = ("dimensionItem"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));

						boolean hasItemSubgroup = ("item"
								.equals(curElemDecl
										.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance"
											.equals(curElemDecl
													.getSubstitutionGroupNamespaceURI()));

						if ( !hasHypercubeItemSubgroup
								&& !hasDimensionItemSubgroup && !hasItemSubgroup) {
							valid_1 = false;
							reportError(
									"6.7.25",
									"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
									MessageCreator.createMessage(
											"edgarManual.err6_7_25",
											new String[] { elemQName }),
											new ElementDecl[] { curElemDecl },
											1);
						}
					}
				}

				// 6.7.26 check
				if (checkEM6726) {
					if (name != null) {
						boolean endsWithLineItems = name.endsWith("LineItems");

						// This rule is one-way. An abstract element without the "LineItems" suffix
						// is not reported here.
						if (endsWithLineItems && !curElemDecl.isAbstract()) {
							valid_1 = false;
							reportError(
									"6.7.26",
											"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_26",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}

				// 6.7.27 check
				if (checkEM6727) {
					if (name != null) {
						// name check
						boolean endsWithDomain = name.endsWith("Domain")
								|| name.endsWith("Member");

						// type check
						boolean isDomainItem = ("domainItemType".equals(curElemDecl
								.getTypeLocalName()) && isUsTypeURI(curElemDecl
										.getTypeNamespaceURI()));

						// Forward direction: a "Domain" or "Member" name requires domainItemType.
						// The reverse direction is checked in the block below.
						if (endsWithDomain && !isDomainItem) {
							valid_1 = false;
							reportError(
									"6.7.27",
											"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_27_invalidtype",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}
				}
				// 6.7.27 check backward direction
				if ("domainItemType".equals(curElemDecl.getTypeLocalName())
						&& isUsTypeURI(curElemDecl.getTypeNamespaceURI())) {
					if (checkEM6727) {
						if (name != null && !name.endsWith("Domain")
								&& !name.endsWith("Member")) {
							valid_1 = false;
							reportError(
									"6.7.27",
											"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
											MessageCreator.createMessage(
													"edgarManual.err6_7_27",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

					// 6.7.28
					if (checkEM6728) {
						// Unlike 6.7.21, a missing periodType fails here, because null is not
						// equal to "duration".
						if (name != null
								&& !"duration".equals(curElemDecl
										.getPeriodType())) {
							valid_1 = false;
							reportError(
									"6.7.28",
											"If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_28",
													new String[] { elemQName }),
													new ElementDecl[] { curElemDecl }, 1);
						}
					}

				}
			} // for each element decl
		} // for each xbrl schema
		// valid_1 is false if any enabled rule reported a level 1 or level 2 failure above.
		return valid_1;
	}
}
