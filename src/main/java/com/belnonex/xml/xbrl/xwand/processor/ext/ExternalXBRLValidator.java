/*
 * Defines an external validator that checks the taxonomy set, schemas, linkbases and instances an
 * XBRL processor has read. Processing is announced through init with status 0 to 3, and each
 * validate method receives one loaded object. Every call may fail with I/O, SAX or processor
 * exceptions.
 */
package com.belnonex.xml.xbrl.xwand.processor.ext;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * XBRLプロセッサが読み込んだタクソノミとインスタンスを検証する外部の検証器.
 */
public interface ExternalXBRLValidator {

    public String getName();

    public String getDescription();

    /**
     * 処理の開始を通知する.
     *
     * @param status 0:タクソノミの読込み, 1:インスタンスの読込み・保存, 2:スキーマの保存, 3:リンクベースの保存
     */
    public void init(short status) throws IOException, SAXException, XBRLProcessorException;

    /**
     * No method here returns a result, so a failure can only surface as one of the declared
     * exceptions.
     */
    public void validateTaxonomySet(TaxonomySet taxonomySet) throws IOException, SAXException, XBRLProcessorException;

    public void validateXMLSchema(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException;

    public void validateLinkbase(Linkbase linkbase) throws IOException, SAXException, XBRLProcessorException;

    public void validateInstance(Instance instance) throws IOException, SAXException, XBRLProcessorException;
}
