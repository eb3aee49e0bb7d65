package com.belnonex.xml.xbrl.framework.common.option;

public abstract class OptionModel implements Model {
}
