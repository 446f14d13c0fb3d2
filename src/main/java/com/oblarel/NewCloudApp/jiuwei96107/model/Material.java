/*
 * Read-only holder of four strings; there are no setters, so the fields are filled within the
 * package.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Material {
    String className;
    String type;
    String articleName;
    String vipName;

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getVipName() {
        return vipName;
    }
}
