/*
 * Holds the Japanese counterparts of the argument-check messages, which ResourceBundle.getBundle
 * chooses for a Japanese locale through the _ja suffix. Its keys mirror the base
 * VersioningIAResource row for row, so a key missing here would fall back to the English text
 * through the parent bundle. The same VersioningUtils.check call runs on this table at class
 * initialization.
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
public final class VersioningIAResource_ja extends ListResourceBundle
  implements Serializable
{
  private static final long serialVersionUID = -5328007490511902204L;

  static final Object[][] contents =
    {
      { "ERROR_EMPTY_ARRAY",
        "配列は空です。" },

      { "ERROR_INVALID_ARRAY",
        "配列にnullの値が含まれています。" },

      { "ERROR_ARRAY_SIZE_MISMATCH",
        "配列のサイズが一致しません。" },

      { "ERROR_NO_SYSTEM_ID",
        "システム識別子が設定されていません。" },

      { "ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL",
        "全ての引数がnullまたは非nullでなければいけません。" },

      { "ERROR_XMLNS_NOT_ALLOWED",
        "名前空間URIとして'xmlns'は指定出来ません。" },

      { "ERROR_XML_OR_XMLNS_NOT_ALLOWED",
        "名前として'xml'または'xmlns'は指定出来ません。" },

      { "ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL",
        "名前空間URIまたはローカル名が指定されていません。" },

      { "ERROR_TEXT_NODE_NOT_ALLOWED",
        "テキストノードは指定出来ません。" },

      { "ERROR_UNEXPECTED_CHILD",
        "要素'$1'に子要素'$2'は設定出来ません。" },

      { "ERROR_INVALID_ANY_URI",
        "“$1”は、anyURI型の値として扱うことができません。"},
    };
  static {
    VersioningUtils.check( contents,
        VersioningIllegalArgumentException.class );
  }

  /**
   * Returns the static table itself; ListResourceBundle reads it once to build its lookup.
   */
  public Object[][] getContents( )
  {
    return contents;
  }
}
