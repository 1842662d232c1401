package com.iflytek.newclass.app_teacher_core.utils;

class TooltipHelper$2 implements Runnable {
	final TooltipHelper tooltipHelper;

	TooltipHelper$2(TooltipHelper tooltipHelper) {
		this.tooltipHelper = tooltipHelper;
	}

	@Override
	public void run() {
		this.tooltipHelper.hide();
	}
}
