/*
 * Builds a Swing pane that edits one linkbase type as a link tree table. The upper part holds
 * xlink-role and arcrole filter combos, the tree table and a button strip, and a JSplitPane places
 * a card panel with a LinkInfoEditorPane below it. Subclasses supply the linkbase type, link
 * model, tree-table panel and LinkModifier. init() must be called once the pane has a parent
 * Editor: it builds the panels, reads editor options, registers listeners and then creates menus,
 * and later steps use fields set by earlier ones. Editor model events drive tree refreshes;
 * link-information replacements that arrive during a sequence command are queued and flushed
 * together in sequenceEnded. Edits from menus, the delete key, drag-and-drop and paste go through
 * the LinkModifier or through commands run on the editor, and new nodes are selected by comparing
 * a parent's child list before and after the edit.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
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
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.Point;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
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
import javax.swing.JOptionPane;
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
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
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
import javax.swing.ListModel;
import javax.swing.table.JTableHeader;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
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

/** 
 * リンクベースの編集を行うためのエディタ画面<br>
 * このクラスを抽象クラスとして定義する．<br>
 */
public abstract class  LinkEditorPane
               extends AbstractEditorPane
            implements ModelSelectionListener
                     , ModelEventListener
                     , SequenceCommandExecutor {

	
	/**
	 * Renders each entry of both column-selection lists by its column name instead of toString.
	 * Values must be TreeTableColumn instances, or the cast fails. An unselected entry whose
	 * column is in the grayed set is drawn light gray.
	 */
	private class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer{
		/* (非 Javadoc)
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
				JList			list, 
			     Object 		 value, 
			     int 	 	        index, 
			     boolean 	isSelected, 
			     boolean 	cellHasFocus){
			// The superclass call sets the selection colours, font and border, so only the text
			// and foreground need changing here.
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			TreeTableColumn column = (TreeTableColumn)value;
			label.setText(column.getColumnName());
			// The gray is skipped for selected cells so the selection foreground stays readable
			// against the selection background.
			if(! isSelected && LinkEditorPane.getGrayedColumns(LinkEditorPane.this).contains(column))
				label.setForeground(Color.LIGHT_GRAY);
			return label;
		}
	}
	
	/**
	 * Slot 0 is null so that indices 1 to 6 line up with the loops in the static block. Each index
	 * pairs with the same index in ARC_NAMES.
	 */
	protected static final String[] XLINK_NAMES
		= { null,
		    "presentationLink",
		    "calculationLink",
		    "definitionLink",
		    "labelLink",
		    "referenceLink",
		    "footnoteLink"
		  };
	
	/**
	 * Arc element names, parallel to XLINK_NAMES: the same index gives the link element and its
	 * arc element.
	 */
	protected static final String[] ARC_NAMES
		= { null,
		    "presentationArc",
		    "calculationArc",
		    "definitionArc",
		    "labelArc",
		    "referenceArc",
		    "footnoteArc"
		  };
	
	// 標準ロール
	private static final String[][] standardRoles = new String[7][];
	
	// 標準アークロール
	private static final String[][] labelPairs = new String[7][];
	
	// ドラッグ＆ドロップで受け付けるアクション
	private static final int DND_ACTIONS;
	
	static{
		// The resource bundles are registered at class load, before any constructor or init() code
		// calls MessageCreator.createMessage; keys from a bundle that is not registered would not
		// resolve.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		// Fills slots 1 to 6 with the standard roles that XWandUtils reports for the linkbase
		// namespace and the link element name at the same index. Slot 0 stays null.
		for(short i = 1; i <= 6; i++){
			standardRoles[i] = XWandUtils.getAvailableStdRoles(
					"http://www.xbrl.org/2003/linkbase"
					, XLINK_NAMES[i]);
		}
		// Same loop for arcroles, keyed by the arc element name. The results go into labelPairs,
		// one array per index.
		for(short i = 1; i <= 6; i++){
			labelPairs[i] = XWandUtils.getAvailableStdArcroles(
					"http://www.xbrl.org/2003/linkbase"
					, ARC_NAMES[i]);
		}
		// Copy, move and link are all accepted. The same mask is given to the DropTarget and to
		// the drag gesture recognizer, and drop() later tells copy (position 1) and link (insert
		// next to the target node) apart.
		DND_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK;
	}

    /**
     * Root component returned by getComponent: upPanel in the top half, m_panelForBottom in the
     * bottom half.
     */
    protected JSplitPane              m_panel;
	/**
	 * Strip under the tree table: the role-count label on the west, and the search and toggle
	 * buttons on the east.
	 */
	protected JPanel m_panelForButtons;
    /**
     * Card-layout panel holding the link-info editor under the card name "linkInfo". It is hidden
     * or shown by the toggle button.
     */
    protected JPanel                  m_panelForBottom;
	/**
	 * Layout of m_panelForBottom, kept so other cards can be switched in.
	 */
	protected CardLayout m_cardLayoutForBottom;
    /**
     * Created last in initPanels by the subclass. Every add, remove and drop of links and roles
     * goes through it.
     */
    protected LinkModifier            linkModifier;
    /**
     * May be shared with other panes: initPanels reuses the operator that the editor already
     * stores under the same LinkOperatorType.
     */
    protected LinkOperator            m_linkOperator;
    /**
     * Subclass-built panel wrapping the tree table, its model, columns and search box.
     */
    protected LinkTreeTablePanel      m_treePanel;
    /**
     * The JTree inside m_treeTable. It provides the selection model and paths used throughout.
     */
    protected JTree                   m_tree;
    protected JTreeTable              m_treeTable;	//リンクツリーテーブル
	/**
	 * Link-information editor in the bottom card. Its add and remove commands are gathered by
	 * addLinkInfo and removeLinkInfo.
	 */
	protected LinkInfoEditorPane m_liePane;
    /**
     * Node last seen by treeSelectionChanged. It is the target of role, link, expand and order
     * menu actions, and reselectLinkNode uses it to restore the selection after a rebuild.
     */
    protected TreeNode                m_selectedTreeNode;
    /**
     * xlink-role filter. Item 0 is always the empty string, which is rendered as "all" and means
     * no filter.
     */
    protected JComboBox               m_cmbXLinkRole;
    /**
     * Kept in a field so updateXLinkRoleCandidates can detach it while the items are rebuilt, so
     * that rebuilding does not look like a user choice.
     */
    protected ActionListener          m_xlinkRoleListener;

	// Selected弧色
	protected JComboBox m_cmbArcrole;
	/**
	 * Arcrole counterpart of m_xlinkRoleListener, detached in the same way during
	 * updateArcroleCandidates.
	 */
	protected ActionListener m_arcroleListener;
    /**
     * Button with the forward-search icon. It calls findRelationLinks with direction 1.
     */
    private JButton                   actionButton;
    /**
     * Button with the backward-search icon. It calls findRelationLinks with direction 2.
     */
    private JButton                   columnDeselectButton;
    /**
     * Two-list chooser inside columnSettingPanel: selected values are the shown columns,
     * unselected values the hidden ones.
     */
    private ListSelectionPanel        columnSelectionPanel;
    /**
     * Panel shown as the body of the column-setting OK/Cancel dialog.
     */
    private JPanel                    columnSettingPanel;
    /**
     * Opens the column-setting dialog.
     */
    private JButton                   columnSettingButton;
	
	//項目選択ボタン
	private JButton itemSelectionButton;
	
	//列フィルタ設定ボタン
	private JButton cancelButton;
	
	//角色选择数
	private JLabel xlinkRoleCountLabel;

    /**
     * Never null after initialize, which falls back to a new EditorView. It is replaced on
     * EDITORVIEW_CHANGED and passed on to the tree panel.
     */
    protected EditorView              m_editorView;
    /**
     * Shared with the link operator and the tree panel. Reassigned in all three places on
     * TAXONOMY_EDITABILITY_CHANGED.
     */
    protected TaxonomyEditability     m_editability;
	/** ヘッダ上のポップアップメニュー */
	private JPopupMenu columnPopupMenu ;
	/** ルートノードのポップアップメニュー */
	protected JPopupMenu rootNodePopup ;
	/** 役割ノードのポップアップメニュー */
	protected JPopupMenu roleNodePopup ;

    // LinkTreeTableのNODE用のPopupMenu
    protected JPopupMenu linkNodePopup;			// リンクノード用
	
	/**
	 * The role and link menu items below are enabled or disabled by updateComponent after every
	 * selection change.
	 */
	protected AddXLinkRoleMenuItemInfo addXLinkRoleMenu;		// Role追加メニュー
	protected EditXLinkRoleMenuItemInfo editXLinkRoleMenu;		// Role編集メニュー
	protected RemoveXLinkRoleMenuItemInfo removeXLinkRoleMenu;	// Role削除メニュー
	protected AddLinkMenuItemInfo addLinkMenu;					// リンク追加メニュー
	protected RemoveLinkMenuItemInfo removeLinkMenu; 			// リンク削除メニュー

	/**
	 * Gathers link-info add commands for the selected link nodes into one sequence command.
	 */
	protected DefaultMenuItemInfo m_addLinkInfo;	
	/**
	 * Counterpart that removes the link information.
	 */
	protected DefaultMenuItemInfo m_removeLinkInfo;
	/**
	 * Copies a tuple's relation link into its content model.
	 */
	protected DefaultMenuItemInfo m_rlToCM;
	/**
	 * Rebuilds a tuple's relation-link children from its content model.
	 */
	protected DefaultMenuItemInfo m_cmToRL;
	/**
	 * Applies the content-model copy to every qualifying node under the selection.
	 */
	protected DefaultMenuItemInfo m_rlsToCMs;
	/**
	 * Expands the selected node together with its subtree.
	 */
	protected ExpandTreeMenuItemInfo expandMenu;				//ツリーを開く
	/**
	 * Collapses the selected node together with its subtree.
	 */
	protected CollapseTreeMenuItemInfo collapseMenu;			//ツリーを閉じる
	/**
	 * Publishes the selected link's element declaration as an editor selection.
	 */
	protected FindMenuItemInfo findMenuInfo;
    /**
     * Editor-wide "select related links" check item, reused if another pane already registered it.
     * When it is on, or when this pane is not a RelationLinkEditorPane, element selections from
     * elsewhere select the matching nodes here.
     */
    private DefaultCheckBoxMenuItemInfo
                                      checkBoxMenuInfo;
    /**
     * Editor-wide "select related elements" check item. When it is on, a selection change in a
     * RelationLinkEditorPane publishes the selected link's element back to the editor.
     */
    private DefaultCheckBoxMenuItemInfo
                                      displayedColumnsMenuInfo;
	/**
	 * Runs the UpdateOrderAttrFunction for the selected role or link.
	 */
	protected DefaultMenuItemInfo m_updateOrderInfo;

	/**
	 * Enabled only when the header popup was opened over a LinkColumnBase for which the tree panel
	 * offers a value-selection dialog.
	 */
	private JMenuItem columnFilterSettingItem;
    /**
     * Selected means the link-information panel is visible. It is kept in step with
     * DisplayOptionModel in both directions.
     */
    private JToggleButton             toggleButton;
    /**
     * Rebuilt from the selected node on every treeSelectionChanged call and fired as this pane's
     * selection.
     */
    private LinkModel                 linkModel;
    /**
     * Last element selection received while the pane was showing. addLink checks whether it
     * carries several declarations.
     */
    private ElementDeclModel          elementDeclModel;
    /**
     * Element selection that arrived while the pane was hidden or before a taxonomy was loaded.
     * selectPendingElement replays it, and a role-type selection discards it.
     */
    private ElementDeclModel          notShowingElementDeclModel;
    /**
     * May be null if the editor has no such option model; every use checks for null.
     */
    private DisplayOptionModel        displayOptionModel;
    /**
     * Its flags are copied into the link operator by applyFileOptions.
     */
    private FileOptionModel           fileOptionModel;
	/** 既定役割 */
	protected DefaultRoleOptionModel m_defRoleOption ;
	/**
	 * Passed to the link operator both as a default-value resolver and as its option model.
	 */
	protected DefaultValueOptionModel m_defValueOption;

	/**
	 * Collects commands from the tree panel and runs them singly or as one sequence.
	 */
	protected CommandListener m_comListener;
    /**
     * Shared by both candidate refreshes; each refresh reloads it for the current taxonomy set.
     */
    protected RoleExtractor           m_roleExtractor = new RoleExtractor();

    /**
     * Columns accepted in the last dialog, in display order. A cancelled dialog is reset to this
     * list, and EachProperty saves it by column name.
     */
    private List                      selectedColumns;
    /**
     * Holds the columns not displayed (the unselected values), not the initial default set.
     */
    private List                      defaultColumns;
    /**
     * Fixed columns that are always shown. The add and remove strategies ignore them and
     * MyListSelectionPanel does not enable buttons for them.
     */
    private List                      columnCandidates;
    /**
     * Header column under the last header popup, or null when that column has no value-selection
     * dialog.
     */
    private LinkColumnBase            linkColumn;
	/**
	 * x coordinate of the last header popup click, used to place the value-selection dialog.
	 */
	private int firstColumnIndex;
	/**
	 * y coordinate of the same click.
	 */
	private int columnIndex;
	private int dialogFlags;
    /**
     * Built lazily from every RoleResolveFunction registered with the editor's function manager.
     */
    private RoleResolveFunction       roleResolveFunction;
    /**
     * Built lazily from every UserLinkNameResolveFunction registered with the editor's function
     * manager.
     */
    private UserLinkNameResolveFunction
                                      userLinkNameResolveFunction;
    /**
     * Created in addListeners. It sees each model event first and reports whether a sequence
     * command is still running.
     */
    private SequenceCommandSupporter  sequenceCommandSupporter;

	/**
	 * Also serves as the edit flag: it decides whether drag-and-drop is registered, whether the
	 * delete key removes links, whether edit items appear in popups and whether copy support is
	 * attached.
	 */
	private boolean dragAndDropEnabled = true;	// ドラッグ＆ドロップの可用性

	/**
	 * LinkInformationModel replacements queued while a sequence command runs and flushed in
	 * sequenceEnded.
	 */
	private List pendingLinkInformationModels = new ArrayList();
	
	/**
	 * Creates an editable pane. Components are built later, in init().
	 */
	protected LinkEditorPane(){
		this(true);
	}

	/**
	 * Only stores the flag. Nothing is built until init(), so the flag must be chosen before that.
	 */
	protected LinkEditorPane(boolean dragAndDropEnabled){
		this.dragAndDropEnabled = dragAndDropEnabled;
	}

	/**
	 * Repaints the split pane, which exists only after init().
	 */
	public void repaint() {
		m_panel.repaint();
	}

	/**
	 * The order matters: initPanels creates the tree panel, buttons and operator that initialize
	 * and addListeners use, and createMenus comes last because updateComponent and the popups need
	 * the menu fields.
	 */
	public void init(){
		initPanels();
		initialize();
		addListeners();
		createMenus();
		
		// 環境プロパティを登録する
		final Editor editor = getParent();
		
		// Every link editor pane registers under this one key, so the two select-related check
		// states are loaded and saved as one shared setting.
		editor.getConfigurableComponentManager()
			.addConfiguableComponent(
					"core.taxeditor.linkeditor", 
					new SharedProperty());
		
		// Registered under this pane's id, so each pane keeps its own column layout.
		editor.getConfigurableComponentManager()
			.addConfiguableComponent(
					getId(), 
					new EachProperty());
	}
	
	/**
	 * Builds every component of the pane and the shared operator. Must run before initialize,
	 * which configures the operator and tree panel created here.
	 */
	private void initPanels(){
		final Editor editor = getParent();
		
		// Shares one operator per LinkOperatorType across panes. If the editor already holds one
		// it is reused and its source switched to this pane; otherwise the new one is stored for
		// later panes.
		m_linkOperator = createLinkOperator();
		
		// 登録済みのリンクオペレータがあればそれを使い、なければ登録する
		LinkOperatorType type = m_linkOperator.getLinkOperatorType();
		if(editor.getProperty(type) != null){
			m_linkOperator = (LinkOperator)editor.getProperty(type);
			m_linkOperator.setSource(this);
		}else{
			editor.setProperty(type, m_linkOperator);
		}
		
		// 編集対象となるモデルの新規生成
		linkModel = createLinkModel(null);
		// Created before the tree panel so initTreeTable can hand it to m_treePanel.
		m_comListener = new MyCommandListener();
		m_treePanel = createLinkTreeTablePanel(m_linkOperator);
		// 400 x 500 pixels is the starting size of the tree-table area before the split pane lays
		// it out.
		m_treePanel.setPreferredSize(new Dimension(400, 500));
		m_treePanel.setSize(new Dimension(400, 500));
		
		/** ツリーテーブルの設定 start */
		initTreeTable();
		/** ツリーテーブルの設定 end */
		
		/** Role選択の設定 start */
		//Role选择画面
		JPanel selectPanel = createRoleSelectionPanel();
		
		//Role选择画面按钮面板
		JPanel selectPanelButtons = createColumnButtonPanel();
		
		// Filter combos in the centre and the column buttons on the east, placed above the tree
		// table.
		JPanel rolePanel = new JPanel(new BorderLayout());
		//リンクとアークの属性が選択可能なコンボボックスを追加
		rolePanel.add(selectPanel, "Center");
		rolePanel.add(selectPanelButtons, "East");
		/** Role選択の設定 end */
		
		/** 列選択の設定 start */
		initColumnSelection();
		/** 列選択の設定 end */
		
		/** リンク&プロパティ表示画面の設定 start */
		m_panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Combines the role filters (north), the tree table (centre) and the button strip (south)
		// in the split pane's top half.
		JPanel upPanel = new JPanel(new BorderLayout());
		m_panelForButtons = new JPanel(new BorderLayout());
		
		// ボタンパネルにボーダーをつける
		m_panelForButtons.setBorder(new EtchedBorder());
		
		// Centred flow, 5 px horizontal and 3 px vertical gaps.
		JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
		// A 1x3 grid: forward search, backward search and the toggle, or the toggle alone when
		// find is disabled for this linkbase type.
		JPanel finds = new JPanel(new GridLayout(1,3));
		

		// The link-info editor follows the same edit flag as this pane.
		m_liePane = new LinkInfoEditorPane(dragAndDropEnabled);
		// Allows the owning linkbase of the edited link information to be changed.
		m_liePane.setOwnerLinkbaseChangable(true);
		
		//toggleボタンを追加
		toggleButton = new JToggleButton();
		
		// アイコンの設定
		toggleButton.setIcon(Icons.UP_ICON);
		// The DOWN icon marks the selected state, which is the state with the bottom panel shown.
		toggleButton.setSelectedIcon(Icons.DOWN_ICON);
		toggleButton.setSelected(true);
		toggleButton.setToolTipText(MessageCreator.createMessage("taxeditor.menu.showHideLinkInfoDesc"));
		// 20 x 20 px, matching the search buttons.
		toggleButton.setPreferredSize(new Dimension(20, 20));
				
		//「前方検索」ボタン
		actionButton = new JButton(Icons.SEARCH_FORWARD_ICON);
		
		//「後方検索」ボタン
		columnDeselectButton = new JButton(Icons.SEARCH_BACKWARD_ICON);
		
		// Both search buttons are sized 20 x 20 px like the toggle.
		actionButton.setPreferredSize(new Dimension(20, 20));
		columnDeselectButton.setPreferredSize(new Dimension(20, 20));
		
		// Tooltips come from the swing bundle registered in the static block.
		actionButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
		columnDeselectButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
		
		// 前方検索と後方検索を指定
		if(isFindLinkEnabled()){
			// The search buttons are added only when the subclass enables link finding. They still
			// exist, so addListeners can attach to them either way.
			finds.add(actionButton);
			finds.add(columnDeselectButton);
		}
		
		finds.add(toggleButton);
		rightButtons.add(finds);
		
		// 角色選択数表示字段を作成
		xlinkRoleCountLabel = new JLabel();
		// Safe this early because m_treePanel and its root node already exist.
		updateXLinkRoleCount();
		
		m_panelForButtons.add("East", rightButtons);
		m_panelForButtons.add("West", xlinkRoleCountLabel);
		
		// The link-info editor reacts to this linkbase type only.
		m_liePane.setReactLinkType(getLinkbaseType());
		
		// Registering with the editor lets the link-info pane receive editor events like any other
		// pane.
		editor.addPane(m_liePane);
		m_cardLayoutForBottom = new CardLayout();
		m_panelForBottom = new JPanel(m_cardLayoutForBottom);
		// Top half of the split pane.
		m_panel.add(upPanel, JSplitPane.TOP);
  		upPanel.add("North", rolePanel);
  		upPanel.add("Center", m_treePanel);
  		upPanel.add("South", m_panelForButtons);
  		// The link-info component is the only card placed in the bottom panel here.
  		m_panelForBottom.add("linkInfo", m_liePane.getComponent());
  		m_panel.add(m_panelForBottom, JSplitPane.BOTTOM);
  		// The initial divider position is 220 px. hideBottomPanel records the current position so
  		// showBottomPanel can restore it.
  		m_panel.setDividerLocation(220);  

  		//tool tip
  		ToolTipManager.sharedInstance().registerComponent(toggleButton);
  		
  		/** リンク&プロパティ表示画面の設定 end */
		
  		linkModifier = createLinkModifier();
	}

	/**
	 * Builds the column-setting panel and its buttons, collects the tree panel's fixed columns as
	 * columnCandidates and applies the default column layout through resetTableColumns.
	 */
	private void initColumnSelection() {
		// 列設定パネル
		columnSettingPanel = new JPanel(new BorderLayout());
		
		JPanel columnNamePanel = new JPanel(new GridLayout(1,2));
		columnNamePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns")));
		columnNamePanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns")));
		
		// Moves requested from the chooser go through addSelectedValue and removeSelectedValue,
		// which leave fixed columns where they are.
		columnSelectionPanel = new MyListSelectionPanel(new ListItemSelectionStrategy(){
			/** (非 Javadoc)
			 * @see com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy#selectItem(com.belnonex.xml.xbrl.swing.list.ListSelectionPanel, java.lang.Object)
			 */
			public void selectItem(ListSelectionPanel dialog, Object item) {
				addSelectedValue(dialog, item);
			}

			/** (非 Javadoc)
			 * @see com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy#unselectItem(com.belnonex.xml.xbrl.swing.list.ListSelectionPanel, java.lang.Object)
			 */
			public void unselectItem(ListSelectionPanel dialog, Object item) {
				removeSelectedValue(dialog, item);
			}
		});
		
		
		//Listのレンダラを変更
		final TableColumnSelectionListCellRenderer translationListCellRender = 
			new TableColumnSelectionListCellRenderer();
		
		// One renderer instance serves both lists, so grayed columns look the same on both sides.
		columnSelectionPanel.getSelectedListComponent().getListComponent().setCellRenderer(translationListCellRender);
		columnSelectionPanel.getUnselectedListComponent().setCellRenderer(translationListCellRender);
		
		// Selection changes in the shown-columns list are forwarded to columnSelectionChanged.
		columnSelectionPanel.getSelectedListComponent().getListComponent().addListSelectionListener(new ListSelectionListener(){
			/** (非 Javadoc)
			 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
			 */
			public void valueChanged(ListSelectionEvent e){
				LinkEditorPane.columnSelectionChanged(LinkEditorPane.this);
			}
		});
		
		JPanel buttonPanel = new JPanel();
		//列設定ボタン
		cancelButton = new JButton(
				MessageCreator.createMessage("taxeditor.label.columnFilterSetting"));
		// This button, labelled with the column-filter-setting key, calls
		// applyColumnFilterSetting. It starts disabled.
		cancelButton.addActionListener(new ActionListener(){
			/** (非 Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e){
				LinkEditorPane.applyColumnFilterSetting(LinkEditorPane.this);
			}
		});
		cancelButton.setEnabled(false);
		
		//初期状態に戻すボタン
		JButton initButton = new JButton(MessageCreator.createMessage("taxeditor.label.initStatus"));
		// Moves both lists back to the tree panel's defaults. Nothing reaches the table until the
		// dialog is accepted.
		initButton.addActionListener(new ActionListener(){
			/** (非 Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e){
				LinkEditorPane.getColumnSelectionPanel(LinkEditorPane.this)
					.setValues(LinkEditorPane.this.getDefaultTableColumns());
				LinkEditorPane.getColumnSelectionPanel(LinkEditorPane.this)
					.setUnselectedValues(LinkEditorPane.this.getDefaultUnTableColumns());
			}
		});
		
		//各ボタンのパネルを追加
		buttonPanel.add(cancelButton);
		// Button row at the bottom of the column-setting panel.
		buttonPanel.add(initButton);
		
		//各種パネルを列設定パネルに追加
		columnSettingPanel.add(columnNamePanel, "North");
		columnSettingPanel.add(columnSelectionPanel, "Center");
		// The chooser fills the centre between the header labels and the button row.
		columnSettingPanel.add(buttonPanel, "South");
		
		//列リストを追加
		columnCandidates = new ArrayList();
		//固定列
		columnCandidates.addAll(m_treePanel.getFixedTableColumns());
		
		//初期状態の列テーブルに設定
		resetTableColumns();
	}

	/**
	 * Returns the east-side buttons for the filter area. The item-selection button is created in
	 * every case, because listeners and updateSystemIdEditButton use it, but it is added only when
	 * CommonConstants.CONSORTIUM_FUNCTION_ENABLED is set.
	 */
	private JPanel createColumnButtonPanel() {
		JPanel selectPanelButtons = new JPanel();
		
		// 選択したxlinkRole表示的ボタンを作成
		itemSelectionButton = new JButton(
				Icons.ITEM_SELECTION_ICON);
		itemSelectionButton.setToolTipText(
				MessageCreator.createMessage("taxeditor.label.columnFilterSetting"));
		itemSelectionButton.setPreferredSize(new Dimension(20, 20));
		
		//コンソーシアム機能が有効な場合のみ設定
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
			selectPanelButtons.add(itemSelectionButton);
		// Starts disabled; updateSystemIdEditButton enables it once a system-id column with a
		// value dialog is shown.
		itemSelectionButton.setEnabled(false);
		
		//列表示の設定ボタンを追加
		columnSettingButton = new JButton(
				Icons.TABLE_SETTING_ICON);
		columnSettingButton.setToolTipText(
				MessageCreator.createMessage("taxeditor.button.columnSetting"));
		columnSettingButton.setPreferredSize(new Dimension(20, 20));
		// The column-setting button is always shown.
		selectPanelButtons.add(columnSettingButton);
		return selectPanelButtons;
	}

	/**
	 * Builds the two filter rows (xlink role and arcrole). Each combo gets an action listener kept
	 * in a field, a mouse listener that refreshes candidates on hover, and a renderer that shows
	 * the editor view's display string.
	 */
	private JPanel createRoleSelectionPanel() {
		/****************************selectPanel start ****************************/
//		ロールの選択画面説明
		JLabel xlinkRoleLabel = new JLabel(
				MessageCreator.createMessage("taxeditor.label.xlinkRole"));
		
		//Selected色列表
		m_cmbXLinkRole = new JComboBox();
	
		ItemSelectionComboBoxPanel xlinkRolePanel; 
		xlinkRolePanel = 
			new ItemSelectionComboBoxPanel(m_cmbXLinkRole);
		
		//xlinkRole用のパネル
		JPanel roles = new JPanel(new BorderLayout());
		roles.add(xlinkRoleLabel, "West");
		roles.add(xlinkRolePanel, "Center");
		
		// Selecting a role calls xlinkRoleSelected. The listener is detached while candidates are
		// rebuilt, so rebuilding does not trigger it.
		m_xlinkRoleListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LinkEditorPane.xlinkRoleSelected(LinkEditorPane.this);
			}
		};
		
		// Registered here and detached and reattached only inside updateXLinkRoleCandidates.
		m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);

		// 角色选择的情况
		m_cmbXLinkRole.addMouseListener(new MouseAdapter() {
			// Candidates are refreshed whenever the mouse enters the combo, so roles added since
			// the last refresh appear before the list is opened.
			public void mouseEntered(MouseEvent me) {
				// 再设定角色清单
				updateXLinkRoleCandidates();
			}
		});

		// 更改所列出的角色。
		m_cmbXLinkRole.setRenderer(new DefaultListCellRenderer() {
			// The empty string, always item 0, is rendered as "all". Other values go through
			// m_editorView.getXLinkRoleString, and when the shown text differs from the raw URI,
			// the raw URI becomes the tooltip.
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

				super.getListCellRendererComponent(
					list,
					value,
					index,
					isSelected,
					cellHasFocus);
				// The renderer component is reused for every cell, so the tooltip from the
				// previous cell must be cleared.
				setToolTipText(null);
				
				// 空文字の場合は「すべて」を表示
				if (value instanceof String
					&& ((String) value).length() == 0) {
						
					setText(MessageCreator.createMessage("common_xwand.filterAll"));
				} 
				else if (value != null && value.toString() != null) {
					// The operator or the view may still be null while the first items are
					// rendered; each null case falls back to the raw value.
					TaxonomySet taxoSet = (
						m_linkOperator == null)
							? null
							: m_linkOperator.getTaxonomySet();
					String role = value.toString();
					role = (m_editorView == null)
							? role
							: m_editorView.getXLinkRoleString(taxoSet, role);
					setText(role);
					if(! XBRLUtils.equals(role, value.toString())){
						setToolTipText(value.toString());
					}
				}
				return this;
			}
		});

		//アークロールのコンボボックスを表示する
		JLabel arcRoleLabel = new JLabel(
				MessageCreator.createMessage("taxeditor.label.arcrole"));
		
		//Selected弧列表
		m_cmbArcrole = new JComboBox();
	
		ItemSelectionComboBoxPanel arcRolePanel = new ItemSelectionComboBoxPanel(
			m_cmbArcrole);
		
		//arcrole用のパネル
		JPanel arcroles = new JPanel(new BorderLayout());
		arcroles.add(arcRoleLabel, "West");
		arcroles.add(arcRolePanel, "Center");
		
		// Selecting an arcrole calls arcroleSelected.
		m_arcroleListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LinkEditorPane.arcroleSelected(LinkEditorPane.this);
			}
		};
		// Detached and reattached only inside updateArcroleCandidates.
		m_cmbArcrole.addActionListener(m_arcroleListener);
		
		// 选择弧的情况
		m_cmbArcrole.addMouseListener(new MouseAdapter() {
			// Same hover refresh as the role combo, for arcroles.
			public void mouseEntered(MouseEvent me) {
				// 更新弧的清单
				updateArcroleCandidates();
			}
		});

		// 更改所列出的弧色。
		m_cmbArcrole.setRenderer(new DefaultListCellRenderer() {
			// Same scheme as the role renderer, but the display string comes from
			// getArcroleString.
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

				super.getListCellRendererComponent(
					list,
					value,
					index,
					isSelected,
					cellHasFocus);
				setToolTipText(null);
				
				// 空文字の場合は「すべて」を表示
				if (value instanceof String
					&& ((String) value).length() == 0) {
						
					setText(MessageCreator.createMessage("common_xwand.filterAll"));
				} 
				else if (value != null && value.toString() != null) {
					TaxonomySet taxoSet =
						(m_linkOperator == null)? null : m_linkOperator.getTaxonomySet();
					String role = value.toString();
					// Without an editor view the raw arcrole URI is shown unchanged.
					role = (m_editorView == null)? role : m_editorView.getArcroleString(taxoSet, role);
					setText(role);
					// 表示名が元の値と異なる場合は元の値をツールチップに表示
					if(! XBRLUtils.equals(role, value.toString())){
						setToolTipText(value.toString());
					}
				}
				return this;
			}
		});
	
		// 保持相同的尺寸
		SwingUtils.arrangePreferredSize(new JComponent[]{xlinkRoleLabel,arcRoleLabel});

		// Two rows: roles on top, arcroles below.
		JPanel selectPanel = new JPanel(new GridLayout(2,1));
		selectPanel.add(roles);
		selectPanel.add(arcroles);

		/****************************selectPanel end ****************************/
		return selectPanel;
	}
	
	/**
	 * Wires the tree table: the transfer handler for paste and clipboard, the command listener,
	 * drag-and-drop when editing is enabled, and a tree selection listener.
	 */
	private void initTreeTable(){
		m_treeTable = m_treePanel.getJTreeTable();
		// Installed whether or not drag-and-drop is enabled, because clipboard copy and paste in
		// LinkTreeTableCopySupport also go through this handler.
		m_treeTable.setTransferHandler(new LinkTreeTableTransferHandlerEx());
		
		// デフォルトのコマンドリスナを登録(操作の実行用のリスナ)
		m_treePanel.setCommandListener(m_comListener);
		
		// The DropTarget is never stored: the AWT DropTarget constructor attaches it to
		// m_treeTable, with active set to true.
		if(dragAndDropEnabled){
			/** ドロップの宣言 start */
			DropTargetListener myDropTargetListener = createDropTargetListener();
			new DropTarget(
					m_treeTable, 
					DND_ACTIONS,
					myDropTargetListener, 
					true);
			/** ドロップの宣言 end */
	
			/** ドラッグの宣言 start */
			CursorDragSourceListener myDragSourceListener = new CursorDragSourceListener();
			
			// The gesture listener starts drags with the CursorDragSourceListener, which handles
			// the drag cursor.
			MyDragGestureListener myDragGestureListener
				= new MyDragGestureListener(
					myDragSourceListener);
			// ドラッグの認識オブジェクトを作成
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
					m_treeTable,
					DND_ACTIONS, 
					myDragGestureListener);
			/** ドラッグの宣言 end */
		}

		// Selection is read from this JTree, not from the table's row selection.
		m_tree = m_treeTable.getTree();
		m_tree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener() {
				// Events that only remove paths are ignored, so each selection refresh runs on
				// events that add a path.
				public void valueChanged(TreeSelectionEvent e) {
					// 選択された場合のみ
					if (e.isAddedPath() == true) treeSelectionChanged();
				}
			});
	}

    /**
     * Reads editor-level settings into the pane. It falls back to a new EditorView and a new
     * TaxonomyEditability when the editor has none, then applies the display, file, default-role,
     * default-value and regex options.
     */
    private void initialize() {
        // Editor
        Editor editor = getParent();

        // EditorView
        m_editorView = TEUtils.getEditorView(editor);
        // A fresh EditorView keeps every later m_editorView call free of null checks.
        if (m_editorView == null) {
            m_editorView = new EditorView();
        }

        m_treePanel.setEditorView(m_editorView);

        // EditabilityModel
        TaxonomyEditabilityModel teModel = (TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);
        // A fresh TaxonomyEditability is used when the editor publishes no editability model.
        if (teModel != null) {
            m_editability = teModel.getTaxonomyEditability();
        }
        else {
            m_editability = new TaxonomyEditability();
        }

        // LinkOperatorへ設定
        m_linkOperator.setTaxonomyEditability(m_editability);

        // The operator and the tree panel share this same editability object.
        m_treePanel.setTaxonomyEditability(m_editability);

        // May be null; syncLinkInformationToggle and the toggle code check for that.
        displayOptionModel = (DisplayOptionModel)editor.getOptionManager().getOptionModel(DisplayOptionModel.TYPE);

        // Can hide the bottom panel right away when the display option has link information turned
        // off.
        syncLinkInformationToggle();

        fileOptionModel = (FileOptionModel)editor.getOptionManager().
                          getOptionModel(FileOptionModel.TYPE);

        // Copies the file-option flags into the operator if the model exists.
        applyFileOptions();

        m_defRoleOption = (DefaultRoleOptionModel)editor.getOptionManager().
                          getOptionModel(DefaultRoleOptionModel.TYPE);
        // Hands the default-role option to the operator.
        applyDefaultRoleOption();

        m_defValueOption = (DefaultValueOptionModel)editor.getOptionManager().
                           getOptionModel(DefaultValueOptionModel.TYPE);
        // Hands the default-value option to the operator as resolver and as model.
        applyDefaultValueOption();
        // マッチング設定変更
        m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().
                getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(editor));
    }

    /**
     * 各種リスナーの登録を行います。
     */
    private void addListeners() {

        // Editor
        Editor editor = getParent();

        // From here on every editor model event reaches eventOccurred and every selection reaches
        // modelSelectionChanged, including those this pane fires itself.
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);

        // Delete removes the selected links and roles only in an editable pane.
        m_treeTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode()==KeyEvent.VK_DELETE) {
                    if (dragAndDropEnabled) {
                        removeLinks();
                    }
                }
            }

        });

        // Shows or hides the link-info panel and updates the display option.
        toggleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                toggleLinkInformation();
            }

        });

        // With Shift held, the search starts from the selected relation link's anchor; otherwise
        // it starts from the operator's current element declaration.
        actionButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                findRelationLinks((short) 1, (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
            }
        });

        // Same as the forward button, with direction 2.
        columnDeselectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                findRelationLinks((short) 2, (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
            }
        });

        // Opens the column-setting dialog.
        columnSettingButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showColumnSettingDialog();
            }
        });

        // Calls selectLabel.
        itemSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectLabel();
            }
        });

        // Both press and release are handled because the popup trigger fires on different events
        // on different platforms; showPopupMenuForHeader ignores events that are not triggers.
        m_treeTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenuForHeader(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenuForHeader(e);
            }

        });
        // Clicks on the tree table's parent component also open the header popup, located by the
        // click's x coordinate.
        m_treeTable.getParent().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenuForHeader(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenuForHeader(e);
            }
        });

        // A double click publishes the link's element declaration; popups are handled on press and
        // release as for the header.
        m_treeTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // ダブルクリックで要素検索を実行
                if (e.getClickCount() == 2) {
                    fireFindElement();
                }
            }

            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenu(e);
            }
        });

        // Showing the component calls onComponentShown.
        getComponent().addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                onComponentShown();
            }
        });

        // Created after the editor listeners above, but before any event that arrives once this
        // method returns.
        sequenceCommandSupporter = new SequenceCommandSupporter();
        sequenceCommandSupporter.setExecutor(this);
    }

    /**
     * メニュー作成
     */
    private void createMenus() {
        // Builds the menu item infos with their executors, the shared View check items, the header
        // popup, and the root, role and link node popups. Which edit items are included depends on
        // the edit flag and the linkbase type.
        addXLinkRoleMenu = new AddXLinkRoleMenuItemInfo();
        addXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                addXLinkRole();
            }
        });
        editXLinkRoleMenu = new EditXLinkRoleMenuItemInfo();
        editXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                editXLinkRole();
            }
        });
        removeXLinkRoleMenu = new RemoveXLinkRoleMenuItemInfo();
        removeXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                removeXLinkRole();
            }
        });
        addLinkMenu = new AddLinkMenuItemInfo();
        addLinkMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                addLink();
            }
        });
        removeLinkMenu = new RemoveLinkMenuItemInfo();
        removeLinkMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                removeLinks();
            }
        });
        expandMenu = new ExpandTreeMenuItemInfo();
        expandMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                expandSelectedNode();
            }
        });
        collapseMenu = new CollapseTreeMenuItemInfo();
        collapseMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                collapseSelectedNode();
            }
        });
        findMenuInfo = new FindMenuItemInfo();
        findMenuInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                fireFindElement();
            }
        });

        // LinkInfo付与/削除
        m_addLinkInfo = new AddLinkInfoMenuItemInfo();
        // The link-info and content-model executors catch any exception and show its message in a
        // dialog, so a failed menu action does not propagate into the menu framework.
        m_addLinkInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    addLinkInfo();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });
        m_removeLinkInfo = new RemoveLinkInfoMenuItemInfo();
        m_removeLinkInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    removeLinkInfo();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }

            }

        });
        // RLtoCM
        m_rlToCM = new RLToCMMenuItemInfo();
        m_rlToCM.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    overwriteContentModel();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });
        // CMtoRL
        m_cmToRL = new CMToRLMenuItemInfo();

        m_cmToRL.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    overwriteRelationLink();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });

        // RLstoCMs
        m_rlsToCMs = new RLSToCMSMenuItemInfo();
        m_rlsToCMs.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo info) {
                try {
                    copyLinksToContentModel();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);
                }
            }

        });

        // UpdateOrderAttr
        m_updateOrderInfo = new UpdateOrderAttrMenuItemInfo();
        m_updateOrderInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                try {
                    applyOrderAttr();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(),
                                                    e.getMessage(),
                                                    0);

                }
            }

        });

        // MenuItemInfo作成
        Editor editor = getParent();
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
        menuProvider.addMenu(viewMenuInfo);
        MenuManager menuManager = editor.getMenuManager();
        // check box
        checkBoxMenuInfo = (SelectRelatedLinksMenuItemInfo)menuManager.
                getMenuItemInfoById("menu.edit.selectRelatedLinks");
        // When no pane has registered the check item yet, one is created, starts unchecked and
        // joins the new View menu.
        if (checkBoxMenuInfo == null) {
            checkBoxMenuInfo = new SelectRelatedLinksMenuItemInfo();
            viewMenuInfo.addChild(checkBoxMenuInfo);
            checkBoxMenuInfo.setState(false);
        }
        // check box
        displayedColumnsMenuInfo = (SelectRelatedElementsMenuItemInfo)menuManager.
                getMenuItemInfoById("menu.edit.selectRelatedElements");
        // The related-elements check item is handled the same way.
        if (displayedColumnsMenuInfo == null) {
            displayedColumnsMenuInfo = new SelectRelatedElementsMenuItemInfo();
            viewMenuInfo.addChild(displayedColumnsMenuInfo);
            displayedColumnsMenuInfo.setState(false);
        }
        // The provider is registered only if it gained a child, so a second link pane adds no
        // duplicate View menu.
        if (viewMenuInfo.getChildCount() > 0) {
            menuManager.addMenuProvider(menuProvider);
        }

        //columnPopupMenu作成
        columnPopupMenu = new JPopupMenu();
        // Header popup item that opens the column-setting dialog.
        JMenuItem columnSettingMenuItem = new JMenuItem(MessageCreator.
                createMessage("taxeditor.label.columnSetting"));
        columnSettingMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showColumnSettingDialog();
            }
        });
        columnPopupMenu.add(columnSettingMenuItem);
        columnFilterSettingItem = new JMenuItem(MessageCreator.createMessage(
                "taxeditor.label.columnFilterSetting"));
        // Calls showColumnFilterSettings. showPopupMenuForHeader enables it per column.
        columnFilterSettingItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                showColumnFilterSettings();
            }
        });
        columnPopupMenu.add(columnFilterSettingItem);

        // Treeにポップアップメニューを付加する
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((
                JComponent)getComponent());
        // RoleTree上
        if (dragAndDropEnabled) {
			// Root-node popup. Its edit items appear only in an editable pane.
			creator.addMenuItem(addXLinkRoleMenu);
			// Linkbase types 1, 2 and 3 get the bulk content-model copy, and every type up to 3
			// gets the order update. The same tests recur in the role and link popups.
			if (this.getLinkbaseType() == 1
					|| this.getLinkbaseType() == 2
					|| this.getLinkbaseType() == 3) {
				creator.addSeparator();
				creator.addMenuItem(m_rlsToCMs);
			}
			if (getLinkbaseType() <= 3) {
				creator.addSeparator();
				creator.addMenuItem(m_updateOrderInfo);
			}
			creator.addSeparator();
		}
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        // clear() empties the creator, so each popup starts from an empty item list.
        rootNodePopup = creator.createPopupMenu();
        creator.clear();
        // RoleNode上
        if (dragAndDropEnabled) {
            // Role-node popup: role add, edit and remove, then link add.
            creator.addMenuItem(addXLinkRoleMenu);
            creator.addMenuItem(editXLinkRoleMenu);
            creator.addMenuItem(removeXLinkRoleMenu);
            creator.addSeparator();
            creator.addMenuItem(addLinkMenu);
			if (this.getLinkbaseType() == 1
					|| this.getLinkbaseType() == 2
					|| this.getLinkbaseType() == 3) {
				creator.addSeparator();
				creator.addMenuItem(m_rlsToCMs);
			}
			if (getLinkbaseType() <= 3) {
				creator.addSeparator();
				creator.addMenuItem(m_updateOrderInfo);
			}
			creator.addSeparator();
		}
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        // Role-node popup done; the creator is cleared again before the link-node popup.
        roleNodePopup = creator.createPopupMenu();
        creator.clear();
        // LinkNode上
        if (dragAndDropEnabled) {
            // Link-node popup: link add and remove, link-info add and remove, then the per-tuple
            // content-model items for types 1 to 3.
            creator.addMenuItem(addLinkMenu);
			creator.addMenuItem(removeLinkMenu);
			creator.addSeparator();
			creator.addMenuItem(m_addLinkInfo);
            creator.addMenuItem(m_removeLinkInfo);
			if (this.getLinkbaseType() == 1
					|| this.getLinkbaseType() == 2
					|| this.getLinkbaseType() == 3) {
				creator.addSeparator();
				creator.addMenuItem(m_rlToCM);
				creator.addMenuItem(m_cmToRL);
			}
			if (getLinkbaseType() <= 3) {
				creator.addSeparator();
				creator.addMenuItem(m_updateOrderInfo);
			}
			creator.addSeparator();
		}
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        creator.addSeparator();
        // Find appears only in the link-node popup, because only link nodes carry an element
        // declaration to publish.
        creator.addMenuItem(findMenuInfo);

        linkNodePopup = creator.createPopupMenu();
        creator.clear();

        // Copy and paste items are appended to each popup only in an editable pane. Each
        // LinkTreeTableCopySupport instance attaches itself to its popup in its constructor.
        if (dragAndDropEnabled) {
            rootNodePopup.addSeparator();
            new LinkTreeTableCopySupport(rootNodePopup);
            roleNodePopup.addSeparator();
            new LinkTreeTableCopySupport(roleNodePopup);
            linkNodePopup.addSeparator();
            new LinkTreeTableCopySupport(linkNodePopup);
        }
    }

    /**
     * The split pane built in initPanels; null before init().
     */
    public Component getComponent() {
        return m_panel;
    }

    /**
     * Returns the same flag that controls drag-and-drop.
     */
    public boolean isEditable() {
        return dragAndDropEnabled;
    }

    /**
     * Changing the flag after init() affects the delete key, the transfer handler and the
     * tree-selection checks. Drop registration and popup contents keep their init-time state.
     */
    public void setEditable(boolean editable) {
        dragAndDropEnabled = editable;
    }
	
	
	/**
	 * <p>
	 * エディタペインのモデルの選択イベントを処理します。
	 * </p>
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(Object, Model)
	 */
	public void modelSelectionChanged(Object obj, Model modelselected ) {
		// Selections this pane published itself (obj == this) are ignored, so fireFindElement does
		// not feed back into this method.
		if (modelselected.isModelTypeSupported(ElementDeclModel.TYPE) && obj != this) {
			m_treePanel.stopEditing();
			final ElementDeclModel elementModel = (ElementDeclModel)modelselected;
			// The selection is applied now only if a taxonomy is loaded and the pane is visible;
			// otherwise it is stored and replayed by selectPendingElement.
			if( m_linkOperator.getTaxonomySet() != null && getComponent().isShowing() ) {
				this.elementSelectionChanged( elementModel, isForceSelectEnabled( elementModel ) );
			}
			else {
				this.elementSelectionChangedNotShowing( elementModel );
			}
		} else if ((modelselected.isModelTypeSupported(AttrDeclModel.TYPE)
				|| modelselected.isModelTypeSupported(DerivedTypeModel.TYPE)
				|| modelselected.isModelTypeSupported(GroupDeclModel.TYPE)
				|| modelselected.isModelTypeSupported(AttrGroupDeclModel.TYPE))
				&& obj != this) {
			m_treePanel.stopEditing();
			if (m_linkOperator.getTaxonomySet() != null && getComponent().isShowing()) {
				// Selecting an attribute, type, group or attribute group clears the current
				// element (null) but keeps that model's force-select flag.
				this.elementSelectionChanged( null, isForceSelectEnabled( modelselected ) );
			}
			else {
				// A stored ElementDeclModel with a null declaration carries only the force flag to
				// the later replay.
				ElementDeclModel em = new ElementDeclModel(null);
				em.setForceSelectEnabled( isForceSelectEnabled( modelselected ) );
				this.elementSelectionChangedNotShowing(em);
			}
		} else if (modelselected.isModelTypeSupported(RoleTypeModel.TYPE)){
			// A role-type selection selects the top-level role nodes with that URI and drops any
			// pending element selection. A null role type is ignored.
			final RoleType roleType = ((RoleTypeModel)modelselected).getRoleType();
			if (null != roleType){
				m_treePanel.stopEditing();
				notShowingElementDeclModel = null;
				this.selectRoleNodes( roleType.getRoleURI() );
			}
		}
	}
	
	/**
	 * モデルが強制選択かどうかを返します。
	 * @param model モデル
	 * @return 強制選択ならtrue,そうでなければfalse
	 */
	protected boolean isForceSelectEnabled(final Model model) {
		// Only TaxonomySetModel instances carry a force flag; every other model counts as not
		// forced.
		if( model instanceof TaxonomySetModel ) {
			return ((TaxonomySetModel)model).isForceSelectEnabled();
		}
		return false;
	}

	
	/**
	 * <p>SequenceCommandの実行終了時に、
	 * 実行中に溜めたLinkInformationModelの置換をまとめて処理します。
	 * </p>
	 */
	public void sequenceEnded() {
		// Flushes the queued replacements in one linkInformationReplaced call. The finally block
		// empties the queue even if the handler throws, so stale entries are never flushed twice.
		if (pendingLinkInformationModels.size() > 0) {
			final int size = pendingLinkInformationModels.size();
			try {
				final LinkInformationModel[] infos = new LinkInformationModel[size];
				pendingLinkInformationModels.toArray(infos);
				this.linkInformationReplaced(infos);
			} finally {
				pendingLinkInformationModels.clear();
			} 
		}
	}
	

	
	/**
	 * <p>エディタペインのイベントを処理します。
	 * @see ModelEventListener#eventOccurred(Object, Model, ModelEventType)
	 */
	public void eventOccurred(final Object source, final Model model, final ModelEventType modeleventtype) 
	{
		//Sequence Commandが実行されているときは、必要な情報をSequenceCommandが終了した後にまとめて処理する
		//そのため、各種変更イベントの実行とTree構造の変更を抑制する
		sequenceCommandSupporter.eventOccurred(source, model, modeleventtype);
		
		// The sequence supporter sees the event before the branches below, so isSequenceEnded
		// already reflects it. The first else-if chain handles content changes; the second chain
		// further down can also match the same event.
		if ( modeleventtype.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| modeleventtype.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			// Only when the operator had no taxonomy before this event is a stored element
			// selection replayed, and only if the pane is visible.
			final boolean needResolve = m_linkOperator.getTaxonomySet() == null;
			// Taxonomyがロード、インポート、された場合
			taxonomyChanged((TaxonomySetModel)model);
			// The resolvers are built on first use and reused for later loads.
			m_linkOperator.setRoleResolver( getRoleResolveFunction() );
			m_linkOperator.setUserLinkNameResolver( getUserLinkNameResolveFunction() );
			if( needResolve && getComponent().isShowing() )
			{
				selectPendingElement();
			}
		} 
		else if ( modeleventtype.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
				|| modeleventtype.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)
				) {
			schemaChanged( (XMLSchemaModel)model );
		}
		else if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
			final XLinkRoleModificationModel roleModel = (XLinkRoleModificationModel) model;
			if (roleModel.getLinkbaseType() == getLinkbaseType()) {
				if (modeleventtype.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_ADDED)) {
					// A new role gets an empty list with initial capacity 5, unless the map
					// already has the role.
					if( !m_linkOperator.containsXLinkRole(roleModel.getXLinkRole()) )
					{
						if( m_linkOperator instanceof LinkOperatorImpl )
						{
							((LinkOperatorImpl)m_linkOperator).putMapXLinkRole(
									roleModel.getXLinkRole(), new ArrayList(5) );				
						}
					}
					m_treePanel.xlinkRoleAdded(roleModel.getXLinkRole());
				} else if (modeleventtype
						.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)) {
					// On a rename the old key is removed and the new key added, each only if
					// needed, so renaming to an existing role keeps that role's list.
					if( m_linkOperator instanceof LinkOperatorImpl )
					{
						final LinkOperatorImpl linkOption = (LinkOperatorImpl)m_linkOperator;
						if( m_linkOperator.containsXLinkRole( roleModel.getOldXLinkRole() ) )
						{
							linkOption.removeMapXLinkRole( roleModel
									.getOldXLinkRole() );				
						}
						if( !m_linkOperator.containsXLinkRole( roleModel.getXLinkRole() ) )
						{
							linkOption.putMapXLinkRole( roleModel.getXLinkRole(),
									new ArrayList(5)) ;
						}
					}
					m_treePanel.xlinkRoleChanged(
							roleModel.getOldXLinkRole(),
							roleModel.getXLinkRole());
					// With sorted roles, a renamed role may need a new position, so the whole tree
					// is rebuilt.
					if (m_editorView.isSortXLinkRoles()) {
						rebuildTree();
					}
				} else if (modeleventtype.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED)) {
					if( m_linkOperator.containsXLinkRole(roleModel.getXLinkRole()) )
					{
						if( m_linkOperator instanceof LinkOperatorImpl )
						{
							((LinkOperatorImpl)m_linkOperator).removeMapXLinkRole( roleModel
								.getXLinkRole() );
						}
					}
					m_treePanel.xlinkRoleRemoved(roleModel.getXLinkRole());
				}
				// Runs after any of the three role cases to restore the selection and refresh the
				// role count.
				updateTree_noModelChange();
			}
		} 
		else if ( modeleventtype.isEventTypeSupported(ArcModel.ARC_CHANGED) ) {
			// Arc events from other linkbase types are ignored.
			final ArcModel arcModel = (ArcModel)model ;
			final short linkbaseType = arcModel.getLinkModel().getLinkType();
			if( linkbaseType == getLinkbaseType() )
			{
				// An arcrole change refreshes the tree and, when the new arcrole differs from the
				// stored default for this taxonomy and linkbase type, stores it as the default and
				// broadcasts the option change.
				if( modeleventtype.isEventTypeSupported(ArcModel.ARC_ARCROLE_CHANGED) )
				{
					arcChanged( (ArcModel)model, true );
					final TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
					final Arc arc = arcModel.getArc();
					final String arcrole = null != arc ? arc.getArcrole() : null;
					if( null != arcrole && !arcrole.equals( m_defRoleOption.getDefaultArcrole( taxonomySet, linkbaseType ) ) )
					{
						m_defRoleOption.setDefaultArcrole( taxonomySet, linkbaseType, arcrole );
						dispatchDefaultRoleOptionModelEvent();
					}
				}
				else if( modeleventtype.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED) ||
						 modeleventtype.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED) ||
						 modeleventtype.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED) )
				{
					// nothing to do
				}
				else
				{
					arcChanged( (ArcModel)model );
				}
			}
		}
		else if ( model.isModelTypeSupported(ArcUserAttrModel.TYPE) ) {
			final ArcModel arcModel = ((ArcUserAttrModel)model).getArcModel();
			if( arcModel.getLinkModel().getLinkType() == getLinkbaseType() )
			{
				arcChanged( arcModel );
			}
		}
		else if ( modeleventtype.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
					modeleventtype.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
					modeleventtype.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED) )
		{
			// Label edits refresh only the nodes of that element declaration.
			final LabelLinkModificationModel labelmodel = (LabelLinkModificationModel)model;
			m_treePanel.elementDeclUpdated( labelmodel.getElementDecl() );
		}
		else if ( modeleventtype.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) ||
					modeleventtype.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED) ) {
			// Adding or removing link information triggers a full tree update, for this linkbase
			// type only.
			final LinkInformationModel infoModel = (LinkInformationModel) model;
			LinkModel linkModel = infoModel.getLinkModel();
			if( null != linkModel && linkModel.getLinkType() == getLinkbaseType() )
			{
				linkInformationChanged(infoModel);
			}
		} else if (modeleventtype
				.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED)) {
			// The event's model is copied into a new LinkInformationModel. The copy is either
			// handled now or queued until the running sequence command ends.
			final LinkInformationModel infoModel = (LinkInformationModel) model;
			final LinkModel linkModel = infoModel.getLinkModel();
			if (null != linkModel && linkModel.getLinkType() == getLinkbaseType()) {
				LinkInformation info = infoModel.getLinkInformation();
				LinkInformation infoOld = infoModel.getLinkInformationOld();
				final LinkInformationModel newinfoModel = 
					new LinkInformationModel(linkModel, info, infoOld);
				if (sequenceCommandSupporter.isSequenceEnded()) {
					linkInformationReplaced(newinfoModel);
				} else {
					pendingLinkInformationModels.add(newinfoModel);
				}
			}
		}
		else if (modeleventtype
				.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)) {

			// For an undo the new and old link information are swapped, so the handler sees the
			// replacement in reverse.
			final LinkInformationModel infoModel = (LinkInformationModel) model;
			final LinkModel linkModel = infoModel.getLinkModel();
			if (null != linkModel && linkModel.getLinkType() == getLinkbaseType()) {
				LinkInformation info = infoModel.getLinkInformation();
				LinkInformation infoOld = infoModel.getLinkInformationOld();
				final LinkInformationModel newinfoModel = 
					new LinkInformationModel(linkModel, infoOld, info);
				if (sequenceCommandSupporter.isSequenceEnded()) {
					linkInformationReplaced(newinfoModel);
				} else {
					pendingLinkInformationModels.add(newinfoModel);
				}
			}
		}
		else if (modeleventtype.isEventTypeSupported(LinkModificationModel.LINK_ADDED) ||
					modeleventtype.isEventTypeSupported(LinkModificationModel.LINK_REMOVED)) {
			// Link additions and removals only restore the selection and refresh the menus; this
			// branch does not call m_treePanel.modelChanged.
			if (((LinkModificationModel) model).getLinkbaseType() == getLinkbaseType()) {
				this.reselectLinkNode( );
				this.treeSelectionChanged();
			}
		}
		else if( model.isModelTypeSupported(XSDocumentationModel.TYPE) )
		{
			// XSDocumentationModelの変更は処理しない
		}
		else if( modeleventtype.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && source != this )
		{
			// Element changes fired by this pane (source == this) are skipped.
			final ElementDeclModel elementDeclModel = (ElementDeclModel)model;
			m_treePanel.elementDeclUpdated( elementDeclModel.getElementDecl() );
		}
		else if( modeleventtype.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED) )
		{
			// Declarations for the roles this operator knows are copied into the document that
			// gained the new declaration.
			XLinkDeclModel xLinkDeclModel = (XLinkDeclModel)model;
			addXLinkDeclsForRoles( xLinkDeclModel.getXLinkDecl().getOwnerDocument() );
		}
		else if (modeleventtype.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED)) {
		    // A changed role URI gets the full taxonomy-change treatment: operator update,
		    // rebuild, reselection and candidate refresh.
		    taxonomyChanged((RoleTypeModel) model);
		}
		else if(modeleventtype.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED))
		{
			final RoleTypeModel modelRole = (RoleTypeModel) model;
			// Other role-type edits refresh that role's node; the tree is rebuilt only when roles
			// are sorted, as their order may change.
			m_treePanel.xlinkRoleChanged( modelRole.getRoleType().getRoleURI() );
			if( m_editorView.isSortXLinkRoles() )
			{
				rebuildTree();
			}
		}
		else if ( modeleventtype.isEventTypeSupported(LinkbaseModel.LINKBASE_ADDED) ||
				modeleventtype.isEventTypeSupported(LinkbaseModel.LINKBASE_REMOVED) )
		{
			// Adding or removing a linkbase can change whether the system-id value dialog is
			// available.
			updateSystemIdEditButton();
		}
		// This second chain is independent of the first, so a single event can update the view or
		// options as well as the tree.
		if( modeleventtype.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED) )
		{
			// The new view replaces the field before editorViewChanged compares it with the tree
			// panel's settings.
			m_editorView = ((EditorViewModel)model).getEditorView() ;
			m_treePanel.setEditorView( m_editorView );
			editorViewChanged() ;
		}
		else if( modeleventtype.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED) )
		{
			// The new editability goes to the field, the operator and the tree panel before the
			// tree panel is told of the change.
			m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability() ;
			m_linkOperator.setTaxonomyEditability( m_editability );
			m_treePanel.setTaxonomyEditability( m_editability );
			m_treePanel.taxonomyEditabilityChanged() ;
		}
		else if( modeleventtype.isEventTypeSupported(DisplayOptionModel.OPTION_DISPLAY_CHANGED) && source != this )
		{
			// Events dispatched by this pane are skipped (source != this), so the toggle does not
			// react to its own broadcast.
			syncLinkInformationToggle() ;
		}
		else if( modeleventtype.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED) && source != this )
		{
			// Option changes from elsewhere are copied into the operator again.
			applyFileOptions() ;
		}
		else if( modeleventtype.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) && source != this )
		{
			applyDefaultRoleOption();
		}
		else if( modeleventtype.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this )
		{
			applyDefaultValueOption();
		}
		else if( model.isModelTypeSupported( FindOptionModel.TYPE ) )
		{
			// Regex matching follows the find option in the tree panel's search box.
			final boolean useRegexp = ((FindOptionModel)model).isUseRegexp() ;
			m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().getWordFindOption().setUseRegexp( useRegexp );
		}
	}
	
	/**
	 * <p>ヘッダより列を表示非表示させるためのポップアップメニューを表示します。
	 * @param e マウスイベント
	 */
	protected void showPopupMenuForHeader(final MouseEvent e) {
		// Non-trigger events return at once. Otherwise it finds the model column under the click,
		// remembers the column and the click position, enables the filter item only for a column
		// with a value dialog, and shows the header popup.
		if ( !e.isPopupTrigger() ) {
			return;
		}
		final TableColumnModel tableColumnModel =
			m_treeTable.getTableHeader().getColumnModel();
		// getColumnIndexAtX returns -1 when x lies past the last column, and then no popup is
		// shown.
		final int viewColumn = tableColumnModel.getColumnIndexAtX( e.getX() );
		final int modelColumn = viewColumn >= 0
			? tableColumnModel.getColumn( viewColumn ).getModelIndex()
			: -1;		
		
		if ( modelColumn < 0 ) {
			return;
		}
		// Reset before the test below, so a column from an earlier popup can never be reused.
		linkColumn = null;
		// Stores the click position for placing the value-selection dialog.
		firstColumnIndex = e.getX();
		columnIndex = e.getY();
		columnFilterSettingItem.setEnabled(false);
		final TreeTableColumn column = m_treePanel.getLinkTreeTableModel().getColumn( modelColumn );
		if( column instanceof LinkColumnBase ) {
			LinkColumnBase linkcolumnbase = (LinkColumnBase)column;
			if( m_treePanel.isValueSelectionDialogAvailable( linkcolumnbase ) ) {
				linkColumn = linkcolumnbase ;
				columnFilterSettingItem.setEnabled( true ) ;
			}
		}
		columnPopupMenu.show( e.getComponent(), e.getX(), e.getY() );
	}
	
	/**
	 * <p>ツリーノードのポップアップメニューを表示します。
	 * @param e マウスイベント
	 */
	protected final void showPopupMenu(final MouseEvent e) {
		// Non-trigger events return at once.
		if (!e.isPopupTrigger()) {
			return;
		}
		
		final Point point = e.getPoint();
		final int row = m_treeTable.rowAtPoint(point);
		// Clicks below the last row, where rowAtPoint gives -1, show no menu.
		if (row < 0 || row >= m_treeTable.getRowCount()) {
			return;
		}
		
		// Right-clicking an unselected row, or clicking with no column selected, first selects
		// that row and the clicked column, so the menu acts on what was clicked. A click on an
		// already selected row keeps a multiple selection.
		if (!m_treeTable.isRowSelected(row) || m_treeTable.getSelectedColumn() < 0 ) {
			final int column = m_treeTable.columnAtPoint(point);
			if (column >= 0 && column < m_treeTable.getColumnCount()) {
				m_treeTable.setColumnSelectionInterval(column, column);
			}
			JTreeTableUtils.select(m_treeTable, row);
		}
		
		final TreePath treePath = m_tree.getPathForRow(row);
		if ( treePath == null ) {
			return;
		}
		final TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
		if ( treeNode == null ) {
			return;
		}
		
		showPopupMenu(treeNode, e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * The first matching node type decides the popup. Nodes of any other type get no menu.
	 */
	protected void showPopupMenu(final TreeNode treeNode, final Component component, final int x, final int y) {
		if ( treeNode instanceof LinkTreeNode ) {
			//リンクノード上でのポップアップメニュー
			linkNodePopup.show(component, x, y);
		} else if (treeNode instanceof LinkRoleTreeNode){
			//役割ノード上でのポップアップメニュー
			roleNodePopup.show(component, x, y);
		} else if (treeNode instanceof LinkRootTreeNode) {
			//ルートノード上でのポップアップメニュー
			rootNodePopup.show(component, x, y);
		} 
	}
	
	/**
	 * 関連づいたエディタペインの選択エレメント情報を持つLinkOperatorインタフェースを
	 * 取得するためのファクトセットメソッドです。
	 * 
	 * @return LinkOperatorインタフェース
	 */
	protected LinkOperator createLinkOperator() {
		// Creates the operator for this pane's linkbase type and, if the editor publishes an
		// AutoCompleteManagerModel, gives it that manager. initPanels may replace the result with
		// an operator already shared by the editor.
		final Editor editor = this.getParent();		
		final LinkOperator linkOperator = LinkOperatorImpl.createLinkOperator( this, getLinkbaseType() );
		if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
			linkOperator.setAutoCompleteManager(((AutoCompleteManagerModel)editor
					.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
		}
		return linkOperator;
	}
	
	/**
	 * 関連づいたペインが対応するリンクモデルを生成します。
	 * 呼出し側は、生成・取得したモデルに対し、ModelEventListenerを登録する責務があります。
	 * （モデルの生成・取得と、イベントリスナの登録の2つの操作は、ペアで行わなければならない）
	 * 
	 * @param node TreeNodeインタフェースのインスタンス
	 * @return linkモデル
	 */
	protected abstract LinkModel createLinkModel(TreeNode node);
	
	/**
	 * 関連づいたペインのリンクツリーテーブルパネルを生成し, ModelEventListenerを登録します。
	 * 
	 * @param linkOperator LinkOperatorインタフェースのインスタンス
	 * @return LinkTreeTablePanel LinkTreeTablePanelのインスタンス
	 */
	protected abstract LinkTreeTablePanel createLinkTreeTablePanel( LinkOperator linkOperator );
	
	/**
	 * 関連づいたペインのリンク編集のためのLinkModifierインタフェースを生成します。
	 * 
	 * @return LinkModifierインタフェース
	 */
	protected abstract LinkModifier createLinkModifier();
	
	/**
	 * ツリー選択変更イベントを捕捉し, 
	 * 該当リンクモデルを差し替え, 選択ノードが変わった場合はモデル選択変更を通知します。
	 * 
	 */
	protected void treeSelectionChanged() {
		// The link model is rebuilt on every call, but the selection is fired only when the
		// selected node's identity changes.
		final TreeNode modelselectedOld = m_selectedTreeNode ;
		final TreeNode modelselected = JTreeUtils.getSelectedTreeNode( m_tree );
		linkModel = createLinkModel( modelselected );
		m_selectedTreeNode = modelselected ;
		
		if( m_selectedTreeNode != modelselectedOld )
		{
			getParent().getModelSelectionManager().fireModelSelectionChanged( this,
					linkModel );
			// In a relation-link pane with "select related elements" checked, a new selection also
			// publishes the link's element declaration.
			if( displayedColumnsMenuInfo != null && this instanceof RelationLinkEditorPane ) {
				if ( displayedColumnsMenuInfo.getState() ) {
					fireFindElement();
				}
			}
		}
		
		// Runs even when the selection did not change, because the events that call this method
		// can change what the menus allow.
		updateComponent();
	}

    protected void updateComponent() {
        // Recomputes every menu enabled state from the selected node and the operator's current
        // element. For example, a role node with an item element current enables role edit and
        // remove and link add, but not link remove or find.
        ElementDecl currentElementDecl = m_linkOperator.getCurrentElementDecl();

        boolean isRole = m_selectedTreeNode instanceof LinkRoleTreeNode;
        boolean isRoot = m_selectedTreeNode instanceof LinkRootTreeNode;
        boolean isLink = m_selectedTreeNode instanceof LinkTreeNode;
        boolean isRelationLink = m_selectedTreeNode instanceof RelationLinkTreeNode;
        ElementDecl decl = isRelationLink ? ((RelationLinkTreeNode)m_selectedTreeNode).getElementDecl() : null;

        // Links can be added only when the current element is an item or a tuple declaration.
        boolean isLinkbaseAdding = (currentElementDecl != null) && (currentElementDecl.isItemDecl() || currentElementDecl.isTupleDecl());

        addXLinkRoleMenu.setEnabled(true);
        editXLinkRoleMenu.setEnabled(isRole);
        removeXLinkRoleMenu.setEnabled(isRole);
        addLinkMenu.setEnabled(isLinkbaseAdding && !isRoot);
        // Link remove is disabled whenever link information could be removed instead, so a node
        // with duplicate link information offers only the link-info removal.
        removeLinkMenu.setEnabled(isLink && !(canRemoveLinkInfo()));
        findMenuInfo.setEnabled(isLink);
        m_addLinkInfo.setEnabled(canAddLinkInfo());
        m_removeLinkInfo.setEnabled(canRemoveLinkInfo());
        // Both content-model items need a tuple relation link whose structure differs from its
        // content model; copying into the content model also needs the element or its content to
        // be editable.
        m_rlToCM.setEnabled(isRelationLink && decl != null && decl.isTupleDecl() && !isSameStructure((RelationLinkTreeNode)m_selectedTreeNode) && isEditable2((RelationLinkTreeNode)m_selectedTreeNode));
        m_cmToRL.setEnabled(isRelationLink && decl != null && decl.isTupleDecl() && !isSameStructure((RelationLinkTreeNode)m_selectedTreeNode));
    }


    /**
     * Compares the node's relation link with the element's content model under the node's xlink
     * role. A node without an element declaration counts as different. Callers reach it only for
     * tuple declarations, whose content type is cast to ComplexContent.
     */
    private boolean isSameStructure(RelationLinkTreeNode node) {
        RelationLink relationLink = node.getRelationLink();

        String xLinkRole = node.getXLinkRole();

        String s = null;
        ElementDecl elementDecl = node.getElementDecl();

        if (elementDecl != null) {
            return TaxonomyUtils.isSameStructure(relationLink, xLinkRole, s, (ComplexContent) XWandUtils.getContentType(elementDecl));
        }

        return false;
    }

    // Whether the element or its content model may be edited.
    private boolean isEditable2(RelationLinkTreeNode node) {
        // True when the element declaration itself is editable, or when its content model exists
        // and is editable. A node without a declaration is not editable.
        ElementDecl elementDecl = node.getElementDecl();

        if (elementDecl != null) {
            ComplexContent contentType = (ComplexContent)XWandUtils.getContentType(elementDecl);

            return m_editability.isEditable(elementDecl)
                    || contentType != null && m_editability.isEditable(contentType);
        }

        return false;
    }

    /**
     * Switches the operator to the new taxonomy set, then rebuilds the tree, restores the
     * selection and refreshes the menus, the combo candidates, the role count and the system-id
     * button, in that order.
     */
    protected void taxonomyChanged(TaxonomySetModel model) {
        TaxonomySet taxonomySet = model.getTaxonomySet();

        m_linkOperator.setTaxonomySet(taxonomySet);

        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();

        updateXLinkRoleCandidates();
        updateArcroleCandidates();

        updateXLinkRoleCount();

        updateSystemIdEditButton();
    }

    protected void schemaChanged(XMLSchemaModel model) {
        // Schema additions and removals rebuild the tree and recount the roles, but leave the
        // combo candidates alone.
        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();

        updateXLinkRoleCount();
    }

    protected boolean editorViewChanged() {
        // Compares the tree panel's prohibited-link, role-sort, role-view, language and GNL
        // settings with the new view and rebuilds only when one differs. Returns whether a rebuild
        // happened.
        boolean changed = false;

        if (m_treePanel.isHideProhibitedLinks() != m_editorView.isHideProhibitedLinks()) {
            changed = true;
        }

        if (m_treePanel.isSortXLinkRoles() != m_editorView.isSortXLinkRoles()) {
            changed = true;
        }

        if (m_treePanel.getXLinkRoleViewType() != m_editorView.getXLinkRoleViewType()) {
            changed = true;
        }

        if (!XWandUtils.s_equals(m_treePanel.getLanguage(), m_editorView.getLanguage())
                || m_treePanel.isUseGNL() != m_editorView.isUseGNL()) {
            changed = true;
        }

        if (changed) {
            rebuildTree();
        }

        return changed;
    }

    protected void rebuildTree() {
        // Copies every view setting into the tree panel, including root-link sorting, which
        // editorViewChanged does not compare, and then updates the tree.
        m_treePanel.setHideProhibitedLinks(m_editorView.isHideProhibitedLinks());
        m_treePanel.setSortXLinkRoles(m_editorView.isSortXLinkRoles());
        m_treePanel.setXLinkRoleViewType(m_editorView.getXLinkRoleViewType());
        m_treePanel.setLanguage(m_editorView.getLanguage());
        m_treePanel.setUseGNL(m_editorView.isUseGNL());
        m_treePanel.setSortRootRelLinks(m_editorView.isSortRootRelLinks());
        updateTree();
    }

    protected abstract short getLinkbaseType();

    protected abstract boolean isFindLinkEnabled();

    protected DropTargetListener createDropTargetListener() {
        // Subclasses may override this to supply their own drop behaviour.
        return new MyDropTargetListener();
    }

    protected void elementSelectionChanged(ElementDeclModel model, boolean force) {
        // Stores the model, sets the operator's current element (null when the model is null) and
        // selects the matching nodes when selection is due. A plain relation-link pane with the
        // check item off and force false only records the element.
        this.elementDeclModel = model;

        ElementDecl decl = (model != null) ? model.getElementDecl() : null;

        m_linkOperator.setCurrentElementDecl(decl);

        // Non-relation panes always select the matching nodes; relation panes do so only when
        // "select related links" is checked or the selection is forced.
        if (!(this instanceof RelationLinkEditorPane) || checkBoxMenuInfo != null && checkBoxMenuInfo.getState() || force) {
            selectElementDeclNodes(decl);
        }

        m_linkOperator.setCurrentElementDecl(decl);

    }

    protected void elementSelectionChangedNotShowing(ElementDeclModel model) {
        // Only stores the model for selectPendingElement; nothing is selected while the pane is
        // hidden.
        this.notShowingElementDeclModel = model;
    }

    protected void arcChanged(ArcModel model) {
        // Refreshes without the related-list flag.
        arcChanged(model, false);
    }

    protected void arcChanged(ArcModel model, boolean relatedListChanged) {
        // The base class ignores relatedListChanged and always refreshes the tree model and the
        // role count; subclasses may use the flag.
        m_treePanel.modelChanged();

        updateXLinkRoleCount();
    }

    protected void linkInformationChanged(LinkInformationModel model) {
        // Any link-information change triggers a full tree update in the base class.
        updateTree();
    }

    protected void linkInformationReplaced(LinkInformationModel model) {
        // Single replacement, handled like any other link-information change.
        updateTree();
    }

    protected void linkInformationReplaced(LinkInformationModel[] models) {
        // Batch form called from sequenceEnded; the base class does one update for the whole
        // batch.
        updateTree();
    }

    protected void updateTree() {
        // Rebuilds the tree panel's model, then restores the selection, refreshes the menus and
        // recounts the roles.
        m_treePanel.modelChanged();

        updateTree_noModelChange();
    }

    protected void updateTree(Object additionalObject) {
        // Same as updateTree(), but passes an extra object to modelChanged.
        m_treePanel.modelChanged(additionalObject);

        updateTree_noModelChange();
    }

    protected void updateTree_noModelChange() {
        // Use this when the tree panel's model is already up to date and only the selection, menus
        // and count need refreshing.
        reselectLinkNode();
        treeSelectionChanged();

        updateXLinkRoleCount();
    }

    protected void reselectLinkNode() {
        // After a rebuild the JTree may have no selection while m_selectedTreeNode still holds the
        // old node. The node now holding the same user object is found and selected.
        if (JTreeUtils.getSelectedTreeNode(m_tree) == null && m_selectedTreeNode instanceof DefaultMutableTreeNode) {
            Object userObject = ((DefaultMutableTreeNode) m_selectedTreeNode).getUserObject();
            DefaultMutableTreeNode node = JTreeUtils.getObjectHolderTreeNode(m_tree, userObject);

            JTreeUtils.select(m_tree, node);
        }
    }

    protected void removeLinks(TreeNode[] treeNodes) {
        // The next selection is chosen before anything is removed, scanning from the last selected
        // node backwards. For example, with nodes A, B and C selected, C's neighbour outside the
        // selection is tried first, then B's, then A's.
        try {
            List treeNodeList = Arrays.asList(treeNodes);

            DefaultMutableTreeNode nextSelectedTreeNode = null;

            for (int i = treeNodes.length-1; i >= 0; i--) {
                nextSelectedTreeNode = JTreeUtils.getNextOrPreviousTreeNode((DefaultMutableTreeNode) treeNodes[i], treeNodeList);
                if (nextSelectedTreeNode != null) {
                    break;
                }
            }

            // The links go first, then removeXLinkRole is called for every node, which removes the
            // role nodes among them.
            linkModifier.removeLinks(treeNodes);

            for (int i=0; i<treeNodes.length; i++) linkModifier.removeXLinkRole(treeNodes[i]);

            if (nextSelectedTreeNode != null) {
                // If the chosen neighbour is still in the tree it is selected; otherwise the node
                // now holding its user object is selected.
                if(JTreeUtils.containsTreeNode(m_tree.getModel(),nextSelectedTreeNode)) {
                    JTreeTableUtils.select(m_treeTable, nextSelectedTreeNode );
                } else{
                    Object userObjectNext = nextSelectedTreeNode.getUserObject();
                    DefaultMutableTreeNode nodeNext = JTreeUtils.getObjectHolderTreeNode(m_tree, userObjectNext);
                    JTreeTableUtils.select(m_treeTable, nodeNext);
                }
            }
        }
        catch (Exception e) {
            // Any failure is shown as a message dialog and not thrown.
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void removeLinks() {
        removeLinks(JTreeUtils.getSelectedTreeNodes(m_tree));
    }

    /**
     * Lists the root's children before and after the operation and selects the difference, so a
     * newly added role becomes the selection. Nothing is selected if the modifier reports no
     * change.
     */
    protected void addXLinkRole() {
        try {
            TreeNode root = (TreeNode) m_tree.getModel().getRoot();
            List childListBefore = JTreeUtils.getChildList(root);

            if (linkModifier.addXLinkRole()) {
                List childListAfter = JTreeUtils.getChildList(root);

                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, childListBefore, childListAfter);
            }
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void editXLinkRole(TreeNode roleTreeNode) {
        try {
            // The modifier does the editing; exceptions become a message dialog.
            linkModifier.editXLinkRole(roleTreeNode);
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void editXLinkRole() {
        editXLinkRole(m_selectedTreeNode);
    }

    protected void removeXLinkRole(TreeNode roleTreeNode) {
        // Removes a role through the same path as links, including the choice of the next
        // selection.
        removeLinks(new TreeNode[]{roleTreeNode});
    }

    protected void removeXLinkRole() {
        removeXLinkRole(m_selectedTreeNode);
    }

    /**
     * Adds one link for the element under the parent and selects the nodes that appear among the
     * parent's children.
     */
    protected void addLink(TreeNode parentTreeNode, ElementDecl elementDecl) {
        try {
            List childListBefore = JTreeUtils.getChildList(parentTreeNode);

            if (linkModifier.addLink(parentTreeNode, elementDecl, null)) {
                List childListAfter = JTreeUtils.getChildList(parentTreeNode);

                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, childListBefore, childListAfter);
            }
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    // 複数選択された要素を一括で追加する時に使う処理
    protected void addLink(TreeNode parentTreeNode, ElementDecl[] elementDecls) {
        try {
            List childListBefore = JTreeUtils.getChildList(parentTreeNode);

            if (linkModifier.addLinks(parentTreeNode, elementDecls, null)) {
                List childListAfter = JTreeUtils.getChildList(parentTreeNode);

                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, childListBefore, childListAfter);
            }
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void addLink() {
        // When the last element selection carried several declarations, all of them are added;
        // otherwise only the operator's current element.
        if(elementDeclModel instanceof ElementDeclsModel ){
            addLink(m_selectedTreeNode, ((ElementDeclsModel)elementDeclModel).getElementDecls());
            //複数選択された要素を追加する場合は別処理で元表に追加する
        }else{
            addLink(m_selectedTreeNode, m_linkOperator.getCurrentElementDecl());
        }
    }

    /**
     * Wraps one link-info add command per qualifying selected link node in a single sequence
     * command, run with one executeCommand call. Nodes that do not qualify or that yield no link
     * model are skipped, and an empty command is never run.
     */
    protected void addLinkInfo() {
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);

        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addLinkinfo"));

        for (int i=0; i<treeNodes.length; i++) {
            TreeNode treeNode = treeNodes[i];

            if (treeNode instanceof LinkTreeNode && isAddableLinkNode(treeNode)) {
                LinkModel linkModel = createLinkModel(treeNode);
                if(linkModel != null){
                    command.addCommand(m_liePane.getAddLinkInfoCommand(linkModel));
                }
            }
        }

        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);

                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
            }
        }
    }

    /**
     * Mirror of addLinkInfo for removal: only nodes passing isRemovableLinkInfoNode contribute
     * commands.
     */
    protected void removeLinkInfo() {
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);

        DefaultSequenceCommand command =
                new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeLinkInfo"));

        for (int i=0; i<treeNodes.length; i++) {
            TreeNode treeNode = treeNodes[i];

            if (treeNode instanceof LinkTreeNode &&
                    isRemovableLinkInfoNode(treeNode)) {
                LinkModel linkModel = createLinkModel(treeNode);
                if(linkModel != null){
                    command.addCommand(m_liePane.getRemoveLinkInfoCommand(linkModel));
                }
            }
        }

        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);

                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
            }
        }
    }

    protected boolean canAddLinkInfo() {
        // True only when at least one node is selected and every selected node qualifies; an empty
        // selection gives false.
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (treeNodes.length == 0) {
            return false;
        }

        for (int i=0; i<treeNodes.length; i++) {
            if (!isAddableLinkNode(treeNodes[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean isAddableLinkNode(TreeNode treeNode) {
        // Linkbase types 4, 5 and 6 never accept link-info additions.
        if(getLinkbaseType() == 4 ||
                getLinkbaseType() == 5 ||
                getLinkbaseType() == 6) {
            return false;
        }

        if (treeNode instanceof LinkTreeNode) {
            // A link node qualifies only when its link information resolves.
            LinkInformation linkInformation = ((LinkTreeNode) treeNode).getResolvedLinkInformation();
            if (linkInformation == null) {
                return false;
            }
            return true;
        }

        return false;
    }

    protected boolean canRemoveLinkInfo() {
        // True only when at least one node is selected and every selected node qualifies.
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (treeNodes.length == 0) {
            return false;
        }

        for (int i=0; i<treeNodes.length; i++) {
            if (!isRemovableLinkInfoNode(treeNodes[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean isRemovableLinkInfoNode(TreeNode treeNode) {
        // Link information can be removed only when the node has more than one equivalent entry
        // and its resolved entry is editable. For example, with two equivalent entries the node
        // qualifies; with a single entry it does not.
        if (treeNode instanceof LinkTreeNode) {
            LinkInformation linkInformation = ((LinkTreeNode) treeNode).getResolvedLinkInformation();
            LinkInformationList allLinkInformationList = ((LinkTreeNode) treeNode).getEquivalentLinkInformationList();
            if( linkInformation == null || allLinkInformationList == null){
                return false;
            }else{
                return  allLinkInformationList.size() >1 && m_editability.isEditable(linkInformation);
            }
        }
        return false;
    }

    protected boolean isFilterUsed() {
        // Index 0 is the "all" entry, so any other arcrole choice or a tree-panel filter counts as
        // filtering.
        return m_cmbArcrole.getSelectedIndex() != 0 || m_treePanel.isFilterUsed();
    }

    protected boolean executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException {
        // Runs the command through CommandUtils against the parent editor. Exceptions reach the
        // caller.
        return CommandUtils.executeCommand(getParent(), command);
    }

    /**
     * GNLUtils builds the command for the role types under the given xlink role; no command means
     * nothing was done, and false is returned.
     */
    private boolean addRoleTypes(String xLinkRole, RoleType[] roleTypes) throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addRoleTypes(xLinkRole, roleTypes, m_linkOperator, m_editorView);

        if (command != null) {
            return executeCommand(command);
        }
        else {
            return false;
        }
    }

    /**
     * Same pattern for arcrole types.
     */
    private boolean addArcroleTypes(String xLinkRole, ArcroleType[] arcroleTypes) throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addArcroleTypes(xLinkRole, arcroleTypes, m_linkOperator, m_editorView);

        if (command != null) {
            return executeCommand(command);
        }
        else {
            return false;
        }

    }

    /**
     * Same pattern for facets.
     */
    private boolean addFacets(String xLinkRole, Facet[] facets) throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addFacets(xLinkRole, facets, m_linkOperator, m_editorView);

        if (command != null) {
            return executeCommand(command);
        }
        else {
            return false;
        }
    }


    /**
     * Asks for confirmation only when the element already has a content type, and stops if the
     * answer is not Yes. Then it copies the selected tuple relation link into the content model
     * and refreshes the menus.
     */
    private void overwriteContentModel() {
        TreeNode selectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
        if (selectedTreeNode instanceof RelationLinkTreeNode) {
            RelationLinkTreeNode node = (RelationLinkTreeNode) selectedTreeNode;

            ElementDecl elementDecl = node.getElementDecl();

            if (elementDecl != null && XWandUtils.getContentType(elementDecl) != null) {
                if (JOptionPane.showConfirmDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.overwriteContentModel"), MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            Command command = createCopyToContentModelCommand(node);
            if (command != null) {
                try {
                    executeCommand(command);

                    updateComponent();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
                }
            }
        }
    }


    /**
     * Asks for confirmation only when the relation link already has children, since they will be
     * replaced.
     */
    private void overwriteRelationLink() {
        TreeNode selectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
        if (selectedTreeNode instanceof RelationLinkTreeNode) {
            RelationLinkTreeNode node = (RelationLinkTreeNode) selectedTreeNode;

            if (node.getChildCount() > 0) {
                if (JOptionPane.showConfirmDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.overwriteRelationLink"), MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            Command command = createContentModelToLinkCommand(node);
            if (command != null) {
                try {
                    executeCommand(command);

                    updateComponent();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
                }
            }
        }
    }
    /**
     * Divider position saved by hideBottomPanel and restored by showBottomPanel; it is 0 until the
     * panel has been hidden once.
     */
    private int                       dividerLocation;

    /**
     * Collects content-model copy commands for the selected node's whole subtree into one sequence
     * command, runs it, and reports whether anything was updated. A failure shows its message and
     * skips the success message.
     */
    private void copyLinksToContentModel()
    {
        DefaultSequenceCommand
            command = new DefaultSequenceCommand(this,
                                                 MessageCreator.createMessage("taxeditor.command.rltocm")
                                                 );

        addContentModelCommands(command, JTreeUtils.getSelectedTreeNode(m_tree));

        if (command.getCommandCount() > 0)
        {
            try
            {
                executeCommand(command);
                updateComponent();
            }
            catch (Exception ex)
            {
                MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
                return;
            }

            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.contentModelUpdated"), 1);
        } else
        {
            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.noContentModelUpdated"), 1);
        }
    }

    /**
     * Visits the node and then its children depth-first. Answering anything but Yes at a tuple
     * returns before the recursion, so that tuple and everything below it are skipped; for
     * example, declining at a parent tuple also skips its child tuples.
     */
    private void addContentModelCommands(DefaultSequenceCommand command, TreeNode treeNode)
    {
        if (treeNode instanceof RelationLinkTreeNode)
        {
            RelationLinkTreeNode rlTreeNode = (RelationLinkTreeNode)treeNode;
            ElementDecl rlElementDecl       = rlTreeNode.getElementDecl();
            if (rlElementDecl != null
                && rlElementDecl.isTupleDecl()
                && !isSameStructure(rlTreeNode)
                && isEditable2(rlTreeNode))
            {
                if (XWandUtils.getContentType(rlElementDecl) != null)
                {
                    int option = JOptionPane.showConfirmDialog(getComponent(),
                        MessageCreator.createMessage("taxeditor.msg.overwriteContentModel")
                            + " (" + m_editorView.getLabelString(rlElementDecl) + ")",
                        MessageCreator.createMessage("common.dialogConfirm"),
                        JOptionPane.YES_NO_OPTION);
                    // JOptionPane.YES_OPTION is 0, so every other answer, including closing the
                    // dialog, declines.
                    if (option != 0)
                    {
                        return;
                    }
                }

                Command
                    cmd = createCopyToContentModelCommand(rlTreeNode);
                if (cmd != null)
                {
                    command.addCommand(cmd);
                }
            }
        }
        int
            childCount = treeNode.getChildCount();
        for (int i = 0; i < childCount; i ++)
        {
            addContentModelCommands(command, treeNode.getChildAt(i));
        }
    }

    private Command createCopyToContentModelCommand(RelationLinkTreeNode treeNode)
    {
        // Copies the relation link under the node's xlink role, with the pane's editability passed
        // along.
        return TaxonomyUtils.getCopyRelationLinkToContentModelCommand(this,
                                                                      treeNode.getRelationLink(),
                                                                      treeNode.getXLinkRole(),
                                                                      null,
                                                                      m_editability);
    }

    private Command createContentModelToLinkCommand(RelationLinkTreeNode relationLinkTreeNode)
    {
        // Returns null unless the anchor is a tuple element declaration. Otherwise the command
        // first removes every current child link and then adds one link per item or tuple
        // declaration in the content model's group.
        Anchor anchor = relationLinkTreeNode.getRelationLink().getAnchor();

        // only element declaration anchors (type 1) are handled
        if (
            anchor == null
            || anchor.getAnchorType() != 1)
        {
            return null;
        }

        ElementDecl tupleElementDecl = (ElementDecl)anchor;
        if (!tupleElementDecl.isTupleDecl())
        {
            return null;
        }

        DefaultSequenceCommand command    = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.cmtorl"));
        // One status object is shared by every remove and add call, so they see each other's
        // effects.
        OperationStatus        modStatus  = new OperationStatus(true, true);
        for (int i = 0; i < relationLinkTreeNode.getChildCount(); i ++)
        {
            TreeNode childTreeNode = relationLinkTreeNode.getChildAt(i);
            Command
                cmd = linkModifier.getRemoveLinkCommand(childTreeNode, modStatus);
            if (cmd != null)
            {
                command.addCommand(cmd);
            }
        }

        ContentType contentType = XWandUtils.getContentType(tupleElementDecl);
        // content type 2 is complex content
        if (contentType != null && contentType.getContentType() == 2)
        {
            ComplexContent complexContent = (ComplexContent)contentType;
            ModelGroup modelGroup = complexContent.getModelGroup();
            if (modelGroup != null)
            {
                Iterator
                    iter = TaxonomyUtils.getElementDecls(modelGroup);
                while (iter.hasNext())
                {
                    ElementDecl elementDecl = (ElementDecl)iter.next();
                    // Declarations whose including schema targets the XBRL instance namespace are
                    // left out of the rebuilt links.
                    if ((elementDecl.isItemDecl() || elementDecl.isTupleDecl())
                        && !"http://www.xbrl.org/2003/instance".equals(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()))
                    {
                        Command cmd = linkModifier.getAddLinkCommand(relationLinkTreeNode,
                                                                     elementDecl,
                                                                     null,
                                                                     modStatus);
                        if (cmd != null)
                        {
                            command.addCommand(cmd);
                        }
                    }
                }
            }
        }
        return command;
    }

    private void applyOrderAttr()
    {
        // Does nothing if no UpdateOrderAttrFunction is registered.
        UpdateOrderAttrFunction fnUpdateOrderAttr =
            (UpdateOrderAttrFunction)getParent().getFunctionManager().findFunction(UpdateOrderAttrFunction.TYPE);

        if (fnUpdateOrderAttr != null)
        {
            String roleURI = null;
            Anchor theAnchor = null;

            // A role node supplies only its role; a link node supplies its role and anchor; any
            // other node, such as the root, passes null for both.
            if (m_selectedTreeNode instanceof LinkRoleTreeNode)
            {
                roleURI = ((LinkRoleTreeNode)m_selectedTreeNode).getXLinkRole();
            }
            if (m_selectedTreeNode instanceof LinkTreeNode)
            {
                roleURI = ((LinkTreeNode)m_selectedTreeNode).getXLinkRole();
                theAnchor = ((LinkTreeNode)m_selectedTreeNode).getAnchor();
            }

            fnUpdateOrderAttr.updateOrderAttr(getLinkbaseType(), roleURI, theAnchor);
        }
    }

    private synchronized void toggleLinkInformation()
    {
        if (toggleButton.isSelected())
        {
            showBottomPanel();
            if (displayOptionModel != null && !displayOptionModel.isLinkInformationEnabled())
            {
                displayOptionModel.setLinkInformationEnabled(true);
                dispatchDisplayOptionModelEvent();
            }
        } else {
            hideBottomPanel();
            if (displayOptionModel != null && displayOptionModel.isLinkInformationEnabled())
            {
                displayOptionModel.setLinkInformationEnabled(false);
                dispatchDisplayOptionModelEvent();
            }
        }
    }

    private void showBottomPanel()
    {
        // Restores the divider position recorded when the panel was hidden.
        m_panelForBottom.setVisible(true);
        m_panel.setDividerLocation(dividerLocation);
        m_panel.updateUI();
    }

    private void hideBottomPanel()
    {
        // Recorded first, because hiding the bottom component lets the split pane move the
        // divider.
        dividerLocation = m_panel.getDividerLocation();
        m_panelForBottom.setVisible(false);
        m_panel.updateUI();
    }

    private void findRelationLinks(short direction, boolean fromSelection)
    {
        // With fromSelection set, the search needs a selected relation-link node; with any other
        // selection nothing happens.
        if (fromSelection)
        {
            TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
            if (selectedNode instanceof RelationLinkTreeNode)
            {
                findLinkFromAnchor(((RelationLinkTreeNode)selectedNode).getAnchor(), direction);
            }
        } else {
            findLinkFromAnchor(m_linkOperator.getCurrentElementDecl(), direction);
        }
    }

    private void findLinkFromAnchor(Anchor source, short direction)
    {
        // Does nothing when no RelationLinkFindFunction is registered.
        RelationLinkFindFunction function =
            (RelationLinkFindFunction)getParent().getFunctionManager().findFunction(RelationLinkFindFunction.TYPE);

        if (function != null)
        {
            // Direction 0 keeps the function's current direction; a null source skips the search.
            if (direction != 0)
            {
                function.setDirection(direction);
            }
            if (source != null)
            {
                function.findLink(m_treeTable, source);
            }
        }
    }

    /**
     * Built once from all registered functions and cached. Synchronized so that concurrent callers
     * build it only once.
     */
    private synchronized RoleResolveFunction getRoleResolveFunction()
    {
        if (roleResolveFunction == null)
        {
            Object[] functions = getParent().getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
            roleResolveFunction = new RoleResolveFunctionImpl(functions);
        }

        return roleResolveFunction;
    }

    /**
     * Same caching as getRoleResolveFunction.
     */
    private synchronized UserLinkNameResolveFunction getUserLinkNameResolveFunction()
    {
        if (userLinkNameResolveFunction == null)
        {
            Object[] functions = getParent().getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
            userLinkNameResolveFunction = new UserLinkNameResolveFunctionImpl(functions);
        }

        return userLinkNameResolveFunction;
    }

    protected List getDefaultTableColumns()
    {
        // The column lists below come from the tree panel.
        return m_treePanel.getDefaultTableColumns();
    }

    protected List getDefaultUnTableColumns()
    {
        return m_treePanel.getDefaultUnTableColumns();
    }

    protected List getFixedTableColumns()
    {
        return m_treePanel.getFixedTableColumns();
    }

    /**
     * Shows the modal OK/Cancel dialog. OK copies both lists into the fields and applies them;
     * Cancel resets the chooser from the fields, discarding the edits.
     */
    private void showColumnSettingDialog()
    {
        OKCancelDialog
            dlg = new OKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("taxeditor.label.columnSetting"), columnSettingPanel);

        dlg.pack();
        SwingUtils.centeringComponent(getRootWindow(), dlg);
        dlg.show();

        if (dlg.isAccepted())
        {
            selectedColumns = columnSelectionPanel.getValues();
            defaultColumns  = columnSelectionPanel.getUnselectedValues();

            applyTableColumns();
        } else {
            columnSelectionPanel.setValues(selectedColumns);
            columnSelectionPanel.setUnselectedValues(defaultColumns);
        }
    }

    /**
     * Puts the tree panel's default layout into the fields and the chooser, then applies it.
     */
    private void resetTableColumns()
    {
        selectedColumns = getDefaultTableColumns();
        defaultColumns  = getDefaultUnTableColumns();
        columnSelectionPanel.setValues(selectedColumns);
        columnSelectionPanel.setUnselectedValues(defaultColumns);

        applyTableColumns();
    }

    private void applyTableColumns()
    {
        LinkTreeTableModel
            model = m_treePanel.getLinkTreeTableModel();

        // Nothing is rebuilt when the model already shows exactly the selected columns, compared
        // by identity and in the same order. For example, [A, B] against a model with [B, A] or
        // [A, B, C] is rebuilt, but [A, B] against [A, B] is not.
        if (selectedColumns.size() == model.getColumnCount())
        {
            boolean same = true;

            int
                selectedColumnSize = selectedColumns.size();
            for (int i = 0; i < selectedColumnSize; i ++)
            {
                if (selectedColumns.get(i) != m_treePanel.getLinkTreeTableModel().getColumn(i))
                {
                    same = false;
                    break;
                }
            }
            if (same)
            {
                return;
            }
        }

        // The selection and the expanded paths are saved first, because replacing the columns
        // rebuilds the table.
        TreeNode[] selNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        TreePath[]
            expandedPaths = JTreeUtils.getExpandedTreePaths(m_tree, model.getLinkRootTreeNode());

        int columnCount = model.getColumnCount();
        // Columns are removed from the last index down, so the indices still to be visited stay
        // valid.
        for (int i = columnCount - 1; i >= 0; i --)
        {
            model.removeColumn(model.getColumn(i));
        }
        for (int i = 0; i < selectedColumns.size(); i++)
        {
            model.addColumn((TreeTableColumn)selectedColumns.get(i));
        }

        // Setting the model again makes the table rebuild its column model from the new column
        // list.
        m_treeTable.setTreeTableModel(model);

        m_treePanel.initTableColumnWidth();

        m_treePanel.updateTableColumn();

        // The selection and expansion are restored only if at least one column is shown.
        if (m_treeTable.getColumnCount() > 0)
        {
            JTreeTableUtils.select(m_treeTable, selNodes);
            JTreeUtils.expandPaths(m_tree, expandedPaths);
        }

        // The system-id column may have been added or removed.
        updateSystemIdEditButton();
    }

    protected void dispatchDisplayOptionModelEvent()
    {
        // Sends the display-option change to every editor of the platform whose id equals this
        // editor's id, or to every editor when that id is null.
        if(displayOptionModel != null)
        {
            Editor e = getParent();
            Platform p = e.getParent();
            String subject = e.getId();
            for(int i=0,l=p.getEditorCount(); i<l; i++)
            {
                e = p.getEditor(i);
                if(subject == null || subject.equals(e.getId()))
                {
                    e.getModelEventManager().dispatchModelEvent(this, displayOptionModel, displayOptionModel.getChangeEventType());
                }
            }
        }
    }

    protected void dispatchDefaultRoleOptionModelEvent()
    {
        // Same broadcast for the default-role option.
        if(m_defRoleOption != null)
        {
            Editor e = getParent();
            Platform p = e.getParent();
            String subject = e.getId();
            for(int i=0,l=p.getEditorCount(); i<l; i++)
            {
                e = p.getEditor(i);
                if(subject == null || subject.equals(e.getId()))
                {
                    e.getModelEventManager().dispatchModelEvent(this, m_defRoleOption, m_defRoleOption.getChangeEventType());
                }
            }
        }
    }

    private void syncLinkInformationToggle()
    {
        // Changes the toggle only when it disagrees with the option, then shows or hides the panel
        // to match. The option is already in that state, so toggleLinkInformation does not
        // broadcast again.
        if(displayOptionModel != null
           && toggleButton.isSelected() != displayOptionModel.isLinkInformationEnabled())
        {
            toggleButton.setSelected(displayOptionModel.isLinkInformationEnabled());
            toggleLinkInformation();
        }
    }

    private void applyFileOptions()
    {
        // Copies the three file-option flags into the operator; does nothing when the model is
        // missing.
        if(fileOptionModel != null)
        {
            m_linkOperator.setDivLbByLang(fileOptionModel.isDivLbByLang());
            m_linkOperator.setDefLangToDefLb(fileOptionModel.isDefLangToDefLb());
            m_linkOperator.setReuseArc(fileOptionModel.isReuseArc());
        }
    }

    private void applyDefaultRoleOption()
    {
        if(m_defRoleOption != null)
        {
            // Passes the default-role model to the operator if it exists.
            m_linkOperator.setDefaultRoleOptionModel(m_defRoleOption);
        }
    }

    private void applyDefaultValueOption()
    {
        if(m_defValueOption != null)
        {
            // The same model serves as the operator's default-value resolver and as its option
            // model.
            m_linkOperator.setDefaultValueResolver(m_defValueOption);
            m_linkOperator.setDefaultValueOptionModel(m_defValueOption);
        }

    }

    private void selectElementDeclNodes(ElementDecl selected)
    {
        // When no node matches, the selection may not change and no tree event would fire, so
        // treeSelectionChanged is called directly to keep the link model and menus current.
        TreeNode[] nodes = getNodesForElementDecl(selected);
        JTreeTableUtils.select(m_treeTable, nodes);
        if(nodes.length == 0)
        {
            treeSelectionChanged();
        }
    }

    private TreeNode[] getNodesForElementDecl(ElementDecl elementDecl)
    {
        // Walks the whole tree breadth-first and keeps only relation-link nodes whose declaration
        // is the same object as the given one. A null declaration gives an empty array.
        Vector nodes = new Vector();
        if(elementDecl != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
            if(root != null)
            {
                for(Enumeration en = root.breadthFirstEnumeration(); en.hasMoreElements();)
                {
                    TreeNode o = (TreeNode)en.nextElement();
                    if(o instanceof RelationLinkTreeNode)
                    {
                        LinkTreeNode ltn = (LinkTreeNode)o;
                        if(ltn.getElementDecl() == elementDecl)
                        {
                            nodes.add(ltn);
                        }
                    }
                }
            }

        }
        TreeNode[] ret = new TreeNode[nodes.size()];
        nodes.copyInto(ret);
        return ret;
    }

    private void selectRoleNodes(String roleURI)
    {
        TreeNode[] nodes = getNodesForRole(roleURI);
        JTreeTableUtils.select(m_treeTable, nodes);
        if(nodes.length == 0)
        {
            treeSelectionChanged();
        }
    }

    private TreeNode[] getNodesForRole(String roleURI)
    {
        // Checks only the root's direct children, keeping role nodes whose xlink role equals the
        // URI. A null URI gives an empty array.
        Vector nodes = new Vector();
        if(roleURI != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
            if(root != null)
            {
                for(Enumeration en = root.children(); en.hasMoreElements();)
                {
                    TreeNode o = (TreeNode)en.nextElement();
                    if(o instanceof LinkRoleTreeNode)
                    {
                        LinkRoleTreeNode lr = (LinkRoleTreeNode)o;
                        if(roleURI.equals(lr.getXLinkRole()))
                        {
                            nodes.add(lr);
                        }
                    }
                }
            }

        }
        TreeNode[] ret = new TreeNode[nodes.size()];
        nodes.copyInto(ret);
        return ret;
    }

    protected void fireFindElement()
    {
        // Publishes the selected link's element declaration as a new ElementDeclModel;
        // modelSelectionChanged ignores it because this pane is the source.
        if (m_selectedTreeNode instanceof LinkTreeNode)
        {
            ElementDecl elementDecl =
                    ((LinkTreeNode)m_selectedTreeNode).getElementDecl();
            if (elementDecl != null)
            {
                ElementDeclModel elementDeclModel =
                    new ElementDeclModel(elementDecl);
                getParent().getModelSelectionManager().fireModelSelectionChanged(this, elementDeclModel);
            }
        }
    }

    private void expandSelectedNode()
    {
        // Expands the selected node's whole subtree and selects it again, so the selection
        // survives the structure change.
        TreeNode node = m_selectedTreeNode;
        JTreeUtils.expandTreeNode(m_tree, node, true);
        JTreeTableUtils.select(m_treeTable, node);
    }

    private void collapseSelectedNode()
    {
        // Collapses the selected node's subtree and selects it again.
        TreeNode node = m_selectedTreeNode;
        JTreeUtils.collapseTreeNode(m_tree, node, true);
        JTreeTableUtils.select(m_treeTable, node);
    }
    private void selectPendingElement()
    {
        // Replays the stored selection with its force flag and clears it, so it is applied at most
        // once.
        if(notShowingElementDeclModel != null)
        {
            elementSelectionChanged(notShowingElementDeclModel, notShowingElementDeclModel.isForceSelectEnabled());
            notShowingElementDeclModel = null;
        }
    }

    private void addXLinkDeclsForRoles(XBRLDocument document)
    {
        // For every xlink role known to the operator, the matching XLink declarations are looked
        // up and added to the document.
        for (Iterator roleIter = m_linkOperator.getXLinkRoles();
            roleIter.hasNext();)
        {
            XLinkDeclList declList = XWandUtils.getXLinkDeclsByRole(document, (String)roleIter.next());
            for (int i = 0, l = declList.size(); i < l; i ++)
            {
                document.addXLinkDecl(declList.get(i));
            }
        }
    }

    protected void updateXLinkRoleCandidates()
    {
        // Nothing is done until a taxonomy is loaded.
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        if (taxonomySet == null)
        {
            return;
        }
        // The listener is detached while the items are rebuilt, so removing and adding items does
        // not call xlinkRoleSelected.
        m_cmbXLinkRole.removeActionListener(m_xlinkRoleListener);
        Object oldSelectedXLinkRole = m_cmbXLinkRole.getSelectedItem();
        // The list is rebuilt as "" followed by the taxonomy's roles for this linkbase type, in
        // sorted order.
        m_cmbXLinkRole.removeAllItems();
        m_cmbXLinkRole.addItem("");
        m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());
        List newone = sortListByRenderer(m_roleExtractor.getXLinkRoles(getLinkbaseType()), m_cmbXLinkRole);
        for (int i = 0; i < newone.size(); i++)
        {
            String role = (String)newone.get(i);
            m_cmbXLinkRole.addItem(role);
        }
        // A previous choice that no longer exists in the taxonomy is appended and kept selected,
        // so the active filter does not change behind the user's back.
        if (oldSelectedXLinkRole != null)
        {
            if (SwingUtils.contains(m_cmbXLinkRole, oldSelectedXLinkRole))
            {
                m_cmbXLinkRole.setSelectedItem(oldSelectedXLinkRole);
            }
            else
            {
                m_cmbXLinkRole.addItem(oldSelectedXLinkRole);
                m_cmbXLinkRole.setSelectedItem(oldSelectedXLinkRole);
            }
        }
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
    }

	private static int defaultWidth;

	protected void updateArcroleCandidates() {
	    // Same rebuild as the role combo, using the arcroles from the same extractor load.
	    TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
	    if (taxonomySet == null) {
	        return;
	    }
	    m_cmbArcrole.removeActionListener(m_arcroleListener);
	    Object selectedItem = m_cmbArcrole.getSelectedItem();
	    m_cmbArcrole.removeAllItems();
	    m_cmbArcrole.addItem("");
	    m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());
	    List list = sortListByRenderer(m_roleExtractor.getArcroles(getLinkbaseType()), m_cmbArcrole);
	    for (int i = 0; i < list.size(); i++) {
	        String arcrole = (String)list.get(i);
	        m_cmbArcrole.addItem(arcrole);
	    }
	    if (selectedItem != null) {
	        if (SwingUtils.contains(m_cmbArcrole, selectedItem)) {
	            m_cmbArcrole.setSelectedItem(selectedItem);
	        } else {
	            m_cmbArcrole.addItem(selectedItem);
	            m_cmbArcrole.setSelectedItem(selectedItem);
	        }
	    }
	    m_cmbArcrole.addActionListener(m_arcroleListener);
	}

	/**
	 * The combo's renderer is passed to XWandSwingUtils.sortListItems, which does the ordering.
	 */
	private List sortListByRenderer(List list, JComboBox box) {
	    return XWandSwingUtils.sortListItems(list, box.getRenderer());
	}

	protected void updateXLinkRoleCount() {
		int count = 0;
		// The count shown is the number of children of the link root node.
		TreeNode rootTreeNode = m_treePanel.getLinkRootTreeNode();
		count = rootTreeNode.getChildCount();
		xlinkRoleCountLabel.setText(MessageCreator.createMessage("taxeditor.panel.xlinkRoleCounter",
			new Object[]{String.valueOf(count)}));
	}

	private void updateXLinkRoleDisplay() {
		// The empty entry clears the filter (null); any other entry filters the tree to that role.
		// The tree is then updated.
		String selectedItem = ((String)m_cmbXLinkRole.getSelectedItem());
		if (selectedItem.length() == 0) {
			m_treePanel.setDisplayXLinkRole(null);
		} else {
			m_treePanel.setDisplayXLinkRole(selectedItem);
		}
		updateTree();
	}

	private void updateArcroleDisplay() {
	    // The empty entry clears the arcrole filter; any other entry filters by that arcrole
	    // before the update.
	    String selectedItem = (String)m_cmbArcrole.getSelectedItem();
	    if (selectedItem.length() == 0) {
	        m_treePanel.setDisplayArcrole(null);
	    } else {
	        m_treePanel.setDisplayArcrole(selectedItem);
	    }
	    updateTree();
	}

	private void addSelectedValue(ListSelectionPanel panel, Object value) {
		// Fixed columns never move. Other columns go from the hidden list to the shown list and
		// are selected in the shown list.
		if (columnCandidates.contains(value)) {
			return;
		}
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.add(value);
		unselectedValues.remove(value);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getSelectedListComponent().getListComponent().setSelectedValue(value, true);
	}

	private void removeSelectedValue(ListSelectionPanel panel, Object value) {
		// Moves a non-fixed column from the shown list to the hidden list and selects it there.
		if (columnCandidates.contains(value)) {
			return;
		}
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.remove(value);
		unselectedValues.add(value);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getUnselectedListComponent().setSelectedValue(value, true);
	}

	private void onColumnValuesChanged(LinkColumnBase column) {
		updateXLinkRoleCount();
	}

	private void editSelectedColumnValues() {
		JList listComponent = this.columnSelectionPanel.getSelectedListComponent().getListComponent();
		Object value = listComponent.getSelectedValue();
		if (value instanceof LinkColumnBase) {
			LinkColumnBase column = (LinkColumnBase) value;
			if (column.getValueSelectionType() != 0) {
				if (this.m_treePanel.showValueSelectionDialog(listComponent, column, 0, 0)) {
					onColumnValuesChanged(column);
				}
			}
		}
	}

	private void editSystemIdColumnValues() {
		LinkSystemIdColumn column = findSystemIdColumn();
		if (column != null) {
			if (this.m_treePanel.showValueSelectionDialog(getRootWindow(), column,
				0, 0)) {
				onColumnValuesChanged(column);
			}
		}
	}

	/**
	 * Returns the first system-id column in the shown list, or null when it is hidden.
	 */
	private LinkSystemIdColumn findSystemIdColumn() {
		ListModel model = this.columnSelectionPanel.getSelectedListComponent().getListComponent().getModel();
		int size = model.getSize();
		for (int i = 0; i < size; ++i) {
			if (model.getElementAt(i) instanceof LinkSystemIdColumn) {
				return (LinkSystemIdColumn)model.getElementAt(i);
			}
		}
		return null;
	}

	private void editHeaderColumnValues() {
		if (this.linkColumn != null) {
			JTableHeader tableHeader = this.m_treeTable.getTableHeader();
			if (this.m_treePanel.showValueSelectionDialog(tableHeader, linkColumn, firstColumnIndex, columnIndex)) {
				onColumnValuesChanged(linkColumn);
			}
		}
	}

	private void updateValueEditButton() {
		this.cancelButton.setEnabled(false);
		JList listComponent = this.columnSelectionPanel.getSelectedListComponent().getListComponent();
		Object value = listComponent.getSelectedValue();
		if (value instanceof LinkColumnBase) {
			LinkColumnBase column = (LinkColumnBase) value;
			if (this.m_treePanel.isValueSelectionDialogAvailable(column)) {
				this.cancelButton.setEnabled(true);
			}
		}
	}

	private void updateSystemIdEditButton() {
		// The item-selection button is enabled only when the system-id column is shown and the
		// tree panel offers a value dialog for it.
		LinkSystemIdColumn column = findSystemIdColumn();
		if (column != null && this.m_treePanel.isValueSelectionDialogAvailable(column)) {
			this.itemSelectionButton.setEnabled(true);
		} else {
			this.itemSelectionButton.setEnabled(false);
		}
	}

	// Whether the node is a target of the kinds of links selected by the flags
	private boolean acceptsNode(TreeNode treeNode, boolean relation, boolean relationLinkRole,
		boolean resourceLinkRole, boolean referenceLink, boolean resourceLink,
		boolean userRelationLink, boolean userRelationLinkRole) {

		// By position, callers pass the element-declaration, relation-link, resource-link,
		// reference-part, role-type, arcrole-type and facet flags. Element declarations and
		// relation links fit relation-link nodes, relation role and relation root nodes; role
		// types fit the root or a user relation role; arcroles and facets fit a user relation
		// role; element declarations and resource links fit resource role and root nodes;
		// reference parts fit reference-link nodes whose information is unresolved or editable.
		if (((relation || relationLinkRole) && (
			(treeNode instanceof RelationLinkTreeNode) || (treeNode instanceof RelationLinkRoleTreeNode) ||
			(treeNode instanceof RelationLinkRootTreeNode))) ||
			(resourceLink && ((treeNode instanceof LinkRootTreeNode) || (treeNode instanceof UserRelationLinkRoleTreeNode))) ||
			(userRelationLink && (treeNode instanceof UserRelationLinkRoleTreeNode)) ||
			(userRelationLinkRole && (treeNode instanceof UserRelationLinkRoleTreeNode)) ||
			((relation || resourceLinkRole) && ((treeNode instanceof ResourceLinkRoleTreeNode) ||
			(treeNode instanceof ResourceLinkRootTreeNode))) ||
			(referenceLink && (treeNode instanceof ReferenceLinkTreeNode) && (
			(((ReferenceLinkTreeNode)treeNode).getResolvedLinkInformation() == null) ||
			(m_editability.isEditable(((ReferenceLinkTreeNode)treeNode).getResolvedLinkInformation()))))) {
			return true;
		}
		return false;
	}

  /**
   * Transfer handler for paste and clipboard. It accepts what drag-over accepts for the selected
   * node, and also sheets or tab-separated text pasted into editable cells.
   */
  private class LinkTreeTableTransferHandlerEx extends LinkTreeTableTransferHandler {
    /**
     * Defaults to true; canImport and importData reject everything while this flag is cleared.
     */
    protected boolean m_enabled = true;

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
      // Rejects everything while the handler is disabled or editing is off.
      if (!m_enabled || !LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return false;
      }
      JTreeTable treeTable = (JTreeTable) c;
      DefaultMutableTreeNode selectedNode =
          (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(treeTable.getTree());
      // Only role, link and root nodes can receive a transfer.
      if (!(selectedNode instanceof LinkRoleTreeNode)
          && !(selectedNode instanceof LinkTreeNode)
          && !(selectedNode instanceof LinkRootTreeNode)) return false;

      List list = Arrays.asList(flavors);
      boolean isEdecl = list.contains(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
      boolean isRlink = list.contains(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
      boolean isRsrc = list.contains(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
      boolean isRpart = list.contains(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
      boolean isRole = list.contains(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
      boolean isArole = list.contains(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
      boolean isFacet = list.contains(FacetTransferable.FLAVOR_FACETS);

      if (acceptsNode(
          selectedNode, isEdecl, isRlink, isRsrc, isRpart, isRole, isArole, isFacet)) {
        return true;
      }
      // Sheet or text paste needs a cell selection outside the tree column that includes at least
      // one editable cell.
      if (list.contains(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET) || list.contains(DataFlavor.stringFlavor))
        return (!JTreeTableUtils.isTreeSelected(treeTable)
            && treeTable.getSelectedColumns().length > 0
            && hasEditableSelectedCell());
      else return false;
    }

    /**
     * True as soon as any pair of selected row and selected column is editable.
     */
    private boolean hasEditableSelectedCell() {
      int[] rows = m_treeTable.getSelectedRows();
      int[] columns = m_treeTable.getSelectedColumns();
      int i, j;
      for (i = 0; i < rows.length; i++) {
        int r = rows[i];
        for (j = 0; j < columns.length; j++) {
          int c = columns[j];
          if (m_treeTable.isCellEditable(r, c)) return true;
        }
      }
      return false;
    }

    /**
     * Repeats the canImport checks, then handles the first flavor that matches in a fixed order.
     * Exceptions become a message dialog and a false result.
     */
    public boolean importData(JComponent c, Transferable t) {

      if (!m_enabled || !LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return false;
      }

      if (!canImport(c, t.getTransferDataFlavors())) {
        return false;
      }
      int[] selectedRows = m_treeTable.getSelectedRows();
      int[] selectedColumns = m_treeTable.getSelectedColumns();

      LinkTreeTableModel model = (LinkTreeTableModel) m_treeTable.getTreeTableModel();

      try {
        TreeNode appendedNode = null;
        List appendedNodeChildList = null;
        List appendedNodeNewChildList = null;
        if (t.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
          ElementDecl[] eDecls = (ElementDecl[]) t.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
          // An empty transfer imports nothing.
          if (eDecls.length == 0) {
            return false;
          }
          for (int i = 0; i < eDecls.length; i++) {
            // Every declaration must belong to the operator's taxonomy set, or the whole import
            // fails.
            if (eDecls[i].getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator.getTaxonomySet())
              throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            appendedNode = selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);

            if (linkModifier.addLinks(appendedNode, eDecls, null)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            List childList = JTreeUtils.getChildList(selectedNode);
            linkModifier.addXLinkRole();
            List appList =
                JTreeUtils.getAppendedElements(
                    childList, JTreeUtils.getChildList(selectedNode));
            if (appList.size() > 0) {
              TreeNode newLinkRootNode = (TreeNode) appList.get(0);
              appendedNode = newLinkRootNode;
              if (!(appendedNode instanceof LinkRoleTreeNode)
                  && appendedNode.getChildCount() > 0) {
                newLinkRootNode = newLinkRootNode.getChildAt(0);
                appendedNode = newLinkRootNode;
              }

              if (newLinkRootNode instanceof LinkRoleTreeNode) {
                appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
                if (linkModifier.addLinks(appendedNode, eDecls, null)) {
                  appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
                }
              }
            }
          }
        } else if (t.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES)) {
          RelationLinkTreeNode[] rlinkNodes = (RelationLinkTreeNode[]) t
              .getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
          if (rlinkNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < rlinkNodes.length; i++) {
            if (rlinkNodes[i].getElementDecl() != null
                && rlinkNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator
                .getTaxonomySet()) throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            appendedNode = selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);

            // Relation links are dropped with position 1, the same value drop() uses for a copy.
            if (linkModifier.dropLinks(appendedNode, rlinkNodes, null, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            List childList = JTreeUtils.getChildList(selectedNode);
            linkModifier.addXLinkRole();
            List appList =
                JTreeUtils.getAppendedElements(
                    childList, JTreeUtils.getChildList(selectedNode));
            if (appList.size() > 0) {
              appendedNode = (TreeNode) appList.get(0);
              appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
              if (linkModifier.dropLinks(appendedNode, rlinkNodes, null, (short) 1)) {
                appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES)) {
          ResourceLinkTreeNode[] rsrcNodes =
              (ResourceLinkTreeNode[]) t.getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
          if (rsrcNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < rsrcNodes.length; i++) {
            if (rsrcNodes[i].getElementDecl() != null
                && rsrcNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator
                .getTaxonomySet()) throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          // Resource links are accepted on a resource role node, or on the root through a new
          // role.
          if (selectedNode instanceof ResourceLinkRoleTreeNode) {
            appendedNode = selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (linkModifier.dropLinks(appendedNode, rsrcNodes, null, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            List childList = JTreeUtils.getChildList(selectedNode);
            linkModifier.addXLinkRole();
            List appList =
                JTreeUtils.getAppendedElements(
                    childList, JTreeUtils.getChildList(selectedNode));
            if (appList.size() > 0) {
              appendedNode = (TreeNode) appList.get(0);
              appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
              if (linkModifier.dropLinks(appendedNode, rsrcNodes, null, (short) 1)) {
                appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES)) {
          ReferenceLinkPartTreeNode[] rpartNodes = (ReferenceLinkPartTreeNode[]) t
              .getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
          if (rpartNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < rpartNodes.length; i++) {
            if (rpartNodes[i].getElementDecl() != null
                && rpartNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator
                .getTaxonomySet()) throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof ReferenceLinkPartTreeNode) {
            // Reference parts dropped on a part are inserted under its parent, before the part's
            // next sibling, that is, right after the selected part.
            appendedNode = selectedNode.getParent();
            DefaultMutableTreeNode refNode = selectedNode.getNextSibling();
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (linkModifier.dropLinks(appendedNode, rpartNodes, refNode, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof ReferenceLinkTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (linkModifier.dropLinks(appendedNode, rpartNodes, null, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }
        } else if (t.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES)) {
          RoleType[] roles = (RoleType[]) t.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
          if (roles.length == 0) {
            return false;
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          // Role types dropped on the root become new xlink roles; on a user relation role they
          // are added through GNLUtils.
          if (selectedNode instanceof LinkRootTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            String[] roleArray = TaxonomyUtils.getRoles(roles);
            if (linkModifier.addXLinkRoles(roleArray)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (addRoleTypes(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(), roles)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }

        } else if (t.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES)) {
          ArcroleType[] aroles =
              (ArcroleType[]) t.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
          if (aroles.length == 0) {
            return false;
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (addArcroleTypes(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(), aroles)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }
        } else if (t.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS)) {
          Facet[] facets = (Facet[]) t.getTransferData(FacetTransferable.FLAVOR_FACETS);
          if (facets.length == 0) {
            return false;
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (addFacets(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(), facets)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }
        } else if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
          ObjectSheet sheet = (ObjectSheet) t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
          // Sheets and text are pasted into the selected rows and columns through the table model.
          // Text is parsed as tab-separated values first.
          model.paste(sheet, m_tree, selectedRows, selectedColumns);
        } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          String tsv = (String) t.getTransferData(DataFlavor.stringFlavor);
          Sheet sheet = SheetParser.parseTSV(tsv);
          ObjectSheet objectSheet = new ObjectSheetAdaptor(sheet);
          model.paste(objectSheet, m_tree, selectedRows, selectedColumns);
        }
        // Selects the nodes added under the target, when the target's children changed.
        if (appendedNode != null && appendedNodeNewChildList != null) {
          JTreeTableUtils.selectAppendedTreeNodes(
              m_treeTable, appendedNodeChildList, appendedNodeNewChildList);
        }
      } catch (Exception e) {
        MessageDialog.showMessageDialog(LinkEditorPane.this.getComponent(), e.getMessage(), 0);
        return false;
      }
      return true;
    }
  }

	/**
	 * Chooser whose add and remove buttons are enabled only when the selection contains a column
	 * that is not fixed.
	 */
	private class MyListSelectionPanel extends ListSelectionPanel {

		public MyListSelectionPanel() {
			super();
		}

		public MyListSelectionPanel(ListItemSelectionStrategy listItemSelectionStrategy) {
			super(listItemSelectionStrategy);
		}

		protected void updateButtons() {
			updateRemoveButton();
			updateAddButton();
		}

		private void updateRemoveButton() {
			Object[] selectedValues = getSelectedListComponent().getListComponent().getSelectedValues();
			setRemoveButtonEnabled(false);
			for (int i = 0; i < selectedValues.length; ++i) {
				Object value = selectedValues[i];
				if (!columnCandidates.contains(value)) {
					setRemoveButtonEnabled(true);
				}
			}
		}

		private void updateAddButton() {
			Object[] selectedValues = getUnselectedListComponent().getSelectedValues();
			setAddButtonEnabled(false);
			for (int i = 0; i < selectedValues.length; ++i) {
				Object value = selectedValues[i];
				if (!columnCandidates.contains(value)) {
					setAddButtonEnabled(true);
				}
			}
		}
	}

	/**
	 * Shared settings for the two check items. Missing keys leave the current state, and load
	 * errors are ignored.
	 */
	private class SharedProperty implements ConfigurableComponent {

		public void loadProperties(int version, ConfigProperties prop) {
			try {
				if (checkBoxMenuInfo != null) {
					if (prop.getProperty("selRelatedLinks") != null) {
						checkBoxMenuInfo.setState(prop.getPropertyAsBoolean("selRelatedLinks"));
					}
				}
				if (displayedColumnsMenuInfo != null) {
					if (prop.getProperty("selRelatedElems") != null) {
						displayedColumnsMenuInfo.setState(prop.getPropertyAsBoolean("selRelatedElems"));
					}
				}
			} catch (Exception e) {
			}
		}

		public void saveProperties(int version, ConfigProperties prop) {
			if (checkBoxMenuInfo != null) {
				prop.setProperty("selRelatedLinks", (checkBoxMenuInfo.getState()));
			}
			if (displayedColumnsMenuInfo != null) {
				prop.setProperty("selRelatedElems", (displayedColumnsMenuInfo.getState()));
			}
		}
	}

	private class EachProperty implements ConfigurableComponent {

		/**
		 * Rebuilds both lists from saved names. For example, with F fixed, shown [F, A, B], hidden
		 * [C, D] and saved names [A, C], the result is shown [F, A, C] and hidden [B, D]. Fixed
		 * columns are put back at the front in pool order, and unknown names are skipped.
		 */
		public void loadProperties(int version, ConfigProperties prop) {
			try {
				String[] selectedColumnNames = prop.getPropertyAsStringArray("columnSettingSelected");
				if (selectedColumnNames != null) {
					List columns = new ArrayList();
					columns.addAll(selectedColumns);
					columns.addAll(defaultColumns);
					selectedColumns.clear();
					defaultColumns.clear();
					for (int i = 0; i < selectedColumnNames.length; ++i) {
						TreeTableColumn column = findColumnByName(columns, selectedColumnNames[i]);
						if (column != null) {
							selectedColumns.add(column);
							columns.remove(column);
						}
					}
					int index = 0;
					for (int i = 0, len_i = columns.size(); i < len_i; ++i) {
						TreeTableColumn column = (TreeTableColumn)columns.get(i);
						if (columnCandidates.contains(column)) {
							selectedColumns.add(index++, column);
						} else {
							defaultColumns.add(column);
						}
					}
					columnSelectionPanel.setValues(selectedColumns);
					columnSelectionPanel.setUnselectedValues(defaultColumns);
					applyTableColumns();
				}
			} catch (Exception e) {
			}
		}

		public void saveProperties(int version, ConfigProperties prop) {
			// Saves the shown columns by name, in display order.
			prop.setProperty("columnSettingSelected", toColumnNames(selectedColumns));
		}

		private String[] toColumnNames(List columns) {
			String[] names = new String[columns.size()];
			for (int i = 0, len = columns.size(); i < len; ++i) {
				names[i] = ((TreeTableColumn) columns.get(i)).getColumnName();
			}
			return names;
		}

		/**
		 * Returns the first column whose name matches exactly, or null.
		 */
		private TreeTableColumn findColumnByName(List columns, String name) {
			for (int i = 0, len = columns.size(); i < len; ++i) {
				TreeTableColumn column = (TreeTableColumn) columns.get(i);
				if (column.getColumnName().equals(name)) {
					return column;
				}
			}
			return null;
		}
	}

  /**
   * Copy and paste entries for a tree-table popup; keyboard handling is turned off. Copy needs a
   * selected cell; paste needs editing enabled and clipboard contents the transfer handler can
   * import.
   */
  protected class LinkTreeTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
    public LinkTreeTableCopySupport(JPopupMenu popup) {
      super(LinkEditorPane.this.m_treeTable, popup);
      setCutAndPasteHandler(this);
      setKeyEnabled(false);
    }

    public boolean canCopy() {
      if (m_treeTable == null) return false;
      if (m_treeTable.getSelectedRow() == -1) return false;
      else if (m_treeTable.getSelectedColumn() == -1) return false;
      return true;
    }

    public boolean canCut() {
      // Cut is never offered.
      return false;
    }

    public boolean canPaste() {
      if (!LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return false;
      }
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clipboard.getContents(null);
      if (t == null) return false;
      return m_treeTable.getTransferHandler().canImport(m_treeTable, t.getTransferDataFlavors());
    }

    public void copy() {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        m_treeTable.getTransferHandler().exportToClipboard(m_treeTable, clipboard, TransferHandler.COPY);
      } catch (Error error) {
        TEUtils.processError(LinkEditorPane.this.getComponent(), error);
      }
    }

    public void cut() {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        m_treeTable.getTransferHandler().exportToClipboard(m_treeTable, clipboard, TransferHandler.MOVE);
      } catch (Error error) {
        TEUtils.processError(LinkEditorPane.this.getComponent(), error);
      }
    }

    public void paste() {
      if (!LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return;
      }
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clipboard.getContents(null);
      if (t == null) return;
      m_treeTable.getTransferHandler().importData(m_treeTable, t);
    }

    /**
     * Does nothing; the tree table's popups come from this pane's own mouse listeners.
     */
    protected void showPopupMenu(MouseEvent e) {}
  }

    /**
     * Drop listener used when drag-and-drop is enabled. The tree panel is marked as dragged from
     * the first enter until exit or drop.
     */
    private class MyDropTargetListener extends DefaultDropTargetListener {
        public void dragEnter(DropTargetDragEvent ev) {
            m_treePanel.setDragged(true);
            dragOver(ev);
        }

        /**
         * Rejects flavors the pane does not know and positions without a node. An acceptable node
         * is selected so the user sees the target before the drop.
         */
        public void dragOver(DropTargetDragEvent ev) {
            boolean elementDeclDropSupported = ev
                    .isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);

            boolean relationLinkDropSupported = ev
                    .isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);

            boolean resourceLinkDropSupported = ev
                    .isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);

            boolean referenceLinkDropSupported = ev
                    .isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);

            boolean roleTypeDropSupported = ev
                    .isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);

            boolean arcroleTypeDropSupported = ev
                    .isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);

            boolean facetDropSupported = ev
                    .isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);

            if (!(elementDeclDropSupported || relationLinkDropSupported
                    || resourceLinkDropSupported || referenceLinkDropSupported
                    || roleTypeDropSupported || arcroleTypeDropSupported || facetDropSupported)) {
                ev.rejectDrag();
                return;
            }

            Point p = ev.getLocation();
            TreeNode node = JTreeTableUtils.getTreeNodeAt(m_treeTable, p);
            if (node == null) {
                ev.rejectDrag();
                return;
            }

            TreeNode oldTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
            if (!acceptsNode(node, elementDeclDropSupported,
                    relationLinkDropSupported, resourceLinkDropSupported,
                    referenceLinkDropSupported, roleTypeDropSupported,
                    arcroleTypeDropSupported, facetDropSupported)) {
                ev.rejectDrag();
            } else {
                if (node != oldTreeNode) {
                    JTreeTableUtils.select(m_treeTable, node);
                }
                ev.acceptDrag(getAcceptedDropAction());
            }
        }

        /**
         * Checks the same conditions as dragOver again, then dispatches on the first supported
         * flavor. Every path calls dropComplete, and nodes that appear under the target are
         * selected at the end.
         */
        public void drop(DropTargetDropEvent ev) {
            m_treePanel.setDragged(false);
            boolean elementDeclDropSupported = ev
                    .isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);

            boolean relationLinkDropSupported = ev
                    .isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);

            boolean resourceLinkDropSupported = ev
                    .isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);

            boolean referenceLinkDropSupported = ev
                    .isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);

            boolean roleTypeDropSupported = ev
                    .isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);

            boolean arcroleTypeDropSupported = ev
                    .isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);

            boolean facetDropSupported = ev
                    .isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);

            if (!(elementDeclDropSupported || relationLinkDropSupported
                    || resourceLinkDropSupported || referenceLinkDropSupported
                    || roleTypeDropSupported || arcroleTypeDropSupported || facetDropSupported)) {
                ev.rejectDrop();
                ev.dropComplete(false);
                return;
            }

            try {
                Point p = ev.getLocation();
                TreeNode node = JTreeTableUtils.getTreeNodeAt(m_treeTable, p);
                if (node == null) {
                    ev.rejectDrop();
                    ev.dropComplete(false);
                    return;
                }

                if (!acceptsNode(node, elementDeclDropSupported,
                        relationLinkDropSupported, resourceLinkDropSupported,
                        referenceLinkDropSupported, roleTypeDropSupported,
                        arcroleTypeDropSupported, facetDropSupported)) {
                    ev.rejectDrop();
                    ev.dropComplete(false);
                    return;
                }

                DefaultMutableTreeNode nextSiblingNode = null;
                // 1 when the drop is a copy, 0 otherwise
                short position = 0;
                // A copy drop passes position 1 to dropLinks; move and link drops pass 0.
                if (ev.getDropAction() == DnDConstants.ACTION_COPY) {
                    position = 1;
                }

                TreeNode selectedNode = null;
                List parentOldNodes = null;
                List parentNewNodes = null;
                ev.acceptDrop(getAcceptedDropAction());

                Transferable trans = ev.getTransferable();
                if (elementDeclDropSupported) {
                    ElementDecl elementDecl[] = (ElementDecl[]) trans
                            .getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                    if (elementDecl.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < elementDecl.length; i++) {
                        if (elementDecl[i].getOwnerXMLSchema()
                                .getOwnerTaxonomySet() != m_linkOperator
                                .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // A link drop onto a node whose parent is a relation link or role inserts
                    // beside that node: the target becomes the parent, and the node's next sibling
                    // marks the insertion point.
                    if (ev.getDropAction() == DnDConstants.ACTION_LINK) {
                        TreeNode parent = node.getParent();
                        if (parent != null
                                && (parent instanceof RelationLinkTreeNode || parent instanceof LinkRoleTreeNode)) {
                            nextSiblingNode = getNextSiblingNode(elementDecl,
                                    (DefaultMutableTreeNode)node);
                            node = parent;
                        }
                    }
                    if (node instanceof RelationLinkTreeNode
                            || node instanceof LinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier
                                .addLinks(selectedNode, elementDecl, nextSiblingNode)) {
                            parentNewNodes = JTreeUtils
                                    .getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof LinkRootTreeNode) {
                        List roots = JTreeUtils.getChildList(node);
                        linkModifier
                                .addXLinkRole();
                        List appendedRoots = JTreeUtils.getAppendedElements(
                                roots, JTreeUtils.getChildList(node));
                        if (appendedRoots.size() > 0) {
                            selectedNode = (TreeNode) appendedRoots.get(0);
                            if (!(selectedNode instanceof LinkRoleTreeNode)
                                    && selectedNode.getChildCount() > 0) {
                                selectedNode = selectedNode.getChildAt(0);
                            }
                            if (selectedNode instanceof LinkRoleTreeNode) {
                                parentOldNodes = JTreeUtils
                                        .getChildList(selectedNode);

                                if (linkModifier.addLinks(
                                        selectedNode, elementDecl,
                                        nextSiblingNode)) {
                                    parentNewNodes = JTreeUtils.getChildList(selectedNode);
                                }
                            }
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (relationLinkDropSupported) {
                    RelationLinkTreeNode transferNodes[] = (RelationLinkTreeNode[]) trans
                            .getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
                    if (transferNodes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < transferNodes.length; i++) {
                        if (transferNodes[i].getElementDecl() != null
                                && transferNodes[i].getElementDecl()
                                        .getOwnerXMLSchema()
                                        .getOwnerTaxonomySet() != m_linkOperator
                                        .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // For relation links, chooseDropNode decides whether the dropped nodes go
                    // before or after the target.
                    if (ev.getDropAction() == DnDConstants.ACTION_LINK) {
                        TreeNode parent = node.getParent();
                        if (parent != null
                                && (parent instanceof RelationLinkTreeNode || parent instanceof LinkRoleTreeNode)) {
                            nextSiblingNode = chooseDropNode(transferNodes,
                                    (DefaultMutableTreeNode) node);
                            node = parent;
                        }
                    }

                    if ((node instanceof RelationLinkTreeNode || node instanceof LinkRoleTreeNode)) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextSiblingNode, position)) {
                            parentNewNodes = JTreeUtils
                                    .getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof LinkRootTreeNode) {
                        List roots = JTreeUtils.getChildList(node);
                        linkModifier
                                .addXLinkRole();
                        List appendedRoots = JTreeUtils.getAppendedElements(
                                roots, JTreeUtils.getChildList(node));
                        if (appendedRoots.size() > 0) {
                            selectedNode = (TreeNode) appendedRoots.get(0);
                            parentOldNodes = JTreeUtils.getChildList(selectedNode);
                            if (linkModifier.dropLinks(
                                    selectedNode, transferNodes,
                                    nextSiblingNode, position)) {
                                parentNewNodes = JTreeUtils.getChildList(selectedNode);
                            }
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (resourceLinkDropSupported) {
                    ResourceLinkTreeNode transferNodes[] = (ResourceLinkTreeNode[]) trans
                            .getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
                    if (transferNodes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < transferNodes.length; i++) {
                        if (transferNodes[i].getElementDecl() != null
                                && transferNodes[i].getElementDecl()
                                        .getOwnerXMLSchema()
                                        .getOwnerTaxonomySet() != m_linkOperator
                                        .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // Resource links take no link-drop position; nextSiblingNode stays null, so
                    // they are appended.
                    if (node instanceof ResourceLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextSiblingNode, position)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof LinkRootTreeNode) {
                        List roots = JTreeUtils.getChildList(node);
                        linkModifier
                                .addXLinkRole();
                        List appendedRoots = JTreeUtils.getAppendedElements(
                                roots, JTreeUtils.getChildList(node));
                        if (appendedRoots.size() > 0) {
                            selectedNode = (TreeNode) appendedRoots.get(0);
                            parentOldNodes = JTreeUtils.getChildList(selectedNode);
                            if (linkModifier.dropLinks(
                                    selectedNode, transferNodes,
                                    nextSiblingNode, position)) {
                                parentNewNodes = JTreeUtils.getChildList(selectedNode);
                            }
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (referenceLinkDropSupported) {
                    ReferenceLinkPartTreeNode transferNodes[] = (ReferenceLinkPartTreeNode[]) trans
                            .getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
                    if (transferNodes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < transferNodes.length; i++) {
                        if (transferNodes[i].getElementDecl() != null
                                && transferNodes[i].getElementDecl()
                                        .getOwnerXMLSchema()
                                        .getOwnerTaxonomySet() != m_linkOperator
                                        .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // Parts dropped on a part go to its parent, placed by chooseDropNode.
                    if (node instanceof ReferenceLinkPartTreeNode) {
                        selectedNode = node.getParent();
                        DefaultMutableTreeNode nextNode = chooseDropNode(transferNodes,
                                (DefaultMutableTreeNode) node);
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextNode, position)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof ReferenceLinkTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextSiblingNode, position)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (roleTypeDropSupported) {
                    RoleType roleTypes[] = (RoleType[]) trans
                            .getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
                    if (roleTypes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    if (node instanceof LinkRootTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        String roles[] = TaxonomyUtils.getRoles(roleTypes);
                        if (linkModifier.addXLinkRoles(roles)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof UserRelationLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (addRoleTypes(((UserRelationLinkRoleTreeNode) node)
                                .getXLinkRole(), roleTypes)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (arcroleTypeDropSupported) {
                    ArcroleType arcroleTypes[] = (ArcroleType[]) trans
                            .getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
                    if (arcroleTypes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    if (node instanceof UserRelationLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (addArcroleTypes(
                                ((UserRelationLinkRoleTreeNode) node)
                                        .getXLinkRole(), arcroleTypes)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (facetDropSupported) {
                    Facet facets[] = (Facet[]) trans
                            .getTransferData(FacetTransferable.FLAVOR_FACETS);
                    if (facets.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    if (node instanceof UserRelationLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (addFacets(
                                ((UserRelationLinkRoleTreeNode) node)
                                        .getXLinkRole(), facets)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else {
                    ev.dropComplete(false);
                }

                if (selectedNode != null && parentNewNodes != null) {
                    JTreeTableUtils.selectAppendedTreeNodes(m_treeTable,
                            parentOldNodes, parentNewNodes);
                }
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(getComponent(), ex
                        .getMessage(), 0);
                ev.dropComplete(false);
            }
        }

        /**
         * Clears the dragged mark when the drag leaves without dropping.
         */
        public void dragExit(DropTargetEvent ev) {
            m_treePanel.setDragged(false);
            super.dragExit(ev);
        }

        private DefaultMutableTreeNode getNextSiblingNode(
                ElementDecl elementDecl[], DefaultMutableTreeNode insertNode) {
            // Returns the target's next sibling, so new links are inserted right after the target.
            return insertNode.getNextSibling();
        }

        private DefaultMutableTreeNode chooseDropNode(
                DefaultMutableTreeNode elementDecl[],
                DefaultMutableTreeNode insertNode) {
            // If comparing the first dragged node with the target gives 0 or less, the nodes go
            // after the target, before its next sibling; otherwise the target itself is the
            // insertion point, placing them before it. With no dragged nodes they go after the
            // target.
            boolean appendTree = true;
            DefaultMutableTreeNode element = null;
            if (elementDecl.length > 0) {
                element = elementDecl[0];
            }
            if (element != null && insertNode != null) {
                appendTree = (JTreeUtils.compare(element, insertNode) <= 0) ? true
                        : false;
            }
            if (appendTree) {
                insertNode = insertNode != null ? (DefaultMutableTreeNode) insertNode
                        .getNextSibling()
                        : null;
            }
            return insertNode;
        }
    }

    /**
     * ドラッグ用のリスナークラス
     */
    private class MyDragGestureListener implements DragGestureListener {

        /* 親pane */
        private final LinkEditorPane editorPane = LinkEditorPane.this;

        /** ドラッグ用リスナ */
        private DragSourceListener dragSourceListener;

        /**
         * @param dragSourceListener ドラッグ用リスナ
         */
        public MyDragGestureListener(DragSourceListener dragSourceListener) {
            // The listener is used for every drag started from the tree table.
            this.dragSourceListener = dragSourceListener;
        }

        /*
         * (非 Javadoc)
         *
         * @see
         * java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd
         * .DragGestureEvent)
         */
        @Override
        public void dragGestureRecognized(DragGestureEvent evt) {

            // Drags start only from the tree column with a selection. The first selected node's
            // kind picks the transferable, and selected nodes of other kinds are left out.
            Component component = evt.getComponent();

            if (component == editorPane.m_treeTable) {

                // トランスファブルの作成

                TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(((JTreeTable) component).getTree());
                if (nodes.length <= 0) {
                    return;
                }

                if (!JTreeTableUtils.isTreeSelected(editorPane.m_treeTable)) {

                    // ツリーがアクティブでないので、何もせずreturn

                    return;
                }

                TreeNode firstNode = nodes[0];

                if (firstNode instanceof RelationLinkTreeNode) {

                    // RELATION LINK to RELATION LINK

                    List<RelationLinkTreeNode> sourceList = new ArrayList<RelationLinkTreeNode>();
                    for (int index = 0; index < nodes.length; index++) {
                        TreeNode node = nodes[index];
                        if (node instanceof RelationLinkTreeNode) {
                            sourceList.add((RelationLinkTreeNode) node);
                        }
                    }

                    RelationLinkTreeNode[] source = new RelationLinkTreeNode[sourceList.size()];
                    sourceList.toArray(source);

                    RelationLinkTreeNodeTransferable transferable = new RelationLinkTreeNodeTransferable(source);

                    evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transferable, dragSourceListener);

                } else if (firstNode instanceof ResourceLinkTreeNode && !(firstNode instanceof ReferenceLinkPartTreeNode)) {

                    // RESOURCE LINK to RESOURCE LINK

                    List<ResourceLinkTreeNode> sourceList = new ArrayList<ResourceLinkTreeNode>();
                    for (int index = 0; index < nodes.length; index++) {
                        TreeNode node = nodes[index];
                        if (node instanceof ResourceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
                            sourceList.add((ResourceLinkTreeNode) node);
                        }
                    }

                    ResourceLinkTreeNode[] source = new ResourceLinkTreeNode[sourceList.size()];
                    sourceList.toArray(source);

                    ResourceLinkTreeNodeTransferable transferable = new ResourceLinkTreeNodeTransferable(source);

                    evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transferable, dragSourceListener);

                } else if (firstNode instanceof ReferenceLinkPartTreeNode) {

                    // REFERENCE LINK PART to REFERENCE LINK PART

                    List<ReferenceLinkPartTreeNode> sourceList = new ArrayList<ReferenceLinkPartTreeNode>();
                    for (int index = 0; index < nodes.length; index++) {
                        TreeNode node = nodes[index];
                        if (node instanceof ReferenceLinkPartTreeNode) {
                            sourceList.add((ReferenceLinkPartTreeNode) node);
                        }
                    }

                    ReferenceLinkPartTreeNode[] source = new ReferenceLinkPartTreeNode[sourceList.size()];
                    sourceList.toArray(source);

                    ReferenceLinkPartTreeNodeTransferable transferable = new ReferenceLinkPartTreeNodeTransferable(
                            source);

                    evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transferable, dragSourceListener);

                }

            }

        }

    }

    /**
     * このpane用のコマンドリスナークラス
     */
    private class MyCommandListener implements CommandListener {

        /* 親pane */
        private final LinkEditorPane editorPane = LinkEditorPane.this;

        /* 複合コマンド */
        private DefaultSequenceCommand sequenceCommand;

        /**
         * Commands requested outside a sequence run at once; inside a sequence they are collected
         * and run as one command when the sequence ends.
         */
        public MyCommandListener() {
        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.taxeditor2.event.CommandListener#sequenceStarted
         * (com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent)
         */
        @Override
        public void sequenceStarted(CommandEvent evt) {

            // Each sequence starts a fresh collector with this listener as its source.
            sequenceCommand = new ExtendedSequenceCommand(this, MessageCreator
                    .createMessage("taxeditor.command.editLinkinfo"));

        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.taxeditor2.event.CommandListener#sequenceEnded
         * (com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent)
         */
        @Override
        public void sequenceEnded(CommandEvent evt) {

            // When every collected command has the same description, the sequence is rebuilt under
            // that description. For example, three commands all described as "edit label" become
            // one "edit label" command, while mixed descriptions keep the generic link-info text.
            Set<String> descriptionSet = new HashSet<String>();
            for (int index = 0, count = sequenceCommand.getCommandCount(); index < count; index++) {
                Command command = sequenceCommand.getCommand(index);
                descriptionSet.add(command.getDescription());
            }

            if (descriptionSet.size() == 1) {

                // コマンドの種類がすべて同一の場合は、descriptionを置き換える。

                String description = descriptionSet.iterator().next();

                DefaultSequenceCommand command = new ExtendedSequenceCommand(sequenceCommand.getSource(), description);

                for (int index = 0, count = sequenceCommand.getCommandCount(); index < count; index++) {
                    command.addCommand(sequenceCommand.getCommand(index));
                }

                sequenceCommand = command;

            }

            try {

                // The whole sequence runs once, and the collector is cleared even if it fails.
                editorPane.executeCommand(sequenceCommand);

            } catch (Exception exc) {

                MessageDialog.showMessageDialog(editorPane.getComponent(), exc.getMessage(), JOptionPane.ERROR_MESSAGE);

            } finally {

                sequenceCommand = null;

            }

        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.taxeditor2.event.CommandListener#executionRequested
         * (com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent)
         */
        @Override
        public void executionRequested(CommandEvent evt) {

            Command command = evt.getCommand();

            // With no sequence running, the command runs immediately; otherwise it joins the
            // sequence.
            if (sequenceCommand == null) {

                try {

                    editorPane.executeCommand(command);

                } catch (Exception exc) {

                    MessageDialog.showMessageDialog(editorPane.getComponent(), exc.getMessage(),
                            JOptionPane.ERROR_MESSAGE);

                } finally {

                    sequenceCommand = null;

                }

            } else {

                sequenceCommand.addCommand(command);

            }

        }

    }
}
