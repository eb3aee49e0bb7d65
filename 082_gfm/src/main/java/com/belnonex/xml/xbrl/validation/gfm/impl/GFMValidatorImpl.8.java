package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * GFMValidator for XBRL instance document
 */

public
class GFMValidatorImpl implements GFMValidator {

	static private final HashSet standardReferenceRoleBag;
	static private final Set numericLabelRoleBag;

	/**
	 * The checks read these lists with no null test, so each must be filled before any check runs.
	 */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;

	private GFMValidationOption option;
	private GFMDOMValidator domValidator;
	private ResourceLinkFilter resResolvingOrderingFilter;
	
	/**
	 * When this is null, analyze_dimension adds nothing and only instance facts count as used
	 * declarations.
	 */
	private DimensionalInstance dimInstance = null;

	/**
	 * reference resource の role が標準の role であるか、
	 * extension ではない schema で定義されているかを判定する
	 * 
	 * @param taxonomySet
	 * @param roleURI
	 * @return 標準または extension 以外で定義されていれば true
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource(
		TaxonomySet taxonomySet, String roleURI) 
	{
		if (standardReferenceRoleBag.contains(roleURI)) return true;

		RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI(roleURI);
		int size = roleTypeList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = roleTypeList.get(i).getOwnerXMLSchema();

			// Any roleType declaring this URI outside the extension schemas is enough. An empty
			// roleType list, or one declared only in extension schemas, gives false.
			if (!extensionSchemaList.contains(schema)) return true;
		}
		return false;
	}

	/**
	 * GM 1.4.7
	 * 
	 * - Linkbaseヘルパのリストを作成し、GFMDOMValidatorのcheckOnlyOneTypeExtendedLinkメソッドを適用する
	 * 
	 * @param instance 処理対象のinstance
	 * @return 常に true
	 */
	private boolean checkGM_1_4_7(Instance instance) {
		boolean bValid = true;		
		
		// 処理対象のLinkbaseをリスト化
		List linkbaseList = new ArrayList();
		// The order of these addAll calls sets the order of the 1.5.7 reports: presentation first,
		// unspecified last.
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);		
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
		
		// checkOnlyOneTypeExtendedLinkチェック
		for(int i = 0, n = linkbaseList.size(); i < n; i++) {
			Linkbase lb = (Linkbase) linkbaseList.get(i);
			// One error is reported for each failing extension linkbase.
			if (!domValidator.checkOnlyOneTypeExtendedLink(lb)) {
				reportError("1.4.7", 
						MessageCreator.createMessage("gfm.err1_4_7", new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
						new Object[]{lb},
						1);
			}
		}
		
		return bValid;
	}

