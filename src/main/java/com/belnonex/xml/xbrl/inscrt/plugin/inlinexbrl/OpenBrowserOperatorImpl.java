/*
 * Adds a file-explorer operation that opens a file accepted by InlineXBRLUtils.isTargetFile in the
 * browser configured in the editor's options. accept decides which entries offer it. operate opens
 * only the first selected path and reports whether a browser was launched.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;

import javax.swing.Icon;

/**
 * OpenBrowser機能。
 */
public class OpenBrowserOperatorImpl extends FileOperatorBase {

    /**
     * 当クラスのEditorFunction ID。
     */
    private static final String ID = "xwexplorer.plugin.html.menu.open";

    /**
     * エディタ。
     */
    private Editor editor;

    static {
        // Registered at class load so the common, Swing and inline XBRL message keys used by the
        // name methods resolve.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ。
     *
     * @param editor エディタ
     */
    public OpenBrowserOperatorImpl(Editor editor) {
        super(editor);
        this.editor = editor;
    }

    @Override
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuOpen");
    }

    @Override
    public String getFunctionName() {
        return MessageCreator.createMessage("inlinexbrl.menuOpenHTML");
    }

    @Override
    public String getFunctionDescription() {
        return MessageCreator.createMessage("inlinexbrl.menuOpenHTMLDesc");
    }

    @Override
    public Icon getFunctionIcon() {
        return null;
    }

    @Override
    public String getTargetName() {
        return "HTML";
    }

    @Override
    public boolean accept(short type, String name, String path) {
        // 種別0はファイル
        return (type == 0
                && InlineXBRLUtils.isTargetFile(path));
    }

    @Override
    public boolean operate(EditorComponent ec, short[] types, String[] names,
            String[] paths) {
        // Opens only paths[0], unescaped into a system id. It returns false, opening nothing, when
        // there is no browser option model or the setting turns the browser off.
        BrowserOptionModel opt =
                (BrowserOptionModel) editor.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
        if (opt != null) {
            BrowserSetting bs = opt.getBrowserSetting();
            if (bs.isUseBrowser()) {
                SwingUtils.openBrowser(editor.getComponent(), bs, URIUtils.getUnescapedSystemId(paths[0]));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFilterItem() {
        return false;
    }

    @Override
    public String getId() {
        return ID;
    }

}
