package com.belnonex.xml.xbrl.framework.common.log;

public class EachEditorLoggerManager implements LoggerManager {
}
