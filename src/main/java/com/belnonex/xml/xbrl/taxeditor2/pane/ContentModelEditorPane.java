/*
 * Provides a Swing editor pane for XML Schema content models: element, global attribute and global
 * derived-type declarations, group declarations and attribute group declarations. A list tree on
 * the left offers candidate items, a tree table on the right shows the structure of the current
 * root model, and a card panel under it shows a detail editor for the selected node. Selections
 * from the parent editor are cloned into rootModels and shown at once, or parked in pendingModels
 * while the pane is hidden and applied when it becomes visible. Edits from menus, keys, drag and
 * drop, the clipboard and the detail panels become commands run through the parent editor, and
 * each success marks the processor stale. The next root selection then re-finalizes the taxonomy
 * set, and model events from elsewhere refresh nodes, caches, editor views and editability.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.AnyAttrEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.AttrDeclEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.AttrGroupRefEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.ContentModelListPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.ContentModelTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.DerivedTypeEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.FacetEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.ParticleEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentModelAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentModelMoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentModelRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModels;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.EnumerationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FractionDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.LengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ModelGroupModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.PatternModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.TotalDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.WhiteSpaceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.AnyAttrModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.AnyModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.AttrDeclModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.AttrGroupDeclModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.AttrGroupRefModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelTreeTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.DTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ElementDeclModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ElementRefModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.FacetModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.GroupDeclModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.GroupRefModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ModelGroupModelTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.DerivedTypeTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Receives selection and model events from the parent editor through the two listener interfaces.
 * It is also the SequenceCommandExecutor that sequenceSupporter calls back when a command sequence
 * ends, which is when editor views deferred during the sequence are applied.
 */
