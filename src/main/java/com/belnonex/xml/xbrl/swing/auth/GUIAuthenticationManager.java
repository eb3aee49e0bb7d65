package com.belnonex.xml.xbrl.swing.auth;

import java.awt.Component;

/**
 * 認証の設定を画面で編集できる{@link AuthenticationManager}です。
 * プロキシのオプションの画面に設定のコンポーネントを加えます。
 */
public abstract class GUIAuthenticationManager extends AuthenticationManager {

	/**
	 * 認証の設定を編集するコンポーネントを返却します。無い場合は<code>null</code>です。
	 */
	public abstract Component getSettingComponent();

	/**
	 * 設定のコンポーネントで編集した内容を認証の設定に反映します。
	 */
	public abstract void updateAuthentication();

	/**
	 * 設定のコンポーネントを編集できるかどうかを設定します。
	 */
	public abstract void setEditable(boolean editable);
}
