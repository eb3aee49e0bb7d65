/*
 * Lets the user pick one of the output formats offered by an InstanceReporterDescriptorManager,
 * fill in that format's destination form, and set two report options. Each descriptor gets a radio
 * button, plus a card in a CardLayout keyed by its id. setDescriptor switches the card and moves
 * this page's validation handler to the chosen descriptor's FormValidator. That validator's
 * results set the completed flag that isCompleted reports. The option check boxes write to the
 * ReportWizardDialog on each click and are read back in activated. The chosen descriptor is stored
 * on the dialog whenever the user leaves the step, and activated restores a saved descriptor by
 * its id.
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
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The wizard page for file output.
 *
 *
 */
public class OutputWizardPage extends AbstractWizardPage implements FormValidationHandler {
	private static final String NAME = MessageCreator.createMessage("inscrt.labelOutput");

	private JCheckBox outputInstanceInfoCheckBox;
	private JCheckBox outputRowsWithNoValues;
	private JPanel rootPanel;
	private JPanel outputComponentPanel;
	private CardLayout cardLayout;
	/**
	 * Maps each radio button to its descriptor; getRadioButton searches it in the other direction.
	 */
	private Map buttonDescMap;
	/**
	 * Descriptor whose validator currently has this page registered as handler; null only until
	 * the constructor's first setDescriptor call.
	 */
	private InstanceReporterDescriptor curDescriptor;
	/**
	 * Result of the most recent validation of curDescriptor's forms.
	 */
	private boolean completed = false;

	private InstanceReporterDescriptorManager descManager;

	public OutputWizardPage(WizardDialog wizardDialog, InstanceReporterDescriptorManager descManager) {
		super(wizardDialog, NAME);
		this.descManager = descManager;
		buttonDescMap = new HashMap(5);

		JPanel optionPanel = new JPanel(new BorderLayout());

		outputInstanceInfoCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputInstanceInfo"),
			false);
		JPanel outputInstancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		outputInstancePanel.add(outputInstanceInfoCheckBox);
		optionPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelOutputOption")));

