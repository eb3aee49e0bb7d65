package com.belnonex.xml.xbrl.service.load.xmlss;

import com.belnonex.xml.xbrl.app.TaxonomyLoadBatchLogWriter;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoad;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.service.Service;
import com.belnonex.xml.xbrl.service.ServiceDescription;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.util.file.FileIterator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

/**
 * Service that loads a taxonomy from XMLSS spreadsheet files and saves its
 * schemas and linkbases into an output directory.
 */
public class XMLSSTaxonomyLoadService implements Service, ServiceDescription {

	/**
	 * Names and parameterDescriptions are paired by index, so both arrays must keep the same order
	 * and length.
	 */
	private static final String[] parameterNames = { "log", "indent", "encoding", "sysid", "outputDir", "lang" };

	private static final String[] parameterDescriptions = { "flag to log  general message into file. (yes)",
			"flag to output taxonomy with indent "
					+ " (yes)", "output encoding.(Shift_JIS)", "system identifier, directory name which includes " +
							"xmlss files or file name to process xmlss.", "output directory to save taxonomy report",
			"key language code to create report" };

	private static final String[] resultNames = {};

	private static final String[] resultDescriptions = {};

	private ServiceMessageHandler messageHandler = null;

	private PropertyOrganizer propertyOrganizer = new PropertyOrganizer();

	private ArrayList messages = new ArrayList();

	// if you want to generate log file, set true.
	private boolean logEnabled = true;

	public String getName() {

		return "xmlss_taxonomy_load";

	}

	public String getDescription() {

		return "XBRL Taxonomy Load from XMLSS Service";

	}

	public int getParameterCount() {

		return parameterNames.length;

	}

	public String getParameterName(int index) {

		// Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
		return parameterNames.length > index ? parameterNames[index] : null;

	}

	public String getParameterDescription(int index) {

		return parameterDescriptions.length > index ? parameterDescriptions[index] : null;

	}

	public String getParameterDefaultValue(int index) {

		// No parameter has a default here; perform supplies "en" for lang and treats other absent
		// values as off or unset.
		return null;

	}

	public int getResultDataCount() {

		return resultNames.length;

	}

	public String getResultName(int index) {

		return resultNames.length > index ? resultNames[index] : null;

	}

	public String getResultDescription(int index) {

		return resultDescriptions.length > index ? resultDescriptions[index] : null;

	}

	public void initialize() {

	}

	public ServiceDescription getServiceDescription() {

		return this;

	}

	public void setPropertyOrganizer(PropertyOrganizer propertyOrganizer) {

		this.propertyOrganizer = propertyOrganizer;
	}

	public void addServiceMessageHanlder(ServiceMessageHandler messageHandler) {

		this.messageHandler = messageHandler;

	}

	public boolean checkParameters(ServiceParameters parameters) {

		return parameters.check(parameterNames);

	}

	/*
	 * process every file found for sysid in sequence
	 */
	public ServiceResult perform(ServiceParameters parameters) {

		ServiceResult res = new ServiceResult();

		// State 1 is kept unless an exception escapes the file loop, which sets state 2 and skips
		// the remaining files. relocateTaxonomy, saveTaxonomy and writeErrorLog catch their own
		// exceptions, so only loading and file iteration can reach this.
		res.setState(ServiceResult.RESULT_SUCCESS);

		String sysid = parameters.get("sysid");
		String outputDir = parameters.get("outputDir");
		String keyLang = parameters.get("lang");

		// lang defaults to "en", so loadTaxonomy always receives a non-null key language from
		// here.
		if (keyLang == null) {
			keyLang = "en";
		}

		String log = parameters.get("log");

		// Only the exact value "yes" enables logging; an absent or other value disables it. This
		// overwrites the field's initial value on every perform call.
		if (log != null && "yes".equals(log)) {
			logEnabled = true;
		} else {
			logEnabled = false;
		}

		String indent = parameters.get("indent");

		boolean writeWithIndent = false;

		if (indent != null && "yes".equals(indent)) {
			writeWithIndent = true;
		}

		// A null encoding leaves the transformer's default output encoding in place.
		String encoding = parameters.get("encoding");

		try {

			// load taxonomy
			FileIterator fileIterator = Util.createFileIterator(sysid, 3);
			while (fileIterator.hasNext()) {
				processFile(fileIterator.next(), keyLang, writeWithIndent, encoding, outputDir);
			}
		} catch (Exception e) {

			e.printStackTrace();

			res.setState(ServiceResult.RESULT_ERRORS);

		}

		return res;

	}

