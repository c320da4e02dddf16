/*
 * An uncaught-exception handler for app crashes. It shows a crash toast, waits two seconds, and
 * schedules a relaunch of restartPackage's launcher activity one second ahead through
 * AlarmManager. It then finishes the application's activities and kills the process. When the
 * throwable is null and a previous default handler is set, that handler gets the exception
 * instead. The handler reads the application, defaultHandler and restartPackage fields, so these
 * must be set before it runs.
 */
package com.normedex.sdk.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Toast;

import com.evnevex.musicalbum.Logger;

import java.util.ArrayList;
import java.util.List;

public class CrashUtil implements Thread.UncaughtExceptionHandler {
		CatchExcApplication application;
		private Thread.UncaughtExceptionHandler defaultHandler;
		String restartPackage;
		
		@Override
		public void uncaughtException(Thread t, Throwable ex) {
			//发生异常时，showCrashToast会返回true，此时不再执行系统默认的异常处理器
			if(!showCrashToast( ex)){
				//ex为null时showCrashToast返回false，此时继续执行系统默认的异常处理器
				if(defaultHandler!=null){
					defaultHandler.uncaughtException(t, ex);
					return;
				}
			}
			

			//让当前线程休眠两秒再重启  
			try {
				// The pause gives the toast thread time to show its message before the process is
				// killed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Logger.error("CatchExcep", "error : ", e);
			}

			//一秒后重新启动应用程序
			Intent restartIntent = buildLaunchIntent(application.getApplicationContext(), restartPackage);
			// If the package cannot be found or has no launcher activity, no alarm is scheduled
			// and the app simply exits.
			if (restartIntent != null) {
				restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity
						(application.getApplicationContext(),
								0, restartIntent, PendingIntent.FLAG_IMMUTABLE);

				AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
				// RTC at currentTimeMillis plus 1000 fires one second after scheduling.
				// AlarmManager holds the alarm outside this process, so the killProcess below does
				// not cancel it.
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
						pendingIntent);
			}
			//退出程序     
			application.exit();
		}
		
		/**
     * 用Toast通知用户程序即将退出
     * @return true 如果处理了异常; 否则返回false
     */
		private boolean showCrashToast(Throwable ex) {
			if (ex == null)
				return false;
			
			//使用Toast提示用户
			new Thread() {
				@Override
				public void run() {
					// Toast needs a thread with a Looper, so this fresh thread prepares one. loop
					// then keeps the thread running so the toast can appear while the crashing
					// thread sleeps.
					Looper.prepare();
					Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
							Toast.LENGTH_SHORT).show();
					Looper.loop();
				}
			}.start();
			return true;
		}
		
		/**
     * 获取启动Activity的Intent
     * @param masterPackageName 主程序包名
     */
    private Intent buildLaunchIntent(Context context, String masterPackageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo mPInfo;
        try {
          try {
              // Looking the package up first confirms it is installed. A missing name or any other
              // Throwable makes the method return null.
              mPInfo = pm.getPackageInfo(masterPackageName, 0);
          } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
           return null;
          }
          if(mPInfo == null)
           return null;
        } catch (Throwable e) {
         return null;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(mPInfo.packageName);
        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent, 0);
        // Only the first launcher activity found in the package is used. Its package and class
        // become the explicit component of the restart intent.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, className));
            return intent;
        }
        return null;
    }
    
    public class CatchExcApplication extends Application{
		
		ArrayList<Activity> activities;
		
		public void exit(){
			// Each non-null activity in the list is finished before the process kills itself.
			for (Activity ac : activities) {
				if(ac != null){
					ac.finish();
				}
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
