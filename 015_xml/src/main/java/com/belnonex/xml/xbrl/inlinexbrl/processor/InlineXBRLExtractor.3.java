package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts Inline XBRL elements into xwand instance objects. Element names given as
 * prefix:localName are resolved through namespaceMap and tSet. isTransformationFailed is state
 * shared by every element this extractor handles, not only the current one.
 */
class InlineXBRLExtractor
{
    private TaxonomySet tSet;
    // プレフィックス : 名前空間URI 対応マップ
    private HashMap namespaceMap;
    // 変換失敗フラグ
    private boolean isTransformationFailed = false;
    private String ixbrlNsURI;


    /**
     * フォーマット情報を格納クラス。
     */
    class FormatValue
    {
        /**
         * Both fields may be null. getString and equals handle that case.
         */
        String namespaceURI = null;
        String localName    = null;

        /**
         * コンストラクタ
         *
         * @param namespaceURI 変換ライブラリのNamespaceURI。
         * @param localName 変換ライブラリの関数のローカル名。
         */
        FormatValue(String namespaceURI, String localName)
        {
            this.namespaceURI = namespaceURI;
            this.localName    = localName;
        }

        /**
         * フォーマット値を文字列化して返す。
         *
         * @return フォーマット値。
         */
        String getString()
        {
            String format = localName;
            // Clark-style rendering: namespace "urn:a" and local name "f" give "{urn:a}f". A null
            // or empty namespace gives the local name alone, which may itself be null.
            if (namespaceURI != null && namespaceURI.length() > 0) {
                format = "{" + namespaceURI + "}" + localName;
            }
            return format;
        }

        /**
         * フォーマット値の比較をする。
         *
         * @param compareFormat 比較するフォーマット値。
         * @return フォーマット値の文字列が同一であればtrue、そうでない場合falseを返す。
         */
        boolean equals(FormatValue compareFormat)
        {
            // This overloads Object.equals and does not override it, so collections and callers of
            // equals(Object) never use it. Two formats match when their rendered strings match.
            // For example, namespace "urn:a" with name "f" equals namespace "" with name
            // "{urn:a}f". compareFormat must not be null.
            if ((this.getString() != null)&&(this.getString().equals(compareFormat.getString()))) return true;

            // 両方nullの場合もtrue
            if ((this.getString() == null)&&(compareFormat.getString() == null)) return true;

            return false;
        }

    }



