/*
 * Swing panel that lets a user pair items from two unpaired lists, a from side on the left and a
 * to side on the right, into a two-column mapping table below them, and move a pair back out of
 * the table into the lists. Values enter through addFromValue and addToValue. addValues moves a
 * pair out of the lists and into the table, unless a remain flag keeps that side's item listed,
 * and removeSelectedValues reverses it. select finds the closest counterpart for one item, and
 * autoMap pairs whole lists greedily, both by comparator equality or Levenshtein distance rate
 * below m_maxLd. autoMapExt hands the work to the comparator when it implements AutoMapFunction.
 * registAsInitial snapshots the table for isModified and isRemoved, and removeListeners and
 * restoreListeners bracket bulk edits so views are refreshed once.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.find.ListItemFinder;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.StrCmpUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * 要素マップ・パネルです。<br>
 * マップ対象となる２つの要素の一覧から要素を選択してマップ・テーブルに追加することによって、それらの要素をマップすることができます。<br>
 * マップ・テーブルに追加されたマップを取り消しマップ対象となる要素の一覧に戻すことができます。<br>
 **/
public class MapPanel extends JPanel
{
    private static final long serialVersionUID = -2413943527808042388L;
    /** From一覧 **/
    private JList m_fromList;
    /** To一覧 **/
    private JList m_toList;
    /** マップ・ボタン **/
    private JButton m_addButton;
    /** 取り消しボタン **/
    private JButton m_removeButton;
    /** FromListModel **/
    private MyListModel m_fromListModel;
    /** ToListModel **/
    private MyListModel m_toListModel;
    /** マップ・テーブル **/
    private JTable m_table;
    /**
     * Two columns: column 0 holds the from value of each pair and column 1 its to value. It is a
     * MyTableModel, so no cell can be edited in place.
     */
    private DefaultTableModel m_tableModel;
    private JScrollPane m_fromListPane;
    private JScrollPane m_toListPane;
    private JScrollPane m_tablePane;
    /** From一覧で要素検索をするためのパネル **/
    private SearchBoxPanel m_fromFindElemPanel;
    /** To一覧で要素検索をするためのパネル **/
    private SearchBoxPanel m_toFindElemPanel;
    /** From側一覧ボックスでのポップアップメニュー **/
    private JPopupMenu m_popupMenu1 = new JPopupMenu();
    /** To側一覧ボックスでのポップアップメニュー **/
    private JPopupMenu m_popupMenu2 = new JPopupMenu();
    /**
     * When true, addValues leaves the from item in its list after mapping, so the same from item
     * can appear in several table rows.
     */
    private boolean m_remainFrom = false;
    /**
     * When true, addValues leaves the to item in its list after mapping, so the same to item can
     * appear in several table rows.
     */
    private boolean m_remainTo = false;

    /**
     * When true, addFromValue, addToValue and addTableValue select the item they just added and
     * scroll it into view.
     */
    private boolean m_autoSelection = true;

    /**
     * Listeners detached by removeListeners and saved here until restoreListeners adds them back;
     * null means nothing is waiting to be restored.
     */
    private ListDataListener[] m_listLisntersBak1;
    private ListDataListener[] m_listLisntersBak2;
    private TableModelListener[] m_tableLisntersBak;
    /**
     * List sizes recorded at removeListeners time; repaintPanel_dataChanged compares them with the
     * current sizes to announce rows that disappeared while no listener was attached.
     */
    private int m_listSizeOld1;
    private int m_listSizeOld2;

    /**
     * The three strategy objects are never null: the constructor sets defaults and each setter
     * swaps a null argument for its default.
     */
    private MapItemFilter m_mapItemFilter;
    private StringResolver m_strResolver;
    private MapItemComparator m_objComparator;
    /**
     * Upper bound on the distance rate for a match. A match must be strictly below it, so the
     * default 0.2 accepts only pairs whose concordance, shown as (1 - rate) * 100, exceeds 80%.
     */
    private double m_maxLd = 0.2;
    /**
     * Show the concordance-rate popup over the scroll pane of the list in which select found its
     * match.
     */
    private ComponentPopupSupport m_fromPopupSupport;
    private ComponentPopupSupport m_toPopupSupport;
    /**
     * Extended auto-mapping items, one per popup menu; hidden unless the comparator implements
     * AutoMapFunction.
     */
    private JMenuItem m_autoMapExtMenuItem1;
    private JMenuItem m_autoMapExtMenuItem2;

    private String m_id;

    /**
     * Parallel snapshot of the table made by registAsInitial: index i of m_initMap1 and index i of
     * m_initMap2 together form one initial pair.
     */
    private List m_initMap1 = new ArrayList();
    private List m_initMap2 = new ArrayList();

/**
     * 要素マップ・パネルのコンストラクター<br>
     * 引数なしの要素マップ・パネルを作成します。
     **/
    public MapPanel()
    {
        // Delegates with a null identifier, so getId returns null for panels built this way.
        this(null);
    }

