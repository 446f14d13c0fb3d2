// Stand-in for the NetEase IM SDK's packet reader (com.netease.nimlib.push.packet.c.f), not served here: reads
// big-endian values in turn from bytes; reading past the end throws.
package com.netease.nimlib.push.packet.c;

import java.nio.ByteBuffer;

public class f {
    private final ByteBuffer buffer;

    public f(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    /** The next int. */
    public int g() {
        return buffer.getInt();
    }

    /** The next long. */
    public long h() {
        return buffer.getLong();
    }
}