public class ContentModelEditorPane extends AbstractEditorPane 
                                    implements ModelSelectionListener, ModelEventListener, 
                                               SequenceCommandExecutor {
	static {
		// Registers both resource bundles once per class load, before any instance builds its
		// titles, menu strings and messages with MessageCreator.createMessage.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	protected ContentModelTreeTablePanel m_treeTablePanel;
	protected ContentModelListPanel m_listPanel;
	
	protected JTree m_tree;
	protected JTreeTable m_treeTable;
	protected TreeNode m_selectedTreeNode;

	private JSplitPane mainSplitPane;
	private JPanel detailCardPanel;
	
	/**
	 * Model of the node last selected in the tree table. treeSelectionChanged sets it and
	 * showContentModel clears it. updateEditability reads its schema.
	 */
	private ContentModelModel selectedModel;

	/**
	 * Holds a clone of the root model now shown, one slot per kind. selectBaseType pushes its
	 * current model onto modelHistory, and ELEMENT_TYPE_CHANGED re-selects its element model to
	 * rebuild the tree.
	 */
	private ContentModels rootModels = new ContentModels();
	
	/**
	 * Schema of the shown root. addContentModels uses it to reject items from another taxonomy
	 * set, and finalizeTaxonomySet uses it to find the set to finalize.
	 */
	private XMLSchema currentSchema;
	
	/**
	 * Detail editors. Each sits on its own card of detailCardPanel and is chosen by
	 * showDetailPanel from the type of the selected model.
	 */
	private FacetEditPanel facetEditPanel;
	private DerivedTypeEditPanel derivedTypeEditPanel;
	private AnyAttrEditPanel anyAttrEditPanel;
	private AttrDeclEditPanel attrDeclEditPanel;
	private AttrGroupRefEditPanel attrGroupRefEditPanel;
	private ParticleEditPanel particleEditPanel;

	private JPanel searchPanel;
	/**
	 * Editable search field. Its item list doubles as a most-recent-first history that
	 * searchFromComboBox caps at five entries.
	 */
	private JComboBox searchComboBox = new JComboBox();
	private CardLayout cardLayout;
	
	private JButton forwardButton;
	private JButton backwardButton;
	private ComponentPopupSupport searchPopupSupport;
	
	private JPopupMenu listPopupMenu;
	private JPopupMenu treeTablePopupMenu;
	private JPopupMenu searchPopupMenu;

	/**
	 * Menu item descriptors, some of them shared by several popup menus. updateMenuState
	 * recomputes their enabled state just before a popup is shown or a key or click acts on them.
	 */
	private DefaultMenuItemInfo addMenuItem;
	private DefaultMenuItemInfo removeMenuItem;
	private DefaultMenuItemInfo findMenuItem;
	private DefaultMenuItemInfo selectBaseTypeMenuItem;
	private DefaultMenuItemInfo undoSelectionMenuItem;

	/**
	 * Models that were selected while the pane was not showing. applyPendingModel uses the first
	 * non-null slot in a fixed order and then clears all slots.
	 */
	private ContentModels pendingModels = new ContentModels();
	/**
	 * Per-schema editability from the parent editor. The editable flag caches the answer for the
	 * schema of the selected model, and menus, drag and drop all check it.
	 */
	private TaxonomyEditability editability;
	private boolean editable = true;
	
	/**
	 * Private marker passed as the selection source when the pane re-dispatches a selection to
	 * itself (selectBaseType, goBack). modelSelectionChanged then replaces the root but keeps
	 * modelHistory. Any other foreign source clears the history.
	 */
	private Object selectionToken = new Object();
	/**
	 * Stack of earlier root models. selectBaseType pushes the current root before navigating to a
	 * base type, and goBack pops the most recent one to return to it.
	 */
	private Stack modelHistory = new Stack();
	
	/**
	 * Set after every successful command. finalizeTaxonomySet re-runs the processor only while
	 * this is true and resets it first, so each batch of edits is finalized at most once.
	 */
	private boolean processorStale = false;
	
	/**
	 * Created lazily on the first finalization and reused afterwards, with errorHandler attached.
	 */
	private XBRLProcessor processor;
	
	private MyErrorHandler errorHandler;
	
	private SequenceCommandSupporter sequenceSupporter;
	
	/**
	 * Editor view that arrived while a command sequence was still running. sequenceEnded applies
	 * it once and clears it.
	 */
	private EditorView pendingEditorView = null;

	/**
	 * Only the error handler is made here. Components, listeners and menus are built in init,
	 * which needs getParent().
	 */
	public ContentModelEditorPane() {
		errorHandler = new MyErrorHandler();
	}

	/**
	 * Repaints only the split pane that holds every component. mainSplitPane is created in init,
	 * so this must not be called earlier.
	 */
	public void repaint() {
		mainSplitPane.repaint();
	}
	
	/**
	 * The call order matters. createComponents builds the panels and tables that the other steps
	 * use. initFromParent hands the link operator to facetEditPanel. addListeners attaches to the
	 * components and to getComponent(). Menu items are made last because listeners read them only
	 * when events arrive.
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.contentModelTitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.contentModel"));
		
		createComponents();
		initDragAndDrop();
		initFromParent();
		addListeners();
		createMenuItems();
	}

	/**
	 * Builds the layout. The left side holds the search bar above the candidate list tree. The
	 * right side is a vertical split with the tree table above the detail card panel. Sizes and
	 * divider positions are in pixels.
	 */
	private void createComponents() {
		m_treeTablePanel = new ContentModelTreeTablePanel();
		m_treeTablePanel.setPreferredSize(new Dimension(400, 500));
		m_treeTablePanel.setSize(new Dimension(400, 500));
		m_treeTable = m_treeTablePanel.getTreeTable();
		m_treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The subclassed transfer handler makes cut copy and then remove nodes, and routes pasted
		// content models into addContentModels.
		m_treeTable.setTransferHandler(new ContentModelTreeTableTransferHandlerEx());

		JPanel panel = new JPanel(new BorderLayout());
		
		m_listPanel = new ContentModelListPanel();
		searchPanel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(MessageCreator.createMessage("taxeditor.panel.findElemTitle"));
		JPanel panel1 = new JPanel(new GridLayout(1, 2));
		forwardButton = new JButton(Icons.SEARCH_FORWARD_ICON);
		backwardButton = new JButton(Icons.SEARCH_BACKWARD_ICON);
		forwardButton.setPreferredSize(new Dimension(20, 20));
		backwardButton.setPreferredSize(new Dimension(20, 20));
		forwardButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
		backwardButton.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
		panel1.add(forwardButton);
		panel1.add(backwardButton);
		searchPanel.add(label, BorderLayout.WEST);
		searchPanel.add(searchComboBox, BorderLayout.CENTER);
		searchPanel.add(panel1, BorderLayout.EAST);
		searchComboBox.setEditable(true);
		searchPopupSupport = new ComponentPopupSupport(searchComboBox);
		panel.add(m_listPanel, BorderLayout.CENTER);
		panel.add(searchPanel, BorderLayout.NORTH);
		
		// Tree column of the tree table. Selection listeners, node lookups and the selection
		// helpers all go through this JTree.
		m_tree = m_treeTable.getTree();
		
		facetEditPanel = new FacetEditPanel();
		derivedTypeEditPanel = new DerivedTypeEditPanel();
		anyAttrEditPanel = new AnyAttrEditPanel();
		attrDeclEditPanel = new AttrDeclEditPanel();
		attrGroupRefEditPanel = new AttrGroupRefEditPanel();
		particleEditPanel = new ParticleEditPanel();
		
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		cardLayout = new CardLayout();
		detailCardPanel = new JPanel(cardLayout);
		// The names given here are the keys that cardLayout.show uses later. The "null" card is an
		// empty panel, shown when the selected model has no detail editor.
		detailCardPanel.add(new JPanel(), "null");
		detailCardPanel.add(wrapInPanel(facetEditPanel), "m_facetPanel");
		detailCardPanel.add(wrapInPanel(derivedTypeEditPanel), "m_dTypePanel");
		detailCardPanel.add(wrapInPanel(anyAttrEditPanel), "m_anyAttrPanel");
		detailCardPanel.add(wrapInPanel(attrDeclEditPanel), "m_attrDeclPanel");
		detailCardPanel.add(wrapInPanel(attrGroupRefEditPanel), "m_attrGroupRefPanel");
		detailCardPanel.add(wrapInPanel(particleEditPanel), "m_particlePanel");
		
		// JSplitPane reads these strings as placement constraints, so the tree table goes above
		// the detail cards, and the list side goes on the left of the main split.
		pane.add("top", m_treeTablePanel);
		pane.add("bottom", detailCardPanel);
		pane.setDividerLocation(300);
		mainSplitPane.add("right", pane);
		mainSplitPane.add("left", panel);
		
		mainSplitPane.setDividerLocation(150);
	}

	/**
	 * Gets shared services from the parent editor, with fallbacks when it has none: a new
	 * EditorView, a new TaxonomyEditability, and a link operator for facetEditPanel.
	 */
	private void initFromParent() {
		Editor parent = getParent();
		EditorView editorView = TEUtils.getEditorView(parent);
		if(editorView == null) {
			editorView = new EditorView();
		}
		setEditorView(editorView);
		
		TaxonomyEditabilityModel model = (TaxonomyEditabilityModel)parent.getProperty(TaxonomyEditabilityModel.TYPE);
		if(model != null) {
			editability = model.getTaxonomyEditability();
		} else {
			editability = new TaxonomyEditability();
		}
		
		 // Reuses the link operator stored on the parent. If none exists, it creates one and
		 // stores it under LinkOperator.TYPE_UNSPECIFIED, so later readers of that property get
		 // this same instance.
		 UserRelationLinkOperator linkOperator;
		 if(parent.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
			 linkOperator = 
				 (UserRelationLinkOperator)parent.getProperty(LinkOperator.TYPE_UNSPECIFIED);
		 } else {
			 linkOperator = 
				 (UserRelationLinkOperator)LinkOperatorImpl.createLinkOperator(this, (short)0);
				// The auto-complete manager is attached only when the parent provides one, and
				// only to a newly created operator.
				if(parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
					linkOperator.setAutoCompleteManager(
							((AutoCompleteManagerModel)parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
				}
				parent.setProperty(LinkOperator.TYPE_UNSPECIFIED, linkOperator);
		 }
		facetEditPanel.setOperator(linkOperator);
	}
	
	/**
	 * The tree table is both a drop target and a drag source, so nodes can be moved within it. The
	 * list tree is only a drag source. Both share one gesture listener, which tells them apart by
	 * component.
	 */
	private void initDragAndDrop() {
		MyDropTargetListener dropTargetListener = new MyDropTargetListener();
		new DropTarget(m_treeTable, 
				DnDConstants.ACTION_COPY_OR_MOVE, dropTargetListener, true);
		CursorDragSourceListener dragSourceListener = new CursorDragSourceListener();
		MyDragGestureListener dragGestureListener = new MyDragGestureListener(dragSourceListener);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				m_listPanel.getTree(), DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				m_treeTable, DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);
	}
	
	/**
	 * Registers for parent events and wires keys, buttons, mouse, visibility and panel command
	 * listeners. Must run after createComponents, because every component used here must already
	 * exist.
	 */
	private void addListeners() {
		Editor parent = getParent();
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);

		// Enter first commits the typed text as the combo box's selected item, because
		// searchFromComboBox reads getSelectedItem. Plain Enter passes direction 1, the same as
		// the forward button. Shift+Enter passes 2, the same as the backward button.
		final JTextComponent editorComponent = (JTextComponent)searchComboBox.getEditor().getEditorComponent();
		editorComponent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					String text = editorComponent.getText();
					searchComboBox.setSelectedItem(text);
					if(!e.isShiftDown()) {
						searchFromComboBox((short)1);
					} else {
						searchFromComboBox((short)2);
					}
				}
			}
		});
		
		forwardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchFromComboBox((short)1);
			}
		});
		backwardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchFromComboBox((short)2);
			}
		});
		
		// isAddedPath() tests the event's first path, so events where that path was removed are
		// ignored. Only new selections update selectedModel, the detail panel and editability.
		m_tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if(e.isAddedPath()) {
					ContentModelEditorPane.this.treeSelectionChanged();
					updateEditability();
				}
			}
		});
		
		// One listener is shared by all six detail panels and the tree table panel. Their edits
		// therefore go through the same sequence batching and executeCommand, which marks the
		// processor stale.
		MyCommandListener commandListener = new MyCommandListener(parent);
		facetEditPanel.setCommandListener(commandListener);
		derivedTypeEditPanel.setCommandListener(commandListener);
		anyAttrEditPanel.setCommandListener(commandListener);
		attrDeclEditPanel.setCommandListener(commandListener);
		attrGroupRefEditPanel.setCommandListener(commandListener);
		particleEditPanel.setCommandListener(commandListener);
		m_treeTablePanel.setCommandListener(commandListener);
		
		// updateMenuState runs first so that addMenuItem.isEnabled() reflects the current list and
		// tree selections. Enter adds the selected list items. Ctrl+F with no other modifier opens
		// the element search.
		m_listPanel.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				updateMenuState();
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					if(addMenuItem.isEnabled()) {
						addSelectedListNodes();
					}
				} else if(e.isControlDown()
						&& !e.isAltDown()
						&& !e.isMetaDown()
						&& !e.isShiftDown()
						&& (e.getKeyCode() == KeyEvent.VK_F)) {
					searchElements();
				}
			}
		});
		
		// Delete removes the selected tree table nodes. removeSelectedNodes checks
		// canRemoveSelection itself, so the root and named derived types survive.
		m_treeTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_DELETE) {
					removeSelectedNodes();
				}
			}
		});
		
		// Listens on both press and release because Swing platforms differ in which of the two
		// carries isPopupTrigger. The handler ignores the other one.
		m_listPanel.getTree().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu1(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopupMenu1(e);
			}
		});
		
		m_treeTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu2(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopupMenu2(e);
			}
		});
	
		forwardButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu3(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopupMenu3(e);
			}
		});
		
		backwardButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu3(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopupMenu3(e);
			}
		});
		
		// Models parked in pendingModels while the pane was hidden are shown when the pane becomes
		// visible.
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				applyPendingModel();
			}
		});
	
		// A double click adds the clicked list items under the selected tree node, using the same
		// enablement rule as Enter and the Add menu.
		m_listPanel.getTree().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				updateMenuState();
				if(e.getClickCount() == 2) {
					if(addMenuItem.isEnabled()) {
						addSelectedListNodes();
					}
				}
			}
		});
		
		// eventOccurred forwards every model event to this supporter. It reports whether a command
		// sequence is in progress and calls sequenceEnded on this pane when one finishes.
		sequenceSupporter = new SequenceCommandSupporter();
		sequenceSupporter.setExecutor(this);
	}
	
	/**
	 * Builds three popup menus from shared item descriptors: the list menu (add, find), the tree
	 * table menu (add, remove, and optionally base-type navigation), and the search-button menu
	 * (find).
	 */
	private void createMenuItems() {
		addMenuItem = new DefaultMenuItemInfo("add");
		addMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.addContentModel"));
		addMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				addSelectedListNodes();
			}
		});
		findMenuItem = new DefaultMenuItemInfo("find");
		findMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.findElement"));
		findMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				searchElements();
			}
		});
		removeMenuItem = new DefaultMenuItemInfo("remove");
		removeMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.removeContentModel"));
		removeMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				removeSelectedNodes();
			}
		});
		selectBaseTypeMenuItem = new DefaultMenuItemInfo("selectBaseType");
		selectBaseTypeMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.selectBaseType"));
		selectBaseTypeMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				selectBaseType();
			}
		});
		undoSelectionMenuItem = new DefaultMenuItemInfo("undoSelection");
		undoSelectionMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.undoSelection"));
		undoSelectionMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				goBack();
			}
		});
		
		// One creator is reused for all menus. clear() between builds keeps items of one menu out
		// of the next.
		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent)getComponent());
		creator.addMenuItem(addMenuItem);
		creator.addMenuItem(findMenuItem);
		listPopupMenu = creator.createPopupMenu();
		
		creator.clear();
		creator.addMenuItem(addMenuItem);
		creator.addMenuItem(removeMenuItem);
		// Base-type navigation and undoing it appear only when
		// CommonConstants.CONSORTIUM_FUNCTION_ENABLED is set. updateMenuState still computes their
		// enabled state in either case.
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			creator.addSeparator();
			creator.addMenuItem(selectBaseTypeMenuItem);
			creator.addMenuItem(undoSelectionMenuItem);
		}
		treeTablePopupMenu = creator.createPopupMenu();
		
		creator.clear();
		creator.addMenuItem(findMenuItem);
		searchPopupMenu = creator.createPopupMenu();
		
		// Adds a separator to the tree table menu and hands that menu to the copy support built
		// around m_treeTable.
		creator.clear();
		treeTablePopupMenu.addSeparator();
		new ContentModelListTableCopySupport(treeTablePopupMenu);
	}

	public java.awt.Component getComponent() {
		return mainSplitPane;
	}

	/**
	 * Handles selections from the parent and from this pane. When source is this pane, the call
	 * comes from the pane's own tree selection: only the detail panel changes and the root stays.
	 * Any other source replaces the root for an element, a global attribute, a global derived
	 * type, a group or an attribute group. It clears modelHistory unless the source is
	 * selectionToken, and then finalizes the taxonomy set. stopEditing runs first, ending any tree
	 * table edit before the tree is rebuilt.
	 */
	public void modelSelectionChanged(Object source, Model model) {
		if(model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			if(source != this) {
				stopEditing();
				showElementDeclModel((ElementDeclModel)model);
				if(source != selectionToken) {
					modelHistory.clear();
				}
				finalizeTaxonomySet();
			}
		}
		// Every content model selection, including the pane's own, updates the detail card and the
		// list panel. The type checks that follow then decide whether it also becomes the new
		// root.
		if(model.isModelTypeSupported(ContentModelModel.TYPE)) {
			stopEditing();
			ContentModelModel cModel = (ContentModelModel)model;
			showDetailPanel(cModel);
			if(cModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL) {
				if(source != this) {
					showAttrDeclModel((AttrDeclModel)cModel);
					if(source != selectionToken) {
						modelHistory.clear();
					}
					finalizeTaxonomySet();
				}
			} else if(cModel instanceof DerivedTypeModel) {
				if(source != this) {
					showDerivedTypeModel((DerivedTypeModel)cModel);
					if(source != selectionToken) {
						modelHistory.clear();
					}
					finalizeTaxonomySet();
				}
			} else if(cModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL) {
				if(source != this) {
					showGroupDeclModel((GroupDeclModel)cModel);
					if(source != selectionToken) {
						modelHistory.clear();
					}
					finalizeTaxonomySet();
				}
			} else if(cModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL) {
				if(source != this) {
					showAttrGroupDeclModel((AttrGroupDeclModel)cModel);
					if(source != selectionToken) {
						modelHistory.clear();
					}
					finalizeTaxonomySet();
				}
			}
		}
	}
	
	/**
	 * Shows the element at once when the pane is visible. Otherwise it only records it, replacing
	 * an earlier pending element. Other pending kinds stay until applyPendingModel clears them.
	 */
	private void showElementDeclModel(ElementDeclModel model) {
		if(getComponent().isShowing()) {
			setRootModel(model);
			updateEditability();
		} else {
			pendingModels.setElemDeclModel(model);
		}
	}

	/**
	 * Only a global attribute declaration, or a model with no declaration yet, becomes a root.
	 * Selecting a local attribute changes just the detail panel.
	 */
	private void showAttrDeclModel(AttrDeclModel model) {
		AttrDecl attrDecl = model.getAttrDecl();
		if((attrDecl == null) 
				|| (XWandUtils.isGlobal(attrDecl))) {
			if(getComponent().isShowing()) {
				setRootModel(model);
				updateEditability();
			} else {
				pendingModels.setAttrDeclModel(model);
			}
		}
	}
	
	/**
	 * Like attributes, only global derived types, or a model without a type object, replace the
	 * root.
	 */
	private void showDerivedTypeModel(DerivedTypeModel model) {
		DerivedType derivedType = model.getDerivedType();
		if((derivedType == null) 
				|| (XWandUtils.isGlobal(derivedType))) {
			if(getComponent().isShowing()) {
				setRootModel(model);
				updateEditability();
			} else {
				pendingModels.setDTypeModel(model);
			}
		}
	}
	
	private void showGroupDeclModel(GroupDeclModel model) {
		if(getComponent().isShowing()) {
			setRootModel(model);
			updateEditability();
		} else {
			pendingModels.setGroupModel(model);
		}
	}
	
	private void showAttrGroupDeclModel(AttrGroupDeclModel model) {
		if(getComponent().isShowing()) {
			setRootModel(model);
			updateEditability();
		} else {
			pendingModels.setAttrGroupModel(model);
		}
	}

	/**
	 * Applies the editor view that eventOccurred deferred during the sequence. The finally block
	 * clears it even if applying the view throws, so a stale view is never applied twice.
	 */
	public void sequenceEnded() {
		if(pendingEditorView != null) {
			try {
				setEditorView(pendingEditorView);
			} finally {
				pendingEditorView = null;
			}
		}
	}
	
	/**
	 * Dispatches one model event. sequenceSupporter sees it first, so isSequenceEnded() below
	 * already reflects it. The event then passes through several independent checks: list cache
	 * invalidation, GNL enablement, editor view or editability, tree node refresh, link and
	 * element changes, and error display. One event can trigger more than one of these.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		sequenceSupporter.eventOccurred(source, model, type);
		
		// A full taxonomy load resets the tree table and the list cache. Import and schema add,
		// remove or change only invalidate the list cache.
		if(type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
			taxonomyChanged((TaxonomySetModel)model);
		} else if(type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			m_listPanel.clearCache();
		} else if(type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)) {
			m_listPanel.clearCache();
		} else if(type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			m_listPanel.clearCache();
		} else if(type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_CHANGED)) {
			m_listPanel.clearCache();
		}
		
		// For these four event types the model is cast to TaxonomySetModel, which means schema add
		// and remove events are also expected to carry the taxonomy set model.
		if(type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)
				|| type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
				|| type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			TaxonomySet taxonomySet = ((TaxonomySetModel)model).getTaxonomySet();
			updateGnlEnabled(taxonomySet);
		}
		
		// Editor view changes are applied at once outside a command sequence. Otherwise they are
		// deferred to sequenceEnded, so the panels are not updated in the middle of a batch.
		if(type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel m = (EditorViewModel)model;
			if(sequenceSupporter.isSequenceEnded()) {
				setEditorView(m.getEditorView());
			} else {
				pendingEditorView = m.getEditorView();
			}
		} else if(type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
			m_treeTablePanel.setTaxonomyEditability(editability);
			facetEditPanel.setTaxonomyEditability(editability);
			updateEditability();
		}
		
		// Skips the tree table panel when the change came from its own table model, which has
		// already updated itself. The detail panels are still notified, so an open editor shows
		// the new values.
		if(type.isEventTypeSupported(ContentModelModel.CONTENT_MODEL_CHANGED)) {
			if(source != m_treeTablePanel.getTreeTable().getTreeTableModel()) {
				m_treeTablePanel.modelChanged((ContentModelModel)model);
			}
			anyAttrEditPanel.modelChanged();
			attrDeclEditPanel.modelChanged();
			attrGroupRefEditPanel.modelChanged();
			derivedTypeEditPanel.modelChanged();
			facetEditPanel.modelChanged();
			particleEditPanel.modelChanged();
		} else if(type.isEventTypeSupported(ContentModelModificationModel.CONTENT_MODEL_ADDED)) {
			refreshTreeNodes(((ContentModelModificationModel)model).getParent());
		} else if(type.isEventTypeSupported(ContentModelModificationModel.CONTENT_MODEL_REMOVED)) {
			// The neighbour of the removed node is found before refreshTreeNodes rebuilds the
			// parent, because afterwards the old node is gone from the tree. It is selected only
			// when the current selection was lost in the rebuild. For example, removing the second
			// of three siblings moves the selection to the next or previous node that JTreeUtils
			// returns for it.
			ContentModelModificationModel m = (ContentModelModificationModel)model;
			Object removedUserObject = (m.getChild() != null)?m.getChild().getUserObject():null;
			TreeNode[] oldChildren = (removedUserObject != null)?findTreeNodes(m_tree, removedUserObject):null;
			TreeNode oldChild = ((oldChildren != null) && (oldChildren.length > 0))?oldChildren[0]:null;
			ContentModelTreeNode nextNode = (oldChild != null)?
					(ContentModelTreeNode)JTreeUtils.getNextOrPreviousTreeNode((DefaultMutableTreeNode)oldChild):null;
			refreshTreeNodes(m.getParent());
			TreeNode[] selections = getSelectedTreeNodes();
			TreeNode selection = ((selections != null) && (selections.length > 0))?selections[0]:null;
			if((selection == null) || (!JTreeUtils.containsTreeNode(m_tree.getModel(), selection))) {
				selectTreeNode(nextNode);
			}
		} else if(type.isEventTypeSupported(ContentModelModificationModel.CONTENT_MODEL_MOVED)) {
			// A move between different parents rebuilds both. A reorder within one parent rebuilds
			// it once.
			ContentModelModificationModel m = (ContentModelModificationModel)model;
			if(m.getOldParent() != m.getParent()) {
				refreshTreeNodes(m.getOldParent());
			}
			refreshTreeNodes(m.getParent());
		}
		
		// Label changes re-apply the tree table's own current editor view to every panel, so
		// displayed labels refresh. Inside a sequence this is deferred like any other view change.
		if(type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED)
			|| type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED)
			|| type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
			if(sequenceSupporter.isSequenceEnded()) {
				setEditorView(getTreeEditorView());
			} else {
				pendingEditorView = getTreeEditorView();
			}
		} else if(model.isModelTypeSupported(XSDocumentationModel.TYPE)) {
			// not interested in XSDocumentationModel
		} else if(type.isEventTypeSupported(ElementDeclModel.ELEMENT_TYPE_CHANGED)) {
			// Another pane changed an element's type. The list cache is dropped and the stored
			// element model is re-selected, which rebuilds the tree under the same root.
			if(source != this) {
				if(rootModels.getElemDeclModel() != null) {
					m_listPanel.clearCache();
					modelSelectionChanged(source, rootModels.getElemDeclModel());
				}
			}
		} else if(type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
			if(source != this) {
				if(sequenceSupporter.isSequenceEnded()) {
					setEditorView(getTreeEditorView());
				} else {
					pendingEditorView = getTreeEditorView();
				}
			}
		} else if(type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)
				|| type.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED)
				|| type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED)) {
			if(source != this) {
				m_listPanel.clearCache();
			}
		} else if(type.isEventTypeSupported(UserResourceModel.USER_RESOURCE_CHANGED)) {
			if(source != this) {
				facetEditPanel.modelChanged();
			}
		} else if(type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED)
				|| type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED)
				|| type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED)
				|| type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED)) {
			// For relation link events, the facet editor refreshes only when getLinkbaseType()
			// returns 0.
			if(source != this) {
				RelationLinkModificationModel rlm = (RelationLinkModificationModel)model;
				if(rlm.getLinkbaseType() == 0) {
					facetEditPanel.modelChanged();
				}
			}
		}

		// Errors dispatched by MyErrorHandler, or by any other source, are shown through
		// showError, which only reacts to XBRLProcessorException errors.
		if(type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			showError(((ErrorModel)model).getError());
		}
	}

	/**
	 * The facet editor's GNL option is enabled only when the taxonomy set exists and contains
	 * schemas for both namespace URIs checked here. A null set disables it.
	 */
	private void updateGnlEnabled(TaxonomySet taxonomySet) {
		boolean enabled = (taxonomySet != null)
					&& (taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null)
					&& (taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null);
		facetEditPanel.setUseGNLEnabled(enabled);
	}
	
	/**
	 * Falls back to the tree's root when the wanted node is null or no longer in the model. For
	 * example, after the last child is removed and no neighbour exists, the root is selected
	 * instead.
	 */
	private void selectTreeNode(ContentModelTreeNode node) {
		if((node == null) || (!JTreeUtils.containsTreeNode(m_tree.getModel(), node))) {
			TreeNode treeNode = (TreeNode)m_tree.getModel().getRoot();
			JTreeTableUtils.select(m_treeTable, treeNode);
		} else {
			JTreeTableUtils.select(m_treeTable, node);
		}
	}
	
	/**
	 * Fixed identifier of this pane kind. newInstance below returns a fresh, uninitialised pane.
	 */
	public java.lang.String getId() {
		return "contentmodel";
	}

	public EditorCore newInstance() {
		return new ContentModelEditorPane();
	}

	// Popup menu for the list tree
	protected void showPopupMenu1(MouseEvent e){
		if(!e.isPopupTrigger()) {
			return;
		}
		JTree tree = m_listPanel.getTree();
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if((path != null) && (!tree.isPathSelected(path))) {
			JTreeUtils.select(tree, path);
		}
		updateMenuState();
		listPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	protected void showPopupMenu2(MouseEvent e){
		if(!e.isPopupTrigger()) {
			return;
		}
		// Selects the clicked row when it is not selected yet, or when no column is selected. The
		// column is selected too, because cut, copy, paste and drag decide between tree and cell
		// operations by the selected columns.
		int row = m_treeTable.rowAtPoint(e.getPoint());
		if((row >= 0)
				&& (row < m_treeTable.getRowCount())
				&& (!m_treeTable.isRowSelected(row)
				|| m_treeTable.getSelectedColumn() < 0)) {
			int column = m_treeTable.columnAtPoint(e.getPoint());
			if((column >= 0)
					&& (column < m_treeTable.getColumnCount())) {
				m_treeTable.setColumnSelectionInterval(column, column);
			}
			JTreeTableUtils.select(m_treeTable, row);
		}
		updateMenuState();
		treeTablePopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Popup for the search buttons. It offers only the find item, so it needs no menu state
	 * update.
	 */
	protected void showPopupMenu3(MouseEvent e){
		if(!e.isPopupTrigger()) {
			return;
		}
		searchPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Updates only when the selected model has a schema. With no selection, editable and the
	 * panels keep their previous state. The tree table panel gets editability separately, from the
	 * editability events.
	 */
	protected void updateEditability() {
		XMLSchema schema = (selectedModel != null)?selectedModel.getXMLSchema():null;
		if(schema != null) {
			editable = editability.isEditable(schema);
			anyAttrEditPanel.setEditable(editable);
			attrDeclEditPanel.setEditable(editable);
			attrGroupRefEditPanel.setEditable(editable);
			derivedTypeEditPanel.setEditable(editable);
			facetEditPanel.setEditable(editable);
			particleEditPanel.setEditable(editable);
		}
	}
	
	/**
	 * Each root setter stores a clone in rootModels and shows that stored clone, not the model
	 * carried by the selection event.
	 */
	protected void setRootModel(DerivedTypeModel model) {
		rootModels.setDTypeModel((DerivedTypeModel)model.cloneModel());
		showContentModel(rootModels.getDTypeModel());
	}
	
	protected void setRootModel(AttrDeclModel model) {
		rootModels.setAttrDeclModel((AttrDeclModel)model.cloneModel());
		showContentModel(rootModels.getAttrDeclModel());
	}
	
	/**
	 * Unlike the other root setters, this one stores a model built only from the declaration, and
	 * shows a separate model whose root and user object are both that declaration, with the schema
	 * attached.
	 */
	protected void setRootModel(ElementDeclModel model) {
		XMLSchema schema = model.getXMLSchema();
		ElementDecl elemDecl = model.getElementDecl();
		rootModels.setElemDeclModel(new ElementDeclModel(elemDecl));
		showContentModel(new ElementDeclModel(schema, elemDecl, elemDecl));
	}

	protected void setRootModel(GroupDeclModel model) {
		rootModels.setGroupModel((GroupDeclModel)model.cloneModel());
		showContentModel(rootModels.getGroupModel());
	}
	
	protected void setRootModel(AttrGroupDeclModel model) {
		rootModels.setAttrGroupModel((AttrGroupDeclModel)model.cloneModel());
		showContentModel(rootModels.getAttrGroupModel());
	}
	
	/**
	 * Clearing selectedModel makes the upcoming root selection count as a change. Selecting the
	 * root then fires the tree listener, then treeSelectionChanged, then modelSelectionChanged
	 * with this pane as source, which fills the detail card for the root.
	 */
	private void showContentModel(ContentModelModel model) {
		selectedModel = null;
		currentSchema = model.getXMLSchema();
		m_treeTablePanel.setContentModelModel(model);
		m_listPanel.setContentModelModel(model);
		cardLayout.show(detailCardPanel, "null");
		
		TreeNode node = (TreeNode)m_tree.getModel().getRoot();
		JTreeTableUtils.select(m_treeTable, node);
	}
	
	/**
	 * Reads the lead selection path. Nodes whose user object is not a ContentModelModel leave
	 * selectedModel null. The pane reacts only when a non-null model differs by identity from the
	 * previous one, so selecting the same node again does nothing.
	 */
	protected void treeSelectionChanged() {
		ContentModelModel oldSelectedModel = selectedModel;
		
		selectedModel = null;
		TreePath path = m_tree.getSelectionPath();
		if(path != null) {
			Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
			if(o instanceof ContentModelModel) {
				selectedModel = (ContentModelModel)o;
			}
		}
		
		// Passing this pane as the source keeps modelSelectionChanged from treating the node as a
		// new root. Only the detail panel and the list panel follow the selection.
		if((selectedModel != null) && (selectedModel != oldSelectedModel)) {
			modelSelectionChanged(this, selectedModel);
		}
	}

	/**
	 * After a taxonomy load the tree table panel is told its document changed and the list cache
	 * is dropped, so stale schema objects are not shown.
	 */
	protected void taxonomyChanged(TaxonomySetModel taxonomySetModel) {
		m_treeTablePanel.documentChanged();
		m_selectedTreeNode = null;
		m_listPanel.clearCache();
	}
	
	/**
	 * Placing the editor at NORTH keeps it at its preferred height instead of stretching it over
	 * the whole card.
	 */
	private JPanel wrapInPanel(java.awt.Component comp) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(comp, BorderLayout.NORTH);
		return p;
	}

	private TreeNode[] getSelectedListNodes() {
		return m_listPanel.getSelectedContentModelListNodes();
	}
	
	private TreeNode[] getSelectedTreeNodes() {
		return JTreeUtils.getSelectedTreeNodes(m_tree);
	}
	
	private TreeNode getLastSelectedNode() {
		return JTreeUtils.getLastSelectedTreeNode(m_tree);
	}
	
	/**
	 * Compares user objects by identity and walks breadth-first from the root, so shallower nodes
	 * come first. Unlike findTreeNodes, a model that merely wraps the same schema object does not
	 * match.
	 */
	private TreeNode[] findNodesForModel(ContentModelModel model) {
		ArrayList nodes = new ArrayList();
		Enumeration e = ((DefaultMutableTreeNode)m_tree.getModel().getRoot()).breadthFirstEnumeration();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			Object userObject = node.getUserObject();
			if(userObject == model) {
				nodes.add(node);
			}
		}
		TreeNode[] ret = new TreeNode[nodes.size()];
		nodes.toArray(ret);
		return ret;
	}
	
	private TreeNode findFirstNodeForModel(ContentModelModel model) {
		TreeNode[] nodes = findNodesForModel(model);
		if(nodes.length > 0) {
			return nodes[0];
		}
		return null;
	}
	
	/**
	 * Adds the selected list items under the last selected tree table node, without copying.
	 * Nothing happens when no tree table node is selected.
	 */
	private void addSelectedListNodes() {
		TreeNode[] selectedNodes = getSelectedListNodes();
		ContentModelTreeNode selectedNode = (ContentModelTreeNode)getLastSelectedNode();
		if(selectedNode != null) {
			Object[] userObjects = new Object[selectedNodes.length];
			for(int i = 0; i < selectedNodes.length; i++) {
				userObjects[i] = ((DefaultMutableTreeNode)selectedNodes[i]).getUserObject();
			}
			addContentModels(selectedNode, userObjects, false);
		}
	}
	
	/**
	 * Appends a counter starting at 2 until no attribute of the content type has that name. For
	 * example, with "newAttr" and "newAttr2" taken, the hint "newAttr" gives "newAttr3".
	 * Attributes with a null name never match.
	 */
	private String uniqueAttrName(ContentType parent, String hint) {
		String candidate = hint;
		int suffix = 2;
		while(findAttrDecl(parent, candidate) != null) {
			candidate = new StringBuffer().append(hint).append(suffix++).toString();
		}
		return candidate;
	}
	
	private AttrDecl findAttrDecl(ContentType model, String name) {
		AttrDeclList list = model.getAttrDecls();
		int size = list.size();
		for(int i = 0; i < size; i++) {
			AttrDecl attrDecl = list.get(i);
			if(name.equals(attrDecl.getName())) {
				return attrDecl;
			}
		}
		return null;
	}
	
	private String uniqueAttrNameInGroup(AttrGroupDecl parent, String hint) {
		String candidate = hint;
		int suffix = 2;
		while(findAttrDeclInGroup(parent, candidate) != null) {
			candidate = new StringBuffer().append(hint).append(suffix++).toString();
		}
		return candidate;
	}
	
	private AttrDecl findAttrDeclInGroup(AttrGroupDecl model, String name) {
		AttrDeclList list = model.getAttrDecls();
		int size = list.size();
		for(int i = 0; i < size; i++) {
			AttrDecl attrDecl = list.get(i);
			if(name.equals(attrDecl.getName())) {
				return attrDecl;
			}
		}
		return null;
	}
	
	/**
	 * Same suffixing as uniqueAttrName, but it counts only element declarations among the group's
	 * particles. Element references and nested groups are not checked.
	 */
	private String uniqueElementName(ModelGroup parent, String hint) {
		String candidate = hint;
		int suffix = 2;
		while(findElementDecl(parent, candidate) != null) {
			candidate = new StringBuffer().append(hint).append(suffix++).toString();
		}
		return candidate;
	}
	
	private ElementDecl findElementDecl(ModelGroup model, String name) {
		ParticleList list = model.getParticlesEx();
		int size = list.size();
		for(int i = 0; i < size; i++) {
			Particle particle = list.get(i);
			if(particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
				ElementDecl elemDecl = (ElementDecl)particle;
				if(name.equals(elemDecl.getName())) {
					return elemDecl;
				}
			}
		}
		return null;
	}
	
	/**
	 * Ignored unless canRemoveSelection allows it, so the Delete key and the remove menu share one
	 * rule.
	 */
	private void removeSelectedNodes() {
		if(canRemoveSelection()) {
			TreeNode[] selectedNodes = getSelectedTreeNodes();
			if(selectedNodes.length > 0) {
				removeContentModels(selectedNodes);
			}
		}
	}

	/**
	 * Navigates to the base type of the selected derived type node and pushes the current root so
	 * goBack can return. If the manager delivers its event back to this pane, the source is this
	 * pane and the root is not replaced. The direct call with selectionToken is what replaces the
	 * root while keeping modelHistory.
	 */
	private void selectBaseType() {
		DerivedType baseType = findBaseType();
		if(baseType != null) {
			ContentModelModel model = rootModels.getContentModelModel();
			if(model != null) {
				modelHistory.add(model);
			}
			DerivedTypeModel newModel = DerivedTypeModel.createDerivedTypeModel(baseType);
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, newModel);
			ContentModelEditorPane.this.modelSelectionChanged(selectionToken, newModel);
		}
	}
	
	/**
	 * Pops the most recent root and re-selects it in the same two steps as selectBaseType. With an
	 * empty history it does nothing.
	 */
	private void goBack() {
		ContentModelModel model = (modelHistory.size() > 0)?(ContentModelModel)modelHistory.pop():null;
		if(model != null) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
			ContentModelEditorPane.this.modelSelectionChanged(selectionToken, model);
		}
	}
	
	/**
	 * Moves the searched text to the front of the history and keeps five items. For example,
	 * [a,b,c,d,e] with "f" becomes [f,a,b,c,d,e] and then drops index 5, giving [f,a,b,c,d].
	 * Searching "c" instead gives [c,a,b,d,e]. With empty text it still calls findElement, which
	 * then opens the search without text.
	 */
	private void searchFromComboBox(short direction) {
		String text = (String)searchComboBox.getSelectedItem();
		if((text != null) && text.length() > 0) {
			searchComboBox.removeItem(text);
			searchComboBox.insertItemAt(text, 0);
			searchComboBox.setSelectedIndex(0);
			if(searchComboBox.getItemCount() > 5) {
				searchComboBox.removeItemAt(5);
			}
		}
		findElement(text, direction);
	}
	
	private void searchElements() {
		findElement(null, (short)0);
	}
	
	/**
	 * Direction 0 leaves the find function's current direction unchanged. With text it searches
	 * the list tree directly, and when nothing matches it shows a not-found hint for 1000 ms.
	 * Without text it calls the function's findElement overload that takes only the tree. Nothing
	 * happens when the parent has no such function.
	 */
	private void findElement(String text, short direction) {
		Editor editor = getParent();
		ElementFindFunction function = 
			(ElementFindFunction)editor.getFunctionManager().findFunction(ElementFindFunction.TYPE);
		if(function != null) {
			if(direction != 0) {
				function.setDirection(direction);
			}
			Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
			if(frame != null) {
				function.setOwnerFrame(frame);
			}
			if((text != null) && (text.length() > 0)) {
				boolean ret = function.findElement(m_listPanel.getTree(), text);
				if(!ret) {
					searchPopupSupport.showPopup(MessageCreator.createMessage("swing.msgNotFound"), 1000L);
				}
			} else {
				function.findElement(m_listPanel.getTree());
			}
		}
	}
	
	/**
	 * The error flag is cleared on every call, so the result reflects only this run, and returns
	 * true when nothing needed finalizing. Processor errors reach the handler, which dispatches
	 * ERROR_OCCURRED events. Exceptions thrown by the processor are dropped without being
	 * reported.
	 */
	private synchronized boolean finalizeTaxonomySet() {
		errorHandler.clearErrors();
		if(processorStale && (currentSchema != null)) {
			processorStale = false;
			TaxonomySet taxonomySet = currentSchema.getOwnerTaxonomySet();
			try {
				if(processor == null) {
					processor = XWandUtils.createXBRLProcessor();
					processor.setErrorHandler(errorHandler);
				}
				processor.finalizeTaxonomySet(taxonomySet, false);
			} catch(Exception e) {
			}
		}
		return !errorHandler.hasErrors();
	}
	
	/**
	 * Rebuilds every node that shows the model's user object, and restores each node's expanded
	 * state. The selection is captured before the rebuild and re-applied afterwards, because
	 * rebuild replaces the children.
	 */
	private void refreshTreeNodes(ContentModelModel model) {
		TreeNode[] selections = JTreeUtils.getSelectedTreeNodes(m_tree);
		TreeNode[] nodes = findTreeNodes(m_tree, model.getUserObject());
		for(int i = 0; i < nodes.length; i++) {
			ContentModelTreeNode node = (ContentModelTreeNode)nodes[i];
			boolean expanded = JTreeTableUtils.isExpanded(m_treeTable, node);
			node.rebuild(false);
			m_treeTablePanel.modelChanged(node.getContentModelModel());
			if(expanded) {
				JTreeTableUtils.expandTreeNode(m_treeTable, node, false);
			}
		}
		JTreeTableUtils.select(m_treeTable, selections);
	}
	
	/**
	 * A node matches when its user object is the given object, or is a ContentModelModel wrapping
	 * it. The same schema object shown in several places is therefore found everywhere it appears.
	 */
	private TreeNode[] findTreeNodes(JTree tree, Object userObject) {
		ArrayList list = new ArrayList();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		if(root != null) {
			for(Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
				Object nodeObject = node.getUserObject();
				if((nodeObject == userObject)
						|| ((nodeObject instanceof ContentModelModel)
								&& (((ContentModelModel)nodeObject).getUserObject() == userObject))) {
					list.add(node);
				}
			}
		}
		TreeNode[] nodes = new TreeNode[list.size()];
		list.toArray(nodes);
		return nodes;
	}
	
	/**
	 * Selects every node that shows the object. When none matches, selectedModel and editability
	 * are refreshed directly instead of waiting for a selection event.
	 */
	private void selectModelNodes(Object userObject) {
		if(userObject != null) {
			TreeNode[] nodes = findTreeNodes(m_tree, userObject);
			JTreeTableUtils.select(m_treeTable, nodes);
			if(nodes.length == 0) {
				treeSelectionChanged();
				updateEditability();
			}
		}
	}
	
	/**
	 * Also points the list panel at the selected model, so it lists candidates for that node. The
	 * checks run in a fixed order: facets first, then derived types, then the attribute kinds,
	 * then particles. A model with no user object leaves the empty card showing.
	 */
	private void showDetailPanel(ContentModelModel model) {
		m_listPanel.setContentModelModel(model);
		cardLayout.show(detailCardPanel, "null");
		if(model.getUserObject() != null) {
			if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) {
				cardLayout.show(detailCardPanel, "m_facetPanel");
				facetEditPanel.setFacetModel((FacetModel)model);
			} else if(model instanceof DerivedTypeModel) {
				cardLayout.show(detailCardPanel, "m_dTypePanel");
				derivedTypeEditPanel.setDerivedTypeModel((DerivedTypeModel)model);
			} else if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR) {
				cardLayout.show(detailCardPanel, "m_anyAttrPanel");
				anyAttrEditPanel.setAnyAttrModel((AnyAttrModel)model);
			} else if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL) {
				cardLayout.show(detailCardPanel, "m_attrDeclPanel");
				attrDeclEditPanel.setAttrDeclModel((AttrDeclModel)model);
			} else if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF) {
				cardLayout.show(detailCardPanel, "m_attrGroupRefPanel");
				attrGroupRefEditPanel.setAttrGroupRefModel((AttrGroupRefModel)model);
			} else if((model instanceof ParticleModel)
						&& (model.getRoot() != model.getUserObject())
						&& (!(model.getRoot() instanceof GroupDecl)
								|| (((GroupDecl)model.getRoot()).getModelGroup() != model.getUserObject()))) {
				// A particle gets its editor only when it is neither the root object itself nor
				// the top model group of a root group declaration.
				cardLayout.show(detailCardPanel, "m_particlePanel");
				particleEditPanel.setParticleModel((ParticleModel)model);
			}
		}
	}
	
	/**
	 * Returns true for nine processor error codes about facet combinations, missing bases or
	 * values, occurrence bounds and attribute naming. showError uses the result to bring the pane
	 * forward and show the message next to the offending node.
	 */
	private boolean hasXPathUserError(XBRLProcessorException e) {
		XBRLProcessorException exception = e;
		if((exception.getCode() == XBRLProcessorException.ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_CONTENT)
				|| (exception.getCode() == XBRLProcessorException.ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_TYPE)
				|| (exception.getCode() == XBRLProcessorException.ERROR_VALUE_OF_FACET_NOT_SPECIFIED)
				|| (exception.getCode() == XBRLProcessorException.ERROR_BASE_OF_CONTENT_TYPE_NOT_SPECIFIED)
				|| (exception.getCode() == XBRLProcessorException.ERROR_BASE_OF_SIMPLE_TYPE_NOT_SPECIFIED)
				|| (exception.getCode() == XBRLProcessorException.ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS)
				|| (exception.getCode() == XBRLProcessorException.ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED)
				|| (exception.getCode() == XBRLProcessorException.ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL)
				|| (exception.getCode() == XBRLProcessorException.ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Handles only XBRLProcessorException errors. It selects the tree nodes for the first facet,
	 * derived type or particle among the exception's supplement objects. For the nine listed codes
	 * it also selects the pane and shows the message as a popup for 3000 ms.
	 */
	private void showError(ClassifiedError error) {
		if(error.getError() instanceof XBRLProcessorException) {
			boolean shouldBeDivertedFromFacet = hasXPathUserError((XBRLProcessorException)error.getError());
			if(shouldBeDivertedFromFacet && (!isSelected())) {
				setSelected(true);
			}
			XBRLProcessorException e = (XBRLProcessorException)error.getError();
			Object[] objects = e.getSupplementObjects();
			for(int i = 0; i < objects.length; i++) {
				Object o = objects[i];
				if((o instanceof Facet)
						|| (o instanceof DerivedType)
						|| (o instanceof Particle)) {
					selectModelNodes(o);
					break;
				}
			}
			
			if(shouldBeDivertedFromFacet) {
				TreePath path = m_tree.getSelectionPath();
				Rectangle bounds = (path != null)?m_tree.getPathBounds(path):null;
				if(bounds != null) {
					// The panel's location is relative to its parent, so it is converted with that
					// parent to screen coordinates and then offset by the selected row's bounds.
					// The popup appears at the row's top-left corner.
					Point p = m_treeTablePanel.getLocation();
					SwingUtilities.convertPointToScreen(p, m_treeTablePanel.getParent());
					int x = (int)p.getX() + (int)bounds.getX();
					int y = (int)p.getY() + (int)bounds.getY();
					ComponentPopupSupport support = new ComponentPopupSupport(m_treeTablePanel, (short)0);
					support.setPoint(new Point(x, y));
					support.showPopup(e.getMessage(), 3000L);
				} else {
					ComponentPopupSupport support = new ComponentPopupSupport(m_treeTablePanel, (short)2);
					support.showPopup(e.getMessage(), 3000L);
				}
			}
		}
	}
	
	/**
	 * Applies the first parked model in this order: element, attribute, derived type, group,
	 * attribute group. clear() then discards the rest. For example, with both an element and a
	 * group parked, the element is shown and the group is dropped.
	 */
	private void applyPendingModel() {
		if(pendingModels.getElemDeclModel() != null) {
			setRootModel(pendingModels.getElemDeclModel());
			updateEditability();
			pendingModels.clear();
		} else if(pendingModels.getAttrDeclModel() != null) {
			setRootModel(pendingModels.getAttrDeclModel());
			updateEditability();
			pendingModels.clear();
		} else if(pendingModels.getDTypeModel() != null) {
			setRootModel(pendingModels.getDTypeModel());
			updateEditability();
			pendingModels.clear();
		} else if(pendingModels.getGroupModel() != null) {
			setRootModel(pendingModels.getGroupModel());
			updateEditability();
			pendingModels.clear();
		} else if(pendingModels.getAttrGroupModel() != null) {
			setRootModel(pendingModels.getAttrGroupModel());
			updateEditability();
			pendingModels.clear();
		}
	}

	private void stopEditing() {
		m_treeTablePanel.stopEditing();
	}
	
	/**
	 * Single-item form of addContentModels.
	 */
	private void addContentModel(ContentModelTreeNode node, Object userObject, boolean copy) {
		addContentModels(node, new Object[] {userObject}, copy);
	}

	/**
	 * Adds or moves items under a tree node as one undoable step. In copy mode, models are cloned
	 * into the target's schema and root first. Items from another taxonomy set are rejected.
	 * Leaf-like targets turn into an insert before or after the target within its parent. Items
	 * with an existing node become moves, the rest become adds. On success the added nodes are
	 * selected. Command failures are shown in a dialog.
	 */
	private void addContentModels(ContentModelTreeNode parentNode, Object[] userObjects, boolean copy) {
		ContentModelModel parentModel = parentNode.getContentModelModel();
		
		// Copying clones each model's schema object into the target's schema and root. DType items
		// pass through unchanged. Clones that fail (null) and items of any other type are dropped.
		if(copy && (parentModel != null)) {
			List modelList = new ArrayList();
			for(int i = 0; i < userObjects.length; i++) {
				if(userObjects[i] instanceof ContentModelModel) {
					Object userObject = ((ContentModelModel)userObjects[i]).getUserObject();
					ContentModelModel clone = CMUtils.cloneContentModelModel(
							parentModel.getXMLSchema(), parentModel.getRoot(), userObject, false);
					if(clone != null) {
						modelList.add(clone);
					}
				} else if(userObjects[i] instanceof DType) {
					modelList.add(userObjects[i]);
				}
			}
			userObjects = new Object[modelList.size()];
			modelList.toArray(userObjects);
		}

		// This check runs before the try block, so the XBRLDataException reaches the caller
		// instead of the error dialog below.
		for(int i = 0; i < userObjects.length; i++) {
			// the content model should belong to the same taxonomy set
			if((currentSchema != null)
					&& (((userObjects[i] instanceof ContentModelModel)
							&& (((ContentModelModel)userObjects[i]).getTaxonomySet() != null)
							&& (((ContentModelModel)userObjects[i]).getTaxonomySet() != currentSchema.getOwnerTaxonomySet()))
						|| ((userObjects[i] instanceof DType)
							&& (((DType)userObjects[i]).getOwnerXMLSchema() != null)
							&& (((DType)userObjects[i]).getOwnerXMLSchema().getOwnerTaxonomySet() != currentSchema.getOwnerTaxonomySet())))) {
				throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
			}
		}
		// These targets cannot hold the dropped item as a child: references, wildcards, facets,
		// and non-root element or attribute declarations receiving a particle or an attribute. The
		// item is therefore placed next to the target under the target's parent.
		ContentModelTreeNode refNode = null;
		if((parentModel != null) 
				&& ((parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF)
					|| (parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY)
					|| (parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF)
					|| (parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET)
					|| (parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF)
					|| ((parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) 
							&& !parentNode.isRoot() && (userObjects.length > 0) && (userObjects[0] instanceof ParticleModel))
					|| ((parentModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL)
							&& !parentNode.isRoot() && (userObjects.length > 0) && (userObjects[0] instanceof AttrDeclModel)))) {
			// refNode starts at the target. It moves to the target's next sibling unless the
			// dragged item already has a node that JTreeUtils.compare places after the target. In
			// that case it stays at the target itself.
			boolean sameParent = true;
			TreeNode oldChild = null;
			refNode = parentNode;
			if((userObjects.length > 0) && (userObjects[0] instanceof ContentModelModel)) {
				oldChild = findFirstNodeForModel((ContentModelModel)userObjects[0]);
			}
			if((oldChild != null) && (parentNode != null)) {
				sameParent = JTreeUtils.compare(oldChild, parentNode) <= 0;
			}
			if(sameParent) {
				refNode = (ContentModelTreeNode)refNode.getNextSibling();
			}
			// The reference sibling is kept only when it is a particle next to a particle target,
			// has no model, or is the same kind as the target. Otherwise it is dropped and the add
			// command receives no reference model.
			if(refNode != null) {
				// the added node should belong to same type of content model
				ContentModelModel refModel = refNode.getContentModelModel();
				if(((refModel instanceof ParticleModel)
							&& (parentModel instanceof ParticleModel))
								|| ((refModel == null) || (refModel.getContentModelType() == parentModel.getContentModelType()))) {
					// ok
				} else {
					refNode = null;
				}
			}
			// From here on, parentNode is the node that receives the new children.
			parentNode = (ContentModelTreeNode)parentNode.getParent();
		}
		try {
			DefaultSequenceCommand sequence = 
				new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addMoveContentModels"));
			for(int i = 0; i < userObjects.length; i++) {
				Object userObject = userObjects[i];
				// An item that already has a node in this tree becomes a move from its current
				// parent. Anything else becomes an add. Null commands are skipped.
				ContentModelTreeNode foundNode = (userObject instanceof ContentModelModel)
						?(ContentModelTreeNode)findFirstNodeForModel((ContentModelModel)userObject)
						:null;
				Command command;
				if(foundNode == null) {
					command = createAddCommand(parentNode, userObject, refNode);
				} else {
					command = createMoveCommand(
							(ContentModelTreeNode)foundNode.getParent(), parentNode, foundNode, refNode);
				}
				if(command != null) {
					sequence.addCommand(command);
				}
			}
			List oldChildren = JTreeUtils.getChildList(parentNode);
			boolean succeeded;
			// A single command runs unwrapped. Several commands run together as one sequence under
			// one description.
			if(sequence.getCommandCount() == 1) {
				succeeded = executeCommand(sequence.getCommand(0));
			} else {
				succeeded = executeCommand(sequence);
			}
			// Selects the children appended by the command, plus any child whose model or model's
			// user object is one of the items. Moved nodes that were already present are selected
			// too.
			if(succeeded) {
				List newChildren = JTreeUtils.getChildList(parentNode);
				List addedNodes = JTreeUtils.getAppendedElements(oldChildren, newChildren);
				int numOfChild = parentNode.getChildCount();
				for(int i = 0; i < numOfChild; i++) {
					if(parentNode.getChildAt(i) instanceof ContentModelTreeNode) {
						ContentModelTreeNode child = (ContentModelTreeNode)parentNode.getChildAt(i);
						for(int j = 0; j < userObjects.length; j++) {
							Object userObject = userObjects[j];
							if((child.getContentModelModel() == userObject)
								|| (child.getContentModelModel().getUserObject() == userObject)) {
								addedNodes.add(child);
								break;
							}
						}
					}
				}
				TreeNode[] nodes = new TreeNode[addedNodes.size()];
				addedNodes.toArray(nodes);
				JTreeTableUtils.select(m_treeTable, nodes);
			}
		} catch(Exception e) {
			MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Builds one remove command per node, each referencing its current next sibling. The neighbour
	 * of the last removed node is found before running, since that node is gone afterwards. It is
	 * selected on success, with the root as fallback.
	 */
	private void removeContentModels(TreeNode[] children) {
		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeContentModels"));
		try {
			for(int i = 0; i < children.length; i++) {
				ContentModelTreeNode child = (ContentModelTreeNode)children[i];
				Command command = createRemoveCommand((ContentModelTreeNode)child.getParent(), child);
				if(command != null) {
					sequence.addCommand(command);
				}
			}
			ContentModelTreeNode nextNode = 
				(children.length > 0)?(ContentModelTreeNode)JTreeUtils.getNextOrPreviousTreeNode((DefaultMutableTreeNode)children[children.length - 1]):null;
			boolean succeeded;
			if(sequence.getCommandCount() == 1) {
				succeeded = executeCommand(sequence.getCommand(0));
			} else {
				succeeded = executeCommand(sequence);
			}
			if(succeeded) {
				selectTreeNode(nextNode);
			}
		} catch(Exception e) {
			MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Turns a dropped or listed value into the commands that add it under the parent. The sequence
	 * stops at its first failing command. Returns null, after showing a message, for values of
	 * unexpected type, and also when no new model results.
	 */
	private Command createAddCommand(ContentModelTreeNode parentNode, Object value, ContentModelTreeNode refNode) {
		if((parentNode != null) && (value != null)) {
			DefaultSequenceCommand sequence = 
				new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addContentModel"));
			sequence.setAbortWhenErrorOccurred(true);
			ContentModelModel parentModel = parentNode.getContentModelModel();
			ContentModelModel newModel = (value instanceof ContentModelModel)?(ContentModelModel)value:null;
			ContentModelModel refModel = (refNode != null)?refNode.getContentModelModel():null;
			Object parentRoot = parentModel.getRoot();
			XMLSchema ownerSchema = parentModel.getXMLSchema();
			// Before an anonymous type is added, an element or attribute declaration that names a
			// type gets a type edit command with null namespace and local name. That command runs
			// first in the sequence.
			if((value instanceof DerivedTypeModel) || (value instanceof DType)) {
				if(parentModel instanceof ElementDeclModel) {
					ElementDecl elemDecl = ((ElementDeclModel)parentModel).getElementDecl();
					if((elemDecl.getTypeNamespaceURI() != null) || (elemDecl.getTypeLocalName() != null)) {
						ElementDeclModel eModel = new ElementDeclModel(elemDecl);
						sequence.addCommand(
								new ElementTypeEditCommand(this, eModel, null, null));
					}
				} else if(parentModel instanceof AttrDeclModel) {
					AttrDecl attrDecl = ((AttrDeclModel)parentModel).getAttrDecl();
					if((attrDecl.getTypeNamespaceURI() != null) || (attrDecl.getTypeLocalName() != null)) {
						AttrDeclModel newAttrDeclModel = new AttrDeclModel(ownerSchema, parentRoot, attrDecl);
						sequence.addCommand(
								new AttrDeclTypeEditCommand(this, newAttrDeclModel, null, null));
					}
				}
			}
			
			// A model whose non-global schema object already exists is added as it is. Global
			// declarations become references to themselves. Palette entries without an object get
			// a fresh object created in the owner schema.
			if(newModel != null) {
				if((newModel.getUserObject() != null) 
						&& (!newModel.isGlobal())) {
					// model has already been created
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY) {
					Any any = ownerSchema.createAny();
					newModel = new AnyModel(ownerSchema, parentRoot, any);
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) {
					ElementDecl elemDecl = ((ElementDeclModel)value).getElementDecl();
					if(elemDecl != null) {
						ElementRef elemRef = ownerSchema.createElementRef(elemDecl);
						newModel = new ElementRefModel(ownerSchema, parentRoot, elemRef);
					} else {
						elemDecl = ownerSchema.createElementDecl();
						if(parentModel instanceof ModelGroupModel) {
							elemDecl.setName(uniqueElementName(((ModelGroupModel)parentModel).getModelGroup(), "newElem"));
						} else if(parentModel instanceof GroupDeclModel) {
							elemDecl.setName(uniqueElementName(((GroupDeclModel)parentModel).getGroupDecl().getModelGroup(), "newElem"));
						}
						elemDecl.setType("http://www.w3.org/2001/XMLSchema", "string");
						newModel = new ElementDeclModel(ownerSchema, parentRoot, elemDecl);
					}
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL) {
					GroupDecl groupDecl = ((GroupDeclModel)value).getGroupDecl();
					if(groupDecl != null) {
						GroupRef groupRef = ownerSchema.createGroupRef(groupDecl);
						newModel = new GroupRefModel(ownerSchema, parentRoot, groupRef);
					} else {
						groupDecl = ownerSchema.createGroupDecl();
						newModel = new GroupDeclModel(ownerSchema, parentRoot, groupDecl);
					}
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF) {
					GroupRef groupRef = ownerSchema.createGroupRef();
					newModel = new GroupRefModel(ownerSchema, parentRoot, groupRef);
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR) {
					AnyAttr anyAttr = ownerSchema.createAnyAttr();
					newModel = new AnyAttrModel(ownerSchema, parentRoot, anyAttr);
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL) {
					// A global attribute declaration is referenced by namespace and name. A new
					// one is named uniquely ("newAttr", "newAttr2", and so on) within the content
					// type or attribute group, and typed xs:string.
					AttrDecl attrDecl = ((AttrDeclModel)value).getAttrDecl();
					if(attrDecl != null) {
						AttrDecl refDecl = ownerSchema.createAttrDecl();
						refDecl.setRef(attrDecl.getNamespace(), attrDecl.getName());
						newModel = new AttrDeclModel(ownerSchema, parentRoot, refDecl);
					} else {
						attrDecl = ownerSchema.createAttrDecl();
						if(parentModel instanceof ContentTypeModel) {
							attrDecl.setName(uniqueAttrName(((ContentTypeModel)parentModel).getContentType(), "newAttr"));
						} else if(parentModel instanceof AttrGroupDeclModel) {
							attrDecl.setName(uniqueAttrNameInGroup(((AttrGroupDeclModel)parentModel).getAttrGroupDecl(), "newAttr"));
						}
						attrDecl.setType("http://www.w3.org/2001/XMLSchema", "string");
						newModel = new AttrDeclModel(ownerSchema, parentRoot, attrDecl);
					}
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL) {
					AttrGroupDecl attrGroupDecl = ((AttrGroupDeclModel)value).getAttrGroupDecl();
					if(attrGroupDecl != null) {
						AttrGroupRef attrGroupRef = ownerSchema.createAttrGroupRef(attrGroupDecl);
						newModel = new AttrGroupRefModel(ownerSchema, parentRoot, attrGroupRef);
					} else {
						attrGroupDecl = ownerSchema.createAttrGroupDecl();
						newModel = new AttrGroupDeclModel(ownerSchema, parentRoot, attrGroupDecl);
					}
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF) {
					AttrGroupRef attrGroupRef = ownerSchema.createAttrGroupRef();
					newModel = new AttrGroupRefModel(ownerSchema, parentRoot, attrGroupRef);
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE) {
					if(((SimpleTypeModel)value).getSimpleType() == null) {
						SimpleType simpleType = ownerSchema.createSimpleType();
						newModel = new SimpleTypeModel(ownerSchema, parentRoot, simpleType);
					}
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT) {
					if(((SimpleContentModel)value).getSimpleContent() == null) {
						SimpleContent simpleContent = ownerSchema.createSimpleContent();
						newModel = new SimpleContentModel(ownerSchema, parentRoot, simpleContent);
					}
				} else if(newModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT) {
					if(((ComplexContentModel)value).getComplexContent() == null) {
						ComplexContent complexContent = ownerSchema.createComplexContent();
						newModel = new ComplexContentModel(ownerSchema, parentRoot, complexContent);
					}
				} else if(value instanceof AllModel) {
					All all = ownerSchema.createAll();
					newModel = new AllModel(ownerSchema, parentRoot, all);
				} else if(value instanceof ChoiceModel) {
					Choice choice = ownerSchema.createChoice();
					newModel = new ChoiceModel(ownerSchema, parentRoot, choice);
				} else if(value instanceof SequenceModel) {
					Sequence sequence2 = ownerSchema.createSequence();
					newModel = new SequenceModel(ownerSchema, parentRoot, sequence2);
				} else if(value instanceof EnumerationModel) {
					com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enumeration = ownerSchema.createEnumeration();
					newModel = new EnumerationModel(ownerSchema, parentRoot, enumeration);
				} else if(value instanceof FractionDigitsModel) {
					FractionDigits fractionDigits = ownerSchema.createFractionDigits();
					newModel = new FractionDigitsModel(ownerSchema, parentRoot, fractionDigits);
				} else if(value instanceof LengthModel) {
					Length length = ownerSchema.createLength();
					newModel = new LengthModel(ownerSchema, parentRoot, length);
				} else if(value instanceof MaxExclusiveModel) {
					MaxExclusive maxExclusive = ownerSchema.createMaxExclusive();
					newModel = new MaxExclusiveModel(ownerSchema, parentRoot, maxExclusive);
				} else if(value instanceof MaxInclusiveModel) {
					MaxInclusive maxInclusive = ownerSchema.createMaxInclusive();
					newModel = new MaxInclusiveModel(ownerSchema, parentRoot, maxInclusive);
				} else if(value instanceof MaxLengthModel) {
					MaxLength maxLength = ownerSchema.createMaxLength();
					newModel = new MaxLengthModel(ownerSchema, parentRoot, maxLength);
				} else if(value instanceof MinExclusiveModel) {
					MinExclusive minExclusive = ownerSchema.createMinExclusive();
					newModel = new MinExclusiveModel(ownerSchema, parentRoot, minExclusive);
				} else if(value instanceof MinInclusiveModel) {
					MinInclusive minInclusive = ownerSchema.createMinInclusive();
					newModel = new MinInclusiveModel(ownerSchema, parentRoot, minInclusive);
				} else if(value instanceof MinLengthModel) {
					MinLength minLength = ownerSchema.createMinLength();
					newModel = new MinLengthModel(ownerSchema, parentRoot, minLength);
				} else if(value instanceof PatternModel) {
					Pattern pattern = ownerSchema.createPattern();
					newModel = new PatternModel(ownerSchema, parentRoot, pattern);
				} else if(value instanceof TotalDigitsModel) {
					TotalDigits totalDigits = ownerSchema.createTotalDigits();
					newModel = new TotalDigitsModel(ownerSchema, parentRoot, totalDigits);
				} else if(value instanceof WhiteSpaceModel) {
					WhiteSpace whiteSpace = ownerSchema.createWhiteSpace();
					newModel = new WhiteSpaceModel(ownerSchema, parentRoot, whiteSpace);
				}
			} else if(value instanceof DType) {
				DType basedOn = (DType)value;
				String basedOnNamespaceURI = basedOn.getNamespaceURI();
				String basedOnLocalName = basedOn.getLocalName();
				if(basedOn.isSimpleContent()) {
					SimpleContent simpleContent = ownerSchema.createSimpleContent();
					simpleContent.setBase(basedOnNamespaceURI, basedOnLocalName);
					newModel = new SimpleContentModel(ownerSchema, parentRoot, simpleContent);
				} else if(basedOn.isComplexContent() 
						|| ((basedOnNamespaceURI == null) && (basedOnLocalName == null))) {
					ComplexContent complexContent = ownerSchema.createComplexContent();
					complexContent.setBase(basedOnNamespaceURI, basedOnLocalName);
					newModel = new ComplexContentModel(ownerSchema, parentRoot, complexContent);
				} else if(basedOn.isSimpleType()) {
					SimpleType simpleType = ownerSchema.createSimpleType();
					simpleType.setBase(basedOnNamespaceURI, basedOnLocalName);
					newModel = new SimpleTypeModel(ownerSchema, parentRoot, simpleType);
				} else {
					MessageDialog.showMessageDialog(getComponent(), 
							MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"), JOptionPane.ERROR_MESSAGE);
					return null;
				}
				// New simple or complex content also gets standard attributes. The attribute
				// commands are added before the final add command and target the new content model
				// itself.
				if((newModel instanceof SimpleContentModel)
						|| (newModel instanceof ComplexContentModel)) {
					if(newModel instanceof SimpleContentModel) {
						SimpleContent simpleContent = ((SimpleContentModel)newModel).getSimpleContent();
						try {
							// A scratch element declaration is typed with the content's base and
							// put in the XBRL item substitution group, only to ask whether it
							// counts as a numeric or plain item. Any exception here is dropped,
							// and the standard attributes are then not added.
							ElementDecl elemDecl = ownerSchema.createElementDecl();
							elemDecl.setType(
									simpleContent.getBaseNamespaceURI(), 
									simpleContent.getBaseLocalName());
							elemDecl.setSubstitutionGroup(
									"http://www.xbrl.org/2003/instance", 
									"item");
							// Numeric items reference the instance schema's numericItemAttrs group
							// when it is present. Otherwise they get five separate attributes: id,
							// contextRef, unitRef, precision and decimals.
							if(elemDecl.isNumericItemDecl()) {
								AttrGroupDecl stdAttrGroupDecl = null;
								XMLSchema instanceSchema = 
									ownerSchema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
								if(instanceSchema != null) {
									stdAttrGroupDecl =
										instanceSchema.getAttrGroupDeclByName("numericItemAttrs");
								}
								if(stdAttrGroupDecl != null) {
									sequence.addCommand(createAttrGroupRefCommand(ownerSchema, (ContentTypeModel)newModel, stdAttrGroupDecl));
								} else {
									sequence.addCommand(createIdAttrCommand(ownerSchema, (ContentTypeModel)newModel));
									sequence.addCommand(createContextRefCommand(ownerSchema, (ContentTypeModel)newModel));
									sequence.addCommand(createUnitRefCommand(ownerSchema, (ContentTypeModel)newModel));
									sequence.addCommand(createPrecisionCommand(ownerSchema, (ContentTypeModel)newModel));
									sequence.addCommand(createDecimalsCommand(ownerSchema, (ContentTypeModel)newModel));
								}
							} else if(elemDecl.isItemDecl()) {
								AttrGroupDecl stdAttrGroupDecl = null;
								XMLSchema instanceSchema = 
									ownerSchema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
								if(instanceSchema != null) {
									stdAttrGroupDecl =
										instanceSchema.getAttrGroupDeclByName("nonNumericItemAttrs");
								}
								if(stdAttrGroupDecl != null) {
									sequence.addCommand(createAttrGroupRefCommand(ownerSchema, (ContentTypeModel)newModel, stdAttrGroupDecl));
								} else {
									sequence.addCommand(createIdAttrCommand(ownerSchema, (ContentTypeModel)newModel));
									sequence.addCommand(createContextRefCommand(ownerSchema, (ContentTypeModel)newModel));
								}
							} else {
								sequence.addCommand(createIdAttrCommand(ownerSchema, (ContentTypeModel)newModel));
							}
						} catch(Exception e) {
							
						}
					} else {
						// Complex content under a tuple declaration references tupleAttrs when
						// available, otherwise it gets only id, like every other complex content.
						ElementDecl elemDecl = 
							(parentModel instanceof ElementDeclModel)?((ElementDeclModel)parentModel).getElementDecl():null;
						if((elemDecl != null) && elemDecl.isTupleDecl()) {
							AttrGroupDecl stdAttrGroupDecl = null;
							XMLSchema instanceSchema = 
								ownerSchema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
							if(instanceSchema != null) {
								stdAttrGroupDecl =
									instanceSchema.getAttrGroupDeclByName("tupleAttrs");
							}
							if(stdAttrGroupDecl != null) {
								sequence.addCommand(createAttrGroupRefCommand(ownerSchema, (ContentTypeModel)newModel, stdAttrGroupDecl));
							} else {
								sequence.addCommand(createIdAttrCommand(ownerSchema, (ContentTypeModel)newModel));
							}
						} else {
							sequence.addCommand(createIdAttrCommand(ownerSchema, (ContentTypeModel)newModel));
						}
					}
				}
			} else {
				MessageDialog.showMessageDialog(getComponent(), 
						MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
			// The add of the new model itself is always the last command of the sequence.
			if((parentModel != null) && (newModel != null)) {
				sequence.addCommand(
						new ContentModelAddCommand(this, parentModel, newModel, refModel));
			} else {
				sequence = null;
			}

			return sequence;
		} else {
			return null;
		}
	}
	
	/**
	 * Presets for the standard attributes: name, type namespace and local name, and use, passed on
	 * to createAttrCommand.
	 */
	private Command createIdAttrCommand(XMLSchema xmlSchema, ContentTypeModel parent) {
		return createAttrCommand(xmlSchema, parent, "id", 
				"http://www.w3.org/2001/XMLSchema", "ID", "optional");
	}
	
	private Command createContextRefCommand(XMLSchema xmlSchema, ContentTypeModel parent) {
		return createAttrCommand(xmlSchema, parent, "contextRef", 
				"http://www.w3.org/2001/XMLSchema", "IDREF", "required");
	}
	
	private Command createUnitRefCommand(XMLSchema xmlSchema, ContentTypeModel parent) {
		return createAttrCommand(xmlSchema, parent, "unitRef", 
				"http://www.w3.org/2001/XMLSchema", "IDREF", "required");
	}
	
	private Command createPrecisionCommand(XMLSchema xmlSchema, ContentTypeModel parent) {
		return createAttrCommand(xmlSchema, parent, "precision", 
				"http://www.xbrl.org/2003/instance", "precisionType", "optional");
	}

	private Command createDecimalsCommand(XMLSchema xmlSchema, ContentTypeModel parent) {
		return createAttrCommand(xmlSchema, parent, "decimals", 
				"http://www.xbrl.org/2003/instance", "decimalsType", "optional");
	}

	/**
	 * Creates a named, typed attribute declaration in the schema and an add command for it under
	 * the content model. The command receives null as its reference model.
	 */
	private Command createAttrCommand(XMLSchema xmlSchema, ContentTypeModel parent, 
			String name, String nsURI, String localName, String use) {
		AttrDecl attrDecl = xmlSchema.createAttrDecl();
		attrDecl.setName(name);
		attrDecl.setType(nsURI, localName);
		attrDecl.setUse(use);
		AttrDeclModel model = new AttrDeclModel(xmlSchema, parent.getRoot(), attrDecl);
		return new ContentModelAddCommand(this, parent, model, null);
	}
	
	/**
	 * References the given standard attribute group from the content model, with no reference
	 * sibling.
	 */
	private Command createAttrGroupRefCommand(XMLSchema ownerSchema, ContentTypeModel parent, AttrGroupDecl attrGroup) {
		AttrGroupRef attrGroupRef = ownerSchema.createAttrGroupRef(attrGroup);
		AttrGroupRefModel model = new AttrGroupRefModel(ownerSchema, parent.getRoot(), attrGroupRef);
		return new ContentModelAddCommand(this, parent, model, null);
	}
	
	/**
	 * Returns null when any node or model is missing. The node's current next sibling is captured
	 * as the old reference, together with the new parent and reference, so the command knows both
	 * the old and the new position.
	 */
	private Command createMoveCommand(ContentModelTreeNode oldParentNode, ContentModelTreeNode parentNode, ContentModelTreeNode node, ContentModelTreeNode refNode) {
		if((oldParentNode != null) && (parentNode != null) && (node != null)) {
			ContentModelTreeNode oldRefNode = (ContentModelTreeNode)node.getNextSibling();
			ContentModelModel oldRefModel = (oldRefNode != null)?oldRefNode.getContentModelModel():null;
			ContentModelModel oldParentModel = oldParentNode.getContentModelModel();
			ContentModelModel newParentModel = parentNode.getContentModelModel();
			ContentModelModel contentModel = node.getContentModelModel();
			ContentModelModel newModel = (refNode != null)?refNode.getContentModelModel():null;
			if((oldParentModel != null) && (newParentModel != null) && (contentModel != null)) {
				return new ContentModelMoveCommand(this, oldParentModel, oldRefModel, 
						newParentModel, contentModel, newModel);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * The next sibling's model is passed as reference, and null when the node is the last child.
	 * Returns null when a node or model is missing.
	 */
	private Command createRemoveCommand(ContentModelTreeNode parentNode, ContentModelTreeNode node) {
		if((parentNode != null) && (node != null)) {
			ContentModelTreeNode nextNode = (ContentModelTreeNode)node.getNextSibling();
			ContentModelModel parentModel = parentNode.getContentModelModel();
			ContentModelModel currentModel = node.getContentModelModel();
			ContentModelModel refModel = (nextNode != null)?nextNode.getContentModelModel():null;
			if((parentModel != null) && (currentModel != null)) {
				return new ContentModelRemoveCommand(this, parentModel, currentModel, refModel);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Every command from this pane runs through the parent editor via CommandUtils. Success marks
	 * the processor stale for the next finalization.
	 */
	protected boolean executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException {
		boolean succeeded = CommandUtils.executeCommand(getParent(), command);
		if(succeeded) {
			processorStale = true;
		}
		return succeeded;
	}
	
	/**
	 * Pushes one editor view to the tree table, the list and the detail panels that display it.
	 */
	private void setEditorView(EditorView view) {
		m_treeTablePanel.setEditorView(view);
		m_listPanel.setEditorView(view);
		facetEditPanel.setEditorView(view);
		derivedTypeEditPanel.setEditorView(view);
		attrDeclEditPanel.setEditorView(view);
		attrGroupRefEditPanel.setEditorView(view);
	}

	/**
	 * Current view of the tree table, re-applied after label changes.
	 */
	private EditorView getTreeEditorView() {
		return m_treeTablePanel.getEditorView();
	}
	
	/**
	 * Recomputes the enabled state of the four context items from the current selections and the
	 * history size. The find item stays enabled.
	 */
	private void updateMenuState() {
		addMenuItem.setEnabled(canAddContentModel());
		removeMenuItem.setEnabled(canRemoveSelection());
		selectBaseTypeMenuItem.setEnabled(canSelectBaseType());
		undoSelectionMenuItem.setEnabled(modelHistory.size() > 0);
	}
	
	/**
	 * Adding needs at least one list item, exactly one tree table node as target, and an editable
	 * schema. Direct children of the list root are excluded.
	 */
	private boolean canAddContentModel() {
		TreeNode[] listNodes = getSelectedListNodes();
		TreeNode[] treeNodes = getSelectedTreeNodes();
		TreeNode root = (TreeNode)m_listPanel.getTree().getModel().getRoot();
		boolean enabled = 
			(listNodes.length > 0)
			  && (treeNodes.length == 1);
		for(int i = 0; i < listNodes.length; i++) {
			if(listNodes[i].getParent() == root) {
				enabled = false;
				break;
			}
		}
		if(treeNodes.length != 1) {
			enabled = false;
		}
		return editable && enabled;
	}
	
	/**
	 * Removal needs a non-empty selection that excludes the root and any derived type node whose
	 * type has a non-empty name. Anonymous derived types can be removed.
	 */
	private boolean canRemoveSelection() {
		TreeNode[] treeNodes = getSelectedTreeNodes();
		TreeNode root = (TreeNode)m_tree.getModel().getRoot();
		boolean enabled = treeNodes.length > 0;
		for(int i = 0; i < treeNodes.length; i++) {
			if(treeNodes[i] == root) {
				enabled = false;
				break;
			} else if(treeNodes[i] instanceof DerivedTypeTreeNode) {
				DerivedTypeTreeNode node = (DerivedTypeTreeNode)treeNodes[i];
				DerivedType derivedType = node.getDerivedTypeModel().getDerivedType();
				if((derivedType.getName() != null) && (derivedType.getName().length() > 0)) {
					enabled = false;
					break;
				}
			}
		}
		return editable && enabled;
	}

	private boolean canSelectBaseType() {
		return findBaseType() != null;
	}
	
	/**
	 * Returns the first selected derived type whose base is named, outside the XBRL standard
	 * namespaces, and found in the taxonomy set as a content type or, failing that, as a simple
	 * type. Otherwise it returns null.
	 */
	private DerivedType findBaseType() {
		TreeNode[] treeNodes = getSelectedTreeNodes();
		for(int i = 0; i < treeNodes.length; i++) {
			if(treeNodes[i] instanceof DerivedTypeTreeNode) {
				DerivedTypeTreeNode node = (DerivedTypeTreeNode)treeNodes[i];
				TaxonomySet taxonomySet = node.getDerivedTypeModel().getTaxonomySet();
				DerivedType baseOn = node.getDerivedTypeModel().getDerivedType();
				String nsURI = baseOn.getBaseNamespaceURI();
				String localName = baseOn.getBaseLocalName();
				// Both parts of the base name must be present, so anonymous or unnamed bases are
				// never followed.
				if((nsURI != null)
						&& (localName != null)
						&& !XWandUtils.isXbrlStdNsURI(nsURI)) {
					DerivedType ret = XWandUtils.getContentType(taxonomySet, nsURI, localName);
					if(ret == null) {
						ret = XWandUtils.getSimpleType(taxonomySet, nsURI, localName);
					}
					if(ret != null) {
						return ret;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * States which transfer flavors each kind of target node accepts. Element, group and any nodes
	 * take element-like flavors. Content and attribute group nodes take attribute flavors. Simple
	 * types and facets take facets. An AnyAttrModel target, or any unlisted kind, accepts nothing.
	 */
	private boolean canDropFlavors(ContentModelModel cModel, DataFlavor[] flavors) {
		List flavorList = Arrays.asList(flavors);
		if(cModel instanceof ElementDeclModel) {
			return hasElementFlavor(flavorList) 
					|| flavorList.contains(DTypeTransferable.FLAVOR_D_TYPE);
		} else if(cModel instanceof ElementRefModel) {
			return hasElementFlavor(flavorList);
		} else if(cModel instanceof AttrDeclModel) {
			return flavorList.contains(DTypeTransferable.FLAVOR_D_TYPE)
					|| flavorList.contains(AttrDeclModelTransferable.FLAVOR_ATTR_DECL_MODELS);
		} else if(cModel instanceof AnyAttrModel) {
		} else if(cModel instanceof SimpleTypeModel) {
			return flavorList.contains(FacetModelTransferable.FLAVOR_FACET_MODELS);
		} else if(cModel instanceof SimpleContentModel) {
			return flavorList.contains(FacetModelTransferable.FLAVOR_FACET_MODELS)
					|| flavorList.contains(AnyAttrModelTransferable.FLAVOR_ANY_ATTR_MODEL)
					|| flavorList.contains(AttrDeclModelTransferable.FLAVOR_ATTR_DECL_MODELS)
					|| flavorList.contains(AttrGroupRefModelTransferable.FLAVOR_ATTR_GROUP_REF_MODEL)
					|| flavorList.contains(AttrGroupDeclModelTransferable.FLAVOR_ATTR_GROUP_DECL_MODEL);
		} else if(cModel instanceof ComplexContentModel) {
			return hasAttrFlavor(flavorList)
					|| flavorList.contains(ModelGroupModelTransferable.FLAVOR_MODEL_GROUP_MODEL)
					|| flavorList.contains(GroupRefModelTransferable.FLAVOR_GROUP_REF_MODEL)
					|| flavorList.contains(GroupDeclModelTransferable.FLAVOR_GROUP_DECL_MODEL);
		} else if(cModel instanceof ModelGroupModel) {
			return hasElementFlavor(flavorList);
		} else if(cModel instanceof FacetModel) {
			return flavorList.contains(FacetModelTransferable.FLAVOR_FACET_MODELS);
		} else if(cModel instanceof GroupRefModel) {
			return hasElementFlavor(flavorList);
		} else if(cModel instanceof AnyModel) {
			return hasElementFlavor(flavorList);
		} else if(cModel instanceof AttrGroupRefModel) {
			return flavorList.contains(AttrGroupRefModelTransferable.FLAVOR_ATTR_GROUP_REF_MODEL);
		} else if(cModel instanceof GroupDeclModel) {
			return flavorList.contains(ModelGroupModelTransferable.FLAVOR_MODEL_GROUP_MODEL);
		} else if(cModel instanceof AttrGroupDeclModel) {
			return hasAttrFlavor(flavorList);
		}
		return false;
	}
	
	/**
	 * Flavors that stand for particles: element declarations or references, model groups,
	 * wildcards, group references and group declarations.
	 */
	private boolean hasElementFlavor(List flavorList) {
		return flavorList.contains(ElementDeclModelTransferable.FLAVOR_ELEMENT_DECL_MODELS)
				|| flavorList.contains(ElementRefModelTransferable.FLAVOR_ELEMENT_REF_MODEL)
				|| flavorList.contains(ModelGroupModelTransferable.FLAVOR_MODEL_GROUP_MODEL)
				|| flavorList.contains(AnyModelTransferable.FLAVOR_ANY_MODEL)
				|| flavorList.contains(GroupRefModelTransferable.FLAVOR_GROUP_REF_MODEL)
				|| flavorList.contains(GroupDeclModelTransferable.FLAVOR_GROUP_DECL_MODEL);
	}
	
	/**
	 * Flavors that stand for attribute content: attribute wildcards, attribute declarations,
	 * attribute group references and attribute group declarations.
	 */
	private boolean hasAttrFlavor(List flavorList) {
		return flavorList.contains(AnyAttrModelTransferable.FLAVOR_ANY_ATTR_MODEL)
				|| flavorList.contains(AttrDeclModelTransferable.FLAVOR_ATTR_DECL_MODELS)
				|| flavorList.contains(AttrGroupRefModelTransferable.FLAVOR_ATTR_GROUP_REF_MODEL)
				|| flavorList.contains(AttrGroupDeclModelTransferable.FLAVOR_ATTR_GROUP_DECL_MODEL);
	}
	
	/**
	 * Turns processor errors into ERROR_OCCURRED model events from this handler and records that
	 * one happened. Warnings and messages are ignored and leave the flag unset.
	 */
	private class MyErrorHandler implements XBRLErrorHandler {
		private boolean hasError = false;
		
		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
			ErrorModel model = new ErrorModel(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, exception));
			getParent().getModelEventManager().dispatchModelEvent(this, model, ErrorModel.ERROR_OCCURRED);
			hasError = true;
		}
	
		public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			ErrorModel model = new ErrorModel(new ClassifiedError(ClassifiedError.LEVEL_ERROR, exception));
			getParent().getModelEventManager().dispatchModelEvent(this, model, ErrorModel.ERROR_OCCURRED);
			hasError = true;
		}
	
		public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
		}
	
		public void message(XBRLProcessorException exception) throws XBRLProcessorException {
		}
		
		public boolean hasErrors() {
			return hasError;
		}
		
		public void clearErrors() {
			hasError = false;
		}
	
	} 
	
	/**
	 * A cut from the tree column works as copy followed by node removal, and only when the rule
	 * for removal allows it. Pasted content models are added under the last selected node as
	 * copies. Sheets and text are pasted into selected cells.
	 */
	private class ContentModelTreeTableTransferHandlerEx extends ContentModelTreeTableTransferHandler {
		protected boolean m_enabled = true;
		
		public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
			// A move, used for cut, needs the tree column selected in exactly one column plus
			// removable nodes. The data is exported as a copy and the nodes are then removed
			// through commands.
			if(action == TransferHandler.MOVE) {
				if(!m_enabled) {
					return;
				}
				if(JTreeTableUtils.isTreeSelected(m_treeTable)
						&& (m_treeTable.getSelectedColumns().length == 1)
						&& canRemoveSelection()) {
					super.exportToClipboard(comp, clip, TransferHandler.COPY);
					removeSelectedNodes();
				}
			} else {
				super.exportToClipboard(comp, clip, action);
			}
		}

		/**
		 * Refuses everything unless the last selected node's schema is editable. Content models
		 * need a selected node with a model. Sheet or text data needs selected cells outside the
		 * tree column.
		 */
		public boolean canImport(JComponent comp, DataFlavor[] flavors) {
			if(!m_enabled) {
				return false;
			}
			if(!isEditableSelection()) {
				return false;
			}
			JTreeTable treeTable = (JTreeTable)comp;
			JTree tree = treeTable.getTree();
			List flavorList = Arrays.asList(flavors);
			if(flavorList.contains(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS)) {
				ContentModelTreeNode selectedNode = (ContentModelTreeNode)JTreeUtils.getLastSelectedTreeNode(tree);
				return (selectedNode != null) && (selectedNode.getContentModelModel() != null);
			} else if(flavorList.contains(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)
					|| flavorList.contains(DataFlavor.stringFlavor)) {
				return !JTreeTableUtils.isTreeSelected(treeTable)
						&& (treeTable.getSelectedColumns().length > 0);
			} else {
				return false;
			}
		}
		
		/**
		 * Only the last selected node counts. With no selection, nothing can be imported.
		 */
		private boolean isEditableSelection() {
			ContentModelTreeNode selectedNode = (ContentModelTreeNode)getLastSelectedNode();
			if(selectedNode != null) {
				ContentModelModel cModel = selectedNode.getContentModelModel();
				return editability.isEditable(cModel.getXMLSchema());
			}
			return false;
		}

		public boolean importData(JComponent comp, Transferable t) {
			if(!m_enabled) {
				return false;
			}
			if(!canImport(comp, t.getTransferDataFlavors())) {
				return false;
			}
			int[] rows = m_treeTable.getSelectedRows();
			int[] columns = m_treeTable.getSelectedColumns();
			ContentModelTreeTableModel model = (ContentModelTreeTableModel)m_treeTable.getTreeTableModel();
			try {
				// Content models are added as copies under the last selected node. Sheets and
				// tab-separated text are pasted into the selected rows and columns, and then the
				// tree table is refreshed.
				if(t.isDataFlavorSupported(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS)) {
					ContentModelModel[] models = (ContentModelModel[])
						t.getTransferData(ContentModelModelTransferable.FLAVOR_CONTENT_MODEL_MODELS);
					ContentModelTreeNode selectedNode = (ContentModelTreeNode)getLastSelectedNode();
					if(selectedNode != null) {
						addContentModels(selectedNode, models, true);
					}
				} else if(t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
					model.paste((ObjectSheet)t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET), m_tree, rows, columns);
					m_treeTablePanel.modelChanged(m_treeTablePanel.getContentModelModel());
				} else if(t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					Sheet sheet = SheetParser.parseTSV(
							(String)t.getTransferData(DataFlavor.stringFlavor));
					model.paste(new ObjectSheetAdaptor(sheet), m_tree, rows, columns);
					m_treeTablePanel.modelChanged(m_treeTablePanel.getContentModelModel());
				}
				// Returns true even when content models found no selected node. Only an exception
				// yields false, after a dialog.
				return true;
			} catch(Exception e) {
				MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
	}
	
	/**
	 * Batches commands that detail panels report between sequenceStarted and sequenceEnded into
	 * one undoable step. Commands reported outside a batch run at once. sequenceEnded expects
	 * sequenceStarted to have run first.
	 */
	private class MyCommandListener implements CommandListener {
		private Editor editor;
		private DefaultSequenceCommand sequence;

		public MyCommandListener(Editor editor) {
			this.editor = editor;
		}
		
		public void sequenceStarted(CommandEvent event) {
			sequence = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editElements"));
		}
		
		public void sequenceEnded(CommandEvent event) {
			Set descriptions = new HashSet();
			int commandCount = sequence.getCommandCount();
			for(int i = 0; i < commandCount; i++) {
				descriptions.add(sequence.getCommand(i).getDescription());
			}
			// When every batched command has the same description, the batch is rewrapped under
			// that description instead of the generic one. For example, three facet value edits
			// show up as one step named like a single edit.
			if(descriptions.size() == 1) {
				String description =
					(String)descriptions.iterator().next();
				DefaultSequenceCommand seq = new DefaultSequenceCommand(sequence.getSource(), description);
				int commandCount2 = sequence.getCommandCount();
				for(int i = 0; i < commandCount2; i++) {
					seq.addCommand(sequence.getCommand(i));
				}
				sequence = seq;
			}
			try {
				executeCommand(sequence);
			} catch(Exception e) {
				MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			} finally {
				sequence = null;
			}
		}
		
		/**
		 * With no open batch the command runs at once. Otherwise it waits in the batch until
		 * sequenceEnded.
		 */
		public void executionRequested(CommandEvent event) {
			Command command = event.getCommand();
			if(sequence == null) {
				try {
					executeCommand(command);
				} catch(Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				} finally {
					sequence = null;
				}
			} else {
				sequence.addCommand(command);
			}
		}
	}
	
	/**
	 * Connects cut, copy and paste actions to the tree table's transfer handler. Its key bindings
	 * are off, and it shows no popup of its own, because the pane's tree table menu is used
	 * instead.
	 */
	private class ContentModelListTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		public ContentModelListTableCopySupport(JPopupMenu menu) {
			super(m_treeTable, menu);
			setCutAndPasteHandler(this);
			setKeyEnabled(false);
		}

		/**
		 * Copying needs any selected cell, in the tree column or elsewhere.
		 */
		public boolean canCopy() {
			if(m_treeTable == null) {
				return false;
			}
			int row = m_treeTable.getSelectedRow();
			int column = m_treeTable.getSelectedColumn();
			return ((row != -1) && (column != -1));
		}
		
		public boolean canCut() {
			return (JTreeTableUtils.isTreeSelected(m_treeTable)
					&& (m_treeTable.getSelectedColumns().length == 1)
					&& canRemoveSelection());
		}
		
		/**
		 * Asks the tree table's transfer handler, so paste follows the same editability and flavor
		 * rules as drops.
		 */
		public boolean canPaste() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable transfer = clipboard.getContents(null);
			if(transfer == null) {
				return false;
			}
			TransferHandler transferHandler = m_treeTable.getTransferHandler();
			return transferHandler.canImport(m_treeTable, transfer.getTransferDataFlavors());
		}
		
		public void copy() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				m_treeTable.getTransferHandler().exportToClipboard(m_treeTable, clipboard, TransferHandler.COPY);
			} catch(Error e) {
				TEUtils.processError(getComponent(), e);
			}
		}
		
		public void cut() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				m_treeTable.getTransferHandler().exportToClipboard(m_treeTable, clipboard, TransferHandler.MOVE);
			} catch(Error e) {
				TEUtils.processError(getComponent(), e);
			}
		}
		
		public void paste() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable transfer = clipboard.getContents(null);
			if(transfer == null) {
				return;
			}
			m_treeTable.getTransferHandler().importData(m_treeTable, transfer);
		}
		@Override
		protected void showPopupMenu(MouseEvent e) {
			
		}
	}
	
	/**
	 * While dragging, it selects the hovered node when that node accepts the data. A drop is
	 * accepted only on the node that is then selected. With a read-only schema, drags and drops
	 * are rejected.
	 */
	private class MyDropTargetListener extends DefaultDropTargetListener {
		public void dragEnter(DropTargetDragEvent e) {
			dragOver(e);
		}
		
		/**
		 * The drag is accepted even over nodes that cannot take the data, but those nodes are not
		 * selected. drop then rejects them because the target differs from the selection.
		 */
		public void dragOver(DropTargetDragEvent e) {
			if(!editable) {
				e.rejectDrag();
				return;
			}
			Point p = e.getLocation();
			ContentModelTreeNode targetNode =
				(ContentModelTreeNode)JTreeTableUtils.getTreeNodeAt(m_treeTable, p);
			if((targetNode != null)
					&& (targetNode != getLastSelectedNode())) {
				ContentModelModel cModel = targetNode.getContentModelModel();
				if(canDropFlavors(cModel, e.getCurrentDataFlavors())) {
					JTreeTableUtils.select(m_treeTable, targetNode);
				}
			}
			e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		/**
		 * The data's flavor decides which models are added. The drop action decides copy or move:
		 * ACTION_COPY copies, anything else moves existing nodes.
		 */
		public void drop(DropTargetDropEvent e) {
			if(!editable) {
				e.rejectDrop();
				e.dropComplete(false);
				return;
			}
			Point p = e.getLocation();
			ContentModelTreeNode targetNode =
				(ContentModelTreeNode)JTreeTableUtils.getTreeNodeAt(m_treeTable, p);
			// The target must be the node that dragOver selected, which only happens after
			// canDropFlavors accepted it. Drops elsewhere are rejected.
			if((targetNode != null)
					&& (targetNode == getLastSelectedNode())) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				Transferable t = e.getTransferable();
				try {
					if(!canDropFlavors(targetNode.getContentModelModel(), t.getTransferDataFlavors())) {
						e.dropComplete(false);
						return;
					}
					boolean copy = (e.getDropAction() == DnDConstants.ACTION_COPY);
					if(t.isDataFlavorSupported(ElementDeclModelTransferable.FLAVOR_ELEMENT_DECL_MODELS)) {
						ElementDeclModel[] models =
							(ElementDeclModel[])t.getTransferData(ElementDeclModelTransferable.FLAVOR_ELEMENT_DECL_MODELS);
						addContentModels(targetNode, models, copy);
					} else if(t.isDataFlavorSupported(ElementRefModelTransferable.FLAVOR_ELEMENT_REF_MODEL)) {
						ElementRefModel[] models =
							(ElementRefModel[])t.getTransferData(ElementRefModelTransferable.FLAVOR_ELEMENT_REF_MODEL);
						addContentModels(targetNode, models, copy);
					} else if(t.isDataFlavorSupported(AttrDeclModelTransferable.FLAVOR_ATTR_DECL_MODELS)) {
						AttrDeclModel[] models =
							(AttrDeclModel[])t.getTransferData(AttrDeclModelTransferable.FLAVOR_ATTR_DECL_MODELS);
						addContentModels(targetNode, models, copy);
					} else if(t.isDataFlavorSupported(AnyAttrModelTransferable.FLAVOR_ANY_ATTR_MODEL)) {
						AnyAttrModel model =
							(AnyAttrModel)t.getTransferData(AnyAttrModelTransferable.FLAVOR_ANY_ATTR_MODEL);
						addContentModel(targetNode, model, copy);
					} else if(t.isDataFlavorSupported(DTypeTransferable.FLAVOR_D_TYPE)) {
						DType dType =
							(DType)t.getTransferData(DTypeTransferable.FLAVOR_D_TYPE);
						addContentModel(targetNode, dType, copy);
					} else if(t.isDataFlavorSupported(ModelGroupModelTransferable.FLAVOR_MODEL_GROUP_MODEL)) {
						ModelGroupModel model =
							(ModelGroupModel)t.getTransferData(ModelGroupModelTransferable.FLAVOR_MODEL_GROUP_MODEL);
						addContentModel(targetNode, model, copy);
					} else if(t.isDataFlavorSupported(FacetModelTransferable.FLAVOR_FACET_MODELS)) {
						FacetModel[] models =
							(FacetModel[])t.getTransferData(FacetModelTransferable.FLAVOR_FACET_MODELS);
						addContentModels(targetNode, models, copy);
					} else if(t.isDataFlavorSupported(GroupRefModelTransferable.FLAVOR_GROUP_REF_MODEL)) {
						GroupRefModel model =
							(GroupRefModel)t.getTransferData(GroupRefModelTransferable.FLAVOR_GROUP_REF_MODEL);
						addContentModel(targetNode, model, copy);
					} else if(t.isDataFlavorSupported(AnyModelTransferable.FLAVOR_ANY_MODEL)) {
						AnyModel model =
							(AnyModel)t.getTransferData(AnyModelTransferable.FLAVOR_ANY_MODEL);
						addContentModel(targetNode, model, copy);
					} else if(t.isDataFlavorSupported(AttrGroupRefModelTransferable.FLAVOR_ATTR_GROUP_REF_MODEL)) {
						AttrGroupRefModel model =
							(AttrGroupRefModel)t.getTransferData(AttrGroupRefModelTransferable.FLAVOR_ATTR_GROUP_REF_MODEL);
						addContentModel(targetNode, model, copy);
					} else if(t.isDataFlavorSupported(AttrGroupDeclModelTransferable.FLAVOR_ATTR_GROUP_DECL_MODEL)) {
						AttrGroupDeclModel model =
							(AttrGroupDeclModel)t.getTransferData(AttrGroupDeclModelTransferable.FLAVOR_ATTR_GROUP_DECL_MODEL);
						addContentModel(targetNode, model, copy);
					} else if(t.isDataFlavorSupported(GroupDeclModelTransferable.FLAVOR_GROUP_DECL_MODEL)) {
						GroupDeclModel model =
							(GroupDeclModel)t.getTransferData(GroupDeclModelTransferable.FLAVOR_GROUP_DECL_MODEL);
						addContentModel(targetNode, model, copy);
					} else {
						e.dropComplete(false);
						return;
					}
					e.dropComplete(true);
				} catch(Exception ex) {
					MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
					e.dropComplete(false);
				}
				return;
			}
			e.rejectDrop();
			e.dropComplete(false);
		}
	}
	
	/**
	 * Starts drags from the list tree or the tree table. Several items can be dragged together
	 * only when all are of one allowed kind. A mixed selection, or several items of a single-only
	 * kind, starts no drag.
	 */
	private class MyDragGestureListener implements DragGestureListener {
		private DragSourceListener dragSourceListener;
		
		public MyDragGestureListener(DragSourceListener dragSourceListener) {
			this.dragSourceListener = dragSourceListener;
		}

		/**
		 * Read-only schemas start no drags. The kind of the first selected node decides the
		 * flavor, and every other node must be of the same kind.
		 */
		public void dragGestureRecognized(DragGestureEvent e) {
			if(!editable) {
				return;
			}
			Component c = e.getComponent();
			Transferable t = null;
			// From the list tree, only element declarations can be dragged several at once. All
			// other kinds can be dragged only one at a time.
			if(c == m_listPanel.getTree()) {
				TreeNode[] nodes = getSelectedListNodes();
				if(nodes.length < 1) {
					return;
				}
				Object userObject = ((DefaultMutableTreeNode)nodes[0]).getUserObject();
				if(userObject instanceof ElementDeclModel) {
					ElementDeclModel[] models = new ElementDeclModel[nodes.length];
					for(int i = 0; i < nodes.length; i++) {
						Object nodeObject = ((DefaultMutableTreeNode)nodes[i]).getUserObject();
						if(!(nodeObject instanceof ElementDeclModel)) {
							return;
						}
						models[i] = (ElementDeclModel)nodeObject;
					}
					t = new ElementDeclModelTransferable(models);
				} else if(nodes.length > 1){
					return;
				} else if(userObject instanceof DType) {
					t = new DTypeTransferable((DType)userObject);
				} else if(userObject instanceof ModelGroupModel) {
					t = new ModelGroupModelTransferable((ModelGroupModel)userObject);
				} else if(userObject instanceof AnyAttrModel) {
					t = new AnyAttrModelTransferable((AnyAttrModel)userObject);
				} else if(userObject instanceof AttrDeclModel) {
					t = new AttrDeclModelTransferable((AttrDeclModel)userObject);
				} else if(userObject instanceof FacetModel) {
					t = new FacetModelTransferable((FacetModel)userObject);
				} else if(userObject instanceof AnyModel) {
					t = new AnyModelTransferable((AnyModel)userObject);
				} else if(userObject instanceof GroupRefModel) {
					t = new GroupRefModelTransferable((GroupRefModel)userObject);
				} else if(userObject instanceof AttrGroupRefModel) {
					t = new AttrGroupRefModelTransferable((AttrGroupRefModel)userObject);
				} else if(userObject instanceof AttrGroupDeclModel) {
					t = new AttrGroupDeclModelTransferable((AttrGroupDeclModel)userObject);
				} else if(userObject instanceof GroupDeclModel) {
					t = new GroupDeclModelTransferable((GroupDeclModel)userObject);
				} else {
					return;
				}
			} else if(c == m_treeTable) {
				TreeNode[] nodes = getSelectedTreeNodes();
				if(nodes.length < 1) {
					return;
				}
				// Tree table drags need the tree column selected, so dragging table cells does not
				// move nodes.
				if(!JTreeTableUtils.isTreeSelected(m_treeTable)) {
					return;
				}
				Object userObject = ((DefaultMutableTreeNode)nodes[0]).getUserObject();
				if(userObject instanceof ElementRefModel) {
					ElementRefModel[] models = new ElementRefModel[nodes.length];
					for(int i = 0; i < nodes.length; i++) {
						Object nodeObject = ((DefaultMutableTreeNode)nodes[i]).getUserObject();
						if(!(nodeObject instanceof ElementRefModel)) {
							return;
						}
						models[i] = (ElementRefModel)nodeObject;
					}
					t = new ElementRefModelTransferable(models);
				} else if(userObject instanceof ElementDeclModel) {
					ElementDeclModel[] models = new ElementDeclModel[nodes.length];
					for(int i = 0; i < nodes.length; i++) {
						Object nodeObject = ((DefaultMutableTreeNode)nodes[i]).getUserObject();
						if(!(nodeObject instanceof ElementDeclModel)) {
							return;
						}
						models[i] = (ElementDeclModel)nodeObject;
					}
					t = new ElementDeclModelTransferable(models);
				} else if(userObject instanceof FacetModel) {
					FacetModel[] models = new FacetModel[nodes.length];
					for(int i = 0; i < nodes.length; i++) {
						Object nodeObject = ((DefaultMutableTreeNode)nodes[i]).getUserObject();
						if(!(nodeObject instanceof FacetModel)) {
							return;
						}
						models[i] = (FacetModel)nodeObject;
					}
					t = new FacetModelTransferable(models);
				} else if(userObject instanceof AttrDeclModel) {
					AttrDeclModel[] models = new AttrDeclModel[nodes.length];
					for(int i = 0; i < nodes.length; i++) {
						Object nodeObject = ((DefaultMutableTreeNode)nodes[i]).getUserObject();
						if(!(nodeObject instanceof AttrDeclModel)) {
							return;
						}
						models[i] = (AttrDeclModel)nodeObject;
					}
					t = new AttrDeclModelTransferable(models);
				} else if(nodes.length > 1){
					return;
				} else if(userObject instanceof DType) {
					t = new DTypeTransferable((DType)userObject);
				} else if(userObject instanceof ModelGroupModel) {
					t = new ModelGroupModelTransferable((ModelGroupModel)userObject);
				} else if(userObject instanceof AnyAttrModel) {
					t = new AnyAttrModelTransferable((AnyAttrModel)userObject);
				} else if(userObject instanceof AnyModel) {
					t = new AnyModelTransferable((AnyModel)userObject);
				} else if(userObject instanceof GroupRefModel) {
					t = new GroupRefModelTransferable((GroupRefModel)userObject);
				} else if(userObject instanceof AttrGroupRefModel) {
					t = new AttrGroupRefModelTransferable((AttrGroupRefModel)userObject);
				} else {
					return;
				}
			} else {
				return;
			}
			// Uses the standard move-drop cursor for every drag. The drop action chosen at drop
			// time still decides between copy and move.
			e.startDrag(DragSource.DefaultMoveDrop, t, dragSourceListener);
		}
	}
}
