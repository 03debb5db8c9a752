/*
 * Shows a quiz question whose picture is read from an app-private file named by the current
 * question, keeping the image view hidden until that picture has been decoded and set.
 */
package co.uk.gallevan.moviequiz.questions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequizdemo.R;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageQuestion extends QuestionActivity {
	
	private static Logger log = new NoUrlLogger(ImageQuestion.class);
	
	private ImageView imageView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's creation runs with this
		// activity's views already in place.
		setContentView(R.layout.imagequestion);
		super.onCreate(savedInstanceState);
		
		imageView = (ImageView)findViewById(R.id.ImageField);
		// Hidden until a question's picture loads; if opening the file fails it stays hidden.
		imageView.setVisibility(View.INVISIBLE);
	}



	@Override
	protected void onQuestionAskedUiThread() {
		super.onQuestionAskedUiThread();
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
	protected void onDestroy() {
		imageView.setImageBitmap(null);
		imageView = null;
		super.onDestroy();
	}

}
