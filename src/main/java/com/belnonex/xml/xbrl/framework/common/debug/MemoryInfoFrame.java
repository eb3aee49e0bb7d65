package com.belnonex.xml.xbrl.framework.common.debug;

public class MemoryInfoFrame extends javax.swing.JFrame {
}
