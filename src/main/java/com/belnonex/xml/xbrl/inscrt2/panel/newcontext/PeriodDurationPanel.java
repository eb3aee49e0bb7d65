/*
 * A Swing form row for entering an XBRL context id prefix and a period: an end date alone
 * (instant), a start and end date (duration), or the forever box. Every edit of either date field
 * runs updateDateOptions. That method fills the other field's dropdown with dates one year and
 * nine, six, three or one month away, plus dates already used by the current instance's contexts,
 * and enables the instant and duration boxes only when the needed dates convert. setInstance
 * gathers those used dates, refreshes the options and validates. validateForms reports the first
 * bad field through notifyValidationResult.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This class is to edit context period/duration.
 * 
 */
public class PeriodDurationPanel extends FormValidationPanel
{
    /**
     * Registers both resource bundles once per class load, before any constructor asks
     * MessageCreator for the inscrt labels and error texts.
     */
    static
    {
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    // Gui components
    private JTextField idField;
    /**
     * Despite the ComboBox names, these are MySelectableTextField instances: text fields with a
     * dropdown of suggested dates whose entries can show a label such as a period length instead
     * of the raw date.
     */
    private MySelectableTextField startDateComboBox;
    private MySelectableTextField endDateComboBox;
    private JCheckBox instantCheckBox;
    private JCheckBox durationCheckBox;
    private JCheckBox foreverCheckBox;

    private Instance instance;
    /**
     * Distinct start dates of the instance's duration contexts, sorted newest first by
     * setInstance; used as start-field suggestions when no end date converts.
     */
    private List usedStartDates = new ArrayList();
    /**
     * Distinct end dates of instant and duration contexts, sorted like usedStartDates; offered in
     * the end-field dropdown, after any generated options.
     */
    private List usedEndDates = new ArrayList();
    private DateStringConverter converter;
    private boolean autoValidate;
    private JButton m_startDateCalButton;
    private JButton m_endDateCalButton;
    /**
     * Parses the converter's schema-format output and formats computed option dates, e.g.
     * 2024-12-31.
     */
    private DateFormat schemaDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Selection to restore when the check box next becomes enabled; setters and updateDateOptions
     * store it while the box is disabled. Starting true means the box comes up checked the first
     * time a valid date enables it.
     */
    private boolean instantCheckBoxState = true;
    private boolean durationCheckBoxState = true;

    /**
     * Validates automatically by default.
     */
    public PeriodDurationPanel()
    {
        this(true);
    }

    /**
     * @param autoValidate : set true if validate automatically whenever date changes.
     */
    public PeriodDurationPanel(boolean autoValidate)
    {
        super();
        this.autoValidate = autoValidate;

        idField = new JTextField();
        idField.setPreferredSize(new Dimension(130, 25));

        startDateComboBox = new MySelectableTextField();
        startDateComboBox.setPreferredSize(new Dimension(100, 25));
        endDateComboBox = new MySelectableTextField();
        endDateComboBox.setPreferredSize(new Dimension(100, 25));

        // Every insert, removal or attribute change in either date field recomputes the dropdown
        // options and check box enablement, so both follow typing character by character.
        DocumentListener docListener = new DocumentListener() {
            public void removeUpdate(DocumentEvent event)
            {
                changedUpdate(event);
            }
            public void insertUpdate(DocumentEvent event)
            {
                changedUpdate(event);
            }
            public void changedUpdate(DocumentEvent event)
            {
                updateDateOptions();
            }
        };

        startDateComboBox.getTextComponent().getDocument().addDocumentListener(docListener);
        endDateComboBox.getTextComponent().getDocument().addDocumentListener(docListener);

        // Selecting all text on focus gain lets typing replace the whole value; the cast holds
        // because the listener is added only to text components.
        FocusListener focusListener = new FocusListener() {
            public void focusLost(FocusEvent e)
            {
            }
            public void focusGained(FocusEvent e)
            {
                JTextComponent txtComp = (JTextComponent) e.getComponent();
                txtComp.selectAll();
            }
        };

        idField.addFocusListener(focusListener);
        startDateComboBox.getTextComponent().addFocusListener(focusListener);
        endDateComboBox.getTextComponent().addFocusListener(focusListener);

        instantCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelInstant"));
        // Both mode boxes start disabled; the updateDateOptions call at the end of the constructor
        // enables them once the fields hold convertible dates.
        instantCheckBox.setEnabled(false);
        durationCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelDuration"));
        durationCheckBox.setEnabled(false);
        foreverCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelForever"));

        m_startDateCalButton = createCalendarButton(startDateComboBox);
        m_endDateCalButton = createCalendarButton(endDateComboBox);

        this.setLayout(new BorderLayout());
        // One left-aligned row: id field, start date with its calendar button, end date with its
        // button, then the three check boxes.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.add(p);

        p.add(idField);

        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        p2.add(startDateComboBox);
        p2.add(m_startDateCalButton);
        p.add(p2);

        p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        p2.add(endDateComboBox);
        p2.add(m_endDateCalButton);
        p.add(p2);

        p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        p2.add(instantCheckBox);
        p2.add(durationCheckBox);
        p2.add(foreverCheckBox);
        p.add(p2);

        converter = new DateStringConverter();

        // Only with autoValidate is the panel registered as one of its own form components.
        if (autoValidate)
        {
            this.addFormComponent(this);
        }

        // Initial pass so the dropdowns and disabled check boxes match the empty fields.
        updateDateOptions();
    }

    /**
     * Returns the converter's schema-format text, or null when the field text does not convert.
     */
    public String getStartDateString()
    {
        String dateStr = startDateComboBox.getText();
        return converter.parseToSchemaDateFormat(dateStr);
    }

    public String getEndDateString()
    {
        String dateStr = endDateComboBox.getText();
        return converter.parseToSchemaDateFormat(dateStr);
    }

    public boolean isInstantSelected()
    {
        return instantCheckBox.isSelected();
    }

    public boolean isDurationSelected()
    {
        return durationCheckBox.isSelected();
    }

    public boolean isForeverSelected()
    {
        return foreverCheckBox.isSelected();
    }

    public void setStartDateString(String dateString)
    {
        startDateComboBox.setText(dateString);
    }

    public void setEndDateString(String dateString)
    {
        endDateComboBox.setText(dateString);
    }

    /**
     * An enabled box is set directly; a disabled one only records the wish, which
     * updateDateOptions applies when a valid end date enables the box. E.g. calling
     * setInstantSelected(false) before any end date is typed keeps the box unchecked once it
     * enables.
     */
    public void setInstantSelected(boolean instant)
    {
        if (instantCheckBox.isEnabled())
        {
            instantCheckBox.setSelected(instant);
        }
        else
        {
            instantCheckBoxState = instant;
        }
    }

    public void setDurationSelected(boolean duration)
    {
        if (durationCheckBox.isEnabled())
        {
            durationCheckBox.setSelected(duration);
        }
        else
        {
            durationCheckBoxState = duration;
        }
    }

    /**
     * The forever box is never disabled, so it is set directly.
     */
    public void setForeverSelected(boolean forever)
    {
        foreverCheckBox.setSelected(forever);
    }

    public String getContextIdPrefix()
    {
        return idField.getText();
    }

    public void setContextIdPrefix(String prefix)
    {
        idField.setText(prefix);
    }

    int getIdFieldXPosition()
    {
        Point p = idField.getLocation();
        return SwingUtilities.convertPoint(idField, p, this).x;
    }

    int getStartDateFieldXPosition()
    {
        Point p = startDateComboBox.getLocation();
        return SwingUtilities.convertPoint(startDateComboBox, p, this).x;
    }

    int getEndDateFieldXPosition()
    {
        Point p = endDateComboBox.getLocation();
        return SwingUtilities.convertPoint(endDateComboBox, p, this).x;
    }

    JComponent getIdFieldComponent()
    {
        return idField;
    }

    JComponent getStartDateFieldComponent()
    {
        return startDateComboBox;
    }

    JComponent getEndDateFieldComponent()
    {
        return endDateComboBox;
    }

    /**
     * Checks run in order and stop at the first failure, whose event names the offending
     * component. The id must pass XMLStringCheckUtils.isId. Instant requires a convertible end
     * date; duration requires both dates. If instant is checked, the duration rules are not
     * applied. With neither box checked, only the id is checked before success is reported.
     */
    public void validateForms()
    {
        if (!XMLStringCheckUtils.isId(idField.getText()))
        {
            notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("inscrt.errInvalidContextID"), idField));
            return;
        }

