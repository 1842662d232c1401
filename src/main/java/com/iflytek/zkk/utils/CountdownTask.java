/*
 * Each timer tick decrements the owner's remainingSeconds, calls notifyCountdown, then calls
 * stopTimer once the count reaches exactly zero.
 */
package com.iflytek.zkk.utils;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
	final SMSTimeUtil outer;

	CountdownTask(SMSTimeUtil outer){
		this.outer=outer;
	}

	@Override
	public void run() {
		outer.remainingSeconds--;
		outer.notifyCountdown();
		
		if ( outer.remainingSeconds==0 ) {
			outer.stopTimer();
		}
	}
}
