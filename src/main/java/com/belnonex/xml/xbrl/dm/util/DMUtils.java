package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.dm.util.files.MappingFiles;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class.
 */
public abstract class DMUtils implements DMConstants {
	private static Pattern m_patternDate;
	private static Pattern m_patternDuration;

	static {
		// Patterns are null only if compilation throws. The isValid checks then accept every
		// string.
		try {
			m_patternDate = Pattern.compile("^[0-9]{4}-[0-9]{2}-[0-9]{2}$");
			// Anchored, so find() matches the whole string. "P", "PT" and "-P1Y" are all accepted.
			m_patternDuration = Pattern
					.compile("^-?P([0-9]+Y)?([0-9]+M)?([0-9]+D)?(T([0-9]+H)?([0-9]+M)?([0-9]+(\\.[0-9]+)?S)?)?$");
		} catch (Exception ex) {
			// patterns stay null; format validation is then skipped
		}
	}

	/**
	 * Returns true if two strings are equal.
	 * @param s1 A string.
	 * @param s2 A string.
	 * @return True if two strings are equal, else false.
	 */
	public static final boolean equals(String s1, String s2) {
		// Reference check also covers both arguments being null.
		if (s1 == s2) {
			return true;
		}
		if (s1 == null || s2 == null) {
			return false;
		}
		return s1.equals(s2);
	}

	/**
	 * Split string by a string of delimiters.
	 * @param s A string.
	 * @param delimiters Any string of delimitter characters.
	 * @return The array of each string.
	 */
	public static final String[] split(String s, String delimiters) {
		return Utils.split(s, delimiters);
	}

	/**
	 * Split string by white space characters.
	 * @param s A string.
	 * @return The array of each string.
	 */
	public static final String[] split(String s) {
		return Utils.split(s, " \t\n\r\f");
	}

	/**
	 * Concatenate strings by delimtters.
	 * @param ss The array of strings.
	 * @param delimiter A delimitter.
	 * @return A concatenated string.
	 */
	public static final String join(String[] ss, String delimiter) {
		return Utils.join(ss, delimiter);
	}

	/**
	 * Converts from a relative URI to an absolute URI.
	 * @param uri A relative URI.
	 * @return An absolute URI.
	 */
	public static final String toEscapedAbsoluteURIString(String uri) {
		// If escaping fails, the absolute URI is still returned, only unescaped.
		try {
			return Utils.toEscapedAbsoluteURIString(uri);
		} catch (Exception ex) {
			return Utils.toAbsoluteURIString(uri);
		}
	}

	/**
	 * Converts from a relative URI to an absolute URI from base URI.
	 * @param uri A relative URI.
	 * @param base An base URI.
	 * @return An absolute URI.
	 */
	public static final String toEscapedAbsoluteURIString(String uri, String base) {
		try {
			return Utils.toEscapedURIString(Utils.toAbsoluteURIString(uri, base));
		} catch (Exception ex) {
			return Utils.toAbsoluteURIString(uri, base);
		}
	}

	/**
	 * Unescapes a string.
	 * @param str A string.
	 * @return An unescaped string, or if the input string is illegal string, the input string unchanged.
	 */
	public static final String toUnescapedURIString(String str) {
		try {
			return Utils.toUnescapedURIString(str);
		} catch (Exception ex) {
			return str;
		}
	}

	/**
	 * Returns a filename from a full path.
	 * @param path A full path.
	 * @return A filename or a directory name.
	 */
	public static final String getFileName(String path) {
		return Utils.getFileName(path);
	}

