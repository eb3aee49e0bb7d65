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

public class EDGARManualValidatorV43 implements EDGARManualValidator {

	/**
	 * Tests the parent node of the link, then hands over to getAllChildItem for the child and its
	 * descendants. Collected items are in the item substitution group, not of domainItemType and
	 * not abstract. The HashSet drops elements reached through more than one link.
	 */
	private void getAllItem(RelationLinkModel rlm, String roleUri, HashSet<ElementDecl> elements, boolean arItemOnly){
		RelationLink parent = rlm.getParentRelationLink();
		ElementDecl ed = (ElementDecl)parent.getAnchor();
		String subsGrp = ed.getSubstitutionGroupLocalName();
		String cID = ed.getTypeLocalName();
		if("item".equals(subsGrp) && ! "domainItemType".equals(cID) && ! ed.isAbstract()){
			if(! arItemOnly){
				elements.add(ed);
			}else{
				// annual return element only
				if(isAnnualReturnItem(ed)){
					elements.add(ed);
				}
			}
		}

		getAllChildItem(rlm, roleUri, elements, arItemOnly);
	}

	private boolean isAnnualReturnItem(ElementDecl ed){
		String lName = ed.getName();
		if(lName.contains("AnnualReturn")){
			// the text after "AnnualReturn" must be a year
			String str = lName.substring(lName.indexOf("AnnualReturn") + 12, lName.length());
			int year = 0;
			try{
				year = Integer.valueOf(str);
			}catch(Exception e){
				return false;
			}
			if(year >= 1990){
				return true;
			}
		}

		return false;
	}

