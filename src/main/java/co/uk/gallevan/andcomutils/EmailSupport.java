/*
 * Lets the user describe a problem, then hands the text to EmailUtil to open an email chooser
 * addressed to the support address. The caller must pass EXTRA_SUPPORT_EMAIL_ADDRESS, otherwise
 * the activity finishes. EXTRA_ADDITIONAL_TEXT and EXTRA_ATTACHMENT_URI are optional and go into
 * the body and the attachment. When the chooser returns, the activity closes.
 */
package co.uk.gallevan.andcomutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nullwire.trace.ExceptionHandler;

public class EmailSupport extends Activity {
	
	private static Logger log = new Logger(EmailSupport.class);

	public static final String EXTRA_ADDITIONAL_TEXT = "EXTRA_ADDITIONAL_TEXT";
	public static final String EXTRA_SUPPORT_EMAIL_ADDRESS = "EXTRA_SUPPORT_EMAIL_ADDRESS";
	public static final String EXTRA_ATTACHMENT_URI = "EXTRA_ATTACHMENT_URI";

	private static final int REQUEST_CODE_EMAIL = 0;
	
	private Button continueButton;
	private TextView inputText;
	
	private String additionalText;
	private String supportEmailAddress;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ExceptionHandler.register(this);
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emailsupport);

        supportEmailAddress = getIntent().getStringExtra(EXTRA_SUPPORT_EMAIL_ADDRESS);
        if (supportEmailAddress == null) {
         	log.error("Support email address extra string missing");
         	finish();
        }
        additionalText = getIntent().getStringExtra(EXTRA_ADDITIONAL_TEXT);

        continueButton = (Button)findViewById(R.id.Button01);
        continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				continueClicked();
			}
		});
        
        inputText = (TextView)findViewById(R.id.EditText01);
	}

	protected void continueClicked() {
		String issueDesc = inputText.getText().toString();
		// Needs at least 3 characters after trimming: "  ab " trims to "ab", length 2, so only the
		// toast is shown.
		if (issueDesc.trim().length() < 3) {
			Toast.makeText(this, R.string.support_issue_desc_required, Toast.LENGTH_LONG).show();
		} else {
			// Read from the intent only when sending; if absent it is null and EmailUtil adds no
			// attachment.
			Uri attachmentUri = getIntent().getParcelableExtra(EXTRA_ATTACHMENT_URI);
			EmailUtil.startEmailActivityForResult(this, issueDesc, additionalText, REQUEST_CODE_EMAIL, supportEmailAddress, attachmentUri);
		}
	}
	
	@Override
	protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		log.debug("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + 
				" data=" + data + " ");
		
		// Finishes for any result code, so cancelling the chooser also closes this screen.
		if (requestCode == REQUEST_CODE_EMAIL) {
			finish();
		}
	}

}
