/*
 * Builds a vertical list of period input rows: a header row of labels, then one or more
 * PeriodDurationPanel rows, each wrapped in a control row with add, add-with-offset and delete
 * buttons. periodDurationPanelList holds the wrappers in the same order as the box, shifted by one
 * for the header, so list index i sits at box index i+1. Adding copies a row's dates, optionally
 * shifted by years or months, and inserts the copy right after that row.
 * getPeriodCreationInformations reads every row in list order. The header lines its labels up with
 * the first row's fields whenever that row is resized, and Up and Down keys move focus to the same
 * field in a neighbouring row.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MenuButton;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PeriodDurationListPanel extends FormValidationPanel
{
	private List periodDurationPanelList = new ArrayList();
	private Box box;
	private TitlePanel titlePanel;
	private Instance instance;

	public PeriodDurationListPanel()
	{
		this.setLayout(new BorderLayout());
		
		box = Box.createVerticalBox();
		add(box, BorderLayout.NORTH);
		
		titlePanel = new TitlePanel();
		titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		box.add(titlePanel);
		
		// The first row starts with instant and duration selected and its delete button disabled.
		// New rows always go after an existing one, so this row stays at list index 0, the row
		// TitlePanel measures; the resize hook is therefore attached here only.
		PeriodDurationPanel periodDurationPanel = addPeriodDurationControlPanel(null, null, null, true, true, false);
		periodDurationPanel.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e)
			{
				titlePanel.updateLayout();
			}
		});
	}
		
	/**
	 * Stores the instance for rows added later and pushes it to every existing row, since rows
	 * built earlier, including the constructor's, did not have it.
	 */
	public void setInstance(Instance instance)
	{
		this.instance = instance;
		
		int n = this.getPeriodDurationPanelCount();
		for (int i = 0; i < n; i++)
		{
			getPeriodDurationPanelAt(i).setInstance(instance);
		}
	}
	
	public int getPeriodDurationPanelCount()
	{
		return periodDurationPanelList.size();
	}
	
	/**
	 * Compares by identity, not equals, and returns -1 when the panel is not in the list.
	 */
	public int getIndexOfPeriodDurationPanel(PeriodDurationPanel panel)
	{
		int n = getPeriodDurationPanelCount();
		for (int i = 0; i < n; i++)
		{
			if (panel == getPeriodDurationPanelAt(i))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The list holds wrappers, so this unwraps the PeriodDurationPanel; an index outside
	 * 0..count-1 throws IndexOutOfBoundsException from the list.
	 */
	public PeriodDurationPanel getPeriodDurationPanelAt(int index)
	{
		PeriodDurationControlPanel periodDurationControlPanel =
			(PeriodDurationControlPanel)periodDurationPanelList.get(index);
		return periodDurationControlPanel.getPeriodDurationPanel();
	}

	/**
	 * Builds one entry per row in display order, so an empty list gives an empty array; each row's
	 * id field text becomes the entry's context id.
	 */
	public PeriodCreationInformation[] getPeriodCreationInformations()
	{
		PeriodCreationInformation[] periodCreationInformations = 
			new PeriodCreationInformation[getPeriodDurationPanelCount()];
		
		for (int i = 0, n = getPeriodDurationPanelCount(); i < n; i++)
		{
			PeriodDurationPanel panel = getPeriodDurationPanelAt(i);
			periodCreationInformations[i] = new PeriodCreationInformation(
				panel.getContextIdPrefix(),
				panel.getStartDateString(),
				panel.getEndDateString(),
				panel.isInstantSelected(), 
				panel.isDurationSelected(),
				panel.isForeverSelected());
		}
		
		return periodCreationInformations;
	}
	
	/**
	 * Creates a row, gives it the instance and any non-null dates, and inserts it after the given
	 * wrapper, or at the end when after is null. The forever flag is not set here, so a new row
	 * keeps whatever PeriodDurationPanel starts with; removable only enables or disables the
	 * delete button.
	 */
	protected PeriodDurationPanel addPeriodDurationControlPanel(PeriodDurationControlPanel after,
		String startDate, String endDate, boolean instantSelected, boolean durationSelected, boolean removable)
	{
		final PeriodDurationPanel periodDurationPanel = new PeriodDurationPanel();
		if (instance != null)
		{
			periodDurationPanel.setInstance(instance);
		}
		if (startDate != null)
		{
			periodDurationPanel.setStartDateString(startDate);
		}
		if (endDate != null)
		{
			periodDurationPanel.setEndDateString(endDate);
		}
		periodDurationPanel.setInstantSelected(instantSelected);
		periodDurationPanel.setDurationSelected(durationSelected);
		
		final PeriodDurationControlPanel periodDurationControlPanel =
			new PeriodDurationControlPanel(periodDurationPanel, removable);
		
		// A wrapper no longer in the list also yields -1, so the row is then appended instead of
		// inserted.
		int index = after != null ? periodDurationPanelList.indexOf(after) : -1;
		if (index == -1)
		{
			this.box.add(periodDurationControlPanel);
			this.periodDurationPanelList.add(periodDurationControlPanel);
		}
		else
		{
			// Box slot 0 is the header, so the wrapper after list index 2 is at box index 3; the
			// new row goes to box index 4 and list index 3, keeping the two aligned.
			this.box.add(periodDurationControlPanel, index + 2);
			this.periodDurationPanelList.add(index + 1, periodDurationControlPanel);
		}
		// The box's children changed, so layout is redone; otherwise the new row may not show
		// until the next resize.
		this.invalidate();
		this.revalidate();
		this.repaint();
		
		// スクロールを新しいものへ移動し、フィールドにフォーカスを当てる。
		SwingUtilities.invokeLater(new Runnable()
		{
			// Runs after the pending layout so the new row's bounds are final before scrolling to
			// it and focusing its id field.
			public void run()
			{
				PeriodDurationListPanel.this.scrollRectToVisible(
						periodDurationControlPanel.getBounds());
				periodDurationPanel.getIdFieldComponent().requestFocusInWindow();
			}
		});
		
		return periodDurationPanel;
	}
	
	/**
	 * Removes the wrapper from both the box and the list together so list index i still matches
	 * box index i+1.
	 */
	protected void removePeriodDurationControlPanel(PeriodDurationControlPanel panel)
	{
		this.box.remove(panel);
		this.periodDurationPanelList.remove(panel);
		this.invalidate();
		this.revalidate();
		this.repaint();
	}

	public void validateForms()
	{
	}

	/**
	 * 入力フォームの各要素に対応する項目名パネル。
	 */
	private class TitlePanel extends JPanel
	{
		/**
		 * emptyLabel is a spacer whose width becomes the first row's id-field x position, pushing
		 * the ID label over its field.
		 */
		JLabel emptyLabel;
		JLabel idLabel;
		JLabel startDateLabel;
		JLabel endDateLabel;
		
		TitlePanel()
		{
			emptyLabel = new JLabel("");
			idLabel = new JLabel("ID");
			startDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelStartDate"));
			endDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelEndDate"));
			// Zero gaps make each label's preferred width alone decide where the next label
			// starts.
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			add(emptyLabel);
			add(idLabel);
			add(startDateLabel);
			add(endDateLabel);
		}
		
		/**
		 * Sizes each label to the gap between consecutive field x positions of the first row; with
		 * the id field at 40, start at 140 and end at 260, the widths become 40, 100 and 120, so
		 * each label starts above its field, and the end label keeps its natural width.
		 */
		void updateLayout()
		{
			// With no rows there are no field positions to align to.
			if (PeriodDurationListPanel.this.getPeriodDurationPanelCount() == 0)
			{
				return;
			}
			
			PeriodDurationPanel periodDurationPanel =
				PeriodDurationListPanel.this.getPeriodDurationPanelAt(0);
			int idFieldXPosition = periodDurationPanel.getIdFieldXPosition();
			int startDateFieldXPosition = periodDurationPanel.getStartDateFieldXPosition();
			int endDateFieldXPosition = periodDurationPanel.getEndDateFieldXPosition();

			Dimension emptyLabelSize = emptyLabel.getPreferredSize();
			emptyLabelSize.width = idFieldXPosition;
			emptyLabel.setPreferredSize(emptyLabelSize);
			
			Dimension idLabelSize = idLabel.getPreferredSize();
			idLabelSize.width = startDateFieldXPosition - idFieldXPosition;
			idLabel.setPreferredSize(idLabelSize);
			
			Dimension startDateLabelSize = startDateLabel.getPreferredSize();
			startDateLabelSize.width = endDateFieldXPosition - startDateFieldXPosition;
			startDateLabel.setPreferredSize(startDateLabelSize);
			
			// 再描画
			this.invalidate();
			this.validate();
			this.revalidate();
			this.repaint();
		}
	}
	
	/**
	 * One row: a PeriodDurationPanel plus its buttons. The wrapper, not the inner panel, is what
	 * the outer list and box hold.
	 */
	private class PeriodDurationControlPanel extends JPanel
	{
		private PeriodDurationPanel panel;
		private JButton addButton;
		private JButton removeButton;
		private MenuButton addMenuButton;
		
		private PeriodDurationControlPanel(final PeriodDurationPanel panel, boolean removable)
		{
			this.panel = panel;
			
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			JPanel fieldPanel = new JPanel(new BorderLayout());
			fieldPanel.add(panel, BorderLayout.CENTER);
			
			JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			fieldPanel.add(controlPanel, BorderLayout.EAST);			
			add(fieldPanel, BorderLayout.NORTH);
			
			addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
			// Empty-labelled button that opens the offset menu built below.
			addMenuButton = new MenuButton("");
			removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
			
			Insets buttonInsets = new Insets(2, 2, 2, 2);
			// The add button has no right margin and the menu button no margin, so the two sit
			// flush beside each other.
			addButton.setMargin(new Insets(2, 2, 2, 0));
			addMenuButton.setMargin(new Insets(0, 0, 0, 0));
			removeButton.setMargin(buttonInsets);
			
			controlPanel.add(addButton);
			controlPanel.add(addMenuButton);
			controlPanel.add(Box.createHorizontalStrut(5));
			controlPanel.add(removeButton);
			
			// A non-removable row keeps its delete button but disabled.
			if (!removable)
			{
				removeButton.setEnabled(false);
			}
			
			JPopupMenu buttonPopupMenu = new JPopupMenu();
			
			// Year items shift both dates by whole years; the half and quarter items further down
			// shift by 6 and 3 months, each in both directions.
			JMenuItem oneYearAfterItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelOneYearAfter"));
			buttonPopupMenu.add(oneYearAfterItem);
			oneYearAfterItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(1, 0);
				}
			});

			JMenuItem twoYearsAfterItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelTwoYearsAfter"));
			buttonPopupMenu.add(twoYearsAfterItem);
			twoYearsAfterItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(2, 0);
				}
			});
			
			JMenuItem oneYearBeforeItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelOneYearBefore"));
			buttonPopupMenu.add(oneYearBeforeItem);
			oneYearBeforeItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(-1, 0);
				}
			});

			JMenuItem twoYearsBeforeItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelTwoYearsBefore"));
			buttonPopupMenu.add(twoYearsBeforeItem);
			twoYearsBeforeItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(-2, 0);
				}
			});
			
			JMenuItem oneHalfAfterItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelOneHalfAfter"));
			buttonPopupMenu.add(oneHalfAfterItem);
			oneHalfAfterItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(0, 6);
				}
			});
			
			JMenuItem oneHalfBeforeItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelOneHalfBefore"));
			buttonPopupMenu.add(oneHalfBeforeItem);
			oneHalfBeforeItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(0, -6);
				}
			});
			
			JMenuItem oneQuaterAfterItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelOneQuaterAfter"));
			buttonPopupMenu.add(oneQuaterAfterItem);
			oneQuaterAfterItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(0, 3);
				}
			});
			
			JMenuItem oneQuaterBeforeItem = new JMenuItem(MessageCreator.createMessage("inscrt.labelOneQuaterBefore"));
			buttonPopupMenu.add(oneQuaterBeforeItem);
			oneQuaterBeforeItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addPanelWithOffset(0, -3);
				}
			});
			
			addMenuButton.setPopupMenu(buttonPopupMenu);

			addButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Plain add copies this row's dates unchanged.
					addPanelWithOffset(0,0);
				}
			});
			
			removeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					PeriodDurationListPanel.this.removePeriodDurationControlPanel(PeriodDurationControlPanel.this);
				}
			});

			// Shared by all three fields of this row; it reacts on key release only.
			KeyListener nextSeparatedComponentFocuser = new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
				}

				public void keyReleased(KeyEvent e)
				{
					// getModifiersEx() == 0 leaves Shift, Ctrl and other held combinations to the
					// field itself.
					if ((e.getModifiersEx() == 0) && 
						(e.getKeyCode() == KeyEvent.VK_UP
						|| e.getKeyCode() == KeyEvent.VK_DOWN))
					{
						// Looked up on each key event because inserts and removals shift this
						// row's index.
						int periodDurationPanelIndex =
							PeriodDurationListPanel.this.getIndexOfPeriodDurationPanel(
							PeriodDurationControlPanel.this.panel);
						PeriodDurationPanel periodDurationPanel;
						if (e.getKeyCode() == KeyEvent.VK_UP)
						{
							// At the first row Up does nothing; Down does nothing at the last row.
							if (periodDurationPanelIndex == 0)
							{
								return;
							}
							periodDurationPanel = 
								PeriodDurationListPanel.this.getPeriodDurationPanelAt(periodDurationPanelIndex - 1);
						}
						else
						{
							if (periodDurationPanelIndex == PeriodDurationListPanel.this.getPeriodDurationPanelCount() - 1)
							{
								return;
							}
							periodDurationPanel = 
								PeriodDurationListPanel.this.getPeriodDurationPanelAt(periodDurationPanelIndex + 1);
						}
						
						// The field to focus is chosen by matching the event source against this
						// row's three fields.
						if (e.getComponent() == PeriodDurationControlPanel.this.panel.getIdFieldComponent())
						{
							periodDurationPanel.getIdFieldComponent().requestFocusInWindow();
						}
						else if (e.getComponent() == PeriodDurationControlPanel.this.panel.getStartDateFieldComponent())
						{
							periodDurationPanel.getStartDateFieldComponent().requestFocusInWindow();
						}
						else if (e.getComponent() == PeriodDurationControlPanel.this.panel.getEndDateFieldComponent())
						{
							periodDurationPanel.getEndDateFieldComponent().requestFocusInWindow();
						}
					}
				}

				public void keyTyped(KeyEvent e)
				{
				}
			};
			
			panel.getIdFieldComponent().addKeyListener(nextSeparatedComponentFocuser);
			panel.getStartDateFieldComponent().addKeyListener(nextSeparatedComponentFocuser);
			panel.getEndDateFieldComponent().addKeyListener(nextSeparatedComponentFocuser);
		}
		
		// 現在の内容にオフセットを加えて新しいパネルを追加する。
		private void addPanelWithOffset(int yearOffset, int monthOffset)
		{
			String startDate = panel.getStartDateString();
			if (startDate != null)
			{
				startDate = panel.getDateStringWithOffset(startDate, yearOffset, monthOffset, 0);
			}

			String endDate = panel.getEndDateString();
			if (endDate != null)
			{
				endDate = panel.getDateStringWithOffset(endDate, yearOffset, monthOffset, 0);
			}
			
			PeriodDurationListPanel.this.addPeriodDurationControlPanel(PeriodDurationControlPanel.this,
				startDate, endDate, panel.isInstantSelected(), panel.isDurationSelected(), true);
		}

		public PeriodDurationPanel getPeriodDurationPanel()
		{
			return panel;
		}		
	}
}
