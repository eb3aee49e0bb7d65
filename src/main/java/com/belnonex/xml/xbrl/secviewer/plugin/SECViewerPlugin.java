/*
 * Adds a report menu item that runs an external report-builder executable on the currently loaded
 * XBRL instance and writes its output into a folder the user picks. The item starts disabled. A
 * model listener enables it once an instance loads and the executable and one of its accepted
 * library files are found, and disables it for good once inline XBRL content appears. Choosing the
 * item opens a folder dialog and then runs a cancellable task on a worker thread. The task puts
 * the instance and schema on local disk, may start a local HTTP tunnel as a proxy, runs the
 * executable, drains its output, rewrites menu.js and removes its temporary copies. The result is
 * then reported on the Swing event thread.
 */
package com.belnonex.xml.xbrl.secviewer.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InlineXBRLModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.secviewer.plugin.menu.SECViewerReportMenuItemInfo;
import com.belnonex.xml.xbrl.secviewer.plugin.res.SECViewerResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.util.xwand.zip.XWandZipper;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * SEC Viewer Plugin
 */
public class SECViewerPlugin implements Plugin { 

	/**
	 * Cancellable task that launches the report builder and keeps its exit code and captured
	 * output, which the caller reads after startAndWait returns.
	 */
	private static class InvokeSECViewerTask extends Task {

		private String outputFolder; 
		private String reportBuilderPath; 
		private Instance instance; 
		
		private Editor editor; 
		/**
		 * Exit code of the builder process, or -1 when the local copies lack the instance or
		 * schema; it stays 0 if no process ran.
		 */
		private int resultCode; 
		private String stdoutOutput; 
		private String stderrOutput; 
		/**
		 * Thread blocked in waitFor; setCanceled interrupts it to abort the run.
		 */
		private Thread processThread; 
		/**
		 * Created only when a URI-map resolver or the config-folder file exists, and closed in the
		 * finally block of performTask.
		 */
		private HTTPTunnel tunnel; 
		
		public InvokeSECViewerTask(Editor editor, Instance instance, String reportBuilderPath, String outputFolder) { 
			this.editor = editor; 
			this.instance = instance; 
			this.reportBuilderPath = reportBuilderPath; 
			this.outputFolder = outputFolder; 
			// Marked cancelable so that cancelling reaches setCanceled, which can interrupt the
			// process wait.
			this.setName(MessageCreator.createMessage ("secviewer.menuReport")); 
			this.setCancelable(true); 
		} 
		
