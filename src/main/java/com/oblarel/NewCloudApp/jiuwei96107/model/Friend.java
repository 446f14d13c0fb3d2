/*
 * Read-only holder of one remark string, null until set within the package.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Friend {
    String remark;

    public String getRemark() {
        return remark;
    }
}
