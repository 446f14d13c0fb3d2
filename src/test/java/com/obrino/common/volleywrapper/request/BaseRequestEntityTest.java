/*
 * Checks under Robolectric that a GetClassificationRequest with one field set gives the expected
 * request URL and a JSON body holding that field. It also checks that RequestResponseMatching maps
 * the request's action to GetClassificationResponse.
 */
package com.obrino.common.volleywrapper.request;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.oblarel.NewCloudApp.jiuwei96107.request.GetClassificationRequest;
import com.oblarel.NewCloudApp.jiuwei96107.request.GetClassificationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestEntityTest {

    @Test
    public void annotatedRequestBuildsUrlJsonAndRegistersItsResponse() {
        GetClassificationRequest request = new GetClassificationRequest();
        request.setParentWareClassificationTypeID("7");
        assertEquals("https://m.service.example/api/product/classificationType/1001", request.getRequestUrl());
        JSONObject json = request.toJSONObject();
        assertEquals("7", json.getString("parentWareClassificationTypeID"));
        // A size of 1 means the JSON holds only the field set above, so any other property that
        // reached the body would fail this check.
        assertEquals(1, json.size());
        assertEquals(GetClassificationResponse.class, RequestResponseMatching.getClass(request.getAction()));
    }
}
