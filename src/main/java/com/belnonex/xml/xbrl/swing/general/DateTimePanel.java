/*
 * Lets the user view and edit a date or time value as separate year, month, day, hour, minute and
 * second number fields, and converts between those fields and a text form such as yyyy-MM-dd. The
 * constructor builds all six labelled rows once. setDateTimeType then picks one strategy object
 * that decides which rows are visible and how text is parsed into the fields and formatted back
 * out. setDateTimeString and getDateTimeString hand off to the current strategy, which reads and
 * writes the outer field members directly. Switching the type replaces the strategy and the row
 * visibility but leaves the field contents as they are.
 */
package com.belnonex.xml.xbrl.swing.general;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DateTimePanel extends javax.swing.JPanel {
	/**
	 * Type codes accepted by setDateTimeType; each one maps to exactly one strategy class below.
	 */
	public static final int DATE = 1;
	public static final int DATETIME = 2;
	public static final int TIME = 3;
	public static final int GYEARMONTH = 4;
	public static final int GYEAR = 5;
	public static final int GMONTHDAY = 6;
	public static final int GMONTH = 7;
	public static final int GDAY = 8;

	private JTextField yearField;
	private JTextField monthField;
	private JTextField dayField;
	private JTextField hourField;
	private JTextField minuteField;
	private JTextField secondField;
	private JPanel yearPanel;
	private JPanel monthPanel;
	private JPanel dayPanel;
	private JPanel hourPanel;
	private JPanel minutePanel;
	private JPanel secondPanel;

	static {
		// Runs once when the class loads, so the bundle is registered with this class's loader
		// before any constructor asks MessageCreator for the label texts.
		MessageCreator.addResourceBundle(
			SwingCommonResourceKeys.RESOURCE_NAME,
			DateTimePanel.class.getClassLoader());
	}

	public DateTimePanel(int aDateTimeType) {
		super();
		JLabel yearLabel = new JLabel(
			MessageCreator.createMessage("swing.labelYear") + " : ");
		JLabel monthLabel = new JLabel(
			MessageCreator.createMessage("swing.labelMonth") + " : ");
		JLabel dayLabel = new JLabel(
			MessageCreator.createMessage("swing.labelDay") + " : ");
		JLabel hourLabel = new JLabel(
			MessageCreator.createMessage("swing.labelHour") + " : ");
		JLabel minuteLabel = new JLabel(
			MessageCreator.createMessage("swing.labelMinute") + " : ");
		JLabel secondLabel = new JLabel(
			MessageCreator.createMessage("swing.labelSecond") + " : ");
		// The year field holds 4 digits and the others hold 2; the same width is passed to padLeft
		// when formatting.
		yearField = createNumberField(4);
		monthField = createNumberField(2);
		dayField = createNumberField(2);
		hourField = createNumberField(2);
		minuteField = createNumberField(2);
		secondField = createNumberField(2);
		// Label widths and field widths are matched separately, so the rows line up across both
		// columns.
		SwingUtils.arrangePreferredSize(new javax.swing.JComponent[] {
			yearLabel,
			monthLabel,
			dayLabel,
			hourLabel,
			minuteLabel,
			secondLabel });
		SwingUtils.arrangePreferredSize(new javax.swing.JComponent[] {
			yearField,
			monthField,
			dayField,
			hourField,
			minuteField,
			secondField });
		yearPanel = createLabeledRow(yearLabel, yearField);
		monthPanel = createLabeledRow(monthLabel, monthField);
		dayPanel = createLabeledRow(dayLabel, dayField);
		hourPanel = createLabeledRow(hourLabel, hourField);
		minutePanel = createLabeledRow(minuteLabel, minuteField);
		secondPanel = createLabeledRow(secondLabel, secondField);
		// A plain JPanel uses FlowLayout, so the date rows sit side by side in the north column
		// and the time rows in the center column.
		JPanel column1 = new JPanel();
		column1.add(yearPanel);
		column1.add(monthPanel);
		column1.add(dayPanel);
		JPanel column2 = new JPanel();
		column2.add(hourPanel);
		column2.add(minutePanel);
		column2.add(secondPanel);
		super.setLayout(new BorderLayout());
		super.add(column1, BorderLayout.NORTH);
		super.add(column2, BorderLayout.CENTER);
		// This must come last, because the strategy's applyVisibility uses the row panels built
		// above.
		setDateTimeType(aDateTimeType);
	}

	public DateTimePanel() {
		this(DATE);
	}

	/**
	 * Holds the last code passed to setDateTimeType; strategy is replaced on every call to that
	 * setter and is never shared between panels.
	 */
	private int dateTimeType;
	private DateTimePanelStrategy strategy;
	public int getDateTimeType() {
		return dateTimeType;
	}
	public void setDateTimeType(int aDateTimeType) {
		dateTimeType = aDateTimeType;
		switch (aDateTimeType) {
			case DATE:
				strategy = new DateStrategy();
				break;
			case DATETIME:
				strategy = new DateTimeStrategy();
				break;
			case TIME:
				strategy = new TimeStrategy();
				break;
			case GYEARMONTH:
				strategy = new GYearMonthStrategy();
				break;
			case GYEAR:
				strategy = new GYearStrategy();
				break;
			case GMONTHDAY:
				strategy = new GMonthDayStrategy();
				break;
			case GMONTH:
				strategy = new GMonthStrategy();
				break;
			case GDAY:
				strategy = new GDayStrategy();
				break;
		}
		// Hides the rows the chosen type does not use; their text is kept and is only cleared by a
		// later parseString.
		strategy.applyVisibility();
	}
	public void setDateTimeString(String s) {
		strategy.parseString(s);
	}
	public String getDateTimeString() {
		return strategy.formatString();
	}

	/**
	 * The width in digits serves both as the NumberDocument argument and as the column count, so a
	 * 4-digit field is also 4 columns wide.
	 */
	private JTextField createNumberField(int digit) {
		JTextField result =
			new JTextField(new NumberDocument(digit), null, digit);
		result.setHorizontalAlignment(SwingConstants.RIGHT);
		return result;
	}

	private JPanel createLabeledRow(
		Component label,
		Component field) {
		JPanel result = new JPanel();
		// Each row gets a fixed preferred size of 100 by 30, whatever the label text is.
		result.setPreferredSize(new java.awt.Dimension(100, 30));
		result.add(label);
		result.add(field);
		return result;
	}
	/**
	 * Prepends zeros until the length reaches len. For example "7" with 4 gives "0007" and an
	 * empty string with 2 gives "00". A string that is already len or longer is returned
	 * unchanged, not cut.
	 */
	private String padLeft(String s, int len) {
		StringBuffer buf = new StringBuffer();
		for (int sLen = s.length(); sLen < len; ++sLen) {
			buf.append('0');
		}
		buf.append(s);
		return buf.toString();
	}

	/**
	 * Each implementation shows its own subset of rows, fills only those fields from a string, and
	 * builds a string from them.
	 */
	private interface DateTimePanelStrategy {
		void applyVisibility();
		void parseString(String s);
		String formatString();
	}

	private class DateStrategy implements DateTimePanelStrategy {
		private DateFormat dateFormat;
		private DateStrategy() {
			// Locale.UK fixes the parse format regardless of the user's default locale.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);   
		}
		public void applyVisibility() {
			yearPanel.setVisible(true);
			monthPanel.setVisible(true);
			dayPanel.setVisible(true);
			hourPanel.setVisible(false);
			minutePanel.setVisible(false);
			secondPanel.setVisible(false);			
		}
		public String formatString() {
			// Fields are joined without checking them, so month "3" and day "9" become "03" and
			// "09" in the output.
			return padLeft(yearField.getText(), 4) + "-"
				+ padLeft(monthField.getText(), 2) + "-"
				+ padLeft(dayField.getText(), 2);
		}
		public void parseString(String s) {
			// The fields are cleared first, so input that fails to parse leaves them empty rather
			// than holding old values.
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			try {
				Date date = dateFormat.parse(s);
				// The parser and the calendar both use the default time zone, so the fields get
				// back the same values that were parsed.
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				yearField.setText(String.valueOf(calendar.get(
					Calendar.YEAR)));
				// Calendar.MONTH counts from 0, hence the +1 to show months from 1 to 12.
				monthField.setText(String.valueOf(calendar.get(
					Calendar.MONTH) + 1));
				dayField.setText(String.valueOf(calendar.get(
					Calendar.DAY_OF_MONTH)));
			} catch (Exception e) {
				//ignored
			}
		}
	}
	private class DateTimeStrategy implements DateTimePanelStrategy {
		private DateFormat dateTimeFormat;
		private DateFormat dateOnlyFormat;
		private DateTimeStrategy() {
			dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK); 
		}
		public void applyVisibility() {
			yearPanel.setVisible(true);
			monthPanel.setVisible(true);
			dayPanel.setVisible(true);
			hourPanel.setVisible(true);
			minutePanel.setVisible(true);
			secondPanel.setVisible(true);			
		}
		public String formatString() {
			String result = padLeft(yearField.getText(), 4)
				+ "-" + padLeft(monthField.getText(), 2)
				+ "-" + padLeft(dayField.getText(), 2);
			// The time part is added only if at least one time field has text. Blank time fields
			// then pad to "00", so an hour of "5" on its own gives "T05:00:00".
			if (hourField.getText().length() > 0
				|| minuteField.getText().length() > 0
				|| secondField.getText().length() > 0) {
				result += "T" + padLeft(hourField.getText(), 2)
					+ ":" + padLeft(minuteField.getText(), 2)
					+ ":" + padLeft(secondField.getText(), 2);
			}
			return result;
		}
		public void parseString(String s) {
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			hourField.setText("");
			minuteField.setText("");
			secondField.setText("");
			Date date = null;
			try {
				// The full date-time form is tried first. Its ParseException is caught here so the
				// date-only form gets a second try.
				try {
					date = dateTimeFormat.parse(s);
				} catch (ParseException e1) {//ignored
				}
				if (date == null) {
					// If this also fails, its ParseException goes to the outer catch and all six
					// fields stay empty.
					date = dateOnlyFormat.parse(s);
				}
				if (date != null) {
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(date);
					yearField.setText(String.valueOf(calendar.get(
						Calendar.YEAR)));
					monthField.setText(String.valueOf(calendar.get(
						Calendar.MONTH) + 1));
					dayField.setText(String.valueOf(calendar.get(
						Calendar.DAY_OF_MONTH)));
					// After a date-only parse the calendar's time is midnight, so the hour, minute
					// and second fields are set to "0".
					hourField.setText(String.valueOf(calendar.get(
						Calendar.HOUR_OF_DAY)));
					minuteField.setText(String.valueOf(calendar.get(
						Calendar.MINUTE)));
					secondField.setText(String.valueOf(calendar.get(
						Calendar.SECOND)));
				}
			} catch (Exception e) {
				//ignored
			}
		}
	}
	private class TimeStrategy implements DateTimePanelStrategy {
		private DateFormat dateFormat;
		private TimeStrategy() {
			// Only the time of day is read; the date part the parser fills in is ignored.
			dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.UK);   
		}
		public void applyVisibility() {
			yearPanel.setVisible(false);
			monthPanel.setVisible(false);
			dayPanel.setVisible(false);
			hourPanel.setVisible(true);
			minutePanel.setVisible(true);
			secondPanel.setVisible(true);			
		}
		public String formatString() {
			// For example hour "9", minute "" and second "30" give "09:00:30".
			return padLeft(hourField.getText(), 2)
				+ ":" + padLeft(minuteField.getText(), 2)
				+ ":" + padLeft(secondField.getText(), 2);
		}
		public void parseString(String s) {
			hourField.setText("");
			minuteField.setText("");
			secondField.setText("");
			try {
				Date date = dateFormat.parse(s);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				hourField.setText(String.valueOf(calendar.get(
					Calendar.HOUR_OF_DAY)));
				minuteField.setText(String.valueOf(calendar.get(
					Calendar.MINUTE)));
				secondField.setText(String.valueOf(calendar.get(
					Calendar.SECOND)));
			} catch (Exception e) {
				//ignored
			}
		}
	}
	private class GYearMonthStrategy implements DateTimePanelStrategy {
		private DateFormat dateFormat;
		private GYearMonthStrategy() {
			// A string with just a year and a month parses to the first day of that month; only
			// the year and month are read back.
			dateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);   
		}
		public void applyVisibility() {
			yearPanel.setVisible(true);
			monthPanel.setVisible(true);
			dayPanel.setVisible(false);
			hourPanel.setVisible(false);
			minutePanel.setVisible(false);
			secondPanel.setVisible(false);			
		}
		public String formatString() {
			return padLeft(yearField.getText(), 4)
				+ "-" + padLeft(monthField.getText(), 2);
		}
		public void parseString(String s) {
			yearField.setText("");
			monthField.setText("");
			try {
				Date date = dateFormat.parse(s);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				yearField.setText(String.valueOf(calendar.get(
					Calendar.YEAR)));
				monthField.setText(String.valueOf(calendar.get(
					Calendar.MONTH) + 1));
			} catch (Exception e) {
				//ignored
			}
		}
	}
	private class GYearStrategy implements DateTimePanelStrategy {
		public void applyVisibility() {
			yearPanel.setVisible(true);
			monthPanel.setVisible(false);
			dayPanel.setVisible(false);
			hourPanel.setVisible(false);
			minutePanel.setVisible(false);
			secondPanel.setVisible(false);			
		}
		public String formatString() {
			// A year longer than four digits is kept whole, because padLeft never truncates.
			return padLeft(yearField.getText(), 4);
		}
		public void parseString(String s) {
			// The text is copied as it is, with no parsing and no clearing beforehand.
			yearField.setText(s);
		}
	}
	private class GMonthDayStrategy implements DateTimePanelStrategy {
		private DateFormat dateFormat;
		private GMonthDayStrategy() {
			// The leading "--" is matched literally, so the input must begin with two dashes.
			dateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);   
		}
		public void applyVisibility() {
			yearPanel.setVisible(false);
			monthPanel.setVisible(true);
			dayPanel.setVisible(true);
			hourPanel.setVisible(false);
			minutePanel.setVisible(false);
			secondPanel.setVisible(false);			
		}
		public String formatString() {
			// The output starts with "--", matching the parse pattern, for example "--03-09".
			return "--" + padLeft(monthField.getText(), 2)
				+ "-" + padLeft(dayField.getText(), 2);
		}
		public void parseString(String s) {
			monthField.setText("");
			dayField.setText("");
			try {
				Date date = dateFormat.parse(s);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				monthField.setText(String.valueOf(calendar.get(
					Calendar.MONTH) + 1));
				dayField.setText(String.valueOf(calendar.get(
					Calendar.DAY_OF_MONTH)));
			} catch (Exception e) {
				//ignored
			}
		}
	}
	private class GMonthStrategy implements DateTimePanelStrategy {
		private DateFormat dateFormat;
		private GMonthStrategy() {
			// Any text after the month digits has to match the trailing "--" literally.
			dateFormat = new SimpleDateFormat("--MM--", Locale.UK);   
		}
		public void applyVisibility() {
			yearPanel.setVisible(false);
			monthPanel.setVisible(true);
			dayPanel.setVisible(false);
			hourPanel.setVisible(false);
			minutePanel.setVisible(false);
			secondPanel.setVisible(false);			
		}
		public String formatString() {
			// A month of "3" gives "--03--", the same shape that this strategy's parser accepts.
			return "--" + padLeft(monthField.getText(), 2) + "--";
		}
		public void parseString(String s) {
			monthField.setText("");
			try {
				Date date = dateFormat.parse(s);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				monthField.setText(String.valueOf(calendar.get(
					Calendar.MONTH) + 1));
			} catch (Exception e) {
				//ignored
			}
		}
	}
	private class GDayStrategy implements DateTimePanelStrategy {
		private DateFormat dateFormat;
		private GDayStrategy() {
			// The input must begin with three literal dashes before the day digits.
			dateFormat = new SimpleDateFormat("---dd", Locale.UK);   
		}
		public void applyVisibility() {
			yearPanel.setVisible(false);
			monthPanel.setVisible(false);
			dayPanel.setVisible(true);
			hourPanel.setVisible(false);
			minutePanel.setVisible(false);
			secondPanel.setVisible(false);			
		}
		public String formatString() {
			// A day of "9" gives "---09".
			return "---" + padLeft(dayField.getText(), 2);
		}
		public void parseString(String s) {
			dayField.setText("");
			try {
				Date date = dateFormat.parse(s);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				// Only the day of the month is read back from the parsed date.
				dayField.setText(String.valueOf(calendar.get(
					Calendar.DAY_OF_MONTH)));
			} catch (Exception e) {
				//ignored
			}
		}
	}
}
