/*
 * Loads validation settings from a file path, which serves as the input and output stream target
 * and as the system ID that relative import paths are resolved against. unmarshal opens the stream
 * and parses it into a DOM with parser diagnostics discarded. It hands the root element to the
 * inherited unmarshalSub to fill a fresh ValidationConfigProperties, prints each collected read
 * error to standard output, and closes the stream in a finally block.
 */
package com.belnonex.xml.xbrl.validation.util.property;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * ファイルから検査設定を読み込むためのクラスです。
 */
public class FileXMLValidationConfigPropertiesMarshaler
		extends XMLValidationConfigPropertiesMarshaler {
		
	private String file;
	
	/**
	 * ファイルから検査設定を読み込むマーシャラを構築します。
	 * @param file ファイルのパス
	 */
	public FileXMLValidationConfigPropertiesMarshaler(String file) {
		this.file = file;		
	}

	protected InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	protected OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(file);
	}

	protected boolean closeStreamAutomatically() {
		return true;
	}	

	protected String getSystemId() {
		return file;
	}		
	
	
	public ConfigProperties unmarshal() throws MarshalException {
		InputStream is;
		
		try {
			is = getInputStream();
		} catch (IOException ex){
			throw new MarshalException(ex);
		}
		// getInputStream here always returns a stream or throws, but it is protected and
		// overridable, so a null result becomes a MarshalException before parsing starts.
		if (is == null) {
			throw new MarshalException("InputStream is null");
		}
		DocumentBuilder builder = XMLUtils.createDocumentBuilder();
		try {
			// 解析エラーは無視する
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException arg0) throws SAXException {
				}
				
				public void fatalError(SAXParseException arg0) throws SAXException {
				}
				
				public void error(SAXParseException arg0) throws SAXException {
				}
			});
			Document doc = builder.parse(is);
			Element e = doc.getDocumentElement();
			ValidationConfigProperties prop = new ValidationConfigProperties();
			// A new empty set starts the tracking of imported properties names for this read.
			unmarshalSub(e, prop,new HashSet());
			// The error list belongs to the marshaler and is never cleared, so a second unmarshal
			// on the same instance prints the earlier errors again.
			for(Iterator it = getReadErrors().iterator(); it.hasNext();) {
				System.out.println("error:" + (String)(it.next()));
			}
			return prop;
		} catch (SAXException ex2){
			throw new MarshalException(ex2);		
		} catch (IOException ex2){
			throw new MarshalException(ex2);		
		} finally {
			// closeStreamAutomatically returns true here, so the stream is closed on success and
			// on failure; a failing close is swallowed so it cannot replace the result or the
			// earlier exception.
			if (closeStreamAutomatically()) {
				try {
					is.close();
				} catch (IOException ex){
					// Ignore
				}				
			}
		}
	}

}
