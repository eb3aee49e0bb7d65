package com.belnonex.xml.xbrl.framework.common.log;

public class SingleLoggerManager implements LoggerManager {
}
