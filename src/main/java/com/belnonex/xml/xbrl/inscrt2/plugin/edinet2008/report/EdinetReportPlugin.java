/*
 * Adds an EDINET report command to the editor's tool menu and, when it runs, turns the most
 * recently loaded XBRL instance into HTML report pages. initialize wires up the menu, the model
 * listener, the settings component and a definition configurator, and eventOccurred keeps the
 * current instance. report asks for an output folder, then makes or reuses a presentation
 * information XML file beside the instance and builds a report definition from it. It writes one
 * .htm file per name the reporter resolves, plus index files, and then opens a browser or the
 * folder. Progress goes to the console through MyErrorHandler, and any exception ends the run with
 * an error dialog.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.CSVReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.HTMLIndexCreator;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionConfigurator;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationParser;
import com.belnonex.xml.xbrl.edinet2008.report.util.PresentationInformationGenerator;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * XBRL2008-EDINET管理下仕様向けのレポート作成用のプラグイン。
 * 
 */
public class EdinetReportPlugin implements Plugin,ModelEventListener{

	/** インスタンス報告対象のインスタンス */
	private Instance instance;
	
	/** 出力先フォルダの情報のパネル */
	private EdinetReportFilePanel filePanel;
	
	/** レポート作成に必要な追加情報のプロバイダ*/
	private ReportDefinitionConfigurator configurator;
	
	/** エディタコンポーネント */
	private Editor editor;
	
	/**
	 * Menu entry created in initialize; its text also serves as the confirmation dialog title.
	 */
	private DefaultMenuItemInfo menuItem;
	
