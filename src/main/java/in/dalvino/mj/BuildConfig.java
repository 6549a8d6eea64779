package in.dalvino.mj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
