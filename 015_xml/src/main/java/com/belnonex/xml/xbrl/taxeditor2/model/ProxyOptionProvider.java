/*
 * Builds the proxy page of the options dialog from an HTTPProxyPanel. When the default
 * AuthenticationManager is a GUIAuthenticationManager, its setting component is placed below the
 * panel. updateComponent copies the model into the panel. updateOptionModel copies the panel back
 * into the model, applies the new setting and enables authentication only while a proxy is in use.
 * A validation handler keeps the authentication fields editable only while the panel selects a
 * proxy or system proxy settings.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.auth.AuthenticationManager;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticationManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.option.HTTPProxyPanel;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * HTTP プロキシに関するオプションの設定を行います。
 */
public class ProxyOptionProvider implements OptionProvider
{
    private ProxyOptionModel optionModel = null;
    private HTTPProxyPanel proxyPanel = null;

    /**
     * Holds the proxy panel in the north and an optional authentication component in the center.
     * getComponent rebuilds its contents.
     */
    private JPanel container = null;
    
    /**
     * コンストラクタ。
     */
    public ProxyOptionProvider()
    {
        super();
        optionModel = new ProxyOptionModel();
        proxyPanel = new HTTPProxyPanel();
        proxyPanel.setHTTPProxySetting(optionModel.getProxySetting());
        proxyPanel.setUseConnectionDialog(optionModel.useConnectionDialog());
        
        container = new JPanel(new BorderLayout());
        container.add(proxyPanel, BorderLayout.NORTH);

        // Re-evaluates the authentication editability each time the panel reports a validation.
        proxyPanel.addFormValidationHandler(new FormValidationHandler()
        {
        	public void formValidated(FormValidationEvent e)
        	{
        		enableAuthenticationEditing();
        	}
        });
    }
    
    /**
     * コンポーネントを取得します。
     * @return コンポーネント
     */
    public Component getComponent()
    {
    	// Cleared and refilled on each call, so the center holds the current default manager's
    	// component or nothing, never a component left from an earlier call.
    	container.removeAll();
    	container.add(proxyPanel, BorderLayout.NORTH);
    	AuthenticationManager manager = AuthenticationManager.getDefault();
    	if (manager != null && manager instanceof GUIAuthenticationManager)
    	{
    		Component component = ((GUIAuthenticationManager)manager).getSettingComponent();
    		if(component != null)
    		{
    			container.add(component, BorderLayout.CENTER);
    		}
    	}
        return container;
    }
    
    /**
     * フォームバリデータを取得します。
     * @return フォームバリデータ
     */
    public FormValidator getFormValidator()
    {
        return proxyPanel;
    }
    
    /**
     * オプションの更新を行います。
     */
    public void updateOptionModel()
    {
        HTTPProxySetting newProxySetting = proxyPanel.getHTTPProxySetting();
        // Compared against the model before the model's setting is replaced. A different timeout
        // shows a restart message, with the rebuilt container as the dialog parent.
        if (newProxySetting.getTimeout() != optionModel.getProxySetting().getTimeout())
        {
            MessageDialog.showMessageDialog(getComponent(),
                    MessageCreator.createMessage("taxeditor.msg.restartSoftwareForTimeout"),
                    1);
        }
        this.optionModel.setProxySetting(newProxySetting);
        newProxySetting.updateProxySetting();
        
        optionModel.setUseConnectionDialog(proxyPanel.useConnectionDialog());
        AuthenticationManager manager = AuthenticationManager.getDefault();
        if (manager != null)
        {
        	// Authentication is enabled only when the panel selects a proxy or system proxy
        	// settings; with both off it is disabled. A GUI manager is then told to update its
        	// authentication.
        	manager.setEnabled(proxyPanel.isUseSystemProxySettings() || proxyPanel.isUseProxy());
        	if (manager instanceof GUIAuthenticationManager)
        	{
        		((GUIAuthenticationManager)manager).updateAuthentication();
        	}
        }
    }
    
    /**
     * プロキシを使う設定のときだけ認証設定を編集可能にします。
     */
    private void enableAuthenticationEditing()
    {
        AuthenticationManager manager = AuthenticationManager.getDefault();
        if (manager != null && manager instanceof GUIAuthenticationManager)
    	{
        	((GUIAuthenticationManager)manager).setEditable(proxyPanel.isUseSystemProxySettings() || proxyPanel.isUseProxy());
    	}
    }
    
    /**
     * オプションモデルを取得します。
     * @return オプションモデル
     */
    public OptionModel getOptionModel()
    {
        return this.optionModel;
    }
    
	/**
	 * コンポーネントの更新を行います。
	 */
	public void updateComponent()
	{
        proxyPanel.setHTTPProxySetting(optionModel.getProxySetting());
        proxyPanel.setUseConnectionDialog(optionModel.useConnectionDialog());
        // Runs after the panel is refilled, so editability follows the values just loaded rather
        // than the panel's earlier state.
        enableAuthenticationEditing();
	}
}
