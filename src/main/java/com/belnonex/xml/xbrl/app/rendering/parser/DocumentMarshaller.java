/*
 * Serializes a rendering model into the intermediate XML form: a namespaced document root holding
 * a valueFormats element followed by a content element. The first registered content marshaller
 * that accepts the model object writes it into content. Each formatter reachable from the model's
 * FormatterHolder descendants is then written once into valueFormats by the matching format
 * marshaller. The isDynamic flag is set by whichever public marshal overload is called and is
 * passed unchanged to every marshaller.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementUtils;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.FormatterHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.parser.format.DateFormatParser;
import com.belnonex.xml.xbrl.app.rendering.parser.format.NumberFormatParser;
import com.belnonex.xml.xbrl.app.rendering.parser.format.ValueMapFormatParser;
import com.belnonex.xml.xbrl.app.rendering.parser.format.XPath2FormatParser;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.FactConditionParser;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.FactFieldMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.PeriodDateInlineParser;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentMarshaller {
	/**
	 * Namespace given to every element created here; it is also declared as the root's default
	 * namespace.
	 */
	public final static String NSURI = "http://www.belnonex.com/2007/xbrl/intermediate";

	private final static String ELEM_DOCUMENT = "document";
	private final static String ELEM_CONTENTS = "content";
	private final static String ELEM_VALUE_FORMATS = "valueFormats";
	
	DefaultElementMarshallerManager contentMarshallerManager;
	DefaultElementMarshallerManager formatMarshallerManager;
    /**
     * Created once per marshaller instance and reused by every call to marshal.
     */
    DocumentBuilder documentBuilder = XMLUtils.createDocumentBuilder();

	public DocumentMarshaller() {
		// The specific marshallers are added before StaticBlockParser, StaticInlineParser and
		// StaticImageParser, so they get the first chance at an object, since the manager returns
		// the first match.
		contentMarshallerManager = new DefaultElementMarshallerManager();
		contentMarshallerManager.addMarshaller(new StaticConditionalElementParser());
		contentMarshallerManager.addMarshaller(new StaticGroupedFieldParser());
		contentMarshallerManager.addMarshaller(new StaticTableParser());
		contentMarshallerManager.addMarshaller(new FactFieldMarshaller());
		contentMarshallerManager.addMarshaller(new PeriodDateInlineParser());
		contentMarshallerManager.addMarshaller(new StaticConnectiveElementGroupMarshaller());
		contentMarshallerManager.addMarshaller(new StaticBlockParser());
		contentMarshallerManager.addMarshaller(new StaticInlineParser());
		contentMarshallerManager.addMarshaller(new StaticImageParser());
		contentMarshallerManager.addMarshaller(new FactConditionParser());
		
		formatMarshallerManager = new DefaultElementMarshallerManager();
		formatMarshallerManager.addMarshaller(new NumberFormatParser());
		formatMarshallerManager.addMarshaller(new DateFormatParser());
		formatMarshallerManager.addMarshaller(new ValueMapFormatParser());
		formatMarshallerManager.addMarshaller(new XPath2FormatParser());
	}

	public boolean isSupportedObject(Object obj) {
		return false;
	}

	public Document marshal(DynamicElement e) throws RenderingModelMarshalException {
		return marshal(e, true);
	}
	
	public Document marshal(StaticElement e) throws RenderingModelMarshalException {
		return marshal(e, false);
	}
	
	protected Document marshal(Object e, boolean isDynamic) throws RenderingModelMarshalException {
		Document doc = documentBuilder.newDocument();
		Element docElem = doc.createElementNS(NSURI, ELEM_DOCUMENT);
		// Declaring NSURI as the default namespace lets the unprefixed element names serialize
		// without a prefix.
		docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", NSURI);
		doc.appendChild(docElem);
		
		// valueFormats is appended before content so it comes first in the output, even though it
		// is filled only after the content has been marshalled.
		Element valueFormatListElem = doc.createElementNS(NSURI, ELEM_VALUE_FORMATS);
		docElem.appendChild(valueFormatListElem);

		Element contentElem = doc.createElementNS(NSURI, ELEM_CONTENTS);
		docElem.appendChild(contentElem);

		// Formatters are deduplicated by name, so two distinct Formatter objects sharing a name
		// produce only one entry.
		Set formatNames = new HashSet();
		
        StaticElementMarshaller marshaller = contentMarshallerManager.getElementMarshaller(e);
        // There is no fallback: a model object that no content marshaller accepts fails the whole
        // call.
        if (marshaller == null) {
        	throw new RenderingModelMarshalException("Failed to marshall : " + e);
        }
        marshaller.marshal(contentElem, contentMarshallerManager, e, isDynamic);

        // Holders whose getFormatter returns null are skipped below.
        List formatAttrs = DynamicElementUtils.getAllDescendantElements(e, FormatterHolder.class, true, true);
		for (int i=0; i<formatAttrs.size(); i++) {
			FormatterHolder h = (FormatterHolder) formatAttrs.get(i);
			Formatter format = h.getFormatter();
			// Example: three facts sharing a formatter named amount and one using date yield
			// exactly two entries in valueFormats, in the order they are first met.
			if (format != null && !formatNames.contains(format.getName())) {
				formatNames.add(format.getName());
				marshaller = formatMarshallerManager.getElementMarshaller(format);
		        // A formatter type with no registered format marshaller aborts the call, even
		        // though the content is already written.
		        if (marshaller == null) {
		        	throw new RenderingModelMarshalException("Failed to marshall : " + format);
		        }
		        marshaller.marshal(valueFormatListElem, formatMarshallerManager, format, isDynamic);
			}
		}

        return doc;
	}
}
