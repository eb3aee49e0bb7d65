package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericMessage;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;

import org.w3c.dom.DocumentFragment;

/**
 * Implementation of GenericMessage.
 */
public class GenericMessageImpl extends ResourceInformationImpl implements GenericMessage
{
	/**
	 * All accessors delegate to this message model. No state of its own is kept.
	 */
	private final GNLMessage message;

	public GenericMessageImpl(GNLMessage message)
	{
		super(message);

		this.message = message;
	}

	/**
	 * Get the message element(s) as a document node fragment.
	 * @return The message elements as a document fragment.
	 */
	public DocumentFragment getMessageElements()
	{
		return message.getMessageElements();
	}

	/**
	 * Get the message element(s) as a string.
	 * @return The message element(s) as a string.
	 */
	public String getMessageElementsAsString()
	{
		return message.getMessageElementsAsString();
	}

	/**
	 * Code 12 identifies a generic message among the ResourceInformationImpl kinds.
	 */
	public short getResourceType()
	{
		return 12;	// generic message
	}

	/**
	 * Get the separator declared in the generic message resource.
	 * @return The separator value of the message.
	 */
	public String getSeparator()
	{
		return message.getSeparator();
	}
}
