/*
 * Swing form panel that edits an XBRL context's entity identifier, scheme and start and end dates,
 * and validates that input. setInstance or setContext loads values from an Instance into four text
 * fields. createContext turns the identifier and scheme back into a new Context, and the getters
 * return dates normalized by a DateStringConverter. validateForms checks the fields in a fixed
 * order and reports the first problem, or success, through notifyValidationResult. A date pair
 * passes only when emptyInstance, supplied by setEmptyInstance, can build a duration from it, and
 * with auto-validation on, each load runs validateForms again.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.DividerLayout;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.filter.ContextInstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TablelinkContextPanel extends FormValidationPanel{
    /**
     * Start date exactly as typed or picked from the calendar, read through converter by
     * validateForms and getStartDate.
     */
    private javax.swing.JTextField startDateComboBox;
    /**
     * End date as typed; getEndDate and getDate both read this field.
     */
    private javax.swing.JTextField endDateComboBox;
    /**
     * Identifier text, which setInstance prefills with the first identifier found and setContext
     * overwrites with the edited context's own value.
     */
    private javax.swing.JTextField identifierComboBox;
    private javax.swing.JTextField schemeComboBox;
    
    private javax.swing.JLabel startDateLabel;
    private javax.swing.JLabel endDateLabel;
    private javax.swing.JLabel instantLabel;
    private javax.swing.JLabel durationLabel;
    
    /**
     * Instance last loaded; createContext builds on it, so setInstance or setContext must have run
     * before that call.
     */
    private Instance instance;
    /**
     * Context given to setContext; setInstance resets it to null, which is why setContext assigns
     * it only after calling setInstance.
     */
    private Context editingContext;
    /**
     * Fresh context with an empty entity and identifier, rebuilt on every setInstance call.
     */
    private Context dummyContext;
    /**
     * Normalizes typed dates to schema date format; a null result is what validateForms treats as
     * an invalid date.
     */
    private DateStringConverter converter;
    
    /**
     * When true, the panel registers itself with addFormComponent and each load runs
     * validateForms; when false, each load reports a plain success event instead.
     */
    private boolean autoValidate;
    private JButton m_startDateCalButton;
    private JButton m_endDateCalButton;
    private JButton m_insDateCalButton;
    /**
     * Instance used only to test whether a start and end date form a valid duration; it must be
     * set before validateForms reaches that check with two parsable dates.
     */
    private Instance emptyInstance = null;
    
    static{
        // Registers both resource bundles so that every inscrt.* key used in this class resolves
        // through MessageCreator.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Creates a new context panel that validates its input automatically.
     */
    public TablelinkContextPanel() {
        this(true);
    }
    
    /**
     * Builds an entity box (identifier and scheme) on the left and a period box (start and end
     * date, each with a calendar button) on the right. The auto flag decides whether the panel
     * validates itself.
     */
    public TablelinkContextPanel(boolean auto)
    {
        autoValidate = auto;

        startDateComboBox = new JTextField();
        startDateComboBox.setPreferredSize(new Dimension(150, 25));
        endDateComboBox = new JTextField();
        endDateComboBox.setPreferredSize(new Dimension(150, 25));
        identifierComboBox = new JTextField();
        identifierComboBox.setPreferredSize(new Dimension(250, 25));
        schemeComboBox = new JTextField();
        schemeComboBox.setPreferredSize(new Dimension(250, 25));

        ButtonGroup bg = new ButtonGroup();
        
        startDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelStartDate") + " (" + MessageCreator.createMessage("inscrt.labelDuration") + ")" + ":");
        endDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelEndDate") + " (" + MessageCreator.createMessage("inscrt.labelDuration") + ")" + ":");
        
        // Each calendar button is bound to one text field and writes the chosen date back into
        // that field.
        m_startDateCalButton = createCalendarButton(startDateComboBox);
        m_endDateCalButton = createCalendarButton(endDateComboBox);
        
        setLayout(new java.awt.BorderLayout());
        
        JPanel mainPanel = new JPanel(new DividerLayout(0.5f));
        add(mainPanel);
        
        JPanel leftPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel(new BorderLayout());
        
        mainPanel.add(leftPanel, "WEST");
        mainPanel.add(rightPanel, "EAST");

        //Entity Panel
        JPanel entityPanel = new JPanel(new BorderLayout());
        JPanel entityAreaPanel = new JPanel(new BorderLayout());
        entityPanel.setBorder(BorderFactory.createCompoundBorder(
            SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelEntity"))
            , BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        
        //identifier
        JPanel identifierAreaPanel = new JPanel(new BorderLayout());
        JPanel identifierLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        identifierLabelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelIdentifier") + ":"));
        JPanel identifierFieldPanel = new JPanel(new BorderLayout());
        identifierFieldPanel.add(identifierComboBox);
        identifierAreaPanel.add(identifierLabelPanel, BorderLayout.NORTH);
        identifierAreaPanel.add(identifierFieldPanel, BorderLayout.CENTER);
        JPanel entityAreaNorthPanel = new JPanel(new BorderLayout());
        entityAreaNorthPanel.add(identifierAreaPanel, BorderLayout.NORTH);
        entityPanel.add(entityAreaNorthPanel, BorderLayout.NORTH);
        
        //scheme
        JPanel schemeLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel schemeFieldPanel = new JPanel(new BorderLayout());
        JPanel schemeAreaPanel = new JPanel(new BorderLayout());
        
        schemeLabelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelScheme") + ":"));
        schemeFieldPanel.add(schemeComboBox);
        
        schemeAreaPanel.add(BorderLayout.NORTH, schemeLabelPanel);
        schemeAreaPanel.add(BorderLayout.CENTER, schemeFieldPanel);
        entityAreaNorthPanel.add(schemeAreaPanel, BorderLayout.CENTER);

        JPanel entityAreaCenterPanel = new JPanel(new BorderLayout());
        JPanel entityAreaCenterSuPanel = new JPanel(new BorderLayout());
        entityAreaCenterSuPanel.add(new JPanel(new FlowLayout(FlowLayout.LEFT)), BorderLayout.NORTH);
        entityAreaCenterSuPanel.add(entityAreaCenterPanel, BorderLayout.CENTER);
        entityPanel.add(entityAreaCenterSuPanel, BorderLayout.CENTER);
        
        leftPanel.add(entityPanel, BorderLayout.CENTER);
        // Period Panel
        JPanel periodPanel = new JPanel(new BorderLayout());
        periodPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelPeriod")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        JPanel periodSubPanel = new JPanel(new BorderLayout());
        
        JPanel startDatePanel = new JPanel(new BorderLayout(5,5));
        startDatePanel.add(startDateComboBox, BorderLayout.CENTER);
        startDatePanel.add(this.m_startDateCalButton, BorderLayout.EAST);
        JPanel endDatePanel = new JPanel(new BorderLayout(5,5));
        endDatePanel.add(endDateComboBox, BorderLayout.CENTER);
        endDatePanel.add(this.m_endDateCalButton, BorderLayout.EAST);

        JPanel startDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        startDateLabelPanel.add(startDateLabel);
        JPanel endDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        endDateLabelPanel.add(endDateLabel);
        JPanel startDatePanelTemp = new JPanel(new BorderLayout());
        startDatePanelTemp.add(startDateLabelPanel, BorderLayout.NORTH);
        startDatePanelTemp.add(startDatePanel, BorderLayout.CENTER);
        JPanel endDatePanelTemp = new JPanel(new BorderLayout());
        endDatePanelTemp.add(endDateLabelPanel, BorderLayout.NORTH);
        endDatePanelTemp.add(endDatePanel, BorderLayout.CENTER);
        periodSubPanel.add(startDatePanelTemp, BorderLayout.NORTH);
        periodSubPanel.add(endDatePanelTemp, BorderLayout.CENTER);
        
        periodPanel.add(periodSubPanel, BorderLayout.NORTH);

        rightPanel.add(periodPanel, BorderLayout.NORTH);

        reset();
        
        // validateForms and the date getters dereference converter, so neither can be used before
        // this line has run.
        converter = new DateStringConverter();
        if (autoValidate)
        {
            addFormComponent(this);
        }
    }

    
    /**
     * Stops at the first failing check, in this order: identifier, scheme, start date, end date,
     * duration. It reports that error with the offending field, or reports a plain success event
     * when every check passes. Each failure path returns immediately, so only one result is sent
     * per call.
     */
    public void validateForms() {
        String identifier = identifierComboBox.getText();
        if(identifier == null || identifier.length() == 0)
        {
            notifyValidationResult(new FormValidationEvent(this, 0
            , MessageCreator.createMessage("inscrt.errInputIdntifier")
            , identifierComboBox));
            return;
        }
        String scheme = schemeComboBox.getText();
        if(scheme == null || scheme.length() == 0)
        {
            notifyValidationResult(new FormValidationEvent(this, 0
            , MessageCreator.createMessage("inscrt.errInputScheme")
            , schemeComboBox));
            return;
        }

        String startDate = startDateComboBox.getText();
        String endDate = endDateComboBox.getText();

        // An unparsable start date is reported on the start field before the end date is looked
        // at, so if both dates are bad only the start field is flagged.
        if(startDate != null && converter.parseToSchemaDateFormat(startDate) != null)
        {
            if(endDate != null && converter.parseToSchemaDateFormat(endDate) != null)
            {
                // Both dates are replaced by their normalized forms before the duration test, so
                // the test sees schema-format strings rather than the raw text.
                startDate = converter.parseToSchemaDateFormat(startDate);
                endDate = converter.parseToSchemaDateFormat(endDate);
                try {
                    // The created duration is thrown away; only an XBRLDataException matters here,
                    // and its message is reported against the start-date field.
                    emptyInstance.createDuration(startDate, endDate);
                } catch (XBRLDataException e) {
                    notifyValidationResult(new FormValidationEvent(this, 0
                        , e.getMessage(), startDateComboBox));
                    return;
                }
                notifyValidationResult(new FormValidationEvent(this));
                return;
            }
            else
            {
                notifyValidationResult(new FormValidationEvent(this, 0
                    , MessageCreator.createMessage("inscrt.errInvalidDate"), endDateComboBox));
                return;
            }
        }
        else
        {
            notifyValidationResult(new FormValidationEvent(this, 0
                , MessageCreator.createMessage("inscrt.errInvalidDate"), startDateComboBox));
            return;
        }
    }
    
    /**
     * Supplies the instance that validateForms uses for its duration check.
     */
    public void setEmptyInstance(Instance instance){
    	emptyInstance = instance;
    }
    
    /**
     * Loads the entity identifier and scheme from an instance into the form, clears both dates,
     * then validates or reports success, depending on autoValidate. The instance must be non-null,
     * because it is dereferenced right away.
     */
    public void setInstance(Instance instance)
    {
        this.instance = instance;
        this.editingContext = null;
        this.dummyContext = instance.createContext();
        ContextEntity e = instance.createContextEntity();
        this.dummyContext.setEntity(e);
        Identifier id = instance.createIdentifier();
        e.setIdentifier(id);

        // Distinct values are collected in first-seen order through an indexOf check, so a value
        // repeated across contexts is stored once.
        Vector identifiers = new Vector(2);
        Vector schemes = new Vector(2);
        Vector dates = new Vector(2);
        Vector durationDates = new Vector(2);
        
        ContextList cl = instance.getContexts();
        for(int i = 0, L = cl.size(); i < L; i ++)
        {
            Context c = cl.get(i);
            ContextEntity contextEntity = c.getEntity();
            if(contextEntity != null)
            {
                Identifier identifier = contextEntity.getIdentifier();
                if(identifier != null)
                {
                    String idV = identifier.getValue();
                    String scheme = identifier.getScheme();
                    // A null identifier value or scheme is skipped rather than stored.
                    if(idV != null && identifiers.indexOf(idV) < 0)
                    {
                        identifiers.addElement(idV);
                    }
                    if(scheme != null && schemes.indexOf(scheme) < 0)
                    {
                        schemes.addElement(scheme);
                    }
                }
            }

            Period p = c.getPeriod();
            if(p != null)
            {
                String d = null;
                String dr = null;
                // period type 1 is an instant, 3 is a duration
                if(p.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                {
                    // An instant contributes its single date; a duration contributes its start and
                    // end dates, and its end date also goes into durationDates.
                    d = ((Instant)p).getDate();
                }
                else if(p.getPeriodType() == Period.PERIOD_TYPE_DURATION)
                {
                    d = ((Duration)p).getStartDate();
                    dr = ((Duration)p).getEndDate();
                }
                
                if(d != null && dates.indexOf(d) < 0)
                {
                    dates.addElement(d);
                }
                if(dr != null && dates.indexOf(dr) < 0)
                {
                    dates.addElement(dr);
                }
                
                if(dr != null && durationDates.indexOf(dr) < 0)
                {
                    durationDates.addElement(dr);
                }
            }
        }
        
        // Only the first distinct identifier and scheme prefill the fields; with no contexts, or
        // none with an identifier, both fields become empty.
        if(identifiers.size() > 0)
        {
            identifierComboBox.setText((String)identifiers.get(0));
        }
        else
        {
            identifierComboBox.setText("");
        }
        if(schemes.size() > 0)
        {
            schemeComboBox.setText((String)schemes.get(0));
        }
        else
        {
            schemeComboBox.setText("");
        }
        
        // Dates always start empty here; setContext fills them afterwards for the context being
        // edited.
        startDateComboBox.setText("");
        endDateComboBox.setText("");
        
        reset();
        
        if (autoValidate)
        {
            validateForms();
        }
        else
        {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
    
    public void setEditorView(EditorView view)
    {
    }

    private void reset() {
    }
    
    /**
     * Calls setInstance on the context's owner, then overwrites the fields with this context's own
     * period and identifier. With auto-validation this validates twice: once inside setInstance
     * with the dates cleared, and once at the end with the loaded values.
     */
    public void setContext(Context context) {
        setInstance(context.getOwnerInstance());

        this.editingContext = context;

        Period period = context.getPeriod();
        if(period != null)
        {
            switch(period.getPeriodType())
            {
                // An instant fills only the start field and leaves the end field empty, so the
                // end-date check decides the validation result. A forever period leaves both
                // fields empty, and a duration fills both.
                case Period.PERIOD_TYPE_INSTANT:
                    Instant i = (Instant)period;
                    startDateComboBox.setText(i.getDate());
                    break;
                case Period.PERIOD_TYPE_FOREVER:
                    Forever f = (Forever)period;
                    break;
                case Period.PERIOD_TYPE_DURATION:
                    Duration d = (Duration)period;
                    startDateComboBox.setText(d.getStartDate());
                    endDateComboBox.setText(d.getEndDate());
                    break;
            }
            int count = 0;
            count = instance.getDescendantsAndSelf(new ContextInstanceElementFilter(context)).size();
            if(count == 0)
            {
            }
        }
        
        ContextEntity entity = context.getEntity();
        if(entity != null)
        {
            Identifier identifier = entity.getIdentifier();
            if(identifier != null)
            {
                // Replaces whatever identifier and scheme setInstance picked from the first
                // context with this context's own values.
                identifierComboBox.setText(identifier.getValue());
                schemeComboBox.setText(identifier.getScheme());
                
                Segment segment = entity.getSegment();
                if(segment != null)
                {
                    segment.getSegmentElements();
                }
            }
        }
        
        Scenario scenario = context.getScenario();
        if(scenario != null)
        {
            scenario.getScenarioElements();
        }

        // Final result for the loaded values, sent the same way as at the end of setInstance.
        if (autoValidate)
        {
            validateForms();
        }
        else
        {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
    
    /**
     * Creates a context on the loaded instance whose entity carries only the identifier and scheme
     * text exactly as typed; no period is set here and the text is not validated.
     */
    public Context createContext(){
        Context context = this.instance.createContext();
        ContextEntity entity = instance.createContextEntity();
        context.setEntity(entity);
        String identifierText = identifierComboBox.getText();
        String schemeText = schemeComboBox.getText();
        entity.setIdentifier(instance.createIdentifier(identifierText, schemeText));
        return context;
    }
    
    /**
     * Builds an icon-sized button that opens a date chooser seeded from the field's current text,
     * and writes the chosen date back into that field.
     */
    private JButton createCalendarButton(final JTextField textField)
    {
        JButton b = new JButton(Icons.CALENDAR_ICON);
        // Adds 4 pixels to the icon's width and height so the icon is not clipped.
        b.setPreferredSize(
            new Dimension(
            Icons.CALENDAR_ICON.getIconWidth() + 4,
            Icons.CALENDAR_ICON.getIconHeight() + 4
            ));
        b.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev)
            {
                // The chooser opens on the current date unless the field holds text that
                // StringUtils.parseFromDateTime can turn into a Date, for example a date typed
                // earlier.
                Calendar currentCalendar = new GregorianCalendar();
                String t = textField.getText();
                if(t != null && t.length() > 0)
                {
                    
                    java.util.Date date = StringUtils.parseFromDateTime(t);
                    if(date != null)
                    {
                        currentCalendar = new GregorianCalendar();
                        currentCalendar.setTime(date);
                    }
                }
                DialogDateChooser cd_dc 
                    = new DialogDateChooser(SwingUtils.getFrameAncestor(TablelinkContextPanel.this)
                    , null, true, currentCalendar, true);
 
                cd_dc.pack();
                SwingUtils.centeringComponent(cd_dc);
                cd_dc.setVisible(true);
                // The field changes only when the dialog ends with OK; cancelling keeps the
                // previous text.
                if(cd_dc.isOK())
                {
                    textField.setText(cd_dc.getSelectedDate());
                }
            }
        });
        return b;
    }
    
    public String getIdentifier(){
        return identifierComboBox.getText();
    }
    
    public void setIdentifier(String identify){
        identifierComboBox.setText(identify);
    }
    
    public String getScheme(){
        return schemeComboBox.getText();
    }
    
    public void setScheme(String scheme){
        schemeComboBox.setText(scheme);
    }
    
    /**
     * Returns the start date in schema format, or whatever the converter yields for text it can't
     * parse.
     */
    public String getStartDate(){
        return converter.parseToSchemaDateFormat(startDateComboBox.getText());
    }
    
    /**
     * Stores the text without normalizing or validating it; the next validateForms call checks it.
     */
    public void setStartDate(String startDate){
        startDateComboBox.setText(startDate);
    }
    
    public String getEndDate(){
        return converter.parseToSchemaDateFormat(endDateComboBox.getText());
    }

    public void setEndDate(String endDate){
        endDateComboBox.setText(endDate);
    }
    
    /**
     * Reads the end-date field, so it returns the same value as getEndDate.
     */
    public String getDate(){
        return converter.parseToSchemaDateFormat(endDateComboBox.getText());
    }
}
