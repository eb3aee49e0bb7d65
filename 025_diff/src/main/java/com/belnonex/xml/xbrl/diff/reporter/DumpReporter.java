/*
 * Prints an indented plain-text tree of a comparison result to a PrintStream. A public report call
 * stores the stream in m_out. The recursive report then walks each DiffInfo and prints one
 * bracketed status line per node. Modified nodes go through report_modified, which prints their
 * changed fields and recurses into their children one indent level deeper. The stream field is
 * valid only during that call, so the entry point is synchronized and clears the field in finally.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;

import java.io.PrintStream;
import java.util.Stack;

public class DumpReporter {
    /**
     * Stream used by every print helper; it is set only for the duration of a synchronized report
     * call and is null otherwise.
     */
    private PrintStream m_out;

    static {
        // Registers the message bundle in which the bracketed status words are looked up.
        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
    }
    
    public void report(XBRLRootDiffInfo rdi)
        throws XBRLDiffException
    {
        report(rdi, null);
    }
    
    /**
     * A null out falls back to System.out; the stream is not closed here.
     */
    public synchronized void report(XBRLRootDiffInfo rdi, PrintStream out)
        throws XBRLDiffException
    {
        if (out == null) {
            out = System.out;
        }

        m_out = out;
        try {
            report(rdi, 0, new Stack());
        } finally {
            // Cleared in finally so that a failed report does not leave a stale stream behind.
            m_out = null;
        }
    }
    
    /**
     * The stack holds the current ancestor path, and a node already on it is skipped, so a cyclic
     * structure cannot recurse forever. A node reachable through two separate branches is still
     * printed each time. Types outside 0 to 3 print nothing.
     */
    private void report(DiffInfo di, int indent, Stack stack) {
        if (di == null || stack.contains(di)) {
            return;
        }
        stack.push(di);

        try {
            String label = getLabel(di) + " " + getIdentifier(di);
            
            // Types 1, 2 and 0 print a single line; only type 3 descends into children.
            if (di.getType() == 1) {
                reportIdentifier(label, indent,
                                 "com.belnonex.xml.xbrl.diff.word.added");
            } else if (di.getType() == 2) {
                reportIdentifier(label, indent,
                                 "com.belnonex.xml.xbrl.diff.word.removed");
            } else if (di.getType() == 3) {
                report_modified(di, indent, stack);
            } else if (di.getType() == 0) {
                reportIdentifier(label, indent,
                                 "com.belnonex.xml.xbrl.diff.word.identical");
            }   
        } finally {
            stack.pop();
        }
    }
    
    private void reportIdentifier(String label, int indent, String labelKey) {
        String l = "[" + MessageCreator.createMessage(labelKey) + "] ";
      
        // Example: indent 2 with the added key prints getSpaces(2), then "[", the bundle's word,
        // "] " and finally the label followed by its identifier.
        m_out.println(DiffReporterUtils.getSpaces(indent) + l + label);
    }
    
    /**
     * Children appear in a fixed order, each one level deeper than the parent line: field changes,
     * then single child infos, then each list's entries, then, for the root, its dimensional
     * taxonomy info.
     */
    private void report_modified(DiffInfo di, int indent, Stack stack) {
        String l = getLabel(di) + " " + getIdentifier(di);
        reportIdentifier(l, indent, "com.belnonex.xml.xbrl.diff.word.modified");
        
        ModifiedInfo[] mis = di.getModifiedInfos();
        DiffInfo[] dis = di.getDiffInfos();
        DiffInfoList[] diss = di.getDiffInfoLists();
        
        for (int i = 0; i < mis.length; i++) {
            ModifiedInfo mi = mis[i];
            // Each field line shows the field label and the message DiffReporterUtils builds from
            // the first and second values, with nulls already replaced by getNonNullString.
            String l2 = getLabel(mi) + ": " +
                DiffReporterUtils.getModMessage(getFirstValue(mi),
                                                getSecondValue(mi));
            m_out.println(DiffReporterUtils.getSpaces(indent + 1) + l2);
        }

        for (int i = 0; i < dis.length; i++) {
            report(dis[i], indent + 1, stack);
        }

        for (int i = 0; i < diss.length; i++) {
            DiffInfoList dis2 = diss[i];
            int size = dis2.size();
            for (int j = 0; j < size; j++) {
                report(dis2.get(j), indent + 1, stack);
            }
        }
        
        // The dimensional taxonomy info is not among the generic child arrays, so the root has to
        // be asked for it separately.
        if (di instanceof XBRLRootDiffInfo) {
            DimensionalTaxonomyDiffInfo dtdi
                = ((XBRLRootDiffInfo) di).getDimensionalTaxonomyDiffInfo();
            if (dtdi != null) {
                report(dtdi, indent + 1, stack);
            }
        }
    }
    
    private String getLabel(DiffInfo di) {
        return StringUtils.getNonNullString(di.getLabel());
    }
    
    /**
     * A missing IdentifierInfo is treated like a null value and converted by getNonNullString.
     */
    private String getIdentifier(DiffInfo di) {
        IdentifierInfo i = di.getIdentifierInfo();

        return StringUtils.getNonNullString(i != null ? i.getValue() : null);
    }
    
    private String getLabel(ModifiedInfo mi) {
        return StringUtils.getNonNullString(mi.getLabel());
    }
    
    private String getFirstValue(ModifiedInfo mi) {
        return StringUtils.getNonNullString(mi.getFirstValue());
    }
    
    private String getSecondValue(ModifiedInfo mi) {
        return StringUtils.getNonNullString(mi.getSecondValue());
    }
}
