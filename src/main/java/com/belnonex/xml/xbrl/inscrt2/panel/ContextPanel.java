/*
 * Swing form that edits one XBRL context: its ID, entity identifier and scheme, an optional
 * segment, a period (instant, duration or forever) and an optional scenario. setInstance or
 * setContext must be called first. They bind the panel to an Instance, reset or fill the fields,
 * offer values already used by that instance's contexts as suggestions, and create a scratch
 * context used only for checks. validateForms checks the fields in a fixed order and reports the
 * first problem, or success, through notifyValidationResult; some checks build throwaway objects
 * on the Instance so that its own XBRLDataException rules apply. createContext then builds a new
 * Context from the same field values, and the period radio buttons drive periodTypeChanged, which
 * enables only the date inputs the chosen type uses.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.panel.context.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.DividerLayout;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.DocumentFragment;

/**
 * The panel for specifying a context.
 */
public class ContextPanel extends FormValidationPanel {

    /**
     * Holds the context ID typed by the user; validateForms checks it with
     * XMLStringCheckUtils.isId before anything else.
     */
    private JTextField idField;
    /**
     * Start date for durations, and the single date for instants; its suggestion list holds every
     * start and end date found in the instance.
     */
    private SelectableTextField startDateComboBox;
    /**
     * End date, used only for durations; its suggestion list holds only end dates found in the
     * instance.
     */
    private SelectableTextField endDateComboBox;
    /**
     * Entity identifier value; setInstance preselects the first value found among the instance's
     * contexts.
     */
    private SelectableTextField identifierComboBox;
    /**
     * Entity identifier scheme; preselected like the identifier field, from the first scheme
     * found.
     */
    private SelectableTextField schemeComboBox;
    /**
     * Editor for the optional segment content; a null fragment means the context gets no segment.
     */
    private DocumentFragmentPanel segmentTreePanel;
    /**
     * Editor for the optional scenario content; a null fragment means the context gets no
     * scenario.
     */
    private DocumentFragmentPanel scenarioTreePanel;
    private JRadioButton instantRadioButton;
    private JRadioButton durationRadioButton;
    private JRadioButton foreverRadioButton;
    private JLabel startDateLabel;
    private JLabel endDateLabel;
    /**
     * Instance the panel works against; stays null until setInstance runs, and every method that
     * builds objects uses it.
     */
    private Instance instance;
    /**
     * Context loaded by setContext, or null when a new context is being entered; validateForms
     * uses it to let an unchanged ID pass without the duplicate probe.
     */
    private Context editingContext;
    /**
     * Scratch context created by setInstance with an empty entity and identifier; validateForms
     * writes the scheme, segment and scenario into it only to surface XBRLDataException, and it is
     * never returned.
     */
    private Context dummyContext;
    /**
     * Turns user date text into schema date form; validateForms treats a null result as an invalid
     * date.
     */
    private DateStringConverter converter;
    /**
     * When true, the panel validates itself on registration and after each setInstance or
     * setContext; when false, those calls only report success.
     */
    private boolean autoValidate;

    /** Calendar dialog activation button for Start Date */
    private JButton m_startDateCalButton;
    /** Calendar dialog activation button for END Date */
    private JButton m_endDateCalButton;

