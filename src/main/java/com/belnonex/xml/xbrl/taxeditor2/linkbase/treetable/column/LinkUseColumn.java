/*
 * Displays and edits the use attribute of the arc behind a link tree node in a tree table column.
 * getValue reads the use value from the node's resolved link information, and getValueAsString
 * turns it into text. iniEditorComponent uses that text to preselect one of two fixed choices in a
 * combo box. setValue compares the entered text with the current value and, only when it differs,
 * wraps the arc in an ArcModel and runs an ArcUseEditCommand through the modifier. Reference part
 * nodes are rejected by each of these methods, so they never show or change a use value.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ArcUseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * アークの属性「use」の値を表示するカラムのクラスです。
 *
 */
public final class LinkUseColumn extends LinkColumnBase {

  static {
    // Registers the tax editor resource bundle when the class loads, so the message key used in
    // the error path of setValue can be resolved.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * リンク編集操作オブジェクト及びリンク修正オブジェクトを指定してオブジェクトを構築します。
   *
   * @param linkOperator  リンク編集操作オブジェクト
   * @param modifier      リンク修正オブジェクト
   * @param headerText    カラムヘッダーのテキスト
   */
  public LinkUseColumn(LinkOperator linkOperator, LinkModifier modifier, String headerText) {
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
   * 指定されたオブジェクトに対応する表示値を文字列として返します。
   *
   * @param object  TreeTableNodeを指定します。
   * @return        表示値を文字列で返します。
   */
  public String getValueAsString(Object object) {
    // Yields null rather than the text "null" when there is no value, which lets
    // iniEditorComponent skip its selection step.
    Object value = getValue(object);
    return (value != null) ?  value.toString(): null;
  }

  /**
   * 指定されたオブジェクトに対応する表示値を返します。
   *
   * @param object  TreeTableNodeを指定します。
   * @return 表示値を返します。
   */
  public Object getValue(Object object) {
    // Only link tree nodes that are not reference part nodes are read; null, other objects and
    // part nodes all give null.
    if ((object != null) &&
        (object instanceof LinkTreeNode) && !(object instanceof ReferenceLinkPartTreeNode)) {

      LinkInformation  linkInfo = ((LinkTreeNode)object).getResolvedLinkInformation();

      if (linkInfo != null) {
        // The value comes from the arc held by the resolved link information, not from the node
        // itself.
        return linkInfo.getArc().getUse();
      }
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
    // Without a modifier no edit command could be executed, so every cell is read only.
    if (m_modifier == null) {
     return  false;
    }

    if ((object == null) ||
        !(object instanceof LinkTreeNode) || (object instanceof ReferenceLinkPartTreeNode)) {
      return false;
    }

    // A null link information is passed on as is, leaving the decision for that case to the link
    // operator.
    LinkInformation linkInfo = ((LinkTreeNode)object).getResolvedLinkInformation();

    return  m_linkOperator.isEditable(linkInfo);
  }

  /**
   * コンポーネントエディタを初期化します。
   *
   * @param object  TreeTableNodeを指定します。
   * @param cmp     コンポーネント
   */
  public void iniEditorComponent(Object object, Component cmp) {
    if ((cmp == null) ||
        !(cmp instanceof JComboBox) ||
        !(object instanceof LinkTreeNode) || (object instanceof ReferenceLinkPartTreeNode)) {
      return;
    }

    JComboBox comboBox = (JComboBox)cmp;
    // Clearing first keeps a combo box that is initialized more than once from collecting
    // duplicate entries.
    comboBox.removeAllItems();
    // Turning off editing limits the user to the two listed values.
    comboBox.setEditable(false);
    comboBox.addItem("optional");
    comboBox.addItem("prohibited");

    String value = getValueAsString(object);
    // When the arc has no use value, no explicit selection is made and the combo box keeps
    // whatever selection adding the items left it with.
    if (value != null) {
      comboBox.setSelectedItem(value);
    }
  }

  /**
   * 指定されたオブジェクトに対して値を設定します。
   *
   * @param object  TreeTableNodeを指定します。
   * @param value   アークの属性「use」の値を指定します。
   */
  public void setValue(Object object, Object value) {
    try {
      if ((object == null) ||
          !(object instanceof LinkTreeNode) || (object instanceof ReferenceLinkPartTreeNode)) {
        return;
      }

      LinkTreeNode     node = (LinkTreeNode)object;
      LinkModel   linkModel = getLinkModel(node);
      LinkInformation linkInfo = node.getResolvedLinkInformation();

      if (linkInfo == null) {
        return;
      }

      Arc  arc = linkInfo.getArc();
      String oldValue = arc.getUse();
      // A null result from getInputString means no usable input, and the method returns without
      // change.
      String newValue = getInputString(value, true, true);

      // Null or unchanged input returns early, so no command is built for an edit that changes
      // nothing.
      if ((newValue == null) || newValue.equals(oldValue)) {
        return;
      }

      ArcModel arcModel = new ArcModel(linkModel, linkInfo, arc);
      ArcUseEditCommand command = new ArcUseEditCommand(m_modifier.getSource(), arcModel, newValue);

      if (m_modifier.executeCommand(command)) {
        return;
      }

    } catch(NumberFormatException e) {
      // A NumberFormatException is reported with the localized invalid-input message quoting the
      // entered text; any other exception becomes an IllegalArgumentException carrying only its
      // message.
      throw new IllegalArgumentException(
        MessageCreator.createMessage("taxeditor.msg.invalidInputValue", new String[] {getInputString(value, true, true)}));

    } catch(Exception e) {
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
    return 64;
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
    return 48;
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
    // Maximum and preferred widths are both 64, so the column starts at its widest and can only
    // shrink, down to the minimum of 48.
    return 64;
  }
}
