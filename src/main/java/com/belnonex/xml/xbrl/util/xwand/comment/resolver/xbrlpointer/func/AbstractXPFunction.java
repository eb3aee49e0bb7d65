package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.XBRLPointerUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * XPointer 関数オプジェクトの抽象基本クラスです。
 */
public abstract class AbstractXPFunction implements XPFunction {

   /**
    * Set by initialize and cleared by dispose, so it is null before initialize and after dispose.
    */
   protected CommentErrorHandler m_errHandler;

   /**
    * emptyList はすべての引数が未定義の場合等に使用する空の List オブジェクトです。
    */
   private final static List emptyList = Collections.EMPTY_LIST;

   /**
    * index は同じ条件を満たす XBRL ファイル／コンテンツモデルのオプジェクトその
    * ものをさらに細かく指定するための引数です。
    */
   private int index;

   /**
    * AbstractXPFunction オブジェクトを生成します。
    * @param index インデックス
    * @exception IllegalArgumentException インデックスが負の値の場合に発生します。
    */
   public AbstractXPFunction(int index) {
      // The index is a zero-based position among matches. The match counters start at 0, so a
      // negative index could never be selected.
      if (index < 0)
         throw new IllegalArgumentException();

      this.index = index;
   }

   /**
    * initialize メソッドは初期化処理を実行します。
    * @param errHandler エラーハンドラー
    * @exception CommentManagerException 初期化処理において回復不能なエラーが発
    *                                    生した場合
    */
   public void initialize(CommentErrorHandler errHandler)
      throws CommentManagerException {

      // The same handler is passed down to every argument, so the whole function tree reports
      // errors through one handler.
      m_errHandler = errHandler;

      // This may be the shared empty list. It is only read here, never changed.
      List arguments = getArguments();
      int length = arguments.size();
      for (int i = 0; i < length; i++)
         ((XPFunction)arguments.get(i)).initialize(errHandler);
   }

   /**
    * dispose メソッドは終了処理を実行します。
    */
   public void dispose() {
      // Clears this handler and then disposes every argument, mirroring initialize.
      m_errHandler = null;

      List arguments = getArguments();
      int length = arguments.size();
      for (int i = 0; i < length; i++)
         ((XPFunction)arguments.get(i)).dispose();
   }

   /**
    * getArguments メソッドはこの XPFunction オブジェクトの引数を返します。この
    * クラスは空の List オブジェクトを返します。引数を持つコンストラクタが提供
    * されているサブクラスはこのメソッドをオーバーライドしてください。
    * @return 引数の List オブジェクト
    */
   protected List getArguments() {
      // One immutable list shared by all instances. Callers must not add to it.
      return emptyList;
   }

   /**
    * getIndex メソッドは index プロパティの値を返します。
    * @return index プロパティの値
    */
   protected final int getIndex() {
      return index;
   }

   /**
    * toList メソッドは、XPFunction の配列から List オブジェクトを作成します。
    * @return List オブジェクト
    */
   protected final List toList(XPFunction[] array) {
      // The list is created only when a non-null entry exists. For example, {a, null, b} gives [a,
      // b], while {null} or an empty array gives the shared immutable empty list, so callers must
      // not modify the result.
      List list = null;
      for (int i = 0; i < array.length; i++) {
         XPFunction arg = array[i];
         if (arg != null) {
            if (list == null)
               list = new ArrayList();
            list.add(arg);
         }
      }
      return (list != null) ? list : emptyList;
   }

   /**
    * getString メソッドは、パラメータ o で指定される Object で表されている文字
    * 列を返します。
    * @return 引数で指定された Object で表す文字列
    */
   protected final String getString(Object o) {
      // Any non-String value, including null, yields null. toString is never used.
      if (o instanceof String)
         return (String)o;
      else
         return null;
   }

   /**
    * getNonNullString メソッドは、パラメータ o で指定される Object オブジェク
    * ト が null の場合に空の文字列を返します。
    * @return o が null の場合は空の文字列、それ以外の場合はパラメータで指定さ
    *         れる Object が表す文字列
    */
   protected final String getNonNullString(Object o) {
      return StringUtils.getNonNullString(getString(o));
   }

   /**
    * getNonEmptyString メソッドは、パラメータ o で指定される Object オブジェ
    * クトが null または空文字列の場合に null を返します。
    * @return o が null または空文字列の場合は null、それ以外の場合はパラメ
    *         ータで指定される Object が表す文字列
    */
   protected final String getNonEmptyString(Object o) {
      return StringUtils.getNonEmptyString(getString(o));
   }

   /**
    * getXMLSchema メソッドは、パラメータ o で指定されるオブジェクトが
    * XMLSchema クラスのインスタンスの場合に、それを XMLSchema クラスのオブジ
    * ェクトとして返します。
    * @return o が XMLSchema クラスのインスタンスの場合は XMLSchema のインスタ
    *         ンス、それ以外の場合は null
    */
   protected final XMLSchema getXMLSchema(Object o) {
      return (o instanceof XMLSchema) ? (XMLSchema)o : null;
   }

