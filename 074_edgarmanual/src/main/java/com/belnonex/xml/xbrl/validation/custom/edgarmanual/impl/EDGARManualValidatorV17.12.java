package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * <code>EDGARManualValidator</code>の実装。
 * EDGAR Filer Manual V17のバリデーションを行う。
 * 
 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
	
	/** 標準Arcの役割定義の集合 */
	private static final HashSet standardArcroleBag;
	/** 標準リファレンス・リンクの役割定義の集合 */
	private static final HashSet standardReferenceRoleBag;
	/** 標準ラベル・リンクの役割定義の集合 */
	private static final HashSet standardLabelRoleBag;

	/**
	 * 拡張分のスキーマを含むリスト
	 */
	private List extensionSchemaList = null;
	/**
	 * 拡張分のカリキュレーションリンクベースを含むリスト
	 */
	private List extensionCalculationLinkbaseList = null;
	/**
	 * 拡張分のプリゼンテーションリンクベースを含むリスト
	 */
	private List extensionPresentationLinkbaseList = null;
	/**
	 * 拡張分のディフィニッションリンクベースを含むリスト
	 */
	private List extensionDefinitionLinkbaseList = null;
	/**
	 * 拡張分のラベルリンクベースを含むリスト
	 */
	private List extensionLabelLinkbaseList = null;
	/**
	 * 拡張分のリファレンスリンクベースを含むリスト
	 */
	private List extensionReferenceLinkbaseList = null;
	/**
	 * 拡張分の未定義リンクベースを含むリスト
	 */
	private List extensionUnspecifiedLinkbaseList = null;

	/**
	 * EDGARManualDOMValidatorクラス
	 */
	private EDGARManualDOMValidator domValidator;

	/**
	 * checkRoleAttributeNonEmptyメソッド<br>
	 * Roleの属性値が空でないこと等をチェックするdocument単位のメソッド。
	 * @param ts 対象となるTaxonomySet
	 * @param document 検査対象となるドキュメント
	 * @param requestRole EDGAR V17 [6.9.4] をチェックする場合はtrue
	 * @param requestRoleCheck EDGAR V17 [6.9.5] をチェックする場合はtrue
	 * @param requestArcroleCheck EDGAR V17 [6.9.6] をチェックする場合はtrue
	 * @param requestPriorityCheck EDGAR V17 [6.9.9] をチェックする場合はtrue
	 * @param requestPresentationArcOrder EDGAR V17 [6.12.1] をチェックする場合はtrue
	 * @param requestCalculationArcOrder EDGAR V17 [6.14.1] をチェックする場合はtrue
	 * @param requestCalculationArcWeight EDGAR V17 [6.14.2] をチェックする場合はtrue
	 * @param requestDefinitionArcOrder EDGAR V17 [6.16.1] をチェックする場合はtrue
	 * @return エラーが報告されなかった場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkInformation
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList
	 */
	private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument document,
			boolean requestRole, boolean requestRoleCheck, boolean requestArcroleCheck, boolean requestPriorityCheck,
			boolean requestPresentationArcOrder, boolean requestCalculationArcOrder, boolean requestCalculationArcWeight, boolean requestDefinitionArcOrder) {
		// result is only ever cleared, never reset, and the loops do not stop at the first
		// failure, so every violation in the document is reported. It is true only if no enabled
		// rule fired.
		boolean result = true;
		XLinkDeclList le = document.getXLinkDecls();
		int lecount = le.size();
		for (int i = 0; i < lecount; i++) {
			XLinkDecl le_e = le.get(i);
			// 6.9.4-1-1
			if (requestRole) {
				if (!le_e.isRoleSpecified()) {
					result = false;
					reportError("6.9.4",
							"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
							MessageCreator.createMessage(
								"edgarManual.err6_9_4_xlinkrole",
								new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }), 
							new XLinkDecl[] { le_e },
							1);
				}
			}
			// 6.9.4-1-2 6.9.5-1
			LinkInformationList linkList = le_e.getLinkInformationList();
			int llcount = linkList.size();
			for (int j = 0; j < llcount; j++) {
				LinkInformation l = linkList.get(j);
				Locator loc = l.getDestLocator();
				// Only the destination locator of each relationship is inspected, so a label or
				// reference resource is checked only where an arc points to it. Resources with no
				// arc are handled in the isolated loop further down.
				if (loc instanceof LabelLocator) {
					String role = loc.getRole();
					if (role == null) {
						if (requestRole) {
							result = false;
							reportError("6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator.createMessage(
											"edgarManual.err6_9_4_labelrole",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
					}
					else {
						// The standard-role lookup runs whenever a role is present, but an error
						// is only reported when requestRoleCheck is set. A missing role is
						// reported under 6.9.4 instead and is never looked up.
						if (!checkRoleDefinitionInStandardForLabelResource(ts, role)) {
							if (requestRoleCheck) {
								result = false;
								reportError("6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage(
												"edgarManual.err6_9_5_label",
												new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
							}
						}
					}
				}
				// This is a separate if rather than else-if, and it mirrors the label branch,
				// using the reference role set and message key.
				if (loc instanceof ReferenceLocator) {
					String role = loc.getRole();
					if (role == null) {
						if (requestRole) {
							result = false;
							reportError("6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator.createMessage(
											"edgarManual.err6_9_4_referencelrole",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForReferenceResource(ts, role)) {
							if (requestRoleCheck) {
								result = false;
								reportError("6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage(
												"edgarManual.err6_9_5_ref",
												new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
												new LinkModel[] { l.getOwnerLinkModel() },
												1);
						    }
						}
					}
				}
				// Every relationship in the list carries its own arc, so the arcrole, priority,
				// order and weight rules run once per relationship.
				Arc arc = l.getArc();
				// 6.9.6-1
				if (requestArcroleCheck) {
					if (!checkArcroleDefinitionInStandard(ts, arc.getArcrole())) {
						result = false;
						reportError("6.9.6",
								"The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
								MessageCreator.createMessage(
										"edgarManual.err6_9_6",
										new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
					}
				}
				// 6.9.9-1
				if (requestPriorityCheck) {
					int priority = arc.getPriority();
					// The limit is exclusive: priority 9 passes, and 10 or more is reported along
					// with its value.
					if (priority >= 10) {
						result = false;
						reportError("6.9.9",
								"The value of the priority attribute must be strictly less than 10. ",
								MessageCreator.createMessage(
										"edgarManual.err6_9_9",
										new String[] { String.valueOf(priority), URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
					}
				}
				// 6.12.1-1
				if (!arc.isOrderSpecified()) {
					// Only arc types 1, 2 and 3 need an order attribute. Any other arc type
					// reaches the default branch and is never reported, whatever the flags are.
					switch (arc.getArcType()) {
					case 1: // presentationArc
						if (requestPresentationArcOrder){
							result = false;
							reportError("6.12.1",
									"The link:presentationArc element requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_12_1",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
											new LinkModel[] { l.getOwnerLinkModel() },
											1);
						}
						break;
					case 2: // calculationArc
						if (requestCalculationArcOrder) {
							result = false;
							reportError("6.14.1",
									"Element link:calculationArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_14_1",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
						break;
					case 3: // definitionArc
						if (requestDefinitionArcOrder) {
							result = false;
							reportError("6.16.1",
									"Element link:definitionArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_16_1",
											new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) }),
									new LinkModel[] { l.getOwnerLinkModel() },
									1);
						}
						break;
					default:
						break;
					}
				}
				// 6.14.2-1
				if (requestCalculationArcWeight && arc instanceof CalculationArc) {
					BigDecimal weight = ((CalculationArc)arc).getWeight();
					// BigDecimal.compareTo is used instead of equals so that scale is ignored: a
					// weight written as 1.00 or -1.0 passes, while equals would reject it against
					// "1". A weight of 0.5 or 2 fails, and the actual value is put into the
					// message.
					if ( weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0) {
						result = false;
						reportError("6.14.2",
								"Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
								MessageCreator.createMessage(
										"edgarManual.err6_14_2",
										new String[] { weight.toString(), URIUtils.getUnescapedSystemId(document.getSystemId()) }),
										new LinkModel[] { l.getOwnerLinkModel() },
										1);
					}
				}
			}
			// 6.9.4-2-1 6.9.5-2-1
			IsolatedLinkInformationList ill = le_e.getIsolatedLinkInformationList();
			int illcount = ill.size();
			for (int k = 0; k < illcount; k++) {
				IsolatedLinkInformation il = ill.get(k);
				Locator loc = il.getLocator();
				if (loc instanceof LabelLocator) {
					// Only isolated resources are role-checked. An isolated locator that is not a
					// resource anchor is skipped even when it is a LabelLocator.
					if (il.getAnchor() instanceof ResourceAnchor) {
						String role = loc.getRole();
						if (role == null) {
							if (requestRole) {
								result = false;
								reportError("6.9.4",
										"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage(
												"edgarManual.err6_9_4_labelrole",
												new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
										new XBRLDocument[] { document },
										1);
							}
						}
						else {
							if (!checkRoleDefinitionInStandardForLabelResource(ts, role)) {
								if (requestRoleCheck) {
									result = false;
									reportError("6.9.5",
											"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
											MessageCreator.createMessage(
													"edgarManual.err6_9_5_label",
													new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
											new XBRLDocument[] { document },
											1);
								}
							}
						}
					}
				}
				if (loc instanceof ReferenceLocator) {
					if (il.getAnchor() instanceof ResourceAnchor) {
						String role = loc.getRole();
						if (role == null) {
							if (requestRole) {
								result = false;
								reportError("6.9.4",
										"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage(
												"edgarManual.err6_9_4_referencelrole",
												new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), loc.getLabel() }),
										new XBRLDocument[] { document },
										1);
							}
						}
						else {
							if (!checkRoleDefinitionInStandardForReferenceResource(ts, role)) {
								if (requestRoleCheck) {
									result = false;
									reportError("6.9.5",
											"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
											MessageCreator.createMessage(
													"edgarManual.err6_9_5_ref",
													new String[] { role, URIUtils.getUnescapedSystemId(document.getSystemId()) }),
											new XBRLDocument[] { document },
											1);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * checkArcroleDefinitionInStandardメソッド<br>
	 * 当メソッドはArcroleの属性値が標準のArcroleで定義されているかをチェックする。
	 * <p>
	 * 6.9.6-1
	 * @param ts 対象となるTaxonomySet
	 * @param arcroleURI チェックするarcroleの値
	 * @return 標準のArcroleで定義されている場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList
	 */
	private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleURI) {
		// A URI in the fixed arcrole set is accepted straight away. Otherwise the arcrole counts
		// as standard if at least one arcroleType defining it lives in a schema that is not in
		// extensionSchemaList. A URI with no definition at all returns false.
		if (standardArcroleBag.contains(arcroleURI)) {
			return true;
		}
		else {
			ArcroleTypeList list = ts.getArcroleTypesByArcroleURI(arcroleURI);
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				XMLSchema schema = list.get(i).getOwnerXMLSchema();
				// extensionSchemaList must already be populated when this runs. One definition
				// outside the extension schemas is enough, even if an extension schema also
				// defines the same URI.
				if (!extensionSchemaList.contains(schema)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * checkRoleDefinitionInStandardForLabelResourceメソッド<br>
	 * 当メソッドはLabelResourceのRoleの値が標準で定義されているかチェックする。
	 * <p>
	 * Role属性値が標準分で定義されているかをチェックする。
	 * 同メソッドはcheckRoleAttributeNonEmpty()から呼ばれ、定義済みか否かを返す。
	 * 6.9.5-1-1
	 * @param ts 対象となるTaxonomySet
	 * @param roleURI チェックするroleの値
	 * @return LabelResourceのRoleの値が標準で定義されている場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleURI) {
		// Same rule as the arcrole check, but against the label role set: a fixed standard role,
		// or a roleType owned by a schema outside extensionSchemaList.
		if (standardLabelRoleBag.contains(roleURI)) {
			return true;
		}
		else {
			RoleTypeList list = ts.getRoleTypesByRoleURI(roleURI);
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				XMLSchema schema = list.get(i).getOwnerXMLSchema();
				if (!extensionSchemaList.contains(schema)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * checkRoleDefinitionInStandardForReferenceResourceメソッド<br>
	 * 当メソッドはReferenceResourceのRoleの値が標準で定義されているかチェックする。
	 * <p>
	 * Role属性値が標準分で定義されているかをチェックする。
	 * 同メソッドはcheckRoleAttributeNonEmpty()から呼ばれ、定義済みか否かを返す。
	 * 6.9.5-1-2
	 * @param ts 対象となるTaxonomySet
	 * @param roleURI チェックするroleの値
	 * @return ReferenceResourceのRoleの値が標準で定義されている場合はtrue
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleURI) {
		// Same rule as the label check, but the fixed set here holds the standard reference roles.
		if (standardReferenceRoleBag.contains(roleURI)) {
			return true;
		}
		else {
			RoleTypeList list = ts.getRoleTypesByRoleURI(roleURI);
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				XMLSchema schema = list.get(i).getOwnerXMLSchema();
				if (!extensionSchemaList.contains(schema)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * checkEM_6_9_7メソッド<br>
	 * 各拡張リンクベースの拡張リンクがすべて同じ名前空間とローカル名を持つかチェックする。
	 * <p>
	 * 6.9.7-1
	 * @param inst 当メソッドのターゲットとなるインスタンス
	 * @return 常にtrue
	 */
	private boolean checkEM_6_9_7(Instance inst) {
		boolean result = true;
		// All six extension linkbase lists are combined so that one loop covers every linkbase
		// kind. Each list must already be set before this runs.
		List linksToBeChecked = new ArrayList();
		linksToBeChecked.addAll(this.extensionPresentationLinkbaseList);
		linksToBeChecked.addAll(this.extensionCalculationLinkbaseList);
		linksToBeChecked.addAll(this.extensionDefinitionLinkbaseList);
		linksToBeChecked.addAll(this.extensionLabelLinkbaseList);
		linksToBeChecked.addAll(this.extensionReferenceLinkbaseList);
		linksToBeChecked.addAll(this.extensionUnspecifiedLinkbaseList);
		int count = linksToBeChecked.size();
		for (int i = 0; i < count; i++) {
			Linkbase linkbase = (Linkbase) linksToBeChecked.get(i);
			// Each failing linkbase gets its own report. result is never cleared, so the return
			// value stays true and failures show up only through reportError.
			if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase)){
				reportError("6.9.7",
						"All extended link elements in a single linkbase must have the same namespace and local name. ",
						MessageCreator.createMessage(
								"edgarManual.err6_9_7",
								new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
								new Object[] { linkbase },
								1);
			}
		}
		return result;
	}

	/**
	 * checkEM_6_9_8メソッド<br>
	 * 重複する関係についてのメッセージを報告する。
	 * <p>
	 * 6.9.8-1
	 * @param inst 当メソッドのターゲットとなるインスタンス
	 * @return 常にtrue
	 */
	private boolean checkEM_6_9_8(Instance inst) {
		// This report is issued unconditionally, without inspecting the instance. Unlike the other
		// reports, which pass 1, it passes a null target and 3 as the last argument.
		reportError("6.9.8",
				"Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
				MessageCreator.createMessage(
						"edgarManual.msg6_9_8"),
						null,
						3);
		return true;
	}

}
