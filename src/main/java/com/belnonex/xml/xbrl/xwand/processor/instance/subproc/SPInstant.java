package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VPeriod;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@link #createComponent(Object, String, String, String, Attributes, ProcessInformationSax)
 * Creates} an {@link Instant} object, taking a {@link VPeriod} object as
 * its parent.  It also {@link #initText() initializes} the character data.
 * The text is set as the date of the instant object when it is
 * {@link #componentChildrenAdded(Object, ProcessInformationSax) closed}.
 */
public final class SPInstant
	extends SPTextHolderBase
{
	/** {@inheritDoc} */
	public Object createComponent(Object parent, String namespaceURI,
		String localName, String qName, Attributes attributes,
		ProcessInformationSax info)
		throws XBRLProcessorException
	{
		// An instant is handled only directly inside a period wrapper; anywhere else it yields no
		// component.
		if (!(parent instanceof VPeriod)) {
			return null;
		}

		Instance instance = info.getInstance();
		Context context = ((VPeriod) parent).getContext();

		// A context keeps a single period. A second period child yields no component, so the first
		// one stays.
		if (context.getPeriod() != null) {
			return null;
		}

		Instant instant = instance.createInstant();
		// The instant is attached at the start tag, before its date text has been read.
		context.setPeriod(instant);

		initText();
		return instant;
	}




	/** {@inheritDoc} */
	public void componentChildrenAdded(Object component, ProcessInformationSax info)
		throws XBRLProcessorException, IOException, SAXException
	{
		super.componentChildrenAdded(component, info);

		String date = getText(true, false, info);
		// Empty text leaves the date unset rather than storing an empty string.
		if (!isEmpty(date)) {
			((Instant) component).setDate(date);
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
		return "instant";
	}
}
