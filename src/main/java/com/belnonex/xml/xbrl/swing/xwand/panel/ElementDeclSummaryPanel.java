/*
 * Shows one element declaration's properties (name, id, type, period type, balance, abstract and
 * nillable) in a table backed by ElementDeclSummaryTableModel. The getters and setters forward to
 * that model, turning strings into QName, PeriodType and Balance values and back. The constructor
 * builds the model, a renderer and an editor first, then lays out the table and sizes its first
 * column. An exception during that setup is printed and not rethrown. setEnabled also drives
 * setEditable, which toggles every component registered in m_componentList. Setting the editor
 * view updates both the renderer and the editor and then repaints.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.ElementDeclTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclSummaryTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ElementDeclSummaryPanel extends JPanel implements EditorViewHolder
{
	private BorderLayout borderLayout1 = new BorderLayout();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTable edTable = new JTable();

	private Vector m_componentList = new Vector();

	private ElementDeclSummaryTableModel m_edTableModel;

	private XBRLBasicTableCellRenderer m_renderer;
	private ElementDeclTableCellEditor m_editor;

	static {
		// Registers the resource bundle once, when the class loads, before any instance is built.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	public ElementDeclSummaryPanel()
	{
		try
		{
			// createModels must run first because jbInit installs the model, renderer and editor
			// that it creates.
			createModels();

			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void init()
	{
		m_edTableModel.init();
		m_edTableModel.fireTableDataChanged();
	}

	/**
	 * Returns null while the model does not yet exist; setName likewise ignores calls made before
	 * then.
	 */
	public String getName()
	{
		if (m_edTableModel == null)
		{
			return null;
		}

		return m_edTableModel.getName();
	}

	public void setName(String a_name)
	{
		if (m_edTableModel != null)
		{
			m_edTableModel.setName(a_name);
		}
	}

	public String getId()
	{
		return m_edTableModel.getId();
	}

	public void setId(String a_id)
	{
		m_edTableModel.setId(a_id);
	}

	public String getTypeNamespaceURI()
	{
		return m_edTableModel.getType().getNamespaceURI();
	}

	public String getTypeLocalName()
	{
		return m_edTableModel.getType().getLocalName();
	}

	/**
	 * The two strings are joined into one QName before being stored in the model.
	 */
	public void setType(String a_namespaceURI, String a_localName)
	{
		m_edTableModel.setType(new QName(a_namespaceURI, a_localName));
	}

	public String getPeriodType()
	{
		return m_edTableModel.getPeriodType().getValue();
	}

	public void setPeriodType(String periodType)
	{
		m_edTableModel.setPeriodType(new PeriodType(periodType));
	}

	public String getBalance()
	{
		return m_edTableModel.getBalance().getValue();
	}

	public void setBalance(String a_balance)
	{
		m_edTableModel.setBalance(new Balance(a_balance));
	}

	public boolean isAbstract()
	{
		return m_edTableModel.getAbstract();
	}

	public void setAbstract(boolean a_abstract)
	{
		m_edTableModel.setAbstract(a_abstract);
	}

	public boolean isNillable()
	{
		return m_edTableModel.getNillable();
	}

	public void setNillable(boolean a_nillable)
	{
		m_edTableModel.setNillable(a_nillable);
	}

	public void fireModelChanged()
	{
		m_edTableModel.fireTableDataChanged();
	}

	private void createModels()
	{
		m_edTableModel = new ElementDeclSummaryTableModel();

		m_renderer = new XBRLBasicTableCellRenderer();
		Font f = m_renderer.getFont();
		// The font is halved without rounding: a size of 12 gives 6.0 and a size of 13 gives 6.5.
		m_renderer.setFont(f.deriveFont((float)(f.getSize() / 2.0)));

		m_editor = new ElementDeclTableCellEditor();
	}

	void jbInit() throws Exception
	{

		edTable.setModel(m_edTableModel);

		edTable.setDefaultRenderer(Object.class, m_renderer);
		edTable.setDefaultEditor(Object.class, m_editor);
		edTable.getTableHeader().setReorderingAllowed(false);

		// size the first column to fit its contents.
		int maxWidth = 0;

		Font f = edTable.getFont();
		FontMetrics fm = edTable.getFontMetrics(f);
		TableColumn col = edTable.getColumnModel().getColumn(0);

		// Measures each row's first-column text in the table font to find the widest value. This
		// runs only once, so the width reflects the rows the model holds at construction time.
		for (int row = 0; row < m_edTableModel.getRowCount(); row++)
		{
			// get the first column's data in one row.
			char[] chars = edTable.getValueAt(row, 0).toString().toCharArray();
			int width = fm.charsWidth(chars, 0, chars.length);

			if (width > maxWidth)
			{
				maxWidth = width;
			}
		}

		// add the margin at both of left and right sides.
		char[] chars1 = edTable.getColumnName(0).toString().toCharArray();
		// 16 pixels of margin are added to both the header width and the widest value.
		int left1 = fm.charsWidth(chars1, 0, chars1.length) + 16;
		int left2 = maxWidth + 16;

		// select the larger one.
		int largerWidth = left1 < left2 ? left2 : left1;

		// set column properties.
		col.setMinWidth(left2);
		// For example, a header 80 wide and a widest value 50 wide give a minimum and preferred
		// width of 66 and a maximum of 96. When the values are wider than the header, all three
		// widths are equal and the column cannot be resized.
		col.setMaxWidth(largerWidth);
		col.setPreferredWidth(left2);

		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(edTable, null);

		// Only the table is registered, so setEditable enables or disables just the table.
		m_componentList.add(edTable);
	}

	/**
	 * Overrides the super class method and also sets the editable flag.
	 * 
	 * @param isEnabled true if the panel is to be enabled and editable.
	 */
	public void setEnabled(boolean isEnabled)
	{
		// Enabling the panel also makes it editable and disabling makes it read-only, so this
		// method cannot set the two flags apart.
		super.setEnabled(isEnabled);

		setEditable(isEnabled);
	}

	/**
	 * Set the editable flag. When the editable flag is set, every component inside this panel is enabled or disabled
	 * corresponding to the flag value.
	 * 
	 * @param isEditable true if the components is to be editable.
	 */
	public void setEditable(boolean isEditable)
	{
		// Calls setEnabled on each registered component directly, so setEditable alone leaves the
		// panel's own enabled flag unchanged.
		for (int n = 0; n < m_componentList.size(); n++)
		{
			Component c = (Component)m_componentList.get(n);

			c.setEnabled(isEditable);
		}

	}

	public void setEditorView(EditorView a_editorView)
	{
		m_renderer.setEditorView(a_editorView);
		m_editor.setEditorView(a_editorView);

		// Revalidate and repaint make the cells redraw with the new view's renderer.
		this.revalidate();
		this.repaint();
	}

	public EditorView getEditorView()
	{
		return m_renderer.getEditorView();
	}
}
