// Stand-in for Qiyu's consult source (com.qiyukf.unicorn.api.ConsultSource), not served here: where a chat was opened
// from, as the stand-in chat screen shows it.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
