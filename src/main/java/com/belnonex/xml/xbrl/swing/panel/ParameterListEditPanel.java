package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.table.ParameterTableModel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.parameter.ParameterList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <code>ParameterListEditPanel</code> is a class that provides a parameter list
 * to the user to check and edit them.
 *
 * @see    com.belnonex.xml.xbrl.util.parameter.ParameterList
 */
public class ParameterListEditPanel extends ScalableEditPanel {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = -1808298566255555922L;

  /**
   * Panel for editing parameters.
   */
  private ParameterEditPanel m_panel;

  /**
   * Table model for the parameter list.
   */
  private ParameterTableModel m_tableModel;

  /**
   * Text field for the system id.
   */
  private JTextField m_sysIdTf;

  // List of components on this panel
  private ArrayList m_componentList;

  static {
    // Registers the resource bundle once, when the class loads, so the message keys used in
    // userInit and in the dialog titles resolve.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * Constructor.
   */
  public ParameterListEditPanel(Frame parent) {
    super(parent);
  }

  /**
   * Initialize this panel.
   *
   * @exception Exception
   */
  protected void userInit() throws Exception {

    // The one edit panel is reused by every add and edit dialog, so add() and edit() call init()
    // on it before each use to clear what the last dialog left.
    m_panel = new ParameterEditPanel();
    m_tableModel = (ParameterTableModel)getTableModel();
    m_componentList = new ArrayList();

    // Set renderer and editor for each column
    JTable table = getTable();
    // Registering for Object covers every column whose model class is Object or has no renderer of
    // its own, because JTable looks up renderers along the class hierarchy.
    table.setDefaultRenderer(
      Object.class,
                           new XBRLBasicTableCellRenderer());
    // The same Object class is used for the editor, so the renderer and editor always apply to
    // the same columns.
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

    // The Delete key runs the same sequence as the delete action: remove the rows, notify table
    // listeners, then refresh buttons and menus so they match the smaller table.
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

    JPanel systemIdPanel = new JPanel();
    systemIdPanel.setLayout(new BorderLayout());
    systemIdPanel.add(new JLabel(MessageCreator.createMessage("xwand.swing.word.sysId") +
                                 ": "), BorderLayout.WEST);
    m_sysIdTf = new JTextField();
    m_sysIdTf.setColumns(50);
    systemIdPanel.add(m_sysIdTf, BorderLayout.CENTER);
    // Add a panel to display system id
    this.add(systemIdPanel, BorderLayout.NORTH);

    // Register this object for interaction between form components
    addFormComponent(this);
    // setEditable walks this list, so the system id field and the edit panel follow the panel's
    // editable state; the table is not in it.
    m_componentList.add(m_sysIdTf);
    m_componentList.add(m_panel);
  }

  /**
   * Initialize this panel.
   */
  public void init() {
    super.init();
    // Clears the system id after the superclass reset, leaving the field empty rather than holding
    // the previous list's id.
    m_sysIdTf.setText(null);
  }

  /**
   * Adds a new parameter at the end of the table.
   *
   * @param ns a namespace URI
   * @param localName a local name
   * @param value a parameter value
   */
  public void addParameter(String ns, String localName, String value) {
    // Appends, because the row count is the one index past the last row; an empty table inserts at
    // 0.
    addParameter(m_tableModel.getRowCount(), ns, localName, value);
  }

  /**
   * Adds a parameter with the specified row index.
   * The row index must be between zero and the number of registered parameters.
   * If the row index is the number of registered parameters, adds a new parameter
   * at the end of the table.
   *
   * @param index an index to insert a new row for the parameter
   * @param ns a namespace URI
   * @param localName a local name
   * @param value a parameter value
   */
  public void addParameter(int index, String ns, String localName, String value) {
    m_tableModel.addParameter(index, ns, localName, value);
  }

  /**
   * Removes a parameter in the specified row index.
   * The row index must be the same as one of the setting entries.
   *
   * @param index an index to remove the row for the parameter
   */
  public void removeParameter(int index) {
    m_tableModel.removeParameter(index);
  }

  /**
   * Removes parameters in the specified row indices.
   * The row index must be the same as one of the setting entries.
   *
   * @param index indices of the rows to remove
   */
  public void removeParameters(int[] index) {
    m_tableModel.removeParameters(index);
  }

  /**
   * Rolls back the values of the table model.
   */
  public void rollBack() {
    m_tableModel.rollBack();
  }

  /**
   * Returns the number of parameters registered in this panel.
   *
   * @return the number of parameters
   */
  public int getParameterCount() {
    return getRowCount();
  }

  /**
   * Returns the parameter list information.
   *
   * @return the parameter list information
   */
  public ParameterList getParameterList() {
    // A new list is built on every call, in table row order; an empty table gives an empty list.
    ParameterList pl = new ParameterList();
    int count = getRowCount();
    for(int i = 0; i < count; i++) {
      pl.setParameter(m_tableModel.getNamespaceURI(i),
                      m_tableModel.getLocalName(i),
                      m_tableModel.getValue(i));
    }
    return pl;
  }

  /**
   * Adds a parameter list information.
   *
   * @param pl a parameter list
   */
  public void addParameterList(ParameterList pl) {
    int length = pl.getLength();
    // Each parameter is appended after the existing rows, so the list's order is kept.
    for(int i = 0; i < length; i++) {
      addParameter(pl.getNamespaceURI(i),
                   pl.getLocalName(i),
                   pl.getValue(i));
    }
  }

  /**
   * Gets a system id.
   *
   * @return a system id
   */
  public String getSystemId() {
    return m_sysIdTf.getText();
  }

  /**
   * Sets a system id.
   *
   * @param systemId
   */
  public void setSystemId(String systemId) {
    // The field holds the unescaped form, and getSystemId returns the field text as it stands.
    String sysId = URIUtils.getUnescapedSystemId(systemId);
    m_sysIdTf.setText(sysId);
  }

  /**
   * Returns the namespace URI of a parameter specified by <code>index</code>.
   * Zero <= index < getParameterCount()
   *
   * @param index
   *
   * @return the namespace URI
   */
  public String getNamespaceURI(int index) {
    return m_tableModel.getNamespaceURI(index);
  }

  /**
   * Sets the namespace URI of a parameter specified by <code>index</code>.
   * Zero <= index < getParameterCount()
   *
   * @param index
   * @param namespaceURI the namespace URI
   */
  public void setNamespaceURI(int index, String namespaceURI) {
    m_tableModel.setNamespaceURI(index, namespaceURI);
  }

  /**
   * Returns the local name of a parameter specified by <code>index</code>.
   * Zero <= index < getParameterCount()
   *
   * @param index
   *
   * @return the local name
   */
  public String getLocalName(int index) {
    return m_tableModel.getLocalName(index);
  }

  /**
   * Sets the local name of a parameter specified by <code>index</code>.
   * Zero <= index < getParameterCount()
   *
   * @param index
   * @param localName the local name
   */
  public void setLocalName(int index, String localName) {
    m_tableModel.setLocalName(index, localName);
  }

  /**
   * Returns the value of a parameter specified by <code>index</code>.
   * Zero <= index < getParameterCount()
   *
   * @param index
   *
   * @return the value
   */
  public String getValue(int index) {
    return m_tableModel.getValue(index);
  }

  /**
   * Sets the value of a parameter specified by <code>index</code>.
   * Zero <= index < getParameterCount()
   *
   * @param index
   * @param value the value
   */
  public void setValue(int index, String value) {
    m_tableModel.setValue(index, value);
  }

  /**
   * Adds a parameter to the parameter list.
   */
  protected void add() {

    m_panel.init();
    Frame parent = getParentFrame();
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("panel.title.newParameter"),
                                       m_panel);
    displayDialog(dialog);
    if(dialog.isAccepted()) {
      // A parameter added through the dialog goes to row 0, the top of the table, unlike
      // addParameter(ns, localName, value), which appends.
      addParameter(0, m_panel.getNamespaceURI(), m_panel.getLocalName(), m_panel.getValue());
    }
  }

