/*
 * Forwards every action event from a proxy type panel that supports system proxy settings to that
 * panel's proxyPanel by calling updateUseProxy.
 */
package com.belnonex.xml.xbrl.swing.option;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * システム優先のプロキシ設定が利用可能であるプロキシタイプパネルを選択した際に使用するリスナー。
 */
class SystemProxyTypePanelActionListener implements ActionListener {

	/** パネル */
	private final HTTPProxyPanel.SystemProxySettingsAvailableProxyTypePanel panel;

	/**
	 * コンストラクタ。
	 * 
	 * @param panel パネル
	 */
	SystemProxyTypePanelActionListener(final HTTPProxyPanel.SystemProxySettingsAvailableProxyTypePanel panel) {
		this.panel = panel;
	}

	// プロキシを使用するかどうかを更新します。
	public void actionPerformed(final ActionEvent e) {
		// The event's source and command are ignored; any action on the panel triggers the same
		// refresh.
		this.panel.proxyPanel.updateUseProxy();
	}

}
