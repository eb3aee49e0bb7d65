package com.belnonex.xml.xbrl.framework.common.log;

public interface LoggerFunction {
}
