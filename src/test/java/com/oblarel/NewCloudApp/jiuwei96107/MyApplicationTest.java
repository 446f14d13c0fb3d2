/*
 * Checks two MyApplication behaviours under Robolectric. The login id is written to the
 * multi-process data_file preferences and read back by getId. createSign builds its signature from
 * sorted, non-empty parameters.
 */
package com.oblarel.NewCloudApp.jiuwei96107;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void loginTokenIsKeptWhereThePushReceiverReadsIt() {
        MyApplication app = MyApplication.getInstance();
        // Before any setId, getId gives an empty string.
        assertEquals("", MyApplication.getId());
        app.setId("token-1");
        assertEquals("token-1", app.getSharedPreferences("data_file", Context.MODE_MULTI_PROCESS).getString("id", ""));
        assertEquals("token-1", MyApplication.getId());
    }

    @Test
    public void signSkipsEmptyValuesAndOrdersKeys() {
        // TreeMap orders keys alphabetically, putting cellphone before page; the empty status
        // value is left out.
        TreeMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("page", "2");
        params.put("status", "");
        params.put("cellphone", "13800138000");
        // MD5 of "cellphone=13800138000&page=2&key=mallstub"
        assertEquals("621980DDAB7F598FC33AB8C421642AD8", MyApplication.getInstance().createSign(params));
    }
}
