// Stand-in for the analytics SDK's event parameter bean (outside SDK): fields callers set.
package com.weltetia.jdma.minterface;

import java.util.HashMap;

public class ClickInterfaceParam {
    public String event_id;
    public String pin;
    public HashMap<String, String> map;
}
