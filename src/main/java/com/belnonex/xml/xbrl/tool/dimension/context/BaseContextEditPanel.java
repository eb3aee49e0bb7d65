/*
 * Builds a Swing form for entering one XBRL context: an ID, an entity identifier and scheme, a
 * segment tree, a period type with its dates, and a scenario tree. setInstance resets the form and
 * fills the suggestion lists of the text fields from every context already in the instance, and
 * setContext loads an existing context on top of that reset. validateForms checks the fields in a
 * fixed order and reports only the first problem through notifyValidationResult. createContext
 * turns the field values into a new Context. The instance and scratch context set by setInstance
 * must exist before validateForms or createContext runs, and the period radio buttons drive
 * periodTypeChanged, which enables or disables the date inputs.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.inscrt2.panel.context.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.DividerLayout;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.DocumentFragment;

/**
 * Instance, dummyContext and converter are shared by validation and creation, while the widgets
 * hold the values the user is editing.
 */
public class BaseContextEditPanel extends FormValidationPanel {

	static {
		// Runs once when the class loads, so the plugin's resource bundle is added to
		// MessageCreator before any constructor calls createMessage for its labels.
		MessageCreator
				.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	private JTextField idField;
	/**
	 * These four fields are SelectableTextField widgets despite their names; setInstance gives
	 * each one a list of distinct values taken from the instance's existing contexts.
	 */
	private SelectableTextField startDateComboBox;
	private SelectableTextField endDateComboBox;
	private SelectableTextField identifierComboBox;
	private SelectableTextField schemeComboBox;

	private DocumentFragmentPanel segmentTreePanel;
	private DocumentFragmentPanel scenarioTreePanel;

	// period type
	private JRadioButton instantRadioButton;
	private JRadioButton durationRadioButton;
	private JRadioButton instantAndDurationRadioButton;
	private JRadioButton foreverRadioButton;

	private JLabel startDateLabel;
	private JLabel endDateLabel;

	/**
	 * Owner of every object this panel creates; it stays null until setInstance runs, so
	 * validateForms and createContext must not be called before that.
	 */
	private Instance instance;
	private DateStringConverter converter;
	/**
	 * Scratch context that validateForms writes the scheme, segment and scenario into so the
	 * library can reject bad values; createContext never returns or uses it.
	 */
	private Context dummyContext;
	/**
	 * Read by the constructor, setInstance and setContext to choose between running validateForms
	 * and posting a plain validation event.
	 */
	private boolean autoValidate = true;

	private JButton m_startDateCalButton;
	private JButton m_endDateCalButton;

	/**
	 * Creates the widgets and wires their listeners, then lays them out: the ID, entity and
	 * segment go in the left column and the period and scenario in the right. The labels and
	 * calendar buttons must exist before periodTypeChanged runs at the end.
	 */
	public BaseContextEditPanel() {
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

		segmentTreePanel = new DocumentFragmentPanel(MessageCreator
				.createMessage("inscrt.labelSegment"));
		segmentTreePanel.setPreferredSize(new Dimension(200, 160));
		// Forwards the segment tree's validation events as this panel's own, so listeners of the
		// form also see errors raised inside the tree.
		segmentTreePanel.addFormValidationHandler(new FormValidationHandler() {
			public void formValidated(FormValidationEvent e) {
				notifyValidationResult(e);
			}
		});
		scenarioTreePanel = new DocumentFragmentPanel(MessageCreator
				.createMessage("inscrt.labelScenario"));
		scenarioTreePanel.setPreferredSize(new Dimension(200, 160));
		scenarioTreePanel.addFormValidationHandler(new FormValidationHandler() {
			public void formValidated(FormValidationEvent e) {
				notifyValidationResult(e);
			}
		});

		// period type
		instantRadioButton = new JRadioButton(MessageCreator
				.createMessage("inscrt.labelInstant"), true);
		durationRadioButton = new JRadioButton(MessageCreator
				.createMessage("inscrt.labelDuration"));
		instantAndDurationRadioButton = new JRadioButton(MessageCreator
				.createMessage("xbrldimensionplugin.labelInstantAndDuration"));
		foreverRadioButton = new JRadioButton(MessageCreator
				.createMessage("inscrt.labelForever"));

		// The group keeps at most one period type selected, which is what the if/else chains in
		// periodTypeChanged, validateForms and createContext rely on.
		ButtonGroup periodTypeButtonGroup = new ButtonGroup();
		periodTypeButtonGroup.add(instantRadioButton);
		periodTypeButtonGroup.add(durationRadioButton);
		periodTypeButtonGroup.add(instantAndDurationRadioButton);
		periodTypeButtonGroup.add(foreverRadioButton);
		// A ChangeListener fires on every button model change, such as arming or rollover, not
		// only on selection, so periodTypeChanged is written to be repeatable with no side effects
		// beyond setting enabled state and label text.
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
		instantAndDurationRadioButton.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				periodTypeChanged();
			}
		});
		foreverRadioButton.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				periodTypeChanged();
			}
		});

		startDateLabel = new JLabel(MessageCreator
				.createMessage("inscrt.labelStartDate")
				+ ":");
		endDateLabel = new JLabel(MessageCreator
				.createMessage("inscrt.labelEndDate")
				+ ":");
		// Each calendar button writes its chosen date back into the text field it is created with.
		m_startDateCalButton = createCalendarButton(startDateComboBox);
		m_endDateCalButton = createCalendarButton(endDateComboBox);
		// setup UI
		setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new DividerLayout(0.5f));

		this.add(mainPanel);
		JPanel leftPanel, rightPanel;
		leftPanel = new JPanel(new BorderLayout());
		rightPanel = new JPanel(new BorderLayout());
		mainPanel.add(leftPanel, "WEST");
		mainPanel.add(rightPanel, "EAST");

		JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(idField);
		tempPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils
				.createLineTitledBorder("ID"), BorderFactory
				.createEmptyBorder(8, 5, 9, 5)));
		leftPanel.add(tempPanel, BorderLayout.NORTH);

		tempPanel = new JPanel(new BorderLayout());
		tempPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils
				.createLineTitledBorder(MessageCreator
						.createMessage("inscrt.labelEntity")), BorderFactory
				.createEmptyBorder(0, 5, 5, 5)));

		JPanel identifierPanel = new JPanel(new BorderLayout());
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.add(new JLabel(MessageCreator
				.createMessage("inscrt.labelIdentifier")
				+ ":"));
		JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		fieldPanel.add(identifierComboBox);
		identifierPanel.add(labelPanel, BorderLayout.NORTH);
		identifierPanel.add(fieldPanel, BorderLayout.CENTER);

		JPanel tempPanel2 = new JPanel(new BorderLayout());
		tempPanel2.add(identifierPanel, BorderLayout.NORTH);
		tempPanel.add(tempPanel2, BorderLayout.NORTH);

		JPanel schemePanel = new JPanel(new BorderLayout());
		labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		labelPanel.add(new JLabel(MessageCreator
				.createMessage("inscrt.labelScheme")
				+ ":"));
		fieldPanel.add(schemeComboBox);
		schemePanel.add(BorderLayout.NORTH, labelPanel);
		schemePanel.add(BorderLayout.CENTER, fieldPanel);
		tempPanel2.add(schemePanel, BorderLayout.CENTER);

		JPanel segmentPanel = new JPanel(new BorderLayout());
		JPanel tempPanel3 = new JPanel(new BorderLayout());
		tempPanel3.add(segmentTreePanel);
		JPanel segmentLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		segmentLabelPanel.add(new JLabel(MessageCreator
				.createMessage("inscrt.labelSegment")
				+ ":"));
		segmentPanel.add(segmentLabelPanel, BorderLayout.NORTH);
		segmentPanel.add(tempPanel3, BorderLayout.CENTER);
		tempPanel.add(segmentPanel, BorderLayout.CENTER);
		leftPanel.add(tempPanel, BorderLayout.CENTER);

		// period
		tempPanel = new JPanel(new BorderLayout());
		tempPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils
				.createLineTitledBorder(MessageCreator
						.createMessage("inscrt.labelPeriod")), BorderFactory
				.createEmptyBorder(0, 5, 0, 5)));
		JPanel periodTypePanel = new JPanel(new BorderLayout());
		// Option
		JPanel optionPan = new JPanel(new BorderLayout());
		periodTypePanel.add(instantRadioButton, BorderLayout.NORTH);
		periodTypePanel.add(durationRadioButton, BorderLayout.CENTER);
		// Option
		periodTypePanel.add(optionPan, BorderLayout.SOUTH);
		optionPan.add(instantAndDurationRadioButton, BorderLayout.NORTH);
		optionPan.add(foreverRadioButton, BorderLayout.CENTER);
		tempPanel.add(periodTypePanel, BorderLayout.NORTH);

		JPanel temp4Panel = new JPanel(new BorderLayout());
		JPanel startDatePanel = new JPanel(new BorderLayout(5, 5));
		startDatePanel.add(startDateComboBox, BorderLayout.CENTER);
		startDatePanel.add(m_startDateCalButton, BorderLayout.EAST);
		JPanel endDatePanel = new JPanel(new BorderLayout(5, 5));
		endDatePanel.add(endDateComboBox, BorderLayout.CENTER);
		endDatePanel.add(m_endDateCalButton, BorderLayout.EAST);
		JPanel startDateLabelPanel;
		JPanel endDateLabelPanel;
		startDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		startDateLabelPanel.add(startDateLabel);
		endDateLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		endDateLabelPanel.add(endDateLabel);
		JPanel temp5Panel = new JPanel(new BorderLayout());
		temp5Panel.add(startDateLabelPanel, BorderLayout.NORTH);
		temp5Panel.add(startDatePanel, BorderLayout.CENTER);
		JPanel temp6Panel = new JPanel(new BorderLayout());
		temp6Panel.add(endDateLabelPanel, BorderLayout.NORTH);
		temp6Panel.add(endDatePanel, BorderLayout.CENTER);
		temp4Panel.add(temp5Panel, BorderLayout.NORTH);
		temp4Panel.add(temp6Panel, BorderLayout.CENTER);
		tempPanel.add(temp4Panel, BorderLayout.CENTER);
		rightPanel.add(tempPanel, BorderLayout.NORTH);

		tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(scenarioTreePanel);
		tempPanel.setBorder(BorderFactory.createCompoundBorder(SwingUtils
				.createLineTitledBorder(MessageCreator
						.createMessage("inscrt.labelScenario")),
				BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		rightPanel.add(tempPanel, BorderLayout.CENTER);

		// Instant was preselected before any listener was attached, so the date fields are synced
		// once here by hand.
		periodTypeChanged();
		converter = new DateStringConverter();

		// autoValidate is true at this point, so the panel passes itself to addFormComponent from
		// FormValidationPanel.
		if (autoValidate) {
			addFormComponent(this);
		}
	}

	/**
	 * Checks the fields in this order: ID, identifier, scheme, dates, segment, scenario. It stops
	 * at the first failure with an error event that names the offending component, and sends an
	 * event with no error only when every check passes. For example, an empty identifier with bad
	 * dates reports only the identifier. Needs setInstance to have run, because dummyContext and
	 * instance are used directly.
	 */
	public void validateForms() {
		if (!XMLStringCheckUtils.isId(idField.getText())) {
			notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
					MessageCreator.createMessage("inscrt.errInvalidContextID"),
					idField));
			return;
		}
		// check identifier
		String identifier = identifierComboBox.getText();
		if (identifier == null || identifier.length() == 0) {
			notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
					MessageCreator.createMessage("inscrt.errInputIdntifier"),
					identifierComboBox));
			return;
		}
		// check scheme
		String scheme = schemeComboBox.getText();
		if (scheme == null || scheme.length() == 0) {
			notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
					MessageCreator.createMessage("inscrt.errInputScheme"),
					schemeComboBox));
			return;
		} else {
			try {
				// Setting the scheme on the scratch identifier lets the library reject it with
				// XBRLDataException, and that message is shown against the scheme field.
				dummyContext.getEntity().getIdentifier().setScheme(scheme);
			} catch (XBRLDataException ex) {
				notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
						ex.getMessage(), schemeComboBox));
				return;
			}
		}

		// check date
		String startDate = startDateComboBox.getText();
		String endDate = endDateComboBox.getText();
		// The forever period has no dates, so neither branch runs and it goes straight on to the
		// segment check.
		if (instantRadioButton.isSelected()) {
			// The converter returns null for text it cannot parse, so null here means an invalid
			// date.
			if (startDate == null || converter.parseToSchemaDateFormat(startDate) == null) {
				notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
						MessageCreator.createMessage("inscrt.errInvalidDate"),
						startDateComboBox));
				return;
			}
		} else if (durationRadioButton.isSelected() || instantAndDurationRadioButton.isSelected()) {
			// check start date
			if (startDate == null || converter.parseToSchemaDateFormat(startDate) == null) {
				notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
						MessageCreator.createMessage("inscrt.errInvalidDate"),
						startDateComboBox));
				return;
			}
			// check end date
			if (endDate == null || converter.parseToSchemaDateFormat(endDate) == null) {
				notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
						MessageCreator.createMessage("inscrt.errInvalidDate"),
						endDateComboBox));
				return;
			}
			// check that a duration can be created from the dates
			startDate = converter.parseToSchemaDateFormat(startDate);
			endDate = converter.parseToSchemaDateFormat(endDate);
			try {
				instance.createDuration(startDate, endDate);
			} catch (XBRLDataException ex) {
				notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
						ex.getMessage(), startDateComboBox));
				return;
			}
		}
		// check segment
		try {
			// A null fragment means the user entered no segment, so there is nothing to check;
			// otherwise the fragment is attached to the scratch entity, where the library may
			// reject it.
			DocumentFragment fragment = segmentTreePanel.getDocumentFragment();
			if (fragment != null) {
				Segment segment = instance.createSegment();
				segment.setSegmentElements(fragment);
				dummyContext.getEntity().setSegment(segment);
			}
		} catch (XBRLDataException e) {
			notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
					e.getMessage(), segmentTreePanel));
			return;
		}
		// check scenario
		try {
			DocumentFragment fragment = scenarioTreePanel.getDocumentFragment();
			if (fragment != null) {
				Scenario scenario = instance.createScenario();
				scenario.setScenarioElements(fragment);
				dummyContext.setScenario(scenario);
			}
		} catch (XBRLDataException e) {
			notifyValidationResult(new FormValidationEvent(this, JOptionPane.ERROR_MESSAGE,
					e.getMessage(), scenarioTreePanel));
			return;
		}

		// An event carrying only its source signals that the whole form is valid.
		notifyValidationResult(new FormValidationEvent(this));
	}

	/**
	 * set instance to the panel and reset all fields.
	 */
	public void setInstance(Instance instance) {
		// Makes a fresh scratch context with an empty identifier for validateForms to write into,
		// then clears the form. It collects the distinct identifiers, schemes, start dates and end
		// dates from every context, in the order first seen; indexOf keeps each value only once.
		this.instance = instance;
		this.dummyContext = instance.createContext();
		ContextEntity entity = instance.createContextEntity();
		dummyContext.setEntity(entity);
		entity.setIdentifier(instance.createIdentifier());

		idField.setText("");
		Vector<String> identifiers = new Vector<String>(2);
		Vector<String> schemes = new Vector<String>(2);
		Vector<String> startDates = new Vector<String>(2);
		Vector<String> endDates = new Vector<String>(2);
		ContextList contexts = instance.getContexts();
		int numOfContexts = contexts.size();
		for (int i = 0; i < numOfContexts; i++) {
			Context context = contexts.get(i);
			// ContextEntity
			ContextEntity temp = context.getEntity();
			if(temp != null){
				Identifier identifier = temp.getIdentifier();
				if(identifier != null){
					String temp1 = identifier.getValue();
					String temp2 = identifier.getScheme();
					if (temp1 != null && identifiers.indexOf(temp1) < 0) {
						identifiers.addElement(temp1);
					}
					if (temp2 != null && schemes.indexOf(temp2) < 0) {
						schemes.addElement(temp2);
					}
				}
			}
			// Period
			Period period = context.getPeriod();
			if(period != null){
				String temp1 = null;
				String temp2 = null;
				// 1: instant, 3: duration
				if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
					temp1 = ((Instant)period).getDate();
				} else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
					temp1 = ((Duration)period).getStartDate();
					temp2 = ((Duration)period).getEndDate();
				}
				if (temp1 != null && startDates.indexOf(temp1) < 0) {
					startDates.addElement(temp1);
				}
				// A duration's end date is also offered as a start date. For a context running
				// from S to E, the start list becomes [S, E] and the end list [E], so a following
				// period can begin where another ended.
				if (temp2 != null && startDates.indexOf(temp2) < 0) {
					startDates.addElement(temp2);
				}
				if (temp2 != null && endDates.indexOf(temp2) < 0) {
					endDates.addElement(temp2);
				}
			}
		}
		identifierComboBox.setSelectableTexts(identifiers);
		schemeComboBox.setSelectableTexts(schemes);
		startDateComboBox.setSelectableTexts(startDates);
		endDateComboBox.setSelectableTexts(endDates);

		// set initial value
		// ContextEntity
		if (identifiers.size() > 0)
			identifierComboBox.setText(identifiers.get(0));
		else
			identifierComboBox.setText("");
		if (schemes.size() > 0)
			schemeComboBox.setText(schemes.get(0));
		else
			schemeComboBox.setText("");
		// Period
		startDateComboBox.setText("");
		endDateComboBox.setText("");
		instantRadioButton.setSelected(true);
		
		// setContext or setPeriodType may have disabled some period buttons, so a reset turns them
		// all back on.
		durationRadioButton.setEnabled(true);
		instantRadioButton.setEnabled(true);
		instantAndDurationRadioButton.setEnabled(true);
		foreverRadioButton.setEnabled(true);

		// Segment and Scenario
		segmentTreePanel.setInstance(instance);
		scenarioTreePanel.setInstance(instance);
		// Segment
		segmentTreePanel.setDocumentFragment(null);
		// Scenario
		scenarioTreePanel.setDocumentFragment(null);

		// Called by hand because selecting instant when it is already selected changes nothing, so
		// the listeners may not run.
		periodTypeChanged();
		if (autoValidate) {
			// The freshly reset form is validated at once, so whoever listens gets its current
			// state without waiting for user input.
			validateForms();
		} else {
			notifyValidationResult(new FormValidationEvent(this));
		}
		// Focus goes to the ID field, the first field validateForms checks.
		initializeFocus();
	}

	public void initializeFocus() {
		idField.requestFocusInWindow();
	}

	public void setEditorView(EditorView editorView) {
		// The same editor view is passed to both tree panels.
		segmentTreePanel.setEditorView(editorView);
		scenarioTreePanel.setEditorView(editorView);
	}

	/**
	 * Instant uses only the start field, labelled as a single date. Duration and
	 * instant-and-duration both use two dates, and forever disables both fields and both calendar
	 * buttons. A blank label is set to a single space rather than an empty string so the label
	 * keeps its height and the layout does not jump.
	 */
	private void periodTypeChanged() {
		if (instantRadioButton.isSelected()) {
			startDateLabel.setText(MessageCreator
					.createMessage("inscrt.labelDate")
					+ ":");
			endDateLabel.setText(" ");

			startDateComboBox.setEnabled(true);
			endDateComboBox.setEnabled(false);
			m_startDateCalButton.setEnabled(true);
			m_endDateCalButton.setEnabled(false);
		} else if (durationRadioButton.isSelected() || instantAndDurationRadioButton.isSelected()) {
			startDateLabel.setText(MessageCreator
					.createMessage("inscrt.labelStartDate")
					+ ":");
			endDateLabel.setText(MessageCreator
					.createMessage("inscrt.labelEndDate")
					+ ":");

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
	 * set Context to this panel.
	 */
	public void setContext(Context context) {
		// setInstance runs first, so the suggestion lists are rebuilt and the form is reset and
		// validated once before this context's values overwrite the fields, including the
		// identifier and scheme it pre-filled.
		setInstance(context.getOwnerInstance());
		idField.setText(context.getId());

		Period period = context.getPeriod();
		if(period != null) {
			// 1: instant, 2: forever, 3: duration
			switch (period.getPeriodType()) {
			// Selecting a button fires its listener, so periodTypeChanged updates the date fields
			// without a direct call here.
			case Period.PERIOD_TYPE_INSTANT: {
				Instant instant = (Instant)period;
				instantRadioButton.setSelected(true);
				startDateComboBox.setText(instant.getDate());
				break;
			}
			case Period.PERIOD_TYPE_FOREVER: {
				Forever forever = (Forever)period;
				foreverRadioButton.setSelected(true);
				break;
			}
			case Period.PERIOD_TYPE_DURATION: {
				Duration duration = (Duration)period;
				durationRadioButton.setSelected(true);
				startDateComboBox.setText(duration.getStartDate());
				endDateComboBox.setText(duration.getEndDate());
				break;
			}
			}
			
			
			// The period buttons stay enabled only when the filtered search for this context finds
			// no elements; once it finds any, the period type cannot be changed. This happens only
			// when the context has a period.
			boolean enableButton = (instance.getDescendantsAndSelf(new ContextInstanceElementFilter(context)).size() == 0);
			durationRadioButton.setEnabled(enableButton);
			instantAndDurationRadioButton.setEnabled(enableButton);
			instantRadioButton.setEnabled(enableButton);
			foreverRadioButton.setEnabled(enableButton);
		}
		
		// The segment is loaded only when the context has an identifier; otherwise the segment
		// tree keeps the null fragment set by setInstance.
		ContextEntity temp1 = context.getEntity();
		if(temp1 != null){
			Identifier identifier = temp1.getIdentifier();
			if(identifier != null){
				identifierComboBox.setText(identifier.getValue());
				schemeComboBox.setText(identifier.getScheme());
				// Context Tree
				Segment segment = temp1.getSegment();
				if (segment != null) {
					DocumentFragment fragment = segment.getSegmentElements();
					segmentTreePanel.setDocumentFragment(fragment);
				} else {
					segmentTreePanel.setDocumentFragment(null);
				}
			}
		}

		Scenario scenario = context.getScenario();
		if (scenario != null) {
			DocumentFragment fragment = scenario.getScenarioElements();
			scenarioTreePanel.setDocumentFragment(fragment);
		} else {
			scenarioTreePanel.setDocumentFragment(null);
		}
		// The form is validated again now that the loaded values are in place.
		if (autoValidate) {
			validateForms();
		} else {
			notifyValidationResult(new FormValidationEvent(this));
		}
	}

	/**
	 * Creates new Context object into the instance.
	 */
	public Context createContext() {
		// create context
		Context context = instance.createContext();
		// Builds a new Context from the raw field values without validating them, so callers
		// should validate first: an unparseable date becomes null after conversion, and any
		// exception from the instance's factory methods reaches the caller.
		context.setId(idField.getText());
		// context period
		Period period = null;
		// Instant-and-duration produces only a duration here; a caller that wants the extra
		// context checks isCreateInstantAndDurationContext.
		if (durationRadioButton.isSelected() || instantAndDurationRadioButton.isSelected()) {
			String startDate = startDateComboBox.getText();
			String endDate = endDateComboBox.getText();
			startDate = converter.parseToSchemaDateFormat(startDate);
			endDate = converter.parseToSchemaDateFormat(endDate);
			period = instance.createDuration(startDate, endDate);
		} else if (instantRadioButton.isSelected()) {
			String date = startDateComboBox.getText();
			date = converter.parseToSchemaDateFormat(date);
			period = instance.createInstant(date);
		} else {// forever
			period = instance.createForever();
		}
		context.setPeriod(period);
		// create entity
		ContextEntity entity = instance.createContextEntity();
		context.setEntity(entity);

		String identifier = identifierComboBox.getText();
		String scheme = schemeComboBox.getText();
		// The identifier and scheme are taken as typed, with no trimming.
		entity.setIdentifier(instance.createIdentifier(identifier, scheme));

		// A null fragment from either tree means the context gets no segment or no scenario.
		DocumentFragment fragment = segmentTreePanel.getDocumentFragment();
		if (fragment != null) {
			Segment segment = instance.createSegment();
			segment.setSegmentElements(fragment);
			entity.setSegment(segment);
		}
		// create Scenario
		fragment = scenarioTreePanel.getDocumentFragment();
		if (fragment != null) {
			Scenario scenario = instance.createScenario();
			scenario.setScenarioElements(fragment);
			context.setScenario(scenario);
		}

		return context;
	}

	/**
	 * Tells the caller whether the user asked for both an instant and a duration context, since
	 * createContext builds only the duration.
	 */
	public boolean isCreateInstantAndDurationContext() {
		return instantAndDurationRadioButton.isSelected();
	}

	/**
	 * In edit mode every period button is disabled and then only the requested one is re-enabled
	 * and selected, so the user cannot switch type. Outside edit mode all of them stay enabled.
	 * The codes are 1 instant, 2 forever and 3 duration; any other value leaves the selection as
	 * it is, and instant-and-duration has no code. For example, setPeriodType(3, true) leaves only
	 * duration selected and enabled.
	 */
	public void setPeriodType(short periodType, boolean isEditMode) {
		// Initialize all period type buttons.
		instantRadioButton.setEnabled(!isEditMode);
		durationRadioButton.setEnabled(!isEditMode);
		instantAndDurationRadioButton.setEnabled(!isEditMode);
		foreverRadioButton.setEnabled(!isEditMode);

		// Select period type according to the parameter (1: instant, 2: forever, 3: duration).
		switch (periodType) {
		case 3:
			durationRadioButton.setSelected(true);
			durationRadioButton.setEnabled(true);
			break;
		case 2:
			foreverRadioButton.setSelected(true);
			foreverRadioButton.setEnabled(true);
			break;
		case 1:
			instantRadioButton.setSelected(true);
			instantRadioButton.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Makes a button 4 pixels larger than the calendar icon in each direction. A click opens a
	 * date chooser that starts from the field's current date, or from now if the field is empty or
	 * cannot be parsed, and writes the picked date back to the field only when the user confirms.
	 */
	private JButton createCalendarButton(
			final SelectableTextField cmbBox) {
		JButton calendarButton = new JButton(Icons.CALENDAR_ICON);
		calendarButton.setPreferredSize(new Dimension(Icons.CALENDAR_ICON
				.getIconWidth() + 4, Icons.CALENDAR_ICON.getIconHeight() + 4));
		calendarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Defaults to the current date and time.
				Calendar initDate = new GregorianCalendar();

				String itemStr = cmbBox.getText();
				if (itemStr != null && itemStr.length() > 0) {
					Date date = StringUtils
							.parseFromDateTime(itemStr);
					// Text that StringUtils cannot parse leaves the default date in place.
					if (date != null) {
						initDate = new GregorianCalendar();
						initDate.setTime(date);
					}
				}

				DialogDateChooser dateChooser = new DialogDateChooser(
						SwingUtils.getFrameAncestor(BaseContextEditPanel.this),
						null, true, initDate, true);
				dateChooser.pack();
				SwingUtils.centeringComponent(dateChooser);
				dateChooser.setVisible(true);
				if (dateChooser.isOK()) {
					// The chooser's string goes into the field as is; validateForms and
					// createContext later convert it to schema format.
					cmbBox.setText(dateChooser.getSelectedDate());
				}
			}
		});
		return calendarButton;
	}
}
