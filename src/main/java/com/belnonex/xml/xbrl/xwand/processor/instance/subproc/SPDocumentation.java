/*
 * Handles a "documentation" element in the linkbase namespace under any DocumentationHolder.
 * createComponent creates the Documentation, applies xml:lang and user attributes, attaches it to
 * the holder and starts text collection. componentChildrenAdded then stores the collected text as
 * the value. initText must run in createComponent, because getText in componentChildrenAdded reads
 * what was collected since that call.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPDocumentation extends SPTextHolderBase {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // Any DocumentationHolder is accepted as parent, not only a specific element type; other
        // parents return null.
        if (!(parent instanceof DocumentationHolder))
            return null;
        DocumentationHolder documentationHolder = (DocumentationHolder) parent;

        Instance instance = p.getInstance();

        // xml:langアトリビュートを取得
        String lang = getAttrValue(
            atts, "http://www.w3.org/XML/1998/namespace", "lang", true, false, p);

        // componentを生成
        Documentation documentation = instance.createDocumentation();

        // An absent or empty xml:lang leaves the language unset. A RuntimeException from
        // setLanguage is reported, and the documentation is still linked.
        if (!isEmpty(lang))
            try {
                documentation.setLanguage(lang);
            } catch (RuntimeException e) {
                reportError(e, p);
            }

        // ユーザ定義アトリビュートを設定
        embedUserAttrs(documentation.getUserAttrs(), atts, false, p);

        // リンクする
        documentationHolder.addDocumentation(documentation);

        // テキストノードを保持するコンポーネントを生成
        initText();

        return documentation;
    }

    public void componentChildrenAdded(
        Object component,
        ProcessInformationSax p) throws XBRLProcessorException,
        IOException,
        SAXException {

        // The text is read only after the base call, once all child content has been passed to
        // this subprocessor.
        super.componentChildrenAdded(component, p);

        // テキストノードをcomponentに設定
        String text = Utils.getNonNullString(getText(false, false, p));
        Documentation documentation = (Documentation)component;
        documentation.setValue(text);
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/linkbase";
    }

    public String getTargetLocalName() {
        return "documentation";
    }
}
