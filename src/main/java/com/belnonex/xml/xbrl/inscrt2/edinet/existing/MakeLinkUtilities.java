/*
 * Merges relationship links from an existing taxonomy model into a target taxonomy set, and
 * supplies the lookups that this merge needs. makeLink is the entry point. It first indexes every
 * element already reachable in the target's presentation, calculation and definition trees as
 * name+namespace+role keys, using getAllRelationLink and linkTraverse. It then walks the three
 * link lists again and again, adding each link whose parent is already indexed and, except for
 * definition links, whose role maps to a statement in the instance's information model. Additions
 * go through makeRelationLink or setPresenLink, which get their linkbase and extended-link
 * declaration from getLinkbase and getXLinkFromRole, while isFoundAsChild rejects duplicates and
 * computes a free order value. Label links are merged last through makeLabelLink.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has no fields; every method is static and works only on its arguments and the taxonomy objects
 * passed in.
 */
public class MakeLinkUtilities {
    
    // <editor-fold defaultstate="collapsed" desc=" sort(順序値ソート処理，Swap)">

    /**
     * 順序値のソート処理を行う。
     *
     * @param ordArray 要素順配列
     * @param arcArray 要素番号配列
     */
    public static void sort(ArrayList ordArray, ArrayList arcArray) {
        // Exchange sort in ascending order: each position i is compared with every later position
        // and swapped when larger, so after pass i the smallest remaining order sits at i.
        // Example: orders [3.0, 1.0, 2.0] with indexes [0, 1, 2] become [1.0, 2.0, 3.0] with [1,
        // 2, 0]. Equal values are never swapped, because the test is strictly greater.
        for (int i = 0; i < ordArray.size() - 1; i++) {
            for (int j = i + 1; j < ordArray.size(); j++) {
                if ((Double) ordArray.get(i) > (Double) ordArray.get(j)) {
                    swap(ordArray, arcArray, i, j);
                }
            }
        }
    }

    /**
     * ソート処理用のスワップ処理を行う
     * <br>
     * 関連をもつ2つの配列でスワップ処理を行う為、関連を保ったままSwapする。
     * @param ordArray 要素順配列
     * @param arcArray 要素番号配列
     * @param intI  配列の対象となる要素番号
     * @param intJ  配列の対象となる要素番号
     */
    public static void swap(ArrayList ordArray, ArrayList arcArray, int intI, int intJ) {
        // Swaps the same two positions in both lists, so each order value stays paired with the
        // index of the arc it came from. ordArray must hold Double and arcArray must hold Integer,
        // or the casts fail.
        Double tempOrd = (Double) ordArray.get(intI);
        Integer temparc = (Integer) arcArray.get(intI);
        ordArray.set(intI, (Double) ordArray.get(intJ));
        arcArray.set(intI, (Integer) arcArray.get(intJ));
        ordArray.set(intJ, tempOrd);
        arcArray.set(intJ, temparc);
    }

    // </editor-fold>

    /**
     * 関係リンクで子要素が見つかっているかどうかを判定
     * @param parentElement 親の要素定義
     * @param childElementName 子要素のname属性
     * @param childName 比較の子要素
     * @param arcRole アークの種類、親子､総合科目間等
     * @param order 大小関係により導き出された挿入位置のorder値を追加する
     * @return 見つかった場合はtrueを返す。見つからなかった場合はfalseを返す
     */
    public static boolean isFoundAsChild(ElementDecl parentElement, String childElementName, LinkModel childName, short arcRole, StringBuffer order) {

        // foundAsChild is the result; flg, matchOrder, prohibitName and child2Arc record the
        // existing arc whose order equals the candidate's, and that record drives the
        // insertion-order calculation after the loop.
        boolean foundAsChild = false;

        int flg = 0;
        Double matchOrder = 0.0d;
        String prohibitName = null;

        Arc child2Arc = null;
        String role = null;
        // Maps the numeric arc kind to its XBRL arcrole URI: 1 is parent-child, 2 is
        // summation-item, and every other value is general-special.
        if (arcRole == 1) {
            role = "http://www.xbrl.org/2003/arcrole/parent-child";
        } else if (arcRole == 2) {
            role = "http://www.xbrl.org/2003/arcrole/summation-item";
        } else {
            role = "http://www.xbrl.org/2003/arcrole/general-special";
        }
        // Only siblings in the same extended-link role as the candidate link are fetched, so a
        // child with an equal order under another role does not count as a clash.
        XLinkDecl parentXLinkDecl = childName.getLinkInformation().getOwnerXLinkDecl();
        LinkModelList findElement = parentElement.getChildRelationLinkModels(arcRole, RelationLink.FILTER_DO_NOTHING, parentXLinkDecl.getRole(), role);

        Arc arc = childName.getLinkInformation().getArc();

        int findElementSize = findElement.size();
        ArrayList orderArray = new ArrayList(findElementSize);
        ArrayList arcArray = new ArrayList(findElementSize);
        ArrayList compareOrderArray = new ArrayList(findElementSize);//大小関係の決定用の配列

        // arcArray holds the original positions 0..n-1, so that sort can permute them alongside
        // orderArray.
        for (int i = 0; i < findElementSize; i++) {
            arcArray.add(new Integer(i));
        }
        Arc arc2 = null;
        ElementDecl ed = null;

        for (int i = 0; i < findElementSize; i++) {
            //順序の決定を行うために全てを比較するループ
            RelationLinkModel lm = (RelationLinkModel) findElement.get(i);
            ed = (ElementDecl) lm.getChildRelationLink().getAnchor();
            compareOrderArray.add(ed.getName());
            arc2 = lm.getLinkInformation().getArc();
            // An existing sibling with exactly the candidate's order is a clash; if several
            // siblings match, the last one seen is kept.
            if (arc2.getOrder() == arc.getOrder()) {
                flg = 1;
                child2Arc = arc2;
                prohibitName = ed.getName();
                matchOrder = arc2.getOrder();
            }

            // When the candidate prohibits this same child and the existing arc is not prohibited,
            // the candidate takes the existing arc's order so that both carry the same value. For
            // presentation arcs this happens only when both preferred labels are null or both are
            // equal.
            if ((ed.getName().equals(childElementName)) && (arc.getUse() == "prohibited") && (arc2.getUse() != "prohibited")) {
                //Prohibitionの処理
                if (arcRole == 1) {
                    PresentationArc arc2_p = (PresentationArc) arc2;
                    PresentationArc arc_p = (PresentationArc) arc;

                    if ((arc2_p.getPreferredLabel() == null) && (arc_p.getPreferredLabel() == null)) {
                        arc.setOrder(arc2.getOrder());
                    }
                    if ((arc2_p.getPreferredLabel() != null) && (arc_p.getPreferredLabel() != null) && (arc2_p.getPreferredLabel().equals(arc_p.getPreferredLabel()))) {
                        arc.setOrder(arc2.getOrder());
                    }

                } else {

                    //総合科目間または一般的特殊的関係の場合
                    arc.setOrder(arc2.getOrder());
                }
            }
            // The existing arc's order, not the candidate's, is what goes into the list used for
            // the gap search below.
            orderArray.add(new Double(arc2.getOrder()));
            // A duplicate is a sibling with the same element name and the same use value. For
            // presentation arcs the preferred labels must also both be null or be equal, so the
            // same child with a different preferred label is not a duplicate.
            if (ed.getName().equals(childElementName)) {
                //既存のリンクと同じuse属性かを判定する
                if (arc2.getUse().equals(arc.getUse())) {
                    if (arcRole == 2) {
                        //総合科目間の場合
                        foundAsChild = true;

                    } else if (arcRole == 3) {
                        foundAsChild = true;

                    } else {
                        PresentationArc arc2_p = (PresentationArc) arc2;
                        PresentationArc arc_p = (PresentationArc) arc;

                        if ((arc2_p.getPreferredLabel() == null) && (arc_p.getPreferredLabel() == null)) {
                            foundAsChild = true;
                        }
                        if ((arc2_p.getPreferredLabel() != null) && (arc_p.getPreferredLabel() != null) && (arc2_p.getPreferredLabel().equals(arc_p.getPreferredLabel()))) {
                            foundAsChild = true;
                        }
                    }
                }
            }

        }

        // After sorting, orderArray is ascending, which the neighbour lookup below relies on.
        sort(orderArray, arcArray);

        // A new order is computed only when the clash is with a different element and neither arc
        // is prohibited. Otherwise order stays empty and the caller keeps the arc's own order.
        if ((flg == 1) && !(childElementName.equals(prohibitName)) && (arc.getUse() != "prohibited") && (child2Arc.getUse() != "prohibited")) {

            int findEd = -1;
            // Keeps the last position holding the clashing order, so with repeated values the gap
            // is taken after the final one.
            for (int w = 0; w < orderArray.size(); w++) {
                Double compareDouble = (Double) orderArray.get(w);
                double treatDouble = compareDouble.doubleValue();
                if (treatDouble == matchOrder.doubleValue()) {
                    findEd = w;
                }
            }
            if (findEd == -1) {
                return foundAsChild;
            }
            // Example: sibling orders [1.0, 2.0, 3.0] with a clash at 2.0 give position 1, next
            // value 3.0 and order (2.0 + 3.0) / 2 = 2.5. A clash at 3.0 is the last entry and
            // gives 3.0 + 1 = 4.0. The value is appended as text, so the buffer must be empty on
            // entry for the caller's parse to work.
            findEd += 1;
            if (findEd == orderArray.size()) {
                order.append(matchOrder.doubleValue() + 1);

            } else {
                order.append((matchOrder.doubleValue() + (((Double) orderArray.get(findEd)).doubleValue())) / 2);
            }
        }

        return foundAsChild;
    }

