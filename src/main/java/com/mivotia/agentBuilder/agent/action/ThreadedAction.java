/*
 * Runs the target object as a Runnable on a new thread instead of invoking a method, ignoring the
 * arguments and returning null without waiting. The thread is named after the action, and its
 * priority is set one below the creating thread's, with problems printed rather than thrown.
 */
package com.mivotia.agentBuilder.agent.action;

public class ThreadedAction extends Action {
    public static final int THREADED_ACTION_PRIORITY_DELTA = 1;

    public ThreadedAction(String actionName, Object pacObject) {
        super(actionName, pacObject);
    }

    public Object execute(Object[] arguments) {
        if (_pacObject == null) {
            System.err.println(decodeString("") + _actionName);
            return null;
        }
        // Throws ClassCastException if the target does not implement Runnable.
        Thread thread = new Thread((Runnable) _pacObject);
        // A new Thread inherits the creating thread's priority, so a creator at 5 gives 4.
        int priority = thread.getPriority() - THREADED_ACTION_PRIORITY_DELTA;
        setThreadAttributes(thread, getName(), priority);
        thread.start();
        return null;
    }

    private void setThreadAttributes(Thread thread, String name, int priority) {

        //
        // Set default thread name to the name of the agent action
        //
        try {
            thread.setName(name);
        }
        catch (SecurityException e) {
            System.out.println(decodeString("") + thread.toString() +
                               decodeString("") + name);
        }

        //
        // Print a message if the requested priority is higher than the
        // thread group's max priority.
        //
        int maxPriority = thread.getThreadGroup().getMaxPriority();
        // Thread.setPriority lowers a request above the group maximum to that maximum, so this
        // message is the only notice of the change.
        if (priority > maxPriority) {
            System.out.println(decodeString("") +
                               priority + decodeString("") + maxPriority);
        }

        //
        // Apply the requested priority
        //
        try {
            // IllegalArgumentException arises below Thread.MIN_PRIORITY, for example when a
            // creator at priority 1 gives 0.
            thread.setPriority(priority);
        }
        catch (IllegalArgumentException e) {
            System.err.println(decodeString("") +
                               thread.toString());
        }
        catch (SecurityException e) {
            System.err.println(decodeString("") +
                               thread.toString());
        }
    }

    /**
     * Same position-cycled XOR scheme as in Action, but with its own five keys.
     */
    private static String decodeString(String a) {
        char[] c = a.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 54;
                break;

            case 1:
                key = 17;
                break;

            case 2:
                key = 12;
                break;

            case 3:
                key = 43;
                break;

            default:
                key = 62;
                break;
            }
            c[i] ^= key;
        }
        return new String(c);
    }


}
