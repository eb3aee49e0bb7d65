package com.belnonex.xml.xbrl.xwand.processor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of the Attributes interface whose list is filled
 * through {@link #setAttribute}.
 *
 * <p>Every attribute is reported with the type "CDATA".</p>
 *
 */
public class AttributesImpl extends AttributesBase
{
	// ////////////////////////////////////////////////////////////////////
	// Attribute data, one entry per attribute in each list.
	// ////////////////////////////////////////////////////////////////////

	private final List<String> uris = new ArrayList<String> ();
	private final List<String> localnames = new ArrayList<String> ();
	private final List<String> qnames = new ArrayList<String> ();
	private final List<String> values = new ArrayList<String> ();

	/**
	 * Adds one entry to all four lists together, which keeps them the same length so index i names
	 * the same attribute in each. Nothing is checked: null parts are stored as given and adding
	 * the same qname twice gives two entries.
	 */
	public void setAttribute (String uri, String localname, String qname, String value)
	{
		uris.add (uri);
		localnames.add (localname);
		qnames.add (qname);
		values.add (value);
	}

	// ////////////////////////////////////////////////////////////////////
	// Implementation of org.xml.sax.Attributes.
	// ////////////////////////////////////////////////////////////////////

	/**
	 * Return the number of attributes in the list.
	 *
	 * <p>
	 * Once you know the number of attributes, you can iterate through the list.
	 * </p>
	 *
	 * @return The number of attributes in the list.
	 * @see org.xml.sax.Attributes#getLength
	 */
	@Override
	public int getLength ()
	{
		// Length comes from values alone, which matches the other lists only while setAttribute is
		// the sole way entries are added.
		return values.size ();
	}

	/**
	 * Return an attribute's Namespace URI.
	 *
	 * <p>
	 * Parameter needs to be in the range 0 to getLength() - 1, inclusive.
	 * </p>
	 *
	 * @param index
	 *            The index of the attribute in the list (starting at 0).
	 * @return The Namespace URI.
	 * @see org.xml.sax.Attributes#getURI
	 */
	@Override
	public String getURI (int index)
	{
		// An index outside 0 to getLength() - 1 makes the list throw IndexOutOfBoundsException.
		return uris.get (index);
	}

	/**
	 * Return an attribute's local name.
	 *
	 * <p>
	 * Parameter needs to be in the range 0 to getLength() - 1, inclusive.
	 * </p>
	 *
	 * @param index
	 *            The index of the attribute in the list (starting at 0).
	 * @return The local name.
	 * @see org.xml.sax.Attributes#getLocalName
	 */
	@Override
	public String getLocalName (int index)
	{
		return localnames.get (index);
	}

	/**
	 * Return an attribute's qualified (prefixed) name.
	 *
	 * <p>
	 * Parameter needs to be in the range 0 to getLength() - 1, inclusive.
	 * </p>
	 *
	 * @param index
	 *            The index of the attribute in the list (starting at 0).
	 * @return The qualified name.
	 * @see org.xml.sax.Attributes#getQName
	 */
	@Override
	public String getQName (int index)
	{
		return qnames.get (index);
	}

	/**
	 * Return an attribute's type by index.
	 *
	 * <p>
	 * The type is always "CDATA".
	 * </p>
	 *
	 * @param index
	 *            The index of the attribute in the list (starting at 0).
	 * @return The attribute's type as a string.
	 * @throws IndexOutOfBoundsException
	 *            if the index is out of range.
	 * @see org.xml.sax.Attributes#getType(int)
	 */
	@Override
	public String getType (int index)
	{
		// No list is read here, so the range is checked by hand. Without this check an invalid
		// index would return "CDATA" instead of failing like the other getters.
		if (index < 0 || index >= getLength ())
			throw new IndexOutOfBoundsException ();
		else
			return "CDATA";
	}

	/**
	 * Return an attribute's value by index.
	 *
	 * <p>
	 * Parameter needs to be in the range 0 to getLength() - 1, inclusive.
	 * </p>
	 *
	 * @param index
	 *            The index of the attribute in the list (starting at 0).
	 * @return The attribute's value as a string.
	 * @see org.xml.sax.Attributes#getValue(int)
	 */
	@Override
	public String getValue (int index)
	{
		return values.get (index);
	}

}
