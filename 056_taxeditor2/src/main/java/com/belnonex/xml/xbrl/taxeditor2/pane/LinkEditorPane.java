package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.tree.TreeNode;

/**
 * Base editor pane for editing the links of a linkbase.
 */
public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor{

    /**
     * Renders the column-chooser lists. It expects every list value to be a TreeTableColumn, and
     * it reads the owner's fixed-column list on each paint.
     */
    private static class TableColumnSelectionListCellRenderer
            extends DefaultListCellRenderer{

        private final LinkEditorPane owner;

        private TableColumnSelectionListCellRenderer(LinkEditorPane pane) {
            this.owner = pane;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // DefaultListCellRenderer returns itself, and it is a JLabel, so the cast holds.
            JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // An unchecked cast: a value that is not a TreeTableColumn throws ClassCastException
            // here.
            TreeTableColumn column = (TreeTableColumn) value;
            l.setText(column.getColumnName());

            // fixed columns are shown greyed out
            if (!isSelected && owner.m_fixedColumnList.contains(column)) {
                // The selected row keeps the selection colour, so a fixed column is shown grey
                // only when not selected.
                l.setForeground(Color.LIGHT_GRAY);
            }

            return l;
        }
    }

    /**
     * Index 0 is null so that indexes 1 to 6 are the linkbase types used in the static block. Keep
     * this array and ARC_NAMES parallel, with the same type at the same index.
     */
    protected static final String[] XLINK_NAMES = {null, "presentationLink", "calculationLink", "definitionLink", "labelLink", "referenceLink", "footnoteLink"};
    protected static final String[] ARC_NAMES = {null, "presentationArc", "calculationArc", "definitionArc", "labelArc", "referenceArc", "footnoteArc"};
    /**
     * Sized 7 and filled only at indexes 1 to 6, so slot 0 stays null.
     */
    private static final String[][] STD_ARCROLES;
    private static final String[][] STD_XLINK_ROLES;
    private static final String PROP_SEL_RELATED_LINKS = "selRelatedLinks";
    private static final String PROP_SEL_RELATED_ELEMS = "selRelatedElems";
    private static final String PROP_COLUMN_SETTING_SELECTED = "columnSettingSelected";
    private static final String SHARED_ID = "core.taxeditor.linkeditor";
    private static final int AVAILABLE_ACTIONS;
    /** root panel */
    protected JSplitPane m_panel;
    /** panel for buttons */
    protected JPanel m_panelForButtons;
    /** panel for bottom */
    protected JPanel m_panelForBottom;
    /** card layout for bottom panel */
    protected CardLayout m_cardLayoutForBottom;
    /** link modifier */
    protected LinkModifier linkModifier;
    /** link operator */
    protected LinkOperator m_linkOperator;
    /** link tree panel */
    protected LinkTreeTablePanel m_treePanel;
    /** link tree */
    protected JTree m_tree;
    /** link tree table. */
    protected JTreeTable m_treeTable;
    /** link info editor pane */
    protected LinkInfoEditorPane m_liePane;
    /** selected tree node */
    protected TreeNode m_selectedTreeNode;
    /**
     * xlink:role selection combo box
     */
    protected JComboBox m_cmbXLinkRole;
    /**
     * xlink:role selection listener
     */
    protected ActionListener m_xlinkRoleListener;
    /**
     * arcrole selection combo box
     */
    protected JComboBox m_cmbArcrole;
    /**
     * arcrole selection listener
     */
    protected ActionListener m_arcroleListener;
    /**
     * find link buttons
     */
    private JButton m_findLinkFWBtn, m_findLinkBWBtn;
    /**
     * column selection panel
     */
    private ListSelectionPanel m_columnSelectPanel;
    private JPanel m_columnSelectParentPanel;
    /**
     * button to change columns
     */
    private JButton m_colSetBtn;
    /**
     * button to show columns value set dialog
     */
    private JButton m_filSetBtn;
    /**
     * column filter setting button
     */
    private JButton m_filterSetButton;
    /**
     * xlink:role count label
     */
    private JLabel m_xlCountLb;
    /**
     * editor view
     */
    protected EditorView m_editorView;
    /**
     * taxonomy editability.
     */
    protected TaxonomyEditability m_editability;
    /**
     * pop up menu for header
     */
    private JPopupMenu m_popupMenuForHeader;
    /** popup menu of root node */
    protected JPopupMenu rootNodePopup;
    /** popup menu of role node */
    protected JPopupMenu roleNodePopup;
    /** popup menu for link node */
    protected JPopupMenu linkNodePopup;
    /** menu for xlink role */
    protected AddXLinkRoleMenuItemInfo addXLinkRoleMenu;
    /** menu for xlink role */
    protected EditXLinkRoleMenuItemInfo editXLinkRoleMenu;
    /** menu for xlink role */
    protected RemoveXLinkRoleMenuItemInfo removeXLinkRoleMenu;
    /** menu for link. */
    protected AddLinkMenuItemInfo addLinkMenu;
    /** menu for link. */
    protected RemoveLinkMenuItemInfo removeLinkMenu;
    /** add locator menu info */
    protected DefaultMenuItemInfo m_addLinkInfo;
    /** remove locator menu info */
    protected DefaultMenuItemInfo m_removeLinkInfo;
    /** link to context menu info */
    protected DefaultMenuItemInfo m_rlToCM;
    /** context to link menu info */
    protected DefaultMenuItemInfo m_cmToRL;
    /** link with context menu info */
    protected DefaultMenuItemInfo m_rlsToCMs;
    /**
     * expand node
     */
    protected ExpandTreeMenuItemInfo expandMenu;
    /**
     * collapse node
     */
    protected CollapseTreeMenuItemInfo collapseMenu;
    /**
     * find menu
     */
    protected FindMenuItemInfo findMenuInfo;
    /** sel links. */
    private DefaultCheckBoxMenuItemInfo m_selLinksItemInfo;
    /** sel elems. */
    private DefaultCheckBoxMenuItemInfo m_selElemsItemInfo;
    /**
     * update order menu
     */
    protected DefaultMenuItemInfo m_updateOrderInfo;
    /**
     * menu for select columns.
     */
    private JMenuItem m_filterMenu;
    /**
     * toggle button for link information pane
     */
    private JToggleButton m_liChangeButton;
    /** link model. */
    private LinkModel m_linkModel;
    /** target element decl model. */
    private ElementDeclModel m_elemDeclModel;
    /** target element decl model for selection cache */
    private ElementDeclModel m_elemDeclModelSelectionCache;
    /** per taxonomy model. */
    private DisplayOptionModel m_displayOption;
    /** per taxonomy model. */
    private FileOptionModel m_fileOption;
    /** default role option model */
    protected DefaultRoleOptionModel m_defRoleOption;
    /** default value model.*/
    protected DefaultValueOptionModel m_defValueOption;
    /** my command listener. */
    protected CommandListener m_comListener;
    /** role extractor. */
    protected RoleExtractor m_roleExtractor = new RoleExtractor();
    /** column list. */
    private List m_columnList;
    /** column list. */
    private List m_unColumnList;
    /** 固定のカラムのリスト */
    private List m_fixedColumnList;
    /** selected column for header. */
    private LinkColumnBase m_selectedLinkColumnForHeader;
    /** selected x coordinate for header. */
    private int m_selectedXForHeader;
    /** selected y coordinate for header. */
    private int m_selectedYForHeader;
    /** 分割位置 */
    private int m_divLocation;
    /** role resolve function.*/
    private RoleResolveFunction m_roleResolveFunction;
    /** user link name resolve function.*/
    private UserLinkNameResolveFunction m_userLinkNameResolveFunction;
    /** sequence command supporter */
    private SequenceCommandSupporter m_seqComSupporter;
    /** editable flag */
    boolean m_editable = true;
    /** link info model list. */
    private List m_linkInfoModelList =new ArrayList();

    static {
        // Bundles are registered at class load. That is before any constructor runs, so every
        // createMessage call in this pane can resolve its keys.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

        // The loop runs from 1 to 6 and skips the null name at index 0.
        STD_XLINK_ROLES = new String[7][];
        // Only type indexes 1 to 6 are filled; slot 0 is never queried.
        for (short type = 1; type <= 6; type++) {
            STD_XLINK_ROLES[type] = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", XLINK_NAMES[type]);
        }

        // Uses the same indexing as STD_XLINK_ROLES, with ARC_NAMES in place of XLINK_NAMES.
        STD_ARCROLES = new String[7][];
        for (short type = 1; type <= 6; type++) {
            STD_ARCROLES[type] = XWandUtils.getAvailableStdArcroles("http://www.xbrl.org/2003/linkbase", ARC_NAMES[type]);
        }

        AVAILABLE_ACTIONS = 1073741827;
    }

    /**
     * constructor.
     */
    protected LinkEditorPane() {
        // A pane made without an argument is editable.
        this(true);
    }

    /**
     * constructor.
     */
    protected LinkEditorPane(boolean isEditable) {
        // Must be set before init(), because initComponents passes it to the LinkInfoEditorPane.
        this.m_editable = isEditable;
    }

    /** repaint the pane.*/
    public void repaint() {
        // Valid only after init(), since m_panel is created in initComponents.
        m_panel.repaint();
    }

    /**
     * initialize.
     */
    public void init() {
        // Order matters: models, listeners and menus can refer to the components created here.
        initComponents();
        initModels();
        initListeners();
        initMenus();

        Editor parent = getParent();

        // SHARED_ID is the same for every link editor pane, while getId() gives one entry per
        // pane.
        parent.getConfigurableComponentManager().addConfiguableComponent(SHARED_ID,
                new SharedProperty());
        parent.getConfigurableComponentManager().addConfiguableComponent(getId(),
                new EachProperty());
    }

    /**
     * initialize components.
     */
    private void initComponents() {
        // Builds the whole pane. Later steps use objects made by earlier ones, so keep the order.
        Editor parent = getParent();

        // A fresh operator is built first only to learn its type, which is the key for the parent
        // property.
        m_linkOperator = this.createLinkOperator();
        LinkOperatorType type = m_linkOperator.getLinkOperatorType();
        // linkOperatorType is global, not editor local.
        if (parent.getProperty(type) != null) {
            // Another pane has already stored an operator of this type. That one is reused and
            // re-pointed at this pane, and the one just created is dropped.
            m_linkOperator = (LinkOperator) parent.getProperty(type);
            m_linkOperator.setSource(this);
        } else {
            // The first pane of this operator type publishes its operator for later panes.
            parent.setProperty(type, m_linkOperator);
        }

        // initialize source
        m_linkModel = this.createLinkModel(null);

        m_comListener = new MyCommandListener();

        // The tree panel must exist before initColSetPanel, which reads its fixed columns.
        m_treePanel = this.createLinkTreeTablePanel(m_linkOperator);
        m_treePanel.setPreferredSize(new Dimension(400, 500));
        // setSize as well as setPreferredSize, so the panel has a size before the first layout
        // pass.
        m_treePanel.setSize(new Dimension(400, 500));
        this.initTreeTable();

        JPanel m_topPanel = createFilterPanel();

        JPanel panel = createColSetPanel();

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(m_topPanel, BorderLayout.CENTER);
        topPanel.add(panel, BorderLayout.EAST);

        // Runs after the tree panel and the filter panel are built. It needs m_treePanel.
        initColSetPanel();

        m_panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        JPanel panelForTable = new JPanel(new BorderLayout());
        m_panelForButtons = new JPanel(new BorderLayout());
        m_panelForButtons.setBorder(new EtchedBorder());

        JPanel panelToAlignButtons = new JPanel(new FlowLayout(FlowLayout.CENTER,
                5, 3));
        // The grid has one row, so it holds either one button or all three, depending on
        // isFindLinkEnabled().
        JPanel panelForButtons = new JPanel(new GridLayout(1, 3));

        m_liePane = new LinkInfoEditorPane(m_editable);
        m_liePane.setOwnerLinkbaseChangable(true);
        m_liChangeButton = new JToggleButton();
        m_liChangeButton.setIcon(Icons.UP_ICON);
        m_liChangeButton.setSelectedIcon(Icons.DOWN_ICON);
        // Starts selected, with the DOWN icon, to match the info pane being shown at start.
        m_liChangeButton.setSelected(true);
        m_liChangeButton.setToolTipText(MessageCreator.createMessage(
                "taxeditor.menu.showHideLinkInfoDesc")); // NOI18N
        m_liChangeButton.setPreferredSize(new Dimension(20, 20));

        m_findLinkFWBtn = new JButton(Icons.SEARCH_FORWARD_ICON);
        m_findLinkBWBtn = new JButton(Icons.SEARCH_BACKWARD_ICON);
        m_findLinkFWBtn.setPreferredSize(new Dimension(20, 20));
        m_findLinkBWBtn.setPreferredSize(new Dimension(20, 20));
        m_findLinkFWBtn.setToolTipText(MessageCreator.createMessage(
                "swing.labelSearchForward")); // NOI18N
        m_findLinkBWBtn.setToolTipText(MessageCreator.createMessage(
                "swing.labelSearchBackward")); // NOI18N

        if (isFindLinkEnabled()) {
            panelForButtons.add(m_findLinkFWBtn);
            panelForButtons.add(m_findLinkBWBtn);
        }
        panelForButtons.add(m_liChangeButton);

        panelToAlignButtons.add(panelForButtons);

        m_xlCountLb = new JLabel();
        // The label must be created before this call, which sets its text.
        this.updateXLinkRoleCount();

        m_panelForButtons.add(BorderLayout.EAST, panelToAlignButtons);
        m_panelForButtons.add(BorderLayout.WEST, m_xlCountLb);

        // Set before the pane is handed to the parent, so it already knows its linkbase type when
        // added.
        m_liePane.setReactLinkType(this.getLinkbaseType());

        // add link info pane to editor view.
        parent.addPane(m_liePane);

        m_cardLayoutForBottom = new CardLayout();
        m_panelForBottom = new JPanel(m_cardLayoutForBottom);

        // "top" and "bottom" are the JSplitPane TOP and BOTTOM constraints. The tree table goes
        // above and the link info card panel below.
        m_panel.add(panelForTable, "top");
        panelForTable.add(BorderLayout.NORTH, topPanel);
        panelForTable.add(BorderLayout.CENTER, m_treePanel);
        panelForTable.add(BorderLayout.SOUTH, m_panelForButtons);
        // This is the only card added here, under the name "linkInfo".
        m_panelForBottom.add("linkInfo", m_liePane.getComponent());
        m_panel.add(m_panelForBottom, "bottom");

        // The divider is placed 220 pixels from the top.
        m_panel.setDividerLocation(220);

        ToolTipManager.sharedInstance().registerComponent(m_liChangeButton);

        // Made last, after the operator and panels it may depend on.
        linkModifier = this.createLinkModifier();
    }

    /**
     * Builds the column chooser. The renderer can paint once lists are filled, and it reads
     * m_fixedColumnList, so that list is filled before initTableColumn.
     */
    private void initColSetPanel() {
        m_columnSelectParentPanel = new JPanel(new BorderLayout());
        JPanel namePanel = new JPanel(new GridLayout(1, 2));
        namePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns"))); // NOI18N
        namePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns"))); // NOI18N

        // Moving an item between the lists is delegated to selectItemRequested and
        // unselectItemRequested, so this pane decides whether a move is allowed.
        m_columnSelectPanel = new MyListSelectionPanel(this, new ListItemSelectionStrategy() {
            public void selectItem(ListSelectionPanel panel, Object item) {
                selectItemRequested(panel, item);
            }

            public void unselectItem(ListSelectionPanel panel, Object item) {
                unselectItemRequested(panel, item);
            }
        });

        // One renderer instance is shared by both lists, so fixed columns look the same on either
        // side.
        TableColumnSelectionListCellRenderer renderer = new TableColumnSelectionListCellRenderer(this);

        m_columnSelectPanel.getSelectedListComponent().getListComponent().setCellRenderer(renderer);
        m_columnSelectPanel.getUnselectedListComponent().setCellRenderer(renderer);

        // Button states on the dialog follow the selection in the displayed-columns list.
        m_columnSelectPanel.getSelectedListComponent().getListComponent()
                .addListSelectionListener(
                        new ListSelectionListener(){
                            public void valueChanged(ListSelectionEvent e) {
                                updateButtonsOnDialog();
                            }
                        });

        JPanel panelForButtons = new JPanel();
        m_filterSetButton = new JButton(MessageCreator.createMessage(
                "taxeditor.label.columnFilterSetting")); // NOI18N
        m_filterSetButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                showValueSelectionDialog();
            }
        });
        // Starts disabled, because no displayed column is selected yet.
        m_filterSetButton.setEnabled(false);

        JButton initEorUnbtn = new JButton(MessageCreator.createMessage(
                "taxeditor.label.initStatus")); // NOI18N
        initEorUnbtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Resets both sides to the default column sets, displayed and hidden.
                m_columnSelectPanel.setValues(getDefaultTableColumns());
                m_columnSelectPanel.setUnselectedValues(
                        getDefaultUnTableColumns());
            }
        });

        panelForButtons.add(m_filterSetButton);
        panelForButtons.add(initEorUnbtn);

        m_columnSelectParentPanel.add(namePanel, BorderLayout.NORTH);
        m_columnSelectParentPanel.add(m_columnSelectPanel, BorderLayout.CENTER);
        m_columnSelectParentPanel.add(panelForButtons, BorderLayout.SOUTH);

        // Copied into a list owned by this pane. The renderer checks membership here.
        m_fixedColumnList = new ArrayList();
        m_fixedColumnList.addAll(m_treePanel.getFixedTableColumns());

        // Must come after m_fixedColumnList is filled.
        this.initTableColumn();
    }

    /**
     * Creates a panel for  column setting button ...
     */
    private JPanel createColSetPanel() {
        JPanel buttonPanel = new JPanel();
        // Created and disabled even when not shown, so the field is never null for other code.
        m_filSetBtn = new JButton(Icons.ITEM_SELECTION_ICON);
        m_filSetBtn.setToolTipText(MessageCreator.createMessage(
                "taxeditor.label.columnFilterSetting")); // NOI18N
        m_filSetBtn.setPreferredSize(new Dimension(20, 20));

       // The button is added to the panel only when the consortium function is enabled.
       if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
            buttonPanel.add(m_filSetBtn);
       }
        m_filSetBtn.setEnabled(false);

        m_colSetBtn = new JButton(Icons.TABLE_SETTING_ICON);
        m_colSetBtn.setToolTipText(MessageCreator.createMessage(
                "taxeditor.button.columnSetting")); // NOI18N
        m_colSetBtn.setPreferredSize(new Dimension(20, 20));

        buttonPanel.add(m_colSetBtn);
        return buttonPanel;
    }

    /**
     * Creates the panel for combo boxes...
     */
    private JPanel createFilterPanel() {
        JLabel xlinkRoleLabel = new JLabel(MessageCreator.createMessage(
                "taxeditor.label.xlinkRole")); // NOI18N
        m_cmbXLinkRole = new JComboBox();
        ItemSelectionComboBoxPanel xlinkRoleCombobox = new ItemSelectionComboBoxPanel(m_cmbXLinkRole);
        JPanel roleCmbBox = new JPanel(new BorderLayout());
        roleCmbBox.add(xlinkRoleLabel, BorderLayout.WEST);
        roleCmbBox.add(xlinkRoleCombobox, BorderLayout.CENTER);

        // The listener is kept in a field, so the same instance can be referenced after this
        // method returns.
        m_xlinkRoleListener = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                xlinkRoleSelected();
            }
        };
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
        m_cmbXLinkRole.addMouseListener(new MouseAdapter() {
            // shows the selected item as tool tip of the combo box
            public void mousePressed(MouseEvent e) {
                JComboBox mcb = (JComboBox) e.getSource();
                Object item = mcb.getSelectedItem();
                mcb.setToolTipText(item != null ? item.toString() : null);
            }
        });
        m_cmbXLinkRole.setRenderer(new BasicComboBoxRenderer() {

            public Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);

                if (value != null) {
                    // Sets the tool tip of the popup list to the row being rendered, so it shows
                    // the item under the pointer. A null value leaves the previous tip in place.
                    list.setToolTipText(value.toString());
                }
                return this;
            }
        });

        JLabel arcroleLabel = new JLabel(MessageCreator.createMessage(
                "taxeditor.label.arcrole")); // NOI18N
        m_cmbArcrole = new JComboBox();
        ItemSelectionComboBoxPanel arcroleCombobox = new ItemSelectionComboBoxPanel(m_cmbArcrole);
        JPanel roleCmbBox2 = new JPanel(new BorderLayout());
        roleCmbBox2.add(arcroleLabel, BorderLayout.WEST);
        roleCmbBox2.add(arcroleCombobox, BorderLayout.CENTER);

        m_arcroleListener = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                arcroleSelected();
            }
        };
        m_cmbArcrole.addActionListener(m_arcroleListener);
        m_cmbArcrole.addMouseListener(new MouseAdapter() {
            // shows the selected item as tool tip of the combo box
            public void mousePressed(MouseEvent e) {
                JComboBox mcb = (JComboBox) e.getSource();
                Object item = mcb.getSelectedItem();
                mcb.setToolTipText(item != null ? item.toString() : null);
            }
        });
        m_cmbArcrole.setRenderer(new BasicComboBoxRenderer() {
            public Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
                // Index -1 is the combo box's own display cell, not a popup row. It is skipped so
                // that it does not overwrite the list tool tip.
                if (value != null && -1 < index) {
                    list.setToolTipText(value.toString());
                }
                return this;
            }
        });

        SwingUtils.arrangePreferredSize(new JComponent[]{xlinkRoleLabel, arcroleLabel});

        // Two rows: the xlink:role chooser above the arcrole chooser.
        JPanel panel1 = new JPanel(new GridLayout(2, 1));
        panel1.add(roleCmbBox);
        panel1.add(roleCmbBox2);
        return panel1;
    }
}
