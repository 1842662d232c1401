package com.iflytek.newclass.app_teacher_core.utils;

class TooltipHelper$1 implements Runnable {
	final TooltipHelper tooltipHelper;

	TooltipHelper$1(TooltipHelper tooltipHelper) {
		this.tooltipHelper = tooltipHelper;
	}

	@Override
	public void run() {
		this.tooltipHelper.show(false);
	}
}
