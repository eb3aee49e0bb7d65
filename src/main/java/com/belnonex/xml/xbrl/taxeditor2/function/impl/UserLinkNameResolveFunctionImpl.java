/*
 * Chains UserLinkNameResolveFunction instances so that an arc name is taken from the first one
 * able to supply it. Resolvers sit in an insertion-ordered list, filled by the array constructor
 * or addUserLinkNameResolver, and resolveArcName asks them in that order.
 */
package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザリンク名解決処理実装クラス。
 */
public class UserLinkNameResolveFunctionImpl 
					implements UserLinkNameResolveFunction {

	private List m_userLinkNameResolverList = new ArrayList();

	public UserLinkNameResolveFunctionImpl() {
	}

	public UserLinkNameResolveFunctionImpl(Object[] userlinkNameResolvers) {
		for (int i = 0; i < userlinkNameResolvers.length; i++) {
			// Only elements that implement UserLinkNameResolveFunction are registered; other
			// objects and nulls are dropped without error, and the kept ones stay in their array
			// order.
			if (userlinkNameResolvers[i] instanceof UserLinkNameResolveFunction) {
				addUserLinkNameResolver((UserLinkNameResolveFunction) userlinkNameResolvers[i]);
			}
		}
	}

	/**
	 * 現在登録されているResolverの数を取得する。
	 * @return UserLinkNameResolverListの数を返却
	 */
	public int size() {
		return m_userLinkNameResolverList.size();
	}

	/**
	 * 現在登録されているresolverを取得する。
	 * @param userLinkNameResolverListIndex UserLinkNameResolverListのIndex
	 * @return userLinkNameResolver UserLinkNameResolver
	 */
	public UserLinkNameResolveFunction getUserLinkNameResolver(int userLinkNameResolverListIndex) {
		return (UserLinkNameResolveFunction) 
					m_userLinkNameResolverList.get(userLinkNameResolverListIndex);
	}

	/**
	 * UserLinkNameResolverListの追加
	 * @param userLinkNameResolver 追加対象のUserLinkNameResolver
	 */
	public void addUserLinkNameResolver(UserLinkNameResolveFunction userLinkNameResolver) {
		m_userLinkNameResolverList.add(userLinkNameResolver);
	}
	
	/**
	 * UserLinkNameResolverListの削除
	 * @param userLinkNameResolver 削除対象のUserLinkNameResolver
	 * @return 削除結果 true:正常終了、false:エラー終了
	 */
	public boolean removeUserLinkNameResolver(UserLinkNameResolveFunction userLinkNameResolver) {
		// Uses equals and removes the first match only; returns false when the resolver was not
		// registered.
		return m_userLinkNameResolverList.remove(userLinkNameResolver);
	}
	
	/**
	 *アークロールからリンク名を解決する。
	 * <p>アークロールからリンク名の解決を行います。</p>
	 * @param linkType リンクタイプ
	 * @param arcRole アークロール
	 * @param from 開始アンカー
	 * @param to 終了アンカー
	 * @return リンク名
	 */
	public QName resolveArcName(short linkType, 
											String arcRole, 
											Anchor from, 
											Anchor to) {
		QName ret = null;

		int num = size();
		for (int i = 0; i < num; i++) {

			UserLinkNameResolveFunction userLinkNameResolver = getUserLinkNameResolver(i);
			ret = userLinkNameResolver.resolveArcName(linkType, arcRole, from, to);

			// Returning at the first non-null QName gives earlier resolvers priority; for example,
			// with three resolvers where the second answers, the third is never called.
			if (ret != null) {
				// Resolverが最初に見つけたQNameを返す。
				return ret;
			}
		}

		// Reached only when no resolver answered, so ret is null here, including when the list is
		// empty.
		return ret;
	}
}
