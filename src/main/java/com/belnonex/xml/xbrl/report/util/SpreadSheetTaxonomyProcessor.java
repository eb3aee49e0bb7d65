/*
 * Builds a command-line style argument array from its option fields and runs a TaxonomyLoadBatch
 * with it to load a taxonomy, returning the resulting TaxonomySet. The setters only change the
 * string fields, such as the "yes"/"no" flags, encoding, language and URI map. Those values are
 * read when loadSpreadSheet assembles the arguments, so setters must be called before it.
 */
package com.belnonex.xml.xbrl.report.util;

import com.belnonex.xml.xbrl.app.TaxonomyLoadBatch;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class SpreadSheetTaxonomyProcessor 
{
    // エンコーディング
    private String encoding = "UTF-8";

    // 出力メッセージ
    private String messageOption = "no";

    // 動作ログ
    private String logOption = "no";

    // 出力XMLのインデント
    private String indentOption = "yes";

    private String language = "jp";

    // 名前空間URIをXBRL標準名前空間に置き換えるマップ
    private String uriMap = "";

    public SpreadSheetTaxonomyProcessor() {

    }
    public TaxonomySet loadSpreadSheet(String taxonomy, String outdirectory)
    {
        TaxonomySet taxonomySet = null;
        // Eight entries: seven key=value options, then the taxonomy argument as the final
        // positional value; with messages off the first entry is "-message=no".
        String []args = new String[8];
        String KEY_MESSAGE = "-message";
        String KEY_LOG = "-log";
        String KEY_INDENT = "-indent";
        String KEY_LANGUAGE = "-language";
        String KEY_ENCODING = "-encoding";
        String KEY_OUT = "-outdir";
        String KEY_URIMAP = "-urimap";
        String KEY_TAXONOMY = "";
        String c = "=";

        args[0] = KEY_MESSAGE + c + messageOption;
        args[1] = KEY_LOG + c + logOption;
        args[2] = KEY_INDENT + c + indentOption;
        args[3] = KEY_LANGUAGE + c + language;
        args[4] = KEY_ENCODING + c + encoding;
        args[5] = KEY_OUT + c + outdirectory;
        args[6] = KEY_URIMAP + c + uriMap;
        args[7] = taxonomy;

        try
        {
            TaxonomyLoadBatch processor = new TaxonomyLoadBatch();
            // parseArgument configures the processor from args before process runs, and the
            // taxonomy set is read only after processing finishes.
            TaxonomyLoadBatch.parseArgument(processor, args);
            processor.process();
            taxonomySet = processor.getTaxonomySet();
        } catch (Exception e)
        {
            // Any failure is printed and the method returns null, so callers must handle a null
            // TaxonomySet.
            e.printStackTrace();
        }
        return taxonomySet;
    }
    public void setUrimap(String uriMap)
    {
        this.uriMap = uriMap;
    }
    public void setLog(boolean log)
    {
        // Enabling logging also enables messages and disabling it disables them; a later
        // setMessage call can still override the message flag alone.
        setMessage(log);
        if(log)
        {
            this.logOption = "yes";
        }
        else
        {
            this.logOption = "no";
        }
    }
    public void setMessage(boolean message)
    {

        if(message)
        {
            this.messageOption = "yes";
        }
        else
        {
            this.messageOption = "no";
        }
    }
    public void setIndent(boolean indent)
    {
        if(indent)
        {
            this.indentOption = "yes";
        }
        else
        {
            this.indentOption = "no";
        }
    }
    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }
    public void setLanguage(String language)
    {
        this.language = language;
    }

}
