/*
 * Shows two XBRL objects side by side as a pair of diff tables and keeps them in step: selecting
 * or scrolling one table selects the equivalent row in the other and scrolls it to the same
 * relative offset. Every programmatic selection or scroll first detaches the selection and
 * scroll-bar listeners and reattaches them afterwards, so the two sides never trigger each other
 * in a loop. Down and up buttons jump to the next or previous non-identical row in either table.
 * Commit, update and their "over" variants, offered as buttons and as a popup menu, pass the
 * selected diff infos to InfoUpdater calls. Which of these operations appear depends on the merge
 * type, the editability of each side and the update-target bits of each diff. Subclasses supply
 * the table panels through createDiffTablePanel.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.InfoUpdater;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForEmptyRow;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Abstract panel whose only abstract member is the factory for the two table panels; the first
 * table panel is created with the "first" flag in setDiff and the second without it.
 */
public abstract class DiffSubPanel
    extends JPanel
    implements DiffEditorViewHolder {

    /**
     * Four flags for the operations a diff allows. All start false and are filled by
     * computePermission; updateMenuAndButtons ORs them over all selected diffs to decide which
     * buttons to show.
     */
    private static class OperationPermission {
        public boolean commitAllowed;
        public boolean updateAllowed;
        public boolean overCommitAllowed;
        public boolean overUpdateAllowed;

        public OperationPermission() {
            commitAllowed = false;
            updateAllowed = false;
            overCommitAllowed = false;
            overUpdateAllowed = false;
        }
    }

    /**
     * Merge-type bit flags: UPDATE is bit 0 (1), COMMIT is bit 1 (2), and BOTH is their sum (3).
     * canCommit and canUpdate test a single bit, so NONE hides every merge operation.
     */
    public static final short MERGE_TYPE_NONE = 0;
    public static final short MERGE_TYPE_UPDATE = 1;
    public static final short MERGE_TYPE_COMMIT = 1<<1;
    public static final short MERGE_TYPE_BOTH = MERGE_TYPE_UPDATE + MERGE_TYPE_COMMIT;

    /**
     * Notified around applyUpdates: preUpdate runs before any updater runs, and postUpdate
     * receives the AND of every updater's result.
     */
    public static interface UpdateListener {
        public void preUpdate(DiffSubPanel source);
        public void postUpdate(DiffSubPanel source, boolean isSucceeded);
    }

    /**
     * Vertical split pane; its top half holds the two tables and the button panel. It is protected
     * so subclasses can reach the split pane.
     */
    protected JSplitPane m_panel;
    private DiffTablePanel m_diffTablePanel1;
    private DiffTablePanel m_diffTablePanel2;

    private JButton m_commitBtn;
    private JButton m_updateBtn;
    private JButton m_ovCommitBtn;
    private JButton m_ovUpdateBtn;

    /**
     * Popup menu for the current selection. updateMenuAndButtons replaces it on every selection
     * change and sets it to null when no submenu has entries.
     */
    private JPopupMenu m_popupMenu = new JPopupMenu();

    /**
     * These listener instances are kept as fields so that the add/remove helpers can detach and
     * reattach exactly the same objects around programmatic changes.
     */
    private ListSelectionListener m_lsListener1;
    private ListSelectionListener m_lsListener2;
    private AdjustmentListener m_changeListener1;
    private AdjustmentListener m_changeListener2;

    /**
     * Raw lists of DiffSubPanelListener and UpdateListener; the fire methods cast each element
     * back to its type.
     */
    private List m_spListenerList = new ArrayList();
    private List m_upListenerList = new ArrayList();

    /**
     * Rows last handled by the selection handlers. -1 means "not yet handled", which forces the
     * next handler call to resynchronise even if the row index is unchanged.
     */
    private int m_prevRow1 = -1;
    private int m_prevRow2 = -1;

    /**
     * Records which table was selected last (true for the first); downPushed and upPushed use it
     * to choose the starting index for the search.
     */
    private boolean m_first = true;

    /**
     * Starts as NONE, so no merge button or menu is offered until setMergeType is called.
     */
    private short m_mergeType = MERGE_TYPE_NONE;
    /**
     * Editability of each side; canCommit checks the first and canUpdate the second. A null value
     * makes taxonomy-set diffs non-editable.
     */
    private TaxonomyEditability m_editability1;
    private TaxonomyEditability m_editability2;

    /**
     * Only a flag; showOnlyDifferentRows does nothing unless it is true.
     */
    private boolean m_showOnlyDiffRows = false;

    static {
        // Registers the message bundles before any instance exists, because the constructor
        // already resolves button labels and tooltips through MessageCreator. The diff viewer's
        // bundle is loaded through the plugin's class loader.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }

    /**
     * Builds the layout: the split pane's top holds a one-row, two-column grid with both tables,
     * and the button panel below them. It then wires selection, scroll and popup listeners.
     */
    public DiffSubPanel() {
        m_panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // The divider starts 300 pixels from the top and is 4 pixels thick.
        m_panel.setDividerLocation(300);
        m_panel.setDividerSize(4);

        final JPanel p0 = new JPanel(new BorderLayout());

        final JPanel p2 = new JPanel(new GridLayout(1, 2));
        final JPanel panel = createButtonPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());

        p0.add(p2, BorderLayout.CENTER);
        p0.add(panel, BorderLayout.SOUTH);
        m_panel.add(p0, JSplitPane.TOP);

        // Both panels come from the subclass factory; at this point they have no diff content
        // until setDiff is called.
        m_diffTablePanel1 = createDiffTablePanel();
        m_diffTablePanel2 = createDiffTablePanel();

        p2.add(m_diffTablePanel1);
        p2.add(m_diffTablePanel2);

        // Selection changes route to the matching handler, which mirrors the selection into the
        // other table.
        m_lsListener1 = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                firstTableSelected();
            }
        };
        m_lsListener2 = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                secondTableSelected();
            }
        };
        // Scroll-bar adjustments route to the handlers that align the other table's viewport.
        m_changeListener1 = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                firstTableViewportChanged();
            }
        };
        m_changeListener2 = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                secondTableViewportChanged();
            }
        };

        // isPopupTrigger is checked on both press and release because platforms differ on which
        // mouse event reports the popup trigger.
        m_diffTablePanel1.getTable().addMouseListener(
            new MouseAdapter() {
                public void mousePressed(MouseEvent me) {
                    if (me.isPopupTrigger()) {
                        showPopupMenu(m_diffTablePanel1, me);
                    }
                }
                public void mouseReleased(MouseEvent me) {
                    if (me.isPopupTrigger()) {
                        showPopupMenu(m_diffTablePanel1, me);
                    }
                }
            }
        );
        m_diffTablePanel2.getTable().addMouseListener(
            new MouseAdapter() {
                public void mousePressed(MouseEvent me) {
                    if (me.isPopupTrigger()) {
                        showPopupMenu(m_diffTablePanel2, me);
                    }
                }
                public void mouseReleased(MouseEvent me) {
                    if (me.isPopupTrigger()) {
                        showPopupMenu(m_diffTablePanel2, me);
                    }
                }
            }
        );

        // Listeners are attached only after both panels and all listener objects exist, because
        // the handlers touch both tables.
        addTableSelectionListeners();
        addSlideBarListeners();

        setLayout(new BorderLayout());
        add(m_panel, BorderLayout.CENTER);
    }

    /**
     * Right-clicking an unselected row selects it first. Through the selection listener, that
     * refreshes m_popupMenu for the new row before it is shown. A row already in the selection
     * keeps a multi-row selection intact.
     */
    private void showPopupMenu(DiffTablePanel diffTablePanel, MouseEvent me) {
        // 行を選択する
        JTable table = diffTablePanel.getTable();
        // rowAtPoint returns -1 outside any row; the range check skips selection in that case and
        // only shows the menu.
        int row = table.rowAtPoint(me.getPoint());
        if((row >= 0) && (row < table.getRowCount())) {
            if(!table.isRowSelected(row)) {
                JTableUtils.select(table, row);
            }
        }
        // メニューを表示する
        if(m_popupMenu != null) {
            // m_popupMenu may be null when the current selection allows no operation; then nothing
            // is shown.
            m_popupMenu.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    protected void addTableSelectionListeners() {
        m_diffTablePanel1.addListSelectionListener(m_lsListener1);
        m_diffTablePanel2.addListSelectionListener(m_lsListener2);
    }

    protected void removeTableSelectionListeners() {
        m_diffTablePanel1.removeListSelectionListener(m_lsListener1);
        m_diffTablePanel2.removeListSelectionListener(m_lsListener2);
    }

    protected void addSlideBarListeners() {
        m_diffTablePanel1.getVerticalScrollBar().addAdjustmentListener(m_changeListener1);
        m_diffTablePanel2.getVerticalScrollBar().addAdjustmentListener(m_changeListener2);
    }

    protected void removeSlideBarListeners() {
        m_diffTablePanel1.getVerticalScrollBar().removeAdjustmentListener(m_changeListener1);
        m_diffTablePanel2.getVerticalScrollBar().removeAdjustmentListener(m_changeListener2);
    }

    /**
     * Three-column grid: an empty spacer, the down and up navigation buttons in the middle, and
     * the four merge buttons aligned to the left on the right.
     */
    private JPanel createButtonPanel() {
        final JPanel bp = new JPanel(new GridLayout(1, 3));

        final JButton downBtn = new JButton(Icons.DOWN_ICON);
        downBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    downPushed();
                }
            }
        );
        // The down button moves to the next differing row and the up button to the previous one,
        // as set by these tooltip keys.
        downBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.nextDiff"));

        final JButton upBtn = new JButton(Icons.UP_ICON);
        upBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    upPushed();
                }
            }
        );
        upBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.prevDiff"));

        // Commit buttons carry a left arrow and write into the first side (updateFirst...); update
        // buttons carry a right arrow and write into the second side.
        m_commitBtn = new JButton(
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.commit"),
            Icons.LEFT_ICON
        );
        m_commitBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    commitSelected();
                }
            }
        );
        // Merge buttons start hidden; updateMenuAndButtons shows them according to the permissions
        // of the current selection.
        m_commitBtn.setVisible(false);

        m_updateBtn = new JButton(
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.update"),
            Icons.RIGHT_ICON
        );
        m_updateBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateSelected();
                }
            }
        );
        m_updateBtn.setVisible(false);

        m_ovCommitBtn = new JButton(
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.ovCommit"),
            Icons.LEFT_ICON
        );
        m_ovCommitBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    overCommitSelected();
                }
            }
        );
        m_ovCommitBtn.setVisible(false);

        m_ovUpdateBtn = new JButton(
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.ovUpdate"),
            Icons.RIGHT_ICON
        );
        m_ovUpdateBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    overUpdateSelected();
                }
            }
        );
        m_ovUpdateBtn.setVisible(false);

        // 高さをそろえる
        SwingUtils.arrangePreferredHeight(
            new JComponent[] {
                downBtn,
                upBtn,
                m_commitBtn,
                m_ovCommitBtn,
                m_updateBtn,
                m_ovUpdateBtn
            }
        );

        final JPanel p1 = new JPanel();
        p1.add(downBtn);
        p1.add(upBtn);
        final JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p2.add(m_commitBtn);
        p2.add(m_ovCommitBtn);
        p2.add(m_updateBtn);
        p2.add(m_ovUpdateBtn);

        // The empty panel fills the first grid cell so the navigation buttons sit in the centre
        // column.
        bp.add(new JPanel());
        bp.add(p1);
        bp.add(p2);

        return bp;
    }

    /**
     * Accepts only 0 to 3 (NONE, UPDATE, COMMIT, BOTH) and throws IllegalArgumentException for any
     * other value. Buttons and menu are not refreshed here; they change on the next selection
     * update.
     */
    public void setMergeType(short mtype) {
        if (mtype < MERGE_TYPE_NONE || mtype > MERGE_TYPE_BOTH) {
            throw new IllegalArgumentException();
        }
        m_mergeType = mtype;
    }

    /**
     * Loads a new diff into both tables while keeping the user's place. It remembers each table's
     * selected node and a nearby node, reloads, then reselects the same node or falls back to the
     * nearby one. Listeners are detached during this so reselection does not mirror half-loaded
     * tables into each other.
     */
    public void setDiff(
        Object firstObject,
        Object secondObject,
        XBRLRootDiffInfo rootDiffInfo) {

        removeTableSelectionListeners();
        removeSlideBarListeners();

        // Nodes are captured before reloading because row indexes may not survive the reload;
        // setSelectedDiffNode reports whether the node was found again.
        DiffNode oldDn1 = m_diffTablePanel1.getSelectedDiffNode();
        DiffNode oldDn2 = m_diffTablePanel2.getSelectedDiffNode();
        DiffNode oldNearestDn1 =
            m_diffTablePanel1.getNextOrPreviousSelectedDiffNode();
        DiffNode oldNearestDn2 =
            m_diffTablePanel2.getNextOrPreviousSelectedDiffNode();
        // Both panels receive both objects and the same root diff info; the boolean marks which
        // side each panel shows.
        m_diffTablePanel1.setDiff(firstObject, secondObject, rootDiffInfo, true);
        m_diffTablePanel2.setDiff(firstObject, secondObject, rootDiffInfo, false);

        // Resetting the previous rows makes the handler calls below resynchronise even when the
        // restored row index equals the old one.
        m_prevRow1 = -1;
        m_prevRow2 = -1;

        if (!m_diffTablePanel1.setSelectedDiffNode(oldDn1)) {
            m_diffTablePanel1.setSelectedDiffNode(oldNearestDn1);
        }
        if (!m_diffTablePanel2.setSelectedDiffNode(oldDn2)) {
            m_diffTablePanel2.setSelectedDiffNode(oldNearestDn2);
        }

        addTableSelectionListeners();
        addSlideBarListeners();

        // With listeners attached again, the two handler calls mirror the restored selections,
        // align the viewports and refresh buttons and menu.
        firstTableSelected();
        secondTableSelected();
    }

    public Object getFirstXBRLObject() {
        return m_diffTablePanel1.getFirstXBRLObject();
    }

    public TaxonomySet getFirstTaxonomySet() {
        return m_diffTablePanel1.getFirstTaxonomySet();
    }

    public Instance getFirstInstance() {
        return m_diffTablePanel1.getFirstInstance();
    }


    /**
     * The first table panel is asked for the second object too; setDiff gives both objects to each
     * panel, so either one could answer.
     */
    public Object getSecondXBRLObject() {
        return m_diffTablePanel1.getSecondXBRLObject();
    }

    public TaxonomySet getSecondTaxonomySet() {
        return m_diffTablePanel1.getSecondTaxonomySet();
    }

    public Instance getSecondInstance() {
        return m_diffTablePanel1.getSecondInstance();
    }

    public XBRLRootDiffInfo getXBRLRootDiffInfo() {
        return m_diffTablePanel1.getXBRLRootDiffInfo();
    }

    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        return m_diffTablePanel1.getTaxonomySetDiffInfo();
    }

    public InstanceDiffInfo getInstanceDiffInfo() {
        return m_diffTablePanel1.getInstanceDiffInfo();
    }

    /**
     * Called twice by the constructor, once per side, before any listener is attached.
     */
    public abstract DiffTablePanel createDiffTablePanel();

    public DiffTablePanel getFirstDiffTablePanel() {
        return m_diffTablePanel1;
    }

    public DiffTablePanel getSecondDiffTablePanel() {
        return m_diffTablePanel2;
    }

    public EditorView getFirstEditorView() {
        return m_diffTablePanel1.getEditorView();
    }

    public void setFirstEditorView(EditorView v) {
        m_diffTablePanel1.setEditorView(v);
    }

    public EditorView getSecondEditorView() {
        return m_diffTablePanel2.getEditorView();
    }

    public void setSecondEditorView(EditorView v) {
        m_diffTablePanel2.setEditorView(v);
    }

    public TaxonomyEditability getFirstTaxonomyEditability() {
        return m_editability1;
    }

    public void setFirstTaxonomyEditability(TaxonomyEditability editability) {
        m_editability1 = editability;
    }

    public TaxonomyEditability getSecondTaxonomyEditability() {
        return m_editability2;
    }

    public void setSecondTaxonomyEditability(TaxonomyEditability editability) {
        m_editability2 = editability;
    }

    public boolean isFirstUseRegexp() {
        return m_diffTablePanel1.isUseRegexp();
    }

    public void setFirstUseRegexp(boolean flag) {
        m_diffTablePanel1.setUseRegexp(flag);
    }

    public boolean isSecondUseRegexp() {
        return m_diffTablePanel2.isUseRegexp();
    }

    public void setSecondUseRegexp(boolean flag) {
        m_diffTablePanel2.setUseRegexp(flag);
    }

    public void addDiffSubPanelListener(DiffSubPanelListener l) {
        m_spListenerList.add(l);
    }

    public void removeDiffSubPanelListener(DiffSubPanelListener l) {
        m_spListenerList.remove(l);
    }

    /**
     * The list size is read once before the loop, so a listener added during firing is not called
     * in this round.
     */
    protected void fireDisplayed() {
        int i;
        int size = m_spListenerList.size();
        for (i = 0; i < size; i++) {
            ((DiffSubPanelListener)m_spListenerList.get(i)).displayed();
        }
    }

    public void addUpdateListener(UpdateListener l) {
        m_upListenerList.add(l);
    }

    public void removeUpdateListener(UpdateListener l) {
        m_upListenerList.remove(l);
    }

    /**
     * Called by applyUpdates only when there is at least one updater, before the first one runs.
     */
    protected void firePreUpdate() {
        int i;
        int size = m_upListenerList.size();
        for (i = 0; i < size; i++) {
            ((UpdateListener)m_upListenerList.get(i)).preUpdate(this);
        }
    }

    protected void firePostUpdate(boolean isSucceeded) {
        int i;
        int size = m_upListenerList.size();
        for (i = 0; i < size; i++) {
            ((UpdateListener)m_upListenerList.get(i)).postUpdate(this, isSucceeded);
        }
    }

    /**
     * Handles a selection change in the first table. Only when the selected row differs from the
     * last one handled does it select the equivalent row in the second table and align its
     * viewport. It then records both tables' rows so the second table's own handler sees no
     * change. Buttons, menu and the displayed event are refreshed on every call.
     */
    protected void firstTableSelected() {
        final int row1 = m_diffTablePanel1.getSelectedRow();
        if(row1 != m_prevRow1) {
            removeTableSelectionListeners();
            removeSlideBarListeners();
            final boolean selected = selectMatchingRow(
                m_diffTablePanel1,
                m_diffTablePanel2);
            // m_first changes only when the first table really had a row selected; clearing the
            // selection keeps the previous direction for down/up navigation.
            if (selected) {
                m_first = true; // Down,Up ボタンで使用する
            }
            // The second table's row is read after selectMatchingRow changed it, so a later
            // secondTableSelected call does not mirror back.
            m_prevRow1 = row1;
            m_prevRow2 = m_diffTablePanel2.getSelectedRow();
            addTableSelectionListeners();
            addSlideBarListeners();
        }
        // Runs even when the row did not change, because a change within a multi-row selection
        // still changes the selected diff infos.
        updateMenuAndButtons();
        tableSelected();
    }

    /**
     * Mirror of firstTableSelected for the second table; it sets m_first to false when a row was
     * selected.
     */
    protected void secondTableSelected() {
        final int row2 = m_diffTablePanel2.getSelectedRow();
        if(row2 != m_prevRow2) {
            removeTableSelectionListeners();
            removeSlideBarListeners();
            final boolean selected = selectMatchingRow(
                m_diffTablePanel2,
                m_diffTablePanel1);
            if (selected) {
                m_first = false; // Down,Up ボタンで使用する
            }
            m_prevRow1 = m_diffTablePanel1.getSelectedRow();
            m_prevRow2 = row2;
            addTableSelectionListeners();
            addSlideBarListeners();
        }
        updateMenuAndButtons();
        tableSelected();
    }

    /**
     * Selects in toTablePanel the row equivalent to fromTablePanel's selected node and then aligns
     * toTablePanel's viewport. The return value tells whether the source had a valid selected row,
     * not whether a match was found. When there is no match, the target's selection is cleared.
     */
    private boolean selectMatchingRow(
        DiffTablePanel fromTablePanel,
        DiffTablePanel toTablePanel) {
        boolean selected = false;
        int matchingRow = -1;
        final int fromRow = fromTablePanel.getSelectedRow();
        DiffNode fromDn = null;
        if (fromRow >= 0 && fromRow < fromTablePanel.getRowCount()) {
            fromDn = fromTablePanel.getDiffNodeAt(fromRow);
            selected = true;
        }
        if (fromDn != null) {
            // 同じ位置の行で一致するものがあるか検索
            if (fromRow >= 0 && fromRow < fromTablePanel.getRowCount()) {
                // The search starts at the same index as the source row because, once empty rows
                // align the tables, the match usually sits there. Example: source row 7 with a
                // match at row 7 is found in a single step.
                matchingRow = getRowIndex(toTablePanel, fromDn, fromRow);
            }
            // A match above the source index is found only by this second scan from row 0, so the
            // result is the first equivalent row at or after fromRow, else the first in the whole
            // table.
            if (matchingRow < 0) {
                // 最初から検索
                matchingRow = getRowIndex(toTablePanel, fromDn, 0);
            }
        }
        // The bound check also covers -1, in which case the target selection is cleared.
        if (matchingRow >= 0 && matchingRow < toTablePanel.getTable().getRowCount()) {
            JTableUtils.select(toTablePanel.getTable(), matchingRow);
        }
        else {
            toTablePanel.getTable().clearSelection();
        }
        // Runs even when no match was found, so the viewports are aligned on the source's visible
        // rows.
        syncViewport(fromTablePanel, toTablePanel);
        return selected;
    }

    /**
     * Linear scan from beginRow for the first node equivalent to targetNode; returns -1 if none. A
     * beginRow past the end returns -1 at once. Each node in the range must be non-null, because
     * isEquivalent is called on it.
     */
    protected int getRowIndex(
        DiffTablePanel diffTablePanel,
        DiffNode targetNode,
        int beginRow) {
        int rows = diffTablePanel.getRowCount();
        int i;
        for (i = beginRow; i < rows; i++) {
            DiffNode dn = diffTablePanel.getDiffNodeAt(i);
            if (dn.isEquivalent(targetNode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves to the nearest differing row below the current position in either table. The smaller
     * candidate index wins, and on a tie the first table wins. Example: m_first true and
     * idx1=idx2=3: down1 searches from 4, down2 from 3; if down2 finds 3 (its current row), it
     * searches again from 4.
     */
    protected void downPushed() {
        final int idx1 = m_diffTablePanel1.getSelectedRow();
        final int idx2 = m_diffTablePanel2.getSelectedRow();
        // When m_first is true, the first table's index is the reference for both searches;
        // otherwise the second table's index is used. With no selection (-1), the search starts at
        // row 0.
        int down1 = getNextDifferentRowIndex(
            m_diffTablePanel1,
            (m_first) ? idx1 + 1 : idx2 + 1);
        int down2 = getNextDifferentRowIndex(
            m_diffTablePanel2,
            (m_first) ? idx1 : idx2 + 1);
        // A candidate equal to the table's current selection would not move, so the search
        // continues after it.
        if (down1 >= 0 && down1 == idx1) {
            down1 = getNextDifferentRowIndex(
                    m_diffTablePanel1,
                    down1 + 1);
        }
        if (down2 >= 0 && down2 == idx2) {
            down2 = getNextDifferentRowIndex(
                    m_diffTablePanel2,
                    down2 + 1);
        }
        // Only one table is selected directly. Its handler then mirrors the choice into the other
        // table, so the two stay paired.
        if(down1 >= 0 && (down2 < 0 || down1 <= down2)) {
            removeTableSelectionListeners();
            removeSlideBarListeners();
            JTableUtils.select(m_diffTablePanel1.getTable(), down1);
            addTableSelectionListeners();
            addSlideBarListeners();
            firstTableSelected();
        }
        else if(down2 >= 0 && (down1 < 0 || down2 <= down1)) {
            removeTableSelectionListeners();
            removeSlideBarListeners();
            JTableUtils.select(m_diffTablePanel2.getTable(), down2);
            addTableSelectionListeners();
            addSlideBarListeners();
            secondTableSelected();
        }
    }

    /**
     * Upward counterpart of downPushed. The larger candidate index wins, and on a tie the second
     * table wins because its condition is tested first. Example: up1=5 and up2=5 selects row 5 in
     * the second table.
     */
    protected void upPushed() {
        final int idx1 = m_diffTablePanel1.getSelectedRow();
        final int idx2 = m_diffTablePanel2.getSelectedRow();
        // The start offsets differ by side: with m_first false, the first table starts at idx2
        // while the second starts at idx2-1; the equality checks below skip any candidate that is
        // the current selection.
        int up1 = getPrevDifferentRowIndex(
            m_diffTablePanel1,
            (m_first) ? idx1 - 1 : idx2);
        int up2 = getPrevDifferentRowIndex(
            m_diffTablePanel2,
            (m_first) ? idx1 - 1 : idx2 - 1);
        if (up1 >= 0 && up1 == idx1) {
            up1 = getPrevDifferentRowIndex(
                    m_diffTablePanel1,
                    up1 - 1);
        }
        if (up2 >= 0 && up2 == idx2) {
            up2 = getPrevDifferentRowIndex(
                    m_diffTablePanel2,
                    up2 - 1);
        }
        if(up2 >= 0 && (up1 < 0 || up2 >= up1)) {
            removeTableSelectionListeners();
            removeSlideBarListeners();
            JTableUtils.select(m_diffTablePanel2.getTable(), up2);
            addTableSelectionListeners();
            addSlideBarListeners();
            secondTableSelected();
        }
        else if(up1 >= 0 && (up2 < 0 || up1 >= up2)) {
            removeTableSelectionListeners();
            removeSlideBarListeners();
            JTableUtils.select(m_diffTablePanel1.getTable(), up1);
            addTableSelectionListeners();
            addSlideBarListeners();
            firstTableSelected();
        }
    }

    /**
     * Returns the first row at or after from whose diff type is not identical, or -1. A negative
     * from is clamped to 0, so "selected row + 1" with no selection (-1) starts at the top.
     */
    protected int getNextDifferentRowIndex(
        DiffTablePanel diffTablePanel,
        int from) {
        int i = Math.max(from, 0);
        int rows = diffTablePanel.getRowCount();
        for(; i < rows; i++) {
            DiffNode dn = diffTablePanel.getDiffNodeAt(i);
            if(dn.getDiffType().getType() != DiffType.TYPE_IDENTICAL) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the last row at or before from whose diff type is not identical, or -1. from is
     * clamped to the last row; a negative from, such as -2 when nothing is selected, returns -1
     * without scanning.
     */
    protected int getPrevDifferentRowIndex(
        DiffTablePanel diffTablePanel,
        int from) {
        int i = Math.min(from, diffTablePanel.getRowCount() - 1);
        for(; i >= 0; i--) {
            DiffNode dn = diffTablePanel.getDiffNodeAt(i);
            if(dn.getDiffType().getType() != DiffType.TYPE_IDENTICAL) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both listener kinds are detached while the other viewport moves, so that scroll does not
     * come back here as a new adjustment.
     */
    protected void firstTableViewportChanged() {
        removeTableSelectionListeners();
        removeSlideBarListeners();
        syncViewport(m_diffTablePanel1, m_diffTablePanel2);
        addTableSelectionListeners();
        addSlideBarListeners();
    }

    protected void secondTableViewportChanged() {
        removeTableSelectionListeners();
        removeSlideBarListeners();
        syncViewport(m_diffTablePanel2, m_diffTablePanel1);
        addTableSelectionListeners();
        addSlideBarListeners();
    }

    /**
     * Pads both tables with empty-row nodes so equivalent rows sit at the same index, keeping and
     * restoring the selection the same way as setDiff.
     */
    public void addEmptyRows() {
        removeTableSelectionListeners();
        removeSlideBarListeners();

        DiffNode oldDn1 = m_diffTablePanel1.getSelectedDiffNode();
        DiffNode oldDn2 = m_diffTablePanel2.getSelectedDiffNode();
        DiffNode oldNearestDn1 =
            m_diffTablePanel1.getNextOrPreviousSelectedDiffNode();
        DiffNode oldNearestDn2 =
            m_diffTablePanel2.getNextOrPreviousSelectedDiffNode();

        alignEmptyRows();

        m_prevRow1 = -1;
        m_prevRow2 = -1;

        if (!m_diffTablePanel1.setSelectedDiffNode(oldDn1)) {
            m_diffTablePanel1.setSelectedDiffNode(oldNearestDn1);
        }
        if (!m_diffTablePanel2.setSelectedDiffNode(oldDn2)) {
            m_diffTablePanel2.setSelectedDiffNode(oldNearestDn2);
        }

        addTableSelectionListeners();
        addSlideBarListeners();

        firstTableSelected();
        secondTableSelected();
    }

    /**
     * Walks both tables row by row until both run out. When one table is shorter, the other gets
     * one empty row at the current index per step. When two real rows differ, the table whose
     * row's match lies nearer receives enough empty rows to push that row down to its match. Rows
     * that match nowhere are left side by side.
     */
    private void alignEmptyRows() {
        int row = 0;
        for (; ;) {
            DiffNode dn1 =
                (m_diffTablePanel1.getRowCount() > row) ?
                m_diffTablePanel1.getDiffNodeAt(row) :
                null;
            DiffNode dn2 = 
                (m_diffTablePanel2.getRowCount() > row) ?
                m_diffTablePanel2.getDiffNodeAt(row) :
                null;
            // Either node is null only past that table's end; padding the shorter table lets the
            // loop reach the end of the longer one, and the loop stops once both are null.
            if (dn1 == null || dn2 == null) {
                if (dn1 != null) {
                    insertEmptyRows(m_diffTablePanel2, row, row, false);
                }
                else if (dn2 != null) {
                    insertEmptyRows(m_diffTablePanel1, row, row, true);
                }
                else {
                    break;
                }
            }
            else {
                // Pairs containing an empty-row node are treated as already aligned and skipped.
                if (!dn1.isEquivalent(dn2) &&
                    !(dn1 instanceof DiffNodeForEmptyRow) &&
                    !(dn2 instanceof DiffNodeForEmptyRow)) {
                    // 一致する行を探す
                    int pos1 = getRowIndex(m_diffTablePanel1, dn2, row);
                    int pos2 = getRowIndex(m_diffTablePanel2, dn1, row);
                    // Example: row=2, dn1 matches table 2 at pos2=5, and dn2 is absent from table
                    // 1 (pos1=-1). Table 1 gets empty rows at indexes 2, 3 and 4, row jumps to 5,
                    // and the loop goes on at 6. If neither node has a match, the else branch
                    // receives pos1=-1, so the end index is below row, nothing is added and row
                    // simply advances.
                    if (pos2 >= 0 && (pos1 < 0 || pos1 > pos2)) {
                        insertEmptyRows(m_diffTablePanel1, row, pos2 - 1, true);
                        if (pos2 > row) {
                            row = pos2;
                        }
                    }
                    else {
                        // Reached also when pos1 is no greater than pos2, so a tie pads the second
                        // table.
                        insertEmptyRows(m_diffTablePanel2, row, pos1 - 1, false);
                        if (pos1 > row) {
                            row = pos1;
                        }
                    }
                }
            }
            // The step after a jump is taken from the matched index, so the aligned pair is not
            // compared again.
            row++;
        }
    }

    /**
     * Adds one empty-row node per index from begin to end inclusive; nothing happens when end <
     * begin. The flag tells each node which side it belongs to.
     */
    private void insertEmptyRows(
        DiffTablePanel diffTablePanel,
        int begin,
        int end,
        boolean isFirst) {
        int i;
        for (i = begin; i <= end; i++) {
            diffTablePanel.addDiffNodeAt(
                new DiffNodeForEmptyRow(getXBRLRootDiffInfo(), isFirst),
                i);
        }
    }

    /**
     * Strips all empty-row nodes from both tables, keeping and restoring the selection as setDiff
     * does.
     */
    public void removeEmptyRows() {
        removeTableSelectionListeners();
        removeSlideBarListeners();

        DiffNode oldDn1 = m_diffTablePanel1.getSelectedDiffNode();
        DiffNode oldDn2 = m_diffTablePanel2.getSelectedDiffNode();
        DiffNode oldNearestDn1 =
            m_diffTablePanel1.getNextOrPreviousSelectedDiffNode();
        DiffNode oldNearestDn2 =
            m_diffTablePanel2.getNextOrPreviousSelectedDiffNode();

        removeEmptyRowsFrom(m_diffTablePanel1);
        removeEmptyRowsFrom(m_diffTablePanel2);

        m_prevRow1 = -1;
        m_prevRow2 = -1;

        if (!m_diffTablePanel1.setSelectedDiffNode(oldDn1)) {
            m_diffTablePanel1.setSelectedDiffNode(oldNearestDn1);
        }
        if (!m_diffTablePanel2.setSelectedDiffNode(oldDn2)) {
            m_diffTablePanel2.setSelectedDiffNode(oldNearestDn2);
        }

        addTableSelectionListeners();
        addSlideBarListeners();

        firstTableSelected();
        secondTableSelected();
    }

    /**
     * Iterates from the last row down, so removing a row does not shift the indexes still to be
     * visited.
     */
    private void removeEmptyRowsFrom(DiffTablePanel diffTablePanel) {
        for (int i = diffTablePanel.getRowCount() - 1; i >= 0; i--) {
            DiffNode dn = diffTablePanel.getDiffNodeAt(i);
            if (dn instanceof DiffNodeForEmptyRow) {
                diffTablePanel.removeDiffNodeAt(i);
            }
        }
    }

    public boolean isShowOnlyDifferentRowsEnabled() {
        return m_showOnlyDiffRows;
    }

    public void setShowOnlyDifferentRowsEnabled(boolean flag) {
        m_showOnlyDiffRows = flag;
    }

    /**
     * Does nothing unless the flag is set. Otherwise it drops rows with no difference in
     * themselves or their subtree, keeping the selection as far as possible.
     */
    public void showOnlyDifferentRows() {
        if (!isShowOnlyDifferentRowsEnabled()) {
            return;
        }
        removeTableSelectionListeners();
        removeSlideBarListeners();

        DiffNode oldDn1 = m_diffTablePanel1.getSelectedDiffNode();
        DiffNode oldDn2 = m_diffTablePanel2.getSelectedDiffNode();
        DiffNode oldNearestDn1 =
            m_diffTablePanel1.getNextOrPreviousSelectedDiffNode();
        DiffNode oldNearestDn2 =
            m_diffTablePanel2.getNextOrPreviousSelectedDiffNode();

        removeUnchangedRows();

        m_prevRow1 = -1;
        m_prevRow2 = -1;

        if (!m_diffTablePanel1.setSelectedDiffNode(oldDn1)) {
            m_diffTablePanel1.setSelectedDiffNode(oldNearestDn1);
        }
        if (!m_diffTablePanel2.setSelectedDiffNode(oldDn2)) {
            m_diffTablePanel2.setSelectedDiffNode(oldNearestDn2);
        }

        addTableSelectionListeners();
        addSlideBarListeners();

        firstTableSelected();
        secondTableSelected();
    }

    /**
     * With equal row counts the tables are treated as aligned, and a row index is removed from
     * both only when neither side has a difference there, so pairs stay at the same index. With
     * unequal counts each table is filtered on its own. Both branches iterate backwards so
     * removals do not shift unvisited rows.
     */
    private void removeUnchangedRows() {
        if (m_diffTablePanel1.getRowCount() ==
            m_diffTablePanel2.getRowCount()) {
            for (int i = m_diffTablePanel1.getRowCount() - 1; i >= 0; i--) {
                if ((!hasDifference(m_diffTablePanel1, i)) &&
                    (!hasDifference(m_diffTablePanel2, i))) {
                    m_diffTablePanel1.removeDiffNodeAt(i);
                    m_diffTablePanel2.removeDiffNodeAt(i);
                }
            }
        }
        else {
            for (int i = m_diffTablePanel1.getRowCount() - 1; i >= 0; i--) {
                if (!hasDifference(m_diffTablePanel1, i)) {
                    m_diffTablePanel1.removeDiffNodeAt(i);
                }
            }
            for (int i = m_diffTablePanel2.getRowCount() - 1; i >= 0; i--) {
                if (!hasDifference(m_diffTablePanel2, i)) {
                    m_diffTablePanel2.removeDiffNodeAt(i);
                }
            }
        }
    }

    /**
     * A row has a difference if its own diff type is not identical or if any descendant does.
     * Descendants are the rows following it with greater depth, up to the first row of equal or
     * lesser depth. Example: depth 0 identical, depth 1 identical, depth 2 modified, then depth 0
     * gives true for the first row via its child.
     */
    private boolean hasDifference(DiffTablePanel diffTablePanel, int row) {
        DiffNode dn = diffTablePanel.getDiffNodeAt(row);
        if (dn.getDiffType().getType() != DiffType.TYPE_IDENTICAL) {
            return true;
        }
        int rows = diffTablePanel.getRowCount();
        for (int i = row + 1; i < rows; i++) {
            DiffNode cdn = diffTablePanel.getDiffNodeAt(i);
            // Only direct children (depth + 1) are tested, and each recursive call covers that
            // child's own subtree, so deeper rows are still reached.
            if (cdn.getDepth() == dn.getDepth() + 1) {
                if (hasDifference(diffTablePanel, i)) {
                    return true;
                }
            }
            else if (cdn.getDepth() <= dn.getDepth()) {
                break;
            }
        }
        return false;
    }

    /**
     * Both color lookups delegate to DiffViewerUtils so subclasses share one coloring rule.
     */
    protected Color getColor(DiffInfo di) {
        return DiffViewerUtils.getColor(di);
    }

    protected Color getColor(DiffInfo di, String s) {
        return DiffViewerUtils.getColor(di, s);
    }

    /**
     * Raises diffType to at least 1, or to at least 2 when DiffViewerUtils reports the string as
     * conflicting. Example: diffType 0 without conflict gives 1; diffType 3 stays 3.
     */
    protected int getDiffType(int diffType, DiffInfo di, String s) {
        return Math.max(
            DiffViewerUtils.isConflicting(di, s) ?
            2 :
            1,
            diffType);
    }

    /**
     * Scrolls toTablePanel so the row paired with the source's anchor row has the same offset from
     * the viewport top as the anchor has in the source. The anchor is the source's selected row
     * when it is fully visible, otherwise the row at the top of the view.
     */
    private void syncViewport(
        DiffTablePanel fromTablePanel,
        DiffTablePanel toTablePanel) {

        JTable fromTable = fromTablePanel.getTable();
        JTable toTable = toTablePanel.getTable();
        JViewport fromViewport = fromTablePanel.getViewport();
        JViewport toViewport = toTablePanel.getViewport();

        int fromRow = -1;
        int prevSelectedRow = fromTable.getSelectedRow();
        if (prevSelectedRow >= 0 &&
            fromViewport.getViewRect().contains(fromTable.getCellRect(prevSelectedRow, 0, true))) {
            fromRow = prevSelectedRow;
        }
        else {
            // rowAtPoint gives -1 when no row lies at the view position, such as in an empty
            // table; then no scrolling happens.
            fromRow = fromTable.rowAtPoint(fromViewport.getViewPosition());
        }
        DiffNode fromDn = null;
        if (fromRow >= 0) {
            fromDn = fromTablePanel.getDiffNodeAt(fromRow);
        }
        int toRow = -1;
        // Same two-step search as selectMatchingRow: from the anchor's index first, then from row
        // 0.
        if (fromDn != null) {
            // 同じ位置の行で一致するものがあるか検索
            if (fromRow >= 0) {
                toRow = getRowIndex(toTablePanel, fromDn, fromRow);
            }
            if (toRow < 0) {
                // 最初から検索
                toRow = getRowIndex(toTablePanel, fromDn, 0);
            }
        }
        // With no equivalent node, rows at the same index are still paired when either of them is
        // an empty-row placeholder, so padded areas scroll together.
        if (fromRow >= 0 && toRow < 0 && toTablePanel.getRowCount() > fromRow) {
            if (fromDn instanceof DiffNodeForEmptyRow ||
                toTablePanel.getDiffNodeAt(fromRow) instanceof DiffNodeForEmptyRow) {
                toRow = fromRow; // 空行を対応させる
            }
        }

        if (toRow >= 0) {
            Point fromExtent = toTable.getCellRect(toRow, 0, true).getLocation();
            Point fPoint = fromTable.getCellRect(fromRow, 0, true).getLocation();
            // attr is the viewport top minus the anchor row's top, for example 100 - 160 = -60
            // when the anchor row starts 60 pixels below the top of the view.
            double attr = fromViewport.getViewPosition().getY() - fPoint.getY();
            int x = (int)fromExtent.getX();
            int y = (int)(fromExtent.getY() + attr);
            int toVH = (int)toViewport.getViewSize().getHeight();
            int toEH = (int)toViewport.getExtentSize().getHeight();
            // The target position is clamped to the scrollable range. Example: target row at 400
            // and attr -60 give y=340; with view height 500 and extent 200, 340+200 > 500, so y
            // becomes 300. A view shorter than its extent pins y to 0.
            if (y < 0) {
                y = 0;
            }
            else if (y + toEH > toVH) {
                if (toVH - toEH > 0) {
                    y = toVH - toEH;
                }
                else {
                    y = 0;
                }
            }
            Point toViewPosition = new Point(x, y);
            toViewport.setViewPosition(toViewPosition);
        }
    }

    /**
     * Hook run after every selection handler; by default it notifies DiffSubPanelListeners.
     */
    protected void tableSelected() {
        fireDisplayed();
    }

    /**
     * Recomputes button visibility and the popup menu from the current selection. Button flags are
     * the OR over all selected diff infos, so a button shows if any selected diff allows its
     * operation. The popup menu is built only for exactly one selected diff info.
     */
    private void updateMenuAndButtons() {
        // 差分情報を取得
        JPopupMenu popupMenu = null;
        XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();
        DiffInfo[] diffInfos = getSelectedDiffInfos();
        // A fresh permission with every flag false, so an empty selection hides all four buttons.
        OperationPermission permission = new OperationPermission();
        // 各差分情報に対して処理を行う
        for(int i = 0; i < diffInfos.length; i++) {
            DiffInfo di = diffInfos[i];
            // 操作の許可を取得する
            OperationPermission op = computePermission(di, di);
            // 差分全体のボタン表示状態
            permission.commitAllowed |= op.commitAllowed;
            // OR-accumulating means a later diff can only enable an operation, never disable one
            // enabled by an earlier diff.
            permission.updateAllowed |= op.updateAllowed;
            permission.overCommitAllowed |= op.overCommitAllowed;
            permission.overUpdateAllowed |= op.overUpdateAllowed;
        }
        // 差分が単一の場合にはポップアップメニューを設定
        if(diffInfo != null && diffInfos.length == 1) {
            // 差分情報をひとつに絞る
            DiffInfo di = diffInfos[0];
            // メニューを構築
            popupMenu = new JPopupMenu();
            // The plain commit submenu lists only entries the diff's own permission bits allow
            // (over=false), while the over-commit submenu lists every entry. Each submenu is added
            // only when it has items.
            if(permission.commitAllowed) {
                JMenu menu = createMenu(
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.commit"
                        ),
                    Icons.LEFT_ICON
                    );
                addMenuItems(menu, di, false, true); // 一部
                if(menu.getItemCount() > 0) {
                    popupMenu.add(menu);
                }
            }
            // The over-commit submenu is also offered when plain commit is allowed, because
            // isPermitted accepts either permission for over operations.
            if(permission.commitAllowed || permission.overCommitAllowed) {
                JMenu menu = createMenu(
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.ovCommit"
                        ),
                    Icons.LEFT_ICON
                    );
                addMenuItems(menu, di, true, true); // すべて
                if(menu.getItemCount() > 0) {
                    popupMenu.add(menu);
                }
            }
            if(permission.updateAllowed) {
                JMenu menu = createMenu(
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.update"
                        ),
                    Icons.RIGHT_ICON
                    );
                addMenuItems(menu, di, false, false); // 一部
                if(menu.getItemCount() > 0) {
                    popupMenu.add(menu);
                }
            }
            if(permission.updateAllowed || permission.overUpdateAllowed) {
                JMenu menu = createMenu(
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.ovUpdate"
                        ),
                    Icons.RIGHT_ICON
                    );
                addMenuItems(menu, di, true, false); // すべて
                if(menu.getItemCount() > 0) {
                    popupMenu.add(menu);
                }
            }
            // A menu without any submenu is dropped, and showPopupMenu then shows nothing.
            if(popupMenu.getSubElements().length == 0) {
                popupMenu = null;
            }
        }
        // ボタンの表示を設定
        m_commitBtn.setVisible(permission.commitAllowed);
        // Button visibility uses the permissions as they are; unlike the menu, the over buttons
        // appear only with the over flags themselves.
        m_updateBtn.setVisible(permission.updateAllowed);
        m_ovCommitBtn.setVisible(permission.overCommitAllowed);
        m_ovUpdateBtn.setVisible(permission.overUpdateAllowed);
        // メニューを保存
        m_popupMenu = popupMenu;
    }

    /**
     * Combines the update-target bits of updaterFilter with the merge type and the editability
     * judged on targetDiff. Example with base info and bits = 1: commit true, update false,
     * overCommit false, overUpdate true; each is then ANDed with canCommit or canUpdate. Without
     * base info only the over operations can be allowed.
     */
    private OperationPermission computePermission(
        DiffInfo targetDiff,
        InfoUpdater updaterFilter) {
        // 操作の許可情報
        OperationPermission permission = new OperationPermission();
        // 更新ポイントに対してチェック
        if(getXBRLRootDiffInfo().hasBaseInfo()) {
            // The lowest bit enables commit and the second bit enables update.
            permission.commitAllowed = (updaterFilter.getUpdateTargetUBI() & 1) > 0;
            permission.updateAllowed = (updaterFilter.getUpdateTargetUBI() & 2) > 0;
            // The over variants are offered exactly for the directions the bits do not enable, so
            // plain and over never both come from this step.
            permission.overCommitAllowed = ! permission.commitAllowed;
            permission.overUpdateAllowed = ! permission.updateAllowed;
        }
        else {
            permission.overCommitAllowed = true;
            permission.overUpdateAllowed = true;
        }
        // マージ状態に対してチェック
        permission.commitAllowed = permission.commitAllowed && canCommit(targetDiff);
        // The merge-type and editability checks apply to every flag, so merge type NONE disables
        // all four operations.
        permission.updateAllowed = permission.updateAllowed && canUpdate(targetDiff);
        permission.overCommitAllowed = permission.overCommitAllowed && canCommit(targetDiff);
        permission.overUpdateAllowed = permission.overUpdateAllowed && canUpdate(targetDiff);
        // 結果を返す
        return permission;
    }

    /**
     * Commit needs the COMMIT bit of the merge type and an editable first side.
     */
    private boolean canCommit(DiffInfo targetDiff) {
        return
            ((m_mergeType & MERGE_TYPE_COMMIT) > 0) &&
            isFirstEditable(targetDiff);
    }

    /**
     * Update needs the UPDATE bit of the merge type and an editable second side.
     */
    private boolean canUpdate(DiffInfo targetDiff) {
        return
            ((m_mergeType & MERGE_TYPE_UPDATE) > 0) &&
            isSecondEditable(targetDiff);
    }

    private boolean isFirstEditable(DiffInfo targetDiff) {
        return isEditableDiff(targetDiff, m_editability1, true);
    }

    private boolean isSecondEditable(DiffInfo targetDiff) {
        return isEditableDiff(targetDiff, m_editability2, false);
    }

    /**
     * Diffs under an instance root are always editable. Diffs under a taxonomy set root are
     * editable only if an editability is given and the document that holds the diff on this side
     * is editable. Any other root is not editable.
     */
    private boolean isEditableDiff(
        DiffInfo targetDiff,
        TaxonomyEditability editability,
        boolean first) {
        // ルートの差分情報を取得
        RootDiffInfo diffInfo = targetDiff.getRootDiffInfo();
        if(diffInfo instanceof InstanceDiffInfo) {
            return true;
        }
        if(diffInfo instanceof TaxonomySetDiffInfo) {
            // 編集可能性が指定されていない場合は編集不可能
            if(editability == null) {
                return false;
            }
            // 編集可能なスキーマのドキュメント情報を取得
            XBRLDocument targetDoc = findEditableDocument(targetDiff, editability, first);
            // 編集可能判定
            return (targetDoc != null) && editability.isEditable(targetDoc);
        }
        return false;
    }

    /**
     * Finds the document whose editability decides a diff on the given side. Link models and DTS
     * parts use their owning document; when that side lacks the object, the other side's document
     * diff is used and the search recurses. Document diffs of type 1 or 2 look for the first
     * editable parent schema. Other document diffs return their own document, and any other diff
     * defers to its parent diff.
     */
    private XBRLDocument findEditableDocument(
        DiffInfo targetDiff,
        TaxonomyEditability editability,
        boolean first) {
        // Null ends the recursion, for instance when findDocumentDiffInfo found nothing or a diff
        // has no parent.
        if(targetDiff == null) {
            return null;
        }
        // targetObj is the object on the requested side; resolvedObj is the other side's object,
        // used when the requested side lacks it.
        Object targetObj = first ? targetDiff.getFirstObject() : targetDiff.getSecondObject();
        Object resolvedObj = first ? targetDiff.getSecondObject() : targetDiff.getFirstObject();
        if(targetDiff instanceof LinkModelDiffInfo) {
            if(targetObj != null) {
                return ((LinkModel)targetObj).getLinkInformation().getOwnerDocument();
            }
            else {
                XBRLDocumentDiffInfo linkDocDiff =
                    findDocumentDiffInfo(((LinkModel)resolvedObj).getLinkInformation().getOwnerDocument());
                return findEditableDocument(linkDocDiff, editability, first);
            }
        }
        else if(targetDiff instanceof DTSPartModelDiffInfo) {
            if(targetObj != null) {
                return ((DTSPartModel)targetObj).getParentDocument();
            }
            else {
                XBRLDocumentDiffInfo partDocDiff =
                    findDocumentDiffInfo(((DTSPartModel)resolvedObj).getParentDocument());
                return findEditableDocument(partDocDiff, editability, first);
            }
        }
        else if(targetDiff instanceof XBRLDocumentDiffInfo) {
            // 編集状態が差分の場合
            if((targetDiff.getType() == 1) || (targetDiff.getType() == 2)) {
                // 編集可能ドキュメントを決定
                XBRLDocument origDoc =
                    (targetObj != null) ?
                        (XBRLDocument)targetObj :
                        (XBRLDocument)resolvedObj;
                // One editable parent schema is enough; the first editable one found in the parent
                // list is returned.
                if(origDoc != null) {
                    // １件でも編集可能であればＯＫ
                    XBRLDocumentList parentXSDs = XWandUtils.getParentSchemas(origDoc);
                    int parentXSDCount = parentXSDs.size();
                    for(int i = 0; i < parentXSDCount; i++) {
                        XBRLDocument targetDoc =
                            findEditableDocument(
                                findDocumentDiffInfo((XMLSchema)parentXSDs.get(i)),
                                editability,
                                first
                                );
                        if(targetDoc != null && editability.isEditable(targetDoc)) {
                            return targetDoc;
                        }
                    }
                }
            }
            else {
                // For other document diffs, the object on this side is the document itself and may
                // be null.
                return (XBRLDocument)targetObj;
            }
        }
        else {
            // Diffs that are none of the above climb through their parent diff infos until a
            // document-level diff is reached.
            return findEditableDocument(targetDiff.getParentDiffInfo(), editability, first);
        }
        // Reached when a document diff of type 1 or 2 has no document or no editable parent
        // schema.
        return null;
    }

    /**
     * Returns the first document-level diff recorded for doc whose type is neither 1 nor 2, or
     * null when doc is null or there is none.
     */
    private XBRLDocumentDiffInfo findDocumentDiffInfo(XBRLDocument doc) {
        if(doc != null) {
            // ドキュメントに対する差分情報を取得
            DiffInfoList listDiff = getXBRLRootDiffInfo().getDiffInfoList(doc);
            // すべてに対してチェック
            int listDiffCount = listDiff.size();
            for(int i = 0; i < listDiffCount; i++) {
                // 対象の差分情報を取得
                DiffInfo targetDiff = listDiff.get(i);
                // 編集状態の差分に対しては以下の処理を行わない
                if(
                    (targetDiff.getType() != 1) &&
                    (targetDiff.getType() != 2)) {
                    // ドキュメントの差分であれば返す
                    if(targetDiff instanceof XBRLDocumentDiffInfo) {
                        return (XBRLDocumentDiffInfo)targetDiff;
                    }
                }
            }
        }
        return null;
    }

    private JMenu createMenu(String name, Icon icon) {
        final JMenu menu = new JMenu(name);
        menu.setIcon(icon); // アイコン
        return menu;
    }

    /**
     * Adds one menu item per entry of buildUpdateMap, in map order. Each item applies its own
     * updater array with the same over and commit flags as the submenu.
     */
    private void addMenuItems(
        JMenu menu,
        DiffInfo diffInfo,
        final boolean over,
        final boolean commit) {
        // buildUpdateMap is called with a null name, so the first entry applies the whole diff.
        final Map<String, InfoUpdater[]> updaterMap = buildUpdateMap(diffInfo, null, over, commit);
        Iterator iter = updaterMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String name = (String)entry.getKey();
            final InfoUpdater[] infoUpdaters = (InfoUpdater[])entry.getValue();
            JMenuItem item = new JMenuItem(name);
            menu.add(item);
            item.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        applyUpdates(infoUpdaters, over, commit);
                    }
                }
            );
        }
    }


    /**
     * Collects labelled updater groups for a diff: first the whole diff (top level only), then
     * each modified info and each child diff singly, and then each diff list as one group.
     * Link-model diffs instead add their resource, source locator, destination locator and arc
     * diffs recursively, with suffixes. The LinkedHashMap keeps insertion order for the menu, and
     * an equal label replaces the earlier entry's updaters.
     */
    private Map buildUpdateMap(
        DiffInfo diffInfo,
        String name,
        boolean over,
        boolean commit) {
        Map<String, InfoUpdater[]> map = new LinkedHashMap<String, InfoUpdater[]>();
        // 名前がない場合はすべて
        if(name == null) {
            // Only the top-level call has a null name; recursive calls pass a string, so nested
            // diffs never add their own "all" entry.
            map.put(
                MessageCreator.createMessage(
                    "common_xwand.filterAll"
                    ),
                new InfoUpdater[] {diffInfo}
            );
        }
        // 変更情報が存在した際の処理
        for(ModifiedInfo modified : diffInfo.getModifiedInfos()) {
            // Without over, an entry appears only if its own bits allow commit or update; the
            // direction of the current menu is not checked here.
            if(over || hasUpdatePermission(diffInfo, modified)) {
                String label = modified.getLabel();
                // A non-empty name is appended in parentheses, for example "Label (Name)"; the
                // resource recursion passes "", so its labels stay bare.
                if(name != null && name.length() > 0) {
                    label = label + " (" + name + ")";
                }
                map.put(
                    label,
                    new InfoUpdater[] {modified}
                );
            }
        }
        // リンクモデル
        if(diffInfo instanceof LinkModelDiffInfo) {
            // リソースモデル
            if(diffInfo instanceof ResourceLinkModelDiffInfo) {
                // The resource part is merged before the relationship parts, so an equal label
                // from a locator or arc replaces it.
                ResourceDiffInfo resDiff = ((ResourceLinkModelDiffInfo)diffInfo).getResourceDiffInfo();
                if(resDiff != null) {
                    // リソース
                    map.putAll(buildUpdateMap(resDiff, "", over, commit));
                }
            }
            // リンクモデルの関係
            LinkModelDiffInfo linkDiff = (LinkModelDiffInfo)diffInfo;
            // Locators and arc get their own localized suffix so their entries stay apart from one
            // another.
            LocatorDiffInfo out = linkDiff.getSrcLocatorDiffInfo();
            LocatorDiffInfo in = linkDiff.getDestLocatorDiffInfo();
            ArcDiffInfo arc = linkDiff.getArcDiffInfo();
            // 接続の元
            if(out != null) {
                // 親のロケータ
                map.putAll(
                    buildUpdateMap(
                        out,
                        MessageCreator.createMessage(
                            "taxeditor.pane.locEditorP"
                            ),
                        over,
                        commit
                        )
                );
            }
            // 接続の先
            if(in != null) {
                // 子のロケータ
                map.putAll(
                    buildUpdateMap(
                        in,
                        MessageCreator.createMessage(
                            "taxeditor.pane.locEditorC"
                            ),
                        over,
                        commit
                        )
                );
            }
            // 関係
            if(arc != null) {
                // アーク
                map.putAll(
                    buildUpdateMap(
                        arc,
                        MessageCreator.createMessage(
                            "taxeditor.pane.arceditorptoc"
                            ),
                        over,
                        commit
                        )
                );
            }
        }
        else {
            // 子の差分情報が存在した際の処理
            for(DiffInfo diff : diffInfo.getDiffInfos()) {
                if(over || hasUpdatePermission(diffInfo, diff)) {
                    String label = diff.getLabel();
                    if(name != null && name.length() > 0) {
                        label = label + " (" + name + ")";
                    }
                    map.put(
                        label,
                        new InfoUpdater[] {diff}
                    );
                }
            }
            // リストが存在した際の処理
            for(DiffInfoList diffInfoList : diffInfo.getDiffInfoLists()) {
                // 一部ならば許可される差分情報のみ
                List<DiffInfo> minor = new ArrayList<DiffInfo>();
                // Each list keeps only its permitted members (all of them when over is true) and
                // becomes a single entry that applies them together.
                int diffInfoListCount = diffInfoList.size();
                for(int i = 0; i < diffInfoListCount; i++) {
                    DiffInfo target = diffInfoList.get(i);
                    if(over || hasUpdatePermission(diffInfo, target)) {
                        minor.add(target);
                    }
                }
                // ソートする
                DiffUtils.sortDiffInfos(minor, commit);
                // 再構築
                DiffInfo[] attached = new DiffInfo[minor.size()];
                // The sort order depends on the commit flag, and the first element after sorting
                // supplies the label.
                minor.toArray(attached);
                // 代表のラベルを選択
                DiffInfo leader = attached.length > 0 ? attached[0] : null;
                // Example: three permitted members led by "Label" give "Label x 3"; a list with no
                // permitted member adds no entry.
                if(leader != null) {
                    String label =
                        leader.getLabel() +
                        " x " +
                        attached.length;
                    if(name != null && name.length() > 0) {
                        label = label + " (" + name + ")";
                    }
                    map.put(label, attached);
                }
            }
        }
        return map;
    }

    /**
     * Judges editability on the parent diffInfo but the update-target bits on checkedObj, and
     * accepts either plain commit or plain update.
     */
    private boolean hasUpdatePermission(
        DiffInfo diffInfo,
        InfoUpdater checkedObj) {
        OperationPermission permission = computePermission(diffInfo, checkedObj);
        return permission.commitAllowed || permission.updateAllowed;
    }


    /**
     * Each button applies only the selected diffs that pass isPermitted for its own over and
     * commit flags.
     */
    private void commitSelected() {
        applyUpdates(getPermittedDiffInfos(false, true), false, true);
    }

    private void updateSelected() {
        applyUpdates(getPermittedDiffInfos(false, false), false, false);
    }

    private void overCommitSelected() {
        applyUpdates(getPermittedDiffInfos(true, true), true, true);
    }

    private void overUpdateSelected() {
        applyUpdates(getPermittedDiffInfos(true, false), true, false);
    }

    /**
     * Runs each non-null updater: over calls updateFirst or updateSecond, the plain form calls the
     * UBI variants. Commit targets the first side and update the second. A null or empty array
     * fires no events at all.
     */
    private void applyUpdates(
        InfoUpdater[] infoUpdaters,
        final boolean over,
        final boolean commit) {

        if(infoUpdaters != null && infoUpdaters.length > 0) {
            firePreUpdate();
            // Non-short-circuit &= means every updater runs even after one fails; the result is
            // true only if all succeed.
            boolean isSucceeded = true;
            for(InfoUpdater infoUpdater : infoUpdaters) {
                if(infoUpdater != null) {
                    if(over) {
                        isSucceeded &=
                            commit ?
                            infoUpdater.updateFirst() :
                            infoUpdater.updateSecond();
                    }
                    else {
                        isSucceeded &=
                            commit ?
                            infoUpdater.updateFirstUBI() :
                            infoUpdater.updateSecondUBI();
                    }
                }
            }
            firePostUpdate(isSucceeded);
        }
    }

    /**
     * Unique diff infos of the selected rows, first table first. Duplicates are removed with
     * contains (equals), and nodes without a diff info are skipped.
     */
    private DiffInfo[] getSelectedDiffInfos() {
        // 差分情報を格納するリスト
        List<DiffInfo> targetList = new ArrayList<DiffInfo>();
        // site 1, site 2 について処理を行う
        DiffNode[] dns1 = m_diffTablePanel1.getSelectedDiffNodes();
        DiffNode[] dns2 = m_diffTablePanel2.getSelectedDiffNodes();
        // site 1について処理を行う
        for(int i = 0; i < dns1.length; i++) {
            // A diff shown in both tables appears once, so it is not applied twice by
            // applyUpdates.
            DiffInfo di = dns1[i].getDiffInfo();
            if(di != null && ! targetList.contains(di)) {
                targetList.add(di);
            }
        }
        // site 2について処理を行う
        for(int i = 0; i < dns2.length; i++) {
            DiffInfo di = dns2[i].getDiffInfo();
            if(di != null && ! targetList.contains(di)) {
                targetList.add(di);
            }
        }
        // DiffInfo の配列として返す
        DiffInfo[] diffInfos = new DiffInfo[targetList.size()];
        targetList.toArray(diffInfos);
        return diffInfos;
    }

    /**
     * Filters the selection with isPermitted, so one selection can yield a different subset for
     * each of the four buttons.
     */
    private DiffInfo[] getPermittedDiffInfos(
        final boolean over,
        final boolean commit) {

        List<DiffInfo> permittedList = new ArrayList<DiffInfo>();

        DiffInfo[] targets = getSelectedDiffInfos();
        int count = targets.length;
        for(int i = 0; i < count; i++) {
            DiffInfo target = targets[i];
            if(isPermitted(target, over, commit)) {
                permittedList.add(target);
            }
        }

        DiffInfo[] diffInfos = new DiffInfo[permittedList.size()];
        permittedList.toArray(diffInfos);
        return diffInfos;
    }

    private boolean isPermitted(
        DiffInfo diffInfo,
        final boolean over,
        final boolean commit) {
        // 許可を取得
        OperationPermission permission = computePermission(diffInfo, diffInfo);
        // 判定
        if(over) {
            // Over operations accept either the plain or the over permission of the diff; plain
            // operations accept only the plain one.
            return commit ?
                permission.commitAllowed || permission.overCommitAllowed :
                permission.updateAllowed || permission.overUpdateAllowed;
        }
        else {
            return commit ?
                permission.commitAllowed :
                permission.updateAllowed;
        }
    }

    /**
     * No-op TableColumnModelListener so subclasses can override just the column events they need.
     */
    protected static class DefaultTableColumnModelListener
        implements TableColumnModelListener {

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

}
