package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * 定義リンクテーブルのusableカラム
 * 
 * 
 * 
 */
public final class DefinitionLinkUsableColumn extends LinkColumnBase
{
	static
	{
		// Registers the tax-editor resource bundle once, when the class loads, so that
		// MessageCreator can look up this editor's messages.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクター
	 *
	 * @param linkOperator 定義リンクオペレーター
	 * @param modifier リンク変更オペレーター
	 * @param key ロケール非依存のキー
	 */
	public DefinitionLinkUsableColumn(LinkOperator linkOperator,
										LinkModifier modifier,
										String key)
	{
		super(linkOperator, modifier, key);
	}

	/**
	 * 表示位置（先頭寄せ）を返す
	 *
	 * @return 表示位置（先頭寄せ）
	 */
	public int getHorizontalAlignment()
	{
		return SwingConstants.LEADING;
	}

	/**
	 * オブジェクトからusable属性の値を取得する
	 *
	 * @param value ツリーノードオブジェクト
	 * @return usable属性の値
	 */
	public Object getValue(Object value)
	{
		// A value that is not a LinkTreeNode, or a node with no resolved arc, gives null, which
		// leaves the cell blank.
		if (value != null && value instanceof LinkTreeNode)
		{
			LinkTreeNode node = (LinkTreeNode)value;
			LinkInformation info = node.getResolvedLinkInformation();
			if (info != null && info.getArc() != null)
			{
				return info.getArc().getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "usable");
			}
		}
		return null;
	}

	/**
	 * usable属性が編集可能かどうかを返す
	 *
	 * @param value ツリーノードオブジェクト
	 * @return usable属性が編集可能かどうか
	 */
	public boolean isCellEditable(Object value)
	{
		if (m_modifier == null)
			return false;

		if (value != null && value instanceof LinkTreeNode)
		{
			LinkTreeNode node = (LinkTreeNode)value;
			LinkInformation info = node.getResolvedLinkInformation();

			if (info != null)
			{
				Arc arc = info.getArc();
				if (arc != null)
				{
					String arcrole = arc.getArcrole();
					// Rejects a null arcrole and any arcrole other than dimension-domain or
					// domain-member; when the link information or its arc is null, this check is
					// skipped and the link operator alone decides.
					if (arcrole == null ||
						(
							!arcrole.equals("http://xbrl.org/int/dim/arcrole/dimension-domain")
							&&
							!arcrole.equals("http://xbrl.org/int/dim/arcrole/domain-member")
						))
					{
						return false;
					}
				}
			}

			return m_linkOperator.isEditable(info);
		}

		return false;
	}

	/**
	 * 編集用コンポーネントの初期化を行う
	 *
	 * @param value ツリーノードオブジェクト
	 * @param c セルエディターのエディターコンポーネント
	 */
	public void iniEditorComponent(Object value, Component c)
	{
		if (c instanceof JComboBox &&
			(value instanceof LinkTreeNode))
		{
			if (c != null && c instanceof JComboBox)
			{
				JComboBox combo = (JComboBox)c;
				combo.removeAllItems();
				combo.setEditable(false);
				// The blank entry lets the user clear the attribute, because setValue treats input
				// that is empty after trimming as null and then builds a remove command.
				combo.addItem(" ");
				combo.addItem("true");
				combo.addItem("false");

				String usable = getValueAsString(value);
				if (usable != null)
				{
					// The combo is not editable, so a stored value other than the three entries
					// leaves the current selection unchanged.
					combo.setSelectedItem(usable);
				}
			}
		}
	}

	/**
	 * usable属性を変更する
	 *
	 * @param owner ツリーノードオブジェクト
	 * @param aValue 新しい値
	 */
	public void setValue(Object owner, Object aValue)
	{
		try
		{
			if (owner == null || !(owner instanceof LinkTreeNode))
			{
				return;
			}

			LinkTreeNode node = (LinkTreeNode)owner;
			LinkModel linkModel = getLinkModel(node);
			LinkInformation info = node.getResolvedLinkInformation();

			if (info == null)
			{
				return;
			}

			Arc arc = info.getArc();

			if (arc == null)
			{
				return;
			}

			UserAttrList att = arc.getUserAttrs();
			String oldUsable = att.getValue("http://xbrl.org/2005/xbrldt", "usable");
			String newUsable = getInputString(aValue, true, false);

			// Whitespace-only input, such as the blank combo entry, counts as no value.
			if (newUsable != null && newUsable.trim().length() == 0)
			{
				newUsable = null;
			}

			if(XWandUtils.s_equals2(newUsable, oldUsable))
				return;

			// コマンド構築
			ArcModel arcModel = new ArcModel(linkModel, info, arc);

			Command cmd = buildUserAttrCommand(arcModel, att,
				"http://xbrl.org/2005/xbrldt", "usable", newUsable);

			// コマンド実行
			if (m_modifier.executeCommand(cmd) == false)
			{
				return;
			}
		}
		catch (Exception e)
		{
			// Any failure during lookup, command building or execution is rethrown as
			// IllegalArgumentException with only the original message; the original exception is
			// not attached as the cause.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * 許容される最大の幅を返す
	 *
	 * @return 許容される最大の幅(指定なしの場合は-1)
	 */
	public int getMaxWidth()
	{
		return -1;
	}

	/**
	 * 許容される最小の幅を返す
	 *
	 * @return 許容される最小の幅(指定なしの場合は-1)
	 */
	public int getMinWidth()
	{
		return 50;
	}

	/**
	 * 推奨される幅を返す
	 *
	 * @return 推奨される幅
	 */
	public int getPreferredWidth()
	{
		// The preferred width equals the minimum, so the column opens at its narrowest allowed
		// size.
		return 50;
	}

	// usable属性変更処理
	private Command buildUserAttrCommand(ArcModel arcModel, UserAttrList list, String namespaceURI, String localName, String newValue)
	{
		Arc arc = arcModel.getArc();

		String value = list.getValue(namespaceURI, localName);

		// The model carries the stored value when there is one and otherwise the new value. For
		// example, stored "true" and new null gives a model holding "true" and a remove command;
		// stored null and new "false" gives a model holding "false" and an add command.
		String attrValueForModel = (value != null)? value: newValue;

		ArcUserAttrModel attrModel = new ArcUserAttrModel(
			arc.getOwnerXLinkDecl().getOwnerDocument(), arcModel, list, namespaceURI, localName, attrValueForModel);

		if (value != null)
		{
			// 値が存在する時は削除または変更

			if (newValue == null)
			{
				// 削除
				return new UserAttrRemoveCommand(this, attrModel);
			}
			else if (newValue.equals(value))
			{
				// 変更無し
				return null;
			}
			else
			{
				// 変更
				return new UserAttrValueEditCommand(this, attrModel, newValue);
			}
		}
		else
		{
			// 値が存在しない時は追加

			if (newValue == null)
			{
				// 変更無し
				return null;
			}
			else
			{
				// 追加
				ArcUserAttrModel newModel = new ArcUserAttrModel(
					arc.getOwnerXLinkDecl().getOwnerDocument(), arcModel, list, null, null, null);

				// The add command pairs the filled model with a second model whose namespace,
				// local name and value are all null.
				return new UserAttrAddCommand(this, attrModel, newModel);
			}
		}
	}
}
