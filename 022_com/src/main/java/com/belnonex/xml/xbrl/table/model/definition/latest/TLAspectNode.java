package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;

/**
 * An open definition node. Each filter is attached through a TLAspectNodeFilterLinkModel that
 * carries the include and complement values for that link. The dimension QName and
 * includeUnreportedValue belong to the TLAspectNodeChildElement, not to this node.
 */
public interface TLAspectNode
        extends TLOpenDefinitionNode {

    /**
     * This is the only local name declared for the element. Unlike TLRuleNode, there is no
     * alternative name here for an older namespace.
     */
    public static final String ELEMENT_LOCAL_NAME = "aspectNode";

    /**
     * {@link com.belnonex.xml.xbrl.filter.model.FLFilter FLFilter} による {@link
     * com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel
     * TLAspectNodeFilterLinkModel} を追加します。
     * 
     * @param linkbase
     *            追加する <tt>FLFilter</tt> を定義しているリンクベース。
     * @param linkDecl
     *            <tt>FLFilter</tt> を参照するためのリンク宣言。
     * @param filter
     *            追加する <tt>FLFilter</tt>
     * @param include
     *            include 属性値。
     * @param complement
     *            complement 属性値。
     * @return 追加した <tt>FLFilter</tt> のLink Model。
     * @throws GNLDataModelException
     *             <tt>TLAspectNodeFilterLinkModel</tt>
     *             の構築に失敗した場合に送出されます。
     */
    public TLAspectNodeFilterLinkModel addFilter(
            TLLinkbase linkbase, TLLinkDecl linkDecl,
            FLFilter filter, BooleanValue include, BooleanValue complement)
            throws GNLDataModelException;

    /**
     * 関連付けられた {@link com.belnonex.xml.xbrl.filter.model.FLFilter FLFilter}
     * をリストで取得します。
     * 
     * @return 関連付けられた <tt>FLFilter</tt> オブジェクトのリスト。
     */
    public GNLLinkObjectList getFilters();

    /**
     * 関連付けられているフィルタのリンクモデルをリストで取得します。
     * 
     * @param linkFilter
     *            対象リンクベースに対する <tt>linkFilter</tt>。
     * @param arcrole
     *            参照すべきアークロール URI。
     * @return 関連付けられているフィルタのリンクモデルのリスト。
     */
    public GNLLinkModelList getFilterLinkModels(GNLLinkFilter linkFilter, String arcrole);

    /**
     * 割り当て済みのフィルタを削除します。
     * 
     * @param filter 取り除くフィルタ
     */
    public void removeFilter(FLFilter filter);

    /**
     * 割り当て済みのフィルタを全て削除します。
     */
    public void removeAllFilters();

    /**
     * この軸ノードの子要素を取得します。
     *
     * @return 格納された子要素
     */
    public TLAspectNodeChildElement getChildElement();

    /**
     * この軸ノードの子要素を設定します。
     *
     * @param childElement 設定する子要素
     */
    public void setChildElement(TLAspectNodeChildElement childElement);

    /**
     * 引数で指定された<tt>TLDefinitionNode</tt>が当軸に含まれるかをチェックします。
     * 
     * @param node 含まれるかチェックする<tt>TLDefinitionNode</tt>
     * @return TRUE, 当軸に含まれる場合 (FALSE, 含まれない場合)
     */
    public boolean contains(TLDefinitionNode node);
    
    /**
     * この軸の子軸として関連付けられた軸を取得します。
     *
     * @return このノードに関連付けられた子軸の {@link GNLLinkObjectList}
     */
    public GNLLinkObjectList getChildAxes();

}
