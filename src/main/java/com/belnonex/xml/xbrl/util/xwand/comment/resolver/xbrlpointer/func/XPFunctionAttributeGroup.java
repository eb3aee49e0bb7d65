package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * XPFunctionAttributeGroup は attributeGroup 関数を表現する XPFunction 派生ク
 * ラスです。
 */
public class XPFunctionAttributeGroup extends AbstractXPFunction {

   private XPFunction argument;

   /**
    * XPFunctionAttributeGroup オブジェクトを生成します。
    * @param argument attributeGroup の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionAttributeGroup(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って AttrGroupDecl オプジェクトを返しま
    * す。一致する AttrGroupDecl オプジェクトが見つからなかった場合は null を返
    * します。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return 指定の AttrGroupDecl オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException {

      // A non-string or empty value gives null. The qualified name is split into a namespace URI
      // from nsTable and a local name.
      String value = getNonEmptyString(argument.getComponent(objects, nsTable));
      return (value != null) ? findAttrGroupDecl(objects,
         getNamespaceURI(value, nsTable), XMLUtils.getLocalName(value)) : null;
   }

   /**
    * Matches are counted in object order, with at most one per taxonomy set. For example, index 0
    * returns the group from the first object whose schema for the namespace defines that name.
    */
   private AttrGroupDecl findAttrGroupDecl(Object[] objects,
      String namespaceURI, String name) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet taxonomy = getTaxonomySet(objects[i]);

         if (taxonomy != null) {
            XMLSchema xmlSchema = taxonomy.getXMLSchema(namespaceURI);

            if (xmlSchema != null) {
               AttrGroupDecl attrGroupDecl =
                  xmlSchema.getAttrGroupDeclByName(name);

               // Because of the short-circuit, only non-null lookups advance the counter. A schema
               // lacking the group leaves the index position unused.
               if (attrGroupDecl != null && getIndex() == nMatches++)
                  return attrGroupDecl;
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
