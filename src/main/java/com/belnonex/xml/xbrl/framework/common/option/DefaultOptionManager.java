package com.belnonex.xml.xbrl.framework.common.option;

public class DefaultOptionManager implements OptionManager {
}
