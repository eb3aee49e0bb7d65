/*
 * Implements the layout strategy of a selector list by placing selectors left to right in a
 * FlowLayout panel. init must run before any other method, because it stores the list and the
 * panel. addSelector is expected to be called in index order, since index 0 clears the panel,
 * including the placeholder. clearChildren leaves only a 1x20 placeholder. An optional maximum
 * size limits each selector's preferred width. Optional 3-pixel handles after each selector let a
 * drag change that selector's width.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public class FlowLayoutStrategy
	implements DimensionComponentCategorySelectorList.LayoutStrategy {

	DimensionComponentCategorySelectorList selectorList;
	JPanel panel;
	int hgap;
	int vgap;
	JLabel placeholderLabel;
	Dimension selectorMaxSize;
	boolean selectorResizable = false;

	public FlowLayoutStrategy(int hgap, int vgap, String settingName) {
		this.hgap = hgap;
		this.vgap = vgap;
		placeholderLabel = new JLabel("");
		placeholderLabel.setPreferredSize(new Dimension(1, 20));
	}

	public void init(
		DimensionComponentCategorySelectorList selectorList, JPanel panel) {
		this.selectorList = selectorList;
		this.panel = panel;
		this.panel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
	}

	/**
	 * Selectors added while selectorResizable is false get no handle. Changing the flag later does
	 * not affect them.
	 */
	public void addSelector(DimensionComponentCategorySelector selector, int index) {
		if (index == 0) {
			panel.removeAll();
		}

		panel.add(selector);
		if (selectorMaxSize != null) {
			selector.setMaximumSize(selectorMaxSize);
			Dimension preferredSize = selector.getPreferredSize();
			// When the width is too large, the whole Dimension is used. Example: max 150x25 and
			// preferred 200x22 give a preferred size of 150x25, so the height also changes.
			if (preferredSize != null
				&& (preferredSize.width > selectorMaxSize.width)) {
				selector.setPreferredSize(selectorMaxSize);
			}
		}
		if (selectorResizable) {
			final SelectorResizeComponent sc = new SelectorResizeComponent(index);
			if (selector.getPreferredSize() != null) {
				sc.setPreferredSize(new Dimension(3, selector.getPreferredSize().height));
			}
			panel.add(sc);
		}
	}

	public void clearChildren() {
		panel.removeAll();
		panel.add(placeholderLabel);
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

	public Dimension getSelectorMaxSize() {
		return selectorMaxSize;
	}

	public void setSelectorMaxSize(Dimension selectorMaxSize) {
		this.selectorMaxSize = selectorMaxSize;
	}

	private class SelectorResizeComponent extends JLabel implements MouseInputListener {

		/**
		 * index is the category position, looked up through selectorList on each resize.
		 */
		private int index;

		private int dragStartX = -1;
		private final FlowLayoutStrategy strategy = FlowLayoutStrategy.this;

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
		 * Stores the press x within the handle. The value is -1 when no press is active.
		 */
		public void mousePressed(MouseEvent e) {
			this.dragStartX = e.getX();
		}

		public void mouseReleased(MouseEvent e) {
			if (dragStartX < 0) {
				return;
			}
			// The release reapplies the offset from the press point, as each drag event does.
			resize(e.getX() - dragStartX);
			dragStartX = -1;
		}

		public void mouseDragged(MouseEvent e) {
			resize(e.getX() - dragStartX);
		}

		/**
		 * Page selectors change their combo box width. Any other selector gets a preferred width
		 * of its current width plus the offset, with the current height, and a minimum of 60.
		 * Example: width 80 and offset -30 give 50, which is raised to 60. Afterwards the parent
		 * is invalidated and revalidated so that the FlowLayout reflows.
		 */
		private void resize(final int offset) {
			final DimensionComponentCategory dcc = strategy.selectorList.getCategory(index);
			final DimensionComponentCategorySelector selector = strategy.selectorList.getSelector(dcc);

			if (selector instanceof PageDimensionComponentCategorySelector) {
				PageDimensionComponentCategorySelector pdccs = (PageDimensionComponentCategorySelector)selector;
				pdccs.setComboBoxWidth(pdccs.getComboBoxWidth() + offset);

				this.invalidate();
				selector.getParent().invalidate();
				selector.getParent().validate();
				selector.getParent().repaint();
			} else {
				int width = selector.getWidth() + offset;
				if (width < 60) {
					width = 60;
				}
				selector.setPreferredSize(new Dimension(width, selector.getHeight()));

				this.invalidate();
				selector.getParent().invalidate();
				selector.getParent().validate();
				selector.getParent().repaint();
			}
		}

		public void mouseMoved(MouseEvent e) {
		}
	}

}