	/**
	 * Recurses depth-first through the child models for roleUri. The same item filter is applied
	 * at every node.
	 */
	private void getAllChildItem(RelationLinkModel rlm, String roleUri, HashSet<ElementDecl> elements, boolean arItemOnly){
		RelationLink parent = rlm.getChildRelationLink();
		ElementDecl ed = (ElementDecl)parent.getAnchor();
		String subsGrp = ed.getSubstitutionGroupLocalName();
		String cID = ed.getTypeLocalName();
		if("item".equals(subsGrp) && ! "domainItemType".equals(cID) && ! ed.isAbstract()){
			if(! arItemOnly){
				elements.add(ed);
			}else{
				// annual return element only
				if(isAnnualReturnItem(ed)){
					elements.add(ed);
				}
			}
		}

		// get next links
		LinkModelList lml = parent.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, roleUri, null);
		int size = lml.size();
		for(int lp = 0; lp < size; lp ++){
			RelationLinkModel next = (RelationLinkModel)lml.get(lp);
			getAllChildItem(next, roleUri, elements, arItemOnly);
		}
	}

	private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, boolean isCheck_6_26_4, boolean isCheck_6_26_5, boolean isCheck_6_26_6, boolean isCheck_6_26_7, boolean isCheck_6_26_8, boolean isCheck_6_26_9){
		boolean passed = true;

		List<InstanceElement> allTextBlocks = getAllTextBlocksInInstance(instance);
		int count = 1;
		int levelOfRows = 1;
		List<TextblockEmbeddingCommandFact> facts = new ArrayList<>();
		List<ElementDecl> allDimensionItems = new ArrayList<>();
		Map<String, List<ElementDecl>> axes = new HashMap<>();
		List<ElementDecl> llAxes = new ArrayList<>();

		// This call fills axes and facts. It must run before 6.26.6 and 6.26.7/8, which read them.
		// If 6.26.4 and 6.26.5 are both off, those checks see an empty map and an empty list.
		if(isCheck_6_26_4 || isCheck_6_26_5){
			checkEM_6_26_4__5__9(instance, allTextBlocks, facts, axes, isCheck_6_26_4, isCheck_6_26_5);
		}

		// rule 6.26.6
		if(isCheck_6_26_6){
			checkEM_6_26_6(instance, axes);
		}

		if(isCheck_6_26_7 || isCheck_6_26_8){
			checkEM_6_26_7_8(instance, facts);
		}

		// Outcomes are reported through reportError in the called checks; passed is never changed
		// here, so this returns true.
		return passed;
	}

	private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> allTextBlocks, List<TextblockEmbeddingCommandFact> facts, Map<String, List<ElementDecl>> axes, boolean check6_26_4, boolean check6_26_5){
		int count = 1;
		// These flags span all text blocks and are never reset. Only the first 6.26.4 and 6.26.5
		// errors in the instance are reported. After a 6.26.4 failure, no later fact is added to
		// facts, and every later fact records false.
		boolean passed6_26_4 = true;
		boolean passed6_26_5 = true;
		// A map created here stays local, so a null caller sees no collected axes.
		if(axes == null){
			axes = new HashMap<>();		// Map<String:RoleURI, List:ElementDecl>
		}
		for(int lp = 0; lp < allTextBlocks.size(); lp ++){
			Item textBlock = (Item)allTextBlocks.get(lp);
			String text = textBlock.getSpecifiedValue();
			TextblockEmbeddingCommandFact fact = null;
			int commandRow = 0;
			int commandColumn = 0;
			boolean haveElePeriod = false;
			boolean haveEleUnit = false;
			boolean havePrimaryColumn = false;
			if(text.contains("~")){
				fact = new TextblockEmbeddingCommandFact(textBlock, text);
				// Only text after the first "~" counts, and it must contain a closing "~".
				// Otherwise no fact is recorded for this block.
				String commands = text.substring(text.indexOf("~") + 1);
				if(! commands.contains("~")){
					continue;	// next text block
				}

				// rule 6.26.4
				String[] space = commands.split(" |\n");
				if(space != null && space.length > 0){
					String str = "";
					for(int lpS = 0; lpS < space.length; lpS ++){
						if("".equals(space[lpS]) || "\r".equals(space[lpS]) || " ".equals(space[lpS])){
							continue;
						}
						str = space[lpS];
						break;
					}
					// The first non-blank word starting with "~" means the command between the two
					// markers is empty, so the block is skipped without a fact.
					if(str.startsWith("~")){
						// invalid embedding Command
						continue;	// next text block
					}
				}

				// divide by " " space chars
				String[] split = commands.substring(0, commands.indexOf("~")).split(" |\n");
				ArrayList<String> list = new ArrayList<>();
				for(String str : split){
					if(! "".equals(str) && ! " ".equals(str) && ! "\r".equals(str)){
						list.add(str);
					}
				}

				ArrayList<String> al = new ArrayList<>();
				StringBuffer sb = new StringBuffer();

				// first entry is the role URI, each following entry is one iterator
				int listSize = list.size();
				// Entry 0 is the role URI. Each "row" or "column" starts a new iterator and "*"
				// closes the current one. Example: "uri row period compact * column unit" becomes
				// ["uri", "row period compact *", "column unit"].
				for(int lpS = 0; lpS < listSize; lpS ++){
					String value = list.get(lpS);
					if(lpS == 0){
						al.add(value);
						continue;
					}else{
						// The separator is added before "row"/"column" is checked, so a flushed
						// iterator can end in a space. Example: "row period column" stores "row
						// period ", and its trailing empty token is skipped when tokens are
						// parsed.
						if(sb.length() != 0){
							sb.append(" ");
						}
					}

					if("*".equals(value)){
						sb.append(value);
						al.add(sb.toString());
						sb = new StringBuffer();
					}else if("row".equals(value) || "column".equals(value)){
						if(sb.length() != 0){
							al.add(sb.toString());
							sb = new StringBuffer();
						}
						sb.append(value);
					}else{
						sb.append(value);
					}
				}

				if(sb.length() > 0){
					al.add(sb.toString());
				}

				boolean isInvalidRoleURI = false;
				String roleURI = "";
				int alSize = al.size();
				for(int lp2 = 0; lp2 < alSize; lp2 ++){
					String value = al.get(lp2);
					if(lp2 == 0){
						roleURI = value;
						// A non-absolute role URI abandons this block entirely: no fact is added
						// and no result is set.
						if(! isAbsoluteURI(roleURI)){
							isInvalidRoleURI = true;
							break;		// next text block
						}

						// The role gets an entry even if it later proves undefined. Axes are added
						// only when they belong to the role.
						if(! axes.containsKey(roleURI)){
							axes.put(roleURI, new ArrayList<ElementDecl>());
						}

						// Roles whose URI contains "barchart", in any case, are accepted without
						// looking them up in the DTS.
						if(roleURI.toLowerCase().contains("barchart")){
							fact.setRoleUri(roleURI);
							continue;
						}

						// check exists roleURI in DTS.
						if(instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(roleURI).size() >= 1){
							fact.setRoleUri(roleURI);
							continue;
						}

						// undefined roleURI
						if(! passed6_26_4){
							// Once 6.26.4 has failed, an undefined role is not reported again, and
							// its iterators are still parsed.
							continue;
						}

						passed6_26_4 = false;
						String ctxId = "";
						Context ctx = textBlock.getContext();
						if(ctx != null){
							ctxId = ctx.getId();
						}
						reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
								MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
								new Object[]{textBlock}, 1);

						// After the first undefined-role error, this block's iterators are not
						// parsed. The fact is still stored with a failed 6.26.4 result.
						break;
					}

					// one iterator: direction, axis, ordering and members
					TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = fact.createIterators();
					if(value.length() > 0){
						// With a limit of 4, the fourth token keeps the rest of the text. A
						// space-separated member list therefore stays in one token and reaches the
						// token.contains(" ") branch.
						String[] tokens = value.split(" ", 4);
						String direction = tokens[0];
						if(! "row".equals(direction) && ! "column".equals(direction)){
							if(passed6_26_4){
								passed6_26_4 = false;
								String ctxId = "";
								Context ctx = textBlock.getContext();
								if(ctx != null){
									ctxId = ctx.getId();
								}
								reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
										MessageCreator.createMessage("edgarManual.err6_26_4_first_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
										new Object[]{textBlock}, 1);
							}
						}else{
							if("row".equals(direction)){
								commandRow ++;
							}else if("column".equals(direction)){
								commandColumn ++;
							}
							iterators.createFirstToken(direction);
						}

						// tokens[0] is the direction, so the next non-empty token is token 2.
						// Empty tokens are skipped without advancing tokenIndex.
						int tokenIndex = 2;
						for(int lp3 = 1; lp3 < tokens.length; lp3 ++){
							String token = tokens[lp3];
							if(token.length() < 1){
								continue;
							}

							if(tokenIndex == 2){
								// period, unit, primary or axis
								tokenIndex ++;
								if(! "period".equals(token) && ! "unit".equals(token) && ! "primary".equals(token)){
									if(! token.contains("_")){
										if(passed6_26_4){
											passed6_26_4 = false;
											String ctxId = "";
											Context ctx = textBlock.getContext();
											if(ctx != null){
												ctxId = ctx.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
													new Object[]{textBlock}, 1);
										}
									}else{
										String[] split2 = token.split("_");
										String prefix = split2.length > 0 ? split2[0] : "";
										// Without a split limit, only the part before the second
										// "_" is used as the local name.
										String localName = split2.length > 1 ? split2[1] : "";
										boolean invalidSecond = true;
										if(prefix.length() > 0 && localName.length() > 0){
											String namespaceURI = instance.getNamespaceURI(prefix);
											if(namespaceURI != null){
												ElementDecl axis = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(axis != null){
													String name = axis.getName();
													// The second token names an axis only if the name
													// ends in "Axis" and it is an xbrldt dimensionItem.
													// The axis must also belong to the role before it is
													// stored for 6.26.6.
													if(name != null && name.endsWith("Axis")){
														String subsGrp = axis.getSubstitutionGroupLocalName();
														if("http://xbrl.org/2005/xbrldt".equals(axis.getSubstitutionGroupNamespaceURI())
																&& "dimensionItem".equals(subsGrp)){
															invalidSecond = false;
															iterators.createSecondToken(token, axis);
															if(! isAxisInRole(instance, roleURI, axis)){
																if(passed6_26_4){
																	passed6_26_4 = false;
																	reportError6_26_4_Invalid_Axis(roleURI, textBlock, axis);
																}
															}else{
																// add available axis.
																List<ElementDecl> eds = axes.get(roleURI);
																if(eds != null){
																	eds.add(axis);
																}
															}
														}
													}
												}
											}
										}

										if(invalidSecond && passed6_26_4){
											passed6_26_4 = false;
											String ctxId = "";
											Context ctx = textBlock.getContext();
											if(ctx != null){
												ctxId = ctx.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
													new Object[]{textBlock}, 1);
										}
									}
								}else{
									if("row".equals(direction)){
										if("period".equals(token)){
											haveElePeriod = true;
										}else if("unit".equals(token)){
											haveEleUnit = true;
										}
									}else if("column".equals(direction) && "primary".equals(token)){
										havePrimaryColumn = true;
									}
									iterators.createSecondToken(token, null);
								}
							}else if(tokenIndex == 3){
								// compact or nodisplay?
								tokenIndex ++;
								if(! "compact".equals(token) && ! "nodisplay".equals(token)){
									if(passed6_26_4){
										passed6_26_4 = false;
										String ctxId = "";
										Context ctx = textBlock.getContext();
										if(ctx != null){
											ctxId = ctx.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_third_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
												new Object[]{textBlock}, 1);
									}
								}else{
									// third token created
									iterators.createThirdToken(token);
								}
							}else if(tokenIndex == 4){
								// *, (xxx,yyy), member list or single member
								tokenIndex ++;
								if(! "*".equals(token)){
									boolean invalidFourth = true;
									// Every entry in the list must be a prefix_name of
									// domainItemType. One bad entry invalidates the whole token,
									// so "()" is invalid. A valid list creates the token once,
									// after the loop.
									if(token.startsWith("(") && token.endsWith(")")){
										String uncutValue = token;
										List<ElementDecl> eds = new ArrayList<>();
										String members = token.substring(1, token.length() - 1);
										String[] split4th = members.split(",");
										for(int lp4 = 0; lp4 < split4th.length; lp4 ++){
											String str = split4th[lp4];
											if(str.length() > 1 && str.contains("_")){
												String[] split2 = str.split("_", 2);
												String prefix = split2[0];
												String localName = split2[1];
												String namespaceURI = instance.getNamespaceURI(prefix);
												ElementDecl member = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(member != null && "domainItemType".equals(member.getTypeLocalName())){
													invalidFourth = false;
													eds.add(member);

													// second token type 4 is an axis
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondT = iterators.getSecondToken();
													if(secondT != null && secondT.getSecondTokenType() == 4){
														ElementDecl ed = secondT.getSecondTokenAxis();
														// A member is checked against the axis only when the
														// second token is an axis.
														if(! isDomainInAxisDefinedByPresentation(roleURI, ed, member, instance) && passed6_26_4){
															passed6_26_4 = false;
															reportError6_26_4_Invalid_Member(roleURI, textBlock, ed, member);
														}
													}
													continue;
												}
											}
											invalidFourth = true;
											break;		// invalid
										}

										if(! invalidFourth){
											iterators.createFourthToken(members, null, eds);
										}
									}else if(token.contains(" ")){
										List<ElementDecl> eds = new ArrayList<>();
										String[] split4th = token.split(" ");
										for(int lp4 = 0; lp4 < split4th.length; lp4 ++){
											String str = split4th[lp4];
											if(str.length() > 1 && str.contains("_")){
												String[] split2 = str.split("_", 2);
												String prefix = split2[0];
												String localName = split2[1];
												String namespaceURI = instance.getNamespaceURI(prefix);
												ElementDecl member = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(member != null && "domainItemType".equals(member.getTypeLocalName())){
													invalidFourth = false;
													eds.add(member);

													// second token type 4 is an axis
													TextblockEmbeddingCommandFact.EmbeddingCommandToken secondT = iterators.getSecondToken();
													if(secondT != null && secondT.getSecondTokenType() == 4){
														ElementDecl ed = secondT.getSecondTokenAxis();
														if(! isDomainInAxisDefinedByPresentation(roleURI, ed, member, instance) && passed6_26_4){
															passed6_26_4 = false;
															reportError6_26_4_Invalid_Member(roleURI, textBlock, ed, member);
														}
													}
													continue;
												}
											}
											invalidFourth = true;
											break;		// invalid
										}

										if(! invalidFourth){
											iterators.createFourthToken(token, null, eds);
										}
									}else if(token.contains("_")){
										// single member, not list.
										String[] split2 = token.split("_", 2);
										if(split2[0].length() > 0 && split2[1].length() > 0){
											String prefix = split2[0];
											String localName = split2[1];
											String namespaceURI = instance.getNamespaceURI(prefix);
											if(namespaceURI != null){
												ElementDecl member = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
												if(member != null && "domainItemType".equals(member.getTypeLocalName())){
													String name = member.getName();
													// A single member must also be named as a Domain or
													// a Member, which the list forms do not require.
													if(name != null && (name.endsWith("Domain") || name.endsWith("Member"))){
														invalidFourth = false;
														// create 4th token.
														iterators.createFourthToken(token, member, null);

														// second token type 4 is an axis
														TextblockEmbeddingCommandFact.EmbeddingCommandToken secondT = iterators.getSecondToken();
														if(secondT != null && secondT.getSecondTokenType() == 4){
															ElementDecl ed = secondT.getSecondTokenAxis();
															if(! isDomainInAxisDefinedByPresentation(roleURI, ed, member, instance) && passed6_26_4){
																passed6_26_4 = false;
																reportError6_26_4_Invalid_Member(roleURI, textBlock, ed, member);
															}
														}
													}
												}
											}
										}
									}

									if(invalidFourth && passed6_26_4){
										passed6_26_4 = false;
										String ctxId = "";
										Context ctx = textBlock.getContext();
										if(ctx != null){
											ctxId = ctx.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
												MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token", new Object[]{getElementDeclQName(textBlock.getElementDecl()), ctxId}),
												new Object[]{textBlock}, 1);
									}
								}else{
									iterators.createFourthToken(token, null, null);
								}
							}
						}
					}

					// rule 6.26.9
					if(iterators != null && iterators.getFirstToken() != null
							&& "column".equals(iterators.getFirstToken().getValue())
							&& iterators.getSecondToken() != null
							&& "primary".equals(iterators.getSecondToken().getValue())){
						RoleTypeList roleTypes = instance.getTaxonomySet().getRoleTypesByRoleURI(roleURI);
						RoleType roleType = null;
						if(roleTypes != null && roleTypes.size() > 0){
							roleType = roleTypes.get(0);
							if(roleType != null && roleType.getDefinition() != null
									&& roleType.getDefinition().getValue().contains("{Elements}")){
								String ctxId = "";
								Context ctx = textBlock.getContext();
								if(ctx != null){
									ctxId = ctx.getId();
								}
								reportError("6.26.9", "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.",
										MessageCreator.createMessage("edgarManual.err6_26_9", new Object[]{roleURI, getElementDeclQName(textBlock.getElementDecl()), ctxId}),
										new Object[]{textBlock}, 1);
							}
						}
					}
				}

				if(isInvalidRoleURI){
					continue;	// next text block
				}
			}

			// Only facts that still pass 6.26.4 are handed on to the 6.26.7/8 checks.
			if(passed6_26_4 == true && fact != null){
				facts.add(fact);
			}

			if(fact != null){
				fact.setResult6_26_4(passed6_26_4);

				if(check6_26_5){
					// Rows alone, iterating both period and unit, are reported as lacking a column
					// iterator. Columns alone, with a primary column, are reported as lacking a
					// row iterator.
					if(commandRow > 0 && commandColumn == 0){
						if(haveElePeriod && haveEleUnit){
							passed6_26_5 = false;
							String ctxId = "";
							Context ctx = textBlock.getContext();
							if(ctx != null){
								ctxId = ctx.getId();
							}
							reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
									MessageCreator.createMessage("edgarManual.err6_26_5", new Object[]{"column", getElementDeclQName(textBlock.getElementDecl()), ctxId}),
									new Object[]{textBlock}, 1);
						}
					}else if(commandRow == 0 && commandColumn > 0 && havePrimaryColumn){
						passed6_26_5 = false;
						String ctxId = "";
						Context ctx = textBlock.getContext();
						if(ctx != null){
							ctxId = ctx.getId();
						}
						reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.",
								MessageCreator.createMessage("edgarManual.err6_26_5", new Object[]{"row", getElementDeclQName(textBlock.getElementDecl()), ctxId}),
								new Object[]{textBlock}, 1);
					}

					fact.setResult6_26_5(passed6_26_5);
				}
			}
		}

		return passed6_26_4;
	}
}
