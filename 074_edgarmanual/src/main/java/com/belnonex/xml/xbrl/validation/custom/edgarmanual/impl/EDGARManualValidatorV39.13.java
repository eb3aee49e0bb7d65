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
 * Runs the EDGAR manual checks, each switched on by its own flag. Every failure is passed to
 * reportError, whose last argument is 1, 2 or 3; naming problems of role and arcrole URIs use 2
 * and notices use 3.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {

	/**
	 * Standard reference roles (official-ref-role).
	 */
	private static final HashSet standardReferenceRoleBag;

	/**
	 * Standard label roles (official-label-role).
	 */
	private static final HashSet standardLabelRoleBag;

	/**
	 * Must be set before the check method runs, because its loop reads the size without a null
	 * test.
	 */
	private List extensionSchemaList = null;
	/**
	 * When null or empty, 6.8.11 is reported as skipped and no element is tested for it.
	 */
	private List linkroleForBSorPL = null;

	private String usTypeURI = "";

	/**
	 * When false, the checkLC3 name tests of 6.7.9, 6.7.13 and 6.8.5 are skipped; the other parts
	 * of those checks still run.
	 */
	private boolean lc3CheckEnabled = true;

	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

	// Runs the EDGAR manual checks on the target namespaces, role types,
	// arcrole types, element declarations and simple and complex types of
	// the extension schemas.
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
			final Instance theInstance, final boolean check674,
			final boolean check677, final boolean check678,
			final boolean check679, final boolean check6711,
			final boolean check6712, final boolean check6713,
			final boolean check6715, final boolean check6716,
			final boolean check6717, final boolean check6718,
			final boolean check6719, final boolean check6720,
			final boolean check6721, final boolean check6722,
			final boolean check6723, final boolean check6724,
			final boolean check6725, final boolean check6726,
			final boolean check6727, final boolean check6728,
			final boolean check6729, final boolean check6730,
			final boolean check685, boolean check6811,
			final boolean checkEM_6_11_5) {

		// Reported once per call, before the loop; the per-element 6.8.5 test still runs for each
		// element below.
		if (check685) {
			// 6.8.5 is reserved; only a notice is reported.
			this.reportError("6.8.5", "Reserved.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"), null,
					3);
		}

		// check6811 is not final because it is reassigned below. After this block it is true only
		// when at least one balance sheet or income statement link role is known; otherwise a
		// single severity 3 notice replaces the per-element check.
		if (check6811) {
			if (this.linkroleForBSorPL == null
					|| this.linkroleForBSorPL.isEmpty()) {
				this.reportError("6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
						null, 3);

			}

			// If BS or PL section does not exist, checkMonetaryItemBalanceInBSPL method will not be executed.
			check6811 = !(this.linkroleForBSorPL == null || this.linkroleForBSorPL
					.isEmpty());
		}

		boolean isValid = true; // Result of checks
		List publicInstalledSchemaList = null;

		// Loaded once for all schemas and only when 6.7.16 is on. The list is read only under the
		// same flag, so it being null otherwise is never seen.
		if (check6716) {
			publicInstalledSchemaList =
				this.getPublicSchema(theInstance);
		}

		// Every schema is checked in full. isValid only accumulates failures, so one error never
		// stops later checks or later schemas.
		for (int i = 0, len = this.extensionSchemaList.size(); i < len; i++) {

			XMLSchema extensionSchema = (XMLSchema) this.extensionSchemaList
					.get(i);

			// These are variables to build standard format messages.
			String tmpStdTNS = null;
			// These are shared by all checks of one schema and overwritten before each report, so
			// no value carries meaning from one check to the next.
			String tmpLN = null;

			// Arrays passed to this.reportError(..)
			XMLSchema[] tmp1EDecls = null; // XMLSchema
			RoleType[] tmp1RType = null; // RoleType
			ElementDecl[] tmp1EDeclArray = null; // ElementDecl
			ArcroleType[] tmp1ArcType = null; // ArcroleType

			// 6.7.4 check (Target namespace format)
			String namespace = extensionSchema.getTargetNamespace();
			// A missing namespace is treated as empty so that the string calls below need no null
			// test.
			if (namespace == null) {
				namespace = "";
			}

			// Split by "/", and store parts of each token.
			final String[] uriPartArray = this.tokenizeNamespace(namespace);

			// These stay empty when the namespace lacks the parts. Every role and arcrole URI of
			// this schema is compared against them in 6.7.9 and 6.7.13.
			String scheme = "";
			String authority = "";

			// Storing scheme and authority part.
			switch (uriPartArray.length) {
			case 0:
				// Scheme and authority parts are missing.
				break;

			case 1:
				// Authority part is missing.
				scheme = uriPartArray[0];

				break;

			default:
				// There are multiple separated parts in target namespace.
				scheme = uriPartArray[0];
				authority = uriPartArray[1];

				break;
			}

			if (check674) {
				final String _tmpAuthority = null;
				final String _tmpVersionDate = null;

				if (_tmpAuthority != null && _tmpVersionDate != null) {
					final String assumptionNS = "http://" + _tmpAuthority + "/" + _tmpVersionDate;

					if (!namespace.equals(assumptionNS)) {
						isValid = false;
						tmpStdTNS = namespace;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_4",
										new String[] {
											tmpStdTNS,
											assumptionNS
										}), tmp1EDecls,
								1);
					}
				}
				// Authority and version date are not known; check the format only.
				else {

					// The namespace is a valid URI of the form
					// http://{authority}/{versionDate}.
					if (URIUtils.isValidURI(namespace) &&
							namespace.matches("http://[^/]+/[^/]+")) {

						final int pos = namespace.lastIndexOf('/');
						final String dateString =
							namespace.substring(pos + 1);

						// Parse by yyyyMMdd format.
						try {
							// SimpleDateFormat keeps parse state in the instance, so each use is
							// synchronized on the field; the formatter is shared by every call on
							// this validator.
							synchronized (this.dateFormat674_1) {
								// Non-lenient parsing rejects dates such as "20230229" or
								// "20241301" instead of rolling them over into the next month or
								// year.
								this.dateFormat674_1.setLenient(false);
								this.dateFormat674_1.parse(dateString);
							}
						} catch (final ParseException pe) {
							// The date string could not be parsed by format yyyyMMdd.
							// Parse by yyyy-MM-dd format.

							try {
								synchronized (this.dateFormat674_2) {
									this.dateFormat674_2.setLenient(false);
									this.dateFormat674_2.parse(dateString);
								}
								// The date string was parsed by format yyyy-MM-dd.
								// Its digits must also follow that layout exactly.
								if (!dateString
										.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
									isValid = false;
									tmpStdTNS = namespace;
									tmp1EDecls = new XMLSchema[] {
										extensionSchema
									};
									this.reportError(
											"6.7.4",
											"The targetNamespace attribute must match http://{authority}/{versionDate}.",
											MessageCreator.createMessage(
													"edgarManual.err6_7_4_format",
													new String[] {
														tmpStdTNS
													}), tmp1EDecls,
											1);
								}
							} catch (final ParseException pe2) {
								isValid = false;
								tmpStdTNS = namespace;
								tmp1EDecls = new XMLSchema[] {
									extensionSchema
								};
								this.reportError(
										"6.7.4",
										"The targetNamespace attribute must match http://{authority}/{versionDate}.",
										MessageCreator.createMessage(
												"edgarManual.err6_7_4_format",
												new String[] {
													tmpStdTNS
												}), tmp1EDecls,
										1);
							}
						}
					} else {
						isValid = false;
						tmpStdTNS = namespace;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_4_format",
										new String[] {
											tmpStdTNS
										}), tmp1EDecls,
								1);
					}
				}
			}

			// 6.7.7 check
			if (check677) {
				// This tests the original value, so a schema without a targetNamespace skips 6.7.7
				// entirely.
				if (extensionSchema.getTargetNamespace() != null) {

					// Check Namespace prefix including underscore(_) character.
					final String _NSPrefixKey = extensionSchema
						.getNamespacePrefix(extensionSchema
								.getTargetNamespace());

					// Three outcomes: a prefix with an underscore reports err6_7_7, no prefix
					// reports err6_7_7_1, and any other prefix passes.
					if (_NSPrefixKey != null && _NSPrefixKey.indexOf('_') >= 0) {
						// The prefix contains an underscore
						isValid = false;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.7",
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_7",
										new String[] {
											_NSPrefixKey,
											extensionSchema
												.getTargetNamespace()
										}), tmp1EDecls,
								1);
					} else if (_NSPrefixKey == null) {
						// The prefix does not exist
						isValid = false;
						tmp1EDecls = new XMLSchema[] {
							extensionSchema
						};
						this.reportError(
								"6.7.7",
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_7_1",
										new String[] {
											extensionSchema
												.getTargetNamespace()
										}), tmp1EDecls,
								1);
					}
				}
			}

			// String byte check for 6.7.30 ( <= 255byte)
			if (check6730) {

				// The limit counts UTF-8 bytes, not characters: 128 two-byte characters such as
				// "é" make 256 bytes and fail.
				if (this.isStringExceedInUTF8ByteCount(namespace, 255)) {
					isValid = false;
					tmp1EDecls = new XMLSchema[] {
						extensionSchema
					};
					this.reportError(
							"6.7.30",
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_30_targetNS",
									new String[] {
										extensionSchema.getTargetNamespace()
									}), tmp1EDecls,
							1);
				}
			}

			// 6.7.8 check: there are no "embedded" linkbases. (i.e. No linkbase
			// declaration inside a schema file)
			if (check678) {
				// Any XLink declaration inside the schema counts as an embedded linkbase.
				if (extensionSchema.getXLinkDecls().size() > 0) {
					isValid = false;
					tmp1EDecls = new XMLSchema[] {
						extensionSchema
					};
					this.reportError(
							"6.7.8",
							"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_8",
									new String[] {
										URIUtils
												.getUnescapedSystemId(extensionSchema
														.getSystemId())
									}), tmp1EDecls,
							1);
				}
			}

			// link:roleType element check
			RoleTypeList tmpRTypeList = extensionSchema.getRoleTypes();
			for (int j = 0, jLen = tmpRTypeList.size(); j < jLen; j++) {

				RoleType roleType = tmpRTypeList.get(j);

				// 6.7.9 check, RoleType check
				if (check679) {

					// String parts of each entry.
					// For a target namespace, there are at least two parts
					// including scheme and authority.
					String tmpScheme = "";
					String tmpAuthority = "";

					String roleURI = roleType.getRoleURI();

					boolean isValid_inner = true;

					// Split by "/", and store parts of each token.
					final String[] NSPartArrayOfRoleURI = this
							.tokenizeNamespace(roleURI);

					switch (NSPartArrayOfRoleURI.length) {

					// With fewer than two parts there is nothing to compare, so the URI is treated
					// as mismatching.
					case 0:
					case 1:
						// With fewer than two parts, scheme or authority is missing.
						isValid_inner = false;
						break;

					default:
						tmpScheme = NSPartArrayOfRoleURI[0];
						tmpAuthority = NSPartArrayOfRoleURI[1];

						// Compare between scheme and authority of each parts in a target namespace.
						if (!tmpScheme.equals(scheme)
								|| !tmpAuthority.equals(authority)) {
							isValid_inner = false;
						}
					}

					// A role type can receive both this scheme and authority error and the naming
					// error below, since both tests always run.
					if (!isValid_inner) {
						isValid = false;
						this.reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_9",
										new String[] {
												scheme,
												authority,
												roleType.getRoleURI() }),
								new RoleType[] {
										roleType
								},
								1);
					}

					// Group 1 is the last path segment after "/role/": ".../role/BalanceSheet"
					// yields "BalanceSheet". A trailing slash or a missing "/role/" segment does
					// not match and is reported with an empty name.
					final Pattern pattern_roleURI =
						Pattern.compile(".*/role/([^/]+)$");

					final Matcher matcher = pattern_roleURI.matcher(roleURI);

					// roleURI should match ".*/role/[^/]+$"
					if (matcher.matches()) {
						// Take matched part.
						tmpLN = matcher.group(1);

						// On failure, the contents of msg2 after checkLC3 replace the name in the
						// message.
						final StringBuffer msg2 = new StringBuffer(" ");
						if (this.lc3CheckEnabled &&
								!this.checkLC3(tmpLN, msg2)) {

							isValid = false;
							tmpStdTNS = roleType.getRoleURI();
							tmpLN = msg2.toString(); // Swap local name.

							tmp1RType = new RoleType[] {
								roleType
							};

							this.reportError(
									"6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_9_2",
													new String[] {
															tmpStdTNS, tmpLN }),
									tmp1RType,
									2);
						}
					} else {
						isValid = false;
						tmpStdTNS = roleType.getRoleURI();
						tmpLN = "";

						tmp1RType = new RoleType[] {
							roleType
						};

						this.reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_9_2",
										new String[] {
												tmpStdTNS, tmpLN }), tmp1RType,
								2);
					}
				}

				// 6.7.11 check
				if (check6711) {
					boolean isCLUsedOn = false;
					boolean isDLUsedOn = false;
					boolean isPLUsedOn = false;
					boolean isValid_inner = true;

					String usedOnNsURI = null;

					// Examine usedOn children of roleType element.
					final UsedOnList usedOns = roleType.getUsedOns();
					for (int k = 0, kLen = usedOns.size(); k < kLen; k++) {
						final UsedOn usedOn = usedOns.get(k);

						// Only link:usedOn entries in the linkbase namespace are examined.
						usedOnNsURI = usedOn.getNamespaceURI();
						// usedOn entries outside the linkbase namespace, or with other local
						// names, do not affect the rule.
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOnNsURI)) {

							final String localName = usedOn.getLocalName();

							if ("calculationLink".equals(localName)) {
								isCLUsedOn = true;
							} else if ("definitionLink".equals(localName)) {
								isDLUsedOn = true;
							} else if ("presentationLink".equals(localName)) {
								isPLUsedOn = true;
							}
						}
					}

					// Either none or all three of the link types must be used on.
					if (isCLUsedOn || isDLUsedOn || isPLUsedOn) {
						if (!(isCLUsedOn && isDLUsedOn && isPLUsedOn)) {
							isValid_inner = false;
						}
					}

					if (!isValid_inner) {
						isValid = false;
						tmpStdTNS = roleType.getRoleURI();

						this.reportError(
								"6.7.11",
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_11",
										new String[] {
											tmpStdTNS
										}), new RoleType[] {
									roleType
								},
								1);
					}

				}

				// 6.7.12 check
				// Skip the check, when roleURI is a standard label or reference role.
				if (check6712
						&& !standardLabelRoleBag.contains(roleType
								.getRoleURI())
						&& !standardReferenceRoleBag
								.contains(roleType.getRoleURI())) {

					String strDefinition = null;
					final Definition definition = roleType.getDefinition();

					// The definition must exist and not be blank.
					if (definition == null || definition.getValue() == null
							|| definition.getValue().trim().length() == 0) {

						isValid = false;
						tmpStdTNS = roleType.getRoleURI();

						tmp1RType = new RoleType[] {
							roleType
						};

						this.reportError(
								"6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_12_defmissing",
										new String[] {
											tmpStdTNS
										}), tmp1RType,
								1);

					}
					// Correct link:definitions is supposed
					else {

						// Order matters: line breaks and leading or trailing white space are
						// tested first, so a definition failing both rules gets only the white
						// space error. "1001 - Statement - Balance Sheet" passes both. A passing
						// definition still gets a severity 3 manual-check message.
						strDefinition = definition.getValue();

						// The definition must not contain a line break and must not
						// start or end with white space.
						if (strDefinition.matches(".*(\r|\n).*")
								|| strDefinition.length() != strDefinition
										.trim().length()) {

							isValid = false;
							tmpStdTNS = roleType.getRoleURI();

							tmp1RType = new RoleType[] {
								roleType
							};

							this.reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_12_whitespace",
													new String[] {
															tmpStdTNS,
															strDefinition }),
									tmp1RType,
									1);

						}
						// The definition must start with digits followed by the section kind.
						else if (!strDefinition
								.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
							isValid = false;
							tmpStdTNS = roleType.getRoleURI();
							tmp1RType = new RoleType[] {
								roleType
							};

							this.reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_12_nodashordigit",
													new String[] {
															tmpStdTNS,
															strDefinition }),
									tmp1RType,
									1);
						}
						// 6.7.12 Check for manual assuring.
						else {

							this.reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_12_manualcheck",
													new String[] { roleType
															.getRoleURI() }),
									new RoleType[] { roleType },
									3);
						}
					}
				}
				// String byte check for 6.7.30 (<= 255byte)
				if (check6730) {

					// Reassigned for each role type; the previous value is not reused.
					tmpStdTNS = roleType.getRoleURI();

					if (this.isStringExceedInUTF8ByteCount(tmpStdTNS, 255)) {

						isValid = false;
						tmp1RType = new RoleType[] {
							roleType
						};
						this.reportError(
								"6.7.30",
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_30_roleURI",
												new String[] {
													tmpStdTNS
												}), tmp1RType,
								1);
					}
				}
			}

			// link:arcroleType element check
			ArcroleTypeList arcRoleTypeList = extensionSchema.getArcroleTypes();
			for (int j = 0, jLen = arcRoleTypeList.size(); j < jLen; j++) {
				ArcroleType arcroleType = arcRoleTypeList.get(j);

				// 6.7.13 check : ArcRoleType
				if (check6713) {

					// String parts of each entry.
					// For a target namespace, there are at least two parts
					// including scheme and authority.
					String tmpScheme = "";
					String tmpAuthority = "";

					String arcroleURI = arcroleType.getArcroleURI();

					boolean isValid_inner = true;

					// Split by "/", and store parts of each token.
					final String[] NSPartArrayOfArcroleURI = this
							.tokenizeNamespace(arcroleURI);

					switch (NSPartArrayOfArcroleURI.length) {

					case 0:
					case 1:
						// With fewer than two parts, scheme or authority is missing.
						isValid_inner = false;
						break;

					default:
						tmpScheme = NSPartArrayOfArcroleURI[0];
						tmpAuthority = NSPartArrayOfArcroleURI[1];

						// Compare between scheme and authority of each parts in a target namespace.
						if (!tmpScheme.equals(scheme)
								|| !tmpAuthority.equals(authority)) {
							isValid_inner = false;
						}
					}

					if (!isValid_inner) {
						isValid = false;

						this.reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_13",
										new String[] {
												scheme,
												authority,
												arcroleType.getArcroleURI() }),
								new ArcroleType[] {
										arcroleType
								},
								1);
					}

					// Same rule as for role types, on the "/arcrole/" segment:
					// ".../arcrole/parent-child" yields "parent-child".
					final Pattern pattern_arcRoleURI = Pattern
							.compile(".*/arcrole/([^/]+)$");

					final Matcher matcher = pattern_arcRoleURI.matcher(arcroleURI);

					// arcroleURI should match ".*/arcrole/[^/]+$"
					if (matcher.matches()) {
						// Take matched part.
						tmpLN = matcher.group(1);

						final StringBuffer msg2 = new StringBuffer(" ");
						if (this.lc3CheckEnabled &&
								!this.checkLC3(tmpLN, msg2)) {

							isValid = false;
							tmpStdTNS = arcroleType.getArcroleURI();
							tmpLN = msg2.toString(); // Swap local name.

							tmp1ArcType = new ArcroleType[] {
								arcroleType
							};

							this.reportError(
									"6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_7_13_2",
													new String[] {
															tmpStdTNS, tmpLN }),
									tmp1ArcType,
									2);
						}
					} else {
						isValid = false;
						tmpStdTNS = arcroleType.getArcroleURI();
						tmpLN = "";

						tmp1ArcType = new ArcroleType[] {
							arcroleType
						};

						this.reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_13_2",
										new String[] {
												tmpStdTNS, tmpLN }),
								tmp1ArcType,
								2);
					}
				}

				// 6.7.15 check
				if (check6715) {
					// Set before the test so the report below has the URI and element ready.
					tmpStdTNS = arcroleType.getArcroleURI();

					tmp1ArcType = new ArcroleType[] {
						arcroleType
					};

					final Definition definition = arcroleType.getDefinition();
					// The link:definition is missing, empty or white space only.
					if (definition == null || definition.getValue() == null
							|| definition.getValue().trim().length() == 0) {
						isValid = false;
						this.reportError(
								"6.7.15",
								"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_15",
										new String[] {
											tmpStdTNS
										}), tmp1ArcType,
								1);
					}
				}
				// String byte check for 6.7.30 (<= 255byte)
				if (check6730) {

					tmpStdTNS = arcroleType.getArcroleURI();

					if (this.isStringExceedInUTF8ByteCount(tmpStdTNS, 255)) {
						isValid = false;
						tmp1ArcType = new ArcroleType[] {
							arcroleType
						};
						this.reportError(
								"6.7.30",
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_30_arcroleURI",
												new String[] {
													tmpStdTNS
												}), tmp1ArcType,
								1);
					}
				}
			}

			// xsd:element decl check
			ElementDeclList elementDeclList = extensionSchema.getElementDecls();
			for (int j = 0, jLen = elementDeclList.size(); j < jLen; j++) {
				// Checks 6.8.5, 6.8.11 and 6.11.5 are delegated to other methods; here only their
				// boolean results are folded into isValid.
				ElementDecl elementDecl = elementDeclList.get(j);

				// 6.8.5 check
				if (check685 && this.lc3CheckEnabled &&
						!this.checkLC3(elementDecl)) {
					isValid = false;
				}

				// 6.8.11 check
				if (check6811 && !this.checkMonetaryItemBalanceInBSPL(elementDecl)) {
					isValid = false;
				}

				// EM 6.11.5 check
				if (checkEM_6_11_5 && !this.checkEM_6_11_5(elementDecl)) {
					isValid = false;
				}

				// The name may be null, so each name-based check below tests it before use.
				final String localName = elementDecl.getName();
				final String idString = elementDecl.getId();
				final String expandedName = this.getElementDeclQName(elementDecl);

				// 6.7.16 check
				if (check6716 && localName != null) {
					boolean _isValid = true; // Result of this check.
					tmpStdTNS = "Element name [" + localName
							+ "] in company extension {"
							+ extensionSchema.getTargetNamespace()
							+ "} is also defined in ";

					// Every public schema is searched rather than stopping at the first match, so
					// all clashing namespaces are gathered.
					for (int k = 0, kLen = publicInstalledSchemaList.size(); k < kLen; k++) {
						XMLSchema tmpSchema = (XMLSchema) publicInstalledSchemaList
								.get(k);

						// Find element declaration that has the same local name.
						ElementDecl elementDecl2 = tmpSchema
								.getElementDeclByName(localName);
						if (elementDecl2 != null) {
							_isValid = false;
							tmpStdTNS = tmpStdTNS + " {"
									+ tmpSchema.getTargetNamespace() + "}";
						}
					}

					if (!_isValid) {
						isValid = false;
						tmp1EDeclArray = new ElementDecl[] {
							elementDecl
						};
						this.reportError(
								"6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_16",
										new String[] {
											localName
										}), tmp1EDeclArray,
								1);
					}
				}

				// 6.7.17 check
				if (check6717) {
					// The expected id is the element's prefix, an underscore
					// and the element's name.
					final String expectedIDString =
						StringUtils
								.getNonNullString(elementDecl.getPrefix())
								+ "_"
								+ StringUtils.getNonNullString(elementDecl
										.getName());
					// The id must be prefix, one underscore, then name: prefix "abc" and name
					// "Revenue" require id "abc_Revenue". A missing id never matches.
					if (!expectedIDString.equals(idString)) {
						isValid = false;
						this.reportError(
								"6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_17",
										new String[] {
												expectedIDString,
												StringUtils
														.getNonNullString(idString) }),
								new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.18 check
				if (check6718
						&& elementDecl.isItemDecl()
						&& !elementDecl.isNillable()) {

					isValid = false;

					this.reportError(
							"6.7.18",
							"The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_18",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.19 check
				if (check6719 && elementDecl.isTupleDecl()) {

					isValid = false;

					this.reportError(
							"6.7.19",
							"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_19",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.20 check
				if (check6720 && elementDecl.getUserAttrs().getIndex(
						"http://xbrl.org/2005/xbrldt",
						"typedDomainRef") >= 0) {

					isValid = false;

					this.reportError(
							"6.7.20",
							"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_20",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.21 check
				if (elementDecl.isAbstract() && check6721) {

					String periodType = elementDecl.getPeriodType();

					// An abstract element with no periodType passes; only a present value other
					// than "duration" fails. 6.7.28 below treats a missing value as a failure.
					if (periodType != null && !"duration".equals(periodType)) {
						isValid = false;
						this.reportError(
								"6.7.21",
								"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_21",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.23 check
				if (check6723 && localName != null) {

					// Compare the name suffix with the substitution group.
					final boolean nameBySuffix = localName.endsWith("Axis");
					final boolean nameByGroup =
						"dimensionItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt".equals(elementDecl
										.getSubstitutionGroupNamespaceURI());

					// Exclusive or: a name ending in "Axis" and the xbrldt:dimensionItem group
					// must come together or not at all. "SegmentAxis" in another group fails, and
					// so does a dimensionItem named "Segment".
					if (nameByGroup && !nameBySuffix || !nameByGroup
							&& nameBySuffix) {
						isValid = false;
						this.reportError(
								"6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage(
										"edgarManual.err6_7_23",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);

					}
				}

				// 6.7.24 check
				if (check6724 && localName != null) {
					// Compare the name suffix with the substitution group.
					final boolean nameBySuffix = localName.endsWith("Table");
					final boolean nameByGroup =
						"hypercubeItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt".equals(elementDecl
										.getSubstitutionGroupNamespaceURI());
					// Same exclusive-or rule as 6.7.23, pairing the "Table" suffix with
					// xbrldt:hypercubeItem.
					if (nameByGroup && !nameBySuffix || !nameByGroup
							&& nameBySuffix) {

						isValid = false;
						this.reportError(
								"6.7.24",
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_24",
												new String[] {
													expandedName
												}),
								new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.25 check
				if (check6725 && elementDecl.isItemDecl()) {

					// 6.7.25 applies to item declarations only; tuples are left to 6.7.19.
					final boolean nameByGroup_1 =
						"hypercubeItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt"
										.equals(elementDecl
												.getSubstitutionGroupNamespaceURI());

					final boolean nameByGroup_2 =
						"dimensionItem".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://xbrl.org/2005/xbrldt"
										.equals(elementDecl
												.getSubstitutionGroupNamespaceURI());

					final boolean nameByGroup_3 =
						"item".equals(elementDecl
								.getSubstitutionGroupLocalName())
								&& "http://www.xbrl.org/2003/instance".equals(elementDecl
										.getSubstitutionGroupNamespaceURI());

					// Only the exact local name and namespace of the substitution group are
					// compared. An item in any other group fails, even one whose own head is
					// xbrli:item.
					if (!nameByGroup_1 && !nameByGroup_2 && !nameByGroup_3) {
						isValid = false;
						this.reportError(
								"6.7.25",
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_25",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// 6.7.26 check
				if (check6726 && localName != null
						&& localName.endsWith("LineItems")
						&& !elementDecl.isAbstract()) {

					isValid = false;
					this.reportError(
							"6.7.26",
							"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_26",
									new String[] {
										expandedName
									}), new ElementDecl[] {
								elementDecl
							},
							1);
				}

				// 6.7.27 check
				if (check6727 && localName != null
						&& (localName.endsWith("Domain")
						|| localName.endsWith("Member"))) {

					// Two type namespaces are accepted: usTypeURI and the DTR non-numeric types
					// namespace.
					if (!this.isRestrictedItemType(elementDecl, this.usTypeURI,
							"domainItemType")
							&& !this
									.isRestrictedItemType(
											elementDecl,
											"http://www.xbrl.org/dtr/type/non-numeric",
											"domainItemType")) {

						isValid = false;
						this.reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator
										.createMessage(
												"edgarManual.err6_7_27_invalidtype",
												new String[] {
													expandedName
												}),
								new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// This reverse direction of 6.7.27 is tested for every element whatever the flags,
				// because 6.7.28 shares the same type test. Each inner check still tests its own
				// flag.
				if (this.isRestrictedItemType(elementDecl, this.usTypeURI,
						"domainItemType")
						|| this
								.isRestrictedItemType(elementDecl,
										"http://www.xbrl.org/dtr/type/non-numeric",
										"domainItemType")) {

					if (check6727 && localName != null
							&& !localName.endsWith("Domain")
							&& !localName.endsWith("Member")) {

						isValid = false;
						this.reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_27",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}

					// A null periodType fails here, unlike 6.7.21.
					if (check6728
							&& localName != null
							&& !"duration".equals(elementDecl
									.getPeriodType())) {

						isValid = false;
						this.reportError(
								"6.7.28",
								"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_28",
										new String[] {
											expandedName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

				// String byte check for 6.7.29 ( <= 200byte )
				if (check6729) {

					// Element names are limited to 200 UTF-8 bytes. localName is passed here
					// without the null test the other name checks use.
					if (this.isStringExceedInUTF8ByteCount(localName, 200)) {

						isValid = false;
						this.reportError(
								"6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_29_element",
										new String[] {
											localName
										}), new ElementDecl[] {
									elementDecl
								},
								1);
					}
				}

			}

			// String byte check for 6.7.29 ( <= 200byte )
			if (check6729) {

				// SimpleType
				SimpleTypeList simpleTypeList = extensionSchema.getSimpleTypes();
				// Simple and complex types of the schema are checked only against the 200-byte
				// name limit.
				for (int j = 0, jLen = simpleTypeList.size(); j < jLen; j++) {
					SimpleType simpleType = simpleTypeList.get(j);
					String simpleTypeLocalName = simpleType.getName();

					if (this.isStringExceedInUTF8ByteCount(
							simpleTypeLocalName, 200)) {

						isValid = false;
						this.reportError(
								"6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_29_simpleType",
										new String[] {
											simpleTypeLocalName
										}), new SimpleType[] {
									simpleType
								},
								1);
					}
				}

				// ComplexType
				ContentTypeList contentTypeList = extensionSchema
						.getContentTypes();
				for (int j = 0, jLen = contentTypeList.size(); j < jLen; j++) {
					ContentType contentType = contentTypeList.get(j);
					String localName = contentType.getName();

					if (this.isStringExceedInUTF8ByteCount(localName, 200)) {
						isValid = false;
						this.reportError(
								"6.7.29",
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_29_complexType",
										new String[] {
											localName
										}), new ContentType[] {
									contentType
								},
								1);

					}
				}
			}
		}

		// This is true only when no check cleared it. Severity 3 notices (reserved 6.8.5, skipped
		// 6.8.11, the 6.7.12 manual reminder) never clear it.
		return isValid; // Return the result of the checks.
	}
}
