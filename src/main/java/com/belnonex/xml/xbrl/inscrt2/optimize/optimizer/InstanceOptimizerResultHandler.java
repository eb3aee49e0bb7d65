/*
 * Callback contract for single optimization results; throwing from it aborts the run.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer;

/**
 * 最適化の結果(取り除いたコンテキストなど)を一つずつ受け取るハンドラです。
 * 例外を投げると最適化は致命的エラーとして中断されます。
 */
public interface InstanceOptimizerResultHandler {

    void result(InstanceOptimizerResult result) throws InstanceOptimizerException;
}
