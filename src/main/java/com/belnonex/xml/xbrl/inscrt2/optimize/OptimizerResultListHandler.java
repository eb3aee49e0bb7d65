/*
 * Result handler that appends each result it receives to a list in arrival order. It never throws,
 * so BaseOptimizer.setResult never wraps a call to it.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 最適化の結果を受け取った順にリストに集めます。
 */
public class OptimizerResultListHandler implements InstanceOptimizerResultHandler {

    /** 受け取った結果([InstanceOptimizerResult]のリスト) */
    private List resultList = new ArrayList();

    public void result(InstanceOptimizerResult result) {
        resultList.add(result);
    }

    /**
     * Returns the list itself, not a copy, so results added later show up in it and changes made
     * by the caller affect it.
     */
    public List getResultList() {
        return resultList;
    }
}