    /**
     * ロールに対応する財務諸表が情報モデルに存在するかを判定
     * @param role タクソノミ内リンクロール
     * @param fs InformationModel FinancialStatement
     * @return 見つかった場合はtrueを返す。見つからなかった場合はfalseを返す
     */
    public static boolean isFoundInInfoModel(String role, InformationModel fs) {

        String tmpReportID = null;
        String tmpTypeID = null;

        // The report ID comes from substrings of the role. A role containing Non maps to a
        // non-consolidated ID and any other role to the Con form; Quarter is checked before
        // Interim, and annual is the fallback.
        if (role.indexOf("Non") != -1) {
            if (role.indexOf("Quarter") != -1) {
                //四半期個別
                tmpReportID = "Quarter";
            } else if (role.indexOf("Interim") != -1) {
                //中間個別
                tmpReportID = "Interim";
            } else {
                //通期個別
                tmpReportID = "Annual";
            }
        } else {

            if (role.indexOf("Quarter") != -1) {
                //四半期連結
                tmpReportID = "QuarterCon";
            } else if (role.indexOf("Interim") != -1) {
                //中間連結
                tmpReportID = "InterimCon";
            } else {
                //通期連結
                tmpReportID = "AnnualCon";
            }
        }

        // The statement type comes from the role as well. BalanceSheet gives BS; Income gives PL,
        // refined to PLTotal when YTD is present or to PLAccount when Quarter is; CashFlow gives
        // CF; anything else gives SS. Example: a role containing Non, Quarterly and
        // StatementsOfIncomeYTD maps to report Quarter and type PLTotal.
        if (role.indexOf("BalanceSheet") != -1) {
            tmpTypeID = "BS";
        } else if (role.indexOf("Income") != -1) {

            tmpTypeID = "PL";
            if (role.indexOf("YTD") != -1) {
                tmpTypeID = "PLTotal";//四半期累計用の判断
            } else if (role.indexOf("Quarter") != -1) {
                tmpTypeID = "PLAccount";//四半期用の判断
            }

        } else if (role.indexOf("CashFlow") != -1) {
            tmpTypeID = "CF";
        } else {
            tmpTypeID = "SS";
        }

        // Returns true only when a report with its flag set has the report ID and, inside it, a
        // type with its flag set has the type ID. Reports or types whose flags are off never
        // match.
        for (int findReportFSCount = 0; findReportFSCount < fs.getFinancialStatementReportCount(); findReportFSCount++) {
            if (fs.financialStatementReport[findReportFSCount].isReportFlag()) {
                if (fs.financialStatementReport[findReportFSCount].getReportID().equals(tmpReportID)) {
                    //レポートIDで合っていたら

                    for (int findTypeFSCount = 0; findTypeFSCount < fs.financialStatementReport[findReportFSCount].getFinancialStatementTypeCount(); findTypeFSCount++) {
                        if (fs.financialStatementReport[findReportFSCount].financialStatementType[findTypeFSCount].isTypeFlag()) {
                            if (fs.financialStatementReport[findReportFSCount].financialStatementType[findTypeFSCount].getTypeID().equals(tmpTypeID)) {
                                return true;
                            }
                        }
                    }
                }
            }

        }

        return false;
    }
    