   /**
    * getTaxonomySet メソッドは、パラメータ o で指定されるオブジェクトが
    * TaxonomySet オブジェクトか Instance オブジェクト（の TaxonomySet オブジェ
    * クト）の場合に、これを TaxonomySet オブジェクトとして返します。
    * @return o が TaxonomySet クラスのインスタンスの場合は TaxonomySet のイン
    *         スタンス、Instance クラスのインスタンスの場合はその TaxonomySet、
    *         それ以外の場合は null
    */
   protected final TaxonomySet getTaxonomySet(Object o) {
      // An Instance is resolved to its own TaxonomySet, so schema lookups work on either kind of
      // object. Other types give null and are skipped by callers.
      if (o instanceof TaxonomySet)
         return (TaxonomySet)o;
      else if (o instanceof Instance)
         return ((Instance)o).getTaxonomySet();
      else
         return null;
   }

   /**
    * getInstance メソッドは、パラメータ o で指定されるオブジェクトが
    * Instance オブジェクトの場合に、これを Instance オブジェクトとして返しま
    * す。
    * @return o が Instance クラスのインスタンスの場合は Instance のインスタン
    *         ス、それ以外の場合は null
    */
   protected final Instance getInstance(Object o) {
      return (o instanceof Instance) ? (Instance)o : null;
   }

   /**
    * getAllDocuments メソッドは、パラメータ obj で指定されるオブジェクトに関連
    * する XBRL ドキュメントを返します。
    * @param obj 共通コンポーネントオブジェクト
    * @return 共通コンポーネントオブジェクトと関連するドキュメントのリスト
    */
   protected final XBRLDocumentList getAllDocuments(Object obj) {
      return XBRLUtils.getAllDocuments(obj);
   }

   /**
    * getNamespaceURI メソッドは、指定された修飾名に含まれる名前空間接頭辞に対応
    * する名前空間URI を返します。接頭辞が無い場合は空文字列の接頭辞として名前空
    * 間接頭辞テーブルを検索します。
    * @param qualifiedName 修飾名
    * @param table 名前空間接頭辞テーブル
    * @return 名前空間URI
    */
   protected final String getNamespaceURI(String qualifiedName,
      NamespaceTable table) {

      // A name without a prefix is looked up under the empty prefix, that is, the default
      // namespace. For example, "xbrli:item" uses "xbrli" and "item" uses "". This differs from
      // getQName, which gives a null namespace for an unprefixed name.
      String prefix = XMLUtils.getNamespacePrefix(qualifiedName);

      if (prefix == null)
         prefix = "";

      return table.getNamespaceURI(prefix);
   }

   /**
    * getQName メソッドは、指定された修飾名に含まれる名前空間接頭辞に対応する名
    * 前空間URI を含む XBRLPointer QName を返します。
    * @param qualifiedName 修飾名
    * @param table 名前空間接頭辞テーブル
    * @return XBRLPointer QName。qualifiedName が null の場合は null
    */
   protected final QName getQName(String qualifiedName,
      NamespaceTable table) {

      return getQName(qualifiedName, table, false);
   }

   /**
    * getQName メソッドは、指定された修飾名に含まれる名前空間接頭辞に対応する名
    * 前空間URI を含む XBRLPointer QName を返します。
    * @param qualifiedName 修飾名
    * @param table 名前空間接頭辞テーブル
    * @param useNullInsteadOfBlank true の場合、接頭辞が空文字列のときも名前空
    *                       間URI を null とします。
    * @return XBRLPointer QName。qualifiedName が null の場合は null。
    *         接頭辞が無い場合（useNullInsteadOfBlank が true のときは空文字列
    *         の場合も）は名前空間URI が null の QName。
    */
   protected final QName getQName(String qualifiedName, NamespaceTable table,
      boolean useNullInsteadOfBlank)
   {

      // A null name gives a null QName, not a QName with null parts.
      if (qualifiedName == null) {
         return null;
      } else {
         String prefix = XMLUtils.getNamespacePrefix(qualifiedName);
         String localName = XMLUtils.getLocalName(qualifiedName);
         String namespaceURI;

         // When the flag is true, an empty prefix is treated like no prefix and the table is not
         // consulted. When it is false, only a missing prefix gives null, and an empty prefix is
         // still looked up.
         if (useNullInsteadOfBlank) {
            namespaceURI = (prefix != null && prefix.length() > 0) ?
               table.getNamespaceURI(prefix) : null;
         } else {
            namespaceURI = (prefix != null) ?
               table.getNamespaceURI(prefix) : null;
         }

         return new QName(namespaceURI, localName);
      }
   }

