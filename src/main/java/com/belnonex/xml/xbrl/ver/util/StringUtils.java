package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The StringUtils is an utility class for strings.
 */
public abstract class StringUtils
{



  /**
   * Splits <code>str</code> into parts devided by <code>separator</code>. 
   * @param str  a string.
   * @param sep  a separator.
   * @return an array of strings or null If str is null, and an empty array if str is empty.
   * @see com.belnonex.xml.xbrl.xwand.util.Utils#split(String, String) Utils.split(String, String)
   */
  public static final String[] split(final String str, final String sep)
  {
    return Utils.split(str, sep);
  }

  /**
   * Splits <code>line</code> into parts devided by white spaces. 
   * @param line  a string.
   * @return an array of strings or null If line is null, and an empty array if line is empty.
   * @see com.belnonex.xml.xbrl.xwand.util.Utils#split(String) Utils.split(String)
   */
  public static final String[] split(final String line)
  {
    return Utils.split(line);
  }

  /**
   * Joins strings into a sigle string separated by <code>separator</code>. 
   * @param objs       strings.
   * @param separator  a separator.
   * @return a joined string.
   * @see com.belnonex.xml.xbrl.xwand.util.Utils#join(String[], String) Utils.join(String[], String)
   */
  public static final String join(final String[] objs, final String separator)
  {
    return Utils.join(objs, separator);
  }

  /**
   * Returns an escaped absolute URI string.
   * @param uriStr  an absolute URI string.
   * @return an escaped absolute URI string, or uriStr if any error occurs.
   */
  public static final String toEscapedAbsoluteURIString(final String uriStr)
  {
    try
    {
      return Utils.toEscapedAbsoluteURIString(uriStr);
    }
    catch (IOException e) {}
    // An IOException from the escaper is swallowed, and the caller gets the input unchanged rather
    // than null or an exception.
    return uriStr;
  }

  /**
   * Returns an escaped absolute URI string.
   * If <code>baseURIStr</code> is null and <code>uriStr</code> is absolute, <code>uriStr</code> is returned.
   * Otherwise <code>uriStr</code> is resolved against <code>baseURIStr</code>.
   * @param baseURIStr  an absolute URI string.
   * @param uriStr      an absolute URI string.
   * @return an escaped absolute URI string, or uriStr or a resolved URI string.
   */
  public static final String toEscapedAbsoluteURIString(final String baseURIStr, final String uriStr)
  {
    try
    {
      return Utils.toEscapedURIString(Utils.toAbsoluteURIString(baseURIStr, uriStr));
    }
    catch (IOException e) { }
    // Only the escaping step reports IOException, since toAbsoluteURIString is called here outside
    // any try. So the fallback is the resolved but unescaped string.
    return Utils.toAbsoluteURIString(baseURIStr, uriStr);
  }

  /**
   * Returns an unescaped URI string.
   * @param uriStr  an absolute URI string.
   * @return an unescaped URI string, or uriStr if any error occurs.
   */
  public static final String toUnescapedURIString(final String uriStr)
  {
    try
    {
      return Utils.toUnescapedURIString(uriStr);
    }
    catch (IOException e) {}
    return uriStr;
  }

  /**
   * Returns a relativized URI string. 
   * If a relative URI relativized against <code>baseURIStr</code> can not be resolved to <code>uriStr</code>,
   * null is returned.
   * @param baseURIStr  an absolute URI string.
   * @param uriStr      an absolute URI string.
   * @return a relativized URI string or null, or uriStr if any error occurs.
   */
  public static final String toEscapedRelativeURIString(final String baseURIStr, final String uriStr)
  {
    try
    {
      return Utils.toEscapedRelativeURIString(baseURIStr, uriStr);
    }
    catch (IOException e) {}
    // On error the absolute input comes back, not null. getHref then uses it as the href as it is,
    // with no absolute fallback.
    return uriStr;
  }

  /**
   * Delegates to the diff package's method of the same name. The class name is fully qualified
   * because it clashes with this class.
   */
  public static final String getUnescapedSystemId(final String systemId)
  {
    return com.belnonex.xml.xbrl.diff.util.StringUtils.getUnescapedSystemId(systemId);
  }

