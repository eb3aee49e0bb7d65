package com.belnonex.xml.xbrl.app.rendering.trans.html;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <code>HTMLTranslator</code> for XBRL standard output.
 */
public class XBRLHTMLTranslator extends HTMLTranslator {

	protected DocumentBuilder documentBuilderForTextBlock;

	/** Creates a <code>XBRLHTMLTranslator</code>. */
	public XBRLHTMLTranslator() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		try {
			documentBuilderForTextBlock = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// do nothing.
		}
		documentBuilderForTextBlock.setEntityResolver(new EntityResolver() {

			public InputSource resolveEntity(String publicID, String systemID)
				throws SAXException, IOException {
				if(systemID != null) {
					String name = "dtd/" + URIUtils.getFileName(systemID);
					InputStream istr = XBRLHTMLTranslator.class.getResourceAsStream(name);
					if(istr != null)
						return new InputSource(istr);
				}
				return null; // use the default EntityResolver.
			}
		});
	}

	/**
	 * Renders a static element and appends it to the parent.
	 * @param parent  the parent.
	 * @param element  the element to render.
	 */
	protected void outputElement(Element parent, StaticElement element) {
		if(element instanceof FactField)
			outputFactField(parent, (FactField)element);
		else
			super.outputElement(parent, element);
	}

	/**
	 * Renders a fact field and appends it to the parent.
	 * <p>If the field represents a fact whose type is <code>textBlockItemType</code>
	 * and its text value is not <code>null</code>, then the content will be parsed
	 * and its nodes are appended to the parent.
	 * In this case all the <code>style</code> attributes are ignored.
	 * If parsing fails, the field is output as an ordinary field.
	 * </p>
	 * @param parent  the parent.
	 * @param field  the field to render.
	 */
	protected void outputFactField(Element parent, FactField field) {
		ElementDecl elem = field.getFactInfo().getElementDecl();
		if(SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(elem) || ("textBlockItemType".equals(elem.getTypeLocalName()))) {
			String textBlockValue = field.getText();
			if(textBlockValue == null) {
				outputField(parent, field);
			} else {
				try {
					NodeList children = parseTextBlock(textBlockValue);
					int len = children.getLength();
					for(int i=0; i < len; ++i) {
						parent.appendChild(parent.getOwnerDocument().importNode(children.item(i), true));
					}
				} catch(Exception e) {
					e.printStackTrace();
					outputField(parent, field);
				}
			}
		} else
			outputField(parent, field);
	}

	private NodeList parseTextBlock(String textBlockValue) throws SAXException, IOException {
		StringBuffer buf = new StringBuffer();
		buf.append("<!DOCTYPE body SYSTEM \"edxhtml_entity.dtd\">\n");
		buf.append("<body>\n");
		buf.append(textBlockValue);
		buf.append("</body>");
		return documentBuilderForTextBlock.parse(new InputSource(new StringReader(buf.toString()))).
			getDocumentElement().getChildNodes();
	}
}
