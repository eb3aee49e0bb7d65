/*
 * Renders list rows as the default renderer does, then adds a per-row tooltip and background taken
 * from two arrays indexed by row. The arrays are set separately and may be shorter than the list;
 * rows past their end get no tooltip and the normal background.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Item选择控件用ListCellRenderer
 * tooltips显示时的functionality为附加ListCellRenderer,实现其他用ListCellRenderer，
 * 把这个class的DefaultListCellRenderer建议的实现变更。
 */
public class ItemSelectionListCellRenderer extends DefaultListCellRenderer
{

  //======================================================================
  // static变数
  //======================================================================
  /* (非 Javadoc)
   * @see java.io.Serializable#serialVersionUID
   */
  private static final long serialVersionUID = -5319493910187669736L;
  
  //======================================================================
  // 内部变数
  //======================================================================
  /** 各Item的解述句 */
  private String[] m_descs;
  
  /** 各Item的背景色 */
  private Color[] m_backs;

  //======================================================================
  // 建构子
  //======================================================================
  /**
   * 建构子
   */
  public ItemSelectionListCellRenderer()
  {
    // 解述和背景色初始化为空
    m_descs = new String[0];

    m_backs = new Color[0];
  }
  
  //======================================================================
  // 公开处理(public acculation or manipulation)
  //======================================================================

  /**
   * <P>DefaultListCellRenderer的方法更新</P>
   * <P>设定tooltip和背景色。</P>
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent(JList list,
      Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // super sets text, font and colors on this one shared component, which is returned for every
    // row, so the tooltip and background are reset below on each call or an earlier row's values
    // would carry over.
    super.getListCellRendererComponent(
        list, value, index, isSelected, cellHasFocus);
    
    // 先把tooltip设定成空白, 不显示tooltip
    this.setToolTipText(null);
    
    // 选择Item和非选择Item背景色分别设定。
    if (isSelected)
    {
      setBackground(list.getSelectionBackground());
    }
    else
    {
      setBackground(list.getBackground());
    }

    if (index < m_descs.length)
    {
      // Only rows below the description count get a tooltip; the entry goes through
      // StringUtils.getNonEmptyString before use.
      setToolTipText(StringUtils.getNonEmptyString(m_descs[index]));
    }
    
    // 非选择时表示各Item的背景色
    if (index < m_backs.length && m_backs[index] != null && !isSelected)
    {
        // A row's own color is skipped while it is selected, so selection highlighting wins, and a
        // null entry keeps the list background.
        setBackground(m_backs[index]);
    }
    
    return this;
  }
  
  /**
   * 各Item解述设定
   * @param descriptions 解述字串array。解述没有时，null。
   */
  public void setDescriptions(String[] descriptions)
  {
    if (descriptions == null) descriptions = new String[0];
    // The array is kept by reference, not copied; null becomes an empty array so the length checks
    // during rendering never meet null.
    m_descs = descriptions;
  }
  
  /**
   * 各Item背景色设定。
   * @param backgrounds 色array。背景色没有设定时，null。
   */
  public void setBackgrounds(Color[] backgrounds)
  {
    if (backgrounds == null) backgrounds = new Color[0];
    // Same rule as setDescriptions: stored by reference, null turned into an empty array.
    m_backs = backgrounds;
  }
  
}
