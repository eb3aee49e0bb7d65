/*
 * Supplies one table column that shows, for each dimensional row value, the member that row
 * carries for a single dimension category, and lets the user change it through a combo-box editor.
 * Members are looked up by category id on DimensionalInstanceSheetValue; any other value type
 * yields null and renders blank. The header string converter turns a member into display text,
 * tooltip comment and colors. The inner renderer records the JTable it paints into, and setValue
 * uses that recorded table to schedule a refresh. Row heights come from laying the text out in an
 * off-screen text area.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineInstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * This class represents a dimension category table column.
 * </p>
 * It shows a string representation of the member of the current instance table row which 
 * belongs to the dimension category. 
 * It also provides a cell editor which allows the user to change the member of the dimension category
 * for the current row.
 * The editable table column uses a simple combo box as its editor.
 */
public class DimensionComponentInstanceElementColumn implements MultiLineInstanceElementColumn {
	
	/**
	 * Constructor
	 */
	public DimensionComponentInstanceElementColumn(DimensionComponentCategory category, HeaderStringConverter headerStringConverter) {
		this.category = category;
		this.headerStringConverter = headerStringConverter;
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getEditor()
	 */
	public TableCellEditor getEditor() {
		// Created on the first call and reused for every cell of this column. The editor keeps a
		// reference back to this column so it can fill its combo box from the category.
		if (editor == null) {
			// Use default editor
			editor = new DimensionComponentCellEditor(this);
		}
		
		return editor;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getName()
	 */
	public String getName() {
		return category.getName();
	}
	
	public DimensionComponentCategory getCategory() {
		return category;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getPreferredWidth()
	 */
	public int getPreferredWidth() {
		// Starting width in pixels. isFixedWidth() reports false for this column.
		return 100;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getRenderer()
	 */
	public TableCellRenderer getRenderer() {
		// One renderer instance serves every cell, so its text area and cached default height are
		// shared across all calls.
		return renderer;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getStringValue(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	public String getStringValue(ValueHandlerManager dummy, InstanceSheetValue value) {
		// For an abstract element, an empty string is returned.
		if (value.getElementDecl().isAbstract()) {
			return "";
		}
		// Non-dimensional values and rows with no member for this category both give an empty
		// string rather than null.
		DimensionComponent dc = getDimensionComponent(value);
		if (dc == null) {
			return "";
		}
		return headerStringConverter.getString(dc);
	}

	
	/**
	 * Get the DimensionComponent object for this value.
	 * It returns null if the value is not a dimensional table value.
	 */
	public DimensionComponent getDimensionComponent(InstanceSheetValue value) {
		DimensionComponent dc = null;
		if (value instanceof DimensionalInstanceSheetValue) {
			DimensionalInstanceSheetValue divalue = (DimensionalInstanceSheetValue) value;
			// Members are keyed by category id, so columns for different categories read different
			// entries of the same row value.
			dc = divalue.getDimensionComponent(category.getId());
		}
		return dc;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getTransferValue(com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	public Object getTransferValue(InstanceSheetValue value) {
		// The transferred value is the member object itself, which may be null.
		return getDimensionComponent(value);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#isAcceptableValue(java.lang.Object)
	 */
	public boolean isAcceptableValue(Object obj) {
		// Returns false for every object, whatever its type.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#isCellEditable(com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue value) {
		// Only empty, non-abstract item rows can be edited. setValue rechecks this same condition,
		// so it leaves a row unchanged once it is no longer empty.
		return value.isEmpty()
			&& !value.getElementDecl().isAbstract()
			&& value.getElementDecl().isItemDecl();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#isFixedWidth()
	 */
	public boolean isFixedWidth() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#removeValue(com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	public Command removeValue(InstanceTableModel model, InstanceSheetValue value) {
		// Returns no command, and nothing is removed through this column.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public void setEditorView(EditorView view) {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#setObjectMarkManager(com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager)
	 */
	public void setObjectMarkManager(ObjectMarkManager objectMarkManager) {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#setValue(com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue, java.lang.Object)
	 */
	public Command setValue(InstanceTableModel model, InstanceSheetValue value, Object valueObj) {
		// A null or non-member selection from the editor fails the instanceof test and is ignored.
		if (isCellEditable(model, value) && valueObj instanceof DimensionComponent) {
			DimensionComponent dc = (DimensionComponent)valueObj;
			if (value instanceof DimensionalInstanceSheetValue) {
				DimensionalInstanceSheetValue divalue = (DimensionalInstanceSheetValue) value;
				// The row value is changed in place, and the method returns null rather than a
				// Command.
				divalue.setDimensionComponent(category.getId(), dc);
				// The table is only set once the renderer has painted a cell, so no refresh is
				// scheduled before the first paint.
				if(table!=null) {
					Runnable r = new Runnable() {
						public void run() {
							table.revalidate();
							table.repaint();
						}
					};
					// Queued on the event dispatch thread, so the refresh runs after the current
					// event handling returns.
					javax.swing.SwingUtilities.invokeLater(r);
				}
			}
		}
		return null;
	}
	/**
	 * Get preferred height of row which has this column.
	 */
	public int getPreferredRowHeight(InstanceSheetValue value, int preferredColumnWidth) {
		// Abstract or non-item rows are measured as an empty string, which is one line in the text
		// area.
		String displayString = "";
		if (!value.getElementDecl().isAbstract() && value.getElementDecl().isItemDecl()) {
			displayString = getStringValue(null, value);
			if (displayString == null) {
				displayString = "";
			}
			// HTML text is reduced to its plain text, so markup tags do not add to the measured
			// length.
			if (displayString.startsWith("<html")) {
				displayString = DefaultRichText.parseHTML(displayString).toString();
			}

		}			
		return renderer.getPreferredRowHeight(displayString, preferredColumnWidth);
	}
	public boolean isDisplayPartOfLongText() {
		// Delegates to the renderer, which owns the flag used when measuring row height.
		return renderer.isDisplayPartOfLongText();
	}
	public void setDisplayPartOfLongText(boolean displayPartOfLongText) {
		renderer.setDisplayPartOfLongText(displayPartOfLongText);
	}

	public Color getForegroundColor(InstanceSheetValue dimensionalInstanceSheetValue) {
		// Without a converter or an object mark manager, the color falls back to black without
		// asking the converter. Depth 0 is passed for the member.
		if(this.headerStringConverter!=null){
			if(this.headerStringConverter.getObjectMarkManager()!=null){
				DimensionComponent dcc = getDimensionComponent(dimensionalInstanceSheetValue);
				if(dcc==null){
					return Color.BLACK;
				}
				return this.headerStringConverter.getHeaderForegroundColor(dcc, 0);				
			}
		}
		return Color.BLACK;
	}

	public Color getBackgroundColor(InstanceSheetValue dimensionalInstanceSheetValue) {
		if(this.headerStringConverter!=null){
			if(this.headerStringConverter.getObjectMarkManager()!=null){
				DimensionComponent dcc = getDimensionComponent(dimensionalInstanceSheetValue);
				if(dcc==null){
					return Color.WHITE;
				}
				// Abstract rows get the empty-cell background even when they carry a member.
				if (dimensionalInstanceSheetValue.getElementDecl() != null && dimensionalInstanceSheetValue.getElementDecl().isAbstract()) {
					return InstanceCreatorConstants.BGCOLOR_EMPTY;
				}
				return this.headerStringConverter.getHeaderBackgroundColor(dcc, 0);				
			}
		}
		return Color.WHITE;
	}
	public HeaderStringConverter getHeaderStringConverter() {
		return this.headerStringConverter;
	}
	
	/** The dimension category object */
	private DimensionComponentCategory category;
	
	/** Header string converter */
	private HeaderStringConverter headerStringConverter;
	
	/**
	 * Owns the shared measuring text area and the truncation flag.
	 */
	private MyTableCellRenderer2 renderer = new MyTableCellRenderer2();

	/**
	 * Null until getEditor() is first called.
	 */
	private DimensionComponentCellEditor editor;

	/** Set the JTable object that includs this column */
	private JTable table;
	
	/**
	 * Renderer class
	 */
	private class MyTableCellRenderer2 extends DefaultTableCellRenderer {
		public MyTableCellRenderer2() {
			super();
			// If the superclass is changed, please change the codes following becuause
			// they assume that the superclass is DefaultTableCellRenderer.
			textArea.setFont(getFont());
			// Wrapping at a fixed width makes long text grow downward, and the row height is
			// measured from that growth.
			textArea.setLineWrap(true);
			
			// Top alignment keeps the first line in view when a row is taller than one line.
			setVerticalAlignment(SwingConstants.TOP);
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table1, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			JLabel component = (JLabel) super.getTableCellRendererComponent(table1, value, isSelected,
					hasFocus, row, column);
			// Every paint records the table on the column, so that setValue can later refresh it.
			setTable(DimensionComponentInstanceElementColumn.this, table1);
			
			// The same label is reused for every cell, so text and tooltip are cleared first.
			// Otherwise a previous cell's text would remain in cells that set none.
			component.setText("");
			component.setToolTipText(null);
			
			if (!isSelected) {
				component.setForeground(Color.black);
				component.setBackground(Color.white);
			}
			else {
				component.setBackground(table1.getSelectionBackground());
				component.setForeground(table1.getSelectionForeground());
			}
			// Only dimensional values get text. Any other value leaves the cell blank in the plain
			// or selection colors.
			if (value instanceof DimensionalInstanceSheetValue) {
				DimensionalInstanceSheetValue v = (DimensionalInstanceSheetValue) value;
				DimensionComponent dc = null;
				ElementDecl d = v.getElementDecl();
				if (!d.isAbstract() && d.isItemDecl()) {
					dc = getDimensionComponent(v);
					if (dc != null) {
						// Generate display text and tool tip text
						String theString = getConverter(DimensionComponentInstanceElementColumn.this).getString(dc);
						if (theString == null) {
							theString = "";
						}
						String renderedString;
						// Text already starting with <html is shown as is and converted to plain
						// text for measuring. Any other text is wrapped in <html> tags so the
						// label renders it as HTML.
						if (theString.startsWith("<html")) {
							renderedString = theString;
							theString = DefaultRichText.parseHTML(theString).toString();
						}
						else {
							renderedString = "<html>" + theString + "</html>";
						}
						String toolTipText = getConverter(DimensionComponentInstanceElementColumn.this).getComment(dc);
						// A plain-text comment containing line breaks is rewritten as HTML with
						// <br> between lines. For example, "a\nb" becomes
						// <html><body>a<br>b</body></html>. StringTokenizer skips empty tokens, so
						// "a\n\nb" gives the same result.
						if (toolTipText != null && toolTipText.indexOf('\n') != -1 
								&& !toolTipText.toLowerCase().startsWith("<html>")) {
							
							StringBuffer buf = new StringBuffer("<html><body>");
							StringTokenizer st = new StringTokenizer(toolTipText, "\n");
							while (st.hasMoreTokens()) {
								buf.append(st.nextToken());
								if (st.hasMoreTokens()) {
									buf.append("<br>");
								}
							}
							buf.append("</body></html>");
							toolTipText = buf.toString();
						}
						component.setToolTipText(toolTipText);
						
						// If the column index is not below the table's column count, the width
						// stays 0.
						int columnWidth = 0;
						// Calculate component height
						if (column < table1.getColumnCount()) {
							columnWidth = table1.getColumnModel().getColumn(column).getWidth();
						}
						getPreferredRowHeight(textArea, theString, columnWidth);
						
						component.setText(renderedString);
						
						// Unselected cells take their member colors from the converter at depth 0.
						// Selected cells keep the selection colors set above.
						if (!isSelected) {
							component.setForeground(DimensionComponentInstanceElementColumn.this.getConverter(DimensionComponentInstanceElementColumn.this).
										   			getHeaderForegroundColor(dc, 0));
							component.setBackground(DimensionComponentInstanceElementColumn.this.getConverter(DimensionComponentInstanceElementColumn.this).
										   			getHeaderBackgroundColor(dc, 0));
						}
					}
				}
				else {
					// Abstract or non-item rows show the empty-cell background unless they are
					// selected.
					if (!isSelected) {
						component.setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
					}
				}
			}

			// The renderer itself is the label that was configured above.
			return this;
		}
		public int getPreferredRowHeight(String theString, int preferredColumnWidth) {
			return this.getPreferredRowHeight(textArea, theString, preferredColumnWidth);
		}
		/**
		 * Lays the text out at the column width, then asks where the position just after the last
		 * character sits. The bottom of that rectangle is the height the text needs. If the
		 * position maps to null or throws, the default label height is used instead.
		 */
		public int getPreferredRowHeight(JTextComponent textArea, String theString, int preferredColumnWidth) {
			int defaultRowHeight = getDefaultHeight();
			// Size of the text widget
			// Set width
			textArea.setSize(preferredColumnWidth, 1000);
			if(theString==null){
				theString = "";
			}
			// In part-display mode, text is first cut to 1000 characters, then cut again at the
			// offset viewToModel finds at y = 3 × default height, with " ..." appended. With a
			// default height of 17, for example, the probe point is y = 51.
			if(displayPartOfLongText){
				int maxChars = 1000;
				if(theString.length() >maxChars){
					theString=theString.substring(0,maxChars);
				}
				textArea.setText(theString);
				int offset = textArea.viewToModel(new Point(0,defaultRowHeight*3));
				// Text that ends at or one character before the probe offset is left whole.
				if(offset != -1 && offset < theString.length()-1){
					theString = theString.substring(0,offset)+" ...";
					textArea.setText(theString);					
				}				
			}else{
				// Otherwise, text longer than 1000 characters becomes its first 997 characters
				// plus "...", which is exactly 1000 characters.
				if(theString!=null && theString.length() > 1000){
					theString = theString.substring(0,997)+"...";
				}
				textArea.setText(theString);
			}
			int offset = theString.length();
			if (offset >= 0) {
				try {
					// r.y + r.height is the bottom of the line that holds the end of the text. For
					// a three-line text, this is the bottom of the third line.
					Rectangle r = textArea.modelToView(offset);
					if (r == null) {
						return defaultRowHeight;
					}
					else {
						return r.y + r.height;
					}
				}
				catch (BadLocationException e) {
				}
			}
			return defaultRowHeight;
		}
		
		/**
		 * Returns the height in pixels of the table cell element. 
		 */
		private int getDefaultHeight() {
			// Computed once from the look-and-feel label font and then cached; -1 means not yet
			// computed. The result is the font height plus 2, or 15 when no label font is defined.
			if (defaultHeight < 0) {
				UIDefaults defaults = UIManager.getDefaults();
				java.awt.Font font = defaults.getFont("Label.font");
				
				if (font != null) {
					defaultHeight = getFontMetrics(font).getHeight() + 2;
				} 
				else {
					defaultHeight = 15;
				}
			}
			return defaultHeight;
		}

		public boolean isDisplayPartOfLongText() {
			return displayPartOfLongText;
		}

		public void setDisplayPartOfLongText(boolean displayPartOfLongText) {
			this.displayPartOfLongText = displayPartOfLongText;
		}
		/**
		 * When false, the full text is measured, up to the 1000-character cap.
		 */
		boolean displayPartOfLongText = false;
		/** Default row height */
		private int defaultHeight = -1;
		
		/** Editor pane used to calculate component height */ 
		private JTextArea textArea = new LongTextSafeTextArea();
	}
	/**
	 * Static helpers used by the inner renderer to set the table field and read the converter of
	 * the enclosing column.
	 */
	static private JTable setTable(DimensionComponentInstanceElementColumn column,JTable table){
		column.table = table;
		return column.table;
	}
	static private HeaderStringConverter getConverter(DimensionComponentInstanceElementColumn column){
		return column.headerStringConverter;
	}

}
