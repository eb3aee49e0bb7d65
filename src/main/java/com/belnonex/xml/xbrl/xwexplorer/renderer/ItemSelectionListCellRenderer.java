/*
 * Renders list items as the default list renderer does, but gives each row the tooltip at the same
 * index in the descriptions passed to setDescriptions.
 */
package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * アイテム選択リストのセルレンダラです．<br>
 * ツールチップ用の説明文を指定できます．
 */
public class ItemSelectionListCellRenderer extends DefaultListCellRenderer {

  
  private static final long serialVersionUID = -5319493910187669736L;


  /**
   * ツールチップ用の説明文です．
   */
  private String[] m_descs = new String[0];
  
  
  
  /**
   * セルレンダラを構築します．
   */
  public ItemSelectionListCellRenderer() {
  }
  

  
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    // Reset first because one renderer component is reused for every row; a row past the end, such
    // as index 3 with two descriptions, gets no tooltip.
    setToolTipText(null);
    if (index < m_descs.length) {
      setToolTipText(StringUtils.getNonEmptyString(m_descs[index]));
    }

    return this;
  }
  
  
  /**
   * ツールチップ用の説明文を設定します．
   * @param descs 説明文
   */
  public void setDescriptions(String[] descs) {
    // Null is stored as an empty array, so the index check never meets a null array.
    if (descs == null) descs = new String[0];
    m_descs = descs;
  }
  
}
