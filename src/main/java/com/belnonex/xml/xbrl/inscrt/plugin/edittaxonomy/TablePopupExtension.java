/*
 * Adds a popup menu to the instance table that edits the taxonomy behind the selected row: add an
 * element as sibling or child, edit its label, move it up or down, or remove it from its
 * presentation link. The constructor builds six menu items whose executors call the private
 * helpers below. Each time the popup opens, updateMenus caches the table and its selected rows and
 * sets which items are enabled. Every action then reads those cached rows back through the sheet's
 * row headers to an ElementDeclSheetHeader, asks the TaxonomyManipulator for a Command, and runs
 * it through executeCommand. Option and display models reach this object through model events, and
 * setInstance must run before adding elements so the manipulator and panel know the taxonomy set.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.edittaxonomy;

import com.belnonex.xml.xbrl.edittaxonomy.NewElementDeclPanel;
import com.belnonex.xml.xbrl.edittaxonomy.TaxonomyManipulator;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclIteratorFactoryModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleDisplayModeModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class
TablePopupExtension implements PopupMenuExtension, ModelEventListener
{
  /**
   * Source of the model event manager, the option manager, the parent component for dialogs and
   * the command executor.
   */
  private Editor                    editor;

  private DefaultMenuItemInfo       addSiblingItem;
  private DefaultMenuItemInfo       addChildItem;
  private DefaultMenuItemInfo       editLabelItem;
  private DefaultMenuItemInfo       removeElementItem;
  private DefaultMenuItemInfo       moveUpItem;
  private DefaultMenuItemInfo       moveDownItem;
  /**
   * Selection snapshot taken in updateMenus; removal uses every entry, while add, edit and move
   * use only the first, and none of them re-read the live table.
   */
  private int[]                     selectedRows;
  /**
   * Set only by the first listener in the constructor; add and edit read language, link role,
   * label role and arcrole from it, so an EditorViewModel event must have arrived first.
   */
  private EditorView                editorView;
  private Instance                  instance;
  /**
   * Assigned in updateMenus only when the popup source is an InstanceTable, otherwise the table
   * from an earlier popup stays in place.
   */
  private InstanceTable             instanceTable;
  private NewElementDeclPanel       newElementDeclPanel;
  /**
   * True only while the latest ElementDeclIteratorFactoryModel holds a
   * RelationLinkOrderIteratorFactory whose link type is 1.
   */
  private boolean                   relationLinkOrderEnabled;
  /**
   * True only while the latest TupleDisplayModeModel reports mode 0; together with the flag above
   * it gates the structural menu items.
   */
  private boolean                   tupleModeIsDefault;
  /**
   * Builds every link, label and move command; file and default value options are pushed into it
   * both at construction and on later option events.
   */
  private TaxonomyManipulator       taxonomyManipulator;
  /**
   * One panel reused by both the add and the edit prompt, so promptForLabel resets its text before
   * each use.
   */
  private LabelInputPanel           labelInputPanel;

