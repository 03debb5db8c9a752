/*
 * Multiple-choice question screen with a picture. When a question is asked it decodes the
 * question's image from app-private storage and opens a sliding drawer; when the answer options
 * appear it closes the drawer and anchors it below the question field.
 */
package co.uk.gallevan.moviequiz.questions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequizdemo.R;

import java.io.FileInputStream;
import java.io.IOException;

public class MultipleGuessImageQuestion extends MultipleGuessQuestionBase {
	
	private static Logger log = new NoUrlLogger(ImageQuestion.class);
	
	private ImageView imageView;
	private SlidingDrawer slideDraw;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Help title, text and menu entry are set on activityHelper before super.onCreate runs.
		activityHelper.setHelpDialogTitleRes(R.string.help_title);
		activityHelper.setHelpDialogMessageRes(R.string.help_question_multi_image_text);
		activityHelper.addMenuId(MENU_HELP);
		
        setContentView(R.layout.multipleguessimagequestion);
		super.onCreate(savedInstanceState);
        
		imageView = (ImageView)findViewById(R.id.ImageField);
		imageView.setVisibility(View.INVISIBLE);
		slideDraw = (SlidingDrawer)findViewById(R.id.SlidingDrawer);
	}



	@Override
	protected void onQuestionAskedUiThread() {
		// The image is decoded and the drawer opened before the base handler runs.
		showImage();
		log.debug("########## onQuestionAskedUiThread");
		slideDraw.open();
		super.onQuestionAskedUiThread();
	}
	
	
	/**
	 * Reads the file named by the current question via openFileInput; on IOException the error is
	 * logged and the image view keeps its previous visibility.
	 */
	private void showImage() {
		try {
			String localFileName = this.question.getLocalFileName();
			log.debug("localFileName=" + localFileName);
			FileInputStream imageStream = openFileInput(localFileName);
			Bitmap imageBmp = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
			imageView.setImageBitmap(imageBmp);
			imageView.setVisibility(View.VISIBLE);
		} catch (IOException e) {
			log.error("Error finding image", e);
		}
	}
	
	@Override
	protected void onShowHintUiThread() {
		super.onShowHintUiThread();
	}
	
	@Override
	protected void onMultiGuessOptionsDisplayedUiThread() {
		log.debug("########## onMultiGuessOptionsDisplayedUiThread");
		// Only a drawer that is open and at rest is animated shut; otherwise it is repositioned at
		// once.
		if (slideDraw.isOpened() && !slideDraw.isMoving()) {
			slideDraw.animateClose();
			
			// Registered after the close animation starts; it fires once, unregisters itself, then
			// adds the BELOW rule so the closed drawer sits under the question field.
			slideDraw.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				
				@Override
				public void onDrawerClosed() {
					// remove listener
					slideDraw.setOnDrawerCloseListener(null);
					
					// move drawer so we don't have a blank space where it was
					RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) slideDraw.getLayoutParams();
					layoutParam.addRule(RelativeLayout.BELOW, R.id.QuestionField);
				}
			});
		} else {		
			// move drawer so we don't have a blank space where it was
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) slideDraw.getLayoutParams();
			layoutParam.addRule(RelativeLayout.BELOW, R.id.QuestionField);
		}		
		super.onMultiGuessOptionsDisplayedUiThread();
	}	
	
	@Override
	protected void onDestroy() {
		imageView.setImageBitmap(null);
		imageView = null;
		slideDraw = null;
		super.onDestroy();
	}

}