    /**
     * 要素マップ・パネルのコンストラクター<br>
     * 指定した識別子をもつ要素マップ・パネルを作成します。
     **/
    public MapPanel(String id)
    {
        m_id = id;

        m_mapItemFilter = new MyMapItemFilter();
        m_strResolver = new MyStringResolver();
        m_objComparator = new MyMapItemComparator();
        m_fromListModel = new MyListModel();
        m_toListModel = new MyListModel();
        // Starts with the two column headers and zero rows.
        m_tableModel = new MyTableModel(new Object[]{"from", "to"}, 0);
        m_fromList = new JList(m_fromListModel);
        // Every selection change re-runs updateButtons, so the map and undo buttons follow the
        // current selections.
        m_fromList.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
        // Single selection matters because updateButtons enables mapping only when exactly one
        // value is selected in each list.
        m_fromList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_fromListPane = new JScrollPane(m_fromList);
        m_toList = new JList(m_toListModel);
        m_toList.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
        m_toList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_toListPane = new JScrollPane(m_toList);

        // Search box bound to the from list; Ctrl+F on the list opens its dialog.
        ListItemFinder finder = new ListItemFinder(m_fromList, null);
        m_fromFindElemPanel = new SearchBoxPanel(finder);
        m_fromList.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Ctrl+F opens the search only when no other modifier is held. Space looks for the
                // closest to-list item for the selected from value, and Enter maps the two
                // selected values.
                if (e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_F)
                {
                    m_fromFindElemPanel.openDialog();
                }
                else if (e.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    Object value = getFromSelectedValue();

                    // isTo is true, so the candidates come from the to list, and the concordance
                    // popup appears over the to pane.
                    select(value, m_toPopupSupport, true);
                }
                else if (e.getKeyCode() == KeyEvent.VK_ENTER && m_addButton.isEnabled())
                {
                    addSelectedValues();
                }
            }
        });
        m_fromFindElemPanel.setBorder(BorderFactory.createEtchedBorder());

        finder = new ListItemFinder(m_toList, null);
        m_toFindElemPanel = new SearchBoxPanel(finder);
        m_toList.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_F)
                {
                    m_toFindElemPanel.openDialog();
                }
                else if (e.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    Object value = getToSelectedValue();

                    // Reverse direction: the to value is matched against the from list, and the
                    // popup appears over the from pane.
                    select(value, m_fromPopupSupport, false);
                }
                else if (e.getKeyCode() == KeyEvent.VK_ENTER && m_addButton.isEnabled())
                {
                    addSelectedValues();
                }
            }
        });

        m_toFindElemPanel.setBorder(BorderFactory.createEtchedBorder());

        m_table = new JTable(m_tableModel);
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
        m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is off, so the on-screen order matches the model: from on the left, to
        // on the right.
        m_table.getTableHeader().setReorderingAllowed(false);
        m_tablePane = new JScrollPane(m_table);

        setLayout(new BorderLayout());

        // The down arrow moves the selected pair from the lists above into the table below; the up
        // arrow below moves a table row back up.
        m_addButton = new JButton(Icons.DOWN_ICON);
        m_addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addSelectedValues();
            }
        });
        m_addButton.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.addToMap"));
        m_removeButton = new JButton(Icons.UP_ICON);
        m_removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeSelectedValues();
            }
        });
        m_removeButton.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.removeFromMap"));

        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new BorderLayout());

        panel1.add(m_fromFindElemPanel, BorderLayout.NORTH);
        panel1.add(m_fromListPane, BorderLayout.CENTER);

        panel2.add(m_toFindElemPanel, BorderLayout.NORTH);
        panel2.add(m_toListPane, BorderLayout.CENTER);

        // One row of two equal cells puts the from list and the to list side by side at the same
        // width.
        JPanel listsPanel = new JPanel(new GridLayout(1, 2));

        listsPanel.add(panel1);
        listsPanel.add(panel2);
        listsPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.notMapped")));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        buttonPanel.add(m_addButton);
        buttonPanel.add(m_removeButton);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel mapPanel1 = new JPanel(new BorderLayout());

        mapPanel1.add("Center", listsPanel);
        mapPanel1.add("South", buttonPanel);

        JPanel mapPanel2 = new JPanel(new BorderLayout());

        mapPanel2.add(m_tablePane, BorderLayout.CENTER);
        mapPanel2.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mapped")));

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        // The divider is placed at the preferred height of the upper part, measured before
        // anything is added to the split pane, so the lists and buttons get their natural height
        // and the table takes the rest.
        splitPane.setDividerLocation(mapPanel1.getPreferredSize().height);
        splitPane.add(mapPanel1);
        splitPane.add(mapPanel2);
        add(BorderLayout.CENTER, splitPane);

        // All models are empty at this point, so both buttons start disabled.
        updateButtons();

        m_fromList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // A double-click does the same as Space: find the closest to-list item for the
                // selected from value.
                if (e.getClickCount() == 2)
                {
                    Object value = getFromSelectedValue();

                    select(value, m_toPopupSupport, true);
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                // The popup opens only when the release event is the platform popup trigger. The
                // row under the pointer is selected first, unless it is already selected, so the
                // menu actions work on that row.
                if (e.isPopupTrigger())
                {
                    int index = m_fromList.locationToIndex(e.getPoint());

                    // locationToIndex returns -1 for an empty list, and the extra bounds check
                    // keeps the selection call within the model.
                    if (index >= 0 && index < m_fromList.getModel().getSize() && !m_fromList.isSelectedIndex(index))
                    {
                        m_fromList.setSelectedIndex(index);
                    }

                    m_popupMenu1.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        m_toList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Double-click on the to list searches the from list for the closest match.
                if (e.getClickCount() == 2)
                {
                    Object value = getToSelectedValue();

                    select(value, m_fromPopupSupport, false);
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger())
                {
                    int index = m_toList.locationToIndex(e.getPoint());

                    // Same bounds check as on the from side before the row under the pointer is
                    // selected.
                    if (index >= 0 && index < m_toList.getModel().getSize() && !m_toList.isSelectedIndex(index))
                    {
                        m_toList.setSelectedIndex(index);
                    }

                    m_popupMenu2.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // From-side menu: find the best match, auto-map both lists, and the extended auto-map.
        JMenuItem item1 = new JMenuItem(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.find"));
        JMenuItem item2 = new JMenuItem(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMapping"));

        m_autoMapExtMenuItem1 = new JMenuItem(MessageCreator.createMessage(
            "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMappingExt"));
        item1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object value = getFromSelectedValue();

                select(value, m_toPopupSupport, true);
            }
        });
        item2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                autoMap();
            }
        });
        m_autoMapExtMenuItem1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                autoMapExt();
            }
        });
        m_popupMenu1.add(item1);
        m_popupMenu1.add(item2);
        m_popupMenu1.add(m_autoMapExtMenuItem1);
        // Hidden until setMapItemComparator receives a comparator that implements AutoMapFunction.
        m_autoMapExtMenuItem1.setVisible(false);

        // The locals are reused to build the matching to-side menu, whose find item searches the
        // from list.
        item1 = new JMenuItem(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.find"));
        item2 = new JMenuItem(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMapping"));
        m_autoMapExtMenuItem2 = new JMenuItem(MessageCreator.createMessage(
            "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoMappingExt"));
        item1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object value = getToSelectedValue();

                select(value, m_fromPopupSupport, false);
            }
        });
        item2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                autoMap();
            }
        });
        m_autoMapExtMenuItem2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                autoMapExt();
            }
        });
        m_popupMenu2.add(item1);
        m_popupMenu2.add(item2);
        m_popupMenu2.add(m_autoMapExtMenuItem2);
        m_autoMapExtMenuItem2.setVisible(false);

        // The popup supports are assigned last. The listeners above read them only when an event
        // fires, which happens after construction has finished.
        m_fromPopupSupport = new ComponentPopupSupport(m_fromListPane, (short) 2);
        m_toPopupSupport = new ComponentPopupSupport(m_toListPane, (short) 2);
    }

