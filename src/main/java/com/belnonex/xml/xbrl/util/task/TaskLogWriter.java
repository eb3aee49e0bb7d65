package com.belnonex.xml.xbrl.util.task;

public class TaskLogWriter {
}
