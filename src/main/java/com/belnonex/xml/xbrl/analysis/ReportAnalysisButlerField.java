/*
 * Walks a target path and passes each file to registered ReportAnalysisButler objects of the
 * matching kind: instance, schema or linkbase. Callers register butlers, optionally set the target
 * with setField and a message handler, then call work. work either walks a directory tree or
 * analyzes a single file. walk recurses and sends each plain file to analyze, which picks one
 * enabled kind by its file filter and calls that kind's butlers in order.
 */
package com.belnonex.xml.xbrl.analysis;

import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisButler;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;

import java.io.File;
import java.util.ArrayList;

public class ReportAnalysisButlerField {

	// ========================================
	// fields
	// ----------------------------------------
	private ArrayList instanceButlers = new ArrayList();
	/**
	 * Each list keeps registration order, which is the order analyze calls its butlers; the add
	 * methods keep entries distinct by equals.
	 */
	private ArrayList schemaButlers = new ArrayList();
	private ArrayList linkbaseButlers = new ArrayList();

	// ----------------------------------------
	private String targetDirectoryPath;

	// ----------------------------------------
	private InstanceFileFilter instanceFilter = new InstanceFileFilter();
	/**
	 * One filter per file kind; analyze tests them in the order instance, taxonomy, linkbase.
	 */
	private TaxonomyFileFilter taxonomyFilter = new TaxonomyFileFilter();
	private LinkbaseFileFilter linkbaseFilter = new LinkbaseFileFilter();

	// ----------------------------------------
	private boolean analyze_instance_f = true;
	/**
	 * All three kinds start enabled; turning one off lets a file it would have claimed fall
	 * through to the next matching kind.
	 */
	private boolean analyze_schema_f = true;
	private boolean analyze_linkbase_f = true;

	// ----------------------------------------
	private ReportAnalysisButlerFieldMessageHandler handler = null;

	// ========================================
	// Constractor
	// ----------------------------------------
	public ReportAnalysisButlerField() {
		// The default target is the user's home directory, set without the existence check that
		// setField applies.
		targetDirectoryPath = System.getProperty("user.home");
	}

	// ----------------------------------------
	public boolean analyzeInstance() {
		return analyze_instance_f;
	}

	public void setAnalyzeInstance(boolean f) {
		analyze_instance_f = f;
	}

	public boolean analyzeSchema() {
		return analyze_schema_f;
	}

	public void setAnalyzeSchema(boolean f) {
		analyze_schema_f = f;
	}

	public boolean analyzeLinkbase() {
		return analyze_linkbase_f;
	}

	public void setAnalyzeLinkbase(boolean f) {
		analyze_linkbase_f = f;
	}

	public void setMessageHandler(ReportAnalysisButlerFieldMessageHandler handler) {
		this.handler = handler;
	}

	public boolean addInstanceButler(ReportAnalysisButler butler) {
		// A butler already in the list, judged by equals, is not added twice, and the call returns
		// false.
		if (!instanceButlers.contains(butler)) {
			instanceButlers.add(butler);
			return true;
		} else {
			return false;
		}
	}

	public int sizeOfInstanceButlers() {
		return instanceButlers.size();
	}

	public ReportAnalysisButler getInstanceBulter(int i) {
		return (ReportAnalysisButler) instanceButlers.get(i);
	}

	// ----------------------------------------
	public boolean addSchemaButler(ReportAnalysisButler butler) {
		if (!schemaButlers.contains(butler)) {
			schemaButlers.add(butler);
			return true;
		} else {
			return false;
		}
	}

	public int sizeOfSchemaButlers() {
		return schemaButlers.size();
	}

	public ReportAnalysisButler getSchemaBulter(int i) {
		return (ReportAnalysisButler) schemaButlers.get(i);
	}

	// ----------------------------------------
	public boolean addLinkbaseButler(ReportAnalysisButler butler) {
		if (!linkbaseButlers.contains(butler)) {
			linkbaseButlers.add(butler);
			return true;
		} else {
			return false;
		}
	}

	public int sizeOfLinkbaseButlers() {
		return linkbaseButlers.size();
	}

	public ReportAnalysisButler getLinkbaseBulter(int i) {
		return (ReportAnalysisButler) linkbaseButlers.get(i);
	}

