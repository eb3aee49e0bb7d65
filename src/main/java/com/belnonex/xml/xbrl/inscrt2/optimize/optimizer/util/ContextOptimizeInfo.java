/*
 * Groups contexts that are to be merged: any number of targets, appended in order and read back by
 * index, plus one result context stored separately.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 重複するコンテキストのまとまりです。まとまりのコンテキスト(target)は一つのコンテキスト(result)にまとめられます。
 */
public class ContextOptimizeInfo {

    /**
     * Stays null until setResultContext is called.
     */
    private Context resultContext;

    /** まとめる対象のコンテキスト([Context]のリスト) */
    private List targetContexts = new ArrayList();

    public Context getResultContext() {
        return resultContext;
    }

    public void setResultContext(Context resultContext) {
        this.resultContext = resultContext;
    }

    /**
     * No check for duplicates or null, so adding the same context twice counts it twice.
     */
    public void addTargetContext(Context context) {
        targetContexts.add(context);
    }

    public int getTargetContextCount() {
        return targetContexts.size();
    }

    /**
     * An index outside 0 to count minus 1 makes the ArrayList throw IndexOutOfBoundsException.
     */
    public Context getTargetContext(int index) {
        return (Context) targetContexts.get(index);
    }
}
