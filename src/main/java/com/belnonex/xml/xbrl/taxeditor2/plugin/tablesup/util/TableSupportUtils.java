package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.util;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * Static checks that sort anchors and resources by namespace and local name. It implements the
 * constants interface so the namespace names can be used unqualified.
 */
public class TableSupportUtils implements TableSupportConstants {

	/**
	 * アンカーが、テーブルモデル仕様に規定されているリソースであるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isTableResource(Anchor anchor) {
		// Only definitionNode is decided by substitution group through the taxonomy set. The other
		// three need an exact name match.
		return isTable(anchor) || isBreakdown(anchor) || isDefinitionNode(anchor) || isAspectNode(anchor);
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているリソースであるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isFormulaResource(Anchor anchor) {
		return isFormula(anchor) || isVariable(anchor) || isPrecondition(anchor) || isParameter(anchor) || isFunction(anchor)
				|| isFilter(anchor) || isAssertion(anchor) || isAssertionSet(anchor) || isEqualityDefinition(anchor);
	}

	/**
	 * アンカーが、テーブルモデル仕様に規定されているtable要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isTable(Anchor anchor) {
		return isElement(anchor, TABLE_NS_URI, "table");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているparameter要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isParameter(Anchor anchor) {
		return isElement(anchor, VARIABLE_NS_URI, "parameter");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているfilter要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isFilter(Anchor anchor) {
		boolean ret = false;
		String namespaceURI = getNamespaceURI(anchor);
		String localname = TableSupportUtils.getLocalName(anchor);
		if (namespaceURI != null && namespaceURI.startsWith(FILTER_NS_URI_PREFIX)) {
			XBRLDocument document = getOwnerDocument(anchor);
			TaxonomySet taxonomySet = document != null ? XWandUtils.getRelatedTaxonomySet(document) : null;
			// With no owner document or no related taxonomy set the answer is false, not an
			// exception.
			if (taxonomySet != null) {
				ElementDecl elementDecl = taxonomySet.getElementDecl(namespaceURI, localname);
				ret = elementDecl != null && elementDecl.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource");
			}
		}
		return ret;
	}

	/**
	 * アンカーが、テーブルモデル仕様に規定されているbreakdown要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isBreakdown(Anchor anchor) {
		return isElement(anchor, TABLE_NS_URI, "breakdown");
	}

	/**
	 * アンカーが、テーブルモデル仕様に規定されているdefinitionNode要素の派生要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isDefinitionNode(Anchor anchor) {
		boolean ret = false;
		String namespaceURI = getNamespaceURI(anchor);
		String localname = TableSupportUtils.getLocalName(anchor);
		// Unlike isFilter, any namespace is accepted here. Node elements declared elsewhere count
		// when their declaration can substitute for table:definitionNode.
		if (namespaceURI != null) {
			XBRLDocument document = getOwnerDocument(anchor);
			TaxonomySet taxonomySet = document != null ? XWandUtils.getRelatedTaxonomySet(document) : null;
			if (taxonomySet != null) {
				ElementDecl elementDecl = taxonomySet.getElementDecl(namespaceURI, localname);
				ret = elementDecl != null && elementDecl.canSubstituteElement(TABLE_NS_URI, "definitionNode");
			}
		}
		return ret;
	}

	/**
	 * アンカーが、テーブルモデル仕様に規定されているaspectNode要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isAspectNode(Anchor anchor) {
		return isElement(anchor, TABLE_NS_URI, "aspectNode");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているformula要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isFormula(Anchor anchor) {
		return isElement(anchor, FORMULA_NS_URI, "formula");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているvariable要素の派生要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isVariable(Anchor anchor) {
		return isGeneralVariable(anchor) || isFactVariable(anchor);
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているvariableSet要素の派生要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isVariableSet(Anchor anchor) {
		// consistencyAssertion is left out. Only formula, existenceAssertion and valueAssertion
		// count as variable sets.
		return isFormula(anchor) || isVariableSetAssertion(anchor);

	}

	/**
	 * アンカーが、変数モデル仕様に規定されているfactVariable要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isFactVariable(Anchor anchor) {
		return isElement(anchor, VARIABLE_NS_URI, "factVariable");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているgeneralVariable要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isGeneralVariable(Anchor anchor) {
		return isElement(anchor, VARIABLE_NS_URI, "generalVariable");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているprecondition要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isPrecondition(Anchor anchor) {
		return isElement(anchor, VARIABLE_NS_URI, "precondition");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているfunction要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isFunction(Anchor anchor) {
		return isElement(anchor, VARIABLE_NS_URI, "function");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されている、フィルタの集合を表す要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isBooleanFilter(Anchor anchor) {
		// Only andFilter and orFilter count. Other elements in the boolean filter namespace give
		// false.
		return isElement(anchor, FILTER_BOOLEAN_NS_URI, "andFilter") || isElement(anchor, FILTER_BOOLEAN_NS_URI, "orFilter");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているexplicitDimension要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isExplicitDimensionFilter(Anchor anchor) {
		return isElement(anchor, FILTER_DIMENSION_NS_URI, "explicitDimension");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているassertionSet要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isAssertionSet(Anchor anchor) {
		return isElement(anchor, VALIDATION_NS_URI, "assertionSet");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているassertion要素の派生要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isAssertion(Anchor anchor) {
		return isConsistencyAssertion(anchor) || isExistenceAssertion(anchor) || isValueAssertion(anchor);
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているexistenceAssertion要素またはvalueAssertion要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isVariableSetAssertion(Anchor anchor) {
		// Unlike isAssertion, consistencyAssertion is excluded.
		return isExistenceAssertion(anchor) || isValueAssertion(anchor);
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているconsistencyAssertion要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isConsistencyAssertion(Anchor anchor) {
		return isElement(anchor, ASSERTION_CONSISTENCY_NS_URI, "consistencyAssertion");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているexistenceAssertion要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isExistenceAssertion(Anchor anchor) {
		return isElement(anchor, ASSERTION_EXISTENCE_NS_URI, "existenceAssertion");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているvalueAssertion要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isValueAssertion(Anchor anchor) {
		return isElement(anchor, ASSERTION_VALUE_NS_URI, "valueAssertion");
	}

	/**
	 * アンカーが、変数モデル仕様に規定されているequalityDefinition要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isEqualityDefinition(Anchor anchor) {
		return isElement(anchor, VARIABLE_NS_URI, "equalityDefinition");
	}

	/**
	 * アンカーが、アイテム・タプル・パート・抽象要素のいずれでもない要素宣言（型付きドメインの宣言）であるか否かを判定します。
	 * @param anchor		判定するアンカー
	 * @return              判定結果
	 */
	public static final boolean isTypedDomainDecl(Anchor anchor) {
		// アンカー種別 1: 要素宣言
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			ElementDecl elementDecl = (ElementDecl) anchor;
			return !(elementDecl.isItemDecl() || elementDecl.isTupleDecl() || elementDecl.isPartDecl() || elementDecl.isAbstract());
		} else {
			return false;
		}
	}

	/**
	 * アンカーが、ジェネリックラベルリソース要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isLabel(Anchor anchor) {
		return isElement(anchor, GENERIC_LABEL_NS_URI, "label");
	}

	/**
	 * アンカーが、ジェネリックリファレンスリソース要素であるか否かを判定します。
	 * @param anchor	判定するアンカー
	 * @return			判定結果
	 */
	public static final boolean isReference(Anchor anchor) {
		return isElement(anchor, GENERIC_REFERENCE_NS_URI, "reference");
	}

	/**
	 * リソースが、ジェネリックラベルリソース要素であるか否かを判定します。
	 * @param resource	判定するリソース
	 * @return			判定結果
	 */
	public static final boolean isLabel(Resource resource) {
		return isElement(resource, GENERIC_LABEL_NS_URI, "label");
	}

	/**
	 * リソースが、ジェネリックリファレンスリソース要素であるか否かを判定します。
	 * @param resource	判定するリソース
	 * @return			判定結果
	 */
	public static final boolean isReference(Resource resource) {
		return isElement(resource, GENERIC_REFERENCE_NS_URI, "reference");
	}

	/**
	 * アンカーの宣言を取得します。
	 * @param anchor	宣言を得るアンカー
	 * @return			element定義
	 */
	public static final ElementDecl getElementDecl(Anchor anchor) {
		ElementDecl decl = null;
		// アンカー種別 1: 要素宣言
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			// Any anchor that is not an element declaration yields null.
			decl = (ElementDecl) anchor;
		}
		return decl;
	}

	/**
	 * アンカーの名前空間を得ます。
	 * @param anchor	取得対象アンカー
	 * @return			名前空間
	 */
	public static final String getNamespaceURI(Anchor anchor) {
		return LinkbaseUtils.getAnchorNamespace(anchor);
	}

	/**
	 * アンカーの要素名を得ます。
	 * @param anchor	取得対象アンカー
	 * @return			要素名
	 */
	public static final String getLocalName(Anchor anchor) {
		return LinkbaseUtils.getAnchorName(anchor);
	}

	/**
	 * リソースの名前空間を得ます。
	 * @param resource	取得対象リソース
	 * @return			名前空間
	 */
	public static final String getNamespaceURI(Resource resource) {
		return LinkbaseUtils.getResourceNamespace(resource);
	}

	/**
	 * リソースの要素名を得ます。
	 * @param resource	取得対象リソース
	 * @return			要素名
	 */
	public static final String getLocalName(Resource resource) {
		return LinkbaseUtils.getResourceName(resource);
	}

	/**
	 * アンカーのオーナーとなっている文書を取得します。
	 * @param anchor	取得対象アンカー
	 * @return			オーナー文書
	 */
	public static final XBRLDocument getOwnerDocument(Anchor anchor) {
		// アンカー種別 1: 要素宣言, 2: インスタンス要素
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			return ((ElementDecl) anchor).getOwnerXMLSchema();
		} else if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
			return ((UserElement) anchor).getOwnerInstance();
		} else if (anchor instanceof ResourceAnchor) {
			return ((ResourceAnchor) anchor).getOwnerDocument();
		} else if (anchor instanceof UserNode) {
			return ((UserNode) anchor).getOwnerDocument();
		} else {
			return null;
		}
	}

	/**
	 * Anchorが、指定された名前空間付き要素名を持つanchorであるか否かを判定します。
	 * @param anchor 		アンカー
	 * @param namespaceURI  名前空間
	 * @param localname     要素名
	 * @return              名前空間＆要素名が全て一致する場合true
	 */
	private static final boolean isElement(Anchor anchor, String namespaceURI, String localname) {
		String uri = getNamespaceURI(anchor);
		// The constant local name is compared first, so a null local name from the anchor gives
		// false. The namespaceURI argument must not be null.
		return localname.equals(getLocalName(anchor)) && namespaceURI.equals(uri);
	}

	/**
	 * Resourceが、指定された名前空間付き要素名を持つresourceであるか否かを判定します。
	 * @param resource 		リソース
	 * @param namespaceURI  名前空間
	 * @param localname     要素名
	 * @return              名前空間＆要素名が全て一致する場合true
	 */
	private static final boolean isElement(Resource resource, String namespaceURI, String localname) {
		String uri = getNamespaceURI(resource);
		return localname.equals(getLocalName(resource)) && namespaceURI.equals(uri);
	}
}
