package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VItemNumerator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.math.BigDecimal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@link #createComponent(Object, String, String, String, Attributes, ProcessInformationSax)
 * Creates} an {@link VItemNumerator} object, taking a {@link NumericItem}
 * object as its parent.  It also {@link #initText() initializes} the character
 * data.  The value of the
 * parsed {@link BigDecimal numerator}
 * is set to the numeric item when it is
 * {@link #componentChildrenAdded(Object, ProcessInformationSax) closed}.
 */
public final class SPItemNumerator
	extends SPTextHolderBase
{
	/** {@inheritDoc} */
	public Object createComponent(Object parent, String namespaceURI,
		String localName, String qName, Attributes attributes,
		ProcessInformationSax info)
		throws XBRLProcessorException
	{
		if (!(parent instanceof NumericItem)) {
			return null;
		}

		NumericItem numericItem = (NumericItem) parent;
		ElementDecl elementDecl = numericItem.getElementDecl();

		// Returns null when the item already has a numerator or its declaration is not a fraction
		// item. Only the first numerator is kept.
		if (numericItem.getNumerator() != null || !elementDecl.isFractionItemDecl()) {
			return null;
		}

		initText();
		// The wrapper carries the item through to componentChildrenAdded.
		return new VItemNumerator(numericItem);
	}




	/** {@inheritDoc} */
	public void componentChildrenAdded(Object component,
		ProcessInformationSax info)
		throws XBRLProcessorException, IOException, SAXException
	{
		super.componentChildrenAdded(component, info);

		NumericItem numericItem = ((VItemNumerator) component).getNumericItem();

		String text = getText(true, false, info);
		// Empty text leaves the numerator unset. Non-numeric text makes the BigDecimal constructor
		// throw NumberFormatException. For example, "3" becomes 3 with scale 0.
		if (!isEmpty(text)) {
			numericItem.setNumerator(new BigDecimal(text));
		}
	}




	/** {@inheritDoc} */
	public String getTargetNamespaceURI()
	{
		return "http://www.xbrl.org/2003/instance";
	}




	/** {@inheritDoc} */
	public String getTargetLocalName()
	{
		return "numerator";
	}
}
