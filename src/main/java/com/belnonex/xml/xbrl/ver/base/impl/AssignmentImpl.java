/*
 * Models a versioning-base assignment element whose only allowed child type is category.
 * Categories are added, inserted and removed through the inherited child methods. getCategories
 * returns the typed list that the constructor creates for the category type. The occurrence data
 * gives the single child type a lower bound of 0, where ActionImpl uses 1. No child-change check
 * is added, so only the superclass rules apply to new categories.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.Category;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * <p>アサインメントの実装</p>
 */
public final class AssignmentImpl extends VersioningComponentIDAttributeImpl implements Assignment {
	private static final long serialVersionUID = 6075579748265034166L;

	/** 子要素を構成する型情報 */
	public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES = new VersioningComponent.VersioningComponentType[] { COMPONENT_TYPE_CATEGORY };

	/** 子要素の出現数 */
	public static final int[][] CHILD_COMP_OCCURS = new int[][] { { 0, -1 } };

	/** 子要素の出現数 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

	/** カテゴリのリスト */
	private final VersioningComponentList<Category> m_categoryList;

	/**
	 * 新しいオブジェクトの生成
	 *
	 * @param report ドキュメント
	 * @param nsUri 名前空間URI
	 * @param localName ローカル名
	 * @param schemaNode スキーマのノード
	 * @param information 内部情報
	 * @param option オプション
	 */
	public AssignmentImpl(Report report, String nsUri, String localName, int schemaNode, InnerInformation information, VersioningOption option) {
		super(report, nsUri, localName, schemaNode, information, option);
		// The list field is assigned only after the superclass constructor returns, so it is null
		// during that call.
		m_categoryList = createComponentListWrapper(COMPONENT_TYPE_CATEGORY);
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return 名前空間URI（http://xbrl.org/2013/versioning-base）
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return ローカル名（assignment）
	 */
	protected String getComponentLocalName_int() {
		return "assignment";
	};

	/**
	 * カテゴリのリスト取得
	 *
	 * @return カテゴリのリスト
	 */
	public VersioningComponentList<Category> getCategories() {
		return m_categoryList;
	}

	/**
	 * カテゴリのリストに追加
	 *
	 * @param category カテゴリ
	 */
	public void addCategory(Category category) {
		addChild(category);
	}

	/**
	 * カテゴリの挿入
	 *
	 * @param category カテゴリ
	 * @param reference 挿入位置の基準となる要素
	 */
	public void insertCategory(Category category, Category reference) {
		insertChild(category, reference);
	}

	/**
	 * カテゴリを削除
	 *
	 * @param category カテゴリ
	 * @return 削除できた場合にtrueを、できなかった場合にfalseを返す
	 */
	public boolean removeCategory(Category category) {
		return removeChild(category);
	}

	/**
	 * Returns the shared static array itself, not a copy, so it is the same object for every
	 * instance. A caller that writes into it changes the types reported by all assignments.
	 */
	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_ASSIGNMENT;
	}

	/**
	 * {@inheritDoc}
	 */
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		return CHILD_COMP_OCCRS;
	}
}
