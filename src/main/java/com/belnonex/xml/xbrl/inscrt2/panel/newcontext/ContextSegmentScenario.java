/*
 * Holds the segment and scenario DOM fragments for one new context. DimensionContextCreator drops
 * the segment or scenario when a fragment is null or has no child nodes, and builds id suffixes
 * from the fragments' element children.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import org.w3c.dom.DocumentFragment;

/**
 * 新しいコンテキストに入れるセグメントとシナリオの内容の組です。どちらもnullの場合があります。
 */
public class ContextSegmentScenario {

    private DocumentFragment segmentDocumentFragment;
    private DocumentFragment scenarioDocumentFragment;

    public ContextSegmentScenario(DocumentFragment segmentDocumentFragment,
            DocumentFragment scenarioDocumentFragment) {
        this.segmentDocumentFragment = segmentDocumentFragment;
        this.scenarioDocumentFragment = scenarioDocumentFragment;
    }

    public DocumentFragment getSegmentDocumentFragment() {
        return segmentDocumentFragment;
    }

    public DocumentFragment getScenarioDocumentFragment() {
        return scenarioDocumentFragment;
    }
}
