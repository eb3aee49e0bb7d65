package com.belnonex.xml.xbrl.xbase.resolver;

import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Resolves relative URIs against xml:base attribute.
 * <pre>      
 * Caution:All relative URIs need to be resolved before those URIs can be used
 *         in conformance with xml:base specification.
 *
 * Object urlEscaping: resolver provides Object urlEscaping based in the W3C recommendation.
 * <blockquote>
 * encodeURI usage policy:<br> 
 * Characters in input string which are not in ASCII character set 
 * (encode value bigger than 127) are converted to UTF-8 byte sequence 
 * and each octet of the sequence is converted to a percent encoding. 
 * This is the only difference from encodeURI of ECMA-262.
 * </blockquote>
 * 
 * See URI Syntax  http://www.w3.org/Addressing/URL/4_URI_Recommentations.html
 * 
 * </pre>
 *  
 */
public class XMLBaseResolver
{

  /**
   * a empty string.
   */
  private final static String STR_EMPTY = "";

  /**
   * An array is used to save the the flag value whether the corresponsing char should be escaped or not
   */
  private static final boolean[] ESCAPE_NEEDED = new boolean[127];

  /**
   * xml:base attribute
   */
  public static final String XML_BASE_ATTR_NAME = "xml:base";

  /**
   * base URI 
   */
  private URI docBaseURI;

  /* Initialize the ESCAPE_NEEDED array.
   * ESCAPE_NEEDED[i] is true when the ASCII code i has to be escaped in a URI.
   */
  static
  {
    // The table covers codes 0 to 126 only; callers treat any code at or beyond its length as
    // needing escape.
    for (int i = 0; i < ESCAPE_NEEDED.length; i++)
    {
      if ((i >= 0x00 && i <= 0x20)
        || (i >= 0x7f)
        || (i == 0x22) //"
        || (i == 0x3c) //<
        || (i == 0x3e) //>
        || (i == 0x7b) //{
        || (i == 0x7d) //}
        || (i == 0x7c) //|
        || (i == 0x5c) //\
        || (i == 0x5e) //^
        || (i == 0x60) //`
        || (i == 0x5b) //[
        || (i == 0x5d) //]
        )
      {
        ESCAPE_NEEDED[i] = true;
      }
    }
  }

  /**
   * Constructs a <code>XMLBaseResolver</code> instance (private access constructor).
   *
   */
  private XMLBaseResolver()
  {
  }

  /**
   * Constructs a <code>XMLBaseResolver</code> instance with a designated base URI.
   * If a fragment part is specified in baseURI, the fragment part is ignored.
   *  
   * @param baseURI A base URI.
   * @throws XBaseException Thrown when the fomat of base URI is invalid.
   */
  public XMLBaseResolver(String baseURI)
    throws XBaseException
  {
    setDocumentBaseURI(baseURI);
  }

  /**
   * Sets base URI of the document. If the document contains xml:base attributes 
   * on elements and does not specify updated base URI by the method, base URI specified 
   * by the xml:base attributes is used. If a fragment part is specified in baseURI, 
   * the fragment part is ignored.
   * 
   * @param baseURI Base URI of the document.
   * @throws XBaseException Thrown when the fomat of base URI is invalid.
   */
  public void setDocumentBaseURI(String baseURI)
    throws XBaseException
  {
    URI uri = new URI(baseURI);
    // Only a valid absolute URI is accepted as document base; anything else throws, and docBaseURI
    // keeps its previous value.
    if (!uri.isValid() || !uri.isAbsolute())
    {
      throw new XBaseException(
        (short) 1,
        1);
    }
    // Set base URI
    this.docBaseURI = uri;

    // Fragemnt part is ignored
    if (uri.getFragment() != null)
    {
      // The fragment is cut at the first '#' and the remainder is parsed and validated again.
      String baseUriStr = uri.toString();
      String baseUri =
        baseUriStr.substring(0, baseUriStr.indexOf('#'));
      this.docBaseURI = new URI(baseUri);
    }
    // Validation
    if (!this.docBaseURI.isValid()
      || !this.docBaseURI.isAbsolute())
    {
      // programing error
      throw new XBaseException(
        (short) 1,
        1);
    }
  }

