/*
 * Builds a Swing option panel where the user picks how context periods are formatted, encoding the
 * choice among three format radio buttons and two base-date radio buttons as an integer type from
 * 0 to 4. A click on any radio button runs updateButtons, which enables the base-date buttons only
 * for short formats and pushes the current type into the preview model. The model parses three
 * fixed sample periods and formats each one through PeriodContextSetListCreator.periodToString. It
 * joins the lines of each result into one cell, and a renderer shows that preview column in blue.
 * Validation always reports the form as valid.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ContextGroupOptionPanel extends FormValidationPanel {
	
	static {
		// Registering the bundle in a static block makes the inscrt message keys resolvable before
		// any instance builds its labels, including the static COLUMN_NAMES of the preview model.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}

	private JRadioButton fullFormatRadioButton;
	private JRadioButton shortOrFullFormatRadioButton;
	private JRadioButton shortAndFullFormatRadioButton;
	private JRadioButton startDateRadioButton;
	private JRadioButton endDateRadioButton;
	private PreviewTableModel previewTableModel;
	private JTable previewTable;

	public ContextGroupOptionPanel() {
		super();

		setLayout(new BorderLayout());
		fullFormatRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelFullFormat"));
		// The initial selection of short-or-full with start date corresponds to type 1, so
		// getPeriodFormatType gives a defined answer even before any setter call.
		shortOrFullFormatRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelShortFormatOrFullFormat"), true);
		shortAndFullFormatRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelShortFormatAndFullFormat"));
		startDateRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelStartDate"), true);
		endDateRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelEndDate"));

		// Two separate groups let one format and one base date be selected at the same time, each
		// group keeping at most one of its buttons selected.
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add(fullFormatRadioButton);
		formatGroup.add(shortOrFullFormatRadioButton);
		formatGroup.add(shortAndFullFormatRadioButton);

		ButtonGroup dateGroup = new ButtonGroup();
		dateGroup.add(startDateRadioButton);
		dateGroup.add(endDateRadioButton);

		Box optionForm = Box.createVerticalBox();
		optionForm.add(createLeftFlowPanel(fullFormatRadioButton));
		optionForm.add(createLeftFlowPanel(shortOrFullFormatRadioButton));
		optionForm.add(createLeftFlowPanel(shortAndFullFormatRadioButton));
		JPanel baseDatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
		baseDatePanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelBaseDateOfShortFormat")+" : "));
		baseDatePanel.add(startDateRadioButton);
		baseDatePanel.add(endDateRadioButton);
		optionForm.add(baseDatePanel);

		optionForm.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelPeriodFormat")));

		previewTableModel = new PreviewTableModel();
		previewTable = new JTable(previewTableModel);
		previewTable.setDefaultRenderer(Object.class, new PreviewTableCellRenderer());
		TableColumnModel columnModel = previewTable.getColumnModel();
		// Column indexes 0 to 2 follow PreviewTableModel: start date, end date, preview.
		TableColumn column = columnModel.getColumn(0);
		column.setPreferredWidth(50);
		column = columnModel.getColumn(1);
		column.setPreferredWidth(50);
		column = columnModel.getColumn(2);
		column.setPreferredWidth(100);
		JScrollPane scroll = new JScrollPane(previewTable);
		scroll.setPreferredSize(new Dimension(200, 100));
		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.add(scroll);
		previewPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelPreview")));

		add(optionForm, BorderLayout.NORTH);
		add(previewPanel, BorderLayout.CENTER);

		// One shared listener keeps the enabled state and the preview in step with the selection
		// after a click on any of the five buttons.
		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateButtons();
			}
		};
		fullFormatRadioButton.addActionListener(buttonListener);
		shortOrFullFormatRadioButton.addActionListener(buttonListener);
		shortAndFullFormatRadioButton.addActionListener(buttonListener);
		startDateRadioButton.addActionListener(buttonListener);
		endDateRadioButton.addActionListener(buttonListener);
	}
	
	/**
	 * The base date only applies to short formats, so with full format selected both date buttons
	 * are disabled, though their selection is kept for when a short format is picked again.
	 */
	private void updateButtons() {
		boolean shortEnabled = !fullFormatRadioButton.isSelected();
		startDateRadioButton.setEnabled(shortEnabled);
		endDateRadioButton.setEnabled(shortEnabled);
		previewTableModel.setPeriodFormatType(getPeriodFormatType());
	}
	
	/**
	 * Maps type to selections: 0 full; 1 and 2 short-or-full with start or end date; 3 and 4
	 * short-and-full with start or end date. Any other value changes no selection but still
	 * refreshes the enabled state and the preview from the current buttons. Calling it is what
	 * first fills the preview column.
	 */
	public void setPeriodFormatType(int type) {
		switch (type) {
		case 0:
			fullFormatRadioButton.setSelected(true);
			break;
		case 1:
			shortOrFullFormatRadioButton.setSelected(true);
			startDateRadioButton.setSelected(true);
			break;
		case 2:
			shortOrFullFormatRadioButton.setSelected(true);
			endDateRadioButton.setSelected(true);
			break;
		case 3:
			shortAndFullFormatRadioButton.setSelected(true);
			startDateRadioButton.setSelected(true);
			break;
		case 4:
			shortAndFullFormatRadioButton.setSelected(true);
			endDateRadioButton.setSelected(true);
			break;
		}
		updateButtons();
	}
	
	/**
	 * Inverse of setPeriodFormatType; for example, short-and-full with end date falls to the last
	 * else and returns 4. With full format selected the date buttons are not read, so it returns 0
	 * whichever date is chosen.
	 */
	public int getPeriodFormatType() {
		if (fullFormatRadioButton.isSelected()) {
			return 0;
		} else if (shortOrFullFormatRadioButton.isSelected()) {
			if (startDateRadioButton.isSelected()) {
				return 1;
			} else {
				return 2;
			}
		} else {
			if (startDateRadioButton.isSelected()) {
				return 3;
			} else {
				return 4;
			}
		}
	}

	/**
	 * Wrapping in a left-aligned FlowLayout panel keeps each radio button at its preferred size
	 * and at the left edge inside the vertical Box.
	 */
	private Component createLeftFlowPanel(Component c) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		panel.add(c);
		return panel;
	}
	
	/**
	 * No input here can be invalid, so validation just signals success.
	 */
	public void validateForms() {
		notifyValid();
	}

	/**
	 * Table of fixed sample periods, where the first two columns are the raw date strings and the
	 * third is the formatted preview for the last type passed in.
	 */
	private static class PreviewTableModel extends AbstractTableModel {
		
		private static final String[][] EXAMPLES = {
			{"2006-04-01","2007-3-31"},
			{"2006-04-20","2006-05-19"},
			{"2006-04-01","2006-06-30"}
		};
		
		private static final String[] COLUMN_NAMES = {
			MessageCreator.createMessage("inscrt.labelStartDate"),
			MessageCreator.createMessage("inscrt.labelEndDate"),
			MessageCreator.createMessage("inscrt.labelPreview"),
		};
		
		/**
		 * One cached preview per sample row, null until setPeriodFormatType has run.
		 */
		private String[] previews = new String[EXAMPLES.length];

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public int getRowCount() {
			return EXAMPLES.length;
		}

		public Object getValueAt(int row, int column) {
			// Columns 0 and 1 read straight from EXAMPLES, and every other index reads the preview
			// cache.
			if (column < 2) {
				return EXAMPLES[row][column];
			} else {
				return previews[row];
			}
		}
		
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}
		
		public void setPeriodFormatType(int type) {
			// Locale.UK and a numeric pattern keep parsing independent of the default locale, and
			// SimpleDateFormat is lenient by default, so the one-digit month in the first sample
			// still parses.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
			int count = EXAMPLES.length;
			for (int i=0; i<count; i++) {
				String startSt = EXAMPLES[i][0];
				String endSt = EXAMPLES[i][1];
				// If either date fails to parse, that row's preview keeps its previous value.
				try {
					Date startDate = dateFormat.parse(startSt);
					Date endDate = dateFormat.parse(endSt);
					String preview = PeriodContextSetListCreator.periodToString(type, startDate, endDate);
					// periodToString may return several lines, which are trimmed, stripped of
					// blanks and joined with ", ", so lines "A" and "B" become "A, B" in one cell.
					StringTokenizer tokenizer = new StringTokenizer(preview, "\n");
					StringBuffer buffer = new StringBuffer();
					while (tokenizer.hasMoreTokens()) {
						String frag = tokenizer.nextToken().trim();
						if (frag.length() > 0) {
							if (buffer.length() > 0) {
								buffer.append(", ");
							}
							buffer.append(frag);
						}
					}
					previews[i] = buffer.toString();
				} catch (ParseException e) {
					// cannot error
				}
			}
			// A single fireTableDataChanged after the loop repaints all rows at once.
			fireTableDataChanged();
		}
		
	}

	private static class PreviewTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Only the unselected preview column turns blue, and every other cell is reset to
			// black because this one renderer instance paints all cells and would otherwise keep
			// the last colour.
			if (!isSelected && column == 2) {
				setForeground(Color.blue);
			} else {
				setForeground(Color.black);
			}
			return this;
		}
	}

}
