/*
 * Jackson bean under the root name DeviceCredentials that pairs an int return code with a dev
 * string; the string stays null until set.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("DeviceCredentials")
public class DeviceCredentials {
	private int ret_code;
	private String dev;

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public String getDev() {
		return dev;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}
}
