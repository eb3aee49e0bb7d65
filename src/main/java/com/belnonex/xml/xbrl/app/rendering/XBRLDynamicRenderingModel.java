package com.belnonex.xml.xbrl.app.rendering;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 *
 * XBRL文書のレンダリングモデル
 *
 */
public interface XBRLDynamicRenderingModel {
	/**
	 * 与えられたXBRLインスタンスを基に、静的レンダリングモデルを作成する。
	 * 
	 * @param inst
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	XBRLStaticRenderingModel createStaticRenderingModel(Instance inst) throws XBRLRenderingModelException;
	
	/**
	 * 与えられたXBRLインスタンスを基に、静的レンダリングモデルを作成する。
	 * {@link #createStaticRenderingModel(Instance)}とは異なり、Dimensionの機能を有する。
	 *  
	 * @param inst Instanceの拡張クラス。
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	XBRLStaticRenderingModel createStaticRenderingModel(DimensionalInstance inst) throws XBRLRenderingModelException;
}
