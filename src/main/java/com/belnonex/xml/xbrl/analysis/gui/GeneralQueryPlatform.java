/*
 * Starts the standalone query application and keeps its settings. The static block sets the locale
 * and look and feel and creates the three shared analysis butlers. main checks the Java version,
 * builds the frame and platform, runs init to read the XML config, and adds one query editor. That
 * editor gets a table manager whose named tables come from the butlers' query tables, and then the
 * butlers themselves. Editor settings are kept in defaultProps under each editor's id: closeEditor
 * stores them, saveProperties writes them with the options, and addEditor restores them.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.util.BeanQueryTableManager;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisButler;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.CalculationLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.DefinitionLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.LabelLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.LinkbaseAnalysisButler;
import com.belnonex.xml.xbrl.analysis.linkbase.PresentationLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.ReferenceLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.ArcroleTypeAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.RoleTypeAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.SchemaAnalysisButler;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EmbedFramePlatform;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ExitMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.IntrospectionException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GeneralQueryPlatform extends EmbedFramePlatform
{
	// 実行時のバージョン
	private static final String REQUIRED_JAVA_VERSION = "1.4.1";
	/**
	 * Names of the two child sections of the config tree: option settings and per-editor saved
	 * settings.
	 */
	private static final String KEY_OPTIONS = "options";
	public static final String KEY_DEFAULT_PROPS = "defaultProperties";
	public static final String ID = "platform.query";
	private static final String PROP_FILE_CHOOSER_PATH = "fileChooserPath";

	protected ConfigProperties defaultProps;
	private FileXMLConfigPropertiesMarshaler configMarshaler;
	/**
	 * Created once in the static block, so they exist before main runs. createTableManager reads
	 * their query tables and main hands the same objects to the editor.
	 */
	private static InstanceAnalysisButler instanceButler;
	private static SchemaAnalysisButler schemaButler;
	private static LinkbaseAnalysisButler linkbaseButler;

	static
	{
		String language = System.getProperty("tool.language");
		if (language != null) {
			try {
				// A locale that cannot be built is ignored and the default stays.
				Locale.setDefault(new Locale(language));
			} catch (Throwable t) {
			}
		}
		MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res."
				+ "SwingCommonResource");
		try {
			// If the system look and feel cannot be set, the exception is swallowed and the
			// current look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// 選択不可のコンボボックスの色を黒に
			UIManager.getDefaults().put("ComboBox.disabledForeground",
					Color.BLACK);
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (UnsupportedLookAndFeelException e) {
		}

		instanceButler = new InstanceAnalysisButler();
		schemaButler = new SchemaAnalysisButler();
		linkbaseButler = new LinkbaseAnalysisButler();
	}

	public GeneralQueryPlatform(JFrame frame, Container pane)
	{
		super(frame, pane);

		frame.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent e)
			{
			}

			public void windowClosed(WindowEvent e)
			{
			}

			public void windowClosing(WindowEvent e)
			{
				// Closing the window closes editor 0 with closeWithoutAsk false, which stores its
				// settings, then removes it and exits. At least one editor must be present, and
				// main adds exactly one.
				closeEditor(getEditor(0), false);
				removeEditor(getEditor(0));
				exit();
			}

			public void windowDeactivated(WindowEvent e)
			{
			}

			public void windowDeiconified(WindowEvent e)
			{
			}

			public void windowIconified(WindowEvent e)
			{
			}

			public void windowOpened(WindowEvent e)
			{
			}

		});
		setDisplayName("XWand Query");

		// オプションにプロバイダーを追加
		ProxyOptionProvider proxyProvider = new ProxyOptionProvider();
		getOptionManager().addOptionProvider(proxyProvider);
		BrowserOptionProvider browserProvider = new BrowserOptionProvider();
		getOptionManager().addOptionProvider(browserProvider);

		// プラグインを読み込む
		String factoryFile = System.getProperty("pluginfactories");
		// Each non-blank line of the file is a class name, except lines starting with '#'.
		// Instances that are PluginFactory are registered and others are skipped silently. An
		// unknown class is reported and the next line is read. Any other error, such as a read
		// failure or an instantiation failure, is caught outside the loop, so the remaining lines
		// are not read.
		if (factoryFile != null) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						factoryFile));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && line.charAt(0) != '#') {
						try {
							Object factory = Class.forName(line).newInstance();
							if (factory instanceof PluginFactory) {
								System.err.println(((PluginFactory) factory)
										.getName()
										+ " loaded");
								addPluginFactory((PluginFactory) factory);
							}
						} catch (ClassNotFoundException e) {
							System.err.println("Plugin factory '" + line
									+ "' not found");
						}
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// Built last, from getConfigFilename. loadProperties and saveProperties both depend on it.
		configMarshaler = new FileXMLConfigPropertiesMarshaler(
				getConfigFilename());
	}

	/**
	 * 初期化してプロパティを読み込む
	 */
	public void init()
	{
		super.init();
		// Runs after super.init so the option manager exists when loaded options are applied to
		// it.
		loadProperties();
	}

	public String getId()
	{
		return ID;
	}

	public EditorCore newInstance()
	{
		// The platform itself offers no new instance.
		return null;
	}

	protected void saveDefaultProperties(Editor editor)
	{
		// Created lazily so an editor can still be stored when nothing was loaded from the config
		// file.
		if (defaultProps == null) {
			defaultProps = new ConfigProperties();
		}

		// Settings are taken at level 1 and filed under the editor id. A null result stores
		// nothing.
		ConfigProperties c = editor.saveConfigProperties(1);
		if (c != null) {
			defaultProps.addChild(editor.getId(), c);
		}
	}

	public void addEditor(Editor editor)
	{
		super.addEditor(editor);
		// 前回値のセット
		if (defaultProps != null) {
			ConfigProperties c = defaultProps.getChild(editor.getId());
			if (c != null) {
				Iterator names = c.getChildNames();
				while (names.hasNext()) {
					String name = (String) names.next();
					ConfigProperties cc = c.getChild(name);
				}
				// Restores settings only when defaultProps holds a child for this editor id, from
				// a loaded config or an earlier close in this session.
				editor.loadConfigProperties(1, c);
			}
		}
	}

	protected boolean closeEditor(Editor editor, boolean closeWithoutAsk)
	{
		// Always stores the editor's settings and returns true whatever closeWithoutAsk says.
		saveDefaultProperties(editor);
		return true;
	}

	/**
	 * プロパティを読み込んでアプリケーションを初期化する
	 */
	public void loadProperties()
	{
		try {
			// If unmarshalling fails, defaultProps and the options are left as they were and
			// startup goes on.
			ConfigProperties props = configMarshaler.unmarshal();
			defaultProps = props.getChild(KEY_DEFAULT_PROPS);
			// optionProps is inherited. The loaded options are applied before optionChanged runs.
			optionProps = props.getChild(KEY_OPTIONS);
			getOptionManager().loadProperties(optionProps);
			optionChanged();
		} catch (MarshalException e) {
			// 読み込めない場合はそのまま続行する
		}
	}

	/**
	 * プロパティを設定ファイルに保存
	 */
	public ConfigProperties saveProperties()
	{
		// オプションを追加
		ConfigProperties props = new ConfigProperties();
		// A fresh tree is built each time. It always has an options child, and it has the
		// defaultProperties child only if some settings were loaded or stored.
		ConfigProperties options = new ConfigProperties();
		props.addChild(KEY_OPTIONS, options);
		getOptionManager().saveProperties(options);

		if (defaultProps != null) {
			props.addChild(KEY_DEFAULT_PROPS, defaultProps);
		}

		try {
			// A write failure is only printed; the tree is still returned.
			configMarshaler.marshal(props);
		} catch (MarshalException e) {
			e.printStackTrace();
		}
		return props;
	}

	/**
	 * 設定ファイルのファイル名を得る
	 */
	protected String getConfigFilename()
	{
		// For example, with user.home set to /home/u the file is /home/u/<two fixed
		// folders>/toolconf.xml.
		return getConfigDirectoryPath() + File.separator + "toolconf.xml";
	}

	/**
	 * ユーザーホーム以下の設定ディレクトリのパスを得る
	 */
	public String getConfigDirectoryPath()
	{
		String userHome = System.getProperty("user.home");
		// Without user.home, the inherited directory path is used instead.
		if (userHome == null) {
			return super.getConfigDirectoryPath();
		}
		return userHome + File.separator + "FujitsuXBRLTools" + File.separator
				+ "XWandQuery";
	}

	private DefaultMenuProvider afterMenuProvider;

	/**
	 * エディタメニューの後に入れる。Exitの追加
	 */
	protected MenuProvider getMenuProviderAfterEditorMenus()
	{
		// Built once and cached. It copies the inherited menus, then adds a File menu whose Exit
		// item closes all editors. If the inherited provider is null, an empty provider is cached
		// and no Exit item is added.
		if (afterMenuProvider == null) {
			afterMenuProvider = new DefaultMenuProvider();
			MenuProvider mp = super.getMenuProviderAfterEditorMenus();
			if (mp != null) {
				int count = mp.getMenuCount();
				for (int i = 0; i < count; i++) {
					afterMenuProvider.addMenu(mp.getMenu(i));
				}
				// FileメニューにExitMenuを追加
				FileMenuInfo fileMenu = new FileMenuInfo();
				ExitMenuItemInfo exitMenu = new ExitMenuItemInfo();
				fileMenu.addChild(exitMenu);
				exitMenu.setMenuExecutor(new MenuExecutor() {
					public void execute(MenuItemInfo menuItem)
					{
						closeAllEditors();
					}
				});
				afterMenuProvider.addMenu(fileMenu);
			}
		}
		return afterMenuProvider;
	}

	public static void main(String[] args) throws Exception
	{
		// Runs before any window exists. An old version shows an error dialog and ends the
		// process.
		checkJavaVersion();
		JFrame mainWindow = new JFrame("XWand Query");
		// Applied after the static block, so it overrides any locale set there from tool.language,
		// and before the platform is built.
		String language = System.getProperty("MENU_LANGUAGE");
		if (language != null) {
			Locale.setDefault(new Locale(language));
		}
		GeneralQueryPlatform platform = new GeneralQueryPlatform(mainWindow,
				mainWindow.getContentPane());
		platform.init();
		// 設定ディレクトリを生成
		String logDirPath = platform.getConfigDirectoryPath();
		if (logDirPath != null) {
			File logDir = new File(logDirPath);
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
		}
		GeneralQueryEditor sampleEditor = new GeneralQueryEditor();
		// Adding the editor restores its saved settings from defaultProps, loaded by init just
		// above.
		platform.addEditor(sampleEditor);

		sampleEditor.setSQLTableManager(createTableManager());
		SwingUtils.initializeWindowSize(mainWindow, 900, 700);
		SwingUtils.centeringComponent(mainWindow);
		mainWindow.show();

		// The butlers are handed over only after the window is shown.
		sampleEditor.addInstanceReportAnalysisButler(instanceButler);
		sampleEditor.addSchemaReportAnalysisButler(schemaButler);
		sampleEditor.addLinkbaseReportAnalysisButler(linkbaseButler);
	}

	protected Image getIconImage()
	{
		return ((ImageIcon) Icons.FJ_LOGO_ICON).getImage();
	}

	protected LoggerManager createLoggerManager()
	{
		// エディタごとにロガーを持つ
		return new EachEditorLoggerManager(this);
	}

	/**
	 * このプログラムに必要なJavaのバージョンを満たしているかチェック
	 */
	private static final void checkJavaVersion()
	{
		final String version = System.getProperty("java.version");
		if (version == null) {
			return;
		}

		// Plain string comparison: "1.4.0" is less than "1.4.1" and fails, while "1.5.0" passes.
		if (version.compareTo(REQUIRED_JAVA_VERSION) < 0) {
			MessageDialog.showMessageDialog(MessageCreator.createMessage(
					"common.errJavaVersion", new String[] { version,
							REQUIRED_JAVA_VERSION }), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private static SQLTableManager createTableManager()
		throws IntrospectionException, NoSuchMethodException
	{
		// Registers nine named tables. Each uses a line-item class's columns, one butler query
		// table and that class for its rows. Introspection errors propagate to main.
		BeanQueryTableManager tableManager = new BeanQueryTableManager();
		tableManager.addTableForListObject("instance",
				InstanceAnalysisLineItems.columns,
				instanceButler.getQueryTable(),
				InstanceAnalysisLineItems.class);

		tableManager
				.addTableForListObject("concept",
						ConceptAnalysisLineItems.columns,
						schemaButler.getQueryTableForConcept(),
						ConceptAnalysisLineItems.class);
		tableManager.addTableForListObject("roleType",
				RoleTypeAnalysisLineItems.columns,
				schemaButler.getQueryTableForRoleType(),
				RoleTypeAnalysisLineItems.class);
		tableManager.addTableForListObject("arcroleType",
				ArcroleTypeAnalysisLineItems.columns,
				schemaButler.getQueryTableForArcroleType(),
				ArcroleTypeAnalysisLineItems.class);

		tableManager.addTableForListObject("definition",
				DefinitionLinkAnalysisLineItems.columns,
				linkbaseButler.getQueryTableForDefinitionLink(),
				DefinitionLinkAnalysisLineItems.class);
		tableManager.addTableForListObject("presentation",
				PresentationLinkAnalysisLineItems.columns,
				linkbaseButler.getQueryTableForPresentationLink(),
				PresentationLinkAnalysisLineItems.class);
		tableManager.addTableForListObject("calculation",
				CalculationLinkAnalysisLineItems.columns,
				linkbaseButler.getQueryTableForCalculationLink(),
				CalculationLinkAnalysisLineItems.class);
		tableManager.addTableForListObject("label",
				LabelLinkAnalysisLineItems.columns,
				linkbaseButler.getQueryTableForLabelLink(),
				LabelLinkAnalysisLineItems.class);
		tableManager.addTableForListObject("reference",
				ReferenceLinkAnalysisLineItems.columns,
				linkbaseButler.getQueryTableForReferenceLink(),
				ReferenceLinkAnalysisLineItems.class);
		return tableManager;
	}
}
