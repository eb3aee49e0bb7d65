/*
 * Lets a user view and edit the role types declared in one XML schema of the loaded taxonomy set,
 * along with the generic labels attached to the selected role type. The shown schema is chosen by
 * the document combo box, by schema or role-type selections from other views, or by taxonomy
 * events. dispRoleTypeList fills the table from schema.getRoleTypes(), so a table row index is an
 * index into that list. Table edits arrive as RoleTypeEvent callbacks and become commands by
 * comparing panel values with the model, then run through the parent editor; commands may be
 * collected between started and ended on a stack. Generic-label edits follow a parallel path with
 * their own stack and a reentrancy flag, and paste and drag build or consume transferables over
 * the selected rows.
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
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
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
 * Editor pane that listens to the table panel's role-type events, the combo box, the editor's
 * model selections and events, and the label panel's documentation events. As
 * TaxonomyEditabilityResolver it answers cell editability for the generic-label table through
 * isCellEditable.
 */
public class RoleTypeListEditorPane extends AbstractEditorPane 
implements ModelEventListener, ModelSelectionListener,
RoleTypeListener, ItemListener, XSDocumentationListener, GenericLabelTableModel.TaxonomyEditabilityResolver {

	static {
		// Registers the resource bundle once per class load, so the message keys used by every
		// instance resolve before any text is built.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Identifier returned by getId for this kind of pane.
	 */
	public static final String ID = "pane.roletypelist.edit";

	private JPanel m_panel;
	private JToggleButton m_pinBtn;
	private XBRLDocumentSelectPanel m_sysIdPanel;
	/**
	 * Search box over the role-type table; initModels and FindOptionModel events set its finder's
	 * regular-expression option.
	 */
	SearchBoxPanel m_findElemPanel;
	private RoleTypeListEditPanel m_rtPanel;
	private GenericLabelPanel m_gnlPanel;
	private GenericLabelEditSupport m_gnlSupport;

	private JTable m_table;
	private XBRLDocumentComboBoxRendererEx m_renderer;
	/**
	 * Holds the schema whose role types are on screen. Every row-to-role-type lookup (getRoleType,
	 * getRow, the command builders, drag) indexes its role-type list. When it holds no schema, the
	 * table is empty and read-only.
	 */
	private XMLSchemaModel m_schemaModel;
	/**
	 * Latest schema selection received while the pane was not showing; componentShown applies it
	 * once and clears it.
	 */
	private XMLSchemaModel m_schemaModelSelectionCache;
	/**
	 * Role type of the selected table row, set by tableSelectionChanged; the generic-label
	 * display, its editability and isCellEditable all read it.
	 */
	private RoleType m_currentRoleType;
	/**
	 * Decides which schemas and links may be edited; replaced on TAXONOMY_EDITABILITY_CHANGED
	 * events.
	 */
	private TaxonomyEditability m_editability;
	/**
	 * Stack of open sequence commands between started and ended role-type events; changed appends
	 * to the top entry instead of executing while one is open.
	 */
	private Stack m_seqComList = new Stack();
	/**
	 * Same batching stack as m_seqComList, but for generic-label documentation events.
	 */
	private Stack m_seqComList2 = new Stack();
	/**
	 * Set while a generic-label command is built and run, so a documentation callback that arrives
	 * during that work returns at once instead of building a second command.
	 */
	private boolean m_gnlChanged = false;

	public RoleTypeListEditorPane() {
		super();
	}

	public String getId() {
		return ID;
	}

	/**
	 * Returns a fresh, uninitialised pane rather than a copy of this one.
	 */
	public EditorCore newInstance() {
		return new RoleTypeListEditorPane();
	}

	/**
	 * Repaints only the role-type panel, not the combo box or label panel.
	 */
	public void repaint() {
		m_rtPanel.repaint();
	}

	/**
	 * The order matters: initComponents creates m_table, m_rtPanel, m_renderer and m_gnlSupport,
	 * which initDnDs, initModels (through setEditorView) and initListeners all dereference.
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage(
				"taxeditor.pane.roleTypeListEditorTitle"));
		setDescription(MessageCreator.createMessage(
				"taxeditor.panel.desc.roleTypeList"));

		initComponents();
		initDnDs();
		initModels();
		initListeners();
		initMenus();
	}

	private void initComponents() {
		// The frame is found from the parent editor's component and passed to both the role-type
		// panel and the generic-label panel.
		Frame frame = SwingUtils.getFrameAncestor(getParent().getComponent());

		m_panel = new JPanel(new BorderLayout());
		m_pinBtn = new JToggleButton(Icons.PIN_ICON);
		m_pinBtn.setPreferredSize(new Dimension(20, 20));
		m_pinBtn.setToolTipText(MessageCreator.createMessage("taxeditor.button.fixSelection"));
		// Kept as a field so setEditorView can update the renderer later.
		m_renderer = new XBRLDocumentComboBoxRendererEx();
		m_sysIdPanel = new XBRLDocumentSelectPanel(m_renderer);
		// Combo box selections reach itemStateChanged.
		m_sysIdPanel.addItemListener(this);
		m_rtPanel = new RoleTypeListEditPanel(frame);
		// The used-on choices offered by the panel are ten element names in the XBRL 2003 linkbase
		// namespace: the six extended-link elements followed by loc, label, reference and
		// footnote.
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "presentationLink"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "calculationLink"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "definitionLink"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "labelLink"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "referenceLink"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "footnoteLink"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "loc"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "label"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "reference"));
		m_rtPanel.addUsedOnCandidate(
				new QName("http://www.xbrl.org/2003/linkbase", "footnote"));

		// The generic link element is offered only when the consortium flag is on.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			m_rtPanel.addUsedOnCandidate(
					new QName("http://xbrl.org/2008/generic", "link"));
		}

		m_rtPanel.addRoleTypeListener(this);
		m_table = m_rtPanel.getTable();
		// The custom handler makes copies carry role-type objects as well as the base handler's
		// data, and turns pastes into cell writes.
		m_table.setTransferHandler(new RoleTypeListTableTransferHandlerEx());
		// Column selection lets a paste target a single cell; canImport and importData read the
		// selected columns.
		m_table.setColumnSelectionAllowed(true);
		TableCellFinder finder = new TableCellFinder(m_table, null);
		m_findElemPanel = new SearchBoxPanel(finder);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(m_sysIdPanel, BorderLayout.CENTER);
		// Without the flag, the pin button is never added to the layout.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			topPanel.add(m_pinBtn, BorderLayout.WEST);
		}

		// create userresource table panel
		m_gnlPanel = new GenericLabelPanel(frame);
		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		Dimension size = gnlPanel.getPreferredSize();
		// Keeps the label panel's preferred width but fixes its height at 100 pixels.
		gnlPanel.setPreferredSize(new Dimension((int)size.getWidth(), 100));

		m_gnlSupport = new GenericLabelEditSupport(gnlPanel);
		// The label table asks this pane, through isCellEditable, whether each label row may be
		// edited.
		gnlPanel.setTaxonomyEditabilityResolver(this);

		topPanel.add(m_findElemPanel, BorderLayout.EAST);
		m_panel.add(topPanel, BorderLayout.NORTH);
		m_panel.add(m_rtPanel, BorderLayout.CENTER);
		m_panel.add(m_gnlPanel, BorderLayout.SOUTH);

		// The label panel starts hidden; updateGNLPanel shows it once a taxonomy set contains both
		// generic schemas.
		setUseGNLEnabled(false);

	}

	/**
	 * Installs a drag recognizer on the table for copy or move; MyDragGestureListener decides
	 * whether a drag starts and what it carries.
	 */
	private void initDnDs() {
		CursorDragSourceListener dragSrcListener = new CursorDragSourceListener();
		MyDragGestureListener dragGestureListener = new MyDragGestureListener(dragSrcListener);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(m_table, 
				DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);
	}

	/**
	 * Falls back to a new EditorView and a new TaxonomyEditability when the editor provides none.
	 * The link operator is shared through an editor property: the first pane that needs one
	 * creates and stores it, and later panes reuse the stored object, which must be a
	 * UserRelationLinkOperator or the cast fails.
	 */
	private void initModels() {
		Editor editor = getParent();
		EditorView ev = TEUtils.getEditorView(editor);
		if (ev == null) {
			ev = new EditorView();
		}
		setEditorView(ev);
		TaxonomyEditabilityModel ted = 
			(TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);
		if (ted != null) {
			m_editability = ted.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();
		}
		m_schemaModel = new XMLSchemaModel();
		m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(TEUtils.isUseRegexpEnabled(editor));

		UserRelationLinkOperator operator = null;
		if (editor.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
			operator = (UserRelationLinkOperator)editor.getProperty(LinkOperator.TYPE_UNSPECIFIED);
		} else {
			operator = (UserRelationLinkOperator)LinkOperatorImpl.createLinkOperator(this, (short) 0);
			// The auto-complete manager is attached only to an operator this pane creates, not to
			// one found on the editor.
			if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				operator.setAutoCompleteManager(((AutoCompleteManagerModel)editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
			}
			editor.setProperty(LinkOperator.TYPE_UNSPECIFIED, operator);
		}
		m_gnlSupport.setOperator(operator);
	}

	/**
	 * Row selection changes and column selection changes both go to tableSelectionChanged, which
	 * acts only when the selected role type actually changes.
	 */
	private void initListeners() {
		Editor editor = getParent();
		editor.getModelSelectionManager().addModelSelectionListener(this);
		editor.getModelEventManager().addModelEventListener(this);
		// Showing the component applies any schema selection cached while it was hidden.
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				RoleTypeListEditorPane.this.componentShown();
			}
		});

		ListSelectionListener rowListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				tableSelectionChanged();
			}
		};

		TableColumnModelListener columnListener = new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent e) {}

			public void columnRemoved(TableColumnModelEvent e) {}

			public void columnMoved(TableColumnModelEvent e) {}

			public void columnSelectionChanged(ListSelectionEvent e) {
				tableSelectionChanged();
			}

			public void columnMarginChanged(ChangeEvent e) {}
		};


		m_table.getSelectionModel().addListSelectionListener(rowListener);
		m_table.getColumnModel().addColumnModelListener(columnListener);
		m_table.addKeyListener(new KeyAdapter() {
		});


		m_gnlPanel.getPanel().addDocumentationListener(this);
	}

	/**
	 * Copy and paste items are appended after a separator, and only when the panel supplies a
	 * popup menu.
	 */
	private void initMenus() {
		JPopupMenu popupMenu = m_rtPanel.getPopupMenu();
		if (popupMenu != null) {
			popupMenu.addSeparator();
			new TableCopySupport(popupMenu);
		}
	}

	/**
	 * Each started event pushes a new sequence, so nested started/ended pairs are supported.
	 */
	public void started(RoleTypeEvent e) {
		DefaultSequenceCommand seq =
			new DefaultSequenceCommand(this,
					MessageCreator.createMessage("taxeditor.command.editRoleTypes"));

		m_seqComList.push(seq);
	}

	/**
	 * Pops the sequence opened by the matching started event; an ended without a prior started
	 * throws EmptyStackException. A single collected command is executed by itself instead of
	 * inside a one-element sequence. On failure, the table is redrawn from the model so the
	 * rejected panel values disappear.
	 */
	public void ended(RoleTypeEvent e) {
		DefaultSequenceCommand seq =
			(DefaultSequenceCommand)m_seqComList.pop();

		Command command = null;

		try {
			if (seq.getCommandCount() == 1) {
				command = seq.getCommand(0);
			} else {
				command = seq;
			}

			executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);

			updateDisp(m_schemaModel);
		}
	}

	/**
	 * The event's target is the table column (1 id, 2 role URI, 3 definition, 4 used-on);
	 * unchanged rows yield null and are skipped. For example, editing column 3 on rows 0 and 2
	 * when only row 2 differs from the model gives one command, which is unwrapped. On failure the
	 * message is shown and the panel rolls back its values.
	 */
	public void changed(RoleTypeEvent e) {
		int col = e.getTarget();
		DefaultSequenceCommand sCommand =
			new DefaultSequenceCommand(this,
					MessageCreator.createMessage(
					"taxeditor.command.editRoleTypes"));
		Command command = null;

		try {
			int[] rows = e.getRows();

			for (int i = 0; i < rows.length; i++) {
				command = getRoleTypeEditCommand(col, rows[i]);

				if (command != null) {
					sCommand.addCommand(command);
				}
			}

			if (sCommand.getCommandCount() == 1) {
				command = sCommand.getCommand(0);
			} else {
				command = sCommand;
			}

			// While a started/ended batch is open, the command joins the innermost sequence and
			// runs when ended pops it.
			if (m_seqComList.size() > 0) {
				((DefaultSequenceCommand)m_seqComList.get(m_seqComList.size() - 1)).addCommand(command);
			} else {
				executeCommand(command);
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(),
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			m_rtPanel.rollBack();
		}
	}

	/**
	 * Builds all add commands before executing any of them, so each reference role type is looked
	 * up in the list as it was before the additions. Returns false when building or running
	 * failed. The display is redrawn from the schema in both cases.
	 */
	public boolean added(RoleTypeEvent e) {
		boolean ret = true;
		DefaultSequenceCommand sCommand =
			new DefaultSequenceCommand(this,
					MessageCreator.createMessage(
					"taxeditor.command.addRoleTypes"));

		try {
			int[] rows = e.getRows();

			for (int i = 0; i < rows.length; i++) {
				Command command = getRoleTypeAddCommand(rows[i]);

				if (command != null) {
					sCommand.addCommand(command);
				}
			}

			if (sCommand.getCommandCount() == 1) {
				Command command = sCommand.getCommand(0);
				executeCommand(command);
			} else {
				executeCommand(sCommand);
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), 
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			ret = false;
		}

		updateDisp(m_schemaModel);
		return ret;
	}

	/**
	 * Builds one remove or ownership-change command per selected row; rows refused by
	 * getRoleTypeRemoveCommand return null and are left out. The display is redrawn from the
	 * schema whether or not the command succeeded.
	 */
	public void removed(RoleTypeEvent e) {
		DefaultSequenceCommand sCommand =
			new DefaultSequenceCommand(this,
					MessageCreator.createMessage(
					"taxeditor.command.removeRoleTypes"));

		try {
			int[] rows = e.getRows();

			for (int i = 0; i < rows.length; i++) {
				Command command = getRoleTypeRemoveCommand(rows[i]);

				if (command != null) {
					sCommand.addCommand(command);
				}
			}

			if (sCommand.getCommandCount() == 1) {
				Command command = sCommand.getCommand(0);
				executeCommand(command);
			} else {
				executeCommand(sCommand);
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(),
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		}

		updateDisp(m_schemaModel);
	}

	/**
	 * A JComboBox fires a DESELECTED event for the old item as well as SELECTED for the new one;
	 * only the new selection is handled.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}

		documentSelectionChanged();
	}

	public void modelSelectionChanged(Object src, Model model) {
		// Schema selections from this pane itself, or any arriving while the pin button is
		// pressed, are ignored. An open cell editor is closed before the rows might be replaced.
		// When the pane is hidden, only the newest schema is cached for componentShown.
		if (model.isModelTypeSupported(XMLSchemaModel.TYPE)
				&& (src != this)
				&& !isSchemaFixed()) {
			// stop editing table cell if selected
			m_rtPanel.stopEditing();

			XMLSchemaModel schemaModel = (XMLSchemaModel)model;

			if (getComponent().isShowing()) {
				schemaSelectionChanged(schemaModel);
				updateEditability();
			} else {
				m_schemaModelSelectionCache = schemaModel;
			}
		}

		// A model that supports both the link type and the role-type type is handled only as a
		// link selection.
		if (model.isModelTypeSupported(LinkModel.TYPE)
				&& (src != this)) {
			LinkModel lm = (LinkModel)model;
			String linkRole = lm.getXLinkRole();
			// For relation-link models the child relation link decides. A selection that has a
			// role but no link picks the matching role row in the current schema.
			Link link = (lm instanceof RelationLinkModel) ?
					((RelationLinkModel)lm).getChildRelationLink() :
						lm.getLink();

			if ((linkRole != null) && (link == null)) {
				selectRole(linkRole);
			}
		} else if (model.isModelTypeSupported(RoleTypeModel.TYPE)
				&& (src != this)) {
			RoleTypeModel rtm = (RoleTypeModel)model;
			RoleType rt = rtm.getRoleType();
			String roleURI = rt.getRoleURI();

			if (roleURI != null) {
				XMLSchema ownerSchema = rt.getOwnerXMLSchema();

				// This path switches to the role type's owner schema even when the pin button is
				// pressed or the pane is hidden.
				schemaSelectionChanged(new XMLSchemaModel(ownerSchema));
				updateEditability();

				// The pane is brought forward only when the row was found, the pane is not already
				// selected, and the sender asked for focus.
				if (selectRole(roleURI) && !isSelected() && rtm.isFocusRequested()) {
					setSelected(true);
				}
			}
		}
	}

	/**
	 * The first four checks are independent and may all run for one event; the final chain handles
	 * at most one case. The taxonomy and document branches cast the model to TaxonomySetModel, so
	 * those event types must come with such a model.
	 */
	public void eventOccurred(Object src, Model model, ModelEventType type) {
		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			taxonomyChanged((TaxonomySetModel)model);
		}

		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
				type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
				type.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {
			updateDocumentCandidates(
					((TaxonomySetModel)model).getTaxonomySet());
		}

		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
				type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
				type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			updateGNLPanel(((TaxonomySetModel)model).getTaxonomySet());
			dispGenericLabel(m_currentRoleType);

		}

		// A role-type change from another source is treated as an update of its schema;
		// schemaUpdated redraws only when that is the schema on screen.
		if (model.isModelTypeSupported(RoleTypeModel.TYPE)
				&& (src != this)) {
			schemaUpdated((XMLSchemaModel)model);
		}

		// A new editor view is passed to the table panel, the combo renderer and the label support
		// together.
		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel evm = (EditorViewModel)model;
			EditorView ev = evm.getEditorView();
			setEditorView(ev);
		} else if (type.isEventTypeSupported(
				TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			TaxonomyEditabilityModel tem = (TaxonomyEditabilityModel)model;
			m_editability = tem.getTaxonomyEditability();
			updateEditability();
		} else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			FindOptionModel fom = (FindOptionModel)model;
			m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(fom.isUseRegexp());
		} else if (type.isEventTypeSupported(
				UserResourceModel.USER_RESOURCE_CHANGED)&& (src != this)) {
			dispGenericLabel(m_currentRoleType);
		} else if ((type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) ||
				type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED) ||
				type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) ||
				type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED)) && (src != this)) {
			RelationLinkModificationModel rm = (RelationLinkModificationModel)model;
			// Only modifications reporting linkbase type 0 cause the labels of the current role
			// type to be reloaded.
			if (rm.getLinkbaseType() == 0) {
				dispGenericLabel(m_currentRoleType);
			}
		}
	}

	private void setUseGNLEnabled(boolean useGNL) {
		m_gnlPanel.setVisible(useGNL);
	}

	/**
	 * The label panel is shown only when the set contains schemas for both the generic-link and
	 * the generic-label namespaces; a null set hides it.
	 */
	private void updateGNLPanel(TaxonomySet ts) {
		setUseGNLEnabled(ts!=null && ts.getXMLSchema("http://xbrl.org/2008/generic")!=null && ts.getXMLSchema("http://xbrl.org/2008/label")!=null);
	}

	public Component getComponent() {
		return m_panel;
	}

	/**
	 * The table is editable only when a schema is shown and the editability model allows that
	 * schema. Firing an update for every row makes the cells repaint with the new state.
	 */
	protected void updateEditability() {
		XMLSchema schema = m_schemaModel.getXMLSchema();

		if (schema != null) {
			boolean editable = m_editability.isEditable(schema);
			m_rtPanel.setEditable(editable);
		} else {
			m_rtPanel.setEditable(false);
		}

		JTableUtils.fireAllTableRowsUpdated(m_table);
		updateEditabilityGNL();
	}

	/**
	 * The label panel is enabled only when a role type is selected, label support is available,
	 * the role type has a non-empty id, and its owner schema's taxonomy set contains both generic
	 * schemas; otherwise it is disabled.
	 */
	private void updateEditabilityGNL() {
		RoleType rt = m_currentRoleType;
		GenericLabelListEditPanel panel = m_gnlPanel.getPanel();
		boolean editable = false;

		if (rt != null && m_gnlSupport.isAvailable()) {
			XMLSchema schema = rt.getOwnerXMLSchema();
			String id = rt.getId();
			id = StringUtils.getNonEmptyString(id);
			TaxonomySet ts = (schema != null)? schema.getOwnerTaxonomySet() : null;

			editable = (id != null		&& 
					ts != null &&
					ts.getXMLSchema("http://xbrl.org/2008/generic") != null && ts.getXMLSchema("http://xbrl.org/2008/label") != null);
		}
		panel.setEnabled(editable);
	}

	/**
	 * Broadcasts a RoleTypeModel selection and reloads labels only when the selection moves to a
	 * different, non-null role type. A move to no row sets m_currentRoleType to null but leaves
	 * the label panel as it was.
	 */
	protected void tableSelectionChanged() {
		RoleType cache = m_currentRoleType;
		m_currentRoleType = getRoleType(m_rtPanel.getSelectedRow());

		if (m_currentRoleType != null && m_currentRoleType != cache) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(
					this, new RoleTypeModel(m_currentRoleType));
			m_gnlPanel.getPanel().getTable().clearSelection();
			dispGenericLabel(m_currentRoleType);
		}
	}

	/**
	 * Rebuilds the label panel with its documentation listeners suspended, so refilling it does
	 * not come back as changed or added events and create commands. The selected rows are restored
	 * by index afterwards. A null role gives an empty list and therefore an empty panel.
	 */
	private void dispGenericLabel(RoleType role) {
		List rlList = getGenericLabelModels(role);

		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		gnlPanel.pushDocumentationListeners();
		boolean oldValue = gnlPanel.isNewRowSelectionEnabled();
		gnlPanel.setNewRowSelectionEnabled(false);
		int[] rows = gnlPanel.getTable().getSelectedRows();

		gnlPanel.init();
		int cnt = rlList.size();
		for (int ii = 0; ii < cnt; ii++) {
			com.belnonex.xml.xbrl.xwand.common.RelationLinkModel rl = (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)rlList.get(ii);
			RelationLink labelLink = rl.getChildRelationLink();
			UserResource ur = LinkbaseUtils.getUserResource(labelLink.getAnchor());
			gnlPanel.addDocumentation(ur.getLanguage(), ur.getChildNodesAsString());
		}
		JTableUtils.select(gnlPanel.getTable(), rows);
		gnlPanel.setNewRowSelectionEnabled(oldValue);
		gnlPanel.popDocumentationListeners();

		updateEditabilityGNL();
	}

	/**
	 * Collects element-label relations for the role using the resolving-and-ordering filter,
	 * keeping only those whose resource anchor resolves to a user resource. The position in this
	 * list is the row index of the label table, which isCellEditable and the label commands rely
	 * on.
	 */
	private List getGenericLabelModels(RoleType role) {
		List ret = new ArrayList();	 

		if (role!=null) {
			LinkModelList list = LinkbaseUtils.getGenericLabelModels(role, 
					RelationLink.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/arcrole/2008/element-label", null, null);
			int cnt = list.size();
			for (int ii = 0; ii < cnt; ii++) {
				com.belnonex.xml.xbrl.xwand.common.RelationLinkModel rlm = (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)list.get(ii);
				RelationLink labelLink = rlm.getChildRelationLink();
				UserResource ur = LinkbaseUtils.getUserResource(LinkbaseUtils.getResourceAnchor(labelLink.getAnchor()));
				if (ur != null) {
					ret.add(rlm);
				}
			}
		}

		return ret;
	}

	/**
	 * A table row is used directly as an index into the schema's role-type list; a negative row, a
	 * row past the end, or no schema returns null.
	 */
	private RoleType getRoleType(int row) {
		XMLSchema schema = m_schemaModel.getXMLSchema();

		if ((schema == null) || (row < 0)) {
			return null;
		}

		RoleTypeList rtl = schema.getRoleTypes();

		if (row >= rtl.size()) {
			return null;
		}

		return rtl.get(row);
	}

	/**
	 * An unknown URI clears the selection and returns false. The row is selected only if it is not
	 * already selected, which avoids firing another selection event.
	 */
	private boolean selectRole(String roleURI) {
		int row = getRow(roleURI);

		if ((row < 0) || (row >= m_rtPanel.getRowCount())) {
			m_rtPanel.clearSelection();
			return false;
		}

		if (m_rtPanel.getSelectedRow() != row) {
			m_rtPanel.select(row);
		}

		return true;
	}

	/**
	 * Linear search that returns the first row whose role URI equals the argument, or -1 when
	 * nothing matches or there is no schema.
	 */
	private int getRow(String roleURI) {
		XMLSchema schema = m_schemaModel.getXMLSchema();

		if ((schema == null) || (roleURI == null)) {
			return -1;
		}

		RoleTypeList rtl = schema.getRoleTypes();
		int size = rtl.size();

		for (int i = 0; i < size; i++) {
			RoleType rt = rtl.get(i);
			String rt_ru = rt.getRoleURI();

			if (roleURI.equals(rt_ru)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * A new or imported taxonomy drops both the shown and the cached schema, leaving an empty,
	 * read-only table until a document is selected.
	 */
	protected void taxonomyChanged(TaxonomySetModel tsm) {
		m_schemaModel.setXMLSchema(null);
		m_schemaModelSelectionCache = null;

		updateDisp(m_schemaModel);
	}

	/**
	 * Compares schema identity, so updates to any other schema leave the display alone.
	 */
	protected void schemaUpdated(XMLSchemaModel schemaModel) {
		if (schemaModel.getXMLSchema() == m_schemaModel.getXMLSchema()) {
			updateDisp(schemaModel);
		}
	}

	/**
	 * Also refreshes the combo list, because the renderer appends each schema's role-type count,
	 * which may have changed.
	 */
	private void updateDisp(XMLSchemaModel schemaModel) {
		if (schemaModel.getXMLSchema() != null) {
			dispRoleTypeList(schemaModel.getXMLSchema());
		} else {
			initRoleTypeList();
		}

		m_sysIdPanel.updateList();
	}

	protected void schemaSelectionChanged(XMLSchemaModel schemaModel) {
		XMLSchema newSchema = schemaModel.getXMLSchema();

		// The shown schema is replaced only when it differs and the new one is null or not a
		// standard XBRL schema; a standard schema leaves the previous one on screen.
		if ((newSchema != m_schemaModel.getXMLSchema()) &&
				((newSchema == null) ||
						!XWandUtils.isXbrlStdXMLSchema(newSchema))) {
			m_schemaModel.setXMLSchema(schemaModel.getXMLSchema());
			updateDisp(schemaModel);
			m_rtPanel.clearSelection();
		}

		// The combo box is synced whenever the schema is a candidate. If setting it triggers
		// itemStateChanged, the repeated call finds the same schema and redraws nothing.
		if ((newSchema != null) &&
				m_sysIdPanel.containsDocumentCandidate(newSchema)) {
			m_sysIdPanel.setSelectedDocument(newSchema);
		}
	}

	private boolean isSchemaFixed() {
		return (m_pinBtn.isSelected());
	}

	/**
	 * Listeners are suspended so clearing the panel sends no role-type events into the command
	 * code.
	 */
	private void initRoleTypeList() {
		m_rtPanel.pushRoleTypeListeners();
		m_rtPanel.init();
		m_rtPanel.setEditable(false);
		m_rtPanel.popRoleTypeListeners();
		repaint();
	}

	/**
	 * Refills the table with listeners suspended and new-row selection disabled. The previously
	 * selected row index is restored, or the last row when the list shrank: a selection on row 5
	 * with 4 remaining rows moves to row 3. The panel is marked editable here; callers that switch
	 * schemas then call updateEditability to apply the editability rules.
	 */
	private void dispRoleTypeList(XMLSchema schema) {
		m_rtPanel.pushRoleTypeListeners();
		boolean oldValue = m_rtPanel.isNewRowSelectionEnabled();
		m_rtPanel.setNewRowSelectionEnabled(false);
		int row = m_table.getSelectedRow();
		m_rtPanel.init();
		RoleTypeList list = schema.getRoleTypes();

		for (int i = 0, size = list.size(); i < size; i++) {
			RoleType roleType = list.get(i);
			Definition def = roleType.getDefinition();
			UsedOnList usedOns = roleType.getUsedOns();

			String id = roleType.getId();
			String roleURI = roleType.getRoleURI();
			String definition = (def != null)? def.getValue() : null;
			// Used-on entries become QNames in list order, the same form getRoleTypeEditCommand
			// compares against.
			QName[] apps = new QName[usedOns.size()];

			for (int j = 0; j < usedOns.size(); j++) {
				UsedOn o = usedOns.get(j);
				apps[j] = new QName(o.getNamespaceURI(), o.getLocalName());
			}

			m_rtPanel.addRoleType(id, roleURI, definition, apps);
		}

		m_rtPanel.setEditable(true);

		// selections are set
		if (row >= 0) {
			int rowCount = m_table.getRowCount();

			if (row < rowCount) {
				JTableUtils.select(m_table, row);
			} else if (rowCount > 0) {
				JTableUtils.select(m_table, rowCount - 1);
			}
		}
		m_rtPanel.setNewRowSelectionEnabled(oldValue);
		m_rtPanel.popRoleTypeListeners();
		repaint();
	}

	/**
	 * Refills the combo box with every schema except the standard XBRL ones. The current schema
	 * stays selected if it is still a candidate. With no schema shown, the first candidate is
	 * selected; if the current schema has vanished, the selection is left as it was.
	 */
	private void updateDocumentCandidates(TaxonomySet ts) {
		m_sysIdPanel.removeAllDocumentCandidates();

		XBRLDocumentList docs =
			XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(ts);

		for (int i = 0, size = docs.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema)docs.get(i);
			m_sysIdPanel.addDocumentCandidate(schema);
		}

		// update selection
		if (m_schemaModel.getXMLSchema() != null) {
			XMLSchema curSchema = m_schemaModel.getXMLSchema();

			if (m_sysIdPanel.containsDocumentCandidate(curSchema)) {
				m_sysIdPanel.setSelectedDocument(curSchema);
				documentSelectionChanged();
			}
		} else if (docs.size() > 0) {
			XMLSchema schema = (XMLSchema)docs.get(0);
			m_sysIdPanel.setSelectedDocument(schema);
			documentSelectionChanged();
		}
	}

	/**
	 * Does nothing when the combo box has no selection.
	 */
	private void documentSelectionChanged() {
		XMLSchema schema = (XMLSchema)m_sysIdPanel.getSelectedDocument();

		if (schema != null) {
			schemaSelectionChanged(new XMLSchemaModel(schema));
			updateEditability();
		}
	}

	/**
	 * Applies the deferred selection once; the cache is cleared afterwards so later shows do not
	 * reapply it.
	 */
	final void componentShown() {
		if (m_schemaModelSelectionCache != null) {
			schemaSelectionChanged(m_schemaModelSelectionCache);
			updateEditability();
			m_schemaModelSelectionCache = null;
		}
	}

	/**
	 * Returns null when the column is not 1 to 4, when the row has no role type, or when the panel
	 * value equals the model value, so changed() can skip that row.
	 */
	private Command getRoleTypeEditCommand(int col, int row) {
		XMLSchema schema = m_schemaModel.getXMLSchema();

		if ((schema == null) || (row < 0)) {
			return null;
		}

		RoleTypeList list = schema.getRoleTypes();

		if (row >= list.size()) {
			return null;
		}

		RoleType roleType = list.get(row);
		RoleTypeEditCommandBase command = null;

		if (col == 1) {
			String ridE = roleType.getId();
			String ridN = m_rtPanel.getId(row);

			if (!XWandUtils.s_equals2(ridN, ridE)) {
				command = new RoleTypeIdEditCommand(this,
						new RoleTypeModel(schema, roleType),
						ridN);
			}
		} else if (col == 2) {
			String ruE = roleType.getRoleURI();
			String ruN = m_rtPanel.getRoleURI(row);

			if (!XWandUtils.s_equals2(ruN, ruE)) {
				// check if uneditable document contains this roleuri
				if (XWandUtils.isRoleUsedInUneditableDocuments(
						schema.getOwnerTaxonomySet(), ruE, m_editability)) {
					// The role URI may not change while a document that cannot be edited uses the
					// old URI; changed() catches this exception, shows the message and rolls back
					// the panel.
					throw new TERuntimeException(
							MessageCreator.createMessage(
							"taxeditor.msg.roleNotEditable",
							new Object[] { ruE }));
				}

				command = new RoleTypeRoleURIEditCommand(this,
						new RoleTypeModel(schema, roleType),
						ruN);
			}
		} else if (col == 3) {
			String definitionE = null;
			Definition def = roleType.getDefinition();

			if (def != null) {
				definitionE = def.getValue();
			}

			String definitionN = m_rtPanel.getDefinition(row);

			// A zero-length entry counts as no definition for the comparison, so clearing the cell
			// of a role type that has no definition produces no command. The command itself still
			// receives the raw panel value.
			if ((definitionN != null) && (definitionN.length() <= 0)) {
				definitionN = null;
			}

			if (!XWandUtils.s_equals2(definitionN, definitionE)) {
				command = new RoleTypeDefinitionEditCommand(this,
						new RoleTypeModel(schema, roleType),
						m_rtPanel.getDefinition(row));
			}
		} else if (col == 4) {
			UsedOnList usedOns = roleType.getUsedOns();

			// current
			QName[] apps = new QName[usedOns.size()];

			for (int j = 0; j < usedOns.size(); j++) {
				UsedOn o = usedOns.get(j);
				apps[j] = new QName(o.getNamespaceURI(), o.getLocalName());
			}

			// new
			QName[] apps_ut = m_rtPanel.getUsedOns(row);

			if (!XWandUtils.s_equals(apps_ut, apps)) {
				command = new RoleTypeUsedOnEditCommand(this,
						new RoleTypeModel(schema, roleType),
						m_rtPanel.getUsedOns(row));
			}
		}

		return command;
	}

	/**
	 * Builds a new role type from the panel row; the definition is attached only when non-empty,
	 * and used-on entries are created in panel order. The reference role type is the one currently
	 * at the same index; with 3 role types and row 3, it is null.
	 */
	private Command getRoleTypeAddCommand(int row) {
		XMLSchema schema = m_schemaModel.getXMLSchema();

		if ((schema == null) || (row < 0)) {
			return null;
		}

		RoleTypeList list = schema.getRoleTypes();

		RoleType newRT = schema.createRoleType();
		RoleType refRT = null;

		newRT.setId(m_rtPanel.getId(row));

		// An exception from the URI check propagates to added(), which then executes none of the
		// batch.
		URIUtils.checkURI(m_rtPanel.getRoleURI(row));

		newRT.setRoleURI(m_rtPanel.getRoleURI(row));

		Definition d = schema.createDefinition();
		d.setValue(m_rtPanel.getDefinition(row));

		if ((d.getValue() != null ) && (d.getValue().length() > 0)) {
			newRT.setDefinition(d);
		}

		QName[] apps = m_rtPanel.getUsedOns(row);

		for (int i = 0; i < apps.length; i++) {
			UsedOn ut = schema.createUsedOn(apps[i].getNamespaceURI(),
					apps[i].getLocalName());
			newRT.addUsedOn(ut);
		}

		if (list.size() > row) {
			refRT = list.get(row);
		}

		XMLSchemaModel sm = new XMLSchemaModel(schema);
		Command command =
			new RoleTypeAddCommand(this, sm, new RoleTypeModel(schema, newRT),
					new RoleTypeModel(schema, refRT));

		return command;
	}

	private Command getRoleTypeRemoveCommand(int row) {
		XMLSchema schema = m_schemaModel.getXMLSchema();

		if ((schema == null) || (row < 0)) {
			return null;
		}

		RoleTypeList list = schema.getRoleTypes();

		RoleType oldRT = list.get(row);
		// When another role type with the same URI exists in a descendant schema, ownership moves
		// to that schema instead of a plain removal.
		RoleType descendantRT = getDescendantRoleType(oldRT);
		RoleTypeModel ourm = new RoleTypeModel(schema, oldRT);
		Command command = null;

		if (descendantRT != null) {
			try {
				command =
					new OwnerXMLSchemaOfRoleTypeChangeCommand(
							this, ourm,
							descendantRT.getOwnerXMLSchema(),
							m_editability);

				// If documents that refer to the role cannot be edited, the user is told and the
				// row is left out of the removal batch.
				if (!((OwnerXMLSchemaOfRoleTypeChangeCommand)command).isRefEditable()) {
					showError_MSG_REF_DOC_NOT_EDITABLE(
							((OwnerXMLSchemaOfRoleTypeChangeCommand)
									command).getUneditableRefs());
					return null;
				}
			} catch (XBRLProcessorException e) {
				// to remove
				command = null;
			}
		}

		// Used both when there is no descendant role type and when building the ownership change
		// failed with an XBRLProcessorException.
		if (command == null) {
			command =
				new RoleTypeRemoveCommand(this, m_schemaModel, ourm);
		}

		return command;
	}

	/**
	 * Scans the taxonomy set's role types with the same URI and returns the first other object
	 * whose owner schema is in this schema's descendant-and-self set. A role type without a URI
	 * returns null.
	 */
	private RoleType getDescendantRoleType(RoleType roleType) {
		String roleURI = roleType.getRoleURI();

		if (roleURI != null) {
			XMLSchema xs = roleType.getOwnerXMLSchema();
			TaxonomySet ts = xs.getOwnerTaxonomySet();
			RoleTypeList rtl = ts.getRoleTypesByRoleURI(roleURI);

			for (int i = 0, size = rtl.size(); i < size; i++) {
				RoleType rt = rtl.get(i);

				if ((rt != roleType) &&
						xs.getDescendantAndSelfSchemas().contains(
								rt.getOwnerXMLSchema())) {
					return rt;
				}
			}
		}

		return null;
	}

	/**
	 * Recomputes the label list on each call, so the row lines up with the order dispGenericLabel
	 * used, and asks the editability model about that row's link. Rows out of range, or no
	 * selected role type, are not editable.
	 */
	public boolean isCellEditable(int row, int column) {
		RoleType rt = m_currentRoleType;
		if (rt != null && m_gnlSupport.isAvailable()) {
			List rlList = getGenericLabelModels(rt);
			com.belnonex.xml.xbrl.xwand.common.RelationLinkModel rl = (row >=0 && row < rlList.size()) ? ((com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)rlList.get(row)):null;
			return rl!=null?
					m_editability.isEditable(rl.getLinkInformation()):false;
		} else {
			return false;	
		}
	}

	/**
	 * The sequence aborts at the first failing command instead of running the rest.
	 */
	public void started(XSDocumentationEvent e) {
		DefaultSequenceCommand seq = new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.editGnl"));
		seq.setAbortWhenErrorOccurred(true);
		m_seqComList2.push(seq);
	}
	/**
	 * Pops the matching started sequence and runs it, unwrapped when it holds one command. The
	 * labels are redisplayed from the model whether or not it succeeded.
	 */
	public void ended(XSDocumentationEvent e) {
		DefaultSequenceCommand seq =
			(DefaultSequenceCommand)m_seqComList2.pop();

		Command command = null;

		try {
			if (seq.getCommandCount() == 1) {
				command = seq.getCommand(0);
			} else {
				command = seq;
			}

			executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		}
		dispGenericLabel(m_currentRoleType);
	}
	/**
	 * Skips when no role type is selected or another label change is in progress. m_gnlChanged is
	 * reset in finally, so a failure does not block later edits. The command joins an open batch
	 * when there is one.
	 */
	public synchronized void changed(XSDocumentationEvent e) {
		RoleType rt = m_currentRoleType;
		if (rt == null || m_gnlChanged) {
			return;
		}
		try {
			m_gnlChanged = true;
			List list = getGenericLabelModels(rt);
			Command command = m_gnlSupport.getChanged(this, e, new RoleType[]{rt}, list);
			if (command != null) {
				if (m_seqComList2.size() > 0) {
					((DefaultSequenceCommand)m_seqComList2.get(m_seqComList2.size() - 1)).addCommand(command);
				} else {
					executeCommand(command);
				}
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), 
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			m_gnlChanged = false;
		}
		dispGenericLabel(rt);
	}
	/**
	 * Unlike changed, this always executes at once and never joins an open batch. It returns true
	 * when it returns early without doing anything, and false only when a command failed.
	 */
	public synchronized boolean added(XSDocumentationEvent e) {
		boolean ret = true;
		RoleType rt = m_currentRoleType;
		if (rt == null || m_gnlChanged) {
			return ret;
		}
		try {
			m_gnlChanged = true;
			List list = getGenericLabelModels(rt);
			Command command = m_gnlSupport.getAdded(this, e, new RoleType[]{rt}, list);
			if (command != null) {
				executeCommand(command);
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(),
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			ret = false;
		} finally {
			m_gnlChanged = false;
		}
		dispGenericLabel(rt);	
		return ret;
	}
	/**
	 * Executes at once like added; the labels are always redisplayed unless the method returned
	 * early.
	 */
	public synchronized void removed(XSDocumentationEvent e) {
		RoleType rt = m_currentRoleType;
		if (rt == null || m_gnlChanged) {
			return;
		}
		try {
			m_gnlChanged = true;
			List list = getGenericLabelModels(rt);
			Command command = m_gnlSupport.getRemoved(this, e, new RoleType[]{rt}, list);
			if (command != null) {
				executeCommand(command);
			}
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(),
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			m_gnlChanged = false;
		}
		dispGenericLabel(rt);		
	}
	/**
	 * Names only the first document, by the last segment of its system id, so the array must have
	 * at least one element.
	 */
	private void showError_MSG_REF_DOC_NOT_EDITABLE(XBRLDocument[] docs) {
		Object[] args = new Object[] { URIUtils.getLastPath(docs[0].getSystemId()) };
		MessageDialog.showMessageDialog(
				getComponent(),
				MessageCreator.createMessage(
						"taxeditor.msg.refDocNotEditable", 
						args), 
						JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Runs the command through the parent editor; exceptions go to each caller's catch block.
	 */
	protected boolean executeCommand(Command command)
			throws CommandExecutionException, UnpermittedCommandException {
		return CommandUtils.executeCommand(getParent(), command);
	}

	/**
	 * Keeps the table panel, combo renderer and label support on the same editor view.
	 */
	private void setEditorView(EditorView ev) {
		m_rtPanel.setEditorView(ev);
		m_renderer.setEditorView(ev);
		m_gnlSupport.setEditorView(ev);
	}

	private EditorView getEditorView() {
		return m_rtPanel.getEditorView();
	}

	/**
	 * A drag starts only from the table, with a schema shown and rows selected. It carries the
	 * selected role types and shows the move-drop cursor.
	 */
	private class MyDragGestureListener implements DragGestureListener {
		private DragSourceListener m_dragSrcListener;

		public MyDragGestureListener(DragSourceListener dragSrcListener) {
			m_dragSrcListener = dragSrcListener;
		}

		public void dragGestureRecognized(DragGestureEvent e) {
			Component c = e.getComponent();
			XMLSchema schema = m_schemaModel.getXMLSchema();
			int[] rows = m_rtPanel.getSelectedRows();

			if ((c == m_table) && (schema != null) && (rows.length > 0))
			{
				RoleTypeList list = schema.getRoleTypes();
				RoleType[] roleTypes = new RoleType[rows.length];

				for (int i = 0; i < roleTypes.length; i++) {
					int row = rows[i];

					// A selected row past the list end cancels the whole drag rather than sending
					// a partial one.
					if (row >= list.size()) {
						return;
					}

					roleTypes[i] = list.get(row);
				}

				RoleTypeTransferable trans = new RoleTypeTransferable(roleTypes);
				e.getDragSource().startDrag(e, DragSource.DefaultMoveDrop, trans, m_dragSrcListener);
			}
		}
	}

	/**
	 * Appends the schema's role-type count to the rendered name, so a schema displayed as "a.xsd"
	 * with 3 role types shows "a.xsd (3)". Other values keep the base text.
	 */
	private static class XBRLDocumentComboBoxRendererEx
	extends XBRLDocumentComboBoxRenderer {
		public Component getListCellRendererComponent(JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);

			String name = getText();

			if ((name != null) && (value instanceof XMLSchema)) {
				int cnt = ((XMLSchema)value).getRoleTypes().size();
				setText(new StringBuffer().append(name)
						.append(" (").append(cnt).append(")").toString());
			}

			return this;
		}
	}

	/**
	 * Copies combine the base handler's transferable with a RoleTypeTransferable in one
	 * UnionTransferable. Rows without a role type give null entries in the array.
	 */
	private class RoleTypeListTableTransferHandlerEx
	extends RoleTypeListTableTransferHandler {

		protected Transferable createTransferable(JComponent c) {
			int[] rows = m_rtPanel.getSelectedRows();
			RoleType[] roleTypes = new RoleType[rows.length];

			for (int i = 0; i < rows.length; i++) {
				roleTypes[i] = RoleTypeListEditorPane.this.getRoleType(rows[i]);
			}

			List transList = new ArrayList();
			transList.add(super.createTransferable(c));
			transList.add(new RoleTypeTransferable(roleTypes));

			return new UnionTransferable(transList);
		}

		public boolean importData(JComponent c, Transferable t) {
			// Rechecks the flavors and that at least one selected cell is editable before reading
			// any data.
			if (!canImport(c, t.getTransferDataFlavors())) {
				return false;
			}

			ObjectSheet os = null;

			// The object-sheet flavor wins; otherwise plain text is parsed as tab-separated values
			// into a sheet.
			if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
				try {
					os = (ObjectSheet)t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
				} catch (UnsupportedFlavorException ex) {
					ex.printStackTrace();
					return false;
				} catch (IOException ex) {
					ex.printStackTrace();
					return false;
				}
			} else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					String text = (String)t.getTransferData(DataFlavor.stringFlavor);
					Sheet sheet = SheetParser.parseTSV(text);
					os = new ObjectSheetAdaptor(sheet);
				} catch (UnsupportedFlavorException ex) {
					ex.printStackTrace();
					return false;
				} catch (IOException ex) {
					ex.printStackTrace();
					return false;
				}
			}

			if (os != null) {
				JTable table = (JTable)c;
				TableSorter tableSorter = (TableSorter)table.getModel();
				RoleTypeTableModel model = (RoleTypeTableModel)tableSorter.getTableModel();
				int rowCount = os.getRowCount();
				int colCount = os.getColumnCount();
				int[] rows = table.getSelectedRows();
				int[] cols = table.getSelectedColumns();
				int[] modelRows = null;

				try {
					// Cell writes are bracketed by dispatchStarted and dispatchEnded, with the end
					// call in finally, so it pairs with the start even if a setValueAt throws.
					model.dispatchStarted(rows);
					// rows.length == 1 && cols.length == 1:
					// start pasting from selected cell
					if (rows.length == 1 && cols.length == 1) {
						// For example, a 2-row, 3-column sheet pasted at view row 4, column 1 of a
						// 5-row table maps view rows 4 and 5. Row 5 is past the end and gets -1,
						// so only row 4 is written, in columns 1 to 3. View rows are converted
						// through the sorter; the selected view column index is used as the model
						// column index.
						modelRows = new int[rowCount];

						for (int j = 0; j < rowCount; j++) {
							int viewRow = rows[0] + j;

							if (viewRow < tableSorter.getRowCount()) {
								modelRows[j] = tableSorter.modelIndex(viewRow);
							} else {
								modelRows[j] = -1;
							}
						}

						for (int j = 0; j < modelRows.length; j++) {
							int modelRow = modelRows[j];

							for (int k = 0; k < colCount; k++) {
								int viewCol = cols[0] + k;

								// Cells outside the model or not editable are skipped silently
								// instead of aborting the paste.
								if ((modelRow >= 0) &&(modelRow < model.getRowCount()) && 
										(viewCol >= 0) && (viewCol < model.getColumnCount()) &&
										model.isCellEditable(modelRow, viewCol)) {
									model.setValueAt(os.getValue(j, k), modelRow, viewCol);
								}
							}
						}
						// start pasting from selected cells: repeat pasting if needed
					} else {
						modelRows = new int[rows.length];

						for( int i = 0; i < rows.length; i++) {
							int viewRow = rows[i];

							if (viewRow < tableSorter.getRowCount()) {
								modelRows[i] = tableSorter.modelIndex(viewRow);
							} else {
								modelRows[i] = -1;
							}
						}

						for( int i = 0; i < modelRows.length; i++) {
							// The sheet is tiled with modulo: a 1x1 sheet over 3 selected rows and
							// 2 selected columns writes the same value into all 6 cells, and a
							// 2-row sheet over 3 rows uses sheet rows 0, 1, 0.
							int sheetRow = i % rowCount;
							int modelRow = modelRows[i];

							for (int j = 0, endJ = cols.length; j < endJ; j++) {
								int sheetCol = j % colCount;
								int viewCol = cols[j];

								if (modelRow >= 0 && modelRow < model.getRowCount() &&
										viewCol >= 0 && viewCol < model.getColumnCount() && 
										model.isCellEditable(modelRow, viewCol)) {
									model.setValueAt(os.getValue(sheetRow, sheetCol), 
											modelRow, 
											viewCol);
								}
							}
						}                            
					}
				} finally {
					model.dispatchEnded(rows);
				}

				// Row updates fire only after the batch has ended, and only for rows that mapped
				// into the model.
				for (int j = 0; j < modelRows.length; j++) {
					int modelRow = modelRows[j];

					if ((modelRow >= 0) && (modelRow < model.getRowCount())) {
						model.fireTableRowsUpdated(modelRow, modelRow);
					}
				}
			}

			return true;
		}

		/**
		 * Returns true as soon as one selected cell accepts writes; the table's own model is
		 * indexed with the selected row and column indices.
		 */
		public boolean canImport(JComponent c, DataFlavor[] flavors) {
			if (!containsAcceptableFlavor(flavors)) {
				return false;
			}

			JTable table = (JTable)c;
			TableModel model = table.getModel();
			int[] rows = table.getSelectedRows();
			int[] cols = table.getSelectedColumns();

			for (int i = 0; i < rows.length; i++) {
				int modelRow = rows[i];

				for (int j = 0; j < cols.length; j++) {
					int col = cols[j];

					if ((modelRow < model.getRowCount()) &&
							(col < model.getColumnCount()) &&
							model.isCellEditable(modelRow, col)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Only object-sheet or plain-string flavors are accepted.
		 */
		private boolean containsAcceptableFlavor(DataFlavor[] flavors) {
			for (int i = 0; i < flavors.length; i++) {
				if (ObjectSheetTransferable.FLAVOR_OBJECT_SHEET.equals(flavors[i])) {
					return true;
				}

				if (DataFlavor.stringFlavor.equals(flavors[i])) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Adds copy and paste to the table's popup using the system clipboard and the table's transfer
	 * handler; setKeyEnabled(false) is called at construction.
	 */
	protected class TableCopySupport 
	extends CutAndPasteSupport 
	implements CutAndPasteHandler {
		public TableCopySupport(JPopupMenu popupMenu) {
			super(m_table, popupMenu);
			setCutAndPasteHandler(this);
			setKeyEnabled(false);
		}

		public boolean canCopy() {
			if (m_rtPanel == null) {
				return false;
			}

			return (m_rtPanel.getSelectedRow() != -1);
		}

		public boolean canCut() {
			return false;
		}

		/**
		 * Paste is offered only when the clipboard holds data that the handler's canImport accepts
		 * for the current selection.
		 */
		public boolean canPaste() {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = cb.getContents(null);

			if (t == null) {
				return false;
			}

			return m_table.getTransferHandler().canImport(
					m_table, t.getTransferDataFlavors());

		}

		public void copy() {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

			try {
				m_table.getTransferHandler().exportToClipboard(
						m_table, cb, TransferHandler.COPY);
			} catch (Error ex) {
				TEUtils.processError(RoleTypeListEditorPane.this.getComponent(), ex);
			}
		}

		public void cut() {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

			try {
				m_table.getTransferHandler().exportToClipboard(
						m_table, cb, TransferHandler.MOVE);
			} catch (Error ex) {
				TEUtils.processError(RoleTypeListEditorPane.this.getComponent(), ex);
			}
		}

		public void paste() {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = cb.getContents(null);

			if (t == null) {
				return;
			}

			m_table.getTransferHandler().importData(
					m_table, t);
		}

		/**
		 * Right-clicking a cell outside the selection selects that cell first, so copy and paste
		 * act on what was clicked.
		 */
		protected void showPopupMenu(MouseEvent e) {
			int row = m_table.rowAtPoint(e.getPoint());
			int col = m_table.columnAtPoint(e.getPoint());

			if ((row >= 0) && (row < m_table.getRowCount()) &&
					(col >= 0) && (col < m_table.getColumnCount())) {
				if (!m_table.isRowSelected(row) || !m_table.isColumnSelected(col)) {
					JTableUtils.select(m_table, row, col);
				}
			}

			super.showPopupMenu(e);
		}
	}
}
