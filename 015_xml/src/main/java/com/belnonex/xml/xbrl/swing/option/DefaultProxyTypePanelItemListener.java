/*
 * Forwards every item-state change of a default proxy type panel to that panel's proxyPanel by
 * calling updateUseProxy.
 */
package com.belnonex.xml.xbrl.swing.option;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * デフォルトプロキシタイプパネルを選択した際に使用するリスナー。
 */
class DefaultProxyTypePanelItemListener implements ItemListener {

	/** パネル */
	private final HTTPProxyPanel.DefaultProxyTypePanel panel;

	/**
	 * コンストラクタ。
	 * 
	 * @param panel パネル
	 */
	DefaultProxyTypePanelItemListener(final HTTPProxyPanel.DefaultProxyTypePanel panel) {
		this.panel = panel;
	}

	// プロキシを使用するかどうかを更新します。
	public void itemStateChanged(final ItemEvent e) {
		// Selection and deselection events are treated alike; the event itself is never inspected.
		this.panel.proxyPanel.updateUseProxy();
	}

}
