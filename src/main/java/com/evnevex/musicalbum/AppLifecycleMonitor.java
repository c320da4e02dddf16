/*
 * Tracks Activity lifecycle events for the whole app through one registered callback set, passing
 * each event to a single listener. A counter of started Activities turns the per-Activity start
 * and stop stream into app-level foreground and background events. The time of the last move to
 * the background is kept, so a later return can be measured against a threshold in seconds. The
 * Application must be supplied through getInstance before setListener, because both registering
 * and storing the listener return early without it.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;

/**
 * 单例,传入Application之后注册,通过listener回调,可以获取App和任意Activity的生命周期信息 <br><br>
 * - 在App和Activity的各个生命周期被触发时调用 <br>
 * - 在这个App活过来时调用 <br>
 * - 在这个App切换到后台时调用 <br>
 * - 在这个App长时间离开后返回时调用 <br>
 * 
 */
public class AppLifecycleMonitor {
	protected static final String LOG_TAG="\u6ba4\u815d\u963c\u7987\u72e4";
	/**
	 * Set only by the first getInstance call; arguments passed on later calls are ignored.
	 */
	protected static Application application;
	/**
	 * Number of Activities between onStart and onStop; going from 0 to 1 means the app came to the
	 * foreground, and from 1 to 0 means it went to the background.
	 */
	protected int startedCount=0;
	protected long backgroundTime=-1;// 以最近一次进入后台的时间作为状态判断,-1表示未记录,记录long毫秒即可
	protected LifecycleListener listener;
	/**
	 * Absence threshold in seconds, checked in onActivityStarted and re-read from the switch value
	 * on each resume.
	 */
	protected long intervalSeconds=120;
	protected static AppLifecycleMonitor instance;
	/**
	 * Keeps setListener from registering the callback set more than once.
	 */
	protected boolean registered;

	/**
	 * Creates the shared instance on first use and records the Application only at that moment.
	 */
	public static AppLifecycleMonitor getInstance(Application application) {
		if (instance==null) {
			instance=new AppLifecycleMonitor();
			AppLifecycleMonitor.application=application;
		}
		return instance;
	}

	/**
	 * Without an Application, the listener is neither kept nor registered; later calls only
	 * replace the listener.
	 */
	public void setListener(LifecycleListener listener) {
		if (AppLifecycleMonitor.application==null)
			return;
		this.listener=listener;
		if (!registered)
			register();
		registered=true;
	}

