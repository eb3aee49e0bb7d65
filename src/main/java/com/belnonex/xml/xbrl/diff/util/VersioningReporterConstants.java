package com.belnonex.xml.xbrl.diff.util;

/**
 * VersioningReporter の定数。
 */
public interface VersioningReporterConstants {
}
