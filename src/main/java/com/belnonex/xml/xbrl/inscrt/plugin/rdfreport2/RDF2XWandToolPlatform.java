/*
 * Starts the desktop tool that combines a taxonomy editor and an instance creator, and adds the
 * RDF report plugin factory. A static block sets the locale from tool.language, registers shared
 * Swing resources and tries the system look and feel before anything else runs. The constructor
 * registers editor factories, option providers and the plugin factory. main then checks the Java
 * version and expiry, shows a splash, calls init, shows the main frame and opens any file named on
 * the command line. loadProperties applies the chosen look and feel and restores the file
 * chooser's start path, which saveProperties writes back.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport2;

import com.belnonex.xml.xbrl.framework.common.Editor;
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

public class RDF2XWandToolPlatform extends ToolPlatformBase {

	static{
		// 言語設定
		String pToolLang = System.getProperty("tool.language");
		// A locale that cannot be built is ignored, leaving the JVM default in place.
		if (pToolLang != null){
			try {
				Locale.setDefault(new Locale(pToolLang));
			} catch (Throwable t) {
			};
		}
		// レソースの事前登録。
		MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
		// SystemLookAndFeelに変更する。
        try{
        	// If the system look and feel cannot be loaded, the default stays silently;
        	// applyLookAndFeel later replaces it with the chosen one.
        	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e){
		} catch (InstantiationException e){
		} catch (IllegalAccessException e){
		} catch (UnsupportedLookAndFeelException e){
		}
	}

	/**
	 * applyLookAndFeel dereferences this model, so it must be set before loadProperties runs.
	 */
	private LookAndFeelOptionModel lookAndFeelModel;

	/**
	 * Fixed calendar that main passes to checkExpired before any window appears.
	 */
	private static final Calendar expiryDate
		= new GregorianCalendar(2006, 10, 30);

	public RDF2XWandToolPlatform(){
		super();
		// Editorの追加
		addEditorFactory(new TaxonomyEditorFactory());
		addEditorFactory(new InstanceCreatorFactory());
		// 表示名の変更
		setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));
		// GUIオプションの設定
		ProxyOptionProvider provider1 = new ProxyOptionProvider();
		getOptionManager().addOptionProvider(provider1);
		BrowserOptionProvider provider2 = new BrowserOptionProvider();
		getOptionManager().addOptionProvider(provider2);
		OutputOptionProvider provider3 = new OutputOptionProvider();
		getOptionManager().addOptionProvider(provider3);
		LookAndFeelOptionProvider provider4 = new LookAndFeelOptionProvider();
		getOptionManager().addOptionProvider(provider4);
		URIMapOptionProvider provider5 = new URIMapOptionProvider();
		getOptionManager().addOptionProvider(provider5);
		FindOptionProvider provider7 = new FindOptionProvider();
		getOptionManager().addOptionProvider(provider7);

		ValidationOptionProvider provider8 = new ValidationOptionProvider();
		getOptionManager().addOptionProvider(provider8);

		// The toolbar option provider is added only when ENABLE_TOOLBAR is set, whatever its
		// value.
		String pToolbar = System.getProperty("ENABLE_TOOLBAR");
		if (pToolbar != null){
			ToolbarOptionProvider provider9 = new ToolbarOptionProvider();
			getOptionManager().addOptionProvider(provider9);
		}

		// Kept so applyLookAndFeel can read the chosen class name after the stored options load.
		lookAndFeelModel = (LookAndFeelOptionModel)provider4.getOptionModel();

		// Registering the factory lets editors that expose an InstanceReporterDescriptorManager
		// receive the RDF report descriptor.
		final RDF2InstanceReportExtensionPluginFactory fc = new RDF2InstanceReportExtensionPluginFactory();
		addPluginFactory(fc);
	}

	/*
	 * @see EditorCore#getId()
	 */
	public String getId() {
		return "platform.inscrt";
	}

	/**
	 * Each call builds a fresh platform, repeating all editor, option and plugin registration.
	 */
	public EditorCore newInstance() {
		return new RDF2XWandToolPlatform();
	}

	protected String getConfigFilename(){
		// CONFIG_FILE, when set, replaces the default toolconf.xml name.
		String f = System.getProperty("CONFIG_FILE");
		if (f != null){
			return f;
		} else{
			return "toolconf.xml";
		}
	}

	public static void main(String[] args) throws Exception {

		checkJavaVersion();

		// This runs after the static block, so MENU_LANGUAGE overrides tool.language.
		String lang = System.getProperty("MENU_LANGUAGE");
		if (lang != null) {
			Locale.setDefault(new Locale(lang));
		}

		RDF2XWandToolPlatform tep = new RDF2XWandToolPlatform();
		tep.checkExpired(expiryDate);


		// The processor is built only as a probe; if construction throws, checkExpired is called
		// again with an earlier fixed calendar.
		try{
			XBRLProcessor xp = new XBRLProcessor();
		}catch (Throwable t){
			tep.checkExpired(new GregorianCalendar(1970,1,1));
		}

		// スプラッシュの表示
		SplashWindow sp = new SplashWindow(Icons.SPLASH_ICON, 4000);
		sp.doSplash();
		tep.init();

		JFrame f = (JFrame) tep.getComponent();
		SwingUtils.initializeWindowSize(f, 900, 700);
		SwingUtils.centeringComponent(f);
		f.show();

		// A relative first argument is made absolute. Names ending in .xsd in any case open in
		// editor.taxeditor, so Sample.XSD goes there, and every other name opens in editor.inscrt.
		if (args.length > 0) {
			String target = args[0];
			File file = new File(target);
			if (file.isAbsolute() == false) {
				target = file.getAbsolutePath();
			}
			boolean isSchemaDocument = false;
			if (target.toLowerCase().endsWith(".xsd")) {
				isSchemaDocument = true;
			}
			if (isSchemaDocument) {
				tep.openHistory(new SimpleEditorOpenHistory(
						"editor.taxeditor", "", target));
			} else {
				tep.openHistory(new SimpleEditorOpenHistory(
						"editor.inscrt", "", target));
			}
		}
	}

	protected void loadProperties() {
		super.loadProperties();
		// The look and feel is applied right after the stored options load, so the saved choice
		// replaces the one set in the static block.
		applyLookAndFeel();

		if (defaultProps != null){
			String fcPath = defaultProps.getProperty("fileChooserPath");
			// The stored path is trimmed; a missing or blank value leaves the chooser's initial
			// path unchanged.
			if (fcPath != null && fcPath.trim().length() > 0){
				FileSelectionPanel.setInitPath(fcPath.trim());
			}

		}
	}

	protected void saveProperties(){
		// The chooser path is copied into defaultProps before the superclass writes them, so
		// loadProperties finds it on the next run.
		String fcPath = FileSelectionPanel.getInitPath();
		if (defaultProps != null) {
			defaultProps.setProperty("fileChooserPath", fcPath);
		}
		super.saveProperties();
	}

	private void applyLookAndFeel() {
		String newLookAndFeel = lookAndFeelModel.getLookAndFeelClassName();
		try {
			// Any exception stops the remaining updates silently, so components already refreshed
			// keep the new look.
			UIManager.setLookAndFeel(newLookAndFeel);
			// Update the ui for the main component
			Component component = getComponent();
			if (component != null) {
				SwingUtilities.updateComponentTreeUI(component);
			}

			// Update the ui for the editor frames
			int l = getEditorCount();
			// Editor frames and option panels are separate component trees, so each is refreshed
			// on its own.
			for (int i = 0; i < l; ++i) {
				Editor e = getEditor(i);
				Component c = getOwnerFrame(e);
				if (c != null) {
					SwingUtilities.updateComponentTreeUI(c);
				}
			}

			// Update the ui for the option provider components
			Iterator it = getOptionManager().getAllOptionProviders();
			while (it.hasNext()) {
				OptionProvider p = (OptionProvider) it.next();
				Component comp = p.getComponent();
				if (comp != null) {
					SwingUtilities.updateComponentTreeUI(comp);
				}
			}
		} catch (Exception e) {
		}
	}

	private static final void checkJavaVersion(){
		String ver = System.getProperty("java.version");
		String base = "1.4.1";
		// Versions are compared as strings, so "1.3.1" sorts before "1.4.1", which shows the error
		// dialog and exits with status 1; a missing property passes the check.
		if (ver != null && ver.compareTo(base) < 0){
			MessageDialog.showMessageDialog(MessageCreator.createMessage("common.errJavaVersion", new String[]{ver, base}), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

}
