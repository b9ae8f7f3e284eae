// Stand-in for ScrollableLayout's delegate: tells whether the content can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    /**
     * As View.canScrollVertically: a negative direction asks about scrolling up.
     */
    boolean canScrollVertically(int direction);
}
