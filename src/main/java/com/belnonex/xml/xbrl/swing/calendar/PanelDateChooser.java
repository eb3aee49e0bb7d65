/*
 * Shows one month of a JTableCalendar in a scroll pane, under a label with the formatted year and
 * month. The constructor builds the calendar from a Calendar, optionally moves it one month ahead,
 * sets the label and then lays out the panel. Each navigation method moves the calendar and then
 * rereads the label from it. Double-clicking a selected date notifies the registered action
 * listeners.
 */
package com.belnonex.xml.xbrl.swing.calendar;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for Date Selection.
 */
class PanelDateChooser
    extends JPanel {
    
    JPanel jpDate = new JPanel();
    JPanel jpTable = new JPanel();
    JLabel jlDate = new JLabel();
    JTableCalendar tableCalendar;
    JScrollPane jscrTable = new JScrollPane();
    
    /**
     * Stays null until a listener is added; AWTEventMulticaster chains every added listener into
     * this one reference.
     */
    ActionListener actionListener;
    
    /**
     * The calendar is advanced before the label is set, so the label names the month actually
     * shown, e.g. a March calendar with nextMonth true shows and labels April; any exception
     * during setup is printed and the panel is left partly built.
     */
    public PanelDateChooser(Calendar c, boolean nextMonth) {
        try {
            tableCalendar = new JTableCalendar(c);
            if (nextMonth) {
                tableCalendar.nextMonth();
            }
            jlDate.setText(tableCalendar.getFormattedYearMonth());
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    void jbInit() throws Exception {
        setLayout(new BorderLayout());
        jpTable.setLayout(new BorderLayout());
        jscrTable.setPreferredSize(new Dimension(150,120));
        add(jpDate, BorderLayout.NORTH);
        add(jscrTable, BorderLayout.CENTER);
        jpDate.add(jlDate, null);
        // The calendar table is the scroll pane's view, so the 150x120 preferred size bounds the
        // visible area, not the table.
        jscrTable.getViewport().add(tableCalendar, null);
        tableCalendar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Fires only for a double click, with at least one listener, on a table that has a
                // date selected; the event carries this panel as source, ACTION_FIRST as id and an
                // empty command.
                if (e.getClickCount() == 2 && actionListener != null && tableCalendar.isDateSelected()) {
                    actionListener.actionPerformed(new ActionEvent(PanelDateChooser.this, ActionEvent.ACTION_FIRST, ""));
                }
            }
        });
    }
    
    /**
     * The label must be refreshed after the move, because its text is read from the calendar's
     * current month.
     */
    public void nextMonth() {
        tableCalendar.nextMonth();
        jlDate.setText(tableCalendar.getFormattedYearMonth());
    }
    
    public void prevMonth() {
        tableCalendar.prevMonth();
        jlDate.setText(tableCalendar.getFormattedYearMonth());
    }
    
    public void nextYear() {
        tableCalendar.nextYear();
        jlDate.setText(tableCalendar.getFormattedYearMonth());
    }
    
    public void prevYear() {
        tableCalendar.prevYear();
        jlDate.setText(tableCalendar.getFormattedYearMonth());
    }
    
    /**
     * Returns null instead of asking the table when no date is selected.
     */
    public String getSelectedDate() {
        if (tableCalendar.isDateSelected()) {
            return tableCalendar.getSelectedDate();
        } else {
            return null;
        }
    }

    public void setSelectedDayOfMonth(int dayOfMonth) {
        tableCalendar.setSelectedDayOfMonth(dayOfMonth);
    }
    
    /**
     * Synchronized so concurrent add and remove calls do not lose a listener from the chain.
     */
    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    
    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
}
