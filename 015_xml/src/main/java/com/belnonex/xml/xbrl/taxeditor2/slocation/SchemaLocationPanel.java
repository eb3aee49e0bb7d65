/*
 * Edits the schema location entries (namespace URI plus schema location) of a chosen target
 * document. Each document added as a candidate gets its own SchemaLocationTableModel in
 * m_xbrlDocToModelMap. Choosing a document in the upper selector swaps that document's model into
 * the table through refreshView. The schema selector is rebuilt from the document's related
 * taxonomy set and leaves out schemas whose target namespace the model already holds. The add and
 * remove buttons act on the selected document's model, and after each one the candidates are
 * rebuilt before the buttons are updated, because the add button depends on how many candidates
 * remain.
 */
package com.belnonex.xml.xbrl.taxeditor2.slocation;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

public class SchemaLocationPanel extends JPanel
{
    private SchemaLocationTable              m_table;
    private JButton                          addButton, removeButton;

    private XBRLDocumentSelectPanel          m_sysIdPanel;
    private XBRLDocumentSelectPanel          m_schemaPanel;
    private boolean                          editable                 = true;

    /**
     * Keys are target documents and values are their table models. Entries are created only in
     * addDocumentCandidate and are all dropped together by removeAllDocumentCandidates.
     */
    private Map                              m_xbrlDocToModelMap      = new HashMap();

