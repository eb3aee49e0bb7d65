/*
 * Wraps a resource link model so that two wrappers are equal when their links are equivalent and
 * their destination roles, languages and resources match. The hash is built from role, arcrole and
 * language strings, so wrappers can serve as keys in hash-based collections. The constructor flag
 * picks one of two shared diff options that decide whether resource values take part in the
 * resource comparison.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

/**
 * <code> ResourceModelInfo </code> はリソースリンクモデル情報。
 */
public final class ResourceModelInfo {

	/**
	 * コンストラクタ
	 * @param resModel リソースリンクモデル
	 */
	public ResourceModelInfo(ResourceLinkModel resModel) {
		this(resModel, true);
	}

	/**
	 * コンストラクタ
	 * @param resModel リソースリンクモデル
	 * @param useResourceValuesEnabled リソースの判定に値を使用するかどうか
	 */
	public ResourceModelInfo(ResourceLinkModel resModel,
			boolean useResourceValuesEnabled) {
		// A null model is rejected at construction, so getModel and the comparison methods never
		// see null.
		if (resModel == null)
			throw new NullPointerException();
		m_resModel = resModel;
		// Both options are shared static instances; each wrapper only holds a reference to one of
		// them.
		m_option = useResourceValuesEnabled ? OPTION1 : OPTION2;
	}

	/**
	 * リソースモデルを返す。
	 * @return リソースモデル
	 */
	public ResourceLinkModel getModel() {
		return m_resModel;
	}

	/** {@inheritDoc} */
	public boolean equals(Object info) {
		// A match needs all four checks: equivalent link information, equal destination locator
		// roles, equal languages, and equal resources under this wrapper's diff option.
		if (info instanceof ResourceModelInfo) {
			ResourceModelInfo rmi = (ResourceModelInfo)info;
			// リソースモデル１
			ResourceLinkModel resModel1 = getModel();
			Resource res1 = resModel1.getResource();
			LinkInformation linkInfo1 = resModel1.getLinkInformation();
			String role1 = linkInfo1.getDestLocator().getRole(); // ノードの属性情報
			String lang1 = res1.getLanguage();
			// リソースモデル２
			ResourceLinkModel resModel2 = rmi.getModel();
			Resource res2 = resModel2.getResource();
			LinkInformation linkInfo2 = resModel2.getLinkInformation();
			String role2 = linkInfo2.getDestLocator().getRole();
			String lang2 = res2.getLanguage();
			// 比較
			return linkInfo1.isEquivalent(linkInfo2) &&
						XBRLUtils.equals(role1, role2) &&
						XBRLUtils.equals(lang1, lang2) &&
						DiffUtils.equals(res1, res2, IN_INFO, m_option);
		}
		// The superclass is Object, so this is an identity test; it is always false here, because
		// a non-ResourceModelInfo, or null, can never be this object.
		return super.equals(info);
	}

	/** {@inheritDoc} */
	public int hashCode() {
		// リソースモデル
		ResourceLinkModel resModel = getModel();
		Resource res = resModel.getResource();
		LinkInformation linkInfo = resModel.getLinkInformation();
		String role1 = linkInfo.getOwnerXLinkDecl().getRole();
		String arcrole = linkInfo.getArc().getArcrole();
		String role2 = linkInfo.getDestLocator().getRole();
		String lang = res.getLanguage();
		// 計算
		int hash = 0;
		// Sums the hashes of the non-null strings, and each null adds 0. For example, all four
		// null gives 0. The sum is order-free, so the same strings in swapped roles give the same
		// hash, and int overflow simply wraps.
		if (role1 != null)
			hash = hash + role1.hashCode();
		if (arcrole != null)
			hash = hash + arcrole.hashCode();
		if (role2 != null)
			hash = hash + role2.hashCode();
		if (lang != null)
			hash = hash + lang.hashCode();
		return hash;
	}

	/** コンポーネント格納情報 */
	private static final InnerInformation IN_INFO = new InnerInformation();

	/** 差分検出オプション */
	private static final DiffOption OPTION1 = new DiffOption();
	private static final DiffOption OPTION2;

	static {
		OPTION1.setUseResourceValuesEnabled(true);
		OPTION2 = new DiffOption();
		OPTION2.setUseResourceValuesEnabled(false);
	}

	/** リソースモデル */
	private final ResourceLinkModel m_resModel;
	/** 差分検出オプション */
	private final DiffOption m_option;

}