  /**
   * Returns a href URI string for <code>systemId</code> specified by <code>baseURIStr</code>.
   * If <code>baseURIStr</code> and <code>systemId</code> describes the same system ID, href URI is null.
   * @param baseURIStr  an absolute base URI string.
   * @param systemId    a system ID.
   * @return a href URI string.
   */
  public static final String getHref(final String baseURIStr, final String systemId)
  {
    return getHref(baseURIStr, systemId, null);
  }

  /**
   * Returns a href URI string for an object identified by <code>systemId</code> and <code>xpointer</code>. 
   * Href URI is related to <code>baseURIStr</code>.
   * <p>
   * Followings are a simple table of href URI strings.<br><br>
   * <table border="1">
   *   <tr><td>Base URI</td><td>System ID</td><td>X Pointer</td><td>Returned Href URI</td><td>Reference Type</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>file:///A/B/a.xml</td><td>null</td><td>                </td><td>Circuler</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>file:///A/B/b.xml</td><td>null</td><td>b.xml<br>file:///A/B/b.xml</td><td>External, Internal</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>file:///A/b.xml</td><td>null</td><td>../b.xml<br>file:///A/b.xml</td><td>External, Internal</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>http://host/b.xml</td><td>null</td><td>http://host/b.xml</td><td>External</td></tr>
   *   <tr><td>http://host/A/B/a.xml</td><td>http://host/A/B/b.xml</td><td>null</td><td>b.xml</td><td>External, Internal</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>file:///A/B/a.xml</td><td>ID1</td><td> #ID1</td><td>Internal</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>file:///A/B/b.xml</td><td>ID1</td><td>b.xml#ID1<br>file:///A/B/b.xml#ID1</td><td>External, Internal</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>file:///A/b.xml</td><td>ID1</td><td>../b.xml#ID1<br>file:///A/b.xml#ID1</td><td>External, Internal</td></tr>
   *   <tr><td>file:///A/B/a.xml</td><td>http://host/b.xml</td><td>ID1</td><td>http://host/b.xml#ID1</td><td>External</td></tr>
   *   <tr><td>http://host/A/B/a.xml</td><td>http://host/A/B/b.xml</td><td>ID1</td><td>b.xml#ID1</td><td>External, Internal</td></tr>
   * </table>
   * @param baseURIStr  an absolute base URI string.
   * @param systemId    a system ID.
   * @param xpointer    an xpointer.
   * @return a href URI string.
   */
  public static final String getHref(final String baseURIStr, final String systemId, final String xpointer)
  {
    String href = null;
    if (systemId != null)
    {
      // The relative form is preferred. Null means no relative form resolves back to systemId, so
      // the escaped absolute form is used instead.
      href = toEscapedRelativeURIString(baseURIStr, systemId);
      if (href == null)
      {
        href = toEscapedAbsoluteURIString(systemId);
      }
    }

    String xps = null;
    if (xpointer != null)
    {
      if (href != null && ! isSameURI(systemId, baseURIStr))
      {
        xps = new StringBuffer().append(href).append("#").append(xpointer).toString();
      }
      else
      {
        xps = new StringBuffer().append("#").append(xpointer).toString();
      }
    }

    // Without an xpointer the href is returned as it is. It is null when systemId is null.
    href = xps == null ? href : xps;
    return href;
  }

  /**
   * Returns a child sequence from a child-sequence XPointer.
   * @param xpointer  a XPointer.
   * @return a child sequnce, or null if xpointer is not a child-sequence XPointer.
   */
  public static final String getChildSequence(final String xpointer)
  {
    if (isChildSequenceXPointer(xpointer))
    {
      // Strips the "element(" prefix and the trailing ")". For example, "element(/1/3)" gives
      // "/1/3" and "element()" gives "".
      return xpointer.substring("element(".length(), xpointer.length() - ")".length());
    }
    return null;
  }

  /**
   * Returns a XPointer from a child sequence.
   * @param seq  a child sequence.
   * @return a XPointer, or null if seq is null.
   */
  public static final String getXPointer(final String seq)
  {
    return seq != null ? new StringBuffer().append("element(").append(seq).append(")").toString() : null;
  }

