/*
 * Shows and edits the xml:lang of the label held by a LabelLinkTreeNode. The cell value comes from
 * the label's language. Editing is open only when a modifier exists and the operator accepts the
 * node's resolved link information. That information must also be the very first entry of the
 * node's link information list. A change goes through LabelLinkOperator as a command. Only when
 * that command succeeds is the code added to the "label.lang" auto-complete history.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * 標準ラベルまたは用途区分ラベル(Label)のxml:lang列。
 */
public final class LabelLinkLangColumn extends LinkColumnBase {
  
  /**
   * コンストラクタ。
   */  
  public LabelLinkLangColumn(LinkOperator linkOperator,
                             LinkModifier linkModifier,
                             String id) {
    super(linkOperator, linkModifier, id);
  }
  
  /**
   * 水平方向の配置を指定する。
   * @return 中央寄せ
   */
  public int getHorizontalAlignment() {
    return SwingConstants.CENTER;
  }
  /**
   * セルの値を取得する。
   * @param object 指定TreeNode
   * @return 言語コード
   */
  public Object getValue(Object object) {
    // Cells of any other node type stay empty, so this column shows a language only on label
    // nodes.
    if (object == null || !(object instanceof LabelLinkTreeNode))
      return null;
    
    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
    return ltn.getLabel().getLanguage();
  }
  /**
   * セルの編集可否を返す。
   * @param object 指定TreeNode
   * @return 編集可否
   */
  public boolean isCellEditable(Object object) {
    if (m_modifier == null)
      return false;
    
    if (object == null || !(object instanceof LabelLinkTreeNode))
      return false;
    
    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    LinkInformationList linkInfoList = ltn.getLinkInformationList();
    // The first-entry test uses identity (==), not equals. A label reached through the second or a
    // later entry of the list therefore stays read-only even when the operator would allow it.
    return (m_linkOperator.isEditable(linkInfo) &&
        linkInfoList != null &&
        linkInfoList.size() > 0  && linkInfoList.get(0) == linkInfo);
  }
  /**
   * セルエディタを初期化する。
   * @param object 指定TreeNode
   * @param editorComp エディタコンポーネント
   */
  public void iniEditorComponent(Object object, Component editorComp) {
    if (editorComp == null || !(editorComp instanceof JComboBox))
      return;

    JComboBox comboBox = (JComboBox)editorComp;
    // The box is emptied and locked before the node type is checked. If the method returns early,
    // the editor is left empty and read-only.
    comboBox.removeAllItems();
    comboBox.setEditable(false);

    if (object == null || !(object instanceof LabelLinkTreeNode))
      return;

    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;

    // アイテム設定
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    // The current language is always added as an item, so a read-only cell still shows its value
    // in the box.
    comboBox.addItem(ltn.getLabel().getLanguage());
    
    if (m_linkOperator.isEditable(linkInfo)) {
      AutoCompleteManager acm = m_linkOperator.getAutoCompleteManager();
      // Candidates under the key "label.lang" come from LocaleUtils.LANGUAGE_CODES, seeded with
      // the current language. Typing is only enabled after this setup, and only for editable link
      // information.
      acm.initJComboBox(comboBox,
                        "label.lang",
                        LocaleUtils.LANGUAGE_CODES,
                        ltn.getLabel().getLanguage());
      comboBox.setEditable(true);
    }
  }
  /**
   * ツリーセル値を設定する。
   * @param object 指定TreeNode
   * @param value 言語コード
   */
  public void setValue(Object object, Object value) {
    try {
      if (object == null || !(object instanceof LabelLinkTreeNode))
        return;
      // ----- 入力文字列取得
      LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
      String xLinkRole = ltn.getXLinkRole();
      ElementDecl elemDecl = ltn.getElementDecl();
      Label label = ltn.getLabel();
      String current = label.getLanguage();
      String langCode = getInputString(value, true, true);
      // An unchanged code leaves early, so no command runs and the history is untouched.
      if (isSameText(current, langCode)) {  // 変更なし
        return;
      }
      // ----- 変更確定処理
      Command command = ((LabelLinkOperator)m_linkOperator).editResourceLanguage(
          xLinkRole, elemDecl, label, langCode);
      // History is recorded only when executeCommand reports success, so rejected codes are not
      // offered again.
      if (m_modifier.executeCommand(command)) {
        AutoCompleteManager acm = m_linkOperator.getAutoCompleteManager();
        acm.register("label.lang",
            acm.getHistory("label.lang", langCode));
      }
    }
    catch (Exception e) {
      // Every failure surfaces as IllegalArgumentException carrying only the original message. The
      // original exception is not attached as the cause.
      throw new IllegalArgumentException(e.getMessage());
    }
  }
  /**
   * 最大カラム幅を取得する
   * @return 最大カラム幅
   */
  public int getMaxWidth() {
    // The width is held between 64 and 80, and the preferred width equals the minimum of 64.
    return 80;
  }
  /**
   * 最小カラム幅を取得する
   * @return 最小カラム幅
   */
  public int getMinWidth() {
    return 64;
  }
  /**
   * デフォルトカラム幅を取得する
   * @return デフォルトカラム幅
   */
  public int getPreferredWidth() {
    return 64;
  }
}
