package com.selsatec.android.widget;

/**
 * Base of the framework's widgets. Nothing is called on it yet.
 */
public abstract class BaseWidget {
}
