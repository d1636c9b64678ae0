/*
 * Holds per-AppContext AWT graphics, full-screen, antialiasing and window options, read from Java
 * system properties, and tells registered listeners when they are reloaded. getCurrentOptions
 * returns the options object for the current AppContext. It checks a one-entry most-recent cache
 * first, then a weak map keyed by AppContext, and creates and stores a new instance on a miss.
 * Each constructor call runs resetOptions, which reads the properties inside a privileged block,
 * parses each against its default, clamps numeric values to fixed ranges, and then fires a
 * property change event. Settings live in public mutable fields that other code reads directly,
 * and optionsUpdated fires the same kind of event without rereading anything. A main method prints
 * a help listing of property names and defaults.
 */
package apple.awt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import sun.awt.AppContext;

/**
 * The constructor is public, so an instance made directly is not registered in the per-context map
 * and is not what getCurrentOptions returns.
 */
public class RuntimeOptions
{
    // Cached Current Options
    // We check for a repeat query on the calling context
    private static MostRecentContextOptionsPair fMostRecentContextOptionsPair = null;
    /**
     * Maps each AppContext to its options. Weak keys let an entry go once its AppContext is no
     * longer strongly reachable elsewhere. The wrapper synchronizes each single get or put, and
     * the map starts with room for two contexts.
     */
    private static final Map appContext2OptionsHash =
        Collections.synchronizedMap(new WeakHashMap(2));

    /**
     * Returns the options for the current AppContext, creating and caching them on first request.
     * Two calls in a row from the same context hit the most-recent pair and skip the map. A call
     * from a second context misses the pair, finds or creates that context's entry, and then
     * replaces the pair, so the next call from there is fast.
     */
    public static RuntimeOptions getCurrentOptions()
    {
        AppContext appContext = AppContext.getAppContext();
        RuntimeOptions options = null;

        // Check for a repeat query on the calling context
        MostRecentContextOptionsPair mostRecentPair = RuntimeOptions.fMostRecentContextOptionsPair;
        // Contexts are compared by identity, matching how the pair was stored.
        if (mostRecentPair != null && mostRecentPair.fAppContext == appContext) {
            options = mostRecentPair.fOptions;
        } else {
            // The cast is needed because the map is a raw type; a null result means this context
            // has no options yet.
            options = (RuntimeOptions)appContext2OptionsHash.get(appContext);

            // if we don't already have options for this AppContext, then
            // create and cache a new one.
            if (options == null) {
                // The constructor reads all properties before put runs, so the object is fully
                // loaded when it is stored.
                options = new RuntimeOptions();
                appContext2OptionsHash.put(appContext, options);
            }
            // Replaced on every miss, so the most recently requested context is the one served
            // without a map lookup.
            RuntimeOptions.fMostRecentContextOptionsPair = new MostRecentContextOptionsPair(appContext, options);
        }
        return options;
    }

    // Property change support
    private Vector fPropertyChangeListeners = new Vector();
    /**
     * Listeners are kept in a Vector in registration order. The same listener added twice is
     * stored twice and so notified twice.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Add the specified listener to the internal collection
		synchronized (fPropertyChangeListeners) {
    		fPropertyChangeListeners.addElement(listener);
		}
	}

	/**
	 * removeElement drops only the first entry equal to the listener; removing one that was never
	 * added changes nothing.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		synchronized (fPropertyChangeListeners) {
    		fPropertyChangeListeners.removeElement(listener);
		}
	}

    /**
     * Calls each listener in registration order on the calling thread while holding the Vector's
     * lock, so add and remove calls from other threads wait until every listener has returned. An
     * exception thrown by a listener ends the loop and skips the later listeners.
     */
    private void notifyPropertyChanged(PropertyChangeEvent event) {
		synchronized (fPropertyChangeListeners) {
            Enumeration elements = fPropertyChangeListeners.elements();
            while (elements.hasMoreElements()) {
                ((PropertyChangeListener)elements.nextElement()).propertyChange(event);
            }
        }
	}

    /**
     * Sends the same event as resetOptions without rereading any property. The property name is
     * the class name and both old and new values are null, so listeners learn only that something
     * changed and must read the fields themselves. The source here is this options object.
     */
    public void optionsUpdated() {
        notifyPropertyChanged(new PropertyChangeEvent(this, "apple.awt.RuntimeOptions", null, null));
    }

    // Option data
    public boolean ShowGrowBox;
    /**
     * ShowGrowBox has no initializer and is false until resetOptions runs in the constructor.
     * There it becomes true unless the property is "false", which agrees with this default.
     */
    static final boolean    ShowGrowBoxDefault = true;

    /**
     * An initializer may refer to a constant declared below it because the constant is a
     * compile-time static final value; resetOptions overwrites this field during construction
     * anyway.
     */
    public boolean EnableQ2DX = EnableQ2DXDefault;
    static final boolean    EnableQ2DXDefault = false;

    public boolean EnableDeferredUpdates = EnableDeferredUpdatesDefault;
    static final boolean    EnableDeferredUpdatesDefault = false;
    
