package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;
