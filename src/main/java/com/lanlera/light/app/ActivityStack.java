/*
 * Keeps a static last-in, first-out list of activities that callers push and remove themselves,
 * since it does not follow lifecycles. finishAll and exitApp finish every entry, and exitApp then
 * ends the process.
 */
package com.lanlera.light.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> stack;

    static {
        stack = new Stack<>();
    }

    public static void push(Activity activity) {
        stack.push(activity);
    }

    public static Activity getTop() {
        // Throws NoSuchElementException when the stack is empty.
        return stack.lastElement();
    }

    public static void finishTop() {
        // Stack.pop throws EmptyStackException on an empty stack, so this needs at least one
        // entry, unlike popTop.
        Activity activity = stack.pop();
        if (activity != null)
            activity.finish();
    }

    public static void popTop() {
        if (stack.size() > 0) {
            stack.pop();
        }
    }

    public static void remove(Activity activity) {
        stack.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : stack) {
            activity.finish();
        }
        // Clearing after the loop keeps the stack from being changed while it is being iterated.
        stack.clear();
    }

    public static void exitApp(Context context) {
        try {
            finishAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