    public boolean AdjustForJavaDrawing = AdjustForJavaDrawingDefault;
    static final boolean    AdjustForJavaDrawingDefault = true;

    public boolean OptimizeShapes = OptimizeShapesDefault;
    static final boolean    OptimizeShapesDefault = true;

    public boolean EnableLazyDrawing = EnableLazyDrawingDefault;
    static final boolean    EnableLazyDrawingDefault = true;

    public static final int EnableLazyDrawingQueueSizeMin = 2;          // 2 entries (8 bytes)
    /**
     * Powers of this factor set the upper queue bound and the grow-flush count below.
     */
    public static final int EnableLazyDrawingQueueSizeMultiplier = 5;
    /**
     * Math.pow works in doubles, so the result is cast back to int; 5 to the 5th is exact, so the
     * cast loses nothing.
     */
    public static final int EnableLazyDrawingQueueSizeMax = (int)Math.pow(EnableLazyDrawingQueueSizeMultiplier, 5);  // 3,125 entries

    /**
     * Two times 5 squared, computed with the same double-to-int cast, which gives 50.
     */
    public static final int EnableLazyDrawingQueueSizeGrowFlush = 2 * (int)Math.pow(EnableLazyDrawingQueueSizeMultiplier, 2);   // 50 entries

    static final int        EnableLazyDrawingQueueSizeDefault = EnableLazyDrawingQueueSizeMin;
    /**
     * Starts at the minimum of 2 entries. resetOptions replaces it only when lazy drawing ends up
     * enabled; otherwise the previous value stays.
     */
    public int              EnableLazyDrawingQueueSize = EnableLazyDrawingQueueSizeDefault;

    static final int        LazyFlushingFPSDefault = 60;
    public int              LazyFlushingFPS = LazyFlushingFPSDefault;
    public static final int LazyFlushingFPSMin = 1;
    /**
     * The maximum is Integer.MAX_VALUE, so the upper clamp in resetOptions can never lower a
     * parsed int and only the minimum of 1 has an effect.
     */
    public static final int LazyFlushingFPSMax = Integer.MAX_VALUE;

    static final boolean    EnableLazyPixelConversionDefault = true;
    /**
     * Unlike its neighbours this setting is static and not public. It is shared by every instance,
     * and each resetOptions call, from any AppContext, overwrites the one value.
     */
    static        boolean    EnableLazyPixelConversion = EnableLazyPixelConversionDefault;

    static final boolean    RenderLineDefault = true;
    /**
     * Every Render flag defaults to true and is set by resetOptions from its matching key further
     * down.
     */
    public boolean          RenderLine = RenderLineDefault;

    static final boolean    RenderDrawRectDefault = true;
    public boolean          RenderDrawRect = RenderDrawRectDefault;
    static final boolean    RenderFillRectDefault = true;
    public boolean          RenderFillRect = RenderFillRectDefault;

    static final boolean    RenderDrawRoundRectDefault = true;
    public boolean          RenderDrawRoundRect = RenderDrawRoundRectDefault;
    static final boolean    RenderFillRoundRectDefault = true;
    public boolean          RenderFillRoundRect = RenderFillRoundRectDefault;

    static final boolean    RenderDrawOvalDefault = true;
    public boolean          RenderDrawOval = RenderDrawOvalDefault;
    static final boolean    RenderFillOvalDefault = true;
    public boolean          RenderFillOval = RenderFillOvalDefault;

    static final boolean    RenderDrawArcDefault = true;
    public boolean          RenderDrawArc = RenderDrawArcDefault;
    static final boolean    RenderFillArcDefault = true;
    public boolean          RenderFillArc = RenderFillArcDefault;

    static final boolean    RenderDrawPolygonDefault = true;
    public boolean          RenderDrawPolygon = RenderDrawPolygonDefault;
    static final boolean    RenderFillPolygonDefault = true;
    public boolean          RenderFillPolygon = RenderFillPolygonDefault;

    static final boolean    RenderDrawShapeDefault = true;
    public boolean          RenderDrawShape = RenderDrawShapeDefault;
    static final boolean    RenderFillShapeDefault = true;
    public boolean          RenderFillShape = RenderFillShapeDefault;
    
    static final boolean    RenderImageDefault = true;
    public boolean          RenderImage = RenderImageDefault;
    
    static final boolean    RenderStringDefault = true;
    public boolean          RenderString = RenderStringDefault;
    static final boolean    RenderGlyphsDefault = true;
    public boolean          RenderGlyphs = RenderGlyphsDefault;
    static final boolean    RenderUnicodesDefault = true;
    public boolean          RenderUnicodes = RenderUnicodesDefault;

    static final boolean    FullScreenCaptureAllDisplaysDefault = true;
    public boolean          FullScreenCaptureAllDisplays = FullScreenCaptureAllDisplaysDefault;

    static final boolean    FullScreenUseFadeDefault = false;
    public boolean          FullScreenUseFade = FullScreenUseFadeDefault;