  /**
   * Returns true if xpointer is a child-sequence XPointer.
   * @param xpointer
   * @return true if xpointer is a child-sequence XPointer.
   */
  public static final boolean isChildSequenceXPointer(final String xpointer)
  {
    // Only the prefix and suffix are checked, not the sequence between them. A null xpointer gives
    // false.
    return xpointer != null && xpointer.startsWith("element(") && xpointer.endsWith(")");
  }

  public static final boolean isSameURI(final String uriStr1, final String uriStr2)
  {
    return Utils.isSameURI(uriStr1, uriStr2);
  }

  /**
   * Returns a file name of an absolute URI string specified by uriStr.
   * If no file name is found, null is returned.
   * @param uriStr  an absolute URI string.
   * @return a file name, or null if it not found. 
   */
  public static final String getFileName(final String uriStr)
  {
    return Utils.getFileName(uriStr);
  }

  public static final String getFileNameExcludeExtension(final String uriStr)
  {
    String fileName = getFileName(uriStr);
    if (fileName != null)
    {
      // Cuts at the first dot, so "a.b.xsd" gives "a", and a name with no dot is kept whole.
      final int dot = fileName.indexOf('.');
      if (dot >= 0) fileName = fileName.substring(0, dot);
    }
    return fileName;
  }

  public static final String getSafeFilePath(final String systemId)
  {
    String filePath = systemId;
    if (filePath != null)
    {
      String tmp;
      final int ind = filePath.lastIndexOf('#');
      if (ind >= 0)
      {
        // Searches backwards from the '#', so a '/' inside the fragment is never taken. A
        // backslash is tried only when no '/' precedes it.
        int ind2 = filePath.lastIndexOf('/', ind);
        if (ind2 < 0)
        {
          ind2 = filePath.lastIndexOf('\\', ind);
        }
        if (ind2 >= 0)
        {
          tmp = filePath.substring(ind2 + 1, filePath.length());
        }
        else
        {
          tmp = getFileName(systemId);
        }
      }
      else
      {
        tmp = getFileName(systemId);
      }
      filePath = new StringBuffer().append(".../").append(tmp).toString();
    }
    return filePath;
  }

  public static final String[] toArray(final List<String> list)
  {
    // list must be non-null. The array is sized exactly, so toArray fills it in place.
    final String[] objs = new String[list.size()];
    list.toArray(objs);
    return objs;
  }

  /**
   * Determines whether obj1 and obj2 equal or not.
   * @param obj1  an object.
   * @param obj2  an object.
   * @return true if obj1 and obj2 equal.
   */
  public static final boolean equals(final String obj1, final String obj2)
  {
    return XBRLUtils.equals(obj1, obj2);
  }

  /**
   * Returns true if str is null or empty.
   * @param str
   * @return true if str is null or empty.
   */
  public static final boolean isNullOrEmpty(final String str)
  {
    return str == null || str.length() == 0;
  }

  /**
   * Returns true if str is not null but empty.
   * @param str
   * @return true if str is not null but empty.
   */
  public static final boolean isEmpty(final String str)
  {
    return str != null && str.length() == 0;
  }

  /**
   * Returns str if it is not empty.
   * @param str
   * @return str if it is not empty.
   */
  public static final String getNonEmpty(final String str)
  {
    // Both an empty string and null give null. Any other string is returned unchanged.
    return isEmpty(str) ? null : str;
  }

  /**
   * Returns an empty string if null is specified.
   * @param str
   * @return str or an empty string if null is specified.
   */
  public static final String getNonNull(final String str)
  {
    return str != null ? str : "";
  }

  /**
   * Returns null if an empty or a null string is specified.
   * @param str
   * @return null if an empty or a null string is specified.
   * @see com.belnonex.xml.xbrl.xwand.util.Utils#nullify(String) Utils.nullify(String)
   */
  public static final String nullify(final String str)
  {
    return Utils.nullify(str);
  }