/**
     * 要素マップ・パネルの識別子を取得します。
     * @return 取得された識別子を返します。
     **/
    public String getId()
    {
        return m_id;
    }

    /**
     * 要素マップ・パネルの現在の状態が初期状態から変更されているかどうかチェックします。
     * @return 要素マップ・パネルの現在の状態が初期状態から変更されている場合は true を返し、初期状態と同じ場合は false を返します。
     **/
    public boolean isModified()
    {
        // A different row count already means a change. With equal counts, every initial pair must
        // still be in the table. Example: initial pairs (a,x),(b,y) against rows (a,x),(b,z) gives
        // true, because (b,y) is not found.
        if (m_initMap1.size() != getTableCount() || m_initMap2.size() != getTableCount())
        {
            return true;
        }
        int count = m_initMap1.size();

        for (int i = 0; i < count; i++)
        {
            Object fromValue = m_initMap1.get(i);
            Object toValue = m_initMap2.get(i);

            if (!containsTableValue(fromValue, toValue))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 要素マップ・パネルから初期マップ情報が失われているかどうかチェックします。
     * @return 初期マップ情報が(一部でも)失われている場合は true を返し、そうでない場合は false を返します。
     **/
    public boolean isRemoved()
    {
        // Unlike isModified, rows added since the snapshot are ignored. Example: initial (a,x)
        // plus a new row (b,y) gives false here, while isModified gives true.
        int count = m_initMap1.size();

        for (int i = 0; i < count; i++)
        {
            Object fromValue = m_initMap1.get(i);
            Object toValue = m_initMap2.get(i);

            if (!containsTableValue(fromValue, toValue))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 要素マップ・パネルの現在の状態を初期状態として登録(設定)します。
     **/
    public void registAsInitial()
    {
        // Clears the old snapshot and copies the table row by row, keeping the pairs aligned by
        // index in the two lists.
        m_initMap1.clear();
        m_initMap2.clear();

        int count = getTableCount();

        for (int i = 0; i < count; i++)
        {
            Object fromValue = getTableFromValue(i);
            Object toValue = getTableToValue(i);

            m_initMap1.add(fromValue);
            m_initMap2.add(toValue);
        }
    }

    public MapItemFilter getMapItemFilter()
    {
        return m_mapItemFilter;
    }

    public void setMapItemFilter(MapItemFilter filter)
    {
        // A null filter is replaced by the default one, which accepts every pair.
        if (filter == null)
        {
            filter = new MyMapItemFilter();
        }

        m_mapItemFilter = filter;
    }

    public StringResolver getStringResolver()
    {
        return m_strResolver;
    }

    public void setStringResolver(StringResolver resolver)
    {
        // A null resolver is replaced by the default one, which uses toString and ignores the
        // side.
        if (resolver == null)
        {
            resolver = new MyStringResolver();
        }

        m_strResolver = resolver;
    }

    public MapItemComparator getMapItemComparator()
    {
        return m_objComparator;
    }

    public void setMapItemComparator(MapItemComparator comp)
    {
        // A null comparator is replaced by the default one, which never reports two items as
        // equal, so matching then depends on string distance alone.
        if (comp == null)
        {
            comp = new MyMapItemComparator();
        }

        m_objComparator = comp;

        // The extended auto-map menu items are shown only for a comparator that also implements
        // AutoMapFunction, because autoMapExt does nothing otherwise.
        boolean visible = m_objComparator instanceof AutoMapFunction;

        m_autoMapExtMenuItem1.setVisible(visible);
        m_autoMapExtMenuItem2.setVisible(visible);
    }

    public double getMaxLevenshteinDistance()
    {
        return m_maxLd;
    }

    public void setMaxLevenshteinDistance(double ld)
    {
        // Clamps to [0, 1]: -0.5 becomes 0.0 and 1.5 becomes 1.0. At 0.0 nothing ever matches,
        // because select and autoMap need a rate strictly below the bound, and even an exact match
        // gives 0.0.
        if (ld < 0.0)
        {
            ld = 0.0;
        }
        else if (ld > 1.0)
        {
            ld = 1.0;
        }

        m_maxLd = ld;
    }

    public boolean isRemainFromEnabled()
    {
        return m_remainFrom;
    }

    /**
     * Read by addValues each time a pair is mapped.
     */
    public void setRemainFromEnabled(boolean remain)
    {
        m_remainFrom = remain;
    }

    public boolean isRemainToEnabled()
    {
        return m_remainTo;
    }

    public void setRemainToEnabled(boolean remain)
    {
        m_remainTo = remain;
    }

    public boolean isAutoSelectionEnabled()
    {
        return m_autoSelection;
    }

    /**
     * Affects only items added after the change.
     */
    public void setAutoSelectionEnabled(boolean autoSelection)
    {
        m_autoSelection = autoSelection;
    }

    /**
     * Detaches every data listener of both list models and of the table model, including the JList
     * and JTable views, so bulk edits fire no per-item events. The saved arrays hold only the
     * listeners present now, so each call should be matched by restoreListeners.
     */
    public void removeListeners()
    {
        m_listLisntersBak1 = m_fromListModel.getListDataListeners();
        if (m_listLisntersBak1 != null)
        {
            for (int i = 0; i < m_listLisntersBak1.length; i++)
            {
                m_fromListModel.removeListDataListener(m_listLisntersBak1[i]);
            }
        }

        m_listLisntersBak2 = m_toListModel.getListDataListeners();
        if (m_listLisntersBak2 != null)
        {
            for (int i = 0; i < m_listLisntersBak2.length; i++)
            {
                m_toListModel.removeListDataListener(m_listLisntersBak2[i]);
            }
        }

        m_tableLisntersBak = m_tableModel.getTableModelListeners();
        if (m_tableLisntersBak != null)
        {
            for (int i = 0; i < m_tableLisntersBak.length; i++)
            {
                m_tableModel.removeTableModelListener(m_tableLisntersBak[i]);
            }
        }

        // Sizes are taken after detaching and before any bulk edit, as the baseline for
        // repaintPanel_dataChanged.
        m_listSizeOld1 = m_fromListModel.getSize();
        m_listSizeOld2 = m_toListModel.getSize();
    }

    /**
     * Re-adds the saved listeners in their original order and nulls each backup, so a second
     * restore adds nothing. It then fires catch-up events, because the views missed every change
     * made in between.
     */
    public void restoreListeners()
    {
        if (m_listLisntersBak1 != null)
        {
            for (int i = 0; i < m_listLisntersBak1.length; i++)
            {
                m_fromListModel.addListDataListener(m_listLisntersBak1[i]);
            }

            m_listLisntersBak1 = null;
        }

        if (m_listLisntersBak2 != null)
        {
            for (int i = 0; i < m_listLisntersBak2.length; i++)
            {
                m_toListModel.addListDataListener(m_listLisntersBak2[i]);
            }

            m_listLisntersBak2 = null;
        }

        if (m_tableLisntersBak != null)
        {
            for (int i = 0; i < m_tableLisntersBak.length; i++)
            {
                m_tableModel.addTableModelListener(m_tableLisntersBak[i]);
            }

            m_tableLisntersBak = null;
        }

        repaintPanel_dataChanged();
    }

    public int getFromCount()
    {
        return m_fromListModel.getSize();
    }

    public int getFromSelectedIndex()
    {
        return m_fromList.getSelectedIndex();
    }

    public Object getFromSelectedValue()
    {
        return m_fromList.getSelectedValue();
    }

    public Object getFromValue(int index)
    {
        return m_fromListModel.getElementAt(index);
    }

    /**
     * Hash lookup in MyListModel's mirror set, not a scan of the list.
     */
    public boolean containsFromValue(Object o)
    {
        return m_fromListModel.contains(o);
    }

    /**
     * With a MapItemInfoHolder comparator: false unless mayContainEquivalent allows it. A
     * non-empty getEquivalents result is checked entry by entry against the from list. An empty
     * one falls back to scanning the list with holder.equals, passing the list item first. Without
     * a holder this is plain containment.
     */
    public boolean containsEquivalentFromValue(Object o)
    {
        MapItemInfoHolder holder =
            (m_objComparator instanceof MapItemInfoHolder) ? (MapItemInfoHolder) m_objComparator : null;

        if (holder != null)
        {
            if (holder.mayContainEquivalent(o))
            {
                Object[] values = holder.getEquivalents(o);

                if (values.length > 0)
                {
                    for (int i = 0; i < values.length; i++)
                    {
                        if (containsFromValue(values[i]))
                        {
                            return true;
                        }
                    }
                }
                else
                {
                    for (int i = 0; i < getFromCount(); i++)
                    {
                        if (holder.equals(getFromValue(i), o))
                        {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        return containsFromValue(o);
    }

    /**
     * Duplicates are ignored, so re-adding an item already listed changes nothing, not even the
     * selection.
     */
    public void addFromValue(Object o)
    {
        if (!containsFromValue(o))
        {
            m_fromListModel.addElement(o);

            if (isAutoSelectionEnabled())
            {
                m_fromList.setSelectedValue(o, true);
            }
        }
    }

    /**
     * Keeps a selection after removal: the item that slid into the removed index, or else the new
     * last item. Example: five items, remove index 4, count becomes 4, and index 3 is selected. An
     * emptied list keeps no selection.
     */
    public Object removeFromValue(int index)
    {
        Object value = m_fromListModel.remove(index);
        int count = getFromCount();

        if (index < count)
        {
            m_fromList.setSelectedIndex(index);
            m_fromList.ensureIndexIsVisible(index);
        }
        else if (count > 0)
        {
            m_fromList.setSelectedIndex(count - 1);
            m_fromList.ensureIndexIsVisible(count - 1);
        }

        return value;
    }

    /**
     * indexOf finds an equal element, but true is returned only when the removed element is the
     * same instance as o.
     */
    public boolean removeFromValue(Object o)
    {
        int pos = m_fromListModel.indexOf(o);

        return (pos >= 0) ? (removeFromValue(pos) == o) : false;
    }

    public int getToCount()
    {
        return m_toListModel.getSize();
    }

    public int getToSelectedIndex()
    {
        return m_toList.getSelectedIndex();
    }

    public Object getToSelectedValue()
    {
        return m_toList.getSelectedValue();
    }

    public Object getToValue(int index)
    {
        return m_toListModel.getElementAt(index);
    }

    public boolean containsToValue(Object o)
    {
        return m_toListModel.contains(o);
    }

    /**
     * Mirror of containsEquivalentFromValue for the to list; holder.equals receives o first and
     * the to item second.
     */
    public boolean containsEquivalentToValue(Object o)
    {
        MapItemInfoHolder holder =
            (m_objComparator instanceof MapItemInfoHolder) ? (MapItemInfoHolder) m_objComparator : null;

        if (holder != null)
        {
            if (holder.mayContainEquivalent(o))
            {
                Object[] values = holder.getEquivalents(o);

                if (values.length > 0)
                {
                    for (int i = 0; i < values.length; i++)
                    {
                        if (containsToValue(values[i]))
                        {
                            return true;
                        }
                    }
                }
                else
                {
                    for (int i = 0; i < getToCount(); i++)
                    {
                        if (holder.equals(o, getToValue(i)))
                        {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        return containsToValue(o);
    }

    /**
     * Duplicates are ignored; the hash mirror in MyListModel decides presence.
     */
    public void addToValue(Object o)
    {
        if (!containsToValue(o))
        {
            m_toListModel.addElement(o);

            if (isAutoSelectionEnabled())
            {
                m_toList.setSelectedValue(o, true);
            }
        }
    }

    /**
     * Same selection rule as removeFromValue(int): keep the index if it still exists, otherwise
     * select the last item.
     */
    public Object removeToValue(int index)
    {
        Object value = m_toListModel.remove(index);
        int count = getToCount();

        if (index < count)
        {
            m_toList.setSelectedIndex(index);
            m_toList.ensureIndexIsVisible(index);
        }
        else if (count > 0)
        {
            m_toList.setSelectedIndex(count - 1);
            m_toList.ensureIndexIsVisible(count - 1);
        }

        return value;
    }

    public boolean removeToValue(Object o)
    {
        int pos = m_toListModel.indexOf(o);

        return (pos >= 0) ? (removeToValue(pos) == o) : false;
    }

    public int getTableCount()
    {
        return m_tableModel.getRowCount();
    }

    public int getTableSelectedRow()
    {
        return m_table.getSelectedRow();
    }

    public Object getTableSelectedFromValue()
    {
        int row = getTableSelectedRow();

        return (row >= 0 && row < getTableCount()) ? getTableFromValue(row) : null;
    }

    public Object getTableSelectedToValue()
    {
        int row = getTableSelectedRow();

        return (row >= 0 && row < getTableCount()) ? getTableToValue(row) : null;
    }

    public Object getTableFromValue(int row)
    {
        return m_tableModel.getValueAt(row, 0);
    }

    public Object getTableToValue(int row)
    {
        return m_tableModel.getValueAt(row, 1);
    }

    /**
     * Linear scan calling equals on each cell, so every cell must be non-null. The pair matches
     * only when both columns of the same row match.
     */
    public boolean containsTableValue(Object o1, Object o2)
    {
        int count = getTableCount();

        for (int i = 0; i < count; i++)
        {
            if (getTableFromValue(i).equals(o1) && getTableToValue(i).equals(o2))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans only column 0.
     */
    public boolean containsTableFromValue(Object o)
    {
        int count = getTableCount();

        for (int i = 0; i < count; i++)
        {
            if (getTableFromValue(i).equals(o))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans only column 1.
     */
    public boolean containsTableToValue(Object o)
    {
        int count = getTableCount();

        for (int i = 0; i < count; i++)
        {
            if (getTableToValue(i).equals(o))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A pair already present is not added again. A new row is appended last, so with
     * auto-selection on, row count - 1 is selected and scrolled to.
     */
    public void addTableValue(Object o1, Object o2)
    {
        if (!containsTableValue(o1, o2))
        {
            m_tableModel.addRow(new Object[]{o1, o2});

            if (isAutoSelectionEnabled())
            {
                int count = getTableCount();

                m_table.getSelectionModel().setSelectionInterval(count - 1, count - 1);
                m_table.scrollRectToVisible(m_table.getCellRect(count - 1, 0, true));
            }
        }
    }

    /**
     * After removal the same row index stays selected, or the new last row if the removed row was
     * last; an empty table keeps no selection.
     */
    public void removeTableValue(int row)
    {
        m_tableModel.removeRow(row);

        int count = getTableCount();

        if (row < count)
        {
            m_table.getSelectionModel().setSelectionInterval(row, row);
            m_table.scrollRectToVisible(m_table.getCellRect(row, 0, true));
        }
        else if (count > 0)
        {
            m_table.getSelectionModel().setSelectionInterval(count - 1, count - 1);
            m_table.scrollRectToVisible(m_table.getCellRect(count - 1, 0, true));
        }
    }

	/**
	 * 取り消しを行います。
	 */
    protected void removeSelectedValues()
    {
        // The row's values are read before removal, because removeTableValue shifts the rows. Each
        // value goes back to its list; addFromValue and addToValue skip a value still listed
        // because of a remain flag.
        int row = getTableSelectedRow();

        if (row >= 0 && row < getTableCount())
        {
            Object v1 = getTableFromValue(row);
            Object v2 = getTableToValue(row);

            removeTableValue(row);
            addFromValue(v1);
            addToValue(v2);
            repaintPanel();
        }
    }

	/**
	 * マップを行います。
	 */
    protected void addSelectedValues()
    {
        // Both lists need a selection; otherwise nothing happens.
        Object v1 = getFromSelectedValue();
        Object v2 = getToSelectedValue();

        if ((v1 != null) && (v2 != null))
        {
            addValues(v1, v2);

            repaintPanel();
        }
    }

    /**
     * The items leave the lists before the row is added. Each removal moves the list selection to
     * the neighbouring item, ready for the next mapping.
     */
    protected void addValues(Object o1, Object o2)
    {
        if (!m_remainFrom)
        {
            removeFromValue(o1);
        }

        if (!m_remainTo)
        {
            removeToValue(o2);
        }

        addTableValue(o1, o2);
    }

    protected Object select(Object value, ComponentPopupSupport popSupport, boolean isTo)
    {
        // Shows the result: selects the match in the list and shows the concordance popup.
        return select(value, popSupport, isTo, true);
    }

    /**
     * Finds the item in the opposite list closest to value. When isTo is true, value comes from
     * the from list and is resolved with fromSide true, while the candidates are resolved with
     * fromSide false. Returns null for a null value or string, or when no rate falls strictly
     * below m_maxLd.
     */
    protected Object select(Object value, ComponentPopupSupport popSupport, boolean isTo, boolean visible)
    {
        String text1 = (value != null) ? m_strResolver.resolve(value, isTo) : null;

        if (value == null || text1 == null)
        {
            return null;
        }

        double minLd = 1.0;
        Object minLdObj = null;
        JList list = isTo ? m_toList : m_fromList;
        ListModel model = list.getModel();
        // Bounds for the sorted-character fallback: the sorted strings must be within half the
        // normal bound, while the raw strings may differ by up to 0.8, or by m_maxLd if that is
        // larger.
        double tmpLd1 = m_maxLd / 2.0;
        double tmpLd2 = Math.max(0.8, m_maxLd);

        // minLd starts at 1.0, and only a strictly smaller rate replaces the best, so on a tie the
        // earlier item wins.
        for (int i = 0, count = model.getSize(); i < count; i++)
        {
            Object o = model.getElementAt(i);
            String text2 = (o != null) ? m_strResolver.resolve(o, !isTo) : null;

            if (o == null || text2 == null)
            {
                continue;
            }

            double ld = 0.0;

            // Comparator equality counts as distance 0, whatever the strings say.
            if (m_objComparator.equals(value, o))
            {
                ld = 0.0;
            }
            else
            {
                ld = StrCmpUtils.getLevenshteinDistanceRate(text1, text2, m_maxLd);

                // 一致しなければ両文字列をソートして比較する
                if (ld >= m_maxLd && text1.length() + text2.length() > 30)
                {
                    char[] arr1 = text1.toCharArray();
                    char[] arr2 = text2.toCharArray();

                    Arrays.sort(arr1);
                    Arrays.sort(arr2);

                    double tmpLd = StrCmpUtils.getLevenshteinDistanceRate(new String(arr1), new String(arr2), tmpLd1);

                    // ソート後の距離が十分小さく、元の文字列も大きく離れていなければ、その2倍を距離とする
                    if (tmpLd < ld && tmpLd < tmpLd1
                        && StrCmpUtils.getLevenshteinDistanceRate(text1, text2, tmpLd2) < tmpLd2)
                    {
                        // Because tmpLd is below m_maxLd / 2, doubling keeps it below m_maxLd, so
                        // an accepted fallback always qualifies. Example with m_maxLd 0.2: raw
                        // rate 0.5, sorted 0.06, giving 0.12 and 88% concordance.
                        ld = tmpLd * 2;
                    }
                }
            }

            if (ld < minLd)
            {
                minLd = ld;
                minLdObj = o;
            }

            // An exact match cannot be beaten, so the scan stops.
            if (minLd == 0.0)
            {
                break;
            }
        }

        // The bound is strict: a best rate equal to m_maxLd is still rejected.
        if (minLdObj == null || minLd >= m_maxLd)
        {
            return null;
        }

        if (visible)
        {
            String note = "";

            // For an inexact match, the found item is matched back the other way without display.
            // If its best partner is not this same value instance, " (*)" is appended to show the
            // match is not mutual.
            if (minLd > 0)
            {
                // visible is false here, so the null popup support is never touched.
                Object o = select(minLdObj, null, !isTo, false);

                if (o != value)
                {
                    note = " (*)";
                }
            }

            list.setSelectedValue(minLdObj, true);
            // The percentage is truncated to an integer: a rate of 0.125 shows 87%.
            popSupport.showPopup(MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.concordanceRate") + ": " +
                ((int) ((1.0 - minLd) * 100)) + "%" + note,
                1000L);
        }

        return minLdObj;
    }

    /**
     * Greedy all-pairs mapping in rounds. mcMap keys each claimed to value, in insertion order, to
     * its best from value. A from value that loses a claim joins errorValues, and the next round
     * reprocesses only those from values, skipping to values claimed in earlier rounds. No
     * sorted-character fallback is used here.
     */
    protected void autoMap()
    {
        Map mcMap = new LinkedHashMap();
        // ignoreToValues collects to values that have an equivalent on the from side; they are
        // skipped in every round. referencedToValues collects every to value claimed in a finished
        // round.
        Set ignoreToValues = new HashSet();
        Set ignoreFromValues = new LinkedHashSet();
        Set referencedToValues = new HashSet();

        do
        {
            Set errorValues = new LinkedHashSet();
            Set toValues = new HashSet();

            for (int i = 0, count = getFromCount(); i < count; i++)
            {
                Object fromValue = getFromValue(i);

                // In the first round the set is empty, so every from value is processed; later
                // rounds only retry values that lost a claim.
                if (ignoreFromValues.size() > 0 && !ignoreFromValues.contains(fromValue))
                {
                    continue;
                }

                // A from value with an equivalent still in the to list is left out of automatic
                // mapping.
                if (containsEquivalentToValue(fromValue))
                {
                    continue;
                }

                String text1 = (fromValue != null) ? m_strResolver.resolve(fromValue, true) : null;

                if (fromValue == null || text1 == null)
                {
                    continue;
                }

                double minLd = 1.0;
                Object minLdObj = null;

                for (int j = 0, count2 = getToCount(); j < count2; j++)
                {
                    Object toValue = getToValue(j);

                    // Retry rounds skip to values already claimed earlier, so a loser looks only
                    // among unclaimed ones.
                    if ((ignoreFromValues.size() > 0 && referencedToValues.contains(toValue)) ||
                        ignoreToValues.contains(toValue))
                    {
                        continue;
                    }

                    if (containsEquivalentFromValue(toValue))
                    {
                        ignoreToValues.add(toValue);

                        continue;
                    }

                    String text2 = (toValue != null) ? m_strResolver.resolve(toValue, false) : null;

                    if (toValue == null || text2 == null)
                    {
                        continue;
                    }

                    double ld = 0.0;

                    if (m_objComparator.equals(fromValue, toValue))
                    {
                        ld = 0.0;
                    }
                    else
                    {
                        ld = StrCmpUtils.getLevenshteinDistanceRate(text1, text2, m_maxLd);
                    }

                    if (ld < minLd)
                    {
                        minLd = ld;
                        minLdObj = toValue;
                    }

                    if (minLd == 0.0)
                    {
                        break;
                    }
                }

                // Conflict rule: a better rate takes the to value and the previous owner is
                // retried next round; otherwise the newcomer is retried. Example: A to X at 0.1,
                // then B to X at 0.05, so B keeps X and A is retried against the remaining to
                // values.
                if (minLdObj != null && minLd < m_maxLd)
                {
                    MapCandidate mc = (MapCandidate) (mcMap.get(minLdObj));

                    if (mc != null)
                    {
                        if (minLd < mc.m_ld)
                        {
                            errorValues.add(mc.m_fromValue);
                            mcMap.remove(mcMap);
                            mc.m_fromValue = fromValue;
                            mc.m_toValue = minLdObj;
                            mc.m_ld = minLd;
                            mcMap.put(minLdObj, mc);
                        }
                        else
                        {
                            errorValues.add(fromValue);
                        }
                    }
                    else
                    {
                        // toValues holds only this round's new claims; it is merged into
                        // referencedToValues after the round.
                        toValues.add(minLdObj);
                        mc = new MapCandidate(fromValue, minLdObj, minLd);
                        mcMap.put(minLdObj, mc);
                    }
                }
            }

            // The losers of this round become the only from values considered in the next one; the
            // loop ends when a round produces no loser.
            ignoreFromValues = errorValues;
            referencedToValues.addAll(toValues);
        }
        while (ignoreFromValues.size() > 0);

        if (mcMap.size() > 0)
        {
            // Candidates are applied in the order their to values were first claimed. Each is
            // checked again against m_maxLd and the filter before addValues moves it into the
            // table.
            for (Iterator it = mcMap.values().iterator(); it.hasNext();)
            {
                MapCandidate mc = (MapCandidate) (it.next());

                if (mc.m_ld < m_maxLd && m_mapItemFilter.accept(mc.m_fromValue, mc.m_toValue))
                {
                    addValues(mc.m_fromValue, mc.m_toValue);
                }
            }

            repaintPanel();
        }
    }

    /**
     * Hands the whole job to the comparator when it implements AutoMapFunction and does nothing
     * otherwise. Both full lists are passed, plus an ignore set of the values that have an
     * equivalent on the other side.
     */
    protected void autoMapExt()
    {
        if (m_objComparator instanceof AutoMapFunction)
        {
            AutoMapFunction func = (AutoMapFunction) m_objComparator;

            List fromList = new ArrayList();
            List toList = new ArrayList();
            Set ignores = new HashSet();
            int count = getFromCount();

            for (int i = 0; i < count; i++)
            {
                Object fromValue = getFromValue(i);

                if (containsEquivalentToValue(fromValue))
                {
                    ignores.add(fromValue);
                }

                fromList.add(fromValue);
            }

            count = getToCount();

            for (int i = 0; i < count; i++)
            {
                Object toValue = getToValue(i);

                if (containsEquivalentFromValue(toValue))
                {
                    ignores.add(toValue);
                }

                toList.add(toValue);
            }

            MapCandidate[] results = func.autoMap(fromList, toList, ignores);

            if (results != null && results.length > 0)
            {
                // Results are filtered with the function's own distance bound, not with the
                // panel's m_maxLd, and then with the item filter.
                double maxLd = func.getMaxLevenshteinDistance();

                for (int i = 0; i < results.length; i++)
                {
                    MapCandidate mc = results[i];

                    if (mc.m_ld < maxLd && m_mapItemFilter.accept(mc.m_fromValue, mc.m_toValue))
                    {
                        addValues(mc.m_fromValue, mc.m_toValue);
                    }
                }

                repaintPanel();
            }
        }
    }

    /**
     * The state lasts only until the next selection change, when updateButtons recomputes it.
     */
    public void setAddButtonEnabled(boolean enabled)
    {
        m_addButton.setEnabled(enabled);
    }

    public void setRemoveButtonEnabled(boolean enabled)
    {
        m_removeButton.setEnabled(enabled);
    }

    /**
     * Mapping needs both lists non-empty and exactly one value selected in each, and the filter
     * must accept the two values. && stops before the filter when either check fails, so the
     * filter never sees a missing selection. Undo needs exactly one table row selected.
     */
    protected void updateButtons()
    {
        boolean ret1 = (m_fromListModel.size() > 0 &&
                m_fromList.getMaxSelectionIndex() < m_fromListModel.size() &&
                m_fromList.getSelectedValues().length == 1);
        boolean ret2 = (m_toListModel.size() > 0 &&
                m_toList.getMaxSelectionIndex() < m_toListModel.size() &&
                m_toList.getSelectedValues().length == 1);
        boolean ret3 = (m_tableModel.getRowCount() > 0 &&
                m_table.getSelectionModel().getMaxSelectionIndex() < m_tableModel.getRowCount() &&
                m_table.getSelectedRows().length == 1);

        m_addButton.setEnabled(ret1 && ret2 && m_mapItemFilter.accept(getFromSelectedValue(), getToSelectedValue()));
        m_removeButton.setEnabled(ret3);
    }

    /**
     * First refers to the from-side search box and second to the to-side one.
     */
    public boolean isFirstUseRegexp()
    {
        return (m_fromFindElemPanel.getFinder().getWordFindOption().isUseRegexp());
    }

    public boolean isSecondUseRegexp()
    {
        return (m_toFindElemPanel.getFinder().getWordFindOption().isUseRegexp());
    }

    public void setFirstUseRegexp(boolean useRegexp)
    {
        m_fromFindElemPanel.getFinder().getWordFindOption().setUseRegexp(useRegexp);
    }

    public void setSecondUseRegexp(boolean useRegexp)
    {
        m_toFindElemPanel.getFinder().getWordFindOption().setUseRegexp(useRegexp);
    }

    public JList getFromList()
    {
        return m_fromList;
    }

    public JList getToList()
    {
        return m_toList;
    }

    public JTable getTable()
    {
        return m_table;
    }

    public SearchBoxPanel getFromFinderPanel()
    {
        return m_fromFindElemPanel;
    }

    public SearchBoxPanel getToFinderPanel()
    {
        return m_toFindElemPanel;
    }

    /**
     * clear also empties the model's mirror set, so containsFromValue reports false afterwards.
     */
    public void clearFromList()
    {
        m_fromListModel.clear();
    }

    public void clearToList()
    {
        m_toListModel.clear();
    }

    public void clearTable()
    {
        // Rows are removed from the end, so the indices still to be visited stay valid after each
        // removal.
        for (int i = getTableCount() - 1; i >= 0; i--)
        {
            removeTableValue(i);
        }
    }

    public void clearAll()
    {
        clearFromList();
        clearToList();
        clearTable();
    }

    /**
     * Selects the first item and moves the scroll bar to the top; an empty list is left as it is.
     */
    public void initFromListSelection()
    {
        if (getFromCount() > 0)
        {
            m_fromList.setSelectedIndex(0);
            m_fromList.ensureIndexIsVisible(0);

            m_fromListPane.getVerticalScrollBar().setValue(0);
        }
    }

    public void initToListSelection()
    {
        if (getToCount() > 0)
        {
            m_toList.setSelectedIndex(0);
            m_toList.ensureIndexIsVisible(0);

            m_toListPane.getVerticalScrollBar().setValue(0);
        }
    }

    /**
     * Selects the first row and scrolls the table to the top when it has rows.
     */
    public void initTableSelection()
    {
        if (getTableCount() > 0)
        {
            m_table.getSelectionModel().setSelectionInterval(0, 0);
            m_table.scrollRectToVisible(m_table.getCellRect(0, 0, true));
            m_tablePane.getVerticalScrollBar().setValue(0);
        }
    }

    public void initAllSelection()
    {
        initFromListSelection();
        initToListSelection();
        initTableSelection();
    }

    /**
     * Fires a change over the whole range of each model so every cell is redrawn. Empty models are
     * skipped, since their last index would be -1.
     */
    public void repaintPanel()
    {
        if (m_fromListModel.getSize() > 0)
        {
            m_fromListModel.fireContentsChanged(this, 0, m_fromListModel.getSize() - 1);
        }

        if (m_toListModel.getSize() > 0)
        {
            m_toListModel.fireContentsChanged(this, 0, m_toListModel.getSize() - 1);
        }

        if (m_tableModel.getRowCount() > 0)
        {
            m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
        }
    }

    /**
     * Catch-up after restoreListeners. If a list shrank, the vanished tail is announced as
     * removed; for example, an old size of 10 and a new size of 7 fire a removal of 7..9. The
     * remaining rows are then marked changed, and the table is fully refreshed. Growth is covered
     * only by the content-change range.
     */
    public void repaintPanel_dataChanged()
    {
        if (m_fromListModel.getSize() < m_listSizeOld1)
        {
            m_fromListModel.fireIntervalRemoved(this, m_fromListModel.getSize(), m_listSizeOld1 - 1);
        }

        if (m_fromListModel.getSize() > 0)
        {
            m_fromListModel.fireContentsChanged(this, 0, m_fromListModel.getSize() - 1);
        }

        if (m_toListModel.getSize() < m_listSizeOld2)
        {
            m_toListModel.fireIntervalRemoved(this, m_toListModel.getSize(), m_listSizeOld2 - 1);
        }

        if (m_toListModel.getSize() > 0)
        {
            m_toListModel.fireContentsChanged(this, 0, m_toListModel.getSize() - 1);
        }

        m_tableModel.fireTableDataChanged();
    }

    /**　***************************************
     * static class 宣言
     ***************************************** */
    static
    {
        // Registers the plugin's resource bundle when the class loads, before any constructor
        // looks up its message keys.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }

    private static class MyTableModel extends DefaultTableModel
    {
        private static final long serialVersionUID = 6378509815518587029L;

        public MyTableModel(Object columnNames[], int rows)
        {
            super(columnNames, rows);
        }

        public boolean isCellEditable(int rowIndex, int vColIndex)
        {
            // The table is read-only; pairs change only through the panel's methods.
            return false;
        }
    }

    private class ListSelectionListenerImpl implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent l)
        {
            // One implementation serves both list selection models and the table's.
            updateButtons();
        }
    }

    private static class MyMapItemFilter implements MapItemFilter
    {
        public boolean accept(Object value1, Object value2)
        {
            // Default filter: every pair is accepted.
            return true;
        }
    }

    private static class MyStringResolver implements StringResolver
    {
        public String resolve(Object value, boolean fromSide)
        {
            // Default resolver: toString on either side. Callers check for null values before
            // calling it.
            return value.toString();
        }
    }

    private static class MyMapItemComparator implements MapItemComparator
    {
        public boolean equals(Object value1, Object value2)
        {
            // Default comparator: never equal, so every match comes from the string distance
            // alone.
            return false;
        }
    }

    /**
     * List model that mirrors its elements in a HashSet, so contains is a hash lookup instead of a
     * scan. Every mutator is overridden to keep the set in step. Elements need consistent equals
     * and hashCode, or the set and the list can disagree.
     */
    private static class MyListModel extends DefaultListModel
    {
        private static final long serialVersionUID = 8663391249854771950L;
        private Set m_set = new HashSet();

        /**
         * Public overrides that widen the protected fire methods, so the panel can trigger
         * repaints directly.
         */
        public void fireContentsChanged(Object source, int index1, int index2)
        {
            super.fireContentsChanged(source, index1, index2);
        }

        public void fireIntervalRemoved(Object source, int index1, int index2)
        {
            super.fireIntervalRemoved(source, index1, index2);
        }

        public boolean contains(Object elem)
        {
            return m_set.contains(elem);
        }

        public void setElementAt(Object obj, int index)
        {
            // The old element is read before the replacement. It is untracked before the new one
            // is tracked, so replacing an element with an equal one leaves it tracked.
            Object o = super.getElementAt(index);

            super.setElementAt(obj, index);
            untrackElement(o);
            trackElement(obj);
        }

        public void removeElementAt(int index)
        {
            Object o = super.getElementAt(index);

            // Removal happens before untracking, so the duplicate check sees the list as it is
            // after the removal.
            super.removeElementAt(index);
            untrackElement(o);
        }

        public void insertElementAt(Object obj, int index)
        {
            super.insertElementAt(obj, index);
            trackElement(obj);
        }

        public void addElement(Object obj)
        {
            super.addElement(obj);
            trackElement(obj);
        }

        public boolean removeElement(Object obj)
        {
            boolean b = super.removeElement(obj);

            // Untracked only when something was actually removed.
            if (b)
            {
                untrackElement(obj);
            }

            return b;
        }

        public void removeAllElements()
        {
            super.removeAllElements();
            clearTracked();
        }

        public Object set(int index, Object element)
        {
            Object obj = super.set(index, element);

            untrackElement(obj);
            trackElement(element);

            return obj;
        }

        public void add(int index, Object element)
        {
            super.add(index, element);
            trackElement(element);
        }

        public Object remove(int index)
        {
            Object obj = super.remove(index);

            untrackElement(obj);

            return obj;
        }

        public void clear()
        {
            super.clear();
            clearTracked();
        }

        public void removeRange(int fromIndex, int toIndex)
        {
            // removeRange is inclusive at both ends, so indices 2 to 4 capture three elements,
            // read before they are removed.
            Object[] arr = new Object[toIndex - fromIndex + 1];

            for (int i = 0; i < arr.length; i++)
            {
                arr[i] = super.getElementAt(fromIndex + i);
            }

            super.removeRange(fromIndex, toIndex);

            for (int i = 0; i < arr.length; i++)
            {
                untrackElement(arr[i]);
            }
        }

        private void trackElement(Object obj)
        {
            m_set.add(obj);
        }

        /**
         * An element leaves the set only when no equal copy remains in the list. For [a, a],
         * removing one copy keeps a tracked.
         */
        private void untrackElement(Object obj)
        {
            if (!super.contains(obj))
            {
                m_set.remove(obj);
            }
        }

        private void clearTracked()
        {
            m_set.clear();
        }
    }
}
