/*
 * Picks the icon and tooltip for each row of the validation error tree. Exception leaves get an
 * icon by their numeric type and show their detail as the tooltip. Every other row is sorted by
 * the start of its label text into root, errors branch, warnings branch or code group. The four
 * icons are loaded once, from classpath resources, each time a renderer is created.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * the cell renderer class for JTreeUSGAAPTableStructureValidationErrors
 */
public class JTreeUSGAAPTableStructureValidationErrorsCellRenderer
    extends DefaultTreeCellRenderer {

	
  private final ImageIcon errorIcon 
 = new ImageIcon(
                this.getClass().getResource(
                "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST.png"));

  
  private final ImageIcon warningIcon
      = new ImageIcon(
              this.getClass().getResource(
              "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD.png"));

  
  /**
   * Used for the per-code group rows, whose labels begin with "code:" and so match none of the
   * three prefixes.
   */
  private final ImageIcon errorSecIcon 
= new ImageIcon(
               this.getClass().getResource(
               "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST_SECTION_NUM.png"));
  
  private final ImageIcon usgaapRuleIcon
  = new ImageIcon(
          this.getClass().getResource(          
          "/com/belnonex/xml/xbrl/validation/custom/usgaap/taxonomy/architecure/images/USGAAP.png"));


  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
      // The superclass sets the text from value.toString(), the selection colours and a default
      // icon; the code below then replaces the icon and tooltip.
      super.getTreeCellRendererComponent(tree, value, sel,
                                                  expanded, leaf, row,
                                                  hasFocus);

      // A null background for unselected rows lets them show whatever lies behind this component
      // instead of the renderer's own colour.
      this.setBackgroundNonSelectionColor(null);

      if (value instanceof USGAAPTableStructureValidationExceptionNode) {
          USGAAPTableStructureValidationExceptionNode node =
                 (USGAAPTableStructureValidationExceptionNode)value;                
          // 1 = error, 2 = warning
          switch (node.getType()) {
            // A type other than these two keeps the default icon set by the superclass call.
            case 1:
              this.setIcon(errorIcon);
              break;
            case 2:
              this.setIcon(warningIcon);
              break;
          }
          
          this.setToolTipText(node.toString());
      } else {
    	  // Labels such as "Errors: Count=3" still start with their branch constant, so the prefix
    	  // tests below match both the fixed and the counted labels.
    	  String txt = value.toString();
        
    	  if (txt.startsWith(JTreeUSGAAPTableStructureValidationErrors.ROOT)) {
        	  this.setIcon(usgaapRuleIcon);
          } else if (txt.startsWith(JTreeUSGAAPTableStructureValidationErrors.ERROR_ROOT)) {
              this.setIcon(errorIcon);          
          } else if (txt.startsWith(JTreeUSGAAPTableStructureValidationErrors.WARNING_ROOT)) {
              this.setIcon(warningIcon);
          } else {
        	  this.setIcon(errorSecIcon);
          }
      // One renderer component draws every row, so the tooltip must be cleared here or a leaf's
      // tooltip would carry over to the next non-leaf row.
      this.setToolTipText(null);
      }

      // The same component is returned for every row and reset on each call.
      return this;

  }
  
  
}
