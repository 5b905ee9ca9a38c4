/*
 * An Android CountDownTimer that writes the whole seconds left into a cocos2d label on each tick,
 * then shows a fixed message and runs an optional callback when time runs out. CountDownTimer
 * supplies the timing and calls onTick and onFinish once start() is called.
 */
package com.talteno.bachaopk.utils;

import android.os.CountDownTimer;

import java.util.concurrent.Callable;

import org.cocos2d.nodes.CCLabel;

public class CountDownTimerWithCCLabel extends CountDownTimer {

	CCLabel _lable;
	Callable<Void> onFinishCallBack;
	
	/**
	 * startTime and interval are in milliseconds, as CountDownTimer expects; the label must not be
	 * null because both callbacks use it without a check.
	 */
	public CountDownTimerWithCCLabel(long startTime, long interval, CCLabel lable, Callable<Void> callBack) {
		super(startTime, interval);
		_lable = lable;
		onFinishCallBack = callBack;
	}

	@Override
	public void onFinish() {
		_lable.setString("Time's up!");
		// The callback is optional; any exception it throws is printed and swallowed, so onFinish
		// always returns normally.
		if (onFinishCallBack != null ) {
			try {
				onFinishCallBack.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction: 4999 ms left shows "4", so the label can read "0"
		// just before the finish message.
		_lable.setString("" + millisUntilFinished / 1000);
	}

	

}
