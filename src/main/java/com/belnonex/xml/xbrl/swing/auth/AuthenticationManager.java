/*
 * Keeps one shared default credential source in a static field, with an enabled flag on each
 * instance. Subclasses supply the credentials by implementing getPasswordAuthentication.
 */
package com.belnonex.xml.xbrl.swing.auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * ネットワーク接続の認証情報を、ダイアログで尋ねる前に提供します。
 * 既定のマネージャ({@link #setDefault(AuthenticationManager)})を{@link GUIAuthenticator}が使います。
 * 既定のマネージャが無い場合は、常にダイアログで尋ねます。
 */
public abstract class AuthenticationManager {

	/**
	 * Shared by every caller in the process. setDefault replaces it, and passing null clears it.
	 */
	private static AuthenticationManager defaultManager;

	/** 認証情報を提供するかどうか */
	private boolean enabled = true;

	/**
	 * 既定のマネージャを返却します。無い場合は<code>null</code>です。
	 */
	public static AuthenticationManager getDefault() {
		return defaultManager;
	}

	/**
	 * 既定のマネージャを設定します。
	 */
	public static void setDefault(AuthenticationManager manager) {
		defaultManager = manager;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * This only stores the flag. getPasswordAuthentication in this class never reads it.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 認証を求めている接続の認証情報を返却します。提供できない場合は<code>null</code>です。
	 * @param authenticator 認証を求めている{@link Authenticator}
	 */
	public abstract PasswordAuthentication getPasswordAuthentication(Authenticator authenticator);
}
