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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDGARManualValidatorV16 implements EDGARManualValidator {

    private static final HashSet standardReferenceRoleBag;

    private static final HashSet standardLabelRoleBag;

    private List extensionSchemaList = null;

    private List linkroleForBSorPL = null;

    private String usTypeURI = "";

    /**
	 * V 16
	 * @param instance
	 * @param checkNamespaceFormat check rule EM 6.7.4, 
		EM 6.7.5, EM 6.7.6
	 * @param checkNamespacePrefix check rule EM 6.7.7
	 * @param checkEmbeddedLinkbases check rule EM 6.7.8
	 * @param checkRoleUriScheme check rule EM 6.7.9, 
		EM 6.7.10, EM 6.7.14
	 * @param checkRoleUsedOn check rule EM 6.7.11
	 * @param checkRoleDefinition check rule EM 6.7.12
	 * @param checkArcroleUriScheme check rule EM 6.7.13
	 * @param checkArcroleDefinition check rule EM 6.7.15
	 * @param checkPublicNameClash check rule EM 6.7.16
	 * @param checkElementId check rule EM 6.7.17
	 * @param checkNillable check rule EM 6.7.18
	 * @param checkTupleSubstitution check rule EM 6.7.19
	 * @param checkTypedDomainRef check rule EM 6.7.20
	 * @param checkAbstractPeriodType check rule EM 6.7.21
	 * @param checkAbstractStringType check rule EM 6.7.22
	 * @param checkAxisName check rule EM 6.7.23
	 * @param checkTableName check rule EM 6.7.24
	 * @param checkItemSubstitution check rule EM 6.7.25
	 * @param checkLineItemsAbstract check rule EM 6.7.26
	 * @param checkDomainMemberType check rule EM 6.7.27
	 * @param checkDomainPeriodType check rule EM 6.7.28
	 * @param checkLC3Names check rule EM 6.8.5
	 * @param checkMonetaryBalance check rule EM 6.8.11
         * @param checkEM_6_11_5 check rule EM 6.11.5
	 * @return true if none of the enabled checks found an error
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(Instance instance,
			boolean checkNamespaceFormat,
			boolean checkNamespacePrefix, 
			boolean checkEmbeddedLinkbases,
			boolean checkRoleUriScheme,
			boolean checkRoleUsedOn, 
			boolean checkRoleDefinition, 
			boolean checkArcroleUriScheme, 
			boolean checkArcroleDefinition, 
			boolean checkPublicNameClash,
			boolean checkElementId, 
			boolean checkNillable, 
			boolean checkTupleSubstitution,
			boolean checkTypedDomainRef,
			boolean checkAbstractPeriodType, 
			boolean checkAbstractStringType, 
			boolean checkAxisName, 
			boolean checkTableName,
			boolean checkItemSubstitution,
			boolean checkLineItemsAbstract,
			boolean checkDomainMemberType,
			boolean checkDomainPeriodType,
			boolean checkLC3Names, 
			boolean checkMonetaryBalance,
                        boolean checkEM_6_11_5) {
		
		// Every enabled check runs even after an earlier failure, so all findings are reported.
		// ret only ever moves from true to false.
		boolean ret = true;
		int pSchemaIndex, pElemIndex, pSchemaSize, pElemSize;
		XMLSchema currentSchema;
		ElementDeclList pElems;
		ElementDecl currentElem;
		List publicSchemaList = null;

		// EM 6.8.5
		if(checkLC3Names) {
			// LC3 naming is reported once at level 3, which leaves ret unchanged. Separately, each
			// element is checked through checkLC3 below.
			reportError(
					"6.8.5",
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.msg6_8_5"), 
					null,
					3);
		}

		// EM 6.8.11
		if(checkMonetaryBalance) {
			if(linkroleForBSorPL == null || linkroleForBSorPL.isEmpty()){
				reportError(
						"6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"),
						null,
						3);
			}
			
			// Turns the per-element 6.8.11 check off for the whole run when no balance sheet or
			// income statement link role is known. The skip is reported once above, at level 3,
			// which leaves ret unchanged.
			checkMonetaryBalance = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();

		}

		// EM 6.7.16
		if (checkPublicNameClash) {
			// The public schema list is loaded only when 6.7.16 is enabled. The clash loop reads
			// it only under the same flag, so it may stay null otherwise.
			publicSchemaList = getPublicSchema(instance);
		}

		// extensionSchemaList starts as null and must be set before this method runs. An empty
		// list means no per-schema checks run and the result is true.
		pSchemaSize = extensionSchemaList.size();
		for (pSchemaIndex = 0; pSchemaIndex < pSchemaSize; pSchemaIndex++) {
			currentSchema = (XMLSchema) extensionSchemaList.get(pSchemaIndex);
			String targetNamespace = currentSchema.getTargetNamespace();
			
			// A schema without a targetNamespace is handled as the empty string. It fails the
			// 6.7.4 format regex and gives empty scheme and authority for the role and arcrole
			// comparisons.
			if(targetNamespace == null){
			    targetNamespace = "";
			}
			
                        String[] members = tokenizeNamespace(targetNamespace);
			String tokenScheme = "";
			String tokenAuthority = "";

			// Only the first two tokens are used, as scheme and authority. With fewer than two,
			// the missing parts stay empty, and every role and arcrole URI is then compared
			// against those empty values.
			switch (members.length) {
			case 0:
				break;
			case 1:
				tokenScheme = members[0];
				break;
			default:
				tokenScheme = members[0];
				tokenAuthority = members[1];
				break;
			}

			// EM 6.7.4, 6.7.5, 6.7.6

			if (checkNamespaceFormat) {
                            
				String initAuthority = null;
				String initDate = null;
                                 
				if (initAuthority != null && initDate != null) {
					String nameSpace = "http://" + initAuthority + "/" + initDate;
					if (!targetNamespace.equals(nameSpace)) {
						ret = false;
						// EM 6.7.4 error 
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
								MessageCreator.createMessage("edgarManual.err6_7_4", new String[] {
										targetNamespace, nameSpace}), 
										new XMLSchema[] {currentSchema},
										1);
					}
				} else if (URIUtils.isValidURI(targetNamespace) && targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")) {
					// the version date must be a valid calendar date
					String versionDate = targetNamespace.substring(targetNamespace.lastIndexOf('/') + 1).replaceAll("-", "");
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
					
					// Strict parsing makes an impossible date such as 20090231 throw
					// ParseException rather than roll over into March.
					formatter.setLenient(false);
					try {
						formatter.parse(versionDate);
					} catch (ParseException e) {
						ret = false;
						reportError("6.7.4",
								"The targetNamespace attribute must match http://{authority}/{versionDate}",
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {
										targetNamespace }), 
								new XMLSchema[] {currentSchema},
								1);
					}
				} else {
					ret = false;
					reportError("6.7.4",
							"The targetNamespace attribute must match http://{authority}/{versionDate}",
						
							MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[] {targetNamespace }), 
							new XMLSchema[] {currentSchema},
							1);
				}				

			}
			
			// EM 6.7.7
			if(checkNamespacePrefix && currentSchema.getTargetNamespace() != null){
				// The prefix bound to the target namespace must not contain an underscore. Schemas
				// without a targetNamespace are not checked here.
				String prefix = currentSchema.getNamespacePrefix(currentSchema.getTargetNamespace());
				
				if(prefix != null && prefix.indexOf('_') >= 0){
					ret = false;
					reportError(
							"6.7.7",
							"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.",
							MessageCreator.createMessage(
									"edgarManual.err6_7_7", 
									new String[]{prefix, currentSchema.getTargetNamespace()}), 
									new XMLSchema[] {currentSchema},
							1);
				}

			}			

			// EM 6.7.8
			if(checkEmbeddedLinkbases) {
				// Any XLink declaration inside the schema counts as an embedded linkbase.
				if(currentSchema.getXLinkDecls().size() > 0){
					ret = false;
					reportError(
							"6.7.8",
							"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.",
							
							MessageCreator.createMessage("edgarManual.err6_7_8", 
									new String[]{URIUtils.getUnescapedSystemId(currentSchema.getSystemId())}), 
									new XMLSchema[] {currentSchema},
							1);
				}
			}

			RoleTypeList pRoles = currentSchema.getRoleTypes();
			int pRolesIndex, pRolesSize = pRoles.size();
			for (pRolesIndex = 0; pRolesIndex < pRolesSize; pRolesIndex++) {
				RoleType currentRole = pRoles.get(pRolesIndex);
				
				//	 EM 6.7.9
				if(checkRoleUriScheme) {
					String uri = currentRole.getRoleURI();
					String[] tokens = tokenizeNamespace(uri);
					boolean isValid = true;
					// A role URI with fewer than two tokens cannot carry a scheme and authority
					// and is reported as a mismatch.
					if(tokens.length < 2) {
						isValid = false;
					} else {
						String scheme = tokens[0];
						String authority = tokens[1];
						if(scheme.equals(tokenScheme) == false ||
								authority.equals(tokenAuthority) == false) {
							isValid = false;
						}
					}
					
					if(isValid == false) {
						ret = false;
						reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9", 
										new String[] {tokenScheme, tokenAuthority, currentRole.getRoleURI ()}),
								new RoleType[] {currentRole}, 1);
					}

					// The last path segment after "/role/" must follow LC3. The buffer starts with
					// a space and collects checkLC3's detail text for the message. A URI with no
					// "/role/" segment, or with a trailing slash after it, is reported with empty
					// detail.
					Pattern pattern = Pattern.compile(".*/role/([^/]+)$");
					Matcher matcher = pattern.matcher(uri);
					if(matcher.matches()) {
						String lastToken = matcher.group(1);
						StringBuffer buffer = new StringBuffer(" ");
						if(checkLC3(lastToken, buffer) == false) {
							// LC3 is defective
							ret = false;
							reportError(
									"6.7.9",
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
									MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] 
										{currentRole.getRoleURI (), buffer.toString()}), new RoleType[] {currentRole},
									2);
						}						
					} else {
						ret = false;
						reportError(
								"6.7.9",
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ",
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[] 
										{currentRole.getRoleURI (), ""}), new RoleType[] {currentRole},
								2);
					}
					
					
				}

				// EM 6.7.11
				if (checkRoleUsedOn) {

					boolean isUsedOnCal = false, isUsedOnPre = false, isUsedOnDef = false;
					UsedOnList pUsedOns = currentRole.getUsedOns();
					int pUsedOnsIndex, pUsedOnsSize = pUsedOns.size();
					for (pUsedOnsIndex = 0; pUsedOnsIndex < pUsedOnsSize; pUsedOnsIndex++) {
						UsedOn currentUsedOn = pUsedOns.get(pUsedOnsIndex);
						// EM 6.7.11 check usedOn namespace
						if ("http://www.xbrl.org/2003/linkbase".equals(currentUsedOn.getNamespaceURI())) {
							String usedOnLocalName = currentUsedOn.getLocalName();
							// EM 6.7.11 check usedOn local-name 
							if ("calculationLink".equals(usedOnLocalName) == true) {
								isUsedOnCal = true;
							} else if ("definitionLink".equals(usedOnLocalName) == true) {
								isUsedOnDef = true;
							} else if ("presentationLink".equals(usedOnLocalName) == true) {
								isUsedOnPre = true;
							}
						}

					}
					
					// one of calculationLink, definitionLink and presentationLink is used, but not all three
                                        if ((isUsedOnCal || isUsedOnDef || isUsedOnPre) && ! (isUsedOnCal && isUsedOnDef && isUsedOnPre)) {
						ret = false;
						reportError(
								"6.7.11",
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.",
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[] {currentRole.getRoleURI()}), new RoleType[] {currentRole},
								1);
					}
				}

				// EM 6.7.12
				if(checkRoleDefinition) {
					
					// exclude standard label roles
					// and standard reference roles
					
					if(standardLabelRoleBag.contains(currentRole.getRoleURI()) || standardReferenceRoleBag.contains(currentRole.getRoleURI())){
						//SKIP REPORTING ERROR
						continue;
					}
                                        
					Definition definition = currentRole.getDefinition();
					boolean isOk = true;
					
					// A missing definition, a null value, or whitespace-only content is reported
					// as missing. The later checks then do not apply to this role.
					if(definition == null || definition.getValue() == null || definition.getValue().trim().length() == 0){							
						isOk = false;
						ret = false;
						reportError(
								"6.7.12",
								"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",								
								// no definition
								MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[] {currentRole.getRoleURI()}), 
								new RoleType[]{currentRole}, 1);							
					} else {				
						String definitionContent = definition.getValue();				
						
						//EM 6.7.12 check if roleDefVal has [CR][LF] exists
						Pattern pattern = Pattern.compile(".*(\r|\n).*");
						Matcher matcher = pattern.matcher(definitionContent);
						if(!matcher.matches()){								
							// Reports leading or trailing whitespace, and sets isOk to false so
							// the format check below is skipped.
							if(!(definitionContent.length() == definitionContent.trim().length())){	
								isOk = false;
								ret = false;
								reportError(
										"6.7.12",
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {currentRole.getRoleURI(), definitionContent}), 
										new RoleType[] {currentRole}, 1);
									
							}	
						} else {
							isOk = false;
							ret = false;
							reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[] {currentRole.getRoleURI(), definitionContent}), 
									new RoleType[]{currentRole}, 1);							
						}
			
						// definition format: "<digits> - <Statement|Disclosure|Schedule|Document> - <title>"
						if(isOk){
							
							// A definition in the expected shape, such as "1001 - Statement -
							// Balance Sheet", is still reported at level 3 for manual review
							// without setting ret to false. Only content that does not match fails
							// the rule.
							if(definitionContent.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
								reportError(
									"6.7.12",
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
									MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[] {currentRole.getRoleURI()}), 
									new RoleType[]{currentRole}, 3);
							} else {
								ret = false;
								reportError(
										"6.7.12",
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ",
										MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[] {currentRole.getRoleURI(), definitionContent}), 
										new RoleType[] {currentRole}, 1);							
							}
						}
					}
				}				
					
			}

			// EM 6.7.13
			ArcroleTypeList pArcroles = currentSchema.getArcroleTypes();
			int pArcrolesIndex, pArcrolesSize = pArcroles.size();
			for (pArcrolesIndex = 0; pArcrolesIndex < pArcrolesSize; pArcrolesIndex++) {
				ArcroleType currentArcrole = pArcroles.get(pArcrolesIndex);
		
				if(checkArcroleUriScheme) {
					String uri = currentArcrole.getArcroleURI();
					String[] tokens = tokenizeNamespace(uri);
					boolean isValid = true;
					// Same scheme and authority comparison as 6.7.9, applied to arcrole URIs.
					if(tokens.length < 2) {
						isValid = false;
					} else {
						String scheme = tokens[0];
						String authority = tokens[1];
						if(scheme.equals(tokenScheme) == false ||
								authority.equals(tokenAuthority) == false) {
							isValid = false;
						}
					}
					
					if(isValid == false) {
						ret = false;
						reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[] {tokenScheme, tokenAuthority, 
										currentArcrole.getArcroleURI ()}), 
								new ArcroleType[] {currentArcrole}, 1);
					}

					// Same last-segment LC3 rule as for roles, using the "/arcrole/" path segment.
					Pattern pattern = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher matcher = pattern.matcher(uri);
					if(matcher.matches()) {
						String lastToken = matcher.group(1);
						StringBuffer buffer = new StringBuffer(" "); 
						if(checkLC3(lastToken, buffer) == false) {
							// LC3 is defective
							ret = false;
							reportError(
									"6.7.13",
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
									MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {currentArcrole.getArcroleURI (), 
											buffer.toString ()}), new ArcroleType[] {currentArcrole},
									2);
						}
					} else {
						ret = false;
						reportError(
								"6.7.13",
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[] {currentArcrole.getArcroleURI (), 
										""}), new ArcroleType[] {currentArcrole},
								2);
					}
					
					
				}

				// EM 6.7.15
				if(checkArcroleDefinition) {
					// A missing definition, a null value, or whitespace-only content all fail
					// 6.7.15.
					Definition definition = currentArcrole.getDefinition();
					if (definition == null || definition.getValue() == null 
							|| definition.getValue().trim().length() == 0) {
						ret = false;
						reportError(
								"6.7.15",
								"A link:arcroleType element must have a nonempty link:definition.",
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[] {currentArcrole.getArcroleURI()}), 
								new ArcroleType[] {currentArcrole}, 1);
					}
				}
			}

			// EM 6.7.16 - 6.7.28
			pElems = currentSchema.getElementDecls();
			pElemSize = pElems.size();
			for (pElemIndex = 0; pElemIndex < pElemSize; pElemIndex++) {
				currentElem = pElems.get(pElemIndex);

				// EM 6.8.5
				if(checkLC3Names) {
					// The per-element helpers below report their own findings; here only ret is
					// updated.
					if(checkLC3(currentElem) != true) {
						ret = false;
					}
				}

				// EM 6.8.11
				if(checkMonetaryBalance) {
					if(checkMonetaryItemBalanceInBSPL(currentElem) != true) {
						ret = false;
					}
				}

                                // EM 6.11.5
                                if(checkEM_6_11_5) {
					if(checkEM_6_11_5(currentElem) != true) {
						ret = false;
					}
				}

				String elemName = currentElem.getName();
				String elemId = currentElem.getId();
				
				// we want to use qualified name at most place in report message
				// instead of name
				String qnameForReport = getElementDeclQName(currentElem);

				// EM 6.7.16
				if(checkPublicNameClash && elemName != null){
					// isAmbiguous starts true and becomes false once any public schema declares
					// the same name. False here therefore means a clash was found.
					boolean isAmbiguous = true;
					String conflictedClark = 
						"Element name [" + elemName + "] in company extension {" + 
						currentSchema.getTargetNamespace() + "} is also defined in ";
					int publicSchemaIndex, publicSchemaSize = publicSchemaList.size();
					for(publicSchemaIndex = 0; publicSchemaIndex < publicSchemaSize; publicSchemaIndex++){
						XMLSchema publicSchema = (XMLSchema)publicSchemaList.get(publicSchemaIndex);
						if(publicSchema.getElementDeclByName(elemName) != null){
							isAmbiguous = false;
							// VALIDATION REPORT INFO
							conflictedClark += (" {" + publicSchema.getTargetNamespace() + "}");
						}
					}
					
					if(isAmbiguous == false){
						ret = false;
						reportError(
								"6.7.16",
								"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.",
								MessageCreator.createMessage(
										"edgarManual.err6_7_16", 
										new String[]{elemName}), 
										new ElementDecl[]{currentElem}, 1);
					}					
				}
				// EM 6.7.17
				{
					if(checkElementId) {
						// Expected id is prefix, underscore, name. For example, prefix "abc" with
						// name "Revenue" must have id "abc_Revenue".
						String contentStr = StringUtils.getNonNullString(currentElem.getPrefix ()) 
							+ "_" + StringUtils.getNonNullString(currentElem.getName ());
						if(contentStr.equals(elemId) == false) {
							ret = false;
							reportError(
									"6.7.17",
									"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.",
									MessageCreator.createMessage("edgarManual.err6_7_17",
											new String[]{contentStr, StringUtils.getNonNullString(elemId)}),
									new ElementDecl[]{currentElem}, 1);
						}
					}
				}

				// EM 6.7.18
				if(checkNillable) {
					if(currentElem.isNillable() == false) {
						ret = false;
						reportError(
								"6.7.18",
								"The nillable attribute value of an xsd:element must equal 'true'.",
								MessageCreator.createMessage("edgarManual.err6_7_18", new String[] {qnameForReport}), 
								new ElementDecl[] {
									currentElem
								}, 1);
					}
				}

				// EM 6.7.19
				if(checkTupleSubstitution){
					if (currentElem.isTupleDecl()) {
						ret = false;
						reportError(
								"6.7.19",
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.",
	
								MessageCreator.createMessage("edgarManual.err6_7_19", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);
					}
				}

				// EM 6.7.20
				if(checkTypedDomainRef){
					// The test is only whether the attribute is present in the xbrldt 2005
					// namespace; its value is not examined.
					if (currentElem.getUserAttrs().getIndex(
							"http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0) {
						ret = false;
						reportError("6.7.20",
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.",
	
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[]{qnameForReport}), 
								new ElementDecl[] {					
									currentElem }, 1);
					}
				}

				// EM 6.7.21 and EM 6.7.22
				if (currentElem.isAbstract()) {
					if(checkAbstractPeriodType){
						String periodType = currentElem.getPeriodType();
						// A missing periodType on an abstract element is not reported under
						// 6.7.21; only an explicit value other than duration is.
						if (periodType != null && ("duration".equals(periodType)) == false) {
							ret = false;
							reportError(
									"6.7.21",
									"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.",
	
									MessageCreator.createMessage("edgarManual.err6_7_21", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);
						}
					}
					
					if(checkAbstractStringType){
						// Both parts must match: the local name stringItemType and the XBRL 2003
						// instance namespace. A stringItemType from another namespace fails.
						if("stringItemType".equals(currentElem.getTypeLocalName ()) == false
								|| "http://www.xbrl.org/2003/instance".equals(currentElem.getTypeNamespaceURI ()) == false){							
							ret = false;
							reportError(
									"6.7.22",
									"If the abstract attribute of xsd:element is 'true', then the type attribute must be 'xbrli:stringItemType'.",
	
									MessageCreator.createMessage("edgarManual.err6_7_22", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);
						}
					}
				}

				// EM 6.7.23
				if(checkAxisName && elemName != null){
					boolean logicPart1 = elemName.endsWith("Axis");
					boolean logicPart2 = "dimensionItem".equals(currentElem.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
					
					// Exclusive or: an Axis name without the dimensionItem substitution group
					// fails, and so does the substitution group on a name not ending in Axis.
					if((logicPart1 && !logicPart2) || (!logicPart1 && logicPart2)){						
						ret = false;
						reportError(
								"6.7.23",
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ",

								MessageCreator.createMessage("edgarManual.err6_7_23", new String[] {qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);
					}					
				}

				// EM 6.7.24
				if(checkTableName && elemName != null){
					boolean logicPart1 = elemName.endsWith("Table");
					boolean logicPart2 = "hypercubeItem".equals(currentElem.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
					
					// Same exclusive-or rule as 6.7.23, pairing the Table suffix with
					// hypercubeItem.
					if((logicPart1 && logicPart2 == false)
							|| (logicPart1 == false && logicPart2)){						
						ret = false;
						reportError(
								"6.7.24",
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.",
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);
					}
				}

				// EM 6.7.25
				if(checkItemSubstitution){
					// Only item declarations are checked. Tuples and other declarations pass this
					// rule untouched.
					if (currentElem.isItemDecl())
					{
						boolean logicPart1 = "hypercubeItem".equals(currentElem.getSubstitutionGroupLocalName())
							&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
						  boolean logicPart2 = "dimensionItem".equals(currentElem.getSubstitutionGroupLocalName())
							&& "http://xbrl.org/2005/xbrldt".equals(currentElem.getSubstitutionGroupNamespaceURI());
						  boolean logicPart3 = "item".equals(currentElem.getSubstitutionGroupLocalName())
							&& "http://www.xbrl.org/2003/instance".equals(currentElem.getSubstitutionGroupNamespaceURI());
	                    
						// Passes when the substitution group is xbrldt hypercubeItem, xbrldt
						// dimensionItem, or xbrli item. Anything else fails.
						if(!logicPart1 && !logicPart2 && !logicPart3){							
							ret = false;
							reportError(
									"6.7.25",
									"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.",
									MessageCreator.createMessage("edgarManual.err6_7_25", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);							
						}						
					}
				}

				// EM 6.7.26
				if(checkLineItemsAbstract) {
					// Elements with no name are skipped. A name ending in LineItems must be
					// declared abstract.
					if(elemName != null && elemName.endsWith("LineItems") && !currentElem.isAbstract()){
							ret = false;
							reportError(
									"6.7.26",
									"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.",	
									MessageCreator.createMessage("edgarManual.err6_7_26", new String[]{qnameForReport}), 
									new ElementDecl[]{currentElem}, 1);													
					}
				}

				//Rule EM 6.7.27, if element name ends Domain or end Member
				//element type attribute should be an instance of domainItemType of standard schema
				if(checkDomainMemberType) {
					if(elemName != null){
						if(elemName.endsWith("Domain") || elemName.endsWith("Member")){
							// This is the name-to-type direction of 6.7.27. A Domain or Member
							// name must use domainItemType from usTypeURI or from the DTR
							// non-numeric namespace. usTypeURI defaults to the empty string.
							if (isRestrictedItemType(currentElem, usTypeURI, "domainItemType") == false 
									&& isRestrictedItemType(currentElem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType") == false) {
								ret = false;
								reportError(
										"6.7.27",
										"The xsd:element name attribute must end with 'Domain' or 'Member' "
										+ "if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",				
										MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[]{qnameForReport}), 
										new ElementDecl[]{currentElem}, 1);
							}						
						}
					}
				}

				// EM 6.7.27 and EM 6.7.28
				if(isRestrictedItemType(currentElem, usTypeURI, "domainItemType") 
						|| isRestrictedItemType(currentElem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")){
					// EM 6.7.27
					if(checkDomainMemberType && elemName != null && (elemName.endsWith("Domain") == false 
							&& elemName.endsWith("Member") == false)){						
						ret = false;
						reportError(
								"6.7.27",
								"The xsd:element name attribute must end with 'Domain' or 'Member' "
								+ "if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.",				
								MessageCreator.createMessage("edgarManual.err6_7_27", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);						
					}

					// EM 6.7.28
					if(checkDomainPeriodType) {
						// Unlike 6.7.21, a missing periodType counts as not duration and is
						// reported. Elements without a name are skipped.
						if(elemName != null && !"duration".equals(currentElem.getPeriodType())) {						
							ret = false;
							reportError(
								"6.7.28",
								"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.",								
								MessageCreator.createMessage("edgarManual.err6_7_28", new String[]{qnameForReport}), 
								new ElementDecl[]{currentElem}, 1);	
						}
					}
				}
			}

		}
		return ret;
	}
        
}
