/*
 * Error handler with an empty body: every error is dropped, so BaseOptimizer.setException returns
 * normally and optimization goes on.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;

/**
 * 標準のエラーハンドラです。SAXの既定のハンドラと同じく、エラーを受け取っても最適化を中断しません。
 */
public class DefaultInstanceOptimizerErrorHandler implements InstanceOptimizerErrorHandler {

    public void error(InstanceOptimizerException exception) {
    }
}
