package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * XPFunctionComplexType は complexType 関数を表現する XPFunction 派生クラスで
 * す。
 */
public class XPFunctionComplexType extends AbstractXPFunction {

   private XPFunction argument;

   /**
    * XPFunctionComplexType オブジェクトを生成します。
    * @param argument complexType の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionComplexType(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って ContentType オプジェクトを返します。
    * 一致する ContentType オプジェクトが見つからなかった場合は null を返しま
    * す。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return ContentType オプジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException {

      // A non-string or empty argument gives null. An unprefixed name takes the namespace mapped
      // to the empty prefix in nsTable.
      String value = getNonEmptyString(argument.getComponent(objects, nsTable));
      return (value != null) ? findContentType(objects,
         getNamespaceURI(value, nsTable), XMLUtils.getLocalName(value)) : null;
   }

   /**
    * The index selects among objects whose taxonomy set has a schema for the namespace defining
    * this type name. Objects without one do not count. Index 1 means the second such object.
    */
   private ContentType findContentType(Object[] objects,
      String namespaceURI, String name) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet taxonomy = getTaxonomySet(objects[i]);

         if (taxonomy != null) {
            XMLSchema xmlSchema = taxonomy.getXMLSchema(namespaceURI);

            if (xmlSchema != null) {
               ContentType contentType = xmlSchema.getContentTypeByName(name);
               // The counter only advances on a found type, because of the short-circuit, so
               // misses never shift which match the index selects.
               if (contentType != null && getIndex() == nMatches++)
                  return contentType;
            }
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