		/** 
		 * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
		 */
		protected void performTask() throws TaskCanceledException, Exception {

			/* -----------------
			 * 初期化
			 ----------------- */
			long start = System.currentTimeMillis(); 
			
			/* ----------------
			 * 準備
			 ---------------- */
			TaskStatusHandler st = this.getStatusHandler(); 
			// The status handler may be null, so progress is shown only when prepareForTask or a
			// caller has installed one.
			if (st != null) { 
				st.setIndeterminate(true); 
				this.getStatusHandler().setCurrentStatus(MessageCreator.createMessage ("common.msgNowProcessing"));
			} 
			
			// The output folder and any missing parents are created before anything is copied, so
			// a failure here aborts with no files written.
			File outputFolderFile = new File(this.outputFolder); 

			if (!outputFolderFile.exists()) {
				boolean isSuccess = outputFolderFile.mkdirs(); 
				if (!isSuccess) {
					throw new RuntimeException(MessageCreator.createMessage ("secviewer.errFailtToCreateFolder"));
				}
			}

			// Only a path at this point; the data folder is created further down, and only when
			// the instance is not a readable local file.
			File dataFolderFile = new File(outputFolderFile, "data");
			
			XBRLProcessor processor; 

			XBRLDocument[] docs = null;
			Source[] srcList = null; 

			/**
			 * 同一フォルダ内の対象ドキュメントを取得する
			 */
			docs = XWandZipper.FILTER_SAME_FOLDER_FILES.getTargetDocuments(this.instance);

			// Supplies the resolver used here to open documents and later handed to the processor.
			URIMapSupport support = new URIMapSupport (this.editor); 
			
			// For editors other than these two, each document is turned into a Source read from
			// its systemId and docs is cleared, so saveFilesIntoFolder copies stored content. For
			// the two listed editors docs is kept and srcList stays null, so the in-memory models
			// are serialized instead.
			if (!((this.editor instanceof TaxonomyEditor) || (this.editor instanceof InstanceCreator))) {
				
				/**
				 * 対象ファイルそれぞれについて、ソースオブジェクトを準備する
				 */
				Source[] srcList2 = new Source[docs.length]; 
				
				for (int i=0; i<docs.length; i++) {

					XBRLDocument src = docs[i]; 
					
					// Only XML schema documents pass a namespace to the resolver; every other
					// document type passes null.
					if (support.getEntityResolver() != null) {
						/* ---------------------------
						 * EntityResolverが設定されている場合は、それを利用する
						 --------------------------- */ 
						String ns = 
							(src.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? ((XMLSchema)src).getTargetNamespaceOfIncludingSchema() : null;
						srcList2[i] = support.getEntityResolver().resolveInputEntity(ns, src.getSystemId()); 
					} 
	
					/* ---------------------------
					 * Source取得に失敗した場合はデフォルトの処理を行う 
					 --------------------------- */
					if (srcList2[i] == null) {
						/* ------------------
						 * StreamSourceを取得して処理する
						 ------------------ */
						srcList2[i] = new StreamSource(src.getSystemId());
					} 
				}

				docs = null; 
				srcList = srcList2;
			}
 
			/* ---------------
			 * XBRLProcessorを取得する
			 --------------- */ 
			processor = XWandUtils.createXBRLProcessor();
			// The handler's four callbacks all have empty bodies, so processor diagnostics go
			// nowhere here.
			processor.setErrorHandler(
				new XBRLErrorHandler() {

					/**
					 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
					 */
					public void error(XBRLProcessorException exception) { 
					} 

					/**
					 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#fatalError(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
					 */ 
					public void fatalError(
						XBRLProcessorException exception) { 
					} 

					/**
					 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
					 */ 
					public void message(XBRLProcessorException exception) { 
					} 

					/**
					 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
					 */ 
					public void warning(
						XBRLProcessorException exception) { 
					}
				}
			);

			processor.setEntityResolver(support.getEntityResolver()); 

			// With no output option model the processor keeps its default output settings.
			OutputOptionModel outputOpt = (OutputOptionModel)
				this.editor.getOptionManager().getOptionModel(OutputOptionModel.TYPE);

			/* ---------------
			 * 出力時のフォーマットを設定
			 --------------- */ 
			if (outputOpt != null) {
				XWandUtils.setOutputSetting(processor, outputOpt.getOutputSetting());
			} 

			// dataFolderCreated is true only when this task made the data folder, and entries is
			// non-null only after copies were saved; the finally block uses both to choose what to
			// delete.
			boolean dataFolderCreated = false; 
			Map entries = null; 
			try { 
				String instanceFilename = null; 
				String schemaFilename = null; 
				
				Source instanceSrc = null; 
				Source schemaSrc = null; 
				
				// Unescaped so that it matches the keys saveFilesIntoFolder puts into the map,
				// which are also unescaped systemIds.
				String instanceurl = URIUtils.getUnescapedSystemId(this.instance.getSystemId()); 
				
				// Uses the first primary schema; an empty primary-schema list makes get(0) throw
				// before anything is copied.
				String taxonomyFilename = this.instance.getTaxonomySet().getPrimarySchemas().get(0).getSystemId(); 
				
				String schemaurl = URIUtils.getUnescapedSystemId(taxonomyFilename); 

				/* ----------------
				 * Schema、Instanceファイルを作成する 
				 ---------------- */
				if (URIUtils.isLocalFile(instanceurl) && new File(instanceurl).exists()) {

					/* ---------------
					 * ローカルファイルがあればそのまま使用する
					 --------------- */ 
					instanceFilename = instanceurl; 
					schemaFilename = schemaurl; 
				} else {
					
					// A data folder that existed beforehand leaves dataFolderCreated false, so
					// cleanup later deletes only this task's copies, not the folder.
					if (!dataFolderFile.exists()) {
						
						boolean isSuccess = dataFolderFile.mkdirs();
						dataFolderCreated = isSuccess; 
						
						if (!isSuccess) {
							throw new RuntimeException(MessageCreator.createMessage ("secviewer.errFailtToCreateFolder"));
						}
					}
				
					/* ---------------
					 * Instanceを保存する
					 --------------- */ 
					entries = saveFilesIntoFolder(processor, docs, srcList, dataFolderFile); 
					// Looks up the copies by the unescaped URLs; a schema outside the instance's
					// folder has no copy and gives null.
					instanceFilename = (String)entries.get(instanceurl); 
					schemaFilename = (String)entries.get(schemaurl); 

					// With either copy missing, the task ends with code -1 and no process. The
					// finally block still removes the copies, and since stderr stays null the
					// caller shows its generic empty-error message.
					if ((instanceFilename == null) || (schemaFilename == null)) {
						this.resultCode = -1; 
						return; 
					} 
				} 

				/* ----------------
				 * HTTPプロキシ設定の設定
				 ---------------- */ 
				String proxyStr = null; 
				String schemeStr = null;
				ProxyOptionModel proxyOpt = (ProxyOptionModel)
					this.editor.getOptionManager().getOptionModel(ProxyOptionModel.TYPE); 
				
				// The user proxy becomes a URL such as one ending in ":8080/" for port 8080; it is
				// used only while no tunnel replaces it below.
				if (proxyOpt != null) {
					HTTPProxySetting proxySetting = proxyOpt.getProxySetting(); 

					if (proxySetting.useProxy()) {
						/* ---------------
						 * ユーザ設定のプロキシパスを設定
						 --------------- */ 
						proxyStr = "http://" + proxySetting.getProxyHost() + ":" + proxySetting.getProxyPort() + "/";
					} 

					// A tunnel starts when a URI-map resolver exists or this file is present in
					// the config folder. It is checked only when a proxy option model exists, and
					// it overrides any user proxy with a loopback URL on the port returned by
					// prepare.
					File pwdFile = new File(this.editor.getParent().getConfigDirectoryPath(), ".xwpw");
					URIMapEntityResolver umEntityResolver;
					if ((support.getURIMapEntityResolver() != null) || (pwdFile.exists())) {

						InputStream urimap=null; 
						String pwdStr = pwdFile.getAbsolutePath(); 
						pwdStr = null;
						
						tunnel = new HTTPTunnel(); 
						/* ---------------
						 * URIMapEntityResolverを設定
						 --------------- */ 
						umEntityResolver = support.getURIMapEntityResolver(); 
						// The resolver is null when only the file triggered the tunnel, and the
						// tunnel then receives null.
						if (umEntityResolver != null) {
							umEntityResolver.setURIResolverForRecovery(null); 
						} 
						tunnel.setEntityResolver(umEntityResolver); 
						int port = tunnel.prepare(); 
						proxyStr = "http://127.0.0.1:"+port+"/";
						// listen runs on its own thread with IOException discarded, so the task
						// goes on to launch the builder without waiting on it.
						new Thread() {
							public void run() {
								try {
									tunnel.listen();
								} catch (IOException ignored) {}
							} 
						}.start();
					} 
				}

				/* ---------------
				 * InvokeSECViewerコマンド実行
				 --------------- */
				File invokeSECBuilderExeFolderFile = new File(reportBuilderPath).getAbsoluteFile().getParentFile(); 

				Runtime runtime = Runtime.getRuntime(); 
				
				// Arguments in order: executable, instance path, schema path, output folder, then
				// the proxy URL when one is set.
				List cmdList = new ArrayList();
				cmdList.add (reportBuilderPath); 
				cmdList.add (instanceFilename); 
				cmdList.add (schemaFilename); 
				cmdList.add (outputFolder); 
				
				if (proxyStr != null) {
					cmdList.add (proxyStr); 
					if (schemeStr != null) {
						cmdList.add (schemeStr); 
					} 
				} 
				
				String[] cmdArray = (String[])cmdList.toArray(new String[cmdList.size()]); 

				// Setting the DEBUG system property echoes the full command line to standard
				// error.
				if (System.getProperty("DEBUG") != null) { 
					System.err.println(StringUtils.join(cmdArray," ")); 
				} 
				
				// Last cancellation check before launch; once the process is running, cancellation
				// works by interrupting the wait instead.
				if (this.isCanceled()) {
					throw new TaskCanceledException(); 
				}

				/* ---------------
				 * reportBuilder実行
				 --------------- */
				Process proc = runtime.exec(cmdArray, null, invokeSECBuilderExeFolderFile); 
				// Both streams are drained on their own threads so the process cannot stall on a
				// full pipe; stderr lines are logged at level 2 and stdout lines at 0.
				InputStreamThread stdoutThread = new InputStreamThread (proc.getInputStream(), false, this.getLogHandler()); 
				InputStreamThread stderrThread = new InputStreamThread (proc.getErrorStream(), true, this.getLogHandler()); 
				stdoutThread.start(); 
				stderrThread.start(); 
				try { 
					// Recorded just before the wait so that setCanceled can interrupt this thread
					// and end waitFor with InterruptedException.
					this.processThread = Thread.currentThread(); 
					this.resultCode = proc.waitFor(); 
				} catch (InterruptedException e) { 
					// The process is killed and both readers are joined so they finish on the
					// closed streams before the cancellation is raised.
					proc.destroy();
					try {
						stdoutThread.join(); 
						stderrThread.join(); 
					} catch (Throwable ignored) {} 
					throw new TaskCanceledException(); 
				} 
				// Joined before reading the buffers so they hold every line the process wrote.
				stdoutThread.join(); 
				stderrThread.join(); 
				this.stdoutOutput = stdoutThread.getResult(); 
				this.stderrOutput = stderrThread.getResult(); 
				
				/* ---------------
				 * menu.js書き換え
				 --------------- */
				this.fixMenuJs(outputFolderFile); 
				
				if (getLogHandler() != null) { 
					long end = System.currentTimeMillis(); 
					getLogHandler().log (0, MessageCreator.createMessage ("common.message.msgCompleted") + " (" + (end-start) + "ms)"); 
				} 
			} finally {
				
				// The temporary copies are removed whether the run succeeded, failed or was
				// cancelled. A data folder created by this task is deleted with the files directly
				// inside it; in a folder that existed before, only the copies are deleted.
				if (dataFolderCreated && dataFolderFile.exists()) {
					File[] files = dataFolderFile.listFiles(); 
					for (int i=0; i<files.length; i++) {
						files[i].delete(); 
					} 
					dataFolderFile.delete();
				} else if (entries != null) {
					Object[] copies = entries.values().toArray(); 
					for (int i=0; i<copies.length; i++) {
						new File((String)copies[i]).delete(); 
					} 
				} 
				// Closed after the process ends, fails or is cancelled, so the tunnel lives no
				// longer than the run.
				if (this.tunnel != null) {
					this.tunnel.close(); 
				} 
			} 
		} 

		/**
		 * @see com.belnonex.xml.xbrl.util.task.Task#setCanceled(boolean)
		 */
		public synchronized void setCanceled(boolean isCanceled) { 
			// Besides setting the flag, a cancel interrupts the thread waiting on the process, if
			// one has been recorded.
			super.setCanceled(isCanceled); 
			if (isCanceled && (this.processThread != null)) {
				this.processThread.interrupt(); 
			} 
		} 

		/**
		 * Zero means success to generateReport, which then opens the completion dialog.
		 */
		public int getResultCode() { 
			return this.resultCode; 
		} 

		public String getStdoutOutput() { 
			return this.stdoutOutput; 
		} 

		/**
		 * Null when no process ran, for example after the early -1 return.
		 */
		public String getStderrOutput() { 
			return this.stderrOutput; 
		} 
		
		/**
		 * 出力フォルダのmenu.jsをIE判定関数を使うように書き換える
		 * @param outputFolderFile
		 */
		private void fixMenuJs(File outputFolderFile) { 
			List lines = new ArrayList(); 
			String line = null; 
			File menuFile = new File(outputFolderFile, "menu.js"); 
			if (!menuFile.exists()) {
				return; 
			} 
			BufferedReader br = null; 
			try { 
				br = new BufferedReader(new InputStreamReader(new FileInputStream(menuFile), "UTF-8")); 
				while ((line = br.readLine()) != null) {
					line = line.replaceFirst("if\\s*\\(\\s*navigator.appName\\s*==\\s*'Microsoft Internet Explorer'\\s*\\)", "if (isIE())"); 
					line = line.replaceFirst("[\\r\\n]+$", "\\r\\n"); 
					// Every line is written back with a CRLF ending, whatever ending it had
					// before.
					lines.add (line + "\r\n"); 
				}
				// The new function goes after all original content.
				lines.add("function isIE(){\r\n"); 
				lines.add("  var ua, isIE, array, version;\r\n  ua = window.navigator.userAgent.toLowerCase();\r\n"); 
				lines.add("  return (ua.indexOf('msie') >= 0 || ua.indexOf('trident') >= 0);\r\n}\r\n"); 
			} catch (IOException e) {
				return;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						return;
					} 
				} 
			} 
			// Writing starts only after a full successful read. Opening the stream truncates the
			// file, and PrintWriter hides write errors, so the catch only covers failing to open
			// it.
			PrintWriter pw = null; 
			try { 
				pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(menuFile), "UTF-8")); 
				for (int i=0,len=lines.size(); i<len; i++) {
					pw.print((String)lines.get(i)); 
				}
			} catch (IOException e) {
				return;
			} finally {
				if (pw != null) {
					pw.close(); 
				} 
			} 
		} 
	} 

	/**
	 * Reads a process stream line by line in the platform default charset. It keeps each trimmed
	 * line followed by a newline (for example "  ok  " is stored as "ok\n") and passes the trimmed
	 * line to the log handler when one is set.
	 */
	private static class InputStreamThread extends Thread { 
		private BufferedReader br; 
		private StringBuffer buf = new StringBuffer(); 
		private boolean errorStream; 
		private TaskLogHandler logHandler; 
		
		public InputStreamThread (InputStream is, boolean errorStream, TaskLogHandler logHandler) { 
			this.br = new BufferedReader(new InputStreamReader(is)); 
			this.errorStream = errorStream; 
			this.logHandler = logHandler; 
		} 
		
		public void run() { 
			try { 
				while (true) { 
					String line = this.br.readLine(); 
					if (line == null) {
						break; 
					} 
					buf.append(line.trim()).append("\n"); 
					if (logHandler != null) {
						// Level 2 marks stderr lines and 0 stdout lines, matching the levels the
						// task uses for its completion message.
						int logLevel = (this.errorStream ? 2 : 0); 
						logHandler.log(logLevel, line.trim()); 
					} 
				} 
			} catch (IOException e) {
				// A read failure ends this thread; getResult then holds only the lines read before
				// it.
				throw new RuntimeException(e); 
			} 
		} 
		
		/**
		 * Complete only after the thread has been joined.
		 */
		public String getResult() { 
			return this.buf.toString(); 
		} 
	} 

	/**
	 * Relative default path, resolved against the working directory; the SECReportBuilderPath
	 * system property replaces it.
	 */
	private static final String SECVIEWER_EXE_PATH =
		"SECReportBuilder\\SECReportBuilder.exe"; 

    private static final String REPORTBUILDER_DLL_NAME =
		"Aucent.MAX.AXE.XBRLReportBuilder.ReportBuilder.dll"; 

    private static final String REPORTBUILDER_NEW_DLL_NAME =
		"Aucent.MAX.AXE.XBRLReportBuilder.ReportBuilder.dll"; 

	/**
	 * System property naming one more library file name that the enabling check accepts in the
	 * executable's folder.
	 */
	private static final String REPORTBUILDER_DLL_NAME_PROPERTY =
		"REPORT_BUILDER_DLL_FILENAME"; 
	
	private Editor editor; 
	private SECViewerReportMenuItemInfo sevViewMenuInfo; 
	/**
	 * Instance from the last load event that passed the executable and library check; the task
	 * runs on it.
	 */
	private Instance instance; 

	/**
	 * Set once inline XBRL content is seen and never cleared in this class, so later instance
	 * loads no longer enable the item.
	 */
	private boolean inlineXBRLContent = false; 
	
	/* ---------------
	 * メッセージリソースを登録
	 --------------- */
	static {
		// The bundle is registered with this plugin's own class loader, so its message keys
		// resolve before any instance is created.
		MessageCreator.addResourceBundle (
			SECViewerResourceKeys.RESOURCE_NAME,
			SECViewerPlugin.class.getClassLoader()
		); 
	} 

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public void initialize(EditorComponent editor) { 
		
		// The cast means initialize requires an Editor, not just any EditorComponent.
		this.editor = (Editor)editor; 

		/* ---------------------------
		 * メニューの準備 
		 --------------------------- */
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenu = new ToolMenuInfo(); 
		menuProvider.addMenu(toolMenu); 
		ReportMenuInfo reportMenu = new ReportMenuInfo(); 
		toolMenu.addChild(reportMenu); 
		
		/* ---------------------------
		 * 「SEC Viewer」メニューを追加
		 * ※SEC Viewerメニューは、Instanceロード前まではdisabledとする
		 --------------------------- */ 
		this.sevViewMenuInfo = new SECViewerReportMenuItemInfo(); 
		this.sevViewMenuInfo.setEnabled(false); 
		this.sevViewMenuInfo.setMenuExecutor(new MenuExecutor () {
			public void execute (MenuItemInfo item) {
				SECViewerPlugin.this.generateReport(); 
			} 
		}); 
		reportMenu.addChild(this.sevViewMenuInfo); 
		
		this.editor.getMenuManager().addMenuProvider(menuProvider); 
		
		// Instance-load events enable the item only when the executable and a library file are
		// present; inline XBRL models disable it.
		this.editor.getModelEventManager().addModelEventListener(new ModelEventListener () {
			public void eventOccurred (Object source, Model model, ModelEventType type) {
				
				if (type.isEventTypeSupported (InstanceModel.INSTANCE_LOADED)) {
					
					// Inline XBRLではsecviewerをサポートしない
					if (inlineXBRLContent) {
						return; 
					}
					
					/* ----------------
					 * secviewerのexe,dllが配置されていることを確認
					 * -> 配置されていなければ機能を有効化しない
					 * -> 配置のチェックは変更後/変更前のDLLを両方許容する
					 ---------------- */
					String reportBuilderPath = SECViewerPlugin.this.getReportBuilderPath(); 
					// The path is re-read each time, so the system property can change between
					// loads.
					if (!new File(reportBuilderPath).exists()) {
						return; 
					}
					// Any of the three library names found in the executable's folder is enough;
					// the property-based name counts only when the property is set.
					if (!(new File(new File(reportBuilderPath).getParentFile(), REPORTBUILDER_DLL_NAME).exists()
						|| new File(new File(reportBuilderPath).getParentFile(), REPORTBUILDER_NEW_DLL_NAME).exists() 
						|| System.getProperty(REPORTBUILDER_DLL_NAME_PROPERTY)!=null && new File(new File(reportBuilderPath).getParentFile(), System.getProperty(REPORTBUILDER_DLL_NAME_PROPERTY)).exists())) {
						return; 
					}
					// The instance is recorded only when the check passes, so the item is never
					// enabled without one.
					SECViewerPlugin.this.instance = ((InstanceModel)model).getInstance(); 
					SECViewerPlugin.this.sevViewMenuInfo.setEnabled(true); 
				} else if (model.isModelTypeSupported(InlineXBRLModel.TYPE)) {
					// Inline XBRLが読み込まれた場合
					SECViewerPlugin.this.inlineXBRLContent = true; 
					// Disables the item even after an earlier instance load had enabled it.
					SECViewerPlugin.this.sevViewMenuInfo.setEnabled(false); 
				}
			}
		}); 
	} 

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	public void dispose() { 
		// このプラグインが行う後始末なし 
	} 

	/**
	 * Runs from the menu action; it asks for an output folder, then runs the task off the event
	 * thread and reports back on it.
	 */
	private void generateReport() { 

		/* ---------------------------
		 * OutputFolder選択ダイアログの準備 
		 --------------------------- */ 
		
		FileSelectionPanel dirChooser = new FileSelectionPanel(false); 

		dirChooser.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER); 
		dirChooser.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage ("secviewer.outputFolder"))); 

		FormValidationOKCancelDialog dirChooserDialog = new FormValidationOKCancelDialog (
			(JFrame)SwingUtilities.getRoot (this.editor.getComponent()), 
			this.sevViewMenuInfo.getMenuString(), dirChooser
		); 
		
		dirChooserDialog.pack(); 
		SwingUtils.centeringComponent (SwingUtilities.getRoot (this.editor.getComponent()), dirChooserDialog); 
		dirChooserDialog.setVisible(true); 
		
		// isAccepted is read once setVisible returns; a cancelled dialog starts no task.
		if (!dirChooserDialog.isAccepted()) {
			return; 
		} 

		/* ---------------------------
		 * 選択された出力フォルダでタスクを実行する 
		 --------------------------- */ 
		final String outputFolder = dirChooser.getFileString(); 
		
		// The builder path is read again here, so the system property in force at click time
		// applies.
		final InvokeSECViewerTask task = new InvokeSECViewerTask (editor, this.instance, this.getReportBuilderPath(), outputFolder); 
		
		prepareForTask(task); 

		// The task runs on a new thread so the UI stays responsive, and all dialogs are posted
		// back with invokeLater.
		new Thread () {
			public void run() {
				try { 
					task.startAndWait(); 
					SwingUtilities.invokeLater(new Runnable () {
						public void run() {
							cleanTask(); 
							// On exit code 0 a completion message appears, and index.xml in the
							// output folder opens when browser use is set.
							if (task.getResultCode() == 0) {
								MessageDialog.showMessageDialog(editor.getComponent(), 
									MessageCreator.createMessage ("common.message.msgCompleted"), 
									JOptionPane.INFORMATION_MESSAGE);

								BrowserOptionModel browserOptionModel = (BrowserOptionModel)
									editor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE); 
								if (browserOptionModel != null) {
									BrowserSetting browserSetting = browserOptionModel.getBrowserSetting(); 
									if (browserSetting.isUseBrowser()) {
										File indexFile = new File (outputFolder, "index.xml"); 
										SwingUtils.openBrowser( 
											SwingUtils.getFrameAncestor(editor.getComponent()), 
											browserSetting, 
											indexFile.getAbsolutePath()
										);
									}
								} 
							} else {
								// A nonzero code shows the builder's stderr, or a generic message
								// when that is null or blank.
								String message = task.getStderrOutput(); 
								if ((message == null) || (message.trim().length() == 0)) {
									message = MessageCreator.createMessage ("secviewer.errEmptyErrorMessage"); 
								}
								MessageDialog.showMessageDialog(editor.getComponent(), 
									message, 
									JOptionPane.ERROR_MESSAGE);
							}
						} 
					}); 
				} catch (final Exception e) { 
					// Used as the option-pane message type: 1 (information) for a cancellation
					// cause, 0 (error) otherwise.
					final int messageLevel = (e.getCause() instanceof TaskCanceledException) ? 1 : 0; 
					SwingUtilities.invokeLater(new Runnable () {
						public void run() {
							cleanTask(); 
							MessageDialog.showMessageDialog(editor.getComponent(), 
								e.getMessage(), 
								messageLevel);
						} 
					}); 
				} 
			} 
		}.start(); 
	} 

	/**
	 * StatusFunctionをクリアする
	 */
	public void cleanTask() {
		// Clears the status function after either outcome; it is called on the event thread.
		StatusFunction sf = (StatusFunction)this.editor.getFunctionManager().findFunction(StatusFunction.TYPE); 
		if (sf != null) { 
			sf.clean(); 
		} 
	} 

	/**
	 * 対象ドキュメントとソースをフォルダに保存し、systemIdと保存先パスの対応を返す
	 * @param processor
	 * @param docs
	 * @param srcList
	 * @param folder
	 * @throws IOException
	 * @throws SAXException
	 * @throws XBRLProcessorException
	 */
	public static final Map saveFilesIntoFolder(
		XBRLProcessor processor, XBRLDocument[] docs, Source[] srcList, File folder) 
			throws IOException, SAXException, XBRLProcessorException { 
		
		// Writes each document and each source into the folder under its file name and returns a
		// map from unescaped systemId to the copy's absolute path. Two inputs with the same file
		// name map to one path, and the later write replaces the earlier file.
		Map entries = new HashMap(); 

		if (docs != null) {
			XBRLDocument xb;
			for (int i=0; i < docs.length; i++) {
				xb = docs[i]; 
				
				// ファイルシステムIDとローカルパスの対応を作成
				String systemId = URIUtils.getUnescapedSystemId(xb.getSystemId()); 
				String filename = URIUtils.getFileName(systemId); 
				
				File file = new File(folder, filename);
				StreamResult sr = new StreamResult(file); 
				
				entries.put(systemId, file.getAbsolutePath()); 
				
				// Document types other than these three get a map entry but no file.
				switch (xb.getDocumentType()) {
				case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
					processor.saveInstance((Instance)xb, sr);
					break;
				case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
					processor.saveXMLSchema((XMLSchema)xb, sr);
					break;
				case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
					processor.saveLinkbase((Linkbase)xb, sr);
					break;
				} 
			}
		} 

		if (srcList != null) {
			Transformer trns = XMLUtils.createCopyTransformer(); 
			for (int i=0; i < srcList.length; i++) {
				Source src = srcList[i]; 
				// ファイルシステムIDとローカルパスの対応を作成
				String systemId = src.getSystemId(); 

				// The map key is the unescaped systemId while the file name comes from the raw
				// one.
				String unescapedSystemId = URIUtils.getUnescapedSystemId(systemId); 
				String filename = URIUtils.getFileName(systemId); 

				File file = new File(folder, filename); 

				entries.put(unescapedSystemId, file.getAbsolutePath()); 
				FileOutputStream fos = null; 
				try { 
					fos = new FileOutputStream(file); 
					// A StreamSource without a Reader is copied byte for byte: its own stream if
					// set, otherwise an http or https URL opened through URIUtils.openStreamGZIP,
					// or else a local file at the unescaped path. Every other Source goes through
					// the copy transformer.
					if (src instanceof StreamSource && (((StreamSource)src).getReader() == null)) {
						// Readerがない場合は中身をそのまま出力する
						InputStream is = ((StreamSource)src).getInputStream(); 

						if (is == null) {
							if (systemId.startsWith("http://") || systemId.startsWith("https://")) {
								URL url = new URL(systemId); 
								is = new BufferedInputStream(URIUtils.openStreamGZIP(url)); 
							} else {
								is = new FileInputStream(unescapedSystemId); 
								File ifile = new File(unescapedSystemId); 
							} 
						} 
						copyStream(is, fos); 
					} else {
						trns.transform(src, new StreamResult(fos)); 
					} 
				} catch (TransformerException e) {
					// Transformer failures leave as IOException with the original as cause, so the
					// signature needs no extra exception type.
					IOException ioe = new IOException("Transformer error"); 
					ioe.initCause(e); 
					throw ioe; 
				} finally {
					// Only the output stream is closed here; copyStream closes the input.
					if (fos!=null) {
						fos.close(); 
					} 
				} 
			}
		} 
		return entries; 
	} 

	/**
	 * @param is
	 * @param os
	 * @throws IOException
	 */
	private static void copyStream(
		InputStream is, OutputStream os) throws IOException {

		// Copies one byte at a time through a buffered input and always closes the input; the
		// output stays open for the caller.
		try { 
			// 入力ストリームは必ずBufferedStreamとして扱う
			if (!(is instanceof BufferedInputStream)) {
				is = new BufferedInputStream(is); 
			} 

			int b; 
			// 1バイトづつ読み込み、OutputStreamに書き込む
			while ((b = is.read())!=-1) {
				os.write(b); 
			}
		} finally {
			is.close(); 
		} 
	} 
	
	private String getReportBuilderPath() { 
		
		String result = SECVIEWER_EXE_PATH; 
		
		String overridePath = System.getProperty("SECReportBuilderPath"); 
		
		if (overridePath != null) { 
			result = overridePath; 
		} 

		return result; 
	} 
	
	/**
	 * One ConsoleTaskHandler serves as both status and log handler, so the reader threads' lines
	 * reach it. The console and status functions get the task only when the editor has them.
	 */
	private void prepareForTask(Task task) { 
		
		ConsoleTaskHandler handler = new ConsoleTaskHandler(); 
		task.setStatusHandler(handler); 
		task.setLogHandler(handler); 
	
		ConsoleFunction cf = (ConsoleFunction)this.editor.getFunctionManager().findFunction(ConsoleFunction.TYPE); 
		if (cf != null) {
			cf.setTask(task); 
		} 

		StatusFunction sf = (StatusFunction)this.editor.getFunctionManager().findFunction(StatusFunction.TYPE); 
		if (sf != null) {
			sf.setTask(task); 
		} 

	} 

}
