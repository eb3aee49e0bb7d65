package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
* Selector list that lays out its selectors with a FlowLayout.
*/
public class FlowLayoutDimensionComponentCategorySelectorList 
extends DimensionComponentCategorySelectorListImpl {
	/**
	 * Selector list whose selectors flow left to right in one panel.
	 */
	JPanel panel;
	JLabel label;
	
	boolean selectorResizable = false;
	
	/**
	* Constructs the object.
	* @param hgap horizontal gap used by the internal FlowLayout
	* @param vgap vertical gap used by the internal FlowLayout
	*/
	public FlowLayoutDimensionComponentCategorySelectorList(int hgap, int vgap, 
			DimensionComponentCategorySelectorFactory selectorFactory, 
			DimensionComponentCategoryPropertyManager propertyManager, 
			String cubeLabel) {
		super(selectorFactory, propertyManager);
		getPanel().setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		
		label = new JLabel("");
		// 1 x 20 placeholder that keeps an empty panel at a usable height and gives drops a target
		// when no selectors are shown.
		label.setPreferredSize(new Dimension(1, 20));
		getPanel().add(label);
		
		// Drag and Drop
		new DropTarget(label, dropTargetListener);
		
	}

	/**
	* Returns the panel holding the selectors, creating it on first use.
	*/
	protected JPanel getPanel() {
		// Created on first call. The field has no initializer, so a panel created before this
		// constructor's body runs is kept.
		if(panel == null) {
			panel = new JPanel();
		}

		return panel;
	}

	/**
	* Causes the selectors added to this panel to be laid out.
	*/
	public void layoutChildren() {
		panel.validate();

		panel.revalidate();
		panel.repaint();
	}

	/**
	 * @return Returns the selectorResizable.
	 */
	public boolean isSelectorResizable() {
		return selectorResizable;
	}

	/**
	 * @param selectorResizable The selectorResizable to set.
	 */
	public void setSelectorResizable(boolean selectorResizable) {
		this.selectorResizable = selectorResizable;
	}

	/**
	 * Override
	 */
	protected void categoryChanged() {
		super.categoryChanged();

		// With no categories left, the placeholder is put back so the panel keeps its height and
		// drop target.
		if(getCategoryCount() == 0){
			getPanel().add(label);
		}
	}

	/**
	 * Override
	 */
	protected void addSelectorToPanel(JPanel panel, 
			DimensionComponentCategorySelector selector, int index) {
		super.addSelectorToPanel(panel, selector, index);
		
		// A 3 px handle, as tall as the selector, follows it and carries the selector's index.
		if(selectorResizable){
			// Add a resize component
			SelectorResizeComponent resizeComponent = new SelectorResizeComponent(index);
			
			if ( selector.getPreferredSize() != null ){
				resizeComponent.setPreferredSize(new Dimension(3, selector.getPreferredSize().height));
			}

			panel.add(resizeComponent);
		}
	}

	private class SelectorResizeComponent extends JLabel implements MouseInputListener {
		
		private int index; // Index of the target dimension component category
		/**
		 * -1 means no drag is under way.
		 */
		private int dragStartX = -1;
		
		public SelectorResizeComponent(int index){
			this.index = index;
			this.setBorder(BorderFactory.createRaisedBevelBorder());
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
		}

		public void mouseClicked(MouseEvent e){
			// Nothing to do.
		}
		
		public void mouseEntered(MouseEvent e){
			setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		}
		
		public void mouseExited(MouseEvent e){
			setCursor(Cursor.getDefaultCursor());
		}
		
		public void mousePressed(MouseEvent e){
			dragStartX = e.getX();
		}
		
		public void mouseReleased(MouseEvent e){
			if(dragStartX < 0) return;
			// Offsets are in the handle's own coordinates, measured from the press position.
			resizeSelector(e.getX() - dragStartX);
			dragStartX = -1;
		}

		public void mouseDragged(MouseEvent e){
			resizeSelector(e.getX() - dragStartX);
		}

		/**
		 * Only page selectors are resized, for example width 120 dragged +15 becomes 135. The
		 * whole frame is revalidated so the flow layout reflows.
		 */
		private void resizeSelector(int offsetX){
			DimensionComponentCategory target = getCategory(index);
			DimensionComponentCategorySelector selector = getSelector(target);
			
			if ( selector instanceof PageDimensionComponentCategorySelector ){
				PageDimensionComponentCategorySelector select = (PageDimensionComponentCategorySelector)selector;
				select.setComboBoxWidth(select.getComboBoxWidth() + offsetX);
				
		    	// Repaint
				invalidate();
		    	SwingUtils.getFrameAncestor(this).invalidate();
		    	SwingUtils.getFrameAncestor(this).validate();
		    	SwingUtils.getFrameAncestor(this).repaint();
			}
		}
		
		public void mouseMoved(MouseEvent e){
			// Nothing to do.
		}
	}
}
