/*
 * Reads and writes the XML form of ConfigProperties in a named file, opening a new stream for
 * every marshal or unmarshal call and closing it afterwards. Writing replaces the file's contents,
 * because FileOutputStream truncates the file.
 */
package com.belnonex.xml.xbrl.util.property;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileXMLConfigPropertiesMarshaler extends XMLConfigPropertiesMarshaler {

    private String filename;
    
    /**
     * 指定したファイルに出力する。
     * ファイルは自動でcloseされる。
     * @param filename ファイルの完全パス
     */
    public FileXMLConfigPropertiesMarshaler(String filename) {
        this.filename = filename;
    }

    protected InputStream getInputStream() throws IOException {
        return new FileInputStream(filename);
    }

    protected OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(filename);
    }

    protected boolean closeStreamAutomatically() {
        return true;
    }
}
