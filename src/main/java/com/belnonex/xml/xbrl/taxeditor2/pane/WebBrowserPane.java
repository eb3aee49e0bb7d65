/*
 * A pane with no visible component that acts as the web-browse function for its parent editor.
 * init registers the pane with the parent's function manager, and getFunction then returns the
 * pane for WebBrowseFunction.TYPE. browse reads the browser options from the parent's option
 * manager, then trims and escapes the URL. It opens the browser only when the URL passes both the
 * validity check and the scheme check, and otherwise throws TERuntimeException.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.WebBrowseFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.io.IOException;

/**
 * 指定されたURLをWebブラウザで開く機能を提供するペインです。
 */
public class WebBrowserPane extends AbstractEditorPane implements WebBrowseFunction, FunctionProvider
{
	static {
		// Registers the bundle so MessageCreator can resolve the key used when browse rejects a
		// URL.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * このペインを特定するID
	 */
	public static final String ID = "pane.webbrowse";

	public WebBrowserPane()
	{
	}

	public Component getComponent() { return null;}

	public void repaint() {}

	/**
	 * IDの取得します。
	 * @return ID
	 */
	public String getId() { return ID; }

	/**
	 * このクラスの生成を行います。
	 * @return　クラスのインスタンス
	 */
	public EditorCore newInstance() { return new WebBrowserPane(); }

	/**
	 * このインスタンスの解放をします。
	 */
	public void dispose() {
		super.dispose();
	}

	public void init() {
		// Needs getParent to be set. After this call, callers can reach browse by asking the
		// function manager for WebBrowseFunction.TYPE.
		getParent().getFunctionManager().addFunctionProvider(this);
	}

	public Object getFunction(FunctionType type) {
		// Types are compared by identity, so any other type gets null.
		if (WebBrowseFunction.TYPE == type) return this;
		return null;
	}
	public boolean isFunctionTypeSupported(FunctionType type) {
		return WebBrowseFunction.TYPE == type;
	}



	/*　< WebBrowseFuncionのメソッド > */
	public void browse(String urlString) {
		// The option model is looked up on every call, and a missing model fails before the URL is
		// touched.
		BrowserOptionModel o = (BrowserOptionModel) getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		if (o == null)
			throw new TERuntimeException(
				"Internal Error: Browse options not found. (2004.09.30)"
				);
		try {
			// If escaping throws IOException, urlString keeps its value as passed in, untrimmed. A
			// null urlString fails here on trim.
			urlString = URIUtils.toEscapedURIString(urlString.trim());
		} catch (IOException e) {}
		if (URIUtils.isValidURI(urlString) && isSecureURL(urlString)) {
			BrowserSetting setting = o.getBrowserSetting();
			SwingUtils.openBrowser(getRootWindow(), setting, urlString);
		} else {
			throw new TERuntimeException(
				MessageCreator.createMessage(
					"taxeditor.msg.noContentModelUpdated",
					new Object[] { urlString }
				));
		}
	}

	/**
	 * セキュリティ上安全でない可能性のあるURLを参照禁止にします。
	 */
	private static final char[] INVALID_CHARS = {
	};
	private static final String[] INVALID_PREFIXES = {
		"-", "/"
	};
    private boolean isSecureURL(String rawPath) {
    		if (!rawPath.startsWith("http://") &&
	    		!rawPath.startsWith("https://") &&
	    		!rawPath.startsWith("file:/"))
    			return false;
    		for (int i = 0; i < INVALID_CHARS.length; i ++)
    			if (rawPath.indexOf(INVALID_CHARS[i]) >= 0)
    				return false;

    		for (int i = 0; i < INVALID_PREFIXES.length; i ++)
    			if (rawPath.startsWith(INVALID_PREFIXES[i]))
    				return false;
    		return true;
    }

}
