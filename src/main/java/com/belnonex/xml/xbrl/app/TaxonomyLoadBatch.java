/*
 * Command-line batch that turns spreadsheet (XMLSS) taxonomy definitions into XBRL schema and
 * linkbase files under a work directory. main sets XML parser properties, parses options into a
 * new instance and calls process, which handles one file or each .xml file of a directory. For
 * each input, process loads a TaxonomySet through the spreadsheet loader and rewrites the system
 * IDs of local, non-HTTP documents to absolute paths under the output directory. It then writes
 * those documents and an XML error log. Messages from the loader and the XBRL processor reach
 * logMessage through two inner handler classes; logMessage prints them, appends them to a
 * per-input .log file and collects errors for the XML log.
 */
package com.belnonex.xml.xbrl.app;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoad;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.util.xwand.urimap.XMLURIMapXBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

/**
 * SpreadSheetからタクソノミーを生成するUtility
 * Batch版
 *  - XMLSSファイルを引数に取り、作業フォルダにそれをもとにSchema，linkbaseを生成する。
 *  - SpreadSheet Loaderを使って、Excel/XMLファイルからTaxonomySetを取得し、
 *    それをFileSystemに保存する。
 *  - そのさい、HTTP以外の参照を作業フォルダ下の絶対パスに書き換える。
 *  - 作業ファイルは必要に応じて構造を作る。
 */
public class TaxonomyLoadBatch {
	/**
	 * Java実行環境のchecks
	 */
  public static final String NEED_JAVA_VERSION_MESSAGE =
    "This program requires Java "
      + "1.4.1"
      + " or later";


  {
  	// インスタンス生成時にJavaのバージョンをチェック。
	  final String jv = System.getProperties().getProperty("java.version");
	  
	  // Only versions of the form 1.x.y are checked; a string with no dot, or whose leading number
	  // is not 1, passes. Example: "1.4.0_02" gives major 1, s "4.0_02", minor 4 and a remainder
	  // starting with "0", so it is rejected; "1.3.1" is rejected by the minor check and "1.4.2"
	  // passes.
	  final int m = jv.indexOf('.');
	  if (m != -1) {
		  if (Integer.valueOf(jv.substring(0, m)).intValue() == 1) {
			  final String s = jv.substring(m + 1);
			  final int m2 = s.indexOf('.');
			  if (m2 != -1) {
				  if (Integer.valueOf(s.substring(0, m2)).intValue() < 4) {
					  throw new RuntimeException(NEED_JAVA_VERSION_MESSAGE);
				  }
				  else if (Integer.valueOf(s.substring(0, m2)).intValue() == 4) {
					  if (s.substring(m2 + 1).startsWith("0")) {
						  throw new RuntimeException(NEED_JAVA_VERSION_MESSAGE);
					  }
				  }
			  }
		  }
	  }
  }

  
  
  /**
   * option: output message to stdout
   */
  boolean outputMessage = true;

  /**
   * option: put log out.
   */
	boolean logEnabled = true;
	/**
	 * Indentation enabled
	 */
	boolean indentEnabled = true;
	
	/**
	 * 作業フォルダ
	 */
	String outputDir = null;
	
	/**
	 * 入力ファイル/Dirを指定するString
	 */
	String inputPath = null;

	/**
	 * ラベルのキー言語コード
	 */
	String languageCode = null;
	
	/**
	 * construct message for log file.
	 */
	ArrayList errorMessages = new ArrayList();
	
	/**
	 * for normal message.
	 */
	FileWriter logWriter = null;
	
	/**
	 * encoding
	 */
	String outputEncoding = null;
	
	/**
	 * URIMap XML
	 */
	String uriMapFile = null;
	
	
	/**
	 * 読み込みにより既に作成された文書の収集。
	 */
	private HashSet existDocs = null;

	/**
	 * 作成成功したタクソノミーセット
	 */
	private TaxonomySet taxonomySet = null;
	
