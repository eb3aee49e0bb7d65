/*
 * Puts a given JComboBox in a panel with a small button on its east side that opens a dialog
 * listing the same items in a table. The button is shown only while the combo box holds at least
 * m_size items and is visible and enabled. A data listener on the current model and a property
 * listener on the combo box itself re-run that check. The table panel is built on the first
 * opening and reused afterwards, so renderer changes are forwarded to it once it exists.
 * Confirming the dialog writes the chosen item back into the combo box.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableCellRenderer;

/**
 * ContainerComboBoxからItemを選択するpanelです。
 * コンストラクタで与えたComboBoxをそのまま参照するため
 * ComboBoxのデータモデルを変更すると、その変更がこのpanelに反映されます。
 */
public class ItemSelectionComboBoxPanel extends JPanel
{
  
  
  //==============================================================
  // static变数
  //==============================================================
  /**
   * serialVersionUID<br>
   * serialVersionUID
   */
  private static final long serialVersionUID = -4020094356536291116L;
  
  /** 默认表示项目数 */
  public static final int DEFAULT_SIZE = (System.getProperty(
      "ITEM_SELECTION_BOX_ENABLED") != null)
      ? Integer.parseInt(
          System.getProperty("ITEM_SELECTION_BOX_ENABLED"))
          : 30;

  /**
   * Registers the resource bundle once at class load, before any constructor looks up message keys
   * such as swing.msgDisplayItemSelectionDialog through createMessage.
   */
  static
  {
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }
  
  //======================================================================
  // 內部变数
  //======================================================================
  /** 对象的ComboBox */
  private JComboBox m_comboBox;
  
  /** 开启Dialog的按钮 */
  private JButton m_openDialogButton;
  
  /** 对象的Table */
  private ItemSelectionTablePanel m_itemPanel;
  
  /** Find options */
  private WordFindOption m_option;

  /** 资料模型监听 */
  private ListDataListener m_listener;
  
  /** 表示按钮的大小(项目数)  */
  private int m_size;
  
  //======================================================================
  // 建构子(constructor)
  //======================================================================
  /**
   * 建构子
   * @param comboBox 对象的ComboBox
   */
  public ItemSelectionComboBoxPanel(JComboBox comboBox)
  {
    // DEFAULT_SIZE is the system property ITEM_SELECTION_BOX_ENABLED parsed as an int, or 30 when
    // the property is absent; a non-integer value makes Integer.parseInt throw while the class
    // initializes.
    this(comboBox, DEFAULT_SIZE);
  }
  
