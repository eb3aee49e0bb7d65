package com.belnonex.xml.xbrl.framework.common.log;

public class FrameworkLogLevel extends java.util.logging.Level {
}
