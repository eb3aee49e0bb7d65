package com.belnonex.xml.xslt.processor;

import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

/**
 * 変換結果を出力方式(xml/html/text)に従ってシリアライズし、出力先に書き出します。
 */
public interface OutputMethodHandler {

    /**
     * transformerでsourceを変換し、結果を出力します。
     */
    public void output(Transformer transformer, Source source) throws IOException, TransformerException;
}
