/*
 * Attribute editor for a hypercube-dimension link that edits only the targetRole attribute.
 * initializeComponent stores the dragged link, offers as candidates the roles holding
 * dimension-domain arcs below the link's child, and shows the stored target role. createCommand
 * then compares the panel's role with the attribute list and wraps any resulting add, edit or
 * remove command.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.TargetRoleAttrSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * hypercube-dimensionリンクのための属性エディタです。
 * 
 */
public class HypercubeDimensionDimensionAttrEditor extends DimensionAttrEditorBase {

  /** 属性設定用パネル */
  private TargetRoleAttrSettingPanel panel;

  /** ユーザ属性編集の対象 */
  private RelationLinkModel linkModel;

  /**
   * コンストラクタです。
   */
  public HypercubeDimensionDimensionAttrEditor() {
    panel = new TargetRoleAttrSettingPanel();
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
    // createCommand builds its arc models from this stored link.
    this.linkModel = draggedLink;

    // The link's own role is left out of these candidates, and an empty result still gives the
    // panel an array.
    String[] targetRoleCandidates = getTargetRolesContainsArc(this.linkModel, "http://xbrl.org/int/dim/arcrole/dimension-domain");

    panel.setTaxonomySet(taxonomySet);
    panel.setEditorView(editorView);
    panel.setTargetRoleCandidates(targetRoleCandidates);

    // 1. targetRole
    String targetRole = DimensionalTaxonomyUtils.getTargetRoleAttribute(attrList);
    // A null role here means the link currently has no targetRole attribute.
    panel.setTargetRole(targetRole);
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
    // A null panel role removes a stored attribute, an equal role yields no command, and a new
    // role on an unset attribute adds it.
    Command c = createArcUserAttrEditCommand(owner, linkModel, userAttrList, "http://xbrl.org/2005/xbrldt",
                                             "targetRole", targetRole);
    if (c != null)
      dsc.addCommand(c);

    // Returns null rather than an empty sequence when the role is unchanged.
    if (dsc.getCommandCount() > 0)
      return dsc;
    return null;
  }

}
