/*
 * Shows a modal dialog about the latest release, built from an update information file that is
 * parsed once while the constructor runs. The constructor first lays out the copy, open and close
 * buttons, then calls accessUpdateInformation. The information panel is added and updateInfo set
 * only when parsing succeeds. isUpdateInformationAccessSucceeded, isToolUpdated and both URL
 * actions all read that stored updateInfo, so callers can check isUpdateInformationAccessSucceeded
 * after construction before showing the dialog. Clipboard copying goes through a small private
 * Transferable that carries one string.
 */
package com.belnonex.xml.xbrl.swing.update;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.update.UpdateInformation;
import com.belnonex.xml.xbrl.util.update.UpdateInformationParseException;
import com.belnonex.xml.xbrl.util.update.UpdateInformationParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 最新バージョンの情報ダイアログクラスです。
 */
public class UpdateInformationDialog extends JDialog
{
	private String updateInfoLocation;
	private String version;
	private UpdateInformation updateInfo;
	private JButton copyURLButton;
	private JButton openBrowserButton;
	private JButton closeButton;
	private BrowserSetting browserSetting;

	/**
	 * メッセージバンドルプロパティの読み込み処理です。
	 */
	static {
		// Registers the bundle once at class load, before any constructor asks MessageCreator for
		// the dialog's title and labels.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * アップデート情報ダイアログを作成します。
	 *
	 * @param owner オーナーウィンドウ
	 * @param browserSetting ブラウザ設定
	 * @param updateInfoLocation アップデート情報ファイルの場所
	 * @param toolVersion ツールバージョン
	 */
	public UpdateInformationDialog(Frame owner, BrowserSetting browserSetting, String updateInfoLocation, String toolVersion)
	{
		// The third argument makes the dialog modal, so showing it blocks input to the owner until
		// it is disposed.
		super(owner, MessageCreator.createMessage("swing.labelLatestVersionAvailable"), true);

		this.updateInfoLocation = updateInfoLocation;
		this.version = toolVersion;
		this.browserSetting = browserSetting;
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		copyURLButton = new JButton(MessageCreator.createMessage("swing.labelCopyURL"));
		copyURLButton.addActionListener(new ActionListener ()
		{
			public void actionPerformed(ActionEvent e){
				copyURLToClipboard();
			}
		});
		
		openBrowserButton = new JButton(MessageCreator.createMessage("swing.labelOpenURL"));
		openBrowserButton.addActionListener(new ActionListener ()
		{
			public void actionPerformed(ActionEvent e){
				openURL();
			}
		});

		closeButton = new JButton(MessageCreator.createMessage("common.buttonClose"));
		closeButton.addActionListener(new ActionListener ()
		{
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		// The close button sits in its own zero-gap panel with a 10-pixel left margin, which sets
		// it apart from the two URL buttons.
		JPanel closeButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		closeButtonPanel.add(closeButton);
		closeButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		buttonPanel.add(copyURLButton);
		buttonPanel.add(openBrowserButton);
		buttonPanel.add(closeButtonPanel);
		
		// ブラウザが使用不可の場合はボタンはOFF
		if (this.browserSetting != null && this.browserSetting.isUseBrowser()) {
			openBrowserButton.setEnabled(true);
		} else {
			openBrowserButton.setEnabled(false);
		}
		panel.add(buttonPanel, BorderLayout.SOUTH);

		try
		{
			// Any exception in this block is swallowed below, and the dialog then keeps only the
			// button row. When parsing is what failed, updateInfo stays null.
			accessUpdateInformation();
			//アップデート情報の表示
			UpdateInformationPanel infoPanel = new UpdateInformationPanel(updateInfo);
			panel.add(infoPanel, BorderLayout.CENTER);
			infoPanel.setBorder(BorderFactory.createEtchedBorder());
		}
		catch(Exception ex)
		{
			// 取得に失敗した場合は情報パネルを表示しない
		}

		this.getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * アップデート情報が取得できたかどうかを判定します。
	 */
	public boolean isUpdateInformationAccessSucceeded()
	{
		// アップデート情報が取得できたかどうかで判定
		return (updateInfo != null);
	}

	/**
	 * ツールが更新されているかどうかを判定します。
	 *
	 * @return トゥールが更新されていることを表すフラグ
	 */
	public boolean isToolUpdated()
	{
		//アップデートチェックが未実施の場合は、バージョン変更なしとする。
		if(updateInfo == null)
		{
			return false;
		}
		//ツールのバージョンがアップデート情報ファイルのバージョンより古い場合、バージョンが変更されたとする。
		if(this.version.compareTo(updateInfo.getVersion())<0)
		{
			return true;
		}
		return false;
	}

	/**
	 * ブラウザを起動して、最新バージョンを配信しているホームページを開きます。
	 */
	protected void openURL()
	{
		SwingUtils.openBrowser(this, this.browserSetting, this.updateInfo.getURL());
	}

	/**
	 * 最新バージョンを配信しているホームページのURLをクリップボードにコピーします。
	 */
	protected void copyURLToClipboard()
	{
		// クリップボードに転送（文字列としてセット）
		java.awt.datatransfer.Clipboard clipboard
			= java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
		StringTransferable transferText
			= new StringTransferable(updateInfo.getURL());
		// A null owner means no callback arrives when another application later replaces the
		// clipboard contents.
		clipboard.setContents(transferText, null);
	}

	/**
	 * アップデート情報を取得します。
	 *
	 * @throws UpdateInformationParseException アップデート情報の解析に失敗した場合
	 */
	public void accessUpdateInformation()
		throws UpdateInformationParseException
	{
		// Replaces updateInfo with the newly parsed result. Calling this again after construction
		// changes what the query methods report, but it does not rebuild the information panel.
		updateInfo = UpdateInformationParser.parse(updateInfoLocation);
	}

	/**
	 * Wraps one string so it can be placed on the system clipboard, offering only the standard
	 * string flavor.
	 */
	private final static class StringTransferable implements Transferable
	{
		String text;

		public StringTransferable(String text)
		{
			this.text = text;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			return new DataFlavor[]{DataFlavor.stringFlavor};
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return DataFlavor.stringFlavor.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException
		{
			if (isDataFlavorSupported(flavor))
			{
				return text;
			}

			// Any other flavor yields null instead of an UnsupportedFlavorException.
			return null;
		}
	}
}
