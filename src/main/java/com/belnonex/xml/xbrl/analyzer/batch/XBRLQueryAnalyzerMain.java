/*
 * Command-line batch tool that reads a query config file and writes CSV output for every query,
 * for each input file. main builds a file iterator over a URL, a single file or a directory,
 * applies the proxy, label and optional URI-map settings, then hands the iterator to
 * EachOutputCSV. For each file, EachOutputCSV applies the name pattern, treats ".xsd" files as
 * schemas and others as instances, chooses the output path and whether to append, and catches
 * query and I/O errors so one failing file does not end the batch. In merge mode the executor's
 * header flag is cleared after the first successful file.
 */
package com.belnonex.xml.xbrl.analyzer.batch;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.service.query.QueryTextConfigFileParser;
import com.belnonex.xml.xbrl.repository.search.util.DirectoryFileIterator;
import com.belnonex.xml.xbrl.repository.search.util.FileIterator;
import com.belnonex.xml.xbrl.repository.search.util.SingleFileIterator;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.urimap.XMLURIMapXBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

public class XBRLQueryAnalyzerMain {
	
	/**
	 * Strategy for turning the files of an iterator into CSV output for a list of queries.
	 */
	private static interface OutputCSV {
		public void export(FileIterator fileIT, String[] queries) throws IOException;
	}
	
	
	private static abstract class AbstractOutputCSV implements OutputCSV {
		
		/**
		 * Set by logProcessing and read by logFinished, so the elapsed time is correct only when
		 * the two calls pair up for the same file.
		 */
		protected long startTime;		
		protected QueryExecutor executor;
		
		public AbstractOutputCSV(QueryExecutor executor) {
			this.executor = executor;
		}
		
		protected void logSkipped(String filePath) {
			System.err.println("Skipped : " + filePath);
		}
		
		protected void logProcessing(String filePath) {
			System.err.println("Processing file : " + filePath);
			startTime = System.currentTimeMillis();
		}

		protected void logFinished(String filePath) {
			long endTime = System.currentTimeMillis();
			System.err.println("Finished : " + filePath + " (" + (endTime - startTime) + "ms)" );
		}
		
		protected void logException(Throwable e) {
			System.err.println("Exception occurred : " + e.getMessage());
		}
	}
	
	
	private static class EachOutputCSV extends AbstractOutputCSV {
		private String outputDir;
		private boolean mergeMode;
		/**
		 * Null when no pattern is configured, in which case every file is processed.
		 */
		private RegexpMatcher filePattern;
		/**
		 * True when the pattern began with "!", meaning files whose names match are skipped
		 * instead of kept.
		 */
		private boolean inverted;
		
		public EachOutputCSV(QueryExecutor executor, String outputDir, boolean mergeMode, String filePattern) {
			super(executor);
			this.outputDir = outputDir;
			this.mergeMode = mergeMode;
			if (filePattern != null) {
				this.filePattern = new RegexpMatcher();
				this.filePattern.setCaseInsensitive(false);
				this.filePattern.setMode(RegexpMatcher.MODE_REGEXP);
				this.filePattern.setPartialMatch(true);
				// For example "!^tmp" skips every file whose name matches "^tmp" and processes the
				// rest.
				if (filePattern.startsWith("!")) {
					this.inverted = true;
					this.filePattern.setWord(filePattern.substring(1));
				}else {
					this.inverted = false;
					this.filePattern.setWord(filePattern);
				}
			}
		}
		

