/*
 * Starts and configures the standalone dashboard tool. Class loading registers message bundles,
 * applies an optional language from the tool.language property and switches to the system look and
 * feel. The constructor registers the dashboard editor factory, the proxy, browser and URI-map
 * option pages, and any plugin factories listed in a file. main checks the Java version, builds
 * the platform, initializes the XBRL processor, prepares the config directory, shows the main
 * window and optionally opens the file named by the first argument. The class also keeps the file
 * chooser path across runs, adds a help menu with a version dialog, and runs the first-use wizard
 * and the update check.
 */
package com.belnonex.xml.xbrl.dashboard;

import com.belnonex.xml.xbrl.dashboard.image.DashboardIcons;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.dashboard.util.DashboardConstants;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.option.standard.UpdateOptionModel;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.config.InitialConfigWizardDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.update.UpdateInformationDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DashboardPlatform extends ToolPlatformBase {

	private static final Calendar releaseDate;
	private static String updateUrl;
	
	/** is property file missing */
	private boolean propertyFileMissing = false;

	public static final String ID = "platform.inscrt";
	
	static {
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
		releaseDate = new GregorianCalendar(2009, 6, 31);

		/** read language settings */
		String lang = System.getProperty("tool.language");
		// An unset property leaves the JVM default locale in place; any failure while setting it
		// is ignored.
		if (lang != null) {
			try {
				Locale.setDefault(new Locale(lang));
			} catch (Throwable t) {
			}
		}
		/** common resource */
		MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

		/** lnf */
		try {
			// Done in the static initializer so the look and feel is in place before this class
			// builds any Swing component.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Disabled combo boxes then show black text instead of the look and feel's default
			// colour.
			UIManager.getDefaults().put("ComboBox.disabledForeground", Color.BLACK);
		} catch (ClassNotFoundException ex) {
		} catch (InstantiationException ex) {
		} catch (IllegalAccessException ex) {
		} catch (UnsupportedLookAndFeelException ex) {
		}
	}
	
	public DashboardPlatform() {
		// The no-argument factory constructor passes false, so the open item sits directly in the
		// File menu.
		addEditorFactory(new DashboardFactory());
		setDisplayName(MessageCreator.createMessage("dashboard.toolName"));

		/**
		 * adds proxy settings
		 */
		ProxyOptionProvider option = new ProxyOptionProvider();
		getOptionManager().addOptionProvider(option);

		/**
		 * adds browser settings
		 */
		BrowserOptionProvider browserOption = new BrowserOptionProvider();
		getOptionManager().addOptionProvider(browserOption);
		
		/** add schema map file options */
		URIMapOptionProvider uriMapOption = new URIMapOptionProvider();
		getOptionManager().addOptionProvider(uriMapOption);
		setToolBarVisible(false);

		// The pluginfactories property names a text file with one class name per line; lines are
		// trimmed, and blank ones or ones starting with # are skipped. Each class is created
		// through its no-argument constructor and registered only if it is a PluginFactory. A
		// missing class is reported and the next line is read, but any other error ends reading of
		// the file.
		String plugins = System.getProperty("pluginfactories");
		if (plugins != null) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(plugins));
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && line.charAt(0) != '#') {
						try {
							Class c = Class.forName(line);
							Object o = c.newInstance();
							if (o instanceof PluginFactory) {
								System.err.println(((PluginFactory) o).getName() + " loaded");
								addPluginFactory((PluginFactory) o);
							}
						} catch (ClassNotFoundException e) {
							System.err.println("Plugin factory '" + line + "' not found");
						}
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

	}

	/**
	 * return id.
	 * @return id
	 */
	public String getId() {
		return ID;
	}
	
	public EditorCore newInstance()
	{
		return new DashboardPlatform();
	}

	/**
	 * return config file name
	 * @return config file name.
	 */
	protected String getConfigFilename() {
		// Places newdashboardconf.xml inside the directory returned by getConfigDirectoryPath.
		return getConfigDirectoryPath() + File.separator + "newdashboardconf.xml";
	}

	public String getConfigDirectoryPath() {
		// With user.home set, the result is that home plus two fixed subdirectories; only when the
		// property is null does the base class decide the path.
		String directory = System.getProperty("user.home");
		if (directory == null) {
			return super.getConfigDirectoryPath();
		}
		return directory + File.separator + "ExampleXBRLTools" + File.separator + "InstanceDashboard";
	}

	/**
	 * return menu
	 * @return menu
	 */
	protected MenuProvider getMenuProviderAfterEditorMenus() {
		// Copies the base menus in their order and appends Help last, so Help follows all other
		// menus.
		DefaultMenuProvider mp = new DefaultMenuProvider();
		
		MenuProvider superMenuProvider = super.getMenuProviderAfterEditorMenus();
		int menuCount = superMenuProvider.getMenuCount();
		for (int i = 0; i < menuCount; i++) {
			mp.addMenu(superMenuProvider.getMenu(i));
		}
		HelpMenuInfo helpMenu = new HelpMenuInfo();
		mp.addMenu(helpMenu);
		VersionInfoMenuItemInfo versionDialogInfo = new VersionInfoMenuItemInfo();
		helpMenu.addChild(versionDialogInfo);
		versionDialogInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				Frame frame;
				// The version dialog is parented to the frame of the selected editor when there is
				// one, and otherwise to the platform's own frame.
				if (getSelectedEditor() != null) {
					frame = com.belnonex.xml.xbrl.swing.util.SwingUtils.getFrameAncestor(getSelectedEditor().getComponent());
				} else {
					frame = com.belnonex.xml.xbrl.swing.util.SwingUtils.getFrameAncestor(getComponent());
				}

				VersionDialog dialog = new ToolVersionDialog(frame);
				dialog.pack();
				com.belnonex.xml.xbrl.swing.util.SwingUtils.centeringComponent(dialog);
				dialog.show();
			}
		});
		return mp;
	}
	
	/**
	 * dashboard version dialog.
	 *
	 */
	private static class ToolVersionDialog extends VersionDialog {

		/**
		 * Constructor.
		 * @param parent parent window
		 */
		public ToolVersionDialog(Frame parent) {
			super(parent, DashboardConstants.PRODUCT_NAME + "\n" + 
					MessageCreator.createMessage("dashboard.toolName") + 
					"(" + "a34" + ")" + "\n" + 
					DashboardConstants.COPYRIGHT, DashboardIcons.DASHBOARD_BIG_ICON);
		}
		
	}
	
	protected Image getIconImage() {
		// The cast requires the small dashboard icon to be an ImageIcon.
		ImageIcon icon = (ImageIcon) DashboardIcons.DASHBOARD_SMALL_ICON;
		return icon.getImage();
	}

	public static void main(final String[] args) throws Exception {
		// Runs before the platform is built, so an unsupported runtime exits with status 1 before
		// any window appears.
		checkJavaVersion();
		
		final DashboardPlatform platform = new DashboardPlatform();

		/** init XBRL processor */
		try {
			// Any failure while constructing the processor shows its message and exits with status
			// 1, before init runs or the main window opens.
			new XBRLProcessor();
		} catch (Throwable t) {
			MessageDialog.showMessageDialog(t.getMessage(), 0);
			System.exit(1);
		}
		
		platform.init();

		/** get config */
		String confDir = platform.getConfigDirectoryPath();
		// Creates the config directory and any missing parents when they do not exist yet.
		if (confDir != null) {
			File f = new File(confDir);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		
		final JFrame mainFrame = (JFrame) platform.getComponent();
		// Passes 900 by 700 to the window-size helper and centres the frame before showing it.
		SwingUtils.initializeWindowSize(mainFrame, 900, 700);
		SwingUtils.centeringComponent(mainFrame);
		mainFrame.show();

		// Only args[0] is used and further arguments are ignored. Opening is queued on the Swing
		// event thread to run after the frame is shown, and a mismatched history is printed rather
		// than ending the program.
		if (args.length > 0) {
			final String filePath = args[0];
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					final Dashboard dashboard = new Dashboard();
					platform.addEditor(dashboard);
					dashboard.setDisplayName(MessageCreator.createMessage("dashboard.toolName"));
					try {
						dashboard.loadOpenHistory(new SingleFileOpenHistory(filePath));
					} catch (UnmatchedOpenHistoryException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Returns the trimmed text after the first colon, or the whole line unchanged when it has no
	 * colon; for example "key: value " gives "value".
	 */
	private static String getValueAfterColon(String line) {
		int colon = line.indexOf(':');
		if (colon == -1) return line;
		return line.substring(colon + 1).trim();
	}
	
	protected void loadProperties()
	{
		// Runs after the base load so defaultProps is already filled; a blank or whitespace-only
		// path is ignored and the chooser keeps its own start path.
		super.loadProperties();
		if (defaultProps != null) {
			String fcPath = defaultProps.getProperty("fileChooserPath");
			if (fcPath != null && fcPath.trim().length() > 0) {
				FileSelectionPanel.setInitPath(fcPath.trim());
			}
		}
	}

	protected void saveProperties()
	{
		// The current chooser path is stored before the base class saves, so it is included in the
		// written properties.
		String fcPath = FileSelectionPanel.getInitPath();
		if (defaultProps != null) {
			defaultProps.setProperty("fileChooserPath", fcPath);
		}
		super.saveProperties();
	}

	private static final void checkJavaVersion() {
		String javaVersion = System.getProperty("java.version");
		if (javaVersion != null) {
			// A plain String comparison, character by character: for example "1.4.0" sorts before
			// "1.4.1", so that runtime gets an error dialog and the program exits with status 1.
			if (javaVersion.compareTo("1.4.1") < 0) {
				MessageDialog.showMessageDialog(MessageCreator.createMessage("common.errJavaVersion", new String[] {javaVersion, "1.4.1"}), JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}
	}

	protected void propertyFileNotFound() {
		// Only records that the property file was missing.
		this.propertyFileMissing = true;
	}
	
	public void initializeCongig() {

        Frame frame = getStartFrame();
        // The wizard's settings are applied only when it reports finished, so cancelling leaves
        // the options unchanged.
        InitialConfigWizardDialog initialConfigWizardDialog = new InitialConfigWizardDialog(frame, updateUrl);
        initialConfigWizardDialog.pack();
        SwingUtils.centeringComponent(initialConfigWizardDialog);
        initialConfigWizardDialog.show();
        
        /** save information from dialog windows */
        if(initialConfigWizardDialog.isFinished()){
			/** set proxy setting */
			ProxyOptionModel proxyModel = (ProxyOptionModel) getOptionManager().getOptionModel(ProxyOptionModel.TYPE);
			// Each option model may be absent, and then that part of the wizard result is skipped;
			// the proxy setting is also applied at once through updateProxySetting.
			if(proxyModel != null){				
		        HTTPProxySetting proxySetting = initialConfigWizardDialog.getProxySetting();
		        proxyModel.setProxySetting(proxySetting);
		        proxySetting.updateProxySetting();
			}
			/** set update setting */
			UpdateOptionModel updateModel = (UpdateOptionModel) getOptionManager().getOptionModel(UpdateOptionModel.TYPE);
			if(updateModel != null){				
			    updateModel.setUpdateSetting(initialConfigWizardDialog.getUpdateSetting());
			}
        }		
	}
	
	public void checkUpdateInformation() {
		// Without an update URL nothing is checked and no dialog appears.
		if (updateUrl == null)return;
		
		BrowserOptionModel browserModel = (BrowserOptionModel) getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		BrowserSetting browserSetting = null;
		// The browser setting stays null when no browser option model is registered.
		if(browserModel != null){
			browserSetting = browserModel.getBrowserSetting();
		}

		/** 	Check the information of tool update */
		String toolVersionString = getValueAfterColon("71");
		UpdateInformationDialog checkUpdateDialog = new UpdateInformationDialog(getStartFrame(), browserSetting, updateUrl, toolVersionString);
        // There are three outcomes: the update dialog when access worked and the tool has an
        // update, an information message when access worked but no update is needed, and an error
        // message when the update information could not be read.
        if(checkUpdateDialog.isUpdateInformationAccessSucceeded()){
			if(checkUpdateDialog.isToolUpdated()){
				checkUpdateDialog.pack();
				SwingUtils.centeringComponent(checkUpdateDialog);
				checkUpdateDialog.show();
			} else {
				MessageDialog.showMessageDialog(getStartFrame(), 
						MessageCreator.createMessage("swing.labelNoNeedToUpdate"), JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			MessageDialog.showMessageDialog(getStartFrame(), 
					MessageCreator.createMessage("swing.errGetUpdateInfo"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * return false.
	 * @return false
	 */
	protected boolean isSelectEditorEnabled()
	{
		return false;
	}

	/**
	 * return int
	 * @return int
	 */
	protected int getHistoryMenuLayoutMode() {
		return 1;
	}

}
