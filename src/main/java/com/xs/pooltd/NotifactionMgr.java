/*
 * Schedules and cancels local notification alarms for the current Unity activity. Each alarm sends
 * a broadcast to MyReceiver whose extras carry the title, text, id, target class and type. The id
 * picks the schedule: id 1 repeats daily at 8:00, id 2 repeats every three days, and any other id
 * fires once after the given seconds.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotifactionMgr{
	
	/**
	 * Default class passed as the unityClass extra by internalSetNotification.
	 */
	public static String ActivityName = "com.xs.bullsimulator.BullSimulatorActivity";
	
	public void internalCancelNotification(int id)
	{
		Activity act = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager) act.getSystemService(act.ALARM_SERVICE);
		Intent intent = new Intent(act,MyReceiver.class).setAction(MyReceiver.class.getName());

        // The component, action and request code (id) here match those used by SetNotification, so
        // this cancels that alarm; extras play no part in the match.
        PendingIntent pi = PendingIntent.getBroadcast(act, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		am.cancel(pi);
		
		Log.i("Notification", "cancel Notification");
		
	}

    public void internalSetNotification(int id,int Flag ,long seconds,String title,String msg) 
    {    	
    	SetNotification(id,Flag,ActivityName,seconds,title,msg,"type");      
    }   
    
    public void SetNotification(int id,int Flag,String className,long seconds,String title,String msg,String type) {
    	//上下文
    	Activity act = UnityPlayer.currentActivity;
        //设置通知
        AlarmManager am = (AlarmManager) act.getSystemService(act.ALARM_SERVICE);
        Intent intent = new Intent(act,MyReceiver.class).setAction(MyReceiver.class.getName());
        PendingIntent pi = null;
        
        intent.putExtra("title", title);
        intent.putExtra("text", msg);
        intent.putExtra("id", id);
        intent.putExtra("unityClass",className);
        intent.putExtra("Type", type);

        if(id == 1){//8点钟
        	 Time time = new Time();
             time.setToNow();
        	 int hour = time.hour;
    		 int newDelayTime = 0;
           
    		 int targetHour = 8;
    		 // Flag 1 pushes the target to tomorrow even before 8:00.
    		 if(hour >= 8 || Flag == 1)//8点之后
    		 {
    			 targetHour += 24;
    		 }
    		 
    		 // Seconds until the target hour; at 6:30:00 this is 28800 - 23400 = 5400, at 9:15:00
    		 // it is 115200 - 33300 = 81900.
    		 newDelayTime = targetHour * 60 * 60 - (hour * 60 * 60 + time.minute * 60 + time.second);
    		 // At most 32 hours, or 115200000 ms, which still fits in an int.
    		 newDelayTime = newDelayTime * 1000;
    		 
        	 pi = PendingIntent.getBroadcast(act, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        	 am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + newDelayTime, (1000 * 60 * 60 * 24), pi);
        }
        else if(id == 2){//3日后
        	pi = PendingIntent.getBroadcast(act, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP,(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3),1000 * 60 * 60 * 24 * 3, pi);
        }
        else{
        	pi = PendingIntent.getBroadcast(act, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            // Seconds is a long, so the conversion to milliseconds is done in long arithmetic.
            am.set(AlarmManager.RTC_WAKEUP,(System.currentTimeMillis() + seconds*1000), pi);
        }
        
        Log.i("Notification", "SetNotification");
    }
}
