/*
 * Dialog content for editing prefix mappings: a document selector at the top, a prefix/namespace
 * table in the center and Add/Remove buttons on the right. Each candidate document gets its own
 * PrefixMapTableModel in m_xbrlDocToModelMap, so edits made to one document survive switching the
 * selector to another. A selection change calls refreshState, which points the table at the
 * selected document's model. Callers read the rows back per document through the document-keyed
 * accessors after the dialog closes.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class PrefixMapPanel extends JPanel implements ItemListener {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    private PrefixMapTable m_table = null;
    private JButton addButton = null;
    private JButton removeButton = null;
    private XBRLDocumentSelectPanel m_sysIdPanel = null;
    
    private boolean editable = true;
    
    /**
     * Maps each candidate document to its table model. It is cleared together with the selector,
     * and lookups for a document that was never added return null.
     */
    private Map m_xbrlDocToModelMap = new HashMap();

    public PrefixMapPanel() {
        this.setLayout(new BorderLayout());

        // テーブルの作成
        m_table = new PrefixMapTable();
        m_table.getTableHeader().setReorderingAllowed(false);
        // Enables Remove only when a valid row is selected and its first cell is editable in the
        // current model.
        m_table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    TableModel model = m_table.getModel();
                    int row = m_table.getSelectedRow();
                    removeButton.setEnabled(row >= 0 && row < m_table.getRowCount() && model.isCellEditable(row, 0));
                }
            });

        // ボタンの作成
        addButton = new JButton(MessageCreator.createMessage("taxeditor.panel.prefixEditorAdd"));
        addButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addPrefixMap();
                }
            });
        
        removeButton = new JButton(MessageCreator.createMessage("taxeditor.panel.prefixEditorRemove"));
        removeButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removePrefixMap();
                }
            });

        // システムID選択パネルの作成
        m_sysIdPanel = new XBRLDocumentSelectPanel(MessageCreator.createMessage("taxeditor.label.targetDocument"), false);
        // The panel listens to its own selector, so picking another document swaps the table
        // model.
        m_sysIdPanel.addItemListener(this);
        
        // 編集パネルの作成
        JScrollPane scPane = new JScrollPane(m_table);
        scPane.setPreferredSize(new Dimension(400, 400));
        
        this.add(scPane, BorderLayout.CENTER);
        JPanel p = new JPanel(new GridLayout(0, 1));
        p.add(addButton);
        p.add(removeButton);
        JPanel p2 = new JPanel();
        p2.add(p);
        this.add(p2, BorderLayout.EAST);
        this.add(m_sysIdPanel, BorderLayout.NORTH);
    }
    
    public List getDocumentCandidates() {
        return m_sysIdPanel.getDocumentCandidates();
    }
    
    /**
     * A null candidate is still passed to the selector but gets no table model. A new model takes
     * the panel's current editable flag.
     */
    public void addDocumentCandidate(XBRLDocument xbrlDocument) {
        m_sysIdPanel.addDocumentCandidate(xbrlDocument);
        if (xbrlDocument != null) {
            PrefixMapTableModel model = new PrefixMapTableModel();
            model.setDocument(xbrlDocument);
            model.setEditable(isEditable()); // table model is default editable. 
            m_xbrlDocToModelMap.put(xbrlDocument, model);
        }
    }
    
    public void removeAllDocumentCandidates() {
        m_sysIdPanel.removeAllDocumentCandidates();
        m_xbrlDocToModelMap.clear();
    }
    
    public XBRLDocument getDocument() {
        return m_sysIdPanel.getSelectedDocument();
    }

    /**
     * A document outside the current candidates replaces all of them with just itself, or with
     * none when it is null. The selection and button state are then refreshed.
     */
    public void setDocument(XBRLDocument xbrlDocument) {
        if (!m_sysIdPanel.getDocumentCandidates().contains(xbrlDocument)) {
            removeAllDocumentCandidates();
            if (xbrlDocument != null) {
                addDocumentCandidate(xbrlDocument);
            }
        }
        
        m_sysIdPanel.setSelectedDocument(xbrlDocument);
        refreshState();
    }
    
    public int getPrefixCount() {
        return getPrefixCount(getDocument());
    }

    public int getPrefixCount(XBRLDocument document) {
        PrefixMapTableModel model = findModel(document);
        if (model != null) {
            return model.getRowCount();
        }
        return 0;
    }
    
    public String getPrefix(int index) {
        return getPrefix(getDocument(), index);
    }
    
    /**
     * An unknown document throws instead of returning null. Since getPrefixCount returns 0 for the
     * same case, a loop bounded by it never reaches the throw.
     */
    public String getPrefix(XBRLDocument document, int index) {
        PrefixMapTableModel model = findModel(document);
        if (model != null) {
            return model.getPrefix(index);
        }
        throw new IndexOutOfBoundsException();
    }

    public String getNamespaceURI(int index) {
        return getNamespaceURI(getDocument(), index);
    }

    public String getNamespaceURI(XBRLDocument document, int index) {
        PrefixMapTableModel model = findModel(document);
        if (model != null) {
            return model.getNamepaceURI(index);
        }
        throw new IndexOutOfBoundsException();
    }

    public void addItemListener(ItemListener listener) {
        m_sysIdPanel.addItemListener(listener);
    }

    /**
     * Checks the editing cell against the table bounds before looking up its editor. Nothing
     * happens when no cell is being edited, because the row or column is then negative.
     */
    public void cancelEditing() {
        int row = m_table.getEditingRow();
        int col = m_table.getEditingColumn();
        if (row >= 0 && col >= 0 && row < m_table.getRowCount() && col < m_table.getColumnCount()) {
            TableCellEditor cellEditor = m_table.getCellEditor(row, col);
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
        }
    }

    public boolean isEditable() {
        return editable;
    }
    
    /**
     * Hiding the buttons is the only restriction applied here; the existing models are switched
     * back to editable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        addButton.setVisible(editable);
        removeButton.setVisible(editable);
        for (Iterator it = m_xbrlDocToModelMap.values().iterator(); it.hasNext();) {
            PrefixMapTableModel model = (PrefixMapTableModel)it.next();
            // model は、常に editable （テーブル上編集可能）とする。
            // 関数としての設定が不可能の場合は、addButtonやremoveButtonが提供されないため、削除も不可能となる。
            model.setEditable(true);
        }
    }
                        
    /**
     * Ignores DESELECTED events, which fire for the previously selected document, so the refresh
     * runs once per switch.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        
        refreshState();
    }
    
    /**
     * After a removal, the same index, which now holds the next row, is selected. If the last row
     * was removed, the new last row is selected instead. For example, removing row 2 of 3 selects
     * row 1.
     */
    protected void removePrefixMap() {
        PrefixMapTableModel model = getSelectedModel();
        int row = m_table.getSelectedRow();
        if (model == null || row == -1) {
            return;
        }
        
        model.removePrefixMap(row);

        // 選択処理
        if (row >= 0 && row < m_table.getRowCount()) {
            JTableUtils.select(m_table, row);
        }
        else if (m_table.getRowCount() > 0) {
            JTableUtils.select(m_table, m_table.getRowCount() - 1);
        }
    }
    
    public void addPrefixMap() {
        addPrefixMap(null, null);
    }

    /**
     * Silently rejects a URI or prefix that is already present. A null URI becomes the default
     * target namespace, then that value followed by 2, 3 and so on until it is unused. A null
     * prefix becomes the first unused "p" followed by a number starting at 0, for example p1 when
     * p0 is taken. The last row is then selected.
     */
    public void addPrefixMap(String namespaceURI, String prefix) {
        PrefixMapTableModel model = getSelectedModel();
        if (model == null) {
            return;
        }
        if ((namespaceURI != null && model.containsNamespaceURI(namespaceURI)) ||
            (prefix != null && model.containsPrefix(prefix))) {
            return;
        }
        
        // デフォルトの名前空間URIの生成
        if (namespaceURI == null) {
            String defNamespaceURI = XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE;
            namespaceURI = defNamespaceURI;
            for (int i = 2; model.containsNamespaceURI(namespaceURI); i++) {
                namespaceURI = new StringBuffer().append(defNamespaceURI).append(i).toString();
            }
        }
        
        // デフォルトのプレフィックスの生成
        if (prefix == null) {
            String defPrefix = "p";
            prefix = new StringBuffer().append(defPrefix).append(0).toString();
            for (int i = 0; model.containsPrefix(prefix); i++) {
                prefix = new StringBuffer().append(defPrefix).append(i).toString();
            }
        }
        
        // プレフィックスの追加
        model.addPrefixMap(namespaceURI, prefix);
        
        // 選択処理
        if (m_table.getRowCount() > 0) {
            JTableUtils.select(m_table, m_table.getRowCount() - 1);
        }
    }

    /**
     * When the selected document has no model, the table keeps showing its previous model. Add is
     * enabled whenever a document is selected; Remove also needs a selected row.
     */
    private void refreshState() {
        XBRLDocument document = getDocument();
        if (document != null) {
            PrefixMapTableModel model = (PrefixMapTableModel) m_xbrlDocToModelMap.get(document);
            if (model != null) {
                m_table.setPrefixMapTableModel(model);
            }
        }
        
        addButton.setEnabled(document != null);
        removeButton.setEnabled(document != null && m_table.getSelectedRowCount() > 0);
    }

    private PrefixMapTableModel getSelectedModel() {
        XBRLDocument document = getDocument();
        if (document != null) {
            return findModel(document);
        }
        return null;
    }
    
    /**
     * Returns null for null or unregistered documents, because HashMap.get returns null for any
     * key it does not hold.
     */
    private PrefixMapTableModel findModel(XBRLDocument document) {
        return (PrefixMapTableModel) m_xbrlDocToModelMap.get(document);
    }
}
