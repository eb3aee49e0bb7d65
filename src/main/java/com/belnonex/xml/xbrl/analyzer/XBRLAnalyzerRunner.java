/*
 * Goes through a set of target paths and hands each file to the instance or schema analyzer of one
 * XBRLAnalyzer. work checks each path: a local directory is walked recursively, a local file is
 * classified by the file filters, and any other string is classified by its ending. A file goes to
 * the instance analyzer when instance analysis is on and the file matches; otherwise it goes to
 * the schema analyzer when schema analysis is on and it matches. Progress messages go to an
 * optional handler.
 */
package com.belnonex.xml.xbrl.analyzer;

import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;

public class XBRLAnalyzerRunner {
    private String[] targetPaths;
    private InstanceFileFilter instanceFileFilter = new InstanceFileFilter();
    private TaxonomyFileFilter taxonomyFileFilter = new TaxonomyFileFilter();
    private boolean instanceEnabled = true;
    private boolean schemaEnabled = true;
    private boolean linkbaseEnabled = true;
    private XBRLAnalyzer butler;
    private XBRLAnalyzerMessageHandler messageHandler = null;

    /**
     * The default target is the user's home directory, so calling work before setTargetPaths walks
     * the whole home tree.
     */
    public XBRLAnalyzerRunner(XBRLAnalyzer butler) {
	this.butler = butler;

	String userHome = System.getProperty("user.home");
	this.targetPaths = new String[] {userHome};
    }
    public boolean analyzeInstance() {
	return instanceEnabled;
    }
    public void setAnalyzeInstance(boolean instanceEnabled) {
	this.instanceEnabled = instanceEnabled;
    }
    public boolean analyzeSchema() {
	return schemaEnabled;
    }
    public void setAnalyzeSchema(boolean schemaEnabled) {
	this.schemaEnabled = schemaEnabled;
    }
    public boolean analyzeLinkbase() {
	return linkbaseEnabled;
    }
    public void setAnalyzeLinkbase(boolean linkbaseEnabled) {
	this.linkbaseEnabled = linkbaseEnabled;
    }
    public void setMessageHandler(XBRLAnalyzerMessageHandler messageHandler) {
	this.messageHandler = messageHandler;
    }

    public void setEntityResolver(XBRLEntityResolver resolver) {
	butler.setEntityResolver(resolver);
    }

    public XBRLAnalyzer getButler() {
	return butler;
    }
    public void setTargetPaths(String[] targetPaths) {
	// Stores a copy, so later changes to the caller's array have no effect. A null argument throws
	// NullPointerException from clone.
	this.targetPaths = targetPaths.clone();
    }
    public String[] getTargetPaths() {
	// Returns a copy, or an empty array when no paths are set.
	if (null == targetPaths)
	    return new String[0];
	return targetPaths.clone();
    }

    public void work() {
	if (null == targetPaths)
	    return;
	for (int i = 0, l = targetPaths.length; i < l; ++i) {
	    String resolvedAsFile = targetPaths[i];
	    // Example: a local folder path is walked, and a local path to a single file is classified
	    // by the filters. A string URIUtils does not treat as local is classified by its ending,
	    // so one ending in ".xbrl" goes to the instance analyzer.
	    if (URIUtils.isLocalFile(resolvedAsFile)) {
		File rootDir = new File(resolvedAsFile);
		if (rootDir.isDirectory()) {
		    walk(rootDir);
		} else {
		    analyzeFile("", rootDir);
		}
	    } else {
		analyzeFile("", resolvedAsFile);
	    }
	}
    }
    /**
     * Depth-first: each subdirectory is walked as soon as it is met. listFiles returns null for an
     * unreadable directory, which is then skipped.
     */
    public void walk(File rootDir) {
	String dirName = rootDir.getName();
	File[] file = rootDir.listFiles();

	if (file != null) {
	    for (int i = 0; i < file.length; ++i) {
		File target = file[i];
		if (target.isDirectory()) {
		    walk(target);
		} else {
		    analyzeFile(dirName, target);
		}
	    }
	}
    }
    /**
     * Endings are compared in lower case, so "A.XBRL" counts as an instance and "b.XSD" as a
     * schema. Names with other endings are ignored.
     */
    private void analyzeFile(String dirName, String fileName) {
	if (instanceEnabled
		&& (fileName.toLowerCase().endsWith(".xml") || fileName.toLowerCase().endsWith(".xbrl"))) {
	    if (messageHandler != null) {
		messageHandler.message("Analyzing (instance) " + fileName);
	    }
	    butler.getInstanceButler().work(fileName);
	} else if (schemaEnabled && fileName.toLowerCase().endsWith(".xsd")) {
	    if (messageHandler != null) {
		messageHandler.message("Analyzing (schema) " + fileName);
	    }
	    butler.getSchemaButler().work(fileName);
	}
    }
    /**
     * The instance filter is checked first, so a file that both filters accept is analyzed only as
     * an instance. The absolute path is passed on so the analyzer does not depend on the working
     * directory.
     */
    private void analyzeFile(String dirName, File target) {
	if (instanceEnabled
		&& (instanceFileFilter.accept(target))) {
	    if (messageHandler != null) {
		messageHandler.message("Analyzing (instance) " + target.getName());
	    }
	    butler.getInstanceButler().work(target.getAbsolutePath());
	} else if (schemaEnabled && (taxonomyFileFilter.accept(target))) {
	    if (messageHandler != null) {
		messageHandler.message("Analyzing (schema) " + target.getName());
	    }
	    butler.getSchemaButler().work(target.getAbsolutePath());
	}
    }
}