	/**
	 * GM 1.5.1 - 1.5.4 
	 * @param instance
	 * @param bCheckSetLabel GM 1.5.1 defaultLanguage の標準ラベルの存在チェック
	 * @param bCheckDuplicateLabel GM 1.5.2 ラベルの重複・欠落チェック
	 * @param bCheckDefaultLanguageLabel GM 1.5.3 defaultLanguage のラベルの存在チェック
	 * @param bCheckUniqueLabelText GM 1.5.4 ラベル文字列の一意性チェック
	 * @return エラーがあれば false
	 */
	private boolean checkGM_1_5_1__4(
		Instance instance, 
		boolean bCheckSetLabel, 
		boolean bCheckDuplicateLabel,
		boolean bCheckDefaultLanguageLabel, 
		boolean bCheckUniqueLabelText)
	{
		boolean bValid = true;

		// The flags are local copies, so turning them off here does not affect the caller. Without
		// a default language, only 1.5.2 can still run.
		if (option.getDefaultLanguage() == null) {
			// defaultLanguageがセットされていなければ 1.5.1, 1.5.3, 1.5.4 はチェックしない
			bCheckSetLabel = false;
			bCheckDefaultLanguageLabel = false;
			bCheckUniqueLabelText = false;

		}

		// When every check is off, return before walking the taxonomy.
		if (
			!bCheckSetLabel
				&& !bCheckDuplicateLabel
				&& !bCheckDefaultLanguageLabel
				&& !bCheckUniqueLabelText)
			return true;

		String defaultLanguage = option.getDefaultLanguage();

		// 処理順序を安定させるためにElementDeclSetをソートする
		Set elementDeclSet =
			XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		List elementDeclList = new ArrayList(elementDeclSet);
		// Sorting by toString gives a stable report order, since the set's iteration order is
		// hash-based. It also decides which element becomes the first entry of each 1.5.4
		// duplicate group.
		Collections.sort(elementDeclList, new Comparator() {
			public int compare(Object o1, Object o2) {
				ElementDecl elementDecl1 = (ElementDecl) o1;
				ElementDecl elementDecl2 = (ElementDecl) o2;
				int c = elementDecl1.toString().compareTo(elementDecl2.toString());
				return c;
			}
		});

		Set usedElementDeclaration = new HashSet();
		final List languageList = new ArrayList();

		// instance から参照されるELementDeclarationを取得する
		analyze_instance_tree(instance.getChildren(), usedElementDeclaration);

		// dimension情報から参照されるELementDeclarationを取得する
		analyze_dimension(instance, usedElementDeclaration);

		// 使用されている要素の label の言語を取得する
		analyze_label(instance, usedElementDeclaration, languageList);

		// A null language sorts before every other language.
		Collections.sort(languageList, new Comparator() {
			public int compare(Object o1, Object o2) {
				final String lang1 = (String) o1;
				final String lang2 = (String) o2;
				if (lang1 == null)
					return -1;
				if (lang2 == null)
					return 1;
				return lang1.compareTo(lang2);
			}
		});

		// defaultLanguage 以外の言語のリスト(大文字、小文字は区別しない)
		final List availableLangList = new ArrayList();
		// Languages that match the default only when case is ignored are left out. Example:
		// languages ["EN", "en-US", "ja"] with default "en" give ["en-US", "ja"]. The list stays
		// empty when there is no default language.
		for (int i = 0, n = languageList.size(); i < n; i++) {
			String lang = (String) languageList.get(i);
			if (defaultLanguage != null
				&& !lang.equalsIgnoreCase(defaultLanguage)
				&& !availableLangList.contains(lang)) {
				availableLangList.add(lang);
			}
		}

		// extended link role 発見のためのサービスオブジェクト
		RoleExtractor re = new RoleExtractor();
		re.loadXLinkRoles(instance.getTaxonomySet());
		final List xlinkRole =
			re.getXLinkRoles((short) 4); // すべてのextended link role取得
		final List arcRole =
			re.getArcroles((short) 4); // すべての arcrole取得

		List resourceRoleList =
			re.getResourceRoles((short) 4); // すべての resource role取得

		// A TreeMap, so 1.5.4 errors come out in label-text order.
		Map duplicateLabelMap = new TreeMap();
		Map labelToModelMap = new HashMap();

		for (final Iterator itr = elementDeclList.iterator(); itr.hasNext();) {
			ElementDecl elementDecl = (ElementDecl) itr.next();

			if (defaultLanguage != null) {
				final LinkModelList defLangModelList =
					elementDecl.getResourceLinkModels(
						(short) 4,
						resResolvingOrderingFilter,
						"http://www.xbrl.org/2003/role/link",
						"http://www.xbrl.org/2003/arcrole/concept-label",
						"http://www.xbrl.org/2003/role/label",
						defaultLanguage);
				// 1.5.4のチェックで同じlabelを発見した場合の報告に使うマップ作成
				if (defLangModelList.size() > 0) {
					// Only the first default-language standard label of each declaration is keyed
					// by its text. This runs for every declaration in the taxonomy set, used or
					// not, so 1.5.4 covers the whole taxonomy.
					ResourceLinkModel model =
						(ResourceLinkModel) defLangModelList.get(0);
					Label label = (Label) model.getResource();
					String labelStr = label.getLabelElementsAsString();

					// The first declaration with a given text stays in labelToModelMap. On the
					// second hit it is copied to the head of the duplicate group. Example: A, B
					// and C all labelled "Revenue" give {"Revenue": [A, B, C]} in
					// sorted-declaration order.
					if (!labelToModelMap.containsKey(labelStr)) {
						labelToModelMap.put(labelStr, model);																												
					} else {
						List checkedResLinkModelList =
							(List) duplicateLabelMap.get(labelStr);
						if (checkedResLinkModelList == null) {
							checkedResLinkModelList = new ArrayList(5);
							duplicateLabelMap.put(
								labelStr,
								checkedResLinkModelList);
							ResourceLinkModel firstModel =
								(ResourceLinkModel) labelToModelMap.get(
									labelStr);
							checkedResLinkModelList.add(firstModel);
						}
						checkedResLinkModelList.add(model);
					}
				}
				// instanceに存在する要素であるかチェック
				if (!usedElementDeclaration.contains(elementDecl)) {
					continue;
				}

				// 1.5.1
				if (bCheckSetLabel) {
					if (defLangModelList.size() == 0) {
						// labelがdefaultLanguage として存在しない
						bValid = false;
						reportError(
							"1.5.1",
							MessageCreator.createMessage(
								"gfm.err1_5_1_setlabel",
								new String[] {
									getElementDeclQName(elementDecl),
									defaultLanguage }),
							new ElementDecl[] { elementDecl },
							1);
					}
				}
			}

			// Every extended-link role, arcrole and resource role combination is tried.
			// Combinations where the element has no label are skipped, so only the combinations in
			// use are checked per language.
			for (int i = 0, n = xlinkRole.size(); i < n; i++) {
				final String xlink = (String) xlinkRole.get(i);
				for (int j = 0, m = arcRole.size(); j < m; j++) {
					final String arcrole = (String) arcRole.get(j);
					for (int k = 0, l = resourceRoleList.size();
						k < l;
						k++) {
						final String roleUri = (String) resourceRoleList.get(k);
						if (roleUri == null) {
							continue;
						}
						final LinkModelList labelModelList =
							elementDecl.getResourceLinkModels(
								(short) 4,
								resResolvingOrderingFilter,
								xlink,
								arcrole,
								roleUri,
								null);
						if (labelModelList.size() == 0) {
							// この role の組み合わせの label が無ければ対象外
							continue;
						}
						boolean hasLabel = false;
						// languageList covers every language used by labels of used elements.
						// Example: an extension element with a "ja" label but no "en" label for
						// this role gets a 1.5.2 missing-label error for "en".
						for (int ii = 0, nn = languageList.size();
							ii < nn;
							ii++) {
							final String lang = (String) languageList.get(ii);
							final LinkModelList labelLangModelList =
								elementDecl.getResourceLinkModels(
									(short) 4,
									resResolvingOrderingFilter,
									xlink,
									arcrole,
									roleUri,
									lang);
							// hasLabel is set by a label in any language outside
							// availableLangList, that is, the default language in any letter case.
							if (labelLangModelList.size() > 0
								&& !hasLabel
								&& !availableLangList.contains(lang)) {
								// 1.5.3用
								hasLabel = true;
							}

							// 1.5.2のチェック
							// 同じ lang, roleUri, xlink, arcrole の label が2つ以上ある、
							// または extension schema の要素にその言語の label がない
							final int labelLangModelListSize =
								labelLangModelList.size();
							// Two or more labels in one language for the same combination is a
							// duplicate. Zero labels is an error only for declarations from an
							// extension schema. Exactly one passes.
							if (labelLangModelListSize > 1) {
								if (bCheckDuplicateLabel) {
									bValid = false;
									reportError(
										"1.5.2",
										MessageCreator.createMessage(
											"gfm.err1_5_2_duplicatelabel",
											new String[] {
												getElementDeclQName(elementDecl),
												roleUri,
												lang }),
										new ElementDecl[] { elementDecl },
										1);
								}
							} else if (
								labelLangModelListSize == 0
									&& bCheckDuplicateLabel) {
								if (extensionSchemaList.contains(
									elementDecl.getOwnerXMLSchema())) {
									bValid = false;
									reportError(
										"1.5.2",
										MessageCreator.createMessage(
											"gfm.err1_5_2",
											new String[] {
												getElementDeclQName(elementDecl),
												roleUri,
												lang }),
										new ElementDecl[] { elementDecl },
										1);
								}
							}

						}

						// At most one 1.5.3 error per role combination, reported after all
						// languages have been tried.
						if (bCheckDefaultLanguageLabel && !hasLabel) {
							// defaultLanguage の label が無い
							bValid = false;
							reportError(
								"1.5.3",
								MessageCreator.createMessage(
									"gfm.err1_5_3",
									new String[] {
										getElementDeclQName(elementDecl),
										roleUri,
										defaultLanguage }),
								new ElementDecl[] { elementDecl },
								1);
						}

					}
				}
			}

		}
		
		// 1.5.4
		if (bCheckUniqueLabelText) {
			// Any duplicate group fails the whole check, with one error per distinct text.
			if (duplicateLabelMap.size() > 0) {
				bValid = false;
				final Iterator itr = duplicateLabelMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					final String text = (String) entry.getKey();

					StringBuffer sb = new StringBuffer();
					final List list = (List) entry.getValue();

					for (int i = 0, n = list.size(); i < n; i++) {
						final ElementDecl element =
							(ElementDecl) ((ResourceLinkModel) list.get(i))
								.getAnchor();
						if (i > 0) {
							sb.append(", ");
						}
						sb.append("'");
						sb.append(getElementDeclQName(element));
						sb.append("'");
					}

					final Object[] messageOwners = list.toArray();
					// The message text in sb was built before this sort, so it keeps the
					// sorted-declaration order. Only the owner array is reordered, with
					// extension-schema anchors first. Arrays.sort on objects is stable, so ties
					// keep their order.
					Arrays.sort(
						messageOwners,
						new Comparator() { // extension schemaの要素が先に出力されるようにソートする
							public int compare(Object o1, Object o2) {
								final ResourceLinkModel model1 =
									(ResourceLinkModel) o1;
								final ResourceLinkModel model2 =
									(ResourceLinkModel) o2;

								final ElementDecl sourceAnchor1 =
									(ElementDecl) model1.getAnchor();
								final ElementDecl sourceAnchor2 =
									(ElementDecl) model2.getAnchor();

								if (extensionSchemaList.contains(
									sourceAnchor1.getOwnerXMLSchema())) {
									return -1;
								} else if (
									extensionSchemaList.contains(
										sourceAnchor2.getOwnerXMLSchema())) {
									return 1;
								} else {
									return 0;
								}
							}
						});

					reportError(
						"1.5.4",
						MessageCreator.createMessage(
							"gfm.err1_5_4",
							new String[] { text, sb.toString(), defaultLanguage }),
						messageOwners,
						1);
				}

			}
		}
		return bValid;
	}

	/**
	 * GM1.5.1 GM1.5.2 GM1.5.3 でつかうinstanceからELementDeclを取得するメソッド
	 * @param instanceElementList
	 * @param elementDeclSet
	 */
	private void analyze_instance_tree(
		InstanceElementList instanceElementList,
		Collection elementDeclSet) 
	{
		// Items and tuples add their declarations. Tuples and every other element type are
		// searched through their children. The contains test keeps duplicates out even when a List
		// is passed in.
		for (int i = 0, n = instanceElementList.size(); i < n; i++) {
			InstanceElement instanceElement = instanceElementList.get(i);
			// elementDeclSetに追加
			switch (instanceElement.getElementType()) {
				case 2 : // numeric item
					ElementDecl elementDecl = ((NumericItem) instanceElement).getElementDecl();
					if (!elementDeclSet.contains(elementDecl)) {
						elementDeclSet.add(elementDecl);
					}
					break;
				case 3 : // non-numeric item
					ElementDecl elementDecl2 = ((NonNumericItem) instanceElement).getElementDecl();
					if (!elementDeclSet.contains(elementDecl2)) {
						elementDeclSet.add(elementDecl2);
					}
					break;
				case 4 : // tuple
					ElementDecl elementDecl3 = ((Tuple) instanceElement).getElementDecl();
					if (!elementDeclSet.contains(elementDecl3)) {
						elementDeclSet.add(elementDecl3);
					}
					analyze_instance_tree(instanceElement.getChildren(), elementDeclSet);
					break;
				default :
					analyze_instance_tree(instanceElement.getChildren(), elementDeclSet);
			}
		}
	}

	/**
	 * dimension の segment, scenario から参照される ElementDecl を取得する
	 * @param instance
	 * @param elementDeclSet
	 */
	private void analyze_dimension(Instance instance, Collection elementDeclSet) {
		//instanceがdimensionを含まないときは何もしない
		if (dimInstance == null)
			return;

		final DimensionalContextList dimContextList =
			dimInstance.getDimensionalContexts();
		// Segment and scenario are handled the same way. An explicit member adds both its
		// dimension and its domain member declarations; a typed member adds only its dimension
		// declaration.
		for (int i = 0, n = dimContextList.size(); i < n; i++) {
			final DimensionalContext dimCtx = dimContextList.get(i);

			final ElementDecl scenElement = null;
			final ContextSubElementList scenSubElementList =
				dimCtx.getSegmentElements();
			for (int j = 0, m = scenSubElementList.size(); j < m; j++) {
				final ElementDecl expMemberElement = null;
				final ElementDecl domMemberElement = null;
				final ContextSubElement scenSubElement =
					scenSubElementList.get(j);
				final ContextSubElementType scenType =
					scenSubElement.getType();
				if (scenType.equals(
					ContextSubElementType.EXPLICIT_MEMBER)) {
					final ExplicitMemberElement expMember =
						(ExplicitMemberElement) scenSubElement;

					// dimension
					final ElementDecl expMemberDecl =
						expMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(expMemberDecl)) {
						elementDeclSet.add(expMemberDecl);
					}

					// explicit member
					final ElementDecl domMemberDecl =
						expMember.getDomainMemberDecl();
					if (!elementDeclSet.contains(domMemberDecl)) {
						elementDeclSet.add(domMemberDecl);
					}
				} else if (
					scenType.equals(
						ContextSubElementType.TYPED_MEMBER)) {
					final TypedMemberElement typMember =
						(TypedMemberElement) scenSubElement;
					// Typed member
					final ElementDecl typMemberDecl =
						typMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(typMemberDecl)) {
						elementDeclSet.add(typMemberDecl);
					}
				} else {
					// その他の要素は対象外
				}
			}

			final ContextSubElementList scenSubElementList2 =
				dimCtx.getScenarioElements();
			for (int j = 0, m = scenSubElementList2.size(); j < m; j++) {
				final ContextSubElement scenSubElement =
					scenSubElementList2.get(j);
				final ElementDecl expMemberElement = null;
				final ElementDecl domMemberElement = null;
				final ContextSubElementType scenType =
					scenSubElement.getType();
				if (scenType.equals(
					ContextSubElementType.EXPLICIT_MEMBER)) {
					final ExplicitMemberElement expMember =
						(ExplicitMemberElement) scenSubElement;
					// dimension
					final ElementDecl expMemberDecl =
						expMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(expMemberDecl)) {
						elementDeclSet.add(expMemberDecl);
					}

					// explicit member
					final ElementDecl domMemberDecl =
						expMember.getDomainMemberDecl();
					if (!elementDeclSet.contains(domMemberDecl)) {
						elementDeclSet.add(domMemberDecl);
					}
				} else if (
					scenType.equals(
						ContextSubElementType.TYPED_MEMBER)) {
					final TypedMemberElement typMember =
						(TypedMemberElement) scenSubElement;
					// Typed member
					final ElementDecl typMemberDecl =
						typMember.getDimensionItemDecl();
					if (!elementDeclSet.contains(typMemberDecl)) {
						elementDeclSet.add(typMemberDecl);
					}
				} else {
					// その他の要素は対象外
				}
			}
		}
	}

	/**
	 * @param instance
	 * @param elementDeclSet
	 * @param languageList 使用されている要素の label の言語(重複なし)
	 */
	private void analyze_label(
		Instance instance,
		Collection elementDeclSet,
		List languageList) 
	{

		final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		// Labels of every link, arc and resource role are read. Languages are kept once each, in
		// first-seen order, and may include null for a label with no language. The caller sorts
		// them.
		for (Iterator itr2 = elementDeclSet.iterator(); itr2.hasNext();) {
			ElementDecl elementDecl = (ElementDecl) itr2.next();

			final LinkModelList labelModelList =
				labelLink.getResourceModels(
					elementDecl,
					resResolvingOrderingFilter,
					null,
					null,
					null,
					null);

			for (int i = 0, n = labelModelList.size(); i < n; i++) {
				final ResourceLinkModel labelModel =
					(ResourceLinkModel) labelModelList.get(i);
				final Label label = (Label) labelModel.getResource();
				final String lang = label.getLanguage();
				if (!languageList.contains(lang)) {
					languageList.add(lang);
				}
			}
		}
	}

	/**
	 * GM 1.5.5, GM 1.5.10 
	 * extension linkbase ごとに GM1.5.5 と GM1.5.10 のチェックを行う
	 * 
	 * @param instance
	 * @return いずれかの linkbase のチェック結果が false なら false
	 */
	private boolean checkGM_1_5_5_10(
		Instance instance, 
		boolean bCheckDocumentationLabel, 
		boolean bCheckNumericLabel)
	{
		boolean bValid = true;

		// A single failing linkbase makes the whole result false.
		final List linkbaseList = getExtensionLinkbases((short) 4, instance);
		final int size = linkbaseList.size();
		for (int i = 0; i< size; i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			if (!checkGM_1_5_5_sub(linkbase, instance, bCheckDocumentationLabel, bCheckNumericLabel)) {
				bValid = false;
			}
		}
		return bValid;
	}
	
	/**
	 * GM 1.5.5, GM 1.5.10
	 * linkbase 内のリンクについて、
	 * documentation label が extension schema 以外の要素に付いている場合、
	 * 数値用の label role が数値 item ではない要素に付いている場合
	 * を検出してエラーを報告する
	 */
	private boolean checkGM_1_5_5_sub(final Linkbase linkbase, final Instance inst, 
			 final boolean bCheckDocumentationLabel, final boolean bCheckNumericLabel) {
		boolean bValid = true;

		final XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
		for (int i = 0, n = xLinkDeclList.size(); i < n; i++) {
			final LinkInformationList infoList = xLinkDeclList.get(i).getLinkInformationList();
			for (int j = 0, m = infoList.size(); j < m; j++) {

				final LinkInformation info = (LinkInformation) infoList.get(j);
				final Locator srcLocator = info.getSrcLocator();
				final Locator destLocator = info.getDestLocator();
				final String destRole = destLocator.getRole();

				// The documentation test takes precedence. An arc whose destination role is
				// documentation is never tested against numericLabelRoleBag. Locators whose anchor
				// is not an ElementDecl are ignored by both tests.
				if (bCheckDocumentationLabel
					&& "http://www.xbrl.org/2003/role/documentation".equals(
						destRole)) {
					final Anchor anchor = srcLocator.getReferencedAnchor();
					if (anchor instanceof ElementDecl) {
						ElementDecl elementDecl = (ElementDecl) anchor;
						// Whether a schema counts as extension is decided here by
						// isExtensionSchema against the instance, not by extensionSchemaList.
						if (!isExtensionSchema(
							elementDecl.getOwnerXMLSchema(),
							inst)) {
							final String qName =
								getElementDeclQName(elementDecl);
							// GM 1.5.5
							reportError("1.5.5", 
									MessageCreator.createMessage("gfm.err1_5_5", 
									new String[]{qName, URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), 
									new Object[]{info.getOwnerLinkModel()}, 
									1);
						}
					}
				} else if (
					bCheckNumericLabel
						&& numericLabelRoleBag.contains(destRole)) {
					final Anchor anchor = srcLocator.getReferencedAnchor();
					if (anchor instanceof ElementDecl) {
						ElementDecl elementDecl = (ElementDecl) anchor;
						// 1.5.10 fires when a role from numericLabelRoleBag labels a declaration
						// that is not a numeric item.
						if (!elementDecl.isNumericItemDecl()) {
							// GM 1.5.10
							final String qName =
								getElementDeclQName(elementDecl);
							reportError("1.5.10", 
							MessageCreator.createMessage("gfm.err1_5_10", 
							new String[]{qName, destRole, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), 
							new Object[]{info.getOwnerLinkModel()}, 
							1);
						}
					}
				}
			}
		}
		return bValid;
	}

}