////////////////////////////////////////////////////////////////////////////////
  public
  TablePopupExtension(Editor editor)
  {
    // save editor
    this.editor = editor;

    // add model event listener - registered before this object's own listener
    this.editor.getModelEventManager().addModelEventListener(
      new ModelEventListener()
      {
        // Only EditorViewModel events matter here; the view is kept and passed to the panel used
        // when declaring new elements.
        public void
        eventOccurred(Object source, Model model, ModelEventType eventType)
        {
          if (model.isModelTypeSupported(EditorViewModel.TYPE))
          {
            // keep EditorView
            editorView = ((EditorViewModel)model).getEditorView();

            // set EditorView for NewElementDeclPanel
            newElementDeclPanel.setEditorView(editorView);
          }
        }
      }
    );

    // add item as sibling menu item
    addSiblingItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.addItemAsSibling");
    addSiblingItem.setMenuString(MessageCreator.createMessage("edittax.menuAddItemAsSibling"));
    addSiblingItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void
        execute(MenuItemInfo menu)
        {
          // true makes the new element a sibling of the selected row's element.
          TablePopupExtension.this.addItemFromDialog(true);
        }
      }
    );

    // add item as child menu item
    addChildItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.addItemAsChild");
    addChildItem.setMenuString(MessageCreator.createMessage("edittax.menuAddItemAsChild"));
    addChildItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void
        execute(MenuItemInfo menu)
        {
          // false makes the new element a child of the selected row's element.
          TablePopupExtension.this.addItemFromDialog(false);
        }
      }
    );

    // edit label menu item
    editLabelItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.editLabel");
    editLabelItem.setMenuString(MessageCreator.createMessage("edittax.menuEditLabel"));
    editLabelItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void
        execute(MenuItemInfo item)
        {
          TablePopupExtension.this.editLabel();
        }
      }
    );

    // remove element from link menu item
    removeElementItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.removeElem");
    removeElementItem.setMenuString(MessageCreator.createMessage("edittax.menuRemoveElementFromLink"));
    removeElementItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void
        execute(MenuItemInfo item)
        {
          // Covers every selected row; null means no selected row produced a remove command, so
          // nothing runs.
          Command command = TablePopupExtension.this.createRemoveCommandForSelection();
          if (command != null)
            TablePopupExtension.this.executeCommand(command);
        }
      }
    );

    // move up element
    moveUpItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.moveUpElem");
    moveUpItem.setMenuString(MessageCreator.createMessage("edittax.menuMoveUpElement"));
    moveUpItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void
        execute(MenuItemInfo item)
        {
          // The selection follows the moved element only when the command ran without error.
          Command command = TablePopupExtension.this.findMoveCommand(true);
          if (command != null)
            if (TablePopupExtension.this.executeCommand(command))
              TablePopupExtension.this.selectAdjacentRow(true);
        }
      }
    );

    // move down element
    moveDownItem = new DefaultMenuItemInfo("inscrt.plugin.tablepopup.moveDownElem");
    moveDownItem.setMenuString(MessageCreator.createMessage("edittax.menuMoveDownElement"));
    moveDownItem.setMenuExecutor(
      new MenuExecutor()
      {
        public void
        execute(MenuItemInfo item)
        {
          // Same flow as moving up, but selectAdjacentRow(false) targets the row below.
          Command command = TablePopupExtension.this.findMoveCommand(false);
          if (command != null)
            if (TablePopupExtension.this.executeCommand(command))
              TablePopupExtension.this.selectAdjacentRow(false);
        }
      }
    );

    // create NewElementDeclPanel for use in addItem menu item
    newElementDeclPanel = new NewElementDeclPanel();

    // add model event listener
    this.editor.getModelEventManager().addModelEventListener(this);

    // create TaxonomyManipulator
    taxonomyManipulator = new TaxonomyManipulator();

    //create LabelInputPanel
    labelInputPanel = new LabelInputPanel();

    // option
    FileOptionModel fileOptionModel
      = (FileOptionModel)this.editor.getOptionManager()
          .getOptionModel(FileOptionModel.TYPE);
    // Options present at construction are applied now, because later changes arrive only through
    // eventOccurred.
    if (fileOptionModel != null)
      applyFileOption(fileOptionModel);

    DefaultValueOptionModel defaultValueOptionModel
      = (DefaultValueOptionModel)this.editor.getOptionManager()
          .getOptionModel(DefaultValueOptionModel.TYPE);
    if (defaultValueOptionModel != null)
      applyDefaultValueOption(defaultValueOptionModel);
  }

////////////////////////////////////////////////////////////////////////////////
  // method (init)
  ////////////////////////////////////////////////////////////////////////////
  public void
  init(Object object)
  {
    // not used
  }

////////////////////////////////////////////////////////////////////////////////
  // method (setInstance)
  ////////////////////////////////////////////////////////////////////////////
  public void
  setInstance(Instance instance, TaxonomyEditability taxonomyEditability)
  {
    // keep instance
    this.instance = instance;

    // set TaxonomySet to TaxonomyManipulator
    taxonomyManipulator.setTaxonomySet(this.instance.getTaxonomySet(),
      taxonomyEditability);

    // set TaxonomySet to NewElementDeclPanel
    newElementDeclPanel.setTaxonomySet(this.instance.getTaxonomySet());
    // The panel gets the editability as the manipulator reports it after receiving the taxonomy
    // set, so both judge editability the same way; instance must not be null here.
    newElementDeclPanel.setTaxonomyEditability(
      taxonomyManipulator.getTaxonomyEditability());
  }

