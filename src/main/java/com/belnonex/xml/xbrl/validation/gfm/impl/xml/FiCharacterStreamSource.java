package com.belnonex.xml.xbrl.validation.gfm.impl.xml;

import com.belnonex.xml.internal.FiEncodingMapping;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 *
 * This class breaks down into several methods for searching suitable encodings
 * by setup entry to specify encoding parsing pattern candidates.
 *
 * The encoding is probed from the BOM at the beginning of the stream; if no
 * pattern matches, UTF-8 is used.
 *
 */
public final class FiCharacterStreamSource {
	/** The size of Buffer(fixed value) */
	static final int BUFFER_SIZE = 8192;

	/**
	 * InputSource for setting character stream by character encoding
	 * character-analyzing
	 */
	private InputStream input;

	/** Setup a search pattern table for weak judgments of BOM byte array only */
	private static final BomPatternEntry bomTable[] = {
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_UTF_16, "", 2),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_UTF_16_LE, "", 2),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_UTF_8, "", 3),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_2_BE, "", 0),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_2_LE, "", 0),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_4_1234, "", 0),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_4_4321, "", 0),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_4_2143, "", 0),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_4_3412, "", 0),
			new BomPatternEntry(FiXmlEncoding.ENUM_ENC_EBCDIC, "", 0) };

	/**
	 * Constructor with the InputSource to analyze the character encoding
	 *
	 * @param in
	 *            [IN] Input Source for setting character stream by the character
	 *            encoding
	 */
	public FiCharacterStreamSource(InputStream in) {
		input = in;
	}

	/**
	 * Get the character stream based on the character encoding analysis
	 *
	 * @return the Reader
	 */
	public final BufferedReader getCharacterStream() throws IOException {
		InputStream in = input;
		Reader reader = setProbedReader(in);
		return new BufferedReader(reader);
	}

	/**
	 * Get Xml Encoding
	 */
	private static final FiXmlEncoding probeBOM(InputStream in)
			throws IOException {
		// Read BOM
		int BOMlen = 4;
		in.mark(BOMlen);
		byte[] buffer = new byte[BOMlen];
		int len = in.read(buffer, 0, BOMlen);
		in.reset();

		// Get BOM
		if (len == 0) {
			return null;
		}
		// Matching of pattern
		for (int i = 0; i < bomTable.length; i++) {
			if (true == bomTable[i].match(buffer, len)) {
				in.skip(bomTable[i].getSkipLength());
				return new FiXmlEncoding(bomTable[i].getEncodingType());
			}
		}
		return null;
	}

	/**
	 * Set the character stream from the character encoding probed from the
	 * BOM; UTF-8 is used if no encoding is detected
	 *
	 * @return the Reader
	 * @param in
	 *            stream
	 *
	 */
	private final Reader setProbedReader(InputStream in) throws IOException {
		InputStream stream;

		if (in.markSupported()) {
			stream = in;
		} else {
			stream = new BufferedInputStream(in);
		}

		// Probe BOM
		FiXmlEncoding encoding = probeBOM(stream);
		if (encoding != null) {
			// encoding information is get
			// Set InputStreamReader
			if (encoding.getType() == FiXmlEncoding.ENUM_ENC_UTF_8) {
				return new InputStreamReader(stream, "UTF-8");
			} else if (encoding.getType() == FiXmlEncoding.ENUM_ENC_UTF_16_LE) {
				return new InputStreamReader(stream, "UTF-16LE");
			} else if (encoding.getType() == FiXmlEncoding.ENUM_ENC_UTF_16_BE) {
				return new InputStreamReader(stream, "UTF-16BE");
			} else if (encoding.getType() == FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_2_LE) {
				return new InputStreamReader(stream, "UTF-16LE");
			} else if (encoding.getType() == FiXmlEncoding.ENUM_ENC_ISO_10646_UCS_2_BE) {
				return new InputStreamReader(stream, "UTF-16BE");
			} else {
				return new InputStreamReader(stream,
						FiEncodingMapping.getJavaEncoding(encoding.getName()));
			}
		} else {
			// UTF-8 default
			return new InputStreamReader(stream, "UTF-8");
		}
	}

	/**
	 *
	 * Encoding search pattern table entry class for BOM
	 *
	 */
	private static final class BomPatternEntry {
		/** byte search pattern (ASCII literal) */
		private String pattern;

		/** Pattern byte length */
		public static final int BOM_PATTERN_LENGTH_MAX = 4;

		/** The length of the SKIP */
		private int skipLength;

		/** Pattern that corresponds to the character encoding ID */
		private short encoding;

		/**
		 * Constructor of BomPatternEntry
		 *
		 * @param encoding
		 *            [IN] Encoding ID
		 * @param pattern
		 *            [IN] Pattern byte string (ASCII literal)
		 * @param skipLength
		 *            [IN] The number of bytes to skip
		 */
		public BomPatternEntry(short encoding, String pattern, int skipLength) {
			this.encoding = encoding;
			this.pattern = pattern;
			this.skipLength = skipLength;
		}

		/**
		 * Pattern matching
		 *
		 * @param buf
		 *            [IN] BOM byte array pattern to test
		 * @param length
		 *            [IN] buf byte array length
		 * @return true if buf starts with the pattern of this entry, in other
		 *         cases false
		 */
		public final boolean match(byte buf[], int length) {
			if (buf == null) {
				return false; // No buffer
			}

			int pttnLen = pattern.length();

			if (length < pttnLen) {
				return false; // Buffer length is insufficient
			}

			// Matching pattern
			for (int i = 0; i < length && i < pttnLen; i++) {
				if (buf[i] != (byte) (pattern.charAt(i) & 0xff)) {
					return false; // mismatch
				}
			}
			return true;
		}

		/**
		 * Get the encoding scheme ID
		 *
		 * @return Encoding identifier
		 */
		public final short getEncodingType() {
			return encoding;
		}

		/**
		 * Get the number of bytes to skip at the beginning of the stream
		 *
		 * @return The length of the SKIP
		 */
		public final int getSkipLength() {
			return skipLength;
		}

	}
}