	/**
	 * コマンドラインからの起動。
	 */
	public static void main(String[] argv) {
		// java property
		setSystemProperties();
		printBanner();
		try {
			// The instance initializer runs the Java version check here, so an old runtime fails
			// before any argument is read.
			final TaxonomyLoadBatch lb = new TaxonomyLoadBatch();
			// parseArgument fills the option fields and inputPath; with no arguments it prints
			// usage and exits the JVM.
			parseArgument(lb, argv);
			System.out.println("ARGMENT: message    : " + ((lb.outputMessage)?"true":"false"));
			System.out.println("ARGMENT: log        : " + ((lb.logEnabled)?"true":"false"));
			System.out.println("ARGMENT: indent     : " + ((lb.indentEnabled)?"true":"false"));
			System.out.println("ARGMENT: outDir     : " + lb.outputDir);
			System.out.println("ARGMENT: language   : " + lb.languageCode);
			System.out.println("ARGMENT: arg        : " + lb.inputPath);
			System.out.println("ARGMENT: encoding   : " + lb.outputEncoding);
			System.out.println("ARGMENT: urimap     : " + lb.uriMapFile);
			lb.process();
		}
		catch(Exception te) {
			System.err.println("ERROR FOUND: " + te.getMessage());
			te.printStackTrace();
			System.err.println();
			// printUsage ends with System.exit(1), so after any failure the footer below is not
			// printed and the process exits with status 1.
			printUsage();
		}
		printFooter();
	}
	
	/**
	 * Spread sheet loader
	 */
	private TaxonomySet loadTaxonomy(String sysid) throws IOException, SAXException, 
	                XBRLProcessorException, FactoryConfigurationError, ParserConfigurationException {
		// A new loader is built for each input, so loader options and its existing-document list
		// do not carry over between files.
		final SpreadSheetTaxonomyLoad lh = new SpreadSheetTaxonomyLoad();
		final SpreadSheetTaxonomyLoadOption option = new SpreadSheetTaxonomyLoadOption();
		// The label key language defaults to "ja" when -language was not given.
		if (this.languageCode != null) {
		  option.setKeyLanguageCode(this.languageCode);
		}
		else {
		  option.setKeyLanguageCode("ja");
		}
		// Without -urimap no entity resolver is set on the option.
		if (this.uriMapFile != null) {
		  final XMLURIMapXBRLEntityResolver er = new XMLURIMapXBRLEntityResolver(this.uriMapFile);
	      option.setXBRLEntityResolver(er);
		}
	  // The loader gets an absolute output path; with no -outdir, the empty path resolves to the
	  // current working directory.
	  option.setOutputPath(new File((outputDir == null) ? "" : outputDir).getAbsolutePath());
	  lh.setOption(option);
	  lh.setErrorHandler(new StdoutLoaderErrorHandler());
	  final TaxonomySet ts = lh.loadReport(sysid);
	  // existDocs must be set before resolveSystemIds and saveTaxonomy run, since both consult it
	  // to skip documents the loader reported as already existing.
	  this.existDocs = lh.getExistDocList(); 
	  return ts;
	}
	
