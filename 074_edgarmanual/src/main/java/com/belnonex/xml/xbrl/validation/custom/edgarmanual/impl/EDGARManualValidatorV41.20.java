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

public class EDGARManualValidatorV41 implements EDGARManualValidator{

    /**
     * Collects the concrete items under the presentation relationships of roleURI, starting with
     * the parent of rlmodel. The HashSet drops duplicates when an element appears in more than one
     * place.
     */
    private void getAllItem(RelationLinkModel rlmodel, String roleURI, 
    		HashSet<ElementDecl> itemSet, boolean retrieveAnnualReturnsOnly) 
    {
    	RelationLink rl = rlmodel.getParentRelationLink();
    	ElementDecl parentElements = (ElementDecl)rl.getAnchor();
    	
    	if("item".equals(parentElements.getSubstitutionGroupLocalName())){
    		// domains and abstract elements are not collected
    		if("domainItemType".equals(parentElements.getTypeLocalName()) || parentElements.isAbstract()){
    		}else{
    			if(!retrieveAnnualReturnsOnly){
    				itemSet.add(parentElements);
    			}else{
    				// With retrieveAnnualReturnsOnly set, only elements named
    				// "...AnnualReturn<year>" are kept.
    				if(isAnnualReturnItem(parentElements)){
    					itemSet.add(parentElements);
    				}
    			}
    		}	
    	}
    		
    	getAllChildItem(rlmodel, roleURI, itemSet, retrieveAnnualReturnsOnly);
    }

    /**
     * Example: "FooAnnualReturn2019" gives "2019" (12 is the length of "AnnualReturn"), and 2019
     * >= 1990, so it is true. "AnnualReturn" alone or "AnnualReturn2019Q1" fails to parse and
     * gives false.
     */
    private boolean isAnnualReturnItem(ElementDecl elementDecl) {
    	
    	String elementName = elementDecl.getName();
    	int year = 2017;
    	
    	boolean result = false;
    	
    	if(elementName.contains("AnnualReturn")){
    		// the year follows "AnnualReturn" in the element name
    		String yearStr = elementName.substring(elementName.indexOf("AnnualReturn")+12, elementName.length());
    		
    		try{
    			year = Integer.valueOf(yearStr);
    		}catch(Exception e){
    			return result = false;
    		}
    		if(year >= 1990){
    			result = true;
    		}
    		
    	}else{
    		return result = false;
    		
    	}
    	return result;
	}

	/**
	 * Adds the child of rlmodel under the same rules as getAllItem, then recurses depth-first into
	 * its children within roleURI.
	 */
	private void getAllChildItem(RelationLinkModel rlmodel, String roleURI
			, HashSet<ElementDecl> itemSet, boolean retrieveAnnualReturnsOnly) 
    {
    	RelationLink rl = rlmodel.getChildRelationLink();
    	ElementDecl parentElements = (ElementDecl)rl.getAnchor();

    	if("item".equals(parentElements.getSubstitutionGroupLocalName())){
    		// domains and abstract elements are not collected
    		if("domainItemType".equals(parentElements.getTypeLocalName()) || parentElements.isAbstract()){
    		}else{
    			if(!retrieveAnnualReturnsOnly){
    				itemSet.add(parentElements);
    				
    			}else{
    				if(isAnnualReturnItem(parentElements)){
    					itemSet.add(parentElements);
    				}
    			}
    		}	
    	}
    	
    	// Only relationships of this role are followed, after resolving and ordering.
    	LinkModelList children = rl.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, roleURI, null);
    	
