/*
 * Provides the role column of the label link table, which shows and edits the xlink:role of the
 * destination locator in a LabelLinkTreeNode's resolved link. getValue reads that role and, when
 * it is missing, may show a parenthesised role taken from the first equivalent link.
 * iniEditorComponent fills an editable combo with a blank, the standard label roles and the sorted
 * label roles available from the owning schema. setValue builds an abort-on-error sequence command
 * that may first add a roleType to a schema, then edits the locator role and, if the option model
 * enables syncing, remakes related link information, and hands the sequence to the modifier.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * ラベルエレメントテーブルのロールカラム
 * ロケーター要素のxlink:role属性を編集可能にするのでそれ用にオーバーライドする
 * 
 * 
 */
public final class LabelLinkRoleColumn extends LinkColumnBase
{
	static
	{
		// Registers the tax-editor resource bundle when the class loads, so that the
		// "taxeditor.command.editLocRole" message used in setValue can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクター
	 *
	 * @param linkOperator リンクオペレーター
	 * @param modifier リンク変更リスナー
	 * @param key ロケール非依存のキー
	 */
	public LabelLinkRoleColumn(LinkOperator linkOperator,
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
	 * オブジェクトからロケータ要素のxlink:role属性の値を取得する
	 *
	 * @param value オブジェクト
	 * @return xlink:role属性の値
	 */
	public Object getValue(Object value)
	{
		if (value != null && value instanceof LabelLinkTreeNode)
		{
			LabelLinkTreeNode node = (LabelLinkTreeNode)value;
			LinkInformation info = node.getResolvedLinkInformation();

			if (info != null)
			{
				String role = info.getDestLocator().getRole();

				// With no role of its own and more than one equivalent link, the node displays the
				// first link's role in parentheses; for a role R, the cell shows "(R)". setValue
				// ignores such display values, so this fallback is never written back.
				if( role == null )
				{
					LinkInformationList infoList = node.getEquivalentLinkInformationList();
					if( infoList.size() > 1 )
					{
						String defRole = infoList.get(0).getDestLocator().getRole();
						if( defRole != null )
						{
							role = new StringBuffer().append("(").append(defRole).append(")").toString();
						}
					}
				}

				return role;
			}
		}

		return null;
	}

	/**
	 * ロケータ要素のxlink:role属性が編集可能かどうかを返す
	 *
	 * @param value オブジェクト
	 * @return ロケータ要素のxlink:role属性が編集可能かどうか
	 */
	public boolean isCellEditable(Object value)
	{
		if (m_modifier == null)
			return false;

		// Unlike the usable column, this column applies no arcrole filter, so the link operator
		// alone decides whether the cell can be edited.
		if (value != null && value instanceof LabelLinkTreeNode)
		{
			LabelLinkTreeNode node = (LabelLinkTreeNode)value;
			LinkInformation info = node.getResolvedLinkInformation();
			return m_linkOperator.isEditable(info);
		}

		return false;
	}

	/**
	 * 編集用コンポーネントの初期化を行う
	 *
	 * @param value オブジェクト
	 * @param c セルエディターのエディターコンポーネント
	 */
	public void iniEditorComponent(Object value, Component c)
	{
		if (c instanceof JComboBox &&
			(value instanceof LabelLinkTreeNode))
		{
			JComboBox combo = (JComboBox)c;
			combo.removeAllItems();
			combo.setEditable(true);

			LabelLinkTreeNode node = (LabelLinkTreeNode)value;
			LinkInformation info = node.getResolvedLinkInformation();

			if (info != null)
			{
				Locator dest = info.getDestLocator();

				// ドキュメントタイプの判定
				XBRLDocument doc = dest.getOwnerXLinkDecl().getOwnerDocument();

				XMLSchema schema = null;
				if (doc.getDocumentType() == 2)
					schema = (XMLSchema)doc;
				else
					schema = XWandUtils.getParentSchema(doc);

				// When no schema is found, no list items are added, but the current role is still
				// selected below; because the combo is editable, that value still appears in the
				// edit field.
				if (schema != null)
				{
					String[] stdRoles = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "label");

					String[] roles =
						sortRoleItems(XWandUtils.getAvailableRoles(schema, "http://www.xbrl.org/2003/linkbase", "label"), combo);

					combo.addItem(" ");

					for (int i = 0; i < stdRoles.length; i++)
						combo.addItem(stdRoles[i]);

					for (int i = 0; i < roles.length; i++)
						combo.addItem(roles[i]);
				}

				String role = dest.getRole();
				// A missing role is selected as an empty string rather than null, so the edit
				// field shows nothing.
				if (role == null)
					role = "";

				combo.setSelectedItem(role);
			}
		}
	}

	/**
	 * ロールのソートを行なう。
	 *
	 * @param roles ソート対象のロールリスト
	 * @param combo ロールリストのコンボボックス
	 */
	private String[] sortRoleItems(String[] roles, JComboBox combo)
	{
		return (String[])XWandSwingUtils.sortListItems(roles, combo.getRenderer());
	}

	/**
	 * ロケータ要素のxlink:role属性を変更する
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
			LinkModel linkModel = getLinkModel(node);
			LinkInformation info = node.getResolvedLinkInformation();

			if (info == null)
			{
				return;
			}

			// 変更前の値を取得
			Locator oldLoc = info.getDestLocator();
			String oldRole = oldLoc.getRole();

			// 新しいロール値を取得
			String newRole = getInputString(aValue, true, false);

			// xlink:role属性値の妥当性チェックを行う

			if (newRole != null && newRole.length() == 0)
			{
				// 指定しない場合を表す
				newRole = null;
			}

			if ((newRole != null && newRole.startsWith("(http://") && newRole.endsWith(")"))
				|| XWandUtils.s_equals2(oldRole, newRole))
				return;

			XMLSchema parent = null;

			// 親スキーマを取得
			XBRLDocument doc = oldLoc.getOwnerXLinkDecl().getOwnerDocument();

			if (doc.getDocumentType() == 2)
				parent = (XMLSchema)doc;
			else
				parent = XWandUtils.getParentSchema(doc);

			// When the owning document gives no schema, the first target schema from the taxonomy
			// editability is used instead, or null if there is no editability.
			if (parent == null)
			{
				TaxonomyEditability editability = m_linkOperator.getTaxonomyEditability();
				parent = (editability != null ? editability.getFirstTargetSchema() : null);
			}

			// リンク要素名を取得
			final String linkElement = "{http://www.xbrl.org/2003/linkbase}label";

			// 新規要素追加コマンドを構築と実行
			DefaultSequenceCommand cmd = null;

			cmd = new DefaultSequenceCommand(m_modifier.getSource(),
				MessageCreator.createMessage("taxeditor.command.editLocRole"));

			cmd.setAbortWhenErrorOccurred(true);

			// roleTypeが存在しなければ、コマンドが自動作成される
			Command roleTypeAddCmd = TaxonomyUtils.getRoleTypeAddCommand(m_modifier.getSource(),
				parent, newRole, linkElement, null, null, m_linkOperator.getTaxonomyEditability());
			if (roleTypeAddCmd != null)
				cmd.addCommand(roleTypeAddCmd);

			// This one locator model, built from the old locator, is shared by the role edit
			// command and the link-information remake command.
			LocatorModel locModel = new LocatorModel(linkModel, info, oldLoc);

			Command locEditCmd = new LocatorRoleEditCommand(m_modifier.getSource(), locModel, newRole);

			cmd.addCommand(locEditCmd);

			// 変更が必要なLocatorが他にあれば
			DefaultValueOptionModel optModel = m_linkOperator.getDefaultValueOptionModel();

			// Related locators are only updated when an option model exists and its sync-role flag
			// is on.
			if (optModel != null && optModel.isSyncResRoleToLinkInfoEnabled())
			{
				Command relatedLocRoleCmd = null;

				relatedLocRoleCmd = new LinkInfoRemakeCommand(this, locModel, newRole,
					m_linkOperator.getTaxonomyEditability(), optModel);

				if (relatedLocRoleCmd != null)
					cmd.addCommand(relatedLocRoleCmd);
			}

			// コマンド実行
			if (m_modifier.executeCommand(cmd) == false)
			{
				return;
			}
		}
		catch (Exception e)
		{
			// Failures are rethrown as IllegalArgumentException carrying only the message of the
			// original exception.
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
		return 100;
	}

	/**
	 * 推奨される幅を返す
	 *
	 * @return 推奨される幅
	 */
	public int getPreferredWidth()
	{
		// The column may shrink to 100 but starts at 200, which leaves room for role URIs.
		return 200;
	}
}
