/*
 * Wraps a GNL resource as table resource information, relying on the inherited implementation and
 * reporting a fixed resource type.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;

/**
 * テーブルリソースの情報を扱うクラスの実装
 *
 *  
 */
public class TableResourceInformationImpl extends ResourceInformationImpl implements TableResourceInformation {
    
    /**
     * 当該クラスのインスタンスを生成する。
     * @param resource 元となったTableResourceオブジェクト
     */
    public TableResourceInformationImpl(GNLResource resource) {
        super(resource);
    }

    /**
     * 当インスタンスのリソースタイプを表す値を返却する。
     */
    public short getResourceType() {
        // Returns the same constant, 13, for every instance, whatever resource it wraps.
        return 13;
    }

	/**
	 * リソースオブジェクトを返却する。
	 */
	@Override
	public GNLResource getGNLResource() {
		// Delegates to the inherited getter without changing its result.
		return super.getGNLResource();
	}
}
