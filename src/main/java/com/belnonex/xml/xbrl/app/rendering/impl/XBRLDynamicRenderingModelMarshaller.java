/*
 * Converts rendering models to and from XML. Marshalling uses DocumentMarshaller to turn a dynamic
 * or static element tree into a DOM, then copies it to any JAXP Result through one copy
 * transformer. Unmarshalling first brings any Source into a DOM Document, parses it into a dynamic
 * document and wraps its content and formatter manager in a new dynamic model. The transformer and
 * document builder are built once and shared by every call, so one instance must not be used by
 * two threads at once.
 */
package com.belnonex.xml.xbrl.app.rendering.impl;

import com.belnonex.xml.xbrl.app.rendering.XBRLDynamicRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicDocument;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.parser.DocumentMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.DocumentParser;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XBRLDynamicRenderingModelMarshaller {
	
	private DocumentBuilder documentBuilder;
	private DocumentMarshaller marshaller;
	private DocumentParser parser;
	private Transformer transformer;
	/**
	 * Passed to every model returned by unmarshal; it is not used when marshalling.
	 */
	private XBRLRenderingModelErrorHandler errorHandler;
	
	
	public XBRLDynamicRenderingModelMarshaller() {
		this.marshaller = new DocumentMarshaller();
		this.parser = new DocumentParser();
		this.errorHandler =
			new ConsoleXBRLRenderingModelErrorHandler();
		
		transformer = XMLUtils.createCopyTransformer();
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps the namespace URIs of prefixed elements and attributes
			// when documents are parsed.
			dbf.setNamespaceAware(true);
			
			this.documentBuilder = dbf.newDocumentBuilder();
			
			// 外部エンティティ・外部DTDを読み込まない
			this.documentBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	

	/**
	 * モデルのDynamicElementをシリアライズする。
	 */
	public void marshal(XBRLDynamicRenderingModel model, Result result)
		throws XBRLRenderingModelException {

		// Only the dynamic model implementation exposes its element tree, so any other
		// implementation is rejected with its class name in the message.
		if (! (model instanceof XBRLDynamicRenderingModelImpl)) {
			throw new XBRLRenderingModelException(
				"Failed to marshal : not supported class : " +
				model.getClass().getName());
		}
		
		marshal(((XBRLDynamicRenderingModelImpl)model).getDynamicElement(), result);
	}
	
	

	public void marshal(DynamicElement element, Result result)
		throws XBRLRenderingModelException {

		try {
			// Each marshal overload serializes in two steps, first building a DOM and then copying
			// it to the result, and wraps any failure in either step with its cause.
			Document dom = marshaller.marshal(element);
			
			transformer.transform(
				new DOMSource(dom), result);
			
		} catch (Exception e) {
			throw new XBRLRenderingModelException(
				"Failed to marshal : " + e.getMessage(), e);
		}
		
	}
	
	public void marshal(StaticElement element, Result result)
		throws XBRLRenderingModelException {
		
		try {
			
			Document dom = marshaller.marshal(element);
			
			transformer.transform(new DOMSource(dom), result);

			
		} catch (Exception e) {
			throw new XBRLRenderingModelException(
				"Failed to marshal : " + e.getMessage(), e);
		}
		
	}
	
	

	public XBRLDynamicRenderingModel unmarshal(Source source)
		throws XBRLRenderingModelException {
		
		try {
			
			DOMSource domSource = getDOMSource(source);
			
			DynamicDocument doc =
				parser.parse(
					(Document)domSource.getNode());
			
			// The model is built with a null base system id; the source's system id is not passed
			// on to it.
			XBRLDynamicRenderingModelImpl model = 
				new XBRLDynamicRenderingModelImpl(
					doc.getContent(), 
					doc.getFormatterManager(),
					null);
			model.setErrorHandler(errorHandler);
			
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			throw new XBRLRenderingModelException(
				"Failed to unmarshal : " + e.getMessage(), e);
		}
	}


	/**
	 * Returns a DOMSource whose node is always a new Document carrying the source's system id.
	 * Stream sources are parsed directly, keeping the byte stream, reader, public id and system
	 * id; for SAX, a character stream that is set takes priority over the byte stream. Any other
	 * source is copied into an empty Document by the shared transformer.
	 */
	private final DOMSource getDOMSource(Source source)
		throws TransformerException, SAXException, IOException {
		String systemId = source.getSystemId();
		
		Document dom;
		
		if (source instanceof StreamSource) {
			StreamSource ss = (StreamSource)source;
			InputSource input = new InputSource();
			input.setByteStream(ss.getInputStream());
			input.setCharacterStream(ss.getReader());
			input.setPublicId(ss.getPublicId());
			input.setSystemId(systemId);
			
			dom = documentBuilder.parse(input);
		} else {
			dom = documentBuilder.newDocument();
			DOMResult result = new DOMResult(dom, systemId);
			transformer.transform(source, result);
		}
		
		return new DOMSource(dom, systemId);
	}
	
	
	
	public XBRLRenderingModelErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(XBRLRenderingModelErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
}
