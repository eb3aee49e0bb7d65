/*
 * Filters one field to a chosen subset of fixed values: a read-only text field shows the current
 * choice, and a Select button opens an OK/Cancel dialog holding a check-box panel built from the
 * constructor's values. updateComponents keeps the condition's value list and the panel's check
 * boxes in step, treating an empty condition as every value checked and showing (All). Accepting
 * the dialog copies the checked values into the condition, or clears it when all are checked, and
 * fires the panel's action event. getSearchCondition applies the same rule and returns the one
 * condition object the component owns.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.ListSelectionSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * <p>
 * リストの選択による絞り込みを行う、{@link SearchConditionComponent}の実装クラスです。
 * </p>
 * <p>
 * 選択対象管理クラスとしてValueSelectionCheckBoxPanelクラスを保持しています。
 * </p>
 */
public class ListSelectionSearchConditionComponent extends SearchConditionComponent
{

  private JTextField selectionField;

  private JButton selectButton;

  private ListSelectionSearchCondition condition;

  private ValueSelectionCheckBoxPanel valueSelectionPanel;


  /**
   * <p>
   * インスタンスを生成します。
   * </p>
   * 
   * @param fieldName
   *          フィールド名
   * @param values
   *          キーワードの選択肢一覧
   */
  public ListSelectionSearchConditionComponent(String fieldName, String[] values)
  {
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    selectionField = new JTextField(30);
    // Not editable: the text only reflects the checked values and changes only through the dialog.
    selectionField.setEditable(false);
    
    condition = new ListSelectionSearchCondition();
    condition.setFieldName(fieldName);
    
    selectButton = new JButton("Select");
    
    selectButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        selectValues();
      }
    });
    
    add(selectionField);
    add(selectButton);
    
    // One panel is built here and reused by every dialog, so its accepted check states carry over
    // from one opening to the next.
    valueSelectionPanel = new ValueSelectionCheckBoxPanel(values);
    
    updateComponents();
  }


  /**
   * <p>
   * 項目の選択を行ってもらうために、選択用のダイアログを表示します。<br>
   * 選択可能な項目の一覧は、本クラスのコンストラク時に受け取るものになります。
   * </p>
   */
  protected void selectValues()
  {
    // The dialog wraps the shared valueSelectionPanel, so boxes the user toggles change that panel
    // directly.
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils
      .getFrameAncestor(this), "Select Values", valueSelectionPanel);
    
    dialog.setResizable(true);
    dialog.setSize(300, 300);
    SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(this), dialog);
    dialog.setVisible(true);
    // Disposed right after setVisible returns; isAccepted is still read afterwards.
    dialog.dispose();
    
    if (dialog.isAccepted())
    {
      //---------------------------------------
      // 全て選択されている場合、条件をクリアしとく
      //---------------------------------------
      if (!valueSelectionPanel.isAllSelected())
      {
        condition.setValueLists(valueSelectionPanel.getSelectedValues());
      }
      else
      {
        condition.clearValueLists();
      }
      
      updateComponents();
      fireActionPerformed();
    }
    else
    {
      // On cancel the boxes are reset from the unchanged condition, undoing whatever was toggled
      // in the dialog.
      updateComponents();
    }
  }


  /**
   * <p>
   * チェックボックスの選択状態と、選択内容を表示するテキストフィールドを更新します。
   * </p>
   */
  protected void updateComponents()
  {
    //---------------------------------------
    // 選択時の設定
    //---------------------------------------
    if (condition.isEmpty())
    {
      // An empty condition means no filter, so all boxes are checked.
      valueSelectionPanel.changeAllCheckBoxes(true);
    }
    else
    {
      // Condition values that match no check box are ignored; if none match, every box ends
      // unchecked and the text field below shows an empty string.
      valueSelectionPanel.setSelectedValues(condition.getValueLists());
    }
    
    //---------------------------------------
    // 文字列フィールドの表示設定
    //---------------------------------------
    if (valueSelectionPanel.isAllSelected())
    {
      // Also reached when the condition lists every value, so a full list and an empty condition
      // display alike.
      selectionField.setText("(All)");
    }
    else
    {
      selectionField.setText(StringUtils.join(valueSelectionPanel.getSelectedValues(), ", "));
      
      //---------------------------------------
      // キャレット位置を先頭に移動させ、先頭の文字が表示されるように設定
      //---------------------------------------
      selectionField.setCaretPosition(0);
    }
  }


  /**
   * <p>
   * 絞り込み条件がListSelectionSearchConditionだった場合、画面に反映させます。
   * </p>
   * 
   * @param condition
   *          絞り込み条件
   */
  public void setSearchCondition(SearchCondition condition)
  {
    if (condition instanceof ListSelectionSearchCondition)
    {
      ListSelectionSearchCondition cond2 = (ListSelectionSearchCondition) condition;
      
      // Only the value list is copied; the field name from the constructor stays.
      this.condition.setValueLists(cond2.getValueLists());
      
      updateComponents();
    }
  }


  /**
   * {@inheritDoc}
   */
  public SearchCondition getSearchCondition()
  {
    // Same rule as after the dialog: every box checked stores no list, and with zero values the
    // panel counts as all selected, so the list is always cleared.
    if (valueSelectionPanel.isAllSelected())
    {
      condition.clearValueLists();
    }
    else
    {
      condition.setValueLists(valueSelectionPanel.getSelectedValues());
    }
    
    return condition;
  }


  /**
   * {@inheritDoc}
   */
  public boolean isSupportedSearchCondition(SearchCondition condition)
  {
    return condition.getType() == SearchCondition.TYPE_LIST;
  }


  /**
   * {@inheritDoc}
   */
  public String getConditionTypeName()
  {
    return "List";
  }


  /**
   * {@inheritDoc}
   */
  public FormValidationEvent getValidationEvent()
  {
    return new FormValidationEvent(this);
  }


  /**
   * {@inheritDoc}
   */
  public void selected()
  {
    // Opens the dialog only while no values are chosen, so selecting a fresh component prompts at
    // once but selecting one that already filters does not.
    if (condition.isEmpty())
    {
      selectValues();
    }
  }

  /**
   * <p>
   * 表示する実際の項目一覧を表す、コンポーネントです。
   * </p>
   */
  private static class ValueSelectionCheckBoxPanel extends FormValidationPanel
  {

    private JCheckBox allSelectionCheckBox;

    /**
     * One box per constructor value, in the same order; its text is the value, except for the
     * empty entry.
     */
    private JCheckBox[] valueCheckBoxArray;

    /**
     * Points at the box made for a null or empty value, or stays null when there is none; its
     * label reads (Empty), but it stands for the empty string in getSelectedValues and
     * setSelectedValues.
     */
    private JCheckBox emptyCheckBox;


    public ValueSelectionCheckBoxPanel(String[] values)
    {
      setLayout(new BorderLayout());
      
      Box northBox = Box.createVerticalBox();
      Box checkBoxContainer = Box.createVerticalBox();
      JScrollPane scrollPane = new JScrollPane(checkBoxContainer);
      // Moves the list 15 pixels per scroll unit.
      scrollPane.getVerticalScrollBar().setUnitIncrement(15);
      
      add(northBox, BorderLayout.NORTH);
      add(scrollPane, BorderLayout.CENTER);
      
      //---------------------------------------
      // 全選択チェックボックスの設定
      //---------------------------------------
      allSelectionCheckBox = new JCheckBox("(All)");
      allSelectionCheckBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Checking (All) checks every value box and unchecking it clears every one.
          changeAllCheckBoxes(allSelectionCheckBox.isSelected());
        }
      });
      northBox.add(allSelectionCheckBox);
      
      checkBoxContainer.add(Box.createVerticalStrut(10));
      
      //---------------------------------------
      // 各項目のチェックボックスを生成
      //---------------------------------------
      emptyCheckBox = null;
      valueCheckBoxArray = new JCheckBox[values.length];
      for (int i = 0; i < values.length; i++)
      {
        String value = values[i];
        valueCheckBoxArray[i] = new JCheckBox(value);
        // A null value is reported back as the empty string, not null, once this box is checked.
        if (value == null || value.length() == 0)
        {
          //---------------------------------------
          // 空値の場合、チェックボックスは「Empty」という表示を行い、emptyCheckBoxに設定
          //---------------------------------------
          emptyCheckBox = valueCheckBoxArray[i];
          valueCheckBoxArray[i].setText("(Empty)");
        }
        
        //---------------------------------------
        // （全項目）が選択されているかチェックするためのリスナ追加
        //---------------------------------------
        valueCheckBoxArray[i].addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Keeps (All) checked exactly when every value box is checked.
            updateAllCheckBox();
          }
        });
        
        checkBoxContainer.add(valueCheckBoxArray[i]);
        checkBoxContainer.add(Box.createVerticalStrut(2));
      }
    }


    /**
     * <p>
     * （全項目）が選択されているか調べます。<br>
     * 一つでも選択されていないものがあれば、falseを返します。
     * </p>
     * 
     * @return （全項目）が選択されていればture、されていなければfalse
     */
    public boolean isAllSelected()
    {
      // Stops at the first unchecked box; with no value boxes the loop never runs and the result
      // is true.
      int length = valueCheckBoxArray.length;
      
      for (int i = 0; i < length; i++)
      {
        if (!valueCheckBoxArray[i].isSelected())
        {
          return false;
        }
      }
      
      return true;
    }


    /**
     * <p>
     * 選択中の項目の値一覧を取得します。<br>
     * 選択されていなものは含まれません。
     * </p>
     * <p>
     * emptyCheckBoxに設定された選択項目の場合、返却される文字列は空になります。 <br>
     * </p>
     * 
     * @return 選択中の項目の値一覧
     */
    public String[] getSelectedValues()
    {
      List list = new ArrayList();
      
      int length = valueCheckBoxArray.length;
      
      for (int i = 0; i < length; i++)
      {
        if (valueCheckBoxArray[i].isSelected())
        {
          // The (Empty) box is matched by identity and mapped back to the empty string; boxes A,
          // (Empty) and C all checked give [A, "", C].
          if (emptyCheckBox == valueCheckBoxArray[i])
          {
            list.add("");
          }
          else
          {
            list.add(valueCheckBoxArray[i].getText());
          }
        }
      }
      
      return (String[]) list.toArray(new String[list.size()]);
    }


    /**
     * <p>
     * 全てのチェックボックス項目のチェックをselectedの指定に合わせます。
     * </p>
     * 
     * @param selected
     *          選択状態
     */
    public void changeAllCheckBoxes(boolean selected)
    {
      int length = valueCheckBoxArray.length;
      
      for (int i = 0; i < length; i++)
      {
        valueCheckBoxArray[i].setSelected(selected);
      }
      
      updateAllCheckBox();
    }


    /**
     * <p>
     * 渡された文字列を持つチェックボックスのみ、選択状態にします。<br>
     * つまり、valuesに含まれないチェックボックスは未選択となります。
     * </p>
     * 
     * @param values
     *          選択する項目一覧
     */
    public void setSelectedValues(String[] values)
    {
      // Null is treated as an empty selection, which unchecks every box.
      if (values == null)
      {
        values = new String[] {};
      }
      
      //---------------------------------------
      // ハッシュセットを作成
      //---------------------------------------
      Set valueSet = new HashSet(values.length);
      
      for (int i = 0; i < values.length; i++)
      {
        // The set makes each lookup below a hash check and collapses duplicate entries.
        valueSet.add(values[i]);
      }
      
      int length = valueCheckBoxArray.length;
      
      for (int i = 0; i < length; i++)
      {
        String text = valueCheckBoxArray[i].getText();
        
        //---------------------------------------
        // 空の項目が選択されているかチェック
        //---------------------------------------
        if (emptyCheckBox == valueCheckBoxArray[i])
        {
          // Lets an empty string in values select the (Empty) box despite its label.
          text = "";
        }
        
        if (valueSet.contains(text))
        {
          valueCheckBoxArray[i].setSelected(true);
        }
        else
        {
          valueCheckBoxArray[i].setSelected(false);
        }
      }
      
      //---------------------------------------
      // 全項目チェック状態更新
      //---------------------------------------
      updateAllCheckBox();
    }


    /**
     * <p>
     * 全項目のチェックボックスの状況に応じて、（全項目）のチェック状態を更新します。
     * </p>
     */
    public void updateAllCheckBox()
    {
      allSelectionCheckBox.setSelected(isAllSelected());
    }


    /**
     * {@inheritDoc}
     */
    public void validateForms()
    {
      // Every state is reported valid, including no box checked.
      notifyValid();
    }
  }
}
