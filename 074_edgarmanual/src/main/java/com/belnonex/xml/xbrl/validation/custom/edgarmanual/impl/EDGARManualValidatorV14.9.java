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
 * Checks company extension schemas against EDGAR Manual rules. extensionSchemaList must be
 * non-null before validation runs. linkroleForBSorPL may be null or empty, which only turns the
 * balance-attribute check into a notice.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator{
	/**
	 * Role URIs in this bag or in standardLabelRoleBag are exempt from the 6.7.12 definition
	 * check.
	 */
	private static final HashSet standardReferenceRoleBag;

	private static final HashSet standardLabelRoleBag;

	private List extensionSchemaList = null;

	private List linkroleForBSorPL = null;

	/**
	 * Validate company extension schema with EDGAR Manual.
	 * @param targetDTS Instance of target DTS.
	 * @return result of validation about company extension schema.
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(
		Instance targetDTS,
		boolean targetNamespaceFormat,
		boolean namespacePrefix,
		boolean embeddedLinkbases,
		boolean roleURIScheme,
		boolean roleUsedOn,
		boolean roleDefinition,
		boolean arcroleURIScheme,
		boolean arcroleDefinition,
		boolean duplicatedElement,
		boolean elementId,
		boolean nillable,
		boolean tuple,
		boolean typedDomainRef,
		boolean ebCdiAbstractElement1,
		boolean ebCdiAbstractElement2,
		boolean ebCdiAxis,
		boolean ebCdiTable,
		boolean ebCdiDimensionItemHypercubeItem,
		boolean lineItems,
		boolean domainITemStringITem1,
		boolean domainITemStringITem2,
		boolean ebCdiLC3,
		boolean standardIssue1369,
		boolean standardIssue1371)
	{
		// Checks never stop at the first failure, so one call reports every problem found; result
		// only goes from true to false.
		boolean result = true;

		/*
		 * Element name
		 */
		if(ebCdiLC3){
			// Emitted once per call, before any schema is looked at, whether or not an element
			// actually breaks the LC3 convention.
			reportError(
				"6.8.5",
				"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
				MessageCreator.createMessage("edgarManual.msg6_8_5"),
				null,
				3
			);
		}

		if(standardIssue1371){
			// Without balance-sheet or income-statement link roles, the per-element balance check
			// cannot tell which elements appear there, so it is reported as skipped.
			if(linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()){
				reportError(
					"6.8.11",
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
					null,
					3
				);
			}

			// Turns the flag off when there are no such roles, so checkMonetaryItemBalanceInBSPL
			// is never called per element in that case.
			standardIssue1371 = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();
		}

		RoleType roleType;
		ArcroleType arcroleType;
		ElementDecl elementDecl;

		// Only filled when the 6.7.16 duplicate check is on; that check is the only reader, so a
		// null list is never dereferenced.
		List publicESSList = null;
		if(duplicatedElement){
			publicESSList = getPublicSchema(targetDTS);
		}

		// An empty list skips the loop, and the method returns true after emitting only the
		// up-front notices.
		final int essSize = extensionSchemaList.size();
		for(int i=0; i<essSize; i++){
			final XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);

			String targetNamespace = schema.getTargetNamespace();
			// A missing targetNamespace becomes "", so tokenizing and the equals calls below never
			// see null.
			if(targetNamespace == null){
				targetNamespace = "";
			}

			String authority;
			String scheme;

			{
				final String[] tmp = tokenizeNamespace(targetNamespace);
				authority = "";
				scheme = "";
				// Parts that are missing stay "". Role and arcrole URIs are then compared against
				// an empty scheme or authority rather than failing outright.
				switch(tmp.length){
					case 0:
						break;
					case 1:
						scheme = tmp[0];
						break;
					default:
						scheme = tmp[0];
						authority = tmp[1];
						break;
				}
			}

			/*
			 * 6.7.4	Purpose
			 */
			if(targetNamespaceFormat){
				final String ApproveAuthority= null;
				final String versionDate= null;

				if(ApproveAuthority != null
					 && versionDate != null)
				{
					final String targetNamespace2 = "http://" + ApproveAuthority + "/" + versionDate;

					if(!targetNamespace.equals(targetNamespace2)){
						result = false;

						reportError(
							"6.7.4",
							"The targetNamespace attribute must match http://{authority}/{versionDate}",
							MessageCreator.createMessage(
								"edgarManual.err6_7_4",
								new String[]{targetNamespace,
								targetNamespace2}
							),
							new XMLSchema[]{schema},
							1
						);
					}
				}else{
					if(URIUtils.isValidURI(targetNamespace)
						 && targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}"))
					{
						// Strips dashes so both spellings parse the same way, e.g. "2009-03-31"
						// becomes "20090331".
						String versionDateText=targetNamespace.substring(targetNamespace.lastIndexOf('/')+1).replaceAll("-","");

						DateFormat df = new SimpleDateFormat("yyyyMMdd");
						// Non-lenient parsing rejects impossible dates such as 20090230 or
						// 20091301 instead of rolling them into a later month.
						df.setLenient(false);
						try {
							df.parse(versionDateText);
						} catch(ParseException e) {
							result=false;

							reportError(
								"6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
								MessageCreator.createMessage(
									"edgarManual.err6_7_4_format",
									new String[]{targetNamespace}
								),
								new XMLSchema[]{schema},
								1
							);
						}
					}else{
						result = false;

						reportError(
							"6.7.4",
							"The targetNamespace attribute must match http://{authority}/{versionDate}",
							MessageCreator.createMessage(
								"edgarManual.err6_7_4_format",
								new String[]{targetNamespace}
							),
							new XMLSchema[]{schema},
							1
						);
					}
				}
			}

			/*
			 * 6.7.7	The recommended prefix to use for an extension element namespace
			 */
			if(namespacePrefix && schema.getTargetNamespace() != null){
				// A targetNamespace with no bound prefix gives null and is not reported here.
				final String nsPrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
				if(nsPrefix != null && nsPrefix.indexOf('_') >= 0){
					result = false;

					reportError(
						"6.7.7",
						"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
						MessageCreator.createMessage(
							"edgarManual.err6_7_7",
							new String[]{nsPrefix,
							schema.getTargetNamespace()}
						),
						new XMLSchema[]{schema},
						1
					);
				}
			}

			/*
			 * 6.7.8	Embedded linkbases in company extensions
			 */
			if(embeddedLinkbases && schema.getXLinkDecls().size() > 0){
				result = false;

				reportError(
					"6.7.8",
					"Element xsd:schema must not contain any occurrences of 'embedded' linkbases.",
					MessageCreator.createMessage(
						"edgarManual.err6_7_8",
						new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}
					),
					new XMLSchema[]{schema},
					1
				);
			}

			{
				RoleTypeList roleTypes = schema.getRoleTypes();

				final int rolesize = roleTypes.size();
				for(int j=0; j<rolesize; j++){
					roleType = roleTypes.get(j);

					/*
					 * 6.7.9	Role element structure
					 */
					if(roleURIScheme){
						String roleURI = roleType.getRoleURI();
						// A role URI with fewer than two parts cannot share the schema's scheme
						// and authority, so it fails.
						final String[] tmp = tokenizeNamespace(roleURI);
						boolean isMatch = true;
						switch(tmp.length){
							case 0:
							case 1:
								isMatch = false;
								break;
							default:
								final String roleScheme = tmp[0];
								final String roleAuthority = tmp[1];
								if(!roleScheme.equals(scheme) || !roleAuthority.equals(authority)){
									isMatch =false;
								}
								break;
						}

						if(!isMatch){
							result = false;

							reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_9",
									new String[]{
										scheme,
										authority,
										roleType.getRoleURI()
									}
								),
								new RoleType[]{roleType},
								1
							);
						}

						// Takes the last path segment after "/role/", e.g. ".../role/BalanceSheet"
						// gives "BalanceSheet". A trailing slash or no "/role/" segment fails the
						// match and is reported with an empty hint.
						final Pattern pattern = Pattern.compile(".*/role/([^/]+)$");
						final Matcher matcher = pattern.matcher(roleURI);
						if(matcher.matches()){
							final String name = matcher.group(1);
							StringBuffer buf = new StringBuffer(" ");
							// buf is handed to checkLC3 and its contents go into the message. One
							// role can get both this report and the scheme/authority report above.
							if(!checkLC3(name,buf)){
								result = false;
	
								reportError(
									"6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_9_2",
										new String[]{
											roleType.getRoleURI(),
											buf.toString()
										}
									),
									new RoleType[]{roleType},
									2
								);
							}
						}else{
							result = false;

							reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_9_2",
									new String[]{
										roleType.getRoleURI(),
										""
									}
								),
								new RoleType[]{roleType},
								2
							);
						}
					}

					/*
					 * 6.7.11	Extended link role and other declarations in company extensions
					 */
					if(roleUsedOn){
						// The three standard link types must be declared all together or not at
						// all. For example, usedOn with only presentationLink fails; with none of
						// them, it passes.
						boolean definitionLinkFound = false;
						boolean calculationLinkFound = false;
						boolean presentationLinkFound = false;

						UsedOnList usedOns = roleType.getUsedOns();
						final int size2 = usedOns.size();
						for(int k=0; k<size2; k++){
							final UsedOn usedOn = usedOns.get(k);
							// usedOn entries from other namespaces are ignored. Repeated entries
							// only set a flag again, so duplicates do no harm.
							if("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
								final String localName = usedOn.getLocalName();
								if("calculationLink".equals(localName)){
									calculationLinkFound = true;
								}else if("definitionLink".equals(localName)){
									definitionLinkFound = true;
								}else if("presentationLink".equals(localName)){
									presentationLinkFound = true;
								}
							}
						}

						if(definitionLinkFound || calculationLinkFound || presentationLinkFound){
							if(!definitionLinkFound || !calculationLinkFound || !presentationLinkFound){
								result = false;

								reportError(
									"6.7.11",
									"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_11",
										new String[]{roleType.getRoleURI()}
									),
									new RoleType[]{roleType},
									1
								);
							}
						}
					}

					/*
					 * 6.7.12	Business role URIs in company extensions
					 */
					if(roleDefinition &&
						!standardLabelRoleBag.contains(roleType.getRoleURI()) &&
						!standardReferenceRoleBag.contains(roleType.getRoleURI())
					){
						// A definition that is null, absent or whitespace-only counts as missing.
						Definition definition = roleType.getDefinition();

						if(definition == null || definition.getValue() == null ||
							definition.getValue().trim().length() == 0){
							result = false;

							reportError(
								"6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_12_defmissing",
									new String[]{roleType.getRoleURI()}
								),
								new RoleType[]{roleType},
								1
							);
						}else{
							final String defVal = definition.getValue();
							// Whitespace problems are checked first. Each definition gets exactly
							// one of the four 6.7.12 messages: missing, whitespace, format or
							// manual check.
							if(defVal.matches(".*(\r|\n).*") || defVal.length() != defVal.trim().length()){
								result = false;

								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_12_whitespace",
										new String[]{roleType.getRoleURI(), defVal}
									),
									new RoleType[]{roleType},
									1
								);
							}
							else if(!defVal.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
								result = false;

								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_12_nodashordigit",
										new String[]{
											roleType.getRoleURI(),defVal
										}
									),
									new RoleType[]{roleType},
									1
								);
							}else{
								// Well-formed definition: left for a manual check
								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage(
										"edgarManual.err6_7_12_manualcheck",
										new String[]{roleType.getRoleURI()}
									),
									new RoleType[]{roleType},
									3
								);
							}
						}
					}
				}
			}

			{
				ArcroleTypeList arcroleTypes = schema.getArcroleTypes();

				final int arcroleSize = arcroleTypes.size();
				for(int j=0; j<arcroleSize; j++){
					arcroleType = arcroleTypes.get(j);

					/*
					 * 6.7.13	Arcrole to be used when adding custom relationships in the taxonomy
					 */
					if(arcroleURIScheme){
						String arcroleURI = arcroleType.getArcroleURI();
						// Same scheme/authority rule as for role URIs: fewer than two parts always
						// fails.
						final String[] tmp = tokenizeNamespace(arcroleURI);
						boolean isMatch = true;
						switch(tmp.length){
							case 0:
							case 1:
								isMatch = false;
								break;
							default:
								final String arcroleScheme = tmp[0];
								final String arcroleAuthority = tmp[1];
								if(!arcroleScheme.equals(scheme) || !arcroleAuthority.equals(authority)){
									isMatch =false;
								}
								break;
						}

						if(!isMatch){
							result = false;
							reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_13",
									new String[]{
										scheme,
										authority,
										arcroleType.getArcroleURI()
									}
								),
								new ArcroleType[]{arcroleType},
								1
							);
						}

						// Takes the last segment after "/arcrole/". Arcroles without that segment
						// are reported with an empty hint.
						final Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$");
						final Matcher matcher = pattern.matcher(arcroleURI);
						if(matcher.matches()){
							final String name = matcher.group(1);
							StringBuffer buf = new StringBuffer(" ");
							if(!checkLC3(name, buf)){
								result = false;
								reportError(
									"6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_13_2",
										new String[]{
											arcroleType.getArcroleURI(),
											buf.toString()
										}
									),
									new ArcroleType[]{arcroleType},
									2
								);
							}
						}else{
							result = false;
							reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_13_2",
									new String[]{
										arcroleType.getArcroleURI(),
										""
									}
								),
								new ArcroleType[]{arcroleType},
								2
							);
						}
					}

					/*
					 * 6.7.15	Custom Arcrole Definitions
					 */
					if(arcroleDefinition){
						// Only presence is checked for arcroles; unlike roles, there are no
						// whitespace or format rules.
						final Definition definition = arcroleType.getDefinition();
						if(definition == null ||
							definition.getValue() == null ||
							definition.getValue().trim().length() == 0){
							result = false;
							reportError(
								"6.7.15",
								"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_15",
									new String[]{arcroleType.getArcroleURI()}
								),
								new ArcroleType[]{arcroleType},
								1
							);
						}
					}
				}
			}

			{
				ElementDeclList elementDecls = schema.getElementDecls();

				final int declsSize2 = elementDecls.size();
				for(int j=0; j<declsSize2; j++){
					elementDecl = elementDecls.get(j);

					/*
					 * Element name
					 */
					if(ebCdiLC3 && !checkLC3(elementDecl)){
						result = false;
					}

					/*
					 * Balance attribute
					 */
					if(standardIssue1371 && !checkMonetaryItemBalanceInBSPL(elementDecl)){
						result =false;
					}

					if(standardIssue1369 && !checkEM_6_11_5(elementDecl)){
						result = false;
					}

					final String name = elementDecl.getName();
					final String id = elementDecl.getId();
					final String qname = getElementDeclQName(elementDecl);

					/*
					 * 6.7.16	Uniqueness of name attribute of xsd:element
					 */
					if(duplicatedElement && name != null){
						// Compares against every public schema. One element is reported once,
						// however many standard schemas also declare its name.
						boolean isUnique = true;
						String msg = "Element name [" + name +
									 "] in company extension {" +
									 schema.getTargetNamespace() +
									 "} is also defined in ";

						final int publicESSSize = publicESSList.size();
						for(int k=0; k<publicESSSize; k++){
							final XMLSchema publicSchema = (XMLSchema)publicESSList.get(k);
							final ElementDecl publicElementDecl = publicSchema.getElementDeclByName(name);
							if(publicElementDecl != null){
								isUnique = false;
								msg = msg + " {" + publicSchema.getTargetNamespace() + "}";
							}
						}

						if(!isUnique){
							result = false;
							reportError(
								"6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_16",
									new String[]{
										name
									}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.17	Element Declaration id and name
					 */
					if(elementId){
						final String elemSchemaPrefix = StringUtils.getNonNullString(elementDecl.getPrefix());
						final String elemName = StringUtils.getNonNullString(elementDecl.getName());
						// For example, prefix "abc" and name "MyItem" give "abc_MyItem". A null id
						// never equals this, so a missing id is always reported.
						final String expectedElemId = elemSchemaPrefix + "_" + elemName;

						if(!expectedElemId.equals(id)){
							result = false;
							final String nonNullId = StringUtils.getNonNullString(id);
							reportError(
								"6.7.17",
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_17",
									new String[]{
										expectedElemId,
										nonNullId
									}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.18	All elements are nillable
					 */
					if(nillable){
						if(!elementDecl.isNillable()){
							result = false;
							reportError(
								"6.7.18",
								"The nillable attribute value of an xsd:element must equal 'true'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_18",
									new String[]{
										qname
									}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.19	Tuples element declarations
					 */
					if(tuple){
						if(elementDecl.isTupleDecl()){
							result = false;
							reportError(
								"6.7.19",
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_19",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.20	Typed dimension element constructs
					 */
					if(typedDomainRef){
						// Presence of xbrldt:typedDomainRef is enough to fail, whatever its value.
						if(elementDecl.getUserAttrs().getIndex(
								"http://xbrl.org/2005/xbrldt",
								"typedDomainRef") >= 0)
						{
							result = false;
							reportError(
								"6.7.20",
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_20",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.21	The need for a period type attribute
					 */
					if(elementDecl.isAbstract()){
						if(ebCdiAbstractElement1){
							final String periodType = elementDecl.getPeriodType();
							// An abstract element with no periodType passes; only an explicit
							// value other than "duration" fails.
							if((periodType != null && !"duration".equals(periodType))){
								result = false;
								reportError(
									"6.7.21",
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_21",
										new String[]{qname}
									),
									new ElementDecl[]{elementDecl},
									1
								);
							}
						}

						if(ebCdiAbstractElement2){
							// Both local name and namespace must match, so a stringItemType from
							// another namespace still fails.
							if(!"stringItemType".equals(elementDecl.getTypeLocalName()) ||
								!"http://www.xbrl.org/2003/instance".equals(elementDecl.getTypeNamespaceURI()))
							{
								result = false;
								reportError(
									"6.7.22",
									"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
									MessageCreator.createMessage(
										"edgarManual.err6_7_22",
										new String[]{qname}
									),
									new ElementDecl[]{elementDecl},
									1
								);
							}
						}
					}

					/*
					 * 6.7.23	Use of Axis abstract elements for explicit dimensions
					 */
					if(ebCdiAxis && name != null){
						// The suffix test is case-sensitive. Elements without a name skip this
						// check and the Table, LineItems and Domain checks.
						final boolean axisFound = name.endsWith("Axis");
						final boolean substitutionGroupIsXBRLDimDim = "dimensionItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						// This enforces "if and only if". "SegmentAxis" in xbrli:item fails, and
						// "Segment" in xbrldt:dimensionItem fails too.
						if((axisFound && !substitutionGroupIsXBRLDimDim) ||
							(!axisFound && substitutionGroupIsXBRLDimDim)
						   )
						{
							result = false;
							reportError(
								"6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_23",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.24	Use of Table abstract elements for explicit dimensions
					 */
					if(ebCdiTable && name != null){
						final boolean tableFound = name.endsWith("Table");
						final boolean substitutionGroupIsXBRLDTHype = "hypercubeItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						if((tableFound && !substitutionGroupIsXBRLDTHype) ||
							(!tableFound && substitutionGroupIsXBRLDTHype))
						{
							result = false;
							reportError(
								"6.7.24",
								"The xsd:element name attribute ends with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_24",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.25	Use of standard xbrli:item substitution group for non-dimensional elements
					 */
					if(ebCdiDimensionItemHypercubeItem && elementDecl.isItemDecl()){
						// Only item declarations are checked, and any of these three substitution
						// groups is accepted.
						final boolean substitutionGroupIsXBRLDTHype =
							"hypercubeItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						final boolean substitutionGroupIsXBRLDTDim =
							"dimensionItem".equals(
							elementDecl.getSubstitutionGroupLocalName()
						) && "http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI());

						final boolean substitutionGroupIsXBRLItem =
							"item".equals(elementDecl.getSubstitutionGroupLocalName()) &&
							"http://www.xbrl.org/2003/instance".equals(elementDecl.getSubstitutionGroupNamespaceURI()
						);

						if(!substitutionGroupIsXBRLDTHype &&
							!substitutionGroupIsXBRLDTDim &&
							!substitutionGroupIsXBRLItem
						){
							result = false;
							reportError(
								"6.7.25",
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_25",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					/*
					 * 6.7.26	The abstract attribute for the "LineItems" element
					 */
					if(lineItems && name != null &&
						name.endsWith("LineItems") &&
						!elementDecl.isAbstract()){
						result = false;
						reportError(
							"6.7.26",
							"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",
							MessageCreator.createMessage(
								"edgarManual.err6_7_26",
								new String[]{qname}
							),
							new ElementDecl[]{elementDecl},
							1
						);
					}

					/*
					 * 6.7.27	Use of domainItemType for explicit dimension members
					 */
					if(domainITemStringITem1 && name != null &&
						(name.endsWith("Domain") || name.endsWith("Member"))){
						// This is the name-to-type half of 6.7.27; the block below covers
						// type-to-name. An element can trigger only one of the two, because this
						// half needs the suffix and the other needs it absent.
						if(!"domainItemType".equals(elementDecl.getTypeLocalName()) ||
							!isUsTypeURI(elementDecl.getTypeNamespaceURI())
						){
							result = false;
							reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_27_invalidtype",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}

					//Domain要素について
					if("domainItemType".equals(elementDecl.getTypeLocalName()) &&
						isUsTypeURI(elementDecl.getTypeNamespaceURI())
					){
						//Domainの命名規則のチェック
						//Memberもドメインと認識しチェックを行う
						if(domainITemStringITem1 && name != null &&
							!(
									name.endsWith("Domain")
									|| name.endsWith("Member")
							)){
							// The type is us-types domainItemType, but the name ends with neither
							// "Domain" nor "Member".
							result = false;
							reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals 'us-types:domainItemType'. ",
								MessageCreator.createMessage(
									"edgarManual.err6_7_27",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}

						//Domain要素かつperiodTypeのチェック
						if(domainITemStringITem2 && name != null &&
							!"duration".equals(
								elementDecl.getPeriodType())
						){
							// Unlike the abstract-element check, a missing periodType also fails
							// here, because null never equals "duration".
							result = false;
							reportError(
								"6.7.28",
								"If xsd:element type attribute equals 'us-types:domainItemType' then the xbrli:periodType attribute must equal 'duration'.",
								MessageCreator.createMessage(
									"edgarManual.err6_7_28",
									new String[]{qname}
								),
								new ElementDecl[]{elementDecl},
								1
							);
						}
					}
				}
			}
		}

		// True only if no check above set a failure. Notices such as the LC3 notice, the
		// skipped-balance notice and the manual definition check leave it unchanged.
		return result;
	}
}
