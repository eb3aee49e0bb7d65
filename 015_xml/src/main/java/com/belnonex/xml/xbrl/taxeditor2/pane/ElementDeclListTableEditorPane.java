/*
 * Shows every element declaration of the loaded taxonomy set in one editable Swing table, one row
 * per declaration and one configurable column per property, label, reference part, user attribute
 * or documentation language. Model events from the parent editor enter through eventOccurred,
 * which sends them to handlers that refresh rows, add columns for newly seen label or reference
 * combinations, or repopulate the table. Edits made in the table go back out as commands through
 * MyCommandListener and CommandUtils. The displayedColumns and unselectedColumns lists hold the
 * shared column state, which rebuildTableColumns pushes into the table. init must run before
 * anything else, because every component field is null until it does.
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
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.panel.LabelColumnPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ReferenceColumnPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLDocumentComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclAbstractColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclBalanceColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclDocColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclLabelColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclLabelSysIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclNameColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclNillableColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPartColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPartSysIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPeriodTypeColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclSubGroupLNColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclSubGroupNSColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclTypeLNColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclTypeNSColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclUserAttrColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.panel.ElementDeclListCommandEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellReplacer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.menu.ElemDeclListTableColSetMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as ModelEventListener and ModelSelectionListener to follow the parent editor. It is a
 * SequenceCommandExecutor so that SequenceCommandSupporter can call back into sequenceEnded. It is
 * an ItemListener so that it hears selection changes in the document combo box. Most state lives
 * in instance fields that are shared between the event handlers and the Swing listeners.
 */
