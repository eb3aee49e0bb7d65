package com.belnonex.xml.xbrl.taxeditor2.function.impl;

import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * エンティティ解決処理実装クラス。
 */
public class EntityResolveFunctionImpl implements EntityResolveFunction {

	private List m_entityResolverList = new ArrayList();

	/**
	 * デフォルトコンストラクタ
	 */
	public EntityResolveFunctionImpl() {
	}

	/**
	 * コンストラクタ
	 * @param entityResolvers 登録候補のオブジェクト群（EntityResolveFunctionのみ登録する）
	 */
	public EntityResolveFunctionImpl(Object[] entityResolvers) {
		// Only EntityResolveFunction elements are kept, in array order, and the rest are skipped.
		// A null array throws NullPointerException.
		for (int i = 0; i < entityResolvers.length; i++) {

			if (entityResolvers[i] instanceof EntityResolveFunction) {
				addEntityResolver((EntityResolveFunction) entityResolvers[i]);
			}

		}

	}

	/**
	 * 現在登録されているResolverの数を取得する。
	 * @return EntityResolverListの数
	 */
	public int size() {
		return m_entityResolverList.size();
	}

	/**
	 * 現在登録されているresolverを取得する。
	 * @param entityResolverListIndex EntityResolverListのIndex
	 * @return entityResolver EntityResolver
	 */
	public EntityResolveFunction getEntityResolver(int entityResolverListIndex) {
		return (EntityResolveFunction) m_entityResolverList
			.get(entityResolverListIndex);
	}

	/**
	 * EntityResolver登録
	 * @param entityResolver 追加対象のEntityResolver
	 */
	public void addEntityResolver(EntityResolveFunction entityResolver) {
		m_entityResolverList.add(entityResolver);
	}

	/**
	 * EntityResolver削除
	 * @param entityResolver 削除対象のEntityResolver
	 */
	public boolean removeEntityResolver(EntityResolveFunction entityResolver) {
		// Removes only the first equal entry, so a resolver added twice stays registered once.
		return m_entityResolverList.remove(entityResolver);
	}

	/**
	 * 処理対象Resolverのループを開始する。 ※解決できなければnull、解決できればSourceを返す。
	 * @param publicId 公開ID
	 * @param systemId システムID
	 * @return inputEntity InputEntity
	 */
	public Source resolveInputEntity(String publicId, String systemId) {

		// Resolvers are asked in registration order and the first non-null Source wins. Null is
		// returned when none are registered or all return null.
		Source ret = null;

		int num = size();
		for (int i = 0; i < num; i++) {
			// リゾルバごとに取得を試みる
			ret = getEntityResolver(i).resolveInputEntity(publicId, systemId);
			if (ret != null) {
				return ret;
			}
		}
		return ret;
	}

	/**
	 * 処理対象Resolverのループを開始する。 ※解決できなければnull、解決できればResultを返す。
	 * @param publicId 公開ID
	 * @param systemId システムID
	 * @return outputEntity OutputEntity
	 */
	public Result resolveOutputEntity(String publicId, String systemId) {

		// Same rule as for input: the first non-null Result wins, otherwise null.
		Result ret = null;

		int num = size();
		for (int i = 0; i < num; i++) {
			// リゾルバごとに取得を試みる
			ret = getEntityResolver(i).resolveOutputEntity(publicId, systemId);
			if (ret != null) {
				return ret;
			}
		}
		return ret;
	}

}
