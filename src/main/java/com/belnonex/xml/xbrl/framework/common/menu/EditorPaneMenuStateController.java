package com.belnonex.xml.xbrl.framework.common.menu;

public class EditorPaneMenuStateController {
}
