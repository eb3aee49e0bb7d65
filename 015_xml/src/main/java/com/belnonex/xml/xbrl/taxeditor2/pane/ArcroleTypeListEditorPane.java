/*
 * Shows the arcroleType definitions of one chosen XML schema in an editable table, turns each
 * table add, edit and remove into a command run through the parent editor, and edits the
 * generic-label documentation of the selected arcroleType in a lower panel. Editor selection and
 * model events come in through modelSelectionChanged and eventOccurred, pick or reload the shown
 * schema, and rebuild the table with its listeners muted. Table events arrive as started, then
 * changed, added or removed, then ended; the commands stack collects changes into one batch
 * between started and ended. Documentation events follow the same pattern on their own stack,
 * guarded by a busy flag. init must run after the parent editor is set, because component and
 * model setup read it.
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
import com.belnonex.xml.xbrl.swing.xwand.event.ArcroleTypeEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcroleTypeListener;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.model.ArcroleTypeTableModel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ArcroleTypeListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLDocumentComboBoxRenderer;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.RoleTypeListTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeArcroleURIEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeCyclesAllowedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeDefinitionEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeEditCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcroleTypeUsedOnEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerXMLSchemaOfArcroleTypeChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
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
import com.belnonex.xml.xbrl.taxeditor2.transfer.ArcroleTypeTransferable;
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
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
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
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

/**
 * ArcroleType list編集画面。
 * 
 */
public class ArcroleTypeListEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ArcroleTypeListener, ItemListener, XSDocumentationListener, GenericLabelTableModel.TaxonomyEditabilityResolver {

	/** 画面ID。 */
	public static final String ID = "pane.arcroletypelist.edit";