  /**
   * Gets base URI of the document. The value specified in the method <code>setDocumentBaseURI</code> is returned.
   * 
   * @return  Base URI of the document.
   */
  public String getDocumentBaseURI()
  {
    return this.docBaseURI.toString();
  }

  /**
   * Resolves absolute URI with xml:base value.
   * 
   * @param node Target node.
   * @param relativeURI Relative URI with which absolute URI will be resolved by using xml:base value  on
   *        the target node or one of the ancestor nodes.
   * @return Resolved absolute URI.
   */
  public String resolveAbsoluteURI(
    Node node,
    String relativeURI)
  {
    String baseURI = resolveBaseURI(node);
    return resolveAbsoluteURI(baseURI, relativeURI);
  }

  /**
   * Resolves base URI of the target node from xml:base values set on the target
   * or one of ancestor node. 
   * If none of xml:base attributes exist, this method returns base URI set in the document.
   * 
   * @param target Resolves base URI of the target node.
   * @return Resolved base URI.
   */
  public String resolveBaseURI(Node target)
  {
    URI baseURI = null;
    List<String> uriInfos = new ArrayList<String>();
    Node tmpTarget = target;
    // The walk stops at the first absolute xml:base. Relative values seen on the way are kept for
    // later resolution, and invalid ones are ignored.
    while (tmpTarget != null)
    {
      NamedNodeMap atMap = tmpTarget.getAttributes();
      if (atMap != null)
      {
        Node xmlBaseAttr =
          atMap.getNamedItem(XML_BASE_ATTR_NAME);
        if (xmlBaseAttr != null)
        {
          String xmlBaseAttrValue = xmlBaseAttr.getNodeValue();
          URI uri = new URI(xmlBaseAttrValue);
          if (uri.isValid())
          {
            if (uri.isAbsolute())
            {
              baseURI = uri;
              break;
            }
            // xml:base value is relative
            uriInfos.add(xmlBaseAttrValue);
          }
        }
        tmpTarget = tmpTarget.getParentNode();
      }
      else if (tmpTarget.getNodeType() == Node.ENTITY_REFERENCE_NODE)
      {
        // The system ID of the referenced entity is used as the base URI
        Document doc = tmpTarget.getOwnerDocument();
        if (doc != null)
        {
          DocumentType docType = doc.getDoctype();
          if (docType != null)
          {
            NamedNodeMap entitiesMap = docType.getEntities();
            if (entitiesMap != null)
            {
              Entity entity =
                (Entity) entitiesMap.getNamedItem(tmpTarget.getNodeName());
              // An internal entity has no system ID, so the walk goes on to the parent.
              if (entity != null && entity.getSystemId() != null)
              {
                String systemId = entity.getSystemId();
                URI uri = new URI(systemId);
                if (uri.isValid())
                {
                  baseURI = uri;
                }
                // The walk ends at the entity reference even when its system ID is invalid; in
                // that case the document base URI is used.
                break;
              }
            }
          }
        }
        tmpTarget = tmpTarget.getParentNode();
      }
      else
      {
        tmpTarget = tmpTarget.getParentNode();
      }
    }

    if (null == baseURI)
    {
      // Get base URI of the document
      baseURI = this.docBaseURI;
    }

    int listSize = uriInfos.size();
    // Resolve base URI
    for (int i = listSize - 1; i >= 0; i--)
    {
      String uriInfo = uriInfos.get(i);
      URI uri = new URI(baseURI, uriInfo);
      if (uri.isValid())
      {
        baseURI = uri;
      }
    }
    String baseURIStr = baseURI.toString();
    // Fragment is always ignored
    if (baseURI.getFragment() != null)
    {
      // The base is cut at the first '#', so a returned base never carries a fragment.
      baseURIStr = baseURIStr.substring(0, baseURIStr.indexOf('#'));
    }
    return baseURIStr;
  }

