/*
 * Builds byte packets in the layout packet describes and checks what ItemListResponse holds after
 * reading them. This includes that a later read replaces the items of an earlier one.
 */
package com.netease.nimlib.d.d.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.push.packet.c.f;

import org.junit.Test;

import java.nio.ByteBuffer;

public class ItemListResponseTest {

    /** A count, then (int key, long value) per item, then the long that ends the list. */
    private static f packet(long timestamp, int... keys) {
        // Size is 4 for the count, 12 per item (int plus long) and 8 for the trailing long; two
        // keys give 36 bytes.
        ByteBuffer bytes = ByteBuffer.allocate(4 + keys.length * 12 + 8).putInt(keys.length);
        // Each value is key times 1000, so key 9 carries 9000.
        for (int key : keys) bytes.putInt(key).putLong(key * 1000L);
        return new f(bytes.putLong(timestamp).array());
    }

    @Test
    public void readsTheItemsAndThenTheLongAfterThem() throws Exception {
        ItemListResponse response = new ItemListResponse();
        response.a(packet(1700000000123L, 7, 9));
        assertEquals(2, response.i().size());
        assertEquals(7, response.i().get(0).key);
        assertEquals(9000L, response.i().get(1).value);
        assertEquals(1700000000123L, response.j());
    }

    @Test
    public void aZeroCountGivesAnEmptyListEvenAfterAFullRead() throws Exception {
        ItemListResponse response = new ItemListResponse();
        response.a(packet(1L, 3));
        // No items this time, so the list from the earlier one-item read must not survive.
        response.a(packet(42L));
        assertTrue(response.i().isEmpty());
        assertEquals(42L, response.j());
    }
}
