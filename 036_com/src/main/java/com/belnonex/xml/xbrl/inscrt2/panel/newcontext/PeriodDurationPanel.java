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
 * Panel to select period or duration
 */
public class PeriodDurationPanel extends FormValidationPanel{

    /**
     * the prefix of context IDs
     */
    private JTextField idField;

    /**
     * the text field for start date
     */
    private MySelectableTextField startDateComboBox;

    /**
     * the text field for end date
     */
    private MySelectableTextField endDateComboBox;

    /**
     * the checkbox to choose instant
     */
    private JCheckBox instantCheckBox;

    /**
     * the checkbox to choose duration
     */
    private JCheckBox durationCheckBox;

    /**
     * the checkbox to choose forever
     */
    private JCheckBox foreverCheckBox;

    /**
     * the instance to operate
     */
    private Instance instance;

    /**
     * In contexts of the operating instance, the start dates which have been
     * used for the start dates of duration
     */
    private List usedStartDates = new ArrayList();

    /**
     * In contexts of the operating instance, the end dates which have been
     * used for the final dates of duration
     */
    private List usedEndDates = new ArrayList();


    /**
     * converter for string format for date values
     */
    private DateFormat schemaDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * date string converter
     */
    private DateStringConverter converter;

    /**
     * the value of 'instantCheckBox.selected' status when the customer chooses the final date.
     */
    private boolean instantCheckBoxState = true;

    /**
     * the value of 'durationCheckBox.selected' status when the customer chooses the final date.
     */
    private boolean durationCheckBoxState = true;

    /**
     * validate automatically
     */
    private boolean autoValidate;

    private JButton m_startDateCalButton;
    private JButton m_endDateCalButton;