  /**
   * Transform UTF-8 to ASCII. The Character will be escaped with percent encoding
   * in case that the original Character can't be found from US-ASCII codes.
   * If there is no need of escaping procedure, return the original <code>reference</code>.
   * 
   * @param reference The string to escape.
   * @return Escaped string.
   * @throws UnsupportedEncodingException  The name of input charset is not
   *                                       UTF-8 only if UTF8 is not supported.
   */
  public static String toEscapedUri(String reference)
    throws UnsupportedEncodingException
  {
    // Test if the URI is null or an empty string
    if (null == reference || reference.length() == 0)
    {
      // A null or empty input is returned as is, which also keeps toUTF8Bytes from returning null
      // below.
      return reference;
    }
    byte[] referenceUTF8 = toUTF8Bytes(reference);
    // Test if the url needs to be escaped
    if (!escapeNeeded(referenceUTF8))
    {
      // No conversion required
      return reference;
    }

    String result = reference;
    ServerInfo info =
      ServerInfo.createNetPathInfo(reference);
    // test if netpath components is correct, exclude case of port
    if ((info != null) && (info.getHostIndex() >= 0))
    {
      // Preceding delimiter
      int delimIndex =
        info.getHostIndex() + info.getHostLength();
      // Userinfo part
      int userinfoIndex;
      // The userinfo sits inside prefixOfUserInfo, so it is escaped along with the scheme and
      // "//".
      if (info.getUserinfoIndex() >= 0)
      {
        userinfoIndex =
          info.getUserinfoIndex() + info.getUserinfoLength();
      }
      else
      {
        userinfoIndex = info.getHostIndex();
      }
      // Complete URI
      String prefixOfUserInfo = reference.substring(0, userinfoIndex);
      String userinfo =
        reference.substring(userinfoIndex, delimIndex);
      String restUri = reference.substring(delimIndex);

      // Escapes prefix of userinfo part
      prefixOfUserInfo = toEscapedStr(prefixOfUserInfo, null);
      restUri = toEscapedStr(restUri, null);
      result = new StringBuffer()
        .append(prefixOfUserInfo)
        .append(userinfo)
        .append(restUri).toString();
    }
    else
    {
      // Remaining parts
      result = toEscapedStr(reference, referenceUTF8);
    }
    return result;
  }

  /**
   * Escapes the UTF-8 bytes of a string with percent encoding where needed.
   * 
   * @param reference The string to escape.
   * @param referenceUTF8 The UTF-8 bytes of <code>reference</code>, or <code>null</code>
   *                      to compute them from <code>reference</code>.
   * @return Escaped string.
   * @throws UnsupportedEncodingException  Thrown if UTF-8 is not supported.
   */
  private static String toEscapedStr(String reference, byte[] referenceUTF8)
    throws UnsupportedEncodingException
  {
    // Test if the URI is null or an empty string
    if (null == reference || reference.length() == 0)
    {
      return reference;
    }
    if (null == referenceUTF8)
    {
      //change char to UTF-8 bytes
      referenceUTF8 = toUTF8Bytes(reference);
    }

    StringBuffer encodeType = new StringBuffer(reference.length());
    int length = referenceUTF8.length;
    for (int index = 0; index < length; index++)
    {
      int value = referenceUTF8[index];
      // Bytes are signed, mask to the range 0-255
      char eucChar = (char) (value & 0xff);
      // Every byte of 127 or more fails the length check and is escaped. This includes each byte
      // of a multi-byte UTF-8 sequence, so 'é' (C3 A9) becomes "%c3%a9".
      if (eucChar < ESCAPE_NEEDED.length && !ESCAPE_NEEDED[eucChar])
      {
        encodeType.append(eucChar);
      }
      // need to escape
      else
      {
        encodeType.append('%');
        // Integer.toString gives one lowercase digit below 16, so a '0' is padded in: byte 0x0A
        // becomes "%0a", while a space becomes "%20".
        if (eucChar < 16)
        {
          encodeType.append('0');
        }
        encodeType.append(Integer.toString(eucChar, 16));
      }
    } // for loop

    return new String(encodeType);
  }

