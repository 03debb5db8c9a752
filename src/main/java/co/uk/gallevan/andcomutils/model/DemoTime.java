/*
 * Bean holding one timestamp in milliseconds; DTService stores it as the moment the demo period
 * began.
 */
package co.uk.gallevan.andcomutils.model;

public class DemoTime {

	long time;
	
	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}	
}
