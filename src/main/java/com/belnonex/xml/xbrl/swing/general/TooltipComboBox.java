package com.belnonex.xml.xbrl.swing.general;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The box's tooltip shows the selected item's text, and each list row shows its own text as a
 * tooltip.
 */
public class TooltipComboBox
		extends JComboBox {

	/**
	 * Constructs an instance of this class.
	 */
	public TooltipComboBox() {
		super();

		// Covers selection changes made through the model or by the user.
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Object value = getSelectedItem();
				updateToolTip(value);
			}
		});

		setRenderer(
				new TooltipComboBox.ListCellRendererImpl()
			);
	}

	/**
	 * Set the selected item.
	 * @param selectedItem the selected item.
	 */
	public void setSelectedItem(Object selectedItem) {
		super.setSelectedItem(selectedItem);

		// Runs even when the selection did not change, in which case no item event fires.
		updateToolTip(selectedItem);	
	}

	/**
	 * Update the tooltip.
	 * @param value the selected value.
	 */
	protected void updateToolTip(Object value) {
		if (value != null) {
			setToolTipText(value.toString());
		} else {
			setToolTipText(null);
		}
	}

	/**
	 * This class is a wrapper impementation for list cell renderer.
	 */
	private static class ListCellRendererImpl
			extends DefaultListCellRenderer {

		/**
		 * Constructs an instance of this class.
		 */
		private ListCellRendererImpl() {
			super();
		}

		/**
		 * A callback method that returns the comopnent to be rendered.
		 */
		public Component getListCellRendererComponent(JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			// Call the super.
			super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus
				);

			if (value != null) {
				// Set the value to tool tip text.
				setToolTipText(value.toString());
			} else {
				// Reset the text.
				setToolTipText(null);
			}

			// DefaultListCellRenderer reuses this one component for every row. The tooltip is
			// therefore set or cleared on each call so a row does not show a previous row's text.
			return this;
		}

	}

}
