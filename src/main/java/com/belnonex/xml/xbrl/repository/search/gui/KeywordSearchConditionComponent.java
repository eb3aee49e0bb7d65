/*
 * Offers a 30-column keyword field, a regular-expression check box and a Clear button for
 * filtering one field by text, backed by a single KeywordSearchCondition. Enter in the field and
 * the Clear button fire the panel's action event; the check box has no listener of its own.
 * setSearchCondition copies keyword and regex flag in and shows them through updateComponents.
 * getSearchCondition copies the widgets back into the same condition and returns it.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.KeywordSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * <p>
 * キーワード検索による絞り込みを行う、{@link SearchConditionComponent}の実装クラスです。
 * </p>
 */
public class KeywordSearchConditionComponent extends SearchConditionComponent
{

  private JTextField keywordField;

  private JCheckBox useRegExpCheckBox;

  /**
   * Shared between reads and writes: every getSearchCondition call returns this same object after
   * overwriting its keyword and flag.
   */
  private KeywordSearchCondition condition;

  private JButton clearButton;


  /**
   * <p>
   * インスタンスを生成します。
   * </p>
   * 
   * @param fieldName
   *          フィールド名
   */
  public KeywordSearchConditionComponent(String fieldName)
  {
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    keywordField = new JTextField(30);
    
    keywordField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // イベントが発生したことを通知
        //---------------------------------------
        fireActionPerformed();
      }
    });
    
    useRegExpCheckBox = new JCheckBox("Regular Expression");
    
    condition = new KeywordSearchCondition();
    condition.setFieldName(fieldName);
    
    add(keywordField);
    add(useRegExpCheckBox);
    
    clearButton = new JButton("Clear");
    
    clearButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        clearButtonClicked();
      }
    });
    
    add(clearButton);
    
    // Fills the field and check box from the new condition's initial state.
    updateComponents();
  }


  /**
   * <p>
   * キーワードのテキストフィールドと正規表現指定のチェック状態を更新します。
   * </p>
   */
  protected void updateComponents()
  {
    keywordField.setText(condition.getKeyword());
    useRegExpCheckBox.setSelected(condition.isUseRegExp());
  }


  /**
   * <p>
   * クリアボタンを押下した際の処理です。
   * 
   * 第1項目のフィールドをクリアします。
   * </p>
   */
  protected void clearButtonClicked()
  {
    // Only the keyword is cleared; the regular-expression check box keeps its state.
    keywordField.setText("");
    fireActionPerformed();
  }


  /**
   * <p>
   * 絞り込み条件がKeywordSearchConditionだった場合、画面に反映させます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   */
  public void setSearchCondition(SearchCondition condition)
  {
    if (condition instanceof KeywordSearchCondition)
    {
      KeywordSearchCondition cond2 = (KeywordSearchCondition) condition;
      
      // The field name set in the constructor is not copied.
      this.condition.setKeyword(cond2.getKeyword());
      this.condition.setUseRegExp(cond2.isUseRegExp());
      
      updateComponents();
    }
  }


  /**
   * {@inheritDoc}
   */
  public SearchCondition getSearchCondition()
  {
    // Text is stored exactly as typed, without trimming, and an empty field gives an empty keyword
    // rather than null.
    condition.setKeyword(keywordField.getText());
    condition.setUseRegExp(useRegExpCheckBox.isSelected());
    return condition;
  }


  /**
   * {@inheritDoc}
   */
  public boolean isSupportedSearchCondition(SearchCondition condition)
  {
    return condition.getType() == SearchCondition.TYPE_KEYWORD;
  }


  /**
   * {@inheritDoc}
   */
  public String getConditionTypeName()
  {
    return "Keyword";
  }


  /**
   * {@inheritDoc}
   */
  public FormValidationEvent getValidationEvent()
  {
    return new FormValidationEvent(this);
  }
}
