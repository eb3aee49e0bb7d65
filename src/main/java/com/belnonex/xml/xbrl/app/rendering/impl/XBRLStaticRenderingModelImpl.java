/*
 * Holds the result of building a static rendering model: the document context it was resolved
 * with, the root of the static element tree and the instance. update() resets every counter in
 * that shared context before updating the tree, so the tree's update always starts with freshly
 * reset counters.
 */
package com.belnonex.xml.xbrl.app.rendering.impl;

import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class XBRLStaticRenderingModelImpl
	implements XBRLStaticRenderingModel {
	
	private XBRLDocumentContext xbrlDc;
	private Instance instance;
	private StaticElement staticElement;
	/**
	 * コンストラクタ
	 * @param xbrlDc XBRLDocumentContext
	 * @param staticElement XBRLRenderingModelのルートエレメント
	 * @param instance 処理対象となるインスタンス
	 */
	public XBRLStaticRenderingModelImpl(
			XBRLDocumentContext xbrlDc,
			StaticElement staticElement,
			Instance instance) {
		this.xbrlDc = xbrlDc;
		this.staticElement = staticElement;
		this.instance = instance;
	}
	
	/**
	 * Instanceを取得
	 */
	public Instance getInstance() {
		return instance;
	}

	public StaticElement getRootElement() {
		return staticElement;
	}

	public void update() {
		xbrlDc.getCounterManager().resetAll();
		staticElement.update();
	}
}
