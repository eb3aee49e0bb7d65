/*
 * Shows the arcrole type declarations of one selected XML schema in an editable table and turns
 * table edits, additions, removals and pastes into commands that run through the parent editor.
 * Below the table, a second panel lists the generic labels of the selected arcrole type and turns
 * edits there into commands as well. The shown schema comes from the combo box, from selection
 * events sent by other panes, or from a cached selection that is applied when the pane is next
 * shown; the pin button can freeze it. Edit events arriving between a started and an ended event
 * are gathered on a stack of sequence commands, so a multi-cell edit runs as one command; labels
 * use a second stack. Each redisplay rebuilds the panels with their listeners pushed aside, so
 * refilling rows does not echo back as edit events.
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
 * Pane for editing ArcroleTypeList.
 */
public class ArcroleTypeListEditorPane extends AbstractEditorPane
	                                   implements ModelEventListener,
										      	  ModelSelectionListener,
										      	  ArcroleTypeListener,
							  					  ItemListener,
							  					  XSDocumentationListener,
							  					  GenericLabelTableModel.TaxonomyEditabilityResolver {
	/** Pane ID. */
	public static final String ID = "pane.arcroletypelist.edit";//$NON-NLS-1$
	
	/**
	 * Root component returned by getComponent: the schema selector row sits north, the arcrole
	 * type table in the centre and the generic label panel south.
	 */
	private JPanel m_panel;
	
	/** Pin button for fix schema selection. */
	private JToggleButton m_pinBtn;
	/** Schema selection panel */
	private XBRLDocumentSelectPanel m_sysIdPanel;
	/** Search box for table cells. */
	SearchBoxPanel m_findElemPanel;
	/** Arcrole type list edit panel. */
	private ArcroleTypeListEditPanel m_rtPanel;
	/** Generic label edit panel. */
	private GenericLabelPanel m_gnlPanel;
	/** Generic label edit support. */
	private GenericLabelEditSupport m_gnlSupport;
	/** Table of arcroletype list. */
	private JTable m_table;
	/** Renderer of schema selection combo box. */
	private XBRLDocumentComboBoxRendererEx m_renderer;
		
	/** Schema model. */
	private XMLSchemaModel m_schemaModel;
	/** Schemar model cache for pin. */
	private XMLSchemaModel m_schemaModelSelectionCache;
	
	/** Currently selected arcrole type. */
	private ArcroleType m_currentArcroleType;
	/** Taxonomy editability. */
	private TaxonomyEditability m_editability;
	/** Command list. */
	private Stack m_seqComList = new Stack();
	/** Command list for documentation part of generic label . */
	private Stack m_seqComList2 = new Stack();
	/** True while a generic label edit is being processed. */
	private boolean m_gnlChanged = false;
	
	static {
		// Registers the editor's resource bundle when the class loads, so every message key passed
		// to MessageCreator in this pane can be resolved before any instance exists.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getId() {
		return ID;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public EditorCore newInstance() {
		// The new instance has no components yet; init must run before getComponent, repaint or
		// any listener method is used, since they all read fields that init fills.
		return new ArcroleTypeListEditorPane();
	}
	
	/**
	 * Repaints arcroletype list edit panel.
	 */
	public void repaint() {
		// Relies on init having created m_rtPanel; called at the end of every table rebuild.
		m_rtPanel.repaint();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.arcroleTypeListEditorTitle"));	 //$NON-NLS-1$
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.arcroleTypeList"));	 //$NON-NLS-1$
		
		// The order matters: initComponents creates the table, finder, renderer and label support
		// that initModels configures and that initListeners and initMenus attach to.
		initComponents();
		initDnDs();
		initModels();
		initListeners();
		initMenus();
	}
	
	/**
	 * Initializes components.
	 */
	private void initComponents() {
		// The frame above the parent editor's component becomes the owner passed to the table and
		// label edit panels.
		Frame frame = SwingUtils.getFrameAncestor(getParent().getComponent());

		m_panel = new JPanel(new BorderLayout());
		m_pinBtn = new JToggleButton(Icons.PIN_ICON);
		m_pinBtn.setPreferredSize(new Dimension(20, 20));
		m_pinBtn.setToolTipText(MessageCreator.createMessage("taxeditor.button.fixSelection"));
		m_renderer = new XBRLDocumentComboBoxRendererEx(this);
		m_sysIdPanel = new XBRLDocumentSelectPanel(m_renderer);
		m_sysIdPanel.addItemListener(this);

		m_rtPanel = new ArcroleTypeListEditPanel(frame);
		// The used-on column offers these six standard arc elements of the 2003 linkbase namespace
		// as choices.
		m_rtPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "presentationArc")); //$NON-NLS-1$
		m_rtPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "calculationArc")); //$NON-NLS-1$
		m_rtPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "definitionArc")); //$NON-NLS-1$
		m_rtPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "labelArc")); //$NON-NLS-1$
		m_rtPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "referenceArc")); //$NON-NLS-1$
		m_rtPanel.addUsedOnCandidate(new QName("http://www.xbrl.org/2003/linkbase", "footnoteArc")); //$NON-NLS-1$
		m_rtPanel.addArcroleTypeListener(this);
		m_table = m_rtPanel.getTable();
		// This handler puts both the table text and the ArcroleType objects on a copy, and writes
		// pasted sheets into the table cell by cell through the table model.
		m_table.setTransferHandler(new ArcroleTypeListTableTransferHandlerEx(this));
		// Cell-level selection lets a single cell act as the anchor of a paste, which importData's
		// single-cell case and canImport both depend on.
		m_table.setColumnSelectionAllowed(true);
		
		TableCellFinder finder = new TableCellFinder(m_table, null);
		m_findElemPanel = new SearchBoxPanel(finder);
		
		JPanel sysIdPanel = new JPanel(new BorderLayout());
		sysIdPanel.add(m_sysIdPanel, BorderLayout.CENTER);
		// The pin button is placed only when this flag is set; without it the user has no way to
		// pin, so isSchemaFixed stays false.
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			sysIdPanel.add(m_pinBtn, BorderLayout.WEST);
		}
		
		m_gnlPanel = new GenericLabelPanel(frame);
		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		// Keeps the label list's preferred width but caps its preferred height at 100 pixels so
		// the arcrole table keeps most of the space.
		gnlPanel.setPreferredSize(new Dimension((int)gnlPanel.getPreferredSize().getWidth(), 100));
		m_gnlSupport = new GenericLabelEditSupport(gnlPanel);
		// The label table asks this pane, through isCellEditable, which label rows may be edited.
		gnlPanel.setTaxonomyEditabilityResolver(this);
		
		sysIdPanel.add(m_findElemPanel, BorderLayout.EAST);
		m_panel.add(sysIdPanel, BorderLayout.NORTH);
		m_panel.add(m_rtPanel, BorderLayout.CENTER);
		m_panel.add(m_gnlPanel, BorderLayout.SOUTH);
		// The label panel starts hidden; updateGNLPanel shows it only after a taxonomy with the
		// generic and label schemas is loaded.
		setUseGNLEnabled(false);
	}
	
	/**
	 * Initializes d'n'd.
	 */
	private void initDnDs(){
		// Dragging rows out of the table goes through MyDragGestureListener, which builds the
		// transferable, while the cursor listener tracks the drag.
		CursorDragSourceListener dl = new CursorDragSourceListener();
		MyDragGestureListener dgl = new MyDragGestureListener(dl);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(m_table,
		        DnDConstants.ACTION_COPY_OR_MOVE,
		        dgl);
	}
	
	/**
	 * Initializes models.
	 */
	private void initModels() {
		Editor parent = getParent();
		
		// Falls back to a fresh EditorView when the parent supplies none, so the panels always
		// have a view to render with.
		EditorView view = TEUtils.getEditorView(parent);
		if(view == null) {
			view = new EditorView();
		}
		setEditorView(view);
		
		// Editability comes from the parent's shared model when present; otherwise a default
		// TaxonomyEditability is used until a TAXONOMY_EDITABILITY_CHANGED event replaces it.
		TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel)parent.getProperty(
				TaxonomyEditabilityModel.TYPE);
		if(editabilityModel != null) {
			m_editability = editabilityModel.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();
		}
		
		// One model instance is kept for the whole life of the pane; only its schema is swapped,
		// and a null schema means the table is empty and read-only.
		m_schemaModel = new XMLSchemaModel();
		
		// The search box starts with the parent's regular-expression setting; later
		// FindOptionModel events keep it in step.
		m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(
				TEUtils.isUseRegexpEnabled(parent));
		UserRelationLinkOperator operator;
		// One link operator is shared through the parent's properties: an existing one is reused,
		// otherwise one is created, given the auto-complete manager if the parent has one, and
		// stored so that later lookups under the same key find it.
		if(parent.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
			operator = (UserRelationLinkOperator)parent.getProperty(LinkOperator.TYPE_UNSPECIFIED);
		} else {
			operator = (UserRelationLinkOperator)
			LinkOperatorImpl.createLinkOperator(this, (short)0);
			if(parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				operator.setAutoCompleteManager(((AutoCompleteManagerModel)
						parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
			}
			parent.setProperty(LinkOperator.TYPE_UNSPECIFIED, operator);
		}
		m_gnlSupport.setOperator(operator);
	}
	
	/**
	 * Initializes listeners.
	 */
	private void initListeners() {
		Editor parent = getParent();

		// The pane listens to selection and model events from every other pane of the parent
		// editor; events it fires itself are filtered by comparing the source with this.
		parent.getModelSelectionManager().addModelSelectionListener(this);
		parent.getModelEventManager().addModelEventListener(this);
		
		// Being shown applies a schema selection that arrived while the pane was hidden.
		getComponent().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				ArcroleTypeListEditorPane.this.componentShown();
			}
		});

		// Both row and column selection changes lead to tableSelectionChanged, because with cell
		// selection a change of column alone can also move the selection.
		ListSelectionListener l = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ArcroleTypeListEditorPane.this.tableSelectionChanged();
			}
		};
		TableColumnModelListener tl = new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent arg0) {}
			public void columnMarginChanged(ChangeEvent arg0) {}
			public void columnMoved(TableColumnModelEvent arg0) {}
			public void columnRemoved(TableColumnModelEvent arg0) {}
			public void columnSelectionChanged(ListSelectionEvent e) {
				ArcroleTypeListEditorPane.this.tableSelectionChanged();
			}
		};
		m_table.getSelectionModel().addListSelectionListener(l);
		m_table.getColumnModel().addColumnModelListener(tl);
		// Ctrl+V reads the system clipboard and hands its contents straight to the table's
		// transfer handler; any other key, or an empty clipboard, does nothing.
		m_table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(!e.isControlDown() || e.getKeyCode() != KeyEvent.VK_V) {
					return;
				}
				Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable t = cp.getContents(null);
				if(t == null) {
					return;
				}
				ArcroleTypeListEditorPane.this.m_table.getTransferHandler().importData(m_table, t);
			}
		});
		m_gnlPanel.getPanel().addDocumentationListener(this);
	}
	
	/**
	 * Initializes menus.
	 */
	private void initMenus() {
		// Copy and paste items are appended after a separator, and only when the edit panel
		// supplies a popup menu.
		JPopupMenu popupMenu = m_rtPanel.getPopupMenu();
		if(popupMenu != null) {
			popupMenu.addSeparator();
			new TableCopySupport(this, popupMenu);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void started(ArcroleTypeEvent e) {
		// Each started event opens a new sequence; changed events that arrive before the matching
		// ended event are added to the top one instead of being run at once.
		DefaultSequenceCommand seqCom = new DefaultSequenceCommand(
				this, MessageCreator.createMessage("taxeditor.command.editArcroleTypes"));
			m_seqComList.push(seqCom);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void ended(ArcroleTypeEvent e) {
		// Pops the sequence opened by the matching started event; a sequence with exactly one
		// command is unwrapped and that command is run on its own. On failure the table is rebuilt
		// from the schema so it again shows the model's state.
		DefaultSequenceCommand seqCom = (DefaultSequenceCommand)m_seqComList.pop();
		try {
			Command command;
			if(seqCom.getCommandCount() == 1) {
				command = seqCom.getCommand(0);
			} else {
				command = seqCom;					
			}
			executeCommand(command);
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			updateDisp(m_schemaModel);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void changed(ArcroleTypeEvent e) {
		// The target is the edited column and each row gets its own command; rows whose value did
		// not change yield null and are left out. Inside a started/ended bracket the result joins
		// the open sequence and runs at ended; otherwise it runs now. Any failure, such as a
		// refused arcrole URI change, shows the message and rolls the panel back.
		int target = e.getTarget();
		DefaultSequenceCommand seqCom = new DefaultSequenceCommand(
			this, MessageCreator.createMessage("taxeditor.command.editArcroleTypes"));
		try {
			int[] rows = e.getRows();
			for(int i = 0; i < rows.length; i++) {
				Command command = getArcroleTypeEditCommand(target, rows[i]);
				
				if(command != null) {
					seqCom.addCommand(command);
				}
			}
			Command command;
			if(seqCom.getCommandCount() == 1) {
				command = seqCom.getCommand(0);
			} else {
				command = seqCom;					
			}
			if(m_seqComList.size() > 0) {
				DefaultSequenceCommand currentSeqCom =
					(DefaultSequenceCommand)m_seqComList.get(m_seqComList.size() - 1);
				currentSeqCom.addCommand(command);
			} else {
				executeCommand(command);
			}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			m_rtPanel.rollBack();
		}
	}
		
	/**
	 * {@inheritDoc}
	 */
	public boolean added(ArcroleTypeEvent e) {
		// The return value tells the edit panel whether the additions went through. The display is
		// rebuilt from the schema in either case, so after a failure the table loses the rows that
		// were never added to the model.
		boolean succeeded = true;
		
		DefaultSequenceCommand seqCom = new DefaultSequenceCommand(this,
			MessageCreator.createMessage("taxeditor.command.addArcroleTypes"));
		try {	
			int[] rows = e.getRows();
			for(int i = 0; i < rows.length; i++) {
				Command command = getArcroleTypeAddCommand(rows[i]);
				
				if(command != null) {
					seqCom.addCommand(command);
				}
			}
			if(seqCom.getCommandCount() == 1) {
				executeCommand(seqCom.getCommand(0));
			} else {
				executeCommand(seqCom);
			}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
						
			succeeded = false;
		}
		updateDisp(m_schemaModel);
		
		return succeeded;
	}

	/**
	 * {@inheritDoc}
	 */
	public void removed(ArcroleTypeEvent e) {
		// Rows whose remove command is null, because an ownership change was refused, are skipped
		// while the other rows are still removed; the table is always rebuilt afterwards.
		DefaultSequenceCommand seqCom = new DefaultSequenceCommand(
			this, MessageCreator.createMessage("taxeditor.command.removeArcroleTypes"));
		try {
			int[] rows = e.getRows();
			for(int i = 0; i < rows.length; i++) {
				Command command = getArcroleTypeRemoveCommand(rows[i]);
				
				if(command != null) {
					seqCom.addCommand(command);
				}
			}
			if(seqCom.getCommandCount() == 1) {
				executeCommand(seqCom.getCommand(0));
			} else {
				executeCommand(seqCom);
			}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		updateDisp(m_schemaModel);
	}

	/**
	 * Method called when schema selection has changed by combo box.
	 */
	public void itemStateChanged(ItemEvent e) {
		// A combo change also fires a DESELECTED event for the previous item; reacting only to
		// SELECTED handles each change once.
		if(e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		
		documentSelectionChanged();		
	}

	/**
	 * Method called when model selection has changed.
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// Schema selections from other panes are ignored while pinned, and so are selections this
		// pane sent itself. Editing is stopped before the table can be rebuilt. While the pane is
		// hidden only the latest selection is cached and applied later by componentShown.
		if(model.isModelTypeSupported(XMLSchemaModel.TYPE)
			&& source != ArcroleTypeListEditorPane.this
			&& !isSchemaFixed()) {
			m_rtPanel.stopEditing();
			XMLSchemaModel schemaModel = (XMLSchemaModel)model;
			if(getComponent().isShowing()) {
				schemaSelectionChanged(schemaModel);
				updateEditability();
			} else {
				m_schemaModelSelectionCache = schemaModel;
			}
		}
		// An arcrole type selected elsewhere switches to its owner schema even when pinned, then
		// selects its row by URI; focus is taken only if a row was found, the pane was not already
		// selected and the sender asked for focus. Types without an arcrole URI are ignored.
		if(model.isModelTypeSupported(ArcroleTypeModel.TYPE)
			&& source != ArcroleTypeListEditorPane.this) {
				
			ArcroleTypeModel arcroleTypeModel = (ArcroleTypeModel)model;
			ArcroleType arcroleType = arcroleTypeModel.getArcroleType();
			String arcroleURI = arcroleType.getArcroleURI();
			if(arcroleURI != null) {
				XMLSchema schema = arcroleType.getOwnerXMLSchema();
				schemaSelectionChanged(new XMLSchemaModel(schema));
				updateEditability();
				
				boolean newSelected = selectArcrole(arcroleURI);
				if(newSelected && !isSelected()
						&& arcroleTypeModel.isFocusRequested()) {
					setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Method called when model event occured.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		// The first blocks are independent ifs, so one event can trigger several of them; the
		// final chain is if/else and runs at most one branch. A load or import first clears the
		// shown schema, so the candidate update that follows selects the first candidate.
		if(eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
			eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			taxonomyChanged((TaxonomySetModel)model);
		}
		
		if(eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
			eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
			eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
			eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {			
				// The event's model is cast to TaxonomySetModel for all four event types, so each
				// of them must be sent with such a model.
				updateDocumentCandidates(((TaxonomySetModel)model).getTaxonomySet());
		}

		if(eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
			eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
			eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
			eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
				// Label panel visibility is rechecked whenever schemas come or go, because it
				// depends on the generic and label schemas being present.
				updateGNLPanel(((TaxonomySetModel)model).getTaxonomySet());
				dispGenericLabel(m_currentArcroleType);
		}
		
		if(model.isModelTypeSupported(ArcroleTypeModel.TYPE)
			&& source != ArcroleTypeListEditorPane.this) {		
			// The model here must also be an XMLSchemaModel; schemaUpdated rebuilds only when its
			// schema is the one shown.
			schemaUpdated((XMLSchemaModel)model);
		}
		
		if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel evm = (EditorViewModel)model;
			setEditorView(evm.getEditorView());
		} else if(eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
				m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
				updateEditability();
		} else if(model.isModelTypeSupported(FindOptionModel.TYPE)) {
				FindOptionModel foModel = (FindOptionModel)model;
				m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(foModel.isUseRegexp());
		} else if(eventType.isEventTypeSupported(UserResourceModel.USER_RESOURCE_CHANGED)
				&& source != ArcroleTypeListEditorPane.this) {
					dispGenericLabel(m_currentArcroleType);
		} else if((eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) ||
				eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED) ||
				eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) ||
				eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED))
				&& source != ArcroleTypeListEditorPane.this &&
				((RelationLinkModificationModel)model).getLinkbaseType() == 0) {
					dispGenericLabel(m_currentArcroleType);
		}		
	}
	
	private void setUseGNLEnabled(boolean useGNL) {
		// Only visibility is switched; whether the label panel is enabled is decided separately by
		// updateEditabilityGNL.
		m_gnlPanel.setVisible(useGNL);
	}
	
	private void updateGNLPanel(TaxonomySet taxonomySet) {
		boolean useGNL = false;
		if(taxonomySet != null) {
			// Labels are offered only when the taxonomy set holds schemas under both of these
			// system IDs; a null taxonomy set hides the panel.
			if(taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null &&
					taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null) {
				useGNL = true;
			}
		}
		setUseGNLEnabled(useGNL);
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getComponent() {
		return m_panel;
	}

	/**
	 * Updates editability.
	 */
	protected void updateEditability() {
		XMLSchema schema = m_schemaModel.getXMLSchema();
		if(schema != null) {
			// The table is editable only when a schema is shown and the editability model allows
			// that schema; firing a row update for every row makes the renderers repaint with the
			// new state.
			boolean editable  = m_editability.isEditable(schema);
			m_rtPanel.setEditable(editable);
		} else {
			m_rtPanel.setEditable(false);
		}
		JTableUtils.fireAllTableRowsUpdated(m_table);
		updateEditabilityGNL();
	}
		
	private void updateEditabilityGNL() {
		ArcroleType currentType = m_currentArcroleType; 
		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		boolean enabled = false;
		// The label panel is enabled only for a selected arcrole type with a non-empty id whose
		// owner taxonomy set holds both the generic and the label schema, and only when the label
		// support reports itself available.
		if(currentType != null && m_gnlSupport.isAvailable()) {
			XMLSchema schema = currentType.getOwnerXMLSchema();
			String id = StringUtils.getNonEmptyString(currentType.getId());
			TaxonomySet taxonomySet = schema != null ? schema.getOwnerTaxonomySet() : null;
			enabled = id != null && taxonomySet != null && taxonomySet.getXMLSchema("http://xbrl.org/2008/generic") != null &&
				taxonomySet.getXMLSchema("http://xbrl.org/2008/label") != null;
		}
		gnlPanel.setEnabled(enabled);
	}	
	/**
	 * Method called when table selection has changed.
	 */
	protected void tableSelectionChanged() {
		ArcroleType previousType = m_currentArcroleType; 
		// The selected row is read as an index into the schema's list. Clearing the selection sets
		// the current type to null and returns without touching the labels; reselecting the same
		// type returns early so that repeated row and column events do not broadcast again.
		m_currentArcroleType = getArcroleType(m_rtPanel.getSelectedRow());
		if(m_currentArcroleType == null || m_currentArcroleType == previousType) {
			return;
		}
		// This pane is passed as the source so that its own modelSelectionChanged ignores the
		// echo.
		getParent().getModelSelectionManager().fireModelSelectionChanged(
				this, new ArcroleTypeModel(m_currentArcroleType));
		
		// Clears the label selection first, because dispGenericLabel restores selection by row
		// index and indices from the previous type's labels would not fit the new one.
		m_gnlPanel.getPanel().getTable().clearSelection();
		dispGenericLabel(m_currentArcroleType);
	}
	
	private void dispGenericLabel(ArcroleType arcroleType) {
		// A null type yields an empty list, so the panel is simply cleared.
		List gnlModels = getGenericLabelModels(arcroleType);

		GenericLabelListEditPanel gnlPanel = m_gnlPanel.getPanel();
		// Documentation listeners are pushed aside while the panel is refilled, so init and
		// addDocumentation do not come back as label edit commands; new-row selection is also
		// disabled and both are restored at the end.
		gnlPanel.pushDocumentationListeners();
		boolean oldState = gnlPanel.isNewRowSelectionEnabled();
		gnlPanel.setNewRowSelectionEnabled(false);
		int[] selected = gnlPanel.getTable().getSelectedRows();
		
		gnlPanel.init();
		int size = gnlModels.size();
		for(int i = 0; i < size; i++) {
			RelationLinkModel model = (RelationLinkModel)gnlModels.get(i);
			
			RelationLink rootLink = model.getChildRelationLink();
			Anchor anchor = rootLink.getAnchor();
			UserResource resource = LinkbaseUtils.getUserResource(anchor);
			// Rows are added in list order, each holding the resource's language and its child
			// nodes as text.
			gnlPanel.addDocumentation(resource.getLanguage(), resource.getChildNodesAsString());
		}
		// Restores the previously selected row indices, which may now point to different labels if
		// the list changed.
		JTableUtils.select(gnlPanel.getTable(), selected);
		gnlPanel.setNewRowSelectionEnabled(oldState);
		gnlPanel.popDocumentationListeners();
		updateEditabilityGNL();
	}

	private List getGenericLabelModels(ArcroleType arcroleType) {
		List gnlModels = new ArrayList();
		if(arcroleType != null) {
			// Looks up label relations with the element-label arcrole, resolving and ordering
			// them. Relations whose resource anchor has no user resource are skipped, so index i
			// here matches row i of the label table, an alignment isCellEditable and the label
			// commands depend on.
			LinkModelList list =
				LinkbaseUtils.getGenericLabelModels(arcroleType,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						"http://xbrl.org/arcrole/2008/element-label",
						null,
						null);
			int size = list.size();
			for(int i = 0; i < size; i++) {
				RelationLinkModel m = (RelationLinkModel)list.get(i);
				Anchor anchor = LinkbaseUtils.getResourceAnchor(m.getChildRelationLink().getAnchor());
				UserResource ur = LinkbaseUtils.getUserResource(anchor);
				if(ur == null) {
					continue;
				}
				gnlModels.add(m);
			}
		}
		return gnlModels;
	}

	
	/**
	 * Returns arcrole type.
	 * @param row
	 * @return
	 */
	private ArcroleType getArcroleType(int row) {
		// The row is used directly as an index into the shown schema's arcrole type list; no
		// schema, a negative row or a row past the end all give null.
		XMLSchema schema = m_schemaModel.getXMLSchema();
		if(schema == null || row < 0) {
			return null;
		}
		ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
		if(row >= arcroleTypeList.size()) {
			return null;
		} else {
			return arcroleTypeList.get(row);
		}
	}
	
	/**
	 * Selects row which has the given arcrole URI.
	 * @param arcroleURI arcrole URI to select.
	 * @return true when a matching row exists. false otherwise.
	 */
	private boolean selectArcrole(String arcroleURI) {
		// Selects the row only if it is not already selected, avoiding a redundant selection
		// event; the method returns true for a match even when nothing had to change, and clears
		// the selection when no row matches.
		int row = getRow(arcroleURI);
		if(row >=0 && row < m_rtPanel.getRowCount()) {
			if(m_rtPanel.getSelectedRow() != row) {
				m_rtPanel.select(row);
			}
			return true;
		} else {
			m_rtPanel.clearSelection();
			return false;
		}
	}
	
	/**
	 * Returns row corresponding to given arcrole URI.
	 * @param arcroleURI
	 * @return row. -1 when not found.
	 */
	private int getRow(String arcroleURI) {
		// Linear search by exact string equality that returns the first match; no schema or a null
		// URI gives -1.
		XMLSchema schema = m_schemaModel.getXMLSchema();
		if(schema == null || arcroleURI == null) {
			return -1;
		}

		ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
		int size = arcroleTypeList.size();
		for(int i = 0; i < size; i++) {
			ArcroleType currentArcroleType = arcroleTypeList.get(i);
			if(arcroleURI.equals(currentArcroleType.getArcroleURI())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Method called when taxonomy changed.
	 */
	protected void taxonomyChanged(TaxonomySetModel model) {
		// The shown schema and the cached one both belong to the old taxonomy, so both are dropped
		// before the empty table is shown.
		m_schemaModel.setXMLSchema(null);
		m_schemaModelSelectionCache = null;
		updateDisp(m_schemaModel);
	}
	
	/**
	 * Refreshes display when the given schema is the one shown.
	 * @param model
	 */
	protected void schemaUpdated(XMLSchemaModel model) {
		// Compares by identity: only an update to the very schema object on display triggers a
		// rebuild.
		if(model.getXMLSchema() != m_schemaModel.getXMLSchema()) {
			return;
		}
		updateDisp(model);
	}

	/**
	 * Updates display to show given schema.
	 * @param model
	 */
	private void updateDisp(XMLSchemaModel model) {
		// A null schema gives an empty read-only table. The combo list is refreshed as well so the
		// renderer's type counts are redrawn.
		if(model.getXMLSchema() != null) {
			dispArcroleTypeList(model.getXMLSchema());
		} else {
			initArcroleTypeList();
		}
		m_sysIdPanel.updateList();
	}

	/**
	 * Method called when schema changed.
	 * @param model
	 */
	protected void schemaSelectionChanged(XMLSchemaModel model) {
		// Switches the shown schema only when it differs and is either null or not an XBRL
		// standard schema. A standard schema selected elsewhere leaves the table unchanged, and
		// the combo is not touched either because standard schemas are never added as candidates.
		// If setting the combo fires an item event, the re-entrant call finds the same schema and
		// does not rebuild.
		XMLSchema maybeNewSchema2 = model.getXMLSchema();
		if(maybeNewSchema2 != m_schemaModel.getXMLSchema() &&
				(maybeNewSchema2 == null || !XWandUtils.isXbrlStdXMLSchema(maybeNewSchema2))) {
			m_schemaModel.setXMLSchema(model.getXMLSchema());
			updateDisp(model);
			m_rtPanel.clearSelection();
		}
		if(maybeNewSchema2 != null) {
			XBRLDocument schema = maybeNewSchema2;
			if(m_sysIdPanel.containsDocumentCandidate(schema)) {
				m_sysIdPanel.setSelectedDocument(schema);
			}
		}
	}
	
	/**
	 * Returns true when the system part is fixed.
	 * @return
	 */
	private boolean isSchemaFixed() {
		// The pin button's state is the only thing that decides whether the schema is fixed.
		return m_pinBtn.isSelected();
	}
	
	/**
	 * Initializes arcrole type list.
	 */
	private void initArcroleTypeList() {
		// Listeners are pushed aside so clearing the rows does not fire remove events that would
		// become commands.
		m_rtPanel.pushArcroleTypeListeners();
		m_rtPanel.init();
		m_rtPanel.setEditable(false);
		m_rtPanel.popArcroleTypeListeners();
		repaint();
	}
	
	/**
	 * Displays arcrole type list.
	 * @param schema
	 */
	private void dispArcroleTypeList(XMLSchema schema) {
		// Listeners are pushed aside and new-row selection is disabled while the rows are rebuilt,
		// so the refill does not come back as edit events. The selected index is remembered: with
		// row 5 selected and only 3 types left, the last row, index 2, is selected afterwards.
		m_rtPanel.pushArcroleTypeListeners();
		boolean oldState = m_rtPanel.isNewRowSelectionEnabled();
		m_rtPanel.setNewRowSelectionEnabled(false);
		
		int selectedRow = m_table.getSelectedRow();
		
		m_rtPanel.init();
		ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
		for(int i = 0; i < arcroleTypeList.size(); i++) {
			ArcroleType currentArcroleType = arcroleTypeList.get(i);
			Definition def = currentArcroleType.getDefinition();
			UsedOnList usedOnList = currentArcroleType.getUsedOns();
			String id = currentArcroleType.getId();
			String arcroleURI = currentArcroleType.getArcroleURI();
			String cyclesAllowed = currentArcroleType.getCyclesAllowed();
			// A type without a definition shows null; used-on entries are converted to QNames in
			// their list order.
			String definition = def != null ? def.getValue() : null;
			QName[] usedOns =  new QName[usedOnList.size()];
			for(int j = 0; j < usedOnList.size(); j++) {
				UsedOn u = usedOnList.get(j);
				usedOns[j] = new QName(u.getNamespaceURI(), u.getLocalName());				
			}
			m_rtPanel.addArcroleType(id, arcroleURI, cyclesAllowed, definition, usedOns);
		}
		// Marks the table editable unconditionally; updateEditability, when it runs after this,
		// narrows it to the editability model's answer.
		m_rtPanel.setEditable(true);
		if(selectedRow >= 0) {
			int rowCount = m_table.getRowCount();
			if(selectedRow < rowCount) {
				JTableUtils.select(m_table, selectedRow);
			} else if(rowCount > 0) {
				JTableUtils.select(m_table, rowCount - 1);
			}
		}	
		m_rtPanel.setNewRowSelectionEnabled(oldState);
		m_rtPanel.popArcroleTypeListeners();
		repaint();
	}
	
	/**
	 * Updates document candidates.
	 */
	private void updateDocumentCandidates(TaxonomySet taxonomySet) {
		// Rebuilds the combo with every schema except the XBRL standard ones. If the shown schema
		// is still a candidate it stays selected; if no schema is shown the first candidate is
		// selected; if the shown schema is no longer a candidate nothing is selected here.
		m_sysIdPanel.removeAllDocumentCandidates();
		XBRLDocumentList candidates =
				XWandUtils.getAllSchemasOtherThanXbrlStdXMLSchemas(taxonomySet);
		int size = candidates.size();
		for(int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema)candidates.get(i);
			m_sysIdPanel.addDocumentCandidate(schema);
		}

		if(m_schemaModel.getXMLSchema() != null) {
			XBRLDocument schema = m_schemaModel.getXMLSchema();
			if(m_sysIdPanel.containsDocumentCandidate(schema)) {
				m_sysIdPanel.setSelectedDocument(schema);
				documentSelectionChanged();
			}
		} else if(candidates.size() > 0) {
			XBRLDocument schema = candidates.get(0);
			m_sysIdPanel.setSelectedDocument(schema);
			documentSelectionChanged();
		}
	}
	
	/**
	 * Method called when document selection has changed.
	 */
	private void documentSelectionChanged() {
		// An empty combo selection gives null and is ignored, leaving the table as it is.
		XMLSchema schema = (XMLSchema)m_sysIdPanel.getSelectedDocument();
		if(schema != null) {
			schemaSelectionChanged(new XMLSchemaModel(schema));
			updateEditability();
		}				
	}
			
	/**
	 * Method called to refresh when shown.
	 */
	final void componentShown() {
		// Applies the selection cached while the pane was hidden, then clears the cache so it is
		// applied only once.
		if(m_schemaModelSelectionCache != null) {
			schemaSelectionChanged(m_schemaModelSelectionCache);
			updateEditability();
			m_schemaModelSelectionCache= null;
		}
	}
	
	/**
	 * Returns arcroletype edit command.
	 * @param targetColumn
	 * @param row
	 */
	private Command getArcroleTypeEditCommand(int targetColumn, int row) {
		// Column 1 is the id, 2 the arcrole URI, 3 cyclesAllowed, 4 the definition and 5 the
		// used-on list; any other column, or a value equal to the model's, gives null.
		XMLSchema schema = m_schemaModel.getXMLSchema();
		if(schema == null || row < 0) {
			return null;
		}
		
		ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();		
		if(row >= arcroleTypeList.size()) {
			return null;
		}
		ArcroleType arcroleType = arcroleTypeList.get(row);
		
		Command returnCom = null;
		if(targetColumn == 1) {
			String oldID = arcroleType.getId();
			String newID = m_rtPanel.getId(row);
			
			// A command is created only when the new id differs from the old one.
			if(!XWandUtils.s_equals2(newID, oldID)) {
				returnCom = new ArcroleTypeIdEditCommand(
					this, new ArcroleTypeModel(schema, arcroleType), newID);
			}
		} else if(targetColumn == 2) {
			String oldArcroleURI = arcroleType.getArcroleURI();
			String newArcroleURI = m_rtPanel.getArcroleURI(row);
			
			// Changing the URI is refused with an exception when the old URI is used in a document
			// that cannot be edited; changed() catches it and rolls the panel back.
			if(!XWandUtils.s_equals2(newArcroleURI, oldArcroleURI)) {
				if(XWandUtils.isArcroleUsedInUneditableDocuments(
						schema.getOwnerTaxonomySet(), oldArcroleURI, m_editability)) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.roleNotEditable",
						new Object[] {oldArcroleURI}));
				} else {
					returnCom = new ArcroleTypeArcroleURIEditCommand(
						this, new ArcroleTypeModel(schema, arcroleType), newArcroleURI);
				}
			}
		} else if(targetColumn == 3) {
			// The cell's cyclesAllowed value is compared with the model's string, and the same
			// value is passed to the command.
			if(!XWandUtils.s_equals(m_rtPanel.getCyclesAllowed(row).getValue(),
					arcroleType.getCyclesAllowed())){
				returnCom = new ArcroleTypeCyclesAllowedEditCommand(
					this, new ArcroleTypeModel(schema, arcroleType), m_rtPanel.getCyclesAllowed(row).getValue());
			}
		} else if(targetColumn == 4) {
			Definition definition = arcroleType.getDefinition();
			String oldValue =  definition != null ? definition.getValue() : null;
			// An empty definition counts as null for the comparison, so a null definition edited
			// to "" creates no command; the command itself still gets the raw cell value.
			String newValue = m_rtPanel.getDefinition(row) != null
					&& m_rtPanel.getDefinition(row).length() <= 0 ? null : m_rtPanel.getDefinition(row);
			
			if(!XWandUtils.s_equals2(newValue, oldValue)) {
				returnCom = new ArcroleTypeDefinitionEditCommand(
					this, new ArcroleTypeModel(schema, arcroleType), m_rtPanel.getDefinition(row));
			}

		} else if(targetColumn == 5) {
			// The model's used-on entries become QNames so they can be compared with the cell's
			// array.
			UsedOnList usedOnList = arcroleType.getUsedOns();
			QName[] oldValue =  new QName[usedOnList.size()];
			for(int j = 0; j < usedOnList.size(); j++) {
				UsedOn u = usedOnList.get(j);
				oldValue[j] = new QName(u.getNamespaceURI(), u.getLocalName());				
			}
			QName[] newValue = m_rtPanel.getUsedOns(row);
			if(!XWandUtils.s_equals(newValue, oldValue)) {
				returnCom = new ArcroleTypeUsedOnEditCommand(
					this, new ArcroleTypeModel(schema, arcroleType), m_rtPanel.getUsedOns(row));
			}
		}
		return returnCom;
	}
	
	
	/**
	 * Returns arcroletype add command.
	 * @param row
	 */
	private Command getArcroleTypeAddCommand(int row) {
		// Builds a new arcrole type from the values in the panel's row.
		XMLSchema schema = m_schemaModel.getXMLSchema();
		if(schema == null || row < 0) {
			return null;
		}

		Command returnCom;
		
		ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
		ArcroleType arcroleType = schema.createArcroleType();
		ArcroleType referenced = null;
		
		String id = m_rtPanel.getId(row);
		arcroleType.setId(id);
		// The URI is checked before it is set; anything thrown here propagates to added(), which
		// shows it and reports failure.
		URIUtils.checkURI(m_rtPanel.getArcroleURI(row));
		arcroleType.setArcroleURI(m_rtPanel.getArcroleURI(row));
		arcroleType.setCyclesAllowed(m_rtPanel.getCyclesAllowed(row).getValue());
		Definition definition = schema.createDefinition();
		definition.setValue(m_rtPanel.getDefinition(row));
		// The definition is attached only when it is non-empty, so an empty cell adds a type
		// without a definition.
		if(definition.getValue() != null && definition.getValue().length() > 0) {
			arcroleType.setDefinition(definition);
		}
		QName[] usedOns = m_rtPanel.getUsedOns(row);
		for(int j = 0; j < usedOns.length; j++) {
			arcroleType.addUsedOn(schema.createUsedOn(usedOns[j].getNamespaceURI(), usedOns[j].getLocalName()));
		}	
		
		// The type currently at the row index marks the insertion point. With 3 types and row 3
		// there is none, and the model is built with a null type.
		if(arcroleTypeList.size() > row) {
			referenced = arcroleTypeList.get(row);
		}
		XMLSchemaModel currentModel = new XMLSchemaModel(schema);
		returnCom = new	ArcroleTypeAddCommand(this, currentModel,
				new ArcroleTypeModel(schema, arcroleType),
				new ArcroleTypeModel(schema, referenced));
		
		return returnCom;
	}
	
	/**
	 * Returns arcroletype remove command.
	 * @param row
	 */
	private Command getArcroleTypeRemoveCommand(int row) {
		// The type to remove is fetched by row index from the shown schema.
		XMLSchema schema = m_schemaModel.getXMLSchema();
		if(schema == null || row < 0) {
			return null;
		}
		
		Command returnCom;
		
		ArcroleType arcroleType = 
			schema.getArcroleTypes().get(row);
		ArcroleType descARcroleType = getDescendantArcroleType(arcroleType);
		ArcroleTypeModel targetModel = new ArcroleTypeModel(schema, arcroleType);
		
		// If another type with the same URI lives in this schema or one of its descendants, the
		// command changes ownership to that type's schema instead of simply removing. When
		// references cannot be edited an error is shown and null is returned, so the row is
		// skipped; an XBRLProcessorException falls back to a plain removal.
		if(descARcroleType != null) {
			try {
				OwnerXMLSchemaOfArcroleTypeChangeCommand chgCom = new
				OwnerXMLSchemaOfArcroleTypeChangeCommand(this, targetModel,
						descARcroleType.getOwnerXMLSchema(), m_editability);
				if(chgCom.isRefEditable()) {
					returnCom = chgCom;
				} else {
					showError_MSG_REF_DOC_NOT_EDITABLE(chgCom.getUneditableRefs());
					return null;
				}
			} catch(XBRLProcessorException ex) {
				returnCom = new ArcroleTypeRemoveCommand(this, m_schemaModel, targetModel);
			}
		} else {
			returnCom = new ArcroleTypeRemoveCommand(this, m_schemaModel, targetModel);
		}
		return returnCom;
	}

	
	private ArcroleType getDescendantArcroleType(ArcroleType source) {
		// A type without an arcrole URI has no related types.
		String arcroleURI = source.getArcroleURI();
		if(arcroleURI == null) {
			return null;
		}
		
		XMLSchema parent = source.getOwnerXMLSchema();
		ArcroleTypeList relatedArcroleTypeList = 
			parent.getOwnerTaxonomySet().getArcroleTypesByArcroleURI(arcroleURI);
		int size = relatedArcroleTypeList.size();
		// Scans every type in the taxonomy set with the same URI, except the source itself, and
		// returns the first whose owner schema is among the source schema's descendants or the
		// schema itself, which includes a duplicate in the same schema.
		for(int i = 0; i < size; i++) {
			ArcroleType currentArcroleType = relatedArcroleTypeList.get(i);
			if(currentArcroleType == source) {
				continue;
			}
			if(parent.getDescendantAndSelfSchemas().contains(
				currentArcroleType.getOwnerXMLSchema())) {
				return currentArcroleType;
			}
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isCellEditable(int row, int column){
		// The row indexes the same filtered list the label table was filled from; a label is
		// editable when its link information is editable. The column is not consulted.
		ArcroleType previousType = m_currentArcroleType; 
		if(previousType == null || !m_gnlSupport.isAvailable()) {
			return false;
		}

		List gnlModels = getGenericLabelModels(previousType);
		
		if(0 <= row && row < gnlModels.size()) {
			RelationLinkModel model = (RelationLinkModel)gnlModels.get(row);
			return m_editability.isEditable(model.getLinkInformation());
		} else {
			return false;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void started(XSDocumentationEvent e){
		// The sequence is set to abort when an error occurs; label changed events arriving before
		// ended are added to it.
		DefaultSequenceCommand seqCom = new DefaultSequenceCommand(this,
				MessageCreator.createMessage("taxeditor.command.editGnl"));
		seqCom.setAbortWhenErrorOccurred(true);
		m_seqComList2.push(seqCom);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void ended(XSDocumentationEvent e){
		// The labels are redisplayed whether or not the command succeeded, so the panel again
		// matches the model.
		DefaultSequenceCommand seqCom = (DefaultSequenceCommand)m_seqComList2.pop();
		try {
			Command command;
			if(seqCom.getCommandCount() == 1) {
				command = seqCom.getCommand(0);
			} else {
				command = seqCom;					
			}
			executeCommand(command);
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		dispGenericLabel(m_currentArcroleType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public synchronized void changed(XSDocumentationEvent e) {
		
		// Label events fired while a label command runs or is being prepared are ignored by this
		// flag; synchronized alone would not stop re-entry on the same thread, but the flag does.
		if(m_currentArcroleType == null || m_gnlChanged ) {
			return;
		}
		
		// The type is captured first so that the command and the redisplay both use the type that
		// was being edited.
		ArcroleType previousType = m_currentArcroleType; 

		try {		
			m_gnlChanged = true;

			List gnlModels = getGenericLabelModels(previousType);
			
			Command com = m_gnlSupport.getChanged(this, e, new ArcroleType[]{previousType}, gnlModels);
			if(com != null) {
				// Inside a started/ended bracket the command joins the open sequence; otherwise it
				// runs immediately.
				if(m_seqComList2.size() > 0) {
					DefaultSequenceCommand currentSeqCom =
						(DefaultSequenceCommand)m_seqComList2.get(m_seqComList2.size() - 1);
					currentSeqCom.addCommand(com);
				} else {
					executeCommand(com);
				}
			}
			
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		} finally {
				m_gnlChanged = false;
		}
		dispGenericLabel(previousType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public synchronized boolean added(XSDocumentationEvent e){
		// Reports success when the event is ignored. Unlike changed, the add command always runs
		// at once and is never joined to an open sequence.
		boolean succeeded = true;
		
		if(m_currentArcroleType == null || m_gnlChanged) {
			return succeeded;
		}		
		ArcroleType previousType = m_currentArcroleType; 

		try {
			m_gnlChanged = true;

			List gnlModels = getGenericLabelModels(previousType);
			
			Command com = m_gnlSupport.getAdded(this, e, new ArcroleType[]{previousType}, gnlModels);
			if(com != null) {
				executeCommand(com);
			}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			succeeded = false;
		} finally {
			m_gnlChanged = false;
		}
		dispGenericLabel(previousType);
		return succeeded;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public synchronized void removed(XSDocumentationEvent e){
		// Mirrors added: runs the remove command at once under the same re-entry guard and then
		// redisplays the captured type's labels.
		if(m_currentArcroleType == null || m_gnlChanged) {
			return;
		}		
		ArcroleType previousType = m_currentArcroleType; 
		
		try {
			m_gnlChanged = true;

			List gnlModels = getGenericLabelModels(previousType);
			
			Command com = m_gnlSupport.getRemoved(this, e , new ArcroleType[]{previousType}, gnlModels);
			if(com != null) {
				executeCommand(com);
			}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		} finally {
			m_gnlChanged = false;
		}
		dispGenericLabel(previousType);
	}
	
	/**
	 * Shows error message regarding to MSG_REF_DOC_NOT_EDITABLE.
	 * @param uneditableRefDocs Uneditable refrenced documents.
	 */
	private void showError_MSG_REF_DOC_NOT_EDITABLE(XBRLDocument[] uneditableRefDocs) {
		// Only the last path segment of the first document is shown, so the array must hold at
		// least one entry.
		Object[] args = new Object[1];
		args[0] = URIUtils.getLastPath(uneditableRefDocs[0].getSystemId());
		MessageDialog.showMessageDialog(getComponent(),
			MessageCreator.createMessage("taxeditor.msg.refDocNotEditable", args), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Executes given command.
	 * @param command Command to execute.
	 */
	protected boolean executeCommand(Command command) throws
		CommandExecutionException, UnpermittedCommandException {
		// Runs the command through the parent editor; the returned flag is not used by callers in
		// this pane, and its exceptions reach their catch blocks.
		return CommandUtils.executeCommand(getParent(), command);
	}
	
	/**
	 * Sets editor view to show.
	 * @param editorView
	 */
	private void setEditorView(EditorView editorView) {
		// The view is handed to the table panel, the combo renderer and the label support, so all
		// three render with the same settings; getEditorView reads it back from the table panel.
		m_rtPanel.setEditorView(editorView);
		m_renderer.setEditorView(editorView);
		m_gnlSupport.setEditorView(editorView);
	}

	/**
	 * Returns editor view.
	 * @return editor view.
	 */
	private EditorView getEditorView() {
		return m_rtPanel.getEditorView();
	}
	
	/**
	 * Table transfer handler whose copies carry both the table text and the ArcroleType objects,
	 * and whose pastes are written into editable cells.
	 */
	private static class ArcroleTypeListTableTransferHandlerEx extends RoleTypeListTableTransferHandler {
		private final ArcroleTypeListEditorPane pane;
		private ArcroleTypeListTableTransferHandlerEx(ArcroleTypeListEditorPane pane) {
			super();
			this.pane = pane;
		}
		protected Transferable createTransferable(JComponent c) {
			// Each selected row is mapped to a type through getArcroleType; a row past the end of
			// the list gives a null entry.
			int[] rows = pane.m_rtPanel.getSelectedRows();
			ArcroleType[] arcroleTypes = new ArcroleType[rows.length];
			for(int i = 0; i < rows.length; i++) {
				arcroleTypes[i] = pane.getArcroleType(rows[i]);
			}
			List transferables = new ArrayList();
			// The base handler's transferable and the arcrole type transferable are combined, so a
			// drop target can take whichever flavour it accepts.
			transferables.add(super.createTransferable(c));
			transferables.add(new ArcroleTypeTransferable(arcroleTypes));
			return new UnionTransferable(transferables);
		}
		public boolean importData(JComponent comp, Transferable t) {
			// canImport also requires at least one editable selected cell, so no paste is
			// attempted without one.
			if(!canImport(comp, t.getTransferDataFlavors())) {
				return false;
			}
			ObjectSheet sheet = null;
			// An object sheet is preferred; otherwise the text is parsed as tab-separated values
			// and wrapped as a sheet.
			if(t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
				try {
					sheet = (ObjectSheet)t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			} else if(t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					String str = (String)t.getTransferData(DataFlavor.stringFlavor);
					Sheet sh = SheetParser.parseTSV(str);
					sheet = new ObjectSheetAdaptor(sh);
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			if(sheet != null) {
				JTable tbl = (JTable)comp;
				TableSorter tms = (TableSorter)tbl.getModel();
				ArcroleTypeTableModel tm = (ArcroleTypeTableModel)tms.getTableModel();
				
				int sheetRowCount = sheet.getRowCount();
				int sheetColumnCount = sheet.getColumnCount();
				int[] selectedRows = tbl.getSelectedRows();
				int[] selectedCols = tbl.getSelectedColumns();
				
				int[] actualRows;
				try {
					// The writes are bracketed by dispatchStarted and dispatchEnded, with the end
					// in a finally so that it is dispatched even if a write throws.
					tm.dispatchStarted(selectedRows);
					// With exactly one selected cell, the sheet is laid out down and to the right
					// of it. For anchor row 2, column 3 and a 2 by 3 sheet, rows 2 and 3 receive
					// columns 3 to 5; sorted rows are mapped to model rows, and rows or columns
					// past the end are skipped.
					if(selectedRows.length == 1 && selectedCols.length == 1) {
						actualRows = new int[sheetRowCount];
						for(int i = 0; i < actualRows.length; i++) {
							int row = selectedRows[0] + i;
							if(row < tms.getRowCount()) {
								actualRows[i] = tms.modelIndex(row);
							} else {
								actualRows[i] = -1;
							}
						}
						for(int i = 0; i < actualRows.length; i++) {
							int currentRow = actualRows[i];
							for(int j = 0; j < sheetColumnCount; j++) {
								int currentCol = selectedCols[0] + j;
								if(currentRow >= 0 && currentRow < tm.getRowCount() &&
										currentCol >= 0 && currentCol < tm.getColumnCount() &&
										tm.isCellEditable(currentRow, currentCol)) {
									tm.setValueAt(sheet.getValue(i, j), currentRow, currentCol);
								}
							}
						}
					} else {
						// With a larger selection, the sheet is repeated over the selected cells
						// using modulo. A 1 by 1 sheet fills every selected cell; a 2-row sheet
						// over 5 selected rows uses sheet rows 0, 1, 0, 1, 0.
						actualRows = new int[selectedRows.length];
						for(int i = 0; i < selectedRows.length; i++) {
							int row = selectedRows[i];
							if(row < tms.getRowCount()) {
								actualRows[i] = tms.modelIndex(row);
							} else {
								actualRows[i] = -1;
							}
						}
						for(int i = 0; i < actualRows.length; i++) {
							int currentRow = i % sheetRowCount;
							int actualRow = actualRows[i];
							int selectedColCount = selectedCols.length;
							for(int j = 0; j < selectedColCount; j++) {
								int currentCol = j % sheetColumnCount;
								int actualCol = selectedCols[j];
								if(actualRow >= 0 && actualRow < tm.getRowCount() &&
										actualCol >= 0 && actualCol < tm.getColumnCount() &&
										tm.isCellEditable(actualRow, actualCol)) {
									tm.setValueAt(sheet.getValue(currentRow, currentCol), actualRow, actualCol);
								}
							}
						}
					}
				} finally {
					tm.dispatchEnded(selectedRows);
				}
				
				// After editing ends, each affected model row is reported as updated so the table
				// repaints it.
				for(int i = 0; i < actualRows.length; i++) {
					int actualRow = actualRows[i];
					if(actualRow >= 0 && actualRow < tm.getRowCount()) {
						tm.fireTableRowsUpdated(actualRow, actualRow);
					}
				}
			}
			// Also returns true when neither flavour produced a sheet and nothing was written.
			return true;
		}
		
		public boolean canImport(JComponent comp, DataFlavor[] flavors) {
			// Accepts the paste only if some selected cell is editable in the table's model; an
			// empty selection returns false.
			if(!containsAcceptableFlavor(flavors)) {
				return false;
			}
			JTable tbl = (JTable)comp;
			TableModel tm = tbl.getModel();
			int[] selectedRows = tbl.getSelectedRows();
			int[] selectedColumns = tbl.getSelectedColumns();

			for(int i = 0; i < selectedRows.length; i++) {
				for(int j = 0; j < selectedColumns.length; j++) {
					int row = selectedRows[i];
					int column = selectedColumns[j];
					if(row < tm.getRowCount() && column < tm.getColumnCount() && tm.isCellEditable(row, column)) {
						return true;
					}
				}
			}
			return false;
		}
		
		private boolean containsAcceptableFlavor(DataFlavor[] flavors) {
			for(int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];
				// An object sheet or plain text is enough for a paste to be considered.
				if((ObjectSheetTransferable.FLAVOR_OBJECT_SHEET).equals(flavor)) {
					return true;
				}
				if(DataFlavor.stringFlavor.equals(flavor)) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Copy and paste entries of the table's popup menu; cut is never offered and key bindings are
	 * disabled, the Ctrl+V listener in initListeners handling keyboard paste instead.
	 */
	protected static class TableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		private final ArcroleTypeListEditorPane pane;
		
		public TableCopySupport(ArcroleTypeListEditorPane pane, JPopupMenu menu) {
			super(pane.m_table, menu);
			this.pane = pane;
			setCutAndPasteHandler(this);
			setKeyEnabled(false);
		}
		
		public boolean canCopy() {
			// Guards against a call made before the edit panel exists; copying needs a selected
			// row.
			if(pane.m_rtPanel == null) {
				return false;
			}
			return pane.m_rtPanel.getSelectedRow() != -1;
		}
		
		public boolean canCut() {
			return false;
		}
		
		public boolean canPaste() {
			// Paste is offered only when the clipboard holds contents that the table's handler
			// would import into the current selection.
			Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = cp.getContents(null);
			if(t == null) {
				return false;
			}
			
			return pane.m_table.getTransferHandler().canImport(pane.m_table, t.getTransferDataFlavors());
		}
		
		public void copy() {
			Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
			// Errors thrown during export are passed to TEUtils.processError with the pane as
			// parent instead of escaping the menu action.
			pane.m_table.getTransferHandler().exportToClipboard(pane.m_table, cp, TransferHandler.COPY);
			} catch(Error err) {
				TEUtils.processError(pane.getComponent(), err);
			}
		}
		
		public void cut() {
			Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				// Exports as a move; the same error handling applies as for copy.
				pane.m_table.getTransferHandler().exportToClipboard(pane.m_table, cp, TransferHandler.MOVE);
			} catch(Error err) {
				TEUtils.processError(pane.getComponent(), err);
			}
		}
		
		public void paste() {
			Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = cp.getContents(null);
			if(t == null) {
				return;
			}
			
			// Uses the same import path as the Ctrl+V listener; an empty clipboard does nothing.
			pane.m_table.getTransferHandler().importData(pane.m_table, t);
		}
		
		protected void showPopupMenu(MouseEvent e){
			int row = pane.m_table.rowAtPoint(e.getPoint());
			int col = pane.m_table.columnAtPoint(e.getPoint());
			if(row >= 0 && row < pane.m_table.getRowCount()
				&& col >= 0 && col < pane.m_table.getColumnCount()) {
				// Right-clicking a cell outside the selection selects that cell first, so the menu
				// acts on it; a click inside the selection keeps a multi-cell selection intact.
				if(!pane.m_table.isRowSelected(row) || !pane.m_table.isColumnSelected(col)) {
					JTableUtils.select(pane.m_table, row, col);
				}
			}
						
			super.showPopupMenu(e);
		}
	}
	
	private static class XBRLDocumentComboBoxRendererEx extends XBRLDocumentComboBoxRenderer {
		private final ArcroleTypeListEditorPane pane;
		private XBRLDocumentComboBoxRendererEx(ArcroleTypeListEditorPane pane) {
			super();
			this.pane = pane;
		}
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			// Lets the base renderer set the label, then appends the schema's arcrole type count,
			// so a schema with three types shows as "name (3)". Values that are not schemas, or
			// have no text, are left unchanged.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String text = getText();
			if(text != null) {
				if(value instanceof XMLSchema) {
					XMLSchema schema = (XMLSchema)value;
					int size = schema.getArcroleTypes().size();
					setText(text + " (" + size + ")");
				}
			}
			return this;
		}
	}
	
	/**
	 * Drag Gesture Listener for m_table.
	 */
	private class MyDragGestureListener implements DragGestureListener{
		private DragSourceListener m_dragSrcListener;
		public MyDragGestureListener(DragSourceListener dl){
			m_dragSrcListener = dl;
		}
		public void dragGestureRecognized(DragGestureEvent dge){
			Component com = dge.getComponent();
			// A drag starts only from the table, with a schema shown and at least one row
			// selected.
			XMLSchema schema = m_schemaModel.getXMLSchema();			
			int[] selectedRows = m_rtPanel.getSelectedRows();
			
			if(!(com == m_table && schema != null && selectedRows.length > 0)){
				return;
			}
			ArcroleTypeList arcList = schema.getArcroleTypes();
			ArcroleType[] selected = new ArcroleType[selectedRows.length];
			for(int i = 0; i < selected.length; i++){
				int currentRow = selectedRows[i];
				// A selected row past the end of the list cancels the whole drag rather than
				// dragging part of the selection.
				if(currentRow >= arcList.size()){
					return;
				}
				selected[i] = arcList.get(currentRow);
			}
			Transferable tr = new ArcroleTypeTransferable(selected);
			// The drag carries only the ArcroleType objects and starts with the default move
			// cursor.
			dge.getDragSource().startDrag(dge, DragSource.DefaultMoveDrop, tr, m_dragSrcListener);
		}
	}


}
