/*
 * Holds a list of items and a long value filled in by a from the given reader, and exposes them
 * through i and j.
 */
package com.netease.nimlib.d.d.b;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.d.d.b_2;
import com.netease.nimlib.push.packet.c.f;

import java.util.ArrayList;
import java.util.List;

@b_2(a = 12, b = {"5", "6"})
public class ItemListResponse extends a_2 {
    private List<com.netease.nimlib.push.packet.b.c> items;

    private long timestamp;

    // Reads a count-prefixed list of items followed by a long value
    @Override
    public f a(f reader) throws Exception {
        int count = reader.g();
        // Each call starts a new list, replacing any earlier one. A count of zero or less leaves
        // the list empty.
        this.items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.items.add(com.netease.nimlib.push.packet.c.d.a(reader));
        }
        this.timestamp = reader.h();
        // Returns null rather than the reader passed in.
        return null;
    }

    // Stays null until a has been called.
    public List<com.netease.nimlib.push.packet.b.c> i() {
        return this.items;
    }

    public long j() {
        return this.timestamp;
    }
}
