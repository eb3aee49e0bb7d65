package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.panel.ActionPanel;

/**
 * <p>
 * 絞り込み条件コンポーネントの基底となるクラスです。
 * 絞り込み条件は、このクラスを継承して作成します。
 * </p>
 */
public abstract class SearchConditionComponent extends ActionPanel
{

  /**
   * <p>
   * 内容が有効かどうかを通知します。
   * </p>
   * 
   * @return 内容が有効かどうか
   */
  public abstract FormValidationEvent getValidationEvent();


  /**
   * <p>
   * このコンポーネントが担っている絞り込みを表す条件を返します。<br>
   * ここでの条件とは、「数値での絞り込み」「キーワード指定での絞り込み」などのことを意味します。
   * </p>
   * 
   * @return 条件の種類を表す名称
   */
  public abstract String getConditionTypeName();


  /**
   * <p>
   * このコンポーネントの表す絞り込み条件を取得します。
   * </p>
   * 
   * @return 絞り込み条件
   */
  public abstract SearchCondition getSearchCondition();


  /**
   * <p>
   * このコンポーネントの表す絞り込み条件を設定し、画面に反映させます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   */
  public abstract void setSearchCondition(SearchCondition condition);


  /**
   * <p>
   * 絞り込み条件がこのコンポーネントで扱えるものかどうかを調べます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   * @return このコンポーネントで扱えるものかどうか
   */
  public abstract boolean isSupportedSearchCondition(SearchCondition condition);


  /**
   * <p>
   * このコンポーネントが選択された時に呼び出されます。 各種別に応じて、適切な動作をここに実装します。
   * 例えば、ListSelectionSearchConditionComponentで値選択ダイアログを
   * 表示したりするのに使われます。
   * </p>
   * <p>
   * このメソッドはデフォルトでは何も実行しません。
   * </p>
   */
  public void selected()
  {
    
  }

}
