/*
 * Handles the entry document. getDevidedType puts this document at index 0 of ixdList and follows
 * its first href to a DetailDocument. It returns 0 when no linked document is reached, otherwise
 * that document's 1 or 2. analyzeSummary and analyzeChain both read ixdList.get(1), so
 * getDevidedType must first have reached a linked document. analyzeSummary then follows the
 * remaining hrefs one level deep, analyzeChain delegates down the chain, and all three analyses
 * end with the title check.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.transform.Source;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 入口となる文書を扱うクラスです。
 */
public class EntryPointDocument extends InlineXBRLDocument{

    public EntryPointDocument(Source inputSource, HMRCiXBRLValidationHandler handler, HMRCiXBRLResolver resolver, HMRCiXBRLValidationOption option)throws HMRCiXBRLValidationException{
        super(inputSource, handler, resolver, option);
    }

    /* 分割型式判定 */
    public int getDevidedType()throws HMRCiXBRLValidationException{

        // 戻り値の未定義状態設定
        int ret = 0;

        // 処理し終えた文書に関する情報をキューに追加
        if(!ixdList.contains(this)) ixdList.add(this);

        // 次の文書へリンク
        Node[] relativeUriNodes = container.getNodes();
        String[] relativeUriStrs = container.getSysIds();
        if(relativeUriNodes.length > 0){

            // 対象item要素決定
            Node relativeUriNode = relativeUriNodes[0];
            String relativeUriStr = relativeUriStrs[0];

            // 10401, 20501
            boolean isFile = false;
            // isFile is true only when the extract handler recorded an exception with code 10001
            // for this node.
            if(extractHandler.isErrorNode(relativeUriNode) && 10001 == extractHandler.getException(relativeUriNode).getCode()){
                isFile = true;
            }
            if(!check10401and20501(ixbrlSource, relativeUriNode, isFile)) return ret;

            // 相対URLが無い場合は次の処理をしない
            if(null == relativeUriStr) return ret;

            // 20307
            if(!check20307(relativeUriStr, relativeUriNode)) return ret;

            // 相対URLを絶対URLに変換
            URI absoluteUri = null;
            // Normalized only, not resolved against a base here; a syntax error is thrown as fatal
            // report 5998.
            try{
                absoluteUri = (new URI(relativeUriStr)).normalize();
            }catch(URISyntaxException e){
                throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, relativeUriStr, HMRCiXBRLValidationException.TYPE_FATAL);
            }

            // アクセス可否判定
            if(!isAccept(absoluteUri.toString(), domSource)){
                // A rejected URL yields message-type report 40003 and the type stays 0.
                helper.reportError(40003, null, null, domSource.getSystemId(), HMRCiXBRLValidationException.TYPE_MESSAGE);
                return ret;
            }

            // 実体を取得して Source化
            Source nextSource = getLinkedFile(absoluteUri);

            // 10301
            if(!check10301(nextSource, domSource, relativeUriNode, absoluteUri)) return ret;
            // The linked document decides the type, 1 or 2, from whether it links back here.
            return (new DetailDocument(nextSource, handler, validationResolver, validationOption, ixdList)).getDevidedType();

        }

