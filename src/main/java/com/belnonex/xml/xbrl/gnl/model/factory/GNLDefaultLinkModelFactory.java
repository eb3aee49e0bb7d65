/*
 * Default link-model factory. GNLLinkModelFactory.create calls createGNLLinkModel here, then
 * records the returned model in the factory's created-object list, so each model built this way is
 * later handed out by setCreatedGNLLinkModels.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * デフォルトのGNLLinkModelの生成ファクトリ
 *
 */
public class GNLDefaultLinkModelFactory extends GNLLinkModelFactory {
	
	/**
	 * GNLLinkModelを生成する
	 * 
	 * RelationLinkModelからGNLLinkModelImplを生成する。
	 */
	protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationLinkModel,
			GNLGenericLinkImpl genericLink, int arcIndex, int fromIndex, int toIndex) throws GNLDataModelException {
		// All five arguments pass unchanged to the GNLLinkModelImpl constructor; the arc, from and
		// to indexes are not range-checked here.
		GNLLinkModelImpl linkModel = new GNLLinkModelImpl(relationLinkModel,
				genericLink, arcIndex, fromIndex, toIndex) ;
		return linkModel ;
	}
}
