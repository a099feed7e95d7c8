/*
 * Converts Wi-Fi integer addresses to dotted form and finds the device's first non-loopback IPv4
 * address.
 */
package com.jalbemex.location.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class UtilLoc {

    /**
     * WifiInfo 的整型地址（低字节在前）转为点分形式
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时返回 null
     */
    public static String getLocalIpAddress() {
        try {
            // "First" follows the order in which the system enumerates interfaces and their
            // addresses.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