    /**
     * 各要素をチェックして、tupleのオブジェクトを作成する。
     * 再帰呼び出しを使って、ネスト構造を作成する。
     */
    private Tuple createTupleElement
        (Instance  instance, 
         ElementDecl     tupleDecl,
         Element   tupleNode,
         List            contextSets,
         List            unitSets,
         int             depth,
         TupleManager     tupleManager,
         List            numericSets,       // (NumericItem, nonFraction)の集合の集合
         List            fractionSets,      // (NumericItem, fraction)の集合の集合
         List            nonNumericSets,    // (NonNumericItem, nonNumeric)の集合の集合
         List            tupleSets) throws InlineXBRLException{  // (Tuple, tuple)の集合の集合

        // 変数の宣言
        Tuple tuple = null;                        // ユーザとしてのtuple要素

        // Builds the Tuple for one ix tuple element, and recursively for the tuples nested inside
        // it. Each child fact is added to this tuple and also recorded as an {item, element} pair
        // in the matching list, so the four lists collect entries from the whole tree across the
        // recursion. Failures while building are reported with code 16404 through fatalError. Each
        // report uses the element's local name and id as parameters, puts the element in the
        // Object array, and appends the id attribute text with getAttrMessage.
        try{
            tuple = instance.createTuple(tupleDecl);  // 宣言要素に従って、tuple要素を作成
        } catch(Exception e){
            String formatLocalName = tupleNode.getLocalName();
            String id              = tupleNode.getAttributeNS(null,"id");
            String[] param      = {formatLocalName, id};
            Object[] ams      = {tupleNode};
            String[] obj = createErrorMessage(tupleNode, param, 16404,true);

            String[] attrList = {"id"};
            obj[0] += this.getAttrMessage(tupleNode, attrList );

            fatalError(new InlineXBRLException(16404,
                    obj[0],ams, obj[1], e));
        }

        // 子要素のリスト
        Map mapContentList = tupleManager.getContentMap(tupleNode);  // tuple要素に関連する要素

        boolean  isChildExist = false;                  // 下位あり/なしのチェック
        int tupleattr_index = 0;
        int tupleid_flag = 0;//0:as tuple node not have tuple id attribute; 1:as tuple node have tuple id attribute
        // tupleタグにtupleID属性の存在の有無を確認
        Node tupleid_attr = tupleNode.getAttributeNodeNS(null,"tupleID");
        if(tupleid_attr != null) {
        	String tupleid_value = tupleid_attr.getNodeValue();
        	if(tupleid_value != null && tupleid_value.length() > 0) {
        		tupleid_flag = 1;//as tuple node have tuple id attribute
        	}
        }

        // An absent xsi:nil reads as "", which the end-of-method check treats the same as "false".
        String   nilValue = tupleNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"); // 属性nilの値

        //--nilの場合
        if("true".equals(nilValue) || "1".equals(nilValue)) {
            try{
                tuple.setNil(true);       //      tupleをnilに設定
            } catch(Exception e){
                String formatLocalName = tupleNode.getLocalName();
                String id              = tupleNode.getAttributeNS(null,"id");
                String[] param      = {formatLocalName, id};
                Object[] ams      = {tupleNode};
                String[] obj = createErrorMessage(tupleNode, param, 16404,true);

                String[] attrList = {"id"};
                obj[0] += this.getAttrMessage(tupleNode, attrList );

                fatalError(new InlineXBRLException(16404,
                        obj[0], ams, obj[1], e));
            }
        }
        //--上記以外の場合
        else {
            Iterator cit = null;             // コンテントのイテレータ
            if(mapContentList != null){
                // A null content map means the tuple has no children to process, and the loop
                // below does not run.
                cit = mapContentList.values().iterator();
            }
            // Children are visited in the iteration order of the map returned by getContentMap.
            // Each value is an Element array of which only the first entry is used.
            while(cit != null && cit.hasNext()){
                // 子要素を取得
                Element[] mapInstance = (Element[])cit.next();
                Element childNode = mapInstance[0];

                NamedNodeMap atm = childNode.getAttributes();   // 属性マッピングを取得

                // 子要素はElementの場合のみ
                if(childNode.getNodeType() == Node.ELEMENT_NODE){

                    // 子要素がある場合
                    isChildExist = true;

                    // フォーマット値（namespaceUri を含むフォーマット名）を取得
                    FormatValue translationNameWithOutTransformName = getFormat(childNode,true);

                    // 変換関数名。
                    String translationName = translationNameWithOutTransformName.localName;

                    // タイプ別の処理を行う
                    // --nonFractionの場合
                    if(childNode.getLocalName().equals("nonFraction")) {

                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        // The name value is read as prefix:localName. For example, "ns:Sales"
                        // gives prefix "ns" and local name "Sales".
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            // The split result is indexed inside the try. A name without a colon
                            // therefore leaves valuePair with one element, and the resulting index
                            // error is caught and reported as 16404. With more than one colon,
                            // only the first two parts are used. A prefix missing from
                            // namespaceMap passes a null namespace URI to getElementDecl.
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }

                        // A lookup that returns normally but finds no declaration gets its own
                        // explanatory exception. This keeps the report distinct from a failure
                        // thrown by the taxonomy.
                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        NumericItem item = null;                   // 作成中のnumericItem
                        String  s_value = null;
                        String  s_scale = null;
                        String  s_sign = null;

                        // The item is created from the declaration before context, unit and value
                        // are applied, so every later setter works on this object.
                        item = instance.createNumericItem(elementDecl); // 宣言に従って、ユーザとしてのnumeric要素を作成

                        // context属性を取得
                        String contextId = childNode.getAttributeNS(null,"contextRef").trim();
                        // DOM returns an empty string for an absent attribute, so a missing or
                        // blank contextRef skips the search and leaves the item without a context.
                        if(contextId != null && contextId.length()>0){
                            // context属性がある場合

                            // Contextの中でIdが一致するものを探す。
                            for(int iicset = 0,sz = contextSets.size();iicset<sz;iicset++){
                                // Each entry of contextSets is a set holding one Context together
                                // with other objects. The first Context found while iterating a
                                // set stands for that set. The first set whose Context id equals
                                // contextRef is used. If none matches, the item is left without a
                                // context and nothing is reported here.
                                Set cset = (HashSet)contextSets.get(iicset);
                                // contextを含む集合を探す
                                Context context = null;
                                for(Iterator it = cset.iterator(); it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Context){
                                        context = (Context)currentItem;
                                        break;
                                    }
                                }
                                if(context != null && contextId.equals(context.getId())){
                                    try{
                                        item.setContext(context);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(16404,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }
                        // unit属性を取得
                        String unitId = childNode.getAttributeNS(null,"unitRef").trim();
                        // The same rules as for contextRef apply. An absent unitRef reads as ""
                        // and is skipped, the first Unit in each set stands for the set, the first
                        // id match wins, and no match leaves the item without a unit.
                        if(unitId != null && unitId.length()>0){
                            // unit属性がある場合

                            // unitの中でIDが一致するものを探す
                            for(int iius = 0,sz = unitSets.size();iius < sz;iius++){
                                Set uset = (HashSet)unitSets.get(iius);

                                // unitを含む集合を探す
                                Unit unit = null;
                                for(Iterator it = uset.iterator();it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Unit){
                                        unit = (Unit)currentItem;
                                        break;
                                    }
                                }
                                if(unit != null && unitId.equals(unit.getId())){
                                    try{
                                        item.setUnit(unit);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(16404,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }
                        // nil属性を取得
                        String nilValue0 = childNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");

                        // nil値のチェックと設定
                        if("true".equals(nilValue0) || "1".equals(nilValue0)){ // 属性nilがtrueあるいは1の場合
                            try{
                                item.setNil(true);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1], e));
                            }
                        }
                        else{                               // 属性nilがtrueでも1でもない場合
                            // sign属性を取得
                            s_sign  = childNode.getAttributeNS(null, "sign");
                            // scale属性を取得
                            s_scale = childNode.getAttributeNS(null, "scale");

                            // nonFractionのsign属性のチェック
                            checkSignAttributeValueOfNonFractionElement(
                                                    childNode,
                                                    s_sign);

                            // 変換前の数値
                            s_value = getNonFractionValue(childNode);

                            // signチェック
                            checkNegativeValueWithSignAttribute(translationNameWithOutTransformName,
                                                                s_sign, s_value, "nonFraction", childNode);

                            // 変換データ取得
                            s_value = getTranslatedNumberItemValue(s_value,                    // 変換前の数値
                                                                   translationNameWithOutTransformName,// 変換関数の名前空間URIと、ローカル名
                                                                   s_scale,                    // スケール
                                                                   s_sign,                     // 符号
                                                                   "nonFraction",              // 要素名
                                                                   childNode,                  // nonFraction要素
                                                                   false);

                            //nonFractionの値の設定
                            try{
                                // s_value has passed through these steps in order: the sign
                                // attribute was validated, the raw content was checked for a
                                // negative value against that sign, and the content was converted
                                // with the format, scale and sign. The negative check runs on the
                                // raw text because conversion applies the sign.
                                item.setSpecifiedValue(s_value);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1], e));
                            }


                            // decimals属性を取得、設定
                            String s_decimals   =   childNode.getAttributeNS(null, "decimals");
                            // decimals and precision are set only when the attribute is present
                            // and non-empty. An absent attribute reads as "" and is ignored.
                            if(s_decimals != null && s_decimals.length()>0){

                                try{
                                    item.setDecimals(s_decimals);
                                } catch(Exception e){
                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param      = {formatLocalName, id};
                                    Object[] ams      = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    fatalError(new InlineXBRLException(16404,
                                            obj[0], ams, obj[1], e));
                                }

                            }
                            // precision属性を取得,設定
                            String s_precision   =   childNode.getAttributeNS(null, "precision");
                            if(s_precision != null && s_precision.length()>0){

                                try{
                                    item.setPrecision(s_precision);
                                } catch(Exception e){
                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param      = {formatLocalName, id};
                                    Object[] ams        = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    fatalError(new InlineXBRLException(16404,
                                            obj[0], ams, obj[1], e));
                                }
                            }
                        }
                        // Id属性のコピー、その他属性のコピー
                        copyIdAttrToUserElement(childNode, item);
                        copyOtherAttrToUserElement(childNode, item, instance);
                        // tupleにitemを加える
                        try{
                            // The item is added to the tuple after its value and attributes are
                            // complete, and before its pair is recorded below.
                            tuple.addChild(item);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            // Both the parent tuple and the child go into the Object array,
                            // because the failure is in attaching one to the other.
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }

                        // （(NumericItem, nonFraction)の集合の集合）に追加
                        Set ns = new HashSet();
                        // Each entry is a two-element set holding the item and its source element.
                        // Readers tell the two apart by type, as the context lookup above does
                        // with Context.
                        ns.add(item);
                        ns.add(childNode);
                        numericSets.add(ns);
                    }
                    // --fractionの場合
                    else if(childNode.getLocalName().equals("fraction")) {
                        isChildExist = true;

                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                            		obj[0], ams, obj[1], e));
                        }

                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        NumericItem item = null;                   // 作成中のnumericItem

                        item = instance.createNumericItem(elementDecl); // 宣言に従って、ユーザとしてのnumericItemを作成

                        // context属性を取得
                        String contextId = childNode.getAttributeNS(null,"contextRef").trim();

                        // context属性がある場合
                        if(contextId != null && contextId.length()>0){
                            // Contextの中でIdが一致するものを探す。
                            for(int iicset = 0,sz = contextSets.size();iicset<sz;iicset++){
                                Set cset = (HashSet)contextSets.get(iicset);
                                // contextを含む集合を探す
                                Context context = null;
                                for(Iterator it = cset.iterator(); it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Context){
                                        context = (Context)currentItem;
                                        break;
                                    }
                                }
                                if(context != null && contextId.equals(context.getId())){
                                    try{
                                        item.setContext(context);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(16404,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }   // context 属性のチェックと設定の終了

                        // unit属性を取得
                        String unitId = childNode.getAttributeNS(null,"unitRef").trim();

                        // unit属性がある場合
                        if(unitId != null && unitId.length()>0){
                            // unitの中でIDが一致するものを探す
                            for(int iius = 0,sz = unitSets.size();iius < sz;iius++){
                                Set uset = (HashSet)unitSets.get(iius);

                                // unitを含む集合を探す
                                Unit unit = null;
                                for(Iterator it = uset.iterator();it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Unit){
                                        unit = (Unit)currentItem;
                                        break;
                                    }
                                }
                                // 設定
                                if(unit != null && unitId.equals(unit.getId())){
                                    try{
                                        item.setUnit(unit);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                       String[] obj = createErrorMessage(childNode, param, 16404,true);

                                       fatalError(new InlineXBRLException(16404, obj[0],
                                                ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }

                        // nil属性を取得
                        String nilValue0 = childNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");

                        // 属性nilがtrueあるいは1の場合
                        if("true".equals(nilValue0) || "1".equals(nilValue0)){
                            // nilと設定
                            try{
                                item.setNil(true);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1], e));
                            }
                        }
                        // nilではない場合
                        else{

                            // numerator要素の取得
                            NodeList numeratorList   =childNode.getElementsByTagNameNS(ixbrlNsURI,"numerator");
                            // getElementsByTagNameNS searches all descendants, not only direct
                            // children, so a numerator nested deeper inside this fraction also
                            // counts. Exactly one must exist. Zero or two or more are reported as
                            // 16404 without a cause.
                            if(numeratorList.getLength() != 1){
                                // 要素が1つでない場合、エラー処理
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param          = {formatLocalName, id};
                                Object[] ams          = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1]));
                            }
                            else{       // numerator要素の設定
                                // The cast holds because getElementsByTagNameNS returns only
                                // element nodes.
                                Element numerator = (Element)numeratorList.item(0);

                                // フォーマットの取得
                                FormatValue numeratorTranslationNameWithOutTransformName;
                                numeratorTranslationNameWithOutTransformName = getFormat(numerator,false);

                                String numeratorScaleString = numerator.getAttributeNS(null, "scale");
                                String numeratorSignString = numerator.getAttributeNS(null, "sign");

                                // elementのcontentを取得。
                                String numeratorValueString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(numerator);

                                // numeratorのsign属性のチェック
                                checkSignAttributeValueOfNumeratorElement(numerator);
                                // The numerator follows the same order as nonFraction: sign
                                // attribute check, then negative-value check on the raw content,
                                // then conversion with the numerator's own format, scale and sign.
                                checkNegativeValueWithSignAttribute(numeratorTranslationNameWithOutTransformName,
                                                                    numeratorSignString, numeratorValueString, "numerator", numerator);

                                // 変換データ取得
                                String translatedNumeratorValue = getTranslatedNumberItemValue(numeratorValueString,
                                                                   numeratorTranslationNameWithOutTransformName,
                                                                   numeratorScaleString,
                                                                   numeratorSignString,
                                                                   "numerator",
                                                                   numerator,
                                                                   false);

                                // 変換失敗時の再度の変換は行わない
                                Exception cause = null;
                                // The flag is an instance field and nothing in this method clears
                                // it. Once any numerator or denominator conversion has failed in
                                // this extractor, every later fraction skips setNumerator and goes
                                // straight to the report below. In that case cause stays null and
                                // the exception is built without a cause.
                                if (!(isTransformationFailed)) {
                                    try{
                                        // translatedNumeratorValue must be a plain decimal string
                                        // for BigDecimal, for example "1.5" or "-3". A null or
                                        // non-numeric result throws here, and that is recorded as
                                        // a conversion failure.
                                        item.setNumerator(new BigDecimal(translatedNumeratorValue));
                                    }catch(Exception e){
                                        isTransformationFailed = true;
                                        cause = e;
                                    }
                                }
                                // 変換失敗時の処理
                                if(isTransformationFailed){

                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param = {formatLocalName, id};
                                    Object[] ams = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    InlineXBRLException iex;
                                    if(cause == null){
                                        iex = new InlineXBRLException(16404, obj[0], ams, obj[1]);
                                    } else {
                                        iex = new InlineXBRLException(16404, obj[0], ams, obj[1], cause);
                                    }
                                    fatalError(iex);
                                }
                            }

                            // denominator要素の取得
                            NodeList denominatorList = childNode.getElementsByTagNameNS(ixbrlNsURI,"denominator");

                            // This check runs even when the numerator step failed, so a single
                            // fraction can produce a report for each part.
                            if(denominatorList.getLength() != 1){
                                // 要素が1つでない場合、エラー処理
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1]));
                            }
                            else{       // denominator要素の設定

                                // The denominator value is set only when exactly one denominator
                                // was found.
                                Element denominator = (Element)denominatorList.item(0);

                                // フォーマットの取得
                                FormatValue denominatorTranslationNameWithOutTransformName;
                                denominatorTranslationNameWithOutTransformName = getFormat(denominator,false);

                                String denominatorScaleString = denominator.getAttributeNS(null, "scale");
                                String denominatorSignString = denominator.getAttributeNS(null, "sign");
                                String denominatorValueString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(denominator);

                                // denominatorのsign属性のチェック
                                checkSignAttributeValueOfDenominatorElement(denominator);
                                // The denominator uses its own format, scale and sign, independent
                                // of the numerator and of the fraction element.
                                checkNegativeValueWithSignAttribute(denominatorTranslationNameWithOutTransformName,
                                                                    denominatorSignString, denominatorValueString, "denominator", denominator);

                                // 変換データ取得
                                String translatedDenominatorValue = getTranslatedNumberItemValue(denominatorValueString,
                                                                   denominatorTranslationNameWithOutTransformName,
                                                                   denominatorScaleString,
                                                                   denominatorSignString,
                                                                   "denominator",
                                                                   denominator,
                                                                   false);

                                // 変換失敗時の再度の変換は行わない
                                Exception cause = null;
                                // Same rule as for the numerator. A failure recorded earlier,
                                // including one from the numerator of this same fraction,
                                // suppresses setDenominator and leads straight to the report.
                                if(!(isTransformationFailed)){
                                    try{
                                        item.setDenominator(new BigDecimal(translatedDenominatorValue));
                                    } catch(Exception e){
                                        isTransformationFailed = true;
                                        cause = e;
                                    }
                                }

                                // 変換失敗時の処理
                                if(isTransformationFailed){

                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param = {formatLocalName, id};
                                    Object[] ams = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    InlineXBRLException iex;
                                    if(cause == null){
                                        iex = new InlineXBRLException(16404, obj[0], ams, obj[1]);
                                    } else {
                                        iex = new InlineXBRLException(16404, obj[0], ams, obj[1], cause);
                                    }
                                    fatalError(iex);
                                }
                            }       // denominator要素の設定終了

