/*
 * Attribute editor for a has-hypercube link, covering targetRole, contextElement and closed
 * through one settings panel that also acts as the form validator. initializeComponent stores the
 * dragged link, offers roles holding hypercube-dimension arcs as targets and loads the three
 * current values. createCommand compares each panel value with the attribute list in the same
 * order and bundles only the resulting commands.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.HasHypercubeAttrSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * has-hypercubeリンクのための属性エディタです。
 * 
 */
public class HasHypercubeDimensionAttrEditor extends DimensionAttrEditorBase {

  /** 属性設定用パネル */
  private HasHypercubeAttrSettingPanel panel;

  /** ユーザ属性編集の対象 */
  private RelationLinkModel linkModel;

  /**
   * コンストラクタです。
   */
  public HasHypercubeDimensionAttrEditor() {
    panel = new HasHypercubeAttrSettingPanel();
  }

  /**
   * ユーザ属性編集用コンポーネントを取得します。
   *
   * @return ユーザ属性編集用コンポーネント
   */
  public JComponent getEditComponent() {
    return panel;
  }

  /**
   * フォームバリデータを取得します。
   *
   * @return フォームバリデータ
   */
  public FormValidator getFormValidator() {
    return panel;
  }

  /**
   * ダイアログを初期化します。
   *
   * @param attrList 属性のリスト
   * @param draggedLink ドラッグされたリンク
   * @param isDraggedLinkContinuedForward ドラッグされたリンクが親方向へ延長するものかどうか
   * @param taxonomySet 対象タクソノミセット
   * @param editorView エディタビュー
   */
  public void initializeComponent(UserAttrList attrList, RelationLinkModel draggedLink, boolean isDraggedLinkContinuedForward,
                                  TaxonomySet taxonomySet, EditorView editorView) {
    // Candidates are roles that hold hypercube-dimension arcs below this link's child, excluding
    // its own role.
    String[] roleList = getTargetRolesContainsArc(draggedLink, "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
    this.linkModel = draggedLink;

    panel.setTaxonomySet(taxonomySet);
    panel.setEditorView(editorView);
    panel.setTargetRoleCandidates(roleList);

    // 1. targetRole
    String targetRole = DimensionalTaxonomyUtils.getTargetRoleAttribute(attrList);
    panel.setTargetRole(targetRole);

    // 2. contextElement
    String contextElement = DimensionalTaxonomyUtils.getContextElementAttribute(attrList);
    // has-hypercubeはcontextElementを必ず指定しなければいけない
    if (isDraggedLinkContinuedForward) {
      // When the link continues forward, the empty choice is hidden and a missing contextElement
      // becomes segment, so the panel always holds a value.
      panel.setShowEmptyContextElement(false);
      if (contextElement == null)
        panel.setContextElementAttrValue("segment");
      else
        panel.setContextElementAttrValue(contextElement);
    } else {
      // Otherwise the empty choice is shown only when no value is stored, and a null value is
      // passed through unchanged.
      panel.setShowEmptyContextElement(contextElement == null);
      panel.setContextElementAttrValue(contextElement);
    }

    // 3. closed
    String closed = DimensionalTaxonomyUtils.getClosedAttribute(attrList);
    // A missing closed attribute selects the default option and shows false.
    if (closed == null) {
      panel.setUseDefaultValue(true);
      panel.setClosedAttrValue(false);
    } else {
      panel.setUseDefaultValue(false);
      panel.setClosedAttrValue(Boolean.valueOf(closed).booleanValue());
    }
  }

  /**
   * 属性編集コマンドを作成します。
   *
   * @param owner コマンドのオーナー
   * @param userAttrList 属性のリスト
   * @return 属性編集コマンド
   */
  public Command createCommand(Object owner, UserAttrList userAttrList) {
    DefaultSequenceCommand dsc = new DefaultSequenceCommand(owner, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));

    // 1. targetRole
    String targetRole = panel.getTargetRole();
    Command c = createArcUserAttrEditCommand(owner, linkModel, userAttrList, "http://xbrl.org/2005/xbrldt",
                                             "targetRole", targetRole);
    if (c != null)
      dsc.addCommand(c);

    // 2. contextElement
    String contextElementAttrValue = panel.getContextElementAttrValue();
    // A null panel value removes a stored contextElement, and an unchanged one yields no command.
    c = createArcUserAttrEditCommand(owner, linkModel, userAttrList, "http://xbrl.org/2005/xbrldt",
                                     "contextElement", contextElementAttrValue);
    if (c != null)
      dsc.addCommand(c);

    // 3. closed
    String closed = panel.isUseDefaultValue() ? null : Boolean.valueOf(panel.getClosedAttrValue()).toString();
    // The default option yields null, which removes a stored closed attribute; otherwise "true" or
    // "false" is compared with the stored value.
    c = createArcUserAttrEditCommand(owner, linkModel, userAttrList, "http://xbrl.org/2005/xbrldt",
                                     "closed", closed);
    if (c != null)
      dsc.addCommand(c);

    // Null means none of the three attributes changed.
    if (dsc.getCommandCount() > 0)
      return dsc;
    return null;
  }

}
