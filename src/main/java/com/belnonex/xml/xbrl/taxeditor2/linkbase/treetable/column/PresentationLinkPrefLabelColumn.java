/*
 * Shows and edits the preferredLabel attribute of presentation arcs in a link tree table. Each
 * method resolves the node's link information and reads or changes the value only when its arc is
 * a PresentationArc. For editing, iniEditorComponent finds the schema that is or parents the arc's
 * document and lists a single-space item, the standard label roles and the schema's own label
 * roles, sorting the last through the combo box renderer. setValue turns an empty entry into null
 * and runs an ArcPrefLabelEditCommand through the modifier only when the value actually changes.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPrefLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * 表示アークの属性「preferredLabel」の値を表示するカラムのクラスです。
 *
 */
public final class PresentationLinkPrefLabelColumn extends LinkColumnBase {

  static {
    // Registers the tax editor resource bundle when the class loads, for messages looked up
    // through MessageCreator.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * リンク編集操作オブジェクト及びリンク修正オブジェクトを指定してオブジェクトを構築します。
   *
   * @param linkOperator  リンク編集操作オブジェクト
   * @param modifier      リンク修正オブジェクト
   * @param headerText    カラムヘッダーのテキスト
   */
  public PresentationLinkPrefLabelColumn(LinkOperator linkOperator, LinkModifier modifier, String headerText) {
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
   * 指定されたオブジェクトに対応する表示値を返します。
   *
   * @param object  TreeTableNodeを指定します。
   * @return 表示値を返します。
   */
  public Object getValue(Object object) {
    if ((object != null) && (object instanceof LinkTreeNode)) {
      LinkInformation  linkInfo = ((LinkTreeNode)object).getResolvedLinkInformation();

      if (linkInfo != null) {
        // Arcs of any other kind give null, so their cells stay empty.
        PresentationArc presArc
          = ((linkInfo.getArc() instanceof PresentationArc) ? ((PresentationArc)linkInfo.getArc()) : null);

        if (presArc != null) {
          return presArc.getPreferredLabel();
        }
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

    if ((object == null) || !(object instanceof LinkTreeNode)) {
      return false;
    }

    // The arc type is not checked here; for a non-presentation arc, setValue later returns without
    // making a change.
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
    // Because instanceof is false for null, this single check also rejects null arguments.
    if (!(cmp instanceof JComboBox) || !(object instanceof LinkTreeNode)) {
      return;
    }

    JComboBox comboBox = (JComboBox)cmp;
    // The list is rebuilt on each call; the combo box's editable flag is left as it was.
    comboBox.removeAllItems();
    LinkInformation linkInfo = ((LinkTreeNode)object).getResolvedLinkInformation();

    if (linkInfo != null) {
      PresentationArc presArc
        = ((linkInfo.getArc() instanceof PresentationArc) ? ((PresentationArc)linkInfo.getArc()) : null);

      if (presArc != null) {
        // The owner document of the arc's link declaration is the starting point for finding the
        // schema whose label roles may be offered.
        XBRLDocument xd = presArc.getOwnerXLinkDecl().getOwnerDocument();
        // 文書種別 2 はスキーマ文書
        XMLSchema xs = (xd.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
          ? ((XMLSchema)xd) : XWandUtils.getParentSchema(xd);
        // If no schema is found, no items are added, but the current value is still passed for
        // selection below.
        if (xs != null) {
          // The standard roles are listed in the order returned; only the roles defined in the
          // schema are sorted, with the combo box renderer passed to the sort.
          String[] predefinedRoles =
                  XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "label");
          String[] definedRoles    = sortListItems(
                  XWandUtils.getAvailableRoles(xs, "http://www.xbrl.org/2003/linkbase", "label"), comboBox);

          comboBox.addItem(" ");
          for (int i = 0; i < predefinedRoles.length; i++) {
            comboBox.addItem(predefinedRoles[i]);
          }
          for (int i = 0; i < definedRoles.length; i++) {
            comboBox.addItem(definedRoles[i]);
          }
        }
        // A missing preferredLabel is passed for selection as the empty string instead of null.
        comboBox.setSelectedItem((presArc.getPreferredLabel() == null) ? "" : presArc.getPreferredLabel());
      }
    }
  }

  /**
   * comboBox の中身を ソートし配列にして返します。
   *
   * @param items ComboBoxに追加されるアイテムの配列を指定します。
   * @param comboBox  ComboBox
   * @return  ソートした配列を返します。
   */
  private String[] sortListItems(String[] items, JComboBox comboBox) {
    // Delegates to XWandSwingUtils with the given renderer and casts the result back to a String
    // array.
    return (String[])XWandSwingUtils.sortListItems(items, comboBox.getRenderer());
  }

  /**
   * 指定されたオブジェクトに対して値を設定します。
   *
   * @param object  TreeTableNodeを指定します。
   * @param value   表示アークの属性「preferredLabel」の値を指定します。
   */
  public void setValue(Object object, Object value) {
    try {
      if ((object == null) || !(object instanceof LinkTreeNode)) {
        return;
      }

      LinkTreeNode     node = (LinkTreeNode)object;
      LinkModel   linkModel = getLinkModel(node);
      LinkInformation linkInfo = node.getResolvedLinkInformation();

      if (linkInfo == null) {
        return;
      }

      PresentationArc presArc
        = ((linkInfo.getArc() instanceof PresentationArc) ? ((PresentationArc)linkInfo.getArc()) : null);

      if (presArc == null) {
        return;
      }

      String oldValue = presArc.getPreferredLabel();
      // Converting an empty entry to null lets a cleared cell be compared with, and passed on in
      // place of, an absent preferredLabel.
      String newValue = getInputString(value, true, false);
      if (newValue != null && newValue.length() == 0) {
        newValue = null;
      }

      // Unchanged values return here, so no command is built.
      if (XWandUtils.s_equals2(newValue, oldValue)) {
        return;
      }

      // The ArcModel ties together the link model, the link information and the arc so that the
      // command can locate the arc it changes; the modifier's source is passed to the command as
      // well.
      ArcModel arcModel = new ArcModel(linkModel, linkInfo, presArc);
      ArcPrefLabelEditCommand command = new ArcPrefLabelEditCommand(m_modifier.getSource(), arcModel, newValue);

      if (m_modifier.executeCommand(command)) {
        return;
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