    /**
     * 指定のタクソノミから全ての関係リンクを取得し、HashMapに格納
     * @param ts targetとなるタクソノミーセット
     * @param links 対象となる関係リンクモデルのリスト
     * @param keys 要素名、名前空間、ロールをキーとしたHashMap
     * @param arcRole アークの種類、親子､総合科目間等
     */
    public static void getAllRelationLink(TaxonomySet ts, ArrayList links, HashMap keys, short arcRole) {
                
        //全てのリンクを取得し、要素をキーとしてhashmapに格納
                
        HashMap checks = new HashMap();
        // checks serves as a set of roles already queued, and roles keeps them in first-seen
        // order, so each distinct role is walked once even when many links share it.
        ArrayList roles = new ArrayList();
        
        for (int i = 0; i < links.size(); i++) {

            RelationLinkModel rlm = (RelationLinkModel) links.get(i);
            String tmp = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
            if (checks.containsKey(tmp)) {
            // 既に存在している場合 → 無視
            } else {
                checks.put(tmp, "");
                roles.add(tmp);
            }
            
            //四半期累計と四半期のロールは対で取得する

            if(tmp.indexOf("QuarterlyStatementsOfIncomeYTD") != -1){

                    // The YTD and Quarter income roles are queued as a pair. Seeing either one
                    // also queues its counterpart, made by rewriting the first IncomeYTD to
                    // IncomeQuarter or the reverse.
                    tmp = tmp.replaceFirst("IncomeYTD", "IncomeQuarter");
                    if (checks.containsKey(tmp)) {
                    // 既に存在している場合 → 無視
                    } else {
                        checks.put(tmp, "");
                        roles.add(tmp);
                    }
                
            }else if(tmp.indexOf("QuarterlyStatementsOfIncomeQuarter") != -1){
                    tmp = tmp.replaceFirst("IncomeQuarter", "IncomeYTD");
                    if (checks.containsKey(tmp)) {
                    // 既に存在している場合 → 無視
                    } else {
                        checks.put(tmp, "");
                        roles.add(tmp);
                    }
            }
        }

        // For each role the root links of the matching link type are fetched from the target
        // taxonomy, and the tree under each root is walked. arcRole must be 1, 2 or 3, since only
        // those values select a query.
        for (int i = 0; i < roles.size(); i++) {

            String str = (String) roles.get(i);
            LinkList nodes = null;
            if (arcRole == 1) {

                nodes = ts.getRootPresentationLinks(PresentationLink.FILTER_DO_NOTHING, str, "http://www.xbrl.org/2003/arcrole/parent-child");

            } else if (arcRole == 2) {
               
                nodes = ts.getRootCalculationLinks(CalculationLink.FILTER_DO_NOTHING, str, "http://www.xbrl.org/2003/arcrole/summation-item");

            } else if (arcRole == 3) {

                nodes = ts.getRootDefinitionLinks(DefinitionLink.FILTER_DO_NOTHING, str, "http://www.xbrl.org/2003/arcrole/general-special");
            }
            
            //表題からリンクをたどる
            for (int j = 0; j < nodes.size(); j++) {

                // linkTraverse writes the keys; this method only chooses the roles and the roots.
                RelationLink rl = (RelationLink) nodes.get(j);
                linkTraverse(rl, str, keys, arcRole);
            }
        }

    }
    
    /**
     * スキーマファイルより対象の要素定義を検索し、返す。
     * <br>
     * isTDnetがtrueの場合は提出者のスキーマファイル、falseの場合はＥＤＩＮＥＴタクソノミのスキーマファイルを対象とする。
     * @param ts 読み込まれた全てのタクソノミ構成(TDnetスキーマファイルも含む)
     * @param endElementName タクソノミ上の要素名
     * @param isTDnet tdnetフラグ
     * @return 要素定義
     */
    public static ElementDecl getElementDecl(TaxonomySet ts, String endElementName, boolean isTDnet) {

        // Only schema namespaces are examined in the loop; the element itself is looked up through
        // the taxonomy set afterwards.
        XBRLDocumentList xdl = ts.getAllSchemas();
        ElementDecl retED = null;
        String tmp = null;
        ArrayList tmpArray = new ArrayList();
        
        //対象のスキーマを見つける ＥＤＩＮＥＴの場合はxdl内に複数存在する場合が有る
        for (int i = 0; i < xdl.size(); i++) {

            tmp = ((XMLSchema) xdl.get(i)).getTargetNamespace();

            // For EDINET lookups, every namespace containing the EDINET taxonomy path is
            // collected, since several such schemas can be loaded at once.
            if (!(isTDnet) && (tmp.indexOf("http://info.edinet-fsa.go.jp/jp/fr/gaap/t/") != -1)) {

                tmpArray.add(tmp);

            } else if (isTDnet && ((tmp.matches("http://info.edinet-fsa.go.jp/jp/fr/gaap/[a-zA-Z]{1}[0-9]{5}.*")) ||(tmp.matches("http://www.xbrl.tdnet.info/jp/br/tdnet/" + "[a-z]{2}/edjp/fr/" + "[0-9]{5}.*"))||(tmp.matches("http://www.xbrl.tdnet.info/jp/br/tdnet/" + "[a-z]{2}/edjp/fr/" + "[0-9]{4}[a-zA-X]{1}.*")))) {

                //提出者のスキーマが見つかった場合
                break;
            }
        }
        
        // For filer lookups, tmp holds the namespace at which the scan stopped. A match is the
        // EDINET gaap path followed by one letter and five digits, or the TDnet path with a
        // two-letter segment followed by five digits, or by four digits and a letter.
        if(isTDnet){

            return ts.getElementDecl(tmp, endElementName);

        }else{

            // EDINET namespaces are tried in schema order and the first declaration found is
            // returned; null means that no EDINET schema declares the name.
            for (int i = 0; i < tmpArray.size(); i++) {


                if ((retED = ts.getElementDecl((String) tmpArray.get(i), endElementName)) != null) {
                    return retED;
                }
            }
        
        
            return null;
        }
    }

    /**
     * 
     * リンクの要素定義に紐付けられたラベルリンクを全て取得し、ArrayListに追加する
     *
     * @param ts　全てのスキーマが取得されたタクソノミ
     * @param nodes 要素定義
     * @param japaneseName 日本語のラベル配列
     * @param englishName 英語のラベル配列
     * @param allNode 使用しない
     */
    public static void getLabelList(TaxonomySet ts, ElementDecl nodes, ArrayList japaneseName, ArrayList englishName, ArrayList allNode) {

        
        // Labels are read through the taxonomy's label link with resolving and ordering applied,
        // restricted to the concept-label arcrole, once for each language.
        LabelLink labelLink = ts.getLabelLink();
        
        String[] lang = {"ja", "en"};

        for (int i = 0; i < lang.length; i++) {

            LinkModelList list = null;
            
            //labelLinkを日本語→英語の順で取得
            list = labelLink.getResourceModels(nodes, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, "http://www.xbrl.org/2003/arcrole/concept-label", null, lang[i]);

            for (int j = 0; j < list.size(); j++) {

                ResourceLinkModel rlm = (ResourceLinkModel) list.get(j);
                //ラベルリンクを取得

                Label label = (Label) rlm.getResource();
  
                String rep = label.getLabelElementsAsString();
 
                // The loop index selects the target list: pass 0 (ja) fills japaneseName and pass
                // 1 (en) fills englishName, so the order of lang decides the mapping. Entries are
                // appended to whatever the lists already hold.
                if (i == 0) {
                    //日本語
                    japaneseName.add(rep);
                } else {
                    //英語
                    englishName.add(rep);
                }
            }
        }
        return;
    }

