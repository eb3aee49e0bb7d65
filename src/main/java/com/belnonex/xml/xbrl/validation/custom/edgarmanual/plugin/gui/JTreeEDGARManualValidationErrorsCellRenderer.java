/*
 * Draws each row of the EDGAR Manual validation results tree, choosing an icon for every row and a
 * tooltip only for exception nodes. Exception nodes get an icon from their numeric type; any other
 * row is matched on the start of its text. Rows starting with "Section: " take their severity from
 * the label of their parent row, using the tree path for the row being drawn. One renderer
 * component is reused for every row, so the icon and tooltip are set on each call to avoid
 * carrying values over from the row drawn before.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
  Değerlendirme sonuçları için hazırlanan ağaç görünümünde kullanılan zengin bileşen. Nesneler ile
  yazı sınıfları için farklı simgeler kullanır ve fare ile üzerlerine gidildiğinde araç ipucu verir.
  
  @see javax.swing.JTree
*/
public class JTreeEDGARManualValidationErrorsCellRenderer extends DefaultTreeCellRenderer
{
 /**
  * Loaded once per renderer from classpath resources; the three SECTION_NUM variants below mark
  * section rows under each severity group.
  */
 private final ImageIcon errorIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST.png"));
 private final ImageIcon warningIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD.png"));
 private final ImageIcon messageIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY.png"));
 private final ImageIcon errorSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST_SECTION_NUM.png"));
 private final ImageIcon warningSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD_SECTION_NUM.png"));
 private final ImageIcon messageSecIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY_SECTION_NUM.png"));
 private final ImageIcon secruleIcon = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/validation/custom/edgarmanual/images/SEC.png"));

 @Override
 public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
 {
  // Sets the text, colours and a default icon; the icon is then replaced below.
  super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
  
  setBackgroundNonSelectionColor(null);
  
  if ( value instanceof EDGARManualValidationExceptionNode )
  {
   EDGARManualValidationExceptionNode en = (EDGARManualValidationExceptionNode)value;
   // Type 1 gives the error icon, type 2 the warning icon, and any other value, such as 0 or 3,
   // the message icon.
   switch ( en.getType() )
   {
	case 1: setIcon(errorIcon); break;
	case 2: setIcon(warningIcon); break;
	default: setIcon(messageIcon); break;
   }
   setToolTipText(en.toString());
  }
  else
  {
   final String str = value.toString();
   if ( str.startsWith("EDGAR Manual Validation Result") ) setIcon(secruleIcon);
   else if ( str.startsWith("Errors") ) setIcon(errorIcon); 
   else if ( str.startsWith("Warnings") ) setIcon(warningIcon);
   else if ( str.startsWith("Messages") ) setIcon(messageIcon);
   else if ( str.startsWith("Section: ") )
   {
	// For example, a "Section: " row whose parent row reads "Warnings (3)" gets the warning
	// section icon. If no path is found for the row, the error section icon is used.
	final TreePath tp = tree.getPathForRow(row);
	if ( tp != null )
	{
	 final TreePath ppt = tp.getParentPath();
	 final String ptpstr = ppt.getLastPathComponent().toString();
	 if ( ptpstr.startsWith("Errors") ) setIcon(errorSecIcon); 
	 else if ( ptpstr.startsWith("Warnings") ) setIcon(warningSecIcon);
	 else if ( ptpstr.startsWith("Messages") ) setIcon(messageSecIcon);
	 else setIcon(errorSecIcon);
	}
	else setIcon(errorSecIcon);
   }
   else setIcon(errorSecIcon);
   // Cleared so that a row which is not an exception node never shows a tooltip left over from an
   // exception row.
   setToolTipText(null);
  }
  
  return this;
 }
}
