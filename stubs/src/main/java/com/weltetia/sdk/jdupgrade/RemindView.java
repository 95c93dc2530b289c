// Stand-in for the upgrade SDK facade type RemindView (outside SDK, not in any registry); the app
// supplies none, so it carries no members.
package com.weltetia.sdk.jdupgrade;

public interface RemindView {
}