		// The choice reaches the dialog on every click; leaving the step does not copy it again.
		outputInstanceInfoCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((ReportWizardDialog)getWizardDialog()).setOutputInstanceInformation
					(outputInstanceInfoCheckBox.isSelected());
	}
		});

		outputRowsWithNoValues = new JCheckBox(
			MessageCreator.createMessage("inscrt.labelOutputRowsWithNoValues"), false);
		JPanel outputRowsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		outputRowsPanel.add(outputRowsWithNoValues);
		outputRowsWithNoValues.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((ReportWizardDialog)getWizardDialog()).setOutputRowsWithNoValues
					(outputRowsWithNoValues.isSelected());
	}
		});

		optionPanel.add(outputInstancePanel, BorderLayout.NORTH);
		optionPanel.add(outputRowsPanel, BorderLayout.CENTER);

		Box fileTypeBox = Box.createVerticalBox();
		fileTypeBox.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelOutputFileType")));

		cardLayout = new CardLayout();

		outputComponentPanel = new JPanel(cardLayout);

		ButtonGroup group = new ButtonGroup();
		Iterator descIterator = descManager.getDescriptors();
		while (descIterator.hasNext()) {
			InstanceReporterDescriptor desc = (InstanceReporterDescriptor)descIterator.next();
			// buttonDescMap.isEmpty() is true only before the first put below, so only the first
			// descriptor's button starts selected; the ButtonGroup then keeps a single button
			// selected.
			final JRadioButton button = new JRadioButton(desc.getName(), buttonDescMap.isEmpty());
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						radioButtonChanged(button);
					}
			});
			fileTypeBox.add(button);
			group.add(button);

			Component component = desc.getComponent();
			// The card name is the descriptor id, which setDescriptor later passes to
			// CardLayout.show.
			outputComponentPanel.add(component, desc.getId());
			buttonDescMap.put(button, desc);
		}

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		JPanel leftTopPanel1 = new JPanel(new BorderLayout());
		JPanel optionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		leftTopPanel1.add(optionPanel, BorderLayout.NORTH);
		leftTopPanel1.add(fileTypeBox, BorderLayout.CENTER);
		leftTopPanel1.add(optionButtonPanel, BorderLayout.SOUTH);
		leftPanel.add(leftTopPanel1, BorderLayout.NORTH);

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rightPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelOutputDestination")));
		rightPanel.add(outputComponentPanel);

		leftPanel.add(rightPanel, BorderLayout.CENTER);

		rootPanel = new JPanel(new BorderLayout());
		rootPanel.setFocusCycleRoot(true);
		rootPanel.add(leftPanel, BorderLayout.NORTH);

		// With a single format there is nothing to choose, so the type box is hidden; its button
		// and card still exist.
		if (buttonDescMap.size() == 1) {
			fileTypeBox.setVisible(false);
		}
		// Starts on the first descriptor, matching the pre-selected button. Iterator.next throws
		// when there is no element, so the manager must offer at least one descriptor.
		InstanceReporterDescriptor desc = (InstanceReporterDescriptor)this.descManager.getDescriptors().next();
		setDescriptor(desc);
	}

	private void radioButtonChanged(JRadioButton button) {
		setDescriptor((InstanceReporterDescriptor)buttonDescMap.get(button));
	}

	/**
	 * Matches descriptors by identity (==), not equals, and returns null for a descriptor object
	 * that is not one of those placed in the map.
	 */
	private JRadioButton getRadioButton(InstanceReporterDescriptor descriptor) {
		Set buttonSet = buttonDescMap.keySet();
		Iterator iterator = buttonSet.iterator();
		while (iterator.hasNext()) {
			JRadioButton button = (JRadioButton)iterator.next();
			InstanceReporterDescriptor desc2 = (InstanceReporterDescriptor)buttonDescMap.get(button);
			if (descriptor == desc2) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Shows the descriptor's card and detaches this page from the previous validator, so its
	 * results no longer change completed. It then attaches to the new validator, validates at once
	 * and selects the matching radio button. The new descriptor must have both a validator and a
	 * button, because neither is checked for null here.
	 */
	private void setDescriptor(InstanceReporterDescriptor desc) {
		String id = desc.getId();
		cardLayout.show(outputComponentPanel, id);

		if (curDescriptor != null) {
			FormValidator validator = curDescriptor.getFormValidator();
			if (validator != null) {
				validator.removeFormValidationHandler(this);
			}
	}
		curDescriptor = desc;
		FormValidator validator = desc.getFormValidator();
		validator.addFormValidationHandler(this);
		validator.validateForms();

		JRadioButton button = getRadioButton(desc);
		// After a click the button is already selected; when called from the constructor or
		// activated, it may not be.
		if (!button.isSelected()) {
			button.setSelected(true);
		}
	}

	/**
	 * Called by the current descriptor's validator. pageStatusChanged lets the dialog re-read
	 * isCompleted.
	 */
	public void formValidated(FormValidationEvent event) {
		// An error level of -1 means the forms have no errors.
		completed = (event.getErrorLevel() == FormValidationEvent.NO_ERROR);
		getWizardDialog().pageStatusChanged(this);
	}

	public Component getComponent() {
		return rootPanel;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * The saved descriptor is matched to the manager's own descriptor by id, because only those
	 * objects own the cards and buttons here, and its properties are copied onto that one. If no
	 * descriptor is saved or its id is unknown, the page falls back to the manager's first
	 * descriptor.
	 */
	public void activated() {
		InstanceReporterDescriptor desc = (InstanceReporterDescriptor)
			getWizardDialog().getProperty("descriptor");
		InstanceReporterDescriptor curDesc = null;
		if (desc != null) {
			curDesc = descManager.getDescriptorById(desc.getId()); 
		}

		if (curDesc == null) {
			Iterator descIterator = descManager.getDescriptors();
			curDesc = (InstanceReporterDescriptor)descIterator.next();
		}
		else {
			curDesc.setProperties(desc.getProperties());
		}
		setDescriptor(curDesc);

		// setSelected fires no action event, so syncing the boxes from the dialog does not write
		// the values back.
		outputInstanceInfoCheckBox.setSelected((((ReportWizardDialog)getWizardDialog()).isOutputInstanceInformation()));
		outputRowsWithNoValues.setSelected((((ReportWizardDialog)getWizardDialog()).isOutputRowsWithNoValues()));
	}

	/**
	 * The current descriptor is stored on the dialog whether the user moves forward or back, so
	 * leaving this step always records the selection.
	 */
	public boolean movedToNext()	{
		((ReportWizardDialog)getWizardDialog()).setDescriptor(curDescriptor);
		return true;
	}

	public void movedToBack() {
		((ReportWizardDialog)getWizardDialog()).setDescriptor(curDescriptor);
	}
}
