/*
 * Shows the units of the loaded XBRL instance in a table and lets the user add, edit, remove, copy
 * and paste them. Add, edit and remove go through the parent editor as commands, and each
 * successful command refreshes the table. The pane listens to the editor's model events and
 * selection events, and it announces its own row selection back to the editor as a UnitModel. Copy
 * puts both Unit objects and a TSV text on the system clipboard. Paste either clones units from
 * another instance or imports TSV rows, and asks the user before overwriting an existing id.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.EditUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.AddUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.EditUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.panel.UnitPanel;
import com.belnonex.xml.xbrl.inscrt2.table.UnitListTable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.UnitTransferable;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.util.xwand.csv.UnitImporter;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class UnitListPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ListSelectionListener {

  /**
   * Identifier this pane returns from getId, so the editor framework can tell it apart from other
   * panes.
   */
  public static final String ID = "inscrt.unit";

  private UnitListTable unitTable;
  private JPanel panel;
  private DefaultMenuItemInfo addMenuItemInfo;
  private DefaultMenuItemInfo editMenuItemInfo;
  private DefaultMenuItemInfo removeMenuItemInfo;
  private UnitPanel unitPanel;

  /**
   * Set only by TableSettingModel events and false until the first one arrives; when true,
   * buildTransferable puts the column names as the first TSV row.
   */
  private boolean copyWithHeader;

  /**
   * Controls whether the add, edit and remove items are visible, and whether double-click, the
   * Delete key and paste have any effect.
   */
  private boolean editable = true;

  private JLabel statusLabel;

  /**
   * Last unit announced through the selection manager; tableSelectionChanged compares against it
   * so the same unit is not announced twice in a row.
   */
  private Unit selectedUnit = null;

  public UnitListPane() {
    this(true);
  }

  public UnitListPane(boolean editable) {
    this.editable = editable;
  }

  @Override
  public void clean() {
  }

  @Override
  public Component getComponent() {
    return panel;
  }

  @Override
  public void repaint() {
    panel.repaint();
  }

  @Override
  public String getId() {
    return ID;
  }

  @Override
  public EditorCore newInstance() {
    // The new pane uses the no-argument constructor, so it is always editable, whatever this
    // pane's flag is.
    return new UnitListPane();
  }

  @Override
  public void init(){
    // The order below matters: the menu item infos must exist before setEditable runs at the end,
    // and the table must exist before listeners are attached to it.
    super.init();
    setDisplayName(MessageCreator.createMessage("inscrt.labelUnits"));
    setDescription(MessageCreator.createMessage("inscrt.tooltipUnitPane"));

    panel = new JPanel(new BorderLayout());

    unitTable = new UnitListTable();
    
    // A double-click opens the edit dialog for the first selected row; editUnit itself returns at
    // once when the pane is read-only.
    unitTable.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() == 2){
          editUnit();
        }
      }
    });
    
    JScrollPane unitTablePane = new JScrollPane(unitTable);
    unitPanel = new UnitPanel();

    panel.add(unitTablePane, BorderLayout.CENTER);

    Editor parent = getParent();
    // The pane registers with the parent for model events and selection events, so instance loads,
    // unit changes and selections made in other panes reach eventOccurred and
    // modelSelectionChanged.
    parent.getModelEventManager().addModelEventListener(this);
    parent.getModelSelectionManager().addModelSelectionListener(this);

    // The same three menu item infos drive the Edit menu, the popup menu, the buttons and the
    // toolbar, so enabling or hiding one info changes all of them together.
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    DefaultMenuInfo editMenuInfo = new EditMenuInfo();
    menuProvider.addMenu(editMenuInfo);
    addMenuItemInfo = new AddUnitMenuItemInfo();
    editMenuInfo.addChild(addMenuItemInfo);
    addMenuItemInfo.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo info) {
        addUnit();
      }
    });
    
    editMenuItemInfo = new EditUnitMenuItemInfo();
    editMenuInfo.addChild(editMenuItemInfo);
    editMenuItemInfo.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo info) {
        editUnit();
      }
    });

    removeMenuItemInfo = new RemoveUnitMenuItemInfo();
    editMenuInfo.addChild(removeMenuItemInfo);
    removeMenuItemInfo.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo info) {
        removeUnit();
      }
    });

    parent.getMenuManager().addMenuProvider(menuProvider);

    DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator();
    menuCreator.addMenuItem(addMenuItemInfo);
    menuCreator.addMenuItem(editMenuItemInfo);
    menuCreator.addMenuItem(removeMenuItemInfo);

    JPopupMenu popupMenu = menuCreator.createPopupMenu();

    // The popup is attached both to the table and to the scroll viewport, so a right-click on the
    // empty area below the rows also opens it.
    new UnitPopupMenuSupport(unitTable, popupMenu);
    new UnitPopupMenuSupport(unitTablePane.getViewport(), popupMenu);
    popupMenu.addSeparator();
    // Built after the separator, so the copy and paste support that works on the same popup comes
    // after the add, edit and remove items.
    new UnitCopySupport(unitTable, popupMenu);

    MenuItemButton addButton =
      new MenuItemButton(addMenuItemInfo, MessageCreator.createMessage("common.buttonAdd"));
    MenuItemButton editButton =
      new MenuItemButton(editMenuItemInfo, MessageCreator.createMessage("common.buttonEdit"));
    MenuItemButton removeButton =
        new MenuItemButton(removeMenuItemInfo, MessageCreator.createMessage("common.buttonDelete"));

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(removeButton);

    statusLabel = new JLabel(" ");
    JPanel southPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    southPanel1.add(statusLabel);

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(southPanel1, BorderLayout.CENTER);
    southPanel.add(buttonPanel, BorderLayout.EAST);

    panel.add(southPanel, BorderLayout.SOUTH);

    ToolBarGroupManager toolBarGroupManager = parent.getToolBarGroupManager();
    DefaultToolBarGroup toolBarGroup = new EditToolBarGroup();
    toolBarGroup.addMenuItem(addMenuItemInfo);
    // Only the add item goes on the toolbar; edit and remove appear only in the menus and the
    // buttons.
    toolBarGroupManager.addToolBarGroup(toolBarGroup);

    unitTable.getSelectionModel().addListSelectionListener(this);

    unitTable.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // The Delete key is checked against the editable flag here, because removeUnit does not
        // check it itself.
        if (e.getKeyCode() == KeyEvent.VK_DELETE && editable) {
          removeUnit();
        }
      }
    });

    // Keeps the status text in step with the row count after any change to the table model, for
    // example "Units : 3" when it has three rows.
    unitTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        statusLabel.setText(MessageCreator.createMessage("inscrt.labelUnits") +
                            " : " + unitTable.getRowCount());
      }
    });

    // When the pane loses selection, edit and remove are disabled whatever rows are still
    // selected; when it regains selection, they are recomputed from the table.
    this.addStateListener(new EditorStateListener() {
      public void stateChanged(EditorCore core) {
        if (!isSelected()) {
          editMenuItemInfo.setEnabled(false);
          removeMenuItemInfo.setEnabled(false);
        }
        else {
          updateMenuState();
        }
      }
    });
    
    // Applies the flag given to the constructor, now that the menu item infos exist.
    setEditable(editable);
  }

  public boolean isEditable() {
    return editable;
  }

  /**
   * Must not be called before init, because the three menu item infos are created there and are
   * used here without a null check.
   */
  public void setEditable(boolean editable) {
    this.editable=editable;
    addMenuItemInfo.setVisible(editable);
    editMenuItemInfo.setVisible(editable);
    removeMenuItemInfo.setVisible(editable);
  }

  /**
   * The shared unitPanel is primed with the current instance, and the dialog result is read as
   * soon as show returns; only an accepted dialog builds a unit and runs a NewUnitCommand.
   */
  protected void addUnit(){
    setSelected(true);

    Instance instance = unitTable.getInstance();
    unitPanel.setInstance(instance);
    FormValidationOKCancelDialog dialog =
        new FormValidationOKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("inscrt.labelUnit"), unitPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    if (dialog.isAccepted()){
      Unit unit = unitPanel.createUnit();
      runCommand(new NewUnitCommand(this, instance, unit));
    }
  }

  /**
   * The command runs through the parent editor, and the table is refreshed only when it succeeds;
   * on either exception the message is shown and the table is left as it was.
   */
  private void runCommand(Command cmd){
    try{
      getParent().executeCommand(cmd);
      unitTable.updateTable();
    }
    catch(CommandExecutionException e){
      MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
    }
    catch(UnpermittedCommandException e){
      MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * Only the first selected unit is edited, even when several rows are selected; its old and new
   * forms both go to EditUnitCommand.
   */
  protected void editUnit() {
    if (!editable) return;

    setSelected(true);
    Unit[] units = getSelectedUnits();
    if (units == null || units.length == 0) {
      return;
    }
    Unit unit = units[0];
    unitPanel.setUnit(unit);
    FormValidationOKCancelDialog dialog =
        new FormValidationOKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("inscrt.labelUnit"), unitPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    if (dialog.isAccepted()){
      Unit newUnit = unitPanel.createUnit();
      runCommand(new EditUnitCommand(this, unit, newUnit));
    }
  }

  /**
   * All selected units are removed as one sequence command, so the removal forms a single step
   * even when several rows are selected.
   */
  protected void removeUnit() {
    setSelected(true);
    Unit[] units = getSelectedUnits();
    if (units == null || units.length == 0) {
      return;
    }

    DefaultSequenceCommand cmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comRemoveUnit"));
    for (Unit unit : units) {
      cmd.addCommand(new RemoveUnitCommand(this, unit));
    }
    runCommand(cmd);
    unitTable.updateTable();
  }

  /**
   * A unit selected elsewhere in the editor selects its row here and marks this pane selected; a
   * UnitModel with no unit is ignored.
   */
  public void modelSelectionChanged(Object source, Model model) {
    if (model.isModelTypeSupported(UnitModel.TYPE)){
      UnitModel unitModel = (UnitModel)model;
      if (unitModel.getUnit() != null){
        unitTable.selectUnit(unitModel.getUnit());
        setSelected(true);
      }
    }
  }

  /**
   * The four checks are independent ifs, not else-ifs, so one event can trigger more than one
   * reaction.
   */
  public void eventOccurred(Object src, Model model, ModelEventType type) {
    // The cast to InstanceModel relies on the INSTANCE_LOADED event type being sent only with an
    // InstanceModel.
    if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
      InstanceModel instanceModel = (InstanceModel)model;
      loadInstance(instanceModel.getInstance());
    }
    
    if (model.isModelTypeSupported(UnitModel.TYPE)){
      // Unit changes caused by this pane are skipped, because runCommand has already refreshed the
      // table after its own command.
      if (src != this){
        unitTable.updateTable();
      }
    }
    
    if (model.isModelTypeSupported(TableSettingModel.TYPE)){
      copyWithHeader = ((TableSettingModel)model).getTableSetting().isCopyWithHeader();
    }

    // Prefix changes do not change the rows, only how they are shown, so a revalidate and repaint
    // are enough.
    if (model.isModelTypeSupported(PrefixMapModel.TYPE)) {
      unitTable.revalidate();
      unitTable.repaint();
    }
  }

  /**
   * After a new instance is loaded, the menu state is recomputed from whatever rows are selected
   * in the reloaded table.
   */
  private void loadInstance(Instance instance){
    unitTable.setInstance(instance);
    updateMenuState();
  }

  /**
   * Returns null, not an empty array, when nothing is selected, which is why every caller checks
   * for both; units come back in the order of the selected row indices.
   */
  protected Unit[] getSelectedUnits(){
    int[] rows = unitTable.getSelectedRows();
    if (rows == null || rows.length == 0) {
      return null;
    }
    Unit[] units = new Unit[rows.length];
    for (int i=0,l=rows.length; i<l; i++){
      units[i] = unitTable.getUnitAtRow(rows[i]);
    }
    return units;
  }

  /**
   * Each selection change both announces the new first unit to the editor and updates the edit and
   * remove items.
   */
  public void valueChanged(ListSelectionEvent e) {
    tableSelectionChanged();
    updateMenuState();
  }
  
  /**
   * Edit and remove are enabled together whenever at least one row is selected; add is never
   * touched here.
   */
  private void updateMenuState(){
    int rowcount = unitTable.getSelectedRowCount();
    editMenuItemInfo.setEnabled(rowcount > 0);
    removeMenuItemInfo.setEnabled(rowcount > 0);
  }

  /**
   * Only the first selected unit is announced, and only when it is a different object from the
   * last one. For example, extending a one-row selection on row 2 to rows 2 through 4 fires
   * nothing. Clearing the selection fires an empty UnitModel.
   */
  protected void tableSelectionChanged(){
    Unit prevUnit = selectedUnit;
    selectedUnit = null;

    UnitModel unitModel = new UnitModel();

    Unit[] units = getSelectedUnits();
    if (units != null && units.length > 0) {
      selectedUnit = units[0];

      unitModel.setUnit(selectedUnit);
    }

    if (selectedUnit != prevUnit) {
      getParent().getModelSelectionManager().fireModelSelectionChanged(this, unitModel);
    }
  }
  
  /**
   * Builds a copy of sourceUnit inside targetInstance under an id free in both the target and this
   * paste batch. For source id "u1", when "u1" is taken it tries "u1_2", then "u1_3", always from
   * the original id, and records the chosen id in instanceIds.
   */
  private Unit cloneUnit(Instance targetInstance, Unit sourceUnit, Set instanceIds) throws ImportException {
    String newId = sourceUnit.getId();
    int cnt = 2;
    while (XWandUtils.getUnitById(targetInstance, newId) != null || instanceIds.contains(newId)) {
      newId = sourceUnit.getId() + "_" + cnt;
      cnt++;
    }
    instanceIds.add(newId);

    Unit target = null;
    // unit type 1 is a multiply unit, anything else is treated as a divide unit
    if (sourceUnit.getUnitType() == 1) {
      // Multiply units copy their single measure list; every measure goes through cloneMeasure, so
      // one unmapped namespace aborts the whole unit.
      Multiply mUnit = (Multiply)sourceUnit;
      Multiply m = targetInstance.createMultiply(newId);
      MeasureList list = mUnit.getMeasures();
      for (int i=0, l=list.size(); i<l; i++) {
        Measure msr = list.get(i);
        m.addMeasure(cloneMeasure(targetInstance, sourceUnit.getOwnerInstance(), msr));
      }
      target = m;
    } else {
      // Any other unit type is cast to Divide, and its numerator and denominator lists are copied
      // separately so each measure keeps its side.
      Divide dUnit = (Divide)sourceUnit;
      Divide d = targetInstance.createDivide(newId);
      MeasureList list = dUnit.getNumeratorMeasures();
      for (int i=0, l=list.size(); i<l; i++) {
        Measure msr = list.get(i);
        d.addNumeratorMeasure(cloneMeasure(targetInstance, sourceUnit.getOwnerInstance(), msr));
      }
      list = dUnit.getDenominatorMeasures();
      for (int i=0, l=list.size(); i<l; i++) {
        Measure msr = list.get(i);
        d.addDenominatorMeasure(cloneMeasure(targetInstance, sourceUnit.getOwnerInstance(), msr));
      }
      target = d;
    }
    
    return target;
  }

  /**
   * Copies a measure by namespace URI and local name. The target instance must already have a
   * prefix for that namespace, otherwise an ImportException reports the prefix the source instance
   * uses for it.
   */
  private Measure cloneMeasure(Instance targetInstance, Instance sourceInstance, Measure sourceMeasure) throws ImportException {
    Measure target = targetInstance.createMeasure();
    if (targetInstance.getNamespacePrefix(sourceMeasure.getNamespaceURI()) == null) {
      String[] args =
        {sourceInstance.getNamespacePrefix(sourceMeasure.getNamespaceURI()), MessageCreator.createMessage("inscrt.labelMeasure")};
      throw new ImportException(MessageCreator.createMessage("common_xwand.errUnregisteredPrefix", args), -1, -1);
    }
    target.setValue(sourceMeasure.getNamespaceURI(), sourceMeasure.getLocalName());
    return target;
  }

  private class UnitPopupMenuSupport extends PopupMenuSupport{
    public UnitPopupMenuSupport(Component component, JPopupMenu popupMenu) {
      super(component, popupMenu);
    }

    /**
     * A right-click on a row outside the current selection selects just that row, while a
     * right-click inside a multi-row selection keeps it. On the viewport the component is not a
     * JTable, so no selection changes.
     */
    protected boolean popupMenuShowing(MouseEvent e) {
      Component c = getComponent();
      if (c instanceof JTable) {
        JTable table = (JTable) c;
        boolean select = true;
        int row = table.rowAtPoint(e.getPoint());
        int[] rows = table.getSelectedRows();
        if (rows != null && rows.length != 0) {
          for (int selectedRow : rows) {
            if (selectedRow == row) {
              select = false;
              break;
            }
          }
        }
        if (select) {
          table.setRowSelectionInterval(row, row);
        }
      }
      
      // Returns false for a read-only pane, but only after the selection has already been adjusted
      // above.
      if (!editable) return false;
              
      return true;
    }
  }
  
  /**
   * Handles copy and paste for the table, registering itself as its own handler; cut is never
   * offered.
   */
  private class UnitCopySupport extends CutAndPasteSupport implements CutAndPasteHandler{

    UnitListTable table;

    public UnitCopySupport(UnitListTable table, JPopupMenu popupMenu){
      super(table, popupMenu);
      setCutAndPasteHandler(this);
      this.table = table;
    }

    public boolean canCopy() {
      if (table == null) return false;

      return (table.getSelectedRow() != -1);
    }

    public boolean canCut() {
      return false;
    }

    /**
     * Paste is offered for copied units, and for plain text only when the clipboard does not also
     * carry the InstanceCreatorTransferable flavor, which paste ignores.
     */
    public boolean canPaste() {
      if (!editable) {
        return false;
      }

      Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents = sysClip.getContents(null);

      if (contents == null) {
        return false;
      }

      if (contents.isDataFlavorSupported(UnitTransferable.FLAVOR)) {
        return true;
      }
      else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor) &&
               !contents.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)) {
        return true;
      }
      else {
        return false;
      }
    }

    public void copy() {
      Transferable trans = buildTransferable();
      if (trans == null) {
        return;
      }
      Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
      sysClip.setContents(trans, null);
    }

    public void cut() {
    }

    /**
     * Checks the clipboard flavors in order: units first, then InstanceCreatorTransferable
     * content, which is dropped, then plain text parsed as TSV. The order matters because a unit
     * copy also carries TSV text.
     */
    public void paste() {
      Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents = sysClip.getContents(null);
      if (contents == null) {
        return;
      }

      if (contents.isDataFlavorSupported(UnitTransferable.FLAVOR)) {
        try {
          //paste unit
          Set instanceIds = new HashSet();
          Unit[] units =
            (Unit[])contents.getTransferData(UnitTransferable.FLAVOR);

          DefaultSequenceCommand seqCmd =
            new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comPasteUnit"));

          Instance targetInstance = table.getInstance();
          for (int i=0,l=units.length; i<l; i++){

            Unit target = null;
            try {
              target = cloneUnit(targetInstance, units[i], instanceIds);
            } catch (ImportException e) {
              MessageDialog.showMessageDialog(UnitListPane.this.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
              continue;
            }

            // A conflict counts only when units come from another instance; pasting into the same
            // instance always adds a renamed copy.
            boolean doesExist =
              (targetInstance != units[i].getOwnerInstance() &&
               XWandUtils.getUnitById(targetInstance, units[i].getId()) != null);

            // The clone is added under its fresh id unless there is a conflict and the user
            // answers Yes. On Yes, the original id is restored and the existing unit is edited in
            // place.
            if (!doesExist ||
                confirmOverwrite(units[i].getId()) != JOptionPane.YES_OPTION){
              seqCmd.addCommand(new NewUnitCommand(seqCmd.getSource(), targetInstance, target));
            }
            else{
              target.setId(units[i].getId());
              Unit currentUnit = XWandUtils.getUnitById(targetInstance, units[i].getId());
              seqCmd.addCommand(new EditUnitCommand(seqCmd.getSource(), currentUnit, target));
            }
          }

          // Every pasted unit goes into one sequence command; units that fail to clone are
          // reported and skipped, and the others still run.
          runCommand(seqCmd);
        }
        catch(Exception e) {
          MessageDialog.showMessageDialog(UnitListPane.this.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
      }
      else if (contents.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)){
        return;
      }
      else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        try{
          Instance instance = table.getInstance();
          String tsv =
            (String)contents.getTransferData(DataFlavor.stringFlavor);
          Sheet sheet = SheetParser.parseTSV(tsv);

          // The pasted sheet must have exactly as many columns as the table, otherwise nothing is
          // imported.
          if (sheet.getColumnCount() != table.getColumnCount()){
            throw new PasteException(MessageCreator.createMessage("inscrt.errSheetSizeUnmatched"));
          }

          //test header row
          boolean headerFound = true;
          String[] columnNames = InstanceCreatorConstants.DEFAULT_UNIT_COLUMNS;
          for (int i=0,l=columnNames.length; i<l; i++){
            // The first row counts as a header only when every cell matches the default unit
            // column names exactly; otherwise all rows are data and those default names label the
            // columns.
            if (!columnNames[i].equals(sheet.getValue(0, i))){
              headerFound = false;
              break;
            }
          }

          LabeledColumnSheetAdaptor labeledSheet;
          if (headerFound){
            labeledSheet = new LabeledColumnSheetAdaptor(sheet);
          }
          else{
            labeledSheet = new LabeledColumnSheetAdaptor(columnNames, sheet);
          }

          UnitImporter importer = new UnitImporter(table.getInstance(), labeledSheet);
          DefaultSequenceCommand seqCmd =
            new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comPasteUnit"));

          //imported unit id list
          //to avoid conflicting id in importing set
          Set instanceIds = new HashSet();

          while (importer.hasNext()){
            Unit target = null;
            try {
              target = importer.nextUnit();
            } catch (ImportException e) {
              MessageDialog.showMessageDialog(UnitListPane.this.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
              continue;
            }

            // An existing id triggers the question: any answer other than No, including closing
            // the dialog, edits the existing unit, while No gives the row a new non-conflicting
            // id.
            boolean doesExist = (XWandUtils.getUnitById(instance, target.getId()) != null);
            if (doesExist){
              int ret = confirmOverwrite(target.getId());
              if (ret != JOptionPane.NO_OPTION){
                Unit currentUnit = XWandUtils.getUnitById(instance, target.getId());
                seqCmd.addCommand(new EditUnitCommand(seqCmd.getSource(), currentUnit, target));
                continue;
              }
              else{
                String newId = XWandUtils.createNonConflictId(instance, target.getId(), instanceIds);
                target.setId(newId);
                instanceIds.add(newId);
              }
            }

            // Unlike the check above, this also catches ids already used by other kinds of items
            // in the instance, and renames the unit before adding it.
            if (XWandUtils.isUsedId(instance, target.getId())) {
              target.setId(XWandUtils.createNonConflictId(instance, target.getId()));
            }

            seqCmd.addCommand(new NewUnitCommand(seqCmd.getSource(), instance, target));
          }

          runCommand(seqCmd);
        }
        catch(Exception e){
          MessageDialog.showMessageDialog(UnitListPane.this.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
      }
    }

    /**
     * Returns the JOptionPane answer code; callers compare it with YES_OPTION or NO_OPTION.
     */
    private int confirmOverwrite(String id){
      return JOptionPane.showConfirmDialog(UnitListPane.this.getRootWindow(),
          MessageCreator.createMessage("inscrt.labelUnit") + " '" + id + "' " + MessageCreator.createMessage("inscrt.msgOverwrite"),
          MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Builds the clipboard contents for the selected rows.
     * @return the transferable, or null if no row is selected
     */
    private Transferable buildTransferable(){
      int[] rows = table.getSelectedRows();
      if (rows == null || rows.length == 0) return null;

      // The selected units travel alongside the TSV, so a paste into another unit pane can clone
      // them instead of parsing the text.
      Unit[] units = new Unit[rows.length];

      SequentialSheet sheet = new SequentialSheet();

      //if copyWithHeader is true, set header row
      if (copyWithHeader) {
        // Header names come from the table model's column names, so a header copied this way
        // matches DEFAULT_UNIT_COLUMNS only if those names are the same strings.
        TableModel model = table.getModel();
        for (int i=0, l=model.getColumnCount(); i<l; i++){
          sheet.addValue(model.getColumnName(i));
        }
        sheet.nextRow();
      }
      
      for (int r=0,l=rows.length; r<l; r++){
        int idx = rows[r];
        units[r] = table.getUnitAtRow(idx);

        for (int i=0,k=table.getColumnCount(); i<k; i++){
          // Each cell is cast to String, so the table must return String values for every column.
          sheet.addValue((String)table.getValueAt(idx, i));
        }
        sheet.nextRow();
      }

      StringWriter writer = new StringWriter();
      try{
        SheetWriter.writeTSV(sheet, writer, true);
      }
      catch(IOException e){
        //noop
      }

      // If writing fails, the text may be empty or partial, but the units are still put on the
      // clipboard.
      String tsv = writer.toString();
      return new UnitTransferable(units, tsv);
    }
  }
}