////////////////////////////////////////////////////////////////////////////////
  // method (PopupMenuExtension)
  ////////////////////////////////////////////////////////////////////////////
  public MenuItemInfo[]
  getMenus()
  {
    // Builds a new array on each call with the six items in a fixed order; their enabled state is
    // set separately in updateMenus.
    return(new MenuItemInfo[]
    {
      addSiblingItem,
      addChildItem,
      editLabelItem,
      moveUpItem,
      moveDownItem,
      removeElementItem
    });
  }

////////////////////////////////////////////////////////////////////////////////
  // method (PopupMenuExtension)
  ////////////////////////////////////////////////////////////////////////////
  public void
  updateMenus(Object context, Object source)
  {
    // The popup source is cast directly, so any source that is not a JTable throws
    // ClassCastException.
    JTable table = (JTable)source;

    // JTable returns -1 here when no row is selected.
    int selectedRow = table.getSelectedRow();
    Object value = table.getValueAt(selectedRow, table.getSelectedColumn());

    if (value instanceof InstanceSheetValue)
    {
    }

    // Cached for the menu executors, which run after this method returns.
    selectedRows = table.getSelectedRows();

    if (table instanceof InstanceTable)
    {
      instanceTable = (InstanceTable)table;
    }

    // Both flags must hold; the non-short-circuit & gives the same result as && on booleans.
    boolean menuEnabled = relationLinkOrderEnabled & tupleModeIsDefault;

    InstanceSheet instanceSheet = null;

    // update list of menus
    instanceSheet = instanceTable.getInstanceTableModel().getSheet();

    if (instanceSheet instanceof HeaderInstanceSheet)
    {
      InstanceSheetHeader instanceSheetHeader
        = ((HeaderInstanceSheet)instanceSheet)
            .getRowHeader(selectedRow);
      if (instanceSheetHeader instanceof ElementDeclSheetHeader)
      {
        ElementDeclSheetHeader elementDeclSheetHeader
          = (ElementDeclSheetHeader)instanceSheetHeader;
        ElementDecl[] elementDeclPath = elementDeclSheetHeader.getElementDeclPath();
        // Path length decides the items: a top-level row with a path of length 1 can only take a
        // child, while adding a sibling, moving and removing need a parent, that is, a path longer
        // than 1; editLabelItem is never enabled or disabled here.
        addSiblingItem.setEnabled(menuEnabled & (elementDeclPath.length > 1));
        addChildItem.setEnabled(menuEnabled & (elementDeclPath.length > 0));
        moveUpItem.setEnabled(menuEnabled & (elementDeclPath.length > 1));
        moveDownItem.setEnabled(menuEnabled & (elementDeclPath.length > 1));
        removeElementItem.setEnabled(menuEnabled & (elementDeclPath.length > 1));

        // Skips the fallback below, which would otherwise override the path-based settings.
        return;
      }
    }
    // Rows without an ElementDeclSheetHeader get the plain flag; the actions then find no element
    // header and do nothing for such rows.
    addSiblingItem.setEnabled(menuEnabled);
    addChildItem.setEnabled(menuEnabled);
    moveUpItem.setEnabled(menuEnabled);
    moveDownItem.setEnabled(menuEnabled);
    removeElementItem.setEnabled(menuEnabled);
  }

////////////////////////////////////////////////////////////////////////////////
  // method (findMoveCommand)
  ////////////////////////////////////////////////////////////////////////////
  private Command
  findMoveCommand(boolean isUp)
  {
    // instanceTable is set only by updateMenus, so this returns null until a popup has opened on
    // an InstanceTable.
    if (instanceTable == null)
      return(null);

    // get InstanceSheet
    InstanceSheet instanceSheet = instanceTable.getInstanceTableModel().getSheet();

    if (!(instanceSheet instanceof HeaderInstanceSheet))
      return(null);

    // check the selection
    if (selectedRows.length == 0)
      return(null);
    // Only the first selected row moves, even when several rows are selected.
    int rowHeaderIndex = selectedRows[0];

    // get InstanceSheetHeader
    InstanceSheetHeader instanceSheetHeader
      = ((HeaderInstanceSheet)instanceSheet).getRowHeader(rowHeaderIndex);

    // check type of InstanceSheetHeader
    if (instanceSheetHeader instanceof ElementDeclSheetHeader)
      return(createMoveCommand((ElementDeclSheetHeader)instanceSheetHeader, isUp));

    // Rows whose header is not an ElementDeclSheetHeader cannot be moved.
    return(null);
  }

