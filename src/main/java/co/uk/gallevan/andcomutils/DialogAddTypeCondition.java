/*
 * Decides, for a given context, whether one ad dialog may be shown.
 */
package co.uk.gallevan.andcomutils;

import android.content.Context;

public interface DialogAddTypeCondition {
	public boolean isToBeShown(Context context);
}
