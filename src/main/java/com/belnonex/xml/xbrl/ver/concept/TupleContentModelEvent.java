package com.belnonex.xml.xbrl.ver.concept;

/**
 * tupleのコンテントモデルのバージョニングを取得するためのinterface.<br>
 *
 */
public interface TupleContentModelEvent
    extends ConceptEventBase
{
}
