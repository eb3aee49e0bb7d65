package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inline XBRL指定要素からXBRLインスタンスを抽出するクラス。
 */
class InlineXBRLExtractor {

    /** Inline XBRLインスタンス要素リストへの参照。 */
    private InlineXBRLTargetInstanceListImpl targetInstanceList;

    /** メッセージ生成クラスへの参照 */
    private static final MessageCreator mesCreator =
        new MessageCreator(
            "com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");

    /** Inline XBRL 名前空間URI */
    private String ixbrlNsURI;

    /**
     * Inline XBRLフォーマット属性での表記法。
     */
    class FormatValue {

        /**
         * コンストラクタ。
         */
        FormatValue(String ns, String qn) {
            namespaceURI = ns;
            localName = qn;
        }

        /** namespace URI */
        String namespaceURI = null;
        /** local name */
        String localName = null;

        /**
         * フォーマット属性記述法に従って、文字列型の値を返す。
         * @return 文字列型の値
         */
        String getString() {
            // With a null or empty namespace the result is the bare local name. Otherwise it is
            // "{namespace}local", so ns "a" with local "b" gives "{a}b".
            String retStr = localName;

            if (namespaceURI != null && namespaceURI.length() > 0) {
                retStr = "{" + namespaceURI + "}" + localName;
            }
            return retStr;
        }

        /**
         * 指定したインスタンスの値と等しいかどうかを判定する。
         * 判定に際しては フォーマット属性記述法に従った
         * 文字列型の値で等値確認を行う。<BR>
         * 判定時にnullを許容するため、equalsインタフェースは使用しない。
         *
         * @param f 比較対象インスタンス
         * @return 自インスタンスと比較対象インスタンスの文字列型値が等しければtrue、
         * 等しくなければfalse
         */
        boolean equals(FormatValue f) {
            boolean ret = false;

            // This compares the rendered strings, so a null namespace and an empty namespace with
            // the same local name are equal. f must not be null. The method overloads rather than
            // overrides Object.equals, so collections and calls typed as Object do not use it.
            if (getString() != null && getString().equals(f.getString())) {
                ret = true;
            } else if (getString() == null && f.getString() == null) {
                ret = true;
            }
            return ret;
        }
    }

    /**
     * 指定したIDをもつ要素をすべてのインスタンスを走査してます。
     * 数値項目、非数値型項目、タプルを検索対象とする。
     *
     * @param id 任意の値
     * @return id をもつインスタンス要素。
     * 一致する要素がなかった場合はnullを返す。
     */
    private final InstanceElement getMatchedInstanceElement(String id) {
        // Instances are searched in list order and the first hit is returned, so a duplicate ID in
        // a later instance is never reached.
        int instCnt = targetInstanceList.getInstanceCount();

        for (int i = 0; i < instCnt; i++) {
            InstanceElement matchedElemEl =
                getMatchedInstanceElement(id,
                targetInstanceList.getInstance(i));

            if (matchedElemEl != null) {
                return matchedElemEl;
            }
        }
        return null;
    }

    /**
     * 指定したIDをもつ要素を指定したインスタンスから走査して
     * 要素に対する参照を返す。<BR>
     * 数値項目、非数値型項目、タプルを検索対象とする。
     *
     * @param id 任意の値
     * @param inst Instanceインスタンス
     * @return id をもつインスタンス要素。 一致する要素がなかった場合はnullを返す。
     */
    private final InstanceElement getMatchedInstanceElement(
        String id, Instance inst) {
        InstanceElementList children = inst.getChildren();
        int childCnt = children.size();
        // The whole top-level list goes to the recursive search. An instance with no children
        // yields null.
        for (int i = 0; i < childCnt; i++) {
            InstanceElement matchedElem =
                getMatchedInstanceElementSub(id, children);
            if (matchedElem != null) {
                return matchedElem;
            }
        }
        return null;
    }

    /**
     * 指定したIDを持つ要素をelemを対象に要素を検索し、
     * 該当する場合は要素に対する参照を返す。
     *
     * @param id 任意の値
     * @param elemElList 要素リストへの参照
     * @return idを持つインスタンス要素。該当するものがなかった場合はnull
     */
    private final InstanceElement getMatchedInstanceElementSub(
        String id, InstanceElementList elemElList) {
        int elemCnt = elemElList.size();
        for (int i = 0; i < elemCnt; i++) {
            // Every child is cast to UserElement, so a child of another kind throws
            // ClassCastException. An element's own ID is checked before its descendants, and
            // siblings in list order, so the first match in document order wins. id must not be
            // null.
            UserElement elemEl = (UserElement) elemElList.get(i);
            if (id.equals(elemEl.getId())) {
                return elemEl;
            }
            // タプル
            if (elemEl.getElementType() == 4) {
                InstanceElement matchedElem =
                        getMatchedInstanceElementSub(
                                id, elemEl.getChildren());
                if (matchedElem != null) {
                    return matchedElem;
                }
            }
        }
        return null;
    }