                            // precision 属性の取得、設定
                            Node precision_node   =   atm.getNamedItemNS(null, "precision");
                            // Only precision is taken from the fraction element itself. It is read
                            // from the attribute map captured before the type dispatch.
                            if(precision_node != null) {
                                String precision   =   precision_node.getNodeValue();

                                try{
                                    item.setPrecision(precision);
                                } catch(Exception e){
                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param      = {formatLocalName, id};
                                    Object[] ams      = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    fatalError(new InlineXBRLException(16404,
                                            obj[0], ams, obj[1], e));
                                }
                            }
                        }   // nil属性がないfraction要素の設定終了

                        // IDのコピー
                        copyIdAttrToUserElement(childNode, item);
                        // その他属性のコピー
                        copyOtherAttrToUserElement(childNode, item, instance);

                        // tupleに加える
                        try{
                            tuple.addChild(item);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }

                        // （(NumericItem, fraction)の集合の集合）に追加
                        Set fs = new HashSet();
                        // Same pairing as numericSets: one item with its fraction element.
                        fs.add(item);
                        fs.add(childNode);
                        fractionSets.add(fs);
                    }
                    // --nonNumericItemの場合
                    else if(childNode.getLocalName().equals("nonNumeric")) {
                        isChildExist = true;

                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }

                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        NonNumericItem item = null;                   // 作成中のnonNumericItem

                        item = instance.createNonNumericItem(elementDecl); // 宣言に従って、ユーザとしてのnonNumericItemを作成

                        // context属性を取得
                        String contextId = childNode.getAttributeNS(null,"contextRef").trim();

                        // context属性がある場合
                        if(contextId != null && contextId.length()>0){
                            // Contextの中で、Idが一致するものを探す。
                            for(int iicset = 0,sz = contextSets.size();iicset<sz;iicset++){
                                Set cset = (HashSet)contextSets.get(iicset);
                                // contextを含む集合を探す
                                Context context = null;
                                for(Iterator it = cset.iterator(); it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Context){
                                        context = (Context)currentItem;
                                        break;
                                    }
                                }
                                if(context != null && contextId.equals(context.getId())){
                                    try{
                                        item.setContext(context);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(16404,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }

                        // nil属性を取得
                        String nilValue0 = childNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");

                        // 属性nilがtrueあるいは1の場合
                        if("true".equals(nilValue0) || "1".equals(nilValue0)){
                            // nilと設定
                            try{
                                item.setNil(true);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1], e));
                            }
                        }
                        else{                               // 属性nilがtrueでも1でもない場合
                            // escape属性を取得
                            String escapeAttr = childNode.getAttributeNS(null, "escape");
                            String br = "";
                            String val = "";
                            // escape "true" or "1" selects getEscapedElementContent. Any other
                            // value, including an absent attribute, selects the plain content.
                            if("true".equals(escapeAttr) || "1".equals(escapeAttr)) {   // escape属性が1あるいはtrueの場合
                                val = getEscapedElementContent(childNode);
                            }
                            else {      // escape属性がtrueでも1でもない場合
                                val = getNonNumericElementContent(childNode);
                            }

                            // 変換関数が指定されている場合のみ変換する
                            if (translationName != null && translationName.length() > 0) {
                                val = getTranslatedNonNumericValue(val,
                                                                   translationNameWithOutTransformName,// 変換関数の名前空間URIと、ローカル名
                                                                   "nonNumeric",        // 要素名
                                                                   childNode,           // nonNumeric要素
                                                                   false);
                            }
                            try{
                                item.setSpecifiedValue(val);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1], e));
                            }
                        }

                        // xml:lang属性をチェック設定
                        String lang = childNode.getAttributeNS("http://www.w3.org/XML/1998/namespace","lang");
                        // xml:lang is applied whether or not the fact is nil.
                        if(lang != null && lang.length()>0){
                            try{
                                item.setLanguage(lang);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(16404,
                                        obj[0], ams, obj[1], e));
                            }
                        }   // 言語属性の設定終了
                        // IDのコピー
                        copyIdAttrToUserElement(childNode, item);
                        // その他属性のコピー
                        copyOtherAttrToUserElement(childNode, item, instance);
                        // tupleに加える
                        try{
                            tuple.addChild(item);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }

                        // （(NonNumericItem, nonNumeric)の集合の集合）に追加
                        Set ns = new HashSet();
                        // Pairs the nonNumeric item with its element, just as numericSets does.
                        ns.add(item);
                        ns.add(childNode);
                        nonNumericSets.add(ns);
                    }
                    // --tupleの場合
                    else if(childNode.getLocalName().equals("tuple")) {
                        isChildExist = true;
                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e) {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }

                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        Tuple childTuple = null;                   // 作成中の子tuple

                        // The recursion processes the nested tuple's children first. Their entries
                        // therefore reach numericSets, fractionSets, nonNumericSets and tupleSets
                        // before this child tuple's own pair is added. depth grows by one per
                        // nesting level.
                        childTuple = createTupleElement(   // tuple要素の構造を再帰呼び出しで作成
                                                        instance, elementDecl, childNode, contextSets, unitSets, depth+1, tupleManager,
                                                        numericSets , fractionSets, nonNumericSets, tupleSets);

                        // IDのコピー
                        copyIdAttrToUserElement(childNode, childTuple);
                        // その他属性のコピー
                        copyOtherAttrToUserElement(childNode, childTuple, instance);

                        // （(Tuple, tuple)の集合の集合）に追加
                        Set ts = new HashSet();
                        // Descendant tuples already appear in tupleSets ahead of this entry,
                        // because the recursive call above added them first.
                        ts.add(childTuple);
                        ts.add(childNode);
                        tupleSets.add(ts);

                        try{
                            // The child tuple is attached only after its whole subtree is built
                            // and its pair is recorded.
                            tuple.addChild(childTuple);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(16404,
                                    obj[0], ams, obj[1], e));
                        }
                    }           // 各要素の生成方法の処理終了
                }
            }
        }

        // 子要素がなく、nilがtrueでない場合
        if(isChildExist == false
            && ( nilValue == null
                || (  nilValue != null
                    && nilValue.length() == 0)
                || (  nilValue != null
                    && nilValue.equals("false")))){
            String[] param      = {tupleNode.getAttributeNS(null,"id")};
            Object[] ams      = {tupleNode};

            String[] obj = createErrorMessage(tupleNode, param, 12386, true);
            String[] attrList = {"id"};
            obj[0] += this.getAttrMessage(tupleNode, attrList );
            error(new InlineXBRLException(12386,
                  obj[0], ams, obj[1]));

        }

        // 子要素があるのにnil="true"の場合
        if( isChildExist == true ){
            String[] param = {tupleNode.getAttributeNS(null,"id")};
            Object[] ams = {tupleNode};
            if(nilValue != null && nilValue.equals("true")){

                String[] obj = createErrorMessage(tupleNode, param, 12400,true);

                String[] attrList = {"id"};
                obj[0] += this.getAttrMessage(tupleNode, attrList );

                error(new InlineXBRLException(12400,
                        obj[0],ams, obj[1]));
            }
        }
        // The tuple is returned after any reports, so callers receive it even when errors were
        // raised through error.
        return tuple;
    }

}
