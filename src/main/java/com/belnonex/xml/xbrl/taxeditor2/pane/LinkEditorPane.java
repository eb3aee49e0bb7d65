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
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CMToRLMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RLSToCMSMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RLToCMMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SelectRelatedElementsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SelectRelatedLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.UpdateOrderAttrMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import javax.swing.table.TableColumnModel;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclsModel;
import com.belnonex.xml.xbrl.taxeditor2.util.GNLUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.util.Arrays;
import javax.swing.tree.DefaultMutableTreeNode;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.RelationLinkFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UpdateOrderAttrFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkSystemIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.transfer.LinkTreeTableTransferHandler;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import javax.swing.ListModel;
import javax.swing.table.JTableHeader;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.FacetTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ReferenceLinkPartTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.RelationLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ResourceLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ArcroleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.RoleTypeTransferable;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import javax.swing.TransferHandler;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({ "serial" })
public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener,
		ModelEventListener, SequenceCommandExecutor {


    // Renders the entries of the column-setting dialog by column name. Fixed columns, which
    // selectItemRequested and unselectItemRequested refuse to move between the two lists, are
    // drawn light gray while unselected, so the locked entries stand apart from movable ones in
    // either list.
    private static class TableColumnSelectionListCellRenderer
        extends DefaultListCellRenderer
    {
    	private final LinkEditorPane editorPane;

        private TableColumnSelectionListCellRenderer(final LinkEditorPane editorPane)
        {
        	this.editorPane = editorPane;
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            JLabel label =
                (JLabel)super.getListCellRendererComponent(
                    list,
                    value,
                    index,
                    isSelected,
                    cellHasFocus);

            // Every value is cast to TreeTableColumn, so both lists must be filled with columns
            // only, as initTableColumn, the reset button and EachProperty do; any other value type
            // would fail here.
            TreeTableColumn col = (TreeTableColumn)value;

            label.setText(col.getColumnName());

            if (!isSelected && editorPane.m_fixedColumnList.contains(col))
            {
                label.setForeground(Color.LIGHT_GRAY);
            }

            return label;
        }
    }

    // Indexed by linkbase type: slot 0 is null, so types 1 to 6 index the array directly, and the
    // static block reads exactly those six slots.
    protected static final String[] XLINK_NAMES = {null, "presentationLink", "calculationLink", "definitionLink", "labelLink", "referenceLink", "footnoteLink"};
    // Uses the same index layout as XLINK_NAMES, so one linkbase type number selects both the link
    // element name and the arc element name.
    protected static final String[] ARC_NAMES = {null, "presentationArc", "calculationArc", "definitionArc", "labelArc", "referenceArc", "footnoteArc"};
    // Per-type tables of standard arcroles and standard xlink roles, each filled once in the
    // static block for rows 1 to 6; row 0 is never assigned and stays null.
    private static final String[][] STD_ARCROLES;
    private static final String[][] STD_XLINK_ROLES;
    // Configuration keys; SharedProperty and EachProperty spell the same strings out literally, so
    // a rename here must be repeated there to keep saved settings readable.
    private static final String PROP_SEL_RELATED_LINKS = "selRelatedLinks";
    private static final String PROP_SEL_RELATED_ELEMS = "selRelatedElems";
    private static final String PROP_COLUMN_SETTING_SELECTED = "columnSettingSelected";
    // Configuration id shared by every LinkEditorPane, so the two related-selection check-box
    // states saved under it are common to all link editors, while column choices are saved per
    // pane under getId().
    private static final String SHARED_ID = "core.taxeditor.linkeditor";
    // Drag-and-drop action mask, set in the static block and used for the drop target, the drag
    // gesture recognizer and each acceptDrag and acceptDrop call, so all of them agree on the
    // permitted actions.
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
	// Shared per editor and per operator type: initComponents reuses an operator already stored on
	// the editor, so several panes may drive the same instance and settings pushed into it by one
	// pane are seen by the others.
	protected LinkOperator            m_linkOperator;
    protected LinkTreeTablePanel      m_treePanel;
    // Tree view of m_treeTable; selection paths, expansion and node lookups go through this tree,
    // while row and column indexes go through the tree table.
    protected JTree                   m_tree;

    protected JTreeTable              m_treeTable;
    /** link info editor pane */
    protected LinkInfoEditorPane m_liePane;
    // Node last recorded by treeSelectionChanged; it keeps its value while the tree momentarily
    // has no selection, so reselectLinkNode and the menu actions can still act on it.
    protected TreeNode                m_selectedTreeNode;

    // The combo boxes' action listeners are kept in fields so updateXLinkRoleCandidates and
    // updateArcroleCandidates can detach them while refilling the items and attach them again
    // afterwards.
    protected JComboBox               m_cmbXLinkRole;
    protected ActionListener          m_xlinkRoleListener;
    protected JComboBox               m_cmbArcrole;
    protected ActionListener          m_arcroleListener;
    /**
     * find link buttons
     */
    private JButton m_findLinkFWBtn, m_findLinkBWBtn;
    // Two-list chooser holding the displayed and hidden columns while the column dialog is open;
    // its contents are copied into m_columnList and m_unColumnList only when the dialog is
    // accepted.
    private ListSelectionPanel          m_columnSelectPanel;
    private JPanel m_columnSelectParentPanel;
    /**
     * button to change columns
     */
    private JButton m_colSetBtn;

    // Toolbar button that opens the filter dialog for the system-id column; it is placed in the
    // panel only when the consortium flag is set, but updateButtons enables or disables it in
    // every case.
    private JButton                     m_filSetBtn;
    // Filter button inside the column dialog, enabled by updateButtonsOnDialog only when the
    // column selected in the displayed list has a value selection dialog.
    private JButton                     m_filterSetButton;
    // Label under the table showing how many role nodes hang under the link root, refreshed by
    // updateXLinkRoleCount.
    private JLabel                      m_xlCountLb;
    /**
     * editor view
     */
    protected EditorView m_editorView;

    // Editability rules taken from the editor, or a default instance when the editor has none;
    // each change event replaces it and pushes the new one into the operator and the tree panel
    // together.
    protected TaxonomyEditability     m_editability;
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

    // Check-box menu states that may be the same instances another pane registered with the menu
    // manager; treeSelectionChanged and elementSelectionChanged read them on each selection.
    private DefaultCheckBoxMenuItemInfo
                                      m_selLinksItemInfo;
    private DefaultCheckBoxMenuItemInfo
                                      m_selElemsItemInfo;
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

    // Element selection received while the pane was hidden or before a taxonomy set existed;
    // componentShown applies it once and clears it, and a role-type selection discards it.
    private ElementDeclModel          m_elemDeclModelSelectionCache;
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

	// One extractor reused for both combo boxes; it is reloaded from the taxonomy set before each
	// refill.
	protected RoleExtractor           m_roleExtractor = new RoleExtractor();

	// Committed displayed and hidden columns: setColumns restores the dialog lists to these on
	// Cancel, updateTableColumn builds the table from m_columnList, and EachProperty saves and
	// rewrites them.
	private List                        m_columnList;
	private List                        m_unColumnList;
    /** 固定のカラムのリスト */
    private List m_fixedColumnList;

    // Column and pointer position recorded by showPopupMenuForHeader for
    // showValueSelectionDialogForHeader; the column stays null when the clicked column has no
    // filter dialog, which makes the later dialog call do nothing.
    private LinkColumnBase                       m_selectedLinkColumnForHeader;
    private int                                  m_selectedXForHeader;
    private int                                  m_selectedYForHeader;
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
	
	/** シーケンス期間中に発生したModelEventを格納するList */
	private List m_linkInfoModelList = new ArrayList();

    static {
        // Resource bundles are registered before any lookup, since MessageCreator.createMessage is
        // used for labels and tooltips from initComponents onward.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

        // Row index is the linkbase type; the loop runs 1 to 6 to match the name arrays and leaves
        // row 0 unset.
        STD_XLINK_ROLES = new String[7][];
        for (short type = 1; type <= 6; type++) {
            // Each row holds the standard roles available for that link element in the 2003
            // linkbase namespace.
            STD_XLINK_ROLES[type] = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", XLINK_NAMES[type]);
        }

        STD_ARCROLES = new String[7][];
        for (short type = 1; type <= 6; type++) {
            // Same per-type lookup for arc elements, giving the standard arcroles of each arc
            // element name.
            STD_ARCROLES[type] = XWandUtils.getAvailableStdArcroles("http://www.xbrl.org/2003/linkbase", ARC_NAMES[type]);
        }

        AVAILABLE_ACTIONS = 1073741827;
    }

    /**
     * constructor.
     */
    protected LinkEditorPane() {
        // Panes are editable by default; the flag decides whether drag and drop, edit menu entries
        // and copy-paste menu entries get set up.
        this(true);
    }

    /**
     * constructor.
     */
    protected LinkEditorPane(boolean isEditable) {
        // Must be set before init, because initTreeTable and initMenus read the flag once while
        // wiring drag and drop and building menus; a later setEditable only affects checks made at
        // run time, such as Ctrl+V handling, canImport, importData and paste.
        this.m_editable = isEditable;
    }

    /** repaint the pane.*/
    public void repaint() {
        // Delegates to the split pane, so it must not be called before init has created m_panel.
        m_panel.repaint();
    }

    /**
     * initialize.
     */
    public void init() {
        // Order matters: initModels needs the operator, tree panel and toggle button made in
        // initComponents, initListeners hooks those components, and initMenus builds the popups
        // that the mouse listeners show.
        initComponents();
        initModels();
        initListeners();
        initMenus();

        Editor parent = getParent();

        // Check-box states go under the shared id and column choices under this pane's own id, so
        // the configuration manager loads and saves them separately.
        parent.getConfigurableComponentManager().addConfiguableComponent(SHARED_ID,
                new SharedProperty());
        parent.getConfigurableComponentManager().addConfiguableComponent(getId(),
                new EachProperty());
    }

    /**
     * initialize components.
     */
    private void initComponents() {
        Editor parent = getParent();

        // A fresh operator is created first, and its type serves as the key for looking up an
        // operator already shared on the editor.
        m_linkOperator = this.createLinkOperator();
        LinkOperatorType type = m_linkOperator.getLinkOperatorType();
        // linkOperatorType is global, not editor local.
        if (parent.getProperty(type) != null) {
            // A later pane adopts the operator stored by the first pane of the same type and sets
            // itself as the operator's source; the fresh instance is dropped.
            m_linkOperator = (LinkOperator) parent.getProperty(type);
            m_linkOperator.setSource(this);
        } else {
            parent.setProperty(type, m_linkOperator);
        }

        // initialize source
        m_linkModel = this.createLinkModel(null);

        m_comListener = new MyCommandListener();

        // Subclass-built tree panel sharing the operator, given a fixed starting size of 400 by
        // 500 before layout.
        m_treePanel = this.createLinkTreeTablePanel(m_linkOperator);
        m_treePanel.setPreferredSize(new Dimension(400, 500));
        m_treePanel.setSize(new Dimension(400, 500));
        // initTreeTable needs m_treePanel and m_comListener, both created just above.
        this.initTreeTable();

        JPanel m_topPanel = createFilterPanel();

        // The column-setting button panel must exist before initColSetPanel runs, because its
        // initial updateTableColumn calls updateButtons, which enables or disables m_filSetBtn.
        JPanel panel = createColSetPanel();

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(m_topPanel, BorderLayout.CENTER);
        topPanel.add(panel, BorderLayout.EAST);

        initColSetPanel();

        m_panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        JPanel panelForTable = new JPanel(new BorderLayout());
        m_panelForButtons = new JPanel(new BorderLayout());
        m_panelForButtons.setBorder(new EtchedBorder());

        JPanel panelToAlignButtons = new JPanel(new FlowLayout(FlowLayout.CENTER,
                5, 3));
        // A single grid row: the two find buttons are added only when the subclass enables link
        // search, so the row holds either one or three buttons.
        JPanel panelForButtons = new JPanel(new GridLayout(1, 3));

        // The link-information pane follows this pane's editable flag and is allowed to change the
        // owning linkbase.
        m_liePane = new LinkInfoEditorPane(m_editable);
        m_liePane.setOwnerLinkbaseChangable(true);
        m_liChangeButton = new JToggleButton();
        m_liChangeButton.setIcon(Icons.UP_ICON);
        m_liChangeButton.setSelectedIcon(Icons.DOWN_ICON);
        // Starts selected to match a visible bottom pane; displayOptionChanged in initModels may
        // flip it to the stored setting.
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
        // Needs both m_xlCountLb and the tree panel's link root, so it runs only after both exist.
        this.updateXLinkRoleCount();

        m_panelForButtons.add(BorderLayout.EAST, panelToAlignButtons);
        m_panelForButtons.add(BorderLayout.WEST, m_xlCountLb);

        // The link-information pane reacts only to links of this pane's linkbase type.
        m_liePane.setReactLinkType(this.getLinkbaseType());

        // add link info pane to editor view.
        parent.addPane(m_liePane);

        m_cardLayoutForBottom = new CardLayout();
        m_panelForBottom = new JPanel(m_cardLayoutForBottom);

        // The top half holds the filter combos with the column buttons, the tree table and the
        // button bar; the bottom half holds the link-information card.
        m_panel.add(panelForTable, "top");
        panelForTable.add(BorderLayout.NORTH, topPanel);
        panelForTable.add(BorderLayout.CENTER, m_treePanel);
        panelForTable.add(BorderLayout.SOUTH, m_panelForButtons);
        m_panelForBottom.add("linkInfo", m_liePane.getComponent());
        m_panel.add(m_panelForBottom, "bottom");

        // Starting divider height; toggleButtonDeselected later saves the current divider and
        // toggleButtonSelected restores it.
        m_panel.setDividerLocation(220);

        ToolTipManager.sharedInstance().registerComponent(m_liChangeButton);

        // createLinkModifier is called after every component exists, so an implementation may use
        // them.
        linkModifier = this.createLinkModifier();
    }

    // Builds the column dialog content once; the same panel is wrapped in a new OKCancelDialog on
    // each setColumns call.
    private void initColSetPanel() {
        m_columnSelectParentPanel = new JPanel(new BorderLayout());
        JPanel namePanel = new JPanel(new GridLayout(1, 2));
        namePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns"))); // NOI18N
        namePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns"))); // NOI18N

        // The strategy routes add and remove requests to selectItemRequested and
        // unselectItemRequested, which refuse fixed columns.
        m_columnSelectPanel = new MyListSelectionPanel(this, new ListItemSelectionStrategy() {
            public void selectItem(ListSelectionPanel panel, Object item) {
                selectItemRequested(panel, item);
            }

            public void unselectItem(ListSelectionPanel panel, Object item) {
                unselectItemRequested(panel, item);
            }
        });

        TableColumnSelectionListCellRenderer renderer = new TableColumnSelectionListCellRenderer(this);

        // The same renderer serves both lists, so fixed columns look the same on either side.
        m_columnSelectPanel.getSelectedListComponent().getListComponent().setCellRenderer(renderer);
        m_columnSelectPanel.getUnselectedListComponent().setCellRenderer(renderer);

        // Each selection change in the displayed list re-evaluates whether the filter button
        // applies to the newly selected column.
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
        // Disabled until a column that has a value selection dialog is selected.
        m_filterSetButton.setEnabled(false);

        JButton initEorUnbtn = new JButton(MessageCreator.createMessage(
                "taxeditor.label.initStatus")); // NOI18N
        // Resets only the dialog lists to the defaults; the table itself changes only if the
        // dialog is then accepted.
        initEorUnbtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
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

        // Own copy of the fixed columns, consulted by the renderer, the selection strategy, the
        // list panel's buttons and EachProperty.
        m_fixedColumnList = new ArrayList();
        m_fixedColumnList.addAll(m_treePanel.getFixedTableColumns());

        // Runs after the fixed list is filled, because the selection panel's button logic reads
        // it.
        this.initTableColumn();
    }

    /**
     * Creates a panel for  column setting button ...
     */
    private JPanel createColSetPanel() {
        JPanel buttonPanel = new JPanel();
        m_filSetBtn = new JButton(Icons.ITEM_SELECTION_ICON);
        m_filSetBtn.setToolTipText(MessageCreator.createMessage(
                "taxeditor.label.columnFilterSetting")); // NOI18N
        m_filSetBtn.setPreferredSize(new Dimension(20, 20));

       // The filter button is always created and wired in initListeners, but shown only when the
       // consortium flag is on.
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
        // Builds two labelled combo boxes, extended-link role and arcrole, stacked in a two-row
        // grid; a selection in either rebuilds the tree through xlinkRoleSelected or
        // arcroleSelected.
        JLabel xlinkRoleLabel = new JLabel(MessageCreator.createMessage(
                "taxeditor.label.xlinkRole")); // NOI18N
        m_cmbXLinkRole = new JComboBox();
        ItemSelectionComboBoxPanel xlinkRoleCombobox = new ItemSelectionComboBoxPanel(m_cmbXLinkRole);
        JPanel roleCmbBox = new JPanel(new BorderLayout());
        roleCmbBox.add(xlinkRoleLabel, BorderLayout.WEST);
        roleCmbBox.add(xlinkRoleCombobox, BorderLayout.CENTER);

        m_xlinkRoleListener = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                xlinkRoleSelected();
            }
        };
        // The combo starts empty and is filled by updateXLinkRoleCandidates once a taxonomy set is
        // loaded.
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
        m_cmbXLinkRole.addMouseListener(new MouseAdapter() {
            // shows the selected item as tool tip of the combo box
            public void mousePressed(MouseEvent e) {
                // On each press the selected item's text becomes the combo's tooltip, or the
                // tooltip is cleared when nothing is selected.
                JComboBox mcb = (JComboBox) e.getSource();
                Object item = mcb.getSelectedItem();
                mcb.setToolTipText(item != null ? item.toString() : null);
            }
        });
        // The renderer puts the text of the item being drawn into the list's tooltip, so long role
        // strings can be read in the dropdown.
        m_cmbXLinkRole.setRenderer(new BasicComboBoxRenderer() {

            public Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);

                if (value != null) {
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
                // A renderer call with index -1 draws the combo's own display cell rather than a
                // dropdown row, so only dropdown rows change the tooltip here.
                if (value != null && -1 < index) {
                    list.setToolTipText(value.toString());
                }
                return this;
            }
        });

        // Both labels get the same preferred size so the two combo boxes start at the same
        // horizontal position.
        SwingUtils.arrangePreferredSize(new JComponent[]{xlinkRoleLabel, arcroleLabel});

        JPanel panel1 = new JPanel(new GridLayout(2, 1));
        panel1.add(roleCmbBox);
        panel1.add(roleCmbBox2);
        return panel1;
    }

	/** Find Next Link */

	/**
	 * TreeTableを初期化します．
	 */
	private void initTreeTable() {
		// Takes the tree table from the panel and installs the transfer handler used for clipboard
		// copy and paste of nodes and cells.
		m_treeTable = m_treePanel.getJTreeTable();
		m_treeTable.setTransferHandler(new LinkTreeTableTransferHandlerEx(this));

		// コマンド発火のリスナを登録
		m_treePanel.setCommandListener(m_comListener);

		// Drag and drop is wired only for editable panes; read-only panes still keep the transfer
		// handler and tree selection listener.
		if (m_editable) {
			// DropTargetを生成
			DropTargetListener dtl = createDropTargetListener();
			// The DropTarget constructor attaches itself to m_treeTable, so the instance need not
			// be kept in a field.
			new DropTarget(m_treeTable, AVAILABLE_ACTIONS, dtl, true);

			// DragGestureListenerを生成
			CursorDragSourceListener dsl = new CursorDragSourceListener();
			// The cursor listener passed here follows every drag started by MyDragGestureListener.
			MyDragGestureListener dgl = new MyDragGestureListener(dsl);

			// DragSourceにDragGestureListenerを登録
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(m_treeTable, AVAILABLE_ACTIONS,
					dgl);
		}

		m_tree = m_treeTable.getTree();
		// Only events that add a path trigger an update, so deselecting rows of a multiple
		// selection does not rebuild the link model or refresh menus.
		m_tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent tse) {
				if (tse.isAddedPath()) {
					treeSelectionChanged();
				}
			}
		});
	}

	/**
	 * モデルを初期化します.
	 */
	@SuppressWarnings("deprecation")
	private void initModels() {

		// Reads the editor view, editability and four option models from the editor and pushes
		// each into the operator and the tree panel; each *Changed call applies the current value
		// at once, and eventOccurred calls the same methods on later change events.
		Editor editor = getParent();

		m_editorView = TEUtils.getEditorView(editor);

		// EditorViewが取得できない場合は新規に生成
		if (m_editorView == null) {
			// A fallback view keeps the tree panel usable in an editor that has no registered
			// view.
			m_editorView = new EditorView();
		}
		m_treePanel.setEditorView(m_editorView);

		// 編集可能な制御
		TaxonomyEditabilityModel temodel = (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
		if (temodel != null) {
			m_editability = temodel.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();
		}
		// The operator and the tree panel receive the same editability object, so both judge edits
		// by the same rules.
		m_linkOperator.setTaxonomyEditability(m_editability);
		m_treePanel.setTaxonomyEditability(m_editability);

		// DisplayOption
		m_displayOption = (DisplayOptionModel) editor.getOptionManager().getOptionModel(DisplayOptionModel.TYPE);
		// May toggle the bottom pane to match the stored link-information setting; this needs
		// m_liChangeButton from initComponents.
		displayOptionChanged();

		// FileOption
		m_fileOption = (FileOptionModel) editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		fileOptionChanged();

		// DefaultRoleOptionModel
		m_defRoleOption = (DefaultRoleOptionModel) editor.getOptionManager().getOptionModel(
				DefaultRoleOptionModel.TYPE);
		defaultRoleOptionChanged();

		// DefaultValueOptionModel
		m_defValueOption = (DefaultValueOptionModel) editor.getOptionManager().getOptionModel(
				DefaultValueOptionModel.TYPE);
		defaultValueOptionChanged();

		boolean useRegexp = TEUtils.isUseRegexpEnabled(editor);
		// The search box in the value selection panel follows the editor's regular-expression
		// setting; later FindOptionModel events update it again.
		m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().getWordFindOption().setUseRegexp(useRegexp);
	}

	/**
	 * リスナを初期化します.
	 */
	private void initListeners() {

		// Registers this pane for the editor's model events and selections, then wires keyboard,
		// buttons, mouse popups and component hiding; the sequence supporter is created last.
		Editor parent = getParent();

		// モデルイベントとモデル選択のリスナを登録
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);

		// Enterで検索、Ctrl+Cでコピー、Ctrl+Vで貼り付け
		m_treeTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ke) {
				// Enter searches unless the search box has focus, where Enter stays with the
				// search; Ctrl+C and Ctrl+V act only while the value selection panel has focus,
				// and Ctrl+V also needs an editable pane.
				if ((ke.getKeyCode() == KeyEvent.VK_ENTER) && (!m_treePanel.isSearchBoxFocused())) {
					fireFindElement();
				} else if ((ke.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0) {
					if (ke.getKeyCode() == KeyEvent.VK_C) {
						if (m_treePanel.isValueSelectionPanelFocused()) {
							m_treePanel.doCopy();
						}
					} else if ((ke.getKeyCode() == KeyEvent.VK_V) && m_editable) {
						if (m_treePanel.isValueSelectionPanelFocused()) {
							m_treePanel.doPaste();
						}
					}
				}
			}
		});

		// トグルボタン
		m_liChangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				toggleButtonSelectionChanged();
			}
		});
		// Find Next リンクボタン
		m_findLinkFWBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Direction 1 is passed for the forward button and 2 for the backward one; with
				// Shift held the search starts from the selected relation-link node's anchor
				// instead of the operator's current element declaration.
				findLinkWithComboBox((short) 1, (ae.getModifiers() & ActionEvent.SHIFT_MASK) != 0 ? true : false);
			}
		});
		// Find Previous リンクボタン
		m_findLinkBWBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				findLinkWithComboBox((short) 2, (ae.getModifiers() & ActionEvent.SHIFT_MASK) != 0 ? true : false);
			}
		});
		// 列設定ボタン
		m_colSetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setColumns();
			}
		});
		// フィルタ設定ボタン
		m_filSetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Opens the filter dialog for the system-id column among the displayed columns.
				showValueSelectionDialog_sysId();
			}
		});
		// ヘッダで右クリックした場合
		m_treeTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ae) {
				if (ae.isPopupTrigger()) {
					// The filter item follows whether the value selection panel is enabled; the
					// header popup is shown over the tree table at the event's coordinates.
					m_filterMenu.setEnabled(m_treePanel.isValueSelectionPanelEnabled());
					m_popupMenuForHeader.show(m_treePanel.getJTreeTable(), ae.getX(), ae.getY());
				}
			}
		});
		// JTreeTableの余分な部分をクリックしたときに、ポップアップメニューを表示
		m_treeTable.getParent().addMouseListener(new MouseAdapter() {
			// Right-clicks in the viewport below the last row show the link menu when the value
			// selection panel is enabled and the role menu otherwise, so the empty area still
			// offers actions.
			public void mousePressed(MouseEvent me) {
				if (me.getButton() == MouseEvent.BUTTON3) {
					if (me.getSource() instanceof JViewport) {
						JViewport vp = (JViewport) me.getSource();
						Component c = vp.getView();
						int y = me.getY();
						// Only points below the table's full height count; clicks on rows are
						// handled by the tree table's own listener.
						if (c.getHeight() < y) {
							if (m_treePanel.isValueSelectionPanelEnabled()) {
								linkNodePopup.show((Component) me.getSource(), me.getX(), me.getY());
							} else {
								roleNodePopup.show((Component) me.getSource(), me.getX(), me.getY());
							}
						}
					}
				}
			}
		});
		// ツリー表で右クリックしたときに、ノードの階層に応じたポップアップメニューを表示
		m_treeTable.addMouseListener(new MouseAdapter() {
			// Right-clicks pick the popup by path depth: depth 1 is the root, 2 a role node,
			// deeper paths are links; an unselected row is selected first so the menu acts on it,
			// while a click inside an existing selection keeps a multiple selection.
			public void mousePressed(MouseEvent me) {
				if (me.getButton() == MouseEvent.BUTTON3) {
					int row = m_treeTable.rowAtPoint(me.getPoint());
					TreePath path = m_tree.getPathForRow(row);
					// A click beyond the last row gives row -1 and no path, so no popup is shown
					// here.
					if (path == null) {
						return;
					}
					if (!m_tree.isPathSelected(path)) {
						m_tree.setSelectionPath(path);
					}
					JPopupMenu popup;
					switch (path.getPathCount()) {
					case 1:
						popup = rootNodePopup;
						break;
					case 2:
						popup = roleNodePopup;
						break;
					default:
						popup = linkNodePopup;
						break;
					}
					popup.show(m_treeTable, me.getX(), me.getY());
				}
			}
		});

		// 画面がHIDDENになったときの処理
		getComponent().addComponentListener(new ComponentListener() {
			// Only hiding is forwarded to the tree panel; the other component events are ignored.
			public void componentHidden(ComponentEvent ce) {
				m_treePanel.componentHidden();
			}

			public void componentShown(ComponentEvent ce) {
			}

			public void componentResized(ComponentEvent ce) {
			}

			public void componentMoved(ComponentEvent ce) {
			}
		});

		// The supporter tracks command sequences from eventOccurred, with this pane as its
		// executor, whose sequenceEnded applies the buffered link-information replacements.
		m_seqComSupporter = new SequenceCommandSupporter();
		m_seqComSupporter.setExecutor(this);
	}

	/**
	 * メニューを初期化します.
	 */
	private void initMenus() {
		// Add XLink Role
		addXLinkRoleMenu = new AddXLinkRoleMenuItemInfo();
		// Each menu item info gets an executor calling the matching pane method; updateComponent
		// sets the enabled states later, on each selection change.
		addXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addXLinkRole();
			}
		});
		// Edit XLink Role
		editXLinkRoleMenu = new EditXLinkRoleMenuItemInfo();
		editXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				editXLinkRole();
			}
		});
		// Remove XLink Role
		removeXLinkRoleMenu = new RemoveXLinkRoleMenuItemInfo();
		removeXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeXLinkRole();
			}
		});
		// Add Link
		addLinkMenu = new AddLinkMenuItemInfo();
		addLinkMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addLink();
			}
		});
		// Remove Link
		removeLinkMenu = new RemoveLinkMenuItemInfo();
		removeLinkMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeLinks();
			}
		});
		// Expand
		expandMenu = new ExpandTreeMenuItemInfo();
		expandMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				expandTree();
			}
		});
		// Collapse
		collapseMenu = new CollapseTreeMenuItemInfo();
		collapseMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				collapseTree();
			}
		});
		// Find
		findMenuInfo = new FindMenuItemInfo();
		findMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				fireFindElement();
			}
		});

		// ポップアップメニュの作成
		// Add Link Info
		m_addLinkInfo = new AddLinkInfoMenuItemInfo();
		m_addLinkInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				// Failures from the link-information, content-model and order actions are shown as
				// error dialogs instead of reaching the menu framework.
				try {
					addLinkInfo();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// Remove Link Info
		m_removeLinkInfo = new RemoveLinkInfoMenuItemInfo();
		m_removeLinkInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					removeLinkInfo();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// RLToCM
		m_rlToCM = new RLToCMMenuItemInfo();
		m_rlToCM.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					copyRelationLinkToContentModel();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// CMToRL
		m_cmToRL = new CMToRLMenuItemInfo();
		m_cmToRL.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					copyContentModelToRelationLink();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// RLSToCMS
		m_rlsToCMs = new RLSToCMSMenuItemInfo();
		m_rlsToCMs.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					copyAllRelationLinkToContentModel();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// updateOrder
		m_updateOrderInfo = new UpdateOrderAttrMenuItemInfo();
		m_updateOrderInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					updateOrder();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// 関係リンクを取得する/しないのチェックボックスを登録しておく
		Editor edt = getParent();
		// A View menu provider collects the check-box items this pane had to create itself.
		DefaultMenuProvider dmp = new DefaultMenuProvider();
		ViewMenuInfo vm = new ViewMenuInfo();
		dmp.addMenu(vm);
		// 関係リンクを選択するかどうかをメニューから設定する (selectRelatedLinks)
		MenuManager menuManager = edt.getMenuManager();
		// When another pane already registered the item, this pane shares that instance and its
		// state; otherwise it creates one, unchecked, under the new View menu.
		m_selLinksItemInfo = (SelectRelatedLinksMenuItemInfo) menuManager.getMenuItemInfoById("menu.edit.selectRelatedLinks");
		if (m_selLinksItemInfo == null) {
			m_selLinksItemInfo = new SelectRelatedLinksMenuItemInfo();
			vm.addChild(m_selLinksItemInfo);
			m_selLinksItemInfo.setState(false);
		}
		// 関連要素を選択するかどうかをメニューから設定する (selectRelatedElements)
		m_selElemsItemInfo = (SelectRelatedElementsMenuItemInfo) menuManager.getMenuItemInfoById("menu.edit.selectRelatedElements");
		if (m_selElemsItemInfo == null) {
			m_selElemsItemInfo = new SelectRelatedElementsMenuItemInfo();
			vm.addChild(m_selElemsItemInfo);
			m_selElemsItemInfo.setState(false);
		}
		// The provider is registered only when at least one item was new, so the check boxes
		// appear once however many panes exist.
		if (vm.getChildCount() > 0) {
			menuManager.addMenuProvider(dmp);
		}

		// ヘッダ用のポップアップメニューを生成します．
		m_popupMenuForHeader = new JPopupMenu();
		// Header popup: column setting always, plus a filter item whose enabled state the header
		// mouse listener sets before each showing.
		JMenuItem menu = new JMenuItem(MessageCreator.createMessage("taxeditor.label.columnSetting"));
		menu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setColumns();
			}
		});
		m_popupMenuForHeader.add(menu);
		m_filterMenu = new JMenuItem(MessageCreator.createMessage("taxeditor.label.columnFilterSetting"));
		m_filterMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showValueSelectionDialogForHeader();
			}
		});
		m_popupMenuForHeader.add(m_filterMenu);

		// One creator builds the three node popups in turn; clear() resets it between them.
		DefaultPopupMenuCreator pmc = new DefaultPopupMenuCreator((JComponent) getComponent());

		// Root popup menu
		if (m_editable) {
			// Add XLink Role
			pmc.addMenuItem(addXLinkRoleMenu);
			// RLSToCMS
			if (getLinkbaseType() == 1
					|| getLinkbaseType() == 2
					|| getLinkbaseType() == 3) {
				// Copying all relation links into content models is offered only for linkbase
				// types 1 to 3.
				pmc.addSeparator();
				pmc.addMenuItem(m_rlsToCMs);
			}

			// updateOrder
			if (getLinkbaseType() <= 3) {
				// Order-attribute updating is offered for linkbase types up to 3.
				pmc.addSeparator();
				pmc.addMenuItem(m_updateOrderInfo);
			}
			pmc.addSeparator();
		}
		// Expand
		pmc.addMenuItem(expandMenu);
		// Collapse
		pmc.addMenuItem(collapseMenu);
		// Root menu: for editable panes add role and the type-dependent actions, then expand and
		// collapse for every pane.
		rootNodePopup = pmc.createPopupMenu();
		pmc.clear();

		// Role popup menu
		if (m_editable) {
			// Add XLink Role
			pmc.addMenuItem(addXLinkRoleMenu);
			// Role menu: add, edit and remove role, add link, the type-dependent actions, then
			// expand and collapse.
			pmc.addMenuItem(editXLinkRoleMenu);
			// Remove XLink Role
			pmc.addMenuItem(removeXLinkRoleMenu);
			pmc.addSeparator();
			// Add Link
			pmc.addMenuItem(addLinkMenu);
			if (getLinkbaseType() == 1
					|| getLinkbaseType() == 2
					|| getLinkbaseType() == 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_rlsToCMs);
			}

			// updateOrder
			if (getLinkbaseType() <= 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_updateOrderInfo);
			}
			pmc.addSeparator();
		}
		// Expand
		pmc.addMenuItem(expandMenu);
		// Collapse
		pmc.addMenuItem(collapseMenu);
		roleNodePopup = pmc.createPopupMenu();
		pmc.clear();

		// Link popup menu
		if (m_editable) {
			// Link menu: add and remove link and link information, relation-link and content-model
			// copies for types 1 to 3, order updating, then expand, collapse and find for every
			// pane.
			pmc.addMenuItem(addLinkMenu);
			pmc.addMenuItem(removeLinkMenu);
			pmc.addSeparator();
			pmc.addMenuItem(m_addLinkInfo);
			pmc.addMenuItem(m_removeLinkInfo);

			if (getLinkbaseType() == 1
					|| getLinkbaseType() == 2
					|| getLinkbaseType() == 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_rlToCM);
				pmc.addMenuItem(m_cmToRL);
			}

			// updateOrder
			if (getLinkbaseType() <= 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_updateOrderInfo);
			}
			pmc.addSeparator();
		}
		// Expand
		pmc.addMenuItem(expandMenu);
		// Collapse
		pmc.addMenuItem(collapseMenu);
		pmc.addSeparator();
		// find
		pmc.addMenuItem(findMenuInfo);
		linkNodePopup = pmc.createPopupMenu();
		pmc.clear();

		// 各ポップアップメニューにコピー／貼り付けのメニューを追加
		if (m_editable) {
			// Copy and paste entries are appended after the built menus; each
			// LinkTreeTableCopySupport receives its menu in the constructor.
			rootNodePopup.addSeparator();
			new LinkTreeTableCopySupport(this, rootNodePopup);
			roleNodePopup.addSeparator();
			new LinkTreeTableCopySupport(this, roleNodePopup);
			linkNodePopup.addSeparator();
			new LinkTreeTableCopySupport(this, linkNodePopup);
		}
	}

	/**
	 * 編集可能かどうかを返します.
	 * 
	 * @return 編集可能かどうか
	 */
	public boolean isEditable() {
		return m_editable;
	}

	/**
	 * 編集可能な状態を設定します.
	 * 
	 * @param editable
	 *            編集可能状態の設定
	 */
	public void setEditable(boolean editable) {
		// Changes only the flag; menus and drag and drop set up in init are not rebuilt.
		m_editable = editable;
	}

	/**
	 * 対象のコンポーネントを返します．
	 * 
	 * @return 対象のコンポーネント
	 */
	@Override
	public Component getComponent() {
		return m_panel;
	}

	
    // Reacts to selections from other components and ignores those whose source is this pane.
    // Element selections apply at once when a taxonomy set is loaded and the pane is showing,
    // otherwise they are cached for componentShown; attribute, derived type, group and attribute
    // group selections behave as an empty element selection; a role-type selection selects the
    // matching role node.
    public void modelSelectionChanged(Object source, Model model){
		if(model.isModelTypeSupported(ElementDeclModel.TYPE) && (source != this)){
							
			// Any open cell edit is stopped before the tree selection changes.
			m_treePanel.stopEditing();
			
			ElementDeclModel elemDeclModel = (ElementDeclModel)model;
			
			if( (m_linkOperator.getTaxonomySet() != null) &&
				(this.getComponent().isShowing())
			){
				// すでにSchemaが読み込まれていて、かつこのコンポーネントが表示状態となっていれば、Link情報を更新する
				elementSelectionChanged(
						elemDeclModel,
						isForceSelectEnabled(model)
				);
			} else {
				// そうでなければ、Link情報の更新を遅延させる
				
				elementSelectionChangedNotShowing(elemDeclModel);
			}
			
		}
		//AttrDeclの場合は何も無しにElementDecl表示に切り換える
		else if((model.isModelTypeSupported(AttrDeclModel.TYPE) ||
				model.isModelTypeSupported(DerivedTypeModel.TYPE) ||
				model.isModelTypeSupported(GroupDeclModel.TYPE) ||
				model.isModelTypeSupported(AttrGroupDeclModel.TYPE) ) &&
				(source != this)){

			m_treePanel.stopEditing();
				
			if( (m_linkOperator.getTaxonomySet() != null) &&
					(this.getComponent().isShowing())
				){
				// すでにSchemaが読み込まれていて、かつこのコンポーネントが表示状態となっていれば、Link情報を更新する
				elementSelectionChanged(
						null,
						isForceSelectEnabled(model)
				);
			} else {
				// A model without a declaration carries the force flag into the cache, because a
				// null cache means nothing pending.
				ElementDeclModel elemDeclModel = new ElementDeclModel(null);
				elemDeclModel.setForceSelectEnabled(isForceSelectEnabled(model));
				// そうでなければ、Link情報の更新を遅延させる
				
				elementSelectionChangedNotShowing(elemDeclModel);
			}
		}

		else if( model.isModelTypeSupported(RoleTypeModel.TYPE)){

				RoleType roleType = ((RoleTypeModel)model).getRoleType();

				// A role-type model without a role type is ignored.
				if(roleType == null){
					return;
				}
				
				m_treePanel.stopEditing();
				
				// A pending element selection is discarded so that showing the pane later cannot
				// override this role selection.
				m_elemDeclModelSelectionCache = null;
					
				// Roleノードを選択状態にする。
				selectLinkRoleNode(roleType.getRoleURI());
		}
	}
    
    /**
     * 指定されたモデルに対して、ForceSelectの有無を返す<BR>
     * ここではTaxonomySetModelのみ<BR>
     * @param model モデル
     * @return ForceSelectの有無
     */
    protected boolean isForceSelectEnabled(Model model) {
        boolean isForceSelectEnabled = false;
        // Only TaxonomySetModel carries the flag; any other model gives false.
        if(model instanceof TaxonomySetModel) {
            isForceSelectEnabled = ((TaxonomySetModel)model).isForceSelectEnabled();
        }
        return isForceSelectEnabled;
    }
	
	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor#sequenceEnded()
	 */
	public void sequenceEnded() {
		
		// Replacements buffered during a sequence are applied in one linkInformationReplaced call;
		// the finally block empties the buffer even when that call throws, so the next sequence
		// starts empty.
		if(m_linkInfoModelList.size() > 0){

			try {
				LinkInformationModel[] infoModels = new LinkInformationModel[m_linkInfoModelList.size()];
				m_linkInfoModelList.toArray(infoModels);
				
				linkInformationReplaced(infoModels);
			} finally {
				// 実行したらすべて削除
				m_linkInfoModelList.clear();
			}
		}
	}

    // Dispatches editor model events. The first if-chain handles content changes; the second chain
    // after it, independent of the first, handles view, editability, option and find settings, so
    // one event can match a branch in each.
    public void eventOccurred(Object source, Model model, ModelEventType eventType){
	
	// The supporter sees every event before the branches below, which ask it whether a sequence is
	// still running.
	m_seqComSupporter.eventOccurred(source, model, eventType);
	
    	if( (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) ||
    			(eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED))){

	    	// Recorded before taxonomyChanged stores the new set, to tell a first load from a
	    	// reload or import.
	    	boolean isOldTaxonomySetNull = (m_linkOperator.getTaxonomySet() == null);
	    	
    		taxonomyChanged((TaxonomySetModel)model);
    	
	    	// The resolvers are built once, on the first taxonomy event, and set on the operator
	    	// after each load or import.
	    	m_linkOperator.setRoleResolver(getRoleResolveFunction());
	
	    	m_linkOperator.setUserLinkNameResolver(getUserLinkNameResolveFunction());
	    	
	    	// On the first load of a visible pane, an element selection cached while no taxonomy
	    	// set existed is applied now.
	    	if(isOldTaxonomySetNull && (getComponent().isShowing())){
	    		componentShown();
	    	}
    	}
    	else if( eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
    			eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			schemaChanged((XMLSchemaModel)model);
    	}
    	// XLinkRoleが追加/編集/削除された
    	else if(model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)){
			XLinkRoleModificationModel xroModel = (XLinkRoleModificationModel)model;

			// Role changes for other linkbase types are ignored.
			if(xroModel.getLinkbaseType() == getLinkbaseType()){

				// XLinkRoleが追加された
				if(eventType.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_ADDED)){
					// A new role gets an empty link list in the operator's role map unless already
					// present; only LinkOperatorImpl exposes that map, so other operators just get
					// the tree update.
					if( (this.m_linkOperator.containsXLinkRole(xroModel.getXLinkRole()))==false
							&&  (this.m_linkOperator instanceof LinkOperatorImpl)){
						((LinkOperatorImpl)this.m_linkOperator).putMapXLinkRole(
								xroModel.getXLinkRole(),
								new ArrayList(5)
						);
					}

					m_treePanel.xlinkRoleAdded(xroModel.getXLinkRole());
				}
				// XLinkRoleが編集された
				else if(eventType.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)){
					if(this.m_linkOperator instanceof LinkOperatorImpl){
						LinkOperatorImpl linkOperator = (LinkOperatorImpl)this.m_linkOperator;

						// 古いXLinkRoleを削除し、新しいXLinkRoleを追加する
						if( this.m_linkOperator.containsXLinkRole(xroModel.getOldXLinkRole())){
							linkOperator.removeMapXLinkRole(xroModel.getOldXLinkRole());
						}

						if( (this.m_linkOperator.containsXLinkRole(xroModel.getXLinkRole())) == false){
							linkOperator.putMapXLinkRole(
									xroModel.getXLinkRole(),
									new ArrayList(5)
							);
						}
					}

					m_treePanel.xlinkRoleChanged(xroModel.getOldXLinkRole(), xroModel.getXLinkRole());

					// A changed role may move in a sorted view, so the tree is rebuilt when roles
					// are sorted.
					if(m_editorView.isSortXLinkRoles()){
						rebuildTree();
					}
				}
				// XLinkRoleが削除された
				else if(eventType.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED)){
					if( (this.m_linkOperator.containsXLinkRole(xroModel.getXLinkRole()))==true
							&&  (this.m_linkOperator instanceof LinkOperatorImpl)){
						((LinkOperatorImpl)this.m_linkOperator).removeMapXLinkRole(xroModel.getXLinkRole());
					}

					m_treePanel.xlinkRoleRemoved(xroModel.getXLinkRole());
				}

				// Restores the selection and refreshes menus and the role count without rebuilding
				// the tree model.
				updateTree_noModelChange();
			}
    	}
		else if(eventType.isEventTypeSupported(ArcModel.ARC_CHANGED)){
			
			ArcModel arcModel = (ArcModel)model;
			
			short linkType = arcModel.getLinkModel().getLinkType();
			if(linkType == getLinkbaseType()){
				
				if(eventType.isEventTypeSupported(ArcModel.ARC_ARCROLE_CHANGED)){
					// An arcrole change refreshes in insert-tuple mode; the new arcrole then
					// becomes the default for this taxonomy set and linkbase type and is
					// broadcast, but only when it differs from the stored default.
					arcChanged(arcModel, true);
					
					// デフォルトロール
					TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
					Arc arc = arcModel.getArc();
					String arcrole = (arc != null) ? arc.getArcrole() : null;
					if((arcrole != null) && !arcrole.equals(
							m_defRoleOption.getDefaultArcrole(taxonomySet, linkType))){
						m_defRoleOption.setDefaultArcrole(taxonomySet, linkType, arcrole);
						// 関連コンポーネントに伝播
						dispatchDefaultRoleOptionModelEvent();
					}
					
				}
				else if(
					!(eventType.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED)) &&
					!(eventType.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED)) &&
					!(eventType.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED))
				){
					// Actuate, show and title changes leave the tree alone; any other arc change
					// refreshes it.
					arcChanged(arcModel);
				}
			}
		}
		else if(model.isModelTypeSupported(ArcUserAttrModel.TYPE)){
			
			ArcUserAttrModel attrModel = (ArcUserAttrModel)model;
			ArcModel arcModel = attrModel.getArcModel();
			
			short linkType = arcModel.getLinkModel().getLinkType();
			if(linkType == getLinkbaseType()){
				// Changes to an arc's user attributes refresh the tree when the arc belongs to
				// this linkbase type.
				arcChanged(arcModel);
			}
		}
		
		else if( eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
				eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
				eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)){
				
				LabelLinkModificationModel linkModel = (LabelLinkModificationModel)model;
				
				// Label changes are passed to elementDeclUpdated for that declaration instead of a
				// full tree update.
				m_treePanel.elementDeclUpdated(linkModel.getElementDecl());
		}
		else if( eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) ||
				eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)){
			
			LinkInformationModel linkInfoModel = (LinkInformationModel) model;
			LinkModel linkModel = linkInfoModel.getLinkModel();
			// Link-information events for other linkbase types, or without a link model, are
			// ignored.
			if( (linkModel != null) && (linkModel.getLinkType() == getLinkbaseType())) {
				
				linkInformationChanged(linkInfoModel);
			}
		}
		else if(eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED)){
			LinkInformationModel linkInfoModel = (LinkInformationModel) model;
			LinkModel linkModel = linkInfoModel.getLinkModel();
			if( (linkModel != null) && (linkModel.getLinkType() == getLinkbaseType())) {
				LinkInformation info = linkInfoModel.getLinkInformation();
				LinkInformation oldInfo = linkInfoModel.getLinkInformationOld();
				// A new model holding the link model, the new and the old information is applied
				// or queued.
				LinkInformationModel	linkInformationModel = 
							new LinkInformationModel(linkModel, info, oldInfo);
				
				// シーケンス外ならすぐに反映し、シーケンス中はsequenceEnded()まで保留する
				if(m_seqComSupporter.isSequenceEnded()){
					linkInformationReplaced(linkInformationModel);
				} else { 
					
					m_linkInfoModelList.add(linkInformationModel);
				}
			}
		}
		else if(eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)){
			LinkInformationModel linkInfoModel = (LinkInformationModel) model;
			LinkModel linkModel = linkInfoModel.getLinkModel();
			if( (linkModel != null) && (linkModel.getLinkType() == getLinkbaseType())) {
				LinkInformation info = linkInfoModel.getLinkInformation();
				LinkInformation oldInfo = linkInfoModel.getLinkInformationOld();
				// Undo swaps new and old information so the reversal is applied as an ordinary
				// replacement through the same path.
				LinkInformationModel	linkInformationModel = 
							new LinkInformationModel(linkModel, oldInfo, info);
				
				// シーケンス外ならすぐに反映し、シーケンス中はsequenceEnded()まで保留する
				if(m_seqComSupporter.isSequenceEnded()){
					linkInformationReplaced(linkInformationModel);
				} else {

					m_linkInfoModelList.add(linkInformationModel);
				}
			}
		}

		// Linkの追加/削除後に選択状態を復元する
		else if( eventType.isEventTypeSupported(LinkModificationModel.LINK_ADDED) ||
				eventType.isEventTypeSupported(LinkModificationModel.LINK_REMOVED)){

			LinkModificationModel linkModel = (LinkModificationModel)model;
			
			if(linkModel.getLinkbaseType() == getLinkbaseType()){
				// After a link is added or removed the lost selection is restored and the link
				// model and menus are refreshed.
				reselectLinkNode();
				treeSelectionChanged();
			}
		}

		else if(model.isModelTypeSupported(XSDocumentationModel.TYPE)){
			// ドキュメンテーションの変更では何もしない
		}
		
		else if(	eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) &&
				(source != this) ){
			
			// Declaration changes from other sources refresh the nodes showing that declaration.
			ElementDeclModel elemDeclModel = (ElementDeclModel)model;
			
			m_treePanel.elementDeclUpdated(elemDeclModel.getElementDecl());
			
		}

		else if(eventType.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED)){
			// A new xlink declaration makes sortXLinkDecls pass the document's declarations back
			// to it role by role.
			sortXLinkDecls(((XLinkDeclModel)model).getXLinkDecl().getOwnerDocument());
        }

		else if(eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED)){
			
			RoleTypeModel roleModel = (RoleTypeModel)model;
			
			// A changed role URI is handled like a taxonomy change, refreshing the tree, both
			// combo boxes, the count and the buttons.
			taxonomyChanged(roleModel);
		}
		else if(eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED)){
			RoleTypeModel roleModel = (RoleTypeModel)model;
			
            // A changed role type refreshes its role node and rebuilds the tree when roles are
            // sorted.
            m_treePanel.xlinkRoleChanged(roleModel.getRoleType().getRoleURI());
            
			if(m_editorView.isSortXLinkRoles()){
				rebuildTree();
			}
		} else if(
				eventType.isEventTypeSupported(LinkbaseModel.LINKBASE_ADDED) ||
				eventType.isEventTypeSupported(LinkbaseModel.LINKBASE_REMOVED)
		){
			//Linkbaseの追加/削除

			// ボタンの状態更新だけ
			updateButtons();
		}

		// Second chain: evaluated for every event, whatever the first chain did.
		if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
			// A new editor view replaces the old one everywhere; editorViewChanged rebuilds the
			// tree only when a display setting differs.
			m_editorView = ((EditorViewModel)model).getEditorView();
			m_treePanel.setEditorView(m_editorView);
			editorViewChanged();
		}
		else if(eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)){
			// New editability rules go to the operator and the tree panel together, then the panel
			// refreshes for them.
			m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
			m_linkOperator.setTaxonomyEditability(m_editability);
			m_treePanel.setTaxonomyEditability(m_editability);
			m_treePanel.taxonomyEditabilityChanged();
		}
		else if(eventType.isEventTypeSupported(DisplayOptionModel.OPTION_DISPLAY_CHANGED) &&
				(source != this) ){
			displayOptionChanged();
		}
		else if(eventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED) &&
				(source != this) ){
			fileOptionChanged();
		}
		else if(eventType.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) &&
				(source != this) ){
			defaultRoleOptionChanged();
		}
		else if(eventType.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) &&
				(source != this) ){
			defaultValueOptionChanged();
		}
		else if(model.isModelTypeSupported(FindOptionModel.TYPE)){
			// The find option's regular-expression flag is copied into the value selection panel's
			// search box.
			FindOptionModel findOptionModel = (FindOptionModel)model;
			m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().getWordFindOption()
					.setUseRegexp(findOptionModel.isUseRegexp());
		}
    }

    // Shows the header menu for a popup-trigger event; the header's view column index is converted
    // to a model index so the right TreeTableColumn is found after columns were reordered. The
    // filter item is enabled, and the column and point remembered, only for a LinkColumnBase with
    // a filter dialog; a point outside every column shows nothing.
    protected void showPopupMenuForHeader(MouseEvent e)
    {
        if(!e.isPopupTrigger()){
            return;
        }
        TableColumnModel m = m_treeTable.getTableHeader().getColumnModel();
		int i = m.getColumnIndexAtX(e.getX());
		int j = i >= 0 ? m.getColumn(i).getModelIndex() : -1;
        if(j < 0){
            return;
        }
        m_selectedLinkColumnForHeader = null;
        m_selectedXForHeader = e.getX();
        m_selectedYForHeader = e.getY();
        
        // Cleared first so a column without a dialog leaves the filter item disabled.
        m_filterMenu.setEnabled(false);
		TreeTableColumn treetablecolumn = m_treePanel.getLinkTreeTableModel().getColumn(j);		
		if(treetablecolumn instanceof LinkColumnBase){
			LinkColumnBase cl = (LinkColumnBase)treetablecolumn;
			if(m_treePanel.isValueSelectionDialogAvailable(cl) == true){
				m_selectedLinkColumnForHeader = cl;
	            m_filterMenu.setEnabled(true);
			}			
		}

        m_popupMenuForHeader.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * マウスイベントを受け取り, ポップアップメニューを表示するために対象ノードと列を
     * 選択状態にするメソッド
     */
   protected final void showPopupMenu(MouseEvent e){
		if(!e.isPopupTrigger()){
			return;
        }
        // rowAtPoint gives -1 outside every row, which the range check below skips.
        int row = m_treeTable.rowAtPoint(e.getPoint());

        //未選択の行に対して右クリックがあった場合は, その行を選択状態にする
        if(row >= 0 && row < m_treeTable.getRowCount()){
			//未選択の列があった場合は, その列を選択状態にする
            if(!m_treeTable.isRowSelected(row) || m_treeTable.getSelectedColumn() < 0){

				// Only a column inside the table is selected; the row is selected even when the
				// column lookup fails.
				int col = m_treeTable.columnAtPoint(e.getPoint());
				if(col >= 0 && col < m_treeTable.getColumnCount()){
					m_treeTable.setColumnSelectionInterval(col, col);
				}
				JTreeTableUtils.select(m_treeTable, row);
			}

			TreePath treePath = m_tree.getPathForRow(row);
			if(treePath != null){
				TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
				if(treeNode != null){
					showPopupMenu(treeNode, e.getComponent(), e.getX(), e.getY());
				}
			}
        }
    }
   
   // Chooses the popup by node class rather than by path depth; nodes of any other class get no
   // menu.
   protected void showPopupMenu(TreeNode treeNode, Component c, int x, int y){

		if(treeNode instanceof LinkTreeNode){
			linkNodePopup.show(c, x, y);
		} else if(treeNode instanceof LinkRoleTreeNode){
			roleNodePopup.show(c, x, y);
		} else if(treeNode instanceof LinkRootTreeNode){
			rootNodePopup.show(c, x, y);
		}
   }

	// Builds the operator for this pane's linkbase type and hands it the editor's auto-complete
	// manager when the editor has one.
	protected LinkOperator createLinkOperator(){
		
		Editor editor = getParent();

		LinkOperator linkOperator = LinkOperatorImpl.createLinkOperator(this, getLinkbaseType());

		if(editor.getProperty(AutoCompleteManagerModel.TYPE) != null){				
			linkOperator.setAutoCompleteManager(
				((AutoCompleteManagerModel)editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
		}
		
		return linkOperator;
	}
	
	//--- start abstract method
	//--------------------------------------------------	
	protected abstract LinkModel createLinkModel(TreeNode node);
	// Builds the tree table panel around the shared operator; called once from initComponents.
	protected abstract LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator linkOperator);
	// Builds the modifier that turns tree actions into link changes; called once at the end of
	// initComponents.
	protected abstract LinkModifier createLinkModifier();

    // Rebuilds the link model from the current tree selection and announces it only when the
    // selected node really changed, so repeated refresh calls do not re-fire. In a
    // RelationLinkEditorPane with the related-elements check box on, a change also announces the
    // node's declaration through fireFindElement. Menus are refreshed on every call.
    protected void treeSelectionChanged() {
        TreeNode oldSelectedTreeNode = m_selectedTreeNode;
        TreeNode newSelectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
        m_linkModel = createLinkModel(newSelectedTreeNode);
        m_selectedTreeNode = newSelectedTreeNode;
        if (m_selectedTreeNode != oldSelectedTreeNode) {
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, m_linkModel);
            if (m_selElemsItemInfo != null
                && (this instanceof RelationLinkEditorPane) && m_selElemsItemInfo.getState())
                fireFindElement();
        }
        updateComponent();
    }
    // Recomputes menu states from the selected node and the operator's current declaration: adding
    // a role is always allowed, editing and removing roles need a role node, adding links needs an
    // item or tuple declaration and a non-root node, find needs a link node. Content-model copies
    // need a tuple relation link whose structure differs from its content model; copying into the
    // content model also needs it editable.
    protected void updateComponent() {
        ElementDecl elemDecl = m_linkOperator.getCurrentElementDecl();
        boolean isLinkRoleNode = m_selectedTreeNode instanceof LinkRoleTreeNode;
        boolean isLinkRootNode = m_selectedTreeNode instanceof LinkRootTreeNode;
        boolean isLinkNode = m_selectedTreeNode instanceof LinkTreeNode;
        boolean isRLinkNode = m_selectedTreeNode instanceof RelationLinkTreeNode;
        ElementDecl selectedElementDecl
            = isRLinkNode ? ((RelationLinkTreeNode) m_selectedTreeNode).getElementDecl() : null;

        boolean addableFlag
            = (elemDecl != null && (elemDecl.isItemDecl() || elemDecl.isTupleDecl()));

        addXLinkRoleMenu.setEnabled(true);
        editXLinkRoleMenu.setEnabled(isLinkRoleNode);
        removeXLinkRoleMenu.setEnabled(isLinkRoleNode);
        addLinkMenu.setEnabled(addableFlag && !isLinkRootNode);
        //
        // If it is possible to remove-link-info, "remove-link" should be disabled.
        removeLinkMenu.setEnabled(isLinkNode && !canRemoveLinkInfo());

        findMenuInfo.setEnabled(isLinkNode);

        m_addLinkInfo.setEnabled(canAddLinkInfo());
        m_removeLinkInfo.setEnabled(canRemoveLinkInfo());

        m_rlToCM.setEnabled(isRLinkNode
                        && selectedElementDecl != null
                        && selectedElementDecl.isTupleDecl()
                        && !isSameStructure((RelationLinkTreeNode) m_selectedTreeNode)
                        && isContentModelEditable((RelationLinkTreeNode) m_selectedTreeNode));
        m_cmToRL.setEnabled(isRLinkNode
                        && selectedElementDecl != null
                        && selectedElementDecl.isTupleDecl()
                        && !isSameStructure((RelationLinkTreeNode) m_selectedTreeNode));
}
    // Compares the node's relation link and role, with no title, against its declaration's complex
    // content; a node without a declaration counts as different.
    private boolean isSameStructure(RelationLinkTreeNode p_rlLinkNode) {
        RelationLink relationLink = p_rlLinkNode.getRelationLink();
        String xLinkRole = p_rlLinkNode.getXLinkRole();
        String xLinkTitle = null;

        ElementDecl elementDecl = p_rlLinkNode.getElementDecl();
        if (elementDecl != null) {
            ComplexContent complexContent = (ComplexContent) XWandUtils.getContentType(elementDecl);
            return TaxonomyUtils.isSameStructure(relationLink, xLinkRole, xLinkTitle, complexContent);
        }
        return false;
    }
    // Editable when the declaration itself or its content type is editable; a node without a
    // declaration is not.
    private boolean isContentModelEditable(RelationLinkTreeNode p_rlLinkNode) {
        ElementDecl elementDecl = p_rlLinkNode.getElementDecl();
        if (elementDecl != null) {
            ComplexContent contentType = (ComplexContent) XWandUtils.getContentType(elementDecl);
            return m_editability.isEditable(elementDecl)
                || (contentType != null && m_editability.isEditable(contentType));
        }
        return false;
    }
    // Points the operator at the new taxonomy set, then refreshes the tree, selection, both filter
    // combos, the role count and the filter button; the combo refills read the taxonomy set just
    // stored in the operator.
    protected void taxonomyChanged(TaxonomySetModel p_taxonomySetModel) {
        TaxonomySet taxonomySet = p_taxonomySetModel.getTaxonomySet();
        m_linkOperator.setTaxonomySet(taxonomySet);
        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();
        updateXLinkRoleCandidates();
        updateArcroleCandidates();
		updateXLinkRoleCount();
		updateButtons();
    }
    // Schema additions and removals refresh the tree model, selection and role count, but not the
    // combo candidates.
    protected void schemaChanged(XMLSchemaModel p_xmlSchemaModel) {
        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();
        updateXLinkRoleCount();
    }
    // Compares each tree-panel display setting with the view and rebuilds only if any differs; the
    // root relation-link sort flag is not compared but is applied whenever a rebuild runs. Returns
    // whether a rebuild happened.
    protected boolean editorViewChanged() {
        boolean needsRebuild = false;
        if (m_treePanel.isHideProhibitedLinks() != m_editorView.isHideProhibitedLinks())
            needsRebuild = true;
        if (m_treePanel.isSortXLinkRoles() != m_editorView.isSortXLinkRoles())
            needsRebuild = true;
        if (m_treePanel.getXLinkRoleViewType() != m_editorView.getXLinkRoleViewType())
            needsRebuild = true;
        if (!XWandUtils.s_equals(m_treePanel.getLanguage(), m_editorView.getLanguage()) ||
            m_treePanel.isUseGNL() != m_editorView.isUseGNL())
            needsRebuild = true;
        if (needsRebuild)
            rebuildTree();
        return needsRebuild;
    }
    // Copies all six display settings from the view into the tree panel before a single
    // updateTree.
    protected void rebuildTree() {
        m_treePanel.setHideProhibitedLinks(m_editorView.isHideProhibitedLinks());
        m_treePanel.setSortXLinkRoles(m_editorView.isSortXLinkRoles());
        m_treePanel.setXLinkRoleViewType(m_editorView.getXLinkRoleViewType());
        m_treePanel.setLanguage(m_editorView.getLanguage());
        m_treePanel.setUseGNL(m_editorView.isUseGNL());
        m_treePanel.setSortRootRelLinks(m_editorView.isSortRootRelLinks());
        updateTree();
    }


    // Linkbase type of this pane; event models of other types are ignored, menus test it against 1
    // to 3, and link information cannot be added for 4 to 6.
    protected abstract short getLinkbaseType();
    // Whether the find buttons are placed in the button bar.
    protected abstract boolean isFindLinkEnabled();

    // Overridable so a subclass can supply its own drop handling; used only for editable panes.
    protected DropTargetListener createDropTargetListener() {
        return new MyDropTargetListener(this);
    }
    // Stores the selection and sets the operator's current declaration. Panes other than
    // RelationLinkEditorPane always select the declaration's relation-link nodes; a
    // RelationLinkEditorPane does so only when the related-links check box is on or the event
    // forces it. A null model means no declaration.
    protected void elementSelectionChanged(ElementDeclModel p_elemDeclModel, boolean p_force) {
        m_elemDeclModel = p_elemDeclModel;
        ElementDecl elemDecl = p_elemDeclModel != null ? p_elemDeclModel.getElementDecl() : null;
        m_linkOperator.setCurrentElementDecl(elemDecl);
        if (!(this instanceof RelationLinkEditorPane)
            || (m_selLinksItemInfo != null && m_selLinksItemInfo.getState())
            || p_force) {
            selectLinkNode(elemDecl);
        }
        m_linkOperator.setCurrentElementDecl(elemDecl);

    }
    // Only caches the model; componentShown applies it later.
    protected void elementSelectionChangedNotShowing(ElementDeclModel p_elemDeclModel) {
        m_elemDeclModelSelectionCache = p_elemDeclModel;
    }


    protected void arcChanged(ArcModel p_arcModel) {
        arcChanged(p_arcModel, false);
    }
    // Refreshes the tree model and the role count.
    protected void arcChanged(ArcModel p_arcModel, boolean p_insertTupleMode) {
        m_treePanel.modelChanged();
        updateXLinkRoleCount();
    }
    // Both link-information hooks update the whole tree here; the array form receives every
    // replacement buffered during one sequence.
    protected void linkInformationChanged(LinkInformationModel p_liModel) {
        updateTree();
    }
    protected void linkInformationReplaced(LinkInformationModel p_liModel) {
        updateTree();
    }
    protected void linkInformationReplaced(LinkInformationModel[] p_liModels) {
        updateTree();
    }
    // Full refresh: rebuild the model, restore the selection, refresh menus and the role count.
    protected void updateTree() {
        m_treePanel.modelChanged();
        updateTree_noModelChange();
    }
    // Same as updateTree, but the panel is told which object changed.
    protected void updateTree(Object o) {
        m_treePanel.modelChanged(o);
        updateTree_noModelChange();
    }
    // Selection, link model, menus and role count are refreshed without touching the tree model.
    protected void updateTree_noModelChange() {
        reselectLinkNode();
        treeSelectionChanged();
        updateXLinkRoleCount();
    }
    // Restores the previous selection by its user object if the tree has lost it.
    protected void reselectLinkNode() {
        // When a model change dropped the selection, the node now holding the old node's user
        // object is selected; for example, if a rebuild replaced the node for a link, the new node
        // carrying that link becomes selected.
        if (JTreeUtils.getSelectedTreeNode(m_tree) == null
            && (m_selectedTreeNode instanceof DefaultMutableTreeNode)) {
            Object userObject = ((DefaultMutableTreeNode) m_selectedTreeNode).getUserObject();
            DefaultMutableTreeNode source = JTreeUtils.getObjectHolderTreeNode(m_tree, userObject);
            JTreeUtils.select(m_tree, source);
        }
    }
    // Before removal, picks a neighbour to select afterward: removed nodes are scanned from last
    // to first and the first with a next or previous node outside the removed set wins. After
    // removal each node is also offered to removeXLinkRole, and the neighbour is selected directly
    // if still in the model, otherwise through its user object in the rebuilt tree. Errors show a
    // dialog.
    protected void removeLinks(TreeNode[] p_removedNodes) {
        try {
            List removedNodeList = Arrays.asList(p_removedNodes);
            DefaultMutableTreeNode nodeToBeSelected = null;
            DefaultMutableTreeNode removedNode;
            for (int i=p_removedNodes.length-1; i>=0; i--) {
                removedNode = (DefaultMutableTreeNode) p_removedNodes[i];
                nodeToBeSelected = JTreeUtils.getNextOrPreviousTreeNode(removedNode, removedNodeList);
                if ( nodeToBeSelected != null ){
                	break;
                }
            }

            linkModifier.removeLinks(p_removedNodes);
            // Each removed node is also passed to removeXLinkRole, so removing a role node removes
            // its role as well.
            for (int i=0; i<p_removedNodes.length; i++) {
                linkModifier.removeXLinkRole(p_removedNodes[i]);
            }
            if (nodeToBeSelected != null) {
                if (JTreeUtils.containsTreeNode(m_tree.getModel(), nodeToBeSelected)) {
                    JTreeTableUtils.select(m_treeTable, nodeToBeSelected);
                }
                else {
                    Object userObject = nodeToBeSelected.getUserObject();
                    DefaultMutableTreeNode source = JTreeUtils.getObjectHolderTreeNode(m_tree, userObject);
                    JTreeTableUtils.select(m_treeTable, source);
                }
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void removeLinks() {
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        removeLinks(nodes);
    }

    // Snapshots the root's children so the role nodes appended by the modifier can be selected;
    // nothing is selected when the modifier reports no change.
    protected void addXLinkRole() {
        try {
            TreeNode rootNode = (TreeNode) m_tree.getModel().getRoot();
            List orgRoleNodeList = JTreeUtils.getChildList(rootNode);
            if (linkModifier.addXLinkRole()) {
                List newRoleNodeList = JTreeUtils.getChildList(rootNode);
                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, orgRoleNodeList, newRoleNodeList);
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void editXLinkRole(TreeNode p_node) {
        try {
            linkModifier.editXLinkRole(p_node);
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void editXLinkRole() {
        editXLinkRole(m_selectedTreeNode);
    }
    // Role removal goes through removeLinks so a neighbour gets selected and the links are removed
    // before the role.
    protected void removeXLinkRole(TreeNode p_node) {
        removeLinks(new TreeNode[] { p_node });
    }
    protected void removeXLinkRole() {
        removeXLinkRole(m_selectedTreeNode);
    }

    protected void addLink(TreeNode p_parentNode, ElementDecl p_elemDecl) {
        try {
            // The child list taken before the change lets selectAppendedTreeNodes pick out just
            // the new link nodes.
            List orgLinkNodeList = JTreeUtils.getChildList(p_parentNode);
            if (linkModifier.addLink(p_parentNode, p_elemDecl, null)) {
                List newLinkNodeList = JTreeUtils.getChildList(p_parentNode);
                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, orgLinkNodeList, newLinkNodeList);
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void addLink(TreeNode p_parentNode, ElementDecl[] p_elemDecls) {
        try {
            List orgLinkNodeList = JTreeUtils.getChildList(p_parentNode);
            if (linkModifier.addLinks(p_parentNode, p_elemDecls, null)) {
                List newLinkNodeList = JTreeUtils.getChildList(p_parentNode);
                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, orgLinkNodeList, newLinkNodeList);
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    // A multi-declaration selection adds one link per declaration; otherwise the operator's
    // current declaration is added under the selected node.
    protected void addLink() {
        if (m_elemDeclModel instanceof ElementDeclsModel) {
            addLink(m_selectedTreeNode, ((ElementDeclsModel) m_elemDeclModel).getElementDecls());
            
        }
        else
            addLink(m_selectedTreeNode, m_linkOperator.getCurrentElementDecl());
    }

    // Builds one sequence command holding an add-link-information command for each selected link
    // node that qualifies and has a link model, then runs it as a single command.
    protected void addLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addLinkinfo"));
        for (int i=0; i<selectedTreeNodes.length; i++) {
            TreeNode node = selectedTreeNodes[i];
            if ((node instanceof LinkTreeNode)
                && canAddLinkInfo(node)) {
                LinkModel lm = createLinkModel(node);
                if (lm != null) {
                    command.addCommand(m_liePane.getAddLinkInfoCommand(lm));
                }
            }
        }
        // Nothing runs when no selected node qualified.
        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);
                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    // Mirror of addLinkInfo for removal, using canRemoveLinkInfo for each node.
    protected void removeLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeLinkInfo"));
        for (int i=0; i<selectedTreeNodes.length; i++) {
            TreeNode node = selectedTreeNodes[i];
            if ((node instanceof LinkTreeNode)
                && canRemoveLinkInfo(node)) {
                LinkModel lm = createLinkModel(node);
                if (lm != null) {
                    command.addCommand(m_liePane.getRemoveLinkInfoCommand(lm));
                }
            }
        }
        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);
                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    // True only when at least one node is selected and every selected node qualifies; an empty
    // selection gives false.
    protected boolean canAddLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (selectedTreeNodes.length == 0)
            return false;
        for (int i =0; i<selectedTreeNodes.length; i++) {
            if (!canAddLinkInfo(selectedTreeNodes[i]))
                return false;
        }
        return true;
    }
    private boolean canAddLinkInfo(TreeNode p_selectedTreeNode) {
        // Link information cannot be added for linkbase types 4, 5 and 6.
        if (getLinkbaseType() == 4 || getLinkbaseType() == 5 || getLinkbaseType() == 6) {
        	return false;
        }

        // Needs a link node whose link information resolves.
        if (p_selectedTreeNode instanceof LinkTreeNode) {
            LinkInformation li = ((LinkTreeNode) p_selectedTreeNode).getResolvedLinkInformation();
            return (li != null);
        }
        return false;
    }
    protected boolean canRemoveLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (selectedTreeNodes.length == 0)
            return false;
        for (int i =0; i<selectedTreeNodes.length; i++) {
            if (!canRemoveLinkInfo(selectedTreeNodes[i]))
                return false;
        }
        return true;
    }
    // Removable when the node's link information resolves and is editable and more than one
    // equivalent entry exists: a list of size 2 gives true, size 1 false. updateComponent disables
    // Remove Link whenever this is true for the selection.
    private boolean canRemoveLinkInfo(TreeNode p_selectedTreeNode) {
        if (p_selectedTreeNode instanceof LinkTreeNode) {
            LinkInformation li = ((LinkTreeNode) p_selectedTreeNode).getResolvedLinkInformation();
            LinkInformationList left = ((LinkTreeNode) p_selectedTreeNode).getEquivalentLinkInformationList();
            if (li != null && left != null) {
                return ((left.size() > 1) && m_editability.isEditable(li));
            }
        }
        return false;
    }
    // Index 0 is the empty arcrole entry, meaning no arcrole filter.
    protected boolean isFilterUsed() {
        return (m_cmbArcrole.getSelectedIndex() != 0) || m_treePanel.isFilterUsed();
    }


    ////////////////////////////////////////////////////////////////////////
    //	Linkbase Command Support
    ////////////////////////////////////////////////////////////////////////
    //  SequenceCommandExecutor Implementation
    ////////////////////////////////////
    protected boolean executeCommand(Command p_command)
            throws CommandExecutionException, UnpermittedCommandException {
        // Every command goes through the parent editor's command utilities and throws when
        // execution fails or is not permitted.
        return CommandUtils.executeCommand(getParent(), p_command);
    }
    ////////////////////////////////////
    //  GNL (GENERIC NAME LABEL) Support
    ////////////////////////////////////
    private boolean addRoleTypes(String p_type, RoleType[] p_roleTypes)
        throws CommandExecutionException, UnpermittedCommandException {
        // GNLUtils builds the command for the user relation role; null means nothing to add and
        // gives false.
        Command command = GNLUtils.addRoleTypes(p_type, p_roleTypes, m_linkOperator, m_editorView);
        if (command != null)
            return executeCommand(command);
        return false;
    }
    private boolean addArcroleTypes(String p_type, ArcroleType[] p_arcroleTypes)
        throws CommandExecutionException, UnpermittedCommandException {
        // Same pattern for arcrole types.
        Command command = GNLUtils.addArcroleTypes(p_type, p_arcroleTypes, m_linkOperator, m_editorView);
        if (command != null)
            return executeCommand(command);
        return false;
    }
    private boolean addFacets(String p_type, Facet[] p_facets)
            throws CommandExecutionException, UnpermittedCommandException {
        // Same pattern for facets.
        Command command = GNLUtils.addFacets(p_type, p_facets, m_linkOperator, m_editorView);
        if (command != null)
            return executeCommand(command);
        return false;
    }

  // Copies the selected relation link's structure into its declaration's content model, asking
  // first when a content model already exists; answering No cancels. Success refreshes menus,
  // failure shows a dialog.
  private void copyRelationLinkToContentModel() {

    TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
    if(selectedNode instanceof RelationLinkTreeNode) {
      RelationLinkTreeNode currNode = (RelationLinkTreeNode)selectedNode;
      ElementDecl elementDecl = currNode.getElementDecl();
      if(elementDecl != null &&
         XWandUtils.getContentType(elementDecl) != null) {
        if(JOptionPane.showConfirmDialog(getComponent(),
                                        MessageCreator.createMessage("taxeditor.msg.overwriteContentModel"),
                                        MessageCreator.createMessage("common.dialogConfirm"),
                                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
      }
      Command command = getCopyRelationLinkToContentModelCommand(currNode);
      if(command != null) {
        try {
          executeCommand(command);
          updateComponent();
        }
        catch(Exception ex) {
          MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
  }

  // Replaces the selected relation link's children with links built from its declaration's content
  // model, asking first when children already exist.
  private void copyContentModelToRelationLink() {

    TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
    if(selectedNode instanceof RelationLinkTreeNode) {
      RelationLinkTreeNode currNode = (RelationLinkTreeNode)selectedNode;
      if(currNode.getChildCount() > 0) {
        if(JOptionPane.showConfirmDialog(getComponent(),
                                         MessageCreator.createMessage("taxeditor.msg.overwriteRelationLink"),
                                         MessageCreator.createMessage("common.dialogConfirm"),
                                         JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
      }
      Command command = getCopyContentModelToRelationLinkCommand(currNode);
      if(command != null) {
        try {
          executeCommand(command);
          updateComponent();
        }
        catch(Exception ex) {
          MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
  }

  // Collects copy commands for every qualifying relation link under the selected node into one
  // sequence, runs it, and reports whether any content model was updated.
  private void copyAllRelationLinkToContentModel() {

    DefaultSequenceCommand command =
      new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.rltocm"));

    copyAllRelationLinkToContentModel(
      command, JTreeUtils.getSelectedTreeNode(m_tree));

    if(command.getCommandCount() > 0) {
      try {
        executeCommand(command);
        updateComponent();
      }
      catch(Exception ex) {
        MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        return;
      }
      MessageDialog.showMessageDialog(getComponent(),
        MessageCreator.createMessage("taxeditor.msg.contentModelUpdated"), JOptionPane.INFORMATION_MESSAGE);

    }
    else {
      MessageDialog.showMessageDialog(getComponent(),
        MessageCreator.createMessage("taxeditor.msg.noContentModelUpdated"), JOptionPane.INFORMATION_MESSAGE);
    }
  }

  // Visits the node, then each child depth first; a qualifying tuple node with an existing content
  // model needs confirmation, and a No answer returns before the child loop, skipping that node's
  // whole subtree.
  private void copyAllRelationLinkToContentModel(DefaultSequenceCommand command, TreeNode currNode) {

    if(currNode instanceof RelationLinkTreeNode) {
      RelationLinkTreeNode treeNode = (RelationLinkTreeNode)currNode;
      ElementDecl elementDecl = treeNode.getElementDecl();
      if(elementDecl != null && elementDecl.isTupleDecl() &&
         !isSameStructure(treeNode) && isContentModelEditable(treeNode)) {
        if(XWandUtils.getContentType(elementDecl) != null) {
          if(JOptionPane.showConfirmDialog(getComponent(),
                                          MessageCreator.createMessage("taxeditor.msg.overwriteContentModel")
                                          + " (" + m_editorView.getLabelString(elementDecl) + ")",
                                          MessageCreator.createMessage("common.dialogConfirm"),
                                          JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
          }
        }

        Command addCommand = getCopyRelationLinkToContentModelCommand(treeNode);
        if(addCommand != null) {
          command.addCommand(addCommand);
        }
      }
    }
    int childCount = currNode.getChildCount();
    for(int i = 0; i < childCount; i++) {
      copyAllRelationLinkToContentModel(command, currNode.getChildAt(i));
    }
  }

  private Command getCopyRelationLinkToContentModelCommand(RelationLinkTreeNode relationLinkNode) {

    // The title passed to the utility is null, as in isSameStructure.
    return TaxonomyUtils.getCopyRelationLinkToContentModelCommand(this,
                                                                  relationLinkNode.getRelationLink(),
                                                                  relationLinkNode.getXLinkRole(),
                                                                  null,
                                                                  m_editability);
  }

  // Builds one sequence: remove commands for every existing child, then add commands for each item
  // or tuple declaration found in the complex content's model group, skipping declarations whose
  // including schema targets the 2003 instance namespace. Anchors of another type and non-tuple
  // declarations give null. One OperationStatus is shared by all steps.
  private Command getCopyContentModelToRelationLinkCommand(RelationLinkTreeNode relationLinkNode) {

    Anchor anchor = relationLinkNode.getRelationLink().getAnchor();
    ElementDecl elementDecl = null;
    if(anchor != null) {
      // only element declaration anchors (type 1) are handled
      if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
        elementDecl = (ElementDecl)anchor;
      }
      else {
        return null;
      }
    }

    if(!elementDecl.isTupleDecl()) {
      return null;
    }

    DefaultSequenceCommand command =
      new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.cmtorl"));
    OperationStatus status = new OperationStatus(true, true);
    // remove the existing child links first
    for(int i = 0; i < relationLinkNode.getChildCount(); i++) {
      TreeNode childNode = relationLinkNode.getChildAt(i);
      Command removeCommand = linkModifier.getRemoveLinkCommand(childNode, status);
      if(removeCommand != null) {
        command.addCommand(removeCommand);
      }
    }
    // then add a link for each item or tuple of the complex content model
    ContentType contentType = XWandUtils.getContentType(elementDecl);
    if(contentType != null && contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
      Iterator iterator = null;
      ModelGroup modelGroup = ((ComplexContent)contentType).getModelGroup();
      if(modelGroup != null) {
        iterator = TaxonomyUtils.getElementDecls(modelGroup);
        while(iterator.hasNext()) {
          ElementDecl elmnDecl = (ElementDecl)iterator.next();
          if(!(elmnDecl.isItemDecl() || elmnDecl.isTupleDecl())
             || "http://www.xbrl.org/2003/instance".equals(elmnDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
            continue;
          }

          Command addCommand = linkModifier.getAddLinkCommand(relationLinkNode, elmnDecl, null, status);
          if(addCommand != null) {
            command.addCommand(addCommand);
          }
        }
      }
    }
    return command;
  }

  // Runs the editor's order-attribute function for this linkbase type, scoped to the selected role
  // node's role, or to a link node's role and anchor; with the root selected both stay null. Does
  // nothing when no such function is registered.
  private void updateOrder() {
    UpdateOrderAttrFunction function = (UpdateOrderAttrFunction) getParent().getFunctionManager()
      .findFunction(UpdateOrderAttrFunction.TYPE);

    if (function != null) {
      String xlinkRole = null;
      Anchor anchor = null;
      if (m_selectedTreeNode instanceof LinkRoleTreeNode) {
        xlinkRole = ((LinkRoleTreeNode) m_selectedTreeNode).getXLinkRole();
      }
      if (m_selectedTreeNode instanceof LinkTreeNode) {
        xlinkRole = ((LinkTreeNode) m_selectedTreeNode).getXLinkRole();
        anchor =((LinkTreeNode) m_selectedTreeNode).getAnchor();
      }
      function.updateOrderAttr(getLinkbaseType(), xlinkRole, anchor);
    }
  }

  // Shows or hides the bottom pane to match the button and writes the state into the display
  // option, broadcasting only when the stored value differs, so syncing from displayOptionChanged
  // does not dispatch again.
  private synchronized void toggleButtonSelectionChanged() {
    if (m_liChangeButton.isSelected()) {
      toggleButtonSelected();
      if (m_displayOption != null && !m_displayOption.isLinkInformationEnabled()) {
        m_displayOption.setLinkInformationEnabled(true);
        dispatchDisplayOptionModelEvent();
      }
    }
    else {
      toggleButtonDeselected();
      if (m_displayOption != null && m_displayOption.isLinkInformationEnabled()) {
        m_displayOption.setLinkInformationEnabled(false);
        dispatchDisplayOptionModelEvent();
      }
    }
  }

  private void toggleButtonSelected() {
    m_panelForBottom.setVisible(true);
    // Restores the divider position saved when the pane was hidden.
    m_panel.setDividerLocation(m_divLocation);
    m_panel.updateUI();
  }

  private void toggleButtonDeselected() {
    // The divider is saved before hiding so toggleButtonSelected can put it back.
    m_divLocation = m_panel.getDividerLocation();
    m_panelForBottom.setVisible(false);
    m_panel.updateUI();
  }

  // With sourceTree set, only a selected relation-link node supplies an anchor; any other
  // selection searches nothing.
  private void findLinkWithComboBox(short direction, boolean sourceTree) {
    if (sourceTree) {
      TreeNode node = JTreeUtils.getSelectedTreeNode(m_tree);
      if (node instanceof RelationLinkTreeNode) {
        RelationLinkTreeNode rltn = (RelationLinkTreeNode) node;
        findElement(rltn.getAnchor(), direction);
      }
    }
    else {
      findElement(m_linkOperator.getCurrentElementDecl(), direction);
    }
  }

  // Direction 0 leaves the function's current direction; a null anchor only sets the direction.
  private void findElement(Anchor anchor, short direction) {
    RelationLinkFindFunction function = (RelationLinkFindFunction) getParent().getFunctionManager()
      .findFunction(RelationLinkFindFunction.TYPE);
    if (function != null) {
      if (direction != 0) {
        function.setDirection(direction);
      }
      if (anchor != null) {
        function.findLink(m_treeTable, anchor);
      }
    }
  }

  // Built once from every registered role-resolve function and cached, so functions registered
  // after the first call are not included.
  private synchronized RoleResolveFunction getRoleResolveFunction() {
    if (m_roleResolveFunction == null) {
      Object[] functions = getParent().getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
      m_roleResolveFunction = new RoleResolveFunctionImpl(functions);
    }
    return m_roleResolveFunction;
  }

  private synchronized UserLinkNameResolveFunction getUserLinkNameResolveFunction() {
    if (m_userLinkNameResolveFunction == null) {
      Object[] functions = getParent().getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
      m_userLinkNameResolveFunction = new UserLinkNameResolveFunctionImpl(functions);
    }
    return m_userLinkNameResolveFunction;
  }

  protected List getDefaultTableColumns() {
    return m_treePanel.getDefaultTableColumns();
  }

  protected List getDefaultUnTableColumns() {
    return m_treePanel.getDefaultUnTableColumns();
  }

  protected List getFixedTableColumns() {
    return m_treePanel.getFixedTableColumns();
  }

  // Shows the column dialog; OK commits both lists and rebuilds the columns, while Cancel puts the
  // dialog lists back to the committed ones so the next opening starts from the applied state.
  private void setColumns() {
    OKCancelDialog dlg = new OKCancelDialog((Frame)getRootWindow(),
        MessageCreator.createMessage("taxeditor.label.columnSetting"), m_columnSelectParentPanel);
    dlg.pack();
    SwingUtils.centeringComponent(getRootWindow(), dlg);
    dlg.show();
    if (dlg.isAccepted()) {
      m_columnList = m_columnSelectPanel.getValues();
      m_unColumnList = m_columnSelectPanel.getUnselectedValues();
      updateTableColumn();
    }
    else {
      m_columnSelectPanel.setValues(m_columnList);
      m_columnSelectPanel.setUnselectedValues(m_unColumnList);
    }
  }

  // Defaults first fill the committed lists and the dialog; EachProperty may replace them when
  // saved settings load.
  private void initTableColumn() {
    m_columnList = getDefaultTableColumns();
    m_unColumnList = getDefaultUnTableColumns();
    m_columnSelectPanel.setValues(m_columnList);
    m_columnSelectPanel.setUnselectedValues(m_unColumnList);
    updateTableColumn();
  }

  // Skips work when the model already holds the same column objects in the same order; otherwise
  // saves selection and expanded paths, replaces every model column with m_columnList, reinstalls
  // the model, and restores selection and expansion if any column remains. Example: model [A, B]
  // with list [A, B] returns early, while list [B, A] or [A] rebuilds.
  private void updateTableColumn() {
    LinkTreeTableModel model = m_treePanel.getLinkTreeTableModel();

    // nothing to do when the columns are unchanged
    if ((m_columnList.size() == model.getColumnCount())) {
      boolean b = true;
      int size = m_columnList.size();
      for (int i = 0; i < size; i++) {
        // Identity comparison: only the same column instances count as unchanged.
        if (m_columnList.get(i) != m_treePanel.getLinkTreeTableModel().getColumn(i)) {
          b = false;
          break;
        }
      }

      if (b) return;
    }

    TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
    TreePath[] expandedPaths = JTreeUtils.getExpandedTreePaths(m_tree, model.getLinkRootTreeNode());

    // Columns are removed from the end so the remaining indexes stay valid.
    for (int i = model.getColumnCount() -1; i >= 0; i--) {
      model.removeColumn(model.getColumn(i));
    }

    for (int i = 0; i < m_columnList.size(); i++) {
      model.addColumn((TreeTableColumn)m_columnList.get(i));
    }

    m_treeTable.setTreeTableModel(model);
    m_treePanel.initTableColumnWidth();
    m_treePanel.updateTableColumn();

    // With no columns nothing is restored.
    if(m_treeTable.getColumnCount() > 0) {
      JTreeTableUtils.select(m_treeTable, selectedNodes);
      JTreeUtils.expandPaths(m_tree, expandedPaths);
    }

    updateButtons();
  }

  // Sends the display option change to every editor of the platform with this editor's id, or to
  // all editors when this editor has no id, including its own editor, whose eventOccurred skips it
  // because the source is this pane.
  protected void dispatchDisplayOptionModelEvent() {
    if (m_displayOption != null) {
      Editor editor = getParent();
      Platform platform = editor.getParent();
      String editorId = editor.getId();
      final int editorCount = platform.getEditorCount();
      for (int i = 0; i < editorCount; i++) {
        Editor e = platform.getEditor(i);
        if (editorId == null || editorId.equals(e.getId())) {
          e.getModelEventManager()
            .dispatchModelEvent(this, m_displayOption, m_displayOption.getChangeEventType());
        }
      }
    }
  }

  // Same broadcast for the default-role option.
  protected void dispatchDefaultRoleOptionModelEvent() {
    if (m_defRoleOption != null) {
      Editor editor = getParent();
      Platform platform = editor.getParent();
      String editorId = editor.getId();
      final int editorCount = platform.getEditorCount();
      for (int i = 0; i < editorCount; i++) {
        Editor e = platform.getEditor(i);
        if (editorId == null || editorId.equals(e.getId())) {
          e.getModelEventManager()
            .dispatchModelEvent(this, m_defRoleOption, m_defRoleOption.getChangeEventType());
        }
      }
    }
  }

  private void displayOptionChanged() {
    if (m_displayOption != null) {
      // Syncs the button only when it differs from the option; the following toggle then finds the
      // option already matching and does not broadcast.
      if (m_liChangeButton.isSelected() != m_displayOption.isLinkInformationEnabled()) {
        m_liChangeButton.setSelected(m_displayOption.isLinkInformationEnabled());
        toggleButtonSelectionChanged();
      }
    }
  }

  private void fileOptionChanged() {
    if (m_fileOption != null) {
      // Language splitting, default-language file and arc reuse settings go straight into the
      // operator.
      m_linkOperator.setDivLbByLang(m_fileOption.isDivLbByLang());
      m_linkOperator.setDefLangToDefLb(m_fileOption.isDefLangToDefLb());
      m_linkOperator.setReuseArc(m_fileOption.isReuseArc());
    }
  }

  private void defaultRoleOptionChanged() {
    if (m_defRoleOption != null) {
      m_linkOperator.setDefaultRoleOptionModel(m_defRoleOption);
    }
  }

  private void defaultValueOptionChanged() {
    if (m_defValueOption != null) {
      // The same option model serves as the operator's default value resolver and as its option
      // model.
      m_linkOperator.setDefaultValueResolver(m_defValueOption);
      m_linkOperator.setDefaultValueOptionModel(m_defValueOption);
    }
  }

  // Selects every relation-link node for the declaration; when none is found treeSelectionChanged
  // is called directly, since the tree listener only reacts to added paths.
  private void selectLinkNode(ElementDecl decl) {
    TreeNode[] nodes = getLinkTreeNodes(decl);
    JTreeTableUtils.select(m_treeTable, nodes);
    if (nodes.length == 0) {
      treeSelectionChanged();
    }
  }

  // Breadth-first walk of the whole tree collecting RelationLinkTreeNodes whose declaration is
  // this exact object; a null declaration or root gives an empty array, and other node classes are
  // never matched.
  private TreeNode[] getLinkTreeNodes(ElementDecl decl) {
    Vector v = new Vector();
    if (decl != null) {
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
      if (rootNode != null) {
        TreeNode treeNode = null;
        LinkTreeNode linkTreeNode = null;
        Enumeration enumeration = rootNode.breadthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
          treeNode = (TreeNode) enumeration.nextElement();
          if (treeNode instanceof RelationLinkTreeNode) {
            linkTreeNode = (LinkTreeNode) treeNode;
            if (linkTreeNode.getElementDecl() == decl) {
              v.add(linkTreeNode);
            }
          }
        }
      }
    }
    TreeNode[] result = new TreeNode[v.size()];
    v.copyInto(result);
    return result;
  }

  private void selectLinkRoleNode(String xLinkRole) {
    TreeNode[] nodes = getLinkRoleTreeNodes(xLinkRole);
    JTreeTableUtils.select(m_treeTable, nodes);
    if (nodes.length == 0) {
      treeSelectionChanged();
    }
  }

    // Only the root's direct children are searched, matched by equal role strings; a null role
    // gives an empty array.
    private TreeNode[] getLinkRoleTreeNodes(String xLinkRole)
    {
        Vector vector = new Vector();

        if (xLinkRole != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
            if (root != null)
            {
                Enumeration children = root.children();

                while(children.hasMoreElements())
                {
                    TreeNode child = (TreeNode) children.nextElement();
                    if (child instanceof LinkRoleTreeNode)
                    {
                        LinkRoleTreeNode lrNode = (LinkRoleTreeNode) child;
                        if (xLinkRole.equals(lrNode.getXLinkRole()))
                        {
                            vector.add(lrNode);
                        }
                    }
                }
            }
        }

        TreeNode retval[] = new TreeNode[vector.size()];
        vector.copyInto(retval);
        return retval;
    }

    // Announces the selected link node's declaration as the current element selection with this
    // pane as source; nothing happens for non-link nodes or nodes without a declaration.
    protected void fireFindElement()
    {
        if (m_selectedTreeNode instanceof LinkTreeNode)
        {
            LinkTreeNode linkNode = (LinkTreeNode) m_selectedTreeNode;
            ElementDecl elemDecl = linkNode.getElementDecl();
            if (elemDecl != null)
            {
                ElementDeclModel model = new ElementDeclModel(elemDecl);
                getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
            }
        }
    }

    // Expands from the selected node through JTreeUtils and selects it again in the tree table.
    private void expandTree()
    {
        TreeNode root = this.m_selectedTreeNode;

        JTreeUtils.expandTreeNode(m_tree, root, true);
        JTreeTableUtils.select(m_treeTable, root);
    }

    // Collapses from the selected node through JTreeUtils and selects it again in the tree table.
    private void collapseTree()
    {
        TreeNode root = this.m_selectedTreeNode;

        JTreeUtils.collapseTreeNode(m_tree, root, true);
        JTreeTableUtils.select(m_treeTable, root);
    }

    // Applies the element selection cached while hidden, with its force flag, then clears it so it
    // runs once; eventOccurred calls this on the first taxonomy load of a visible pane.
    final void componentShown()
    {
        if (m_elemDeclModelSelectionCache != null)
        {
            elementSelectionChanged(m_elemDeclModelSelectionCache,
                                    m_elemDeclModelSelectionCache.isForceSelectEnabled());
            m_elemDeclModelSelectionCache = null;
        }
    }

    // For each role in the operator's order, every xlink declaration of that role is passed to the
    // document's addXLinkDecl, so the declarations are handed over grouped by role.
    private void sortXLinkDecls(XBRLDocument doc)
    {
        for (Iterator it = m_linkOperator.getXLinkRoles(); it.hasNext(); )
        {
            String role = (String) it.next();
            XLinkDeclList xlinkDecls = XWandUtils.getXLinkDeclsByRole(doc, role);
            int count = xlinkDecls.size();
            for (int i = 0; i < count; i++)
            {
                doc.addXLinkDecl(xlinkDecls.get(i));
            }
        }
    }

    // Refills the role combo: an empty entry first, then the sorted roles of this linkbase type.
    // The listener is detached meanwhile so refilling cannot trigger xlinkRoleSelected and a tree
    // rebuild. A previous selection is restored, and appended when the taxonomy no longer has it,
    // so the active filter survives. Nothing happens before a taxonomy set exists.
    protected void updateXLinkRoleCandidates()
    {
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
    	if (taxonomySet == null)
    	{
    		return;
    	}

        // 拡張リンクロールを抽出します。
        m_cmbXLinkRole.removeActionListener(m_xlinkRoleListener);
        Object selectedItem = m_cmbXLinkRole.getSelectedItem();
        m_cmbXLinkRole.removeAllItems();
        m_cmbXLinkRole.addItem("");
        m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());

        List xLinkRoles = m_roleExtractor.getXLinkRoles(getLinkbaseType());
        xLinkRoles = sortListItems(xLinkRoles, m_cmbXLinkRole);

        for(int i = 0; i < xLinkRoles.size(); i++)
        {
            String xLinkRole = (String) xLinkRoles.get(i);
            m_cmbXLinkRole.addItem(xLinkRole);
        }
        if (selectedItem != null)
        {
            if (SwingUtils.contains(m_cmbXLinkRole, selectedItem))
            {
                m_cmbXLinkRole.setSelectedItem(selectedItem);
            }
            else
            {
                m_cmbXLinkRole.addItem(selectedItem);
                m_cmbXLinkRole.setSelectedItem(selectedItem);
            }
        }
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
    }

    // Same refill for the arcrole combo, with its own listener detached and the previous arcrole
    // kept.
    protected void updateArcroleCandidates()
    {
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
    	if (taxonomySet == null)
    	{
    		return;
    	}

        // アークロールを抽出します。
        m_cmbArcrole.removeActionListener(m_arcroleListener);
        Object selectedItem = m_cmbArcrole.getSelectedItem();
        m_cmbArcrole.removeAllItems();
        m_cmbArcrole.addItem("");
        m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());

        List arcRoles = m_roleExtractor.getArcroles(getLinkbaseType());
        arcRoles = sortListItems(arcRoles, m_cmbArcrole);

        for(int i = 0; i < arcRoles.size(); i++)
        {
            String arcRole = (String) arcRoles.get(i);
            m_cmbArcrole.addItem(arcRole);
        }
        if (selectedItem != null)
        {
            if (SwingUtils.contains(m_cmbArcrole, selectedItem))
            {
                m_cmbArcrole.setSelectedItem(selectedItem);
            }
            else
            {
                m_cmbArcrole.addItem(selectedItem);
                m_cmbArcrole.setSelectedItem(selectedItem);
            }
        }
        m_cmbArcrole.addActionListener(m_arcroleListener);
    }

    private List sortListItems(List list, JComboBox comboBox)
    {
        // The combo's renderer is passed to the sorter together with the candidate list.
        return XWandSwingUtils.sortListItems(list, comboBox.getRenderer());
    }

    // Counts the direct children of the link root and fills the counter message with that number
    // as text; for example three children give the message with argument "3".
    protected void updateXLinkRoleCount()
    {
        String s;
        int i = 0;
        LinkRootTreeNode root = m_treePanel.getLinkRootTreeNode();
        i = root.getChildCount();
        s = "taxeditor.panel.xlinkRoleCounter";
        m_xlCountLb.setText(MessageCreator.createMessage(s,
            new Object[] { String.valueOf(i) }));
    }

    // The empty entry clears the role filter and any other text filters by that role; the tree is
    // fully updated either way.
    private void xlinkRoleSelected()
    {
        String str;

        str = (String) m_cmbXLinkRole.getSelectedItem();
        if (str.length() == 0)
        {
            m_treePanel.setDisplayXLinkRole(null);
        }
        else
        {
            m_treePanel.setDisplayXLinkRole(str);
        }
        updateTree();
    }

    // Same rule for the arcrole filter: the empty entry clears it.
    private void arcroleSelected()
    {
        String str;

        str = (String) m_cmbArcrole.getSelectedItem();
        if (str.length() == 0)
        {
            m_treePanel.setDisplayArcrole(null);
        }
        else
        {
            m_treePanel.setDisplayArcrole(str);
        }
        updateTree();
    }

    // Moves an item from the hidden to the displayed list unless it is fixed, then selects and
    // scrolls to it in the displayed list.
    private void selectItemRequested(ListSelectionPanel panel, Object selItem)
    {
        if (m_fixedColumnList.contains(selItem))
        {
            return;
        }

        List selList   = panel.getValues();
        List unselList = panel.getUnselectedValues();
        selList.add(selItem);
        unselList.remove(selItem);
        panel.setValues(selList);
        panel.setUnselectedValues(unselList);
        panel.getSelectedListComponent().getListComponent().
                setSelectedValue(selItem, true);
    }

    // Moves an item from the displayed to the hidden list unless it is fixed, then selects and
    // scrolls to it in the hidden list.
    private void unselectItemRequested(ListSelectionPanel panel, Object unselItem)
    {
        if (m_fixedColumnList.contains(unselItem))
        {
            return;
        }

        List selList   = panel.getValues();
        List unselList = panel.getUnselectedValues();
        selList.remove(unselItem);
        unselList.add(unselItem);
        panel.setValues(selList);
        panel.setUnselectedValues(unselList);
        panel.getUnselectedListComponent().setSelectedValue(unselItem, true);
    }

    // After a filter dialog is accepted, only the role counter is refreshed here.
    private void valueSelectionChanged(LinkColumnBase column)
    {
        updateXLinkRoleCount();
    }

    // Opens the filter dialog for the column selected in the displayed list when that column has a
    // value selection type.
    private void showValueSelectionDialog()
    {
        JList list = m_columnSelectPanel.getSelectedListComponent().getListComponent();
        Object selectedItem = list.getSelectedValue();
        if (selectedItem instanceof LinkColumnBase)
        {
            LinkColumnBase column = (LinkColumnBase) selectedItem;
            if (column.getValueSelectionType() != LinkColumnBase.VALUE_SELECTION_TYPE_NONE)
            {
                if (m_treePanel.showValueSelectionDialog(list, column, 0, 0))
                {
                    valueSelectionChanged(column);
                }
            }
        }
    }

    // Opens the filter dialog for the system-id column over the root window; nothing happens when
    // that column is hidden.
    private void showValueSelectionDialog_sysId()
    {
        LinkSystemIdColumn column = getLinkSystemIdColumnFromSelected();
        if (column != null)
        {
            if (m_treePanel.showValueSelectionDialog(getRootWindow(), column, 0, 0))
            {
                valueSelectionChanged(column);
            }
        }
    }

    // First LinkSystemIdColumn among the displayed columns in the dialog's list, or null when it
    // is hidden.
    private LinkSystemIdColumn getLinkSystemIdColumnFromSelected()
    {
        JList list = m_columnSelectPanel.getSelectedListComponent().getListComponent();
        ListModel model = list.getModel();
        int count = model.getSize();
        for (int i = 0; i < count; i++)
        {
            if (model.getElementAt(i) instanceof LinkSystemIdColumn)
            {
                return (LinkSystemIdColumn) model.getElementAt(i);
            }
        }
        return null;
    }

    // Opens the filter dialog at the header point remembered by showPopupMenuForHeader.
    private void showValueSelectionDialogForHeader()
    {
        if (m_selectedLinkColumnForHeader != null)
        {
            JTableHeader tableHeader = m_treeTable.getTableHeader();
            if (m_treePanel.showValueSelectionDialog(tableHeader,
                m_selectedLinkColumnForHeader, 
                m_selectedXForHeader, 
                m_selectedYForHeader))
            {
                valueSelectionChanged(m_selectedLinkColumnForHeader);
            }
        }
    }

    // Starts disabled and enables the dialog's filter button only for a selected column with a
    // filter dialog.
    private void updateButtonsOnDialog()
    {
        m_filterSetButton.setEnabled(false);

        JList list = m_columnSelectPanel.getSelectedListComponent().getListComponent();
        Object selectedItem = list.getSelectedValue();
        if (selectedItem instanceof LinkColumnBase)
        {
            LinkColumnBase column = (LinkColumnBase) selectedItem;
            if (m_treePanel.isValueSelectionDialogAvailable(column))
            {
                m_filterSetButton.setEnabled(true);
            }
        }
    }

    // The toolbar filter button follows whether the displayed system-id column has a filter
    // dialog.
    private void updateButtons()
    {
        LinkSystemIdColumn column = getLinkSystemIdColumnFromSelected();
        if (column != null && m_treePanel.isValueSelectionDialogAvailable(column))
        {
            m_filSetBtn.setEnabled(true);
        }
        else
        {
            m_filSetBtn.setEnabled(false);
        }
    }

    // Callers pass the flavor flags in the order element declarations, relation-link nodes,
    // resource-link nodes, reference-link parts, role types, arcrole types, facets. The first two
    // accept relation-link nodes, roles and roots; element declarations or resource-link nodes
    // accept resource-link roles and roots; role types accept the link root or user relation
    // roles; arcrole types and facets accept user relation roles; reference parts accept reference
    // nodes whose resolved information is absent or editable.
    private boolean isTarget(TreeNode node, 
   		          boolean allLinksSelected, boolean relationLinksSelected,
   		          boolean resourceLinksSelected, boolean referenceLinksSelected,
   		          boolean linkRolesSelected, boolean userRelationLinksSelected, boolean dummy)
    {
        if (((allLinksSelected || relationLinksSelected)
             && (node instanceof RelationLinkTreeNode
                 || node instanceof RelationLinkRoleTreeNode 
                 || node instanceof RelationLinkRootTreeNode))
            ||
            (linkRolesSelected && 
            (node instanceof LinkRootTreeNode || node instanceof UserRelationLinkRoleTreeNode))
            ||
            (userRelationLinksSelected && node instanceof UserRelationLinkRoleTreeNode)
            ||
            (dummy && 
             node instanceof UserRelationLinkRoleTreeNode)
            ||
            ((allLinksSelected || resourceLinksSelected)
             && (node instanceof ResourceLinkRoleTreeNode 
                 || node instanceof ResourceLinkRootTreeNode))
            ||
            (referenceLinksSelected && node instanceof ReferenceLinkTreeNode 
             &&
             (((ReferenceLinkTreeNode) node).getResolvedLinkInformation() == null 
              || 
              m_editability.isEditable(
                      ((ReferenceLinkTreeNode) node).getResolvedLinkInformation()))))
        {
            return true;
        }

        return false;
    }

    // Persists the two related-selection check boxes under the shared id; missing keys leave the
    // current state and load errors are ignored.
    private class SharedProperty
        implements ConfigurableComponent
    {
        public void loadProperties(int sequence, ConfigProperties properties)
        {
            try
            {
            	if (m_selLinksItemInfo != null && properties.getProperty("selRelatedLinks") != null)
            	{
            		m_selLinksItemInfo.setState(properties.getPropertyAsBoolean("selRelatedLinks"));
            	}
            	if (m_selElemsItemInfo != null && properties.getProperty("selRelatedElems") != null)
            	{
            		m_selElemsItemInfo.setState(properties.getPropertyAsBoolean("selRelatedElems"));
            	}
            }
            catch (Exception ex) { /* ignore */ }
        }

        public void saveProperties(int sequence, ConfigProperties properties)
        {
            // 選択リンクのみ表示？
            if (m_selLinksItemInfo != null)
            {
            	properties.setProperty("selRelatedLinks", m_selLinksItemInfo.getState());
            }
            // 選択要素と関連のあるリンクのみ表示？
            if (m_selElemsItemInfo != null)
            {
            	properties.setProperty("selRelatedElems", m_selElemsItemInfo.getState());
            }
        }
    }

    // Persists this pane's displayed column names in order. Loading rebuilds both lists: named
    // columns in saved order, then fixed columns that were not named inserted at the front, the
    // rest hidden; unknown names are dropped. Example: saved [A, C], selected [F, A, B], hidden
    // [C, D], F fixed, give displayed [F, A, C] and hidden [B, D].
    private class EachProperty
        implements ConfigurableComponent
    {
        public void loadProperties(int sequence, ConfigProperties properties)
        {
            try
            {
                String[] colNames = properties.getPropertyAsStringArray(
                    "columnSettingSelected");
                // Without a saved setting the default columns stay.
                if (colNames != null)
                {
                	List tmpColList = new ArrayList();

                	tmpColList.addAll(m_columnList);
                	tmpColList.addAll(m_unColumnList);
                    m_columnList.clear();
                    m_unColumnList.clear();

                    for (int i = 0; i < colNames.length; i++)
                    {
                        TreeTableColumn colTmp = getTreeTableColumnByName(tmpColList, colNames[i]);
                        if (colTmp != null)
                        {
                            m_columnList.add(colTmp);
                            tmpColList.remove(colTmp);
                        }
                    }

                    // Fixed columns always stay selected, placed first.
                    int fixedColIndex = 0;
                    int n = tmpColList.size();
                    for(int i = 0; i < n; i++)
                    {
                    	TreeTableColumn col = (TreeTableColumn) tmpColList.get(i);

                    	if (m_fixedColumnList.contains(col))
                    	{
                    		// fixedColIndex keeps fixed columns in their list order at the front,
                    		// ahead of the named ones.
                    		m_columnList.add(fixedColIndex++, col);
                    	}
                    	else
                    	{
                    		m_unColumnList.add(col);
                    	}
                    }

                    m_columnSelectPanel.setValues(m_columnList);
                    m_columnSelectPanel.setUnselectedValues(m_unColumnList);

                    // 列を更新します。
                    updateTableColumn();
                }
            }
            catch (Exception ex)
            {
                // do nothing.
            }
        }

        public void saveProperties(int sequence, ConfigProperties properties)
        {
            // 選択列を格納します。
            properties.setProperty("columnSettingSelected",
                                   toTreeTableColumnNames(m_columnList));

        }

        private String[] toTreeTableColumnNames(List tableColumnList)
        {
            String[] colNames = new String[tableColumnList.size()];

            int n = tableColumnList.size();

            for (int i = 0; i < n; i++)
            {
                TreeTableColumn column = (TreeTableColumn) tableColumnList.get(i);
                colNames[i] = column.getColumnName();
            }

            return colNames;
        }

        /**
         * First column whose name equals the given one, or null.
         */
        private TreeTableColumn getTreeTableColumnByName(List colList, String colName)
        {
            int n = colList.size();

            for (int i = 0; i < n; i++)
            {
                TreeTableColumn col = (TreeTableColumn) colList.get(i);

                if (col.getColumnName().equals(colName))
                {
                    return col;
                }
            }

            return null;
        }

    }

    // List panel whose add and remove buttons are enabled when any selected item is not a fixed
    // column: selecting one fixed and one ordinary column enables the button, selecting only fixed
    // ones disables it.
    private static class MyListSelectionPanel
        extends ListSelectionPanel
    {
    	private final LinkEditorPane editorPane;

    	public MyListSelectionPanel(final LinkEditorPane editorPane)
        {
    		this.editorPane = editorPane;
        }

        public MyListSelectionPanel(final LinkEditorPane editorPane,
            ListItemSelectionStrategy selectionStrategy)
        {
            super(selectionStrategy);
            this.editorPane = editorPane;
        }

        protected void updateButtons()
        {
        	updateRemoveButton();
        	updateAddButton();
        }

        private void updateRemoveButton()
        {
            JList list = getSelectedListComponent().getListComponent();

            Object[] selectedValues = list.getSelectedValues();

            setRemoveButtonEnabled(false);

            for (int i = 0; i < selectedValues.length; i++)
            {
                Object val = selectedValues[i];

                if (!editorPane.m_fixedColumnList.contains(val))
                {
                    setRemoveButtonEnabled(true);
                }
            }
        }

        private void updateAddButton()
        {
            Object[] selectedValues = getUnselectedListComponent().getSelectedValues();

            setAddButtonEnabled(false);

            for (int i = 0; i < selectedValues.length; i++)
            {
                Object val = selectedValues[i];

                if (!editorPane.m_fixedColumnList.contains(val))
                {
                    setAddButtonEnabled(true);
                }
            }
        }
    }

  // Transfer handler that accepts element declarations, link nodes, role and arcrole types and
  // facets onto tree nodes, and object sheets or tab-separated text onto table cells;
  // LinkTreeTableCopySupport copies and pastes through it.
  private static class LinkTreeTableTransferHandlerEx extends LinkTreeTableTransferHandler {
    protected boolean m_enabled;
    private final LinkEditorPane m_pane;

    private LinkTreeTableTransferHandlerEx(LinkEditorPane pane) {
      super();
      m_pane = pane;
      m_enabled = true;
    }

    /* (非 Javadoc)
     * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
     */
    public boolean canImport(JComponent component, DataFlavor[] transferFlavors) {
      // A handler switched off, or a read-only pane, accepts nothing.
      if (!m_enabled || !m_pane.m_editable) {
        return false;
      }

      JTreeTable cmpTable = (JTreeTable) component;
      JTree cmpTree = cmpTable.getTree();
      DefaultMutableTreeNode selectedNode =
          (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(cmpTree);
      // The last selected node must be a role, link or root node; otherwise nothing is accepted,
      // cell pastes included.
      if (!(selectedNode instanceof LinkRoleTreeNode)
          && !(selectedNode instanceof LinkTreeNode)
          && !(selectedNode instanceof LinkRootTreeNode)) {
        return false;
      }

      List flavorList = Arrays.asList(transferFlavors);
      boolean isElementDeclFlavor = flavorList.contains(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
      boolean isRelationLinkTreeNodeFlavor =
          flavorList.contains(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
      boolean isResourceLinkTreeNodeFlavor =
          flavorList.contains(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
      boolean isReferenceLinkPartTreeNodeFlavor =
          flavorList.contains(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
      boolean isRoleTypeFlavor = flavorList.contains(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
      boolean isArcroleTypeFlavor = flavorList.contains(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
      boolean isFacetFlavor = flavorList.contains(FacetTransferable.FLAVOR_FACETS);

      // The same target rules as drag and drop, applied to the selected node instead of the node
      // under the pointer.
      boolean isTarget =
          m_pane.isTarget(
              selectedNode,
              isElementDeclFlavor,
              isRelationLinkTreeNodeFlavor,
              isResourceLinkTreeNodeFlavor,
              isReferenceLinkPartTreeNodeFlavor,
              isRoleTypeFlavor,
              isArcroleTypeFlavor,
              isFacetFlavor);
      if (isTarget) {
        return true;
      }

      // Sheet or text data needs a cell selection outside the tree column with at least one column
      // selected and one editable cell.
      if (flavorList.contains(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)
          || flavorList.contains(DataFlavor.stringFlavor)) {
        // テーブルモデルとして処理できる
        return !JTreeTableUtils.isTreeSelected(cmpTable)
            && cmpTable.getSelectedColumns().length > 0
            && isSelectedEditable();
      }
      return false;
    }

    /**
     * 選択されたセルが編集可能かどうか調べる。
     * <p>
     * @return 編集可能な場合 true を返す。
     */
    private boolean isSelectedEditable() {
      // One editable cell among the selected rows and columns is enough.
      int[] rows = m_pane.m_treeTable.getSelectedRows();
      int[] cols = m_pane.m_treeTable.getSelectedColumns();
      for (int i = 0; i < rows.length; ++i) {
        int row = rows[i];
        for (int j = 0; j < cols.length; ++j) {
          int col = cols[j];
          if (m_pane.m_treeTable.isCellEditable(row, col)) {
            return true;
          }
        }
      }
      return false;
    }

    /* (非 Javadoc)
     * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
     */
    public boolean importData(JComponent component, Transferable t) {
      if (!m_enabled || !m_pane.m_editable) {
        return false;
      }
      // canImport is rechecked, so a paste called directly from the copy support obeys the same
      // rules.
      if (!canImport(component, t.getTransferDataFlavors())) {
        return false;
      }

      int[] cmpSelectedRows = m_pane.m_treeTable.getSelectedRows();
      int[] cmpSelectedColumns = m_pane.m_treeTable.getSelectedColumns();
      LinkTreeTableModel targetModel = (LinkTreeTableModel) m_pane.m_treeTable.getTreeTableModel();

      try {
        TreeNode targetTreeNode = null;
        List oldChildNodeList = null;
        List newChildNodeList = null;
        // Flavors are tried in a fixed order and the first supported one decides, so element
        // declarations take precedence over link nodes and sheets.
        if (t.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
          ElementDecl[] elementDecls =
              (ElementDecl[]) t.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
          if (elementDecls.length == 0) {
            return false;
          }
          for (int i = 0; i < elementDecls.length; ++i) {
            // Declarations from another taxonomy set abort the import with an error shown in the
            // catch block.
            if (elementDecls[i].getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
            }
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // Declarations become links under a relation-link or role node; on the root a new role
          // is added first and the links go under it.
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.addLinks(targetTreeNode, elementDecls, null)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            oldChildNodeList = JTreeUtils.getChildList(selectedNode);
            m_pane.linkModifier.addXLinkRole();
            List appendedNodeList =
                JTreeUtils.getAppendedElements(
                    oldChildNodeList,
                    JTreeUtils.getChildList(selectedNode));
            if (appendedNodeList.size() > 0) {
              TreeNode addedNode = (TreeNode) appendedNodeList.get(0);
              // When the appended child is not a role node but has children, its first child is
              // used as the role node.
              if (!(addedNode instanceof LinkRoleTreeNode)
                  && addedNode.getChildCount() > 0) {
                addedNode = addedNode.getChildAt(0);
              }
              if (addedNode instanceof LinkRoleTreeNode) {
                targetTreeNode = addedNode;
                oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
                if (m_pane.linkModifier.addLinks(targetTreeNode, elementDecls, null)) {
                  newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
                }
              }
            }
          }
        } else if (t.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES)) {
          RelationLinkTreeNode[] transferNodes =
              (RelationLinkTreeNode[]) t.getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
          if (transferNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < transferNodes.length; ++i) {
            if (transferNodes[i].getElementDecl() != null
                && transferNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
            }
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            // Link nodes are dropped with a null reference node and direction 1.
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            oldChildNodeList = JTreeUtils.getChildList(selectedNode);
            m_pane.linkModifier.addXLinkRole();
            List appendedNodeList =
                JTreeUtils.getAppendedElements(
                    oldChildNodeList,
                    JTreeUtils.getChildList(selectedNode));
            if (appendedNodeList.size() > 0) {
              targetTreeNode = (TreeNode) appendedNodeList.get(0);
              oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
                newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES)) {
          ResourceLinkTreeNode[] transferNodes =
              (ResourceLinkTreeNode[]) t.getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
          if (transferNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < transferNodes.length; ++i) {
            if (transferNodes[i].getElementDecl() != null
                && transferNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
            }
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // Resource-link nodes go only onto a resource role node, or onto a role newly added
          // under the root.
          if (selectedNode instanceof ResourceLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            oldChildNodeList = JTreeUtils.getChildList(selectedNode);
            m_pane.linkModifier.addXLinkRole();
            List appendedNodeList =
                JTreeUtils.getAppendedElements(
                    oldChildNodeList,
                    JTreeUtils.getChildList(selectedNode));
            if (appendedNodeList.size() > 0) {
              targetTreeNode = (TreeNode) appendedNodeList.get(0);
              oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
                newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES)) {
          ReferenceLinkPartTreeNode[] transferNodes =
              (ReferenceLinkPartTreeNode[]) t.getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
          if (transferNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < transferNodes.length; ++i) {
            if (transferNodes[i].getElementDecl() != null
                && transferNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
            }
          }
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // A reference part as target inserts before its next sibling under the parent reference
          // node; a reference node as target receives the parts directly.
          if (selectedNode instanceof ReferenceLinkPartTreeNode) {
            targetTreeNode = selectedNode.getParent();
            DefaultMutableTreeNode nextTreeNode = selectedNode.getNextSibling();
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, nextTreeNode, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof ReferenceLinkTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES)) {
          RoleType[] roleTypes = (RoleType[]) t.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
          if (roleTypes.length == 0) {
            return false;
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // Role types on the root become new extended-link roles; on a user relation role they
          // are added through addRoleTypes.
          if (selectedNode instanceof LinkRootTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            String[] roles = TaxonomyUtils.getRoles(roleTypes);
            if (m_pane.linkModifier.addXLinkRoles(roles)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (
              m_pane.addRoleTypes(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(),
                roleTypes)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES)) {
          ArcroleType[] arcroleTypes =
            (ArcroleType[]) t.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
          if (arcroleTypes.length == 0) {
            return false;
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (
              m_pane.addArcroleTypes(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(),
                arcroleTypes)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS)) {
          Facet[] facets = (Facet[]) t.getTransferData(FacetTransferable.FLAVOR_FACETS);
          if (facets.length == 0) {
            return false;
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (
              m_pane.addFacets(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(),
                facets)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
          ObjectSheet sheet =
              (ObjectSheet) t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
          // A sheet is pasted into the cells selected when the import started.
          targetModel.paste(sheet, m_pane.m_tree, cmpSelectedRows, cmpSelectedColumns);
        } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          // Plain text is parsed as tab-separated values and pasted like an object sheet.
          String tsv = (String) t.getTransferData(DataFlavor.stringFlavor);
          Sheet sheet = SheetParser.parseTSV(tsv);
          ObjectSheet osheet = new ObjectSheetAdaptor(sheet);
          targetModel.paste(osheet, m_pane.m_tree, cmpSelectedRows, cmpSelectedColumns);
        }
        // Newly appended children are selected after a structural import changed the target.
        if (targetTreeNode != null && newChildNodeList != null) {
          JTreeTableUtils.selectAppendedTreeNodes(m_pane.m_treeTable, oldChildNodeList, newChildNodeList);
        }
        return true;
      } catch (Exception e) {
        MessageDialog.showMessageDialog(m_pane.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
  }

  // Popup-menu copy and paste for the tree table: copy exports the current selection to the system
  // clipboard through the tree table's transfer handler, and paste imports the clipboard contents
  // through it, so paste follows canImport's rules. Cut is never offered.
  protected static class LinkTreeTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		private final LinkEditorPane m_pane;
		
		/**
		 * コンストラクタ
		 * @param pane 関連付けるペイン
		 * @param menu 関連づけるポップアップメニュー
		 */
		public LinkTreeTableCopySupport(LinkEditorPane pane, JPopupMenu menu) {
		  super(pane.m_treeTable, menu);
		  m_pane = pane;
		  setCutAndPasteHandler(this);
		  // キーイベントを無効化する。
			setKeyEnabled(false);
		}
		
		/**
		 * 複写が可能かどうか調べる。
		 */
		public boolean canCopy() {
		  if (m_pane.m_treeTable == null) {
        return false;
		  }
			// Copy needs both a selected row and a selected column.
			return m_pane.m_treeTable.getSelectedRow() != -1
				&& m_pane.m_treeTable.getSelectedColumn() != -1;
		}
		
		/**
		 * 切り取りが可能かどうか調べる。
		 */
		public boolean canCut() {
		  return false;
		}
		
		/**
		 * 貼り付けが可能かどうか調べる。
		 */
		public boolean canPaste() {
		  if (!m_pane.m_editable) {
		    return false;
		  }
      // Paste is offered only when the clipboard has contents that the transfer handler would
      // accept for the current selection.
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clipboard.getContents(null);
			if (t == null) {
				return false;
			}
			return m_pane.m_treeTable.getTransferHandler().canImport(m_pane.m_treeTable, t.getTransferDataFlavors());
		}
		
		/**
		 * 複写を行なう。
		 */
		public void copy() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				m_pane.m_treeTable.getTransferHandler().exportToClipboard(m_pane.m_treeTable, clipboard, TransferHandler.COPY);
			}
			catch (Error exception) {
        TEUtils.processError(m_pane.getComponent(), exception);
			}
		}
		
		/**
		 * 切り取りを行なう。
		 */
		public void cut() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				m_pane.m_treeTable.getTransferHandler().exportToClipboard(m_pane.m_treeTable, clipboard, TransferHandler.MOVE);
			}
			catch (Error exception) {
        TEUtils.processError(m_pane.getComponent(), exception);
			}
		}
		
		/**
		 * 貼り付けを行なう。
		 */
		public void paste() {
      if (!m_pane.m_editable) {
        return;
      }
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = clipboard.getContents(null);
			if (t == null) {
				return;
			}
      m_pane.m_treeTable.getTransferHandler().importData(m_pane.m_treeTable, t);
		}

    protected void showPopupMenu(MouseEvent e) {
    }
	}

    /**
     * ドラッグ アンド ドロップの終了時に呼び出され .
     * ドラッグされたデータの取得処理の他 .
     * リンクの追加や変更等の編集処理等を担うリスナです．
     */
    private static class MyDropTargetListener extends DefaultDropTargetListener {
        private final LinkEditorPane pane;
        
        /**
         * コンストラクタ.
         *
         * @param pane エディタ・パネル
         */
        private MyDropTargetListener(final LinkEditorPane pane) {
            this.pane = pane;
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#dragEnter(
         * 		java.awt.dnd.DropTargetDragEvent)
         */
        @Override
		public void dragEnter(final DropTargetDragEvent parameter) {
            // The tree panel is told that a drag is in progress; drop and dragExit clear the flag
            // again.
            this.pane.m_treePanel.setDragged(true);
        	this.dragOver(parameter);
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#dragOver(
         * 		java.awt.dnd.DropTargetDragEvent)
         */
        @Override
		public void dragOver(final DropTargetDragEvent dtde) {
            // Rejects drags carrying none of the seven supported flavors or not over a node; an
            // acceptable node under the pointer is selected while dragging, so it shows as the
            // target.
            final boolean isElementDecls    	= dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            final boolean isRelationLinkNodes   = dtde.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
            final boolean isResourceLinkNodes   = dtde.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
            final boolean isReferenceLinkParts  = dtde.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
            final boolean isRoleTypes	        = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            final boolean isArcroleTypes        = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            final boolean isFacets              = dtde.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);
            if (!isElementDecls && !isRelationLinkNodes && !isResourceLinkNodes && !isReferenceLinkParts && !isRoleTypes && !isArcroleTypes && !isFacets) {
                dtde.rejectDrag();
                return;
            }
            final java.awt.Point location = dtde.getLocation();
            final TreeNode treeNode = JTreeTableUtils.getTreeNodeAt(this.pane.m_treeTable, location);
            if (treeNode == null) {
                dtde.rejectDrag();
                return;
            }
            final TreeNode selectedTreeNode = JTreeUtils.getSelectedTreeNode(this.pane.m_tree);
            // The same isTarget rules as the transfer handler, applied to the node under the
            // pointer.
            if (this.pane.isTarget(treeNode, isElementDecls, isRelationLinkNodes, isResourceLinkNodes, isReferenceLinkParts, isRoleTypes, isArcroleTypes, isFacets)) {
                if (treeNode != selectedTreeNode) {
                    JTreeTableUtils.select(this.pane.m_treeTable, treeNode);
                }
                dtde.acceptDrag(LinkEditorPane.AVAILABLE_ACTIONS);
            } else {
                dtde.rejectDrag();
            }
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#drop(
         * 		java.awt.dnd.DropTargetDropEvent)
         */
        @Override
		public void drop(final DropTargetDropEvent dtde) {
            this.pane.m_treePanel.setDragged(false);
            final boolean isElementDecls    	= dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            final boolean isRelationLinkNodes   = dtde.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
            final boolean isResourceLinkNodes   = dtde.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
            final boolean isReferenceLinkParts  = dtde.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
            final boolean isRoleTypes	        = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            final boolean isArcroleTypes        = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            final boolean isFacets              = dtde.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);
            if (!isElementDecls && !isRelationLinkNodes && !isResourceLinkNodes && !isReferenceLinkParts && !isRoleTypes && !isArcroleTypes && !isFacets) {
                dtde.rejectDrop();
                dtde.dropComplete(false);
                return;
            }
            try {
                final java.awt.Point location = dtde.getLocation();
                TreeNode treeNode = JTreeTableUtils.getTreeNodeAt(this.pane.m_treeTable, location);
                if (treeNode == null) {
                    dtde.rejectDrop();
                    dtde.dropComplete(false);
                    return;
                }
                if (!this.pane.isTarget(treeNode, isElementDecls, isRelationLinkNodes, isResourceLinkNodes, isReferenceLinkParts, isRoleTypes, isArcroleTypes, isFacets)) {
                    dtde.rejectDrop();
                    dtde.dropComplete(false);
                    return;
                }
                DefaultMutableTreeNode referenceNode = null;
                int direction = 0;
                // A copy action passes direction 1 to dropLinks, any other action 0.
                if(dtde.getDropAction() == DnDConstants.ACTION_COPY) {
                	direction = 1;
                }
                TreeNode addedTreeNode = null;
                List beforeList = null; // 追加前のノードのリスト
                List afterList = null; // 追加後のノードのリスト
                // The drop is accepted before the transferable's data is read, as the
                // drag-and-drop API requires.
                dtde.acceptDrop(LinkEditorPane.AVAILABLE_ACTIONS);
                final Transferable transferable = dtde.getTransferable();
                if (isElementDecls == true) {
                    final ElementDecl[] items = (ElementDecl[])transferable.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    // Declarations from another taxonomy set throw, and the catch block shows the
                    // error and fails the drop.
                    for(int i = 0; i < items.length; i++) {
                        if(items[i].getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
                        }
                    }
                    // A link action onto a node under a relation-link or role node inserts among
                    // its siblings: the parent becomes the target and a sibling found by
                    // getNextSiblingTreeNode the reference point.
                    if (dtde.getDropAction() == DnDConstants.ACTION_LINK) {
                        final TreeNode parentTreeNode = treeNode.getParent();
                        if (parentTreeNode != null
                            && (parentTreeNode instanceof RelationLinkTreeNode || parentTreeNode instanceof LinkRoleTreeNode)) {
                            referenceNode = this.getNextSiblingTreeNode(items, (DefaultMutableTreeNode)treeNode);
                            treeNode = parentTreeNode;
                        }
                    }
                    // Otherwise the node itself receives the declarations; on the root a new role
                    // is added and the links go under it.
                    if(treeNode instanceof RelationLinkTreeNode || treeNode instanceof LinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.addLinks(addedTreeNode, items, referenceNode)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof LinkRootTreeNode) {
                    	// LinkRootTreeNode の直下に追加
                    	final List childList = JTreeUtils.getChildList(treeNode);
                        this.pane.linkModifier.addXLinkRole();
                        final List appendedList = JTreeUtils.getAppendedElements(childList, JTreeUtils.getChildList(treeNode));

                        // 追加されたノードを取得
                        if (appendedList.size() > 0) {
                        	addedTreeNode = (TreeNode)appendedList.get(0);
                            if (!(addedTreeNode instanceof LinkRoleTreeNode) && addedTreeNode.getChildCount() > 0) {
                                addedTreeNode = addedTreeNode.getChildAt(0);
                            }
                            if (addedTreeNode instanceof LinkRoleTreeNode) {
                            	beforeList = JTreeUtils.getChildList(addedTreeNode);
                                if (this.pane.linkModifier.addLinks(addedTreeNode, items, referenceNode)) {
                                	afterList = JTreeUtils.getChildList(addedTreeNode);
                                }
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isRelationLinkNodes == true) {
                    final RelationLinkTreeNode[] items = (RelationLinkTreeNode[])transferable.getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        if(items[i].getElementDecl() != null && items[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
                        }
                    }
                    if (dtde.getDropAction() == DnDConstants.ACTION_LINK) {
                        final TreeNode parentTreeNode = treeNode.getParent();
                        if (parentTreeNode != null && (parentTreeNode instanceof RelationLinkTreeNode || parentTreeNode instanceof LinkRoleTreeNode)) {
                            // For relation-link nodes the reference point depends on where the
                            // first dragged node lies relative to the target.
                            referenceNode = this.getNextSiblingTreeNode(items, (DefaultMutableTreeNode)treeNode);
                            treeNode = parentTreeNode;
                        }
                    }
                    if(treeNode instanceof RelationLinkTreeNode || treeNode instanceof LinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof LinkRootTreeNode) {
                    	// LinkRootTreeNode の直下に追加
                    	final List childList = JTreeUtils.getChildList(treeNode);
                        this.pane.linkModifier.addXLinkRole();
                        final List appendedList = JTreeUtils.getAppendedElements(childList, JTreeUtils.getChildList(treeNode));

                        // 追加されたノードを取得
                        if (appendedList.size() > 0) {
                        	addedTreeNode = (TreeNode)appendedList.get(0);
                        	beforeList = JTreeUtils.getChildList(addedTreeNode);
                            if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                            	afterList = JTreeUtils.getChildList(addedTreeNode);
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isResourceLinkNodes == true) {
                    final ResourceLinkTreeNode[] items = (ResourceLinkTreeNode[])transferable.getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        if(items[i].getElementDecl() != null && items[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
                        }
                    }
                    // Resource-link nodes land only on a resource role node or a role newly added
                    // under the root.
                    if(treeNode instanceof ResourceLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof LinkRootTreeNode) {
                    	// LinkRootTreeNode の直下に追加
                    	final List childList = JTreeUtils.getChildList(treeNode);
                        this.pane.linkModifier.addXLinkRole();
                        final List appendedList = JTreeUtils.getAppendedElements(childList, JTreeUtils.getChildList(treeNode));

                        // 追加されたノードを取得
                        if (appendedList.size() > 0) {
                        	addedTreeNode = (TreeNode)appendedList.get(0);
                        	beforeList = JTreeUtils.getChildList(addedTreeNode);
                            if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                            	afterList = JTreeUtils.getChildList(addedTreeNode);
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isReferenceLinkParts == true) {
                    final ReferenceLinkPartTreeNode[] items = (ReferenceLinkPartTreeNode[])transferable.getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        if(items[i].getElementDecl() != null && items[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
                        }
                    }
                    // A reference part as target inserts into its parent reference node at the
                    // point chosen by getNextSiblingTreeNode.
                    if(treeNode instanceof ReferenceLinkPartTreeNode) {
                    	addedTreeNode = treeNode.getParent();
                        final DefaultMutableTreeNode newReferenceNode = this.getNextSiblingTreeNode(items, (DefaultMutableTreeNode)treeNode);
                        beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, newReferenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof ReferenceLinkTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isRoleTypes == true) {
                    final RoleType[] items = (RoleType[])transferable.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    // Role types on the root become new roles; on a user relation role they are
                    // added through addRoleTypes.
                    if(treeNode instanceof LinkRootTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList = JTreeUtils.getChildList(addedTreeNode);
                        final String[] xlinkRoles = TaxonomyUtils.getRoles(items);
                        if (this.pane.linkModifier.addXLinkRoles(xlinkRoles)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof UserRelationLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList = JTreeUtils.getChildList(addedTreeNode);
                        if (this.pane.addRoleTypes(((UserRelationLinkRoleTreeNode)treeNode).getXLinkRole(), items)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if (isArcroleTypes == true) {
                    final ArcroleType[] items = (ArcroleType[])transferable.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    if (treeNode instanceof UserRelationLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                        if (this.pane.addArcroleTypes(((UserRelationLinkRoleTreeNode)treeNode).getXLinkRole(), items)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if (isFacets == true) {
                    final Facet[] items = (Facet[])transferable.getTransferData(FacetTransferable.FLAVOR_FACETS);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    if (treeNode instanceof UserRelationLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                        if (this.pane.addFacets(((UserRelationLinkRoleTreeNode)treeNode).getXLinkRole(), items)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else {
                    dtde.dropComplete(false);
                }
                
                // 追加したノードを選択
                if (addedTreeNode != null && afterList != null) {
                	JTreeTableUtils.selectAppendedTreeNodes(this.pane.m_treeTable,
                			                                beforeList, afterList);
                }
            } catch (Exception e) {
            	// Any failure, including a different taxonomy set, shows an error dialog and
            	// reports the drop as failed.
            	MessageDialog.showMessageDialog(this.pane.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            	dtde.dropComplete(false);
            }
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#dragExit(
         * 		java.awt.dnd.DropTargetEvent)
         */
        @Override
		public void dragExit(final DropTargetEvent dte) {
        	this.pane.m_treePanel.setDragged(false);
        	super.dragExit(dte);
        }

        /*
         * 挿入位置の次のノードを取得します．
         * @param decls
         * @param treeNode
         * @return 次のノード
         */
        private DefaultMutableTreeNode getNextSiblingTreeNode(	final ElementDecl[] decls,
        																final DefaultMutableTreeNode treeNode) {
        	// For element declarations the reference is always the target's next sibling, so the
        	// new links go after it.
        	return treeNode.getNextSibling();
        }

        /*
         * 挿入位置の次のノードを取得します．
         * @param items
         * @param treeNode
         * @return 次のノード
         */
        private DefaultMutableTreeNode getNextSiblingTreeNode(	final DefaultMutableTreeNode[] items,
        																DefaultMutableTreeNode treeNode) {
        	// When JTreeUtils.compare of the first dragged node against the target is zero or
        	// negative, the reference becomes the target's next sibling, otherwise the target
        	// itself; with no items the default true applies, and a null target stays null.
        	DefaultMutableTreeNode firstNode = null;
        	boolean result = true;
        	if(items.length > 0) {
        		firstNode = items[0];
        	}
        	if(firstNode != null && treeNode != null) {
        		result = JTreeUtils.compare(firstNode, treeNode) <= 0;
        	}
        	if (result && treeNode != null) {
        		treeNode = treeNode.getNextSibling();
        	}
        	return treeNode;
        }

    }

  // Starts a move drag from the tree column: the first selected node's class picks the payload
  // type, and only selected nodes of that same kind are carried. For example, selecting relation
  // link A, resource link R and relation link B drags A and B.
  private class MyDragGestureListener implements DragGestureListener {

    private DragSourceListener m_dragSrcListener = null;

    public MyDragGestureListener(DragSourceListener dragSrcListener) {
      super();
      m_dragSrcListener = dragSrcListener;
    }

    public void dragGestureRecognized(DragGestureEvent event) {
      Component source = event.getComponent();

      if (source == m_treeTable) {
        JTreeTable treeTable = (JTreeTable) source;
        JTree tree = treeTable.getTree();

        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(tree);
        if (treeNodes.length <= 0) {
          return;
        }

        // Only a selection made in the tree column starts a drag; cell selections start nothing.
        if (!JTreeTableUtils.isTreeSelected(m_treeTable)) {
          return;
        }

        TreeNode firstNode = treeNodes[0];

        if (firstNode instanceof RelationLinkTreeNode) {
          // begin drag
          List<TreeNode> listData = new ArrayList<TreeNode>();
          for (int i = 0; i < treeNodes.length; i++) {
            TreeNode node = treeNodes[i];
            if (node instanceof RelationLinkTreeNode) {
              listData.add(node);
            }
          }

          RelationLinkTreeNode[] data = new RelationLinkTreeNode[listData.size()];
          listData.toArray(data);

          RelationLinkTreeNodeTransferable transferrable = new RelationLinkTreeNodeTransferable(data);

          DragSource dragSrc = event.getDragSource();

          dragSrc.startDrag(event, DragSource.DefaultMoveDrop, transferrable, m_dragSrcListener);

        } else if (firstNode instanceof ResourceLinkTreeNode && !(firstNode instanceof ReferenceLinkPartTreeNode)) {
          // begin drag
          List<TreeNode> listData = new ArrayList<TreeNode>();
          for (int i = 0; i < treeNodes.length; i++) {
            TreeNode node = treeNodes[i];
            if (node instanceof ResourceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
              listData.add(node);
            }
          }

          ResourceLinkTreeNode[] data = new ResourceLinkTreeNode[listData.size()];
          listData.toArray(data);

          ResourceLinkTreeNodeTransferable transferrable = new ResourceLinkTreeNodeTransferable(data);

          DragSource dragSrc = event.getDragSource();

          dragSrc.startDrag(event, DragSource.DefaultMoveDrop, transferrable, m_dragSrcListener);

        } else if (firstNode instanceof ReferenceLinkPartTreeNode) {
          // begin drag
          List<TreeNode> listData = new ArrayList<TreeNode>();
          for (int i = 0; i < treeNodes.length; i++) {
            TreeNode node = treeNodes[i];
            if (node instanceof ReferenceLinkPartTreeNode) {
              listData.add(node);
            }
          }

          ReferenceLinkPartTreeNode[] data = new ReferenceLinkPartTreeNode[listData.size()];
          listData.toArray(data);

          ReferenceLinkPartTreeNodeTransferable transferrable = new ReferenceLinkPartTreeNodeTransferable(data);

          DragSource dragSrc = event.getDragSource();

          dragSrc.startDrag(event, DragSource.DefaultMoveDrop, transferrable, m_dragSrcListener);

        }
      }
    }
  }

  // Collects commands requested during a tree-panel sequence and runs them as one
  // ExtendedSequenceCommand when the sequence ends; outside a sequence each command runs at once.
  // m_commands is non-null only while a sequence is open.
  private class MyCommandListener implements CommandListener {

    private DefaultSequenceCommand m_commands = null;

    public MyCommandListener() {
      super();
    }

    public void sequenceStarted(CommandEvent event) {
      // Each sequence starts with the generic link-information description, which sequenceEnded
      // may replace.
      m_commands = new ExtendedSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editLinkinfo"));
    }

    public void sequenceEnded(CommandEvent event) {
      // when all collected commands share one description, the sequence takes that description
      Set<String> descriptions = new HashSet<String>();
      for (int i = 0, n = m_commands.getCommandCount(); i < n; i++) {
        descriptions.add(m_commands.getCommand(i).getDescription());
      }

      // Example: three commands all described "Edit label" give a sequence named "Edit label"; two
      // different descriptions, or no commands, keep the generic name.
      if (descriptions.size() == 1) {
        String description = descriptions.iterator().next();
        DefaultSequenceCommand commands = new ExtendedSequenceCommand(m_commands.getSource(), description);
        for (int i = 0, n = m_commands.getCommandCount(); i < n; i++) {
          commands.addCommand(m_commands.getCommand(i));
        }
        m_commands = commands;
      }

      try {
        executeCommand(m_commands);
      } catch (Exception e) {
        MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      } finally {
        // Cleared even on failure, so later requests run directly.
        m_commands = null;
      }
    }

    public void executionRequested(CommandEvent event) {
      Command command = event.getCommand();
      // Outside a sequence the command runs immediately and errors become dialogs; inside one it
      // is only queued.
      if (m_commands == null) {
        try {
          executeCommand(command);
        } catch (Exception e) {
          MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } finally {
          m_commands = null;
        }
      } else {
        m_commands.addCommand(command);
      }
    }
  }
}
