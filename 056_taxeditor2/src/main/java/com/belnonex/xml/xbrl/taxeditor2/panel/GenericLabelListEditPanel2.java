/*
 * Swing panel that lists generic labels (language, role, text) in a table and opens a
 * LabelEditPanel dialog to add or edit one. Row data and listener registration are delegated to
 * the GenericLabelTableModel2 made by createTableModel; the row accessors here only forward to it.
 * The dialog panel, renderer and editor stay null until userInit runs. setResourceAnchor picks the
 * schema whose label roles fill the role combo each time a dialog opens. Selection changes
 * re-evaluate the edit and delete buttons.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.dialog.LabelEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.GenericLabelListener;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.FontMetrics;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * Generic Label編集ﾊﾟﾈﾙ
 */
public class GenericLabelListEditPanel2 extends ScalableEditPanel implements EditorViewHolder {

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Fixed serialization id for this Swing component class.
     */
    private static final long serialVersionUID = 7979990394455199565L;

    private LabelEditPanel m_panel;

    private GenericLabelTableModel2 m_tableModel;

    private GenericLabelTableCellRenderer2 m_renderer;

    private GenericLabelTableCellEditor2 m_editor;

    private EditorView m_editorView;

    /**
     * Set after the editor view's language has been copied into the dialog once, so later adds
     * keep whatever language the user left there.
     */
    private boolean m_defLang;

    private ResourceAnchor m_resAnchor;

    private GenericLabelListener[] m_listeners;

    public GenericLabelListEditPanel2(Frame parentFrame) {
        super(parentFrame);
    }

    /**
     * The cast holds only while createTableModel returns a GenericLabelTableModel2.
     */
    public void setTaxonomyEditabilityResolver(GenericLabelTableModel2.TaxonomyEditabilityResolver resolver) {
        ((GenericLabelTableModel2) getTableModel()).setTaxonomyEditabilityResolver(resolver);
    }

    protected String getAddDialogTitle() {
        return MessageCreator.createMessage("panel.title.newGenericLabel");
    }

    protected String getEditDialogTitle() {
        return MessageCreator.createMessage("panel.title.editGenericLabel");
    }

    protected void userInit() throws Exception {
        m_panel = new LabelEditPanel(new AutoCompleteManager(), false);

        m_tableModel = (GenericLabelTableModel2) getTableModel();
        JTable table = getTable();
        m_renderer = new GenericLabelTableCellRenderer2();
        table.setDefaultRenderer(Object.class, m_renderer);
        m_editor = new GenericLabelTableCellEditor2();
        table.setDefaultEditor(Object.class, m_editor);

        // Column 0 gets the pixel width of its header text plus 16 as both minimum and preferred
        // width. For example, a 40 px header gives 56. Columns 1 and 2 prefer 200.
        FontMetrics fm = table.getFontMetrics(table.getFont());
        char[] ss = table.getColumnName(0).toCharArray();
        int length = fm.charsWidth(ss, 0, ss.length) + 16;
        TableColumnModel colModel = table.getColumnModel();
        TableColumn column = colModel.getColumn(0);
        column.setMinWidth(length);
        column.setPreferredWidth(length);
        colModel.getColumn(1).setPreferredWidth(200);
        colModel.getColumn(2).setPreferredWidth(200);

        table.getTableHeader().setReorderingAllowed(false);

        // Re-evaluating button states on each selection change keeps edit and delete tied to a
        // single editable row.
        ListSelectionListener listener = new ListSelectionListener() {
            private final GenericLabelListEditPanel2 panel = GenericLabelListEditPanel2.this;
            public void valueChanged(ListSelectionEvent e) {
                panel.refreshButtonStates();
            }
        };
        table.getSelectionModel().addListSelectionListener(listener);

    }

    public boolean addGenericLabel(String language, String role, String label) {
        return m_tableModel.addGenericLabel(language, role, label);
    }

    public void removeGenericLabel(int row) {
        m_tableModel.removeGenericLabel(row);
    }

    public void removeGenericLabels(int[] rows) {
        m_tableModel.removeGenericLabels(rows);
    }

