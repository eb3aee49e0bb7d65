/*
 * Static rendering model that also exposes the XBRL instance its content was built for.
 */
package com.belnonex.xml.xbrl.app.rendering;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticRenderingModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * 
 * 静的なレンダリングモデルです。
 * 
 *
 */
public interface XBRLStaticRenderingModel extends StaticRenderingModel {
	Instance getInstance();

}
