/*
 * Adds an XBRL validation action to the file explorer. accept decides which selections it takes,
 * and operate shows a settings dialog, then runs a ValidationServiceTask on a background thread
 * and reports the result in a message dialog. The setting panel is built lazily on the first
 * operate call and reused afterwards. savedValidationOption carries the last accepted option into
 * the next run. After each run, or after a cancel, the option manager reloads its files and every
 * option gets the fixed output settings from prepareOption again.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationService;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.tool.service.setting.ValidationOptionManager;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.util.SystemCommandUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *
 * XBRL Validation Plugin
 *
 */
public class ValidationServiceFileOperator extends FileOperatorBase
{
	/**
	 * Registers the common and plugin resource bundles once, when the class loads, so every
	 * createMessage key below can be resolved; the plugin bundle is looked up through this class's
	 * class loader.
	 */
	static
	{
		// resources
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME,
				ValidationServiceFileOperator.class.getClassLoader());
	}

	private String excelPath = SystemCommandUtils.getExcelPath();

	// Validation setting panel, created on first use
	private ValidationServiceSettingPanel settingPanel;

	/**
	 * Null until a dialog is first accepted; operate then installs it on each new
	 * ValidationService, so the dialog reopens with the previous choices.
	 */
	private ValidationOption savedValidationOption;

	public ValidationServiceFileOperator(Editor editor)
	{
		super(editor);
	}

	public String getShortFunctionName()
	{
		return MessageCreator.createMessage("xwandservice.labelValidate");
	}

	public String getFunctionName()
	{
		return MessageCreator.createMessage("xwandservice.labelValidationReport");
	}

	public String getFunctionDescription()
	{
		return MessageCreator.createMessage("xwandservice.labelValidationReport");
	}

	public Icon getFunctionIcon()
	{
		return ToolBarIcons.VALIDATE_ICON;
	}

	public String getTargetName()
	{
		return MessageCreator.createMessage("xwandservice.labelValidationReport");
	}

	/**
	 * Accepts only the type codes 7, 1, 9 and 0; the base URI and system ID are not consulted.
	 */
	public boolean accept(final short fileType,
			final String baseURI,
			final String systemID)
	{
		return (fileType == 7) ||
				(fileType == 1) ||
				(fileType == 9) ||
				(fileType == 0);
	}

	/**
	 * Returns true if this operator accepts specified files, false otherwise.
	 *
	 * @param fileType file types
	 * @param baseURI base URIs
	 * @param systemID system IDs
	 * @return if this operator accepts specified files, return true, false otherwise
	 */
	public boolean accept(short[] fileType, String[] baseURI, String[] systemID)
	{
		// The file length should be equal to one, except Inline XBRL Validation.
		if (systemID.length == 1)
		{
			  // A single selection uses the same four type codes as the single-file accept.
			  short type = fileType[0];
		      return (type == 7) ||
		             (type == 1) ||
		             (type == 9) ||
		             (type == 0);
		}
		else if (!isIxbrlValidationAllowed())
		{
			// With zero or several system IDs, acceptance first requires the Inline XBRL switch.
			return false;
		}

		// Multiple files are accepted only when all of them are Inline XBRL.
		for (short type : fileType)
		{
			if (type != 0)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the max target file count.
	 *
	 * @return					 max target file count
	 */
	public int getMaxFileCount()
	{
		// No upper limit; how many files may be selected is decided by accept alone.
		return Integer.MAX_VALUE;
	}

	/**
	 * Test if Inline XBRL validation is allowed.
	 *
	 * @return					  Inline XBRL validation is allowed, return true, false otherwise.
	 */
	private boolean isIxbrlValidationAllowed()
	{
		// True when the consortium constant is set, or when the system property equals exactly
		// "enabled"; any other value, or no value, disables it.
		return (CommonConstants.CONSORTIUM_FUNCTION_ENABLED ||
				"enabled".equals(System.getProperty("xwexplorer.plugin.menu.service.validate.ixbrl")));
	}

	/**
	 * Execute validation operated with specified file.
	 *
	 * @param source source component
	 * @param fileType File types.
	 * @param baseURI base Uris.
	 * @param systemID system Ids.
	 * @return operation result
	 */
	public boolean operate(EditorComponent source, short[] fileType, String[] baseURI, String[] systemID)
	{
		// Inline XBRL mode is decided from the first type alone; for several files, accept has
		// already required every type to be 0.
		boolean includeInlineXBRLValidation = ((isIxbrlValidationAllowed()) && (fileType[0] == 0)) ? true : false;

		ValidationService validationService = new ValidationService("plugin");
		ValidationOption currentOption = validationService.getValidationOption();

		if (savedValidationOption != null)
		{
			validationService.setValidationOption(savedValidationOption);
		}

		// Create the setting panel at the first time.
		if (settingPanel == null)
		{
			// The settings folder is a sibling of the editor's config directory, e.g. config dir
			// /app/conf/plugin gives /app/conf/ValidationSetting.
			File configDir = new File(m_editor.getParent().getConfigDirectoryPath());
			File serviceDir = configDir.getParentFile();
			File settingDir = new File(serviceDir, "ValidationSetting");
			ValidationOptionManager optionManager = new ValidationOptionManager(settingDir.getAbsolutePath(),
					"plugin");

			// set default operator output settings
			prepareAllOptions(optionManager);

			validationService.setValidationOption(currentOption);
			prepareOption(currentOption);

			// Only the first system ID is given here; Inline XBRL mode replaces it with the full
			// list below.
			settingPanel = new ValidationServiceSettingPanel(optionManager, currentOption, URIUtils.getUnescapedSystemId(systemID[0]), false);
		}
		else
		{
			// Replace system ID by new one.
			settingPanel.setInputSystemId(URIUtils.getUnescapedSystemId(systemID[0]));
			settingPanel.clearFormValidationHandler();
		}

		// Visibility is reset on every call because the panel is shared, and an earlier Inline
		// XBRL run may have hidden the buttons.
		settingPanel.setFileTypeRadioButtonVisible(true);

		if (includeInlineXBRLValidation)
		{
			// Hide the file type radio buttons for Inline XBRL validation.
			settingPanel.setFileTypeRadioButtonVisible(false);

			String[] systemIDs = new String[systemID.length];
			for (int i = 0; i < systemIDs.length; i++)
			{
				systemIDs[i] = URIUtils.getUnescapedSystemId(systemID[i]);
			}
			// Several inputs travel as one tab-separated string, e.g. a.htm and b.htm become
			// "a.htm\tb.htm".
			settingPanel.setInputSystemId(StringUtils.join(systemIDs, "\t"));

		}
		else if (fileType[0] == 1)
		{
			// Type 1 locks instance validation off, which later makes validationTarget "taxonomy".
			settingPanel.setInstanceValidationEnabled(false);
			settingPanel.setInstanceValidation(false);
		}
		else
		{
			settingPanel.setInstanceValidationEnabled(true);
			settingPanel.setInstanceValidation(true);
		}

		// Re-read after the possible swap to savedValidationOption, so the panel selects the
		// option the service actually holds.
		currentOption = validationService.getValidationOption();
		settingPanel.setSelectedOption(currentOption);

		// Create and open the dialog.
		java.awt.Frame parent = SwingUtils.getFrameAncestor(m_editor.getComponent());
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, getFunctionName(), settingPanel);
		dialog.setResizable(true);
		// The dialog is packed to its preferred size, then its height is capped at 600 pixels with
		// the width kept; it stays resizable, so the user can enlarge it.
		dialog.pack();
		// if dialog height is too large, decrease it.
		if (dialog.getHeight()>600)
		{
			dialog.setSize(dialog.getWidth(),600);
		}
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();

		// Cancel path: the option manager reloads its files, which drops the edits made in the
		// dialog, the output settings are reapplied, and nothing runs.
		if (!dialog.isAccepted())
		{
			settingPanel.getOptionManager().loadOptions();
			prepareAllOptions(settingPanel.getOptionManager());
			return false;
		}

		// save preference immediately
		final ValidationService service = validationService;

		// Writes the accepted settings to the option manager's configuration files before the run
		// starts.
		settingPanel.getOptionManager().updateConfigurationFiles();
		ValidationOption option = settingPanel.getUpdatedSelectedOption();
		service.setValidationOption(option);
		// Whatever outputs were saved, the run produces only XMLSS output.
		option.clearOutputSettings();
		option.setOutputToXMLSS(true);

		PropertyOrganizer po = new PropertyOrganizer(option);
		po.loadConfigFile();

		// The editor's URI map and proxy settings are applied after loadConfigFile, so they are
		// set after anything read from the file.
		URIMapOptionModel uriMapModel = (URIMapOptionModel) m_editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);

		if (uriMapModel != null)
		{
			po.setURIMap(uriMapModel.getURIMap());
			po.setUseURIMap(uriMapModel.isURIMapEnabled());
		}

		ProxyOptionModel proxyModel = (ProxyOptionModel) m_editor.getOptionManager().getOptionModel(ProxyOptionModel.TYPE);

		if (proxyModel != null)
		{
			po.setProxySetting(proxyModel.getProxySetting());
		}

		service.setPropertyOrganizer(po);
		savedValidationOption = service.getValidationOption();

		ServiceParameters serviceParameters = settingPanel.getServiceParameters();
		// The error detail list is requested only when the system property equals "yes".
		serviceParameters.set("outputSummary", "yes");
		if ("yes".equals(System.getProperty("outputErrorDetailList")))
		{
			serviceParameters.set("outputErrorDetailList", "yes");
		}

		// Target precedence: ixbrl in Inline mode, otherwise taxonomy when instance validation is
		// unchecked, otherwise instance.
		if (includeInlineXBRLValidation)
		{
			serviceParameters.set("validationTarget",  "ixbrl");
		}
		else if (!settingPanel.isInstanceValidation())
		{
			serviceParameters.set("validationTarget", "taxonomy");
		}
		else
		{
			serviceParameters.set("validationTarget", "instance");
		}

		// Create the output directory if it doesn't exist.
		File outputDir = new File(serviceParameters.get("outputDir"));
		// Missing output folders are created, including their parents, before the task writes to
		// them.
		if (!outputDir.exists())
		{
			outputDir.mkdirs();
		}

		final ValidationServiceTask task = new ValidationServiceTask(service, serviceParameters);
		// The task is registered with the editor before the thread starts; cleanTask in the
		// finally block below undoes this on the event thread.
		TaskUtils.prepareForTask(m_editor, task);

		// The validation runs off the event thread so the UI stays responsive; every dialog is
		// posted back with invokeLater.
		Thread asyncThread = new Thread()
		{
			public void run()
			{
				try
				{
					task.startAndWait();
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// A result state of 0 is reported as no files validated; any other
							// state shows the completion message.
							if (task.getServiceResult().getState() == 0)
							{
								MessageDialog.showMessageDialog(
										m_editor.getComponent(),
										MessageCreator.createMessage("xwandservice.errNoFilesForValidation"),
										JOptionPane.ERROR_MESSAGE);
							}
							else
							{
								MessageDialog.showMessageDialog(m_editor.getComponent(),
										MessageCreator.createMessage("common.message.msgCompleted"),
										JOptionPane.INFORMATION_MESSAGE);
							}
						}
					});
				}
				catch (TaskException e)
				{
					// Print the stacktrace in debug mode.
					Throwable cause = e.getCause();
					if (System.getProperty("DEBUG")!=null) cause.printStackTrace();

					final int messageType;
					// 1 and 0 are JOptionPane.INFORMATION_MESSAGE and ERROR_MESSAGE, so a cancel
					// is shown as information and any other failure as an error.
					if (cause instanceof TaskCanceledException)
					{
						messageType = 1;
					}
					else
					{
						messageType = 0;
					}

					// Show the message on the UI thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							MessageDialog.showMessageDialog(m_editor.getComponent(),
									e.getMessage(),
									messageType);
						}
					});
				}
				finally
				{
					// Reset the rule setting to default settings.
					settingPanel.getOptionManager().loadOptions();
					// Runs after success or failure alike, so the next dialog starts from the
					// saved files rather than from this run's in-memory option.
					prepareAllOptions(settingPanel.getOptionManager());

					// reset default option settings
					ValidationOption defaultOption = settingPanel.getDefaultValidationOption();
					if (defaultOption != null)
					{
						try
						{
							// Exceptions here are swallowed so that the task cleanup below still
							// gets scheduled.
							defaultOption.loadProperties();
							prepareOption(defaultOption);
						}
						catch(Exception e)
						{
						}
					}

					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							TaskUtils.cleanTask(m_editor);
						}
					});
				}
			}
		};
		// Returns true as soon as the thread is started, not when validation finishes.
		asyncThread.start();

		return true;
	}

	public boolean isFilterItem()
	{
		return false;
	}

	public String getId()
	{
		return "xwexplorer.plugin.menu.service.validate";
	}

	/**
	 * Applies prepareOption to each option held by the manager, by index.
	 */
	private void prepareAllOptions(ValidationOptionManager optionManager)
	{
		int optionCount = optionManager.getOptionCount();
		for (int i = 0; i < optionCount; i++)
		{
			ValidationOption option = optionManager.getOption(i);
			prepareOption(option);
		}
	}

	/**
	 * Puts an option into the plugin's fixed state: outputs cleared, strict option mode off, XMLSS
	 * output on.
	 */
	private void prepareOption(ValidationOption option)
	{
		option.clearOutputSettings();
		option.setStrictOptionMode(false);
		option.setOutputToXMLSS(true);
	}
}
