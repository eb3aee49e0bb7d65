package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * XPFunctionAttribute は attribute 関数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionAttribute extends AbstractXPFunction {

   private XPFunction argument;

   /**
    * XPFunctionAttribute オブジェクトを生成します。
    * @param argument attribute の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionAttribute(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って AttrDecl オプジェクトを返します。一
    * 致する AttrDecl オプジェクトが見つからなかった場合は null を返します。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return AttrDecl オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException {

      // The prefix is resolved through nsTable. An unprefixed name is resolved through the table's
      // empty-prefix (default) namespace.
      String value = getNonEmptyString(argument.getComponent(objects, nsTable));
      return (value != null) ? findAttrDecl(objects,
         getNamespaceURI(value, nsTable), XMLUtils.getLocalName(value)) : null;
   }

   /**
    * Each taxonomy set gives at most one declaration, one schema per namespace and one declaration
    * per name. So the index picks among the objects that contain one. For example, index 1 returns
    * the declaration from the second such object.
    */
   private AttrDecl findAttrDecl(Object[] objects, String namespaceURI,
      String name) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet taxonomy = getTaxonomySet(objects[i]);

         if (taxonomy != null) {
            XMLSchema xmlSchema = taxonomy.getXMLSchema(namespaceURI);

            if (xmlSchema != null) {
               AttrDecl attrDecl = xmlSchema.getAttrDeclByName(name);

               // nMatches is incremented only when a declaration exists, because of the
               // short-circuit. Objects without one do not consume an index position.
               if (attrDecl != null && getIndex() == nMatches++)
                  return attrDecl;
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
