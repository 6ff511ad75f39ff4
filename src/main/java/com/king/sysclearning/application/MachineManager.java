package com.king.sysclearning.application;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息: the device id and model, and the device's IP address, sent with login and token
 * requests.
 */
public class MachineManager {

	public interface GetIpCallback {
		void onSuccess(String ip);

		void onFailed();
	}

	private final Context context;
	private GetIpCallback getIpCallback;

	public MachineManager(Context context) {
		this.context = context;
	}

	/** Android's id of this device and user (Settings.Secure.ANDROID_ID). */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getModel() {
		return Build.MODEL;
	}

	public MachineManager setGetIpCallback(GetIpCallback getIpCallback) {
		this.getIpCallback = getIpCallback;
		return this;
	}

	/** Tells the callback, at once, the first IPv4 address of a network interface that is up. */
	public void getIp() {
		String ip = null;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						ip = address.getHostAddress();
						break;
					}
				}
				if (ip != null) {
					break;
				}
			}
		} catch (Exception e) {
			ip = null;
		}
		if (getIpCallback != null) {
			if (ip != null) {
				getIpCallback.onSuccess(ip);
			} else {
				getIpCallback.onFailed();
			}
		}
	}
}