	public void register() {
		Application application=AppLifecycleMonitor.application;
		if ( application==null )
			return;
		// 通过已启动Activity计数区分App前后台切换与单纯的Activity切换
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity,Bundle savedInstanceState) {
				if (listener !=null)
					listener.onCreated(activity,savedInstanceState);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				if (listener !=null)
					listener.onResumed(activity);
				try {
					// A value that fails to parse keeps the previous threshold, which starts at
					// 120.
					intervalSeconds=Integer.parseInt(AdSwitchUtils.Vs.kp_gap_second.value);
				} catch (NumberFormatException e) {
					if(Spu.isSwitchOn(LOG_TAG))
					Logger.log(LOG_TAG,StringUtils.stackTraceOf(e));
				}
				// Outside debug mode a threshold under 30 seconds is replaced by 120, so a
				// configured 10 becomes 120 while 45 is kept.
				if (intervalSeconds < 30 && !BaseUtils.isDebugMode(application))
					intervalSeconds =2*60;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (listener !=null)
					listener.onPaused(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,Bundle outState) {
				if (listener !=null)
					listener.onSaveInstanceState(activity,outState);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (listener !=null)
					listener.onDestroyed(activity);
				// Clearing the timestamp means a return after the main Activity was destroyed is
				// not measured as a long absence.
				if (BaseUtils.isMainActivity(activity))
					backgroundTime=-1;// Activity销毁时,如果为主Activity,则清除时间记录
			}

			@Override
			public void onActivityStarted(Activity activity) {
				if (listener !=null)
					listener.onStarted(activity);
				if(Spu.isSwitchOn(LOG_TAG))
				Logger.log(LOG_TAG,startedCount+"-->"+activity.getClass().getName());
				// Only the step from zero started Activities counts as the app coming to the
				// foreground; moving between Activities keeps the count above zero.
				if (++startedCount==1) {
					if (backgroundTime != -1) {
						// Whole seconds since going to the background: leaving at 1,000,000 ms and
						// returning at 1,150,000 ms gives 150, which exceeds a 120 threshold and
						// fires onReturnAfterLongAbsence if ChannelUtil.isReturnAdAllowed returns
						// true.
						long interval=(System.currentTimeMillis()-backgroundTime)/1000;
						if (ChannelUtil.isReturnAdAllowed(application)&&interval > intervalSeconds) {
							if (listener !=null) {
								listener.onReturnAfterLongAbsence(application,activity);
								// Cleared only when a listener got the callback; otherwise the old
								// timestamp stays until the next move to the background overwrites
								// it.
								backgroundTime=-1;
							}
						}
						String name=activity.getClass().getSimpleName();
						BaseUtils.showToast(name+"回到App-->"+interval+"/"+intervalSeconds);
						if(Spu.isSwitchOn(LOG_TAG))
						Logger.log(LOG_TAG,name+"回到App-->"+interval+"/"+intervalSeconds);
					}// 如果为后台返回,则判断时间是否达到时间阈值
					// Fired on every zero-to-one step, including the first launch, when no
					// background time exists.
					if (listener !=null)
						listener.onAppForeground(application,activity);
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				if (listener !=null)
					listener.onStopped(activity);
				--startedCount;
				if(Spu.isSwitchOn(LOG_TAG))
				Logger.log(LOG_TAG,startedCount+"-->"+activity.getClass().getName());
				if (startedCount==0) {
					String name=activity.getClass().getSimpleName();
					BaseUtils.showToast(name+"离开App-->"+"/间隔："+intervalSeconds+"秒");
					if(Spu.isSwitchOn(LOG_TAG))
					Logger.log(LOG_TAG,name+"离开APP-->"+"/间隔："+intervalSeconds+"秒");
					// The next zero-to-one start measures its absence from this moment.
					backgroundTime=System.currentTimeMillis();
					if (listener !=null)
						listener.onAppBackground(application,activity);
				}
			}
		});
	}

	/**
	 * No-op versions of every listener method except onReturnAfterLongAbsence, which a subclass
	 * must still implement.
	 */
	public abstract static class ActivityLifecycleAdapter implements LifecycleListener {
		public  void onResumed(Activity activity) {
		}

		public  void onCreated(Activity activity,Bundle b) {
		}

		public  void onAppBackground(Application application,Activity activity) {

		}

		public  void onStopped(Activity activity) {

		}

		public  void onDestroyed(Activity activity) {

		}

		public  void onPaused(Activity activity) {

		}

		public  void onSaveInstanceState(Activity activity,Bundle b) {

		}

		public  void onAppForeground(Application application,Activity activity) {

		}

		public  void onStarted(Activity activity) {

		}
	}

	/**
	 * The per-Activity methods mirror Application.ActivityLifecycleCallbacks, while the app-level
	 * ones come from the started counter.
	 */
	public interface LifecycleListener {
		void onResumed(Activity activity);

		void onCreated(Activity activity,Bundle b);

		void onAppBackground(Application application,Activity activity);

		void onStopped(Activity activity);

		void onDestroyed(Activity activity);

		void onReturnAfterLongAbsence(Application application,Activity firstActivity);

		void onPaused(Activity activity);

		void onSaveInstanceState(Activity activity,Bundle b);

		void onAppForeground(Application application,Activity activity);

		void onStarted(Activity activity);
	}
}
