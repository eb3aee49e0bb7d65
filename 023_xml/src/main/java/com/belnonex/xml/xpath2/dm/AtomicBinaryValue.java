package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidator;

/**
 * XQuery 1.0 and XPath 2.0 Data Model
 * Atomic value of xs:hexBinary and xs:base64Binary.
 */
public class AtomicBinaryValue extends AtomicValue {
  //************************************************************
  // public constant
  //************************************************************
  public static final short BINARY_BASE64 = 1;
  public static final short BINARY_HEX    = 2;


  //************************************************************
  // private class method
  //************************************************************
  /**
   * Translate binaryType to primitive type id.
   * @return Primitive type id.
   * @exception XPathRuntimeException binaryType is bogus.
   */
  private static int primitiveTypeIdOf(final short binaryType)
  throws XPathRuntimeException {
    // Only the two BINARY_ constants map to a type id. Any other short throws here, before the
    // corpus lookup in the general-use constructor runs.
    switch (binaryType) {
    case BINARY_BASE64:
      return 17;  // xs:base64Binary
    case BINARY_HEX:
      return 16;  // xs:hexBinary
    default:
    throw new XPathRuntimeException("binaryType "
                            + binaryType + " is bogus.");
    }
  }


  //************************************************************
  // protected constant
  //************************************************************
  protected final int m_binaryType;


  //************************************************************
  // instance properties
  //************************************************************
  private final byte[] bytes;


  //************************************************************
  // generic constructor
  //************************************************************
  /**
   * @param sc The schema corpus object.
   * @param xsTypeId The type id in schema.
   * @param bin The binary data.
   * @exception XPathException
   */
  public AtomicBinaryValue(final SchemaCorpus sc, final int xsTypeId,
                           final byte[] bin) throws XPathException {
    // The superclass derives m_xpathPrimTypeId from xsTypeId. The switch below then fixes
    // m_binaryType, so a type whose primitive is neither 16 nor 17 fails construction.
    super(sc, xsTypeId, bin);
    switch (m_xpathPrimTypeId) {
    case 16:  // xs:hexBinary
      m_binaryType = BINARY_HEX;
      break;
    case 17:  // xs:base64Binary
      m_binaryType = BINARY_BASE64;
      break;
    default:
      // このようなことは起こらないはずだが・・・
    throw new XPathRuntimeException("The primitive type of id "
                            + m_xpathPrimTypeId
                            + " is not a binary type.");
    }

    // The array is kept by reference. getValue, rawValue and _makeGeneralized hand out this same
    // array, so writes through any of them show in this value.
    bytes = bin;
  }


  //************************************************************
  // general-use constructor
  //************************************************************
  /**
   * Make an instance of xs:hexBinary or xs:base64Binary.
   * @param binaryType {@link #BINARY_BASE64}, {@link #BINARY_HEX}.
   * @param bin Array of bytes.
   * @throws XPathRuntimeException binaryType is bogus.
   */
  public AtomicBinaryValue(final short binaryType, final byte[] bin)
  throws XPathException {
    this(m_vanillaCorpus,
         m_vanillaCorpus.getTypeOfSchema(
            m_vanillaSchema, primitiveTypeIdOf(binaryType)),
         bin);
  }


  //************************************************************
  // package private constructor
  //************************************************************
  /**
   * Make an instance of xs:hexBinary or xs:base64Binary.
   * Attachment of XML Schema simple type.
   * @param bin      Binary data.
   * @param corpus   SchemaCorpus to be attached.
   * @param simpleId Type id of simple type to be attached.
   */
  AtomicBinaryValue(final byte[] bin, final SchemaCorpus corpus,
                    final int simpleId) {
    super(corpus, simpleId);

    // The caller picks corpus and simpleId, so the primitive check is repeated here.
    switch (m_xpathPrimTypeId) {
    case 16:  // xs:hexBinary
      m_binaryType = BINARY_HEX;
      break;
    case 17:  // xs:base64Binary
      m_binaryType = BINARY_BASE64;
      break;
    default:
      // このようなことは起こらないはずだが・・・
    throw new XPathRuntimeException("The primitive type of id "
                            + m_xpathPrimTypeId
                            + " is not a binary type.");
    }

    bytes = bin;
  }


  //************************************************************
  // public instance method
  //************************************************************
  /**
   * @return {@link #BINARY_BASE64}, or {@link #BINARY_HEX}
   */
  public int getBinaryType() {
    return m_binaryType;
  }


  //============================================================
  // AtomicValue method
  //============================================================
  /**
   * @todo raw-value.
   * @return Array of byte.
   */
  Object getValue() {
    return bytes;
  }

  /**
   * XPath's string-value.
   * @todo CANONICAL REPRESENTATION.
   */
  public String getStringValue() {
    final String result;

    switch (m_xpathPrimTypeId) {
    case 17:  // xs:base64Binary
      result = SimpleTypeValidator.encodeBinaryByBase64(bytes);
      break;
    case 16:  // xs:hexBinary
      result = SimpleTypeValidator.encodeBinaryByHexBin(bytes);
      break;
    default:
      // Not reached through these constructors, because they throw for any primitive other than 16
      // or 17.
      result = null;
      break;
    }

    return result;
  }


  /**
   * Make a generalized value.
   * Package private method.
   */
  protected final AtomicValue _makeGeneralized(final SchemaCorpus corpus,
                                               final int toType) {
    // The generalized value shares this byte array rather than a copy.
    return new AtomicBinaryValue(bytes, corpus, toType);
  }
  final Object rawValue() {
    return bytes;
  }

  /**
   * byte[] requires ByteEquality.
   * @param obj The comparison object.
   * @return true: obj is equals
   */
  public final boolean equals(final Object obj) {
    // Only the byte content is compared, not m_binaryType. A hexBinary and a base64Binary holding
    // the same bytes are therefore equal. Null or another class gives false.
    if (obj instanceof AtomicBinaryValue) {
      final AtomicBinaryValue y = (AtomicBinaryValue)obj;
      final int len = bytes.length;

      if (len == y.bytes.length) {
        for (int i = 0; i < len; ++i) {
          if (bytes[i] != y.bytes[i]) return false;
        }
        return true;
      }
    }
    return false;
  }
}
