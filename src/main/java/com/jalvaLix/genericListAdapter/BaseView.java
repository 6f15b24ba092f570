/*
 * Abstract Adaptable base that holds a layout resource id for subclasses.
 */
package com.jalvaLix.genericListAdapter;

public abstract class BaseView implements Adaptable {
    private final static String TAG = "BaseView";

    protected int layoutId;
}
