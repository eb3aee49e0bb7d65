package com.belnonex.xml.xbrl.framework.common.visibility;

public class PaneCustomizabilityManager {
}
