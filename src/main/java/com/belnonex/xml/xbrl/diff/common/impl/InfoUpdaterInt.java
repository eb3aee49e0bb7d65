package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.InfoUpdater;

/**
 * DiffInfo と ModifiedInfo の実装が持つ更新操作。
 */
public interface InfoUpdaterInt extends InfoUpdater {
}