  /**
   * Interns str.
   * @param str
   * @return an internalized string.
   * @see com.belnonex.xml.xbrl.xwand.util.Utils#intern2(String) Utils.intern2(String)
   */
  public static final String intern2(final String str)
  {
    return Utils.intern2(str);
  }

  /**
   * Interns str.
   * @param str
   * @return an internalized string.
   * @see com.belnonex.xml.xbrl.xwand.util.Utils#intern(String) Utils.intern(String)
   */
  public static final String intern(final String str)
  {
    return Utils.intern(str);
  }

  public static final String getQName(final String namespace, final String localName, final String prefix)
  {
    return getQName(namespace, localName, prefix, null);
  }

  public static final String getQName(final String namespace, final String localName, final String prefix, final QNameCache cache)
  {
    String qName = null;
    if (isNullOrEmpty(localName))
    {
      qName = null;
    }
    else if (prefix != null)
    {
      // An empty prefix yields the bare local name even when a namespace is given.
      if  (prefix.length() == 0)
      {
        qName = localName;
      }
      else if (cache != null)
      {
        qName = cache.getQName(prefix, localName);
      }
      else
      {
        qName = new StringBuffer().append(prefix).append(":").append(localName).toString();
      }
    }
    else if (! isNullOrEmpty(namespace))
    {
      // Expanded names are built by the cache when one is given, otherwise they are assembled
      // here.
      if (cache != null)
      {
        qName = cache.getExpandedName(namespace, localName);
      }
      else
      {
        qName = new StringBuffer().append("{").append(namespace).append("}").append(localName).toString();
      }
    }
    else
    {
      // With no prefix and no namespace the local name is returned alone.
      qName = localName;
    }
    return qName;
  }

  public static final String getNamespaceDeclarationQName(final String prefix)
  {
    String qName;
    // A null or empty prefix gives "xmlns", and prefix "p" gives "xmlns:p".
    if (isNullOrEmpty(prefix))
    {
      qName = "xmlns";
    }
    else
    {
      final StringBuffer buff = new StringBuffer();
      buff.append("xmlns:");
      buff.append(prefix);
      qName = buff.toString();
    }
    return qName;
  }

  public static final String getPrefix(final String qname)
  {
    // qname must be non-null. The split is at the first colon, so "p:a" gives prefix "p", and a
    // name with no colon gives "".
    final int ind = qname.indexOf(':');
    return ind >= 0 ? qname.substring(0, ind) : "";
  }

  public static final String getLocalName(final String qname)
  {
    final int ind = qname.indexOf(':');
    // Everything after the first colon is returned; "p:a" gives "a", and a name with no colon is
    // returned whole.
    return ind >= 0 ? qname.substring(ind + 1) : qname;
  }

  public static final String getNonExpandedQName(final String lname)
  {
    // Names in "{ns}local" form give null, and every other value is passed through, null included.
    return lname != null && lname.startsWith("{") ? null : lname;
  }

  /**
   * Returns a plaine text representation of a decimal value.
   * @param decimal
   * @return a plaine text representation of a decimal value.
   */
  public static final String toString(final BigDecimal decimal)
  {
    return Utils.toString(decimal);
  }

  public static final String toString(final double d)
  {
    return Utils.toString(d);
  }

  /**
   * These checks compare exactly and case-sensitively; null always gives false.
   */
  public static final boolean isXmlNsURI(final String nsUri)
  {
    return "http://www.w3.org/XML/1998/namespace".equals(nsUri);
  }

  public static final boolean isXmlnsNsURI(final String nsUri)
  {
    return "http://www.w3.org/2000/xmlns/".equals(nsUri);
  }

  public static final boolean isXmlSchemaNsURI(final String nsUri)
  {
    return "http://www.w3.org/2001/XMLSchema".equals(nsUri);
  }

  public static final boolean isXmlSchemaInstanceNsURIXsiNsURI(final String nsUri)
  {
    return "http://www.w3.org/2001/XMLSchema-instance".equals(nsUri);
  }

  public static final boolean isXlinkNsURI(final String nsUri)
  {
    return "http://www.w3.org/1999/xlink".equals(nsUri);
  }

