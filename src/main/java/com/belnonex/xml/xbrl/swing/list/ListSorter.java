/*
 * Presents a wrapped ListModel in sorted order, as a model for combo boxes and lists. Reads go
 * through a view-to-model array of Row objects that is built and sorted lazily, and the inverse
 * model-to-view array is derived from it. Any change to the model, direction or comparator clears
 * both arrays, so the next read rebuilds them. ListModelHandler listens to the wrapped model and
 * re-fires its events, while addElement and removeAllElements forward edits to the wrapped model
 * when it is a DefaultComboBoxModel or DefaultListModel. The inherited combo model keeps the
 * selected item.
 */
package com.belnonex.xml.xbrl.swing.list;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * 
 * Data model for combo and list boxes that wraps another ListModel and sorts
 * it's contents.
 */
public class ListSorter extends DefaultComboBoxModel {

	private static final long serialVersionUID = 3080973453977234755L;

	/**
	 * Only this value reverses the comparator; any other nonzero direction sorts ascending, and
	 * NOT_SORTED keeps model order.
	 */
	public static final int DESCENDING = -1;

	public static final int NOT_SORTED = 0;

	public static final int ASCENDING = 1;

	protected ListModel m_listModel;

	private Row[] m_viewToModel;

	private int[] m_modelToView;

	private ListDataListener m_listDataListener;

	private Comparator m_comparator = new DefaultComparartor();

	private int m_direction = 0;

	private ListCellRenderer m_renderer;

	public ListSorter() {
		this(null);
	}

	public ListSorter(ListModel listModel) {
		m_listDataListener = new ListModelHandler();
		setListModel(listModel);
	}

	private void clearSortingState() {
		m_viewToModel = null;
		m_modelToView = null;
	}

	public ListModel getListModel() {
		return m_listModel;
	}

	/**
	 * Moves the listener from the old model to the new one, so a replaced model's events stop
	 * being forwarded. Afterwards, the element at view position 0 is selected, or null for an
	 * empty or absent model.
	 */
	public void setListModel(ListModel listModel) {
		if (m_listModel != null) {
			m_listModel.removeListDataListener(m_listDataListener);
		}

		m_listModel = listModel;

		if (m_listModel != null) {
			m_listModel.addListDataListener(m_listDataListener);
		}

		sortingStatusChanged();

		if (m_listModel != null && m_listModel.getSize() > 0) {
			setSelectedItem(m_listModel.getElementAt(modelIndex(0)));
		} else {
			setSelectedItem(null);
		}
	}

	public boolean isSorting() {
		return m_direction != NOT_SORTED;
	}

	/**
	 * Fires one change over the whole range so attached views repaint in the new order; an empty
	 * model fires nothing.
	 */
	private void sortingStatusChanged() {
		clearSortingState();
		if (getSize() > 0) {
			fireContentsChanged(this, 0, getSize() - 1);
		}
	}

	public void setSortingStatus(int direction) {
		m_direction = direction;
		sortingStatusChanged();
	}

	public void setComparator(Comparator comparator) {
		if (comparator == null) {
			comparator = new DefaultComparartor();
		}
		m_comparator = comparator;
		sortingStatusChanged();
	}

	protected Comparator getComparator() {
		return m_comparator;
	}

	/**
	 * Setting a renderer does not clear the mapping, so an existing order stays until the next
	 * call that clears it.
	 */
	public void setRenderer(ListCellRenderer renderer) {
		m_renderer = renderer;
	}

	protected ListCellRenderer getRenderer() {
		return m_renderer;
	}

	private Row[] getViewToModel() {
		if (m_viewToModel == null) {
			// Starts as the identity mapping. For a model [c, a, b] sorted ascending, the rows
			// become 1, 2, 0, so view position 0 shows a. Arrays.sort on objects is stable, so
			// equal elements keep their model order.
			int n = m_listModel.getSize();
			m_viewToModel = new Row[n];
			for (int i = 0; i < n; i++) {
				m_viewToModel[i] = new Row(i);
			}
			if (isSorting()) {
				Arrays.sort(m_viewToModel);
			}
		}
		return m_viewToModel;
	}

	public int modelIndex(int viewIndex) {
		if (viewIndex < 0) {
			return -1;
		}
		return getViewToModel()[viewIndex].m_modelIndex;
	}

	private int[] getModelToView() {
		if (m_modelToView == null) {
			int n = getViewToModel().length;
			m_modelToView = new int[n];
			for (int i = 0; i < n; i++) {
				// Inverts the mapping: rows 1, 2, 0 give modelToView [2, 0, 1].
				m_modelToView[modelIndex(i)] = i;
			}
		}
		return m_modelToView;
	}

	public int viewIndex(int modelIndex) {
		if (modelIndex < 0) {
			return -1;
		}
		return getModelToView()[modelIndex];
	}

	@Override
	public int getSize() {
		return m_listModel == null ? 0 : m_listModel.getSize();
	}

	@Override
	public Object getElementAt(int index) {
		return m_listModel.getElementAt(modelIndex(index));
	}

