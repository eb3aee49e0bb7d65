/*
 * Handles a document reached by a link from the entry document or from another linked document.
 * Every instance shares ixdList, the ordered list of documents already visited, and appends itself
 * when absent. The entry before it in that list is the document that linked to it. getDevidedType
 * returns 2 if any href points back to that document, else 1. analyzeSummary runs the 20302 check,
 * and analyzeChain runs the 20305, 20306 and 20307 checks and then follows one forward link by
 * building the next DetailDocument and recursing.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLResolver;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationOption;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 入口文書からリンクされる文書を扱うクラスです。
 */
public class DetailDocument extends InlineXBRLDocument{

    /**
     * The list is stored by reference after the superclass constructor runs, so every document
     * appended here is seen by all holders of the same list.
     */
    public DetailDocument(Source inputSource, HMRCiXBRLValidationHandler handler, HMRCiXBRLResolver resolver, HMRCiXBRLValidationOption option, ArrayList ixdList)throws HMRCiXBRLValidationException{

        super(inputSource, handler, resolver, option);

        this.ixdList = ixdList;

    }

    /* 分割型式判定 */
    public int getDevidedType()throws HMRCiXBRLValidationException{

        // 戻り値の初期化
        int ret = 1;

        // srcに含まれるhref属性値から相対URLを取得
        String[] relativeUriStrs = container.getSysIds();

        // リンク元文書のW3C-DOM-Sourceを取得
        DOMSource previousDOMSource = ((InlineXBRLDocument)ixdList.get(ixdList.size() - 1)).getDomSource();

        // リンク元文書とのリンク確認
        for(String relativeUriStr : relativeUriStrs){
            // getDevidedType is called before this document is added, so the last list entry is
            // the linking document; for example, if A links to B and B links back to A, B returns
            // 2, and if B has no link back it returns 1.
            if(isReverseLink(relativeUriStr, previousDOMSource)){
                ret = 2;
                break;
            }
        }

        // 処理し終えた文書に関する情報をキューに追加
        if(!ixdList.contains(this)) ixdList.add(this);

        // 戻り値を返す
        return ret;

    }

    /* 集計型式確認 */
    public void analyzeSummary()throws HMRCiXBRLValidationException{

        // 20302
        check20302();

        // 処理し終えた文書に関する情報をキューに追加
        if(!ixdList.contains(this)) ixdList.add(this);

    }

