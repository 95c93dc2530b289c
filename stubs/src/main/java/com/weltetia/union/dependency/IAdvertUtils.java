// Stand-in for the union (affiliate) SDK's dependency interface (outside SDK, not in any registry).
package com.weltetia.union.dependency;

public interface IAdvertUtils {
    void setUnpl(String unpl);

    String getJda();

    void setJda(String jda);

    String getJdv();

    void setJdv(String jdv);

    String getUnpl();

    void setSiUnpl(String unpl);
}
