/*
 * Converts between an "image" element and an image model object. Parsing reads the optional alt,
 * width and height attributes, turning empty ones into null. It then parses the image element's
 * own children as a block to get the image content. Marshalling writes a StaticImageImpl back as
 * an "image" element with only its non-null attributes and its style attributes, and marshals the
 * included element inside it.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticImageImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StaticImageParser implements StaticElementParser,
		StaticElementMarshaller {

	StaticBlockParser blockParser = new StaticBlockParser();

	private static final String ELEM_IMAGE = "image";
	private static final String ATTR_ALT = "alt";
	private static final String ATTR_WIDTH = "width";
	private static final String ATTR_HEIGHT = "height";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		return (ELEM_IMAGE.equals(element.getLocalName()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager,org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager,
			Element element) throws RenderingModelMarshalException {
		// An absent attribute and an empty one are treated alike and stored as null; the same
		// holds for width and height below.
		String alt = element.getAttribute(ATTR_ALT);
		if (alt != null && alt.length() == 0) {
			alt = null;
		}

		String width = element.getAttribute(ATTR_WIDTH);
		if (width != null && width.length() == 0) {
			width = null;
		}

		String height = element.getAttribute(ATTR_HEIGHT);
		if (height != null && height.length() == 0) {
			height = null;
		}

		// The image element itself is handed to the block parser, so its children become the
		// content; the cast requires the block parser to return a DynamicElementGroup.
		DynamicElementGroup content = (DynamicElementGroup) blockParser
				.parseElement(manager, element);

		DynamicImage image = new DynamicImage(content, alt, width, height);

		ElementParserUtils.parseStyleAttribute(manager, element, image);

		return image;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object obj) {
		return (obj instanceof StaticImageImpl);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager,
	 *      java.lang.Object, boolean)
	 */
	public void marshal(Node parent, StaticElementMarshallerManager manager,
			Object obj, boolean verbose) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();

		StaticImageImpl image = (StaticImageImpl) obj;

		Element imgElement = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",
				ELEM_IMAGE);
		// The element is attached first and filled afterwards, so if marshalling the included
		// element fails, the partly written image stays in the parent.
		parent.appendChild(imgElement);

		// Null attributes are left off, and the parser turns an absent attribute back into null.
		if (image.getAlt() != null) {
			imgElement.setAttributeNS(null, ATTR_ALT, image.getAlt());
		}

		if (image.getWidth() != null) {
			imgElement.setAttributeNS(null, ATTR_WIDTH, image.getWidth());
		}

		if (image.getHeight() != null) {
			imgElement.setAttributeNS(null, ATTR_HEIGHT, image.getHeight());
		}

		ElementParserUtils.outputStyleAttribute(imgElement, image, verbose);

		// The included element needs a registered marshaller; without one, marshalling throws
		// after the attributes are already written.
		StaticElementMarshaller elementMarshaller = manager
				.getElementMarshaller(image.getIncludingElement());
		if (elementMarshaller != null) {
			elementMarshaller.marshal(imgElement, manager, image
					.getIncludingElement(), verbose);
		} else {
			throw new RenderingModelMarshalException("Failed to marshal : "
					+ image.getIncludingElement());
		}
	}

}
