package com.telridex.kirinsignage.content;

/**
 * A thread whose interrupt stays seen: a quiet sleep that swallows InterruptedException clears the
 * thread's interrupt flag, so the loop checks wasInterrupted() as well.
 */
public class InterruptibleThread extends Thread {
    private volatile boolean interrupted = false;

    public InterruptibleThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void interrupt() {
        interrupted = true;
        super.interrupt();
    }

    public boolean wasInterrupted() {
        return interrupted;
    }
}
