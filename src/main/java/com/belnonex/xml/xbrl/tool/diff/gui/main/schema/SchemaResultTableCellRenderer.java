/*
 * Draws every cell of the schema diff table through one reused label component. A Short value
 * becomes a diff-type icon with no text. An ElementDecl gets an item, tuple or other icon, plus
 * text and a background colour from the FROM view in column 1 or from the TO view elsewhere.
 * Selection colours override that background.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SchemaResultTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Static, so the icons and views of the most recently constructed renderer are used by every
	 * instance.
	 */
	private static ImageIcon fromOnlyIcon;
	private static ImageIcon toOnlyIcon;
	private static ImageIcon mismatchIcon;
	private static ImageIcon matchIcon;
	private static EditorView fev;
	private static EditorView tev;
	
	public SchemaResultTableCellRenderer(EditorView fev, EditorView tev){
		SchemaResultTableCellRenderer.fev = fev;
		SchemaResultTableCellRenderer.tev = tev;
		fromOnlyIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/tool/diff/gui/images/diff_plus.png"));
		toOnlyIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/tool/diff/gui/images/diff_minus.png"));
		mismatchIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/tool/diff/gui/images/diff_mod.png"));
		matchIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/tool/diff/gui/images/diff_equal.png"));
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Default background; only element cells replace it with a schema colour.
		Color bgcol = table.getBackground();
		if(value instanceof Short){
			// diff type: 2 = from only, 3 = to only, 4 = mismatch, otherwise match
			switch(((Short)value).shortValue()){
				case 2:
					this.setIcon(fromOnlyIcon);
					break;
				case 3:
					this.setIcon(toOnlyIcon);
					break;
				case 4:
					this.setIcon(mismatchIcon);
					break;
				default:
					this.setIcon(matchIcon);
					break;
			}
			this.setText("");
		}
		else if(value instanceof ElementDecl){
			ElementDecl elm = (ElementDecl)value;
			if( elm.isItemDecl() ){
				setIcon(Icons.ITEM_ICON);
			}
			else if( elm.isTupleDecl() ){
				setIcon(Icons.TUPLE_ICON);
			}
			else{
				setIcon(Icons.OTHER_ICON);
			}

			// Column 1 holds the FROM element; any other column reaching this branch is treated as
			// TO.
			if( column == 1 )
			{	setText(fev.getLabelString((ElementDecl)value));
				bgcol = fev.getColor(((ElementDecl)value).getOwnerXMLSchema());
			}
			else
			{	setText(tev.getLabelString((ElementDecl)value));
				bgcol = tev.getColor(((ElementDecl)value).getOwnerXMLSchema());
			}
		}
		else{
			// Null or other values clear both icon and text, because the component is reused and
			// would otherwise keep the previous cell's content.
			setText("");
			setIcon(null);
		}

		if( isSelected ){
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else{
			setForeground(table.getForeground());
			setBackground(bgcol);
		}

		return this;
	}
}
