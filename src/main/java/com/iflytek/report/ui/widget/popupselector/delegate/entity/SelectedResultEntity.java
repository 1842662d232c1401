package com.iflytek.report.ui.widget.popupselector.delegate.entity;

public class SelectedResultEntity {
}
