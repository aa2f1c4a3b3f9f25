package com.privaria.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Hardware and network addresses of this device, read from the network interfaces.
 */
public class DeviceDetailsUtils {

	/**
	 * The hardware address of the named interface (e.g. "wlan0", "eth0") as "AA:BB:CC:DD:EE:FF",
	 * or null when there is no such interface or it has no address.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					return null;
				}
				StringBuilder buf = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					if (i > 0) {
						buf.append(':');
					}
					buf.append(String.format("%02X", mac[i]));
				}
				return buf.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The first non-loopback address of this device: IPv4 when useIPv4 is true, else IPv6
	 * (upper case, without the "%zone" suffix). Null when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					String sAddr = addr.getHostAddress();
					boolean isIPv4 = addr instanceof Inet4Address;
					if (useIPv4) {
						if (isIPv4) {
							return sAddr;
						}
					} else if (!isIPv4) {
						int delim = sAddr.indexOf('%');
						return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
