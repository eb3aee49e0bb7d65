/*
 * Builds the report output page from the descriptors of an InstanceReporterDescriptorManager. Each
 * descriptor gets one radio button and one CardLayout card, and two option checkboxes sit above
 * them with their states held in the ReportWizardDialog. showDescriptor is the switching point: it
 * flips the card, moves this page's validation handler to the new descriptor's FormValidator and
 * re-validates, so completed tracks the visible form through formValidated. activated restores the
 * descriptor saved in the dialog's "descriptor" property. movedToNext and movedToBack hand the
 * current descriptor back to the dialog.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * レポートの出力に関してのウィザードページ
 */
public class OutputWizardPage extends AbstractWizardPage implements FormValidationHandler {

	private static final String title = MessageCreator.createMessage("inscrt.labelOutput");

	private JCheckBox instanceInfoCheckBox;
	private JCheckBox rowsWithNoValuesCheckBox;

	/**
	 * Keys are the radio buttons; findButtonFor looks up a button from a descriptor by scanning
	 * the values by identity.
	 */
	private Map descriptorButtons; // Map<JRadioButton, InstanceReporterDescriptor>

	private JPanel mainPanel;
	private CardLayout cardLayout;
	/**
	 * Descriptor whose card is visible and whose validator this page listens to. It is null only
	 * until the first showDescriptor call.
	 */
	private InstanceReporterDescriptor currentDescriptor;

	/**
	 * Set only by formValidated: true when the latest validation reported error level -1.
	 */
	private boolean completed = false;

	private InstanceReporterDescriptorManager descriptorManager;

	private JPanel cardPanel;

