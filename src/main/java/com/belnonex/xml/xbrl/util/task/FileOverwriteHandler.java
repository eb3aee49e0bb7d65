package com.belnonex.xml.xbrl.util.task;

public interface FileOverwriteHandler {
}
