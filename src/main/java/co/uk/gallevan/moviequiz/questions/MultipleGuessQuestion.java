/*
 * Plain multiple-choice question screen: sets the help dialog title, text and help menu entry on
 * activityHelper, then installs its layout before the base onCreate runs.
 */
package co.uk.gallevan.moviequiz.questions;

import android.os.Bundle;

import co.uk.gallevan.moviequizdemo.R;

public class MultipleGuessQuestion extends MultipleGuessQuestionBase {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		activityHelper.setHelpDialogTitleRes(R.string.help_title);
		activityHelper.setHelpDialogMessageRes(R.string.help_question_multi_text);
		activityHelper.addMenuId(MENU_HELP);
		
        setContentView(R.layout.multipleguessquestion);
		super.onCreate(savedInstanceState);
	}

}
