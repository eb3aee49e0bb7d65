/*
 * Pairs documents from two XBRL file sets and records each pair as a file-path entry in a
 * SystemIdMap and, for schemas, as a target-namespace entry in a URIMap. embedMapping walks every
 * schema and then linkbase types 1 to 5 of the second set and looks for a counterpart in the first
 * set. Without an EqualityChecker it looks by namespace or file name; with one, it takes the
 * closest name that also matches back the other way. Each pair goes to registMapping, which always
 * records the path and records a namespace only for schema pairs. Entries already present in
 * either map are never replaced, so the order of embedMapping calls decides which pairing sticks.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 変換マップ生成。
 */
public class DiffMapCreator {

  /**
   * linkbaseとtaxonomyについて変換マップを構築する。
   * @param taxonomySet1 比較元ファイル一式。
   * @param taxonomySet2 比較先ファイル一式。
   * @param nsMap 名前空間変換マップ。
   * @param idMap ファイルパス変換マップ。
   * @param subMap サブ用の変換マップ。
   * @param equalityCheck 疑似一致名を使う場合はその比較手段。nullであれば使用しない。
   */
  public void embedMapping(TaxonomySet taxonomySet1, TaxonomySet taxonomySet2,
      URIMap nsMap, SystemIdMap idMap, URIMap subMap, EqualityChecker equalityCheck) {
    // These caches are passed to every XWandUtils lookup in this call, for schemas and linkbases
    // alike, and are dropped when the call returns.
    HashMap<String, String> fileCache = new HashMap<String, String>();
    HashMap<String, XBRLDocument> namespaceCache = new HashMap<String, XBRLDocument>();
    // Second-side paths that idMap already holds are gathered once, before any pairing, so targets
    // paired by an earlier call are skipped.
    Set<String> mapped = new HashSet<String>();
    Iterator<String> ids = idMap.getFirstSystemIds();
    while (ids.hasNext()) {
      mapped.add(idMap.getSecondSystemId(ids.next()));
    }
    XBRLDocumentList files = taxonomySet2.getAllSchemas();
    int count = files.size();
    for (int i = 0; i < count; i++) {
      XMLSchema docTo = (XMLSchema)files.get(i);
      if (mapped.contains(docTo.getSystemId())) {
        continue;
      }
      // A target with no file name has nothing to match by, so it is skipped.
      String fileName = StringUtils.getFileName(docTo.getSystemId());
      if (fileName == null) {
        continue;
      }
      XBRLDocument docFrom = null;
      String namespace = docTo.getTargetNamespace();
      // Lookup by non-empty target namespace runs first, so a namespace match is taken before any
      // name-based match.
      if (namespace != null && namespace.length() > 0) {
        docFrom = taxonomySet1.getXMLSchema(namespace);
      }
      if (docFrom == null) {
        if (equalityCheck == null) {
          // Fallback order is file name with false, then with true, then namespace with false,
          // then with true; the first non-null result is kept.
          docFrom = XWandUtils.getDocumentByName(taxonomySet1.getAllSchemas(), fileName, false, fileCache, namespaceCache);
          if (docFrom == null) {
            docFrom = XWandUtils.getDocumentByName(taxonomySet1.getAllSchemas(), fileName, true, fileCache, namespaceCache);
          }
          if (docFrom == null && namespace != null && namespace.length() > 0) {
            docFrom = XWandUtils.getDocumentByNamespace(taxonomySet1, namespace, false, namespaceCache);
          }
          if (docFrom == null && namespace != null && namespace.length() > 0) {
            docFrom = XWandUtils.getDocumentByNamespace(taxonomySet1, namespace, true, namespaceCache);
          }
        } else {
          // With a checker, only the similarity search runs; (short)-1 makes it search schemas,
          // and the reverse check is on.
          docFrom = getDocumentByName(taxonomySet1, (short)-1, taxonomySet2, docTo,
              equalityCheck, true);
        }
      }
      if (docFrom == null) {
        continue;
      }
      // A match of a different document type is discarded rather than paired.
      if (docFrom.getDocumentType() != docTo.getDocumentType()) {
        continue;
      }
      // A first-side document that already has a mapping is not paired again, so one source never
      // gets two targets.
      if (idMap.containsFirstSystemId(docFrom.getSystemId())) {
        continue;
      }
      registMapping((XMLSchema)docFrom, docTo, nsMap, idMap);
    }
    // Each linkbase type is matched only against first-set linkbases of the same type; unlike
    // schemas, no namespace lookup is tried.
    for (short linkbase = 1; linkbase <= 5; linkbase++) {
      files = taxonomySet2.getAllLinkbases(linkbase);
      count = files.size();
      for (int i = 0; i < count; i++) {
        Linkbase docTo = (Linkbase)files.get(i);
        if (mapped.contains(docTo.getSystemId())) {
          continue;
        }
        String fileName = StringUtils.getFileName(docTo.getSystemId());
        if (fileName == null) {
          continue;
        }
        XBRLDocument docFrom = null;
        if (equalityCheck == null) {
          docFrom = XWandUtils.getDocumentByName(taxonomySet1.getAllLinkbases(linkbase), fileName, false, fileCache, namespaceCache);
          if (docFrom == null) {
            docFrom = XWandUtils.getDocumentByName(taxonomySet1.getAllLinkbases(linkbase), fileName, true, fileCache, namespaceCache);
          }
        } else {
          docFrom = getDocumentByName(taxonomySet1, linkbase, taxonomySet2, docTo,
              equalityCheck, true);
        }
        if (docFrom == null) {
          continue;
        }
        if (docFrom.getDocumentType() != docTo.getDocumentType()) {
          continue;
        }
        if (idMap.containsFirstSystemId(docFrom.getSystemId())) {
          continue;
        }
        registMapping((Linkbase)docFrom, docTo, nsMap, idMap);
      }
    }
  }