  public static final boolean isXbrlInstanceNsURI(final String nsUri)
  {
    return "http://www.xbrl.org/2003/instance".equals(nsUri);
  }

  public static final boolean isXbrlLinkbaseNsURI(final String nsUri)
  {
    return "http://www.xbrl.org/2003/linkbase".equals(nsUri);
  }

  public static final boolean isXbrlDt2005NsURI(final String nsUri)
  {
    return "http://xbrl.org/2005/xbrldt".equals(nsUri);
  }

  public static final boolean isXbrlDi2006NsURI(final String nsUri)
  {
    return "http://xbrl.org/2006/xbrldi".equals(nsUri);
  }

  public static final boolean isXbrlGnl2008NsURI(final String nsUri)
  {
    return "http://xbrl.org/2008/generic".equals(nsUri);
  }

  public static final boolean isXbrlGnlLabel2008NsURI(final String nsUri)
  {
    return "http://xbrl.org/2008/label".equals(nsUri);
  }

  public static final boolean isXbrlGnlReference2008NsURI(final String nsUri)
  {
    return "http://xbrl.org/2008/reference".equals(nsUri);
  }

  public static final boolean isVerNsURI(final String nsUri)
  {
    // Accepts any of the seven versioning namespaces below.
    return isVerBaseNsURI(nsUri) || 
           isVerConUseNsURI(nsUri) ||
           isVerConDetNsURI(nsUri) ||
           isVerRelSetsNsURI(nsUri) ||
           isVerDimNsURI(nsUri) ||
           isVerInsAspectsNsURI(nsUri) ||
           isVerTuplesNsURI(nsUri);
  }
  public static final boolean isVerBaseNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-base".equals(nsUri);
  }

  public static final boolean isVerConUseNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-concept-use".equals(nsUri);
  }

  public static final boolean isVerConDetNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-concept-details".equals(nsUri);
  }

  public static final boolean isVerRelSetsNsURI(final String nsUri)
  {
    return "http://xbrl.org/2010/versioning-relationship-sets".equals(nsUri);
  }

  public static final boolean isVerDimNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-dimensions".equals(nsUri);
  }

  public static final boolean isVerInsAspectsNsURI(final String nsUri)
  {
    return "http://xbrl.org/2010/versioning-instance-aspects".equals(nsUri);
  }

  public static final boolean isVerTuplesNsURI(final String nsUri)
  {
    return "http://xbrl.org/2010/versioning-tuples".equals(nsUri);
  }

  public static final boolean isVerErrNsURI(final String nsUri)
  {
    // Accepts any of the seven error namespaces below.
    return isVerBaseErrNsURI(nsUri) || 
           isVerConUseErrNsURI(nsUri) ||
           isVerConDetErrNsURI(nsUri) ||
           isVerRelSetsErrNsURI(nsUri) ||
           isVerDimErrNsURI(nsUri) ||
           isVerInsAspectsErrNsURI(nsUri) ||
           isVerTuplesErrNsURI(nsUri);
  }

  public static final boolean isVerBaseErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-base/error".equals(nsUri);
  }

  public static final boolean isVerConUseErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-concept-use/error".equals(nsUri);
  }

  public static final boolean isVerConDetErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-concept-details/error".equals(nsUri);
  }

  public static final boolean isVerRelSetsErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2010/versioning-relationship-sets/error".equals(nsUri);
  }

  public static final boolean isVerDimErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2013/versioning-dimensions/error".equals(nsUri);
  }

  public static final boolean isVerInsAspectsErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2010/versioning-instance-aspects/error".equals(nsUri);
  }

  public static final boolean isVerTuplesErrNsURI(final String nsUri)
  {
    return "http://xbrl.org/2010/versioning-tuples/error".equals(nsUri);
  }

  public static final boolean isFjVerErrNsURI(final String nsUri)
  {
    return "http://www.vendor.example/xbrl/versioning/error".equals(nsUri);
  }

  public static final boolean isArcroleLinkbaseRef(final String arcrole)
  {
    return "http://www.w3.org/1999/xlink/properties/linkbase".equals(arcrole);
  }

  public static final boolean isArcroleHasHypercube(final String arcrole)
  {
    return "http://xbrl.org/arcrole/2010/versioning/has-hypercube".equals(arcrole);
  }

  public static final boolean isArcrolePrimaryItem(final String arcrole)
  {
    return "http://xbrl.org/arcrole/2010/versioning/primary-item".equals(arcrole);
  }

  public static final boolean isArcroleAll(final String arcrole)
  {
    return "http://xbrl.org/int/dim/arcrole/all".equals(arcrole);
  }

  public static final boolean isArcroleNotAll(final String arcrole)
  {
    return "http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole);
  }

  public static final boolean isArcroleDomainMember(final String arcrole)
  {
    return "http://xbrl.org/int/dim/arcrole/domain-member".equals(arcrole);
  }

  public static final boolean isArcroleConceptLabel(final String arcrole)
  {
    return "http://www.xbrl.org/2003/arcrole/concept-label".equals(arcrole);
  }

  public static final boolean isArcroleConceptReference(final String arcrole)
  {
    return "http://www.xbrl.org/2003/arcrole/concept-reference".equals(arcrole);
  }

  public static final boolean isArcroleElementLabel(final String arcrole)
  {
    return "http://xbrl.org/arcrole/2008/element-label".equals(arcrole);
  }

  public static final boolean isArcroleElementReference(final String arcrole)
  {
    return "http://xbrl.org/arcrole/2008/element-reference".equals(arcrole);
  }

  public static final boolean isAxisDRS(final String axis)
  {
    // Any "DRS-" prefix counts, whatever follows it.
    return axis != null && axis.startsWith("DRS-");
  }

  public static final boolean isAxisSelf(final String axis)
  {
    return "self".equals(axis);
  }

  public static final boolean isAxisChild(final String axis)
  {
    // Plain and "DRS-" forms count as the same axis. Only plain "self" matches isAxisSelf.
    return "child".equals(axis) || "DRS-child".equals(axis);
  }

  public static final boolean isAxisChildOrSelf(final String axis)
  {
    return "child-or-self".equals(axis) || "DRS-child-or-self".equals(axis);
  }

  public static final boolean isAxisDescendant(final String axis)
  {
    return "descendant".equals(axis) || "DRS-descendant".equals(axis);
  }

  public static final boolean isAxisDescendantOrSelf(final String axis)
  {
    return "descendant-or-self".equals(axis) || "DRS-descendant-or-self".equals(axis);
  }

  public static final boolean containsAxisSelf(final String targetAxis)
  {
    // True for "self", or for either form of child-or-self or descendant-or-self.
    return isAxisSelf(targetAxis) || isAxisChildOrSelf(targetAxis) || isAxisDescendantOrSelf(targetAxis);
  }

  public static final boolean containsAxisChild(final String targetAxis)
  {
    return isAxisChild(targetAxis) || isAxisChildOrSelf(targetAxis);
  }

  public static final boolean containsAxisDescendant(final String targetAxis)
  {
    return isAxisDescendant(targetAxis) || isAxisDescendantOrSelf(targetAxis);
  }

  /**
   * Returns true if str is "true" or "1".
   * @param str
   * @return true if str is "true" or "1".
   */
  public static final boolean isTrue(final String str)
  {
    // Case-sensitive: "TRUE" and "yes" give false, and null gives false.
    return "true".equals(str) || "1".equals(str);
  }

  /**
   * Compiled once and shared. matches() requires the whole string to fit.
   */
  private static final Pattern copyrightPattern = Pattern.compile("^\\s*Generated by Examplesoft.* XWand.* B.+\\s*$");

  /**
   * Returns true if str pattern-matches regexp &quot;^\s*Generated by Examplesoft.* XWand.* B.+\s*$&quot;.
   * @param str
   * @return true if str pattern-matches regexp &quot;^\s*Generated by Examplesoft.* XWand.* B.+\s*$&quot;.
   */
  public static final boolean isCopyright(final String str)
  {
    // str must be non-null.
    return copyrightPattern.matcher(str).matches();
  }
}
