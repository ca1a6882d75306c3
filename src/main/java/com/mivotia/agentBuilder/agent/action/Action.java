/*
 * Wraps a reflective method call on a target object under an action name and reports failures on
 * standard error instead of throwing them. The first constructor takes parameter types and count
 * from the given Method. The second records only the name and target, with zero arguments, for
 * subclasses that replace execute. execute checks the arguments and the target before invoking,
 * and returns null on any failure; printError writes the formal and actual argument types. destroy
 * releases the target by calling a public no-argument method on its class, falls back to disposing
 * it as a java.awt.Window when its class matches a class resolved by name, then drops the
 * reference.
 */
package com.mivotia.agentBuilder.agent.action;

import com.mivotia.agentBuilder.agent.mentalState.BeliefBase;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Action {
    public final static String PAC_DESTROY_METHOD_NAME = "";

    protected String _actionName;
    protected int _numberOfArguments;
    /**
     * Declared parameter types of _pacMethod in declaration order; left null by the two-argument
     * constructor.
     */
    protected Class[] _argumentClasses;
    protected Class _pacClass;
    protected Object _pacObject;
    /**
     * Left null by the two-argument constructor, so only subclasses that override execute should
     * use that constructor.
     */
    protected Method _pacMethod;

    public Action(String actionName, Object pacObject, Method pacMethod) {
        int state = guard;
        _actionName = actionName;
        _pacClass = pacMethod.getDeclaringClass();
        _argumentClasses = pacMethod.getParameterTypes();
        // Array.getLength on the parameter-type array gives the arity; for example, a method
        // taking (String, int) gives 2.
        _numberOfArguments = Array.getLength(_argumentClasses);
        _pacObject = pacObject;
        _pacMethod = pacMethod;
        if (state != 0) {
            int frameState = RSIJFrame.a;
            frameState++;
            RSIJFrame.a = frameState;
        }
    }

    /**
     * _pacClass is set only for a non-null target, and _argumentClasses and _pacMethod stay unset.
     */
    public Action(String actionName, Object pacObject) {
        _actionName = actionName;
        _pacObject = pacObject;
        if (_pacObject != null) {
            _pacClass = _pacObject.getClass();
        }
        _numberOfArguments = 0;
    }

    /**
     * Does nothing here; MethodAction overrides it to pass the belief base to its pattern element.
     */
    public void setBeliefBase(BeliefBase bb) {}

    /**
     * Returns this same instance; MethodAction returns a new copy tied to a bound element instead.
     */
    public Action bindPatternElement() {
        return this;
    }

    /**
     * Three checks run in order, and each prints a message and returns null: a null array, a count
     * mismatch, then a missing target. A null result is therefore ambiguous: it can mean failure,
     * a void method, or a method that returned null.
     */
    public Object execute(Object[] arguments) {
        if (arguments == null) {
            System.err.println(decodeString("") + _actionName +
                               decodeString(""));
            return null;
        }
        // A method with 2 parameters called with 3 arguments fails here, before reflection sees
        // the arguments.
        if (Array.getLength(arguments) != _numberOfArguments) {
            System.err.println(decodeString("") + _actionName);
            System.err.println(decodeString("") + _numberOfArguments +
                               decodeString("") + Array.getLength(arguments));
            return null;
        }
        if (_pacObject == null) {
            System.err.println(decodeString("") + _actionName);
            return null;
        }
        Object result = null;
        try {
            // An exception thrown inside the called method arrives wrapped in
            // InvocationTargetException; arguments of the wrong type raise
            // IllegalArgumentException.
            result = _pacMethod.invoke(_pacObject, arguments);
        }
        catch (InvocationTargetException itexc) {
            printError(decodeString(""), arguments);
        }
        catch (IllegalAccessException iaexc) {
            System.err.println(decodeString("") + _actionName);
        }
        catch (IllegalArgumentException exc) {
            printError(decodeString(""), arguments);
        }
        catch (ClassCastException exc) {
            printError(decodeString(""), arguments);
        }
        catch (NullPointerException exc) {
            printError(decodeString(""), arguments);
        }
        return result;
    }

    public String getName() {
        return _actionName;
    }

    public int getNumberOfArguments() {
        return _numberOfArguments;
    }

    /**
     * Index counts from zero in declaration order and is checked only by the array access.
     */
    public Class getArgumentClass(int index) {
        if (index >= _numberOfArguments) {
        }
        return _argumentClasses[index];
    }

    public void setPacObject(Object pacObject) {
        if (_pacObject != null) {
        }
        _pacObject = pacObject;
        // _pacClass is recomputed so that destroy looks up methods on the new target's class;
        // pacObject must be non-null here.
        _pacClass = _pacObject.getClass();
    }

    public Object getPacObject() {
        return _pacObject;
    }

    /**
     * The target's own destroy method takes priority, and window disposal is tried only when that
     * method is missing or fails.
     */
    public void destroy() {
        if (_pacObject == null) {
            return;
        }

        // Prefer the pac object's own destroy method; otherwise dispose windows
        String systemClassName = decodeString("");
        // A target whose class name equals this name gets neither cleanup step, but its reference
        // is still cleared below.
        if (!_pacClass.getName().equals(systemClassName)) {
            if (!destroyPacObject()) {
                // The resolved class is cached in the shared static field, so the name is looked
                // up at most once while it stays set.
                if (windowClass == null) {
                    windowClass = classForName(decodeString(""));
                }
                if (windowClass.isAssignableFrom(_pacClass)) {
                    ((Window) _pacObject).dispose();
                }
            }
        }
        // Cleared in every path, so a second call returns at once.
        _pacObject = null;
    }

    /**
     * getMethod finds only public methods, including inherited ones. Lookup failures are swallowed
     * and give false; invocation failures are printed and also give false, which lets destroy try
     * its fallback.
     */
    protected boolean destroyPacObject() {
        Method destroyMethod = null;
        boolean destroyed = false;
        try {
            Class[] emptyArgList = new Class[0];
            destroyMethod =
                 _pacClass.getMethod(decodeString(""), emptyArgList);
        }
        catch (NoSuchMethodException e) {}
        catch (SecurityException e) {}
        if (destroyMethod != null) {
            try {
                Object[] emptyArgArray = new Object[0];
                destroyMethod.invoke(_pacObject, emptyArgArray);
                destroyed = true;
            }
            catch (InvocationTargetException itexc) {
                System.err.println(decodeString("") + _actionName +
                                   decodeString("") + _pacClass.getName());
            }
            catch (IllegalAccessException iaexc) {
                System.err.println(decodeString("") + _actionName +
                                   decodeString("") + _pacClass.getName());
            }
            catch (IllegalArgumentException iaexc) {
                System.err.println(decodeString("") + _actionName +
                                   decodeString("") + _pacClass.getName());
            }
        }
        return destroyed;
    }

    /**
     * Lazily filled by destroy and shared by all instances.
     */
    static Class windowClass;

    public static int guard;

    /**
     * Prints the failure type and action name, then the declaring class and method name, then the
     * formal parameter type names, then each actual argument's index, runtime class and toString.
     * A fixed prefix is stripped from class names when present.
     */
    protected void printError(String type, Object[] actualArguments) {
        int state = guard;

        System.err.println(decodeString("") + type +
                           decodeString("") + _actionName
        );
        Object m = _pacMethod;
        if (state == 0) {
            if (m != null) {
                m = _pacObject;
            }
            else {
                System.err.println(decodeString(""));
                return;
            }
        }

        if (m == null) {
            System.err.println(decodeString(""));
        }
        System.err.print(decodeString("") +
                         _pacMethod.getDeclaringClass().getName() +
                         decodeString("")
                         +
                         _pacMethod.getName() + "");
        Class[] formalArguments = _pacMethod.getParameterTypes();
        int formalLength = formalArguments.length;

        if (state == 0) {
            if (formalLength > 0) {
                // Prints the first parameter separately; setting formalLength to 1 makes the loop
                // below continue from the second.
                String className = formalArguments[0].getName();
                if (className.startsWith(decodeString(""))) {
                    className =
                        className.substring(decodeString("").length());
                }
                System.err.print(className);
            }
            formalLength = 1;
        }

        for (int i = formalLength; i < formalArguments.length; i++) {
            String className = formalArguments[i].getName();

            if (className.startsWith(decodeString(""))) {
                className =
                    className.substring(decodeString("").length());
            }
            System.err.print("" +
                             className);
        }
        System.err.println("");
        System.err.print(decodeString(""));
        int actualLength = actualArguments.length;

        if (state == 0) {
            if (actualLength > 0) {
                System.err.print(decodeString(""));
                // Null arguments take their own branch, so toString is never called on null.
                if (actualArguments[0] == null) {
                    System.err.print(decodeString(""));
                }
                else {
                    String className =
                        actualArguments[0].getClass().getName();
                    if (className.startsWith(decodeString(""))) {
                        className =
                            className.substring(decodeString("").length());
                    }
                    System.err.print(decodeString("") +
                                     className +
                                     decodeString("")
                                     +
                                     actualArguments[0].toString() + "");
                }
            }
            // As with the formal list, the loop resumes at the second argument after the first is
            // printed here.
            actualLength = 1;
        }

        for (int i = actualLength; i < actualArguments.length; i++) {
            System.err.print(decodeString("") +
                             i + decodeString(""));

            if (actualArguments[i] == null) {
                System.err.print(decodeString(""));
            }
            else {

                String className = actualArguments[i].getClass().getName();
                if (className.startsWith(decodeString(""))) {
                    className = className.substring(decodeString("").length()
                    );
                }
                System.err.print("" +
                                 className + " " +
                                 actualArguments[i].toString() + "");

            }
        }
        System.err.println();

        if (RSIJFrame.a != 0) {
            state++;
            guard = state;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class
     * escapes destroy as an Error.
     */
    static Class classForName(String name) {
        Class x = null;
        try {
            x = Class.forName(name);
        }
        catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
        return x;
    }

    /**
     * XORs each character with one of five fixed keys chosen by position modulo 5; position 6, for
     * example, uses the key for case 1. Applying it twice restores the input, and an empty input
     * gives an empty string.
     */
    private static String decodeString(String a) {
        char[] c = a.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 22;
                break;

            case 1:
                key = 101;
                break;

            case 2:
                key = 104;
                break;

            case 3:
                key = 82;
                break;

            default:
                key = 47;
                break;
            }
            c[i] ^= key;
        }
        return new String(c);
    }


}
