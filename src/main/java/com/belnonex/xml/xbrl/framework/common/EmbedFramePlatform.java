package com.belnonex.xml.xbrl.framework.common;

public abstract class EmbedFramePlatform extends AbstractPlatform {
}
