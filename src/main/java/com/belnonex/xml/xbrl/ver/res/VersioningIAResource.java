/*
 * Supplies the default argument-check messages, keyed by plain string names rather than exception
 * constants. Having no locale suffix, it is the base bundle that ResourceBundle.getBundle falls
 * back to. It is also the parent of VersioningIAResource_ja, which therefore must use the same
 * keys. A static block passes the table to VersioningUtils.check together with
 * VersioningIllegalArgumentException at class initialization.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 *
 * このクラスは、引数アサーションに関するメッセージを保持する。<br>
 *
 */
public final class VersioningIAResource extends ListResourceBundle
  implements Serializable
{
  private static final long serialVersionUID = -6567028365639907683L;

  /**
   * In ERROR_UNEXPECTED_CHILD, $1 is the parent element and $2 the child element.
   * ERROR_INVALID_ANY_URI quotes its single $1 argument.
   */
  static final Object[][] contents =
    {
      { "ERROR_EMPTY_ARRAY",
        "The array is empty." },

      { "ERROR_INVALID_ARRAY",
        "The array contains null values." },

      { "ERROR_ARRAY_SIZE_MISMATCH",
        "Array size mismatch." },

      { "ERROR_NO_SYSTEM_ID",
        "No system identifier is set." },

      { "ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL",
        "All arguments must be null or non-null." },

      { "ERROR_XMLNS_NOT_ALLOWED",
        "'xmlns' cannot be specified as a namespace URI." },

      { "ERROR_XML_OR_XMLNS_NOT_ALLOWED",
        "Neither 'xml' nor 'xmlns' cannot be specified as a name." },

      { "ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL",
        "A namespace URI or a local name is not specified." },

      { "ERROR_TEXT_NODE_NOT_ALLOWED",
        "The text node cannot be specified." },

      { "ERROR_UNEXPECTED_CHILD",
        "The element '$1' cannot have the child element '$2'." },

      { "ERROR_INVALID_ANY_URI",
        "\"$1\" does not parse as a Name value."},
    };
  static {
    VersioningUtils.check( contents,
        VersioningIllegalArgumentException.class );
  }

  /**
   * 予め定義したメッセージリソースを返す。
   *
   * @return 予め定義したメッセージリソース。
   */
  public Object[][] getContents( )
  {
    return contents;
  }
}
