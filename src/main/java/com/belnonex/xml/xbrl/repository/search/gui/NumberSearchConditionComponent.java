/*
 * Builds a two-part numeric filter, an operator and value, an and/or joiner, then a second
 * operator and value, all mirrored into one NumberSearchCondition. Operators are stored as indexes
 * into the operators array and the joiner as a boolean, true for and. Enter in either value field
 * fires the panel's action event; the combo boxes have no listeners of their own.
 * setSearchCondition copies values, operators and joiner in and shows them through
 * updateComponents. getSearchCondition parses the fields back into the same condition and returns
 * it.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.NumberSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * <p>
 * 数値による絞り込みを行う、{@link SearchConditionComponent}の実装クラスです。
 * </p>
 */
public class NumberSearchConditionComponent extends SearchConditionComponent
{

  /**
   * Order matters: the condition stores positions in this array, so 0 is =, 2 is >= and 5 is <.
   */
  private static final String[] operators = { "=", "!=", ">=", ">", "<=", "<" };

  /**
   * Index 0, and, maps to isAnd true; index 1, or, maps to false.
   */
  private static final String[] logicalOperators = { "and", "or" };

  private JTextField value1Field;

  private JTextField value2Field;

  private JComboBox op1ComboBox;

  private JComboBox op2ComboBox;

  private JComboBox andComboBox;

  private NumberSearchCondition condition;


  /**
   * <p>
   * インスタンスを生成します。
   * </p>
   * 
   * @param fieldName
   *          フィールド名
   */
  public NumberSearchConditionComponent(String fieldName)
  {
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    value1Field = new JTextField(10);
    
    value1Field.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // イベントが発生したことを通知
        //---------------------------------------
        fireActionPerformed();
      }
    });
    
    value2Field = new JTextField(10);
    
    value2Field.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // イベントが発生したことを通知
        //---------------------------------------
        fireActionPerformed();
      }
    });
    
    // Both operator boxes share the operators array, so their indexes mean the same thing.
    op1ComboBox = new SizeAdjustComboBox(operators);
    op2ComboBox = new SizeAdjustComboBox(operators);
    andComboBox = new SizeAdjustComboBox(logicalOperators);
    
    condition = new NumberSearchCondition();
    condition.setFieldName(fieldName);
    
    add(op1ComboBox);
    add(value1Field);
    add(Box.createHorizontalStrut(20));
    add(andComboBox);
    add(Box.createHorizontalStrut(20));
    add(op2ComboBox);
    add(value2Field);
    
    // Sets operators and joiner from the new condition's initial state; value fields stay empty
    // while its values are null.
    updateComponents();
  }


  /**
   * <p>
   * 第一項目と第二項目のテキストフィールド入力値を更新します。
   * </p>
   */
  protected void updateComponents()
  {
    // A null value leaves whatever text the field already holds rather than clearing it.
    if (condition.getValue1() != null)
    {
      value1Field.setText(BigDecimalFormat.convertBigDecimalToString(condition.getValue1()));
    }
    if (condition.getValue2() != null)
    {
      value2Field.setText(BigDecimalFormat.convertBigDecimalToString(condition.getValue2()));
    }
    
    int operator1 = condition.getOperator1();
    
    // An operator index past the last entry, such as 6, is skipped and the current selection kept.
    if (operator1 < op1ComboBox.getItemCount())
    {
      op1ComboBox.setSelectedIndex(operator1);
    }
    
    int operator2 = condition.getOperator2();
    
    if (operator2 < op2ComboBox.getItemCount())
    {
      op2ComboBox.setSelectedIndex(operator2);
    }
    
    if (condition.isAnd())
    {
      andComboBox.setSelectedIndex(0);
    }
    else
    {
      andComboBox.setSelectedIndex(1);
    }
  }


  /**
   * <p>
   * 絞り込み条件がNumberSearchConditionだった場合、画面に反映させます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   */
  public void setSearchCondition(SearchCondition condition)
  {
    if (condition instanceof NumberSearchCondition)
    {
      NumberSearchCondition cond2 = (NumberSearchCondition) condition;
      
      // The field name from the constructor is not copied.
      this.condition.setValue1(cond2.getValue1());
      this.condition.setValue2(cond2.getValue2());
      
      this.condition.setOperator1(cond2.getOperator1());
      this.condition.setOperator2(cond2.getOperator2());
      this.condition.setAnd(cond2.isAnd());
      
      updateComponents();
    }
  }


  /**
   * {@inheritDoc}
   */
  public SearchCondition getSearchCondition()
  {
    // Unparsable text becomes null here rather than raising an error.
    condition.setValue1(parseValue(value1Field.getText()));
    condition.setValue2(parseValue(value2Field.getText()));
    
    condition.setOperator1(op1ComboBox.getSelectedIndex());
    condition.setOperator2(op2ComboBox.getSelectedIndex());
    // Any index other than 0 counts as or.
    condition.setAnd(andComboBox.getSelectedIndex() == 0);
    
    return condition;
  }


  /**
   * <p>
   * 文字列から数値に変換します。
   * </p>
   * <p>
   * 変換に失敗した場合は、nullを返します。
   * </p>
   * 
   * @param str
   *          文字列
   * @return 数値
   */
  private BigDecimal parseValue(String str)
  {
    
    if (str != null)
    {
      try
      {
        // Trimming lets "  12.5 " parse as 12.5; blank text gives new BigDecimal(""), which throws
        // NumberFormatException and so returns null, as does "abc".
        return new BigDecimal(str.trim());
      }
      catch (NumberFormatException e)
      {
        return null;
      }
      
    }
    else
    {
      return null;
    }
    
  }


  /**
   * {@inheritDoc}
   */
  public boolean isSupportedSearchCondition(SearchCondition condition)
  {
    return condition.getType() == SearchCondition.TYPE_NUMBER;
  }


  /**
   * {@inheritDoc}
   */
  public String getConditionTypeName()
  {
    return "Number";
  }


  /**
   * {@inheritDoc}
   */
  public FormValidationEvent getValidationEvent()
  {
    return new FormValidationEvent(this);
  }
}
