/*
 * Holds HTTP proxy preferences in an HTTPProxySetting, plus a flag for the connection dialog, and
 * maps them to keys in ConfigProperties. loadProperties updates the existing setting field by
 * field, decides whether system proxy settings apply, and then calls updateProxySetting.
 * saveProperties writes all seven keys. Changes are reported with OPTION_PROXY_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ProxyOptionModel extends OptionModel {

	public static String ID = "option.proxy";
	
	private static String KEY_USE_PROXY = "useProxy";
	private static String KEY_PROXY_HOST = "proxyHost";
	private static String KEY_PROXY_PORT = "proxyPort";
	private static String KEY_NON_PROXY_HOSTS = "nonProxyHosts";
	private static String KEY_TIMEOUT = "timeout";
	private static String KEY_USE_CON_DIALOG = "useConDialog";
	private static String KEY_USE_SYSTEM_PROXY = "useSystemProxy";

	/**
	 * プロキシー・オプションに関するオブジェクトモデルの型です。
	 */
	public static final ModelType TYPE =
		new ModelType(OptionModel.TYPE);

	/**
	 * プロキシー・オプションの変更によって発行される変更イベントの種類です。
	 */
	public static final ModelEventType OPTION_PROXY_CHANGED =
		new ModelEventType(OPTION_CHANGED);

	static {
		// リソースバンドルを登録します。
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * loadProperties edits this object in place rather than replacing it, so keys missing from the
	 * properties keep the values already held; only setProxySetting swaps the reference.
	 */
	private HTTPProxySetting proxySetting;
	private boolean useConDialog;

	/**
	 * プロキシー・オプション・モデルを構築します。
	 */
	public ProxyOptionModel() {
		this.proxySetting = new HTTPProxySetting();
		// The dialog flag starts off and changes only through a stored useConDialog key or
		// setUseConnectionDialog.
		this.useConDialog = false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.option.proxyDesc");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
	 */
	public String getOptionName() {
		return MessageCreator.createMessage("taxeditor.option.proxyName");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(ConfigProperties properties) {
		// useProxy is read first because the branch below falls back to its value when no
		// useSystemProxy key is stored.
		if (properties.getProperty(KEY_USE_PROXY) != null) this.proxySetting.setUseProxy(properties.getPropertyAsBoolean(KEY_USE_PROXY));
		
		// When system proxy settings are unavailable the result is false whatever was stored, so a
		// saved true has no effect on such a platform.
		if (properties.getProperty(KEY_USE_SYSTEM_PROXY) != null) {
			if (HTTPProxySetting.isSystemProxySettingsAvailable()) {
				this.proxySetting.setUseSystemProxySettings(properties.getPropertyAsBoolean(KEY_USE_SYSTEM_PROXY));
			} else {
				this.proxySetting.setUseSystemProxySettings(false);
			}
		} else {
			// With no stored choice, system settings are used exactly when the manual proxy is
			// off: useProxy true gives false, and useProxy false gives true.
			if (HTTPProxySetting.isSystemProxySettingsAvailable()) {
				this.proxySetting.setUseSystemProxySettings(!this.proxySetting.useProxy());				
			} else {
				this.proxySetting.setUseSystemProxySettings(false);
			}
		}
		
		if (properties.getProperty(KEY_PROXY_HOST) != null) this.proxySetting.setProxyHost(properties.getProperty(KEY_PROXY_HOST));
		if (properties.getProperty(KEY_PROXY_PORT) != null) this.proxySetting.setProxyPort(properties.getPropertyAsInt(KEY_PROXY_PORT));
		if (properties.getProperty(KEY_NON_PROXY_HOSTS) != null) this.proxySetting.setNonProxyHosts(properties.getProperty(KEY_NON_PROXY_HOSTS));
		if (properties.getProperty(KEY_TIMEOUT) != null) this.proxySetting.setTimeout(properties.getPropertyAsInt(KEY_TIMEOUT));

		// Called only after host, port, non-proxy hosts and timeout are assigned, so it works from
		// the loaded values rather than the previous ones.
		this.proxySetting.updateProxySetting();
		
		// This flag lives in the model rather than in HTTPProxySetting, so it is loaded separately
		// from the proxy fields.
		if (properties.getProperty(KEY_USE_CON_DIALOG) != null) this.useConDialog = properties.getPropertyAsBoolean(KEY_USE_CON_DIALOG);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(ConfigProperties properties) {
		properties.setProperty(KEY_USE_PROXY, this.proxySetting.useProxy());
		// The computed system-proxy choice is saved, so the next load takes the stored branch
		// instead of deriving it from useProxy.
		properties.setProperty(KEY_USE_SYSTEM_PROXY, this.proxySetting.useSystemProxySettings());
		properties.setProperty(KEY_PROXY_HOST, this.proxySetting.getProxyHost());
		properties.setProperty(KEY_PROXY_PORT, this.proxySetting.getProxyPort());
		properties.setProperty(KEY_NON_PROXY_HOSTS, this.proxySetting.getNonProxyHosts());
		properties.setProperty(KEY_TIMEOUT, this.proxySetting.getTimeout());
		properties.setProperty(KEY_USE_CON_DIALOG, this.useConDialog);
	}

	/**
	 * プロキシー設定を取得します。
	 *
	 * @return プロキシー設定。
	 */
	public HTTPProxySetting getProxySetting(){
		return this.proxySetting;
	}

	/**
	 * プロキシー設定をセットします。
	 *
	 * @param proxySetting プロキシー設定。
	 */
	public void setProxySetting(HTTPProxySetting proxySetting) {
		this.proxySetting = proxySetting;
	}

	/**
	 * コネクション・ダイアログを使用するかどうかを示す<code>boolean</code>値を取得します。
	 * ここで<code>false</code>であれば、デフォルトの設定を使用します。
	 *
	 * @return コネクション・ダイアログを使用するかどうか。
	 */
	public boolean useConnectionDialog(){
		return this.useConDialog;
	}

	/**
	 * コネクション・ダイアログを使用するかどうかを示す<code>boolean</code>値をセットします。
	 *
	 * @param useConDialog コネクション・ダイアログを使用するかどうか。
	 */
	public void setUseConnectionDialog(boolean useConDialog) {
		this.useConDialog = useConDialog;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
	 */
	public ModelEventType getChangeEventType() {
		return OPTION_PROXY_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getModelType()
	 */
	public ModelType getModelType() {
		return TYPE;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
	 */
	public String getOptionId() {
		return ID;
	}


}