		public void export(FileIterator fileIT, String[] queries) throws IOException {

			// Stays true until a file finishes all its queries, and decides whether merge output
			// is appended or truncated.
			boolean isFirst = true;
			
			while (fileIT.hasNext()) {

				String filePath = fileIT.next();

				if (filePattern != null) {
					String fileName = URIUtils.getFileName(filePath);
					// A file is skipped when the match result equals the inverted flag: normal
					// patterns skip non-matching names, inverted ones skip matching names.
					if (filePattern.matches(fileName) == this.inverted) {
						this.logSkipped(filePath);
						continue;
					}
				}				
				
				this.logProcessing(filePath);				
				String instanceFile = null;
				String schemaFile = null;
				try {			
					// The extension check ignores case, so "A.XSD" is also run as a taxonomy.
					if (filePath.toLowerCase().endsWith(".xsd")) {
						schemaFile = filePath;
					}else {
						instanceFile = filePath;
					}										
					for (int i=0; i < queries.length; i++) {
						String query = queries[i];
						String inputFileName = new File(filePath).getName();
						String outputFileName;
						String outputFileExt = ".csv";
						// In merge mode every file writes to query1.csv, query2.csv and so on;
						// otherwise the input name's last extension becomes ".csv", for example
						// "a.b.xml" gives "a.b.csv".
						if (this.mergeMode) {
							outputFileName = "query" + (i+1) + outputFileExt;
						}else {
							if (inputFileName.indexOf('.') != -1) {
								outputFileName = inputFileName.replaceAll("\\.[^\\.]*$", outputFileExt);
							}else {
								outputFileName = inputFileName + outputFileExt;
							}							
						}
						String subOutDir = this.outputDir;
						
						// With several queries and no merge, query 1 writes to the output
						// directory and query n to that path with n appended, for example out,
						// out2, out3, each created if missing.
						if (!this.mergeMode && queries.length > 1) {
							if (i>0) {
								subOutDir = this.outputDir + (i+1);
							}							
							File subDirFile = new File(subOutDir);
							if (!subDirFile.exists()) {
								subDirFile.mkdirs();
							}
						}						
						String outFilePath = subOutDir + File.separator + outputFileName;
						// The writer appends only in merge mode after a file has completed;
						// otherwise an existing file is overwritten.
						FileWriter out = new FileWriter(outFilePath,this.mergeMode && !isFirst);
						Sheet outputSheet;
						if (schemaFile!=null) {
							outputSheet = executor.exportTaxonomy(schemaFile,query);
						}else {						
							outputSheet = executor.exportInstance(instanceFile,query);
						}
						SheetWriter.writeCSV(outputSheet, out);			
						out.close();
					}
					this.logFinished(filePath);
					isFirst = false;
					// Clearing the header after the first completed file leaves a single header
					// row in each merged CSV.
					if (this.mergeMode) {
						this.executor.setOutputHeader(false);
					}					
				}catch(QueryParseException qe) {
					this.logException(qe);
				}catch(QueryRuntimeException qe) {
					this.logException(qe);
				}catch(IOException ioe) {
					this.logException(ioe);
				}				
			}
		}
	}
	
	
	/**
	 * Arguments: input file, directory or http URL; output directory; query config file; optional
	 * URI map file.
	 */
	public static void main(String[] args) throws Exception {
		
		// With fewer than three arguments, the usage text is printed and the process exits with
		// status 1.
		if (args.length < 3) {
			System.err.println("java XBRLQueryAnalyzerMain < file/directory> <output file/directory> <config file> [<uri map file>]");
			System.exit(1);
		}
		
		QueryTextConfigFileParser config = new QueryTextConfigFileParser(new FileReader(args[2]));
		
		boolean mergeMode = config.isMergeMode();
		
		boolean taxonomyMode = config.isTaxonomyMode();
		
		boolean outputHeader = config.isOutputHeader();
		
		boolean outputInstanceFilename = config.isOutputInstanceFilename();
		
		FileFilter filter = new DirectoryFileIterator.InstanceFileFilter();

		// Taxonomy mode, from the config or from the system property taxonomy-mode=yes, swaps the
		// directory filter to select schema files instead of instances.
		if (taxonomyMode || "yes".equals(System.getProperty("taxonomy-mode"))) {
			filter = new DirectoryFileIterator.SchemaFileFilter();
		}
		
		FileIterator fileIT = null;
		if (args[0].startsWith("http://")) {
			fileIT = new SingleFileIterator(args[0]);
		}else {
			File file = new File(args[0]);
			if (file.isDirectory()) {
				fileIT = new DirectoryFileIterator(file.getAbsolutePath(),filter, true);
			}else {
				fileIT = new SingleFileIterator(file.getAbsolutePath());
			}
		}		

		String proxyHost = config.getProxyHost();
		String proxyPort = config.getProxyPort();
		
		// The proxy is set only when both host and port are given; a non-numeric port makes
		// Integer.parseInt throw and stops the run.
		if (proxyHost != null && proxyPort != null) {
			HTTPProxySetting setting = new HTTPProxySetting();
			setting.setUseProxy(true);
			setting.setProxyHost(proxyHost);
			setting.setProxyPort(Integer.parseInt(proxyPort));
			setting.updateProxySetting();
		}
		
		String filePattern = config.getFilePattern();
		
		
		// Default label role when the config gives none; the language defaults to the JVM locale's
		// language.
		String labelRole = config.getLabelRole();		
		if (labelRole == null) labelRole = "http://www.xbrl.org/2003/role/label";

		String labelLang = config.getLabelLanguage();
		if (labelLang == null) labelLang = Locale.getDefault().getLanguage();
		
		String queries[] = config.getQueries();
			
		QueryExecutor executor = new QueryExecutor(outputHeader,outputInstanceFilename);
		executor.setLabelSetting(labelRole, labelLang);
		
		// A URI map that fails to load is only reported, and the run continues without a custom
		// resolver.
		if (args.length > 3) {
			try {
				XBRLEntityResolver resolver = new XMLURIMapXBRLEntityResolver(args[3]);
				executor.setEntityResolver(resolver);
			}catch(Exception e) {
				System.err.println("Failed to load URI Map file : " + e.getMessage());
			}			
		}
		
		OutputCSV outputCSV = null;
		
		String outputDir = args[1];
		
		File outputDirFile = new File(outputDir);
		if (!outputDirFile.exists()) {
			// mkdirs also creates any missing parent directories.
			outputDirFile.mkdirs();
		}
		
		// The output directory, merge flag and file pattern are all passed to this one writer,
		// which processes every file.
		outputCSV = new EachOutputCSV(executor, outputDir, mergeMode, filePattern);			
		
		outputCSV.export(fileIT, queries);

	}
	
}