    static {
        // The bundles must be registered before any createMessage call, so the constructors can
        // build labels.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * Shows the panel with automatic validation enabled.
     */
    public PeriodDurationPanel(){
        this(true);
    }

    /**
     * Builds the ID field, the two date fields with calendar buttons and the three checkboxes.
     * With autoValidate the panel registers itself as a form component; setInstance then validates
     * instead of reporting valid unconditionally.
     */
    public PeriodDurationPanel(boolean autoValidate){

        this.autoValidate = autoValidate;

        idField = new JTextField();
        idField.setPreferredSize(new Dimension(130, 25));
        startDateComboBox = new MySelectableTextField();
        startDateComboBox.setPreferredSize(new Dimension(100, 25));
        endDateComboBox = new MySelectableTextField();
        endDateComboBox.setPreferredSize(new Dimension(100, 25));

        // Listen what customer types in the start and end dates
        DocumentListener docListener = new DocumentListener(){
            public void removeUpdate(DocumentEvent e){
                changedUpdate(e);
            }
            public void insertUpdate(DocumentEvent e){
                changedUpdate(e);
            }
            public void changedUpdate(DocumentEvent e){
                updateDateCandidates();
            }
        };
        // Every keystroke in either date field recomputes the candidate lists and the enabled and
        // checked state of the Instant and Duration checkboxes.
        startDateComboBox.getTextComponent().getDocument().addDocumentListener(docListener);
        endDateComboBox.getTextComponent().getDocument().addDocumentListener(docListener);

        FocusListener focusListener = new FocusListener(){
            public void focusLost(FocusEvent e){}
            // Selecting all text on focus lets typing replace the whole value.
            public void focusGained(FocusEvent e){
                ((JTextComponent)e.getComponent()).selectAll();
            }
        };
        idField.addFocusListener(focusListener);
        startDateComboBox.getTextComponent().addFocusListener(focusListener);
        endDateComboBox.getTextComponent().addFocusListener(focusListener);

        instantCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelInstant"));
        instantCheckBox.setEnabled(false);  // Disable until the customer chooses the end date of duration
        durationCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelDuration"));
        durationCheckBox.setEnabled(false);  // Disable until the customer chooses the end date of duration
        foreverCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelForever"));

        m_startDateCalButton = createCalendarButton(startDateComboBox);
        m_endDateCalButton = createCalendarButton(endDateComboBox);

        // do layout
        setLayout(new BorderLayout());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.add(panel);
        panel.add(idField);
        JPanel startDateFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        startDateFieldPanel.add(startDateComboBox);
        startDateFieldPanel.add(m_startDateCalButton);
        panel.add(startDateFieldPanel);
        JPanel endDateFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        endDateFieldPanel.add(endDateComboBox);
        endDateFieldPanel.add(m_endDateCalButton);
        panel.add(endDateFieldPanel);
        JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        checkBoxPanel.add(instantCheckBox);
        checkBoxPanel.add(durationCheckBox);
        checkBoxPanel.add(foreverCheckBox);
        panel.add(checkBoxPanel);

        converter = new DateStringConverter();

        if (autoValidate)
            addFormComponent(this);

        // Runs once so the checkboxes start disabled and the candidate lists start out empty. The
        // used-date lists stay empty until setInstance fills them.
        updateDateCandidates();
    }

    /**
     * @return the start date value, which is validated in the Schema Date format.
     * Null is returned if the input is invalid or the text field is empty.
     */
    public String getStartDateString(){
        String date = startDateComboBox.getText();
        return converter.parseToSchemaDateFormat(date);
    }

    /**
     * @return the end date value, which is validated in the Schema Date format.
     * Null is returned if the input is invalid or the text field is empty.
     */
    public String getEndDateString(){
        String date = endDateComboBox.getText();
        return converter.parseToSchemaDateFormat(date);
    }

    /**
     * @return true if 'Instant' is selected
     */
    public boolean isInstantSelected(){
        return instantCheckBox.isSelected();
    }

    /**
     * @return true if 'Duration' is selected
     */
    public boolean isDurationSelected(){
        return durationCheckBox.isSelected();
    }

    /**
     * @return true if 'Forever' is selected
     */
    public boolean isForeverSelected(){
        return foreverCheckBox.isSelected();
    }

    /**
     * Sets the start date
     * @param startDate
     */
    public void setStartDateString(String startDate){
        startDateComboBox.setText(startDate);
    }

    /**
     * Sets the end date
     * @param endDate
     */
    public void setEndDateString(String endDate){
        endDateComboBox.setText(endDate);
    }

    /**
     * Sets 'Instant' selected.
     * @param selected true to select.
     */
    public void setInstantSelected(boolean selected){
        // While the box is disabled, the value is stored and applied only when a valid end date
        // enables the box again.
        if (instantCheckBox.isEnabled())
            instantCheckBox.setSelected(selected);
        else
            instantCheckBoxState = selected;
    }

    /**
     * Sets 'Duration' selected.
     * @param selected true to select.
     */
    public void setDurationSelected(boolean selected){
        // While the box is disabled, the value is stored and applied only when a valid start and
        // end date enable the box again.
        if (durationCheckBox.isEnabled())
            durationCheckBox.setSelected(selected);
        else
            durationCheckBoxState = selected;
    }

    /**
     * Sets 'Forever' selected.
     * @param selected true to select.
     */
    public void setForeverSelected(boolean selected){
        foreverCheckBox.setSelected(selected);
    }

    /**
     * Gets the prefix of context ID.
     * @return context ID prefix
     */
    public String getContextIdPrefix(){
        return idField.getText();
    }

    /**
     * Set the prefix of context ID.
     * @param idPrefix context ID prefix
     */
    public void setContextIdPrefix(String idPrefix){
        idField.setText(idPrefix);
    }

    /**
     * Gets the x position of the context ID text field in this pane.
     */
    int getIdFieldXPosition(){
        Point point = idField.getLocation();
        point = SwingUtilities.convertPoint(idField, point, this);
        return point.x;
    }

    /**
     * Gets the x position of (left side of) the start date text field in this pane.
     */
    int getStartDateFieldXPosition(){
        Point point = startDateComboBox.getLocation();
        point = SwingUtilities.convertPoint(startDateComboBox, point, this);
        return point.x;
    }

    /**
     * Gets the x position of (left side of) the end date text field in this pane.
     */
    int getEndDateFieldXPosition(){
        Point point = endDateComboBox.getLocation();
        point = SwingUtilities.convertPoint(endDateComboBox, point, this);
        return point.x;
    }

    JComponent getIdFieldComponent(){
        return idField;
    }
    JComponent getStartDateFieldComponent(){
        return startDateComboBox;
    }
    JComponent getEndDateFieldComponent(){
        return endDateComboBox;
    }

    /**
     * Validate the values in this panel.
     */
    public void validateForms(){

        // Checks stop at the first failure, so only one error is reported, and the ID is always
        // checked first.
        if (!XMLStringCheckUtils.isId(idField.getText())){
            notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("inscrt.errInvalidContextID"),
                    idField)
                    );
            return;
        }

