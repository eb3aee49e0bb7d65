package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.TextblockEmbeddingCommandFact;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * EDGAR manual validator.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {

	/**
	 * Get all element declarations which type localname is not @<item>domainItemType@</item>, which abstract is false
	 * and substitutionGroup localName is @<item>item@</item>.
	 *
	 * @param relationLinkModel Relation link model
	 * @param roleURI Role URI
	 * @param elementDecls Set of element declarations
	 * @param isContainAnnualReturnsYearOnly True if only annual return items are collected
	 */
	private void getAllItem(RelationLinkModel relationLinkModel, String roleURI,
			HashSet<ElementDecl> elementDecls,
			boolean isContainAnnualReturnsYearOnly) {
		// The root anchor passes the same filter as its descendants. The set drops any declaration
		// reached through more than one path.
		ElementDecl decl = (ElementDecl) relationLinkModel.getParentRelationLink().getAnchor();

		if ("item".equals(decl.getSubstitutionGroupLocalName())
				&& !"domainItemType".equals(decl.getTypeLocalName())
				&& !decl.isAbstract()) {
			if(!isContainAnnualReturnsYearOnly){
				elementDecls.add(decl);
			}else{
				if(isAnnualReturnItem(decl)){
					elementDecls.add(decl);
				}
			}
		}

		// Starts with this model's own child link; the root's anchor was handled above.
		getAllChildItem(relationLinkModel, roleURI, elementDecls, isContainAnnualReturnsYearOnly);
	}

	/**
	 * Check whether the element is a AnnualReturnItem(like EntityAnnualReturnsForYear1990)
	 * @param element element
	 * @return boolean
	 */
	private boolean isAnnualReturnItem(ElementDecl element){

		String elementName = element.getName();

		// The year is the text after "AnnualReturn" (12 characters). It must parse as an integer
		// of at least 1990. An empty or non-numeric tail throws inside Integer.valueOf and yields
		// false.
		if(elementName.contains("AnnualReturn")){
			 // Text following "AnnualReturn"
			 String year = elementName.substring(elementName.indexOf("AnnualReturn") +12, elementName.length());
			 int beginYear = 1990;
			 int endYear;
			 try{
				 endYear = Integer.valueOf(year);
			 }catch(Exception ex){
				 return false;
			 }

			 if(endYear >= beginYear){
				 return true;
			 }else{
				 return false;
			 }

		}else{
			return false;
		}

	}

	/**
	 * Get all child element declarations in all hierarchy which tap type localname is not @<item>domainItemType@</item>,
	 * which abstract is false and substitutionGroup localName is @<item>item@</item>.
	 *
	 * @param relationLinkModel Relation link model
	 * @param roleURI Role URI
	 * @param elementDecls Set of element declarations
	 * @param isContainAnnualReturnsYearOnly True if only annual return items are collected
	 */
	private void getAllChildItem(RelationLinkModel relationLinkModel, String roleURI,
			HashSet<ElementDecl> elementDecls, boolean isContainAnnualReturnsYearOnly) {
		RelationLink childRelationLink = relationLinkModel.getChildRelationLink();

		ElementDecl decl = (ElementDecl) childRelationLink.getAnchor();

		if ("item".equals(decl.getSubstitutionGroupLocalName())
				&& !"domainItemType".equals(decl.getTypeLocalName())
				&& !decl.isAbstract()) {

			if(!isContainAnnualReturnsYearOnly){
				elementDecls.add(decl);
			}else{
				if(isAnnualReturnItem(decl)){
					elementDecls.add(decl);
				}
			}
		}

		// Only child models under the same role are followed, using the resolving-and-ordering
		// filter. Recursion depth equals the tree depth.
		LinkModelList childRelationLinkModels = childRelationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, roleURI, null);
		int childRelationLinkModelsSize = childRelationLinkModels.size();
		for (int i = 0; i < childRelationLinkModelsSize; i++) {
			RelationLinkModel childRelationLinkModel = (RelationLinkModel) childRelationLinkModels.get(i);
			getAllChildItem(childRelationLinkModel, roleURI, elementDecls, isContainAnnualReturnsYearOnly);
		}
	}

	/**
	 * Check EDGAR Manual Volume II EDGAR Filing itema 6.26.4,6.26.5,6.26.6,6.26.7,6.26.8,6.26.9
	 *
	 * @param instance Instance
	 * @param isCheckItem6_26_4 True if 6.26.4 is checked
	 * @param isCheckItem6_26_5 True if 6.26.5 is checked
	 * @param isCheckItem6_26_6 True if 6.26.6 is checked
	 * @param isCheckItem6_26_7 True if 6.26.7 is checked
	 * @param isCheckItem6_26_8 True if 6.26.8 is checked
	 * @param isCheckItem6_26_9 True if 6.26.9 is checked
	 * @return True if check result is success
	 */
	private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, boolean isCheckItem6_26_4, boolean isCheckItem6_26_5,boolean isCheckItem6_26_6,boolean isCheckItem6_26_7, boolean isCheckItem6_26_8, boolean isCheckItem6_26_9) {
		boolean result = true;

		// Get all text blocks
		List<InstanceElement> textBlocks = getAllTextBlocksInInstance(instance);

		// List of TextblockEmbeddingCommandFact class objects(for Exhibit Linkbase Refs Validation)
		List<TextblockEmbeddingCommandFact> textblockEmbeddingCommandFacts = new ArrayList<>();
		// Axis element declaration List map by role URI of embedding command(for Exhibit Linkbase Refs Validation)
		// key = roleURI, value = Axis element declarations
		Map<String, List<ElementDecl>> embeddingCommandAxisElementMap = new HashMap<>();

		// Check 6.26.4,6.26.5,6.26.9
		if (isCheckItem6_26_4 || isCheckItem6_26_5){
			// Must run before the 6.26.6 and 6.26.7/6.26.8 checks. It fills the axis map and the
			// fact list those checks read. When neither 6.26.4 nor 6.26.5 is requested, both stay
			// empty.
			checkEM_6_26_4__5__9(instance, textBlocks, textblockEmbeddingCommandFacts, embeddingCommandAxisElementMap, isCheckItem6_26_4, isCheckItem6_26_5);
		}

		if (isCheckItem6_26_6){
			checkEM_6_26_6(instance,embeddingCommandAxisElementMap);
		}

		if (isCheckItem6_26_7 || isCheckItem6_26_8){
			checkEM_6_26_7_8(instance,textblockEmbeddingCommandFacts);
		}

		return result;
	}

	/**
	 * Check EDGAR Manual Volume II EDGAR Filing item 6.26.4, 6.26.5 and 6.26.9.
	 *
	 * @param instance Instance
	 * @param textBlocks List of text block facts
	 * @param textblockEmbeddingCommandFacts List of TextblockEmbeddingCommandFact class objects(for Exhibit Linkbase Refs Validation)
	 * @param embeddingCommandAxisElementMap Axis element declarations by role URI
	 * @param isCheckItem6_26_4 True if 6.26.4 is checked
	 * @param isCheckItem6_26_5 True if 6.26.5 is checked
	 * @return True if check result is success
	 */
	private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> textBlocks,
			List<TextblockEmbeddingCommandFact> textblockEmbeddingCommandFacts,
			Map<String, List<ElementDecl>> embeddingCommandAxisElementMap, boolean isCheckItem6_26_4,
			boolean isCheckItem6_26_5) {
		// This flag is shared across all text blocks. After the first 6.26.4 error in the
		// instance, no further 6.26.4 errors are reported. No later fact is added to
		// textblockEmbeddingCommandFacts, and every later fact gets setResult6_26_4(false).
		boolean result = true;
		// Also shared across text blocks. Once a 6.26.5 error is reported, every later checked
		// fact gets setResult6_26_5(false).
		boolean result6_26_5 = true;
		// A replacement map is local, so the caller never sees entries added to it.
		if(embeddingCommandAxisElementMap == null){
			embeddingCommandAxisElementMap = new HashMap<>();
		}

		for (int i = 0; i < textBlocks.size(); i++) {
			Item instanceElement = (Item) textBlocks.get(i);

			// Get text content of fact
			String value = instanceElement.getSpecifiedValue();
			TextblockEmbeddingCommandFact textblockEmbeddingCommandFact = null;
			// Only for 6.26.5
			int containRowTimes = 0;
			int containColumnTimes = 0;
			boolean isContainRowAndPeriod = false;
			boolean isContainRowAndUnit = false;
			boolean isContainColumnAndPrimary = false;

			// Facts without "~" get no command object and take part in no embedding-command check.
			if (value.contains("~")) {
				// Only for Exhibit Linkbase Refs Validation
				textblockEmbeddingCommandFact = new TextblockEmbeddingCommandFact(instanceElement, value);
				String command = value.substring(value.indexOf("~") + 1);

				// Embedding command is not closed
				if (!command.contains("~")) {
					// An unclosed command is skipped without an error. Its fact is neither
					// recorded nor given a result.
					continue;
				}

				// Splits on single spaces or newlines. Runs of separators give empty tokens, and
				// CRLF can leave lone "\r" tokens; both are ignored. For "~ ~" the first real
				// token is "~", so the empty command is skipped.
				String[] tokens = command.split(" |\n");
				if (tokens != null && tokens.length > 0) {
					String token1 = "";
					for (int j = 0; j < tokens.length; j++) {
						if (!"".equals(tokens[j]) && !"\r".equals(tokens[j]) && !" ".equals(tokens[j])) {
							token1 = tokens[j];
							break;
						}
					}
					// Empty embedding command
					if (token1.startsWith("~")) {
						continue;
					}
				}

				// Only the text up to the closing "~" is parsed. Anything after it in the fact is
				// ignored.
				String[] oldTokens = command.substring(0, command.indexOf("~")).split(" |\n");
				List<String> tokenList1 = new ArrayList<>();
				for (String oldToken : oldTokens) {
					if (!"".equals(oldToken) && !" ".equals(oldToken) && !"\r".equals(oldToken)) {
						tokenList1.add(oldToken);
					}
				}

				// First entry is the role URI, the others are iterators
				List<String> commandParts = new ArrayList<>();
				StringBuffer buffer = new StringBuffer();
				int tokenCount = tokenList1.size();
				for (int j = 0; j < tokenCount; j++) {
					String token = tokenList1.get(j);
					if (j == 0) {
						commandParts.add(token);
					} else {
						// The separator is appended before the token is classified. A part closed
						// by a direction token therefore keeps a trailing space, which later
						// splits into an empty token skipped at the length check.
						if (buffer.length() != 0) {
							buffer.append(" ");
						}
						if ("*".equals(token)) {
							buffer.append(token);
							commandParts.add(buffer.toString());
							buffer = new StringBuffer();
						} else if (!"row".equals(token) && !"column".equals(token)) {
							buffer.append(token);
						} else {
							// A direction token starts a new iterator
							if (buffer.length() != 0) {
								commandParts.add(buffer.toString());
								buffer = new StringBuffer();
							}
							buffer.append(token);
						}
					}
				}
				if (buffer.length() > 0) {
					commandParts.add(buffer.toString());
				}

				String roleURI = "";
				boolean isInvalidRoleURI = false;
				int commandPartCount = commandParts.size();
				for (int j = 0; j < commandPartCount; j++) {
					String commandPart = commandParts.get(j);
					if (j == 0) {
						roleURI = commandPart;
						if (!isAbsoluteURI(roleURI)) {
							isInvalidRoleURI = true;
							// A role that is not an absolute URI ends processing of this fact
							// silently. The check below skips result and recording.
							break;
						}
						// The entry is created before the role is validated, so 6.26.6 sees every
						// absolute role, even one with no valid axes.
						if (!embeddingCommandAxisElementMap.containsKey(roleURI)) {
							embeddingCommandAxisElementMap.put(roleURI, new ArrayList<>());
						}
						// Roles containing "barchart", in any case, are accepted without looking
						// up root relation links.
						if (roleURI.toLowerCase().contains("barchart")) {
							textblockEmbeddingCommandFact.setRoleUri(roleURI);
							continue;
						}
						// The role must have at least one root relation link. Otherwise a single
						// 6.26.4 error is reported and the remaining iterators of this command are
						// not examined.
						if (instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(roleURI)
								.size() >= 1) {
							textblockEmbeddingCommandFact.setRoleUri(roleURI);
							continue;
						}
						if (result) {
							result = false;
							Context context = instanceElement.getContext();
							String contextID = "";
							if (context != null) {
								contextID = context.getId();
							}
							reportError("6.26.4",
									"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
									MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI",
											new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
									new Object[] { instanceElement }, 1);
							break;
						}
						continue;
					}

					TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = textblockEmbeddingCommandFact.createIterators();
					if (commandPart.length() > 0) {
						// The limit of 4 keeps a space-separated member list together as the
						// fourth token. "row p_XAxis compact p_AMember p_BMember" gives "p_AMember
						// p_BMember" as one token.
						String[] iteratorTokens = commandPart.split(" ", 4);
						String directionToken = iteratorTokens[0];
						// An invalid direction token is reported, but the remaining tokens of the
						// iterator are still parsed.
						if (!directionToken.equals("row") && !directionToken.equals("column")) {
							if (result) {
								result = false;
								Context context = instanceElement.getContext();
								String contextID = "";
								if (context != null) {
									contextID = context.getId();
								}
								reportError("6.26.4",
										"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
										MessageCreator.createMessage("edgarManual.err6_26_4_first_token",
												new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
										new Object[] { instanceElement }, 1);
							}
						} else {
							if ("row".equals(directionToken)) {
								containRowTimes++;
							} else if ("column".equals(directionToken)) {
								containColumnTimes++;
							}
							iterators.createFirstToken(directionToken);
						}

						// Position of the next non-empty token
						int tokenPosition = 2;
						for (int k = 1; k < iteratorTokens.length; k++) {
							String token = iteratorTokens[k];
							if (token.length() < 1) {
								continue;
							}
							if (tokenPosition == 2) {
								tokenPosition++;
								// The keywords period, unit and primary bypass the QName check.
								// Any other axis must be prefix_localName, resolved through the
								// instance's namespace prefixes, named "...Axis", with the xbrldt
								// dimensionItem substitution group.
								if (!token.equals("period") && !token.equals("unit") && !token.equals("primary")) {
									if (!token.contains("_")) {
										if (result) {
											result = false;
											Context context = instanceElement.getContext();
											String contextID = "";
											if (context != null) {
												contextID = context.getId();
											}
											reportError("6.26.4",
													"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token",
															new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
													new Object[] { instanceElement }, 1);
										}
									} else {
										String[] qnameStr = token.split("_");
										String prefix = qnameStr.length > 0 ? qnameStr[0] : "";
										String localName = qnameStr.length > 1 ? qnameStr[1] : "";
										boolean isInvalidAxis = true;
										if (prefix.length() > 0 && localName.length() > 0) {
											String nsUri = instance.getNamespaceURI(prefix);
											if (nsUri != null) {
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null) {
													String elementDeclName = elementDecl.getName();
													if (elementDeclName != null && elementDeclName.endsWith("Axis")) {
														String substitutionGroupLocalName = elementDecl.getSubstitutionGroupLocalName();
														if ("http://xbrl.org/2005/xbrldt".equals(elementDecl.getSubstitutionGroupNamespaceURI())
																&& "dimensionItem".equals(substitutionGroupLocalName)) {
															isInvalidAxis = false;
															iterators.createSecondToken(token, elementDecl);
															// Only axes found in the role are stored for 6.26.6.
															// An axis outside the role is reported, not stored.
															if (!isAxisInRole(instance, roleURI, elementDecl)) {
																if (result) {
																	result = false;
																	reportError6_26_4_Invalid_Axis(roleURI, instanceElement, elementDecl);
																}
															} else {
																List<ElementDecl> axisElements = embeddingCommandAxisElementMap.get(roleURI);
																if (axisElements != null) {
																	axisElements.add(elementDecl);
																}
															}
														}
													}
												}
											}
										}
										if (isInvalidAxis && result) {
											result = false;
											Context context = instanceElement.getContext();
											String contextID = "";
											if (context != null) {
												contextID = context.getId();
											}
											reportError("6.26.4",
													"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token",
															new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
													new Object[] { instanceElement }, 1);
										}
									}
								} else {
									// Only for 6.26.5
									if ("row".equals(directionToken)) {
										if ("period".equals(token)) {
											isContainRowAndPeriod = true;
										} else if ("unit".equals(token)) {
											isContainRowAndUnit = true;
										}
									} else if ("column".equals(directionToken) && "primary".equals(token)) {
										isContainColumnAndPrimary = true;
									}
									iterators.createSecondToken(token, null);
								}
							} else if (tokenPosition == 3) {
								tokenPosition++;
								if (!"compact".equals(token) && !"nodisplay".equals(token)) {
									if (result) {
										result = false;
										Context context = instanceElement.getContext();
										String contextID = "";
										if (context != null) {
											contextID = context.getId();
										}
										reportError("6.26.4",
												"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_third_token",
														new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
												new Object[] { instanceElement }, 1);
									}
								} else {
									iterators.createThirdToken(token);
								}
							} else if (tokenPosition == 4) {
								tokenPosition++;
								// "*" selects all members and is recorded without resolution.
								if (!"*".equals(token)) {
									boolean isInvalidMember = true;
									if (token.startsWith("(") && token.endsWith(")")) {
										// Comma separated member list
										List<ElementDecl> members = new ArrayList<>();
										String memberList = token.substring(1, token.length() - 1);
										String[] memberTokens = memberList.split(",");
										int m = 0;
										while (m < memberTokens.length) {
											String memberToken = memberTokens[m];
											// Every member must resolve to a domainItemType
											// element. The first bad one stops the loop, reports a
											// fourth-token error and discards the members already
											// collected.
											if (memberToken.length() > 1 && memberToken.contains("_")) {
												String[] memberQName = memberToken.split("_", 2);
												String prefix = memberQName[0];
												String localName = memberQName[1];
												String nsUri = instance.getNamespaceURI(prefix);
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
													isInvalidMember = false;
													members.add(elementDecl);
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
													if (secondToken != null && secondToken.getSecondTokenType() == 4) {
														ElementDecl axis = secondToken.getSecondTokenAxis();
														if (!isDomainInAxisDefinedByPresentation(roleURI, axis, elementDecl, instance)
																&& result) {
															result = false;
															reportError6_26_4_Invalid_Member(roleURI, instanceElement, axis, elementDecl);
														}
													}
													m++;
													continue;
												}
											}
											isInvalidMember = true;
											break;
										}
										if (!isInvalidMember) {
											iterators.createFourthToken(memberList, null, members);
										}
									} else if (token.contains(" ")) {
										// Space separated member list
										List<ElementDecl> members = new ArrayList<>();
										String[] memberTokens = token.split(" ");
										int m = 0;
										while (m < memberTokens.length) {
											String memberToken = memberTokens[m];
											if (memberToken.length() > 1 && memberToken.contains("_")) {
												String[] memberQName = memberToken.split("_", 2);
												String prefix = memberQName[0];
												String localName = memberQName[1];
												String nsUri = instance.getNamespaceURI(prefix);
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
													isInvalidMember = false;
													members.add(elementDecl);
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
													if (secondToken != null && secondToken.getSecondTokenType() == 4) {
														ElementDecl axis = secondToken.getSecondTokenAxis();
														if (!isDomainInAxisDefinedByPresentation(roleURI, axis, elementDecl, instance)
																&& result) {
															result = false;
															reportError6_26_4_Invalid_Member(roleURI, instanceElement, axis, elementDecl);
														}
													}
													m++;
													continue;
												}
											}
											isInvalidMember = true;
											break;
										}
										if (!isInvalidMember) {
											iterators.createFourthToken(token, null, members);
										}
									} else if (token.contains("_")) {
										// Single member
										String[] memberQName = token.split("_", 2);
										// A single member must also be named "...Domain" or
										// "...Member", which list members need not be.
										if (memberQName[0].length() > 0 && memberQName[1].length() > 0) {
											String prefix = memberQName[0];
											String localName = memberQName[1];
											String nsUri = instance.getNamespaceURI(prefix);
											if (nsUri != null) {
												ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(nsUri, localName);
												if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
													String elementDeclName = elementDecl.getName();
													if (elementDeclName != null && (elementDeclName.endsWith("Domain")
															|| elementDeclName.endsWith("Member"))) {
														isInvalidMember = false;
														iterators.createFourthToken(token, elementDecl, null);
														TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
														if (secondToken != null && secondToken.getSecondTokenType() == 4) {
															ElementDecl axis = secondToken.getSecondTokenAxis();
															if (!isDomainInAxisDefinedByPresentation(roleURI, axis, elementDecl, instance)
																	&& result) {
																result = false;
																reportError6_26_4_Invalid_Member(roleURI, instanceElement, axis, elementDecl);
															}
														}
													}
												}
											}
										}
									}
									if (isInvalidMember && result) {
										result = false;
										Context context = instanceElement.getContext();
										String contextID = "";
										if (context != null) {
											contextID = context.getId();
										}
										reportError("6.26.4",
												"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token",
														new Object[] { getElementDeclQName(instanceElement.getElementDecl()), contextID }),
												new Object[] { instanceElement }, 1);
									}
								} else {
									iterators.createFourthToken(token, null, null);
								}
							}
						}
					}

					// Check 6.26.9
					if (iterators != null && iterators.getFirstToken() != null
							&& "column".equals(iterators.getFirstToken().getValue())
							&& iterators.getSecondToken() != null
							&& "primary".equals(iterators.getSecondToken().getValue())) {
						RoleTypeList roleTypes = instance.getTaxonomySet().getRoleTypesByRoleURI(roleURI);
						if (roleTypes != null && roleTypes.size() > 0) {
							RoleType roleType = roleTypes.get(0);
							if (roleType != null && roleType.getDefinition() != null
									&& roleType.getDefinition().getValue().contains("{Elements}")) {
								Context context = instanceElement.getContext();
								String contextID = "";
								if (context != null) {
									contextID = context.getId();
								}
								reportError("6.26.9",
										"An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.",
										MessageCreator.createMessage("edgarManual.err6_26_9",
												new Object[] { roleURI, getElementDeclQName(instanceElement.getElementDecl()), contextID }),
										new Object[] { instanceElement }, 1);
							}
						}
					}
				}

				if (isInvalidRoleURI) {
					continue;
				}
			}

			// Facts are recorded for Exhibit Linkbase Refs Validation only while no 6.26.4 error
			// has occurred anywhere so far.
			if (result && textblockEmbeddingCommandFact != null) {
				// Only for Exhibit Linkbase Refs Validation
				textblockEmbeddingCommandFacts.add(textblockEmbeddingCommandFact);
			}

			if (textblockEmbeddingCommandFact != null) {
				textblockEmbeddingCommandFact.setResult6_26_4(result);
				// Check 6.26.5
				if (isCheckItem6_26_5) {
					// A row-only command using both period and unit leaves columns unordered. A
					// column-only command using primary leaves rows unordered. The message names
					// the missing direction.
					if (containRowTimes > 0 && containColumnTimes == 0) {
						if (isContainRowAndPeriod && isContainRowAndUnit) {
							result6_26_5 = false;
							Context context = instanceElement.getContext();
							String contextID = "";
							if (context != null) {
								contextID = context.getId();
							}
							reportError("6.26.5",
									"An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
									MessageCreator.createMessage("edgarManual.err6_26_5",
											new Object[] { "column", getElementDeclQName(instanceElement.getElementDecl()), contextID }),
									new Object[] { instanceElement }, 1);
						}
					} else if (containRowTimes == 0 && containColumnTimes > 0 && isContainColumnAndPrimary) {
						result6_26_5 = false;
						Context context = instanceElement.getContext();
						String contextID = "";
						if (context != null) {
							contextID = context.getId();
						}
						reportError("6.26.5",
								"An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
								MessageCreator.createMessage("edgarManual.err6_26_5",
										new Object[] { "row", getElementDeclQName(instanceElement.getElementDecl()), contextID }),
								new Object[] { instanceElement }, 1);
					}
					textblockEmbeddingCommandFact.setResult6_26_5(result6_26_5);
				}
			}
		}

		return result;
	}

}