    /* チェイン型式確認 */
    public void analyzeChain()throws HMRCiXBRLValidationException{

        // 20305, 20306, 20307
        check20305and20306and20307();

        // リンク元文書のW3C-DOM-Sourceを取得
        DOMSource previousDOMSource;
        // On first visit the previous document is the last entry and this one is appended. On a
        // re-entry it is the entry just before this one; for example, a document at index 1 finds
        // the entry document at index 0.
        if(!ixdList.contains(this)){
            previousDOMSource = ((InlineXBRLDocument)ixdList.get(ixdList.size() - 1)).getDomSource();
            ixdList.add(this);
        }else{
            previousDOMSource = ((InlineXBRLDocument)ixdList.get(ixdList.indexOf(this) - 1)).getDomSource();
        }

        // srcに含まれるhref属性ノードと相対URL群を取得
        Node[] relativeUriNodes = container.getNodes();
        String[] relativeUriStrs = container.getSysIds();

        // The first href is the forward candidate. If it points back to the previous document the
        // second href is used instead, and a document whose only href points back ends the chain.
        if(relativeUriNodes.length > 0){

            // 対象item要素決定
            Node relativeUriNode = relativeUriNodes[0];
            String relativeUriStr = relativeUriStrs[0];
            if(isReverseLink(relativeUriStr, previousDOMSource)){
                if(1 < relativeUriNodes.length){
                    relativeUriNode = relativeUriNodes[1];
                    relativeUriStr = relativeUriStrs[1];
                }else{
                    return;
                }
            }

            // 10401, 20501
            boolean isFile = false;
            // isFile is true only when the extract handler recorded an exception with code 10001
            // for this node; a false result from check10401and20501 stops the walk.
            if(extractHandler.isErrorNode(relativeUriNode) && 10001 == extractHandler.getException(relativeUriNode).getCode()){
                isFile = true;
            }
            if(!check10401and20501(ixbrlSource, relativeUriNode, isFile)) return;

            // 相対URLが無い場合は次の処理をしない
            if(null == relativeUriStr) return;

            // 循環するリンクの場合は次の処理をしない
            if(isCyclicLink(relativeUriStr)) return;

            // 相対URLを絶対URLに変換
            URI absoluteUri = null;
            // The URI is only normalized here, not resolved against a base; for example,
            // a/../b.html becomes b.html. A syntax error is thrown as fatal report 5998 and ends
            // the whole walk.
            try{
                absoluteUri = (new URI(relativeUriStr)).normalize();
            }catch(URISyntaxException e){
                throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, relativeUriStr, HMRCiXBRLValidationException.TYPE_FATAL);
            }

            // アクセス可否判定
            if(!isAccept(absoluteUri.toString(), domSource)){
                // A URL the accept check rejects gets message-type report 40003 with this
                // document's system ID, and the chain simply stops.
                helper.reportError(40003, null, null, domSource.getSystemId(), HMRCiXBRLValidationException.TYPE_MESSAGE);
                return;
            }

            // 実体を取得して Source化
            Source nextSource = getLinkedFile(absoluteUri);

            // 10301
            if(!check10301(nextSource, domSource, relativeUriNode, absoluteUri)) return;
            // Each further link adds one level of recursion and one list entry; links found cyclic
            // by isCyclicLink were already cut off above.
            new DetailDocument(nextSource, handler, validationResolver, validationOption, ixdList).analyzeChain();

        }

    }

    /* リバースリンク判定 */
    private boolean isReverseLink(String relativeUriStr, Source previousSource){

        // null チェック
        if(null == relativeUriStr) return false;

        // リンク元文書のURLとの一致確認
        return URIUtils.isSameURL(relativeUriStr, previousSource.getSystemId());

    }


    /* $$ 以下 HMRC固有チェック $$ */


    /* インラインXBRLとの直接関連付けチェック */
    private boolean check20302(){

        // href属性ノード群を取得
        Node[] relativeUriNodes = container.getNodes();

        // Any href in a summary-form linked document is a warning. The message joins all href
        // values with commas, for example "a.html,b.html", and all nodes are passed as source
        // objects.
        int hrefCount = relativeUriNodes.length;
        // 1つでもhref属性が存在していれば、エラー
        if(hrefCount > 0){
            StringBuffer hrefBuffer = new StringBuffer();
            for(int i=0;i<hrefCount;i++){
                hrefBuffer.append(((Element)(relativeUriNodes[i])).getAttributeNS(null, "href"));
                if(i < (hrefCount - 1)){
                    hrefBuffer.append(",");
                }
            }
            String hrefStr = hrefBuffer.toString();

            String[] msgArray = new String[]{hrefStr};
            helper.reportError(20302, msgArray, relativeUriNodes, ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_WARNING);
            return false;
        }

        return true;

    }

    /* インラインXBRLファイルとの関連付けチェック */
    private boolean check20305and20306and20307(){

        // エラー判定追加フラグの初期化
        boolean ret = true;

        // リンク元文書のW3C-DOM-Sourceを取得
        DOMSource previousDOMSource;
        // The previous document is found the same way as in analyzeChain, but nothing is appended
        // here.
        if(!ixdList.contains(this)){
            previousDOMSource = ((InlineXBRLDocument)ixdList.get(ixdList.size() - 1)).getDomSource();
        }else{
            previousDOMSource = ((InlineXBRLDocument)ixdList.get(ixdList.indexOf(this) - 1)).getDomSource();
        }

        // リバースリンク判定用フラグの初期化
        boolean isExistReverseAttr = false;
        // Only the first href pointing back sets these flags; a later one matching the previous
        // document goes through the else branch like any other href.
        boolean isExistReverseAttrAtBeginning = false;

        // エラー報告用href属性ノードリスト群の初期化
        ArrayList uriAttrNodesFor20306ErrList = new ArrayList();
        ArrayList uriAttrNodesFor20307ErrList = new ArrayList();

        // href属性ノード群と相対URL群を取得
        Node[] relativeUriNodes = container.getNodes();
        String[] relativeUriStrs = container.getSysIds();

        // リバースリンク判定、エラー判定
        int hrefCount = relativeUriNodes.length;
        // Every href that is not the first back link and sits beyond the allowed position goes to
        // 20306. Index 0 is allowed, or index 1 when index 0 is the back link. For example, [back,
        // next, x] flags x, and [next1, next2] flags next2. Each of these hrefs that isCyclicLink
        // judges cyclic also goes to 20307.
        for(int i=0;i<hrefCount;i++){
            if(!isExistReverseAttr && isReverseLink(relativeUriStrs[i], previousDOMSource)){
                isExistReverseAttr = true;
                if(0 == i) isExistReverseAttrAtBeginning = true;
            }else{
                int limitValue = 0;
                if(isExistReverseAttrAtBeginning) limitValue = 1;
                if(i > limitValue){
                    uriAttrNodesFor20306ErrList.add(relativeUriNodes[i]);
                    ret = false;
                }
                if(isCyclicLink(relativeUriStrs[i])){
                    uriAttrNodesFor20307ErrList.add(relativeUriNodes[i]);
                    ret = false;
                }
            }
        }

        // 20305 エラー リバースリンクが存在しない場合
        if(!isExistReverseAttr) helper.reportError(20305, null, null, ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_WARNING);

        // 20306 エラー ツリー上で不適切なnext属性
        int storige_hrefCount = uriAttrNodesFor20306ErrList.size();
        // 1つでもエラーが存在する場合はエラー出力
        if(storige_hrefCount > 0){
            // Joins the flagged href values with commas for the message and passes the flagged
            // nodes as source objects.
            StringBuffer hrefBuffer = new StringBuffer();
            for(int i=0;i<storige_hrefCount;i++){
                hrefBuffer.append(((Element)(uriAttrNodesFor20306ErrList.get(i))).getAttributeNS(null, "href"));
                if(i < (storige_hrefCount - 1)){
                    hrefBuffer.append(",");
                }
            }
            String hrefStr = hrefBuffer.toString();
            String[] msgArray = new String[]{hrefStr};
            helper.reportError(20306, msgArray,
                               uriAttrNodesFor20306ErrList.toArray(new Node[0]),
                               ixbrlSource.getSystemId(),
                               HMRCiXBRLValidationException.TYPE_WARNING);
        }

        // 20307 エラー next属性が描く関連が循環関係を持つ場合
        storige_hrefCount = uriAttrNodesFor20307ErrList.size();
        // 1つでもエラーが存在する場合はエラー出力
        if(storige_hrefCount > 0){
            StringBuffer hrefBuffer = new StringBuffer();
            for(int i=0;i<storige_hrefCount;i++){
                hrefBuffer.append(((Element)(uriAttrNodesFor20307ErrList.get(i))).getAttributeNS(null, "href"));
                if(i < (storige_hrefCount - 1)){
                    hrefBuffer.append(",");
                }
            }
            String hrefStr = hrefBuffer.toString();
            String[] msgArray = new String[]{hrefStr};
            helper.reportError(20307, msgArray,
                               uriAttrNodesFor20307ErrList.toArray(new Node[0]),
                               ixbrlSource.getSystemId(),
                               HMRCiXBRLValidationException.TYPE_WARNING);
        }

        // False when anything was flagged for 20306 or 20307; a missing back link (20305) alone
        // leaves it true. analyzeChain ignores this value.
        return ret;

    }

}