    /**
     * 
     * 該当のタクソノミに存在するリンクベースを返す
     * <br>
     * 該当のリンクベースが存在しない場合は生成する
     *
     * @param ts targetのタクソノミ
     * @param linkType 取得するlinkbaseの種別
     * @param language 言語を指定する 無指定の場合はnullにする
     * @return Linkbase linkbase
     */
    public static Linkbase getLinkbase(TaxonomySet ts, short linkType, String language) {

        
        // Only the first primary schema is searched and extended; its system ID also names any
        // linkbase created below.
        XMLSchema xmll = (XMLSchema) ts.getPrimarySchemas().get(0);
        String xmllSys = xmll.getSystemId();

        String searchLink = null;

        XBRLDocumentList xdl = xmll.getLinkbases(linkType);
        for (int i = 0; i < xdl.size(); i++) {

            boolean isFound = false;
            Linkbase lb = (Linkbase) xdl.get(i);

 
            String lbSys = lb.getSystemId();
            // Linkbases whose system ID starts with http are never returned, so a new local
            // linkbase is created when only such linkbases exist.
            if (lbSys.startsWith("http")) {
                //ＵＲＬの場合は参照型ＥＤＩＮＥＴ対応と判断して比較は行わない
            } else if (linkType == 4) {
                // Label linkbases are told apart by file suffix: ja needs label.xml and en needs
                // label-en.xml, and language must not be null for type 4. Every other type returns
                // the first local linkbase found.
                if (language.equals("ja") && lbSys.endsWith("label.xml")) {
                    isFound = true;
                } else if (language.equals("en") && lbSys.endsWith("label-en.xml")) {
                    isFound = true;
                }
                if (isFound) {
                    return lb;
                }

            } else {
                return lb;
            }
        }
        
        //リンクベースの生成

        
        if (linkType == 1) {
            searchLink = "-presentation.xml";
        } else if (linkType == 2) {
            searchLink = "-calculation.xml";

        } else if (linkType == 3) {
            searchLink = "-definition.xml";
        } else if (linkType == 4 && language.equals("ja")) {
            searchLink = "-label.xml";
        } else if (linkType == 4 && language.equals("en")) {
            searchLink = "-label-en.xml";
        }
        // Drops the last four characters of the schema's system ID and appends the type suffix;
        // for example abc.xsd with type 4 and en gives abc-label-en.xml. Registering the result
        // with addLinkbase lets the loop above find it on the next call instead of creating
        // another one.
        String search = xmllSys.substring(0, xmllSys.length() - 4);
        Linkbase linkbase = ts.createLinkbase(search + searchLink);
        xmll.addLinkbase(linkType, linkbase);

        return linkbase;

    }

    /**
     * 既存タクソノミに対応するＬｉｎｋＭｏｄｅｌを取得する
     *
     * @param ed           targetElementDecl
     * @param childName　比較するＬｉｎｋＭｏｄｅｌ
     *
     * @return RelationLinkModel 既存タクソノミに残ったＬｉｎｋＭｏｄｅｌ
     */
    public static RelationLinkModel getRelationLinkModel(ElementDecl ed, RelationLinkModel childName) {

        // The candidate's arc is cast to a presentation arc, so this lookup applies to
        // parent-child links only.
        PresentationArc arcObject = (PresentationArc) childName.getLinkInformation().getArc();
        
        XLinkDecl tmpRole = arcObject.getOwnerXLinkDecl();
        
        ElementDecl childED = (ElementDecl) childName.getChildRelationLink().getAnchor();
        

        // All parent-child children of ed are fetched with no role filter; the role comparison
        // happens inside the loop.
        LinkModelList findElement = ed.getChildRelationLinkModels((short) 1, RelationLink.FILTER_DO_NOTHING, null, "http://www.xbrl.org/2003/arcrole/parent-child");
        RelationLinkModel rlm = null;
        
        for (int i = 0; i < findElement.size(); i++) {
            
            rlm = (RelationLinkModel) findElement.get(i);
            PresentationArc arcObject2 = (PresentationArc) rlm.getLinkInformation().getArc();
            XLinkDecl tmpRole2 = arcObject2.getOwnerXLinkDecl();
            ElementDecl findED = (ElementDecl) rlm.getChildRelationLink().getAnchor();
            
            // A match needs the same child name, the same extended-link role and matching
            // preferred labels: both null, or the candidate's label set and equal to the existing
            // one. The first match is returned, and null means none was found.
            if (findED.getName().equals(childED.getName())) {

                if (tmpRole.getRole().equals(tmpRole2.getRole())) {
                    
                    if (((arcObject.getPreferredLabel() == null) && (arcObject2.getPreferredLabel() == null)) || arcObject.getPreferredLabel() != null && arcObject.getPreferredLabel().equals(arcObject2.getPreferredLabel())) {
                        //PreferredLabelの比較
                        return rlm;

                    }

                }

            }
        }

        return null;
        
    }

    /**
     * Roleから該当のXLinkDeclを返す
     * <br>
     * 該当のXLinkが無い場合は新規生成して返す
     *
     * @param role　該当のtaxonomyに無いrole
     * @param roleMap   　作られた全てのXLinkをHashMap上に登録
     * @param linkbase    XLinkDeclを生成するリンクベース
     * @return XLinkDecl  生成したXLinkDecl
     */
    public static XLinkDecl getXLinkFromRole(String role, HashMap roleMap, Linkbase linkbase) {
        XLinkDecl retDecl = null;

        // roleMap caches one declaration per role, so repeated calls with the same role reuse one
        // extended link instead of adding another. No role is set on a new declaration here;
        // callers assign it after use.
        if (roleMap.containsKey(role)) {

            retDecl = (XLinkDecl) roleMap.get(role);
    
        } else {

            retDecl = linkbase.createXLinkDecl();
            linkbase.addXLinkDecl(retDecl);
            roleMap.put(role, retDecl);

        }
        return retDecl;
    }

    /**
     * Roleから該当のXLinkDeclを返す
     * <br>
     * 該当のXLinkが無い場合は新規生成して返す
     *
     * @param role　該当のtaxonomyに無いrole
     * @param roleMap   　作られた全てのXLinkをHashMap上に登録
     * @param linkbase    XLinkDeclを生成するリンクベース
     * @param prefix キーとしてroleに付加する文字列
     * @return XLinkDecl  生成したXLinkDecl
     */
    public static XLinkDecl getXLinkFromRole(String role, HashMap roleMap, Linkbase linkbase, String prefix) {

        XLinkDecl retDecl = null;

        // The key is role plus the suffix, so one role can map to separate declarations, for
        // example one per label language when the suffix is ja or en. A cached declaration is
        // returned whatever linkbase is passed, so each key must be used with a single linkbase.
        if (roleMap.containsKey(role + prefix)) {

            retDecl = (XLinkDecl) roleMap.get(role + prefix);

        } else {

            retDecl = linkbase.createXLinkDecl();
            linkbase.addXLinkDecl(retDecl);
            roleMap.put(role + prefix, retDecl);

        }
        return retDecl;

    }

