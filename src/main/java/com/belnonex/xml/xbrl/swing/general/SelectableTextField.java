package com.belnonex.xml.xbrl.swing.general;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.JTextComponent;

/**
 * This class is a text filed that allows the user to choose a text from preset
 * strings with using combo-box.
 */
public class SelectableTextField extends JPanel {
	
	/**
	 * The text componet.
	 */
	protected JTextComponent textComponent;
	
	/**
	 * The popup button.
	 */
	protected JButton popupButton;
	
	/**
	 * The combo componet.
	 */
	protected JComboBox combo;
	
	/**
	 * The selectable texts.
	 */
	protected List selectableTextList;
	
	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	/**
	 * Contructs an instance of this class.
	 */
	public SelectableTextField() {
		// The popup button sits outside the holder, to the east, so it spans the full height of
		// the panel beside the text field.
		super();
		
		// Change the layout of this compoent.
		setLayout(new BorderLayout());
		
		// Contoruct a comoponent holder.
		JPanel holder = new JPanel(new BorderLayout());
		add(holder, BorderLayout.CENTER);
		
		// Construct an text component.
		textComponent = new JTextField();
		holder.add(textComponent, BorderLayout.CENTER);
		
		// Construct a popup button
		popupButton = new BasicArrowButton(BasicArrowButton.SOUTH);
		// This reacts on mouse press rather than on a button action. A press while the list is
		// open does not reopen it, so that press only closes the list.
		popupButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// combo is assigned later in this constructor. This only runs on a press after
				// construction, so combo is set by then.
				if (!combo.isPopupVisible()) {
					showPopup();
				}
				
			}
		});
		
		add(popupButton, BorderLayout.EAST);
		
		// Construct a selectable text list.
		selectableTextList = new ArrayList(5);
				
		// Construct a combo-box.
		combo = new JComboBox();
		// The combo is placed under the text field with zero height, so it takes no visible space
		// and its popup list opens just below the text field.
		holder.add(combo, BorderLayout.SOUTH);
		combo.setPreferredSize(new Dimension(
				Integer.MAX_VALUE, 0));
		combo.setMaximumSize(new Dimension(
				Integer.MAX_VALUE, 0));

		// Register it's listener.
		combo.addPopupMenuListener(
				new PopupMenuListenerImpl());
		// Disable it's focus.
		combo.setFocusable(false);
		
		// Register the special listener.
		ActionMap actionMap =
			textComponent.getActionMap();
		// The key "myPop" must match the input map binding below.
		actionMap.put(
			"myPop",
			new AbstractAction () {
				public void actionPerformed(ActionEvent e) {
					showPopup();
				}
			}
		);
		textComponent.setActionMap(actionMap);
		
		// Register the speical key stroke.
		KeyStroke ks =
			KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		// getInputMap() is the focused-component map, so Down opens the list only while the text
		// field has focus.
		textComponent.getInputMap().put(
			ks, "myPop");
	}
	
	/**
	 * Does nothing while disabled. A non-editable combo keeps its previous selection if the typed
	 * text is not one of the items.
	 */
	private void showPopup() {
		// Popup the combo-box.
		if (combo.isEnabled()) {
			// Update the current selection.
			String text = getText();
			combo.setSelectedItem(text);
			combo.requestFocusInWindow();
			combo.showPopup();
		}
	}
	
	/***************************************************************************
	 * Text Methods
	 **************************************************************************/
	/**
	 * Returns the text component.
	 * @return the text component.
	 */
	public JTextComponent getTextComponent() {
		return textComponent;
	}

	/**
	 * Adds a listener notified when Enter is pressed in the text field.
	 */
	public void addActionListener(ActionListener listener) {
		((JTextField) textComponent).addActionListener(listener);
	}
	
	/**
	 * Returns the text text.
	 * @return the text string.
	 */
	public String getText() {
		return textComponent.getText();
	}
	
	/**
	 * Set the text string.
	 * @param text the text string.
	 */
	public void setText(String text) {
		textComponent.setText(text);
	}
	
	/***************************************************************************
	 * Selection Methods
	 **************************************************************************/
	/**
	 * Set the selected item index.
	 * @param index the selected item index.
	 */
	public void setSelectedIndex(int index) {
		// Only the text changes, not the combo selection. An index outside 0..count-1 throws
		// IndexOutOfBoundsException.
		setText((String)selectableTextList.get(index));
	}
	
	/**
	 * Sets the maximum row count.
	 * @param count the maximum row count.
	 */
	public void setMaximumRowCount(int count) {

		// Remove all items which have index beyond the count.
		for(int i = selectableTextList.size() - 1;
			i >= count; --i) {
			// Removing from the end keeps the remaining indices stable. For example, 7 texts with
			// count 5 removes indices 6 and 5. A count of 0 or less empties the list.
			selectableTextList.remove(i);
		}
		refreshComboItems();

	}

	/**
	 * Adds a selectable text to this selectable text field.
	 * @param text the selectable text.
	 */
	public void addSelectableText(String text) {
		// Duplicates are kept, and each one appears as its own combo item.
		selectableTextList.add(text);
		refreshComboItems();
	}

	/**
	 * Adds a selectable text to this selectable text field at specified index.
	 * @param index the index at which specified text will be added.
	 * @param text the selectable text.
	 */
	public void addSelectableText(int index,
			String text) {
		
		// index may range from 0 to the current count inclusive.
		selectableTextList.add(index, text);
		refreshComboItems();
	}
	
	/**
	 * Returns if this selectable text field contains specified text.
	 * @param text the text.
	 * @return if this selectabl text field contains specified text,
	 * 		returns true, otherwise false.
	 */
	public boolean containsSelectableText(String text) {
		return selectableTextList.contains(text);
	}
	
	/**
	 * Removes a selectable text from this selectable text field.
	 * @param text the selectable text.
	 */
	public void removeSelectableText(String text) {

		// Only the first equal text is removed.
		selectableTextList.remove(text);
		refreshComboItems();
	}
	
	/**
	 * Removes a selectable text from this selectable text field.
	 * @param index the index of the item to be removed.
	 */
	public void removeSelectableText(int index) {
		selectableTextList.remove(index);
		refreshComboItems();
	}
	
	/**
	 * Removes all selectable texts from this selectable text field.
	 */
	public void removeAllSelectableTexts() {
		selectableTextList.clear();
		refreshComboItems();
	}
	
	/**
	 * Gets the selectable text at specified index.
	 * @param index the index.
	 * @return the selectable text.
	 */
	public String getSelectableTextAt(int index) {
		return (String)selectableTextList.get(index);
	}
	
	/**
	 * Gets the selectable texts in the array.
	 * @return the selectable text array.
	 */
	public String[] getSelectableTexts() {
		String[] array =
			new String[selectableTextList.size()];
		// The array is sized exactly, so toArray fills and returns this same array.
		return (String[])selectableTextList.toArray(array);
	}
	
	/**
	 * Set the selectable texts.
	 * @param selectableTexts the selectable texts.
	 */
	public void setSelectableTexts(String[] selectableTexts) {
		// selectableTexts must not be null, or the clear above has already happened when the loop
		// throws.
		selectableTextList.clear();
		
		for(int i = 0,
			len = selectableTexts.length;
			i < len; ++i) {
			// Add it!
			selectableTextList.add(selectableTexts[i]);
		}
		refreshComboItems();
	}
	
    /**
     * Set the selectable texts.
     * @param collection the selectable texts.
     */
    public void setSelectableTexts(List collection) {
        selectableTextList.clear();
        // Elements are later cast to String, so the list must hold only Strings.
        selectableTextList.addAll(collection);
        refreshComboItems();
    }
	
	/**
	 * Returns the number of selectable texts.
	 * @return the number of selectable texts.
	 */
	public int getSelectableTextCount() {
		return selectableTextList.size();
	}
	
	/**
	 * Refresh the items in the list.
	 */
	private void refreshComboItems() {
		// Remove all the items.
		combo.removeAllItems();
		
		int len = selectableTextList.size();
		for(int i = 0; i < len; i++) {
			combo.addItem(selectableTextList.get(i));
		}
	}

	/**
	 * Set if this class is enabled.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);

		// The text field becomes read-only rather than disabled. showPopup checks the combo's
		// enabled state.
		textComponent.setEditable(enable);
		combo.setEnabled(enable);
		popupButton.setEnabled(enable);
	}

	/**
	 * Accepts the selection in the combo-box.
	 */
	private void acceptComboSelection() {
		// Called when the popup closes without a cancel. The cancel flag is set only between
		// will-become-visible and will-become-invisible. The value is null when there are no
		// items, and then the text is kept.
		String value =
			(String)combo.getSelectedItem();
		if (value != null) {
			// Set the value to text component.
			textComponent.setText(value);
		}

		// Set focus on text component that allows the uses to 
		// edit value.
		textComponent.requestFocusInWindow();
	}
	
	/**
	 * This class listens popup menu action and acception
	 * the user selection.
	 */
	private class PopupMenuListenerImpl
			implements PopupMenuListener {

		// A flag to indicates the popup menu is canceled.
		boolean popupCanceled;

		/**
		 * Called when the user canceled the popup menu.
		 */
		public void popupMenuCanceled(PopupMenuEvent e) {

			// Set the flag.
			popupCanceled = true;
		}

		/**
		 * Called when the popup menu is going to be invisible.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			// If the popup is NOT canceled...
			if (!popupCanceled) {

				// Accept the selection.
				acceptComboSelection();
				
			} else {
				// Set focus on text component that allows the user to 
				// edit it.
				owner.textComponent.requestFocusInWindow();
			}
		}

		/**
		 * Called when the popup menu will be visible.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

			// Reset the flag.
			popupCanceled = false;
		}
		
		// The ower instance.
		private final SelectableTextField owner;
		
		/**
		 * Constructs an instance of this class.
		 */
		private PopupMenuListenerImpl() {
			super();
			
			// The same instance as SelectableTextField.this, used to return focus to the text
			// field after a cancel.
			owner = SelectableTextField.this;
		}

	}

}
