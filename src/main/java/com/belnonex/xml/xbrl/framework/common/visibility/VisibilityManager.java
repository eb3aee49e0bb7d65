package com.belnonex.xml.xbrl.framework.common.visibility;

public interface VisibilityManager {
}
