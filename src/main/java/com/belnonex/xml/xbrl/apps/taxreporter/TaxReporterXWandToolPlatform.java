/*
 * Configures and launches a desktop application that hosts a taxonomy editor and an instance
 * creator on the shared tool platform. The static initializer sets the locale, the message
 * resources and the system look and feel before any instance exists. The constructor then
 * registers editor factories, option providers and a reporter plugin, and keeps the look-and-feel
 * option model for later use. main checks the Java version, runs the expiry checks, shows a splash
 * and calls init. It then makes sure the configuration directory exists, shows the main frame and
 * can open one file named on the command line. loadProperties and saveProperties persist the file
 * chooser's starting directory and reapply the chosen look and feel.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.plugin.reporter.TaxonomyReporterPluginFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Component;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class TaxReporterXWandToolPlatform extends ToolPlatformBase {

	static {
		// When the tool.language system property is set, it becomes the default locale before the
		// resource bundle is registered; any Throwable from this is ignored and the previous
		// default stays.
		String lang = System.getProperty("tool.language");
		if (null != lang){
			try {
				Locale.setDefault(new Locale(lang));
			}
			catch (Throwable th){
			}
		}
		MessageCreator.addResourceBundle(
			"com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

		try {
			// If the native look and feel cannot be loaded, the failure is ignored and Swing keeps
			// its default; the user's saved choice is applied later by applyLookAndFeel.
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException ex) {
		} catch (InstantiationException ex) {
		} catch (IllegalAccessException ex) {
		} catch (UnsupportedLookAndFeelException ex) {
		}
	}

	/**
	 * Option model of the look-and-feel provider registered in the constructor; applyLookAndFeel
	 * reads the selected class name from it, so it must be set before loadProperties runs.
	 */
	private LookAndFeelOptionModel lookAndFeelModel;

	/**
	 * Calendar passed to checkExpired at startup in main.
	 */
	private static final Calendar expiryDate = new GregorianCalendar(2006, Calendar.JULY, 31);

	public static final String ID = "platform.inscrt";

	public String getId() {
		return ID;
	}

	/**
	 * Option providers reach the option manager in the order they are added here; the toolbar
	 * provider is added only when the ENABLE_TOOLBAR system property is present, whatever its
	 * value.
	 */
	public TaxReporterXWandToolPlatform() {
		addEditorFactory(new TaxonomyEditorFactory());
		addEditorFactory(new InstanceCreatorFactory());
		setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));

		ProxyOptionProvider proxyOptionProvider = new ProxyOptionProvider();
		getOptionManager().addOptionProvider(proxyOptionProvider);

        /* >>================ Browser ================ */
        BrowserOptionProvider browserOptionProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(browserOptionProvider);

        /* >>================ Output ================ */
        OutputOptionProvider outputOptionProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputOptionProvider);

		OptionProvider lookAndFeelOptionProvider = new LookAndFeelOptionProvider();
		getOptionManager().addOptionProvider(lookAndFeelOptionProvider);

        URIMapOptionProvider uriMapOptionProvider = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uriMapOptionProvider);

        FindOptionProvider findOptionProvider = new FindOptionProvider();
        getOptionManager().addOptionProvider(findOptionProvider);

        ValidationOptionProvider validationOptionProvider = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(validationOptionProvider);

		if (null != System.getProperty("ENABLE_TOOLBAR")) {
			ToolbarOptionProvider optionProvider = new ToolbarOptionProvider();
			getOptionManager().addOptionProvider(optionProvider);
		}
		// The cast relies on LookAndFeelOptionProvider returning a LookAndFeelOptionModel; the
		// model is kept so applyLookAndFeel can read the current choice.
		lookAndFeelModel = (LookAndFeelOptionModel)lookAndFeelOptionProvider.getOptionModel();

		this.addPluginFactory(new TaxonomyReporterPluginFactory());
	}

	/**
	 * Each call builds a fresh platform with its own editor factories, option providers and plugin
	 * factory.
	 */
	public EditorCore newInstance() {
		return new TaxReporterXWandToolPlatform();
	}

	/**
	 * The configuration file toolconf.xml lives directly inside the directory returned by
	 * getConfigDirectoryPath.
	 */
	protected String getConfigFilename() {
		return getConfigDirectoryPath() + File.separator + "toolconf.xml";
	}

	/**
	 * Resolves to a fixed two-level subdirectory under user.home, and falls back to the
	 * superclass's path only when user.home is absent.
	 */
	public String getConfigDirectoryPath() {
		String path = System.getProperty("user.home");
		if (null == path) return super.getConfigDirectoryPath();
		return path + File.separator + "FujitsuXBRLTools"
				+ File.separator + "TaxonomyEditor_InstanceCreator";
	}

	public static void main(String[] args) throws Exception {
		checkJavaVersion();
		// This runs after the static initializer, so MENU_LANGUAGE overrides tool.language when
		// both are given.
		String lang = System.getProperty("MENU_LANGUAGE");
		if (null != lang){
			Locale.setDefault(new Locale(lang));
		}
		TaxReporterXWandToolPlatform core = new TaxReporterXWandToolPlatform();
		core.checkExpired(expiryDate);
		// If constructing an XBRLProcessor throws, checkExpired is called again with a much
		// earlier calendar; the processor object itself is not used afterwards.
		try {
			XBRLProcessor processor = new XBRLProcessor();
		}
		catch (Throwable th){
			core.checkExpired(new GregorianCalendar(1970, Calendar.FEBRUARY, 1));
		}
		SplashWindow splash = new SplashWindow(Icons.SPLASH_ICON, 4000);
		splash.doSplash();
		core.init();

		// The directory is created here, after init, only if it is missing; mkdirs also creates
		// missing parent folders, and its result is not checked.
		String dirPath = core.getConfigDirectoryPath();
		if (null != dirPath){
			File dir = new File(dirPath);
			if (!dir.exists()){
				dir.mkdirs();
			}			
		}

		// The cast assumes the platform's component is a JFrame; the frame gets an initial size of
		// 900 by 700 and is then centered.
		JFrame frame = (JFrame)core.getComponent();
		SwingUtils.initializeWindowSize(frame, 900, 700);
		SwingUtils.centeringComponent(frame);
		frame.show();

		// Only args[0] is used, and a relative path is resolved against the working directory. For
		// example, "a/b.XSD" opens in editor.taxeditor because the suffix check is
		// case-insensitive, while any other extension opens in editor.inscrt.
		if (args.length > 0){
			String filePath = args[0];
			File file = new File(filePath);
			if (!file.isAbsolute()){
				filePath = file.getAbsolutePath();
			}
			if (filePath.toLowerCase().endsWith(".xsd")){
				SimpleEditorOpenHistory his = new SimpleEditorOpenHistory(
					"editor.taxeditor",
					"",
					filePath);
				core.openHistory(his);
			}
			else {
				SimpleEditorOpenHistory his = new SimpleEditorOpenHistory(
					"editor.inscrt",
					"",
					filePath);
				core.openHistory(his);
			}
		}
	}

	/**
	 * The superclass loads first so that defaultProps is filled; a blank or whitespace-only
	 * chooser path is ignored, and any other path is trimmed before use.
	 */
	protected void loadProperties() {
		super.loadProperties();
		applyLookAndFeel();
		if (null != defaultProps) {
			String path = defaultProps.getProperty("fileChooserPath");
			if (null != path && path.trim().length() > 0) {
				FileSelectionPanel.setInitPath(path.trim());
			}
		}
	}

	/**
	 * The chooser path is copied into defaultProps before the superclass saves them, so the
	 * current value is included in what gets written.
	 */
	protected void saveProperties() {
		String path = FileSelectionPanel.getInitPath();
		if (null != defaultProps) {
			defaultProps.setProperty("fileChooserPath", path);
		}
		super.saveProperties();
	}

	/**
	 * Refreshes the main component, then each editor's owner frame, then each option provider's
	 * component; any exception silently stops the remaining refreshes.
	 */
	private void applyLookAndFeel() {
		String lafClassName = lookAndFeelModel.getLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel(lafClassName);
			if (null != this.getComponent()) {
				SwingUtilities.updateComponentTreeUI(this.getComponent());
			}

			for (int i = 0, n = this.getEditorCount(); i < n; ++i) {
				Component comp = this.getOwnerFrame(this.getEditor(i));
				if (null != comp) {
					SwingUtilities.updateComponentTreeUI(comp);
				}
			}

			for (Iterator i = getOptionManager().getAllOptionProviders();
				i.hasNext(); ) {
				OptionProvider provider = (OptionProvider)i.next();
				if (null != provider.getComponent()) {
					SwingUtilities.updateComponentTreeUI(provider.getComponent());
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The check is a plain string comparison: "1.4.0" sorts before "1.4.1", so it shows an error
	 * dialog and exits with status 1, while "1.4.2" and "1.5.0" pass. A null version skips the
	 * check.
	 */
	private static final void checkJavaVersion(){
		String ver = System.getProperty("java.version");
		if (ver != null && ver.compareTo("1.4.1") < 0){
			MessageDialog.showMessageDialog(
				MessageCreator.createMessage(
					"common.errJavaVersion",
					new String[] {ver, "1.4.1"}),
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

}
