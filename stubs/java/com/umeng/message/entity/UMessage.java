// Stand-in for Umeng push's message: the fields the app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String title = "";
    public String text = "";
    public String ticker = "";
    public int builder_id;
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage() {
    }
}
