/*
 * Shows a three-choice combo box, (All), true and false, for filtering one field by a boolean
 * value, and keeps a single BooleanSearchCondition in step with it. The constructor fixes the
 * field name and fires the panel's action event whenever the selection changes. setSearchCondition
 * copies a condition type in and redraws the combo box through updateComponents.
 * getSearchCondition reads the selected index back into the same condition object and returns it.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.BooleanSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * <p>
 * ブール値による絞り込みを行う、{@link SearchConditionComponent}の実装クラスです。
 * </p>
 */
public class BooleanSearchConditionComponent extends SearchConditionComponent
{

  private JComboBox valueComboBox;

  /**
   * Built once in the constructor and returned by every getSearchCondition call, so a caller
   * holding an earlier result sees later edits.
   */
  private BooleanSearchCondition condition;


  /**
   * <p>
   * インスタンスを生成します。
   * </p>
   * 
   * @param fieldName
   *          フィールド名
   */
  public BooleanSearchConditionComponent(String fieldName)
  {
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    valueComboBox = new SizeAdjustComboBox(new String[] { "(All)", "true", "false" });
    valueComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // イベントが発生したことを通知
        //---------------------------------------
        fireActionPerformed();
      }
    });
    
    condition = new BooleanSearchCondition();
    condition.setFieldName(fieldName);
    
    add(valueComboBox);
    
    // Aligns the combo box with the condition's initial type before the panel is shown.
    updateComponents();
  }


  /**
   * <p>
   * 条件の種類に応じて、コンボボックスの選択状態を更新します。
   * </p>
   */
  protected void updateComponents()
  {
    // A type matching none of the three cases leaves the current selection unchanged.
    switch (condition.getConditionType())
    {
    case BooleanSearchCondition.CONDITION_TYPE_ALL:
      
      valueComboBox.setSelectedIndex(0);
      break;
    
    case BooleanSearchCondition.CONDITION_TYPE_TRUE:
      
      valueComboBox.setSelectedIndex(1);
      break;
    
    case BooleanSearchCondition.CONDITION_TYPE_FALSE:
      
      valueComboBox.setSelectedIndex(2);
      break;
    }
  }


  /**
   * <p>
   * 絞り込み条件がBooleanSearchConditionだった場合、画面に反映させます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   */
  public void setSearchCondition(SearchCondition condition)
  {
    if (condition instanceof BooleanSearchCondition)
    {
      BooleanSearchCondition cond2 = (BooleanSearchCondition) condition;
      
      // Only the type is copied; the field name set in the constructor is kept.
      this.condition.setConditionType(cond2.getConditionType());
      
      updateComponents();
    }
  }


  /**
   * {@inheritDoc}
   */
  public SearchCondition getSearchCondition()
  {
    // Indexes 0, 1 and 2 are stored as types 0, 1 and 2, so the selection restored by
    // updateComponents matches only while the three CONDITION_TYPE constants hold those same
    // values.
    switch (valueComboBox.getSelectedIndex())
    {
    case 0:
      
      condition.setConditionType(0);
      break;
    
    case 1:
      
      condition.setConditionType(1);
      break;
    
    case 2:
      
      condition.setConditionType(2);
      break;
    }
    
    return condition;
    
  }


  /**
   * {@inheritDoc}
   */
  public boolean isSupportedSearchCondition(SearchCondition condition)
  {
    return condition.getType() == SearchCondition.TYPE_BOOLEAN;
  }


  /**
   * {@inheritDoc}
   */
  public String getConditionTypeName()
  {
    return "Boolean";
  }


  /**
   * {@inheritDoc}
   */
  public FormValidationEvent getValidationEvent()
  {
    return new FormValidationEvent(this);
  }
}
