/*
 * Shows three status lights for the app, set from VCService (valid version), FAService (full app)
 * and DTService (demo time) each time the activity starts. One button opens the market page of the
 * full app package. The other starts a new version check, then polls VCService's last result from
 * a background task behind a modal progress dialog and redraws the lights when it ends. The
 * options menu opens EmailSupport with the configured support address.
 */
package co.uk.gallevan.andcomutils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import co.uk.gallevan.andcomutils.service.DTService;
import co.uk.gallevan.andcomutils.service.FAService;
import co.uk.gallevan.andcomutils.service.VCService;

import com.nullwire.trace.ExceptionHandler;

public class AppStatusActivity extends Activity {
	
	private static Logger log = new Logger(AppStatusActivity.class);
	
	private ImageView indValidVersion;
	private ImageView indFullApp;
	private ImageView indInDemoTime;
	
	private Button refreshValidVersion;
	private Button getFullApp;

	protected static final int DIALOG_PROGRESS = 100023;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ExceptionHandler.register(this);
		
		log.info("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstatus);
		
		//Buttons
		refreshValidVersion = (Button)findViewById(R.id.refreshValidVersionButton);
		refreshValidVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshValidVersion();
			}
		});
		
		getFullApp = (Button)findViewById(R.id.Button01);
		getFullApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFullApp();
			}
		});
		
		//Indicators
		indValidVersion = (ImageView)findViewById(R.id.verAppInd);
		indFullApp = (ImageView)findViewById(R.id.fullAppInd);
		indInDemoTime = (ImageView)findViewById(R.id.demoAppInd);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		refreshStatuses();
	}

	/**
	 * Called from onStart, so the lights are read again whenever the activity returns to the
	 * foreground, and again after each manual version check.
	 */
	private void refreshStatuses() {
		
		//Valid version
		boolean isVersionOk = VCService.isVersionValid(this);
		indValidVersion.setImageResource(isVersionOk ? R.drawable.indicator_on : R.drawable.indicator_off);

		//is Full App version
		boolean isFA = FAService.isFA(this); 
		indFullApp.setImageResource(isFA ? R.drawable.indicator_on : R.drawable.indicator_off);

		// A full app has no demo period, so the demo light is drawn as disabled without asking
		// DTService.
		if (isFA) {
			indInDemoTime.setImageResource(R.drawable.indicator_disabled);
		} else {
			boolean isDemoTime = DTService.isInDemoTime(this, 
				AndComUtilProperties.getInstance().getDemoTime());
			indInDemoTime.setImageResource(isDemoTime ? R.drawable.indicator_on : R.drawable.indicator_off);
		}
		
	}

	protected void getFullApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + 
			AndComUtilProperties.getInstance().getFullAppPackage()));
		startActivity(intent);
	
	}

	protected void refreshValidVersion() {
		
		log.debug("refreshValidVersion");
		
		// The stored result is cleared after the check starts so the poll below waits for a result
		// from this check rather than returning an older one at once.
		VCService.startCheck(this, true);
		VCService.setLastCheckResult(null);
		
		//monitor status 
		AsyncTask<Void, Void, VCService.VDLastCheckResult> task = new AsyncTask<Void, Void, VCService.VDLastCheckResult>() {
			@Override
			protected void onPostExecute(VCService.VDLastCheckResult result) {
				super.onPostExecute(result);
				// Runs on the UI thread: closes the dialog opened in onPreExecute, shows the
				// result in a toast and redraws the lights.
				dismissDialog(DIALOG_PROGRESS);
				Toast.makeText(AppStatusActivity.this, "Result: " + result, Toast.LENGTH_LONG).show();
				refreshStatuses();
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground, so the progress dialog is up for
				// the whole wait.
				showDialog(DIALOG_PROGRESS);
			}
			@Override
			protected VCService.VDLastCheckResult doInBackground(Void... params) {
				// Polls once a second for at most 10 tries, so the wait is about 10 seconds; a
				// result that appears after 3.5 seconds is picked up on the 4th poll. An
				// interruption is only logged and the loop goes on. If all 10 polls see null,
				// TIMEOUT is handed to onPostExecute like a real result.
				int maxAttempts = 10;
				for (int i=0; i < maxAttempts; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						log.error("InterruptedException - no expected!", e);
					}
					log.debug("VCService.getLastCheckResult");
					VCService.VDLastCheckResult result = VCService.getLastCheckResult();
					if (result != null) return result;
				}
				//took too long!
				return VCService.VDLastCheckResult.TIMEOUT;
			}
		};
		task.execute((Void[])null);
		
	}//refreshValidVersion
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = super.onCreateDialog(id);
		
		switch (id) {
    		case DIALOG_PROGRESS: {
    			ProgressDialog pd = new ProgressDialog(this);
    			pd.setMessage("Checking...");
    			// Not cancelable, so the user cannot close it while the poll runs; only
    			// onPostExecute dismisses it.
    			pd.setCancelable(false);
    			return pd;
    		}
    		default: break;
		}
		return d;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean onCreateOptionsMenu = super.onCreateOptionsMenu(menu);
		if (onCreateOptionsMenu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.appstatus, menu);
		}
		return onCreateOptionsMenu;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handledHere = false;
		
		switch (item.getItemId()) {
			
			case R.id.menu_email_support: {
			
				Intent intent = new Intent(this, EmailSupport.class);
				intent.putExtra(EmailSupport.EXTRA_SUPPORT_EMAIL_ADDRESS, 
						AndComUtilProperties.getInstance().getSupportEmailAddress());
				startActivity(intent);
				
				handledHere = true;
				
				break;
			}//case
			
		}//switch
		
		// Returns false for any item other than the support entry, without passing it to the
		// superclass.
		return handledHere;
	}
	
}