	/**
	 * 全文書のSystemIdを作業Dir下のPathで書き換える。
	 * このSystemIdは後ほどsaveDocumentします。
	 */
	void resolveSystemIds(TaxonomySet ts) {
	  // An exception ends the pass over the remaining documents but is only logged as an error, so
	  // process still goes on to save and write the log.
	  try {
		// Shared across all primary schemas and their base schemas so that each target namespace
		// is handled once, which also stops recursion when base schemas refer back to a namespace
		// already seen.
		final HashSet namespaces = new HashSet();
		// schemaはlinkbaseを系列に読み込む。
		XBRLDocumentList docList = ts.getPrimarySchemas();
		for (int i = 0; i < docList.size(); ++i) {
			resolveSchemaPaths((XMLSchema)docList.get(i), namespaces);
		}
		// Linkbases are visited in the fixed code order 3, 1, 2, 4, 5, 0; saveTaxonomy and the
		// per-schema loops use the same order.
		docList = ts.getPrimaryLinkbases((short) 3);
		for (int i = 0; i < docList.size(); ++i) {
			resolveLinkbasePath((Linkbase)docList.get(i));
		}
		docList = ts.getPrimaryLinkbases((short) 1);
		for (int i = 0; i < docList.size(); ++i) {
			resolveLinkbasePath((Linkbase)docList.get(i));
		}
		docList = ts.getPrimaryLinkbases((short) 2);
		for (int i = 0; i < docList.size(); ++i) {
			resolveLinkbasePath((Linkbase)docList.get(i));
		}
		docList = ts.getPrimaryLinkbases((short) 4);
		for (int i = 0; i < docList.size(); ++i) {
			resolveLinkbasePath((Linkbase)docList.get(i));
		}
		docList = ts.getPrimaryLinkbases((short) 5);
		for (int i = 0; i < docList.size(); ++i) {
			resolveLinkbasePath((Linkbase)docList.get(i));
		}
		docList = ts.getPrimaryLinkbases((short) 0);
		for (int i = 0; i < docList.size(); ++i) {
			resolveLinkbasePath((Linkbase)docList.get(i));
		}
	  }
	  catch(Exception te) {
		  logMessage(te.getMessage(), true);
		  te.printStackTrace();
	  }
	}
	/**
	 * Schemaのパス解決
	 */
	private void resolveSchemaPaths(XMLSchema doc, HashSet namespaces) throws Exception {
		final String namespace = doc.getTargetNamespace();
		// Schemas in the standard XBRL and XML Schema namespaces are left untouched, and their
		// linkbases and base schemas are not walked.
		if ("http://www.xbrl.org/2003/instance".equals(namespace)
			|| "http://www.xbrl.org/2003/linkbase".equals(namespace)
			|| "http://xbrl.org/2005/xbrldt".equals(namespace)
			|| "http://www.xbrl.org/2006/ref".equals(namespace)
			|| "http://www.xbrl.org/2004/ref".equals(namespace)
			|| "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
			return;
		}
		// The namespace is marked before the existence and HTTP checks, so a later schema with the
		// same namespace is skipped even if this one was not rewritten.
		if (namespaces.contains(namespace)) return;
		namespaces.add(namespace);
		final String sysid = doc.getSystemId();
		if (this.existDocs.contains(doc)) {
		  // すでにfile systemに存在
		  return;
		}
		// HTTP documents keep their remote system IDs; only local ones are moved under the output
		// directory.
		if (Utils.isHttpFile(sysid)) {
		  return;
		}
		// Unlike a linkbase ID, a schema ID is always joined to outputDir, even when absolute;
		// with outputDir null, File uses sysid alone, which then resolves against the working
		// directory. Example: outDir "out" and sysid "tax/a.xsd" become the absolute path of
		// out/tax/a.xsd.
		final File f = new File(this.outputDir, sysid);
		// Parent directories are created now so the FileOutputStream in saveSchema can open the
		// file.
		f.getParentFile().mkdirs();  // mkdirs
		doc.setSystemId(f.getAbsolutePath());
		
		// Linkbases referenced by this schema are rewritten before its base schemas are walked.
		XBRLDocumentList rkList = doc.getLinkbases((short) 3);
		for (int i = 0; i < rkList.size(); ++i) {
			resolveLinkbasePath((Linkbase)rkList.get(i));
		}
		rkList = doc.getLinkbases((short) 1);
		for (int i = 0; i < rkList.size(); ++i) {
			resolveLinkbasePath((Linkbase)rkList.get(i));
		}
		rkList = doc.getLinkbases((short) 2);
		for (int i = 0; i < rkList.size(); ++i) {
			resolveLinkbasePath((Linkbase)rkList.get(i));
		}
		rkList = doc.getLinkbases((short) 4);
		for (int i = 0; i < rkList.size(); ++i) {
			resolveLinkbasePath((Linkbase)rkList.get(i));
		}
		rkList = doc.getLinkbases((short) 5);
		for (int i = 0; i < rkList.size(); ++i) {
			resolveLinkbasePath((Linkbase)rkList.get(i));
		}
		rkList = doc.getLinkbases((short) 0);
		for (int i = 0; i < rkList.size(); ++i) {
			resolveLinkbasePath((Linkbase)rkList.get(i));
		}
		// loop by base-schema
		XBRLDocumentList baseList = doc.getBaseSchemas();
		// Base schemas recurse with the same namespace set.
		for (int i = 0; i < baseList.size(); ++i) {
			resolveSchemaPaths((XMLSchema)baseList.get(i), namespaces);
		}
	}

	/**
	 * Linkbaseのパス解決
	 */
	private void resolveLinkbasePath(Linkbase doc) throws Exception {
		final String sysid = doc.getSystemId();
		if (this.existDocs.contains(doc)) {
		  // すでにfile systemに存在
		  return;
		}
		if (Utils.isHttpFile(sysid)) return;
		// An absolute linkbase ID is kept as is; a relative one, such as "lab/a-label.xml", is
		// placed under outputDir.
		File f = new File(sysid);
		if (!f.isAbsolute()) {
	      f = new File(this.outputDir, sysid);
		}
		// Creating the parent folders here lets saveLinkbase open its output stream without
		// checking for them.
		f.getParentFile().mkdirs();  // mkdirs
		doc.setSystemId(f.getAbsolutePath());
	}

