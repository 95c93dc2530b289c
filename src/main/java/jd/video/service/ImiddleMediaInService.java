/*
 * Binder contract both services expose for triggering a speed measurement.
 */
package jd.video.service;

public interface ImiddleMediaInService {

	public void getNetSpeedInService();
}
