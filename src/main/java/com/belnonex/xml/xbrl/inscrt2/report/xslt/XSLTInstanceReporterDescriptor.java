/*
 * Describes the XSLT reporter to the report framework: a fixed id and name, selection of an
 * existing directory as target, and a new MultipleXSLTInstanceReporter per getReporter call. One
 * SettingPanel acts as both the Swing settings component and the form validator. getProperties and
 * setProperties convert its stylesheet path, instance path and check box to a string map, storing
 * the box as "true" or "false". The instance field is editable and validated only while the check
 * box is selected.
 */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class XSLTInstanceReporterDescriptor implements InstanceReporterDescriptor {

	public static final String ID = "inscrt.report.xslt";

	/**
	 * One panel per descriptor, shared by getComponent, getFormValidator and the property methods.
	 */
	private SettingPanel panel = new SettingPanel();

	public static final String PROP_KEY_STYLESHEET_FILE = "stylesheetFile";
	public static final String PROP_KEY_INSTANCE_FILE = "instanceFile";
	public static final String PROP_KEY_OUTPUT_INSTANCE = "outputInstance";

	static {
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
				XSLTInstanceReporterDescriptor.class.getClassLoader());
	}

	public String getDescription() {
		return "XSLT Reporter";
	}

	public FileFilter getFileFilter() {
		return new DirectoryFilter();
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return "XSLT";
	}

	public MultipleInstanceReporter getReporter() {
		return new MultipleXSLTInstanceReporter();
	}

	/**
	 * Accepts only a path that exists and is a directory, matching DIRECTORIES_ONLY below.
	 */
	public boolean isSupportedFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists() || !file.isDirectory())
			return false;

		return true;
	}

	public int getFileSelectionMode() {
		return JFileChooser.DIRECTORIES_ONLY;
	}

	public Component getComponent() {
		return panel;
	}

	public FormValidator getFormValidator() {
		return panel;
	}

	public Map getProperties() {
		Map map = new HashMap();
		map.put(PROP_KEY_STYLESHEET_FILE, panel.getStylesheetFile());
		map.put(PROP_KEY_INSTANCE_FILE, panel.getInstanceFile());
		map.put(PROP_KEY_OUTPUT_INSTANCE, String.valueOf(panel.isOutputInstance()));
		return map;
	} // getProperties()

	public void setProperties(Map map) {
		panel.setStylesheetFile((String) map.get(PROP_KEY_STYLESHEET_FILE));
		panel.setInstanceFile((String) map.get(PROP_KEY_INSTANCE_FILE));
		// Any value other than exactly "true", including a missing key, clears the box.
		// setOutputInstance then revalidates the form.
		panel.setOutputInstance("true".equals(map.get(PROP_KEY_OUTPUT_INSTANCE)));
	}

	private static final class SettingPanel extends FormValidationPanel implements FormValidationHandler {

		private FileSelectionPanel stylesheetPanel;

		private FileSelectionPanel instancePanel;

		private JCheckBox outputInstanceCheckBox;

		/**
		 * Set to true when the stylesheet panel's last validation event has error level 0.
		 */
		private boolean styleSheetError = false;

		/**
		 * Same rule as styleSheetError, but updated by events from any source other than the
		 * stylesheet panel.
		 */
		private boolean instanceSheetError = false;

		SettingPanel() {
			super();

			setLayout(new BorderLayout(5, 5));

			// Create the stylesheet panel
			stylesheetPanel = new FileSelectionPanel(false);
			stylesheetPanel.addChoosableFileFilter(new GeneralFileFilter("Stylesheet (*.xsl)", "xsl"));
			stylesheetPanel.addFormValidationHandler(this);

			// Create the instance panel
			instancePanel = new FileSelectionPanel(false);
			instancePanel.addChoosableFileFilter(new InstanceFileFilter());
			instancePanel.addFormValidationHandler(this);

			// Create the check box
			outputInstanceCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputInstance"));
			outputInstanceCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					checkBoxChanged();
				}
			});

			// Place them
			add(stylesheetPanel, BorderLayout.NORTH);
			JPanel instancePanelPanel = new JPanel(new BorderLayout(5, 5));
			instancePanelPanel.add(outputInstanceCheckBox, BorderLayout.NORTH);
			instancePanelPanel.add(instancePanel, BorderLayout.CENTER);
			// FlowLayout keeps the check box and instance field at their preferred size, aligned
			// left, instead of stretched across the center.
			JPanel dummyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
			dummyPanel.add(instancePanelPanel);
			add(dummyPanel, BorderLayout.CENTER);

			// Set the instance panel editable according to the check box
			checkBoxChanged();
		}

		protected void checkBoxChanged() {
			instancePanel.setEditable(outputInstanceCheckBox.isSelected());
			validateForms();
		}

		public String getStylesheetFile() {
			return stylesheetPanel.getFileString();
		}

		public void setStylesheetFile(String fileName) {
			stylesheetPanel.setFileString(fileName);
		}

		public String getInstanceFile() {
			return instancePanel.getFileString();
		}

		public void setInstanceFile(String fileName) {
			instancePanel.setFileString(fileName);
		}

		public boolean isOutputInstance() {
			return outputInstanceCheckBox.isSelected();
		}

		public void setOutputInstance(boolean outputInstance) {
			outputInstanceCheckBox.setSelected(outputInstance);
			checkBoxChanged();
		}

		/**
		 * Records the error flag for the panel that fired the event. It then reports to listeners
		 * a plain event when neither flag is set, or an event with level 0 and an "Input filename"
		 * message otherwise.
		 */
		public void formValidated(FormValidationEvent fve) {
			if (fve.getSource() == stylesheetPanel) {
				styleSheetError = (fve.getErrorLevel() == 0);
			} else {
				instanceSheetError = (fve.getErrorLevel() == 0);
			}

			if (!styleSheetError && !instanceSheetError) {
				notifyValidationResult(new FormValidationEvent(this));
			} else {
				notifyValidationResult(new FormValidationEvent(this, 0, "Input filename"));
			}
		}

		/**
		 * Both flags are reset first, so a flag from the instance field does not linger after the
		 * box is unchecked. The instance field is not validated while unchecked, so its flag stays
		 * false.
		 */
		public void validateForms() {
			styleSheetError = false;
			instanceSheetError = false;
			stylesheetPanel.validateForms();
			if (outputInstanceCheckBox.isSelected()) {
				instancePanel.validateForms();
			}
		}

	} // SettingPanel
}
