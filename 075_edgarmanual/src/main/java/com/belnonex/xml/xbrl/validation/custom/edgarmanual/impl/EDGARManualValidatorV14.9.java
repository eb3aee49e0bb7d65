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
 * Schema-level checks for the EDGAR manual rules. Each failed rule is sent to report() with a rule
 * number, an English rule text, a localized message, the offending objects and a level number.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
	//-----------------------------------------------------------------------------
	private static final HashSet knownNames;

    private static final HashSet exemptRoleUris;

    private static final HashSet allowedTypes;

    private List schemas = null;
    private List balanceCheckElements = null;
    private SQLXBRLQuery query = null;
	private DimensionalInstance dimensionalInstance = null;
	private Set elementSet;
	//-----------------------------------------------------------------------------
	/**
	 * Runs the schema-level checks over all schemas (target namespace, role and arcrole
	 * types, element declarations). Returns false if any check reported an error.
	 */
	private boolean validateSchemas(Instance instance,
			boolean checkTargetNamespace,
			boolean checkNamespacePrefix,
			boolean checkNoEmbeddedLinkbases,
			boolean checkRoleUriScheme,
			boolean checkUsedOnPairs,
			boolean checkRoleDefinitions,
			boolean checkArcroleUriScheme,
			boolean checkArcroleDefinitions,
			boolean checkCompanyExtensionDuplicates,
			boolean checkElementIds,
			boolean checkNillable,
			boolean checkTupleSubstitution,
			boolean checkTypedDomainRef,
			boolean checkAbstractPeriodType,
			boolean checkAbstractType,
			boolean checkAxisNames,
			boolean checkTableNames,
			boolean checkItemSubstitutionGroup,
			boolean checkLineItemsAbstract,
			boolean checkDomainNames,
			boolean checkDomainPeriodType,
			boolean checkElementNameLC3,
			boolean checkMonetaryBalance,
			boolean checkMonetarySignDefinition)
	{
  		// This notice is emitted once per call, with no schema attached and before any schema is
  		// visited. The per-element name test runs later inside the element loop.
  		if (checkElementNameLC3) {
			report("6.8.5",
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"),
					null, 3);
		}

        /* 6.8.11 warning */
        if (checkMonetaryBalance) {
            // Null and empty are treated alike. A level-3 notice is emitted and the per-element
            // balance check is switched off for the rest of this call.
            if (balanceCheckElements == null || balanceCheckElements.isEmpty()) {
                report("6.8.11",
                        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                        MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
                        null, 3);
            }
            // This reassigns the parameter, so the element loop below sees the reduced flag.
            checkMonetaryBalance = balanceCheckElements != null && !balanceCheckElements.isEmpty();
        }
        /* ---------- */

		boolean f_result = true;

		// This list is filled only when the duplicate check is on. The 6.7.16 block dereferences
		// it under the same flag, so the two guards must stay in step.
		List vUnsupportedNamespaceSchemas = null;
		if(checkCompanyExtensionDuplicates) {
			vUnsupportedNamespaceSchemas = getUnsupportedNamespaceSchemas(instance);
		}

        // schemas must be set before this runs, because it is dereferenced with no null check.
        int nSchemaCnt = schemas.size();
		for (int i = 0; i < nSchemaCnt; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);

			String f_targetNamespace = schema.getTargetNamespace();
			// A missing target namespace is treated as empty, so splitPath and the regex below
			// never see null and the namespace fails 6.7.4.
			if (f_targetNamespace == null) {
				f_targetNamespace = "";
			}

			// Scheme and authority are taken here, before nameParts is reused for role and arcrole
			// URIs further down. With fewer than two parts, they stay empty and every role URI is
			// compared against those empty strings.
			String[] nameParts = splitPath(f_targetNamespace);
			String scheme = "";
			String authority = "";
			switch (nameParts.length) {
			case 0:
				break;
			case 1:
				scheme = nameParts[0];
				break;
			default:
				scheme = nameParts[0];
				authority = nameParts[1];
				break;
			}

			/* 6.7.4 */
			if (checkTargetNamespace) {
				String requiredAuthority = null;
				String requiredVersionDate = null;
				if (requiredAuthority == null || requiredVersionDate == null) {
					if (URIUtils.isValidURI(f_targetNamespace) && f_targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
						String versionDate = f_targetNamespace.substring(f_targetNamespace.lastIndexOf('/') + 1).replaceAll("-", "");
						DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						// Without strict parsing, a day or month out of range would roll over into
						// a valid date and pass. A month of 13 matches the regex but fails here.
						dateFormat.setLenient(false);
						try {
							dateFormat.parse(versionDate);
						} catch(ParseException e) {
							f_result= false;
							report("6.7.4",
									"The targetNamespace attribute must match http://{authority}/{versionDate}",
							  		MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
		  							f_targetNamespace,
	  							}),
								new XMLSchema[] {schema} , 1);
						}
					} else {
						// A regex or URI failure and a parse failure produce the same message key.
						f_result = false;
						report("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
						  		MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
	  							f_targetNamespace,
  							}),
							new XMLSchema[] {schema} , 1);
					}
				} else {
					String namespaceURI = "http://" + requiredAuthority + "/" + requiredVersionDate;
					if (!f_targetNamespace.equals(namespaceURI)) {
						f_result = false;
						report("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
						  		MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {
	  							f_targetNamespace,
	  							namespaceURI
  							}),
							new XMLSchema[] {schema} , 1);
					}
				}
			}

			/* 6.7.7 */
			if (checkNamespacePrefix) {
				if (schema.getTargetNamespace() != null) {
					String recommendedPrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
					// If no prefix is bound to the target namespace, nothing is reported.
					if (recommendedPrefix != null) {
						if (recommendedPrefix.indexOf('_') >= 0) {
							f_result = false;
							report("6.7.7",
									"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							  		MessageCreator.createMessage("edgarManual.err6_7_7", new String[] {
									recommendedPrefix,
									schema.getTargetNamespace()
								}),
								new XMLSchema[] {schema} , 1);
						}
					}
				}
			}

			/* 6.7.8 */
			if (checkNoEmbeddedLinkbases) {
				// Any xlink declaration inside the schema counts as an embedded linkbase.
				if (schema.getXLinkDecls().size() > 0) {
					f_result = false;
					report("6.7.8",
							"Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
					  		MessageCreator.createMessage("edgarManual.err6_7_8", new String[] {
							URIUtils.getUnescapedSystemId(schema.getSystemId())
						}),
						new XMLSchema[] {schema} , 1);
				}
			}

			/* 6.7.9, 6.7.11, 6.7.12 */
			RoleTypeList roleTypes = schema.getRoleTypes();
			int nRoleCnt = roleTypes.size();
			for (int j = 0; j < nRoleCnt; j++) {
				RoleType roleType = (RoleType)roleTypes.get(j);

				/* 6.7.9 */
				if (checkRoleUriScheme) {
					String roleURI = roleType.getRoleURI();
					// This overwrites nameParts. Scheme and authority were already captured, so
					// this is harmless only while they are read before this point.
					nameParts = splitPath(roleURI);

					boolean uriMatching = true;
					// The first two parts must equal the target namespace's scheme and authority
					// exactly, with case significant. A URI with fewer than two parts always
					// fails.
					if (nameParts.length < 2) {
						uriMatching = false;
					} else if (!nameParts[0].equals(scheme) || !nameParts[1].equals(authority)) {
						uriMatching = false;
					}

					if (!uriMatching) {
						f_result = false;
						report("6.7.9",
							"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
							MessageCreator.createMessage("edgarManual.err6_7_9", new String[] {
									scheme,
									authority,
									roleType.getRoleURI(),
							}),
							new RoleType[] { roleType } , 1);
					}

					// The URI must end in /role/ followed by one non-empty segment with no
					// trailing slash. Otherwise a level-2 report is issued with an empty detail.
					// When the segment is found, the text left in the buffer after
					// checkNameAttributeChars becomes the detail of the message.
					Pattern pattern = Pattern.compile(".*/role/([^/]+)$");
					Matcher matcher = pattern.matcher(roleURI);
					if (matcher.matches()) {
						String roleId = matcher.group(1);
						StringBuffer message = new StringBuffer(" ");
						if (!checkNameAttributeChars(roleId, message)) {
							f_result = false;
							report("6.7.9",
		    						"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
									roleType.getRoleURI(),
									message.toString(),
									}),
		    						new RoleType[] { roleType } , 2);
						}
					} else {
						f_result = false;
						report("6.7.9",
	    						"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] {
								roleType.getRoleURI(),
								""
								}),
	    						new RoleType[] { roleType } , 2);
					}
				}

				/* 6.7.11 */
				if (checkUsedOnPairs) {
					// Only usedOn entries in the XBRL linkbase namespace count, and other entries
					// are ignored. Declaring none of the three links, or all three, passes.
					// Declaring one or two fails, so presentationLink alone is reported.
					boolean foundCal = false;
					boolean foundDef = false;
					boolean foundPre = false;
					UsedOnList usedOns = roleType.getUsedOns();
					int nUsedOnCnt = usedOns.size();
					for (int u = 0; u < nUsedOnCnt; u++) {
						UsedOn usedOn = (UsedOn)usedOns.get(u);
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())) {
							String localName = usedOn.getLocalName();
							if ("calculationLink".equals(localName)) {
								foundCal = true;
							} else if ("definitionLink".equals(localName)) {
								foundDef = true;
							} else if ("presentationLink".equals(localName)) {
								foundPre = true;
							}
						}
					}
					if ((!foundCal && !foundDef && !foundPre) || (foundCal && foundDef && foundPre)) {
						// ok
					} else {
						f_result= false;
						report("6.7.11",
							"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
							MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {
									roleType.getRoleURI(),
							}),
							new RoleType[] { roleType } , 1);
					}
				}

				/* 6.7.12 */
				if (checkRoleDefinitions &&
					!allowedTypes.contains(roleType.getRoleURI()) &&
					!exemptRoleUris.contains(roleType.getRoleURI())) {
					// Role URIs listed in allowedTypes or exemptRoleUris skip the whole 6.7.12
					// check.
					Definition definition = roleType.getDefinition();
					// A null definition, a null value, or whitespace-only content is all reported
					// as missing, in the final else.
					if (definition != null && definition.getValue() != null && definition.getValue().trim().length() != 0) {
						// A value with a line break or with leading or trailing whitespace gets
						// only the whitespace report, because that test comes first. A value that
						// passes both tests still gets a level-3 report asking for a manual look,
						// and it does not clear the result.
						String value = definition.getValue();
						if (value.matches(".*(\r|\n).*") ||
							value.length() != value.trim().length()) {
							f_result = false;
							report("6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
						  		MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {
								roleType.getRoleURI(),
								value
							}),
							new RoleType[] { roleType } , 1);
						} else if (!value.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")) {
							f_result = false;
							report("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
							  		MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {
									roleType.getRoleURI(),
									value
									}),
								new RoleType[] { roleType } , 1);
						} else {
							// 要目検のワーニングをだす
							report("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
							  		MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {
									roleType.getRoleURI(),
									}),
								new RoleType[] { roleType } , 3);
						}
					} else {
						f_result = false;
						report("6.7.12",
							"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
					  		MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {
							roleType.getRoleURI()
						}),
						new RoleType[] { roleType } , 1);
					}
				}
			}

			/* 6.7.13, 6.7.15 */
			ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
			int nArcroleCnt = arcroleTypes.size();
			for (int j = 0; j < nArcroleCnt; j++) {
				ArcroleType arcroleType = (ArcroleType)arcroleTypes.get(j);

				/* 6.7.13 */
				if (checkArcroleUriScheme) {
					String arcroleURI = arcroleType.getArcroleURI();
					// This follows the same scheme and authority rule as roles, compared against
					// the target namespace.
					nameParts = splitPath(arcroleURI);

					boolean uriMatching = true;
					if (nameParts.length < 2) {
						uriMatching = false;
					} else if (!nameParts[0].equals(scheme) || !nameParts[1].equals(authority)) {
						uriMatching = false;
					}

					if (!uriMatching) {
						f_result = false;
						report("6.7.13",
    							"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {
								scheme,
								authority,
								arcroleType.getArcroleURI()
								}),
    							new ArcroleType[] { arcroleType } , 1);
					}

					// The URI must end in /arcrole/ followed by one segment. Failures are reported
					// at level 2, the same as for roles.
					Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher matcher = pattern.matcher(arcroleURI);
					if (matcher.matches()) {
						String arcId = matcher.group(1);
						StringBuffer message = new StringBuffer(" ");
						if (!checkNameAttributeChars(arcId, message)) {
							f_result = false;
							report("6.7.13",
		    						"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
									arcroleType.getArcroleURI(),
									message.toString(),
									}),
		    						new ArcroleType[] { arcroleType } , 2);
						}
					} else {
						f_result = false;
						report("6.7.13",
	    						"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {
								arcroleType.getArcroleURI(),
								""
								}),
	    						new ArcroleType[] { arcroleType } , 2);
					}
				}
				/* 6.7.15 */
				if (checkArcroleDefinitions) {
					Definition definition = arcroleType.getDefinition();
					// Only presence and non-blank content are checked. Arcrole definitions have no
					// format rule, unlike roles.
					if (definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0) {
						f_result = false;
						report("6.7.15",
							"A link:arcroleType element must have a nonempty link:definition.",
							MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {
									arcroleType.getArcroleURI()
							}),
							new ArcroleType[] { arcroleType } , 1);
					}
				}
			}

			/* 6.7.16~, 6.8.x */
			ElementDeclList elementDecls = schema.getElementDecls();
			int nElementDeclCnt = elementDecls.size();
			for (int j = 0; j < nElementDeclCnt; j++) {
				ElementDecl elementDecl = (ElementDecl)elementDecls.get(j);

				// 6.8.5
				if (checkElementNameLC3) {
					// The per-element helpers do their own reporting. Only their boolean result is
					// folded in here.
					if (!checkElementNameLC3(elementDecl)) {
						f_result = false;
					}
				}
				// 6.8.11
                if (checkMonetaryBalance) {
                    if (!checkMonetaryBalanceAttribute(elementDecl)) {
                        f_result = false;
                    }
                }
		        if (checkMonetarySignDefinition) {
                    if (!checkMonetaryItemSignDefinition(elementDecl)) {
                        f_result = false;
                    }
		        }
                /* ---------- */

				String elementName = elementDecl.getName();
				String elementId = elementDecl.getId();
				String elementQName = getQualifiedName(elementDecl);

				/* 6.7.16 */
				if (checkCompanyExtensionDuplicates && elementName != null) {
					boolean duplicateFound = false;

					StringBuffer buf = new StringBuffer("Element name [");
					buf.append(elementName);
					buf.append("] in company extension {");
					buf.append(schema.getTargetNamespace());
					buf.append("} is also defined in ");
					int nSchemasCnt = vUnsupportedNamespaceSchemas.size();
					for (int k = 0; k < nSchemasCnt; k++) {
						XMLSchema s = (XMLSchema)vUnsupportedNamespaceSchemas.get(k);
						if (s.getElementDeclByName(elementName) != null) {
							duplicateFound = true;
							buf.append(" {");
							buf.append(s.getTargetNamespace());
							buf.append("}");
						}
					}

					if (duplicateFound) {
						f_result = false;
		  					report("6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
						  		MessageCreator.createMessage("edgarManual.err6_7_16", new String[] {
		  							elementName
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.17 */
				if (checkElementIds) {
					// The expected id is prefix, underscore, name. For prefix "abc" and name
					// "Revenue" that is "abc_Revenue". The comparison is exact and case-sensitive,
					// and a missing id attribute always fails.
					String id = (StringUtils.getNonNullString(elementDecl.getPrefix())) + "_" + (StringUtils.getNonNullString(elementDecl.getName()));
					if (!id.equals(elementId)) {
						f_result = false;
						report("6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
						  		MessageCreator.createMessage("edgarManual.err6_7_17", new String[] {
		  							id,
									StringUtils.getNonNullString(elementId),
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.18 */
				if (checkNillable) {
					boolean nillable = elementDecl.isNillable();
					if (!nillable) {
						f_result = false;
						report("6.7.18",
								"The nillable attribute value of an xsd:element must equal 'true'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.19 */
				if (checkTupleSubstitution) {
					boolean isTupleDecl = elementDecl.isTupleDecl();
					if (isTupleDecl) {
						f_result = false;
						report("6.7.19",
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_19", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.20 */
				if (checkTypedDomainRef) {
					// A negative index means the attribute is absent, which is the passing case.
					int index = elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef");
					if (index >= 0) {
						f_result = false;
						report("6.7.20",
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
						  		MessageCreator.createMessage("edgarManual.err6_7_20", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				if (elementDecl.isAbstract()) {
					/* 6.7.21 */
					if (checkAbstractPeriodType) {
						// A missing periodType passes this check. Only a present value other than
						// "duration" fails.
						String periodType = elementDecl.getPeriodType();
						if (periodType != null && !"duration".equals(periodType)) {
							f_result = false;
							report("6.7.21",
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
							  		MessageCreator.createMessage("edgarManual.err6_7_21", new String[] {
										elementQName,
		  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}

					/* 6.7.22 */
					if (checkAbstractType) {
						// Both the local name and the XBRL instance namespace must match. A
						// stringItemType from another namespace fails.
						if (!"stringItemType".equals(elementDecl.getTypeLocalName()) ||
							!"http://www.xbrl.org/2003/instance".equals(elementDecl.getTypeNamespaceURI())) {
							f_result = false;
							report("6.7.22",
									"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
							  		MessageCreator.createMessage("edgarManual.err6_7_22", new String[] {
										elementQName,
		  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}
				}

				/* 6.7.23 */
				if (checkAxisNames && elementName != null) {
					boolean nameEndsWithAxis = elementName.endsWith("Axis");

					boolean isDimensionItem =
						"dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
						"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					// This is the "if and only if" rule, written as exclusive-or. "FooAxis"
					// outside dimensionItem fails, and a dimensionItem named "Foo" fails as well.
					if (nameEndsWithAxis && !isDimensionItem
							|| !nameEndsWithAxis && isDimensionItem) {
						f_result = false;
						report("6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
						  		MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.24 */
				if (checkTableNames && elementName != null) {
					boolean nameEndsWithTable = elementName.endsWith("Table");

					boolean isHypercubeItem =
						"hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
						"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					// This is the same two-way rule as the Axis check, for Table and
					// hypercubeItem.
					if (nameEndsWithTable && !isHypercubeItem
							|| !nameEndsWithTable && isHypercubeItem) {
						f_result = false;
						report("6.7.24",
								"The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_24", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.25 */
				if (checkItemSubstitutionGroup && elementDecl.isItemDecl()) {

					boolean isHypercubeItem =
							"hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					boolean isDimensionItem =
							"dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					boolean isItem =
							"item".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());

					if (!isHypercubeItem && !isDimensionItem && !isItem) {
						f_result = false;
						report("6.7.25",
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_25", new String[] {
										elementQName,
		  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.26 */
				if (checkLineItemsAbstract && elementName != null) {
					if (elementName.endsWith("LineItems") && !elementDecl.isAbstract()) {
						f_result = false;
						report("6.7.26",
								"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
						  		MessageCreator.createMessage("edgarManual.err6_7_26", new String[] {
									elementQName,
	  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}

				/* 6.7.27 */
				if (checkDomainNames && elementName != null) {
					// This is the first half of 6.7.27. A Domain or Member suffix requires type
					// domainItemType in a us-types namespace, and it uses its own message key.
					if ((elementName.endsWith("Domain") || elementName.endsWith("Member")) &&
						(!"domainItemType".equals(elementDecl.getTypeLocalName()) ||
						!isUsTypesNamespace(elementDecl.getTypeNamespaceURI()))) {
						f_result = false;
						report("6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
						  		MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[] {
										elementQName,
		  							}),
							new ElementDecl[] { elementDecl } , 1);
					}
				}
				// This is the other half of 6.7.27, plus 6.7.28. It applies only to elements whose
				// type is domainItemType in a us-types namespace.
				if ("domainItemType".equals(elementDecl.getTypeLocalName()) &&
					isUsTypesNamespace(elementDecl.getTypeNamespaceURI())) {

					/* 6.7.27 */
					if (checkDomainNames && elementName != null) {
						if (!elementName.endsWith("Domain") &&
							!elementName.endsWith("Member")) {
							f_result = false;
							report("6.7.27",
									"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
							  		MessageCreator.createMessage("edgarManual.err6_7_27", new String[] {
											elementQName,
			  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}

					/* 6.7.28 */
					if (checkDomainPeriodType && elementName != null) {
						// Unlike 6.7.21, a missing periodType fails here.
						if (!"duration".equals(elementDecl.getPeriodType())) {
							f_result = false;
							report("6.7.28",
									"If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
							  		MessageCreator.createMessage("edgarManual.err6_7_28", new String[] {
										elementQName,
		  							}),
								new ElementDecl[] { elementDecl } , 1);
						}
					}
				}
			}
		}

		// This is false if any level-1 or level-2 report was raised, or if a per-element helper
		// returned false. Level-3 notices alone leave it true.
		return f_result;
	}

}
