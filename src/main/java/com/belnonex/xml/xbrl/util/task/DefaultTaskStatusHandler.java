package com.belnonex.xml.xbrl.util.task;

public class DefaultTaskStatusHandler implements TaskStatusHandler {
}