  /**
   * instanceとtaxonomyの変換情報を組み込む。
   * @param instance1 比較元。
   * @param instance2 比較先。
   * @param nsMap 名前空間変換マップ。
   * @param idMap ファイルパス変換マップ。
   * @param subMap サブ用の変換マップ。
   * @param equalityCheck 疑似一致名を使う場合はその比較手段。nullであれば使用しない。
   */
  public void embedMapping(Instance instance1, Instance instance2,
      URIMap nsMap, SystemIdMap idMap, URIMap subMap, EqualityChecker equalityCheck) {
    //instanceを登録
    registMapping(instance1, instance2, nsMap, idMap);

    //taxonomyを登録
    embedMapping(instance1.getTaxonomySet(), instance2.getTaxonomySet(), nsMap, idMap,
        subMap, null);
    // The similarity pass runs after the plain pass, so it only reaches documents the plain pass
    // left unpaired.
    if (equalityCheck != null) {
      embedMapping(instance1.getTaxonomySet(), instance2.getTaxonomySet(), nsMap, idMap,
          subMap, equalityCheck);
    }
  }

  /**
   * 名前から類似の文書を返す。
   * @param taxonomySet1 比較元ファイル一式。
   * @param linkbaseType 対象linkbase種別。taxonomyの場合は(short)-1。
   * @param taxonomySet2 比較先ファイル一式。
   * @param docTo 対象ドキュメント。
   * @param equalityCheck 比較手段。
   * @param checkBack trueであれば逆引きも実施。
   * @return 該当ドキュメント。なければnull。
   */
  private static final XBRLDocument getDocumentByName(TaxonomySet taxonomySet1,
      short linkbaseType, TaxonomySet taxonomySet2, XBRLDocument docTo,
      EqualityChecker equalityCheck, boolean checkBack) {
    String fileName = StringUtils.getFileName(docTo.getSystemId());
    XBRLDocumentList files1 = null;
    // The value -1 selects schemas; any other value is taken as a linkbase type.
    if (linkbaseType == -1) {
      files1 = taxonomySet1.getAllSchemas();
    } else {
      files1 = taxonomySet1.getAllLinkbases(linkbaseType);
    }
    // The lowest non-negative score wins; because the test is strict, a tie keeps the earlier
    // document (scores 3, 1, 1 pick the second).
    int bestEquality = Integer.MAX_VALUE;
    XBRLDocument bestDoc = null;
    int count1 = files1.size();
    for (int i = 0; i < count1; i++) {
      XBRLDocument doc1 = files1.get(i);
      //類似度算出
      String fileName1 = StringUtils.getFileName(doc1.getSystemId());
      int equality = equalityCheck.getEquality(fileName, fileName1);
      if (equality < 0) {
        //対象と看做さない。
        continue;
      }
      // A score of 0 returns at once and skips the reverse check.
      if (equality == 0) {
        //完全一致。逆引きも不要。
        return doc1;
      } else if (equality < bestEquality) {
        //最も近いものを採用。
        bestEquality = equality;
        bestDoc = doc1;
      } else {
        //最善には到達しない。
      }
    }
    if (!checkBack) {
      //逆引チェックは不要。
      return bestDoc;
    }
    if (bestDoc == null) {
      //同定不能
      return null;
    }
    //逆引き。
    XBRLDocument reverseBestDoc = getDocumentByName(taxonomySet2, linkbaseType, taxonomySet1,
        bestDoc, equalityCheck, false);
    // The reverse search runs from bestDoc into the second set with checkBack false, and the match
    // is accepted only if it returns the same docTo object. If a.xsd's best is b.xsd but b.xsd's
    // best in the second set is c.xsd, the result is null.
    if (reverseBestDoc != docTo) {
      //類似度基準では逆引きに一致しなかった。
      return null;
    }
    //逆引き一致。
    return bestDoc;
  }