        return ret;

    }

    /* 集計型式確認 */
    public void analyzeSummary()throws HMRCiXBRLValidationException{

        // 対象href属性ノード群を取得
        Node[] relativeUriNodes = container.getNodes();
        // The duplicate check runs first because its result decides whether the loop below skips
        // repeated URLs.
        String[] relativeUriStrs = container.getSysIds();

        // 20303
        boolean isHrefFileDuplicate = check20303();

        // 20302
        ((DetailDocument)ixdList.get(1)).analyzeSummary();

        /* 以下 Summary側でも処理 */
        String relativeUriStr;
        int hrefCount = relativeUriNodes.length;
        // Starts at 1 because the first href's document was already reached by getDevidedType and
        // checked just above.
        for(int i=1;i<hrefCount;i++){

            Node relativeUriNode = relativeUriNodes[i];
            relativeUriStr = relativeUriStrs[i];

            // 20303のエラーがある(重複参照が存在する)場合は、重複した参照を読み飛ばす
            if(!isHrefFileDuplicate){
                boolean isSkip = false;
                String previousRelativeUriStr;
                // URL重複チェック
                for(int j=0;j<i;j++){
                    previousRelativeUriStr = relativeUriStrs[j];
                    if(relativeUriStr == null){
                        if(previousRelativeUriStr == null){
                            isSkip = true;
                            break;
                        }
                    }else if(URIUtils.isSameURL(relativeUriStr, previousRelativeUriStr)){
                        isSkip = true;
                        break;
                    }
                }
                if(isSkip){
                    continue;
                }
            }

            // 10401, 20501, 20307
            boolean isFile = false;
            if(extractHandler.isErrorNode(relativeUriNode) && 10001 == extractHandler.getException(relativeUriNode).getCode()){
                isFile = true;
            }
            // In summary form a failing href skips just that link, and the remaining hrefs are
            // still processed.
            if(!check10401and20501(ixbrlSource, relativeUriNode, isFile)) continue;

            // 相対URLが無い場合は次の処理をしない
            if(null == relativeUriStr) continue;

            // 20307
            if(!check20307(relativeUriStr, relativeUriNode)) continue;

            // 相対URLを絶対URLに変換
            URI absoluteUri = null;
            try{
                absoluteUri = (new URI(relativeUriStr)).normalize();
            }catch(URISyntaxException e){
                // A syntax error still aborts the whole summary walk via the fatal report 5998.
                throw helper.reportError(5998, new String[]{e.getMessage()}, new Object[]{e}, relativeUriStr, HMRCiXBRLValidationException.TYPE_FATAL);
            }

            // アクセス可否判定
            if(!isAccept(absoluteUri.toString(), domSource)){
                // Rejected URLs are reported as message 40003, and the loop moves on to the next
                // href.
                helper.reportError(40003, null, null, domSource.getSystemId(), HMRCiXBRLValidationException.TYPE_MESSAGE);
                continue;
            }

            // 実体を取得して Source化
            Source nextSource = getLinkedFile(absoluteUri);

            // 10301
            if(!check10301(nextSource, domSource, relativeUriNode, absoluteUri)) continue;
            (new DetailDocument(nextSource, handler, validationResolver, validationOption, ixdList)).analyzeSummary();

        }

        // 22901, 32902
        check22901and32902();

    }

    /* チェイン型式確認 */
    public void analyzeChain()throws HMRCiXBRLValidationException{

        // 20304
        check20304();

        /* リンク先文書(ixdListの2つ目の要素) */
        // 20305, 20306, 20307
        ((DetailDocument)ixdList.get(1)).analyzeChain();

        /* 以下 EntryPoint側でも処理 */
        // 22901, 32902
        check22901and32902();

    }

    /* 単一文書確認 */
    public void checkSingle(){

        // 22901, 32902
        check22901and32902();

    }


    /* $$ 以下 HMRC固有チェック $$ */


    /**
     * 20303 同じ相対URLを複数参照する場合 <br>
     *
     * @return エラーの場合(重複参照が存在する場合)は false, それ以外の場合は true。
     */
    private boolean check20303(){

        // Compares raw href attribute text, not normalized URLs, so "b.html" and "./b.html" are
        // counted separately here.
        boolean ret = true;

        // HREF属性値ごとの重複検査
        // ＜memo＞key: HREF属性の取得した値, value: 参照値と同じ参照値のHREF属性のNode配列
        HashMap relativeUriNodesOfHack = new HashMap();
        Node[] srcNode = container.getNodes();
        // 得られたHREF属性からMapを作成
        int hrefCount = srcNode.length;
        for(int i=0;i<hrefCount;i++){
            String key = ((Element)(srcNode[i])).getAttributeNS(null, "href");
            if(null != key){
                ArrayList hackNodeList = null;
                // put with null returns the existing list, so the same list is extended and stored
                // again below.
                if(relativeUriNodesOfHack.containsKey(key)){
                    // 既存の重複情報にHREF属性の要素を追加
                    hackNodeList = (ArrayList)(relativeUriNodesOfHack.put(key, null));
                }else{
                    hackNodeList = new ArrayList();
                }
                hackNodeList.add(srcNode[i]);
                relativeUriNodesOfHack.put(key, hackNodeList);
            }
        }
        // 重複を探す
        Set keySet = relativeUriNodesOfHack.keySet();
        Iterator keyIte = keySet.iterator();
        while(keyIte.hasNext()){
            String key = (String)(keyIte.next());
            ArrayList hackNodeList = (ArrayList)(relativeUriNodesOfHack.get(key));
            // Each value found more than once gives one 20303 warning carrying all its nodes; for
            // example, two hrefs "b.html" give one warning with two nodes. The order of several
            // warnings follows HashMap iteration and is not fixed.
            if(hackNodeList.size() > 1){
                String[] msgArray = new String[]{key};
                helper.reportError(20303, msgArray, hackNodeList.toArray(new Object[0]), ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_WARNING);
                ret = false;
            }
        }

        return ret;

    }

    /**
     * 20304 href属性が複数存在する場合 <br>
     *
     * @return エラーの場合(href属性が2つ以上存在する場合)は false, それ以外の場合は true。
     */
    private boolean check20304(){

        boolean ret = true;

        Node[] relativeUriNodes = container.getNodes();

        int hrefCount = relativeUriNodes.length;
        // href属性が2つ以上存在していれば、エラー
        if(hrefCount > 1){
            // The message lists every href, but the source objects leave out the first; for
            // example, [b, c, d] gives the message "b,c,d" with nodes c and d.
            StringBuffer hrefBuffer = new StringBuffer();
            for(int i=0;i<hrefCount;i++){
                hrefBuffer.append(((Element)(relativeUriNodes[i])).getAttributeNS(null, "href"));
                if(i < (hrefCount - 1)){
                    hrefBuffer.append(",");
                }
            }
            String hrefStr = hrefBuffer.toString();

            String[] msgArray = new String[]{hrefStr};
            Node[] relativeUriNodes2 = new Node[relativeUriNodes.length - 1];
            System.arraycopy(relativeUriNodes, 1, relativeUriNodes2, 0, relativeUriNodes.length - 1);
            helper.reportError(20304, msgArray, relativeUriNodes2, ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_WARNING);
            ret = false;
        }

        return ret;

    }

    /**
     * 20307 参照が循環する場合 <br>
     *
     * @param relativeUriStr 参照先の相対URL。
     * @param srcNode        href 属性を持つ要素のノード。
     * @return エラーの場合(参照が循環する場合)は false, それ以外の場合は true。
     */
    private boolean check20307(String relativeUriStr, Node srcNode){

        boolean ret = true;

        // Reports one 20307 warning for the single href passed in, with that node as the source
        // object.
        if(isCyclicLink(relativeUriStr)){
            String hrefStr = ((Element)srcNode).getAttributeNS(null, "href");

            String[] msgArray = new String[]{hrefStr};
            helper.reportError(20307, msgArray, new Node[]{srcNode}, ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_WARNING);
            ret = false;
        }

        return ret;

    }

    /**
     * 22901, 32902 title 要素チェック <br>
     *
     * @return エラーがない場合は true, エラーがある場合は false。
     */
    private boolean check22901and32902(){

        // ルート要素のW3c-DOMを取得
        Document domDocument = (Document)domSource.getNode();
        // title要素のW3c-DOM取得
        NodeList titleElementNodeList = domDocument.getElementsByTagNameNS(context.getNamespaceURI(""), "title");
        // title要素が存在しない場合はエラー
        if(titleElementNodeList.getLength() < 1){
            // A missing title is a warning and the method returns false.
            helper.reportError(22901, null, null, ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_WARNING);
            return false;
        }else{
            // title要素の内容を表すStringを取得
            String titleStr = helper.getElementContent((Element)titleElementNodeList.item(0));
            // Only the first title found is reported, as information 32902 carrying its content
            // and node.
            String[] msgArray = new String[]{titleStr};
            helper.reportError(32902, msgArray, new Object[]{titleElementNodeList.item(0)}, ixbrlSource.getSystemId(), HMRCiXBRLValidationException.TYPE_INFORMATION);
            return true;
        }

    }

}
