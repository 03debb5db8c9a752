/*
 * Toggles an ImageView between two drawable resources. wasOne starts true, so the first
 * switchImage call shows resourceTwo, and the constructor sets no image itself.
 */
package co.uk.gallevan.moviequiz;

import android.widget.ImageView;

class SwitchingImage {

	private ImageView view;
	private int resourceOne;
	private int resourceTwo;
	private boolean wasOne = true;

	public SwitchingImage(ImageView view, int resourceOne, int resourceTwo) {
		this.view = view;
		this.resourceOne = resourceOne;
		this.resourceTwo = resourceTwo;
	}

	public void switchImage() {
		if (wasOne) {
			view.setImageResource(resourceTwo);
			wasOne = false;
		}
		else {
			view.setImageResource(resourceOne);
			wasOne = true;
		}
	}

}
