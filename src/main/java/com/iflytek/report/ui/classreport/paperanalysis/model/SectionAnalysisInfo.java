package com.iflytek.report.ui.classreport.paperanalysis.model;

public class SectionAnalysisInfo {
}