   /**
    * getDocumentsByName メソッドは、共通コンポーネントオブジェクトの配列から、指
    * 定された名前と一致するファイル名を持つ XBRL ドキュメントを返します。
    *
    * @param objects 共通コンポーネントオブジェクトの配列
    * @param name ファイル名
    * @return 一致する XBRLDocument オブジェクトの List オブジェクト
    */
   protected final List getDocumentsByName(Object[] objects, String name) {
      // A fresh list in object order, then document order. Duplicates are not removed, so a
      // document reachable from two objects appears twice and counts twice toward an index.
      List result = new ArrayList();

      for (int i = 0; i < objects.length; i++) {
         XBRLDocumentList documents = getAllDocuments(objects[i]);
         int length = documents.size();

         for (int j = 0; j < length; j++) {
            XBRLDocument document = documents.get(j);
            // Only the file-name part of the system ID is compared, so same-named files in
            // different directories all match.
            if (URIUtils.isSameURL(URIUtils.getFileName(document.getSystemId()),
               name))
               result.add(document);
         }
      }

      return result;
   }

   /**
    * getSchemasByURI メソッドは、共通コンポーネントオブジェクトの配列から、パラ
    * メータで指定された名前空間URI と一致する XMLSchema オブジェクトを返しま
    * す。このメソッドは次のオブジェクトから XMLSchema オブジェクトを取り出しま
    * す。
    *
    * <ul>
    *   <li>TaxonomySet オブジェクト</li>
    *   <li>Instance オブジェクト</li>
    * </ul>
    *
    * @return 一致する XMLSchema オブジェクトの List オブジェクト
    */
   protected final List getSchemasByURI(Object[] objects, String namespaceURI) {
      // Each object contributes at most one schema. Objects that are neither a TaxonomySet nor an
      // Instance are skipped.
      List result = new ArrayList();

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet ts = getTaxonomySet(objects[i]);

         if (ts != null) {
            XMLSchema xs = ts.getXMLSchema(namespaceURI);
            if (xs != null)
               result.add(xs);
         }
      }

      return result;
   }

   /**
    * getRelatedXBRLObject メソッドは、ドキュメントから関連する XBRL オブジェク
    * トを取り出します。
    * @param doc XBRL ドキュメント
    * @return 関連する XBRL オブジェクト
    */
   protected final Object getRelatedXBRLObject(XBRLDocument doc) {
      return XBRLPointerUtils.getRelatedXBRLObject(doc);
   }

   /**
    * getAnchorById メソッドは、ドキュメントから指定の種類のリンクに属する、指定
    * の ID を持つアンカーを返します。
    * @param linkType リンク要素の種類
    * @param doc ドキュメント
    * @param id アンカーの ID
    * @return アンカーオブジェクト
    */
   protected final Anchor getAnchorById(short linkType, XBRLDocument doc,
      String id) {

      return XBRLPointerUtils.getAnchorById(linkType, doc, id);
   }

   /**
    * getResourceById メソッドは、ドキュメントオブジェクトから指定の ID を持つリ
    * ソースを検索して返します。
    * @param doc ドキュメント
    * @param id リソースの ID
    * @return 検出されたリソースオブジェクト
    */
   protected final Resource getResourceById(XBRLDocument doc, String id) {
      return XBRLPointerUtils.getResourceById(doc, id);
   }

   /**
    * getLinkType メソッドは、名前空間で指定される名前空間、ローカル名で指定される
    * ローカル名のリンクの種類を返します。
    * @param namespaceUri 名前空間
    * @param localName ローカル名
    * @return リンクの種類
    */
   protected final short getLinkType(String namespaceUri, String localName) {
      return XBRLPointerUtils.getLinkType(namespaceUri, localName);
   }

   /**
    * getRelationLinkByAnchor メソッドは、共通コンポーネントオブジェクトから指定
    * のアンカーを持つ、指定の種類のリレーションシップリンクを返します。
    * @param xbrlObj 共通コンポーネントオブジェクト
    * @param anchor アンカー
    * @param linkType リンク要素の種類
    * @return リレーションシップリンクオブジェクト
    */
   protected final RelationLink getRelationLinkByAnchor(Object xbrlObj,
      Anchor anchor, short linkType) {

      return XBRLPointerUtils.getRelationLinkByAnchor(xbrlObj, anchor,
         linkType);
   }

   /**
    * getResourceLink メソッドは、共通コンポーネントオブジェクトから指定の種類の
    * リソースリンクを検索して返します。
    * @param xbrlObj 共通コンポーネントオブジェクト
    * @param linkType リンク要素の種類
    * @return リソースリンクオブジェクト
    */
   protected final ResourceLink getResourceLink(Object xbrlObj, short linkType) {
      return XBRLPointerUtils.getResourceLink(xbrlObj, linkType);
   }

   /**
    * unescapeValue メソッドは、文字列をアンエスケープします。
    * @param fragmentValue エスケープ済み文字列
    * @return 処理された文字列
    */
   protected final String unescapeValue(String fragmentValue) {
      return XBRLPointerUtils.unescapeValue(fragmentValue);
   }

}
