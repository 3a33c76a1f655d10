package com.ralrorex.happy.utils;

import android.content.res.Resources;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.buffer.ByteBuf;

/**
 * Small shared helpers: click throttling, message ids, the device's IP address, dp conversion and
 * reading a socket frame body.
 */
public class StringUtils {

    /**
     * Two accepted clicks must be at least this far apart.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Time of the last click accepted by isNotFastClick. Shared by every caller, so a click on
     * one control also holds back clicks on the others. Callers may move it forward to hold clicks
     * back for longer.
     */
    public static long lastClickTime;

    private static long lastClickTime2;

    private static final AtomicInteger MESSAGE_SEQ = new AtomicInteger();

    /**
     * True, and the click is recorded, when at least MIN_CLICK_INTERVAL ms have passed since the
     * last accepted click.
     */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Same rule as isNotFastClick, with a timestamp of its own, so it is not held back by clicks
     * on other controls.
     */
    public static boolean isNotFastClick2() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime2 >= MIN_CLICK_INTERVAL) {
            lastClickTime2 = now;
            return true;
        }
        return false;
    }

    /**
     * An id for an outgoing chat message: the sender, the time and a per-process sequence number,
     * so two messages sent in the same millisecond still differ.
     */
    public static String sendMessageId(String userId) {
        return userId + "_" + System.currentTimeMillis() + "_" + MESSAGE_SEQ.incrementAndGet();
    }

    /**
     * The first IPv4 address of an active, non-loopback network interface, or null when there is
     * none. It walks the interfaces, so callers run it off the main thread.
     */
    public static String GetNetIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }
            for (NetworkInterface nif : Collections.list(interfaces)) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The unread rest of buf (a frame body after its header), as bytes. The bytes are consumed.
     */
    public static byte[] changeReadableByteBuf(ByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
