/*
 * Lets the user pick one member of a page category from a combo box placed next to a "name : "
 * label. The list holds the descendants of the category's root, optionally without abstract
 * members or without members wrapped out by ContextPresentDimensionComponentIterator. The chosen
 * member is stored as selectedDimensionComponent, mirrored into the category property as its page
 * member, and exposed as a one-element iterator. A user pick flows through ActionListenerImpl to
 * setSelectedDimensionComponent and then fires an iterator-changed event. When a header string
 * converter is set, it supplies the text and colours.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.ArrayDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.IgnoreAbstractDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class PageDimensionComponentCategorySelector extends DimensionComponentCategorySelector {
	protected DefaultComboBoxModel comboBoxModel;
	protected JComboBox comboBox;
	protected HeaderDimensionComponent selectedDimensionComponent;
	/**
	 * Holds only the selected member. It stays null until a selection is first made, because
	 * setSelectedDimensionComponent returns early when the value is unchanged.
	 */
	protected DimensionComponentIterator iterator;

	private ActionListenerImpl actionListener;

	private ComboBoxEditorImpl editor;

	/**
	 * The preferred combo size starts at 120x20. Only the width changes, through setComboBoxWidth.
	 */
	private int comboBoxWidth = 120;
	private int comboBoxHeight = 20;
	private boolean ignoreAbstractMember = true;


	private static final int COMBOBOX_MINIMUM_WIDTH = 30;
	private boolean ignoreNotPresentMembers = false;

	public PageDimensionComponentCategorySelector(DimensionComponentCategory category,
	        DimensionComponentCategoryViewResolver viewResolver) {
		this(category, viewResolver, true);
	}

	public PageDimensionComponentCategorySelector(DimensionComponentCategory category,
	        DimensionComponentCategoryViewResolver viewResolver, boolean ignoreAbstractMember) {
		super(category, viewResolver);

		this.actionListener = new ActionListenerImpl();
		updateLabel();

		this.comboBoxModel = new DefaultComboBoxModel();
		this.comboBox = new JComboBox(comboBoxModel);
		this.comboBox.setPreferredSize(new Dimension(comboBoxWidth, comboBoxHeight));
		this.comboBox.setRenderer(new ComboBoxCellRendererImpl(this.comboBox));

		this.editor = new ComboBoxEditorImpl();

		// Must be assigned before updateComboBox, which reads it to choose the iterator filter.
		this.ignoreAbstractMember = ignoreAbstractMember;

		addSelectionComponent(this.comboBox);

		updateComboBox();
	}

	private void updateLabel() {
		setText(new StringBuffer().append(getDimensionComponentCategoryName()).append(" : ").toString());
	}

	/**
	 * Refills the combo box with the category's members and keeps the current selection if it is still listed.
	 */
	private void updateComboBox() {

		// Detached while the model is rebuilt so that clearing and reselecting do not reach
		// ActionListenerImpl. It is re-attached before the final sync.
		comboBox.removeActionListener(this.actionListener);

		comboBoxModel.removeAllElements();

		DimensionComponentIterator iter = getDimensionComponentCategory().getRootStructuredDimensionComponent().getDescendants(false, 0);
		if (ignoreAbstractMember) {
			iter = new IgnoreAbstractDimensionComponentIterator(iter);
		}

		// Filters wrap one another: abstract members are dropped first, then members rejected by
		// the context-present iterator.
		if (this.ignoreNotPresentMembers) {
			iter = new ContextPresentDimensionComponentIterator(iter);
		}

		// The current selection is preferred. With none, the first member listed becomes the
		// candidate.
		HeaderDimensionComponent showFirstDimension = selectedDimensionComponent;
		while (iter.hasNext()) {
			HeaderDimensionComponent dimMember = iter.next();
			if (showFirstDimension == null) {
				showFirstDimension = dimMember;
			}
			comboBoxModel.addElement(dimMember);
		}

		if (comboBoxModel.getSize() == 0) {
			showFirstDimension = null;
		}
		if (showFirstDimension != null) {
			// If the current selection is no longer in the model, for example because a new filter
			// removed it, the first remaining member is shown instead. A null selection also gives
			// -1 here, so the result is again the first member.
			if (comboBoxModel.getIndexOf(selectedDimensionComponent) == -1) {
				showFirstDimension = (HeaderDimensionComponent) comboBoxModel.getElementAt(0);
			}
		}

		comboBox.setModel(comboBoxModel);
		if (showFirstDimension != null) {
			comboBox.setSelectedItem(showFirstDimension);
		}
		comboBox.addActionListener(this.actionListener);

		// Brings the field, iterator and page member property in line with what the combo now
		// shows. For an empty list this is null.
		setSelectedDimensionComponent(showFirstDimension);
	}

	public boolean isIgnoreAbstractMember() {
		return this.ignoreAbstractMember;
	}

	public DimensionComponentIterator getDimensionComponentIterator() {
		return iterator;
	}

	/**
	 *
	 * @return com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent
	 */
	public HeaderDimensionComponent getSelectedDimensionComponent() {
		return selectedDimensionComponent;
	}

	public void setProperty(DimensionComponentCategoryProperty prop) {
		super.setProperty(prop);
		// Applied after the superclass stores the property, so the property's page member is
		// matched against the current list and written back.
		setSelectedDimensionComponent(prop.getPageMember());
	}

	/**
	 *
	 * @param dimensionComponent com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent
	 */
	public void setSelectedDimensionComponent(HeaderDimensionComponent dimensionComponent) {
		// Identity check only. An equal member from another instance still goes on to be matched
		// by header object.
		if (this.selectedDimensionComponent == dimensionComponent) {
			return;
		}

		// Matching is by header object, so an equal member from another instance maps to the
		// model's instance. A null argument matches nothing. With no match, the old selection
		// stays (an empty model clears it), but the iterator and property are still rebuilt.
		int size = comboBoxModel.getSize();
		for (int i = 0; i < size; i++) {
			HeaderDimensionComponent current = (HeaderDimensionComponent) comboBoxModel.getElementAt(i);
			if (dimensionComponent != null && current.getHeaderObject().equals(dimensionComponent.getHeaderObject())) {
				comboBox.setSelectedIndex(i);
				this.selectedDimensionComponent = current;
				break;
			}
		}
		if (size == 0) {
			this.selectedDimensionComponent = null;
		}

		// A one-element iterator even when the selection is null.
		this.iterator = new ArrayDimensionComponentIterator(new HeaderDimensionComponent[] {selectedDimensionComponent});
		// Relies on getProperty() being non-null here.
		getProperty().setPageMember(this.selectedDimensionComponent);
	}

	/**
	 *
	 * @param renderer javax.swing.ListCellRenderer
	 */
	public void setRenderer(ListCellRenderer renderer) {
		comboBox.setRenderer(renderer);
	}


	public boolean isPageSelector() {
		return true;
	}

	public int getComboBoxWidth() {
		return this.comboBoxWidth;
	}

	public void setComboBoxWidth(int width) {
		// Widths below 30 are ignored outright, not clamped, so the previous width stays.
		if (width < COMBOBOX_MINIMUM_WIDTH) {
			return;
		}
		this.comboBoxWidth = width;
		this.comboBox.setPreferredSize(new Dimension(width, comboBoxHeight));
		this.comboBox.invalidate();
		invalidate();
		if (getParent() != null) {
			getParent().validate();
		}
	}

	/**
	 *
	 * @param cnv com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter
	 */
	public void setHeaderStringConverter(HeaderStringConverter cnv) {
		super.setHeaderStringConverter(cnv);
		// The label and the editor label are both refreshed so they pick up the new converter's
		// text.
		updateLabel();
		editor.update();
	}

	public boolean isIgnoreNotPresentMembers() {
		return this.ignoreNotPresentMembers;
	}
	public void setIgnoreNotPresentMembers(boolean ignoreNotPresentMembers) {
		this.ignoreNotPresentMembers = ignoreNotPresentMembers;
		// The list is rebuilt at once, so turning the filter on can move the selection to the
		// first remaining member.
		updateComboBox();
	}

	private class ComboBoxCellRendererImpl extends DefaultListCellRenderer {
		private JComboBox comboBox;

		public ComboBoxCellRendererImpl(JComboBox comb) {
			comboBox = comb;
		}


		/**
		 * With a converter, the text comes from it. Its colours apply only to unselected rows, so
		 * the selection highlight stays visible. The combo box's own tooltip is set to each
		 * rendered cell's text, so it follows the last cell painted.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			HeaderStringConverter cnv = null;

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null) {
				cnv = getHeaderStringConverter();
				if (cnv != null) {
					setText(cnv.getString((DimensionComponent) value));
					setToolTipText(getText());
  				comboBox.setToolTipText( getText() );

					if (!isSelected) {
						setForeground(cnv.getHeaderForegroundColor((DimensionComponent) value, 0));
						setBackground(cnv.getHeaderBackgroundColor((DimensionComponent) value, 0));
					}
				} else {
					setText(value.toString());
					setToolTipText(getText());
					comboBox.setToolTipText( getText() );
				}
			}
			return this;
		}
	}

	private class ActionListenerImpl implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Applies the user's pick, then notifies listeners with the category and the new
			// one-element iterator.
			setSelectedDimensionComponent((HeaderDimensionComponent) comboBox.getSelectedItem());
			if (getDimensionComponentCategory() != null) {
				fireDimensionComponentIteratorChanged(getDimensionComponentCategory(), getDimensionComponentIterator());
			}
		}
	}


	/**
	 * A non-editing editor that shows the current item as an opaque label and opens the popup on a
	 * mouse press. Its action listener methods do nothing.
	 */
	private class ComboBoxEditorImpl implements ComboBoxEditor {
		private JLabel label;
		private Object value;

		public ComboBoxEditorImpl() {
			label = new JLabel();
			label.setOpaque(true);
			label.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (!comboBox.isPopupVisible()) {
						comboBox.showPopup();
					}
				}
			}
			                      );

		}
		public void addActionListener(ActionListener l) {
		}

		public Component getEditorComponent() {
			return label;
		}

		public Object getItem() {
			return value;
		}

		public void removeActionListener(ActionListener l) {
		}

		public void selectAll() {
		}

		public void setItem(Object value) {
			this.value = value;
			update();
		}

		public void update() {
			HeaderStringConverter cnv = null;

			// A null item leaves the label showing its previous text.
			if (value != null) {
				cnv = getHeaderStringConverter();
				if (cnv != null) {
					label.setText(cnv.getString((DimensionComponent) value));
					label.setForeground(cnv.getHeaderForegroundColor((DimensionComponent) value, 0));
					label.setBackground(cnv.getHeaderBackgroundColor((DimensionComponent) value, 0));
				} else {
					label.setText(value.toString());
				}
			}
		}
	}
}
