/*
 * Shows and edits the arcrole of the arc in a tree node's resolved link information, for every
 * LinkTreeNode except ReferenceLinkPartTreeNode. The editor lists the standard arcroles for the
 * arc's element name, then the schema-defined arcroles sorted by renderer. User arcs use their own
 * namespace and local name. The current arcrole is added if it is missing. setValue finds a schema
 * the same way as the role column and runs a sequence command. That sequence is an arcroleType
 * addition when the helper supplies one, followed by the arcrole edit.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcArcroleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * LinkArc→ResolvedLocator→ArcroleURIの表示列。
 * Arcのarcroleを表す。
 * 
 */
public final class LinkArcroleColumn extends LinkColumnBase {
  
  /** Arc要素名 */
  private static final String[] ARCNAMES = {
    "", "presentationArc", "calculationArc", "definitionArc",
    "labelArc", "referenceArc", "footnoteArc"
  };

  /**
   * コンストラクタ。
   */  
  public LinkArcroleColumn(LinkOperator linkOperator,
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
   * @return アークロール
   */
  public Object getValue(Object object) {
    // Reference part nodes are excluded here, in isCellEditable and in setValue, so their cell is
    // always empty and read-only.
    if (object == null || !(object instanceof LinkTreeNode) ||
        (object instanceof ReferenceLinkPartTreeNode))
      return null;

    LinkTreeNode ltn = (LinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    // The arcrole is read from the arc, not from a locator.
    if (linkInfo != null)
      return linkInfo.getArc().getArcrole();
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
    
    if (object == null || !(object instanceof LinkTreeNode) ||
        (object instanceof ReferenceLinkPartTreeNode))
      return false;
    
    LinkTreeNode ltn = (LinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    return m_linkOperator.isEditable(linkInfo);
  }
  /**
   * Arcrole編集機能を実装。
   */
  public void iniEditorComponent(Object object, Component editorComp) {
    if (!(editorComp instanceof JComboBox) ||
        !(object instanceof LinkTreeNode) ||
        (object instanceof ReferenceLinkPartTreeNode)) {
      return;
    }
    JComboBox comboBox = (JComboBox)editorComp;
    comboBox.removeAllItems();
    // The box is editable so that an arcrole not in the list can be typed.
    comboBox.setEditable(true);
    LinkTreeNode ltn = (LinkTreeNode)object;
    LinkInformation linkInfo = ltn.getResolvedLinkInformation();
    if (linkInfo != null) {
      // ----- コンボボックスアイテムを取得
      Arc arc = linkInfo.getArc();
      XBRLDocument doc = arc.getOwnerXLinkDecl().getOwnerDocument();
      XMLSchema schema;
      // The schema is the arc's owning document when that is a schema, else its parent schema.
      // With none found, only the current arcrole is listed.
      if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
        schema = (XMLSchema)doc;
      } else {
        schema = XWandUtils.getParentSchema(doc);
      }
      if (schema != null) {
        // The arc type is used directly as an index into ARCNAMES: type 4 gives "labelArc", and
        // type 0 gives "". A type outside 0 to 6 throws ArrayIndexOutOfBoundsException, which
        // nothing here catches.
        String[] stdArcroles = XWandUtils.getAvailableStdArcroles(
            "http://www.xbrl.org/2003/linkbase", ARCNAMES[arc.getArcType()]);
        String[] arcroles;
        // アーク種別0はユーザ定義アーク
        if (arc.getArcType() == 0) {
          // This cast assumes every type-0 arc is a UserArc, whose namespace and local name
          // replace the linkbase names.
          UserArc userArc = (UserArc)arc;
          arcroles = XWandUtils.getAvailableArcroles(schema,
              userArc.getNamespaceURI(), userArc.getLocalName() );
          arcroles = sortListItems(arcroles, comboBox);
        } else {
          arcroles = XWandUtils.getAvailableArcroles(schema,
              "http://www.xbrl.org/2003/linkbase", ARCNAMES[arc.getArcType()] );
          arcroles = sortListItems(arcroles, comboBox);
        }
        // Standard arcroles come first in their given order, followed by the sorted schema
        // arcroles.
        for (int i = 0; i < stdArcroles.length; i++) {
          comboBox.addItem(stdArcroles[i]);
        }
        for (int i = 0; i < arcroles.length; i++) {
          comboBox.addItem(arcroles[i]);
        }
      }
      // A null arcrole becomes "". It is added when absent from the list so the current value can
      // always be selected.
      String role = (arc.getArcrole() == null) ? "" : arc.getArcrole();
      if (!SwingUtils.contains(comboBox, role)) {
        comboBox.addItem(role);
      }
      comboBox.setSelectedItem(role);
    }
  }
  /**
   * アイテムリストをソートして返す。
   */
  private String[] sortListItems(String[] items, JComboBox comboBox) {
    return (String[])XWandSwingUtils.sortListItems(items, comboBox.getRenderer());
  }
  /**
   * ツリーセル値を設定する。
   * @param object 指定TreeNode
   * @param value アークロール
   */
  public void setValue(Object object, Object value) {
    try {
      if (object == null || !(object instanceof LinkTreeNode) ||
          (object instanceof ReferenceLinkPartTreeNode))
        return;
      // ----- 入力文字列取得
      LinkTreeNode ltn = (LinkTreeNode)object;
      LinkModel linkMdl = getLinkModel(ltn);
      LinkInformation linkInfo = ltn.getResolvedLinkInformation();
      if (linkInfo == null)
        return;
      Arc arc = linkInfo.getArc();
      String currentValue = arc.getArcrole();
      // Unlike the role column, empty input is not mapped to null before the comparison.
      String newValue = getInputString(value, true, true);
      if (XWandUtils.s_equals2(newValue, currentValue)) {
        return;
      }
      // ----- コマンド生成
      XBRLDocument doc = arc.getOwnerXLinkDecl().getOwnerDocument();
      XMLSchema schema;
      if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
        schema = (XMLSchema)doc;
      } else {
        schema = XWandUtils.getParentSchema(doc);
      }
      // The same fallback as the role column: use the first target schema, or keep null when there
      // are no editability settings.
      if (schema == null) {
        TaxonomyEditability te = m_linkOperator.getTaxonomyEditability();
        if (te != null) {
          schema = te.getFirstTargetSchema();
        }
      }
      // The arc's expanded element name, rather than a fixed label QName, is what the arcroleType
      // lookup receives.
      String arcElementQName = XWandUtils.getExpandedArcName(arc);
      final String RESOURCE_QNAME = arcElementQName;
      final String RESOURCE_ROLE_TYPE = "any";
 
      // コマンドを1つのシーケンスコマンドとしてまとめる
      DefaultSequenceCommand sequenceCmd = new DefaultSequenceCommand(
          m_modifier.getSource(),
          MessageCreator.createMessage("taxeditor.command.editArcArcrole"));
      // The arcroleType addition and the arc edit are grouped so they run as one command.
      sequenceCmd.setAbortWhenErrorOccurred(true);
      // arcroleTypeが見つからなかった場合はarcroleTypeのaddコマンドを発行
      Command addRoleTypeCommand = TaxonomyUtils.getArcroleTypeAddCommand(
          m_modifier.getSource(),
          schema, newValue, RESOURCE_QNAME, RESOURCE_ROLE_TYPE, null, null,
          m_linkOperator.getTaxonomyEditability());
      if (addRoleTypeCommand != null) {
        sequenceCmd.addCommand(addRoleTypeCommand);
      }
      // The ArcModel ties the edit to this link model, link information and arc.
      ArcModel arcModel = new ArcModel(linkMdl, linkInfo, arc);
      Command editCmd = new ArcArcroleEditCommand(
          m_modifier.getSource(), arcModel, newValue);
      sequenceCmd.addCommand(editCmd);
      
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
    // The maximum is returned as -1; the minimum is 100 and the preferred width is 200.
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
    // Registers the bundle once at class initialisation, so the "taxeditor.command.editArcArcrole"
    // message can be created in setValue.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
}