	/**
	 * TaxonomySetを保存する。
	 */
	void saveTaxonomy(TaxonomySet ts) {
      // An error while saving is logged and stops saving the remaining documents, but
      // writeErrorLog still runs afterwards.
      try {
		final HashSet namespaces = new HashSet();
		final XBRLProcessor worker = new XBRLProcessor();
		worker.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());
		if (this.indentEnabled) {
			// The output settings are made on the transformer obtained from the processor, before
			// any save call uses it.
			final Transformer trans = (Transformer)worker.getProperty("http://www.belnonex.com/xml/xwand/transformer");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			// Sets a two-space indent through the Apache xslt output key.
			trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		}
		if (this.outputEncoding != null) {
			final Transformer trans = (Transformer)worker.getProperty("http://www.belnonex.com/xml/xwand/transformer");
			trans.setOutputProperty(OutputKeys.ENCODING, this.outputEncoding);
		}
		// An optional system property supplies a comment passed to the processor as its comments
		// property; a literal backslash-n in it becomes a line break, so "Line1\nLine2" typed on
		// the command line yields two lines.
		final String commentMessage = System.getProperty("com.belnonex.xml.xbrl.report.taxonomy.comments");
		if ((commentMessage != null) && (commentMessage.length() > 0)) {
			final String reformed = commentMessage.replaceAll("\\\\n", "\n");
			final ArrayList comments = new ArrayList();
			comments.add(reformed);
			worker.setProperty("http://www.belnonex.com/xml/xwand/comments", comments);
		}
		// schemaはlinkbaseを系列に処理する。
		XBRLDocumentList docList = ts.getPrimarySchemas();
		for (int i = 0; i < docList.size(); ++i) {
			saveSchema((XMLSchema)docList.get(i), worker, namespaces);
		}
		docList = ts.getPrimaryLinkbases((short) 3);
		for (int i = 0; i < docList.size(); ++i) {
			saveLinkbase((Linkbase)docList.get(i), worker);
		}
		docList = ts.getPrimaryLinkbases((short) 1);
		for (int i = 0; i < docList.size(); ++i) {
			saveLinkbase((Linkbase)docList.get(i), worker);
		}
		docList = ts.getPrimaryLinkbases((short) 2);
		for (int i = 0; i < docList.size(); ++i) {
			saveLinkbase((Linkbase)docList.get(i), worker);
		}
		docList = ts.getPrimaryLinkbases((short) 4);
		for (int i = 0; i < docList.size(); ++i) {
			saveLinkbase((Linkbase)docList.get(i), worker);
		}
		docList = ts.getPrimaryLinkbases((short) 5);
		for (int i = 0; i < docList.size(); ++i) {
			saveLinkbase((Linkbase)docList.get(i), worker);
		}
		docList = ts.getPrimaryLinkbases((short) 0);
		for (int i = 0; i < docList.size(); ++i) {
			saveLinkbase((Linkbase)docList.get(i), worker);
		}
      }
      catch(Exception te) {
    	  logMessage(te.getMessage(), true);
    	  te.printStackTrace();
      }
	}
	/**
	 * Schemaを処理する。
	 */
	private void saveSchema(XMLSchema doc, XBRLProcessor worker, HashSet namespaces) throws Exception {
		final String namespace = doc.getTargetNamespace();
		// Mirrors the skip rules of resolveSchemaPaths with its own namespace set, so it walks the
		// same documents as that pass.
		if ("http://www.xbrl.org/2003/instance".equals(namespace)
			|| "http://www.xbrl.org/2003/linkbase".equals(namespace)
			|| "http://xbrl.org/2005/xbrldt".equals(namespace)
	        || "http://www.xbrl.org/2006/ref".equals(namespace)
	        || "http://www.xbrl.org/2004/ref".equals(namespace)
			|| "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
			return;
		}
		if (namespaces.contains(namespace)) return;
		namespaces.add(namespace);
		// システムIDを調整してある。
		if (this.existDocs.contains(doc)) {
		  return;
		}
		if (Utils.isHttpFile(doc.getSystemId())) return;
		// The stream is created from the rewritten absolute ID, so the file lands under the output
		// directory.
		worker.saveXMLSchema(doc, new StreamResult(new FileOutputStream(doc.getSystemId())));
		// loop by linkbase
		XBRLDocumentList rkList = doc.getLinkbases((short) 3);
		for (int i = 0; i < rkList.size(); ++i) {
			saveLinkbase((Linkbase)rkList.get(i), worker);
		}
		rkList = doc.getLinkbases((short) 1);
		for (int i = 0; i < rkList.size(); ++i) {
			saveLinkbase((Linkbase)rkList.get(i), worker);
		}
		rkList = doc.getLinkbases((short) 2);
		for (int i = 0; i < rkList.size(); ++i) {
			saveLinkbase((Linkbase)rkList.get(i), worker);
		}
		rkList = doc.getLinkbases((short) 4);
		for (int i = 0; i < rkList.size(); ++i) {
			saveLinkbase((Linkbase)rkList.get(i), worker);
		}
		rkList = doc.getLinkbases((short) 5);
		for (int i = 0; i < rkList.size(); ++i) {
			saveLinkbase((Linkbase)rkList.get(i), worker);
		}
		rkList = doc.getLinkbases((short) 0);
		for (int i = 0; i < rkList.size(); ++i) {
			saveLinkbase((Linkbase)rkList.get(i), worker);
		}
		// loop by base-schema
		XBRLDocumentList baseList = doc.getBaseSchemas();
		for (int i = 0; i < baseList.size(); ++i) {
			saveSchema((XMLSchema)baseList.get(i), worker, namespaces);
		}
	}

	/**
	 * Linkbaseを処理する。
	 */
	private void saveLinkbase(Linkbase doc, XBRLProcessor worker) throws Exception {
		if (this.existDocs.contains(doc)) {
		  return;
		}
		if (Utils.isHttpFile(doc.getSystemId())) return;
		// リンク情報を持たないXLink宣言を除去する。
		final XLinkDeclList xDeclList = doc.getXLinkDecls();
		for (int x = 0, size = xDeclList.size(); x < size; ++x) {
			final XLinkDecl xLink = xDeclList.get(x);
			if (xLink.getLinkInformationList().size() == 0) {
				doc.removeXLinkDecl(xLink);
			}
		}
		// Written to the system ID set by resolveLinkbasePath.
		worker.saveLinkbase(doc, new StreamResult(new FileOutputStream(doc.getSystemId())));
	}
	
	/**
	 * 入力ファイルからLogファイルを生ずる。
	 */
	private File createLogFile(String sysid, String prefix, String postfix) {
		// Builds the log name from the input's base name: everything up to the last slash or
		// backslash and the last extension are dropped. Example: "C:\in\sheet.xml" gives "sheet",
		// then "LOG_sheet" plus the timestamp and postfix, such as LOG_sheet<timestamp>.log.
		int pos;
		String buf = ((pos = sysid.lastIndexOf("/")) < 0)?sysid:sysid.substring(pos + 1);
		buf = ((pos = buf.lastIndexOf("\\")) < 0)?buf:buf.substring(pos + 1);
		buf = ((pos = buf.lastIndexOf(".")) < 0)?buf:buf.substring(0, pos);
		String name = "LOG_" + buf;
		final Date date = new Date();
		// The time uses hyphens rather than colons, which Windows forbids in file names; the Z
		// pattern appends the zone offset as a sign and four digits.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH-mm-ss.SSSZ");
		name += formatter.format(date) + postfix;
		// Log files go into outputDir, or into the working directory when it is null.
		return new File(this.outputDir, name);
	}
	/**
	 * エラーメッセージのログファイルを出力する。
	 */
	private void writeErrorLog(String sysid) {
		// With -log=no no XML log is written, even when errors were collected.
		if (!this.logEnabled) {
			return;
		}
		// Each call creates a new timestamped .xml file beside the taxonomy output.
		final File f = createLogFile(sysid, "LOG_", ".xml");
		logInfo("[Message] generating a log file: " + f.getName());
		// The list holds only messages logged with isError true; process(String) clears it per
		// input when logging is on.
		final String[] messages = new String[errorMessages.size()];
		errorMessages.toArray(messages);
		try { 
			final TaxonomyLoadBatchLogWriter lw = new TaxonomyLoadBatchLogWriter();
		    lw.outputErrorLog(messages, new FileOutputStream(f));
		}
		catch (Exception te) {
			System.err.println("FATAL ERROR: " + te.getMessage());
			te.getStackTrace();
		}
	}

	/**
	 * 処理の始まり。
	 * 入力ファイル、またはディレクトリ内のXMLファイルを処理する。
	 */
	public void process() 
		throws SAXException, IOException, XBRLProcessorException, FileNotFoundException, FactoryConfigurationError, ParserConfigurationException
	{
		final File infile = new File(this.inputPath);
		// A file path is processed directly; for a directory, only its direct children that are
		// files ending in ".xml" (case-sensitive) are processed, without descending into
		// subfolders and in whatever order listFiles returns.
		if (infile.isFile()) {
			process(this.inputPath);
		}
		else if (infile.isDirectory()) {
			final File[] files = infile.listFiles();
			for (int i = 0; i < files.length; ++i) {
				final File f = files[i];
				if (f.isFile()) {
					final String sysid = f.getAbsolutePath();
					if (sysid.endsWith(".xml")) {
						process(sysid);
					}
				}
			}
		}
		else {
			// A path that is neither a file nor a directory, such as a missing one, is reported as
			// an error, and an XML log named after it is written.
			logMessage("Unkonwn Sysid Specified", true);
			writeErrorLog(this.inputPath);
		}
	}

	/**
	 * 単発のXMLSSファイルの処理。
	 * source(Excel xmlss)からの引数を受け取る
	 */
	public void process(String inputPath) 
		throws SAXException, IOException, XBRLProcessorException, FileNotFoundException, FactoryConfigurationError, ParserConfigurationException
	{
		// -message controls only this per-input .log file; logMessage writes to stdout regardless.
		if (this.outputMessage) {
			this.logWriter = new java.io.FileWriter(createLogFile(inputPath, "LOG_", ".log"));
		}
		logInfo("-------------[PROCESSING XMLSS: " + inputPath + " ]-------------------------");
		if (this.logEnabled) {
			// Clearing per input keeps each XML log limited to that input's errors.
			this.errorMessages.clear();
		}
		// These steps depend on their order: loading sets existDocs, resolving rewrites IDs and
		// creates folders, and saving writes to those IDs.
		this.taxonomySet = loadTaxonomy(inputPath);
		// System IDを修正
		resolveSystemIds(this.taxonomySet);
		// 作業ディレクトリに保存。
		saveTaxonomy(this.taxonomySet);
		// 作業ディレクトリログファイルを出力。
		writeErrorLog(inputPath);
		if (this.logWriter != null) {
			this.logWriter.flush();
			this.logWriter.close();
		}
	}
	
	/**
	 * 内部メッセージをそのままloggerに転送
	 */
	static void forwardLogMessage(TaxonomyLoadBatch thisObject, String message, boolean isError) {
		// Static bridge the inner handler classes use to reach the private logMessage of a given
		// instance.
		thisObject.logMessage(message, isError);
	}
	private void logInfo(String message) {
		logMessage(message, false);
	}
	private void logMessage(String message, boolean isError) {
	  // Every message goes to stdout; the file copy needs -message=yes and an open writer, and
	  // error messages are also kept for the XML log.
	  System.out.println(message);
	  if (this.outputMessage) {
		  if (this.logWriter != null) {
			 try {
				  // Write failures are reported to stderr and do not stop processing.
				  this.logWriter.write(message + '\n');
			 }
			 catch(Exception te) {
				 System.err.println("FATAL Error: " + te.getMessage());
				 te.printStackTrace();
			 }
		  }
	  }
	  if (isError) {
		  this.errorMessages.add(message);
	  }
	}
	/**
	 * System Propertyにファクトリクラスの定義を挟み込む。
	 */
	public static void setSystemProperties() {
		// SAXの定義
		// parserが設定されていなければfujitsu-parserをあててみる。
		if (System.getProperty("org.xml.sax.driver") != null) {
			// 定義済み
		}
		else {
		  // Each of the three blocks leaves an existing property value untouched; otherwise, when
		  // the named class loads through the context class loader it is registered, and a
		  // ClassNotFoundException leaves the property unset.
		  Class clazz = null;
		  try {
			  clazz = Thread.currentThread().getContextClassLoader().
					  loadClass("com.belnonex.xml.parser.XMLReader");
		  }
		  catch(java.lang.ClassNotFoundException te) {
		  }
		  if (clazz != null) {
			  System.setProperty("org.xml.sax.driver", "com.belnonex.xml.parser.XMLReader");
		  }
		}
		// DOM Factoryの定義
		// 特に規定がない場合fujitsu-dom.jarを利用
		if (System.getProperty("javax.xml.parsers.DocumentBuilderFactory") != null) {
			// 定義済み
		}
		else {
		  Class clazz = null;
		  try {
			  clazz = Thread.currentThread().getContextClassLoader().
					  loadClass("com.belnonex.xml.tree.DocumentBuilderFactoryImpl");
		  }
		  catch(java.lang.ClassNotFoundException te) {
		  }
		  if (clazz != null) {
			  System.setProperty(
					  "javax.xml.parsers.DocumentBuilderFactory", 
					  "com.belnonex.xml.tree.DocumentBuilderFactoryImpl");
		  }
		}
		// SAX Factoryの定義
		// 特に規定がない場合fujitsu-parserを利用。
		if (System.getProperty("javax.xml.parsers.SAXParserFactory") != null) {
			// 定義済み
		}
		else {
		  Class clazz = null;
		  try {
			  clazz = Thread.currentThread().getContextClassLoader().
					  loadClass("com.belnonex.xml.parser.SAXParserFactoryImpl");
		  }
		  catch(java.lang.ClassNotFoundException te) {
		  }
		  if (clazz != null) {
			  System.setProperty(
					  "javax.xml.parsers.SAXParserFactory", 
					  "com.belnonex.xml.parser.SAXParserFactoryImpl");
		  }
		}
	}
	
	/**
	 * 開始時のバナーを表示する。
	 */
	private static final void printBanner() {
		// The banner and footer go to stderr, leaving stdout for processing messages.
		System.err.println("==============================================================================");
		System.err.println("Taxonomy Load Batch.");
		System.err.println(" All Rights Reserved, Copyright (C) Example Labs, Inc  2007");
		System.err.println(" Author: Jane Sample");
		System.err.println("==============================================================================");
		System.err.println();
	}
	
	/**
	 * コマンドから実行される場合のusageメッセージ。
	 */
	private static final void printUsage() {
		System.err.println();
		System.err.println("Usage: TaxonomyLoadBatch [options] arg1");
		System.err.println();
		System.err.println("  Each arguments are:");
		System.err.println("    -message=yes|no      flag to output general message to stdout. (yes)");
		System.err.println("    -log=yes|no          flag to log  general message into file. (yes)");
		System.err.println("    -indent=yes|no       flag to output taxonomy with indent  (yes)");
		System.err.println("    -language=code       key language code for label linkbase . (ja)");
		System.err.println("    -outdir=directory    directory to save taxonomies and  log file(biz21 dir)");
		System.err.println("    -encoding=encoding   output encoding.(Shift_JIS)");
		System.err.println("    -urimap=file         XML file to load urimapping infomation. (urimap.xml)");
		System.err.println("    arg                  (name)  dire name which includes xmlss files or file name to process xmlss.");
		// Exits the JVM with status 1, so control does not return to the caller after usage is
		// shown.
		System.exit(1);
	}
	
	/**
	 * 終了時のメッセージを表示する。
	 */
	private static final void printFooter() {
		System.err.println("==============================================================================");
		System.err.println("End of the batch.");
		System.err.println("==============================================================================");
		System.err.println();
	}
	
	/**
	 * コマンド入力の取得。
	 */
	public static final void parseArgument(TaxonomyLoadBatch thisObject, String[] argv) 
		throws Exception {
		int idx;
		// With no arguments, the usage text is printed and the JVM exits before any parsing.
		if (argv.length < 1) {
			printUsage();
		}
		// Options are read until the first argument not starting with "-"; that argument must be
		// the last one.
		for (idx = 0; idx < argv.length;  ++idx) {
			if (argv[idx].startsWith("-")) {
				final String[] buff = Utils.split(argv[idx], "=");
				String value = null;
				// Tokens whose split yields zero or more than two parts are rejected.
				if ((buff.length == 0) || (buff.length > 2)) {
					throw new IllegalArgumentException("Unknown token: " + argv[idx]);
				}
				String optionName = buff[0].substring(1);
				boolean checkYesNo = true;
				// A missing value becomes "", so "-indent" alone fails the yes/no check below,
				// while "-outdir" alone sets an empty directory.
				value = "";
				if (buff.length > 1) {
					value = buff[1];
				}
				// yesno is computed for every option but stored only by the three flag options;
				// any text other than "yes" would mean false, which is why the value is checked
				// below.
				boolean yesno = (value.equals("yes"))?true:false;
				if (optionName.equals("message")) {
					thisObject.outputMessage = yesno;
				}
				else if (optionName.equals("log")) {
					thisObject.logEnabled = yesno;
				}
				else if (optionName.equals("indent")) {
					thisObject.indentEnabled = yesno;
				}
				else if (optionName.equals("outdir")) {
					thisObject.outputDir = value;
					checkYesNo = false;
				}
				else if (optionName.equals("language")) {
					thisObject.languageCode = value;
					checkYesNo = false;
				}
				else if (optionName.equals("encoding")) {
					thisObject.outputEncoding = value;
					checkYesNo = false;
				}
				else if (optionName.equals("urimap")) {
					thisObject.uriMapFile = value;
					checkYesNo = false;
				}
				else {
					throw new IllegalArgumentException("Unknown option: " + optionName);
				}
				// Flag options accept only "yes" or "no"; the path and code options accept any
				// text.
				if (checkYesNo) {
				  if (!value.equals("yes") && !value.equals("no")) {
					  throw new IllegalArgumentException("Unknown option value: " + value);
				  }
				}
			}
			else {
				break;
			}
		}
		// Exactly one positional argument must remain. Example: {"-log=no", "book.xml"} stops at
		// index 1, leaving one; {"-log=no", "a.xml", "b.xml"} leaves two and throws.
		if (argv.length - idx != 1) {
			throw new IllegalArgumentException("Illegal argment count: " + argv.length);
		}
		thisObject.inputPath = argv[idx];
	}
	
	/**
	 * 指定されたURIMapファイルの場所を返す。
	 */
	public String getURImap() {
		return this.uriMapFile;
	}
	
	/**
	 * 最後に作成されたTaxonomySetを返す。
	 */
	public TaxonomySet getTaxonomySet() {
		// Returns the set from the most recent process(String); after a directory run that is the
		// last file handled, and it is null before any input.
		return this.taxonomySet;
	}

	/**
	 * 作成中の情報を転送。
	 */
  private class StdoutUpdaterXBRLErrorHandler implements XBRLErrorHandler {
    /**
     * Bound to the enclosing instance so each message lands in that run's logs.
     */
    private final TaxonomyLoadBatch parent = TaxonomyLoadBatch.this;

    /**
     * Processor fatal errors, errors and warnings are recorded as errors for the XML log; plain
     * messages go only to stdout and the .log file.
     */
    public void fatalError(XBRLProcessorException te) {
    	TaxonomyLoadBatch.forwardLogMessage(parent, "[FATAL ERROR] " + te.getMessage(), true);
    }

    public void error(XBRLProcessorException te) {
    	TaxonomyLoadBatch.forwardLogMessage(parent, "[   ERROR   ] " + te.getMessage(), true);
    }

    public void warning(XBRLProcessorException te) {
    	TaxonomyLoadBatch.forwardLogMessage(parent, "[  WARNING  ] " + te.getMessage(), true);
    }
    
    public void message(XBRLProcessorException te) {
    	TaxonomyLoadBatch.forwardLogMessage(parent, "[INFORMATION] " + te.getMessage(), false);
    }
  }  // class StdoutUpdaterXBRLErrorHandler

	/**
	 * 作成中の情報を転送。
	 */
  private class StdoutLoaderErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler {
    /**
     * Bound to the enclosing instance so loader messages land in that run's logs.
     */
    private final TaxonomyLoadBatch parent = TaxonomyLoadBatch.this;

    public void fatalError(SpreadSheetTaxonomyLoadException te) {
    	TaxonomyLoadBatch.forwardLogMessage(parent, "[FATAL ERROR] " + te.getMessage(), true);
    }

    public void error(SpreadSheetTaxonomyLoadException te) {
    	TaxonomyLoadBatch.forwardLogMessage(parent, "[   ERROR   ] " + te.getMessage(), true);
    }

    public void warning(SpreadSheetTaxonomyLoadException te) {
        // Unlike the processor handler, this one does not add loader warnings to the error list,
        // so they appear on stdout and in the .log file but not in the XML log.
        TaxonomyLoadBatch.forwardLogMessage(parent, "[  WARNING  ] " + te.getMessage(), false);
    }

    
    public void information(SpreadSheetTaxonomyLoadException te) {
       TaxonomyLoadBatch.forwardLogMessage(parent, "[INFORMATION] " + te.getMessage(), false);
    }
  }  // class StdoutLoaderErrorHandler

}
