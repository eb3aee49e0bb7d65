/*
 * Swing form for editing an XBRL context: its id, entity identifier and scheme, segment, period
 * (instant, duration or forever) and scenario. setInstance resets every field and fills the
 * suggestion lists from the instance's existing contexts. setContext calls setInstance and then
 * loads one context for editing. validateForms checks the fields in a fixed order and reports only
 * the first failure through notifyValidationResult. createContext builds a new Context from the
 * current field values, so setInstance or setContext must run before either of these, since
 * instance and dummyContext stay null until then.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.panel.context.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.DocumentFragment;

public class ContextPanelOld extends FormValidationPanel {
    private JTextField idField;
    
    /**
     * Date inputs whose suggestion lists are filled by setInstance; the end field is used only
     * when the duration button is selected.
     */
    private SelectableTextField startDateComboBox;
    private SelectableTextField endDateComboBox;
    
    /**
     * Entity identifier value and scheme inputs; validateForms rejects them when null or empty.
     */
    private SelectableTextField identifierComboBox;
    private SelectableTextField schemeComboBox;
    
    private DocumentFragmentPanel segmentTreePanel;
    private DocumentFragmentPanel scenarioTreePanel;
    
    private JRadioButton instantRadioButton;
    private JRadioButton durationRadioButton;
    private JRadioButton foreverRadioButton;
    
    private JLabel startDateLabel;
    private JLabel endDateLabel;
    
    /**
     * Set by setInstance and null before it; every create call in this class goes through it.
     */
    private Instance instance;
    /**
     * Context loaded by setContext, or null when entering a new one; validateForms skips the
     * duplicate-id check when the id still equals this context's id, so an unrenamed context does
     * not collide with itself.
     */
    private Context  editingContext;
    /**
     * Scratch context rebuilt by each setInstance with an empty entity and identifier, so
     * validateForms can run the model's setters on scheme, segment and scenario without changing
     * any real context.
     */
    private Context  dummyContext;
    
    private DateStringConverter converter;
    /**
     * When true, setInstance and setContext validate at once, and the constructor registers this
     * panel through addFormComponent.
     */
    private boolean autoValidate;
    
    private JButton	m_startDateCalButton;
    private JButton	 m_endDateCalButton;

    /**
     * Defaults to automatic validation.
     */
    public ContextPanelOld(){
        this(true);
    }
    
    public ContextPanelOld(boolean autoValidate){
        
        this.autoValidate = autoValidate;
        
        // create components
        idField = new JTextField(20);
        idField.setPreferredSize(new Dimension(150, 25));
        
        startDateComboBox = new SelectableTextField();
        startDateComboBox.setPreferredSize(new Dimension(150, 25));
        endDateComboBox = new SelectableTextField();
        endDateComboBox.setPreferredSize(new Dimension(150, 25));
        
        identifierComboBox = new SelectableTextField();
        identifierComboBox.setPreferredSize(new Dimension(250, 25));
        
        schemeComboBox = new SelectableTextField();
        schemeComboBox.setPreferredSize(new Dimension(250, 25));
        
        segmentTreePanel = new DocumentFragmentPanel(MessageCreator.createMessage("inscrt.labelSegment"), this);
        segmentTreePanel.setPreferredSize(new Dimension(200, 160));
        // Validation events from the segment panel are passed on through this panel's
        // notifyValidationResult, so listeners receive a single stream of results; the scenario
        // panel is wired the same way below.
        segmentTreePanel.addFormValidationHandler(new FormValidationHandler(){
            public void formValidated(FormValidationEvent ev){
                notifyValidationResult(ev);
            }
        });
        
        scenarioTreePanel = new DocumentFragmentPanel(MessageCreator.createMessage("inscrt.labelScenario"), this);
        scenarioTreePanel.setPreferredSize(new Dimension(200, 160));
        scenarioTreePanel.addFormValidationHandler(new FormValidationHandler(){
            public void formValidated(FormValidationEvent ev){
                notifyValidationResult(ev);
            }
        });
        
        // Instant starts selected, and the ButtonGroup below keeps exactly one of the three
        // buttons selected.
        instantRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelInstant"), true);
        durationRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelDuration"));
        foreverRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelForever"));
        
        ButtonGroup bg = new ButtonGroup();
        bg.add(instantRadioButton);
        bg.add(durationRadioButton);
        bg.add(foreverRadioButton);
        
        // Each period button calls periodTypeChanged when its state changes, so labels and enabled
        // fields follow the selection.
        instantRadioButton.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                periodTypeChanged();
            }
        });
        durationRadioButton.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                periodTypeChanged();
            }
        });
        foreverRadioButton.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                periodTypeChanged();
            }
        });
        
        startDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelStartDate") + ":");
        endDateLabel   = new JLabel(MessageCreator.createMessage("inscrt.labelEndDate")   + ":");
        
        // The calendar buttons must exist before periodTypeChanged runs at the end of the
        // constructor, because it enables and disables them.
        m_startDateCalButton	= createCalendarButton(startDateComboBox);
        m_endDateCalButton	= createCalendarButton(endDateComboBox);
        
        // craete layout
        setLayout(new BorderLayout());
        
        JPanel westPanel = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new BorderLayout());
        add(westPanel, BorderLayout.WEST);
        add(centerPanel, BorderLayout.CENTER);
        
        //// create context id panel
        JPanel idPanel = new JPanel();
        idPanel.add(idField);
        idPanel.setBorder(SwingUtils.createLineTitledBorder("ID"));
        westPanel.add(idPanel, BorderLayout.NORTH);
        
        //// creatte identifier/scheme panel
        JPanel entityPanel = new JPanel(new BorderLayout());
        entityPanel.setBorder(SwingUtils.createLineTitledBorder(
            MessageCreator.createMessage("inscrt.labelEntity")));
        JPanel cbxPanel = new JPanel(new BorderLayout());
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT ));
        JPanel cmbPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        labelPanel.add(new JLabel(
            MessageCreator.createMessage("inscrt.labelIdentifier") + ":"));
        cmbPanel.add(identifierComboBox);
        cbxPanel.add(labelPanel, BorderLayout.NORTH);
        cbxPanel.add(cmbPanel, BorderLayout.CENTER);
        entityPanel.add(cbxPanel, BorderLayout.NORTH);
        
        cbxPanel = new JPanel(new BorderLayout());
        labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cmbPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        labelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelScheme") + ":"));
        cmbPanel.add(schemeComboBox);
        cbxPanel.add(BorderLayout.NORTH, labelPanel);
        cbxPanel.add(BorderLayout.CENTER, cmbPanel);
        entityPanel.add(cbxPanel, BorderLayout.CENTER);
        
        //// create segment panel
        JPanel sgPanel = new JPanel();
        sgPanel.add(segmentTreePanel);
        JPanel inscPanel = new JPanel(new BorderLayout());
        JPanel ipanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ipanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelSegment") + ":"));
        inscPanel.add(ipanel, BorderLayout.NORTH);
        inscPanel.add(sgPanel, BorderLayout.CENTER);
        entityPanel.add(inscPanel, BorderLayout.SOUTH);
        
        westPanel.add(entityPanel, BorderLayout.CENTER);
        
        //// create period panel
        JPanel periodPanel = new JPanel(new BorderLayout());
        periodPanel.setBorder(SwingUtils.createLineTitledBorder(
            MessageCreator.createMessage("inscrt.labelPeriod")));
        
        //// create period type panel
        JPanel periodTypePanel = new JPanel(new BorderLayout());
        periodTypePanel.add(instantRadioButton, BorderLayout.NORTH);
        periodTypePanel.add(durationRadioButton, BorderLayout.CENTER);
        periodTypePanel.add(foreverRadioButton, BorderLayout.SOUTH);
        
        periodPanel.add(periodTypePanel, BorderLayout.NORTH);
        
        //// create start/end date
        JPanel datePanel = new JPanel(new BorderLayout());
        
        JPanel startDateCompPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        startDateCompPanel.add(startDateComboBox);
        startDateCompPanel.add(m_startDateCalButton);
        JPanel endDateCompPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        endDateCompPanel.add(endDateComboBox);
        endDateCompPanel.add(m_endDateCalButton);
        
        JPanel startDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        startDateLabelPanel.add(startDateLabel);
        JPanel endDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        endDateLabelPanel.add(endDateLabel);
        
        JPanel startDatePanel = new JPanel(new BorderLayout());
        startDatePanel.add(startDateLabelPanel, BorderLayout.NORTH);
        startDatePanel.add(startDateCompPanel,  BorderLayout.CENTER);
        
        JPanel endDatePanel = new JPanel(new BorderLayout());
        endDatePanel.add(endDateLabelPanel, BorderLayout.NORTH);
        endDatePanel.add(endDateCompPanel, BorderLayout.CENTER);
        
        datePanel.add(startDatePanel, BorderLayout.NORTH);
        datePanel.add(endDatePanel, BorderLayout.CENTER);
        periodPanel.add(datePanel, BorderLayout.CENTER);
        
        centerPanel.add(periodPanel, BorderLayout.NORTH);
        
        //// scenario
        JPanel senarioPanel = new JPanel();
        senarioPanel.add(scenarioTreePanel);
        senarioPanel.setBorder(SwingUtils.createLineTitledBorder(
            MessageCreator.createMessage("inscrt.labelScenario")));
        
        centerPanel.add(senarioPanel, BorderLayout.CENTER);
        
        // Applies the initial instant layout: a single date label, start field enabled, end field
        // disabled.
        periodTypeChanged();
        
        converter = new DateStringConverter();
        
        if(autoValidate){
            addFormComponent(this);
        }
        
    }
    
    public void validateForms(){
        
        // The id must pass XMLStringCheckUtils.isId; a failure is reported against idField and
        // ends validation, as does every later check.
        if(!XMLStringCheckUtils.isId(idField.getText())){
            notifyValidationResult(new FormValidationEvent(this, 0, 
                MessageCreator.createMessage("inscrt.errInvalidContextID"), idField));
            return;
        }
        
        try{
            String id = idField.getText();
            // Duplicate-id check: a temporary context with this id is added and then removed at
            // once, so an XBRLDataException from addContext carries the message shown to the user.
            if(editingContext == null || !id.equals(editingContext.getId())){
                // check dupplication of context ID
                Context t = instance.createContext();
                t.setId(id);
                instance.addContext(t);
                instance.removeContext(t);
            }
        }catch(XBRLDataException ex){
            notifyValidationResult(new FormValidationEvent(this, 0,
                ex.getMessage(), idField));
            return;            
        }
        
        String identifer = identifierComboBox.getText();
        if(identifer == null || identifer.length() == 0){
            notifyValidationResult(new FormValidationEvent(this, 0, 
                MessageCreator.createMessage("inscrt.errInputIdntifier"), identifierComboBox));
            return;
        }
        
        String scheme = schemeComboBox.getText();
        if(scheme == null || scheme.length() == 0){
            notifyValidationResult(new FormValidationEvent(this, 0, 
                MessageCreator.createMessage("inscrt.errInputScheme"), schemeComboBox));
            return;
        }
        
        
        try{
            // Only the scheme is passed through a model setter; the identifier value is checked
            // just for being non-empty.
            dummyContext.getEntity().getIdentifier().setScheme(scheme);
        }catch(XBRLDataException ex){
            notifyValidationResult(new FormValidationEvent(this, 0, 
                ex.getMessage(), schemeComboBox));
            return;
        }
        
        String sDate = startDateComboBox.getText();
        String eDate = endDateComboBox.getText();
        
        // Instant needs only a parseable start date and forever needs no dates;
        // parseToSchemaDateFormat returning null counts as an invalid date.
        if(instantRadioButton.isSelected()){
            if(sDate == null || converter.parseToSchemaDateFormat(sDate) == null){
                notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("inscrt.errInvalidDate"), startDateComboBox));
                return;
            }
        }else if(durationRadioButton.isSelected()){
            if(sDate == null || converter.parseToSchemaDateFormat(sDate) == null){
                notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("inscrt.errInvalidDate"), startDateComboBox));
                return;
            }
            if(eDate == null || converter.parseToSchemaDateFormat(eDate) == null){
                notifyValidationResult(new FormValidationEvent(this, 0,
                    MessageCreator.createMessage("inscrt.errInvalidDate"), endDateComboBox));
                return;
            }
            
            // Both dates are parsed again and passed to createDuration, so the model can reject
            // the pair; its message is shown against the start date field.
            String sDateFormatted = converter.parseToSchemaDateFormat(sDate);
            String eDateFormatted = converter.parseToSchemaDateFormat(eDate);
            try{
                instance.createDuration(sDateFormatted, eDateFormatted);
            }catch(XBRLDataException ex){
                notifyValidationResult(new FormValidationEvent(this, 0,
                    ex.getMessage(), startDateComboBox));
                return;
            }
        }
        
        
        try{
            // Segment and scenario fragments are checked by attaching them to dummyContext; a null
            // fragment means none was entered and is not checked.
            DocumentFragment segmentFrag = segmentTreePanel.getDocumentFragment();
            if(segmentFrag != null){
                appendMissingNamespaceDecl(segmentFrag);
                Segment segment = instance.createSegment();
                segment.setSegmentElements(segmentFrag);
                dummyContext.getEntity().setSegment(segment);
            }
        }catch(XBRLDataException ex){
            notifyValidationResult(new FormValidationEvent(this, 0,
                ex.getMessage(), segmentTreePanel));
               return;
        }
        
        try{
            DocumentFragment scenarioFrag = scenarioTreePanel.getDocumentFragment();
            if(scenarioFrag != null){
                appendMissingNamespaceDecl(scenarioFrag);
                Scenario scenario = instance.createScenario();
                scenario.setScenarioElements(scenarioFrag);
                dummyContext.setScenario(scenario);
            }
        }catch(XBRLDataException ex){
            notifyValidationResult(new FormValidationEvent(this, 0,
                ex.getMessage(), scenarioTreePanel));
               return;
        }
        
        // An event carrying only the source is reported when no check failed; setInstance and
        // setContext send the same event when autoValidate is false.
        notifyValidationResult(new FormValidationEvent(this));
    }
    
    /**
     * Resets the form for a new context in inst and clears editingContext, which setContext then
     * sets again after this call.
     */
    public void setInstance(Instance inst){
        instance = inst;
        editingContext = null;
        
        // dummyContext gets an entity and identifier here, so validateForms can reach
        // getEntity().getIdentifier() without null checks.
        dummyContext = instance.createContext();
        ContextEntity tmpEntity = instance.createContextEntity();
        dummyContext.setEntity(tmpEntity);
        Identifier tmpId = instance.createIdentifier();
        tmpEntity.setIdentifier(tmpId);
        
        idField.setText("");
        
        // get comblo items
        Vector identifiers = new Vector(2);
        Vector schemes = new Vector(2);
        Vector startDates = new Vector(2);
        Vector endDates = new Vector(2);
        ContextList contexts = inst.getContexts();
        // Collects distinct identifier values, schemes and dates from every existing context;
        // indexOf skips repeats, so two contexts sharing one identifier value yield a single
        // suggestion.
        for(int i = 0, n = contexts.size(); i < n; i++){
            Context t = contexts.get(i);
            ContextEntity et = t.getEntity();
            if(et != null){
                Identifier idt = et.getIdentifier();
                if(idt != null){
                    String idVal = idt.getValue();
                    String schemeVal = idt.getScheme();
                    if(idVal != null && identifiers.indexOf(idVal) < 0){
                        identifiers.addElement(idVal);
                    }
                    if(schemeVal != null && schemes.indexOf(schemeVal) < 0){
                        schemes.addElement(schemeVal);
                    }
                }
            }
            Period pt = t.getPeriod();
            if(pt != null){
                String startVal = null;
                String endVal   = null;
                // Forever periods and other period types add no dates.
                if(pt.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
                    startVal = ((Instant)pt).getDate();
                }else if(pt.getPeriodType() == Period.PERIOD_TYPE_DURATION){
                    startVal = ((Duration)pt).getStartDate();
                    endVal = ((Duration)pt).getEndDate();  
                }
                if(startVal != null && startDates.indexOf(startVal) < 0){
                    startDates.addElement(startVal);
                }
                // End dates are also added to the start-date suggestions, so the start list holds
                // both start and end values.
                if(endVal != null && startDates.indexOf(endVal) < 0){
                    startDates.addElement(endVal);
                }
                if(endVal != null && endDates.indexOf(endVal) < 0){
                    endDates.addElement(endVal);
                }
            }
        }
        
        // set combo items
        identifierComboBox.setSelectableTexts(identifiers);
        schemeComboBox.setSelectableTexts(schemes);
        startDateComboBox.setSelectableTexts(startDates);
        endDateComboBox.setSelectableTexts(endDates);
        
        identifierComboBox.setText("");
        schemeComboBox.setText("");
        startDateComboBox.setText("");
        endDateComboBox.setText("");
        
        // Selects instant and re-enables all three buttons, undoing any disabling left by a
        // previous setContext.
        instantRadioButton.setSelected(true);
        durationRadioButton.setEnabled(true);
        instantRadioButton.setEnabled(true);
        foreverRadioButton.setEnabled(true);

        segmentTreePanel.setInstance(inst);
        scenarioTreePanel.setInstance(inst);
        
        segmentTreePanel.setDocumentFragment(null);
        scenarioTreePanel.setDocumentFragment(null);
        
        // Called directly so labels and enabled fields match instant even when the selection did
        // not change.
        periodTypeChanged();
        
        if(autoValidate){
            validateForms();
        }else{
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
    
    public void setEditorView(EditorView view){
        segmentTreePanel.setEditorView(view);
        scenarioTreePanel.setEditorView(view);
    }
    
    /**
     * Sets labels and enabled state from the selected period button: instant uses only the start
     * field, relabelled as the date; duration uses both fields; forever disables both fields and
     * their calendar buttons.
     */
    private void periodTypeChanged(){
        if(instantRadioButton.isSelected()){
            startDateLabel.setText(MessageCreator.createMessage("inscrt.labelDate") + ":");
            endDateLabel.setText(" ");
            startDateComboBox.setEnabled(true);
            endDateComboBox.setEnabled(false);
            m_startDateCalButton.setEnabled(true);
            m_endDateCalButton.setEnabled(false);
        }else if(durationRadioButton.isSelected()){
            startDateLabel.setText(MessageCreator.createMessage("inscrt.labelStartDate") + ":");
            endDateLabel.setText(MessageCreator.createMessage("inscrt.labelEndDate") + ":");
            startDateComboBox.setEnabled(true);
            endDateComboBox.setEnabled(true);
            m_startDateCalButton.setEnabled(true);
            m_endDateCalButton.setEnabled(true);
        }else if(foreverRadioButton.isSelected()){
            startDateLabel.setText(" ");
            endDateLabel.setText(" ");
            startDateComboBox.setEnabled(false);
            endDateComboBox.setEnabled(false);
            m_startDateCalButton.setEnabled(false);
            m_endDateCalButton.setEnabled(false);
        }
    }
    
    /**
     * Loads ctx for editing; setInstance must come first because it clears every field and
     * editingContext.
     */
    public void setContext(Context ctx){
        
        // ctx.getOwnerInstance() supplies the instance, so the suggestion lists come from the
        // context's own instance.
        setInstance(ctx.getOwnerInstance());
        editingContext = ctx;
        idField.setText(ctx.getId());
        
        Period p = ctx.getPeriod();
        if(p != null){
            switch(p.getPeriodType()){
                case Period.PERIOD_TYPE_INSTANT:
                {
                    Instant inst = (Instant)p;
                    instantRadioButton.setSelected(true);
                    startDateComboBox.setText(inst.getDate());
                    break;
                }
                case Period.PERIOD_TYPE_FOREVER:
                {
                    Forever forever = (Forever)p;
                    foreverRadioButton.setSelected(true);
                    break;
                }
                case Period.PERIOD_TYPE_DURATION:
                {
                    Duration duration = (Duration)p;
                    durationRadioButton.setSelected(true);
                    startDateComboBox.setText(duration.getStartDate());
                    endDateComboBox.setText(duration.getEndDate());
                    break;
                }
            }
            
            // the period type can only be changed while no element refers to this context
            boolean canEdit = instance.getDescendantsAndSelf(new ContextInstanceElementFilter(ctx)).size() == 0;
            // All three buttons share canEdit, so a context that is referenced keeps its period
            // type fixed.
            durationRadioButton.setEnabled(canEdit);
            instantRadioButton.setEnabled(canEdit);
            foreverRadioButton.setEnabled(canEdit);
            
        }
        
        
        // If the entity or identifier is missing, the identifier, scheme and segment inputs stay
        // as cleared by setInstance.
        ContextEntity et = ctx.getEntity();
        if(et != null){
            Identifier idt = et.getIdentifier();
            if(idt != null){
                identifierComboBox.setText(idt.getValue());
                schemeComboBox.setText(idt.getScheme());
                
                // segment
                Segment segment = et.getSegment();
                if(segment != null){
                    DocumentFragment fragment = segment.getSegmentElements();
                    segmentTreePanel.setDocumentFragment(fragment);
                }else{
                    segmentTreePanel.setDocumentFragment(null);
                }
            }
        }
        
        // scenario
        Scenario scenario = ctx.getScenario();
        if(scenario != null){
            DocumentFragment fragment = scenario.getScenarioElements();
            scenarioTreePanel.setDocumentFragment(fragment);
        }else{
            scenarioTreePanel.setDocumentFragment(null);
        }
        
        
        if(autoValidate){
            validateForms();
        }else{
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
    
    /**
     * Builds a context from the fields without validating them, so a passing validateForms is
     * expected first; this method does not call addContext.
     */
    public Context createContext(){
        Context ctx = instance.createContext();
        ctx.setId(idField.getText());
        
        // set period
        Period period;
        // Any selection other than duration or instant produces a forever period.
        if(durationRadioButton.isSelected()){
            String startDate = startDateComboBox.getText();
            String   endDate = endDateComboBox.getText();
            // Dates are converted by the same converter used in validateForms, and the converted
            // values are passed on as returned.
            String startDateVal = converter.parseToSchemaDateFormat(startDate);
            String   endDateVal = converter.parseToSchemaDateFormat(endDate);
            
            period = instance.createDuration(startDateVal, endDateVal);
        }else if(instantRadioButton.isSelected()){
            String startDate = startDateComboBox.getText();
            String startDateVal = converter.parseToSchemaDateFormat(startDate);
            
            period = instance.createInstant(startDateVal);
        }else{
            period = instance.createForever();
        }
        ctx.setPeriod(period);
        
        // set entity, identifier and scheme
        ContextEntity et = instance.createContextEntity();
        ctx.setEntity(et);
        
        String identifierVal = identifierComboBox.getText();
        String schemeVal = schemeComboBox.getText();
        et.setIdentifier(instance.createIdentifier(identifierVal, schemeVal));
        
        // set segment
        DocumentFragment segmentFrag = segmentTreePanel.getDocumentFragment();
        if(segmentFrag != null){
            appendMissingNamespaceDecl(segmentFrag);
            Segment segment = instance.createSegment();
            segment.setSegmentElements(segmentFrag);
            et.setSegment(segment);
        }
        
        // set scenario
        DocumentFragment scenarioFrag = scenarioTreePanel.getDocumentFragment();
        if(scenarioFrag != null){
            appendMissingNamespaceDecl(scenarioFrag);
            Scenario scenario = instance.createScenario();
            scenario.setScenarioElements(scenarioFrag);
            ctx.setScenario(scenario);
        }
        
        return ctx;
    }
    
    // does nothing; namespace declarations are left as they are
    private void appendMissingNamespaceDecl(DocumentFragment segmentFrag) {
    }
    
    /** カレンダーボタンを作成する
     * @param cmbBox カレンダーボタンと結びつけるコンボボックス
     * @return カレンダーボタン
     */
	private JButton createCalendarButton(final SelectableTextField cmbBox) {
		// The button is sized 4 pixels larger than the icon in each direction; a 16-pixel icon
		// gives a 20-pixel button.
		JButton calButton = new JButton(Icons.CALENDAR_ICON);
		calButton.setPreferredSize(
			new Dimension(Icons.CALENDAR_ICON.getIconWidth()  + 4,
						  Icons.CALENDAR_ICON.getIconHeight() + 4));
		calButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
              // The dialog opens on the current date unless the field text parses through
              // StringUtils.parseFromDateTime; empty or unparseable text keeps the current date.
              Calendar c = new GregorianCalendar();			    
				String txt = cmbBox.getText();
				if (txt != null && txt.length() > 0) {
				    Date date = StringUtils.parseFromDateTime(txt);
			        if (date != null) {
			            c = new GregorianCalendar();
			            c.setTime(date);
                    }
				}
 
				// The frame ancestor of this panel is used as the dialog's owner.
				DialogDateChooser dialog = new DialogDateChooser(
                    SwingUtils.getFrameAncestor(ContextPanelOld.this), null, true,
					c, true);
				dialog.pack();
				// The dialog is centered by SwingUtils before it is shown.
				SwingUtils.centeringComponent(dialog);
				dialog.setVisible(true);
                
                // isOK is read after setVisible returns; the field changes only when it reports
                // true, so a cancelled dialog leaves the text as it was.
                if (dialog.isOK()) 
    				cmbBox.setText(dialog.getSelectedDate());
            }
		});
		return calButton;
	}
}
