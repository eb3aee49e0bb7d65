/*
 * Writes to an existing file descriptor such as standard output. Each getOutputStream call passes
 * the suggested encoding to setEncoding and wraps the descriptor in a new FileOutputStream.
 */
package com.belnonex.xml.xslt.processor;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * ファイル記述子(標準出力など)へ出力する出力先。記述子は閉じません。
 */
public class FileDescriptorDestination extends GenericDestination {
    private final FileDescriptor fd;

    public FileDescriptorDestination(FileDescriptor fd) {
        this.fd = fd;
    }

    public OutputStream getOutputStream(String uri, String suggestedEncoding) {
        setEncoding(suggestedEncoding);
        return new FileOutputStream(fd);
    }

    /**
     * True makes OutputMethodHandlerImpl flush rather than close, so the descriptor stays usable.
     */
    public boolean keepOpen() {
        return true;
    }
}
