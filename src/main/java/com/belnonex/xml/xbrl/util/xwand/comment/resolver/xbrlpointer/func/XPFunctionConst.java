package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;

/**
 * XPFunctionConst は文字列定数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionConst extends AbstractXPFunction {

   private String value;

   /**
    * XPFunctionConst オブジェクトを生成します。
    * @param value 定数の文字列
    */
   public XPFunctionConst(String value) {
      // The index is fixed at 0 because a constant never searches for matches.
      super(0);
      this.value = value;
   }

   /**
    * getComponent メソッドは指定の文字列を返します。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return コンストラクタで指定された文字列
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException
   {
      // Returned unchanged, possibly null or empty. With no arguments, initialize and dispose
      // reach no children.
      return value;
   }

}