  /**
   * 建构子
   * @param comboBox 对象的ComboBox
   * @param size     为了表示按钮的大小，(Item数)
   */
  public ItemSelectionComboBoxPanel(JComboBox comboBox, int size)
  {
    super();
    if (comboBox == null) throw new NullPointerException();
    // A negative size is clamped to 0, and with 0 the item-count test in updateButtons always
    // passes, so only visibility and enabled state decide.
    if (size < 0) size = 0;

    m_comboBox = comboBox;
    m_option   = new WordFindOption();
    m_size     = size;
    
    
    // 按键生成
    m_openDialogButton = new JButton(Icons.ITEM_SELECTION_ICON);
    m_openDialogButton.setPreferredSize(new Dimension(20, 20));
    m_openDialogButton.setToolTipText(
        MessageCreator.createMessage("swing.msgDisplayItemSelectionDialog"));
    
    // panel整合
    setLayout(new BorderLayout());
    // Adding the combo box here moves it out of any container it was in before; BorderLayout gives
    // it the remaining width while the 20 by 20 button keeps its size at the east edge.
    add(m_comboBox, BorderLayout.CENTER);
    add(m_openDialogButton, BorderLayout.EAST);
    
    // 监听
    m_listener = new ListDataListener() {
      /**
       * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
       */
      public void contentsChanged(ListDataEvent e)
      {
        updateButtons();
      }
      /**
       * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
       */
      public void intervalAdded(ListDataEvent e)
      {
        updateButtons();
      }
      /**
       * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
       */
      public void intervalRemoved(ListDataEvent e)
      {
        updateButtons();
      }
    };
    
    // The listener goes on the model current at construction; the property listener below moves it
    // whenever the combo box gets a new model, so item counts keep coming from the model in use.
    m_comboBox.getModel().addListDataListener(m_listener);
    
    m_comboBox.addPropertyChangeListener(new PropertyChangeListener() {
      /**
       * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
       */
      public void propertyChange(PropertyChangeEvent e)
      {
        if ("model".equals(e.getPropertyName()))
        {
          ComboBoxModel oldModel = (ComboBoxModel) e.getOldValue();
          ComboBoxModel newModel = (ComboBoxModel) e.getNewValue();

          if (oldModel != null) oldModel.removeListDataListener(m_listener);
          if (newModel != null) newModel.addListDataListener(m_listener);

        }
        else if ("renderer".equals(e.getPropertyName()))
        {
          // The table panel only exists after the first openDialog, so a renderer change made
          // earlier is picked up there from getRenderer instead.
          ListCellRenderer r = (ListCellRenderer) e.getNewValue();
          if (m_itemPanel != null)
          {
            m_itemPanel.setRenderer(r);
          }
        }
        // Any property change, such as enabled, re-evaluates button visibility, not only model and
        // renderer changes.
        updateButtons();
      }
    });

    m_openDialogButton.addActionListener(new ActionListener() {
      /**
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent e)
      {
        openDialog();
      }
    });
    updateButtons();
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
    // Null becomes a fresh default option, so openDialog never hands null to the table panel; a
    // non-null option is stored by reference and read at each opening.
    if (option == null) option = new WordFindOption();
    m_option = option;
  }

  /**
   * 按钮的更新处理。
   */
  private void updateButtons()
  {
    // With m_size 30, a combo box of 29 items hides the button and one of 30 shows it, provided
    // the combo box is also visible and enabled.
    m_openDialogButton.setVisible( (m_comboBox.getItemCount() >= m_size)
                                    && m_comboBox.isVisible() 
                                    && m_comboBox.isEnabled());
  }
  
  /**
   * 开启对象选择Dialog。
   */
  private void openDialog()
  {
    // 对像包生成
    if (m_itemPanel == null)
    {
      // Built once and kept in m_itemPanel, so later openings reuse the same table panel and its
      // table.
      m_itemPanel = new ItemSelectionTablePanel();
      m_itemPanel.setRenderer(m_comboBox.getRenderer());
      // Sorting goes through MyComparator bound to this panel's table, so items compare by the
      // text the table would render for them.
      m_itemPanel.setComparator(new MyComparator(m_itemPanel.getItemTable()));
    }
    
    // 检索条件设定
    m_itemPanel.setOption(m_option);
    
    // 资料设定
    List items = new ArrayList();
    // Items are copied from the combo box on each opening, so the dialog shows the model as it is
    // at that moment.
    int cnt = m_comboBox.getItemCount();
    for (int i = 0; i < cnt; i++)
    {
      items.add(m_comboBox.getItemAt(i));
    }
    m_itemPanel.setItems(items);
    m_itemPanel.setSelectedItem( m_comboBox.getSelectedItem());

    // 生成dialog, 表示
    FormValidationOKCancelDialog dialog;
    dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(this),
        MessageCreator.createMessage("swing.labelItemSelection"), 
        m_itemPanel);
    
    dialog.setResizable(true);
    dialog.pack();
    Dimension size = dialog.getSize();
    // The width is capped at 800 while the packed height stays; a packed size of 950 by 400
    // becomes 800 by 400.
    if (size.width > 800)
    {
      dialog.setSize(800, size.height);
    }
    SwingUtils.centeringComponent(SwingUtilities.getRoot(this), dialog);

    JTable itemTable = m_itemPanel.getItemTable();
    MouseAdapter mouseListener = new MouseAdapter() {
      /**
       * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
       */
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          // A double click only confirms when getSelectedIndex is non-negative.
          int row = m_itemPanel.getSelectedIndex();
          if (row >= 0)
          {
            // accept comes before close so that isAccepted reports true once setVisible returns
            // below.
            dialog.accept();
            dialog.close();
          }
        }
      }
    };
    itemTable.addMouseListener(mouseListener);
    
    KeyAdapter keyListener = new KeyAdapter() {
      /**
       * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
       */
      public void keyPressed(KeyEvent e)
      {
        // Skips an Enter that another listener already consumed, and consumes it itself when it
        // confirms, so the same key press is not handled twice.
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && !e.isConsumed())
        {
          int row = m_itemPanel.getSelectedIndex();
          if (row >= 0)
          {
            e.consume();
            dialog.accept();
            dialog.close();
          }
        }
      }
    };
    itemTable.addKeyListener(keyListener);
    // Maps Enter to none in the table's ancestor input map so the table's own Enter binding does
    // not act alongside the listener above; this mapping stays in place across openings.
    itemTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER, 0), "none");
    
    
    // Everything after this line reads the dialog's result, so it relies on setVisible returning
    // only after the dialog is closed.
    dialog.setVisible(true);
    // The table is reused by the next opening, so this dialog's listeners leave it.
    itemTable.removeMouseListener(mouseListener);
    itemTable.removeKeyListener(keyListener);

    // Only an accepted dialog changes the combo box; cancelling leaves its selection as it was.
    if (dialog.isAccepted())
    {
      Object item = m_itemPanel.getSelectedItem();
      m_comboBox.setSelectedItem(item); 
    }
  }
  
  
  /**
   * 资料比较用Comparator class
   */
  private class MyComparator implements Comparator
  {

    /** 显示Table */
    private JTable m_table;

    /**
     * 建构子。
     * @param table 显示Table
     */
    public MyComparator(JTable table)
    {
      super();
      m_table = table;
    }
    
    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2)
    {
      // Both objects must be non-null, as getClass is called before the try. Each is rendered
      // through the table's default renderer for its class at row 0, column 0, unselected and
      // unfocused, and the label texts are compared.
      TableCellRenderer r1 = m_table.getDefaultRenderer(o1.getClass());
      TableCellRenderer r2 = m_table.getDefaultRenderer(o2.getClass());
      if (r1 != null && r2 != null)
      {
        try
        {
          Component c;
          String s1;
          String s2;
          
          // 通过Renderer转换成显示String后进行比较
          c = r1.getTableCellRendererComponent(m_table, o1, false, false, 0, 0);
          // A component that is not a JLabel, or a label with null text, yields null and sends the
          // comparison to the toString fallback.
          s1 = (c instanceof JLabel) ? ((JLabel) c).getText() : null;

          c = r2.getTableCellRendererComponent(m_table, o2, false, false, 0, 0);
          s2 = (c instanceof JLabel) ? ((JLabel) c).getText() : null;

          if (s1 != null && s2 != null)
          {
            // Comparison is lexicographic and case-sensitive on the rendered text: 10 sorts before
            // 9 because the character 1 precedes 9.
            return s1.compareTo(s2);
          }
        }
        catch (Exception e)
        {
        }
      }
      
      // Reached when a renderer is missing, a text is null or rendering threw; toString order is
      // used instead.
      return o1.toString().compareTo(o2.toString());
    }
  }
}
