/*
 * Creates aspect node filter relationship models from relation link models and gathers them in its
 * own list. getLinkModelList returns this list in place of anything the parent factory supplies.
 * The from and to references and the order value pass unchanged to the model constructor.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLAspectNodeFilterLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * アスペクトノードフィルタ関係ファクトリクラス
 */
public class AspectNodeFilterLinkModelFactory extends TLLinkModelFactory {
    /**
     * 軸フィルタリンクモデルリスト
     */
    private GNLLinkModelListImpl axisFilterLinkModelList;

    /**
     * デフォルトコンストラクタ。
     */
    public AspectNodeFilterLinkModelFactory() {
        // One list per factory instance. createGNLLinkModel fills it, and getLinkModelList returns
        // this same reference.
        axisFilterLinkModelList = new GNLLinkModelListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkModel createGNLLinkModel(RelationLinkModel linkModel, GNLGenericLinkImpl genericLink,
            int fromRef, int toRef, int order) throws GNLDataModelException {
        TLAspectNodeFilterLinkModelImpl linkModelImpl = new TLAspectNodeFilterLinkModelImpl(linkModel, genericLink,
                fromRef, toRef, order);
        // Only models built from a non-null link model are recorded. A null input still returns a
        // model, but that model never appears in getLinkModelList.
        if (linkModel != null) axisFilterLinkModelList.add(linkModelImpl);
        return linkModelImpl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GNLLinkModelListImpl getLinkModelList() {
        return axisFilterLinkModelList;
    }
}
