/*
 * Provides the WebBrowseFunction to the parent editor without a visible component: init registers
 * the pane with the function manager, which then hands the pane out for WebBrowseFunction
 * requests. browse escapes the requested string, accepts it only if it is a valid URI that passes
 * isAllowedUrl, and opens it with the browser setting from the editor's BrowserOptionModel.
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
 *  Web ブラウザ表示ペイン.
 */
public class WebBrowserPane
    extends AbstractEditorPane
    implements WebBrowseFunction, FunctionProvider {
    public static final String ID = "pane.webbrowse";

    static {
        // マルチロケール対応
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    // URL文字列に含まれていてはいけない文字一覧.
    private static final char[] excludedChars = {};

    // ブロックするプレフィックス
    private static final String[] blockedPrefixes = {"-", "/"};

    /**
     * No component is returned; the pane exists only to provide the function.
     */
    public Component getComponent() {
        return null;
    }

    public void repaint() {
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new WebBrowserPane();
    }

    public void dispose() {
        super.dispose();
    }

    public void init() {
        // Registering here makes getFunction reachable through the parent's function manager;
        // nothing else is set up.
        getParent().getFunctionManager().addFunctionProvider(this);
    }

    // ==================
    // FunctionProvider
    // ==================

    public Object getFunction(FunctionType type) {
        // Answers only for WebBrowseFunction, matched by identity of the type object, and gives
        // null for every other type.
        if (WebBrowseFunction.TYPE == type) {
            return this;
        } else {
            return null;
        }
    }

    public boolean isFunctionTypeSupported(FunctionType type) {
        return WebBrowseFunction.TYPE == type;
    }

    // ==================
    // WebBrowseFunction
    // ==================

    public void browse(String urlStr) {
        BrowserOptionModel optModel
            = (BrowserOptionModel)getParent().getOptionManager()
                    .getOptionModel(BrowserOptionModel.TYPE);
        // Without a BrowserOptionModel the method throws instead of opening anything.
        if (optModel != null) {
            try {
                // 不正な形式、動作を起こす原因になるものを排除
                urlStr = URIUtils.toEscapedURIString(urlStr.trim());
            } catch (IOException io) {
                // ignore - もとの urlStr を使うだけ -
            }
            // 不正な URI、許可されない URL は例外とする
            if ((!URIUtils.isValidURI(urlStr)) || (!isAllowedUrl(urlStr))) {
                throw new TERuntimeException(MessageCreator.createMessage(
                        "taxeditor.msg.noContentModelUpdated", new Object[]{urlStr}));
            }
            BrowserSetting browserSetting = optModel.getBrowserSetting();
            SwingUtils.openBrowser(getRootWindow(),
                                   browserSetting, urlStr);
        } else {
            throw new TERuntimeException("Internal Error: Browse options not found. (2004.09.30)");
        }
    }

    /**
     * URLに対して、不許可とするルールを適用します.
     */
    private boolean isAllowedUrl(String url) {
        if ((!url.startsWith("http://")) && (!url.startsWith("https://")) && (!url.startsWith("file:/"))) {
            return false;
        }
        // Rejects any URL that contains one of the listed characters.
        for (int i = 0; i < excludedChars.length; i++) {
            if (url.indexOf(excludedChars[i]) >= 0) {
                return false;
            }
        }
        for (int i = 0; i < blockedPrefixes.length; i++) {
            if (url.startsWith(blockedPrefixes[i])) {
                return false;
            }
        }
        return true;
    }
}