    /**
     * 自身のElementから子のリンクを再帰的に辿り、要素名、名前空間、ロールをキーとして登録する
     * @param rl 見つかったリンク
     * @param role　この時点で返って来たリンク時点のrole
     * @param keys　登録先のHashMap
     * @param arcRole アークの種類、親子、総合、一般的特殊
     */
    public static void linkTraverse(RelationLink rl, String role, HashMap keys, short arcRole) {
        
        // The key is element name, namespace and role joined without a separator, matching the
        // keys makeLink builds when it checks for parents.
        ElementDecl ed = (ElementDecl) rl.getAnchor();
        
        keys.put(ed.getName() + ed.getNamespace() + role, "");
        
        LinkModelList lml = null;
        
        // Children are fetched in the same role and arcrole as the parent, so the walk stays
        // within one tree; arcRole must be 1, 2 or 3.
        if (arcRole == 1) {
            lml = rl.getChildModels(RelationLink.FILTER_DO_NOTHING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
        } else if (arcRole == 2) {
            lml = rl.getChildModels(RelationLink.FILTER_DO_NOTHING, role, "http://www.xbrl.org/2003/arcrole/summation-item");
        } else if (arcRole == 3) {
            lml = rl.getChildModels(RelationLink.FILTER_DO_NOTHING, role, "http://www.xbrl.org/2003/arcrole/general-special");
        }

        int sizeofLML = lml.size();
        
        for (int i = 0; i < sizeofLML; i++) {
            // Recurses depth-first, so every reachable descendant receives a key.
            linkTraverse((RelationLink) lml.get(i).getLink(), role, keys, arcRole);
                        
        }

    }

    /**
     * ＥｌｅｍｅｎｔＤｅｃｌに対し追加された、ラベルリンクモデルとの結合を行う
     * @param ts targetとなるタクソノミーセット
     * @param node ラベル修正をしたい要素定義
     * @param labelModel このモデルの変更をnodeに結合する
     * @param keys 生成したＸＬｉｎｋＤｅｃｌを保持するHashMap
     */
    public static void makeLabelLink(TaxonomySet ts, ElementDecl node, ResourceLinkModel labelModel, HashMap keys) {

        // The label's language picks the target label linkbase, and the declaration is cached
        // under role plus language, so ja and en labels with the same role land in their own
        // linkbases.
        XLinkDecl oldRole = labelModel.getLinkInformation().getOwnerXLinkDecl();
        Label newLabelObj = (Label) labelModel.getResource();
        
        String lang = newLabelObj.getLanguage();
        Linkbase linkbaseNew = getLinkbase(ts, (short) 4, lang);
        XLinkDecl xlinkNew = getXLinkFromRole(oldRole.getRole(), keys, linkbaseNew, lang);
        
        
        // The destination locator's role is what is passed to addLabel as its fourth argument.
        Locator lc = labelModel.getLinkInformation().getDestLocator();
        String arcRole = lc.getRole();
                
        LinkModel lm = node.addLabel(newLabelObj.getLabelElementsAsString(), lang, xlinkNew, arcRole);
        
        // Copies the arc title and both locator titles from the source label link, so the new link
        // keeps the same titles.
        Arc newLabelObjArc = labelModel.getLinkInformation().getArc();
        lm.getLinkInformation().getArc().setTitle(newLabelObjArc.getTitle());
        Locator labelDestLoc = lm.getLinkInformation().getDestLocator();
        Locator labelSrcLoc = lm.getLinkInformation().getSrcLocator();
        labelDestLoc.setTitle(labelModel.getLinkInformation().getDestLocator().getTitle());
        labelSrcLoc.setTitle(labelModel.getLinkInformation().getSrcLocator().getTitle());

        // getXLinkFromRole sets no role on a declaration it creates, so the source role is
        // assigned here after every use.
        xlinkNew.setRole(labelModel.getLinkInformation().getOwnerXLinkDecl().getRole());
        
    }

    /**
     * 既存タクソノミに対しインスタンス作成時に得られた情報を統合してモデルを完成させる
     * <br>
     * 既存タクソノミのＥｌｅｍｅｎｔＤｅｃｌに対し、新規に修正されたプレゼンテーション、カリキュレーションリンク等を付け足し
     * 既存のモデルをＥＤＩＮＥＴタグ付け後の修正されたタクソノミ形態に近付けます。
     * @param ts targetとなるタクソノミーセット
     * @param doc 編集対象となるドキュメント
     * @param info 既存タクソノミからモデルを作成した情報モデル
     * @param fs インスタンスから読み込まれた情報モデル
     */
    public static void makeLink(TaxonomySet ts, Instance doc, ExistingInformationModel info, InformationModel fs) {
        
        // Nothing is merged unless the existing model is marked as being of the same category.
        if (!(info.isSameCategory())) {
            //カテゴリーが異なる場合はスルー
            return;
        }
        
        String infoPrefix = null;
        String fsPrefix = null;

        //NSプレフィックス名の取得
        if (info.getTDnetDocumentModel() == null) {

            // infoPrefix is built from the instance model's properties and fsPrefix from the
            // existing model's, each as jpfr followed by report type, EDINET code and sub code,
            // joined by hyphens. The pair is used to rewrite child element IDs from fsPrefix to
            // infoPrefix.
            EdinetDocumentProperties propInfo = fs.getProperties();
            
            infoPrefix = "jpfr-" + propInfo.getReportTypeString() + "-" + propInfo.getEdinetCode() + "-" + propInfo.getSubCode();
            
            propInfo = info.getDocumentProperties();
            fsPrefix = "jpfr-" + propInfo.getReportTypeString() + "-" + propInfo.getEdinetCode() + "-" + propInfo.getSubCode();

        } else {

            // In the TDnet case both prefixes come from TDnet data instead.
            infoPrefix = TDnetUtilities.getTDnetSchemaPrefix(info.getTDnetDocumentModel());
            fsPrefix = info.getTdnetSchemaPrefix();
        }

        // With the convert flag set, fsPrefix becomes the TDnet schema prefix, whichever branch
        // ran above.
        if (info.isConvertFlag()) {
            fsPrefix = info.getTdnetSchemaPrefix();
        }
            
        info.isOnlyIncomeYTD();
        boolean isIncomeYTDInsert = false;
        
        // Index 0 is presentation, 1 is calculation and 2 is definition. arcRole, keysArray,
        // XLinkArray and booleanArray follow the same order and are all indexed by a.
        ArrayList layer = new ArrayList();
        layer.add(info.getPresenLinkModel());
        layer.add(info.getCalcLinkModel());
        layer.add(info.getDefinitionLinkModel());

        short[] arcRole = {1, 2, 3};
        
        HashMap keysPtr = new HashMap();
        HashMap keysCli = new HashMap();
        HashMap keysDef = new HashMap();

        // Seeds each key map with every element already reachable in the target's trees for the
        // roles that the matching link list uses. A link can be added only once its parent appears
        // in these maps.
        getAllRelationLink(ts, info.getPresenLinkModel(), keysPtr, (short) 1);
        getAllRelationLink(ts, info.getCalcLinkModel(), keysCli, (short) 2);
        getAllRelationLink(ts, info.getDefinitionLinkModel(), keysDef, (short) 3);

        HashMap[] keysArray = {keysPtr, keysCli, keysDef};
        HashMap[] XLinkArray = null;
        // One role-to-declaration cache per layer, so each link type's declarations stay in that
        // type's linkbase.
        XLinkArray = new HashMap[layer.size()];

        for (int i = 0; i < layer.size(); i++) {
            XLinkArray[i] = new HashMap();
        }

        // Shared across layers: maps element names to the declarations that makeRelationLink
        // creates for presentation, so a child added twice reuses one declaration.
        HashMap ptrXLinkMap = new HashMap();

        int oldCount = 0;
        int newCount = 0;
        
        // A true flag marks a link as finished, either added or excluded because its role is not
        // in the information model. Finished links are skipped in later passes.
        boolean boolPtr[] = new boolean[info.getPresenLinkModel().size()];
        boolean boolCli[] = new boolean[info.getCalcLinkModel().size()];
        boolean boolDef[] = new boolean[info.getDefinitionLinkModel().size()];
        
        ArrayList booleanArray = new ArrayList();
        booleanArray.add(boolPtr);
        booleanArray.add(boolCli);
        booleanArray.add(boolDef);
        
        for (int i = 0; i < booleanArray.size(); i++) {
            
            boolean[] tmpBool = (boolean[]) booleanArray.get(i);

            for (int j = 0; j < tmpBool.length; j++) {
                
                tmpBool[j] = false;
            }
        }

        boolean oneTimeFlg = false;
        boolean isErrorFlg = false;

        // i counts layer visits across all passes; it is 0 only on the very first visit, which
        // makes that visit handle prohibited links only.
        int i = -1;
        
        // 新たにリンクが追加されなくなるまで繰り返す
        while (true) {
            
            // Each pass visits the three layers; passes repeat until one of them adds nothing.
            for (int a = 0; a < layer.size(); a++) {

                i++;

                // On the second visit a is reset to 0, so the first pass handles presentation
                // links twice: first only the prohibited ones (while i is 0), then all of them,
                // before calculation and definition follow.
                if (i == 1) {
                     a = 0;
                }
                
                ArrayList list = (ArrayList) layer.get(a);
                boolean[] tmpBool = (boolean[]) booleanArray.get(a);
                HashMap keys = keysArray[a];
                
                for (int j = 0; j < list.size(); j++) {
                    
                    if (tmpBool[j]) {
                        //新しく作られた場合はスルー
                        continue;

                    }

                    RelationLinkModel currentRLM = (RelationLinkModel) list.get(j);        
                    String tmp = currentRLM.getLinkInformation().getOwnerXLinkDecl().getRole();

                    if (oneTimeFlg && isErrorFlg) {

                        //四半期に書き換えたロールを四半期累計に戻す

                        oneTimeFlg = false;
                        isErrorFlg = false;

                        tmp = tmp.replaceFirst("IncomeQuarter", "IncomeYTD");

                        currentRLM.getLinkInformation().getOwnerXLinkDecl().setRole(tmp);
                    }


                    // Definition links skip both filters below. Other links are skipped on the
                    // very first visit unless they are prohibited, and a link whose role maps to
                    // no flagged statement in the information model is marked finished, so it is
                    // never tried again.
                    if (arcRole[a] == 3) {
                        //一般的特殊的関係の場合はタクソノミに無くてもスルーしない
                    } else if ((i == 0) && (currentRLM.getLinkInformation().getArc().getUse() != "prohibited")) {
                        //一周目はprohibited属性のリンクのみ処理する
                        continue;
                    } else if (!(isFoundInInfoModel(tmp, fs))) {
                        //情報モデル上にあるリンクのみ取り込む
                        tmpBool[j] = true;
                        isErrorFlg = true;
                        continue;
                    }

                    RelationLink currentParent = currentRLM.getParentRelationLink();
                    RelationLink currentChild = currentRLM.getChildRelationLink();
                    ElementDecl currentParentED = (ElementDecl) currentParent.getAnchor();
                    ElementDecl currentChildED = (ElementDecl) currentChild.getAnchor();

                    // The parent is looked up in EDINET schemas first and then in the filer
                    // schema; at this point the child is looked up in EDINET schemas only.
                    ElementDecl parentED = getElementDecl(ts, currentParentED.getName(), false);
                    if (parentED == null) {

                        parentED = getElementDecl(ts, currentParentED.getName(), true);
                    }
                    
                    ElementDecl childED = getElementDecl(ts, currentChildED.getName(), false);
                    
                    StringBuffer insertOrder = new StringBuffer("");
                    
                    // A link whose parent is missing, or not yet indexed under this role, stays
                    // unfinished and is retried in later passes. Example: if B to C is seen before
                    // A to B in the same pass, B to C waits; adding A to B indexes B, and the next
                    // pass adds B to C.
                    if (parentED == null) {
                        //親要素が無かった場合は後に回す
                        isErrorFlg = true;
                    } else if (!(keys.containsKey(parentED.getName() + parentED.getNamespace() + tmp))) {
                        //親要素が既存タクソノミのリンク上に無い場合は後に回す
                        isErrorFlg = true;
                    } else {

                        // A link that already exists under the parent also stays unfinished.
                        // insertOrder may receive a gap order when the candidate's order clashes
                        // with another child.
                        if (isFoundAsChild(parentED, currentChildED.getName(), currentRLM, arcRole[a], insertOrder)) {
                            //既に子要素として存在する場合
                            isErrorFlg = true;
                        } else {
                            //リンクを追加する

                            tmpBool[j] = true;
                            // newCount rises once for each added link; the pass loop ends when a
                            // full pass leaves it equal to oldCount.
                            newCount += 1;

                            boolean needAddConnect = false;

                            // A new element and link are built when the child is in no EDINET
                            // schema, or when the link is a calculation or definition link. An
                            // existing EDINET child under parent-child goes through setPresenLink
                            // instead.
                            if (childED == null) {
                                //子が単独でタクソノミに存在しない
                                needAddConnect = true;
                            } else if ((arcRole[a] == 2) || (arcRole[a] == 3)) {
                                //総合科目間または一般的特殊的関係の場合は新規追加
                                needAddConnect = true;
                            }

                            if (needAddConnect) {
                                //子要素が単独でタクソノミに存在しないか、sumationとgeneral-specialの場合は新規で要素を追加する

                                String oldNSchar = currentChildED.getId();
                                // The first fsPrefix match in the child's ID is replaced by
                                // infoPrefix; replaceFirst treats fsPrefix as a regular
                                // expression.
                                makeRelationLink(ts, parentED, currentRLM, arcRole[a], XLinkArray[a], ptrXLinkMap, oldNSchar.replaceFirst(fsPrefix, infoPrefix), insertOrder);

                            } else if (arcRole[a] == 1) {
                                //子要素がタクソノミに単独で存在し、parent-childの関係

                                setPresenLink(ts, parentED, currentRLM, XLinkArray[a], insertOrder);
                            }

                            // Looks the child up again after the add, now also in the filer
                            // schema, so that an element created above can be indexed.
                            if (childED == null) {
                                //子の要素が単独でタクソノミ内に無い場合
                                childED = getElementDecl(ts, currentChildED.getName(), false);
                                if (childED == null) {
                                    childED = getElementDecl(ts, currentChildED.getName(), true);
                                }
                            }
                            // Registering the child makes it usable as a parent for later links in
                            // the same role, which is how deeper levels get added on later passes.
                            if (arcRole[a] == 3) {

                                if (childED != null) {
                                    keys.put(childED.getName() + childED.getNamespace() + tmp, "");
                                }
                            } else {

                                if (childED != null && !(keys.containsKey(childED.getName() + childED.getNamespace() + tmp))) {
                                    //追加した子要素を親要素の候補として登録する
                                    keys.put(childED.getName() + childED.getNamespace() + tmp, "");
                                }
                            }
                            
                            //四半期累計処理
                            if (isIncomeYTDInsert) {

                                if (oneTimeFlg) {

                                    //四半期に書き換えたロールを四半期累計に戻す
                                    oneTimeFlg = false;
                                    String tmpStr = tmp.replaceFirst("IncomeQuarter", "IncomeYTD");
                                    currentRLM.getLinkInformation().getOwnerXLinkDecl().setRole(tmpStr);

                                } else if (tmp.indexOf("QuarterlyStatementsOfIncomeYTD") != -1) {

                                    //四半期の書換えをしないとタクソノミ上に無い為、番兵が必要
                                    oneTimeFlg = true;

                                    String tmpStr = tmp.replaceFirst("IncomeYTD", "IncomeQuarter");
                                    //課された四半期累計をタクソノミ上の四半期で書き換えて再処理する

                                    currentRLM.getLinkInformation().getOwnerXLinkDecl().setRole(tmpStr);

                                    tmpBool[j] = false;
                                    j--;
                                    newCount--;
                                }
                            }

                            isErrorFlg = false;
                        }
                    }

                }
            }
            
            // No link was added in this pass, so merging the relation links is complete.
            if (oldCount == newCount) {
                
                //新たに追加されたリンクが無くなった場合

                XMLSchema xmlsInfo = (XMLSchema) ts.getPrimarySchemas().get(0);
                
                XBRLDocumentList xdl = xmlsInfo.getLinkbases((short) 1);
                
                boolean isExistLocal = false;
                // The loop variable i is reused here; its role as a visit counter ends because the
                // loop breaks right after.
                for (i = 0; i < xdl.size(); i++) {

                    String lbName = xdl.get(i).getSystemId();

                    if (!lbName.startsWith("http")) {
                        isExistLocal = true;
                    }
                }
                // Without a local presentation linkbase, every local definition linkbase is
                // removed from the primary schema, while those with http system IDs stay.
                if (!(isExistLocal)) {
                    //ローカルのプレゼンテーションリンクベースが無い場合は、ローカルの定義リンクベースを削除する

                    xdl = xmlsInfo.getLinkbases((short) 3);
                    for (i = 0; i < xdl.size(); i++) {
                        String lbName = xdl.get(i).getSystemId();
                        if (!lbName.startsWith("http")) {
                            xmlsInfo.removeLinkbase((short) 3, (Linkbase) xdl.get(i));
                        }
                    }
                }
                break;
            }else{
                oldCount = newCount;
            }
        }

        //labelLinkの結合
        HashMap labelReplHash = new HashMap();

        // Labels are merged only for elements found by the filer-schema lookup, and labels of any
        // other element are ignored. One cache map is shared, so each pair of role and language
        // gets a single declaration.
        for (i = 0; i < info.getLabelLinkModel().size(); i++) {

            ResourceLinkModel labelModel = (ResourceLinkModel) info.getLabelLinkModel().get(i);
            ElementDecl ed = getElementDecl(ts, ((ElementDecl) labelModel.getAnchor()).getName(), true);

            if (ed != null) {

                makeLabelLink(ts, ed, labelModel, labelReplHash);     
            }
        }
    }

    /**
     * 既存タクソノミ上に存在しなかったリンクを生成し、parent(ＥＬｅｍｅｎｔＤｅｃｌ)へ追加する
     *
     * @param ts 生成する対象のタクソノミ
     * @param parent この要素に対してLinkModelを結合する
     * @param child 追加元のRelationLinkModel
     * @param arcRole アークの種類、親子、総合、一般的特殊
     * @param roleMap ファイルで作成したロールを持っておく為
     * @param ptrIdMap 構成ファイル内に生成した要素群を要素名で保持する
     * @param oldNSchar ＥＤＩＮＥＴ科目生成に伴い変更されたＩｄ属性に対応する為、ＮＳ変更したＩｄが入る
     * @param order 大小関係により導き出されたorder属性の値
     *
     */
    public static void makeRelationLink(TaxonomySet ts, ElementDecl parent, RelationLinkModel child, short arcRole, HashMap roleMap, HashMap ptrIdMap, String oldNSchar, StringBuffer order) {

        // New element declarations are written to the first primary schema.
        XMLSchema xmls = (XMLSchema) ts.getPrimarySchemas().get(0);

        RelationLink childModel = child.getChildRelationLink();
        Arc arc = child.getLinkInformation().getArc();
        ElementDecl childED = (ElementDecl) childModel.getAnchor();
        XLinkDecl xlink = child.getLinkInformation().getOwnerXLinkDecl();
        String childArcRole = null;

        if (arcRole == 1) {
            //親子関係の場合

            childArcRole = "http://www.xbrl.org/2003/arcrole/parent-child";
        } else if (arcRole == 2) {
            childArcRole = "http://www.xbrl.org/2003/arcrole/summation-item";
        } else if (arcRole == 3) {
            childArcRole = "http://www.xbrl.org/2003/arcrole/general-special";
        }
        // The linkbase and declaration are resolved per link type and source role, so links of one
        // role share one extended link in the target linkbase.
        Linkbase linkbase = getLinkbase(ts, arcRole, null);

        XLinkDecl xlinkNew = getXLinkFromRole(xlink.getRole(), roleMap, linkbase);

        ElementDecl newED = null;

        //要素の生成 Schemaに書き込むパターンと既存のタクソノミにある要素を探すパターン
        if (arcRole == 1) {
            // For presentation, a declaration already created under this name is reused; otherwise
            // a new item is created with the rewritten ID and the source's type and period type.
            // The new item is always nillable; abstract items get no balance, while concrete ones
            // copy it.
            if (ptrIdMap.containsKey(childED.getName())) {

                newED = (ElementDecl) ptrIdMap.get(childED.getName());

            } else {

                newED = xmls.createElementDeclOfItem(childED.getName(), oldNSchar, childED.getTypeNamespaceURI(), childED.getTypeLocalName(), childED.getPeriodType());
                
                if (childED.isAbstract()) {
                    //科目がAbstractの場合
                    newED.setAbstract(true);
                    newED.setNillable(true);
                } else {
                    //科目がAbstractでない場合
                    newED.setAbstract(false);
                    newED.setNillable(true);

                    newED.setBalance(childED.getBalance());
                }
                xmls.addElementDecl(newED);
                ptrIdMap.put(newED.getName(), newED);
            }

        } else {

            // For calculation and definition no element is created. The filer schema is searched
            // first, then EDINET, and the method returns without adding a link when neither
            // declares the name.
            newED = getElementDecl(ts, childED.getName(), true);
            if (newED == null) {

                newED = getElementDecl(ts, childED.getName(), false);
            }

        }
        
        if (newED == null) {
            return;
        }
        LinkModel lm = parent.addChild(arcRole, newED, xlinkNew, childArcRole);

        Arc newArc = lm.getLinkInformation().getArc();
        String str = order.toString();

        // A non-empty order from isFoundAsChild overrides the source order; the text must parse as
        // a double.
        if (!(str.equals(""))) {
            //大小関係により導き出されたorder値を設定
            newArc.setOrder(Double.parseDouble(str));
        } else {
            newArc.setOrder(arc.getOrder());
        }


        // Calculation arcs copy the weight; presentation arcs copy the preferred label only when
        // it is set.
        if (arcRole == 2) {
            //Weight属性の追加
            ((CalculationArc) newArc).setWeight(((CalculationArc) arc).getWeight());
        } else if ((arcRole == 1) && (((PresentationArc) arc).getPreferredLabel() != null)) {
            //preferredLabelの書き替え
            ((PresentationArc) newArc).setPreferredLabel(((PresentationArc) arc).getPreferredLabel());
        }
        newArc.setTitle(arc.getTitle());

        // Locator titles are copied from the source link, destination to destination and source to
        // source.
        Locator locaFromArc = lm.getLinkInformation().getDestLocator();
        Locator locaToArc = lm.getLinkInformation().getSrcLocator();

        locaFromArc.setTitle(child.getLinkInformation().getDestLocator().getTitle());
        locaToArc.setTitle(child.getLinkInformation().getSrcLocator().getTitle());

        //Priorityが0以外の場合は元のリンクの値を設定する
        
        if(arc.getPriority() != 0){
            // Priority is copied only when it is non-zero, so a zero priority leaves whatever
            // addChild set.
            newArc.setPriority(arc.getPriority());
        }
        
        // getXLinkFromRole sets no role on a new declaration, so the source role is assigned here
        // after use.
        xlinkNew.setRole(xlink.getRole());

        return;
    }

    /**
     * 既存ＥｌｅｍｅｎｔＤｅｃｌに対しプレゼンテーションリンクを重複を回避して生成する
     *
     * @param ts targetタクソノミ
     * @param parentED  結合するＥｌｅｍｅｎｔＤｅｃｌ　parent
     * @param newLink    追加するＬｉｎｋＭｏｄｅｌ
     * @param roleMap 生成したＸＬｉｎｋＤｅｃｌを保持するHashMap
     * @param order 大小関係により導き出されたorder属性の値
     *
     */
    public static void setPresenLink(TaxonomySet ts, ElementDecl parentED, RelationLinkModel newLink, HashMap roleMap, StringBuffer order) {


        // Looks for an existing child link of parentED with the same child name, role and
        // preferred label.
        RelationLinkModel getRLM = getRelationLinkModel(parentED, newLink);

        PresentationArc newArc = (PresentationArc) newLink.getLinkInformation().getArc();
        XLinkDecl oldXlink = newLink.getLinkInformation().getOwnerXLinkDecl();

        Linkbase linkBase = getLinkbase(ts, (short) 1, null);

        XLinkDecl xlinkNew = getXLinkFromRole(oldXlink.getRole(), roleMap, linkBase);

        PresentationArc presArc = null;

        // A prohibited candidate that matches an existing link prohibits that link instead of
        // adding a new one. The existing arc takes the candidate's order, the prohibition is
        // recorded under the new declaration, a non-zero priority is carried over, and every link
        // below the prohibited child is prohibited too.
        if ((getRLM != null) && (newArc.getUse() == "prohibited")) {

            //ProhibitionLink処理
            xlinkNew.setRole(oldXlink.getRole());
            //親子関係での単独のProhibitionが存在した場合

            presArc = (PresentationArc) getRLM.getLinkInformation().getArc();

            presArc.setOrder(newArc.getOrder());

            getRLM.prohibitLink(xlinkNew);

            if(newArc.getPriority() != 0){
                //Priorityを引き継ぐ
                getRLM.getLinkInformation().getArc().setPriority(newArc.getPriority());
            }

            setChildrenProhibit((ElementDecl) getRLM.getChildRelationLink().getAnchor(), getRLM, xlinkNew);

        } else {
            
            ElementDecl childName_EndNode = null;
            ElementDecl childED = (ElementDecl) newLink.getChildRelationLink().getAnchor();

            // Without a match, the child is the EDINET declaration of the same name; with a match,
            // it is the existing link's child, so the new link points at that declaration.
            if (getRLM == null) {

                childName_EndNode = getElementDecl(ts, childED.getName(), false);

            } else {

                childName_EndNode = (ElementDecl) getRLM.getChildRelationLink().getAnchor();
            }
    
            //プレゼンテーションリンクの作成
            RelationLinkModel newRLM = parentED.addChild((short) 1, childName_EndNode, xlinkNew, "http://www.xbrl.org/2003/arcrole/parent-child");

            presArc = (PresentationArc) newRLM.getLinkInformation().getArc();
            String str = order.toString();

            // As in makeRelationLink, a non-empty order from isFoundAsChild overrides the
            // candidate's order.
            if (!(str.equals(""))) {
                presArc.setOrder(Double.parseDouble(str));
            } else {
                presArc.setOrder(newArc.getOrder());
            }

            presArc.setTitle(newArc.getTitle());

            Locator locaFromArc = newRLM.getLinkInformation().getDestLocator();
            Locator locaToArc = newRLM.getLinkInformation().getSrcLocator();

            locaFromArc.setTitle(newLink.getLinkInformation().getDestLocator().getTitle());
            locaToArc.setTitle(newLink.getLinkInformation().getSrcLocator().getTitle());
            
            if(newArc.getPriority() != 0){
                presArc.setPriority(newArc.getPriority());
            }
            
            xlinkNew.setRole(oldXlink.getRole());

            //PreferredLable属性の追加
            if (newArc.getPreferredLabel() != null) {
                presArc.setPreferredLabel(newArc.getPreferredLabel());
            }

            // A prohibited candidate with no matching existing link is still added, and is then
            // prohibited under the new declaration.
            if (newArc.getUse() == "prohibited") {
                //prohibited属性の場合はリンクを禁止する
                newRLM.prohibitLink(xlinkNew);

            }

        }

    }

    /**
     * ProhibtionLinkをした場合，親階層より子要素以下でリンクが引かれていたらProhibtionを行う
     * @param startElement 判定ノードTop
     * @param newOldLink 原因の子要素との結合をプロヒビションするＬｉｎｋＭｏｄｅｌ
     * @param xlink insertするロール属性
     */
    public static void setChildrenProhibit(ElementDecl startElement, RelationLinkModel newOldLink, XLinkDecl xlink) {

        // Only parent-child children in the given declaration's role are affected.
        LinkModelList childArray = startElement.getChildRelationLinkModels((short) 1, RelationLink.FILTER_DO_NOTHING, xlink.getRole(), "http://www.xbrl.org/2003/arcrole/parent-child");

        for (int i = 0; i < childArray.size(); i++) {

            RelationLinkModel rlm = (RelationLinkModel) childArray.get(i);

            // Each link is prohibited and its arc's use set to prohibited; the walk then continues
            // from its child, so the whole subtree below startElement is prohibited depth-first.
            rlm.prohibitLink(xlink);
            rlm.getLinkInformation().getArc().setUse("prohibited");

            ElementDecl ed = (ElementDecl) rlm.getChildRelationLink().getAnchor();

            //下位に伝搬する
            setChildrenProhibit(ed, rlm, xlink);

        }

    }
}