  /**
   * Edits parameter in the parameter list.
   */
  protected void edit() {

    int selectedIndex = getTable().getSelectedRow();
    // No row is selected, so there is nothing to edit and no dialog is shown.
    if(selectedIndex < 0) {
      return;
    }
    String nsURI = m_tableModel.getNamespaceURI(selectedIndex);
    String localName = m_tableModel.getLocalName(selectedIndex);
    String value = m_tableModel.getValue(selectedIndex);

    m_panel.init();
    m_panel.setNamespaceURI(nsURI);
    m_panel.setLocalName(localName);
    m_panel.setValue(value);
    Frame parent = getParentFrame();
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("panel.title.editParameter"),
                                       m_panel);
    displayDialog(dialog);
    // Only an accepted dialog writes back; on cancel the row keeps its old values.
    if(dialog.isAccepted()) {
      m_tableModel.setNamespaceURI(selectedIndex, m_panel.getNamespaceURI());
      m_tableModel.setLocalName(selectedIndex, m_panel.getLocalName());
      m_tableModel.setValue(selectedIndex, m_panel.getValue());
      // One update event after all three setters lets the table repaint the row once.
      m_tableModel.fireTableRowsUpdated(selectedIndex, selectedIndex);
    }
  }

  /**
   * Removes the specified rows.
   *
   * @param rows the index row array to be deleted
   */
  public void removeRows(int[] rows) {
    removeParameters(rows);
  }

  /**
   * Removes the specified row.
   *
   * @param row the index row to be deleted
   */
  public void removeRow(int row) {
    removeParameter(row);
  }

  /**
   * Returns a model for the internal table.
   *
   * @return a table model
   */
  protected ScalableTableModel createTableModel() {
    return new ParameterTableModel();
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
   * A callback method for table selection changes.
   */
  private void tableSelectionChanged() {
    // Selection changes go through initComponent, which does nothing in this panel.
    initComponent();
  }

  /**
   * Updates components on selection changes; does nothing in this panel.
   */
  private void initComponent() {
  }

  /**
   * Sets whether this panel is enabled or not.
   */
  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    setEditable(flag);
  }

  /**
   * Sets whether this panel is editable or not.
   */
  public void setEditable(boolean flag) {
    int count = m_componentList.size();
    for(int i = 0; i < count; i++) {
      SwingUtils.setEditable((Component)m_componentList.get(i), flag);
    }
  }

}
