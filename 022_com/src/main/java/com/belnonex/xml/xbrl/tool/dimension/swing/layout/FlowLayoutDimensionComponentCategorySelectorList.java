/*
 * Arranges category selectors left to right in a FlowLayout panel with the given gaps. A 1x20
 * placeholder label is kept in the panel as a drop area; the inherited dropTargetListener is
 * attached to it, and it is re-added whenever the category count drops to zero. When
 * selectorResizable is on, each selector is followed by a narrow bevelled handle. Dragging the
 * handle changes the combo box width of a PageDimensionComponentCategorySelector and then
 * re-validates the enclosing window.
 */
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

public class FlowLayoutDimensionComponentCategorySelectorList extends DimensionComponentCategorySelectorListImpl {

	JPanel panel;
	JLabel placeholderLabel;
	boolean selectorResizable = false;

	public FlowLayoutDimensionComponentCategorySelectorList(int hgap, int vgap,
		DimensionComponentCategorySelectorFactory selectorFactory,
		DimensionComponentCategoryPropertyManager repository, String settingName) {
		super(selectorFactory, repository);
		// getPanel creates the panel on first use. layoutChildren reads the field directly, so it
		// relies on this call having happened.
		this.getPanel().setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));

		placeholderLabel = new JLabel("");
		placeholderLabel.setPreferredSize(new Dimension(1, 20));

		this.getPanel().add(placeholderLabel);


		DropTarget dt = new DropTarget(placeholderLabel, dropTargetListener);
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
		}
		return panel;
	}

	public void layoutChildren() {
		panel.validate();
		panel.revalidate();
		panel.repaint();
	}

	public boolean isSelectorResizable() {
		return selectorResizable;
	}

	public void setSelectorResizable(boolean selectorResizable) {
		this.selectorResizable = selectorResizable;
	}

	/**
	 * After the superclass refreshes the panel, an empty category list would leave nothing to drop
	 * onto, so the placeholder is added back.
	 */
	protected void categoryChanged() {
		super.categoryChanged();

		if (this.getCategoryCount() == 0) {
			getPanel().add(placeholderLabel);
		}
	}

	/**
	 * Handles are added only for selectors added while selectorResizable is true. Changing the
	 * flag later does not touch existing selectors.
	 */
	protected void addSelectorToPanel(JPanel panel,
		DimensionComponentCategorySelector selector, int index) {

		super.addSelectorToPanel(panel, selector, index);
		if (selectorResizable) {
			final SelectorResizeComponent sc = new SelectorResizeComponent(index);
			if (selector.getPreferredSize() != null) {
				// The handle is 3 pixels wide and matches the selector's preferred height.
				sc.setPreferredSize(new Dimension(3, selector.getPreferredSize().height));
			}
			panel.add(sc);
		}
	}

	private class SelectorResizeComponent extends JLabel implements MouseInputListener {

		/**
		 * index is the category position captured when the handle was created. resize uses it to
		 * find the selector.
		 */
		private int index;

		private int dragStartX = -1;
		private final FlowLayoutDimensionComponentCategorySelectorList list = FlowLayoutDimensionComponentCategorySelectorList.this;

		public SelectorResizeComponent(int index) {
			this.index = index;

			this.setBorder(BorderFactory.createRaisedBevelBorder());

			this.addMouseListener(this);
			this.addMouseMotionListener(this);
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		}

		public void mouseExited(MouseEvent e) {
			this.setCursor(Cursor.getDefaultCursor());
		}

		/**
		 * Records the press x within the handle. A negative value means no press is active.
		 */
		public void mousePressed(MouseEvent e) {
			this.dragStartX = e.getX();
		}

		public void mouseReleased(MouseEvent e) {
			if (dragStartX < 0) {
				return;
			}
			// Like mouseDragged, applies the offset from the press point. Example: press at x=1
			// and release at x=6 adds 5 to the combo box width.
			resize(e.getX() - dragStartX);
			dragStartX = -1;
		}

		public void mouseDragged(MouseEvent e) {
			resize(e.getX() - dragStartX);
		}

		/**
		 * Only PageDimensionComponentCategorySelector instances are resized; for other selector
		 * types the handle has no effect. The ancestor returned by SwingUtils.getFrameAncestor is
		 * invalidated, validated and repainted so that the new width takes effect.
		 */
		private void resize(final int offset) {
			final DimensionComponentCategory dcc = list.getCategory(index);
			final DimensionComponentCategorySelector selector = list.getSelector(dcc);

			if (selector instanceof PageDimensionComponentCategorySelector) {
				PageDimensionComponentCategorySelector pdccs = (PageDimensionComponentCategorySelector)selector;
				pdccs.setComboBoxWidth(pdccs.getComboBoxWidth() + offset);

				this.invalidate();
				SwingUtils.getFrameAncestor(this).invalidate();
				SwingUtils.getFrameAncestor(this).validate();
				SwingUtils.getFrameAncestor(this).repaint();
			}
		}

		public void mouseMoved(MouseEvent e) {
		}
	}

}