    static final boolean    FullScreenHideCursorDefault = false;
    public boolean          FullScreenHideCursor = FullScreenHideCursorDefault;

    static final boolean    FakeFullScreenDefault = false;
    public boolean          FakeFullScreen = FakeFullScreenDefault;
    
    // Quality values: 0 = default, 1 = off / speed, 2 = on / quality
    static final int        AntialiasingDefault = 1;
    /**
     * Uses the 0/1/2 scale above. The default of 1 means off, so primitives are not antialiased
     * unless a property turns antialiasing on.
     */
    public int              Antialiasing = AntialiasingDefault;

    static final int        TextAntialiasingDefault = 0;
    /**
     * The default 0 stays only when no text property is given and Antialiasing was not set
     * explicitly; otherwise resetOptions derives it.
     */
    public int              TextAntialiasing = TextAntialiasingDefault;

    static final int        RenderingDefault = 0;
    /**
     * Same scale: resetOptions gives 2 for "quality", 1 for "speed", and 0 when neither is given.
     */
    public int              Rendering = RenderingDefault;

    static final int        FractionalMetricsDefault = 1;
    public int              FractionalMetrics = FractionalMetricsDefault;

    static final int        InterpolationDefault = -1;   // no default unless a property is given
    /**
     * -1 lies outside the 0 to 2 codes that resetOptions assigns, and marks that no property chose
     * an interpolation.
     */
    public int              Interpolation = InterpolationDefault;

    static final boolean    ForceSafeCreationDefault = false;
    public boolean              ForceSafeCreation = false;

    static final boolean    ForceSafeProgrammaticPositioningDefault = false;
    public boolean              ForceSafeProgrammaticPositioning = false;

    static final boolean    ForceSafeUserPositioningDefault = false;
    public boolean              ForceSafeUserPositioning = false;
    
    static final int        AutoreleasePoolThresholdDefault = 1000;
    /**
     * When the property is given, resetOptions clamps the value to the Min and Max below. When the
     * property is absent, the field is left as it is.
     */
    public int              AutoreleasePoolThreshold = AutoreleasePoolThresholdDefault;
    static final int        AutoreleasePoolThresholdMin = 0;
    static final int        AutoreleasePoolThresholdMax = 100000;

    static final boolean    UseBrushMetalLookDefault = false;    
    public boolean          UseBrushMetalLook = UseBrushMetalLookDefault;

    static final boolean    UseBrushMetalRoundedDefault = false;
    public boolean          UseBrushMetalRounded = UseBrushMetalRoundedDefault;

    /**
     * Keys are read with System.getProperty, so each can be supplied with -D on the command line.
     */
    public static final String kEnableQ2DXKey = "apple.awt.graphics.EnableQ2DX";
    public static final String kEnableDeferredUpdatesKey = "apple.awt.graphics.EnableDeferredUpdates";

    public static final String kAdjustForJavaDrawingKey = "apple.awt.graphics.AdjustForJavaDrawing";

    public static final String kOptimizeShapesKey = "apple.awt.graphics.OptimizeShapes";

    public static final String kEnableLazyDrawingKey = "apple.awt.graphics.EnableLazyDrawing";
    public static final String kEnableLazyDrawingQueueSizeKey = "apple.awt.graphics.EnableLazyDrawingQueueSize";

    public static final String kLazyFlushingFPS = "apple.awt.graphics.LazyFlushingFPS";

    public static final String kEnableLazyPixelConversionKey = "apple.awt.graphics.EnableLazyPixelConversion";
    public static final String kUseTwoImageLazyPixelConversionKey = "apple.awt.graphics.UseTwoImageLazyPixelConversion";
    public static final String kUseMPEnabledLazyPixelConversionKey = "apple.awt.graphics.UseMPEnabledLazyPixelConversion";
    public static final String kMPLazyPixelConversionThresholdSizeKey = "apple.awt.graphics.MPLazyPixelConversionThresholdSize";
    public static final String kMPLazyPixelConversionExpireTimeKey = "apple.awt.graphics.MPLazyPixelConversionExpireTime";

    public static final String kRenderLineKey = "apple.awt.graphics.RenderLine";

    public static final String kRenderDrawRectKey = "apple.awt.graphics.RenderDrawRect";
    public static final String kRenderFillRectKey = "apple.awt.graphics.RenderFillRect";

    public static final String kRenderDrawRoundRectKey = "apple.awt.graphics.RenderDrawRoundRect";
    public static final String kRenderFillRoundRectKey = "apple.awt.graphics.RenderFillRoundRect";

    public static final String kRenderDrawOvalKey = "apple.awt.graphics.RenderDrawOval";
    public static final String kRenderFillOvalKey = "apple.awt.graphics.RenderFillOval";

    public static final String kRenderDrawArcKey = "apple.awt.graphics.RenderDrawArc";
    public static final String kRenderFillArcKey = "apple.awt.graphics.RenderFillArc";

