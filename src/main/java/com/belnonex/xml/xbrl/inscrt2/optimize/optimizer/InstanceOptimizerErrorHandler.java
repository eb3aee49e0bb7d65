/*
 * Callback contract for optimization errors; an implementation either swallows the error or throws
 * to stop.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer;

/**
 * 最適化中のエラーを受け取るハンドラです。例外を投げると最適化は致命的エラーとして中断されます。
 */
public interface InstanceOptimizerErrorHandler {

    void error(InstanceOptimizerException exception) throws InstanceOptimizerException;
}
