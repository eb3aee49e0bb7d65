/*
 * Maps each target namespace to the name of the .xsd file in a directory that declares it. The
 * constructor parses each file with one namespace-aware SAX parser and a shared handler. The
 * handler records the root element's targetNamespace attribute and then throws, so only the root
 * start tag is read, and the catch block stores the result. getFilename is a map lookup that
 * returns null when the namespace is unknown.
 */
package com.belnonex.xml.xbrl.etax;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TargetNamespaceAnalyzer implements NamespaceFilenameMap {
	private Map filenamesByNamespace = new HashMap();
	
	public TargetNamespaceAnalyzer(String dir)
	throws ParserConfigurationException, SAXException {
		SAXParserFactory spfac = SAXParserFactory.newInstance();
		spfac.setNamespaceAware(true);
		// With external entities off, reading the root tag does not load external content.
		spfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		SAXParser sparser = spfac.newSAXParser();
		DefaultHandlerImpl dh = new DefaultHandlerImpl();
		
		String[] filenames = (new File(dir)).list(
				new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// The suffix test ignores case, so A.XSD is accepted; subdirectories are
						// not searched.
						return name.toLowerCase().endsWith(".xsd");
					}
				}
			);
		
		for (int i = 0; i < filenames.length; i++) {
			String filename = filenames[i];
			// Reset so a file that fails before its root cannot reuse the previous file's
			// namespace.
			dh.targetNamespace = null;
			try {
				// ルート要素で必ずSAXExceptionが投げられ、解析が打ち切られる
				sparser.parse(dir + File.separator + filename, dh);
			}
			catch (SAXException e) {
				String targetNamespace = dh.targetNamespace;
				// Missing or empty namespaces are skipped; for a repeated namespace, the file
				// listed later replaces the earlier one.
				if (targetNamespace != null && targetNamespace.length() > 0) {
					filenamesByNamespace.put(targetNamespace, filename);
				}
			}
			catch (IOException e) {
				// ignore
			}
		}
	}
	
	
	public String getFilename(String namespace) {
		return (String) filenamesByNamespace.get(namespace);
	}
	
	
	
	private static class DefaultHandlerImpl extends DefaultHandler {
		String targetNamespace;
		
		private DefaultHandlerImpl() {
			super();
		}
		
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {
			targetNamespace = attributes.getValue("", "targetNamespace");
			throw new SAXException("");
		}
	}
}