	/*
	 * process single file
	 */
	private void processFile(String sysid, String keyLang, boolean writeWithIndent, String encoding, String outputDir)
			throws SAXException, IOException, XBRLProcessorException, FileNotFoundException {

		printMessage("-------------[PROCESSING XMLSS: " + sysid + " ]-------------------------");

		// Messages are cleared per file only while logging is on; with logging off they keep
		// accumulating across files.
		if (logEnabled) {
			messages.clear();
		}

		TaxonomySet taxonomy = null;

		taxonomy = loadTaxonomy(sysid, keyLang);

		// Relocation must run before saving, because saveTaxonomy writes each document to its
		// current system id. Without it the files would be written to the system ids they were
		// loaded with.
		relocateTaxonomy(taxonomy, outputDir);
		saveTaxonomy(taxonomy, writeWithIndent, encoding);
		
		this.writeErrorLog(sysid, propertyOrganizer.getLogDir());

	}

	private TaxonomySet loadTaxonomy(String sysid, String keyLang) throws IOException, SAXException,
			XBRLProcessorException {

		SpreadSheetTaxonomyLoad taxonomyLoader = new SpreadSheetTaxonomyLoad();
		SpreadSheetTaxonomyLoadOption option = new SpreadSheetTaxonomyLoadOption();

		// set key language
		if (keyLang != null) {
			option.setKeyLanguageCode(keyLang);
		} else {
			option.setKeyLanguageCode("ja");
		}

		taxonomyLoader.setOption(option);

		// set error handler
		taxonomyLoader.setErrorHandler(new StdoutLoaderErrorHandler());

		// load taxonomy

		return taxonomyLoader.loadReport(sysid);

	}

	/**
	 * relocate schemas and linkbases in specified taxonomy.
	 * 
	 * @param taxonomy The taxonomy set to process
	 * @param outputDir The output directory for output files.
	 */
	void relocateTaxonomy(TaxonomySet taxonomy, String outputDir) {

		try {
			// relocate taxonomy schema files and linkbase files.
			HashSet processedSchemaNameSet = new HashSet();

			XBRLDocumentList primarySchemaList = taxonomy.getPrimarySchemas();

			for (int i = 0; i < primarySchemaList.size(); i++) {

				XMLSchema psc = (XMLSchema) primarySchemaList.get(i);
				relocateSchema(psc, processedSchemaNameSet, outputDir);

			}

			// primary linkbases of type 3
			XBRLDocumentList primaryLinkbaseList = null;
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 3);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				relocateLinkbase((Linkbase) primaryLinkbaseList.get(i), outputDir);

			}

