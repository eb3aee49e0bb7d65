/*
 * Pairs each schema and linkbase of a second taxonomy set with one in a first set, and records the
 * pairs in a SystemIdMap and, for two schemas with different namespaces, in a URIMap. The instance
 * entry point registers the two instances, then runs the taxonomy pass without a checker, then
 * again with the checker if one is given. Each pass skips second-side documents that are already
 * paired. Schemas are matched by target namespace first, then by file name; linkbases are matched
 * by file name within each link type. With a checker, the file name with the smallest edit
 * distance wins, but only if the match also holds in the reverse direction.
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
 * 2つのTaxonomySet間で、もう片方のTaxonomySetに存在しないスキーマやリンクベースを、
 * 相手のTaxonomySetの名前や名前空間から類推取得します。<br> 
 * <br>
 * 差分比較対象に対応先が存在しない場合、まず相手の名前空間からの取得を試み、対応先のスキーマ、リンクベースが取得出来たとき、<br>
 * 指定の URIMap,SystemIdMapを構築します。<br>
 * 名前空間から取得できない場合は名前による取得を試みます。<br> 
 * 
 * 名前によるスキーマ、リンクベースの対応取得は以下のような順番になります。<br>  
 * 
 * <ol>
 *  <li>同じ名前のものが存在する場合はそれを割り当てる
 *  <li>EqualityCheckerが指定された場合は、比較した際の編集距離（レーベンシュタイン距離）を求めて、一番近いわりあてをする
 * </ol>
 */
public class DiffMapCreator
{

    /**
     * スキーマ、リンクベースのマッピングを作成して URIMap, SystemIdMap に書き込む。
     * @param tc 1TaxonomySet
     * @param tcs 2TaxonomySet
     * @param uriMap1 1URIMap
     * @param systemIdMap 比較情報のSystemIdMap
     * @param uriMap2 2URIMap
     * @param checker 名前による類推取得を行う場合の、東風性チェックオブジェクト。nullの場合は編集距離による類推取得を行わない
     */
    public void embedMapping( TaxonomySet tc, TaxonomySet tcs, URIMap uriMap1, SystemIdMap systemIdMap,
        URIMap uriMap2, EqualityChecker checker )
    {
        // Both maps are shared by every XWandUtils lookup in this call, for schemas and linkbases
        // alike.
        HashMap nameMap1 = new HashMap();
        HashMap namespaceMap1 = new HashMap();

        // すでにsystemIdMapに登録されているものをHashSetに記録
        Set fsystem = new HashSet();
        // Holds the second-side system IDs of pairs that existed before this call. It is built
        // once, so pairs added later in this call are not in it; the containsFirstSystemId test
        // below keeps a first document from being paired twice.
        for ( Iterator it = systemIdMap.getFirstSystemIds(); it.hasNext(); )
            fsystem.add( systemIdMap.getSecondSystemId( (String) it.next() ) );

        // スキーマの対応を作成
        XBRLDocumentList dl2 = tcs.getAllSchemas();

        int size2 = dl2.size();

        for ( int j = 0; j < size2; j++ )
        {

            XMLSchema d2 = (XMLSchema) dl2.get( j );

            if ( fsystem.contains( d2.getSystemId() ) )
                continue;

            // A document whose system ID yields no file name cannot be matched by name and is
            // skipped.
            String name2 = StringUtils.getFileName( d2.getSystemId() );

            if ( name2 == null )
                continue;

            XBRLDocument mapped = null;

            String namespace2 = d2.getTargetNamespace();

            // A lookup by namespace is tried only for a non-empty target namespace.
            if ( namespace2 != null && namespace2.length() > 0 )
            {
                mapped = tc.getXMLSchema( namespace2 );
            }

            // The empty branch gives a namespace hit priority over both name strategies.
            if ( mapped != null )
                ;
            else if ( checker == null )
            {

                XBRLDocumentList dl1 = tc.getAllSchemas();
                // Without a checker, four lookups run in fixed order: by name with the flag false,
                // by name with it true, then by namespace with false and with true. The first
                // non-null result is kept.
                mapped = XWandUtils.getDocumentByName( dl1, null, name2, false, null, nameMap1, namespaceMap1, null );
                if ( mapped == null )
                    mapped = XWandUtils.getDocumentByName( dl1, null, name2, true, null, nameMap1, namespaceMap1, null );
                if ( mapped == null && namespace2 != null && namespace2.length() > 0 )
                    mapped = XWandUtils.getDocumentByNamespace( tc, namespace2, false, namespaceMap1, null );
                if ( mapped == null && namespace2 != null && namespace2.length() > 0 )
                    mapped = XWandUtils.getDocumentByNamespace( tc, namespace2, true, namespaceMap1, null );
            }
            else
                mapped = getDocumentByName( tc, (short) -1, tcs, d2, checker, true );

            // The document types must match, and the first document must not already be paired, so
            // the earliest registration wins.
            if ( mapped != null && mapped.getDocumentType() == d2.getDocumentType()
                && !systemIdMap.containsFirstSystemId( mapped.getSystemId() ) )
                this.registMapping( (XMLSchema) mapped, d2, uriMap1, systemIdMap );
        }

        // リンクベースの種類ごとに対応を作成
        for ( short linkType = 1; linkType <= 5; linkType++ )
        {
            // Linkbases have no namespace step and are compared only with first-side linkbases of
            // the same link type.
            XBRLDocumentList lb2 = tcs.getAllLinkbases( linkType );

            for ( int j = 0, size = lb2.size(); j < size; j++ )
            {
                Linkbase l2 = (Linkbase) lb2.get( j );

                if ( fsystem.contains( l2.getSystemId() ) )
                    continue;

                String name2 = StringUtils.getFileName( l2.getSystemId() );

                if ( name2 == null )
                    continue;

                XBRLDocument mapped = null;

                if ( checker == null )
                {
                    XBRLDocumentList lb1 = tc.getAllLinkbases( linkType );
                    mapped = XWandUtils.getDocumentByName( lb1, null, name2, false, null, nameMap1, namespaceMap1, null );
                    if ( mapped == null )
                        mapped = XWandUtils.getDocumentByName( lb1, null, name2, true, null, nameMap1, namespaceMap1, null );
                }
                else
                {
                    mapped = getDocumentByName( tc, linkType, tcs, l2, checker, true );
                }

                if ( mapped != null && mapped.getDocumentType() == l2.getDocumentType()
                    && !systemIdMap.containsFirstSystemId( mapped.getSystemId() ) )
                    registMapping( (Linkbase) mapped, l2, uriMap1, systemIdMap );

            }
        }

    }