	/**
	 * コンストラクタ
	 */
	public OutputWizardPage(WizardDialog wizardDialog, InstanceReporterDescriptorManager descriptorManager) {
		super(wizardDialog, title);

		this.descriptorManager = descriptorManager;
		this.descriptorButtons = new HashMap(5);

		JPanel optionPanel = new JPanel(new BorderLayout());

		// Starts unchecked; activated overwrites it from the dialog.
		instanceInfoCheckBox  = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputInstanceInfo"), false);

		JPanel instanceInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		instanceInfoPanel.add(instanceInfoCheckBox);

		optionPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelOutputOption")));

		// Each checkbox writes straight to the ReportWizardDialog, so this page requires that
		// dialog type.
		instanceInfoCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					((ReportWizardDialog)getWizardDialog()).setOutputInstanceInformation(instanceInfoCheckBox.isSelected());
				}
			});

		rowsWithNoValuesCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputRowsWithNoValues"), false);

		JPanel rowsWithNoValuesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rowsWithNoValuesPanel.add(rowsWithNoValuesCheckBox);

		rowsWithNoValuesCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					((ReportWizardDialog)getWizardDialog()).setOutputRowsWithNoValues(rowsWithNoValuesCheckBox.isSelected());
				}
			});

		optionPanel.add(instanceInfoPanel, BorderLayout.NORTH);
		optionPanel.add(rowsWithNoValuesPanel, BorderLayout.CENTER);

		Box buttonBox = Box.createVerticalBox();
		buttonBox.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelOutputFileType")));

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		ButtonGroup buttonGroup = new ButtonGroup();

		// The manager's iteration order decides the order of the buttons and which descriptor is
		// the default.
		Iterator it = descriptorManager.getDescriptors();
		while (it.hasNext()) {
			final InstanceReporterDescriptor descriptor
					= (InstanceReporterDescriptor) it.next();

			// descriptorButtons is empty only on the first pass, so exactly the first descriptor's
			// button starts selected.
			final JRadioButton radioButton = new JRadioButton(
					descriptor.getName(), descriptorButtons.isEmpty());

			radioButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						selectDescriptorByButton(radioButton);
					}
				});

			buttonBox.add(radioButton);
			buttonGroup.add(radioButton);

			Component component = descriptor.getComponent();
			// Cards are named by descriptor id, and showDescriptor shows a card by that id, so
			// each descriptor needs its own id to have its own card.
			cardPanel.add(component, descriptor.getId());

			descriptorButtons.put(radioButton, descriptor);
		}

		JPanel panel1 = new JPanel(new BorderLayout(5, 5));
		JPanel panel2 = new JPanel(new BorderLayout());
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		panel2.add(optionPanel, BorderLayout.NORTH);
		panel2.add(buttonBox, BorderLayout.CENTER);
		panel2.add(panel3, BorderLayout.SOUTH);

		panel1.add(panel2, BorderLayout.NORTH);

		JPanel fileFlowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileFlowPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelOutputDestination")));

		fileFlowPanel.add(cardPanel);
		panel1.add(fileFlowPanel, BorderLayout.CENTER);

		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setFocusCycleRoot(true);
		mainPanel.add(panel1, BorderLayout.NORTH);

		// With a single descriptor there is nothing to choose, so the format box is hidden.
		if (descriptorButtons.size() == 1) {
			buttonBox.setVisible(false);
		}
		// Takes the first descriptor again from a fresh iterator, which requires the manager to
		// supply at least one. Showing it runs validation, so completed is set before the page is
		// first displayed.
		InstanceReporterDescriptor firstDescriptor
				= (InstanceReporterDescriptor) descriptorManager.getDescriptors().next();
		showDescriptor(firstDescriptor);
	}

	/**
	 * ボタンに対応したDescriptorを選択します。
	 */
	private void selectDescriptorByButton(JRadioButton radioButton) {
		showDescriptor((InstanceReporterDescriptor) descriptorButtons.get(radioButton));
	}

	/**
	 * Descriptorに対応したボタンを返します。
	 */
	private JRadioButton findButtonFor(InstanceReporterDescriptor descriptor) {

		// Compares by reference, so only descriptor objects registered in the constructor are
		// found; any other object yields null.
		for (Iterator i = descriptorButtons.keySet().iterator(); i.hasNext();) {
			JRadioButton b = (JRadioButton) i.next();

			if (descriptor == descriptorButtons.get(b)) {
				return b;
			}
		}

		return null;
	}

	/**
	 * Shows the card, detaches this page from the previous validator so its events no longer
	 * change completed, attaches to the new validator, then calls validateForms, which reports
	 * back through formValidated. The new validator is used without a null check, so a shown
	 * descriptor must provide one, and findButtonFor must find a button for it.
	 */
	private void showDescriptor(InstanceReporterDescriptor descriptor) {
		String id = descriptor.getId();
		cardLayout.show(cardPanel, id);

		if (this.currentDescriptor != null) {
			FormValidator validator = this.currentDescriptor.getFormValidator();
			if (validator != null) {
				validator.removeFormValidationHandler(this);
			}
		}

		this.currentDescriptor = descriptor;

		FormValidator validator = descriptor.getFormValidator();
		validator.addFormValidationHandler(this);
		validator.validateForms();

		// 対応したラジオボタンを選択する
		final JRadioButton button = findButtonFor(descriptor);
		// setSelected does not fire action events, so selecting the button here does not call
		// selectDescriptorByButton again.
		if (!button.isSelected()) {
			button.setSelected(true);
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationHandler#formValidated(com.belnonex.xml.xbrl.swing.form.FormValidationEvent)
	 */
	public void formValidated(FormValidationEvent event) {
		// エラーレベルが -1 のときに完了とする
		completed = event.getErrorLevel() == -1;
		// Any error level other than -1 leaves completed false. The dialog is notified after every
		// validation, whatever the outcome.
		getWizardDialog().pageStatusChanged(this);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#getComponent()
	 */
	public Component getComponent() {
		return mainPanel;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#isCompleted()
	 */
	public boolean isCompleted() {
		return completed;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#activated()
	 */
	public void activated() {

		// The saved descriptor is matched to the manager's own instance by id, and its properties
		// are copied onto that instance, so showDescriptor works with a registered object that
		// findButtonFor can locate. An unknown id, or no saved value, falls back to the first
		// descriptor.
		InstanceReporterDescriptor savedDescriptor
				= (InstanceReporterDescriptor) getWizardDialog().getProperty("descriptor");

		InstanceReporterDescriptor descriptor = null;

		if (savedDescriptor != null) {
			descriptor = descriptorManager.getDescriptorById(savedDescriptor.getId());
		}

		if (descriptor == null) {
			descriptor = (InstanceReporterDescriptor) descriptorManager.getDescriptors().next();
		}
		else {
			descriptor.setProperties(savedDescriptor.getProperties());
		}

		showDescriptor(descriptor);

		// Checkbox states are restored from the dialog after the descriptor is shown.
		instanceInfoCheckBox.setSelected(((ReportWizardDialog)getWizardDialog()).isOutputInstanceInformation());
		rowsWithNoValuesCheckBox.setSelected(((ReportWizardDialog)getWizardDialog()).isOutputRowsWithNoValues());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#movedToNext()
	 */
	public boolean movedToNext() {
		((ReportWizardDialog)getWizardDialog()).setDescriptor(currentDescriptor);
		// Moving forward is never blocked by this page.
		return true;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#movedToBack()
	 */
	public void movedToBack() {
		((ReportWizardDialog)getWizardDialog()).setDescriptor(currentDescriptor);
	}
}
