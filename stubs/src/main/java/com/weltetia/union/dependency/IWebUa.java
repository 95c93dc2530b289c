// Stand-in for the union (affiliate) SDK's dependency interface (outside SDK, not in any registry).
package com.weltetia.union.dependency;

public interface IWebUa {
    String getUa();
}
