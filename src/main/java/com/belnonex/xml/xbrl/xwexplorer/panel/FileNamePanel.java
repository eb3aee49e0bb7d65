/*
 * Text panel for a file or folder name entered relative to a base URI. getSystemId combines the
 * base and the name into an escaped absolute URI and adds a trailing slash in folder mode.
 * validateForms uses the same resolution to reject empty names, names that resolve outside the
 * base and names that reach into subfolders. Both methods read the stored base, so setBase must
 * run before them to take effect.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ファイル名パネルのクラスです。.
 *
 */
public class FileNamePanel extends NamePanelBase {
    private static final long serialVersionUID = 4967095245907567039L;
    /**
     * URI
     */
    private String m_base;

    /**
     * これがフォルダの場合は真
     */
    private boolean m_isFolder;

    /**
     * ファイル名パネルを作成します。 .
     *
     */
    public FileNamePanel() {
        // Defaults to file mode, so getSystemId adds no trailing slash.
        this(false);
    }

    /**
     * ファイル名パネルを作成します。 .
     *
     * @param isFolder
     *            フォルダの場合は真を指定
     */
    public FileNamePanel(boolean isFolder) {
        super();
        m_isFolder = isFolder;
    }

    /**
     * URIを返します。 .
     *
     * @return URI
     */
    public String getBase() {
        return m_base;
    }

    /**
     * URIを設定します。 .
     *
     * @param base
     *            URI
     */
    public void setBase(String base) {
        m_base = base;
    }

    /**
     * ファイル名を設定します。 .
     *
     * @param fileName
     *            ファイル名
     */
    public void setFileName(String fileName) {
        setNameString(fileName);
    }

    /**
     * ファイル名を返します。 .
     *
     * @return ファイル名
     */
    public String getFileName() {
        return getNameString();
    }

    /**
     * システム識別子を返します。 .
     *
     * @return システム識別子
     */
    public String getSystemId() {
        try {
            // Escapes the base first, then resolves the name against it and escapes the result
            // again.
            String base = URIUtils
                    .toEscapedAbsoluteURIString(getBase());
            String fileName = getFileName();
            String systemId = URIUtils
                    .toEscapedAbsoluteURIString(URIUtils.toAbsoluteURIString(
                            base, fileName));
            // Folder mode ensures a trailing slash, so .../dir becomes .../dir/, while an existing
            // slash is kept.
            if (m_isFolder) {
                if (systemId != null && !systemId.endsWith("/")) {
                    systemId += "/";
                }
            }
            return systemId;
        } catch (Exception e) {
            // Any failure while resolving or escaping gives null instead of an exception.
            return null;
        }
    }

    /*
     * フォームの入力値を検証します。 .
     *
     * @see
     * com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        String base = getBase();
        String fileName = getFileName();

        // A name made only of whitespace counts as empty.
        if (fileName == null || fileName.trim().length() == 0) {
            notifyValidationResult(new FormValidationEvent(this,
                    0, 
                    MessageCreator.createMessage("msg.inputText"),
                    getTextField()));
            return;
        } else {
            boolean invalid = false;
            try {
                String escBase = URIUtils.toEscapedAbsoluteURIString(base);
                String systemId = URIUtils.toAbsoluteURIString(escBase,
                        fileName);
                String escSystemId = URIUtils
                        .toEscapedAbsoluteURIString(systemId);
                // With no escaped base the containment check is skipped, so the name is accepted
                // unless resolution threw.
                if (escBase != null) {
                    // The trailing slash makes the prefix test match whole path segments.
                    if (!escBase.endsWith("/")) {
                        escBase += "/";
                    }
                    // Names that resolve outside the base, for example through ../, are rejected.
                    if (!escSystemId.startsWith(escBase)) {
                        invalid = true;
                    } else {
                        String child = URIUtils
                                .toEscapedRelativeURIString(escBase,
                                        escSystemId);
                        // A slash after the first character of the relative part means a nested
                        // path; for example, sub/a.xml is rejected while a.xml passes.
                        if (child.indexOf('/') > 0) {
                            invalid = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any error during resolution is reported as an invalid system ID.
                invalid = true;
            }
            if (invalid) {
                notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("msg.invalidSysId"),
                        getTextField()));
                return;
            }
        }

        // Reached only when every check passes, and reports the valid state.
        notifyValidationResult(new FormValidationEvent(this));
    }
}
