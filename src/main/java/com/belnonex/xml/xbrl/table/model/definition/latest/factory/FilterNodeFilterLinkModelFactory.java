/*
 * Creates filter node filter relationship models from relation link models and adds each one to a
 * private list. It extends GNLLinkModelFactory directly rather than TLLinkModelFactory and does
 * not override getLinkModelList. The references and order value pass unchanged into the model
 * constructor.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLFilterNodeFilterLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * フィルタ軸フィルタ関係ファクトリクラス
 */
public class FilterNodeFilterLinkModelFactory extends GNLLinkModelFactory {
    /**
     * 軸フィルタリンクモデルリスト
     */
    private GNLLinkModelListImpl axisFilterLinkModelList;

    /**
     * デフォルトコンストラクタ。
     */
    public FilterNodeFilterLinkModelFactory() {
        // One list per factory instance, filled only by createGNLLinkModel.
        axisFilterLinkModelList = new GNLLinkModelListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkModel createGNLLinkModel(RelationLinkModel linkModel, GNLGenericLinkImpl genericLink,
            int fromRef, int toRef, int order) throws GNLDataModelException {
        TLFilterNodeFilterLinkModelImpl linkModelImpl = new TLFilterNodeFilterLinkModelImpl(linkModel, genericLink,
                fromRef, toRef, order);
        // Unlike the other link model factories here, there is no null check, so every created
        // model is added, including one built from a null link model.
        axisFilterLinkModelList.add(linkModelImpl);
        return linkModelImpl;
    }
}
