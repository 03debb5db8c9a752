/*
 * Stand-in for the OpenFeint sign-in/leaderboard service, which can't be had: nobody is signed in.
 */
package com.openfeint.api;

import com.openfeint.api.resource.User;

public class OpenFeint {

	/**
	 * @return false: nobody can sign in to a service that isn't there
	 */
	public static boolean isUserLoggedIn() {
		return false;
	}

	/**
	 * @return the signed-in user, so null: nobody is signed in
	 */
	public static User getCurrentUser() {
		return null;
	}
}