    	int cnt = children.size();
    	for(int i = 0; i < cnt; i++){
    		RelationLinkModel child = (RelationLinkModel)children.get(i);
    		getAllChildItem(child, roleURI, itemSet, retrieveAnnualReturnsOnly);
    	}
    	
    }

    /**
	 * Runs the enabled embedding command checks of EDGAR manual 6.26.4 to 6.26.9.
	 */
    private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, 
									boolean check_6_26_4, boolean check_6_26_5, boolean check_6_26_6, 
									boolean check_6_26_7, boolean check_6_26_8, boolean check_6_26_9) {
    	
    	boolean result = true;
    	
    	List<InstanceElement> textBlockElements = getAllTextBlocksInInstance(instance);
    	
		ArrayList<TextblockEmbeddingCommandFact> embedingCommandFacts = new ArrayList<TextblockEmbeddingCommandFact>();
    	
    	ArrayList<ElementDecl> bs = new ArrayList<ElementDecl>();
    	HashMap<String, List<ElementDecl>> pl = new HashMap<String, List<ElementDecl>>();
    	ArrayList<ElementDecl> cf = new ArrayList<ElementDecl>();
    	
    	
    	
    	// 6.26.4/6.26.5 must run first: pl and embedingCommandFacts are filled only there. With
    	// both disabled, 6.26.6 gets an empty map and 6.26.7/6.26.8 are not run.
    	if(check_6_26_4 || check_6_26_5){
    		checkEM_6_26_4__5__9(instance, textBlockElements, embedingCommandFacts, pl, check_6_26_4, check_6_26_5);

    	}
    	if(check_6_26_6){
    		checkEM_6_26_6(instance, pl);
    	}
    	if(check_6_26_7 || check_6_26_8){
    		checkEM_6_26_7_8(instance, embedingCommandFacts);
    	}

    	return result;
    }
    
    /**
	 * Checks the embedding commands in text block facts: their syntax (6.26.4),
	 * the ordering of row and column axes (6.26.5) and '{Elements}' together with
	 * a 'column primary' iterator (6.26.9). Valid commands are added to
	 * embedingCommandResults; the axes used per role URI are collected in plElements.
	 */
    private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> textBlockElements, List<TextblockEmbeddingCommandFact> embedingCommandResults, Map<String, List<ElementDecl>> plElements, boolean check_6_26_4, boolean check_6_26_5) {

    	boolean result_6_26_4 = true;
		boolean result_6_26_5 = true;
    	// A map created here is local, so the axes it collects never reach the caller.
    	if(plElements == null){
    		plElements = new HashMap<String, List<ElementDecl>>();
    	}
    	for (int j = 0; j < textBlockElements.size(); j++) {
			Item textBlockElement = (Item) textBlockElements.get(j);
			String textBlockString = textBlockElement.getSpecifiedValue();
			TextblockEmbeddingCommandFact testFact = null;
			boolean row_detected = false;
			boolean column_detected = false;
			boolean period_detected = false;
			boolean unit_detected = false;
			boolean primary_detected = false;

			if (!textBlockString.contains("~")) {
				continue;

			} else {
				// A fact becomes a candidate only if its text contains "~"; other facts are
				// skipped.
				testFact = new TextblockEmbeddingCommandFact(textBlockElement, textBlockString);

				String formula = textBlockString.substring(textBlockString.indexOf("~") + 1);
				if (formula.contains("~")) {

					String[] items = formula.split(" |\n");				//スペース、もしくは改行区切り
					if (items != null && items.length > 0) {
						String firstToken = "";
						for (int k = 0; k < items.length; k++) {
							if ("".equals(items[k]) || "\r".equals(items[k]) || " ".equals(items[k])) {
								continue;
							} else {
								firstToken = items[k];
								break;

							}
						}
						// If the first non-blank token after the opening "~" starts with "~", the
						// command is empty and this fact is skipped without a 6.26.4 error.
						if (firstToken.startsWith("~")) {
							continue;
						}

					}

					String createTag = formula.substring(0, formula.indexOf("~"));
					String[] createTags = createTag.split(" |\n");
					ArrayList<String> formulaItems = new ArrayList<String>();
					for (String item : createTags) {
						// Empty strings and "\r" come from repeated separators and CRLF line ends,
						// and are dropped.
						if (!"".equals(item) && !" ".equals(item) && !"\r".equals(item)) {
							formulaItems.add(item);
						}
					}
					// the first item is the role URI, each following item is one iterator
					ArrayList<String> combinedFormulaList = new ArrayList<String>();
					StringBuffer combined = new StringBuffer();
					int items_num = formulaItems.size();
					for (int i = 0; i < items_num; i++) {
						String tempItem = formulaItems.get(i);
						if (i == 0) {
							combinedFormulaList.add(tempItem);
							continue;
						}
						if (combined.length() != 0) {
							combined.append(" ");
						}
						if ("*".equals(tempItem)) {
							combined.append(tempItem);
							combinedFormulaList.add(combined.toString());
							combined = new StringBuffer();

						} else if ("row".equals(tempItem) || "column".equals(tempItem)) {
							if (combined.length() != 0) {
								combinedFormulaList.add(combined.toString());
								combined = new StringBuffer();
							}
							combined.append(tempItem);

						} else {
							combined.append(tempItem);

						}
					}
					if (combined.length() > 0) {
						combinedFormulaList.add(combined.toString());
					}

					String firstToken = "";
					boolean invalid_role_uri = false;
					for (int k = 0, l = combinedFormulaList.size(); k < l; k++) {
						String formulaItem = combinedFormulaList.get(k);
						if (k == 0) {
							firstToken = formulaItem;
							// A role URI that is not absolute stops this fact without any error;
							// the check at the end of the loop then keeps it out of the results
							// and out of 6.26.5.
							if (!isAbsoluteURI(firstToken)) {
								invalid_role_uri = true;
								break;
							}
							// The entry is created before the role is validated, so 6.26.6 sees
							// the role URI even if it names no valid axis.
							if (!plElements.containsKey(firstToken)) {
								plElements.put(firstToken, new ArrayList<ElementDecl>());
							}
							// Role URIs containing "barchart" in any letter case are accepted
							// without any presentation roots.
							if (firstToken.toLowerCase().contains("barchart")) {
								testFact.setRoleUri(firstToken);
								continue;
							}
							// Any other role URI must have at least one root relationship in the
							// taxonomy's relation link map.
							if (instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(firstToken).size() >= 1) {
								testFact.setRoleUri(firstToken);
								continue;
							}
							// result_6_26_4 is never reset between facts, so each call reports at
							// most one 6.26.4 error, and no later fact reaches
							// embedingCommandResults after it.
							if (!result_6_26_4) {
								continue;
							}
							result_6_26_4 = false;
							Context context = textBlockElement.getContext();
							String context_id = "";
							if (context != null) {
								context_id = context.getId();
							}
							reportError("6.26.4"
									, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
									, MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
									, new Object[] { textBlockElement }, 1);
							// After an undefined role URI, none of this command's iterators are
							// parsed.
							break;
						}
						TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = testFact.createIterators();

						if (formulaItem.length() > 0) {
							// A limit of 4 keeps the whole member list in the last part, e.g.
							// "column us-gaap_FooAxis compact us-gaap_AMember us-gaap_BMember"
							// gives the fourth part "us-gaap_AMember us-gaap_BMember".
							String[] items2 = formulaItem.split(" ", 4);
							String firstToken2 = items2[0];
							if (firstToken2.equals("row")) {
								row_detected = true;
								iterators.createFirstToken(firstToken2);
							} else if (firstToken2.equals("column")) {
								column_detected = true;
								iterators.createFirstToken(firstToken2);
							} else {
								if (result_6_26_4) {
									result_6_26_4 = false;
									Context context = textBlockElement.getContext();
									String context_id = "";
									if (context != null) {
										context_id = context.getId();
									}
									reportError("6.26.4"
											, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
											, MessageCreator.createMessage("edgarManual.err6_26_4_first_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
											, new Object[] { textBlockElement }, 1);
								}
							}

							String secondToken2 = "";
							// step says which token comes next (2 = axis, 3 = style, 4 = members).
							// The split limit means no step after 4 is ever reached.
							int step = 2;
							for (int i = 1; i < items2.length; i++) {

								String tempItem2 = items2[i];
								int length = tempItem2.length();
								if (length < 1) {
									continue;
								}
								if (step == 2) {
									secondToken2 = tempItem2;
									step++;
									if (secondToken2.equals("period")) {
										// period and unit count for 6.26.5 only under "row", and
										// primary only under "column".
										if ("row".equals(firstToken2)) {
											period_detected = true;
										}
										iterators.createSecondToken(secondToken2, null);

									} else if (secondToken2.equals("unit")) {
										if ("row".equals(firstToken2)) {
											unit_detected = true;
										}
										iterators.createSecondToken(secondToken2, null);

									} else if (secondToken2.equals("primary")) {
										if ("column".equals(firstToken2)) {
											primary_detected = true;
										}
										iterators.createSecondToken(secondToken2, null);

									} else if (!secondToken2.contains("_")) {
										if (result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}
									} else {
										//Axisだろう
										String[] splites1 = secondToken2.split("_");
										String prefix = splites1[0];
										String localName = splites1[1];
										boolean invalid = true;
										// An axis must have a known prefix, a declared element
										// whose name ends in "Axis", and the substitution group
										// xbrldt:dimensionItem.
										if (prefix.length() > 0 && localName.length() > 0) {
											String namespaceURI = instance.getNamespaceURI(prefix);
											if (namespaceURI != null) {
												ElementDecl secondTokenAxis = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if (secondTokenAxis != null) {
													String axisName = secondTokenAxis.getName();
													if (axisName != null && axisName.endsWith("Axis")) {
														String namespace = secondTokenAxis.getSubstitutionGroupNamespaceURI();
														String localname = secondTokenAxis.getSubstitutionGroupLocalName();
														if ("http://xbrl.org/2005/xbrldt".equals(namespace) && "dimensionItem".equals(localname)) {
															invalid = false;
															iterators.createSecondToken(secondToken2, secondTokenAxis);

															// Only axes present in the role are recorded in
															// plElements, which 6.26.6 reads.
															if (!isAxisInRole(instance, firstToken, secondTokenAxis)) {
																if (result_6_26_4) {
																	result_6_26_4 = false;
																	reportError6_26_4_Invalid_Axis(firstToken, textBlockElement, secondTokenAxis);
																}
															} else {
																List<ElementDecl> concreteMembers = plElements.get(firstToken);
																if (concreteMembers != null) {
																	concreteMembers.add(secondTokenAxis);
																}
															}

														}

													}

												}
											}
										}
										if (invalid && result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}

									}
								} else if (step == 3) {
									String thirdToken2 = tempItem2;
									step++;
									if (thirdToken2.equals("compact") || thirdToken2.equals("nodisplay")) {
										iterators.createThirdToken(thirdToken2);
									} else {
										if (result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_third_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}
									}

								} else if (step == 4) {
									String fourthToken2 = tempItem2;
									step++;
									// The fourth token is "*", a "(a,b)" list, a space-separated
									// list, or a single prefix_name. The parenthesised form is
									// tested first, so a list in parentheses that contains spaces
									// is split on commas.
									if (fourthToken2.equals("*")) {
										iterators.createFourthToken(fourthToken2, null, null);
									} else {
										boolean invalid = true;
										if (fourthToken2.startsWith("(") && fourthToken2.endsWith(")")) {
											ArrayList<ElementDecl> members = new ArrayList<ElementDecl>();
											fourthToken2 = fourthToken2.substring(1, fourthToken2.length() - 1);
											String[] items3 = fourthToken2.split(",");
											for (int m = 0; m < items3.length; m++) {
												String tempItem3 = items3[m];
												if (tempItem3.length() > 1 && tempItem3.contains("_")) {
													String[] splites2 = tempItem3.split("_", 2);
													String item3_1 = splites2[0];
													String item3_2 = splites2[1];
													String namespaceURI = instance.getNamespaceURI(item3_1);
													ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, item3_2);
													if (domainElementDecl != null) {
														String fourthTokenLocalName = domainElementDecl.getTypeLocalName();
														if ("domainItemType".equals(fourthTokenLocalName)) {
															invalid = false;
															members.add(domainElementDecl);
															TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
															// Members are checked against the presentation tree
															// only when the second token carries an axis. For
															// period, unit or primary there is nothing to check
															// against.
															if (secondToken != null && secondToken.getSecondTokenType() == 4) {
																ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
																if (!isDomainInAxisDefinedByPresentation(firstToken, secondTokenAxis, domainElementDecl, instance)) {
																	if (result_6_26_4) {
																		result_6_26_4 = false;
																		reportError6_26_4_Invalid_Member(firstToken, textBlockElement, secondTokenAxis, domainElementDecl);
																	}
																}
															}
															continue;
														}
													}
												}
												// a member that is not a known domain element makes the token invalid
												invalid = true;
												break;
											}
											if (!invalid) {
												iterators.createFourthToken(fourthToken2, null, members);
											}

										} else if (fourthToken2.contains(" ")) {
											ArrayList<ElementDecl> members = new ArrayList<ElementDecl>();
											String[] items3 = fourthToken2.split(" ");
											for (int m = 0; m < items3.length; m++) {
												String tempItem3 = items3[m];
												if (tempItem3.length() > 1 && tempItem3.contains("_")) {
													String[] splites2 = tempItem3.split("_", 2);
													String item3_1 = splites2[0];
													String item3_2 = splites2[1];
													String namespaceURI = instance.getNamespaceURI(item3_1);
													ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, item3_2);
													if (domainElementDecl != null) {
														String fourthTokenLocalName = domainElementDecl.getTypeLocalName();
														if ("domainItemType".equals(fourthTokenLocalName)) {
															invalid = false;
															members.add(domainElementDecl);
															TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
															if (secondToken != null && secondToken.getSecondTokenType() == 4) {
																ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
																if (!isDomainInAxisDefinedByPresentation(firstToken, secondTokenAxis, domainElementDecl, instance)) {
																	if (result_6_26_4) {
																		result_6_26_4 = false;
																		reportError6_26_4_Invalid_Member(firstToken, textBlockElement, secondTokenAxis, domainElementDecl);
																	}
																}
															}
															continue;
														}
													}
												}
												invalid = true;
												break;
											}
											if (!invalid) {
												iterators.createFourthToken(fourthToken2, null, members);
											}
										} else if (fourthToken2.contains("_")) {
											String[] splites2 = fourthToken2.split("_", 2);
											String item3_1 = splites2[0];
											String item3_2 = splites2[1];
											if (item3_1.length() > 0 && item3_2.length() > 0) {
												String namespaceURI = instance.getNamespaceURI(item3_1);
												if (namespaceURI != null) {
													ElementDecl domainElementDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, item3_2);
													if (domainElementDecl != null) {
														String fourthTokenLocalName = domainElementDecl.getTypeLocalName();
														if ("domainItemType".equals(fourthTokenLocalName)) {
															String domainName = domainElementDecl.getName();
															// A single member must also have a name ending in
															// "Domain" or "Member", which the list forms do not
															// require.
															if (domainName != null && (domainName.endsWith("Domain") || domainName.endsWith("Member"))) {
																invalid = false;
																iterators.createFourthToken(fourthToken2, domainElementDecl, null);
																TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = iterators.getSecondToken();
																if (secondToken != null && secondToken.getSecondTokenType() == 4) {
																	ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
																	if (!isDomainInAxisDefinedByPresentation(firstToken, secondTokenAxis, domainElementDecl, instance)) {
																		if (result_6_26_4) {
																			result_6_26_4 = false;
																			reportError6_26_4_Invalid_Member(firstToken, textBlockElement, secondTokenAxis, domainElementDecl);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}

										if (invalid && result_6_26_4) {
											result_6_26_4 = false;
											Context context = textBlockElement.getContext();
											String context_id = "";
											if (context != null) {
												context_id = context.getId();
											}
											reportError("6.26.4"
													, "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax."
													, MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token", new Object[] { getElementDeclQName(textBlockElement.getElementDecl()), context_id })
													, new Object[] { textBlockElement }, 1);
										}
									}
								}
							}
						}
						// 6.26.9 is checked for each column/primary iterator whenever this method
						// runs. Only the first role type for the URI is read, and the error does
						// not depend on the 6.26.4 result.
						if (iterators != null && iterators.getFirstToken() != null && "column".equals(iterators.getFirstToken().getValue())
								&& iterators.getSecondToken() != null && "primary".equals(iterators.getSecondToken().getValue())) {
							RoleTypeList roles = instance.getTaxonomySet().getRoleTypesByRoleURI(firstToken);
							RoleType r = null;
							if (roles != null && roles.size() > 0) {
								r = roles.get(0);
								if (r != null && r.getDefinition() != null) {
									String d = r.getDefinition().getValue();
									if (d.contains("{Elements}")) {
										Context context = textBlockElement.getContext();
										String context_id = "";
										if (context != null) {
											context_id = context.getId();
										}
										reportError("6.26.9"
												, "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'."
												, MessageCreator.createMessage("edgarManual.err6_26_9", new Object[] { firstToken, getElementDeclQName(textBlockElement.getElementDecl()), context_id }), new Object[] { textBlockElement }, 1);
									}
								}
							}
						}
					}
					if (invalid_role_uri) {
						continue;
					}
				} else {
					// a single "~" does not start an embedding command
					continue;

				}
			}
			// Only facts accepted so far by 6.26.4 are passed on to the 6.26.7 and 6.26.8 checks.
			if (result_6_26_4 && testFact != null) {
				embedingCommandResults.add(testFact);

			}
			if (testFact != null) {

				testFact.setResult6_26_4(result_6_26_4);

				if (check_6_26_5) {

					// A row-only command that iterates both period and unit leaves nothing to lay
					// out as columns, so "column" is named as missing.
					if (row_detected && !column_detected) {
						if (period_detected && unit_detected) {
							result_6_26_5 = false;
							Context context = textBlockElement.getContext();
							String context_id = "";
							if (context != null) {
								context_id = context.getId();
							}
							reportError("6.26.5"
									, "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays."
									, MessageCreator.createMessage("edgarManual.err6_26_5", new Object[] { "column", getElementDeclQName(textBlockElement.getElementDecl()), context_id })
									, new Object[] { textBlockElement }, 1);
						}
					} else if (!row_detected && column_detected) {
						// A column-only command that iterates primary leaves nothing to lay out as
						// rows, so "row" is named as missing.
						if (primary_detected) {
							result_6_26_5 = false;
							Context context = textBlockElement.getContext();
							String context_id = "";
							if (context != null) {
								context_id = context.getId();
							}
							reportError("6.26.5"
									, "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays."
									, MessageCreator.createMessage("edgarManual.err6_26_5", new Object[] { "row", getElementDeclQName(textBlockElement.getElementDecl()), context_id })
									, new Object[] { textBlockElement }, 1);
						}
					}
					testFact.setResult6_26_5(result_6_26_5);

				}
			}
		}
		return result_6_26_4;

	}


}
