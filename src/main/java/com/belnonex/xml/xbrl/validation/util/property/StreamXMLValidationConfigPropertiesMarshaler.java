/*
 * Reads validation settings from a JAXP Source. unmarshal converts the source into a DOM through
 * XMLUtils.getDOMSource and passes the document element to the inherited unmarshalSub, which fills
 * a new ValidationConfigProperties. It then prints the collected read errors and returns the
 * result; SAX, IO and transform failures are wrapped in MarshalException. The Source's system ID
 * is the base for relative import paths.
 */
package com.belnonex.xml.xbrl.validation.util.property;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Sourceから検査設定を読み込むためのクラスです。
 */
public class StreamXMLValidationConfigPropertiesMarshaler extends
		XMLValidationConfigPropertiesMarshaler {
	private Source source;
	
	/**
	 * Sourceから検査設定を読み込むマーシャラを構築します。
	 * @param src 検査設定のSource
	 */
	public StreamXMLValidationConfigPropertiesMarshaler(Source src) {
		this.source = src;
	}

	/**
	 * Picks the stream by source kind: a StreamSource's own stream, a file opened from a
	 * DOMSource's system ID, or a SAXSource's byte stream; any other kind yields null. unmarshal
	 * below does not call this method.
	 */
	protected InputStream getInputStream() throws IOException {
		if (source instanceof StreamSource) {
			return ((StreamSource)source).getInputStream();
		} else if (source instanceof DOMSource) {
			return new FileInputStream(source.getSystemId());			
		} else if (source instanceof SAXSource) {
			return ((SAXSource)source).getInputSource().getByteStream();
		} else {
			return null;
		}
	}

	/**
	 * Settings cannot be written back to a Source, so there is no output stream.
	 */
	protected OutputStream getOutputStream() throws IOException {
		return null;
	}

	protected boolean closeStreamAutomatically() {
		return true;
	}

	/**
	 * Relative import paths are resolved against the folder of this ID, so the Source needs a
	 * system ID when the settings contain relative imports.
	 */
	protected String getSystemId() {
		return source.getSystemId();
	}

	public ConfigProperties unmarshal() throws MarshalException {
		try {
			DOMSource domSource = XMLUtils.getDOMSource(source);
			// The cast requires the DOMSource node to be a whole Document rather than a single
			// element.
			Document doc = (Document) domSource.getNode();
			Element e = doc.getDocumentElement();
			ValidationConfigProperties prop = new ValidationConfigProperties();
			unmarshalSub(e, prop,new HashSet());
			for(Iterator it = getReadErrors().iterator(); it.hasNext();) {
				System.out.println("error:" + (String)(it.next()));
			}
			return prop;
		} catch (SAXException ex2) {
			throw new MarshalException(ex2);
		} catch (IOException ex2) {
			throw new MarshalException(ex2);
		} catch (TransformerException ex3) {
			throw new MarshalException(ex3);
		}
	}

}
