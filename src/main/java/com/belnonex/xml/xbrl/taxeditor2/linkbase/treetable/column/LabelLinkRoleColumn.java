/*
 * Shows and edits the role of the destination locator in a label node's resolved link information,
 * which is the role of the label resource. The editor offers a one-space item, then the standard
 * label roles, then roles available in the owning schema sorted by the box's renderer. setValue
 * turns empty input into null and looks up the schema from the locator's document, falling back to
 * the taxonomy's first target schema. It then runs one sequence command: an optional roleType
 * addition, the locator role edit, and a link-information remake when the default-value option
 * asks for sync. The static block registers the resource bundle used to build the command's
 * message.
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
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * LinkArc→ResolvedLocator→RoleURIの表示列。
 * リソースのroleを表す。
 */
public final class LabelLinkRoleColumn extends LinkColumnBase {

  /**
   * コンストラクタ。
   */  
  public LabelLinkRoleColumn(LinkOperator linkOperator,
                             LinkModifier linkModifier,
                             String id) {
    super(linkOperator, linkModifier, id);
  }

  /**
   * 水平方向の配置を指定する。
   * @return 先頭寄せ
   */
  public int getHorizontalAlignment() {
    return SwingConstants.LEADING;
  }
  /**
   * セルの値を取得する。
   * @param object 指定TreeNode
   * @return 用途区分ロール
   */
  public Object getValue(Object object) {
    if (object == null || !(object instanceof LabelLinkTreeNode))
      return null;

    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    // A node without resolved link information shows an empty cell. The role itself may also be
    // null.
    if (linkInfo != null)
      return linkInfo.getDestLocator().getRole();
    else
      return null;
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
    // Unlike the language and label-text columns, there is no first-entry test here. Any resolved
    // link information the operator accepts is editable.
    return m_linkOperator.isEditable(linkInfo);
  }
  /**
   * role編集用のエディタを初期化する。
   */
  public void iniEditorComponent(Object object, Component editorComp) {
    // instanceof is false for null, so this single test also rejects a null node or editor.
    if (!(editorComp instanceof JComboBox) ||
        !(object instanceof LabelLinkTreeNode)) {
      return;
    }
    JComboBox comboBox = (JComboBox)editorComp;
    comboBox.removeAllItems();
    // The box is editable from the start, so a role not in the list can be typed.
    comboBox.setEditable(true);
    LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    if (linkInfo != null) {
      // ----- コンボボックスアイテムを取得
      Locator loc = linkInfo.getDestLocator();
      XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();
      XMLSchema schema;
      // If the locator's own document is a schema, it is used directly; otherwise its parent
      // schema is used. When neither exists, no items are listed and only the current role is set.
      if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
        schema = (XMLSchema)doc;
      } else {
        schema = XWandUtils.getParentSchema(doc);
      }
      if (schema != null) {
        String[] stdRoles = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "label");
        String[] roles = XWandUtils.getAvailableRoles(schema, "http://www.xbrl.org/2003/linkbase", "label");
        // Only the schema-defined roles are sorted. Standard roles keep the order returned by
        // XWandUtils.
        roles = sortListItems(roles, comboBox);
        // A one-space item heads the list as a blank choice. setValue maps an empty string to
        // null.
        comboBox.addItem(" ");
        for (int i = 0; i < stdRoles.length; i++) {
          comboBox.addItem(stdRoles[i]);
        }
        for (int i = 0; i < roles.length; i++) {
          comboBox.addItem(roles[i]);
        }
      }
      // A null role is shown as empty text. Swing accepts a selection missing from the list
      // because the box is editable.
      comboBox.setSelectedItem((loc.getRole() == null) ? "" : loc.getRole());
    }
  }
  /**
   * アイテムリストをソートして返す。
   */
  private String[] sortListItems(String[] items, JComboBox comboBox) {
    // The cast relies on XWandSwingUtils returning the array as a String[].
    return (String[])XWandSwingUtils.sortListItems(items, comboBox.getRenderer());
  }
  
  /**
   * ツリーセル値を設定する。
   * @param object 指定TreeNode
   * @param value 用途区分ロール
   */
  public void setValue(Object object, Object value) {
    try {
      if (object == null || !(object instanceof LabelLinkTreeNode))
        return;
      // ----- 入力文字列取得
      LabelLinkTreeNode ltn = (LabelLinkTreeNode)object;
      LinkModel linkMdl = getLinkModel(ltn);
      LinkInformation linkInfo = ltn.getResolvedLinkInformation();
      if (linkInfo == null)
        return;
      Locator loc = linkInfo.getDestLocator();
      String currentValue = loc.getRole();
      String newValue = getInputString(value, true, false);
      // Empty input becomes null, so clearing the cell on a locator that has no role compares null
      // with null rather than with "".
      if (newValue != null && newValue.length() == 0) {
        newValue = null;  // 空文字列はnullに。
      }
      if (XWandUtils.s_equals2(currentValue, newValue)) {
        return;
      }
      // ----- コマンド生成
      XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();
      XMLSchema schema;
      if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
        schema = (XMLSchema)doc;
      } 
      else {
        schema = XWandUtils.getParentSchema(doc);
      }
      // When no schema is found from the document, the first target schema of the editability
      // settings is used. If there are no settings, the schema can still be null when passed on.
      if (schema == null) {
        TaxonomyEditability te = m_linkOperator.getTaxonomyEditability();
        if (te != null) {
          schema = te.getFirstTargetSchema();
        }
      }
      // This is the label resource's QName in {namespace}local form, passed to the roleType
      // lookup.
      final String RESOURCE_QNAME = "{http://www.xbrl.org/2003/linkbase}label";
      
      // コマンドを1つのシーケンスコマンドとしてまとめる
      DefaultSequenceCommand sequenceCmd = new DefaultSequenceCommand(
          m_modifier.getSource(),
          MessageCreator.createMessage("taxeditor.command.editLocRole"));
      // The roleType addition, the role edit and the optional remake are grouped so they run as a
      // single command.
      sequenceCmd.setAbortWhenErrorOccurred(true);

      // roleTypeが見つからなかった場合はroleTypeのaddコマンドを発行
      Command addRoleTypeCommand = TaxonomyUtils.getRoleTypeAddCommand(
          m_modifier.getSource(),
          schema, newValue, RESOURCE_QNAME, null, null,
          m_linkOperator.getTaxonomyEditability());
      // The helper may return null, in which case the sequence holds only the edit (and possibly
      // the remake).
      if (addRoleTypeCommand != null) {
        sequenceCmd.addCommand(addRoleTypeCommand);
      }
      // One LocatorModel is shared by the edit and remake commands, so both act on the same
      // locator.
      LocatorModel locmodel = new LocatorModel(linkMdl, linkInfo, loc);
      Command editCmd = new LocatorRoleEditCommand(
          m_modifier.getSource(), locmodel, newValue);
      sequenceCmd.addCommand(editCmd);
      // 用途区分値を変更する際に【既定値】の値も更新する。
      DefaultValueOptionModel defLinkModel =
          m_linkOperator.getDefaultValueOptionModel();
      // The remake is added only when an option model exists and has resource-role sync enabled.
      if (defLinkModel != null &&
          defLinkModel.isSyncResRoleToLinkInfoEnabled()) {
        Command cmdLinkInfoRemake = new LinkInfoRemakeCommand(
            this, locmodel, newValue,
            m_linkOperator.getTaxonomyEditability(), defLinkModel);
        sequenceCmd.addCommand(cmdLinkInfoRemake);
      }
      // ----- コマンド実行
      m_modifier.executeCommand(sequenceCmd);
    } catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }
  /**
   * 最大カラム幅を取得する
   * @return 最大カラム幅
   */
  public int getMaxWidth() {
    // The maximum is returned as -1 rather than a width; the minimum is 100 and the preferred
    // width is 200.
    return -1;
  }
  /**
   * 最小カラム幅を取得する
   * @return 最小カラム幅
   */
  public int getMinWidth() {
    return 100;
  }
  /**
   * デフォルトカラム幅を取得する
   * @return デフォルトカラム幅
   */
  public int getPreferredWidth() {
    return 200;
  }

  // Initialize messages
  static {
    // This runs once at class initialisation, before setValue builds the
    // "taxeditor.command.editLocRole" message.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
}
