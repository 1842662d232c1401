/*
 * Records when a verification code was requested for each phone number and runs a one-second
 * countdown over a five-minute window. recordSend stores the current time and starts the timer.
 * isCountingDown recomputes the remaining seconds from the stored time and, if any are left, posts
 * an update and starts the timer. Each tick posts a message to OfflineListActivity and decrements
 * remainingSeconds, stopping once it drops below zero. remainingSeconds and the timer are shared
 * by every phone number, and all three paths lock on the single instance.
 */
package com.iflytek.zkk.utils;

import android.os.Message;

import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.activity.OfflineListActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**记录获取验证码的时间以及倒计时5分钟计时器
 *
 */
public class SMSTimeUtil {
    private static SMSTimeUtil instance=null;
    private Timer timer;
    private HashMap<String,Date> sendTimes=new HashMap<>();
    int remainingSeconds;
    private SMSTimeUtil(){}
    public static SMSTimeUtil getInstance(){
        if(instance==null){
            instance=new SMSTimeUtil();
        }
        return instance;
    }
    public synchronized void recordSend(String phoneNum){
        sendTimes.put(phoneNum,new Date(System.currentTimeMillis()));
        // Remaining time is the send time in seconds plus 300, minus the current time in seconds.
        // Right after a send this is 300; sent at 1000 s and checked at 1120 s gives 180.
        remainingSeconds=(int) (sendTimes.get(phoneNum).getTime()/1000 + 60 * 5)-(int) (new Date(System.currentTimeMillis()).getTime() / 1000);
        startTimer();
    }
    public synchronized boolean isCountingDown(String phoneNum){
        if(!sendTimes.containsKey(phoneNum)){
            return false;
        }
        // Recomputed from the stored time rather than the ticking field, so a stale value from
        // another number or a stopped timer is replaced.
        remainingSeconds=(int) (sendTimes.get(phoneNum).getTime()/1000 + 60 * 5)-(int) (new Date(System.currentTimeMillis()).getTime() / 1000);
        if(remainingSeconds<=0){
            return false;
        }
        notifyCountdown();
        startTimer();
        return true;
    }
    final void notifyCountdown(){
        Message message=new Message();
        message.what= 70001;
        // Under one minute the exact seconds are shown; otherwise the minute count is rounded up,
        // so 150 s shows "3分钟" and 60 s shows "2分钟".
        if(remainingSeconds<60){
            message.obj=remainingSeconds+"秒";
        }else if(remainingSeconds<60*2){
            message.obj="2分钟";
        }else if(remainingSeconds<60*3){
            message.obj="3分钟";
        }else if(remainingSeconds<60*4){
            message.obj="4分钟";
        }else{
            message.obj="5分钟";
        }
        // arg1 carries the raw seconds for receivers that need the exact value.
        message.arg1=remainingSeconds;
        AppEngine.getInstance().getCoreService().dispatchMessageToClass(OfflineListActivity.class,message);
    }
    private void startTimer(){
        // Only one timer runs at a time; a call while it is running changes nothing, and the
        // existing timer goes on ticking the shared field.
        if(timer==null){
            timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (SMSTimeUtil.this) {
                        // The tick at 0 still posts "0秒" and drops the value to -1; the following
                        // tick cancels the timer.
                        if(remainingSeconds<0){
                            stopTimer();
                        }else{
                            notifyCountdown();
                            remainingSeconds--;
                        }
                    }

                }
            },0,1000);
        }
    }
    final void stopTimer(){
        if(timer!=null){
            // Clearing the field lets a later startTimer create a fresh Timer, since a cancelled
            // one cannot be rescheduled.
            timer.cancel();
            timer=null;
        }
    }
}
