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

public class EDGARManualValidatorV47 implements EDGARManualValidator {

	// ルートのItem抽出
	private void getAllItem(RelationLinkModel relationLinkModel,
			String role, HashSet<ElementDecl> itemSet, boolean isMultipleValuedControl) {

		// 親リレーションのアンカー
		ElementDecl conceptForAnnotationByRole 
			= (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
		// Only non-abstract concepts in the "item" substitution group whose type is not
		// domainItemType are collected. With isMultipleValuedControl set, they must also pass the
		// annual return name test. The set keeps a concept once even when several paths reach it.
		if ("item".equals(conceptForAnnotationByRole.getSubstitutionGroupLocalName()) 
				&& !"domainItemType".equals(conceptForAnnotationByRole.getTypeLocalName())
				&& !(conceptForAnnotationByRole.isAbstract())) {

			if (!isMultipleValuedControl) {
				itemSet.add(conceptForAnnotationByRole);
			}
			else {

				// Item名より年度を判定
				if (isAnnualReturnItem(conceptForAnnotationByRole)) {
					itemSet.add(conceptForAnnotationByRole);
				}
			}
		}

		// 子プレゼンテーションリレーションのItemを抽出
		getAllChildItem(relationLinkModel, role, itemSet, isMultipleValuedControl);
	}

	/**
	 * This is true only for names containing "AnnualReturn" followed, up to the end, by a whole
	 * number of at least 1990. For example, "FundAnnualReturn2005" gives 2005 and returns true,
	 * while "AnnualReturn1989" and "AnnualReturnNote" return false.
	 */
	private boolean isAnnualReturnItem(ElementDecl concept) {

		String name = concept.getName();
		if (name.contains("AnnualReturn")) {

			String year = name.substring(name.indexOf("AnnualReturn")+"AnnualReturn".length(), name.length());
			int yearNo = 0; 
			try {
				yearNo = Integer.valueOf(year);
			}
			catch (Exception e) {
				return false;
			}

			if (yearNo >= 1990) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}


	// 子リレーションのItem抽出
	private void getAllChildItem(RelationLinkModel relationLinkModel, String role, 
			HashSet<ElementDecl> itemSet, boolean isMultipleValuedControl) {

		// 子リレーションを取得
		RelationLink rl = relationLinkModel.getChildRelationLink();

		// 子リレーションのアンカー取得
		ElementDecl conceptForAnnotationByRole 
			= (ElementDecl)rl.getAnchor();

		if ("item".equals(conceptForAnnotationByRole.getSubstitutionGroupLocalName()) 
				&& !"domainItemType".equals(conceptForAnnotationByRole.getTypeLocalName()) 
				&& !(conceptForAnnotationByRole.isAbstract())) {
			if (!isMultipleValuedControl) {
				itemSet.add(conceptForAnnotationByRole);
			}
			else {
				// Item名より年度を判定
				if (isAnnualReturnItem(conceptForAnnotationByRole)) {
					itemSet.add(conceptForAnnotationByRole);
				}
			}
		}

		// Children are taken in the given role, resolved and ordered, and visited depth first.
		LinkModelList children = rl.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
		for (int i=0,icnt=children.size(); i<icnt; i++) {

			RelationLinkModel childRelationLinkModel = (RelationLinkModel) children.get(i);

			getAllChildItem(childRelationLinkModel, role, itemSet, isMultipleValuedControl);
		}
	}

	// 共通関数（ME6.26.4,6.26.5,6.26.6,6.26.7,6.26.8,6.26.9）
	private boolean checkEM_6_26_4__5__6__7__8__9(Instance instance, boolean isCheckEM_6_26_4, boolean isCheckEM_6_26_5, 
			boolean isCheckEM_6_26_6, boolean isCheckEM_6_26_7, boolean isCheckEM_6_26_8, boolean isCheckEM_6_26_9) {

		boolean isAllValid6_26_4 = true;

		// テキストブロックのListを取得
		List<InstanceElement> textBlocksInInstance = getAllTextBlocksInInstance(instance);

		// 埋込コマンドを持つテキストブロックのファクトの格納用List
		List<TextblockEmbeddingCommandFact> targetFacts1 = new ArrayList<TextblockEmbeddingCommandFact>();
		Map<String, List<ElementDecl>> members1ByRoleContainsProblems = new HashMap<String, List<ElementDecl>>();

		// The collections filled here feed 6.26.6, 6.26.7 and 6.26.8, so this step must run first.
		// With both flags off they stay empty. 6.26.9 is reported inside this step, so it runs
		// only when 6.26.4 or 6.26.5 is enabled.
		if (isCheckEM_6_26_4 || isCheckEM_6_26_5) {
			// ME6.26.4：エンベッドコマンド構文妥当性、及び後続するチェックで利用する軸の格納
			checkEM_6_26_4__5__9(instance, textBlocksInInstance, targetFacts1, members1ByRoleContainsProblems, isCheckEM_6_26_4, isCheckEM_6_26_5);
		}

		// ME6.26.6
		if (isCheckEM_6_26_6) {
			// 6.26.6 reads the axes per role gathered by the first step.
			checkEM_6_26_6(instance, members1ByRoleContainsProblems);
		}

		// ME6.26.7,6.26.8
		if (isCheckEM_6_26_7 || isCheckEM_6_26_8) {
			// 6.26.7 and 6.26.8 work only on the text blocks collected as valid under 6.26.4.
			checkEM_6_26_7_8(instance, targetFacts1);
		}

		return isAllValid6_26_4;
	}

	// ME6.26.4：エンベッドコマンド構文妥当性、及び後続するチェックで利用する軸の格納
	private boolean checkEM_6_26_4__5__9(Instance instance, List<InstanceElement> textBlocksInInstance, 
			List<TextblockEmbeddingCommandFact> targetFacts1, Map<String, List<ElementDecl>> members1ByRoleContainsProblems, 
			boolean isCheckEM_6_26_4, boolean isCheckEM_6_26_5) {

		// Both flags span every text block of the instance, not just one. After the first 6.26.4
		// error no further 6.26.4 errors are reported, later text blocks are no longer added to
		// targetFacts1, and every later fact records false.
		boolean isAllValid6_26_4 = true;
		boolean isAllValid6_26_5 = true;

		// ロール毎にそのロールで出現した軸を格納するマップ
		if (members1ByRoleContainsProblems == null) {
			// A null map is replaced by a local one so the lookups below need no null checks.
			members1ByRoleContainsProblems = new HashMap<String, List<ElementDecl>>();
		}

		for(int i=0; i<textBlocksInInstance.size(); i++) {

			// The counters and flags used by 6.26.5 restart for each text block.
			int rowCount = 0;
			int columnCount = 0;
			boolean periodContain = false;
			boolean unitContain = false;
			boolean primaryContain = false;

			// テキストブロック内にタイルドが含まれるかのチェックを実施
			Item textblock = (Item)textBlocksInInstance.get(i);
			String textblockStr = textblock.getSpecifiedValue();
			TextblockEmbeddingCommandFact tBlf = null;
			// Text without "~" never gets a TextblockEmbeddingCommandFact, so it is skipped
			// further down without a recorded result.
			if (textblockStr.contains("~")) {

				// チェック用Fact初期化
				tBlf = new TextblockEmbeddingCommandFact(textblock, textblockStr);

				// 最初のタイルドより後ろの文字列
				String checkStr = textblockStr.substring(textblockStr.indexOf("~")+1);
				// タイルドが二つ以上ある場合のみチェック対象
				if (checkStr.contains("~")) {
					// 半角スペースと改行で分解
					String[] strAfterTilde = checkStr.split(" |\n");
					// タイルド直後の最初のトークンがタイルドで始まる場合はチェック対象外
					boolean isAfterTildeStr = false;
					if (strAfterTilde != null && strAfterTilde.length > 0) {
						String target = "";
						for(int k=0; k<strAfterTilde.length; k++) {
							// Splitting on single spaces and newlines leaves empty strings for
							// runs of separators, and a bare "\r" where a carriage return stands
							// between separators. Neither is a real token.
							if (!"".equals(strAfterTilde[k]) && !"\r".equals(strAfterTilde[k])&& !" ".equals(strAfterTilde[k])) {
								target = strAfterTilde[k];
								break;
							}
						}
						if (target.startsWith("~")) {
							isAfterTildeStr = true;
						}
					}
					// If the first real token after the first "~" itself starts with "~", as in
					// "~~" or "~ ~text", the whole text block is skipped and gets no recorded
					// result.
					if (isAfterTildeStr) continue;

					// The command is the text between the first and second "~". Anything after the
					// second one is ignored.
					String checkStrRange = checkStr.substring(0, checkStr.indexOf("~"));
					// 先にスペースで分解し、空文字を除去
					boolean isEmbeddingCommand = true;
					String[] splitStr = checkStrRange.split(" |\n");
					List<String> splitList = new ArrayList<String>();
					for(String splitSubStr:splitStr) {
						if (!"".equals(splitSubStr) && !" ".equals(splitSubStr) && !"\r".equals(splitSubStr)) {
							splitList.add(splitSubStr);
						}
					}

					// コマンド毎分割
					List<String> embeddingCommandList = new ArrayList<String>();
					StringBuffer strB = new StringBuffer();
					// The first token is the role URI. The rest are grouped into commands that
					// start at "row" or "column" and end at "*". Example: "<role> row period
					// compact * column p_FooAxis" gives ["<role>", "row period compact *", "column
					// p_FooAxis"].
					for(int j=0; j<splitList.size(); j++) {
						String splitSubStr = splitList.get(j);
						if (j == 0) {
							embeddingCommandList.add(splitSubStr);
						}
						else {

							if (strB.length() != 0) {
								strB.append(" ");
							}
							// アスタリスクはコマンドの終了を意味するため、ここで区切る
							if ("*".equals(splitSubStr)) {
								strB.append(splitSubStr);
								embeddingCommandList.add(strB.toString());
								strB = new StringBuffer();
							}
							else {
								// rowまたはcolumnの場合は、ここを新しい区切りとしてリストに積む
								if ("row".equals(splitSubStr) || "column".equals(splitSubStr)) {
									if (strB.length() != 0) {
										embeddingCommandList.add(strB.toString());
										strB = new StringBuffer();
									}
								}
								strB.append(splitSubStr);
							}
						}
					}
					if (strB.length() > 0) {
						embeddingCommandList.add(strB.toString());
					}

					String roleStr = "";
					String tokenStr = "";
					String subIteratorToken1 = "";
					TextblockEmbeddingCommandFact.EmbeddingCommandIterators currentIterators = null;
					TextblockEmbeddingCommandFact.EmbeddingCommandToken secondToken = null;
					for(int j=0,jcnt=embeddingCommandList.size(); j<jcnt; j++) {
						String token = embeddingCommandList.get(j);
						// 先頭のロール
						if (j == 0) {
							roleStr = token;

							boolean isAbsoluteURI = isAbsoluteURI(roleStr);

							// ロールURIの妥当性チェックとして絶対URIの妥当性チェック
							if (!isAbsoluteURI) {
								// A role that is not an absolute URI means the text is not treated
								// as an embedding command. The block is then skipped with no error
								// and no recorded result.
								isEmbeddingCommand = false;
								break;
							}
							else {
								// Every absolute role URI gets an axis list even if it later
								// proves undefined, so the map has an entry for each role a
								// command names.
								if (!members1ByRoleContainsProblems.containsKey(roleStr)) {
									members1ByRoleContainsProblems.put(roleStr, new ArrayList<ElementDecl>());
								}

								// 対象が含まれるロールURIを決める
								if (roleStr.toLowerCase().contains("barchart")) {
									tBlf.setRoleUri(roleStr);
									continue;
								}
								else {
									// Any other role must have at least one root relationship in
									// the relation link map selected by 1.
									if (instance.getTaxonomySet().getRelationLinkMap((short) 1).getRootRelationLinks(roleStr).size() >= 1) {
										tBlf.setRoleUri(roleStr);
										continue;
									}
									else {
										// Once a 6.26.4 error has been reported, an undefined role
										// is not reported again. The remaining commands are still
										// parsed against it.
										if (!isAllValid6_26_4) continue;

										isAllValid6_26_4 = false;
										Context context = textblock.getContext();
										String contextId = "";
										if (context != null) {
											contextId = context.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
												MessageCreator.createMessage("edgarManual.err6_26_4_undefined_roleURI", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
												new Object[]{textblock}, 1);
										// 未定義のロールURIの場合は以降のコマンドをチェックしない
										break;
									}
								}
							}
						}

						///// ここまで来るときにはロールレベルで妥当な状態である 

						currentIterators = tBlf.createIterators();
						// トークン分解
						if (token.length() <= 0)continue;

						// This gives at most four parts: direction, second token, third token and
						// the rest unsplit. Member lists and "*" therefore arrive together as the
						// fourth part. Example: "row period compact *" gives ["row", "period",
						// "compact", "*"].
						String[] tokens = token.split(" ", 4);
						// 1トークン目
						tokenStr = tokens[0];
						// A wrong direction is reported, but parsing of the command goes on so
						// later tokens are still collected.
						if (!tokenStr.equals("row") && !tokenStr.equals("column")) {
							if (isAllValid6_26_4) {
								isAllValid6_26_4 = false;

								Context context = textblock.getContext();
								String contextId = "";
								if (context != null) {
									contextId = context.getId();
								}
								reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
										MessageCreator.createMessage("edgarManual.err6_26_4_first_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
										new Object[]{textblock}, 1);

							}
						}
						else {
							if ("row".equals(tokenStr)) {
								rowCount++;
							}
							else if ("column".equals(tokenStr)) {
								columnCount++;
							}
							currentIterators.createFirstToken(tokenStr);
						}

						// 次にチェックするトークンの番号（空のトークンは数えない）
						int tokenIndex = 2;
						for(int k=1; k<tokens.length; k++) {
							String s = tokens[k];
							// A command closed by a following "row" or "column" keeps the
							// separating space appended before the split, e.g. "row period ".
							// Split with a limit keeps that trailing empty string, so empty parts
							// are skipped here and not counted.
							if (s.length() < 1) {
								continue;
							}
							if (tokenIndex == 2) {

								tokenIndex++;
								subIteratorToken1 = s;

								// 直接名称指定
								if (subIteratorToken1.equals("period") || subIteratorToken1.equals("unit") || subIteratorToken1.equals("primary")) {
									if ("row".equals(tokenStr)) {
										if ("period".equals(subIteratorToken1)) {
											periodContain = true;
										}
										else if ("unit".equals(subIteratorToken1)) {
											unitContain = true;
										}
									}
									else if ("column".equals(tokenStr)) {
										if ("primary".equals(subIteratorToken1)) {
											primaryContain = true;
										}
									}
									currentIterators.createSecondToken(subIteratorToken1, null);
								}
								// 軸の指定
								else {
									// 軸のチェック
									boolean isStartWithPrefix = false;
									// An axis token has the form prefix_localName, with the prefix
									// resolved through the instance's namespaces. It passes only
									// if the concept exists, its name ends in "Axis" and it is in
									// the xbrldt dimensionItem substitution group.
									if (subIteratorToken1.contains("_")) {
										String[] qn = subIteratorToken1.split("_");
										if (qn.length > 1 && qn[0].length() > 0 && qn[1].length() > 0) {
											String prefix = qn[0];
											String name = qn[1];
											String namespaceUri = instance.getNamespaceURI(prefix);
											if (namespaceUri != null) {
												ElementDecl axis = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
												if (axis != null) {
													String localName = axis.getName();
													if (localName != null && localName.endsWith("Axis")) {
														String substitutionGroupLocalName = axis.getSubstitutionGroupLocalName();
														if ("http://xbrl.org/2005/xbrldt".equals(axis.getSubstitutionGroupNamespaceURI()) 
															&& "dimensionItem".equals(substitutionGroupLocalName)) {
															// OKにするもの
															isStartWithPrefix = true;
															currentIterators.createSecondToken(subIteratorToken1, axis);

															// 第二トークンの軸のチェック
															if (!isAxisInRole(instance, roleStr, axis)) {
																// 現在のコマンドのRoleに当該軸が存在しなければエラー
																if (isAllValid6_26_4) {
																	isAllValid6_26_4 = false;
																	reportError6_26_4_Invalid_Axis(roleStr, textblock, axis);
																}
															}
															// ロールに当該軸が存在する場合、マップに格納
															else {
																// Axes found in the role go into that role's list in
																// the shared map. The same axis may be added more
																// than once.
																List<ElementDecl> memberList = members1ByRoleContainsProblems.get(roleStr);
																if (memberList != null) {
																	memberList.add(axis);
																}
															}
														}
													}
												}
											}
										}
									}
									// 軸として不正な指定の場合はエラー
									if (!isStartWithPrefix) {
										if (isAllValid6_26_4) {
											isAllValid6_26_4 = false;
											Context context = textblock.getContext();
											String contextId = "";
											if (context != null) {
												contextId = context.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
													MessageCreator.createMessage("edgarManual.err6_26_4_second_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
													new Object[]{textblock}, 1);
										}
									}
								}
							}
							else if (tokenIndex == 3) {

								tokenIndex++;

								// compact または nodisplay 以外は許さない
								String subIteratorToken2 = s;
								// The third token may only be "compact" or "nodisplay".
								if (subIteratorToken2.equals("compact") || subIteratorToken2.equals("nodisplay")) {

									// 妥当なときのみ3つ目に格納
									currentIterators.createThirdToken(subIteratorToken2);

								}
								else {
									if (isAllValid6_26_4) {
										isAllValid6_26_4 = false;
										Context context = textblock.getContext();
										String contextId = "";
										if (context != null) {
											contextId = context.getId();
										}
										reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
												MessageCreator.createMessage("edgarManual.err6_26_4_third_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
												new Object[]{textblock}, 1);
									}
								}

							}
							else if (tokenIndex == 4) {

								tokenIndex++;
								String token3 = s;

								// A fourth token of "*" closes the command and is stored without
								// member checks.
								if (!"*".equals(token3)) {

									boolean isValidFourthToken = false;

									// 括弧で囲まれたメンバー指定の場合
									if (token3.startsWith("(") && token3.endsWith(")")) {

										List<ElementDecl> members = new ArrayList<ElementDecl>();
										// ()を剥がす
										String token3REmoveBraceStr = token3.substring(1, token3.length()-1);

										String[] memberIds = token3REmoveBraceStr.split(",");
										for(int m=0; m<memberIds.length; m++ ) {

											String memberId = memberIds[m];
											// メンバー情報で半角スペースのみ存在する場合が有るため
											if (memberId.length() <= 1 || !memberId.contains("_")) {
												isValidFourthToken = false;
												break;
											}

											String[] memberIdWithNs = memberId.split("_", 2);
											String prefix = memberIdWithNs[0];
											String name = memberIdWithNs[1];

											String namespaceUri = instance.getNamespaceURI(prefix);
											ElementDecl concept = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
											if (concept == null || !"domainItemType".equals(concept.getTypeLocalName())) {
												isValidFourthToken = false;
												break;
											}
											isValidFourthToken = true;
											members.add(concept);
											// ここまで来たら、有効なメンバーが指定されている
											secondToken = currentIterators.getSecondToken();
											if (null == secondToken) continue;
											int secondTokenType = secondToken.getSecondTokenType();
											// A member is compared with the axis in the role's
											// presentation only when a second token exists and its
											// type is 4.
											if (4 != secondTokenType) continue;
											ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
											// 該当するメンバが表す軸が第二トークンの軸にぶら下がるメンバと一致するかを確認
											if (!isDomainInAxisDefinedByPresentation(roleStr, secondTokenAxis, concept, instance)) {
												// ぶら下がるメンバに含まれていなければエラー
												if (isAllValid6_26_4) {
													isAllValid6_26_4 = false;
													reportError6_26_4_Invalid_Member(roleStr, textblock, secondTokenAxis, concept);
												}
											}
										}
										if (isValidFourthToken) {
											currentIterators.createFourthToken(token3REmoveBraceStr, null, members);
										}
									}
									// 複数メンバーの場合
									else if (token3.contains(" ")) {

										List<ElementDecl> members = new ArrayList<ElementDecl>();

										String[] members3 = token3.split(" ");
										for(int m=0; m<members3.length; m++ ) {

											String memberId = members3[m];
											// メンバー情報で半角スペースのみ存在する場合が有るため
											if (memberId.length() <= 1 || !memberId.contains("_")) {
												isValidFourthToken = false;
												break;
											}
											String[] memberIdWithNs = memberId.split("_", 2);
											String prefix = memberIdWithNs[0];
											String name = memberIdWithNs[1];

											String namespaceUri = instance.getNamespaceURI(prefix);
											ElementDecl concept = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
											if (concept == null || !"domainItemType".equals(concept.getTypeLocalName())) {
												isValidFourthToken = false;
												break;
											}

											isValidFourthToken = true;
											members.add(concept);
											secondToken = currentIterators.getSecondToken();
											if (null == secondToken) continue;
											int secondTokenType = secondToken.getSecondTokenType();
											if (4 != secondTokenType) continue;
											ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();
											// 該当するメンバが表す軸が第二トークンの軸にぶら下がるメンバと一致するかを確認
											if (!isDomainInAxisDefinedByPresentation(roleStr, secondTokenAxis, concept, instance)) {
												// ぶら下がるメンバに含まれていなければエラー
												if (isAllValid6_26_4) {
													isAllValid6_26_4 = false;
													reportError6_26_4_Invalid_Member(roleStr, textblock, secondTokenAxis, concept);
												}
											}
										}

										if (isValidFourthToken) {
											currentIterators.createFourthToken(token3, null, members);
										}
									}
									// 一つだけメンバー指定の場合
									else if (token3.contains("_")) {

										String[] memberIdWithNs = token3.split("_", 2);
										if (memberIdWithNs[0].length() > 0 && memberIdWithNs[1].length() > 0) {
											String prefix = memberIdWithNs[0];
											String name = memberIdWithNs[1];

											String namespaceUri = instance.getNamespaceURI(prefix);
											if (namespaceUri != null) {
												ElementDecl concept = instance.getTaxonomySet().getElementDecl(namespaceUri, name);
												if (concept != null && "domainItemType".equals(concept.getTypeLocalName())) {
													String localName = concept.getName();
													if (localName != null) {
														if (localName.endsWith("Domain") || localName.endsWith("Member")) {
															// OKにするもの
															isValidFourthToken = true;
															currentIterators.createFourthToken(token3, concept, null);

															secondToken = currentIterators.getSecondToken();

															if (null != secondToken) {
																int secondTokenType = secondToken.getSecondTokenType();
																if (4 == secondTokenType) {

																	ElementDecl secondTokenAxis = secondToken.getSecondTokenAxis();

																	// 該当するメンバが表す軸が第二トークンの軸にぶら下がるメンバと一致するかを確認
																	if (!isDomainInAxisDefinedByPresentation(roleStr, secondTokenAxis, concept, instance)) {
																		// ぶら下がるメンバに含まれていなければエラー
																		if (isAllValid6_26_4) {
																			isAllValid6_26_4 = false;
																			reportError6_26_4_Invalid_Member(roleStr, textblock, secondTokenAxis, concept);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
									if (!isValidFourthToken) {
										if (isAllValid6_26_4) {
											isAllValid6_26_4 = false;
											Context context = textblock.getContext();
											String contextId = "";
											if (context != null) {
												contextId = context.getId();
											}
											reportError("6.26.4", "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
													MessageCreator.createMessage("edgarManual.err6_26_4_fourth_token", new Object[]{getElementDeclQName(textblock.getElementDecl()), contextId}), 
													new Object[]{textblock}, 1);
										}
									}
								}
								else {
									currentIterators.createFourthToken(token3, null, null);
								}
							}
						}

						// 6.26.9 is checked for every command and is reported regardless of
						// earlier 6.26.4 errors. Only the first role type found for the URI is
						// consulted.
						if (currentIterators != null && currentIterators.getFirstToken() != null) {
							String firstTokenValue = currentIterators.getFirstToken().getValue();
							if ("column".equals(firstTokenValue)) {
								secondToken = currentIterators.getSecondToken();
								if (null != secondToken) {
									String secondValue = secondToken.getValue();

									// column primaryでロールの定義に{Elements}と記述があるもの
									if ("primary".equals(secondValue)) {

										// 該当するロールを特定
										RoleTypeList roleTypeList = instance.getTaxonomySet().getRoleTypesByRoleURI(roleStr);
										RoleType roleType = null;
										if (roleTypeList != null && roleTypeList.size() > 0) {
											roleType = roleTypeList.get(0);
										}
										if (roleType != null && roleType.getDefinition() != null) {
											if (roleType.getDefinition().getValue().contains("{Elements}")) {
												Context context = textblock.getContext();
												String contextId = "";
												if (context != null) {
													contextId = context.getId();
												}
												reportError("6.26.9", "An embedding command should not have both '{Elements}' in the definition text of its URI, and an iterator with direction token 'column' and axis token 'primary'.", 
														MessageCreator.createMessage("edgarManual.err6_26_9", 
																new Object[]{roleStr, getElementDeclQName(textblock.getElementDecl()), contextId}), 
																new Object[]{textblock}, 1);
											}
										}
									}
								}
							}
						}
					}
					// ロールURIが絶対URIでない場合はチェック対象外
					if (!isEmbeddingCommand) continue;
				}
				else {
					// タイルドが一つだけの場合はチェック対象外
					continue;
				}
			}
			// ME6.26.4 の結果を記録
			if (isAllValid6_26_4) {
				// tBlf is non-null whenever the text contains "~". The fact joins targetFacts1
				// only while no 6.26.4 error has occurred in the instance.
				if (tBlf != null) {
					targetFacts1.add(tBlf);
				}
			}
			if (tBlf != null) {
				tBlf.setResult6_26_4(isAllValid6_26_4);
			}
			else {
				continue;
			}

			// ME6.26.5
			if (isCheckEM_6_26_5) {

				// 行だけ指定されperiodとunitの両方を含む場合、または列だけ指定されprimaryを含む場合はエラー
				if (rowCount > 0 && columnCount == 0) {
					if (periodContain && unitContain) {
						isAllValid6_26_5 = false;
						Context context = textblock.getContext();
						String contextId = "";
						if (context != null) {
							contextId = context.getId();
						}
						reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.", 
								MessageCreator.createMessage("edgarManual.err6_26_5", 
										new Object[]{"column", getElementDeclQName(textblock.getElementDecl()), contextId}), 
										new Object[]{textblock}, 1);
					}
				}
				else if (rowCount == 0 && columnCount > 0) {
					if (primaryContain) {
						isAllValid6_26_5 = false;
						Context context = textblock.getContext();
						String contextId = "";
						if (context != null) {
							contextId = context.getId();
						}
						reportError("6.26.5", "An embedding command and its presentation relationships should together provide an ordering of row axes and column axes for all facts it displays.", 
								MessageCreator.createMessage("edgarManual.err6_26_5", 
										new Object[]{"row", getElementDeclQName(textblock.getElementDecl()), contextId}), 
										new Object[]{textblock}, 1);
					}
				}
				tBlf.setResult6_26_5(isAllValid6_26_5);
			}
		}

		// Only the 6.26.4 outcome is returned. When 6.26.5 is checked, its result is recorded on
		// each fact.
		return isAllValid6_26_4;
	}

}