////////////////////////////////////////////////////////////////////////////////
  // method (selectAdjacentRow)
  ////////////////////////////////////////////////////////////////////////////
  private void
  selectAdjacentRow(boolean isUp)
  {
    // get InstanceSheet
    InstanceSheet instanceSheet = instanceTable.getInstanceTableModel().getSheet();

    // index of the row next to the first selected row
    int rowHeaderIndex = selectedRows[0];

    // The moved element is expected in the neighbouring row: with row 5 first selected, moving up
    // selects row 4 and moving down selects row 6.
    if (isUp)
      rowHeaderIndex--;
    else
      rowHeaderIndex++;

    // get InstanceSheetHeader
    InstanceSheetHeader instanceSheetHeader
      = ((HeaderInstanceSheet)instanceSheet).getRowHeader(rowHeaderIndex);

    // check type of InstanceSheetHeader
    if (instanceSheetHeader instanceof ElementDeclSheetHeader)
    {
      ElementDeclSheetHeader elementDeclSheetHeader
        = (ElementDeclSheetHeader)instanceSheetHeader;
      // The selection model repeats the neighbour row's link role, preferred label and path, so
      // listeners can locate the same element.
      ElementDeclPathModel model = new ElementDeclPathModel();
      model.setXLinkRole(elementDeclSheetHeader.getXLinkRole());
      model.setPreferredLabel(elementDeclSheetHeader.getPreferredLabel());
      model.setElementDeclPath(elementDeclSheetHeader.getElementDeclPath());


      // Fired with this object as the source, so listeners can tell the selection came from the
      // popup.
      editor.getModelSelectionManager().fireModelSelectionChanged(
        this, model);
    }
  }

////////////////////////////////////////////////////////////////////////////////
  // method (createMoveCommand)
  ////////////////////////////////////////////////////////////////////////////
  private Command
  createMoveCommand(ElementDeclSheetHeader elementDeclSheetHeader, boolean isUp)
  {
    // move a presentation link in the postition of elementDecl in a
    // taxonomy
    return(
      taxonomyManipulator.movePresentationLink(
        elementDeclSheetHeader.getElementDeclPath(),
        elementDeclSheetHeader.getXLinkRole(),
        elementDeclSheetHeader.getPreferredLabel(),
        isUp));
  }