			// primary linkbases of type 1
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 1);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				relocateLinkbase((Linkbase) primaryLinkbaseList.get(i), outputDir);

			}

			// primary linkbases of type 2
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 2);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				relocateLinkbase((Linkbase) primaryLinkbaseList.get(i), outputDir);

			}

			// primary linkbases of type 4
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 4);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				relocateLinkbase((Linkbase) primaryLinkbaseList.get(i), outputDir);

			}

			// primary linkbases of type 5
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 5);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				relocateLinkbase((Linkbase) primaryLinkbaseList.get(i), outputDir);

			}

			// primary linkbases of type 0
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 0);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				relocateLinkbase((Linkbase) primaryLinkbaseList.get(i), outputDir);

			}

		} catch (Exception e) {

			// A failure stops relocation at that point, but it is only recorded. Saving still runs
			// afterwards, with the documents moved so far.
			this.recordMessage(e.getMessage(), true);
			e.printStackTrace();

		}

	}

	/**
	 * relocate specified schema.
	 * 
	 * @param schema The taxonomy schema to relocate
	 * @param processedSchemaSet The set of processed schema (target namespace)
	 * @param outputDir The output directory for output files.
	 * @throws Exception
	 */
	private void relocateSchema(XMLSchema schema, HashSet processedSchemaSet, String outputDir) throws Exception {

		String targetNamespace = schema.getTargetNamespace();

		// Schemas in these namespaces are not relocated, and their linkbases and base schemas are
		// not walked. saveSchema skips the same list, so the two lists must stay identical or a
		// schema would be written to an unrelocated path.
		if ("http://www.xbrl.org/2003/instance".equals(targetNamespace)
				|| "http://www.xbrl.org/2003/linkbase".equals(targetNamespace)
				|| "http://xbrl.org/2005/xbrldt".equals(targetNamespace)
				|| "http://www.xbrl.org/2006/ref".equals(targetNamespace)
				|| "http://www.xbrl.org/2004/ref".equals(targetNamespace)
				|| "http://www.w3.org/2001/XMLSchema".equals(targetNamespace)) {

			return;

		}

		// Schemas are deduplicated by target namespace, so a base schema shared by several primary
		// schemas is relocated only once. A second schema with the same namespace but a different
		// file is skipped along with its linkbases and base schemas.
		if (processedSchemaSet.contains(targetNamespace)) {

			return;

		} else {

			processedSchemaSet.add(targetNamespace);

		}

		String relativePath = schema.getSystemId();

		// For example, outputDir "out" and system id "a/b.xsd" give out/a/b.xsd. The absolute form
		// is stored so the later save writes there.
		File outputSchemaFile = new File(outputDir, relativePath);

		// Parent directories must exist before saveTaxonomy opens a FileOutputStream on this path,
		// or the open throws FileNotFoundException.
		outputSchemaFile.getParentFile().mkdirs();

		schema.setSystemId(outputSchemaFile.getAbsolutePath());

		// relocate linkbases of type 3 that belong to schema.
		XBRLDocumentList footnoteLinkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < footnoteLinkbases.size(); i++) {
			relocateLinkbase((Linkbase) footnoteLinkbases.get(i), outputDir);
		}

		// relocate linkbases of type 1 that belong to schema.
		XBRLDocumentList definitionLinkbases = schema.getLinkbases((short) 1);
		for (int i = 0; i < definitionLinkbases.size(); i++) {
			relocateLinkbase((Linkbase) definitionLinkbases.get(i), outputDir);
		}

		// relocate linkbases of type 2 that belong to schema.
		XBRLDocumentList presentationLinkbases = schema.getLinkbases((short) 2);
		for (int i = 0; i < presentationLinkbases.size(); i++) {
			relocateLinkbase((Linkbase) presentationLinkbases.get(i), outputDir);
		}

		// relocate linkbases of type 4 that belong to schema.
		XBRLDocumentList referenceLinkbases = schema.getLinkbases((short) 4);
		for (int i = 0; i < referenceLinkbases.size(); i++) {
			relocateLinkbase((Linkbase) referenceLinkbases.get(i), outputDir);
		}
		// relocate linkbases of type 5 that belong to schema.
		XBRLDocumentList labelLinkbases = schema.getLinkbases((short) 5);
		for (int i = 0; i < labelLinkbases.size(); i++) {
			relocateLinkbase((Linkbase) labelLinkbases.get(i), outputDir);
		}
		// relocate linkbases of type 0 that belong to schema.
		XBRLDocumentList supplementalLinkbases = schema.getLinkbases((short) 0);
		for (int i = 0; i < supplementalLinkbases.size(); i++) {
			relocateLinkbase((Linkbase) supplementalLinkbases.get(i), outputDir);
		}

		// relocate basechema and linkbases that belong to base schema

		XBRLDocumentList baseSchemaList = schema.getBaseSchemas();

		for (int i = 0; i < baseSchemaList.size(); i++) {

			XMLSchema sc = (XMLSchema) baseSchemaList.get(i);

			relocateSchema(sc, processedSchemaSet, outputDir);

		}

	}

	/**
	 * relocate specified linkbase.
	 * 
	 * @param linkbase The taxonomy linkbase to relocate
	 * @param outputDir The output directory for output files.
	 * @throws Exception
	 */
	private void relocateLinkbase(Linkbase linkbase, String outputDir) throws Exception {

		String relativePath = linkbase.getSystemId();

		// The string prefix test is what stops a linkbase from being moved twice when it is
		// reached both through a schema and through the primary linkbase lists. It compares
		// against the absolute form of outputDir, since the system id set below is absolute.
		if(relativePath.startsWith(new File(outputDir).getAbsolutePath())) {

			return;

		}

		File outputLinkbaseFile = new File(outputDir, relativePath);

		outputLinkbaseFile.getParentFile().mkdirs();

		linkbase.setSystemId(outputLinkbaseFile.getAbsolutePath());

	}

	/**
	 * store the taxonomy into a file.
	 * 
	 * @param taxonomy
	 * @param writeWithIndent
	 * @param encoding
	 */
	void saveTaxonomy(TaxonomySet taxonomy, boolean writeWithIndent, String encoding) {

		try {
			// save taxonomy schema files and linkbase files.
			HashSet processedSchemaNameSet = new HashSet();
			XBRLProcessor processor = new XBRLProcessor();
			// set error handler to processor.
			processor.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());
			// set to output with indent.
			if (writeWithIndent) {
				// The transformer is the processor's own, so these settings apply to every schema
				// and linkbase saved through this processor. Indentation is 2 spaces per level.
				Transformer transformer = (Transformer) processor
						.getProperty("http://www.belnonex.com/xml/xwand/transformer");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			}

			// set encoding.
			if (encoding != null) {

				Transformer transformer = (Transformer) processor
						.getProperty("http://www.belnonex.com/xml/xwand/transformer");
				transformer.setOutputProperty(OutputKeys.ENCODING, encoding);

			}

			XBRLDocumentList primarySchemaList = taxonomy.getPrimarySchemas();

			for (int i = 0; i < primarySchemaList.size(); i++) {

				XMLSchema psc = (XMLSchema) primarySchemaList.get(i);
				saveSchema(psc, processor, processedSchemaNameSet);

			}

			// primary linkbases of type 3
			XBRLDocumentList primaryLinkbaseList = null;
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 3);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				saveLinkbase((Linkbase) primaryLinkbaseList.get(i), processor);

			}

			// primary linkbases of type 1
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 1);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				saveLinkbase((Linkbase) primaryLinkbaseList.get(i), processor);

			}

			// primary linkbases of type 2
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 2);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				saveLinkbase((Linkbase) primaryLinkbaseList.get(i), processor);

			}

			// primary linkbases of type 4
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 4);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				saveLinkbase((Linkbase) primaryLinkbaseList.get(i), processor);

			}

			// primary linkbases of type 5
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 5);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				saveLinkbase((Linkbase) primaryLinkbaseList.get(i), processor);

			}

			// primary linkbases of type 0
			primaryLinkbaseList = taxonomy.getPrimaryLinkbases((short) 0);
			for (int i = 0; i < primaryLinkbaseList.size(); i++) {

				saveLinkbase((Linkbase) primaryLinkbaseList.get(i), processor);

			}

		} catch (Exception e) {

			// A failure stops saving at that point; it is recorded and shown to the handler, and
			// the file's log is still written.
			this.recordMessage(e.getMessage(), true);
			e.printStackTrace();

		}

	}

	/**
	 * save the schema, its linkbases and its base schemas.
	 * 
	 * @param schema
	 */
	private void saveSchema(XMLSchema schema, XBRLProcessor processor, HashSet processedSchemaSet)
			throws Exception {

		String targetNamespace = schema.getTargetNamespace();

		if ("http://www.xbrl.org/2003/instance".equals(targetNamespace)
				|| "http://www.xbrl.org/2003/linkbase".equals(targetNamespace)
				|| "http://xbrl.org/2005/xbrldt".equals(targetNamespace)
				|| "http://www.xbrl.org/2006/ref".equals(targetNamespace)
				|| "http://www.xbrl.org/2004/ref".equals(targetNamespace)
				|| "http://www.w3.org/2001/XMLSchema".equals(targetNamespace)) {

			return;

		}

		if (processedSchemaSet.contains(targetNamespace)) {

			return;

		} else {

			processedSchemaSet.add(targetNamespace);

		}

		// write file
		processor.saveXMLSchema(schema, new StreamResult(new FileOutputStream(schema.getSystemId())));

		// save linkbases of type 3 that belong to schema.
		XBRLDocumentList footnoteLinkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < footnoteLinkbases.size(); i++) {
			saveLinkbase((Linkbase) footnoteLinkbases.get(i), processor);
		}

		// save linkbases of type 1 that belong to schema.
		XBRLDocumentList definitionLinkbases = schema.getLinkbases((short) 1);
		for (int i = 0; i < definitionLinkbases.size(); i++) {
			saveLinkbase((Linkbase) definitionLinkbases.get(i), processor);
		}

		// save linkbases of type 2 that belong to schema.
		XBRLDocumentList presentationLinkbases = schema.getLinkbases((short) 2);
		for (int i = 0; i < presentationLinkbases.size(); i++) {
			saveLinkbase((Linkbase) presentationLinkbases.get(i), processor);
		}

		// save linkbases of type 4 that belong to schema.
		XBRLDocumentList referenceLinkbases = schema.getLinkbases((short) 4);
		for (int i = 0; i < referenceLinkbases.size(); i++) {
			saveLinkbase((Linkbase) referenceLinkbases.get(i), processor);
		}
		// save linkbases of type 5 that belong to schema.
		XBRLDocumentList labelLinkbases = schema.getLinkbases((short) 5);
		for (int i = 0; i < labelLinkbases.size(); i++) {
			saveLinkbase((Linkbase) labelLinkbases.get(i), processor);
		}
		// save linkbases of type 0 that belong to schema.
		XBRLDocumentList supplementalLinkbases = schema.getLinkbases((short) 0);
		for (int i = 0; i < supplementalLinkbases.size(); i++) {
			saveLinkbase((Linkbase) supplementalLinkbases.get(i), processor);
		}

		// save basechema and linkbases that belong to base schema
		XBRLDocumentList baseSchemaList = schema.getBaseSchemas();
		for (int i = 0; i < baseSchemaList.size(); i++) {
			XMLSchema sc = (XMLSchema) baseSchemaList.get(i);
			saveSchema(sc, processor, processedSchemaSet);
		}

	}

	/**
	 * save the linkbase to its system identifier.
	 * 
	 * @param linkbase
	 */
	private void saveLinkbase(Linkbase linkbase, XBRLProcessor processor) throws Exception {

		processor.saveLinkbase(linkbase, new StreamResult(new FileOutputStream(linkbase.getSystemId())));

	}

	/*
	 * [path]\[fileprefix][taxonomy file name][timestamp].[exentions]
	 */
	private File createLogFile(String fileName, String fileprefix, String extension, String logDir) {

		// Both separators are stripped so that Unix and Windows paths reduce to the bare name.
		// Only the last dot is removed, e.g. "dir\a.b.xls" becomes "a.b", then "LOG_a.b" plus the
		// timestamp plus ".xml".
		if (fileName.lastIndexOf("/") >= 0) {
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		}

		if (fileName.lastIndexOf("\\") >= 0) {
			fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);
		}

		if (fileName.lastIndexOf(".") >= 0) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}

		fileName = fileprefix + fileName;

		Date date = new Date();
		// The time part uses hyphens instead of colons so the name stays valid on Windows.
		// Milliseconds are included to keep names for the same input distinct.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ");
		String timestamp = sdf.format(date);

		fileName = fileName + timestamp + extension;

		return new File(logDir, fileName);
	}

	/**
	 * write error message to log file. if logging is disabled, nothing happens
	 */
	private void writeErrorLog(String sysid, String logDir) {

		if (!logEnabled) {

			return;

		}

		// create logFile.
		File logFile = createLogFile(sysid, "LOG_", ".xml", logDir);

		printMessage("[Message] generating a log file: " + logFile.getName());

		// This snapshot is taken after load, relocate and save, so it holds every handler message
		// and caught exception message recorded for this file.
		String logMessages[] = new String[messages.size()];

		messages.toArray(logMessages);

		try {
			TaxonomyLoadBatchLogWriter errLogWriter = new TaxonomyLoadBatchLogWriter();
			errLogWriter.outputErrorLog(logMessages, new FileOutputStream(logFile));

		} catch (Exception e) {
			System.err.println("FATAL ERROR: " + e.getMessage());
			e.getStackTrace();
		}

	}

	/**
	 * dump message to message handler
	 * 
	 * @param message
	 */
	private void printMessage(String message) {

		// With no handler set, messages are shown nowhere but are still kept for the log file by
		// recordMessage.
		if (messageHandler != null) {

			message += Util.LINE_SEPARATOR;

			messageHandler.message(message);

		}

	}

	/**
	 * record message to message holder to dump message to log file.
	 * 
	 * @param message
	 */
	private void recordMessage(String message, boolean registerFileFlag) {

		printMessage(message);

		if (registerFileFlag) {

			messages.add(message);

		}

	}

	/**
	 * error handler to handle the error that occur in Processor
	 */
	private class StdoutUpdaterXBRLErrorHandler implements XBRLErrorHandler {

		/**
		 * Every severity, including information, is both shown to the handler and kept for the log
		 * file.
		 */
		public void fatalError(XBRLProcessorException exception) {

			recordMessage("[FATAL ERROR] " + exception.getMessage(), true);

		}

		public void error(XBRLProcessorException exception) {

			recordMessage("[   ERROR   ] " + exception.getMessage(), true);

		}

		public void warning(XBRLProcessorException exception) {

			recordMessage("[  WARNING  ] " + exception.getMessage(), true);

		}

		public void message(XBRLProcessorException infoException) {

			recordMessage("[INFORMATION] " + infoException.getMessage(), true);

		}

	}

	/**
	 * error handler used while loading the spreadsheet taxonomy.
	 */
	private class StdoutLoaderErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler {

		/**
		 * Loader messages go into the same per-file list as processor messages, so one log file
		 * holds both.
		 */
		public void fatalError(SpreadSheetTaxonomyLoadException exception) {

			recordMessage("[FATAL ERROR] " + exception.getMessage(), true);

		}

		public void error(SpreadSheetTaxonomyLoadException exception) {

			recordMessage("[   ERROR   ] " + exception.getMessage(), true);

		}

		public void warning(SpreadSheetTaxonomyLoadException exception) {

			recordMessage("[  WARNING  ] " + exception.getMessage(), true);

		}

		public void information(SpreadSheetTaxonomyLoadException exception) {

			recordMessage("[INFORMATION] " + exception.getMessage(), true);

		}

	}

}
