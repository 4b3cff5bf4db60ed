/*
 * Counts timer ticks, posting message 4 to MainActivity.handler on every tick. On every 60th tick
 * since the last reset it posts message 2 and sets PRO_now and SNMP_now, and setting
 * counter_30_flag restarts the count.
 */
package com.quavelix;

import android.util.Log;

import java.util.TimerTask;

public class Timer_30 extends TimerTask
{
	private int counter = 0;
	/**
	 * volatile makes a stop_timer call from another thread visible to the timer thread.
	 */
	private volatile boolean stop = false;
	@Override
	public void run() 
	{
		try
		{
			if(!stop)
			{
				counter ++;
				if(MainActivity.counter_30_flag)
				{
					MainActivity.counter_30_flag = false;
					counter = 0;
				}
				MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(4));
            	// A set flag zeroes counter before this check, so the else branch runs only if the
            	// flag is set between those lines.
            	if(counter == 60)
            	{
            		if(!MainActivity.counter_30_flag)
            		{
            			Log.d("Timer 30 Thread","counter 30!");
            			MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(2));
            			MainActivity.PRO_now = true;
            			MainActivity.SNMP_now = true;
            		}
            		else
            			MainActivity.counter_30_flag = false;
            		
            		counter = 0;
            	}
			}
		}
		catch(Exception ex)
		{
			Log.d("Timer30 exception",ex.toString());
		}
	}
	
	public void stop_timer(boolean switcher)
	{
		stop = switcher;
	}

}
