package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * ロール解決処理実装クラス。
 */
public class RoleResolveFunctionImpl 
					implements RoleResolveFunction {

	/**
	 * The registration order of this list is the priority order for all three resolve methods.
	 */
	private List m_roleResolverList = new ArrayList();

	public RoleResolveFunctionImpl() {
	}

	/**
	 * Only RoleResolveFunction elements are registered, in array order. Null and other elements
	 * are skipped, and a null array throws NullPointerException.
	 */
	public RoleResolveFunctionImpl(Object[] roleResolvers) {
		for (int i = 0; i < roleResolvers.length; i++) {
			if (roleResolvers[i] instanceof RoleResolveFunction) {
				addRoleResolver((RoleResolveFunction) roleResolvers[i]);
			}
		}
	}

	/**
	 * 現在登録されているResolverの数を取得する。
	 * @return RoleResolverListの数
	 */
	public int size() {
		return m_roleResolverList.size();
	}

	/**
	 * 現在登録されているresolverを取得する。
	 * @param roleResolverListIndex RoleResolverListのIndex
	 * @return resolver RoleResolver
	 */
	public RoleResolveFunction getRoleResolver(int roleResolverListIndex) {
		return (RoleResolveFunction) m_roleResolverList.get(roleResolverListIndex);
	}

	/**
	 * RoleResolverの追加
	 * @param roleResolver 追加対象のRoleResolver
	 */
	public void addRoleResolver(RoleResolveFunction roleResolver) {
		m_roleResolverList.add(roleResolver);
	}
	
	/**
	 * RoleResolverの削除
	 * @param roleResolver 削除対象のRoleResolver
	 * @return 削除結果 true:正常終了、false:エラー終了
	 */
	public boolean removeRoleResolver(RoleResolveFunction roleResolver) {
		// Removes only the first equal entry.
		return m_roleResolverList.remove(roleResolver);
	}
	
	/**
	 *アークロール解決処理。
	 * <p>アークロールが解決できればその結果を返します。解決できなければnullを返します。</p>
	 * @param linkType リンクタイプ
	 * @param arcRole アークロール
	 * @param from 開始アンカー
	 * @param to 終了アンカー
	 * @return アークロール
	 */
	public String resolveArcrole(short linkType, String arcRole, Anchor from, Anchor to) {

		// The first resolver returning non-null decides and later ones are not called. Null is
		// returned when the list is empty or every resolver returns null.
		String ret = null;

		int num = size();
		for (int i = 0; i < num; i++) {

			RoleResolveFunction roleResolver = getRoleResolver(i);
			ret = roleResolver.resolveArcrole(linkType, arcRole, from, to);

			if (ret != null) {
				// Resolverが最初に見つけた結果を返す。
				return ret;
			}
		}

		return ret;
	}
	
	/**
	 *アークロール解決処理。
	 * <p>アークロールが解決できればその結果を返します。解決できなければnullを返します。</p>
	 * @param linkType リンクタイプ
	 * @param linkRole リンクロール
	 * @param anchor アンカー
	 * @param resource リソース
	 * @return アークロール
	 */
	public String resolveArcrole(short linkType, String linkRole, Anchor anchor, Resource resource) {

		// This is the anchor-to-resource overload. It follows the same first-non-null rule but
		// delegates to the matching overload of each resolver.
		String ret = null;

		int num = size();
		for (int i = 0; i < num; i++) {

			RoleResolveFunction roleResolver = getRoleResolver(i);
			ret = roleResolver.resolveArcrole(linkType, linkRole, anchor, resource);

			if (ret != null) {
				// Resolverが最初に見つけた結果を返す。
				return ret;
			}
		}

		return ret;
	}
	

	/**
	 * ロール解決処理。
	 * <p>ロールを解決できればその結果を返します。解決できなければnullを返します。</p>
	 * @param linkType リンクタイプ
	 * @param role ロール
	 * @param anchor アンカー
	 * @param resource リソース
	 * @return ロール
	 */
	public String resolveRole(short linkType, 
										String role, 
										Anchor anchor, 
										Resource resource) {
		// First non-null role wins, otherwise null.
		String ret = null;

		int num = size();
		for (int i = 0; i < num; i++) {

			RoleResolveFunction roleResolver = getRoleResolver(i);
			ret = roleResolver.resolveRole(linkType, role, anchor, resource);

			if (ret != null) {
				// Resolverが最初に見つけた結果を返す。
				return ret;
			}
		}

		return ret;
	}
}
