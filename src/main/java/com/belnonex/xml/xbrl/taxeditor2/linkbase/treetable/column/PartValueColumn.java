/*
 * Shows and edits the value of a part of a reference in a reference link tree. Only
 * ReferenceLinkPartTreeNode objects have a value here; for them getValue reads the part's value,
 * and isCellEditable also requires the node's resolved link information to be the first entry of
 * its link information list. iniEditorComponent fills an editable combo box from the link
 * operator's auto-complete data under the "part.value" key. setValue asks the reference link
 * operator for an edit command, runs it through the modifier and, on success, records the new
 * value under that same key.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * パートのvalue値の表示を表すカラムクラスです。
 *
 */
public final class PartValueColumn extends LinkColumnBase {

  /**
   * リンク編集操作オブジェクト及びリンク修正オブジェクトを指定してオブジェクトを構築します。
   *
   * @param linkOperator  リンク編集操作オブジェクト
   * @param modifier      リンク修正オブジェクト
   * @param headerText    カラムヘッダーのテキスト
   */
  public PartValueColumn(LinkOperator linkOperator, LinkModifier modifier, String headerText) {
    super(linkOperator, modifier, headerText);
  }

  /**
   * カラムテキストの水平方向の配置を表す値を返します。
   *
   * @return  カラムテキストの水平方向の配置を表す値を返します。
   */
  public int getHorizontalAlignment() {
    return 10;
  }

  /**
   * 指定されたTreeTableNodeに対応する表示値を返します。
   *
   * @param object  TreeTableNodeを指定します。
   * @return        表示値を返します。
   */
  public Object getValue(Object object) {
    // Null and any other node type leave the cell empty.
    if ((object != null) && (object instanceof ReferenceLinkPartTreeNode)) {
      Part part = ((ReferenceLinkPartTreeNode)object).getPart();
      return part.getValue();
    }
    return null;
  }

  /**
   * 指定されたオブジェクトに対して編集可能かどうかを示す値を返します。
   *
   * @param object  編集の対象となるオブジェクトを指定します。
   * @return  編集可能な場合はtrue、編集不可の場合はfalseを返します。
   */
  public boolean isCellEditable(Object object) {
    // Without a modifier no edit command could be executed, so no cell is editable.
    if (m_modifier == null) {
     return  false;
    }

    if ((object == null) || !(object instanceof ReferenceLinkPartTreeNode)) {
      return false;
    }

    ReferenceLinkPartTreeNode       node = (ReferenceLinkPartTreeNode)object;
    LinkInformation         linkInfo = node.getResolvedLinkInformation();
    LinkInformationList linkInfoList = node.getLinkInformationList();

    // The resolved link must be the very same object (identity, not equals) as the first list
    // entry; a null or empty list makes the cell read only. For example, a node whose list holds
    // [a, b] and resolves to b cannot be edited.
    return  m_linkOperator.isEditable(linkInfo) &&
            (linkInfoList != null) && (linkInfoList.size() > 0) &&
            (linkInfoList.get(0) == linkInfo);
  }

  /**
   * コンポーネントエディタを初期化します。
   *
   * @param object  TreeTableNodeを指定します。
   * @param cmp     コンポーネント
   */
  public void iniEditorComponent(Object object, Component cmp) {
    if ((cmp == null) || !(cmp instanceof JComboBox)) {
      return;
    }

    JComboBox comboBox = (JComboBox)cmp;
    // Clearing and disabling editing first means a non-part node, or one the operator refuses,
    // leaves an empty read-only combo box.
    comboBox.removeAllItems();
    comboBox.setEditable(false);

    if ((object != null) && (object instanceof ReferenceLinkPartTreeNode)) {
      ReferenceLinkPartTreeNode       node = (ReferenceLinkPartTreeNode)object;
      LinkInformation         linkInfo = node.getResolvedLinkInformation();

      if (m_linkOperator.isEditable(linkInfo)) {
        // Suggestions come from the "part.value" auto-complete data with the part's current value
        // passed in; free typing is enabled only after that.
        m_linkOperator.getAutoCompleteManager().initJComboBox(comboBox, "part.value", node.getPart().getValue());
        comboBox.setEditable(true);
      }
    }
  }

  /**
   * 指定されたオブジェクトに対して値を設定します。
   *
   * @param object  TreeTableNodeを指定します。
   * @param value   パートのvalueとします。
   */
  public void setValue(Object object, Object value) {
    try {
      if ((object == null) || !(object instanceof ReferenceLinkPartTreeNode)) {
        return;
      }

      ReferenceLinkPartTreeNode node = (ReferenceLinkPartTreeNode)object;
      Part                part = node.getPart();
      String         oldValue = part.getValue();
      // Both getInputString flags are false here, and isSameText then decides whether the entry
      // changes the part at all.
      String         newValue = getInputString(value, false, false);

      if (isSameText(oldValue, newValue)) {
        return;
      }

      // The cast requires the operator given to this column to be a ReferenceLinkOperator;
      // otherwise the ClassCastException is turned into an IllegalArgumentException by the catch
      // below.
      Command  command = ((ReferenceLinkOperator)m_linkOperator).editPartValue(
                          node.getXLinkRole(),
                          node.getElementDecl(),
                          node.getReference(),
                          part,
                          newValue);

      // The auto-complete data is updated only when the command reports success, so rejected edits
      // are not stored for later suggestion.
      if (m_modifier.executeCommand(command)) {
        AutoCompleteManager autoCompleteManager = m_linkOperator.getAutoCompleteManager();
        autoCompleteManager.register("part.value", autoCompleteManager.getHistory("part.value", newValue));
      }
    } catch(Exception e) {
      // Every failure, including one from the operator or modifier, reaches the caller as an
      // IllegalArgumentException carrying only the original message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * カラムの最大幅を返します。
   *
   *  <PRE>
   *  -1以下の場合は制限しません。
   *  </PRE>
   *
   * @return 最大幅を返します。
   */
  public int getMaxWidth() {
    // With no maximum, a minimum of 100 and a preferred width of 200, the column opens at 200, can
    // grow freely and never shrinks below 100.
    return -1;
  }

  /**
   * カラムの最小幅を返します。
   *
   *  <PRE>
   *  -1以下の場合は制限しません。
   *  </PRE>
   *
   * @return 最小幅を返します。
   */
  public int getMinWidth() {
    return 100;
  }

  /**
   * カラムの適正な幅を返します。
   *
   *  <PRE>
   *  -1以下の場合はデフォルトの幅が適用されます。
   *  </PRE>
   *
   * @return 適正な幅を返します。
   */
  public int getPreferredWidth() {
    return 200;
  }
}
