/*
 * A ZipDTSPane variant, hidden when constructed, that shows only documents whose unescaped system
 * identifier names an existing file with an Office Open XML extension. init sets both the display
 * name and the description to "OOXML", and newInstance yields a fresh pane of this type.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.UnknownDocumentModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.pane.ZipDTSPane;

import java.io.File;

/**
 * OOXMLファイルを読み込むパネルだけを表示するもの。
 */
public class OOXMLPane extends ZipDTSPane {
    /**
     * Built with false, so a system identifier that resolves to a directory is never displayable.
     */
    private OpenXMLFileFilter fileFilter = new OpenXMLFileFilter(false);
    
    public OOXMLPane() {
        setVisible(false); // 最初は非表示としておく。
    }
    
    public String getId() {
        return "xwexplore.plugin.pane.ooxml";
    }
    
    public void init() {
        super.init();
        setDisplayName("OOXML");
        setDescription("OOXML");
    }
    
    protected boolean isDisplayableDocument(UnknownDocumentModel docModel) {
        String ooxmlFilePath = docModel.getSystemId();
        ooxmlFilePath = URIUtils.getUnescapedSystemId(ooxmlFilePath);
        // OOXMLファイルかどうか判定する。
        return fileFilter.accept(new File(ooxmlFilePath));
    }
    
    public EditorCore newInstance() {
        return new OOXMLPane();
    }

    public void setDisplayName(String displayName) {
        super.setDisplayName(displayName);
    }
}