	@Override
	public void addElement(Object element) {
		// The listener is detached during the add so the handler does not fire a second event for
		// the same insertion; the finally block reattaches it even when the model type is
		// unsupported.
		m_listModel.removeListDataListener(m_listDataListener);
		try {
			if (m_listModel instanceof DefaultComboBoxModel) {
				((DefaultComboBoxModel) m_listModel).addElement(element);
			} else if (m_listModel instanceof DefaultListModel) {
				((DefaultListModel) m_listModel).addElement(element);
			} else {
				throw new UnsupportedOperationException();
			}
		} finally {
			m_listModel.addListDataListener(m_listDataListener);
		}

		// The new element is last in the wrapped model. Its view position comes from the mapping,
		// which is cleared here because the handler does not see the wrapped model's event.
		clearSortingState();
		int size = getSize();
		int index = viewIndex(size - 1);
		fireIntervalAdded(this, index, index);
		if (size == 1 && getSelectedItem() == null && element != null) {
			setSelectedItem(element);
		}
	}

	@Override
	public void removeAllElements() {
		int index0 = 0;
		// The size is taken before clearing; for an empty model, index1 is -1 and no removal event
		// fires.
		int index1 = getSize() - 1;

		if (m_listModel instanceof DefaultComboBoxModel) {
			((DefaultComboBoxModel) m_listModel).removeAllElements();
		} else if (m_listModel instanceof DefaultListModel) {
			((DefaultListModel) m_listModel).removeAllElements();
		} else {
			throw new UnsupportedOperationException();
		}

		if (index1 >= 0) {
			fireIntervalRemoved(this, index0, index1);
		}
		setSelectedItem(null);
	}

	@Override
	public int getIndexOf(Object element) {
		int n = getSize();
		for (int i = 0; i < n; i++) {
			// Matches by identity, not equals, and returns a view index.
			if (getElementAt(i) == element) {
				return i;
			}
		}
		return -1;
	}

	private class Row implements Comparable {

		private int m_modelIndex;

		public Row(int index) {
			m_modelIndex = index;
		}

		@Override
		public int compareTo(Object o) {
			int row1 = m_modelIndex;
			int row2 = ((Row) o).m_modelIndex;
			Object o1 = m_listModel.getElementAt(row1);
			Object o2 = m_listModel.getElementAt(row2);
			int cmp = 0;
			// Null elements come before all non-null ones when ascending and, after the sign flip
			// below, after them when descending.
			if (o1 == null && o2 == null) {
				cmp = 0;
			} else if (o1 == null) {
				cmp = -1;
			} else if (o2 == null) {
				cmp = 1;
			} else {
				cmp = getComparator().compare(o1, o2);
			}
			if (cmp != 0) {
				cmp = m_direction == DESCENDING ? -cmp : cmp;
				return cmp;
			}
			return 0;
		}
	}

	// ----------------------------------------------------------------
	// Data Handling
	// ----------------------------------------------------------------

	private class DefaultComparartor implements Comparator {

		/**
		 * Renderers need a JList argument; this list is never shown and serves only to produce a
		 * label whose text is compared.
		 */
		private JList m_dummyList = new JList();

		@Override
		public int compare(Object o1, Object o2) {
			if (m_renderer != null) {

				try {
					String str1 = getText(o1);
					String str2 = getText(o2);
					// A renderer that does not return a JLabel throws ClassCastException in
					// getText, which falls through to the toString comparison.
					return str1.compareTo(str2);
				} catch (Exception e) {
					// fall back to comparing toString() values
				}

			}
			return o1.toString().compareTo(o2.toString());
		}

		private String getText(Object o) {
			JLabel c = (JLabel) m_renderer.getListCellRendererComponent(
					m_dummyList, o, -1, false, false);
			String str = c != null ? c.getText() : null;
			return str != null ? str : "";
		}
	}

	private class ListModelHandler implements ListDataListener {

		@Override
		public void intervalAdded(ListDataEvent e) {
			// Unsorted, indices are forwarded exactly as the wrapped model reported them. Sorted,
			// each new element is reported at its view position, in ascending order.
			clearSortingState();
			if (isSorting()) {
				int[] added = new int[e.getIndex1() - e.getIndex0() + 1];
				for (int i = 0; i < added.length; i++) {
					// Firing the positions from lowest to highest lets a listener apply each
					// insertion in turn and still land every element where it finally sits. For
					// example, model indices 3 and 4 placed at view positions 4 and 0 fire (0,0)
					// and then (4,4).
					added[i] = viewIndex(e.getIndex0() + i);
				}
				Arrays.sort(added);
				for (int index : added) {
					fireIntervalAdded(this, index, index);
				}
			} else {
				fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
			}
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			// Once the mapping is cleared, the removed elements' old view positions are unknown,
			// so a sorted view reports the whole remaining range as changed; when unsorted, model
			// and view indices coincide.
			clearSortingState();
			if (isSorting() && getSize() > 0) {
				fireContentsChanged(this, 0, getSize() - 1);
			} else {
				fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
			}
		}

		@Override
		public void contentsChanged(ListDataEvent e) {
			clearSortingState();
			fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}
	}

}