    public void rollBack() {
        m_tableModel.rollBack();
    }

    public String getLanguage(int row) {
        return m_tableModel.getLanguage(row);
    }

    public void setLanguage(int row, String language) {
        m_tableModel.setLanguage(row, language);
    }

    public String getRole(int row) {
        return m_tableModel.getRole(row);
    }

    public void setRole(int row, String role) {
        m_tableModel.setRole(row, role);
    }

    public String getText(int row) {
        return m_tableModel.getText(row);
    }

    public void setText(int row, String text) {
        m_tableModel.setText(row, text);
    }

    public GenericLabelListener[] getGenericLabelListeners() {
        return m_tableModel.getGenericLabelListeners();
    }

    public void addGenericLabelListener(GenericLabelListener l) {
        m_tableModel.addGenericLabelListener(l);
    }

    public void removeGenericLabelListener(GenericLabelListener l) {
        m_tableModel.removeGenericLabelListener(l);
    }

    /**
     * Saves and detaches every current listener so that model changes made in between fire no
     * label events. popGenericLabelListeners re-adds the saved array, so it needs a prior push. A
     * second push before a pop saves the now-empty listener set.
     */
    public void pushGenericLabelListeners() {
        m_listeners = getGenericLabelListeners(); 
        for (int i = 0; i < m_listeners.length; i++) {
            removeGenericLabelListener(m_listeners[i]);
        }
    }

    public void popGenericLabelListeners() {
        for (int i = 0; i < m_listeners.length; i++) {
            addGenericLabelListener(m_listeners[i]);
        }
    }

    /**
     * Role candidates are rebuilt before every add. The editor view's language is applied only
     * when the editor exists (userInit has run), a view is set, it returns a language, and this
     * has not happened before.
     */
    protected void add() {
        populateRoleCandidates();
        String language = null;
        if (m_editor != null && m_editorView != null) {
            language = m_editorView.getLanguage();
        }
        if (language != null && !m_defLang) {
            m_defLang = true;
            m_panel.setLanguage(language);
        }

        // The standard label role is preselected only when it is among the candidates just loaded.
        String forceLabelRole = "http://www.xbrl.org/2008/role/label"; 
        if (m_panel.containsRole(forceLabelRole)) {
            // forceLabelRoleが既にリストに入っているなら優先させる
            m_panel.setRole(forceLabelRole);
        }

        showAddDialog();
    }

