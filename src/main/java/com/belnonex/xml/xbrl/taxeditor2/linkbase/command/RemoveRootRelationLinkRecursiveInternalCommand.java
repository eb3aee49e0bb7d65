/*
 * Execute records the link's following siblings before removing it, so undo can put it back in
 * place. The sibling in the taxonomy's root list for the link's type comes from XWandUtils. The
 * sibling within the role is whatever removeRootRelationLinkImpl returns. Undo passes both
 * siblings to insertRootRelationLinkImpl.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 *
 * ＜処理概要＞<br>
 * (1) ルートの{@link RelationLink}を削除する。<p>
 *
 */
public class RemoveRootRelationLinkRecursiveInternalCommand extends com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase
{

	protected String m_role;
	protected RelationLink m_link;

	/**
	 * Next sibling within the role, as returned by the operator on removal; null when there is
	 * none.
	 */
	protected RelationLink m_nextSiblingOfXLinkRole;
	/**
	 * Next sibling among the taxonomy set's root links of the same link type; null when the link
	 * is last or not found there.
	 */
	protected RelationLink m_nextSiblingOfRealTree;

	protected RelationLinkOperatorImpl m_relLinkOperator;

	public RemoveRootRelationLinkRecursiveInternalCommand(RelationLinkOperatorImpl relLinkOperator, String role, RelationLink link)
	{
		m_relLinkOperator = relLinkOperator;
		m_role = role;
		m_link = link;
	}

	public void execute()
	{
		// Reset on every execute, so a stale sibling from an earlier run is never passed to undo
		// when the link is no longer a root.
		m_nextSiblingOfRealTree = null;

		if (!XWandUtils.containsRootRelationLink(m_relLinkOperator.getTaxonomySet(), m_link))
		{
			// do not remove
		}
		else
		{
			LinkList linkList = XWandUtils.getRootRelationLinks(m_relLinkOperator.getTaxonomySet(), m_link.getLinkType());
			int index = XWandUtils.indexOf(linkList, m_link);
			// For root links [A, B, C], removing B gives index 1 < 2, so C is recorded. Removing C
			// gives index 2, which is not < 2, so the sibling stays null.
			if (index >= 0 && index < linkList.size() -1)
			{
				m_nextSiblingOfRealTree = (RelationLink)linkList.get(index + 1);
			}
		}

		// The operator is called only after the sibling lookup in the root list.
		m_nextSiblingOfXLinkRole = m_relLinkOperator.removeRootRelationLinkImpl(m_role, m_link);
	}

	public void undo()
	{
		m_relLinkOperator.insertRootRelationLinkImpl(m_role, m_link, m_nextSiblingOfXLinkRole, m_nextSiblingOfRealTree);

	}
}
