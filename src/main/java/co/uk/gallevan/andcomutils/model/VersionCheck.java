/*
 * Mutable record of version-check history: when checks were first made, last attempted, last
 * passed and last failed, plus a count of checks that got no usable answer. VCService loads it
 * from preferences, updates it after each attempt and saves it again, and isVersionValid decides
 * validity from these fields alone.
 */
package co.uk.gallevan.andcomutils.model;

public class VersionCheck {
	
	public VersionCheck() {
		super();
		// A new record counts as first checked at construction time, so isVersionValid gives it a
		// 72-hour grace window from now even though lastPass is still 0.
		firstCheck = System.currentTimeMillis();
	}
	
	long lastCheck;
	long lastPass;
	long lastFail;
	int noResponseCount;
	long firstCheck;
	
	
	public long getLastCheck() {
		return lastCheck;
	}
	public void setLastCheck(long lastCheck) {
		this.lastCheck = lastCheck;
	}
	public long getLastPass() {
		return lastPass;
	}
	public void setLastPass(long lastResult) {
		this.lastPass = lastResult;
	}
	public int getNoResponseCount() {
		return noResponseCount;
	}
	public void setNoResponseCount(int noResponseCount) {
		this.noResponseCount = noResponseCount;
	}
	public long getFirstCheck() {
		return firstCheck;
	}
	public void setFirstCheck(long firstCheck) {
		this.firstCheck = firstCheck;
	}
	public long getLastFail() {
		return lastFail;
	}
	public void setLastFail(long lastFail) {
		this.lastFail = lastFail;
	}
	
	/**
	 * Increments by one with no upper bound; VCService resets it to 0 on any definite OK or
	 * INVALID answer.
	 */
	public void incrementNoResponseCount() {
		noResponseCount = noResponseCount + 1;
	}
}
