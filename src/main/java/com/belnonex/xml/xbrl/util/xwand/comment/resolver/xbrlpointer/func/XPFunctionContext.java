package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.List;

/**
 * XPFunctionContext は context 関数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionContext extends AbstractXPFunction {

   private XPFunction argument;

   /**
    * XPFunctionContext オブジェクトを生成します。
    * @param argument context の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionContext(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って Context オプジェクトを返します。一致
    * する Context オプジェクトが見つからなかった場合は null を返します。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return Context オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException
   {
      // A non-string or empty value gives null. Unlike the document and arcrole functions, the
      // identifier is not unescaped.
      String value =
         getNonEmptyString(argument.getComponent(objects, nsTable));

      return (value != null) ? findContext(objects, value) : null;
   }

   /**
    * Only Instance objects are searched; taxonomy sets are ignored. Each instance gives at most
    * one context per identifier, so the index picks among instances that define it.
    */
   private Context findContext(Object[] objects, String contextIdentifier) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         Instance instance = getInstance(objects[i]);

         if (instance != null) {
            Context context = instance.getContextById(contextIdentifier);
            // The counter advances only when a context is found, because of the short-circuit.
            if (context != null && getIndex() == nMatches++)
               return context;
         }
      }

      return null;
   }

   /**
    * getArguments メソッドはこの XPFunction オブジェクトの引数を返します。
    * @return 引数の List オブジェクト
    */
   protected List getArguments() {
      XPFunction[] args = {argument};
      return toList(args);
   }

}