    /**
     * Returns the first-set document whose file name is closest to that of d2. A linkType of -1
     * searches schemas. Negative distances are rejected, and ties keep the earlier document.
     * Example: d2 is abc.xml and the first set has abd.xml (distance 1) and abx1.xml (distance 2),
     * so abd.xml becomes the candidate. If the second set also holds abd.xml, the reverse search
     * returns that file instead of d2, and the result is null.
     */
    private static final XBRLDocument getDocumentByName( TaxonomySet tc1, short linkType, TaxonomySet tc2,
        XBRLDocument d2, EqualityChecker checker, boolean diff )
    {
        String name2 = StringUtils.getFileName( d2.getSystemId() );
        XBRLDocumentList dl = linkType == -1 ? tc1.getAllSchemas() : tc1.getAllLinkbases( linkType );

        // Starts above any real distance so the first accepted name becomes the candidate.
        int d = Integer.MAX_VALUE;
        XBRLDocument candidate = null;
        for ( int k = 0, size = dl.size(); k < size; k++ )
        {
            XBRLDocument d1 = (XBRLDocument) dl.get( k );
            String name1 = StringUtils.getFileName( d1.getSystemId() );
            int distance = checker.getEquality( name2, name1 );
            if ( distance >= 0 )
            {
                // An exact match returns at once and skips the reverse check.
                if ( distance == 0 )
                    return d1;

                if ( distance < d )
                {
                    candidate = d1;
                    d = distance;
                }
            }
        }

        // 逆方向もチェックしてペアが成立しなければ取り消し
        if ( diff && candidate != null )
        {
            // Passing false stops the recursion after one reverse step.
            XBRLDocument candidate2 = getDocumentByName( tc2, linkType, tc1, candidate, checker, false );

            // An identity comparison: the reverse search must land on the same d2 object.
            if ( candidate2 != d2 )
                return null;
        }

        return candidate;
    }

