package com.belnonex.xml.xbrl.validation.gfm.impl.xml;

/**
 *
 * Character encoding of an XML document
 */
class FiXmlEncoding {
	/** Encoding ID (unknown) */

	public static final short ENUM_ENC_UNKNOWN = 0;

	/** Unicode8 encoding ID */
	public static final short ENUM_ENC_UTF_8 = 1;

	/** ID of Unicode16 encoding (Big Endian) */
	public static final short ENUM_ENC_UTF_16 = 2;
	public static final short ENUM_ENC_UTF_16_BE = ENUM_ENC_UTF_16;

	/** ID of Unicode16 encoding (Little Endian) */
	public static final short ENUM_ENC_UTF_16_LE = 4;

	/** ID of UCS2-BE encoding */
	public static final short ENUM_ENC_ISO_10646_UCS_2 = 16;
	public static final short ENUM_ENC_ISO_10646_UCS_2_BE = ENUM_ENC_ISO_10646_UCS_2;

	/** ID of UCS2-LE encoding */
	public static final short ENUM_ENC_ISO_10646_UCS_2_LE = 18;

	/** ID of UCS4_order_1234 encoding */
	public static final short ENUM_ENC_ISO_10646_UCS_4 = 19;
	public static final short ENUM_ENC_ISO_10646_UCS_4_1234 = ENUM_ENC_ISO_10646_UCS_4;

	/** ID of UCS4_order_4321 encoding */
	public static final short ENUM_ENC_ISO_10646_UCS_4_4321 = 21;

	/** ID of UCS4_order_2143 encoding */
	public static final short ENUM_ENC_ISO_10646_UCS_4_2143 = 22;

	/** ID of UCS4_order_3412 encoding */
	public static final short ENUM_ENC_ISO_10646_UCS_4_3412 = 23;

	/** ID of EBCDIC encoding */
	public static final short ENUM_ENC_EBCDIC = 35;

	/** Encoding table (with the attachment in the table is sorted by ID) */
	private static final EncodingEntry encodingTable[] = {
			new EncodingEntry(ENUM_ENC_UTF_8, "UTF-8"),
			new EncodingEntry(ENUM_ENC_UTF_16_BE, "UTF-16"),
			new EncodingEntry(ENUM_ENC_UTF_16_LE, "UTF-16"),
			new EncodingEntry(ENUM_ENC_ISO_10646_UCS_2_BE,
					""),
			new EncodingEntry(ENUM_ENC_ISO_10646_UCS_2_LE,
					""),
			new EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_1234,
					""),
			new EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_4321,
					""),
			new EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_2143,
					""),
			new EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_3412,
					""),
			new EncodingEntry(ENUM_ENC_EBCDIC, "") };

	/** Encoding method name with a string type */
	private String m_pName;

	/** Encoding scheme with an integer type */
	private short m_eType;

	/**
	 *
	 * Table entries for character encodings and each encoding type for each
	 * supported in the database pair
	 *
	 */
	private static class EncodingEntry {

		/** Encoding scheme */
		private String name;

		/** Integer type for encodings */
		private short type;

		/**
		 * Constructor of EncodingEntry
		 *
		 * @param type
		 *            [IN] Integer type of encoding
		 * @param name
		 *            [IN] Encoding Scheme
		 */
		public EncodingEntry(short type, String name) {
			this.type = type;
			this.name = name;
		}

		/**
		 * Get the encoding scheme
		 *
		 * @return Encoding Scheme
		 */
		public final String getName() {
			return name;
		}

		/**
		 * Get the integer type encoding
		 *
		 * @return Encoding type
		 */
		public final short getType() {
			return type;
		}

	} // EncodingEntry

	/** FiXmlEncoding Constructor */
	public FiXmlEncoding(short type) {
		int i = 0;

		for (i = 0; i < encodingTable.length; i++) {
			if (encodingTable[i].getType() == type) {
				m_eType = type;
				m_pName = encodingTable[i].getName();
				break;
			}
		}
		if (i == encodingTable.length) {
			m_eType = ENUM_ENC_UNKNOWN;
			m_pName = null;
		}
	}

	/**
	 * Get the encoding scheme with a string type
	 *
	 * @return Encoding Scheme
	 */
	public final String getName() {
		return m_pName;
	}

	/**
	 * Get the integer type encoding
	 *
	 * @return Encoding ID
	 */
	public short getType() {
		return m_eType;
	}
}