        String startDateString = startDateComboBox.getText();
        String endDateString = endDateComboBox.getText();

        // Instant takes priority over Duration when both are checked. With neither checked, or
        // only Forever, only the ID is checked.
        if (instantCheckBox.isSelected()){
            if ((endDateString==null) || (converter.parseToSchemaDateFormat(endDateString)==null)){
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("inscrt.errInvalidDate"),
                        endDateComboBox)
                        );
                return;
            }
        }else if (durationCheckBox.isSelected()){
            if ((startDateString==null) || (converter.parseToSchemaDateFormat(startDateString)==null)){
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("inscrt.errInvalidDate"),
                        startDateComboBox)
                        );
                return;
            }
            if ((endDateString==null) || (converter.parseToSchemaDateFormat(endDateString)==null)){
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("inscrt.errInvalidDate"),
                        endDateComboBox)
                        );
                return;
            }
            // a start date after the end date is accepted
            converter.parseToSchemaDateFormat(startDateString);
            converter.parseToSchemaDateFormat(endDateString);
        }

        // Reaching here reports the form as valid.
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * Gets tokens of combo box by checking contexts which exist in the instance being operated.
     */
    private void updateDateCandidates(){

        String startDateString = startDateComboBox.getText();
        String endDateString = endDateComboBox.getText();

        boolean isStartDateValid = false;
        boolean isEndDateValid = false;

        Map displayDateMap = new HashMap();  // key: schema date (String), value: display text (String)

        // start date
        String dateString = converter.parseToSchemaDateFormat(startDateString);
        if (dateString != null){
            isStartDateValid = true;

            try{
                Date date = schemaDateFormat.parse(dateString);

                List candidates = new ArrayList();
                // The end candidates close a period that begins on the start date, e.g. start
                // 2008-04-01 gives 2009-03-31 for one year and 2008-06-30 for three months.
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label1Year"),   1,  0, -1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label9Months"), 0,  9, -1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label6Months"), 0,  6, -1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label3Months"), 0,  3, -1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label1Month"), 0,  1, -1, candidates, displayDateMap);

                // Dates already used in the instance follow the computed ones, and a date already
                // offered is not listed twice.
                int count = usedEndDates.size();
                for (int i = 0; i < count; i++){
                    String str = (String)usedEndDates.get(i);
                    if (!candidates.contains(str)){
                        candidates.add(str);
                    }
                }

                this.endDateComboBox.setSelectableTexts(candidates);
                this.endDateComboBox.setDateDisplayTextMap(displayDateMap);

                // The field copied the map, so the same map can be cleared and reused for the
                // start-date candidates.
                displayDateMap.clear();
            }catch(ParseException pe){
                // unexpected
            }
        }else{
            endDateComboBox.setSelectableTexts(usedEndDates);
        }

        // end date
        dateString = converter.parseToSchemaDateFormat(endDateString);
        if (dateString != null){
            isEndDateValid = true;

            try{
                Date date = schemaDateFormat.parse(dateString);

                List candidates = new ArrayList();
                // The start candidates open a period that ends on the end date, e.g. end
                // 2008-06-30 gives 2008-04-01 for three months.
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label1Year"),   -1,  0, 1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label9Months"),  0, -9, 1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label6Months"),  0, -6, 1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label3Months"),  0, -3, 1, candidates, displayDateMap);
                addDateStringWithOffset(date, MessageCreator.createMessage("inscrt.label1Month"),  0, -1, 1, candidates, displayDateMap);

                int count = usedStartDates.size();
                for (int i = 0; i < count; i++){
                    String str = (String)usedStartDates.get(i);
                    if (!candidates.contains(str)){
                        candidates.add(str);
                    }
                }

                this.startDateComboBox.setSelectableTexts(candidates);
                this.startDateComboBox.setDateDisplayTextMap(displayDateMap);

                displayDateMap.clear();
            }catch(ParseException pe){
                // unexpected
            }
        }else{
            startDateComboBox.setSelectableTexts(usedStartDates);
        }

        // Instant needs only a valid end date, and Duration needs both dates.
        if (isEndDateValid){

            // make the checkbox for instant enabled
            if (!instantCheckBox.isEnabled()){
                // The remembered state must be applied before enabling, because isEnabled is what
                // tells a transition from disabled apart. Both remembered states start as true, so
                // the first valid date checks the box.
                instantCheckBox.setSelected(instantCheckBoxState);
            }
            instantCheckBox.setEnabled(true);

            if (isStartDateValid){

                // make the checkbox for duration enabled
                if (!durationCheckBox.isEnabled()){
                    durationCheckBox.setSelected(durationCheckBoxState);
                }
                durationCheckBox.setEnabled(true);

            }else{
                // make the checkbox for duration disabled
                if (durationCheckBox.isEnabled()){
                    // retain the selection state
                    durationCheckBoxState = durationCheckBox.isSelected();
                }
                durationCheckBox.setEnabled(false);
                durationCheckBox.setSelected(false);
            }

        }else{
            // make both of the checkboxes unselected and disabled
            if (durationCheckBox.isEnabled()){
                // retain the selection state
                durationCheckBoxState = durationCheckBox.isSelected();
            }
            durationCheckBox.setEnabled(false);
            durationCheckBox.setSelected(false);
            if (instantCheckBox.isEnabled()){
                // retain the selection state
                instantCheckBoxState = instantCheckBox.isSelected();
            }
            instantCheckBox.setEnabled(false);
            instantCheckBox.setSelected(false);
        }

    }

    /**
     * Returns null when the text cannot be parsed as yyyy-MM-dd.
     */
    public String getDateStringWithOffset(String originalDateString, int yearOffset, int monthOffset, int dayOffset){
        try{
            return getDateStringWithOffset(schemaDateFormat.parse(originalDateString), yearOffset, monthOffset, dayOffset);
        }catch(ParseException pe){
            return null;
        }
    }

    /**
     * Adds a String value of a Date object with offsets and display text
     * @param originalDate The date specifies the time.
     * @param display the display text for the computed date
     * @param yearOffset the offset to compute the added date time
     * @param monthOffset the offset to compute the added date time
     * @param dayOffset the offset to compute the added date time
     * @param dateStrings the list to add a date string
     * @param dateDisplayMap the map from schema date to display tokens
     */
    private void addDateStringWithOffset(Date originalDate,
                                         String display,
                                         int yearOffset, int monthOffset, int dayOffset,
                                         List dateStrings, Map dateDisplayMap){
        // The date string is both the list entry and the map key, so the renderer can show the
        // label for that date.
        String dateStr = getDateStringWithOffset(originalDate, yearOffset, monthOffset, dayOffset);
        dateStrings.add(dateStr);
        dateDisplayMap.put(dateStr, display);
    }

    /**
     * Gets a String value of a Date object with offsets.
     * @param originalDate The date specifies the time.
     * @param yearOffset the offset to compute the added date time
     * @param monthOffset the offset to compute the added date time
     * @param dayOffset the offset to compute the added date time
     * @return the obtained date in the <code>yyyy-mm-dd</code> format.
     */
    public String getDateStringWithOffset(Date originalDate, int yearOffset, int monthOffset, int dayOffset){

        // With all offsets zero, the month-end adjustment below is skipped and the date is
        // returned unchanged.
        if ((yearOffset == 0) && (monthOffset == 0) && (dayOffset == 0)){
            // no need to compute a new date.
            return schemaDateFormat.format(originalDate);
        }

        GregorianCalendar calculator = new GregorianCalendar();
        calculator.setTime(originalDate);

        // to point exceeding month, calculates by adding a day and checking that it changes to the next month.
        int orgMonth = calculator.get(Calendar.MONTH);
        calculator.add(Calendar.DAY_OF_MONTH, 1);
        if (calculator.get(Calendar.MONTH) != orgMonth){
            // the original date is the last day of its month;
            // the computation starts from the first day of the next month instead.
            dayOffset--;
        }else{
            // comes back the value.
            calculator.setTime(originalDate);
        }

        // Years are added before months, and days last.
        if (yearOffset != 0){
            calculator.add(Calendar.YEAR, yearOffset);
        }

        if (monthOffset != 0){
            calculator.add(Calendar.MONTH, monthOffset);
        }

        calculator.add(Calendar.DAY_OF_MONTH, dayOffset);

        return schemaDateFormat.format(calculator.getTime());
    }

    /**
     * Sets the instance of this panel and collects the dates used by its contexts.
     * <p>
     * This method must be called before using this newly created panel.
     */
    public void setInstance(Instance instance){
        this.instance = instance;

        if (usedStartDates != null){
            usedStartDates.clear();
        }else{
            usedStartDates = new ArrayList();
        }
        if (usedEndDates != null){
            usedEndDates.clear();
        }else{
            usedEndDates = new ArrayList();
        }

        ContextList contextList = instance.getContexts();
        int count = contextList.size();

        for (int i = 0; i < count; i++){
            Period period = contextList.get(i).getPeriod();
            if (period == null) continue;

            String startDate = null;
            String endDate = null;

            // An instant's date counts as an end date. Type 3 supplies both a start and an end
            // date, and any other period type adds no dates.
            if (period.getPeriodType() == 1){
                endDate = ((Instant)period).getDate();

            }else if (period.getPeriodType() == 3){
                startDate = ((Duration)period).getStartDate();
                endDate = ((Duration)period).getEndDate();
            }
            // Duplicates are dropped, so each date appears once in the candidate lists.
            if (startDate != null && (!usedStartDates.contains(startDate))){
                usedStartDates.add(startDate);
            }
            if (endDate != null && (!usedEndDates.contains(endDate))){
                usedEndDates.add(endDate);
            }
        }

        // Sorting and then reversing puts the latest date first when the strings share the
        // yyyy-MM-dd form.
        Collections.sort(usedEndDates);
        Collections.reverse(usedEndDates);

        Collections.sort(usedStartDates);
        Collections.reverse(usedStartDates);

        // This must run after the lists are filled, because the candidates are built from them.
        updateDateCandidates();

        // Without autoValidate the panel reports itself valid without checking any field.
        if (autoValidate)
            validateForms();
        else
            notifyValidationResult(new FormValidationEvent(this));

        idField.requestFocusInWindow();
    }

    private JButton createCalendarButton(final SelectableTextField cmbBox)
    {
        // The button is sized to the icon plus 4 pixels in each direction.
        JButton m_calButton = new JButton(Icons.CALENDAR_ICON);
        m_calButton.setPreferredSize(new Dimension(
                Icons.CALENDAR_ICON.getIconWidth() + 4,
                Icons.CALENDAR_ICON.getIconHeight() + 4));
        m_calButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // set Calendar with specified date
                Calendar calendar;
                String str = cmbBox.getText();
                Date date = null;
                // Empty or unparsable text opens the chooser at the current date.
                if (str != null && str.length() > 0)
                {
                    date = StringUtils.parseFromDateTime(str);
                    if (date != null)
                    {
                        calendar = new GregorianCalendar();
                        calendar.setTime(date);
                    }
                    else
                    {
                        calendar = new GregorianCalendar();
                    }
                }
                else
                {
                    calendar = new GregorianCalendar();
                }
                DialogDateChooser chooser = new DialogDateChooser(
                        SwingUtils.getFrameAncestor(PeriodDurationPanel.this),
                        null , true, calendar, true);
                chooser.pack();
                SwingUtils.centeringComponent(chooser);
                chooser.setVisible(true);

                // The field changes only when the dialog is confirmed, and its document listener
                // then refreshes the candidates.
                if (chooser.isOK()){
                    cmbBox.setText(chooser.getSelectedDate());
                }
            }
        });

        return m_calButton;
    }

    /**
     * A selectable field whose drop-down can show a label such as the one-year text in place of a
     * computed date.
     */
    private static class MySelectableTextField extends SelectableTextField{

        Map dateDisplayTextMap = new HashMap();

        public MySelectableTextField(){
            super();
            combo.setRenderer(new ListCellRendererImpl(this));  // overriding 
        }

        /**
         * Copies the entries, so the caller may clear or reuse its map afterwards.
         */
        public void setDateDisplayTextMap(Map dateDisplayTextMap){
            this.dateDisplayTextMap.clear();
            this.dateDisplayTextMap.putAll(dateDisplayTextMap);
        }

        private static class ListCellRendererImpl extends DefaultListCellRenderer{

            private final MySelectableTextField owner;

            /**
             * @param owner
             */
            private ListCellRendererImpl(MySelectableTextField owner){
                super();
                this.owner = owner;
            }

            /**
             * Entries found in the map show their label, with the date itself as the tooltip.
             * Other entries show the date text.
             */
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (owner.dateDisplayTextMap != null){
                    String displayText = (String)owner.dateDisplayTextMap.get(value);
                    if (displayText != null){
                        setText(displayText);
                        setToolTipText((String)value);
                    }
                }else{
                    setToolTipText(null);
                }
                return this;
            }

        }
    }

}
