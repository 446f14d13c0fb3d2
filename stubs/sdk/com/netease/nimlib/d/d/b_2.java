// Stand-in for the NetEase IM SDK's response tag (com.netease.nimlib.d.d.b_2), not served here: a number and names
// that a response class is marked with.
package com.netease.nimlib.d.d;

public @interface b_2 {
    int a();

    String[] b();
}
