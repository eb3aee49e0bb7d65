package com.belnonex.xml.xbrl.ver.processor.common;
