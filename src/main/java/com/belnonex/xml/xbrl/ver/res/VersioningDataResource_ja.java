/*
 * Holds the Japanese message table for errors raised by the versioning-data code, keyed by each
 * VersioningDataException constant's expanded name. ResourceBundle.getBundle picks this bundle for
 * a Japanese locale through its _ja suffix. ListResourceBundle then calls getContents on the first
 * lookup and indexes the rows by key. A static block hands the table to VersioningUtils.check
 * during class initialization, before any lookup can run.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 *
 * このクラスは、DTSの変更に関するデータを取り扱うパッケージに定義されているエラーのメッセージを保持する。<br>
 *
 */
public final class VersioningDataResource_ja extends ListResourceBundle
  implements Serializable
{
  /**
   * A fixed serialVersionUID keeps the serialized form of this Serializable bundle stable across
   * recompiles, instead of depending on a computed default.
   */
  private static final long serialVersionUID = 3907955669674712952L;

  /**
   * Each row pairs a key with a message text that carries numbered markers such as $1 and $2.
   * Japanese word order can put a higher number first: ERROR_INVALID_IDENTIFIER shows '$2' before
   * '$1', so translations must keep the numbers, not the order. A null key or value makes
   * ListResourceBundle throw NullPointerException when it builds its lookup. With a repeated key,
   * only one of the rows stays reachable.
   */
  private static final Object[][] errorMessages = {

      { VersioningDataException.ERROR_CD_ILLEGAL_CUSTOM_ATTRIBUTE_EVENT.getExpandedName(),
        "コンポーネント'$1'に名前空間名'$2'の属性は指定出来ません。" },

      { VersioningDataException.ERROR_INVALID_TYPE.getExpandedName(),
        "型'$1'は規定されていません。" },

      { VersioningDataException.ERROR_INVALID_COMPONENT.getExpandedName(),
        "コンポーネント'$1'はここでは使用出来ません。" },

      { VersioningDataException.ERROR_INVALID_IDENTIFIER.getExpandedName(),
        "型'$2'の識別子'$1'はここでは使用出来ません。" },

      { VersioningDataException.ERROR_INVALID_COMPONENT_TYPE.getExpandedName(),
        "コンポーネント型'$1'は規定されていません。" },

      { VersioningDataException.ERROR_NOT_CONCEPT.getExpandedName(),
        "コンポーネント'$1'にコンセプト以外の要素宣言(name=\"$2\")は指定出来ません。" },

      { VersioningDataException.ERROR_NOT_ITEM.getExpandedName(),
        "コンポーネント'$1'に規定された項目以外の要素宣言(name=\"$2\")は指定出来ません。" },

      { VersioningDataException.ERROR_OWNER_DOCUMENT_MISMATCH.getExpandedName(),
        "コンポーネント'$1'及び'$2'が所属する文書が一致しません。" },

      { VersioningDataException.ERROR_PARENT_COMPONENT_MISMATCH.getExpandedName(),
        "コンポーネント'$1'及び'$2'の親が一致しません。" },

      { VersioningDataException.ERROR_UNAVAILABLE_ATTRIBUTE.getExpandedName(),
        "属性'$1'は削除されているため操作出来ません。" },

      { VersioningDataException.ERROR_UNAVAILABLE_NAMESPACE_DECLARATION.getExpandedName(),
        "名前空間宣言'$1'は削除されているため操作出来ません。" },

      { VersioningDataException.ERROR_ATTRIBUTE_NOT_ALLOWED.getExpandedName(),
        "属性'$2'は要素'$1'には設定出来ません。" },

      { VersioningDataException.ERROR_ID_ATTRIBUTE_VALUE_ALREADY_USED.getExpandedName(),
        "id属性値'$3'は要素'$1'には設定出来ません。要素'$2'で既に使用されています。" },

      { VersioningDataException.ERROR_LINKBASE_NOT_ADDED.getExpandedName(),
        "コンポーネント'$1'を参照しているリンクベース'$2'がレポートに追加されていません。" },

      { VersioningDataException.ERROR_XLINK_DECL_NOT_ADDED.getExpandedName(),
        "コンポーネント'$1'を参照している拡張リンク宣言'$3'がリンクベース'$2'に追加されていません。" },

      { VersioningDataException.ERROR_INVALID_SYSTEM_ID.getExpandedName(),
        "システム識別子'$1'は妥当ではありません: $2" },

      {VersioningDataException.ERROR_INVALID_ELEMENT_NAME.getExpandedName(), "要素名'$1'は妥当ではありません: $2"},

      {VersioningDataException.ERROR_INVALID_ELEMENT_VALUE.getExpandedName(), "要素'$1'の値が妥当ではありません: $2"},

      {VersioningDataException.ERROR_CAN_NOT_SET_ELEMENT_VALUE.getExpandedName(), "要素'$1'は値を持つことが出来ません。"},

      {VersioningDataException.ERROR_INVALID_ATTRIBUTE_NAME.getExpandedName(),
        "要素'$1'の属性名'$2'は妥当ではありません: $3"},

      {VersioningDataException.ERROR_INVALID_ATTRIBUTE_VALUE.getExpandedName(),
        "要素'$1'の属性'$2'の値が妥当ではありません: $3"},

      {VersioningDataException.ERROR_INVALID_NS_DECL_NAME.getExpandedName(),
        "要素'$1'の名前空間宣言名'$2'は妥当ではありません: $3"},

      {VersioningDataException.ERROR_INVALID_NS_DECL_VALUE.getExpandedName(),
        "要素'$1'の名前空間宣言'$2'の値が妥当ではありません: $3"},

      {VersioningDataException.ERROR_INVALID_CHILD.getExpandedName(), "要素'$1'の指定された位置に子要素'$2'を追加出来ません。"},

      {VersioningDataException.ERROR_INVALID_FRAGMENT.getExpandedName(),
        "要素'$1'に追加されたXMLフラグメントが妥当ではありません: $2"},

      {VersioningDataException.ERROR_INVALID_NAMESPACE_PREFIX.getExpandedName(),
        "要素'$1'に追加された要素'$2'またはその属性において、接頭辞'$3'に対する名前空間名として'$4'が用いられていますが、"
            + "名前空間宣言で定義された値'$5'と一致しません。"},

      {VersioningDataException.ERROR_INVALID_TAXONOMY_SET.getExpandedName(),
        "タクソノミーが妥当ではないかアクセス出来ないXMLスキーマを参照しています。"},

      { VersioningDataException.ERROR_UNSUPPORTED_OPERATION.getExpandedName(),
        "コンポーネント'$1'に対してその操作を行うことは出来ません。" }
  };
  static {
    // Runs once, at class initialization, with the table and the exception class. An unchecked
    // exception thrown here surfaces as ExceptionInInitializerError and leaves the bundle
    // unusable.
    VersioningUtils.check( errorMessages,
        VersioningDataException.class );
  }

  /**
   * 予め定義したメッセージリソースを返す。
   *
   * @return 予め定義したメッセージリソース。
   */
  protected Object[][] getContents( )
  {
    // Returns the shared static array itself, not a copy, on every call. Its protected access
    // matches ListResourceBundle.getContents, which is read once to build the key lookup.
    return errorMessages;
  }
}
