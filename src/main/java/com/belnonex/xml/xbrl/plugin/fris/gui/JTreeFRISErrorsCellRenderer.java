/*
 * Chooses the icon and tooltip for each row of the FRIS error tree. Error leaves are
 * FRISExceptionNode objects and get an icon from their numeric type. Every other node is
 * identified by the prefix of its label, matched against the JTreeFRISErrors constants, and a
 * section node takes its icon from the label of its parent group.
 */
package com.belnonex.xml.xbrl.plugin.fris.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class JTreeFRISErrorsCellRenderer extends DefaultTreeCellRenderer {

  // set icons
  private final ImageIcon mustIcon      = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST.png" ) );
  private final ImageIcon shouldIcon    = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD.png" ) );
  private final ImageIcon mayIcon       = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY.png" ) );
  private final ImageIcon mustSecIcon   = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST_SECTION_NUM.png" ) );
  private final ImageIcon shouldSecIcon = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD_SECTION_NUM.png" ) );
  private final ImageIcon maySecIcon    = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY_SECTION_NUM.png" ) );
  private final ImageIcon frisIcon      = new ImageIcon( getClass().getResource( "/com/belnonex/xml/xbrl/apps/validator/images/FRIS.png" ) );

  public JTreeFRISErrorsCellRenderer() {
    super();
  }

  public Component getTreeCellRendererComponent( JTree tree,
                                                 Object value,
                                                 boolean sel,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row,
                                                 boolean hasFocus ) {

    // The superclass sets the text, colours and a default icon for the row; the code below then
    // overrides the icon.
    super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
    this.setBackgroundNonSelectionColor( null ); // default JTree background color

    if ( value instanceof FRISExceptionNode ) {
      // Jtree leaf node
      FRISExceptionNode expNode = (FRISExceptionNode) value;
      // Type 1 maps to MUST and 2 to SHOULD; any other value falls through to the MAY icon.
      switch ( expNode.getType() ) {
        case 1: // MUST
          setIcon( mustIcon );
          break;
        case 2: // SHOULD
          setIcon( shouldIcon );
          break;
        default:
          setIcon( mayIcon );
      }
      // A leaf's tooltip is its string form.
      this.setToolTipText( expNode.toString() );
    } else {
      // Jtree non-leaf node
      String nodeName = value.toString();
      // Prefixes are tested in this order; a section label starts with SEC_ROOT and matches none
      // of the earlier prefixes.
      if ( nodeName.startsWith( JTreeFRISErrors.ROOT ) ) {
        setIcon( frisIcon );
      } else if ( nodeName.startsWith( JTreeFRISErrors.MUST_ROOT ) ) {
        setIcon( mustIcon );
      } else if ( nodeName.startsWith( JTreeFRISErrors.SHOULD_ROOT ) ) {
        setIcon( shouldIcon );
      } else if ( nodeName.startsWith( JTreeFRISErrors.MAY_ROOT ) ) {
        setIcon( mayIcon );
      } else if ( nodeName.startsWith( JTreeFRISErrors.SEC_ROOT ) ) {
        // The row's path leads to the section's parent group. A parent label such as "SHOULD
        // Errors: Count=4" selects shouldSecIcon, and a parent matching none of the groups falls
        // back to the MUST section icon.
        TreePath tpath = tree.getPathForRow( row );
        if ( tpath != null ) {
          String parent = tpath.getParentPath().getLastPathComponent().toString();
          if ( parent.startsWith( JTreeFRISErrors.MUST_ROOT ) ) {
            setIcon( mustSecIcon );
          } else if ( parent.startsWith( JTreeFRISErrors.SHOULD_ROOT ) ) {
            setIcon( shouldSecIcon );
          } else if ( parent.startsWith( JTreeFRISErrors.MAY_ROOT ) ) {
            setIcon( maySecIcon );
          } else {
            setIcon( mustSecIcon );
          }
        } else {
          setIcon( null ); // default icon
        }
      } else {
        // unknown
        setIcon( null ); // default icon
      }
      // One renderer instance paints every row, so a tooltip set for a leaf is cleared here to
      // keep it off group and section rows.
      setToolTipText( null ); // no tool tip
    }

    // Returns itself, as DefaultTreeCellRenderer does, after being set up for this row.
    return this;
  }
}
