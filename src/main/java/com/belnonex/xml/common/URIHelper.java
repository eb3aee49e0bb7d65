package com.belnonex.xml.common;

import java.io.UnsupportedEncodingException;

/**
 * URI utilities.
 */
public final class URIHelper {

	private static final String HEX = "0123456789ABCDEF";

	private static final String KEEP = "#-_.!~*'();/?:@&=+$,[]%";

	private URIHelper() {
	}

	/**
	 * Escapes an IRI into a URI as fn:iri-to-uri does: letters, digits and
	 * the characters #-_.!~*'();/?:@&amp;=+$,[]% stay, every other character
	 * is written as %HH for each byte of its UTF-8 form.
	 */
	public static String escapeURI(String iri) {
		StringBuffer buf = new StringBuffer();
		int len = iri.length();
		for (int i = 0; i < len; i++) {
			char c = iri.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || KEEP.indexOf(c) >= 0) {
				buf.append(c);
				continue;
			}
			int end = i + 1;
			if (Character.isHighSurrogate(c) && end < len && Character.isLowSurrogate(iri.charAt(end)))
				end++;
			byte[] bytes;
			try {
				bytes = iri.substring(i, end).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e.getMessage());
			}
			for (int j = 0; j < bytes.length; j++) {
				int b = bytes[j] & 0xFF;
				buf.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
			}
			i = end - 1;
		}
		return buf.toString();
	}
}