	static {
		// Registers the resource bundle once, at class load, so every createMessage key used below
		// resolves before any pane is built.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Root component returned by getComponent; the document selector sits north, the arcroleType
	 * table in the centre and the documentation panel south.
	 */
	private JPanel mainPanel;
	/**
	 * When pressed, schema selections made elsewhere in the editor are ignored (see isPinned and
	 * modelSelectionChanged).
	 */
	private JToggleButton pinToggle;
	private XBRLDocumentSelectPanel documentSelector;
	private SearchBoxPanel searchBox;
	private ArcroleTypeListEditPanel arcroleTypeListPanel;
	private GenericLabelPanel genericLabelPanel;
	private GenericLabelEditSupport genericLabelSupport;
	private JTable arcroleTable;
	/**
	 * Kept as a field so applyEditorView can pass view settings to the combo renderer as well as
	 * to the table.
	 */
	private XBRLDocumentComboBoxRendererEx documentRenderer;
	/**
	 * The schema currently on display. It is created once in initModels and then changed through
	 * setXMLSchema, never replaced, so every command builder and row lookup reads the same object.
	 */
	private XMLSchemaModel schemaModel;
	/**
	 * Schema selection that arrived while the pane was hidden; applyPendingSchema applies it on
	 * componentShown and then clears it. Only the latest one is kept.
	 */
	private XMLSchemaModel pendingSchemaModel;
	/**
	 * The arcroleType under the table's selected row, as set by tableSelectionChanged; it drives
	 * the documentation panel, isCellEditable and the documentation listeners.
	 */
	private ArcroleType selectedArcroleType;
	/**
	 * Decides per schema and per link whether editing is allowed; it is replaced on
	 * TAXONOMY_EDITABILITY_CHANGED events.
	 */
	private TaxonomyEditability taxonomyEditability;

	/**
	 * Open DefaultSequenceCommand batches, pushed by started(ArcroleTypeEvent) and popped by
	 * ended; changed appends to the top one while any is open.
	 */
	private Stack arcroleCommands = new Stack();
	/**
	 * Same batching stack for documentation edits, driven by the XSDocumentation started and ended
	 * callbacks.
	 */
	private Stack documentationCommands = new Stack();
	/**
	 * Set while a documentation command is being built and run, so nested documentation events
	 * raised meanwhile are dropped rather than turned into more commands.
	 */
	private boolean documentationBusy = false;

	/**
	 * ArcroleType list編集画面を作成します。
	 */
	public ArcroleTypeListEditorPane() {
	}

	public String getId() {
		return ID;
	}

	/**
	 * Returns a fresh pane with no components; the framework must still call init on it.
	 */
	public EditorCore newInstance() {
		return new ArcroleTypeListEditorPane();
	}
	
	/**
	 * Repaints only the arcroleType list panel, not the selector or documentation panel.
	 */
	public void repaint() {
		arcroleTypeListPanel.repaint();
	}

	/**
	 * The order matters: the drag source needs the table built by initComponents, initModels needs
	 * the search box, label support and list panel, and listeners are attached only once models
	 * exist so early events find a valid schemaModel.
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.arcroleTypeListEditorTitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.arcroleTypeList"));
		initComponents();
		initDragSource();
		initModels();
		registerListeners();
		initPopupMenu();
	}
	
	private void initComponents() {
		// The owning frame is taken from the parent editor's component and handed to the panels
		// for their dialogs, so getParent must already be set.
		Frame communicatingFrame = SwingUtils.getFrameAncestor(getParent().getComponent());
		
		mainPanel = new JPanel(new BorderLayout());

		pinToggle = new JToggleButton(Icons.PIN_ICON);
		pinToggle.setPreferredSize(new Dimension(20, 20));
		pinToggle.setToolTipText(MessageCreator.createMessage("taxeditor.button.fixSelection"));

		documentRenderer = new XBRLDocumentComboBoxRendererEx();
		documentSelector = new XBRLDocumentSelectPanel(documentRenderer);
		// Combo selection changes reach itemStateChanged, which loads the chosen schema.
		documentSelector.addItemListener(this);

		arcroleTypeListPanel = new ArcroleTypeListEditPanel(communicatingFrame);

		// usedOn choices offered in the table: the six standard linkbase arc elements plus the
		// generic arc element.
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "presentationArc"));
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "calculationArc"));
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "definitionArc"));
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "labelArc"));
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "referenceArc"));
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "footnoteArc"));
		arcroleTypeListPanel.addUsedOnCandidate(new QName("http://xbrl.org/2008/generic", "arc"));

		// This pane receives the panel's started, changed, added, removed and ended events and
		// converts them into commands.
		arcroleTypeListPanel.addArcroleTypeListener(this);

		arcroleTable = arcroleTypeListPanel.getTable();
		// The subclass adds arcroleType objects to copied data and handles sheet or tab-separated
		// pastes into cells.
		arcroleTable.setTransferHandler(new ArcroleTypeListTableTransferHandlerEx());
		// Column selection lets a paste target one cell or a block of cells; canImport and
		// importData read the selected columns.
		arcroleTable.setColumnSelectionAllowed(true);

		TableCellFinder finder = new TableCellFinder(arcroleTable, null);
		searchBox = new SearchBoxPanel(finder);

		JPanel documentSelectorPanel = new JPanel(new BorderLayout());
		documentSelectorPanel.add(documentSelector, BorderLayout.CENTER);

		// The pin button is added only when the consortium flag is set; otherwise it is never
		// shown, cannot be pressed, and isPinned stays false.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			documentSelectorPanel.add(pinToggle, BorderLayout.WEST);
		}

		genericLabelPanel = new GenericLabelPanel(communicatingFrame);
		GenericLabelListEditPanel glPanel = genericLabelPanel.getPanel();
		// Fixes the preferred height of the documentation list at 100 pixels and keeps its
		// computed width.
		glPanel.setPreferredSize(
			new Dimension((int)glPanel.getPreferredSize().getWidth(), 100));
		genericLabelSupport = new GenericLabelEditSupport(glPanel);
		// The documentation table asks this pane's isCellEditable whether each documentation row
		// may be edited.
		glPanel.setTaxonomyEditabilityResolver(this);

		documentSelectorPanel.add(searchBox, BorderLayout.EAST);

		mainPanel.add(documentSelectorPanel, BorderLayout.NORTH);
		mainPanel.add(arcroleTypeListPanel, BorderLayout.CENTER);
		mainPanel.add(genericLabelPanel, BorderLayout.SOUTH);
		
		// Hidden until updateGenericLabelVisibility finds both generic schemas in the loaded
		// taxonomy.
		setGenericLabelVisible(false);
	}

	/**
	 * Recognizes drag gestures on the table for copy or move; MyDragGestureListener builds the
	 * transferable and the shared listener changes the cursor.
	 */
	private void initDragSource() {
		CursorDragSourceListener sourceListener = new CursorDragSourceListener();
		MyDragGestureListener listener = new MyDragGestureListener(sourceListener);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(arcroleTable, DnDConstants.ACTION_COPY_OR_MOVE, listener);
	}

	private void initModels() {
		Editor editor = getParent();

		// Falls back to a default EditorView when the editor has none registered.
		EditorView editorView = TEUtils.getEditorView(editor);
		if (editorView == null) {
			editorView = new EditorView();
		}
		applyEditorView(editorView);
		
		TaxonomyEditabilityModel model = ((TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE));
		// Without an editability model a default TaxonomyEditability is used; later
		// TAXONOMY_EDITABILITY_CHANGED events replace it.
		taxonomyEditability = model != null
			? model.getTaxonomyEditability() : new TaxonomyEditability();

		// Starts with no schema, so the row lookups and command builders return null until a
		// schema is selected.
		schemaModel = new XMLSchemaModel();

		// Initial regular-expression search setting; FindOptionModel events update it afterwards.
		searchBox.getFinder().getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(editor));

		UserRelationLinkOperator linkOperator;
		// The link operator is shared through an editor property: the first pane to get here
		// creates it, attaches any auto-complete manager and stores it, and later panes reuse the
		// stored one.
		if (editor.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
			linkOperator = (UserRelationLinkOperator) editor.getProperty(LinkOperator.TYPE_UNSPECIFIED);
		}
		else {
			linkOperator = (UserRelationLinkOperator) LinkOperatorImpl.createLinkOperator(this, (short) 0);

			if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				linkOperator.setAutoCompleteManager(((AutoCompleteManagerModel)
					editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
			}

			editor.setProperty(LinkOperator.TYPE_UNSPECIFIED, linkOperator);
		}
		// The documentation support builds its generic-label commands through this operator.
		genericLabelSupport.setOperator(linkOperator);
	}

	private void registerListeners() {
		Editor editor = getParent();
		
		// Selections go to modelSelectionChanged and model changes to eventOccurred.
		editor.getModelSelectionManager().addModelSelectionListener(this);
		editor.getModelEventManager().addModelEventListener(this);

		// Selections that arrived while the pane was hidden are stored as pending and applied here
		// when it becomes visible.
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				ArcroleTypeListEditorPane.onComponentShown(ArcroleTypeListEditorPane.this);
			}
		});

		// Both row and column selection changes call tableSelectionChanged; it acts only when the
		// arcroleType under the selected row changes, so a column-only change does nothing more
		// than re-read the row.
		ListSelectionListener rowSelectionListener =
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					tableSelectionChanged();
				}
			};

		TableColumnModelListener columnSelectionListener =
			new TableColumnModelListener() {
				public void columnSelectionChanged(ListSelectionEvent e) {
					tableSelectionChanged();
				}
				public void columnAdded(TableColumnModelEvent e) {}
				public void columnMoved(TableColumnModelEvent e) {}
				public void columnRemoved(TableColumnModelEvent e) {}
				public void columnMarginChanged(ChangeEvent e) {}
			};

		arcroleTable.getSelectionModel().addListSelectionListener(rowSelectionListener);
		arcroleTable.getColumnModel().addColumnModelListener(columnSelectionListener);

		// Ctrl+F with no other modifier opens the search dialog; any other key combination is
		// passed over.
		arcroleTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShiftDown()) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_F:
							getSearchBox(ArcroleTypeListEditorPane.this).openDialog();
							break;
						default:
							break;
					}
				}
			}
		});
		
		genericLabelPanel.getPanel().addDocumentationListener(this);
	}
	
	private void initPopupMenu() {
		// The copy, cut and paste items are appended after a separator, and only when the panel
		// supplies a popup menu.
		JPopupMenu popupMenu = arcroleTypeListPanel.getPopupMenu();
		if (popupMenu != null) {
			popupMenu.addSeparator();
			new TableCopySupport(popupMenu);
		}
	}


	// ArcroleTypeListener

	public void started(ArcroleTypeEvent evt) {
		// Opens a batch; commands from changed events that arrive before the matching ended are
		// appended to it instead of being run at once.
		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.editArcroleTypes"));

		arcroleCommands.push(sequence);
	}

	/**
	 * Pops the batch opened by started and runs it, unwrapping a single command so it runs on its
	 * own. An empty batch is passed on as the empty sequence. On failure the message is shown and
	 * the table is reloaded from schemaModel so the rows match the real model again.
	 */
	public void ended(ArcroleTypeEvent evt) {
		DefaultSequenceCommand compositeCommand =
			(DefaultSequenceCommand) arcroleCommands.pop();

		try {
			Command command = (compositeCommand.getCommandCount() == 1)	?
				compositeCommand.getCommand(0) : compositeCommand;

			executeCommand(command);
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				0);
			updateFromSchemaModel(schemaModel);
		}
	}

	/**
	 * Builds one edit command per affected row for the edited column; rows whose value did not
	 * change give null and are skipped. For example, rows {0, 2} in column 2 where only row 2
	 * changed yield one command, which is unwrapped. Inside an open batch it is appended,
	 * otherwise it runs now; on error the panel rolls back its cell values.
	 */
	public void changed(ArcroleTypeEvent evt) {
		int column = evt.getTarget();
		DefaultSequenceCommand compositeCommand =
			new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.editArcroleTypes"));

		try {
			int[] rows = evt.getRows();
			for (int i = 0; i < rows.length; i++) {
				Command command = createEditCommand(column, rows[i]);
				if (command != null) {
					compositeCommand.addCommand(command);
				}
			}

			Command command = (compositeCommand.getCommandCount() == 1)	?
				compositeCommand.getCommand(0) : compositeCommand;

			if (arcroleCommands.size() > 0) {
				DefaultSequenceCommand sequence =
					(DefaultSequenceCommand) arcroleCommands.get(arcroleCommands.size() - 1);
				sequence.addCommand(command);
			}
			else {
				executeCommand(command);
			}
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				0);
			this.arcroleTypeListPanel.rollBack();
		}
   }

	/**
	 * Builds an add command for each new row and runs them as one sequence, or alone when there is
	 * only one. The table is always reloaded afterwards, and the return value is false only when
	 * building or running threw.
	 */
	public boolean added(ArcroleTypeEvent evt) {
		boolean added = true;
		DefaultSequenceCommand compositeCommand =
			new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.addArcroleTypes"));

		try {
			int[] rows = evt.getRows();
			for (int i = 0; i < rows.length; i++) {
				Command command = createAddCommand(rows[i]);
				if (command != null) {
					compositeCommand.addCommand(command);
				}
			}

			if (compositeCommand.getCommandCount() == 1) {
				executeCommand(compositeCommand.getCommand(0));
			}
			else {
				executeCommand(compositeCommand);
			}
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				0);
			added = false;
		}

		updateFromSchemaModel(schemaModel);
		return added;
	}

	/**
	 * Builds remove or owner-change commands per row; rows giving null, such as owner changes
	 * blocked by uneditable references, are dropped. The table is reloaded whether or not
	 * execution succeeded.
	 */
	public void removed(ArcroleTypeEvent evt) {
		DefaultSequenceCommand compositeCommand = new DefaultSequenceCommand(this,
			MessageCreator.createMessage("taxeditor.command.removeArcroleTypes"));

		try {
			int[] rows = evt.getRows();
			for (int i = 0; i < rows.length; i++) {
				Command command = createRemoveCommand(rows[i]);
				if (command != null) {
					compositeCommand.addCommand(command);
				}
			}

			if (compositeCommand.getCommandCount() == 1) {
				executeCommand(compositeCommand.getCommand(0));
			}
			else {
				executeCommand(compositeCommand);
			}
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				0);
		}

		updateFromSchemaModel(schemaModel);
	}

	// ItemListener
	
	public void itemStateChanged(ItemEvent e) {
		// A combo change fires both a deselect and a select event; only the selection is acted on,
		// so the schema loads once.
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		
		selectCurrentDocument();
	}    

	// ModelSelectionListener

	public void modelSelectionChanged(Object source, Model model) {

		// XMLSchemaModelの処理

		if (model.isModelTypeSupported(XMLSchemaModel.TYPE)) {
			// Selections made by this pane itself, or made while pinned, are ignored; any open
			// cell editor is stopped before the table is rebuilt.
			if (source != this && !isPinned()) {
				arcroleTypeListPanel.stopEditing();
				
				XMLSchemaModel newModel = (XMLSchemaModel) model;
				// While hidden, the selection is only stored as pending and applied on
				// componentShown; later selections overwrite it.
				if (getComponent().isShowing()) {
					schemaSelectionChanged(newModel);
					updateEditability();
				}
				else {
					pendingSchemaModel = newModel;
				}
			}
		}

		// ArcroleTypeModelの処理

		if (model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {
			// An arcroleType selection from elsewhere switches to its owner schema even when
			// pinned, then selects the row with the same arcrole URI. Types without a URI are
			// ignored.
			if (source != this) {
				ArcroleTypeModel newModel = ((ArcroleTypeModel)model);
				ArcroleType newArcroleType = newModel.getArcroleType();
				String arcroleURI = newArcroleType.getArcroleURI();
				if (arcroleURI == null) {
					return;
				}
		
				XMLSchema schema = newArcroleType.getOwnerXMLSchema();
				schemaSelectionChanged(new XMLSchemaModel(schema));
				updateEditability();
				// The pane asks to become the selected one only when the row was found, it is not
				// already selected, and the sender asked for focus.
				if (selectArcroleRow(arcroleURI) && (!isSelected() && newModel.isFocusRequested())) {
					setSelected(true);
				}
			}
		}
	}

	// ModelEventListener

	public void eventOccurred(Object source, Model model, ModelEventType type) {
		
		// TaxonomyModelの処理

		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			// A load or import drops both the shown and pending schema; the candidate refresh
			// below then picks a schema again.
			taxonomyChanged((TaxonomySetModel) model);
		}

		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
				type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
				type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {
			// Rebuilds the combo from the taxonomy set, restoring the current schema or choosing
			// the first candidate.
			refreshDocumentCandidates(((TaxonomySetModel) model).getTaxonomySet());
		}
		
		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)||
				type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)|| 
				type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)||
				type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			// The documentation panel's visibility depends on which schemas are loaded, so it is
			// recomputed and the documentation reloaded whenever schemas come or go.
			updateGenericLabelVisibility(((TaxonomySetModel) model).getTaxonomySet()); 
			refreshDocumentation(selectedArcroleType);
		}

		// XMLSchemaModelの処理

		if (model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {
			if (source != this) {
				XMLSchemaModel xmlSchemaModel = (XMLSchemaModel) model;
				schemaUpdated(xmlSchemaModel);
			}
		}
		
		// プロパティ系処理

		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			applyEditorView(((EditorViewModel) model).getEditorView());
		}
		else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			taxonomyEditability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
			updateEditability();
		}
		else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			FindOptionModel findOptionModel = (FindOptionModel) model;
			searchBox.getFinder().getWordFindOption().setUseRegexp(findOptionModel.isUseRegexp());
		}
		else if (type.isEventTypeSupported(UserResourceModel.USER_RESOURCE_CHANGED) && source != this) {
			refreshDocumentation(selectedArcroleType);
		}
		else if ((type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) ||
				type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED) ||
				type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) ||
				type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED))) {
			// Relation-link changes from other sources reload the documentation only when the
			// model reports linkbase type 0.
			if (source != this &&
					((RelationLinkModificationModel) model).getLinkbaseType() == 0) {
				refreshDocumentation(selectedArcroleType);
			}
		}
	}

	private void setGenericLabelVisible(boolean visible) {
		genericLabelPanel.setVisible(visible);
	}    

	/**
	 * Visible only when a taxonomy set is loaded and contains schemas for both the generic and the
	 * generic-label namespaces.
	 */
	private void updateGenericLabelVisibility(TaxonomySet taxonomySet) {
		setGenericLabelVisible(
			taxonomySet != null &&
				taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null &&
				taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null);
	}


	public Component getComponent() {
		return mainPanel;
	}


	// Internal functions

	/**
	 * 編集可否状態を更新します。
	 */
	protected void updateEditability() {
		// The table is editable only while a schema is shown and the editability rules allow that
		// schema; with no schema it is read-only.
		XMLSchema xmlSchema = schemaModel.getXMLSchema();
		if (xmlSchema != null) {
			boolean editable = taxonomyEditability.isEditable(xmlSchema);
			arcroleTypeListPanel.setEditable(editable);
		}
		else {
			arcroleTypeListPanel.setEditable(false);
		}

		// Row-updated events make the renderers redraw every row under the new editable state.
		JTableUtils.fireAllTableRowsUpdated(arcroleTable);

		updateGenericLabelPanel();
	}

	/**
	 * The documentation panel is enabled only when an arcroleType is selected, label support is
	 * available, its id is non-empty, and its owner taxonomy set contains both generic schemas;
	 * otherwise it is disabled.
	 */
	private void updateGenericLabelPanel() {
		ArcroleType arcroleType = selectedArcroleType;
		GenericLabelListEditPanel glPanel = genericLabelPanel.getPanel();

		boolean enabled = false;

		if (arcroleType != null && genericLabelSupport.isAvailable()) {
			XMLSchema ownerSchema = arcroleType.getOwnerXMLSchema();
			String id = StringUtils.getNonEmptyString(arcroleType.getId());
			TaxonomySet taxonomySet = (ownerSchema != null) ? ownerSchema.getOwnerTaxonomySet() : null;

			enabled = (id != null) &&
					(taxonomySet != null) &&
					(taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null) &&
					(taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null);
		}

		glPanel.setEnabled(enabled);
	}

	/**
	 * Acts only when the selection moves to a different, non-null arcroleType. Clearing the
	 * selection sets the field to null but leaves the documentation panel as it was; a real change
	 * announces the type to the editor and reloads its documentation.
	 */
	protected void tableSelectionChanged() {
		ArcroleType previousArcroleType = selectedArcroleType;
		selectedArcroleType = getArcroleTypeAt(arcroleTypeListPanel.getSelectedRow());

		if (selectedArcroleType != null && selectedArcroleType != previousArcroleType) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(
				this, new ArcroleTypeModel(selectedArcroleType));
			genericLabelPanel.getPanel().getTable().clearSelection();
			refreshDocumentation(selectedArcroleType);
		}
	}

	/**
	 * Repopulates the documentation table with one row of language and text per label, in the
	 * order collectDocumentationModels returns them. Listeners are pushed aside while rows are
	 * re-added so the refill does not come back as added events and new commands; the old selected
	 * row indices are reselected afterwards.
	 */
	private void refreshDocumentation(final ArcroleType newArcType) {
		List documentationModels = collectDocumentationModels(newArcType);
		GenericLabelListEditPanel panel = genericLabelPanel.getPanel();

		panel.pushDocumentationListeners();
		boolean selectionEnabled = panel.isNewRowSelectionEnabled();
		panel.setNewRowSelectionEnabled(false);
		
		int[] rows = panel.getTable().getSelectedRows();
		
		panel.init();

		for (int i = 0, size = documentationModels.size(); i < size; ++i) {
			RelationLinkModel documentationModel = (RelationLinkModel) documentationModels.get(i);
			// Language and text come from the user resource behind the child end of each label
			// relation.
			Anchor labelAnchor = (Anchor) documentationModel.getChildRelationLink().getAnchor();
			
			UserResource userResource = LinkbaseUtils.getUserResource(labelAnchor);
			String lang = userResource.getLanguage();
			String text = userResource.getChildNodesAsString();

			panel.addDocumentation(lang, text);
		}
		
		JTableUtils.select(panel.getTable(), rows);
		
		panel.setNewRowSelectionEnabled(selectionEnabled);
		panel.popDocumentationListeners();

		updateGenericLabelPanel();
	}

	/**
	 * Gathers the generic-label relations with the element-label arcrole for the type, resolved
	 * and ordered, and keeps only those whose resource anchor yields a user resource.
	 * refreshDocumentation and isCellEditable both rely on this order, so table row i matches list
	 * entry i.
	 */
	private List collectDocumentationModels(ArcroleType arcroleType) {
		List documentationModels = new ArrayList();
		if (arcroleType != null) {
       		LinkModelList arcLabelModels =
				LinkbaseUtils.getGenericLabelModels(arcroleType,
			        RelationLink.FILTER_RESOLVING_AND_ORDERING,
			        null,
			        "http://xbrl.org/arcrole/2008/element-label",
			        null,
			        null);
    		for (int i = 0, size = arcLabelModels.size(); i < size; ++i) {
       			RelationLinkModel arcLabelModel = (RelationLinkModel) arcLabelModels.get(i);
				Anchor labelAnchor =
					LinkbaseUtils.getResourceAnchor(arcLabelModel.getChildRelationLink().getAnchor());
				UserResource userResource = LinkbaseUtils.getUserResource(labelAnchor);
				if (userResource != null) {
					documentationModels.add(arcLabelModel);
				}
			}
		}
		
		return documentationModels;
	}
	
	/**
	 * The row index is used directly as an index into the schema's arcroleType list. Row -1 (no
	 * selection) or a row past the end, such as row 3 with three types, yields null.
	 */
	private ArcroleType getArcroleTypeAt(int row) {
		XMLSchema xmlSchema = schemaModel.getXMLSchema();
		if (xmlSchema != null && row >= 0) {
			ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();

			if (row >= arcroleTypes.size()) {
				return null;
			}

			return arcroleTypes.get(row);
		}
		else {
			return null;
		}
	}

	/**
	 * Clears the selection and returns false when the URI has no row; otherwise it selects the row
	 * only if it is not already selected, and returns true.
	 */
	private boolean selectArcroleRow(String arcroleURI) {
		int row = findArcroleRow(arcroleURI);

		if ((row < 0) || (row >= arcroleTypeListPanel.getRowCount())) {
			arcroleTypeListPanel.clearSelection();
			return false;
		}
		else {
			if (arcroleTypeListPanel.getSelectedRow() != row) {
				arcroleTypeListPanel.select(row);
			}
			return true;
		}
	}

	/**
	 * Linear search for the first arcroleType whose URI equals the given one; -1 when none
	 * matches, no schema is shown or the URI is null.
	 */
	private int findArcroleRow(String arcroleURI) {
		XMLSchema xmlSchema = schemaModel.getXMLSchema();
		if (xmlSchema != null && arcroleURI != null) {
			ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();

			for (int i = 0, size = arcroleTypes.size(); i < size; ++i) {
				ArcroleType arcroleType = arcroleTypes.get(i);

				if (arcroleURI.equals(arcroleType.getArcroleURI())) {
					return i;
				}
			}

			return -1;
		}
		else {
			return -1;
		}
	}

	/**
	 * タクソノミが変更された場合の処理を行います。
	 * 
	 * @param taxonomySetModel TaxonomySetModel
	 */
	protected void taxonomyChanged(TaxonomySetModel taxonomySetModel) {
		// Forgets the shown and pending schema and clears the table, since the old schema objects
		// no longer belong to the loaded taxonomy.
		schemaModel.setXMLSchema(null);
		pendingSchemaModel = null;

		updateFromSchemaModel(schemaModel);
	}

	/**
	 * スキーマが変更された場合の処理を行います。
	 * 
	 * @param xmlSchemaModel XMLSchemaModel
	 */
	protected void schemaUpdated(XMLSchemaModel xmlSchemaModel) {
		// Compared by identity: updates for any other schema are ignored.
		if (xmlSchemaModel.getXMLSchema() == schemaModel.getXMLSchema()) {
			updateFromSchemaModel(xmlSchemaModel);
		}
	}

	/**
	 * スキーマ情報をもとにテーブルの内容を更新します。
	 * 
	 * @param xmlSchemaModel XMLSchemaModel
	 */
	private void updateFromSchemaModel(XMLSchemaModel xmlSchemaModel) {
		// Rebuilds or clears the table, then refreshes the combo so the renderer's per-schema
		// arcroleType counts stay current.
		if (xmlSchemaModel.getXMLSchema() != null) {
			refreshArcroleTable(xmlSchemaModel.getXMLSchema());
		}
		else {
			clearArcroleTable();
		}

		documentSelector.updateList();
	}
	
	/**
	 * Switches schemas only when the new one differs by identity and is either null or not a
	 * standard XBRL schema, so standard schemas are never loaded into the table. The combo follows
	 * when the schema is a candidate; if that selection re-enters through itemStateChanged, the
	 * identity check skips the second rebuild.
	 */
	protected void schemaSelectionChanged(XMLSchemaModel xmlSchemaModel) {
		XMLSchema schema = xmlSchemaModel.getXMLSchema();
		
		if (schema != schemaModel.getXMLSchema() &&
				(schema == null || !XWandUtils.isXbrlStdXMLSchema(schema))) {
			schemaModel.setXMLSchema(xmlSchemaModel.getXMLSchema());

			updateFromSchemaModel(xmlSchemaModel);

			arcroleTypeListPanel.clearSelection();
		}

		if (schema != null && documentSelector.containsDocumentCandidate(schema)) {
			documentSelector.setSelectedDocument(schema);
		}
	}
		
	private boolean isPinned() {
		return pinToggle.isSelected();
	}

	/**
	 * Listeners are pushed aside so emptying the table does not raise removed events that would
	 * become commands.
	 */
	private void clearArcroleTable() {
		arcroleTypeListPanel.pushArcroleTypeListeners();
		arcroleTypeListPanel.init();
		arcroleTypeListPanel.setEditable(false);
		arcroleTypeListPanel.popArcroleTypeListeners();
		repaint();
	}

	/**
	 * ArcroleTypeテーブルを更新します。
	 * 
	 * @param xmlSchema XMLSchema
	 */
	private void refreshArcroleTable(XMLSchema xmlSchema) {
		// Reloads every row from the schema with the panel's listeners and new-row selection
		// switched off, so the reload does not raise add or change commands.
		arcroleTypeListPanel.pushArcroleTypeListeners();
		
		boolean newRowSelectionEnabled = arcroleTypeListPanel.isNewRowSelectionEnabled();
		arcroleTypeListPanel.setNewRowSelectionEnabled(false);
			
		// The old selected row is restored by index afterwards, not by arcroleType identity.
		int selectedRow = arcroleTable.getSelectedRow();
		
		arcroleTypeListPanel.init();

		ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
		for (int i = 0; i < arcroleTypes.size(); i++) {
			ArcroleType arcroleType = arcroleTypes.get(i);
			Definition definition = arcroleType.getDefinition();
			UsedOnList usedOns = arcroleType.getUsedOns();
			String id = arcroleType.getId();
			String arcroleURI = arcroleType.getArcroleURI();
			String cyclesAllowed = arcroleType.getCyclesAllowed();
			String definitionStr = (definition != null) ? definition.getValue() : null;
			// Each usedOn is copied into a QName so the table holds namespace and local name
			// pairs.
			QName[] usedOnQNames = new QName[usedOns.size()];
			for (int j = 0; j < usedOns.size(); j++) {
				UsedOn usedOn = usedOns.get(j);
				usedOnQNames[j] = new QName(usedOn.getNamespaceURI(), usedOn.getLocalName());
			}
	
			arcroleTypeListPanel.addArcroleType(
				id, arcroleURI, cyclesAllowed, definitionStr, usedOnQNames);
		}

		// The table is always set editable here; callers that must apply the editability rules
		// follow with updateEditability.
		arcroleTypeListPanel.setEditable(true);
		
		// If the list shrank past the old selection, the last row is selected instead: old row 5
		// with four rows left selects row 3. With no rows, nothing is selected.
		if (selectedRow >= 0) {
			int maxRow = arcroleTable.getRowCount();
	
			if (selectedRow < maxRow) {
				JTableUtils.select(arcroleTable, selectedRow);
			}
			else if (maxRow > 0) {
				JTableUtils.select(arcroleTable, maxRow - 1);
			}
		}

		arcroleTypeListPanel.setNewRowSelectionEnabled(newRowSelectionEnabled);
		arcroleTypeListPanel.popArcroleTypeListeners();
		repaint();
	}

	/**
	 * Lists every schema in the taxonomy set except the standard XBRL ones. The current schema
	 * stays selected if it is still a candidate; if none is shown, the first candidate is chosen.
	 * If the current schema is gone, the selection is left as it was.
	 */
	private void refreshDocumentCandidates(TaxonomySet taxonomySet) {
		documentSelector.removeAllDocumentCandidates();
		XBRLDocumentList docs =
			XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
		for (int i = 0, size = docs.size(); i < size; ++i) {
			XMLSchema schema = (XMLSchema) docs.get(i);
			documentSelector.addDocumentCandidate(schema);
		}

		if (schemaModel.getXMLSchema() != null) {
			XMLSchema xmlSchema = schemaModel.getXMLSchema();
			if (documentSelector.containsDocumentCandidate(xmlSchema)) {
				documentSelector.setSelectedDocument(xmlSchema);
				selectCurrentDocument();
			}
		}
		else if (docs.size() > 0) {
			XMLSchema selection = (XMLSchema) docs.get(0);
			documentSelector.setSelectedDocument(selection);
			selectCurrentDocument();
		}
	}

	/**
	 * Loads the combo's current schema and re-applies editability; does nothing when the combo is
	 * empty.
	 */
	private void selectCurrentDocument() {
		XMLSchema selection = (XMLSchema) documentSelector.getSelectedDocument();
		
		if (selection != null) {
			schemaSelectionChanged(new XMLSchemaModel(selection));
			updateEditability();
		}
	}

	/**
	 * Called on componentShown; applies and clears a selection stored while the pane was hidden.
	 */
	private void applyPendingSchema() {
		if (pendingSchemaModel != null) {
			schemaSelectionChanged(pendingSchemaModel);
			updateEditability();
			pendingSchemaModel = null;
		}
	}
	
	/**
	 * 編集用のCommandを作成します。
	 * 
	 * @param column 編集列
	 * @param row 編集行
	 * @return Command
	 */
	private Command createEditCommand(int column, int row) {
		// Maps the table column to an edit command: 1 id, 2 arcrole URI, 3 cyclesAllowed, 4
		// definition, 5 usedOn; any other column gives null. It also returns null when no schema
		// is shown, the row is out of range or the value is unchanged.
		XMLSchema xmlSchema = schemaModel.getXMLSchema();
		if (xmlSchema != null && row >= 0) {
			ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
			if (row >= arcroleTypes.size()) {
				return null;
			}

			ArcroleType arcroleType = arcroleTypes.get(row);
			ArcroleTypeEditCommandBase command = null;

			if (column == 1) {
				String id = arcroleType.getId();
				String newId = arcroleTypeListPanel.getId(row);
				if (!XWandUtils.s_equals2(newId, id)) {
					command = new ArcroleTypeIdEditCommand(
						this,
						new ArcroleTypeModel(xmlSchema, arcroleType),
						newId);
				}
			}
			else if (column == 2) {
				String arcroleURI = arcroleType.getArcroleURI();
				String newArcroleURI = arcroleTypeListPanel.getArcroleURI(row);
				if (!XWandUtils.s_equals2(newArcroleURI, arcroleURI)) {
					// Check if arcroleURI is used in the uneditable taxonomy document.
					if (XWandUtils.isArcroleUsedInUneditableDocuments(
							xmlSchema.getOwnerTaxonomySet(), arcroleURI, taxonomyEditability)) {
						throw new TERuntimeException(
							MessageCreator.createMessage(
								"taxeditor.msg.roleNotEditable", new Object[] { arcroleURI }));
					}

					command = new ArcroleTypeArcroleURIEditCommand(
						this,
						new ArcroleTypeModel(xmlSchema, arcroleType),
						newArcroleURI);
				}
		   }
			else if (column == 3) {
				if (!XWandUtils.s_equals(
						arcroleTypeListPanel.getCyclesAllowed(row).getValue(),
						arcroleType.getCyclesAllowed())) {
					command = new ArcroleTypeCyclesAllowedEditCommand(
						this,
						new ArcroleTypeModel(xmlSchema, arcroleType),
						arcroleTypeListPanel.getCyclesAllowed(row).getValue());
				}
		   }
			else if (column == 4) {
				Definition definition = arcroleType.getDefinition();
				String definitionStr = (definition != null) ? definition.getValue() : null;
				// An empty definition in the table counts as null when compared, so "" against a
				// missing definition gives no command; when they differ, the panel's raw value is
				// passed on.
				if (!XWandUtils.s_equals2(
						(arcroleTypeListPanel.getDefinition(row) == null ||
								arcroleTypeListPanel.getDefinition(row).length() > 0) 
									? arcroleTypeListPanel.getDefinition(row) : null,
							definitionStr)) {
					command = new ArcroleTypeDefinitionEditCommand(
						this,
						new ArcroleTypeModel(xmlSchema, arcroleType),
						arcroleTypeListPanel.getDefinition(row));
				}
			}
			else if (column == 5) {
				UsedOnList usedOns = arcroleType.getUsedOns();
				QName[] usedOnQNames = new QName[usedOns.size()];
				for (int j = 0; j < usedOns.size(); j++) {
					UsedOn usedOn = usedOns.get(j);
					usedOnQNames[j] = new QName(usedOn.getNamespaceURI(), usedOn.getLocalName());
				}

				// usedOn lists are compared as QName arrays built in the model's order, so
				// reordering the same entries may count as a change.
				if (!XWandUtils.s_equals(arcroleTypeListPanel.getUsedOns(row), usedOnQNames)) {
					command = new ArcroleTypeUsedOnEditCommand(
						this,
						new ArcroleTypeModel(xmlSchema, arcroleType),
						arcroleTypeListPanel.getUsedOns(row));
				}
			}
			return command;
		}

		return null;
	}

	/**
	 * 追加用のCommandを作成します。
	 *  
	 * @param row 追加行
	 * @return Command
	 */
	private Command createAddCommand(int row) {
		// Builds a new, detached arcroleType from the row's cells through the schema's factory
		// methods; the command does the insertion. The URI is checked first, and a bad URI throws,
		// which added reports in a dialog.
		XMLSchema xmlSchema = schemaModel.getXMLSchema();
		if (xmlSchema != null && row >= 0) {
			ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
			ArcroleType arcroleType = xmlSchema.createArcroleType();
			ArcroleType referenceArcroleType = null;

			arcroleType.setId(arcroleTypeListPanel.getId(row));
			URIUtils.checkURI(arcroleTypeListPanel.getArcroleURI(row));
			arcroleType.setArcroleURI(arcroleTypeListPanel.getArcroleURI(row));
			arcroleType.setCyclesAllowed(arcroleTypeListPanel.getCyclesAllowed(row).getValue());

			Definition definition = xmlSchema.createDefinition();
			definition.setValue(arcroleTypeListPanel.getDefinition(row));
			// A definition is attached only when it is non-empty; otherwise the new type gets
			// none.
			if (definition.getValue() != null && definition.getValue().length() > 0) {
				arcroleType.setDefinition(definition);
			}
			
			QName[] referenceUsedOns = arcroleTypeListPanel.getUsedOns(row);
			for (int i = 0; i < referenceUsedOns.length; ++i) {
				arcroleType.addUsedOn(xmlSchema.createUsedOn(referenceUsedOns[i].getNamespaceURI(), referenceUsedOns[i].getLocalName()));
			}

			// The existing type at the same index is passed as the reference; when the row is at
			// or past the end, such as row 3 with three types, the reference model holds null.
			if (arcroleTypes.size() > row) {
				referenceArcroleType = arcroleTypes.get(row);
			}

			// This local wraps the same schema and hides the schemaModel field within this method.
			XMLSchemaModel schemaModel = new XMLSchemaModel(xmlSchema);

			return new ArcroleTypeAddCommand(
				this,
				schemaModel,
				new ArcroleTypeModel(xmlSchema, arcroleType),
				new ArcroleTypeModel(xmlSchema, referenceArcroleType));
		}

		return null;
	}

	/**
	 * 削除用のCommandを作成します。
	 *  
	 * @param row 削除行
	 * @return Command
	 */
	private Command createRemoveCommand(int row) {
		// When another arcroleType with the same URI lives in the current schema or one of its
		// descendant schemas, removal becomes a change of owner schema to that one's schema rather
		// than a plain delete.
		XMLSchema xmlSchema = schemaModel.getXMLSchema();
		if (xmlSchema != null && row >= 0) {
			ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
			ArcroleType arcroleType = arcroleTypes.get(row);
			ArcroleType sameURIarcroleType = findEquivalentArcroleType(arcroleType);

			ArcroleTypeModel arcroleTypeModel = new ArcroleTypeModel(xmlSchema, arcroleType);

			if (sameURIarcroleType != null) {
				try {
					OwnerXMLSchemaOfArcroleTypeChangeCommand command =
						new OwnerXMLSchemaOfArcroleTypeChangeCommand(
							this,		// source
							arcroleTypeModel,
							sameURIarcroleType.getOwnerXMLSchema(),
							taxonomyEditability);

					// If references to the type sit in uneditable documents, the first one is
					// named in a dialog and null is returned, so this row contributes no command.
					if (!command.isRefEditable()) {
						showUneditableDocumentsMessage(command.getUneditableRefs());
						command = null;
					}

					return command;
				}
				catch (XBRLProcessorException ex) {
					// continue to follow default process
				}
			}
			
			return new ArcroleTypeRemoveCommand(
				this,
				schemaModel,
				arcroleTypeModel);
		}

		return null;
	}

	/**
	 * Looks the URI up across the whole taxonomy set and returns the first other arcroleType whose
	 * owner schema is the current schema or one of its descendants; null when the URI is null or
	 * no such type exists.
	 */
	private ArcroleType findEquivalentArcroleType(ArcroleType arcroleType) {
		String arcroleURI = arcroleType.getArcroleURI();
		
		if (arcroleURI != null) {
			XMLSchema xmlSchema = arcroleType.getOwnerXMLSchema();
			TaxonomySet taxonomy = xmlSchema.getOwnerTaxonomySet();
			ArcroleTypeList arcroleTypes = taxonomy.getArcroleTypesByArcroleURI(arcroleURI);
			
			for (int i = 0, size = arcroleTypes.size(); i < size; ++i) {
				ArcroleType equivalentArcroleType = arcroleTypes.get(i);
				
				if (equivalentArcroleType != arcroleType) {
					XMLSchema equivalentXMLSchema = equivalentArcroleType.getOwnerXMLSchema();

					if (xmlSchema.getDescendantAndSelfSchemas().contains(equivalentXMLSchema)) {
						return equivalentArcroleType;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Editability callback for the documentation table: the row indexes the same list
	 * refreshDocumentation displayed, and each label is editable according to its own link
	 * information. With no selection, no label support or an out-of-range row it returns false.
	 */
	public boolean isCellEditable(int row, int column) {
		ArcroleType arcroleType = selectedArcroleType;
		if (arcroleType != null && genericLabelSupport.isAvailable()) {
			List documentationModels = collectDocumentationModels(arcroleType);

			if (row >= 0 && row < documentationModels.size()) {
				RelationLinkModel documentationModel =
					(RelationLinkModel) documentationModels.get(row);

				return taxonomyEditability.isEditable(documentationModel.getLinkInformation());
			}
		}
		
		return false;
	}
	
	
	// XSDocumentationListener

	public void started(XSDocumentationEvent evt) {
		// Opens a documentation batch that stops at the first failing command.
		DefaultSequenceCommand compositeCommand =
			new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.editGnl"));
		compositeCommand.setAbortWhenErrorOccurred(true);
		documentationCommands.push(compositeCommand);
	}

	/**
	 * Runs the batch, unwrapping a single command, and always reloads the documentation so the
	 * table matches the model even after a failure.
	 */
	public void ended(XSDocumentationEvent evt) {
		DefaultSequenceCommand compositeCommand =
			(DefaultSequenceCommand) documentationCommands.pop();

		try {
			Command command = (compositeCommand.getCommandCount() == 1) ?
				compositeCommand.getCommand(0) : compositeCommand;

			executeCommand(command);
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
		}
		refreshDocumentation(selectedArcroleType);
	}

	/**
	 * Ignored with no selected type or while another documentation command is in progress. Inside
	 * an open batch the command is appended, otherwise it runs now; either way the documentation
	 * is reloaded afterwards.
	 */
	public synchronized void changed(XSDocumentationEvent evt) {
		ArcroleType arcroleType = selectedArcroleType;
		
		if (arcroleType == null || documentationBusy) {
			return;
		}

		try {
			documentationBusy = true;
			List documentationModels = collectDocumentationModels(arcroleType);
			Command command = genericLabelSupport.getChanged(this, evt, new ArcroleType[] { arcroleType }, documentationModels);
			if (command != null) {
				if (documentationCommands.size() > 0) {
					DefaultSequenceCommand sequence =
						(DefaultSequenceCommand) documentationCommands.get(documentationCommands.size() - 1);
					sequence.addCommand(command);
				}
				else {
					executeCommand(command);
				}
			}
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
		}
		finally {
			documentationBusy = false;
		}
		
		refreshDocumentation(arcroleType);
	}

	/**
	 * Returns true even when the event is skipped; false only when building or running the command
	 * threw.
	 */
	public synchronized boolean added(XSDocumentationEvent evt) {
		ArcroleType arcroleType = selectedArcroleType;
		boolean processed = true;

		if (arcroleType == null || documentationBusy) {
			return processed;
		}

		try {
			documentationBusy = true;
			List documentationModels = collectDocumentationModels(arcroleType);
			Command command = genericLabelSupport.getAdded(this, evt, new ArcroleType[] { arcroleType }, documentationModels);
			if (command != null) {
				executeCommand(command);
			}
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(
				getComponent(),
				ex.getMessage(),
				0);
			processed = false;
		}
		finally {
			documentationBusy = false;
		}
		
		refreshDocumentation(arcroleType);
		return processed;
	}

	/**
	 * Runs the removal at once rather than through a batch, then reloads the documentation whether
	 * or not it succeeded.
	 */
	public synchronized void removed(XSDocumentationEvent evt) {
		ArcroleType arcroleType = selectedArcroleType;

		if (arcroleType == null || documentationBusy) {
			return;
		}

		try {
			documentationBusy = true;

			List documentationModels = collectDocumentationModels(arcroleType);
			Command command = genericLabelSupport.getRemoved(this, evt, new ArcroleType[] { arcroleType }, documentationModels);
			if (command != null) {
				executeCommand(command);
			}
		}
		catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
		}
		finally {
			documentationBusy = false;
		}
		refreshDocumentation(arcroleType);
	}


	/**
	 * Names only the last path segment of the first uneditable document; the array must hold at
	 * least one entry.
	 */
	private void showUneditableDocumentsMessage(XBRLDocument[] uneditableDocs) {
		Object[] args = new Object[] {
			URIUtils.getLastPath(uneditableDocs[0].getSystemId())
		};

		MessageDialog.showMessageDialog(
			this.getComponent(),
			MessageCreator.createMessage("taxeditor.msg.refDocNotEditable", args),
			0);
	}

	/**
	 * All commands go through the parent editor; execution and permission exceptions propagate to
	 * the event handlers, which show them in dialogs.
	 */
	protected boolean executeCommand(Command command)
			throws CommandExecutionException,
			UnpermittedCommandException {
		return CommandUtils.executeCommand(getParent(), command);
	}
	
	/**
	 * Sends one view setting to the table, the combo renderer and the documentation support so
	 * they stay consistent.
	 */
	private void applyEditorView(EditorView view) {
		arcroleTypeListPanel.setEditorView(view);
		documentRenderer.setEditorView(view);
		genericLabelSupport.setEditorView(view);
	}



	/**
	 * Document選択ドキュメントコンボボックス用のセルレンダラです。スキーマのセルには
	 * ArcroleTypeの件数を付けて描くように定義します。
	 */
	private class XBRLDocumentComboBoxRendererEx extends XBRLDocumentComboBoxRenderer {
		/**
		 * Document選択ドキュメントコンボボックス用のセルレンダラを生成します。
		 */
		public XBRLDocumentComboBoxRendererEx() {
		}

		/* (非 Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			// The base renderer sets the label text first; for a schema its arcroleType count is
			// then appended, giving for example "name (3)".
			super.getListCellRendererComponent(
				list, value, index, isSelected, cellHasFocus);

			String text = getText();
			if (text != null) {
				if (value instanceof XMLSchema) {
					int arcroleTypeCount = ((XMLSchema) value).getArcroleTypes().size();
					setText(text + " (" + arcroleTypeCount + ")");
				}
			}

			return this;
		}
	}

	/**
	 * Copies carry both the base handler's data and the selected arcroleType objects; pastes fill
	 * table cells from an object sheet or tab-separated text.
	 */
	private class ArcroleTypeListTableTransferHandlerEx extends RoleTypeListTableTransferHandler {

		protected Transferable createTransferable(JComponent c) {

			// Selected view rows are passed straight to getArcroleTypeAt as indices into the
			// schema's list.
			int[] rows = getArcroleTypeListPanel(ArcroleTypeListEditorPane.this).getSelectedRows();
			ArcroleType[] selectedItems = new ArcroleType[rows.length];

			for (int i = 0; i < rows.length; ++i) {
				selectedItems[i] = getArcroleTypeOf(ArcroleTypeListEditorPane.this, rows[i]);
			}

			List transferables = new ArrayList();
			transferables.add(super.createTransferable(c));
			transferables.add(new ArcroleTypeTransferable(selectedItems));

			return new UnionTransferable(transferables);
		}

		public boolean importData(JComponent c, Transferable t) {
			if (!canImport(c, t.getTransferDataFlavors())) {
				return false;
			}

			ObjectSheet sheet = null;
		
			// An object sheet is preferred; otherwise plain text is parsed as tab-separated
			// values. A read failure prints the trace and rejects the paste.
			if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
				try {
					sheet = (ObjectSheet) t.getTransferData(
						ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
				}
				catch (UnsupportedFlavorException ex) {
					ex.printStackTrace();
					return false;
				}
				catch (IOException ex) {
					ex.printStackTrace();
					return false;
				}
			}
			else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					Sheet rawSheet = SheetParser.parseTSV(
							(String) t.getTransferData(DataFlavor.stringFlavor));
					sheet = new ObjectSheetAdaptor(rawSheet);
				}
				catch (UnsupportedFlavorException ex) {
					ex.printStackTrace();
					return false;
				}
				catch (IOException ex) {
					ex.printStackTrace();
					return false;
				}
			}

			if (sheet != null) {
				JTable table = (JTable) c;
				// The table's model must be a sorter over an ArcroleTypeTableModel; view rows are
				// mapped to model rows through the sorter.
				TableSorter sorter = (TableSorter) table.getModel();
				ArcroleTypeTableModel model = (ArcroleTypeTableModel) sorter.getTableModel();
				int sheetRowCount = sheet.getRowCount();
				int sheetColumnCount = sheet.getColumnCount();
				int[] selectedRows = table.getSelectedRows();
				int[] selectedCols = table.getSelectedColumns();
				int[] modelIndexes = null;

				try {
					// Bracketing the writes with dispatchStarted and dispatchEnded makes the panel
					// send started and ended, so every cell write lands in one command batch;
					// finally makes sure ended is sent even if a write throws.
					model.dispatchStarted(selectedRows);

					// With exactly one cell selected, the whole sheet is pasted as a block whose
					// top-left corner is that cell. A 2×3 sheet at view row 4, column 2 fills rows
					// 4–5 and columns 2–4; rows past the table map to -1 and are skipped.
					if (selectedRows.length == 1 && selectedCols.length == 1) {
						modelIndexes = new int[sheetRowCount];

						for (int i = 0; i < sheetRowCount; ++i) {
							int sortedRowIndex = selectedRows[0] + i;
							if (sortedRowIndex < sorter.getRowCount()) {
								modelIndexes[i] = sorter.modelIndex(sortedRowIndex);
							}
							else {
								modelIndexes[i] = -1;
							}
						}

						for (int i = 0; i < modelIndexes.length; ++i) {
							int j = modelIndexes[i];

							for (int k = 0; k < sheetColumnCount; ++k) {
								int l = selectedCols[0] + k;
								if (j >= 0 && j < model.getRowCount() &&
										l >= 0 && l < model.getColumnCount() &&
										model.isCellEditable(j, l)) {
									model.setValueAt(sheet.getValue(i, k), j, l);
								}
							}
						}
					}
					else {
						// With a larger selection, the sheet is repeated over the selected cells
						// by modulo. A one-column, two-row sheet pasted into rows 0–3 of column 2
						// writes sheet rows 0, 1, 0, 1; uneditable cells are skipped.
						modelIndexes = new int[selectedRows.length];

						for (int i = 0; i < selectedRows.length; ++i) {
							int sortedRowIndex = selectedRows[i];
							if (sortedRowIndex < sorter.getRowCount()) {
								modelIndexes[i] = sorter.modelIndex(sortedRowIndex);
							}
							else {
								modelIndexes[i] = -1;
							}
						}

						for (int i = 0; i < modelIndexes.length; ++i) {
							int sheetRowIndex = i % sheetRowCount;
							int j = modelIndexes[i];
							int k = selectedCols.length;

							for (int l = 0; l < k; ++l) {
								int i1 = l % sheetColumnCount;
								int j1 = selectedCols[l];
								if (j >= 0 && j < model.getRowCount() &&
										j1 >= 0 && j1 < model.getColumnCount() &&
										model.isCellEditable(j, j1)) {
									model.setValueAt(sheet.getValue(sheetRowIndex, i1), j, j1);
								}
							}
						}
					}
				}
				finally {
					model.dispatchEnded(selectedRows);
				}

				// Model rows that were written are refreshed one by one so their renderers redraw
				// the pasted values.
				for (int i = 0; i < modelIndexes.length; ++i) {
					int selectedRow = modelIndexes[i];
					if (selectedRow >= 0 && selectedRow < model.getRowCount()) {
						model.fireTableRowsUpdated(selectedRow, selectedRow);
					}
				}
			}

			return true;
		}

		/**
		 * Allows a paste when the flavor is supported and at least one selected cell is editable.
		 */
		public boolean canImport(JComponent c, DataFlavor[] flavors) {
			if (!supportsAnyFlavor(flavors)) {
				return false;
			}

			JTable table = (JTable) c;
			TableModel model = table.getModel();
			int[] selectedRows = table.getSelectedRows();
			int[] selectedCols = table.getSelectedColumns();

			for (int i = 0, rowCount = selectedRows.length; i < rowCount; ++i) {
				int j = selectedRows[i];

				for (int k = 0, colCount = selectedCols.length; k < colCount; ++k) {
					int l = selectedCols[k];
					if (j < model.getRowCount() &&
							l < model.getColumnCount() &&
							model.isCellEditable(j, l)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Only the object-sheet flavor and the plain string flavor are accepted.
		 */
		private boolean supportsAnyFlavor(DataFlavor[] flavors) {
			for (int i = 0; i < flavors.length; ++i) {
				DataFlavor flavor = flavors[i];

				if (ObjectSheetTransferable.FLAVOR_OBJECT_SHEET.equals(flavor)) {
					return true;
				}

				if (DataFlavor.stringFlavor.equals(flavor)) {
					return true;
				}
				
			}
			
			return false;
		}
	}

	/**
	 * Adds copy, cut and paste to the table's popup menu with keyboard shortcuts turned off; cut
	 * is never offered, and paste goes through the table's transfer handler.
	 */
	protected class TableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		
		public TableCopySupport(JPopupMenu columnPopupMenu) {
			super(getArcroleTable(ArcroleTypeListEditorPane.this), columnPopupMenu);
			this.setCutAndPasteHandler(this);
			this.setKeyEnabled(false);
		}

		public boolean canCopy() {
			if (getArcroleTypeListPanel(ArcroleTypeListEditorPane.this) == null) {
				return false;
			}

			return getArcroleTypeListPanel(ArcroleTypeListEditorPane.this).getSelectedRow() != -1;
		}

		public boolean canCut() {
			return false;
		}

		/**
		 * Paste is offered only when the clipboard has content the transfer handler would import
		 * into the current selection.
		 */
		public boolean canPaste() {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			Transferable transferable = clipboard.getContents(null);
	
			if (transferable == null) {
				return false;
			}
	
			return getArcroleTable(ArcroleTypeListEditorPane.this).getTransferHandler().canImport(
				getArcroleTable(ArcroleTypeListEditorPane.this),
				transferable.getTransferDataFlavors());
		}

		public void copy() {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
	
			try {
				getArcroleTable(ArcroleTypeListEditorPane.this).getTransferHandler().exportToClipboard(
					getArcroleTable(ArcroleTypeListEditorPane.this),
					clipboard,
					TransferHandler.COPY);
			}
			catch (Error ex) {
				// Errors raised while exporting are passed to TEUtils.processError instead of
				// propagating.
				TEUtils.processError(ArcroleTypeListEditorPane.this.getComponent(), ex);
			}
		}

		public void cut() {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
	
			try {
				getArcroleTable(ArcroleTypeListEditorPane.this).getTransferHandler().exportToClipboard(
					getArcroleTable(ArcroleTypeListEditorPane.this),
					clipboard,
					TransferHandler.MOVE);
			}
			catch (Error ex) {
				TEUtils.processError(ArcroleTypeListEditorPane.this.getComponent(), ex);
			}
		}

		public void paste() {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			Transferable transferable = clipboard.getContents(null);
	
			if (transferable == null) {
				return;
			}
	
			getArcroleTable(ArcroleTypeListEditorPane.this).getTransferHandler().importData(
				getArcroleTable(ArcroleTypeListEditorPane.this),
				transferable);
		}

		/**
		 * A right-click on a cell outside the selection selects that cell first, so the menu acts
		 * on what was clicked.
		 */
		protected void showPopupMenu(MouseEvent e) {
		   int row = getArcroleTable(ArcroleTypeListEditorPane.this).rowAtPoint(e.getPoint());
		   int col = getArcroleTable(ArcroleTypeListEditorPane.this).columnAtPoint(e.getPoint());
		   
		   if (row >= 0 && row < getArcroleTable(ArcroleTypeListEditorPane.this).getRowCount()
				 && col >= 0 && col < getArcroleTable(ArcroleTypeListEditorPane.this).getColumnCount()) {
				 if (!getArcroleTable(ArcroleTypeListEditorPane.this).isRowSelected(row) || !getArcroleTable(ArcroleTypeListEditorPane.this).isColumnSelected(col)) {
					   JTableUtils.select(getArcroleTable(ArcroleTypeListEditorPane.this), row, col);
				   }
		   }
		   super.showPopupMenu(e);
	   }
	}

	/**
	 * Starts a drag of the selected arcroleTypes from the table. It does nothing when the gesture
	 * comes from another component, no schema is shown, no row is selected, or any selected row is
	 * past the end of the list.
	 */
	private class MyDragGestureListener implements DragGestureListener {

		private DragSourceListener sourceListener;

		public MyDragGestureListener(DragSourceListener sourceListener) {
			this.sourceListener = sourceListener;
		}

		public void dragGestureRecognized(DragGestureEvent e) {
			Component comp = e.getComponent();
			XMLSchema xmlSchema = getSchemaModel(ArcroleTypeListEditorPane.this).getXMLSchema();
			int[] rows = getArcroleTypeListPanel(ArcroleTypeListEditorPane.this).getSelectedRows();

			if (comp != getArcroleTable(ArcroleTypeListEditorPane.this) || xmlSchema == null || rows.length <= 0) {
				return;
			}

			ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
			ArcroleType[] selectedItems = new ArcroleType[rows.length];

			for (int i = 0; i < selectedItems.length; ++i) {
				int k = rows[i];

				if (k >= arcroleTypes.size()) {
					return;
				}

				selectedItems[i] = arcroleTypes.get(k);
			}

			ArcroleTypeTransferable transferable = new ArcroleTypeTransferable(selectedItems);
			// The drag starts with the default move cursor, and the shared
			// CursorDragSourceListener receives the drag feedback.
			e.getDragSource().startDrag(e, DragSource.DefaultMoveDrop, transferable, sourceListener);
		}
	}

	/**
	 * Static helpers through which the anonymous and inner classes reach the pane's private fields
	 * and methods.
	 */
	static void onComponentShown(ArcroleTypeListEditorPane _this) {
		_this.applyPendingSchema();
	}

	static SearchBoxPanel getSearchBox(ArcroleTypeListEditorPane _this) {
		return _this.searchBox;
	}

	static XMLSchemaModel getSchemaModel(ArcroleTypeListEditorPane _this) {
		return _this.schemaModel;
	}

	static ArcroleTypeListEditPanel getArcroleTypeListPanel(ArcroleTypeListEditorPane _this) {
		return _this.arcroleTypeListPanel;
	}

	static JTable getArcroleTable(ArcroleTypeListEditorPane _this) {
		return _this.arcroleTable;
	}

	static ArcroleType getArcroleTypeOf(ArcroleTypeListEditorPane _this, int row) {
		return _this.getArcroleTypeAt(row);
	}
}
