/*
 * Attribute editor used when several domain-member links are selected, editing only the usable
 * attribute. initializeComponent keeps one link and loads the usable setting from a single
 * attribute list. The array form of createCommand applies that one panel value to each list given,
 * and the single-list form routes through it.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.UsableAttrOnlySettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * domain-memberリンク（複数選択時）のための属性エディタです。
 * 
 */
public class MultipleDomainMemberDimensionAttrEditor extends DimensionAttrEditorBase {

  /** 属性設定用パネル */
  private UsableAttrOnlySettingPanel panel;

  /** ユーザ属性編集の対象 */
  private RelationLinkModel linkModel;

  /**
   * コンストラクタです。
   */
  public MultipleDomainMemberDimensionAttrEditor() {
    panel = new UsableAttrOnlySettingPanel();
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
    // Every command built later uses this one link, whichever attribute list it targets.
    this.linkModel = draggedLink;

    String usable = DimensionalTaxonomyUtils.getUsableAttribute(attrList);
    // A missing usable attribute selects the default option and shows true; a stored value is read
    // with Boolean.valueOf.
    if (usable == null) {
      panel.setUseDefaultValue(true);
      panel.setUsableAttrValue(true);
    } else {
      panel.setUseDefaultValue(false);
      panel.setUsableAttrValue(Boolean.valueOf(usable).booleanValue());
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
    // A one-element array lets both entry points share the loop below.
    return createCommand(owner, new UserAttrList[] { userAttrList });
  }

  /**
   * 属性編集コマンドを作成します。
   *
   * @param owner コマンドのオーナー
   * @param userAttrLists 属性のリストの配列
   * @return 属性編集コマンド
   */
  public Command createCommand(Object owner, UserAttrList[] userAttrLists) {
    DefaultSequenceCommand dsc = new DefaultSequenceCommand(owner, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));

    // 1. usable
    String usable = panel.isUseDefaultValue() ? null : Boolean.valueOf(panel.getUsableAttrValue()).toString();

    // Each list is compared separately. For example, with the panel set to false, lists holding
    // true, nothing and false give an edit, an add and no command, so two commands.
    for (int i = 0; i < userAttrLists.length; i++) {
      UserAttrList attrs = userAttrLists[i];
      Command c = createArcUserAttrEditCommand(owner, linkModel, attrs, "http://xbrl.org/2005/xbrldt",
                                               "usable", usable);
      if (c != null)
        dsc.addCommand(c);

    }
    // An empty array or lists already matching the panel give null.
    if (dsc.getCommandCount() > 0)
      return dsc;
    return null;
  }

}