    /**
     * Instance に、target要素をコピーしたものを entry要素を基準に追加する。
     * entryがタプルの配下にある場合は、
     * 最も外側のタプルを基準に追加する。
     *
     * @param inst 処理対象の instance 要素への参照
     * @param entry 要素の挿入位置を特定する時の基準となる要素への参照
     * @param target 挿入対象要素への参照
     * @return 対象要素をコピーした要素。コピーに失敗した場合はnullを返す。
     * @throws InlineXBRLException 検出例外.
     */
    private InstanceElement addInstanceElement(
            Instance inst, InstanceElement entry, InstanceElement target)
            throws InlineXBRLException {
        // 引数となる要素は、この直前に取得したものなので、キャストのエラーは起きない前提
        UserElement targetEl = (UserElement) target;

        // 非数値型項目の場合
        if (target.getElementType() == 3) {
            NonNumericItem targetNnItem = (NonNumericItem) target;

            // 非数値型項目エレメント作成
            // 要素名
            ElementDecl targetElDecl = targetEl.getElementDecl();
            // The declaration is looked up by namespace and name in the destination's taxonomy
            // set. Anything thrown while creating the item propagates, because only the steps
            // after creation are turned into 16404.
            NonNumericItem newNnItem =
                    inst.createNonNumericItem(
                            inst.getTaxonomySet().getElementDecl(
                                targetElDecl.getNamespace(),
                                targetElDecl.getName()));
            // Context is resolved by ID in the destination instance, so inst must already hold a
            // context with the source's ID. Any failure while copying is passed to error() as
            // 16404 with the name and ID. null is returned only if error() returns instead of
            // throwing.
            try {
                // ID
                newNnItem.setId(targetNnItem.getId());
                // コンテキスト
                newNnItem.setContext(
                        inst.getContextById(
                                targetNnItem.getContext().getId()));
                // 値
                if (targetNnItem.isNil()) {
                    // A nil source gives a nil copy with no value. The value is copied only when
                    // the source is not nil.
                    newNnItem.setNil(true);
                } else {
                    newNnItem.setSpecifiedValue(
                            targetNnItem.getSpecifiedValue());
                }
                // 言語
                newNnItem.setLanguage(targetNnItem.getLanguage());
                // 商品固有の属性
                copyOtherAttribute(targetNnItem, newNnItem);

                // 該当要素をインスタンスに追加            
                // entryの親要素がタプルの場合は、タプルの子要素にできない。
                // その場合は、タプルを飛び越して追加
                InstanceElement curEntry = entry.getParent();
                // This walks up while the parent is a tuple (code 4), so entry ends as the
                // outermost enclosing tuple and the copy goes next to it, never inside a tuple. A
                // null parent throws here and is caught below as error 16404.
                while (curEntry.getElementType() == 4) {
                    entry = curEntry;
                    curEntry = entry.getParent();
                }
                inst.insertChild(newNnItem, entry);

                return newNnItem;
            } catch (Exception e) {
                // 追加エラー
                String elId = targetNnItem.getId();
                String elName = targetEl.getName();
                String[] msgEmb = {elName, elId};
                String errMsg = mesCreator.createMessage(16404, msgEmb);
                error(new InlineXBRLException(16404, errMsg, null, null, e));
                return null;
            }

        } else if (target.getElementType() == 2) {
            // 数値項目の場合
            NumericItem targetNItem = (NumericItem) target;

            // 数値項目エレメント作成
            ElementDecl targetElDecl = targetEl.getElementDecl();
            NumericItem newNItem =
                    inst.createNumericItem(
                            inst.getTaxonomySet().getElementDecl(
                                targetElDecl.getNamespace(),
                                targetElDecl.getName()));
            // As with the context, the unit is resolved by ID in inst. Decimals and precision are
            // both copied as they are.
            try {
                // ID
                newNItem.setId(targetNItem.getId());
                // コンテキスト
                newNItem.setContext(
                        inst.getContextById(
                                targetNItem.getContext().getId()));
                // ユニット
                newNItem.setUnit(
                        inst.getUnitById(targetNItem.getUnit().getId()));
                // 値
                if (targetNItem.isNil()) {
                    newNItem.setNil(true);
                } else {
                    newNItem.setSpecifiedValue(targetNItem.getSpecifiedValue());
                }
                // decimals または precision
                newNItem.setDecimals(targetNItem.getDecimals());
                newNItem.setPrecision(targetNItem.getPrecision());
                // fraction
                try {
                    // Items that do not support numerator and denominator throw
                    // UnsupportedOperationException. That exception is ignored so the rest of the
                    // copy proceeds. If setNumerator succeeds and setDenominator throws, the
                    // numerator stays set.
                    newNItem.setNumerator(targetNItem.getNumerator());
                    newNItem.setDenominator(targetNItem.getDenominator());
                } catch (UnsupportedOperationException e) {
                    // 何もしない
                }
                // 当社固有属性のコピー
                copyOtherAttribute(targetNItem, newNItem);

                // 該当要素をインスタンスに追加            
                // entryの親要素がタプルの場合は、タプルの子要素にできない。
                // その場合は、タプルを飛び越して追加
                InstanceElement curEntry = entry.getParent();
                while (curEntry.getElementType() == 4) {
                    entry = curEntry;
                    curEntry = entry.getParent();
                }
                inst.insertChild(newNItem, entry);
                return newNItem;
            } catch (Exception e) {
                // 追加エラー
                String elId = targetNItem.getId();
                String elName = targetEl.getName();
                String[] msgEmb = {elName, elId};
                String errMsg = mesCreator.createMessage(16404, msgEmb);
                error(new InlineXBRLException(16404, errMsg, null, null, e));
                return null;
            }

        } else if (target.getElementType() == 4) {
            // タプルの場合
            Tuple targetTuple = (Tuple) target;

            ElementDecl targetElDecl = targetEl.getElementDecl();
            // The children are copied into the new tuple before it is inserted, so the whole
            // subtree enters the instance in one insertion.
            Tuple newTuple =
                    inst.createTuple(
                            inst.getTaxonomySet().getElementDecl(
                                targetElDecl.getNamespace(),
                                targetElDecl.getName()));
            // タプルの子要素の処理
            copyTupleElement(inst, targetTuple, newTuple);

            // インスタンスに追加            
            if (newTuple != null) {
                // entryの親要素がタプルの場合は、タプルの子要素にできない。
                // その場合は、タプルを飛び越して追加
                InstanceElement curEntry = entry.getParent();
                // In the tuple branch this walk sits outside the try. A null parent therefore
                // throws out of the method instead of being reported as 16404.
                while (curEntry.getElementType() == 4) {
                    entry = curEntry;
                    curEntry = entry.getParent();
                }
                try {
                    inst.insertChild(newTuple, entry);
                } catch (Exception e) {
                    // 追加エラー
                    String elId = targetTuple.getId();
                    String elName = targetEl.getName();
                    String[] msgEmb = {elName, elId};
                    String errMsg = mesCreator.createMessage(16404, msgEmb);
                    error(new InlineXBRLException(16404, errMsg, null, null, e));
                    return null;
                }
            }
            return newTuple;
        }
        // Element types other than 2, 3 and 4 are not copied, and null is returned without any
        // error.
        return null;
    }

