/*
 * Chooses the icon and tooltip for each row of the FRTA error tree. Exception leaves get a MUST,
 * SHOULD or MAY icon from their numeric type and show their description as a tooltip. All other
 * nodes are recognised only by the prefix of their label text, and section nodes take their icon
 * from their parent category's label. Because DefaultTreeCellRenderer returns the same component
 * for every row, each branch sets both icon and tooltip explicitly so nothing carries over from
 * the previous row.
 */
package com.belnonex.xml.xbrl.plugin.frta.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * JTree Cell Renderer for JTreeFRTAErrors
 *
 *
 */
public class JTreeFRTAErrorsCellRenderer extends DefaultTreeCellRenderer{
	/**
	 * Icons are loaded from the classpath once per renderer instance and shared by all rows.
	 */
	private final ImageIcon mustIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST.png"));
	private final ImageIcon shouldIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD.png"));
	private final ImageIcon mayIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY.png"));
	private final ImageIcon mustSecIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MUST_SECTION_NUM.png"));
	private final ImageIcon shouldSecIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_SHOULD_SECTION_NUM.png"));
	private final ImageIcon maySecIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA_MAY_SECTION_NUM.png"));
	private final ImageIcon frtaIcon = new ImageIcon(this.getClass().getResource("/com/belnonex/xml/xbrl/apps/validator/images/FRTA.png"));	
	
	/**
	 * Constructor
	 */
	public JTreeFRTAErrorsCellRenderer(){
		super();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {
		// The superclass sets the text, colours and a default icon first; the code below then
		// replaces the icon.
		super.getTreeCellRendererComponent(
		  tree,
		  value,
		  selected,
		  expanded,
		  leaf,
		  row,
		  hasFocus);
		this.setBackgroundNonSelectionColor(null);
		
		// Checked before the prefix tests, so an exception description that starts with a category
		// name is never taken for a category node.
		if (value instanceof FRTAExceptionNode){
			FRTAExceptionNode expnode = (FRTAExceptionNode)value;
			// Type 1 maps to MUST and 2 to SHOULD; any other value, such as 3 or 0, gets the MAY
			// icon.
			switch (expnode.getType()){
			case 1: // MUST
				this.setIcon(mustIcon);
				break;
			case 2: // SHOULD
				this.setIcon(shouldIcon);
				break;
			default:
				this.setIcon(mayIcon);
				break;
			}
			this.setToolTipText(expnode.toString());
		} else {
			String text = value.toString();
			// No name constant begins with another, so the order of these tests does not matter.
			// Category labels carry a count or skipped suffix, which is why startsWith is used
			// rather than equality.
			if (text.startsWith(JTreeFRTAErrors.ROOT)){
				this.setIcon(frtaIcon);
			} else if (text.startsWith(JTreeFRTAErrors.MUST_ROOT)){
				this.setIcon(mustIcon);
			} else if (text.startsWith(JTreeFRTAErrors.SHOULD_ROOT)){
				this.setIcon(shouldIcon);
			} else if (text.startsWith(JTreeFRTAErrors.MAY_ROOT)){
				this.setIcon(mayIcon);
			} else if (text.startsWith(JTreeFRTAErrors.SEC_ROOT)){
				// A section label does not name its category, so the parent node on the row's path
				// is checked. If the row has no path, no icon is set.
				TreePath tp = tree.getPathForRow(row);
				if (tp != null){
					Object parent = tp.getParentPath().getLastPathComponent();
					String pText = parent.toString();
					if (pText.startsWith(JTreeFRTAErrors.MUST_ROOT)){
						this.setIcon(mustSecIcon);
					} else if (pText.startsWith(JTreeFRTAErrors.SHOULD_ROOT)){
						this.setIcon(shouldSecIcon);
					} else if (pText.startsWith(JTreeFRTAErrors.MAY_ROOT)){
						this.setIcon(maySecIcon);
					} else {
						// unknown type
						this.setIcon(mustSecIcon);
					}
				} else {
					// no path for row
					this.setIcon(null);
				}
			} else {
				// unknown node
				this.setIcon(null);
			}
			// Cleared for every non-exception row, since the shared component would otherwise keep
			// the tooltip of the last exception row drawn.
			this.setToolTipText(null);
		}
		return this;
	}

}
