/*
 * Shows a string array in a single-selection JList drawn by ItemSelectionListCellRenderer, which
 * supplies per-row tooltips and backgrounds. Every selection change re-runs validateForms, which
 * reports an error message while nothing is selected and valid otherwise, so the form state
 * follows the list's selection. Descriptions and colors go to the renderer and are matched to
 * items by row position.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * String array中选择Item显示panel
 * String[]而不是集合类中的理由,给出1Item1行显示的表示,
 * 各Item解述在tooltips显示的场合有。
 * ItemSelectionListCellRenderer class参考。
 */
public class ItemSelectionPanel extends FormValidationPanel
{
  //======================================================================
  // static变数
  //======================================================================
  /**
   * serialVersionUID<br>
   * serialVersionUID
   */
  private static final long serialVersionUID = 7042867941068423436L;

  static
  {
    // Registered once at class load, ahead of the createMessage lookup in validateForms.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }

  /**
   * Holds String elements only; getSelectedItem casts the selected value to String.
   */
  private JList m_list;
  
  /**
   * Shared with subclasses through getRenderer; its arrays are indexed by displayed row.
   */
  private ItemSelectionListCellRenderer m_renderer;
  
  
  //======================================================================
  // 建构子
  //======================================================================
  /**
   * 建构子
   */
  public ItemSelectionPanel()
  {
    super();
    
    m_list = new JList();

    // 选择Item限定1个
    m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Each selection change, including one caused by setItems or setSelectedIndex, re-validates
    // the form.
    m_list.addListSelectionListener(new ListSelectionListener() {
      /**
       * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
       */
      public void valueChanged(ListSelectionEvent event)
      {
        listSelectionChanged();
      }
    });
    
    // 自制Renderer生成
    m_renderer = new ItemSelectionListCellRenderer();
    m_list.setCellRenderer(m_renderer);
    
    // 画面整合
    JScrollPane pane = new JScrollPane(m_list);

    this.setLayout(new BorderLayout());
    this.add(pane, BorderLayout.CENTER);
    
    // The list starts empty with no selection, so the panel starts out in the invalid state.
    validateForms();
  }
  

  //======================================================================
  // 公开处理(public acculation & manipulation)
  //======================================================================
  /**
   * 对象String array设定
   * @param items String array
   */
  public void setItems(String[] items)
  {
    m_list.setListData(items);
    // Replacing the data clears the selection; selecting row 0 of a non-empty array fires the
    // selection listener so the form turns valid at once, while an empty array leaves nothing
    // selected and the form invalid.
    if (items.length > 0) m_list.setSelectedIndex(0);
  }
  
  /**
   * 各Item解述文字列设定
   * @param descriptions 解述array
   */
  public void setDescriptions(String[] descriptions)
  {
    m_renderer.setDescriptions(descriptions);
  }
  
  /**
   * 各Item背景色设定。
   * @param colors 色array
   */
  public void setBackgrounds(Color[] colors)
  {
    m_renderer.setBackgrounds(colors);
  }

  /**
   * 选择Item取得
   * @return 选择Item
   */
  public String getSelectedItem()
  {
    return (String) m_list.getSelectedValue();
  }
  
  /**
   * 选择Item设定
   * @param item 选择Item
   */
  public void setSelectedItem(String item)
  {
    // Matches by equals against the list data and scrolls the match into view; null clears the
    // selection.
    m_list.setSelectedValue(item, true);
  }

  /**
   * 选择Item的index取得
   * @return 选择的index
   */
  public int getSelectedIndex()
  {
    return m_list.getSelectedIndex();
  }
  
  /**
   * 选择Item的index设定
   * @param index 选择的index
   */
  public void setSelectedIndex(int index)
  {
    m_list.setSelectedIndex(index);
    m_list.ensureIndexIsVisible(index);
  }

  //======================================================================
  // 内部情报显示方法(getter)
  //======================================================================
  /**
   * List取得
   * @return list
   */
  public JList getList()
  {
    return m_list;
  }

  /**
   * Renderer取得
   * @return renderer
   */
  protected ItemSelectionListCellRenderer getRenderer()
  {
    return m_renderer;
  }

  //======================================================================
  // 内部处理(private acculation or manipulation)
  //======================================================================
  /**
   * 选择Item变更时
   */
  private void listSelectionChanged()
  {
    validateForms();
  }
  
  //======================================================================
  // 公开处理(public acculation or manipulation)
  //======================================================================
  /**
   * 对象选择用ListCell，焦点设定
   */
  public void requestFocusToList()
  {
    m_list.requestFocus();
  }
  
  /**
   * 共通情检证方法
   */
  public void validateForms()
  {
    // Validity depends on the selected value, not on getSelectedIndex, so a subclass remapping
    // indexes does not change it; the error event carries code 0 with the swing.msgSelectItem
    // message.
    if (getSelectedItem() == null)
    {
      notifyValidationResult(new FormValidationEvent(this,
          0, MessageCreator
              .createMessage("swing.msgSelectItem")));
    }
    else
    {
      notifyValid();
    }
    
  }
}
