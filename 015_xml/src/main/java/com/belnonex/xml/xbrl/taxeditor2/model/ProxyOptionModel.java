/*
 * Persists HTTP proxy settings held in an HTTPProxySetting, plus a separate flag for the
 * connection dialog. loadProperties applies stored keys over the current setting, works out
 * whether system proxy settings are used, and then calls updateProxySetting once all values are in
 * place. saveProperties writes all seven keys back. The provider reads and replaces the setting
 * through getProxySetting and setProxySetting, and changes are announced with
 * OPTION_PROXY_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * TaxEditor のオプションの HTTP (プロキシ) 接続に関する設定オプションのモデルです。
 */
public class ProxyOptionModel extends OptionModel
{
    public static String ID = "option.proxy";

    /**
     * Key names are shared by loadProperties and saveProperties, so changing one leaves values
     * saved under the old name unread.
     */
    private static String useProxyKey = "useProxy";
    private static String proxyHostKey = "proxyHost";
    private static String proxyPortKey = "proxyPort";
    private static String nonProxyHostsKey = "nonProxyHosts";
    private static String timeoutKey = "timeout";
    private static String useConnectionDialogKey = "useConDialog";
    private static String useSystemProxyKey = "useSystemProxy";
    
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
    public static final ModelEventType OPTION_PROXY_CHANGED = new ModelEventType(OPTION_CHANGED);
    
    private HTTPProxySetting proxySetting = new HTTPProxySetting();
    
    /**
     * Kept outside HTTPProxySetting, so it is not part of the object updateProxySetting is called
     * on, and it is saved under its own key.
     */
    private boolean connectionDialogEnabled = false;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ。
     */
    public ProxyOptionModel()
    {
        super();
    }
    
    /**
     * このオプションの説明を取得します。
     * @return このオプションの説明
     */
    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.option.proxyDesc");
    }
    
    /**
     * このオプションの名前を取得します。
     * @return このオプションの名前
     */
    public String getOptionName()
    {
        return MessageCreator.createMessage("taxeditor.option.proxyName");
    }

    /**
     * プロパティの読み出しを行います。
     * @param props プロパティ
     */
    public void loadProperties(ConfigProperties props)
    {
        // The existing setting object is updated in place, so a key missing from props keeps
        // whatever the object already held. useProxy is read first because the system-proxy
        // fallback below depends on it.
        if (props.getProperty(useProxyKey) != null)
        {
            proxySetting.setUseProxy(props.getPropertyAsBoolean(useProxyKey));
        }
        // When the key is present, its value is used only if system settings are available;
        // otherwise the flag is false. When the key is absent and system settings are available,
        // the flag is the opposite of useProxy. Example: no useSystemProxy key, useProxy true and
        // system settings available gives false; with useProxy false it gives true.
        if (props.getProperty(useSystemProxyKey) != null)
        {
            if (HTTPProxySetting.isSystemProxySettingsAvailable())
            {
                proxySetting.setUseSystemProxySettings(props.getPropertyAsBoolean(useSystemProxyKey));
            }
            else
            {
                proxySetting.setUseSystemProxySettings(false);
            }
        }
        else if (HTTPProxySetting.isSystemProxySettingsAvailable())
        {
            proxySetting.setUseSystemProxySettings(!proxySetting.useProxy());
        }
        else
        {
            proxySetting.setUseSystemProxySettings(false);
        }
        if (props.getProperty(proxyHostKey) != null)
        {
            proxySetting.setProxyHost(props.getProperty(proxyHostKey));
        }
        if (props.getProperty(proxyPortKey) != null)
        {
            proxySetting.setProxyPort(props.getPropertyAsInt(proxyPortKey));
        }
        if (props.getProperty(nonProxyHostsKey) != null)
        {
            proxySetting.setNonProxyHosts(props.getProperty(nonProxyHostsKey));
        }
        if (props.getProperty(timeoutKey) != null)
        {
            proxySetting.setTimeout(props.getPropertyAsInt(timeoutKey));
        }
        // Called after the host, port, non-proxy hosts and timeout are set, so it works on the
        // complete loaded values. The dialog flag read below does not take part.
        proxySetting.updateProxySetting();
        if (props.getProperty(useConnectionDialogKey) != null)
        {
            this.connectionDialogEnabled = props.getPropertyAsBoolean(useConnectionDialogKey);
        }
    }

    /**
     * プロパティの書き込みを行います。
     * @param props プロパティ
     */
    public void saveProperties(ConfigProperties props)
    {
        // Every save writes all seven keys, so after a save the useSystemProxy key exists and the
        // fallback branch in loadProperties is no longer taken.
        props.setProperty(useProxyKey, proxySetting.useProxy());
        props.setProperty(useSystemProxyKey, proxySetting.useSystemProxySettings());
        props.setProperty(proxyHostKey, proxySetting.getProxyHost());
        props.setProperty(proxyPortKey, proxySetting.getProxyPort());
        props.setProperty(nonProxyHostsKey, proxySetting.getNonProxyHosts());
        props.setProperty(timeoutKey, proxySetting.getTimeout());
        props.setProperty(useConnectionDialogKey, connectionDialogEnabled);
    }
    
    public HTTPProxySetting getProxySetting()
    {
    	return this.proxySetting;
    }
    
    public void setProxySetting(HTTPProxySetting proxySetting)
    {
    	this.proxySetting = proxySetting;
    }

    public boolean useConnectionDialog()
    {
    	return this.connectionDialogEnabled;
    }

    public void setUseConnectionDialog(boolean connectionDialogEnabled)
    {
    	this.connectionDialogEnabled = connectionDialogEnabled;
    }

    /**
     * 変更通知イベントタイプを取得します。
     * @return 変更通知イベントタイプ
     */
    public ModelEventType getChangeEventType()
    {
        return OPTION_PROXY_CHANGED;
    }

    /**
     * モデルタイプを取得します。
     * @return モデルタイプ
     */
    public ModelType getModelType()
    {
        return TYPE;
    }

    /**
     * オプション ID を取得します。
     * @return オプション ID
     */
    public String getOptionId()
    {
        return ID;
    }
}