    /**
     * When the user accepts but the model refuses the label, the dialog reopens recursively with
     * the entered values still in the shared panel. Cancelling ends the loop.
     */
    private void showAddDialog() {
        Frame parentFrame = getParentFrame();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parentFrame,
                getAddDialogTitle(), m_panel);
        displayDialog(dialog);
        if (dialog.isAccepted() && !addGenericLabel(m_panel.getLanguage(), m_panel.getRole(), m_panel.getText())) {
            showAddDialog();
        }
    }

    /**
     * getSelectedRow returns the first selected row, or -1 when there is none. With several rows
     * selected, only the first is edited.
     */
    protected void edit() {
        int row = getTable().getSelectedRow();
        if (row < 0) {
            return;
        }
        String language = m_tableModel.getLanguage(row);
        String role = m_tableModel.getRole(row);
        String node = m_tableModel.getText(row);

        populateRoleCandidates();
        m_panel.setLanguage(language);
        m_panel.setRole(role);
        m_panel.setText(node);

        Frame parentFrame = getParentFrame();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parentFrame,
                getEditDialogTitle(), m_panel);
        displayDialog(dialog);
        if (dialog.isAccepted()) {
            int[] rows = {row};
            try {
                // dispatchStarted and dispatchEnded bracket the three setters as one dispatch for
                // this row. The finally block makes sure the end is signalled even if a setter
                // throws.
                m_tableModel.dispatchStarted(rows);
                m_tableModel.setLanguage(row, m_panel.getLanguage());
                m_tableModel.setRole(row, m_panel.getRole());
                m_tableModel.setText(row, m_panel.getText());
            } finally {
                m_tableModel.dispatchEnded(rows);
            }
            m_tableModel.fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Rebuilds the dialog's role combo. With no anchor or no schema found, the combo stays empty.
     * Otherwise it holds a null entry first, then the standard roles, then the schema's available
     * roles, sorted as the combo renders them.
     */
    private void populateRoleCandidates() {
        m_panel.removeAllRoleCandidates();
        if (m_resAnchor != null) {
            XBRLDocument doc = m_resAnchor.getOwnerDocument();
            XMLSchema schema = null;
            // document type 2: the owner document is itself a schema
            if (doc.getDocumentType() == 2) {
                schema = (XMLSchema) doc;
            } else {
                schema = XWandUtils.getParentSchema(doc);
            }
            if (schema != null) {
                String[] roles1 = XWandUtils.getAvailableStdRoles("http://xbrl.org/2008/label",
                        "label");
                String[] roles2 = XWandUtils.getAvailableRoles(schema, "http://xbrl.org/2008/label",
                        "label");
                // Only the schema's roles are sorted; the standard roles keep the order returned
                // for them.
                roles2 = sortRoleCandidates(roles2, m_panel.getLabelRoleCmb());

                m_panel.addRoleCandidate(null);

                int i;
                for (i = 0; i < roles1.length; ++i) {
                    m_panel.addRoleCandidate(roles1[i]);
                }
                for (i = 0; i < roles2.length; ++i) {
                    m_panel.addRoleCandidate(roles2[i]);
                }
            }
        }
    }

    private String[] sortRoleCandidates(String[] roles, JComboBox cmb) {
        return (String[]) XWandSwingUtils.sortListItems(roles, cmb.getRenderer());
    }

    public void removeRows(int[] rows) {
        removeGenericLabels(rows);
    }

    public void removeRow(int row) {
        removeGenericLabel(row);
    }

    protected ScalableTableModel createTableModel() {
        return new GenericLabelTableModel2();
    }

    protected boolean isAddEnabled() {
        return true;
    }

    protected boolean isEditEnabled() {
        return true;
    }

    protected boolean isDelEnabled() {
        return true;
    }

    /**
     * Repaints every row, for example after a new color resolver is set. The row count guard
     * avoids firing an update for 0 to -1 on an empty table.
     */
    protected void editorViewChanged() {
        if (m_tableModel.getRowCount() > 0) {
            m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
        }
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable); 
    }

    public ColorResolver getColorResolver() {
        return m_renderer.getColorResolver();
    }

    /**
     * このテーブルのｾﾙ背景色解決の主体となるディレクタを設定します。
     */
    public void setColorResolver(ColorResolver resolver) {
        // The existing rows are refreshed at once, so they pick up the new colors.
        m_renderer.setColorResolver(resolver);
        editorViewChanged();
    }

    public EditorView getEditorView() {
        return m_editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.m_editorView = editorView;
    }

    /**
     * Button states are recomputed after enabling changes, so edit and delete reflect the current
     * selection.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled); 
        refreshButtonStates(); 
    }

    /**
     * The anchor is also handed to the cell editor, which is null until userInit runs.
     */
    public void setResourceAnchor(ResourceAnchor resAnchor) {
        this.m_resAnchor = resAnchor;
        m_editor.setResourceAnchor(m_resAnchor);
    }

    /**
     * Edit and delete are enabled only when exactly one row is selected, that row is within the
     * row count, and its column 0 is editable. For example, two selected rows give -1, which
     * disables both buttons.
     */
    private void refreshButtonStates() {
        JTable table = getTable(); 
        int row = getSelectedRowIndex();
        boolean enabled = row >= 0 && row < table.getRowCount()
            && table.isCellEditable(row, 0); 
        setEditButtonEnabled(enabled); 
        setDelButtonEnabled(enabled); 
    }

    private int getSelectedRowIndex() {
        JTable table = getTable(); 
        int[] rows = table.getSelectedRows(); 
        if (rows.length != 1) {
            return -1; 
        } else {
            return rows[0]; 
        }
    }

    protected JPanel getButtonPanel() {
        return super.getButtonPanel(); 
    }

}