public class ElementDeclListTableEditorPane
	extends AbstractEditorPane
	implements ModelEventListener,
		ModelSelectionListener,
		SequenceCommandExecutor,
		ItemListener {

	static {
		// The static block registers the taxonomy editor resource bundle once, when the class
		// loads. That happens before init resolves any "taxeditor." key through
		// MessageCreator.createMessage.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Identifier returned by getId, which distinguishes this pane type from other editor panes.
	 */
	public static final String ID = "pane.elementdecllisttable.edit";

	public String getId()
	{
		return ID;
	}
	
	/**
	 * The returned pane has no components and no listeners until init is called on it.
	 */
	public EditorCore newInstance()
	{
		return new ElementDeclListTableEditorPane();
	}

	/**
	 * Besides repainting the table panel, this re-reads the selected cell into the amp field, so
	 * the field follows changes made elsewhere.
	 */
	public void repaint()
	{
		commandEditPanel.repaint();
		updateAmp();
	}

	/**
	 * Holds the current editability rules, which are handed to each column. The field is replaced
	 * when TAXONOMY_EDITABILITY_CHANGED arrives, and refreshColumnEditability then copies it to
	 * every known column.
	 */
	private TaxonomyEditability taxonomyEditability;

	/**
	 * Holds the display settings shared by the command panel, the reference column panel, the user
	 * attribute panel and the combo renderer. It is assigned only through applyEditorView, so
	 * those four holders receive the same instance.
	 */
	private EditorView editorView;
	private ElementDeclListCommandEditPanel commandEditPanel;
	private JTable table;
    private JPanel mainPanel;
    private XBRLDocumentSelectPanel documentSelectPanel;
    /**
     * A single-line field above the table that shows the value of the selected cell, meaning
     * selectedColumn applied to selectedElementDecl. Pressing Enter writes the text back through
     * ampTextChanged.
     */
    private JTextField ampTextField;
    /**
     * Two-list chooser shown in the column-setting dialog. Its lists are working copies. They
     * become displayedColumns and unselectedColumns only when that dialog is accepted.
     */
    private ListSelectionPanel columnSelectionPanel;
    private JPanel columnSettingPanel;
    private LabelColumnPanel labelColumnPanel;
    private ReferenceColumnPanel referenceColumnPanel;
    private UserAttrEditPanel userAttrEditPanel;
    private JButton columnSettingButton;
    private SearchBoxPanel searchBoxPanel;
    private XBRLDocumentComboBoxRendererEx documentComboBoxRenderer;
	private JPopupMenu viewPopupMenu;
	private JPopupMenu tablePopupMenu;
	/**
	 * Holds a selection that arrived while the pane was not showing. selectPendingDecl applies it
	 * when the component is shown and then clears it. A model whose element is null means the
	 * table selection should be cleared.
	 */
	private ElementDeclModel pendingElementDeclModel;

	private TaxonomySet taxonomySet;
	/**
	 * selectedElementDecl and selectedColumn are cached by tableSelectionChanged. updateAmp,
	 * ampTextChanged and the cut and paste checks read these caches, not the live table. Both are
	 * null when no cell is selected, and populateTable and clearTable reset them.
	 */
	private ElementDecl selectedElementDecl;
	private ElementDeclListTableColumn selectedColumn;
    /**
     * Columns shown in the table, in display order. rebuildTableColumns compares this list, by
     * object identity and position, against the table's current columns.
     */
    private List displayedColumns;
    /**
     * Columns that are known but not shown. When CONSORTIUM_FUNCTION_ENABLED is set, this list
     * includes the SysId counterparts of the label and part columns.
     */
    private List unselectedColumns;
    /**
     * Values that moveToSelected and moveToUnselected refuse to move. It is created empty in
     * createComponents, and this class only reads it afterwards.
     */
    private List excludedColumns;

    /**
     * The row and column listeners are kept in fields so that removeTableListeners can detach the
     * exact same instances during bulk updates. Detaching them keeps tableSelectionChanged from
     * running on each intermediate selection.
     */
    private ListSelectionListener rowSelectionListener;
    private TableColumnModelListener columnModelListener;
	/**
	 * Set to false while modelSelectionChanged runs. A row selected in response to another pane's
	 * selection is then not broadcast back to the editor as a new selection.
	 */
	private boolean notifySelectionChanges = true;

	private LabelLinkOperator labelLinkOperator;
	private ReferenceLinkOperator referenceLinkOperator;
	private DefaultValueOptionModel defaultValueOption;
	/**
	 * Tracks whether a command sequence is in progress. While one is, element-change events are
	 * queued in pendingElementDecls, and sequenceEnded later flushes them in one batch.
	 */
	private SequenceCommandSupporter sequenceSupporter;
	private List pendingElementDecls = new ArrayList();

    /**
     * The call order matters. createComponents builds the table and panels that the later steps
     * use: initDragAndDrop needs table, initModelsAndOperators reaches searchBoxPanel and the
     * panels through applyEditorView, and registerListeners attaches to ampTextField and
     * columnSettingButton.
     */
    public void init()
	{
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.edlistTableEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDeclListTable"));
		createComponents();
		initDragAndDrop();
		initModelsAndOperators();
		registerListeners();
		initMenus();
	}

	/**
	 * Lays out the north strip, which holds the document selector, the amp field, the search box
	 * and the column-setting button, with the table panel filling the centre. It also builds the
	 * content of the column-setting dialog once; columnSettingPanel keeps that content and every
	 * later opening of the dialog reuses it. Finally it fills the column lists from taxonomySet.
	 * That field is still null at this point, so only the fixed columns are produced.
	 */
	private void createComponents()
	{
        Frame rootWindow = (Frame) getRootWindow();

        commandEditPanel = new ElementDeclListCommandEditPanel(rootWindow);
        // The listener receives each edit command that the table panel raises, and executes it
        // against the parent editor.
        commandEditPanel.setCommandListener(new MyCommandListener(getParent()));
        
        mainPanel = new JPanel(new BorderLayout());
        
        documentComboBoxRenderer = new XBRLDocumentComboBoxRendererEx();
        documentSelectPanel = new XBRLDocumentSelectPanel(documentComboBoxRenderer);
        documentSelectPanel.addItemListener(this);
        ampTextField = new JTextField();
        JPanel settingButtonPanel = createColumnSettingPanel();
        table = commandEditPanel.getTable();

        // The search box finds and replaces text in the table's cells through this replacer.
        TableCellReplacer replacer = new TableCellReplacer(table, null, false);
        searchBoxPanel = new SearchBoxPanel(replacer);
        // Ctrl+F opens the search dialog
        KeyListener keyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Only plain Ctrl+F opens the search dialog. If Alt, Meta or Shift is held as
                // well, the key is ignored, so for example Ctrl+Shift+F does nothing here.
                if (e.isControlDown() && !(e.isAltDown() || e.isMetaDown() || e.isShiftDown())) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_F :
                            searchBoxPanel.openDialog();
                            break;
                        default :
                            break;
                    }
                }
            }
        };
        table.addKeyListener(keyListener);
        
        JPanel northPanel = new JPanel(new BorderLayout());
        JPanel selectAndAmpPanel = new JPanel(new BorderLayout());
        selectAndAmpPanel.add(documentSelectPanel, BorderLayout.NORTH);
        selectAndAmpPanel.add(ampTextField, BorderLayout.CENTER);
        selectAndAmpPanel.add(searchBoxPanel, BorderLayout.EAST);
        
        northPanel.add(selectAndAmpPanel, BorderLayout.CENTER);
        northPanel.add(settingButtonPanel, BorderLayout.EAST);
        mainPanel.add(commandEditPanel, BorderLayout.CENTER);
        mainPanel.add(northPanel, BorderLayout.NORTH);

        // Row changes and column changes both lead to tableSelectionChanged, because the selected
        // cell, and therefore the amp value, depends on both.
        rowSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
			{
                tableSelectionChanged();
            }
		};
        columnModelListener = new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent e) {}
			public void columnMarginChanged(ChangeEvent e) {}
			public void columnMoved(TableColumnModelEvent e) {}
			public void columnRemoved(TableColumnModelEvent e) {}
			public void columnSelectionChanged(ListSelectionEvent e)
			{
			    tableSelectionChanged();
			}
		};
		table.getSelectionModel().addListSelectionListener(rowSelectionListener);
		table.getColumnModel().addColumnModelListener(columnModelListener);
        // Asks for a viewport 2560 pixels wide and keeps the current preferred height. Together
        // with AUTO_RESIZE_OFF, columns keep their own widths and the table scrolls horizontally
        // instead of squeezing them.
        int pw = 2560; //=640*4;
        table.setPreferredScrollableViewportSize(new Dimension(pw, table.getPreferredScrollableViewportSize().height));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Header dragging is turned off, so column order comes only from displayedColumns.
        // applyColumnWidths matches Swing columns to the panel's column objects by position, which
        // relies on that order.
        table.getTableHeader().setReorderingAllowed(false);
        // The listener handles both press and release because Swing reports isPopupTrigger on the
        // press on some platforms and on the release on others. showPopupMenu ignores every event
        // that is not the trigger.
        table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopupMenu(e);
			}
		});
		// The same view popup is attached to the table's parent component, so clicks landing there
		// also offer column settings.
		table.getParent().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopupMenu(e);
			}
		});

        // The auto-complete manager is optional. When the editor has no AutoCompleteManagerModel
        // property, the user attribute panel receives null.
        AutoCompleteManager autoCompleteManager = null;
        if (getParent().getProperty(AutoCompleteManagerModel.TYPE) != null) {
            autoCompleteManager = ((AutoCompleteManagerModel) getParent().getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
        }

        columnSettingPanel = new JPanel(new BorderLayout());
        labelColumnPanel = new LabelColumnPanel();
        referenceColumnPanel = new ReferenceColumnPanel();
        userAttrEditPanel = new UserAttrEditPanel(autoCompleteManager);
        // Value editing is switched off because this panel is used only to choose the namespace
        // and local name of a new user attribute column.
        userAttrEditPanel.setValueEditable(false);
        JPanel listHeaderPanel = new JPanel(new GridLayout(1, 2));
        listHeaderPanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns")));
        listHeaderPanel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns")));
        // Moves in both directions go through moveToSelected and moveToUnselected, which respect
        // excludedColumns and keep the moved item highlighted.
        columnSelectionPanel = new ListSelectionPanel(new ListItemSelectionStrategy() {
            public void selectItem(ListSelectionPanel panel, Object item)
			{
                moveToSelected(panel, item);
            }
            public void unselectItem(ListSelectionPanel panel, Object item)
			{
                moveToUnselected(panel, item);
            }
        });
        // One renderer is shared by both lists. It shows each column's name and tooltip instead of
        // the column object's toString text.
        TableColumnSelectionListCellRenderer cellRenderer = new TableColumnSelectionListCellRenderer();
        columnSelectionPanel.getSelectedListComponent().getListComponent().setCellRenderer(cellRenderer);
        columnSelectionPanel.getUnselectedListComponent().setCellRenderer(cellRenderer);
        JPanel buttonPanel = new JPanel();
        JButton addLabelColumnButton = new JButton(MessageCreator.createMessage("taxeditor.label.addLabelColumn"));
        addLabelColumnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
			{
                showAddLabelColumnDialog();
            }
        });
        JButton addReferenceColumnButton = new JButton(MessageCreator.createMessage("taxeditor.label.addReferenceColumn"));
        addReferenceColumnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
			{
                showAddReferenceColumnDialog();
            }
        });
        JButton addUserAttrColumnButton = new JButton(MessageCreator.createMessage("taxeditor.label.addUserAttrOfElemColumn"));
        addUserAttrColumnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
			{
                showAddUserAttrColumnDialog();
            }
        });
        // Resets the dialog lists to freshly built default sets for the current taxonomySet. The
        // reset takes effect only if the dialog is then accepted. The default columns are new
        // instances, so rebuildTableColumns sees the identity change and rebuilds the table.
        JButton initStatusButton = new JButton(MessageCreator.createMessage("taxeditor.label.initStatus"));
        initStatusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
			{
                columnSelectionPanel.setValues(createAllColumns(taxonomySet));
                columnSelectionPanel.setUnselectedValues(createSysIdColumns(taxonomySet));
            }
        });
        buttonPanel.add(addLabelColumnButton);
        buttonPanel.add(addReferenceColumnButton);
        buttonPanel.add(addUserAttrColumnButton);
        buttonPanel.add(initStatusButton);
        columnSettingPanel.add(listHeaderPanel, BorderLayout.NORTH);
        columnSettingPanel.add(columnSelectionPanel, BorderLayout.CENTER);
        columnSettingPanel.add(buttonPanel, BorderLayout.SOUTH);
        excludedColumns = new ArrayList();
        // Builds the first column lists and the first table columns.
        rebuildColumnLists();
	}

	/**
	 * Builds a small panel holding a 20x20 icon button. The button's action is attached later, in
	 * registerListeners.
	 */
	private JPanel createColumnSettingPanel()
	{
		JPanel panel = new JPanel();
        columnSettingButton = new JButton(Icons.TABLE_SETTING_ICON);
        columnSettingButton.setToolTipText(MessageCreator.createMessage("taxeditor.button.columnSetting"));
        columnSettingButton.setPreferredSize(new Dimension(20, 20));
		panel.add(columnSettingButton);
		return panel;
	}
	
	/**
	 * The table acts only as a drag source. MyDropTargetListener rejects every drag and drop onto
	 * it, while the gesture recognizer starts drags of the selected declarations with either copy
	 * or move allowed.
	 */
	private void initDragAndDrop()
	{
		DropTargetListener dropTargetListener = new MyDropTargetListener();
		DropTarget dropTarget = new DropTarget(
				table, DnDConstants.ACTION_COPY_OR_MOVE,
				dropTargetListener, true);

		DragSourceListener dragSourceListener = new CursorDragSourceListener();
		DragGestureListener dragGestureListener = new MyDragGestureListener(dragSourceListener);
		
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(
				table,
				DnDConstants.ACTION_COPY_OR_MOVE,
				dragGestureListener);
	}

	/**
	 * Reads shared objects from the editor's properties. When a label or reference link operator
	 * is absent, it creates one and stores it back with setProperty, so later lookups on the same
	 * editor find that same instance. It also attaches the editor's auto-complete manager to a
	 * newly created operator when one is available.
	 */
	private void initModelsAndOperators()
	{
		Editor editor = getParent();

		// Clearing taxonomySet leaves the table empty until a load or import event reaches
		// taxonomyChanged.
		taxonomySet = null;

		// Falls back to a default EditorView when the editor provides none.
		EditorView view = TEUtils.getEditorView(editor);
		if (view == null) {
			view = new EditorView();
		}
		applyEditorView(view);

		// Falls back to a default TaxonomyEditability when the editor has no editability model.
		TaxonomyEditabilityModel taxonomyEditabilityModel = (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
		if (taxonomyEditabilityModel != null) {
			taxonomyEditability = taxonomyEditabilityModel.getTaxonomyEditability();
		} else {
			taxonomyEditability = new TaxonomyEditability();
		}

		if (editor.getProperty(LinkOperator.TYPE_LABEL) != null) {
			labelLinkOperator = (LabelLinkOperator) editor.getProperty(LinkOperator.TYPE_LABEL);
		} else {
			// 4: label linkbase
			labelLinkOperator = (LabelLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 4);
			if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				AutoCompleteManager manager = ((AutoCompleteManagerModel) editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
				labelLinkOperator.setAutoCompleteManager(manager);
			}
			editor.setProperty(LinkOperator.TYPE_LABEL, labelLinkOperator);
		}
		
		if (editor.getProperty(LinkOperator.TYPE_REFERENCE) != null) {
			referenceLinkOperator = (ReferenceLinkOperator) editor.getProperty(LinkOperator.TYPE_REFERENCE);
		} else {
			// 5: reference linkbase
			referenceLinkOperator = (ReferenceLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 5);
			if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				AutoCompleteManager manager = ((AutoCompleteManagerModel) editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
				referenceLinkOperator.setAutoCompleteManager(manager);
			}
			editor.setProperty(LinkOperator.TYPE_REFERENCE, referenceLinkOperator);
		}

		defaultValueOption = TEUtils.getDefaultValueResolver(editor);

        // The regular-expression switch starts from the editor setting. Later FindOptionModel
        // events update it in eventOccurred.
        searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(editor));
    }

	/**
	 * The only place that replaces editorView. It hands the new view to the four holders so they
	 * stay in step. It does not redraw anything; in eventOccurred, updateEditorView follows it to
	 * fire row updates.
	 */
	private void applyEditorView(EditorView view)
	{
		this.editorView = view;

		commandEditPanel.setEditorView(view);
		referenceColumnPanel.setEditorView(view);
		userAttrEditPanel.setEditorView(view);
		documentComboBoxRenderer.setEditorView(view);
	}

	/**
	 * Subscribes to the editor's selection and event managers. A componentShown handler applies
	 * any selection deferred while the pane was hidden. eventOccurred uses sequenceSupporter on
	 * every event, and that object is created at the end of this method.
	 */
	private void registerListeners()
	{
		Editor editor = getParent();
		editor.getModelSelectionManager().addModelSelectionListener(this);
		editor.getModelEventManager().addModelEventListener(this);
		
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e)
			{
				selectPendingDecl();
			}
		});
        // A JTextField fires its action on Enter, so the amp value is written back only when Enter
        // is pressed, not on each keystroke.
        ampTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
			{
		        ampTextChanged();
            }
        });
        columnSettingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
			{
                showColumnSettingDialog();
            }
        });
		sequenceSupporter = new SequenceCommandSupporter();
		sequenceSupporter.setExecutor(this);
	}

	/**
	 * The column-setting dialog can be reached three ways: a View menu item registered through the
	 * editor's menu manager, the header and parent popup built here, and the toolbar button wired
	 * in registerListeners.
	 */
	private void initMenus()
	{
		Editor editor = getParent();

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
		menuProvider.addMenu(viewMenuInfo);
		DefaultMenuItemInfo menuItemInfo = new ElemDeclListTableColSetMenuItemInfo();
		viewMenuInfo.addChild(menuItemInfo);
		menuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
		        showColumnSettingDialog();
			}
		});
		editor.getMenuManager().addMenuProvider(menuProvider);

		viewPopupMenu = new JPopupMenu();
		JMenuItem colSettingMenuItem = new
			JMenuItem(MessageCreator.createMessage("taxeditor.label.columnSetting"));
		colSettingMenuItem.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e)
				{
	                showColumnSettingDialog();
	            }
	        });
		viewPopupMenu.add(colSettingMenuItem);
		
		tablePopupMenu = new JPopupMenu();
		// The constructor attaches the copy support to the table and to tablePopupMenu through
		// CutAndPasteSupport, so no reference to it needs to be kept.
		new ElementDeclListTableCopySupport(tablePopupMenu);
	}

	/**
	 * Scans the rows in order and compares declarations by identity, then selects the first
	 * matching row. When nothing matches, including when elementDecl is null, the selection is
	 * cleared. A null model from modelSelectionChanged therefore deselects the table.
	 */
	public void selectElementDecl(ElementDecl elementDecl)
	{
		int rowCount = commandEditPanel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (commandEditPanel.getElementDecl(i) == elementDecl) {
				JTableUtils.select(table, i);
				return;
			}
		}
		table.clearSelection();
	}

	public Component getComponent()
	{
		return mainPanel;
	}

	/**
	 * Runs when SequenceCommandSupporter reports that a sequence has finished. It flushes every
	 * queued model in one elementDeclsUpdated call. The finally block empties the queue even if
	 * that update throws, so stale models are not replayed after the next sequence. A model that
	 * was queued twice is passed twice.
	 */
	public void sequenceEnded()
	{
		if (pendingElementDecls.size() > 0) {
			try {
				ElementDeclModel[] array = new ElementDeclModel[pendingElementDecls.size()];
				pendingElementDecls.toArray(array);
				elementDeclsUpdated(array);
			} finally {
				pendingElementDecls.clear();
			}
		}
	}

	/**
	 * sequenceSupporter sees every event before any check, so isSequenceEnded reflects the event
	 * currently being handled. The first if/else chain runs at most one handler. The two checks
	 * after it run independently, so a single event can also rebuild the document list and change
	 * view, editability or find settings. Element, user attribute and schema-change events whose
	 * source is this pane are skipped.
	 */
	public void eventOccurred(Object src, Model info, ModelEventType type)
	{
		sequenceSupporter.eventOccurred(src, info, type);
		
        // An element change refreshes its row at once when no sequence is running. Otherwise the
        // model is queued until sequenceEnded.
        if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && src != this) {
            if (sequenceSupporter.isSequenceEnded()) {
                elementDeclUpdated((ElementDeclModel) info);
            } else {
            	pendingElementDecls.add(info);
            }
        } else if (info.isModelTypeSupported(ElementDeclUserAttrModel.TYPE) && src != this) {
			ElementDeclUserAttrModel elementDeclUserAttrModel = (ElementDeclUserAttrModel) info;
			ElementDeclModel elementDeclModel = elementDeclUserAttrModel.getElementDeclModel();
            if (sequenceSupporter.isSequenceEnded()) {
				elementDeclUpdated(elementDeclModel);
			} else {
				pendingElementDecls.add(elementDeclModel);
			}
        } else if (type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ADDED) ||
                   type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_REMOVED) ||
                   type.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED)) {
            roleTypeChanged((RoleTypeModel) info);
        } else if (type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_ADDED) ||
                   type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_REMOVED) ||
                   type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_CHANGED)) {
            arcroleTypeChanged((ArcroleTypeModel) info);
        } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_CHANGED) && src != this) {
            if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)) {
                elementDeclAdded((ElementDeclModel) info);
				schemaUpdated((XMLSchemaModel) info);
            } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED)) {
                elementDeclRemoved((ElementDeclModel) info);
				schemaUpdated((XMLSchemaModel) info);
			} else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED)) {
				schemaUpdated((XMLSchemaModel) info);
				selectElementDecl(((ElementDeclModel) info).getElementDecl());
            } else if (!info.isModelTypeSupported(ContentModelModel.TYPE)) {
                schemaUpdated((XMLSchemaModel) info);
            }
        } else if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
				   type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
            taxonomyChanged((TaxonomySetModel) info);
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				   type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            taxonomyChanged((TaxonomySetModel) info);
        } else if (type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
				   type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
                   type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
            // A label link edit may add a label column for a new role and language combination,
            // and then refreshes the affected element's row.
            LabelLinkModificationModel current = (LabelLinkModificationModel) info;
            LabelLink labelLink = current.getLabelLink();
            ElementDecl elementDecl = current.getElementDecl();
            labelLinkChanged(labelLink, elementDecl, current.getLabel());
            elementDeclUpdated(new ElementDeclModel(elementDecl));
        } else if (type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED) ||
				   type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_ADDED) ||
				   type.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED) ||
				   type.isEventTypeSupported(ReferenceLinkModificationModel.PART_EDITED) ||
				   type.isEventTypeSupported(ReferenceLinkModificationModel.PART_ADDED) ||
				   type.isEventTypeSupported(ReferenceLinkModificationModel.PART_REMOVED)) {
			// A reference or part edit may add a part column for a new role and part combination,
			// and then refreshes the affected element's row.
			ReferenceLinkModificationModel current = (ReferenceLinkModificationModel) info;
			ReferenceLink referenceLink = current.getReferenceLink();
			ElementDecl elementDecl = current.getElementDecl();
			referenceLinkChanged(referenceLink, elementDecl, current.getReference(), current.getPart());
			elementDeclUpdated(new ElementDeclModel(elementDecl));
        } else if (type.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {
			// Locator changes are dispatched by link model type. LabelLinkModel takes the label
			// path and PartModel takes the reference path; any other link model is ignored.
			LocatorModel locatorModel = (LocatorModel) info;
			LinkModel linkModel = locatorModel.getLinkModel();
			if (linkModel instanceof LabelLinkModel) {
	            LabelLinkModel current = (LabelLinkModel) linkModel;
				LabelLink labelLink = current.getLabelLink();
				ElementDecl elementDecl = current.getElementDecl();
				labelLinkChanged(labelLink, elementDecl, current.getLabel());
				elementDeclUpdated(new ElementDeclModel(elementDecl));
			} else if (linkModel instanceof PartModel) {
	            PartModel current = (PartModel) linkModel;
				ReferenceLink referenceLink = current.getReferenceLink();
				ElementDecl elementDecl = current.getElementDecl();
				referenceLinkChanged(referenceLink, elementDecl, current.getReference(), current.getPart());
				elementDeclUpdated(new ElementDeclModel(elementDecl));
	        }
        } else if (type.isEventTypeSupported(ArcModel.ARC_CHANGED)) {
			// Arc changes follow the same dispatch as locator changes: label links and parts take
			// their own paths, and other link models are ignored.
			ArcModel arcModel = (ArcModel) info;
			LinkModel linkModel = arcModel.getLinkModel();
			if (linkModel instanceof LabelLinkModel) {
	            LabelLinkModel current = (LabelLinkModel) linkModel;
				LabelLink labelLink = current.getLabelLink();
				ElementDecl elementDecl = current.getElementDecl();
				labelLinkChanged(labelLink, elementDecl, current.getLabel());
				elementDeclUpdated(new ElementDeclModel(elementDecl));
			} else if (linkModel instanceof PartModel) {
	            PartModel current = (PartModel) linkModel;
				ReferenceLink referenceLink = current.getReferenceLink();
				ElementDecl elementDecl = current.getElementDecl();
				referenceLinkChanged(referenceLink, elementDecl, current.getReference(), current.getPart());
				elementDeclUpdated(new ElementDeclModel(elementDecl));
	        }
        } else if (type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED) ||
				   type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)) {
	        // Link information replacement is handled only when CONSORTIUM_FUNCTION_ENABLED is
	        // set. It refreshes the element's row but adds no columns.
	        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
				LinkInformationModel linkInformationModel = (LinkInformationModel) info;
				LinkModel linkModel = linkInformationModel.getLinkModel();
				if (linkModel instanceof LabelLinkModel) {
		            LabelLinkModel current = (LabelLinkModel) linkModel;
					ElementDecl elementDecl = current.getElementDecl();
					elementDeclUpdated(new ElementDeclModel(elementDecl));
				} else if (linkModel instanceof ReferenceLinkModel) {
		            ReferenceLinkModel current = (ReferenceLinkModel) linkModel;
					ElementDecl elementDecl = current.getElementDecl();
					elementDeclUpdated(new ElementDeclModel(elementDecl));
		        }
	        }
        } else if (type.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)) {
            // A linkbase role edit makes the pane rescan every document of the loaded set for new
            // label and part columns. The event is ignored when nothing is loaded.
            if (taxonomySet != null) {
                xlinkRoleChanged(taxonomySet);
            }
        }
        // This check is independent of the chain above. The document list is rebuilt on load,
        // import, document add or document remove, and info is cast to TaxonomySetModel for all
        // four.
        if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
		    type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
			type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
            type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {
			updateDocumentList(((TaxonomySetModel) info).getTaxonomySet());
        }
		// Second independent chain. An OPTION_DEFAULT_VALUE_CHANGED event from another source
		// matches the empty branch, so it stops there and never reaches the FindOptionModel check.
		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorView editorView = ((EditorViewModel) info).getEditorView();
			applyEditorView(editorView);
			updateEditorView();
		} else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			TaxonomyEditabilityModel taxonomyEditabilityModel = (TaxonomyEditabilityModel) info;
			taxonomyEditability = taxonomyEditabilityModel.getTaxonomyEditability();
			refreshColumnEditability();
			updateEditability();
		} else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && src != this) {
		} else if (info.isModelTypeSupported(FindOptionModel.TYPE)) {
		    FindOptionModel findOptionModel = (FindOptionModel) info;
		    searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(findOptionModel.isUseRegexp());
		}
	}
	
	/**
	 * A combo box fires DESELECTED for the old item and SELECTED for the new one. Acting only on
	 * SELECTED makes each selection change call onDocumentSelected once.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
	    onDocumentSelected();
	}

	/**
	 * Follows the selection made in other panes. notifySelectionChanges is false while this runs,
	 * so the resulting table selection is not broadcast back. When the pane is hidden, the request
	 * is stored and applied later by selectPendingDecl. Selecting an attribute, derived type or
	 * group elsewhere clears this table's selection through an ElementDeclModel whose element is
	 * null.
	 */
	public void modelSelectionChanged(Object src, Model info)
	{
		notifySelectionChanges = false;

        if (info.isModelTypeSupported(ElementDeclModel.TYPE) && src != this) {
        	ElementDeclModel current = (ElementDeclModel) info;
        	if (getComponent().isShowing()) {
	            selectElementDecl(current.getElementDecl());
        	} else {
        		pendingElementDeclModel = current;
        	}
		} else if ((info.isModelTypeSupported(AttrDeclModel.TYPE) ||
				info.isModelTypeSupported(DerivedTypeModel.TYPE) ||
				info.isModelTypeSupported(GroupDeclModel.TYPE) ||
				info.isModelTypeSupported(DerivedTypeModel.TYPE)) &&
				src != this) {
        	if (getComponent().isShowing()) {
	            selectElementDecl(null);
        	} else {
        		pendingElementDeclModel = new ElementDeclModel(null);
        	}
		}

		notifySelectionChanges = true;
	}

	/**
	 * Choosing a schema jumps to its first element row unless the selected row already belongs to
	 * that schema. The combo box is then synced to the schema, but only if the schema is one of
	 * its candidates.
	 */
	protected void schemaSelectionChanged(XMLSchemaModel xmlSchemaModel)
	{
	    XMLSchema xmlSchema = xmlSchemaModel.getXMLSchema();
        if (xmlSchema != null) {
			selectFirstDeclOfSchema(xmlSchema);
			if (documentSelectPanel.containsDocumentCandidate(xmlSchema)) {
				documentSelectPanel.setSelectedDocument(xmlSchema);
			}
        }
    }

	/**
	 * Example: rows 0 to 2 belong to schema A and rows 3 to 5 to schema B. Choosing B while row 1
	 * is selected selects row 3. Choosing B while row 4 is selected returns early and keeps row 4.
	 * The row-count check skips the selection when the panel's element index falls outside the
	 * table's rows.
	 */
	private void selectFirstDeclOfSchema(XMLSchema xmlSchema)
	{
		if (xmlSchema == null || xmlSchema == getSelectedSchema()) {
			return;
		}

		int selectedIndex = -1;
		int count = commandEditPanel.getElementDeclCount();
		for (int i = 0; i < count; i++) {
			if (commandEditPanel.getElementDecl(i).getOwnerXMLSchema() == xmlSchema) {
				selectedIndex = i;
				break;
			}
		}
		if (selectedIndex >= 0 && selectedIndex < table.getRowCount()) {
			JTableUtils.select(table, selectedIndex);
		}
	}

	/**
	 * Returns the owner schema of the selected declaration, or null when no row is selected.
	 */
	private XMLSchema getSelectedSchema()
	{
		ElementDecl elementDecl = commandEditPanel.getSelectedElementDecl();
		XMLSchema xmlSchema = elementDecl != null ? elementDecl.getOwnerXMLSchema() : null;
		return xmlSchema;
	}

	/**
	 * Refreshes one row. For a non-abstract part declaration it also reinitialises the
	 * reference-column candidates from the owning taxonomy set and recomputes the header texts.
	 * The amp field is re-read even when the model carries no element.
	 */
	protected void elementDeclUpdated(ElementDeclModel elementDeclModel)
	{
        ElementDecl elementDecl = elementDeclModel.getElementDecl();
        if (elementDecl != null) {
            commandEditPanel.elementDeclUpdated(elementDecl);
            if (!elementDecl.isAbstract() && elementDecl.isPartDecl()) {
                referenceColumnPanel.initCandidates(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet());
                updateColumnHeaders();
            }
        }
        updateAmp();
    }
	
	/**
	 * Batch form of elementDeclUpdated: the panel is updated for all rows in one call. Candidates
	 * are reinitialised at most once, using the taxonomy set of the first non-abstract part
	 * declaration found. Each model must carry a non-null element, because isAbstract is called on
	 * it. An empty array updates only the amp field.
	 */
	protected void elementDeclsUpdated(ElementDeclModel[] elementDeclModels)
	{
        TaxonomySet taxonomySet = null;
        ElementDecl[] elementDecls = new ElementDecl[elementDeclModels.length];
        for (int i = 0; i < elementDeclModels.length; i++) {
            elementDecls[i] = elementDeclModels[i].getElementDecl();
            if (taxonomySet == null &&
            		!elementDecls[i].isAbstract() && elementDecls[i].isPartDecl()) {
                taxonomySet = elementDecls[i].getOwnerXMLSchema().getOwnerTaxonomySet();
            }
        }
        if (elementDecls.length > 0) {
            commandEditPanel.elementDeclsUpdated(elementDecls);
            if (taxonomySet != null) {
                referenceColumnPanel.initCandidates(taxonomySet);
                updateColumnHeaders();
            }
        }
        updateAmp();
	}

	/**
	 * Only the reference candidates are refreshed here, and only for non-abstract part
	 * declarations. In eventOccurred, schemaUpdated follows and repopulates the rows.
	 */
	protected void elementDeclAdded(ElementDeclModel elementDeclModel)
	{
        ElementDecl elementDecl = elementDeclModel.getElementDecl();
        if (elementDecl != null && !elementDecl.isAbstract() && elementDecl.isPartDecl()) {
            referenceColumnPanel.initCandidates(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet());
        }
	}

	/**
	 * Mirror of elementDeclAdded for removal: the candidates are refreshed, and the following
	 * schemaUpdated call repopulates the rows.
	 */
	protected void elementDeclRemoved(ElementDeclModel elementDeclModel)
	{
        ElementDecl elementDecl = elementDeclModel.getElementDecl();
        if (elementDecl != null && !elementDecl.isAbstract() && elementDecl.isPartDecl()) {
        	referenceColumnPanel.initCandidates(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet());
        }
	}

	/**
	 * The model argument is not read. Every schema change repopulates the whole table from
	 * taxonomySet.
	 */
	protected void schemaUpdated(XMLSchemaModel xmlSchemaModel)
	{
        refreshTable();
    }

    /**
     * A new taxonomy set replaces everything. Any pending selection is dropped, the dialog
     * candidates are reinitialised, and both column lists are rebuilt from defaults, which
     * discards the user's column choices. The rows are then repopulated.
     */
    protected void taxonomyChanged(TaxonomySetModel taxonomySetModel)
	{
        taxonomySet = taxonomySetModel.getTaxonomySet();
		pendingElementDeclModel = null;
        labelColumnPanel.initCandidates(taxonomySet);
        referenceColumnPanel.initCandidates(taxonomySet);
        rebuildColumnLists();
        refreshTable();
	}

    /**
     * For each link between the element and this label, it builds the key of link role, arcrole,
     * label role and label language. It adds a label column only when no displayed or unselected
     * column has that key. The new column goes right after the last label column, or at index 0
     * when none exists, since -1 + 1 = 0. Example: displayed [Name, Id, Label(en), TypeNS] gives
     * index 2, so the column is inserted at 3. Links with any null key part are skipped.
     */
    protected void labelLinkChanged(LabelLink labelLink, ElementDecl elementDecl, Label label)
	{
        String lang = label.getLanguage();
        LinkInformationList linkInformationList = labelLink.getLinkInformationList(elementDecl, label);
        int size = linkInformationList.size();
        boolean flag = false;
        for (int i = 0; i < size; i++) {
			LinkInformation linkInfo = linkInformationList.get(i);

			String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = linkInfo.getArc().getArcrole();
			String labelRole = linkInfo.getDestLocator().getRole();

        	if (role == null || arcrole == null || labelRole == null || lang == null || hasLabelColumn(displayedColumns, role, arcrole, labelRole, lang)) {
				continue;
			}
			if (hasLabelColumn(unselectedColumns, role, arcrole, labelRole, lang)) {
				continue;
			}
			int selectedIndex = indexOfLastLabelColumn(displayedColumns);
			ElementDeclLabelColumn column = new ElementDeclLabelColumn(role, arcrole, labelRole, lang, getComponent(), labelLinkOperator);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
			displayedColumns.add(selectedIndex + 1, column);
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                ElementDeclLabelSysIdColumn labelSysIdColumn = new ElementDeclLabelSysIdColumn(role, arcrole, labelRole, lang, getComponent(), labelLinkOperator);
    			labelSysIdColumn.setTaxonomyEditability(taxonomyEditability);
    			labelSysIdColumn.setEditorView(editorView);
                unselectedColumns.add(labelSysIdColumn);
			}
			flag = true;
		}
        // The dialog lists and the table are rebuilt once after the loop, and only if at least one
        // column was added.
        if (flag) {
			columnSelectionPanel.setValues(displayedColumns);
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			    columnSelectionPanel.setUnselectedValues(unselectedColumns);
			}
			rebuildTableColumns();
        }
        // A language not yet among the candidates makes the label panel reinitialise from the
        // element's taxonomy set, so the add-label dialog can offer that language.
        if (!labelColumnPanel.getLanguageCandidates().contains(lang)) {
            labelColumnPanel.initCandidates(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet());
        }
	}

	/**
	 * Does nothing without a part. Otherwise it resolves the part to an element declaration in the
	 * schema for the part's namespace, creating the schema through createXMLSchema and the
	 * declaration when either is missing. Part columns are matched on that declaration by
	 * identity. A new column goes after the last part column, otherwise after the last label
	 * column, otherwise at index 0.
	 */
	protected void referenceLinkChanged(ReferenceLink referenceLink,
			ElementDecl elementDecl,
			Reference reference,
			Part part)
	{
		if (part == null) {
			return;
		}
		
        TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        XMLSchema schema = taxonomySet.getXMLSchema(part.getNamespaceURI());
        if (schema == null) {
			schema = taxonomySet.createXMLSchema();
			schema.setTargetNamespace(part.getNamespaceURI());
        }
        ElementDecl partElementDecl = schema.getElementDeclByName(part.getLocalName());
        if (partElementDecl == null) {
			partElementDecl = schema.createElementDecl();
			partElementDecl.setName(part.getLocalName());
			schema.addElementDecl(partElementDecl);
        }

        LinkInformationList linkInformationList = referenceLink.getLinkInformationList(elementDecl, reference);
        int size = linkInformationList.size();
        boolean flag = false;
        for (int i = 0; i < size; i++) {
			LinkInformation linkInfo = linkInformationList.get(i);

			String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = linkInfo.getArc().getArcrole();
			String refRole = linkInfo.getDestLocator().getRole();
			
        	if (role == null || arcrole == null || refRole == null || hasPartColumn(displayedColumns, role, arcrole, refRole, partElementDecl)) {
				continue;
			}
            if (hasPartColumn(unselectedColumns, role, arcrole, refRole, partElementDecl)) {
				continue;
			}
			int selectedIndex = indexOfLastPartColumn(displayedColumns);
			if (selectedIndex < 0) {
				selectedIndex = indexOfLastLabelColumn(displayedColumns);
			}
			ElementDeclPartColumn column = new ElementDeclPartColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
			displayedColumns.add(selectedIndex + 1, column);
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
		        ElementDeclPartSysIdColumn partSysIdColumn = new ElementDeclPartSysIdColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
				partSysIdColumn.setTaxonomyEditability(taxonomyEditability);
				partSysIdColumn.setEditorView(editorView);
	            unselectedColumns.add(partSysIdColumn);
			}
			flag = true;
		}
        if (flag) {
			columnSelectionPanel.setValues(displayedColumns);
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			    columnSelectionPanel.setUnselectedValues(unselectedColumns);
            }
			rebuildTableColumns();
        }
	}

	/**
	 * Performs a full scan. It walks every schema and every linkbase of each listed type, then
	 * every XLinkDecl in each document and every link information inside it. Each link information
	 * can add one column.
	 */
	protected void xlinkRoleChanged(TaxonomySet taxonomySet)
	{
		XBRLDocumentList schemas = null;

		schemas = taxonomySet.getAllSchemas();
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			xlinkRoleChanged((XBRLDocument) schemas.get(i));
		}
		// linkbase types 0 through 5
		for (short docType = 0; docType <= 5; docType++) {
			schemas = taxonomySet.getAllLinkbases(docType);
			size = schemas.size();
			for (int i = 0; i < size; i++) {
				xlinkRoleChanged((XBRLDocument) schemas.get(i));
			}
		}
	}

	/**
	 * Visits each XLinkDecl declared in one document.
	 */
	protected void xlinkRoleChanged(XBRLDocument xbrlDoc)
	{
		XLinkDeclList xlinkList = xbrlDoc.getXLinkDecls();
		int size = xlinkList.size();
		for (int i = 0; i < size; i++) {
			xlinkRoleChanged((XLinkDecl) xlinkList.get(i));
		}
	}

	/**
	 * Visits each link information of one extended link.
	 */
	protected void xlinkRoleChanged(XLinkDecl xlinkDecl)
	{
		LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
		int size = linkInformationList.size();
		for (int i = 0; i < size; i++) {
			xlinkRoleChanged(linkInformationList.get(i));
		}
	}

	/**
	 * For a label link it applies the same key check as labelLinkChanged. For a reference link it
	 * considers each part of the destination reference. Unlike referenceLinkChanged, it skips
	 * parts whose declaration the taxonomy set does not already hold, instead of creating one. It
	 * rebuilds the table after each part that added a column. Other link types, and destinations
	 * whose resource is missing, are ignored.
	 */
	protected void xlinkRoleChanged(LinkInformation linkInformation)
	{
		TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(linkInformation.getArc().getOwnerXLinkDecl().getOwnerDocument());

		// 4: label link, 5: reference link
		if (linkInformation.getLinkType() == 4) {
			Label destLabel = (Label) linkInformation.getDestLocator().getReferencedResource();
			if (destLabel == null) {
				return;
			}
	        String lang = destLabel.getLanguage();
	        boolean flag = false;
        	String role = linkInformation.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = linkInformation.getArc().getArcrole();
			String labelRole = linkInformation.getDestLocator().getRole();
	        if (role == null || arcrole == null || labelRole == null || lang == null || hasLabelColumn(displayedColumns, role, arcrole, labelRole, lang)) {
				;
			} else if (hasLabelColumn(unselectedColumns, role, arcrole, labelRole, lang)) {
				;
			} else {
			    int selectedIndex = indexOfLastLabelColumn(displayedColumns);
			    ElementDeclLabelColumn column = new ElementDeclLabelColumn(role, arcrole, labelRole, lang, getComponent(), labelLinkOperator);
    			column.setTaxonomyEditability(taxonomyEditability);
    			column.setEditorView(editorView);
                displayedColumns.add(selectedIndex + 1, column);
    			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			        ElementDeclLabelSysIdColumn labelSysIdColumn = new ElementDeclLabelSysIdColumn(role, arcrole, labelRole, lang, getComponent(), labelLinkOperator);
        			labelSysIdColumn.setTaxonomyEditability(taxonomyEditability);
    			    labelSysIdColumn.setEditorView(editorView);
                    unselectedColumns.add(labelSysIdColumn);
    			}
				flag = true;
			}
            if (flag) {
			    columnSelectionPanel.setValues(displayedColumns);
                if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
				    columnSelectionPanel.setUnselectedValues(unselectedColumns);
                }
			    rebuildTableColumns();
			}
			if (!labelColumnPanel.getLanguageCandidates().contains(lang)) {
			    labelColumnPanel.initCandidates(taxonomySet);
			}
		} else if (linkInformation.getLinkType() == 5) {
			Reference destReference = (Reference) linkInformation.getDestLocator().getReferencedResource();
			if (destReference == null) {
				return;
			}
			PartList partList = destReference.getParts();
			int size = partList.size();
			for (int j = 0; j < size; j++) {
				Part part = partList.get(j);
				ElementDecl partElementDecl = taxonomySet.getElementDecl(part.getNamespaceURI(), part.getLocalName());
				if (partElementDecl == null) {
					continue;
				}
				boolean flag = false;
            	String role = linkInformation.getArc().getOwnerXLinkDecl().getRole();
    			String arcrole = linkInformation.getArc().getArcrole();
    			String refRole = linkInformation.getDestLocator().getRole();
	            if (role == null || arcrole == null || refRole == null || hasPartColumn(displayedColumns, role, arcrole, refRole, partElementDecl)) {
					;
				} else if (hasPartColumn(unselectedColumns, role, arcrole, refRole, partElementDecl)) {
					;
				} else {
				    int selectedIndex = indexOfLastPartColumn(displayedColumns);
				    if (selectedIndex < 0) {
				    	selectedIndex = indexOfLastLabelColumn(displayedColumns);
				    }
				    ElementDeclPartColumn column = new ElementDeclPartColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
					column.setTaxonomyEditability(taxonomyEditability);
					column.setEditorView(editorView);
                    displayedColumns.add(selectedIndex + 1, column);
    				if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
		                ElementDeclPartSysIdColumn partSysIdColumn = new ElementDeclPartSysIdColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
    					partSysIdColumn.setTaxonomyEditability(taxonomyEditability);
    					partSysIdColumn.setEditorView(editorView);
    	                unselectedColumns.add(partSysIdColumn);
    				}
					flag = true;
				}
		        if (flag) {
				    columnSelectionPanel.setValues(displayedColumns);
    				if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
					    columnSelectionPanel.setUnselectedValues(unselectedColumns);
		            }
				    rebuildTableColumns();
				}
			}
		}
	}

	/**
	 * Fires an update for every row so the renderers re-read the new view, then refreshes the amp
	 * field.
	 */
	protected void updateEditorView()
	{
		JTableUtils.fireAllTableRowsUpdated(table);
		updateAmp();
	}

	/**
	 * Fires an update for every row so each cell re-checks the new editability, then refreshes the
	 * amp field.
	 */
	protected void updateEditability()
	{
		JTableUtils.fireAllTableRowsUpdated(table);
		updateAmp();
    }

    /**
     * Caches the selected cell and refreshes the amp field. A selection is broadcast only when the
     * element itself changed and notify is on; moving to another column in the same row updates
     * only the amp field. The combo box then follows the element's owner schema. If that fires an
     * item event, selectFirstDeclOfSchema returns early because the selected row already belongs
     * to that schema, so the row selection stays.
     */
    protected void tableSelectionChanged()
	{
		ElementDecl oldSelectedDecl = selectedElementDecl;
		selectedElementDecl = commandEditPanel.getSelectedElementDecl();
		selectedColumn = commandEditPanel.getSelectedColumn();

		updateAmp();
		if (notifySelectionChanges && selectedElementDecl != null && selectedElementDecl != oldSelectedDecl) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, new ElementDeclModel(selectedElementDecl));
		}

        if (selectedElementDecl != null && selectedElementDecl != oldSelectedDecl) {
            XMLSchema xmlSchema = selectedElementDecl.getOwnerXMLSchema();
            if (xmlSchema != documentSelectPanel.getSelectedDocument() && documentSelectPanel.containsDocumentCandidate(xmlSchema)) {
                documentSelectPanel.setSelectedDocument(xmlSchema);
            }
        }
	}

	/**
	 * The value is converted with String.valueOf, and a null value shows as empty text. The field
	 * is editable only when the selected column allows editing that element's cell. With no cell
	 * selected, it is cleared and made read-only.
	 */
	protected void updateAmp()
	{
		if (selectedElementDecl != null && selectedColumn != null) {
			Object value = selectedColumn.getValue(selectedElementDecl);
			String str = value != null ? String.valueOf(value) : null;
			ampTextField.setText(str);
			SwingUtils.setEditable(ampTextField, selectedColumn.isCellEditable(selectedElementDecl));
		} else {
			ampTextField.setText(null);
			SwingUtils.setEditable(ampTextField, false);
		}
	}

    /**
     * Writes the text through the selected column and relies on selectedColumn and
     * selectedElementDecl being set. Any exception is shown with its message in a dialog. The
     * finally block re-reads the cell, so the field shows the stored value whether or not the
     * write succeeded.
     */
    protected void ampTextChanged()
    {
        String str = ampTextField.getText();
        try {
            selectedColumn.setValue(str, selectedElementDecl);
        } catch (Exception e) {
        	MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        	return;
        } finally {
        	updateAmp();
        }
    }

	protected void showPopupMenu(MouseEvent e)
	{
		// Only the platform popup trigger opens the view menu; ordinary clicks fall through.
		if (!e.isPopupTrigger()) {
			return;
		}
		viewPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

    /**
     * Replaces both lists with fresh defaults, pushes them into the dialog, and rebuilds the table
     * columns.
     */
    private void rebuildColumnLists()
	{
        displayedColumns = createAllColumns(taxonomySet);
        unselectedColumns = createSysIdColumns(taxonomySet);
        columnSelectionPanel.setValues(displayedColumns);
        columnSelectionPanel.setUnselectedValues(unselectedColumns);
        rebuildTableColumns();
    }

	/**
	 * The default order is: name and id; a standard label column for the default locale's language
	 * when that language is not English; the English standard label column; further label columns
	 * taken from the label link; part columns; type and substitution-group namespace and local
	 * name; period type; balance; abstract; nillable; user attribute columns; documentation
	 * columns. Example: with locale "ja" the list holds Label(ja) then Label(en), while an English
	 * locale gives only Label(en). Columns already present are not added again.
	 */
	private List createAllColumns(TaxonomySet taxonomySet)
	{
        List result = new ArrayList();
        result.add(new ElementDeclNameColumn(defaultValueOption, taxonomyEditability, getParent()));
        result.add(new ElementDeclIdColumn());
        String language = Locale.getDefault().getLanguage();
        if (!language.equals(Locale.ENGLISH.getLanguage())) {
            result.add(
            	new ElementDeclLabelColumn("http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", language, getComponent(), labelLinkOperator));
        }
        result.add(
        	new ElementDeclLabelColumn("http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", Locale.ENGLISH.getLanguage(), getComponent(), labelLinkOperator));
        List labelColumns = createLabelColumns(taxonomySet);
        int size = labelColumns.size();
        for (int i = 0; i < size; i++) {
			ElementDeclLabelColumn labelColumn = (ElementDeclLabelColumn) labelColumns.get(i);
			if (!containsLabelColumn(result, labelColumn)) {
				result.add(labelColumn);
			}
		}
		List partColumns = createPartColumns(taxonomySet);
		size = partColumns.size();
		for (int i = 0; i < size; i++) {
			ElementDeclPartColumn partColumn = (ElementDeclPartColumn) partColumns.get(i);
			if (!containsPartColumn(result, partColumn)) {
				result.add(partColumn);
			}
		}
		result.add(new ElementDeclTypeNSColumn());
        result.add(new ElementDeclTypeLNColumn());
        result.add(new ElementDeclSubGroupNSColumn());
        result.add(new ElementDeclSubGroupLNColumn());
        result.add(new ElementDeclPeriodTypeColumn());
        result.add(new ElementDeclBalanceColumn());
        result.add(new ElementDeclAbstractColumn());
		result.add(new ElementDeclNillableColumn());
		List udserAttrColumns = createUserAttrColumns(taxonomySet);
		size = udserAttrColumns.size();
        for (int i = 0; i < size; i++) {
			ElementDeclUserAttrColumn userAttrColumn = (ElementDeclUserAttrColumn) udserAttrColumns.get(i);
			if (!containsUserAttrColumn(result, userAttrColumn)) {
				result.add(userAttrColumn);
			}
		}
		List docColumns = createDocColumns(taxonomySet);
		size = docColumns.size();
        for (int i = 0; i < size; i++) {
			ElementDeclDocColumn docColumn = (ElementDeclDocColumn) docColumns.get(i);
			if (!containsDocColumn(result, docColumn)) {
				result.add(docColumn);
			}
		}
        
		// Gives every column, including the fixed ones, the current editability and view.
		int size2 = result.size();
		for (int i = 0; i < size2; i++) {
			ElementDeclListTableColumn column = (ElementDeclListTableColumn) result.get(i);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
		}
		return result;
    }

	/**
	 * Returns an empty list unless CONSORTIUM_FUNCTION_ENABLED is set. Otherwise it mirrors the
	 * label and part portion of createAllColumns, using SysId column types.
	 */
	private List createSysIdColumns(TaxonomySet taxonomySet)
	{
        List result = new ArrayList();
        if (!CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
        	return result;
        }
        String language = Locale.getDefault().getLanguage();
        if (!language.equals(Locale.ENGLISH.getLanguage())) {
            result.add(
                new ElementDeclLabelSysIdColumn("http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", language, getComponent(), labelLinkOperator));
        }
        result.add(
        	new ElementDeclLabelSysIdColumn("http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", Locale.ENGLISH.getLanguage(), getComponent(), labelLinkOperator));
        List labelSysIdColumns = createLabelSysIdColumns(taxonomySet);
        int size = labelSysIdColumns.size();
        for (int i = 0; i < size; i++) {
			ElementDeclLabelSysIdColumn labelSysIdColumn = (ElementDeclLabelSysIdColumn) labelSysIdColumns.get(i);
			if (!containsLabelSysIdColumn(result, labelSysIdColumn)) {
				result.add(labelSysIdColumn);
			}
		}
		List partSysIdColumns = createPartSysIdColumns(taxonomySet);
		size = partSysIdColumns.size();
		for (int i = 0; i < size; i++) {
			ElementDeclPartSysIdColumn partSysIdColumn = (ElementDeclPartSysIdColumn) partSysIdColumns.get(i);
			if (!containsPartSysIdColumn(result, partSysIdColumn)) {
				result.add(partSysIdColumn);
			}
		}
		return result;
    }

	/**
	 * The loops run over anchors, then their labels, then each link between the two. One column is
	 * created per distinct combination of link role, arcrole, label role and language, in
	 * first-seen order. Combinations with a null part are skipped, and a null set gives an empty
	 * list.
	 */
	private List createLabelColumns(TaxonomySet taxonomySet)
	{
		List result = new ArrayList();
		
		if (taxonomySet == null) {
			return result;
		}

		LabelLink labelLink = taxonomySet.getLabelLink();
        AnchorList anchorList = labelLink.getAnchors();
        int size = anchorList.size();
        for (int i = 0; i < size; i++) {
			ElementDecl anchor = (ElementDecl) anchorList.get(i);
    		ResourceList resourceList = labelLink.getResources(anchor);
    		int size2 = resourceList.size();
    		for (int j = 0; j < size2; j++) {
    			Label destLabel = (Label) resourceList.get(j);
    			String lang = destLabel.getLanguage();
    			LinkInformationList linkInformationList = labelLink.getLinkInformationList(anchor, destLabel);
    			int size3 = linkInformationList.size();
    			for (int k = 0; k < size3; k++) {
    				LinkInformation linkInfo = linkInformationList.get(k);

    				String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
    				String arcrole = linkInfo.getArc().getArcrole();
    				String labelRole = linkInfo.getDestLocator().getRole();

    				if (role == null || arcrole == null || labelRole == null || lang == null || hasLabelColumn(result, role, arcrole, labelRole, lang)) {
    					;
    				} else {
    					ElementDeclLabelColumn labelColumn = new ElementDeclLabelColumn(role, arcrole, labelRole, lang, getComponent(), labelLinkOperator);
    					labelColumn.setTaxonomyEditability(taxonomyEditability);
    					labelColumn.setEditorView(editorView);
    					result.add(labelColumn);
    				}
    			}
    		}
        }
		return result;
	}

	/**
	 * Same scan as createLabelColumns, but it produces SysId columns and de-duplicates among SysId
	 * columns only.
	 */
	private List createLabelSysIdColumns(TaxonomySet taxonomySet)
	{
		List result = new ArrayList();
		
		if (taxonomySet == null) {
			return result;
		}

		LabelLink labelLink = taxonomySet.getLabelLink();
        AnchorList anchorList = labelLink.getAnchors();
        int size = anchorList.size();
        for (int i = 0; i < size; i++) {
			ElementDecl anchor = (ElementDecl) anchorList.get(i);
    		ResourceList resourceList = labelLink.getResources(anchor);
    		int size2 = resourceList.size();
    		for (int j = 0; j < size2; j++) {
    			Label destLabel = (Label) resourceList.get(j);
    			String lang = destLabel.getLanguage();
    			LinkInformationList linkInformationList = labelLink.getLinkInformationList(anchor, destLabel);
    			int size3 = linkInformationList.size();
    			for (int k = 0; k < size3; k++) {
    				LinkInformation linkInfo = linkInformationList.get(k);

    				String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
    				String arcrole = linkInfo.getArc().getArcrole();
    				String labelRole = linkInfo.getDestLocator().getRole();

    				if (role == null || arcrole == null || labelRole == null || lang == null || hasLabelSysIdColumn(result, role, arcrole, labelRole, lang)) {
    					;
    				} else {
    					ElementDeclLabelSysIdColumn labelSysIdColumn = new ElementDeclLabelSysIdColumn(role, arcrole, labelRole, lang, getComponent(), labelLinkOperator);
    					labelSysIdColumn.setTaxonomyEditability(taxonomyEditability);
    					labelSysIdColumn.setEditorView(editorView);
    					result.add(labelSysIdColumn);
    				}
    			}
    		}
        }
		return result;
	}

	/**
	 * Each reference part is resolved to an element declaration. When the set has no schema for
	 * the part's namespace, one fragment schema per namespace is created and cached in a local
	 * map, so all parts of that namespace share it during this call. A missing declaration is
	 * created as a string-typed member of the linkbase "part" substitution group. Columns are
	 * keyed by declaration identity, so parts with the same name share one column.
	 */
	private List createPartColumns(TaxonomySet taxonomySet)
	{
		List result = new ArrayList();
		if (taxonomySet == null) {
			return result;
		}
		
		Map fragmentSchemas = new HashMap();

		ReferenceLink referenceLink = taxonomySet.getReferenceLink();
        AnchorList anchorList = referenceLink.getAnchors();
        int size = anchorList.size();
        for (int i = 0; i < size; i++) {
			ElementDecl elementDecl = (ElementDecl) anchorList.get(i);
    		ResourceList resourceList = referenceLink.getResources(elementDecl);
    		int size2 = resourceList.size();
    		for (int j = 0; j < size2; j++) {
    			Reference destReference = (Reference) resourceList.get(j);
    			LinkInformationList linkInformationList = referenceLink.getLinkInformationList(elementDecl, destReference);
    			int size3 = linkInformationList.size();
    			for (int k = 0; k < size3; k++) {
    				LinkInformation linkInfo = linkInformationList.get(k);

    				String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
    				String arcrole = linkInfo.getArc().getArcrole();
    				String refRole = linkInfo.getDestLocator().getRole();
    				
                    PartList partList = destReference.getParts();
                    int size4 = partList.size();
                    for (int l = 0; l < size4; l++) {
						Part part = partList.get(l);
        				// Parts with no namespace or no local name cannot be resolved to a
        				// declaration, so they produce no column.
        				if (part.getNamespaceURI() == null || part.getLocalName() == null) {
        					continue;
        				}
                        XMLSchema xmlSchema = taxonomySet.getXMLSchema(part.getNamespaceURI());
                        if (xmlSchema == null) {
							xmlSchema = (XMLSchema) fragmentSchemas.get(part.getNamespaceURI());
						}
                        if (xmlSchema == null) {
                            xmlSchema = taxonomySet.createXMLSchema();
                            xmlSchema.setTargetNamespace(part.getNamespaceURI());
                            fragmentSchemas.put(part.getNamespaceURI(), xmlSchema);
                        }
                        ElementDecl partElementDecl = xmlSchema.getElementDeclByName(part.getLocalName());
                        if (partElementDecl == null) {
                            partElementDecl = xmlSchema.createElementDecl();
                            partElementDecl.setName(part.getLocalName());
                            partElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
							partElementDecl.setType(
							         "http://www.w3.org/2001/XMLSchema",
							         "string");
                            xmlSchema.addElementDecl(partElementDecl);
                        }

        				if (role == null || arcrole == null || refRole == null || hasPartColumn(result, role, arcrole, refRole, partElementDecl)) {
        					;
        				} else {
                            ElementDeclPartColumn partColumn = new ElementDeclPartColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
        					partColumn.setTaxonomyEditability(taxonomyEditability);
        					partColumn.setEditorView(editorView);
                            result.add(partColumn);
        				}
                    }
    			}
    		}
        }
		return result;
	}

	/**
	 * Same resolution as createPartColumns, with its own fragment-schema map, but it produces
	 * SysId columns.
	 */
	private List createPartSysIdColumns(TaxonomySet taxonomySet)
	{
		List result = new ArrayList();
        
		if (taxonomySet == null) {
			return result;
		}
		
		Map fragmentSchemas = new HashMap();

		ReferenceLink referenceLink = taxonomySet.getReferenceLink();
        AnchorList anchorList = referenceLink.getAnchors();
        int size = anchorList.size();
        for (int i = 0; i < size; i++) {
			ElementDecl elementDecl = (ElementDecl) anchorList.get(i);
    		ResourceList resourceList = referenceLink.getResources(elementDecl);
    		int size2 = resourceList.size();
    		for (int j = 0; j < size2; j++) {
    			Reference destReference = (Reference) resourceList.get(j);
    			LinkInformationList linkInformationList = referenceLink.getLinkInformationList(elementDecl, destReference);
    			int size3 = linkInformationList.size();
    			for (int k = 0; k < size3; k++) {
    				LinkInformation linkInfo = linkInformationList.get(k);

    				String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
    				String arcrole = linkInfo.getArc().getArcrole();
    				String refRole = linkInfo.getDestLocator().getRole();
    				
                    PartList partList = destReference.getParts();
                    int size4 = partList.size();
                    for (int l = 0; l < size4; l++) {
						Part part = partList.get(l);
        				if (part.getNamespaceURI() == null || part.getLocalName() == null) {
        					continue;
        				}
                        XMLSchema xmlSchema = taxonomySet.getXMLSchema(part.getNamespaceURI());
                        if (xmlSchema == null) {
							xmlSchema = (XMLSchema) fragmentSchemas.get(part.getNamespaceURI());
						}
                        if (xmlSchema == null) {
                            xmlSchema = taxonomySet.createXMLSchema();
                            xmlSchema.setTargetNamespace(part.getNamespaceURI());
                            fragmentSchemas.put(part.getNamespaceURI(), xmlSchema);
                        }
                        ElementDecl partElementDecl = xmlSchema.getElementDeclByName(part.getLocalName());
                        if (partElementDecl == null) {
                            partElementDecl = xmlSchema.createElementDecl();
                            partElementDecl.setName(part.getLocalName());
                            partElementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
							partElementDecl.setType(
							         "http://www.w3.org/2001/XMLSchema",
							         "string");
                            xmlSchema.addElementDecl(partElementDecl);
                        }

        				if (role == null || arcrole == null || refRole == null || hasPartSysIdColumn(result, role, arcrole, refRole, partElementDecl)) {
        					;
        				} else {
                            ElementDeclPartSysIdColumn partSysIdColumn = new ElementDeclPartSysIdColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
        					partSysIdColumn.setTaxonomyEditability(taxonomyEditability);
        					partSysIdColumn.setEditorView(editorView);
                            result.add(partSysIdColumn);
        				}
                    }
    			}
    		}
        }
		return result;
	}

	/**
	 * Creates one column per distinct attribute namespace and local name found on any element
	 * declaration. The declarations are read through the taxonomySet field; the parameter is only
	 * checked for null. Attributes with a null namespace or name are skipped.
	 */
	private List createUserAttrColumns(TaxonomySet taxonomySet)
	{
		List result = new ArrayList();
		if (taxonomySet == null) {
			return result;
		}
		ElementDecl[] allElementDecls = getAllElementDecls(this.taxonomySet);
		for (int i = 0, len = allElementDecls.length; i < len; i++) {
    		ElementDecl elementDecl = allElementDecls[i];
            UserAttrList list = elementDecl.getUserAttrs();
            int size = list.getLength();
            for (int j = 0; j < size; j++) {
                String namespaceURI = list.getNamespaceURI(j);
                String localName = list.getLocalName(j);
                if (namespaceURI == null || localName == null ||
                	hasUserAttrColumn(result, namespaceURI, localName)) {
                	continue;
                }
	            ElementDeclUserAttrColumn userAttrColumn = new ElementDeclUserAttrColumn(namespaceURI, localName);
				userAttrColumn.setTaxonomyEditability(taxonomyEditability);
				userAttrColumn.setEditorView(editorView);
				result.add(userAttrColumn);
            }
		}
		return result;
    }

	/**
	 * Creates one column per distinct documentation language across all declarations. The language
	 * is compared after passing through StringUtils.getNonEmptyString.
	 */
	private List createDocColumns(TaxonomySet taxonomySet)
	{
		List result = new ArrayList();
		if (taxonomySet == null) {
			return result;
		}
		ElementDecl[] allElementDecls = getAllElementDecls(this.taxonomySet);
		for (int i = 0, len = allElementDecls.length; i < len; i++) {
    		ElementDecl elementDecl = allElementDecls[i];
            XSDocumentationList list = elementDecl.getDocumentations();
            int size = list.size();
            for (int j = 0; j < size; j++) {
                String language = StringUtils.getNonEmptyString(list.get(j).getLanguage());
                if (hasDocColumn(result, language)) {
                	continue;
                }
	            ElementDeclDocColumn docColumn = new ElementDeclDocColumn(language);
				docColumn.setTaxonomyEditability(taxonomyEditability);
				docColumn.setEditorView(editorView);
				result.add(docColumn);
            }
		}
		return result;
    }

	/**
	 * The contains helpers unpack a column's key and delegate to the matching has method.
	 */
	private boolean containsLabelColumn(List list, ElementDeclLabelColumn column)
	{
		return hasLabelColumn(list, column.getXLinkRole(), column.getArcrole(), column.getLabelRole(), column.getLanguage());
	}

    private boolean containsLabelSysIdColumn(List list, ElementDeclLabelSysIdColumn column)
    {
        return hasLabelSysIdColumn(list, column.getXLinkRole(), column.getArcrole(), column.getLabelRole(), column.getLanguage());
    }

    private boolean containsPartColumn(List list, ElementDeclPartColumn column)
    {
        return hasPartColumn(list, column.getXLinkRole(), column.getArcrole(), column.getReferenceRole(), column.getPartElementDecl());
	}

	private boolean containsPartSysIdColumn(List list, ElementDeclPartSysIdColumn column)
	{
		return hasPartSysIdColumn(list, column.getXLinkRole(), column.getArcrole(), column.getReferenceRole(), column.getPartElementDecl());
	}

	private boolean containsUserAttrColumn(List list, ElementDeclUserAttrColumn column)
	{
		return hasUserAttrColumn(list, column.getNamespaceURI(), column.getLocalName());
	}

	private boolean containsDocColumn(List list, ElementDeclDocColumn column)
	{
		return hasDocColumn(list, column.getLanguage());
	}

    /**
     * Looks only at ElementDeclLabelColumn entries and matches all four keys with
     * XWandUtils.s_equals. It returns true on the first match.
     */
    private boolean hasLabelColumn(List list, String role, String arcrole, String labelRole, String lang)
	{
        int size = list.size();
        for (int i = 0; i < size; i++) {
        	if (!(list.get(i) instanceof ElementDeclLabelColumn)) {
        		continue;
        	}
            ElementDeclLabelColumn current = (ElementDeclLabelColumn) list.get(i);
            if ((XWandUtils.s_equals(current.getLanguage(), lang))
                    && (XWandUtils.s_equals(current.getXLinkRole(), role))
                    && (XWandUtils.s_equals(current.getArcrole(), arcrole))
                    && (XWandUtils.s_equals(current.getLabelRole(), labelRole))) {
				return true;
			}
        }
        return false;
	}

    /**
     * Same key test as hasLabelColumn, applied only to ElementDeclLabelSysIdColumn entries.
     */
    private boolean hasLabelSysIdColumn(List list, String role, String arcrole, String labelRole, String lang)
    {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!(list.get(i) instanceof ElementDeclLabelSysIdColumn)) {
                continue;
            }
            ElementDeclLabelSysIdColumn current = (ElementDeclLabelSysIdColumn) list.get(i);
            if ((XWandUtils.s_equals(current.getLanguage(), lang))
                    && (XWandUtils.s_equals(current.getXLinkRole(), role))
                    && (XWandUtils.s_equals(current.getArcrole(), arcrole))
                    && (XWandUtils.s_equals(current.getLabelRole(), labelRole))) {
                return true;
            }
        }
        return false;
    }

	/**
	 * The part declaration is compared by identity (==), while the three role strings use
	 * XWandUtils.s_equals. Two distinct declarations with the same name therefore count as
	 * different columns.
	 */
	private boolean hasPartColumn(List list, String role, String arcrole, String refRole, ElementDecl partElementDecl)
	{
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (!(list.get(i) instanceof ElementDeclPartColumn)) {
				continue;
			}
			ElementDeclPartColumn current = (ElementDeclPartColumn) list.get(i);
            if ((current.getPartElementDecl() == partElementDecl)
                    && (XWandUtils.s_equals(current.getXLinkRole(), role))
                    && (XWandUtils.s_equals(current.getArcrole(), arcrole))
                    && (XWandUtils.s_equals(current.getReferenceRole(), refRole))) {
				return true;
			}
		}
        return false;
	}

	/**
	 * Same test as hasPartColumn, applied only to ElementDeclPartSysIdColumn entries.
	 */
	private boolean hasPartSysIdColumn(List list, String role, String arcrole, String refRole, ElementDecl partElementDecl)
	{
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (!(list.get(i) instanceof ElementDeclPartSysIdColumn)) {
				continue;
			}
			ElementDeclPartSysIdColumn current = (ElementDeclPartSysIdColumn) list.get(i);
            if ((current.getPartElementDecl() == partElementDecl)
                    && (XWandUtils.s_equals(current.getXLinkRole(), role))
                    && (XWandUtils.s_equals(current.getArcrole(), arcrole))
                    && (XWandUtils.s_equals(current.getReferenceRole(), refRole))) {
				return true;
			}
		}
        return false;
	}

	/**
	 * Matches user attribute columns on namespace and local name.
	 */
	private boolean hasUserAttrColumn(List list, String namespaceURI, String localName)
	{
        int size = list.size();
        for (int i = 0; i < size; i++) {
        	if (!(list.get(i) instanceof ElementDeclUserAttrColumn)) {
        		continue;
        	}
            ElementDeclUserAttrColumn current = (ElementDeclUserAttrColumn) list.get(i);
            if ((XWandUtils.s_equals(current.getNamespaceURI(), namespaceURI))
                    && (XWandUtils.s_equals(current.getLocalName(), localName))) {
				return true;
			}
        }
		return false;
	}

	/**
	 * Matches documentation columns on language alone.
	 */
	private boolean hasDocColumn(List list, String language)
	{
        int size = list.size();
        for (int i = 0; i < size; i++) {
        	if (!(list.get(i) instanceof ElementDeclDocColumn)) {
        		continue;
        	}
            ElementDeclDocColumn current = (ElementDeclDocColumn) list.get(i);
            if (XWandUtils.s_equals(current.getLanguage(), language)) {
				return true;
			}
        }
		return false;
	}

    /**
     * Returns the index of the last label column, or -1 when there is none. Callers insert at
     * index + 1, so new columns land right after the existing group.
     */
    private int indexOfLastLabelColumn(List list)
    {
        int selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
        	if (!((ElementDeclListTableColumn) list.get(i) instanceof ElementDeclLabelColumn)) {
        		continue;
        	}
        	selectedIndex = i;
        }
        return selectedIndex;
    }

    /**
     * Same as indexOfLastLabelColumn for part columns. Callers fall back to the label group when
     * this returns -1.
     */
    private int indexOfLastPartColumn(List list)
    {
        int selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
        	if (!((ElementDeclListTableColumn) list.get(i) instanceof ElementDeclPartColumn)) {
        		continue;
        	}
        	selectedIndex = i;
        }
        return selectedIndex;
    }

    /**
     * Same as indexOfLastLabelColumn for user attribute columns. Every list element is cast to
     * ElementDeclListTableColumn.
     */
    private int indexOfLastUserAttrColumn(List list)
	{
        int selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
        	if (!((ElementDeclListTableColumn) list.get(i) instanceof ElementDeclUserAttrColumn)) {
        		continue;
        	}
        	selectedIndex = i;
        }
        return selectedIndex;
	}

	/**
	 * Copies the width limits from the panel's column objects to the Swing TableColumn at the same
	 * position. A negative value means no limit is set, and that property is left alone. Preferred
	 * width is set last so Swing clamps it to the limits just applied.
	 */
	private void applyColumnWidths()
	{
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			int maxWidth = commandEditPanel.getColumn(i).getMaxWidth();
			int minWidth = commandEditPanel.getColumn(i).getMinWidth();
			int prefWidth = commandEditPanel.getColumn(i).getPreferredWidth();
			
			if (maxWidth >= 0) column.setMaxWidth(maxWidth);
			if (minWidth >= 0) column.setMinWidth(minWidth);
			if (prefWidth >= 0) column.setPreferredWidth(prefWidth);
		}
	}
    
    /**
     * Returns early when the table already holds the same column instances in the same order.
     * Otherwise it detaches the listeners and disables new-row selection during the swap. It
     * records the selected row and column indices, replaces the columns, and reselects by index,
     * so after a reorder a different column may end up selected. It then restores the flag and
     * listeners and applies widths and headers.
     */
    private void rebuildTableColumns()
	{
    	if (displayedColumns.size() == commandEditPanel.getColumnCount()) {
			boolean noReplace = true;
			int size = displayedColumns.size();
			for (int i = 0; i < size; i++) {
				if (displayedColumns.get(i) != commandEditPanel.getColumn(i)) {
					noReplace = false;
					break;
				}
			}
			if (noReplace) {
				return;
			}
		}
        removeTableListeners();
        boolean newRowSelectionEnabled = commandEditPanel.isNewRowSelectionEnabled();
        commandEditPanel.setNewRowSelectionEnabled(false);
        int[] selectedRows = table.getSelectedRows();
        int[] selectedColumns = table.getSelectedColumns();
        commandEditPanel.removeAllColumns();
        commandEditPanel.addColumns(displayedColumns);
        if (selectedColumns.length > 0 && selectedRows.length > 0) {
            JTableUtils.selectColumns(table, selectedColumns);
            JTableUtils.select(table, selectedRows);
        }
        commandEditPanel.setNewRowSelectionEnabled(newRowSelectionEnabled);
        addTableListeners();
        applyColumnWidths();
        updateColumnHeaders();
    }

	/**
	 * Copies each table column name into its header value, then revalidates and repaints the
	 * header so renamed columns show at once.
	 */
	private void updateColumnHeaders()
	{
		TableColumnModel columnModel = table.getColumnModel();
		int count = columnModel.getColumnCount();
		for (int i = 0; i < count; i++) {
			columnModel.getColumn(i).setHeaderValue(table.getColumnName(i));
		}
		table.getTableHeader().revalidate();
		table.getTableHeader().repaint();
	}

    /**
     * dialog.show() returns only after the dialog closes, and isAccepted is read afterwards.
     * Accepting adopts both panel lists and rebuilds the table. Cancelling resets the panel to the
     * current lists, which discards moves and any columns added through the add buttons.
     */
    private void showColumnSettingDialog()
	{
        OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(),
        			MessageCreator.createMessage("taxeditor.label.columnSetting"),
        			columnSettingPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (dialog.isAccepted()) {
			displayedColumns = columnSelectionPanel.getValues();
            unselectedColumns = columnSelectionPanel.getUnselectedValues();
            rebuildTableColumns();
        } else {
	        columnSelectionPanel.setValues(displayedColumns);
            columnSelectionPanel.setUnselectedValues(unselectedColumns);
        }
    }

    /**
     * Empties the table, drops the cached selection, and makes both the table and the amp field
     * read-only. The listeners are detached meanwhile so the reset does not broadcast a selection.
     */
    private void clearTable()
	{
		removeTableListeners();
		commandEditPanel.init();
		selectedElementDecl = null;
		selectedColumn = null;
		commandEditPanel.setEditable(false);
		SwingUtils.setEditable(ampTextField, false);
		addTableListeners();
		repaint();
    }

    /**
     * Clears the table when no set is loaded and repopulates it otherwise. The document list is
     * refreshed in both cases.
     */
    private void refreshTable()
	{
		if (taxonomySet == null) {
			clearTable();
		} else {
			populateTable();
		}
		documentSelectPanel.updateList();
	}
	
	/**
	 * Fills the rows with every declaration from the non-standard schemas and makes the table
	 * editable. The listeners and new-row selection are suspended during the bulk load. The cached
	 * selection is reset because the rows are replaced.
	 */
	private void populateTable()
	{
		removeTableListeners();
		boolean newRowSelectionEnabled = commandEditPanel.isNewRowSelectionEnabled();
		commandEditPanel.setNewRowSelectionEnabled(false);

		commandEditPanel.init();

		selectedElementDecl = null;
		selectedColumn = null;

		ElementDecl[] elementDecls = getAllElementDecls(taxonomySet);
		commandEditPanel.addElementDecls(elementDecls);
		commandEditPanel.setEditable(true);
		SwingUtils.setEditable(ampTextField, true);
		commandEditPanel.setNewRowSelectionEnabled(newRowSelectionEnabled);
        
		addTableListeners();
		repaint();
	}
	
	/**
	 * Collects declarations schema by schema, in list order. XBRL standard schemas are left out by
	 * XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas.
	 */
	private ElementDecl[] getAllElementDecls(TaxonomySet taxonomySet)
	{
		List elemDeclList = new ArrayList();

            XBRLDocumentList list = XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                XMLSchema xmlSchema = (XMLSchema) list.get(i);
                ElementDeclList ll = xmlSchema.getElementDecls();
                for (int j = 0; j < ll.size(); j++) {
                    elemDeclList.add(ll.get(j));
                }
            }
        
		ElementDecl[] result = new ElementDecl[elemDeclList.size()];
		elemDeclList.toArray(result);
		return result;
	}

	/**
	 * Keeps the previous schema selected if it is still listed. Otherwise it selects the first
	 * schema and calls onDocumentSelected directly, so the table jumps to that schema's rows. An
	 * empty list leaves the combo box empty.
	 */
	private void updateDocumentList(TaxonomySet taxonomySet)
	{
        XMLSchema selectedXMLSchema = (XMLSchema) documentSelectPanel.getSelectedDocument();
        documentSelectPanel.removeAllDocumentCandidates();
        XBRLDocumentList list = XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            XMLSchema xmlSchema = (XMLSchema) list.get(i);
            documentSelectPanel.addDocumentCandidate(xmlSchema);
        }
        if (list.size() > 0) {
            if (selectedXMLSchema != null && list.contains(selectedXMLSchema)) {
				documentSelectPanel.setSelectedDocument(selectedXMLSchema);
			} else {
                XMLSchema xmlSchema = (XMLSchema) list.get(0);
				documentSelectPanel.setSelectedDocument(xmlSchema);
				onDocumentSelected();
			}
        }
	}

    /**
     * Does nothing when no document is selected. Otherwise it jumps to the schema's first row and
     * refreshes every row.
     */
    private void onDocumentSelected()
	{
        XMLSchema xmlSchema = (XMLSchema) documentSelectPanel.getSelectedDocument();
        if (xmlSchema != null) {
            schemaSelectionChanged(new XMLSchemaModel(xmlSchema));
            updateEditability();
        }
    }

    private void removeTableListeners()
	{
		table.getSelectionModel().removeListSelectionListener(rowSelectionListener);
        table.getColumnModel().removeColumnModelListener(columnModelListener);
	}
	
	private void addTableListeners()
	{
        table.getSelectionModel().addListSelectionListener(rowSelectionListener);
        table.getColumnModel().addColumnModelListener(columnModelListener);
	}

	/**
	 * Applies the selection deferred while the pane was hidden, then clears it so it runs only
	 * once.
	 */
	private void selectPendingDecl()
	{
		if (pendingElementDeclModel != null) {
			selectElementDecl(pendingElementDeclModel.getElementDecl());
			pendingElementDeclModel = null;
		}
	}

	/**
	 * Updates both lists so hidden columns are already current when they are shown again.
	 */
	private void refreshColumnEditability()
	{
		for (int i = 0; i < displayedColumns.size(); i++) {
			ElementDeclListTableColumn column = (ElementDeclListTableColumn) displayedColumns.get(i);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
		}
		
		for (int i = 0; i < unselectedColumns.size(); i++) {
			ElementDeclListTableColumn column = (ElementDeclListTableColumn) unselectedColumns.get(i);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
		}
	}

	/**
	 * A role type used on a label link or label changes the label dialog candidates. Label columns
	 * whose roles are no longer candidates are then dropped. The same applies to reference links
	 * and references with the reference panel.
	 */
	private void roleTypeChanged(RoleTypeModel roleTypeModel)
	{
		RoleType roleType = roleTypeModel.getRoleType();
        if (roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}labelLink") != null ||
            roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}label") != null) {
            labelColumnPanel.initCandidates(roleTypeModel.getTaxonomySet());
            removeStaleLabelColumns();
        }
        if (roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}referenceLink") != null ||
            roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}reference") != null) {
            referenceColumnPanel.initCandidates(roleTypeModel.getTaxonomySet());
            removeStaleReferenceColumns();
        }
    }

    /**
     * Arcrole types used on label arcs or reference arcs refresh the matching candidates and drop
     * stale columns, the same way as roleTypeChanged.
     */
    private void arcroleTypeChanged(ArcroleTypeModel arcroleTypeModel)
	{
		ArcroleType arcroleType = arcroleTypeModel.getArcroleType();
		if (arcroleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}labelArc") != null) {
			labelColumnPanel.initCandidates(arcroleTypeModel.getTaxonomySet());
			removeStaleLabelColumns();
        }
		if (arcroleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}referenceArc") != null) {
			referenceColumnPanel.initCandidates(arcroleTypeModel.getTaxonomySet());
			removeStaleReferenceColumns();
        }
	}

	/**
	 * Iterates backwards so that remove(i) does not shift positions that have not been visited
	 * yet. The continue after a removal matters: index i then holds an element that was already
	 * visited. Only the link role and the label role are checked against the candidates; language
	 * and arcrole are not. Lists are pushed and the table rebuilt only when something was removed.
	 */
	private void removeStaleLabelColumns()
	{
		boolean displayedColumnsChanged = false;
		for (int i = displayedColumns.size() - 1; i >= 0; i--) {
			if (displayedColumns.get(i) instanceof ElementDeclLabelColumn) {
				ElementDeclLabelColumn column = (ElementDeclLabelColumn) displayedColumns.get(i);
				if (!labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
						!labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole())) {
					displayedColumns.remove(i);
					displayedColumnsChanged = true;
					continue;
				}
			}
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
    			if (displayedColumns.get(i) instanceof ElementDeclLabelSysIdColumn) {
    				ElementDeclLabelSysIdColumn column = (ElementDeclLabelSysIdColumn) displayedColumns.get(i);
    				if (!labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
    						!labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole())) {
    					displayedColumns.remove(i);
    					displayedColumnsChanged = true;
    				}
    			}
            }
		}
		boolean unselectedColumnsChanged = false;
        for (int i = unselectedColumns.size() - 1; i >= 0; i--) {
            if (unselectedColumns.get(i) instanceof ElementDeclLabelColumn) {
                ElementDeclLabelColumn column = (ElementDeclLabelColumn) unselectedColumns.get(i);
                if (!labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
                        !labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole())) {
                    unselectedColumns.remove(i);
                    unselectedColumnsChanged = true;
                    continue;
                }
            }
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                if (unselectedColumns.get(i) instanceof ElementDeclLabelSysIdColumn) {
                    ElementDeclLabelSysIdColumn column = (ElementDeclLabelSysIdColumn) unselectedColumns.get(i);
                    if (!labelColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
                            !labelColumnPanel.getLabelRoleCandidates().contains(column.getLabelRole())) {
                        unselectedColumns.remove(i);
                        unselectedColumnsChanged = true;
                    }
                }
            }
		}
		if (unselectedColumnsChanged) {
			columnSelectionPanel.setUnselectedValues(unselectedColumns);
		}
		if (displayedColumnsChanged) {
			columnSelectionPanel.setValues(displayedColumns);
			rebuildTableColumns();
		}
	}

	/**
	 * Same backward removal as removeStaleLabelColumns, applied to part columns and checked
	 * against the reference panel's link role and reference role candidates.
	 */
	private void removeStaleReferenceColumns()
	{
		boolean displayedColumnsChanged = false;
		for (int i = displayedColumns.size() - 1; i >= 0; i--) {
			if (displayedColumns.get(i) instanceof ElementDeclPartColumn) {
				ElementDeclPartColumn column = (ElementDeclPartColumn) displayedColumns.get(i);
				if (!referenceColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
						!referenceColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole())) {
					displayedColumns.remove(i);
					displayedColumnsChanged = true;
					continue;
				}
			}
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
    			if (displayedColumns.get(i) instanceof ElementDeclPartSysIdColumn) {
    				ElementDeclPartSysIdColumn column = (ElementDeclPartSysIdColumn) displayedColumns.get(i);
    				if (!referenceColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
    						!referenceColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole())) {
    					displayedColumns.remove(i);
    					displayedColumnsChanged = true;
    				}
    			}
            }
		}
		boolean unselectedColumnsChanged = false;
        for (int i = unselectedColumns.size() - 1; i >= 0; i--) {
            if (unselectedColumns.get(i) instanceof ElementDeclPartColumn) {
                ElementDeclPartColumn column = (ElementDeclPartColumn) unselectedColumns.get(i);
                if (!referenceColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
                        !referenceColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole())) {
                    unselectedColumns.remove(i);
                    unselectedColumnsChanged = true;
                    continue;
                }
            }
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                if (unselectedColumns.get(i) instanceof ElementDeclPartSysIdColumn) {
                    ElementDeclPartSysIdColumn column = (ElementDeclPartSysIdColumn) unselectedColumns.get(i);
                    if (!referenceColumnPanel.getXLinkRoleCandidates().contains(column.getXLinkRole()) ||
                            !referenceColumnPanel.getRefRoleCandidates().contains(column.getReferenceRole())) {
                        unselectedColumns.remove(i);
                        unselectedColumnsChanged = true;
                    }
                }
            }
		}
		if (unselectedColumnsChanged) {
			columnSelectionPanel.setUnselectedValues(unselectedColumns);
		}
		if (displayedColumnsChanged) {
			columnSelectionPanel.setValues(displayedColumns);
			rebuildTableColumns();
		}
	}

	/**
	 * The arcrole is fixed to the standard concept-label arcrole. A missing value or an existing
	 * key produces the "already exists" message. The new column is inserted after the last label
	 * column, or appended when there is none. Only the dialog lists change here; the table follows
	 * once the column-setting dialog is accepted. Example: values [Name, Id, Label(en), TypeNS]
	 * gives insertion at index 3.
	 */
	private void showAddLabelColumnDialog()
	{
        OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(),
        			MessageCreator.createMessage("taxeditor.label.addLabelColumn"),
        			labelColumnPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (dialog.isAccepted()) {
            String language = labelColumnPanel.getLanguage();
            String role = labelColumnPanel.getXLinkRole();
            String arcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
            String labelRole = labelColumnPanel.getLabelRole();

            List values = columnSelectionPanel.getValues();
            List unselectedValues = columnSelectionPanel.getUnselectedValues();
            if (role == null || arcrole == null || labelRole == null || language == null ||
                    hasLabelColumn(values, role, arcrole, labelRole, language) ||
                    hasLabelColumn(unselectedValues, role, arcrole, labelRole, language)) {
                MessageDialog.showMessageDialog(columnSelectionPanel,
                        MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                        0);
                return;
            }

            int selectedIndex = indexOfLastLabelColumn(values);
            ElementDeclLabelColumn column = new ElementDeclLabelColumn(role, arcrole, labelRole, language, getComponent(), labelLinkOperator);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
            if (selectedIndex >= 0) {
                values.add(selectedIndex + 1, column);
            } else {
            	values.add(column);
            }
            columnSelectionPanel.setValues(values);
            columnSelectionPanel.getSelectedListComponent().getListComponent().setSelectedValue(column, true);
            
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                ElementDeclLabelSysIdColumn labelSysIdColumn = new ElementDeclLabelSysIdColumn(role, arcrole, labelRole, language, getComponent(), labelLinkOperator);
    			labelSysIdColumn.setTaxonomyEditability(taxonomyEditability);
    			labelSysIdColumn.setEditorView(editorView);
                unselectedValues.add(labelSysIdColumn);
                columnSelectionPanel.setUnselectedValues(unselectedValues);
                columnSelectionPanel.getUnselectedListComponent().setSelectedValue(labelSysIdColumn, true);
            }
        }
    }

    /**
     * Uses the concept-reference arcrole and a validating dialog. The new column goes after the
     * last part column, otherwise after the last label column, otherwise at the end. When
     * CONSORTIUM_FUNCTION_ENABLED is set, a matching SysId column joins the unselected list.
     */
    private void showAddReferenceColumnDialog()
	{
        OKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
        			MessageCreator.createMessage("taxeditor.label.addReferenceColumn"),
        			referenceColumnPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (dialog.isAccepted()) {
            ElementDecl partElementDecl = referenceColumnPanel.getPartElementDecl();
            String role = referenceColumnPanel.getXLinkRole();
            String arcrole = "http://www.xbrl.org/2003/arcrole/concept-reference";
            String refRole = referenceColumnPanel.getRefRole();

            List values = columnSelectionPanel.getValues();
            List unselectedValues = columnSelectionPanel.getUnselectedValues();
            if (role == null || arcrole == null || refRole == null || partElementDecl == null ||
                    hasPartColumn(values, role, arcrole, refRole, partElementDecl) ||
                    hasPartColumn(unselectedValues, role, arcrole, refRole, partElementDecl)) {
                MessageDialog.showMessageDialog(columnSelectionPanel,
                        MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                        0);
                return;
            }

            int selectedIndex = indexOfLastPartColumn(values);
            if (selectedIndex < 0) {
            	selectedIndex = indexOfLastLabelColumn(values);
            }
            ElementDeclPartColumn column = new ElementDeclPartColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
            if (selectedIndex >= 0) {
                values.add(selectedIndex + 1, column);
            } else {
            	values.add(column);
            }
            columnSelectionPanel.setValues(values);
            columnSelectionPanel.getSelectedListComponent().getListComponent().setSelectedValue(column, true);
            
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                ElementDeclPartSysIdColumn partSysIdColumn = new ElementDeclPartSysIdColumn(role, arcrole, refRole, partElementDecl, getComponent(), referenceLinkOperator);
    			partSysIdColumn.setTaxonomyEditability(taxonomyEditability);
    			partSysIdColumn.setEditorView(editorView);
                unselectedValues.add(partSysIdColumn);
                columnSelectionPanel.setUnselectedValues(unselectedValues);
                columnSelectionPanel.getUnselectedListComponent().setSelectedValue(partSysIdColumn, true);
            }
        }
    }

    /**
     * The attribute panel starts from the first primary schema, or from null when nothing is
     * loaded or there is no primary schema. The new column goes after the last user attribute
     * column, or at the end. No SysId counterpart is created.
     */
    private void showAddUserAttrColumnDialog()
	{
        XMLSchema xmlSchema = null;
        if (taxonomySet != null && taxonomySet.getPrimarySchemas().size() > 0) {
			xmlSchema = (XMLSchema) taxonomySet.getPrimarySchemas().get(0);
		}

		userAttrEditPanel.setUserAttrs(xmlSchema, null);
        userAttrEditPanel.init();
        OKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
        			MessageCreator.createMessage("taxeditor.label.addUserAttrOfElemColumn"),
        			userAttrEditPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (dialog.isAccepted()) {
		    String namespaceURI = userAttrEditPanel.getAttrNamespaceURI();
		    String localName = userAttrEditPanel.getAttrLocalName();

            List values = columnSelectionPanel.getValues();
            List unselectedValues = columnSelectionPanel.getUnselectedValues();
            if (namespaceURI == null || localName == null ||
                    hasUserAttrColumn(values, namespaceURI, localName) ||
                    hasUserAttrColumn(unselectedValues, namespaceURI, localName)) {
                MessageDialog.showMessageDialog(columnSelectionPanel,
                        MessageCreator.createMessage("taxeditor.msg.columnAlreadyExists"),
                        0);
                return;
            }

            int selectedIndex = indexOfLastUserAttrColumn(values);
            ElementDeclUserAttrColumn column = new ElementDeclUserAttrColumn(namespaceURI, localName);
			column.setTaxonomyEditability(taxonomyEditability);
			column.setEditorView(editorView);
            if (selectedIndex >= 0) {
                values.add(selectedIndex + 1, column);
            } else {
            	values.add(column);
            }
            columnSelectionPanel.setValues(values);
            columnSelectionPanel.getSelectedListComponent().getListComponent().setSelectedValue(column, true);
        }
    }

    /**
     * Appends the value to the end of the shown list, removes it from the hidden list, and keeps
     * it highlighted. Excluded values stay where they are.
     */
    private void moveToSelected(ListSelectionPanel listSelectionPanel, Object value)
	{
		if (excludedColumns.contains(value)) {
			return;
		}
        List values = listSelectionPanel.getValues();
        List unselectedValues = listSelectionPanel.getUnselectedValues();
        values.add(value);
        unselectedValues.remove(value);
		listSelectionPanel.setValues(values);
        listSelectionPanel.setUnselectedValues(unselectedValues);
        listSelectionPanel.getSelectedListComponent().getListComponent().setSelectedValue(value, true);
    }

    /**
     * Mirror of moveToSelected: the value goes to the end of the hidden list and is removed from
     * the shown one.
     */
    private void moveToUnselected(ListSelectionPanel listSelectionPanel, Object value)
	{
		if (excludedColumns.contains(value)) {
			return;
		}
        List values = listSelectionPanel.getValues();
        List unselectedValues = listSelectionPanel.getUnselectedValues();
        values.remove(value);
        unselectedValues.add(value);
		listSelectionPanel.setValues(values);
        listSelectionPanel.setUnselectedValues(unselectedValues);
        listSelectionPanel.getUnselectedListComponent().setSelectedValue(value, true);
    }

    /**
     * The table accepts no drops. dragEnter delegates to dragOver so entering and hovering are
     * both rejected, and drop reports completion as false.
     */
    private class MyDropTargetListener extends DefaultDropTargetListener
	{
        public void dragEnter(DropTargetDragEvent dtde)
		{
            dragOver(dtde);
        }
        
        public void dragOver(DropTargetDragEvent dtde)
		{
			dtde.rejectDrag();
		}

		public void drop(DropTargetDropEvent dtde)
		{
			dtde.rejectDrop();
			dtde.dropComplete(false);
			return;
        }
    }

	private class MyDragGestureListener implements DragGestureListener
	{
		private DragSourceListener dragSourceListener;
		
		public MyDragGestureListener(DragSourceListener dragSourceListener)
		{
			super();
			this.dragSourceListener = dragSourceListener;
		}

		/**
		 * Starts a move drag of the selected declarations only when the gesture began on the
		 * table, a set is loaded, and rows are selected. If any selected row index reaches the
		 * element count, the whole drag is abandoned rather than dragging a partial set.
		 */
		public void dragGestureRecognized(DragGestureEvent dge)
		{
	        Component res = dge.getComponent();
	        int[] selectedRows = table.getSelectedRows();
	        if (res == table && taxonomySet != null && selectedRows.length > 0) {
		        ElementDecl[] elementDecls = new ElementDecl[selectedRows.length];
		        for (int i = 0; i < elementDecls.length; i++) {
		        	int selectedRow = selectedRows[i];
		        	if (selectedRow >= commandEditPanel.getElementDeclCount()) {
		        		return;
		        	}
			        elementDecls[i] = commandEditPanel.getElementDecl(selectedRow);
		        }
		        Transferable transferable = new ElementDeclTransferable(elementDecls);

	            dge.getDragSource().startDrag(dge, DragSource.DefaultMoveDrop, transferable, dragSourceListener);
	        }
		}
	}

    private class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * Shows the column's name, plus its tooltip after StringUtils.getNonEmptyString, instead
		 * of the column object's toString text.
		 */
		public Component getListCellRendererComponent(JList list,
								Object value,
								int index,
								boolean isSelected,
								boolean cellHasFocus)
		{
            JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ElementDeclListTableColumn column = (ElementDeclListTableColumn) value;
            renderer.setText(column.getColumnName());
            renderer.setToolTipText(StringUtils.getNonEmptyString(column.getColumnToolTipText()));
            return renderer;
        }
    }

    private class XBRLDocumentComboBoxRendererEx extends XBRLDocumentComboBoxRenderer
	{
        /**
         * Appends the schema's declaration count to the base renderer's text. Example: text "X"
         * for a schema with 42 declarations becomes "X (42)". Non-schema values, or a null text,
         * are left unchanged.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            String text = getText();
            if (text != null) {
            	if (value instanceof XMLSchema) {
            		XMLSchema xmlSchema = (XMLSchema) value;
            		int size = xmlSchema.getElementDecls().size();
	                setText(text + " (" + size + ")");
            	}
            }
	        return this;
	    }
	}

	/**
	 * Serves the table popup menu with the key bindings disabled. Copy needs any selected cell.
	 * Cut and paste additionally need the cached column to allow editing the cached element. The
	 * actual transfer is done by the table's TransferHandler.
	 */
	private class ElementDeclListTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler
	{
		public ElementDeclListTableCopySupport(JPopupMenu popupMenu)
		{
			super(table, popupMenu);
			setCutAndPasteHandler(this);
			setKeyEnabled(false);
		}

		public boolean canCopy()
		{
			if (table == null) {
				return false;
			}
			return table.getSelectedRow() != -1 &&
				   table.getSelectedColumn() != -1;
		}

		public boolean canCut()
		{
			if (table == null) {
				return false;
			}
			return selectedColumn != null &&
					selectedElementDecl != null &&
					selectedColumn.isCellEditable(selectedElementDecl) &&
					table.getSelectedRow() != -1 &&
					table.getSelectedColumn() != -1;
		}

		/**
		 * Reads the system clipboard on every check. Pasting also requires that the table's
		 * TransferHandler can import one of the clipboard's data flavors.
		 */
		public boolean canPaste()
		{
			Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if (transferable == null) {
				return false;
			}
			return selectedColumn != null &&
					selectedElementDecl != null &&
					selectedColumn.isCellEditable(selectedElementDecl) &&
					table.getTransferHandler().canImport(table, transferable.getTransferDataFlavors());
		}

		/**
		 * Errors thrown during export are caught (Error, not Exception) and passed to
		 * TEUtils.processError.
		 */
		public void copy()
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
			} catch (Error e) {
				TEUtils.processError(ElementDeclListTableEditorPane.this.getComponent(), e);
			}	
		}
	
		public void cut()
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.MOVE);
			} catch (Error e) {
				TEUtils.processError(ElementDeclListTableEditorPane.this.getComponent(), e);
			}
		}
	
		/**
		 * An empty clipboard does nothing; otherwise the table's TransferHandler imports the
		 * contents.
		 */
		public void paste()
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable transferable = clipboard.getContents(null);
			if (transferable == null) return;

			table.getTransferHandler().importData(table, transferable);
		}

        /**
         * A popup click on a cell outside the current selection selects that cell first, so the
         * menu acts on it. A click inside the selection keeps a multi-cell selection intact.
         */
        protected void showPopupMenu(MouseEvent e)
        {
            int r = table.rowAtPoint(e.getPoint());
            int c = table.columnAtPoint(e.getPoint());
            if (r >= 0 && r < table.getRowCount() && c >= 0 && c < table.getColumnCount()) {
                if (!(table.isRowSelected(r) && table.isColumnSelected(c))) {
                    JTableUtils.select(table, r, c);
                }
            }
            super.showPopupMenu(e);
        }
	}
	
	/**
	 * Commands raised between sequenceStarted and sequenceEnded are collected into one sequence
	 * and executed together. Outside a sequence, each command runs at once.
	 */
	private class MyCommandListener implements CommandListener
	{
		private Editor editor;
		private DefaultSequenceCommand sequence;
		
		public MyCommandListener(Editor editor)
		{
			this.editor = editor;
		}

		public void sequenceStarted(CommandEvent e)
		{
			// Starts a sequence with the generic edit-elements description, with this listener as
			// its source.
			sequence = new ExtendedSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editElements"));
		}

        public void sequenceEnded(CommandEvent e)
        {
        	// When every collected command has the same description, the sequence is rebuilt under
        	// that description. Example: three "Set name" commands give a sequence described "Set
        	// name"; mixed descriptions keep the generic text.
        	Set commandNames = new HashSet();
        	for (int i = 0, count = sequence.getCommandCount(); i < count; i++) {
        		commandNames.add(sequence.getCommand(i).getDescription());
        	}
        	if (commandNames.size() == 1) {
        		String commandName = (String) commandNames.iterator().next();
				DefaultSequenceCommand tempSequence = new ExtendedSequenceCommand(sequence.getSource(), commandName);
				for (int i = 0, count = sequence.getCommandCount(); i < count; i++) {
					tempSequence.addCommand(sequence.getCommand(i));
				}
	    		sequence = tempSequence;
        	}

            // Failures are shown as a message dialog. The finally block clears sequence so the
            // next command runs directly.
            try {
                executeCommand(sequence);
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
            } finally {
				updateAmp();
				sequence = null;
            }
        }

		/**
		 * Outside a sequence the command runs immediately and the amp field is refreshed. Inside
		 * one, the command is only appended.
		 */
		public void executionRequested(CommandEvent e)
		{
			Command command = e.getCommand();
			if (sequence == null) {
			    try {
				    executeCommand(command);
			    } catch (Exception ex) {
				    MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
				} finally {
					updateAmp();
					sequence = null;
			    }
			} else {
				sequence.addCommand(command);
			}
		}

		/**
		 * Runs the command against the parent editor through CommandUtils and returns its result.
		 */
		protected boolean executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException
		{
			return CommandUtils.executeCommand(editor, command);
		}
	}
}
