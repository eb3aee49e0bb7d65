/*
 * Swing panel that combines a target-document chooser, a schema chooser and a table of
 * namespace/system-id rows. Each document added as a candidate gets its own
 * SchemaLocationTableModel in m_xbrlDocToModelMap. The table is switched to the selected
 * document's model, so edits to several documents are kept side by side until read back through
 * the count, namespace and system-id accessors. The schema chooser lists only schemas of the
 * related taxonomy set whose target namespace is not already a row in the current model. Add turns
 * the chosen schema into a row whose system id is relative to the target document, and Remove
 * deletes the selected row.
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

/**
 * A panel for associate schemas.
 * 
 */
public class SchemaLocationPanel extends JPanel {

	private SchemaLocationTable m_table;
	
	private JButton addButton;
	private JButton removeButton;
	
	private XBRLDocumentSelectPanel m_sysIdPanel;
	private XBRLDocumentSelectPanel m_schemaPanel;
	/**
	 * Copied into every model created by addDocumentCandidate, so later candidates follow the
	 * current setting.
	 */
	private boolean editable = true;
	
	/**
	 * One table model per candidate document. It is emptied together with the candidate lists,
	 * which discards any unsaved rows.
	 */
	private Map m_xbrlDocToModelMap = new HashMap();
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public SchemaLocationPanel() {
		super();
		
		setLayout(new BorderLayout());
		
		m_table = new SchemaLocationTable();
		m_table.getTableHeader().setReorderingAllowed(false);
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = m_table.getSelectedRow();
				// Remove is enabled for any in-range selection. updateButtons additionally
				// requires a selected document.
				removeButton.setEnabled(row >= 0 && row < m_table.getRowCount());
			}
		});
		
		addButton = new JButton(MessageCreator.createMessage("taxeditor.panel.schemaLocationEditorAdd"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The schema list is rebuilt after the row is added, so the namespace just used
				// drops out of the choices. The buttons are updated last because Add depends on
				// that list being non-empty.
				addSchemaLocation();
				updateSchemaList();
				updateButtons();
			}
		});
		
		removeButton = new JButton(MessageCreator.createMessage("taxeditor.panel.schemaLocationEditorRemove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSchemaLocation();
				updateSchemaList();
				updateButtons();
			}
		});
		
		m_sysIdPanel = new XBRLDocumentSelectPanel(MessageCreator.createMessage("taxeditor.label.targetDocument"), false);
		m_sysIdPanel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Deselection events are ignored, so the table switches once per change of target.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				documentSelectionChanged();
			}});
		
		m_schemaPanel = new XBRLDocumentSelectPanel(MessageCreator.createMessage("taxeditor.label.schema"), true);
		
		JScrollPane scroll = new JScrollPane(m_table);
		scroll.setPreferredSize(new Dimension(600, 400));
		
		add(scroll, BorderLayout.CENTER);
		
		SwingUtils.arrangePreferredSize(new JComponent[] { 
				m_sysIdPanel.getLabel(), m_schemaPanel.getLabel() });
		
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);

		JPanel p = new JPanel();
		p.add(buttonPanel);
		
		add(p, BorderLayout.EAST);

		JPanel targetPanel = new JPanel(new GridLayout(2, 1));
		targetPanel.add(m_sysIdPanel);
		targetPanel.add(m_schemaPanel);
		add(targetPanel, BorderLayout.NORTH);
	}

	public List getDocumentCandidates() {
		return m_sysIdPanel.getDocumentCandidates();
	}

	/**
	 * Add a schema or a linkbase document.
	 * 
	 * @param doc
	 */
	public void addDocumentCandidate(XBRLDocument doc) {
		// The document goes to the chooser even when it is null, but only a non-null document gets
		// a model. Adding a document that is already mapped replaces its model with a fresh one,
		// dropping any rows edited so far.
		m_sysIdPanel.addDocumentCandidate(doc);
		if (doc != null) {
			SchemaLocationTableModel model = new SchemaLocationTableModel();
			model.setDocument(doc);
			model.setEditable(isEditable());
			m_xbrlDocToModelMap.put(doc, model);
		}
	}

	public void removeAllDocumentCandidates() {
		m_sysIdPanel.removeAllDocumentCandidates();
		m_schemaPanel.removeAllDocumentCandidates();
		m_xbrlDocToModelMap.clear();
	}

	public XBRLDocument getDocument() {
		return m_sysIdPanel.getSelectedDocument();
	}

	public void setDocument(XBRLDocument doc) {
		// A document that is not among the candidates becomes the only candidate, or leaves no
		// candidates when it is null. The table, schema list and buttons are then refreshed for
		// the selection.
		if (!m_sysIdPanel.getDocumentCandidates().contains(doc)) {
			removeAllDocumentCandidates();
			if (doc != null) {
				addDocumentCandidate(doc);
			}
		}
		
		m_sysIdPanel.setSelectedDocument(doc);
		documentSelectionChanged();
	}
	
	public int getSchemaLocationCount() {
		return getSchemaLocationCount(getDocument());
	}
	
	public int getSchemaLocationCount(XBRLDocument doc) {
		SchemaLocationTableModel model = getSchemaLocationTableModel(doc);
		if (model != null) {
			return model.getRowCount();
		} else {
			return 0;
		}
	}
	
	public String getSystemId(int index) {
		return getSystemId(getDocument(), index);
	}
	
	/**
	 * A document without a model throws instead of returning null, whereas the count for such a
	 * document is 0.
	 */
	public String getSystemId(XBRLDocument doc, int index) {
		SchemaLocationTableModel model = getSchemaLocationTableModel(doc);
		if (model != null) {
			return model.getSystemId(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	public String getNamespaceURI(int index) {
		return getNamespaceURI(getDocument(), index);
	}

	public String getNamespaceURI(XBRLDocument doc, int index) {
		SchemaLocationTableModel model = getSchemaLocationTableModel(doc);
		if (model != null) {
			return model.getNamepaceURI(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	
	/**
	 * Register item listener for the target
	 * 
	 * @param listener
	 */
	public void addItemListener(ItemListener listener) {
		m_sysIdPanel.addItemListener(listener);
	}

	public void cancelEditing() {
		int row = m_table.getEditingRow();
		int col = m_table.getEditingColumn();
		
		// Only an editing cell that lies within the table's current bounds is cancelled.
		if (row >= 0 && col >= 0 && row < m_table.getRowCount() &&
				col < m_table.getColumnCount()) {
			TableCellEditor editor = m_table.getCellEditor(row, col);
			if (editor != null) {
				editor.cancelCellEditing();
			}
		}
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Hides both buttons and pushes the flag to the chooser and to every model created so far.
	 */
	public void setEditable(boolean b) {
		this.editable = b;

		addButton.setVisible(b);
		removeButton.setVisible(b);
		m_sysIdPanel.setEditable(b);
		for (Iterator it = m_xbrlDocToModelMap.values().iterator(); it.hasNext(); ) {
			SchemaLocationTableModel model = (SchemaLocationTableModel) it.next();
			model.setEditable(b);
		}
	}

	protected void removeSchemaLocation() {
		SchemaLocationTableModel model = getSchemaLocationTableModel();
		int row = m_table.getSelectedRow();
		if (model != null && row != -1) {
			model.removeSchemaLocation(row);
			// Keeps the selection at the same index or, if the last row was removed, moves it to
			// the new last row. For example, removing index 2 of 3 rows selects index 1. If the
			// table becomes empty, no row is selected.
			if (row >= 0 && row < m_table.getRowCount()) {
				m_table.setRowSelectionInterval(row, row);
			} else {
				if (m_table.getRowCount() > 0) {
					m_table.setRowSelectionInterval(m_table.getRowCount() - 1,
							m_table.getRowCount() - 1);
				}
			}
		}
	}
	
	protected void addSchemaLocation() {
		SchemaLocationTableModel model = getSchemaLocationTableModel();
		XBRLDocument doc = getDocument();
		XMLSchema schema = (XMLSchema) m_schemaPanel.getSelectedDocument();
		// Nothing happens unless a target document, its model and a schema are all present.
		if (model != null && doc != null && schema != null) {
			model.addSchemaLocation(schema.getTargetNamespace(),
					toEscapedRelativeURIString(doc.getSystemId(), schema.getSystemId()));
			// The last row is selected after the add.
			if (m_table.getRowCount() > 0) {
				m_table.setRowSelectionInterval(m_table.getRowCount() - 1,
						m_table.getRowCount() - 1);
			}
		}
	}

	/**
	 * If relativizing throws, the target's own system id is returned unchanged.
	 */
	private String toEscapedRelativeURIString(String baseSystemId, String targetSystemId) {
		try {
			return URIUtils.toEscapedRelativeURIString(baseSystemId,
					targetSystemId);
		} catch (Exception ex) {
			// NOP
		}
		return targetSystemId;
	}

	private void documentSelectionChanged() {
		XBRLDocument doc = getDocument();
		if (doc != null) {
			SchemaLocationTableModel model = (SchemaLocationTableModel) m_xbrlDocToModelMap
					.get(doc);
			// A document with no model leaves the table showing the previous model.
			if (model != null) {
				m_table.setSchemaLocationTableModel(model);
			}
		}
		updateSchemaList();
		updateButtons();
	}

	private void updateButtons() {
		XBRLDocument doc = getDocument();
		// Add needs a target and at least one schema that is still available to choose.
		addButton.setEnabled(doc != null
				&& m_schemaPanel.getDocumentCandidates().size() > 0);
		removeButton.setEnabled(doc != null &&
				m_table.getSelectedRowCount() > 0);
	}

	private SchemaLocationTableModel getSchemaLocationTableModel() {
		XBRLDocument doc = getDocument();
		if (doc != null) {
			return getSchemaLocationTableModel(doc);
		} else {
			return null;
		}
	}

	private SchemaLocationTableModel getSchemaLocationTableModel(XBRLDocument doc) {
		return (SchemaLocationTableModel) m_xbrlDocToModelMap.get(doc);
	}

	/**
	 * For example, if the related set holds schemas with namespaces A, B and C and the model
	 * already has a row for A, only the B and C schemas are offered.
	 */
	private void updateSchemaList() {
		m_schemaPanel.removeAllDocumentCandidates();
		
		XBRLDocument doc = getDocument();
		if (doc != null) {
			SchemaLocationTableModel model = getSchemaLocationTableModel(doc);
			TaxonomySet taxoSet = XWandUtils.getRelatedTaxonomySet(doc);
			XBRLDocumentList schemas = taxoSet.getAllSchemas();
			for (int i = 0, size = schemas.size(); i < size; i++) {
				XMLSchema schema = (XMLSchema) schemas.get(i);
				if (!model.containsNamespaceURI(schema.getTargetNamespace())) {
					m_schemaPanel.addDocumentCandidate(schema);
				}
			}
		}
	}
}