    /**
     * 対象要素の属性のうち提供された要素に元来定義されているもの以外の
     * 属性をnewElにコピーします。
     *
     * @param target 属性のコピー元となる要素への参照
     * @param newEl  属性のコピー先となる要素への参照
     */
    private void copyOtherAttribute(UserElement target, UserElement newEl) {
        // UserAttributeを取得してコピー
        UserAttrList targetAttr = target.getUserAttrs();
        UserAttrList newAttr = newEl.getUserAttrs();
        int attrCnt = targetAttr.getLength();
        for (int idx = 0; idx < attrCnt; idx++) {
            // Every user attribute is copied with its namespace URI, local name and value. An
            // empty list copies nothing.
            newAttr.setAttribute(targetAttr.getNamespaceURI(idx),
                    targetAttr.getLocalName(idx),
                    targetAttr.getValue(idx));
        }
    }

    /**
     * targetTupleの子要素をnewTupleにコピーします。
     *
     * @param inst newTupleの挿入先インスタンス
     * @param targetTuple 対象タプル要素
     * @param newTuple 新規タプル要素
     * @throws InlineXBRLException 検出例外.
     */
    private void copyTupleElement(
            Instance inst, Tuple targetTuple, Tuple newTuple)
            throws InlineXBRLException {
        InstanceElementList targetTupleList = targetTuple.getChildren();
        // 要素数分繰り返し
        int elNum = targetTupleList.size();
        // Children are appended in source order, so the copy keeps the same order. Children of
        // types other than 2, 3 and 4 are skipped. At the first child that fails, 16404 is
        // reported and the remaining siblings are not copied.
        for (int i = 0; i < elNum; i++) {
            InstanceElement targetEl = targetTupleList.get(i);
            UserElement targetUserEl = (UserElement) targetEl;
            if (targetEl.getElementType() == 3) {
                // 非数値項目要素のとき
                NonNumericItem targetNnItem = (NonNumericItem) targetEl;
                // 非数値型要素作成
                // 要素名
                ElementDecl targetElDecl = targetUserEl.getElementDecl();
                NonNumericItem newNnItem =
                        inst.createNonNumericItem(
                                inst.getTaxonomySet().getElementDecl(
                                    targetElDecl.getNamespace(),
                                    targetElDecl.getName()));
                try {
                    // ID
                    newNnItem.setId(targetNnItem.getId());
                    // コンテキスト
                    newNnItem.setContext(
                            inst.getContextById(
                                    targetNnItem.getContext().getId()));
                    if (targetNnItem.isNil()) {
                        newNnItem.setNil(true);
                    } else {
                        newNnItem.setSpecifiedValue(
                                targetNnItem.getSpecifiedValue());
                    }
                    // 言語
                    newNnItem.setLanguage(targetNnItem.getLanguage());
                    // 当社固有属性のコピー
                    copyOtherAttribute(targetNnItem, newNnItem);

                    // 該当要素を親要素に追加
                    newTuple.addChild(newNnItem);
                } catch (Exception e) {
                    // 追加エラー
                    String elId = targetNnItem.getId();
                    String elName = targetUserEl.getName();
                    String[] msgEmb = {elName, elId};
                    String errMsg = mesCreator.createMessage(16404, msgEmb);
                    error(new InlineXBRLException(16404, errMsg, null, null, e));
                    newTuple = null;
                    return;
                }

            } else if (targetEl.getElementType() == 2) {
                // 数値型項目要素のとき
                NumericItem targetNItem = (NumericItem) targetEl;
                // 数値型項目エレメント生成
                ElementDecl targetElDecl = targetUserEl.getElementDecl();
                NumericItem newNItem =
                        inst.createNumericItem(
                                inst.getTaxonomySet().getElementDecl(
                                    targetElDecl.getNamespace(),
                                    targetElDecl.getName()));
                try {
                    // ID
                    newNItem.setId(targetNItem.getId());
                    // コンテキスト
                    newNItem.setContext(
                            inst.getContextById(
                                    targetNItem.getContext().getId()));
                    // ユニット
                    newNItem.setUnit(
                            inst.getUnitById(targetNItem.getUnit().getId()));
                    // 値
                    if (targetNItem.isNil()) {
                        newNItem.setNil(true);
                    } else {
                        newNItem.setSpecifiedValue(
                                targetNItem.getSpecifiedValue());
                    }
                    // decimals または precision
                    newNItem.setDecimals(targetNItem.getDecimals());
                    newNItem.setPrecision(targetNItem.getPrecision());
                    // fraction
                    try {
                        newNItem.setNumerator(targetNItem.getNumerator());
                        newNItem.setDenominator(targetNItem.getDenominator());
                    } catch (UnsupportedOperationException e) {
                        // 何もしない
                    }
                    // 当社固有属性のコピー
                    copyOtherAttribute(targetNItem, newNItem);

                    // 該当要素を親要素に追加
                    newTuple.addChild(newNItem);
                } catch (Exception e) {
                    // 追加エラー
                    String elId = targetNItem.getId();
                    String elName = targetUserEl.getName();
                    String[] msgEmb = {elName, elId};
                    String errMsg = mesCreator.createMessage(16404, msgEmb);
                    error(new InlineXBRLException(16404, errMsg, null, null, e));
                    newTuple = null;
                    return;
                }
            } else if (targetEl.getElementType() == 4) {
                // タプル要素のとき
                Tuple targetSubTuple = (Tuple) targetEl;
                // 要素名
                ElementDecl targetElDecl = targetUserEl.getElementDecl();
                Tuple newSubTuple =
                        inst.createTuple(
                                inst.getTaxonomySet().getElementDecl(
                                        targetElDecl.getNamespace(),
                                        targetElDecl.getName()));
                // A nested tuple is filled recursively before it is attached to its parent.
                copyTupleElement(inst, targetSubTuple, newSubTuple);

                // 該当要素を親要素に追加
                if (newSubTuple != null) {
                    try {
                        newTuple.addChild(newSubTuple);
                    } catch (Exception e) {
                        // 追加エラー
                        String elId = targetSubTuple.getId();
                        String elName = targetUserEl.getName();
                        String[] msgEmb = {elName, elId};
                        String errMsg = mesCreator.createMessage(16404, msgEmb);
                        error(new InlineXBRLException(
                                16404, errMsg, null, null, e));
                        newTuple = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * フットノートIDを生成します。
     *
     * @param mapTbl キーとなる文字列ごとに次に付与する連番を値としてもつテーブル
     * @param keyCont キーとなる文字列
     * @return footnoteID 一意なフットノートID
     */
    public String getFootnoteId(Map mapTbl, String keyCont) {
        // The map holds the next suffix for each key as a decimal string and is updated in place.
        // The first request for a key returns the key unchanged and stores "2". Later requests
        // append the stored number and bump it, so "fn" gives "fn", then "fn2", then "fn3". A
        // missing or empty entry counts as first use. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        String countStr = (String) mapTbl.get(keyCont);
        if (countStr != null && countStr.length() > 0) {
            int count = Integer.parseInt(countStr);
            mapTbl.put(keyCont, String.valueOf(count + 1));
            return (keyCont + String.valueOf(count));
        } else {
            mapTbl.put(keyCont, "2");
            return (keyCont);
        }
    }

    /**
     * elemTbl からid属性の値がtargetIdである要素を探す。
     * まずelementNameをキーとして取り出したElement 要素リストを探し、
     * 見つからなければその他のキーのリストを探す。
     *
     * @param elementName 最初に検索する要素名
     * @param targetId 検索するid属性の値
     * @param elemTbl GROUP要素配下のnonNumeric要素以外のElement要素を elementNameをキーとして
     * 各Element要素のリストにしてマップしたもの
     * @return matchElList [0]:要素名、[1]:見つかったElement。targetIdを id属性の値にもつ要素が無ければnull
     */
    private final List getMatchedElement(
            String elementName, String targetId, Map elemTbl) {
        // elementNameの内容が、elemTblのキーに該当するElement Listを取得
        List elemlList = (List) elemTbl.get(elementName);
        // リスト内の要素数
        int elCnt0 = elemlList.size();
        // elemTbl must contain elementName, or the null list throws NullPointerException. targetId
        // must not be null. The id attribute is trimmed before comparing, and DOM returns "" for
        // an absent attribute, so elements without an id never match a non-empty targetId. A hit
        // returns a two-element list: the key name, then the Element.
        for (int i = 0; i < elCnt0; i++) {
            Element el = (Element) elemlList.get(i);
            // 指定されたID（targetId）が見つかった場合
            if (targetId.equals(el.getAttributeNS(null, "id").trim())) {
                List matchElList = new ArrayList();
                // elementNameをheaderに
                matchElList.add(elementName);
                // 見つかった Element
                matchElList.add(el);
                // elementName、elementを戻す
                return matchElList;
            }
        }

        // 指定された 要素内で 対象IDが見つからなかったので、その他の要素で探す
        // elementNameはチェック済みなので飛ばす
        // keySet から取り出した候補者
        String[] elNameCandidates =
                (String[]) elemTbl.keySet().toArray(new String[0]);
        int candCnt = elNameCandidates.length;

        // The remaining keys are tried in key-set order, so when an ID appears under several keys,
        // which list wins depends on the map's iteration order. The key already searched is
        // skipped; the identity test comes first so a null elementName is handled.
        for (int cnt = 0; cnt < candCnt; cnt++) {
        	String targetElName = (String) elNameCandidates[cnt];
        	// elementNameと比較して、同一でなければ（elementNameはすでにチェック済み）
        	if (elementName == targetElName
        			|| (null != elementName) && (elementName.equals(targetElName))) {
        		continue;
        	}
        	// 対象となる elementが取得できた名前の場合
        	elemlList = (List) elemTbl.get(targetElName);
        	elCnt0 = elemlList.size();
        	for (int i = 0; i < elCnt0; i++) {
        		Element el = (Element) elemlList.get(i);

        		// 指定されたID（targetId）が見つかった場合
        		if (targetId.equals(el.getAttributeNS(null, "id").trim())) {
        			List matchElList = new ArrayList();
        			// elementNameをheaderに
        			matchElList.add(targetElName);
        			// 見つかった Element
        			matchElList.add(el);
        			// elementName、elementを戻す
        			return matchElList;
        		}
        		// 指定名の element は、指定された ID を持っていないので、次へ
        	}
        }
        // 指定されたID（targetId）が無かった場合
        return null;
    }

    /**
     * contextの子孫要素にIXBRL名前空間の要素が無いことをチェックする。
     *
     * @param contextList 対象とするcontextのリスト。
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkDescendantElementOfContext(List contextList)
            throws InlineXBRLException {
        int size = contextList.size();
        for (int cnt = 0; cnt < size; cnt++) {
            // Each list entry is an Element array with the context element at index 1.
            Element[] contextArr = (Element[]) contextList.get(cnt);
            Element context = contextArr[1];
            String contextId =
                context.getAttributeNS(null, "id");
            checkDescendantElementOfContextSub(
                    contextId, context, context);
        }
    }

    /**
     * 指定された要素配下に IXBRL名前空間の要素が無いかチェックする。
     *
     * @param contextId contextのID属性値
     * @param context contextの要素への参照
     * @param target contextの子孫のうtopから見てチェックしようとしている要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkDescendantElementOfContextSub(
            String contextId, Element context, Element target)
            throws InlineXBRLException {

        // topの子要素をすべて調べる
        NodeList nl = target.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            // Only element nodes are checked and recursed into, down to every level. Each
            // offending element is reported separately and the scan continues, including into that
            // element's own children. The message is built from the element being scanned, while
            // the context is passed as the error element.
            Node node = nl.item(i);
            if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
                // ELEMENT_NODE 以外は チェック対象外
                continue;
            }
            // node.getNamespaceURI() はネームスペースを持たなければ、nullを返す
            if ("http://www.xbrl.org/2013/inlineXBRL".equals(node.getNamespaceURI())) {
                // メッセージの生成
                String[] msgParams = {contextId};
                Object[] errEls = {context};
                String[] errMsgs =
                    createErrorMessage(target, msgParams, 12441, true);

                String[] attrNames = {"id"};
                errMsgs[0] += getAttrMessage(target, attrNames);

                // Inline XBRL Part1. Section 3.1.1
                error(new InlineXBRLException(12441, errMsgs[0], errEls,
                    errMsgs[1], "Inline XBRL Part1. Section 3.1.1"));
            }

            if (node.hasChildNodes()) {
                checkDescendantElementOfContextSub(
                        contextId, context, (Element) node);
            }
        }
    }

    /**
     * fraction要素の要件をチェックします。
     *
     * @param allFractionList 全fraction要素リスト
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkFractionAncestor(List allFractionList)
            throws InlineXBRLException {
        // Inline XBRL Part1. Section 7.1.*
        int size = allFractionList.size();
        for (int cnt = 0; cnt < size; cnt++) {
            Element[] fractionArr = (Element[]) allFractionList.get(cnt);
            Element fraction = fractionArr[1];
            String nilVal = fraction.getAttributeNS(
                    "http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Inline XBRL Part1. Section 7.1.*
            if ("true".equals(nilVal) || "1".equals(nilVal)) {
                // xsi:nil counts as true only for the exact strings "true" or "1", the true forms
                // of xs:boolean. Surrounding whitespace is not trimmed. The unitRef check below
                // runs for every fraction, nil or not.
                checkFractionAncestorWithNilTrue(fraction);
            }
            checkAncestorFractionAttr(fraction);
        }
    }

    /**
     * nil属性に"true"を持つfraction要素がfraction要素の配下にないかをチェックします。
     *
     * @param fraction fraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkFractionAncestorWithNilTrue(Element fraction)
            throws InlineXBRLException {
        // The climb goes through element ancestors until the document node. A fraction ancestor is
        // recognised by local name alone, in any namespace. Only the nearest fraction ancestor is
        // reported, once.
        Node parent = fraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element ancFraction = (Element) parent;
            if ("fraction".equals(ancFraction.getLocalName())) {
                // 祖先要素としての fraction要素が見つかった

                String idAttr =
                    fraction.getAttributeNS(null, "id");
                String ancIdAttr =
                    ancFraction.getAttributeNS(null, "id");
                String[] msgParams = {idAttr, ancIdAttr};
                Object[] errEls = {fraction, ancFraction};
                String[] errMsgs =
                    createErrorMessage(fraction, msgParams, 12544, true);

                String[] attrNames = {"id"};
                errMsgs[0] += getAttrMessage(fraction, attrNames);

                // Inline XBRL Part1. Section 7.1.1
                error(
                        new InlineXBRLException(
                                12544,
                                errMsgs[0],
                                errEls,
                                errMsgs[1],
                                "Inline XBRL Part1. Section 7.1.1"));
                break;
            }
            parent = parent.getParentNode();
        }
    }

    /**
     * fraction要素配下にある fraction要素の unitRef属性の要件を チェックします。
     *
     * @param fraction fraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkAncestorFractionAttr(Element fraction)
            throws InlineXBRLException {
        // 対象とするfraction要素
        String elUnitRef = fraction.getAttributeNS(null, "unitRef").trim();

        // Every fraction ancestor must carry the same trimmed unitRef. An absent unitRef reads as
        // "", so two elements that both lack it agree. Matching ancestors are passed and the climb
        // continues. The first mismatch is reported and ends the walk.
        Node parent = fraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element parentFraction = (Element) parent;
            // 祖先要素としての fraction要素
            if ("fraction".equals(parentFraction.getLocalName())) {

                // 祖先要素としてのfraction要素のunitRef属性値
                String parUnitRef =
                    (parentFraction.getAttributeNS(null, "unitRef").trim());

                if (elUnitRef != null &&
                        !(elUnitRef.equals(parUnitRef))) {
                    // メッセージの生成
                    String idAttr =
                        fraction.getAttributeNS(null, "id");
                    String parIdAttr =
                        parentFraction.getAttributeNS(null, "id");
                    String[] msgParams =
                        {elUnitRef, idAttr, parUnitRef, parIdAttr};
                    Object[] errEls = {fraction, parentFraction};
                    String[] errMsgs =
                        createErrorMessage(
                            fraction, msgParams, 12545, true);

                    String[] attrNames = {"id"};
                    errMsgs[0] += getAttrMessage(fraction, attrNames);

                    // Inline XBRL Part1. Section 7.1.2
                    error(new InlineXBRLException(12545, errMsgs[0], errEls,
                        errMsgs[1], "Inline XBRL Part1. Section 7.1.2"));
                    break;
                }
            }

            parent = parent.getParentNode();
        }
    }

    /**
     * nonFraction要素の要件をチェックします。
     *
     * @param allNFractionList nonFraction要素リスト
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkNonFractionAncestor(List allNFractionList)
            throws InlineXBRLException {
        int size = allNFractionList.size();
        for (int cnt = 0; cnt < size; cnt++) {
            Element[] fractionArr = (Element[]) allNFractionList.get(cnt);
            Element fraction = fractionArr[1];

            String nilVal = fraction.getAttributeNS(
                    "http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Inline XBRL Part1. Section 10.1.1
            if ("true".equals(nilVal) || "1".equals(nilVal)) {
                // A nil nonFraction is checked only for nesting. A non-nil one has its content
                // checked instead. The unitRef, format and scale consistency check runs in both
                // cases.
                checkNonFractionAncestorWithNilTrue(fraction);
            } else {
                checkNonFractionChildren(fraction);
            }
            checkAncestorNonFraction(fraction);
        }
    }

    /**
     * nil属性に"true"を持つnonFraction要素がnonFraction要素の配下にないかをチェックします。
     *
     * @param nonFraction nonFraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkNonFractionAncestorWithNilTrue(Element nonFraction)
            throws InlineXBRLException {
        // As with fraction, only the nearest nonFraction ancestor, matched by local name alone, is
        // reported.
        Node parent = nonFraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element ancNonFraction = (Element) parent;
            if ("nonFraction".equals(ancNonFraction.getLocalName())) {

                // 祖先要素としての nonFraction要素が見つかった
                String idAttr =
                    nonFraction.getAttributeNS(null, "id");
                String ancIdAttr =
                    ancNonFraction.getAttributeNS(null, "id");
                String[] msgParams = {idAttr, ancIdAttr};
                Object[] errEls = {nonFraction, ancNonFraction};
                String[] errMsgs =
                    createErrorMessage(nonFraction, msgParams, 12546, true);

                String[] attrNames = {"id"};
                errMsgs[0] += getAttrMessage(nonFraction, attrNames);

                // Inline XBRL Part1. Section 10.1.1
                error(
                        new InlineXBRLException(
                                12546,
                                errMsgs[0],
                                errEls,
                                errMsgs[1],
                                "Inline XBRL Part1. Section 10.1.1"));
                break;
            }
            parent = parent.getParentNode();
        }
    }

    /**
     * nonFraction要素配下にある nonFraction要素のunitRef属性、format属性とscale属性の要件を
     * チェックします。
     *
     * @param nonFraction nonFraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkAncestorNonFraction(Element nonFraction)
            throws InlineXBRLException {
        // 対象とするnonFraction要素
        String elUnitRef =
            nonFraction.getAttributeNS(null, "unitRef").trim();
        FormatValue elFormatVal = getFormat(nonFraction, false);

        String elScaleVal = getScale(nonFraction);

        Node parent = nonFraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element parentNonFraction = (Element) parent;
            // 祖先要素としての nonFraction要素
            if ("nonFraction".equals(parentNonFraction.getLocalName())) {

                // 親要素としてのnonFraction要素のunitRef属性値
                String parUnitRef =
                    (parentNonFraction.getAttributeNS(null, "unitRef")
                        .trim());
                // 親要素としてのnonFraction要素のformat属性値
                FormatValue parFormatVal = 
                    getFormat(parentNonFraction, false);
                // 親要素としてのnonFraction要素のScale属性値
                String parScaleVal = getScale(parentNonFraction);

                // && binds tighter than ||, so these are three separate tests. Error 12547 is
                // raised if the unitRef, the format (compared by its FormatValue string form) or
                // the scale differs from the ancestor's. Every nonFraction ancestor is compared,
                // not only the parent, and the first mismatch ends the walk. The message carries
                // the raw format and scale attributes.
                if (elUnitRef != null &&
                        !(elUnitRef.equals(parUnitRef)) ||
                        elFormatVal != null &&
                        !elFormatVal.equals(parFormatVal) ||
                        elScaleVal != null &&
                        !(elScaleVal.equals(parScaleVal))) {
                    // メッセージの生成
                    String idAttr =
                        nonFraction.getAttributeNS(null, "id");
                    String parIdAttr =
                        parentNonFraction.getAttributeNS(null, "id");
                    String elFormat =
                        nonFraction.getAttributeNS(null, "format");
                    String parFormat =
                        parentNonFraction.getAttributeNS(null, "format");
                    String elScale =
                        nonFraction.getAttributeNS(null, "scale");
                    String parScale =
                        parentNonFraction.getAttributeNS(null, "scale");
                    String[] msgParams = {elFormat, elScale, elUnitRef, idAttr,
                        parFormat, parScale, parUnitRef, parIdAttr};
                    Object[] errEls = {nonFraction, parentNonFraction};
                    String[] errMsgs =
                        createErrorMessage(nonFraction,
                                msgParams, 12547, true);

                    String[] attrNames = {"id"};
                    errMsgs[0] += getAttrMessage(nonFraction, attrNames);

                    // Inline XBRL Part1. Section 10.1.1
                    error(new InlineXBRLException(12547, errMsgs[0], errEls,
                        errMsgs[1], "Inline XBRL Part1. Section 10.1.1"));
                    break;
                }
            }

            parent = parent.getParentNode();
        }
    }

    /**
     * nonFraction要素の子要素のチェックを行う。
     *
     * @param nonFraction nonFraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkNonFractionChildren(Element nonFraction)
            throws InlineXBRLException {
        NodeList childNodes = nonFraction.getChildNodes();
        int childCnt = childNodes.getLength();

        // *****
        // *****   子要素には、nonFraction要素が１つのみであるか、テキストノードのみ許される
        // ******
        // nonFraction子要素の数
        int nFCnt = 0;
        // nonFraction以外の子要素の数
        int otherIXEl = 0;
        // テキストノードの数
        int txtCnt = 0;
        // テキストノード内のテキストを連結して格納するバッファ
        StringBuffer txtBuf = new StringBuffer();

        // 子要素が無かった場合
        if (childCnt == 0) {
            // メッセージの生成
            String idAttr =
                nonFraction.getAttributeNS(null, "id");
            // A nonFraction with no child nodes at all gets 12549, and the remaining content
            // checks are skipped.
            String[] msgParams = {idAttr};
            Object[] errEls = {nonFraction};
            String[] errMsgs =
                createErrorMessage(nonFraction, msgParams, 12549, true);

            String[] attrNames = {"id"};
            errMsgs[0] += getAttrMessage(nonFraction, attrNames);

            // Inline XBRL Part1. Section 10.1.1
            error(
                    new InlineXBRLException(
                            12549,
                            errMsgs[0],
                            errEls,
                            errMsgs[1],
                            "Inline XBRL Part1. Section 10.1.1"));

            return;
        }

        // 要素数分繰り返しチェック
        for (int i = 0; i < childCnt; i++) {
            Node childNode = childNodes.item(i);

            short nodeType = childNode.getNodeType();

            // 要素のとき
            if (nodeType == Node.ELEMENT_NODE) {
                // Only a nonFraction in the namespace held by ixbrlNsURI counts as nested. Any
                // other element, in any namespace, counts as other. ixbrlNsURI must be non-null
                // here. Comments, CDATA sections and other node kinds are counted as neither.
                if (ixbrlNsURI.equals(childNode.getNamespaceURI()) &&
                        "nonFraction".equals(childNode.getLocalName())) {
                    nFCnt++;
                } else {
                    otherIXEl++;
                }
            } else if (nodeType == Node.TEXT_NODE) {
                // テキストノードの場合
                txtCnt++;
                txtBuf.append(childNode.getNodeValue());
            }
        }

        // 子要素の条件をチェック
        if (nFCnt == 1 && otherIXEl == 0 && txtCnt == 0||
                nFCnt == 0 && otherIXEl == 0 && txtCnt > 0 &&
                txtBuf.length() > 0) {
            // Exactly two shapes are accepted. One is a single nested nonFraction with no text
            // nodes at all. The other is text nodes only, whose joined text is not empty.
            // Whitespace-only text counts as non-empty, and even a whitespace text node beside a
            // nested nonFraction fails the first shape.
            return;
        }

        // Text-only content whose joined length is zero gets 12549, the same as having no
        // children. Every other shape gets 12548, including a node that holds only comments or
        // CDATA sections.
        if (nFCnt == 0 && otherIXEl == 0 && txtCnt > 0) {
            // 子要素がテキストのみの場合で内容が空だった

            // メッセージの生成
            String idAttr =
                nonFraction.getAttributeNS(null, "id");
            String[] msgParams = {idAttr};
            Object[] errEls = {nonFraction};
            String[] errMsgs =
                createErrorMessage(nonFraction, msgParams, 12549, true);

            String[] attrNames = {"id"};
            errMsgs[0] += getAttrMessage(nonFraction, attrNames);

            // Inline XBRL Part1. Section 10.1.1
            error(
                new InlineXBRLException(
                    12549,
                    errMsgs[0],
                    errEls,
                    errMsgs[1],
                    "Inline XBRL Part1. Section 10.1.1"));
        } else {

            // メッセージの生成
            String idAttr =
                nonFraction.getAttributeNS(null, "id");
            String[] msgParams = {idAttr};
            Object[] errEls = {nonFraction};
            String[] errMsgs =
                createErrorMessage(nonFraction, msgParams, 12548, true);

            String[] attrNames = {"id"};
            errMsgs[0] += getAttrMessage(nonFraction, attrNames);

            // Inline XBRL Part1. Section 10.1.1
            error(
                new InlineXBRLException(
                    12548,
                    errMsgs[0],
                    errEls,
                    errMsgs[1],
                    "Inline XBRL Part1. Section 10.1.1"));
        }
    }

    /**
     * 参照要素のnameSpaceをチェックする。
     *
     * @param refList 参照要素リスト
     * @param refType 参照要素の種類。
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkReferencesNamespace(
            List refList, String refType) throws InlineXBRLException {
        int size = refList.size();

        // 最初の要素のxmlｎｓ属性情報を保持
        boolean isFirtstXmlnsAttrValue = false;
        String firstXmlnsAttrValue = null;

        for (int cnt = 0; cnt < size; cnt++) {
            Element refEl = (Element) refList.get(cnt);

            // Each element's xmlns attribute, looked up by qualified name, is compared with the
            // first element's. Presence must match, and if the first has the attribute, the value
            // must match too. An empty or one-element list never fails. Only the first mismatch is
            // reported, built from the differing element, with the whole list passed as the error
            // element.
            boolean isXmlnsAttrValue = refEl.hasAttribute("xmlns");
            String xmlnsAttrValue = refEl.getAttribute("xmlns");

            if (cnt == 0) {
                isFirtstXmlnsAttrValue = isXmlnsAttrValue;
                firstXmlnsAttrValue = xmlnsAttrValue;
            } else {
                if (isXmlnsAttrValue != isFirtstXmlnsAttrValue ||
                        isFirtstXmlnsAttrValue && !xmlnsAttrValue.equals(
                            firstXmlnsAttrValue)) {
                    // メッセージの生成
                    String[] msgParams = {refType};
                    Object[] errEls = {refList};
                    String[] errMsgs =
                        createErrorMessage(refEl, msgParams, 12550, true);
                    // Inline XBRL Part1. Section 12.1.2
                    error(
                            new InlineXBRLException(
                                    12550,
                                    errMsgs[0],
                                    errEls,
                                    errMsgs[1],
                                    "Inline XBRL Part1. Section 12.1.2"));

                    return;
                }
            }
        }
    }
}
