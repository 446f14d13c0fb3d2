/*
 * Three string fields with getters only; with no setters or constructor, same-package code or
 * reflection must fill them.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Test {
    String testName;
    String testCount;
    String createTime;

    public String getTestName() {
        return testName;
    }

    public String getTestCount() {
        return testCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