  /**
   * Convert to a UTF-8 encoded byte array. 
   * If the input string is null or empty, return null.
   * 
   * @param str The string to convert.
   * @return The UTF-8 encoded byte array.
   * @throws UnsupportedEncodingException
   */
  private final static byte[] toUTF8Bytes(String str)
    throws UnsupportedEncodingException
  {
    if (str == null || str.length() == 0)
    {
      return null;
    }

    return str.getBytes("UTF-8");
  }

  /**
   * Tests if a URI contains characters that need escaping.
   * 
   * @param utf8sBytes UTF-8 encoded bytes.
   * @return  <code>true</code>, if the bytes contain a character that needs escaping
   * @throws UnsupportedEncodingException
   */
  private final static boolean escapeNeeded(byte[] utf8sBytes)
    throws UnsupportedEncodingException
  {
    for (int index = 0; index < utf8sBytes.length; index++)
    {
      // Java bytes are signed, so mask the value before using it as an index
      char c = (char) (utf8sBytes[index] & 0xff);
      if (c < ESCAPE_NEEDED.length && !ESCAPE_NEEDED[c])
      {
        continue;
      }
      return true;
    }
    return false;
  }

  /**
   * Unescape URI characters and return UTF-8 string.
   * 
   * @param uriStr Escaped URI string.
   * @return Result String encoded by UTF-8.
   * @throws UnsupportedEncodingException
   */
  private final static String fromEscapedUri(String uriStr)
    throws UnsupportedEncodingException
  {
    if (uriStr == null || uriStr.length() == 0)
    {
      return uriStr;
    }
    StringBuffer buf = new StringBuffer(uriStr.length());
    for (int idx = 0, len = uriStr.length();
      idx < len;
      idx++)
    {
      char c = uriStr.charAt(idx);
      // Replace %nn encodings to UTF-8 chars
      if (c == '%')
      {
        if ((idx <= uriStr.length() - 3) // Have two hex digits to read, including current
          && (((uriStr.charAt(idx + 1) >= '0')
            && (uriStr.charAt(idx + 1) <= '9'))
            || ((uriStr.charAt(idx + 1) >= 'a')
              && (uriStr.charAt(idx + 1) <= 'f'))
            || ((uriStr.charAt(idx + 1) >= 'A')
              && (uriStr.charAt(idx + 1) <= 'F')))
          && (((uriStr.charAt(idx + 2) >= '0')
            && (uriStr.charAt(idx + 2) <= '9'))
            || ((uriStr.charAt(idx + 2) >= 'a')
              && (uriStr.charAt(idx + 2) <= 'f'))
            || ((uriStr.charAt(idx + 2) >= 'A')
              && (uriStr.charAt(idx + 2) <= 'F')))
          && uriStr.charAt(idx + 1) < 0x100
          && uriStr.charAt(idx + 2) < 0x100)
        {
          // Get % and 2 next chars
          buf.append((char) Integer.parseInt(
            uriStr.substring(idx + 1, idx + 3),
            16));
          idx += 2;
        }
      }
      else
      {
        // Put other chars
        if (c > 0xFF)
        {
          // Any char above 0xFF makes the input come back unchanged.
          return uriStr; // error on UTF-8 string
        }
        buf.append(c);
      }
    }
    byte[] result = new byte[buf.length()];
    for (int index = 0, length = buf.length(); index < length; index++)
    {
      // Every buffered char is at most 0xFF, so it fits one byte; the bytes are then decoded as
      // UTF-8, so "%C3%A9" yields 'é'.
      result[index] = (byte) buf.charAt(index);
    }
    return new String(result, 0, result.length, "UTF8");
  }

  /* Resolve relative URI to absolute URI
   */
  private String resolveAbsoluteURI(String baseURI, String relativeURI)
  {
    String absoluteUri =
      Utils.toAbsoluteURLString(baseURI, relativeURI);
    if (absoluteUri == null)
    {
      // Callers get an empty string instead of null when resolution fails.
      absoluteUri = STR_EMPTY;
    }
    return absoluteUri;
  }
}