	/**
	 * Parses a date string from "yyyy" or "yyyy-mm-dd" etc
	 * @param value A date string.
	 * @param skipFirstTimeZone Set this true if the start time zone should not be processed, quickly.
	 * @return A date. Or if the date string is illegal, null.
	 */
	public static final Date parseFromDateTime(String value, boolean skipFirstTimeZone) {
		try {
			if (value == null) {
				return null;
			}
			// Only 10-character values are checked against yyyy-mm-dd. Other lengths go straight
			// to Utils, and any exception there means null.
			if (value.length() == 10) {
				if (!isValidDate(value)) {
					return null;
				}
			}
			return Utils.parseFromDateTime(value, skipFirstTimeZone);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns true if date string is valid format.
	 * @param value A date string.
	 * @return True if date string is valid format, else false.
	 */
	private static boolean isValidDate(String value) {
		if (m_patternDate != null) {
			return m_patternDate.matcher(value).find();
		}
		return true;
	}

	/**
	 * Parses a duration string.
	 * @param value A duration string.
	 * @return A duration, or null if the duration string is illegal.
	 */
	public static final XSDuration parseFromDuration(String value) {
		try {
			if (value == null) {
				return null;
			}
			if (!isValidDuration(value)) {
				return null;
			}
			return parseFromDuration_int(value);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns true if duration is valid format.
	 * @param value A duration string.
	 * @return True if duration is valid format, else false.
	 */
	private static boolean isValidDuration(String value) {
		if (m_patternDuration != null) {
			return m_patternDuration.matcher(value).find();
		}
		return true;
	}

	/**
	 * Parses a duration string.
	 * @param value A duration string.
	 * @return A duration.
	 */
	private static final XSDuration parseFromDuration_int(String value) {
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int min = 0;
		int sec = 0;
		boolean nega = false;
		int status = 0;
		StringBuffer buffer = new StringBuffer();
		int len = value.length();
		// Scans left to right, collecting digits in buffer until a designator letter arrives.
		// Designator values go to the field, then the buffer is cleared. For example,
		// "-P1Y2M3DT4H5M6.5S" gives nega=true, year 1, month 2, day 3, hour 4, min 5, sec 6.
		for (int i = 0; i < len; i++) {
			char ch = value.charAt(i);
			// A leading "-" is buffered and then seen here. Reaching the setLength below also
			// clears it, so it never reaches a toInt call.
			if (ch == 'P') {
				String s = buffer.toString();
				if ("-".equals(s.trim())) {
					nega = true;
				}
			} else if (status == 0) {
				if (ch == 'Y') {
					year = toInt(buffer);
				} else if (ch == 'M') {
					month = toInt(buffer);
				} else if (ch == 'D') {
					day = toInt(buffer);
				} else if (ch == 'T') {
					status = 1;
				} else {
					buffer.append(ch);
					continue;
				}
			} else if (ch == 'H') {
				hour = toInt(buffer);
			} else if (ch == 'M') {
				min = toInt(buffer);
			} else if (ch == 'S') {
				// Fractional seconds are truncated, not rounded: "6.9S" gives 6.
				sec = toIntFromDouble(buffer);
			} else {
				buffer.append(ch);
				continue;
			}
			buffer.setLength(0);
		}
		return new XSDuration(year, month, day, hour, min, sec, nega);
	}

	/**
	 * Returns an integer value from a StringBuffer value.
	 * @param buffer A value.
	 * @return An integer value
	 */
	private static int toInt(StringBuffer buffer) {
		return Integer.parseInt(buffer.toString());
	}

	/**
	 * Returns an integer value from a StringBuffer value.
	 * This StringBuffer is treated as Double value, and only the first part of it is output.
	 * @param buffer A value.
	 * @return An integer value
	 */
	private static int toIntFromDouble(StringBuffer buffer) {
		return (int) Double.parseDouble(buffer.toString());
	}

	/**
	 * Returns the minimum date from period and year, month, day, hour, minute and second.
	 * @param date The end date.
	 * @param duration The duration.
	 * @return The minimum data.
	 */
	public static final Date min(Date date, XSDuration duration) {
		// Subtracts largest units first. GregorianCalendar clamps the day, so the last day of a
		// 31-day month minus one month gives the last day of the month before, not a day past it.
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		c.add(Calendar.YEAR, -duration.getYear());
		c.add(Calendar.MONTH, -duration.getMonth());
		c.add(Calendar.DATE, -duration.getDay());
		// Calendar.HOUR in add() shifts by whole hours, the same as HOUR_OF_DAY.
		c.add(Calendar.HOUR, -duration.getHour());
		c.add(Calendar.MINUTE, -duration.getMinute());
		c.add(Calendar.SECOND, -duration.getSecond());
		return c.getTime();
	}

	/**
	 * Returns the maximum date from period and year, month, day, hour, minute and second.
	 * @param date The start date.
	 * @param duration The period.
	 * @return The maximum data.
	 */
	public static final Date max(Date date, XSDuration duration) {
		// Adds largest units first. The 31st of a month plus one month is clamped to the last day
		// of the next month.
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		c.add(Calendar.YEAR, duration.getYear());
		c.add(Calendar.MONTH, duration.getMonth());
		c.add(Calendar.DATE, duration.getDay());
		c.add(Calendar.HOUR, duration.getHour());
		c.add(Calendar.MINUTE, duration.getMinute());
		c.add(Calendar.SECOND, duration.getSecond());
		return c.getTime();
	}

	/**
	 * Returns System date string in xs:date format. (ex."yyyy-mm-dd").
	 * @return Date string.
	 */
	public static final String getDateString() {
		Calendar c = new GregorianCalendar();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reads 0.
		int month = c.get(Calendar.MONTH) + 1;
		int date = c.get(Calendar.DATE);
		return getNumber(year, 4) + "-" + getNumber(month, 2) + "-" + getNumber(date, 2);
	}

	/**
	 * Returns System time string in xs:time format. (ex."hh:mm:ss").
	 * @return Time string.
	 */
	public static final String getTimeString() {
		Calendar c = new GregorianCalendar();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		return getNumber(hour, 2) + ":" + getNumber(minute, 2) + ":" + getNumber(second, 2);
	}

	/**
	 * Returns System time string in xs:dateTime format. (ex."yyyy-mm-ddThh:mm:ss").
	 * @return Date time string.
	 */
	public static final String getDateTimeString() {
		// All six fields come from one calendar instance, so date and time cannot straddle a
		// midnight or second boundary.
		Calendar c = new GregorianCalendar();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int date = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		return getNumber(year, 4) + "-" + getNumber(month, 2) + "-" + getNumber(date, 2) + "T" + getNumber(hour, 2)
				+ ":" + getNumber(minute, 2) + ":" + getNumber(second, 2);
	}

	/**
	 * Returns a number string from int number.
	 * @param n int number.
	 * @param length An integer number.
	 * @return a number string.
	 */
	private static final String getNumber(int n, int length) {
		// Pattern of length zeros pads with leading zeros: (3, 2) gives "03". UK symbols keep
		// ASCII digits whatever the default locale. Numbers wider than the pattern are not cut:
		// 12345 with length 4 gives "12345".
		DecimalFormat df = new DecimalFormat(getZeros(length), new DecimalFormatSymbols(Locale.UK));
		return df.format(n);
	}

	/**
	 * Returns a string from int number which is specified.
	 * @param n an integer number.
	 * @return a number string.
	 */
	private static final String getZeros(int n) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < n; i++) {
			buffer.append('0');
		}
		return buffer.toString();
	}

	/**
	 * Converts from InstanceElementList to UserElement[].
	 * @param list InstanceElementList.
	 * @return UserElement[].
	 */
	public static final UserElement[] toUserElements(InstanceElementList list) {
		List l = new ArrayList();
		int len = list.size();
		// Keeps list order. Entries that are not UserElement are dropped, so the array may be
		// shorter than the list.
		for (int i = 0; i < len; i++) {
			InstanceElement e = list.get(i);
			if (e instanceof UserElement) {
				l.add(e);
			}
		}
		UserElement[] ues = new UserElement[l.size()];
		l.toArray(ues);
		return ues;
	}

	/**
	 * Creates XBRLProcessor with DEFAULT setting.
	 * @return processor
	 */
	public static final XBRLProcessor createXBRLProcessor() {
		XBRLProcessor xp = new XBRLProcessor();
		// One try covers all three settings. If the first throws, the output properties are never
		// set.
		try {
			xp.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
			xp.setOutputProperty("indent", "yes");
			xp.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		} catch (Exception ex) {
			// settings are optional; the processor is returned either way
		}
		return xp;
	}

	/**
	 * Returns true if this locator is skipElement.
	 * @param locator A locator.
	 * @return True if This locator is skipElement, else false.
	 */
	public static final boolean isSkipElement(Locator locator) {
		if (locator instanceof UserLocator) {
			String uri = ((UserLocator) locator).getNamespaceURI();
			// Matches on both local name and the mapping namespace. A same-named locator in
			// another namespace is not a skipElement.
			return "skipElement".equals(((UserLocator) locator).getLocalName())
					&& "http://xml.belnonex.com/xbrl/mapping".equals(uri);
		}
		return false;
	}

	/**
	 * Returns true if this locator is requiredElement.
	 * @param locator A locator.
	 * @return True if This locator is requiredElement, else false.
	 */
	public static final boolean isRequiredElement(Locator locator) {
		if (locator instanceof UserLocator) {
			String uri = ((UserLocator) locator).getNamespaceURI();
			return "requiredElement".equals(((UserLocator) locator).getLocalName())
					&& "http://xml.belnonex.com/xbrl/mapping".equals(uri);
		}
		return false;
	}

	/**
	 * Returns true if this locator is skipFormula.
	 * @param locator A locator.
	 * @return True if This locator is skipFormula, else false.
	 */
	public static final boolean isSkipFormula(Locator locator) {
		if (locator instanceof UserLocator) {
			String uri = ((UserLocator) locator).getNamespaceURI();
			return "skipFormula".equals(((UserLocator) locator).getLocalName())
					&& "http://xml.belnonex.com/xbrl/mapping".equals(uri);
		}
		return false;
	}

	/**
	 * Returns true if this Anchor is a formula element.
	 * @param anchor Anchor.
	 * @return True if this Anchor is Formula element, else false.
	 */
	public static final boolean isFormula(Anchor anchor) {
		return isElement(anchor, "http://xbrl.org/2008/formula", "formula");
	}

	/**
	 * Returns true if this Anchor is specified element.
	 * @param anchor Anchor.
	 * @param namespaceURI Namespace URI.
	 * @param localName Local name.
	 * @return True if this Anchor is specified element, else false.
	 */
	private static final boolean isElement(Anchor anchor, String namespaceURI, String localName) {
		String namespace = getNamespaceURI(anchor);
		return localName.equals(getLocalName(anchor)) && namespaceURI.equals(namespace);
	}

	/**
	 * Gets namespace from Anchor.
	 * @param anchor Anchor.
	 * @return namespace
	 */
	public static final String getNamespaceURI(Anchor anchor) {
		return XBRLUtils.getNamespace(anchor);
	}

	/**
	 * Gets local name from Anchor.
	 * @param anchor Anchor.
	 * @return Local name
	 */
	public static final String getLocalName(Anchor anchor) {
		return XBRLUtils.getName(anchor);
	}

	/**
	 * Gets inner resource from system id.
	 * @param path A resource path.
	 * @param systemId A system id.
	 * @return Source of inner resource.
	 */
	public static final Source getInnerSource(String path, String systemId) {
		return MappingFiles.getSchemaSource(path, systemId);
	}

	/**
	 * Returns a namespace URI from a QName.
	 * @param qname A QName.
	 * @return A namespace URI from a QName.
	 */
	public static final String getNamespaceURI(String qname) {

		if (qname == null) {
			return null;
		}
		// Expects Clark notation "{namespace}local". "{ns}item" gives "ns". Without a brace pair
		// in order, the result is null.
		int pos1 = qname.indexOf('{');
		int pos2 = qname.lastIndexOf('}');
		if (pos1 >= 0 && pos2 >= 0) {
			if (pos1 < pos2) {
				return qname.substring(pos1 + 1, pos2);
			}
		}
		return null;
	}

	/**
	 * Returns a local name from a QName.
	 * @param qname A QName.
	 * @return A local name from a QName.
	 */
	public static final String getLocalName(String qname) {

		if (qname == null) {
			return null;
		}
		int pos1 = qname.indexOf('{');
		int pos2 = qname.lastIndexOf('}');
		if (pos1 >= 0 && pos2 >= 0) {
			if (pos1 < pos2) {
				return qname.substring(pos2 + 1);
			}
		}
		// A name without a brace pair is returned unchanged as the local name.
		return qname;
	}

	/**
	 * Returns String of DocumentFragment.
	 * @param df A DocumentFragment.
	 * @return String of DocumentFragment.
	 */
	public static String documentFragmentToString(DocumentFragment df) {
		return documentFragmentToString(df, false);
	}

	/**
	 * Returns String of DocumentFragment.
	 * @param df A DocumentFragment.
	 * @param ignoreNS If true, xmlns attr value is ignored.
	 * @return String of DocumentFragment.
	 */
	public static String documentFragmentToString(DocumentFragment df, boolean ignoreNS) {
		if (df == null) {
			return null;
		}
		return nodeListToString(df.getChildNodes(), ignoreNS);
	}

	/**
	 * Returns string of a node list.
	 * @param nl A node list.
	 * @param ignoreNS If true, xmlns attr value is ignored.
	 * @return string of a node list.
	 */
	public static String nodeListToString(NodeList nl, boolean ignoreNS) {
		StringBuffer buffer = new StringBuffer();
		int len = nl.getLength();
		for (int i = 0; i < len; i++) {
			buffer.append(nodeToString(nl.item(i), ignoreNS));
		}
		return buffer.toString();
	}

	/**
	 * Returns string of a node.
	 * @param n A node.
	 * @param ignoreNS If true, xmlns attr value is ignored.
	 * @return string of a node.
	 */
	public static String nodeToString(Node n, boolean ignoreNS) {
		StringBuffer buffer = new StringBuffer();
		switch (n.getNodeType()) {
			case Node.ELEMENT_NODE :
				Element e = (Element) n;
				buffer.append('<');
				buffer.append(e.getNodeName());
				NamedNodeMap attrs = e.getAttributes();
				int len = attrs.getLength();
				for (int i = 0; i < len; i++) {
					Attr attr = (Attr) attrs.item(i);
					String name = attr.getName();
					if (ignoreNS && (name.equals("xmlns") || name.startsWith("xmlns:"))) {
						continue;
					}
					buffer.append(' ');
					buffer.append(attr.getNodeName());
					buffer.append('=');
					buffer.append('\"');
					buffer.append(escapeAttrValue(attr.getNodeValue()));
					buffer.append('\"');
				}

				NodeList nl = e.getChildNodes();
				if (nl.getLength() > 0) {
					buffer.append('>');
					// Children are serialized with ignoreNS false. Namespace declarations are
					// dropped only from this element's own attributes.
					buffer.append(nodeListToString(nl));
					buffer.append("</");
					buffer.append(e.getNodeName());
					buffer.append('>');
				} else {
					buffer.append("/>");
				}
				break;
			case Node.TEXT_NODE :
			case Node.CDATA_SECTION_NODE :
				buffer.append(escapeTextValue(n.getNodeValue()));
				break;
			case Node.PROCESSING_INSTRUCTION_NODE :
				buffer.append("<?");
				buffer.append(n.getNodeName());
				buffer.append(' ');
				buffer.append(n.getNodeValue());
				buffer.append("?>");
				break;
			case Node.COMMENT_NODE :
				buffer.append("<!--");
				buffer.append(n.getNodeValue());
				buffer.append("-->");
				break;
		}
		return buffer.toString();
	}

	/**
	 * Escapes attribute value characeters.
	 * @param value A string.
	 * @return escaped string.
	 */
	public static String escapeAttrValue(String value) {
		StringBuffer buffer = new StringBuffer();
		// Delimiters are returned as tokens. A one-character token may still be an ordinary
		// character, which the final else keeps. A null value throws.
		StringTokenizer st = new StringTokenizer(value, "\"\'<>&", true);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.length() == 1) {
				char c = token.charAt(0);
				if (c == '\"') {
					buffer.append("&quot;");
				} else if (c == '\'') {
					buffer.append("&apos;");
				} else if (c == '<') {
					buffer.append("&lt;");
				} else if (c == '>') {
					buffer.append("&gt;");
				} else if (c == '&') {
					buffer.append("&amp;");
				} else {
					buffer.append(c);
				}
			} else {
				buffer.append(token);
			}
		}
		return buffer.toString();
	}