    static {
        // Registers the resource bundles at class initialisation, so that every
        // MessageCreator.createMessage key used by the constructor can be resolved before any
        // instance is built.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /** Default constructor */
    public ContextPanel() {
        // Creates a panel that validates itself automatically.
        this(true);
    }

    /**
     * Builds all components and lays them out: ID and entity with segment on the left, period and
     * scenario on the right. No Instance is bound yet, so setInstance or setContext must follow
     * before validation or createContext.
     */
    public ContextPanel(boolean autoValidate) {
        this.autoValidate = autoValidate;

        // Create parts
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
        // Forwards validation results from the segment editor through this panel, so listeners of
        // this panel also see errors raised inside the tree editor.
        segmentTreePanel.addFormValidationHandler(new FormValidationHandler() {

            public void formValidated(FormValidationEvent e) {
                notifyValidationResult(e);
            }
        });

        scenarioTreePanel = new DocumentFragmentPanel(MessageCreator.createMessage("inscrt.labelScenario"), this);
        scenarioTreePanel.setPreferredSize(new Dimension(200, 160));
        scenarioTreePanel.addFormValidationHandler(new FormValidationHandler() {

            public void formValidated(FormValidationEvent e) {
                notifyValidationResult(e);
            }
        });

        // Instant starts selected, so a fresh panel asks for a single date only.
        instantRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelInstant"), true);
        durationRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelDuration"));
        foreverRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelForever"));

        // The group keeps the three period types mutually exclusive; periodTypeChanged relies on
        // exactly one of them being selected.
        ButtonGroup group = new ButtonGroup();
        group.add(instantRadioButton);
        group.add(durationRadioButton);
        group.add(foreverRadioButton);

        // A ChangeListener on a button fires on every model change, including rollover and press,
        // not only on selection; periodTypeChanged is safe to call repeatedly because it only sets
        // labels and enabled flags from the current selection.
        instantRadioButton.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                periodTypeChanged();
            }
        });

        durationRadioButton.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                periodTypeChanged();
            }
        });

        foreverRadioButton.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                periodTypeChanged();
            }
        });

        startDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelStartDate") + ":");
        endDateLabel = new JLabel(MessageCreator.createMessage("inscrt.labelEndDate") + ":");

        // 　作成したコンボボックスおよびカレンダーボタンを利用して生成した
        // ダイアログを表示するボタンを作成
        m_startDateCalButton = createCalendarButton(startDateComboBox);
        m_endDateCalButton = createCalendarButton(endDateComboBox);

        // Put components on panel
        setLayout(new BorderLayout());
        // Splits the form into two halves placed by the "WEST" and "EAST" constraints of
        // DividerLayout.
        JPanel mainPanel = new JPanel(new DividerLayout(0.5f));
        add(mainPanel);

        JPanel leftPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel(new BorderLayout());

        mainPanel.add(leftPanel, "WEST");
        mainPanel.add(rightPanel, "EAST");

        JPanel idPanel = new JPanel(new BorderLayout());
        idPanel.add(idField);
        idPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder("ID"), BorderFactory.createEmptyBorder(8, 5, 9, 5)));
        leftPanel.add(idPanel, BorderLayout.NORTH);

        JPanel entityPanel = new JPanel(new BorderLayout());
        entityPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelEntity")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        JPanel identifierPanel = new JPanel(new BorderLayout());

        JPanel identifierLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        identifierLabelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelIdentifier") + ":"));

        JPanel identifierFieldPanel = new JPanel(new BorderLayout());
        identifierFieldPanel.add(identifierComboBox);

        identifierPanel.add(identifierLabelPanel, BorderLayout.NORTH);
        identifierPanel.add(identifierFieldPanel, BorderLayout.CENTER);

        JPanel entityFieldsPanel = new JPanel(new BorderLayout());
        entityFieldsPanel.add(identifierPanel, BorderLayout.NORTH);

        entityPanel.add(entityFieldsPanel, BorderLayout.NORTH);

        JPanel schemePanel = new JPanel(new BorderLayout());
        JPanel schemeLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel schemeFieldPanel = new JPanel(new BorderLayout());
        schemeLabelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelScheme") + ":"));
        schemeFieldPanel.add(schemeComboBox);
        schemePanel.add(BorderLayout.NORTH, schemeLabelPanel);
        schemePanel.add(BorderLayout.CENTER, schemeFieldPanel);

        entityFieldsPanel.add(schemePanel, BorderLayout.CENTER);

        JPanel segmentFieldPanel = new JPanel(new BorderLayout());
        segmentFieldPanel.add(segmentTreePanel);

        JPanel segmentPanel = new JPanel(new BorderLayout());
        JPanel segmentLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        segmentLabelPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelSegment")+ ":"));
        segmentPanel.add(segmentLabelPanel, BorderLayout.NORTH);
        segmentPanel.add(segmentFieldPanel, BorderLayout.CENTER);

        entityPanel.add(segmentPanel, BorderLayout.CENTER);

        leftPanel.add(entityPanel, BorderLayout.CENTER);

        JPanel periodPanel = new JPanel(new BorderLayout());
        periodPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelPeriod")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));

        JPanel periodRadioPanel = new JPanel(new BorderLayout());
        periodRadioPanel.add(instantRadioButton, BorderLayout.NORTH);
        periodRadioPanel.add(durationRadioButton, BorderLayout.CENTER);
        periodRadioPanel.add(foreverRadioButton, BorderLayout.SOUTH);
        periodPanel.add(periodRadioPanel, BorderLayout.NORTH);

        JPanel periodDatesPanel = new JPanel(new BorderLayout());

        JPanel startDateFieldPanel = new JPanel(new BorderLayout(5, 5));
        startDateFieldPanel.add(startDateComboBox, BorderLayout.CENTER);
        startDateFieldPanel.add(m_startDateCalButton, BorderLayout.EAST);

        JPanel endDateFieldPanel = new JPanel(new BorderLayout(5, 5));
        endDateFieldPanel.add(endDateComboBox, BorderLayout.CENTER);
        endDateFieldPanel.add(m_endDateCalButton, BorderLayout.EAST);

        JPanel startDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        startDateLabelPanel.add(startDateLabel);
        JPanel endDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        endDateLabelPanel.add(endDateLabel);
        JPanel startDatePanel = new JPanel(new BorderLayout());
        startDatePanel.add(startDateLabelPanel, BorderLayout.NORTH);
        startDatePanel.add(startDateFieldPanel, BorderLayout.CENTER);
        JPanel endDatePanel = new JPanel(new BorderLayout());
        endDatePanel.add(endDateLabelPanel, BorderLayout.NORTH);
        endDatePanel.add(endDateFieldPanel, BorderLayout.CENTER);
        periodDatesPanel.add(startDatePanel, BorderLayout.NORTH);
        periodDatesPanel.add(endDatePanel, BorderLayout.CENTER);
        periodPanel.add(periodDatesPanel, BorderLayout.CENTER);

        rightPanel.add(periodPanel, BorderLayout.NORTH);

        JPanel scenarioPanel = new JPanel(new BorderLayout());
        scenarioPanel.add(scenarioTreePanel);
        scenarioPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelScenario")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        rightPanel.add(scenarioPanel, BorderLayout.CENTER);

        // The listeners were added after instant was already selected, so no change event has
        // fired yet; this call puts labels and enabled states in line with that default.
        periodTypeChanged();

        converter = new DateStringConverter();

        if (autoValidate) {
            // Registers the panel itself as a form component of the FormValidationPanel base,
            // which is how automatic validation gets hooked up.
            addFormComponent(this);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, sending an event that
     * names the offending component; if every check passes, it sends an event that carries only
     * this panel as source. setInstance must have run first, because the checks use instance and
     * dummyContext.
     */
    @Override
    public void validateForms() {

        // The ID must be a valid XML ID before any instance-level checks are tried.
        if (!XMLStringCheckUtils.isId(idField.getText())) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                    .createMessage("inscrt.errInvalidContextID"), idField));
            return;
        }
        try {
            String idText = idField.getText();
            // Probes the ID by creating a throwaway context, adding it and then removing it, so
            // that any rejection by setId or addContext surfaces as an XBRLDataException. The
            // probe is skipped when the ID equals that of the context being edited, so keeping the
            // edited context's own ID is not put through it.
            if ((editingContext == null) || !idText.equals(editingContext.getId())) {
                Context context = instance.createContext();
                context.setId(idText);
                instance.addContext(context);
                instance.removeContext(context);
            }
        } catch (XBRLDataException exception) {
            notifyValidationResult(new FormValidationEvent(this, 0, exception.getMessage(),
                    idField));
            return;
        }

        // Identifier and scheme are required; null or empty text fails here.
        String identifierText = identifierComboBox.getText();
        if ((identifierText == null) || (identifierText.length() == 0)) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                    .createMessage("inscrt.errInputIdntifier"), identifierComboBox));
            return;
        }

        String schemeText = schemeComboBox.getText();
        if ((schemeText == null) || (schemeText.length() == 0)) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                    .createMessage("inscrt.errInputScheme"), schemeComboBox));
            return;
        }
        // Setting the scheme on the scratch identifier lets the instance reject a malformed scheme
        // through XBRLDataException without touching a real context.
        try {
            dummyContext.getEntity().getIdentifier().setScheme(schemeText);
        } catch (XBRLDataException exception) {
            notifyValidationResult(new FormValidationEvent(this, 0, exception.getMessage(),
                    schemeComboBox));
            return;
        }

        String startDateText = startDateComboBox.getText();
        String endDateText = endDateComboBox.getText();
        // Only the inputs the selected period type uses are checked: instant needs a parsable
        // start date, duration needs both dates plus the createDuration probe, and forever needs
        // no dates at all.
        if (instantRadioButton.isSelected()) {
            if ((startDateText == null) || (converter.parseToSchemaDateFormat(startDateText) == null)) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                        .createMessage("inscrt.errInvalidDate"), startDateComboBox));
                return;
            }
        } else if (durationRadioButton.isSelected()) {

            if ((startDateText == null) || (converter.parseToSchemaDateFormat(startDateText) == null)) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                        .createMessage("inscrt.errInvalidDate"), startDateComboBox));
                return;
            }
            if ((endDateText == null) || (converter.parseToSchemaDateFormat(endDateText) == null)) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator
                        .createMessage("inscrt.errInvalidDate"), endDateComboBox));
                return;
            }
            String startDate = converter.parseToSchemaDateFormat(startDateText);
            String endDate = converter.parseToSchemaDateFormat(endDateText);
            // The throwaway duration lets the instance reject a bad pair of dates; the error is
            // attached to the start-date field whichever date caused it.
            try {
                instance.createDuration(startDate, endDate);
            } catch (XBRLDataException exception) {
                notifyValidationResult(new FormValidationEvent(this, 0, exception.getMessage(),
                        startDateComboBox));
                return;
            }
        }

        // Segment and scenario content are tried out on the scratch context, so errors from
        // setSegmentElements or setScenarioElements are reported against the matching tree editor.
        try {
            DocumentFragment segmentFragment = segmentTreePanel.getDocumentFragment();
            if (segmentFragment != null) {
                appendMissingNamespaceDecl(segmentFragment);
                Segment segment = instance.createSegment();
                segment.setSegmentElements(segmentFragment);
                dummyContext.getEntity().setSegment(segment);
            }
        } catch (XBRLDataException exception) {
            notifyValidationResult(new FormValidationEvent(this, 0, exception.getMessage(),
                    segmentTreePanel));
            return;
        }

        try {
            DocumentFragment scenarioFragment = scenarioTreePanel.getDocumentFragment();
            if (scenarioFragment != null) {
                appendMissingNamespaceDecl(scenarioFragment);
                Scenario scenario = instance.createScenario();
                scenario.setScenarioElements(scenarioFragment);
                dummyContext.setScenario(scenario);
            }
        } catch (XBRLDataException exception) {
            notifyValidationResult(new FormValidationEvent(this, 0, exception.getMessage(),
                    scenarioTreePanel));
            return;
        }
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * Rebinds the panel to an instance and resets it to a blank new-context state. It creates a
     * fresh scratch context with an empty entity and identifier, gathers suggestions from the
     * existing contexts, selects instant, clears both tree editors, and then validates or reports
     * success depending on autoValidate.
     */
    public void setInstance(Instance instance) {
        this.instance = instance;
        this.editingContext = null;
        this.dummyContext = instance.createContext();
        ContextEntity entity = instance.createContextEntity();
        dummyContext.setEntity(entity);
        entity.setIdentifier(instance.createIdentifier());

        idField.setText("");

        // Each list keeps the values in first-seen order without duplicates, using indexOf; for
        // example, contexts with identifiers A, A and B give the list [A, B], and A is
        // preselected.
        Vector identifierValues = new Vector(2);
        Vector schemeValues = new Vector(2);
        Vector dateValues = new Vector(2);
        Vector endDateValues = new Vector(2);
        // Collect values from instance.
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; i++) {
            Context context = contexts.get(i);

            ContextEntity contextEntity = context.getEntity();
            if (contextEntity != null) {
                Identifier identifier = contextEntity.getIdentifier();
                if (identifier != null) {
                    String value = identifier.getValue();
                    String scheme = identifier.getScheme();
                    if ((value != null) && (identifierValues.indexOf(value) < 0)) {
                        identifierValues.addElement(value);
                    }
                    if ((scheme != null) && (schemeValues.indexOf(scheme) < 0)) {
                        schemeValues.addElement(scheme);
                    }
                }
            }
            // Forever periods and unknown period types add no dates. An instant adds its date only
            // to the start list, while a duration adds its start and end to the start list and its
            // end to the end list as well.
            Period period = context.getPeriod();
            if (period != null) {
                String startDate = null;
                String endDate = null;
                if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                    startDate = ((Instant) period).getDate();
                } else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                    startDate = ((Duration) period).getStartDate();
                    endDate = ((Duration) period).getEndDate();
                }
                if ((startDate != null) && (dateValues.indexOf(startDate) < 0)) {
                    dateValues.addElement(startDate);
                }
                if ((endDate != null) && (dateValues.indexOf(endDate) < 0)) {
                    dateValues.addElement(endDate);
                }
                if ((endDate != null) && (endDateValues.indexOf(endDate) < 0)) {
                    endDateValues.addElement(endDate);
                }
            }
        }
        identifierComboBox.setSelectableTexts(identifierValues);
        schemeComboBox.setSelectableTexts(schemeValues);
        startDateComboBox.setSelectableTexts(dateValues);
        endDateComboBox.setSelectableTexts(endDateValues);

        if (identifierValues.size() > 0) {
            identifierComboBox.setText((String) identifierValues.get(0));
        } else {
            identifierComboBox.setText("");
        }
        if (schemeValues.size() > 0) {
            schemeComboBox.setText((String) schemeValues.get(0));
        } else {
            schemeComboBox.setText("");
        }

        // The date fields are always cleared, unlike the identifier and scheme fields, which are
        // prefilled from the suggestions.
        startDateComboBox.setText("");
        endDateComboBox.setText("");

        instantRadioButton.setSelected(true);
        // The radio buttons are re-enabled because setContext may have disabled them for an
        // earlier context.
        durationRadioButton.setEnabled(true);
        instantRadioButton.setEnabled(true);
        foreverRadioButton.setEnabled(true);

        segmentTreePanel.setInstance(instance);
        scenarioTreePanel.setInstance(instance);
        segmentTreePanel.setDocumentFragment(null);
        scenarioTreePanel.setDocumentFragment(null);

        // Called explicitly because setSelected on a radio button that is already selected fires
        // no change event.
        periodTypeChanged();

        if (autoValidate) {
            validateForms();
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }

        // Puts the cursor in the ID field, the first field the user is expected to fill.
        idField.requestFocusInWindow();
    }

    /**
     * Hands the editor view down to both fragment editors.
     */
    public void setEditorView(EditorView editorView) {
        segmentTreePanel.setEditorView(editorView);
        scenarioTreePanel.setEditorView(editorView);
    }

    /**
     * Maps the selected period type onto the date inputs: instant shows one "Date" field, duration
     * shows start and end, and forever disables both together with their calendar buttons. An
     * unused label gets a single space rather than empty text.
     */
    private void periodTypeChanged() {
        if (instantRadioButton.isSelected()) {
            startDateLabel.setText(MessageCreator.createMessage("inscrt.labelDate") + ":");
            endDateLabel.setText(" ");
            startDateComboBox.setEnabled(true);
            endDateComboBox.setEnabled(false);
            m_startDateCalButton.setEnabled(true);
            m_endDateCalButton.setEnabled(false);
        } else if (durationRadioButton.isSelected()) {
            startDateLabel.setText(MessageCreator.createMessage("inscrt.labelStartDate") + ":");
            endDateLabel.setText(MessageCreator.createMessage("inscrt.labelEndDate") + ":");
            startDateComboBox.setEnabled(true);
            endDateComboBox.setEnabled(true);
            m_startDateCalButton.setEnabled(true);
            m_endDateCalButton.setEnabled(true);
        } else if (foreverRadioButton.isSelected()) {
            startDateLabel.setText(" ");
            endDateLabel.setText(" ");
            startDateComboBox.setEnabled(false);
            endDateComboBox.setEnabled(false);
            m_startDateCalButton.setEnabled(false);
            m_endDateCalButton.setEnabled(false);
        }
    }

    /**
     * Loads an existing context for editing. It first calls setInstance with the context's owner
     * instance, which resets the fields and the scratch context, and only then copies in the ID,
     * period, entity and scenario. Because of that order, setting editingContext must come after
     * the setInstance call, since setInstance clears it.
     */
    public void setContext(Context editingContext) {
        setInstance(editingContext.getOwnerInstance());

        this.editingContext = editingContext;
        idField.setText(editingContext.getId());

        Period period = editingContext.getPeriod();
        if (period != null) {
            // Selecting the radio button fires its change listeners, so the date inputs are
            // enabled to match before the dates are written into them.
            switch (period.getPeriodType()) {
                case Period.PERIOD_TYPE_INSTANT:
                    Instant instant = (Instant) period;
                    instantRadioButton.setSelected(true);
                    startDateComboBox.setText(instant.getDate());
                    break;
                case Period.PERIOD_TYPE_FOREVER:
                    Forever forever = (Forever) period;
                    foreverRadioButton.setSelected(true);
                    break;
                case Period.PERIOD_TYPE_DURATION:
                    Duration duration = (Duration) period;
                    durationRadioButton.setSelected(true);
                    startDateComboBox.setText(duration.getStartDate());
                    endDateComboBox.setText(duration.getEndDate());
                    break;
                default:
                    break;
            }
            // If the instance holds any element accepted by the filter built for this context, all
            // three period radio buttons are disabled so the period type cannot be switched;
            // otherwise they stay enabled. This check only runs when the context has a period.
            boolean canEdit = instance.getDescendantsAndSelf(new ContextInstanceElementFilter(editingContext)).size() == 0;
            durationRadioButton.setEnabled(canEdit);
            instantRadioButton.setEnabled(canEdit);
            foreverRadioButton.setEnabled(canEdit);
        }
        ContextEntity entity = editingContext.getEntity();
        if (entity != null) {
            Identifier identifier = entity.getIdentifier();
            // The segment is only loaded when an identifier exists; otherwise the segment editor
            // keeps the empty state set by setInstance.
            if (identifier != null) {
                identifierComboBox.setText(identifier.getValue());
                schemeComboBox.setText(identifier.getScheme());

                Segment segment = entity.getSegment();

                if (segment != null) {
                    DocumentFragment segmentElements = segment.getSegmentElements();
                    segmentTreePanel.setDocumentFragment(segmentElements);
                } else {
                    segmentTreePanel.setDocumentFragment(null);
                }
            }
        }
        Scenario scenario = editingContext.getScenario();
        if (scenario != null) {
            DocumentFragment scenarioElements = scenario.getScenarioElements();
            scenarioTreePanel.setDocumentFragment(scenarioElements);
        } else {
            scenarioTreePanel.setDocumentFragment(null);
        }
        // Validates after all fields are filled, so an unchanged ID passes the ID probe thanks to
        // editingContext.
        if (autoValidate) {
            validateForms();
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
        idField.requestFocusInWindow();
    }

    /**
     * Builds a new Context from the current field values without checking them and returns it
     * without adding it to the instance. Callers are expected to run it only after validateForms
     * has reported success, and any XBRLDataException from the instance calls passes through to
     * them.
     */
    public Context createContext() {
        Context context = instance.createContext();
        context.setId(idField.getText());
        // Period part
        Period period;
        // The period type follows the radio buttons; when neither duration nor instant is selected
        // the result is a forever period, and the date fields are ignored.
        if (durationRadioButton.isSelected()) {
            String startDateText = startDateComboBox.getText();
            String endDateText = endDateComboBox.getText();
            String startDate = converter.parseToSchemaDateFormat(startDateText);
            String endDate = converter.parseToSchemaDateFormat(endDateText);
            period = instance.createDuration(startDate, endDate);
        } else if (instantRadioButton.isSelected()) {
            String startDateText = startDateComboBox.getText();
            String startDate = converter.parseToSchemaDateFormat(startDateText);
            period = instance.createInstant(startDate);
        } else {
            period = instance.createForever();
        }
        context.setPeriod(period);
        // Entity part
        ContextEntity entity = instance.createContextEntity();
        context.setEntity(entity);
        String identifierText = identifierComboBox.getText();
        String schemeText = schemeComboBox.getText();
        entity.setIdentifier(instance.createIdentifier(identifierText, schemeText));
        // Segment part
        DocumentFragment segmentFragment = segmentTreePanel.getDocumentFragment();
        if (segmentFragment != null) {
            appendMissingNamespaceDecl(segmentFragment);
            Segment segment = instance.createSegment();
            segment.setSegmentElements(segmentFragment);
            entity.setSegment(segment);
        }
        // Scenario part
        DocumentFragment scenarioFragment = scenarioTreePanel.getDocumentFragment();
        if (scenarioFragment != null) {
            appendMissingNamespaceDecl(scenarioFragment);
            Scenario scenario = instance.createScenario();
            scenario.setScenarioElements(scenarioFragment);
            context.setScenario(scenario);
        }
        return context;
    }

    private void appendMissingNamespaceDecl(DocumentFragment fragment) {
    }

    /**
     * Creates a button to activate a calendar dialog box. <br>
     * When this button is pressed, a dialog box which displays the calendar
     * will be created. The date which is selected in that dialog is set to the
     * combo box which is given as the argument.
     *
     * @param cmbBox
     *          the dialog date which edited by this combo box is selected
     */
    private JButton createCalendarButton(final SelectableTextField cmbBox) {
        // Create
        JButton button = new JButton(Icons.CALENDAR_ICON);
        // Pads the button by 4 pixels in each direction around the calendar icon.
        button.setPreferredSize(new Dimension(Icons.CALENDAR_ICON.getIconWidth() + 4,
                Icons.CALENDAR_ICON.getIconHeight() + 4));

        // Add listener
        button.addActionListener(new ActionListener() {

            /**
             * Displays a calendar dialog box.
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // The dialog opens on today unless the field holds text that
                // StringUtils.parseFromDateTime can read, in which case it opens on that date.
                Calendar calendar = new GregorianCalendar();
                String text = cmbBox.getText();
                if ((text != null) && (text.length() > 0)) {
                    Date date = StringUtils.parseFromDateTime(text);
                    if (date != null) {
                        calendar = new GregorianCalendar();
                        calendar.setTime(date);
                    }
                }

                // The dialog is centred and shown with this panel's frame as its owner.
                DialogDateChooser dialog = new DialogDateChooser(SwingUtils.getFrameAncestor(ContextPanel.this), null,
                        true, calendar, true);
                dialog.pack();
                SwingUtils.centeringComponent(dialog);
                dialog.setVisible(true);
                // The field is only overwritten when the dialog reports OK; cancelling leaves the
                // existing text unchanged.
                if (dialog.isOK()) {
                    cmbBox.setText(dialog.getSelectedDate());
                }
            }
        });
        return button;
    }

}
