/*
 * Builds rows for relation links as a tree under each role: root links, then their child models
 * recursively. A role-to-links map is built from the selected taxonomy set with ordering filtering
 * and held in a field only while embedDiffInformation runs. getRoles and embedLinkModel read that
 * field, so they work only inside that call. Each relation-link-model row gets its diff info by
 * matching the child relation link by identity.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.EmptyDiffInfoList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * RelationLinkの比較結果テーブルモデル クラス
 */
public class DiffTableModelForRelationLinks extends DiffTableModelForLinks {
	
	/**
	 * Null outside embedDiffInformation; it is cleared afterwards so the map is not kept alive
	 * between builds.
	 */
	private RelationLinkMap m_roleToRootListMap;
	
	/**
	 * コンストラクタ
	 * 
	 * @param linkType リンクタイプ（{@link LinkInformation#TYPE_DEFINITION}〜{@link LinkInformation#TYPE_REFERENCE}）
	 */
	public DiffTableModelForRelationLinks(short linkType) {
		super(linkType);
	}

	protected void embedDiffInformation(List diffTypeList, List diffNodeList) {
		m_roleToRootListMap = (isFirst()) ?
			getFirstTaxonomySet().getRelationLinkMap(getLinkType(), RelationLink.FILTER_ORDERING, null) :
			getSecondTaxonomySet().getRelationLinkMap(getLinkType(), RelationLink.FILTER_ORDERING, null);
		// The map must be set before the superclass loop runs, because that loop calls getRoles
		// and embedLinkModel, which both read it.
		super.embedDiffInformation(diffTypeList, diffNodeList);
		m_roleToRootListMap = null;
	}

	protected void embedLinkModel(List diffTypeList, List diffNodeList,
	String role, int level) {
		LinkList rootList = m_roleToRootListMap.getRootRelationLinks(role);
		for (int j = 0, size = rootList.size(); j < size; j++) {
			RelationLink rr = (RelationLink)rootList.get(j);
			DiffType diffType = new DiffType(DiffType.TYPE_IDENTICAL);
			diffTypeList.add(diffType);
			diffNodeList.add(new DiffNodeForRelationLink(getXBRLRootDiffInfo(),
				role, rr, diffType, isFirst(), level));
			// These are the models directly under the root link. Each starts its own recursion one
			// level deeper than the root row.
			LinkModelList childModels = m_roleToRootListMap.getChildModels(role, rr);
			for (int k = 0, size2 = childModels.size(); k < size2; k++) {
				RelationLinkModel rlm = (RelationLinkModel)childModels.get(k);
				// A fresh stack per top-level child means loop detection covers only the current
				// path from that child downward.
				embedRelationLinkModel(rlm, diffTypeList, diffNodeList, role, level + 1, new Stack());
			}
		}
	}
	
	/**
	 * XLinkRoleの Iterator を取得する。
	 * 
	 * @return XLinkRoleの Iterator
	 */
	protected Iterator getRoles() {
		// Roles come from the map, not from the superclass extractor, so only roles that have
		// relation links in this map produce rows.
		return m_roleToRootListMap.roleSet().iterator();
	}

	/**
	 * Depth-first: this model's row comes first, then every descendant row, each one level deeper
	 * than its parent.
	 */
	private void embedRelationLinkModel(RelationLinkModel rlm, List diffTypeList,
	List diffNodeList, String role, int level, Stack linkStack) {
		Object linkInfo = rlm.getLinkInformation();
		// Stops when this link information is already on the current path, so cyclic arcs cannot
		// recurse forever. A model reached through two separate branches is still shown in both.
		if (linkStack.contains(linkInfo)) return;	// loop!
		linkStack.push(linkInfo);
		try {
			RelationLinkModelDiffInfo rlmDiffInfo = findRelationLinkModelDiffInfo(rlm);
			DiffType diffType = getDiffType(rlmDiffInfo);
			diffTypeList.add(diffType);
			diffNodeList.add(new DiffNodeForRelationLinkModel(getXBRLRootDiffInfo(),
				rlmDiffInfo, rlm, diffType, isFirst(), level));
			LinkModelList grandChildModels = m_roleToRootListMap.getChildModels(
				role, rlm.getChildRelationLink());
			for (int k = 0, size2 = grandChildModels.size(); k < size2; k++) {
				RelationLinkModel grandRLM = (RelationLinkModel)grandChildModels.get(k);
				embedRelationLinkModel(grandRLM, diffTypeList, diffNodeList, role, level + 1, linkStack);
			}
		} finally {
			// Popping in finally keeps the stack equal to the current path for sibling calls, even
			// if an exception is thrown.
			linkStack.pop();
		}
	}
	
	/**
	 * Returns the first RelationLinkModelDiffInfo whose object on this side has the same child
	 * relation link (same instance) as m. It returns null when nothing matches or when there is no
	 * root diff info.
	 */
	private RelationLinkModelDiffInfo findRelationLinkModelDiffInfo(RelationLinkModel m) {
		DiffInfoList list = (getXBRLRootDiffInfo() != null) ?
			getXBRLRootDiffInfo().getDiffInfoList(m) : new EmptyDiffInfoList();
		for (int i = 0, size = list.size(); i < size; i++) {
			DiffInfo info = list.get(i);
			if (!(info instanceof RelationLinkModelDiffInfo)) continue;
			RelationLinkModelDiffInfo rlmInfo = (RelationLinkModelDiffInfo)info;
			RelationLinkModel included = isFirst() ? 
				(RelationLinkModel)rlmInfo.getFirstObject() :
				(RelationLinkModel)rlmInfo.getSecondObject();
			if (included.getChildRelationLink() != m.getChildRelationLink()) continue;
			return rlmInfo;
		}
		return null;
	}

}
