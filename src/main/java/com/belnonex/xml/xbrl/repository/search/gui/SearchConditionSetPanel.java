/*
 * Builds a vertical list of collapsible search fields, one row per field the metadata repository
 * reports, where each row has a triangle toggle, a clickable label and a hidden condition editor.
 * Clicking the toggle or the label opens or closes the editor, recolours the label and re-lays out
 * the panel. The panel fires its own action event when an editor's value changes, and when an
 * editor that already holds a condition is opened or closed. getSearchConditionSet reads only open
 * editors, so closing a field removes it from the search. setSearchConditionSet works the other
 * way, opening exactly the fields the given set has conditions for.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.MetadataRepository;
import com.belnonex.xml.xbrl.repository.search.SearchFieldInfo;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class SearchConditionSetPanel extends FormValidationPanel
{
	/**
	 * These four arrays run in parallel and are indexed by the repository's field position, so
	 * entry i of each belongs to the same row.
	 */
	private SearchConditionComponent[] components;
	private JLabel[] fieldLabelComponents;
	private JToggleButton[] toggleButtons;
	private String[] fieldLabels;
	private MetadataRepository metadataRepository;
	
	public SearchConditionSetPanel(MetadataRepository metadataRepository)
	{
		this.metadataRepository = metadataRepository;
		setLayout(new BorderLayout());
		
		Box allConditionBox = Box.createVerticalBox();
		add(allConditionBox, BorderLayout.NORTH);
		
		// The field count fixes the length of every array. A count of zero gives an empty panel.
		final int count = metadataRepository.getSearchConditionFieldCount();
	
		fieldLabelComponents = new JLabel[count];
		fieldLabels = new String[count];
		components = new SearchConditionComponent[count];
		fieldLabelComponents = new JLabel[count];
		toggleButtons = new JToggleButton[count];
		
		for (int i=0; i<count; i++)
		{
			SearchFieldInfo sfi = metadataRepository.getSearchConditionField(i);
			
			String label = metadataRepository.getSearchConditionFieldLabel(i);
			fieldLabels[i] = label;
			
			// Every row starts collapsed: the toggle is unselected with the closed icon, and the
			// editor is hidden further down.
			final JToggleButton toggleButton = new MyToggleButton();
			toggleButtons[i] = toggleButton;
			toggleButton.setIcon(Icons.CLOSE_TRIANGLE_ICON);
			toggleButton.setSelectedIcon(Icons.OPEN_TRIANGLE_ICON);
			toggleButton.setSelected(false);
			
			fieldLabelComponents[i] = new JLabel(label);
			
			String fieldName = sfi.getFieldName();
			String[] values = metadataRepository.getSearchConditionFieldValues(i);
	
			components[i] = new TypeSelectionSearchConditionComponent(sfi, fieldName, values);
	
			// Final copies of the row's button and editor are captured by the anonymous listeners,
			// because the loop index itself is not final.
			final SearchConditionComponent conditionComponent = components[i];
	
			toggleButton.addActionListener(new ActionListener()
			{
				
				public void actionPerformed(ActionEvent e)
				{
					// The toggle has already flipped its own selected state before this action
					// runs, so toggleField reads the new state.
					toggleField(toggleButton, conditionComponent);
				}
			});
			
			fieldLabelComponents[i].addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					// A label click does not pass through the button, so the selection is flipped
					// by hand and toggleField is then called directly, in the same way as the
					// button's own action.
					toggleButton.setSelected(!toggleButton.isSelected());
					toggleField(toggleButton, conditionComponent);
				}
				
				public void mouseEntered(MouseEvent e) {
					e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent e) {
					e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
			
			JPanel onePanel = new JPanel(new BorderLayout());
			
			JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			labelPanel.add(toggleButton);
			labelPanel.add(fieldLabelComponents[i]);
			onePanel.add(labelPanel, BorderLayout.NORTH);
			
			JPanel componentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
			// The 20-pixel strut indents the editor under its label.
			componentPanel.add(Box.createHorizontalStrut(20));
			componentPanel.add(components[i]);
			onePanel.add(componentPanel);
	
			components[i].setVisible(false);
			allConditionBox.add(onePanel);
			
			//  きっかけ
			components[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireActionPerformed();
				}
			});
			
			// Internal fields are still built and kept in the arrays, but their whole row is
			// hidden. Component.isVisible reads only the editor's own flag, so an internal editor
			// opened by setSearchConditionSet still contributes to getSearchConditionSet.
			if (sfi.isInternal())
			{
				onePanel.setVisible(false);
			}
		}
	
		SwingUtils.arrangePreferredSize(fieldLabelComponents);
	}
	
	/**
	 * Finds the row by comparing button identity against toggleButtons, then colours its label
	 * blue when open and black when closed. An action is fired only if the editor holds a
	 * non-empty condition, because opening or closing an empty editor leaves the collected set
	 * unchanged and needs no new search.
	 */
	private void toggleField(JToggleButton button, SearchConditionComponent component)
	{
		component.setVisible(button.isSelected());
		
		for (int i=0, n=toggleButtons.length; i < n; i++)
		{
			if (button == toggleButtons[i])
			{
				if (button.isSelected())
				{
					fieldLabelComponents[i].setForeground(Color.BLUE);
				}
				else
				{
					fieldLabelComponents[i].setForeground(Color.BLACK);
				}
			}
		}
		
		// Invalidating and then validating re-lays out the panel at once, so the shown or hidden
		// editor gains or gives up its space.
		invalidate();
		validate();
		
		if (!component.getSearchCondition().isEmpty())
		{
			fireActionPerformed();
		}
	}

	public void validateForms()
	{
		notifyValid();
	}
	
	/**
	 * Example: field A is open with a value, B is open but empty, and C is closed with a value.
	 * Only A's condition is added, because B is empty and C is not visible.
	 */
	public SearchConditionSet getSearchConditionSet()
	{
		SearchConditionSet scs = new SearchConditionSet();
		int count = components.length;
		for (int i=0; i<count; i++)
		{
			SearchConditionComponent component = components[i];
			if (component.isVisible())
			{
				SearchCondition sc = component.getSearchCondition();
				if (!sc.isEmpty())
				{
					scs.addSearchCondition(sc);
				}
			}
		}
		
		return scs;
	}
	
	/**
	 * Each editor's current field name is used as the lookup key into the given set. A match fills
	 * and opens the editor. A miss closes it, but its old content stays in place. Unlike
	 * toggleField, this method fires no action and does no re-layout.
	 */
	public void setSearchConditionSet(SearchConditionSet conditionSet)
	{
		int count = components.length;
		for (int i=0; i<count; i++)
		{
			SearchConditionComponent component = components[i];
	
			SearchCondition thisCondition = component.getSearchCondition();
			
			SearchCondition newCondition = conditionSet.getSearchCondition(thisCondition.getFieldName());
			if (newCondition != null)
			{
				component.setSearchCondition(newCondition);
				component.setVisible(true);	
	
				toggleButtons[i].setSelected(true);
				fieldLabelComponents[i].setForeground(Color.BLUE);
			}
			else
			{
				component.setVisible(false);
				
				toggleButtons[i].setSelected(false);
				fieldLabelComponents[i].setForeground(Color.BLACK);
			}
		}
			
	}
	
	/**
	 * Field names come back in repository field order, including internal fields, and are read
	 * from each editor's current condition.
	 */
	public String[] getFieldNames()
	{
		String[] result = new String[components.length];
		int count = components.length;
		for (int i=0; i<count; i++)
		{
			SearchConditionComponent component = components[i];
			SearchCondition sc = component.getSearchCondition();
			result[i] = sc.getFieldName();
		}
		
		return result;
	}
	
	public String[] getFieldLabels()
	{
		// A copy is returned so that callers cannot change the stored labels.
		return fieldLabels.clone();
	}
		
	/**
	 * An icon-only toggle with no border, no filled background and no focus painting, which shows
	 * a hand cursor while the mouse is over it.
	 */
	private static final class MyToggleButton extends JToggleButton
	{
		public MyToggleButton(Icon icon, boolean selected)
		{
			super(icon, selected);
			setupButton();
		}
	
		public MyToggleButton(String text, Icon icon, boolean selected)
		{
			super(text, icon, selected);
			setupButton();
		}
	
		public MyToggleButton(String text)
		{
			super(text);
			setupButton();
		}
	
		public MyToggleButton()
		{
			super();
			setupButton();
		}
		
		private void setupButton()
		{
			setMargin(new Insets(1,1,1,1));
			setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
							
			setFocusPainted(false);
			setContentAreaFilled(false);
			setVerticalTextPosition(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.RIGHT);
	
			// Focus traversal keys are disabled and clicking does not request focus, so using the
			// toggle leaves keyboard focus where it was.
			setFocusTraversalKeysEnabled(false);
			setRequestFocusEnabled(false);
			
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
		
				public void mouseExited(MouseEvent e) {
					e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
	}
	
}
