/*
 * Combines any number of ChildUserLinkResolveFunction instances into one that permits a link only
 * when every registered one permits it. Resolvers are kept in insertion order in a list, filled by
 * the array constructor or by addChildUserLinkResolver, and accept asks them in that order.
 */
package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import java.util.ArrayList;
import java.util.List;

/**
 * 子ユーザリンク解決処理実装クラス。
 */
public class ChildUserLinkResolveFunctionImpl implements ChildUserLinkResolveFunction {

	/**
	 * Holds the registered resolvers in call order; duplicates are allowed, so a resolver added
	 * twice is asked twice.
	 */
	private List m_childUserLinkResolverList = new ArrayList();

	public ChildUserLinkResolveFunctionImpl() {
	}

	public ChildUserLinkResolveFunctionImpl(Object[] childUserLinkResolvers) {
		for (int i = 0; i < childUserLinkResolvers.length; i++) {
			// Entries of any other type, including null, fail instanceof and are skipped silently;
			// a null array itself throws NullPointerException at length.
			if (childUserLinkResolvers[i] instanceof ChildUserLinkResolveFunction) {
				addChildUserLinkResolver(
					(ChildUserLinkResolveFunction) childUserLinkResolvers[i]);
			}
		}
	}

	/**
	 * 現在登録されているResolverの数を取得する。
	 * @return ChildUserLinkResolverListの数
	 */
	public int size() {
		return m_childUserLinkResolverList.size();
	}

	/**
	 * 現在登録されているresolverを取得する。
	 * @param childUserLinkResolverListIndex ChildUserLinkResolverListのIndex
	 * @return childUserLinkResolver ChildUserLinkResolver
	 */
	public ChildUserLinkResolveFunction getChildUserLinkResolver(int childUserLinkResolverListIndex) {
		return (ChildUserLinkResolveFunction) 
					m_childUserLinkResolverList.get(childUserLinkResolverListIndex);
	}

	/**
	 * ChildUserLinkResolverの追加
	 * @param childUserLinkResolver 追加対象のChildUserLinkResolver
	 */
	public void addChildUserLinkResolver(ChildUserLinkResolveFunction childUserLinkResolver) {
		m_childUserLinkResolverList.add(childUserLinkResolver);
	}
	
	/**
	 * ChildUserLinkResolverの削除
	 * @param childUserLinkResolver 削除対象のChildUserLinkResolver
	 * @return 削除結果 true：正常削除、false：削除エラー
	 */
	public boolean removeChildUserLinkResolver(ChildUserLinkResolveFunction childUserLinkResolver) {
		// Matches by equals and removes only the first equal entry, so a resolver added twice
		// stays registered once.
		return m_childUserLinkResolverList.remove(childUserLinkResolver);
	}
	
	/**
	 * 作成許可判定処理。
	 * @param linkType リンクタイプ
	 * @param parentArcrole 親アークロール
	 * @param from 開始アンカー
	 * @param to 終了アンカー
	 * @return 作成可否 true：作成可能、false：作成不可
	 */
	public boolean accept(short linkType, String parentArcrole, Anchor from, Anchor to) {

		int num = size();
		for (int i = 0; i < num; i++) {

			boolean ret = getChildUserLinkResolver(i)
							.accept(linkType, parentArcrole, from, to);
			// The first refusal ends the loop, so later resolvers are not asked; with an empty
			// list the loop never runs and the result is true.
			if (ret == false) {
				return ret;
			}
		}
		// 全て作成許可なら結果もOKのtrueとして返す
		return true;
	}
}
