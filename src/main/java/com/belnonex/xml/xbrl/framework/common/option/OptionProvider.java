package com.belnonex.xml.xbrl.framework.common.option;

public interface OptionProvider {
}
