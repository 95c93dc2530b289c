// Stand-in for the analytics SDK's domain override (outside SDK, not in any registry): where the
// app wants strategy and reports sent instead of the SDK's default domain.
package com.weltetia.jdma.minterface;

public interface DomainInterface {
    String getStrategyDomain();

    String getReportDomain();
}