        String startDateStr = startDateComboBox.getText();
        String endDateStr = endDateComboBox.getText();

        if (instantCheckBox.isSelected())
        {
            // Null is tested before the converter is called; a non-null text that does not convert
            // fails the same way.
            if (endDateStr == null || converter.parseToSchemaDateFormat(endDateStr) == null)
            {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("inscrt.errInvalidDate"), endDateComboBox));
                return;
            }
        }
        else if (durationCheckBox.isSelected())
        {
            if (startDateStr == null || converter.parseToSchemaDateFormat(startDateStr) == null)
            {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("inscrt.errInvalidDate"), startDateComboBox));
                return;
            }
            if (endDateStr == null || converter.parseToSchemaDateFormat(endDateStr) == null)
            {
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("inscrt.errInvalidDate"), endDateComboBox));
                return;
            }

            converter.parseToSchemaDateFormat(startDateStr);
            converter.parseToSchemaDateFormat(endDateStr);

        }

        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * A convertible start date gives the end field generated options, each labeled in the display
     * map, followed by used end dates not already present; otherwise the end field gets only the
     * used end dates. The end date drives the start field the same way with negated offsets. The
     * check boxes are then enabled from which dates converted. E.g. start 2024-01-01 offers end
     * dates 2024-12-31 (1 year) and 2024-03-31 (3 months).
     */
    private void updateDateOptions()
    {
        String startDateStr = startDateComboBox.getText();
        String endDateStr = endDateComboBox.getText();

        boolean startDateSpecified = false;
        boolean endDateSpecified = false;
        // One map serves both fields; it is cleared after each field copies it, so the start field
        // never receives the end field's labels.
        Map dateDisplayTextMap = new HashMap(); // map {date-> display text}

        String schemaDateStr = converter.parseToSchemaDateFormat(startDateStr);
        if (schemaDateStr != null)
        {
            startDateSpecified = true;
            try
            {
                Date startDate = schemaDateFormat.parse(schemaDateStr);

                List dateList = new ArrayList();
                // Offsets (1, 0, -1) make an inclusive one-year period: 2024-01-01 gives
                // 2025-01-01 minus one day, 2024-12-31.
                addDateOption(startDate, MessageCreator.createMessage("inscrt.label1Year"), 1, 0, -1, dateList,
                        dateDisplayTextMap);
                addDateOption(startDate, MessageCreator.createMessage("inscrt.label9Months"), 0, 9, -1, dateList,
                        dateDisplayTextMap);
                addDateOption(startDate, MessageCreator.createMessage("inscrt.label6Months"), 0, 6, -1, dateList,
                        dateDisplayTextMap);
                addDateOption(startDate, MessageCreator.createMessage("inscrt.label3Months"), 0, 3, -1, dateList,
                        dateDisplayTextMap);
                addDateOption(startDate, MessageCreator.createMessage("inscrt.label1Month"), 0, 1, -1, dateList,
                        dateDisplayTextMap);

                // Used dates are appended after the generated options, skipping any already
                // offered, so the labeled choices stay on top.
                int count = usedEndDates.size();
                for (int i = 0; i < count; i++)
                {
                    String s = (String) usedEndDates.get(i);
                    if (!dateList.contains(s))
                    {
                        dateList.add(s);
                    }
                }

                endDateComboBox.setSelectableTexts(dateList);
                endDateComboBox.setDateDisplayTextMap(dateDisplayTextMap);
                // Clearing is possible because setDateDisplayTextMap copies the entries into the
                // field's own map.
                dateDisplayTextMap.clear();
            }
            catch (ParseException e)
            {
                // impossible to happen because the converter confirmed it's a valid string.
            }
        }
        else
        {
            endDateComboBox.setSelectableTexts(usedEndDates);
        }

        schemaDateStr = converter.parseToSchemaDateFormat(endDateStr);
        if (schemaDateStr != null)
        {
            endDateSpecified = true;
            try
            {
                Date endDate = schemaDateFormat.parse(schemaDateStr);
                List dateList = new ArrayList();
                // Offsets (-1, 0, 1) run back from an end date to the first day of its period.
                // E.g. end 2024-06-15 with 3 months (0, -3, 1) gives 2024-03-16. Month-end
                // handling in getDateStringWithOffset turns end 2024-06-30 into 2024-04-01.
                addDateOption(endDate, MessageCreator.createMessage("inscrt.label1Year"), -1, 0, 1, dateList,
                        dateDisplayTextMap);
                addDateOption(endDate, MessageCreator.createMessage("inscrt.label9Months"), 0, -9, 1, dateList,
                        dateDisplayTextMap);
                addDateOption(endDate, MessageCreator.createMessage("inscrt.label6Months"), 0, -6, 1, dateList,
                        dateDisplayTextMap);
                addDateOption(endDate, MessageCreator.createMessage("inscrt.label3Months"), 0, -3, 1, dateList,
                        dateDisplayTextMap);
                addDateOption(endDate, MessageCreator.createMessage("inscrt.label1Month"), 0, -1, 1, dateList,
                        dateDisplayTextMap);

                int count = usedStartDates.size();
                for (int i = 0; i < count; i++)
                {
                    String s = (String) usedStartDates.get(i);
                    if (!dateList.contains(s))
                    {
                        dateList.add(s);
                    }
                }

                startDateComboBox.setSelectableTexts(dateList);
                startDateComboBox.setDateDisplayTextMap(dateDisplayTextMap);
                dateDisplayTextMap.clear();
            }
            catch (ParseException e)
            {
                // impossible to happen because the converter confirmed it's a valid string.
            }
        }
        else
        {
            startDateComboBox.setSelectableTexts(usedStartDates);
        }

        // Instant needs only a valid end date; duration also needs a valid start date. When a box
        // goes from disabled to enabled, its remembered state is restored. Before disabling, its
        // current selection is saved, then it is unchecked. E.g. with duration checked, erasing
        // the start date saves true and unchecks the box; typing a valid start date again
        // re-checks it.
        if (endDateSpecified)
        {
            if (!instantCheckBox.isEnabled())
            {
                instantCheckBox.setSelected(instantCheckBoxState);
            }
            instantCheckBox.setEnabled(true);

            if (startDateSpecified)
            {
                if (!durationCheckBox.isEnabled())
                {
                    durationCheckBox.setSelected(durationCheckBoxState);
                }
                durationCheckBox.setEnabled(true);
            }
            else
            {
                if (durationCheckBox.isEnabled())
                {
                    durationCheckBoxState = durationCheckBox.isSelected();
                }
                durationCheckBox.setEnabled(false);
                durationCheckBox.setSelected(false);
            }
        }
        else
        {
            if (durationCheckBox.isEnabled())
            {
                durationCheckBoxState = durationCheckBox.isSelected();
            }
            durationCheckBox.setEnabled(false);
            durationCheckBox.setSelected(false);

            if (instantCheckBox.isEnabled())
            {
                instantCheckBoxState = instantCheckBox.isSelected();
            }
            instantCheckBox.setEnabled(false);
            instantCheckBox.setSelected(false);
        }
    }

    /**
     * Parses yyyy-MM-dd text and applies the offsets; returns null instead of throwing when the
     * text does not parse.
     */
    public String getDateStringWithOffset(String dateStr, int year, int month, int day)
    {
        try
        {
            return getDateStringWithOffset(schemaDateFormat.parse(dateStr), year, month, day);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * Each generated date is both offered in the list and mapped to its label, so the renderer
     * shows the label and the date appears as a tooltip.
     */
    private void addDateOption(Date date, String optionString, int year, int month, int day, List dateList,
            Map dateDisplayTextMap)
    {
        String dateStr = getDateStringWithOffset(date, year, month, day);

        dateList.add(dateStr);
        dateDisplayTextMap.put(dateStr, optionString);
    }

    /**
     * All-zero offsets just reformat the date. On a month's last day, the calendar moves to the
     * next month's first day and day is decremented, so year and month offsets work from a month
     * start. E.g. 2024-06-30 with (0, -3, 1) becomes 2024-07-01, day 0, then 2024-04-01. Otherwise
     * the date is reset and year, month, then day are added in that order. GregorianCalendar pins
     * overflowing days: 2024-01-30 with (0, 1, -1) gives 2024-02-29, then 2024-02-28.
     */
    public String getDateStringWithOffset(Date date, int year, int month, int day)
    {
        if (year == 0 && month == 0 && day == 0)
        {
            return schemaDateFormat.format(date);
        }

        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        int originalMonth = c.get(Calendar.MONTH);
        c.add(Calendar.DATE, 1);

        if (c.get(Calendar.MONTH) != originalMonth)
        {
            // if original day is the end of month, consider next day as the end of month.
            day--;
        }
        else
        {
            c.setTime(date);
        }

        if (year != 0)
        {
            c.add(Calendar.YEAR, year);
        }
        if (month != 0)
        {
            c.add(Calendar.MONTH, month);
        }

        c.add(Calendar.DATE, day);

        return schemaDateFormat.format(c.getTime());
    }

    /**
     * instance must be non-null, since its contexts are read at once. Both used-date lists are
     * rebuilt: instant periods contribute an end date, duration periods both dates, and other
     * period types nothing. Null periods are skipped and duplicates are kept out.
     */
    public void setInstance(Instance instance)
    {
        this.instance = instance;

        if (usedStartDates != null)
        {
            usedStartDates.clear();
        }
        else
        {
            usedStartDates = new ArrayList();
        }

        if (usedEndDates != null)
        {
            usedEndDates.clear();
        }
        else
        {
            usedEndDates = new ArrayList();
        }

        ContextList contexts = instance.getContexts();
        int count = contexts.size();
        for (int i = 0; i < count; i++)
        {
            Period p = contexts.get(i).getPeriod();
            if (p != null)
            {
                String start = null;
                String end = null;
                // 1: instant, 3: duration
                if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                {
                    end = ((Instant) p).getDate();
                }
                else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION)
                {
                    start = ((Duration) p).getStartDate();
                    end = ((Duration) p).getEndDate();
                }

                if (start != null && !usedStartDates.contains(start))
                {
                    usedStartDates.add(start);
                }
                if (end != null && !usedEndDates.contains(end))
                {
                    usedEndDates.add(end);
                }
            }
        }

        // Sort unique end date list
        Collections.sort(usedEndDates);
        // Reversing the ascending string sort puts the latest yyyy-MM-dd date first in the
        // dropdown.
        Collections.reverse(usedEndDates);

        // Sort unique start date
        Collections.sort(usedStartDates);
        Collections.reverse(usedStartDates);

        // Refreshes the dropdowns so they include the dates just collected.
        updateDateOptions();

        if (autoValidate)
        {
            validateForms();
        }
        else
        {
            // Without autoValidate, a valid result is reported without running the checks.
            notifyValidationResult(new FormValidationEvent(this));
        }

        // Focus moves to the id field, whose focus listener then selects its text.
        idField.requestFocusInWindow();
    }

    /**
     * The button opens a DialogDateChooser seeded with the field's date if
     * StringUtils.parseFromDateTime parses it, otherwise the current time. On OK, the chosen date
     * is written back into the field, which fires the document listener and refreshes the options.
     * The button is sized four pixels larger than the icon in each direction.
     */
    private JButton createCalendarButton(final SelectableTextField field)
    {
        JButton b = new JButton(Icons.CALENDAR_ICON);
        b.setPreferredSize(new Dimension(Icons.CALENDAR_ICON.getIconWidth() + 4, Icons.CALENDAR_ICON.getIconHeight() + 4));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                Calendar c = new GregorianCalendar();
                String orgStr = field.getText();
                if (orgStr != null && orgStr.length() > 0)
                {
                    Date date = StringUtils.parseFromDateTime(orgStr);
                    if (date != null)
                    {
                        c = new GregorianCalendar();
                        c.setTime(date);
                    }
                }
                boolean timeSet = true;

                DialogDateChooser dg = new DialogDateChooser(SwingUtils.getFrameAncestor(PeriodDurationPanel.this), null,
                        true, c, timeSet);

                dg.pack();
                SwingUtils.centeringComponent(dg);
                dg.setVisible(true);
                if (dg.isOK())
                {
                    field.setText(dg.getSelectedDate());
                }
            }
        });

        return b;
    }

    /**
     * Keeps a private copy of the date-to-label map and installs a renderer on the inherited combo
     * that shows labels in place of dates.
     */
    private static class MySelectableTextField extends SelectableTextField
    {
        Map dateDisplayTextMap = new HashMap();

        public MySelectableTextField()
        {
            combo.setRenderer(new ListCellRendererImpl());

        }

        /**
         * Copies rather than keeps the caller's map, so the caller may clear or reuse it.
         */
        public void setDateDisplayTextMap(Map dateDisplayTextMap)
        {
            this.dateDisplayTextMap.clear();
            this.dateDisplayTextMap.putAll(dateDisplayTextMap);
        }

        private class ListCellRendererImpl extends DefaultListCellRenderer
        {
            /**
             * A dropdown entry with a label shows that label and carries the raw date as a
             * tooltip; entries without a label keep the default rendering of the date string.
             */
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (dateDisplayTextMap != null)
                {
                    String t = (String) dateDisplayTextMap.get(value);
                    if (t != null)
                    {
                        setText(t);
                        setToolTipText((String) value);
                    }
                }
                else
                {
                    setToolTipText(null);
                }
                
                return this;
            }
        }
    }
}
