/*
 * Accepts directories and XML files whose root element is a manifest element in either of two
 * namespaces, in a file chooser. Parsing uses one shared SAX parser and stops at the first start
 * tag, so only the root is read. If the parser cannot be created, any file passing the superclass
 * check is accepted without parsing.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ManifestFileFilter extends CompletionFileFilter implements FileFilter
{
	/**
	 * Shared by all instances; null when parser creation failed.
	 */
	private static SAXParser saxParser;
	static
	{
		SAXParser sp = null;
		try
		{
			sp = XMLUtils.createSAXParser(false);
		}
		catch(ParserConfigurationException | SAXException e)
		{
			sp = null;
		}
		saxParser = sp;
	}

	@Override
	public String getSuffix() {
		return "xml";
	}

	@Override
	public String getDescription() {
		return "Manifest File (*.xml)";
	}

	@Override
	public boolean accept(File file) {
		if(!super.accept(file)){
			return false;
		}
		if(file.isDirectory()){
			return true;
		}
		return isManifestFile(file);
	}

	private boolean isManifestFile(File file){
		if(saxParser == null){
			return true;
		}
		boolean rc;
		// A SAXParser is not thread-safe, so parses on the shared instance are serialized here.
		synchronized(saxParser){
			MyDefaultHandler h = new MyDefaultHandler();
			h.setManifest(false);
			// The handler always throws at the root element, so a SAXException is the normal
			// outcome. An IOException leaves the flag false, rejecting the file.
			try{
				saxParser.parse(file, h);
			}catch(SAXException e){
				// OK.
			}catch(IOException e){
				// NG.
			}
			rc = h.isManifest();
		}
		return rc;
	}

	private final static class MyDefaultHandler extends DefaultHandler
	{
		private boolean isManifest;
		
		public boolean isManifest(){
			return isManifest;
		}
		
		public void setManifest(boolean isManifest){
			this.isManifest = isManifest;
		}

		@Override
		public void startElement(
			String uri,
			String localName,
			String qName,
			Attributes attributes) throws SAXException
		{
			if (
				("http://disclosure.edinet-fsa.go.jp/2013/manifest".equals(uri)
				|| "http://xbrl.org/2010/manifest".equals(uri))
				&& "manifest".equals(localName)
			){
				isManifest = true;
			}else{
				isManifest = false;
			}
			// Only the root element matters; abort parsing here.
			throw new SAXException("Stopped");
		}
	}
}
