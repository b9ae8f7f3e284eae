// Stand-in for Fragmentation's SwipeBackActivity: a SupportActivity; the swipe-to-close gesture
// is not rebuilt.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

public class SwipeBackActivity extends SupportActivity {
}
