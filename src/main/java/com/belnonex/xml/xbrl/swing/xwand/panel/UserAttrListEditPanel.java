package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.editor.ElementDeclTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.model.UserAttrTableModel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table for user-defined attributes.
 */
public class UserAttrListEditPanel extends ScalableEditPanel 
implements EditorViewHolder {
    
    // Message Creator
    static {
        // Registers this package's message bundle when the class loads, for the title and
        // validation messages below.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
    
    // Panel for editing user-defined attributes
    private UserAttrEditPanel m_panel;
    private JPanel m_rootPanel;

    // Table model.
    private UserAttrTableModel m_tableModel;
    
    // Table cell renderer
    private XBRLBasicTableCellRenderer m_renderer;
    // Cell editor for user-defined attribute names
    private ElementDeclTableCellEditor m_editor;
    
    // user attribute listeners
    private UserAttrListener[] m_listeners;
    
    /**
     * Creates a new UserAttrListEditPanel.
     * 
     * @param parentFrame parent frame of the root panel.
     */
    public UserAttrListEditPanel(Frame parentFrame) {
        // A null autoCompleteManager is passed on to UserAttrEditPanel.
        this(parentFrame, null);
    }
    
    /**
     * Creates a new UserAttrListEditPanel.
     * 
     * @param parentFrame parent frame of this panel.
     * @param autoCompleteManager component managing the auto-completion.
     */
    public UserAttrListEditPanel(Frame parentFrame, 
            AutoCompleteManager autoCompleteManager) {
        super(parentFrame);
        
        // m_panel must exist before validateForms, which reads its required attributes.
        m_panel = new UserAttrEditPanel(autoCompleteManager);        
        m_rootPanel = new JPanel(new BorderLayout());
        m_rootPanel.add(m_panel, BorderLayout.NORTH);
        validateForms();
    }

    protected void userInit() throws Exception {
        // The cast relies on the table model being the one built by createTableModel, which is
        // always a UserAttrTableModel. m_renderer and m_editor are created only here, so the
        // editor-view and color-resolver methods fail before this runs.
        m_tableModel = (UserAttrTableModel) getTableModel();
        JTable table = getTable();
        
        // renderer
        m_renderer = new XBRLBasicTableCellRenderer();
        table.setDefaultRenderer(Object.class, m_renderer);
        
        // editor
        m_editor = new ElementDeclTableCellEditor();
        // Attribute-name cells (QName) get the element-declaration editor; every other cell gets
        // the basic editor.
        table.setDefaultEditor(QName.class, m_editor);
        table.setDefaultEditor(Object.class, new BasicTableCellEditor());
        
        // Columns cannot be reordered, because the widths below are set by column index 0 and 1.
        table.getTableHeader().setReorderingAllowed(false);
        FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
        char[] chars;
        chars = table.getColumnName(0).toCharArray();
        // The name column is as wide as its header text plus 16 pixels of padding. For example, a
        // 60-pixel header gives a minimum and preferred width of 76.
        int width = fontMetrics.charsWidth(chars, 0, chars.length) + 16;
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn nameColumn = columnModel.getColumn(0);
        nameColumn.setMinWidth(width);
        nameColumn.setPreferredWidth(width);
        TableColumn valueColumn = columnModel.getColumn(1);
        // The large preferred width gives the value column most of the horizontal space.
        valueColumn.setPreferredWidth(1024);
    }
    
    /**
     * Add a user-defined attribute.
     * 
     * @param namespaceURI namespace URI of the target attribute.
     * @param name local name of the target attribute.
     * @param value attribute.
     */
    public void addAttribute(String namespaceURI, String name, String value) {
        // Every change to the model is followed by revalidation, so the reported missing-attribute
        // message stays current.
        m_tableModel.addAttribute(new QName(namespaceURI, name), value);
        validateForms();
    }

    /**
     * Add a user-defined attribute.
     * 
     * @param qName QName of the target attribute.
     * @param value attribute.
     */
    public void addAttribute(QName qName, String value) {
        m_tableModel.addAttribute(qName, value);
        validateForms();
    }
    
    /**
     * Removes an attribute.
     * 
     * @param row index of the attribute which should be removed.
     */
    public void removeAttribute(int row) {
        m_tableModel.removeAttribute(row);
        validateForms();
    }
    
    /**
     * Removes attributes.
     * 
     * @param rowIndex row indexes of occurrences which should be removed.
     */
    public void removeAttributes(int[] rowIndex) {
        m_tableModel.removeAttributes(rowIndex);
        validateForms();
    }
    
    /**
     * Rolls back changes.
     */
    public void rollBack() {
        m_tableModel.rollBack();
        validateForms();
    }
    
    /**
     * Returns an attribute name of the specified row.
     * 
     * @param row index of the row whose attribute should be returned.
     * @return attribute name.
     */
    public QName getAttrName(int row) {
        return m_tableModel.getAttrName(row);
    }
    
    /**
     * Sets an attribute name of the specified row.
     * 
     * @param row index of the row whose attribute should be set.
     * @param qName new attribute name.
     */
    public void setAttrName(int row, QName qName) {
        m_tableModel.setAttrName(row, qName);
        validateForms();
    }
    
    /**
     * Returns an attribute value of the specified row.
     * 
     * @param row index of the row.
     * @return attribute value.
     */
    public String getAttrValue(int row) {
        return m_tableModel.getAttrValue(row);
    }

    /**
     * Sets an attribute value of the specified row.
     * 
     * @param row index of the row.
     * @param attrValue new attribute value.
     */
    public void setAttrValue(int row, String attrValue) {
        m_tableModel.setAttrValue(row, attrValue);
        validateForms();
    }
    
    /**
     * Returns user attribute listeners.
     * 
     * @return user attribute listeners.
     */
    public UserAttrListener[] getUserAttrListeners() {
        return m_tableModel.getUserAttrListeners();
    }
    
    /**
     * Adds a listener for user-defined attributes.
     * 
     * @param listener listener for user-defined attributes.
     */
    public void addUserAttrListener(UserAttrListener listener) {
        m_tableModel.addUserAttrListener(listener);
    }
    
    /**
     * Removes a listener for user-defined attributes.
     * 
     * @param listener listener for user-defined attributes.
     */
    public void removeUserAttrListener(UserAttrListener listener) {
        m_tableModel.removeUserAttrListener(listener);
    }
    
    /**
     * Removes listeners from this panel and keeps them for a later pop.
     */
    public void pushUserAttrListeners() {
        // Push and pop must alternate. A second push before a pop saves an empty array, because
        // the listeners were already removed, and the first saved set is lost.
        m_listeners = getUserAttrListeners();
        for (int i = 0; i < m_listeners.length; i++) {
            removeUserAttrListener(m_listeners[i]);
        }
    }
    
    /**
     * Adds the kept listeners back to this panel.
     */
    public void popUserAttrListeners() {
        // Must follow a push, because m_listeners is null until the first push.
        for (int i = 0; i < m_listeners.length; i++) {
            addUserAttrListener(m_listeners[i]);
        }
    }

    /**
     * Adds new attribute.
     */
    protected void add() {
        m_panel.setNamespaceURIEditable(true);
        m_panel.setLocalNameEditable(true);
        m_panel.setValueEditable(true);
        // An index of -1 marks a new attribute rather than an existing row.
        m_panel.setAttrIndex(-1);
        m_panel.init();
        
        Frame parentFrame = getParentFrame();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                parentFrame,
                MessageCreator.createMessage("panel.title.newUserAttr"),
                m_rootPanel, m_panel);
        dialog.setResizable(true);
        displayDialog(dialog);
        // The table and input history change only when the dialog is accepted; cancelling leaves
        // the model as it was.
        if (dialog.isAccepted()) {
            addAttribute(m_panel.getAttrName(), m_panel.getAttrValue());
            m_panel.updateHistory();
        }
    }

    /**
     * Edits an attribute.
     */
    protected void edit() {
        // Get target parameter
        int row = getTable().getSelectedRow();
        // With no selection this returns early and also skips validateForms.
        if (row < 0) {
            return;
        }
        QName attrName = m_tableModel.getAttrName(row);
        String attrValue = m_tableModel.getAttrValue(row);

        // When editing, the name is locked and only the value can change, though both are written
        // back below.
        m_panel.setNamespaceURIEditable(false);
        m_panel.setLocalNameEditable(false);
        m_panel.setValueEditable(true);
        m_panel.setAttrIndex(row);
        m_panel.init();
        m_panel.setAttrName(attrName);
        m_panel.setAttrValue(attrValue);
        
        Frame parentFrame = getParentFrame();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                parentFrame,
                MessageCreator.createMessage("panel.title.editUserAttr"),
                m_rootPanel, m_panel);
        dialog.setResizable(true);
        displayDialog(dialog);
        if (dialog.isAccepted()) {
            // Writes the model directly instead of going through setAttrName and setAttrValue, so
            // validation runs once at the end. The explicit row event refreshes the edited row.
            m_tableModel.setAttrName(row, m_panel.getAttrName());
            m_tableModel.setAttrValue(row, m_panel.getAttrValue());
            m_tableModel.fireTableRowsUpdated(row, row);
            m_panel.updateHistory();
        }
        // Runs whether the dialog was accepted or cancelled.
        validateForms();
    }

    /**
     * Removes attributes.
     */
    public void removeRows(int[] rows) {
        removeAttributes(rows);
    }

    /**
     * Removes an attribute.
     */
    public void removeRow(int row) {
        removeAttribute(row);
    }

    /**
     * Creates a new TableModel.
     * 
     * @return new TableModel.
     */
    protected ScalableTableModel createTableModel() {
        return new UserAttrTableModel();
    }

    /**
     * Returns true.
     */
    protected boolean isAddEnabled() {
        return true;
    }

    /**
     * Returns true.
     */
    protected boolean isEditEnabled() {
        return true;
    }

    /**
     * Returns true.
     */
    protected boolean isDelEnabled() {
        return true;
    }
    
    /**
     * Sets user-defined attributes.
     * 
     * @param userAttrs user-defined attributes.
     */
    public void setUserAttrs(UserAttrList userAttrs) {
        // Delete all current attributes
        for (int row = m_tableModel.getRowCount() - 1; row >= 0; row--) {
            // Removing from the last row to the first keeps the remaining indexes valid. Each
            // removal revalidates.
            removeAttribute(row);
        }
        // A null list leaves the table empty.
        if (userAttrs == null) {
            return;
        }
        // Add new attributes
        int length = userAttrs.getLength();
        for (int i = 0; i < length; i++) {
            addAttribute(userAttrs.getNamespaceURI(i), userAttrs.getLocalName(i),
                    userAttrs.getValue(i));
        }
    }
    
    /**
     * Sets user-defined attributes.
     * 
     * @param schema taxonomy schema.
     * @param userAttrs user-defined attributes.
     */
    public void setUserAttrs(XBRLDocument schema, UserAttrList userAttrs) {
        // Passes the attributes to the edit panel, which supplies the required attributes; the
        // table rows are not changed.
        m_panel.setUserAttrs(schema, userAttrs);
        validateForms();
    }
    
    /**
     * Sets user-defined attributes.
     * 
     * @param schema taxonomy schema.
     * @param elemDecl element declaration.
     * @param userAttrs user-defined attributes.
     */
    public void setUserAttrs(XBRLDocument schema, ElementDecl elemDecl, 
            UserAttrList userAttrs) {
        m_panel.setUserAttrs(schema, elemDecl, userAttrs);
        validateForms();
    }
    
    /**
     * Updates this view.
     */
    protected void editorViewChanged() {
        // The guard avoids firing an update for the range 0 to -1 on an empty model.
        if (m_tableModel.getRowCount() > 0) {
            m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
        }        
    }

    /**
     * Sets a new editor view.
     * 
     * @param editorView editor view.
     */
    public void setEditorView(EditorView editorView) {
        m_renderer.setEditorView(editorView);
        m_editor.setEditorView(editorView);
        m_panel.setEditorView(editorView);
        // Repaints every row so the renderer uses the new view.
        editorViewChanged();
    }
    
    /**
     * Returns an associated editor view.
     * 
     * @return editor view.
     */
    public EditorView getEditorView() {
        // The renderer, editor and edit panel all receive the same view in setEditorView, so the
        // renderer's copy stands for all three.
        return m_renderer.getEditorView();
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#setEditable(boolean)
     */
    public void setEditable(boolean b) {
        super.setEditable(b);
        m_panel.setEditable(b);
    }
    
    /**
     * Returns a color resolver.
     * 
     * @return color resolver.
     */
    public ColorResolver getColorResolver() {
        return m_renderer.getColorResolver();
    }
    
    /**
     * Sets a color resolver.
     * 
     * @param colorResolver color resolver.
     */
    public void setColorResolver(ColorResolver colorResolver) {
        m_renderer.setColorResolver(colorResolver);
        // Repaints every row so the new colors take effect.
        editorViewChanged();
    }
    
    /**
     * Returns an associated prefix editor.
     * 
     * @return prefix editor.
     */
    public PrefixEditor getPrefixEditor() {
        return m_panel.getPrefixEditor();
    }
    
    /**
     * Sets a prefix editor.
     * 
     * @param prefixEditor prefix editor.
     */
    public void setPrefixEditor(PrefixEditor prefixEditor) {
        m_panel.setPrefixEditor(prefixEditor);
    }
    
    /**
     * Notify validation result.
     */
    public void validateForms() {
        QName[] reqAttrs = m_panel.getRequiredAttrs();
        // Only the first missing required attribute is named in the message, and the table is
        // passed with the event.
        if (reqAttrs.length > 0) {
            // Required attributes are missing.
            FormValidationEvent event = new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("msg.attrRequired", 
                            new Object[]{reqAttrs[0]}),
                    getTable());
            notifyValidationResult(event);
        } else {
            // No error
            notifyValidationResult(new FormValidationEvent(this));
        }   
    }

}
