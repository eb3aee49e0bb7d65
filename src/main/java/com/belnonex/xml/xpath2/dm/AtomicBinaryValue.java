/*
 * Holds raw bytes as an atomic value of primitive type id 16 or 17; that id fixes the stored kind
 * and which encoder builds the string value. Equality and hashing look only at the bytes.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidator;

/**
 * XML Schema xs:hexbinary/xs:base64binary値を表現する。
 */
public final class AtomicBinaryValue extends AtomicValue {
    public static final short BINARY_BASE64 = 1;
    public static final short BINARY_HEX = 2;

    /**
     * Maps the public kind constants to the primitive type ids the constructors check,
     * BINARY_BASE64 to 17 and BINARY_HEX to 16; any other short throws.
     */
    private static int toSConst(short binaryType)
        throws XPathRuntimeException {
        switch (binaryType) {
        case BINARY_BASE64:
            return 17;
        case BINARY_HEX:
            return 16;
        }
        throw new XPathRuntimeException
            ("binaryType " + binaryType + " is bogus.");
    }

    protected final int m_binaryType;

    private final byte[] m_value;

    public AtomicBinaryValue(SchemaCorpus cor, int id, byte[] value) throws XPathException {
        super(cor, id, value);
        // Derives the kind from the primitive type id rather than from the caller, so an id other
        // than 16 or 17 fails here.
        switch (m_xpathPrimTypeId) {
        case 16:
            m_binaryType = BINARY_HEX;
            break;
        case 17:
            m_binaryType = BINARY_BASE64;
            break;
        default:
            throw new XPathRuntimeException
                ("The primitive type of id " + m_xpathPrimTypeId
                 + " is not a binary type." );
        }

        m_value = value;
    }

    public AtomicBinaryValue(short binaryType, byte[] value)
        throws XPathException {
      this(m_vanillaCorpus, m_vanillaCorpus.
           getTypeOfSchema(m_vanillaSchema, toSConst(binaryType)), value);
    }

    /**
     * Package-private twin used by _makeGeneralized; it calls the super constructor without the
     * bytes and declares no checked exception.
     */
    AtomicBinaryValue(byte[] value, SchemaCorpus cor, int id) {
        super(cor, id);

        switch (m_xpathPrimTypeId) {
        case 16:
            m_binaryType = BINARY_HEX;
            break;
        case 17:
            m_binaryType = BINARY_BASE64;
            break;
        default:
            throw new XPathRuntimeException
                ("The primitive type of id " + m_xpathPrimTypeId
                 + " is not a binary type." );
        }
        
        m_value = value;
    }

    /**
     * 2進データの種別を返す。
     * @return {@link #BINARY_BASE64}もしくは{@link #BINARY_HEX}のいずれか。
     */
    public int getBinaryType() {
        return m_binaryType;
    }

  /**
   * この値を返す。
   *
   * @return この値。
   */
  Object getValue() {
    return m_value;
  }

  public String getStringValue() {
    String encoded;
    switch (m_xpathPrimTypeId) {
    case 16:
      encoded = SimpleTypeValidator.encodeBinaryByHexBin(m_value);
      break;
    case 17:
      encoded = SimpleTypeValidator.encodeBinaryByBase64(m_value);
      break;
    default:
      encoded = null;
    }
    return encoded;
  }

  protected final AtomicValue _makeGeneralized(SchemaCorpus cor, int id) {
    return new AtomicBinaryValue(m_value, cor, id);
  }

  final Object getValidatableObject() {
    return m_value;
  }

  /**
   * 2値データ同士の同値比較。
   * 
   * @return 同値ならtrue
   */
  public final boolean equals(Object obj) {
    if (obj instanceof AtomicBinaryValue) {
      AtomicBinaryValue value = (AtomicBinaryValue) obj;
      int n;
      // Arrays of different length are unequal at once; the kind is never compared, so hex and
      // base64 values with the same bytes are equal.
      if ((n = m_value.length) == value.m_value.length) {
        for (int i = 0; i < n; ++i) {
          if (m_value[i] != value.m_value[i])
            return false;
        }
        return true;
      }
    }
    return false;
  }

  public int hashCode() {
    int k = 1;
    int n, m;
    // Walks from the last byte to the first with weights 1, 31, 961 and so on, shifting each
    // signed byte by 128 into 0 to 255; for bytes {1, 2} the sum is 1 + 130 + 31*129 = 4130, and
    // overflow wraps.
    for (n = 1, m = m_value.length - 1; m >= 0; n *= 31, m--) {
      k += n * (128 + m_value[m]);
    }
    return k;
  }
}
