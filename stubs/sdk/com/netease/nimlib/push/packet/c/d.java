// Stand-in for the NetEase IM SDK's item decoder (com.netease.nimlib.push.packet.c.d), not served here.
package com.netease.nimlib.push.packet.c;

import com.netease.nimlib.push.packet.b.c;

public class d {
    /** Reads one item: its int key, then its long value. */
    public static c a(f packet) {
        int key = packet.g();
        return new c(key, packet.h());
    }
}
