/*
 * Adds a filter text field above the inherited list and keeps the full item, description and color
 * arrays itself, showing only items that match the typed word. Every text edit or setter call runs
 * updateDisplay, which rebuilds the shown rows, their descriptions and colors, and m_indexList,
 * the map from shown row to original index. getSelectedIndex uses that map, so callers get
 * positions in the full array even while filtered. The collapse button, visible only while a word
 * is entered, clears the filter.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Item选择panel with filter.
 */
public class ItemSelectionPanelWithFilter extends ItemSelectionPanel
{

  //======================================================================
  // static变数
  //======================================================================
  /* (非 Javadoc)
   * @see java.io.Serializable#serialVersionUID
   */
  private static final long serialVersionUID = -7886165936870085179L;
  
  //======================================================================
  // 内部变数
  //======================================================================
  /** 检索文字label */
  private JLabel m_wordLb;
  
  /** 检索文字input用 */
  private JTextField m_wordTf;
  
  /** 关闭按钮 */
  private JButton m_closeBtn;
  
  /** 对象  */
  private String[] m_items;
  
  /** 解述  */
  private String[] m_descs;
  
  /** 背景色  */
  private Color[] m_backs;
  
  /** 显示中Item的原index List */
  private List m_indexList;
  
  /** Find options */
  private WordFindOption m_option;
  
  //======================================================================
  // 建构子
  //======================================================================
  /**
   * 建构子
   */
  public ItemSelectionPanelWithFilter()
  {
    super();
    
    m_items = new String[0];
    m_descs = new String[0];
    m_backs = new Color[0];
    m_indexList = new ArrayList();
    m_option    = new WordFindOption();

    m_wordLb = new JLabel(MessageCreator.createMessage("common_xwand.filter"));
    m_wordTf = new JTextField();
    m_closeBtn = new JButton(Icons.COLLAPSE_ICON);
    m_closeBtn.setPreferredSize(new Dimension(18, 18));
    
    
    JPanel topPnl = new JPanel(new BorderLayout());
    topPnl.setBorder(BorderFactory.createEtchedBorder());
    topPnl.add(m_wordLb, BorderLayout.WEST);
    topPnl.add(m_wordTf, BorderLayout.CENTER);
    topPnl.add(m_closeBtn, BorderLayout.EAST);
    
    // The superclass already uses BorderLayout with the scroll pane in the center, so the filter
    // bar goes to the north edge.
    this.add(topPnl, BorderLayout.NORTH);
    
    // Any edit of the field, by typing or by setText, refilters immediately.
    m_wordTf.getDocument().addDocumentListener(new DocumentListener() {
      /**
       * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
       */
      public void changedUpdate(DocumentEvent e)
      {
        updateDisplay();
      }

      /**
       * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
       */
      public void insertUpdate(DocumentEvent e)
      {
        updateDisplay();
      }

      /**
       * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
       */
      public void removeUpdate(DocumentEvent e)
      {
        updateDisplay();
      }
    });
    
    m_closeBtn.addActionListener(new ActionListener() {
      /**
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent e)
      {
        // Clearing the text already fires the document listener; setWord then runs updateDisplay
        // once more, giving the same full list.
        setWord(null);
      }
    });
    
    // Runs with all arrays empty, leaving an empty list and no selection, so validateForms reports
    // the invalid state.
    updateDisplay();
    validateForms();
  }
  

  //======================================================================
  // 公开处理(public acculation & manipulation)
  //======================================================================
  /**
   * 检索文字取得
   * @return 检索文字
   */
  public String getWord()
  {
    return m_wordTf.getText();
  }
  
  /**
   * 检索文字替换
   * @param word 检索文字
   */
  public void setWord(String word)
  {
    m_wordTf.setText(word);
    updateDisplay();
  }
  
  /**
   * 对象String array设定
   * @param items String array
   */
  public void setItems(String[] items)
  {
    // Does not call the superclass version; the array is kept by reference and only the filtered
    // rows reach the JList.
    if (items == null) items = new String[0];
    m_items = items;
    updateDisplay();
  }
  
  /**
   * 检索条件取得。
   * @return 检索条件
   */
  public WordFindOption getOption()
  {
    return m_option;
  }

  /**
   * 检索条件设定。
   * @param option 检索条件
   */
  public void setOption(WordFindOption option)
  {
    if (option == null) option = new WordFindOption();
    // Not followed by updateDisplay, so a new option applies from the next edit or setter call,
    // not to the rows already shown.
    m_option = option;
  }

  /**
   * 各Item解述文字列设定
   * @param descriptions 解述array
   */
  public void setDescriptions(String[] descriptions)
  {
    if (descriptions == null) descriptions = new String[0];
    m_descs = descriptions;
    updateDisplay();
  }

  /**
   * 各Item背景色设定。
   * @param backgrounds 色array
   */
  public void setBackgrounds(Color[] backgrounds)
  {
    if (backgrounds == null) backgrounds = new Color[0];
    m_backs = backgrounds;
    updateDisplay();
  }
  
  /**
   * 选择Item的index取得
   * @return 选择的index
   */
  public int getSelectedIndex()
  {
    // Translates the shown row into the original index: with items 0 and 2 matching, selecting row
    // 1 returns 2. The inherited setSelectedIndex is not overridden and still expects a shown row.
    int index = super.getSelectedIndex();
    if (index >= 0 && index < m_indexList.size())
    {
      return ((Integer) m_indexList.get(index)).intValue();
    }
    // No selection, or a row beyond the map, gives -1.
    return -1;
  }

  
  //======================================================================
  // 内部处理
  //======================================================================

  /**
   * 显示更新
   */
  private void updateDisplay()
  {
    Vector items   = new Vector();
    List descList = new ArrayList();
    List backList = new ArrayList();
    
    m_indexList.clear();
    
    String word = getWord();
    int cnt = m_items.length;
    for (int i = 0; i < cnt; i++)
    {
      String item = m_items[i];
      // An empty word keeps every item, so m_indexList becomes 0, 1, 2 and so on.
      if (word == null || word.length() == 0 || match(item, word))
      {
        items.add(item);
        // Descriptions and colors are added only while i is below their length; since i only
        // grows, the added entries still line up with the first shown rows, and later rows get
        // none.
        if(i < m_descs.length) descList.add(m_descs[i]);
        if(i < m_backs.length) backList.add(m_backs[i]);
        m_indexList.add(new Integer(i));
      }
    }

    JList list = getList();
    ItemSelectionListCellRenderer renderer = getRenderer();
    
    list.setListData(items);
    // Every rebuild reselects the first shown row, which also re-runs validation; a filter with no
    // matches leaves no selection and the form invalid.
    if (items.size() > 0) list.setSelectedIndex(0);

    // The renderer gets arrays trimmed to the shown rows, so its row indexes agree with the
    // filtered list.
    renderer.setDescriptions((String[]) descList.toArray(new String[0]));
    renderer.setBackgrounds((Color[]) backList.toArray(new Color[0]));
    
    m_closeBtn.setVisible((word != null && word.length() > 0));
  }
  
  /**
   * 文字列检查
   * @param str   检查对象
   * @param match 匹配条件
   * @return true:匹配，false:不一致
   */
  private boolean match(String str, String match)
  {
    // Case sensitivity and regular-expression use come from m_option as it is at the time of each
    // call.
    return StringUtils.accept(str, match, 
        m_option.isCaseSensitive(), m_option.isUseRegexp());
  }
}
