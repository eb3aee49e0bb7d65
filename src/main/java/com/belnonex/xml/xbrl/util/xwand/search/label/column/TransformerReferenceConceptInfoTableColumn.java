/*
 * Builds the text of a "Reference" table column by turning an element declaration's reference
 * resources into SAX events and running them through an XSLT transformer. getValueAsString hands
 * the ElementDecl to the column's ReferenceXMLReader and wraps that reader in a SAXSource. It then
 * transforms into a byte buffer and decodes the buffer as a trimmed UTF-8 string, caching it per
 * ConceptInfo. The reader emits one root element holding an xbrll:reference for each reference
 * that has parts, with those parts as child elements. Every column starts with one static
 * transformer loaded from a classpath stylesheet, and setTransformer swaps it and clears the
 * cache.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class TransformerReferenceConceptInfoTableColumn implements ConceptInfoTableColumn
{
	/**
	 * Maps each ConceptInfo to its rendered string, including "" for concepts that aren't element
	 * declarations or whose transform failed, so each value is computed once until setTransformer
	 * clears the map.
	 */
	private Map valueCache;
	private Transformer transformer;
	/**
	 * Reused for every transform; its elementDecl is overwritten before each call, which is why
	 * setting it and transforming happen under the same lock.
	 */
	private ReferenceXMLReader xmlReader;
	
	public TransformerReferenceConceptInfoTableColumn()
	{
		valueCache = new HashMap();
		// Columns made by this constructor all share the one static transformer, so they compare
		// equal under equals.
		transformer = defaultTransformer;
		xmlReader = new ReferenceXMLReader();
	}
	
	public String getColumnName()
	{
		return "Reference";
	}
	public Class getColumnClass()
	{
		return String.class;
	}
	public String getColumnToolTipText()
	{
		return getColumnName();
	}
	public int getMaxWidth()
	{
		return -1;
	}
	public int getMinWidth()
	{
		return -1;
	}
	public int getPreferredWidth()
	{
		return -1;
	}
	public Object getValue(ConceptInfo conceptInfo)
	{
		return getValueAsString(conceptInfo);
	}
	public String getValueAsString(ConceptInfo conceptInfo)
	{
		// A cached "" is still non-null, so concepts that produced no text are also answered from
		// the cache.
		String value = (String) valueCache.get(conceptInfo);
		if (value != null) {
			return value;
		}
		// Stays empty for non-element concepts or when the transform throws, and that empty result
		// is cached as well.
		value = "";
		
		if (conceptInfo instanceof ElementDeclConceptInfo) {
			// 同じ Transformer と XMLReader を使う変換を直列化する
			synchronized (transformer) {
				ElementDeclConceptInfo elementDeclConceptInfo = (ElementDeclConceptInfo) conceptInfo;
				ElementDecl elementDecl = elementDeclConceptInfo.getElementDecl();
				xmlReader.setElementDecl(elementDecl);
				// The source carries no InputSource; the transformer drives xmlReader, whose parse
				// ignores its argument and generates events from the elementDecl set just above.
				SAXSource source = new SAXSource();
				source.setXMLReader(xmlReader);
				source.setSystemId("dummy.xml");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				StreamResult result = new StreamResult(out);
				try {
					transformer.transform(source, result);
					byte[] b = out.toByteArray();
					// Trimming drops leading and trailing whitespace from the stylesheet's output
					// before it reaches the cell.
					value = new String(b, "utf-8").trim();
				}
				catch (Exception ignored) {
					ignored.printStackTrace();
				}
			}
		}
		valueCache.put(conceptInfo, value);
		return value;
	}
	/**
	 * Equality depends only on holding the very same Transformer object; cached values play no
	 * part.
	 */
	public boolean equals(Object rhs)
	{
		if (!(rhs instanceof TransformerReferenceConceptInfoTableColumn)) {
			return false;
		}
		TransformerReferenceConceptInfoTableColumn rhsColumn = (TransformerReferenceConceptInfoTableColumn) rhs;
		return (transformer == rhsColumn.transformer);
	}
	
	private static Transformer defaultTransformer;
	static {
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			InputStream in = TransformerReferenceConceptInfoTableColumn.class.getResourceAsStream("xslt/reference-html.xsl");
			defaultTransformer = factory.newTransformer(new StreamSource(in));
		}
		catch (Throwable ignored) {
			ignored.printStackTrace();
		}
	}
	
	/**
	 * Acts only as an event source: apart from setContentHandler, the setters do nothing, and the
	 * getters return null or false.
	 */
	private static class ReferenceXMLReader implements XMLReader
	{
		private static final Attributes emptyAttributes = new AttributesImpl();
		private ElementDecl elementDecl;
		private ContentHandler contentHandler;
		/**
		 * Must be called before parse, because writeDocument reads elementDecl without a check.
		 */
		public void setElementDecl(ElementDecl elementDecl)
		{
			this.elementDecl = elementDecl;
		}
		
		// interface XMLReader ////////////////////////////////////////////
		
		public ContentHandler getContentHandler()
		{
			return contentHandler;
		}
		public DTDHandler getDTDHandler()
		{
			return null;
		}
		public EntityResolver getEntityResolver()
		{
			return null;
		}
		public ErrorHandler getErrorHandler()
		{
			return null;
		}
		public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException
		{
			return false;
		}
		public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException
		{
			return null;
		}
		public void setContentHandler(ContentHandler handler)
		{
			contentHandler = handler;
		}
		public void setDTDHandler(DTDHandler handler)
		{
		}
		public void setEntityResolver(EntityResolver resolver)
		{
		}
		public void setErrorHandler(ErrorHandler handler)
		{
		}
		public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException
		{
		}
		public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException
		{
		}
		/**
		 * Both parse overloads ignore their argument; the document always comes from elementDecl.
		 */
		public void parse(InputSource input) throws IOException, SAXException
		{
			writeDocument();
		}
		public void parse(String systemId) throws IOException, SAXException
		{
			writeDocument();
		}
		/**
		 * For a declaration with two references, one with parts and one without, this emits root
		 * containing a single xbrll:reference element.
		 */
		private void writeDocument() throws SAXException
		{
			ContentHandler h = contentHandler;
			h.startDocument();
			h.startElement("", "root", "root", emptyAttributes);
			// Each returned model is cast to ResourceLinkModel and written in list order.
			LinkModelList decorationList = elementDecl.getResourceLinkModels((short) 5, ResourceLink.FILTER_RESOLVING, null, null);
			for (int i = 0, length = decorationList.size(); i < length; i++) {
				writeReference((ResourceLinkModel) decorationList.get(i));
			}
			h.endElement("", "root", "root");
			h.endDocument();
		}
		private void writeReference(ResourceLinkModel decoration) throws SAXException
		{
			ContentHandler h = contentHandler;
			LinkInformation linkInformation = decoration.getLinkInformation();
			Reference reference = (Reference) decoration.getResource();
			PartList parts = reference.getParts();
			if (parts.size() == 0) {
				// 空の Reference
				return;
			}
			AttributesImpl attributes = new AttributesImpl();
			// The xlink:role attribute is copied from the destination locator's role.
			attributes.addAttribute("http://www.w3.org/1999/xlink", "role", "xlink:role", "CDATA", linkInformation.getDestLocator().getRole());
			h.startElement("http://www.xbrl.org/2003/linkbase", "reference", "xbrll:reference", attributes);
			for (int i = 0, length = parts.size(); i < length; i++) {
				Part p = parts.get(i);
				writePart(p);
			}
			h.endElement("http://www.xbrl.org/2003/linkbase", "reference", "xbrll:reference");
		}
		private void writePart(Part part) throws SAXException
		{
			ContentHandler h = contentHandler;
			// Parts with a null value produce no element; others keep their own namespace, with
			// the local name also used as the unprefixed qualified name.
			String value = part.getValue();
			if (value == null) {
				return;
			}
			String uri = part.getNamespaceURI();
			String localName = part.getLocalName();
			h.startElement(uri, localName, localName, emptyAttributes);
			// The whole value goes out in a single characters call.
			h.characters(value.toCharArray(), 0, value.length());
			h.endElement(uri, localName, localName);
		}
	}
	
	
	
	
	public Transformer getTransformer()
	{
		return transformer;
	}
	public void setTransformer(Transformer transformer)
	{
		this.transformer = transformer;
		// Cached strings came from the old stylesheet, so they are discarded to force
		// re-rendering.
		valueCache.clear();
	}
	public String getColumnKey()
	{
		// The key differs from the displayed column name "Reference".
		return "TransformerReference";
	}
}
