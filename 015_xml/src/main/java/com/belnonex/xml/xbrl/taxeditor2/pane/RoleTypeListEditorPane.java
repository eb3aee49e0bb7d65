/*
 * Shows the role types declared in one chosen XML schema of a loaded XBRL taxonomy set as an
 * editable table, and shows the generic labels of the selected role type in a second table below
 * it. Each cell edit, row addition, row removal and label change is turned into a command object
 * and run through the parent editor. Nested edits are gathered on a stack between started and
 * ended callbacks and run as one sequence. Which schema is shown comes from the document combo
 * box, from selections made in other panes, and from taxonomy events sent by the parent editor's
 * managers. A selection that arrives while the pane is hidden is held back until the pane is
 * shown. Rows can also be dragged, copied to the clipboard, and pasted from tab-separated text or
 * object sheets.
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
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.event.RoleTypeEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.RoleTypeListener;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.model.RoleTypeTableModel;
import com.belnonex.xml.xbrl.swing.xwand.panel.RoleTypeListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLDocumentComboBoxRenderer;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.RoleTypeListTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerXMLSchemaOfRoleTypeChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeDefinitionEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeRoleURIEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RoleTypeUsedOnEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelEditSupport;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.GenericLabelTableModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.transfer.RoleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

/**
 * The pane listens on several channels at once. The editor's model selection and model event
 * managers drive which schema is shown. The role type table and the generic label table call back
 * as RoleTypeListener and XSDocumentationListener. The document combo box calls back as
 * ItemListener. The label table also asks this pane, as its editability resolver, whether each of
 * its rows may be edited.
 */
