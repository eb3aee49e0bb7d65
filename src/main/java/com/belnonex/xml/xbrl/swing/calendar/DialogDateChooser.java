/*
 * Shows two PanelDateChooser panels side by side and moves them together with four navigation
 * buttons. Listeners on each panel's calendar table clear the other panel's selection and recheck
 * whether OK can be pressed. A double-click or OK goes through close, which records the date and
 * sets ok. Cancel only hides the dialog. Callers read isOK and getSelectedDate once the dialog is
 * hidden.
 */
package com.belnonex.xml.xbrl.swing.calendar;

import com.belnonex.xml.xbrl.swing.calendar.res.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 日付を選択するダイアログです。指定した日付の月と次の月を並べて表示し、年と月の移動ボタンを
 * 持ちます。日付をダブルクリックするか、日付を選択して了解ボタンを押すと閉じます。
 * 選択された日付は{@link #getSelectedDate()}で "yyyy-MM-dd" の形式で取得します。
 */
public class DialogDateChooser extends JDialog {

	private PanelDateChooser thisMonthPanel;
	private PanelDateChooser nextMonthPanel;
	private JButton okButton;

	/** 了解で閉じた場合 true */
	private boolean ok = false;

	/** 選択された日付 */
	private String selectedDate;

	/**
	 * @param owner 親のフレーム
	 * @param title タイトル。<code>null</code>の場合はリソースのタイトル
	 * @param modal モーダルの場合<code>true</code>
	 * @param c 初めに表示する日付
	 * @param selectDay <code>true</code>の場合、<code>c</code>の日を選択した状態で開く
	 */
	public DialogDateChooser(Frame owner, String title, boolean modal, Calendar c, boolean selectDay) {
		super(owner, (title != null) ? title : ResourceManager.getMsg(ResourceManager.DLG_TITLE, null), modal);
		thisMonthPanel = new PanelDateChooser(c, false);
		nextMonthPanel = new PanelDateChooser(c, true);
		if (selectDay) {
			// The day is selected before init adds any listener, so no SelectionHandler runs for
			// it. The updateOKButton call below is what enables OK for this starting selection.
			thisMonthPanel.setSelectedDayOfMonth(c.get(Calendar.DAY_OF_MONTH));
		}
		// init must run first, because okButton is created there and updateOKButton would
		// otherwise throw NullPointerException.
		init();
		updateOKButton();
	}

	private void init() {
		JPanel navigation = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Each handler moves both panels by the same step, so they stay aligned. It then rechecks
		// OK, because what getSelectedDate returns is decided by the panels after the move.
		navigation.add(createButton(ResourceManager.PREV_YEAR, ResourceManager.PREV_YEAR_DESC,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						thisMonthPanel.prevYear();
						nextMonthPanel.prevYear();
						updateOKButton();
					}
				}));
		navigation.add(createButton(ResourceManager.PREV_MON, ResourceManager.PREV_MON_DESC,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						thisMonthPanel.prevMonth();
						nextMonthPanel.prevMonth();
						updateOKButton();
					}
				}));
		navigation.add(new JLabel(ResourceManager.getMsg(ResourceManager.BAR_TITLE, null)));
		navigation.add(createButton(ResourceManager.NEXT_MON, ResourceManager.NEXT_MON_DESC,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						thisMonthPanel.nextMonth();
						nextMonthPanel.nextMonth();
						updateOKButton();
					}
				}));
		navigation.add(createButton(ResourceManager.NEXT_YEAR, ResourceManager.NEXT_YEAR_DESC,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						thisMonthPanel.nextYear();
						nextMonthPanel.nextYear();
						updateOKButton();
					}
				}));

		JPanel months = new JPanel(new GridLayout(1, 2, 5, 5));
		months.add(thisMonthPanel);
		months.add(nextMonthPanel);

		// 一方の月で日付を選ぶと、他方の月の選択は解除する
		thisMonthPanel.tableCalendar.getSelectionModel().addListSelectionListener(
				new SelectionHandler(thisMonthPanel, nextMonthPanel));
		// Listeners also go on the column selection model, because picking another day in the same
		// week changes only the selected column.
		thisMonthPanel.tableCalendar.getColumnModel().getSelectionModel().addListSelectionListener(
				new SelectionHandler(thisMonthPanel, nextMonthPanel));
		nextMonthPanel.tableCalendar.getSelectionModel().addListSelectionListener(
				new SelectionHandler(nextMonthPanel, thisMonthPanel));
		nextMonthPanel.tableCalendar.getColumnModel().getSelectionModel().addListSelectionListener(
				new SelectionHandler(nextMonthPanel, thisMonthPanel));

		// ダブルクリックで了解
		ActionListener doubleClick = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The source is cast to PanelDateChooser, so this listener fits only those panels.
				// A double-click with no selected date leaves the dialog open, because close
				// ignores null.
				close(((PanelDateChooser) e.getSource()).getSelectedDate());
			}
		};
		thisMonthPanel.addActionListener(doubleClick);
		nextMonthPanel.addActionListener(doubleClick);

		okButton = new JButton(ResourceManager.getMsg(ResourceManager.OK, null));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String date = thisMonthPanel.getSelectedDate();
				// When both panels report a date, the first panel wins.
				close((date != null) ? date : nextMonthPanel.getSelectedDate());
			}
		});
		JButton cancelButton = new JButton(ResourceManager.getMsg(ResourceManager.CANCEL, null));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel does not go through close, so selectedDate is left as it was.
				ok = false;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(navigation, BorderLayout.NORTH);
		getContentPane().add(months, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter triggers OK, and it does nothing while the button is disabled.
		getRootPane().setDefaultButton(okButton);
	}

	private JButton createButton(int text, int description, ActionListener listener) {
		JButton button = new JButton(ResourceManager.getMsg(text, null));
		button.setToolTipText(ResourceManager.getMsg(description, null));
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Runs after every navigation step and selection event, so the button follows the panels'
	 * state.
	 */
	private void updateOKButton() {
		okButton.setEnabled(thisMonthPanel.getSelectedDate() != null
				|| nextMonthPanel.getSelectedDate() != null);
	}

	private void close(String date) {
		// A null date leaves the dialog visible and ok unchanged.
		if (date == null) {
			return;
		}
		// Both fields are set before hiding. For a modal dialog, setVisible(true) returns to the
		// caller only once the dialog is hidden.
		selectedDate = date;
		ok = true;
		setVisible(false);
	}

	/**
	 * 了解で閉じた場合<code>true</code>を返却します。
	 */
	public boolean isOK() {
		return ok;
	}

	/**
	 * 選択された日付を "yyyy-MM-dd" の形式で返却します。了解で閉じていない場合は<code>null</code>です。
	 */
	public String getSelectedDate() {
		return selectedDate;
	}

	private class SelectionHandler implements ListSelectionListener {
		private PanelDateChooser source;
		private PanelDateChooser other;

		SelectionHandler(PanelDateChooser source, PanelDateChooser other) {
			this.source = source;
			this.other = other;
		}

		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events are skipped. The date check stops a loop: clearing the other panel
			// fires its handler, but that panel then has no date, so it does not clear this one
			// back.
			if (!e.getValueIsAdjusting() && source.getSelectedDate() != null) {
				other.tableCalendar.clearSelection();
			}
			// Runs for every event, including adjusting ones and those caused by clearSelection.
			updateOKButton();
		}
	}
}