    public static final String kRenderDrawPolygonKey = "apple.awt.graphics.RenderDrawPolygon";
    public static final String kRenderFillPolygonKey = "apple.awt.graphics.RenderFillPolygon";

    public static final String kRenderDrawShapeKey = "apple.awt.graphics.RenderDrawShape";
    public static final String kRenderFillShapeKey = "apple.awt.graphics.RenderFillShape";
    
    public static final String kRenderImageKey = "apple.awt.graphics.RenderImage";

    public static final String kRenderStringKey = "apple.awt.graphics.RenderString";
    public static final String kRenderGlyphsKey = "apple.awt.graphics.RenderGlyphs";
    public static final String kRenderUnicodesKey = "apple.awt.graphics.RenderUnicodes";

    // Full Screen areas
    public static final String kFullScreenCaptureAllDisplaysKey = "apple.awt.fullscreencapturealldisplays";
    public static final String kFullScreenUseFadeKey = "apple.awt.fullscreenusefade";
    public static final String kFullScreenHideCursorKey = "apple.awt.fullscreenhidecursor";
    public static final String kFakeFullScreenKey = "apple.awt.fakefullscreen";

    // AWT/Java2d quality keys
    public static final String kAntialiasingKey = "apple.awt.antialiasing";
    public static final String kTextAntialiasingKey = "apple.awt.textantialiasing";

    // Window Settings
    public static final String kBrushMetalLookKey = "apple.awt.brushMetalLook";
    public static final String kBrushMetalRoundedKey = "apple.awt.brushMetalRounded";
    
    // Window positioning settings - ensure created windows are always on screen and accessible
    public static final String kForceSafeCreationKey = "apple.awt.window.position.forceSafeCreation";
    public static final String kForceSafeUserPositionKey = "apple.awt.window.position.forceSafeUserPositioning";
    public static final String kForceSafeProgrammaticPositionKey = "apple.awt.window.position.forceSafeProgrammaticPositioning";
    
    public static final String kShowGrowBoxKey = "apple.awt.showGrowBox";
    
    /**
     * Field initializers run before the constructor body, so the listener Vector already exists
     * here. Because it is still empty, the event fired at the end of resetOptions reaches no one.
     */
    public RuntimeOptions()
    {
        resetOptions();
    }

    /**
     * Re-reads the properties, overwrites the fields in place, then notifies listeners. A later
     * call picks up properties changed with System.setProperty since the previous call.
     */
    public void resetOptions()
	{
		// Under a security manager, the privileged block checks property access against this
		// class's permissions instead of every caller on the stack.
		AccessController.doPrivileged( 	new PrivilegedAction() {
			public Object run() {
                String option;

                // Q2DX Property
                option = System.getProperty(kEnableQ2DXKey);
                // Three-way parse. A case-insensitive "true" gives true, "false" gives false, and
                // anything else, including an unset property (null), keeps the default.
                // equalsIgnoreCase called on a literal returns false for null, so no null check is
                // needed.
                EnableQ2DX = "true".equalsIgnoreCase(option) ? true : (("false".equalsIgnoreCase(option)) ? false : EnableQ2DXDefault);
        
                // DeferredUpdates Property
                option = System.getProperty(kEnableDeferredUpdatesKey);
                EnableDeferredUpdates = "true".equalsIgnoreCase(option) ? true : (("false".equalsIgnoreCase(option)) ? false : EnableDeferredUpdatesDefault);
                
                // AdjustforJava Property
                option = System.getProperty(kAdjustForJavaDrawingKey);
                // Two-way parse: only "false" (any case) gives false, while null, "true" or a
                // value such as "yes" all give true. It matches the three-way form only because
                // this setting's default is true.
                AdjustForJavaDrawing = "true".equalsIgnoreCase(option) ? true : !"false".equalsIgnoreCase(option);
                
                // OptimizeShapes Property
                option = System.getProperty(kOptimizeShapesKey);
                OptimizeShapes = "true".equalsIgnoreCase(option) ? true : !"false".equalsIgnoreCase(option);
        
                // LazyDrawing Properties
                option = System.getProperty(kEnableLazyDrawingKey);
                EnableLazyDrawing = "true".equalsIgnoreCase(option) ? true : !"false".equalsIgnoreCase(option);
                // The queue size is read only when lazy drawing is enabled; with "false" the field
                // keeps whatever it held before.
                if (EnableLazyDrawing) {
                    option = System.getProperty(kEnableLazyDrawingQueueSizeKey);
                    // An unset property falls back to 2. A non-number such as "abc", or a number
                    // beyond int range, throws NumberFormatException and also gives 2.
                    try {
                        // Entries are in integers
                        EnableLazyDrawingQueueSize = option == null ? EnableLazyDrawingQueueSizeDefault : Integer.valueOf(option).intValue();
                    } catch (NumberFormatException e) {
                        EnableLazyDrawingQueueSize = EnableLazyDrawingQueueSizeDefault;
                    }
                    // Clamps to the range 2 to 3125, min first: "0" or "-7" becomes 2, "10000"
                    // becomes 3125, and "40" stays 40.
                    EnableLazyDrawingQueueSize = EnableLazyDrawingQueueSize < EnableLazyDrawingQueueSizeMin ? EnableLazyDrawingQueueSizeMin : EnableLazyDrawingQueueSize;    // Min
                    EnableLazyDrawingQueueSize = EnableLazyDrawingQueueSize > EnableLazyDrawingQueueSizeMax ? EnableLazyDrawingQueueSizeMax : EnableLazyDrawingQueueSize;  // Max
                }

                // LazyFlushingFPS Property
                option = System.getProperty(kLazyFlushingFPS);
                try {
                    // Same fallback as the queue size: an unset or unparsable value gives 60.
                    LazyFlushingFPS = option == null ? LazyFlushingFPSDefault : Integer.valueOf(option).intValue();
                } catch (NumberFormatException e) {
                    LazyFlushingFPS = LazyFlushingFPSDefault;
                }
                // "0" or "-30" becomes 1, so the rate is never below 1.
                LazyFlushingFPS = LazyFlushingFPS < LazyFlushingFPSMin ? LazyFlushingFPSMin : LazyFlushingFPS;    // Min
                LazyFlushingFPS = LazyFlushingFPS > LazyFlushingFPSMax ? LazyFlushingFPSMax : LazyFlushingFPS;  // Max
        
                // EnableLazyPixelConversion Property
                option = System.getProperty(kEnableLazyPixelConversionKey);
                // Writes the shared static, so a reset on this instance changes the value seen
                // through every instance.
                EnableLazyPixelConversion = "true".equalsIgnoreCase(option) ? true : !"false".equalsIgnoreCase(option);

                // Queried, but the value is not used
                option = System.getProperty(kUseTwoImageLazyPixelConversionKey);

                // RenderLine Property
                option = System.getProperty(kRenderLineKey);
                // The Render flags mix the three-way and two-way parse, but with true defaults the
                // result is the same: only "false" turns a primitive off.
                RenderLine = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderLineDefault);

                // RenderDrawRect Property
                option = System.getProperty(kRenderDrawRectKey);
                RenderDrawRect = "true".equalsIgnoreCase(option) ? true : !"false".equalsIgnoreCase(option);
                // RenderFillRect Property
                option = System.getProperty(kRenderFillRectKey);
                RenderFillRect = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderFillRectDefault);

                // RenderDrawRoundRect Property
                option = System.getProperty(kRenderDrawRoundRectKey);
                RenderDrawRoundRect = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderDrawRoundRectDefault);
                // RenderFillRoundRect Property
                option = System.getProperty(kRenderFillRoundRectKey);
                RenderFillRoundRect = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderFillRoundRectDefault);

