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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for the EDGAR Manual extension-schema rules. State set on an instance (extension
 * schema list, BS/PL link roles, LC3 switch, type URI) drives the checks, so one instance holds
 * one validation setup.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator
{
	private static final HashSet standardLabelRoleBag;
	private static final HashSet standardReferenceRoleBag;

	private List extensionSchemaList = null;
	private List linkroleForBSorPL = null;
	private boolean lc3CheckEnabled = true;
	private String usTypeURI = "";
	/**
	 * SimpleDateFormat keeps mutable parse state, so these shared instances are only used inside a
	 * synchronized block on the same object.
	 */
	private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
	private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Runs every enabled check over each schema in extensionSchemaList and returns false if any
	 * check that clears the result fails. All schemas are always visited; there is no early exit.
	 * The extension schema list must be non-null before this is called, since it is read without a
	 * guard.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(
			Instance inst,
			boolean targetNSCheck6_7_4,
			boolean nsCheck6_7_7,
			boolean embeddedLinkbaseCheck6_7_8,
			boolean roleURICheck6_7_9,
			boolean roleURIDefiningLinkbaseCheck6_7_11,
			boolean definitionPresentCheck6_7_12,
			boolean arcroleURICheck6_7_13,
			boolean arcroleDefinitionCheck6_7_15,
			boolean elementXNSCheck6_7_16,
			boolean idCheck6_7_17,
			boolean nillableCheck6_7_18,
			boolean tupleCheck6_7_19,
			boolean typedDomainRefCheck6_7_20,
			boolean abstractPeriodTypeCheck6_7_21,
			boolean check6_7_22, // not read by this method
			boolean checkAxisName_6_7_23,
			boolean checkTableName_6_7_24,
			boolean checkSubstitutionGroup_6_7_25,
			boolean checkLineItemsAbstract_6_7_26,
			boolean domainNameTypeCheck6_7_27,
			boolean domainPeriodCheck6_7_28,
			boolean checkNameByteLength,
			boolean checkUTF8Bytes_6_7_30,
			boolean checkLC3Name,
			boolean checkMonetaryItemBalanceIn_6_8_11,
			boolean em6_11_5Check)
	{
		// Reported once per call, before any schema is read. It does not clear the result; the
		// per-element LC3 checks run later in the element loop.
		if(checkLC3Name)
			reportError("6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"),
					null,
					3);
		if(checkMonetaryItemBalanceIn_6_8_11)
		{
			if(this.linkroleForBSorPL == null || this.linkroleForBSorPL.isEmpty())
			{
				reportError("6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
						null,
						3);
			}
			// Turns the per-element balance check off when no BS/PL link roles are known. The skip
			// notice above is then issued once, not once per element.
			checkMonetaryItemBalanceIn_6_8_11 = !(this.linkroleForBSorPL == null || this.linkroleForBSorPL.isEmpty());
		}

		boolean result = true;

		List standardXSList = null;
		// Standard schemas are only loaded when 6.7.16 is on. The element loop reads this list
		// only under the same flag.
		if(elementXNSCheck6_7_16)
			standardXSList = getPublicSchema(inst);

		for(int i = 0, size = this.extensionSchemaList.size(); i < size; i++)
		{
			XMLSchema xs = (XMLSchema)this.extensionSchemaList.get(i);
			String thisURI = xs.getTargetNamespace();
			// A missing targetNamespace becomes "" so tokenizing and the byte-length check still
			// run. The 6.7.7 check below tests the raw value and skips a null namespace.
			if (thisURI == null) thisURI = "";

			String authority = "";
			String scheme = "";
			String[] nameTokens = tokenizeNamespace(thisURI);
			// Token 0 is taken as the scheme and token 1 as the authority. With no tokens both
			// stay "", so any role or arcrole URI with a non-empty scheme or authority then fails
			// 6.7.9 and 6.7.13.
			switch (nameTokens.length)
			{
			case 0:
				//xsd:schema must always have a namespaceURI
				break;
			case 1:
				//rare case: a namespace such as "aaa:bbb" has no <authority> part
				scheme = nameTokens[0];
				break;
			default:
				scheme = nameTokens[0];
				authority = nameTokens[1];
				break;
			}

			if (targetNSCheck6_7_4)
			{
				/*
				Value in targetNamespace attribute (http://{authority}/{versionDate})
				*/
				String expectedURI;
				// never set, so only the format check below runs
				String tempAuthority = null;
				String versionDate = null;
				if (tempAuthority != null && versionDate != null)
				{
					expectedURI = "http://" + tempAuthority + "/" + versionDate;
					if (!thisURI.equals(expectedURI)) {
						result = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage("edgarManual.err6_7_4", new String[]{thisURI, expectedURI}),
								new XMLSchema[]{xs},
								1);
					}
				} else
				{
					boolean valid6_7_4 = false;
					if (URIUtils.isValidURI(thisURI) && thisURI.matches("http://[^/]+/[^/]+"))
					{
						versionDate = thisURI.substring(thisURI.lastIndexOf('/') + 1);
						boolean yyyyMMdd = false;
						try
						{
							// Non-lenient parsing makes impossible dates fail instead of rolling
							// over. For example, "20091301" (month 13) is rejected rather than
							// read as January 2010.
							synchronized (this.dateFormat674_1)
							{
								this.dateFormat674_1.setLenient(false);
								dateFormat674_1.parse(versionDate);	
							}
							yyyyMMdd = true;
						} catch (ParseException pe)
						{}
						boolean yyyyDashMMDashdd = false;
						try
						{
							synchronized (this.dateFormat674_2)
							{
								this.dateFormat674_2.setLenient(false);
								dateFormat674_2.parse(versionDate);
							}
							yyyyDashMMDashdd = true;
						} catch (ParseException pe)
						{}
						// && binds tighter than ||. A successful yyyyMMdd parse is enough on its
						// own, while the dashed form must also match the exact 4-2-2 digit shape,
						// e.g. "2009-01-31".
						valid6_7_4 = yyyyMMdd || yyyyDashMMDashdd && versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}") ? true : false;
					}
					if (!valid6_7_4) {
						result = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}.",
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{thisURI}),
								new XMLSchema[]{xs},
								1);
					}
				}
			}
			if (nsCheck6_7_7 && xs.getTargetNamespace() != null)
			{
				String prefix = xs.getNamespacePrefix(xs.getTargetNamespace());
				// Two outcomes report separately: a prefix containing '_' gives err6_7_7, and no
				// prefix bound to the namespace at all gives err6_7_7_1.
				if (prefix != null && prefix.indexOf('_') >= 0)
				{
					result = false;
					reportError("6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7", new String[]{prefix, xs.getTargetNamespace()}),
							new XMLSchema[]{xs},
							1);
				} else if (prefix == null) {
					result = false;
					reportError("6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[]{xs.getTargetNamespace()}),
							new XMLSchema[]{xs},
							1);
				}
			}
			// The null-to-"" value is measured here, but the message shows the raw namespace.
			if (checkUTF8Bytes_6_7_30 && isStringExceedInUTF8ByteCount(thisURI, 255)) {
				result = false;
				reportError("6.7.30", "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_7_30_targetNS", new String[]{xs.getTargetNamespace()}),
						new XMLSchema[]{xs},
						1);
			}
			if (embeddedLinkbaseCheck6_7_8)
			{
				// Any XLink declaration inside the schema counts as an embedded linkbase.
				if (xs.getXLinkDecls().size() > 0) {
					result = false;
					reportError("6.7.8", "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
							MessageCreator.createMessage("edgarManual.err6_7_8", new String[]{URIUtils.getUnescapedSystemId(xs.getSystemId())}),
							new XMLSchema[]{xs},
							1);
				}
			}
			RoleTypeList rtl = xs.getRoleTypes();
			for (int j = 0, len = rtl.size(); j < len; j++)
			{
				RoleType rt = rtl.get(j);
				if (roleURICheck6_7_9)
				{
					boolean valid6_7_9 = true;
					String roleURI = rt.getRoleURI();
					String roleURIAuthority = "";
					String roleURIScheme = "";
					// This overwrites the token array from the targetNamespace. That is harmless
					// because its scheme and authority were already copied into locals.
					nameTokens = tokenizeNamespace(roleURI);
					if (nameTokens.length < 2)
						valid6_7_9 = false;
					else
					{
						roleURIScheme = nameTokens[0];
						roleURIAuthority = nameTokens[1];
						if (!roleURIScheme.equals(scheme) || !roleURIAuthority.equals(authority))
							valid6_7_9 = false;
					}
					if (!valid6_7_9) {
						result = false;
						reportError("6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9", new String[]{scheme, authority, rt.getRoleURI()}),
								new RoleType[]{rt},
								1);
					}

					// The name part is the final segment after "/role/". For example,
					// ".../role/BalanceSheet" yields "BalanceSheet". A URI without that shape is
					// reported below even when LC3 checking is off.
					Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(roleURI);
                    if (m.matches())
                    {
                        //name part of roleURI
                        String prefix = m.group(1);
                        // After checkLC3 runs, the buffer's contents go into the error message as
                        // its second argument.
                        StringBuffer lc3Name = new StringBuffer(" ");
                        // When LC3 checking is disabled, a well-formed role URI passes here. Only
                        // the shape failure in the else branch still reports.
                        if (lc3CheckEnabled && !checkLC3(prefix, lc3Name))
                        {
                            result = false;
                            reportError("6.7.9",
                                    "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                    MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), lc3Name.toString()}),
                                    new RoleType[]{rt},
                                    2);
                        }
                    } else {
                        result = false;
                        reportError("6.7.9",
                                "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
                                MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), ""}),
                                new RoleType[]{rt},
                                2);
                    }
				}
				if (roleURIDefiningLinkbaseCheck6_7_11)
				{
					boolean definitionLinkFound = false, calculationLinkFound = false, presentationLinkFound = false;
					for (int k = 0, len2 = rt.getUsedOns().size(); k < len2; k++)
					{
						UsedOn usedOn = rt.getUsedOns().get(k);
						if ("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI()))
						{
							String localName = usedOn.getLocalName();
							if ("calculationLink".equals(localName))
								calculationLinkFound= true;
							else if ("definitionLink".equals(localName))
								definitionLinkFound= true;
							else if ("presentationLink".equals(localName))
								presentationLinkFound = true;
						}
					}
					// The rule is "some but not all". A role used on one or two of
					// calculationLink, definitionLink and presentationLink fails, while none or
					// all three pass. usedOn entries in other namespaces are ignored.
					if ((definitionLinkFound || calculationLinkFound || presentationLinkFound) && !(definitionLinkFound && calculationLinkFound && presentationLinkFound))
					{
						result = false;
						reportError("6.7.11",
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[]{rt.getRoleURI()}),
								new RoleType[]{rt},
								1);
					}
				}
				if (definitionPresentCheck6_7_12)
				{
					// Standard label and reference roles are exempt from the definition rules.
					if (!(standardLabelRoleBag.contains(rt.getRoleURI()) || standardReferenceRoleBag.contains(rt.getRoleURI())))
					{
						Definition def = rt.getDefinition();
						// A definition that is absent, null or whitespace-only is treated as
						// missing.
						if (def == null || def.getValue() == null || def.getValue().trim().length() == 0)
						{
							result = false;
							reportError("6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[]{rt.getRoleURI()}),
									new RoleType[]{rt},
									1);
						} else {
							String defValue = def.getValue();
							//Check whitespace characters including space.
							if (defValue.matches(".*(\r|\n).*") || defValue.length() != defValue.trim().length())
							{
								result = false;
								reportError("6.7.12",
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[]{rt.getRoleURI(), defValue}),
										new RoleType[]{rt},
										1);
							} else {
								// The expected shape is digits, " - ", one of four category words,
								// " - ", then a title. For example, "100 - Statement - Balance
								// Sheet" passes, and "100-Statement-Balance Sheet" fails on the
								// missing spaces.
								if (!defValue.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$"))
								{
									result = false;
									reportError("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
											MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[]{rt.getRoleURI(), defValue}),
											new RoleType[]{rt},
											1);
								}  else
								{
									// Even a well-formed definition gets a level-3 manual-check
									// notice. It does not clear the result.
									reportError("6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
											MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[]{rt.getRoleURI()}),
											new RoleType[]{rt},
											3);
								}
							}
						}
					}
				}
				if (checkUTF8Bytes_6_7_30)
				{
					String roleURI = rt.getRoleURI();
					if (isStringExceedInUTF8ByteCount(roleURI, 255)) {
						result = false;
						reportError("6.7.30", "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI", new String[]{roleURI}),
								new RoleType[]{rt},
								1);
					}
				}
			}

			ArcroleTypeList atl = xs.getArcroleTypes();
			for (int j = 0, len = atl.size(); j < len; j++)
			{
				ArcroleType at = atl.get(j);
				if (arcroleURICheck6_7_13)
				{
					boolean valid6_7_13 = true;
					String roleURI = at.getArcroleURI();
					String roleURIAuthority = "";
					String roleURIScheme = "";
					nameTokens = tokenizeNamespace(roleURI);
					if (nameTokens.length < 2)
						valid6_7_13 = false;
					else
					{
						roleURIScheme = nameTokens[0];
						roleURIAuthority = nameTokens[1];
						if (!roleURIScheme.equals(scheme) || !roleURIAuthority.equals(authority))
							valid6_7_13 = false;
					}
					if (!valid6_7_13) {
						result = false;
						reportError("6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[]{scheme, authority, at.getArcroleURI()}),
								new ArcroleType[]{at},
								1);
					}

					// Same rule as for role URIs, but the name part follows "/arcrole/".
					Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(roleURI);
                    if (m.matches())
                    {
                        //name part of arcroleURI
                        String prefix = m.group(1);
                        StringBuffer lc3Name = new StringBuffer(" ");
                        if (lc3CheckEnabled && !checkLC3(prefix, lc3Name))
                        {
                            result = false;
                            reportError("6.7.13",
                                    "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), lc3Name.toString()}),
                                    new ArcroleType[]{at},
                                    2);
                        }
                    } else {
                        result = false;
                        reportError("6.7.13",
                                "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
                                MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), ""}),
                                new ArcroleType[]{at},
                                2);
                    }
				}
				if (arcroleDefinitionCheck6_7_15)
				{
					Definition def = at.getDefinition();
					// As with role types, a whitespace-only arcrole definition counts as empty.
					if(def == null || def.getValue() == null || def.getValue().trim().length() == 0)
					{
						result = false;
						reportError("6.7.15", "A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[]{at.getArcroleURI()}),
								new ArcroleType[]{at},
								1);
					}
				}
				if (checkUTF8Bytes_6_7_30)
				{
					String arcroleURI = at.getArcroleURI();
					if (isStringExceedInUTF8ByteCount(arcroleURI, 255)) {
						result = false;
						reportError("6.7.30", "The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI", new String[]{arcroleURI}),
								new ArcroleType[]{at},
								1);
					}
				}
			}

			ElementDeclList edl = xs.getElementDecls();
			for (int j = 0, len = edl.size(); j < len; j++)
			{
				ElementDecl elementDecl = edl.get(j);

				// The result is cleared here without reporting; any message comes from checkLC3
				// itself.
				if (checkLC3Name && lc3CheckEnabled)
					if (!checkLC3(elementDecl)) result = false;

				if (checkMonetaryItemBalanceIn_6_8_11)
				{
					if(!checkMonetaryItemBalanceInBSPL(elementDecl))
					{
						result = false;
					}
				}

				if (em6_11_5Check)
				{
					if(!checkEM_6_11_5(elementDecl))
					{
						result = false;
					}
				}

				String elementName = elementDecl.getName();
				String elementId = elementDecl.getId();
				String elementDeclQName = getElementDeclQName(elementDecl);
				if (elementXNSCheck6_7_16 && elementName != null)
				{
					boolean xnsFlag = true;
					String checkResult = "Element name [" + elementName + "] in company extension {" + xs.getTargetNamespace() + "} is also defined in ";
					// Every standard schema that declares the same local name is a conflict. The
					// namespace does not matter, only the name.
					for (int k = 0, xsSize = standardXSList.size(); k < xsSize; k++)
					{
						XMLSchema xsTemp = (XMLSchema)standardXSList.get(k);
						if(xsTemp.getElementDeclByName(elementName) != null)
						{
							xnsFlag = false;
							checkResult += " {" + xsTemp.getTargetNamespace() +"}";
						}
					}
					if (!xnsFlag) {
						result = false;
						reportError("6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage("edgarManual.err6_7_16", new String[]{elementName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (idCheck6_7_17)
				{
					// The expected id is prefix, underscore, then name, with nulls taken as "".
					// For example, prefix "abc" and name "Revenue" give "abc_Revenue". A missing
					// id attribute never equals this, so it always fails.
					String correctID = StringUtils.getNonNullString(elementDecl.getPrefix()) + "_" + StringUtils.getNonNullString(elementDecl.getName());
					if (!correctID.equals(elementId)) {
						result = false;
						reportError("6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_17", new String[]{correctID, StringUtils.getNonNullString(elementId)}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}

				if (nillableCheck6_7_18 && !elementDecl.isNillable())
				{
					result = false;
					reportError("6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.",
							MessageCreator.createMessage("edgarManual.err6_7_18", new String[]{elementDeclQName}),
							new ElementDecl[]{elementDecl},
							1);
				}
				if (tupleCheck6_7_19 && elementDecl.isTupleDecl()) {
					result = false;
					reportError("6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
							MessageCreator.createMessage("edgarManual.err6_7_19", new String[]{elementDeclQName}),
							new ElementDecl[]{elementDecl},
							1);
				}
				if (typedDomainRefCheck6_7_20)
				{
					if (elementDecl.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0)
					{
						result = false;
						reportError("6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (elementDecl.isAbstract() && abstractPeriodTypeCheck6_7_21)
				{
					String periodType = elementDecl.getPeriodType();
					// A missing periodType passes 6.7.21; only an explicit non-"duration" value
					// fails.
					if (periodType != null && !"duration".equals(periodType)) {
						result = false;
						reportError("6.7.21", "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
								MessageCreator.createMessage("edgarManual.err6_7_21", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (checkAxisName_6_7_23 && elementName != null)
				{
					boolean endsWithAxis = elementName.endsWith("Axis"), isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					// This is an if-and-only-if in both directions: a name ending in "Axis"
					// requires xbrldt:dimensionItem, and xbrldt:dimensionItem requires the suffix.
					// endsWith is case-sensitive, so "axis" does not count.
					if (endsWithAxis && !isDimensionItem || !endsWithAxis && isDimensionItem) {
						result = false;
						reportError("6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (checkTableName_6_7_24 && elementName != null) {
					boolean endsWithTable = elementName.endsWith("Table"), isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					if (endsWithTable && !isHypercubeItem || !endsWithTable && isHypercubeItem) {
						result = false;
						reportError("6.7.24", "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				// Only item declarations are checked; tuples are covered by 6.7.19.
				if (checkSubstitutionGroup_6_7_25 && elementDecl.isItemDecl()) {
					boolean isHypercubeItem = "hypercubeItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					boolean isDimensionItem = "dimensionItem".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					boolean isItem = "item".equals(elementDecl.getSubstitutionGroupLocalName()) && "http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI());
					if (!isHypercubeItem && !isDimensionItem && !isItem) {
						result = false;
						reportError("6.7.25", "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (checkLineItemsAbstract_6_7_26 && elementName != null)
				{
					if(elementName.endsWith("LineItems") && !elementDecl.isAbstract()) {
						result = false;
						reportError("6.7.26", "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
								MessageCreator.createMessage("edgarManual.err6_7_26", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				if (domainNameTypeCheck6_7_27 && elementName != null)
				{
					// This is one direction of 6.7.27: a Domain/Member name needs domainItemType
					// from either usTypeURI or the DTR non-numeric namespace. The converse is
					// checked in the next block with a different message key.
					if ((elementName.endsWith("Domain") || elementName.endsWith("Member")) && !isRestrictedItemType(elementDecl, usTypeURI, "domainItemType") 
						&& !isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
					{
						result = false;
						reportError("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[]{elementDeclQName}),
								new ElementDecl[]{elementDecl},
								1);
					}
				}
				// The domainItemType test gates both the reverse 6.7.27 check and 6.7.28, so each
				// flag still has to be checked inside.
				if (isRestrictedItemType(elementDecl, usTypeURI, "domainItemType") ||
					isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
				{
					if (domainNameTypeCheck6_7_27 && elementName != null)
					{
						if (!elementName.endsWith("Domain") && !elementName.endsWith("Member")) {
							result = false;
							reportError("6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_27", new String[]{elementDeclQName}),
									new ElementDecl[]{elementDecl},
									1);
						}
					}
					if (domainPeriodCheck6_7_28 && elementName != null) {
						// Unlike 6.7.21, a missing periodType fails here, because null never
						// equals "duration".
						if (!"duration".equals(elementDecl.getPeriodType())) {
							result = false;
							reportError("6.7.28", "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",
									MessageCreator.createMessage("edgarManual.err6_7_28", new String[]{elementDeclQName}),
									new ElementDecl[]{elementDecl},
									1);
						}
					}
				}
				// The limit counts UTF-8 bytes, not characters. A name of 70 three-byte characters
				// is 210 bytes, over 200 even though it is only 70 characters long.
				if (checkNameByteLength && isStringExceedInUTF8ByteCount(elementName, 200)) {
					result = false;
					reportError("6.7.29", "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
							MessageCreator.createMessage("edgarManual.err6_7_29_element", new String[]{elementName}),
							new ElementDecl[]{elementDecl},
							1);
				}
			}
			// Simple and complex type names share the element-name byte flag. Complex types come
			// from the content type list.
			if (checkNameByteLength)
			{
				SimpleTypeList stl = xs.getSimpleTypes();
				for (int j = 0, len = stl.size(); j < len; j++)
				{
					SimpleType simpleType = stl.get(j);
					String simpleTypeName = simpleType.getName();
					if (isStringExceedInUTF8ByteCount(simpleTypeName, 200)) {
						result = false;
						reportError("6.7.29", "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType", new String[]{simpleTypeName}),
								new SimpleType[]{simpleType},
								1);
					}
				}
				ContentTypeList ctl = xs.getContentTypes();
				for (int j = 0, len = ctl.size(); j < len; j++)
				{
					ContentType contentType = ctl.get(j);
					String contentTypeName = contentType.getName();
					if (isStringExceedInUTF8ByteCount(contentTypeName, 200)) {
						result = false;
						reportError("6.7.29", "The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.",
								MessageCreator.createMessage("edgarManual.err6_7_29_complexType", new String[]{contentTypeName}),
								new ContentType[]{contentType},
								1);
					}
				}
			}
		}
	
		// False if any check in any schema cleared the result. Level-3 notices never clear it.
		return result;
	}

}
