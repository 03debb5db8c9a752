/*
 * Stand-in for an OpenFeint achievement, which can't be had: with nobody signed in, unlocking
 * fails.
 */
package com.openfeint.api.resource;

public class Achievement {

	public abstract static class UnlockCB {

		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}

	private final String resourceId;

	public Achievement(String resourceId) {
		this.resourceId = resourceId;
	}

	public void unlock(UnlockCB cb) {
		if (cb != null) {
			cb.onFailure("Unable to unlock achievement " + resourceId + ": nobody is signed in to OpenFeint");
		}
	}
}
