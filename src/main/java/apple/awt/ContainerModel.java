package apple.awt;

import java.awt.Component;
import java.awt.Insets;
import java.awt.peer.ContainerPeer;

/**
 * A ComponentModel that holds other components.
 */
public abstract class ContainerModel extends ComponentModel
	implements ContainerPeer
{
	ContainerModel(Component target) {
		super(target);
	}

	// Subclasses fill in what their native container is created with.
	void initContainer() {
	}

	public Insets getInsets() {
		// No insets, so children are laid out from the top-left corner. A new object is returned
		// on each call.
		return new Insets(0, 0, 0, 0);
	}

	public void beginValidate() {
	}

	public void endValidate() {
	}

	public void beginLayout() {
	}

	public void endLayout() {
	}
}
