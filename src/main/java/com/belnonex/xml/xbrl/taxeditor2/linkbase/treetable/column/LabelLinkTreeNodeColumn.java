/*
 * Shows and edits the text of a label as the tree cell of a label linkbase tree table. The base
 * class takes only the operator, so the modifier is kept in this class's own field. The editor is
 * a combo box with the current label text, plus auto-completion under "label.text" when the
 * operator allows editing. setValue sends the new text through LabelLinkOperator and adds it to
 * history only after the command succeeds. Editing follows the same first-entry rule as the
 * language column.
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
 * ラベル列。
 * 標準ラベルリンクまたは用途区分ラベルリンクのラベル列。
 * ツリーノードのセルに表示する。
 */
public final class LabelLinkTreeNodeColumn extends TreeNodeColumn {
  
  /** リンク情報変更モデル */
  private LinkModifier _modifier;
  
  /**
   * コンストラクタ。
   */  
  public LabelLinkTreeNodeColumn(LinkOperator linkOperator,
                            LinkModifier linkModifier,
                            String id) {
    super(linkOperator, id);
    _modifier = linkModifier;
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
    comboBox.removeAllItems();
    // The box is cleared and locked before the node check, so an early return leaves it empty and
    // read-only.
    comboBox.setEditable(false);

    if (object == null || !(object instanceof LabelLinkTreeNode))
      return;

    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;

    // アイテム設定
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    // The label's content is shown as one string from getLabelElementsAsString. The same string is
    // later compared in setValue.
    comboBox.addItem(ltn.getLabel().getLabelElementsAsString());
    
    if (m_linkOperator.isEditable(linkInfo)) {
      AutoCompleteManager acm = m_linkOperator.getAutoCompleteManager();
      // No fixed candidate list is passed, only the key and the current text, so suggestions come
      // from the "label.text" history.
      acm.initJComboBox(comboBox,
                        "label.text",
                        ltn.getLabel().getLabelElementsAsString());
      comboBox.setEditable(true);
    }
  }
  /**
   * ツリーセル値を設定する。
   * @param object 指定TreeNode
   * @param value ラベルdocument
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
      String current = label.getLabelElementsAsString();
      // The single-argument getInputString is used here, unlike the flagged form in the language
      // column.
      String text = getInputString(value);
      if (isSameText(current, text)) {  // 変更なし
        return;
      }
      // ----- 変更確定処理
      Command command = ((LabelLinkOperator)m_linkOperator).editLabelText(
          xLinkRole, elemDecl, label, text);
      // History is updated only when the command succeeds.
      if (_modifier.executeCommand(command)) {
        AutoCompleteManager acm = m_linkOperator.getAutoCompleteManager();
        acm.register("label.text",
            acm.getHistory("label.text", text));
      }
    }
    catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }
  /**
   * セルの編集可否を返す。
   * @param object 指定TreeNode
   * @return 編集可否
   */
  public boolean isTreeCellEditable(Object object) {
    if (_modifier == null)
      return false;
    
    if (object == null || !(object instanceof LabelLinkTreeNode))
      return false;
    
    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    LinkInformationList linkInfoList = ltn.getLinkInformationList();
    // An identity test against the first list entry: a label reached through any later entry stays
    // read-only.
    return (m_linkOperator.isEditable(linkInfo) &&
            linkInfoList != null &&
            linkInfoList.size() > 0  && linkInfoList.get(0) == linkInfo);
  }
}
