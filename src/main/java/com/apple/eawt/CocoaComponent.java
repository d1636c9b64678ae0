package com.apple.eawt;

import apple.awt.CToolkit;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 *
 *  Subclass this object to create NSViews and integrate them into Swing or 
 *  AWT as necessary. The paint and update methods do nothing here, as the
 *  native view does its own drawing.
 *
 */
public abstract class CocoaComponent extends Canvas {
    
    /**
     * Left empty because the native view draws itself; painting here would cover it.
     */
    public void paint(final Graphics graphics) {
    }
    
    /**
     * Empty to skip Canvas's default clear before paint, which would erase the native view.
     */
    public void update(final Graphics graphics) {
    }
    
    public abstract Dimension getMinimumSize();
    
    public abstract Dimension getPreferredSize();
    
    public abstract Dimension getMaximumSize();
    
    /**
     *
     * Send a message to your java code from your native code. What you send and how you
     * process it is entirely up to you.
     *
     * @param message   an integer representing the message you are sending to the Java code
     * @param obj       an object representing the message you are sending to the Java code
     */
    final public void sendMessage(final int message, final Object obj) {
        // Forwards to the toolkit with this component as the target; message and obj are passed
        // through untouched.
        CToolkit.sendMessage(this, message, obj);
    }    
    
    /**
     *
     * Create a new native NSView which will be integrated with Swing
     * or AWT.
     *
     * @return      return an int pointing to a properly instantiated and configured
     *              NSView 
     */
    public abstract int createNSView();
    
    /**
     *
     * Create a new native NSView which will be integrated with Swing
     * or AWT, returning its pointer widened to a long.
     *
     * @return      return a long pointing to a properly instantiated and configured
     *              NSView 
     */
    public long createNSViewLong() {
        // Widens the int pointer by sign extension; override this method directly when a pointer
        // does not fit in an int.
        return createNSView();
    }
}
