package com.belnonex.xml.xbrl.util.task;

public class DialogSingleFileOverwriteHandler implements FileOverwriteHandler {
}
