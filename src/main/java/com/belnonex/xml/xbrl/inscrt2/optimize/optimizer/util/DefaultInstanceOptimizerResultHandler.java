/*
 * Result handler with an empty body: every result is discarded, and because it never throws,
 * setResult never raises a fatal error through it.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;

/**
 * 標準の結果ハンドラです。結果を受け取るだけで何もしません。
 */
public class DefaultInstanceOptimizerResultHandler implements InstanceOptimizerResultHandler {

    public void result(InstanceOptimizerResult result) {
    }
}
