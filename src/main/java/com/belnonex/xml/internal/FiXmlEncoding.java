/*
 * Maps a short encoding code to its family name by scanning a fixed table once in the constructor,
 * and keeps both values on the instance for the two getters. Codes that differ only in byte order
 * share one name, so the name alone does not tell them apart. Any code missing from the table,
 * ENUM_ENC_UNKNOWN included, leaves the type as ENUM_ENC_UNKNOWN and the name null.
 */
package com.belnonex.xml.internal;

public class FiXmlEncoding {
	public final static short ENUM_ENC_UNKNOWN                  = 0x00;
	public final static short ENUM_ENC_UTF_8                    = 0x01;
	public final static short ENUM_ENC_UTF_16_BE                = 0x02;
	public final static short ENUM_ENC_UTF_16_LE                = 0x04;
	public final static short ENUM_ENC_ISO_10646_UCS_2_BE       = 0x10;
	public final static short ENUM_ENC_ISO_10646_UCS_2_LE       = 0x12;
	public final static short ENUM_ENC_ISO_10646_UCS_4_1234     = 0x13;
	public final static short ENUM_ENC_ISO_10646_UCS_4_4321     = 0x15;
	public final static short ENUM_ENC_ISO_10646_UCS_4_2143     = 0x16;
	public final static short ENUM_ENC_ISO_10646_UCS_4_3412     = 0x17;
	public final static short ENUM_ENC_EBCDIC                   = 0x23;
	
	/**
	 * These aliases equal their big-endian or 1234-order codes, so passing ENUM_ENC_UTF_16 finds
	 * the same table entry as ENUM_ENC_UTF_16_BE.
	 */
	public final static short ENUM_ENC_UTF_16                   = ENUM_ENC_UTF_16_BE;
	public final static short ENUM_ENC_ISO_10646_UCS_2          = ENUM_ENC_ISO_10646_UCS_2_BE;
	public final static short ENUM_ENC_ISO_10646_UCS_4          = ENUM_ENC_ISO_10646_UCS_4_1234;


	private static class EncodingEntry {
		private short type;
		private String name;
		public EncodingEntry(short e, String s) {
			type = e;
			name = s;
		}
		public final String getName(){
			return name;
		}
		public final short getType(){
			return type;
		}
	}

	private final static FiXmlEncoding.EncodingEntry[] encodingTable = {
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_UTF_8                ,"UTF-8"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_UTF_16               ,"UTF-16"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_UTF_16_LE            ,"UTF-16"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_ISO_10646_UCS_2      ,"UCS-2"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_ISO_10646_UCS_2_LE   ,"UCS-2"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_ISO_10646_UCS_4      ,"UCS-4"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_4321 ,"UCS-4"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_2143 ,"UCS-4"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_ISO_10646_UCS_4_3412 ,"UCS-4"),
		new FiXmlEncoding.EncodingEntry(ENUM_ENC_EBCDIC               ,"EBCDIC")
	};

	public FiXmlEncoding(short eEncoding) {
		int i;
		// The first matching entry wins; for example, 0x04 stops at the third entry and takes the
		// name UTF-16.
		for( i = 0; i < encodingTable.length; i++ ) {
			if( encodingTable[i].getType() == eEncoding ) {
				m_eType = eEncoding;
				m_pName = encodingTable[i].getName();
				break;
			}
		}
		// The loop runs off the end only when no entry matched, e.g. 0x03 or 0x00, which fall
		// between or outside the listed codes.
		if( i == encodingTable.length ) {
			m_eType = ENUM_ENC_UNKNOWN;
			m_pName = null;
		}
	}

	public final String getName() {
		return m_pName;
	}

	public short getType() {
		return m_eType;
	}

	private short m_eType;
	private String m_pName;
}
