/*
 * Model entry point: rendering starts from the element getRootElement returns.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * 
 * 静的なレンダリングモデルです。
 * 
 * {@link #getRootElement()}によって始点となる要素を取得します。
 * 
 *
 */
public interface StaticRenderingModel {
	StaticElement getRootElement();
}