    /**
     * Records the system ID pair, then for two schemas the namespace pair as well.
     */
    private void registMapping( XBRLDocument mapped, XBRLDocument d2, URIMap uriMap1, SystemIdMap systemIdMap )
    {
        // systemId1,systemId2が登録されていない場合には登録する
        this.registerSystemIdMapping( mapped, d2, systemIdMap );

        // 両方がスキーマの場合は名前空間の対応も登録する
        if ( mapped.getDocumentType() == 2 && d2.getDocumentType() == 2 )
        {
            String namespace1 = ( (XMLSchema) mapped ).getTargetNamespace();
            String namespace2 = ( (XMLSchema) d2 ).getTargetNamespace();

            // A namespace pair is added only if both namespaces are non-empty, the first is not
            // yet mapped, and the two differ. Equal namespaces need no entry.
            if ( namespace1 != null && namespace1.length() > 0 && namespace2 != null && namespace2.length() > 0
                && !uriMap1.containsFirstURI( namespace1 ) && !DiffUtils.equals( namespace1, namespace2 ) )
            {
                uriMap1.addURIMap( namespace1, namespace2 );

            }
        }
    }

    /**
     * Both IDs are first normalized by the map's escaped absolute URI form. A pair is stored only
     * if both are non-empty, the first is unmapped, and the two differ, so identical locations are
     * never recorded.
     */
    public void registerSystemIdMapping( XBRLDocument d1, XBRLDocument d2, SystemIdMap systemIdMap )
    {
        String systemId1 = systemIdMap.getEscapedAbsoluteURI( d1.getSystemId() );
        String systemId2 = systemIdMap.getEscapedAbsoluteURI( d2.getSystemId() );

        if ( systemId1 != null && systemId1.length() > 0 && systemId2 != null && systemId2.length() > 0
            && !systemIdMap.containsFirstSystemId( systemId1 ) && !DiffUtils.equals( systemId1, systemId2 ) )
        {
            systemIdMap.addSystemIdMap( systemId1, systemId2 );
        }
    }

    /**
     * Instanceのマッピングを作成してURIMap,SystemIdMapに書き込む。
     * @param i1 1Instance
     * @param i2 2Instance
     * @param namespaceMap 1URIMap
     * @param instanceMap 比較情報のSystemIdMap
     * @param namespaceMap2 2URIMap
     * @param checker EqualityChecker
     */
    public void embedMapping( Instance i1, Instance i2, URIMap namespaceMap, SystemIdMap instanceMap,
        URIMap namespaceMap2, EqualityChecker checker )
    {
        // The instances themselves are paired by system ID before their taxonomies.
        registMapping( i1, i2, namespaceMap, instanceMap );
        // The pass without a checker runs first, so matches by namespace and by name claim
        // documents before the fuzzy pass. That pass then skips them, because they are already in
        // the map.
        this.embedMapping( i1.getTaxonomySet(), i2.getTaxonomySet(), namespaceMap, instanceMap, namespaceMap2, null );
        if ( checker != null )
            this.embedMapping( i1.getTaxonomySet(), i2.getTaxonomySet(), namespaceMap, instanceMap, namespaceMap2,
                checker );
    }

    /**
     * スキーマ、リンクベースのURLの東風性を判定してそのための「距離」を出すオブジェクトです。
     */
    static public interface EqualityChecker
    {
        /**
         * 同一性を表す距離を返します。
         * @param n1 1URL
         * @param n2 2URL
         * @return 同一性を表す距離。同一の場合は0。大きいほど似ていない。
         */
        public int getEquality( String n1, String n2 );
    }

    /**
     * 編集距離とその割合で同一性判定を行います。
     */
    static public final class DistanceEqualityChecker
        implements EqualityChecker
    {

        /**
         * 2つの名前の編集距離を返します。<br>
         * 距離が短い方の名前の長さの半分を超える場合は -1 を返します。
         * 
         * @param n1 1名
         * @param n2 2名
         * @return n1とn2の距離
         */
        public int getEquality( String n1, String n2 )
        {
            int distance = com.belnonex.xml.xbrl.util.StringUtils.getLevenshteinDistance( n1, n2 );
            // Integer division sets the limit. For example, a.xsd (5) and bcd.xsd (7) have
            // distance 3, which exceeds 5/2 = 2, so the result is -1. For abc.xml and abd.xml, a
            // distance of 1 is within 3, so 1 is returned.
            return distance > Math.min( n1.length(), n2.length() ) / 2 ? -1 : distance;
        }
    }

}
