/*
 * Builds and launches the desktop tool that hosts a taxonomy editor and an instance creator, along
 * with its option providers and a report plugin factory. The static initializer sets the default
 * locale, message resources and the system look and feel when the class loads. main then runs the
 * Java version check and the expiry checks, shows the splash, initializes the platform, prepares
 * the config directory and shows the main frame. Finally it opens a file passed on the command
 * line. The base class calls loadProperties and saveProperties, which restore and persist the look
 * and feel and the last file-chooser directory.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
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

public class EdinetReportXWandToolPlatform extends ToolPlatformBase {

	/** 使用期限 */
	private static final Calendar expiryDate 
		= new GregorianCalendar(2007,GregorianCalendar.DECEMBER,31);

	public static final String ID = "platform.inscrt";

	// 表示言語を設定
	static {
		// Runs when the class loads, before main, so a MENU_LANGUAGE value set in main replaces
		// this locale afterwards.
		String langString = System.getProperty("tool.language");
		if (langString != null) {
			try {
				// Any failure is ignored and the JVM's default locale is kept.
				Locale.setDefault(new Locale(langString));
			} catch (Throwable e) {
			}
		}
		MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
		try {
			// If the system look and feel cannot be set, Swing's default stays in effect;
			// applyLookAndFeel may replace it later.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (UnsupportedLookAndFeelException e) {
		}
	}

	/**
	 * Taken from the look-and-feel provider registered in the constructor, so applyLookAndFeel
	 * reads the same model that provider holds.
	 */
	private LookAndFeelOptionModel lookAndFeelModel;

	public EdinetReportXWandToolPlatform() {
		super();
		// Registers the taxonomy editor factory and the instance creator factory, the two editors
		// that main chooses between when it opens a command-line file.
		addEditorFactory(new TaxonomyEditorFactory());
		addEditorFactory(new InstanceCreatorFactory());
		
		this.setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));

		ProxyOptionProvider pop = new ProxyOptionProvider();
		this.getOptionManager().addOptionProvider(pop);
		
		BrowserOptionProvider brop = new BrowserOptionProvider();
		this.getOptionManager().addOptionProvider(brop);
		
		OutputOptionProvider outop = new OutputOptionProvider();
		getOptionManager().addOptionProvider(outop);
		
		OptionProvider lf = new LookAndFeelOptionProvider();
		this.getOptionManager().addOptionProvider(lf);
		
		OptionProvider uri = new URIMapOptionProvider();
		this.getOptionManager().addOptionProvider(uri);

		OptionProvider find = new FindOptionProvider();
		this.getOptionManager().addOptionProvider(find);

		OptionProvider validation = new ValidationOptionProvider();
		this.getOptionManager().addOptionProvider(validation);

		ToolbarOptionProvider toolbarOP = new ToolbarOptionProvider();
		this.getOptionManager().addOptionProvider(toolbarOP);

		// Must follow the creation of lf above; the cast assumes LookAndFeelOptionProvider
		// supplies a LookAndFeelOptionModel.
		lookAndFeelModel = (LookAndFeelOptionModel)lf.getOptionModel();
		this.addPluginFactory(new EdinetReportPluginFactory());
	}
	
	public String getId() {
		return ID;
	}

	/**
	 * Returns a new platform, and the constructor registers its own factories and option
	 * providers.
	 */
	public EditorCore newInstance() {
		return new EdinetReportXWandToolPlatform();
	}
	
	/**
	 * For example, with a home directory of /home/u the file is /home/u/<tool
	 * folders>/toolconf.xml.
	 */
	protected String getConfigFilename() {
		return this.getConfigDirectoryPath() + File.separator + "toolconf.xml";
	}

	public String getConfigDirectoryPath() {
		// Without a user.home property the base class chooses the directory; otherwise a fixed
		// two-level folder under the home directory is used.
		String fpath = System.getProperty("user.home");
		if(fpath == null) {
			return super.getConfigDirectoryPath();
		} else {
			return fpath + File.separator + "FujitsuXBRLTools" + File.separator + "TaxonomyEditor_InstanceCreator";
		}
	}

	public static void main(String[]args) throws Exception {
		// Exits before any window is built when the running Java is older than required.
		checkJavaVersion();

		String lang = System.getProperty("MENU_LANGUAGE");
		if(lang != null) {
			Locale l = new Locale(lang);
			Locale.setDefault(l);
		}

		
		/*========================================
		 * 使用期限チェック
		 * =======================================*/
		EdinetReportXWandToolPlatform plugin = new EdinetReportXWandToolPlatform();
		// The platform instance is created here and checked against the fixed expiry date before
		// it is initialized.
		plugin.checkExpired(expiryDate);
		
		// XWand が利用できない場合は過去の日付で期限チェックする
		try {
			new XBRLProcessor();
		} catch(Throwable e) {
			// Reached when constructing an XBRLProcessor throws anything, such as a missing class;
			// the check is then repeated with a date in 1970.
			plugin.checkExpired(new GregorianCalendar(1970,1,1));
		}
		
		// スプラッシュ描画
		SplashWindow splash = new SplashWindow(Icons.SPLASH_ICON,4000);
		splash.doSplash();

		plugin.init();
		
		String configDirPath = plugin.getConfigDirectoryPath();
		// mkdirs' result is not checked, so a directory that cannot be created does not stop
		// startup.
		if(configDirPath != null) {
			File configDir = new File(configDirPath);
			if(!configDir.exists()) {
				configDir.mkdirs();
			}
		}

		// The cast requires init to have produced a JFrame as the platform's component.
		JFrame rootFrame = (JFrame)plugin.getComponent();
		// 900 by 700 is passed as the starting frame size.
		SwingUtils.initializeWindowSize(rootFrame,900,700);

		// 画面中央に配置する。
		SwingUtils.centeringComponent(rootFrame);
		rootFrame.show();

		// コマンド引数が指定されていれば、これを開く。
		if(args.length > 0) {
			// Only the first argument is used, and a relative path is resolved against the working
			// directory.
			String arg = args[0];
			File f = new File(arg);
			if(!f.isAbsolute()) {
				arg = f.getAbsolutePath();
			}
			// The suffix test ignores case, so "A.XSD" opens in the taxonomy editor and any other
			// file opens in the instance creator.
			if(arg.toLowerCase().endsWith(".xsd")) {
				plugin.openHistory(new SimpleEditorOpenHistory("editor.taxeditor","",arg));
			} else {
				plugin.openHistory(new SimpleEditorOpenHistory("editor.inscrt","",arg));
			}
		}
	}

	protected void loadProperties() {
		super.loadProperties();
		// Runs after the base class has loaded the saved options, so the stored look-and-feel
		// choice is applied.
		applyLookAndFeel();
		// ファイル選択パネルのディレクトリオプション
		if (defaultProps != null) {
			String selectedDir = defaultProps.getProperty("fileChooserPath");
			// Blank or missing values leave the file panel's current start directory unchanged.
			if (selectedDir != null && selectedDir.trim().length() > 0)
				FileSelectionPanel.setInitPath(selectedDir.trim());
		}
	}

	protected void saveProperties() {
		// ファイル選択パネルのディレクトリオプション
		String selectedDir = FileSelectionPanel.getInitPath();
		if (defaultProps != null)
			defaultProps.setProperty("fileChooserPath",selectedDir);
		super.saveProperties();
	}

	protected LoggerManager createLoggerManager() {
		return new EachEditorLoggerManager(this);
	}

	private void applyLookAndFeel() {
		// Any exception is caught and ignored; if setting the look and feel fails, none of the
		// component trees below is refreshed.
		String lfClassName = this.lookAndFeelModel.getLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel(lfClassName);
			if(this.getComponent() != null) SwingUtilities.updateComponentTreeUI(this.getComponent());
			int count = this.getEditorCount();
			for (int i = 0; i < count; i++) {
				// Each editor's owner frame is refreshed separately; a null owner frame is
				// skipped.
				Component c = getOwnerFrame(getEditor(i));
				if(c != null) SwingUtilities.updateComponentTreeUI(c);
			}
			
			// Option panels that already exist are refreshed too; a provider with no component yet
			// is skipped.
			Iterator itr = this.getOptionManager().getAllOptionProviders();
			while(itr.hasNext()) {
				OptionProvider op = (OptionProvider)itr.next();
				if(op.getComponent() != null) {
					SwingUtilities.updateComponentTreeUI(op.getComponent());
				}
			}
		} catch(Exception e) {
		}
	}

	private static final void checkJavaVersion() {
		final String version = System.getProperty("java.version");
		if(version != null) {
			// This is a lexicographic string comparison: "1.4.0" sorts below "1.4.1" and exits
			// with status 1, while "1.4.2" passes.
			if(version.compareTo("1.4.1") < 0) {
				MessageDialog.showMessageDialog(MessageCreator.createMessage("common.errJavaVersion",new String[]{version,"1.4.1"}),JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}
	}


}
