/*
 * Describes the formula-linkbase validation module and supplies the Swing panel that edits its
 * FormulaOption settings. The descriptor turns the module on or off through the option's
 * process-formula-linkbase flag, and reports it as skippable and without taxonomy validation. The
 * nested panel copies an option's values into its two checkboxes and file field in setOption,
 * writes them back in updateOption, and checks the taxonomy field in validateForms. setOption has
 * to run before updateOption, which otherwise does nothing. The taxonomy field is editable only
 * while the "specify taxonomy" checkbox is both selected and enabled.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaOption;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FormulaValidationModuleDescriptor implements ValidationModuleDescriptor
{

	/**
	 * Registers the plugin's message bundle before any createMessage call, including those made
	 * while building the detail panel in the field initializer below.
	 */
	static
	{
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
	}

	/**
	 * One panel per descriptor, built eagerly and returned as the same instance by every
	 * getDetailComponent call.
	 */
	private FormulaValidationModuleDetailComponent detailComponent = new FormulaValidationModuleDetailComponent();


	public String getId()
	{
		return "Formula";
	}


	public String getDescription()
	{
		return MessageCreator.createMessage("xwandservice.labelFormulaDesc");
	}


	public String getName()
	{
		return MessageCreator.createMessage("xwandservice.labelFormula");
	}


	public ValidationModuleDetailComponent getDetailComponent()
	{
		return detailComponent;
	}


	public boolean isTaxonomyValidationAvailable()
	{
		return false;
	}


	public void setValidationEnabled(ValidationOption option, boolean aValidationEnabled)
	{
		// Enabling the module sets the flag that decides whether formula linkbases are processed,
		// and isValidationEnabled reads that same flag back.
		option.getFormulaOption().setProcessFormulaLinkbase(aValidationEnabled);
	}


	public boolean isValidationEnabled(ValidationOption option)
	{
		return option.getFormulaOption().doesProcessFormulaLinkbase();
	}


	public boolean canSkip()
	{
		return true;
	}


	private static class FormulaValidationModuleDetailComponent extends ValidationModuleDetailComponent {
	
		JCheckBox outputUnsatisfiedAssertionsCheckBox;
	
		JCheckBox specifyTaxonomyCheckBox;
	
		FileSelectionPanel taxonomyPanel;
	
		boolean editable = true;
	
		/**
		 * Bound by setOption and written to by updateOption; it stays null until a non-null option
		 * has been supplied.
		 */
		FormulaOption formulaOption;
	
	
		public FormulaValidationModuleDetailComponent()
		{
	
			setLayout(new BorderLayout());
	
			outputUnsatisfiedAssertionsCheckBox = new JCheckBox(MessageCreator.createMessage("xwandservice.labelOutputUnsatisfiedAssertions"));
			outputUnsatisfiedAssertionsCheckBox.addActionListener(new ActionListener()
			{
	
				public void actionPerformed(ActionEvent aev)
				{
					updateTaxonomyPanelState();
				}
	
			});
	
			specifyTaxonomyCheckBox = new JCheckBox(MessageCreator.createMessage("xwandservice.labelSpecifyFormulaTaxonomy"));
			specifyTaxonomyCheckBox.addActionListener(new ActionListener()
			{
	
				public void actionPerformed(ActionEvent aev)
				{
					updateTaxonomyPanelState();
				}
	
			});
	
			taxonomyPanel = new FileSelectionPanel(true);
			taxonomyPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);
			taxonomyPanel.addChoosableFileFilter(new TaxonomyFileFilter());
	
			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p1.add(outputUnsatisfiedAssertionsCheckBox);
			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p2.add(specifyTaxonomyCheckBox);
			JPanel p21 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p21.add(Box.createHorizontalStrut(20));
			p21.add(taxonomyPanel);
			JPanel p3 = new JPanel(new BorderLayout());
			p3.add(p1, BorderLayout.NORTH);
			p3.add(p2, BorderLayout.CENTER);
			p3.add(p21, BorderLayout.SOUTH);
			add(p3, BorderLayout.NORTH);
	
			addFormComponent(this);
		}
	
	
		private void updateTaxonomyPanelState()
		{
			// The result depends only on the specify checkbox, so setEditable(false), which
			// disables that checkbox, also locks the field even while it is selected.
			taxonomyPanel.setEditable(specifyTaxonomyCheckBox.isSelected() && specifyTaxonomyCheckBox.isEnabled());
		}
	
	
		public boolean isEditable()
		{
			return editable;
		}
	
	
		public void setEditable(boolean aEditable)
		{
			this.editable = aEditable;
			// updateTaxonomyPanelState at the end overrides this, so the field ends up editable
			// only when aEditable is true and the specify checkbox is selected.
			taxonomyPanel.setEditable(aEditable);
			specifyTaxonomyCheckBox.setEnabled(aEditable);
			outputUnsatisfiedAssertionsCheckBox.setEnabled(aEditable);
			updateTaxonomyPanelState();
		}
	
	
		public void setOption(ValidationOption option)
		{
	
			// A null option is ignored, which leaves the previously bound FormulaOption and the
			// current widget values in place.
			if (option != null)
			{
				formulaOption = option.getFormulaOption();
	
				outputUnsatisfiedAssertionsCheckBox.setSelected(formulaOption.isReportUnsatisfiedAssertionOnly());
				// The checkbox mirrors whether a path is set: a null path shows an unchecked box
				// and an empty file field.
				specifyTaxonomyCheckBox.setSelected(formulaOption.getFormulaTaxonomyPath() != null);
				if (formulaOption.getFormulaTaxonomyPath() != null)
				{
					taxonomyPanel.setFileString(formulaOption.getFormulaTaxonomyPath());
				}
				else
				{
					taxonomyPanel.setFileString("");
				}
				updateTaxonomyPanelState();
	
			}
		}
	
	
		public void updateOption()
		{
			if (formulaOption == null)
			{
				return;
			}
			formulaOption.setReportUnsatisfiedAssertionOnly(outputUnsatisfiedAssertionsCheckBox.isSelected());
			// The path is cleared first, so an unchecked box, or a checked box with an empty
			// field, leaves it null instead of keeping an older value.
			formulaOption.setFormulaTaxonomyPath(null);
			if (specifyTaxonomyCheckBox.isSelected())
			{
				String s = taxonomyPanel.getFileString();
				if (s != null && s.length() > 0)
				{
					formulaOption.setFormulaTaxonomyPath(s);
				}
			}
		}
	
	
		public void validateForms()
		{
	
			// A taxonomy field is checked only while the box is selected; otherwise the panel is
			// always reported valid.
			if (specifyTaxonomyCheckBox.isSelected())
			{
				FormValidationEvent event = taxonomyPanel.getValidationResult();
				// -1 means the taxonomy panel reported no error
				if (event.getErrorLevel() == FormValidationEvent.NO_ERROR)
				{
					notifyValid();
				}
				else
				{
					// Re-issues the panel's error with this component as its source, keeping the
					// panel's level, message and error components.
					notifyValidationResult(new FormValidationEvent(this, event.getErrorLevel(), event.getMessage(), event.getErrorComponents()));
				}
			}
			else
			{
				notifyValid();
			}
		}
	
	
	}

}
