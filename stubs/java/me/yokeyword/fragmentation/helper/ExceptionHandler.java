// Stand-in for Fragmentation's exception callback interface.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
