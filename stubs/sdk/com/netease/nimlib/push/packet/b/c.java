// Stand-in for the NetEase IM SDK's list item (com.netease.nimlib.push.packet.b.c), not served here: an int key with
// a long value, as push.packet.c.d reads it.
package com.netease.nimlib.push.packet.b;

public class c {
    public final int key;
    public final long value;

    public c(int key, long value) {
        this.key = key;
        this.value = value;
    }
}