                // RenderDrawOval Property
                option = System.getProperty(kRenderDrawOvalKey);
                RenderDrawOval = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderDrawOvalDefault);
                // RenderFillOval Property
                option = System.getProperty(kRenderFillOvalKey);
                RenderFillOval = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderFillOvalDefault);

                // RenderDrawArc Property
                option = System.getProperty(kRenderDrawArcKey);
                RenderDrawArc = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderDrawArcDefault);
                // RenderFillArc Property
                option = System.getProperty(kRenderFillArcKey);
                RenderFillArc = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderFillArcDefault);

                // DrawPolygon Property
                option = System.getProperty(kRenderDrawPolygonKey);
                RenderDrawPolygon = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderDrawPolygonDefault);
                // RenderFillPolygon Property
                option = System.getProperty(kRenderFillPolygonKey);
                RenderFillPolygon = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderFillPolygonDefault);

                // RenderDrawShape Property
                option = System.getProperty(kRenderDrawShapeKey);
                RenderDrawShape = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderDrawShapeDefault);
                // RenderFillShape Property
                option = System.getProperty(kRenderFillShapeKey);
                RenderFillShape = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderFillShapeDefault);
                
                // RenderImage Property
                option = System.getProperty(kRenderImageKey);
                RenderImage = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderImageDefault);

                // RenderString Property
                option = System.getProperty(kRenderStringKey);
                RenderString = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderStringDefault);
                // RenderGlyphs Property
                option = System.getProperty(kRenderGlyphsKey);
                RenderGlyphs = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderGlyphsDefault);
                // RenderUnicodes Property
                option = System.getProperty(kRenderUnicodesKey);
                RenderUnicodes = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : RenderUnicodesDefault);

                // Full Screen all display property
                option = System.getProperty(kFullScreenCaptureAllDisplaysKey);
                // The full-screen flags use the three-way parse, and CaptureAllDisplays is the one
                // that defaults to true.
                FullScreenCaptureAllDisplays = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : FullScreenCaptureAllDisplaysDefault);
                
                // Full Screen use a fade when entering/exiting property
                option = System.getProperty(kFullScreenUseFadeKey);
                FullScreenUseFade = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : FullScreenUseFadeDefault);

                // Full Screen hide cursor property
                option = System.getProperty(kFullScreenHideCursorKey);
                FullScreenHideCursor = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : FullScreenHideCursorDefault);
                
                // Fake Full Screen settings
                option = System.getProperty(kFakeFullScreenKey);
                FakeFullScreen = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : FakeFullScreenDefault);
                
                // Antialiasing (2 = on, 1 = off)
                boolean AAhintSet = false;
                // AAhintSet records whether any property, new or old, chose a value. The text step
                // below uses it to tell an explicit "off" (1) from the untouched default, which is
                // also 1.
                option = System.getProperty(kAntialiasingKey);
                // The new key wins: when it says "on" or "off", the older property is never read.
                if ("on".equalsIgnoreCase(option)) {
                    AAhintSet = true;
                    Antialiasing = 2;
                } else if ("off".equalsIgnoreCase(option)) {
                    AAhintSet = true;
                    Antialiasing = 1;
                } else {
                    // is default, so query older property ( we keep it, however, set the recommended one)
                    String oldPropertyOnAA = System.getProperty("com.apple.macosx.AntiAliasedGraphicsOn");
                    // The older name is consulted only when the new key is absent or unrecognized.
                    // A recognized value sets the same codes and prints a notice on standard error
                    // on every reset.
                    if ("true".equalsIgnoreCase(oldPropertyOnAA)) {
System.err.println("com.apple.macosx.AntiAliasedGraphicsOn has been deprecated. Please switch to apple.awt.Antialiasing.");
                        AAhintSet = true;
                        Antialiasing = 2;
                    } else if ("false".equalsIgnoreCase(oldPropertyOnAA)) {
System.err.println("com.apple.macosx.AntiAliasedGraphicsOn has been deprecated. Please switch to apple.awt.Antialiasing.");
                        AAhintSet = true;
                        Antialiasing = 1;
                    } else {
                        Antialiasing = AntialiasingDefault;
                    }
                }
                
                // Text Antialiasing (2 = on, 1 = off, 0 = default)
                option = System.getProperty(kTextAntialiasingKey);
                // Text follows the same order as primitives: new key, then older key, and only if
                // neither names a value does it copy Antialiasing. For example,
                // apple.awt.antialiasing=on alone gives 2 and =off alone gives 1, while no
                // property at all leaves 0 because AAhintSet is false.
                if ("on".equalsIgnoreCase(option)) {
                    TextAntialiasing = 2;
                } else if ("off".equalsIgnoreCase(option)) {
                    TextAntialiasing = 1;
                } else {
                
                    // is default, so query older property ( we keep it, however, set the recommended one)
                    String oldPropertyOnTextAA = System.getProperty("com.apple.macosx.AntiAliasedTextOn");
                    if ("true".equalsIgnoreCase(oldPropertyOnTextAA)) {
System.err.println("com.apple.macosx.AntiAliasedTextOn has been deprecated. Please switch to apple.awt.TextAntialiasing.");
                        TextAntialiasing = 2;
                    } else if ("false".equalsIgnoreCase(oldPropertyOnTextAA)) {
System.err.println("com.apple.macosx.AntiAliasedTextOn has been deprecated. Please switch to apple.awt.TextAntialiasing.");
                        TextAntialiasing = 1;
                    } else {

                        // if Antialiasing, turn text aa on
                        TextAntialiasing = AAhintSet ? (Antialiasing == 2 ? 2 : 1) : TextAntialiasingDefault;
                    }
                }

                // Rendering (2 = quality, 1 = speed)
                String renderingHint = System.getProperty("apple.awt.rendering");
                // The newer name is checked first and the old one only when the newer one is
                // unset. If the newer one holds an unknown word, the old one is ignored and the
                // default 0 applies.
                if (renderingHint == null) renderingHint = System.getProperty("apple.awt.graphics.rendering");      // old name of hint
                Rendering = "quality".equalsIgnoreCase(renderingHint) ? 2 : ("speed".equalsIgnoreCase(renderingHint) ? 1 : RenderingDefault);

                // FractionalMetrics (2 = on, 1 = off)
                String fm = System.getProperty("apple.awt.fractionalmetrics");
                if (fm == null) fm = System.getProperty("apple.awt.FractionalMetrics");      // old name of hint
                // "on" gives 2, "off" gives 1, and anything else, unset included, keeps the
                // default 1.
                FractionalMetrics = "on".equalsIgnoreCase(fm) ? 2 : ("off".equalsIgnoreCase(fm) ? 1 : FractionalMetricsDefault);

                // Interpolation (0 = nearest neighbor, 1 = bilinear, 2 = bicubic)
                String interpolation = System.getProperty("apple.awt.interpolation");
                // Falls back to the capitalized name only when the lowercase one is unset.
                if (interpolation == null) interpolation = System.getProperty("apple.awt.Interpolation");    // just in case
                // Matching ignores case, so "Bilinear" gives 1, while "linear" matches nothing and
                // leaves -1.
                Interpolation = "nearestneighbor".equalsIgnoreCase(interpolation) ? 0 : ("bilinear".equalsIgnoreCase(interpolation) ? 1 : ("bicubic".equalsIgnoreCase(interpolation) ? 2 : InterpolationDefault));

                // UseBrushMetalLook property
                option = System.getProperty(kBrushMetalLookKey);
                UseBrushMetalLook = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : UseBrushMetalLookDefault);

                // UseBrushMetalRounded property ; defaults to False if UseBrushMetalLook is not specified
                option = System.getProperty(kBrushMetalRoundedKey);
                // Rounded depends on UseBrushMetalLook, which is already decided above. It is true
                // only when the look is on and this property is "true"; every other case gives
                // false.
                UseBrushMetalRounded = UseBrushMetalLook ? ("true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : false)) : false;

                // keep newly created windows in a usable position on screen
                option = System.getProperty(kForceSafeCreationKey);
                ForceSafeCreation = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : ForceSafeCreationDefault);

                // ensure programmatic window positioning safe for user
                option = System.getProperty(kForceSafeProgrammaticPositionKey);
                ForceSafeProgrammaticPositioning = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : ForceSafeProgrammaticPositioningDefault);

                // ensure user window positioning is safe
                option = System.getProperty(kForceSafeUserPositionKey);
                ForceSafeUserPositioning = "true".equalsIgnoreCase(option) ? true : ("false".equalsIgnoreCase(option) ? false : ForceSafeUserPositioningDefault);
                
                // show window resizing grow box in bottom right corner of Window
                option = System.getProperty(kShowGrowBoxKey);
                // Two-way parse: the grow box shows unless the property is "false".
                ShowGrowBox = "true".equalsIgnoreCase(option) ? true : !"false".equalsIgnoreCase(option);
                
                // Autorelease Pool Threshold
                option = System.getProperty("apple.awt.AutoreleasePoolThreshold");
                // The threshold changes only when the property is set, so an absent property keeps
                // the previous value, which is 1000 on a new instance.
                if (option != null) {
                    try {
                        AutoreleasePoolThreshold = Integer.valueOf(option).intValue();
                        // Clamps to the range 0 to 100000: "-3" becomes 0 and "250000" becomes
                        // 100000.
                        AutoreleasePoolThreshold = Math.max(AutoreleasePoolThresholdMin, AutoreleasePoolThreshold);
                        AutoreleasePoolThreshold = Math.min(AutoreleasePoolThresholdMax, AutoreleasePoolThreshold);
                    } catch (NumberFormatException e) {
                        // An unparsable value resets the threshold to 1000 rather than keeping the
                        // previous value.
                        AutoreleasePoolThreshold = AutoreleasePoolThresholdDefault;
                    }
                }

        		// Fired after every field is written, so listeners read the new values. Inside
        		// this anonymous class, this is the PrivilegedAction, so the event's source is
        		// that action object, not the RuntimeOptions that optionsUpdated passes.
        		notifyPropertyChanged(new PropertyChangeEvent(this, "apple.awt.RuntimeOptions", null, null));
			    // PrivilegedAction.run must return a value; doPrivileged's result is not used by
			    // resetOptions.
			    return null;
		    }
	    });
    }
    

    /**
     * Prints an entry with no Description line by passing a null description.
     */
    private static void printOption(String key, String defaultValue)
    {
        printOption(key, null, defaultValue);
    }

    /**
     * Writes one block: the quoted key, an optional description, the default, then a blank line as
     * separator.
     */
    private static void printOption(String key, String description, String defaultValue)
    {
        System.out.println("Property:'" + key + "'");
        if (description != null)
            System.out.println("Description: " + description);
        System.out.println("Default Value : " + defaultValue);
        System.out.println("");
    }

    /**
     * Prints a help listing when the class is run directly. The defaults shown are literal
     * strings, except the lazy queue size, which comes from its constant, so changing a Default
     * constant does not change this output.
     */
    public static void main(String[] args) {
        System.out.println("\n\nMac OS X Java 1.4+ Runtime Options : \n");

        printOption("apple.awt.graphics.ScrollMode", "Override the scroll model in JViewport. Available choices are: BLIT_SCROLL_MODE, BACKINGSTORE_SCROLL_MODE and SIMPLE_SCROLL_MODE.", "BLIT_SCROLL_MODE");
        printOption("apple.awt.graphics.EnableQ2DX", "Enable Q2DX.", "false");
        printOption("apple.awt.graphics.EnableDeferredUpdates", "Enable Deferred Updates.", "false");
        printOption("apple.awt.graphics.OptimizeShapes", "Use simple graphics primitives for simple shapes (ex. draw(new Rectangle2D.Float(0, 0, 10, 10)) is mapped to drawRect(0, 0, 10, 10)).", "true");

        printOption("apple.awt.graphics.EnableLazyDrawing", "Use a queue for graphics primtives (improves graphics performance of rendering simple primtives - lines, rects, arcs, ovals).", "true");
        printOption("apple.awt.graphics.EnableLazyDrawingQueueSize", "Controls the size of a queue used by EnableLazyDrawing optimization (in entries, where 1 entry = 4 bytes). One graphics primitive requires ~ 10 entries.", Integer.toString(EnableLazyDrawingQueueSizeDefault));
        printOption("apple.awt.graphics.EnableLazyPixelConversion", "Optimize pixel conversion for image formats that are not natively supported on Mac OS X (ex. BufferedImage.TYPE_BYTE_INDEXED)", "true");

        printOption("apple.awt.graphics.RenderLine", "true");
        printOption("apple.awt.graphics.RenderDrawRect", "true");
        printOption("apple.awt.graphics.RenderFillRect", "true");
        printOption("apple.awt.graphics.RenderDrawRoundRect", "true");
        printOption("apple.awt.graphics.RenderFillRoundRect", "true");
        printOption("apple.awt.graphics.RenderDrawOval", "true");
        printOption("apple.awt.graphics.RenderFillOval", "true");
        printOption("apple.awt.graphics.RenderDrawArc", "true");
        printOption("apple.awt.graphics.RenderFillArc", "true");
        printOption("apple.awt.graphics.RenderDrawPolygon", "true");
        printOption("apple.awt.graphics.RenderFillPolygon", "true");
        printOption("apple.awt.graphics.RenderDrawShape", "true");
        printOption("apple.awt.graphics.RenderFillShape", "true");
        printOption("apple.awt.graphics.RenderImage", "true");
        printOption("apple.awt.graphics.RenderString", "true");
        printOption("apple.awt.graphics.RenderGlyphs", "true");
        printOption("apple.awt.graphics.RenderUnicodes", "true");

        printOption("apple.awt.fullscreencapturealldisplays", "Span full screen across all displays", "true");
        printOption("apple.awt.fullscreenusefade", "Adds a fade out/in when switching to/from FullScreen", "false");
        printOption("apple.awt.fullscreenhidecursor", "Hides the mouse cursor when in full screen mode", "false");
        printOption("apple.awt.fakefullscreen", "Instead of actually having full screen, this places the window full screen behind the title bar, dock, etc. and still uses the other features of full screen", "false");
        
        printOption("apple.awt.antialiasing", "Controls whether graphic primitives like line, arc, rectangle, etc. are painted with Antialiasing (may be overriden in Graphics2D hints)", "off");
        printOption("apple.awt.textantialiasing", "Controls whether text is painted with Antialiasing (may be overriden in Graphics2D hints)", "off");
        
        printOption("apple.awt.brushMetalLook", "Changes the window pattern to brush metal instead of the Aqua stripes background (does not effect dialogs)", "false");
        printOption("apple.awt.brushMetalRounded", "Changes the window to rounded brush metal if present.", "false");

        printOption("apple.awt.window.position.forceSafeCreation", "Ensures all windows are in a usable position on screen when first created", "false");
        printOption("apple.awt.window.position.forceSafeProgrammaticPositioning", "Ensures a window can not be programmatically moved into a position unusable by the user", "false");
        printOption("apple.awt.window.position.forceSafeUserPositioning", "Ensures a window can not be moved by the user into a position which would Render it unusable by the user", "false");
        
        printOption("apple.awt.showGrowBox", "Set the resize grow box in the lower right hand corner of a window as visible or invisible for all windows in application", "true");
        
        System.out.println("\n\n");
    }
    
    // defaults to 1/2 second
    private static float getCompatibilityTimeout()
    {
        // Returns 0.5 unless the property holds a float, so "2" gives 2.0. Any failure, such as
        // "abc" throwing NumberFormatException, is printed and the 0.5 is kept.
        String timeoutString = null;
        float fOut = .5f;
        
        try {
			// Reads the property with privilege through the JDK's GetPropertyAction, which yields
			// null when the property is unset.
			timeoutString = AccessController.doPrivileged(new sun.security.action.GetPropertyAction("com.apple.eawt.CocoaComponent.CompatibilityMode.timeout"));    		
            if (timeoutString != null)
                fOut = Float.valueOf(timeoutString).floatValue();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fOut;        
    }

    // True when the compatibility mode property is set to "always"
    private static boolean getForcedCompatibilityMode()
    {
        // True only for exactly "always". The comparison is case-sensitive, so "Always" or an
        // unset property gives false, and a failure while reading is printed and leaves false.
        boolean bOut = false;

        try {
            if ("always".equals(AccessController.doPrivileged(new sun.security.action.GetPropertyAction("com.apple.eawt.CocoaComponent.CompatibilityMode"))))
                bOut = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bOut;
    }
    
    /**
     * Immutable pair stored as one reference in fMostRecentContextOptionsPair. Both fields are
     * final, so a thread that sees the pair sees both fields set, and the context and options
     * always come from the same lookup.
     */
    static final class MostRecentContextOptionsPair {
        final AppContext fAppContext;
        final RuntimeOptions fOptions;
        
        MostRecentContextOptionsPair(AppContext inAppContext, RuntimeOptions inOptions)
        {
            fAppContext = inAppContext;
            fOptions = inOptions;
        }
    }    
}
