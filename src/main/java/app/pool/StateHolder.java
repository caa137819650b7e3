package app.pool;

/**
 * Tells whether a pooled object sits in its pool (Glide's StateVerifier role).
 */
public abstract class StateHolder {
    public static final class DefaultStateHolder extends StateHolder {
        public volatile boolean inPool;
    }
}