	/**
	 * Escapes text characeters.
	 * @param value A string.
	 * @return escaped string.
	 */
	public static String escapeTextValue(String value) {
		StringBuffer buffer = new StringBuffer();
		StringTokenizer st = new StringTokenizer(value, "<&", true);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.length() == 1) {
				char c = token.charAt(0);
				if (c == '<') {
					buffer.append("&lt;");
				} else if (c == '&') {
					buffer.append("&amp;");
				} else {
					buffer.append(c);
				}
			} else {
				buffer.append(token);
			}
		}
		// For an empty value no token is produced, and the input string itself is returned.
		return buffer.length() > 0 ? buffer.toString() : value;
	}

	/**
	 * Returns string of a node list.
	 * @param nl A node list.
	 * @return string of a node list.
	 */
	public static String nodeListToString(NodeList nl) {
		return nodeListToString(nl, false);
	}

	/**
	 * Gets a Docuemnt object from a Source object.
	 * @param builder DocumentBuilder.
	 * @param transformer Transformer.
	 * @param source Source.
	 * @return Document.
	 * @throws IOException
	 * @throws SAXException
	 */
	public static final Document getDocument(DocumentBuilder builder, Transformer transformer, Source source)
			throws IOException, SAXException {
		// StreamSource is parsed, a DOMSource holding a Document is returned as is, and any other
		// Source is copied into a new Document by the transformer.
		Document d = null;
		DOMResult result;
		InputSource is = null;
		String systemId = source.getSystemId();
		if (source instanceof StreamSource) {
			StreamSource ss = (StreamSource) source;
			is = new InputSource();
			is.setByteStream(ss.getInputStream());
			is.setCharacterStream(ss.getReader());
			is.setPublicId(ss.getPublicId());
			is.setSystemId(systemId);
			// With no stream and no encoding set, an http or https systemId is opened here. Other
			// systemIds are left for the parser to resolve.
			if (is.getByteStream() == null && is.getCharacterStream() == null && is.getEncoding() == null) {
				if (isHttpFile(systemId)) {
					URL url = new URL(systemId);
					is.setByteStream(new BufferedInputStream(url.openStream()));
				}
			}
			try {
				// Calls are synchronized on the shared builder and transformer, since a
				// DocumentBuilder or Transformer must not be used by two threads at once.
				synchronized (builder) {
					d = builder.parse(is);
				}
			} finally {
				if (is.getByteStream() != null) {
					is.getByteStream().close();
				}
				if (is.getCharacterStream() != null) {
					is.getCharacterStream().close();
				}
			}
		} else if (source instanceof DOMSource && ((DOMSource) source).getNode().getNodeType() == Node.DOCUMENT_NODE) {
			// The caller's own Document is returned, so changes to the result are changes to the
			// source node.
			d = (Document) ((DOMSource) source).getNode();
		} else {
			synchronized (builder) {
				d = builder.newDocument();
			}
			result = new DOMResult(d, systemId);
			try {
				synchronized (transformer) {
					transformer.transform(source, result);
				}
			} catch (TransformerException ex) {
				// Unwraps the cause so callers see the declared IOException or SAXException. Any
				// other cause is wrapped in a SAXException.
				if (ex.getException() instanceof IOException) {
					throw (IOException) ex.getException();
				} else if (ex.getException() instanceof SAXException) {
					throw (SAXException) ex.getException();
				} else {
					throw new SAXException(ex);
				}
			}
		}
		return d;
	}

	/**
	 * Removes new line and carriage return characters from a string.
	 * @param str A string.
	 * @return A removed string.
	 */
	public static final String removeLineSeparator(String str) {

		if (str == null) {
			return null;
		}

		// Strings without separators are returned as the same instance, with no copy.
		if (!containsLineSeparator(str)) {
			return str;
		}

		// Pieces are joined with nothing between them: "a\nb" gives "ab".
		String[] ss = Utils.split(str, "\n\r\f");
		StringBuffer buffer = new StringBuffer(str.length());
		for (int i = 0; i < ss.length; i++) {
			buffer.append(ss[i]);
		}
		return buffer.toString();
	}

	/**
	 * Returns true if a string contains new line and carriage return characters.
	 * @param str A string.
	 * @return true if a string contains new line and carriage return characters, else false.
	 */
	private static final boolean containsLineSeparator(String str) {
		return str.indexOf('\n') != -1 || str.indexOf('\r') != -1 || str.indexOf('\f') != -1;
	}

	/**
	 * Trim value.
	 * @param value String value.
	 * @return Trimed value, or null when value is null.
	 */
	public static final String trim(String value) {
		if (value == null) {
			return null;
		}
		return value.trim();
	}

	/**
	 * If e is NumericItem, cast NumericItem.
	 * @param e NumericItem.
	 * @return NumericItem.
	 */
	public static final NumericItem getNumericItem(Object e) {
		return e instanceof NumericItem ? (NumericItem) e : null;
	}

	/**
	 * If e is NonNumericItem, cast NonNumericItem.
	 * @param e NonNumericItem.
	 * @return NonNumericItem.
	 */
	public static final NonNumericItem getNonNumericItem(Object e) {
		return e instanceof NonNumericItem ? (NonNumericItem) e : null;
	}

	/**
	 * If e is Item, cast Item.
	 * @param e Item.
	 * @return Item.
	 */
	public static final Item getItem(Object e) {
		return e instanceof Item ? (Item) e : null;
	}

	/**
	 * If e is UserElement, cast UserElement.
	 * @param e UserElement.
	 * @return UserElement.
	 */
	public static final UserElement getUserElement(Object e) {
		return e instanceof UserElement ? (UserElement) e : null;
	}

	/**
	 * If e is ElementDecl, cast ElementDecl.
	 * @param e ElementDecl.
	 * @return ElementDecl.
	 */
	public static final ElementDecl getElementDecl(Object e) {
		// A UserElement is resolved to its declaration before the plain ElementDecl check.
		if (e instanceof UserElement) {
			return ((UserElement) e).getElementDecl();
		}
		return e instanceof ElementDecl ? (ElementDecl) e : null;
	}

	/**
	 * If e is Context, cast Context.
	 * @param e Context.
	 * @return Context.
	 */
	public static final Context getContext(Object e) {
		// For an Item this returns its context, which may be null, rather than testing for
		// Context.
		if (e instanceof Item) {
			return ((Item) e).getContext();
		}
		return e instanceof Context ? (Context) e : null;
	}

	/**
	 * If e is Unit, cast Unit.
	 * @param e Unit.
	 * @return Unit.
	 */
	public static final Unit getUnit(Object e) {
		if (e instanceof NumericItem) {
			return ((NumericItem) e).getUnit();
		}
		return e instanceof Unit ? (Unit) e : null;
	}

	/**
	 * Returns true if this is valid elementDecls.
	 * @param e An ElementDecl.
	 * @return True if this is valid elementDecl, else false.
	 */
	public static final boolean isValidItemDecl(ElementDecl e) {
		// Abstract declarations and non-item declarations are both excluded.
		return !e.isAbstract() && e.isItemDecl();
	}

	/**
	 * Returns item elementDecls from taxonomySet, except for abstract ElementDecl.
	 * @param taxonomySet TaxonomySet.
	 * @return List of ElementDecl.
	 */
	public static final List getAllItemDecls(TaxonomySet taxonomySet) {
		List list = new ArrayList();
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		int size1 = schemas.size();
		for (int i = 0; i < size1; i++) {
			// Every schema in the set is cast to XMLSchema. Results keep schema order, then
			// declaration order.
			XMLSchema s = (XMLSchema) schemas.get(i);
			ElementDeclList elementDecls = s.getElementDecls();
			int size2 = elementDecls.size();
			for (int j = 0; j < size2; j++) {
				ElementDecl decl = elementDecls.get(j);
				if (isValidItemDecl(decl)) {
					list.add(decl);
				}
			}
		}
		return list;
	}

	/**
	 * Returns this elementDecl name with namespace.
	 * And if there is a standard label, return it.
	 * @param elementDecl ElementDecl.
	 * @return this elementDecl's label value.
	 */
	public static final String getName(ElementDecl elementDecl) {
		String namespaceURI = elementDecl.getNamespace();
		String localName = elementDecl.getName();
		// Label lookup falls back in order: default language-country (e.g. "fr-FR"), language
		// ("fr"), "en-US", "en", then a label with no language.
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		Label label = elementDecl.getStandardLabel(language + '-' + country);
		if (label == null) {
			label = elementDecl.getStandardLabel(language);
		}
		if (label == null) {
			label = elementDecl.getStandardLabel("en-US");
		}
		if (label == null) {
			label = elementDecl.getStandardLabel("en");
		}
		if (label == null) {
			label = elementDecl.getStandardLabel(null);
		}
		String labelValue = label != null ? label.getLabelElementsAsString() : null;
		if (labelValue != null && labelValue.length() > 0) {
			// Result looks like "Label ({ns}local)". Without a non-empty label, only "{ns}local"
			// is returned.
			return labelValue + " (" + getName(namespaceURI, localName) + ")";
		}
		return getName(namespaceURI, localName);
	}

	/**
	 * Returns userElement name with namespace.
	 * @param userElement UserElement.
	 * @return label value.
	 */
	public static final String getName(UserElement userElement) {
		ElementDecl elementDecl = userElement.getElementDecl();
		String name = getName(elementDecl);
		String contextRefAndDquotes = getSuffix(userElement);
		return name + contextRefAndDquotes;
	}

	/**
	 * Returns the contextRef suffix of userElement.
	 * @param userElement UserElement.
	 * @return contextRef of userElement if it has it.
	 */
	public static final String getSuffix(UserElement userElement) {
		if (userElement instanceof Item) {
			Context context = ((Item) userElement).getContext();
			if (context != null && context.getId() != null) {
				// Produces e.g. ` (contextRef="c1")`. Non-items and items without a context id get
				// "".
				return " (contextRef=\"" + context.getId() + "\")";
			}
		}
		return "";
	}

	/**
	 * Returns combined name with namespace and local name.
	 * @param namespace namespace.
	 * @param localName local name.
	 * @return combined name.
	 */
	public static final String getName(String namespace, String localName) {
		if (localName == null) {
			// A null local name becomes "", so a namespace alone yields "{ns}".
			localName = "";
		}
		if (namespace != null) {
			return '{' + namespace + '}' + localName;
		}
		return localName;
	}

	/**
	 * Returns context id.
	 * @param context Context.
	 * @return context id if it exists, else "".
	 */
	public static final String getName(Context context) {
		return context.getId() != null ? context.getId() : "";
	}

	/**
	 * Returns unit id.
	 * @param unit Unit.
	 * @return unit id if it exists, else "".
	 */
	public static final String getName(Unit unit) {
		return unit.getId() != null ? unit.getId() : "";
	}

	/**
	 * Returns true if systemId is http file.
	 * @param systemId systemId.
	 * @return true if systemId is http file.
	 */
	public static final boolean isHttpFile(String systemId) {
		// Prefix check is case-sensitive, so "HTTP:" is not matched.
		return systemId != null && (systemId.startsWith("http:") || systemId.startsWith("https:"));
	}
}
