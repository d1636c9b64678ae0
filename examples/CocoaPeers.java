/*
 * A small program that sets up on-screen AWT peers by hand, which is the toolkit's usual job, then
 * drives them through the public AWT calls. It makes a Frame on screen 0 and adds three components
 * to it. Each of the four peers is created and then installed on its target, the Frame's first.
 * The text and scrollbar calls then act through those peers, with results printed as it goes. A
 * Dialog peer is made, and a native view gets one message. Last, the event queue is drained, every
 * peer is disposed with the window last, and the JVM exits.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.peer.ComponentPeer;

import apple.awt.CGraphicsDevice;
import apple.awt.CScrollbar;
import apple.awt.CTextArea;
import apple.awt.CTextField;
import apple.awt.CWindow;
import com.apple.eawt.CocoaComponent;
import sun.awt.AWTAccessor;

/**
 * Does the toolkit's part with the peers: a Frame on a screen, holding a text field, a text area
 * and a scrollbar, their peers made and installed, a modal Dialog owned by the Frame, a native
 * view sent a message, and dispose.
 */
public class CocoaPeers {
    /**
     * Returns the same peer it installs, typed as the caller's concrete peer class, so one call
     * both installs the peer and keeps a typed handle to it.
     */
    static <P extends ComponentPeer> P install(Component target, P peer) {
        AWTAccessor.getComponentAccessor().setPeer(target, peer);
        return peer;
    }

    public static void main(String[] args) throws Exception {
        CGraphicsDevice screen = new CGraphicsDevice(0);
        System.out.println(screen.getIDstring() + ": " + screen.getDefaultConfiguration().getBounds());

        // The Frame is built on this screen's configuration, so its getGraphicsConfiguration() is
        // the CGraphicsConfig whose bounds were printed above.
        Frame frame = new Frame("Example", screen.getDefaultConfiguration());
        frame.setBounds(100, 80, 480, 360);
        TextField field = new TextField("hello", 20);
        TextArea area = new TextArea("one\ntwo", 5, 30);
        Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL, 10, 5, 0, 100);
        frame.add(field, BorderLayout.NORTH);
        frame.add(area, BorderLayout.CENTER);
        frame.add(bar, BorderLayout.SOUTH);

        // The Frame's peer goes in before the child peers are created. ComponentModel.initPeer
        // walks up a child's parents looking for an installed CWindow peer, so the Frame needs its
        // peer by the time the children look for it.
        CWindow window = install(frame, CWindow.create(frame));
        CTextField fieldPeer = install(field, CTextField.create(field));
        CTextArea areaPeer = install(area, CTextArea.create(area));
        CScrollbar barPeer = install(bar, CScrollbar.create(bar));
        // The window was made with no title; the Frame hands its own on.
        frame.setTitle(frame.getTitle());
        System.out.println("window: insets " + window.getInsets() + ", on screen at " + window.getLocationOnScreen());

        field.setText("hello, world");
        // On "hello, world", indexes 7 to 12 select "world".
        field.select(7, 12);
        System.out.println("text field: \"" + field.getText() + "\", selected \"" + field.getSelectedText()
                           + "\", preferred " + field.getPreferredSize());

        area.append("\nthree");
        // The text is now "one\ntwo\nthree", and indexes 4 to 7 cover "two", so it becomes
        // "one\nTWO\nthree".
        area.replaceRange("TWO", 4, 7);
        System.out.println("text area: \"" + area.getText().replace("\n", "\\n") + "\", preferred "
                           + area.getPreferredSize() + ", index at (20, 21): " + areaPeer.getIndexAtPoint(20, 21));
        try {
            // The text is 13 characters long, so an end of 99 lies past it and the call is refused
            // with the exception caught below.
            area.replaceRange("x", 10, 99);
        } catch (IllegalArgumentException e) {
            System.out.println("text area: replaceRange(10, 99) refused: " + e.getMessage());
        }

        // The new value is 40, the visible amount 10, and the range 0 to 200.
        bar.setValues(40, 10, 0, 200);
        System.out.println("scrollbar: value " + bar.getValue() + ", minimum size " + barPeer.getMinimumSize());

        Dialog dialog = new Dialog(frame, "Dialog", true);
        // This peer is only created, never installed on the Dialog, so it is disposed by hand with
        // the others.
        CWindow dialogPeer = CWindow.create(dialog);
        System.out.println("dialog: insets " + dialogPeer.getInsets());

        CocoaComponent view = new CocoaComponent() {
            public int createNSView() {
                // Only the first message to a component creates its native view;
                // CToolkit.sendMessage keeps each component's view in a weak map after that.
                return 0x5eed;
            }

            public Dimension getMinimumSize() {
                return new Dimension(10, 10);
            }

            public Dimension getPreferredSize() {
                return getMinimumSize();
            }

            public Dimension getMaximumSize() {
                return getMinimumSize();
            }
        };
        view.sendMessage(1, "hello from Java");

        // Lets the layout that the text field asked for run before its peers go.
        EventQueue.invokeAndWait(() -> { });
        // The dialog and child peers are disposed before the Frame's window peer that holds them.
        dialogPeer.dispose();
        fieldPeer.dispose();
        areaPeer.dispose();
        barPeer.dispose();
        window.dispose();
        System.out.println("disposed");
        // The exit is explicit, because AWT's threads would otherwise keep the JVM running after
        // main returns.
        System.exit(0);
    }
}
