// Stand-in for Fragmentation's global settings: builder() ... install() keeps them in a singleton.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {

    public static final int NONE = 0;

    private static volatile Fragmentation instance;

    private final int stackViewMode;
    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(Builder builder) {
        stackViewMode = builder.stackViewMode;
        debug = builder.debug;
        handler = builder.handler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int stackViewMode = NONE;
        private boolean debug;
        private ExceptionHandler handler;

        public Builder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * The handler is kept but never called here, unlike in Fragmentation, which reports caught
         * exceptions to it.
         */
        public Builder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
