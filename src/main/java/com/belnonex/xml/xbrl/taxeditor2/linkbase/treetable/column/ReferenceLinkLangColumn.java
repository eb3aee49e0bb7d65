/*
 * Shows and edits the language of a reference in a reference link tree table. It applies only to
 * ReferenceLinkTreeNode objects that are not ReferenceLinkPartTreeNode objects, so part rows show
 * no language. Editing requires a modifier, an editable resolved link, and that link being the
 * first entry of the node's link information list. The editor combo box is filled from the
 * "reference.lang" auto-complete data together with LocaleUtils language codes. setValue asks the
 * reference link operator for a language edit command, executes it and, on success, records the
 * new language under that same key.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * リファレンスの言語の表示を表すカラムクラスです。
 *
 */
public final class ReferenceLinkLangColumn extends LinkColumnBase {

  /**
   * リンク編集操作オブジェクト及びリンク修正オブジェクトを指定してオブジェクトを構築します。
   *
   * @param linkOperator  リンク編集操作オブジェクト
   * @param modifier      リンク修正オブジェクト
   * @param headerText    カラムヘッダーのテキスト
   */
  private ReferenceLinkLangColumn(LinkOperator linkOperator, LinkModifier modifier, String headerText) {
    // Being private, this constructor can be called only from code inside this class.
    super(linkOperator, modifier, headerText);
  }

  /**
   * カラムテキストの水平方向の配置を表す値を返します。
   *
   * @return  カラムテキストの水平方向の配置を表す値を返します。
   */
  public int getHorizontalAlignment() {
    return 0;
  }

  /**
   * 指定されたTreeTableNodeに対応する表示値を返します。
   *
   * @param object  TreeTableNodeを指定します。
   * @return        表示値を返します。
   */
  public Object getValue(Object object) {
    // Part nodes are rejected by a separate check, so only reference rows read the reference's
    // language.
    if ((object != null) && (object instanceof ReferenceLinkTreeNode) && !(object instanceof ReferenceLinkPartTreeNode)) {
      return ((ReferenceLinkTreeNode)object).getReference().getLanguage();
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
        !(object instanceof ReferenceLinkTreeNode) || (object instanceof ReferenceLinkPartTreeNode)) {
      return false;
    }

    ReferenceLinkTreeNode           node = (ReferenceLinkTreeNode)object;
    LinkInformation         linkInfo = node.getResolvedLinkInformation();
    LinkInformationList linkInfoList = node.getLinkInformationList();

    // The resolved link must be the very same object as the first list entry; a null or empty list
    // makes the cell read only. For example, a node whose list holds [a, b] and resolves to b
    // cannot be edited.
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
    // Clearing and disabling editing first means a rejected node leaves an empty read-only combo
    // box.
    comboBox.removeAllItems();
    comboBox.setEditable(false);

    if ((object != null) &&
        (object instanceof ReferenceLinkTreeNode) && !(object instanceof ReferenceLinkPartTreeNode)) {
      ReferenceLinkTreeNode   node = (ReferenceLinkTreeNode)object;
      LinkInformation linkInfo = node.getResolvedLinkInformation();
      // The current language is added before anything else, so it is listed even when the link is
      // not editable and no suggestions are loaded.
      comboBox.addItem(node.getReference().getLanguage());

      if (m_linkOperator.isEditable(linkInfo)) {
        // For editable links the auto-complete manager fills the list from the "reference.lang"
        // data and the language code table, with the current language passed in, and typing is
        // then enabled.
        m_linkOperator.getAutoCompleteManager()
                      .initJComboBox(comboBox, "reference.lang", LocaleUtils.LANGUAGE_CODES, node.getReference().getLanguage());
        comboBox.setEditable(true);
      }
    }
  }

  /**
   * 指定されたオブジェクトに対して値を設定します。
   *
   * @param object  TreeTableNodeを指定します。
   * @param value   リファレンスの言語
   */
  public void setValue(Object object, Object value) {
    try {
      if ((object == null) ||
          !(object instanceof ReferenceLinkTreeNode) || (object instanceof ReferenceLinkPartTreeNode)) {
        return;
      }

      ReferenceLinkTreeNode node = (ReferenceLinkTreeNode)object;
      String                      arcRole = node.getXLinkRole();
      ElementDecl      elementDecl = node.getElementDecl();
      Reference            reference = node.getReference();
      String                 oldValue = reference.getLanguage();
      // getInputString normalizes the entry, and isSameText then decides whether it changes the
      // language at all.
      String                 newValue = getInputString(value, true, true);

      if (isSameText(oldValue, newValue)) {
        return;
      }

      // The cast requires the operator to be a ReferenceLinkOperator; otherwise the
      // ClassCastException is turned into an IllegalArgumentException by the catch below.
      Command  command = ((ReferenceLinkOperator)m_linkOperator)
                            .editResourceLanguage(arcRole, elementDecl, reference, newValue);
      // The new language is recorded for auto-completion only when the command reports success.
      if (m_modifier.executeCommand(command)) {
        AutoCompleteManager autoCompleteManager = m_linkOperator.getAutoCompleteManager();
        autoCompleteManager.register("reference.lang",
                                     autoCompleteManager.getHistory("reference.lang", newValue));
      }

    } catch(Exception e) {
      // Every failure reaches the caller as an IllegalArgumentException carrying only the original
      // message.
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
    // The column is bounded between 64 and 80 pixels wide and starts at its minimum of 64.
    return 80;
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
    return 64;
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
    return 64;
  }
}
