/*
 * Holds one flag telling whether a stored voucher is active.
 */
package co.uk.gallevan.andcomutils.model;

public class Voucher {

	boolean active;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
