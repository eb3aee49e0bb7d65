/*
 * Swing panel for viewing and editing the namespace prefix mappings of several XBRL documents, one
 * of which is chosen in a document selector at the top. Each candidate document gets its own
 * PrefixMapTableModel in m_xbrlDocToModelMap, built when the document is added as a candidate.
 * Selecting a document swaps that model into the table, so rows edited for one document are kept
 * while another is shown. The add and remove buttons act on the model of the selected document,
 * and the public getters can read rows back from any candidate's model. A document must be added
 * as a candidate before its prefixes can be read or edited; until then no model exists for it.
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

public class PrefixMapPanel extends JPanel implements ItemListener
{

	static{
		// Runs once when the class is initialised, before any constructor asks MessageCreator for
		// the button and label texts.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private PrefixMapTable m_table;
	private JButton addButton;
	private JButton removeButton;

	private XBRLDocumentSelectPanel m_sysIdPanel;

	/**
	 * Used for the buttons' visibility and for every per-document model; models created later copy
	 * it in addDocumentCandidate.
	 */
	private boolean editable = true;
	
	/**
	 * Keys are candidate XBRLDocument objects and values are their PrefixMapTableModel; it is
	 * cleared together with the selector's candidates.
	 */
	private Map m_xbrlDocToModelMap = new HashMap();

	public PrefixMapPanel()
	{
		this.setLayout(new BorderLayout());

		m_table = new PrefixMapTable();
		m_table.getTableHeader().setReorderingAllowed(false);
		// Remove is enabled only for a selected row inside the table whose mapping is editable;
		// PrefixMapTableModel.isCellEditable ignores the column, so testing column 0 reflects the
		// lock of the whole row.
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent se){
				TableModel model = m_table.getModel();
				int selRow = m_table.getSelectedRow();
				removeButton.setEnabled( 
					(0 <= selRow && selRow < m_table.getRowCount())
					&& model.isCellEditable(selRow, 0)
				);
			}
		});

		addButton = new JButton(MessageCreator.createMessage("taxeditor.panel.prefixEditorAdd"));
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				addPrefixMap();
			}
		});
		removeButton = new JButton(MessageCreator.createMessage("taxeditor.panel.prefixEditorRemove"));
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				removePrefixMap();
			}
		});

		m_sysIdPanel = new XBRLDocumentSelectPanel(MessageCreator.createMessage("taxeditor.label.targetDocument"), false);
		m_sysIdPanel.addItemListener(this);

		JScrollPane scrPane = new JScrollPane(m_table);
		scrPane.setPreferredSize(new Dimension(400, 400));
		add(scrPane, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel(new GridLayout(0,1));
		btnPanel.add(addButton);
		btnPanel.add(removeButton);
		// A JPanel's default FlowLayout keeps the button grid at its preferred size at the top of
		// the east side instead of stretching it to the full height.
		JPanel btnShiftPanel = new JPanel();
		btnShiftPanel.add(btnPanel);
		add(btnShiftPanel, BorderLayout.EAST);

		add(m_sysIdPanel, BorderLayout.NORTH);

	}

	/**
	 *  Return list of all the XBRLDocument objects those are
	 *  added in this panel as selection candidate.
	 **/
	public List getDocumentCandidates()
	{
		return m_sysIdPanel.getDocumentCandidates();
	}
	/**
	 *  A setter for XBRLDocument files those are reference-able
	 *  as "target document" in this prefix map panel
	 **/
	public void addDocumentCandidate(XBRLDocument xbrlDoc)
	{
		// The selector receives the document even when it is null, but a model is built only for a
		// non-null one. Its rows come from the document's current mappings, and it replaces any
		// earlier model for the same document, dropping rows edited there.
		m_sysIdPanel.addDocumentCandidate(xbrlDoc);
		if(xbrlDoc != null) {
			PrefixMapTableModel model = new PrefixMapTableModel();
			model.setDocument(xbrlDoc);
			model.setEditable(isEditable());
			m_xbrlDocToModelMap.put(xbrlDoc, model);
		}
	}
	/**
	 *  Remove all xbrl document files those are reference-able
	 *  as "target document" in this prefix map panel
	 **/
	public void removeAllDocumentCandidates()
	{
		m_sysIdPanel.removeAllDocumentCandidates();
		m_xbrlDocToModelMap.clear();
	}

	/**
	 *  Return the XBRLDocument which the value of this PrefixMapPanel
	 *  is being applied for.
	 **/
	public XBRLDocument getDocument()
	{
		return m_sysIdPanel.getSelectedDocument();
	}

	/**
	 *  Set the document to which this PrefixMapPanel's value would be applied.
	 **/
	public void setDocument(XBRLDocument xbrlDoc)
	{
		// An unknown document replaces all current candidates
		if( !m_sysIdPanel.getDocumentCandidates().contains( xbrlDoc ) ) {
			this.removeAllDocumentCandidates();
			if(xbrlDoc != null) {
				this.addDocumentCandidate(xbrlDoc);
			}
		}
		// Selecting the document and then calling documentSelectionChanged directly swaps the
		// table model without depending on an item event from the selector.
		m_sysIdPanel.setSelectedDocument(xbrlDoc);

		this.documentSelectionChanged();
	}

	/**
	 *  Return count of the prefix maps of the selected document.
	 **/
	public int getPrefixCount()
	{
		return getPrefixCount(this.getDocument());
	}

	/**
	 *  Return count of the prefix maps of the specified document.
	 **/
	public int getPrefixCount(XBRLDocument xbrlDoc)
	{
		// A document with no stored model, including null, counts as having no rows.
		PrefixMapTableModel model = getPrefixMapTableModel(xbrlDoc);
		if(model != null) return model.getRowCount();

		return 0;
	}

	/**
	 *  Return the prefix by a specified row index.
	 **/
	public String getPrefix(int rowIndex)
	{
		return getPrefix(this.getDocument(), rowIndex);
	}
	/**
	 *  Return the prefix by a specified row index.
	 **/
	public String getPrefix(XBRLDocument xbrlDoc, int rowIndex)
	{
		PrefixMapTableModel model = getPrefixMapTableModel(xbrlDoc);
		if(model != null) return model.getPrefix(rowIndex);

		// A document without a model has no rows, so every index is out of range.
		throw new IndexOutOfBoundsException();
	}

	/**
	 *  Return the namespace URI by a specified row index.
	 **/
	public String getNamespaceURI(int rowIndex)
	{
		return getNamespaceURI(this.getDocument(), rowIndex);
	}

	/**
	 *  Return the namespace URI by a specified row index.
	 **/
	public String getNamespaceURI(XBRLDocument xbrlDoc, int rowIndex)
	{
		PrefixMapTableModel model = getPrefixMapTableModel(xbrlDoc);
		if(model != null) return model.getNamepaceURI(rowIndex);

		throw new IndexOutOfBoundsException();
	}
	
	/**
	 *  Add a ItemListener to this PrefixMapPanel.
	 **/
	public void addItemListener(ItemListener il)
	{
		m_sysIdPanel.addItemListener(il);
	}

	/**
	 *  Cancel editing the cell.
	 **/
	public void cancelEditing()
	{
		int row = m_table.getEditingRow();
		int col = m_table.getEditingColumn();
		// An index of -1 means nothing is being edited; getCellEditor is only asked for a cell
		// inside the table.
		if(row < 0 || col < 0
			|| row >= m_table.getRowCount()
			|| col >= m_table.getColumnCount()) return;

		TableCellEditor editor = m_table.getCellEditor(row, col);
		if(editor != null)
			editor.cancelCellEditing();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		// When the panel is read-only the buttons are hidden rather than disabled, and every
		// stored model receives the flag so all of its cells lock or unlock.
		addButton.setVisible(editable);
		removeButton.setVisible(editable);
		for(Iterator iter = m_xbrlDocToModelMap.values().iterator();
			iter.hasNext(); ) {
			PrefixMapTableModel model = (PrefixMapTableModel)iter.next();
			model.setEditable(editable);
		}
	}

	/**
	 *  ItemListener interface
	 **/
	public void itemStateChanged(ItemEvent ie)
	{
		// DESELECTED events are ignored, so the table is updated once, for the newly selected
		// item.
		if(ie.getStateChange() != ItemEvent.SELECTED) return;
		documentSelectionChanged();
	}

	protected void removePrefixMap()
	{
		PrefixMapTableModel model = getPrefixMapTableModel();
		int removeRowIndex = m_table.getSelectedRow();
		if(model != null && removeRowIndex != -1)
		{
			// After the removal the following row moves up into this index and becomes selected.
			// If the last row was removed, the new last row is selected instead: removing row 4 of
			// 5 selects row 3. An emptied table has no selection.
			model.removePrefixMap(removeRowIndex);
			if(0 <= removeRowIndex && removeRowIndex < m_table.getRowCount())
			{
				JTableUtils.select(m_table, removeRowIndex);
			}else if(m_table.getRowCount() > 0)
			{
				JTableUtils.select(m_table, m_table.getRowCount() - 1);
			}
		}
	}

	public void addPrefixMap()
	{
		// Null arguments make the overload below generate an unused namespace URI and prefix.
		addPrefixMap(null, null);
	}

	public void addPrefixMap(String nsURI, String prefix)
	{
		PrefixMapTableModel model = getPrefixMapTableModel();
		if(model == null) return;
		
		// If a given URI or prefix already exists in the selected model, nothing is added, so no
		// duplicate row is created.
		if((nsURI != null && model.containsNamespaceURI(nsURI))
			|| (prefix != null && model.containsPrefix(prefix))) return;

		if(nsURI == null)
		{
			// Generated URIs try the default target namespace first, then that value with 2, 3 and
			// so on appended, until one is unused.
			String prefixBase = XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE;
			nsURI = prefixBase;
			int cnt = 2;
			while(model.containsNamespaceURI(nsURI))
			{
				nsURI = new StringBuffer().append(prefixBase).append(cnt).toString();
				cnt++;
			}
		}
		if(prefix == null)
		{
			String prefixBase = "p";
			// Generated prefixes start at p0. The first loop pass rebuilds p0 with cnt 0, so when
			// p0 and p1 are taken the candidates are p0, p0, p1, p2, and p2 is used.
			int cnt = 0;

			prefix = new StringBuffer().append(prefixBase).append(cnt).toString();

			while(model.containsPrefix(prefix))
			{
				prefix = new StringBuffer().append(prefixBase).append(cnt).toString();
				cnt++;
			}
		}

		model.addPrefixMap(nsURI, prefix);
		// The model appends new rows, so the last row is the mapping just added.
		if(m_table.getRowCount() > 0)
		{
			JTableUtils.select(m_table, m_table.getRowCount() - 1);
		}
	}

	/**
	 * Called for each new selection and from setDocument. A document without a stored model leaves
	 * the table showing its previous model.
	 */
	private void documentSelectionChanged()
	{
		XBRLDocument xbrlDoc = this.getDocument();
		if(xbrlDoc != null)
		{
			PrefixMapTableModel model = (PrefixMapTableModel)m_xbrlDocToModelMap.get(xbrlDoc);
			if(model != null) {
				m_table.setPrefixMapTableModel(model);
			}
		}
		addButton.setEnabled(xbrlDoc != null);
		removeButton.setEnabled(xbrlDoc != null && m_table.getSelectedRowCount() > 0);
	}

	private PrefixMapTableModel getPrefixMapTableModel()
	{
		XBRLDocument xbrlDoc = this.getDocument();
		return xbrlDoc != null? getPrefixMapTableModel(xbrlDoc):null;
	}

	private PrefixMapTableModel getPrefixMapTableModel(XBRLDocument xbrlDoc)
	{
		return (PrefixMapTableModel)m_xbrlDocToModelMap.get(xbrlDoc);
	}
}
