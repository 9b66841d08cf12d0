package android.app;

/**
 * Receives events that JiuxinwManager's registered service callback forwards.
 */
public interface IJiuxinwListener {
    void ethernetLinkState(int type);

    void onKeyEvent(int code, int state);
}
