/*
 * Writes a logical layout to an Excel XML spreadsheet: the inherited createBook turns the layout
 * into a Book, which XMLSSExcelCreator writes to the given stream.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.swing.grid.XMLSSExcelCreator;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Excelに出力するためのTranslator。
 */

public class XMLSSTranslator extends BookTranslator {

    /**
     * フォーム要素をXMLSSに出力する。
     * @param instance 対象となるインスタンス文書。
     * @param el 論理レイアウトデータ。
     * @param os 出力ストリーム。
     * @throws IOException ストリームI/Oエラーが発生した場合。
     * @throws SAXException XML処理に失敗した場合。
     * @throws TransformerException XSLTによる変換に失敗した場合。
     * @throws XBRLProcessorException 解析に必要なリソースが足りない場合。
     */

    public void outputXMLSSFile(Instance instance, StaticElement el, OutputStream os)
            throws IOException, SAXException, TransformerException,
                   XBRLProcessorException, MappingParseException {
        // No mapping or XBRL is embedded in this output. The stream goes to the creator as is, and
        // this method does not close it.
        Book book = createBook(el);
        XMLSSExcelCreator creator = new XMLSSExcelCreator();
        creator.createExcel(book, os);
    }

}
