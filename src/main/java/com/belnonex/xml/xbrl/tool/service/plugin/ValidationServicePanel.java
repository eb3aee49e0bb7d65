/*
 * Builds a validation settings form. Each validation module that applies to the given option gets
 * a titled box with its description and, when available, a collapsible detail editor, and an
 * output folder chooser sits at the bottom. Every detail component and the folder chooser are
 * added to a composite validator, and the panel passes that validator's results on as its own
 * notifications. getUpdatedValidationOption writes the editable detail values back into the same
 * option object the constructor received. getServiceParameters supplies only the output folder.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MultilineLabel;
import com.belnonex.xml.xbrl.tool.service.component.CustomValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.DimensionValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.FRISValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.FRTAValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.FormulaValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.InlineXBRLValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.QueryValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.Spec21ValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.ToggleLabel;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValidationServicePanel extends FormValidationPanel implements FormValidationHandler
{
	/**
	 * Registers the plugin bundle before the constructor reads any labels from it.
	 */
	static
	{
		// resources
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME,
				XWandServicePluginResourceKeys.class.getClassLoader());
	}

	ValidationOption option;
	FileSelectionPanel jtfOutputDir;

	/**
	 * Combines the validators of each detail component and the folder chooser; this panel is both
	 * its form and its handler.
	 */
	CompositeFormValidator formValidator;
	/**
	 * Descriptors in display order, kept so that getUpdatedValidationOption can walk them again.
	 */
	private List validationModuleDescs;

	public ValidationServicePanel(ValidationOption option,
			boolean includeIXBRLValidation)
	{
		// Any exception during construction is printed, and the panel stays as far as it was
		// built.
		try
		{
			this.option = option;
			formValidator = new CompositeFormValidator(this);
			formValidator.addFormValidationHandler(this);

			// The folder chooser is restricted to directories through its selection type, its
			// filter and its chooser mode.
			jtfOutputDir = new FileSelectionPanel(false);
			jtfOutputDir.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
			jtfOutputDir.addChoosableFileFilter(new DirectoryFilter());
			jtfOutputDir.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			// Top section
			setLayout(new BorderLayout());
			{
				JPanel p = new JPanel(new BorderLayout());
				JLabel l = new JLabel(MessageCreator.createMessage("xwandservice.labelValidationToBePerformed"));
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				p.add(panel, BorderLayout.NORTH);
				panel.add(l);
				this.add(p, BorderLayout.NORTH);
			}

			// Center section
			JPanel panel = new JPanel(new BorderLayout());
			// Only vertical scrolling, so the module boxes keep the viewport's width.
			this.add(new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

			// Add module descriptors
			validationModuleDescs = new ArrayList();
			// Inline XBRL comes first only when requested; Spec 2.1 and Dimension are always
			// added; FRTA and FRIS only with target sections; Formula only when formula linkbases
			// are processed; Query only with at least one entry.
			if (includeIXBRLValidation)
			{
				validationModuleDescs.add(new InlineXBRLValidationModuleDescriptor());
			}
			validationModuleDescs.add(new Spec21ValidationModuleDescriptor());
			validationModuleDescs.add(new DimensionValidationModuleDescriptor());
			if (option.getFRTAOption().getTargetSections().length > 0)
			{
				validationModuleDescs.add(new FRTAValidationModuleDescriptor());
			}
			if (option.getFRISOption().getTargetSections().length > 0)
			{
				validationModuleDescs.add(new FRISValidationModuleDescriptor());
			}
			if (option.getFormulaOption().doesProcessFormulaLinkbase())
			{
				validationModuleDescs.add(new FormulaValidationModuleDescriptor());
			}
			if (option.getQueryOption().size()>0)
			{
				validationModuleDescs.add(new QueryValidationModuleDescriptor());
			}

			// Enabled custom modules are appended after the built-in ones, in the manager's order.
			CustomValidationModuleManager custMgr = option.getCustomValidationModuleManager();
			int count = custMgr.getCustomValidationModuleCount();
			for (int i=0; i<count; ++i)
			{
				CustomValidationModule module = custMgr.getCustomValidationModule(i);
				if(module.isEnabled())
				{
					final CustomValidationModuleDescriptor desc = 
						new CustomValidationModuleDescriptor(module);
					validationModuleDescs.add(desc);
				}
			}

			// Show the content pane
			final Box depBox = Box.createVerticalBox();
			panel.add(depBox, BorderLayout.CENTER);

			// Show rule description and detail setting
			int len = validationModuleDescs.size();
			for (int i=0; i<len; ++i)
			{
				// Get the descriptor
				final ValidationModuleDescriptor desc = 
					(ValidationModuleDescriptor)validationModuleDescs.get(i);

				// A descriptor without a name gets no box at all.
				if (desc.getName()==null)
				{
					continue;
				}

				// Create module setting panel
				final JPanel ruleModuleDepPanel = new JPanel(new BorderLayout());
				depBox.add(ruleModuleDepPanel);
				ruleModuleDepPanel.setBorder(BorderFactory.createTitledBorder(desc.getName()));

				final MultilineLabel lDescription = new MultilineLabel(desc.getDescription());
				JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				labelPanel.add(lDescription);

				JPanel p = new JPanel(new BorderLayout());
				p.add(labelPanel, BorderLayout.CENTER);

				ruleModuleDepPanel.add(p, BorderLayout.NORTH);

				// Only descriptors with a detail component get a show/hide toggle and validator
				// registration.
				if (desc.getDetailComponent()!=null)
				{
					// Create show details setting
					final ToggleLabel showDetails = new ToggleLabel(
							MessageCreator.createMessage("xwandservice.labelHideDetails"),
							MessageCreator.createMessage("xwandservice.labelShowDetails"),
							false);
					JPanel sdPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
					sdPanel.add(showDetails);
					p.add(sdPanel, BorderLayout.EAST);

					// Initialize detail panel
					final JPanel detailPanel = new JPanel(new BorderLayout());
					ValidationModuleDetailComponent detailComp = desc.getDetailComponent();
					// The detail starts read-only, filled from the option and hidden.
					detailComp.setEditable(false);
					detailComp.setOption(option);
					detailPanel.add(detailComp);

					showDetails.setChangeListener(new ChangeListener()
					{
						public void stateChanged(ChangeEvent e)
						{
							showDetailsButtonChanged(showDetails, desc, detailPanel);
						}
					});

					ruleModuleDepPanel.add(detailPanel, BorderLayout.CENTER);

					detailPanel.setVisible(false);

					// If the component still reports editable after setOption, the toggle is
					// selected and the details are shown at once.
					if (detailComp.isEditable())
					{
						showDetails.setSelected(true);
						showDetailsButtonChanged(showDetails, desc, detailPanel);
					}

					// Each detail component is registered both with the composite validator and as
					// a form component.
					formValidator.addFormValidator(desc.getDetailComponent());
					addFormComponent(desc.getDetailComponent());
				}
			}

			// Bottom section
			JPanel p = new JPanel(new BorderLayout());
			this.add(p,BorderLayout.SOUTH);

			p.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("xwandservice.labelOutputFolder")));
			p.add(jtfOutputDir, BorderLayout.NORTH);
			formValidator.addFormValidator(jtfOutputDir);
			addFormComponent(jtfOutputDir);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void showDetailsButtonChanged(ToggleLabel showDetails,
			ValidationModuleDescriptor desc,
			JPanel detailPanel)
	{
		// The detail panel's visibility follows the toggle's selected state.
		if (showDetails.isSelected())
		{
			detailPanel.setVisible(true);
		}
		else
		{
			detailPanel.setVisible(false);
		}

		// Invalidates the detail panel and its module box, then re-lays out and repaints the form,
		// so the scroll pane resizes to the new height.
		detailPanel.invalidate();
		detailPanel.getParent().invalidate();

		validate();
		revalidate();
		repaint();
	}

	public ValidationOption getUpdatedValidationOption()
	{
		int len = validationModuleDescs.size();

		for (int i=0; i<len; ++i)
		{
			ValidationModuleDescriptor desc = (ValidationModuleDescriptor)validationModuleDescs.get(i);
			ValidationModuleDetailComponent dc = desc.getDetailComponent();
			// Read-only components are skipped; only editable ones write their values into the
			// option.
			if (dc!=null && dc.isEditable())
			{
				dc.updateOption();
			}
		}
		// Returns the same option object that was passed to the constructor, now changed in place.
		return option;
	}

	public ServiceParameters getServiceParameters()
	{
		ServiceParameters params = new ServiceParameters();
		// The only key set is outputDir, taken as text from the folder chooser.
		params.set("outputDir",
				jtfOutputDir.getFileString());
		return params;
	}

	public void validateForms()
	{
		// Results arrive later through formValidated, because this panel is registered as the
		// validator's handler.
		formValidator.validateForms();
	}

	public void formValidated(FormValidationEvent e)
	{
		// Passes the composite validator's result on to whoever listens to this panel.
		notifyValidationResult(e);
	}
}
