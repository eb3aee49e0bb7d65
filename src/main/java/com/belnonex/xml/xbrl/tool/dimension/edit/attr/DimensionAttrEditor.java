package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * ディメンション用ユーザ属性エディタのインターフェースです。
 * 
 */
public interface DimensionAttrEditor {

  /**
   * ユーザ属性編集用コンポーネントを取得します。
   *
   * @return ユーザ属性編集用コンポーネント
   */
  public JComponent getEditComponent();

  /**
   * フォームバリデータを取得します。
   *
   * @return フォームバリデータ
   */
  public FormValidator getFormValidator();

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
                                  TaxonomySet taxonomySet, EditorView editorView);

  /**
   * 属性編集コマンドを作成します。
   *
   * @param owner コマンドのオーナー
   * @param attrList 属性のリスト
   * @return 属性編集コマンド
   */
  public Command createCommand(Object owner, UserAttrList attrList);
}
