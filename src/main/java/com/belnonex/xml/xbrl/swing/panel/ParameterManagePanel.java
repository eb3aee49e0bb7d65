package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.NumberDocument;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.table.ParameterManageTableModel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.parameter.ParameterList;
import com.belnonex.xml.xbrl.util.parameter.ParameterSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ParameterManagePanel is a class that provides user parameter values
 * to select, add and delete the parameters.
 *
 * @see ParameterList
 */
public class ParameterManagePanel extends ScalableEditPanel {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = -1808298566255555922L;

  /**
   * Panel for editing parameters.
   */
  private ParameterListEditPanel m_panel;

  /**
   * Table model for the parameter list.
   */
  private ParameterManageTableModel m_tableModel;

  /**
   * Button for moving up an entry.
   */
  private JButton m_upBtn;

  /**
   * Button for moving down an entry.
   */
  private JButton m_downBtn;

  /**
   * A holder for parameter setting.
   */
  private ParameterSetting m_paramSetting;

  /**
   * Text field for input maximum number of save entries.
   */
  private JTextField  m_maxSaveSizeTf;

  /**
   * Checkbox to change save parameter mode.
   */
  private JCheckBox m_saveModeCbx;

  // List of components on this panel
  private ArrayList m_componentList;

  static {
    // Registers the resource bundle when the class loads, before userInit builds labels from it.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * Constructor.
   */
  public ParameterManagePanel(Frame parent) {
    super(parent);
  }

  /**
   * Initialize this panel.
   *
   * @exception Exception
   */
  protected void userInit() throws Exception {

    // The list edit panel has no parent frame and is reused for every add and edit dialog, so it
    // is reset with init() each time.
    m_panel = new ParameterListEditPanel(null);
    m_tableModel = (ParameterManageTableModel)getTableModel();
    m_paramSetting = new ParameterSetting();
    m_componentList = new ArrayList();

    // Set renderer and editor for each column
    JTable table = getTable();
    table.setDefaultRenderer(
      Object.class,
                            new XBRLBasicTableCellRenderer());
    table.setDefaultEditor(
      Object.class,
                           new BasicTableCellEditor());
    // Do not enable column reordering
    table.getTableHeader().setReorderingAllowed(false);

    table.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          tableSelectionChanged();
        }
    });

    table.addKeyListener(
      new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {
          if(ke.getKeyCode() == KeyEvent.VK_DELETE) {
            delete();
            fireTableOperated((short) 3);
            updateButtonsAndMenus();
          }
        }
    });

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

    // Create arrow buttons
    m_upBtn = new JButton(Icons.UP_ICON);
    m_downBtn = new JButton(Icons.DOWN_ICON);

    // Both arrows start disabled; initComponent turns them on only when a single row is selected
    // and save mode is on.
    m_upBtn.setEnabled(false);
    m_downBtn.setEnabled(false);

    m_upBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          upButtonSelected();
        }
      });

    m_downBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          downButtonSelected();
        }
      });

    buttonPanel.add(m_upBtn);
    buttonPanel.add(m_downBtn);

    // Add a panel to display maximum number of parameter history
    JPanel savePanel = new JPanel(new BorderLayout());

    // Add checkbox for archive mode
    Box box = Box.createVerticalBox();
    m_saveModeCbx = new JCheckBox(MessageCreator.createMessage("xwand.swing.label.saveParameter"));
    m_saveModeCbx.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          saveModeCheckBoxSelected();
        }
      });
    box.add(m_saveModeCbx);
    savePanel.add(box, BorderLayout.CENTER);

    JPanel maxSavePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    maxSavePanel.setAlignmentX(LEFT_ALIGNMENT);
    maxSavePanel.add(new JLabel(MessageCreator.createMessage("xwand.swing.label.maxSaveSize") +
                                ": "));
    m_maxSaveSizeTf = new JTextField(4);
    // The text field shows 4 columns; what text it accepts is decided by NumberDocument.
    m_maxSaveSizeTf.setDocument(new NumberDocument(4));
    maxSavePanel.add(m_maxSaveSizeTf);

    savePanel.add(maxSavePanel, BorderLayout.EAST);

    // Add a panel to display archive parameter panel
    this.add(savePanel, BorderLayout.NORTH);

    // Add button panel
    this.add(buttonPanel, BorderLayout.EAST);

    // Register this object for interaction between form components
    addFormComponent(this);
    // Only the list edit panel is switched by setEditable; the arrows and the size field follow
    // initComponent.
    m_componentList.add(m_panel);

    // Must come last: the overridden setEnabled calls setEditable, which reads m_componentList, so
    // the list has to exist first. The panel starts disabled.
    setEnabled(false);
  }

  /**
   * Sets the maximum number of parameter history.
   */
  public void setMaxSaveSize(int size) {
    m_maxSaveSizeTf.setText(String.valueOf(size));
  }

  /**
   * Gets the maximum number of parameter history.
   *
   * @return the maximum number of saved parameters
   */
  public int getMaxSaveSize() {
    // Empty or non-numeric text, or a number too large for an int, yields 0 rather than an
    // exception.
    int size = 0;
    try {
      size = Integer.parseInt(m_maxSaveSizeTf.getText());
    } catch(NumberFormatException nfe) {
      // Return 0
    }
    return size;
  }

  /**
   * Sets whether they use parameter save mode or not.
   */
  public void setSaveMode(boolean flag) {
    m_saveModeCbx.setSelected(flag);
    // setSelected does not fire the checkbox's action listener, so the dependent controls are
    // refreshed here.
    initComponent();
  }

  /**
   * Checks if this component uses parameter save mode or not.
   *
   * @return true if this component uses parameter save mode, otherwise false
   */
  public boolean isSaveMode() {
    return m_saveModeCbx.isSelected();
  }

  /**
   * Adds a new entry of a parameter list at the end of the table.
   *
   * @param systemId a system id for a parameter list
   * @param pl a parameter list
   */
  public void addEntry(String systemId, ParameterList pl) {
    addEntry(m_tableModel.getRowCount(), systemId, pl);
  }

  /**
   * Adds a new entry of the a parameter list with the specified row index.
   *
   * @param index an index to insert parameter information
   * @param systemId a system id for a parameter list
   * @param pl a parameter list
   */
  public void addEntry(int index, String systemId, ParameterList pl) {

    // The system id is unescaped before use, so the file name is taken from the readable form.
    String sysId = URIUtils.getUnescapedSystemId(systemId);
    String name = URIUtils.getFileName(sysId);
    // The table model and the parameter setting are kept index-aligned; every insert and removal
    // updates both at the same index.
    m_tableModel.addEntry(index, name, sysId);
    m_paramSetting.addEntry(index, sysId, pl);
  }

  /**
   * Removes the parameter list entry in the specified row index.
   * The row index must be the same as one of the setting entries.
   *
   * @param index an index to remove
   */
  public void removeEntry(int index) {
    m_tableModel.removeEntry(index);
    m_paramSetting.removeEntry(index);
  }

  /**
   * Removes entries in the specified row indices.
   * The row index must be the same as one of the setting entries.
   *
   * @param index indices to remove
   */
  public void removeEntries(int[] index) {
    m_tableModel.removeEntries(index);
    m_paramSetting.removeEntries(index);
  }

  /**
   * Rolls back the values of the table model.
   */
  public void rollBack() {
    m_tableModel.rollBack();
  }

  /**
   * Returns the number of entries registered in this panel.
   *
   * @return the number of entries
   */
  public int getEntryCount() {
    return getRowCount();
  }

  /**
   * Returns the file name of an entry specified by <code>index</code>.
   * Zero <= index < getEntryCount()
   *
   * @param index
   *
   * @return the name
   */
  public String getFileName(int index) {
    return m_tableModel.getFileName(index);
  }

  /**
   * Gets a system id of a parameter list specified by <code>index</code>.
   * Zero <= index < getEntryCount()
   *
   * @param index
   *
   * @return a system id of a parameter list
   */
  public String getSystemId(int index) {
    return m_tableModel.getSystemId(index);
  }

  /**
   * Gets a parameter list specified by <code>index</code>.
   * Zero <= index < getEntryCount()
   *
   * @param index
   *
   * @return the parameter list
   */
  public ParameterList getParameterList(int index) {
    return m_paramSetting.getParameterList(index);
  }

  /**
   * Adds a parameter list entry.
   */
  protected void add() {

    m_panel.init();
    Frame parent = getParentFrame();
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("panel.title.newParameterSetting"),
                                       m_panel);
    displayDialog(dialog);
    if(dialog.isAccepted()) {
      addEntry(m_panel.getSystemId(), m_panel.getParameterList());
    }
  }

  /**
   * Edits the selected parameter list entry.
   */
  protected void edit() {

    int selectedIndex = getTable().getSelectedRow();
    if(selectedIndex < 0) {
      return;
    }
    String systemId = m_tableModel.getSystemId(selectedIndex);
    // The stored list is looked up by its system id, not by row index.
    ParameterList pl = m_paramSetting.getParameterList(systemId);

    m_panel.init();
    boolean enabled = m_panel.isNewRowSelectionEnabled();
    // The previous setting is saved and put back, so the stored parameters load with new-row
    // selection off and the panel's own setting stays unchanged.
    m_panel.setNewRowSelectionEnabled(false);
    m_panel.setSystemId(systemId);
    m_panel.addParameterList(pl);
    m_panel.setNewRowSelectionEnabled(enabled);
    Frame parent = getParentFrame();
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("panel.title.editParameterSetting"),
                                       m_panel);
    displayDialog(dialog);
    if(dialog.isAccepted()) {
      // The file name is the last path segment of the new system id, e.g. a/b/c.xml gives c.xml.
      m_tableModel.setFileName(selectedIndex, new File(m_panel.getSystemId()).getName());
      m_tableModel.setSystemId(selectedIndex, m_panel.getSystemId());
      // Removing and re-adding at the same index replaces the entry in place, keeping it aligned
      // with table row selectedIndex.
      m_paramSetting.removeEntry(selectedIndex);
      m_paramSetting.addEntry(selectedIndex, m_panel.getSystemId(), m_panel.getParameterList());
      m_tableModel.fireTableRowsUpdated(selectedIndex, selectedIndex);
    }
  }

  /**
   * Removes the specified rows.
   *
   * @param rows the index row array to be deleted
   */
  public void removeRows(int[] rows) {
    removeEntries(rows);
  }

  /**
   * Removes the specified row.
   *
   * @param row the index row to be deleted
   */
  public void removeRow(int row) {
    removeEntry(row);
  }

  /**
    * Returns a model for the internal table.
    *
    * @return a table model
    */
  protected ScalableTableModel createTableModel() {
    return new ParameterManageTableModel();
  }

  /**
   * Checks if this panel support the table addition operation.
   *
   * @return if this panel support the table addition operation
   */
  protected boolean isAddEnabled() {
    return false;
  }

  /**
   * Checks if this panel support the table edit operation.
   *
   * @return if this panel support the table edit operation
   */
  protected boolean isEditEnabled() {
    return false;
  }

  /**
   * Checks if this panel support the table delete operation.
   *
   * @return if this panel support the table delete operation
   */
  protected boolean isDelEnabled() {
    return true;
  }

  /**
   * A callback method for selecting up button.
   */
  private void upButtonSelected() {
    JTable table = getTable();
    int selectedRow = table.getSelectedRow();
    int rowCount = table.getRowCount();
    // Row 0 cannot move up; the upper bound also guards against a selection index beyond the rows.
    if((selectedRow > 0) && (selectedRow < rowCount)) {
      // Replace contents of selected row and selected row -1'th.
      String systemId = getSystemId(selectedRow);
      ParameterList pl = getParameterList(selectedRow);
      // The swap is done as a remove and reinsert: moving row 3 puts it at 2, and the former row 2
      // shifts down to 3.
      removeEntry(selectedRow);
      addEntry(selectedRow - 1, systemId, pl);
      // Notify the change to listeners
      m_tableModel.fireTableRowsUpdated(selectedRow - 1, selectedRow);
    }
  }

  /**
   * A callback method for selecting down button.
   */
  private void downButtonSelected() {
    JTable table = getTable();
    int selectedRow = table.getSelectedRow();
    int rowCount = table.getRowCount();
    // The last row cannot move down, so the selection must be below rowCount - 1; with no
    // selection, -1 fails the check.
    if((selectedRow >= 0) && (selectedRow < (rowCount - 1))) {
      // Replace contents of selected row and selected row +1'th.
      String systemId = getSystemId(selectedRow);
      ParameterList pl = getParameterList(selectedRow);
      removeEntry(selectedRow);
      // After removing row r, inserting at r + 1 places the entry below the row that moved up into
      // position r.
      addEntry(selectedRow + 1, systemId, pl);
      m_tableModel.fireTableRowsUpdated(selectedRow + 1, selectedRow);
    }
  }

  /**
   * A callback method for checking save mode.
   */
  private void saveModeCheckBoxSelected() {
    initComponent();
  }

  /**
   * A callback method for table selection changes.
   */
  private void tableSelectionChanged() {
    initComponent();
  }

  /**
   * Enables/Disables the up and down buttons and the maximum save size field
   * according to the selection and the save mode.
   */
  private void initComponent() {
    boolean saveMode = m_saveModeCbx.isSelected();
    JTable table = getTable();
    // getSelectedRow gives only the first selected row, so the arrows are offered only when
    // exactly one row is selected.
    boolean singleRowSelected = (table.getSelectedRows().length == 1);
    int selectedRow = table.getSelectedRow();
    int rowCount = table.getRowCount();
    m_upBtn.setEnabled((selectedRow > 0) && (selectedRow < rowCount) && singleRowSelected);
    m_downBtn.setEnabled((selectedRow >= 0) && (selectedRow < (rowCount - 1)) && singleRowSelected);
    // With save mode off both arrows are disabled whatever the selection.
    if(!saveMode) {
      m_upBtn.setEnabled(saveMode);
      m_downBtn.setEnabled(saveMode);
    }
    m_maxSaveSizeTf.setEnabled(saveMode);
  }

  /**
   * Sets whether this panel is enabled or not.
   */
  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    setEditable(flag);
  }

  /**
   * Sets whether this panel is editable or not
   */
  public void setEditable(boolean flag) {
    int count = m_componentList.size();
    for(int i = 0; i < count; i++) {
      SwingUtils.setEditable((Component)m_componentList.get(i), flag);
    }
  }

  /**
   * Validate into this panel.
   */
  public void validateForms() {
    // The size is checked only in save mode; otherwise any text, including empty, passes.
    if(isSaveMode()) {
      String maxSizeStr = m_maxSaveSizeTf.getText();
      if(maxSizeStr == null || !isPositiveInteger(maxSizeStr)) {
        // The event carries the message and the size field it refers to; validation stops at this
        // first error.
        notifyValidationResult(
          new FormValidationEvent(this,
                                  0,
                                  MessageCreator.createMessage("msg.inputPositiveInteger"),
                                  m_maxSaveSizeTf));
        return;
      }
    }
    // Reached only when validation passed or save mode is off.
    notifyValidationResult(new FormValidationEvent(this));
  }

  /*
   * Checks if a parameter string is a positive integer.
   *
   * @param str a string to be checked
   *
   * @return if a parameter string is a positive integer
   */
   private boolean isPositiveInteger(String str) {

     try {
       int num = Integer.parseInt(str);
       // "0", negative numbers, empty text and values that overflow an int are all rejected.
       return num > 0;
     } catch(NumberFormatException nfe) {
       return false;
     }
   }

}
