/*
 * Lets the user bound a date field from below and above with two 12-column text fields, each
 * paired with a button that opens a calendar dialog, and mirrors them into one
 * DateRangeSearchCondition. Pressing Enter in either field, or confirming a date in the dialog,
 * fires the panel's action event. setSearchCondition copies start and end dates in and writes them
 * to the fields through updateComponents. getSearchCondition reads the fields back, turning blank
 * text into null, and returns the same condition object each time.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.DateRangeSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * <p>
 * 日付での範囲指定による絞り込みを行う、{@link SearchConditionComponent}の実装クラスです。
 * </p>
 * <p>
 * 日付の入力にはカレンダーのポップアップが表示されるように、テキストフィールドにボタンを付加しています。
 * </p>
 */
public class DateRangeSearchConditionComponent extends SearchConditionComponent
{

  private JTextField startField;

  private JTextField endField;

  /**
   * One instance for the component's lifetime; getSearchCondition edits and returns it rather than
   * building a new one.
   */
  private DateRangeSearchCondition condition;


  /**
   * <p>
   * インスタンスを生成します。
   * </p>
   * 
   * @param fieldName
   *          フィールド名
   */
  public DateRangeSearchConditionComponent(String fieldName)
  {
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    startField = new JTextField(12);
    
    // The button is bound to startField, so a date chosen in its dialog lands in that field.
    JButton startButton = createCalendarButton(startField);
    
    endField = new JTextField(12);
    JButton endButton = createCalendarButton(endField);
    
    startField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // イベントが発生したことを通知
        //---------------------------------------
        fireActionPerformed();
      }
    });
    
    endField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // イベントが発生したことを通知
        //---------------------------------------
        fireActionPerformed();
      }
    });
    
    condition = new DateRangeSearchCondition();
    condition.setFieldName(fieldName);
    
    add(new JLabel("From : "));
    add(startField);
    add(startButton);
    add(new JLabel("  To : "));
    add(endField);
    add(endButton);
    
    // Fills both fields from the new condition's dates before the panel is shown.
    updateComponents();
  }


  /**
   * <p>
   * 第一項目と第二項目のテキストフィールド入力値を更新します。
   * </p>
   */
  protected void updateComponents()
  {
    startField.setText(condition.getStartDate());
    endField.setText(condition.getEndDate());
  }


  /**
   * <p>
   * 絞り込み条件がDateRangeSearchConditionだった場合、画面に反映させます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   */
  public void setSearchCondition(SearchCondition condition)
  {
    if (condition instanceof DateRangeSearchCondition)
    {
      DateRangeSearchCondition cond2 = (DateRangeSearchCondition) condition;
      
      // Only the dates are copied; the field name from the constructor stays.
      this.condition.setStartDate(cond2.getStartDate());
      this.condition.setEndDate(cond2.getEndDate());
      
      updateComponents();
    }
  }


  /**
   * {@inheritDoc}
   */
  public SearchCondition getSearchCondition()
  {
    // Whitespace-only text counts as no bound and stores null; any other text is stored as typed,
    // surrounding spaces included.
    if (startField.getText().trim().length() == 0)
    {
      condition.setStartDate(null);
    }
    else
    {
      condition.setStartDate(startField.getText());
    }
    
    if (endField.getText().trim().length() == 0)
    {
      condition.setEndDate(null);
    }
    else 
    {
      condition.setEndDate(endField.getText());
    }
    
    return condition;
  }


  /**
   * {@inheritDoc}
   */
  public boolean isSupportedSearchCondition(SearchCondition condition)
  {
    return condition.getType() == SearchCondition.TYPE_DATE_RANGE;
  }


  /**
   * {@inheritDoc}
   */
  public String getConditionTypeName()
  {
    return "Date";
  }


  /**
   * {@inheritDoc}
   */
  public FormValidationEvent getValidationEvent()
  {
    return new FormValidationEvent(this);
  }


  /**
   * <p>
   * カレンダー選択ダイアログを表示するボタンを生成します。
   * </p>
   * 
   * @param textField
   *          ダイアログの入力値を設定するテキストフィールド
   * @return 生成されたボタン
   */
  private JButton createCalendarButton(final JTextField textField)
  {
    JButton button = new JButton(Icons.CALENDAR_ICON);
    // Not focusable, so clicking it leaves keyboard focus where it was.
    button.setFocusable(false);
    // Sized to the icon plus 4 pixels each way; a 16 by 16 icon gives a 20 by 20 button.
    button.setPreferredSize(new Dimension(Icons.CALENDAR_ICON.getIconWidth() + 4,
        Icons.CALENDAR_ICON.getIconHeight() + 4));
    
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        //---------------------------------------
        // カレンダーを表示
        //---------------------------------------
        Calendar currentTime = new GregorianCalendar();
        
        //--------------------------------------------------
        // テキストフィールドに既に日付が入力されている場合、
        // その日付をダイアログに渡す
        //--------------------------------------------------
        String txt = textField.getText();
        // Empty or unparsable text leaves the dialog opening on the current time; only a date that
        // parseFromDateTime accepts replaces it.
        if (txt != null && txt.length() > 0)
        {
          Date date = StringUtils.parseFromDateTime(txt);
          if (date != null)
          {
            currentTime = new GregorianCalendar();
            currentTime.setTime(date);
          }
        }
        
        // The frame holding this component becomes the dialog's owner.
        DialogDateChooser dialog = new DialogDateChooser(SwingUtils
          .getFrameAncestor(DateRangeSearchConditionComponent.this), null, true, currentTime, true);
        
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        
        // The result is read once setVisible returns; a cancelled dialog leaves the field
        // untouched and fires nothing, while a confirmed one writes the date and fires the same
        // event as pressing Enter.
        if (dialog.isOK())
        {
          //---------------------------------------
          // テキストフィールドに選択された日付を設定
          //---------------------------------------
          textField.setText(dialog.getSelectedDate());
          fireActionPerformed();
        }
      }
    });
    
    return button;
  }
}
