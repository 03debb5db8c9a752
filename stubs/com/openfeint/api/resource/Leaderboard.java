/*
 * Stand-in for an OpenFeint leaderboard, which can't be had: only its id.
 */
package com.openfeint.api.resource;

public class Leaderboard {

	private final String resourceId;

	public Leaderboard(String resourceId) {
		this.resourceId = resourceId;
	}

	public String resourceID() {
		return resourceId;
	}
}
