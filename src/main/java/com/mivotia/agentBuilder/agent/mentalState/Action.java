/*
 * Wraps one reflected method as a runnable action for a rule's right-hand side. The constructor
 * records the method's return type and parameter count. It also sets two flags: whether the action
 * counts as a set method, and whether it runs on its own thread. The protected execute checks the
 * argument count and then does one of two things. It either starts a thread for the action object,
 * or it invokes the method by reflection. For set methods, that invocation is bracketed by
 * belief-base calls that record the belief before and after. Failures are printed to standard
 * error rather than thrown, and leave the return value null.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Action {

    public static final int THREADED_ACTION_PRIORITY_DELTA = 1;

    /**
     * Parameter count of the wrapped method; execute refuses any argument array of a different
     * length.
     */
    protected int _expectedNumberOfArgs;
    /**
     * Read by ActionPattern through getReturnType to decide whether results get wrapped as arrays.
     */
    protected Class _returnType;

    /**
     * True only when the name has the three-character prefix and the return type is void.
     */
    protected boolean _invokesSetMethod;
    /**
     * When true, execute starts a thread instead of invoking the method, so no result is produced.
     */
    protected boolean _executeOnSeparateThread;

    /**
     * Dereferenced only for set methods given a non-null belief, so it must be set before such a
     * call.
     */
    protected BeliefBase _beliefBase;

    // Will attempt to load Thread class only once, when needed.
    static Class threadClass = null;

    /**
     * A null method is reported and leaves every field at its default: zero arguments, a null
     * return type and both flags false.
     */
    protected Action(Method actionMethod, boolean onSeparateThread) {
        if (actionMethod == null) {
            System.err.println(decodeString(""));
            return;
        }

        _returnType = actionMethod.getReturnType();
        _expectedNumberOfArgs = actionMethod.getParameterTypes().length;

        boolean matchesPrefix = false;

        String actionMethodName = actionMethod.getName();
        // Names shorter than three characters cannot carry the prefix, and this check keeps
        // substring from throwing.
        if (actionMethodName.length() >= 3) {
            matchesPrefix = actionMethodName.substring(0,3).equals(decodeString(""));
        }

        // Without the expected name prefix, the method isn't treated as a set method
        if (matchesPrefix == false) {
            _invokesSetMethod = false;
            _executeOnSeparateThread = onSeparateThread;
            return;
        }

        // With the prefix, only a method returning void counts as a set method
        boolean returnsVoid = _returnType.equals(java.lang.Void.TYPE);
        // A prefixed method that returns int, for example, is not treated as a set method.
        if (returnsVoid) {
            _invokesSetMethod = true;
        } else {
            _invokesSetMethod = false;
        }

        _executeOnSeparateThread = onSeparateThread;
    }

    public abstract String getName();
    public abstract Object execute(Object[] arguments);
    public abstract void setBeliefBase(BeliefBase beliefBase);
    public abstract Action bindPatternElement();

    public Class getReturnType() {
        return _returnType;
    }


    /**
     * The belief argument may be null, in which case no belief-base bookkeeping happens even for a
     * set method.
     */
    protected Object execute(Method actionMethod, Object actionObject,
                             Belief beliefBeingModifiedIfChangedBelief, Object[] arguments) {
        if (arguments == null) {
            System.err.println(decodeString("") + getName() + decodeString(""));
            return null;
        }

        // A method with two parameters called with three arguments prints the expected and actual
        // counts and returns null without invoking anything.
        if (arguments.length != _expectedNumberOfArgs) {
            System.err.println(decodeString("") + getName());
            System.err.println(decodeString("") + _expectedNumberOfArgs + decodeString("") + arguments.length);
            return null;
        }

        Object actionReturnValue = null;

        if (_executeOnSeparateThread) {
            Thread threadedActionObject = null;

            if (threadClass == null) {
                threadClass = classForName(decodeString(""));
            }

            // Any object that is not a Thread must implement Runnable for the cast below to
            // succeed.
            if (threadClass.isAssignableFrom(actionObject.getClass())) {
                // The action object is itself a Thread, so use it directly.
                threadedActionObject = (Thread) actionObject;
            } else {
                // Else, our threadedActionObject is a new Thread using the actionObject as
                // it's Runnable instance.
                threadedActionObject = new Thread((Runnable) actionObject);
            }

            // A new Thread takes the creating thread's priority, so an action started from a
            // thread at priority 5 runs at 4.
            int priority = threadedActionObject.getPriority() - 1; 
            setThreadAttributes(threadedActionObject, getName(), priority);
            // start throws if this Thread was already started, for example when the same Thread
            // action object is executed twice; the error is printed and null returned.
            try {
                threadedActionObject.start();
            } catch (IllegalThreadStateException e) {
                System.err.println(decodeString("") + getName() + decodeString("") + actionObject.toString());
                e.printStackTrace();
            }
            // This path skips both the reflective invoke and the belief recording, and always
            // returns null.
            return actionReturnValue;
        }

        // The original belief is recorded before the call so the belief base holds its state from
        // before the change.
        if (_invokesSetMethod) {
            if (beliefBeingModifiedIfChangedBelief != null) {
                _beliefBase.recordOriginalBelief(beliefBeingModifiedIfChangedBelief);
            }
        }

        // Do the thing
        try {
            // Exceptions thrown inside the method arrive wrapped in InvocationTargetException, so
            // that handler prints the target's stack trace rather than the wrapper's.
            actionReturnValue = actionMethod.invoke(actionObject, arguments);
        } catch (InvocationTargetException e) {
            printError(decodeString(""), actionObject,
                       actionMethod, arguments);
            e.getTargetException().printStackTrace();
        } catch (IllegalAccessException e) {
            System.err.println(decodeString("") + getName());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            printError(decodeString(""), actionObject,
                       actionMethod, arguments);
            e.printStackTrace();
        } catch (ClassCastException e) {
            printError(decodeString(""), actionObject,
                       actionMethod, arguments);
            e.printStackTrace();
        } catch (NullPointerException e) {
            printError(decodeString(""), actionObject,
                       actionMethod, arguments);
            e.printStackTrace();
        } catch (Exception e) {
            printError(decodeString(""), actionObject, actionMethod,
                       arguments);
            e.printStackTrace();
        }

        // Mark as having been changed
        if (_invokesSetMethod) {
            if (beliefBeingModifiedIfChangedBelief != null) {
                _beliefBase.recordChangedBelief(beliefBeingModifiedIfChangedBelief);
                _beliefBase.markChangedBelief(beliefBeingModifiedIfChangedBelief);
            }
        }

        return actionReturnValue;
    }


    /**
     * A failure to set the name does not stop the priority from being set. A priority above the
     * group maximum is only reported, because Thread.setPriority itself caps it at that maximum.
     */
    protected void setThreadAttributes(Thread threadObject, String name, int priority) {
        try {
            threadObject.setName(name);
        } catch (SecurityException e) {
            System.out.println(decodeString("") + threadObject.toString() +
                               decodeString("") + name);
        }

        int groupMaxPriority = threadObject.getThreadGroup().getMaxPriority();
        if (priority > groupMaxPriority) {
            System.out.println(decodeString("") + priority +
                               decodeString("") +
                               groupMaxPriority);
        }


        // A priority outside the Thread range throws IllegalArgumentException; for example, a
        // thread at priority 1 gives 0 after the decrement in execute.
        try {
            threadObject.setPriority(priority);
        } catch (IllegalArgumentException e) {
            System.err.println(decodeString("") +
                               threadObject.toString());
        } catch (SecurityException e) {
            System.err.println(decodeString("") +
                               threadObject.toString());
        }
    }


    /**
     * Prints the action name, then the declaring class, method name and parameter type names, then
     * each argument's runtime type and value. Type names that start with a fixed package prefix
     * are printed without it. A null method stops output after the header, while a null action
     * object is noted and printing continues.
     */
    private void printError(String title, Object actionObject,
                            Method actionMethod, Object[] arguments) {
        System.err.println(decodeString("") + title + decodeString("") + getName());

        if (actionMethod == null) {
            System.err.println(decodeString(""));
            return;
        }

        if (actionObject == null) {
            System.err.println(decodeString(""));
        }


        System.err.print(decodeString("") + actionMethod.getDeclaringClass().getName() +
                         decodeString("") + actionMethod.getName() +
                         "");

        Class[] parameterTypes = actionMethod.getParameterTypes();
        int numArgs = parameterTypes.length;

        // The first parameter is printed outside the loop, and the loop starts at index 1.
        if (numArgs > 0) {
            String typeName = parameterTypes[0].getName();
            String excepted = decodeString("");

            if (typeName.startsWith(excepted)) {
                typeName = typeName.substring(excepted.length());
            }

            System.err.print(typeName);
        }

        for (int argNum = 1; argNum < parameterTypes.length; ++argNum) {
            String typeName = parameterTypes[argNum].getName();
            String priorPackage = decodeString("");
            

            if (typeName.startsWith(priorPackage)) {
                typeName = typeName.substring(priorPackage.length());
            }

            System.err.print("" + typeName);
        }

        System.err.println();

        System.err.print(decodeString(""));

        // The only caller is execute, and only after its null check, so arguments is non-null
        // here.
        if (arguments.length > 0) {
            System.err.print(decodeString(""));

            // Null arguments get a marker instead of being dereferenced for their class.
            if (arguments[0] == null) {
                System.err.print(decodeString(""));
            } else {
                String typeName = arguments[0].getClass().getName();
                String excepted = decodeString("");

                if (typeName.startsWith(excepted)) {
                    typeName = typeName.substring(excepted.length());
                }

                System.err.print(decodeString("") + typeName + decodeString("") + arguments[0].toString() + "");
            }
        }

        for (int argNum = 1; argNum < arguments.length; ++argNum) {
            System.err.print(decodeString("") + argNum + decodeString(""));

            if (arguments[argNum] == null) {
                System.err.print(decodeString(""));
                continue;
            }

            String typeName = arguments[argNum].getClass().getName();
            String excepted = decodeString("");

            if (typeName.startsWith(excepted)) {
                typeName = typeName.substring(excepted.length());
            }

            System.err.print("" + typeName + " " + arguments[argNum].toString() + "");
        }

        System.err.println();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError; if that
     * happens, threadClass stays null and the next threaded call tries the lookup again.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * incoming string was encoded by flipping some or all of the bits of each of its 16-bit characters using the "^" (XOR)
     * operator; decoding is accomplished by simply doing the same operation using the same values again
     * 
     * @param encodedString
     * @return the decoded string
     */
    private static String decodeString(String encodedString) {
        char[] chars = encodedString.toCharArray();

        // The key cycles every five characters, so index 7 uses the same key as index 2; an empty
        // input comes back empty.
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ (char) (64));
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ (char) (48));
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ (char) (112));
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ (char) (20));
                break;
            default:
                chars[i] = (char) (chars[i] ^ (char) (122));
                break;
            }
        }

        return new String(chars);
    }
}
