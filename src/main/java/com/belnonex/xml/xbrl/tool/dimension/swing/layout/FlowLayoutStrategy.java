/*
 * Lays out category selectors left to right in a FlowLayout panel, optionally capping each
 * selector's size and putting a drag handle after each one that changes that selector's width.
 * init must run before the other methods, because they all use the panel it stores. Adding the
 * selector at index 0 empties the panel, so a full rebuild starts there. clearChildren leaves only
 * a placeholder label. Each handle keeps its selector's index and looks the selector up through
 * the selector list when dragged.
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

public  class FlowLayoutStrategy implements DimensionComponentCategorySelectorList.LayoutStrategy {
	private static final int MIN_WIDTH = 60;

	DimensionComponentCategorySelectorList selectorList;
	JPanel panel;
	int hgap;
	int vgap;
	JLabel label;
	Dimension selectorMaxSize;
	boolean selectorResizable = false;

	public FlowLayoutStrategy(int hgap, int vgap, String emptyMessage) {
		this.hgap = hgap;
		this.vgap = vgap;
		// The placeholder is 1 pixel wide and 20 high, so a cleared panel still keeps a row of
		// roughly that height.
		this.label = new JLabel("");
		this.label.setPreferredSize(new Dimension(1, 20));
	}

	public void init(DimensionComponentCategorySelectorList selectorList, JPanel panel) {
		this.selectorList = selectorList;
		this.panel = panel;
		this.panel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
	}

	public void addSelector(DimensionComponentCategorySelector selector, int index) {
		// Index 0 marks a fresh set, so everything already in the panel goes, including the
		// placeholder label added by clearChildren.
		if (index == 0) {
			panel.removeAll();
		}
		panel.add(selector);

		// The maximum size is always applied, but the preferred size is replaced only when it is
		// too wide. The whole cap becomes the preferred size, height included. Example: a
		// preferred 200x24 with a cap of 150x20 becomes 150x20.
		if (selectorMaxSize != null) {
			selector.setMaximumSize(selectorMaxSize);
			Dimension d = selector.getPreferredSize();
			if (d != null) {
				if (d.width > selectorMaxSize.width) {
					selector.setPreferredSize(selectorMaxSize);
				}
			}
		}
		// The handle is 3 pixels wide and as tall as the selector, and it follows the selector in
		// flow order.
		if (selectorResizable) {
			SelectorResizeComponent comp = new SelectorResizeComponent(index);
			if (selector.getPreferredSize() != null) {
				comp.setPreferredSize(new Dimension(3, selector.getPreferredSize().height));
			}
			panel.add(comp);
		}
	}

	public void clearChildren() {
		panel.removeAll();
		panel.add(label);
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

	/**
	 * Drag handle placed after a selector; dragging it changes the width of the selector at its index.
	 */
	private class SelectorResizeComponent extends JLabel implements MouseInputListener {
		private int index;
		/**
		 * -1 means no press has been recorded since the last release.
		 */
		private int dragStartX = -1;

		public SelectorResizeComponent(int index) {
			this.index = index;
			this.setBorder(BorderFactory.createRaisedBevelBorder());
			addMouseListener(this);
			addMouseMotionListener(this);
		}


		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		}

		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getDefaultCursor());
		}

		public void mousePressed(MouseEvent e) {
			dragStartX = e.getX();
		}

		public void mouseReleased(MouseEvent e) {
			// A release without a recorded press is ignored; otherwise the final offset is applied
			// and the press is forgotten.
			if (dragStartX < 0) {
				return;
			}
			resizeSelector(e.getX() - dragStartX);
			dragStartX = -1;
		}
		public void mouseDragged(MouseEvent e) {
			// Applies the current offset from the press point to the selector's width on every
			// drag event.
			resizeSelector(e.getX() - dragStartX);
		}

		/**
		 * Page selectors get a new combo box width, and setComboBoxWidth ignores values below 30.
		 * Other selectors get a new preferred width, their current width plus the offset, clamped
		 * at MIN_WIDTH. Example: width 100 with offset -50 gives 50, which is raised to 60.
		 */
		private void resizeSelector(int diffWidth) {
			DimensionComponentCategory category = selectorList.getCategory(index);
			DimensionComponentCategorySelector selector = selectorList.getSelector(category);

			if (selector instanceof PageDimensionComponentCategorySelector) {
				PageDimensionComponentCategorySelector psel = (PageDimensionComponentCategorySelector) selector;
				int width = psel.getComboBoxWidth() + diffWidth;
				psel.setComboBoxWidth(width);
				this.invalidate();
				selector.getParent().invalidate();
				selector.getParent().validate();
				selector.getParent().repaint();
			} else {
				int width = selector.getWidth() + diffWidth;
				if (width < MIN_WIDTH) {
					width = MIN_WIDTH;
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
