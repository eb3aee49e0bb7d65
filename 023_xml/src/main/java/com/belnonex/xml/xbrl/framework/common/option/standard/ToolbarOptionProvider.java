package com.belnonex.xml.xbrl.framework.common.option.standard;

public class ToolbarOptionProvider implements OptionProvider {
}