public class RoleTypeListEditorPane
    extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, RoleTypeListener, ItemListener,
               XSDocumentationListener, GenericLabelTableModel.TaxonomyEditabilityResolver {

    /**
     * Returned by getId as the identifier of this pane.
     */
    public static final String ID = "pane.roletypelist.edit";

    /**
     * Outermost container returned by getComponent. Its north strip holds the document selector,
     * the pin button and the search box, with the role type table in the centre and the label
     * panel at the bottom.
     */
    private JPanel                            rootPanel;
    /**
     * While selected, isPinned makes modelSelectionChanged ignore schema selections sent by other
     * panes, so the shown schema stays fixed.
     */
    private JToggleButton                     pinButton;
    private XBRLDocumentSelectPanel           documentSelectPanel;
    private SearchBoxPanel                    searchBoxPanel;
    /**
     * Owns the role type table and its row data. Its listeners are suspended around every reload,
     * so rebuilding the rows does not echo back as edit events.
     */
    private RoleTypeListEditPanel             roleTypeListEditPanel;
    /**
     * Bottom panel holding the generic label list of the selected role type. It stays hidden
     * unless the taxonomy contains both the generic link schema and the generic label schema.
     */
    private GenericLabelPanel                 labelPanel;
    private GenericLabelEditSupport           labelEditSupport;
    /**
     * The role type table taken from roleTypeListEditPanel. It is cached so the drag, transfer,
     * selection and key listeners, and the static accessors, can reach it directly.
     */
    private JTable                            table;
    /**
     * Kept as a field so applyEditorView can pass the current editor view to the combo box
     * renderer as well.
     */
    private XBRLDocumentComboBoxRendererEx    documentRenderer;

    /**
     * Holds the schema currently shown. The same model object is kept for the pane's whole life
     * and only its schema reference is swapped. A null schema means the table is empty and
     * read-only.
     */
    private XMLSchemaModel                    schemaModel;
    /**
     * The latest schema selection that arrived while the pane was not showing. It is applied, then
     * cleared, when the component is next shown, and a newer selection overwrites an older one.
     */
    private XMLSchemaModel                    pendingSchemaModel;

    /** ロールタイプ編集コマンドのスタック */
    private Stack roleTypeCommandStack = new Stack();

    /**
     * Role type of the selected table row, or null. It decides which generic labels are listed,
     * whether the label panel is enabled, and what isCellEditable checks.
     */
    private RoleType selectedRoleType;
    /**
     * Works like roleTypeCommandStack, but for generic label edits. started pushes a sequence,
     * changed appends to the top sequence, and ended pops and runs it.
     */
    private Stack    documentationCommandStack = new Stack();
    /**
     * Reentry guard for the documentation callbacks. While one of them is building or running a
     * command, any further documentation callback is ignored.
     */
    private boolean  documentationChangeInProgress = false;

    /**
     * Decides which schemas and label links may be edited. It is taken from the editor's
     * TaxonomyEditabilityModel, or a default instance is used, and it is replaced on
     * TAXONOMY_EDITABILITY_CHANGED.
     */
    private TaxonomyEditability editability;

    public String getId() {
        return ID;
    }

    /**
     * Returns a fresh, unconfigured pane. The caller still has to run init on it before use.
     */
    public EditorCore newInstance() {
        return new RoleTypeListEditorPane();
    }

    static {
        // リソースバンドルを加える。
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Repaints only the role type panel. The label panel is not repainted here.
     */
    public void repaint() {
        roleTypeListEditPanel.repaint();
    }

    /**
     * エディタ初期化処理。
     */
    public void init() {
        // Both titles are looked up in the resource bundle that the static initializer registers
        // when the class loads.
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.roleTypeListEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.roleTypeList"));

        // The order matters. The drag source needs the table created by createComponents, and
        // initModels uses the search box, renderer and label support created there. initListeners
        // attaches to those components, and the popup menu extension needs the edit panel's menu.
        createComponents();
        initDragSource();

        initModels();
        initListeners();
        initPopupMenu();
    }

    private void createComponents() {
        // Frame that owns the two edit panels. It is found through the parent editor's component,
        // so the parent must already be set when init runs.
        Frame ancestor = SwingUtils.getFrameAncestor(getParent().getComponent());

        rootPanel = new JPanel(new BorderLayout());
        pinButton = new JToggleButton(Icons.PIN_ICON);
        pinButton.setPreferredSize(new Dimension(20, 20));
        String tooltip = MessageCreator.createMessage("taxeditor.button.fixSelection");
        pinButton.setToolTipText(tooltip);

        // The renderer adds each schema's role type count to its name in the combo box. This pane
        // is registered for item events, so picking a schema there reloads the table.
        documentRenderer = new XBRLDocumentComboBoxRendererEx();
        documentSelectPanel = new XBRLDocumentSelectPanel(documentRenderer);
        documentSelectPanel.addItemListener(this);
        
        roleTypeListEditPanel = new RoleTypeListEditPanel(ancestor);
        // Registers the usedOn values the edit panel offers for a role type. These are the XBRL
        // 2.1 extended link elements, then the resource and locator elements, then the generic
        // link, generic label and generic reference elements.
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "presentationLink"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "calculationLink"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "definitionLink"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "labelLink"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "referenceLink"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "footnoteLink"));

        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "loc"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "label"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "reference"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "footnote"));

        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://xbrl.org/2008/generic", "link"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://xbrl.org/2008/label", "label"));
        roleTypeListEditPanel.addUsedOnCandidate(new QName("http://xbrl.org/2008/reference", "reference"));

        roleTypeListEditPanel.addRoleTypeListener(this);

        table = roleTypeListEditPanel.getTable();
        // Swaps in the subclass handler defined below, which exports role types along with the
        // cell data and pastes sheets into editable cells.
        table.setTransferHandler(new RoleTypeListTableTransferHandlerEx());
        // Column selection lets a single cell be selected. The paste logic uses the selected rows
        // and columns as its anchor or its target area.
        table.setColumnSelectionAllowed(true);
        TableCellFinder finder = new TableCellFinder(table, null);
        searchBoxPanel = new SearchBoxPanel(finder);

        JPanel northPanel = new JPanel(new BorderLayout());

        northPanel.add(documentSelectPanel, BorderLayout.CENTER);
        // Without this flag the pin button is never added to the layout, so the user cannot pin
        // the selection.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            northPanel.add(pinButton, BorderLayout.WEST);
        }

        labelPanel = new GenericLabelPanel(ancestor);
        GenericLabelListEditPanel labelEditPanel = labelPanel.getPanel();
        // Keeps the label list's preferred width but sets its preferred height to 100 pixels, so
        // the role type table in the centre gets the remaining space.
        labelEditPanel.setPreferredSize(new Dimension((int) labelEditPanel.getPreferredSize().getWidth(), 100));
        labelEditSupport = new GenericLabelEditSupport(labelEditPanel);
        
        // Lets the label table ask this pane, through isCellEditable, whether each label row may
        // be edited.
        labelEditPanel.setTaxonomyEditabilityResolver(this);

        northPanel.add(searchBoxPanel, BorderLayout.EAST);

        rootPanel.add(northPanel, BorderLayout.NORTH);
        rootPanel.add(roleTypeListEditPanel, BorderLayout.CENTER);
        rootPanel.add(labelPanel, BorderLayout.SOUTH);
        
        // Hidden at start. updateLabelPanelVisibility shows the panel once a loaded taxonomy
        // contains both generic schemas.
        setLabelPanelVisible(false);
    }

    /**
     * Dragging from the table is recognised for both copy and move actions. The gesture listener
     * builds the transferable from the selected rows, and the cursor listener updates the drag
     * cursor.
     */
    private void initDragSource() {
        DragSourceListener cursorListener = new CursorDragSourceListener();
        DragGestureListener dragGestureListener = new MyDragGestureListener(cursorListener);

        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(
            table,
            DnDConstants.ACTION_COPY_OR_MOVE,
            dragGestureListener);
    }

    private void initModels() {
        Editor editor = getParent();

        // If the editor has no EditorView, a default view is used, so the panels always receive a
        // non-null view.
        EditorView view = TEUtils.getEditorView(editor);
        if (view == null) {
            view = new EditorView();
        }

        applyEditorView(view);

        TaxonomyEditabilityModel editabilityModel =
            (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
        if (editabilityModel != null) {
            this.editability = editabilityModel.getTaxonomyEditability();
        } else {
            this.editability = new TaxonomyEditability();
        }

        // Starts with no schema. The table stays empty until a taxonomy event or a selection
        // supplies a schema.
        schemaModel = new XMLSchemaModel();

        // The search box follows the editor's regular expression setting here. Later changes
        // arrive through FindOptionModel events.
        searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(
            TEUtils.isUseRegexpEnabled(editor));
            
		UserRelationLinkOperator operator;
		// The link operator is shared through an editor property. If one is already stored under
		// LinkOperator.TYPE_UNSPECIFIED, it is reused. Otherwise it is created here, given the
		// editor's auto-complete manager when that model exists, and stored back so later lookups
		// get the same instance. Either way it is cast to UserRelationLinkOperator.
		if (editor.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
			operator = (UserRelationLinkOperator) editor.getProperty(LinkOperator.TYPE_UNSPECIFIED);
		} else {
	      operator = (UserRelationLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 0);
	      if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
	          operator.setAutoCompleteManager(
	              ((AutoCompleteManagerModel) editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
	      }
	      editor.setProperty(LinkOperator.TYPE_UNSPECIFIED, operator);
	    }		
	    labelEditSupport.setOperator(operator);
    }

    private void initListeners() {
        Editor editor = getParent();
        // Registers for model selections and model events from the whole editor, including ones
        // this pane sends itself. Handlers filter those out by comparing the source with this.
        editor.getModelSelectionManager().addModelSelectionListener(this);
        editor.getModelEventManager().addModelEventListener(this);

        final RoleTypeListEditorPane theEditor = this;
        // When the component becomes visible, any schema selection held back while it was hidden
        // is applied.
        getComponent().addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                onComponentShown(theEditor);
            }
        });
        
        // Both row selection changes and column selection changes call tableSelectionChanged.
        // Moving between cells of the same row therefore also reaches it, and it only acts when
        // the role type actually differs.
        ListSelectionListener lsl = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                tableSelectionChanged();
            }
        };
        
        TableColumnModelListener tcml = new TableColumnModelListener () {
            public void columnSelectionChanged(ListSelectionEvent e) {
                tableSelectionChanged();
            }
            public void columnAdded(TableColumnModelEvent e) {
            }
            public void columnMoved(TableColumnModelEvent e) {
            }
            public void columnRemoved(TableColumnModelEvent e) {
            }
            public void columnMarginChanged(ChangeEvent e) {
            }
        };
        
        table.getSelectionModel().addListSelectionListener(lsl);
        table.getColumnModel().addColumnModelListener(tcml);        
        table.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // check Ctrl+F
                if (e.isControlDown() && !(e.isAltDown() || e.isMetaDown() || e.isShiftDown())
                    && (e.getKeyCode() == KeyEvent.VK_F)) {
                    // Ctrl+F with no other modifier opens the search dialog of this pane's search
                    // box.
                    getSearchBoxPanel(theEditor).openDialog();
                }
            }
        });
        
        // Label edits in the bottom panel come back through the XSDocumentationListener methods of
        // this pane.
        labelPanel.getPanel().addDocumentationListener(this);
    }

    /**
     * ポップアップメニューの初期化処理。
     */
    private void initPopupMenu() {
        // When the edit panel has a popup menu, a separator and the copy and paste entries are
        // added to it. The TableCopySupport constructor wires itself to the menu, so no reference
        // to it is kept.
        JPopupMenu popupMenu = roleTypeListEditPanel.getPopupMenu();
        if (popupMenu != null) {
            popupMenu.addSeparator();
            new TableCopySupport(popupMenu);
        }
    }
    
    /**
     * Opens a batch. Until the matching ended call, changed adds its edit commands to this
     * sequence instead of running them.
     */
    public void started(RoleTypeEvent e) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(
            this,
            MessageCreator.createMessage("taxeditor.command.editRoleTypes"));

        roleTypeCommandStack.push(command);
    }

    public void ended(RoleTypeEvent e) {
        // Pops the innermost batch, so every ended call must follow a matching started call. With
        // an empty stack, Stack.pop throws EmptyStackException.
        DefaultSequenceCommand command = (DefaultSequenceCommand) roleTypeCommandStack.pop();

        try {
            Command executingCommand = null;
            // A batch holding one command runs that command directly. A batch of any other size,
            // including an empty one, runs as the sequence itself.
            if (command.getCommandCount() == 1) {
                executingCommand = command.getCommand(0);
            } else {
                executingCommand = command;
            }
            executeCommand(executingCommand);
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(
                getComponent(), ex.getMessage(), 0);
            // After a failed batch the table is reloaded from the schema, so cells the user
            // changed fall back to the values the schema still holds.
            refreshSchema(schemaModel);
        }
    }

    /**
     * ロールタイプが変更された時に呼び出されるメソッド。
     */
    public void changed(RoleTypeEvent e) {
        // The target says which column was edited: 1 is the id, 2 the role URI, 3 the definition,
        // 4 the usedOn list. createEditCommand compares that column of each row with the schema.
        int target = e.getTarget();
        DefaultSequenceCommand command = new DefaultSequenceCommand(
            this,
            MessageCreator.createMessage("taxeditor.command.editRoleTypes"));

        try {
            int[] rows = e.getRows();
            // Rows whose value matches the schema produce null and are skipped. For example,
            // editing the definition on rows {2, 5} where only row 5 differs gives a single
            // command, and that command is then run unwrapped.
            for (int i = 0; i < rows.length; i++) {
                Command subCommand = createEditCommand(target, rows[i]);
                if (subCommand != null) {
                    command.addCommand(subCommand);
                }
            }

            Command executingCommand = null;
            if (command.getCommandCount() == 1) {
                executingCommand = command.getCommand(0);
            } else {
                executingCommand = command;
            }

            // Stack extends Vector, so the element at size - 1 is the top of the stack. An open
            // batch therefore collects this command, and it runs only when ended pops the batch.
            if (roleTypeCommandStack.size() > 0) {
                ((DefaultSequenceCommand) roleTypeCommandStack.get(
                    roleTypeCommandStack.size() - 1)).addCommand(executingCommand);
            } else {
                executeCommand(executingCommand);
            }
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(
                getComponent(), ex.getMessage(), 0);
            // A failure, such as a role URI change refused by createEditCommand, shows the message
            // and undoes the pending cell values in the panel. The schema itself stays unchanged.
            roleTypeListEditPanel.rollBack();
        }
    }

    public boolean added(RoleTypeEvent e) {
        // Returns false to the caller when building or running the add command throws. The failure
        // is also shown in a dialog.
        boolean result = true;

        DefaultSequenceCommand command = new DefaultSequenceCommand(
            this,
            MessageCreator.createMessage("taxeditor.command.addRoleTypes"));

        try {
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                Command subCommand = createAddCommand(rows[i]);
                if (subCommand != null) {
                    command.addCommand(subCommand);
                }
            }

            if (command.getCommandCount() == 1) {
                executeCommand(command.getCommand(0));
            } else {
                executeCommand(command);
            }
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(
                getComponent(), ex.getMessage(), 0);
            result = false;
        }

        // The table is rebuilt from the schema whether the add worked or not. Rows that did not
        // make it into the schema disappear, and added rows take the values the schema now holds.
        refreshSchema(schemaModel);

        return result;
    }

    public void removed(RoleTypeEvent e) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(
            this,
            MessageCreator.createMessage("taxeditor.command.removeRoleTypes"));

        try {
            // Each selected row becomes either a plain removal or, when a duplicate definition
            // exists elsewhere, a change of owner schema. Null results are rows that were refused
            // and have already been reported.
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                Command subCommand = createRemoveCommand(rows[i]);
                if (subCommand != null) {
                    command.addCommand(subCommand);
                }
            }

            if (command.getCommandCount() == 1) {
                executeCommand(command.getCommand(0));
            } else {
                executeCommand(command);
            }
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(
                getComponent(), ex.getMessage(), 0);
        }
        // The table is reloaded after every removal attempt, so it matches the schema even after a
        // partial failure.
        refreshSchema(schemaModel);
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box change fires a DESELECTED event for the old item and a SELECTED event for
        // the new one. Acting only on SELECTED applies the new schema once.
        if (e.getStateChange() != ItemEvent.SELECTED) return;

        applySelectedDocument();
    }

    public void modelSelectionChanged(Object source, Model selectedModel) {
        // A schema selected elsewhere is ignored when it comes from this pane or when the pin
        // button is selected. Otherwise any cell edit in progress is stopped before the table may
        // be reloaded.
        if (selectedModel.isModelTypeSupported(XMLSchemaModel.TYPE)
            && source != this
            && !isPinned()) {
            roleTypeListEditPanel.stopEditing();

            XMLSchemaModel schemaModel = (XMLSchemaModel) selectedModel;
            // A hidden pane only records the schema. The reload waits for componentShown, and only
            // the most recent pending schema is kept.
            if (getComponent().isShowing()) {
                schemaSelectionChanged(schemaModel);
                updateEditability();
            } else {
                pendingSchemaModel = schemaModel;
            }
        }
        
        if (selectedModel.isModelTypeSupported(LinkModel.TYPE) && source != this) {
            LinkModel linkModel = (LinkModel) selectedModel;
            String roleURI = linkModel.getXLinkRole();
            // For a relation link model, the link checked is the child relation link rather than
            // the model's own link.
            Link link = linkModel instanceof RelationLinkModel ?
                        ((RelationLinkModel) linkModel).getChildRelationLink() :
                        linkModel.getLink();
            // Acts only when the model carries a role URI but no concrete link. The matching row
            // is then looked up in the schema already shown; the shown schema is not switched.
            if (roleURI != null && link == null) {
                selectRoleTypeByURI(roleURI);
            }
        } else if (selectedModel.isModelTypeSupported(RoleTypeModel.TYPE) && source != this) {
            RoleTypeModel roleTypeModel = (RoleTypeModel) selectedModel;
            RoleType roleType = roleTypeModel.getRoleType();
            String roleURI = roleType.getRoleURI();
            if (roleURI != null) {

                // Selecting a role type elsewhere switches to its owner schema without checking
                // the pin button. The row with the same role URI is then selected.
                XMLSchema roleTypeSchema = roleType.getOwnerXMLSchema();
                schemaSelectionChanged(new XMLSchemaModel(roleTypeSchema));
                updateEditability();
                boolean available = selectRoleTypeByURI(roleURI);

                if (available) {
                    // The pane is marked selected only when the row was found, the model asks for
                    // focus, and the pane is not selected already.
                    if (!isSelected() && roleTypeModel.isFocusRequested()) {
                        setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * The first four checks are independent, so one event can trigger several of them. The last
     * group is an else-if chain, so at most one of those branches runs for a given event.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // A load or import clears the shown schema first, so updateDocumentCandidates below sees
        // no current schema and picks the first candidate. For example, after loading a taxonomy
        // with non-standard schemas A and B, schema A is shown.
        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
            || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            taxonomyChanged((TaxonomySetModel) model);
        }

        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
            || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)
            || eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED)
            || eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {
            // For document added and removed events too, the model is cast to TaxonomySetModel, so
            // this code expects those events to carry one.
            updateDocumentCandidates(((TaxonomySetModel) model).getTaxonomySet());
        }
        
        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
            || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)
            || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
            || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
            TaxonomySet taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();
            // Adding or removing schemas can add or remove the generic link and label schemas.
            // Visibility is therefore recomputed, and the labels of the selected role type are
            // reloaded.
            updateLabelPanelVisibility(taxonomySet);
            refreshLabelDocumentation(selectedRoleType);
        }
        
        if (model.isModelTypeSupported(RoleTypeModel.TYPE) && source != this) {
            // The cast expects a RoleTypeModel to also be an XMLSchemaModel. The table is reloaded
            // only when that model's schema is the one shown.
            schemaUpdated((XMLSchemaModel) model);
        }

        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            EditorViewModel viewModel = (EditorViewModel) model;
            applyEditorView(viewModel.getEditorView());
        } else if (eventType.isEventTypeSupported(
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel) model;
            editability = editabilityModel.getTaxonomyEditability();
            updateEditability();
        } else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
            FindOptionModel optionModel = (FindOptionModel) model;
            searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(optionModel.isUseRegexp());
        } else if (eventType.isEventTypeSupported(UserResourceModel.USER_RESOURCE_CHANGED) 
            && source != this) {
            refreshLabelDocumentation(selectedRoleType);
        } else if ((eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED)
                	|| eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED)
                	|| eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED)
                	|| eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED))
                	&& source != this) {
            RelationLinkModificationModel modificationModel = (RelationLinkModificationModel) model;
            // Only relation link changes whose getLinkbaseType() returns 0 reload the label list.
            // Changes with other linkbase types are ignored here.
            if (modificationModel.getLinkbaseType() == 0) {
                refreshLabelDocumentation(selectedRoleType);
            }
        }
    }
    
    private void setLabelPanelVisible(boolean visible) {
        labelPanel.setVisible(visible);
    }
    
    /**
     * The label panel is shown only when the taxonomy set holds a schema for the generic link
     * namespace and one for the generic label namespace. A null set hides it.
     */
    private void updateLabelPanelVisibility(TaxonomySet taxonomySet) {
        boolean valid = false;
        
        if (taxonomySet != null 
            && taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null
            && taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null) {
            valid = true;
        }
        
        setLabelPanelVisible(valid);
    }

    public Component getComponent() {
        return rootPanel;
    }

    /**
     * A schema is editable only if the editability rules allow it, and no schema means read-only.
     * All rows are then marked updated so renderers redraw with the new state, and the label
     * panel's enabled state is recomputed.
     */
    protected void updateEditability() {
        XMLSchema schema = schemaModel.getXMLSchema();
        if (schema != null) {
            boolean editable = editability.isEditable(schema);
            roleTypeListEditPanel.setEditable(editable);
        } else {
            roleTypeListEditPanel.setEditable(false);
        }
        JTableUtils.fireAllTableRowsUpdated(table);
        
        updateLabelPanelState();
    }

    /**
     * The label list is enabled only when a role type is selected, the label support is available,
     * the role type's id comes back non-null from StringUtils.getNonEmptyString, and the owner
     * taxonomy set holds both generic schemas. In every other case it is disabled.
     */
    private void updateLabelPanelState() {
        RoleType roleType = selectedRoleType;
        GenericLabelListEditPanel labelEditPanel = labelPanel.getPanel();
        boolean editable = false;

        if (roleType != null && labelEditSupport.isAvailable()) {

            XMLSchema ownerSchema = roleType.getOwnerXMLSchema();
            String id = StringUtils.getNonEmptyString(roleType.getId());
            TaxonomySet taxonomySet = ownerSchema != null ? ownerSchema.getOwnerTaxonomySet() : null;
            editable =
                id != null
                    && taxonomySet != null
                    && taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null
                    && taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null;
        }

        labelEditPanel.setEnabled(editable);
    }

    protected void tableSelectionChanged() {
        RoleType old = selectedRoleType;
        // The panel's selected row is used directly as a position in the schema's role type list.
        // This is the same order loadRoleTypes adds rows in. A row past the end of that list gives
        // null.
        selectedRoleType = getRoleTypeAt(roleTypeListEditPanel.getSelectedRow());

        // Other panes are notified, and the labels are reloaded, only when the selection moves to
        // a different non-null role type. When the selection becomes empty, selectedRoleType turns
        // null but the label list is left as it is.
        if (selectedRoleType != null && selectedRoleType != old) {
            getParent().getModelSelectionManager().fireModelSelectionChanged(
                this, new RoleTypeModel(selectedRoleType));
            // The old label row selection is cleared before the reload, so
            // refreshLabelDocumentation does not restore label rows that belonged to the previous
            // role type.
            labelPanel.getPanel().getTable().clearSelection();
            refreshLabelDocumentation(selectedRoleType);
        }
    }

    private void refreshLabelDocumentation(RoleType roleType) {

        // With a null role type the list is empty, so the panel is cleared and then disabled by
        // updateLabelPanelState.
        List genericLabelModelList = getGenericLabelRelations(roleType);
        
        GenericLabelListEditPanel panel = labelPanel.getPanel();
        // Documentation listeners are suspended while the panel is rebuilt, so init and
        // addDocumentation do not come back into this pane as added or removed events.
        panel.pushDocumentationListeners();

        boolean newRowSelection = panel.isNewRowSelectionEnabled();
        panel.setNewRowSelectionEnabled(false);

        // The selected label row indexes are saved and then reapplied by index after the rebuild.
        // Rows past the new end cannot match a row.
        int[] selection = panel.getTable().getSelectedRows();
        panel.init();

        for (int i = 0, n = genericLabelModelList.size(); i < n; i++) {
            com.belnonex.xml.xbrl.xwand.common.RelationLinkModel relationLinkModel =
                (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) genericLabelModelList.get(i);
            Anchor anchor = relationLinkModel.getChildRelationLink().getAnchor();
            UserResource userResource = LinkbaseUtils.getUserResource(anchor);
            // Rows are added in the order of getGenericLabelRelations. isCellEditable and
            // labelEditSupport use the same list, so a label row index means the same relation in
            // all three places.
            panel.addDocumentation(userResource.getLanguage(), userResource.getChildNodesAsString());
        }
        JTableUtils.select(panel.getTable(), selection);
        panel.setNewRowSelectionEnabled(newRowSelection);
        panel.popDocumentationListeners();

        updateLabelPanelState();
    }

    /**
     * Collects generic label relations from the role type, using the element-label arcrole and the
     * resolving-and-ordering filter. Only relations whose target resolves through
     * getResourceAnchor to a user resource are kept. A null role type gives an empty list.
     */
    private List getGenericLabelRelations(RoleType roleType) {
        List relationLinkModelList = new ArrayList();

        if (roleType != null) {
            
            LinkModelList linkModelList = 
                LinkbaseUtils.getGenericLabelModels(
                    roleType,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING,
                    null,
                    "http://xbrl.org/arcrole/2008/element-label",
                    null, null);

            for (int i = 0, n = linkModelList.size(); i < n; i++) {
                com.belnonex.xml.xbrl.xwand.common.RelationLinkModel linkModel =
                    (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) linkModelList.get(i);
                Anchor anchorSub = linkModel.getChildRelationLink().getAnchor();
                anchorSub = LinkbaseUtils.getResourceAnchor(anchorSub);
                UserResource userResource = LinkbaseUtils.getUserResource(anchorSub);
                if (userResource != null) {
                    relationLinkModelList.add(linkModel);
                }
            }
        }

        return relationLinkModelList;
    }

    /**
     * 指定された行のロールタイプを取得する。
     * @param index 行位置
     * @return ロールタイプ
     */
    private RoleType getRoleTypeAt(int index) {
        // Returns null for a negative index, an index at or past the end of the list, or when no
        // schema is shown. Callers rely on this instead of checking bounds themselves.
        XMLSchema schema = schemaModel.getXMLSchema();
        if (schema != null && index >= 0) {
            RoleTypeList roleTypeList = schema.getRoleTypes();
            if (index < roleTypeList.size()) {
                return roleTypeList.get(index);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    private boolean selectRoleTypeByURI(String roleURI) {
        int row = indexOfRoleURI(roleURI);
        // The index must also fall inside the panel's row count. An already selected row is not
        // selected again, which avoids a repeated selection event. When the URI is not found, the
        // selection is cleared and false is returned.
        if (row >= 0 && row < roleTypeListEditPanel.getRowCount()) {
            if (roleTypeListEditPanel.getSelectedRow() != row) {
                roleTypeListEditPanel.select(row);
            }
            return true;
        } else {
            roleTypeListEditPanel.clearSelection();
            return false;
        }
    }

    /**
     * Returns the first role type with an equal role URI, so if a schema declares a URI twice the
     * first one wins. It returns -1 for a null URI, no shown schema, or no match.
     */
    private int indexOfRoleURI(String roleURI) {
        XMLSchema schema = schemaModel.getXMLSchema();
        if (schema != null && roleURI != null) {
            RoleTypeList roleTypeList = schema.getRoleTypes();
            for (int i = 0, size = roleTypeList.size(); i < size; i++) {
                RoleType roleType = (RoleType) roleTypeList.get(i);
                if (roleURI.equals(roleType.getRoleURI())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    protected void taxonomyChanged(TaxonomySetModel model) {
        // Both the shown and the pending schema are dropped, because they may belong to the
        // taxonomy that was replaced. The table is then emptied.
        schemaModel.setXMLSchema(null);
        pendingSchemaModel = null;
        refreshSchema(schemaModel);
    }

    protected void schemaUpdated(XMLSchemaModel schemaModel) {
        // Compares schema objects by identity. Updates to any schema other than the one shown are
        // ignored.
        if (schemaModel.getXMLSchema() == this.schemaModel.getXMLSchema()) {
            refreshSchema(schemaModel);
        }
    }

    /**
     * Reloads or clears the table from the given model, then refreshes the combo box list so the
     * role type counts shown by the renderer stay current.
     */
    private void refreshSchema(XMLSchemaModel schemaModel) {
        if (schemaModel.getXMLSchema() != null) {
            loadRoleTypes(schemaModel.getXMLSchema());
        } else {
            clearRoleTypeList();
        }

        documentSelectPanel.updateList();
    }

    protected void schemaSelectionChanged(XMLSchemaModel schemaModel) {
        XMLSchema newSchema = schemaModel.getXMLSchema();
        XMLSchema oldSchema = this.schemaModel.getXMLSchema();
        // The table is reloaded only when the schema actually changes. A non-null XBRL standard
        // schema is never loaded, and the current schema stays shown instead.
        if (newSchema != oldSchema
            && (newSchema == null || !XWandUtils.isXbrlStdXMLSchema(newSchema))) {
            this.schemaModel.setXMLSchema(schemaModel.getXMLSchema());
            refreshSchema(schemaModel);
            roleTypeListEditPanel.clearSelection();
        }

        // The combo box follows the new schema if it is a candidate. If that fires
        // itemStateChanged, the nested schemaSelectionChanged finds the schema already current and
        // does not reload again.
        if (newSchema != null && documentSelectPanel.containsDocumentCandidate(newSchema)) {
            documentSelectPanel.setSelectedDocument(newSchema);
        }
    }

    private boolean isPinned() {
        return pinButton.isSelected();
    }

    /**
     * Empties the table with listeners suspended, so no removal events reach this pane, and makes
     * it read-only.
     */
    private void clearRoleTypeList() {
        roleTypeListEditPanel.pushRoleTypeListeners();
        roleTypeListEditPanel.init();
        roleTypeListEditPanel.setEditable(false);
        roleTypeListEditPanel.popRoleTypeListeners();
        repaint();
    }

    private void loadRoleTypes(XMLSchema schema) {
        // Listeners are suspended and new-row selection is turned off during the rebuild. Both are
        // restored at the end, so the init and addRoleType calls do not come back as edit events.
        roleTypeListEditPanel.pushRoleTypeListeners();

        boolean newRowSelection = roleTypeListEditPanel.isNewRowSelectionEnabled();
        roleTypeListEditPanel.setNewRowSelectionEnabled(false);

        // The selected row index is kept across the rebuild and limited to the new size. For
        // example, with row 5 selected and 4 rows left after a removal, row 3 is selected. With no
        // rows left, nothing is selected.
        int row = table.getSelectedRow();
        roleTypeListEditPanel.init();
        RoleTypeList roleTypeList = schema.getRoleTypes();
        for (int i = 0; i < roleTypeList.size(); i++) {
            RoleType roleType = roleTypeList.get(i);
            Definition def = roleType.getDefinition();
            UsedOnList usedOns = roleType.getUsedOns();
            String id = roleType.getId();
            String roleURI = roleType.getRoleURI();
            // A missing definition element becomes a null definition cell. Each usedOn entry
            // becomes a QName, in the same order as in the schema.
            String definition = def != null ? def.getValue() : null;
            QName[] usedOnQNames = new QName[usedOns.size()];
            for (int j = 0; j < usedOns.size(); j++) {
                UsedOn usedOn = usedOns.get(j);
                usedOnQNames[j] = new QName(usedOn.getNamespaceURI(), usedOn.getLocalName());
            }

            roleTypeListEditPanel.addRoleType(
                id,
                roleURI,
                definition,
                usedOnQNames);
        }
        
        // The table is always made editable here. Callers that need the per-schema rule call
        // updateEditability afterwards.
        roleTypeListEditPanel.setEditable(true);
        
        if (row >= 0) {
            int rowCount = table.getRowCount();
            if (row < rowCount) {
                JTableUtils.select(table, row);
            } else if (rowCount > 0) {
                JTableUtils.select(table, rowCount - 1);
            }
        }

        roleTypeListEditPanel.setNewRowSelectionEnabled(newRowSelection);
        roleTypeListEditPanel.popRoleTypeListeners();
        repaint();
    }

    private void updateDocumentCandidates(TaxonomySet taxonomySet) {
        documentSelectPanel.removeAllDocumentCandidates();

        // XBRL standard schemas are never offered as candidates, which matches
        // schemaSelectionChanged refusing to load them.
        XBRLDocumentList schemaList = XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
        for (int i = 0; i < schemaList.size(); ++i) {
            XMLSchema xmlSchema = (XMLSchema) schemaList.get(i);
            documentSelectPanel.addDocumentCandidate(xmlSchema);
        }

        // The shown schema stays selected when it is still a candidate. With no schema shown, the
        // first candidate is chosen. If the shown schema is no longer a candidate, the combo box
        // keeps no selection and the table is left unchanged.
        if (schemaModel.getXMLSchema() != null) {
            XMLSchema schema = schemaModel.getXMLSchema();
            if (documentSelectPanel.containsDocumentCandidate(schema)) {
                documentSelectPanel.setSelectedDocument(schema);
                applySelectedDocument();
            }
        } else if (schemaList.size() > 0) {
            XMLSchema xmlSchema = (XMLSchema) schemaList.get(0);
            documentSelectPanel.setSelectedDocument(xmlSchema);
            applySelectedDocument();
        }
    }

    private void applySelectedDocument() {
        // With no selected document nothing happens. Otherwise the selected schema is shown and
        // editability is recomputed.
        XMLSchema xmlSchema = (XMLSchema) documentSelectPanel.getSelectedDocument();
        if (xmlSchema != null) {
            schemaSelectionChanged(new XMLSchemaModel(xmlSchema));
            updateEditability();
        }
    }

    /**
     * The pending model is cleared after use, so showing the pane again does not apply the same
     * selection a second time.
     */
    private void applyPendingSchemaModel() {
        if (pendingSchemaModel != null) {
            schemaSelectionChanged(pendingSchemaModel);
            updateEditability();
            pendingSchemaModel = null;
        }

    }

    /**
     * XSDにロールタイプを編集するコマンドを生成して返す。
     * @param target 編集対象　ID(1), RoleURI(2), Definition(3) or UsedOn(4)
     * @param row 行位置
     * @return RoleTypeEditCommand
     */
    private Command createEditCommand(int target, int row) {
        // Returns null, so no command is made, when no schema is shown, the row is negative or
        // past the end of the schema list, the value is unchanged, or the target is not one of the
        // four columns.
        XMLSchema schema = schemaModel.getXMLSchema();

        if (schema != null && row >= 0) {
            RoleTypeList roleTypeList = schema.getRoleTypes();

            if (row >= roleTypeList.size()) {
                return null;
            }

            RoleType roleType = roleTypeList.get(row);

            RoleTypeEditCommandBase subCommand = null;
            if (target == 1) {
                String oldId = roleType.getId();
                String newId = roleTypeListEditPanel.getId(row);
                if (!XWandUtils.s_equals2(newId, oldId)) {
                    subCommand =
                        new RoleTypeIdEditCommand(this, new RoleTypeModel(schema, roleType), newId);
                }
            } else if (target == 2) {
                String oldRoleURI = roleType.getRoleURI();
                String newRoleURI = roleTypeListEditPanel.getRoleURI(row);

                // A role URI change is refused, with an exception that changed reports before
                // rolling back, when the current URI is used in documents the editability rules
                // mark as not editable.
                if (!XWandUtils.s_equals2(newRoleURI, oldRoleURI)) {
                    // the current role URI must not be used in uneditable documents.
                    if (XWandUtils.isRoleUsedInUneditableDocuments(
                            schema.getOwnerTaxonomySet(),
                            oldRoleURI,
                            editability)) {
                        throw new TERuntimeException(
                            MessageCreator.createMessage("taxeditor.msg.roleNotEditable",
                                new Object[] { oldRoleURI }));
                    }

                    subCommand =
                        new RoleTypeRoleURIEditCommand(
                            this,
                            new RoleTypeModel(schema, roleType),
                            newRoleURI);
                }
            } else if (target == 3) {
                Definition def = roleType.getDefinition();
                String oldValue = def != null ? def.getValue() : null;
                // For the comparison an empty definition counts as null. For example, clearing a
                // cell whose schema definition is missing makes no command, while the command
                // itself still receives the panel's raw value.
                String newValue = roleTypeListEditPanel.getDefinition(row) != null
                            && roleTypeListEditPanel.getDefinition(row).length() <= 0 ?
                                   null : roleTypeListEditPanel.getDefinition(row);
                if (!XWandUtils.s_equals2(newValue, oldValue)) {
                    subCommand =
                        new RoleTypeDefinitionEditCommand(
                            this,
                            new RoleTypeModel(schema, roleType),
                            roleTypeListEditPanel.getDefinition(row));
                }
            } else if (target == 4) {
                UsedOnList usedOnList = roleType.getUsedOns();
                QName[] oldUsedOns = new QName[usedOnList.size()];
                for (int i = 0; i < usedOnList.size(); i++) {
                    UsedOn usedOn = usedOnList.get(i);
                    oldUsedOns[i] = new QName(usedOn.getNamespaceURI(), usedOn.getLocalName());
                }

                // The usedOn comparison uses QName arrays built from the schema's usedOn list in
                // stored order.
                if (!XWandUtils.s_equals(roleTypeListEditPanel.getUsedOns(row), oldUsedOns)) {
                    subCommand =
                        new RoleTypeUsedOnEditCommand(
                            this,
                            new RoleTypeModel(schema, roleType),
                            roleTypeListEditPanel.getUsedOns(row));
                }
            }
            return subCommand;
        }

        return null;
    }

    /**
     * XSDにロールタイプを追加するコマンドを生成して返す。
     * @param row 行位置
     * @return RoleTypeAddCommand
     */
    private Command createAddCommand(int row) {
        // Builds a new, detached role type from the panel row, with its id, role URI, an optional
        // definition and its usedOn entries. The command then inserts it into the schema.
        XMLSchema schema = schemaModel.getXMLSchema();

        if (schema != null && row >= 0) {
            RoleTypeList roleTypeList = schema.getRoleTypes();

            RoleType roleType = schema.createRoleType();
            RoleType insertBefore = null;
            roleType.setId(roleTypeListEditPanel.getId(row));

            // The role URI from the panel is passed to URIUtils.checkURI before it is set on the
            // new role type.
            URIUtils.checkURI(roleTypeListEditPanel.getRoleURI(row));
            roleType.setRoleURI(roleTypeListEditPanel.getRoleURI(row));

            Definition definition = schema.createDefinition();
            definition.setValue(roleTypeListEditPanel.getDefinition(row));
            // A definition element is attached only when its text is non-empty, so an empty cell
            // adds no definition element.
            if (definition.getValue() != null && definition.getValue().length() > 0) {
                roleType.setDefinition(definition);
            }

            QName[] usedOns = roleTypeListEditPanel.getUsedOns(row);
            for (int i = 0; i < usedOns.length; i++) {
                UsedOn usedOn = schema.createUsedOn(
                                            usedOns[i].getNamespaceURI(),
                                            usedOns[i].getLocalName());
                roleType.addUsedOn(usedOn);
            }

            // The new role type is inserted before the one currently at that row. For example,
            // with 3 role types, row 1 inserts before the second one, while row 3 leaves
            // insertBefore null in its RoleTypeModel.
            if (roleTypeList.size() > row) {
                insertBefore = roleTypeList.get(row);
            }

            XMLSchemaModel targetSchemaModel = new XMLSchemaModel(schema);

            return new RoleTypeAddCommand(
                this,
                targetSchemaModel,
                new RoleTypeModel(schema, roleType),
                new RoleTypeModel(schema, insertBefore));
        }

        return null;
    }

    /**
     * XSDからロールタイプを削除するコマンドを生成して返す。
     * @param row 行位置
     * @return RoleTypeRemoveCommand
     */
    private Command createRemoveCommand(int row) {
        XMLSchema schema = schemaModel.getXMLSchema();
        if (schema != null && row >= 0) {
            RoleTypeList roleTypeList = schema.getRoleTypes();

            RoleType roleType = roleTypeList.get(row);
            // When another schema reachable from this one defines the same role URI, the removal
            // becomes a change of owner schema to that duplicate. The role type then lives on
            // through the other definition instead of being deleted.
            RoleType duplicated = findDuplicateRoleType(roleType);
            RoleTypeModel targetRoleTypeModel = new RoleTypeModel(schema, roleType);

            if (duplicated != null) {
                try {
                    OwnerXMLSchemaOfRoleTypeChangeCommand changeCommand =
                        new OwnerXMLSchemaOfRoleTypeChangeCommand(this, targetRoleTypeModel, duplicated.getOwnerXMLSchema(), editability);
                    // If documents referring to the role cannot be edited, the user is told which
                    // one and null is returned, so that row is not removed at all.
                    if (changeCommand.isRefEditable()) {
                        return changeCommand;
                    } else {
                        showUneditableRefsMessage(changeCommand.getUneditableRefs());
                        return null;
                    }
                } catch (XBRLProcessorException e1) {
                }
            }

            return new RoleTypeRemoveCommand(this, schemaModel, targetRoleTypeModel);
        }
        return null;
    }

    /**
     * Looks up all role types in the taxonomy set with the same role URI and returns the first
     * one, other than this one, whose owner schema is among this schema's descendant-and-self
     * schemas. Returns null for a null URI or when there is no such match.
     */
    private RoleType findDuplicateRoleType(RoleType roleType) {
        String roleURI = roleType.getRoleURI();

        if (roleURI != null) {
            XMLSchema schema = roleType.getOwnerXMLSchema(); // remove対象を包含するスキーマ
            TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
            RoleTypeList duplicatedList = taxonomySet.getRoleTypesByRoleURI(roleURI);

            for (int i = 0, size = duplicatedList.size(); i < size; i++) {
                RoleType ref = duplicatedList.get(i);
                if (ref == roleType) {
                    continue;
                }

                if (schema.getDescendantAndSelfSchemas().contains(ref.getOwnerXMLSchema())) {
                    return ref;
                }
            }
        }

        return null;
    }
    
    /**
     * Called by the label table through the editability resolver. The row index is taken as a
     * position in getGenericLabelRelations for the selected role type, and that relation's link
     * information is checked against the editability rules. Rows out of range, no selection, or
     * unavailable support give false.
     */
    public boolean isCellEditable(int row, int column) {
        RoleType roleType = selectedRoleType;

        if (roleType != null && labelEditSupport.isAvailable()) {

            List relationLinkModelList = getGenericLabelRelations(roleType);

            if (row >= 0 && row < relationLinkModelList.size()) {
                com.belnonex.xml.xbrl.xwand.common.RelationLinkModel relationLinkModel =
                    (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) relationLinkModelList
                    .get(row);

                return editability.isEditable(relationLinkModel.getLinkInformation());
            }
        }

        return false;
    }
    
    // Documentationイベントを受け取るメソッド。
    // インターフェースXSDocumentationListenerを実装。
    public void started(XSDocumentationEvent e) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(
            this,
            MessageCreator.createMessage("taxeditor.command.editGnl"));
        // A label batch stops at the first failing command, unlike the role type batch, which sets
        // no such option.
        command.setAbortWhenErrorOccurred(true);
        documentationCommandStack.push(command);
    }

    public void ended(XSDocumentationEvent e) {
        // Must match an earlier documentation started call. The batch is run, and any failure is
        // shown in a dialog.
        DefaultSequenceCommand command = (DefaultSequenceCommand) documentationCommandStack.pop();

        try {
            Command executingCommand = null;
            if (command.getCommandCount() == 1) {
                executingCommand = command.getCommand(0);
            } else {
                executingCommand = command;
            }
            executeCommand(executingCommand);
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(
                getComponent(), ex.getMessage(), 0);
        }

        // The label list is always rebuilt from the model afterwards, so it shows what was
        // actually stored even after a failure.
        refreshLabelDocumentation(selectedRoleType);
    }

    public synchronized void changed(XSDocumentationEvent e) {
        if (selectedRoleType != null && !documentationChangeInProgress) {
            // The role type is read into a local at entry. The final refresh then uses that role
            // type even if the selection changes while the command runs.
            RoleType roleType = selectedRoleType;
            try {
                documentationChangeInProgress = true;

                List genericLabelModelList = getGenericLabelRelations(roleType);

                // labelEditSupport compares the event with the current relations and returns null
                // when nothing needs to change. A command it does return joins the open batch if
                // there is one, and otherwise runs immediately.
                Command subCommand = labelEditSupport.getChanged(
                    this,
                    e,
                    new RoleType[] { roleType },
                    genericLabelModelList);
                if (subCommand != null) {
                    if (documentationCommandStack.size() > 0) {
                        ((DefaultSequenceCommand) documentationCommandStack.get(
                            documentationCommandStack.size() - 1)).addCommand(subCommand);
                    } else {
                        executeCommand(subCommand);
                    }
                }
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(
                    getComponent(), ex.getMessage(), 0);
            } finally {
                documentationChangeInProgress = false;
            }
            refreshLabelDocumentation(roleType);
        }
    }

    public synchronized boolean added(XSDocumentationEvent e) {
        // Returns true without doing anything when no role type is selected or another
        // documentation callback is running. It returns false only when building or running the
        // add command throws.
        boolean result = true;

        if (selectedRoleType != null && !documentationChangeInProgress) {
            RoleType roleType = selectedRoleType;
            try {
                documentationChangeInProgress = true;

                List genericLabelModelList = getGenericLabelRelations(roleType);

                Command command = labelEditSupport.getAdded(
                    this,
                    e,
                    new RoleType[] { roleType },
                    genericLabelModelList);
                if (command != null) {
                    executeCommand(command);
                }
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(
                    getComponent(), ex.getMessage(), 0);
                result = false;
            } finally {
                documentationChangeInProgress = false;
            }
            refreshLabelDocumentation(roleType);
        }

        return result;
    }

    public synchronized void removed(XSDocumentationEvent e) {
        // Same guard and refresh as the other documentation callbacks. The removal command runs
        // immediately and never joins an open batch.
        if (selectedRoleType != null && !documentationChangeInProgress) {
            RoleType roleType = selectedRoleType;
            try {
                documentationChangeInProgress = true;
                
                List genericLabelModelList = getGenericLabelRelations(roleType);

                Command command = labelEditSupport.getRemoved(
                    this,
                    e,
                    new RoleType[] { roleType },
                    genericLabelModelList);
                if (command != null) {
                    executeCommand(command);
                }
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(
                    getComponent(), ex.getMessage(), 0);
            } finally {
                documentationChangeInProgress = false;
            }
            refreshLabelDocumentation(roleType);
        }
    }

    private void showUneditableRefsMessage(XBRLDocument[] refs) {
        // Only the last path segment of the first document's system id goes into the message, so
        // refs must hold at least one document.
        Object[] args = {URIUtils.getLastPath(refs[0].getSystemId())};
        MessageDialog.showMessageDialog(
            getComponent(),
            MessageCreator.createMessage("taxeditor.msg.refDocNotEditable", args),
            0);
    }

    /**
     * Every command this pane builds runs through CommandUtils on the parent editor. Exceptions
     * reach the callers above, which turn them into dialogs.
     */
    protected boolean executeCommand(Command command)
        throws CommandExecutionException, UnpermittedCommandException {
        return CommandUtils.executeCommand(getParent(), command);
    }

    /**
     * Sends the editor view to the table panel, the combo box renderer and the label support
     * together, so all three show the same view.
     */
    private void applyEditorView(EditorView view) {
        roleTypeListEditPanel.setEditorView(view);
        documentRenderer.setEditorView(view);
        labelEditSupport.setEditorView(view);
    }

    private class MyDragGestureListener implements DragGestureListener {
        private DragSourceListener sourceListener;

        public MyDragGestureListener(DragSourceListener listener) {
            this.sourceListener = listener;
        }

        /**
         * Drags start only from the table while a schema is shown and rows are selected. If any
         * selected row lies past the end of the schema's list, the drag is abandoned entirely.
         * Otherwise the role types move as a RoleTypeTransferable with the default move cursor.
         */
        public void dragGestureRecognized(DragGestureEvent e) {
            Component component = e.getComponent();
            XMLSchema roleSchema = schemaModel.getXMLSchema();
            int[] rows = roleTypeListEditPanel.getSelectedRows();
            if (component == table && roleSchema != null && rows.length > 0) {
                RoleTypeList roleTypeList = roleSchema.getRoleTypes();
                RoleType[] roleTypes = new RoleType[rows.length];
                for (int i = 0; i < roleTypes.length; i++) {
                    int row = rows[i];
                    if (row >= roleTypeList.size()) {
                        return;
                    }
                    roleTypes[i] = roleTypeList.get(row);
                }
                Transferable t = new RoleTypeTransferable(roleTypes);
                e.getDragSource().startDrag(e, DragSource.DefaultMoveDrop, t, sourceListener);
            }
        }
    }

    /**
     * 参照Xsdの選択パネルに表示されるコンボボックスのRendererクラス。
     */
    private class XBRLDocumentComboBoxRendererEx extends XBRLDocumentComboBoxRenderer {
        /**
         * Adds the schema's role type count to the text set by the base renderer. For example, a
         * schema with three role types is shown as its name followed by " (3)". Values that are
         * not schemas, or entries without text, are left unchanged.
         */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            String text = getText();
            if (text != null && value instanceof XMLSchema) {
                int size = ((XMLSchema) value).getRoleTypes().size();
                setText(text + " (" + size + ")");
            }

            return this;
        }
    }
    
    /**
     * The static accessors below give the anonymous listeners and inner classes access to the
     * pane's fields and helpers.
     */
    static void onComponentShown(RoleTypeListEditorPane editor) {
        editor.applyPendingSchemaModel();
    }
    
    static XMLSchemaModel getSchemaModel(RoleTypeListEditorPane editor) {
        return editor.schemaModel;
    }
    
    static RoleTypeListEditPanel getRoleTypeListEditPanel(RoleTypeListEditorPane editor) {
        return editor.roleTypeListEditPanel;
    }
    
    static JTable getTable2(RoleTypeListEditorPane editor) {
        return editor.table;
    }
    
    static SearchBoxPanel getSearchBoxPanel(RoleTypeListEditorPane editor) {
        return editor.searchBoxPanel;
    }

    static RoleType getRoleTypeAt(RoleTypeListEditorPane editor, int index) {
        return editor.getRoleTypeAt(index);
    }
    
    private class RoleTypeListTableTransferHandlerEx extends RoleTypeListTableTransferHandler {
        /**
         * Exports two forms at once: the base handler's table data and the role types of the
         * selected rows. A row with no schema role type gives a null entry in the array.
         */
        protected Transferable createTransferable(JComponent component) {
            int[] rows = getRoleTypeListEditPanel(RoleTypeListEditorPane.this).getSelectedRows();
            RoleType[] roleTypes = new RoleType[rows.length];
            for (int i = 0; i < rows.length; i++) {
                roleTypes[i] = getRoleTypeAt(RoleTypeListEditorPane.this, rows[i]);
            }

            List list = new ArrayList();
            list.add(super.createTransferable(component));
            list.add(new RoleTypeTransferable(roleTypes));

            return new UnionTransferable(list);
        }

        public boolean importData(JComponent component, Transferable t) {
            // Prefers the object sheet flavor and falls back to plain text parsed as tab-separated
            // values. If neither flavor is present, objectSheet stays null and the method returns
            // true without changing anything.
            if (!canImport(component, t.getTransferDataFlavors())) {
                return false;
            }

            ObjectSheet objectSheet = null;
            if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
                try {
                    objectSheet =
                            (ObjectSheet) t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                try {
                    String str = (String) t.getTransferData(DataFlavor.stringFlavor);
                    Sheet sheet = SheetParser.parseTSV(str);
                    objectSheet = new ObjectSheetAdaptor(sheet);
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            if (objectSheet != null) {
                JTable tbl = (JTable) component;
                // The table model is a TableSorter wrapping a RoleTypeTableModel. Rows are mapped
                // from view to model indexes, while column indexes are used as they are.
                TableSorter sorter = (TableSorter) tbl.getModel();
                RoleTypeTableModel tableModel = (RoleTypeTableModel) sorter.getTableModel();

                int rows = objectSheet.getRowCount();
                int cols = objectSheet.getColumnCount();

                int[] selRows = tbl.getSelectedRows();
                int[] selCols = tbl.getSelectedColumns();

                int[] modelIndexes = null; // 選択行のViewインデックスに対応するModelインデックスを保持

                try {
                    // Edits are bracketed by dispatchStarted and dispatchEnded. The finally block
                    // dispatches the end even when setValueAt throws.
                    tableModel.dispatchStarted(selRows);
                    // 表の中の一つのセルだけが選択されている場合
                    if (selRows.length == 1 && selCols.length == 1) {
                        // ObjectSheet full paste
                        modelIndexes = new int[rows];

                        // With a single selected cell, the whole sheet is pasted starting at that
                        // cell. For example, a 3 by 2 sheet at view row 2 and column 1 fills view
                        // rows 2 to 4 and columns 1 and 2. Rows past the table end get -1, and
                        // cells outside the model or not editable are skipped.
                        for (int i = 0; i < rows; i++) {
                            int selRow = selRows[0] + i;
                            if (selRow < sorter.getRowCount()) {
                                modelIndexes[i] = sorter.modelIndex(selRow);
                            } else {
                                modelIndexes[i] = -1;
                            }
                        }

                        for (int i = 0; i < modelIndexes.length; i++) {
                            int row = modelIndexes[i];
                            for (int j = 0; j < cols; j++) {
                                int col = selCols[0] + j;
                                if (row >= 0
                                        && row < tableModel.getRowCount()
                                        && col >= 0
                                        && col < tableModel.getColumnCount()
                                        && tableModel.isCellEditable(row, col)) {
                                    tableModel.setValueAt(objectSheet.getValue(i, j), row, col);
                                }
                            }
                        }
                    } else {
                        // selection-driven paste

                        modelIndexes = new int[selRows.length];

                        for (int i = 0; i < selRows.length; i++) {
                            int selRow = selRows[i];
                            if (selRow < sorter.getRowCount()) {
                                modelIndexes[i] = sorter.modelIndex(selRow);
                            } else {
                                modelIndexes[i] = -1;
                            }
                        }

                        // With a larger selection, the sheet is repeated across the selected cells
                        // by modulo. For example, a 1 by 1 sheet fills every selected cell with
                        // its value, and a 2-row sheet over 5 selected rows uses sheet rows 0, 1,
                        // 0, 1, 0.
                        for (int i = 0; i < modelIndexes.length; i++) {
                            int row = i % rows;
                            int modelRow = modelIndexes[i];
                            for (int j = 0, n = selCols.length; j < n; j++) {
                                int col = j % cols;
                                int selCol = selCols[j];
                                if (modelRow >= 0
                                        && modelRow < tableModel.getRowCount()
                                        && selCol >= 0
                                        && selCol < tableModel.getColumnCount()
                                        && tableModel.isCellEditable(modelRow, selCol)) {
                                    tableModel.setValueAt(objectSheet.getValue(row, col), modelRow, selCol);
                                }
                            }
                        }
                    }
                } finally {
                    tableModel.dispatchEnded(selRows);
                }

                // Each model row that could have been written is marked updated, so the table
                // redraws the pasted values.
                for (int i = 0; i < modelIndexes.length; i++) {
                    int row = modelIndexes[i];
                    if (row >= 0 && row < tableModel.getRowCount()) {
                        tableModel.fireTableRowsUpdated(row, row);
                    }
                }
            }

            return true;
        }

        /**
         * Import is allowed when the flavor is supported and at least one selected cell is in
         * range and editable according to the table's own model.
         */
        public boolean canImport(JComponent component, DataFlavor[] flavors) {
            if (!supportsFlavor(flavors)) {
                return false;
            }

            JTable tbl = (JTable) component;
            TableModel model = tbl.getModel();

            int[] rows = tbl.getSelectedRows();
            int[] cols = tbl.getSelectedColumns();

            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < cols.length; j++) {
                    if (rows[i] < model.getRowCount()
                            && cols[j] < model.getColumnCount()
                            && model.isCellEditable(rows[i], cols[j])) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Accepts the object sheet flavor or plain strings, which are the two forms importData can
         * read.
         */
        private boolean supportsFlavor(DataFlavor[] flavors) {
            for (int i = 0; i < flavors.length; i++) {
                if (ObjectSheetTransferable.FLAVOR_OBJECT_SHEET.equals(flavors[i])) {
                    return true;
                } else if (DataFlavor.stringFlavor.equals(flavors[i])) {
                    return true;
                }
            }
            return false;
        }
    }
    
    protected class TableCopySupport extends CutAndPasteSupport
                                     implements CutAndPasteHandler {

        /**
         * Popup-only copy and paste for the role type table. The handler is this object itself,
         * and keyboard shortcuts are turned off.
         */
        public TableCopySupport(JPopupMenu popupMenu) {
            super(getTable2(RoleTypeListEditorPane.this), popupMenu);

            setCutAndPasteHandler(this);
            setKeyEnabled(false);
        }

        /**
         * Copy is offered only while a table row is selected.
         */
        public boolean canCopy() {
            if (getRoleTypeListEditPanel(RoleTypeListEditorPane.this) == null) {
                return false;
            }
            return (getRoleTypeListEditPanel(RoleTypeListEditorPane.this).getSelectedRow() == -1 ? false : true);
        }

        public boolean canCut() {
            return false;
        }

        /**
         * Paste is offered only when the clipboard holds something the table's transfer handler
         * would import into the current selection.
         */
        public boolean canPaste() {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable t = clipboard.getContents(null);
            if (t == null) {
                return false;
            }
            boolean canImport = getTable2(RoleTypeListEditorPane.this).getTransferHandler().
                                    canImport(getTable2(RoleTypeListEditorPane.this), t.getTransferDataFlavors());
            return canImport;
        }

        /**
         * Exports the selection through the table's transfer handler. An Error thrown during
         * export is passed to TEUtils.processError instead of propagating.
         */
        public void copy() {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            try {
                getTable2(RoleTypeListEditorPane.this).getTransferHandler().exportToClipboard(
                        getTable2(RoleTypeListEditorPane.this),
                        clipboard,
                        DnDConstants.ACTION_COPY);
            } catch (Error e) {
                TEUtils.processError(RoleTypeListEditorPane.this.getComponent(), e);
            }
        }

        public void cut() {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            try {
                getTable2(RoleTypeListEditorPane.this).getTransferHandler().exportToClipboard(
                        getTable2(RoleTypeListEditorPane.this),
                        clipboard,
                        DnDConstants.ACTION_MOVE);
            } catch (Error e) {
                TEUtils.processError(RoleTypeListEditorPane.this.getComponent(), e);
            }
        }

        /**
         * Pastes through the same importData path as drag and drop. An empty clipboard does
         * nothing.
         */
        public void paste() {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable t = clipboard.getContents(null);
            if (t == null) {
                return;
            }
            getTable2(RoleTypeListEditorPane.this).getTransferHandler().importData(
                getTable2(RoleTypeListEditorPane.this),
                t);
        }

        /**
         * Right-clicking a cell outside the current selection first selects that cell. Clicking
         * inside the selection, or outside the table, keeps the selection, so copy and paste act
         * on what the user had already chosen.
         */
        protected void showPopupMenu(MouseEvent e) {
            int row = getTable2(RoleTypeListEditorPane.this).rowAtPoint(e.getPoint());
            int col = getTable2(RoleTypeListEditorPane.this).columnAtPoint(e.getPoint());

            if (row < 0
                || row >= getTable2(RoleTypeListEditorPane.this).getRowCount()
                || col < 0
                || col >= getTable2(RoleTypeListEditorPane.this).getColumnCount()
                || (getTable2(RoleTypeListEditorPane.this).isRowSelected(row)
                    && getTable2(RoleTypeListEditorPane.this).isColumnSelected(col))) {
                // 選択領域内またはリストの外は何もしない。
            } else {
                JTableUtils.select(getTable2(RoleTypeListEditorPane.this),
                    row,
                    col);
            }
            super.showPopupMenu(e);
        }
    }
}