	static {
		// メッセージリソースを登録
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
				EdinetReportPlugin.class.getClassLoader());
	}
	
	/**
	 * Must run before report or the settings callbacks, because it creates filePanel, configurator
	 * and the menu item they use; the cast requires the component to be an Editor.
	 */
	public void initialize(EditorComponent editor){
		this.editor = (Editor) editor;
		DefaultMenuProvider toolMenuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		toolMenuProvider.addMenu(toolMenuInfo);
		
		ReportMenuInfo reportMenuInfo = new ReportMenuInfo();
		toolMenuInfo.addChild(reportMenuInfo);
		
		// レポート作成メニューを生成する
		menuItem = new DefaultMenuItemInfo("plugin.report.edinetreport");
		menuItem.setMenuString("EDINETレポート");
		reportMenuInfo.addChild(menuItem);
		menuItem.setMenuExecutor(new MenuExecutor() {
			/** レポート作成メニュー実行 */
			public void execute(MenuItemInfo menu) {
				// レポート作成
				report();
			}
		});
	
		// メニュープロバイダ登録
		this.editor.getMenuManager().addMenuProvider(toolMenuProvider);
		
		// モデルを監視
		this.editor.getModelEventManager().addModelEventListener(this);
		
		// 設定変更用コンポーネントを生成
		ConfigurableComponent plugin = new ConfiguableComponentImpl();
		// Registers the settings component under the factory ID so the stored paths are saved and
		// loaded through ConfiguableComponentImpl.
		this.editor.getConfigurableComponentManager().addConfiguableComponent(EdinetReportPluginFactory.ID, plugin);
		
		// One panel is kept for every run, so paths entered in an earlier run stay filled in.
		filePanel = new EdinetReportFilePanel(true);
		
		// 表示定義の追加情報プロバイダを生成
		ReportDefinitionAdditionalPropertiesProvider provider = null;
		// The provider is chosen in fallback order: a CSV file at the relative path
		// reportconfig/config.csv, then PluginCSVReportDefinitionAdditionalPropertiesProvider,
		// then PluginReportDefinitionAdditionalPropertiesProvider when both CSV variants throw
		// IOException.
		try {
			provider = new CSVReportDefinitionAdditionalPropertiesProvider("reportconfig/config.csv");
		} catch (IOException e) {
			try {
				provider = new PluginCSVReportDefinitionAdditionalPropertiesProvider();
			} catch (IOException e1) {
				provider = new PluginReportDefinitionAdditionalPropertiesProvider();
			}
		} 
		configurator = new ReportDefinitionConfigurator(provider);
	}
	
	/**
	 * 設定用インタフェース
	 *
	 */
	private class ConfiguableComponentImpl implements ConfigurableComponent{
		
		/**
		 * Writes the two paths only for settings type 0 and leaves a key unset when its path is
		 * null.
		 */
		public void saveProperties(int type, ConfigProperties props) {
			// アプリケーション固有の設定保存
			if (type == 0 && filePanel != null) {
				// 表示情報ファイルを保存
				if (filePanel.getDisplayInfoFile() != null) {
					props.setProperty("reportDefFile", filePanel.getDisplayInfoFile());
				}

				// 出力ディレクトリを保存
				if (filePanel.getOutputFile() != null) {
					props.setProperty("outputFile", filePanel.getOutputFile());
				}
			}
		}

		/**
		 * Applies nothing until eventOccurred has stored an instance, so settings loaded before
		 * any instance is opened are not pushed into the panel.
		 */
		public void loadProperties(int type, ConfigProperties props) {
			// アプリケーション固有の設定の読み込み
			if (type == 0 && instance != null) {
				String displayInfoFile = props.getProperty("reportDefFile");
				String outputFile = props.getProperty("outputFile");
				if (displayInfoFile != null) {
					filePanel.setDisplayInfoFile(displayInfoFile);
				}
				if (outputFile != null) {
					filePanel.setOutputFile(outputFile);
				}
			}
		}
	}
	
	/**
	 * レポートの作成を行う。
	 */
	protected void report() {
		
		// 出力先指定画面を出す
		if (!confirmDialog()) {
			return;
		}
		// The display information path comes from the instance location, not from the panel: an
		// instance at /data/a.xbrl gives /data/a-information.xml. Only the endings .xml, .xbrl,
		// .XML and .XBRL are replaced.
		String displayInfoFile = URIUtils.getUnescapedSystemId(
				instance.getSystemId()).replaceAll(
				"\\.(xml|xbrl|XML|XBRL)$", "-information.xml");
		// Final because the anonymous resolver below reads it.
		final String outputFolder = filePanel.getOutputFile();
		
		try {
			// エラーハンドラを生成
			MyErrorHandler errorHandler = new MyErrorHandler();
			//Report定義のProcess作成
			ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
			processor.setErrorHandler(errorHandler);
			
			// インスタンスから文書情報を抽出
			DocumentInformation info = processor.createDocumentInformation(this.instance,null);
	
			// 表示情報ファイルが無ければ作成
			if(!(new File(displayInfoFile)).exists()){
				final PresentationInformationParser parser = new PresentationInformationParser();
				parser.setErrorHandler(errorHandler);
				writePresentationInformation(parser, info, displayInfoFile);
			}
			
			PresentationInformation pi = processor.parsePresentationInformation(new StreamSource(displayInfoFile));	
	
			//ReportDefinition作る
			Document dom = processor.createReportDefinition(pi.getInstanceInformation(0), info);
			// 作成した表示定義に追加情報を設定する
			configurator.configureReportDefinition(dom, pi.getInstanceInformation(0), info);
			
			InstanceReporter reporter = new InstanceReporter();
			reporter.setErrorHandler(errorHandler);

			
			// 出力フォルダ配下に名前.htmで出力する
			InstanceReportResultResolver resolver = new InstanceReportResultResolver() {
					public Result resolveReportResult(Instance inst,
							String endCompoundName, UserProperties options) {
						// Each resolved name becomes one file in the output folder: for folder out
						// and name BS, the stream goes to out/BS.htm where the separator is a
						// slash.
						return new StreamResult(outputFolder + File.separator
								+ endCompoundName + ".htm");
					}
			};
			
			reporter.report(this.instance, new DOMSource(dom),resolver);
			
			HTMLIndexCreator indexCreator = new HTMLIndexCreator();
			// Index files are written after the pages into the same folder; the browser branch
			// below opens index.htm from there.
			indexCreator.outputIndexFiles(pi, outputFolder);
		
			//出力完了メッセージの表示
			MessageDialog.showMessageDialog(this.editor.getComponent(), MessageCreator.createMessage("inscrt.msgOutputCompleted"), JOptionPane.INFORMATION_MESSAGE);
			
			//オプション画面からブラウザがそのまま開く設定になっている場合、ブラウザを起動する。
			BrowserOptionModel browserOption 
				= (BrowserOptionModel)editor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
			// A missing or disabled browser option falls back to openOutputFolder, which acts only
			// on Windows.
			if (browserOption != null && browserOption.getBrowserSetting().isUseBrowser()) {
				BrowserSetting setting = browserOption.getBrowserSetting();
				SwingUtils.openBrowser(editor.getComponent(),setting,outputFolder+"/index.htm");
			}else{
				openOutputFolder(outputFolder);
			}			
			
		} catch (Exception ex) {
			// エラー発生
			ex.printStackTrace();
			//エラーメッセージの表示
			MessageDialog.showMessageDialog(
					this.editor.getComponent(), ex.getMessage(),JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Generates presentation information from the document information and turns it into a DOM
	 * with the parser, which reports through the shared error handler. It then writes the DOM as
	 * indented XML to displayInfoFile using a copy transformer.
	 */
	private void writePresentationInformation(final PresentationInformationParser parser, final DocumentInformation info,String displayInfoFile)
			throws TransformerException, ReportDefinitionException {

		Document presentationInformationDocument = parser.createPresentationInformationDocument(
				new PresentationInformationGenerator().createPresentationInformation(info));
		
		Transformer transformer = XMLUtils.createCopyTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		
		transformer.transform(new DOMSource(presentationInformationDocument), new StreamResult(displayInfoFile));
	}

	/**
	 * Windowsの場合、出力先のフォルダをエクスプローラで開く。
	 * 
	 * @param outputFolder 出力先のフォルダ
	 */
	private void openOutputFolder(String outputFolder) {
		// Does nothing when os.name is missing, when it does not contain windows in any letter
		// case, or when the folder does not exist.
		String osName = System.getProperty("os.name");
		if(osName == null ) return;
		
		if (osName.toLowerCase().indexOf("windows") != -1) {
			// エクスプローラから出力フォルダを開く
			File folder = new File(outputFolder);
			if (folder.exists()) {
				try {
					String[] cmdarray = { "." };
					File dir = folder;
					// Runs explorer with the argument "." and the output folder as working
					// directory, so explorer opens that folder; an IOException is only printed.
					Runtime.getRuntime().exec("explorer " + cmdarray[0], new String[0],
							dir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 出力先の確認ダイアログを表示する。
	 * 
	 * @return OKが押された場合true
	 */
	private boolean confirmDialog() {
		// Shows filePanel in an OK/Cancel dialog centred over the editor's frame and titled with
		// the menu text; the result is read from isAccepted after the dialog is disposed.
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(editor.getComponent()), menuItem
						.getMenuString(), filePanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		return dialog.isAccepted();
	}

	public void dispose() {
		// 処理なし
	}
	

	/**
	 * Keeps only the last loaded instance, so report always works on the most recently loaded one;
	 * the model of this event is cast to InstanceModel.
	 */
	public void eventOccurred(Object source, Model model,ModelEventType event) {
		if (event.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			// インスタンスを参照
			instance = ((InstanceModel) model).getInstance();
		}		
	}

	/**
	 * ReportDefinitionProcessor用のエラーハンドラ。<br>
	 * コンソールへのメッセージ出力
	 *
	 */
	private class MyErrorHandler implements InstanceReportErrorHandler,ReportDefinitionErrorHandler {
		
		/**
		 * Stays null when no console pane is found, and then every log call below is skipped.
		 */
		ConsoleEditorPane consolePane;

		/**
		 * Looks up the console function and selects it so that output is visible during the run.
		 */
		MyErrorHandler(){
			//コンソールを探して、あれば選択状態にする
			ConsoleFunction function = (ConsoleFunction) editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
			
			if(function!=null && function instanceof ConsoleEditorPane){
				((ConsoleEditorPane)function).setSelected(true);
				consolePane = (ConsoleEditorPane)function;
			}			
		}
		
		/**
		 * Severity levels passed to log are 0 for messages, 1 for warnings, 2 for errors and 3 for
		 * fatal errors, the same for both handler interfaces.
		 */
		public void message(String message) {
			if(consolePane!=null){
				consolePane.log(0, message);
			}
		}
		
		public void warning(InstanceReportProcessException exception) {
			if(consolePane!=null){
				consolePane.log(1, exception.getMessage());
			}
		}
		public void error(InstanceReportProcessException exception) {
			if(consolePane!=null){
				consolePane.log(2, exception.getMessage());
			}
		}
		public void fatalError(InstanceReportProcessException exception) {
			if(consolePane!=null){
				consolePane.log(3, exception.getMessage());
			}
		}

		public void warning(ReportDefinitionException exception) {
			if(consolePane!=null){
				consolePane.log(1, exception.getMessage());
			}
		}

		public void error(ReportDefinitionException exception) {
			if(consolePane!=null){
				consolePane.log(2, exception.getMessage());
			}
		}

		public void fatalError(ReportDefinitionException exception) {
			if(consolePane!=null){
				consolePane.log(3, exception.getMessage());
			}
		}
	}	
}
