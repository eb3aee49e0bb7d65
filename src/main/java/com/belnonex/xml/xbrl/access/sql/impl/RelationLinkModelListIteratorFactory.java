/*
 * Builds, at construction, a flat list of every relation link model reachable from the taxonomy
 * set's root relation links of one link type, and getIterator hands out an iterator over that
 * list. The walk descends depth-first through each model's child relation link, passing the
 * filter, XLink role and arcrole fields to every getChildModels call. A set of link information
 * shared across all roots keeps each model in the list once.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * リレーションリンクモデルのリストを作成する。
 */
public class RelationLinkModelListIteratorFactory {

	/** リンクモデルリスト */
	private List relationLinkModelList;

	/** フィルタ */
	private RelationLinkFilter filter = RelationLink.FILTER_DO_NOTHING; 

	/** アークロール */
	private String arcrole = null; 

	/** XLink Role */
	private String xlinkRole = null;

	/**
	 * インスタンスを生成する.
	 * @param taxonomySet タクソノミ
	 * @param linkType リンクタイプ
	 */
	public RelationLinkModelListIteratorFactory(TaxonomySet taxonomySet, short linkType) {

		relationLinkModelList = new ArrayList();
		LinkList rootList = taxonomySet.getRootRelationLinks(linkType);
		// Created once and shared by every root, so a model reachable from two roots is listed
		// only the first time.
		Set modelSet = new HashSet();
		for (int i = 0, n = rootList.size(); i < n; i++) {
			addRelationLinkModels((RelationLink) rootList.get(i), relationLinkModelList, modelSet);
		}
	}
	
	/**
	 * リンクモデルを返す。
	 * @return リンクモデルのリストを含むイテレータ
	 */
	public Iterator getIterator() {
		// Iterates the list built in the constructor, so its order is depth-first pre-order.
		return relationLinkModelList.iterator();
	}

	/**
	 * リンクモデルを再帰的に追加する。
	 * @param relationLink リンク
	 * @param list リンクモデルのリスト
	 * @param modelSet 追加済みのリンク情報の集合
	 */
	private void addRelationLinkModels(RelationLink relationLink, List list, Set modelSet) {
		LinkModelList childList = relationLink.getChildModels(filter, xlinkRole, arcrole);
		for (int i = 0, n = childList.size(); i < n; i++) {
			
			RelationLinkModel rlm = (RelationLinkModel) childList.get(i);
			LinkInformation li = rlm.getLinkInformation();

			// Checking link information before recursing also ends the walk when relation links
			// form a cycle.
			if (!modelSet.contains(li)) {

				modelSet.add(li);
				
				list.add(rlm);
				// Recursing right after the add puts each model ahead of its own descendants.
				addRelationLinkModels(rlm.getChildRelationLink(), list, modelSet);
			}
		}
	}
}
