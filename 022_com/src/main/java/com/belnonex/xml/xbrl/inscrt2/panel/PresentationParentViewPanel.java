/*
 * Builds a panel for choosing how a parent item and its total are shown around its children, with
 * a sample preview under the choice. A four-row choice table and a preview table are kept in step
 * by row index. Selecting choice row i makes the preview model show its sample set i. A check box
 * below holds a separate on/off option. Callers read or set the chosen type as a number through
 * getViewType and setViewType.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class PresentationParentViewPanel extends JPanel {
	
	private JTable viewTypeTable, previewTable;
	private ViewTypeTableModel viewTypeTableModel;
	private PreviewTableModel previewTableModel;
	private JCheckBox showSamePrefLabelCheckBox;

	public PresentationParentViewPanel() {
		setLayout(new BorderLayout(5, 5));
		JPanel typePanel = new JPanel(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JLabel selectLabel = new JLabel(MessageCreator.createMessage("inscrt.labelSelectDisplayType"));
		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tmpPanel.add(selectLabel);
		typePanel.add(tmpPanel, BorderLayout.NORTH);
		
		viewTypeTableModel = new ViewTypeTableModel();
		viewTypeTable = new JTable(viewTypeTableModel);
		viewTypeTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane sp = new JScrollPane(viewTypeTable);
		sp.setPreferredSize(new Dimension(300, 90));
		typePanel.add(sp, BorderLayout.CENTER);
		viewTypeTable.setColumnSelectionAllowed(false);
		viewTypeTable.setRowSelectionAllowed(true);
		// The first row is selected before the selection listener is added below, so no event
		// fires here. The preview matches this row only because PreviewTableModel also starts on
		// sample set 0.
		viewTypeTable.setRowSelectionInterval(0, 0);
		
		previewTableModel = new PreviewTableModel();
		previewTable = new JTable(previewTableModel);
		previewTable.getTableHeader().setReorderingAllowed(false);
		// The String renderer class is resolved once and cached in stringClass.
		// PreviewTableModel.getColumnClass reports String for both columns, so this renderer draws
		// every preview cell.
		previewTable.setDefaultRenderer((stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), new ValueTableCellRenderer());
		JScrollPane sp2 = new JScrollPane(previewTable);
		sp2.setPreferredSize(new Dimension(250, 90));
		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.add(sp2, BorderLayout.CENTER);
		previewPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelPreview")));
		typePanel.add(previewPanel, BorderLayout.SOUTH);
		
		add(typePanel, BorderLayout.CENTER);
		
		String labelText =
			MessageCreator.createMessage("inscrt.labelTreatPrefLabelAsSpecial");
		StringBuffer labelBuffer = new StringBuffer();
		labelBuffer.append("<html><body>");
		// The message is split on newlines and joined with <br> inside an HTML body so the check
		// box label can span several lines. For example, "A\nB" becomes
		// "<html><body>A<br>B</body></html>". StringTokenizer skips empty tokens, so blank lines
		// in the message are dropped.
		StringTokenizer st = new StringTokenizer(labelText.trim(), "\n");
		int i = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			labelBuffer.append(token);
			if (st.hasMoreTokens())
				labelBuffer.append("<br>");
			++i;
		}
		labelBuffer.append("</body></html>");
		showSamePrefLabelCheckBox = new JCheckBox(labelBuffer.toString());
		JPanel showSamePrefLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		showSamePrefLabelPanel.add(showSamePrefLabelCheckBox);
		add(showSamePrefLabelPanel, BorderLayout.SOUTH);
		
		// Only a real selection (idx not -1) is forwarded, so clearing the selection leaves the
		// last preview in place.
		viewTypeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int idx = viewTypeTable.getSelectedRow();
				if (idx != -1)
					previewTableModel.setRow(idx);
			}
		});
	}
	
	public boolean isTreatPreferredLabelAsSpecial() {
		return showSamePrefLabelCheckBox.isSelected();
	}
	
	public void setTreatPreferredLabelAsSpecial(boolean state) {
		showSamePrefLabelCheckBox.setSelected(state);
	}
	
	/**
	 * Returns -1 when no row is selected; otherwise it maps the row through the viewTypes table.
	 * For example, row 1 gives 4 and row 2 gives 2.
	 */
	public int getViewType() {
		int row = viewTypeTable.getSelectedRow();
		int viewType;
		
		if (row == -1)
			viewType = -1;
		else
			viewType = viewTypeTableModel.getViewType(row);
		
		return viewType;
	}
	
	/**
	 * The value must be one of the numbers held in viewTypes. Otherwise getRowForViewType yields
	 * -1 and that row index is passed straight to the selection call.
	 */
	public void setViewType(int viewType) {
		int row = viewTypeTableModel.getRowForViewType(viewType);
		viewTypeTable.setRowSelectionInterval(row, row);
	}

	// Lazily resolved String class, used for the preview renderer and column class
	static Class stringClass;
	
	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lazy lookups above need no try block.
	 */
	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
	
	/**
	 * Row i of rowData, entry i of viewTypes and sample set i of PreviewTableModel.rowData all
	 * describe the same choice. Reordering one array without the others breaks the mapping between
	 * displayed text, returned number and preview.
	 */
	private static class ViewTypeTableModel extends AbstractTableModel {
		
		private final static String[] columnNames = {
			MessageCreator.createMessage("inscrt.labelBeforeChildren"),
			MessageCreator.createMessage("inscrt.labelAfterChildren"),
		};
		
		private final static String[][] rowData = {
			{
				MessageCreator.createMessage("inscrt.labelDefaultLabelAndValue"),
				MessageCreator.createMessage("inscrt.labelNone"),
			},
			{
				MessageCreator.createMessage("inscrt.labelDefaultLabel"),
				MessageCreator.createMessage("inscrt.labelTotalLabelAndValue"),
			},
			{
				MessageCreator.createMessage("inscrt.labelTotalLabelAndValue"),
				MessageCreator.createMessage("inscrt.labelNone"),
			},
			{
				MessageCreator.createMessage("inscrt.labelNone"),
				MessageCreator.createMessage("inscrt.labelTotalLabelAndValue"),
			},
		};
		
		private final static int[] viewTypes = {
			1,
			4,
			2,
			3
		};
		
		public int getColumnCount() {
			return 2;
		}
		
		public int getRowCount() {
			return rowData.length;
		}
		
		public Object getValueAt(int row, int column) {
			return rowData[row][column];
		}
		
		public String getColumnName(int column) {
			return columnNames[column];
		}
		
		public int getViewType(int row) {
			return viewTypes[row];
		}
		
		/**
		 * Does a linear search over the four entries. If the loop ends without a match, i equals
		 * n, so -1 is returned.
		 */
		public int getRowForViewType(int viewType) {
			int i, n = viewTypes.length;
			for (i = 0; i < n; ++i)
				if (viewTypes[i] == viewType)
					break;
			return (i == n ? -1 : i);
		}
	}
	
	/**
	 * Forces black text on white in every cell, so selected rows are drawn without highlight. The
	 * value column is right-aligned. A null value in that column is shown as an empty grey cell,
	 * as in sample set 1, where the parent row has no amount.
	 */
	private static class ValueTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setForeground(Color.black);
			
			if (column == 1) {
				if (value == null) {
					setBackground(Color.lightGray);
					setText("");
				} else {
					setBackground(Color.white);
					setText(value.toString());
					setHorizontalAlignment(RIGHT);
				}
			} else {
				// The label column is always set to LEFT, because the same renderer component is
				// reused for the value column, which sets RIGHT.
				setBackground(Color.white);
				setText(value.toString());
				setHorizontalAlignment(LEFT);
			}
			return this;
		}
	}
	
	/**
	 * Holds one fixed sample table per view-type row and exposes whichever set curValues points
	 * to. Children are indented with two leading spaces.
	 */
	private static class PreviewTableModel extends AbstractTableModel {
	
		private final static String[] columnNames = {
			MessageCreator.createMessage("inscrt.labelItem"),
			MessageCreator.createMessage("inscrt.labelValue")
		};
		
		/**
		 * Sample sets differ in length. For example, set 1 has four rows (Assets with no value,
		 * two children, then the indented total 300), while the others have three rows. The total
		 * in each set, 300, equals the sum of the children, 200 and 100.
		 */
		private final static String[][][] rowData = {
			{
				{
					MessageCreator.createMessage("inscrt.labelAssets"),
					"300"
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelCurrentAssets"),
					"200"
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelNonCurrentAssets"),
					"100"
				}
			},
			{
				{
					MessageCreator.createMessage("inscrt.labelAssets"),
					null
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelCurrentAssets"),
					"200"
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelNonCurrentAssets"),
					"100"
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelTotalAssets"),
					"300"
				}
			},
			{
				{
					MessageCreator.createMessage("inscrt.labelTotalAssets"),
					"300"
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelCurrentAssets"),
					"200"
				},
				{
					"  " + MessageCreator.createMessage("inscrt.labelNonCurrentAssets"),
					"100"
				}
			},
			{
				{
					MessageCreator.createMessage("inscrt.labelCurrentAssets"),
					"200"
				},
				{
					MessageCreator.createMessage("inscrt.labelNonCurrentAssets"),
					"100"
				},
				{
					MessageCreator.createMessage("inscrt.labelTotalAssets"),
					"300"
				}
			},
		};
		
		private String[][] curValues;
		
		private PreviewTableModel() {
			curValues = rowData[0];
		}
		
		public String getColumnName(int column) {
			return columnNames[column];
		}
		
		public int getColumnCount() {
			return 2;
		}
			
		public int getRowCount() {
			return curValues.length;
		}
		
		public Object getValueAt(int row, int column) {
			return curValues[row][column];
		}
		
		/**
		 * The index must be 0 to 3. A structure change is fired so the table rereads the row
		 * count, which differs between sample sets (3 or 4).
		 */
		public void setRow(int row) {
			curValues = rowData[row];
			fireTableStructureChanged();
		}
		
		/**
		 * Reports String for every column, so the table picks the String renderer registered in
		 * the panel constructor. It shares the same cached stringClass.
		 */
		public Class getColumnClass(int column) {
			return (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
		}
	}
}