	// ----------------------------------------
	public boolean setField(String targetDirectoryPath) {
		// Any existing path, file or directory, is accepted; for a missing path the stored target
		// stays as it was and false is returned.
		if (new File(targetDirectoryPath).exists() == true) {
			this.targetDirectoryPath = targetDirectoryPath;
			return true;
		} else {
			return false;
		}
	}

	public String getField() {
		return this.targetDirectoryPath;
	}

	// ----------------------------------------
	public void work() {
		File file = new File(targetDirectoryPath);
		// A directory target is walked recursively; anything else goes straight to analyze with an
		// empty directory name.
		if (file.isDirectory()) {
			walk(file);
		} else {
			analyze("", file);
		}
	}

	// ========================================
	// methods
	// ----------------------------------------
	/**
	 * Recursively visits the directory and analyzes every file in it.
	 */
	public void walk(File file) {
		// Files are reported under this directory's own name, not its path: walking /a reaches
		// /a/b/x.xml through the recursion into b, which calls analyze("b", x.xml).
		String fileName = file.getName();

		// listFiles returns null for a plain file or an unreadable directory, so walking either
		// visits nothing; work covers the single-file case.
		File[] files = file.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];

				if (f.isDirectory()) {
					walk(f);
				} else {
					analyze(fileName, f);
				}
			}
		}
	}

	private void analyze(String directoryName, File file) {
		// The branches are exclusive: a file accepted by several enabled filters goes only to the
		// first, checked instance, then schema, then linkbase.
		if (analyze_instance_f && instanceFilter.accept(file)) {
			if (handler != null) {
				handler.message(new StringBuffer().append("Analyzing (instance) ").append(file.getName()).toString());
			}

			// The list size is read once before the loop, and each butler's boolean result is
			// ignored; the handler, when set, is told before any butler runs.
			for (int i = 0, size = instanceButlers.size(); i < size; i++) {
				((ReportAnalysisButler) instanceButlers.get(i)).work(directoryName, file);
			}
		} else if (analyze_schema_f && taxonomyFilter.accept(file)) {
			if (handler != null) {
				handler.message(new StringBuffer().append("Analyzing (schema) ").append(file.getName()).toString());
			}

			for (int i = 0, size = schemaButlers.size(); i < size; i++) {
				((ReportAnalysisButler) schemaButlers.get(i)).work(directoryName, file);
			}
		} else if (analyze_linkbase_f && linkbaseFilter.accept(file)) {
			if (handler != null) {
				handler.message(new StringBuffer().append("Analyzing (linkbase) ").append(file.getName()).toString());
			}

			for (int i = 0, size = linkbaseButlers.size(); i < size; i++) {
				((ReportAnalysisButler) linkbaseButlers.get(i)).work(
						directoryName, file);
			}
		}
	}

	/**
	 * Times two walks of a fixed folder with one instance butler, first over all concepts, then
	 * narrowed to one concept.
	 */
	public static void main(String[] args) throws Exception {
		ReportAnalysisButlerField butler_field = new ReportAnalysisButlerField();

		// ----------------------------------------
		// instance file analyzer
		InstanceAnalysisButler instance = new InstanceAnalysisButler();
		butler_field.addInstanceButler(instance);

		// ----------------------------------------
		// test data set
		File target = new File("C:\\Users\\sampleuser\\xbrl_docs\\unziped\\EDGAR");

		// ----------------------------------------
		// Analyze All Concepts
		System.out.println("[Walk Through ALL] - start.");

		long t1 = System.currentTimeMillis();

		butler_field.walk(target);

		long t2 = System.currentTimeMillis();

		System.out.println("[Walk Through ALL] - done.");
		System.out.println("                 Total Walk Through Time: " + (t2 - t1) + " msec.");

		// ----------------------------------------
		// Analyze One Concept
		instance.getOption().setAnalyzeAll(false);
		// The butler registered above is the same object whose options change here, so the second
		// walk needs no re-registration.
		instance.getOption().addQName("http://xbrl.us/us-gaap/2009-01-31", "AssetsCurrent");

		System.out.println("[Walk Through One Concept] - start.");

		long t3 = System.currentTimeMillis();

		butler_field.walk(target);

		long t4 = System.currentTimeMillis();

		System.out.println("[Walk Through One Concept] - done.");
		System.out.println("                 Total Walk Through Time: " + (t4 - t3) + " msec.");
	}

}
