package com.belnonex.xml.xbrl.util.task;

public abstract class OverwriteConfirmTask {
}
