/*
 * Builds the diff-table rows for one link type on whichever side isFirst() selects.
 * embedDiffInformation walks the roles from getRoles() and adds one role row per role. After each
 * role row it calls the subclass's embedLinkModel to add that role's link rows. Roles come from
 * the instance's XLink declarations when the link type is 6, otherwise from a RoleExtractor loaded
 * from the taxonomy set.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * リンクの比較結果テーブルモデル クラス
 */
public abstract class DiffTableModelForLinks extends DiffTableModel {
	
	/**
	 * Fixed at construction; it chooses the role source in getRoles and is passed to every role
	 * row.
	 */
	private short m_linkType;
	
	/**
	 * Reused across calls; getRoles reloads it from the current taxonomy set each time before
	 * reading roles.
	 */
	private RoleExtractor m_roleExtractor = new RoleExtractor();
	
	/**
	 * コンストラクタ
	 * 
	 * @param linkType リンクタイプ（{@link ElementDeclarationLink#TYPE_XSD}を除く{@link LinkInformation}で定義されるリンクタイプ値または{@link XLinkDecl#TYPE_LINKTYPE}）
	 */
	public DiffTableModelForLinks(short linkType) {
		m_linkType = linkType;
	}

	/**
	 * リンクタイプを取得する。
	 * 
	 * @return リンクタイプ（{@link ElementDeclarationLink#TYPE_XSD}を除く{@link LinkInformation}で定義されるリンクタイプ値または{@link XLinkDecl#TYPE_LINKTYPE}）
	 */
	public short getLinkType() {
		return m_linkType;
	}

	/**
	 * Each row appends its DiffType and its node together so both lists grow in step; role rows
	 * are always TYPE_IDENTICAL at level 0, and the subclass rows for that role start at level 1
	 * directly after it.
	 */
	protected void embedDiffInformation(List diffTypeList, List diffNodeList) {
		for (Iterator i = getRoles(); i.hasNext(); ) {
			String role = (String)i.next();
			DiffType diffType = new DiffType(DiffType.TYPE_IDENTICAL);
			diffTypeList.add(diffType);
			diffNodeList.add(new DiffNodeForXLinkRole(getXBRLRootDiffInfo(),
				getLinkType(), role, diffType, isFirst(), 0));
			embedLinkModel(diffTypeList, diffNodeList, role, 1);
		}
	}
	
	/**
	 * XLinkRoleの Iterator を取得する。
	 * 
	 * @return XLinkRoleの Iterator
	 */
	protected Iterator getRoles() {
		TaxonomySet taxoSet = isFirst() ? getFirstTaxonomySet() : getSecondTaxonomySet();
		Instance instance = isFirst() ? getFirstInstance() : getSecondInstance();
		short linkType = getLinkType();
		// footnote links: roles are collected from the instance
		if (linkType == 6) {
			return collectXLinkRoles(instance).iterator();
		} else {
			// Loading must come before reading, because getXLinkRoles only returns what the last
			// load for this link type collected.
			m_roleExtractor.loadXLinkRoles(taxoSet, linkType);
			return m_roleExtractor.getXLinkRoles(linkType).iterator();
		}
	}
	
	/**
	 * Keeps the distinct non-null roles in declaration order, for example A, null, B, A gives [A,
	 * B]; the contains check is linear, so the cost grows with the square of the declaration
	 * count.
	 */
	private List collectXLinkRoles(Instance instance) {
		List xlinkRoleList = new ArrayList();

		XLinkDeclList xlinks = instance.getXLinkDecls();
		for (int j = 0, size = xlinks.size(); j < size; j++) {
			String role = xlinks.get(j).getRole();
			if (role == null) continue;
			if (xlinkRoleList.contains(role)) continue;
			xlinkRoleList.add(role);
		}
		
		return xlinkRoleList;
	}

	/**
	 * 指定された XLinkRole に所属するリンクの差分を埋め込む。
	 * 
	 * @param diffTypeList 差分の種類を格納するための List
	 * @param diffNodeList XBRLモデルのノードを格納するための List
	 * @param role XLinkRole 文字列
	 * @param level リンクのネストレベル
	 */
	protected abstract void embedLinkModel(List diffTypeList, List diffNodeList, String role, int level);

	/**
	 * Only column 1 is renamed; every other column keeps the superclass name.
	 */
	public String getColumnName(int column) {
		if (column == 1) return "Links";
		return super.getColumnName(column);
	}
}