////////////////////////////////////////////////////////////////////////////////
  // method (createRemoveCommandForSelection)
  ////////////////////////////////////////////////////////////////////////////
  private Command
  createRemoveCommandForSelection()
  {
    if (instanceTable == null)
      return(null);

    // get InstanceSheet
    InstanceSheet instanceSheet = instanceTable.getInstanceTableModel().getSheet();
    if (!(instanceSheet instanceof HeaderInstanceSheet))
      return(null);
    HeaderInstanceSheet headerInstanceSheet = (HeaderInstanceSheet)instanceSheet;

    // All removals are collected into one sequence, so the selection is removed through a single
    // executeCommand call.
    DefaultSequenceCommand sequenceCommand
      = new DefaultSequenceCommand(
        this, MessageCreator.createMessage("edittax.comRemoveElementFromLink"));

    // create commands for each row
    int size = selectedRows.length;
    // Rows whose header is not an element header, or whose remove command is null, are skipped: a
    // selection of rows 2, 3 and 7 where row 7 is not an element header yields a sequence of two
    // commands.
    for (int i = 0; i < size; i++)
    {
      int rowIndex = selectedRows[i];

      // get InstanceSheetHeader
      InstanceSheetHeader instanceSheetHeader
        = headerInstanceSheet.getRowHeader(rowIndex);

      // check type of InstanceSheetHeader
      if (instanceSheetHeader instanceof ElementDeclSheetHeader)
      {
        Command den = createRemoveCommand((ElementDeclSheetHeader)instanceSheetHeader);
        if (den!=null) {
          sequenceCommand.addCommand(den);
        }
      }
    }
    // An empty sequence becomes null, so the caller runs nothing.
    if (sequenceCommand.getCommandCount() == 0)
      return(null);

    return(sequenceCommand);
  }

  ////////////////////////////////////////////////////////////////////////////
  // method (createRemoveCommand)
  ////////////////////////////////////////////////////////////////////////////
  private Command
  createRemoveCommand(ElementDeclSheetHeader elementDeclSheetHeader)
  {
    ElementDecl[] elementDeclPath = elementDeclSheetHeader.getElementDeclPath();

    // remove a presentation link
    return(
      taxonomyManipulator.removePresentationLink(
        elementDeclPath,
        elementDeclSheetHeader.getXLinkRole(),
        elementDeclSheetHeader.getPreferredLabel(), true));
  }

  ////////////////////////////////////////////////////////////////////////////
  // method (createAddCommand)
  ////////////////////////////////////////////////////////////////////////////
  private Command
  createAddCommand(
    ElementDeclSheetHeader elementDeclSheetHeader,
    ElementDecl elementDecl,
    boolean sibling)
  {
    ElementDecl[] elementDeclPath = elementDeclSheetHeader.getElementDeclPath();

    // add a presentation link
    if (sibling)
    {
      // The sibling and child paths differ only in the manipulator call; both pass the full path
      // of the selected row along with its link role and preferred label.
      return(
        taxonomyManipulator.addPresentationLinkAsSibling(
          elementDeclPath,
          elementDecl,
          elementDeclSheetHeader.getXLinkRole(),
          elementDeclSheetHeader.getPreferredLabel()));
    }
    else
    {
      return(
        taxonomyManipulator.addPresentationLinkAsChild(
          elementDeclPath,
          elementDecl,
          elementDeclSheetHeader.getXLinkRole(),
          elementDeclSheetHeader.getPreferredLabel()));
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // method (addItem)
  ////////////////////////////////////////////////////////////////////////////
  protected Command
  addItem(
    ElementDecl childElementDecl,
    boolean sibling,
    String label,
    String language,
    String role,
    String labelRole,
    String arcrole)
  {
    // Returns null on the same preconditions as the other actions: a known table, a header sheet
    // and at least one selected row.
    if (instanceTable == null)
      return(null);

    // get InstanceSheet
    InstanceSheet instanceSheet = instanceTable.getInstanceTableModel().getSheet();

    if (!(instanceSheet instanceof HeaderInstanceSheet))
      return(null);

    // check selection
    if (selectedRows.length == 0)
      return(null);

    // The new element is placed relative to the first selected row only.
    int rowHeaderIndex = selectedRows[0];

    // create the command for add element type
    DefaultSequenceCommand sequenceCommand
      = new DefaultSequenceCommand(
          this, MessageCreator.createMessage("edittax.menuAddItem"));
    // Set to abort on error across the three steps: declare the element, add its label, then link
    // it.
    sequenceCommand.setAbortWhenErrorOccurred(true);

    // add an element
    ElementDeclModel selectedElementDeclModel
      = new ElementDeclModel(childElementDecl);
    // The second model carries a null element and is passed to ElementAddCommand alongside the new
    // element.
    ElementDeclModel nextElementDeclModel
      = new ElementDeclModel((ElementDecl)null);

    // The element declaration comes first, so the label and link steps after it refer to an
    // element that has already been added.
    sequenceCommand.addCommand(
      new ElementAddCommand(
        this, selectedElementDeclModel, nextElementDeclModel));

    // add a label
    sequenceCommand.addCommand(
      taxonomyManipulator.addLabel(
        childElementDecl, label, language, role, labelRole, arcrole, new OperationStatus(true, true)));

    // get InstanceSheetHeader
    InstanceSheetHeader instanceSheetHeader
      = ((HeaderInstanceSheet)instanceSheet).getRowHeader(rowHeaderIndex);

    // check type of InstanceSheetHeader
    if (instanceSheetHeader instanceof ElementDeclSheetHeader)
    {
      // create command
      Command proceedingCommand
        = createAddCommand(
            (ElementDeclSheetHeader)instanceSheetHeader,
            childElementDecl,
            sibling);

      // A null link command discards the whole sequence, so neither the element nor its label is
      // added.
      if (proceedingCommand == null)
        return(null);
      sequenceCommand.addCommand(proceedingCommand);
    }

    // When the row header is not an element header, the sequence holds only the element and label
    // steps and adds no link.
    return(sequenceCommand);
  }

  ////////////////////////////////////////////////////////////////////////////
  // method (addItemFromDialog)
  ////////////////////////////////////////////////////////////////////////////
  private void
  addItemFromDialog(boolean sibling)
  {
    // Adding needs an editable taxonomy, which isTaxonomyEditable defines as one with a first
    // target schema.
    if (instanceTable == null || !isTaxonomyEditable())
      return;

    // get InstanceSheet
    InstanceSheet instanceSheet = instanceTable.getInstanceTableModel().getSheet();
    if (!(instanceSheet instanceof HeaderInstanceSheet))
      return;

    // check selection
    if (selectedRows.length == 0)
      return;
    int selectedRow = selectedRows[0];

    // get InstanceSheetHeader
    InstanceSheetHeader instanceSheetHeader
      = ((HeaderInstanceSheet)instanceSheet).getRowHeader(selectedRow);

    // check type of InstanceSheetHeader
    if (!(instanceSheetHeader instanceof ElementDeclSheetHeader))
      return;

    // Both the sibling and the child path pass this element to the panel as the first parent
    // argument.
    ElementDecl parentElementDecl
        = ((ElementDeclSheetHeader)instanceSheetHeader).getElmentDecl();

    // check label input
    String label = "";

    // The prompt starts empty because a new element has no label yet.
    label = promptForLabel(label);


    // A cancelled prompt returns null and empty text is rejected, so either case ends the action
    // before the element dialog opens.
    if ((label == null) || (label.length() == 0))
    {
      return;
    }

    // get selected element declaration and get parent element declaration
    ElementDecl parentElement = parentElementDecl;
    // For a sibling the parent is the second-to-last path entry: a path [A, B, C] gives B, while a
    // child keeps C; a sibling on a path of length 1 keeps the selected element.
    if (sibling)
    {
      if (instanceSheetHeader instanceof ElementDeclSheetHeader)
      {
        ElementDeclSheetHeader elementDeclSheetHeader = (ElementDeclSheetHeader)instanceSheetHeader;
        ElementDecl[] elementDeclPath = elementDeclSheetHeader.getElementDeclPath();
        if (elementDeclPath.length > 1)  // case of sibling
          parentElement = elementDeclPath[elementDeclPath.length-2];
      }
    }

    // show add element panel to get newElementDecl
    newElementDeclPanel.newElementDecl(label, parentElementDecl, parentElement);
    FormValidationOKCancelDialog dialog
      = new FormValidationOKCancelDialog(
          SwingUtils.getFrameAncestor(editor.getComponent()),
          MessageCreator.createMessage("edittax.menuAddItem"),
          newElementDeclPanel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    // isAccepted is read right after show, so this flow depends on show returning only after the
    // dialog closes.
    dialog.show();

    if (!dialog.isAccepted())
      return;

    // get NewElementDecl through NewElementDeclPanel
    ElementDecl elementDecl = newElementDeclPanel.getElementDecl();

    // Only the first label role in the editor view's list is used for the new label.
    Command command = addItem(
                          elementDecl,
                          sibling,
                          label,
                          editorView.getLanguage(),
                          editorView.getXLinkRole(),
                          (String)editorView.getLabelRoleList().get(0),
                          editorView.getArcrole());

    if (command ==  null)
        return;

    // The new path copies the selected row's path and puts the new element last: for a sibling,
    // [A, B, C] becomes [A, B, New]; for a child, it becomes [A, B, C, New].
    ElementDeclPathModel model = new ElementDeclPathModel();
    if (instanceSheetHeader instanceof ElementDeclSheetHeader)
    {
      ElementDeclSheetHeader elementDeclSheetHeader
        = (ElementDeclSheetHeader)instanceSheetHeader;
      ElementDecl[] elementDeclPath = elementDeclSheetHeader.getElementDeclPath();

      ElementDecl[] newElementDeclPath;
      if (sibling)
        newElementDeclPath = new ElementDecl[elementDeclPath.length];
      else
        newElementDeclPath = new ElementDecl[elementDeclPath.length + 1];
      System.arraycopy(elementDeclPath, 0, newElementDeclPath, 0, elementDeclPath.length);
      newElementDeclPath[newElementDeclPath.length - 1] = elementDecl;
      model.setElementDeclPath(newElementDeclPath);

      model.setXLinkRole(elementDeclSheetHeader.getXLinkRole());
    }
    // The selection moves to the new element only after the command ran without error.
    if (executeCommand(command))
      editor.getModelSelectionManager().fireModelSelectionChanged(this, model);
  }

////////////////////////////////////////////////////////////////////////////////
  private boolean
  executeCommand(Command command)
  {
    // An empty sequence is treated as a failure and never reaches the editor.
    if (command instanceof SequenceCommand)
    {
      if (((SequenceCommand)command).getCommandCount() == 0)
      {
        return(false);
      }
    }
    try
    {
      editor.executeCommand(command);
    }
    catch (Exception e)
    {
      // Any exception from the editor is shown as an error dialog rather than propagated, and the
      // false result stops the caller's follow-up selection.
      MessageDialog.showMessageDialog(
        SwingUtils.getFrameAncestor(editor.getComponent()),
        e.getMessage(),
        JOptionPane.ERROR_MESSAGE);

      return(false);
    }

    return(true);

  }

////////////////////////////////////////////////////////////////////////////////
  // method (editLabel)
  ////////////////////////////////////////////////////////////////////////////
  private void
  editLabel()
  {
    if (instanceTable == null)
      return;

    // get InstanceSheet
    InstanceSheet instanceSheet = instanceTable.getInstanceTableModel().getSheet();

    if (!(instanceSheet instanceof HeaderInstanceSheet))
      return;

    // check selection
    if (selectedRows.length == 0)
      return;

    int selectedRow = selectedRows[0];

    // get InstanceSheetHeader
    InstanceSheetHeader instanceSheetHeader
      = ((HeaderInstanceSheet)instanceSheet).getRowHeader(selectedRow);

    // check type of InstanceSheetHeader
    if (!(instanceSheetHeader instanceof ElementDeclSheetHeader))
      return;

    ElementDeclSheetHeader elementDeclSheetHeader
      = (ElementDeclSheetHeader)instanceSheetHeader;
    ElementDecl elementDecl
      = ((ElementDeclSheetHeader)instanceSheetHeader).getElmentDecl();

    // The prompt is pre-filled with the element's current label as the editor view shows it.
    String label = promptForLabel(editorView.getLabelString(elementDecl));

    if ((label == null) || (label.length() == 0))
    {
      return;
    }

    // Uses the same language, link role, first label role and arcrole that addItemFromDialog uses
    // when adding a label.
    Command command = taxonomyManipulator.changeLabel(
                          elementDecl,
                          label,
                          editorView.getLanguage(),
                          editorView.getXLinkRole(),
                          (String)editorView.getLabelRoleList().get(0),
                          editorView.getArcrole());

    // The result is ignored because executeCommand has already reported any failure.
    if (command != null)
      executeCommand(command);
  }

  ///////////////////////////////////////////////////////////////////////////
  // method (promptForLabel)
  ///////////////////////////////////////////////////////////////////////////
  private String
  promptForLabel(String label)
  {
    // A null initial label becomes an empty field, so no text remains from the previous prompt.
    if (label == null)
    {
      labelInputPanel.setLabel("");
    }
    else
    {
      labelInputPanel.setLabel(label);
    }


    // prompt for label
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
             SwingUtils.getFrameAncestor(editor.getComponent()),
             MessageCreator.createMessage("edittax.menuEditLabel"),
             labelInputPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    if (dialog.isAccepted())
      return(labelInputPanel.getLabel());

    // null signals cancellation; callers also treat an empty string as nothing to do.
    return(null);
  }

  ///////////////////////////////////////////////////////////////////////////
  // method (isTaxonomyEditable)
  ///////////////////////////////////////////////////////////////////////////
  private boolean
  isTaxonomyEditable()
  {
    if (taxonomyManipulator == null)
      return(false);

    // get TaxonomyEditability in taxonomyManipulator
    TaxonomyEditability taxonomyEditability
      = taxonomyManipulator.getTaxonomyEditability();

    // Editability requires both the editability object and its first target schema; otherwise
    // adding is refused.
    if ((taxonomyEditability == null)
      || (taxonomyEditability.getFirstTargetSchema() == null))
    {
      return(false);
    }

    return(true);
  }

  ///////////////////////////////////////////////////////////////////////////
  // method (eventOccurred)
  ///////////////////////////////////////////////////////////////////////////
  public void
  eventOccurred(Object source, Model model, ModelEventType modelEventType)
  {
    // One model can support several types, so each type is checked on its own rather than in an
    // else chain.
    if (model.isModelTypeSupported(ElementDeclIteratorFactoryModel.TYPE))
    {
      IteratorFactory iteratorFactory
        = ((ElementDeclIteratorFactoryModel)model).getIteratorFactory();

      if (iteratorFactory instanceof RelationLinkOrderIteratorFactory)
      {
        RelationLinkOrderIteratorFactory  ricf;

        ricf = (RelationLinkOrderIteratorFactory)iteratorFactory;

        int  linkType;

        linkType = ricf.getLinkType();

        // Any other link type, or any other iterator factory, turns the structural items off at
        // the next updateMenus.
        relationLinkOrderEnabled = (linkType == 1);
      }
      else
        relationLinkOrderEnabled = false;
    }

    if (model.isModelTypeSupported(TupleDisplayModeModel.TYPE))
    {
      int  mode;

      mode = ((TupleDisplayModeModel)model).getMode();
      // Only mode 0 counts as the default tuple display mode.
      tupleModeIsDefault = (mode == 0);
    }

    // This pair is an else-if, so a model supporting both option types applies only the file
    // option.
    if (model.isModelTypeSupported(FileOptionModel.TYPE))
    {
      applyFileOption((FileOptionModel)model);
    }
    else if (model.isModelTypeSupported(DefaultValueOptionModel.TYPE))
    {
      applyDefaultValueOption((DefaultValueOptionModel)model);
    }
  }

  /**
   * The option model itself is handed over as the resolver, so the manipulator reads its values
   * from this model.
   */
  private void applyDefaultValueOption(DefaultValueOptionModel model)
  {
    taxonomyManipulator.setDefaultValueResolver(model);
  }

  private void applyFileOption(FileOptionModel model)
  {
    // Both file option settings go straight to the manipulator, which uses them for the commands
    // it builds later.
    taxonomyManipulator.setDivLbByLang(model.isDivLbByLang());
    taxonomyManipulator.setReuseArc(model.isReuseArc());
  }

////////////////////////////////////////////////////////////////////////////////
  private static class
  LabelInputPanel extends FormValidationPanel
  {
    /**
     * Single-line input for a label, 40 columns wide, shared across both prompts through the one
     * panel instance.
     */
    private JTextField        field;
  ///////////////////////////////////////////////////////////////////////////
    public
    LabelInputPanel()
    {
      super();

      setLayout(new BorderLayout());

      field = new JTextField(40);

      JLabel label = new JLabel(MessageCreator.createMessage("edittax.labelLabel") + " : ");

      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      panel.add(label);
      panel.add(field);

      add(panel, BorderLayout.NORTH);

      // The field is registered both as a form component and as an action component.
      addFormComponent(field);
      addActionComponent(field);
    }

  ///////////////////////////////////////////////////////////////////////////
    public String
    getLabel()
    {
      return(field.getText());
    }

  ///////////////////////////////////////////////////////////////////////////
    public void
    setLabel(String label)
    {
      field.setText(label);
      // Selecting all the text lets the user replace a pre-filled label by simply typing.
      field.selectAll();
    }

  ///////////////////////////////////////////////////////////////////////////
    public void
    validateForms()
    {
      // Only empty text fails validation; a label of spaces alone passes because the check uses
      // length only.
      if (field.getText().length() == 0)
      {
        // The failure event carries code 0, the error message and the field concerned.
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("edittax.errInputLabel"),
            field));
        return;
      }

      // Reached only with non-empty text, so a dialog using this panel can accept only a non-empty
      // label.
      notifyValid();
    }
  }
}
