/*
 * Shows one month as a grid of 6 rows and 7 columns that starts on Monday, and lets the user pick
 * one day cell. The only state is month, held on day 1 of that month. getOffset and getDayAt turn
 * a cell into a day number, and the model, selection and formatting methods all read through them.
 * The navigation methods move month, clear the selection and refresh the model, so cell positions
 * are worked out again for the new month.
 */
package com.belnonex.xml.xbrl.swing.calendar;

import com.belnonex.xml.xbrl.swing.calendar.res.ResourceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 1か月の日付を表示するテーブルです。週は月曜日から始まり、6週の行で表示します。
 * 日付のセルを1つ選択できます。
 */
class JTableCalendar extends JTable {

	/**
	 * The order must match the columns: index 0 is Monday, which is what getOffset assumes when it
	 * maps Monday to 0.
	 */
	private static final int[] DAY_NAMES = {
		ResourceManager.MONDAY, ResourceManager.TUESDAY, ResourceManager.WEDNESDAY,
		ResourceManager.THURSDAY, ResourceManager.FRIDAY, ResourceManager.SATURDAY,
		ResourceManager.SUNDAY
	};

	/** 表示している月の1日 */
	private Calendar month;

	/**
	 * 指定した日付の月を表示するテーブルを作成します。
	 * @param c 日付
	 */
	public JTableCalendar(Calendar c) {
		month = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		setModel(new CalendarTableModel());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(true);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		setDefaultRenderer(Object.class, renderer);
	}

	/**
	 * 月の1日より前にある、その週の日数(月曜日からの日数)を返却します。
	 */
	private int getOffset() {
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so adding 5 and taking mod 7 gives
		// Monday 0 and Sunday 6. A month whose day 1 is a Wednesday (4) gets (4 + 5) % 7 = 2 empty
		// leading cells.
		return (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * 指定したセルの日。日付の無いセルは0です。
	 */
	private int getDayAt(int row, int column) {
		// Counts cells from the top left and subtracts the empty leading cells. With offset 2, row
		// 0 column 2 gives day 1. Six rows are enough, since the largest case is offset 6 plus 31
		// days, which is 37 of 42 cells.
		int day = row * 7 + column - getOffset() + 1;
		if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return 0;
		}
		return day;
	}

	private void monthChanged(int field, int amount) {
		month.add(field, amount);
		// The same cell names a different day, or none, in the new month, so the old selection is
		// dropped before the refresh.
		clearSelection();
		((AbstractTableModel) getModel()).fireTableDataChanged();
	}

	public void nextMonth() {
		monthChanged(Calendar.MONTH, 1);
	}

	public void prevMonth() {
		monthChanged(Calendar.MONTH, -1);
	}

	public void nextYear() {
		monthChanged(Calendar.YEAR, 1);
	}

	public void prevYear() {
		monthChanged(Calendar.YEAR, -1);
	}

	/**
	 * 表示している年月を、リソースの書式(例: "MMMM yyyy")で返却します。
	 */
	public String getFormattedYearMonth() {
		SimpleDateFormat format = new SimpleDateFormat(
				ResourceManager.getMsg(ResourceManager.DATE_FORMAT, null));
		return format.format(month.getTime());
	}

	/**
	 * 日付のセルが選択されているかどうかを返却します。
	 */
	public boolean isDateSelected() {
		int row = getSelectedRow();
		int column = getSelectedColumn();
		return row >= 0 && column >= 0 && getDayAt(row, column) > 0;
	}

	/**
	 * 選択された日付を "yyyy-MM-dd" の形式で返却します。選択されていない場合は<code>null</code>です。
	 */
	public String getSelectedDate() {
		if (!isDateSelected()) {
			return null;
		}
		// Works on a clone so that setting the day does not move month off day 1.
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, getDayAt(getSelectedRow(), getSelectedColumn()));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * 表示している月の指定した日を選択します。
	 */
	public void setSelectedDayOfMonth(int dayOfMonth) {
		if (dayOfMonth < 1 || dayOfMonth > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			clearSelection();
			return;
		}
		// This is the inverse of getDayAt: with offset 2, day 10 gives index 11, which is row 1,
		// column 4.
		int index = dayOfMonth - 1 + getOffset();
		changeSelection(index / 7, index % 7, false, false);
	}

	/**
	 * 曜日の列と6週の行のモデルです。日付の無いセルの値は<code>null</code>です。
	 */
	private class CalendarTableModel extends AbstractTableModel {
		public int getRowCount() {
			return 6;
		}

		public int getColumnCount() {
			return 7;
		}

		public String getColumnName(int column) {
			return ResourceManager.getMsg(DAY_NAMES[column], null);
		}

		public Object getValueAt(int row, int column) {
			int day = getDayAt(row, column);
			// Empty cells return null, which the default renderer shows as blank.
			return (day > 0) ? new Integer(day) : null;
		}
	}
}
