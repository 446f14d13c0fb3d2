// Stand-in for the NetEase IM SDK's response base (com.netease.nimlib.d.d.a_2), not served here: a response reads
// itself from a packet.
package com.netease.nimlib.d.d;

import com.netease.nimlib.push.packet.c.f;

public abstract class a_2 {
    public abstract f a(f packet) throws Exception;
}
