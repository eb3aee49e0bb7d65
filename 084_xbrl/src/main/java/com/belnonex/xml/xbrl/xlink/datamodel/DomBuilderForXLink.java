package com.belnonex.xml.xbrl.xlink.datamodel;

import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * This is a simple class to build a Document object which conforms to the
 * Javax.xml.parse.DocumentBuilder interface.
 */
public class DomBuilderForXLink {
	private DocumentBuilder documentBuilder;
	private XLinkProperties properties;

     /**
     * Creates a new instance of DomBuilderForXLink. The value of some properties 
     * (namespaceAware, coalescing, and validating) are set to appropriate values, 
     * used for XLink Document build.
     *
     * @exception XLinkException Thrown when something fetal-error occurred.
     * 
     */
	public DomBuilderForXLink() throws XLinkException {
		 // Any failure below ends construction with one error code; the original exception is not
		 // kept.
		 try{
			 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			 // CDATA sections are merged into the adjacent text nodes, so text content arrives as
			 // one node.
			 factory.setCoalescing(true);
			 // XLink attributes are looked up by namespace URI, which needs a namespace-aware
			 // tree.
			 factory.setNamespaceAware(true);
			 factory.setValidating(false);
			 // do not resolve external entities or load external DTDs, if the parser allows it
			 setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
			 setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			 setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			 factory.setXIncludeAware(false);
			 // Entity references stay in the tree as EntityReference nodes instead of being
			 // replaced by their content.
			 factory.setExpandEntityReferences(false);
        	 documentBuilder = factory.newDocumentBuilder();
		 } catch (Exception e){
            throw new XLinkException((short) 3, 12290);
		 }
         // The field is never null once construction returns, because both setters ignore null
         // values.
         if (null == documentBuilder) {
			throw new XLinkException((short) 3, 12290);
         }
		 
	}

	/**
	 * An unsupported feature is skipped, so construction still succeeds and the factory keeps its
	 * own default for that feature.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException ignored) {
			// the parser does not support this feature
		}
	}
	
     /**
     * Sets XLinkProperties to customize this builder. If XLinkProperties is not set,
     * default option will be applied. If the key related to JAXP1.1 (DocumentBuilder)
     * is set in XLinkProperties, then the value of the property is set as a parser.
     *
     * @param properties XLinkProperties required.
     */
	public void setProperties(XLinkProperties properties) {
		// Null leaves both the current properties and the parser unchanged.
		if(null == properties)return;
		this.properties = properties;
		//get parser object from properties
		Object o = this.properties.get("http://www.belnonex.com/xml/xlink/parser");
		// A parser stored under this key replaces the one configured in the constructor, so its
		// own settings apply. A value of any other type throws ClassCastException.
		if (null != o) this.documentBuilder = (DocumentBuilder) o;
	}
	
	/**
     * Returns property for customize this builder.
     *
     * @return XLinkProperties Property object is set as XLinkProperties. Null is returned
     * when the property is not set.
     */
	public XLinkProperties getProperties(){
		return this.properties;
	}
	
     /**
     * Sets DocumentBuilder object for the builder.
     *
     * @param documentBuilder
     */
	public void setDocumentBuilder(DocumentBuilder documentBuilder) {
		// Null is ignored, so the builder set earlier stays in use.
		if(null == documentBuilder)return;
		this.documentBuilder = documentBuilder;
	}
	
     /**
     * Obtains current DocumentBuilder object : used for XLink Document Builder.
     * @return DocumentBuilder
     */
	public DocumentBuilder getDocumentBuilder() { 
		return documentBuilder; 
	}
	
	
     /**
     * Build an org.w3c.dom.Document from a system ID.
     *
     * @param sysId System ID on current environment.
     * @return org.w3c.dom.Document
     * @exception XLinkException Thrown when build process failed.
     */
	public Document build(String sysId) throws XLinkException{
		try{
			Document document = documentBuilder.parse(sysId);
			if (null == document) {
				// Thrown inside the try, so it is caught below and rethrown with the same code.
				throw new XLinkException((short) 3, 12292);
			}
			return document;
		} catch (Exception e){
			// Parse and I/O failures all map to one error code; the cause is dropped.
			throw new XLinkException((short) 3, 12292);
		}
	}
}
