/*
 * Drives a progress bar across a fixed answer period and tells a listener when the period runs
 * out. startTimer records the start and end times, sizes the bar in milliseconds, and schedules a
 * tick every 50 ms. Each tick runs on the activity's UI thread and sets the bar to the elapsed
 * time. Each instance handles one run, because a cancelled java.util.Timer rejects new tasks.
 */
package co.uk.gallevan.moviequiz.util;

import android.app.Activity;
import android.widget.ProgressBar;

import co.uk.gallevan.andcomutils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class AnswerTimer
{
	private static Logger log = new NoUrlLogger(TextViewSlowReader.class);
	private Timer timer = new Timer();
	private long startTime;
	private long endTime;
	// Ticks already queued on the UI thread still run after the timer is cancelled.
	private boolean stopped = false;
	private ProgressBar progressBar;
	private Activity activity;

	public AnswerTimer(ProgressBar progressBar, Activity activity)
	{
		this.progressBar = progressBar;
		this.activity = activity;
	}

	public void startTimer(final int durationMilliseconds, final AnswerTimeListener listener)
	{
		startTime = System.currentTimeMillis();
		endTime = startTime + durationMilliseconds;
		progressBar.setProgress(0);
		progressBar.setMax(durationMilliseconds);
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						long currentTime = System.currentTimeMillis();
						// The stopped check means a tick that was already queued when the timer
						// was cancelled cannot call onTimeout a second time.
						if (currentTime > endTime && !stopped)
						{
							timer.cancel();
							listener.onTimeout(durationMilliseconds);
							stop();
						}
						// Elapsed time can overshoot the maximum set on the bar; ProgressBar
						// clamps the value.
						int progress = (int) (currentTime - startTime);
						progressBar.setProgress(progress);
					}
				});
			}
		}, 50, 50);
	}

	public void stop()
	{
		stopped = true;
		timer.cancel();
	}
}
