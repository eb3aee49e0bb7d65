package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Process specific XPathException class.
 */

public class XPathXMLProcessorException extends XPathException {
	
	private static final long serialVersionUID = 1;
	
	/**
	 * Exception type: unknown.
	 */
	
	public static final int UNKNOWN_ERROR = 1;
	/**
	 * Exception type: SaxParseException.
	 */
	public static final int SAXPARSE_ERROR = 2;

	/**
	 * Exception type: SaxException.
	 */
	public static final int SAX_ERROR      = 3;
	
	/**
	 * Message text is resolved for this class.
	 */
	private static final MessageResolver messageResolver =
		new MessageResolver(
			XPathXMLProcessorException.class
		);
	
	/**
	 * Constructs exception object.
	 * @param code - exception type
	 * @param message - arguments for the message
	 * @param n - optional item
	 * @param e - original exception if any
	 */
	public XPathXMLProcessorException(
		int code,
		String[] message,
		Item n,
		Exception e
	) {
		// code picks the message, and message supplies its arguments. No QName is given, and an
		// item, when present, is passed as an iterator over it.
		super(
			code,
			messageResolver.getMessage(
				code,
				message
			),
			(AtomicQNameValue)null,
			(n != null) ? n.toItemIterator() : null,
			e
		);
	}
	
}
