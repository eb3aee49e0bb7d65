package com.belnonex.xml.xbrl.framework.common.file;

public class EditorFileSelectionPanel {
}
