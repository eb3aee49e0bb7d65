/*
 * Shows a category list as Swing selectors: a panel inside a layered pane, with a red-bordered
 * marker on the popup layer showing where a drag would land. Each category gets one selector from
 * the factory, cached in categorySelectorMap. categoryChanged rebuilds the panel through the
 * layout strategy, so nothing is built until a strategy is set. Drops of the category flavor do
 * not edit the list here; they become move or replace events for the move listeners. Iterator
 * changes reported by selectors are passed on to this list's own listeners.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class DimensionComponentCategorySelectorListImpl extends
		DimensionComponentCategorySelectorListBase implements
		DimensionComponentIteratorChangeListener {

	/**
	 * Width in pixels, at a selector's left and right edges, where a drop inserts instead of
	 * replacing. For a 100-pixel selector, x below 8 or above 92 is a move, and x 50 is a replace.
	 */
	private static final int MOVE_MARGIN = 8;

	private LayoutStrategy layoutStrategy;

	private JPanel panel;

	/**
	 * Drop position marker; it is visible only while a drag of the right flavor is over the panel
	 * or a selector.
	 */
	JComponent markComponent;

	private JLayeredPane layeredPane;

	private DimensionComponentCategoryPropertyManager propertyManager;

	private DimensionComponentCategorySelectorFactory factory;

	private DimensionComponentCategoryViewResolver categoryIconResolver;

	private MouseListener selectorMouseListener;

	private HeaderStringConverter headerStringConverter;

	/**
	 * Iterator change listeners, created on the first registration; this list is separate from the
	 * base class's move listeners.
	 */
	private List listeners;

	/**
	 * Maps each category to its selector, using the category's equals and hashCode. After each
	 * rebuild it holds just the listed categories.
	 */
	Map categorySelectorMap;

	protected DropTargetListener dropTargetListener;

	private boolean ignoreNotPresentMembers = false;

	/**
	 * The panel gets a drop target so that drops beside or between selectors are handled; each
	 * selector gets its own target when it is created.
	 */
	public DimensionComponentCategorySelectorListImpl(
			DimensionComponentCategorySelectorFactory factory,
			DimensionComponentCategoryPropertyManager propertyManager) {
		panel = new JPanel();
		layeredPane = new ResultLayeredPane(panel);

		markComponent = new JComponent() {
		};
		markComponent.setBorder(BorderFactory.createLineBorder(Color.red, 2));

		// The popup layer paints above the default layer that holds the panel, so the marker shows
		// over the selectors.
		layeredPane.add(markComponent, JLayeredPane.POPUP_LAYER);
		markComponent.setVisible(false);


		categorySelectorMap = new HashMap();
		dropTargetListener = new DropTargetListenerImpl();

		new DropTarget(panel, dropTargetListener);

		this.factory = factory;
		this.propertyManager = propertyManager;
	}

	public MouseListener getSelectorMouseListener() {
		return selectorMouseListener;
	}

	public void setSelectorMouseListener(MouseListener selectorMouseListener) {
		this.selectorMouseListener = selectorMouseListener;
	}

	/**
	 * The icon resolver, header converter, mouse listener and ignore flag are read at creation
	 * time. Later changes to the resolver or the mouse listener do not reach existing selectors;
	 * the converter and flag setters push their values to them.
	 */
	protected DimensionComponentCategorySelector createSelector(
			DimensionComponentCategory category) {
		DimensionComponentCategorySelector selector = factory.createSelector(
				category, categoryIconResolver);
		selector.setProperty(propertyManager.getProperty(category));
		selector.addDimensionComponentIteratorChangeListener(this);
		selector.setHeaderStringConverter(headerStringConverter);

		// With its own drop target, a selector receives drop locations in its own coordinates, and
		// isMove and getMoveIndex rely on that.
		new DropTarget(selector, dropTargetListener);

		if (selectorMouseListener != null) {
			selector.addMouseListener(selectorMouseListener);
		}

		selector.setIgnoreNotPresentMembers(ignoreNotPresentMembers);
		
		return selector;
	}

	/**
	 * Undoes the wiring that createSelector set up: drop target, header converter, iterator
	 * listener and mouse listener.
	 */
	protected void disposeSelector(DimensionComponentCategorySelector selector) {
		selector.setDropTarget(null);
		selector.setHeaderStringConverter(null);
		selector.removeDimensionComponentIteratorChangeListener(this);

		if (selectorMouseListener != null) {
			selector.removeMouseListener(selectorMouseListener);
		}

	}
	
	
	public DimensionComponentCategorySelector getSelector(
			DimensionComponentCategory category) {
		return (DimensionComponentCategorySelector) categorySelectorMap
				.get(category);
	}

	/**
	 * x and y are in panel coordinates. The first selector in panel order whose bounds contain the
	 * point is returned; null means the point hits no selector.
	 */
	public DimensionComponentCategorySelector getSelectorAtPoint(int x, int y) {
		int count = panel.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component cmp = panel.getComponent(i);
			if (cmp instanceof DimensionComponentCategorySelector) {
				if (cmp.getBounds().contains(x, y)) {
					return (DimensionComponentCategorySelector) cmp;
				}
			}
		}
		return null;
	}

	protected DimensionComponentCategorySelector getSelector(int index) {
		return getSelector(getCategory(index));
	}

	/**
	 * Without a layout strategy nothing is rebuilt; setLayoutStrategy calls this again later. With
	 * cached {A, B} and list [B, C], B is reused, C is created and added at index 1, and A is
	 * disposed and removed from the cache.
	 */
	protected void categoryChanged() {
		if (layoutStrategy == null) {
			return;
		}

		layoutStrategy.clearChildren();

		// Starts as every cached category; the loop removes the listed ones, leaving only those to
		// dispose.
		Set removeCategorySet = new HashSet(categorySelectorMap.keySet());

		int count = getCategoryCount();
		for (int i = 0; i < count; i++) {
			DimensionComponentCategory category = getCategory(i);

			removeCategorySet.remove(category);

			DimensionComponentCategorySelector categorySelector = (DimensionComponentCategorySelector) categorySelectorMap
					.get(category);

			if (categorySelector == null) {
				categorySelector = createSelector(category);
				categorySelectorMap.put(category, categorySelector);
			}
			layoutStrategy.addSelector(categorySelector, i);
		}

		Iterator removeIterator = removeCategorySet.iterator();

		while (removeIterator.hasNext()) {
			DimensionComponentCategory category = (DimensionComponentCategory) removeIterator
					.next();
			disposeSelector((DimensionComponentCategorySelector) categorySelectorMap
					.get(category));
			categorySelectorMap.remove(category);
		}

		layoutStrategy.layoutChildren();
	}

	/**
	 * Always appends to the end of the panel; the index argument is not used.
	 */
	protected void addSelectorToPanel(JPanel panel,
			DimensionComponentCategorySelector selector, int index) {
		panel.add(selector);
	}

	public JComponent getComponent() {
		return layeredPane;
	}

	public HeaderStringConverter getHeaderStringConverter() {
		return headerStringConverter;
	}

	/**
	 * The converter is also pushed to every cached selector, so existing labels follow the new
	 * converter.
	 */
	public void setHeaderStringConverter(
			HeaderStringConverter headerStringConverter) {
		this.headerStringConverter = headerStringConverter;
		Iterator it = this.categorySelectorMap.values().iterator();
		while (it.hasNext()) {
			((DimensionComponentCategorySelector) it.next())
					.setHeaderStringConverter(headerStringConverter);
		}

	}

	/**
	 * Refreshes labels by re-applying the current converter to every selector.
	 */
	public void updateSelectorLabels() {
		setHeaderStringConverter(headerStringConverter);
	}

	public LayoutStrategy getLayoutStrategy() {
		return this.layoutStrategy;
	}

	/**
	 * init receives this list and the inner panel before the first rebuild. Setting null only
	 * stores it and leaves the current children in place.
	 */
	public void setLayoutStrategy(LayoutStrategy layoutStrategy) {
		this.layoutStrategy = layoutStrategy;
		if (layoutStrategy != null) {
			this.layoutStrategy.init(this, panel);
			categoryChanged();
		}
	}

	/**
	 * A drop over the panel itself, beside all the selectors, always counts as a move; over a
	 * selector, only the edge margins do.
	 */
	protected boolean isMove(Component component, Point point) {
		if (component instanceof DimensionComponentCategorySelector) {
			return (point.x < MOVE_MARGIN)
					|| (point.x > component.getWidth() - MOVE_MARGIN);
		}
		return true;
	}

	private DimensionComponentCategory getReplaceCategory(Component component,
			Point point) {
		if (component instanceof DimensionComponentCategorySelector) {
			DimensionComponentCategorySelector selector = (DimensionComponentCategorySelector) component;
			return selector.getDimensionComponentCategory();
		} else {
			return null;
		}
	}

	/**
	 * Over a selector, the left margin inserts before it and anything else inserts after it. Over
	 * the panel, selectors are counted in panel order until one starts to the right of the point.
	 * With selectors at x 0, 100 and 200 and a drop at x 150, two are passed and the method
	 * returns 2; a point past all of them gives the category count.
	 */
	private int getMoveIndex(Component component, Point point) {
		if (component instanceof DimensionComponentCategorySelector) {
			DimensionComponentCategorySelector selector = (DimensionComponentCategorySelector) component;
			int i = indexOfCategory(selector.getDimensionComponentCategory());
			if (point.x < MOVE_MARGIN) {
				return i;
			} else {
				return i + 1;
			}
		} else {
			int i = 0;
			int count = panel.getComponentCount();
			for (int j = 0; j < count; j++) {
				Component child = panel.getComponent(j);
				if (child instanceof DimensionComponentCategorySelector) {
					if (point.x < child.getX()) {
						return i;
					} else {
						i++;
					}
				}
			}
			return getCategoryCount();

		}
	}

	/**
	 * Entries are null for categories that have no selector, as before a layout strategy is set.
	 * The per-category iterators are passed in list order to DimensionToolUtils, which combines
	 * them.
	 */
	public DimensionComponentIterator getDimensionComponentIterator() {
		DimensionComponentIterator[] it = new DimensionComponentIterator[getCategoryCount()];
		int count = getCategoryCount();
		for (int i = 0; i < count; i++) {
			it[i] = getDimensionComponentIterator(getCategory(i));
		}
		return DimensionToolUtils.createDimensionComponentIterator(it);
	}

	public DimensionComponentIterator getDimensionComponentIterator(
			DimensionComponentCategory category) {
		DimensionComponentCategorySelector selector = getSelector(category);
		if (selector != null) {
			return selector.getDimensionComponentIterator();
		}
		return null;
	}

	public void addDimensionComponentIteratorChangeListener(
			DimensionComponentIteratorChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList(2);
		}
		listeners.add(listener);
	}

	public void removeDimensionComponentIteratorChangeListener(
			DimensionComponentIteratorChangeListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
	}

	public void layoutChildren() {
		if (layoutStrategy != null) {
			layoutStrategy.layoutChildren();
		}
	}

	/**
	 * Clearing the cache first makes categoryChanged create a new selector for every category. The
	 * old selectors leave the cache without going through disposeSelector.
	 */
	public void updateSelectors() {
		this.categorySelectorMap.clear();
		categoryChanged();
	}

	/**
	 * Listeners receive this list as the source, not the selector that reported the change.
	 */
	protected void fireDimensionComponentIteratorChanged(
			DimensionComponentCategory category, DimensionComponentIterator it) {
		if (listeners == null) {
			return;
		}
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			((DimensionComponentIteratorChangeListener) listeners.get(i))
					.dimensionComponentIteratorChanged(this, category, it);
		}
	}

	public DimensionComponentCategoryViewResolver getCategoryIconResolver() {
		return categoryIconResolver;
	}

	public void setCategoryIconResolver(
			DimensionComponentCategoryViewResolver categoryIconResolver) {
		this.categoryIconResolver = categoryIconResolver;
	}

	public void dimensionComponentIteratorChanged(Object source,
			DimensionComponentCategory category, DimensionComponentIterator it) {
		fireDimensionComponentIteratorChanged(category, it);
	}

	public boolean isIgnoreNotPresentMembers() {
		return ignoreNotPresentMembers;
	}

	/**
	 * The flag is stored for selectors created later and pushed to the existing ones; categories
	 * without a selector are skipped.
	 */
	public void setIgnoreNotPresentMembers(boolean ignoreNotPresentMembers) {
		this.ignoreNotPresentMembers = ignoreNotPresentMembers;

		int count = getCategoryCount();
		for (int i = 0; i < count; i++) {
			DimensionComponentCategorySelector selector = getSelector(i);
			if(selector != null){
				selector.setIgnoreNotPresentMembers(ignoreNotPresentMembers);
			}
		}
	}

	/**
	 * A JLayeredPane has no layout manager, so this pane sizes the wrapped panel itself. Its
	 * preferred size comes from the panel, and on a resize or show it stretches the panel to fill
	 * the pane and reruns the layout strategy.
	 */
	private class ResultLayeredPane extends JLayeredPane implements
			ComponentListener {
		Component comp;

		ResultLayeredPane(Component comp) {
			this.comp = comp;
			add(comp, DEFAULT_LAYER);
			addComponentListener(this);
		}

		public Dimension getPreferredSize() {
			return comp.getPreferredSize();
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentResized(ComponentEvent e) {
			comp.setSize(getSize());
			if (layoutStrategy != null) {
				layoutStrategy.layoutChildren();
			}
			revalidate();
			comp.validate();
			comp.repaint();
		}

		public void componentShown(ComponentEvent e) {
			componentResized(e);
		}

		/**
		 * Both setSize overloads also size the panel, so it matches the pane even before a resize
		 * event arrives.
		 */
		public void setSize(Dimension d) {
			comp.setSize(d);
			super.setSize(d);
		}

		public void setSize(int w, int h) {
			comp.setSize(w, h);
			super.setSize(w, h);
		}

	}

	/**
	 * One instance serves the panel's drop target and every selector's drop target; the event
	 * source tells which component the pointer is over.
	 */
	private class DropTargetListenerImpl implements DropTargetListener {

		public void dragEnter(DropTargetDragEvent e) {
			dragOver(e);
		}

		public void dragOver(DropTargetDragEvent e) {
			// Data of any other flavor is refused and the marker is hidden, so no old mark stays
			// on screen.
			if (!e.isDataFlavorSupported(DimensionComponentCategoryTransferable.FLAVOR)) {
				e.rejectDrag();
				markComponent.setVisible(false);
				return;
			}
			Component component = ((DropTarget) e.getSource()).getComponent();
			if (isMove(component, e.getLocation())) {
				int index = getMoveIndex(component, e.getLocation());
				// Index 0 marks the panel's left edge with a 2-pixel bar. Any other index puts a
				// 4-pixel bar on the right edge of the selector just before the insertion point;
				// that selector exists because getMoveIndex returns at most the category count.
				if (index == 0) {
					markComponent.setBounds(0, panel.getHeight() - 20, 2, panel
							.getHeight() - 2);
				} else {
					Component comp = getSelector(index - 1);
					markComponent.setBounds(comp.getX() + comp.getWidth() - 2,
							comp.getY(), 4, comp.getHeight());
				}
			} else {
				DimensionComponentCategory category = getReplaceCategory(
						component, e.getLocation());
				if (category == null) {
					e.rejectDrag();
					return;
				}
				DimensionComponentCategorySelector selector = (DimensionComponentCategorySelector) categorySelectorMap
						.get(category);
				markComponent.setBounds(selector.getBounds());
			}
			markComponent.setVisible(true);
			e.acceptDrag(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		public void drop(DropTargetDropEvent e) {
			// The marker is hidden first so it disappears whatever the outcome of the drop.
			markComponent.setVisible(false);
			if (!e.isDataFlavorSupported(DimensionComponentCategoryTransferable.FLAVOR)) {
				e.rejectDrop();
				return;
			}
			Transferable tf = e.getTransferable();
			try {
				DimensionComponentCategory[] category = (DimensionComponentCategory[]) tf
						.getTransferData(DimensionComponentCategoryTransferable.FLAVOR);
				if (category == null || category.length < 1) {
					e.rejectDrop();
					return;
				}
				Component component = ((DropTarget) e.getSource())
						.getComponent();
				// Only the first dragged category is used, and the list is not changed here.
				// Listeners receive either the move index or the category to replace, and they
				// decide what to do.
				if (isMove(component, e.getLocation())) {
					int index = getMoveIndex(component, e.getLocation());
					fireCategoryMoved(category[0], index);
				} else {
					DimensionComponentCategory category2 = getReplaceCategory(
							component, e.getLocation());
					if (category2 == null) {
						e.rejectDrop();
						return;
					}
					fireCategoryReplaced(category[0], category2);
				}
				e.acceptDrop(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
			} catch (UnsupportedFlavorException e1) {
				e.rejectDrop();
			} catch (IOException e1) {
				e.rejectDrop();
			}
		}

		public void dragExit(DropTargetEvent dte) {
			markComponent.setVisible(false);
		}
	};
}
