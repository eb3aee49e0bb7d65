/*
 * Chains two comparison functions. Each query goes to the first function and falls back to the
 * second only when the first returns null.
 */
package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 *	二つの比較関数を順番に使う比較関数です。
 */
public class CompositeDashboardComparisonFunction implements DashboardComparisonFunction
{
	private DashboardComparisonFunction first;
	private DashboardComparisonFunction second;

	/**
	 * インスタンス化します。
	 */
	public CompositeDashboardComparisonFunction(DashboardComparisonFunction first, DashboardComparisonFunction second)
	{
		this.first = first;
		this.second = second;
	}

	/**
	 * 受け取った名前空間を比較に使用する名前空間に合わせます
	 *
	 * @param taxonomyNS 他のタクソノミーの名前空間
	 * @return	現在のタクソノミーで比較基準となる名前空間
	 */
	public String getNamespaceForComparison(String taxonomyNS)
	{
		// Either function may be null here. If both are null, or both return null, the result is
		// null.
		String namespace = null;
		if (this.first != null)
		{
			namespace = this.first.getNamespaceForComparison(taxonomyNS);
		}
		// 一つ目で見つからない時に二つ目から見つけてみます。
		if (namespace == null)
		{
			if (this.second != null)
			{
				namespace = this.second.getNamespaceForComparison(taxonomyNS);
			}
		}
		return namespace;
	}

	/**
	 * 受け取った要素宣言を現在のタクソノミーで比較するためのタクソノミー要素宣言を取得します。
	 *
	 * @param	elementDecl	本来のタクソノミー要素宣言
	 * @param	taxonomySet	要素宣言を取得する対象のタクソノミーセット
	 * @return	比較に使用する要素宣言
	 */
	public ElementDecl getElementDecl(ElementDecl elementDecl, TaxonomySet taxonomySet)
	{
		// 一つ目から要素定義を取得します。
		ElementDecl decl = this.first.getElementDecl(elementDecl, taxonomySet);
		// Unlike the namespace lookup, first is called without a null check. second is called only
		// when first returns null, and must then be non-null.
		if (decl != null)
		{
			return decl;
		}
		// 返ってきた要素定義がnullなら別の要素定義関数で再取得します。
		else
		{
			return this.second.getElementDecl(elementDecl, taxonomySet);
		}
	}
}
