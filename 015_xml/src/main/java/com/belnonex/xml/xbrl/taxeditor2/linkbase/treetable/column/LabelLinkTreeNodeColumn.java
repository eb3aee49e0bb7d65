/*
 * Provides the tree column of the label table, where the tree cell shows and edits the label text
 * of a LabelLinkTreeNode. isTreeCellEditable allows editing only when a modifier exists, the
 * operator accepts the resolved link, and that link is the first entry in the node's link list.
 * iniEditorComponent puts the current text in the combo and, when the link is editable, connects
 * the "label.text" auto-complete history. setValue asks the LabelLinkOperator for a text edit
 * command, runs it through the modifier and, on success, records the new text in that same
 * history.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * ラベルエレメントテーブルのツリーノードカラム
 * 
 * 
 */
public final class LabelLinkTreeNodeColumn extends TreeNodeColumn
{
	/**
	 * Kept here because the superclass constructor takes only the operator and key; a null
	 * modifier makes the tree cell non-editable.
	 */
	private LinkModifier modifier;
	
	/**
	 * コンストラクター
	 *
	 * @param linkOperator リンクオペレーター
	 * @param modifier リンク変更オペレーター
	 * @param key ロケール非依存のキー
	 */
	public LabelLinkTreeNodeColumn(LinkOperator linkOperator,
									LinkModifier modifier,
									String key)
	{
		super(linkOperator, key);
		this.modifier = modifier;
	}

	/**
	 * 編集用コンポーネントの初期化を行う
	 *
	 * @param value オブジェクト
	 * @param c セルエディターのエディターコンポーネント
	 */
	public void iniEditorComponent(Object value, Component c)
	{
		if (c != null && c instanceof JComboBox)
		{
			JComboBox combo = (JComboBox)c;
			combo.removeAllItems();
			// The combo starts read-only and is made editable only after the operator accepts the
			// link, so rows that cannot be edited show their text without an edit field.
			combo.setEditable(false);

			if (value != null && value instanceof LabelLinkTreeNode)
			{
				LabelLinkTreeNode node = (LabelLinkTreeNode)value;
				LinkInformation info = node.getResolvedLinkInformation();
				combo.addItem(node.getLabel().getLabelElementsAsString());

				if (m_linkOperator.isEditable(info))
				{
					m_linkOperator.getAutoCompleteManager().initJComboBox(combo,
						"label.text", node.getLabel().getLabelElementsAsString()
						);

					combo.setEditable(true);
				}
			}
		}
	}

	/**
	 * ラベルテキストを変更する
	 *
	 * @param owner オブジェクト
	 * @param aValue 新しい値
	 */
	public void setValue(Object owner, Object aValue)
	{
		try
		{
			if (owner == null || !(owner instanceof LabelLinkTreeNode))
			{
				return;
			}

			LabelLinkTreeNode node = (LabelLinkTreeNode)owner;
			String oldRole = node.getXLinkRole();
			ElementDecl parent = node.getElementDecl();
			Label label = node.getLabel();
			String oldText = label.getLabelElementsAsString();
			String newText = getInputString(aValue);

			if (isSameText(oldText, newText))
				return;

			// The cast requires the operator given to the constructor to be a LabelLinkOperator;
			// any other type raises ClassCastException, which the catch below rethrows as
			// IllegalArgumentException.
			Command cmd = ((LabelLinkOperator)m_linkOperator).editLabelText(oldRole, parent, label, newText);

			// コマンド実行
			if (modifier.executeCommand(cmd))
			{
				// This key must match the "label.text" key used in iniEditorComponent, so that
				// text saved here is offered as a completion later.
				final String key = "label.text";

				AutoCompleteManager autoCompleteManager = m_linkOperator.getAutoCompleteManager();
				autoCompleteManager.register(key, autoCompleteManager.getHistory(key, newText));
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * 指定のノードが編集可能かどうかを返す
	 *
	 * @param value オブジェクト
	 * @return 指定のノードが編集可能かどうか
	 */
	public boolean isTreeCellEditable(Object value)
	{
		if (modifier == null)
			return false;

		if (value != null && value instanceof LabelLinkTreeNode)
		{
			LabelLinkTreeNode node = (LabelLinkTreeNode)value;
			LinkInformation info = node.getResolvedLinkInformation();
			LinkInformationList infoList = node.getLinkInformationList();

			// The resolved link must be the same object as the first entry in the node's list; a
			// resolved link found later in the list, an empty list or a null list makes the cell
			// non-editable.
			return m_linkOperator.isEditable(info)
				&& infoList != null && infoList.size() > 0 && infoList.get(0) == info;
		}

		return false;
	}
}
