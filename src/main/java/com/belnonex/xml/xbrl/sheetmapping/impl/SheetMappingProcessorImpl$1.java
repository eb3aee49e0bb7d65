package com.belnonex.xml.xbrl.sheetmapping.impl;
