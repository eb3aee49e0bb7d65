/*
 * Typed list of actions; get casts each stored element to Action, so only Action objects may go in
 * through the package-private mutators.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.ActionList;

/**
 * ActionListインターフェースを実装するクラスです。
 * 
 */
public class ActionListImpl extends CommentComponentListImpl implements ActionList {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    public Action get(int index) {
        return (Action) getObject(index);
    }
}