  /**
   * ドキュメント間で変換情報を登録する。
   * @param docFrom 同定元ドキュメント
   * @param docTo 同定先ドキュメント
   * @param nsMap 名前空間変換マップ。
   * @param idMap ファイルパス変換マップ。
   */
  private void registMapping(XBRLDocument docFrom, XBRLDocument docTo, URIMap nsMap,
      SystemIdMap idMap) {
    //systemId。
    registerSystemIdMapping(docFrom, docTo, idMap);
    //名前空間。文書種別2はスキーマ。
    if (docFrom.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ||
        docTo.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      // Documents other than schema pairs get only the path mapping.
      return;
    }
    String targetNamespaceFrom = ((XMLSchema)docFrom).getTargetNamespace();
    String targetNamespaceTo = ((XMLSchema)docTo).getTargetNamespace();
    // A schema without a non-empty namespace on either side adds no namespace entry.
    if (targetNamespaceFrom != null && targetNamespaceFrom.length() > 0 &&
        targetNamespaceTo != null && targetNamespaceTo.length() > 0) {
      //マッピング可能。
      if (nsMap.containsFirstURI(targetNamespaceFrom)) {
        //既に置換済み。既存優先。
      } else if (DiffUtils.equals(targetNamespaceFrom, targetNamespaceTo)) {
        //変換が不要のため不要。
      } else {
        //新規登録。
        nsMap.addURIMap(targetNamespaceFrom, targetNamespaceTo);
      }
    } else {
      //スキーマだがnamespaceがないので関係しない扱い。
    }
  }

  /**
   * systemIdのマッピングを登録。
   * @param docFrom 同定元ドキュメント
   * @param docTo 同定先ドキュメント
   * @param idMap ファイルパス変換マップ。
   */
  public void registerSystemIdMapping(XBRLDocument docFrom, XBRLDocument docTo, SystemIdMap idMap) {
    //systemId。
    String systemIdFrom = idMap.getEscapedAbsoluteURI(docFrom.getSystemId());
    // Both paths go through idMap's escaping before they are compared and stored; if either result
    // is null or empty, nothing is recorded.
    String systemIdTo = idMap.getEscapedAbsoluteURI(docTo.getSystemId());
    if (systemIdFrom != null && systemIdFrom.length() > 0 &&
        systemIdTo != null && systemIdTo.length() > 0) {
      // An existing entry for the same source path wins, and identical paths add no entry.
      if (idMap.containsFirstSystemId(systemIdFrom)) {
        //既に置換済み。既存優先。
      } else if (DiffUtils.equals(systemIdFrom, systemIdTo)) {
        //変換が不要のため不要。
      } else {
        //新規登録。
        idMap.addSystemIdMap(systemIdFrom, systemIdTo);
      }
    }
  }

  /**
   * 比較手段。
   */
  public interface EqualityChecker {

    /**
     * 比較処理。
     * @param str1 比較文字列。
     * @param str2 比較文字列。
     * @return 比較結果。0の場合は一致。負であれば比較対象外。正の場合は値が小さいほど類似度が高いことを表す。
     */
    public int getEquality(String str1, String str2);
  }

  /**
   * {@link EqualityChecker}として編集距離を用いるもの。
   */
  public static final class DistanceEqualityChecker implements EqualityChecker {


    @Override
    public int getEquality(String str1, String str2) {
      int distance = com.belnonex.xml.xbrl.util.StringUtils.getLevenshteinDistance(str1, str2);
      // Distance is capped at half the shorter name, using integer division. For "abcdef" and
      // "abcxyz" the distance is 3 and the limit is 6/2=3, so 3 is returned. For "ab" and "cd" the
      // distance is 2 and the limit is 1, so -1 is returned. Identical names give 0, an exact
      // match.
      if (distance > Math.min(str1.length(), str2.length()) / 2) {
        //これでは相違が大きすぎる。
        return -1;
      }
      return distance;
    }

  }

}
