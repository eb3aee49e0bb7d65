/*
 * Supplies an option page that edits the stored HTTP proxy setting and connection-dialog flag
 * through an HTTPProxyPanel, and keeps the default AuthenticationManager in step with whether a
 * proxy is in use. Values flow from model to panel in the constructor and in updateComponent, and
 * from panel to model in updateOptionModel, which also enables or disables the authentication
 * manager. getComponent rebuilds the root panel on every call, so a GUIAuthenticationManager's
 * settings component can sit below the proxy panel. The panel also serves as the form validator,
 * and each of its validation events refreshes whether that authentication component is editable.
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * プロキシ設定パネルを表すクラスです.<br>
 * 
 * このクラスは {@link ProxyOptionModel} を管理する {@link OptionProvider} 機能を提供します.<br>
 * 
 * 
 */
public class ProxyOptionProvider implements OptionProvider {
	
	/**
	 * {@link ProxyOptionModel}<br>
	 */
	private ProxyOptionModel optionModel = new ProxyOptionModel();

	/**
	 * HTTP プロキシの設定パネルです.<br>
	 */
	private HTTPProxyPanel proxySettingPanel = new HTTPProxyPanel();

	/**
	 * 
	 * コンポーネント<br>
	 */
	private JPanel rootPanel;

	/**
	 * 
	 * コンストラクター<br>
	 */
	public ProxyOptionProvider() {

		// オプションからプロキシ設定に必要な値を復元する.
		proxySettingPanel.setHTTPProxySetting(optionModel.getProxySetting());
		// Restores the panel from the stored options when the provider is created, copying the
		// same two values that updateComponent copies later.
		proxySettingPanel.setUseConnectionDialog(optionModel.useConnectionDialog());

		// ルートパネルにプロキシ設定パネルを配置する.
		rootPanel = new JPanel(new BorderLayout());
		// getComponent clears and rebuilds this layout, so the panel placed here is only the
		// initial content.
		rootPanel.add(proxySettingPanel, BorderLayout.NORTH);
		
		// フォーム検証時に AuthenticationManager の編集可否を更新する.
		proxySettingPanel.addFormValidationHandler(new FormValidationHandler(){
			// Runs on every validation of the proxy form, so changing the proxy choices also locks
			// or unlocks the authentication settings.
			public void formValidated(FormValidationEvent e) {
				updateAuthenticationManagerEditability();
			}
		});
	}

	/**
	 * @return コンポーネント
	 */
	public Component getComponent() {
		// プロキシ設定とAuthenticationManagerの Component を表示する.
		rootPanel.removeAll();
		// removeAll comes first so that repeated calls don't stack a second authentication
		// component; the proxy panel goes back into NORTH each time.
		rootPanel.add(proxySettingPanel, BorderLayout.NORTH);
		
		AuthenticationManager authenticationManager = AuthenticationManager.getDefault();
		// Only a GUIAuthenticationManager contributes a settings component. For any other manager,
		// or none, the page shows just the proxy panel.
		if (authenticationManager!=null && authenticationManager instanceof GUIAuthenticationManager) {
			Component comp = ((GUIAuthenticationManager)authenticationManager).getSettingComponent();
			if (comp != null) {
				// CENTER takes the space that BorderLayout leaves below the proxy panel in NORTH.
				rootPanel.add(comp, BorderLayout.CENTER);
			}
		}
		
		return rootPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	public FormValidator getFormValidator() {
		// The proxy panel itself is the validator, and its validation events drive the handler
		// registered in the constructor.
		return proxySettingPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateOptionModel() {

		// The edited setting is read before anything is saved, so the stored timeout is still
		// available for the comparison below.
		HTTPProxySetting proxySetting = proxySettingPanel.getHTTPProxySetting();

		// コネクションタイムアウト値に変更があるときはメッセージを表示する.
		if (proxySetting.getTimeout() != optionModel.getProxySetting().getTimeout()) {
			// Shown only when the edited timeout differs from the stored one. Passing
			// getComponent() as the dialog parent also rebuilds the root panel as a side effect.
			MessageDialog.showMessageDialog(
					getComponent(),
					MessageCreator.createMessage("taxeditor.msg.restartSoftwareForTimeout"),
					JOptionPane.INFORMATION_MESSAGE);
		}

		// オプションにプロキシ設定を保存する.
		optionModel.setProxySetting(proxySetting);
		// updateProxySetting is invoked on the same object only after the model holds it.
		proxySetting.updateProxySetting();
		// Saves the connection-dialog flag separately from the proxy setting.
		optionModel.setUseConnectionDialog(proxySettingPanel.useConnectionDialog());

		AuthenticationManager authenticationManager = AuthenticationManager.getDefault();
		if (authenticationManager!=null) {
			// Authentication is enabled when either system proxy settings or an explicit proxy is
			// selected. Example: both false gives setEnabled(false).
			authenticationManager.setEnabled(proxySettingPanel.isUseSystemProxySettings() || proxySettingPanel.isUseProxy());

			// Only GUI managers get updateAuthentication, and it runs after setEnabled has been
			// given the new state.
			if (authenticationManager instanceof GUIAuthenticationManager) {
				((GUIAuthenticationManager)authenticationManager).updateAuthentication();
			}
		}
	}
	
	/**
	 * 
	 * AuthenticationManagerの編集可否を更新する<br>
	 */
	private void updateAuthenticationManagerEditability(){
		// Shares the same either-or condition as updateOptionModel, but sets editability and not
		// the enabled state. Managers that are not GUI are left untouched.
		AuthenticationManager authenticationManager = AuthenticationManager.getDefault();
		if (authenticationManager!=null && authenticationManager instanceof GUIAuthenticationManager) {
			((GUIAuthenticationManager)authenticationManager)
			  .setEditable(proxySettingPanel.isUseSystemProxySettings() || proxySettingPanel.isUseProxy());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public OptionModel getOptionModel() {
		// Always returns the single model instance created with this provider.
		return optionModel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateComponent() {

		// オプションの内容を設定パネルに反映させる.
		proxySettingPanel.setHTTPProxySetting(optionModel.getProxySetting());
		// This is the reverse of updateOptionModel: the stored values overwrite whatever is in the
		// panel. Editability is then recomputed, so it matches the restored toggles even if no
		// validation event follows.
		proxySettingPanel.setUseConnectionDialog(optionModel.useConnectionDialog());

		// AuthenticationManagerの編集可否も更新.
		updateAuthenticationManagerEditability();
	}
}
