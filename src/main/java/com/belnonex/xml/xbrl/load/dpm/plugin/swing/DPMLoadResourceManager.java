package com.belnonex.xml.xbrl.load.dpm.plugin.swing;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DPMLoadResourceManager
{
	private static final String MESSAGERESOURCE =
		"com.belnonex.xml.xbrl.load.dpm.plugin.swing.DPMLoadResource";

	/** 指定されたlocaleに沿った言語のメッセージを取得する．<br>
	 * idに対応するメッセージが定義されていない場合には0のメッセージを返す．<br>
	 * 0に対応するメッセージが定義されていない場合は「Error in localization or getting default error message!」
	 * を返す．<br> locale == null の場合はデフォルトのLocaleを使用する．
	 *
	 * @param id
	 *            メッセージ指定ID
	 * @param locale
	 *            Locale
	 * @return id に対応するメッセージ
	 */
	public static String getMsg(int id, Locale locale)
	{
		// An unknown id falls back to key "0". Neither bundle defines "0", so that second lookup
		// throws and the fixed error text is returned instead.
		try
		{
			ResourceBundle rb =
				ResourceBundle.getBundle(MESSAGERESOURCE, (locale == null) ? Locale
						.getDefault() : locale);
			String msg = null;
			try
			{
				msg = rb.getString(Integer.toString(id));
			}
			catch (MissingResourceException e)
			{
				msg = rb.getString(Integer.toString(0));
			}
			return msg;
		}
		catch (MissingResourceException e)
		{
			return "Error in localization or getting default error message!";
		}
	}
}
