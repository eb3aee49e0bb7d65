package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every schema that is not an XBRL standard schema, each followed by its linkbases. The
 * columns are row type, document, editable, element target and type target.
 */
public final class TaxonomySettingTableModel extends ScalableTableModel {	
	private static final String[] COLUMN_NAMES = 
		{"", "File Name", "Editable", "Elem. Target", "Type Target"};
	private static final Class[] COLUMN_CLASSES =
	{Short.class, XBRLDocument.class, Boolean.class, Boolean.class, Boolean.class};	
	
	// row type used for a linkbase row, indexed by link type
	private static final short[] XBRL_DOC_NODE_TYPES = {8, 3, 4, 2, 5, 6};
	
	// link types in the order their linkbases are listed under a schema
	private static final short[] LINK_TYPES = {0, 1, 3, 2, 4, 5};

	/**
	 * Each row is an ArrayList of five cells in COLUMN_CLASSES order.
	 */
	private ArrayList m_rows = new ArrayList();
	/**
	 * @link aggregation
	 * @associates <{com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability}>
	 * @supplierCardinality 1 
	 * @shapeType AggregationLink
	 * @property	editability	
	 */
	private TaxonomyEditability m_editability;

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return ((ArrayList)m_rows.get(rowIndex)).get(columnIndex);
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return m_rows.size();
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Schema rows can edit all three flag columns unless the schema is an XBRL standard one.
		// Other rows can edit only the editable column.
		XBRLDocument doc = (XBRLDocument)getValueAt(rowIndex, 1);
		XMLSchema xsd = null;
		// document type 2 is an XML schema
		if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			xsd = (XMLSchema)doc;
		}
		if (xsd != null) {
			return (columnIndex >= 2 && !XWandUtils.isXbrlStdXMLSchema(xsd) && super.isCellEditable(rowIndex, columnIndex));
		}
		else {
			return (columnIndex == 2 && super.isCellEditable(rowIndex, columnIndex));
		}
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		((ArrayList)m_rows.get(rowIndex)).set(columnIndex, aValue);
		fireTableCellUpdated(rowIndex, columnIndex);
		
		// if edit flag was changed at XMLSchema row, all the flags of linkbases
		// that are under the schema must be changed.
		if (columnIndex == 2 && getType(rowIndex) == 1) {
			// Unchecking a schema also clears its target flags. These nested calls set false, so
			// they start no further cascade.
			if (((Boolean)aValue).booleanValue() == false) {
				setValueAt(aValue, rowIndex, 3);
				setValueAt(aValue, rowIndex, 4);
			}
			// Rows are grouped as a schema followed by its linkbases, so the next schema row ends
			// the group. The linkbase rows are type != 1, so they do not cascade again.
			for (int n = rowIndex + 1; 
				 n < getRowCount() && getType(n) != 1; 
				 n++) {
				setValueAt(aValue, n, columnIndex);	
			}
		}
		
		// There can be only one Element Tarrget and one Type Target in the working
		// schemas. if existing target is cancelld and new target is set, 
		// the other flags must be cancelled.
		if ((columnIndex == 3 || columnIndex == 4) &&
			((Boolean)aValue).booleanValue() == true) {
			// Only one row may hold each target. Every other row, linkbases included, is cleared.
			// Setting false does not re-enter this branch.
			for (int n = 0; n < getRowCount(); n++) {
				if (n != rowIndex)
					setValueAt(Boolean.FALSE, n, columnIndex);
			}
			// A target must be editable. This call goes through the schema cascade, so the
			// schema's linkbases become editable too.
			setValueAt(Boolean.TRUE, rowIndex, 2);
			if (columnIndex == 3)
				setValueAt(Boolean.TRUE, rowIndex, 4);	// If this is Element Target, 
													// this schema must be Type Target 
		}
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}
	
	public void setTaxonomySet(TaxonomySet taxoSet, TaxonomyEditability editability) {
		m_editability = editability;
		m_rows.clear();
		
		XBRLDocumentList all = XWandUtils.getAllSchemas(taxoSet);
		int m = all.size();
		for (int o = 0; o < m; o++) {
			XMLSchema xmlSchema = (XMLSchema)all.get(o);
			// Standard schemas never get a row, so their flags cannot be changed here.
			if (!XWandUtils.isXbrlStdXMLSchema(xmlSchema)) {
				// row type 1 marks a schema row
				List row = createRow(new Short((short) 1), xmlSchema, editability);
				m_rows.add(row);
				
				for (int k = 0; k < LINK_TYPES.length; k++) {
					short linkType = LINK_TYPES[k];
					// The row type is looked up by linkType, not by k. For example, at k = 2
					// linkType is 3, which gives row type 2.
					XBRLDocumentList linkbaseList = xmlSchema.getLinkbases(linkType);
					int l = linkbaseList.size();
					for (int m1 = 0; m1 < l; m1++) {
						Linkbase linkbase = (Linkbase)linkbaseList.get(m1);
						row = createRow(new Short(XBRL_DOC_NODE_TYPES[linkType]), linkbase, editability);
						m_rows.add(row);
					}
				}
			}
		}

		// Rows are rebuilt from scratch, so a structure change is fired rather than row events.
		this.fireTableStructureChanged();
	}
	
	/**
	 * Writes the table flags back into the editability. Rows whose documents are neither schemas
	 * nor linkbases are skipped.
	 */
	public void updateTaxonomySet() {
		int n = getRowCount();
		XBRLDocument doc;
		for (int i = 0; i < n; i++) {
			doc = getDocument(i);
			// document type 2 is an XML schema, 3 a linkbase
			if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				XMLSchema oSchema = (XMLSchema)doc;
				boolean editable = isEditable(i);
				boolean elemTarget = isElementTarget(i);
				boolean typeTarget = isTypeTarget(i);
				
				// Clearing first lets unchecked flags take effect. Any target also makes the
				// schema editable.
				m_editability.removeEditableSchema(oSchema);
				m_editability.removeTargetSchema(oSchema);
				
				if (editable || elemTarget || typeTarget) {
					m_editability.addEditableSchema(oSchema);	
				}
				if (elemTarget) {
					m_editability.addTargetSchema(oSchema);
				}
				if (typeTarget) {
					m_editability.addTargetSchema(DerivedType.class, oSchema);
				}
			}
			else if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				Linkbase linkbase = (Linkbase)doc;
				boolean editable = isEditable(i);

				m_editability.removeEditableLinkbase(linkbase);	
				if (editable) {
					m_editability.addEditableLinkbase(linkbase);	
				}
			}
		}
	}
	
	/**
	 * The initial flags reflect the current editability of the document.
	 */
	private List createRow(Short type, XBRLDocument doc, TaxonomyEditability editability) {
		ArrayList row = new ArrayList();
		Boolean editable = new Boolean(editability.isEditable(doc));
		Boolean elemTarget = new Boolean(editability.getTargetSchemas(ElementDecl.class).contains(doc));
		Boolean typeTarget = new Boolean(editability.getTargetSchemas(DerivedType.class).contains(doc));
		
		row.add(type);
		row.add(doc);
		row.add(editable);
		row.add(elemTarget);
		row.add(typeTarget);
		return row;
	}
	
	public short getType(int n) {
		return ((Short)getValueAt(n, 0)).shortValue();
	}

	public XBRLDocument getDocument(int n) {
		return (XBRLDocument)getValueAt(n, 1);
	}

	public boolean isEditable(int n) {
		return ((Boolean)getValueAt(n, 2)).booleanValue();
	}

	public void setEditable(int n, boolean b) {
		setValueAt(new Boolean(b), n, 2);
	}

	public boolean isElementTarget(int n) {
		return ((Boolean)getValueAt(n, 3)).booleanValue();
	}

	public boolean isTypeTarget(int n) {
		return ((Boolean)getValueAt(n, 4)).booleanValue();
	}
	
	/**
	 * Returns the editable flag of the nearest schema row at or above n, or false if there is
	 * none.
	 */
	public boolean isXMLSchemaEditable(int n) {
		for (int i = n; i >= 0; i--) {
			if (getType(i) == 1)
				return isEditable(i);
		}
		return false;
	}
}