    /**
     * Registers the editor's message bundle when the class loads, before the constructor looks up
     * the button and label texts.
     */
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public SchemaLocationPanel()
    {
        setLayout(new BorderLayout());

        m_table = new SchemaLocationTable();
        m_table.getTableHeader().setReorderingAllowed(false);
        m_table.getSelectionModel().addListSelectionListener(new
                ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // The remove button follows the selection: a row index of -1 means nothing is
                // selected, which keeps the button disabled.
                int si = m_table.getSelectedRow();
                removeButton.setEnabled(si >= 0 && si < m_table.getRowCount());
            }
        }
        );

        addButton = new JButton(MessageCreator.createMessage(
                "taxeditor.panel.schemaLocationEditorAdd"));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The order matters. The new entry's namespace must be in the model before the
                // candidates are rebuilt, so that this schema drops out of the selector.
                // updateButtons then sees the reduced candidate count.
                addSchemaLocation();
                refreshSchemaCandidates();
                updateButtons();
            }
        }
        );
        removeButton = new JButton(MessageCreator.createMessage(
                "taxeditor.panel.schemaLocationEditorRemove"));
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Removing an entry frees its namespace, so the rebuild can offer that schema
                // again.
                removeSchemaLocation();
                refreshSchemaCandidates();
                updateButtons();
            }
        }
        );


        m_sysIdPanel = new XBRLDocumentSelectPanel(MessageCreator.
                createMessage("taxeditor.label.targetDocument"), false);
        m_sysIdPanel.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // A selection change raises a deselect and a select event. Acting only on SELECTED
                // refreshes the view once, for the newly chosen document.
                if(e.getStateChange() != ItemEvent.SELECTED)
                    return;
                refreshView();
            }
        }
        );
        m_schemaPanel = new XBRLDocumentSelectPanel(MessageCreator.
                createMessage("taxeditor.label.schema"), true);

        JScrollPane scrollPane = new JScrollPane(m_table);
        scrollPane.setPreferredSize(new Dimension(600, 400));
        add(scrollPane, BorderLayout.CENTER);

        SwingUtils.arrangePreferredSize(new JComponent[] {
                                        m_sysIdPanel.getLabel(),
                                        m_schemaPanel.getLabel() });

        JPanel addRemovePanel = new JPanel(new GridLayout(0, 1));
        addRemovePanel.add(addButton);
        addRemovePanel.add(removeButton);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addRemovePanel);
        add(buttonPanel, BorderLayout.EAST);

        JPanel panel = new JPanel(new GridLayout(2, 1));
        panel.add(m_sysIdPanel);
        panel.add(m_schemaPanel);
        add(panel, BorderLayout.NORTH);
    }

    /**
     * ターゲットドキュメントの候補を取得します。
     */
    public List getDocumentCandidates()
    {
        return m_sysIdPanel.getDocumentCandidates();
    }

    /**
     * スキーマロケーションを編集するターゲットドキュメントの候補を追加します。
     */
    public void addDocumentCandidate(XBRLDocument doc)
    {
        // A null document is still passed to the selector, but no model is made for it, so counts
        // for it read 0.
        m_sysIdPanel.addDocumentCandidate(doc);
        if(doc != null)
        {
            SchemaLocationTableModel model = new SchemaLocationTableModel();
            model.setDocument(doc);
            // The new model takes the panel's current flag, so models added after setEditable
            // agree with the older ones.
            model.setEditable(this.isEditable());
            m_xbrlDocToModelMap.put(doc, model);
        }
    }

    public void removeAllDocumentCandidates()
    {
        m_sysIdPanel.removeAllDocumentCandidates();
        m_schemaPanel.removeAllDocumentCandidates();
        m_xbrlDocToModelMap.clear();
    }

    /**
     * 選択されたターゲットドキュメントを取得します。
     */
    public XBRLDocument getDocument()
    {
        return m_sysIdPanel.getSelectedDocument();
    }

    /**
     * 編集するターゲットドキュメントを設定します。
     */
    public void setDocument(XBRLDocument doc)
    {
        // A document not yet offered replaces the whole candidate list and discards every other
        // document's model. A document already offered is only selected, so its edits are kept.
        if(!m_sysIdPanel.getDocumentCandidates().contains(doc))
        {
            removeAllDocumentCandidates();
            if(doc != null)
                addDocumentCandidate(doc);
        }

        m_sysIdPanel.setSelectedDocument(doc);
        // Called directly rather than relying on the item listener to refresh the table, the
        // candidates and the buttons.
        refreshView();
    }

    public int getSchemaLocationCount()
    {
        return getSchemaLocationCount(getDocument());
    }

    public int getSchemaLocationCount(XBRLDocument doc)
    {
        // When the document has no model the count is 0. The accessors below throw
        // IndexOutOfBoundsException in that case, as they would for any index past an empty table.
        SchemaLocationTableModel model = getModel(doc);
        if(model != null)
            return model.getRowCount();
        return 0;
    }

    public String getSystemId(int index)
    {
        return getSystemId(getDocument(), index);
    }

    public String getSystemId(XBRLDocument doc, int index)
    {
        SchemaLocationTableModel model = getModel(doc);
        if(model != null)
            return model.getSystemId(index);
        throw new IndexOutOfBoundsException();
    }

    public String getNamespaceURI(int index)
    {
        return getNamespaceURI(getDocument(), index);
    }

    public String getNamespaceURI(XBRLDocument doc, int index)
    {
        SchemaLocationTableModel model = getModel(doc);
        if(model != null)
            return model.getNamepaceURI(index);
        throw new IndexOutOfBoundsException();
    }

    public void addItemListener(ItemListener listener)
    {
        m_sysIdPanel.addItemListener(listener);
    }

    /**
     * 現在編集中のセルがあればキャンセルします。
     */
    public void cancelEditing()
    {
        // JTable reports -1 for both values when no cell is being edited, and the bounds check
        // skips that case.
        int ri = m_table.getEditingRow();
        int ci = m_table.getEditingColumn();
        if(ri >= 0 && ci >= 0 &&
                ri < m_table.getRowCount() &&
                ci < m_table.getColumnCount())
        {
            TableCellEditor editor = m_table.getCellEditor(ri, ci);
            if(editor != null)
                editor.cancelCellEditing();
        }
    }

    /**
     * 編集可であれば true を返します。
     */
    public boolean isEditable()
    {
        return editable;
    }

    /**
     * 編集可の場合は true を設定します。
     */
    public void setEditable(boolean isEditable)
    {
        // Hides the buttons rather than disabling them. The flag is then pushed into the selector
        // and into every model currently in the map.
        this.editable = isEditable;
        addButton.setVisible(editable);
        removeButton.setVisible(editable);
        m_sysIdPanel.setEditable(editable);
        Iterator it = m_xbrlDocToModelMap.values().iterator();
        while(it.hasNext())
        {
            SchemaLocationTableModel model = (SchemaLocationTableModel)it.next();
            model.setEditable(editable);
        }
    }

    protected void removeSchemaLocation()
    {
        SchemaLocationTableModel model = getSelectedModel();
        int si = m_table.getSelectedRow();
        if(model == null || si == -1)
            return;

        // Reselects near the removed row. With five rows, removing row 4 leaves rows 0..3, so row
        // 3 is selected. Removing row 1 selects the new row 1, which was row 2. Emptying the table
        // leaves no selection.
        model.removeSchemaLocation(si);
        if(si >= 0 && si < m_table.getRowCount())
            m_table.setRowSelectionInterval(si, si);
        else if(m_table.getRowCount() > 0)
            m_table.setRowSelectionInterval(m_table.getRowCount() - 1,
                    m_table.getRowCount() - 1);
    }

    protected void addSchemaLocation()
    {
        SchemaLocationTableModel model = getSelectedModel();
        XBRLDocument doc = this.getDocument();
        XMLSchema schema = (XMLSchema)m_schemaPanel.getSelectedDocument();
        // All three values are required, and nothing is added if any is missing. The schema's
        // location is stored relative to the target document's system ID.
        if(model == null || doc == null || schema == null)
            return;
        model.addSchemaLocation(schema.getTargetNamespace(), toRelativeUri(
                doc.getSystemId(),
                schema.getSystemId()));
        // Selects the table's last row after the insert.
        if(m_table.getRowCount() > 0)
            m_table.setRowSelectionInterval(m_table.getRowCount() - 1,
                    m_table.getRowCount() - 1);
    }

    /**
     * Falls back to the schema's absolute system ID when any exception is thrown while making the
     * URI relative.
     */
    private String toRelativeUri(String base, String uri)
    {
        try
        {
            return URIUtils.toEscapedRelativeURIString(base, uri);
        }
        catch(Exception e)
        {
        }
        return uri;
    }

    /**
     * ビューをリフレッシュします。
     */
    private void refreshView()
    {
        XBRLDocument doc = getDocument();
        // With no selected document, or one without a model, the table keeps its previous model.
        // Candidates and buttons are still refreshed.
        if(doc != null)
        {
            SchemaLocationTableModel model = (SchemaLocationTableModel)m_xbrlDocToModelMap.
                    get(doc);
            if(model != null)
            {
                m_table.setSchemaLocationTableModel(model);
            }
        }

        refreshSchemaCandidates();
        updateButtons();
    }

    /**
     * ボタンを更新します。
     */
    private void updateButtons()
    {
        XBRLDocument doc = getDocument();
        // Adding needs a target document and at least one schema not yet referenced. Removing
        // needs a target document and a selected row.
        addButton.setEnabled(doc != null && m_schemaPanel.
                getDocumentCandidates().size() > 0);
        removeButton.setEnabled(doc != null && m_table.getSelectedRowCount() > 0);
    }

    /**
     * 選択されたドキュメントに対応するスキーマロケーションモデルを取得します。
     */
    private SchemaLocationTableModel getSelectedModel()
    {
        XBRLDocument doc = getDocument();
        if(doc != null)
            return getModel(doc);
        return null;
    }

    private SchemaLocationTableModel getModel(XBRLDocument doc)
    {
        return (SchemaLocationTableModel)m_xbrlDocToModelMap.get(doc);
    }

    /**
     * スキーマロケーションターゲットスキーマの候補を更新します。
     */
    private void refreshSchemaCandidates()
    {
        // The candidates are cleared first so that none is left over, even when no document is
        // selected.
        m_schemaPanel.removeAllDocumentCandidates();

        XBRLDocument doc = getDocument();
        if(doc == null)
            return;
        SchemaLocationTableModel model = getModel(doc);
        TaxonomySet taxonomySet = (TaxonomySet)XWandUtils.
                getRelatedTaxonomySet(doc);
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        int count = schemas.size();
        for(int i = 0; i < count; i++)
        {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            // Schemas whose target namespace is already in the model are skipped, so the selector
            // cannot enter the same namespace twice.
            if(!model.containsNamespaceURI(schema.getTargetNamespace()))
                m_schemaPanel.addDocumentCandidate(schema);
        }
    }
}
